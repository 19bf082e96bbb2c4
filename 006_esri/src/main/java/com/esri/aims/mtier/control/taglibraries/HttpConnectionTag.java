/*
 * Builds a ConnectionProxy from the tag's attributes when the tag closes and stores it as a page
 * attribute under the tag's id. HttpConnectionTEI exposes that attribute, and the one named by
 * ping, as scripting variables. When ping is set, the proxy is pinged once, and a localized status
 * message is stored under the name that ping gives.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.resources.Res;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class HttpConnectionTag  extends TagSupport
{
    private String url = null ;
    private String username = null ;
    private String password =null;
    private String role = null;
    private String ping = null;
    /**
     * Defaults to "false" rather than null, so otherDoEndTagOperations can call equalsIgnoreCase
     * on it directly; release restores the same default.
     */
    private String debug = "false";

    public String getUrl(){return this.url;}
    public String getUsername(){return this.username;}
    public String getPassword(){return this.password;}
    public String getRole(){return this.role;}
    public String getPing(){return this.ping;}
    public String getDebug(){return this.debug;}

    public void setUrl(String url){this.url=url;}
    public void setUsername(String username){this.username= username;}
    public void setPassword(String password){this.password= password;}
    public void setDebug(String debug){this.debug= debug;}
    public void setRole(String role){this.role = role;}
    public void setPing(String ping){this.ping = ping;}

    public HttpConnectionTag(){
    }

    public void otherDoEndTagOperations()
    {
        ConnectionProxy connectionProxy = new ConnectionProxy();
        try
        {
            // HTTP is the default. An "admin" role replaces it with HTTP_ADMIN below.
            connectionProxy.setConnectionType(ConnectionProxy.HTTP);
            // new URL(null) also throws MalformedURLException, so a missing url takes the catch
            // path too. The error is only printed, and the proxy is still configured and stored
            // without a URL.
            connectionProxy.setUrl(new URL(getUrl()));
       }
       catch (MalformedURLException e)
       {
           System.out.println("\"httpConnection\" Tag Error : " + e.getMessage());
       }


       if (getUsername() != null)
       {
           connectionProxy.setUsername(getUsername());
       }
       if (getPassword() != null)
       {
           connectionProxy.setPassword(getPassword());
       }
       if (getRole() != null)
       {
           // Only "admin", in any case, changes the connection type; any other role value leaves
           // HTTP.
           if(getRole().equalsIgnoreCase("admin"))
               connectionProxy.setConnectionType(ConnectionProxy.HTTP_ADMIN);
       }
       if(getDebug().equalsIgnoreCase("true"))
       {
           connectionProxy.setDisplayMessages(true);
       }

       // Stored before the ping, so the page gets the proxy even when the ping fails.
       pageContext.setAttribute(id, connectionProxy);

       if(getPing() != null)
       {
            String displayMessage = Res.getBundleText("PingOK");
            try
            {
                // A result of -2 selects the first-login message and -1 the failure message; any
                // other value keeps PingOK.
                int ping = connectionProxy.ping();
                if(ping == -2)
                {
                    displayMessage = Res.getBundleText("PingFirstLogin");
                }
                if(ping == -1)
                {
                    displayMessage = Res.getBundleText("PingFail");
                }
            }
            catch(ConnectionParameterException e)
            {
                displayMessage = Res.getBundleText("PingFail");
            }
            // this.ping is the attribute text, which is the variable name declared by
            // HttpConnectionTEI, not the int result that the local variable of the same name
            // holds.
            pageContext.setAttribute(this.ping, displayMessage);
       }


    }

    public  int doStartTag() throws JspException {
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }

    /**
     * Resets debug to "false", not null, to keep the default that otherDoEndTagOperations relies
     * on.
     */
    public void release(){
        super.release();
        this.url = null ;
        this.username = null ;
        this.password =null;
        this.role = null;
        this.ping = null;
        this.debug = "false";
    }

}
