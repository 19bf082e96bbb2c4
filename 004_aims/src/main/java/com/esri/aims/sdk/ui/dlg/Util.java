package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;

import java.util.LinkedList;

/**
 *  Provides some utility methods
 */
public class Util {
    
    /**
     * Return a list of feature class's field name except the field type is Shape
     */
    public static String[] getNonShapeFieldNames(FeatureClass fc) {
        Fields fields = fc.getFields();
        LinkedList f = new LinkedList();
        for (int i=0, nf=fields.getNumFields(); i<nf; i++) {
            Field field = fields.getField(i);
            if (!field.isShape()) {
                f.add(field.getName());
            }
        }
        String[] names = new String[f.size()];
        f.toArray(names);
        return names;
    }
}
