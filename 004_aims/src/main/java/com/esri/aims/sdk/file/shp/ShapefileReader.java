package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseGeoDataset;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.FeatureDataset;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.Workspace;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
* Provides read-only access to a Shapefile and its attributes.
* A client can move a read cursor over the entire dataset or a
* subset, and retrieve features and their attributes one by one.
*/

public class ShapefileReader extends BaseGeoDataset implements FeatureDataset {

/**
 * Index 0 is always Field.ShapeField, followed by the .dbf fields in file order.
 */
private BaseFields fields;
private Envelope extent2;
private int featureType;
private String basePath;
private int shapeType;
private ShapeFeatureClass featureClass;
private ShapeFeatureClass[] featureClasses;
private String name;
private Workspace workspace;

static final String SHP_EXTENSION = ".shp";
static final String DBF_EXTENSION = ".dbf";
static final long RECORD_BUFFER_SIZE = 200;
static final double UNDEFINED_VALUE = -1.0E40;
/**
 * Spatial index consulted by selectByEnvelope; it is built last in the constructor.
 */
BackgroundTreeLoader index;

static ShapeRecordReader getShapeReader(ShapefileReader shapefile)
		throws InvalidFeatureTypeException, IOException {
	return shapefile.createShapeReader();
	}

static ShapeFeatureClass getSingleFeatureClass(ShapefileReader shapefile) {
	return shapefile.featureClass;
	}

/**
 * Enables access to an envelope cursor through package scope.
 * @see ShapefileReader#createEnvelopeCursor
 */

static FeatureReaderBase getEnvelopeCursor(ShapefileReader shapeFile, 
		Envelope extent, Fields subFields)
		throws InvalidFeatureTypeException, IOException {
	return shapeFile.createEnvelopeCursor(extent, subFields);
	}

/**
 * Enables access to this method through package scope.
 * @see <code>ShapefileReader.selectByEnvelope</code>
 */

static SelectionSet searchEnvelope(ShapefileReader shapeFile,
		Envelope extent) {
	return shapeFile.selectByEnvelope(extent);
	}

/**
 * Enables access to a selection cursor through package scope.
 * @see ShapefileReader#createSelectionCursor
 */

static FeatureReaderBase getSelectionCursor(ShapefileReader shapeFile, 
		SelectionSet selection, Fields subFields)
		throws InvalidFeatureTypeException, IOException {
	return shapeFile.createSelectionCursor(selection, subFields);
	}

static FeatureReaderBase getAllCursor(ShapefileReader shapefile, 
		Fields subFields)
		throws InvalidFeatureTypeException, IOException {
	return shapefile.createCursor(subFields);
	}

static Workspace getWorkspaceOf(ShapefileReader shapefile) {
	return shapefile.workspace;
	}

static int getFeatureTypeOf(ShapefileReader shapefile) {
	return shapefile.featureType;
	}

/**
 * Returns the <code>Fields</code> of all attributes defined
 * for this dataset, including any geometry attributes.
 */

static BaseFields getFieldsOf(ShapefileReader shapefile) {
	return shapefile.fields;
	}

/**
 * Enables access from all methods of context class.
 * @see ShapefileReader#getExtent
 */

static Envelope getExtentOf(ShapefileReader shapefile) {
	return shapefile.extent2;
	}

/**
 * Each cursor gets its own freshly opened shape reader, so cursors do not share a file position.
 */
private FeatureReaderBase createSelectionCursor(SelectionSet selection,
		Fields subFields)
		throws InvalidFeatureTypeException, IOException {
    // Get the shape geometry reader.
	ShapeRecordReader geometryReader = createShapeReader();

	// Create the cursor object.
	FeatureReaderBase featureIter = new SelectionFeatureReader(this, selection);

	// Initialize the iterator
	featureIter.setShapeReader(geometryReader);
	featureIter.initFields(subFields);
	
	return featureIter;
	}

private FeatureReaderBase createEnvelopeCursor(Envelope extent, Fields subFields)
		throws InvalidFeatureTypeException, IOException {
    // Get the shape geometry reader.
	ShapeRecordReader geometryReader = createShapeReader();
	
	// Create the cursor object.
	FeatureReaderBase featureIter = new EnvelopeFilteredGeometryIterator(this, extent);
	
	// Initialize the iterator
	featureIter.setShapeReader(geometryReader);
	featureIter.initFields(subFields);
	
	return featureIter;
	}

private FeatureReaderBase createCursor(Fields subFields)
		throws InvalidFeatureTypeException, IOException {
    // Get the shape geometry reader.
	ShapeRecordReader geometryReader = createShapeReader();
	
	// Create the cursor object.
	FeatureReaderBase featureIter = new FeatureReaderBase(this, null/*selectionSet*/);
	
	// Initialize the iterator
	featureIter.setShapeReader(geometryReader);
	featureIter.initFields(subFields);
	
	return featureIter;
	}

/**
 * Gets a new shape file reader for the geometry.
 */

private ShapeRecordReader createShapeReader()
		throws InvalidFeatureTypeException, IOException {
	ShapeRecordReader shpFile = null;
	// Only the twelve point, multipoint, polyline and polygon codes are readable. The null shape
	// code 0 and multipatch code 31 throw InvalidFeatureTypeException.
	switch (shapeType) {
		case 1:		// point
			shpFile = new PointShapeReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 21:	// point M
			shpFile = new PointMShapeReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 11:	// point Z
			shpFile = new PointZShapeReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 8:		// multipoint
			shpFile = new MultiPointGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 28:	// multipoint M
			shpFile = new MultiPointMReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 18:	// multipoint Z
			shpFile = new MultiPointZGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 3:		// polyline
			shpFile = new PolylineGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 23:	// polyline M
			shpFile = new PolylineMGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 13:	// polyline Z
			shpFile = new PolylineZGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 5:		// polygon
			shpFile = new PolygonGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 25:	// polygon M
			shpFile = new PolygonMGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		case 15:	// polygon Z
			shpFile = new PolygonZGeometryReader(this,
					getBasePath() + SHP_EXTENSION);
			break;
		default:
			throw new InvalidFeatureTypeException();
	}
	
	// Open the shape reader.
	shpFile.open();
	
	return shpFile;
	}

/**
 * Keys are candidates from the index search; no exact geometry test is made here.
 */
private SelectionSet selectByEnvelope(Envelope extent) {
	// Get a list of candidate shapes.
	Iterator keys = index.search(extent);
	
	SelectionSet resultSet = new BaseSelectionSet(featureClass);
	while (keys.hasNext()) {
		resultSet.add((ShapeRecordKey)keys.next());
		}
	
	// We can now return the candidate set to the caller.
	return resultSet;
	}

/**
 * Returns the base pathname for all files that this object represents
 * (such as Shape or dBase files).
 */

String getBasePath() {
	return basePath;
	}

/**
 * The name of the source the record keys carry: the base path.
 */
String getSourceName() {
	return basePath;
	}

/**
 * Whether features are read through the shared cache; off by default, so they are read from the files.
 */
final CacheMode cacheMode = new CacheMode();

static final class CacheMode {
	private boolean cached;
	boolean isCached() {
		return cached;
	}
}

/**
 * Read errors of this shapefile go to the message centre.
 */
static ErrorHandler getErrorHandler(ShapefileReader shapefile) {
	return new ErrorHandler(shapefile);
}

static final class ErrorHandler {
	private final ShapefileReader source;
	ErrorHandler(ShapefileReader source) {
		this.source = source;
	}
	void handleError(Exception e) {
		MessageCentre.get().log(source, e);
	}
}

/**
 * Returns null unless type matches the one feature type of this dataset.
 */
public FeatureClass getFeatureClass(int type) {
	ShapeFeatureClass entry = null;
	if (type == featureType) {
		entry = featureClass;
		}
	return entry;
	}

/**
 * Returns the one and only feature class that this object represents.
 */

public FeatureClass[] getFeatureClasses() {
	// Slot 0 is refilled on each call and the same array is returned each time, so every caller
	// shares it.
	featureClasses[0] = featureClass;
	return featureClasses;
	}

public String getName() {
	return name;
	}

public Workspace getWorkspace() {
	return workspace;
	}

public Envelope getExtent() {
	return extent2;
	}

public int getFeatureType() {
	return featureType;
	}

public ShapefileReader (Workspace newWorkspace, String folderName,
		String newName)
		throws IOException {
	// File name without extension.
	workspace = newWorkspace;
	// Absolute base path without extension; SHP_EXTENSION and DBF_EXTENSION are appended to it.
	basePath = new File(folderName, newName).getAbsolutePath();
	name = newName;

    // Read the envelope info about this shapefile.
	ShapeRecordReader headerReader =
			new ShapeRecordReader (this, basePath + SHP_EXTENSION);
	// The header reader is used only for header values and the record count. It is closed before
	// the .dbf file is opened.
	headerReader.open();
	
	// Copy some important data for this dataset.
	featureType = headerReader.getGeometryDimension();
	shapeType = headerReader.getFileType();
	extent2 = headerReader.getEnvelope();
	
	// Get the number of shapes.
	int shapeCount = headerReader.getNumRecords();
	
	// No need to read any other shape records.
	headerReader.closeFile();
	
	DbfTableReader tableFile =
			new DbfTableReader(this, basePath + DBF_EXTENSION);

	// Get the fields from the dBase file.
	Fields dbfFields = tableFile.getFields();
	
	// Count the total number of fields, including shape field.
	if (dbfFields != null) {
		int fieldCount = dbfFields.getNumFields();
		// One extra slot for the shape field at index 0; for example, 3 .dbf fields give capacity
		// 4.
		fields = new BaseFields(fieldCount + 1);
		fields.addField(Field.ShapeField);
		fields.addFields(dbfFields);
		}
	else {
		// With no .dbf fields the dataset still has the shape field.
		fields = new BaseFields(1);
		fields.addField(Field.ShapeField);
		}

	// Get the number of records.
	int rowCount = tableFile.getNumRecords();
	
	tableFile.close();
	
	// The shape and attribute files must hold the same number of records.
	if (shapeCount != rowCount) {
		throw new ShapefileAlignmentException(headerReader.getFileName());
		}
	
	// Create and save the feature class object.
	featureClass = new ShapeFeatureClass(this);
	featureClasses = new ShapeFeatureClass[1];
	featureClasses[0] = featureClass;

	// Create the spatial index loader for this reader.
	index = new BackgroundTreeLoader(this, null);
	}
}
