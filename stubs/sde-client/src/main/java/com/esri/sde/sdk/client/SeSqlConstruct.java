/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeSqlConstruct {
    final String table;
    final String where;

    public SeSqlConstruct(String table, String where) {
        this.table = table;
        this.where = where;
    }
}
