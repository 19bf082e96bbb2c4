/*
 * Wraps one ArcSDE layer as a dataset, turning the geometry kinds the layer allows into feature
 * classes and its extent into an Envelope. Feature classes are built fresh on each call, with
 * index 0 for points, 1 for lines and 2 for polygons, and each shares this dataset and layer.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.FeatureDataset;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.sde.sdk.client.SeExtent;
import com.esri.sde.sdk.client.SeLayer;

class SdeDataset implements FeatureDataset {

    private SdeWorkspace workspace;
    private SeLayer layer;
    private String[] coordSysInfo = null;

    /**
     * Adds one class per allowed kind, in the order point, line, polygon; e.g. a layer allowing
     * lines and polygons gives indexes 1 and 2, and a layer allowing no kind gives an empty array.
     */
    public FeatureClass[] getFeatureClasses() throws Exception {
        boolean point = layer.isPoint();
        boolean line = layer.isLine();
        boolean poly = layer.isPoly();
        if (point) {
            if (line) {
                if (poly) {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 0), new SdeFeatureClass(this, layer, 1),
                            new SdeFeatureClass(this, layer, 2) };
                } else {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 0), new SdeFeatureClass(this, layer, 1) };
                }
            } else {
                if (poly) {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 0), new SdeFeatureClass(this, layer, 2) };
                } else {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 0) };
                }
            }
        } else {
            if (line) {
                if (poly) {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 1), new SdeFeatureClass(this, layer, 2) };
                } else {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 1) };
                }
            } else {
                if (poly) {
                    return new SdeFeatureClass[] { new SdeFeatureClass(this, layer, 2) };
                } else {
                    return new SdeFeatureClass[0];
                }
            }
        }
    }

    /**
     * Any of 0, 1 or 2 builds a class whether or not the layer allows that kind; any other value
     * gives null.
     */
    public FeatureClass getFeatureClass(int index) throws Exception {
        switch (index) {
        case 2:
        case 1:
        case 0:
            return new SdeFeatureClass(this, layer, index);
        default:
            return null;
        }
    }

    public Envelope getExtent() {
        SeExtent seEnv = layer.getExtent();
        if (seEnv.isEmpty()) {
            return new Envelope();
        } else {
            // Passes the minimum corner, then width and height as max minus min; e.g. x from 10 to
            // 30 gives a width of 20.
            return new Envelope(seEnv.getMinX(), seEnv.getMinY(), seEnv.getMaxX() - seEnv.getMinX(), seEnv.getMaxY()
                    - seEnv.getMinY());
        }
    }

    public String getName() {
        try {
            return layer.getQualifiedName();
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
            return layer.getName();
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Only stored here; it stays null until set.
     */
    public void setCoordSysInfo(String[] info) {
        coordSysInfo = info;
    }

    public String[] getCoordSysInfo() {
        return coordSysInfo;
    }

    SdeDataset(SdeWorkspace workspace, SeLayer layer) {
        this.workspace = workspace;
        this.layer = layer;
    }
}
