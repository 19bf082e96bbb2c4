/*
 * Implements a JSP tag that builds a single metadata search Clause from its attributes and from
 * nested tags, runs it over a ConnectionProxy, and publishes the results as page attributes.
 * doStartTag creates a fresh Clause and empty query collections. While the body is evaluated,
 * enclosed tags fill those collections through the set...Coll adder methods and setUpdated.
 * doEndTag turns the string attributes into the clause's numeric codes, attaches the collections,
 * sets the service on the connection and executes the search. It stores the DatasetCollection
 * under the tag id, plus optional counts under page attribute names chosen by the caller; any
 * failure is printed to standard output instead of being thrown.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.DatasetCollection;
import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.metadata.query.Clause;
import com.esri.aims.mtier.model.metadata.query.ClauseCollection;
import com.esri.aims.mtier.model.metadata.query.DocumentInfo;
import com.esri.aims.mtier.model.metadata.query.DocumentInfoCollection;
import com.esri.aims.mtier.model.metadata.query.EnvelopeCollection;
import com.esri.aims.mtier.model.metadata.query.Subset;
import com.esri.aims.mtier.model.metadata.query.SubsetCollection;
import com.esri.aims.mtier.model.metadata.query.TextQuery;
import com.esri.aims.mtier.model.metadata.query.TextQueryCollection;
import com.esri.aims.mtier.model.metadata.query.ValueQuery;
import com.esri.aims.mtier.model.metadata.query.ValueQueryCollection;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is the implementation of the simple tag, "search".
 *
 */

public class SearchTag extends TagSupport
{

/*== PRIVATE MEMBERS ==========================================================*/
   private String 				service					= null;
   /**
    * Text such as "relevance" that otherDoEndTagOperations maps to a numeric sort code; sort2
    * works the same way for the second sort key.
    */
   private String 				sort					= null;
   private String 				sort2					= null;
   private String 				folderMask				= null;
   private ConnectionProxy 		connectionId			= null;
   private Clause 				clause					= null;
   /**
    * Holds clauses that are nested in this one. It is only attached to the clause when it holds at
    * least one entry, and nothing in this class adds to it.
    */
   protected ClauseCollection	theClauseColl			= null;
   /**
    * This and the following collections are created in otherDoStartTagOperations and filled by
    * nested tags through the adder methods, so they are null before doStartTag runs.
    */
   private TextQueryCollection 	textQueryColl			= null;
   private ValueQueryCollection valueQueryColl			= null;
   private EnvelopeCollection 	envelopeColl			= null;
   private SubsetCollection 	subsetColl				= null;
   private DocumentInfoCollection documentInfoColl		= null;
   private String 				operator				= null;
   /**
    * Holds the name of a page attribute that receives the result's start index, not an input
    * value; the input start index comes from startBatchAt.
    */
   private String 				startResult				= null;
   private String 				batchSize				= null;
   private String 				startBatchAt			= null;
   /**
    * Like numResults, this is the name of a page attribute to fill after the search, not a count.
    */
   private String 				totalResults			= null;
   private String 				numResults				= null;
   /**
    * Text "none", "document" or "search" that is mapped to a code from 0 to 2.
    */
   private String 				gndextent;
   private String 				fullOutput;


/*== ACCESSORS ================================================================*/
   /**
     * Returns the service Id
     */
   public String getService()
   {
      return service;
   }

   /**
     * Returns the sort Id
     */
   public String getSort()
   {
      return sort;
   }

   /**
     * Returns the sort2 Id
     */
   public String getSort2()
   {
      return sort2;
   }

   /**
     * Returns the foldermask
     */
   public String getFolderMask()
   {
      return folderMask;
   }

   /**
     * Returns the connectionProxy object
     */
   public ConnectionProxy getConnectionId()
   {
    return connectionId;
   }

   /**
     * Returns the startBatchAt
     */
   public String getStartBatchAt()
   {
      return startBatchAt;
   }

   /**
     * Returns the batchSize
     */
   public String getBatchSize()
   {
      return batchSize;
   }

   /**
     * Returns the totalResults attribute name
     */
   public String getTotalResults()
   {
	   return totalResults;
   }

