package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.draw.Renderer;

/**
 * An Interface for all the Renderers
 */

public interface IRenderer {
		/**
		 * Interface fields are implicitly public, static and final, so this is one constant empty
		 * string shared by every implementation and cannot be reassigned.
		 */
		static String _lastError = "";

		/**
		 * public abstract method to return renderer.
		 * @return renderer- the renderer ie. single symbol, unique value,etc.
		 */
		Renderer getRenderer();

		/**
		 * public abstract method to return the renderer title
		 * @return String - the title of the active Renderer
		 */
		String getTitle();
		
		/**
		 * public abstract method to validate the user input data
		 * @return boolean - true if success otherwise returns false
		 */
		boolean validateInput();
		
		public abstract void doScaleRenderer(); 
		
		/**
		 * public abstract method to retrieve the last error to occur in the user input.
		 */
		String errorMessage();
}
