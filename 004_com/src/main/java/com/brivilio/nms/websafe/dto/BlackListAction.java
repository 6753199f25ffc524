/*
 * Blacklist actions; getByName maps null, or any name that is not an exact case-sensitive constant
 * name, to Unknown.
 */
package com.brivilio.nms.websafe.dto;

public enum BlackListAction {
  Monitor,
  Block,
  Redirect,
  Respond,
  Unknown;
  
  public static BlackListAction getByName(String name){
    if (name == null) {
      return Unknown;
    }
    try{
      return  Enum.valueOf(BlackListAction.class, name);
    } catch(IllegalArgumentException ex) {
      return Unknown;
    } 
  }
}
