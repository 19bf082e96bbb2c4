/*
 * Wraps a TOOLBARS element whose ROW children are appended by addRow and read back by getRows as a
 * RowElement array, cast one by one in the order found.
 */
package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

public class ToolBarsElement extends ElementNode
{
    public static final String TagName = "TOOLBARS";

    public RowElement[] getRows()
    { 
	ElementNode elements[] = Util.getChildNodesByTagName(this, "ROW");
	RowElement result[] = new RowElement[elements.length];
	for(int i=0; i< result.length; ++i)
	    result[i] = (RowElement)elements[i];
	return result;
    }

    public void addRow(RowElement row)
    { Util.appendChild(this, row); }
}
