/*
 * Sorts monitor subject types into groups and single-type checks, then uses those checks to make
 * sure a definer object matches the subject type it is paired with. isRuleKind, isHostKind and
 * isSubscriberKind group types by their integer value, and isSameKind compares two types by the
 * groups they fall in. validArgument runs the checks in a fixed order and throws
 * IllegalArgumentException at the first mismatch; isValid turns that exception into a boolean. Two
 * mapping methods turn distributor and filter enum values into subject types and return null for
 * any value they do not map.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

/**
 * Holds no state; every method is static, so the methods can be called from anywhere in any order.
 */
public class SubjectUtil {

	/**
	 * Two types of the same group count as the same kind even when they differ, e.g. HOST and
	 * EXTERNAL_HOST give true, while LINE and HOST give false at the rule check. Both null gives
	 * true through the reference test, but only one null gives false. Types outside all three
	 * groups match only when they are identical.
	 */
	public static boolean isSameKind(SubjectType subjectTypeA, SubjectType subjectTypeB) {
		if (subjectTypeA == subjectTypeB) { return true; }
		if (subjectTypeA == null) { return false; }
		if (subjectTypeB == null) { return false; }

		boolean isKindOf = false;

		// Each group test must agree for both types before going on, and isKindOf records whether
		// A fell into any group, so a shared group ends the method with true.
		if (isRuleKind(subjectTypeA) != isRuleKind(subjectTypeB)) { return false; }
		isKindOf |= isRuleKind(subjectTypeA);

		if (isHostKind(subjectTypeA) != isHostKind(subjectTypeB)) { return false; }
		isKindOf |= isHostKind(subjectTypeA);

		if (isSubscriberKind(subjectTypeA) != isSubscriberKind(subjectTypeB)) { return false; }
		isKindOf |= isSubscriberKind(subjectTypeA);

		// Reached with false only when neither type is in a group, so such types match only by
		// identity.
		if (isKindOf) { return true; }

		if (subjectTypeA != subjectTypeB) { return false; }

		return true;
	}


	/**
	 * A null type throws NullPointerException.
	 */
	public static boolean isRuleKind(SubjectType type) {
		// Switching on getValue dereferences the type, hence the exception on null; any value not
		// listed falls through to false.
		switch (type.getValue()){
			case SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE:
				case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE:
				case SubjectType.SubjectTypeConstants.LINE_VALUE:
				case SubjectType.SubjectTypeConstants.PIPE_VALUE:
				case SubjectType.SubjectTypeConstants.VC_VALUE:
					return true;
		}
		return false;
	}

	/**
	 * Plain, internal and external hosts form one group; like the other group tests it throws
	 * NullPointerException on null because it calls getValue.
	 */
	public static boolean isHostKind(SubjectType type) {
		switch (type.getValue()){
			case SubjectType.SubjectTypeConstants.HOST_VALUE:
				case SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE:
				case SubjectType.SubjectTypeConstants.EXTERNAL_HOST_VALUE:
					return true;
		}
		return false;
	}

	/**
	 * Subscriber and SP subscriber only; a service plan is not a subscriber kind.
	 */
	public static boolean isSubscriberKind(SubjectType type) {
		switch (type.getValue()){
			case SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE:
				case SubjectType.SubjectTypeConstants.SP_SUBSCRIBER_VALUE:
					return true;
		}
		return false;
	}

	/**
	 * This check and the five below compare by reference against a single constant, so unlike the
	 * group tests they return false for null instead of throwing.
	 */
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
	 * Any exception from validArgument, including one raised by a null argument or by the
	 * definer's getters, becomes false, so the caller loses the reason for the rejection.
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
	 * The array is checked for null or empty before the type is checked, so a null array with a
	 * null type reports the definer message. Elements are checked in order and the first failure
	 * is thrown; a null element gives the "definer must not be null" error.
	 */
	public static void validArgument(SubjectType subjectType, MonitorDefiner[] definerList) {
		if ((definerList == null) || (definerList.length == 0)) { throw new IllegalArgumentException("The definer must not be null or empty"); }

		if (subjectType == null) { throw new IllegalArgumentException("The type must not be null"); }

		for (MonitorDefiner definer : definerList) {
			validArgument(subjectType, definer);
		}
	}

