/*
 * Keeps authentication settings, loaded from a properties stream, in static fields shared by every
 * caller. Until Read succeeds, the getters return null. Each successful Read replaces the whole
 * set, and it caches the AuthenticationClass and AuthenticationType keys apart from the general
 * lookup.
 */
package com.esri.aims.mtier.auth;

import java.io.IOException;
import java.io.InputStream;

/**
 Holds the properties read for authentication.
 */
public class Properties {

        /** Set to true to print (System) debug statements */
        public static boolean debug = false;
        /** properties object holding set property values */
        private static java.util.Properties properties = null;
    private static boolean  isInitialized = false;
        /** the name of the class to use for authentication  */
        private static String authenticationClassName = null;
        /** the authentication type that will be used for clients*/
        private static String authenticationType = null;

        public Properties() {
        }

        public static boolean toDebug() {
                return debug;
        }

        /**
         * Synchronized so that two reads cannot interleave their field updates. Returns false for
         * a null stream or an IOException.
         */
        public static synchronized boolean Read(InputStream fis) {
                java.util.Properties props;

                try {
                        if (fis == null) {
                                return false;
                        }

                        props = new java.util.Properties();
                        props.load(fis);

                        // Fields change only after load succeeds, so a failed read keeps the
                        // previous values.
                        properties = props;
                        authenticationClassName = props.getProperty("AuthenticationClass");
                        authenticationType = props.getProperty("AuthenticationType");
                        // Matching ignores case and surrounding spaces, so " TRUE " sets debug on.
                        // Any other value, or a missing key, leaves the previous debug setting.
                        String prop = props.getProperty("debug");
                        if (prop != null) {
                                if (prop.trim().equalsIgnoreCase("True")) {
                                        debug = true;
                                        // When breakAfterFirst is false, the stream is closed and
                                        // true returned here; otherwise control reaches the same
                                        // close and return below.
                                        if (!AuthPermissions.breakAfterFirst) {
                                                fis.close();
                                                return true;
                                        }
                                } else if (prop.trim().equalsIgnoreCase("False")) {
                                        debug = false;
                                }
                        }
                        fis.close();
                        return true;
                } catch (IOException ioe) {
                        // A failing close is ignored and the result is still false.
                        try {
                                fis.close();
                        } catch (IOException closeError) {
                        }
                        return false;
                }
        }

    public static String getAuthenticationClass() {
        return authenticationClassName;
        }
        
    public static String getAuthenticationType() {
        return authenticationType;
        }

        /**
         * Null before the first successful Read, and also for any key the stream did not contain.
         */
        public static String getEsrimapProperty(String key) {
            if (properties == null) {
                return null;
            }
            return properties.getProperty(key);
        }

}
