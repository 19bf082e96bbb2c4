/*
 * Reads and writes DBF table files: a 32-byte header holding a date, record count, header and
 * record lengths and a language id byte, then one 32-byte descriptor per field ended by 0x0D, then
 * fixed-length records whose first byte is a deletion flag. A table is opened with openNew,
 * openExisting or openReadOnly. Fields can be added only while the table holds no records. Records
 * then move between the file and one shared record buffer through getRecord, putRecord, seek and
 * delRecord, and close rewrites the header if anything changed. DbfField objects are given this
 * table as owner and their byte offset in that buffer, and a static table loaded from a properties
 * resource maps language id bytes to code page names.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Endian;
import com.esri.aims.sdk.util.LittleEndian;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class DbfFile {

    /**
     * Snapshot of fieldList as an array; it is rebuilt after each change to the list and is null
     * while the table has no fields.
     */
    private DbfField[] fields;
    /**
     * Holds one record of recSize bytes; byte 0 is the deletion flag and field bytes follow at
     * each field's position.
     */
    private byte[] recordBuffer;
    private DbfNullValue nullValue;
    /**
     * Field definitions in descriptor order; their order fixes each field's byte offset within a
     * record.
     */
    private LinkedList fieldList; 
    private String fileName;
    private RandomAccessFile file;
    private boolean writable;
    private boolean open;
    /**
     * 1-based number of the record last read, written or deleted; it is 0 before the first
     * sequential read, and getRecord() compares it with numRecs to detect the end of the table.
     */
    private int recNum;
    private int numRecs;
    private short recSize;
    /**
     * Offset of the first record in the file; writeHeader only ever enlarges it.
     */
    private short headerLength;
    private byte version;
    private int day;
    private int month;
    private int year;
    private int languageId;
    /**
     * Language id and code page of the open file, as opposed to languageId and codePage, which are
     * defaults that only openNew copies into a file.
     */
    private int fileLanguageId;
    private String codePage;
    private String fileCodePage;
    /**
     * headerModified means the 32-byte fixed header needs rewriting; fieldsModified means the
     * descriptors must be written too. close checks both.
     */
    private boolean headerModified;
    private boolean fieldsModified;
    
    /**
     * Parallel arrays kept in ascending language id order, which the binary searches in
     * findCodePage and matchLanguageId depend on.
     */
    static int[] languageIds;
    static String[] codePageNames;

    /**
     * Status codes returned by the record methods instead of throwing on I/O failures.
     */
    public static final int REC_PASTEOF = 5;
    public static final int REC_IOERROR = 2;
    public static final int REC_OK = 4;
    public static final int REC_DELETED = 1;

    static {
        try {
            // A failure is only logged, so the class still loads; a non-numeric id leaves the
            // tables built, but a resource with no ids leaves them unassigned.
            loadCodePages(Resource.getProperties("dbfcodepage.properties"));
        } catch (Exception e) {
            MessageCentre.get().log(e, e);
        }
    }
    
public DbfFile(String fileName) {

    super();
    if (fileName == null) {
        throw new IllegalArgumentException();
    }
    if (fileName.length() < 1 ) {
        throw new IllegalArgumentException();
    }
    this.fileName = fileName.toString();
    file = null;
    fieldList = null;
    headerModified = false;
    open = false;
    recNum = 0;
    numRecs = 0;
    recordBuffer = null;
    recSize = 0;
    headerLength = 0;
    version = 0;
    month = 0;
    this.day = 0;
    year = 0;
    fieldsModified = false;
    writable = false;
    nullValue = new DbfNullValue();
    fields = null;
    // The default code page is the JVM's file.encoding; its language id is 0 when that name is not
    // in the table.
    codePage = System.getProperty("file.encoding");
    fileCodePage = null;
    languageId = findLanguageId(codePage);
    fileLanguageId = 0;

}

/**
 * Every name is checked against the existing fields before any is appended, so a clash throws with
 * the field list unchanged. After appending, the header is rewritten with all descriptors and the
 * fields snapshot is refreshed. This is only allowed on an open, writable table with no records,
 * since a new field changes the record length.
 */
public void addFields(DbfField[] fieldArray) throws IOException {

    if (numRecs > 0 || writable == false || open == false) {
        throw new UnsupportedOperationException();
    }
    // Check all names before any field is added
    for (int i = 0; i < fieldArray.length; i++) {
        if (isDuplicateField(fieldArray[i])) {
            throw new DbfDuplicateFieldException(fileName, fieldArray[i].getName());
        }
    }
    for (int i = 0; i < fieldArray.length; i++) {
        appendField(fieldArray[i]);
    }
    writeHeader();
    fields = getFields();

}

