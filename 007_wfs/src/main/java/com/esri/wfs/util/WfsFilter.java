/*
 * Holds one WFS filter and turns its comparison part into an ArcIMS WHERE expression written as
 * escaped markup text. A caller stores operands with one of the three set...Expression methods,
 * which also record which builder to use. It then calls transferComparisonIntoWhereExpression with
 * a map from field name to a type code, and reads the result through getArcImsExpression. Each
 * builder checks the field's type code, escapes literals, and returns false when the filter cannot
 * be expressed; expression is assigned only on success, so an earlier expression is kept. The
 * public envelope, feature-id, type and srsName fields are not read by the methods shown.
 */
package com.esri.wfs.util;

import java.util.ArrayList;
import java.util.HashMap;

public class WfsFilter {

    public Envelope env = null;

    public ArrayList featureIds = null;

    private StringBuffer expression = null;

    /**
     * The list passed to a setter is kept as is, not copied. Its layout depends on comparisonType,
     * which is set together with it.
     */
    private ArrayList operands = null;
    /**
     * Stays -1 until a setter runs. 0 selects the simple comparison, 1 between and 2 like.
     */
    private int comparisonType = -1;

    /**
     * Defaults to COMPARISON. No method shown changes it.
     */
    public int type = COMPARISON;

    public final static int BBOX = 1;
    public final static int COMPARISON = 2;
    public final static int FEATUREID = 3;
    public final static int COMBINED = 4;

    public String srsName = null;

    public WfsFilter() {
    }

    /**
     * Expects five elements: operator at 0, left operand at 1, a flag at 2 that is "0" when
     * operand 1 is a literal, right operand at 3, and a flag at 4 that is "0" when operand 3 is a
     * literal.
     */
    public void setSimpleComparisonExpression( ArrayList arl ) {
        operands = arl;
        comparisonType = 0;
    }

    /**
     * Expects the property name at 0 and the lower and upper bounds at 1 and 2.
     */
    public void setIsBetweenExpression( ArrayList arl ) {
        operands = arl;
        comparisonType = 1;
    }

    /**
     * Expects the property name at 0 and the pattern at 1. The pattern is only escaped, not
     * rewritten.
     */
    public void setIsLikeExpression( ArrayList arl ) {
        operands = arl;
        comparisonType = 2;
    }

    /**
     * Sets the valid ArcIMS "WHERE" expression with given properties and their values
     */

    public boolean transferComparisonIntoWhereExpression( HashMap fieldInfo ) {

        // With no operands there is nothing to translate, so the call succeeds and
        // getArcImsExpression keeps returning "".
        if ( operands != null ) {
            boolean answer = false;

            switch ( comparisonType ) {
                case 0:
                    answer = buildSimpleComparison(fieldInfo);
                    break;
                case 1:
                    answer = buildBetweenExpression(fieldInfo);
                    break;
                case 2:
                    answer = buildLikeExpression(fieldInfo);
                    break;
            }

            return answer;

        }
        return true;

    }

    //  Builds the WHERE String for the ArcIMS request from the PropertyIsLike filter
    private boolean buildLikeExpression( HashMap fieldInfo ) {
		// Only fields whose type code in fieldInfo is "12" accept LIKE; an unknown field returns
		// false. Example: field name with pattern O'Ne% gives name like
		// &apos;O&apos;&apos;Ne%&apos;.
		String ftype = (String)fieldInfo.get(operands.get(0));
		if( ftype != null && ftype.equalsIgnoreCase("12") ) {
			expression = new StringBuffer();
			expression.append(operands.get(0));
			expression.append(" like ");
			expression.append("&apos;"+escapeLiteral(operands.get(1))+"&apos;");
			return true;
		}
		else
	        return false;
    }

    // Encodes a value for use inside a quoted literal of the WHERE expression in AXL markup
    private static String escapeLiteral( Object value ) {
        // Each single quote is written as two &apos; entities so it stays inside the quoted
        // literal once the markup is parsed. Every other character goes through escapeMarkup, and
        // null becomes "null" through String.valueOf.
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for ( int i=0; i < s.length(); i++ ) {
            char ch = s.charAt(i);
            if ( ch == '\'' ) sb.append("&apos;&apos;");
            else sb.append(escapeMarkup(String.valueOf(ch)));
        }
        return sb.toString();
    }

