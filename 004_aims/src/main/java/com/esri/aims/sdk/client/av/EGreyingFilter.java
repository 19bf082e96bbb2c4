package com.esri.aims.sdk.client.av;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * EGreying filter is a color filter which turns every color except the background color
 * into a light grey.
*/

public class EGreyingFilter extends RGBImageFilter
{
	private Color background;

	/**
     * Gets the filtered RGB value given the X, Y position of the pixel and the RGB
     * value of the original pixel, using the ITU-R BT.601 luma weights.
	 * @param x the X position of the pixel.
	 * @param y the Y position of the pixel.
	 * @param argb the original pixel value.
	 * @see  java.awt.image.ImageFilter
     */
	public int filterRGB(int x, int y, int argb)
	{
		int r = (argb & 0x00ff0000) >> 16;
		int g = (argb & 0x0000ff00) >> 8;
		int b = argb & 0x000000ff;

		// Only RGB is compared; alpha is ignored. With no background every pixel is greyed.
		if(background == null || r != background.getRed() || g != background.getGreen() || b != background.getBlue())
		{
			// Luma 0 to 255 maps to 127 to 191, e.g. black gives 510/4 = 127.
			int grey = (510 + (int)(0.299 * r + 0.587 * g + 0.114 * b)) / 4;
			r = g = b = grey;
		}

		// The original alpha is kept.
		return (argb & 0xff000000) | (r << 16) | (g << 8) | b;
	}

	public void setBackground(Color color)
	{
		background = color;
	}

	public EGreyingFilter(Color color)
	{
		this();
		setBackground(color);
	}

	public EGreyingFilter()
	{
		super();
		// The result depends only on the color, not on x or y, so filtering an indexed image's
		// colormap is valid.
		this.canFilterIndexColorModel = true;
	}
}
