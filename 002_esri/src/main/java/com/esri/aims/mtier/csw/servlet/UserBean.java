package com.esri.aims.mtier.csw.servlet;

/**
 * The admin session user: authenticated once the admin password was validated.
 */
public class UserBean {
    private boolean authenticated = false;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
