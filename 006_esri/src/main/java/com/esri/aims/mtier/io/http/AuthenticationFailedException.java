package com.esri.aims.mtier.io.http;

import java.io.IOException;

/**
  * AuthenticationFailedException
  *
  * This exception will be thrown whenever the Authorization fails 
  * when communicating with a URL.  This is only for when a userid 
  * and password combination has been provided but access is still denied.
  */
 
public class AuthenticationFailedException extends IOException{
        private Object	serviceProxy;
        private String	realm;
        private String 	username;
        private String 	password;
        
        /**
         * sp must be non-null because its toString builds the message. The password is kept as
         * given, but the console line shows only "****", or null when absent.
         */
        public AuthenticationFailedException( Object sp, String realm, String username, String password ) {
                super( ( new StringBuffer() )
                                .append( "Authentication Failed Exception for Service: " )
                                .append( sp.toString() )
                                .toString() );
    
                this.serviceProxy = sp;
                this.realm = realm;
                this.username = username;
                this.password = password;
    
                System.out.println( super.toString() + " {Username:" + username + "|Password:" + ( password == null ? null : "****" ) + "}" );
        }
        

        public Object getServiceProxy() { 
                return serviceProxy; 
        }
        
        public String getServiceName() { 
                // Gives the same service name that appears in the exception message.
                return serviceProxy.toString(); 
        }
        
        public String getRealm() {
                return realm; 
        }
        
        public void setRealm( String realm ){
                this.realm = realm;
        }
        
        public String getUsername() { 
                return username; 
        }
        
        public String getPassword() { 
                return password; 
        } 
}
