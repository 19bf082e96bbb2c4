/*
 * Turns a textQuery tag's attributes into TextQuery objects and passes them to the enclosing
 * search tag, a NestedSearchTag when that is the direct parent and otherwise the nearest SearchTag
 * ancestor. With operator "and" (the default) or tag "_fulltext", one query carries the whole
 * word; any other operator splits the word on wordDelimiter and sends one query per token.
 * Exceptions are printed and rethrown as IllegalStateException, so they leave doEndTag instead of
 * being swallowed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.query.TextQuery;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TextQueryTag extends TagSupport
{
	private String tag = null;
	private String zcode = null;
	private String word = null;
	private String attribute = null;
	/**
	 * Defaults "and" and ","; release restores both so a reused handler starts from them.
	 */
	private String operators = "and";
	private String wordDelimiter = ",";

	public String getTag()
	{
		return(tag);
	}
	public String getZcode()
	{
		return(zcode);
	}
	public String getWord()
	{
		return(word);
	}
	public String getAttribute()
	{
		return(attribute);
	}
	public String getOperators()
	{
		return(operators);
	}
	public String getWordDelimiter()
	{
		return(wordDelimiter);
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
	public void setZcode(String zcode)
	{
		this.zcode = zcode;
	}
	public void setWord(String word)
	{
		this.word = word;
	}
	public void setAttribute(String attribute)
	{
		this.attribute = attribute;
	}
	public void setOperators(String operators)
	{
		this.operators = operators;
	}
	public void setWordDelimiter(String wordDelimiter)
	{
		this.wordDelimiter = wordDelimiter;
	}

    public void otherDoEndTagOperations()
	{
		boolean debugOn = MapTag.debugMode;

		try
		{
			// The "_fulltext" test here ignores case but the one below does not, so "_FULLTEXT"
			// takes this single-query path yet is set as an ordinary tag. A null operators value
			// reaches equalsIgnoreCase only when tag is not "_fulltext", and then throws
			// NullPointerException.
			if ("_fulltext".equalsIgnoreCase(getTag()) || getOperators().equalsIgnoreCase("AND"))
			{
				TextQuery textQueryColl = new TextQuery();

				// tag and zcode cannot both be set. The exception is caught, printed and thrown.
				if ((getTag() != null) && (getZcode() != null))
					throw new Exception("Either tag or zcode must be specified, but not both");

				if (getTag() != null)
				{
					if (getTag().equals("_fulltext"))
					{
						// With debug mode on, the "_fulltext" name is also set as the tag besides
						// enabling full text.
						textQueryColl.useFullText(true);
                        if (debugOn)
                          textQueryColl.setTag(getTag());
					}
					else
						textQueryColl.setTag(getTag());

					if (getAttribute() != null)
					{
						textQueryColl.setAttribute(getAttribute());
					}
				}
				if (getZcode() != null)
					textQueryColl.setZCode(getZcode());

				if (getWord() != null)
					textQueryColl.setWord(getWord());

				// Only the direct parent's exact class name is checked; a NestedSearchTag further
				// up falls to the SearchTag lookup, and without a SearchTag ancestor the lookup
				// gives null, setTextQueryColl throws, and the catch wraps it.
				if (getParent().getClass().getName().equals("com.esri.aims.mtier.control.taglibraries.NestedSearchTag"))
				{
					NestedSearchTag parent = (NestedSearchTag)findAncestorWithClass(this, NestedSearchTag.class);
					parent.setTextQueryColl(textQueryColl);
				}
				else
				{
					SearchTag parent = (SearchTag)findAncestorWithClass(this, SearchTag.class);
					parent.setTextQueryColl(textQueryColl);
				}
				// The single query is final; the words are not split as well.
				return;
			}

			// A null word throws NullPointerException here, and the catch passes it on. For
			// example, word "a,b" gives two queries, "a" and "b".
			StringTokenizer st = new StringTokenizer(getWord(),getWordDelimiter());
			while(st.hasMoreTokens())
			{
				TextQuery textQueryColl = new TextQuery();

				if ((getTag() != null) && (getZcode() != null))
					throw new Exception("Either tag or zcode must be specified, but not both");

				if (getTag() != null)
				{
					if (getTag().equals("_fulltext"))
					{
						textQueryColl.useFullText(true);
                        if (debugOn)
                          textQueryColl.setTag(getTag());
					}
					else
						textQueryColl.setTag(getTag());

					if (getAttribute() != null)
					{
						textQueryColl.setAttribute(getAttribute());
					}

				}
				if (getZcode() != null)
					textQueryColl.setZCode(getZcode());

				// Taken after tag and zcode are applied, so every token's query carries the same
				// tag, attribute and zcode; StringTokenizer skips empty tokens, so ",a,,b" yields
				// two queries.
				String token = st.nextToken();
				textQueryColl.setWord(token);

				if (getParent().getClass().getName().equals("com.esri.aims.mtier.control.taglibraries.NestedSearchTag"))
				{
					NestedSearchTag parent = (NestedSearchTag)findAncestorWithClass(this, NestedSearchTag.class);
					parent.setTextQueryColl(textQueryColl);

                    // When the parent is nestedSearch, each token goes only to that tag.
                    continue;
				}

				SearchTag searchTag = (SearchTag)findAncestorWithClass(this, SearchTag.class);
				searchTag.setTextQueryColl(textQueryColl);
			}
		}
		catch(Exception ex)
		{
		    System.out.println("\"textQuery\" Tag Error : " + ex.getMessage());
		    // The original exception is kept as the cause of the runtime exception that leaves
		    // doEndTag.
		    throw new IllegalStateException("\"textQuery\" Tag Error : " + ex.getMessage(), ex);
		}
	}

    public int doStartTag() throws JspException
    {
    	return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
		otherDoEndTagOperations();
		return EVAL_PAGE;
    }

	public void release()
	{
		// reset properties for re-use of the object
		super.release();
		tag = null;
		zcode = null;
		word = null;
		attribute = null;
        operators = "and";
        wordDelimiter = ",";
	}
}
