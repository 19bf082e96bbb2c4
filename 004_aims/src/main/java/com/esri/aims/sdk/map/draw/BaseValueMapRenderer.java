/*
 * Classifies features by the value of one field. Each legend class pairs a symbol with either an
 * exact value or a Range, and lookups walk the list in order, take the first match and fall back
 * to a default symbol. The same list drives feature drawing, legend swatches and the conversion to
 * and from a VALUEMAPRENDERER element, where a class with a null value stands for the OTHER entry.
 * The list is shared state guarded by synchronizing on it, and the field must be set before
 * reading, writing or cloning.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.ExactElement;
import com.esri.aims.sdk.axl.map.ExactHelper;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.OtherElement;
import com.esri.aims.sdk.axl.map.OtherHelper;
import com.esri.aims.sdk.axl.map.RangeElement;
import com.esri.aims.sdk.axl.map.RangeHelper;
import com.esri.aims.sdk.axl.map.ValueMapElement;
import com.esri.aims.sdk.axl.map.ValueMapRendererElement;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class BaseValueMapRenderer
	extends BaseRenderer
	implements ValueMapRenderer {

/*
 *
 * Ordinary constructor.
 */
public BaseValueMapRenderer() {

	super();
	_classes = new ArrayList();
	legendSubtitle = null;

}	/* BaseValueMapRenderer() */

/*
 *
 * Reads from XML.
 */
public void fromAXL( ElementNode fragment )
	throws IOException {

	ValueMapRendererElement vRenderer;
	ValueMapElement[] classes;
	OtherElement others;
	Symbol symbol;
	Object value;
	String label;
	int i;

	if ( fragment instanceof ValueMapRendererElement ) {
		vRenderer = (ValueMapRendererElement) fragment;
	} else {
		throw new IllegalArgumentException();
	}

	// The helpers below use this field to convert each class value, so it must be set first.
	if ( getField() == null ) throw new IllegalStateException();

	classes = vRenderer.getValueMap();
	value = null;
	symbol = null;
	label = null;
	for ( i = 0; i < classes.length; i++ ) {
		if ( classes[ i ] instanceof RangeElement ) {
			RangeElement s;

			s = (RangeElement) classes[ i ];
			value = RangeHelper.fromAXL( s, getField() );
			symbol = RangeHelper.getSymbol( s );
		} else {
			ExactElement e;

			e = (ExactElement) classes[ i ];
			value = ExactHelper.getValue( e, getField() );
			symbol = ExactHelper.getSymbol( e );
		}
		label = classes[ i ].getLabel();
		// A missing or blank label falls back to the value's string form, e.g. a class for "RES"
		// with no label is labelled "RES".
		if ( null == label || label.trim().length() == 0 ) label = value.toString();
		addLegendClass( new BaseLegendClass( symbol, value, label ) );
	}

	others = vRenderer.getOther();
	if ( null != others ) {
		setDefaultSymbol( OtherHelper.fromAXL( others ) );
		// The OTHER entry is also added as a class with a null value; fetchLegendClass skips it,
		// and toAXL recognises it by that null value to write OTHER back.
		addLegendClass( new BaseLegendClass( getDefaultSymbol(), null, others.getLabel() ) );
	}

}	/* fromAXL() */

/*
 *
 * Write to XML.
 */
public ElementNode toAXL( XmlDocument forFactory )
	throws IOException {

	ValueMapRendererElement vr;
	Object[] presortedClasses;
	LegendClass current;
	int i;

	if ( null == forFactory ) throw new IllegalArgumentException();
	if ( getField() == null || getLegendClassCount() < 1 )
		throw new IllegalStateException();
	// A sorted copy orders the written classes without reordering the live list; Arrays.sort needs
	// the classes to be Comparable.
	presortedClasses = _classes.toArray();
	Arrays.sort( presortedClasses );

	vr = (ValueMapRendererElement) forFactory.createElement( "VALUEMAPRENDERER" );
	if ( null == vr ) throw new IncompleteDictionaryException();

	vr.setLookUpField( getField().getName() );

	for ( i = 0; i < getLegendClassCount(); i++ ) {
		current = (LegendClass) presortedClasses[ i ];
		// A null value marks the OTHER entry, which is written with the default symbol but carries
		// the class's own label.
		if ( current.getValue() == null ) {
			OtherElement o;

			o = OtherHelper.toAXL( forFactory, getDefaultSymbol() );
			o.setLabel( current.getLabel() );
			vr.setOther( o );
		} else if ( current.getValue() instanceof Range ) {
			vr.addRange( RangeHelper.toAXL( forFactory, current, getField() ) );
		} else {
			vr.addExact( ExactHelper.toAXL( forFactory, current, getField() ) );
		}
	}

	return vr;

}	/* toAXL() */

/*
 *
 * Check if there are breaks.
 */
