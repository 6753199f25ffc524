/*
 * Lists the four charging types shown in the client, each pairing a localized label with the id of
 * the server-side ServicePlanAddOnChargingTypeEnum constant of the same name. Static helpers
 * convert in both directions between the two enums by constant name and look a constant up by id.
 * toString gives the label, so anything that prints a constant shows the localized text.
 */
package com.brivilio.nms.client.ui.catalogs.views.predefRule;

import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnChargingTypeEnum;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum ChargingTypeEnum {
    NONE(Msgi18n.getString("Catalog.ServicePlanAddOn.CHARGING_TYPE.NONE"),
            ServicePlanAddOnChargingTypeEnum.NONE.getId()),
    OCS(Msgi18n.getString("Catalog.ServicePlanAddOn.CHARGING_TYPE.OCS"),
            ServicePlanAddOnChargingTypeEnum.OCS.getId()),
    OFCS(Msgi18n.getString("Catalog.ServicePlanAddOn.CHARGING_TYPE.OFCS"),
            ServicePlanAddOnChargingTypeEnum.OFCS.getId()),
    OCS_OFCS(Msgi18n.getString("Catalog.ServicePlanAddOn.CHARGING_TYPE.OCS_OFCS"),
            ServicePlanAddOnChargingTypeEnum.OCS_OFCS.getId());

    private final String label;
    private final Integer id;

    ChargingTypeEnum(String sLabel, Integer id) {
        label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Maps each constant to the server constant of the same name; a null argument makes the switch
     * throw NullPointerException.
     */
    public static ServicePlanAddOnChargingTypeEnum convertToSrvEnum(ChargingTypeEnum en) {
        switch (en) {
            case NONE:
                return ServicePlanAddOnChargingTypeEnum.NONE;
            case OCS:
                return ServicePlanAddOnChargingTypeEnum.OCS;
            case OFCS:
                return ServicePlanAddOnChargingTypeEnum.OFCS;
            case OCS_OFCS:
                return ServicePlanAddOnChargingTypeEnum.OCS_OFCS;
            default:
                return null;
        }
    }

    public static ChargingTypeEnum convertToClientChargingTypeEnum(ServicePlanAddOnChargingTypeEnum en) {
        switch (en) {
            case NONE:
                return ChargingTypeEnum.NONE;
            case OCS:
                return ChargingTypeEnum.OCS;
            case OFCS:
                return ChargingTypeEnum.OFCS;
            case OCS_OFCS:
                return ChargingTypeEnum.OCS_OFCS;
            default:
                return null;
        }
    }


    /**
     * Converts to the server enum first and lets it supply the id.
     */
    public static int getChargingTypeIdByEnum(ChargingTypeEnum en) {
        ServicePlanAddOnChargingTypeEnum srvEn;
        srvEn = ChargingTypeEnum.convertToSrvEnum(en);
        return ServicePlanAddOnChargingTypeEnum.getChargingTypeIdByEnum(srvEn);
    }


    /**
     * Ids are read from the constants, so this follows the server enum's values. The Integer
     * argument is unboxed in each comparison, so null throws NullPointerException, and an unknown
     * id yields null. If two constants shared an id, the first in declaration order would win.
     */
    public static ChargingTypeEnum getChargingTypeEnumById(Integer id) {
        final int NONE_ID = NONE.getId();
        final int OCS_ID = OCS.getId();
        final int OFCS_ID = OFCS.getId();
        final int OCS_OFCS_ID = OCS_OFCS.getId();

        if (id == NONE_ID) {
            return NONE;
        }
        if (id == OCS_ID) {
            return OCS;
        }
        if (id == OFCS_ID) {
            return OFCS;
        }
        if (id == OCS_OFCS_ID) {
            return OCS_OFCS;
        }
        return null;
    }


}
