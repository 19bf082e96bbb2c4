/*
 * Empty marker interface that IURITerm extends to tag URI terms as functors.
 */
package com.esri.ogc.filter.translator.model;

public interface IFunctor {
}
