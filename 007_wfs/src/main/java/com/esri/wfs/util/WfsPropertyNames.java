/*
 * Maps field names reported by ArcIMS to the names used on the WFS side and builds the field list
 * for a query. The constructor creates one FieldEntry per ArcIMS name. addFieldName links a WFS
 * name to the entry whose name equals that WFS name after correctAimsName. findForWrongWfsName
 * reports the first entry still unlinked. getFieldNames writes only linked names, followed by the
 * shape token and the id field name from setIdFieldName. Geometry type and date property names are
 * only stored and returned.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.util.ArrayList;

public class WfsPropertyNames {

    private String geometryName = null;

    private String idFieldName = null;

    private ArrayList datePropertyNames = new ArrayList();

    private int geometryPropertyType = 0;

    private ArrayList fieldEntries = new ArrayList();

    /**
     * Token appended after the linked names whenever at least one entry exists.
     */
    public final static String shapeFieldName = "#SHAPE#";

    // Geometry property types of this wfs
    public final static int POINT = 0;
    public final static int MULTIPOINT = 1;
    public final static int POLYLINE = 2;
    public final static int POLYGONE = 3;
    public final static int MULTIPOLYLINE = 4;
    public final static int MULTIPOLYGONE = 5;

    /**
     * Static, so it is shared by all instances. No method shown reads or writes it.
     */
    public static boolean controlFlag = false;

    /**
     * Names are kept in list order, and duplicates make separate entries. A null or empty list
     * leaves no entries, which makes getFieldNames return "#ALL#".
     */
    public WfsPropertyNames( ArrayList axlPropertyNames ) {
		if ( axlPropertyNames != null )
        	Esrimap.writeDebugMsg("WfsPN: size="+axlPropertyNames.size()+"  "+axlPropertyNames.toString());        

        FieldEntry fe = null;

        if ( axlPropertyNames != null && axlPropertyNames.size() > 0 ) {
            for ( int i=0; i < axlPropertyNames.size(); i++ ) {
                fe = new FieldEntry();
                fe.name = (String)axlPropertyNames.get(i);
                fieldEntries.add(fe);
            }
        }
    }

    /**
     * The corrected name is compared exactly with each stored name, so stored names must already
     * be in corrected form to match. Only the first matching entry is linked, and a name with no
     * match is ignored. Example: "Pop 2000" becomes "pop_2000" and links to an entry named
     * pop_2000.
     */
    public void addFieldName( String wfsName ) {
        String name = correctAimsName(wfsName);
        FieldEntry fe = null;
        for ( int i=0; i < fieldEntries.size(); i++ ) {
            fe = (FieldEntry)fieldEntries.get(i);
            if ( name.equals(fe.name) ) {
                fe.wfsName = wfsName;
                break;
            }
        }

    }

    /**
     * Returns null both when there are no entries and when every entry is linked.
     */
    public String findForWrongWfsName() {
        if ( fieldEntries.size() <= 0 ) {
            return null;
        }

        FieldEntry fe = null;
        for ( int i=0; i < fieldEntries.size(); i++ ) {
            fe = (FieldEntry)fieldEntries.get(i);
            if ( fe.wfsName == null ) {
                return fe.name;
            }
        }

        return null;

    }

    /**
     * Example: entries a (linked as a) and b (unlinked) with id field fid give "a #SHAPE# fid".
     */
    public String getFieldNames() {
        if ( fieldEntries.size() <= 0 ) {
            return "#ALL#";
        }

        StringBuffer sb = new StringBuffer();
        FieldEntry fe = null;

        for ( int i=0; i < fieldEntries.size(); i++ ) {
            fe = (FieldEntry)fieldEntries.get(i);
            if ( fe.wfsName == null ) {
                continue;
            }

            if ( sb.length() > 0 ) {
                sb.append(' ');
            }

            sb.append(fe.wfsName);
        }

        sb.append(' ');
        sb.append(shapeFieldName);

        sb.append(' ');
        sb.append(idFieldName);

        return sb.toString();

    }

    public void addDatePropertyName( String name ) {
        datePropertyNames.add(name);
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this object.
     */
    public ArrayList getDatePropertyNames() {
        return datePropertyNames;
    }

    public void setIdFieldName( String name ) {
        idFieldName = name;
    }

    public String getIdFieldName() {
        return idFieldName;
    }

    public void setGeometryPropertyType( int type ) {
        geometryPropertyType = type;
    }

    public int getGeomertyPropertyType() {
        return geometryPropertyType;
    }

    // Returns the lowercase string, in which all characters not allowed for XML names
    // are replaced by "_"
    public static String correctAimsName( String aimsName ) {

        // Each char is checked on its own, so both halves of a surrogate pair become "_".
        // Lower-casing runs after the replacement. Example: "Pop 2000" gives "pop_2000".
        StringBuffer sb = new StringBuffer(aimsName);

        int len = sb.length();
        char ch = '0';

        for ( int i=0; i < len; i++ ) {
            ch = sb.charAt(i);
            if ( isXmlNameChar(ch) != true ) {
                sb.setCharAt(i,'_');
            }
        }

        return sb.toString().toLowerCase();
    }

    // Returns true if the specified character is a valid XML name character
    private static boolean isXmlNameChar( char ch ) {
        // The first group holds characters allowed inside a name but not at its start, and the
        // second those allowed at the start. Both count as valid here in any position, so a
        // leading digit is kept.
        if ( (ch == '_') || (ch == '.') // '_' and '.'
            || (ch >= '0' && ch <= '9') // digits
            || (ch == 0x00B7) // Extender
            || (ch >= 0x0300 && ch <= 0x036F) // Combining Char
            || (ch >= 0x203F && ch <= 0x2040) ) {
            return true;
        }
        else if ( (ch == ':') // :
            || (ch >= 'A' && ch <= 'Z') // A-Z
            || (ch == '_') //  _
            || (ch >= 'a' && ch <= 'z') // a-z
            || (ch >= 0x00C0 && ch <= 0x00D6)
            || (ch >= 0x00D8 && ch <= 0x00F6)
            || (ch >= 0x00F8 && ch <= 0x02FF)
            || (ch >= 0x0370 && ch <= 0x037D)
            || (ch >= 0x037F && ch <= 0x1FFF)
            || (ch >= 0x200C && ch <= 0x200D)
            || (ch >= 0x2070 && ch <= 0x218F)
            || (ch >= 0x2C00 && ch <= 0x2FEF)
            || (ch >= 0x3001 && ch <= 0xD7FF)
            || (ch >= 0xF900 && ch <= 0xFDCF)
            || (ch >= 0xFDF0 && ch <= 0xFFFD) ) {
            return true;
        }

        return false;

    }

}
