/*
 * Reads a shapefile's attribute table through a DbfFile opened read-only. The constructor opens
 * the file, turns DBF errors into shapefile exceptions and builds the Fields list once. Callers
 * then position with seek or reset, pull raw record bytes with readBuffer until it throws
 * EOFException, and finish with close.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Fields;

import java.io.EOFException;
import java.io.IOException;

final class DbfTableReader {
  private final ShapefileReader reader;
  private DbfFile dbf;
  private BaseFields fields;
  /**
   * Holds the record bytes most recently returned by readBuffer.
   */
  private byte[] buffer;
  int getNumRecords () {return dbf.getNumRecs();}
  DbfField findField (String name) {return dbf.findField(name);}
  void seek (int recno)
    throws IOException
  {
    dbf.seek(recno);
  }
  void reset ()
    throws IOException
  {
    dbf.reset();
  }
  byte[] readBuffer ()
    throws IOException
  {
    // The DBF read status picks the outcome: 4 keeps and returns the current record bytes, 5 ends
    // the table with EOFException, and any other status is a plain IOException.
    switch (dbf.getRecord()) {
      case 4:
        buffer = dbf.getBuffer();
        return buffer;
      case 5:
        throw new EOFException();
      default:
        throw new IOException();
    }
  }
  String getTableName () {return dbf.getName();}
  Fields getFields () {return fields;}

  void close()
    throws IOException
  {
    dbf.close();
  }

  DbfTableReader (ShapefileReader reader, String filename)
    throws IOException
  {
    this.reader = reader;

    dbf = new DbfFile(filename);
    try {
      dbf.openReadOnly();
    }
    catch (DbfException e) {
      String fileName = e.getFileName();
      String fieldName = e.getFieldName();
      // The instanceof tests run in order and the first match wins. Each mapped exception keeps
      // the file and field name, while an unmatched DbfException keeps only the file name.
      if (e instanceof DbfDuplicateFieldException) {
        throw new DuplicateFieldsException(fileName,fieldName);
      }
      if (e instanceof DbfFieldTypeException) {
        throw new InvalidFieldTypeException(fileName,fieldName);
      }
      if (e instanceof DbfFieldWidthException) {
        throw new InvalidFieldWidthException(fileName,fieldName);
      }
      if (e instanceof DbfFieldNameException) {
        throw new InvalidFieldNameException(fileName,fieldName);
      }
      if (e instanceof DbfFieldPrecisionException) {
        throw new InvalidFieldPrecisionException(fileName,fieldName);
      }
      throw new GeneralDbfException(fileName);
    }

    DbfField[] dbfFields = dbf.getFields();
    // A table with no field list leaves fields null, so getFields also returns null.
    if (dbfFields == null) {
      fields = null;
      return;
    }

    fields = new BaseFields(dbfFields.length);

    for (int i = 0; i < dbfFields.length; i++) {
      // Each DBF column becomes a BaseField in the same order, copying its name, type, width and
      // decimal count.
      BaseField fld = new BaseField(
        dbfFields[i].getName(),
        dbfFields[i].getType(),
        dbfFields[i].getWidth(),
        dbfFields[i].getNumDec());

      // numeric fields become integer or double by their decimal count

      if (dbfFields[i].getType() == 2) {
        if (dbfFields[i].getNumDec() == 0) {
          fld.setType(-5);
        }
        else {
          fld.setType(8);
        }
      }
      fields.addField(fld);
    }
  }
}
