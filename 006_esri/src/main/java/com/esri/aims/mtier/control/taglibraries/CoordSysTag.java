/*
 * Builds a coordinate system from an id or a projection string, each with an optional datum
 * transform, and hands it to the tag that directly encloses it when the tag closes. Accepted
 * parents are LayerTag, CreateLayerTag, AcetateObjectTag (where it is set on the acetate) and
 * GetRasterInfoTag. Problems such as missing values, a non-numeric id or a wrong parent are
 * printed to standard output, and the page continues.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.projection.CoordSys;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CoordSysTag extends TagSupport
{	
	public String m_id=null;
	public String m_string=null;
	public String m_datumtransformid=null;
	public String m_datumtransformstring=null;

	public CoordSysTag() {}	
	
	public String getString(){
		return m_string;
	}
	
	public String getDatumTransformString(){
		return m_datumtransformstring;
	}
	
	public String getId(){
		return m_id;
	}
	
	public String getDatumTransformId(){
		return m_datumtransformid;
	}
	
	public void setId( String value ){
		m_id=value;

	}
	
	public void setString( String value ){
		m_string=value;
	}
	
	public void setDatumTransformString( String value ){
		m_datumtransformstring=value;
	}
	
	public void setDatumTransformId( String value ){
		m_datumtransformid=value;
	}
	
	public void otherDoEndTagOperations()
	{
		boolean debugMode=MapTag.debugMode;
		try{
			// With neither id nor string given, the tag only prints this error and sets no
			// coordinate system.
			if( getId() == null && getString() == null) {
				throw new Exception("id or string should not be null");
			}
			// Each flag stays true unless that kind of tag is the direct parent, so all four still
			// true means no accepted parent was found.
			boolean layerError=true;
			boolean createLayerError=true;
			boolean acetateObjectError=true;
			boolean getRasterInfoError=true;
			
			CoordSys cs=new CoordSys();
			// an id takes precedence over a string; the string is only used when no id is given
			coordSysSet:
			{
				if( getId() != null ){
					cs.setID( Long.parseLong( this.getId() ) );
					if( getDatumTransformId() == null ){
						break coordSysSet;
					}
					cs.setDatumTransformID(Long.parseLong(this.getDatumTransformId()));
					// In debug mode, a given string is still applied after an id and datum
					// transform id. For example, with id "1", transform id "2", a string and a
					// transform string all given, the id and transform id are set, then the string
					// and its transform, and the block ends at the throw below.
					if(debugMode==false || getString() == null){
						break coordSysSet;
					}
				}
				if( getString() != null ){
					cs.setString( getString() );
					if( getDatumTransformString() == null ){
						break coordSysSet;
					}
					cs.setDatumTransformString( getDatumTransformString() );
					if(debugMode==false){
						break coordSysSet;
					}
				}
				throw new Exception("Either id or string value should exist, but not both");
			}
			
			// findAncestorWithClass finds the nearest such tag at any depth. The class name check
			// then requires that tag to be the direct parent, of exactly that class and not a
			// subclass, so at most one of the four branches sets the coordinate system.
			LayerTag parentTag = (LayerTag)findAncestorWithClass( this, LayerTag.class );
			if( parentTag != null ){
				if ( ( this.getParent().getClass().getName() ).equalsIgnoreCase( "com.esri.aims.mtier.control.taglibraries.LayerTag" ) ){
					layerError=false;
					parentTag.setCoordSys(cs);
				}
			}
			
			CreateLayerTag createLayerParentTag = (CreateLayerTag)findAncestorWithClass( this, CreateLayerTag.class );
			if( createLayerParentTag != null ){
				if ( (this.getParent().getClass().getName() ).equalsIgnoreCase( "com.esri.aims.mtier.control.taglibraries.CreateLayerTag" ) ){
					createLayerError=false;
					createLayerParentTag.setCoordSys(cs);
				}
			}
			
			AcetateObjectTag acetateObjectParentTag = (AcetateObjectTag)findAncestorWithClass( this, AcetateObjectTag.class );
			if( acetateObjectParentTag != null ){
				if ( (this.getParent().getClass().getName()).equalsIgnoreCase( "com.esri.aims.mtier.control.taglibraries.AcetateObjectTag" ) ){
					acetateObjectError=false;
					acetateObjectParentTag.getAcetate().setCoordSys(cs);
				}
			}
			
			GetRasterInfoTag getRasterInfoParentTag = (GetRasterInfoTag)findAncestorWithClass( this, GetRasterInfoTag.class );
			if( getRasterInfoParentTag != null ){
				if ( (this.getParent().getClass().getName()).equalsIgnoreCase( "com.esri.aims.mtier.control.taglibraries.GetRasterInfoTag" ) ){
					getRasterInfoError=false;
					getRasterInfoParentTag.setCoordSys(cs);
				}
			}
			
			if ( layerError==true && acetateObjectError==true && createLayerError==true && getRasterInfoError==true ) {
				throw new Exception("\"coordSys\" tag should be nested within \"layer\" tag, \"createLayer\" tag, \"getRasterInfo\" or \"acetateObject\" tag");
			}
			
		}catch( Exception e ){
	    	System.out.println( "\"coordSys\" Tag Error : " + e.getMessage() );
		}
	} // end otherDoEndTagOperations
	
	public int doStartTag() throws JspException
	{
	    return EVAL_BODY_INCLUDE;
	} // end doStartTag
	
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return EVAL_PAGE;
	} // end doEndTag
	
    public void release()
    {
    	super.release();
		m_id=null;
		m_string=null;
		m_datumtransformid=null;
		m_datumtransformstring=null;
    } // end release
	
}// end class
