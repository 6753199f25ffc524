package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

public class SubjectUtil {

	/**
	 * Two types are of the same kind when both fall in the same group (rule, host or subscriber).
	 * A type outside every group matches only itself. Two nulls match; a single null never does.
	 */
	public static boolean isSameKind(SubjectType subjectTypeA, SubjectType subjectTypeB) {
		if (subjectTypeA == subjectTypeB) { return true; }
		if (subjectTypeA == null) { return false; }
		if (subjectTypeB == null) { return false; }

		boolean isKindOf = false;

		// Both types must agree on each group membership. Otherwise a type that sits in one group
		// would match a type that sits in none.
		if (isRuleKind(subjectTypeA) != isRuleKind(subjectTypeB)) { return false; }
		isKindOf |= isRuleKind(subjectTypeA);

		if (isHostKind(subjectTypeA) != isHostKind(subjectTypeB)) { return false; }
		isKindOf |= isHostKind(subjectTypeA);

		if (isSubscriberKind(subjectTypeA) != isSubscriberKind(subjectTypeB)) { return false; }
		isKindOf |= isSubscriberKind(subjectTypeA);

		// Both types are in the same group here, so their exact values may differ.
		if (isKindOf) { return true; }

		if (subjectTypeA != subjectTypeB) { return false; }

		return true;
	}


	/**
	 * This goes by the numeric value, so the groups depend on how SubjectType numbers its
	 * constants. A null type throws NullPointerException.
	 */
	public static boolean isRuleKind(SubjectType type) {
		switch (type.getValue()){
			case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					return true;
		}
		return false;
	}

	public static boolean isHostKind(SubjectType type) {
		switch (type.getValue()){
			case 5:
				case 6:
				case 7:
					return true;
		}
		return false;
	}

	/**
	 * Values 10 and 12 only; 11 is not a subscriber kind.
	 */
	public static boolean isSubscriberKind(SubjectType type) {
		switch (type.getValue()){
			case 10:
				case 12:
					return true;
		}
		return false;
	}

	public static boolean isProtocol(SubjectType type) {
		if (type == SubjectType.PROTOCOL) { return true; }
		return false;
	}

	public static boolean isConversation(SubjectType type) {
		if (type == SubjectType.CONVERSATION) { return true; }
		return false;
	}

	public static boolean isServicePlan(SubjectType type) {
		if (type == SubjectType.SERVICE_PLAN) { return true; }
		return false;
	}

	public static boolean isQuotaInSP(SubjectType type) {
		if (type == SubjectType.QUOTA_IN_SP) { return true; }
		return false;
	}

	public static boolean isIntegratedSrv(SubjectType type) {
		if (type == SubjectType.INTEGRATED_SRV) { return true; }
		return false;
	}

	public static boolean isIntegratedSrvServer(SubjectType type) {
		if (type == SubjectType.INTEGRATED_SRV_SERVER) { return true; }
		return false;
	}

