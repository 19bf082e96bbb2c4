/*
 * Protects profile management with one shared password whose MD5 digest is stored under the
 * "password" key in WEB-INF/profiles/authenticate.properties. As a servlet context listener, it
 * resolves that file path once at startup into a static field, which every later save, check and
 * login reads, so contextInitialized must run before them. Form-bound fields arrive through
 * setters. Action methods return "success" or "failure" outcome strings and update the
 * authenticated flag of the attached UserBean.
 */
package com.esri.aims.mtier.csw.servlet;

import com.esri.aims.mtier.csw.util.Digest;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.servlet.config.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

/**
 * Handles login, logout and the password used to manage profiles.
 * 
 */
public class AuthorizationBean implements ServletContextListener
{
    public static final String KEY = "KEY";

    /**
     * Holds the value produced by the latest getKey call; cleared after every login attempt.
     */
    public String key           = null;
    public String password      = null;
    public String confirmPassword = null;
    /**
     * Set only by validateLogin and by newPassword when saving fails; setError ignores its
     * argument.
     */
    public boolean error;
    private UserBean user;

    private ServletContext context = null;

    /**
     * Static, so all instances share it; it stays null until contextInitialized runs, and every
     * file method dereferences it.
     */
    private static File authFile = null;

    /** File seperator */
    private static final char SEP = File.separatorChar;

    public void contextInitialized(ServletContextEvent sce)
    {
        context = sce.getServletContext();

        // Built from the web application's real root path, so it depends on the container exposing
        // a file-system path.
        String profilesDir = RequestUtils.getRealPath(context,"/") + SEP
                             + "WEB-INF"
                             + SEP + "profiles";
        authFile = new File(profilesDir + SEP + "authenticate.properties");

    }

    public void contextDestroyed(ServletContextEvent sce)
    {
    }

    public String validateLogin()
    {
        // The user must have been attached through setUser first, since both branches dereference
        // it.
        boolean passes =  comparePassword(password);
        if (!passes)
        {
            error = true;
            user.setAuthenticated(false);
        }
        else
        {
            error = false;
            user.setAuthenticated(true);
        }
        // The key is discarded after every attempt, pass or fail, so a form needs a fresh one from
        // getKey.
        key = null;
        return passes ? "success" : "failure";
    }

    public String logout()
    {
        user.setAuthenticated(false);
        return "success";
    }

    public String manage()
    {
        return "success";
    }

    public String resetPassword()
    {
        return "success";
    }

    public String newPassword()
    {
        // A missing password fails without setting error.
        if (null == password)
        {
            return "failure";
        }

        // A mismatched confirmation returns "failure" without setting error; the comparison is
        // exact and case-sensitive.
        if (password.equals(confirmPassword))
        {
            try
            {
                savePassword(password);
            }
            catch (ServletException e)
            {
                error = true;
                e.printStackTrace();
                return "failure";
            }
            return "success";
        }
        else
        {
            return "failure";
        }

    }


    /**
     * Stores the MD5 hash of the given password in a properties file.
     * 
     * @param  password - password to store
     * @throws ServletException if an error occurred when writing to the file.
     */
    public synchronized void savePassword(String password) throws ServletException
    {
        // Only the digest is written; each save overwrites the file with this one property.
        Properties props = new Properties();
        props.setProperty("password", Digest.md5(password));

        try
        {
            FileOutputStream out = new FileOutputStream(authFile);
            try
            {
                props.store(out, "");
            }
            finally
            {
                // Closed in finally so the file handle is released even when store fails.
                out.close();
            }
        }
        catch(IOException ex)
        {
            // The IOException's own message is replaced by this fixed text.
            throw new ServletException("Error writing to the 'authenticate.properties' file.");
        }
    }

    /**
     * @return true if a password has been set.
     */
    public static synchronized boolean hasPassword()
    {
        // A missing file means no password; a read failure is swallowed and leaves props empty, so
        // it also yields false.
        boolean b = authFile.exists();
        if (!b)
        {
            return false;
        }

        Properties props = new Properties();
        try
        {
            FileInputStream in = new FileInputStream(authFile);
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch(IOException ex){}
        String encryptedpwd = props.getProperty("password", null);
        return (encryptedpwd != null);
    }


    /**
     * Compares the given password with the one stored in the authenticate.properties file. The
     * password is compared against the MD5 hash stored in the property file.
     * 
     * @param  password - to compare
     */
    public synchronized boolean comparePassword(String password)
    {
        Properties props = new Properties();
        boolean b = authFile.exists();
        if( b )
        {
            String encryptedpwd = null;
            try
            {
                FileInputStream in = new FileInputStream(authFile);
                try
                {
                    props.load(in);
                }
                finally
                {
                    in.close();
                }
                encryptedpwd = props.getProperty("password", null);
            }
            catch(IOException ex){}
            // A missing property, or a read failure that left the value null, counts as a
            // mismatch.
            if (null == encryptedpwd)
            {
                return false;
            }

            // Hashes the candidate the same way savePassword does and compares the result with the
            // stored string.
            return Digest.md5(password).equals(encryptedpwd);
        }
        else
        {
            return false;
        }
    }

    /**
     * Ignores its argument; the key is only ever set by getKey.
     */
    public void setKey(String key)
    {
    }

    public String getKey()
    {
      // Each call makes a new key from 128 random bytes, hex-encoded by Digest.hex, and keeps it
      // in the key field for validateLogin to clear.
      SecureRandom secureRandom = null;
      try
      {
        secureRandom = SecureRandom.getInstance("SHA1PRNG");
      }
      catch (NoSuchAlgorithmException nsae)
      {
      }
      byte bytes[] = new byte[128];
      secureRandom.nextBytes(bytes);
      key = Digest.hex(bytes);
      this.key = key;
      return key;
    }

    public String getPassword()
    {
        // Always returns an empty string, so a bound form field is never filled with the entered
        // password.
        return "";
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public boolean isError()
    {
        return error;
    }

    public void setError(boolean error)
    {
    }

    public UserBean getUser()
    {
        return user;
    }

    public void setUser(UserBean user)
    {
        this.user = user;
    }

    public String getConfirmPassword()
    {
        // Always returns null, whatever value was set.
        return null;
    }

    public void setConfirmPassword(String confirmPassword)
    {
        this.confirmPassword = confirmPassword;
    }

}
