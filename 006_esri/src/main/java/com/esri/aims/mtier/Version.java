package com.esri.aims.mtier;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

/**
 * This is where the MapObjects-IMS version is kept. Placing a nonzero value
 * in the symbolFlag will cause the Symbol colors to be toggled by main. <p>
 *
 */
public class Version{
    /** major version number **/
    public static final int MAJOR_VERSION = 10;
    /** minor version number **/
    public static final int MINOR_VERSION = 0;
    /** revision number **/
    public static final int REVISION = 1;
    /** Release Version **/
    public static final String VERSION = String.valueOf(MAJOR_VERSION) + "." + 
                                       String.valueOf(MINOR_VERSION) + "." +
                                       String.valueOf(REVISION) ;
    /** build number **/
    public static final int BUILD_NUMBER = 2800;
    /** build number in String format**/
    public static final String BUILD = String.valueOf(BUILD_NUMBER);
    /** Release Version **/
    public static final String RELEASE_VERSION = VERSION;
    /**
     * a flag used to toggle the Symbol colors
     */
    public static int symbolFlag; //change this flag to toggle symbol colors
    
                                       
    /**
     * Prints the release and build, then flips Symbol.toggled once if symbolFlag is nonzero; each
     * run with a nonzero flag inverts the current state rather than setting it.
     */
    public static void main(String[] args){
        //if nonzero, then toggle the Symbol colors
        int tempFlag = symbolFlag;

        // RELEASE_VERSION is built from the three numbers, so with 10, 0 and 1 this prints
        // "Version 10.0.1".
        System.out.println("Version " + RELEASE_VERSION);
        System.out.println("Build " + BUILD);

        if(tempFlag != 0){
            Symbol.toggled = !Symbol.toggled;
        }
     }//main
     
}//Version
