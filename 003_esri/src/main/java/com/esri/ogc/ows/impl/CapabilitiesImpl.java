/*
 * Holds a service's capability description in memory: sets of accepted versions, output formats,
 * type names, schema languages, output schemas, element set names, constraint languages and
 * service names, plus the registered operations, a title, an abstract and the name of a root
 * operation. Setup code fills these through the add and set methods, and request handling then
 * asks the isValid and accept methods whether incoming values appear in those sets. Service names
 * and formats are lower-cased both when stored and when looked up, so their checks ignore case,
 * while versions and the other sets are matched exactly. The array getters return new arrays, but
 * getVersionsList and getFormatsList return the sets themselves.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSTypeName;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class CapabilitiesImpl implements Capabilities
{
    /**
     * This zero-length array only fixes the element type for toArray, which then allocates an
     * array of the set's size.
     */
    private static final OWSTypeName[] TYPE_NAME_ARRAY = new OWSTypeName[0];

    private final Set acceptVersionsSet;
    private final Set acceptFormatsSet;
    private final Set typeNameSet;
    private final Set schemaLanguageSet;
    private final Set outputSchemaSet;
    private final Set elementSetNameSet;
    private final Set constraintLanguageSet;
    /**
     * Holds service names in lower case, since addService lowers them on entry and isValidService
     * lowers before lookup.
     */
    private final Set serviceSet;

    private String title;
    private String strAbstract;

    /**
     * getRootOperation matches registered operations against this name. Until setRootOperationName
     * is called it is null, and String.equals(null) is false for every named operation, so
     * getRootOperation returns null.
     */
    private String rootOperationName = null;

    /**
     * A null or empty name is rejected before the lookup. Any other name is lowered first, so
     * "CSW" matches a stored "csw".
     */
    public boolean isValidService (String service)
    {
        if (null == service || 0 == service.length())
            return false;
        else if (false == serviceSet.contains(service.toLowerCase()))
            return false;

        return true;
    }
    /**
     * Unlike services and formats, versions are compared exactly, so case matters and "1.0" does
     * not match a stored "1.0.0".
     */
    public boolean isValidVersion (String version)
    {
        if (null == version || 0 == version.length())
            return false;
        else if (false == acceptVersionsSet.contains(version))
            return false;

        return true;
    }

    /**
     * Accepted when at least one entry is a known version. The loop never stops early, an empty
     * array yields false, and the array itself must be non-null.
     */
    public boolean isValidVersions (final String[] versions)
    {
        final boolean isAccepted;
        boolean version = false;

        for (int i = 0; i < versions.length; i++)
        {
            if (acceptVersionsSet.contains(versions[i]))
                version = true;
        }

        if (false == version)
            isAccepted = false;
        else
            isAccepted = true;

        return isAccepted;
    }

    /**
     * Formats are stored lower-cased, and entries here are lowered before lookup, so "XML" matches a
     * stored "xml".
     */
    public final boolean isValidOutputFormats (final String[] outputFormats)
    {
        final boolean isAccepted;
        boolean outputFormat = false;

        for (int i = 0; i < outputFormats.length; i++)
        {
            if (null != outputFormats[i] && acceptFormatsSet.contains(outputFormats[i].toLowerCase()))
                outputFormat = true;
        }

        if (false == outputFormat)
            isAccepted = false;
        else
            isAccepted = true;

        return isAccepted;
    }

    /**
     * Duplicates are judged by the operations' own equals and hashCode.
     */
    private final Set operationSet = new HashSet();
    
    public CapabilitiesImpl ()
    {
        acceptVersionsSet = new HashSet();
        acceptFormatsSet = new HashSet();
        typeNameSet = new HashSet();
        schemaLanguageSet = new HashSet();
        outputSchemaSet = new HashSet();
        elementSetNameSet = new HashSet();
        constraintLanguageSet = new HashSet();
        serviceSet = new HashSet();
    }

    /**
     * The array order is the HashSet's iteration order, which is unspecified.
     */
    public OWSOperation[] getOperations ()
    {
        return (OWSOperation[])operationSet.toArray(new OWSOperation[0]);
    }

    /**
     * Linear search by exact, case-sensitive name, returning null when nothing matches. If two
     * operations share a name, which one is returned depends on hash order.
     */
    public OWSOperation getOperation (final String name)
    {
        for (final Iterator it = operationSet.iterator(); it.hasNext();)
        {
            final OWSOperation operation = (OWSOperation)it.next();
            if (operation.getName().equals(name))
                return operation;
        }
        return null;
    }

    /**
     * Throws IllegalStateException rather than silently ignoring a repeat, so each operation is
     * registered once.
     */
    public void addOperation (final OWSOperation operation)
    {
        if (operationSet.contains(operation))
            throw new IllegalStateException("Capabilities already contains operation: " + operation);
        operationSet.add(operation);
    }

    /**
     * Splits on commas only. StringTokenizer drops empty tokens and nothing is trimmed, so
     * "1.0.0,,2.0.2" adds two versions while "1.0.0, 2.0.2" stores " 2.0.2" with its space.
     */
    public void addVersions (final String versions)
    {
        String version = null;

        for (final StringTokenizer st = new StringTokenizer(versions, ","); st.hasMoreTokens();)
        {
            version = st.nextToken();
            acceptVersionsSet.add(version);
        }
    }

    /**
     * Splits like addVersions but lowers each token, so "text/XML,application/json" stores
     * "text/xml" and "application/json".
     */
    public void addFormats (final String formats)
    {
        String format = null;

        for (final StringTokenizer st = new StringTokenizer(formats, ","); st.hasMoreTokens();)
        {
            format = st.nextToken();
            acceptFormatsSet.add(format.toLowerCase());
        }
    }

    /**
     * Applies the same test as isValidVersions: true if any entry is a stored version, false for
     * an empty array.
     */
    public boolean acceptVersions (final String[] versions)
    {
        final boolean isAccepted;
        boolean version = false;

        for (int i = 0; i < versions.length; i++)
        {
            if (acceptVersionsSet.contains(versions[i]))
                version = true;
        }

        if (false == version)
            isAccepted = false;
        else
            isAccepted = true;

        return isAccepted;
    }

    /**
     * Entries are lowered before lookup, like isValidOutputFormat.
     */
    public boolean acceptFormats (final String[] formats)
    {
        final boolean isAccepted;
        boolean format = false;

        for (int i = 0; i < formats.length; i++)
        {
            if (null != formats[i] && acceptFormatsSet.contains(formats[i].toLowerCase()))
                format = true;
        }

        if (false == format)
            isAccepted = false;
        else
            isAccepted = true;

        return isAccepted;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
    public void setAbstract(String strAbstract)
    {
        this.strAbstract = strAbstract;
    }
    public void addOutputSchema(OWSTypeName schema)
    {
        outputSchemaSet.add(schema);
    }
    public void addElementSetName(String name)
    {
        elementSetNameSet.add(name);
    }

    /**
     * The name is lowered to match isValidService, and a null name throws NullPointerException.
     */
    public void addService(String name)
    {
        serviceSet.add(name.toLowerCase());
    }

    public void addSchema(String urn)
    {
        schemaLanguageSet.add(urn);
    }
    public void addTypeName(OWSTypeName name)
    {
        typeNameSet.add(name);
    }
    public void addConstraintLanguage(String language)
    {
        constraintLanguageSet.add(language);
    }
    public void addVersion(String version)
    {
        acceptVersionsSet.add(version);
    }
    public void removeVersion(String version)
    {
        acceptVersionsSet.remove(version);
    }
    /**
     * The format is lowered so that the format checks, which lower their input, can find it.
     */
    public void addFormat(String format)
    {
        acceptFormatsSet.add(format.toLowerCase());
    }
    /**
     * Removal is lower-cased, so a mixed-case argument removes the stored lower-case entry.
     */
    public void removeFormat(String format)
    {
        acceptFormatsSet.remove(null == format ? null : format.toLowerCase());
    }
    /**
     * The set itself is returned, so callers see later additions and can change the accepted
     * versions through it.
     */
    public Collection getVersionsList()
    {
        return acceptVersionsSet;
    }
    public Collection getFormatsList()
    {
        return acceptFormatsSet;
    }
    
    public boolean acceptTypeName(OWSTypeName typeName)
    {
        return typeNameSet.contains(typeName);
    }
    
    /**
     * A null or empty format counts as valid here, so an absent format passes. Any other value
     * must be in the lowered format set.
     */
    public final boolean isValidOutputFormat (final String outputFormat)
    {
        final boolean isValid;
        if (null == outputFormat || "".equals(outputFormat))
            isValid = true;
        else
            isValid = acceptFormatsSet.contains(outputFormat.toLowerCase());
        return isValid;
    }
    
    public String getTitle()
    {
        return title;
    }
    public String getAbstract()
    {
        return strAbstract;
    }

    public final String[] getVersions ()
    {
        return (String[])acceptVersionsSet.toArray(STRING_ARRAY);
    }
    public final String[] getFormats ()
    {
        return (String[])acceptFormatsSet.toArray(STRING_ARRAY);
    }
    public final OWSTypeName[] getTypeNames ()
    {
        return (OWSTypeName[])typeNameSet.toArray(TYPE_NAME_ARRAY);
    }
    public final String[] getSchemaLanguages ()
    {
        return (String[])schemaLanguageSet.toArray(STRING_ARRAY);
    }
    public final OWSTypeName[] getOutputSchemas ()
    {
        return (OWSTypeName[])outputSchemaSet.toArray(TYPE_NAME_ARRAY);
    }
    public String[] getElementSetNames ()
    {
        return (String[])elementSetNameSet.toArray(STRING_ARRAY);
    }
    
    public String[] getConstraintLanguages ()
    {
        return (String[])constraintLanguageSet.toArray(STRING_ARRAY);
    }

    public String[] getServiceNames ()
    {
        return (String[])serviceSet.toArray(STRING_ARRAY);
    }
    
    /**
     * The lookup runs on every call, so the root name may be set before or after its operation is
     * added.
     */
    public OWSOperation getRootOperation ()
    {
        for (final Iterator it = operationSet.iterator(); it.hasNext();)
        {
            final OWSOperation operation = (OWSOperation)it.next();
            if (operation.getName().equals(this.rootOperationName))
                return operation;
        }
        return null;
    }
    
    public void setRootOperationName (final String aRootOperationName)
    {
        this.rootOperationName = aRootOperationName;
    }
    
    public String getRootOperationName ()
    {
        return this.rootOperationName;
    }

    /**
     * Serves the String getters as TYPE_NAME_ARRAY serves the type-name getters. Being static, it
     * is initialised before any instance exists.
     */
    private static final String[] STRING_ARRAY = new String[0];
}
