/*
 * Holds static helpers for the monitoring client. Label maps are built once in the static
 * initializer and map enum names to display labels, with reverse lookups that scan the map values.
 * Other methods turn a selected topology-tree object into a monitor Subject with a LinkDefiner of
 * device, line, pipe and VC ids. Series names, legend text and tooltip paths are built from a
 * definer's name and its comma-separated path, following a naming convention. A graph template is
 * chosen from a MonitorRequestDTO, and the request's issue type is set as a side effect. License
 * and device-capability checks read the topology model, and the collection-mode flag is read once
 * and cached in a static field.
 */
package com.brivilio.nms.client.ui.mon.util;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.IssueMapperUtil;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphUtil;
import com.brivilio.nms.client.ui.mon.factory.open.cli.MonCliDisplayProperties;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.RequestProducerUtil;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.util.asymmetry.MonAsyUtil;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.LinkInstance;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Every member is static and the constructor keeps no state, so callers use the class directly.
 * Referencing the class runs the static initializer that fills the four label maps.
 */
public class MonUtil {

	/**
	 * Keys are SubjectType names and values are singular display labels. The map is public and
	 * mutable, so any code that puts into it changes what every lookup below returns.
	 */
	public static Map<String, String> subjectTypesLabelsMap = null;
	/**
	 * Plural labels keyed like the singular map. It has no entry for QUOTA_IN_SP or
	 * MOBILE_LOCALIZATION, so getLabelForTypeName_many returns null for those names.
	 */
	public static Map<String, String> subjectTypesLabels_manyMap = null;
	/**
	 * Keys are UserInfoType names and values are display labels. Several keys share one label
	 * value, as the percentile-group volume types further down show.
	 */
	public static Map<String, String> userInfoTypesLabelsMap = null;
	/**
	 * Maps RelativeTimeUnit names to plural unit labels. getRelativeTimeUnitForLabel reads this
	 * map in reverse.
	 */
	public static Map<String, String> relativeTimeUnitLabelsMap = null;

	/**
	 * Null means the collection-mode parameter has not been read yet. isCsMonitorCollection fills
	 * it on the first call and returns the stored value afterwards.
	 */
	public static Boolean isCsMonitorCollection = null;

	public MonUtil() {
	}

	static {

		// Runs once when the class is initialized. Every getter below therefore sees filled maps,
		// and forceInit can be used to trigger this step ahead of time.
		subjectTypesLabelsMap = new HashMap<String, String>();
		subjectTypesLabelsMap.put(SubjectType.ENTERPRISE.getName(), MonLabels.ENTERPRISE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.NET_ENFORCER.getName(), MonLabels.NETENFORCER_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.LINE.getName(), MonLabels.LINE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.PIPE.getName(), MonLabels.PIPE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.VC.getName(), MonLabels.VC_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.PROTOCOL.getName(), MonLabels.PROTOCOL_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MONITORED_SRV_GROUP.getName(),
				MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.HOST.getName(), MonLabels.HOST_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.INTERNAL_HOST.getName(), MonLabels.INTERNAL_HOST_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.EXTERNAL_HOST.getName(), MonLabels.EXTERNAL_HOST_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.CONVERSATION.getName(), MonLabels.CONVERSATION_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.SUBSCRIBER.getName(), MonLabels.SUBSCRIBER_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.SERVICE_PLAN.getName(), MonLabels.SERVICE_PLAN_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.SP_SUBSCRIBER.getName(), MonLabels.SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.QUOTA_IN_SP.getName(), MonLabels.QUOTA_IN_SERVICE_PLAN_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.INTEGRATED_SRV.getName(), MonLabels.INTEGRATED_SRV_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.INTEGRATED_SRV_SERVER.getName(),
				MonLabels.INTEGRATED_SRV_SERVER_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.ASYMMETRIC_CONVERSATION.getName(), MonLabels.ASYMMETRY_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.DOMAIN_NAME.getName(), MonLabels.DOMAIN_NAME_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.CELL.getName(), MonLabels.CELL_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.SECTOR.getName(), MonLabels.SECTOR_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_DEVICE_CATERGORY.getName(),
				MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_LOCALIZATION.getName(), MonLabels.MOBILE_LOCALIZATION_SUBJECT_TYPE);
		// The transit service-plan type reuses the plain service-plan label. A reverse lookup of
		// that label in getTypeNameForLabel can return either type name, depending on HashMap
		// iteration order.
		subjectTypesLabelsMap.put(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN.getName(), MonLabels.SERVICE_PLAN_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_DEVICE_MODEL.getName(), MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_SUBSCRIBER_PERCENTILE.getName(),
				MonLabels.MOBILE_SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_BITRATE_GROUP.getName(),
				MonLabels.MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.MOBILE_DURATION_GROUP.getName(),
				MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.AUTO_SYSTEM_NEXT_HOP.getName(),
				MonLabels.AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE);
		subjectTypesLabelsMap.put(SubjectType.AUTO_SYSTEM_DESTINATION.getName(), MonLabels.AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE);

		// Plural counterparts of the labels above, used where a type names a set, such as group
		// headers in getGroupDetails.
		subjectTypesLabels_manyMap = new HashMap<String, String>();
		subjectTypesLabels_manyMap.put(SubjectType.ENTERPRISE.getName(), MonLabels.ENTERPRISE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.NET_ENFORCER.getName(), MonLabels.NETENFORCER_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.LINE.getName(), MonLabels.LINE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.PIPE.getName(), MonLabels.PIPE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.VC.getName(), MonLabels.VC_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.PROTOCOL.getName(), MonLabels.PROTOCOL_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MONITORED_SRV_GROUP.getName(),
				MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.HOST.getName(), MonLabels.HOST_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.INTERNAL_HOST.getName(), MonLabels.INTERNAL_HOST_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.EXTERNAL_HOST.getName(), MonLabels.EXTERNAL_HOST_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.CONVERSATION.getName(), MonLabels.CONVERSATION_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.SUBSCRIBER.getName(), MonLabels.SUBSCRIBER_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.SERVICE_PLAN.getName(), MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.SP_SUBSCRIBER.getName(),
				MonLabels.SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.INTEGRATED_SRV.getName(), MonLabels.INTEGRATED_SRV_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.INTEGRATED_SRV_SERVER.getName(),
				MonLabels.INTEGRATED_SRV_SERVER_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.ASYMMETRIC_CONVERSATION.getName(), MonLabels.ASYMMETRY_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.DOMAIN_NAME.getName(), MonLabels.DOMAIN_NAME_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.CELL.getName(), MonLabels.CELL_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.SECTOR.getName(), MonLabels.SECTOR_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_DEVICE_CATERGORY.getName(),
				MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN.getName(),
				MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_DEVICE_MODEL.getName(),
				MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_SUBSCRIBER_PERCENTILE.getName(),
				MonLabels.MOBILE_SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_BITRATE_GROUP.getName(),
				MonLabels.MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.MOBILE_DURATION_GROUP.getName(),
				MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.AUTO_SYSTEM_NEXT_HOP.getName(),
				MonLabels.AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE_many);
		subjectTypesLabels_manyMap.put(SubjectType.AUTO_SYSTEM_DESTINATION.getName(), MonLabels.AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE_many);

		// Every statistic kind a user can pick gets a display label here. Lookups use the enum's
		// name string, not its int value.
		userInfoTypesLabelsMap = new HashMap<String, String>();
		userInfoTypesLabelsMap.put(UserInfoType.TOTAL_BANDWIDTH.getName(), MonLabels.TOTAL_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PERCENTAGE_TOTAL_BANDWIDTH.getName(),
				MonLabels.PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.IN_BANDWIDTH.getName(), MonLabels.IN_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.OUT_BANDWIDTH.getName(), MonLabels.OUT_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.LIVE_CONNECTIONS.getName(), MonLabels.LIVE_CONNS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.NEW_CONNECTIONS.getName(), MonLabels.NEW_CONNS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.DROPPED_CONNECTIONS.getName(), MonLabels.DROPPED_CONNS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PERCENTILE_HOST_AVG_BANDWIDTH.getName(),
				MonLabels.PERCENTILE_HOST_AVG_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PERCENTILE_SUBS_AVG_BANDWIDTH.getName(),
				MonLabels.PERCENTILE_SUB_AVG_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PERCENTILE_BANDWIDTH.getName(),
				MonLabels.PERCENTILE_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PACKETS_IN.getName(), MonLabels.PACKETS_IN_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.PACKETS_OUT.getName(), MonLabels.PACKETS_OUT_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.INTERNAL_USERS_COUNT.getName(), MonLabels.INTERNAL_USERS_COUNT_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.INSTANCES_COUNT.getName(), MonLabels.INSTANCES_COUNT_USER_INFOTYPE);

		// Quota usage labels come in total/in/out triples, and the averaged variants follow with
		// their own labels.
		userInfoTypesLabelsMap.put(UserInfoType.TOTAL_PERCENTAGE_QUOTA_USAGE.getName(),
				MonLabels.TOTAL_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.IN_PERCENTAGE_QUOTA_USAGE.getName(), MonLabels.IN_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.OUT_PERCENTAGE_QUOTA_USAGE.getName(),
				MonLabels.OUT_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.TOTAL_QUOTA_VOLUME.getName(), MonLabels.TOTAL_QUOTA_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.IN_QUOTA_VOLUME.getName(), MonLabels.IN_QUOTA_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.OUT_QUOTA_VOLUME.getName(), MonLabels.OUT_QUOTA_VOLUME_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE.getName(),
				MonLabels.AVG_TOTAL_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.AVG_IN_PERCENTAGE_QUOTA_USAGE.getName(),
				MonLabels.AVG_IN_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.AVG_OUT_PERCENTAGE_QUOTA_USAGE.getName(),
				MonLabels.AVG_OUT_QUOTA_USAGE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.AVG_TOTAL_QUOTA_VOLUME.getName(),
				MonLabels.AVG_TOTAL_QUOTA_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.AVG_IN_QUOTA_VOLUME.getName(), MonLabels.AVG_IN_QUOTA_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.AVG_OUT_QUOTA_VOLUME.getName(),
				MonLabels.AVG_OUT_QUOTA_VOLUME_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.TOTAL_QUOTA_ACITVE_SUBSCRIBERS.getName(),
				MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.IN_QUOTA_ACITVE_SUBSCRIBERS.getName(),
				MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.OUT_QUOTA_ACITVE_SUBSCRIBERS.getName(),
				MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.SP_REGISTERED_SUBSCRIBERS.getName(),
				MonLabels.SP_REGISTERED_SUBSCRIBERS_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.ASY_IN_BANDWIDTH.getName(), MonLabels.ASY_IN_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.ASY_OUT_BANDWIDTH.getName(), MonLabels.ASY_OUT_BANDWIDTH_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.ASY_SESSIONS.getName(), MonLabels.ASY_SESSIONS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.WEBSAFE_INSPECTED_REQUESTS.getName(),
				MonLabels.WEBSAFE_INSPECTED_REQUESTS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.WEBSAFE_DROPPED_REQUESTS.getName(),
				MonLabels.WEBSAFE_DROPPED_REQUESTS_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.NUMBER_OF_HITS.getName(), MonLabels.NUMBER_OF_HITS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.NUMBER_OF_SUBSCRIBERS.getName(),
				MonLabels.NUMBER_OF_SUBSCRIBERS_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.TOTAL_CALLS_VOIP_MINUTES_OF_USE.getName(),
				MonLabels.TOTAL_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.IN_CALLS_VOIP_MINUTES_OF_USE.getName(),
				MonLabels.IN_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.OUT_CALLS_VOIP_MINUTES_OF_USE.getName(),
				MonLabels.OUT_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE);

		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER.getName(),
				MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_NUMBER_OF_SIGNALING_EVENTS.getName(),
				MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER.getName(),
				MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_TOTAL_VOLUME.getName(), MonLabels.MOBILE_TOTAL_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_DOWNLINK_VOLUME.getName(),
				MonLabels.MOBILE_DOWNLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_UPLINK_VOLUME.getName(), MonLabels.MOBILE_UPLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTAGE_TOTAL_VOLUME.getName(),
				MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME.getName(),
				MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTAGE_UPLINK_VOLUME.getName(),
				MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_NUMBER_OF_SESSIONS.getName(),
				MonLabels.MOBILE_NUM_OF_SESSIONS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS.getName(),
				MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_NUMBER_OF_SP_TRANSITS.getName(),
				MonLabels.MOBILE_NUM_OF_SP_TRANSITS_USER_INFOTYPE);

