/*
 * Gathers the common data mediation settings in one serializable object: bucket types and source
 * units to collect, KPI and alarm limits, output options, policy exclude lists, XML blobs held as
 * byte arrays, an encryption key and a token. The constructor fills the encryption key from a
 * vault through ConfigurationHelper and sets the token to 0. All other state is set through plain
 * setters that store references without copying. toString reports only the source units.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.io.Serializable;
import java.util.Collection;

public class DMCommonConfigDTO implements Serializable {
    
    private static final long serialVersionUID = -1278747177726336842L;
    
    private Collection<DMBucketType> typesToCollect;
    private Collection<DMSourceUnitDTO> sourceUnitsToCollect;
    private String dataExportXmlText;
    /**
     * The defaults 600000, 425000 and 300000 apply until a setter replaces them. Fields with no
     * initializer start at Java defaults, so connectionTimeout and portNumberForCLI are 0,
     * escapeChar is the null character and the arrays are null.
     */
    private long kpiLastInterval = 600000L;
    private long kpiRecordsRateAlarmThreshold = 425000L;
    private long warningAlarmInterval = 300000L;
    /**
     * Starts as the fixed string shown, and the accessors pass it through unchanged; nothing in
     * this class decodes it.
     */
    private String bdrRecordsSeparatorSignature = "/////w==";
    private boolean addHeaderToOutputFile = false;
    private int connectionTimeout;
    private int portNumberForCLI;
    private char escapeChar;
    private int[] policyExcludeListConv;
    private int[] policyExcludeListVC;
    private byte[] dataDictionaryXml;
    private byte[] outputBucketsConfigXml;
    private byte[] globalInputFilteringRuleXml;
    private String globalFieldExtention;
    private String encryptionKey;
    private Long token;
    
    /**
     * Every construction performs a vault lookup, so creating an instance depends on
     * ConfigurationHelper being able to reach and decrypt that entry. Any exception the lookup
     * throws propagates out of the constructor.
     */
    public DMCommonConfigDTO() {
        super();
        // The vault path is built by joining a prefix, an application name, an entry name and a
        // trailing index with double colons.
        this.encryptionKey = new ConfigurationHelper()
                .getAndDecryptValueFromVault(
                        "VAULT::" + "NX_APPLICATION" + "::" + "DMCommonConfigDTO.encryptionKey" + "::1");
        // Token starts at 0 rather than null, so getToken returns a value before setToken is ever
        // called; setToken can still store null.
        this.token = 0L;
    }
    
    public Collection<DMBucketType> getTypesToCollect() {
        return typesToCollect;
    }
    
    public void setTypesToCollect(Collection<DMBucketType> typesToCollect) {
        this.typesToCollect = typesToCollect;
    }
    
    public Collection<DMSourceUnitDTO> getSourceUnitsToCollect() {
        return sourceUnitsToCollect;
    }
    
    public void setSourceUnitsToCollect(Collection<DMSourceUnitDTO> sourceUnitsToCollect) {
        this.sourceUnitsToCollect = sourceUnitsToCollect;
    }
    
    public String getDataExportXmlText() {
        return dataExportXmlText;
    }
    
    public void setDataExportXmlText(String dataExportXmlText) {
        this.dataExportXmlText = dataExportXmlText;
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
    
    public String getBdrRecordsSeparatorSignature() {
        return bdrRecordsSeparatorSignature;
    }
    
    public void setBdrRecordsSeparatorSignature(String bdrRecordsSeparatorSignature) {
        this.bdrRecordsSeparatorSignature = bdrRecordsSeparatorSignature;
    }
    
    public boolean getAddHeaderToOutputFile() {
        return addHeaderToOutputFile;
    }
    
    public void setAddHeaderToOutputFile(boolean addHeaderToOutputFile) {
        this.addHeaderToOutputFile = addHeaderToOutputFile;
    }
    
    public int getConnectionTimeout() {
        return connectionTimeout;
    }
    
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
    
    public int getPortNumberForCLI() {
        return portNumberForCLI;
    }
    
    public void setPortNumberForCLI(int portNumberForCLI) {
        this.portNumberForCLI = portNumberForCLI;
    }
    
    public char getEscapeChar() {
        return escapeChar;
    }

    public void setEscapeChar(char escapeChar) {
        this.escapeChar = escapeChar;
    }
    
    public int[] getPolicyExcludeListConv() {
        return policyExcludeListConv;
    }

    public void setPolicyExcludeListConv(int[] policyExcludeListConv) {
        this.policyExcludeListConv = policyExcludeListConv;
    }

    public int[] getPolicyExcludeListVC() {
        return policyExcludeListVC;
    }

    public void setPolicyExcludeListVC(int[] policyExcludeListVC) {
        this.policyExcludeListVC = policyExcludeListVC;
    }

    /**
     * Prints a header, then each source unit as its type value and IP value with no separator
     * between them, for example [Source Unit Type:XSource Unit IP:Y]. Every other field, including
     * the encryption key, is left out. When sourceUnitsToCollect is null, only the header and
     * Source Units:[ are written.
     */
    @Override
    public String toString() {
        
        StringBuilder sb = new StringBuilder();
        sb.append("***** Data Mediation Common Config *****");
        sb.append("\nSource Units:[");
        if (sourceUnitsToCollect != null) {
            for (DMSourceUnitDTO su : sourceUnitsToCollect) {
                sb.append("[");
                // DMSourceUnitDTO supplies getType and getIp; a null entry in the collection
                // throws NullPointerException here.
                sb.append("Source Unit Type:").append(su.getType());
                sb.append("Source Unit IP:").append(su.getIp());
                sb.append("]");
            }
            sb.append("]");
        }
        return sb.toString();
    }

    public byte[] getDataDictionaryXml() {
        return dataDictionaryXml;
    }
    
    public void setDataDictionaryXml(byte[] dataDictionaryXml) {
        this.dataDictionaryXml = dataDictionaryXml;
    }
    
    public byte[] getOutputBucketsConfigXml() {
        return outputBucketsConfigXml;
    }
    
    public void setOutputBucketsConfigXml(byte[] outputBucketsConfigXml) {
        this.outputBucketsConfigXml = outputBucketsConfigXml;
    }

    public String getGlobalFieldExtention() {
        return this.globalFieldExtention;
    }

    public void setGlobalFieldExtention(String globalFieldExtention) {
        this.globalFieldExtention = globalFieldExtention;
    }
    
    public String getEncryptionKey() {
        return encryptionKey;
    }
    
    /**
     * Replaces the key that was read from the vault at construction.
     */
    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
    
    public Long getToken() {
        return token;
    }
    
    public void setToken(Long token) {
        this.token = token;
    }

    public byte[] getGlobalInputFilteringRuleXml() {
        return globalInputFilteringRuleXml;
    }

    public void setGlobalInputFilteringRuleXml(byte[] globalInputFilteringRuleXml) {
        this.globalInputFilteringRuleXml = globalInputFilteringRuleXml;
    }
}