public void addField(DbfField field) throws IOException {

    if (numRecs > 0 || writable == false || open == false) {
        throw new UnsupportedOperationException();
    }
    if (isDuplicateField(field)) {
        throw new DbfDuplicateFieldException(fileName, field.getName());
    }
    appendField(field);
    writeHeader();
    fields = getFields();

}

/**
 * Places the field after the existing ones; the first field starts at offset 1 because byte 0 is
 * the deletion flag. Widths 10 then 5 give positions 1 and 11 and a record size of 16. The record
 * buffer is reallocated, so earlier buffer contents are lost, and fieldsModified makes the next
 * header write include the descriptors.
 */
private void appendField(DbfField field) {

    // Position 0 of a record holds the deletion flag
    if (fieldList.size() == 0) {
        recSize = 1;
    }
    fieldList.add(field);
    field.setPosition((int) recSize);
    field.setOwner(this);
    recSize += field.getWidth();
    recordBuffer = new byte [recSize];
    fieldsModified = true;

}

/**
 * Stores the null value into every field, blanking the current record's field values; the fields
 * must already be loaded.
 */
public void clearBuffer() {

    for (int i = 0; i < fields.length; i++ ) {
        fields[i].putValue(nullValue);
    }

}

/**
 * The header is written back only for a writable table with pending changes. Then the per-file
 * state is reset so the same object can be opened again; the field list is emptied rather than
 * dropped.
 */
public void close() throws IOException {

    if (open == false) {
        throw new UnsupportedOperationException();
    }
    if (writable == true) {
        if (headerModified == true || fieldsModified == true) {
            file.seek(0);
            writeHeader();
        }
    }
    file.close();
    recNum = 0;
    numRecs = 0;
    recSize = 0;
    headerLength = 0;
    version = 0;
    month = 0;
    day = 0;
    year = 0;
    fileLanguageId = 0;
    fileCodePage = null;
    open = false;
    headerModified = false;
    writable = false;
    fieldsModified = false;
    file = null;
    fieldList.clear();
    fields = null;
    recordBuffer = null;

}

/**
 * Marks a 1-based record deleted without touching its other bytes or the record count, so the
 * record stays in the file and later reads report REC_DELETED.
 */
public int delRecord(int recordNum) {

    if (recordNum < 1 || recordNum > numRecs) {
        throw new IllegalArgumentException();
    }
    if (writable == false) {
        throw new UnsupportedOperationException();
    }
    try {
        // Mark the record as deleted with '*'
        byte[] temp = new byte[1];
        temp[0] = (byte) 0x2A;
        // With header length 129 and record size 16, record 3 starts at 129 + 2 × 16 = 161.
        long bytePos = headerLength + (recordNum - 1) * recSize;
        file.seek(bytePos);
        file.write(temp);
        recNum = recordNum;
        return REC_DELETED;
    } catch (Exception e) {
        clearBuffer();
        recNum = recordNum;
        return REC_IOERROR;
    }

}

/**
 * Deletion is refused while the table is open; a missing file is not an error.
 */
public void deleteFile() throws IOException {

    if (isOpen()) {
        throw new UnsupportedOperationException();
    }
    File f = new File(fileName);
    if (f.exists()) {
        f.delete();
    }

}

/**
 * Case-insensitive match against the fields snapshot; returns null when no fields are loaded or
 * none matches.
 */
public DbfField findField(String fieldName) {

    
    if (fields == null) {
        return null;
    }
    for (int i = 0; i < fields.length; i++) {
        if (fieldName.compareToIgnoreCase(fields[i].getName()) == 0) { 
            return fields[i];
        }
    }
    return null;

}

/**
 * Linear, case-insensitive search. Because the arrays are in id order, a code page listed under
 * several ids yields the lowest of them, and an unknown name yields 0.
 */
public static final int findLanguageId(String codePage) {
    
    if (codePage == null) {
        throw new IllegalArgumentException();
    }
    for (int i = 0; i < codePageNames.length; i++ ) {
        if (codePageNames[i].compareToIgnoreCase(codePage) == 0) {
            return languageIds[i];
        }
    }

    return 0;

}

/**
 * Falls back to the JVM's file.encoding when the id is not in the table.
 */
