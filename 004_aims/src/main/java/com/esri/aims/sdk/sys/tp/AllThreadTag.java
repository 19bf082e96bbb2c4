package com.esri.aims.sdk.sys.tp;

/**
 *
 * Tag type for the package-visible constructors of AllThreadTableModel
 *    and ThreadListRefresher.
 */

class AllThreadTag extends Object {
}
