/*
 * Adds default limit parameters to network-element license attributes under the second schema,
 * which has nine entries with each attribute type listed once. Both constructors store the license
 * and then call addDefaultValues. For each attribute the license already holds, that method adds
 * the paired limit parameter with its default value, but only when no parameter of that type is
 * present.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;

import java.io.Serializable;
import java.util.Collection;

public class LicenseAdapterNeSchema2 extends LicenseAdapter implements Serializable {

    LicenseAdapterNeSchema2(LicenseDTO lic) {
        license = lic;
        addDefaultValues();
    }

    LicenseAdapterNeSchema2(LicenseDTO lic, Integer deviceId) {
        license = lic;
        this.deviceId = deviceId;
        addDefaultValues();
    }

    /**
     * Index i here pairs with index i of defNELimitParTypes and defNEValues. For example, neAPUSub
     * gets Status = STATUS_ENABLE and neWebSafeUpdateSub gets Status = STATUS_DISABLE, while the
     * other seven entries get ZERO.
     */
    EnforcerAttrTypes[] defNEAttrTypes = new EnforcerAttrTypes[]{
            EnforcerAttrTypes.neTrafficProcessing, EnforcerAttrTypes.neRealTimeReporting,

            // NCS
            EnforcerAttrTypes.neAPUSub,

            // TSF
            EnforcerAttrTypes.neTrafficSteering,
            // SYS
            EnforcerAttrTypes.neAtnmsSys,
            // WEBSAFE
            EnforcerAttrTypes.neWebSafeEnf, EnforcerAttrTypes.neWebSafeUpdateSub,
            // NBAD
            EnforcerAttrTypes.neSpNbadSensor, EnforcerAttrTypes.neSpNbadMitigation};

    LimitParamTypes[] defNELimitParTypes = new LimitParamTypes[]{LimitParamTypes.Bandwidth, LimitParamTypes.Bandwidth,

            // NCS
            LimitParamTypes.Status,

            // TSF
            LimitParamTypes.SteeringBandwidth,
            // SYS
            LimitParamTypes.Bandwidth,
            // WEBSAFE
            LimitParamTypes.Bandwidth, LimitParamTypes.Status,
            // NBAD
            LimitParamTypes.Bandwidth, LimitParamTypes.Bandwidth};
    Long[] defNEValues = new Long[]{ZERO, ZERO,

            // NCS
            STATUS_ENABLE,

            // TSF
            ZERO,
            // SYS
            ZERO,
            // WEBSAFE
            ZERO, STATUS_DISABLE,
            // NBAD
            ZERO, ZERO};

    @Override
    protected void addDefaultValues() {
        // Same shared-index guard as the first schema: it returns only when both length
        // comparisons differ.
        if ((defNEAttrTypes.length != defNELimitParTypes.length) && (defNELimitParTypes.length != defNEValues.length)) {
            return;
        }
        license.getHeader().getDeviceType();
        // Unlike the first schema, no entry is filtered by device type here, so every listed
        // attribute present in the license is considered.
        for (int i = 0; i < defNEAttrTypes.length; i++) {
            Integer typeId = defNEAttrTypes[i].getTypeId();
            Integer limitTypeId = defNELimitParTypes[i].getTypeId();
            LicenseAttrDTO attr = getAttribute(typeId);
            LicenseParamDTO par = null;
            if (attr != null) {
                boolean isDefined = false;
                Collection prms = attr.getParams();
                // Finding any param of the same type leaves the attribute unchanged, so existing
                // values are never overwritten.
                for (Object obj : prms) {
                    if (((LicenseParamDTO) obj).getType().equals(limitTypeId)) {
                        isDefined = true;
                        break;
                    }
                }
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
