package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.query.ValueQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Must be enclosed within a search or nestedSearch tag.  As a custom JSP tag, this tag builds a query on an attribute 
 value according to the specified tag or z-code and of the specified type.  This is used to define a query 
 attribute and its type attribute within a &lt;fas:nestedSearch&gt; tag.</p>
 <br>
 <p>valueQuery Tag Attributes :</p>
 <ul>
 			<li><em>tag</em> - the tag (as in an object-oriented sense) of the field being queried</li>
           <li><em>zcode</em> - the zcode effectively identifying the field being queried; note that only one of tag or zcode may be specified in 
 			&lt;fas:valueQuery&gt; tag</li>
           <li><em>attribute</em> - the attribute of the tag being used in the query</li>
           <li><em>equalTo</em> - specifies an absolute equality constraint as part of the current query criterion</li>
           <li><em>notEqualTo</em> - specifies an inequality constraint as part of the current query criterion</li>
           <li><em>lessThan</em> - specifies an upper-bound on the current query criterion</li>
           <li><em>lessThanOrEqualTo</em> - specifies an inclusive upper-bound on the current query criterion</li>
           <li><em>greaterThan</em> - specifies a lower bound on the current query criterion</li>
           <li><em>greaterThanOrEqualTo</em> - specifies an inclusive lower bound on the current query criterion</li>
 </ul>
 
*/

public class ValueQueryTag extends TagSupport {

	private String tag = null;

	private String zcode = null;

	private String attribute = null;

	private String equalTo = null;

	private String notEqualTo = null;

	private String lessThan = null;

	private String lessThanOrEqualTo = null;

	private String greaterThan = null;

	private String greaterThanOrEqualTo = null;

	/**
	 * Returns the tag (as in an object-oriented sense) of the field being queried on
	 * 
	 * @return   tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Returns the zcode effectively identifying the field being queried on
	 * 
	 * @return  z-code
	 */
	public String getZcode() {
		return zcode;
	}

	/**
	 * Returns the attribute of the tag being queried
	 * 
	 * @return   attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * Returns the specified scalar to test for absolute equality on the attribute
	 * 
	 * @return   equality value
	 */
	public String getEqualTo() {
		return equalTo;
	}

	/**
	 * Returns the attribute value to test for inequality on the attribute
	 * 
	 * @return inequality value
	 */
	public String getNotEqualTo() {
		return notEqualTo;
	}

	/**
	 * Returns the value the attribute must be less than
	 * 
	 * @return less-than value
	 */
	public String getLessThan() {
		return lessThan;
	}

	/**
	 * Returns the value the attribute must be less than or equal to
	 * 
	 * @return less-than-or-equal value
	 */
	public String getLessThanOrEqualTo() {
		return lessThanOrEqualTo;
	}

	/**
	 * Returns the value the attribute must be greater than
	 * 
	 * @return greater-than value
	 */
	public String getGreaterThan() {
		return greaterThan;
	}

	/**
	 * Returns the value the attribute must be greater than or equal to
	 * 
	 * @return greater-than-or-equal value
	 */
	public String getGreaterThanOrEqualTo() {
		return greaterThanOrEqualTo;
	}

	/**
	 * Sets the tag (as in an object-oriented sense) of the field being queried on
	 * 
	 * @param value
	 */
	public void setTag(String value) {
		tag = value;
	}

	/**
	 * Sets the z-code which identifies the field being queried on
	 * 
	 * @param value
	 */
	public void setZcode(String value) {
		zcode = value;
	}

	/**
	 * Specifies the attribute of the tag which is getting queried on
	 * 
	 * @param value
	 */
	public void setAttribute(String value) {
		attribute = value;
	}

	/**
	 * Sets a specified value to test for absolute equality on the attribute
	 * 
	 * @param value
	 */
	public void setEqualTo(String value) {
		equalTo = value;
	}

	/**
	 * Sets a specified value to test for inequality on the attribute
	 * 
	 * @param value
	 */
	public void setNotEqualTo(String value) {
		notEqualTo = value;
	}

	/**
	 * Sets a value the attribute must be less than
	 * 
	 * @param value
	 */
	public void setLessThan(String value) {
		lessThan = value;
	}

	/**
	 * Sets a value the attribute must be less than or equal to
	 * 
	 * @param value
	 */
	public void setLessThanOrEqualTo(String value) {
		lessThanOrEqualTo = value;
	}

	/**
	 * Sets a value which the attribute must be greater than
	 * 
	 * @param value
	 */
	public void setGreaterThan(String value) {
		greaterThan = value;
	}

	/**
	 * Sets a value which the attribute must be greater than or equal to
	 * 
	 * @param value
	 */
	public void setGreaterThanOrEqualTo(String value) {
		greaterThanOrEqualTo = value;
	}

