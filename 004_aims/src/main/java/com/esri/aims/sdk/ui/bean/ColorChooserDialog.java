/*
 * A modal dialog holding a JColorChooser and a single OK button; closing it leaves the dialog and
 * its chooser alive, so the caller can read the colour after setVisible returns and show the same
 * dialog again.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal colour chooser of the simple-renderer editor: the chosen colour is read from the
 * public colorChooser once setVisible returns.
 */
class ColorChooserDialog extends JDialog {
    public JColorChooser colorChooser = new JColorChooser();

    ColorChooserDialog(Component owner) {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
        // the dialog is hidden; the owning frame is found from the component.
        super(JOptionPane.getFrameForComponent(owner), Resource.getBundleText("Color_Chooser"), true);
        JButton ok = new JButton(Resource.getBundleText("OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK hides the dialog rather than disposing it.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(colorChooser, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
