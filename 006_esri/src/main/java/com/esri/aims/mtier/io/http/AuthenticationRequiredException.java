/*
 * An IOException that carries the service object, realm and credentials of a refused request back
 * to whoever catches it. The message is built from sp.toString(), so a null sp throws
 * NullPointerException in the constructor, and getServiceName calls toString again on each call.
 * Only the realm can change after construction, through setRealm; username and password are kept
 * as given, null included.
 */
package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
 * AuthenticationRequiredException
 *
 * This exception will be thrown whenever the Authorization fails when
 * communicating with a URL.  This is for when no userid and password has been
 * provided.
 */
public class AuthenticationRequiredException extends IOException {
        private Object serviceProxy = null;
        private String realm = null;
        private String username = null;
        private String password = null;
        
        public AuthenticationRequiredException( Object sp, String realm, String username, String password ) {
                super( ( new StringBuffer() )
                                .append( "Authentication Required Exception for Service: " )
                                .append( sp.toString() )
                                .toString() );
                                
                this.serviceProxy = sp;
                this.realm = realm;
                this.username = username;
                this.password = password;
        }
        
        public String getServiceName() { 
                return serviceProxy.toString();
        }
        
        public Object getServiceProxy() { 
                return serviceProxy;
        }
        
        public String getRealm() { 
                return realm;
        }
        
        public String getUsername() { 
                return username;
        }
        
        public String getPassword() { 
                return password;
        }
        
        public void setRealm( String realm ){
                this.realm = realm;
        }

}
