package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The dialog box for entering the text of a new MapNotes text notation.
 */
public class TextInput extends JDialog 
{
    private Font font;
    /**
     * Red until the color listener stores another value through storeColor.
     */
    private Color color = Color.red;
    private JButton okButton;
    private JButton fontButton;
    private JTextField textField;
    private MapNotesAddTextTool owner;

    // Package-level access for the listener classes.
    static JTextField textFieldOf(TextInput input)
    {
        return input.textField;
    }

    static Color colorOf(TextInput input)
    {
        return input.color;
    }

    /**
     * Returns the stored value, so a caller can assign and use it in one expression.
     */
    static Color storeColor(TextInput input, Color color)
    {
        input.color = color;
        return color;
    }

    static MapNotesAddTextTool ownerOf(TextInput input)
    {
        return input.owner;
    }

    static Font storeFont(TextInput input, Font font)
    {
        input.font = font;
        return font;
    }

    /**
     * Gets the text input by the user.
     */
    public String getText()
    {
        return textField.getText();
    }

    /**
     * Gets the font associated with the text input.
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * Gets the color of the font for text.
     */
    public Color getColor()
    {
        return color;
    }

    /**
     * Constructs a dialog box for the MapNotesAddTextTool.
     *
     * @param t the MapNotesAddTextTool
     * @param s the default text of the field.
     * @param f a frame for containing the dialog box.
     */
    public TextInput(MapNotesAddTextTool t, String s, Frame f)
    {
        // The true argument makes the dialog modal, so showing it blocks until it is closed.
        super(f, Resource.getBundleText("TextInput_Enter_Text"), true);

        owner = t;

        Box verticalBox = new Box(BoxLayout.Y_AXIS);

        textField = new JTextField(s);
        // The font defaults to the text field's own font until storeFont replaces it.
        font = textField.getFont();

        fontButton = new JButton(Resource.getBundleText("TextInput_Font"));
        fontButton.addActionListener(new TextInputFontListener(this));

        JButton applyButton = new JButton(Resource.getBundleText("TextInput_OK"));
        applyButton.addActionListener(new TextInputApplyListener(this));

        // Glue on both sides centers the two buttons horizontally.
        Box horizontalBox = new Box(BoxLayout.X_AXIS);
        horizontalBox.add(Box.createHorizontalGlue());
        horizontalBox.add(fontButton);
        horizontalBox.add(applyButton);
        horizontalBox.add(Box.createHorizontalGlue());

        verticalBox.add(Box.createVerticalGlue());
        verticalBox.add(textField);
        // A 20-pixel gap separates the text field from the buttons. The outer glue centers the
        // whole group vertically.
        verticalBox.add(Box.createVerticalStrut(20));
        verticalBox.add(horizontalBox);
        verticalBox.add(Box.createVerticalGlue());

        getContentPane().add(verticalBox);
        requestFocus();
    }
}
