/*
 * Maps a SIMPLELABELRENDERER element's label placement attributes between AXL keyword strings and
 * the ints and strings callers use. Most getters supply a default when Util.isEmptyAttribute
 * reports the attribute empty, and several setters skip writing a value equal to that default
 * unless an attribute is already stored, so defaults stay implicit on new elements while an
 * earlier explicit value can still be overwritten. Line label position is a bit set in which each
 * single placement keyword owns one bit. The text symbol is the first child whose tag ends in
 * SYMBOL.
 */
package com.esri.aims.sdk.axl.map;

public class SimpleLabelRendererElement extends RendererElement {
	public static final String TagName = "SIMPLELABELRENDERER";

	/**
	 * With no attribute the result is 1|8|32|256 = 297, meaning above, left, inline and parallel.
	 * An unrecognised keyword, including the placenone that the setter writes for 0, matches no
	 * test and gives 0.
	 */
	public int getLineLabelPosition() {
		String linelabelposition = getAttribute("linelabelposition");

		// The attribute holds one keyword. The combined keywords that the setter writes, such as
		// placeabovebelow, read back as their pair of bits.
		int position = 0;
		if (Util.isEmptyAttribute(linelabelposition))
			return 1 | 8 | 32 | 256;

		if (linelabelposition.compareToIgnoreCase("placeabove") == 0)
			position |= 1;
		if (linelabelposition.compareToIgnoreCase("placebelow") == 0)
			position |= 2;
		if (linelabelposition.compareToIgnoreCase("placeontop") == 0)
			position |= 4;
		if (linelabelposition.compareToIgnoreCase("placeleft") == 0)
			position |= 8;
		if (linelabelposition.compareToIgnoreCase("placeright") == 0)
			position |= 16;
		if (linelabelposition.compareToIgnoreCase("placeinline") == 0)
			position |= 32;
		if (linelabelposition.compareToIgnoreCase("placeatstart") == 0)
			position |= 64;
		if (linelabelposition.compareToIgnoreCase("placeatend") == 0)
			position |= 128;
		if (linelabelposition.compareToIgnoreCase("placeparallel") == 0)
			position |= 256;
		if (linelabelposition.compareToIgnoreCase("placeperpendicular") == 0)
			position |= 512;
		if (linelabelposition.compareToIgnoreCase("placehorizontal") == 0)
			position |= 1024;
		if (linelabelposition.compareToIgnoreCase("placeabovebelow") == 0)
			position |= 1 | 2;
		if (linelabelposition.compareToIgnoreCase("placeleftright") == 0)
			position |= 8 | 16;
		if (linelabelposition.compareToIgnoreCase("placeateitherend") == 0)
			position |= 64 | 128;
		if (linelabelposition.compareToIgnoreCase("placeontophorizontal") == 0)
			position |= 1024 | 4;

		return position;
	}

	/**
	 * Only the values in the cases are written; any other combination, such as 297 or 1|8, leaves
	 * the stored attribute unchanged.
	 */
	public void setLineLabelPosition(int position) {
		switch (position) {
		case 0:
			setAttribute("linelabelposition", "placenone");
			break;
		case 1:
			setAttribute("linelabelposition", "placeabove");
			break;
		case 2:
			setAttribute("linelabelposition", "placebelow");
			break;
		case 3:
			setAttribute("linelabelposition", "placeabovebelow");
			break;
		case 4:
			setAttribute("linelabelposition", "placeontop");
			break;
		case 8:
			setAttribute("linelabelposition", "placeleft");
			break;
		case 16:
			setAttribute("linelabelposition", "placeright");
			break;
		case 8 | 16:
			setAttribute("linelabelposition", "placeleftright");
			break;
		case 32:
			setAttribute("linelabelposition", "placeinline");
			break;
		case 64:
			setAttribute("linelabelposition", "placeatstart");
			break;
		case 128:
			setAttribute("linelabelposition", "placeatend");
			break;
		case 64 | 128:
			setAttribute("linelabelposition", "placeateitherend");
			break;
		case 256:
			setAttribute("linelabelposition", "placeparallel");
			break;
		case 512:
			setAttribute("linelabelposition", "placeperpendicular");
			break;
		case 1024:
			setAttribute("linelabelposition", "placehorizontal");
			break;
		case 1024 | 4:
			setAttribute("linelabelposition", "placeontophorizontal");
			break;
		}
	}

	/**
	 * An empty attribute reads as the all-zero list, so this getter never returns empty text.
	 */
	public String getRotationalAngles() {
		String s = getAttribute("rotationalangles");

		if (Util.isEmptyAttribute(s))
			return "0,0,0,0,0,0,0,0"; // disable
		else
			return s;
	}

	public void setRotationalAngles(String s) {
		// Writing the disabled value is skipped unless an attribute is already stored, which it
		// then overwrites. A null s throws NullPointerException.
		if (s.compareToIgnoreCase("0,0,0,0,0,0,0,0") != 0) // not disable
			setAttribute("rotationalangles", s);
		else if (!Util.isEmptyAttribute(getAttribute("rotationalangles")))
			setAttribute("rotationalangles", s);
	}

	/**
	 * Empty reads as 2,2,1,4,5,3,2,4, the same text that setLabelPriorities treats as the default.
	 */
	public String getLabelPriorities() {
		String s = getAttribute("labelpriorities");
		if (Util.isEmptyAttribute(s))
			return "2,2,1,4,5,3,2,4";
		else
			return s;
	}

