/*
 * Replaces timestamp placeholders in query text with SDE date literals for one connection.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.data.query.BasePreParser;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeDate;

import java.text.ParseException;
import java.util.Date;

final class SdeQueryContext extends BasePreParser {
    SeConnection connection;

    public String substitute(String key, String s) throws ParseException {
        String ret = null;
        // Only the ts key is handled, ignoring case, and other keys yield null; the date is
        // parsed, shifted by fromUtc, then formatted for this connection, with any failure
        // rethrown as a ParseException at offset 0.
        if (key.equalsIgnoreCase("ts")) { // timestamp
            Date d = SdeFeatureClass.fromUtc(QueryEnvironment.parseDate(s));
            try {
                ret = new SeDate(d).toWhereStr(connection);
            } catch (Exception e) {
                throw new ParseException(e.toString(), 0);
            }
        }
        return ret;
    }

    SdeQueryContext(SeConnection connection) {
        this.connection = connection;
    }
}