public boolean hasClassBreaks() {

	boolean result;
	int count;
	int i;

	result = false;
	// The loop stops at the first Range, e.g. for classes [exact "A", range 0-10, exact "B"] it
	// returns true on the second.
	for ( i = 0, count = getLegendClassCount(); i < count; ++i ) {
		if ( getLegendClass( i ).getValue() instanceof Range ) {
			result = true;
			break;
		}
	}

	return result;

}	/* hasClassBreaks() */

/*
 *
 * Low-level, private access to single class value.
 */
private final Object getLegendClassValue( int index ) {

	LegendClass one;

	one = getLegendClass( index );
	// A range has no single value, so its sample stands in for it when a swatch is drawn.
	if ( one.getValue() instanceof Range ) {
		return ( (Range) one.getValue() ).getSample();
	} else {
		return one.getValue();
	}

}	/* getLegendClassValue() */

/*
 *
 * Index of class is used to construct the illustration feature.
 */
public Feature getLegendSwatchFeature( int forIndex ) {

	Object value;
	BaseFeature template;

	// An index that is too large is clamped to the last class, e.g. index 5 with 3 classes uses 2;
	// an empty list gives -1 and the lookup fails. Negative indexes are not clamped.
	if ( forIndex >= _classes.size() ) forIndex = _classes.size() - 1;
	value = getLegendClassValue( forIndex );
	template = getSampleFeature();
	// The classifying field of the sample feature is set to the class value, so drawSwatch on it
	// resolves to this class's symbol.
	template.setValue( template.getFields().findField( field ), value );
	return template;

}	/* getLegendSwatchFeature() */

/*
 *
 * Adds entry to class/value/label list.
 */
public void addLegendClass( LegendClass lc ) {
	if ( lc == null ) throw new IllegalArgumentException();
	synchronized ( _classes ) {
		// The symbol is pointed at this renderer before it joins the list, and both steps happen
		// under the lock.
		lc.getSymbol().setRenderer( this );
		_classes.add( lc );
	}
}   /* addLegendClass() */

/*
 *
 * Similar to addLegendClass().
 */
public void setLegendClass( int at, LegendClass lc ) {
	if ( lc == null ) throw new IllegalArgumentException();
	synchronized ( _classes ) {
		lc.getSymbol().setRenderer( this );
		// This replaces rather than inserts; an index outside the list throws from ArrayList.set.
		_classes.set( at, lc );
	}
}   /* setLegendClass() */

/*
 *
 * Returns the class at the index.
 */
public LegendClass getLegendClass(int index) {
	synchronized ( _classes ) {
		return (LegendClass) _classes.get( index );
	}
}   /* getLegendClass() */

/*
 *
 * Removes all.
 */
public void clearLegendClasses() {
	synchronized ( _classes ) {
		_classes.clear();
	}
}   /* clearLegendClasses() */

/*
 *
 * How many.
 */
public int getLegendClassCount() {
	synchronized ( _classes ) {
		return _classes.size();
   }
}   /* getLegendClassCount() */

/*
 *
 * Specify secondary info for the user, to indicate what the color specifies.
 */
public void setLegendSubtitle( String subtitle ) {
	legendSubtitle = subtitle;
}   /* setLegendSubtitle() */

/*
 *
 * Get what will describe to the user what color specifies.
 */
public String getLegendSubtitle() {
	return legendSubtitle;
}   /* getLegendSubtitle() */

/*
 *
 * Query needs only the classifying field.
 */
public Fields getQueryFields() {

	BaseFields result;

	result = new BaseFields();
	result.addField( (Field) field.clone() );
	return result;

}	/* getQueryFields() */

/*
 *
 * Get default symbol.
 */
public Symbol getDefaultSymbol() {
	return _defaultSymbol;
}	/* getDefaultSymbol() */

/*
 *
 * Set default symbol.
 */
public void setDefaultSymbol( Symbol symbol ) {
	_defaultSymbol = symbol;
	if ( null != symbol ) symbol.setRenderer( this );
}	/* setDefaultSymbol() */

/*
 *
 * Get classifying field.
 */
public Field getField() {
	return field;
}	/* getField() */

/*
 *
 * Set classifying field.
 */
public void setField( Field field ) {
	if ( field == null ) throw new IllegalArgumentException();
	this.field = field;
	// Each call overwrites any earlier subtitle, e.g. a field named POP gives "(POP)".
	setLegendSubtitle( "(" + this.field.getName() + ")" );
}	/* setField() */

/*
 *
 * Whether string values are also compared trimmed and by tokens.
 */
public boolean getCompareStringsTrim() {
	return compareStringsTrim;
}	/* getCompareStringsTrim() */

/*
 *
 * Set trim operation on strings.
 */
public void setCompareStringsTrim( boolean semantic ) {
	compareStringsTrim = semantic;
}	/* setCompareStringsTrim() */

/*
 *
 * Returns the class matching the value.
 */
