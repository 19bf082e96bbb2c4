package com.esri.aims.admincore.site;

import java.util.Hashtable;

public class Users extends Hashtable
{
}
