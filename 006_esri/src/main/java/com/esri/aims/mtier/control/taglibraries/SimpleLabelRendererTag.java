package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that builds a SimpleLabelRenderer from its string attributes and hands it to the
 * enclosing layer, group renderer or scale-dependent renderer tag. Attributes stay as strings
 * until the end tag, where each non-null one is copied onto the renderer.
 */
public class SimpleLabelRendererTag extends TagSupport
{
	private String field = null;
	private String featureWeight = null;
	private String labelWeight = null;
	private String labelPriorities = null;
	private String rotationalAngles = null;
	private String howManyLabels = null;		   
	private String lineLabelPosition = null;
	/**
	 * Kept as text and turned into a double only when the end tag runs. A value that cannot be
	 * converted surfaces then, not when the attribute is set.
	 */
	private String labelBufferRatio = null;
	
	// ArcXML objects	
	private Object symbol = null;
	
	/**
	 * Created fresh in doStartTag so nested tags and the end tag work on this tag's own instance.
	 * It is null before the start tag and after release.
	 */
	private SimpleLabelRenderer simpleLabelRenderer = null;
	
	/**
	 * Sets the name for the attribute used to label features.
	 *
	 */
	public void setField(String field)
	{
		this.field=field;
	}
	
	/**
	 * Get the name for the attribute used to label features.
	 *
	 */
	public String getField()
	{
		return(this.field);
	}
	
	/**
	 * Sets the featureWeight. The feature weight is a numeric
	 * value from 0 to 10 that affects the importance of a
	 * label for a particular features when labeling many 
	 * features that overlap. When many features overlap,
	 * features with higher featureWeight values will be 
	 * labeled over features with lower values.
	 *
	 */
	public void setFeatureWeight(String featureWeight)
	{
		this.featureWeight=featureWeight;
	}
	
	/**
	 * Get featureWeight. The feature weight is a numeric
	 * value from 0 to 10 that affects the importance of a
	 * label for a particular features when labeling many 
	 * features that overlap. When many features overlap,
	 * features with higher featureWeight values will be 
	 * labeled over features with lower values.
	 *
	 */
	public String getFeatureWeight()
	{
		return(this.featureWeight);
	}
	
	/**
	 * The field to use as the weight attribute when labeling
	 * overlapping features.
	 *
	 */
	public void setLabelWeight(String labelWeight)
	{
		this.labelWeight=labelWeight;
	}
	
	/**
	 * Get the field to use as the weight attribute when labeling
	 * overlapping features.
	 *
	 */
	public String getLabelWeight()
	{
		return(this.labelWeight);
	}
	
	/**
	 * The weight priority is a vertical "stacking" of feature 
	 * labels in the same symbol class. You can specify a higher
	 * FeatureWeight for a specific symbol class so labels for 
	 * those features will be displayed with a higher priority.
	 *
	 */
	public void setLabelPriorities(String labelPriorities)
	{
		this.labelPriorities=labelPriorities;
	}
	
	/**
	 * Get the weight priority for feature labels; this feature
	 * allows you to prioritize the "stacking" of labels among
	 * the same symbol class.
	 *
	 */
	public String getLabelPriorities()
	{
		return(this.labelPriorities);
	}
	
	/**
	 * Sets the angle at which a feature label is rotated.
	 * Labels can be rotated clockwise by a specificed number
	 * of degrees. You can specify multiple angles, which must
	 * be between 0 and 360 degrees and space delimited. 
	 *
	 * <p>Example: to rotate a label first 90 degrees then 270
	 * degrees, set the Rotational Angles property as follows:
	 * 90 270.
	 *
	 */
	public void setRotationalAngles(String angle)
	{
		this.rotationalAngles=angle;
	}
	
	/**
	 * Get the defined rotational angle for labeled features.
	 * Labels can be rotated clockwise by a specificed number
	 * of degrees (0 to 360). You can specify multiple angles,
	 * which must be between 0 and 360 degrees and space 
	 * delimited.
	 *
	 */
	public String getRotationalAngles()
	{
		return(this.rotationalAngles);
	}
	