public static final String findCodePage(int language) {
    
    int i = Arrays.binarySearch(
        languageIds, 
        language
    );
    
    if (i < 0) {
        return System.getProperty("file.encoding");
    }
    return codePageNames[i];

}

/**
 * Returns a copy, so changes to it do not reach the record buffer until they are passed to
 * setBuffer.
 */
public byte[] getBuffer() {

    byte[] buffer = new byte[recSize];

    System.arraycopy(recordBuffer, 0, buffer, 0, recSize);
    return buffer;

}

public String getCodePage() {
    return codePage;
}

public String getFileCodePage() {

    if (open == false) {
        throw new UnsupportedOperationException();
    }
    return fileCodePage;

}

/**
 * Order is year, month, day, the same layout setFileDate(int[]) accepts. The values are the raw
 * header bytes, so the year is an offset from 1900 when it was set by setFileDate().
 */
public int[] getFileDate() {

    int[] date = new int[3];

    date[0] = year;
    date[1] = month;
    date[2] = day;

    return date;

}
/**
 * Returns 0 when the file does not exist, and works whether or not the table is open.
 */
public long getFileSize() {

    long size = 0;
    File f = new File(fileName);
    if (f.exists()) {
        size = f.length();
    }
    return size;

}

/**
 * Result index i holds fieldArray[i].getValue().
 */
public Object[] getValues(DbfField[] fieldArray) {


    Object[] objArray = new Object[fieldArray.length];


    for (int i = 0; i < fieldArray.length; i++) {
        objArray[i] = fieldArray[i].getValue();
    }
    return objArray;


}

public Object getValue(DbfField field) {

    return field.getValue();

}

/**
 * Returns null, not an empty array, when no fields are defined.
 */
public DbfField[] getFields() {


    int size = fieldList.size();
    if (size == 0) return null;
    DbfField[] array = new DbfField[size];
    for (int i = 0; i < size; i++) {
        array[i] = (DbfField) fieldList.get(i) ;
    }
  return array;
  

}

public int getFileLanguageId() {

    if (open == false) {
        throw new UnsupportedOperationException();
    }
    return fileLanguageId;

}
/**
 * Reads the header of a file that is not open.
 */
private DbfHeader readHeader() throws IOException, FileNotFoundException {


    // Borrows the file member for a short-lived read-only handle, so it must not run while the
    // table is open.
    if (open == true) {
        throw new UnsupportedOperationException();
    }
    file = new RandomAccessFile(fileName, "r");
    try {
    // Read first 32 bytes
    byte[] recBuffer = new byte[32];
    DbfHeader header = new DbfHeader();
    file.readFully(recBuffer);
    // Read year
    header.mYear = Endian.getUnsignedByte(recBuffer, 1);
    // Read month
    header.mMonth = Endian.getUnsignedByte(recBuffer, 2);
    // Read day
    header.mDay = Endian.getUnsignedByte(recBuffer, 3);
    // Read number of records
    header.mNumRecs = LittleEndian.getInteger(recBuffer, 4);
    // Read header length
    short headerLength = LittleEndian.getShort(recBuffer, 8);
    // Read record length
    header.mRecSize = LittleEndian.getShort(recBuffer, 10);
    // Get language ID
    header.mLanguageId = Endian.getUnsignedByte(recBuffer, 29);
    // Get code page name
    header.mCodePage = findCodePage(header.mLanguageId);
    // Determine number of fields
    int field = 0;
    // Fields are counted from the header length alone: each full 32 bytes after the fixed header
    // counts as one descriptor, unless byte 0 of the header is 0x0D. For example, a header length
    // of 97 leaves 65 bytes; fields 1 and 2 then leave 1 byte, so the count is 2.
    int remaining = headerLength - 32;
    for (;;) {
        if (remaining < 32 || recBuffer[0] == 0x0D) {
            header.mNumFields = field;
            if (header.mNumFields == 0) {
                 // With no fields the method returns early and no field arrays are allocated.
                 file.close(); 
                 return header; 
            }
            break;
        }
        field++;
        remaining -= 32;
    }
    // Create arrays of fields
    header.mFieldName = new String[header.mNumFields];
    header.mFieldType = new String[header.mNumFields];
    header.mFieldWidth = new int[header.mNumFields];
    header.mFieldDecimal = new int[header.mNumFields];
    // Set file pointer to start of field records
    file.seek(32);
    // Parse field records
    for (int i = 0; i < header.mNumFields; i++) {
        file.readFully(recBuffer);
        int count = 0;
        // A name stops at the first zero byte, so names with no zero byte are cut to 11 bytes.
        for (int j = 0; j < 11 && recBuffer[j] != (byte) 0; j++) {
            count++;
        }
        // Name and type bytes are decoded with the platform default charset, not with the file's
        // code page.
        header.mFieldName[i] = new String(recBuffer, 0, count );
        header.mFieldType[i] = new String(recBuffer, 11, 1 );
        // Width and decimal count are unsigned bytes at offsets 16 and 17, so each ranges from 0
        // to 255.
        header.mFieldWidth[i] = Endian.getUnsignedByte(recBuffer,16);
        header.mFieldDecimal[i] = Endian.getUnsignedByte(recBuffer,17);
    }
    file.close();
    file = null;

    return header;
    } catch (IOException e) {
        file.close();
        file = null;
        throw e;
    }

}

