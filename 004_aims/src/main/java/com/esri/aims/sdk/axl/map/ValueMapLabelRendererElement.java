package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.util.LinkedList;

public class ValueMapLabelRendererElement extends RendererElement
{
	public static final String TagName = "VALUEMAPLABELRENDERER";
	
	public ValueMapLabelRendererElement()
	{
	}
			
	/* 
		ARCX attribute: "linelabelposition" 
		Values: A string displaying the available linear label position options.
		Descriptions: Defines the linear label position, and where along a line
	  	or curve labels can be placed.
		Ex:  PlaceAbove,End,PlaceLeft 
	*/
	public int getLineLabelPosition()
	{
		String str = getAttribute("linelabelposition");
		if(Util.isEmptyAttribute(str))
		{
			return 0x129;
		}
		
		int position = 0;
		if(str.compareToIgnoreCase("placeabove") == 0)
		{
			position |= 0x1;
		}
		if(str.compareToIgnoreCase("placebelow") == 0)
		{
			position |= 0x2;
		}
		if(str.compareToIgnoreCase("placeontop") == 0)
		{
			position |= 0x4;
		}
		if(str.compareToIgnoreCase("placeleft") == 0)
		{
			position |= 0x8;
		}
		if(str.compareToIgnoreCase("placeright") == 0)
		{
			position |= 0x10;
		}
		if(str.compareToIgnoreCase("placeinline") == 0)
		{
			position |= 0x20;
		}
		if(str.compareToIgnoreCase("placeatstart") == 0)
		{
			position |= 0x40;
		}
		if(str.compareToIgnoreCase("placeatend") == 0)
		{
			position |= 0x80;
		}
		if(str.compareToIgnoreCase("placeparallel") == 0)
		{
			position |= 0x100;
		}
		if(str.compareToIgnoreCase("placeperpendicular") == 0)
		{
			position |= 0x200;
		}
		if(str.compareToIgnoreCase("placehorizontal") == 0)
		{
			position |= 0x400;
		}
		if(str.compareToIgnoreCase("placeabovebelow") == 0)
		{
			position |= 0x3;
		}
		if(str.compareToIgnoreCase("placeleftright") == 0)
		{
			position |= 0x18;
		}
		if(str.compareToIgnoreCase("placeateitherend") == 0)
		{
			position |= 0xC0;
		}
		if(str.compareToIgnoreCase("placeontophorizontal") == 0)
		{
			position |= 0x404;
		}
		
		return position;
	}
	
	/**
	 * Only the listed values, some of them combined bits, are written. Any other value leaves the
	 * existing attribute unchanged and does not remove it.
	 */
	public void setLineLabelPosition(int position)
	{
		switch(position)
		{
			default:
				break;
			case 0:		// placenone
				setAttribute("linelabelposition","placenone");
				break;
			case 1:		// placeUpper
				setAttribute("linelabelposition","placeabove");
				break;
			case 2:		// placeLower
				setAttribute("linelabelposition","placebelow");
				break;
			case 3:		// placeUpper|placeLower
				setAttribute("linelabelposition","placeabovebelow");
				break;
			case 4:		// placeCenter
				setAttribute("linelabelposition","placeontop");
				break;
			case 8:		// placeLeft
				setAttribute("linelabelposition","placeleft");
				break;
			case 16:	// placeRight
				setAttribute("linelabelposition","placeright");
				break;
			case 24:	// placeLeft|placeRight
				setAttribute("linelabelposition","placeleftright");
				break;
			case 32:	// placeInline
				setAttribute("linelabelposition","placeinline");
				break;
			case 64:	// placeStart
				setAttribute("linelabelposition","placeatstart");
				break;
			case 128:	// placeEnd
				setAttribute("linelabelposition","placeatend");
				break;
			case 192:	// placeStart|placeEnd
				setAttribute("linelabelposition","placeateitherend");
				break;
			case 256:	// placeParallel
				setAttribute("linelabelposition","placeparallel");
				break;
			case 512:	// placePerpendicular
				setAttribute("linelabelposition","placeperpendicular");
				break;
			case 1024:	// placeHorizontal
				setAttribute("linelabelposition","placehorizontal");
				break;
			case 1028:	// placeCenter|placeHorizontal
				setAttribute("linelabelposition","placeontophorizontal");
				break;
		}
	}
	
