package org.torbeto.utils;

/**
 * 
 * Removes HTML tags from a string
 *
 */
public class HTMLCleaner {
    
    /** 
     * Clean html tags from operand 
     * 
     * @param text Html text to be cleaned
     * @return Cleaned text
     */
    public String removeHTML(String text) {
        // Null becomes an empty string, so callers always get a non-null result.
        if (text == null) {
            return "";
        }

        if (text.indexOf('<') < 0) {
            // Text without '<' is returned as the same instance with nothing removed.
            return text;
        }
        
        StringBuilder str = new StringBuilder();
        // Text before each '<' is kept and everything through the next '>' is dropped; a lone '>'
        // stays, and "a<b>c<d" gives "ac".
        while (text.length() > 0) {
            int indexLower = text.indexOf('<');
            if (indexLower < 0) {
                str.append(text);
                text = "";
            } else {
                str.append(text, 0, indexLower);
                int indexGreater = text.indexOf('>', indexLower);
                if (indexGreater < 0) {
                    // unclosed tag - drop the rest
                    text = "";
                } else {
                    text = text.substring(indexGreater + 1);
                }
            }
        }
        return str.toString();
    }
    
}