/**
 * When the table is open, the header is assembled from in-memory state, including unsaved changes,
 * and each field's type letter comes from its class. Otherwise the header is read from disk by
 * readHeader.
 */
public DbfHeader getHeaderInfo() throws IOException {


    if (open == true) {
        DbfHeader header = new DbfHeader();
        header.mYear = year;
        header.mMonth = month;
        header.mDay = day ;
        header.mNumRecs = numRecs;
        header.mRecSize = recSize;
        header.mLanguageId = fileLanguageId;
        header.mCodePage = fileCodePage;
        int size = fieldList.size();
        header.mNumFields = size;
        if (size > 0) {
            header.mFieldName = new String[size];
            header.mFieldType = new String[size];
            header.mFieldWidth = new int[size];
            header.mFieldDecimal = new int[size];
            for (int i = 0; i < size; i++) {
                DbfField field = (DbfField) fieldList.get(i);
                header.mFieldName[i] = field.getName();
                header.mFieldWidth[i] = field.getWidth();
                header.mFieldDecimal[i] = field.getNumDec();
                // A field of none of these classes leaves its type entry null.
                if (field instanceof DbfCharacterField) {
                    header.mFieldType[i] = new String("C");
                }
                if (field instanceof DbfNumericField) {
                    header.mFieldType[i] = new String("N");
                }
                if (field instanceof DbfDateField) {
                    header.mFieldType[i] = new String("D");
                }
                if (field instanceof DbfLogicalField) {
                    header.mFieldType[i] = new String("L");
                }
                if (field instanceof DbfMemoField) {
                    header.mFieldType[i] = new String("M");
                }
                
            }
        }
        return header;
    } else {
        return readHeader();
    }
}

public int getLanguageId() { return languageId; }

/**
 * Accessor for the 'fileName' field
 */
public String getName() { return fileName; }

public int getNumFields() {
    return fieldList.size();
}
public int getNumRecs() {
    return numRecs;
}

public int getRecSize() {
    return recSize;
}

public int getRecNum() {
    return recNum;
}

/**
 * Reads the next record from the current file position into the record buffer. It relies on the
 * pointer sitting at a record boundary, as left by an open, reset, seek or earlier read. On an I/O
 * error recNum still advances and the buffer is blanked. A deleted record's bytes are still
 * loaded.
 */
public int getRecord() {

    byte[] temp = new byte[8];
    // Past the end, the buffer is blanked and REC_PASTEOF is returned without reading.
    if (recNum >= numRecs) {
        clearBuffer();
        return REC_PASTEOF;
    }
    try {
        file.readFully(recordBuffer);
        recNum++;
        if (recordBuffer[0] == (byte) 0x2A) {
            return REC_DELETED;
        }
        return REC_OK;
    } catch (Exception e) {
        recNum++;
        clearBuffer();
        return REC_IOERROR;
    }

}

/**
 * Random read of a 1-based record. recNum is set to it, so a following getRecord() continues with
 * the next record. Numbers outside 1..numRecs throw instead of returning REC_PASTEOF.
 */
public int getRecord(int recordNum) {

    if (recordNum < 1 || recordNum > numRecs) {
        throw new IllegalArgumentException();
    }
    try {
        long bytePos = headerLength + (recordNum - 1) * recSize;
        file.seek(bytePos);
        file.readFully(recordBuffer);
        recNum = recordNum;
        if (recordBuffer[0] == (byte) 0x2A) {
            return REC_DELETED;
        }
        return REC_OK;
    } catch (Exception e) {
        clearBuffer();
        recNum = recordNum;
        return REC_IOERROR;
    }

}

