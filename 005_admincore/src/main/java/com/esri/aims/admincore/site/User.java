package com.esri.aims.admincore.site;

public class User
{
}
