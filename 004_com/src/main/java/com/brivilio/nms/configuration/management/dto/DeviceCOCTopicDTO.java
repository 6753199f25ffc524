/*
 * Holds the configuration values of one device topic so they can be carried between layers and
 * serialized: service and server timing values, port redirection, embedded sensor, VoIP reports,
 * captive portal passphrase, dynamic grouping, and HTTP CDR, VDR and MMDR generation. Nearly every
 * value is a nullable Integer code taken from the constants declared here, and most have a
 * separate boolean flag saying whether it changed. Setting a value never touches its flag, so a
 * caller that edits a value must also set the matching flag itself. toString prints the values but
 * none of the change flags.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

/**
 * This Class includes DeviceCOCTopic fields for devices under management.<br>
 */
public class DeviceCOCTopicDTO implements Serializable {

    /**
     * On/off codes in this class use 1 for enabled and 2 for disabled, so neither 0 nor null is a
     * valid "off" value.
     */
    public static final int PORT_REDIRECTION_DISABLED = 2;
    public static final int PORT_REDIRECTION_ENABLED = 1;

    /**
     * Codes 1 to 4 for redirectionTechnique; nothing here checks that a stored value falls in this
     * range.
     */
    public static final int REDIRECTION_TECHNIQUE_DEFAULT = 1;
    public static final int REDIRECTION_TECHNIQUE_ON_REQUEST = 2;
    public static final int REDIRECTION_TECHNIQUE_ON_REPLY = 3;
    public static final int REDIRECTION_TECHNIQUE_ON_REPLY_UNIDIRECTIONAL = 4;

    /**
     * Codes for embeddedSensorActivation, with the same 1 = enabled, 2 = disabled convention.
     */
    public static final int EMBEDDED_SENSOR_DISABLED = 2;
    public static final int EMBEDDED_SENSOR_ENABLED = 1;
    
    /**
     * Codes for voipReportsActivation.
     */
    public static final int VOIP_REPORTS_DISABLED = 2;
    public static final int VOIP_REPORTS_ENABLED = 1;

    /**
     * The service and server timing values are plain Integers with no range checks, and each stays
     * null until it is set.
     */
    private Integer serviceTout;

    private Integer servicePeriod;

    private Integer serviceRetries;

    private Integer serverTout;

    private Integer serverPeriod;

    private Integer serverRetries;

    /**
     * Holds PORT_REDIRECTION_ENABLED or PORT_REDIRECTION_DISABLED, or null if never set.
     */
    private Integer portRedirection;

    /**
     * Holds one of the REDIRECTION_TECHNIQUE_* codes.
     */
    private Integer redirectionTechnique;

    /**
     * Holds EMBEDDED_SENSOR_ENABLED or EMBEDDED_SENSOR_DISABLED.
     */
    private Integer embeddedSensorActivation;

    /**
     * Unlike the activation codes, this is a primitive true/false with no change flag, and it
     * defaults to false rather than null.
     */
    private boolean isEmbeddedSensorAvailable = false;

    private Integer voipReportsActivation;

    /**
     * Kept in plain form here; only toString hides it.
     */
    private String captivePortalPassPhrase;
    // flags for change
    private boolean serviceToutChanged = false;

    /**
     * Each flag pairs with the value field of the same stem, for example servicePeriodChanged with
     * servicePeriod, and all start false.
     */
    private boolean servicePeriodChanged = false;

    private boolean serviceRetriesChanged = false;

    private boolean serverToutChanged = false;

    private boolean serverPeriodChanged = false;

    private boolean serverRetriesChanged = false;

    /**
     * Has no initializer, but an instance boolean still starts as false, the same as the other
     * flags.
     */
    private boolean portRedirectionChanged;

    private boolean redirectionTechniqueChanged = false;

    private boolean embeddedSensorActivationChanged = false;

    private boolean voipReportsActivationChanged = false;

    private boolean captivePortalPassPhraseChanged = false;

//  Http CDR generation fields

