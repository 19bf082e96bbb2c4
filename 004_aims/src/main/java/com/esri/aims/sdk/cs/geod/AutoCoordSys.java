package com.esri.aims.sdk.cs.geod;

/**
 * Automagically generate a coordinate system based upon central 
 * meridian, center latitude, latitude span, and longitude span. The coordinate
 * system will be WGS84 spheroid based and projected using one of the
 * projection parameter sets: NORTH POLAR, SOUTH POLAR,
 * TRANSVERSE MERCATOR, ALBERS EQUAL AREA, ROBINSON, or MERCATOR.
 * 
 */
public class AutoCoordSys {

  private static final int NORTH_POLAR        = 1;
  private static final int SOUTH_POLAR        = 2;
  private static final int TRANSVERSE_MERCATOR = 3;
  private static final int ALBERS_EQUAL_AREA  = 4;
  private static final int ROBINSON           = 5;
  private static final int MERCATOR           = 6;

  /**
   * Generate a coordinate system from given parameters and a
   * projection parameter set chosen from the properties of the selected
   * region.
   */
  public static ReferencedCoordinateSystem getCoordSys(
    double center_meridian,
    double center_latitude,
    double longitude_span,
    double latitude_span)
  {
    int projParam;
    String proj_name, coord_name, coord_sys;
    double half_lat_span, half_lon_span, lat_up, lat_low;

    // Set up the geographic coordinate system
    
    half_lat_span = latitude_span / 2.0;
    // Spans and centres are in decimal degrees; conversion to radians comes only when the
    // projection is built.
    half_lon_span = longitude_span / 2.0;
    lat_up = center_latitude + half_lat_span;
    lat_low = center_latitude - half_lat_span;
    
    // The factor is π/180, so coordinates are read in degrees.
    AngularUnit angUnit = new AngularUnit("Decimal Degrees", " deg.", 3,
                                          0.017453292519943295);
    GeographicCoordinateSystem geog = new GeographicCoordinateSystem(
      angUnit,
      Datum.WGS84,
      PrimeMeridian.GREENWICH);

    // Determine what projection parameter set to use
    
    if (latitude_span <= 90.0) {
       // Branches are tested in order: a region centred beyond ±80 degrees goes polar even if its
       // longitude span is narrow.
       if (center_latitude > 80.0) {
        // North polar request
        projParam = NORTH_POLAR;
      } else if (center_latitude < -80.0) {
        // South polar request
        projParam = SOUTH_POLAR;
      } else if (longitude_span < 30.0 && lat_up < 80.0 && lat_low > -80.0) {
        // Narrow longitude span: Transverse Mercator
        projParam = TRANSVERSE_MERCATOR;
      } else if (lat_low * lat_up > 0) {
        // Same sign latitude hemisphere: Albers Equal Area
        projParam = ALBERS_EQUAL_AREA;
      } else if (lat_low > -70.0 && lat_up < 70.0) {
        // Moderate latitude span spanning equator: Mercator
        projParam = MERCATOR;
      } else {
        // Wide latitude span spanning equator: Robinson
        projParam = ROBINSON;
      }
      
    } else {
      // Latitude span >90.0
      if (longitude_span > 350.0 || latitude_span > 120.0) {
        // Wide longitude span: Robinson
        projParam = ROBINSON;
      } else {
        // Narrow longitude span: either low latitude range or not
        if (lat_low * lat_up > 0) {
          // Same sign latitude hemisphere: Albers Equal Area
          projParam = ALBERS_EQUAL_AREA;
        } else if (lat_low > -70.0 && lat_up < 70.0) {
          // Moderate latitude span spanning equator: Mercator
          projParam = MERCATOR;
        } else {
          // Wide latitude span spanning equator: Robinson
          projParam = ROBINSON;
        }
      }
    }

    // Set up coordinate related names

    switch (projParam) {
      case NORTH_POLAR:
        proj_name = "North Polar Stereographic";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
      case SOUTH_POLAR:
        proj_name = "South Polar Stereographic";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
      case TRANSVERSE_MERCATOR:
        proj_name = "Transverse Mercator";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
      case ALBERS_EQUAL_AREA:
        proj_name = "Albers Equal Area";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
      case ROBINSON:
        proj_name = "Robinson";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
      // The default shares the Mercator case, so any unmatched value yields Mercator names.
      default:
      case MERCATOR:
        proj_name = "Mercator";
        coord_name = proj_name;
        coord_sys = proj_name + " (Ellipsoid = WGS84)";
        break;
    }

    // Now set up projection and coordinate system

    GenericProjection projection;
    try {
      switch (projParam) {
        case NORTH_POLAR:
        case SOUTH_POLAR:
          projection = new PolarStereographic(
            Ellipsoid.WGS84,
            Utilities.decimalDegreesToRadians(center_meridian),
            Utilities.decimalDegreesToRadians(center_latitude),
            1.0, 0.0, 0.0);
          break;
        case TRANSVERSE_MERCATOR:
          projection = new TransverseMercator(
            Ellipsoid.WGS84,
            Utilities.decimalDegreesToRadians(center_meridian),
            Utilities.decimalDegreesToRadians(center_latitude),
            1.0, 0.0, 0.0);
          break;
        case ALBERS_EQUAL_AREA:
          // Edges are clamped to the poles, since the span around the centre can run past ±90.
          if (lat_up > 90) {
            lat_up = 90;
          }
          if (lat_low < -90) {
            lat_low = -90;
          }
          // The parallels sit at two thirds of the clamped span around the centre. E.g. 20 to 60
          // gives 40*0.667/2 = 13.34, so parallels near 26.66 and 53.34.
          double sparadjust = (lat_up - lat_low) * 0.667 / 2.0;
          projection = new AlbersEqualArea(
            Ellipsoid.WGS84,
            Utilities.decimalDegreesToRadians(center_meridian),
            Utilities.decimalDegreesToRadians(center_latitude),
            Utilities.decimalDegreesToRadians(center_latitude - sparadjust),
            Utilities.decimalDegreesToRadians(center_latitude + sparadjust),
            0.0, 0.0);
          break;
        case ROBINSON:
          projection = new Robinson(
            Ellipsoid.WGS84,
            Utilities.decimalDegreesToRadians(center_meridian),
            0.0, 0.0);
          break;
        default:
        // Mercator ignores the centre latitude and always uses the equator as origin.
        case MERCATOR:
          projection = new Mercator(
            Ellipsoid.WGS84,
            Utilities.decimalDegreesToRadians(center_meridian),
            Utilities.decimalDegreesToRadians(0.0),
            0.0, 0.0);
      }
    } catch (ValidationException ve) {
      // Any failed validation returns null instead of throwing, so callers must check the result.
      ve.printStackTrace();
      return null;
    }

    ReferencedCoordinateSystemImpl coordSys;
    try {
      coordSys = new ReferencedCoordinateSystemImpl(
        geog,
        projection,
        coord_name,
        proj_name,
        coord_sys);
    } catch (ValidationException ve) {
      ve.printStackTrace();
      return null;
    }

    return coordSys;
  }
}
