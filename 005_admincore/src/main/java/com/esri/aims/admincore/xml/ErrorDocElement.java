/*
 * Collects the ERROR children of an ERRORS element into an ErrorElement array, empty when there
 * are none. Each match must be an ErrorElement or the cast fails.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ErrorDocElement extends ElementNode
{
    public final static String TagName = "ERRORS";

    public ErrorDocElement()
    {}

    public ErrorElement[] getErrorElements()
    {
        ElementNode[] errorNodes = AdminXMLUtil.getChildNodesByTagName(this, ErrorElement.TagName);

        ErrorElement[] errors = new ErrorElement[errorNodes.length];
        for (int i = 0, n = errorNodes.length; i < n; ++i)
            errors[i] = (ErrorElement)errorNodes[i];

        return errors;
    }

}
