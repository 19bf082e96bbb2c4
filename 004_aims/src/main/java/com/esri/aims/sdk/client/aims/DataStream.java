/*
 * Parses a binary feature stream into rows: the constructor checks the header, picks a string
 * decoder and reads the field schema, then each readRow call walks tagged records until it can
 * build one Row. Geometry records come first, and buildRow then reads that row's attribute values
 * and maps them from the stream's field order into the caller's target fields. Each path stores
 * its first point in full and the rest as deltas, either plain doubles or bit-packed numbers
 * scaled by coordScale. bitOffset and bitBuffer carry partial-byte state between readBits calls
 * until padBits realigns to a byte.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.Path;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.cs.geom.Ring;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Row;
import com.esri.aims.sdk.data.cache.ScaleDataID;
import com.esri.aims.sdk.util.Date;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/** @exclude */
final class DataStream extends DataInputStream {

  private String identifier;
  private double scale;
  private byte version;
  /**
   * Bits already used from bitBuffer, 0 to 7; 0 means the next readBits call fetches a fresh byte.
   */
  private int  bitOffset;
  private int  bitBuffer;
  /**
   * For each source field position, the index of the matching target field, or a negative value
   * when the target list lacks it.
   */
  private int[] fieldIndexes;
  private int shapeIndex;
  /**
   * Entry n has the low n bits set; readBits XORs two entries to select the bit range between
   * them.
   */
  private final int bitMasks[];
  /**
   * Divisor for bit-packed coordinate deltas, set by a tag-8 record in readRow.
   */
  private double coordScale;
  private Field shapeField;
  private BaseFields sourceFields;
  private BaseFields targetFields;
  /**
   * Holds the bits loaded by a tag-9 record; created only when the schema has at least one field.
   */
  private BitCollection propertyTable;
  private StringReaderBase fieldDecoder;

  private final byte codeTwo = 2;
  private final byte codeThree = 3;
  private final byte codeFour = 4;
  private final byte codeFive = 5;
  private final byte codeSix = 6;
  private final byte codeSeven = 7;
  private final byte codeEight = 8;
  private final byte codeNine = 9;
  private final byte codeTen  = 10;
  private final byte codeMinusOne = (byte)-1;
  private final byte codeEleven = 11;
  private final byte codeTwelve = 12;
  private final byte codeThirteen = 13;
  private final byte codeFourteen = 14;
  private final byte codeOne  = 1;

  private static final boolean debugReads  = false;
  private static final boolean debugSeeks  = false;
  private static final boolean debugRows   = false;
  private static final boolean debugBits   = false;
  private static final boolean debugFields = false;

  /** Initial array capacity for counted data; arrays grow as data arrives. */
  private static final int READ_CHUNK = 4096;

//=================================================================
//
// Private Instance Methods
//
//=================================================================

  private final boolean isTraced(int index) {
    // An empty table means no tag-9 record has been seen since the reset, so every value is kept.
    return (propertyTable.size() > 0) && propertyTable.isBitSet(index);
  }

  /**
   * Fills the array in chunks, starting at most READ_CHUNK bytes and doubling up to length, so
   * memory grows only as bytes arrive; for 10000 the buffer goes 4096, 8192, 10000. Zero returns
   * an empty array, and a stream that ends early raises EOFException.
   */
  private byte[] readByteArray(int length) throws IOException {
    if (length < 0)
      throw new NegativeArraySizeException();

    byte[] bytes = new byte[Math.min(length, READ_CHUNK)];
    int total = 0;
    while (total < length) {
      if (total == bytes.length) {
        int grown = (int)Math.min((long)bytes.length * 2, (long)length);
        byte[] larger = new byte[grown];
        System.arraycopy(bytes, 0, larger, 0, total);
        bytes = larger;
      }
      int n = read(bytes, total, bytes.length - total);
      if (n < 0)
        throw new EOFException();
      total += n;
    }
    return bytes;
  }

  private static double[] resize(double[] array, int length) {
    double[] result = new double[length];
    System.arraycopy(array, 0, result, 0, Math.min(array.length, length));
    return result;
  }

