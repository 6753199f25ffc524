package com.brivilio.nms.topology.util;

import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;

/**
 * Helpers on the mediator type (MD type) of a topology device. The codes: 0 none (a network
 * element), 1 short/long term collector, 2 subscriber mapping (SMF), 3 SMF with short term
 * collector, 4 SMF with collector and quota management, 5 router, 6 SMF with collector, quota and
 * policy and charging control (PCC), 7 extended collector, 8 data mediation, 9 VDC expansion,
 * 10 full collector.
 */
public final class TopologyUtil {

	/**
	 * These are the only MD codes that include SMF. Of them, only 6 also includes PCC.
	 */
	private static final int MD_SMF = 2;
	private static final int MD_SMF_STC = 3;
	private static final int MD_SMF_STC_QUOTA = 4;
	private static final int MD_SMF_STC_QUOTA_PCC = 6;

	private TopologyUtil() {
	}

	/**
	 * Whether a device of this MD type runs the subscriber mapping (SMF); false for null.
	 */
	public static boolean isMdTypeIncludesSMF(Integer mdType) {
		if (mdType == null) {
			return false;
		}
		int type = mdType.intValue();
		return type == MD_SMF || type == MD_SMF_STC || type == MD_SMF_STC_QUOTA || type == MD_SMF_STC_QUOTA_PCC;
	}

	/**
	 * Whether a device of this MD type runs policy and charging control (PCC); false for null.
	 */
	public static boolean isMdTypeIncludesPCC(Integer mdType) {
		return mdType != null && mdType.intValue() == MD_SMF_STC_QUOTA_PCC;
	}

	/**
	 * The ADMIN code of an SMP-to-domain row of the SMF for a redundant unit of the given
	 * administrator state (RedundantUnitDTO codes): deleted 3, disabled 2, else enabled 1.
	 */
	public static Integer toSMPAdministrator(Integer unitAdministrator) {
		return toSmfAdministrator(unitAdministrator);
	}

	/**
	 * The ADMIN code of a FUP (and FUP-to-domain) row of the SMF for a redundant unit of the given
	 * administrator state, coded as for SMP rows.
	 */
	public static Integer toFupAdministrator(Integer unitAdministrator) {
		return toSmfAdministrator(unitAdministrator);
	}

	/**
	 * Null and any code other than deleted or disabled map to enabled, so an unknown state goes
	 * out as enabled.
	 */
	private static Integer toSmfAdministrator(Integer unitAdministrator) {
		if (unitAdministrator != null && (unitAdministrator.intValue() == RedundantUnitDTO.ADMINISTRATOR_DELETED
				|| unitAdministrator.intValue() == RedundantUnitDTO.ADMINISTRATOR_DISABLED)) {
			// The same value is returned, so the SMF ADMIN codes equal the RedundantUnitDTO codes.
			return unitAdministrator;
		}
		return RedundantUnitDTO.ADMINISTRATOR_ENABLED;
	}
}