   /**
     * Returns the numResults attribute name
     */
   public String getNumResults()
   {
      return numResults;
   }

   /**
     * Returns the start result
     */
   public String getStartResult()
   {
      return startResult;
   }

   /**
     * Returns the operator
     */
   public String getOperator()
   {
      return operator;
   }

   /**
     * Returns the Gnd Extent
     */
   public String getGndextent()
   {
      return gndextent;
   }

   /**
     * Returns the full output setting
     */
   public String getFullOutput()
   {
      return fullOutput;
   }

   /**
     * Set the service Id
     */
   public void setService (String service)
   {
      this.service = service;
   }

   /**
     * Set the sort Id
     */
   public void setSort (String sort)
   {
      this.sort = sort;
   }

   /**
     * Set the sort2 Id
     */
   public void setSort2 (String sort2)
   {
      this.sort2 = sort2;
   }

   /**
     * Set the foldermask
     */
   public void setFolderMask(String folders)
   {
        this.folderMask = folders;
   }

   /**
     * Set the connectionProxy object
     */
   public void setConnectionId(ConnectionProxy connection)
   {
      this.connectionId = connection;
   }

   /**
     * Set the operator
     */
   public void setOperator(String operate)
   {
      this.operator = operate;
   }

   /**
     * Set the startResult
     */
   public void setStartResult (String startResult)
   {
      this.startResult = startResult;
   }

   /**
     * Set the batchSize
     */
   public void setBatchSize (String batchSize)
   {
      this.batchSize = batchSize;
   }

   /**
     * Set the startBatchAt
     */
   public void setStartBatchAt (String startBatchAt)
   {
      this.startBatchAt = startBatchAt;
   }

   /**
     * Set the totalResults
     */
   public void setTotalResults (String totalResults)
   {
      this.totalResults = totalResults;
   }

   /**
     * Set the numResults
     */
   public void setNumResults (String numResults)
   {
	   this.numResults = numResults ;
   }

   /**
     * Set the gndextent
     */
   public void setGndextent(String value){
	   gndextent = value;
   }

   /**
     * Set the fullOutput
     */
   public void setFullOutput(String value){
	   fullOutput = value;
   }

   /**
     * Add a textQuery
     */
   public void setTextQueryColl (TextQuery value){
	   // Adds to the collection rather than replacing it, so each call from a nested tag appends
	   // one more query; calling it before doStartTag throws a NullPointerException.
	   textQueryColl.addQuery(value);
   }

   /**
     * Add a valueQuery
     */
   public void setValueQueryColl (ValueQuery value)
   {
	   valueQueryColl.addValueQuery(value);
   }

   /**
     * Add an envelope
     */
   public void setEnvelopeColl (Envelope value)
   {
	   envelopeColl.addEnvelope(value);
   }

   /**
     * Add a subset
     */
   public void setSubsetColl (Subset value)
   {
	   subsetColl.addSubset(value);
   }

   /**
     * Add a documentInfo
     */
   public void setDocumentInfoColl(DocumentInfo value)
   {
	   documentInfoColl.addDocumentInfo(value);
   }

   /**
     * Set the Updated date
     */
   public void setUpdated(String afterValue, String beforeValue)
   {
	   // Needs the clause built by otherDoStartTagOperations, so it only works during or after
	   // doStartTag.
	   clause.setUpdatedAfter(afterValue);
	   clause.setUpdatedBefore(beforeValue);
   }

   /**
     * Creates the clause and the query collections
     */
   public void otherDoStartTagOperations()
   {
	   // New objects on every tag start, so a reused handler does not carry queries from an
	   // earlier use into the next search.
	   clause 			= new Clause();
	   theClauseColl 	= new ClauseCollection();
	   textQueryColl	= new TextQueryCollection();
	   valueQueryColl 	= new ValueQueryCollection();
	   envelopeColl 	= new EnvelopeCollection();
	   subsetColl 		= new SubsetCollection();
	   documentInfoColl = new DocumentInfoCollection();
   }

