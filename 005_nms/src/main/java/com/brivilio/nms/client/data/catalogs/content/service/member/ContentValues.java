/*
 * Pairs one application-type content with the array of its values. Both are required and stored
 * without copying.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public final class ContentValues {

  private final AppTypeContent content;
  private final ContentValue[] values;

  public ContentValues(AppTypeContent content, ContentValue[] values) {
    if (content == null) {
      throw new NullPointerException("content");
    }
    if (values == null) {
      throw new NullPointerException("values");
    }
    this.content = content;
    this.values = values;
  }

  public AppTypeContent getContent() {
    return content;
  }

  public ContentValue[] getValues() {
    return values;
  }

  /**
   * Gives only the content's key name, so the values array does not appear in the text.
   */
  public String toString() {
    return getContent().getKeyName();
  }


}
