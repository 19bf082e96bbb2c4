/*
 * Candidate contract: score rates another context, and the parser keeps the highest-scoring one.
 */
package com.esri.csw.servlet.config.render;

public interface ChooserContext {

    boolean hasChildren();

    int score(ChooserContext renderer);
    
}