public LegendClass fetchLegendClass( Object inValue ) {

	Comparable theKey;
	LegendClass renderedClass;
	int i;

	// A null value matches no class, so fetchSymbol falls back to the default symbol.
	if ( inValue == null ) return null;
	renderedClass = null;
	theKey = null;
	// A value that is not comparable leaves theKey null, and range classes are then tested with
	// null.
	if ( inValue instanceof Comparable ) theKey = (Comparable) inValue;
	synchronized ( _classes ) {
		// The loop ends at the first match, so list order decides between overlapping classes.
		for ( i = 0; ( renderedClass == null ) && ( i < _classes.size() ); i++ ) {
			// - compare by class.
			LegendClass one;
			Object value;

			one = (LegendClass) _classes.get( i );
			value = one.getValue();
			if ( value == null ) continue;
			if ( value instanceof Range ) {
				Range r;

				r = (Range) value;
				if ( r.isInRange( theKey ) ) renderedClass = one;
	        } else if ( value.equals( inValue ) ) {
				renderedClass = one;
			} else if ( ( inValue instanceof String ) && ( value instanceof String )
			&& getCompareStringsTrim() ) {
				// Compare if strings.
				String coded;
				String compare;
				StringTokenizer split;

				coded = (String) value;
				// With trimming on (the default), a class value is split on commas, semicolons and
				// colons and each token is compared exactly, e.g. "RES;COM" matches "COM". Tokens
				// are not trimmed, so "RES; COM" does not.
				split = new StringTokenizer( coded, ",;:" );
				while ( split.hasMoreTokens() ) {
					String current;

					current = split.nextToken();
					if ( inValue.equals( current ) ) renderedClass = one;
				}
				// Next, both sides are compared trimmed as a whole, e.g. the input " RES " matches
				// the class "RES".
				compare = ( (String) inValue ).trim();
				coded = coded.trim();
				if ( coded.equals( compare ) ) renderedClass = one;
			}
		}
	}

	return renderedClass;

}	/* fetchLegendClass() */

/*
 *
 * Given the parameter value, return the symbol the noted value renders with.
 */
public Symbol fetchSymbol( Object inValue ) {

	Symbol renderedSymbol;
	LegendClass renderedClass;

	// The default symbol is kept when no class matches, and it may itself be null.
	renderedSymbol = getDefaultSymbol();
	renderedClass = fetchLegendClass( inValue );
	if ( renderedClass != null ) renderedSymbol = renderedClass.getSymbol();
	return renderedSymbol;

} 	/* fetchSymbol() */

/*
 *
 * Draws a section of a legend for the example feature's value.
 */
public void drawSwatch(Graphics2D surface, Feature example,
		int w, int h) {

	Symbol renderedSymbol;
	Fields fields;
	Object value;
	int index;

	fields = example.getFields();
	index = fields.findField( field );
	// A feature that lacks the classifying field draws nothing.
	if ( index >= 0 ) {
		value = example.getValue( index );
		renderedSymbol = fetchSymbol( value );
		drawSymbolForSwatch( surface, renderedSymbol, w, h );
	}

}   /* drawSwatch() */

/*
 *
 * Draws a feature with the symbol its value maps to.
 */
public void drawFeature( Graphics2D g, Feature shape, int scaleFactor )
throws InterruptedException {

	Fields fields;
	Symbol renderedSymbol;
	int index;

	fields = shape.getFields();
	index = fields.findField( field );
	if ( index >= 0 ) {
		renderedSymbol = fetchSymbol( shape.getValue( index ) );
		// With no matching class and no default symbol, the feature is not drawn.
		if ( renderedSymbol != null ) shape.draw( g, renderedSymbol, scaleFactor );
	}

}   /* drawFeature() */


/*
 *
 * Linearly duplicate (all classes).
 */
public Object clone() {

	LegendClass one;
	BaseValueMapRenderer result;
	Symbol ss;
	int i;

	result = new BaseValueMapRenderer();
	// Only the field, the classes and the default symbol are copied. setField resets the subtitle
	// to the "(name)" form, and compareStringsTrim keeps its default of true.
	result.setField( (Field) getField().clone() );
	synchronized ( _classes ) {
		for ( i = 0; i < _classes.size(); i++ ) {
			one = (LegendClass) _classes.get( i );
			result.addLegendClass( (LegendClass) one.clone() );
		}
	}
	ss = getDefaultSymbol();
	if ( ss != null ) result.setDefaultSymbol( (Symbol) ss.clone() );
	return result;

}	/* clone */

/**
 * True by default, which turns on the token and trimmed comparisons in fetchLegendClass.
 */
private boolean compareStringsTrim = true;
private String legendSubtitle = null;
private Field field;
protected Symbol _defaultSymbol;
/**
 * Guarded by synchronizing on the list itself; subclasses that touch it directly, such as the
 * label renderer's clone, lock it the same way.
 */
protected ArrayList _classes;

}	/* BaseValueMapRenderer */