	/* 
		ARCX attribute: "rotationalangles" 
		Values: A string displaying the list of the rotational angles to check
		Descriptions: Defines the additional rotational angles that the label
			positions should be rotated to check for collisions. Any angle can be
			placed in these additional options
		Ex:  rotationalangles="0,90,180,270,0,90,180,270"
	*/
	public String getRotationalAngles()
	{
		String s = getAttribute("rotationalangles");
		if(Util.isEmptyAttribute(s))
		{
			return "0,0,0,0,0,0,0,0";
		}
		return s;
	}
	
	/**
	 * The default angle string is written only to overwrite a stored one. A null s throws a
	 * NullPointerException.
	 */
	public void setRotationalAngles(String s)
	{
		if(s.compareToIgnoreCase("0,0,0,0,0,0,0,0") != 0 || !Util.isEmptyAttribute(getAttribute("rotationalangles")))
			setAttribute("rotationalangles",s);
	}
	
	/* 
		ARCX attribute: "labelpriorities" 
		Values: (integer:1=highest and 5=lowest),(integer),(integer),(integer),
		(integer),(integer),(integer),(integer)
	  Descriptions:If more than one rotational label angle can fit, this setting
	  defines the preference for the next placement.  If the first position is
	  filled, lesser preference is determined by the next number.
	  Ex:  labelpriorities="4,5,3,2,4,5,1,5"
	*/
	public String getLabelPriorities()
	{
		String s = getAttribute("labelpriorities");
		if(Util.isEmptyAttribute(s))
		{
			return "2,2,1,4,5,3,2,4";
		}
		return s;
	}
	
	/**
	 * As with the angles, a value equal to the default priorities is written only to overwrite a
	 * stored one.
	 */
	public void setLabelPriorities(String s)
	{
		if(s.compareToIgnoreCase("2,2,1,4,5,3,2,4") != 0 || !Util.isEmptyAttribute(getAttribute("labelpriorities")))
			setAttribute("labelpriorities",s);
	}

	/* 
		ARCX attribute: "howmanylabels" 
		Values: One_label_per_feature, One_label_per_shape, One_label_per_part
		Descriptions: This defines how often the label should be placed along the
			feature
		Ex:  howmanylabels="One_label_per_part"
	*/
	public int getHowManyLabels()
	{
		String s = getAttribute("howmanylabels");
		if(Util.isEmptyAttribute(s))
		{
			return 1;//One_label_per_feature
		}
		if(s.compareToIgnoreCase("one_label_per_shape") == 0)
		{
			return 2;
		}
		if(s.compareToIgnoreCase("one_label_per_part") == 0)
		{
			return 3;
		}
		return 1;//One_label_per_feature
	}
	
	/**
	 * 0 and 1 both mean one label per feature, what the getter returns when the attribute is
	 * missing, and are written only to overwrite a stored value.
	 */
	public void setHowManyLabels(int enumHowManyLabels)
	{
		switch(enumHowManyLabels)
		{
			default:
				break;
			case 0:
			case 1: // One_label_per_feature
				if(!Util.isEmptyAttribute(getAttribute("howmanylabels")))
					setAttribute("howmanylabels","one_label_per_name");
				break;
			case 2: // One_label_per_shape
				setAttribute("howmanylabels","one_label_per_shape");
				break;
			case 3: // One_label_per_part
				setAttribute("howmanylabels","one_label_per_part");
				break;
		}
	}

	/* 
		ARCX attribute: "labelbufferratio" 
		Values: A set number that the label should be repeated over the lineal length.
		Descriptions: This defines how close to the lineal end points that the last 
			label will be placed on a line. It is done as a percentage on the line length
		Ex:  labelbufferratio="0.05"
	*/
	public double getLabelBufferRatio()
	{
		// Missing or unparsable text gives 0.0, and the setter writes 0.0 only over a stored ratio,
		// so zero round-trips as an absent attribute or as 0.
		String str = getAttribute("labelbufferratio");
		if(Util.isEmptyAttribute(str))
		{
			return 0.0;
		}
		double d = 0.0;
		try
		{
			d = Util.stringToDouble(str,0.0);
		}
		catch(Exception x)
		{
		}
		return d;
	}
	
	public void setLabelBufferRatio(double d)
	{
		if(d != 0.0 || !Util.isEmptyAttribute(getAttribute("labelbufferratio")))
		{
			setAttribute("labelbufferratio",Util.doubleToString(d));
		}
	}

