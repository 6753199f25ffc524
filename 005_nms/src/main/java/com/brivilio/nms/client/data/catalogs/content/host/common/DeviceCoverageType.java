/*
 * Offers exactly two instances, GLOBAL and LIMITED, told apart by identity, since the private
 * constructor allows no others.
 */
package com.brivilio.nms.client.data.catalogs.content.host.common;

public final class DeviceCoverageType  {

    public static final DeviceCoverageType GLOBAL   = new DeviceCoverageType();
    public static final DeviceCoverageType LIMITED  = new DeviceCoverageType();

    private DeviceCoverageType() {

    }

}
