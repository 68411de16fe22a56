/*
 * Gives static access to the program's translated strings, which are held in one shared
 * ResourceBundle with base name org.torbeto.i18n.TorbeTo. The bundle is loaded for the default
 * locale when the class initializes, and configure swaps it for another locale that every later
 * getter reads. Each getter maps to one fixed key. The getters that take an argument insert it
 * into the pattern's {0} slot through MessageFormat.
 */
package org.torbeto.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class that supports translation system for strings. Be sure to
 * change something here also when adding or modifying items
 * in the resource bundle.
 */
public class Resources {
    
    /**
     * If the bundle cannot be found, getBundle throws MissingResourceException, and class
     * initialization fails.
     */
    static ResourceBundle res = ResourceBundle.getBundle("org.torbeto.i18n.TorbeTo"); 
        
    public static void configure(Locale l) {
        // Strings fetched before this call keep their old language; callers must fetch them again
        // to show the new one.
        res = ResourceBundle.getBundle("org.torbeto.i18n.TorbeTo", l); 
    }
    
    private static String get(String key) {
        // A missing key throws MissingResourceException rather than returning null or a default
        // value.
        return res.getString(key);
    }
    
    private static String messageFormat(String pattern, String value) {
        // The value fills {0}, so the pattern "Cannot save: {0}" with "disk full" gives "Cannot
        // save: disk full". MessageFormat treats single quotes in a pattern as quoting, so a
        // literal apostrophe in a translation must be written twice.
        return MessageFormat.format(pattern, new String[] {value});
    }
        
    public static String getOwner() {
        return get("TorbeTo.owner");
    }

    public static String getTitle() {
        return get("TorbeTo.title");
    }

    public static String getVersion() {
        return get("TorbeTo.version");
    }

    public static String getDesc() {
        return get("TorbeTo.desc");
    }
    
    public static String getSite() {
        return get("TorbeTo.site");
    }

    public static String getCopyright() {
        return get("TorbeTo.copyright");
    }
    
    public static String getLicense() {
        return get("TorbeTo.license");
    }     
    
    public static String getTrayIconTooltip() {
        return get("TrayIcon.toolTipMessage");
    }
    
    public static String getMenuQuit() {
        return get("Menu.quit");
    }
    
    /**
     * This key comes from the ConfigDialog group, not from the Menu group that the other menu
     * items use.
     */
    public static String getMenuReadNow()  {
        return get("ConfigDialog.readNow");
    }
    
    public static String getMenuAbout() {
        return get("Menu.about");
    }
    
    /**
     * Shares the FeedsReadError group with the error title and message keys.
     */
    public static String getErrorOwner() {
        return get("FeedsReadError.owner");
    }
    
    public static String getFeedsReadErrorTitle() {
        return get("FeedsReadError.title");
    }

    public static String getConfigDialogFeedsList() {
        return get("ConfigDialog.feedsList");
    }
    
    public static String getConfigDialogShowTime() {
        return get("ConfigDialog.showTime");
    }
    
    public static String getConfigDialogShowWidth() {
        return get("ConfigDialog.showWidth");
    }
    
    public static String getConfigDialogShowHeight() {
        return get("ConfigDialog.showHeight");
    }
    
    public static String getConfigDialogRefreshTime() {
        return get("ConfigDialog.refreshTime");
    }
    
    public static String getConfigDialogStartSize() {
        return get("ConfigDialog.startSize");
    }   
    
    public static String getConfigDialogTabGeneral() {
        return get("ConfigDialog.tabGeneral");
    }   
    
    public static String getConfigDialogTabProxy() {
        return get("ConfigDialog.tabProxy");
    }   
    
    public static String getConfigDialogUseProxy() {
        return get("ConfigDialog.useProxy");
    }   
    
    public static String getConfigDialogProxyAuthReq() {
        return get("ConfigDialog.proxyAuthReq");
    } 
    
    public static String getConfigDialogUsername() {
        return get("ConfigDialog.proxyUserName");
    } 
    
    /**
     * Returns the label text for the field, not a stored password.
     */
    public static String getConfigDialogPassword() {
        return get("ConfigDialog.proxyPassword");
    } 
    
    public static String getConfigDialogHost() {
        return get("ConfigDialog.proxyHost");
    } 
    
    public static String getConfigDialogPort() {
        return get("ConfigDialog.proxyPort");
    } 
    
    public static String getConfigDialogButtonCancel() {
        return get("ConfigDialog.buttonCancel");
    } 
    
    public static String getConfigDialogButtonOk() {
        return get("ConfigDialog.buttonOk");
    } 
    
    public static String getConfigDialogWindowsMessaging() {
        return get("ConfigDialog.windowsMessaging");
    } 
    
    /**
     * The key is ConfigDialog.title, which holds the dialog's own title.
     */
    public static String getConfigDialog() {
        return get("ConfigDialog.title");
    }   
    
    /**
     * The error text is already a String when it is passed in and only fills the pattern's {0}.
     */
    public static String getConfigDialogIOExcepOnSave(String error) {
        return messageFormat(get("ConfigDialog.IOExcepOnSave"), error);
    } 
    
    public static String getFeedsReadErrorMessage(String error) {
        return messageFormat(get("FeedsReadError.message"), error);
    } 
    
    public static String getFeedsReadUnableToSaveLog(String error) {
        return messageFormat(get("FeedsReadError.unableToSaveLog"), error);
    } 
        
    /**
     * Here the inserted value is the link itself, not an error message.
     */
    public static String getOpenBrowserUrlError(String link) {
        return messageFormat(get("openBrowser.urlError"), link);
    }
    
    public static String getOpenBrowserJdicError(String error) {
        return messageFormat(get("openBrowser.jdicError"), error);
    }
    
    /**
     * This key ends in lowercase doubleclick, unlike the camel-case keys used elsewhere.
     */
    public static String getConfigDialogDoubleClick() {
        return get("ConfigDialog.doubleclick");
    }  
    
}
