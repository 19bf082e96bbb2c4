/*
 * Acts as a SAX parsing state that collects the two corner points of a GML bounding geometry from
 * the elements nested under it, then hands them out as a four-value array. startElement opens a
 * new point for coord and Box, and endElement fills points from X/Y pairs or
 * lowerCorner/upperCorner text, or keeps raw coordinates/pos text as it is. When the context
 * reports that the level recorded in enterState is complete, the end event is passed back to the
 * previous state. getDoubleCoordinates uses the raw text if any was seen, and otherwise the
 * collected points. Errors go to the optional FilterErrorHandler: if it returns false, the method
 * returns null; otherwise an exception is thrown.
 */
package com.esri.ogc.filter.builder;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.FilterStateContext;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.ogc.filter.FilterErrorHandler;
import com.esri.ogc.filter.FilterRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GMLFilter extends FilterState {

    /**
     * Points in document order; getDoubleCoordinates needs exactly two and reads them as first and
     * second corner.
     */
    private final List coordList = new ArrayList();
    /**
     * The point being built: X sets its x, and Y sets its y and appends it to coordList.
     */
    private Pos position = null;
    /**
     * Unparsed text of the last coordinates or pos element; when non-null it takes precedence over
     * coordList.
     */
    private String coordinates = null;
    /**
     * Nesting depth taken from the context on entry, compared in endElement to detect this state's
     * own closing tag.
     */
    private int level = -1;
    /**
     * Optional; with no handler every error is thrown.
     */
    private FilterErrorHandler filterErrorHandler = null;
    private static final String MSG_ELEMENT_NOT_SUPPORTED = "Unknown GML element: ";
    private static final String MSG_EXPECTED_TWO_POINTS = "Expected four coordinates, found: ";
    private static final String MSG_ERROR_PARSING_COORDINATE = "Error parsing coordinate, found: ";

    /**
     * Create a GML Geometry filter.
     */
    public GMLFilter(FilterStateContext context) {
        super(context);
    }

    public FilterErrorHandler getFilterErrorHandler() {
        return filterErrorHandler;
    }

    public void setFilterErrorHandler(FilterErrorHandler filterErrorHandler) {
        this.filterErrorHandler = filterErrorHandler;
    }

    /**
     * Captures the context's current level as this geometry's depth before any child element is
     * seen.
     */
    protected SAXFilterState enterState() {
        // The list and the coordinates text are cleared on every entry so that points from an
        // earlier geometry are never reused.
        level = filterStateContext.getLevel();
        coordList.clear();
        coordinates = null;
        return this;
    }

    public SAXFilterState startElement(String uri, String name, String qName, Attributes atts) throws SAXException {
        // Only GML-namespace elements start a point; other elements are dealt with at their end
        // tag.
        if ("http://www.opengis.net/gml".equals(uri)) {
            if ("coord".equals(name)) {
                // coord and Box both start a fresh Pos, so the X/Y pair that follows fills a new
                // object and the point already in coordList is left unchanged.
                position = new Pos();
            } else if ("Box".equals(name)) {
                position = new Pos();
            } else if ("Envelope".equals(name)) {
                // <gml:Envelope><gml:lowerCorner>-77.1 35.1</gml:lowerCorner>
                // <gml:upperCorner>-76.6 35.3</gml:upperCorner>
            }
        }
        return this;
    }

    public SAXFilterState endElement(String uri, String name, String qName) throws SAXException {
        // Checked before matching any name, so the geometry's own closing tag goes to the previous
        // state instead of being reported as unknown.
        if (filterStateContext.isComplete(level)) {
            return transitionPreviousState().endElement(uri, name, qName);
        }
        if ("http://www.opengis.net/gml".equals(uri)) {
            String chars;
            if ("X".equals(name)) {
                chars = filterStateContext.getChars();
                // X only sets x; the point is appended when Y ends, so X must come before Y and a
                // coord or Box must have started the point.
                position.xCoord = Double.parseDouble(chars);
            } else if ("Y".equals(name)) {
                chars = filterStateContext.getChars();
                position.yCoord = Double.parseDouble(chars);
                addPosition();
            } else if ("coordinates".equals(name)) {
                // Kept as text; getDoubleCoordinates splits and parses it later.
                coordinates = filterStateContext.getChars();
            } else if ("pos".equals(name)) {
                coordinates = filterStateContext.getChars();
            } else if ("coord".equals(name)) {
                // Already handled
            } else if ("lowerCorner".equals(name)) {
                chars = filterStateContext.getChars();
                // 2 coordinates, space separated
                final String[] parts = chars.trim().split("\\s+");
                if (2 != parts.length) {
                    throw new SAXException(new FilterRuntimeException(MSG_ERROR_PARSING_COORDINATE + chars, null));
                }
                try {
                    // A new Pos for each corner, so the lower corner already in the list is not
                    // overwritten.
                    position = new Pos();
                    position.xCoord = Double.parseDouble(parts[0]);
                    position.yCoord = Double.parseDouble(parts[1]);
                    addPosition();
                } catch (NumberFormatException nfe) {
                    // If the handler returns false, null is returned instead of a next state;
                    // otherwise a FilterRuntimeException is thrown.
                    if (null != filterErrorHandler) {
                        if (!filterErrorHandler.filterError(null, MSG_ERROR_PARSING_COORDINATE + chars)) {
                            return null;
                        }
                    }
                    throw new FilterRuntimeException(MSG_ERROR_PARSING_COORDINATE + chars);
                }
            } else if ("upperCorner".equals(name)) {
                // Parsed the same way as lowerCorner; after both corners the list holds two points
                // in document order.
                chars = filterStateContext.getChars();
                // 2 coordinates, space separated
                final String[] parts = chars.trim().split("\\s+");
                if (2 != parts.length) {
                    throw new SAXException(new FilterRuntimeException(MSG_ERROR_PARSING_COORDINATE + chars, null));
                }
                try {
                    position = new Pos();
                    position.xCoord = Double.parseDouble(parts[0]);
                    position.yCoord = Double.parseDouble(parts[1]);
                    addPosition();
                } catch (NumberFormatException nfe) {
                    if (null != filterErrorHandler) {
                        if (!filterErrorHandler.filterError(null, MSG_ERROR_PARSING_COORDINATE + chars)) {
                            return null;
                        }
                    }
                    throw new FilterRuntimeException(MSG_ERROR_PARSING_COORDINATE + chars);
                }
            } else {
                // An unsupported GML element throws unless a handler is set and returns false, in
                // which case it is skipped and parsing stays in this state.
                if (null == filterErrorHandler
                        || filterErrorHandler.filterError(null, MSG_ELEMENT_NOT_SUPPORTED + name)) {
                    throw new SAXException(new FilterRuntimeException(MSG_ELEMENT_NOT_SUPPORTED + name, null));
                }
            }
        } else {
            // Elements outside the GML namespace follow the same rule as unsupported GML ones.
            if (null == filterErrorHandler
                    || filterErrorHandler.filterError(null, MSG_ELEMENT_NOT_SUPPORTED + name)) {
                throw new SAXException(new FilterRuntimeException(MSG_ELEMENT_NOT_SUPPORTED + name, null));
            }
        }
        return this;
    }

    private void addPosition() {
        coordList.add(position);
    }

    /**
     * Returns x1, y1, x2, y2. Raw text is tokenized on commas and spaces, so "-77.1,35.1
     * -76.6,35.3" gives {-77.1, 35.1, -76.6, 35.3}; without raw text, the first two collected
     * points are used.
     */
    public double[] getDoubleCoordinates() throws FilterRuntimeException {
        if (null != coordinates) {
            final StringTokenizer st = new StringTokenizer(coordinates.trim(), ", ");
            // Exactly four tokens are required; "1,2 3,4 5,6" gives six and is reported.
            if (4 != st.countTokens()) {
                if (null != filterErrorHandler) {
                    if (!filterErrorHandler.filterError(null, MSG_EXPECTED_TWO_POINTS + coordinates)) {
                        return null;
                    }
                }
                throw new FilterRuntimeException(MSG_EXPECTED_TWO_POINTS + coordinates);
            }

            final double[] coords = new double[4];
            // Each pass either stores a parsed value or leaves the method, so four stored values
            // end the loop.
            for (int i = 0; i < 4;) {
                String t = st.nextToken();
                try {
                    coords[i++] = Double.parseDouble(t);
                } catch (NumberFormatException nfe) {
                    if (null != filterErrorHandler) {
                        if (!filterErrorHandler.filterError(null, MSG_ERROR_PARSING_COORDINATE + t)) {
                            return null;
                        }
                    }
                    throw new FilterRuntimeException(MSG_ERROR_PARSING_COORDINATE + t);
                }
            }
            return coords;
        } else {
            // If multiple gml:coord elements found
            if (2 != coordList.size()) {
                if (null != filterErrorHandler) {
                    if (!filterErrorHandler.filterError(null, MSG_EXPECTED_TWO_POINTS + coordList.size())) {
                        return null;
                    }
                }
                throw new FilterRuntimeException(MSG_EXPECTED_TWO_POINTS + coordList.size());
            }

            // Here the list holds exactly two points: the first fills indexes 0 and 1, the second
            // 2 and 3.
            final double[] coords = new double[4];
            final Pos pos0 = (Pos) coordList.get(0);
            coords[0] = pos0.xCoord;
            coords[1] = pos0.yCoord;
            final Pos pos1 = (Pos) coordList.get(1);
            coords[2] = pos1.xCoord;
            coords[3] = pos1.yCoord;

            return coords;
        }
    }

    /**
     * Mutable holder for one point; both values start at 0.0, so a Y with no earlier X leaves x at
     * 0.0.
     */
    private static final class Pos {

        public double xCoord = 0.0;
        public double yCoord = 0.0;

        public Pos() {
        }
    }
}
