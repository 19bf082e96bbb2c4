/*
 * Builds a Swing panel holding one label and one input component per parameter of a projection
 * schema, then turns the user's entries back into a projection. Each component yields a string: a
 * combo box gives its selected object's name, and a text field gives its text after numeric
 * validation. The strings form a GeodeticRow, which the schema turns into a Projection. The unit
 * getters read the combo boxes at slots 0 and 1.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.util.Resource;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProjectionParameterEntryPanel extends JPanel implements GeoDialogInfo
{
  private boolean modified;
  private JComponent[] parameterComponents;
  private  LinearUnit linearUnit;
  private AngularUnit angularUnit;
  private Projection projection;
  private ProjectionSchema schema;
  private MessageListener messageListener;
  private JTextField[] parameterFields;

    /**
     * Both checks ask the schema's exemplar projection, so they reflect the projection type, not
     * the values entered.
     */
    public boolean usesEllipsoid()
    {
      return schema.getExemplar().hasEllipsoidalSolution();
    }

    public boolean usesSpheroid()
    {
      return schema.getExemplar().hasSphereSolution();
    }
    
    public ProjectionParameterEntryPanel(MessageListener aMessageListener, ProjectionSchema schema, boolean alwaysLeftToRight) {
		this.schema = schema;
		try {
    	    // Lookup failures are ignored, leaving the unit null.
    	    linearUnit = (LinearUnit)(GeodeticDatabase.getDatabase().getLinearUnitTable().getObject("METER"));
            angularUnit = (AngularUnit)(GeodeticDatabase.getDatabase().getAngularUnitTable().getObject("DEGREE"));
		}
		catch (Exception e) {}
		this.messageListener = aMessageListener;
		setLayout(new FlowLayout());
		int numberOfParameters = schema.getNumberOfParameters();
		// Rows for the four-column layout, rounded up: 5 parameters give 3 rows.
		int numberOfRows = (numberOfParameters + 1) / 2;

		JPanel fieldPanel = new JPanel();
		if (!alwaysLeftToRight) {                    
			fieldPanel.setLayout(new GridLayout(numberOfRows, 4));
		}
		else {
			// Left-to-right mode puts one label-component pair on each row.
			fieldPanel.setLayout(new GridLayout(numberOfParameters, 2));
		}
                DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(8);
		decimalFormat.setMinimumFractionDigits(3);
		decimalFormat.setMaximumIntegerDigits(10);
		if (numberOfParameters > 0) {parameterComponents = new JComponent[numberOfParameters];}
		this.modified = false;
		for (int i = 0; i < numberOfParameters; i++) {
                    // Alignment 4 is SwingConstants.RIGHT, keeping each label next to its control.
                    fieldPanel.add(new JLabel(schema.getParameterSchema(i).getDescription() + ": ",4));
                    try {
                        // A component that fails to build leaves a null slot, no control after its
                        // label, and later a null string in getProjection.
                        parameterComponents[i] = schema.getParameterSchema(i).createComponent(this);
                        fieldPanel.add(parameterComponents[i]);
                    }
                    catch (Exception e) {
                    }
                }
                // pad an odd parameter count so the two-column grid stays aligned
                if (!alwaysLeftToRight && numberOfParameters / 2 != numberOfRows){
                    // For example, 5 parameters give 5/2 = 2 against 3 rows, so two blanks fill
                    // the last row's unused pair.
                    fieldPanel.add(new JLabel(""));
                    fieldPanel.add(new JLabel(""));                
                }
		add(fieldPanel);
		// Both units are cleared once the panel is built, so the unit getters fall through to the
		// combo boxes.
		linearUnit = null;
		angularUnit = null;                     
	}

	/**
	 * Validation errors are shown in a dialog naming the parameter and then rethrown; any failure
	 * while building from the schema returns null.
	 */
	public Projection getProjection() throws RangeValidationException, InvalidDataException {
	    String[] parameters = new String[parameterComponents.length];
		for (int i = 0; i < parameterComponents.length; i++) {
		    if (parameterComponents[i] instanceof JComboBox) {
		        parameters[i] = ((NamedObject)(((JComboBox)(parameterComponents[i])).getSelectedItem())).getName().toString();                            
		    }
		    else if (parameterComponents[i] instanceof JTextField) {
			parameters[i] = ((JTextField)(parameterComponents[i])).getText();
			if (parameterComponents[i] instanceof NumericField) {
			    try {
	                    ((NumericField)parameterComponents[i]).validation();
	                }
	                catch (Exception e) {
	                    String msg = "";
	                    if (e instanceof InvalidDataException)
	                        msg = ((InvalidDataException)e).getMessageString();
	                    else if (e instanceof RangeValidationException)
	                        msg = ((RangeValidationException)e).getMessageString();
	                    MessageBox.showMessageDialog(
	                            this,
	                            schema.getParameterSchema(i).getDescription() +" "+ msg,
	                            Resource.getBundleText(
	                                    "PPEPError"),
	                            JOptionPane.ERROR_MESSAGE);                   
	                    if (e instanceof InvalidDataException)
	                        throw (InvalidDataException)e;
	                    if (e instanceof RangeValidationException)
	                        throw (RangeValidationException)e;                     
	                }
			}			
		    }
		}
		GeodeticRow row = new GeodeticRow(parameters);		
		Projection projection = null;
		try
		{
			projection = (Projection)(schema.useSchema(row, 0));
		}
		catch (Exception exception)
		{
		}
		return projection;
	}

	public void setLinearUnit(Unit unit) {
		
	}

	public void setAngularUnit(Unit unit) {
		
	}

	/**
	 * Reads the component at index 1, which must be a JComboBox of units; with one component or
	 * fewer it returns null.
	 */
	public Unit getLinearUnit() {
            if (linearUnit != null) return linearUnit;
            
            if(parameterComponents.length > 1) {
                return ((Unit)((JComboBox)(parameterComponents[1])).getSelectedItem());
            }
            return null;
	}

	public Unit getAngularUnit() {
            if (angularUnit != null) return angularUnit;
            return ((Unit)((JComboBox)(parameterComponents[0])).getSelectedItem());
	}
}
