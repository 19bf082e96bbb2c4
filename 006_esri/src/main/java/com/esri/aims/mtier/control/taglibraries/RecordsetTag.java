/*
 * Copies the records, geometries, envelopes and table description out of the recordset held by the
 * enclosing layer tag when the tag opens. Nested content can then read them through the getters
 * while the body runs. When the tag closes, the three vectors are emptied. Any error during the
 * copy is printed to standard output instead of being thrown, and the body is still included.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.query.TableDesc;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RecordsetTag extends TagSupport {
    /**
     * These stay null when the recordset has none of that kind, so readers of the getters must
     * check for null as well as for an empty vector.
     */
    private Vector records = null;
    private Vector geometry = null;
    private Vector envelope = null;
    private TableDesc tableDesc = null;

    public RecordsetTag() {
    }

    public java.util.Vector getRecords() {
        return records;
    }

    public java.util.Vector getGeometry() {
        return geometry;
    }

    public java.util.Vector getEnvelope() {
        return envelope;
    }

    public void setTableDesc(TableDesc obj) {
        tableDesc = obj;
    }

    public TableDesc getTableDesc() {
        return (tableDesc);
    }

    /**
     * Reads the layer tag's recordset once per item and copies by index, so the vectors keep the
     * recordset's order.
     */
    public int doStartTag() {
        boolean debugBit = MapTag.debugMode;
        try {
            LayerTag layerTag = (LayerTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.LayerTag.class);
            if (layerTag != null) {
                // A missing recordset throws here, and the catch below prints the message, so the
                // vectors keep whatever they held before.
                if (layerTag.getRecordset() == null) {
                    throw new Exception("Recordset is Null");
                }

                if (layerTag.getRecordset().getCount() > 0) {
                    records = new Vector();
                    // Index i runs from 0 to count minus 1; with a count of 3, records 0, 1 and 2
                    // are added in that order.
                    for (int i = 0; i < layerTag.getRecordset().getCount(); i++) {
                        records.add(layerTag.getRecordset().getRecords(i));

                        if (debugBit)
                            continue;
                    }
                }

                if (layerTag.getRecordset().getGeometryCount() > 0) {
                    geometry = new Vector();
                    for (int i = 0; i < layerTag.getRecordset().getGeometryCount(); i++) {
                        geometry.add(layerTag.getRecordset().getGeometry(i));

                        if (debugBit) {
                            continue;
                        }
                    }
                }

                if (layerTag.getRecordset().getEnvelopeCount() > 0) {
                    envelope = new Vector();
                    for (int i = 0; i < layerTag.getRecordset().getEnvelopeCount(); i++) {
                        envelope.add(layerTag.getRecordset().getEnvelope(i));
                        if (debugBit)
                            continue;
                    }
                }

                // The table description is only replaced when the recordset has one; otherwise the
                // earlier value stays.
                if (layerTag.getRecordset().getTableDesc() != null) {
                    setTableDesc(layerTag.getRecordset().getTableDesc());
                    if (debugBit)
                        throw new Exception("Recordset is Null");
                }
            } else
                throw new Exception("Parent Tag should be \"layer\" Tag");
        } catch (Exception error) {
            // The message is printed rather than rethrown, so a bad or missing parent still lets
            // the page continue.
            System.out.println(new StringBuffer().append("\"recordset\" Tag Error : ").append(error.getMessage()).toString());
        }

        return (TagSupport.EVAL_BODY_INCLUDE);
    }

    /**
     * The getters return these same Vector objects, so any reference taken in the body sees them
     * emptied after this point; their contents must be used inside the tag body.
     */
    public int doEndTag() throws JspException {
        if (records != null) {
            records.clear();
        }
        if (geometry != null) {
            geometry.clear();
        }
        if (envelope != null) {
            envelope.clear();
        }
        return (TagSupport.EVAL_PAGE);
    }

    /**
     * Unlike doEndTag, release drops the vectors and the table description entirely.
     */
    public void release() {
        super.release();
        records = null;
        geometry = null;
        envelope = null;
        tableDesc = null;
    }
}