	/* 
		ARCX attribute: "labelweight" 
		Values: Enumerated high_weight,med_weight.none
		Descriptions: Defines the weight of the label.  Higher weights will have preference
			for sharing of label placement spaces. 
		Ex:  labelweight="high_weight"
	*/
	public int getLabelWeight()
	{
		String s = getAttribute("labelweight");
		if(Util.isEmptyAttribute(s))
		{
			return 0;
		}
		if(s.compareToIgnoreCase("high_weight") == 0)
		{
			return 2;
		}
		if(s.compareToIgnoreCase("med_weight") == 0)
		{
			return 1;
		}
		return 0;
	}
	
	/**
	 * 0 is written only to overwrite an earlier value, since a missing attribute already reads
	 * back as 0.
	 */
	public void setLabelWeight(int enumLabelWeight)
	{
		switch(enumLabelWeight)
		{
			default:
				break;
			case 0:	// none
				if(!Util.isEmptyAttribute(getAttribute("labelweight")))
					setAttribute("labelweight","no_weight");
				break;
			case 1: // med_weight
				setAttribute("labelweight","med_weight");
				break;
			case 2: // high_weight
				setAttribute("labelweight","high_weight");
				break;
		}
	}

	/* 
		ARCX attribute: "featureweight" 
		Values: Enumerated high_weight,med_weight.none
		Descriptions: Higher weights can mean the label is more import for name placement.
		Ex:  featureweight="high_weight"
	*/
	public int getFeatureWeight()
	{
		String s = getAttribute("featureweight");
		if(Util.isEmptyAttribute(s))
		{
			return 0;
		}
		if(s.compareToIgnoreCase("high_weight") == 0)
		{
			return 2;
		}
		if(s.compareToIgnoreCase("med_weight") == 0)
		{
			return 1;
		}
		return 0;
	}
	
	public void setFeatureWeight(int enumFeatureWeight)
	{
		switch(enumFeatureWeight)
		{
			default:
				break;
			case 0:	// none
				if(!Util.isEmptyAttribute(getAttribute("featureweight")))
					setAttribute("featureweight","no_weight");
				break;
			case 1: // med_weight
				setAttribute("featureweight","med_weight");
				break;
			case 2: // high_weight
				setAttribute("featureweight","high_weight");
				break;
		}
	}
	
  	/**
  	 * Children are picked by Java type, not by tag, so only nodes built as ValueMapElement are
  	 * returned.
  	 */
  	public ValueMapElement[] getValueMap()
  	{
	   	ElementNode[] childNodes = Util.getChildNodes(this);
	   	LinkedList list = new LinkedList();
	   	int count = 0;
	   	for(int i = 0; i < childNodes.length; i++)
	   	{
	   		if(childNodes[i] instanceof ValueMapElement)
	   		{
	   			++count;
	   			list.add(childNodes[i]);
	   		}
	   	}
	   	
	   	ValueMapElement[] valMap = new ValueMapElement[count];
	   	list.toArray(valMap);
	   	return valMap;
  	}
  	
	public OtherElement getOther()
  	{
		// Matches by tag suffix, so any child tag ending in "OTHER" is returned. A matching node
		// that is not an OtherElement causes a ClassCastException.
		return (OtherElement)Util.getFirstChildNodeByTagNameSuffix(this,"OTHER");
	}
	
  	public void setOther(OtherElement other)
  	{
  		Util.replaceChild(this,other,getOther());
  	}

	public RangeElement[] getRanges()
	{
		// Each "RANGE" child is cast, so the document must have built these nodes as RangeElement.
		ElementNode[] array = Util.getChildNodesByTagName(this,"RANGE");
		RangeElement[] ranges = new RangeElement[array.length];
		for(int i = 0; i < ranges.length; i++)
		{
			ranges[i] = (RangeElement)array[i];
		}
	    return ranges;
    }
	
    public void addRange(RangeElement range)
    {
		Util.appendChild(this,range);
    }
    
	public ExactElement[] getExacts()
	{
		ElementNode[] array = Util.getChildNodesByTagName(this,"EXACT");
		ExactElement[] exacts = new ExactElement[array.length];
		for(int i = 0; i < exacts.length; i++)
		{
			exacts[i] = (ExactElement)array[i];
		}
	    return exacts;
    }
	
    public void addExact(ExactElement exact)
    {
		Util.appendChild(this,exact);
    }

    
    public String getLabelFields()
    {
    	return getAttribute("labelfield");
    }
    
    public void setLabelFields(String lfields)
    {
    	setAttribute("labelfield",lfields);
    }

	public String getLookUpField()
	{
		return getAttribute("lookupfield");
	}
	
	public void setLookUpField(String val)
	{
		setAttribute("lookupfield",val);
	}
}
