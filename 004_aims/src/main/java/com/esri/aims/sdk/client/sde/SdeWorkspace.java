/*
 * Exposes the layers of the owning SDE's connection as datasets and names, fetching the layer list
 * afresh on every call. The listing methods load the SeLayer class once into a static cache;
 * getDatasets and getDataset wrap each layer in an SdeDataset and return its feature classes.
 * Failures are logged and become an empty or null result rather than an exception.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.data.feat.Dataset;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeLayer;

import java.util.LinkedList;
import java.util.Vector;

class SdeWorkspace implements Workspace {

    private SDE sde;

    static Class seLayerClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the Exception catch blocks in
     * the listing methods do not absorb it.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
        }
    }

    public Dataset[] getDatasets() {
        Vector v = null;
        try {
            v = getSde().getSeConnection().getList(
                    seLayerClass == null ? (seLayerClass = classForName("com.esri.sde.sdk.client.SeLayer"))
                            : seLayerClass);
        } catch (SeException e) {
            logSeException(e);
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }
        LinkedList list = new LinkedList();
        if (v != null) {
            // Walks the list backwards, so results come in reverse connection order; a layer
            // allowing points and lines adds two entries, and a failing layer is logged and
            // skipped.
            for (int i = v.size() - 1; i >= 0; i--) {
                SeLayer sl = (SeLayer) v.elementAt(i);
                try {
                    FeatureClass[] fc = (new SdeDataset(this, sl)).getFeatureClasses();
                    for (int j = 0; j < fc.length; j++) {
                        list.add(fc[j]);
                    }
                } catch (SeException e) {
                    logSeException(e);
                } catch (Exception e) {
                    MessageCentre.get().log(this, e);
                }
            }
        }
        Dataset[] ret = new Dataset[list.size()];
        list.toArray(ret);
        return ret;
    }

    private void logSeException(SeException e) {
        // Every exception is printed here; codes -37 and -25 are printed again below, and all
        // other codes are also logged through MessageCentre.
        System.out.println("SDE getDatasets: " + e);
        int sdeErrorNum = e.getSeError().getSdeError();
        switch (sdeErrorNum) {
        // these SDE error codes are only printed, not logged
        case -37:
        case -25:
            System.out.println("SDE getDatasets: " + e);
            break;
        default:
            MessageCentre.get().log(this, e);
        }
    }

    public Dataset getDataset(String name) {
        Vector v = null;
        try {
            v = getSde().getSeConnection().getList(
                    seLayerClass == null ? (seLayerClass = classForName("com.esri.sde.sdk.client.SeLayer"))
                            : seLayerClass);
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    SeLayer sl = (SeLayer) v.elementAt(i);
                    // Matching ignores case, and the first hit returns its first feature class. A
                    // layer allowing no geometry kind gives an empty array, so the index throws,
                    // which is logged below and ends the search with null.
                    if (name.equalsIgnoreCase(sl.getName()))
                        return (new SdeDataset(this, sl)).getFeatureClasses()[0];
                }
            }
        } catch (SeException e) {
            logSeException(e);
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }
        return null;
    }

    private String[][] getLayerInfo() {
        Vector v = null;
        String[][] res = null;

        try {
            v = getSde().getSeConnection().getList(
                    seLayerClass == null ? (seLayerClass = classForName("com.esri.sde.sdk.client.SeLayer"))
                            : seLayerClass);
        } catch (SeException e) {
            logSeException(e);
        }
        // Null, not an empty array, when the listing failed; each row holds the layer name, then
        // its spatial column.
        if (v != null) {
            res = new String[v.size()][2];
            for (int i = 0; i < v.size(); i++) {
                SeLayer sl = (SeLayer) v.elementAt(i);
                res[i][0] = sl.getName();
                res[i][1] = sl.getSpatialColumn();
            }
        }
        return res;
    }

    public String[] getDatasetNames() {
        Vector v = null;
        String[] res = null;

        try {
            v = getSde().getSeConnection().getList(
                    seLayerClass == null ? (seLayerClass = classForName("com.esri.sde.sdk.client.SeLayer"))
                            : seLayerClass);
        } catch (SeException e) {
            logSeException(e);
        }
        // Null when the listing failed; names keep the connection's order, unlike getDatasets.
        if (v != null) {
            res = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                SeLayer sl = (SeLayer) v.elementAt(i);
                res[i] = sl.getName();
            }
        }
        return res;
    }

    public String getName() {
        // Built from host and instance only; e.g. host gis1 and instance 5151 give gis1:5151.
        return getSde().getHost() + ":" + getSde().getInstance();
    }

    protected void finalize() throws Throwable {
        // Closes the connection held by the owning SDE when this workspace is collected, which
        // leaves that SDE reporting isConnected false.
        getSde().disconnect();
    }

    SDE getSde() {
        return sde;
    }

    SdeWorkspace(SDE sde) {
        this.sde = sde;
    }
}
