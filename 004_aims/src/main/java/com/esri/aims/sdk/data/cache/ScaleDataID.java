/*
 * A data identifier that adds a map scale to BaseDataID, so the same feature held at two scales
 * gets two distinct keys.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.DataID;

public class ScaleDataID extends BaseDataID {

    public String toString() {
        return "[" + super.toString() + "scale=" + this.scale + " hash=" + this.hashCode() + "]";
    }

    /**
     * Equal only to another ScaleDataID with the same id, the same scale and an equal source.
     */
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ScaleDataID) {
            ScaleDataID sdid = (ScaleDataID) o;
            if (sdid._id == _id && sdid.scale == scale
                    && sdid._source.equals(_source))
                result = true;
        }
        return result;
    }

    /**
     * Combines the high 16 bits of the source's hash with the low 16 bits of the id. Example:
     * source hash 0x12345678 and id 0x0001ABCD give 0x1234ABCD. Scale is left out, so IDs that
     * differ only in scale share a hash, which is consistent with equals.
     */
    public final int hashCode() {
        return (_source.hashCode() & 0xFFFF0000) | (_id & 0xFFFF);
    }

    /**
     * Scale only breaks ties left by the base ordering; against an object that is not a
     * ScaleDataID, the base result stands.
     */
    public final int compareTo(Object o) {
        int result = super.compareTo(o);
        if (result == 0 && o instanceof ScaleDataID) {
            double delta = this.scale - ((ScaleDataID) o).getScale();
            if (delta < 0) {
                result = -1;
            } else if (delta > 0) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Changing the id changes equals, hashCode and ordering, so do it only while the object is not
     * a key in a map or set.
     */
    final void setId(int id) {
        this._id = id;
    }

    private double scale;

    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public ScaleDataID(String sourceExtension, int dataID, double scale) {
        super(sourceExtension, dataID);
        this.scale = scale;
    }

    public ScaleDataID(DataID id, double scale) {
        super(id);
        this.scale = scale;
    }
}
