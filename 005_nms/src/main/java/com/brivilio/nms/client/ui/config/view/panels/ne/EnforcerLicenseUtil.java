package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyUtils;

public class EnforcerLicenseUtil
{
    public static final int BOTH_ENABLED=0;
    public static final int BOTH_DISABLED=-1;
    public static final int FIRST_ENABLED_SECOND_DISABLED=1;
    public static final int FIRST_DISABLED_SECOND_ENABLED=2;


    /**
     * This method compares a specific attribute in two licenses with respect to a specified device. <br>
     * It determines if either the attribute is set in both licenses, set in
     * only one license but not set in the other, or not set at all
     * 
     * @param device -
     *            the specific device in the client DB to compare the two licenses in relationship to 
     * @param attrType - the type of attribute/function that the two licenses will be compared according to
     * @param firstEncodedLicenseStr - first of two licenses to compare
     * @param secondEncodedLicenseStr - second of two licenses to compare
     * @return int indication from comparison: whether both license, only one, or neither set this attribute 
     * @throws Exception
     */
    static public int compareNeLicencesForAttrType(Device device, EnforcerAttrTypes attrType, String firstEncodedLicenseStr, String secondEncodedLicenseStr)
    throws Exception
    {
        // Null device or attribute type fails fast with a checked Exception. A null first license
        // is passed through to TopologyUtils unchecked.
        if (null == device)
        {
            throw new Exception("cannot compare licenses for device; device is null");
        }

        if (null == attrType)
        {
            throw new Exception("cannot compare licenses for device; enforcerAttrtype is null");
        }

        boolean firstIsActive = TopologyUtils.isNeLicenseAttrActiveInDevice(device, attrType, firstEncodedLicenseStr);
        boolean secondIsActive = false;
        
        // A null or empty second license counts as disabled. Comparing against "none" therefore
        // yields BOTH_DISABLED or FIRST_ENABLED_SECOND_DISABLED.
        if ( secondEncodedLicenseStr != null && !secondEncodedLicenseStr.isEmpty())
        {
            secondIsActive = TopologyUtils.isNeLicenseAttrActiveInDevice(device, attrType, secondEncodedLicenseStr);
        }
        else
        {
            // treat it as not set since there is no actual second license to compare to
            secondIsActive = false;
        }

        int retVal;

        // Results: both active gives 0, neither gives -1, first only gives 1, second only gives 2.
        if (firstIsActive && secondIsActive)
        {
            retVal = BOTH_ENABLED; 
        }
        else if (!firstIsActive && !secondIsActive)
        {
            retVal = BOTH_DISABLED; 
        }
        else if (firstIsActive)
        {
            retVal = FIRST_ENABLED_SECOND_DISABLED; 
        }
        else
        {
            retVal = FIRST_DISABLED_SECOND_ENABLED; 
        }
        
        return retVal;
    }
}
