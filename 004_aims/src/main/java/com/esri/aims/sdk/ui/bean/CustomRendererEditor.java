/*
 * Tabbed container that holds one custom editor per handler from Layer.getRendererHandlers, in
 * that iteration order. setProperty turns an indexed property string into a tab choice plus a
 * "set" value on that tab's component. Each tab reports its edits through the "new" client
 * property to a single RendererPropertyChangeListener.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class CustomRendererEditor
    extends JTabbedPane
{
    void setProperty(String newProp) {
	if (newProp != null) {
	    try {
		int propIndex = Layer.parseIndex(newProp);
		System.out.println("CustomDatasetEditor.setProperty: " + newProp + " " + propIndex);
		// A negative index leaves the selected tab and every editor untouched; a failure while
		// parsing is only printed.
		if (propIndex >= 0) {
		    this.setSelectedIndex(propIndex);
		    String prop = Layer.stripIndex(newProp);
		    ((JComponent)getSelectedComponent()).putClientProperty("set", prop);
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
    }

    private void init() throws Exception  {
	this.setEnabled(true);
    }

    private final void addRendererEditors() throws Exception {
	this.setPreferredSize(new Dimension(500, 350));
	Iterator iter = Layer.getRendererHandlers();
	// one listener is shared by all renderer editors
	RendererPropertyChangeListener listener = new RendererPropertyChangeListener(this, null);
	while (iter.hasNext()) {
	    RendererHandler handler = (RendererHandler)iter.next();
	    JComponent comp = handler.getCustomEditor();
	    comp.addPropertyChangeListener("new", listener);
	    this.add(comp, handler.getName());
	}
    }

    private RendererEditor editor;

    static RendererEditor getEditor(CustomRendererEditor cre) {
	return cre.editor;
    }

    public CustomRendererEditor() {
	try {
	    init();
	    addRendererEditors();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * this() builds the tabs first, so editor is still null while they are created; getEditor
     * returns null for a panel made with the no-argument constructor.
     */
    public CustomRendererEditor(RendererEditor editor) {
	this();
	this.editor = editor;
    }
}
