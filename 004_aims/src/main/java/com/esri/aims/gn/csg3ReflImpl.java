package com.esri.aims.gn;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Reflection helpers: loading a class by name and switching the Swing look and feel.
 */
public class csg3ReflImpl {

    public static Class forName(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static void setLookAndFeel(String className) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, UnsupportedLookAndFeelException {
        UIManager.setLookAndFeel(className);
    }
}