		// The percentile-group volume types reuse the plain mobile volume labels, so a legend
		// cannot tell the two apart by label alone.
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_TOTAL_VOL.getName(),
				MonLabels.MOBILE_TOTAL_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL.getName(),
				MonLabels.MOBILE_DOWNLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_UPLINK_VOL.getName(),
				MonLabels.MOBILE_UPLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL.getName(),
				MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL.getName(),
				MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_USER_INFOTYPE);
		userInfoTypesLabelsMap.put(UserInfoType.MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL.getName(),
				MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_USER_INFOTYPE);

		// Relative time units, from seconds up to years, mapped to the unit words shown next to a
		// relative time span.
		relativeTimeUnitLabelsMap = new HashMap<String, String>();
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.SEC.getName(), MonLabels.SECS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.MIN.getName(), MonLabels.MINS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.HOUR.getName(), MonLabels.HOURS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.DAY.getName(), MonLabels.DAYS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.WEEK.getName(), MonLabels.WEEKS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.MONTH.getName(), MonLabels.MONTHS);
		relativeTimeUnitLabelsMap.put(RelativeTimeUnit.YEAR.getName(), MonLabels.YEARS);
	}

	/**
	 * Plain lookup by type name. It returns null when the name has no entry, including a null
	 * name, because HashMap accepts null keys.
	 */
	public static String getLabelForTypeName(String typeName) {
		return subjectTypesLabelsMap.get(typeName);
	}

	/**
	 * Same as getLabelForTypeName but reads the plural map, which has fewer entries.
	 */
	public static String getLabelForTypeName_many(String typeName) {
		return subjectTypesLabels_manyMap.get(typeName);
	}

	/**
	 * Scans every entry and returns the first key whose label equals typeLabel, so the order of a
	 * duplicated label decides the result. Unlike the time-unit reverse lookup, it throws when no
	 * label matches.
	 */
	public static String getTypeNameForLabel(String typeLabel) throws MonClientException {
		Iterator i = subjectTypesLabelsMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String displayLabel = (String) entry.getValue();
			if (displayLabel.equals(typeLabel))
				return (String) entry.getKey();
		}

		throw new MonClientException("Error: no type found for this label: " + typeLabel);
	}

	/**
	 * Relies on ScopeLimiterType and SubjectType sharing name strings. SubjectType.findByName
	 * decides what happens when no subject type has that name.
	 */
	public static SubjectType scopeLimiterTypeToSubjectType(ScopeLimiterType limiterType) {
		String typeName = limiterType.getName();
		return SubjectType.findByName(typeName);
	}

	/**
	 * Name-only lookup, without the volume-request relabelling done by the two-argument overload
	 * below.
	 */
	public static String getLabelForUserInfoTypeName(String typeName) {
		return userInfoTypesLabelsMap.get(typeName);
	}

	/**
	 * Starts from the mapped label and, for volume requests, swaps the three bandwidth types for
	 * their volume wording. Every other info type keeps its map label, which may be null.
	 */
	public static String getLabelForUserInfoTypeName(UserInfoType infoType, GraphDef graphDef) {
		String label = userInfoTypesLabelsMap.get(infoType.getName());

		// volume requests show the total/in/out bandwidth types as volumes
		if (graphDef.isVolumeReq()) {
			// The three checks compare int values, so at most one of them can match and overwrite
			// the label.
			if (infoType.getValue() == UserInfoType.UserInfoTypeConstants.TOTAL_BANDWIDTH_VALUE)
				label = MonLabels.TOTAL_VOLUME;

			if (infoType.getValue() == UserInfoType.UserInfoTypeConstants.IN_BANDWIDTH_VALUE)
				label = MonLabels.IN_VOLUME;

			if (infoType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_BANDWIDTH_VALUE)
				label = MonLabels.OUT_VOLUME;
		}

		return label;
	}

	/**
	 * Returns null for unit names that have no entry in the map.
	 */
	public static String getLabelForTimeUnit(String timeUnit) {
		return relativeTimeUnitLabelsMap.get(timeUnit);
	}

	/**
	 * Linear reverse scan of the time-unit map. On a miss it logs and falls back to the HOUR name
	 * rather than throwing, so callers always get a usable unit name.
	 */
	public static String getRelativeTimeUnitForLabel(String timeLabel) {
		Iterator i = relativeTimeUnitLabelsMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String displayLabel = (String) entry.getValue();
			if (displayLabel.equals(timeLabel))
				return (String) entry.getKey();
		}

		LogUtils.error(MonUtil.class, "Error: no type found for this label: " + timeLabel);
		return RelativeTimeUnit.HOUR.getName();
	}

	/**
	 * Starts from the definer's name. A VC shown under a pipe instance gets the pipe's name from
	 * its path appended; for example, path "ne1,wan,gold" and name "voip" give "voip [gold]". The
	 * path must then have at least three comma-separated parts. Sectors and asymmetric
	 * conversations get their own naming.
	 */
	public static String getElementPopupMenuItemName(Subject pressedEntity) {
		String drilldownName = pressedEntity.getDefiner().getName();
		if (pressedEntity.getDefiner() instanceof LinkDefiner) {
			boolean isVcOfPipeInstance = false;

			LinkInstance instance = ((LinkDefiner) pressedEntity.getDefiner()).getInstance();
			// The nested ifs set the flag only when the link has an instance, the pressed subject
			// is a VC, and the instance type is a pipe.
			if (instance != null)
				if (pressedEntity.getType().getValue() == SubjectType.SubjectTypeConstants.VC_VALUE)
					if (instance.getInstanceType().getValue() == InstanceType.InstanceTypeConstants.PIPE_VALUE)
						isVcOfPipeInstance = true;

			String originalPath = pressedEntity.getDefiner().getPathName();
			// "Undefined" is the path sentinel used throughout this class for a definer with no
			// real path, so no suffix is added then.
			if (isVcOfPipeInstance && !"Undefined".equals(originalPath)) {
				String[] names = originalPath.split(",");
				drilldownName = drilldownName + " [" + names[2] + "]";
			}
		} else if (pressedEntity.getType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
			// Null originUnit and graphDef are passed here, which works because the four-argument
			// overload returns for SECTOR before it reads either value.
			drilldownName = getNameByConventionForSerie(SubjectType.SECTOR, pressedEntity.getDefiner(), null, null);
		} else if (pressedEntity.getType().getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
			// Asymmetric conversations are named by the remote device identity, not by the definer
			// name.
			drilldownName = MonAsyUtil.getRemoteDeviceFullIdentity((AsymConversationDefiner) pressedEntity.getDefiner());
		}

		return drilldownName;
	}

	/**
	 * Maps the integer app constants to module types. Any value not listed, including APP_REPORT,
	 * falls back to LONG_TERM.
	 */
	public static ModuleType getModuleTypeByInt(int moduleTypeInt) {
		switch (moduleTypeInt) {
			case AppConsts.APP_MON_SHORT_TERM: {
				return ModuleType.SHORT_TERM;
			}
			case AppConsts.APP_MON_LONG_TERM: {
				return ModuleType.LONG_TERM;
			}
			case AppConsts.APP_MON_FAVORITE: {
				return ModuleType.FAVORITE_VIEW;
			}
			case AppConsts.APP_MON_MOBILE: {
				return ModuleType.MOBILE_MON;
			}
			default: {
				return ModuleType.LONG_TERM;
			}
		}
	}

	/**
	 * This is not a full inverse of getModuleTypeByInt: FAVORITE_VIEW, REPORTS and any other
	 * module type all map to APP_MON_LONG_TERM.
	 */
	public static int getAppTypeIntForModuleType(ModuleType moduleType) {
		if (ModuleType.SHORT_TERM.compareTo(moduleType) == 0) {
			return AppConsts.APP_MON_SHORT_TERM;
		} else if (ModuleType.MOBILE_MON.compareTo(moduleType) == 0) {
			return AppConsts.APP_MON_MOBILE;
		} else {
			return AppConsts.APP_MON_LONG_TERM;
		}
	}

	/**
	 * Returns the tab caption for the app type in the properties, or an empty string for an app
	 * type not listed.
	 */
	public static String getTabTypeStr(AppProperties props) {
		int appType = props.getAppType();
		String appTypeStr = "";

		switch (appType) {
			case AppConsts.APP_MON_LONG_TERM: {
				appTypeStr = MonLabels.LONG_TERM_MONITORING;
				break;
			}
			case AppConsts.APP_MON_SHORT_TERM: {
				appTypeStr = MonLabels.SHORT_TERM_MONITORING;
				break;
			}
			case AppConsts.APP_REPORT: {
				appTypeStr = MonLabels.REPORTS;
				break;
			}
			case AppConsts.APP_MON_FAVORITE: {
				appTypeStr = MonLabels.FAVORITE_VIEW;
				break;
			}
			case AppConsts.APP_MON_MOBILE: {
				appTypeStr = MonLabels.MOBILE_MONITORING;
				break;
			}
		}
		return appTypeStr;
	}

	/**
	 * False when there is no system module manager or nothing is focused. Otherwise it is true
	 * only if the focused object's CMS type is in possibleTypes.
	 */
	public static boolean isSystemTreeRelevantToMonitoringAndType(ArrayList<CmsObjType> possibleTypes) {
		if (AppContext.getInstance().getSystemModuleMgr() == null)
			return false;

		CmsObjI cmsObj = AppContext.getInstance().getSystemModuleMgr().getFocusedCmsObj();
		if (cmsObj == null)
			return false;

		CmsObjType selectedType = cmsObj.getCmsObjType();
		if (possibleTypes.contains(selectedType))
			return true;

		return false;
	}

	/**
	 * Delegates to isCmsObjRelevantToMobile, which also honours the CS collection mode and the
	 * null-object case.
	 */
	public static boolean isSystemTreeRelevantToMobile() {
		if (AppContext.getInstance().getSystemModuleMgr() == null)
			return false;

		CmsObjI cmsObj = AppContext.getInstance().getSystemModuleMgr().getFocusedCmsObj();
		return isCmsObjRelevantToMobile(cmsObj);
	}

	/**
	 * Delegates the focused object to isCmsObjRelevantToMonitoring. The manager null check comes
	 * first because the focused object is read through the manager.
	 */
	public static boolean isSystemTreeRelevantToMonitoring() {
		if (AppContext.getInstance().getSystemModuleMgr() == null)
			return false;

		CmsObjI cmsObj = AppContext.getInstance().getSystemModuleMgr().getFocusedCmsObj();
		return isCmsObjRelevantToMonitoring(cmsObj);
	}

	/**
	 * When CS monitor collection is on, nothing counts as relevant, whatever object is passed.
	 */
	public static boolean isCmsObjRelevantToMonitoring(CmsObjI cmsObj) {
		if (isCsMonitorCollection())
			return false;

		if (cmsObj == null)
			return false;

		if (isTopologyOrGroupCmsObj(cmsObj))
			return true;

		return false;
	}

	/**
	 * Under the same CS-collection and null rules, only the devices root counts as relevant for
	 * mobile monitoring.
	 */
	public static boolean isCmsObjRelevantToMobile(CmsObjI cmsObj) {
		if (isCsMonitorCollection())
			return false;

		if (cmsObj == null)
			return false;

		ArrayList<CmsObjType> possibleTypes = new ArrayList<CmsObjType>();
		possibleTypes.add(CmsObjType.DEVICES_ROOT);
		return isCmsObjRelevantToMonitoringAndType(cmsObj, possibleTypes);
	}

	/**
	 * Unlike the two checks above, this one does not consult the CS collection mode.
	 */
	public static boolean isCmsObjRelevantToMonitoringAndType(CmsObjI cmsObj, ArrayList<CmsObjType> possibleTypes) {
		if (cmsObj == null)
			return false;

		CmsObjType selectedType = cmsObj.getCmsObjType();
		if (possibleTypes.contains(selectedType))
			return true;

		return false;
	}

	/**
	 * Tube types, the devices root and single devices qualify, and a group qualifies only when it
	 * has at least one element. cmsObj must be non-null; the callers above check that first.
	 */
	public static boolean isTopologyOrGroupCmsObj(CmsObjI cmsObj) {
		CmsObjType objType = cmsObj.getCmsObjType();
		if (objType.isTubeType())
			return true;

		if ((objType == CmsObjType.DEVICES_ROOT) || (objType == CmsObjType.DEVICE))
			return true;

		if (objType == CmsObjType.GROUP) {
			CmsObjI[] groupElements = ((Group) cmsObj).getElements();
			if (groupElements == null || groupElements.length == 0)
				return false;
			else
				return true;
		}

		return false;
	}

	/**
	 * Maps tree object types to monitor subject types. The service-plan and application variants
	 * of pipes and VCs collapse to PIPE and VC, and any other type throws.
	 */
	public static SubjectType getMonType(CmsObjType objType) throws MonClientException {
		if (CmsObjType.DEVICES_ROOT == objType) {
			return SubjectType.ENTERPRISE;
		} else if (CmsObjType.DEVICE == objType) {
			return SubjectType.NET_ENFORCER;
		} else if (CmsObjType.LINE == objType) {
			return SubjectType.LINE;
		} else if ((CmsObjType.PIPE == objType) || (CmsObjType.SERVICE_PLAN_PIPE == objType)) {
			return SubjectType.PIPE;
		} else if ((CmsObjType.VC == objType) || (CmsObjType.SERVICE_PLAN_VC == objType)
				|| (CmsObjType.VC_APPLICATION == objType)) {
			return SubjectType.VC;
		} else {
			throw new MonClientException("no such tree type: " + objType.toString());
		}
	}

	/**
	 * Builds a Subject from the last component of the selected tree path. The four ids come from
	 * the path through the getItem*Id helpers, so levels below the selected one come back as 0.
	 */
	public static Subject getTopologyTreeSelection() throws MonClientException {
		TopologyPath selObjPath = AppContext.getInstance().getTopologyPath();
		if (selObjPath == null)
			throw new MonClientException("no item is selected in tree.");

		TopologyObjI selObj = selObjPath.getLastPathComponent();

		CmsObjType objType = selObj.getCmsObjType();

		SubjectType type = getMonType(objType);

		String name = selObj.getName();

		// The constructor arguments are device, line, pipe and VC ids followed by the display
		// name. Id 0 marks a level the path does not reach.
		LinkDefiner definer = new LinkDefiner(getItemNeId(objType, selObjPath), getItemLineId(objType, selObjPath),
				getItemPipeId(objType, selObjPath), getItemVcId(objType, selObjPath), name);

		return new Subject(type, definer);
	}

	/**
	 * Returns 0 for the devices root, for a path with no device, and for any exception. 0
	 * therefore stands for "no device" in the LinkDefiner built above.
	 */
	public static int getItemNeId(CmsObjType objType, TopologyPath objPath) {
		try {
			if (CmsObjType.DEVICES_ROOT == objType) {
				return 0;
			} else {
				Device ne = objPath.getDevice();
				if (ne == null)
					return 0;

				return ne.getDeviceId();
			}
		} catch (Exception e) {
			String msg = "Error: link has no deviceId.";
			LogUtils.error(MonUtil.class, msg, e);
			return 0;
		}
	}

	/**
	 * Same pattern as getItemNeId for the line level: 0 for the root, a missing line, or an error,
	 * which is logged.
	 */
	public static int getItemLineId(CmsObjType objType, TopologyPath objPath) {
		try {
			if (CmsObjType.DEVICES_ROOT == objType) {
				return 0;
			} else {
				Line line = (Line) objPath.getLine();
				if (line == null)
					return 0;

				return line.getId();
			}
		} catch (Exception e) {
			LogUtils.error(MonUtil.class, "no line id", e);
			return 0;
		}
	}

	/**
	 * Same pattern for the pipe level. The path's pipe is cast to Pipe, and a failing cast is
	 * caught and turned into 0.
	 */
	public static int getItemPipeId(CmsObjType objType, TopologyPath objPath) {
		try {
			if (CmsObjType.DEVICES_ROOT == objType) {
				return 0;
			} else {
				Pipe pipe = (Pipe) objPath.getPipe();
				if (pipe == null)
					return 0;

				return pipe.getId();
			}
		} catch (Exception e) {
			LogUtils.error(MonUtil.class, "no pipe id", e);
			return 0;
		}
	}

	/**
	 * Same pattern for the VC level, giving 0 when the path stops above a VC.
	 */
	public static int getItemVcId(CmsObjType objType, TopologyPath objPath) {
		try {
			if (CmsObjType.DEVICES_ROOT == objType) {
				return 0;
			} else {
				Vc vc = (Vc) objPath.getVc();
				if (vc == null)
					return 0;

				return vc.getId();
			}
		} catch (Exception e) {
			LogUtils.error(MonUtil.class, "no vc id", e);
			return 0;
		}
	}

	/**
	 * Maps each of the five monitoring module types to its app constant. An unknown type throws
	 * instead of falling back.
	 */
	public static Integer getPropertiesAppId(ModuleType appType) throws MonClientException {
		if (ModuleType.SHORT_TERM.compareTo(appType) == 0) {
			return new Integer(AppConsts.APP_MON_SHORT_TERM);
		} else if (ModuleType.LONG_TERM.compareTo(appType) == 0) {
			return new Integer(AppConsts.APP_MON_LONG_TERM);
		} else if (ModuleType.MOBILE_MON.compareTo(appType) == 0) {
			return new Integer(AppConsts.APP_MON_MOBILE);
		} else if (ModuleType.FAVORITE_VIEW.compareTo(appType) == 0) {
			return new Integer(AppConsts.APP_MON_FAVORITE);
		} else if (ModuleType.REPORTS.compareTo(appType) == 0) {
			return new Integer(AppConsts.APP_REPORT);
		} else
			throw new MonClientException("Error: not a known Monitoring sub-application" + appType);
	}

	public static int[] getLinkRelevantIdsArr(SubjectType linkType, LinkDefiner link) throws MonClientException {
		try {
			switch (linkType.getValue()) {
				case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE: {
					int[] ids = new int[1];

					ids[0] = link.getNetEnforcerId();
					return ids;
				}
				case SubjectType.SubjectTypeConstants.LINE_VALUE: {
					int[] ids = new int[2];

					ids[0] = link.getNetEnforcerId();
					ids[1] = link.getLineId();

					return ids;
				}
				case SubjectType.SubjectTypeConstants.PIPE_VALUE: {
					int[] ids = new int[3];

					ids[0] = link.getNetEnforcerId();
					ids[1] = link.getLineId();
					ids[2] = link.getPipeId();

					return ids;
				}
				case SubjectType.SubjectTypeConstants.VC_VALUE: {
					int[] ids = new int[4];

					ids[0] = link.getNetEnforcerId();
					ids[1] = link.getLineId();
					ids[2] = link.getPipeId();
					ids[3] = link.getVcId();

					return ids;
				}
				default: {
					throw new MonClientException("could not create ids for this link type: " + linkType);
				}
			}
		} catch (Exception e) {
			throw new MonClientException("could not create ids for this link because " + e);
		}
	}

	/**
	 * Only the five listed chart-type codes have labels. Any other code throws.
	 */
	public static String getDisplayLabelForChartType(int chartType) throws MonClientException {
		switch (chartType) {
			case 0: {
				return MonLabels.LINE_CHART;
			}
			case 9: {
				return MonLabels.BAR_CHART;
			}
			case 10: {
				return MonLabels.STACK_BAR_CHART;
			}
			case 11: {
				return MonLabels.PIE_CHART;
			}
			case 12: {
				return MonLabels.STACKING_AREA_CHART;
			}
			default: {
				throw new MonClientException("unrecognized chart type: " + chartType);
			}
		}
	}

	/**
	 * A null statistic gives null. Otherwise the statistic is mapped to a user info type for the
	 * template and then to its label, which is null when unmapped.
	 */
	public static String getDisplayNameForStatisticType(StatisticType statisticType, GraphTemplate graphTemplate)
			throws MonClientException {
		if (statisticType == null)
			return null;

		UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(statisticType, graphTemplate);
		return getLabelForUserInfoTypeName(userInfoType.getName());
	}

	/**
	 * Builds the HTML legend or tooltip for one series: the data value, a line break, then either
	 * a percentile block or the name with path, then the time. Quota-in-service-plan and
	 * asymmetric subjects are delegated whole. Any Throwable is logged and null is returned.
	 */
	public static String getSeriesSubjectFullLabel(Subject serieSubject, String dataValStr, String timeStr,
			boolean isStatisticsGraph,
			int seriesIndex, GraphModel model, GraphTemplateName graphTemplateName, int pointIndex, String bytesUnit) {

		try {
			if (serieSubject.getType().isQuotaInSP()) {
				return MonQuotaUtil.getSeriesSubjectFullLabel(serieSubject, dataValStr, timeStr, seriesIndex, model);
			} else if (serieSubject.getType().getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
				return MonAsyUtil.getSeriesSubjectFullLabel(serieSubject, dataValStr, timeStr, seriesIndex, model);
			}

			SubjectType serieType = serieSubject.getType();
			// A path of "Undefined" is replaced by the special path label, which stays "Undefined"
			// except for integrated-service subjects.
			String label = serieSubject.getDefiner().getPathName();
			if (label.equals("Undefined")) {
				label = MonUtil.getSpecialPathLabel(serieSubject.getType(), serieSubject.getDefiner());
			}

			String name = serieSubject.getDefiner().getName();
			String otherName = MonUtil.getSpecialOtherName(serieSubject.getType(), serieSubject.getDefiner());

			String percentileName = null;
			String percentileCount = null;
			// In the service-plan transits template the series name is prefixed with the "to"
			// label.
			if (graphTemplateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE) {
				name = MonLabels.TO + ":  " + name;
			}

			// The bytesUnit argument serves as the byte unit for bitrate groups. The unit is shown
			// in brackets after the range name.
			if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE) {
				String displayUnitStr = MonUtil.getDisplayStrForUnit("bytes", false, bytesUnit);
				name = BitrateUtil.getRangeNameByByteUnit(serieSubject.getDefiner(), bytesUnit) + " (" + displayUnitStr
						+ ")";
			}
			// Duration groups read the same bytesUnit argument as a time unit.
			// getDisplayStrForMiscUnit accepts "Kb" as seconds for this reason.
			if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
                String displayUnitStr = MonUtil.getDisplayStrForMiscUnit("time", bytesUnit);
				name = DurationUtil.getRangeNameByTimeUnit(serieSubject.getDefiner(), bytesUnit)
						+ " (" + displayUnitStr + ")";
			}

			// In the subscriber volume percentile template, the group count is read from the
			// second Y series and truncated to int. A current model reads element 0, and a
			// stack-bar model reads the element at pointIndex.
			if (graphTemplateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE) {
				if (model instanceof GraphCurrModel) {
					percentileName = MonLabels.SIMPLE_PERCENTILES_LBL + " " + name;
					int groupCount = (new Double(((GraphCurrModel) model).getYSeries(seriesIndex, 1)[0])).intValue();
					percentileCount = "(" + groupCount + " " + MonLabels.LEGEND_IN_GROUP + ")";
				}
				if (model instanceof GraphStackBarModel) {
					percentileName = name;
					int groupCount = (new Double(((GraphStackBarModel) model).getYSeries(seriesIndex, 1)[pointIndex]))
							.intValue();
					percentileCount = "(" + groupCount + " " + MonLabels.LEGEND_IN_GROUP + ")";
				}
			}
			// A percentile definer replaces any percentileName set above. The three-argument
			// naming call with "percentile" yields the group label, so GROUP_90_100 becomes
			// "90-100" with the percentiles label prefixed.
			if (serieSubject.getDefiner() instanceof PercentileDefiner) {
				percentileName = getNameByConventionForSerie(serieType, serieSubject.getDefiner(), "percentile");
				percentileName = MonLabels.SIMPLE_PERCENTILES_LBL + " " + percentileName;

				if (model instanceof GraphPercentileModel) {
					// A 95th-percentile model shows a fixed legend and no member count. Other
					// percentile models show how many members the series group has.
					if (((GraphPercentileModel) model).isIs95Percentile()) {
						percentileName = MonLabels.LEGEND_PERCENTILES_95;
					} else {
						int groupCount = ((GraphPercentileModel) model).getPercentileGroupMembersCount(seriesIndex);
						percentileCount = "(" + groupCount + " " + MonLabels.LEGEND_IN_GROUP + ")";
					}
				}
			}

			HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
			displayStr.appendString(dataValStr);
			displayStr.appendBreak();

			// A percentile series returns here, so neither the name/path block nor the time string
			// is added.
			if (percentileName != null) {
				displayStr.appendString(percentileName);
				if (percentileCount != null) {
					displayStr.appendBreak();
					displayStr.appendString(percentileCount);
				}
				return displayStr.getText();
			}

			// Rule types list each path segment on its own line with a unit prefix. For example,
			// "ne1,wan,gold" gives the name, then device ne1, line wan and pipe gold on separate
			// lines. A fourth segment is appended directly after the pipe name, with no break.
			if (!isStatisticsGraph && serieType.isRule()) {
				displayStr.appendString(name);

				// The empty branch skips the path when it is missing, the sentinel, blank, or the
				// definer is the "all others" bucket.
				if ((label == null) || label.equals("Undefined") || label.equals("")
						|| serieSubject.getDefiner().isAllOthers()) {
				} else {
					String[] names = label.split(",");
					String[] units = { MonLabels.DEVICE_NAME_UNIT, MonLabels.LINE_NAME_UNIT, MonLabels.PIPE_NAME_UNIT };
					for (int i = 0; i < names.length; i++) {
						if (i > units.length - 1) {
							displayStr.appendString(names[i]);
							break;
						}
						displayStr.appendBreak();
						displayStr.appendString(units[i]);
						displayStr.appendString(names[i]);
					}
				}
			}

			// Non-rule types show the other-name parts one per line when present, otherwise the
			// plain name. The raw path goes on a further line unless it is missing or equals the
			// name.
			if (!isStatisticsGraph && !serieType.isRule()) {
				if (otherName != null) {
					String[] otherNames = otherName.split(",");
					for (int i = 0; i < otherNames.length - 1; i++) {
						displayStr.appendString(otherNames[i]);
						displayStr.appendBreak();
					}

					displayStr.appendString(otherNames[otherNames.length - 1]);
				} else {
					displayStr.appendString(name);
				}

				if ((label == null) || label.equals("Undefined") || label.equals("")
						|| serieSubject.getDefiner().isAllOthers()
						|| label.equals(name)) {
				} else {
					displayStr.appendBreak();
					displayStr.appendString(label);
				}
			}

			// Statistics graphs put the time directly after the value line without an extra break,
			// because they add no name or path lines.
			if (timeStr != null) {
				if (!isStatisticsGraph) {
					displayStr.appendBreak();
				}
				displayStr.appendString(timeStr);
			}

			return displayStr.getText();
		} catch (Throwable t) {
			LogUtils.info(MonUtil.class, "error in getting path in getSeriesSubjectFullLabel()", t);
			return null;
		}
	}

	/**
	 * Returns null for a non-group target. The first line reads like "Gold (<plural type label>
	 * <group word>)"; for enterprise groups that is all, and other groups then list each member
	 * definer's name on its own line.
	 */
	public static String getGroupDetails(GraphTarget graphTarget) {
		if (!graphTarget.isGroup())
			return null;

		String groupName = graphTarget.getGraphTargetName();
		SubjectType groupType = graphTarget.getGraphTargetType();
		String groupTypeDisplayStr = MonUtil.getLabelForTypeName_many(groupType.getName());

		String groupNameLine = groupName + " (" + groupTypeDisplayStr + " " + MonLabels.GROUP_STR + ")";

		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
		displayStr.appendString(groupNameLine);

		if (groupType == SubjectType.ENTERPRISE)
			return displayStr.getText();

		displayStr.appendBreak();
		displayStr.appendString(MonLabels.INCLUDES_STR);
		MonitorDefiner[] definers = graphTarget.getGroupTargetDefiners();
		for (int i = 0; i < definers.length; i++) {
			displayStr.appendBreak();
			displayStr.appendString(definers[i].getName());
		}

		return displayStr.getText();
	}

	/**
	 * Builds the tooltip path for a series. It returns null for the "all others" bucket, delegates
	 * for quota and asymmetric subjects, and for a VC whose line carries a secondary policy it
	 * asks getPathlabelForSerieType for the shortened secondary form.
	 */
	public static String getSeriesSubjectPath(Subject serieSubject) {
		SubjectType serieType = serieSubject.getType();
		String label = serieSubject.getDefiner().getPathName();

		boolean isPrimaryPolicy = true;

		// The sentinel is replaced before the all-others check, but the value matters only for the
		// types handled at the end.
		if (label.equals("Undefined")) {
			label = MonUtil.getSpecialPathLabel(serieSubject.getType(), serieSubject.getDefiner());
		}

		String name = serieSubject.getDefiner().getName();

		if (serieSubject.getDefiner().isAllOthers())
			return null;

		if (serieType.isQuotaInSP()) {
			return MonQuotaUtil.getTooltipForQuotaInSp((QuotaInSpDefiner) serieSubject.getDefiner());
		} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
			return MonAsyUtil.getTooltipForAsyConversation((AsymConversationDefiner) serieSubject.getDefiner());
		}

		if (serieType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE) {
			if (isLineOfSecondaryPolicy((LinkDefiner) serieSubject.getDefiner()))
				isPrimaryPolicy = false;
		}

		return getPathlabelForSerieType(serieType, label, name, isPrimaryPolicy);
	}

	/**
	 * Handles the types that need graphDef or the templates: quota, sector, and bitrate or
	 * duration groups, whose unit comes from the display definition. graphDef must be non-null for
	 * those last two. All other types go to the three-argument overload.
	 */
	public static String getNameByConventionForSerie(SubjectType serieType, MonitorDefiner definer, String originUnit,
			GraphDef graphDef) {
		if (serieType.getValue() == SubjectType.SubjectTypeConstants.QUOTA_IN_SP_VALUE) {
			return MonQuotaUtil.getLegendNameForSerie(serieType, definer, originUnit, graphDef);
		} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
			SectorDefiner sectorDefiner = (SectorDefiner) definer;
			if (OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly()) {
				return sectorDefiner.getName();
			}

			// A sector without a cell is prefixed with "Undefined". When the templates say only
			// the first layer is shown, just the sector name is returned.
			String cellName = sectorDefiner.getCellDefiner() != null ? sectorDefiner.getCellDefiner().getName()
					: "Undefined";
			return cellName + ": " + sectorDefiner.getName();
		} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE) {
			String bytesUnit = graphDef.getDisplayDef().getBytesUnit();
			return BitrateUtil.getRangeNameByByteUnit(definer, bytesUnit);
		} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
			String timeUnit = graphDef.getDisplayDef().getBytesUnit();
			return DurationUtil.getRangeNameByTimeUnit(definer, timeUnit);
		}

		return getNameByConventionForSerie(serieType, definer, originUnit);
	}

	/**
	 * originUnit is one of the internal convention names from getNameCnvtNameForNameCnvtLabel, or
	 * "percentile". A null originUnit or any other Throwable ends in the "N/A" result.
	 */
	public static String getNameByConventionForSerie(SubjectType serieType, MonitorDefiner definer, String originUnit) {
		String name = definer.getName();

		try {
			// "Name Only" has type-specific forms. For pipe and VC series with a link instance,
			// the path "ne1,wan,gold" and name "voip" give "gold_voip" for a VC instance or a pipe
			// series, and "voip [wan_gold]" for a VC under a pipe instance. Any other pipe or VC
			// case falls through to the general rules below.
			if (originUnit.equals("Name Only")) {
				if (serieType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE) {
					return definer.getPathName() + "__ " + name;
				} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
					return MonAsyUtil.getRemoteDeviceFullIdentity((AsymConversationDefiner) definer);
				} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE) {
					// Subscribers always show their sub-type in brackets after the name.
					return definer.getName() + " [" + ((SubsDefiner) (Object) definer).getSubType() + "]";
				} else if (((serieType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE)
						|| (serieType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE))) {
					if (((LinkDefiner) definer).getInstance() == null)
						return name;

					String path = definer.getPathName();
					String[] paths = path.split(",");

					LinkInstance instance = ((LinkDefiner) definer).getInstance();
					InstanceType instanceType = instance.getInstanceType();
					if (instanceType.getValue() == InstanceType.InstanceTypeConstants.VC_VALUE) {
						return paths[paths.length - 1] + "_" + name;
					} else {
						if (serieType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE) {
							return paths[paths.length - 1] + "_" + name;
						} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE
								&& instanceType.getValue() == InstanceType.InstanceTypeConstants.PIPE_VALUE) {
							return name + " [" + paths[paths.length - 2] + "_" + paths[paths.length - 1] + "]";
						}
					}
				} else {
					return name;
				}
			}

			// These types get a fixed naming whatever convention was chosen, other than "Name
			// Only".
			if (serieType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
				SectorDefiner sectorDefiner = (SectorDefiner) definer;
				if (OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly()) {
					return sectorDefiner.getName();
				}

				String cellName = sectorDefiner.getCellDefiner() != null ? sectorDefiner.getCellDefiner().getName()
						: "Undefined";
				return cellName + ": " + sectorDefiner.getName();
			} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE) {
				MobileDeviceModelDefiner modelDefiner = (MobileDeviceModelDefiner) definer;
				return modelDefiner.getName();
			} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE) {
				return MonLabels.SIMPLE_PERCENTILES_LBL + " " + definer.getName();
			} else if ((originUnit.equals("percentile")) || (definer instanceof PercentileDefiner)) {
				return getLabelForPercentileGroup(((PercentileDefiner) definer).getPercentileType());
			} else if (serieType.getValue() == SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE) {
				return definer.getName() + " [" + ((SubsDefiner) (Object) definer).getSubType() + "]";
			}

			// The general rules return the bare name when the path equals the name, the definer is
			// "all others", or the path is missing, blank or the sentinel.
			String pathLabel = definer.getPathName();

			if (name.equals(pathLabel))
				return name;

			if (definer.isAllOthers())
				return name;

			if ((pathLabel == null) || pathLabel.equals("Undefined") || pathLabel.equals(""))
				return name;

			StringBuffer buff = new StringBuffer();

			// Non-rule types append the whole path after one space, so no path convention applies
			// to them.
			if (serieType.isRule() == false) {
				buff.append(name);
				buff.append(" ").append(pathLabel);
				return buff.toString();
			}

			// The origin index says which path segment to start from. For example, "Path from
			// Line" on "ne1,wan,gold" with name "voip" gives "voip [wan , gold]". Conventions
			// without a path origin go to getNameForNoPathMode.
			int origin = 0;
			if (originUnit.equals("Path from Device"))
				origin = 0;
			else if (originUnit.equals("Path from Line"))
				origin = 1;
			else if (originUnit.equals("Path from Pipe"))
				origin = 2;
			else {
				return getNameForNoPathMode(definer, originUnit);
			}

			String[] names = pathLabel.split(",");

			for (int i = origin; i < names.length; i++) {
				if (i > origin)
					buff.append(" , ");
				else
					buff.append(" [");

				buff.append(names[i]);
			}

			// The buffer stays empty when origin is past the last segment, for example "Path from
			// Pipe" on a two-segment path, so only the name is returned.
			if (buff.length() <= 0)
				return name;

			buff.append("]");
			StringBuffer newBuff = new StringBuffer();
			newBuff.append(name).append(buff.toString());
			return newBuff.toString();
		} catch (Throwable t) {
			LogUtils.info(MonUtil.class, "error in getNameByConventionForSerie, because " + t.getMessage());
			return "N/A";
		}
	}

	public static String getLabelForPercentileGroup(PercentileType percentileType) {
		// Each group label covers the top range of subjects, e.g. "95-100"; the 5-100 group and the
		// 95th percentile are padded with two spaces, and getPercentileTypeForLabel expects the
		// same padding.
		switch (percentileType.getValue()) {
			case PercentileType.GROUP_95_100_VALUE: {
				return "95-100";
			}
			case PercentileType.GROUP_90_100_VALUE: {
				return "90-100";
			}
			case PercentileType.GROUP_75_100_VALUE: {
				return "75-100";
			}
			case PercentileType.GROUP_50_100_VALUE: {
				return "50-100";
			}
			case PercentileType.GROUP_10_100_VALUE: {
				return "10-100";
			}
			case PercentileType.GROUP_5_100_VALUE: {
				return "  5-100";
			}
			case PercentileType.PERCENTILE_95_VALUE: {
				return "  " + MonLabels.LEGEND_PERCENTILES_95;
			}
			// An unknown type gets the unknown label, which getPercentileTypeForLabel does not
			// match and maps to null.
			default: {
				return MonLabels.UNKNOWN_LBL;
			}
		}
	}

	/**
	 * Inverse of getLabelForPercentileGroup using exact string equality, so the leading spaces
	 * must match. It returns null for any other label.
	 */
	public static PercentileType getPercentileTypeForLabel(String percentileTypeLbl) {
		if (percentileTypeLbl.equals("95-100")) {
			return PercentileType.GROUP_95_100;
		} else if (percentileTypeLbl.equals("90-100")) {
			return PercentileType.GROUP_90_100;
		} else if (percentileTypeLbl.equals("75-100")) {
			return PercentileType.GROUP_75_100;
		} else if (percentileTypeLbl.equals("50-100")) {
			return PercentileType.GROUP_50_100;
		} else if (percentileTypeLbl.equals("10-100")) {
			return PercentileType.GROUP_10_100;
		} else if (percentileTypeLbl.equals("  5-100")) {
			return PercentileType.GROUP_5_100;
		} else if (percentileTypeLbl.equals("  " + MonLabels.LEGEND_PERCENTILES_95)) {
			return PercentileType.PERCENTILE_95;
		}

		return null;
	}

	/**
	 * Appends the single path segment the convention asks for when the path is long enough;
	 * "Device and Pipe" gives device and pipe. For example, "ne1,wan,gold" with name "voip" gives
	 * "voip [ne1, gold]", or "voip [ne1]" when no third segment exists. Unknown conventions return
	 * just the name.
	 */
	private static String getNameForNoPathMode(MonitorDefiner definer, String originUnit) {
		StringBuffer buff = new StringBuffer();
		buff.append(definer.getName());

		String[] names = definer.getPathName().split(",");

		if (originUnit.equals("Only Device") && (names.length >= 1))
			buff.append(" [").append(names[0]).append("]");

		if (originUnit.equals("Only Line") && (names.length >= 2))
			buff.append(" [").append(names[1]).append("]");

		if (originUnit.equals("Only Pipe") && (names.length >= 3))
			buff.append(" [").append(names[2]).append("]");

		if (originUnit.equals("Device and Pipe")) {
			if (names.length >= 1)
				buff.append(" [").append(names[0]);
			if (names.length >= 3)
				buff.append(", ").append(names[2]).append("]");
			else
				buff.append("]");
		}

		return buff.toString();
	}

	/**
	 * The label is trimmed first. Host types allow 15 characters and others 11; a longer label
	 * keeps its first maxAllowed-1 characters plus "..". For example, "Internet_Access" (15
	 * characters, non-host) becomes "Internet_A..". "All Others" is never cut.
	 */
	public static String getMaxAllowedLabel(String label, SubjectType subjectType, boolean bShowFullName) {
		label = label.trim();
		if (bShowFullName) {
			return label;
		}

		int maxAllowed = -1;

		if ((subjectType.getValue() == SubjectType.SubjectTypeConstants.HOST_VALUE) ||
				(subjectType.getValue() == SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE)
				|| (subjectType.getValue() == SubjectType.SubjectTypeConstants.EXTERNAL_HOST_VALUE))
			maxAllowed = 15;
		else
			maxAllowed = 11;

		if ((label.length() > maxAllowed) && (!label.equals("All Others"))) {
			label = label.substring(0, maxAllowed - 1) + "..";
		}

		return label;
	}

	/**
	 * Labels without "[" are only truncated. Rule types turn brackets and slashes into commas, so
	 * "voip [wan , gold]" splits into "voip", "wan" and "gold" after trimming. split drops
	 * trailing empty parts, each row is truncated, and rows past the fourth are left out of the
	 * small centred HTML label.
	 */
	public static String[] getMultiLineLabels(String[] seriesLabels, SubjectType subjectType, String nameConvention,
			boolean bShowFullName) {
		String[] newLabels = new String[seriesLabels.length];
		for (int i = 0; i < seriesLabels.length; i++) {
			String label = seriesLabels[i];

			if (label.indexOf("[") == -1) {
				newLabels[i] = MonUtil.getMaxAllowedLabel(label, subjectType, bShowFullName);
				continue;
			}

			if (subjectType.isRule()) {
				label = label.replace('[', ',');
				label = label.replace(']', ',');
				label = label.replace('/', ',');
			}

			String[] rows = label.split(",");
			for (int j = 0; j < rows.length; j++) {
				rows[j] = MonUtil.getMaxAllowedLabel(rows[j], subjectType, bShowFullName);
			}

			if (rows.length == 1) {
				newLabels[i] = rows[0];
			} else if (rows.length == 2) {
				newLabels[i] = "<html><center><font color=black size=-2><p>" + rows[0] + "<p>" + rows[1]
						+ "</font></center></html>";
			} else if (rows.length == 3) {
				newLabels[i] = "<html><center><font color=black size=-2><p>" + rows[0] + "<p>" + rows[1]
						+ "<p>" + rows[2] + "</font></center></html>";
			} else {
				newLabels[i] = "<html><center><font color=black size=-2><p>" + rows[0] + "<p>" + rows[1]
						+ "<p>" + rows[2] + "<p>" + rows[3] + "</font></center></html>";
			}
		}

		return newLabels;
	}

	/**
	 * Accepts either the rate or the volume form of each unit label and returns the internal unit
	 * name. Anything unmatched falls back to "Kb".
	 */
	public static String getBytesUnitNameForBytesUnitLabel(String label) {
		if (label.equals(MonLabels.KB_UNIT) || label.equals(MonLabels.KB_UNIT_BYTES))
			return "Kb";
		else if (label.equals(MonLabels.MB_UNIT) || label.equals(MonLabels.MB_UNIT_BYTES))
			return "Mb";
		else if (label.equals(MonLabels.GB_UNIT) || label.equals(MonLabels.GB_UNIT_BYTES))
			return "Gb";
		else
			return "Kb";
	}

	/**
	 * Turns the convention label picked in the UI into the internal name that
	 * getNameByConventionForSerie and getNameForNoPathMode compare against. Anything unmatched
	 * means "Name Only".
	 */
	public static String getNameCnvtNameForNameCnvtLabel(String label) {
		if (label.equals(MonLabels.SIMPLE_NAME_CONVENTION))
			return "Name Only";
		else if (label.equals(MonLabels.DEVICE_PATH_ORIGIN_CONVENTION))
			return "Path from Device";
		else if (label.equals(MonLabels.LINE_PATH_ORIGIN_CONVENTION))
			return "Path from Line";
		else if (label.equals(MonLabels.PIPE_PATH_ORIGIN_CONVENTION))
			return "Path from Pipe";
		else if (label.equals(MonLabels.ONLY_DEVICE_CONVENTION))
			return "Only Device";
		else if (label.equals(MonLabels.ONLY_LINE_CONVENTION))
			return "Only Line";
		else if (label.equals(MonLabels.ONLY_PIPE_CONVENTION))
			return "Only Pipe";
		else if (label.equals(MonLabels.DEVICE_AND_PIPE_CONVENTION))
			return "Device and Pipe";
		else
			return "Name Only";

	}

	/**
	 * Returns null for a missing, blank or sentinel path. Rule types get the name and then one
	 * line per unit-prefixed segment; a segment past the third goes on its own line with no
	 * prefix. Integrated-service types show the name above the path, and all others return the
	 * path unchanged.
	 */
	public static String getPathlabelForSerieType(SubjectType serieType, String label, String name,
			boolean isPrimaryPolicy) {

		try {
			String pathLabel = null;

			if ((label == null) || label.equals("Undefined") || label.equals("")) {
				return null;
			}

			if (serieType.isRule()) {
				String[] names = label.split(",");
				String[] units = { MonLabels.DEVICE_NAME_UNIT, MonLabels.LINE_NAME_UNIT, MonLabels.PIPE_NAME_UNIT };
				// display selection path as html text in tooltip.
				HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
				displayStr.appendString(name);
				for (int i = 0; i < names.length; i++) {
					if (i > units.length - 1) {
						displayStr.appendBreak();
						displayStr.appendString(names[i]);
						break;
					}

					// For a secondary policy the line segment is shown without a unit prefix. For
					// example, "ne1,pol2,gold" gives the device line and then "pol2", and the loop
					// stops after the first pass.
					if (isPrimaryPolicy) {
						displayStr.appendBreak();
						displayStr.appendString(units[i]);
						displayStr.appendString(names[i]);
					} else {
						displayStr.appendBreak();
						displayStr.appendString(units[0]);
						displayStr.appendString(names[0]);
						displayStr.appendBreak();
						displayStr.appendString(names[1]);
						break;
					}
				}
				pathLabel = displayStr.getText();
			} else {
				if (serieType.isIntegratedSrv() || serieType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE) {
					HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
					displayStr.appendString(name);
					displayStr.appendBreak();
					displayStr.appendString(label);
					pathLabel = displayStr.getText();
				} else {
					pathLabel = label;
				}
			}

			return pathLabel;

		} catch (Throwable t) {
			LogUtils.info(MonUtil.class, "error in getting path in getSeriesSubjectFullLabel()", t);
		}
		return null;
	}

	/**
	 * "bytes" maps to a volume unit for volume requests and a per-second unit otherwise. For
	 * example, "Mb" gives the megabyte volume label or the megabit-per-second label, and an
	 * unknown size falls back to the kilo form. "%" always gives percent, any other unit in a
	 * volume request gives an empty string, and an unknown rate unit also gives an empty string.
	 */
	public static String getDisplayStrForUnit(String unit, boolean isVolumeReq, String bytesUnitSize) {
		if (unit.equals("bytes")) {
			if (isVolumeReq) {
				if (bytesUnitSize.equals("Kb"))
					return MonLabels.KB_UNIT_BYTES;
				else if (bytesUnitSize.equals("Mb"))
					return MonLabels.MB_UNIT_BYTES;
				else if (bytesUnitSize.equals("Gb"))
					return MonLabels.GB_UNIT_BYTES;
				else
					return MonLabels.KB_UNIT_BYTES;
			} else {
				if (bytesUnitSize.equals("Kb"))
					return MonLabels.KBPS_UNIT;
				else if (bytesUnitSize.equals("Mb"))
					return MonLabels.MBPS_UNIT;
				else if (bytesUnitSize.equals("Gb"))
					return MonLabels.GBPS_UNIT;
				else
					return MonLabels.KBPS_UNIT;
			}
		} else if (unit.equals("%")) {
			return MonLabels.PERCENT_UNIT;
		} else if (isVolumeReq) {
			return "";
		} else {
			if (unit.equals("PPS")) {
				return MonLabels.PPS_UNIT;
			} else if (unit.equals("conn/sec")) {
				return MonLabels.CONPS_UNIT;
			} else if (unit.equals("number/sec")) {
				if (isVolumeReq)
					return MonLabels.NUMBER_UNIT;
				else
					return MonLabels.NUMBER_PER_SEC_UNIT;
			} else {
				return "";
			}
		}
	}

    /**
     * Only "time" has labels. "Kb" is treated as seconds because duration callers pass the graph's
     * bytes-unit value, and any unknown size also gives seconds.
     */
    public static String getDisplayStrForMiscUnit(String unitType, String unitSize) {
        if (unitType.equals("time")) {
            if (unitSize.equals("Kb") || unitSize.equals("Sec"))
                return MonLabels.SECS;
            else if (unitSize.equals("Min"))
                return MonLabels.MINS;
            else if (unitSize.equals("Hour"))
                return MonLabels.HOURS;
            else
                return MonLabels.SECS;
        } else {
            return "";
        }
    }

	/**
	 * Returns the first counter of the info type, or null when the info type is null or has no
	 * counters.
	 */
	public static StatisticType getStatisticTypeForSortingCriteriaInfoType(UserInfoType selSortingCriteriaUserInfoType)
			throws MonClientException {
		if (selSortingCriteriaUserInfoType == null)
			return null;

		UserInfoType selUserInfoType = selSortingCriteriaUserInfoType;
		StatisticType[] countersArr = UserInfoType.getCountersForUserInfoType(selUserInfoType);

		if (countersArr.length >= 1)
			return countersArr[0];

		return null;
	}

	/**
	 * Copies the vector element by element using each definer's clone, keeping order. A null input
	 * gives null, and clone failures propagate to the caller.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <M extends MonitorDefiner> Vector getClonedDefinersVector(Vector<M> orgVec) throws Exception {
		if (orgVec == null)
			return null;

		Vector clonedVec = new Vector();

		int num = orgVec.size();
		for (int i = 0; i < num; i++) {
			clonedVec.addElement(orgVec.elementAt(i).clone());
		}

		return clonedVec;
	}

	/**
	 * Shallow copy: the new vector holds the same element objects in the same order.
	 */
	@SuppressWarnings("rawtypes")
	public static Vector getClonedVector(Vector orgVec) {
		if (orgVec == null)
			return null;

		Vector clonedVec = new Vector();

		int num = orgVec.size();
		for (int i = 0; i < num; i++) {
			clonedVec.addElement(orgVec.elementAt(i));
		}

		return clonedVec;
	}

	/**
	 * Collects the component and every nested JComponent in depth-first pre-order, root first.
	 */
	@SuppressWarnings("rawtypes")
	public static JComponent[] getAllInnerComponents(JComponent jcomp) {
		Vector elements = new Vector();
		elements.addElement(jcomp);
		Component[] comps = jcomp.getComponents();
		return getAllInnerComponents(comps, elements);
	}

	/**
	 * Children that are not JComponents are skipped together with their subtrees. Each recursive
	 * call adds to the same shared vector, and the array built at the outermost level holds
	 * everything collected.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static JComponent[] getAllInnerComponents(Component[] comps, Vector elements) {
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JComponent) {
				elements.addElement(comps[i]);
				getAllInnerComponents(((JComponent) comps[i]).getComponents(), elements);
			}
		}

		JComponent[] jcomps = (JComponent[]) elements.toArray(new JComponent[elements.size()]);
		return jcomps;
	}

	/**
	 * Maps each relative unit to the Calendar field used when shifting a time by that unit. WEEK
	 * maps to WEEK_OF_MONTH, and any unit not listed throws.
	 */
	public static int getCalUnitConst(RelativeTimeUnit unit) throws MonClientException {
		switch (unit.getValue()) {

			case RelativeTimeUnit.RelativeTimeUnitConstants.HOUR_VALUE: {
				return Calendar.HOUR;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.DAY_VALUE: {
				return Calendar.DAY_OF_YEAR;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.WEEK_VALUE: {
				return Calendar.WEEK_OF_MONTH;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.MONTH_VALUE: {
				return Calendar.MONTH;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.YEAR_VALUE: {
				return Calendar.YEAR;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.MIN_VALUE: {
				return Calendar.MINUTE;
			}
			case RelativeTimeUnit.RelativeTimeUnitConstants.SEC_VALUE: {
				return Calendar.SECOND;
			}

			default: {
				throw new MonClientException("cannot find a Calendar constant for this timeUnit: " + unit.getName());
			}
		}
	}

	/**
	 * Returns the domain-name template names for the two domain subject types, and null for others
	 * or on any failure.
	 */
	private static String checkIfHTTPGraph(MonitorRequestDTO request) throws Exception {
		try {
			if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE) {
				return GraphTemplateName.Most_Active_Domain_Names.getName();
			} else if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_VALUE) {
				return GraphTemplateName.Most_Active_Domain.getName();
			} else {
				return null;
			}

		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Only the first statistic is inspected. Host or subscriber average-bandwidth percentiles pick
	 * a bandwidth or protocol template by subject type, and the bandwidth percentile picks the
	 * 95th-percentile template.
	 */
	private static String checkIfPercentileGraphRequest(MonitorRequestDTO request) throws Exception {
		try {
			if (request.getStatisticTypeArray() == null)
				return null;

			StatisticType statisticType = request.getStatisticTypeArray()[0];
			if ((statisticType.getValue() == StatisticType.StatisticTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE)
					|| (statisticType.getValue() == StatisticType.StatisticTypeConstants.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH_VALUE)) {
				if (request.getSubjectType().getValue() != SubjectType.SubjectTypeConstants.PROTOCOL_VALUE) {
					return GraphTemplateName.Percentile_Bandwidth_Usage.getName();
				} else {
					return GraphTemplateName.Percentile_Protocols.getName();
				}
			} else if (statisticType.getValue() == StatisticType.StatisticTypeConstants.PERCENTILE_BANDWIDTH_VALUE) {
				return GraphTemplateName.Percentile_95.getName();
			} else {
				return null;
			}
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	/**
	 * Only the first statistic is inspected, and it chooses among the usage, volume and popularity
	 * analysis templates.
	 */
	private static String checkIfQuotaInSpAnalysisGraphRequest(MonitorRequestDTO request) throws Exception {
		try {
			if (request.getStatisticTypeArray() == null)
				return null;

			// Only a quota-in-SP subject can map to a service-plan analysis template.
			if (SubjectType.SubjectTypeConstants.QUOTA_IN_SP_VALUE != request.getSubjectType().getValue())
				return null;

			StatisticType statisticType = request.getStatisticTypeArray()[0];
			if (statisticType.getValue() == StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE) {
				return GraphTemplateName.A_Service_Plan_Usage_Analysis.getName();
			} else if (statisticType.getValue() == StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE) {
				return GraphTemplateName.A_Service_Plan_Volume_Analysis.getName();
			} else if (statisticType.getValue() == StatisticType.StatisticTypeConstants.TOTAL_QUOTA_SUBSCRIBER_COUNT_VALUE) {
				return GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName();
			} else {
				return null;
			}
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	/**
	 * Chooses a template from the issue type. Selection kind comes from the request's selection
	 * when present, otherwise from the request type. A regular request gives the over-time
	 * structure, and anything else gives the period structure.
	 */
	private static GraphTemplate getGraphTemplateByGraphRequest(MonitorRequestDTO request, IssueType issueType)
			throws Exception {
		GraphIssueName graphIssueName = IssueMapperUtil.getGraphIssueNameForIssueType(issueType);

		ElemSelectionType elemSelectionType = null;

		if (request.getSelection() != null)
			elemSelectionType = (request.getSelection().getSelectionType().equals(SelectionType.MOST_ACTIVE))
					? ElemSelectionType.MOST
					: ElemSelectionType.SPECIFIC;
		else
			elemSelectionType = (request.getType().getValue() == MonitorRequestType.MonitorRequestTypeConstants.MOST_ACTIVE_VALUE)
					? ElemSelectionType.MOST
					: ElemSelectionType.SPECIFIC;

		GraphTemplateName graphTemplateName = OpenGraphUtil.getGraphNameForIssueNameAndSelectionType(graphIssueName,
				elemSelectionType);

		GraphStructureMode structureMode = (request.getType().getValue() == MonitorRequestType.MonitorRequestTypeConstants.REGULAR_VALUE)
				? GraphStructureMode.OVERTIME
				: GraphStructureMode.PERIOD;

		GraphTemplate graphTemplate = OpenGraphFlowMgr.getInstance().getMonTemplates()
				.getTemplateForTemplateNameAndStructureMode(graphTemplateName, structureMode);

		boolean isReallyTypical = (request.getTypicalType() != null)
				&& (request.getTypicalType().getValue() != TypicalType.TypicalTypeConstants.MOBILE_VALUE);

		// The time-of-day flag is set on the template object returned by the lookup, so the caller
		// receives it already marked. A mobile typical type does not count as typical here.
		graphTemplate.setTimeOfDayGraph(isReallyTypical);
		return graphTemplate;
	}

	/**
	 * Picks a template in this order: explicit issue type, percentile request, quota analysis,
	 * then a name built from the subject type. Except for the explicit case, it also sets the
	 * request's issue type from the chosen template.
	 */
	public static GraphTemplate getGraphTemplateByGraphRequest(MonitorRequestDTO request) throws Exception {
		if (request.getIssueType() != null) {
			return getGraphTemplateByGraphRequest(request, request.getIssueType());
		}

		GraphStructureMode structureMode = (request.getType().getValue() == MonitorRequestType.MonitorRequestTypeConstants.REGULAR_VALUE)
				? GraphStructureMode.OVERTIME
				: GraphStructureMode.PERIOD;

		String templateName = null;
		boolean isPopProtocolGraph = false;
		boolean isAvgPopProtocolGraph = false;

		templateName = checkIfHTTPGraph(request);

		templateName = checkIfPercentileGraphRequest(request);
		if (templateName != null) {
			GraphTemplateName templateEnum = OpenGraphUtil.getGraphTemplateNameForName(templateName);
			request.setIssueType(RequestProducerUtil.getIssueTypeForTemplateName(templateEnum));
			return OpenGraphFlowMgr.getInstance().getMonTemplates()
					.getTemplateForTemplateNameAndStructureMode(templateEnum, structureMode);
		}

		templateName = checkIfQuotaInSpAnalysisGraphRequest(request);
		if (templateName != null) {
			GraphTemplateName templateEnum = OpenGraphUtil.getGraphTemplateNameForName(templateName);
			request.setIssueType(RequestProducerUtil.getIssueTypeForTemplateName(templateEnum));
			return OpenGraphFlowMgr.getInstance().getMonTemplates()
					.getTemplateForTemplateNameAndStructureMode(templateEnum, structureMode);
		}

		// Among protocol statistics, the first host-count or internal-host-count one marks a
		// popularity graph, and its average flag selects the averaged variant.
		if ((request.getStatisticTypeArray() != null) && (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PROTOCOL_VALUE)) {
			int num = request.getStatisticTypeArray().length;
			for (int i = 0; i < num; i++) {
				StatisticType statisticType = request.getStatisticTypeArray()[i];
				if ((statisticType.getValue() == StatisticType.StatisticTypeConstants.HOST_COUNT_VALUE)
						|| (statisticType.getValue() == StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE)) {
					isPopProtocolGraph = true;
					if (statisticType.isAverageHostCount())
						isAvgPopProtocolGraph = true;
					break;
				}
			}
		}

		// A subscriber-count statistic on a pipe, VC or service-plan subject marks a popularity
		// graph for that subject type.
		boolean isPipeVcSpPopularityGraph = false;
		if ((request.getStatisticTypeArray() != null) && ((request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE)
				|| (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.VC_VALUE)
				|| (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SERVICE_PLAN_VALUE))) {
			int num = request.getStatisticTypeArray().length;
			for (int i = 0; i < num; i++) {
				StatisticType statisticType = request.getStatisticTypeArray()[i];
				if (statisticType.getValue() == StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE) {
					isPipeVcSpPopularityGraph = true;
					break;
				}
			}
		}

		// Regular requests with no special case use the subject type name plus "s" plus this
		// suffix. For a subject type named X, that gives "Xs Distribution tpl", which is looked up
		// by name.
		String distributionSuffix = " Distribution tpl";
		if (request.getType().getValue() == MonitorRequestType.MonitorRequestTypeConstants.REGULAR_VALUE) {
			GraphTemplateName graphTplName = null;
			String tplName = request.getSubjectType().getName() + "s";
			// All host, subscriber and service-plan variants share their base type's template
			// name.
			if (request.getSubjectType().isHost())
				tplName = SubjectType.HOST.getName() + "s";
			if (request.getSubjectType().isSubscriber())
				tplName = SubjectType.SUBSCRIBER.getName() + "s";
			if (request.getSubjectType().isServicePlan())
				tplName = SubjectType.SERVICE_PLAN.getName() + "s";

			if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
				graphTplName = GraphTemplateName.Statistics;
			} else if (isPopProtocolGraph) {
				if (isAvgPopProtocolGraph) {
					graphTplName = GraphTemplateName.Average_Protocols_Popularity_Distribution;
				} else {
					graphTplName = GraphTemplateName.Protocols_Popularity_Distribution;
				}
			} else if (isPipeVcSpPopularityGraph) {
				if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE) {
					graphTplName = GraphTemplateName.Pipes_Popularity_Distribution;
				} else if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.VC_VALUE) {
					graphTplName = GraphTemplateName.Virtual_Channels_Popularity_Distribution;
				} else {
					graphTplName = GraphTemplateName.Service_Plans_Popularity_Distribution;
				}
			} else if (request.getSubjectType().isServicePlanSubscriber()) {
				graphTplName = GraphTemplateName.Service_Plans_Subscribers_Distribution;
			} else if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
				graphTplName = GraphTemplateName.Sectors_Distribution;
			} else if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) {
				graphTplName = GraphTemplateName.Cells_Distribution;
			} else {
				// A rule-type request with exactly one definer, or with all definers merged into
				// one, is a statistics graph. The length check comes first, so the cast to an
				// over-time request happens only when more than one definer is present.
				boolean isStatistics = false;
				MonitorDefiner[] definers = ((SpecificSelectionDTO) request.getSelection()).getSubjectIdentifierArray();
				if (definers != null && ((definers.length == 1) ||
						((OverTimeMonitorRequestDTO) request).isAllAsOne())
						&& request.getSubjectType().isRule()) {
					isStatistics = true;
				}

				if (isStatistics)
					graphTplName = GraphTemplateName.Statistics;
				else {
					tplName = tplName + distributionSuffix;
					graphTplName = GraphTemplateName.findByName(tplName);
				}
			}

			// A name with no matching template is logged and ends the request with an exception,
			// so no template is returned.
			if (graphTplName == null) {
				LogUtils.error(MonUtil.class, "Error!!! did not find any graph template for this request. "
						+ request.toString());
				throw new Exception("No known graph can be generated out of this request. " + request.toString());
			}

			request.setIssueType(RequestProducerUtil.getIssueTypeForTemplateName(graphTplName));

			GraphTemplate tpl = OpenGraphFlowMgr.getInstance().getMonTemplates()
					.getTemplateForTemplateNameAndStructureMode(graphTplName, structureMode);

			boolean isReallyTypical = (request.getTypicalType() != null)
					&& (request.getTypicalType().getValue() != TypicalType.TypicalTypeConstants.MOBILE_VALUE);
			tpl.setTimeOfDayGraph(isReallyTypical);
			return tpl;

		} else { // most active

			String prefix = "Most Active ";
			String suffix = "s tpl";

			GraphTemplateName graphTplName = null;

			if (isPopProtocolGraph) {
				if (isAvgPopProtocolGraph) {
					graphTplName = GraphTemplateName.Average_Most_Popular_Protocols;
				} else {
					graphTplName = GraphTemplateName.Most_Popular_Protocols;
				}
			} else if (isPipeVcSpPopularityGraph) {
				if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE) {
					graphTplName = GraphTemplateName.Most_Popular_Pipes;
				} else if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.VC_VALUE) {
					graphTplName = GraphTemplateName.Most_Popular_Virtual_Channels;
				} else {
					graphTplName = GraphTemplateName.Most_Popular_Service_Plans;
				}
			} else {
				String tplName = prefix + request.getSubjectType().getName() + suffix;

				graphTplName = GraphTemplateName.findByName(tplName);
			}

			if (graphTplName == null) {
				LogUtils.error(MonUtil.class, "Error!!! did not find any graph template for this request. "
						+ request.toString());
				throw new Exception("No known graph can be generated out of this request. " + request.toString());
			}

			request.setIssueType(RequestProducerUtil.getIssueTypeForTemplateName(graphTplName));

			GraphTemplate tpl = OpenGraphFlowMgr.getInstance().getMonTemplates()
					.getTemplateForTemplateNameAndStructureMode(graphTplName, structureMode);

			// In this branch any typical type, mobile included, marks the template as a
			// time-of-day graph.
			tpl.setTimeOfDayGraph(request.getTypicalType() != null);
			return tpl;
		}
	}

	/**
	 * Loads the class with initialization so its static initializers, such as this class's label
	 * maps, run now. ClassNotFoundException cannot arise for a class already loaded, so it becomes
	 * an AssertionError.
	 */
	public static Class forceInit(Class klass) {
		try {
			Class.forName(klass.getName(), true, klass.getClassLoader());
			return klass;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e); // Can't happen
		}
	}

	/**
	 * Returns a date-format pattern. Time-of-day graphs show the hour with minutes fixed at 00,
	 * prefixed by the weekday for a typical week; other graphs show the full date and time.
	 */
	public static String getPreferredDateStr(boolean isTODgraph, boolean isTypicalWeek) {
		String preferredTimeFormat = null;

		if (isTODgraph) {
			if (isTypicalWeek) {
				preferredTimeFormat = "EEE HH:00";
			} else {
				preferredTimeFormat = "HH:00";
			}
		} else {
			preferredTimeFormat = "MMM dd yyyy  HH:mm:ss";
		}

		return preferredTimeFormat;
	}

	/**
	 * Read from the graph templates held by the flow manager singleton on each call.
	 */
	public static boolean isStandAlone() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().isStandAlone();
	}

	/**
	 * Also read from the templates on each call, with no caching here.
	 */
	public static boolean isCompoundReportSupported() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().isCompoundReportEnabled();
	}

	/**
	 * When the path was modified, the first comma-separated segment is the device name; otherwise
	 * the tree builder is asked. Any failure gives null.
	 */
	public static String getDeviceNameForItem(Subject subject, LinkTreeBuilderUtil builder) {
		try {
			String pathStr = null;
			if (subject.getDefiner().isPathNameModified()) {
				pathStr = subject.getDefiner().getPathName();
				if (pathStr != null) {
					return pathStr.split(",")[0];
				} else {
					return null;
				}
			} else {
				return builder.getDeviceNameForItem(subject);
			}
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Maps the CLI bandwidth unit to the "Kb", "Mb" or "Gb" names that getDisplayStrForUnit
	 * expects, or null for any other unit.
	 */
	public static String getBandwidthUnitConst(MonCliDisplayProperties cliDisplayProperties) {
		MonCliDisplayProperties.BandwidthUnit units = cliDisplayProperties.getBandwidthUnit();

		if (MonCliDisplayProperties.BandwidthUnit.KB == units) {
			return "Kb";
		} else if (MonCliDisplayProperties.BandwidthUnit.MB == units) {
			return "Mb";
		} else if (MonCliDisplayProperties.BandwidthUnit.GB == units) {
			return "Gb";
		}

		return null;
	}

	/**
	 * Scans the topology devices for the id and returns true only when that device supports the
	 * property. Any error gives false.
	 */
	public static boolean isDeviceSupportProperty(int deviceId, Property property) {
		try {
			boolean isSupported = false;
			Device[] devices = Controller.getInstance().getDataController().getTopologyModel()
					.getDevices();

			for (int i = 0; i < devices.length; i++) {
				if ((devices[i].getCmsObjId().getId() == deviceId) &&
						devices[i].isCapabilitySupported(property)) {
					return true;
				}
			}

			return isSupported;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Integrated-service subjects get a "service type: value" path. Every other type gets the
	 * "Undefined" sentinel that callers treat as no path.
	 */
	public static String getSpecialPathLabel(SubjectType subjectType, MonitorDefiner definer) {
		if (subjectType.isIntegratedSrv()) {
			return MonLabels.SERVICE_TYPE + ": "
					+ ServiceType.getEnumValueByInt(((IntegratedSrvDefiner) definer).getServiceType());
		}

		return "Undefined";
	}

	/**
	 * Returns null for every subject type and definer.
	 */
	public static String getSpecialOtherName(SubjectType subjectType, MonitorDefiner definer) {
		return null;
	}

	/**
	 * Exact name match against the three templates that render like a statistics graph.
	 */
	public static boolean getIsStatisticsLikeGraph(String graphTemplateName) {
		if (graphTemplateName.equals(GraphTemplateName.Statistics.getName())
				|| graphTemplateName.equals(GraphTemplateName.Websafe_traffic.getName())
				|| graphTemplateName.equals(GraphTemplateName.VOIP_Minutes_of_Use.getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the listed types have an export-table name. Bitrate and duration ranges use the display
	 * unit, and every other type gives null.
	 */
	public static String getSpecialNameForExportTable(Subject subject, GraphDef graphDef) {
		String specialNameForExportTable = null;
		if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
			return MonAsyUtil.getSpecialNameForExportTable(subject);
		} else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE) {
			return MonLabels.SIMPLE_PERCENTILES_LBL + " " + subject.getDefiner().getName();
		} else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE) {
			return subject.getDefiner().getName() + " [" + ((SubsDefiner) (Object) subject.getDefiner()).getSubType()
					+ "]";
		} else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE) {
			return BitrateUtil.getRangeNameByByteUnit(subject.getDefiner(), graphDef.getDisplayDef().getBytesUnit());
		} else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
			return DurationUtil.getRangeNameByTimeUnit(subject.getDefiner(), graphDef.getDisplayDef().getBytesUnit());
		}

		return specialNameForExportTable;
	}

	/**
	 * Non-mobile graphs are returned unchanged. A mobile graph's span is capped at the templates'
	 * maximum day count, and graphDef is changed in place and returned. Any failure, including the
	 * month-resolution rejection, is logged and re-thrown as a RuntimeException carrying only the
	 * message.
	 */
	public static GraphDef correctTimeSpanForMobileOnlineGraph(GraphDef graphDef) {
		boolean isMobileGraph = graphDef.getGraphTemplate().isMobileGraph();
		if (!isMobileGraph)
			return graphDef;

		int maxAllowedDays = OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForMobileOnlineGraphs();
		String correctedTimeMsg = null;

		try {
			// A month resolution cannot fit when fewer than 31 days are allowed, so the graph is
			// rejected rather than trimmed.
			if (maxAllowedDays < 31 && graphDef.getResolutionType().getValue() == AggregationResType.AggregationResTypeConstants.MONTH_VALUE) {
				throw new Exception("Graph resolution is bigger than the maximum time length that is allowed for a Mobile online graph ("
						+ maxAllowedDays + " days).");
			}

			long earliestAllowedStartTime = -1L;
			long indicatedStartTime = -1L;
			long endTime = -1L;
			boolean isSpecific = false;

			// A relative span is measured back from the current UTC time using the unit's Calendar
			// field. A specific span uses the stored start and end times.
			if (graphDef.getRelativeTimeUnit() != null) {
				endTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
				int calUnitConst = getCalUnitConst(graphDef.getRelativeTimeUnit());
				indicatedStartTime = TimeUtil.getInstance().getRelativeTime(endTime, calUnitConst,
						graphDef.getRelativeTimeVal(), TimeUtil.SUBTRACT);
			} else {
				endTime = graphDef.getEndUTCTime();
				indicatedStartTime = graphDef.getStartUTCTime();
				isSpecific = true;
			}

			// the earliest allowed start is counted back in days from the end time
			earliestAllowedStartTime = TimeUtil.getInstance().getRelativeTime(endTime, Calendar.DAY_OF_YEAR,
					maxAllowedDays - 1, TimeUtil.SUBTRACT);

			// For example, with a 7-day limit and a relative span of 2 weeks, the start is 14 days
			// back while the earliest allowed start is 6 days back. The span then becomes 7 days;
			// a specific range would instead have its start moved to the earliest allowed time.
			if (indicatedStartTime < earliestAllowedStartTime) {
				if (isSpecific) {
					graphDef.setStartUTCTime(earliestAllowedStartTime);
				} else {
					graphDef.setRelativeTimeUnit(RelativeTimeUnit.DAY);
					graphDef.setRelativeTimeVal(maxAllowedDays);
				}
				correctedTimeMsg = "Time span was corrected to " + maxAllowedDays + " days.";
			}

			if (correctedTimeMsg != null) {
				LogUtils.info(MonUtil.class, "in correctTimeSpanForMobileOnlineGraph for graph "
						+ graphDef.getGraphTemplate().getGraphTemplateDisplayName() + ": " + correctedTimeMsg);
			}

			return graphDef;
		} catch (Throwable t) {
			LogUtils.error(MonUtil.class, t.getMessage(), t);
			throw new RuntimeException(t.getMessage());
		}
	}

	/**
	 * A mobile attribute in the server license gives true at once. A version-2 server license, or
	 * an error reading the version, gives false. Otherwise at least one device with the
	 * mobile-reports capability must exist, and their NE licenses decide. Any other failure gives
	 * false.
	 */
	public static boolean checkMobileLicenseForMonitoring() {
		try {
			boolean test = false;
			if (test)
				return true;

			boolean isMobileEnabledInServerLicense = false;
			try {
				isMobileEnabledInServerLicense = TopologyUtils.isAttrEnabledInLicense(NMSAttrTypes.MobileReportsSMP);
			} catch (Throwable e) {
				LogUtils.error(MonUtil.class, "Error trying to investigate server license for Mobile support, because "
						+ e.getMessage(), e);
			}

			if (isMobileEnabledInServerLicense)
				return true;

			try {
				int nmsLicenseVersion = TopologyUtils.getServerLicenseVersion();
				if (nmsLicenseVersion == KeyVersionEnum.version2.getTypeId().intValue())
					return false;
			} catch (Throwable e) {
				return false;
			}

			Device[] deviceArr = Controller.getInstance().getDataController().getTopologyModel()
					.getDevices();
			ArrayList<Device> devices = new ArrayList<Device>();
			for (int i = 0; i < deviceArr.length; i++) {
				if (deviceArr[i].isCapabilitySupported(Property.neMobileReportsSupport)) {
					devices.add(deviceArr[i]);
				}
			}

			if (devices.isEmpty())
				return false;

			return TopologyUtils.isNeLicenseAttrSupported(devices, EnforcerAttrTypes.MobileReports, false);
		} catch (Throwable t) {
			LogUtils.info(MonUtil.class, "could not check if mobile license for monitoring; returning false. "
					+ t.getMessage());
			return false;
		}
	}

	/**
	 * The device must support orthogonal policy and must also be found with its secondary feature
	 * enabled. Each failing case is logged and returns false.
	 */
	public static boolean isDeviceSupportsOrthoginalQoS(int deviceId) {
		if (isDeviceSupportProperty(deviceId, Property.orthogonalPolicySupport)) {
			Device[] devices = Controller.getInstance().getDataController().getTopologyModel()
					.getDevices();
			for (int i = 0; i < devices.length; i++) {
				if (devices[i].getCmsObjId().getId() == deviceId) {
					if (devices[i].isSecEnabled()) {
						return true;
					} else {
						LogUtils.info(MonUtil.class, "the relevant device supports OrthoginalQoS but currently is not enabled for this feature: deviceId="
								+ deviceId);
						return false;
					}
				}
			}

			LogUtils.info(MonUtil.class, "in isDeviceSupportsOrthoginalQoS. could not find device in topologyModel. returning false. deviceId="
					+ deviceId);
			return false;
		} else {
			LogUtils.info(MonUtil.class, "the relevant device does not support OrthoginalQoS: deviceId="
					+ deviceId);
			return false;
		}
	}

	/**
	 * True as soon as one device both supports orthogonal policy and has it enabled. Otherwise the
	 * result is logged and false is returned.
	 */
	public static boolean isNetworkSupportsOrthoginalQos() {
		boolean isTest = false;

		Device[] deviceArr = Controller.getInstance().getDataController().getTopologyModel()
				.getDevices();

		for (int i = 0; i < deviceArr.length; i++) {
			if (isTest)
				return true;

			if (deviceArr[i].isCapabilitySupported(Property.orthogonalPolicySupport)) {
				if (deviceArr[i].isSecEnabled())
					return true;
			}
		}

		LogUtils.info(MonUtil.class, "no devices that support and enabled for OrthoginalQoS");
		return false;
	}

	/**
	 * Only a single, non-group target with a link definer below device level can be a
	 * secondary-policy tube. The line's policy then decides.
	 */
	public static boolean isSecondaryPolicyGraphTargetTube(GraphTarget target) {
		if (target == null || target.isGroup())
			return false;

		if (!(target.getSingleTargetDefiner() instanceof LinkDefiner))
			return false;

		SubjectType targetType = target.getGraphTargetType();
		if ((targetType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) ||
				(targetType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE))
			return false;

		LinkDefiner targetDefiner = (LinkDefiner) target.getSingleTargetDefiner();
		return isLineOfSecondaryPolicy(targetDefiner);
	}

	/**
	 * A policy choice exists only for VC-issue graphs. Policy type 1 allows it at once; otherwise
	 * orthogonal QoS must be active and supported, by any device for an enterprise target or by
	 * the target's own device. Any failure gives false.
	 */
	public static boolean isMultiplePolicyChoiceForGraph(GraphDef graphDef) {
		boolean test = false;
		if (test)
			return true;

		try {
			GraphIssueName issueName;
			if (graphDef instanceof WorkGraphDef) {
				issueName = ((WorkGraphDef) graphDef).getWorkGraphIssue().getGraphIssueName();
			} else {
				issueName = OpenGraphFlowMgr.getInstance().getMonTemplates()
						.getGraphIssueNameForGraphTemplateName(graphDef.getGraphTemplate().getGraphTemplateNameEnum());
			}

			if (issueName.getValue() != GraphIssueName.GraphIssueNameConstants.VCs_VALUE) {
				LogUtils.info(MonUtil.class, "not a VCs graph; policy is not availbe to choice");
				return false;
			}

			if (graphDef.getPolicyType() == 1)
				return true;

			if (!OpenGraphFlowMgr.getInstance().getMonTemplates().isOrthoginalQosActivatedInNX()) {
				LogUtils.info(MonUtil.class, "OrthoginalQoS in not activated in NX");
				return false;
			}

			SubjectType targetType = graphDef.getGraphTreeSelectedItem().getGraphTargetType();
			if (targetType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
				if (!isNetworkSupportsOrthoginalQos()) {
					return false;
				}
			} else {
				int deviceId = ((LinkDefiner) graphDef.getGraphTreeSelectedItem().getSingleTargetDefiner())
						.getNetEnforcerId();
				if (!isDeviceSupportsOrthoginalQoS(deviceId)) {
					return false;
				}
			}

			return true;
		} catch (Throwable t) {
			LogUtils.info(MonUtil.class, "could not check if a policy-choice is available for this graph; returning false. "
					+ t.getMessage());
			return false;
		}
	}

	/**
	 * A line belongs to a secondary policy when its policy name is anything other than "0". An
	 * error while looking it up is logged and gives false.
	 */
	public static boolean isLineOfSecondaryPolicy(LinkDefiner objDefiner) {
		try {
			PolicyHelper policyHelper = new PolicyHelper();
			return (!policyHelper.getPolicyNameByLineId(objDefiner.getLineId()).equals("0"));
		} catch (Throwable e) {
			LogUtils.error(MonUtil.class, "error in isLineOfSecondaryPolicy, because " + e.getMessage(), e);
			return false;
		}
	}
	
	
	/**
	 * The first call sets the cached value to false before reading the COLLECTION_MODE parameter,
	 * so a failed read stays false for the rest of the session. Only an int value of 1 turns it
	 * on, and later calls return the cached value without reading again.
	 */
	public static boolean isCsMonitorCollection()
	{
		if(isCsMonitorCollection != null)
			return isCsMonitorCollection.booleanValue();
		
		isCsMonitorCollection = Boolean.FALSE;
		try
		{
			ParameterDTO isCsMgmtEnabledDTO = ParamCacheMGR.getInstance().getParameter("COLLECTION_MODE", "cs_mng_enable");
			if(isCsMgmtEnabledDTO != null && isCsMgmtEnabledDTO.getIntVal().equals(1))
				isCsMonitorCollection = Boolean.TRUE;
		}
		catch (Throwable e)
		{
			LogUtils.info(MonUtil.class, "error in getting parameter CS_MNG_CONF_SUBNAME, returning false", e);
		}
		
		return isCsMonitorCollection.booleanValue();
	}
}
