/*
 * Declares a single release operation for a held lock.
 */
package com.esri.aims.sdk.data.feat;

public interface Lock {
public void release();
}
