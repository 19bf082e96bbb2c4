/*
 * A Swing text model that accepts an edit only if the whole text after the edit still parses with
 * the given Format. A rejected edit beeps, prints the text to standard error and leaves the
 * document unchanged.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.Toolkit;
import java.text.Format;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FormattedDocument extends PlainDocument {

    private Format format;

    public void remove(int offset, int length)
            throws BadLocationException {

        String oldValue = getText(0, getLength());
        String preString = oldValue.substring(0, offset);
        // The span is cut from a copy first, e.g. removing 1 char at offset 1 from "123" tests
        // "13".
        String postString =
                oldValue.substring(length + offset, oldValue.length());
        String newString = preString + postString;

        try {
            // Emptying the field is allowed without parsing.
            if (newString.length() != 0) {
                format.parseObject(newString);
            }
            super.remove(offset, length);
        } catch (ParseException e) {
            //alert user
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();
            System.err.println("remove: could not parse: " + newString);
        }
    }

    public void insertString(int offset,
                             String str,
                             AttributeSet a)
            throws BadLocationException {

        String oldValue = getText(0, getLength());
        String preString = oldValue.substring(0, offset);
        String postString = oldValue.substring(offset, oldValue.length());
        String newString = preString + str + postString;

        try {
            if (!newString.equals("-")) { // a lone minus sign is accepted while typing
                // Format.parseObject(String) fails only when the start of the text cannot be
                // parsed, so trailing characters the format ignores still pass.
                format.parseObject(newString);
            }
            // Runs only after the check passed, so a failed parse leaves the text as it was.
            super.insertString(offset, str, a);
        } catch (ParseException e) {
            //alert user
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();
            System.err.println("insertString: could not parse: " + newString);
        }
    }

    public Format getFormat() {
        return format;
    }

    public FormattedDocument(Format format) {
        this.format = format;
    }
}
