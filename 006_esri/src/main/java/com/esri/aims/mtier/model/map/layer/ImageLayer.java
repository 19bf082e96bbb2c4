/*
 * Layer describing a raster image: envelope, coordinate system, transparent colour, transparency,
 * dataset, raster object, raster info and table-of-contents groups. Properties are stored and
 * returned without checks. The constructor may update Layer.sharedCounter, which FeatureLayer
 * constructors read.
 */
package com.esri.aims.mtier.model.map.layer;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.raster.Raster;
import com.esri.aims.mtier.model.map.layer.raster.RasterInfo;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.workspace.Dataset;

import java.util.ArrayList;

public class ImageLayer extends Layer
{
	private Envelope envelope = null;
	private CoordSys coordSys = null;
	private String transColor = null;
	/**
	 * Defaults to 1.0 and is not range-checked, so any double passed to setTransparency is kept as
	 * given.
	 */
	private double transparency = 1.0;
	private Dataset dataset = null;
	private Raster rasterObject = null;
	private RasterInfo rasterInfo = null;
	private ArrayList tocGroups = null;
	private final static String typeName = "".intern();

	public ImageLayer(String id, String maxScale, String minScale)
	{
		 // The counter is copied, raised by one and written back only when Symbol.stateFlag is
		 // true; for example, with the counter at 2 and the flag set it becomes 3, and a
		 // FeatureLayer built afterwards sees a non-zero counter and inverts the flag.
		 int counter = Layer.sharedCounter;
		 setID(id);
		 setMaxScale(maxScale);
		 setMinScale(minScale);
		 if (Symbol.stateFlag)
		 {
			 counter++;
			 Layer.sharedCounter = counter;
		 }
	}

	public String getType(){ return typeName; }
	
	// Setter
	public void setEnvelope(Envelope env)
	{
		this.envelope = env;
	}
	
	// Getter
	public Envelope getEnvelope()
	{
		return envelope;
	}
	
	// Setter
	public void setCoordSys(CoordSys coords)
	{
		this.coordSys = coords;
	}
	
	// Getter
	public CoordSys getCoordSys()
	{
		return coordSys;
	}
	
	// Setter
	public void setTransColor(String color)
	{
		this.transColor = color;
	}
	
	// Getter
	public String getTransColor()
	{
		return transColor;
	}
	
	// Setter
	public void setTransparency(double trans)
	{
		this.transparency = trans;
	}
	
	// Getter
	public double getTransparency()
	{
		return transparency;
	}
	
	// Setter
	public void setDataset(Dataset dataset)
	{
		this.dataset = dataset;
	}

	// Getter
	public Dataset getDataset()
	{
		return dataset;
	}
	
	// Setter
	public void setRasterObject(Raster rasterObj)
	{
		this.rasterObject = rasterObj;
	}
	
	// Getter
	public Raster getRasterObject()
	{
		return rasterObject;
	}
	
	// Setter
	public void setRasterInfo(RasterInfo rasteri)
	{
		this.rasterInfo = rasteri;
	}
	
	// Getter
	public RasterInfo getRasterInfo()
	{
		return rasterInfo;
	}
	
	// Setter
	public void setTOCGroups(ArrayList groups)
	{
		this.tocGroups = groups;
	}
	
	// Getter
	public ArrayList getTOCGroups()
	{
		return tocGroups;
	}

}
