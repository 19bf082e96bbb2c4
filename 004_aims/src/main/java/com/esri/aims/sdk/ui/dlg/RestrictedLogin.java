/*
 * Builds a login dialog with a realm line, a required-or-failed message, user name and password
 * fields, and OK and Cancel buttons, laid out with nested BoxLayout panels. The two text fields
 * and the cancelled flag are static, so every RestrictedLogin shares them: typed values carry over
 * from one dialog to the next, and each new dialog resets cancelled to false. The OK and Cancel
 * listeners both dispose the dialog, and Cancel sets cancelled first. A caller reads getUserName,
 * getPassword and isCancelled afterwards, and the static fields keep their values after dispose.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A user login dialog.
 */
public class RestrictedLogin extends JDialog {

    /**
     * These per-dialog components are created in the constructor before layoutDialog configures
     * and arranges them.
     */
    BorderLayout layout;
    JPanel formPanel;
    JPanel contentPanel;
    JLabel messageLabel;
    JButton okButton;
    JButton cancelButton;
    JLabel realmLabel;
    JLabel userNameLabel;
    JLabel passwordLabel;
    // the input fields are shared by all login dialogs
    static JTextField userNameField = new JTextField();
    /**
     * Declared as JTextField but holds a JPasswordField, so typed characters are masked on screen.
     */
    static JTextField passwordField = new JPasswordField();
    /**
     * Set to true by RestrictedLoginCancelListener and reset to false by layoutDialog for each new
     * dialog.
     */
    static boolean cancelled = false;

    /**
     * A state of 1 selects the Required message; any other value selects the Failed message.
     */
    public RestrictedLogin(Frame frame, String title, boolean modal,
            String realm, String message, int state) {
        super(frame, title, modal);
        formPanel = new JPanel();
        contentPanel = new JPanel();
        layout = new BorderLayout();
        messageLabel = new JLabel();
        realmLabel = new JLabel();
        userNameLabel = new JLabel();
        passwordLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        // An Exception from layout or packing is printed and swallowed, so the constructor can
        // return a partly built dialog.
        try {
            layoutDialog(realm, message, state);
            pack();
            // Only when the os.name property contains win is the dialog brought to the front.
            String os = System.getProperty("os.name").toLowerCase();
            if (os.indexOf("win") >= 0) {
                toFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutDialog(String realm, String message, int state) throws Exception {
        // Places the dialog at fixed screen coordinates 200,200, not relative to the owner frame.
        setLocation(200, 200);
        // Because the flag is static, resetting it here keeps a cancel from an earlier dialog from
        // carrying over.
        cancelled = false;

        // For example, state 1 formats the RestrictedLogin pattern with the Required text and the
        // realm, while 0 or 2 use the Failed text.
        if (state == 1) {
            messageLabel.setText(
                    Resource.formatMessage2(
                    "RestrictedLogin", Resource.getBundleText("Required"), realm));
        } else {
            // FAILED
            messageLabel.setText(
                    Resource.formatMessage2(
                    "RestrictedLogin", Resource.getBundleText("Failed"), realm));
        }
        // The realm argument fills messageLabel above, and the message argument fills realmLabel
        // here.
        realmLabel.setText(Resource.formatMessage1("Realm", message));
        userNameLabel.setText(Resource.getBundleText("UserName"));
        passwordLabel.setText(Resource.getBundleText("Password"));
        // Equal preferred and maximum sizes of 150 by 21 stop BoxLayout from stretching the
        // fields; they are set again on each dialog because the fields are shared.
        userNameField.setPreferredSize(new Dimension(150, 21));
        userNameField.setMaximumSize(new Dimension(150, 21));
        userNameField.setEnabled(true);
        passwordField.setPreferredSize(new Dimension(150, 21));
        passwordField.setMaximumSize(new Dimension(150, 21));
        passwordField.setEnabled(true);

        // Labels and fields sit in two vertical columns with matching 10-pixel gaps, so each label
        // sits beside its field.
        JPanel labelColumn = new JPanel();
        labelColumn.setLayout(new BoxLayout(labelColumn, BoxLayout.Y_AXIS));
        labelColumn.add(userNameLabel);
        labelColumn.add(Box.createRigidArea(new Dimension(10, 10)));
        labelColumn.add(passwordLabel);

        JPanel fieldColumn = new JPanel();
        fieldColumn.setLayout(new BoxLayout(fieldColumn, BoxLayout.Y_AXIS));
        // Adding the shared static fields here moves them out of any earlier dialog's panel, since
        // a Swing component has only one parent.
        fieldColumn.add(userNameField);
        fieldColumn.add(Box.createRigidArea(new Dimension(10, 10)));
        fieldColumn.add(passwordField);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        labelPanel.add(labelColumn);
        labelPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        labelPanel.add(fieldColumn);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        okButton.setText(Resource.getBundleText("OK"));
        // Each dialog gets its own OK and Cancel listeners, bound to this instance.
        okButton.addActionListener(new RestrictedLoginOkListener(this));
        cancelButton.setText(Resource.getBundleText("Cancel"));
        cancelButton.addActionListener(new RestrictedLoginCancelListener(this));
        formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));
        formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        formPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        formPanel.add(realmLabel);
        formPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        formPanel.add(messageLabel);
        formPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        formPanel.add(labelPanel);

        // The form fills the center and the buttons sit below it in SOUTH.
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(formPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);

    }

    public String getPassword() {
        // getText on the password field returns its contents as plain text.
        return passwordField.getText();
    }

    public String getUserName() {
        return userNameField.getText();
    }

    /**
     * Stays false when the dialog is closed by OK or by the window frame; only the Cancel listener
     * sets it.
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
