/*
 * Stores a named query whose where clause contains placeholders, together with an ordered list of
 * parameters; each parameter holds a search start offset into the clause, a name and a field.
 * createFilter copies the template filter's subfields and builds a concrete where clause by
 * substituting the caller's values into the placeholders in parameter order. fromAXL and toAXL
 * convert to and from a STOREDQUERY element, which carries at most one SQVAR, so only one
 * parameter can be written out.
 */
package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SQVarElement;
import com.esri.aims.sdk.axl.map.StoredQueryElement;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.ArrayList;

public class BaseStoredQuery implements StoredQuery {

	/**
	 * A name, a query and an SQVAR holding a FIELD are all required, and a missing one raises
	 * IOException. The parameter is appended, so reusing the object keeps parameters it already
	 * had.
	 */
	public void fromAXL (ElementNode node, Fields fields) throws IOException {
		if (!(node instanceof StoredQueryElement))
			throw new IllegalArgumentException();
		StoredQueryElement storedQuery = (StoredQueryElement) node;
		if (null == storedQuery.getName()) throw new IOException();
		setName(storedQuery.getName());
		BaseQueryFilter filter = new BaseQueryFilter ();
		filter.fromAXL(storedQuery.getQuery(), fields);
		setParameterizedFilter(filter);
		SQVarElement sqVar = storedQuery.getSQVar();
		FieldElement field = (null == sqVar) ? null : sqVar.getField();
		if (null == sqVar || null == field) throw new IOException();
		Field parmField = new BaseField (field.getName(), field.getType(), field.getSize(), field.getPrecision());
		addParameter(sqVar.getPosition(), sqVar.getName(), parmField);
	}

	public ElementNode toAXL (XmlDocument documentContext) throws IOException  {
		if (null == documentContext) throw new IllegalArgumentException();
		StoredQueryElement storedQuery = (StoredQueryElement) documentContext.createElement("STOREDQUERY");
		if (null == storedQuery) throw new IncompleteDictionaryException();
		storedQuery.setQuery(getParameterizedFilter().toAXL(documentContext));
		// Two or more parameters can't fit in the single SQVAR and raise IOException; with zero
		// parameters no SQVAR is written.
		if (size() > 1) throw new IOException();
		else if (size() == 1) {
			SQVarElement sqvar = (SQVarElement) documentContext.createElement("SQVAR");
			sqvar.setPosition(getParameterLocation(0));
			if (null != getParameterName(0)) sqvar.setName(getParameterName(0));
			FieldElement field = (FieldElement) documentContext.createElement("FIELD");
			field.setName(getParameterField(0).getName());
			field.setPrecision(getParameterField(0).getPrecision());
			field.setType(getParameterField(0).getType());
			field.setSize(getParameterField(0).getDisplaySize());
			sqvar.setField(field);
			storedQuery.setSQVar(sqvar);
		}
		storedQuery.setName(getName());
		return (storedQuery);
	}

	// Replaces each "[%...%]" placeholder, searched from the parameter's location, with the given value.
	private final String buildWhereClause (String[] userInput) {
		StringBuffer sb = new StringBuffer ();
		String batchquery = parameterizedFilter.getWhereClause();
		int prevParmPos = 0;
		// Take the clause "POP > [%p%] AND NAME = '[%n%]'" with locations 0 and 11 and the input
		// {"500", "O'Hara"}. The first placeholder is found at 6; 500 passes the number check, and
		// the next copy starts at 11. The second placeholder is found at 24, after one quote, so
		// it counts as quoted. The result is "POP > 500 AND NAME = 'O''Hara'". Each location must
		// lie at or after the end of the previous placeholder; otherwise begin falls before
		// prevParmPos and substring throws.
		for (int end = 0, i = 0, max = size(); i < max; ++i) {
			// A missing value becomes an empty string, which then fails the number check at an
			// unquoted placeholder; values beyond size() are ignored.
			String input = (i < userInput.length) ? userInput[i].trim() : "";
			int begin = batchquery.indexOf("[%", getParameterLocation(i));
			if (begin < 0) throw new IndexOutOfBoundsException();
			sb.append(batchquery.substring(prevParmPos, begin));
			end = batchquery.indexOf("%]", begin);
			if (end < 0) throw new IndexOutOfBoundsException();
			// A placeholder outside a quoted literal (an even number of quotes before it) accepts
			// only a plain number; one inside, as in "NAME LIKE '[%n%]%'", takes any text.
			boolean quoted = batchquery.substring(0, begin).replaceAll("[^']", "").length() % 2 == 1;
			if (!quoted && !input.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?"))
				throw new IllegalArgumentException();
			sb.append(quoteLiteral(input));
			prevParmPos = end + "%]".length();
		}
		sb.append(batchquery.substring(prevParmPos));
		return (sb.toString());
	}

	// Doubles each single quote so the value stays a single SQL literal.
	private static String quoteLiteral (String value) {
		StringBuffer sb = new StringBuffer (value.length());
		for (int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			if (c == '\'') sb.append('\'');
			sb.append(c);
		}
		return (sb.toString());
	}

	public QueryFilter createFilter (String[] parameterValues) {
		if (null == parameterValues) throw new IllegalArgumentException();
		BaseQueryFilter result = new BaseQueryFilter ();
		// The new filter gets the clone of the template's subfields rather than the same Fields
		// instance, and its where clause is rebuilt on every call.
		result.setSubFields((Fields) parameterizedFilter.getSubFields().clone());
		result.setWhereClause(buildWhereClause(parameterValues));
		return (result);
	}

	public Field getParameterField (int parameterIndex) {
		return ((StoredQueryParameter) parameters.get(parameterIndex)).field;
	}
	public int getParameterLocation (int parameterIndex) {
		return ((StoredQueryParameter) parameters.get(parameterIndex)).index;
	}
	public String getParameterName (int parameterIndex) {
		return ((StoredQueryParameter) parameters.get(parameterIndex)).name;
	}
	public int size () {
		return (parameters.size());
	}
	public void removeParameter (int index) {
		parameters.remove(index);
	}
	public void setParameter (int index, int location, String name, Field field) {
		// Replaces the entry at an existing index, and the parameter's location keeps the same
		// meaning as in addParameter.
		parameters.set(index, new StoredQueryParameter (this, location, name, field));
	}
	public void addParameter (int location, String name, Field field) {
		parameters.add(new StoredQueryParameter (this, location, name, field));
	}

	public QueryFilter getParameterizedFilter () {
		return (parameterizedFilter);
	}

	public void setParameterizedFilter (QueryFilter filter) {
		parameterizedFilter = filter;
	}

	public String getName () {
		return (name);
	}

	public void setName (String name) {
		this.name = name;
	}

	public BaseStoredQuery () {
		// Starts with no parameters; the name and the filter stay null until they are set, and
		// createFilter and toAXL read the filter.
		parameters = new ArrayList ();
	}

	public BaseStoredQuery (String name, QueryFilter filter) {
		this();
		setName(name);
		setParameterizedFilter(filter);
	}

	private ArrayList parameters;
	private QueryFilter parameterizedFilter;
	private String name;

}
