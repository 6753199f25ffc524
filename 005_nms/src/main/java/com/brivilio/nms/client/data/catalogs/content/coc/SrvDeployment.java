/*
 * Lists the three server deployment modes, each pairing a display label with an integer code from
 * CocServerEntity. getEnumValueByInt turns a stored code back into a constant.
 * getEditableDeployments picks the modes a device may be set to, based on its device type and, for
 * two types, a capability check on the device. toString returns the label, so the constants can be
 * shown as they are.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

public enum SrvDeployment
{
    Internal("Internal",CocServerEntity.COC_SERVER_DEPLOYMENT_INTERNAL),
    ExternalSwitchced("External Switched",CocServerEntity.COC_SERVER_DEPLOYMENT_EXTERNAL_SWITCHED),
    ExternalDirect("External Direct",CocServerEntity.COC_SERVER_DEPLOYMENT_EXTERNAL);

    private final String label;
    private final int value;

    SrvDeployment(String sLabel,int value)
    {
        label = sLabel;
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Does a linear search over values(), where Integer.equals compares against each autoboxed
     * code. A null code or a code that matches nothing returns null rather than throwing.
     */
    public static SrvDeployment getEnumValueByInt(Integer value)
    {
        if (value == null)
        {
            return null;
        }
        for (SrvDeployment cur : SrvDeployment.values())
        {
            if (value.equals(cur.getValue()))
            {
                return cur;
            }
        }
        return null;
    }

    public boolean isInternal()
    {
        return this.equals(Internal);
    }

    /**
     * Builds a new array on each call, so callers may change it. dt must be non-null. d is
     * dereferenced only when dt is sigmae6 or sigmat6, so it may be null for other types. For
     * example, sigmat6 without sigmaServerDeploymentSupport fails every branch and gets the
     * default.
     */
    public static SrvDeployment[] getEditableDeployments(DeviceType dt,Device d)
    {
        if(dt.equals(DeviceType.ac1400)||
           dt.equals(DeviceType.ac3k))
            return new SrvDeployment[]{ExternalSwitchced,ExternalDirect};
        else if(dt.equals(DeviceType.sigmae14) ||
                (dt.equals(DeviceType.sigmae6) && d.isCapabilitySupported(Property.oneGigaBladeSupport)))
            return new SrvDeployment[]{Internal,ExternalSwitchced,ExternalDirect};
        else if(dt.equals(DeviceType.ac6k)||
                dt.equals(DeviceType.ac9k)||
                dt.equals(DeviceType.sgve))
            return new SrvDeployment[]{ExternalSwitchced,ExternalDirect};
        else if(dt.equals(DeviceType.sg9500A))
            return new SrvDeployment[]{ExternalDirect};
        else if(dt.equals(DeviceType.sigmat14) ||
                dt.equals(DeviceType.sgc1) ||
                (dt.equals(DeviceType.sigmat6) && d.isCapabilitySupported(Property.sigmaServerDeploymentSupport)))
            return new SrvDeployment[]{Internal,ExternalSwitchced,ExternalDirect};
        // Default for any type not named above, including sigmae6 or sigmat6 that lack the checked
        // capability: Internal and External Switched, without External Direct.
        return new SrvDeployment[]{Internal,ExternalSwitchced};
    }
}
