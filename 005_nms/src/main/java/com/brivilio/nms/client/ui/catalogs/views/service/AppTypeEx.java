package com.brivilio.nms.client.ui.catalogs.views.service;

/**
 * consists of additional keyID's information
 */
class AppTypeEx {
  /**
   *  icon identifier
   */
  private String iconIdentifier;

  /**
   * key id
   */
  private int id;

  /**
   * constructor
   */
  public AppTypeEx(int id, String iconIdentifier) {
    // Plain holder of an application type key id and its icon identifier, as read from the image
    // properties file.
    this.iconIdentifier = iconIdentifier;

    this.id = id;
  }

  /**
   * @return key icon identifier
   */
  public String getIconIdentifier() {
    return iconIdentifier;
  }

  /**
   * @return key id
   */
  public int getId() {
    return id;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("iconIdentifier=");
    buffer.append(iconIdentifier);
    buffer.append(',');
    buffer.append("id=");
    buffer.append(id);
    return buffer.toString();
  }
}
