/*
 * Carries a mapping from numeric subscriber IDs to string values, serialized with a fixed
 * serialVersionUID. The map is stored and returned as the same reference.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Map;

public class DMSubscribersConfigDTO implements Serializable{


	private static final long serialVersionUID = -539794972113264064L;
	private Map<Long, String> subscriberMapping;

	

    public Map<Long, String> getSubscriberMapping() {
		return subscriberMapping;
	}
	public void setSubscriberMapping(Map<Long, String> subscriberMapping) {
		this.subscriberMapping = subscriberMapping;
	}

	
}
