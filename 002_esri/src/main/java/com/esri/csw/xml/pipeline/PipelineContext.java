package com.esri.csw.xml.pipeline;

import com.esri.csw.xml.pipeline.trax.TrAXFilter;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.Transformer;

import org.apache.xalan.transformer.TransformerImpl;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 The PipelineContext contains the Throwable and continuation information during pipeline execution. It
 can be inherited by new pipelines.
 */
public class PipelineContext {

    /**
     * This buffer is shared by every replaceProperties call, so a context is not safe to use from
     * several threads at once.
     */
    private StringBuffer sBuffer = new StringBuffer();
    private Map params = new HashMap();
    private LinkedList continueList = new LinkedList();
    private PipelineManager pipelineManager;
    /**
     * The exception is stored as an ordinary parameter under this key, so
     * setParameter("exception", ...) or a copied context also carries it.
     */
    private static final String EXCEPTION_PROPERTY = "exception";

    /**
     * The prefix name applied to XSLT parameter names.
     */
    public static final String XSLT_PARAM_PREFIX = "";

    /**
     * Leaves pipelineManager null and params as an empty map.
     */
    protected PipelineContext () {
    }

    /**
     * Create a context that inherits the parameters from the supplied context.
     *
     * @param c a valid PipelineContext. If null then the new context has no parameters.
     */
    public PipelineContext (PipelineContext c) {
        if ((null != c) && (null != c.params)) {
            // Only the parameters are copied, including any stored exception; continuations and
            // the pipeline manager are not inherited.
            params = new HashMap(c.params);
        }
        else {
            params = new HashMap();
        }
    }

    /**
     * Create a context that contains only the supplied parameters. (A copy of the supplied set is made.) This can
     * include parameters in a request from a web client as the caller simply wishes to pass the parameter set to the
     * pipeline for peeking.
     *
     * @param m a map of parameter name/value pairs
     */
    public PipelineContext (Map m) {
        if (null != m) {
            // The map is copied shallowly; for a servlet request the values are String arrays.
            params = new HashMap(m);
        }
        else {
            params = new HashMap();
        }
    }

    /**
     * Create a context with no parameters for the supplied pipeline manager.
     *
     * @param pm the pipeline manager that handles the supplied named pipelines
     */
    public PipelineContext (PipelineManager pm) {
        params = new HashMap();
        pipelineManager = pm;
    }

    public PipelineManager getPipelineManager () {
        return pipelineManager;
    }

    public void setPipelineManager (PipelineManager pm) {
        pipelineManager = pm;
    }

    /**
     * Check for the existence of a named parameter.
     *
     * @param name a String containing the parameter name
     */
    public boolean isParameterExists (String name) {
        return params.containsKey(name);
    }

    /**
     * Check whether an exception is set in this context.
     */
    public final boolean hasException () {
        return params.containsKey(EXCEPTION_PROPERTY);
    }

    /**
     * Return the exception set in this context.
     */
    public final Throwable getException () {
        if (hasException()) {
            return (Throwable) params.get(EXCEPTION_PROPERTY);
        }
        return null;
    }

    /**
     * Set the exception for this context. Only the first exception is kept; later calls are ignored.
     *
     * @param t a Throwable that is the exception thrown by a pipeline.
     */
    public final void setException (Throwable t) throws PipelineException {
        if (!hasException()) {
            params.put(EXCEPTION_PROPERTY, t);
        }
    }

    /**
     * Throw an exception in the appropriate way. If an exception is already set then just throw the supplied
     * exception.
     *
     * @param e a Exception to be wrapped and thrown
     */
    public final void throwException (Exception e) throws Throwable {
        // The first exception stays recorded even when a later one is thrown.
        if (!hasException()) {
            params.put(EXCEPTION_PROPERTY, e);
        }
        // SAXExceptions, including PipelineException, are rethrown as they are; other exceptions
        // are wrapped.
        if (e instanceof SAXException) {
            throw e;
        }
        else {
            throw new PipelineException(e);
        }
    }

    /**
     * Adds a continuation action to the end of the continuation list.
     *
     * @param s the name of a continuation declared for the elements being serviced.
     */
    public final void setContinuation (String s) throws PipelineException {
        // Continuations work first in, first out: the first one set is the first one consumed.
        continueList.add(s);
    }

