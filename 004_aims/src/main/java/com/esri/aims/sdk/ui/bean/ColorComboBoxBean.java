/*
 * A Swing combo box that lists localized color names and ends with a "Custom" entry, keeping the
 * chosen java.awt.Color in the color field. setColor(Color) looks up a known color's name and
 * selects it. Any other color is stored as is, and "Custom" is selected while adjusting is set, so
 * onSelectionChanged opens no dialog. onSelectionChanged handles a selection event. Picking
 * "Custom" opens a modal ColorSelectionDialog and stores its result, while any other name is
 * mapped through nameToColor. Either way it then fires an item state change.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

// ColorComboBox
// Javabeans component

// This ColorComboBox allows on-line editting of color
// in the sense that the JComboBox contains a last item
// "Custom", which, when selected, brings up a color
// editting dialog

public class ColorComboBoxBean
	extends JComboBox
{

	/**
	 * The current color. It becomes null when a name has no mapping or the dialog returns null.
	 */
	Color color;
	/**
	 * This is the model's item order. "Custom" must stay last and stay equal to customName,
	 * because selection is found by case-insensitive name match.
	 */
	String colorNames[] = {
			blueName,cyanName,magentaName,
			greenName,brownName,redName,yellowName,
			orangeName,pinkName,
			whiteName,blackName,
			grayName,lightGrayName,darkGrayName,
			customName
		};

	/**
	 * Selects the matching entry first, then maps the name. An unknown name leaves the selection
	 * as it was but sets color to null.
	 */
	public void setColor(String colorName) {
		selectByName(colorName);
		color = null;
		color = nameToColor(colorName);
	}

	/**
	 * Linear, case-insensitive search in which the first match wins. If nothing matches, the
	 * selection and layout stay as they were.
	 */
	private void selectByName( String name ) {
		for( int i = 0; i < getModel().getSize(); i++ ) {
			if( getModel().getElementAt(i).toString().equalsIgnoreCase(name) ) {
				setSelectedIndex(i);
				invalidate();
				validate();
				return;
			}
		}
	}

	/**
	 * This color, not Color.green, is what the "Green" entry means. So Color.green (0,255,0)
	 * matches nothing in setColor and ends up as a custom color.
	 */
	private static final Color darkGreenColor = new Color(51,102,51);
	private static final Color brownColor = new Color(102,51,0);

	private static final String blankText = "       ";

	/**
	 * Names are read from the resource bundle once, when the class loads. Every comparison below
	 * ignores case.
	 */
	private static final String blueName = Resource.getBundleText("Blue");
	private static final String cyanName = Resource.getBundleText("Cyan");
	private static final String magentaName = Resource.getBundleText("Magenta");
	private static final String greenName = Resource.getBundleText("Green");
	private static final String brownName = Resource.getBundleText("Brown");
	private static final String redName = Resource.getBundleText("Red");
	private static final String yellowName = Resource.getBundleText("Yellow");
	private static final String orangeName = Resource.getBundleText("Orange");
	private static final String pinkName = Resource.getBundleText("Pink");
	private static final String whiteName = Resource.getBundleText("White");
	private static final String blackName = Resource.getBundleText("Black");
	private static final String grayName = Resource.getBundleText("Gray");
	private static final String lightGrayName = Resource.getBundleText("LightGray");
	private static final String darkGrayName = Resource.getBundleText("DarkGray");
	private static final String customName = Resource.getBundleText("Custom");

	/**
	 * Color.equals compares the full RGB value including alpha, so new Color(255,0,0,128) is not
	 * red and goes to "Custom". A null argument throws at the first equals.
	 */
	public void setColor( Color theColor ) {
		String name = "";
		if( theColor.equals( Color.black ) ) name = blackName;
		else if( theColor.equals( Color.blue ) ) name = blueName;
		else if( theColor.equals( Color.cyan ) ) name = cyanName;
		else if( theColor.equals( Color.darkGray ) ) name = darkGrayName;
		else if( theColor.equals( Color.lightGray ) ) name = lightGrayName;
		else if( theColor.equals( Color.gray ) ) name = grayName;
		else if( theColor.equals( Color.magenta ) ) name = magentaName;
		else if( theColor.equals( Color.orange ) ) name = orangeName;
		else if( theColor.equals( Color.pink ) ) name = pinkName;
		else if( theColor.equals( Color.red ) ) name = redName;
		else if( theColor.equals( Color.white ) ) name = whiteName;
		else if( theColor.equals( Color.yellow ) ) name = yellowName;
		else if( theColor.equals( darkGreenColor ) ) name = greenName;
		else if( theColor.equals( brownColor ) ) name = brownName;
		// A known color goes through the name path, which stores the canonical Color from
		// nameToColor.
		if( name.length() > 0 ) {
			this.setColor(name);
		} else {
			// The color is stored before selecting "Custom". The adjusting flag keeps the
			// selection handler from opening the color dialog for a value set in code.
			color = theColor;
			adjusting = true;
			selectByName(customName);
			adjusting = false;
		}
		repaint();
		invalidate();
		validate();
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Package-level access to the name mapping for code outside this class.
	 */
	static Color lookupColor(ColorComboBoxBean ccb, String colorName) {
		return ccb.nameToColor(colorName);
	}

	static String getCustomName() {
		return customName;
	}

	/**
	 * Returns null for "Custom" or any unlisted name. A null name throws.
	 */
	private Color nameToColor(String colorName) {
		Color theColor = null;
		if ( colorName.equalsIgnoreCase(blackName) ) theColor = Color.black;
		else if ( colorName.equalsIgnoreCase(blueName) ) theColor = Color.blue;
		else if ( colorName.equalsIgnoreCase(cyanName) ) theColor = Color.cyan;
		else if ( colorName.equalsIgnoreCase(darkGrayName) ) theColor = Color.darkGray;
		else if ( colorName.equalsIgnoreCase(lightGrayName) ) theColor = Color.lightGray;
		else if ( colorName.equalsIgnoreCase(grayName) ) theColor = Color.gray;
		else if ( colorName.equalsIgnoreCase(magentaName) ) theColor = Color.magenta;
		else if ( colorName.equalsIgnoreCase(orangeName) ) theColor = Color.orange;
		else if ( colorName.equalsIgnoreCase(pinkName) ) theColor = Color.pink;
		else if ( colorName.equalsIgnoreCase(redName) ) theColor = Color.red;
		else if ( colorName.equalsIgnoreCase(whiteName) ) theColor = Color.white;
		else if ( colorName.equalsIgnoreCase(yellowName) ) theColor = Color.yellow;
		else if ( colorName.equalsIgnoreCase(greenName) ) theColor = darkGreenColor;
		else if ( colorName.equalsIgnoreCase(brownName) ) theColor = brownColor;
		return theColor;
	}

	// set while the "Custom" entry is selected programmatically, so no dialog opens
	private boolean adjusting = false;

	/**
	 * The item's display text decides the path: "Custom" opens the dialog, and any other name maps
	 * straight to a color.
	 */
	void onSelectionChanged(ActionEvent event) {
		 String cn = ( (JComboBox) event.getSource()).getSelectedItem().toString();
		if ( cn.equalsIgnoreCase(customName)) {
			if( !adjusting ) {
				ColorSelectionDialog colorSelectionDialog = new ColorSelectionDialog(this, color);
				colorSelectionDialog.setTitle(Resource.getBundleText("ColorChooser"));
				colorSelectionDialog.setModal(true);
				colorSelectionDialog.setVisible(true);
				Color colorSelected = colorSelectionDialog.getColor();
				// A null result is stored too, so getColor returns null afterwards.
				if ( colorSelected != null ){
					System.out.println(Resource.getBundleText("ColorReturnedValue") + colorSelected.getRGB());
					color = colorSelected;
				}else {
					System.out.println(Resource.getBundleText("ColorReturnedNull"));
					color = colorSelected;
				}
			}
		} else {
			color = nameToColor( cn );
		}
		// Fired after color has been updated, so listeners that call getColor see the new value.
		// The item is the selected name string.
		fireItemStateChanged( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, cn, ItemEvent.SELECTED ) );
	}

	/**
	 * DefaultComboBoxModel selects its first item, blue, which matches the blue set in the default
	 * constructor.
	 */
	void initialize() {
		setModel( new DefaultComboBoxModel<>( colorNames ) );
		setBorder(BorderFactory.createLoweredBevelBorder());
		setRenderer(new ColorCellRenderer( this ) );
		this.addActionListener(new ColorComboBoxActionListener(this));
	}

	private boolean ready = false;

	/**
	 * this() builds the model first, so setColor has entries to select.
	 */
	public ColorComboBoxBean(Color initialColor ) {
		this();
		this.setColor(initialColor);
	}

	/**
	 * Default state: blue color with the blue entry selected by the new model.
	 */
	public ColorComboBoxBean() {
		super();
		color = Color.blue;
		setSize( 40,20 );
		initialize();
	}
}
