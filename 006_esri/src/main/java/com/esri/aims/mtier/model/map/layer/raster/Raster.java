/*
 * Holds a raster's x and y values and its coordinate system as a plain serializable bean; each
 * setter stores exactly what it is given and each getter returns it.
 */
package com.esri.aims.mtier.model.map.layer.raster;

import com.esri.aims.mtier.model.map.projection.CoordSys;

import java.io.Serializable;

public class Raster implements Serializable {
	
	private double x;
	private double y;
	/**
	 * Stays null until setCoordSys is called.
	 */
	private CoordSys coordSys;
	
	public void setX( double value ){
		x = value;
	}
	public double getX(){
		return x;
	}

	public void setY( double value ){
		y = value;
	}
	public double getY(){
		return y;
	}

	public void setCoordSys( CoordSys coordSys ){
		this.coordSys = coordSys;
	}
	public CoordSys getCoordSys(){
		return coordSys;
	}

}
