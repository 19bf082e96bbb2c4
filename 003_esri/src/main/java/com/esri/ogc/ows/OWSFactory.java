package com.esri.ogc.ows;

import com.esri.ogc.ows.impl.OWSOperationImpl;
import com.esri.ogc.ows.impl.OWSParamValueImpl;
import com.esri.ogc.ows.impl.OWSParameterImpl;
import com.esri.ogc.ows.impl.OWSTypeNameImpl;
import com.esri.ogc.util.NsLookup;

import java.util.StringTokenizer;

/**
 * Single factory for the OWS model objects; a system property can pick a subclass to use in its
 * place.
 */
public class OWSFactory {

    private static OWSFactory impl = null;

    static {
        //Look for a system property specifying a subclass of this factory.
        final String prop = "com.esri.ogc.ows.OWSFactory";
        final String className = System.getProperty(prop);
        if (null != className) {
            try {
                // Any failure here, including a class that is not an OWSFactory, becomes a
                // RuntimeException during class initialization, so the class cannot be used
                // afterwards.
                impl = (OWSFactory)Class.forName(className).newInstance();
            } catch (Throwable t) {
                throw new RuntimeException(t.getMessage());
            }
        } else {
            impl = new OWSFactory();
        }
    }

    /**
     * The constructor is private, so only a nested class could subclass this; loading a class
     * named by the property depends on that.
     */
    private OWSFactory() {

    }

    /**
     * Method getInstance.
     * @return OWSFactory
     */
    public static OWSFactory getInstance() {

        return impl;
    }

    // OWSOperation factory methods

    /**
     * Method createOperation.
     * @param name
     * @param getUrl
     * @param postUrl
     * @param value
     * @return OWSOperation
     */
    public OWSOperation createOperation(String name, String getUrl, String postUrl, OWSParameter[] value) {

        return new OWSOperationImpl(name, getUrl, postUrl, value);
    }

    /**
     * Method createOperation.
     * @param name
     * @param value
     * @return OWSOperation
     */
    public OWSOperation createOperation(String name, OWSParameter[] value) {

        return new OWSOperationImpl(name, value);
    }

    // OWSParameter factory methods

    /**
     * Method createParameter.
     * @param name
     * @param value
     * @return OWSParameter
     */
    public OWSParameter createParameter(String name, OWSParamValue[] value) {

        return new OWSParameterImpl(name, value);
    }

    // OWSParamValue factory methods

    /**
     * Method createParamValue.
     * @param value
     * @return OWSParamValue
     */
    public OWSParamValue createParamValue(String value) {

        return new OWSParamValueImpl(value);
    }

    /**
     * Method createParamValue.
     * @param typeName
     * @return OWSParamValue
     */
    public OWSParamValue createParamValue(OWSTypeName typeName) {

        return new OWSParamValueImpl(typeName);
    }

    // OWSTypeName factory methods

    /**
     * Method createTypeNameURI.
     * @param typeName
     * @return OWSTypeName
     */
    public OWSTypeName createTypeNameURI(String typeName) {

        // Marks the name as URI-form, unlike createTypeNameString.
        final OWSTypeNameImpl impl = new OWSTypeNameImpl(typeName);
        impl.setURI(true);
        return impl;
    }

    /**
     * Method createTypeNameString.
     * @param typeName
     * @return OWSTypeName
     */
    public OWSTypeName createTypeNameString(String typeName) {

        return new OWSTypeNameImpl(typeName);
    }

    /**
     * Method createTypeName.
     * @param namespace
     * @param name
     * @return OWSTypeName
     */
    public OWSTypeName createTypeName(String namespace, String name) {

        return new OWSTypeNameImpl(namespace, name);
    }

    /**
     * Method createTypeName.
     * @param namespace
     * @param name
     * @param variableBinding
     * @return OWSTypeName
     */
    public OWSTypeName createTypeName(String namespace, 
                                      String name, 
                                      String variableBinding) {

        final OWSTypeNameImpl impl = new OWSTypeNameImpl(namespace, name);
        // Wraps the single binding in a one-element array.
        impl.setVariableBindings(new String[] { variableBinding });
        return impl;
    }

    /**
     * Method createTypeName.
     * @param namespace
     * @param name
     * @param variableBindings
     * @return OWSTypeName
     */
    public OWSTypeName createTypeName(String namespace, 
                                      String name, 
                                      String[] variableBindings) {

        final OWSTypeNameImpl impl = new OWSTypeNameImpl(namespace, name);
        impl.setVariableBindings(variableBindings);
        return impl;
    }

    /**
     * Create a OWSTypeName resolving the namespace using nslUU.
     * @param nslUU
     * @param typeNameWithVariableBindings
     * @return OWSTypeName, or null when the prefix of the specified name cannot be resolved
     * @throws IllegalArgumentException
     */
    public OWSTypeName createTypeName(NsLookup nslUU, String typeNameWithVariableBindings) 
        throws IllegalArgumentException {

        // A space after index 1 sends the whole string, unparsed, to the single-string
        // constructor.
        if (1 < typeNameWithVariableBindings.indexOf(' ')) {
            return new OWSTypeNameImpl(typeNameWithVariableBindings);
        } else {
            String[] resolved = null;
            final int lastColon = typeNameWithVariableBindings.lastIndexOf(':');
            final int fColon = typeNameWithVariableBindings.indexOf(':');
            // More than one colon means no single prefix can be split off, so the whole string
            // becomes the name with a null namespace.
            if (lastColon != fColon) { return new OWSTypeNameImpl(null, typeNameWithVariableBindings); }
            String[] vb = new String[0];
            int eq = typeNameWithVariableBindings.indexOf('=');
            int stringSegmentEnd_nameWithoutBindings = typeNameWithVariableBindings.length();
            // An '=' at index 0 is ignored and kept in the name; from index 1 on, the text after
            // it is split on commas into bindings, so "t=a,b" gives name "t" and bindings [a, b].
            if (1 <= eq) {
                stringSegmentEnd_nameWithoutBindings = eq;
                final String bindingExpression = typeNameWithVariableBindings.substring(eq + 1);
                final StringTokenizer bindingTokenizer = new StringTokenizer(bindingExpression, ",");
                final int count = bindingTokenizer.countTokens();
                if (0 == count) {
                    // An '=' with nothing but commas or nothing after it gives no tokens and is
                    // rejected.
                    throw new RuntimeException("found to variable names after '=' symbol.");
                }
                vb = new String[count];
                for (int i = 0; i < count; i++) {
                    vb[i] = bindingTokenizer.nextToken();
                }
            }
            OWSTypeNameImpl typeName = null;
            // A leading colon (index 0) does not count as a prefix and goes to the
            // default-namespace branch with the colon kept.
            if (1 <= fColon) {//see if a prefix is bound to a namespace
                resolved = nslUU.processName(
                                             typeNameWithVariableBindings.substring(0,
                                                                                       stringSegmentEnd_nameWithoutBindings),
                                             false //not an attribute
                                             );
                // An unbound prefix gives null, not an exception, as the javadoc states.
                if (null == resolved) { return null; }
                typeName = new OWSTypeNameImpl(resolved[0], resolved[1]);
                typeName.setVariableBindings(vb);
            } else { //do the best we can without prefix to help
                // The default namespace, or "" if there is none.
                final String defaultNS = nslUU.getUri("");
                typeName = new OWSTypeNameImpl(
                                               (null == defaultNS ? "" : defaultNS),
                                               typeNameWithVariableBindings.substring(0,
                                                                                          stringSegmentEnd_nameWithoutBindings));
                typeName.setVariableBindings(vb);
            }

            return typeName;
        }
    }
}
