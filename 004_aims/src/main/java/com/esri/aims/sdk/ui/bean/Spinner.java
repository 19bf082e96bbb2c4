package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * The Spinner is a swing JComponent which combines a JTextField with a JScrollBar to provide integer data input.
 */
public class Spinner extends JPanel implements AdjustmentListener, TextListener, ItemListener, ActionListener, MouseListener, KeyListener {

    // LISTENERS

    private transient Vector spinnerListeners;
    private transient Vector adjustmentListeners;
    private transient Vector textListeners;
    private transient Vector actionListeners;
    private transient Vector itemListeners;
    private transient Vector keyListeners;
    private transient Vector mouseListeners;

    /** Multicaster for spinner events */
    protected void fireSpinnerEvent(SpinnerEvent e) {
        // The field is read once without locking. Add and remove replace the vector rather than
        // changing it, so this loop walks a stable snapshot even if listeners change during
        // dispatch.
        Vector v = spinnerListeners;
        if (v != null) {
            int size = v.size();
            for (int i = 0; i < size; i++) {
                ((SpinnerListener)v.elementAt(i)).SpinnerEvent(e);
            }
        }
    }

    /** Multicaster for spinner events */
    protected void fireDataChanged(SpinnerEvent e) {
        Vector v = spinnerListeners;
        if (v != null) {
            int size = v.size();
            for (int i = 0; i < size; i++) {
                ((SpinnerListener)v.elementAt(i)).dataChanged(e);
            }
        }
    }

