/*
 * Holds product and licensing data: model and versions, box number, activation key, per-feature
 * enable and expiry flags, bandwidth limits, protocol-pack counters and license details. It is a
 * serializable bean with plain accessors and no range or null checks. A value setter never touches
 * the matching change flag, so a caller that wants a change tracked sets the flag itself and later
 * clears it with resetChanges. toString picks one of two layouts from isNewLicense: either the
 * older per-feature key fields, or the LicenseDTO and its list of LicenseMonitoringDTO entries.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ProductIDKeyTopicDTO implements Serializable {

	/**
	 * Codes named for the kind of bandwidth limit. Nothing in this class compares bwLimitsType
	 * with them, so any Integer, or null, can be stored.
	 */
	public static final int LIMITS_IN_AND_OUT_EACH = 1;
	public static final int LIMITS_IN_AND_OUT_SAME = 2;
	public static final int LIMITS_HALF_DUPLEX = 3;	

	/**
	 * Codes named for ltAllow. setLtAllow stores whatever it is given and does not check it
	 * against these.
	 */
	public static final int LTM_ALLOWED_ON  = 1;
	public static final int LTM_ALLOWED_OFF = 2;

	// model
	private String productModel;
    private String softwareVersion;

    // activation
    private String backplaneVersion;
    private String boxNumber;
    private String activationKey;
    private String activationSerial;
    /**
     * These feature flags are Boolean objects, so each stays null until set and toString then
     * prints "null". Unboxing a null one into boolean throws NullPointerException.
     */
    private Boolean isQosKeyEnabled;
    private Boolean isCacheKeyEnabled;
    private Boolean isLoadBalancingEnabled;
    private Boolean isQosKeyExpire;
    private Boolean isCacheKeyExpire;
    private Boolean isLoadBalancingExpire;
    
    private Boolean isWuEnabled;
    private Boolean isWuExpireDateEnabled;

    
    // expiration date
    private Calendar expirationDate;
    
    // data about system.
    private SystemLimitsTopicDTO systemLimitsTopicDTO;
    
    private Integer modelType;
    
    // the type of BW limits (separate or same limit for both ways)
    private Integer bwLimitsType;
    /**
     * Inbound and outbound limits are held in separate fields whatever bwLimitsType says, and
     * nothing here copies one into the other.
     */
    private Integer bwLimitsIn;
    private Integer bwLimitsOut;
    
    // flags to detect changes
    private boolean activationKeyChanged;
    private boolean productModelChanged;
    private boolean softwareVersionChanged;
    private boolean backplaneVersionChanged;
    private boolean boxNumberChanged;
    /**
     * Unlike the five flags above, this flag and the two after it are not cleared by the
     * constructor or by resetChanges. They stay true until their own setters set them false.
     */
    private boolean bwLimitsTypeChanged;
    private boolean bwLimitsInChanged;
    private boolean bwLimitsOutChanged;
    
    //long traffic data
    private Integer ltAllow;
    
    //protocol pack
    private WuCounterDTO wuCounter;

    private String productType;
    private String hwRevision;
	/**
	 * A primitive, so it starts false and toString uses the older per-feature layout until
	 * setIsNewLicense(true) is called.
	 */
	private boolean isNewLicense;
	private LicenseDTO license;
    /**
     * Package-private, unlike the other fields, and starts null. setLicenseInfo stores the
     * caller's list object itself, so later changes to that list show up in toString.
     */
    List<LicenseMonitoringDTO> listLicenseInfo = null;

	/**
	 * Assigns false, the value Java already gives boolean fields, so a new instance has every
	 * change flag false, including the three bandwidth flags not named here.
	 */
	public ProductIDKeyTopicDTO(){
        activationKeyChanged = false;
        productModelChanged = false;
        softwareVersionChanged = false;
        backplaneVersionChanged = false;
        boxNumberChanged = false;
    }

    /**
     * Shared fields come first, then isNewLicense chooses the tail. For example, with isNewLicense
     * true and both license and listLicenseInfo null, the text ends "isNewLicense=true }".
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("productModel=" + getProductModel() + " ");
        buffer.append("softwareVersion=" + getSoftwareVersion()  + " ");
        buffer.append("modelType=" + getModelType() + " ");
        buffer.append("boxNumber=" + getBoxNumber() + " ");
        buffer.append("productType=" + getProductType() + " ");
        buffer.append("hwRevision=" + getHwRevision() + " ");
        // wuCounter is checked before its toString is called, so a missing counter drops the
        // protocolPack entry instead of throwing NullPointerException.
        if(wuCounter != null)
        	buffer.append("protocolPack=" + getWuCounter().toString()  + " ");
        buffer.append("ActivationKey=" + getActivationKey() + " ");
        buffer.append("Bandwidth limits type=" + getBwLimitsType() + " ");
        buffer.append("Bandwidth limits inbound=" + getBwLimitsIn() + " ");
        buffer.append("Bandwidth limits outbound=" + getBwLimitsOut() + " ");
        // Older layout: key flags, ltAllow and expirationDate. license and listLicenseInfo are
        // left out here even when set.
        if(!isNewLicense) {
		    buffer.append("IsQosKeyEnabled=" + getIsQosKeyEnabled() + " ");
		    buffer.append("IsQosKeyEnabled=" + getIsQosKeyEnabled() + " ");
		    buffer.append("IsCacheKeyEnabled=" + getIsCacheKeyEnabled()  + " ");
		    buffer.append("IsLoadBalancingEnabled=" + getIsLoadBalancingEnabled()  + " ");
	        buffer.append("ltAllow=" + getLtAllow() + " ");
	        buffer.append("expirationDate=" + getExpirationDate() + " ");
		    buffer.append("isNewLicense=" + getIsNewLicense() + " ");
		    
		    buffer.append('}');
        } else {
		    buffer.append("isNewLicense=" + getIsNewLicense() + " ");
		    if(license != null) {
		    	buffer.append("\nLicense: " + license.toString());
		    }
		    if(listLicenseInfo != null) {
		    	buffer.append("listLicenseInfo:\n");
		    	for(LicenseMonitoringDTO lm : listLicenseInfo) {
		    		buffer.append(lm.toString() + "\n");
		    	}
		    }
		    buffer.append('}');    	
        }
        return buffer.toString();
    }

    /**
     * Clears the five flags tied to activation key, model, software and backplane versions and box
     * number, so later checks see only changes flagged afterwards.
     */
    public void resetChanges(){
        activationKeyChanged = false;
        productModelChanged = false;
        softwareVersionChanged = false;
        backplaneVersionChanged = false;
        boxNumberChanged = false;
    }

    
    // Getters and setters
	public String getActivationKey(){
		return activationKey;
	}
	public String getBackplaneVersion(){
		return backplaneVersion;
	}
	public String getBoxNumber(){
		return boxNumber;
	}
	public Boolean getIsCacheKeyEnabled(){
		return isCacheKeyEnabled;
	}
	public Boolean getIsLoadBalancingEnabled(){
		return isLoadBalancingEnabled;
	}
	public Boolean getIsQosKeyEnabled(){
		return isQosKeyEnabled;
	}
	public String getProductModel(){
		return productModel;
	}
	public String getSoftwareVersion(){
		return softwareVersion;
	}
	public void setActivationKey(String value){
		activationKey = value;
	}
	public void setBackplaneVersion(String value){
		backplaneVersion = value;
	}
	public void setBoxNumber(String value){
		boxNumber = value;
	}
	public void setIsCacheKeyEnabled(Boolean value){
		isCacheKeyEnabled = value;
	}
	public void setIsLoadBalancingEnabled(Boolean value){
		isLoadBalancingEnabled = value;
	}
	public void setIsQosKeyEnabled(Boolean value){
		isQosKeyEnabled = value;
	}
	public void setProductModel(String value){
		productModel = value;
	}
	public void setSoftwareVersion(String value){
		softwareVersion = value;
	}
	public Calendar getExpirationDate(){
		return expirationDate;
	}
	public void setExpirationDate(Calendar expirationDate){
		this.expirationDate = expirationDate;
	}
	public Boolean getIsCacheKeyExpire(){
		return isCacheKeyExpire;
	}
	public void setIsCacheKeyExpire(Boolean isCacheKeyExpire){
		this.isCacheKeyExpire = isCacheKeyExpire;
	}
	public Boolean getIsLoadBalancingExpire(){
		return isLoadBalancingExpire;
	}
	public void setIsLoadBalancingExpire(Boolean isLoadBalancingExpire){
		this.isLoadBalancingExpire = isLoadBalancingExpire;
	}
	public Boolean getIsQosKeyExpire(){
		return isQosKeyExpire;
	}
	public void setIsQosKeyExpire(Boolean isQosKeyExpire){
		this.isQosKeyExpire = isQosKeyExpire;
	}
	public boolean isActivationKeyChanged(){
		return activationKeyChanged;
	}
	public void setActivationKeyChanged(boolean activationKeyChanged){
		this.activationKeyChanged = activationKeyChanged;
	}
	public boolean isBackplaneVersionChanged(){
		return backplaneVersionChanged;
	}
	public void setBackplaneVersionChanged(boolean backplaneVersionChanged){
		this.backplaneVersionChanged = backplaneVersionChanged;
	}
	public boolean isBoxNumberChanged(){
		return boxNumberChanged;
	}
	public void setBoxNumberChanged(boolean boxNumberChanged){
		this.boxNumberChanged = boxNumberChanged;
	}
	public boolean isProductModelChanged(){
		return productModelChanged;
	}
	public void setProductModelChanged(boolean productModelChanged){
		this.productModelChanged = productModelChanged;
	}
	public boolean isSoftwareVersionChanged(){
		return softwareVersionChanged;
	}
	public void setSoftwareVersionChanged(boolean softwareVersionChanged){
		this.softwareVersionChanged = softwareVersionChanged;
	}
	public SystemLimitsTopicDTO getSystemLimitsTopicDTO(){
		return systemLimitsTopicDTO;
	}
	public void setSystemLimitsTopicDTO(SystemLimitsTopicDTO systemLimitsTopicDTO){
		this.systemLimitsTopicDTO = systemLimitsTopicDTO;
	}
	public Integer getModelType(){
		return modelType;
	}
	public void setModelType(Integer modelType){
		this.modelType = modelType;
	}
	public Integer getLtAllow(){
		return ltAllow;
	}
	public void setLtAllow(Integer ltAllow){
		this.ltAllow = ltAllow;
	}

	public Integer getBwLimitsType() {
		return bwLimitsType;
	}

	public void setBwLimitsType(Integer bwLimitsType) {
		this.bwLimitsType = bwLimitsType;
	}

	public Integer getBwLimitsIn() {
		return bwLimitsIn;
	}

	public void setBwLimitsIn(Integer bwLimitsIn) {
		this.bwLimitsIn = bwLimitsIn;
	}

	public boolean isBwLimitsInChanged() {
		return bwLimitsInChanged;
	}

	public void setBwLimitsInChanged(boolean bwLimitsInChanged) {
		this.bwLimitsInChanged = bwLimitsInChanged;
	}

	public Integer getBwLimitsOut() {
		return bwLimitsOut;
	}

	public void setBwLimitsOut(Integer bwLimitsOut) {
		this.bwLimitsOut = bwLimitsOut;
	}

	public boolean isBwLimitsOutChanged() {
		return bwLimitsOutChanged;
	}

	public void setBwLimitsOutChanged(boolean bwLimitsOutChanged) {
		this.bwLimitsOutChanged = bwLimitsOutChanged;
	}

	public boolean isBwLimitsTypeChanged() {
		return bwLimitsTypeChanged;
	}

	public void setBwLimitsTypeChanged(boolean bwLimitsTypeChanged) {
		this.bwLimitsTypeChanged = bwLimitsTypeChanged;
	}

	public WuCounterDTO getWuCounter() {
		return wuCounter;
	}

	/**
	 * Stores the counter that toString prints as protocolPack whenever it is non-null.
	 */
	public void setWuCounter(WuCounterDTO wuProtDTO) {
		this.wuCounter = wuProtDTO;
	}
	
	public Boolean getIsWuEnabled() {
		return isWuEnabled;
	}

	public void setIsWuEnabled(Boolean isWuEnabled) {
		this.isWuEnabled = isWuEnabled;
	}

	public Boolean getIsWuExpireDateEnabled() {
		return isWuExpireDateEnabled;
	}

	public void setIsWuExpireDateEnabled(Boolean isWuExpireDateEnabled) {
		this.isWuExpireDateEnabled = isWuExpireDateEnabled;
	}

	/**
	 * Returns a primitive boolean, unlike the Boolean feature getters, so it is never null.
	 */
	public boolean getIsNewLicense() {
		return isNewLicense;
	}

	public void setIsNewLicense(boolean isNewLicense) {
		this.isNewLicense = isNewLicense;
	}

	public LicenseDTO getLicense() {
		return license;
	}

	public void setLicense(LicenseDTO license) {
		this.license = license;
	}
	
	public void setLicenseInfo(List<LicenseMonitoringDTO> listInfo){
		listLicenseInfo = listInfo;
	}
	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<LicenseMonitoringDTO> getLicenseInfo(){
		return listLicenseInfo;
	}

	public String getActivationSerial() {
		return activationSerial;
	}

	public void setActivationSerial(String serial) {
		activationSerial = serial;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getHwRevision() {
		return hwRevision;
	}

	public void setHwRevision(String hwRevision) {
		this.hwRevision = hwRevision;
	}

}
