package com.esri.aims.sdk.file.shp;

import java.io.IOException;

/**
 * The shapefile class binds a DBF (attribute) file and a SHP (shape)
 * file into a single entity called a shapefile. Shapefiles have
 * specific file names. The .DBF file must be named basename.dbf,
 * while the .SHP file must be called basename.shp.
 * 
 */
public class Shapefile {

/**
 * Status codes returned by delRecord, putRecord and getRecord. They differ from the raw codes
 * ShpFile and DbfFile return: 1 for a deleted or marked record, 4 for a record written or read.
 */
public static final int BAD = 0;
public static final int OK = 1;
public static final int DELETED = 2;
private DbfFile dbfFile;
private ShpFile shpFile;
private String baseName;

/**
  * Returns the minimum and maximum M values of all the shapes in
  * the shapefile as a double array. <BR>
  * The first element of the array is the minimum.<BR>
  * The second element is the maximum. <BR>
  * @return An array {M_min, M_max}.
  */
public double[] getFileRangeM() {
	return shpFile.getFileRangeM();
	}

/**
  * Returns the minimum and maximum Z values of all the shapes in
  * the shapefile as a double array. <BR>
  * The first element of the array is the minimum.<BR>
  * The second element is the maximum. <BR>
  * @return An array {Z_min, Z_max}.
  */
public double[] getFileRangeZ() {
	return shpFile.getFileRangeZ();
	}

/**
  * Returns the minimum and maximum Y values of all the shapes in
  * the shapefile as a double array. <BR>
  * The first element of the array is the minimum.<BR>
  * The second element is the maximum. <BR>
  * @return An array {Y_min, Y_max}.
  */
public double[] getFileRangeY() {
	return shpFile.getFileRangeY();
	}

/**
  * Returns the minimum and maximum X values of all the shapes in
  * the shapefile as a double array. <BR>
  * The first element of the array is the minimum.<BR>
  * The second element is the maximum. <BR>
  * @return An array {X_min, X_max}.
  */
public double[] getFileRangeX() {
	return shpFile.getFileRangeX();
	}

/**
  * Returns the integer code for the type of the shapes in the shapefile.
  * <p> Summary of file types: </p>
  * <table><tr><td>Constant </td><td>Description </td><td>Value </td></tr>
  * <tr><td>NULLSHAPE</td><td>Null Shape </td><td align="right">   0</td></tr>
  * <tr><td>POINTSHP</TD><td>Point </td><td align="right">        1</td></tr>
  * <tr><td>POLYLINESHP</TD><td>Polyline </td><td align="right">     3</td></tr>
  * <tr><td>POLYGONSHP</TD><td>Polygon </td><td align="right">       5</td></tr>
  * <tr><td>MULTIPOINTSHP</TD><td>Multipoint </td><td align="right">   8</td></tr>
  * <tr><td>POINTZSHP</TD><td>PointZ </td><td align="right">        11</td></tr>
  * <tr><td>POLYLINEZSHP</TD><td>PolylineZ </td><td align="right">     13</td></tr>
  * <tr><td>POLYGONZSHP</TD><td>PolygonZ </td><td align="right">       15</td></tr>
  * <tr><td>MULTIPOINTZSHP</TD><td>MultipointZ </td><td align="right">   18</td></tr>
  * <tr><td>POINTMSHP</TD><td>PointM </td><td align="right">        21</td></tr>
  * <tr><td>POLYLINEMSHP</TD><td>PolylineM </td><td align="right">     23</td></tr>
  * <tr><td>POLYGONMSHP</TD><td>PolygonM </td><td align="right">       25</td></tr>
  * <tr><td>MULTIPOINTMSHP</TD><td>MultipointM </td><td align="right">   28</td></tr>
  * <tr><td>MULTIPATCHSHP</TD><td>MultiPatch </td><td align="right">    31</td></tr>
  * </table>
  *
  * @return The code(integer) of type of shapes in the shapefile.
  */

public int getFileType() {
	return shpFile.getFileType();
	}
/**
  * Returns the field information for the shape field of the shapefile. <BR>
  *@return an instance of ShpField.These objects intrinsically hold
  *the type information for the shape field of the shapefile.<BR>
  *See ShpField.java for details.
  */

public ShpField getShapeField() {
	return shpFile.getField();
	}

/**
  * Return the ShpFile object that represents the shape file.
  *@return An instance of ShpFile
  */

public ShpFile getShpFile()
{
		return shpFile;
}

/**
  * Returns the attribute fields of the dbf file.<BR>
  *@return an array of DbfFields.<BR>
  *@see DbfField
  */

public DbfField[] getAttributeFields(){
	return dbfFile.getFields();
	}

/**
  * add the attribute fields to a dbf file.
  *@param fields An array of DbfFields to be added.
  *@exception IOException if an I/O error of some sort has occurred.
  *@see DbfField
  */

public void addAttributeFields(DbfField[] fields) throws IOException
{
		dbfFile.addFields(fields);
}

/**
  * add a single attribute field to a dbf file.
  *@param field the DbfField to be added.
  *@exception IOException if an I/O error of some sort has occurred.
  *@see DbfField
  */
public void addAttributeField(DbfField field) throws IOException
{
		dbfFile.addField(field);
}
/**
  * return the <code>DbfFile</code> object for a shapefile.
  *@return an instance of DbfFile that represents dbf file of a shapefile.
  *@see DbfFile
  */
public DbfFile getDbfFile()
{
		return dbfFile;
}

/**
  * Set the language ID for a DBF file.
  *@param languageId International Language ID.
  */

public void setLanguageId(int languageId) {
	dbfFile.setLanguageId(languageId);
	}

/**
  * get the language ID of the dbf file.
  *@return The int code of the language of dbf file.
  */

public int getLanguageId() {
	return dbfFile.getLanguageId();
	}

/**
  * Sets the language ID written to the header of the DBF file.
  *@param fileLanguageId International Language ID.
  */

public void setFileLanguageId(int fileLanguageId) {
	dbfFile.setFileLanguageId(fileLanguageId);
	}

/**
  * get the language ID written to the header of the dbf file.
  *@return The int code of the language of dbf file.
  */
public int getFileLanguageId() {
	return dbfFile.getFileLanguageId();
	}

/**
  *@param codePage Set the code page to read the dbf file.
  *Make sure the code page information is valid.
  */

public void setCodePage(String codePage) {
	dbfFile.setCodePage(codePage);
	}
/**
  *Get the code page ID used for the dbf file.
  *@return the code page ID of the dbf file.
  */

public String getCodePage() {
	return dbfFile.getCodePage();
	}

/**
  * Set the file code page when the shapefile is written.
  *@param fileCodePage the code page to write the dbf file.
  * Make sure the code page information is valid.
  */

public void setFileCodePage(String fileCodePage) {
	dbfFile.setFileCodePage(fileCodePage);
	}
/**
  * Get the file code page used for writting the dbf file.
  *@return the file code page.
  */
public String getFileCodePage() {
	return dbfFile.getFileCodePage();
	}

/**
  * Returns the name of the shapefile, without the extension.
  *@return The name of the shapefile without extension
  */
public String getName() {
	return baseName;
	}
/**
  * The DeleteShape method marks the indicated record as deleted in Shp
  * file and Dbf file.
  * The record to delete is indicate by the iRecord parameter.
  *@param iRecord record ID in shpFile and dbfFile to delete a record
  *@return <code>OK</code> if the requested record has been
  *		successfully marked for deletion in both the Shp file and the Dbf file;
  *		<code>BAD</code> otherwise.
  */
public int delRecord(int iRecord) {
	int bRet;
	// The .dbf record is marked only after the .shp mark returns 1. If the .dbf step fails, the
	// .shp mark is not undone, so BAD can come back with one file already changed.
	bRet = shpFile.delRecord(iRecord);
	if(bRet == 1 ){
		bRet = dbfFile.delRecord(iRecord);
		if( bRet == 1 )
			return OK;
		else
			return BAD;
		} else return BAD;
	}
/**
  *The Reset method reset the the pointer of the Shapefile object
  *to the first record
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void reset() throws IOException{
	// Both cursors go back together; resetting only one would pair shapes with the wrong attribute
	// rows.
	shpFile.reset();
	dbfFile.reset();
	}
/** The PutRecord method writes a shapefile record at a given index position
  * in both the Shp file and the Dbf file.
  *@return OK if both files accepted the record, otherwise BAD.
  *@param iRecord the index of the record to be changed.
  */
public int putRecord(int iRecord){
	int bRet;
	// For putRecord, success is 4, not the 1 that delRecord uses. The .dbf record is written only
	// once the .shp record was accepted.
	bRet = shpFile.putRecord(iRecord);
	if(bRet == 4){
		bRet = dbfFile.putRecord(iRecord);
		if( bRet == 4 )
			return OK;
		else
			return BAD;
		} else return BAD;
	}

/** Similar to its overloading function, PutRecord method writes a shapefile record
  * at the next index position in both the Shp file and the Dbf file.
  *@return OK if both files accepted the record, otherwise BAD.
  *@exception IOException if an I/O error of some sort has occurred.
  */

public int putRecord() throws IOException{
	int bRet;
	// Same order as the indexed form: the .dbf record is written only after the .shp file returned
	// 4.
	bRet = shpFile.putRecord();
	if(bRet == 4){
		bRet = dbfFile.putRecord();

		if( bRet == 4 )
			return OK;
		else
			return BAD;
		} else return BAD;
	}
/**
  * The GetRecNum method returns the current record index.
  *@return the current record index in the shapefile.
  */
public int getRecNum(){
	// The index comes from the .shp cursor only; the .dbf cursor is not consulted.
	return shpFile.getRecNum();
	}

/**
  * The GetNumRecords method returns the number of records present
  * in a given shapefile.
  *@return The number of records in the shapefile.
  */
public int getNumRecs(){
	// The count comes from the .shp file alone; the .dbf record count is not checked here.
	return shpFile.getNumRecs();
	}

/**
  *The GetRecord method reads the shape record following the current record.
  *@return OK if both the .shp and the .dbf record were read,
  *DELETED if both are marked deleted, otherwise BAD.
  */
public int getRecord(){
	int iRetg, iRetd ;
	// Both files are always read, even when the .shp read fails, so the two cursors advance
	// together. A mix such as 4 from .shp and 1 from .dbf gives BAD.
	iRetg = shpFile.getRecord();
	iRetd = dbfFile.getRecord();
	if(iRetg == 4 && iRetd==4) return OK;
	else if (iRetg == 1&& iRetd == 1) return DELETED;
	else return BAD;
	}

/**
  * The GetRecord method reads the indicated record.
  *@return OK if both the .shp and the .dbf record were read,
  *DELETED if both are marked deleted, otherwise BAD.
  *@param iRecord The index of record to read.
  */
public int getRecord(int iRecord){
	int iRetg, iRetd ;
	// Both files are read at iRecord regardless of the first result. Only matching codes give OK
	// or DELETED; any mix gives BAD.
	iRetg = shpFile.getRecord(iRecord);
	iRetd = dbfFile.getRecord(iRecord);
	if(iRetg == 4 && iRetd==4) return OK;
	else if (iRetg == 1&& iRetd == 1) return DELETED;
	else return BAD;
	}
/**
  * The OpenExisting method opens an existing shapefile for
  * reading and writing.
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void openExisting() throws IOException{
	// The .shp file is opened first; if it throws, the .dbf file is never opened.
	shpFile.openExisting();
	dbfFile.openExisting();
	}

/** The openNew method opens a new file of the specified type
  * (and creates it).
  *@param nShapetype should be one of the shape type constants:<BR>
  * (PointShp, PointMShp, PointZShp, MultiPointShp, MultiPointMShp,
  * MultiPointZShp, PolylineShp, PolylineMShp, PolylineZShp, PolygonShp,
  * PolygonMShp, PolygonZShp).
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void openNew(int nShapetype) throws IOException{
	// If the .shp file cannot be created, the .dbf file is not created either.
	shpFile.openNew(nShapetype);
	dbfFile.openNew();
	}

/**
  * The DeleteFile method deletes the shapefile. No additional operations
  * are allowed on the shapefile after it is deleted.
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void deleteFile() throws java.io.IOException{
	// If deleting the .shp file throws, the .dbf file is left in place.
	shpFile.deleteFile();
	dbfFile.deleteFile();
	}

/**
  * The Close method closes the shape file.
  * No additional operations are allowed on the shapefile after it is closed.
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void close() throws java.io.IOException{
	// If closing the .shp file throws, the .dbf file stays open.
	shpFile.close();
	dbfFile.close();
	}
/**
  * open an existing shapefile for read only operation.
  *@exception IOException if an I/O error of some sort has occurred.
  */

public void openReadOnly() throws java.io.IOException{
	// Same order as openExisting: a failure on the .shp file leaves the .dbf file unopened.
	shpFile.openReadOnly();
	dbfFile.openReadOnly();
	}

/**
*
* You can use this method construct a shapefile object.
* The basicName passed to this constructor is suffixed with
* ".shp" and ".dbf" to name the two files of the shapefile.
*
*@param basicName a String that specifies the complete pathname and the base name.
*The basicName passed to this constructor cannot have any suffix!
*For example: for "abc.shp","abc.dbf" in "C:\\test" folder
*the Basic Name string should be "C:\\test\\abc"
*/
public Shapefile(String basicName) {
	// basicName must carry no extension: "C:\\test\\abc" yields "C:\\test\\abc.dbf" and
	// "C:\\test\\abc.shp". An extension already present would be kept, as in "abc.shp.dbf".
	baseName = new String(basicName);
	String dbfName = baseName.concat(".dbf");
	dbfFile = new DbfFile(dbfName);
	String shpName = baseName.concat(".shp");
	shpFile = new ShpFile(shpName);
	}
}
