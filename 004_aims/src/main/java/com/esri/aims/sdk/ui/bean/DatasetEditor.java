/*
 * Bean property editor for a dataset path string that is edited through a lazily built custom
 * component, never as text. setValue stores the path and has the custom editor select it, while
 * setPath stores a changed path and notifies listeners; getValue and getAsText both return the
 * stored path.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class DatasetEditor extends PropertyEditorSupport {

	private final String quote = "\"";
	private String path;
	private CustomDatasetEditor customEditor;
    
   /**
    * @return the path
    */
   String getPath() {
      return path;
   }
   
   /**
    * @param path the path to set
    */
   void setPath(String path) {
      // Listeners hear only real changes; equals is called on the argument, so it must be
      // non-null.
      if (false == path.equals(this.path)) {
         this.path = path;
         firePropertyChange();
      }
   }
   
	public String getAsText() {
		return getPath();
	}
   


	public void setAsText(String text) throws IllegalArgumentException {
		
        // Every call throws, carrying the rejected text as the message.
        throw new IllegalArgumentException(text);
     
	}
     
	public Object getValue() {
		return getAsText();
	}


    public void setValue(Object value) {
      try {
         if (value instanceof String) {
            String path = (String) value;  
            // Assigned directly, so no property change fires here; non-String values are ignored
            // and exceptions are printed, not rethrown.
            this.path = path;
            ensureCustomEditor().selectLayer(path);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
    }

    public String getJavaInitializationString() {
      String initialization = null;
      String path = getPath();
      if (path != null) {
         StringBuffer buffer = new StringBuffer(quote);
         // Backslashes and quotes are escaped so the literal holds the same path, e.g. C:\data\a.shp
         // yields "C:\\data\\a.shp". Null is returned when no path is set.
         buffer.append(path.replace("\\", "\\\\").replace(quote, "\\" + quote));
         buffer.append(quote);
         initialization = buffer.toString();
      }
      return initialization;
    }
    
    private final CustomDatasetEditor ensureCustomEditor() {
       // Built on first use and then reused by both getCustomEditor and setValue.
       if (null == this.customEditor) {
          this.customEditor = new CustomDatasetEditor(this);
       }
       return this.customEditor;
    }

    public Component getCustomEditor() {
      return ensureCustomEditor();
    }
    
    public boolean supportsCustomEditor() {
     return true;
    }

}
