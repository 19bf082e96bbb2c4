/*
 * Holds one warning's numeric code and message, linked for good to the Warnings instance given at
 * construction.
 */
package com.esri.aims.mtier.model.axl.admin;

class WarningEntry {
    int code;
    String message;
    private final Warnings owner;

    WarningEntry(Warnings owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }
}
