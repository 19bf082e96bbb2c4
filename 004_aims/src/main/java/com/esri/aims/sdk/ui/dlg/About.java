package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Dialog that shows a logo above OK and System Info buttons; the size is fixed per platform and
 * the system look and feel is applied before the components are built.
 */
public class About extends JDialog
{
  JButton sysInfoButton = new JButton();
  JButton okButton = new JButton();
  JButton logoButton = new JButton();
  private String logoPath = null;


  private boolean initialized = false;


  /**
   * Check if the client system is a windows system
   *
   * @return true if the os name contains "win"
   */
  private boolean isWindows()
  {
    int osType = -1;
    String osName = System.getProperty("os.name");

    // Any os.name containing "win" in any case counts, so "Windows 10" and "Darwin" both match.
    if (osName.toLowerCase().indexOf("win") >= 0)
    {
      return true;
    }

    return false;
  }

  /**
   * Method called to close about dialog
   */
  void close(ActionEvent e)
  {
    dispose();
  }

  /**
   * Show system information
   */
  void showSystemInfo(ActionEvent e)
  {
    String javaVersion = Resource.getBundleText("JavaVersion");
    String javaVMVersion = Resource.getBundleText("JavaVMVersion");
    String javaVMVendor = Resource.getBundleText("JavaVMVendor");
    String OSArchitectureName = Resource.getBundleText("OSArchitectureName");
    String information = javaVersion + " " +
      System.getProperty("java.version") + javaVMVersion + " " +
      System.getProperty("java.vm.version") + javaVMVendor + " " +
      System.getProperty("java.vm.vendor") + OSArchitectureName + " " +
      System.getProperty("os.arch") + " " + System.getProperty("os.name");

    String si = Resource.getBundleText("SystemInformation");

    JOptionPane.showMessageDialog
      (this,
       information,
       si,
       JOptionPane.INFORMATION_MESSAGE,
       null);
  }

  /**
   * layout the various components
   */
  void layoutComponents() throws Exception
  {
    getContentPane().setLayout(new BorderLayout());

    // A null logo skips the image lookup; setLogo resolves the name through getResource, and a
    // name that does not resolve fails there.
    if (logoPath != null)
    {
      try
      {
        setLogo(logoPath);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    logoButton.setBorder(null);

    // remove some decorations to make logo button little more slick
    logoButton.setOpaque(false);
    logoButton.setBorderPainted(false);
    logoButton.setContentAreaFilled(false);
    logoButton.setFocusPainted(false);

    JPanel logoPanel = new JPanel();
    logoPanel.add(logoButton);
    getContentPane().add(logoPanel, BorderLayout.CENTER);

    // Create and add Ok button
    okButton.setSelected(true);
    okButton.setText(Resource.getBundleText("OK"));
    // The listener receives this dialog so that the OK action can reach back to it.
    okButton.addActionListener(new AboutSecondActionListener(this));

    // Create and add System Info button
    sysInfoButton.setText(Resource.getBundleText("SystemInfo"));
    sysInfoButton.addActionListener(new AboutFirstActionListener(this));

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(okButton);
    buttonPanel.add(sysInfoButton);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Set the logo icon of about box
   */
  public void setLogo(ImageIcon imgIcon)
  {
    logoButton.setIcon(imgIcon);
  }

  /**
   * Set the logo icon of about box
   *
   * @param logo that contains logo name
   */
  public void setLogo(String logo)
  {
    logoPath = logo;
    // The logo is resolved relative to this class's package unless the name starts with "/".
    ImageIcon img = new ImageIcon(getClass().getResource(logo));
    logoButton.setIcon(img);
    logoButton.setDisabledIcon(img);
    // Disabling the button keeps it from reacting to clicks; the disabled icon is set to the same
    // image so it is not drawn greyed out.
    logoButton.setEnabled(false);
  }

  public About(String logo)
  {
    this(null, "", false, logo);
  }

  public About()
  {
    // Passes a null logo name, so layoutComponents skips setLogo.
    this(null, "", false, null);
  }

  /**
   * Constructor that will be called
   *
   * @param parent parent frame
   * @param title title of dialog
   * @param modal dialog type
   * @param logo logo file name
   */
  public About(Frame parent, String title, boolean modal, String logo)
  {
    super(parent, (Resource.getBundleText("About") + " " + title), modal);

    // apply the system look and feel
    String defaultPluf = UIManager.getSystemLookAndFeelClassName();

    try
    {
      // The look and feel is set before any layout so the components built afterwards pick it up;
      // a failure only prints a warning and the dialog is still built.
      UIManager.setLookAndFeel(defaultPluf);
    }
    catch (UnsupportedLookAndFeelException ex1)
    {
      System.err.println(Resource.getBundleText("WarningUnsupportedLookAndFeel") +
                         " " + defaultPluf);
    }
    catch (Exception ex1)
    {
      System.err.println(Resource.getBundleText("ErrorLoading") +
                         " " + defaultPluf + ": " + ex1);
    }

    // Must be set before layoutComponents, which reads logoPath to load the icon.
    logoPath = logo;

    try
    {
      // Windows gets a 20 pixel shorter window, 380 against 400, with the width fixed at 425.
      if (isWindows() == true)
      {
        setSize(425, 380);
      }
      else
      {
        setSize(425, 400);
      }

      setResizable(false);
      layoutComponents();
    }
    catch (Exception ex)
    {
      // Any other layout failure is printed and leaves a partly built dialog instead of failing
      // construction.
      ex.printStackTrace();
    }
  }
}
