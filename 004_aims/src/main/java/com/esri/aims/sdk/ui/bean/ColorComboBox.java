package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of named colors plus a Custom entry that opens a color chooser.
 */
public class ColorComboBox extends JComboBox {
    /**
     * Index at the last handled selection; used by the platform check in handleAction.
     */
    private int lastIndex;
    /**
     * Alternates 0 and 1 on repeated Custom actions on one platform, so every other action skips
     * the dialog.
     */
    private int customClickState;
    private boolean initialized;
    /**Suppresses the color chooser while Custom is selected programmatically.*/
    private boolean suppressChooser;

    /**Color used for the green entry.*/
    private static final Color darkGreen = new Color(51, 102, 51);
    /**Color used for the brown entry.*/
    private static final Color brown = new Color(102, 51, 0);
    private static final String blankLabel = "       ";
    /**Currently selected color.*/
    Color color = Color.blue;

    /** The list of color choices.*/
    String[] items = {blueName, cyanName, magentaName, greenName,
                      brownName, redName, yellowName, orangeName,
                      pinkName, whiteName, blackName, grayName,
                      lightGrayName, darkGrayName, customName};

    /**The String for the custom color choice.*/
    private static final String customName = Resource.getBundleText("Custom");
    /**The String for the dark gray color.*/
    private static final String darkGrayName  = Resource.getBundleText("DarkGray");
    /** The String for the lightGray color.*/
    private static final String lightGrayName = Resource.getBundleText("LightGray");
    /**The String for the gray color.*/
    private static final String grayName      = Resource.getBundleText("Gray");
    /**The String for the black color.*/
    private static final String blackName     = Resource.getBundleText("Black");
    /**The String for the white color.*/
    private static final String whiteName     = Resource.getBundleText("White");
    /**The String for the pink color.*/
    private static final String pinkName      = Resource.getBundleText("Pink");
    /**The String for the orange color.*/
    private static final String orangeName    = Resource.getBundleText("Orange");
    /**The String for the yellow color.*/
    private static final String yellowName    = Resource.getBundleText("Yellow");
    /**The String for the red color.*/
    private static final String redName       = Resource.getBundleText("Red");
    /**The String for the brown color.*/
    private static final String brownName     = Resource.getBundleText("Brown");
    /**The String for the green color.*/
    private static final String greenName     = Resource.getBundleText("Green");
    /**The String for the magenta color.*/
    private static final String magentaName   = Resource.getBundleText("Magenta");

    private static final String cyanName   = Resource.getBundleText("Cyan");
    /**The String for the blue color. This is also the default color.*/
    private static final String blueName      = Resource.getBundleText("Blue");



    /**
     * Package-level access to colorForName for helper classes.
     */
    static Color colorFor( ColorComboBox who, String name) {
        return who.colorForName(name);
    }

    static String getCustomName() {
        return customName;
    }

    /**
     * Selects the item with the given color name and sets the color for that name.
     *
     * @param colorName The name of the color to set the choice to
     */
    public void setColor(String colorName)
    {
        selectItem(colorName);
        // A name that is not listed leaves color null.
        color = null;
        color = colorForName(colorName);
    }

   /**
    * Selects the first item whose label matches the given name, ignoring case.
    */
    private void selectItem(String anItem) {
        // Compared ignoring case; with no match the selection stays unchanged.
        for (int which = 0; which < getModel().getSize(); which++) {
            String lookIn = getModel().getElementAt(which).toString();
            if (lookIn.equalsIgnoreCase(anItem)) {
                setSelectedIndex(which);
                this.invalidate();
                this.validate();
                break;
            }
        } /*End for loop.*/
    } /*End private void selectItem(String).*/

    /**
     * Set the color in the color choice to the given color. This is used by
     * objects who initialize the code with a color and need to update the
     * choice.
     *
     * @param colorObject The color to set the comboBox to
     */
    public void setColor(Color colorObject)
    {
        // An empty match marks a color that is not listed, which is shown as Custom.
        String match= "";
        if (colorObject.equals(Color.black)){
            match = ColorComboBox.blackName;
        } else if (colorObject.equals(Color.blue)){
            match = ColorComboBox.blueName;
        } else if (colorObject.equals(Color.cyan)){
            match = ColorComboBox.cyanName;
        } else if (colorObject.equals(Color.darkGray)){
            match = ColorComboBox.darkGrayName;
        } else if (colorObject.equals(Color.lightGray)){
            match = ColorComboBox.lightGrayName;
        } else if (colorObject.equals(Color.gray)){
            match = ColorComboBox.grayName;
        } else if (colorObject.equals(Color.magenta)){
            match = ColorComboBox.magentaName;
        } else if (colorObject.equals(Color.orange)){
            match = ColorComboBox.orangeName;
        } else if (colorObject.equals(Color.pink)){
            match = ColorComboBox.pinkName;
        }
        else if (colorObject.equals(Color.red)){
            match = ColorComboBox.redName;
        } else if (colorObject.equals(Color.white)){
            match = ColorComboBox.whiteName;
        } else if (colorObject.equals(Color.yellow)){
            match = ColorComboBox.yellowName;
        } else if (colorObject.equals(darkGreen)){
            match = ColorComboBox.greenName;
        } else if (colorObject.equals(ColorComboBox.brown)){
            match = ColorComboBox.brownName;
        }
        if (match.length() > 0) {
            setColor(match);
        } else {
            /*
             * Handle the custom color case.
             */
            this.color = colorObject;
            // Selecting Custom fires an action; the flag stops that action from opening the
            // chooser dialog.
            suppressChooser = true;
            selectItem(ColorComboBox.customName);
            suppressChooser = false;
        }
        // Redraws and lays out again so the new choice shows at once.
        this.repaint();
        this.invalidate();
        this.validate();

    } /*End public void setColor(Color).*/

