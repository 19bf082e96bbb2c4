/*
 * Backs a password login kept in a properties file. When the class runs as a context listener,
 * contextInitialized fixes the location of authenticate.properties under WEB-INF/profiles in the
 * static authFile. savePassword, hasPassword and comparePassword all read or write that file, so
 * they depend on that call having happened first. validateLogin checks the bound password and
 * records the outcome on the injected UserBean and in the error flag, returning success or
 * failure. newPassword stores a new password only when it matches the confirmation.
 */
package com.esri.csw.servlet.config;

import com.esri.csw.util.Digest;
import com.esri.csw.util.RequestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

public class AuthorizationBean implements ServletContextListener {
    public static final String KEY = "KEY";
    public String key = null;
    public String password = null;
    public String confirmPassword = null;
    public boolean error;
    private UserBean user;
    private ServletContext context = null;
    /**
     * Static, so the path set by the listener instance is seen by every instance and by the static
     * hasPassword; it stays null until contextInitialized runs.
     */
    private static File authFile = null;
    private static final char SEP = File.separatorChar;

    public AuthorizationBean () {
        super();
    }

    public void contextInitialized (ServletContextEvent sce) {
        context = sce.getServletContext();
        StringBuffer path = new StringBuffer()
            .append (RequestUtils.getRealPath (context, "/"))
            .append (SEP)
            .append ("WEB-INF")
            .append (SEP)
            .append ("profiles");
        authFile = new File (new StringBuffer()
                             .append (path.toString())
                             .append (SEP)
                             .append ("authenticate.properties")
                             .toString());
    }

    public void contextDestroyed (ServletContextEvent sce) {}

    /**
     * Requires user to be set. Sets error and the user's authenticated flag from comparePassword,
     * and clears key whatever the result.
     */
    public String validateLogin () {
        boolean passes = comparePassword (password);
        if (!passes) {
            error = true;
            user.setAuthenticated (false);
        } else {
            error = false;
            user.setAuthenticated (true);
        }
        key = null; // clear the key
        return passes ? "success" : "failure";
    }

    public String logout () {
        user.setAuthenticated (false);
        return "success";
    }

    public String manage () {
        return "success";
    }

    public String resetPassword () {
        return "success";
    }

    /**
     * Returns failure when no password was submitted or the two entries differ; a write error from
     * savePassword also sets error.
     */
    public String newPassword () {
        if (null == password) return "failure";
        else if (password.equals (confirmPassword)) {
            try {
                savePassword (password);
            } catch (ServletException e) {
                error = true;
                e.printStackTrace();
                return "failure";
            }
            return "success";
        } else {
            return "failure";
        }
    }

    /**
     * Each call replaces the whole file with a single password property holding the Digest.md5
     * value of plain; an I/O failure becomes a ServletException.
     */
    public synchronized void savePassword (String plain) throws ServletException {
        Properties props = new Properties();
        props.setProperty ("password", Digest.md5 (plain));
        try {
            OutputStream out = new FileOutputStream (authFile);
            try {
                props.store (out, "");
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            throw new ServletException ("Error writing to the 'authenticate.properties' file.");
        }
    }

    /**
     * Reports whether a password entry exists; a missing file gives false, and a read error counts
     * as no entry.
     */
    public static synchronized boolean hasPassword () {
        if (!authFile.exists()) return false;
        Properties props = new Properties();
        try {
            InputStream in = new FileInputStream (authFile);
            try {
                props.load (in);
            } finally {
                in.close();
            }
        } catch (IOException ex) {}

        String savedPassword = props.getProperty ("password", null);
        return null != savedPassword;
    }

    /**
     * Returns false when the file is missing or unreadable or has no password entry. Otherwise it
     * compares plain with the value exactly as stored, so plain must not be null by then.
     */
    public synchronized boolean comparePassword (String plain) {
        Properties props  = new Properties();
        if (!authFile.exists()) return false;
        String savedPassword = null;
        try {
            InputStream in = new FileInputStream (authFile);
            try {
                props.load (in);
            } finally {
                in.close();
            }
            savedPassword = props.getProperty ("password", null);
        } catch (IOException e) {}
        if (null == savedPassword) return false;
        else return plain.equals (savedPassword);
    }

    /**
     * Ignores its argument; within this class, key is set only by getKey and cleared by
     * validateLogin.
     */
    public void setKey (String s) {}

    /**
     * Fills 128 bytes from a SHA1PRNG SecureRandom, hex-encodes them with Digest.hex, and both
     * stores and returns the result, so each read makes a new key.
     */
    public String getKey() {
        SecureRandom sr = null;
        try {
            sr = SecureRandom.getInstance ("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {}
        byte[] buffer = new byte[128];
        sr.nextBytes (buffer);
        String hex = Digest.hex (buffer);
        this.key = hex; // store the key!
        return hex;
    }

    /**
     * Always returns an empty string; the submitted value is only written through setPassword.
     */
    public String getPassword () {
        return "";
    }

    public void setPassword (String s) {
        this.password = s;
    }

    public boolean isError() {
        return error;
    }

    public void setError (boolean b) {}

    public UserBean getUser () {
        return user;
    }

    public void setUser (UserBean l) {
        this.user = l;
    }

    /**
     * Returns null rather than the value passed to setConfirmPassword.
     */
    public String getConfirmPassword() {
        return null;
    }

    public void setConfirmPassword (String s) {
        this.confirmPassword = s;
    }
}
