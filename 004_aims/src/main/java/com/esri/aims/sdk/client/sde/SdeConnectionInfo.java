/*
 * Holds the server, instance, database, user and password for one ArcSDE connection, compares two
 * holders by those five strings, and opens the SeConnection on request; connect must succeed
 * before the connection field is used.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.util.Resource;
import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeRelease;

import java.io.IOException;

final class SdeConnectionInfo
   {
   /**
    * Stays null until connect succeeds; equals does not compare it.
    */
   SeConnection connection;
   String password;
   String user;
   String database;
   String instance;
   String server;

   public boolean equals( Object obj )
      {
      boolean equal = false;
      if( obj instanceof SdeConnectionInfo )
         {
         SdeConnectionInfo other = (SdeConnectionInfo) obj;
         equal = other.server.equals( server ) &&
            other.instance.equals( instance ) &&
            other.database.equals( database ) &&
            other.user.equals( user ) &&
            other.password.equals( password );
         }
      return equal;
      }



   void connect() throws java.io.IOException
      {
      try
         {
         // instance must have the form "port:<number>"
         if( false == instance.startsWith( "port:" ) )
            {
            throw new java.io.IOException( Resource.formatMessage0( "SdeInstanceFormatException" ) );
            }
         // For "port:5151", substring(5) yields "5151" and port 5151; a non-numeric rest raises
         // NumberFormatException, which is rethrown below as IOException.
         int port = Integer.parseInt( instance.substring(5) );
         connection = new SeConnection( server, port, database, user, password );
         connection.setConcurrency( 3 );

         SeRelease rego = connection.getRelease();
         // Reports the server's SDE release on standard output once connected.
         System.out.println( server + "  SDE v" + rego.getMajor() + "." + rego.getMinor() + "." + rego.getBugFix() + "  - " + rego.getDesc() );
         }

      catch( com.esri.sde.sdk.client.SeException se )
         {
         // Both failure kinds surface to the caller as IOException, carrying the SDE error
         // description or the parse message.
         throw new java.io.IOException( se.getSeError().getErrDesc() );
         }

      catch ( NumberFormatException nfe )
         {
         throw new java.io.IOException( nfe.getLocalizedMessage() );
         }
      }



   /**
    * Only stores the values; no connection is opened here.
    */
   SdeConnectionInfo( String server, String instance, String database, String user, String password )
      {
      this.server = server;
      this.instance = instance;
      this.database = database;
      this.user = user;
      this.password = password;
      }
   }
