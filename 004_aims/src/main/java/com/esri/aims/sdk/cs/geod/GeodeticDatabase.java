package com.esri.aims.sdk.cs.geod;

import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * An abstract base class for geodetic databases. Pecular to this class is the introduction
 * of a static factory method called getDatabase(). This method is used by clients as the 
 * primary way of getting a database. In current  there is only one type of database 
 * manager, so this one is only one which is instantiated.
 *
 */
public abstract class GeodeticDatabase
{
    /**
     * This lock guards the lazy creation of the single instance.
     */
    private static Object lock = new Object();
    private static GeodeticDatabaseImpl instance;

    /** Create a row - given a table and primary key value */
    public abstract GeodeticRow getRow(String p_table, String p_value);

    /** Create all the rows given a named table identifier */
    public abstract GeodeticTable getTable(String p_table);

    /** Get the Datum Transformation Schema Table */
    public abstract GeodeticTable getDatumTransformationSchemaTable();
    
    /** Get the Projection Schema Table */
    public abstract GeodeticTable getProjectionSchemaTable();
    
    /** Get the Parameter Schema Table */
    public abstract GeodeticTable getParameterSchemaTable();
    
    /** Get the Ellipsoid Table */
    public abstract GeodeticTable getEllipsoidTable();

    /**
     * Get a CoordinateSystem referenced CoordinateSystem based on given parameters
     * @param p_coordSetName The name of the CoordinateSystemSet table.
     * @param p_geogName     The name of the GeographicCoordinateSystem table.
     * @param p_projName     The name of the Projection table.
     * @param p_unitName     The name of the Unit table.
     */
    public abstract ReferencedCoordinateSystem getCoordinateSystem (String p_coordSetName,
        String p_geogName, String p_projName, String p_unitName);

    /**
     * Get a GeographicCoordinateSystem referenced CoordinateSystem based on given parameters
     *@param p_coordSetName The name of the CoordinateSystemSet table.
     *@param p_geogName     The name of the GeographicCoordinateSystem table.
     *@param p_unitName     The name of the Unit table.
     */
    public abstract ReferencedCoordinateSystem getCoordinateSystem (String p_coordSetName,
        String p_geogName, String p_unitName);

    /**
     * Get a ReferencedDatum  with a given id.
     */
    public abstract ReferencedDatum getReferencedDatum(int p_id);

    /** 
     * Get the ReferencedCoordinateSystem with a particular identifier
     */
    public abstract ReferencedCoordinateSystem getCoordinateSystem(int p_id);

    /** 
     * Get the ReferencedCoordinateSystem with a particular identifier
     */
    public abstract ReferencedCoordinateSystem getCoordinateSystem(String p_name, String p_authority);

    /**
     * Get the set of all coord sets for each category.
     */    
    public abstract CoordinateSystemSetTable getCoordinateSystemSetTable(String p_category);

    /** Create the geographic coordinate system table */
    public abstract GeodeticTable getGeographicCoordinateSystemTable();

    /** Create the angular unit table */
    public abstract GeodeticTable getAngularUnitTable();

    /** Create the linear unit table */
    public abstract GeodeticTable getLinearUnitTable();

    /** Create the datum transformation table */
    public abstract GeodeticTable getDatumTransformationTable();

    /** Create the Referenced Datum Table */
    public abstract GeodeticTable getReferencedDatumTable();

    /** Cerate a the prime meridian table */
    public abstract GeodeticTable getPrimeMeridianTable();

    /** Method to get a tree of possible coord system choices */
    public abstract CategoryTree categoryTree();

    public abstract Enumeration coordSetEnumeration();

    public abstract Enumeration tablesEnumeration();
    
    public abstract Iterator rowIterator(GeodeticTable p_table);
    public abstract Iterator iterator(GeodeticTable p_table);
    
	/** Return the Database instance. */
	public static GeodeticDatabase getDatabase()
	{
	    // Synchronizing here means concurrent first calls create only one database.
	    synchronized (lock)
	    {
	        if (instance == null)
	        {
	            try
	            {
	                Class cls = Class.forName("com.esri.aims.sdk.cs.geod.GeodeticDatabase");
	                // The leading slash makes these resource paths absolute on the classpath
	                // rather than relative to the package.
	                URL url = cls.getResource("/com/esri/aims/resources/sdk/gdb/cat.txt");
	                URL url2 = cls.getResource("/com/esri/aims/resources/sdk/gdb/GeodeticDB.txt");
	                // The database file is passed first and the category file second.
	                instance = new GeodeticDatabaseImpl(url2, url);
	            }
	            catch (Exception l_e)
	            {
	                // On failure the instance stays null: this call returns null and the next call
	                // tries again.
	                l_e.printStackTrace();
	                System.out.println("Geodetic Database Problem");
	            }
	        }
	    }
	    // The result can be null if loading failed.
	    return instance;
	}
	
}