	/**
	 * Sets the maximum number of labels per feature when the
	 * number of features on the map are at the level where one
	 * label per feature is displaying. 
	 *
	 */
	public void setHowManyLabels(String howManyLabels)
	{
		this.howManyLabels=howManyLabels;
	}
	
	/**
	 * Get the maximum number of labels per feature when the
	 * number of features on the map are at the level where one
	 * label per feature is displaying. 
	 *
	 */
	public String getHowManyLabels()
	{
		return(this.howManyLabels);
	}	
		
	/**
	 * When labeling lines based on a SimpleLabelRenderer object,
	 * you can set the position as either offset or true center.
	 * <p><b>offset</b>- displays the label next to the line
	 * <br>
	 * <b>center</b> - displays the label at the true center of
	 * a line feature.
	 * <br>default is offset
	 * 
	 *
	 */
	public void setLineLabelPosition(String lineLabelPosition)
	{
		this.lineLabelPosition=lineLabelPosition;
	}
	
	/**
	 * When labeling lines based on a SimpleLabelRenderer object,
	 * you can set the position as either offset or true center.
	 * <p><b>offset</b>- displays the label next to the line
	 * <br>
	 * <b>center</b> - displays the label at the true center of
	 * a line feature.
	 * <br>default is offset
	 * 
	 *
	 */
	public String getLineLabelPosition()
	{
		return(this.lineLabelPosition);
	}
	
	/**
	 * Sets the label buffer ratio. This parameter affects the
	 * density of labels in a labeled layer. The ratio affects
	 * the distance from labels associated with features based
	 * on the size of feature geometry. For example, a ratio of
	 * 2 means labels that represent geometry less than a square
	 * two times the distance of the diagonal of the bounding 
	 * box are not labeled. Any value a user specifies should 
	 * be a positive real value; increasing the value above 1 
	 * will cause density of labels in a layer to decrease. 
	 * Decreasing this value will cause the density of labels 
	 * in a layer to increase (that is, labels will be added to 
	 * polygon features that match the criteria only if they are 
	 * farther away than the polygon feature's bounding box ).
	 *
	 */
	public void setLabelBufferRatio(String ratio)
	{
		this.labelBufferRatio=ratio;
	}
	
	/**
	 * Gets the label buffer ratio. This parameter affects the
	 * density of labels in a labeled layer. The ratio affects
	 * the distance from labels associated with features based
	 * on the size of feature geometry. For example, a ratio of
	 * 2 means labels that represent geometry less than a square
	 * two times the distance of the diagonal of the bounding 
	 * box are not labeled. Any value a user specifies should 
	 * be a positive real value; increasing the value above 1 
	 * will cause density of labels in a layer to decrease. 
	 * Decreasing this value will cause the density of labels 
	 * in a layer to increase (that is, labels will be added to 
	 * polygon features that match the criteria only if they are 
	 * farther away than the polygon feature's bounding box ).
	 *
	 */
	public String getLabelBufferRatio()
	{
		return(this.labelBufferRatio);
	}					
	
	/**
	 * Sets the label symbol.
	 *
	 */
	public void setSymbol(Object symbol)
	{
		this.symbol = symbol;
	}	
	
	/**
	 * Gets the label symbol.
	 *
	 */
	public Object getSymbol()
	{
		return(this.symbol);
	}
	
	public void setSimpleLabelRenderer(SimpleLabelRenderer simpleLabelRenderer)
	{
		this.simpleLabelRenderer = simpleLabelRenderer;
	}
	
	public SimpleLabelRenderer getSimpleLabelRenderer()
	{
		return(this.simpleLabelRenderer);
	}
	
	/**
	 * Must run before the body is evaluated. Nested tags may reach the renderer through
	 * getSimpleLabelRenderer, and it has to exist by then.
	 */
	public void otherDoStartTagOperations()
	{
		this.simpleLabelRenderer = 
		  new com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer();
	}
														 