    private boolean httpCdrGenerationEnableChanged = false;
    /**
     * Change flags for the two HTTP CDR fields below; they start false and are set only through
     * their setters.
     */
    private boolean httpCdrGenerationRatePerSecondChanged = false;
    private boolean httpCdrGenerationCompressionTypeChanged = false;

    /**
     * Unlike the other on/off fields, this one has a third code, 3, for generation limited to
     * blocked requests.
     */
    private Integer httpCdrGenerationEnable;
    public static final int HTTP_CDR_GENERATION_ENABLED = 1;
    public static final int HTTP_CDR_GENERATION_DISABLED = 2;
    public static final int HTTP_CDR_GENERATION_ENABLED_FOR_BLOCKED_REQUESTS = 3;


    /**
     * A plain Integer with no bound check, so zero, negative or null values pass through
     * unchanged.
     */
    private Integer httpCdrGenerationRatePerSecond;

    /**
     * Holds HTTP_CDR_GENERATION_COMPRESSION_TYPE_NONE (1) or ..._GZIP (2).
     */
    private Integer httpCdrGenerationCompressionType;
    public static final int HTTP_CDR_GENERATION_COMPRESSION_TYPE_NONE = 1;
    public static final int HTTP_CDR_GENERATION_COMPRESSION_TYPE_GZIP = 2;


    //    Vdr CDR Generation

    private Integer vdrGenerationEnable;
    /**
     * Codes for vdrGenerationEnable, which is declared just above.
     */
    public static final int VDR_GENERATION_DISABLED = 2;
    public static final int VDR_GENERATION_ENABLED = 1;


    /**
     * No bound is enforced on the rate.
     */
    private Integer vdrGenerationRatePerSecond;

    /**
     * Holds VDR_GENERATION_COMPRESSION_TYPE_NONE (1) or ..._GZIP (2).
     */
    private Integer vdrGenerationCompressionType;
    public static final int VDR_GENERATION_COMPRESSION_TYPE_NONE = 1;
    public static final int VDR_GENERATION_COMPRESSION_TYPE_GZIP = 2;


    /**
     * Change flags for the three VDR fields above.
     */
    private boolean vdrGenerationEnableChanged = false;
    private boolean vdrGenerationRatePerSecondChanged = false;
    private boolean vdrGenerationCompressionTypeChanged = false;

    /**
     * The MMDR constants use the same code values as the HTTP CDR and VDR ones: 1 and 2 for
     * enable/disable, and 1 and 2 for none/gzip.
     */
    public static final int MMDR_GENERATION_DISABLED = 2;
    public static final int MMDR_GENERATION_ENABLED = 1;

    public static final int MMDR_GENERATION_COMPRESSION_TYPE_NONE = 1;
    public static final int MMDR_GENERATION_COMPRESSION_TYPE_GZIP = 2;

    /**
     * The three MMDR values stay null until they are set and are the last entries toString prints.
     */
    private Integer mmdrGenerationEnable;

    private Integer mmdrGenerationRatePerSecond;

    private Integer mmdrGenerationCompressionType;

    private boolean mmdrGenerationEnableChanged = false;

    private boolean mmdrGenerationRatePerSecondChanged = false;

    private boolean mmdrGenerationCompressionTypeChanged = false;


    /**
     * Codes for integratedServiceDynamicGroupingEnable.
     */
    public static final int DYNAMIC_GROUP_DISABLED = 2;
    public static final int DYNAMIC_GROUP_ENABLED = 1;

    /**
     * The change flag declared beside integratedServiceDynamicGroupingEnable; its name does not
     * follow that field's stem.
     */
    private boolean dynamicGroupActivationChanged = false;

    private Integer integratedServiceDynamicGroupingEnable;


    /**
     * Sets the three MMDR flags to false, the same as their initializers, so a new instance starts
     * with every flag false and every Integer and the passphrase null.
     */
    public DeviceCOCTopicDTO() {
        mmdrGenerationEnableChanged = false;
        mmdrGenerationRatePerSecondChanged = false;
        mmdrGenerationCompressionTypeChanged = false;
    }

