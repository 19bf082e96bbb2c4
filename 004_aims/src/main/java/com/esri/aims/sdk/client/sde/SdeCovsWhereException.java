/*
 * Wraps the given text in a resource-formatted message keyed SdeCovsWhereException, as an
 * IOException.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class SdeCovsWhereException extends IOException {
    public SdeCovsWhereException(String s) {
        super(Resource.formatMessage1("SdeCovsWhereException", s));
    }
}
