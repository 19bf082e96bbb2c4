/*
 * Builds temporary facts that pair each type name of the current request with each of its variable
 * bindings. The request comes from the inherited messageHelper and must be a GetRecordsRequest for
 * the cast to succeed. Each pair becomes a structure of a qualified-name term for the type and a
 * filter variable term for the binding.
 */
package com.esri.csw.ebrim;

import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.request.FilterPipelineFilter;
import com.esri.ogc.filter.arcxml.PredicateConverter;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.FactCollection;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.ows.OWSTypeName;

/**
 * This class implements the abstract method that adds TypeName variable bindings to the facts
 * collection of the Filter objects contained in the CSWRequest object.
 */
public class EbRimFilterPipelineFilter
    extends FilterPipelineFilter
{
    public static final TermFactory tf = TermFactory.newInstance ();

    protected FactCollection getTempFacts ()
    {
        FactCollection tempFacts = new DefaultModel.Assert ();
        OWSTypeName[] typeNames = ((GetRecordsRequest) messageHelper.getCSWRequest ())
            .getTypeNames ();
        if (0 < typeNames.length)
            for (int i = 0; i < typeNames.length; i++) {
                String[] varBin = typeNames[i].getVariableBindings ();
                if (0 < varBin.length)
                    for (int j = 0; j < varBin.length; j++)
                    {
                        // The type-name term is built again for every binding, and a type name
                        // with no bindings adds no fact.
                        IQNameTerm typeNameTerm =
                            tf.getNamedItem (typeNames[i].getNamespace (),
                                             typeNames[i].getName ());
                        IQNameTerm filterVariableTerm =
                            PredicateConverter.
                            createFilterVariableTerm (varBin[j]);
                        tempFacts.addExpression (tf.
                            getStruct (typeNameTerm, filterVariableTerm));
                    }
            }

        // Returns null rather than an empty collection when there are no type names or none has
        // bindings, so callers must check for null.
        return tempFacts.isEmpty () ? null : tempFacts;
    }
}