  /**
   * Grows both coordinate arrays together to twice their size, or index + 1 if larger, capped at
   * limit; length 4096, index 4096 and limit 5000 give 5000. Callers pass the final point count as
   * limit, so the arrays end exactly as long as the points written.
   */
  private static void ensureCapacity(double[][] xy, int index, int limit) {
    if (index >= xy[0].length) {
      long grown = Math.max((long)index + 1, (long)xy[0].length * 2);
      int length = (int)Math.min(grown, (long)limit);
      xy[0] = resize(xy[0], length);
      xy[1] = resize(xy[1], length);
    }
  }

  /**
   * Fills values by source position and returns the feature ID from the -99 field, or 0 if there
   * is none. Shape slots stay null for buildRow to fill. targetIndex counts only stored attribute
   * values, the same fields the constructor counts as metaCount, and is the position checked in
   * the trace table.
   */
  private int readFieldValues(Object[] values) throws IOException {
    int objectID = 0;
    
    int targetIndex = 0;
    int sourceCount = values.length;
    // The value is kept across fields; unknown types reuse the last one.
    Object value = null;
    
    for (int i = 0; i < sourceCount; i++) {
      Field field = sourceFields.getField(i);
      if (field.isShape() == false) {
        boolean useValue = true;
        int column = -1;
        
        switch (field.getType()) {
          // Each case consumes exactly its type's bytes, so reads must follow schema order; a zero
          // byte becomes false, any other true.
          case -7:
            column = readByte();
            value = new Boolean(0 != column);
            break;
          case 5:
            column = (int)readShort();
            value = new Short((short)column);
            break;
          case 4:
            column = readInt();
            value = new Integer(column);
            break;
          case 6:
            value = new Float(readFloat());
            break;
          case 8:
            value = new Double(readDouble());
            break;
          case 12:
            value = fieldDecoder.readString(field.getDisplaySize());
            break;
          case 57:
            byte[] byteArray = readByteArray(readInt());
            value = byteArray;
            break;
          case 91:
            value = new Date(readLong());
            break;
          case -99:
            // Feature ID field: returned, not stored.
            objectID = readInt();
            useValue = false;
            break;
          default:
            break;
        }
        
        if (useValue == true) {
          if (isTraced(targetIndex++)) {
            value = null;
          }
          values[i] = value;
        }
      }
    }

    return objectID;
  }

  /**
   * A count of 1 yields a single Point, and 0 an empty multipoint; each point is two doubles, x
   * then y.
   */
  private MultiPoint readMultiPoint() throws IOException {
    int count = readInt();

    if (count == 1)
      return readPoint();
    if (count < 0)
      throw new NegativeArraySizeException();

    int capacity = Math.min(count, READ_CHUNK);
    double[][] xy = new double[][] { new double[capacity], new double[capacity] };
    for (int i = 0; i < count; i++) {
      ensureCapacity(xy, i, count);
      xy[0][i] = readDouble();
      xy[1][i] = readDouble();
    }

    return new BaseMultiPoint(new BasePointsArray(xy[0], xy[1]));
  }

  private Point readPoint() throws IOException {
    Point aimsPoint = new Point();

    aimsPoint.x = readDouble();
    aimsPoint.y = readDouble();

    return aimsPoint;
  }

  /** @param rawX The X coordinates
    * @param rawY The Y coordinates
    * @param count The number of points to read */
  public void readPathPoints(double[] rawX, double[] rawY, int count) 
    throws IOException {

    // The caller's arrays must already hold count entries, because a resize would replace them
    // only inside the wrapper array.
    readPathPoints(new double[][] { rawX, rawY }, count, count);
  }

  /**
   * Reads a one-byte bit width and the first point as two doubles, then count - 1 points, each the
   * previous point plus a delta. The width byte and doubles use byte-level reads while packed
   * deltas go through readBits, so a packed section must end with padBits before the next
   * byte-level read.
   */
  private void readPathPoints(double[][] xy, int count, int limit)
    throws IOException {

    byte bitSize = readByte();
    int xBits = bitSize;
    int yBits = bitSize;

    double currentX = readDouble();
    double currentY = readDouble();
    double lastX = currentX;
    double lastY = currentY;
    ensureCapacity(xy, 0, limit);
    xy[0][0] = currentX;
    xy[1][0] = currentY;

    // More than 32 bits: deltas are stored as plain doubles.
    if (bitSize > 32) {
      for (int i = 1; i < count; i++) {
        currentX = lastX + readDouble();
        currentY = lastY + readDouble();
        ensureCapacity(xy, i, limit);
        xy[0][i] = currentX;
        xy[1][i] = currentY;
        lastX = currentX;
        lastY = currentY;
      }
      return;
    }
    
    for (int i = 1; i < count; i++) {
      // Every 16 points the bit widths are reduced by a 3-bit amount each.
      if ((i % 16) == 1) {
        int xReduction = readBits(3);
        int yReduction = readBits(3);
        xBits = bitSize - (byte)xReduction;
        yBits = bitSize - (byte)yReduction;
      }
      currentX = lastX + readBitDouble(xBits);
      currentY = lastY + readBitDouble(yBits);
      ensureCapacity(xy, i, limit);
      xy[0][i] = currentX;
      xy[1][i] = currentY;
      lastX = currentX;
      lastY = currentY;
    }

    // Drops the unused rest of the last byte, so the next record starts on a byte boundary.
    padBits();
  }