	/**
	 * Any exception counts as invalid, including a null argument, so callers never see why the
	 * check failed.
	 */
	public static boolean isValid(SubjectType subjectType, MonitorDefiner definer) {
		try {
			validArgument(subjectType, definer);
			return true;

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The whole array fails on the first bad definer. An empty array is rejected, and a null
	 * element throws from the single-definer check.
	 */
	public static void validArgument(SubjectType subjectType, MonitorDefiner[] definerList) {
		if ((definerList == null) || (definerList.length == 0)) { throw new IllegalArgumentException("The definer must not be null or empty"); }

		if (subjectType == null) { throw new IllegalArgumentException("The type must not be null"); }

		for (MonitorDefiner definer : definerList) {
			validArgument(subjectType, definer);
		}
	}

	public static void validArgument(SubjectType subjectType, MonitorDefiner definer) {
		if (definer == null) { throw new IllegalArgumentException("The definer must not be null"); }

		if (subjectType == null) { throw new IllegalArgumentException("The type must not be null"); }

		// Each check is independent and the first mismatch throws. A type matched by several
		// predicates must satisfy all of them.
		if (isHostKind(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.HostDefiner)) { throw new IllegalArgumentException("The definer has to be HostDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isProtocol(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.ProtocolDefiner)) { throw new IllegalArgumentException("The definer has to be ProtocolDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isConversation(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.ConversationDefiner)) { throw new IllegalArgumentException("The definer has to be ConversationDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isSubscriberKind(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.SubsDefiner)) { throw new IllegalArgumentException("The definer has to be SubsDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isServicePlan(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.ServicePlanDefiner)) { throw new IllegalArgumentException("The definer has to be ServicePlanDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isQuotaInSP(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.QuotaInSpDefiner)) { throw new IllegalArgumentException("The definer has to be QuotaInSpDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isIntegratedSrv(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.IntegratedSrvDefiner)) { throw new IllegalArgumentException("The definer has to be IntegratedSrvDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isIntegratedSrvServer(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner)) { throw new IllegalArgumentException("The definer has to be IntegratedSrvServerDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.ASYMMETRIC_CONVERSATION) && !(definer instanceof AsymConversationDefiner)) { throw new IllegalArgumentException("The definer has to be AsymConversationDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.DOMAIN_NAME) && !(definer instanceof com.brivilio.nms.monitor.common.DomainNameDefiner)) { throw new IllegalArgumentException("The definer has to be DomainNameDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.DOMAIN) && !(definer instanceof com.brivilio.nms.monitor.common.DomainDefiner)) { throw new IllegalArgumentException("The definer has to be DomainDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.CELL) && !(definer instanceof com.brivilio.nms.monitor.common.CellDefiner)) { throw new IllegalArgumentException("The definer has to be CellDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.SECTOR) && !(definer instanceof com.brivilio.nms.monitor.common.SectorDefiner)) { throw new IllegalArgumentException("The definer has to be SectorDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if ((subjectType == SubjectType.AUTO_SYSTEM_NEXT_HOP) || (subjectType == SubjectType.AUTO_SYSTEM_DESTINATION)) {
			if (!(definer instanceof com.brivilio.nms.monitor.common.AutoSystemDefiner)) { throw new IllegalArgumentException("The definer has to be AutoSystemDefiner instance (SubjectType = " + subjectType.getName() + ")"); }
		}

		if ((subjectType == SubjectType.MONITORED_SRV_GROUP) && !(definer instanceof com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner)) { throw new IllegalArgumentException("The definer has to be MonitorSrvGroupDefinerDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		// This check comes last because it is the only one that casts the definer. Every earlier
		// rule has already passed by the time the LinkDefiner fields are read.
		if (SubjectUtil.isRuleKind(subjectType)) {
			if (!(definer instanceof com.brivilio.nms.monitor.common.LinkDefiner)) { throw new IllegalArgumentException("The definer has to be LinkDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

			com.brivilio.nms.monitor.common.LinkDefiner linkDefiner = (com.brivilio.nms.monitor.common.LinkDefiner) definer;
			// An "all others" definer skips the depth checks entirely, whatever ids it holds.
			if (!linkDefiner.isAllOthers()) {
				// With every id at zero the definer carries no link filter, so any rule-kind
				// subject accepts it and the depth checks below are skipped.
				if ((linkDefiner.getNetEnforcerId() == 0) && (linkDefiner.getLineId() == 0) && (linkDefiner.getPipeId() == 0) && (linkDefiner.getVcId() == 0)) { return; }
				// A filter may name ids only down to the report's own level. For example, value 2
				// with pipe id 5 is rejected, but value 3 with pipe id 5 passes. Values 0 and 4
				// fall to default and put no limit on the ids.
				switch (subjectType.getValue()) {
					case 1:

						if ((linkDefiner.getLineId() != 0) || (linkDefiner.getPipeId() != 0) || (linkDefiner.getVcId() != 0)) { throw new IllegalArgumentException("Impossible to define line/PIPE/VC filter for NE report"); }

						break;

					case 2:
						if ((linkDefiner.getPipeId() != 0) || (linkDefiner.getVcId() != 0)) {

							throw new IllegalArgumentException("Impossible to define PIPE/VC filter for LINES report");
						}

						break;

					case 3:
						if (linkDefiner.getVcId() != 0) { throw new IllegalArgumentException("Impossible to define VC filter for PIPES report"); }

						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Unmapped distributor values return null, so callers must handle a missing subject. A null
	 * distributor throws NullPointerException.
	 */
	public static SubjectType getSubjectFromDistributor(DistributorType distributor) {
		SubjectType subject = null;

		switch (distributor.getValue()) {
			case 1:
				subject = SubjectType.NET_ENFORCER;
				break;

			case 2:
				subject = SubjectType.LINE;
				break;

			case 3:
				subject = SubjectType.PIPE;
				break;

			case 4:
				subject = SubjectType.VC;
				break;

			case 5:
				subject = SubjectType.HOST;
				break;

			case 6:
				subject = SubjectType.PROTOCOL;
				break;

			case 7:
				subject = SubjectType.SUBSCRIBER;
				break;

			case 8:
				subject = SubjectType.INTERNAL_HOST;
				break;

			case 9:
				subject = SubjectType.EXTERNAL_HOST;
				break;

			case 10:
				subject = SubjectType.SERVICE_PLAN;
				break;

			case 11:
				subject = SubjectType.INTEGRATED_SRV_SERVER;
				break;

			case 12:
				subject = SubjectType.MONITORED_SRV_GROUP;
				break;

			case 201:
				subject = SubjectType.MOBILE_DEVICE_MODEL;
				break;

			case 202:
				subject = SubjectType.MOBILE_DEVICE_CATERGORY;
				break;

			case 203:
				subject = SubjectType.MOBILE_TRANSIT_SERVICE_PLAN;
				break;

			default:
				break;
		}

		return subject;
	}

	/**
	 * Filter codes are numbered differently from distributor codes. For example, 7 gives
	 * SP_SUBSCRIBER here but SUBSCRIBER there, and 203 gives a different mobile type in each.
	 * Unmapped values return null.
	 */
	public static SubjectType getSubjectFromFilter(FilterType filter) {
		SubjectType subject = null;

		switch (filter.getValue()) {
			case 1:
				subject = SubjectType.HOST;
				break;

			case 2:
				subject = SubjectType.PROTOCOL;
				break;

			case 3:
				subject = SubjectType.SUBSCRIBER;
				break;

			case 4:
				subject = SubjectType.INTERNAL_HOST;
				break;

			case 5:
				subject = SubjectType.EXTERNAL_HOST;
				break;

			case 6:
				subject = SubjectType.SERVICE_PLAN;
				break;

			case 7:
				subject = SubjectType.SP_SUBSCRIBER;
				break;

			case 8:
				subject = SubjectType.QUOTA_IN_SP;
				break;

			case 9:
				subject = SubjectType.INTEGRATED_SRV;
				break;

			case 10:
				subject = SubjectType.INTEGRATED_SRV_SERVER;
				break;

			case 11:
				subject = SubjectType.DOMAIN_NAME;
				break;

			case 14:
				subject = SubjectType.MONITORED_SRV_GROUP;
				break;

			case 12:
				subject = SubjectType.AUTO_SYSTEM_NEXT_HOP;
				break;

			case 13:
				subject = SubjectType.AUTO_SYSTEM_DESTINATION;
				break;

			case 15:
				subject = SubjectType.DOMAIN;
				break;

			case 101:
				subject = SubjectType.SECTOR;
				break;

			case 102:
				subject = SubjectType.CELL;
				break;

			case 203:
				subject = SubjectType.MOBILE_DEVICE_MODEL;
				break;

			case 202:
				subject = SubjectType.MOBILE_DEVICE_CATERGORY;
				break;
			case 204:
				subject = SubjectType.MOBILE_LOCALIZATION;
				break;
			default:
				break;
		}

		return subject;
	}
}