    /** Add a spinner listener */
    public synchronized void addSpinnerListener(SpinnerListener l) {
        // Copy-on-write: under the lock, the current vector is cloned, changed and swapped in. A
        // listener that is already present is not added twice.
        Vector v = spinnerListeners == null ? new Vector(2) : (Vector)spinnerListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            spinnerListeners = v;
        }
    }


    /** Remove a spinner listener */
    public synchronized void removeSpinnerListener(SpinnerListener l) {
        // Removing an absent listener does nothing and leaves the vector instance unchanged.
        if (spinnerListeners != null && spinnerListeners.contains(l)) {
            Vector v = (Vector)spinnerListeners.clone();
            v.removeElement(l);
            spinnerListeners = v;
        }
    }

    /** Implement for AdjustmentListener */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Re-broadcasts the scroll bar's adjustment events to listeners registered on the spinner.
        fireAdjustmentValueChanged(e);
    }

    /** Event multicaster */
    protected void fireAdjustmentValueChanged(AdjustmentEvent e) {
        Vector v = adjustmentListeners;
        if (v != null) {
            int size = v.size();
            for (int i = 0; i < size; i++) {
                ((AdjustmentListener)v.elementAt(i)).adjustmentValueChanged(e);
            }
        }
    }

    /** Add an adjustment listener */
    public synchronized void addAdjustmentListener(AdjustmentListener l) {
        Vector v = adjustmentListeners == null ? new Vector(2) : (Vector)adjustmentListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            adjustmentListeners = v;
        }
    }

    /** Remove an adjustment listener */
    public synchronized void removeAdjustmentListener(AdjustmentListener l) {
        if (adjustmentListeners != null && adjustmentListeners.contains(l)) {
            Vector v = (Vector)adjustmentListeners.clone();
            v.removeElement(l);
            adjustmentListeners = v;
        }
    }

    /** Implement for TextListener */
    public void textValueChanged(TextEvent e) {
    }

    /** Event multicaster */
    protected void fireTextValueChanged(TextEvent e) {
        Vector v = textListeners;
        if (v != null) {
            int size = v.size();
            for (int i = 0; i < size; i++) {
                ((TextListener)v.elementAt(i)).textValueChanged(e);
            }
        }
    }

    /** Add an text listener */
    public synchronized void addTextListener(TextListener l) {
        Vector v = textListeners == null ? new Vector(2) : (Vector)textListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            textListeners = v;
        }
    }

    /** Remove an text listener */
    public synchronized void removeTextListener(TextListener l) {
        if (textListeners != null && textListeners.contains(l)) {
            Vector v = (Vector)textListeners.clone();
            v.removeElement(l);
            textListeners = v;
        }
    }

    /** Implement for ItemListener */
    public void itemStateChanged(ItemEvent e) {
        fireItemStateChanged(e);
    }

    /** Add an action listener */
    public synchronized void addActionListener(ActionListener l) {
        Vector v = actionListeners == null ? new Vector(2) : (Vector)actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /** Remove an action listener */
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector)actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    /** Event multicaster */
    protected void fireItemStateChanged(ItemEvent e) {
        Vector v = itemListeners;
        if (v != null) {
            int size = v.size();
            for (int i = 0; i < size; i++) {
                ((ItemListener)v.elementAt(i)).itemStateChanged(e);
            }
        }
    }

    /** Add an item listener */
    public synchronized void addItemListener(ItemListener l) {
        Vector v = itemListeners == null ? new Vector(2) : (Vector)itemListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            itemListeners = v;
        }
    }

    /** Remove an item listener */
    public synchronized void removeItemListener(ItemListener l) {
        if (itemListeners != null && itemListeners.contains(l)) {
            Vector v = (Vector)itemListeners.clone();
            v.removeElement(l);
            itemListeners = v;
        }
    }

    /** Add a key listener */
    public synchronized void addKeyListener(KeyListener l) {
        // The listener is registered with the panel itself as well as in the local vector, so key
        // events on the panel reach it.
        super.addKeyListener(l);
        Vector v = keyListeners == null ? new Vector(2) : (Vector)keyListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            keyListeners = v;
        }
    }

    /** Remove a key listener */
    public synchronized void removeKeyListener(KeyListener l) {
        super.removeKeyListener(l);
        if (keyListeners != null && keyListeners.contains(l)) {
            Vector v = (Vector)keyListeners.clone();
            v.removeElement(l);
            keyListeners = v;
        }
    }

    /** Add a mouse listener */
    public synchronized void addMouseListener(MouseListener l) {
        // The listener is registered with the panel itself as well as in the local vector, so
        // mouse events on the panel reach it.
        super.addMouseListener(l);
        Vector v = mouseListeners == null ? new Vector(2) : (Vector)mouseListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            mouseListeners = v;
        }
    }

    /** Remove a mouse listener */
    public synchronized void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
        if (mouseListeners != null && mouseListeners.contains(l)) {
            Vector v = (Vector)mouseListeners.clone();
            v.removeElement(l);
            mouseListeners = v;
        }
    }


    /** Implement for ActionListener */
    public void actionPerformed(ActionEvent e) {
    }


    /** Implement for MouseListener */
    public void mouseReleased(MouseEvent e) {
    }


    /** Implement for MouseListener */
    public void mousePressed(MouseEvent e) {
    }


    /** Implement for MouseListener */
    public void mouseExited(MouseEvent e) {
    }


    /** Implement for MouseListener */
    public void mouseEntered(MouseEvent e) {
    }


    /** Implement for MouseListener */
    public void mouseClicked(MouseEvent e) {
    }

    /** Print the details of a key event */
    protected void displayInfo(KeyEvent e, String s) {
        // Debug aid that writes the event details to standard output. Control characters are
        // described rather than printed.
        char c = e.getKeyChar();
        int keyCode = e.getKeyCode();
        int modifiers = e.getModifiers();
        String tmpString;
        if (Character.isISOControl(c)) {
            tmpString = "key character = " + "(an unprintable control character)";
        } else {
            tmpString = "key character = " + "\'" + c + "\'";
        }
        String keyCodeString = "key code = " + keyCode + " " + "(" + KeyEvent.getKeyText(keyCode) + ")";
        String modifiersString = "modifiers = " + modifiers;
        String modifiersText = KeyEvent.getKeyModifiersText(modifiers);
        if (modifiersText.length() > 0) {
            modifiersString += " " + "(" + modifiersText + ")";
        } else {
            modifiersString += " " + "(no modifiers)";
        }
        System.out.println(s + "\n" + "    " + tmpString + "\n" + "    " + keyCodeString + "\n" + "    " + modifiersString + "\n");
    }


    /** Implement for KeyListener */
    public void keyReleased(KeyEvent e) {
    }


    /** Implement for KeyListener */
    public void keyPressed(KeyEvent e) {
        // Digits on the main row and on the numeric keypad pass through unchanged.
        int keyCode = e.getKeyCode();
        if ((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || (keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9)) {
            // Allow the numbers through
        } else if (keyCode == KeyEvent.VK_ENTER) {
            // Enter commits the trimmed text only if it parses and lies within the minimum and
            // maximum, inclusive. Otherwise the text is reset to the current value. For example,
            // with bounds 0 to 10, both "12" and "abc" revert the field.
            try {
                Integer newValue = new Integer(Integer.parseInt(textField.getText().trim()));
                if (newValue.intValue() >= getMinimumValue() && newValue.intValue() <= getMaximumValue()) {
                    setValue(newValue.intValue());
                } else {
                    textField.setText(String.valueOf(getIntValue()));
                }
            } catch (NumberFormatException nfe) {
                textField.setText(String.valueOf(getIntValue()));
            }
        } else {
            // Any other key is left to the text field; non-digit characters are dropped in keyTyped.
        }
    }


    /** Implement for KeyListener */
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isDigit(c) && !Character.isISOControl(c)) {
            e.consume();
        }
    }

    /**
     * Set whether the object is enabled
     * @param enabled true to enable
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        scrollBar.setEnabled(enabled);
    }

    /**
     * Set the default value
     * @param defaultValue default value
     */
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue * -1;
    }

    /**
     * Get the default value
     * @return default
     */
    public int getDefaultValue() {
        // The constructor stores the default negated, so it is negated back here: a stored -3
        // reads as 3.
        return this.defaultValue * -1;
    }

    /**
     * Get the minimum value
     * @return minimum
     */
    public int getMinimumValue() {
        // The bounds are held in the scroll bar negated and swapped, so the minimum is the negated
        // scroll bar maximum. For Spinner(0, 10, 3) the scroll bar runs from -10 to 0, which gives
        // a minimum of 0 and a maximum of 10.
        return scrollBar.getMaximum() * -1;
    }

    /**
     * Set the minimum value
     * @param minimumValue minimum
     */
    public void setMinimumValue(int minimumValue) {
        // The scroll bar holds the bounds negated and swapped, so the minimum is stored as the
        // negated scroll bar maximum.
        scrollBar.setMaximum(minimumValue * -1);
    }

    /**
     * Get the maximum value
     * @return maximum
     */
    public int getMaximumValue() {
        // Returns the negated scroll bar minimum, matching getMinimumValue.
        return scrollBar.getMinimum() * -1;
    }

    /**
     * Set the maximum value
     * @param maximumValue maximum
     */
    public void setMaximumValue(int maximumValue) {
        // The scroll bar holds the bounds negated and swapped, so the maximum is stored as the
        // negated scroll bar minimum.
        scrollBar.setMinimum(maximumValue * -1);
    }

    /**
     * Get the value of the object as a string
     * @return value as a string
     */
    public String getStringValue() {
        Integer theValue = new Integer(value * -1);
        return theValue.toString();
    }

    /**
     * Get the value of the object as a double
     * @return double
     */
    public double getDoubleValue() {
        return (value * -1);
    }

    /**
     * Get the value of the object as a float
     * @return float
     */
    public float getFloatValue() {
        return (value * -1);
    }


    /**
     * Get the value of the field
     * @return int
     */
    public int getIntValue() {
        // The field holds the value negated, so the displayed number is its negation.
        return (value * -1);
    }

    /**
     * Set the value
     * @param value the value
     */
    public void setValue(int value) {
        // Accepts either sign. The text field always gets the non-negative form and the scroll bar
        // the non-positive one, so both 3 and -3 show "3" with the scroll bar at -3.
        this.value = -Math.abs(value);
        // Need to invert these values due to the fact that the ScrollBars maximum
        // is positioned at the bottom of the object and the minimum at the top.
        if (this.value < 0) {
            // Do not allow invert thus convert to +ve:
            textField.setText(new Integer(this.value * -1).toString());
            scrollBar.setValue(this.value);
        } else {
            textField.setText(new Integer(this.value).toString());
            scrollBar.setValue(this.value * -1);
        }
    }

    /**
     * The adjustment value is already in the negated scroll bar range, so it is stored as is.
     */
    void handleAdjustment(AdjustmentEvent e) {
        setValue(e.getValue());
        fireSpinnerEvent(new SpinnerEvent(scrollBar));
    }

    private void init() throws Exception {
        setLayout(layout);
        // new properties
        scrollBar.setValueIsAdjusting(true);
        // The constructor has already negated and swapped these, so they are negated back before
        // going through the setters.
        setMinimumValue(maximum * -1);
        setMaximumValue(minimum * -1);
        setValue(value);

        // listeners
        textField.addFocusListener(new SpinnerFocusListener(this));
        textField.addKeyListener(this);
        textField.addActionListener(this);
        // Two adjustment listeners are attached: this spinner, which re-broadcasts the event, and
        // a SpinnerAdjustmentListener.
        scrollBar.addAdjustmentListener(this);
        scrollBar.addMouseListener(this);
        scrollBar.addAdjustmentListener(new SpinnerAdjustmentListener(this));

        // Minimum and preferred size are fixed at 30 by 20. The text field fills the centre and
        // the scroll bar sits on the east edge.
        this.setMinimumSize(new Dimension(30, 20));
        this.setPreferredSize(new Dimension(30, 20));
        add(textField, BorderLayout.CENTER);
        add(scrollBar, BorderLayout.EAST);
    }

    /** Construct using defaults */
    public Spinner() {
        // The range and the default are all zero.
        this(0, 0, 0);
    }

    /** Construct using some arguments */
    public Spinner(int minimumValue, int maximumValue) {
        this(minimumValue, maximumValue, 0);
    }

    /** Construct using all arguments */
    public Spinner(int minimumValue, int maximumValue, int defaultValue) {
        // minimum and maximum are inverted due to limitations of the ScrollBar component
        minimum = (maximumValue * -1);
        // Negated and swapped for the inverted scroll bar: Spinner(0, 10, 3) stores minimum -10,
        // maximum 0 and value -3.
        maximum = (minimumValue * -1);
        this.defaultValue = (defaultValue * -1);
        value = this.defaultValue;
        try {
            init();
        } catch (Exception ex) {
            // Errors from init are logged rather than thrown, so construction always returns even
            // if the component is only partly set up.
            MessageCentre.get().log(this, ex);
        }
    }

    ////////////////////////////////////////////////////////////
    // PRIVATE / PROTECTED AREA

    int value;
    int defaultValue;
    int maximum;
    int minimum;
    JScrollBar scrollBar = new JScrollBar();
    JTextField textField = new JTextField();
    BorderLayout layout = new BorderLayout();


}
