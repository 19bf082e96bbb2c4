package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.axl.map.ExtensionElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.LayerExtension;
import org.apache.crimson.tree.ElementNode;

import java.io.IOException;
import java.util.HashMap;

/**
 * The extension classes used by layers are kept in this registry,
 * keyed by a case-insensitive type string.
 * Each class kept by this registry is the class of a [LayerExtension].
 */
 public class Registry
 {
  
/**
 * Constructs an extension registry.
 */
public Registry()
{
	classMap = new HashMap();
}	
  
 /**
  * Constructs a class from its string name
  * @param klaas The name of the extension class including its package
  *		prefix
  */
 static Class loadClass(String klaas)
 {
 	try{
 		return Class.forName(klaas);
 	}catch(ClassNotFoundException cnfe)
 	{
 		// The checked ClassNotFoundException becomes an Error, so a missing class reaches callers
 		// of put unchecked.
 		throw new NoClassDefFoundError(cnfe.getMessage());
 	}
 }

/**
 * Loads an extension's contents from each child node of an extension element.
 */
static public void loadInstance(
LayerExtension extension, 
ExtensionElement extE) 
throws IOException
{
	if(extension==null || extE == null) throw new IllegalArgumentException();
	
	ElementNode elements [] = com.esri.aims.sdk.axl.map.Util.getChildNodes(extE);
	for(int i =0 ;i < elements.length;i++)
		extension.fromAXL(elements[i]);


}
 
 /**
  * Constructs an extension.
  * @param type A string that identifies the extension type. Typically,
  *	layers use LayerExtension.getID to registers its extensions with
  *	their map. The same string is used to construct the extension
  *	at each layer.
  */
 public LayerExtension createInstance(String type) throws InstantiationException, IllegalAccessException
 {
 	synchronized(this.classMap)
 	{
 		// Keys are lowercased on every put, get and remove, so "StoredQuery" and "storedquery"
 		// name one entry. A null type throws NullPointerException.
 		Class klaas = (Class) this.classMap.get(type.toLowerCase());

 		if(klaas == null) return null;
 	
 		// A new instance is created on each call, which requires an accessible no-argument
 		// constructor. An unknown type gives null, not an exception.
 		return (LayerExtension)klaas.newInstance();
 	
 	}

 }

 /**
  * Removes an extension class from the registry
  * @param type A string that identifies the extension class: See
  *	LayerExtension.getID. 
  */
 public synchronized void remove(String type)
 {
 	synchronized(this.classMap)
 	{
 		this.classMap.remove(type.toLowerCase());
 	}
 }

 /**
  * Fetches a class from the registry
  * @param type A string that identifies the extension class: See
  *	LayerExtension.getID. 
  */
 public Class get(String type)
 {
 	synchronized(this.classMap)
 	{
 		return (Class) this.classMap.get(type.toLowerCase());
 	}
 }

 
 /**
  * Inserts an extension type in the registry.
  * @param type A string that identifies a unique extension type: See
  *	LayerExtension.getID. 
  * @param ext An extension class to save in the registry. 
  */
 public void put(String type, Class ext)
 {
 	if(type == null || ext == null) throw new IllegalArgumentException();

 	// The interface class is loaded once and shared by all registries.
 	if(extensionClass == null)
 		extensionClass = loadClass("com.esri.aims.sdk.map.dpy.LayerExtension");

 	// Only classes implementing LayerExtension are accepted, which keeps the cast in
 	// createInstance valid.
 	if(false == extensionClass.isAssignableFrom(ext))
 	throw new ClassCastException();
 	
 	synchronized(this.classMap)
 	{
 		// A later put with the same type in any case replaces the earlier class.
 		this.classMap.put(type.toLowerCase(),ext);
 	
 	}
 }
 
 	private HashMap classMap;
 	static Class extensionClass;
 }
