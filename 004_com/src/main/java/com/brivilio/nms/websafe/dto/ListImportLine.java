/*
 * Serializable holder pairing one raw import line with whether it belongs to the blacklist or the
 * whitelist; both fields are package-visible and start null.
 */
package com.brivilio.nms.websafe.dto;

import java.io.Serializable;

public class ListImportLine implements Serializable {

  String importLineStr;
  OperatorSource type;
  
  public String getImportLineStr() {
    return importLineStr;
  }

  public void setImportLineStr(String importLine) {
    this.importLineStr = importLine;
  }

  public OperatorSource getType() {
    return type;
  }

  public void setType(OperatorSource type) {
    this.type = type;
  }
}
