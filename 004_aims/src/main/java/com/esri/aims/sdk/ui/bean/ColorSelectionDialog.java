/*
 * Builds a dialog around a JColorChooser whose selection model gets a ColorChangeListener, with OK
 * and Cancel buttons; getColor is meant to be read after the dialog closes. The static accessors
 * give other classes of the package access to the chooser, the OK flag and the current colour.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Colour dialog of ColorComboBoxBean: getColor returns the chooser's colour after OK, null after
 * Cancel.
 */
class ColorSelectionDialog extends JDialog {
    private final JColorChooser colorChooser;
    private Color currentColor;
    private boolean okPressed;

    ColorSelectionDialog(Component owner, Color initial) {
        // JDialog(Frame) creates a modeless dialog, so showing it does not block the caller.
        super(JOptionPane.getFrameForComponent(owner));
        // currentColor keeps the given initial colour, null included, until it is changed, so OK
        // with no change returns the initial value; with a null initial the chooser shows white
        // while currentColor stays null.
        currentColor = initial;
        colorChooser = new JColorChooser(initial == null ? Color.white : initial);
        colorChooser.getSelectionModel().addChangeListener(new ColorChangeListener(this));
        JButton ok = new JButton(Resource.getBundleText("OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before dispose, so code that runs once the dialog has closed
                // sees it.
                okPressed = true;
                dispose();
            }
        });
        JButton cancel = new JButton(Resource.getBundleText("Cancel"));
        cancel.addActionListener(new DialogCloseListener(this));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(colorChooser, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public Color getColor() {
        // okPressed starts false and in this class only the OK button and setOkPressed set it, so
        // closing the window by any other means returns null.
        return okPressed ? currentColor : null;
    }

    static JColorChooser getColorChooser(ColorSelectionDialog dialog) {
        return dialog.colorChooser;
    }

    static void setOkPressed(ColorSelectionDialog dialog, boolean ok) {
        dialog.okPressed = ok;
    }

    static void setCurrentColor(ColorSelectionDialog dialog, Color color) {
        dialog.currentColor = color;
    }
}
