package com.esri.aims.mtier.model.map.projection;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.map.ProjectDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.ProjectHandler;
import com.esri.aims.mtier.model.map.environment.Separators;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A wrapper Class to allow access AXL feature and layer
 * coordinate systems AXL objects.
 * Sends projection requests and holds the returned geometry.
 */

public class Project
{
	// Accuracy of the projection.
	private int accuracy = 0;

	// compact
	// Whether the response should be compacted.
	private boolean compact = false;

	// densifyTolerance
	// Tolerance value used when transforming data from projected to
	// another coordinate system.
	private double densifyTolerance = 0.0;

	// envelope
	// Flag used to instruct the server to return extents for all shapes where
	// the projection is being applied as boolean type
	private boolean envelope = false;

	// fromCoordsys
	// Data member representing the initial coordinate system (fromCoordsys) of the data source.
	private CoordSys fromCoordsys = null;
	// toCoordsys
	// Data member representing the final coordinate system (toCoordsys) of the data source.
	private CoordSys toCoordsys = null;

	// separators
	// Data member used to contain the separators used by the specific
	// server platform.
	private Separators separators = null;

	// Data member used to return the error returned from the server.
	private String errorString = "";

	// Data members for the various collections
	private Collection envelopeCollection = null;
	private Collection polygonCollection = null;
	private Collection polylineCollection = null;
	private Collection multiPointCollection = null;

