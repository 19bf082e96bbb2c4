/*
 * Groups image datasets under MapDataset without adding any members.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.MapDataset;

public interface ImageClass
extends MapDataset {
}
