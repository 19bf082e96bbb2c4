/*
 * Changes state by element local name: on a start or end of a mapped element it returns what the
 * matching Rule's start or end gives, and it stays in this state for every other element.
 * Namespaces are ignored in the lookup.
 */
package com.esri.csw.util.xml.state;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RuleFilterState extends FilterDecorator {
    /**
     * Keyed by localName alone; adding a rule under a name already present replaces the earlier
     * rule.
     */
    private Map ruleMap = new HashMap();
	/**
	 * @param state
	 */
	public RuleFilterState(FilterState state) {
		super(state);
	}
	/**
	 * @param localName
	 * @param rule
	 */
	public void addRule(String localName, Rule rule) {
	    this.ruleMap.put(localName, rule);
	    // Each rule is linked back to this state when it is added.
	    rule.setState(this);
	}

	public SAXFilterState startElement(final String uri, 
            						   final String localName,
						               final String qName,
						               final Attributes attributes)
	throws SAXException {
	    if (this.ruleMap.containsKey(localName)) {
	        return ((Rule)this.ruleMap.get(localName)).start();
	    }
	    
	    return this;
	}
	
	public SAXFilterState endElement(final String uri, 
            final String localName,
	        final String qName)
	throws SAXException {
	    if (this.ruleMap.containsKey(localName)) {
	        return ((Rule)this.ruleMap.get(localName)).end();
	    }
	    
	    return this;
	}	
}
