package com.brivilio.nms.websafe.ejb;
public class WebSafeUserEntity implements java.io.Serializable {
}
