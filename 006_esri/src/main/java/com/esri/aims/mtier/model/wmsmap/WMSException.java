/*
 * Checked exception that carries only a message text.
 */
package com.esri.aims.mtier.model.wmsmap;

import java.io.Serializable;

public class WMSException extends Exception
implements Serializable{
  public WMSException(String msg){
    super( msg );
  }
}
