/*
 * Ordered list of the user groups given to a service; toString joins their names with commas, or
 * gives "*" when the list is empty.
 */
package com.esri.cat;

import java.util.Vector;

public class GroupSet implements java.io.Serializable
{
  private Vector groups = new Vector();

  public void addGroup(Group g)
  {
    groups.addElement(g);
  }

  public int size()
  {
    return groups.size();
  }

  /**
   * The group names joined with commas, or "*" for none.
   */
  public String toString()
  {
    // addGroup does not check for duplicates, so a group added twice is listed twice, e.g. "a,a".
    if (groups.isEmpty()) return "*";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < groups.size(); i++)
    {
      if (i > 0) sb.append(',');
      sb.append(((Group)groups.elementAt(i)).getName());
    }
    return sb.toString();
  }
}
