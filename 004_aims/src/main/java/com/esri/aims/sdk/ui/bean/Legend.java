package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A legend entry of a <code>Toc</code>, showing a visibility check box and
 * the title of its layer.
 *
 */
public class Legend extends javax.swing.JComponent {
	private final static String 					EXCLAMATION_NAME = "Exclamation";
  private final static String          CHECK_NAME = "Check";
  private final static String          IMAGE_EXTENSION = ".gif"; 
  private final static String   PROPS_PATH = "/com/esri/aims/resources/sdk/props/";
  private static Image          exclamationImage;
  private static Image          checkImage;
	
	protected LegendToggle  _check;
  protected LegendLabel          title;
  private   boolean             selected = false;
  private   com.esri.aims.sdk.map.dpy.Layer  layer;
  private   LinkedList animationColors;
  private   Color               selectionBackgroundColor = 
                                    new Color(206, 207, 255);
	Toc            toc;
	
  static private final Color ANIMATION_COLOR = new Color(175, 255, 175);
  static private final int PREFERRED_PADDING = 5;
  static private final boolean DEFAULT_FLAG = false;
  static private BlinkTimer sharedComponent;
	private boolean showDetails = true;
  static private final int DEFAULT_SIZE = 13;
  static private final int DEFAULT_WIDTH = 300;
  
  static Class resourceClass;
  
  
  static Image getCheckImage() { return checkImage; }
  static LinkedList getAnimationColors(Legend legend) {
    return legend.animationColors;
  }

  
  
  static BlinkTimer setSharedComponent(BlinkTimer comp) {
    // Returns the stored value so a caller can assign and use it in one step.
    return Legend.sharedComponent = comp;
  }
  
  
  static BlinkTimer getSharedComponent() {
    return sharedComponent;
  }
  
  
  static boolean checkPlainLeftClick(Legend legend, MouseEvent e) {
    return legend.isPlainLeftClick(e);
  }
  
  
  static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
	//------------------------------- layout

  
  int getTitleLeft() {
    int left, width;
    
    // For example, a check box at x 3 and 13 wide gives 1 + 13 + 3 = 17. While the check box has
    // zero width, left stays 1.
    left = 1;
    width = _check.getWidth();
    if (width > 0) {
      left += width + _check.getX();
    }
    
    return left;
  }
  
  
  void layoutChildren() {
    int left;
    Dimension d;

    // The check box is placed first because getTitleLeft reads its position and width.
    d = _check.getPreferredSize();
    _check.setBounds(3, 3, d.width, d.height);
    
    left = getTitleLeft();
    d = title.getPreferredSize();
    title.setBounds(left, 2, d.width, d.height);
  }
  
  
  int getContentWidth() {
    int width;
    
    width = getWidth();
    // Two pixels are taken off while selected, for the frame drawn in paintComponent.
    if (isSelected()) {
      width -= 2;
    }
    
    return width;
  }
  
  
  int getContentHeight() {
    int maxHeight;
    
    maxHeight = _check.getHeight();
    // When the title is empty, the label's height is not counted.
    if (!hasNoTitle()) {
      maxHeight = Math.max(maxHeight, title.getHeight());
    }
    
    return maxHeight;
  }
  
  
  
	//--------------------------------- rendering
  

  public void paintComponent(Graphics g) {
    int width, height;
    
    super.paintComponent(g);
  
    
    // The selection frame is two nested 3D rectangles, the second inset by one pixel.
    if (isSelected()) {
      width = getWidth();
      height = getHeight();
      Color baseColor = getBackground().darker().darker();
      g.setColor(baseColor);
				g.draw3DRect(0, 0, width - 1, height - 1, true);
		  g.draw3DRect(1, 1, width - 3, height - 3, true);
		}
	}
  
	//----------------------------------- operations


	/**
	 * Tell if the details should be shown.
	 */
	public boolean getShowDetails()
	{
		return showDetails;
	}
	
	
	/**
	 * Set if the details should be shown.
	 */
	public void setShowDetails(boolean state)
	{
		showDetails = state;
	}
	
  
  boolean hasNoTitle() {
    String titleText;

    titleText = getTitleText();
    // Null or empty counts as no title. Blank names count too, because getTitleText trims.
    return ((titleText == null) || (titleText.length() == 0));
  }
  
  
  /**
   * Get the text being displayed by this legend. Typically this means the name
   * of the layer associated with the legend.
   */
  public String getTitleText() {
    // This needs a bound layer with a non-null name. bindLayer only guarantees the layer.
    return getLayer().getName().trim();
  }
  
  
  /**
   * Refresh the title foreground.
   */
  public void refreshHeaderForeground(Color foreground) {
    title.setForeground(foreground);
    updateTitle();
  }
  

	/**
   * Refresh the legend's check box and title.
	 */
	public void refresh() {
    updateTitle();
	}


