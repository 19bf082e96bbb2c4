/*
 * Repeats its body once for each entry of an AddressMatchInputs cursor. When it ends, it publishes
 * the number of passes and any requested input settings as page attributes. doStartTag moves the
 * cursor to its first entry, doAfterBody copies each pass's buffered output to the enclosing
 * writer and advances the cursor, and doEndTag writes the results. index counts finished body
 * passes and is reset at each start.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class IterateAddressMatchInputsTag extends BodyTagSupport
{
    private String count;
    /**
     * A cursor supplied by the page; moveFirst and moveNext change its position during the
     * iteration.
     */
    private AddressMatchInputs inputs;
    private int index;
    //names of the page attributes set on exit
    private String style;
    private String minScore;
    private String maxCandidates;
    
    public IterateAddressMatchInputsTag()
    {
        count = null;
        inputs = null;
        index = 0;
        style = null;
        minScore = null;
        maxCandidates = null;
    }
    
    public AddressMatchInputs getInputs()
    {
        return inputs;
    }
    
    public void setInputs(AddressMatchInputs inputs)
    {
        this.inputs = inputs;
    }
    
    public String getCount()
    {
        return count;
    }
    
    public void setCount(String count)
    {
        this.count = count;
    }
	
	public String getStyle()
    {
        return style;
    }
    
    public void setStyle(String style)
    {
        this.style = style;
    }
	
	public String getMinScore()
    {
        return minScore;
    }
    
    public void setMinScore(String minScore)
    {
        this.minScore = minScore;
    }
	
	public String getMaxCandidates()
    {
        return maxCandidates;
    }
    
    public void setMaxCandidates(String maxCandidates)
    {
        this.maxCandidates = maxCandidates;
    }

    public int doStartTag()
    {
        // Reset here because a reused instance would otherwise keep the count from its last use.
        index = 0;
        try
        {

            // instanceof is false for null, so a missing inputs value skips the body.
            if(!(getInputs() instanceof AddressMatchInputs))
            {
                return Tag.SKIP_BODY;
            }else
            {
                boolean moveNext = false;
                // Always true right after the reset above, so only the first branch runs at start.
                if(index == 0)
                {
                    moveNext = getInputs().moveFirst();
                    // In debug mode the cursor moves once more, so the first entry is passed over
                    // and the body starts at the second.
                    if(MapTag.debugMode == true)
                    {
                        moveNext = getInputs().moveNext();
                    }
                }
                else
                {
                    moveNext = getInputs().moveNext();
                }
                if( !moveNext )
                {
                    return Tag.SKIP_BODY;
                }
                else
                {
                    // Buffered so that doAfterBody can copy each pass to the enclosing writer
                    // itself.
                    return EVAL_BODY_BUFFERED;
                }
            }
        }
        catch(Exception ex)
        {
            System.out.println("\"iterateAddressMatchInputs\" Tag Error : " + ex.getMessage());
            return Tag.SKIP_BODY;
        }
    }

    public int doAfterBody() throws JspException
    {
        try
        {
            BodyContent body = getBodyContent();
            try
            {
                JspWriter out = getPreviousOut();
                // The buffered body must be written to the previous writer, or its output never
                // reaches the page.
                body.writeOut(out);
            }
            catch(IOException e)
            {
                throw new JspTagException("\"iterateAddressMatchInputs\" Tag Error : " + e.getMessage());
            }
            body.clearBody();

            // Counted before the cursor advances: with three entries, the body runs for entries
            // one to three and index ends at 3.
            index++;
            if(! getInputs().moveNext() )
            {
                return Tag.SKIP_BODY;
            }
            return (EVAL_BODY_AGAIN);
        }
        catch(JspException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            System.out.println("\"iterateAddressMatchInputs\" Tag Error : " + ex.getMessage());
            return Tag.SKIP_BODY;
        }
    }

    public int doEndTag() throws JspException
    {
        //set output attribute
        java.lang.String cntStr = Integer.toString(index);
        // Written even when the body never ran, giving "0".
        pageContext.setAttribute(count, cntStr);

        if(getMinScore() != null)
        {
            // Read from inputs only when the page asked for it; the page attribute's name is the
            // minScore attribute text, not the score itself.
            java.lang.String minScoreStr = Long.toString(getInputs().getMinScore());
            pageContext.setAttribute(minScore, minScoreStr);
        }
        if(getMaxCandidates() != null)
        {
            java.lang.String maxCandStr = Long.toString(getInputs().getMaxCandidates());
            pageContext.setAttribute(maxCandidates, maxCandStr);
        }
		if(getStyle() != null)
        {
            pageContext.setAttribute(style, getInputs().getStyle());
        }
        
        return Tag.EVAL_PAGE;
    }
    
    /**
     * Drops the cursor and attribute names so that a reused instance starts empty.
     */
    public void release()
    {
        super.release();

        count = null;
        inputs = null;
        index = 0;
		style = null;
        minScore = null;
        maxCandidates = null;
    }
}
