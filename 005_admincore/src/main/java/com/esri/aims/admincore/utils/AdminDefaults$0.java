package com.esri.aims.admincore.utils;

class AdminDefaults$0
{

}
