/*
 * Stores each warning as a code and message pair in a Vector, in the order addWarning receives
 * them, and answers count, by-index and membership queries over that list. Readers index from 0 to
 * getWarningCount() minus 1.
 */
package com.esri.aims.mtier.model.axl.admin;

import java.util.Vector;

/**
 * Represents warnings (errors due invalid values for attributes) that are
 * returned by the application server in response to a management request.
 * 
 */
public class Warnings {

    /**
     * Duplicate codes or messages are kept as separate entries.
     */
    private Vector<WarningEntry> warnings = new Vector<WarningEntry>();

    public void addWarning(int code, String message) {
        warnings.add(new WarningEntry(code, message));
    }

    public boolean hasWarnings() {
        return warnings.size() > 0;
    }

    public int getWarningCount() {
        return warnings.size();
    }

    /**
     * The index must lie in 0..getWarningCount()-1, or the Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getWarningCodeAt(int i) {
        return warnings.get(i).code;
    }

    public String getWarningMessageAt(int i) {
        return warnings.get(i).message;
    }

    private class WarningEntry {
        int code;
        String message;

        WarningEntry(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Scans linearly and stops at the first match. It returns false when the list is empty.
     */
    public boolean containsWarningCode(int code) {
        for (int i = 0; i < warnings.size(); i++) {
            if (warnings.get(i).code == code) {
                return true;
            }
        }

        return false;
    }

    public boolean containsWarningMessage(String message) {
        for (int i = 0; i < warnings.size(); i++) {
            String entryMessage = warnings.get(i).message;
            // The comparison handles null: a null argument matches only entries that were stored
            // with a null message.
            if (message == null ? entryMessage == null : message.equals(entryMessage)) {
                return true;
            }
        }

        return false;
    }
}