    /**
     * Removes and returns the first continuation.
     */
    public final String consumeContinuation () throws PipelineException {
        if (continueList.isEmpty()) {
            throw new PipelineException("Continuation was not set!");
        }
        return (String) continueList.removeFirst();
    }

    /**
     * Set a parameter on an XSLT transformer. These are sometimes required for the operations to succeed but must
     * be job specific (or user specific for web requests) rather than set in the transformer itself. This may be an
     * object to be used by a handler rather than a String containing a scalar value.
     *
     * @param name the name of the parameter
     */
    public final void setParameter (String name, Object val) {
        params.put(name, val);
    }

    /**
     * Get the value of a parameter. This may be a data object rather than a String containing a scalar value.
     *
     * @param name the name of the parameter to find
     */
    public final Object getParameter (String name) {
        return params.get(name);
    }

    public boolean setTransformerParameters (XMLReader r ) {
        boolean handled = false;

        // The first branch covers the pipeline's own TrAXFilter and casts its transformer to the
        // Xalan implementation.
        if (r instanceof TrAXFilter) {
            handled = true;

            Transformer t = ((TrAXFilter) r).getTransformer();

            ((TransformerImpl) t).clearParameters();

            // All parameters are passed, including the stored exception if there is one, and
            // existing transformer parameters are cleared first.
            for (final String key : (Set<String>) params.keySet()) {
                t.setParameter(XSLT_PARAM_PREFIX + key, params.get(key));
            }
        }
        else if (r.getClass().getName().equals("org.apache.xalan.transformer.TrAXFilter")) {

            handled = true;

            try {
                Class filterClass = null;

                try {
                    filterClass = Class.forName("org.apache.xalan.transformer.TrAXFilter");
                }
                catch (ClassNotFoundException e) {
                }

                // A failed reflective step leaves the parameters partly set or unset, but the
                // method still reports true.
                java.lang.reflect.Method methGetTr = filterClass.getMethod("getTransformer");

                Transformer t = (Transformer) methGetTr.invoke(r);

                t.clearParameters();

                for (final String key : (Set<String>) params.keySet()) {
                    t.setParameter(XSLT_PARAM_PREFIX + key, params.get(key));
                }
            }
            catch (SecurityException ex) {
                // ignore and return true
            }
            catch (NoSuchMethodException ex) {
                // ignore and return true
            }
            catch (InvocationTargetException ex) {
                // ignore and return true
            }
            catch (IllegalArgumentException ex) {
                // ignore and return true
            }
            catch (IllegalAccessException ex) {
                // ignore and return true
            }
        }

        // Support for Saxon (net.sf.saxon.Filter)
        else if (r.getClass().getName().equals("net.sf.saxon.Filter")) {

            handled = true;

            try {
                Class filterClass = null;

                try {
                    filterClass = Class.forName("net.sf.saxon.Filter");
                }
                catch (ClassNotFoundException e) {
                }

                java.lang.reflect.Method methGetTr = filterClass.getMethod("getTransformer");

                Transformer t = (Transformer) methGetTr.invoke(r);

                t.clearParameters();

                for (final String key : (Set<String>) params.keySet()) {
                    t.setParameter(XSLT_PARAM_PREFIX + key, params.get(key));
                }
            }
            catch (SecurityException ex) {
                // ignore and return true
            }
            catch (NoSuchMethodException ex) {
                // ignore and return true
            }
            catch (InvocationTargetException ex) {
                // ignore and return true
            }
            catch (IllegalArgumentException ex) {
                // ignore and return true
            }
            catch (IllegalAccessException ex) {
                // ignore and return true
            }
        }


        // False means the reader is not a known XSLT filter and no parameters were set.
        return handled;
    }

    /**
     * Parse for substitution variables and replace those that can be found in the parameter table.
     *
     * @param in a String to be parsed
     */
    public String replaceProperties (String in) {
        // The shared buffer is cleared, so the returned String is the only copy of this result.
        sBuffer.setLength(0);
        replacePropertiesToBuffer(in, sBuffer);

        return sBuffer.toString();
    }

