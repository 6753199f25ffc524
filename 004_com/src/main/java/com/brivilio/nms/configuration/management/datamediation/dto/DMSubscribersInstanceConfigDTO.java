/*
 * Holds resolved subscriber mappings in two forms: keyed by MultiKey for in-process use, and keyed
 * by String for JSON. resultMap is exposed under the name subscriberMapping.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;

public class DMSubscribersInstanceConfigDTO implements Serializable{

	private static final long serialVersionUID = -539794972113264064L;
	private Map<MultiKey, String> subscriberMapping;
	@SerializedName("subscriberMapping")
	@Expose
	private Map<String, String> resultMap;

	/**
	 * @return the subscriberMapping
	 */
	public Map<MultiKey, String> getSubscriberMapping() {
		return subscriberMapping;
	}
	/**
	 * @param subscriberMapping the subscriberMapping to set
	 */
	public void setSubscriberMapping(Map<MultiKey, String> subscriberMapping) {
		this.subscriberMapping = subscriberMapping;
	}
	/**
	 * @return the resultMap
	 */
	public Map<String, String> getResultMap() {
		return resultMap;
	}
	/**
	 * @param resultMap the resultMap to set
	 */
	public void setResultMap(Map<String, String> resultMap) {
		this.resultMap = resultMap;
	}

	
}