    // Encodes a value as character data for AXL markup
    private static String escapeMarkup( Object value ) {
        // Replaces the five characters that have meaning in XML with their entities, so a<b&c
        // becomes a&lt;b&amp;c.
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for ( int i=0; i < s.length(); i++ ) {
            char ch = s.charAt(i);
            switch ( ch ) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    // Builds the WHERE String for the ArcIMS request from the PropertyIsBetween filter
    private boolean buildBetweenExpression( HashMap fieldInfo ) {

		String ftype = (String)fieldInfo.get(operands.get(0));
		// Between is rejected for fields typed "12". The bounds themselves are included.
		if( ftype != null && !ftype.equalsIgnoreCase("12") ) {
			// Example: field pop with bounds 10 and 20 gives pop &gt;= 10 and pop &lt;= 20. The
			// bounds are escaped but never quoted.
			expression = new StringBuffer();
			expression.append(operands.get(0));
			expression.append(" &gt;= "); // Greater or equal
			expression.append(escapeMarkup(operands.get(1)));
			expression.append(" and ");		
			expression.append(operands.get(0));
			expression.append(" &lt;= "); // Less or equal
			expression.append(escapeMarkup(operands.get(2)));
			return true;
		}
		else
	        return false;
	}
    
    //  Builds the WHERE String for the ArcIMS request from a ComparisonOps filter 
    private boolean buildSimpleComparison( HashMap fieldInfo ) {

        // Two cases possible
        // a) [propertyName op propertyName],
        if ( operands != null ) {

            // A missing flag leaves the operand kinds unknown, so nothing is built.
            if ( operands.get(2) == null || operands.get(4) == null )
                return false;

            // Operand 1 is the literal and operand 3 the property, so the type code is looked up
            // for operand 3. Both flags "0" would mean two literals and is rejected.
            if ( operands.get(2).equals("0") ) {
                // does not make sense
                if ( operands.get(4).equals("0") )
                    return false;

                String value = (String)fieldInfo.get(operands.get(3));
                if ( value == null )
                    return false;

                expression = new StringBuffer();
                // Codes "12" and "1" quote the value. Code "91" converts it through
                // XMLUtil.getAxlDate into a ts literal. Any other code writes it escaped but
                // unquoted.
                if ( value.equalsIgnoreCase("12") || value.equalsIgnoreCase("1") ) {
                	expression.append("&apos;"+escapeLiteral(operands.get(1))+"&apos;");
                }
                else
                	if ( value.equalsIgnoreCase("91") ) {
						expression.append( "{ ts &apos;" + escapeLiteral(XMLUtil.getAxlDate((String)operands.get(1))) + "&apos;}" );
	                } else

	            expression.append(escapeMarkup(operands.get(1)));
	            // Runs for every type code, so the output is literal, operator, property, for
	            // example 5=pop with operator "=".
	            expression.append(operands.get(0));
	            expression.append(operands.get(3));


                return true;

            }

            // Mirror case: the property is at 1 and the literal at 3, written as property,
            // operator, value. Example: property name with code "12", operator "=" and literal
            // O'Neil gives name=&apos;O&apos;&apos;Neil&apos;.
            if ( operands.get(4).equals("0") ) {
                // does not make sense
                if ( operands.get(2).equals("0") )
                    return false;

                String value = (String)fieldInfo.get(operands.get(1));
                if ( value == null )
                    return false;

                expression = new StringBuffer();
                expression.append(operands.get(1));
                expression.append(operands.get(0));
                
                if ( value.equalsIgnoreCase("12") || value.equalsIgnoreCase("1") ) {
                	expression.append("&apos;"+escapeLiteral(operands.get(3))+"&apos;");
                }
                else if ( value.equalsIgnoreCase("91") ) {
						// Example: 2004-01-05T10:00:00 becomes { ts &apos;2004-01-05
						// 10:00:00&apos;}.
						expression.append( "{ ts &apos;" + escapeLiteral(XMLUtil.getAxlDate((String)operands.get(3))) + "&apos;}" );
                }
                else
                	expression.append(escapeMarkup(operands.get(3)));

                return true;
            }

            // case a)
            if ( fieldInfo.get(operands.get(1)) == null || fieldInfo.get(operands.get(3)) == null )
                return false;
            // Both operands are properties, so both must be known fields. They are joined by the
            // operator without quoting.
            expression = new StringBuffer();
            expression.append(operands.get(1));
            expression.append(operands.get(0));
            expression.append(operands.get(3));

            return true;
        }

        return true;

    }

    /**
     * Returns the filter expression formatted to work with the ArcIMS query request
     */

    public String getArcImsExpression() {
        // Returns "" until a builder has succeeded.
        if ( expression == null ) {
            return "";
        }
        return expression.toString();
    }

}
