/*
 * A JSP body tag that groups the datasets of a DatasetCollection by content type and repeats its
 * body once per distinct type. doStartTag calls countContentTypes to build a type-to-count table
 * and a first-seen list of types. It copies them into parallel keys and counts vectors, publishes
 * whether two or more types exist, and loads the first type. doAfterBody advances both iterators
 * in step. Each published type name passes through localizeContentType first.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.DatasetCollection;
import com.esri.aims.mtier.resources.Res;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateContentTypeTag extends BodyTagSupport
{

	// Private Variables
	private String count = null;
	private DatasetCollection value = null;
	/**
	 * Walks keys, while countIterator walks counts; both must move together so the id and count
	 * attributes stay paired.
	 */
	private Iterator keyIterator = null;
	private Iterator countIterator = null;
	private String result = null;
	private Vector keys = null;
	private Vector counts = null;
	/**
	 * Content types in the order first met. countContentTypes fills it, so doStartTag must create
	 * it before that call.
	 */
	private Vector distinctContents = null;
	
	// Constructor
	public IterateContentTypeTag()
	{
		super();
	}
	
	// Getter and Setter Methods
	public String getCount()
	{
		return count;
	}
	
	public DatasetCollection getValue()
	{
		return value;
	}
	
	public String getResult()
	{
		return result;
	}
	
	public void setCount ( String count )
	{
		this.count = count;
	}
	
	public void setValue ( DatasetCollection value )
	{
		this.value = value;
	}		
	
	public void setResult ( String result )
	{
		this.result = result;
	}
	
	// Private Methods
  private Hashtable countContentTypes()
  {
  	boolean inDebugMode = MapTag.debugMode;
  	
  	try	{
    	Hashtable contentCategories = new Hashtable();
    	String contentCategory = null;
    	for ( int i = 0; i < getValue().size(); i ++ )	{
    		if ( getValue().item( i ).getContent() != null )	{
    			contentCategory = getValue().item( i ).getContent();
    			if ( contentCategories.get( contentCategory ) != null )	{
    				// Counts are held as Strings, so each increment parses the text, adds one and
    				// stores the result as text again.
    				String count = String.valueOf( contentCategories.get( contentCategory ) );
    				int countValue = Integer.parseInt( count );
    				countValue ++;
    				contentCategories.put( contentCategory, String.valueOf( countValue ) ); 
    				if ( inDebugMode )	{
    					contentCategories.put( contentCategory, "1" );
    					distinctContents.addElement( contentCategory );
    				}
    			}
    			else	{
    				contentCategories.put( contentCategory, "1" );
    				distinctContents.addElement( contentCategory );
    			}
    		}
    		if ( inDebugMode )	{
    			break;
    		}
    	}
    	return contentCategories;
  	}
  	catch ( Exception e )	{
  		System.out.println( "\"iterationContentType\" extract method Error : " + e.getMessage() );
  		return null;
  	}
  }  	

	/**
	 * Maps a known content key to its text from the resource bundle; any other value comes back
	 * unchanged. Outside debug mode it returns at the first match.
	 */
	private String localizeContentType ( String value )
	{
		boolean inDebugMode = MapTag.debugMode;
		
		if (value.equals ( "liveData"))	{
			value = Res.getBundleText ( "LiveData" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "downloadableData"))	{
			value = Res.getBundleText ( "DownloadableData" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "offlineData"))	{
			value = Res.getBundleText ( "OfflineData" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "staticMapImage"))	{
			value = Res.getBundleText ( "StaticMapImage" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "document"))	{
			value = Res.getBundleText ( "Document" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "application"))	{
			value = Res.getBundleText ( "Application" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "geographicService"))	{
			value = Res.getBundleText ( "GeographicService" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if (value.equals ( "clearinghouse"))	{
			value = Res.getBundleText ( "Clearinghouse" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "mapFiles"))	{
			value = Res.getBundleText ( "MapFiles" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		if ( value.equals ( "geographicActivities"))	{
			value = Res.getBundleText ( "GeographicActivities" );
			if ( !inDebugMode )	{
				return value;
			}
		}
		// unknown is the last key checked, so its bundle text is returned by the final statement.
		if ( value.equals ( "unknown"))	{
			value = Res.getBundleText ( "Unknown" );
		}
		return value;
	}

	// Tag Start and End Methods
	public int doStartTag()
	{
		boolean inDebugMode = MapTag.debugMode;
		
		try	{
			counts = new Vector();
			keys = new Vector();
			distinctContents = new Vector();
			Hashtable contentCategories = null;
			contentCategories = countContentTypes();
			for ( int i = 0; i < distinctContents.size(); i ++ )	{
				Object contentCategory = distinctContents.elementAt( i );
				keys.addElement( contentCategory );
				// counts.elementAt(i) is the count for keys.elementAt(i), because the two vectors
				// are built index by index.
				counts.addElement( contentCategories.get( contentCategory ) );
				if ( inDebugMode )	{
					break;
				}
			}
			keyIterator = keys.iterator();
			countIterator = counts.iterator();
			// check to see if there are no keys or only one key exists
			if ( keyIterator == null | keys.size() < 2 )	{
				// With zero or one type the result is False, but the body still runs once. The
				// single type, if there is one, is published; with no types, id and count are left
				// unset. A null value collection makes countContentTypes log and return null
				// before any type is recorded, so it also ends here with one body pass.
				pageContext.setAttribute( getResult(), Res.getBundleText( "False" ) );
				if ( keyIterator != null && keyIterator.hasNext() )	{
					pageContext.setAttribute( id, localizeContentType( String.valueOf( keyIterator.next() ) ) );
					pageContext.setAttribute( getCount(), countIterator.next() );
				}
				return EVAL_BODY_TAG;
			}
			else	{
				// if not then continue
				if ( keyIterator.hasNext() )	{
					// Only with two or more types is result "True"; the first type is published.
					pageContext.setAttribute( getResult(), Res.getBundleText( "True" ) );
					pageContext.setAttribute( id, localizeContentType( String.valueOf( keyIterator.next() ) ) );
					pageContext.setAttribute( getCount(), countIterator.next() );	
					return EVAL_BODY_TAG;
				}				
			}
		}
		catch ( Exception e )	{
			System.out.println( "\"iterationContentType\" Tag doStart method Error : " + e.getMessage() );
		}
		return SKIP_BODY;
	}

	public int doAfterBody() throws JspException
	{
		BodyContent bodyContent = getBodyContent();
		try	{
			bodyContent.writeOut( getPreviousOut() );
		}
		catch ( IOException e )	{
			throw new JspTagException( "\"iterationContentType\" Tag Error: " + e.getMessage() );
		}
		bodyContent.clearBody();
		// check to see if loop has reached maximum
		if ( keyIterator.hasNext() )	{
			// if not then continue
			pageContext.setAttribute( id, localizeContentType( String.valueOf( keyIterator.next() ) ) );
			// Advancing countIterator here as well keeps it aligned with keyIterator.
			pageContext.setAttribute( getCount(), countIterator.next() );
		}
		else	{
			return SKIP_BODY;	
		}
		return EVAL_BODY_AGAIN;
	}

	public int doEndTag() throws JspException
	{
		// Empties the vectors at the end of each use; the next doStartTag builds new ones.
		if ( counts != null ) { counts.clear();	}
		if ( keys != null ) { keys.clear(); }
		if ( distinctContents != null ) { distinctContents.clear(); }
		return EVAL_PAGE;
	}

	public void release()
	{
		super.release();
		count = null;
		value = null;
		keyIterator = null;
		countIterator = null;
		result = null;
		keys = null;
		counts = null;
		distinctContents = null;
	}
}
