/*
 * Holds the common configuration sections as strings that Gson reads from or writes to the JSON
 * keys named by SerializedName.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any field change alters it.
 */
public class DMConfig implements Serializable {

    @SerializedName("DataDictionary")
    private String dataDictionary;

    /**
     * Three JSON keys differ from the field names: NxGlobalParams fills globalParams, OutputBucket
     * fills outputBucketsConfig, and GlobalInputExcludeRules fills globalInputFilteringRules.
     */
    @SerializedName("NxGlobalParams")
    private String globalParams;

    @SerializedName("OutputBucket")
    private String outputBucketsConfig;

    @SerializedName("GlobalInputExcludeRules")
    private String globalInputFilteringRules;

    public String getDataDictionary() {
        return dataDictionary;
    }

    public void setDataDictionary(String dataDictionary) {
        this.dataDictionary = dataDictionary;
    }

    public String getOutputBucketsConfig() {
      return outputBucketsConfig;
    }

    public void setOutputBucketsConfig(String outputBucketsConfig) {
        this.outputBucketsConfig = outputBucketsConfig;
    }

    public String getGlobalParams() {
        return globalParams;
    }

    public void setGlobalParams(String globalParams) {
        this.globalParams = globalParams;
    }

    public String getGlobalInputFilteringRules() {
        return globalInputFilteringRules;
    }

    public void setGlobalInputFilteringRules(String globalInputFilteringRules) {
        this.globalInputFilteringRules = globalInputFilteringRules;
    }
}
