package com.brivilio.nms.configuration.management.datamediation.ejb;
public class DmOutputFieldFormatVersionEntity implements java.io.Serializable {
}
