/*
 * Carries a validation failure through the pipeline as a PipelineException, optionally holding the
 * ParseErrors that caused it. Only the ParseErrors constructor sets errors; every other
 * constructor leaves it null, so callers of getParseErrors must handle null.
 */
package com.esri.csw.xml.pipeline;

import com.esri.csw.xml.ParseErrors;

import org.xml.sax.XMLFilter;

public class ValidationException extends PipelineException
{
    private final ParseErrors errors;

    public ValidationException( ParseErrors errors )
    {
        super( errors );
        this.errors = errors;
    }

    public ValidationException( Exception cause )
    {
        super( cause );
        this.errors = null;
    }

    public ValidationException( Exception cause, XMLFilter producer )
    {
        super( cause );
        // Records the filter that raised the failure through setErrorFilter, as the other
        // constructors that take a producer also do.
        setErrorFilter( producer );
        this.errors = null;
    }

    public ValidationException( String message )
    {
        super( message );
        this.errors = null;
    }

    public ValidationException( String message, Exception cause )
    {
        super( message, cause );
        this.errors = null;
    }

    public ValidationException( String message, XMLFilter producer )
    {
        super( message );
        setErrorFilter( producer );
        this.errors = null;
    }

    public ValidationException( String message, Exception cause, XMLFilter producer )
    {
        super( message, cause );
        setErrorFilter( producer );
        this.errors = null;
    }

    public ParseErrors getParseErrors()
    {
        return this.errors;
    }
}
