package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.FeatureLayer;

import java.io.File;
import java.io.IOException;

/**
 * The <code>ShapefileWriter</code> class accepts a set
 * of <code>Feature</code> objects and writes them out to a
 * new Shapefile (a set of a SHP and DBF file, with a common base name).
 */

public class ShapefileWriter {

private ShpFile shpFile;
private DbfFile dbfFile;
private GeometryWriter shapeWriter;
private DbfField[] attributeFields;
private Object nullValue;
private boolean useAutoId;
private long nextId;
private DbfField idField;
static final String DBF_EXTENSION = ".dbf";
static final String SHP_EXTENSION = ".shp";

private String fileEncoding = System.getProperty("file.encoding");

static ShpFile getShpFile(ShapefileWriter shapefile) {
	return shapefile.shpFile;
	}

/**
 * Maps feature types 0, 1, 2 to shapefile types 1, 3, 5; only the plain 2D types are produced. Any
 * other type throws RuntimeException.
 */
public static int guessShapefileType(FeatureClass featureClass) {
	int shapefileType = 0;
	
	switch (featureClass.getFeatureType()) {
		case 0:		// point features
			shapefileType = 1;
			break;
		case 1:		// polyline features
			shapefileType = 3;
			break;
		case 2:		// polygon features
			shapefileType = 5;
			break;
		default:
			throw new RuntimeException();
		}
	
	return shapefileType;
	}

public static void writeFeatureLayer(FeatureLayer featureLayer,
		String folderName, String fileName, int featureType)
		throws ShpException, IOException {
	// Create a shapefile to write.
	ShapefileWriter shapefileWriter = null;
	Envelope extent = featureLayer.getExtent();
	
	// Create a cursor.
	Fields fields = featureLayer.getFeatureClass().getFields();
	BaseSpatialFilter filter = new BaseSpatialFilter();
	filter.setGeometry(extent);
	filter.setSpatialRelation(0);
	filter.setSubFields(fields);
	// The cursor is created before any file exists, so a failing search leaves nothing on disk.
	Cursor cursor = featureLayer.search(filter);
	
	// Create the proper shape file type;
	int shapefileType;
	// Same mapping as guessShapefileType, but an unknown type throws IllegalArgumentException
	// here.
	switch (featureType) {
		case 0:		// point features
			shapefileType = 1;
			break;
		case 1:		// polyline features
			shapefileType = 3;
			break;
		case 2:		// polygon features
			shapefileType = 5;
			break;
		default:
			throw new IllegalArgumentException();
		}
	
	boolean closed = false;
	// Try to write the features to a shapefile and remove the
	// shapefile if we get an unchecked exception.
	try {
	
		// Create the shapefile with the appropriate shape field
		// information and all of the attributes of the BaseFields.
		shapefileWriter = new ShapefileWriter(folderName, fileName,
				shapefileType);
		shapefileWriter.setFields(fields, true);
		
		// Write a new record for each feature in the cursor.
		while (cursor.hasMore()) {
			shapefileWriter.addFeature((BaseFeature)cursor.next());
			}
		
		// Just to make sure we have
		// completely written both files.
		closed = true;
		shapefileWriter.close();
		}
		
	// Catch any unchecked exceptions that may have occurred.
	catch (RuntimeException rtEx) {
		// Deletion runs only for unchecked exceptions; an IOException or ShpException propagates
		// with the partly written files closed but left in place.
		if (shapefileWriter != null) {
			
			// Always close, even if we need to delete.
			closed = true;
			shapefileWriter.close();
			
			// Delete the file because it's broken.
			shapefileWriter.deleteFiles();
			}
	
		// Rethrow the original exception.
		throw rtEx;
		}
	finally {
		// Close the files if a checked exception ended the write.
		if (!closed && shapefileWriter != null) {
			shapefileWriter.close();
			}
		}
	}

public String getCodePage() {
	return dbfFile.getFileCodePage();
	}

public void setCodePage(String codePageID) {
	dbfFile.setFileCodePage(codePageID);
	}

public void close() throws IOException {
	shpFile.close();
	dbfFile.close();
	}

/**
 * Index m of attributeFields matches feature.getValue(m). Shape-field slots are null and skipped.
 * A null value is written as nullValue.
 */
private void writeAttributes(Feature feature) throws ShpException {
	// Loop through the fields added to the feature class
	// and insert the attribute value.
	for (int m = 0; m < attributeFields.length; m++) {
		if (attributeFields[m] != null) {
			Object value = feature.getValue(m);
			if (value == null) {
				attributeFields[m].putValue(nullValue);
				}
			else {
				attributeFields[m].putValue(value);
				}
			}
		}
	
	// If we need to, write an automatically generated ID.
	if (useAutoId) {
		// Generated IDs run 1, 2, 3 in the order features are added.
		Long autoId = new Long(nextId);
		idField.putValue(autoId);
		nextId = nextId + 1;
		}
	}

private void deleteFiles() throws IOException {
	
	// Just to make sure we actually delete both files.
	shpFile.deleteFile();
	dbfFile.deleteFile();
	}

/**
 * The .shp record is written before the attributes. If writeAttributes throws, the .shp file holds
 * one more record than the .dbf file.
 */
public void addFeature(Feature feature) throws IOException, ShpException {
	
	// Write out the shape geometry first.
	shapeWriter.write(feature.getGeometry());
	
	// End the shape in the Shape file.
	shpFile.putRecord();
	
	// Write out the attributes that are valid for this feature.
	writeAttributes(feature);
	
	// Put the record for the dBase file.
	dbfFile.putRecord();
	}

/**
 * Result is at most 10 characters when the count fits sequenceWidth. For example, ("population",
 * 2, 2) gives "populat_02", and ("name", 1, 2) gives "name_01".
 */
private String buildUniqueName(String originalName, int sequenceCount, int sequenceWidth) {
	StringBuffer zeros = new StringBuffer();
	
	zeros.append(sequenceCount);
	
	// Zero pad the sequence count to the proper length.
	while (zeros.length() < sequenceWidth) {
		zeros.insert(0, "0");
		}
	
	// Prepend an underscore to the zeros.
	zeros.insert(0, "_");
	
	// Append the zero padded sequence count to the base name,
	// (base name truncated to leave room for the sequence count).
	StringBuffer workingName;
	if (originalName.length() + 1 + sequenceWidth > 10) {
		workingName = new StringBuffer(originalName.substring(0,
				10 - zeros.length()));
		}
	else {
		workingName = new StringBuffer(originalName);
		}
	workingName.append(zeros);
	
	return workingName.toString();
	}

public void setFields(Fields fields, boolean fixBadFieldNames)
		throws IOException {
	/*
	 * Set up the attribute fields.
	 */
	// Create an array to hold the attribute fields.
	int fieldCount = fields.getNumFields();
	// Sized to every field, shape fields included, so slots line up with feature value indexes;
	// shape slots stay null.
	attributeFields = new DbfField[fieldCount];
	
	// We will convert the field names to the appropriate type.
	for (int m = 0; m < fieldCount; m++) {
		Field baseField = fields.getField(m);
		
		// Skip shape fields.
		if (false == baseField.isShape()) {
			
			// Try to create the requested field.
			try {
				attributeFields[m] = DbfField.create(baseField.getName(),
						baseField.getType(), baseField.getDisplaySize(),
						baseField.getPrecision());
				
				// We don't have to manufacture an ID field because we got
				// at least this one.
				useAutoId = false;
				}
				
				// Catch any field name format exceptions and
				// process them appropriately.
				catch (RuntimeException rtEx) {
					
					// This is probably an error.
					if (false == rtEx instanceof DbfFieldNameException) {
						// Only a DbfFieldNameException is recoverable, and only when
						// fixBadFieldNames is true.
						throw rtEx;
						}
					
					// If the fix flag is false, however, then we rethrow
					// the exception.
					if (false == fixBadFieldNames) {
						throw rtEx;
						}
					
					// We have to fix the name.
					String fieldName = baseField.getName();
					// Retries with the first 10 characters of the name.
					attributeFields[m] = DbfField.create(
							fieldName.substring(0, 10),
							baseField.getType(),
							baseField.getDisplaySize(),
							baseField.getPrecision());
					useAutoId = false;
					}
			
			// Limit the width of numeric fields with a display size
			// larger than 19 to 19.
			
			if (attributeFields[m] instanceof DbfNumericField) {
				// Numeric fields wider than 19 are capped at 19, e.g. a display size of 25 becomes
				// width 19.
				if (baseField.getDisplaySize() > 19) {
					attributeFields[m].setWidth(19);
					}
				}
			}
		}
	
	// Set up the DBF file so that all field names that are the same
	// but in different case are all unique.

	// How many digits would be required to append
	// a sequence number to a long field name?
	// Start by guessing that number to be two.
	int sequenceWidth = 2;

	// If the number of fields shows that we will need
	// more than two digits, then we need more width.
	if (fieldCount >= 100) {
		// With 100 or more fields the suffix gets three digits, e.g. "_001" instead of "_01".
		sequenceWidth += 1;
		}

	// Note: The above logic does not consider the case where
	// there are over 1000 fields!
	for (int m = 0; m < fieldCount - 1; m++) {
		if (attributeFields[m] != null) {
			
			// Track how many of this name we have found.
			int sequenceCount = 2;
			String workingName = attributeFields[m].getName();
			
			// This flag allows us to rename once when we find our first
			// change.
			boolean changedOnce = false;
			
			// Check for a match with all other fields.
			for (int n = m + 1; n < fieldCount; n++) {
				if (attributeFields[n] != null) {
					// We have a match!
					if (workingName.compareToIgnoreCase(attributeFields[n].getName()) == 0) {
						
						// Make up a new name.
						String newName =
								buildUniqueName(workingName, sequenceCount++,
								sequenceWidth);
						
						// Set the new name;
						attributeFields[n].setName(newName);
						
						// Do we need to make a name for m as well?
						if (!changedOnce) {
							String newBasicName = buildUniqueName(workingName,
									1, sequenceWidth);
							attributeFields[m].setName(newBasicName);
							changedOnce = true;
							}
						}
					}
				}
			}
		}
	
	// Add the 'clean' fields to the dBase file.
	for (int m = 0; m < fieldCount; m++) {
		if (attributeFields[m] != null) {
			// Fields are added in feature order with null slots skipped, so the .dbf column order
			// follows the source fields.
			dbfFile.addField(attributeFields[m]);
			}
		}
	
	// Add an id field if we have to.
	if (useAutoId) {
		// Added only when no attribute field was created, so "ID" cannot clash with another
		// column. It is always the last column.
		idField = DbfField.create("ID", 2, 10, 0);
		dbfFile.addField(idField);

		// The generated IDs start at 1.
		nextId = 1;
		}
	}

/**
 * The .shp file is opened before the .dbf file, and both before the type switch. An unsupported
 * shapeType throws after both files are closed again.
 */
public ShapefileWriter(String baseFolder, String baseName, int shapeType)
		throws ShpException, IOException {
	// Get the exact path for the shp file name.
	String fileBaseName = new File(baseFolder, baseName).getPath();
	
	// First create the shp file.
	shpFile = new ShpFile(fileBaseName.concat(ShapefileReader.SHP_EXTENSION));
	
	// Create a mode that set up for writing.
	shpFile.openNew(shapeType);
	
	boolean dbfOpened = false;
	try {
		// Now create the dBase file.
		dbfFile = new DbfFile(fileBaseName.concat(ShapefileReader.DBF_EXTENSION));
	
	// Create a mode that set up for writing.
		dbfFile.openNew();
		dbfOpened = true;
		}
	finally {
		if (!dbfOpened) {
			shpFile.close();
			}
		}
	
	// Don't do anything else here until the fields are set.
	// Now we want to create the GeometryWriter.
	switch (shapeType) {
		// The M and Z variants share the writer of their base geometry.
		case 1:		// point
		case 21:	// point M
		case 11:	// point Z
			shapeWriter = new PointGeometryWriter(this);
			break;
		case 3:		// polyline
		case 23:	// polyline M
		case 13:	// polyline Z
			shapeWriter = new PolylineGeometryWriter(this);
			break;
		case 5:		// polygon
		case 25:	// polygon M
		case 15:	// polygon Z
			shapeWriter = new PolygonGeometryWriter(this);
			break;
		case 8:		// multipoint
		case 28:	// multipoint M
		case 18:	// multipoint Z
			shapeWriter = new MultiPointGeometryWriter(this);
			break;
		default:
			close();
			throw new ShpException();
	}
	
	// Set up so we can handle null values in
	// attibute fields.
	nullValue = new DbfNullValue();
	
	// Only use auto ID when we definitely have to.
	useAutoId = true;
	
	// So it starts at zero, but the first actual value will be 1.
	nextId = 0;
	idField = null;
	}
}