  /**
   * Create or update the title. If it is up to date then this method does
   * nothing.
   */
  void updateTitle() {
    String titleText, oldTitleText;
    Color bg;
    
    // The check box is synced with visibility on every call, even when the title is unchanged.
    _check.setOn(getLayer().isVisible());
    
    oldTitleText = title.getLabelText().trim();
    titleText = getTitleText();
    
    // A changed title replaces the label instead of updating it. The background is read before
    // removal and applied again to the new label.
    if (!oldTitleText.equals(titleText)) {
      bg = getBackground();
      if (title != null) {
        super.remove(title);
      }
      title = new LegendLabel(this, titleText);
      super.add(title);
      applyBackground(bg);
    }
  }
  
  
  private final void bindLayer(com.esri.aims.sdk.map.dpy.Layer layer) {

    // A null layer is rejected before any field is changed.
    if (layer == null) {
      throw new IllegalArgumentException();
    }
    
    this.layer = layer;
    // A dataset-backed layer gets a listener, so the legend can follow changes to its data.
    if (layer instanceof DatasetLayer) {
      ((DatasetLayer) layer).getDataset().addDataListener(new LegendDataAdapter(this));
    }
      
		setName(layer.getName());
    updateTitle();
    repaint();
  }
  
  
  /**
   * Get the internal layer.
   */
  public com.esri.aims.sdk.map.dpy.Layer getLayer() {
    return layer;
  }
  
  
  /**
   * Tell if the legend is currently selected.
   */
  public boolean isSelected() {
    return selected;
  }
  
 
  /**
   * Set the selection state of the legend.
   */
  public void setSelected(boolean selected) {
    
    // Nothing is repainted when the state does not change.
    if (this.selected != selected) {
      this.selected = selected;
      
      applyBackground(getBackground());
      
      repaint();
      title.repaint();
    }
  }
  
  
  private final void applyBackground(Color bg) {
    // While selected, the selection color wins over the given background.
    title.setBackground(isSelected() ? selectionBackgroundColor : bg);
  }
  
  
  /**
   * Set the background color.
   */
  public void setBackground(Color color) {
    super.setBackground(color);
    
    _check.setBackground(color);
    applyBackground(color);
  }
  

  /**
   * Get the color used when the legend is selected.
   */
  public Color getSelectionBackgroundColor() {
    return selectionBackgroundColor;
  }
  
  
  /**
   * Set the color used when the legend is selected. 
   */
  public void setSelectionBackgroundColor(Color color) {
    selectionBackgroundColor = color;
  }
  
  
  /**
   * Set the colors used for animation.
   * 
   * @param colors a non-empty collection of <code>Color</code> objects
   */
  public void setAnimationColors(Collection colors) {
    
    if ((colors == null) || (colors.size() == 0)) {
      throw new IllegalArgumentException();
    }
    
    // The colors are copied, so later changes to the caller's collection have no effect here.
    animationColors = new LinkedList(colors);
  }
  
  
  /**
   * Initialize the animation colors with default values.
   */
  private final void initAnimationColors() {
    // This is the default sequence of six entries; their order is kept as given.
    animationColors = new LinkedList();
    animationColors.add(Color.white);
    animationColors.add(Color.white);
    animationColors.add(ANIMATION_COLOR);
    animationColors.add(Color.green);
    animationColors.add(Color.green);
    animationColors.add(ANIMATION_COLOR);
  }
  
  
  /**
   * Get the component used as the title of the legend.
   */
  public final JComponent getTitle() {
    return title;
  }

  
  /**
   * Get the component used as the check box.
   */
  public final JComponent getCheckBox() {
    return _check;
  }

  
  
  //-------------------------- JComponent overrides


  /**
   * Lay out the title and check box within this legend.
   */
  public void doLayout() {
    
    layoutChildren();
  }
  

  /**
   * Get the size.
   */
  public Dimension getSize() {
    // getSize and getMinimumSize both report the preferred size, so the width follows the Toc and
    // the height follows the content.
    return getPreferredSize();
  }
  
  
  /**
   * Get the minimum size.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  
  /**
   * Calculate and return the preferred size.
   */
  public Dimension getPreferredSize() {
    // For example, a 13-pixel check box with a shorter title gives a height of 18.
    return new Dimension(toc.getWidth(), getContentHeight() +PREFERRED_PADDING);
  }
  
  
  private final boolean isPlainLeftClick(MouseEvent e) {
    
    // Holding Ctrl, Meta or Shift makes the click not plain.
    return (SwingUtilities.isLeftMouseButton(e)
            && !e.isControlDown() 
            && !e.isMetaDown() 
            && !e.isShiftDown());
  }
  
  
  /**
   * Get the Toc this legend belongs to.
   */
  public Toc getToc() {
    return toc;
  }
  
  
  /**
   * Children may overlap, so optimized drawing is disabled.
   */
  public boolean isOptimizedDrawingEnabled() {
    return false;
  }

  //----------------- object lifetime methods ------------
  

  /**
	 * Create the legend from the given layer.
	 */
  public Legend(com.esri.aims.sdk.map.dpy.Layer layer, Toc toc) {
		
		super();
    
    this.toc = toc;
		// With a null layout, children are positioned only by layoutChildren.
		super.setLayout(null);
    
    // create children
    _check = new LegendToggle(this);
    super.add(_check);
    title = new LegendLabel(this, "");
    super.add(title);
		
    initAnimationColors();
    
		bindLayer(layer);
    
    this.addMouseListener(new LegendClickListener(this, null));
    this.addMouseMotionListener(new LegendAutoScrollHandler(this, null));
    this.addMouseListener(new LegendDragAdapter(this, null));
	}	//Constructor
	

  private static final Image loadPropsImage(String name) {
    Image      image;
    try {
      
      // For "Check" this resolves to "/com/esri/aims/resources/sdk/props/Check.gif".
      image = Resource.getImage
        (resourceClass == null ? (resourceClass = loadClass("com.esri.aims.sdk.ui.bean.Legend")) 
         : resourceClass,
         PROPS_PATH +name +IMAGE_EXTENSION);
    }
    
    catch (Exception ex) {
      // A failed load is logged and gives null, so class initialization still succeeds.
      image = null;
      
      MessageCentre.get().log(name, ex);
    }
    
    return image;
  }
  
  
  static {
    // Both images are loaded once, when the class is initialized.
    checkImage = loadPropsImage(CHECK_NAME);
    exclamationImage = loadPropsImage(EXCLAMATION_NAME);
  }

}	//Legend
