/*
 * Wraps a FontChooser bean in a dialog with OK and Cancel buttons, and forwards font queries and
 * defaults straight to the chooser. showDialog forces modality, clears the stored font and blocks
 * in setVisible until onOk stores the chooser's font or onCancel leaves it null, then returns that
 * value. Enter and Escape click OK and Cancel through both a key listener on the dialog and
 * root-pane keyboard bindings. The constructor creates the buttons and layout before
 * layoutComponents wires them, and logs any failure through MessageCentre.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.ui.bean.FontChooser;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class FontChooserUI extends JDialog implements KeyListener
{
   public boolean isItalic()
   {
      return chooser.isItalic();
   }

   public boolean isBold()
   {
      return chooser.isBold();
   }

   public void setDefaultFont(Font font, Color color)
   {
      chooser.setDefaultFont(font, color);
   }

   public void setDefaultFont(Font font)
   {
      chooser.setDefaultFont(font);
   }

   public String getFontName()
   {
      return chooser.getFontName();
   }

   public int getFontSize()
   {
      return chooser.getFontSize();
   }

   public Color getFontColor()
   {
      return chooser.getFontColor();
   }

   /**
    * The font chosen with OK; null after Cancel.
    */
   public Font getFont()
   {
      return font;
   }

   public Font showDialog()
   {
      // A modal setVisible(true) blocks until the dialog is hidden or disposed; the font is
      // cleared first so closing through the window frame also returns null.
      setModal(true);
      font = null;
      setVisible(true);

      return getFont();
   }

   /**
    * Cancel closes the dialog and drops the font, so showDialog returns null; OK keeps the
    * chooser's font.
    */
   void onCancel(ActionEvent e)
   {
      font = null;
      dispose();
   }

   void onOk(ActionEvent e)
   {
      // Captures the chooser's font at the moment OK is pressed, before dispose releases the
      // window.
      font = chooser.getFont();
      dispose();
   }

   private Font font;
   /**
    * Instance initializers run before the constructor body, so the chooser already exists when
    * layoutComponents adds it.
    */
   private FontChooser chooser = new FontChooser();
   private BorderLayout borderLayout;
   private JButton cancelButton;
   private JButton okButton;
   private JPanel buttonPanel;

   public void keyReleased(KeyEvent e)
   {
   }

   public void keyPressed(KeyEvent e)
   {
      int code = e.getKeyCode();
      if (code == KeyEvent.VK_ENTER)
      {
         // doClick runs the button's registered action listeners just as a mouse click would.
         okButton.doClick();
      }
      else if (code == KeyEvent.VK_ESCAPE)
      {
         cancelButton.doClick();
      }
   }

   public void keyTyped(KeyEvent e)
   {
   }

   void layoutComponents() throws Exception
   {
      // The listener is on the dialog itself; the root pane bindings below also reach the keys
      // while a child component holds focus.
      addKeyListener(this);
      // WHEN_IN_FOCUSED_WINDOW makes Enter and Escape work from any component in the dialog, not
      // only the one the key listener is attached to.
      getRootPane().registerKeyboardAction(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            okButton.doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      getRootPane().registerKeyboardAction(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButton.doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

      // Seeds the stored font from the chooser, so getFont returns it until showDialog clears it.
      font = chooser.getFont();
      okButton.addActionListener(new FontChooserOkListener(this));
      cancelButton.addActionListener(new FontChooserCancelListener(this));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      getContentPane().setLayout(borderLayout);
      getContentPane().add(chooser, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
   }

   public FontChooserUI()
   {
      this(null, Resource.getBundleText("FontChooser"), true);
   }

   public FontChooserUI(Frame parent, String title, boolean modal)
   {
      super(parent, title, modal);

      // The buttons, panel and layout must be created before layoutComponents, which dereferences
      // all of them; any exception it throws is logged and construction continues.
      buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      okButton = new JButton(Resource.getBundleText("OK"));
      cancelButton = new JButton(Resource.getBundleText("Cancel"));
      borderLayout = new BorderLayout();
      try
      {
         setSize(350, 310);
         setResizable(false);
         setVisible(false);
         layoutComponents();
      }
      catch (Exception ex)
      {
         MessageCentre.get().log(this, ex);
      }
   }

   public FontChooserUI(Frame parent, String title, boolean modal, Font font)
   {
      this(parent, title, modal);
      // The default font is applied after layout, on the already added chooser.
      setDefaultFont(font);
   }
}
