/*
 * Holds the metadata of a server folder: name, description, type code, permission code, expiration
 * flag and date, and the URL of the Esrimap it was created with. Type codes and the names
 * "EditNote", "MapNote" and "Other" convert in both directions through setType(String) and
 * getTypeName. getFolderItems opens a new Esrimap from the stored URL to fetch the folder's
 * contents.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.BaseEsrimap;

/**
 * A folder with a name, description, type and permissions.
 *
 * Folder permits R and RW permissions : read, and read write.
 * Folders may be Edit, Map or Other types.
 */
public class Folder
{

/*--------------------------------------------------------------------------*/
    /** READ_ONLY Folder permission */
	public static final int READ_ONLY   = 0;
    /** READ_WRITE Folder permission */
	public static final int READ_WRITE  = 1;
/*--------------------------------------------------------------------------*/
    /** EDIT_NOTE Type of Folder */
    public static final int   EDIT_NOTE       = 0;
    /** EDIT_NOTE type name  */
    public static final String EDIT_NOTE_NAME = "EditNote";
    /** MAP_NOTE Type of Folder */
    public static final int   MAP_NOTE        = 1;
    /** MAP_NOTE type name */
	public static final String MAP_NOTE_NAME  = "MapNote";
    /** OTHER_NOTE Type of Folder */
    public static final int   OTHER_NOTE      = 2;
	public static final String OTHER_NOTE_NAME= "Other";
/*--------------------------------------------------------------------------*/
    private String _name       = "";
	private String _desc       = "";
	private int    _type;
    /**
     * Copied as a string from the Esrimap in setEsrimap; getFolderItems builds its connection from
     * this value.
     */
    private String _url;
    private int    _permissions;
	private String _timeStamp = "";
	private BaseEsrimap _emap;
    private boolean _expires = false;
    /**
     * An empty string means no date; getExpirationDate reports that as null.
     */
    private String  _expDate = "";
/*--------------------------------------------------------------------------*/
    public void setExpirationDate(String d){
        // d must not be null, because getExpirationDate calls length() on the stored value.
        _expDate = d;
    }
    public String getExpirationDate(){
        if (_expDate.length()>0) return _expDate;
        return null;
    }
    public void setExpires(int n){
        // Inverted mapping: 0 sets the flag to true and any other value sets it false, so
        // setExpires(1) gives false.
        _expires = (n == 0);
    }
    public void setExpires(boolean b){
        _expires = b;
    }
    public boolean getExpires(){ return _expires; }
    /**
     * Returns the expires flag, not whether an expiration date string has been set.
     */
    public boolean hasExpirationDate(){ return _expires; }
	public String getTimeStamp(){ return _timeStamp; }
/*--------------------------------------------------------------------------*/
	public String getPermissionString()
	{
		String retval = "R";
		// Any code other than READ_WRITE, including unknown values such as 5, yields "R".
		if (_permissions == Folder.READ_WRITE) retval = "RW";
		return retval;
	}
	public int getPermissions() { return _permissions; }
	public void setPermissions(int n){ _permissions = n; }
/*--------------------------------------------------------------------------*/
	public String getDescription() { return _desc; }
	public void setDescription(String s) { _desc = s; }
/*--------------------------------------------------------------------------*/
    /** returns an array of String names for the
        Folder types: "EditNote", "MapNote", "Other"
    */
    public static final String[] getAvailableTypes(){
        // A new array is built on each call, so callers may change it without affecting other
        // callers.
        String t[] = new String[3];
        t[0] = Folder.EDIT_NOTE_NAME;
        t[1] = Folder.MAP_NOTE_NAME;
        t[2] = "Other";
        return t;
    }
/*--------------------------------------------------------------------------*/
/** return the String typ name of the type code */
	public String getTypeName(int typ){
        // Ignores this folder's own type; codes outside 0 to 2 yield "Unknown Type".
        String type = "Unknown Type";
        switch (typ){
            case Folder.EDIT_NOTE:   type = EDIT_NOTE_NAME; break;
            case Folder.MAP_NOTE:    type = MAP_NOTE_NAME;  break;
            case Folder.OTHER_NOTE:  type = OTHER_NOTE_NAME; break;
        }
        return type;
	}
/*--------------------------------------------------------------------------*/
/** return the String typ name of the type code */
	public String getTypeName(){
        String type = "Unknown Type";
        switch (_type){
            case Folder.EDIT_NOTE:   type = EDIT_NOTE_NAME;   break;
            case Folder.MAP_NOTE:    type = MAP_NOTE_NAME;    break;
            case Folder.OTHER_NOTE:  type = OTHER_NOTE_NAME;  break;
        }
        return type;
	}
/*--------------------------------------------------------------------------*/
/** return the type code */
	public int getType(){ return _type; }
/*--------------------------------------------------------------------------*/
    public void setType(String typName){
         // Matching ignores case, so "mapnote" gives MAP_NOTE. Any name that is not recognized
         // falls back to OTHER_NOTE. A null name throws NullPointerException.
         if (typName.equalsIgnoreCase(Folder.EDIT_NOTE_NAME))
             _type = Folder.EDIT_NOTE;
        else if (typName.equalsIgnoreCase(Folder.MAP_NOTE_NAME))
             _type = Folder.MAP_NOTE;
        else
             _type = Folder.OTHER_NOTE;
    }
/*--------------------------------------------------------------------------*/
    public void setType(int x){ _type = x; }
/*--------------------------------------------------------------------------*/
    public String getName(){ return _name; }
    public void setName(String n){_name = n;}
/*--------------------------------------------------------------------------*/
	/**
	 * called by constructor
	 */
	public void setEsrimap(BaseEsrimap emap){
		_emap = emap;
		// emap must not be null. Its URL is captured now, so later changes to emap's URL are not
		// reflected in _url.
		_url = _emap.getURL().toExternalForm();
	}
/*--------------------------------------------------------------------------*/
	public Folder(BaseEsrimap emap, String name)
	{
		setEsrimap(emap);
		setName(name);
	}
/*--------------------------------------------------------------------------*/
	public Folder(BaseEsrimap emap)
	{
        // Leaves the name null rather than the field's default of "".
        this(emap, null);
	}
/*--------------------------------------------------------------------------*/
	public FolderItems getFolderItems()
	{
		// A fresh Esrimap is built from the stored URL instead of reusing _emap.
		BaseEsrimap newEmap = FolderUtil.getNewEsrimap(_url);
		return new FolderItems(newEmap, _name);
	}
}