  public Path readPath() throws IOException {
    int count = readInt();
    if (count <= 0)
      throw new NegativeArraySizeException();

    int capacity = Math.min(count, READ_CHUNK);
    double[][] xy = new double[][] { new double[capacity], new double[capacity] };
    readPathPoints(xy, count, count);

    return new BasePath(new BasePointsArray(xy[0], xy[1]));
  }

  /**
   * Reads count points and appends a copy of the first, so the ring holds count + 1 points and is
   * closed; Integer.MAX_VALUE is refused because count + 1 would overflow.
   */
  public Ring readRing() throws IOException {
    int count = readInt();
    if ((count <= 0) || (count == Integer.MAX_VALUE))
      throw new NegativeArraySizeException();

    int capacity = Math.min(count + 1, READ_CHUNK);
    double[][] xy = new double[][] { new double[capacity], new double[capacity] };
    readPathPoints(xy, count, count + 1);
    ensureCapacity(xy, count, count + 1);
    xy[0][count] = xy[0][0];
    xy[1][count] = xy[1][0];

    return new BaseRing(new BasePointsArray(xy[0], xy[1]));
  }

  public Polyline readPolyline() throws IOException {
    int count = readInt();
    if (count <= 0)
      throw new NegativeArraySizeException();

    // An IllegalArgumentException while reading or building one path drops only that path; other
    // exceptions end the read. If every path is dropped the result is null, and buildRow then
    // moves to the next row when the schema has a shape field.
    LinkedList pathList = new LinkedList();
    for (int i = 0; i < count; i++) {
      try {
        pathList.add(readPath());
      }
      catch (IllegalArgumentException exception) {
        // Discard path.
      }
    }

    count = pathList.size();
    if (count == 0)
      return null;
    
    BasePolyline polyline = new BasePolyline(count);
    for (int i = 0; i < count; i++)
      polyline.setPath((Path)pathList.get(i), i);

    return polyline;
  }

  public Polygon readPolygon() throws IOException {
    int count = readInt();
    if (count <= 0)
      throw new NegativeArraySizeException();
    
    LinkedList ringList = new LinkedList();
    for (int i = 0; i < count; i++) {
      try {
        ringList.add(readRing());
      }
      catch (IllegalArgumentException exception) {
        // Discard ring.
      }
    }
    
    count = ringList.size();
    if (count == 0)
      return null;
    
    Ring[] ringArray = new Ring[count];
    for (int i = 0; i < count; i++)
      ringArray[i] = (Ring)ringList.get(i);
    
    return new BasePolygon(ringArray);
  }
  
  /**
   * Attributes follow the geometry, so they are read even for a null geometry, keeping the stream
   * aligned. A null geometry with a shape field in the schema discards this row and returns the
   * next one from readRow, or null at the end.
   */
  private Row buildRow(FeatureGeometry geometry) throws IOException {
    int fieldCount = sourceFields.getNumFields();
    Object[] fieldValues = new Object[fieldCount];
    int id = readFieldValues(fieldValues);
    if ((geometry == null) && (shapeIndex >= 0))
      return readRow();
    
    if (shapeIndex >= 0)
      fieldValues[shapeIndex] = geometry;
    
    BaseFeature feature = new BaseFeature();
    // The data ID joins the stream identifier, the feature ID from the -99 field and the
    // constructor's scale.
    feature.setDataID(new ScaleDataID(identifier, id, scale));
    feature.setFields(targetFields);
    
    for (int i = 0; i < fieldCount; i++) {
      int targetIndex = fieldIndexes[i];
      if (targetIndex >= 0) {
        feature.setValue(targetIndex, fieldValues[i]);
      }
    }
    
    return feature;
  }
  
