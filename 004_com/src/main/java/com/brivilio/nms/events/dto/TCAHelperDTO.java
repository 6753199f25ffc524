/*
 * Carries the context of one threshold crossing as a serializable bean: threshold type, line, pipe
 * and VC ids, an instance string, a tube id, the alert counter as an OID string and a
 * tube-template flag. The eight-argument constructor fills every field, while the no-argument one
 * leaves all but the flag null; setters can change any field in any order. toString prints all
 * eight fields for logging.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

public class TCAHelperDTO implements Serializable{
    
    private Integer thresholdType;
    private Integer lineId;
    private Integer pipeId;
    private Integer vcId;
    private String instance;
    private Integer tubeId;
    private String alertCounterAsOID;
    /**
     * A primitive flag whose accessors are named isTubeTemplate and setTubeTemplate, without the
     * leading "is" in the setter.
     */
    private boolean isTubeTemplate;
    
    public TCAHelperDTO() {
        isTubeTemplate = false;
    }
    
    /**
     * The alert counter comes before tubeId here, unlike the field order, so positional calls must
     * follow this signature; the alertCounter argument is stored as alertCounterAsOID.
     */
    public TCAHelperDTO(Integer thresholdType, Integer lineId, Integer pipeId, Integer vcId, 
            String instance, String alertCounter, Integer tubeId, boolean isTubeTemplate) {
        this.thresholdType = thresholdType;
        this.lineId = lineId;
        this.pipeId = pipeId;
        this.vcId = vcId;
        this.instance = instance;
        this.alertCounterAsOID = alertCounter;
        this.tubeId = tubeId;
        this.isTubeTemplate = isTubeTemplate;
    }
    public String getAlertCounterAsOID() {
        return alertCounterAsOID;
    }
    public void setAlertCounterAsOID(String alertCounter) {
        this.alertCounterAsOID = alertCounter;
    }
    public String getInstance() {
        return instance;
    }
    public void setInstance(String instant) {
        instance = instant;
    }
    public Integer getLineId() {
        return lineId;
    }
    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }
    public Integer getPipeId() {
        return pipeId;
    }
    public void setPipeId(Integer pipeId) {
        this.pipeId = pipeId;
    }
    public Integer getThresholdType() {
        return thresholdType;
    }
    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }
    public Integer getVcId() {
        return vcId;
    }
    public void setVcId(Integer vcId) {
        this.vcId = vcId;
    }
    /**
     * @return Returns the tubeId.
     */
    public Integer getTubeId() {
        return tubeId;
    }
    /**
     * @param tubeId The tubeId to set.
     */
    public void setTubeId(Integer tubeId) {
        this.tubeId = tubeId;
    }
    /**
     * @return Returns the isTubeTemplate.
     */
    public boolean isTubeTemplate() {
        return isTubeTemplate;
    }
    /**
     * @param isTubeTemplate The isTubeTemplate to set.
     */
    public void setTubeTemplate(boolean isTubeTemplate) {
        this.isTubeTemplate = isTubeTemplate;
    }
	/**
	 * Prints all eight fields as "name =value" pairs inside braces, with alertCounterAsOID last;
	 * unset Integer and String fields show "null".
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("thresholdType =" + this.getThresholdType() + " ");
		str.append("lineId =" + this.getLineId() + " ");
		str.append("pipeId =" + this.getPipeId() + " ");
		str.append("vcId =" + this.getVcId() + " ");
		str.append("instance =" + this.getInstance() + " ");
		str.append("tubeId =" + this.getTubeId() + " ");
		str.append("isTubeTemplate =" + this.isTubeTemplate() + " ");
		str.append("alertCounterAsOID =" + this.getAlertCounterAsOID() + " ");
		str.append('}');
		return str.toString();
	}
}