/**
 * Case-insensitive; null gives false.
 */
static public boolean matchCodePage(String cp) {


    if (cp == null)
       return false;
    for (int i = 0; i < codePageNames.length; i++) {
        if (codePageNames[i].compareToIgnoreCase(cp) == 0) {
            return true;
        }
    }
    return false;

}

/**
 * Relies on languageIds being sorted.
 */
static public boolean matchLanguageId(int id) {

    
    if (Arrays.binarySearch( languageIds, id) < 0 ) {
        return false;
    }
    return true;

}

/**
 * Package-private access to the live buffer, not a copy as getBuffer returns.
 */
byte[] getRecordBuffer() { return recordBuffer; }

public boolean isDuplicateField(DbfField field) {

    return isDuplicateField(field.getName());

}

/**
 * Compares case-insensitively against the field list rather than the fields snapshot, so it sees
 * fields appended before the snapshot is refreshed.
 */
public boolean isDuplicateField(String fieldName) {

    int size = getNumFields();
    for (int i = 0; i < size; i++) {
        if (fieldName.compareToIgnoreCase(((DbfField) fieldList.get(i)).getName()) == 0) {
            return true;
        }
    }
    return false;

}

public boolean isOpen() {
    return open;
}
/**
 * Loads the table of language ids and their code page names.
 */
static final void loadCodePages(Properties properties) throws Exception {

    // Each property name is a code page name, and its value lists whitespace-separated language
    // ids. The ids go into a TreeMap, so the arrays come out in ascending id order; an id listed
    // under two names keeps whichever name is put last.
    Exception error = null;
    TreeMap map = new TreeMap();
    Enumeration names = properties.propertyNames();
    while (names.hasMoreElements()) {
        String name = (String) names.nextElement();
        StringTokenizer tokenizer = new StringTokenizer(properties.getProperty(name));
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            try {
                map.put(Integer.valueOf(token), name);
            } catch (Exception e) {
                // A bad token is remembered but parsing continues, so the tables are still built
                // before the last such error is thrown.
                error = e;
            }
        }
    }
    Set keys = map.keySet();
    // With no ids the arrays keep their previous values and an IOException is raised.
    if (keys.size() != 0) {
        languageIds = new int[keys.size()];
        codePageNames = new String[keys.size()];
        int index = 0;
        for (Object key : keys) {
            Integer id = (Integer) key;
            languageIds[index] = id.intValue();
            codePageNames[index] = (String) map.get(id);
            index++;
        }
    } else {
        error = new IOException(Resource.formatMessage0("DbfCodePageEmpty"));
    }

    if (error != null) {
        throw error;
    }

}

/**
 * Opens for read and write but stays unwritable until the header parses; any failure closes the
 * file again, and a DbfException is tagged with the file name.
 */
public void openExisting() throws DbfDuplicateFieldException, IOException, FileNotFoundException {

    
    // Existence is checked first because "rw" mode would otherwise create an empty file.
    if (new File(fileName).exists() == false) {
        throw new FileNotFoundException();
    }
    file = new RandomAccessFile(fileName, "rw");
    open = true;
    writable = false;
    headerModified = false;
    try {
        readFields();
        // Sized from the header's record length, not from the field widths.
        recordBuffer = new byte[recSize];
        writable = true;
        // readFields stops after the descriptors, so the pointer is moved to headerLength, where
        // the first record starts.
        file.seek(headerLength);
        return;
    } catch (RuntimeException e) {
        close();
        if (e instanceof DbfException) {
            ((DbfException) e).setFileName(fileName);
        }
        throw e;
    } catch (IOException e) {
        // close() clears fieldList, which is still null on a first open if the header read failed
        // before readFields created it.
        if (fieldList == null) {
            fieldList = new LinkedList();
        }
        close();
        throw e;
    }

}

/**
 * Any existing file is deleted first, which throws if this table is already open. writable is set
 * before setFileDate, which requires it. The header written is 33 bytes, the fixed part plus the
 * terminator, since no fields exist yet. The default code page and language id become the file's.
 */
public void openNew() throws IllegalArgumentException, IOException {

    // Create data file, if exists delete it
    deleteFile();
    recSize = 0;
    fieldList = new LinkedList();
    fieldsModified = true;
    fields = null;
    file = new RandomAccessFile(fileName, "rw");
    fileCodePage = new String(codePage);
    fileLanguageId = languageId;
    headerModified = true;
    numRecs = 0;
    open = true;
    writable = true;
    headerLength = 0;
    version = 3;
    setFileDate();
    writeHeader();

}