    /**
     * Each value setter stores its argument as given, including null or a code outside the
     * declared constants, and leaves the matching change flag alone.
     */
    public Integer getServerPeriod() {
        return serverPeriod;
    }

    public void setServerPeriod(Integer serverPeriod) {
        this.serverPeriod = serverPeriod;
    }

    public Integer getServerRetries() {
        return serverRetries;
    }

    public void setServerRetries(Integer serverRetries) {
        this.serverRetries = serverRetries;
    }

    public Integer getServerTout() {
        return serverTout;
    }

    public void setServerTout(Integer serverTout) {
        this.serverTout = serverTout;
    }

    public Integer getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(Integer servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public Integer getServiceRetries() {
        return serviceRetries;
    }

    public void setServiceRetries(Integer serviceRetries) {
        this.serviceRetries = serviceRetries;
    }

    public Integer getServiceTout() {
        return serviceTout;
    }

    public void setServiceTout(Integer serviceTout) {
        this.serviceTout = serviceTout;
    }

    /**
     * Flag accessors only report or store the boolean; they never compare the old and new values.
     */
    public boolean isServerPeriodChanged() {
        return serverPeriodChanged;
    }

    public void setServerPeriodChanged(boolean serverPeriodChanged) {
        this.serverPeriodChanged = serverPeriodChanged;
    }

    public boolean isServerRetriesChanged() {
        return serverRetriesChanged;
    }

    public void setServerRetriesChanged(boolean serverRetriesChanged) {
        this.serverRetriesChanged = serverRetriesChanged;
    }

    public boolean isServerToutChanged() {
        return serverToutChanged;
    }

    public void setServerToutChanged(boolean serverToutChanged) {
        this.serverToutChanged = serverToutChanged;
    }

    public boolean isServicePeriodChanged() {
        return servicePeriodChanged;
    }

    public void setServicePeriodChanged(boolean servicePeriodChanged) {
        this.servicePeriodChanged = servicePeriodChanged;
    }

    public boolean isServiceRetriesChanged() {
        return serviceRetriesChanged;
    }

    public void setServiceRetriesChanged(boolean serviceRetriesChanged) {
        this.serviceRetriesChanged = serviceRetriesChanged;
    }

    public boolean isServiceToutChanged() {
        return serviceToutChanged;
    }

    public void setServiceToutChanged(boolean serviceToutChanged) {
        this.serviceToutChanged = serviceToutChanged;
    }

    /**
     * The getter returns null when no code has been set, so callers comparing it to
     * PORT_REDIRECTION_ENABLED must check for null before unboxing.
     */
    public Integer getPortRedirection() {
        return portRedirection;
    }

    public void setPortRedirection(Integer portRedirection) {
        this.portRedirection = portRedirection;
    }

    public boolean isPortRedirectionChanged() {
        return portRedirectionChanged;
    }

    public void setPortRedirectionChanged(boolean portRedirectionChanged) {
        this.portRedirectionChanged = portRedirectionChanged;
    }

    /**
     * The flag accessors come before the value accessors here, but the two are fully independent.
     */
    public boolean isRedirectionTechniqueChanged() {
        return redirectionTechniqueChanged;
    }

    public void setRedirectionTechniqueChanged(boolean redirectionTechniqueChanged) {
        this.redirectionTechniqueChanged = redirectionTechniqueChanged;
    }

    public Integer getRedirectionTechnique() {
        return redirectionTechnique;
    }

    public void setRedirectionTechnique(Integer redirectionTechnique) {
        this.redirectionTechnique = redirectionTechnique;
    }
    
    /**
     * Stores an EMBEDDED_SENSOR_* code. This is separate from isEmbeddedSensorAvailable, which
     * this setter does not touch.
     */
    public void setEmbeddedSensorActivation(Integer embeddedSensorActivation) {
    	this.embeddedSensorActivation = embeddedSensorActivation;
    }
    
    public Integer getEmbeddedSensorActivation() {
    	return embeddedSensorActivation;
    }
    
    public void setEmbeddedSensorActivationChanged(boolean embeddedSensorActivationChanged) {
    	this.embeddedSensorActivationChanged = embeddedSensorActivationChanged;
    }
    
    public boolean isEmbeddedSensorActivationChanged() {
    	return embeddedSensorActivationChanged;
    }

    /**
     * Reads the availability boolean. Unlike the other values, nothing tracks a change to it.
     */
    public boolean isEmbeddedSensorAvailable() {
        return isEmbeddedSensorAvailable;
    }

    /**
     * The parameter name differs from the field, but the assignment goes to
     * isEmbeddedSensorAvailable.
     */
    public void setEmbeddedSensorAvailable(boolean isESAvailable) {
        this.isEmbeddedSensorAvailable = isESAvailable;
    }

    public Integer getVoipReportsActivation() {
        return voipReportsActivation;
    }

    public void setVoipReportsActivation(Integer voipReportsActivation) {
        this.voipReportsActivation = voipReportsActivation;
    }

    public boolean isVoipReportsActivationChanged() {
        return voipReportsActivationChanged;
    }

    public void setVoipReportsActivationChanged(boolean voipReportsActivationChanged) {
        this.voipReportsActivationChanged = voipReportsActivationChanged;
    }

	/**
	 * Returns the passphrase unmasked; the masking is done only in toString.
	 */
	public String getCaptivePortalPassPhrase() {
		return captivePortalPassPhrase;
	}

	public void setCaptivePortalPassPhrase(String captivePortalPassPhrase) {
		this.captivePortalPassPhrase = captivePortalPassPhrase;
	}

	public boolean isCaptivePortalPassPhraseChanged() {
		return captivePortalPassPhraseChanged;
	}

	public void setCaptivePortalPassPhraseChanged(boolean captivePortalPassPhraseChanged) {
		this.captivePortalPassPhraseChanged = captivePortalPassPhraseChanged;
	}
    
    /**
     * Sets only the flag; the grouping value is set through
     * setIntegratedServiceDynamicGroupingEnable.
     */
    public void setDynamicGroupActivationChanged(boolean dynamicGroupActivationChanged) {
    	this.dynamicGroupActivationChanged = dynamicGroupActivationChanged;
    }
    
    public boolean isDynamicGroupActivationChanged() {
    	return dynamicGroupActivationChanged;
    }
    
    /**
     * Returns a DYNAMIC_GROUP_* code or null.
     */
    public Integer getIntegratedServiceDynamicGroupingEnable() {
		return integratedServiceDynamicGroupingEnable;
	}

	public void setIntegratedServiceDynamicGroupingEnable(
			Integer integratedServiceDynamicGroupingEnable) {
		this.integratedServiceDynamicGroupingEnable = integratedServiceDynamicGroupingEnable;
	}
    
    /**
     * HTTP CDR flag accessors; each reports only what a caller last set.
     */
    public boolean isHttpCdrGenerationEnableChanged() {
		return httpCdrGenerationEnableChanged;
	}

	public void setHttpCdrGenerationEnableChanged(boolean httpCdrGenerationEnableChanged) {
		this.httpCdrGenerationEnableChanged = httpCdrGenerationEnableChanged;
	}

	public boolean isHttpCdrGenerationRatePerSecondChanged() {
		return httpCdrGenerationRatePerSecondChanged;
	}

	public void setHttpCdrGenerationRatePerSecondChanged(
			boolean httpCdrGenerationRatePerSecondChanged) {
		this.httpCdrGenerationRatePerSecondChanged = httpCdrGenerationRatePerSecondChanged;
	}

	public boolean isHttpCdrGenerationCompressionTypeChanged() {
		return httpCdrGenerationCompressionTypeChanged;
	}

	public void setHttpCdrGenerationCompressionTypeChanged(
			boolean httpCdrGenerationCompressionTypeChanged) {
		this.httpCdrGenerationCompressionTypeChanged = httpCdrGenerationCompressionTypeChanged;
	}



	/**
	 * Returns an HTTP_CDR_GENERATION_* code, which may be 1, 2, 3 or null.
	 */
	public Integer getHttpCdrGenerationEnable() {
		return httpCdrGenerationEnable;
	}

	public void setHttpCdrGenerationEnable(Integer httpCdrGenerationEnable) {
		this.httpCdrGenerationEnable = httpCdrGenerationEnable;
	}

	public Integer getHttpCdrGenerationRatePerSecond() {
		return httpCdrGenerationRatePerSecond;
	}

	public void setHttpCdrGenerationRatePerSecond(
			Integer httpCdrGenerationRatePerSecond) {
		this.httpCdrGenerationRatePerSecond = httpCdrGenerationRatePerSecond;
	}

	public Integer getHttpCdrGenerationCompressionType() {
		return httpCdrGenerationCompressionType;
	}

	public void setHttpCdrGenerationCompressionType(
			Integer httpCdrGenerationCompressionType) {
		this.httpCdrGenerationCompressionType = httpCdrGenerationCompressionType;
	}


	/**
	 * The VDR value accessors work the same way as the HTTP CDR ones.
	 */
	public Integer getVdrGenerationEnable() {
		return vdrGenerationEnable;
	}

	public void setVdrGenerationEnable(Integer vdrGenerationEnable) {
		this.vdrGenerationEnable = vdrGenerationEnable;
	}

	public Integer getVdrGenerationRatePerSecond() {
		return vdrGenerationRatePerSecond;
	}

	public void setVdrGenerationRatePerSecond(
			Integer vdrGenerationRatePerSecond) {
		this.vdrGenerationRatePerSecond = vdrGenerationRatePerSecond;
	}

	public Integer getVdrGenerationCompressionType() {
		return vdrGenerationCompressionType;
	}

	public void setVdrGenerationCompressionType(Integer vdrGenerationCompressionType) {
		this.vdrGenerationCompressionType = vdrGenerationCompressionType;
	}

	/**
	 * The VDR flag accessors work the same way as the other flag accessors.
	 */
	public boolean isVdrGenerationEnableChanged() {
		return vdrGenerationEnableChanged;
	}

	public void setVdrGenerationEnableChanged(
			boolean vdrGenerationEnableChanged) {
		this.vdrGenerationEnableChanged = vdrGenerationEnableChanged;
	}

	public boolean isVdrGenerationRatePerSecondChanged() {
		return vdrGenerationRatePerSecondChanged;
	}

	public void setVdrGenerationRatePerSecondChanged(
			boolean vdrGenerationRatePerSecondChanged) {
		this.vdrGenerationRatePerSecondChanged = vdrGenerationRatePerSecondChanged;
	}

	public boolean isVdrGenerationCompressionTypeChanged() {
		return vdrGenerationCompressionTypeChanged;
	}

	public void setVdrGenerationCompressionTypeChanged(
			boolean vdrGenerationCompressionTypeChanged) {
		this.vdrGenerationCompressionTypeChanged = vdrGenerationCompressionTypeChanged;
	}
    
    /**
     * Builds "{name=value name=value ... }", with a space after each entry and before the closing
     * brace. A null Integer prints as "null", so serviceTout = 30 with nothing else set gives
     * "{serviceTout=30 servicePeriod=null ...".
     */
    @Override
    public String toString() {
    	StringBuilder str = new StringBuilder("{");
    	str.append("serviceTout=" + getServiceTout() + " ");
    	str.append("servicePeriod=" + getServicePeriod() + " ");
    	str.append("serviceRetries=" + getServiceRetries() + " ");
    	str.append("serverTout=" + getServerTout() + " ");
    	str.append("serverPeriod=" + getServerPeriod() + " ");
    	str.append("serverRetries=" + getServerRetries() + " ");
    	str.append("portRedirection=" + getPortRedirection() + " ");
    	str.append("redirectionTechnique=" + getRedirectionTechnique() + " ");
    	str.append("embeddedSensorActivation=" + getEmbeddedSensorActivation() + " ");
    	str.append("isEmbeddedSensorAvailable=" + isEmbeddedSensorAvailable() + " ");
    	str.append("voipReportsActivation=" + getVoipReportsActivation() + " ");
    	// The passphrase value is masked; the output shows only whether it is set.
    	str.append("captivePortalPassPhrase=" + (getCaptivePortalPassPhrase() == null ? null : "****") + " ");
    	str.append("httpCdrGenerationEnable=" + getHttpCdrGenerationEnable() + " ");
    	str.append("httpCdrGenerationRatePerSecond=" + getHttpCdrGenerationRatePerSecond() + " ");
    	str.append("httpCdrGenerationCompressionType=" + getHttpCdrGenerationCompressionType() + " ");
    	str.append("vdrGenerationEnable=" + getVdrGenerationEnable() + " ");
    	str.append("vdrGenerationRatePerSecond=" + getVdrGenerationRatePerSecond() + " ");
    	str.append("vdrGenerationCompressionType=" + getVdrGenerationCompressionType() + " ");
        // This entry is labelled dynamicGroupingEnable, not with the full field name, so log
        // searches must use this key.
        str.append("dynamicGroupingEnable=" + getIntegratedServiceDynamicGroupingEnable() + " ");
        str.append("mmdrGenerationEnable=" + getMmdrGenerationEnable() + " ");
        str.append("mmdrGenerationRatePerSecond=" + getMmdrGenerationRatePerSecond() + " ");
        str.append("mmdrGenerationCompressionType=" + getMmdrGenerationCompressionType() + " ");
    	str.append('}');
    	return str.toString();
    }


    /**
     * The MMDR accessors are plain get/set pairs, like the VDR ones.
     */
    public Integer getMmdrGenerationEnable() {
        return mmdrGenerationEnable;
    }

    public void setMmdrGenerationEnable(Integer mmdrGenerationEnable) {
        this.mmdrGenerationEnable = mmdrGenerationEnable;
    }

    public Integer getMmdrGenerationRatePerSecond() {
        return mmdrGenerationRatePerSecond;
    }

    public void setMmdrGenerationRatePerSecond(Integer mmdrGenerationRatePerSecond) {
        this.mmdrGenerationRatePerSecond = mmdrGenerationRatePerSecond;
    }

    public Integer getMmdrGenerationCompressionType() {
        return mmdrGenerationCompressionType;
    }

    public void setMmdrGenerationCompressionType(Integer mmdrGenerationCompressionType) {
        this.mmdrGenerationCompressionType = mmdrGenerationCompressionType;
    }

    /**
     * The MMDR flags start false, both from their initializers and from the constructor.
     */
    public boolean isMmdrGenerationEnableChanged() {
        return mmdrGenerationEnableChanged;
    }

    public void setMmdrGenerationEnableChanged(boolean mmdrGenerationEnableChanged) {
        this.mmdrGenerationEnableChanged = mmdrGenerationEnableChanged;
    }

    public boolean isMmdrGenerationRatePerSecondChanged() {
        return mmdrGenerationRatePerSecondChanged;
    }

    public void setMmdrGenerationRatePerSecondChanged(boolean mmdrGenerationRatePerSecondChanged) {
        this.mmdrGenerationRatePerSecondChanged = mmdrGenerationRatePerSecondChanged;
    }

    public boolean isMmdrGenerationCompressionTypeChanged() {
        return mmdrGenerationCompressionTypeChanged;
    }

    public void setMmdrGenerationCompressionTypeChanged(boolean mmdrGenerationCompressionTypeChanged) {
        this.mmdrGenerationCompressionTypeChanged = mmdrGenerationCompressionTypeChanged;
    }
}
