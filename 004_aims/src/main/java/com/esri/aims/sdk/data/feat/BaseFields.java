/*
 * Holds an ordered list of Field objects and looks them up by name, ignoring case. A field counts
 * as present only when the entry found by its name also equals it by name and type. addField skips
 * fields already present, so adding one twice keeps one entry. The static intersect, equals and
 * the display-field choice all build on these lookups.
 */
package com.esri.aims.sdk.data.feat;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseFields implements Serializable, Fields {
    /**
     * Keeps fields1's order and fields1's own objects. Returns null, not an empty list, when
     * either side is null or empty or when no field is shared.
     */
    public static BaseFields intersect( Fields fields1, Fields fields2) {
        BaseFields _result = null;
        if( ( fields1 != null ) && ( fields1.getNumFields() > 0 ) &&
            ( fields2 != null ) && ( fields2.getNumFields() > 0 ) )
        {
            for( int i=0; i<fields1.getNumFields(); i++ )
            {  
                Field field1 = fields1.getField( i );
                if( fields2.findField( field1 ) >= 0 )
                {
                    if( _result == null )
                    {
                        _result = new BaseFields();
                    }
                    _result.addField( field1 );
                }
            }
        }
        return _result;
    }

    private void requireField(Field field) {
          if ( ( field != null ) && ( findField(field) < 0 ) )
          {
               throw new IllegalArgumentException();
          }
    }

    /**
     * Picks the field to show for a record. First, for each match text in order, the first
     * non-shape field whose upper-cased name contains it wins, so an earlier text beats an earlier
     * field. Failing that, the first string field is used; failing that, the first non-shape
     * field; failing that, 0, which is also the answer for an empty list. For example, [SHAPE, POP
     * integer, REGION varchar] with no name hits gives 2, and [SHAPE, POP] gives 1.
     */
    public int getDisplayFieldIndex()
    {
         // The texts come from the resource bundle. Names are upper-cased before the test, but the
         // texts are not.
         String[] matches = {com.esri.aims.sdk.util.Resource.formatMessage0("Identify_NAME"), com.esri.aims.sdk.util.Resource.formatMessage0("Identify_ID"), com.esri.aims.sdk.util.Resource.formatMessage0("Identify_CODE") };
         int candidate = 0;
         //
         // Find field names containing one of the matches ...
         //
         for( int match_count=0; match_count<matches.length; match_count++ )
         {
          for( int i=0; i<getNumFields(); i++ )
          {
           if ( candidate == 0 && getField(i).isString() )
           {
            candidate = i;
           }
           if( getField(i).getName().toUpperCase().indexOf( matches[match_count] ) != -1 && !getField(i).isShape() )
           {
            return i;
           }
          }
         }
         //
         // Find character field ...
         //
         for( int i=0; i<getNumFields(); i++ )
         {
          if ( getField(i).isString() )
          {
           return i;
          }
         }
         //
         // Search the matching names again ...
         //
         for( int match_count=0; match_count<matches.length; match_count++ )
         {
          for( int i=0; i<getNumFields(); i++ )
          {
           if ( candidate == 0 && !getField(i).isString() )
           {
            candidate = i;
           }
           if( getField(i).getName().toUpperCase().indexOf( matches[match_count] ) != -1 && !getField(i).isShape() )
           {
            return i;
           }
          }
         }
         //
         // Use first field which is not a shape ...
         //
         for( int i=0; i<getNumFields(); i++ )
         {
             if( !getField(i).isShape() )
             {
                 return i;
             }
         }
         return 0;
    }
    public void removeAllFields() { fields.clear(); }
    /**
     * Removes only an entry with the same name and type; a same-named field of another type stays.
     * A null argument throws IllegalArgumentException.
     */
    public void removeField(Field field) {
          int location = findField(field);
          if ( location >= 0 )
          {
               fields.remove(location);
          }
    }
    /**
     * A null argument adds nothing, and each field already present is skipped.
     */
    public void addFields(Fields newFields) {
          if ( newFields != null )
          {
               int count = newFields.getNumFields();
               for (int i = 0; i < count; i++)
               {
                    addField(newFields.getField(i));
               }
          }
    }
    /**
     * A field with the same name but another type is still added, which gives two entries with one
     * name. findField(String) then returns the first of them, and findField(Field) compares only
     * against that first entry.
     */
    public void addField(Field field) {
          if ( findField(field) < 0 )
          {
               fields.add(field);
          }
    }
    /**
     * Finds the entry by name first, then asks the argument's equals whether that entry matches.
     * Returns -1 when it does not, even if a later entry would match.
     */
    public int findField(Field field) {
          if( field == null )
          {
               throw new IllegalArgumentException();
          }
          int index = findField(field.getName());
          if ( (index >= 0) && (! ( field.equals((Field) fields.get(index)) ) ) )
          {
               index = -1;
          }
          return index;
    }
    /**
     * A linear scan that stops at the first case-insensitive match; returns -1 when there is none.
     */
    public int findField(String name) {
          if ( name == null )
          {
               throw new IllegalArgumentException();
          }
          int index = -1;
          int count = fields.size();
          for (int i = 0; (i < count) && (index == -1); i++)
          {
               Field field = (Field) fields.get(i);
               if (field.getName().equalsIgnoreCase(name) )
               {
                    index = i;
               }
          }
          return index;
    }
    /**
     * For a bad index, ArrayList throws IndexOutOfBoundsException.
     */
    public Field getField(int index) throws ArrayIndexOutOfBoundsException {
          return (Field) fields.get(index);
    }
    /**
     * Returns null when no field has that name; a null name throws IllegalArgumentException.
     */
    public Field getField(String name) {
          int index = findField(name);
          Field field = null;
          if (index != -1)
          {
               field = getField(index);
          }
          return field;
    }
    /**
     * Two passes, the first to size the array exactly. An empty list yields an empty array.
     */
    public Field[] getNumericFields() {
          int count = 0;
          // This local array shadows the list field, so the source is named this.fields.
          Field[] fields = (Field[]) this.fields.toArray(new Field[getNumFields()]);
          for (int i = 0; i < fields.length; i++)
          {
               if (fields[i].isNumeric())
               {
                    count = count + 1;
               }
          }
          Field[] numericFields = new Field[count];
          count = 0;
          for (int i = 0; i < fields.length; i++)
          {
               if (fields[i].isNumeric())
               {
                    numericFields[count++] = fields[i];
               }
          }
          return numericFields;
    }
    public String[] getNumericFieldNames() {
          Field[] numericFields = getNumericFields();
          String[] names = new String[numericFields.length];
          for (int i = 0; i < names.length; i++)
          {
               names[i] = numericFields[i].getName();
          }
          return names;
    }
    public String[] getNames() {
          String[] names = new String[getNumFields()];
          for (int i = 0; i < names.length; i++)
          {
               names[i] = getField(i).getName();
          }
          return names;
    }
    /**
     * Returns null, not an empty array, when there are no fields.
     */
    public Field[] getFields() {
          Field[] result = null;
          int count = getNumFields();
          if( count > 0 )
          {
               result = new Field[count];
               fields.toArray(result);
          }
          return result;
    }
    public int getNumFields() { return (fields.size()); }

    /**
     * For example, "Fields 2 [AREA,8,12,4] [NAME,12,40,0]" for two BaseField entries.
     */
    public String toString() {
          StringBuffer buffer = new StringBuffer("Fields ");
          int count = fields.size();
          buffer.append(count);
          for (int i = 0; i < count; i++)
          {
               buffer.append(" [");
               buffer.append(getField(i).toString());
               buffer.append("]");
          }
          return buffer.toString();
    }
    /**
     * True when both hold the same number of fields and each of the other's fields is found here
     * by name and type, in any order, so [A, B] equals [B, A]. This overloads, not overrides,
     * Object.equals; a null argument throws NullPointerException.
     */
    public boolean equals(Fields otherFields) {
          int count = otherFields.getNumFields();
          boolean thesame = false;
          if (count == getNumFields())
          {
               thesame = true;
               for (int i = 0; (i < count) && thesame; i++)
               {
                    if (findField(otherFields.getField(i)) < 0)
                    {
                         thesame = false;
                    }
               }
          }
          return (thesame);
    }
    /**
     * Sized to the current count; each field's own clone is added, in order.
     */
    public Object clone() {
          int count = getNumFields();
          BaseFields newFields = new BaseFields(count);
          for (int i = 0; i < count; i++)
          {
               newFields.addField((Field) (getField(i).clone()));
          }
          return newFields;
    }
    /**
     * initialSize sets only the list's starting capacity; the list starts empty.
     */
    public BaseFields(int initialSize) {
          fields = new ArrayList(initialSize);
    }
    public BaseFields() {
          fields = new ArrayList();
    }
    //**************************************************************************
    // INSTANCE VARIABLES
    //**************************************************************************
    private ArrayList fields;
    private int count;
}
