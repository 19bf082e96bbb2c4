package com.esri.aims.admincore.site;

import com.esri.aims.admincore.utils.Image;
import com.esri.aims.admincore.utils.Resource;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ServiceImageType extends Hashtable
{

	public static final String IMAGE_JPG = "JPG";
	public static final String IMAGE_GIF = "GIF";
	public static final String IMAGE_PNG = "PNG";
	public static final String IMAGE_PNG8 = "PNG8";
	private String imageName                       = null,imageType                       = null;

		public ServiceImageType()
		{	super();	
			Image tmpImage = new Image();
			tmpImage.setImagename( Resource.getBundleText("Svc.Img.GIFDesc"));
			tmpImage.setImageType(IMAGE_GIF);
			this.put(tmpImage.getImageType(), tmpImage);
			tmpImage = new Image();
			tmpImage.setImagename(Resource.getBundleText("Svc.Img.PNGDesc"));
			tmpImage.setImageType(IMAGE_PNG);
			this.put(tmpImage.getImageType(), tmpImage);
			tmpImage = new Image();
			tmpImage.setImagename(Resource.getBundleText("Svc.Img.PNG8Desc"));
			tmpImage.setImageType(IMAGE_PNG8);
			this.put(tmpImage.getImageType(), tmpImage);
			tmpImage = new Image();
			tmpImage.setImagename(Resource.getBundleText("Svc.Img.JPGDesc"));
			tmpImage.setImageType(IMAGE_JPG);
			this.put(tmpImage.getImageType(), tmpImage);
		}
		public String getImageNamefromType(String type)
		{ return ((Image)this.get(type)).getImageName();

    }
		public Image getImageName(String name){
			for(Enumeration e = this.elements(); e.hasMoreElements();)
			{
				Image image = (Image)e.nextElement();
				if ( image.getImageName().equals(name)){
					return image;
				}
			}
			return null;
		}
}
