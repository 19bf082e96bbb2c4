/*
 * Declares the page variables a tcpConnection tag exposes: a ConnectionProxy named by its id
 * attribute and, only when ping is given, a String named by ping's value, both usable after the
 * end tag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class TcpConnectionTEI extends TagExtraInfo
{
	public VariableInfo[] getVariableInfo(TagData tagData)
	{
		VariableInfo idInfo = null, pingInfo = null, infos[];
		int vi = 1;

	    idInfo = new VariableInfo(tagData.getAttributeString("id"), "com.esri.aims.mtier.io.ConnectionProxy", true, VariableInfo.AT_END);
	    if (tagData.getAttribute("ping") != null)
		{
	    	pingInfo = new VariableInfo(tagData.getAttributeString("ping"), "java.lang.String", true, VariableInfo.AT_END);
			vi++;
		}

	    // Sized 1 without ping and 2 with it, so idInfo always sits in the first slot.
	    infos = new VariableInfo[vi];

	    vi = 0;
	    infos[vi++] = idInfo;
	    if (pingInfo != null)
	    	infos[vi] = pingInfo;

	    return infos;
	}
}
