/*
 * Checks the spinner's text field when it loses focus. Trimmed text that parses as an integer
 * within the spinner's minimum and maximum, both inclusive, becomes the new value. Any other text
 * is replaced by the current value.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**@invisible*/
class SpinnerFocusListener implements FocusListener
{

    private final Spinner spinner;

    public void focusLost( FocusEvent e )
    {
        // validate textfield text when lose focus
        try
        {
            final Integer inputted_val = new Integer(
                    Integer.parseInt( spinner.textField.getText( ).trim( ) ) );

            // For example, with limits 0 and 10, " 7 " sets 7, while "12" or "abc" puts back the
            // text of the current value.
            if ( ( inputted_val.intValue( ) >= spinner.getMinimumValue( ) ) &&
                 ( inputted_val.intValue( ) <= spinner.getMaximumValue( ) ) )
            {
                spinner.setValue( inputted_val );
            }
            else
            {
                // return to valid number as String
                spinner.textField.setText( String.valueOf( spinner.getIntValue( ) ) );
            }
        }
        catch ( NumberFormatException nfe )
        {
            spinner.textField.setText( String.valueOf( spinner.getIntValue( ) ) );
        }

    }

    public void focusGained( FocusEvent e )
    {
    }


    SpinnerFocusListener( Spinner spinner )
    {
        this.spinner = spinner;
    }


}
