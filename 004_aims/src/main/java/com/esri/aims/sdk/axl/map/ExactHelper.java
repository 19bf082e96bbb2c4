/*
 * Converts between an ExactElement and a LegendClass value and symbol, using a Field to parse or
 * format the value. getValue reads the stored text through QueryEnvironment.preparse and lets the
 * field parse it. toAXL builds a new EXACT element from a legend class. Dates take a separate path
 * in both directions.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Symbol;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class ExactHelper
{
    public static Symbol getSymbol(ExactElement in)
            throws IOException
    {
        if (in == null)
        {
            throw new IllegalArgumentException();
        } else
        {
            // The symbol child is turned into a Symbol by BaseSymbol.createSymbolFromAXL.
            return BaseSymbol.createSymbolFromAXL(in.getSymbol());
        }
    }

    public static Object getValue(ExactElement in, Field field)
            throws IOException
    {
        if (in == null || field == null)
        {
            throw new IllegalArgumentException();
        } else
        {
            try
            {
                // preparse runs first. For date fields the quotes are then stripped so field.parse
                // sees bare date text.
                String value = QueryEnvironment.preparse(in.getValue());
                if (field.isDate())
                {
                    value = QueryEnvironment.stripQuotes(value);
                }
                // Non-date values are parsed in Locale.US, matching how toAXL writes them; a date
                // comes out of preparse in the default locale.
                return field.parse(value, field.isDate() ? Locale.getDefault() : Locale.US);
            } catch (ParseException exception)
            {
                // A parse failure is rethrown as IOException carrying the ParseException text.
                throw new IOException(exception.toString());
            }
        }
    }

    public static ExactElement toAXL(XmlDocument document, LegendClass classIn, Field field)
            throws IOException
    {
        if (document == null || classIn == null)
        {
            throw new IllegalArgumentException();
        }
        // The document must create an ExactElement for the EXACT tag; when it returns null,
        // IncompleteDictionaryException is thrown.
        ExactElement exact = (ExactElement) document.createElement("EXACT");
        if (exact == null)
        {
            throw new IncompleteDictionaryException();
        } else
        {
            String value = null;
            if (field.isDate())
            {
                // Date values are encoded by QueryEnvironment.encodeDate. Other values are
                // formatted in Locale.US so getValue can parse them back in that locale.
                value = QueryEnvironment.encodeDate((Date) classIn.getValue());
            } else
            {
                value = field.format(classIn.getValue(), Locale.US);
            }
            exact.setValue(value);
            // The legend symbol converts itself to AXL, and the result is cast to SymbolElement.
            exact.setSymbol((SymbolElement) classIn.getSymbol().toAXL(document));
            // The label attribute is written only when the legend class has a label.
            if (classIn.getLabel() != null)
            {
                exact.setLabel(classIn.getLabel());
            }
            return exact;
        }
    }
}
