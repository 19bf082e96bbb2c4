package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.client.aims.BaseFolderProxy;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.ui.bean.AcetateLayer;
import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.util.History;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * <code>MapNotesTool</code> is for creating the
 * basic functionality of the MapNotes object.
 * @see MapNotesDragTool
 * @see MapNotesSubTool
 */
public class MapNotesTool extends MapNotesDragTool
{
	/**
	 * Filled on first use by the submit size dialog and reused afterwards.
	 */
	static Class jFrameClass;
	private long imageSubmitLimit;
	/**
	 * Indicates whether the current edit session has been modified or not.
	 */
	private boolean modified;
	private History history;
	/**
	 * Folder on the server; defaults to the bundle text <code>MapNotesTool_MapNote</code>.
	 */
	private String folderName;

	private URL serverURL;
	private boolean mapNotesEditable = false;
	private AcetateLayer acetateLayer;
	private GroupMapNotesLayer groupLayer;
	private Vector selectionListeners;

	/**
	 * Read once when the class loads; a new value affects only tools constructed afterwards.
	 */
	public static String laf = UIManager.getSystemLookAndFeelClassName();
    
    /**
     Redo mode.  Reapplies the next layer state from the history.
     */
	public static final int REDO_MODE = 17;
    /**
     Undo mode.  Reapplies the previous layer state from the history.
     */
	public static final int UNDO_MODE = 16;
    /**
     Modify element mode.
     */
	public static final int MODIFY_ELEMENT_MODE = 15;
    /**
     Delete element mode.
     */
	public static final int DELETE_ELEMENT_MODE = 14;
    /**
     Freehand mode.
     */
	public static final int ADD_FREEHAND_MODE = 13;
    /**
     Add image mode.
     */
	public static final int ADD_IMAGE_MODE = 12;
    /**
     Add text mode.
     */
	public static final int ADD_TEXT_MODE = 11;
    /**
     Add circle mode.
     */
	public static final int ADD_CIRCLE_MODE = 10;
    /**
     Add rectangle mode.
     */
	public static final int ADD_RECTANGLE_MODE = 9;
    /**
     Add polygon mode.
     */
	public static final int ADD_POLYGON_MODE = 8;
    /**
     Add line mode.
     */
	public static final int ADD_LINE_MODE = 7;
    /**
     * Add point mode.
     */
	public static final int ADD_POINT_MODE = 6;
    /**
     * Select element mode.
     */
	public static final int SELECT_ELEMENT_MODE = 5;
    /**
     * Modify mapNotes mode.  Edits the selected MapNotes layer.
     */
	public static final int MODIFY_MAPNOTES_MODE = 4;
    /**
     * Select mapNotes mode.
     */
	public static final int SELECT_MAPNOTES_MODE = 1;

    static Class classForName ( String s )
	{
		try
		{
			return Class.forName ( s );
		}
		catch ( ClassNotFoundException ex )
		{
			// Turns the checked exception into an Error so the lazy class lookup can sit inside an
			// expression.
			throw new NoClassDefFoundError ( ex.getMessage() );
		}
	}
	protected void fireSelectionEvent()
	{
		int one = -1;
		ActionEvent actionEvent = new ActionEvent ( this, 0, "select" );
		// With no listener ever added, no event is delivered.
		if ( selectionListeners == null )
		{
			return;
		}
		int i = 0;

		switch ( one )
		{
			case 0:
				return;

			default:
			while ( true )
			{
				if ( i >= selectionListeners.size() )
				{
					return;
				}
				one = 0;
				((ActionListener)selectionListeners.elementAt ( i++ )).actionPerformed ( actionEvent );
			}
		}
	}

