package com.brivilio.nms.npp.jsf.util;

/**
 * Texts of the NPP web layer.
 */
public final class NppConsts {

	/**
	 * These texts serve both as log prefixes and as exception messages.
	 */
	public static final String ERR_FAILED_TO_FETCH_VC_QOS_CAT_ENTRIES = "Failed to fetch the QoS catalog entries for VCs";
	/** Followed by the account id. */
	public static final String ERR_FAILED_TO_FETCH_ACCT = "Failed to create the VCs of account ";
	/** Followed by the VC names. */
	public static final String ERR_FAILED_TO_UPDATE_VC = "Failed to update the VCs ";
	/**
	 * NppProvider logs this with " because " and the error details appended.
	 */
	public static final String ERR_FAILED_TO_FETCH_SERVICES = "Failed to fetch the services and service groups";

	private NppConsts() {
	}
}
