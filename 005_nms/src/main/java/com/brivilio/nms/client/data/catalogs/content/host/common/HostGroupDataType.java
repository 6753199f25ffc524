/*
 * Gives both host group classes a shared way to read their group type code.
 */
package com.brivilio.nms.client.data.catalogs.content.host.common;

public interface HostGroupDataType  {

    int getGroupType();
}
