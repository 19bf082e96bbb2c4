package com.esri.ogc.filter;

import static org.junit.Assert.assertTrue;

import com.esri.ogc.filter.model.FunctionNode;

import org.junit.Test;

/**
 * The operators and functions a service declares, as the filter validator checks a filter
 * against them.
 */
public class FilterCapabilitiesTest {

    @Test
    public void supportsAFunctionAddedAsOne() {
        FilterCapabilities capabilities = new FilterCapabilities();
        capabilities.addFunction(new FunctionNode("http://www.opengis.net/ogc", "sin"));
        FunctionNode sin = new FunctionNode("http://www.opengis.net/ogc", "sin");
        assertTrue(capabilities.isSupported(sin));
        FilterValidator validator = new FilterValidator();
        validator.setCapabilities(capabilities);
        // throws FilterRuntimeException for an unsupported operation
        sin.acceptVisitor(validator);
    }
}
