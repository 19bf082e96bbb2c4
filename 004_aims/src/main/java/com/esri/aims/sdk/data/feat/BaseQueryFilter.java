package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.QueryElement;
import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * BaseQueryFilter implements the query filter for attribute searches: a where clause, the
 * fields to return (null for all) and whether cached data may be used.
 * @see com.esri.aims.sdk.data.feat.QueryFilter
 */
public class BaseQueryFilter implements QueryFilter {

	private String whereClause;
	private Fields subFields;
	private boolean useCache;

	public BaseQueryFilter() {
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public Fields getSubFields() {
		return subFields;
	}

	public void setSubFields(Fields subFields) {
		this.subFields = subFields;
	}

	public boolean getUseCache() {
		return useCache;
	}

	public void setUseCache(boolean cache) {
		useCache = cache;
	}

	/**
	 * The AXL QUERY element of self.
	 */
	public QueryElement toAXL(XmlDocument document) throws IOException {
		if (document == null) {
			throw new IllegalArgumentException();
		}
		QueryElement queryElement = (QueryElement)document.createElement("QUERY");
		if (queryElement == null) {
			throw new IncompleteDictionaryException();
		}
		populateElement(queryElement);
		return queryElement;
	}

	/**
	 * Writes the where clause and the sub fields (space separated) into the element.
	 */
	protected void populateElement(QueryElement queryElement) {
		if (whereClause != null) {
			queryElement.setWhere(whereClause);
		}
		if (subFields != null) {
			StringBuffer names = new StringBuffer();
			String[] n = subFields.getNames();
			for (int i = 0; i < n.length; i++) {
				if (i > 0) names.append(' ');
				names.append(n[i]);
			}
			queryElement.setSubFields(names.toString());
		}
	}

	/**
	 * Reads the where clause and the sub fields (names of the given fields) from the element.
	 */
	public void fromAXL(QueryElement queryElement, Fields fields) throws IOException {
		if (queryElement == null || fields == null) {
			throw new IllegalArgumentException();
		}
		String where = queryElement.getWhere();
		whereClause = (where == null || where.length() == 0) ? null : where;
		String names = queryElement.getSubFields();
		if (names == null) {
			subFields = null;
			return;
		}
		BaseFields sub = new BaseFields();
		StringTokenizer st = new StringTokenizer(names, " ,");
		while (st.hasMoreTokens()) {
			int index = fields.findField(st.nextToken());
			if (index >= 0) {
				sub.addField(fields.getField(index));
			}
		}
		subFields = sub;
	}

	/**
	 * Parses the where clause and writes it again against the fields, with internal (server)
	 * field names and values when internal is true.
	 */
	public static String reconstructWhereClause(String where, Fields fields, boolean internal) throws QBException {
		if (where == null || where.trim().length() == 0) {
			return where;
		}
		return QueryEnvironment.compile(QueryEnvironment.parse(where), fields).getWhereClause(Locale.getDefault(), internal);
	}
}
