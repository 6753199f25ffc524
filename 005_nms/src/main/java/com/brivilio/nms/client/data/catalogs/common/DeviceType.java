/*
 * Lists the device types as plain enum constants carrying no extra data.
 */
package com.brivilio.nms.client.data.catalogs.common;

public enum DeviceType {
    ac3k, ac1400, Sigma, sigmae6, sigmae14, na, ac6k,sigmat6,sigmat14, sgc1, ac9k, sgve, sg9500A, sgce;
}
