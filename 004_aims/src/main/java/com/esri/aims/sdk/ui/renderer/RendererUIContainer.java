/*
 * Panel that lets the user choose among renderer editing pages: each page given to addRendererUI
 * goes both into a combo box and into a card-layout panel under its title. applyChanges validates
 * the page selected in the combo and writes its renderer to the layer, either replacing or adding
 * a member of a GroupRenderer or setting the layer's renderer directly. onScaleRenderer forwards
 * to the selected page's doScaleRenderer, and useScaleRenderer shows or hides the scale button
 * beside the combo.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RendererUIContainer extends JPanel implements Runnable {

  Thread worker;
  JLabel label;
  JButton scaleButton ;
  /**
   * Group member being edited, or -1 to add a new one; after an add it holds the new member's
   * index, so a second apply replaces that member instead of adding again.
   */
  protected int _index;
  protected FeatureLayer curlayer;
  Toc toc;
  protected Map _cmap;
  private boolean enabled, scaleMode, dirty;
  private Component owner;

  private JPanel cardPanel;
  JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2), false);
  private JComboBox rendererCombo;
  private JComboBox extraCombo;
  
  /**
   * Static accessor exposing the private card panel to other classes in this package.
   */
  static JPanel getCardPanel(RendererUIContainer itself)
  {
    return itself.cardPanel;
  }

  /**
   * Same work as applyChanges with wait cursors, but the result is discarded.
   */
  public void run()
  {
        owner.getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        _cmap.getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        applyRenderer();
        owner.getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        _cmap.getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Returns false only when the selected page fails validation, after showing its error message.
   * Any exception thrown later, including during the group update, is logged and still yields
   * true.
   */
  private boolean applyRenderer() {
		try {
                  IRenderer irenderer = (IRenderer)rendererCombo.getSelectedItem();
                  if(!irenderer.validateInput())
                  {
                    JOptionPane.showMessageDialog(this, irenderer.errorMessage(), Resource.getBundleText("RendererUIContainer_Renderer_Validation"), JOptionPane.OK_OPTION);
                    return false;
                  }

                  Renderer newRenderer = null;
                  // With a group renderer the page's renderer becomes a group member; otherwise it
                  // replaces the layer's whole renderer.
                  if(Util.hasGroupRenderer(curlayer))
                  {
                    newRenderer = irenderer.getRenderer();

                    GroupRenderer gr = (GroupRenderer)curlayer.getRenderer();
                    if(_index > -1) {
                      try {// To change the current _index renderer, first remove
                        // the renderer at the current _index, then add
                        // the new renderer and move it to the _index
                        gr.removeRendererAt(_index);
                          // The index returned by addRenderer is moved to _index, so the new
                          // member takes the removed member's position.
                          gr.moveRenderer(gr.addRenderer(newRenderer), _index);
                      }
                      catch(Exception ex) {
                        MessageCentre.get().log(this, ex);
                      }
                    }
                    else {
                      _index = ((GroupRenderer)curlayer.getRenderer()).addRenderer(newRenderer);
                    }
                  }
                  else {
                    // A null from getRenderer leaves the layer's renderer unchanged.
                    Renderer tempRenderer = getRenderer();
                    if(tempRenderer!=null)
                    {
                      curlayer.setRenderer(tempRenderer);
                    }
                  }


		}catch(Exception ex) {
                  MessageCentre.get().log(this, ex);
                }
                return true;

  }

  /**
   * Sets wait cursors on the owner's parent and the map's parent around the apply; both components
   * need a parent, since getParent() is dereferenced.
   */
  public boolean applyChanges(){
    owner.getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    _cmap.getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));

    boolean noErrors = applyRenderer();
    owner.getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    _cmap.getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    return noErrors;
  }
  
  /**
   * Exceptions from the page are logged; a selected item that is not an IRenderer is ignored.
   */
  void onScaleRenderer(ActionEvent e) {
    Object comp = rendererCombo.getSelectedItem();
        try {
			if (comp instanceof IRenderer) {
				IRenderer irenderer = (IRenderer) comp;
				irenderer.doScaleRenderer();
			}
		} catch (Exception ex) {
                  MessageCentre.get().log(this, ex);
                }
  }
  
  /**
   * Any failure, such as no selection, is reported as null.
   */
  public Renderer getRenderer(){
    try {
			return ((IRenderer)rendererCombo.getSelectedItem()).getRenderer();
		} catch (Exception ex) {
			return null;
		}
  }

    public void setActiveRendererUI(IRenderer newactive)
    {
        rendererCombo.setSelectedItem(newactive);
    }

    /**
     * The button is already in the panel from construction, so true adds it again and false
     * removes it.
     */
    public void useScaleRenderer(boolean scale)
    {
      if (scale)
        topPanel.add(scaleButton);
      else
        topPanel.remove(scaleButton);
    }

  /**
   * The page must be a Component as well as an IRenderer; its title is its card name in the card
   * panel.
   */
  public void addRendererUI(IRenderer jp)
  {
    cardPanel.add(jp.getTitle(), (Component)jp);
    rendererCombo.addItem(jp);
  }

 /**
  * Builds the combo, scale button and card panel; pages are added afterwards through
  * addRendererUI. If the scale icon cannot be loaded, the error is logged and the button gets a
  * text label instead.
  */
 public RendererUIContainer(Component my_compo, Map aMap, Toc aToc, FeatureLayer aLayer,  int renderIndex) {
   cardPanel = new JPanel(new CardLayout(), false);
   dirty = false;
   scaleMode = false;
   enabled = true;
   scaleButton = new JButton();
   label = new JLabel();
   owner = my_compo;
   curlayer = aLayer;
   _cmap =aMap ;
   toc =aToc;
   _index = renderIndex;
   worker = new Thread(this);

    this.setLayout(new BorderLayout());
    JLabel label = new JLabel();
    label.setText(Resource.getBundleText("RendererUIContainer_Draw_Features_using__"));
    label.setPreferredSize(new Dimension(130, 20));
    rendererCombo = new JComboBox();
    rendererCombo.setPreferredSize(new Dimension(220, 20));
    rendererCombo.setRenderer(new RendererListCellRenderer(this));
    rendererCombo.addItemListener(new RendererCardSwitchListener(this));
    
    try {
      scaleButton.setIcon(new ImageIcon(Resource.getIcon("ren/scalerenderer.gif")));
    }catch(Exception e) {
      MessageCentre.get().log(this, e);
      scaleButton.setText(Resource.getBundleText("RendererUIContainer____"));
    }
    scaleButton.setPreferredSize(new Dimension(24, 24));
    scaleButton.setToolTipText(Resource.getBundleText("RendererUIContainer_Set_scale_dependent_renderer"));
    scaleButton.addActionListener(new RendererUIContainerActionListener(this));

    topPanel.setPreferredSize(new Dimension(100, 55));
    topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
      new Color(134, 134, 134)), Resource.getBundleText("RendererUIContainer_Draw_features_using_")));
    topPanel.add(rendererCombo);
    topPanel.add(scaleButton);
    this.add(topPanel, BorderLayout.NORTH);
    cardPanel.setBounds(new Rectangle(15, 41, 311, 310));
    this.add(cardPanel, BorderLayout.CENTER);
  }


}
