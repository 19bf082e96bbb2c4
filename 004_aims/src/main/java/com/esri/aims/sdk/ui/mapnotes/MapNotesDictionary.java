package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.axl.map.AXLDictionary;

import java.util.Properties;

/**
 *
 * Supplies the XML element dictionary for MapNotes documents: the
 * markup dictionary of AXLDictionary with the LABEL tag mapped to
 * LabelElement.
   @see AXLDictionary
 */
public class MapNotesDictionary  extends Properties
{
   /**
    * Only static access is intended, so no instances can be created.
    */
   private MapNotesDictionary() {}
  public static Properties getDictionary()
  {
     AXLDictionary dictionary = AXLDictionary.createMarkupDictionary();

     // The class is loaded on the first call and then reused from labelElementClass.
     dictionary.put(LabelElement.TagName, labelElementClass == null?

          (labelElementClass = loadClass("com.esri.aims.sdk.ui.mapnotes.LabelElement")):labelElementClass);
       return dictionary;
  }

   static Class labelElementClass;

   static Class loadClass(String name)
   {
	   try {
	         return Class.forName(name);
	      }
	      catch (ClassNotFoundException exception) {
	         // A missing class is rethrown as an error, not as a checked exception.
	         throw new NoClassDefFoundError(exception.getMessage());
	      }
   }

}
