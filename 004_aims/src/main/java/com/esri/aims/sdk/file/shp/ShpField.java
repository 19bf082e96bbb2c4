package com.esri.aims.sdk.file.shp;

/**This is the base class for the all geometry models in the shapefile component
*It is a "pure virtual" instead of an interface to provide some common functionalities
*among the whole family.
*This class DOES NOT represent field in a SHP file, which is
*a DBFField.
*This class represents geometry in ShpFile.
*This class is the root for shape construction.
*
*/public abstract class ShpField{
protected ShpFile mOwner;
/**putValue in extension of this class writes a <b>single</b>
shape object to the shapefile.<BR>
*@see ShpFile
*/
public abstract void putValue();
/**getValue reads a shape record from the shapefile.
*@see ShpFile
*/
public abstract void getValue();

/**
 * Starts true; isNull reports this flag.
 */
protected boolean mNullShape =true;
/**
 * Both arrays are {min, max} pairs, and sofar is widened in place. For example, sofar {0, 5} with
 * aux {-2, 3} becomes {-2, 5}.
 */
void expandRange(double[] sofar,double[] aux){
	if(aux[0]<sofar[0]) sofar[0]=aux[0];
	if(aux[1]>sofar[1]) sofar[1]=aux[1];
}
void setOwner(ShpFile com){
	mOwner =com;
}
ShpFile getOwner(){
	return mOwner;
}
/**
 * This method checks if the current ShpField is in a null-shape stage.
 * @return true if it's null.
 */
public boolean isNull(){
	return mNullShape;
}

public ShpField(){
     // Has no owner until setOwner is called.
     mOwner=null;
     }

/**
*<br><p>
*Create a specific shape instance object.
*The type specified by nShapetype determines which instance should be
*created. <BR>The return type is this common baseclass.
*</p>
*
*@param nShapetype the type of shape to be created.
*@return an instance of ShpField class
*@exception IllegalArgumentException if the shape type is not supported.
*/
public static final ShpField create(int nShapetype){
	// Unlike the readers and writers, this also accepts multipatch (31). The null shape code 0 and
	// unknown codes throw IllegalArgumentException.
	ShpField shp = null;
	switch(nShapetype) {
		case 1:		// point
		        shp = new PointShp();
			break;
		case 21:	// point M
		        shp =  new PointMShp();
			break;
		case 11:	// point Z
		        shp =  new PointZShp();
			break;
		case 8:		// multipoint
		        shp = new MultiPointShp();
			break;
		case 28:	// multipoint M
		        shp =  new MultiPointMShp();
			break;
		case 18:	// multipoint Z
		        shp =  new MultiPointZShp();
			break;
		case 3:		// polyline
		        shp = new PolylineShp();
			break;
		case 13:	// polyline Z
		        shp = new PolylineZShp();
			break;
		case 23:	// polyline M
		        shp = new PolylineMShp();
			break;
		case 5:		// polygon
		        shp = new PolygonShp();
			break;
		case 25:	// polygon M
		        shp =  new PolygonMShp();
			break;
		case 15:	// polygon Z
		        shp = new PolygonZShp();
			break;
		case 31:	// multipatch
		        shp =  new MultiPatchShp();
			break;
		default:
			throw new IllegalArgumentException();
	}
	return shp;
}

}
