/*
 * Serializable holder for one device's id, catalogs last-change request value and status; all
 * three are nullable Integers read and written through plain accessors with no checks.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class DeviceVarsUpdateDTO implements Serializable
{
    private Integer deviceId;
    private Integer catalogsLastChangeRequest;
    private Integer deviceStatus;

    public Integer getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId)
    {
        this.deviceId = deviceId;
    }

    public Integer getCatalogsLastChangeRequest()
    {
        return catalogsLastChangeRequest;
    }

    public void setCatalogsLastChangeRequest(Integer catalogsLastChangeRequest)
    {
        this.catalogsLastChangeRequest = catalogsLastChangeRequest;
    }

    public Integer getDeviceStatus()
    {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus)
    {
        this.deviceStatus = deviceStatus;
    }


    @Override
    public String toString()
    {
        // Yields, for example, "{deviceId=7 catalogsLastChangeRequest=null deviceStatus=3 }".
        // Unset fields print as "null" through string concatenation, and every pair, including the
        // last, ends with a space.
        StringBuffer str = new StringBuffer( "{");
        str.append("deviceId=" + getDeviceId() + " ");
        str.append("catalogsLastChangeRequest=" + getCatalogsLastChangeRequest() + " ");
        str.append("deviceStatus=" + getDeviceStatus() + " ");
        str.append('}');
        return str.toString();
    }
}