/**
 * The file is not checked for existence; RandomAccessFile in "r" mode throws FileNotFoundException
 * itself. Parsing failures that are runtime exceptions close the table and are tagged with the
 * file name.
 */
public void openReadOnly() throws DbfDuplicateFieldException, IOException, FileNotFoundException {

    file = new RandomAccessFile(fileName, "r");
    open = true;
    writable = false;
    headerModified = false;
    try {
        readFields();
        recordBuffer = new byte[recSize];
        recNum = 0;
        file.seek(headerLength);
        return;
    } catch (RuntimeException e) {
        close();
        if (e instanceof DbfException) {
            ((DbfException) e).setFileName(fileName);
        }
        throw e;
    }

}
/**
 * Appends the record buffer as a new record at the end of the file.
 */
public int putRecord() throws IOException {

    if (writable == false) {
        throw new UnsupportedOperationException();
    }
    try {
        // Appends after the last record; with header length 129, record size 16 and 5 records, it
        // writes at 129 + 5 × 16 = 209.
        long bytePos = headerLength + (numRecs) * recSize;
        file.seek(bytePos);
        // The flag byte is set to a space, marking the record as not deleted, whatever the buffer
        // held.
        recordBuffer[0] = (byte) 0x20;
        file.write(recordBuffer);
        byte[] temp = new byte[1];
        // A 0x1A byte follows the new record; the next append starts at the same offset and
        // overwrites it.
        temp[0] = (byte) 0x1A;
        file.write(temp);
        numRecs += 1;
        recNum = numRecs;
        // The record count in the file's header changes only when the header is rewritten, for
        // instance by close.
        headerModified = true;
        return REC_OK;
    } catch(Exception e) {
        return REC_IOERROR;
    }

}

/**
 * The target is 1-based. A number up to numRecs overwrites that record in place, numRecs + 1
 * appends, and anything higher first appends blank records to fill the gap. Overwriting also
 * clears any deletion mark, since the flag byte is set to a space.
 */
public int putRecord(int recordNum) {
    
        
    if (recordNum < 1) {
        throw new IllegalArgumentException();
    }
    if (writable == false) {
        throw new UnsupportedOperationException();
    }
    try {
        recordBuffer[0] = (byte) 0x20;
        if (recordNum > numRecs) {
            if (recordNum == numRecs + 1) {
                return putRecord();
            }
            // If there is a gap call putRecord() many times
            byte[] theCopy = new byte[recordBuffer.length];
            System.arraycopy(recordBuffer, 0, 
                theCopy, 0, recordBuffer.length);
            clearBuffer();
            int max = recordNum - numRecs - 1;
            for (int i = 0; i < max; i++) {
                int rc = putRecord();
                // If a filler append fails, its status is returned, the target record is not
                // written and the buffer is left blank.
                if (rc != REC_OK) {
                    return rc;
                }
            }
            System.arraycopy(theCopy, 0, 
                recordBuffer, 0, recordBuffer.length);
            return putRecord();
        } else {
            // An in-place overwrite writes no 0x1A byte and leaves numRecs unchanged.
            long bytePos = headerLength + (recordNum - 1) * recSize;
            file.seek(bytePos);
            file.write(recordBuffer);
            headerModified = true;
            recNum = recordNum;
            return REC_OK;
        }
    } catch (Exception e) {
        recNum = recordNum;
        return REC_IOERROR;
    }

}

/**
 * Loads the fixed header into the members, then builds a DbfField per descriptor using the file's
 * code page, stopping at the 0x0D terminator or when the header length is used up. Field positions
 * are summed from widths starting at 1, while recSize keeps the header's value. A repeated name,
 * compared case-insensitively, throws DbfDuplicateFieldException.
 */
