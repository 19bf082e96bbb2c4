package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes swatch images as PNG or JPEG to a file or a stream. IOExceptions while encoding are
 * discarded, so a failed write gives a partial or empty result and no signal to the caller.
 * A file that cannot be created or opened raises a RuntimeException.
 */
public class ExportImage
{
  public static final int JPEG = 0;

  public static final int PNG = 1;

  /**
   * Creates the file if it is absent, then writes through the three-argument stream export, which
   * closes the file stream.
   */
  public static void export(BufferedImage image, String filepath, int imageType){
    try {
      File file = new File(filepath);
      file.createNewFile();
      FileOutputStream fileStream = new FileOutputStream(filepath);
      export(fileStream,image,formatName(imageType));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static void export(OutputStream stream, BufferedImage image, String imageType) {
    if (!imageType.equalsIgnoreCase("png") && image.getColorModel().hasAlpha()) {
      // JPEG has no alpha, and ImageIO writes nothing for such an image: draw it on white first
      BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
      rgb.createGraphics().drawImage(image, 0, 0, Color.WHITE, null);
      image = rgb;
    }
    try {
      ImageIO.write(image,imageType,stream);
      stream.close();
      image.flush();
    } catch (IOException e) {
    }
    finally {
      try {
        stream.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Maps JPEG (0) to "jpg" and PNG (1) to "png". Any other value falls back to "png".
   */
  private static String formatName(int imageType)
  {
    switch (imageType) {
    case 0:
      return "jpg";
    case 1:
      return "png";
    }
    return "png";
  }

/**
 * Returns the ByteArrayOutputStream with the encoded bytes. Closing it does not discard its
 * contents, so toByteArray still works afterward.
 */
public static OutputStream export(BufferedImage image, int imageType)
  {
    String format = formatName(imageType);
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    try {
      ImageIO.write(image,format,byteStream);
    } catch (IOException e) {
    }
    finally {
      try {
        byteStream.close();
        image.flush();
      } catch (IOException e) {
      }
    }

    return byteStream;
  }

/**
 * Always writes PNG. The given stream is closed even when the write fails, so the caller must not
 * use it afterward.
 */
public static void export(OutputStream stream, BufferedImage image){
    String format = "png";
    try {
      ImageIO.write(image,format,stream);
      stream.close();
      image.flush();
    } catch (IOException e) {
    }
    finally {
      try {
        stream.close();
      } catch (IOException e) {
      }
    }
  }

/**
 * Same as the int overload with PNG, and the returned byte stream stays readable after close.
 */
public static OutputStream export(BufferedImage image){
    String format = "png";
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    try {
      ImageIO.write(image,format,byteStream);
    } catch (IOException e) {
    }
    finally {
      try {
        byteStream.close();
        image.flush();
      } catch (IOException e) {
      }
    }

    return byteStream;
  }

/**
 * Writes sample PNG swatches to a fixed folder. The one marker is reused, so widths carry over:
 * after the star sets them to 20, the cross swatch is also 20 wide.
 */
private static void generateSwatches(String[] args)
  {
    ExportImage exportImage = new ExportImage();
    SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol();
    markerSymbol.setSwatchWidth(50);
    markerSymbol.setSymbolWidth(50);

    markerSymbol.setType(SimpleMarkerSymbol.CIRCLE_MARKER);
    markerSymbol.setSymbolcolor(Color.RED);
    // Create a swatch for scale-independent simple marker symbol
    export(markerSymbol.createSwatch(),
        "C:/Temp/Swatch/SimpleMarkerSymbol.png",PNG);

    markerSymbol.setType(SimpleMarkerSymbol.SQUARE_MARKER);
    // Create a swatch for scale-independent simple square symbol
    export(markerSymbol.createSwatch(),
        "C:/Temp/Swatch/SimpleSquareSymbol.png",PNG);

    markerSymbol.setType(SimpleMarkerSymbol.TRIANGLE_MARKER);
    // Create a swatch for scale-independent simple triangular symbol
    export(markerSymbol.createSwatch(),
        "C:/Temp/Swatch/SimpleTriangularSymbol.png",PNG);

    markerSymbol.setType(SimpleMarkerSymbol.STAR_MARKER);
    markerSymbol.setSwatchWidth(20);
    markerSymbol.setSymbolWidth(20);
    // Create a swatch for scale-independent simple star symbol
    export(markerSymbol.createSwatch(),
        "C:/Temp/Swatch/SimpleStarSymbol.png",PNG);

    markerSymbol.setType(SimpleMarkerSymbol.CROSS_MARKER);
    // Create a swatch for scale-independent simple cross symbol
    export(markerSymbol.createSwatch(),
        "C:/Temp/Swatch/SimpleCrossSymbol.png",PNG);

    SimpleLineSymbol lineSymbol = new SimpleLineSymbol();
    lineSymbol.setLineColor(Color.red);
    lineSymbol.setStroke(new LineStroke(3.0F));
    lineSymbol.setSwatchWidth(50);
    lineSymbol.setSymbolWidth(50);
    lineSymbol.setAntialiasing(true);
      // Create a swatch for simple line symbol
      export(lineSymbol.createSwatch(),
          "C:/Temp/Swatch/SimpleLineSymbol.png",PNG);

    GradientFillSymbol gradientFill = new GradientFillSymbol();
    gradientFill.setStartColor(new Color(0,255,0));
    gradientFill.setFinishColor(new Color(0,0,255));
    gradientFill.setSwatchWidth(50);
    gradientFill.setSymbolWidth(50);
    gradientFill.setOverlap(true);
    gradientFill.setType(GradientFillSymbol.GRADIENTFILL_TYPE_VERTICAL);
    // Create a swatch for simple gradient fill symbol
    export(gradientFill.createSwatch(),
        "C:/Temp/Swatch/SimpleGradientSymbol.png",PNG);

        HashLineSymbol hashLineSymbol = new HashLineSymbol ();
        hashLineSymbol.setSymbolColor(Color.red);
        hashLineSymbol.setAntialiasing(true);
        hashLineSymbol.setLineThickness(1);
        hashLineSymbol.setTickThickness(2);
        hashLineSymbol.setSwatchWidth(60);
        hashLineSymbol.setSymbolWidth(60);
        // Create a swatch for hash line symbol
        export(hashLineSymbol.createSwatch(),
            "C:/Temp/Swatch/HashLineSymbol.png",PNG);

		SimplePolygonSymbol fillsymbol = new SimplePolygonSymbol();
        fillsymbol.setLineColor(Color.red);
		fillsymbol.setSwatchWidth(20);
		// The polygon swatch is 20 pixels wide while the symbol inside it is 10.
		fillsymbol.setSymbolWidth(10);
		fillsymbol.setLineColor(new Color(0, 0, 0));
		fillsymbol.setStroke(new LineStroke(0, 2.0f, 1, 1));
        // Create a swatch for simple polygon symbol
        export(fillsymbol.createSwatch(),
            "C:/Temp/Swatch/SimplePolygonSymbol.png",PNG);

        TrueTypeMarkerSymbol trueTypeMarkerSymbol = new TrueTypeMarkerSymbol();
        trueTypeMarkerSymbol.setSymbolWidth(50);
        trueTypeMarkerSymbol.setSwatchWidth(50);
        trueTypeMarkerSymbol.setFont(new FontStyle("ALPHA BRAVO", TrueTypeMarkerSymbol.stringToIntStyle("regular"), 50));
		trueTypeMarkerSymbol.setFontcolor(new Color(0, 0, 0));
		trueTypeMarkerSymbol.setCharacter("105");
		trueTypeMarkerSymbol.setOverlap(true);
        // Create a swatch for TrueType marker symbol
          export(trueTypeMarkerSymbol.createSwatch(),
              "C:/Temp/Swatch/TruetypeMarkerSymbol.png",PNG);
  }

}
