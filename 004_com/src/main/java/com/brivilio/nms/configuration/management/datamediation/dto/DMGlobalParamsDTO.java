/*
 * Holds global data-mediation parameters: an output header flag, a record separator signature, a
 * connection timeout, KPI and alarm intervals, subscriber-resolution behaviour, policy exclude
 * lists, source units and an encryption key. Defaults come from field initialisers. The encryption
 * key is fetched and decrypted through ConfigurationHelper during every construction, before the
 * constructor body runs. Boxed fields without defaults stay null until set, so callers must check
 * them before unboxing.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.util.ArrayList;
import java.util.List;

public class DMGlobalParamsDTO {

    private Boolean addHeaderToOutputFile;
    private String bdrRecordsSeparatorSignature = "/////w==";
    private Integer connectionTimeout;
    /**
     * 10 * 60 * 1000 = 600000, which is ten minutes when read as milliseconds.
     */
    private long kpiLastInterval = 10 * 60 * 1000;
    /**
     * Default threshold of 425000 records; the L suffix keeps the literal a long.
     */
    private long kpiRecordsRateAlarmThreshold = 425000L;
    /**
     * 5 * 60 * 1000 = 300000, which is five minutes when read as milliseconds.
     */
    private long warningAlarmInterval = 5 * 60 * 1000;
    /**
     * Boxed Boolean with no default, so it is null rather than false until set.
     */
    private Boolean discardOnSubResolutionFailure;


    private String globalFieldExtention;
    private String identificationToken;

    /**
     * Runs on every instantiation, so each new DTO triggers a vault lookup and decryption. A later
     * setEncryptionKey call replaces the decrypted value.
     */
    private String encryptionKey = new ConfigurationHelper().getAndDecryptValueFromVault("VAULT::NX_APPLICATION::DMGlobalParamsDTO.encryptionKey::1");

    /**
     * Both exclude lists are null until set. Their getters return the stored array itself, so
     * changes made by a caller show through.
     */
    private int[] PolicyExcludeListConv;
    private int[] PolicyExcludeListVC;

	/**
	 * Starts as an empty list, so getSourceUnits returns null only if setSourceUnits was given
	 * null.
	 */
	private List<SourceUnitData> sourceUnits = new ArrayList<SourceUnitData>();

    public DMGlobalParamsDTO() {
    }

    /**
     * Returns null until set; unboxing it directly throws NullPointerException.
     */
    public Boolean getAddHeaderToOutputFile() {
        return addHeaderToOutputFile;
    }

    public void setAddHeaderToOutputFile(Boolean addHeaderToOutputFile) {
        this.addHeaderToOutputFile = addHeaderToOutputFile;
    }

    public String getBdrRecordsSeparatorSignature() {
        return bdrRecordsSeparatorSignature;
    }

    public void setBdrRecordsSeparatorSignature(String bdrRecordsSeparatorSignature) {
        this.bdrRecordsSeparatorSignature = bdrRecordsSeparatorSignature;
    }

    /**
     * Null until set, with no fallback timeout in this class.
     */
    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public long getKpiLastInterval() {
		return kpiLastInterval;
	}

	public void setKpiLastInterval(long kpiLastInterval) {
		this.kpiLastInterval = kpiLastInterval;
	}

	public long getKpiRecordsRateAlarmThreshold() {
		return kpiRecordsRateAlarmThreshold;
	}

	public void setKpiRecordsRateAlarmThreshold(long kpiRecordsRateAlarmThreshold) {
		this.kpiRecordsRateAlarmThreshold = kpiRecordsRateAlarmThreshold;
	}

	public long getWarningAlarmInterval() {
		return warningAlarmInterval;
	}

	public void setWarningAlarmInterval(long warningAlarmInterval) {
		this.warningAlarmInterval = warningAlarmInterval;
	}

	public String getGlobalFieldExtention() {
        return globalFieldExtention;
    }

    public void setGlobalFieldExtention(String globalFieldExtention) {
        this.globalFieldExtention = globalFieldExtention;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }


    public int[] getPolicyExcludeListConv() {
        return PolicyExcludeListConv;
    }

    public void setPolicyExcludeListConv(int[] policyExcludeListConv) {
        PolicyExcludeListConv = policyExcludeListConv;
    }

    public int[] getPolicyExcludeListVC() {
        return PolicyExcludeListVC;
    }

    public void setPolicyExcludeListVC(int[] policyExcludeListVC) {
        PolicyExcludeListVC = policyExcludeListVC;
    }

    public List<SourceUnitData> getSourceUnits() {
		return sourceUnits;
	}

	public void setSourceUnits(List<SourceUnitData> sourceUnits) {
		this.sourceUnits = sourceUnits;
	}
	
	/**
	 * Null until set, so callers must decide what an unset value means.
	 */
	public Boolean getDiscardOnSubResolutionFailure() {
		return discardOnSubResolutionFailure;
	}
	
	public void setDiscardOnSubResolutionFailure(Boolean discardOnSubResolutionFailure) {
		this.discardOnSubResolutionFailure = discardOnSubResolutionFailure;
	}
    
	public String getIdentificationToken() {
		return identificationToken;
	}

	public void setIdentificationToken(String identificationToken) {
		this.identificationToken = identificationToken;
	}
}
