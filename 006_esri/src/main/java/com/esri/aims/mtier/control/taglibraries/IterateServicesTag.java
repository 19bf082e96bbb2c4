/*
 * Runs the tag body once per service from setServices, which may hold a single Service or a
 * ServiceCollection. doStartTag normalises the input into serviceCollection, publishes its size as
 * a string under the attribute named by count, and selects the first service. doAfterBody writes
 * out each buffered pass and selects the next service by index. The body reads the current service
 * through getServiceObject, not from a page attribute.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.admin.ServiceCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateServicesTag extends BodyTagSupport
{
	
	//Fields
	private String count = null;
	/**
	 * Position of the next service to hand out; doStartTag resets it so each use of the tag starts
	 * at the first service.
	 */
	private int index = 0;
	private ServiceCollection serviceCollection = null;
	private Object serviceObject = null;
	private Object services = null;
	private Object service = null;
	
    public String getCount() 
    {
		return this.count;
	}
    
    public void setCount(String idx) 
    {
		this.count = idx;
	}
    
    public Object getServices()
    {
		return this.services;
	}
    
    public void setServices(Object idx)
    {
        this.services = idx;
	}
    
    public void setServiceObject(Object idx)
    {
        this.serviceObject = idx;
    }
    
    public Object getServiceObject()
    {
        return this.serviceObject;
    }
    
    public int doStartTag()
    {
		int iSize = 0;
		this.index = 0;
		
		try
		{					
			//this.getServices() holds either a single Service or a ServiceCollection
			if (this.getServices() instanceof Service) 
				{
				//it is a single service, wrap it in a serviceCollection
				serviceCollection = new ServiceCollection();
				serviceCollection.addService((Service)this.getServices()); 
					
                }
			else
            {
                // A value that is neither a Service nor a ServiceCollection fails this cast; a
                // null value passes it and then fails at size().
                serviceCollection = (ServiceCollection) this.getServices();
            }
            
            iSize = serviceCollection.size();
			pageContext.setAttribute(count, Integer.toString(iSize));
			
			// An empty collection publishes "0" and skips the body.
			if (iSize <= 0) return SKIP_BODY;
							
			if (index >= serviceCollection.size())
            {
                return ( SKIP_BODY );
            }
            
            // The post-increment leaves index at 1 after the first service, so doAfterBody
            // continues from the second.
            service = serviceCollection.getService(index++);
            this.setServiceObject(service);
		}
		catch( Exception ex )
		{
            System.out.println("\"iterateServices\" Tag Error : "+ ex.getMessage());
            // If services was null, iSize is still 0 here, so count is published as "0" before the
            // body is skipped.
            pageContext.setAttribute(count, Integer.toString(iSize));
            return (SKIP_BODY);
		}
		return EVAL_BODY_AGAIN; 
    }
    
    public int doAfterBody() throws JspException
    {
        
        try
        {
            BodyContent body = getBodyContent();	
            try
            {
                body.writeOut(getPreviousOut());
            }
            catch( IOException ioe )
            {
                throw new JspTagException(	"\"iterateServices\" Tag Error : " + ioe.getMessage());
            }
            
            body.clearBody();	
            
            // With three services, doStartTag takes index 0 and doAfterBody takes 1 and 2; at
            // index 3 the loop ends, so the body runs three times.
            if (index >= serviceCollection.size())
            {
                return ( SKIP_BODY );
            }
            
            service = serviceCollection.getService(index++);
            
            this.setServiceObject(service);
            
            return EVAL_BODY_AGAIN;
        }
        catch( JspException je )
        {
            // Rethrown so write failures reach the container; any other exception is printed and
            // ends the loop.
            throw je;
        }
        catch( Exception ex )
        {
            System.out.println("\"iterateServices\" Tag Error : "+ ex.getMessage());
        }
        return ( SKIP_BODY );
    }
    
    public int doEndTag() throws JspException
    {
        return EVAL_PAGE;
    }
    
    public void release()
    {
        super.release();          
        
        this.count             = null;
        this.index             = 0;
        this.serviceCollection = null;
        this.serviceObject     = null;
        this.services          = null;
        this.service           = null;			
    }
    
}
