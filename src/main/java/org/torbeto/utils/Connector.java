package org.torbeto.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.torbeto.Config;

import java.util.Base64;

/**
 * 
 * Handle HTTP access over Proxy
 *
 */
public class Connector {

    private Config cfg = Config.getInstance();

    /**
     * Tells whether proxy is configured to be used
     * 
     */
    public boolean usingProxy() {
        return cfg.useProxy();
    }

    /**
     * Using proxy for reading url if necessary
     * 
     * @param url
     * @return stream of the url content
     * @throws IOException
     */
    public InputStream readUrlCheckingProxy(URL url) throws IOException {
        if (usingProxy()) {
            // System properties are JVM-wide and affect every later connection in the process.
            // They are set before openConnection so this connection uses them.
            System.setProperty("http.proxyHost", cfg.getProxyHost());
            System.setProperty("http.proxyPort", cfg.getProxyPort());
            URLConnection con = url.openConnection();

            if (cfg.isProxyAuthenticationRequired()) {
                // Basic credentials are "user:password" in Base64 with the platform default
                // charset, e.g. "u:p" is sent as "Basic dTpw".
                String userpass = cfg.getProxyAuthenticationUsername()
                        + ":" + cfg.getProxyAuthenticationPassword();
                String encodedLogin = Base64.getEncoder().encodeToString(userpass.getBytes());
                con.setRequestProperty("Proxy-Authorization", "Basic"
                        + " " + encodedLogin);
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setAllowUserInteraction(false);
            }
            return con.getInputStream();

        } else {
            return url.openStream();
        }
    }

}
