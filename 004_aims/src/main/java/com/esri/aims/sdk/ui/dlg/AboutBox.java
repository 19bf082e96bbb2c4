/*
 * Builds a fixed-size, non-resizable product information dialog with a logo and text labels in a
 * GridBagLayout, a scrolling read-only notice text and OK and System Info buttons. The
 * seven-argument constructor, which the others delegate to, creates every component, picks the
 * window size from the operating system, lays the components out, and only then fills in the
 * product name, version, build and logo through the public setters, which callers may also use
 * afterwards. System Info opens a message box built from resource bundle labels and JVM system
 * properties, and close disposes the dialog. The system look and feel is applied once when the
 * class loads and again in each construction.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AboutBox extends JDialog
{  static
   {
      // apply the system look and feel
      String defaultPluf = UIManager.getSystemLookAndFeelClassName();
      // This static block runs once when the class is initialized, before any instance exists, so
      // the components built by the first constructor already use the system look and feel. A
      // failure is only printed to standard error and whatever look and feel was active stays in
      // effect.
      try
      {
         UIManager.setLookAndFeel(defaultPluf);
      }
      catch (UnsupportedLookAndFeelException ex1)
      {
         System.err.println("Unsupported Look & Feel " + defaultPluf);
      }
      catch (Exception ex1)
      {
         System.err.println("Error Loading " + defaultPluf + ": " + ex1);
      }
   }
                                                    /**
                                                     * These fields stay null until the seven-argument
                                                     * constructor creates them; layoutComponents and the
                                                     * setters dereference them, so neither may run
                                                     * earlier.
                                                     */
                                                    JButton sysInfoButton;
                                                     JButton okButton;
                                                    JScrollPane textScroll;
                                                     JTextArea textArea;
                                                      JPanel textPanel;
                                                                                     FlowLayout flowLayout;
                                                      JLabel productNameLabel;
                                                             JLabel copyrightLabel;
                                                              JButton logoButton;
                                                             JLabel rightsLabel;
                                                             JLabel buildLabel;
                                                             JLabel versionLabel;
                                                             JLabel companyLabel;
                                                                                     GridBagLayout gridBagLayout;
                                                    JPanel contentPanel;
                                     /**
                                      * Shown read-only in the text area; the "\n\n" leaves a blank
                                      * line between the notice paragraph and the warning
                                      * paragraph.
                                      */
                                     private String licenseText =
                                                "This software is based in part on the work of the " +
                                                "Independent JPEG Group. " +
                                                "Portions of this software are copyright (c) 1995-1999 " +
                                                "LizardTech, Inc. All Rights Reserved. " +
                                                "MrSID is protected by U.S. Patent No. 5,710,835. " +
                                                "Foreign Patents Pending. The U.S. government has reserved rights in the " +
                                                "LizardTech technology. For more information see " +
                                                "www.lizardtech.com. " +
                                                "This product includes software developed by " +
                                                "Apache Software Foundation (www.apache.org). " +
                                                "Portions copyright (c) 1999, International Business Machines Corporation and others. " +
                                                "All Rights Reserved.\n\n" +
                                                "Warning: This computer program is protected by U.S. copyright law and " +
                                                "applicable international laws, treaties, and/or conventions. " +
                                                "Unauthorized reproduction or distribution of this program, or any portion of it, may result in civil and/or " +
                                                "criminal penalties, and will be prosecuted to the maximum extent possible under the law.";


                                     /**
      * The supported os types
    */
      private final int osLinux = 0;
                                     /**
                                      * Being final with constant initializers, these fields are
                                      * constant expressions, which is what lets the constructor
                                      * use them as switch case labels.
                                      */
                                     private final int osSun = 1;
                                     private final int osWindows = 2;
                                     private final int osAix = 3;
              /**
               * Returned by getOsType when os.name contains none of the tested substrings; like
               * osLinux it has no case of its own in the constructor's switch, so both fall to the
               * default size.
               */
              private final int osUnknown = -1;
               /**
                * Holds the last resource name passed to setLogo(String); layoutComponents reloads
                * the logo from it only when it is non-null.
                */
               private String logoPath = null;


                                     private boolean initialized = false;


   /**
    * return ostype defined in the class
    *
    * @return the exact os type
    */
      private int getOsType()
      {
         int osType = osUnknown;
                                          String osName = System.getProperty("os.name");

                                          // The lower-cased name is tested in a fixed order and
                                          // the first match wins; for example "Windows 10" becomes
                                          // "windows 10", contains "win" and yields osWindows,
                                          // while "Mac OS X" matches nothing and stays osUnknown.
                                          if (osName.toLowerCase().indexOf("win") >= 0)
         {
            osType = osWindows;
         }
         else if (osName.toLowerCase().indexOf("sun") >= 0)
         {
            osType = osSun;
         }
         else if (osName.toLowerCase().indexOf("linux") >= 0)
         {
            osType = osLinux;
         }
         else if (osName.toLowerCase().indexOf("aix") >= 0)
         {
            osType = osAix;
         }

                                          return osType;
      }

   /**
    * Method called to close about dialog
    *
    * @param e action event
    */
      private void close(ActionEvent e)
      {
         dispose();
      }

      /**
       * Package-level static entry points to the private close and showSystemInfo, so other code
       * in the package, which cannot call private methods, can route button events into this
       * dialog.
       */
      static void onClose(AboutBox box, ActionEvent e)
      {
         box.close(e);
      }

      static void onSystemInfo(AboutBox box, ActionEvent e)
      {
         box.showSystemInfo(e);
      }

   /**
    * Show system information
    *
    * @param e event
    */
      private void showSystemInfo(ActionEvent e)
      {
         String javaVersion = Resource.getBundleText("JavaVersion");
          String javaVMVersion = Resource.getBundleText("JavaVMVersion");
          String javaVMVendor = Resource.getBundleText("JavaVMVendor");
          String OSArchitectureName = Resource.getBundleText("OSArchitectureName");
          // Each localized label is followed by a space and its system property, and the pieces
          // are joined with no other separator, so any spacing between one value and the next
          // label has to come from the bundle text.
          String information = javaVersion + " " +
                                                                          System.getProperty("java.version") + javaVMVersion + " " +
                                                                          System.getProperty("java.vm.version") + javaVMVendor + " " +
                                                                          System.getProperty("java.vm.vendor") + OSArchitectureName + " " +
                                                                          System.getProperty("os.arch") + " " + System.getProperty("os.name");

          String si = Resource.getBundleText("SystemInformation");

          // Modal relative to this dialog; the null icon lets JOptionPane show its standard icon
          // for INFORMATION_MESSAGE.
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
      private void layoutComponents() throws Exception
      {
         getContentPane().setLayout(new BorderLayout());

                                          // The constructor clears logoPath before calling this
                                          // method, so during construction this branch is skipped
                                          // and the logo is applied at the end; a path set earlier
                                          // would be reloaded here first.
                                          if (logoPath != null)
         {
            setLogo(logoPath);
         }

                                          // mainPanel uses the shared flowLayout, which places
                                          // contentPanel and textPanel left to right and wraps to
                                          // a new row when the width runs out.
                                          JPanel mainPanel = new JPanel(flowLayout);
                                          contentPanel.setLayout(gridBagLayout);

                                          // Style 1 is Font.BOLD and 0 is Font.PLAIN, so the
                                          // product name is 14-point bold, version and build are
                                          // 12-point bold and the remaining labels 11-point plain.
                                          productNameLabel.setFont(new java.awt.Font("Dialog", 1, 14));
                                          companyLabel.setFont(new java.awt.Font("Dialog", 0, 11));
                                          versionLabel.setFont(new java.awt.Font("Dialog", 1, 12));
                                          rightsLabel.setFont(new java.awt.Font("Dialog", 0, 11));
                                          copyrightLabel.setFont(new java.awt.Font("Dialog", 0, 11));
                                          productNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
                                          companyLabel.setHorizontalAlignment(SwingConstants.LEFT);
                                          // These three labels get fixed text only here, not from
                                          // the resource bundle, and no setter in the class
                                          // changes them.
                                          companyLabel.setText("Sample Geodata Company");
                                          copyrightLabel.setText("Copyright (c) 1992-2001");
                                          rightsLabel.setText("All Rights Reserved.");

                                          logoButton.setBorder(null);
                                                // With focus requests off and the border, fill and
                                                // focus painting removed, the logo button draws as a
                                                // bare image.
                                                logoButton.setRequestFocusEnabled(false);

                                                // remove some decorations to make logo button little more slick
                                                logoButton.setOpaque(false);
                                                logoButton.setBorderPainted(false);
                                                logoButton.setContentAreaFilled(false);
                                                logoButton.setFocusPainted(false);

                                                // Top-left alignment keeps the image pinned to the
                                                // corner of its grid cell when the cell is larger
                                                // than the icon.
                                                logoButton.setHorizontalAlignment(SwingConstants.LEFT);
                                                logoButton.setVerticalAlignment(SwingConstants.TOP);
                                          contentPanel.setOpaque(false);
                                          contentPanel.setPreferredSize(new Dimension(400, 120));
                                          textScroll.setBorder(BorderFactory.createEtchedBorder());
                                          // Both the label panel and the scroll pane prefer
                                          // 400x120; in a 430-pixel-wide dialog the two cannot
                                          // share one FlowLayout row, so the notice text wraps
                                          // below the labels.
                                          textScroll.setPreferredSize(new Dimension(400, 120));
                                          textPanel.setOpaque(false);
                                          buildLabel.setFont(new java.awt.Font("Dialog", 1, 12));

                                          contentPanel.add(logoButton, new GridBagConstraints(0, 0, 1, 7, 0.0, 0.0,
                                                                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                              new Insets(0, 0, 0, 20), 0, 0));

                                          contentPanel.add(productNameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                                    new Insets(6, 2, 0, 1), 7, 0));

                                          contentPanel.add(versionLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                                new Insets(0, 4, 0, 20), 30, 0));

                                          contentPanel.add(buildLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, // weightx, weighty
                                                                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                              new Insets(0, 5, 10, 0), 113, 1));

                                          contentPanel.add(copyrightLabel, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                                                                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                                  new Insets(0, 0, 0, 63), 47, 0));

                                          contentPanel.add(companyLabel, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                                                                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                                new Insets(0, 0, 0, 0), 0, 0));

                                          contentPanel.add(rightsLabel, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                                                                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                                               new Insets(0, 0, 18, 0), 56, 0));

                                          // The text is set once and made non-editable; word-style
                                          // line wrapping breaks the long notice at spaces within
                                          // the scroll pane's width, so only vertical scrolling is
                                          // needed.
                                          textArea.setText(licenseText);

                                          textArea.setEditable(false);
                                          textArea.setLineWrap(true);
                                          textArea.setWrapStyleWord(true);

         // Create and add Ok button
         okButton.setSelected(true);
         okButton.setText(Resource.getBundleText("OK"));
         // Each call adds another listener holding this dialog, so running layoutComponents a
         // second time would register the buttons' listeners twice.
         okButton.addActionListener(new AboutBoxSecondActionListener(this));

         // Create and add System Info button
         sysInfoButton.setText(Resource.getBundleText("SystemInfo"));
         sysInfoButton.addActionListener(new AboutBoxFirstActionListener(this));

         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

         buttonPanel.add(okButton);
         buttonPanel.add(sysInfoButton);

                                          mainPanel.add(contentPanel, null);

                                          // The notice panel goes into mainPanel after the label
                                          // panel, so under FlowLayout it comes second and, by the
                                          // width calculation above, appears below it.
                                          mainPanel.add(textPanel, null);

         // The content of the text panel
         textPanel.add(textScroll, null);

         // The text area within the scroll pane
         textScroll.getViewport().add(textArea, null);
         // The text and labels take the CENTER region and the button panel the SOUTH region, so
         // extra height goes to the center.
         getContentPane().add(mainPanel, BorderLayout.CENTER);

                                          // add the button panel to the dialog
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      }

   /**
    * Set the build string
    *
    * @param buildStr
    */
      public void setProductBuild(String buildStr)
      {
         // A non-empty build gets a "Build " prefix, for example "1234" shows "Build 1234", while
         // an empty string blanks the label; a null argument throws NullPointerException from
         // length().
         if (buildStr.length() > 0)
         {
            buildLabel.setText("Build " + buildStr);
         }
         else
         {
            buildLabel.setText("");
         }
      }

   /**
    * Set the version string
    *
    * @param versionStr
    */
      public void setProductVersion(String versionStr)
      {
         // The prefix is always added, so "4.0" shows "Version 4.0", an empty string shows
         // "Version " and null shows "Version null" by string concatenation.
         versionLabel.setText("Version " + versionStr);
      }

   /**
    * Set product name
    *
    * @param productStr
    */
      public void setProductName(String productStr)
      {
         productNameLabel.setText(productStr);
      }

   /**
    * Set the logo icon of about box
    *
    * @param imgIcon
    */
      public void setLogo(ImageIcon imgIcon)
      {
         // Only the normal icon changes; the button's enabled state and disabled icon stay as they
         // were.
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

                                          // The name is resolved as a class resource relative to
                                          // this class's package unless it starts with "/". The
                                          // same image is set as the disabled icon so the disabled
                                          // button shows it in full colour while ignoring clicks.
                                          ImageIcon img = new ImageIcon(getClass().getResource(logo));
                                          logoButton.setIcon(img);
                                          logoButton.setDisabledIcon(img);
                                          logoButton.setEnabled(false);
      }

   /**
    * Constructor for about product
    */
      public AboutBox()
      {
         // Empty strings everywhere give a title of the bundle's "About" text plus a space, a
         // blank product name, "Version " and a blank build label.
         this(null, "", false, "", "", "", "");
      }

   /**
    * Constructor for about product; the given name is not used
    *
    * @param productName
    */
      public AboutBox(String productName)
      {
         this(null, "", false, "", "", "", "");
      }

   /**
    * Constructor for product with name, version and logo
    *
    * @param productName    product name
    * @param productVersion product version
    * @param logo           logo file name
    */
      public AboutBox(String productName, String productVersion, String logo)
      {
         // No parent frame, non-modal, and an empty build string, so the build label is blank.
         this(null, "", false, logo, productName, productVersion, "");
      }

   /**
    * Constructor for about product
    *
    * @param parent         parent frame
    * @param title          title of dialog
    * @param modal          dialog type
    * @param logo           logo file name
    * @param productName    product name
    * @param productVersion product version
    * @param productBuild   build information
    */
      public AboutBox(Frame parent, String title, boolean modal, String logo,
                              String productName, String productVersion, String productBuild)
      {
         // The title is the localized "About" text, a space and the given title; for title
         // "Viewer" it reads that text followed by " Viewer".
         super(parent, (Resource.getBundleText("About") + " " + title), modal);

                                          // Cleared so layoutComponents does not load a logo;
                                          // setLogo(logo) at the end of the constructor sets it
                                          // again.
                                          logoPath = null;

                                          // Every component must exist before layoutComponents,
                                          // which configures and adds them, and before the setters
                                          // that write their text.
                                          contentPanel = new JPanel();
                                          gridBagLayout = new GridBagLayout();
                                          companyLabel = new JLabel();
                                          // The placeholder texts "0.0" and "000.0000" are
                                          // replaced by setProductVersion and setProductBuild
                                          // below unless an earlier step throws.
                                          this.versionLabel = new JLabel("0.0");
                                          buildLabel = new JLabel("000.0000");
                                          rightsLabel = new JLabel();
                                          logoButton = new JButton();
                                          copyrightLabel = new JLabel();
                                          productNameLabel = new JLabel();
                                          flowLayout = new FlowLayout();
                                          textPanel = new JPanel();
                                          textArea = new JTextArea();
                                          textScroll = new JScrollPane();
                                          okButton = new JButton();
                                          sysInfoButton = new JButton();
              // apply the system look and feel
              String defaultPluf = UIManager.getSystemLookAndFeelClassName();

          try
        {
          // Components created above already took their UI delegates from the look and feel in
          // force, which the static block set; this call affects components created after it.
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

                              try
         {
                 // Width is always 430; height is 375 for Sun, 400 for AIX and 350 for Windows and
                 // every other result, including osLinux and osUnknown.
                 switch (getOsType())
            {
            case osSun:
               setSize(430, 375);

               break;

            case osWindows:
               setSize(430, 350);

               break;

            case osAix:
               setSize(430, 400);

               break;

            default:
               setSize(430, 350);

               break;
            }

                                                setResizable(false);
            // Layout runs before the setters so that the labels and logo button are already placed
            // when their text and icon are filled in.
            layoutComponents();

                                                // A null productBuild throws here; the exception is
                                                // caught below and setLogo is then skipped.
                                                // setLogo(logo) also records the name in logoPath.
                                                setProductName(productName);
                                                setProductVersion(productVersion);
                                                setProductBuild(productBuild);
            setLogo(logo);
         }
         catch (Exception ex)
         {
            // Any exception stops the remaining steps and is only printed, so construction still
            // returns a dialog that may lack its layout, texts or logo.
            ex.printStackTrace();
         }
      }
}
