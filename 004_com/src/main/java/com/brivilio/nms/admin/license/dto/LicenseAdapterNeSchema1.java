/*
 * Fills in default limit parameters for a network-element license when its attributes lack them.
 * Three parallel arrays, read by a shared index, give each entry an attribute type, a limit
 * parameter type and a default value. Both constructors store the license and then run
 * addDefaultValues, so defaults are applied once, at construction. Attributes absent from the
 * license are never created, and parameters already present are never replaced.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.license.utils.DeviceNames;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;

import java.io.Serializable;
import java.util.Collection;

public class LicenseAdapterNeSchema1 extends LicenseAdapter implements Serializable {

    LicenseAdapterNeSchema1(LicenseDTO lic) {
        license = lic;
        addDefaultValues();
    }

    /**
     * Field initializers for the default arrays run before this body, so the arrays are already
     * filled when addDefaultValues reads them.
     */
    LicenseAdapterNeSchema1(LicenseDTO lic, Integer deviceId) {
        license = lic;
        this.deviceId = deviceId;
        addDefaultValues();
    }

    /**
     * TrafficSteering appears three times so that one attribute receives three separate defaults:
     * Status = STATUS_DISABLE, Bandwidth = ZERO and NumOfSubscrs = ZERO.
     */
    EnforcerAttrTypes[] defNEAttrTypes = new EnforcerAttrTypes[]{
            // eni premium
            EnforcerAttrTypes.QoS, EnforcerAttrTypes.RealTimeReporting, EnforcerAttrTypes.LongTermReporting,
            EnforcerAttrTypes.NoOfVCs, EnforcerAttrTypes.NoOfPipes, EnforcerAttrTypes.NoOfLines, EnforcerAttrTypes.APU,

            // websafe
            EnforcerAttrTypes.WebSafeUpdateSubscription,
            // td
            EnforcerAttrTypes.TrafficSteering, EnforcerAttrTypes.TrafficSteering, EnforcerAttrTypes.TrafficSteering,
            // nbad
            EnforcerAttrTypes.SPMitigation, EnforcerAttrTypes.MediaSwiftCacheOut, EnforcerAttrTypes.SPEmbeddedSensor,
            // policy center
            EnforcerAttrTypes.MobileReports, EnforcerAttrTypes.StatisticsExport,

            // packet based feeds
            EnforcerAttrTypes.Tethering, EnforcerAttrTypes.HttpCdrs,

            // kernel record add on
            EnforcerAttrTypes.AS, EnforcerAttrTypes.HHE, EnforcerAttrTypes.VDR, EnforcerAttrTypes.ChatRecords};

    // Entries are matched by position with defNEAttrTypes.
    LimitParamTypes[] defNELimitParTypes = new LimitParamTypes[]{
            LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.Status, LimitParamTypes.NumOfActiveElems,
            LimitParamTypes.NumOfActiveElems, LimitParamTypes.NumOfActiveElems, LimitParamTypes.Status,
            LimitParamTypes.Status, LimitParamTypes.Status,
            LimitParamTypes.Bandwidth, LimitParamTypes.NumOfSubscrs, LimitParamTypes.NumOfSGCC,
            LimitParamTypes.Bandwidth, LimitParamTypes.NumOfSGCC, LimitParamTypes.NumOfSGCC,
            LimitParamTypes.NumOfSGCC, LimitParamTypes.NumOfSGCC,
            LimitParamTypes.NumOfSGCC, LimitParamTypes.NumOfSGCC,
            LimitParamTypes.NumOfSGCC, LimitParamTypes.NumOfSGCC, LimitParamTypes.NumOfSGCC};

    // Entries are matched by position with defNEAttrTypes.
    Long[] defNEValues = new Long[]{
            STATUS_DISABLE, STATUS_DISABLE, STATUS_ENABLE, UNLIMIT_NUMBERS, UNLIMIT_NUMBERS, UNLIMIT_NUMBERS, STATUS_DISABLE,
            STATUS_DISABLE, STATUS_DISABLE,
            ZERO, ZERO, ZERO,
            ZERO, ZERO, ZERO,
            ZERO, ZERO,
            ZERO, ZERO,
            ZERO, ZERO, ZERO};

    @Override
    protected void addDefaultValues() {
        // The three arrays are walked with one index, so they must stay the same length; this
        // early return is taken only when both length comparisons differ.
        if ((defNEAttrTypes.length != defNELimitParTypes.length) && (defNELimitParTypes.length != defNEValues.length)) {
            return;
        }
        String deviceType = license.getHeader().getDeviceType();
        for (int i = 0; i < defNEAttrTypes.length; i++) {
            Integer typeId = defNEAttrTypes[i].getTypeId();
            // Entries for WebSafeEnforcement, WebSafeUpdateSubscription or MediaSwiftCacheOut are
            // skipped unless the header's device type equals the SGSigma name. For example, on any
            // other device type the WebSafeUpdateSubscription Status default at index 7 is not
            // added.
            if (((typeId.intValue() == EnforcerAttrTypes.WebSafeEnforcement.getTypeId().intValue()) || (typeId.intValue() == EnforcerAttrTypes.WebSafeUpdateSubscription.getTypeId().intValue()) || (typeId.intValue() == EnforcerAttrTypes.MediaSwiftCacheOut.getTypeId().intValue()))
                    && !DeviceNames.SGSigma.name().equals(deviceType))
                continue;

            Integer limitTypeId = defNELimitParTypes[i].getTypeId();
            LicenseAttrDTO attr = getAttribute(typeId);
            LicenseParamDTO par = null;
            // A null attribute means the license does not carry that feature, so nothing is added
            // for it.
            if (attr != null) {
                boolean isDefined = false;
                Collection prms = attr.getParams();
                // Each param is cast to LicenseParamDTO. A match on type means the license already
                // sets this limit, and its value is kept.
                for (Object obj : prms) {
                    if (((LicenseParamDTO) obj).getType().equals(limitTypeId)) {
                        isDefined = true;
                        break;
                    }
                }
                // Only missing limit types get a default. For example, an existing
                // LongTermReporting attribute with no Status param gets Status = STATUS_ENABLE.
                if (!isDefined) {
                    par = new LicenseParamDTO();
                    par.setType(limitTypeId);
                    par.setValue(defNEValues[i]);
                    attr.addParam(par);
                }
            }
        }
    }

}