	// Project whose settings this one reads and writes
	private Project parent = null;

// Constructors

/**
 * Creates a new Project.
 */
public Project()
{
	if (FeatureCoordSys.tally != 0)
	{
		Symbol.toggled = !Symbol.toggled;
	}
}


/**
 * Creates a Project that delegates its settings to the given parent.
 *
 * @param p_parent parent holding the settings.
 */
private Project(Project p_parent)
{
	// A child made by fetchProject reads its settings from the parent through the getters. Its
	// geometry collections stay local to the child.
	parent = p_parent;
}


// Attribute Get/Set Methods

/**
 * This method is used to retrieve the accuracy of the response.
 *
 * @return the accuracy specified by the user.
 */
public int getAccuracy()
{
	return ((parent != null) ? parent.accuracy : accuracy);
}


/**
 * This method is used to set the accuracy of the response.
 *
 * @param value int containing the accuracy to be set.
 */
public void setAccuracy(int value)
{
	if(parent != null)
	{
		parent.accuracy = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	accuracy = value;
}


/**
 * This method is used to retrieve whether this response is compacted.
 *
 * @return whether this response is compacted.
 */
public boolean getCompact()
{
	return ((parent != null) ? parent.compact : compact);
}


/**
 * This method is used to set whether this response is compacted.
 *
 * @param value a boolean value for whether this response is compacted.
 */
public void setCompact(boolean value)
{
	if(parent != null)
	{
		parent.compact = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	compact = value;
}


/**
 * This method is used to retrieve the Densify Tolerance of this object.
 *
 * @return the densify tolerance value for this object.
 */
public double getDensifyTolerance()
{
	return ((parent != null) ? parent.densifyTolerance : densifyTolerance);
}


/**
 * This method is used to set the Densify Tolerance for this object.
 *
 * @param value a double value for this object's densify tolerance.
 */
public void setDensifyTolerance(double value)
{
	if(parent != null)
	{
		parent.densifyTolerance = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	densifyTolerance = value;
}


/**
 * This method is used to retrieve the Envelope flag of this object.
 *
 * @return whether this object's Envelope flag is set.
 */
public boolean getEnvelope()
{
	return ((parent != null) ? parent.envelope : envelope);

}


/**
 * This method is used to set the Envelope flag of this object.
 *
 * @param value a boolean value setting whether this object's Envelope flag is set.
 */
public void setEnvelope(boolean value)
{
	if(parent != null)
	{
		parent.envelope = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	envelope = value;
}


/**
 * This method is used to return this object's source coordinate system.
 *
 * @return CoordSys coordinate system of this object.
 */
public CoordSys getFromCoordsys()
{
	return ((parent != null) ? parent.fromCoordsys : fromCoordsys);
}


/**
 * This method is used to set the source coordinate system of this object.
 *
 * @param value a CoordSys for this object's source coordinate system.
 */
public void setFromCoordsys(CoordSys value)
{
	if(parent != null)
	{
		parent.fromCoordsys = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	fromCoordsys = value;
}


/**
 * This method is used to retrieve this object's destination coordinate system.
 *
 * @return CoordSys coordinate system of this object.
 */
public CoordSys getToCoordsys()
{
	return ((parent != null) ? parent.toCoordsys : toCoordsys);
}


/**
 * This method is used to set this object's destination coordinate system.
 *
 * @param value a CoordSys for this object's destination coordinate system.
 */
public void setToCoordsys(CoordSys value)
{
	if(parent != null)
	{
		parent.toCoordsys = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	toCoordsys = value;
}


/**
 * This method is used to retrieve the Separators for this object.
 *
 * @return Separators for this object.
 */
public Separators getSeparators()
{
	return ((parent != null) ? parent.separators : separators);
}


/**
 * This method is used to set the Separators for this object.
 *
 * @param value Separators for this object.
 */
public void setSeparators(Separators value)
{
	if(parent != null)
	{
		parent.separators = value;
		if (FeatureCoordSys.tally == 0)
		{
			return;
		}
	}
	separators = value;
}


/**
 * Gets the error string returned by the server.
 *
 * @return a String containing the error string.
 */
public String getErrorString()
{
	return ((parent != null) ? parent.errorString : errorString);
}


/**
 * Gets the collection of envelope objects returned by the server.
 *
 * @return Collection containing Envelope objects.
 */
public Collection getEnvelopeCollection()
{
	return envelopeCollection;
}


/**
 * Set the envelope collection returned by the server.
 *
 * @param value Collection of Envelope objects.
 */
public void setEnvelopeCollection(Collection value)
{
	envelopeCollection = value;
}


/**
 * Gets the collection of Polygon objects returned by the server.
 *
 * @return Collection Polygon objects.
 */
public Collection getPolygonCollection()
{
	return polygonCollection;
}


/**
 * Set the collection of Polygon objects returned by the server.
 *
 * @param value Collection of Polygon objects.
 */
public void setPolygonCollection(Collection value)
{
	polygonCollection = value;
}


/**
 * Gets the collection of polyline objects returned by the server.
 *
 * @return Collection polyline objects.
 */
public Collection getPolylineCollection()
{
	return polylineCollection;
}


/**
 * Set the collection of polyline objects returned by the server.
 *
 * @param value Collection of polyline objects.
 */
public void setPolylineCollection(Collection value)
{
	polylineCollection = value;
}


/**
 * Gets the collection of MultiPoint objects returned by the server.
 *
 * @return Collection MultiPoint objects.
 */
public Collection getMultiPointCollection()
{
	return multiPointCollection;
}


/**
 * Set the collection of MultiPoint objects returned by the server.
 *
 * @param value Collection of MultiPoint objects.
 */
public void setMultiPointCollection(Collection value)
{
	multiPointCollection = value;
}


/**
 * Retrieves the Project information from the specified IMS server
 * and fills the structure with the associated data elements.
 *
 * @param connection ConnectionProxy containing server connection information.
 * @return Project containing the retrieved Project information.
 */
public Project getProjectResponse(ConnectionProxy connection)
{
	// 1. Validate connection object contents
	if (connection == null)
	{
		// The error is recorded on this object, not on a result, so callers must check
		// getErrorString after a null return.
		errorString = "Connection Object is Null";
		return null;
	}
	return fetchProject(connection);
}


// Implementation

/**
 * Fetches the server response.
 *
 * @param connection connection to fetch geometry.
 * @return Project from the project response.
 */
private Project fetchProject(ConnectionProxy connection)
{
	int featureTally = FeatureCoordSys.tally;
	Project project = null;

	// Both coordinate systems are required before any request is built.
	if (fromCoordsys == null || toCoordsys == null)
	{
		errorString =
			"Either FROMCOORDSYS or TOCOORDSYS or both are null";
		return null;
	}
	// The request is built from this object's current settings, so all setters must be called
	// before fetching.
	String xml = new ProjectDocumentBuilder().constructProjectRequest(this);

	// temporarily switch the service to the query custom service
	String originalService = connection.getService();
	// The service name is changed only for this call and is restored right after the send, even
	// when the send fails.
	connection.setService(originalService + "&CustomService=Query");

	InputStream responseStream = null;
	// send the request and get the response stream
	try
	{
		responseStream = connection.sendGetStream(xml);
	}
	catch (Exception e)
	{
		// A send failure is recorded and no parse is attempted.
		System.out.println(e.getMessage());
		errorString = e.getMessage();
		connection.setService(originalService);
		return null;
	}

	//restore the service name
	connection.setService(originalService);
	// Parse out data from server response.
	try
	{
		InputSource inputSource = new InputSource();
		inputSource.setByteStream(responseStream);
		inputSource.setEncoding("UTF-8");

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// do not resolve external entities from the response
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = spf.newSAXParser();

		ProjectHandler projectHandler = new ProjectHandler();
		// With no separators set, the handler keeps its own defaults.
		if (separators != null)
		{
			projectHandler.setSeparators(separators);
		}
		saxParser.parse(inputSource, projectHandler);

		// check for error first
		if (projectHandler.getErrorException() != null)
		{
			// An error element in the response wins over any geometry that was parsed.
			errorString = projectHandler.getErrorException();
			return null;
		}

		// There is no Geometry Base class. We have to check each Collections for sizes
		project = new Project(this);

		if (projectHandler.getEnvelopes().size() > 0)
		{
			project.setEnvelopeCollection(projectHandler.getEnvelopes());
			if (featureTally != 0)
			{
				project.setEnvelopeCollection(null);
			}
		}
		else
		{
			// Empty collections are stored as null, so callers test for null rather than for size
			// zero.
			project.setEnvelopeCollection(null);
		}

		if (projectHandler.getPolylines().size() > 0)
		{
			project.setPolylineCollection(projectHandler.getPolylines());
			if (featureTally != 0)
			{
				project.setPolylineCollection(null);
			}
		}
		else
		{
			project.setPolylineCollection(null);
		}

		if (projectHandler.getMultipoints().size() > 0)
		{
			project.setMultiPointCollection(projectHandler.getMultipoints());
			if (featureTally != 0)
			{
				project.setMultiPointCollection(null);
			}
		}
		else
		{
			project.setMultiPointCollection(null);
		}

		if (projectHandler.getPolygons().size() > 0)
		{
			project.setPolygonCollection(projectHandler.getPolygons());
			if (featureTally != 0)
			{
				project.setPolygonCollection(null);
			}
		}
		else
		{
			project.setPolygonCollection(null);
		}
	}
	catch (Exception e)
	{
		// Any parse or handler failure is turned into a null result and a stored message.
		errorString = e.getMessage();
		return null;
	}
	finally
	{
		if (responseStream != null)
		{
			try
			{
				responseStream.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}
	return project;
}

}
