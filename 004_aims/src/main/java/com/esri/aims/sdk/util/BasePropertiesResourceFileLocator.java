/*
 * Builds a name-to-label and name-to-resource-file index from a Properties table whose keys are
 * integers and whose values read "name, label, file". Names are kept in ascending numeric key
 * order for getFilenames. findfile loads the named resource file as Properties relative to
 * resourceClass and throws IOException for an unknown name.
 */
package com.esri.aims.sdk.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class BasePropertiesResourceFileLocator 
	implements PropertiesFileLocator
{
	/**
	 * Cached result of loadClass, used as the default resourceClass.
	 */
	static Class ownerClass;

	static Class loadClass(String classname) {
	try {
	  return Class.forName(classname);
	}
	catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError
		(e.getMessage());
	}
	}
	private HashMap labels;
    private HashMap fileNames;
    private Class resourceClass;
    private String[] filenames;

    public String[] getFilenames(){
        String[] result = new String[filenames.length];
        System.arraycopy(filenames, 0, result, 0, result.length);
        return result;
    }

    public String getLabel( String filename ) throws IOException{
        return (String) labels.get( filename );
    }

    public Properties findfile(String filename) throws IOException
	
	{
        String file = (String) fileNames.get( filename );
        if( file == null )
            throw new IOException();

        return Resource.getProperties(resourceClass, file);
	}

	/**
	 * Parses the table first, then replaces the default resourceClass with c so resource files
	 * load relative to c.
	 */
	public BasePropertiesResourceFileLocator(Class c, String properties) throws IOException	{
		this(Resource.getProperties(c, properties));
		resourceClass = c;
	}
    public BasePropertiesResourceFileLocator(Properties aProps){
		resourceClass = ownerClass == null ? ownerClass = loadClass("com.esri.aims.sdk.util.BasePropertiesResourceFileLocator") : ownerClass;
        if(aProps == null || aProps.size() == 0) throw new IllegalArgumentException();

        IntegerList sequence = new IntegerList();
        // A non-integer key makes parseInt throw NumberFormatException. Sorting the parsed numbers
        // puts key 10 after key 2, for example.
        for(Enumeration e = aProps.keys(); e.hasMoreElements();)
            sequence.add(Integer.parseInt((String) e.nextElement()));
        int[] s = sequence.toArray();
        Arrays.sort( s );

        filenames = new String[s.length];
        labels = new HashMap(s.length);
        fileNames = new HashMap(s.length);
        for(int j = 0; j < s.length; j++){
            // each value: name, label, resource file
            String line = aProps.getProperty(String.valueOf(s[j]));

            int f = line.indexOf(",");
            int l = line.lastIndexOf(",");

            // The label is everything between the first and last comma, so it may itself contain
            // commas; a value with fewer than two commas makes substring throw.
            String filename = line.substring(0, f).trim();
            filenames[j] = filename;
            labels.put( filename, line.substring(f + 1, l).trim());
            fileNames.put( filename, line.substring(l + 1).trim());
        }
    }
}
