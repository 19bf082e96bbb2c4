/*
 * Non-modal dialog that shows a MapNotesLayer's details text in a read-only area. Edit, which is
 * enabled only when the tool reports notes as editable, unlocks the area. OK writes the text back
 * through setDetails and closes the dialog, while Cancel closes it without changes. The
 * constructor finds the owning Frame from the tool and then builds a fixed absolute layout in
 * initLayout.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * MapNotesLayerDetails Dialog box inherits JDialog
 */
public class MapNotesLayerDetails extends JDialog {

    /**
     * Both fields are set before initLayout runs, because it reads the layer details and the
     * tool's edit permission.
     */
    private MapNotesLayer layer;
    private MapNotesTool tool;

    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private JButton editButton = new JButton();
    private JTextArea detailsArea = new JTextArea();


    class OkButtonListener implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {

            MapNotesLayer layer = MapNotesLayerDetails.this.layer;
            // The text is written back even if Edit was never pressed; in that case it matches
            // what was loaded.
            layer.setDetails(detailsArea.getText());
            MapNotesLayerDetails.this.dispose();
        }
    }

    class EditButtonListener implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {

            detailsArea.setEditable(true);
        }
    }

    class CancelButtonListener implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {

            MapNotesLayerDetails.this.dispose();
        }
    }


    /**
     * Package-level static accessors for the layer and the text area of a given dialog.
     */
    static MapNotesLayer getLayer(MapNotesLayerDetails details) {
        return details.layer;
    }

    static JTextArea getDetailsArea(MapNotesLayerDetails details) {
        return details.detailsArea;
    }

    /**
     * Uses a null layout with absolute bounds chosen for the fixed, non-resizable 300x320 window.
     * The area is filled from the layer once, at build time, and stays read-only until Edit is
     * pressed.
     */
    private void initLayout() throws Exception {
        setSize(300, 320);
        setResizable(false);
        detailsArea.setEditable(false);
        detailsArea.setText(layer.getDetails());
        JScrollPane detailsPane = new JScrollPane(detailsArea);
        detailsPane.setBorder(BorderFactory.createLoweredBevelBorder());
        detailsPane.setBounds(new Rectangle(26, 14, 230, 224));

        getContentPane().setLayout(null);
        editButton.setText(Resource.getBundleText("MapNotesLayerDetails_Edit"));
        editButton.setBounds(new Rectangle(14, 257, 79, 27));
        editButton.addActionListener(new MapNotesLayerDetails.EditButtonListener());
        okButton.setText(Resource.getBundleText("MapNotesLayerDetails_OK"));
        okButton.setBounds(new Rectangle(106, 257, 79, 27));
        okButton.addActionListener(new MapNotesLayerDetails.OkButtonListener());
        cancelButton.setText(Resource.getBundleText("MapNotesLayerDetails_Cancel"));
        cancelButton.setBounds(new Rectangle(196, 257, 79, 27));
        cancelButton.addActionListener(new MapNotesLayerDetails.CancelButtonListener());

        getContentPane().add(detailsPane, null);
        getContentPane().add(editButton, null);
        editButton.setEnabled(tool.isMapNotesEditable());
        getContentPane().add(okButton, null);
        getContentPane().add(cancelButton, null);
    }

    /**
     * Caches the Class for java.awt.Frame; it is loaded on first construction and reused
     * afterwards.
     */
    static Class frameClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // Turns a checked ClassNotFoundException into a NoClassDefFoundError that carries the
            // same message.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    public MapNotesLayerDetails(MapNotesTool tool, MapNotesLayer layer) {
        // The owner is the nearest Frame containing the tool, or null if there is none; the title
        // comes from the resource bundle and false makes the dialog non-modal.
        super(
                (Frame) SwingUtilities.getAncestorOfClass(
                (frameClass == null)
                ? frameClass = loadClass("java.awt.Frame") : frameClass,
                tool),
                Resource.getBundleText("MapNotesLayerDetails_MapNotes_Layer_Description"), false);

        this.layer = layer;
        this.tool = tool;
        this.setLocationRelativeTo(tool);
        try {
            // Layout failures are logged rather than rethrown, so the dialog is still constructed.
            initLayout();
        } catch (Exception ex) {
            MessageCentre.get().log(this, ex);
        }
    }
}
