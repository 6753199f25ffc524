/*
 * Wraps a single DiagDTO under config, which stays null until set.
 */
package com.brivilio.nms.policy.dto;

public class RootDTO {
	DiagDTO config = null;

	public DiagDTO getConfig() {
		return config;
	}

	public void setConfig(DiagDTO config) {
		this.config = config;
	}
	
}