    /**
     * Reports the selected color.
     * @return the selected color. could be null.
     */
    public Color getColor(){
        return this.color;
    }


    /**
     * Finds the color for a color name that is in the list.
     *
     * @param colorName The color name to match up to the color we pass back.
     * @return The java.awt.Color object for that name, or null if the name is
     * not one of the listed colors.
     */
    private Color colorForName(String colorName)
    {

        Color choice = null;

        if (colorName.equalsIgnoreCase(blackName)){
            choice = Color.black;
        } else if (colorName.equalsIgnoreCase(blueName)){
            choice = Color.blue;
        } else if (colorName.equalsIgnoreCase(cyanName)){
            choice = Color.cyan;
        } else if (colorName.equalsIgnoreCase(darkGrayName)){
            choice = Color.darkGray;
        } else if (colorName.equalsIgnoreCase(lightGrayName)){
            choice = Color.lightGray;
        } else if (colorName.equalsIgnoreCase(grayName)){
            choice = Color.gray;
        } else if (colorName.equalsIgnoreCase(magentaName)){
            choice = Color.magenta;
        } else if (colorName.equalsIgnoreCase(orangeName)){
            choice = Color.orange;
        } else if (colorName.equalsIgnoreCase(pinkName)){
            choice = Color.pink;
        } else if (colorName.equalsIgnoreCase(redName)){
            choice = Color.red;
        } else if (colorName.equalsIgnoreCase(whiteName)){
            choice = Color.white;
        } else if (colorName.equalsIgnoreCase(yellowName)){
            choice = Color.yellow;
        } else if (colorName.equalsIgnoreCase(greenName)){
            choice = darkGreen;
        } else if (colorName.equalsIgnoreCase(brownName)){
            choice = ColorComboBox.brown;
        }

         return choice;

   }



    /**
     * Handles selection of Custom Combo Item.
     * @param evt this is the actionEvent that this is handling.
     */
    void handleAction(ActionEvent evt) {
        // Uses the event source's selection, which is this combo box.
        String selectedColorName = ((JComboBox)evt.getSource()).getSelectedItem().toString();
        if (selectedColorName.equalsIgnoreCase(ColorComboBox.customName)) {
            if (suppressChooser == false) {
                // On this platform the dialog opens when the index is unchanged, otherwise only on
                // every second Custom action.
                if (isSunSparcSolaris()) {
                    if (lastIndex == getSelectedIndex()) {

                    } else if (customClickState == 0) {
                        customClickState = 1;
                    } else {
                        // Remembers this index and resets the counter, skipping the dialog this
                        // time.
                        lastIndex = getSelectedIndex();
                        customClickState = 0;
                        return;
                    }
                }
                ColorChooserDialog2 colorChooserDialog = new ColorChooserDialog2(this,color);
                colorChooserDialog.setTitle(Resource.getBundleText("ColorChooser"));
                colorChooserDialog.setModal(true);
                colorChooserDialog.setVisible(true);
                // The dialog is modal, so this continues after it is closed.
                Color chosenColor = colorChooserDialog.getColor();
                // Both branches store the result, so a cancelled dialog leaves color null.
                if (chosenColor != null) {
                    System.out.println(Resource.getBundleText("ColorReturnedValue") + chosenColor.getRGB());
                    color = chosenColor;
                } else {
                    System.out.println(Resource.getBundleText("ColorReturnedNull"));
                    color = chosenColor;
                }
            }
        }
        else {
            color = colorForName(selectedColorName);
            // A named choice resets the remembered index to the first entry.
            lastIndex = 0;
        }
        // Listeners are told after color is updated, so getColor() already returns the new value.
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedColorName,ItemEvent.SELECTED));
    }

    /**
     * Installs the required listeners and sets up.
     */
    void setup() {
        setModel(new DefaultComboBoxModel(items));
        setRenderer(new ColorCellRenderer2(this));
        addActionListener(new ColorComboActionListener(this));

    }

    private boolean isSunSparcSolaris()
    {
        // True only when vendor, architecture and OS name all match, ignoring case.
        if (!(System.getProperty("java.vm.vendor").equalsIgnoreCase("Sun Microsystems Inc."))){
            return false;
        }
        if (!(System.getProperty("os.arch").equalsIgnoreCase("Sparc"))){
            return false;
        }
        if (!(System.getProperty("os.name").equalsIgnoreCase("SunOs"))) {
            return false;
        }
        return true;
    }

    /**
     * Creates the combo box and selects the given color.
     * @param colorObject The color to set the choice to. It may not be on the list,
     * in which case the custom choice is selected.
     */
    public ColorComboBox(Color colorObject) {
        // The no-argument constructor builds the model first so setColor can find the items.
        this();
        setColor(colorObject);
        lastIndex=getSelectedIndex();

    } /*End public ColorComboBox(Color).*/


    /**
     * Creates the combo box with blue as the current color.
     */
    public ColorComboBox()
    {
        suppressChooser = false;
        initialized = false;
        customClickState = 0;
        // Size before layout; the layout manager may change it.
        setSize(40,20);
        setup();
        lastIndex=getSelectedIndex();

    } /*End public ColorComboBox().*/


} /*End public class ColorComboBox */
