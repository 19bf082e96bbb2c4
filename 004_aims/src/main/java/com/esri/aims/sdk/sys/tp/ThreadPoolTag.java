package com.esri.aims.sdk.sys.tp;

/**
 * Tag type for the package-visible constructor of ThreadPoolTableModel.
 */

class ThreadPoolTag extends Object {
}