	public void setLabelPriorities(String s) {
		// The default list is written only to overwrite an earlier stored value. A null s
		// throws.
		if (s.compareToIgnoreCase("2,2,1,4,5,3,2,4") != 0) // not default
			setAttribute("labelpriorities", s);
		else if (!Util.isEmptyAttribute(getAttribute("labelpriorities")))
			setAttribute("labelpriorities", s);
	}

	public int getHowManyLabels() {
		String labels = getAttribute("howmanylabels");
		// A missing or unrecognised value, such as the one_label_per_name the setter writes for 1,
		// gives 1.
		if (Util.isEmptyAttribute(labels))
			return 1;

		if (labels.compareToIgnoreCase("one_label_per_shape") == 0)
			return 2;

		if (labels.compareToIgnoreCase("one_label_per_part") == 0)
			return 3;

		return 1;
	}

	public void setHowManyLabels(int labels) {
		// 1, the implied default, is written only to overwrite a stored 2 or 3. Any unknown value
		// leaves the existing attribute as it is.
		switch (labels) {
		case 1:
			if (!Util.isEmptyAttribute(getAttribute("howmanylabels")))
				setAttribute("howmanylabels", "one_label_per_name");
			break;
		case 2:
			setAttribute("howmanylabels", "one_label_per_shape");
			break;
		case 3:
			setAttribute("howmanylabels", "one_label_per_part");
			break;
		default:
			break;
		}
	}

	/**
	 * An empty attribute and text that Util.stringToDouble cannot use both end at 0, whether
	 * through its 0.0 default or through the catch.
	 */
	public double getLabelBufferRatio() {
		String l = getAttribute("labelbufferratio");
		if (Util.isEmptyAttribute(l))
			return 0;

		try {
			return Util.stringToDouble(l, 0.0);
		} catch (Exception ex) {
		}

		return 0;
	}

	public void setLabelBufferRatio(double bufferratio) {
		// A ratio of 0 is written only to overwrite a stored value.
		if (bufferratio != 0)
			setAttribute("labelbufferratio", Util
					.doubleToString(bufferratio));
		else if (!Util.isEmptyAttribute(getAttribute("labelbufferratio")))
			setAttribute("labelbufferratio", Util
					.doubleToString(bufferratio));
	}

	/**
	 * high_weight gives 2 and med_weight gives 1, ignoring case; no_weight, empty or any other
	 * text gives 0, the value setLabelWeight treats as default.
	 */
	public int getLabelWeight() {
		String weight = getAttribute("labelweight");
		if (Util.isEmptyAttribute(weight))
			return 0;

		if (weight.compareToIgnoreCase("high_weight") == 0)
			return 2;

		if (weight.compareToIgnoreCase("med_weight") == 0)
			return 1;

		return 0;
	}

	public void setLabelWeight(int weight) {
		// Weight 0 is the implied default, written as no_weight only to overwrite a stored med or
		// high weight.
		switch (weight) {
		case 0:
			if (!Util.isEmptyAttribute(getAttribute("labelweight")))
				setAttribute("labelweight", "no_weight");
			break;
		case 1:
			setAttribute("labelweight", "med_weight");
			break;
		case 2:
			setAttribute("labelweight", "high_weight");
			break;
		default:
			break;
		}
	}

	/**
	 * Reads featureweight with the same mapping as getLabelWeight.
	 */
	public int getFeatureWeight() {
		String weight = getAttribute("featureweight");
		if (Util.isEmptyAttribute(weight))
			return 0;

		if (weight.compareToIgnoreCase("high_weight") == 0)
			return 2;

		if (weight.compareToIgnoreCase("med_weight") == 0)
			return 1;

		return 0;
	}

	public void setFeatureWeight(int weight) {
		// Same rule as label weight: 0 overwrites only a stored weight.
		switch (weight) {
		case 0:
			if (!Util.isEmptyAttribute(getAttribute("featureweight")))
				setAttribute("featureweight", "no_weight");
			break;
		case 1:
			setAttribute("featureweight", "med_weight");
			break;
		case 2:
			setAttribute("featureweight", "high_weight");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the first child whose tag ends in SYMBOL as a text symbol when it is one of the
	 * listed kinds. It returns null when there is no such child, and throws
	 * IllegalArgumentException when the first symbol child is of another kind, even if a text
	 * symbol follows later.
	 */
	public TextSymbolElement getTextSymbol() {
		SymbolElement s = (SymbolElement) Util
				.getFirstChildNodeByTagNameSuffix(this, "SYMBOL");
		if (s == null)
			return null;

		if (s instanceof CallOutMarkerSymbolElement)
			return (TextSymbolElement) s;
		if (s instanceof RasterShieldSymbolElement)
			return (TextSymbolElement) s;
		if (s instanceof SimpleShieldSymbolElement)
			return (TextSymbolElement) s;
		if (s instanceof TextMarkerSymbolElement)
			return (TextSymbolElement) s;
		if (s instanceof ChartSymbolElement)
			return (TextSymbolElement) s;
		if (s instanceof TextSymbolElement)
			return (TextSymbolElement) s;

		throw new IllegalArgumentException();
	}

	/**
	 * The old child is located through getTextSymbol, so this throws IllegalArgumentException when
	 * the current first symbol child is not a text kind; with no symbol child, Util.replaceChild
	 * receives null as the old node.
	 */
	public void setTextSymbol(TextSymbolElement symbol) {
		Util.replaceChild(this, symbol, getTextSymbol());
	}

	/**
	 * Label fields are stored in the attribute named field.
	 */
	public String getLabelFields() {
		return getAttribute("field");
	}

	public void setLabelFields(String fields) {
		setAttribute("field", fields);
	}
}
