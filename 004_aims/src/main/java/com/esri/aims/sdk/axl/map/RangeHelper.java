package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.map.draw.Symbol;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between RANGE elements and <code>Range</code> legend values.
 */
public class RangeHelper {
	/**
	 * Gets the <code>Symbol</code> of the given range element.
	 */
	static public Symbol getSymbol(RangeElement re) throws IOException {
		return BaseSymbol.createSymbolFromAXL(re.getSymbol());
	}

	/**
	 * Both arguments are required; a null for either throws IllegalArgumentException.
	 */
	public static Range fromAXL(RangeElement re, Field field) throws IOException {
		if (field == null || re == null) {
			throw new IllegalArgumentException();
		}

		Range result = null;

		try {
			String lv = QueryEnvironment.preparse(re.getLower());
			String uv = QueryEnvironment.preparse(re.getUpper());
	
			// Date values are quoted; strip the quotes before parsing.
			if (field.isDate()) {
				lv = QueryEnvironment.stripQuotes(lv);
				uv = QueryEnvironment.stripQuotes(uv);
			}

			// Non-date bounds are parsed in Locale.US, matching how toAXL writes them.
			Locale parseLocale = field.isDate() ? Locale.getDefault() : Locale.US;
			Comparable result_lower = (Comparable) field.parse(lv, parseLocale);
			Comparable result_upper = (Comparable) field.parse(uv, parseLocale);
			result = new BaseRange(result_lower, result_upper, re.getEquality());
		} 
		catch (ParseException parseExcepiton) {
			// ParseException is rethrown as IOException, keeping only its text.
			throw new IOException(parseExcepiton.toString());
		}

		return result;
	}

	public static RangeElement toAXL(XmlDocument doc, LegendClass lc, Field field) throws IOException {
		if (doc == null || lc == null) {
			throw new IllegalArgumentException();
		}

		RangeElement re = (RangeElement) doc.createElement(RangeElement.TagName);
		// A null here means the document has no mapping for the RANGE tag.
		if (re == null) {
			throw new IncompleteDictionaryException();
		}

		// Additional string conversions for range
		Range range = (Range) lc.getValue();
		if (range == null) {
			throw new IllegalArgumentException();
		}

		String upper = null;
		String lower = null;

		// Take care of quotes for date fields
		if (field.isDate()) {
			// Date fields are written with encodeDate, which fromAXL undoes by stripping quotes;
			// the bounds must be Date objects or the cast fails.
			lower = QueryEnvironment.encodeDate((Date) range.getLower());
			upper = QueryEnvironment.encodeDate((Date) range.getUpper());
		} 
		else {
			// Take care of locale info for range values
			lower = field.format(range.getLower(), Locale.US);
			upper = field.format(range.getUpper(), Locale.US);
		}

		re.setLower(lower);
		re.setUpper(upper);
		// "lower" is left unwritten, so an absent equality attribute stands for that value.
		if (false == range.getEquality().equalsIgnoreCase("lower"))
		{
			re.setEquality(range.getEquality());
		}
			
		// The legend class must hold a symbol; a null one throws NullPointerException.
		re.setSymbol((SymbolElement) lc.getSymbol().toAXL(doc));
		if (lc.getLabel() != null) {
			re.setLabel(lc.getLabel());
		}

		return re;
	}
}