    /**
     * Parse for substitution variables and replace those that can be found in the parameter table. Substitution will
     * also use the supplied table.
     *
     * @param in a String to be parsed
     * @param t a Hashtable to be searched for names before getting substitutions from the parameter table.
     */
    public String replaceProperties (String in, Hashtable t) {
        sBuffer.setLength(0);
        replacePropertiesToBuffer(in, t, sBuffer);

        return sBuffer.toString();
    }

    /**
     * Parse for substitution variables and replace those that can be found in the parameter table. Substitution will
     * also use the supplied table. The supplied table overrides names in the parameter table.
     *
     * @param sb an StringBuffer to be parsed
     * @param t a Hashtable to be searched for names before getting substitutions from the parameter table.
     */
    public String replaceProperties (StringBuffer sb, Hashtable t) {
        sBuffer.setLength(0);
        replacePropertiesToBuffer(sb.toString(), t, sBuffer);

        return sBuffer.toString();
    }

    public int replacePropertiesToBuffer (String in, StringBuffer buffer) {
        return replacePropertiesToBuffer(in, null, buffer);
    }

    /**
     * Parse for substitution variables and replace those that can be found in the parameter table.
     *
     * @param sb an StringBuffer to be parsed
     * @param buffer a String buffer to contaim the output
     */
    public int replacePropertiesToBuffer (StringBuffer sb, StringBuffer buffer) {
        return replacePropertiesToBuffer(sb.toString(), null, buffer);
    }

    /**
     * Parse for substitution variables and replace those that can be found in the parameter table.
     *
     * @param in a String to be parsed
     * @param t a Hashtable to be searched for names before getting substitutions from the parameter table.
     * @param buffer a String buffer to contain the output
     */
    public int replacePropertiesToBuffer (String in, Hashtable t, StringBuffer buffer) {
        // n counts each resolved name.
        int n = 0;
        Vector pList = new Vector();
        Vector nList = new Vector();

        PipelineContext.parsePropertyString(in, pList, nList);

        Enumeration it = pList.elements();
        Enumeration iName = nList.elements();

        while (it.hasMoreElements()) {
            String nv = (String) it.nextElement();

            if (nv == null) {
                String name = (String) iName.nextElement();

                Object o = null;

                // Names in t take precedence over context parameters.
                if (t != null) {
                    o = t.get(name);
                }

                if (o == null) {
                    o = getParameter(name);
                }

                if (o == null) {
                    System.err.println("Property ${" + name + "} has not been set");
                }
                else {
                    n++;
                }

                // An unresolved name is written back as ${name}; for example "a${x}b" with x unset
                // gives "a${x}b".
                nv = (o != null) ? o.toString() : "${" + name + "}";
            }
            buffer.append(nv);
        }

        return n;
    }

    public static void parsePropertyString (String val, Vector list, Vector name) {
        int prev = 0;
        int pos;

        while ((pos = val.indexOf("$", prev)) >= 0) {
            // Plain text before each '$' is kept; when pos is 0 the empty prefix is skipped.
            if (pos > 0) {
                list.addElement(val.substring(prev, pos));
            }

            // A trailing '$' is written out literally.
            if (pos == (val.length() - 1)) {
                list.addElement("$");

                prev = pos + 1;
            }
            else {
                char c = val.charAt(pos + 1);

                if (c != '{') {
                    // "$$" becomes a single '$'; "$a" is kept as the two characters "$a".
                    if (c == '$') {
                        list.addElement("$");
                        prev = pos + 2;
                    }
                    else {
                        list.addElement(val.substring(pos, pos + 2));
                        prev = pos + 2;
                    }
                }
                else {
                    // The closing brace is searched from the "${" onward; a missing one throws an
                    // unchecked exception that the callers do not catch.
                    int endPos = val.indexOf('}', pos);

                    if (endPos < 0) {
                        throw new RuntimeException("Syntax error in property: " + val);
                    }

                    String propertyName = val.substring(pos + 2, endPos);

                    // The null marks where the next name in the parallel name list goes; for
                    // "x${a}y" the list is "x", null, "y" and the names are "a".
                    list.addElement(null);
                    name.addElement(propertyName);

                    prev = endPos + 1;
                }
            }
        }

        if (prev < val.length()) {
            list.addElement(val.substring(prev));
        }
    }
}
