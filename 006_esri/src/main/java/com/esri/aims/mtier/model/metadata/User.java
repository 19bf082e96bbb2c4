package com.esri.aims.mtier.model.metadata;

/**
 * User's information
 */
public class User {
    private String name;
    private String description;
    private String url;
    /**
     * The role defaults to 0 until setRole is called.
     */
    private int role;

    /**
     * get a user instance
     * @param userID String id for the user
     * @return User a new instance of the User
     */
    public static User getUser(final String userID) {
        // userID is ignored. The result is a fresh User with null strings and role 0.
        return new User();
    }

    /**
     * get the name
     * @return String name
     */
    public String getName() {
        return this.name;
    }

    /**
     * set the name
     * @param name String the name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * sets the role
     * @param role int the role
     */
    public void setRole(final int role) {
        this.role = role;
    }

    /**
     * Gets the role
     * @return int int value of the role
     */
    public int getRole() {
        return this.role;
    }

    /**
     * sets the url
     * @param url String url of the user
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Gets the url
     * @return String value of the url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * sets the description
     * @param description String description of the user
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Gets the description
     * @return String value of the description
     */
    public String getDescription() {
        return this.description;
    }
}
