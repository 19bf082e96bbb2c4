package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Hosts the interactive coordinate system tree viewer/chooser and load it into a frame that 
 * may be dismissed by the user.
 */
public class CoordSysTreeFrame extends JFrame
{
	/**
	 * notifyListeners treats any code other than closeCode as apply.
	 */
	private final int applyCode = 2;
	private final int closeCode = 1;
	
	private CoordSysTreePanel treePanel;
	private JButton applyButton;
	private JButton closeButton;
	private LinkedList listeners;

	// Allow the listener objects to reach the frame's buttons and notification.
	static void notifyFrameListeners( CoordSysTreeFrame frame, int code ) {
		frame.notifyListeners( code );
	}

	static JButton getApplyButton( CoordSysTreeFrame frame ) {
		return frame.applyButton;
	}

	/**
	 * Notify the listeners that the close or apply button has been selected.
	 */
	private void notifyListeners( int code ) {
		Iterator i;
		synchronized( listeners ) {
			// Only taking the iterator happens under the list's lock; the listeners run outside
			// it.
			i = listeners.iterator();
		}
		while( i.hasNext() ) {
			CoordSysTreeFrameListener listener = (CoordSysTreeFrameListener)i.next();
			if ( code == closeCode ) {
				listener.close();
			} else if ( treePanel.getSystem() != null ) {
				listener.apply( treePanel.getSystem() );
			}
		}
	}

	/**
	 * Allow another object to be notified about the apply and close events entered by the user.  
	 */
	public synchronized void addListener( CoordSysTreeFrameListener ctfl ) {
		// Listeners are notified in the order they were added.
		listeners.add( ctfl );
	}
	
	/**
	 * Create a frame that contains a coordinate system.
	 */
	public CoordSysTreeFrame()
	{
		// Constructing the frame also lays it out and shows it.
		super( Resource.getBundleText("CSTFSelectCoordinateSystem" ) );
		listeners = new LinkedList();
		Container container = this.getContentPane();
		container.setLayout( new BorderLayout() );
		this.treePanel = new CoordSysTreePanel();
		container.add( treePanel, BorderLayout.CENTER);
				
		JPanel buttonPanel = new JPanel();
		this.applyButton = new JButton( Resource.getBundleText( "CSTFApply" ) );
		this.closeButton = new JButton( Resource.getBundleText( "CSTFClose" ) );

		// Blank labels in the 1x5 grid separate and pad the two buttons.
		buttonPanel.setLayout( new GridLayout( 1,5));
 		buttonPanel.add( new JLabel (""));
		buttonPanel.add( this.applyButton );
		buttonPanel.add( new JLabel (""));
		buttonPanel.add( this.closeButton );
		buttonPanel.add( new JLabel (""));
		buttonPanel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );

		container.add( buttonPanel, BorderLayout.SOUTH );
		
		FrameButtonListener buttonListener = new FrameButtonListener( this );
		this.applyButton.addActionListener( buttonListener );
		this.closeButton.addActionListener( buttonListener );
		
		// listen for window events on the frame
		addWindowListener( new FrameWindowCloser( this ));
		
		pack();
		setVisible( true );
	}
}
