/*
 * Wraps one DMConfig under the JSON key CommonConfig for Gson; the field is package-private and
 * the class declares no serialVersionUID.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMConfigDTO implements Serializable {

  @SerializedName("CommonConfig")
  DMConfig dmCommonConfig;

  public DMConfig getDmCommonConfig() {
    return dmCommonConfig;
  }

  public void setDmCommonConfig(DMConfig dmCommonConfig) {
    this.dmCommonConfig = dmCommonConfig;
  }

}