	/**
	 * The checks run one after another, and each applies only when the type matches its predicate
	 * or constant, so a type that no check names, such as MOBILE_DEVICE_MODEL, passes with any
	 * non-null definer. The first definer class that does not fit throws. Null checks come first
	 * so the predicates below never see a null type.
	 */
	public static void validArgument(SubjectType subjectType, MonitorDefiner definer) {
		if (definer == null) { throw new IllegalArgumentException("The definer must not be null"); }

		if (subjectType == null) { throw new IllegalArgumentException("The type must not be null"); }

		// Host types share one definer class, so HOST, INTERNAL_HOST and EXTERNAL_HOST all need a
		// HostDefiner.
		if (isHostKind(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.HostDefiner)) { throw new IllegalArgumentException("The definer has to be HostDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isProtocol(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.ProtocolDefiner)) { throw new IllegalArgumentException("The definer has to be ProtocolDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		if (isConversation(subjectType) && !(definer instanceof com.brivilio.nms.monitor.common.ConversationDefiner)) { throw new IllegalArgumentException("The definer has to be ConversationDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		// SUBSCRIBER and SP_SUBSCRIBER both need a SubsDefiner, while SERVICE_PLAN is checked on
		// its own just below.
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

		// Both autonomous-system types accept the same definer class, so they are tested together.
		if ((subjectType == SubjectType.AUTO_SYSTEM_NEXT_HOP) || (subjectType == SubjectType.AUTO_SYSTEM_DESTINATION)) {
			if (!(definer instanceof com.brivilio.nms.monitor.common.AutoSystemDefiner)) { throw new IllegalArgumentException("The definer has to be AutoSystemDefiner instance (SubjectType = " + subjectType.getName() + ")"); }
		}

		if ((subjectType == SubjectType.MONITORED_SRV_GROUP) && !(definer instanceof com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner)) { throw new IllegalArgumentException("The definer has to be MonitorSrvGroupDefinerDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

		// Rule kinds need a LinkDefiner and also limits on which ids it may set, checked after the
		// cast below.
		if (SubjectUtil.isRuleKind(subjectType)) {
			if (!(definer instanceof com.brivilio.nms.monitor.common.LinkDefiner)) { throw new IllegalArgumentException("The definer has to be LinkDefiner instance (SubjectType = " + subjectType.getName() + ")"); }

			com.brivilio.nms.monitor.common.LinkDefiner linkDefiner = (com.brivilio.nms.monitor.common.LinkDefiner) definer;
			// A definer marked as all others skips the id limits entirely.
			if (!linkDefiner.isAllOthers()) {
				// An id of zero means not set; with all four unset there is no filter to limit, so
				// the method returns at once.
				if ((linkDefiner.getNetEnforcerId() == 0) && (linkDefiner.getLineId() == 0) && (linkDefiner.getPipeId() == 0) && (linkDefiner.getVcId() == 0)) { return; }
				// A filter may name ids only down to the report's own level. For example, a line
				// report with pipe id 5 is rejected, but a pipe report with pipe id 5 passes.
				// Enterprise and VC reports fall to default and put no limit on the ids.
				switch (subjectType.getValue()) {
					case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE:

						if ((linkDefiner.getLineId() != 0) || (linkDefiner.getPipeId() != 0) || (linkDefiner.getVcId() != 0)) { throw new IllegalArgumentException("Impossible to define line/PIPE/VC filter for NE report"); }

						break;

					case SubjectType.SubjectTypeConstants.LINE_VALUE:
						if ((linkDefiner.getPipeId() != 0) || (linkDefiner.getVcId() != 0)) {

							throw new IllegalArgumentException("Impossible to define PIPE/VC filter for LINES report");
						}

						break;

					case SubjectType.SubjectTypeConstants.PIPE_VALUE:
						if (linkDefiner.getVcId() != 0) { throw new IllegalArgumentException("Impossible to define VC filter for PIPES report"); }

						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Maps a distributor to the subject type it names; a value with no case leaves subject null,
	 * so callers must check for null. A null distributor throws NullPointerException at getValue.
	 * No case yields SP_SUBSCRIBER, QUOTA_IN_SP or INTEGRATED_SRV.
	 */
	public static SubjectType getSubjectFromDistributor(DistributorType distributor) {
		SubjectType subject = null;

		// Each case picks the subject constant with the same name as the distributor constant, so,
		// for example, LINE_VALUE gives SubjectType.LINE.
		switch (distributor.getValue()) {
			case DistributorType.DistributorTypeConstants.NET_ENFORCER_VALUE:
				subject = SubjectType.NET_ENFORCER;
				break;

			case DistributorType.DistributorTypeConstants.LINE_VALUE:
				subject = SubjectType.LINE;
				break;

			case DistributorType.DistributorTypeConstants.PIPE_VALUE:
				subject = SubjectType.PIPE;
				break;

			case DistributorType.DistributorTypeConstants.VC_VALUE:
				subject = SubjectType.VC;
				break;

			case DistributorType.DistributorTypeConstants.HOST_VALUE:
				subject = SubjectType.HOST;
				break;

			case DistributorType.DistributorTypeConstants.PROTOCOL_VALUE:
				subject = SubjectType.PROTOCOL;
				break;

			case DistributorType.DistributorTypeConstants.SUBSCRIBER_VALUE:
				subject = SubjectType.SUBSCRIBER;
				break;

			case DistributorType.DistributorTypeConstants.INTERNAL_HOST_VALUE:
				subject = SubjectType.INTERNAL_HOST;
				break;

			case DistributorType.DistributorTypeConstants.EXTERNAL_HOST_VALUE:
				subject = SubjectType.EXTERNAL_HOST;
				break;

			case DistributorType.DistributorTypeConstants.SERVICE_PLAN_VALUE:
				subject = SubjectType.SERVICE_PLAN;
				break;

			case DistributorType.DistributorTypeConstants.INTEGRATED_SRV_SERVER_VALUE:
				subject = SubjectType.INTEGRATED_SRV_SERVER;
				break;

			case DistributorType.DistributorTypeConstants.MONITORED_SRV_GROUP_VALUE:
				subject = SubjectType.MONITORED_SRV_GROUP;
				break;

			case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
				subject = SubjectType.MOBILE_DEVICE_MODEL;
				break;

			case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
				subject = SubjectType.MOBILE_DEVICE_CATERGORY;
				break;

			case DistributorType.DistributorTypeConstants.MOBILE_TRANSIT_SERVICE_PLAN_VALUE:
				subject = SubjectType.MOBILE_TRANSIT_SERVICE_PLAN;
				break;

			default:
				break;
		}

		return subject;
	}

	/**
	 * Maps a filter to its subject type, with null for values that have no case and a
	 * NullPointerException for a null filter. No case yields a rule kind (enterprise, net
	 * enforcer, line, pipe or VC), so a non-null result never goes through the LinkDefiner branch
	 * of validArgument.
	 */
	public static SubjectType getSubjectFromFilter(FilterType filter) {
		SubjectType subject = null;

		switch (filter.getValue()) {
			case FilterType.FilterTypeConstants.HOST_VALUE:
				subject = SubjectType.HOST;
				break;

			case FilterType.FilterTypeConstants.PROTOCOL_VALUE:
				subject = SubjectType.PROTOCOL;
				break;

			case FilterType.FilterTypeConstants.SUBSCRIBER_VALUE:
				subject = SubjectType.SUBSCRIBER;
				break;

			case FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE:
				subject = SubjectType.INTERNAL_HOST;
				break;

			case FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE:
				subject = SubjectType.EXTERNAL_HOST;
				break;

			case FilterType.FilterTypeConstants.SERVICE_PLAN_VALUE:
				subject = SubjectType.SERVICE_PLAN;
				break;

			case FilterType.FilterTypeConstants.SP_SUBSCRIBER_VALUE:
				subject = SubjectType.SP_SUBSCRIBER;
				break;

			case FilterType.FilterTypeConstants.QUOTA_IN_SP_VALUE:
				subject = SubjectType.QUOTA_IN_SP;
				break;

			case FilterType.FilterTypeConstants.INTEGRATED_SRV_VALUE:
				subject = SubjectType.INTEGRATED_SRV;
				break;

			case FilterType.FilterTypeConstants.INTEGRATED_SRV_SERVER_VALUE:
				subject = SubjectType.INTEGRATED_SRV_SERVER;
				break;

			case FilterType.FilterTypeConstants.DOMAIN_NAME_VALUE:
				subject = SubjectType.DOMAIN_NAME;
				break;

			case FilterType.FilterTypeConstants.MONITORED_SRV_GROUP_VALUE:
				subject = SubjectType.MONITORED_SRV_GROUP;
				break;

			case FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE:
				subject = SubjectType.AUTO_SYSTEM_NEXT_HOP;
				break;

			case FilterType.FilterTypeConstants.AUTO_SYSTEM_DESTINATION_VALUE:
				subject = SubjectType.AUTO_SYSTEM_DESTINATION;
				break;

			case FilterType.FilterTypeConstants.DOMAIN_VALUE:
				subject = SubjectType.DOMAIN;
				break;

			case FilterType.FilterTypeConstants.SECTOR_VALUE:
				subject = SubjectType.SECTOR;
				break;

			case FilterType.FilterTypeConstants.CELL_VALUE:
				subject = SubjectType.CELL;
				break;

			case FilterType.FilterTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
				subject = SubjectType.MOBILE_DEVICE_MODEL;
				break;

			case FilterType.FilterTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
				subject = SubjectType.MOBILE_DEVICE_CATERGORY;
				break;
			// The filter constant and the subject constant are named differently here, so a search
			// by one name will not find the other.
			case FilterType.FilterTypeConstants.MOBILE_DEVICE_LOCALIZATION_VALUE:
				subject = SubjectType.MOBILE_LOCALIZATION;
				break;
			default:
				break;
		}

		return subject;
	}
}