	/**
	 * Copies only the attributes that were given. An attribute left out keeps the renderer's own
	 * default rather than being set to null. It then attaches the same renderer instance to every
	 * enclosing tag of the three kinds that is found.
	 */
	public void otherDoEndTagOperations()
	{
		
		// Set label symbol					
		if( getSymbol() != null )
			this.simpleLabelRenderer.setSymbol(getSymbol());

		if( getRotationalAngles() != null)
			this.simpleLabelRenderer.setRotationalAngles(getRotationalAngles());
		
		if( getFeatureWeight() != null)
			this.simpleLabelRenderer.setFeatureWeight(getFeatureWeight());
		
		if( getField() != null)
			this.simpleLabelRenderer.setField(getField());
		
		if( getHowManyLabels() != null)
			this.simpleLabelRenderer.setHowManyLabels(getHowManyLabels());
		
		// The only attribute converted here. The others pass through as strings and are
		// interpreted by the renderer.
		if( getLabelBufferRatio() != null )
			this.simpleLabelRenderer.setLabelBufferRatio(DoubleConversion.stringToDouble(getLabelBufferRatio()));	
		
		if( getLabelWeight() != null )
			this.simpleLabelRenderer.setLabelWeight(getLabelWeight());
		
		if( getLabelPriorities() != null )
			this.simpleLabelRenderer.setLabelPriorities(getLabelPriorities());
		
		if( getLineLabelPosition() != null )
			this.simpleLabelRenderer.setLineLabelPosition(getLineLabelPosition());
		
		// Get its LayerTag object (if one exists)
		LayerTag layer = 
			(LayerTag)TagSupport.findAncestorWithClass(this,LayerTag.class);
		
		// Get its GroupRendererTag object (if one exists)
		GroupRendererTag groupRenderer =
			(GroupRendererTag)TagSupport.findAncestorWithClass(this,GroupRendererTag.class);
		
		// Get its ScaleDependentRendererTag object (if one exists)
		ScaleDependentRendererTag scaleDependentRenderer =
			(ScaleDependentRendererTag)TagSupport.findAncestorWithClass(this,ScaleDependentRendererTag.class);
		
		// The checks are independent, not exclusive. When several of these ancestors are present,
		// each one receives the same object. A group renderer collects it with addRenderer, while
		// the layer and scale-dependent tags replace their renderer with setRenderer.
		if( groupRenderer != null )
			groupRenderer.getRenderer().addRenderer((com.esri.aims.mtier.model.map.layer.renderer.Renderer)getSimpleLabelRenderer());
		
		if( layer != null )
			layer.setRenderer((com.esri.aims.mtier.model.map.layer.renderer.Renderer)getSimpleLabelRenderer());
		
		if( scaleDependentRenderer != null )
			scaleDependentRenderer.setRenderer((com.esri.aims.mtier.model.map.layer.renderer.Renderer)getSimpleLabelRenderer());
	}
	
	/**
	 * EVAL_BODY_INCLUDE lets nested tags, such as a symbol tag, run against the renderer created
	 * just above.
	 */
	public int doStartTag()
		throws JspException
	{
		
		otherDoStartTagOperations();
		
		return(Tag.EVAL_BODY_INCLUDE);
		
	} // end of doStartTag
	
	/**
	 * All copying and attaching happens here, after the body, so values set by nested tags are
	 * already in place.
	 */
	public int doEndTag()
		throws JspException
	{
		
		otherDoEndTagOperations();
		
		return(Tag.EVAL_PAGE);
		
	} // end of doEndTag
	
	/**
	 * Clears every attribute and the renderer so a pooled handler carries nothing over to its next
	 * use.
	 */
	public void release()
	{
		super.release();
		// Client tag properties
		field = null;
		featureWeight = null;
		labelWeight = null;
		labelPriorities = null;
		rotationalAngles = null;
		howManyLabels = null;		   
		lineLabelPosition = null;
		labelBufferRatio = null;		
		// ArcXML Objects
		symbol = null;		
		simpleLabelRenderer = null;
	}
	
}
// end of SimpleLabelRendererTag
