/*
 * Holds the editable values of one predefined-rule catalog entry: charging application,
 * type-of-service, QoS and service-activation ids, charging type, rating group and access type. It
 * reports itself as a PREDEFINED_RULE catalog entry with no subtype and takes its icon from that
 * catalog type. Callers read and change it through plain getters and setters. asNew produces a
 * separate instance holding the same seven values.
 */
package com.brivilio.nms.client.data.catalogs.content.predefRule;

import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnAccessTypeEnum;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.predefRule.ChargingTypeEnum;

public class PredefRuleData implements EntryDataI {

    private Integer chargAppId;

    private Integer tosId;

    private Integer qosId;

    private Integer srvActivation;
    
    /**
     * The srvActiId argument is stored in srvActivation. No argument is checked, so any of them
     * may be null, and the getters then return null.
     */
    public PredefRuleData( Integer chargAppId, Integer tosId, Integer qosId, ChargingTypeEnum chargingType, Integer ratingGroup, Integer srvActiId,  ServicePlanAddOnAccessTypeEnum access ){
        this.chargAppId = chargAppId;
        this.tosId = tosId;
        this.qosId = qosId;
        this.chargingType = chargingType;
        this.ratingGroup = ratingGroup;
        this.srvActivation = srvActiId;    
        this.access = access;
    }

    @Override
    public String getIconIdentifier() {
        return CatalogType.PREDEFINED_RULE.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.PREDEFINED_RULE;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        // Predefined rules have no catalog subtype, so callers of this method must handle null.
        return null;
    }

    @Override
    public EntryDataI asNew() {
        // Passes all seven current field values to the constructor. The copy starts equal to this
        // entry, but a later setter call on either instance does not change the other, because
        // setters only reassign that instance's fields.
        return new PredefRuleData( chargAppId, tosId, qosId, chargingType, ratingGroup, srvActivation, access );
    }

    
    public Integer getChargAppId() {
        return chargAppId;
    }

    public void setChargAppId( Integer chargAppId ) {
        this.chargAppId = chargAppId;
    }

    public Integer getTosId() {
        return tosId;
    }

    
    public void setTosId( Integer tosId ) {
        this.tosId = tosId;
    }

    
    public Integer getQosId() {
        return qosId;
    }

    
    public void setQosId( Integer qosId ) {
        this.qosId = qosId;
    }

    
    public ChargingTypeEnum getChargingType() {
        return chargingType;
    }

    
    public void setChargingType( ChargingTypeEnum chargingType ) {
        this.chargingType = chargingType;
    }

    
    public Integer getRatingGroup() {
        return ratingGroup;
    }

    
    public void setRatingGroup( Integer ratingGroup ) {
        this.ratingGroup = ratingGroup;
    }

    public ServicePlanAddOnAccessTypeEnum getAccess() {
        return access;
    }

    public void setAccess( ServicePlanAddOnAccessTypeEnum access ) {
        this.access = access;
    }

    
    public Integer getSrvActivation() {
        return srvActivation;
    }
    
    public void setSrvActivation( Integer srvActivation ) {
        this.srvActivation = srvActivation;
    }



    /**
     * chargingType and ratingGroup have no private modifier, so code in the same package can
     * assign them directly without going through the setters.
     */
    ChargingTypeEnum chargingType;
    Integer ratingGroup;
    private ServicePlanAddOnAccessTypeEnum access;

    
}