   /**
     * Runs the search and stores the results in page attributes
     */
   public void otherDoEndTagOperations()
   {
      boolean 			debugMode 	= MapTag.debugMode;

      try
      {
         DatasetCollection 	datasetColl = null;

         if (this.getOperator() != null)
         {
        	// 0 stands for "and" and is also the code kept for any unrecognised word, so "nand"
        	// searches as "and".
        	int 		operator = 0;
		    parseOperator:
		    {
		         // Comparisons ignore case, so "OR" gives 1. Outside debug mode the first match
		         // leaves the labelled block at once; in debug mode the remaining checks still
		         // run.
		         if (this.getOperator().equalsIgnoreCase("and"))
		         {
		            operator = 0;
		            if (!debugMode)
		            {
		            	break parseOperator;
		            }
		         }
		         if (this.getOperator().equalsIgnoreCase("or"))
		         {
		            operator = 1;
		            if (!debugMode)
		            {
		            	break parseOperator;
		            }
		         }
		         if (this.getOperator().equalsIgnoreCase("xor"))
		         {
		            operator = 2;
		         }
		    }

		    clause.setOperator(operator);
         }

	      
         if (this.getSort() != null)
         {
        	// Trace: "Relevance" matches the second test and gives 1; "date" matches none and
        	// stays 0.
        	int sort = 0;
        	parseSort:
        	{
		         if (this.getSort().equalsIgnoreCase("contenttype"))
		         {
		            sort = 2;
		            if (!debugMode)
		            {
		            	break parseSort;
		            }
		         }
		         if (this.getSort().equalsIgnoreCase("relevance"))
		         {
		            sort = 1;
		            if (!debugMode)
		            {
		            	break parseSort;
		            }
		         }
		         if (this.getSort().equalsIgnoreCase("local_area"))
		         {
		            sort = 3;
		            if (!debugMode)
		            {
		            	break parseSort;
		            }
		         }
		         if (this.getSort().equalsIgnoreCase("global_area"))
		         {
		            sort = 4;
		         }
             }
		    
			 clause.setSort(sort);
         }

         if (this.getSort2() != null)
         {
        	int sort2 = 0;
        	parseSort2:
        	{
		         if (this.getSort2().equalsIgnoreCase("contenttype"))
		         {
		            sort2 = 2;
		            if (!debugMode)
		            {
		            	break parseSort2;
		            }
		         }
		         if (this.getSort2().equalsIgnoreCase("relevance"))
		         {
		            sort2 = 1;
		            if (!debugMode)
		            {
		            	break parseSort2;
		            }
		         }
		         if (this.getSort2().equalsIgnoreCase("local_area"))
		         {
		            sort2 = 3;
		            if (!debugMode)
		            {
		            	break parseSort2;
		            }
		         }
		         if (this.getSort2().equalsIgnoreCase("global_area"))
		         {
		            sort2 = 4;
		         }
        	}
	         
			clause.setSort2(sort2);
         }

         if (this.getFolderMask() != null)
         {
            // Integer.parseInt throws NumberFormatException on text such as "abc"; the outer catch
            // prints it, and the search is not run.
            clause.setFolderMask(Integer.parseInt(this.getFolderMask()));
         }

         if (this.getStartBatchAt() != null)
         {
            // startBatchAt is the first result to return and batchSize below is the most results
            // to return, so a page of results is chosen by these two values.
            clause.setStartResults(Integer.parseInt(this.getStartBatchAt()));
         }

         if (this.getBatchSize() != null)
         {
            clause.setMaxResults(Integer.parseInt(this.getBatchSize()));
         }

         if (this.getGndextent() != null)
         {
        	// An unrecognised value keeps 0, the same code as "none".
        	int gndextent = 0;
        	parseGndextent:
        	{
		         if (this.getGndextent().equalsIgnoreCase("none"))
		         {
		            gndextent = 0;
		            if (!debugMode)
		            {
		            	break parseGndextent;
		            }
		         }
		         if (this.getGndextent().equalsIgnoreCase("document"))
		         {
		            gndextent = 1;
		            if (!debugMode)
		            {
		            	break parseGndextent;
		            }
		         }
		         if (this.getGndextent().equalsIgnoreCase("search"))
		         {
		            gndextent = 2;
		         }
		  	}
			clause.setGndextent(gndextent);
         }

         // The label is on the if statement, so the break outside debug mode skips only the
         // "false" test. A value that is neither "true" nor "false" leaves the clause's full
         // output setting as it was.
         parseFullOutput:
         if (this.getFullOutput() != null)
         {
		     if (this.getFullOutput().equalsIgnoreCase("true"))
		     {
		    	 clause.setFullOutput(true);
		         if (!debugMode)
		         {
		          	break parseFullOutput;
		         }
		      }
		      if (this.getFullOutput().equalsIgnoreCase("false"))
		      {
		    	  clause.setFullOutput(false);
		      }
         }
		    
		   // After doStartTag these collections are never null, so they are attached even when
		   // nested tags added nothing to them.
		   if (valueQueryColl != null)
		   {
			  clause.setValueQueryCollection(valueQueryColl);
		   }

		   if (textQueryColl != null)
		   {
			  clause.setTextQueryCollection(textQueryColl);
		   }
    
		   if (envelopeColl != null)
		   {
			  clause.setEnvelopeCollection(envelopeColl);
		   }

		   if (subsetColl != null)
		   {
			  clause.setSubsetCollection(subsetColl);
		   }

		   if (documentInfoColl != null)
		   {
			  clause.setDocumentInfoCollection(documentInfoColl);
		   }

		   // Unlike the other collections, the nested clause collection is only attached when
		   // non-empty.
		   if (theClauseColl.size() > 0)
	       {
	          clause.setClauseCollection(theClauseColl);
	       }

          // A connection must have been supplied; if it is null, the call below throws and the
          // outer catch prints the error.
          ConnectionProxy connectionId = this.getConnectionId();

          // Sets the service on the supplied proxy itself, so later users of the same proxy see
          // this tag's service.
          connectionId.setService(this.getService());

          // A failure in execute is passed on to the outer catch, which prints it, and no page
          // attributes are set.
          try
          {
	          datasetColl = clause.execute(connectionId);
          }
          catch (Exception e)
          { throw e; }

		  // id is the tag's id attribute from TagSupport; the result set goes into the page scope
		  // under that name.
		  pageContext.setAttribute(id,datasetColl);

		  if (this.getTotalResults() != null)
		  {
             // The count from the result set is turned into a string by DoubleConversion before it
             // is stored, so the page reads text under the caller's chosen name.
             pageContext.setAttribute(totalResults, DoubleConversion.doubleToString(datasetColl.getTotal()));
		  }

		  if (this.getStartResult() != null)
		  {
             pageContext.setAttribute(startResult, DoubleConversion.doubleToString(datasetColl.getStartResult()));
		  }

		  if (this.getNumResults() != null)
		  {
             pageContext.setAttribute(numResults, DoubleConversion.doubleToString(datasetColl.getNumResults()));
		  }
		}
		  
		catch (Exception e)
		{
		   // Only the message is printed; the page keeps rendering, and the id attribute stays
		   // unset when execute or the code before it failed.
		   System.out.println("\"search\" Tag Error : " + e.getMessage());
		}
   }

