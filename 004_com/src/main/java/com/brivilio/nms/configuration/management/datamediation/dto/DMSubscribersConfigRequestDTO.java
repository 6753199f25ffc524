/*
 * Request for subscriber configuration, carrying an IP address, an identification token, a
 * full-load flag and the subscriber IDs to resolve. When Gson is set to honour @Expose, the
 * MultiKey array is excluded in both directions. The IDs travel instead as the string array under
 * the JSON name subscriberIDsToResolve. Callers must fill that string array before serializing, or
 * no IDs are sent.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.collections.keyvalue.MultiKey;

public class DMSubscribersConfigRequestDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	@Expose
	private String dmIpAddress;
	@Expose
	private String dmIdentificationToken;
	@Expose
	private boolean loadFully;
	/**
	 * Excluded from both serialization and deserialization, so on a deserialized request this
	 * array is null and only the string array carries the IDs.
	 */
	@Expose(serialize = false, deserialize = false)
	private MultiKey subscriberIDsToResolve[];
	/**
	 * Gson rejects two fields mapped to the same JSON name, so this name works only while the
	 * MultiKey field above stays excluded.
	 */
	@SerializedName("subscriberIDsToResolve")
	@Expose
	private String subscriberIDsToResolveString[];
	/**
	 * Sets only the address, flag and MultiKey array. The token and string array must be set
	 * separately before the request is sent.
	 */
	public DMSubscribersConfigRequestDTO(String dmIpAddress, boolean loadFully,
			MultiKey[] subscriberIDsToResolve) {
		this.dmIpAddress = dmIpAddress;
		this.loadFully = loadFully;
		this.subscriberIDsToResolve = subscriberIDsToResolve;
	}
	public String getDmIpAddress() {
		return dmIpAddress;
	}
	public void setDmIpAddress(String dmIpAddress) {
		this.dmIpAddress = dmIpAddress;
	}
	public String getDmIdentificationToken() {
		return dmIdentificationToken;
	}
	public void setDmIdentificationToken(String dmIdentificationToken) {
		this.dmIdentificationToken = dmIdentificationToken;
	}
	public boolean isLoadFully() {
		return loadFully;
	}
	public void setLoadFully(boolean loadFully) {
		this.loadFully = loadFully;
	}
	public MultiKey[] getSubscriberIDsToResolve() {
		return subscriberIDsToResolve;
	}
	public void setSubscriberIDsToResolve(MultiKey[] subscriberIDsToResolve) {
		this.subscriberIDsToResolve = subscriberIDsToResolve;
	}
	public String[] getSubscriberIDsToResolveString() {
		return subscriberIDsToResolveString;
	}
	public void setSubscriberIDsToResolveString(String[] subscriberIDsToResolveString) {
		this.subscriberIDsToResolveString = subscriberIDsToResolveString;
	}


	
}