private void readFields() throws DbfDuplicateFieldException, IOException {

    byte[] recBuffer = new byte[32];
    file.readFully(recBuffer);
    version = recBuffer[0];
    year = Endian.getUnsignedByte(recBuffer, 1);
    month = Endian.getUnsignedByte(recBuffer, 2);
    day = Endian.getUnsignedByte(recBuffer, 3);
    numRecs = LittleEndian.getInteger(recBuffer, 4);
    headerLength = LittleEndian.getShort(recBuffer, 8);
    recSize = LittleEndian.getShort(recBuffer, 10);
    fileLanguageId = Endian.getUnsignedByte(recBuffer, 29);
    fileCodePage = findCodePage(fileLanguageId);
    fieldList = new LinkedList();
    fieldsModified = false;
    int remaining = headerLength - 32;
    int position = 1;
    // Field descriptors follow until the 0x0D terminator
    while (remaining >= 32) {
        file.readFully(recBuffer);
        if (recBuffer[0] == 0x0D) {
            break;
        }
        DbfField field = DbfField.create(recBuffer, fileCodePage);
        if (isDuplicateField(field)) {
            throw new DbfDuplicateFieldException(fileName, field.getName());
        }
        field.setOwner(this);
        field.setPosition(position);
        position += field.getWidth();
        fieldList.add(field);
        remaining -= 32;
    }
    fields = getFields();
    // A table with no fields is treated as empty, whatever counts the header held.
    if (fieldList.size() == 0) {
        recSize = 0;
        numRecs = 0;
    }

}

/**
 * Returns to the first record so the next getRecord() reads record 1.
 */
public void reset() throws IOException {
    recNum = 0;
    file.seek(headerLength);
}

/**
 * The buffer must be exactly one record long. Its byte 0 is copied too, but putRecord overwrites
 * the flag.
 */
public void setBuffer(byte[] buffer) {

    if (buffer.length != recSize) {
        throw new IllegalArgumentException();
    }
    System.arraycopy (buffer, 0, 
        recordBuffer, 0, recSize);

}

/**
 * Changes only the default used by a later openNew. An unknown name gives language id 0 but is
 * still kept as the code page.
 */
public void setCodePage(String name) {

    if (name == null) {
        throw new IllegalArgumentException();
    }
    languageId = findLanguageId(name);
    codePage = new String(name);
    
}

/**
 * Sets the open file's code page and derives its id by name, 0 if unknown; it is saved with the
 * next header rewrite.
 */
public void setFileCodePage(String name) {

    if (writable == false || open == false) {
        throw new UnsupportedOperationException();
    }
    if (name == null) {
        throw new IllegalArgumentException();
    }
    fileLanguageId = findLanguageId(name);
    fileCodePage = new String(name);
    headerModified = true;

}

/**
 * Stamps the current local date. The year is stored as years since 1900, and Calendar's zero-based
 * months are mapped to 1 to 12.
 */
public void setFileDate() {


    if (writable == false) {
        throw new UnsupportedOperationException();
    }
    Calendar cal = Calendar.getInstance();
    year = cal.get(Calendar.YEAR) - 1900;
    switch (cal.get(Calendar.MONTH)) {
    case Calendar.JANUARY:
        month = 1;
        break;
    case Calendar.FEBRUARY:
        month = 2;
        break;
    case Calendar.MARCH:
        month = 3;
        break;
    case Calendar.APRIL:
        month = 4;
        break;
    case Calendar.MAY:
        month = 5;
        break;
    case Calendar.JUNE:
        month = 6;
        break;
    case Calendar.JULY:
        month = 7;
        break;
    case Calendar.AUGUST:
        month = 8;
        break;
    case Calendar.SEPTEMBER:
        month = 9;
        break;
    case Calendar.OCTOBER:
        month = 10;
        break;
    case Calendar.NOVEMBER:
        month = 11;
        break;
    case Calendar.DECEMBER:
        month = 12;
        break;
     default:
        month = 0;
        break;
    }
    day = cal.get(Calendar.DAY_OF_MONTH) ;
    headerModified = true;

}

/**
 * Values are stored as given, without range checks; writeHeader writes each one into a single byte
 * with Endian.putUnsignedByte.
 */
public void setFileDate(int[] date) {

    if (writable == false) {
        throw new UnsupportedOperationException();
    }
    if (date.length < 3) {
        throw new IllegalArgumentException();
    }
    year = date[0];
    month = date[1];
    day = date[2];
    headerModified = true;

}

/**
 * The code page follows from the id through findCodePage, falling back to file.encoding for an
 * unknown id.
 */
public void setFileLanguageId(int id) {

    if (writable == false || open == false) {
        throw new UnsupportedOperationException();
    }
    fileLanguageId = id;
    fileCodePage = findCodePage(id);
    headerModified = true;

}

/**
 * For an open table, the id and code page in info are reconciled with the file's. If only the id
 * differs, the id is set and the code page is derived from it. If both differ, both are taken
 * verbatim. If only the name differs, the id is derived from the name. For a closed table only
 * byte 29 on disk is patched. Other header values in info are ignored.
 */