   /*== JSP TAG HANDLERS =========================================================*/
   /**
     * Override function
     */
   public int doStartTag()throws JspException
   {
      // Prepares the clause and collections before the body runs, so nested tags have something to
      // add to.
      otherDoStartTagOperations();

      return EVAL_BODY_INCLUDE;
   }

   /**
     * Override function
     */
   public int doEndTag() throws JspException
   {
      // The search runs at the end tag, after every nested tag has contributed its queries.
      otherDoEndTagOperations();

      return EVAL_PAGE;
   }
   
   /**
     * Override function
     */
   public void release()
   {
      super.release();

      // Clears all attributes and built objects so a pooled handler starts empty; the clause and
      // collections are built again at the next doStartTag.
      service 				= null;
      sort 					= null;
      sort2 				= null;
      folderMask 			= null;
      connectionId 			= null;
      clause 				= null;
      theClauseColl			= null;
      textQueryColl 		= null;
      valueQueryColl 		= null;
      envelopeColl 			= null;
      subsetColl 			= null;
      documentInfoColl 		= null;
      operator 				= null;
      startResult			= null;
      batchSize				= null;
      totalResults			= null;
      startBatchAt 			= null;
      numResults 			= null;
      gndextent 			= null;
      fullOutput 			= null;
   }
}
