/*
 * A tabbed pane with one tab per registered layer handler, each tab being that handler's custom
 * dataset editor. One shared DatasetEditorPropertyListener listens to the "new" property of every
 * tab. selectLayer reads a tab index from a spec, switches to that tab and passes the rest of the
 * spec as the tab's "set" client property.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

// one tab per registered layer handler

public class CustomDatasetEditor
	extends JTabbedPane
{

	private DatasetEditor editor;

	/**
	 * Static access for package helpers. The result is null when the no-argument constructor was
	 * used.
	 */
	static final DatasetEditor getEditor( CustomDatasetEditor cde ) {
		return cde.editor;
	}

	/**
	 * The tab index in the spec must match the handlers' iteration order. A negative index changes
	 * nothing, and a parse failure is only printed.
	 */
	void selectLayer( String spec ) {
		if ( spec != null ) {
			try {
				int index = Layer.parseIndex( spec );
				if ( index >= 0 ) {
					setSelectedIndex( index );
					spec = Layer.stripIndex( spec );
					( (JComponent) getSelectedComponent() ).putClientProperty( "set", spec );
				}
			}
			catch ( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}

	private void enableTabs() throws Exception {
		setEnabled( true );
	}

	/**
	 * Tabs are added in the order the iterator returns handlers. That order is the index
	 * selectLayer expects.
	 */
	private final void buildTabs() throws Exception {
		setPreferredSize( new Dimension( 500, 350 ) );

		Iterator layerHandlers = Layer.getLayerHandlers();
		DatasetEditorPropertyListener listener = new DatasetEditorPropertyListener( this );

		while ( layerHandlers.hasNext() ) {
			LayerHandler handler = (LayerHandler) layerHandlers.next();
			JComponent tab = handler.getCustomDatasetEditor();
			tab.addPropertyChangeListener( "new", listener );
			add( tab, handler.getName() );
		}
	}

	public CustomDatasetEditor() {
		try {
			enableTabs();
			buildTabs();
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * The editor is assigned after this() has built the tabs, so it is still null while the tabs
	 * are being built.
	 */
	public CustomDatasetEditor( DatasetEditor dsEditor ) {
		this();
		this.editor = dsEditor;
	}
}
