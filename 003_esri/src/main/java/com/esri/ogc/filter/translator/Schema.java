package com.esri.ogc.filter.translator;

/**
 * The list of external (scheme based) namespace URIs for runtime state.
 */
public interface Schema {

    /** @see the xmlns attribute */
    String SCHEMA_NS = "http://www.esri.com/metadata/translator/schema/";

    /** the (also external) scheme for encoded variables */
    String VAR_NS = "http://www.esri.com/metadata/translator/var/";

    /** A list of internal scheme literal values */
    String SCHEMA_CONTROL = "http://www.esri.com/metadata/translator/ctrl/";

    /** also a special scheme, "any" can be used to wildcard */
    String ANY_NS = "http://www.esri.com/metadata/translator/any/";

    /** the namespace for use with the translator assert element */
    String READER_NS = "http://www.esri.com/metadata/translator/reader/";

}
