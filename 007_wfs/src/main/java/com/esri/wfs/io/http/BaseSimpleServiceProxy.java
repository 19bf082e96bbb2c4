package com.esri.wfs.io.http;

/**
 * Holds the mode switch that the authentication classes of this package test.
 */
class BaseSimpleServiceProxy {
	static int mode;
}
