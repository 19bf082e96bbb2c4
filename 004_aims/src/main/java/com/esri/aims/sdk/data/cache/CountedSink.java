/*
 * Declares a sink that accepts data items, counts partial results and can be closed.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Data;

interface CountedSink {

    void close();

    void addData(Data paramData);

    void incrementPartialCounter();
}
