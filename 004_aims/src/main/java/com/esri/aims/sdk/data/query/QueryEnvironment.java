package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.util.Resource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A utility class that manages a where clause query operations. The
 * QueryEnvironment allows the parsing of a where clause into a QTreeNode using
 * the parse(String) method and examination of a tree using the
 * compile(QTreeNode, Fields) method. The compile(QTreeNode, Fields) method
 * produces a WhereClauseExaminer for use in examining a set of Feat's.
 */
public class QueryEnvironment {
	/** The String used in a search query to denote a query variable. */
	public static final String SQ_VARIABLE = "[%var%]";

	// Date formats used to construct timestamp strings
	private static String DATE_PATTERNS[] = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd" };
	/**
	 * Parsed in array order, finest first, and encodeDate always uses index 1, so reordering changes both.
	 */
	private static DateFormat DATE_FORMATS[];
	private static final String QUOTE = "'";

	// Default parser used by preparse(String).
	private static BasePreParser DEFAULT_PARSER = new BasePreParser();

	// Tokens used when parsing a where clause
	static final String NULL_KEYWORD = "null";
	static final String CLOSE_PAREN_PADDED = " )";
	static final String OPEN_PAREN_PADDED = "( ";
	static final String SPACE = " ";
	static final String NOT_KEYWORD = "not";
	static final String OR_KEYWORD = "or";
	static final String AND_KEYWORD = "and";
	static final String IS_KEYWORD = "is";
	static final String IN_KEYWORD = "in";
	static final String LK_OPERATOR = "lk";
	static final String LIKE_OPERATOR = "like";
	static final String LESS_EQUAL_OPERATOR = "<=";
	static final String GREATER_EQUAL_OPERATOR = ">=";
	static final String LESS_THAN_OPERATOR = "<";
	static final String GREATER_THAN_OPERATOR = ">";
	static final String EQUALS_OPERATOR = "=";
	static final String NOT_EQUALS_OPERATOR = "<>";
	static final String CONTAINS_OPERATOR = "cn";
	static HashMap LOGICAL_OPERATORS;
	static HashMap COMPARISON_OPERATORS;

