/*
 * Wraps a single DMCatalogs under the JSON key Catalogs for Gson; the field is package-private, so
 * code in the same package can set it directly.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMCatalogsDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("Catalogs")
  DMCatalogs catalogs;

  public DMCatalogs getCatalogs() {
    return catalogs;
  }

  public void setCatalogs(DMCatalogs catalogs) {
    this.catalogs = catalogs;
  }

}
