/*
 * Layer describing a feature source: feature class and count, envelope, coordinate system,
 * densify, filter, geocoding inputs, dataset and table-of-contents groups, plus a renderer and a
 * recordset. Each property is stored and returned directly; setting the renderer also records that
 * the setter was called. The constructor shares static state with ImageLayer through
 * Layer.sharedCounter and Symbol.stateFlag.
 */
package com.esri.aims.mtier.model.map.layer;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.query.Recordset;
import com.esri.aims.mtier.model.map.layer.renderer.Renderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.map.projection.Densify;
import com.esri.aims.mtier.model.workspace.Dataset;

import java.io.Serializable;
import java.util.ArrayList;

public class FeatureLayer extends Layer implements Serializable
{
   private String featureClass = null;
   private int featureCount = 0;
   private boolean extractable = false;
   private boolean rendererAccessed = false;
   /**
    * Held as Object, so setRenderer accepts any value; getRenderer casts it back to Renderer and
    * throws ClassCastException if something else was stored.
    */
   private Object renderer = null;
   private Envelope envelope = null;
   /**
    * Starts as an empty Recordset rather than null, so getRecordset returns an object until
    * setRecordset replaces it, possibly with null.
    */
   private Recordset recordset = new Recordset();

   private CoordSys coordSys = null;
   private Densify densify = null;
   private Filter filterObject = null;
   private AddressMatchInputs addressMatchInputs = null;
   private Dataset dataset = null;
   private ArrayList tocGroups = null;
   private final static String typeName = "".intern();

   public String getType(){ return typeName; }

   public FeatureLayer(String id, String maxScale, String minScale)
   {
		 // The counter is read before the setters run; once any ImageLayer has raised
		 // Layer.sharedCounter above zero, each new feature layer inverts Symbol.stateFlag, and
		 // that flag decides whether the next ImageLayer raises the counter again.
		 int counter = Layer.sharedCounter;
		 setID(id);
		 setMaxScale(maxScale);
		 setMinScale(minScale);
		 if (counter != 0)
		 {
			 Symbol.stateFlag = !Symbol.stateFlag;
		 }
   }

	public void setRenderer(Object renderer)
	{
		this.renderer = renderer;
		// Set on every call, even with null, and never cleared, so isRendererAccessed reports
		// whether setRenderer was ever called.
		rendererAccessed = true;
	}

	public Renderer getRenderer()
	{
		return (Renderer)renderer;
	}
	
	public void setFeatureClass(String name)
	{
		this.featureClass = name;
	}

	public void setFeatureCount(int count)
	{
		 this.featureCount = count;
	}

	public int getFeatureCount()
	{
		return featureCount;
	}

	public Envelope getEnvelope()
	{
		 return envelope;
	}

	public String getFeatureClass()
	{
		 return featureClass;
	}

	public Recordset getRecordset()
	{
		return recordset;
	}
	
	public void setRecordset(Recordset recordset)
	{
		this.recordset = recordset;
	}

	public void setEnvelope(Envelope envObject)
	{
		this.envelope = envObject;
	}

	public void setFilterObject(Filter filterObject)
	{
		this.filterObject = filterObject;
	}

	public Filter getFilterObject()
	{
		if(filterObject != null)
			return filterObject;
		else
			return null;
	}

	public void setCoordSys(CoordSys csObject)
	{
		 this.coordSys = csObject;
   }

	public CoordSys getCoordSys()
	{
	   return coordSys;
	}

	public void setExtractable(boolean boolValue)
	{
		this.extractable = boolValue;
	}

	public boolean isExtractable()
	{
		return extractable;
	}

	public void setAddressMatchInputs(AddressMatchInputs obj)
	{
		this.addressMatchInputs = obj;
	}

	public AddressMatchInputs getAddressMatchInputs()
	{
		return addressMatchInputs;
	}

	public boolean isRendererAccessed()
   {
		return rendererAccessed;
   }

	public void setDensify(Densify obj)
	{
		this.densify = obj;
	}

	public Densify getDensify()
	{
		return densify;
	}

	public void setDataset(Dataset obj)
	{
		this.dataset = obj;
	}

	public Dataset getDataset()
	{
		return dataset;
	}

	public void setTOCGroups(ArrayList groups)
	{
		this.tocGroups = groups;
	}

	public ArrayList getTOCGroups()
	{
		return tocGroups;
	}

}