	static {
		// Initialize formats for constructing date string constants
		DATE_FORMATS = new DateFormat[DATE_PATTERNS.length];
		// Encoded and parsed timestamps are in GMT, not the local zone, so encodeDate and
		// parseDate read back the same instant.
		TimeZone tz = TimeZone.getTimeZone("GMT0");

		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERNS[i]);
			sdf.setTimeZone(tz);
			DATE_FORMATS[i] = sdf;
		}

		// Keys are lower case, and most lookups lower-case the token first. "contains" reaches
		// this map as "cn" via tokenize.
		COMPARISON_OPERATORS = new HashMap();
		COMPARISON_OPERATORS.put(CONTAINS_OPERATOR, new ContainsCondition());
		COMPARISON_OPERATORS.put(LIKE_OPERATOR, new LikeCondition());
		COMPARISON_OPERATORS.put(LK_OPERATOR, new LikeAbbrevCondition());
		COMPARISON_OPERATORS.put(NOT_EQUALS_OPERATOR, new NotEqualsCondition());
		COMPARISON_OPERATORS.put(EQUALS_OPERATOR, new EqualsCondition());
		COMPARISON_OPERATORS.put(GREATER_THAN_OPERATOR, new GreaterThanCondition());
		COMPARISON_OPERATORS.put(LESS_THAN_OPERATOR, new LessThanCondition());
		COMPARISON_OPERATORS.put(IN_KEYWORD, new InCondition());
		COMPARISON_OPERATORS.put(IS_KEYWORD, new NullCondition());
		COMPARISON_OPERATORS.put(GREATER_EQUAL_OPERATOR, new GreaterOrEqualCondition());
		COMPARISON_OPERATORS.put(LESS_EQUAL_OPERATOR, new LessOrEqualCondition());

		// NOT is not a connector here. It is its own node type (5) with a single operand.
		LOGICAL_OPERATORS = new HashMap();
		LOGICAL_OPERATORS.put(AND_KEYWORD, new AndNode());
		LOGICAL_OPERATORS.put(OR_KEYWORD, new OrNode());
	}

	/*
	 * Counts the variables in the search query (at most two).
	 */
	public static int CheckStoredQueryVaribale(String query) {
		int spos = 0, position;

		int variablecount = 0;

		// Only the first two occurrences are counted; a third or later one still yields 2.
		if ((position = query.indexOf(SQ_VARIABLE, spos)) != -1) {
			variablecount++;
			if (query.indexOf(SQ_VARIABLE, position + SQ_VARIABLE.length()) != -1) {
				variablecount++;
			}
		}
		return (variablecount);
	}

	/**
	 * Encodes a date as an escape-sequence in braces.
	 */
	public static String encodeDate(Date date) {
		// The braces match the "{token 'value'}" form that preparse scans for.
		return "{ts '" + DATE_FORMATS[1].format(date) + "'}";
	}

	/**
	 * Encodes a date as a string with quotes around it.
	 */
	public static String quoteDate(Date date) {
		// Uses Date.toString(), not DATE_FORMATS, so the text follows that method's layout.
		return QUOTE + date.toString() + QUOTE;
	}

	/**
	 * Returns a parsed Date
	 */
	public static Date parseDate(String s) throws ParseException {
		ParseException lastException = null;

		/*
		 * A date can be specified in various ways. Try each of the Java date
		 * formats.
		 */
		for (int i = 0; i < DATE_FORMATS.length; i++) {
			try {
				// The first pattern that parses wins; only when all fail is the last failure
				// thrown.
				Date parsedDate = (DATE_FORMATS[i]).parse(s);

				return new com.esri.aims.sdk.util.Date(parsedDate.getTime());
			} catch (ParseException pe) {
				lastException = pe;
			}
		}

		/*
		 * If we got here, then a date has not been successfully parsed. The
		 * exception of the last format tried is rethrown.
		 */
		throw lastException;
	}

	/**
	 * Returns a version of the string with quotes around it and escaped quotes
	 * within the string to avoid terminating the string early.
	 */
	public static String encodeString(String s) {
		/*
		 * We encode 1 single quote as 2.
		 */
		int pos = s.indexOf(QUOTE);
		if (pos >= 0) {
			StringBuffer sb = new StringBuffer();
			int prevPos = 0;
			while (true) {
				if (pos < 0) {
					sb.append(s.substring(prevPos));
					s = sb.toString();
					break;
				}

				// Each quote is doubled: it's becomes 'it''s', and an empty string becomes ''.
				sb.append(s.substring(prevPos, pos));
				sb.append(QUOTE);
				sb.append(QUOTE);
				prevPos = pos + 1;

				pos = s.indexOf(QUOTE, prevPos);
			}
		}
		return QUOTE + s + QUOTE;
	}

	/**
	 * A convenience method that calls encodeString(String) if and only if the
	 * object is a String and, if it is a date, quotes its string form.
	 */
	public static String constructSimpleExpression(String attributeName, String comparison, Object value) {
		StringBuffer sb = new StringBuffer(attributeName);
		sb.append(' ');
		sb.append(comparison);
		sb.append(' ');

		// value must be non-null: anything that is not a String or Date has toString() called on
		// it.
		if (value instanceof String)
			sb.append(encodeString((String)value));
		else if (value instanceof Date)
			sb.append(quoteDate((Date)value));
		else
			sb.append(value.toString());

		return sb.toString();
	}

	private static LinkedList tokenize(String str, String delimiter) {
		LinkedList list = new LinkedList();

		int marker = 0;

		StringBuffer strBuffer = new StringBuffer(str);

		// padd each sequence operator (ex: "(" ) with
		strBuffer.append(delimiter); // leading and
		// Padding both ends lets operators at the very start or end be padded like any other, and
		// keeps look-ahead from running off the end.
		strBuffer.insert(0, delimiter); // ending spaces in order to make sure
		// users can omitted spaces

		StringBuffer TWO_SINGLE_QUOTES = new StringBuffer("_twoSingleQuotes_");

		// form a distinct string marker for double single quotes (ex: ''
		while (str.lastIndexOf(TWO_SINGLE_QUOTES.toString()) > -1) {
			TWO_SINGLE_QUOTES.append("_");
		}

		// Each marker is lengthened with underscores until the original input does not contain it,
		// so restoring markers later cannot alter user text.
		StringBuffer SINGLE_QUOTE = new StringBuffer("_singleQuote_");

		// form a distinct string marker for single quote ( ' )
		while (str.lastIndexOf(SINGLE_QUOTE.toString()) > -1) {
			SINGLE_QUOTE.append("_");
		}

		// loop through all the chars of the query string, marking operator
		// sequences with a delimiter, ex: for string "(" preference will be ' ('
		// (space is inserted as delimiter);
		// sequence "'" will become
		// " ' _singlequotesequence_ ' " or
		// " '_twosinglequotesequence_' "

		for (; marker < strBuffer.length(); marker++) {
			// skip the sequence for brackets
			if (strBuffer.substring(marker, marker + 1).equals("(") || strBuffer.substring(marker, marker + 1).equals(")") || strBuffer.substring(marker, marker + 1).equals("=")) {
				// After both inserts the char sits at marker + 1. Stepping there, plus the loop's
				// increment, moves past the trailing delimiter.
				strBuffer.insert(marker, delimiter);
				strBuffer.insert(marker + 2, delimiter);
				marker = marker + 1;

				// skip the sequences greater than
			} else if (strBuffer.substring(marker, marker + 1).equals(">")) { // operator
				// sequence
				// ">=" or ">"
				if ((marker < strBuffer.length() - 2) && strBuffer.substring(marker + 1, marker + 2).equals("=")) {
					// ">" and "<" consume a following "=" (or ">" after "<") so "<=", ">=" and
					// "<>" stay single tokens. The "=" branch above only sees a bare "=".
					strBuffer.insert(marker, delimiter); // ">=" found, padding
					strBuffer.insert(marker + 3, delimiter); // with delimiter
					// before & after
					marker = marker + 2; // shift for 2 because a sequence ">="
					// has been found
				} else {
					strBuffer.insert(marker, delimiter); // ">" found, padding
					strBuffer.insert(marker + 2, delimiter); // with delimiter
					// before & after
					marker = marker + 1; // shift for 1 because a sequence ">"
					// has been found
				}

				// skip the sequences less than
			} else if (strBuffer.substring(marker, marker + 1).equals("<")) { // operator
				// sequence
				// "<=",
				// "<>"
				// or
				// "<"
				if ((marker < strBuffer.length() - 2) && (strBuffer.substring(marker + 1, marker + 2).equals("=") || strBuffer.substring(marker + 1, marker + 2).equals(">"))) {
					// Here marker + 2 lands on the second char, and the loop increment then passes
					// the trailing delimiter.
					strBuffer.insert(marker, delimiter); // "<=" or "<>" found,
					// padding with delimiter
					// before & after
					strBuffer.insert(marker + 3, delimiter);
					marker = marker + 2; // shift for 2 because a sequence <>
					// or <= has been found
				} else {
					strBuffer.insert(marker, delimiter); // "<" found, padding
					strBuffer.insert(marker + 2, delimiter); // with delimiter
					// before & after
					marker = marker + 1; // shift for 1 because a sequence "<"
					// has been found
				}

				// the first simple quote is found
			} else if (strBuffer.substring(marker, marker + 1).equals(QUOTE)) {
				// Padding before the opening quote guarantees that the first piece after splitting
				// on quotes lies outside a literal, even when the query begins with one.
				strBuffer.insert(marker, delimiter); // quote found, padding
				marker = marker + 1; // with delimiter before

				boolean searchQuote = true;

				// if two next chars are again quotes such as '' then leave it
				// alone (SQL92 format).
				if ((marker + 1 < strBuffer.length()) && strBuffer.substring(marker, marker + 2).equals("''")) {
					// if one of the next two chars is a quote, replace '' by
					// " SINGLE_QUOTE " since delimiter
					// on the begining and the end is inserted.
					if ((marker + 2 < strBuffer.length()) && strBuffer.substring(marker, marker + 3).equals("'''")) {
						// An opening quote followed by an escaped quote: the escaped pair becomes
						// the single-quote marker, and scanning for the closing quote continues
						// after it.
						strBuffer.replace(marker + 1, marker + 3, SINGLE_QUOTE.toString());
						marker = marker + 3;
					} else {
						// if two chars are quotes, replace 2 quotes with string
						// marker since a quote will collide with quote of the
						// begining
						strBuffer.replace(marker, marker + 2, TWO_SINGLE_QUOTES.toString());
						// An empty literal '' becomes one marker because StringTokenizer drops
						// empty tokens. Splitting on quotes would otherwise lose it and shift the
						// inside/outside parity of the tokens.
						marker = marker + 1;
						searchQuote = false;
					}
				}
				// skip chars until final single quote will be found
				if (searchQuote == true) {
					marker = marker + 1;
					while ((marker < strBuffer.length()) && (searchQuote == true)) {
						// if the current char is quote
						if (strBuffer.substring(marker, marker + 1).equals(QUOTE)) {
							// if next next char is not a quote then '
							// terminates a string, otherwise that is the
							// sequence from string, just ignore it.
							if ((marker + 1 < strBuffer.length()) && strBuffer.substring(marker, marker + 2).equals("''")) {
								// A doubled quote inside a literal becomes the marker, so it is
								// neither taken as the closing quote nor split on below. For
								// 'O''Brien' the final token is 'O'Brien'.
								strBuffer.replace(marker, marker + 2, SINGLE_QUOTE.toString());
							} else {
								searchQuote = false;
							}
						}
						marker++;
					}
					// Pad after the closing quote so text following a literal still separates from
					// it.
					strBuffer.insert(marker, delimiter);
				}
			}
		}

		// now tokenize all the strings on quotes and then further break the
		// following tokens into their component keywords/values even delimited
		// by quotes
		LinkedList rawList = new LinkedList(); // contains tokens broken on
		// quotes ( ' )

		StringTokenizer strTokenizer = new StringTokenizer(strBuffer.toString(), QUOTE);

		// create tokens from the strings delimited by "'"
		while (strTokenizer.hasMoreTokens()) {
			rawList.add(strTokenizer.nextToken());
		}

		// Perform second tokenization, build the list

		// if an even number of tokens exist, this means the user failed to close
		// a quote
		if ((rawList.size() % 2) == 0) {
			// Splitting on quotes alternates outside, inside, outside and so on. A valid query
			// always yields an odd count; an even count means a quote was never closed.
			return null;
		}

		String strTemp;

		// break the tokens into their component keywords/values, if not enclosed
		// in a literal string ( "''" )

		for (int i = 0; i < rawList.size(); i++) {
			// odd tokens are inside a string literal, even outside
			if ((i % 2) != 1) { // outside the string literal
				strTokenizer = new StringTokenizer((String)rawList.get(i), delimiter);

				// create tokens based on spaces
				while (strTokenizer.hasMoreTokens()) {
					strTemp = strTokenizer.nextToken();

					// we have a "contains" string
					if (strTemp.equals("contains")) {
						// Only the exact lower-case word "contains" outside literals is rewritten
						// to the "cn" operator.
						list.add(CONTAINS_OPERATOR); // put contains operator
						// "cn" into the list

						// some other string
					} else {
						list.add(strTemp);
					}
				}
			} else { // inside a literal string
				// Literal contents are one token even when they contain spaces, and get their
				// quotes back here.
				list.add(QUOTE + rawList.get(i) + QUOTE); // put the contents in
				// the list surrounded by
				// the quote characters
			}
		}

		int leftparen_cnt = 0;
		int rightparen_cnt = 0;
		marker = 0;
		// traverse the sequence of strings
		while (marker < list.size()) {
			strBuffer = new StringBuffer((String)list.get(marker));
			while (strBuffer.toString().indexOf(SINGLE_QUOTE.toString()) > -1) {
				// substitute the marker string by a simple quote
				strBuffer.replace(strBuffer.toString().indexOf(SINGLE_QUOTE.toString()), strBuffer.toString().indexOf(SINGLE_QUOTE.toString()) + SINGLE_QUOTE.length(), "'");
			}

			while (strBuffer.toString().indexOf(TWO_SINGLE_QUOTES.toString()) > -1) {
				strBuffer.replace(strBuffer.toString().indexOf(TWO_SINGLE_QUOTES.toString()), strBuffer.toString().indexOf(TWO_SINGLE_QUOTES.toString()) + TWO_SINGLE_QUOTES.length(), "''");
			}

			// Restoring markers unescapes doubled quotes to one, while an empty literal comes back
			// as ''.
			list.set(marker, strBuffer.toString().trim());

			if (strBuffer.toString().trim().equals("(")) {
				leftparen_cnt++;
			}
			if (strBuffer.toString().trim().equals(")")) {
				rightparen_cnt++;
			}

			marker++;
		}

		// Only totals are compared here. Their order is checked by buildTree, and a null return
		// becomes ERR_INSUFFICIENT there.
		if (leftparen_cnt != rightparen_cnt) {
			return null;
		} else {
			return list;
		}
	}

	private static final void throwCompileErrorDetail(String key, String arg) throws QCompileException {
		throw new QCompileException(Resource.formatMessage1(key, arg));
	}

	private static final void throwCompileError(String key) throws QCompileException {
		throw new QCompileException(Resource.formatMessage0(key));
	}

	private static final void throwSyntaxErrorDetail(String key, String arg) throws QSyntaxException {
		throw new QSyntaxException(Resource.formatMessage1(key, arg));
	}

	private static final void throwSyntaxError(String key) throws QSyntaxException {
		throw new QSyntaxException(Resource.formatMessage0(key));
	}

	/*
	 * Node types used while building the tree: 1 comparison operator, 2 IS,
	 * 3 IN, 4 logical connector, 5 NOT, 7 field, 9 value, 11 closed "()",
	 * 13 open "(", 15 closing ")".
	 */
	private static QTreeNode buildTree(String queryString) throws QSyntaxException {
		// temp is the node where the next token attaches. It moves as operators and connectors
		// reparent earlier nodes.
		String token = null, prevtoken = null, nexttoken = null;
		QTreeNode node, prevnode, top, temp = null, nextnode = null;
		LinkedList list = null;
		int i = 0;

		list = tokenize(queryString, " ");

		// A comparison needs at least field, operator and value, so two or fewer tokens cannot
		// form a clause.
		if ((list == null) || (list.size() <= 2)) {
			throwSyntaxError(ERR_INSUFFICIENT);
		}

		// Create tree nodes based on contents of the list
		LinkedList nodes = new LinkedList();
		while (i < list.size()) {
			nodes.add(new QTreeNode((String)list.get(i)));

			i++;
		}

		// A holder root. compile reads the expression from its first child.
		top = new QTreeNode("Expression Tree");

		/*
		 * Here we establish a parent-child relationship between nodes after we
		 * know what object each contains
		 */
		// Set the node types according to the contents of the nodes and add the
		// node to the tree

		// Set first node type
		temp = (QTreeNode)nodes.get(0);
		token = (String)list.get(0);
		if (COMPARISON_OPERATORS.containsKey(token) || LOGICAL_OPERATORS.containsKey(token.toLowerCase())) {
			throwSyntaxError(ERR_FIRST_TOKEN);
		} else if (token.toLowerCase().equals("(")) {
			temp.setNodeType(QTreeNode.IS_LEFT_PARENTHESIS);
		} else if (token.toLowerCase().equals(NOT_KEYWORD)) {
			temp.setNodeType(QTreeNode.IS_NOT_OPERATOR);
		} else {
			temp.setNodeType(QTreeNode.IS_FIELD_NAME);
		}
		top.add(temp);

		// now, all the other nodes
		for (i = 1; i < nodes.size(); i++) {
			nexttoken = null;
			prevtoken = (String)list.get(i - 1);

			/*
			 * We're only doing this to produce more informational error messages
			 * by showing the user more of their input
			 */
			token = (String)list.get(i);
			String tokentoken = prevtoken + " " + token;

			prevnode = (QTreeNode)nodes.get(i - 1);
			node = (QTreeNode)nodes.get(i);

			/*
			 * We're only doing this to allow lookaheads without in the parsing
			 * algorithm below without having to do boundary checking every-time.
			 */
			if (i + 1 < nodes.size()) {
				nexttoken = (String)list.get(i + 1);
			}

			/*
			 * After a comparison operator comes a value
			 */
			if (prevnode.getNodeType() == QTreeNode.IS_OPERATOR) {
				if (COMPARISON_OPERATORS.containsKey(token)) {
					throwSyntaxErrorDetail(ERR_OPERATOR_OPERATOR, tokentoken);
				} else {
					node.setNodeType(QTreeNode.IS_VALUE);
					temp.add(node);
				}

				/*
				 * After IS, expect NULL or NOT NULL
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_IS_OPERATOR) {
				if (token.equals(NULL_KEYWORD) == false) {
					if ((token.equals(NOT_KEYWORD) == false) || (nexttoken == null) || (nexttoken.equals(NULL_KEYWORD) == false)) {
						throwSyntaxErrorDetail(ERR_IS_NULL, tokentoken);
					} else {
						// "is not null" keeps only the "not" token as its value node. Both lists
						// drop the "null" so their indexes stay aligned, and NullCondition later
						// receives "not" rather than "null".
						nodes.remove(i + 1);
						list.remove(i + 1);
					}
				}
				node.setNodeType(QTreeNode.IS_VALUE);
				temp.add(node);

				/*
				 * We just hit a IN, match for explicit values
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_IN_OPERATOR) {
				// must be "("
				if (token.trim().equals("(") == false) {
					throwSyntaxErrorDetail(ERR_OPERATOR_OPERATOR, tokentoken);
				}

				/*
				 * here we've done IN and we need to find the values.
				 */
				StringBuffer sb = new StringBuffer();

				/*
				 * Collect up values for the node
				 */

				while (token.trim().equals(")") == false) {
					// Get the token and node two down the list
					i++;

					// Each step removes the previous entry and steps i back, so "( a , b )"
					// collapses in place. When ")" is reached, i points at it and everything
					// before it back to "(" is gone.
					prevtoken = (String)list.get(i - 1);
					token = (String)list.get(i);

					// Append the field value unless we've hit the closing paren
					if (token.equals(")") == false) {
						// Separators are kept, so the collected text for "( 'a' , 'b' )" is "'a' ,
						// 'b' " and parseValues splits it again on commas.
						sb.append(token + SPACE);
					}

					// Remove the node and the token from the list
					// to collapse them into a single node specifically designed
					// to collect values
					nodes.remove(i - 1);
					list.remove(i - 1);

					/*
					 * The removal shifted the list; adjust the index and keep
					 * going
					 */
					i--;
				}

				// Remove the closing parens
				nodes.remove(i);
				list.remove(i);

				/*
				 * We now have a node with values contained in a sequence of
				 * tokens, put the values in a value node, set our current node
				 * to it and put it in the node list in place of the parens.
				 */
				nextnode = new QTreeNode(sb.toString());
				nextnode.setNodeType(QTreeNode.IS_VALUE);
				temp.add(nextnode);
				// Insertion stays at the "in" operator above the merged value node, so a following
				// ")" or AND/OR climbs from it as after any other comparison.
				temp = (QTreeNode)nextnode.getParent();

				/*
				 * Remember we've merged these tokens into one data node
				 */
				nodes.add(i, nextnode);
				// The merged node replaces the parentheses in both lists, so the next iteration
				// sees a value (type 9) as its predecessor.
				list.add(i, sb.toString());

				/*
				 * After AND or OR comes a field or "("
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_LOGICAL_OPERATOR) {
				if ((COMPARISON_OPERATORS.containsKey(token)) || (token.equals(")"))) {
					throwSyntaxErrorDetail(ERR_LOGICAL_OPERATOR, tokentoken);
				}
				if (token.equals("(")) {
					node.setNodeType(QTreeNode.IS_LEFT_PARENTHESIS);
				} else {
					node.setNodeType(QTreeNode.IS_FIELD_NAME);
				}

				temp.add(node);
				temp = node;

				/*
				 * If we have the "(" node type already, here is where we look
				 * for a field or not
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_LEFT_PARENTHESIS) {
				if ((COMPARISON_OPERATORS.containsKey(token)) || (token.equals(")"))) {
					throwSyntaxErrorDetail(ERR_LEFT_PARENTHESIS, tokentoken);
				}
				if (token.toLowerCase().equals(NOT_KEYWORD)) {
					if ((nexttoken == null) || (COMPARISON_OPERATORS.containsKey(nexttoken.toLowerCase())) || (LOGICAL_OPERATORS.containsKey(nexttoken.toLowerCase()))) {
						throwSyntaxErrorDetail(ERR_NOT_OPERATOR, tokentoken);
					}
					node.setNodeType(QTreeNode.IS_NOT_OPERATOR);
				} else if (token.equals("(")) {
					node.setNodeType(QTreeNode.IS_LEFT_PARENTHESIS);
				} else {
					node.setNodeType(QTreeNode.IS_FIELD_NAME);
				}

				temp.add(node);
				temp = node;

				/*
				 * If we have the close parens, we can now see if we have a AND
				 * or an OR
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_RIGHT_PARENTHESIS) {
				/*
				 * If we hit AND or OR, make it a logical connector
				 */
				if (LOGICAL_OPERATORS.containsKey(token.toLowerCase()) && (token.toLowerCase().equals(QueryEnvironment.NOT_KEYWORD) == false)) {
					node.setNodeType(QTreeNode.IS_LOGICAL_OPERATOR);

					/*
					 * If the current parent is AND, put the new connector at
					 * the same level
					 */
					QTreeNode hopeful = (QTreeNode)temp.getParent();

					// When a new AND/OR follows a finished comparison whose parent is an AND, the
					// AND node becomes the left child of the new connector. So AND binds tighter
					// than OR: a=1 and b=2 or c=3 becomes OR(AND(a=1, b=2), c=3), while a=1 or b=2
					// and c=3 becomes OR(a=1, AND(b=2, c=3)).
					if ((hopeful.getNodeType() == QTreeNode.IS_LOGICAL_OPERATOR) && ((String)hopeful.getUserObject()).toLowerCase().equals(QueryEnvironment.AND_KEYWORD)) {

						temp = hopeful;
					}

					((QTreeNode)temp.getParent()).add(node);
					temp.removeFromParent();
					node.add(temp);
					temp = node;

					/*
					 * If we have the close parens, this will work too
					 */
				} else if (token.toLowerCase().equals(")")) {
					node.setNodeType(QTreeNode.IS_RIGHT_PARENTHESIS);
					/*
					 * Mark the nearest enclosing "(" as closed.
					 */
					temp = (QTreeNode)temp.getParent();
					// Walk up to the nearest still-open "(" (type 13) and mark it 11 "()", so a
					// later ")" finds the next outer one. Insertion continues at that node, so a
					// following AND/OR wraps the whole group.
					while (temp != null) {
						if (temp.getNodeType() == QTreeNode.IS_LEFT_PARENTHESIS) {
							temp.setNodeType(QTreeNode.IS_PARENTHESIS);
							temp.setUserObject("()");
							break;
						}
						temp = (QTreeNode)temp.getParent();
					}

					if (temp == null) {
						throwSyntaxErrorDetail(ERR_LEFT_RIGHT, tokentoken);
					}

					/*
					 * Otherwise, throw an exception
					 */
				} else {
					throwSyntaxErrorDetail(ERR_RIGHT_PARENTHESIS, tokentoken);
				}

				/*
				 * If we hit NOT already, make sure the next token is a field
				 * or "("
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_NOT_OPERATOR) {
				if ((COMPARISON_OPERATORS.containsKey(token)) || (LOGICAL_OPERATORS.containsKey(token.toLowerCase()))) {
					throwSyntaxErrorDetail(ERR_NOT_OPERATOR, tokentoken);
				}
				if (token.toLowerCase().equals("(")) {
					node.setNodeType(QTreeNode.IS_LEFT_PARENTHESIS);
				} else {
					node.setNodeType(QTreeNode.IS_FIELD_NAME);
				}

				temp.add(node);
				temp = node;

				/*
				 * If we have a field already, we'd better have a valid operator
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_FIELD_NAME) {
				if (COMPARISON_OPERATORS.containsKey(token.toLowerCase()) == false) {
					throwSyntaxErrorDetail(ERR_FIELD_TOKEN, tokentoken);
				}

				// testing for 'IN' and 'IS' operators
				if (token.toLowerCase().equals(QueryEnvironment.IN_KEYWORD)) {
					node.setNodeType(QTreeNode.IS_IN_OPERATOR);
				} else if (token.toLowerCase().equals(QueryEnvironment.IS_KEYWORD)) {
					node.setNodeType(QTreeNode.IS_IS_OPERATOR);
				} else {
					node.setNodeType(QTreeNode.IS_OPERATOR);
				}

				((QTreeNode)temp.getParent()).add(node);
				// The operator takes the field's place under the current parent and the field
				// becomes its child 0. The value is added later as child 1, and buildComparison
				// relies on that order.
				temp.removeFromParent();
				node.add(temp);
				temp = node;

				/*
				 * After a value comes ")" or a logical connector
				 */
			} else if (prevnode.getNodeType() == QTreeNode.IS_VALUE) {
				QTreeNode hopeful;

				// The ")" node itself is never added to the tree. It stays only in the node list
				// so the next token sees type 15 as its predecessor.
				if (token.toLowerCase().equals(")")) {
					node.setNodeType(QTreeNode.IS_RIGHT_PARENTHESIS);
					temp = (QTreeNode)temp.getParent();
					while (temp != null) {
						if (temp.getNodeType() == QTreeNode.IS_LEFT_PARENTHESIS) {
							temp.setNodeType(QTreeNode.IS_PARENTHESIS);
							temp.setUserObject("()");
							break;
						}
						temp = (QTreeNode)temp.getParent();
					}

					if (temp == null) {
						throwSyntaxErrorDetail(ERR_LEFT_RIGHT, tokentoken);
					}

				} else if (LOGICAL_OPERATORS.containsKey(token.toLowerCase()) && (token.toLowerCase().equals(QueryEnvironment.NOT_KEYWORD) == false)) {
					node.setNodeType(QTreeNode.IS_LOGICAL_OPERATOR);

					/*
					 * If the current parent is AND, put the new connector at
					 * the same level
					 */
					hopeful = (QTreeNode)temp.getParent();

					// Same AND-precedence rule as after a ")": an enclosing AND is pulled under
					// the new connector rather than split.
					if ((hopeful.getNodeType() == QTreeNode.IS_LOGICAL_OPERATOR) && ((String)hopeful.getUserObject()).toLowerCase().equals(QueryEnvironment.AND_KEYWORD)) {

						temp = hopeful;
					}

					((QTreeNode)temp.getParent()).add(node);
					temp.removeFromParent();
					node.add(temp);
					temp = node;
				} else {
					throwSyntaxErrorDetail(ERR_VALUE_TOKEN, tokentoken);
				}
			}
		}

		/*
		 * Check the end of list node type and make sure we have some allowable
		 * value. That is, we could have a ")" or a value, but nothing else!
		 */
		QTreeNode lastnode = (QTreeNode)nodes.get(nodes.size() - 1);
		// A clause may end only with a value or a ")". Anything else means a dangling field,
		// operator, connector or "(".
		if ((lastnode.getNodeType() != QTreeNode.IS_RIGHT_PARENTHESIS) && (lastnode.getNodeType() != QTreeNode.IS_VALUE)) {
			throwSyntaxError(ERR_LAST_TOKEN);
		}

		// The tree keeps the nodes it needs; the working list is no longer used.
		nodes.clear();

		return top;
	}

	/**
	 * Returns a tree representing a syntactic represent of the specified SQL92
	 * where clause.
	 * 
	 * @throws QSyntaxException
	 *             if the expression is incorrect SQL92.
	 */
	public static QTreeNode parse(String s) throws QSyntaxException {
		// A null clause yields a null tree, which compile turns into an EmptyCondition.
		if (s == null) {
			return null;
		}

		String processed = null;

		try {
			processed = preparse(s);
		} catch (Exception pe) {
			// Any preparse failure, checked or not, surfaces as a syntax error.
			throw new QSyntaxException(pe.toString());
		}

		return buildTree(processed);
	}

	private static final String extractQuotedValue(String token, String expr) {
		String value = null;

		String suffix = expr.substring(token.length()).trim();

		// The value is whatever lies between the outer quotes. For "ts 'v'" it is v; inner quotes
		// are not unescaped.
		if (suffix.startsWith(QUOTE) && suffix.endsWith(QUOTE)) {
			value = suffix.substring(1, suffix.length() - 1);
		}

		return value;
	}

	private static final String firstToken(String s) {
		String firstToken = null;

		StringTokenizer st = new StringTokenizer(s);

		if (st.hasMoreTokens()) {
			firstToken = st.nextToken();
		}

		return firstToken;
	}

	private static final String substituteToken(PreParser parser, String possibleSq) throws ParseException {
		String sqText = null;

		possibleSq = possibleSq.trim();

		String token = firstToken(possibleSq);

		if (token != null) {
			String currentValue = extractQuotedValue(token, possibleSq);

			if (currentValue != null) {
				sqText = parser.substitute(token, currentValue);
			}
		}

		return sqText;
	}

	/**
	 * Replaces each {token 'value'} with the text the parser substitutes for
	 * it. Braces without a substitution are left as they are.
	 */
	public static String preparse(String text, PreParser parser) throws ParseException {
		String result = "";

		String remainder = text;

		while (true) {
			int brOpenPos = remainder.indexOf('{');

			if (brOpenPos >= 0) {
				int brClosePos = remainder.indexOf('}', brOpenPos);

				if (brClosePos >= 0) {
					String label = remainder.substring(brOpenPos + 1, brClosePos);

					String sq = substituteToken(parser, label);
					if (sq == null) {
						/*
						 * We haven't found a substitution, continue scanning
						 * just past the brace.
						 */
						result += remainder.substring(0, brOpenPos + 1);

						// Only the "{" is consumed, so a nested brace can still match. With "{a
						// {ts 'v'}}" the outer label fails and the inner "{ts 'v'}" is
						// substituted.
						remainder = remainder.substring(brOpenPos + 1);
					} else {
						/*
						 * We have substitution. Restart the parse just past
						 * whatever we spliced in.
						 */
						result += remainder.substring(0, brOpenPos);
						// Substituted text is not scanned again.
						result += sq;
						remainder = remainder.substring(brClosePos + 1);
					}
				} else {
					// No matching close brace.
					return result + remainder;
				}
			} else {
				// No more open braces.
				return result + remainder;
			}
		}
	}

	/**
	 * Preparses the string using the default parser.
	 */
	public static String preparse(String text) throws ParseException {
		return preparse(text, DEFAULT_PARSER);
	}

	private static final Object[] parseValues(QTreeNode node, Field feld) throws QCompileException {
		if ((node == null) || (node.getNodeType() != QTreeNode.IS_VALUE)) {
			throwCompileError(ERR_INAPPROPRIATE_VALUE);
		}

		// Values are split on commas, reusing the quote-aware tokenizer so commas inside literals
		// are kept.
		LinkedList stringList = tokenize((String)node.getUserObject(), ",");

		Object[] objArray = new Object[stringList.size()];

		Object value;
		String nextString = "";
		try {
			for (int i = 0; i < stringList.size(); i++) {
				nextString = (String)stringList.get(i);

				value = parseValue(nextString, feld);

				/*
				 * Swap the new object into the array in place of its string
				 * version
				 */
				objArray[i] = value;
			}
		} catch (Exception e) {
			throwCompileErrorDetail(ERR_INVALID_VALUE, nextString);
		}

		return objArray;
	}

	static final boolean containsVariable(String nextString) {
		int openVarTokenPos = nextString.indexOf("[%");
		boolean hasVar = false;
		if (openVarTokenPos >= 0) {
			int closeVarTokenPos = nextString.indexOf("%]", openVarTokenPos);

			if (closeVarTokenPos >= 0) {
				hasVar = true;
			}
		}
		return hasVar;
	}

	private static final Object parseValue(String nextString, Field feld) throws Exception {
		nextString = nextString.trim();
		// A value containing "[%...%]" is returned unparsed as text.
		Object value = nextString;

		if (containsVariable(nextString) == false) {
			/*
			 * Date values are parsed without their quotes.
			 */
			if (feld.isDate()) {
				// Dates are parsed without quotes. Other types get their raw token, and string
				// quotes are removed later in buildComparison.
				nextString = stripQuotes(nextString);
			}

			// Parsing uses the JVM's default locale.
			value = feld.parseNoDefault(nextString, Locale.getDefault());
		}
		return value;
	}

	private static final Object parseNodeValue(QTreeNode node, Field feld) throws QCompileException {
		if ((node == null) || (node.getNodeType() != QTreeNode.IS_VALUE)) {
			throwCompileError(ERR_INAPPROPRIATE_VALUE);
		}

		try {
			return parseValue((String)node.getUserObject(), feld);
		} catch (Exception e) {
			throwCompileErrorDetail(ERR_INVALID_VALUE, (String)node.getUserObject());
		}
		// Really, throwCompileErrorDetail should never return.
		return null;
	}

	/**
	 * Delivers the index of the first matching field name, ignoring qualifiers.
	 * For example, a search for "classname" would return the index of
	 * "painting.classname" if it was found. If no matches were found then -1 is
	 * returned.
	 */
	private static final int findFieldIndexBySuffix(String fieldName, Fields fields) {
		int idx = -1;
		int n = fields.getNumFields();

		/*
		 * The field name may have lost its qualifier, so compare it against
		 * the ends of the qualified field names.
		 */
		String searchSuffix = "." + fieldName.toUpperCase();

		// The leading "." keeps "classname" from matching "painting.subclassname". The match
		// ignores case, and the first qualified field wins.
		for (int i = 0; (idx < 0) && (i < n); i++) {
			Field nextField = fields.getField(i);

			String nextName = nextField.getName();

			if (nextName.toUpperCase().endsWith(searchSuffix)) {
				idx = i;
			}
		}

		return idx;
	}

	/**
	 * Returns the field member for the field name represented by the node.
	 */
	private static final Field resolveField(QTreeNode node, Fields fields) throws QCompileException {
		if ((node == null) || (node.getNodeType() != QTreeNode.IS_FIELD_NAME)) {
			throwCompileError(ERR_INAPPROPRIATE_VALUE);
		}

		String objVal = (String)node.getUserObject();
		// An exact lookup comes first; the suffix match is only the fallback.
		int idx = fields.findField(objVal);

		if (idx < 0) {
			idx = findFieldIndexBySuffix(objVal, fields);

			if (idx < 0) {
				throwCompileErrorDetail(ERR_FIELD_NOT_FOUND, objVal);
			}
		}

		return fields.getField(idx);
	}

	// Removes the surrounding single quotes, if present.
	public static final String stripQuotes(String objVal) {
		// Only one outer pair is removed, and only when both ends are quotes. A lone "'" is
		// returned as is.
		if (objVal.length() >= 2) {
			String q = "'";

			if (objVal.startsWith(q) && objVal.endsWith(q)) {
				// Remove the quotes
				return objVal.substring(1, objVal.length() - 1);
			}
		}
		return objVal;
	}

	private static final QueryNode buildComparison(QTreeNode node, Fields fields) throws QCompileException {
		/*
		 * Get the acutal condition from the operator field.
		 */
		String yats = (String)node.getUserObject();
		// Child 0 is the field and child 1 the value, as arranged by buildTree.
		ComparisonCondition cc = ComparisonCondition.create(yats);

		// get the user data from field node for use in parsing the value
		// child node

		/*
		 * Get the appropriate field from the schema
		 */
		QTreeNode fieldNode = (QTreeNode)node.getChildAt(0);
		Field feld = resolveField(fieldNode, fields);
		/*
		 * Ensure that the appropriate type of field is being used for the
		 * desired operation. LIKE and contains need string fields.
		 */
		if (cc instanceof OrderedComparisonCondition) {
			if (feld.isComparable() == false) {
				throwCompileError(ERR_INVALID_OPERATOR);
			}
		} else if ((cc instanceof ContainsCondition) || (cc instanceof LikeCondition)) {
			if (feld.isString() == false) {
				throwCompileError(ERR_INVALID_OPERATOR);
			}
		} else {
			if (cc instanceof InCondition) {
				if (!feld.isString() && !feld.isInteger()) {
					throwCompileError(ERR_INVALID_OPERATOR);
				}
			}
		}

		// second child of the user nodes is the data we need to parse
		node = (QTreeNode)node.getChildAt(1);

		// If IN has been declared, then there will be many values.
		if (cc instanceof InCondition) { // "a in (b,c)"
			Object[] valueList = parseValues(node, feld);

			// String IN values are unquoted after parsing, the same as the single-value case
			// below.
			if (feld.isString()) {
				for (int i = 0; i < valueList.length; i++) {
					valueList[i] = stripQuotes((String)valueList[i]);
				}
			}

			// store the new array of parsed value objects into the in value node
			((InCondition)cc).setValues(valueList);
		} else if (cc instanceof NullCondition) { // "a is null"
			// IS values are "null" or "not" and are not parsed against the field type.
			String value = (String)node.getUserObject();
			cc.setValue(stripQuotes(value));
		} else {
			// Standard case: "a <op> b"
			Object value = parseNodeValue(node, feld);
			// Strings are parsed with their quotes and stripped afterwards. Values holding the
			// query variable keep their quotes.
			if (feld.isString() == true) {
				if (value.toString().indexOf(QueryEnvironment.SQ_VARIABLE) < 0) {
					// LIKE translation requires that quotes be stripped at this
					// point...
					value = stripQuotes((String)value);
				}
			}
			cc.setValue(value);
		}

		return new FieldCondition(feld, cc);
	}

	private static QueryNode buildNode(QTreeNode node, Fields fields) throws QCompileException {
		QueryNode current = null;

		switch (node.getNodeType()) {
		case 1: // comparison operator
		case 2: // "is"
		case 3: // "in"
			// Return an entire subtree with a single Condition node.
			return buildComparison(node, fields);

		case 4: // "c" in "a op b c"
			current = QueryNode.create((String)node.getUserObject());
			break;

		case 5: // not
			current = new NotNode();
			break;

		case 11: // ()
			current = new ParenthesizedNode();
			break;

		// An open "(" never closed keeps type 13 and ends up here.
		default:
			/*
			 * None of the above? This should never happen.
			 */
			throwCompileError(ERR_UNKNOWN_OPERATOR);
		}

		/*
		 * Recurse on all the subtrees
		 */
		for (int i = 0; i < node.getChildCount(); i++) {
			// Comparisons return early as leaves, so only connectors, NOT and "()" recurse.
			QTreeNode nc = (QTreeNode)node.getChildAt(i);
			current.add(buildNode(nc, fields));
		}

		return current;
	}

	/**
	 * Returns an object that accepts Feats that meet the constraints specified in
	 * the WhereClause of the tree.
	 * 
	 * @throws QCompileException
	 *             if the field names used in the WhereClause are not in the
	 *             specified Fields instance.
	 */
	public static WhereClauseExaminer compile(QTreeNode root, Fields fields) throws QCompileException {
		/*
		 * If we don't have a root node, the query was empty.
		 */
		if (root == null) {
			return new EmptyCondition();
		} else {
			// The holder root has the expression as its only child.
			QTreeNode inode = (QTreeNode)root.getChildAt(0);

			return buildNode(inode, fields);
		}
	}

	/*
	 * Resource keys for the error messages.
	 */
	private static final String ERR_IS_NULL = "QIsNullException";
	private static final String ERR_LAST_TOKEN = "QLastTokenException";
	private static final String ERR_VALUE_TOKEN = "QValueTokenException";
	private static final String ERR_FIELD_TOKEN = "QFieldTokenException";
	private static final String ERR_RIGHT_PARENTHESIS = "QRightParenthesisException";
	private static final String ERR_LEFT_RIGHT = "QLeftRightException";
	private static final String ERR_NOT_OPERATOR = "QNotOperatorException";
	private static final String ERR_LEFT_PARENTHESIS = "QLeftParenthesisException";
	private static final String ERR_LOGICAL_OPERATOR = "QLogicalOperatorOperatorException";
	private static final String ERR_FIRST_TOKEN = "QFirstTokenException";
	private static final String ERR_INSUFFICIENT = "QInsufficientException";
	private static final String ERR_FIELD_NOT_FOUND = "QFieldNotFoundException";
	private static final String ERR_UNKNOWN_OPERATOR = "QUnknownOperatorException";
	private static final String ERR_OPERATOR_OPERATOR = "QOperatorOperatorException";
	private static final String ERR_INVALID_VALUE = "QInvalidValueException";
	private static final String ERR_INAPPROPRIATE_VALUE = "QInappropriateValueException";
	private static final String ERR_INVALID_OPERATOR = "QInvalidOperatorException";

	static final String joinThree(String first, String second, String third) {
		return first + " " + second + " " + third;
	}

	static final String wrapInParens(String s) {
		return "( " + s + " )";
	}

}
