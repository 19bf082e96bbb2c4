/*
 * Empty class, used as a parameter type of an ArcViewResultParser constructor.
 */
package com.esri.aims.sdk.client.av;

class ArcViewPlaceholder
{
}
