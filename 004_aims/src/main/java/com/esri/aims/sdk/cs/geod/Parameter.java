package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

/** 
 * Mixin interface for projection parameters.
 */
public interface Parameter extends PEObject, GeodeticObject, NamedObject {
/**
 * create a component to edit this parameter
 * @param info an info object for the component
 * @return specific component 
 * @throws InvalidDataException if the component cannot be created
 */
	public JComponent createComponent(GeoDialogInfo info) throws InvalidDataException;
	
/**
 * use this method to get a UI-appropriate value (e.g., distance) as a string 
 * @param o the value to convert
 * @param from the unit for o
 * @param to the unit wanted
 * @throws InvalidDataException
 */
	public String convertFrom(Object o, Unit from, Unit to) throws InvalidDataException;
	
/**
 * use this method to get a double value from a string (e.g., for distance) in from to distance in to.
 * @param value a value in from to convert to to.
 * @param from the unit for the number
 * @param to the unit for the answer
 * @throws InvalidDataException if <code>value</code> cannot be converted
 * @return double the number, in <code>to</code> units.
 */
	public double convertDouble(String value, Unit from, Unit to) throws InvalidDataException;
	
	
/**
 * use this method to get a value (e.g., distance) from a string in from to distance in to 
 * @param value a value in from to convert to to.
 * @param from the unit for the number
 * @param to the unit for the answer
 * @throws InvalidDataException if <code>value</code> cannot be converted
 * @return Object the value of the number, in <code>to</code> units.
 */	
	public Object convert(String value, Unit from, Unit to) throws InvalidDataException;
}
