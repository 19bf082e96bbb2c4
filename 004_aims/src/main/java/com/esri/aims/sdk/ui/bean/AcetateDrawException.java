package com.esri.aims.sdk.ui.bean;

/**
 * The draw-exception exception.
 *
 */
final class AcetateDrawException extends RuntimeException
{
    /** The layer being drawn. */
    private final AcetateLayer layer;

    /**
     * Constructs an instance.
     * @param theLayer the layer whose draw failed.
     */
    AcetateDrawException(AcetateLayer theLayer) {
        // No message or cause is recorded; only the layer whose draw failed.
        layer = theLayer;
    }
}
