package org.torbeto.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * Util for converting between lists and separated strings
 * (used for the feeds config)
 *
 */
public class ArrayUtils {
    
    /**
     * Runs of separators count as one and empty tokens are skipped, so "a  b" and " a b " both
     * give [a, b]. An empty string gives an empty list.
     */
    private static List fromStringToArray(String data, String tokenSep) {
        List ret = new ArrayList();
        StringTokenizer token = new StringTokenizer(data, tokenSep);
        while (token.hasMoreTokens()) {
            String t = token.nextToken();
            ret.add(t);
        }
        return ret;
    }
    
    /**
     * A separator follows every item, including the last one: [a, b] gives "a b ". The tokenizer
     * drops that trailing separator when reading it back, and an empty list gives "".
     */
    private static String fromArrayToString(List data, String tokenSep) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            buffer.append(data.get(i));
            buffer.append(tokenSep);
        }
        return buffer.toString();        
    }
    
    /** 
     * Creates arraylist from spaced string i.e.
     * from http://feeds.example/one http://news.example/two
     * 
     * @param spaceSeparatedItems
     * @return list of the items
     */
    public static List fromSpacedStringToArray(String spaceSeparatedItems) {
        return fromStringToArray(spaceSeparatedItems, " ");
    }
    
    /** 
     * Creates arraylists from "\n" string
     * from:
     * http://feeds.example/one
     * http://news.example/two
     * 
     * @param spaceSeparatedItems
     * @return list of the items
     */
    public static List fromNewLinedStringToArray(String spaceSeparatedItems) {
        // Only "\n" separates, so with CRLF input each item except the last keeps a trailing "\r".
        return fromStringToArray(spaceSeparatedItems, "\n");
    }
        
    /** 
     * Creates new lined string from arraylist i.e.
     * to:
     * http://feeds.example/one
     * http://news.example/two
     * 
     * @param data
     * @return new lined string
     */
    public static String fromArrayToNewLinedString(List data) {
        return fromArrayToString(data, "\n");
    }
    
    /** 
     * Creates spaced string from arraylist i.e.
     * to: http://feeds.example/one http://news.example/two
     * 
     * @param data
     * @return spaced string
     */
    public static String fromArrayToSpacedString(List data) {
        return fromArrayToString(data, " ");
    }    

}