  /**
   * Runs at the start of each readRow, so tag-9 bits affect only the row built in that call.
   */
  private final void resetState() {
    propertyTable.reset();
  }

  private final void traceBytes() throws IOException {
    int byteCount = propertyTable.byteCapacity();
    for (int i = 0; i < byteCount; i++) {
      byte value = readByte();
      propertyTable.addByte(value);
    }
  }

//=================================================================
//
// Extended DataInput Interface
//
//=================================================================

  /** Returns null at the end of the row array. */
  public Row readRow() throws IOException {
    // Tags are single bytes: 1, 2 and 3 carry a multipoint, polyline or polygon, 10 an
    // attribute-only row, 8 a new coordScale and 9 trace bits; 4 to 7 and 11 to 14 read nothing
    // more, and -1 or any unknown tag ends with null.
    boolean terminate = false;

    resetState();
    do {
      if (terminate == true) {
        return null;
      }

      switch (readByte()) {
        case -1:
          terminate = true;
          break;
        case 1:
          return buildRow(readMultiPoint());
        case 2:
          return buildRow(readPolyline());
        case 3:
          return buildRow(readPolygon());
        case 8:
          this.coordScale = readDouble();
          break;
        case 9:
          traceBytes();
          break;
        case 10:
          return buildRow((FeatureGeometry)null);
        case 14:
        case 4:
        case 5:
        case 6:
        case 7:
        case 11:
        case 12:
        case 13:
          // Skipped tags.
          break;
        default:
          terminate = true;
          break;
      }
    } while (true);

  }

  /**
   * The top of the bitCount bits is a sign and the rest a magnitude divided by coordScale; with 4
   * bits, 1011 gives magnitude 3 and, for coordScale 100, -0.03.
   */
  public double readBitDouble(int bitCount) throws IOException {
    double numberValue;
    int maskedNumber;

    int readValue  = readBits(bitCount);
    if ((readValue & (1 << (bitCount - 1))) != 0) {
      maskedNumber = readValue & ~(1 << (bitCount - 1));
      numberValue  = -((double)maskedNumber) / this.coordScale;
    } else {
      numberValue = ((double)readValue) / this.coordScale;
    }

    return numberValue;
  }

  /**
   * Bits are taken from each byte lowest first and fill the result from its low end. With
   * bitOffset 6 and bitCount 5, the current byte's bits 6 and 7 (mask 0xC0) become result bits 0
   * and 1, then a fresh byte's bits 0 to 2 (mask 0x07) become bits 2 to 4, leaving bitOffset at 3.
   */
  public int readBits(int bitCount) throws IOException {
    int copyBits;
    int outValue = 0;
    int  bitsRead = 0;

    while (bitsRead != bitCount) {

      if (bitOffset == 0) {
        bitBuffer = read();
        if (bitBuffer < 0)
          throw new EOFException();
      }

      copyBits = (bitCount - bitsRead) + bitOffset;
      if (copyBits > 8)
        copyBits = 8;

      outValue |= (bitBuffer & (bitMasks[bitOffset] ^ bitMasks[copyBits])) >> bitOffset << bitsRead;
      bitsRead += copyBits - bitOffset;
      bitOffset = copyBits;

      if (bitOffset == 8)
        bitOffset = 0;
    }

    return outValue;
  }

  /**
   * A partly used byte is given up so the next readBits fetches a new one; at bitOffset 0 nothing
   * changes.
   */
  public void padBits() {
    int extraBits = bitOffset % 8;
    if (extraBits != 0)
      bitOffset += 8 - extraBits;

    if (bitOffset == 8)
      bitOffset = 0;
  }

//=================================================================
//
// Private Instance Methods
//
//=================================================================
  
  private final void mapFields(Fields fields) {
    
    this.targetFields = new BaseFields(fields.getNumFields());
    this.targetFields.addFields(fields);
    
    int i, fieldCount = sourceFields.getNumFields();
    this.fieldIndexes = new int[fieldCount];
    Field field;
    
    // buildRow uses these positions to copy each source value into the feature; fields not found
    // are not copied.
    for (i = 0; i < fieldCount; i++) {
      field = sourceFields.getField(i);
      fieldIndexes[i] = targetFields.findField(field);
    }
    
  }
  
//=================================================================
//
// Constructor
//
//=================================================================
  
