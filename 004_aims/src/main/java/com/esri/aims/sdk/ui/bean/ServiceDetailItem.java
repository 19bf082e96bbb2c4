/*
 * Wraps a ServiceDetail so list and combo views show the service's name as the item text.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.client.aims.ServiceDetail;

final class ServiceDetailItem{

  ServiceDetail detail;

  public String toString() {
    return this.detail.getName();
  }

  ServiceDetailItem(ServiceDetail detail){
    this.detail = detail;
  }
}
