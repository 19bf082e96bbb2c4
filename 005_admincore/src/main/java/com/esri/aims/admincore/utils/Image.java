package com.esri.aims.admincore.utils;

/**
 * Bean holding an image name and image type.
 **/
public class Image
{
    /** Name of image */
    private String imageName;
    
    /** Type of image */
    private String imageType;
    
    public String getImageName()
    {
        return imageName;
    }
    
    /**
     * The lower-case "n" means bean tools will not pair this setter with getImageName.
     */
    public void setImagename(String _imageName)
    {
        imageName = _imageName;
        
    }
    
    public String getImageType()
    {
        return imageType;
    }
    
    public void setImageType(String _imageType)
    {
        imageType = _imageType;
    }
    
    /**
     * The name alone is shown, so two images with the same name but different types print
     * identically.
     */
    public String toString()
    {
        return imageName;
    }
    
}