	/**
	 * Builds a query on the specified attribute according to the specified tag or
	 * z-code and of the specified type, and hands it to the enclosing search or
	 * nestedSearch tag; errors are printed to standard output and then thrown
	 */
	public void otherDoStartTagOperations() {
		try {
			ValueQuery valueQuery = new ValueQuery();
			
			// first set the field to query on (given by either tag or zcode)
			if (getTag() != null && getZcode() != null) {
				throw new Exception(
				"Either tag or zcode must be specified, but not both");
			}
			if (getTag() != null) {
				valueQuery.setTag(getTag());
				// The attribute only applies to a tag-based field; when only zcode is set, any
				// given attribute is ignored.
				if (getAttribute() != null) {
					valueQuery.setAttribute(getAttribute());
				}
			} else {
				// If neither tag nor zcode is set, the query is still built and passed on with no
				// field set.
				if (getZcode() != null) {
					valueQuery.setZCode(getZcode());
				}
			}

			// set the appropriate type of constraint; only the first one given applies
			if (getEqualTo() != null) {
				valueQuery.setEquals(getEqualTo());
			}

			// upper-bounding using <=, optionally bounded lower by >= and/or >
			else if (getLessThanOrEqualTo() != null) {
				// When lessThanOrEqualTo and lessThan are both given, only the inclusive upper
				// bound is used.
				valueQuery.setUpperBound(getLessThanOrEqualTo(), true);
				if (getGreaterThanOrEqualTo() != null) {
					valueQuery.setLowerBound(getGreaterThanOrEqualTo(), true);
				}
				// Runs after the inclusive lower bound, so if both lower bounds are given, the
				// exclusive greaterThan is the last one passed to setLowerBound.
				if (getGreaterThan() != null) {
					valueQuery.setLowerBound(getGreaterThan(), false);
				}
			}
			// upper-bounding using <, optionally bounded lower by >= and/or >
			else if (getLessThan() != null) {
				valueQuery.setUpperBound(getLessThan(), false);
				if (getGreaterThanOrEqualTo() != null) {
					valueQuery.setLowerBound(getGreaterThanOrEqualTo(), true);
				}
				// Same order as above: with both lower bounds given, greaterThan is set last.
				if (getGreaterThan() != null) {
					valueQuery.setLowerBound(getGreaterThan(), false);
				}
			}
			// bounding lower only, by either of >= and >
			else if (getGreaterThanOrEqualTo() != null) {
				valueQuery.setLowerBound(getGreaterThanOrEqualTo(), true);
			} else if (getGreaterThan() != null) {
				valueQuery.setLowerBound(getGreaterThan(), false);
			}

			// set the specified value to test for inequality on the attribute
			else if (getNotEqualTo() != null) {
				valueQuery.setNotEquals(getNotEqualTo());
			}
		
		// Compares the exact class name of the direct parent, so a subclass of NestedSearchTag, or
		// a nested search that is not the immediate parent, is handled as a plain search.
		if (getParent().getClass().getName().equals(
			"com.esri.aims.mtier.control.taglibraries.NestedSearchTag")) {
			NestedSearchTag nstTag = (NestedSearchTag) findAncestorWithClass(this, 
										NestedSearchTag.class);
			nstTag.setValueQueryColl(valueQuery);
			return ;
		}
		// If no SearchTag ancestor exists, sTag is null; the resulting exception is caught below,
		// printed and thrown.
		SearchTag sTag = (SearchTag) findAncestorWithClass(this, SearchTag.class);
		sTag.setValueQueryColl(valueQuery);
		
		}
		catch (Exception e){
            // Every failure, including the tag-and-zcode conflict, is printed and then thrown, so
            // the search never runs without this query.
            System.out.println("\"valueQuery\" Tag Error : "+e.getMessage());
            throw new IllegalStateException("\"valueQuery\" Tag Error : " + e.getMessage(), e);
		}
	}


	/**
	 * Processes the start tag
	 * 
	 * @return   TagSupport.EVAL_BODY_INCLUDE
	 * 
	 * @throws   JspException
	 */
	public int doStartTag() throws JspException {
		
         // Runs at the start tag, so the query is handed to the parent before this tag's body is
         // evaluated.
         otherDoStartTagOperations();
		
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Processes the tag end
	 * 
	 * @return   TagSupport.EVAL_PAGE
	 * 
	 * @throws   JspException
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * Tears down state information for tag
	 */
	public void release() {
		super.release();
		// Every attribute is reset so a pooled instance carries no constraint from an earlier use.
		tag = null;
		zcode = null;
		attribute = null;
		equalTo = null;
		notEqualTo = null;
		lessThan = null;
		lessThanOrEqualTo = null;
		greaterThan = null;
		greaterThanOrEqualTo = null;
		return;
	}

}
