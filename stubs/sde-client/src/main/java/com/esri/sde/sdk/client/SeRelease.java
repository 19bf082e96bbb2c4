/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeRelease {
    private final String desc;

    SeRelease(String desc) {
        this.desc = desc;
    }

    public int getMajor() { return 9; }

    public int getMinor() { return 0; }

    public int getBugFix() { return 0; }

    public String getDesc() { return desc; }
}