	/**
	 * Returns <code>true</code> if the MapNotes layer is editable.
	 */
	public boolean isMapNotesEditable()
	{
		return mapNotesEditable;
	}
	/**
	 * Sets whether the MapNotes layer is editable or not.
	 * @param paramBoolean Whether the MapNotes layer is editable or not.
	 */
	public void setMapNotesEditable ( boolean paramBoolean )
	{
		mapNotesEditable = paramBoolean;
	}
	/**
	 * Adds an <code>ActionListener</code> that is notified
	 * with a "select" event by {@link #fireSelectionEvent}.
	 * @param actionListener Object that implements the <code>ActionListener</code> interface.
	 * @see java.awt.event.ActionListener
	 */
	public void addSelectionListener ( ActionListener actionListener )
	{
		if ( selectionListeners == null )
		{
			// Listeners can only be added; adding one twice makes it receive each event twice.
			selectionListeners = new Vector ( 3 );
		}
		selectionListeners.addElement ( actionListener );
	}
	/**
	 * Handles the mouse moved event and forwards it to the current sub tool.
	 * @param mouseEvent MouseEvent to be handled by the MouseMoved event.
	 * @see java.awt.event.MouseMotionListener
	 */
	public void mouseMoved ( MouseEvent mouseEvent )
	{
		super.mouseMoved ( mouseEvent );
		// currentTool is a static field shared by every MapNotesTool, so it must be set before any
		// mouse event arrives or this throws a NullPointerException.
		MapNotesDragTool.currentTool.mouseMoved ( mouseEvent );
	}
	/**
	 * Handles the mouse dragged event and forwards it to the current sub tool.
	 * @param mouseEvent MouseEvent to be handled by the MouseDragged event.
	 * @see java.awt.event.MouseMotionListener
	 */
	public void mouseDragged ( MouseEvent mouseEvent )
	{
		super.mouseDragged ( mouseEvent );
		MapNotesDragTool.currentTool.mouseDragged ( mouseEvent );
	}
	/**
	 * Handles the mouse released event and forwards it to the current sub tool.
	 * @param mouseEvent MouseEvent to be handled by the MouseReleased event.
	 * @see java.awt.event.MouseListener
	 */
	public void mouseReleased ( MouseEvent mouseEvent )
	{
		super.mouseReleased ( mouseEvent );
		MapNotesDragTool.currentTool.mouseReleased ( mouseEvent );
	}
	/**
	 * Handles the mouse pressed event; the current sub tool
	 * receives it before this tool does.
	 * @param mouseEvent MouseEvent to be handled by the MousePressed event.
	 * @see java.awt.event.MouseListener
	 */
	public void mousePressed ( MouseEvent mouseEvent )
	{
		// The sub tool handles the press before the drag tool does; every other mouse handler here
		// calls super first and then the sub tool.
		MapNotesDragTool.currentTool.mousePressed ( mouseEvent );
		super.mousePressed ( mouseEvent );
	}
	/**
	 * Handles the mouse clicked event and forwards it to the current sub tool.
	 * @param mouseEvent MouseEvent to be handled by the MouseClicked event.
	 * @see java.awt.event.MouseListener
	 */
	public void mouseClicked ( MouseEvent mouseEvent )
	{
		super.mouseClicked ( mouseEvent );
		MapNotesDragTool.currentTool.mouseClicked ( mouseEvent );
	}
	private final void hideWaitCursor()
	{
		com.esri.aims.sdk.ui.cmn.Util.showWaitingCursor ( _map, false );
	}
	private final void showWaitCursor()
	{
		com.esri.aims.sdk.ui.cmn.Util.showWaitingCursor ( _map, true );
	}
	/**
	 * Loads MapNotes from an AIMS Source URL using
	 * the specified folder name.
	 * @param url Must be a valid MapNotes URL.
	 * @param folder_name Name of the folder to load from.
	 */
	public void loadMapNotes ( URL url, String folder_name )
	{
		System.out.println ( Resource.getBundleText ( "MapNotesTool_loadMapNotes_is_called_" ) );
		showWaitCursor();
		try
		{
			BaseEsrimap aimsSource = new BaseEsrimap ( url );
			BaseFolderProxy folderProxy = new BaseFolderProxy ( aimsSource, folder_name );
			Folder folder = folderProxy.getFolder();
			FolderItem folderItemList[] = folder.getFolderItems().getFolderItemArray(); 
			// A permission value of 0 makes the notes read only; any other value makes them
			// editable.
			if ( folder.getPermissions() == 0 )
			{
				setMapNotesEditable ( false );
				MessageCentre.get().log ( this, Resource.getBundleText ( "MapNotesTool_MapNotes_Folder_is_read_only_" ), 0 );
			}
			else
			{
				setMapNotesEditable ( true );
				MessageCentre.get().log ( this, Resource.getBundleText ( "MapNotesTool_MapNotes_Folder_is_read_write_" ), 0 );
			}
			// An empty folder adds no layers and no history but still sets editability.
			for ( int i = 0; i < folderItemList.length; i++ )
			{
				MapNotesLayer mapnotesLayer = new MapNotesLayer ( folderItemList[i].getName() );
				mapnotesLayer.setVisible ( true );
				mapnotesLayer.isOnServerSide = true;
				mapnotesLayer.setDetails ( folderItemList[i].getDescription() );
				mapnotesLayer.setFolder ( serverURL, folderName );
				getGroupMapNotesLayer().addLayer ( mapnotesLayer );
				Enumeration enumeration = folderItemList[i].getDataElements();
				while ( enumeration.hasMoreElements() )
				{
					// Elements for which getElement returns null are skipped, and a failure adding
					// one element is printed without stopping the rest.
					Element element = Util.getElement ( _map, enumeration );
					if ( element != null )
					{
						try
						{
							mapnotesLayer.addElement ( element );
						}
						catch ( Exception exception )
						{
							exception.printStackTrace();
						} 
					}
				}
				// Only the first folder item gets a history entry and is shown expanded and
				// selected; the rest are minimized.
				if ( i == 0 )
				{
					addToHistory ( mapnotesLayer );
				}
				if ( i == 0 )
				{
					mapnotesLayer.setMinimized ( false );
					mapnotesLayer.setSelected ( true );
				}
				else
				{
					mapnotesLayer.setMinimized ( true );
				}
				System.out.println ( Resource.formatMessage1 ( "MapNotesTool_added_mapnoteslayer__0_", folderItemList[i].getName() ) );
			}
		}
		catch ( Exception exception )
		{
			MessageCentre.get().log ( this, exception );
		}
		// Runs after the catch too, so the wait cursor is cleared after a logged failure.
		hideWaitCursor();
		refresh();
	}
	/**
	 * Checks to see whether the current edit session
	 * has been modified.
	 */
	public boolean isModified()
	{
		return modified;
	}
	/**
	 * Modifies the current state of the edit session.
	 * @param paramBoolean Whether the current edit session has been modified or not.
	 */
	public void setModified ( boolean paramBoolean )
	{
		modified = paramBoolean;
	}
	/**
	 * Sets the web server folder name.
	 * @param folder_name folder name.
	 */
	public void setFolder ( String folder_name )
	{
		this.folderName = folder_name;
	}
	/**
	 * Returns the server URL for storing edits for this session.
	 */
	public URL getServerURL ()
	{
		return serverURL;
	}
	/**
	 * Sets the server URL for storing edits for this session.
	 * @param url URL of the server where the web server is running.
	 */
	public void setServerURL ( URL url )
	{
		serverURL = url;
	}
	/**
	 * Removes the currently selected layer from the group layer.
	 */
	public void removeSelectedLayers()
	{
		GroupMapNotesLayer groupmapnotesLayer = getGroupMapNotesLayer();
		if ( groupmapnotesLayer.getSelectedLayer() == null )
		{
			return;
		}
		// The server copy is removed only for layers that came from or were sent to the server;
		// the local layer is removed even if that call fails.
		if ( groupmapnotesLayer.getSelectedLayer().isOnServerSide )
		{
			showWaitCursor();
			try
			{
				BaseEsrimap aimsSource = new BaseEsrimap ( serverURL );
				BaseFolderProxy folderProxy = new BaseFolderProxy ( aimsSource, folderName );
				Folder folder = folderProxy.getFolder();
				folder.getFolderItems().removeFolderItem( groupmapnotesLayer.getSelectedLayer().getName() );
			}
			catch ( Exception exception )
			{
				MessageCentre.get().log ( this, exception );
			}
			hideWaitCursor();
		}
		groupmapnotesLayer.removeSelectedLayer();
		refresh();
	}
	/**
	 * Loads the current MapNotes stored on the server pointed to by serverURL and the folder name folderName.
	 * @see #setFolder
	 * @see #setServerURL
	 * @see #getServerURL
	 */
	public void loadMapNotes()
	{
		loadMapNotes ( serverURL, folderName );
	}
	/**
	 * Submits all MapNotes layers to the server, provided the selected layer's
	 * total image size is within the submit limit.
	 * @param overwriteMapNotes Passed on to each layer's submit.
	 * @return <code>false</code> if no layer is selected or a layer's submit fails, <code>true</code> otherwise
	 */
	public boolean submitSession ( boolean overwriteMapNotes )
	{
		int one = -1;
		if ( groupLayer.getSelectedLayer() == null )
		{
			return false;
		}
		// Only the selected layer's image size is checked against the limit, yet every layer in
		// the group is submitted below.
		if ( groupLayer.getSelectedLayer().getTotalImageSize() <= getMapNotesImageSubmitLimit() )
		{
			showWaitCursor();
			int i = 0;
			label57:
			try
			{
				switch ( one )
				{
					case 0:
						break label57;

					default:
					while ( true )
					{
						if ( i >= groupLayer.getSize() )
						{
							break label57;
						}
						one = 0;
						MapNotesLayer layer = (MapNotesLayer)groupLayer.layerAt ( i );
						// A layer is marked as on the server only after its submit returns; an
						// exception stops the loop and leaves the later layers unsubmitted.
						layer.submit ( overwriteMapNotes );
						layer.isOnServerSide = true;
						i++;
					}
				}
			}
			catch ( Exception exception )
			{
				MessageCentre.get().log ( this, exception );
				hideWaitCursor();
				return false;
			}
			hideWaitCursor();
			// The session is marked unmodified only when every layer's submit returned.
			setModified ( false );
		}
		else
		{
			Long long_min = new Long ( getMapNotesImageSubmitLimit() );
			Long long_cur = new Long ( groupLayer.getSelectedLayer().getTotalImageSize() );
			MessageBox.showMessageDialog ( ((JFrame)SwingUtilities.getAncestorOfClass ( (jFrameClass == null) ? (jFrameClass = classForName ( "javax.swing.JFrame" )) : jFrameClass, _map )), Resource.formatMessage2 ( "MapNotesTool_MapNotes_total_submit_size_exceeded__n_nMaximum_size___0_Kb_nCurrent_size___2_Kb", long_min, long_cur ), Resource.getBundleText ( "MapNotesTool_MapNotes_Submit_Failed" ), 2 );
		}
		// True is returned when a layer is selected and no submit failed, including when the size
		// limit blocked the submit.
		return true;
	}
	/**
	 * Returns maximum size of all images accepted as part of the MapNotes request.
	 * Returned value is specified in Kilo Bytes.
	 */
	public long getMapNotesImageSubmitLimit()
	{
		return imageSubmitLimit;
	}
	/**
	 * Set the maximum size of all images accepted as part of the MapNotes request.
	 * Initial value is set to 100 Kb.
	 * @param max_image_size_in_kb Set in <em>Kilo</em> Bytes
	 * @see #getMapNotesImageSubmitLimit
	 */
	public void setMapNotesImageSubmitLimit ( int max_image_size_in_kb )
	{
		// Zero or negative limits are rejected; the int is widened to the long field.
		if ( max_image_size_in_kb < 1 )
		{
			throw new IllegalArgumentException();
		}
		else
		{
			imageSubmitLimit = max_image_size_in_kb;
			return;
		}
	}
	/**
	 * Mode 1 gives the click tool and mode 4 the edit tool, reusing the current sub tool if it is
	 * already of that type so its state carries over.
	 */
	public MapNotesSubTool constructSubTool ( int mode )
	{
		MapNotesSubTool mapnotesSubTool = null;
		switch ( mode )
		{
			case 1:
				if ( MapNotesDragTool.currentTool instanceof MapNotesClickTool )
				{
					mapnotesSubTool = (MapNotesSubTool)MapNotesDragTool.currentTool;
				}
				else
				{
					mapnotesSubTool = new MapNotesClickTool();
				}
				break;

			case 4:
				MapNotesEditTool eTool = (MapNotesEditTool)null;
				if ( MapNotesDragTool.currentTool instanceof MapNotesEditTool )
				{
					eTool = (MapNotesEditTool)MapNotesDragTool.currentTool;
				}
				else
				{
					eTool = new MapNotesEditTool();
				}
				eTool.setMapNotesLayer ( getGroupMapNotesLayer().getSelectedLayer() );
				mapnotesSubTool = eTool;
				break;

			// every other mode falls back to the edit sub tool
			default:
				// Every other mode yields the edit tool bound to the selected layer, which may be
				// null.
				mapnotesSubTool = constructSubTool ( 4 );
				break;
		}
		return mapnotesSubTool;
	}
	public GroupMapNotesLayer getGroupMapNotesLayer()
	{
		return groupLayer;
	}
	public void selectMapNotesLayer ( String layerName )
	{
		groupLayer.selectLayer ( layerName );
		setMode ( 1 );
	}
	public void addMapNotesLayer ( String name )
	{
		MapNotesLayer mapnotesLayer = new MapNotesLayer ( name );
		mapnotesLayer.setVisible ( true );
		setModified ( true );
		System.out.println ( Resource.formatMessage2 ( "MapNotesTool_serverURL____0__folderName____1_", serverURL, folderName ) );
		mapnotesLayer.setFolder ( serverURL, folderName );
		groupLayer.addLayer ( mapnotesLayer );
		selectMapNotesLayer ( name );
		// The history entry is added after the layer is selected, so the stored clone is taken
		// once the layer has been added and selected.
		addToHistory ( mapnotesLayer );
	}
	public void stop()
	{
		_map.remove ( acetateLayer );
		_map.repaint();
		// Discarding the history makes undo and redo do nothing until a layer is added again.
		history = null;
	}
	public void reset()
	{
		groupLayer.removeAllLayers();
	}
	protected int getMouseEventMask()
	{
		return 20;
	}
	public void refresh()
	{
		acetateLayer.repaint();
	}
	protected void addToHistory ( MapNotesLayer mapnotesLayer )
	{
		// The history is created on the first addition, so undo and redo are no-ops before any
		// layer exists.
		if ( history == null )
		{
			history = new History();
		}
		// The history keeps the clone rather than the live layer, and any addition marks the
		// session modified.
		history.add ( (MapNotesLayer)mapnotesLayer.clone() );
		setModified ( true );
	}
	public void redo()
	{
		if ( history == null )
		{
			return;
		}
		applyHistoryLayer ( (MapNotesLayer)history.getNext() );
		refresh();
	}
	public void undo()
	{
		if ( history == null )
		{
			return;
		}
		applyHistoryLayer ( (MapNotesLayer)history.getPrevious() );
		refresh();
	}
	private void applyHistoryLayer ( MapNotesLayer mapnotesLayer )
	{
		if (mapnotesLayer == null)
			return;
		// The layer placed in the group is another clone, so the history entry is never the object
		// that later edits change.
		MapNotesLayer cloneLayer = (MapNotesLayer)mapnotesLayer.clone();
		// Requires a selected layer, otherwise a NullPointerException; the restored copy is
		// selected only if its name matches the selected layer's.
		cloneLayer.setSelected ( getGroupMapNotesLayer().getSelectedLayer().getName().equals ( cloneLayer.getName() ) );
		getGroupMapNotesLayer().addLayer ( cloneLayer );
		// Sub tools that keep a layer reference are pointed at the restored copy so further edits
		// land on it.
		if ( MapNotesDragTool.currentTool instanceof MapNotesRubberBandFeatureTool )
		{
			((MapNotesRubberBandFeatureTool)MapNotesDragTool.currentTool).setMapNotesLayer ( cloneLayer );
		}
		else if ( MapNotesDragTool.currentTool instanceof MapNotesAddTextTool )
		{
			((MapNotesAddTextTool)MapNotesDragTool.currentTool).setMapNotesLayer ( cloneLayer );
		}
		else if ( MapNotesDragTool.currentTool instanceof AddImageTool )
		{
			((AddImageTool)MapNotesDragTool.currentTool).setMapNotesLayer ( cloneLayer );
		}
		else if ( MapNotesDragTool.currentTool instanceof MapNotesPolylineTool )
		{
			((MapNotesPolylineTool)MapNotesDragTool.currentTool).setMapNotesLayer ( cloneLayer );
		}
		cloneLayer.recalculateExtent();
	}
	public void setImage ( Image image, File file )
	{
		if ( MapNotesDragTool.currentTool instanceof AddImageTool )
		{
			((AddImageTool)MapNotesDragTool.currentTool).setImage ( image, file );
		}
	}
	public void setMode ( int mode )
	{
		switch ( mode )
		{
			// Undo and redo run at once and leave the current mode unchanged, since super.setMode
			// is not called for them.
			case 16:
				undo();
				break;

			case 17:
				redo();
				break;

			default:
				super.setMode ( mode );
				break;
		}
	}
	public void init()
	{
		System.out.println ( Resource.getBundleText ( "MapNotesTool__MapNotesTool__init" ) );
		groupLayer = new GroupMapNotesLayer();
		acetateLayer = new AcetateLayer ( groupLayer );
		_map.add ( acetateLayer );
		// groupLayer and acetateLayer stay null until init runs, so refresh, submitSession and the
		// layer methods fail before it.
		setMode ( 1 );
	}
	public String getToolTipText ( MouseEvent mouseEvent )
	{
		return this.getGroupMapNotesLayer().getToolTipText ( this._map.getPixelToWorldTransform(), mouseEvent );
	}
	public MapNotesTool()
	{
		folderName = Resource.getBundleText ( "MapNotesTool_MapNote" );
		history = null;
		modified = false;
		// Default submit limit of 100 KB.
		imageSubmitLimit = 100L;
		addComponentListener ( new MapNotesToolResizeListener ( this ) );
		mapNotesTool = this;
		try
		{
			// Look and feel failures are only printed, so construction always continues.
			UIManager.setLookAndFeel ( laf );
		}
		catch ( UnsupportedLookAndFeelException unsupportedLookAndFeelException )
		{
			System.err.println ( "Warning: UnsupportedLookAndFeel: " + laf );
		}
		catch ( Exception exception )
		{
			System.err.println ( "Error loading " + laf + ": " + exception );
		}
	}
}
