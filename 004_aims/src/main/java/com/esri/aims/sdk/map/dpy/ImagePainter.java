package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.map.img.ImageRetrievalException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class ImagePainter implements ImageObserver
{
/**
 * Returning false once loading has failed, aborted or completed stops the image producer from
 * sending more updates. Returning true keeps partial updates coming.
 */
public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height)
{
	boolean isUpdateCompleted = false;

	// If the status of the image is an error of some type ...	
	if( (infoflags & ImageObserver.ERROR) > 0 || (infoflags & ImageObserver.ABORT) > 0 )
	{
		// Print error message.
		new ImageRetrievalException().printStackTrace(); 
	
		// If resources should be released ...
		if( this.releaseOnFinish )
			// Release resources.
			releaseResources(image);

		isUpdateCompleted = true;
	}

	// Else ...
	else
	{
		// If the status of the image is completely loaded ...
		if( (infoflags & ImageObserver.ALLBITS) > 0 )
		{
			// Paint the image.
			paintImage(image);

			// If resources should be released ...
			if( this.releaseOnFinish )
				// Release resources.
				releaseResources(image);

			isUpdateCompleted = true;
		}

		// Else ...
		else
		{
			// If more pixels of the image are available ...
			if( (infoflags & ImageObserver.SOMEBITS) > 0 )
			{
				// Paint the image.
				paintImage(image);
			}
		}
	}

	return !isUpdateCompleted;			
}

/**
 * Must run after the last paintImage, because it disposes the Graphics passed to start and flushes
 * the image's pixel data.
 */
private void releaseResources(Image image)
{
	this.graphics.dispose();
	image.flush();
}

private void paintImage(Image image)
{
	// If the image is scaled ...
	if( this.scaled )
		// Paint the scaled image.
		this.graphics.drawImage(image, this.destX1, this.destY1, this.destX2, this.destY2, 0, 0, this.imageWidth, this.imageHeight, this);
		
	// Else ...
	else
		// Paint the image.
		this.graphics.drawImage(image, this.destX1, this.destY1, this);
}

public void start(Image image, Graphics graphics, int destX1, int destY1, int destX2, int destY2, int imageWidth, int imageHeight, boolean releaseOnFinish)
{
	this.image = image;
	this.graphics = graphics;
	// Corners are normalized, so destX1/destY1 is always the top-left corner even if the caller
	// swaps them.
	this.destX1 = Math.min(destX1, destX2);
	this.destY1 = Math.min(destY1, destY2);
	this.destX2 = Math.max(destX1, destX2);
	this.destY2 = Math.max(destY1, destY2);
	this.imageWidth = imageWidth;
	this.imageHeight = imageHeight;
	this.releaseOnFinish = releaseOnFinish;
	// Scaling applies when the box size differs from the image size. For example, a box 200 wide
	// for a 100-pixel-wide image draws at twice the size.
	this.scaled = ((this.destX2 - this.destX1) != this.imageWidth) || ((this.destY2 - this.destY1) != this.imageHeight);
	
	// Paints what is ready now. Later passes arrive through imageUpdate because this painter is
	// the observer.
	paintImage(this.image);

	// If the image was already fully loaded, no update follows, so resources are released here.
	if( this.releaseOnFinish && (Toolkit.getDefaultToolkit().checkImage(this.image, -1, -1, null) & ImageObserver.ALLBITS) > 0 )
		releaseResources(this.image);
}

private boolean scaled;
private boolean releaseOnFinish;
private int imageHeight;
private int imageWidth;
private int destY2;
private int destX2;
private int destY1;
private int destX1;
private Graphics graphics;
private Image image;
}
