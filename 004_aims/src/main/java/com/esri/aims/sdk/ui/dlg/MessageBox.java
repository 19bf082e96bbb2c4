/*
 * Static wrappers that hand a message pop-up to ModalPopUpLauncher's queue, so each call returns
 * once the pop-up is queued rather than after it is shown.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class MessageBox {

	public static void showMessageDialog( Component parent, 
          Object message, String title,
          int messageType, Icon icon ) {
		ModalMessagePopUp modal = new ModalMessagePopUp();
		modal.parent = parent;
		modal.message = message;
		modal.title = title;
		modal.messageType = messageType;
		modal.icon = icon;
		System.out.println( "showMessageDialog.beforeshow");
		ModalPopUpLauncher.show(modal);
		System.out.println( "showMessageDialog.aftershow");
	}
		
	/**
	 * Same as the full form, with a null icon.
	 */
	public static void showMessageDialog(Component parent, Object message,
		String title, int messageType )
	{
		showMessageDialog(parent, message, title, messageType, null);
	}
		
	/**
	 * Uses the bundle's Message text as the title and an information message type.
	 */
	public static void showMessageDialog( Component parent, Object message)
	{
		showMessageDialog(parent, message, 
			Resource.getBundleText("Message"),
			JOptionPane.INFORMATION_MESSAGE);
	}
	
	
}
