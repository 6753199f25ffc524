package com.brivilio.nms.configuration.remotenx.ejb;
public class RemoteNxEntity implements java.io.Serializable {
}