  DataStream(
      InputStream input,
      String identifier,
      Field   shapeField,
      Field   metaField,
      Fields  targetFields,
      double  scale
    ) throws IOException {
    
    super(input);
    this.bitMasks = new int[] {
      0x00000000,
      0x00000001, 0x00000003, 0x00000007, 0x0000000F,
      0x0000001F, 0x0000003F, 0x0000007F, 0x000000FF,
      0x000001FF, 0x000003FF, 0x000007FF, 0x00000FFF,
      0x00001FFF, 0x00003FFF, 0x00007FFF, 0x0000FFFF,
      0x0001FFFF, 0x0003FFFF, 0x0007FFFF, 0x000FFFFF,
      0x001FFFFF, 0x003FFFFF, 0x007FFFFF, 0x00FFFFFF,
      0x01FFFFFF, 0x03FFFFFF, 0x07FFFFFF, 0x0FFFFFFF,
      0x1FFFFFFF, 0x3FFFFFFF, 0x7FFFFFFF, 0xFFFFFFFF
    };
    this.identifier = identifier;
    this.scale = scale;
    
    // Header...
    
    byte fileKey = readByte();
    // A first byte other than 5 rejects the stream; up to 200 bytes, fewer if the stream ends, go
    // into the exception message to show what it held.
    if (fileKey != 5) {
      int length = 200;
      byte[] bytes = new byte[length];
      bytes[0] = fileKey;
      for (int i = 1; i < length; i++) {
        try {
          bytes[i] = readByte();
        }
        catch (IOException exception) {
          break;
        }
      }
      throw new InvalidStreamDataException(
          fileKey,
          (char)fileKey + "\' \"" + new String(bytes) + "\""
        );
    }
    
    // Key 23 keeps header length 30 and appends the shape field after the schema; 24 uses
    // null-terminated strings and length 31 without that append. Other keys throw with 30 + key -
    // 23, so 32 for key 25.
    int typeKey = readUnsignedByte();
    int headerLength = 30;
    switch (typeKey) {
      case 23:
        fieldDecoder = new CountedStringReader(this);
        break;
      case 24:
        fieldDecoder = new NullTerminatedStringReader(this);
        headerLength = 31;
        break;
      default:
        headerLength += typeKey - 23;
        throw new InvalidStreamDataException(headerLength);
    }
    
    // End of header.
    
    this.version = readByte();
    // Version 2 carries a length-prefixed error text instead of data, raised as the exception
    // message.
    if (version == 2) {
      byte[] bytes = readByteArray(readInt());
      String message = new String(bytes);
      throw new InvalidStreamDataException(message);
    }
    
    // Read schema
    
    int fieldCount = readInt();
    sourceFields = null;
    // Only a count above 1 leads to a schema, whose count is then read as one unsigned byte;
    // otherwise sourceFields stays null.
    if (fieldCount > 1) {
      fieldCount = readUnsignedByte();
      sourceFields = new BaseFields(fieldCount);
      
      if (fieldCount > 0) {
        Field field;
        String remapName;
        
        int metaCount = 0;
        int fieldType, fieldLength, displayLength;
        
        for (int i = 0; i < fieldCount; i++) {
          fieldType     = (int)readShort();
          fieldLength   = readUnsignedByte();
          displayLength = readUnsignedShort();
          
          remapName = fieldDecoder.readString();
          
          // A name matching the shape field, ignoring case, reuses the caller's shape field so
          // findField can locate it; other fields except the -99 ID field count toward the trace
          // table size.
          if (remapName.equalsIgnoreCase(shapeField.getName())) {
            field  = shapeField;
          }
          else {
            
            field = new BaseField(
                remapName, fieldType, displayLength, fieldLength
              );
            if (fieldType != -99) {
              metaCount++;
            }
          }
          sourceFields.addField(field);
          if (fieldType == 12)
            fieldDecoder.ensureUtf8Capacity(displayLength);
        }
        propertyTable = new BitCollection(this, metaCount);
      }
      
      // <--- Fields
      
      this.shapeField = shapeField;
      if (headerLength == 30)
        sourceFields.addField(shapeField);
      
      mapFields(targetFields);
      shapeIndex = sourceFields.findField(this.shapeField);
    }
    
    this.bitOffset = 0;
    this.bitBuffer = 0;
  }
  
}