public void setHeaderInfo(DbfHeader info) throws IOException {

    if (open == true) {
        if (info.mLanguageId != fileLanguageId) {
            if (info.mCodePage.compareToIgnoreCase(fileCodePage) == 0) {
                setFileLanguageId(info.mLanguageId);
            } else {
                fileLanguageId = info.mLanguageId;
                fileCodePage = info.mCodePage;
                headerModified = true;
            }
        } else if (info.mCodePage.compareToIgnoreCase(fileCodePage) != 0){
                setFileCodePage(info.mCodePage);
        } 
        return;
    }
    writeHeaderCodePage(info);

}

public void putValue(DbfField field, Object value) {

    field.putValue(value);

}

public void putValues(DbfField[] fieldArray, Object[] objPtr) {


    for (int i = 0; i < fieldArray.length; i++) {
        fieldArray[i].putValue(objPtr[i]);
    }

}
/**
 * Positions at the start of record num so the next getRecord() reads it, which is why recNum
 * becomes num - 1.
 */
public int seek(int num) {


    if (num < 1 || num > numRecs) {
        throw new IllegalArgumentException();
    }
    try {
        long bytePos = headerLength + (num - 1) * recSize;
        file.seek(bytePos);
        recNum = num - 1;
        return REC_OK;
    } catch (Exception e) {
        clearBuffer();
        recNum = num - 1;
        return REC_IOERROR;
    }

}

/**
 * Changes only the default used by a later openNew; the code page is looked up from the id.
 */
public void setLanguageId(int id) {
    languageId = id;
    codePage = findCodePage(languageId);
}

/**
 * Rebuilds the header from in-memory state and writes it at offset 0. With pending field changes
 * it covers all descriptors plus the 0x0D terminator, so 3 fields give 32 + 96 + 1 = 129 bytes.
 * Otherwise only the 32-byte fixed part is written and the descriptors on disk stay as they are.
 * headerLength grows to fit but never shrinks, and the file pointer is left just after the written
 * bytes.
 */
private void writeHeader() throws IOException {

    // Write header

    int headerSize;
    if (fieldsModified == true) {
        headerSize = 32 + fieldList.size() * 32 + 1;
    } else {
        headerSize = 32;
    }
    if (headerSize > headerLength) {
        headerLength = (short) headerSize;
    }
    byte[] buffer = new byte[headerSize];
    buffer[0] = version;
    Endian.putUnsignedByte(buffer, 1, year);
    Endian.putUnsignedByte(buffer, 2, month);
    Endian.putUnsignedByte(buffer, 3, day);
    LittleEndian.putInteger(buffer, 4, numRecs);
    LittleEndian.putShort(buffer, 8, headerLength);
    LittleEndian.putShort(buffer, 10, recSize);
    Endian.putUnsignedByte(buffer, 29, fileLanguageId);
    if (fieldsModified == true) {
        int index = 32 ;
        for (int i = 0; i < fieldList.size(); i++) {
            byte[] record = ((DbfField) fieldList.get(i) ).toBytes(fileCodePage);
            System.arraycopy(record, 0, buffer, index, 32);
            index += 32;            
        }
        // Terminate header with CR
        buffer[index] = (byte) 0x0D ;
    }
    file.seek(0);
    file.write( buffer );
    recNum = 0;
    fieldsModified = false;

}

/**
 * Opens the closed file directly and rewrites only its first 32 bytes with a new language id byte.
 * The new id is the one in header when it differs from the file's; otherwise it is the id found
 * for header's code page when that name differs; otherwise the id is unchanged. The locals
 * languageId and codePage shadow the members.
 */
private void writeHeaderCodePage(DbfHeader header) throws IOException, FileNotFoundException {

    
    byte[] recBuffer = new byte[32];
    file = new RandomAccessFile(fileName, "rw");
    // Read first 32 bytes
    file.readFully(recBuffer);
    int languageId = Endian.getUnsignedByte(recBuffer, 29);
    String codePage = findCodePage(languageId);
    int newId;
    if (header.mLanguageId != languageId) {
        newId = header.mLanguageId;
    } else if (codePage.compareToIgnoreCase(header.mCodePage) != 0) {
        newId = findLanguageId(header.mCodePage);
    } else {
        newId = languageId;
    }
    file.seek(0);
    Endian.putUnsignedByte(recBuffer, 29, newId);
    file.write(recBuffer);
    file.close();
    file = null;

}
}
