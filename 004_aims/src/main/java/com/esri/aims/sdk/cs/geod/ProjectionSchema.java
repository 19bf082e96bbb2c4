/*
 * Describes a projection type: its PE name, the ordered Parameter schemas for its values, and an
 * exemplar Projection that creates instances. A database row provides all three, and useSchema
 * hands rows or parameter strings to the exemplar's createObject. getPEString turns converted
 * parameter values back into PARAMETER entries followed by a unit.
 */
package com.esri.aims.sdk.cs.geod;

public class ProjectionSchema extends BaseNamedGeodeticObject
{
    protected String _peName;
    protected Projection _object;
    protected Parameter[] _parameterSchemas;

    public Parameter getParameterSchema(int index)
    {
      return _parameterSchemas[index];  
    }
    
    public int getNumberOfParameters() {
        return _parameterSchemas.length;        
    }

    public Object[] convert(GeodeticRow row, int index, Unit aUnit, Unit sUnit) throws InvalidDataException
    {
        // Parameter i reads row column index+i, so the row must hold at least index plus the
        // parameter count columns.
        Object[] converted = new Object[_parameterSchemas.length];
        for (int i = 0; i < _parameterSchemas.length; ++i) {
            converted[i] = _parameterSchemas[i].convert(row.getColumn(index+i), aUnit, sUnit);
        }
        return converted;
    }

    public Object convert(String value, int index, Unit aUnit, Unit sUnit) throws InvalidDataException
    {
        return _parameterSchemas[index].convert(value, aUnit, sUnit);
    }

    public double convertDouble(String value,int index, Unit unit, Unit sUnit)
    		throws InvalidDataException {
    	return _parameterSchemas[index].convertDouble(value, unit, sUnit);
    }
    
    public GeodeticObject createObject(GeodeticRow row, int linearColumn)
                                                   throws InvalidRowDataException
    {
      return new ProjectionSchema(row);
    }

    /**
     * The exemplar acts as a prototype: its createObject builds a new projection of the same class
     * bound to this schema.
     */
    public GeodeticObject useSchema(Unit aUnit, Unit sUnit, String[] object, int optional)
                                              throws InvalidDataException
    {
      return _object.createObject(aUnit, sUnit, object, optional); 
    }
    
    public GeodeticObject useSchema(GeodeticRow row, int index)
    throws InvalidRowDataException {
     return _object.createObject(row, index);
    }

    /**
     * Columns 3 and 4 hold the PE name and a class expression, and columns 5 onward name
     * parameters; a 9-column row yields 4 parameter schemas.
     */
    public ProjectionSchema(GeodeticRow row) throws InvalidRowDataException
    {
        super(row, 0);         
        if (row.getLength() <= 4) { 
            throw(new InvalidRowDataException(row));
        }
        _parameterSchemas = new Parameter[row.getLength() - 5];        
        _peName = row.getColumn(3);        
        String expression = row.getColumn(4);
        if (expression == null) { 
            _object = null;
        }
        try {
            // The instantiated projection is told its factory so that its own createObject calls
            // can find this schema.
            _object = (Projection)Utilities.getObject(expression);
            _object.setFactory(this);
        }
        catch (Exception e) {
            _object = null;
        }
        for (int i = 5;(i < row.getLength()); ++i)
        {
           _parameterSchemas[i - 5] = (Parameter)(row.getDatabase().getParameterSchemaTable().getObject(row.getColumn(i)));
        }   
        // If the class could not be made, a GenericProjection bound to this schema takes its
        // place.
        if (_object == null) { _object = new GenericProjection(this);}        
    }
    
    /**
     * Emits ,PARAMETER["name",value] for each non-unit parameter, then the linear unit if LUNIT
     * appears, otherwise the angular unit if AUNIT appears. It returns null when neither appears,
     * a name has no PE string or a conversion fails. The loop indexes both arrays by the values'
     * length.
     */
    public String getPEString(Unit aUnit, Unit sUnit, Object[] parameters)
    {
        StringBuffer buffer = new StringBuffer();                
        int lUnitIndex = -1;
        int aUnitIndex = -1;
        for (int i = 0; i < parameters.length; i++) {
          if ((_parameterSchemas[i].getName()).equals("LUNIT")) {
            lUnitIndex = i; 
          }
          else if ((_parameterSchemas[i].getName()).equals("AUNIT")) {
            aUnitIndex = i;
          }
          else {
            buffer.append(",PARAMETER[\"");
            String s = _parameterSchemas[i].getPEString();
            if (s == null) { 
                return null;
            }
            buffer.append(s);
            buffer.append("\",");
            try {
                s = _parameterSchemas[i].convertFrom(parameters[i], aUnit, sUnit);
            }
            catch (Exception e) {
                return null;
            }
            buffer.append(s);
            buffer.append("]");
          }
        }
        // LUNIT wins when both unit parameters are present, and its string comes from sUnit.
        if (lUnitIndex != -1) {
          buffer.append(",");
          buffer.append(sUnit.getPEString());
        }
        else if (aUnitIndex != -1) {
          String s = aUnit.getPEString();
          if(s == null) {return null;}
          buffer.append(",");
          buffer.append(s);
        }
        else 
        {return null;}
        
        return buffer.toString();
    }
    
    public String getPEProjectionName()
    {
      return new String (_peName);  
    }

    public Projection getExemplar()
    {
      return _object;  
    }
    
    /**
     * Leaves the parameter schemas and exemplar null; only the PE name is set, to an empty string.
     */
    ProjectionSchema() {
        this._peName = new String("");
    }
}
