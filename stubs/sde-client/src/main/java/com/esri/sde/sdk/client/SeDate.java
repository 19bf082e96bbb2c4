/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SeDate {
    private final Date date;

    public SeDate(Date date) {
        this.date = date;
    }

    /** The date as an SQL timestamp literal. */
    public String toWhereStr(SeConnection connection) throws SeException {
        return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "'";
    }
}
