/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.brivilio.nms.configuration.device.dto;

public class DeviceNetDTOConstants {
}
