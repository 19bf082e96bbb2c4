/*
 * Builds OWS operation, parameter, parameter value and type name objects backed by the impl
 * classes, through one shared instance chosen when the class loads. Most methods are thin
 * wrappers. createTypeName(NamespaceSupport, String) holds the real logic: it parses a raw name
 * that may carry a prefix, a URI form or '=' variable bindings, and resolves the prefix against
 * the given namespace context.
 */
package com.esri.ogc.ows;

import com.esri.ogc.ows.impl.OWSOperationImpl;
import com.esri.ogc.ows.impl.OWSParamValueImpl;
import com.esri.ogc.ows.impl.OWSParameterImpl;
import com.esri.ogc.ows.impl.OWSTypeNameImpl;

import java.util.StringTokenizer;

import org.xml.sax.helpers.NamespaceSupport;

public class OWSFactory {

    private static OWSFactory impl = null;

    static {
        // When the system property com.esri.ogc.ows.OWSFactory names a class, that class is
        // instantiated reflectively and cast to OWSFactory; any failure is rethrown as a
        // RuntimeException with only the message, which aborts class initialisation.
        String className = System.getProperty("com.esri.ogc.ows.OWSFactory");
        if (null != className) {
            try {
                impl = (OWSFactory) Class.forName(className).newInstance();
            } catch (Throwable t) {
                throw new RuntimeException(t.getMessage());
            }
        } else {
            impl = new OWSFactory();
        }
    }

    private OWSFactory() {
    }

    public static OWSFactory getInstance() {
        return impl;
    }

    public OWSOperation createOperation(String name, String paramName, String paramValue, OWSParameter[] params) {
        return new OWSOperationImpl(name, paramName, paramValue, params);
    }

    public OWSOperation createOperation(String name, OWSParameter[] params) {
        return new OWSOperationImpl(name, params);
    }

    public OWSParameter createParameter(String name, OWSParamValue[] values) {
        return new OWSParameterImpl(name, values);
    }

    public OWSParamValue createParamValue(String value) {
        return new OWSParamValueImpl(value);
    }

    public OWSParamValue createParamValue(OWSTypeName typeName) {
        return new OWSParamValueImpl(typeName);
    }

    public OWSTypeName createTypeNameURI(String uri) {
        OWSTypeNameImpl typeName = new OWSTypeNameImpl(uri);
        // Marked as a URI explicitly, even when the string starts with neither http: nor urn:.
        typeName.setURI(true);
        return typeName;
    }
    public OWSTypeName createTypeNameString(String rawName) {
        // Namespace stays null and the URI flag stays false for this single-argument form.
        return new OWSTypeNameImpl(rawName);
    }

    public OWSTypeName createTypeName(String namespace, String name) {
        return new OWSTypeNameImpl(namespace, name);
    }

    public OWSTypeName createTypeName(String namespace, String name, String variable) {
        OWSTypeNameImpl impl = new OWSTypeNameImpl(namespace, name);
        String[] vars = {variable};
        impl.setVariableBindings(vars);
        return impl;
    }

    public OWSTypeName createTypeName(String namespace, String name, String[] vars) {
        OWSTypeNameImpl impl = new OWSTypeNameImpl(namespace, name);
        impl.setVariableBindings(vars);
        return impl;
    }

    public OWSTypeName createTypeName(NamespaceSupport nsSupport, String rawName) throws IllegalArgumentException {
        // A space beyond the second character keeps the whole string as one unparsed name; a space
        // at index 0 or 1 does not take this path.
        if (1 < rawName.indexOf(' ')) {
            return new OWSTypeNameImpl(rawName);
        }
        String namespace = null;
        int lastColonIndex = rawName.lastIndexOf(':');
        int colonIndex = rawName.indexOf(':');
        // Two or more colons, as in urn:ogc:def, keep the name whole with no namespace; the
        // two-argument constructor then flags it as a URI if it starts with http: or urn:.
        if (lastColonIndex != colonIndex) {
            return new OWSTypeNameImpl(null, rawName);
        }

        String[] variableNames = new String[0];

        int bindIndex = rawName.indexOf('=');
        int endOfNSName = rawName.length();
        // An '=' at index 0 is not a binding. For csw:Record=a,b the names are a and b and the
        // qualified part ends at index 10; csw:Record= yields no tokens and throws.
        if (bindIndex >= 1) {
            endOfNSName = bindIndex;
            String vars = rawName.substring(bindIndex + 1);
            StringTokenizer st = new StringTokenizer(vars, ",");
            int cnt = st.countTokens();
            if (0 == cnt) {
                throw new RuntimeException("found to variable names after '=' symbol.");
            }
            variableNames = new String[cnt];
            for (int i = 0; i < cnt; ++i) {
                variableNames[i] = st.nextToken();
            }
        }
        OWSTypeNameImpl tn;
        if (colonIndex >= 1) {
            String[] parsedName=new String[3];
            // NamespaceSupport.processName returns null when the prefix is not declared; on
            // success parsedName[0] is the namespace URI and parsedName[1] the local name.
            if (null == nsSupport.processName(rawName.substring(0, endOfNSName),
                    parsedName,
                    false)) {
                char ch = rawName.substring(colonIndex + 1, endOfNSName).charAt(0);
                // With an undeclared prefix, a local part starting like a Java identifier, as in
                // xx:Record, returns null; otherwise the raw string is kept whole.
                if (Character.isJavaIdentifierStart(ch)) {
                    return null;
                } else {
                    // namespace prefix is likely invalid, look for the full
                    // canonical name to match.
                    return new OWSTypeNameImpl(null, rawName);
                }
            }
            tn = new OWSTypeNameImpl(parsedName[0],parsedName[1]);
            tn.setVariableBindings(variableNames);
        } else {
            namespace = nsSupport.getURI("");
            String localName = rawName.substring(0, endOfNSName);
            tn = new OWSTypeNameImpl((null == namespace ? "" : namespace), localName);
            tn.setVariableBindings(variableNames);
        }

        return tn;
    }
}
