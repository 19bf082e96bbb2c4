package com.esri.aims.sdk.data.query;

import java.util.EventObject;

/**
 * This class contains the event used to tell a numeric field listener
 * whether a numeric field is present.
 *
 * @see NumericFieldListener
 */

public class NumericFieldEvent
    extends EventObject
{

    /**
     * Indicates if a numeric field is present.
     *
     * @return true if a numeric field is present, false if not.
     */
    
    public boolean hasNumericField()
    {
	return numericField;
    }

    /**
     * The constructor for the NumericFieldEvent class.
     *
     * @param  source   The source of the event.
     * @param  numericField	true if a numeric field is present, false if not.
     */

    public NumericFieldEvent( Object source, boolean numericField )
    {
	super( source );

	this.numericField = numericField;
    }

    /**
     * The constructor always overwrites this initial value.
     */
    private boolean numericField = false;
  
}
