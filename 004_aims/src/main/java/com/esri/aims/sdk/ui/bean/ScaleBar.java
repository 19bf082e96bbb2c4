/*
 * A Swing component that shows a map's cartographic scale as a "1:N" ratio label, between two
 * stacked text labels and a drawn bar panel, and lets the user pick screen, scale and map units
 * from menus. The constructor builds the layout and picks the starting units from resource-bundle
 * defaults. setMap must come next: it creates the ActionManager, registers a coordinate tracker
 * and a refresh adapter on the map, and calls refresh. Other classes of this package reach the
 * private state through the static accessors. The shown state is scaleUnit, screenUnit and
 * cartScale, and refresh recomputes cartScale from the map.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.axl.ui.ScaleBarElement;
import com.esri.aims.sdk.ui.cmn.CheckBoxMenuItemWithAction;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Units;
import org.apache.crimson.tree.XmlDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.FieldPosition;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ScaleBar extends JComponent {
    
    /**
     * Length in pixels of the drawn bar, fixed once per class load: the screen resolution times
     * unitConversion, rounded.
     */
    private static final int barPixelLength;
    private static final double unitConversion;
    /**
     * This initialiser sits above the static block because static initialisers run in textual
     * order; if the block came first, it would compute barPixelLength from a resolution of 0.
     */
    private static final int screenResolution = Units.getScreenResolution();//screen resolution
    
    static                 { 
        unitConversion = Units.convert(1d, 1, 2);
        // For example, a resolution of 96 and a factor of 0.5 give Math.round(48.0) = 48 pixels.
        barPixelLength = (int)Math.round(screenResolution * unitConversion);         
    }
    //Default MapUnit Cartographic Scale component
    private double cartScale;
    
    /**
     * Created by setMap, so getAction and the construct...Menu methods throw NullPointerException
     * until a map is set.
     */
    private ActionManager actions;
    private Map map;
    /**
     * True when setPopupMenu ran while map was null; setMap then attaches the popup listener that
     * was put off.
     */
    private boolean popupPending;
    /**
     * Written only by storePopupMenu and the constructor; this class never builds the menu itself.
     */
    private JPopupMenu popupMenu;

    /**
     * One of the codes 3, 4, 5 or 6; the constructor maps the default unit names to them: miles 4,
     * feet 3, meters 5, kilometers 6.
     */
    private int scaleUnit;
    /**
     * Either 1 or 2; the constructor maps centimeters to 1 and inches to 2.
     */
    private int screenUnit;
    private ScaleBarPanel scaleLine;
    private ScaleBarLabel scaleRatioLabel;
    /**
     * firstLabel is built by its field initialiser, which runs before the constructor body;
     * secondLabel is assigned inside the constructor.
     */
    private ScaleBarLabel secondLabel;    private ScaleBarLabel firstLabel = new ScaleBarLabel(this, Resource.getBundleText("CScaleBar_X___"));
    private Box labelBox;
    private Box mainBox;
    private BorderLayout layout;

    // Accessors used by the helper classes of this bean
    static double cartScaleOf(ScaleBar bar){
        return bar.cartScale;
    }
    static int getBarPixelLength(){
        return barPixelLength;
    }
    static String formatScaleOf(ScaleBar bar, double d){
        return bar.formatScale(d);
    }
    static int getScreenResolution(){
        return screenResolution;
    }
    static double getUnitConversion(){
        return unitConversion;
    }
    static Box labelBoxOf(ScaleBar bar){
        return bar.labelBox;
    }
    static ScaleBarLabel secondLabelOf(ScaleBar bar){
        return bar.secondLabel;
    }
    static ScaleBarLabel firstLabelOf(ScaleBar bar){
        return bar.firstLabel;
    }
    static Map mapOf(ScaleBar bar){
        return bar.map;
    }
    static ScaleBarPanel scaleLineOf(ScaleBar bar){
        return bar.scaleLine;
    }
    /**
     * Stores the menu on the bar and returns the same reference, so a caller can create, store and
     * use it in one expression.
     */
    static JPopupMenu storePopupMenu(ScaleBar bar, JPopupMenu menu){
        bar.popupMenu = menu;
        return menu;
    }
    static JPopupMenu popupMenuOf(ScaleBar bar){
        return bar.popupMenu;
    }
    
    /**
     * Scales above 10 are floored so they print as whole numbers, while smaller ones keep their
     * fraction. The default-locale DecimalFormat adds grouping and keeps at most three fraction
     * digits, so 24000.7 prints as "24,000" in an English locale and 2.54321 as "2.543".
     */
    private String formatScale(double d){
        if (d > 10){
            d = Math.floor(d);
        }
        StringBuffer buf = new StringBuffer();
        return new DecimalFormat().format(d,buf,new FieldPosition(1)).toString();
    }

    /**
     * With no map this returns 0 and leaves cartScale untouched. Otherwise it floors the map's
     * scale, so 12000.9 becomes 12000, and caches it for cartScaleOf.
     */
    private double updateCartScale(){
        if (map == null) { return 0d; }
        cartScale = Math.floor(map.getCartScale());
        return cartScale;
    }

    /**
     * Returns false and adds nothing when the action lookup gave null. The cast means an Action
     * that is not an AbstractAction throws ClassCastException. A non-null group makes the items
     * mutually exclusive.
     */
    private boolean addMenuItem(JMenu menu, Action action, boolean selected, ButtonGroup group, boolean enabled) {
        if (action == null) {
          return false;
        } //end if
        JMenuItem menuItem = new CheckBoxMenuItemWithAction( (AbstractAction) action, selected);
        menuItem.setEnabled(enabled);
        menu.add(menuItem);
        if (group != null) {
          group.add(menuItem);
        } //end if
        return true;
    } //end addMenuItem
        
    /**
     * Both overloads delegate to the ActionManager created in setMap.
     */
    public Action getAction(String name, boolean icon){
      return actions.getAction(name, icon);
    }

    public Action getAction(String name){
        return actions.getAction(name);
    }
    
    /** Builds the screen units menu; the default screen unit is selected. */
    public JMenu constructScreenUnitsMenu(boolean icon) {
        // The check mark follows the DefaultScreenUnits bundle text, not the current screenUnit;
        // if that text names neither unit, no item is checked.
        ButtonGroup MapUnitsButtonGroup = new ButtonGroup();
        JMenu menu = new JMenu(Resource.getBundleText("CMenuBar_Screen_Units"), true);
        addMenuItem(menu, actions.getAction(SCREEN_UNITS_CENTIMETERS_ACTION, icon),
                Resource.getBundleText("DefaultScreenUnits").equals(Resource.getBundleText("CScaleBar_Centimeters")), MapUnitsButtonGroup, true);        
        addMenuItem(menu, actions.getAction(SCREEN_UNITS_INCHES_ACTION, icon),
                Resource.getBundleText("DefaultScreenUnits").equals(Resource.getBundleText("CScaleBar_Inches")), MapUnitsButtonGroup, true);
        return menu;
    }
    /** Builds the map units menu; the map's current unit is selected. */
    public JMenu constructMapUnitsMenu(boolean icon) {
        // Reads the map's unit code: 7 or 0 selects decimal degrees, 5 meters and 3 feet. Any
        // other code leaves all three flags false, so the returned menu has no items. The map must
        // already be set.
        boolean G = false;
        boolean M = false;
        boolean E = false;
        ButtonGroup MapUnitsButtonGroup = new ButtonGroup();
        JMenu menu = new JMenu(Resource.getBundleText("CMenuBar_Map_Units"), true);
        if ( (map.getMapUnit() == 7) || (map.getMapUnit() == 0)) {
            G = true;
        }
        else if (map.getMapUnit() == 5) {
            M = true;
        }
        else if (map.getMapUnit() == 3) {
            E = true;
        }
	//map unit 3: feet selected
        if (E) {
            // Every branch adds the items in the same order, degrees, feet, meters; only which one
            // is checked differs.
            addMenuItem(menu, actions.getAction(MAP_UNITS_DECIMAL_DEGREES_ACTION, icon), !E, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_FEET_ACTION, icon), E, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_METERS_ACTION, icon), !E, MapUnitsButtonGroup, true);
        }
	//map unit 5: meters selected
        else if (M) {
            addMenuItem(menu, actions.getAction(MAP_UNITS_DECIMAL_DEGREES_ACTION, icon), !M, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_FEET_ACTION, icon), !M, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_METERS_ACTION, icon), M, MapUnitsButtonGroup, true);
        }//end if
	//map unit 7 or 0: decimal degrees selected
        else if (G) {
            addMenuItem(menu, actions.getAction(MAP_UNITS_DECIMAL_DEGREES_ACTION, icon), G, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_FEET_ACTION, icon), !G, MapUnitsButtonGroup, true);
            addMenuItem(menu, actions.getAction(MAP_UNITS_METERS_ACTION, icon), !G, MapUnitsButtonGroup, true);
        } //end if
        return menu;
    }
    /** Builds the scale units menu; the default scale unit is selected. */
    public JMenu constructScaleUnitsMenu(boolean icon) {
        // The selection follows the DefaultScaleUnits bundle text; if it matches none of the four
        // names, nothing is checked.
        ButtonGroup MapUnitsButtonGroup = new ButtonGroup();
        JMenu menu = new JMenu(Resource.getBundleText("CMenuBar_Scale_Units"), true);
        addMenuItem(menu, actions.getAction(SCALE_UNITS_MILES_ACTION, icon),
                Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Miles")), MapUnitsButtonGroup, true);        
        addMenuItem(menu, actions.getAction(SCALE_UNITS_FEET_ACTION, icon),
                Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Feet")), MapUnitsButtonGroup, true);
        addMenuItem(menu, actions.getAction(SCALE_UNITS_METERS_ACTION, icon),
                Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Meters")), MapUnitsButtonGroup, true);
        addMenuItem(menu, actions.getAction(SCALE_UNITS_KILOMETERS_ACTION, icon),
                Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Kilometers")), MapUnitsButtonGroup, true);
        return menu;
    }

    /**
     * All four children exist once the constructor has run, so this works before setMap, as
     * fromAXL relies on.
     */
    public void setFGColor(Color color){
        this.setForeground(color);
        scaleRatioLabel.setForeground(color);
        firstLabel.setForeground(color);
        secondLabel.setForeground(color);
        scaleLine.setForeground(color);
    }

    public void setBGColor(Color color){
        this.setBackground(color);
        scaleLine.setBackground(color);
        scaleRatioLabel.setBackground(color);
        firstLabel.setBackground(color);
        secondLabel.setBackground(color);
    }

    public int getScaleUnit(){
        return scaleUnit;
    }

    /**
     * Codes other than 3, 4, 5 and 6 leave scaleUnit unchanged, but the bar is still repainted;
     * repaint is skipped only while scaleLine is null.
     */
    public void setScaleUnit(int scaleunit){
        if (scaleunit == 3 || scaleunit == 5 || 
            scaleunit == 4 || scaleunit == 6) {
            scaleUnit = scaleunit;
        }
        if (scaleLine != null) {
            scaleLine.repaint();
        }
    }

    public int getScreenUnit(){
        return screenUnit;
    }

    /**
     * Only 1 and 2 are accepted; setScreenUnit(3), for example, keeps the old unit but still
     * repaints.
     */
    public void setScreenUnit(int screenunit){
        if (screenunit == 1 || screenunit == 2) {
            screenUnit = screenunit;
        }
        if (scaleLine != null) {
            scaleLine.repaint();
        }
    }

    /**
     * Width follows the map and height is the bar panel's current height plus 5 pixels; with no
     * map this throws NullPointerException.
     */
    public Dimension getPreferredSize () {
        return new Dimension(map.getWidth(), scaleLine.getHeight() + 5);
    }

    /**
     * Recomputes cartScale before repainting, so the panel draws with the new value it reads
     * through cartScaleOf.
     */
    public void refresh(){
        scaleRatioLabel.setText("1:" + formatScale(updateCartScale()));
        scaleLine.repaint();
    }
    
    /**
     * Filling the whole area first makes the background colour appear whatever the component's
     * opacity.
     */
    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0,0,getWidth(),getHeight());
        super.paintComponent(g);
    }
    
    public Map getMap(){
        return map;
    }

    /**
     * The map must be non-null. Each call builds a new ActionManager and adds one more tracker and
     * one more refresh adapter to the given map.
     */
    public void setMap(Map value){
        map = value;
        actions = new ActionManager(this, map, this);
        //Add the CoordinateTracker to the associated Map Bean
        map.addMouseMotionListener(new ScaleBarCoordinateTracker(this));
        //Add the refreshAdapter to the associated Map Bean
        map.addDisplayListener(new ScaleBarRefreshAdapter(this));
        //Refresh the whole bean when the new associated Map is loaded
        refresh();
	//Are we waiting for an associated Map to popup the Menu ?
        if (popupPending) {
            // Carries out a setPopupMenu call that was made while map was still null.
            addScaleLineListener();
        }
    }

    /**
     * Colours are set first, then units. A unit string that converts to a code the setters do not
     * accept leaves the current unit in place.
     */
    public void fromAXL(ScaleBarElement element){
        setBGColor(element.getBackColor());
        setFGColor(element.getFontColor());
        setScaleUnit(Units.stringUnitToInt(element.getScaleUnits()));
        setScreenUnit(Units.stringUnitToInt(element.getScreenUnits()));
    }

    /**
     * Requires a map, since the map's unit is written too; the cast needs
     * createElement("SCALEBAR") to return a ScaleBarElement.
     */
    public ScaleBarElement toAXL(XmlDocument document){
        ScaleBarElement element = (ScaleBarElement) document.createElement("SCALEBAR");
        element.setBackColor(getBackground());
        element.setFontColor(getForeground());
        element.setMapUnits(Units.intUnitToString(map.getMapUnit()));
        element.setScaleUnits(Units.intUnitToString(getScaleUnit()));
        element.setScreenUnits(Units.intUnitToString(getScreenUnit()));
        return element;
    }

    /**
     * Each call attaches another popup listener to the bar panel.
     */
    private void addScaleLineListener(){
        scaleLine.addMouseListener(new ScaleBarPopupListener(this));
    }

    /**
     * Without a map, the listener is put off by setting popupPending, and setMap attaches it
     * later.
     */
    public void setPopupMenu(){
        if (map != null){
            addScaleLineListener();
            popupPending = false;
        } else {
            popupPending = true;
        }
    }

    /**
     * A screenUnit of 2 and a scaleUnit of 3 stay in effect when the bundle defaults below match
     * none of the unit names.
     */
    public ScaleBar(){
        secondLabel = new ScaleBarLabel(this, Resource.getBundleText("CScaleBar_Y___"));
        scaleRatioLabel = new ScaleBarLabel(this);
        screenUnit = 2;
        scaleUnit = 3;
        popupMenu = null;
        popupPending = false;
        cartScale = 1;
        setDoubleBuffered(false);
        layout = new BorderLayout();
        setLayout(layout);
        setBorder(BorderFactory.createRaisedBevelBorder());
        labelBox = new Box(BoxLayout.Y_AXIS);
        // Both labels get the same 100 by 20 preferred and maximum size, so the stacked box stays
        // one fixed width.
        labelBox.setSize(new Dimension(100,20));
        firstLabel.setPreferredSize(new Dimension(100,20));
        firstLabel.setMaximumSize(new Dimension(100,20));
        secondLabel.setPreferredSize(new Dimension(100,20));
        secondLabel.setMaximumSize(new Dimension(100,20));
        labelBox.add(firstLabel);
        labelBox.add(secondLabel);
        //Configuring the scale units from the default

        if (Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Miles"))) {
          scaleUnit = 4;
        } 
        else if (Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Feet"))) {
          scaleUnit = 3;
        }
        else if (Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Meters"))) {
          scaleUnit = 5;
        }
        else if (Resource.getBundleText("DefaultScaleUnits").equals(Resource.getBundleText("CScaleBar_Kilometers"))) {
          scaleUnit = 6;
        }
        //Configuring the screen units from the default
        if (Resource.getBundleText("DefaultScreenUnits").equals(Resource.getBundleText("CScaleBar_Inches"))) {
          screenUnit = 2;
        }
        else if (Resource.getBundleText("DefaultScreenUnits").equals(Resource.getBundleText("CScaleBar_Centimeters"))) {
          screenUnit = 1;
        }
        scaleRatioLabel.setPreferredSize(new Dimension(100,20));
        scaleRatioLabel.setMaximumSize(new Dimension(100,20));
        // Map is still null here, so the label starts as "1:0" and cartScale keeps its value of 1.
        scaleRatioLabel.setText("1:" + formatScale(updateCartScale()));
        scaleLine = new ScaleBarPanel(this);
        // Lays out the labels, the ratio and the bar from left to right, with glue on either side
        // of the ratio label to spread out the free space.
        mainBox = new Box(BoxLayout.X_AXIS);
        mainBox.add(labelBox);
        mainBox.add(Box.createHorizontalGlue());
        mainBox.add(scaleRatioLabel);
        mainBox.add(Box.createHorizontalGlue());
        mainBox.add(scaleLine);
        this.add(mainBox,BorderLayout.CENTER);
    }
    //Action names
    public final static String SCREEN_UNITS_INCHES_ACTION       = "ScreenUnitsInches";
    /**
     * Names passed to ActionManager.getAction when the three unit menus are built.
     */
    public final static String SCREEN_UNITS_CENTIMETERS_ACTION  = "ScreenUnitsCentimeters";
    public final static String SCALE_UNITS_KILOMETERS_ACTION    = "ScaleUnitsKilometers";
    public final static String SCALE_UNITS_METERS_ACTION        = "ScaleUnitsMeters";
    public final static String SCALE_UNITS_FEET_ACTION          = "ScaleUnitsFeet";
    public final static String SCALE_UNITS_MILES_ACTION         = "ScaleUnitsMiles";
    public final static String MAP_UNITS_METERS_ACTION          = "MapUnitsMeters";
    public final static String MAP_UNITS_FEET_ACTION            = "MapUnitsFeet";
    public final static String MAP_UNITS_DECIMAL_DEGREES_ACTION = "MapUnitsDecimalDegrees";
}
