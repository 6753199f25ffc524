/*
 * Converts monitor definers, day definitions, statistic types and percentile types into the
 * compact text stored in monitor request properties, and parses that text back into definers.
 * Fields within one item are joined by commas, and items are joined by single spaces. A link
 * definer may carry a percentile name before a '>' and a subscriber a bracketed prefix. The
 * writers branch on the definer's runtime class, while the parser getMonitorDefiner branches on a
 * SubjectType and on how many comma fields it finds, so the caller must supply the subject type
 * the text was written for. All members are static and share only constants.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles.PercentilesUtil;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.DomainDefiner;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.HoursRange;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.LinkInstance;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class. Used for create some monitor definers from a property string
 * of monitor request.
 * @see MonitorRequest
 *
 */
public class MonitorRequestFormatter {
	/**
	 * Separates the fields of a single definer or day definition; it is also passed to
	 * String.split as a regular expression, where a comma matches itself.
	 */
	public static final String DELIMITERS = ",";
	/**
	 * Separates whole items (definers, days or statistic names) in list values, so no single item
	 * may contain a space.
	 */
	public static final String ARGS_DELIMITER = " ";
	/**
	 * Sits between a percentile name and the link fields, as in P95>1,2,3,4; String.split treats
	 * it as a regex that matches the literal character.
	 */
	public static final String SEPARATOR_VALUE = ">";
	/**
	 * Prefix written before a subscriber name; the parser removes it with contains and a literal
	 * replace, so its bracket is never read as a regex.
	 */
	public static final String SUBSCRIBER_DELIMITER = "[EXT-ID>";
	public static final String MOBILE_DELIMITER = ",";
	public static final String[] ATTACHED_NAME_ARRAY = new String[] {SubjectType.NET_ENFORCER.getName()};
	public static final String TIME_FORMAT = "dd-MM-yyyy,HH:mm:ss";
	public static final String OLD_TIME_FORMAT = "dd/MM/yyyy,HH:mm:ss";
	/**
	 * Trailing field marking a link definer as a template; the parser matches it without regard to
	 * case.
	 */
	public static final String LINK_DEFINER_TEMPLATE_VALUE = "T";
	/**
	 * Trailing field marking a protocol definer as a group member.
	 */
	public static final String GROUP_VALUE = "G";
	public static final String OLD_PRODUCT_VERSION = "0";
	public static final String OLD_PRODUCT_BUILD = "0";

	/**
	 * Constant names are the exact text forms used for percentile types in both directions, so
	 * renaming one changes the stored text.
	 */
	private static enum Percentile {
		P95To100, P90To100, P75To100, P50To100, P10To100, P5To100, P95
	}

	/* Property Getters */

	public static String getPropertyValue(MonitorDefiner[] definerArray) {
		StringBuffer sb = new StringBuffer("");

		// A null array yields an empty string; otherwise the array is viewed as a list and joined
		// like any collection.
		if(definerArray != null) {
			Collection<MonitorDefiner> definers = Arrays.asList(definerArray);
			sb.append(getPropertyValue(definers));
		}

		return sb.toString();
	}

	public static String getPropertyValue(Collection<MonitorDefiner> definers) {
		StringBuffer sb = new StringBuffer("");

		if(definers != null) {
			// The counter only decides whether a space goes before an item, so N definers give N-1
			// spaces; a null definer or one of an unhandled class still adds its empty text,
			// leaving two spaces side by side.
			int i = 0;
			for(MonitorDefiner definer : definers) {
				if(i > 0) {
					sb.append(ARGS_DELIMITER);
				}
				sb.append(getPropertyValue(definer));
				i++;
			}
		}

		return sb.toString();
	}

	public static String getPropertyValue(MonitorDefiner definer) {
		StringBuffer sb = new StringBuffer("");

		if(definer != null) {
			if(definer instanceof LinkDefiner) {	// including PercentileDefiner
				// The percentile name goes first so the parser can split it off at '>' before
				// reading the comma fields; for example, a 95-100 group over link 1,2,3,4 becomes
				// P95To100>1,2,3,4.
				if(definer instanceof PercentileDefiner) {
					PercentileDefiner pd = (PercentileDefiner)definer;
					sb.append(getPropertyValue(pd.getPercentileType()));
					sb.append(SEPARATOR_VALUE);
				}

				// Four numeric ids always come first, and the instance pair and template marker
				// are optional, so the field count tells the parser which form it is reading; for
				// example, 1,2,3,4,T has five fields.
				LinkDefiner ld = (LinkDefiner)definer;
				sb.append(ld.getNetEnforcerId());
				sb.append(DELIMITERS);
				sb.append(ld.getLineId());
				sb.append(DELIMITERS);
				sb.append(ld.getPipeId());
				sb.append(DELIMITERS);
				sb.append(ld.getVcId());

				if(ld.getInstance() != null) {
					sb.append(DELIMITERS);
					// Spaces are removed from the instance type name because a space would split
					// the list; the parser restores them with addWhitespace when the field is not
					// numeric.
					sb.append(MonitorUtil.deleteWhitespace(ld.getInstance().getInstanceType().getName()));
					sb.append(DELIMITERS);
					sb.append(ld.getInstance().getInstanceId());
				}

				if(ld.isTemplate()) {
					sb.append(DELIMITERS);
					sb.append(LINK_DEFINER_TEMPLATE_VALUE);
				}
			} else if(definer instanceof HostDefiner) {
				HostDefiner hd = (HostDefiner)definer;

				// When the IP text equals Undefined, the host name is written in its place.
				sb.append(hd.getIp().equals("Undefined") ? hd.getName() : hd.getIp());

				// The plain HOST filter is omitted, so only other filters add a second field,
				// written with its spaces deleted.
				if(hd.getFilterType() != FilterType.HOST) {
					sb.append(DELIMITERS);
					sb.append(MonitorUtil.deleteWhitespace(hd.getFilterType().getName()));
				}
			} else if(definer instanceof ConversationDefiner) {
				ConversationDefiner cd = (ConversationDefiner)definer;

				// Each part is formatted by the matching overload, and a protocol always writes at
				// least two fields, so the joined text has four or more comma fields.
				sb.append(getPropertyValue(cd.getInternalHost()));
				sb.append(DELIMITERS);
				sb.append(getPropertyValue(cd.getExternalHost()));
				sb.append(DELIMITERS);
				sb.append(getPropertyValue(cd.getProtocolDefiner()));
			} else if(definer instanceof ProtocolDefiner) {
				ProtocolDefiner pd = (ProtocolDefiner)definer;

				sb.append(pd.getServiceType());
				sb.append(DELIMITERS);
				sb.append(pd.getServiceValue());

				if(pd.getMemberType() == ProtocolDefiner.GROUP) {
					sb.append(DELIMITERS);
					sb.append(GROUP_VALUE);
				}
			} else if(definer instanceof SubsDefiner) {
				SubsDefiner sd = (SubsDefiner)definer;

				// The prefix is followed by the name, then a comma and the subscriber type.
				sb.append(SUBSCRIBER_DELIMITER);
				sb.append(sd.getName());
				sb.append(DELIMITERS);
				sb.append(sd.getSubType());
			} else if(definer instanceof ServicePlanDefiner) {
				ServicePlanDefiner sd = (ServicePlanDefiner)definer;

				sb.append(sd.getValue());
				sb.append(DELIMITERS);
				sb.append(sd.getServicePlanType());
			} else if (definer instanceof IntegratedSrvDefiner) {
				IntegratedSrvDefiner isd = (IntegratedSrvDefiner) definer;

				sb.append(isd.getLocalId());
			} else if (definer instanceof IntegratedSrvServerDefiner) {
				IntegratedSrvServerDefiner issd = (IntegratedSrvServerDefiner) definer;

				sb.append(issd.getLocalId());
			} else if (definer instanceof DomainNameDefiner) {
				DomainNameDefiner dnd = (DomainNameDefiner) definer;

				sb.append(dnd.getName());
			} else if (definer instanceof SectorDefiner) {
				SectorDefiner sd = (SectorDefiner)definer;

				sb.append(sd.getName());
			} else if (definer instanceof AutoSystemDefiner) {
				AutoSystemDefiner asd = (AutoSystemDefiner)definer;

				sb.append(asd.getValASN());
			}
		}

		return sb.toString();
	}

	/**
	 * Writes each day as its week day followed by start and end pairs, with days separated by
	 * spaces; for example, day 2 with ranges 8-12 and 14-18 gives 2,8,12,14,18. A null entry
	 * contributes nothing but its separator, so two spaces appear side by side.
	 */
	public static String getPropertyValue(DayDefinition[] dayDefinitionArray) {
		StringBuffer sb = new StringBuffer("");

		if(dayDefinitionArray != null) {
			for(int i = 0; i < dayDefinitionArray.length; i++) {
				if(i > 0) {
					sb.append(ARGS_DELIMITER);
				}

				if(dayDefinitionArray[i] != null) {
					sb.append(dayDefinitionArray[i].getWeekDay());
					for(int index = 0; index < dayDefinitionArray[i].rangeSize(); index++) {
						sb.append(DELIMITERS);
						sb.append(dayDefinitionArray[i].getStartRange(index));
						sb.append(DELIMITERS);
						sb.append(dayDefinitionArray[i].getEndRange(index));
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Joins statistic type names with spaces; a null array gives an empty string, while each
	 * element is dereferenced and so must be non-null.
	 */
	public static String getPropertyValue(StatisticType[] statisticTypeArray) {
		StringBuffer sb = new StringBuffer("");

		if(statisticTypeArray != null) {
			for(int i = 0; i < statisticTypeArray.length; i++) {
				if(i > 0) {
					sb.append(ARGS_DELIMITER);
				}
				sb.append(statisticTypeArray[i].getName());
			}
		}

		return sb.toString();
	}

	/**
	 * Maps the percentile type to its text name; any other value returns null.
	 */
	public static String getPropertyValue(PercentileType percentileType) {
		if(percentileType != null) {
			// Matching is by the type's numeric value, so any PercentileType whose value equals
			// one of these constants maps to the same name.
			switch(percentileType.getValue()) {
			case PercentileType.GROUP_95_100_VALUE:
				return Percentile.P95To100.name();
			case PercentileType.GROUP_90_100_VALUE:
				return Percentile.P90To100.name();
			case PercentileType.GROUP_75_100_VALUE:
				return Percentile.P75To100.name();
			case PercentileType.GROUP_50_100_VALUE:
				return Percentile.P50To100.name();
			case PercentileType.GROUP_10_100_VALUE:
				return Percentile.P10To100.name();
			case PercentileType.GROUP_5_100_VALUE:
				return Percentile.P5To100.name();
			case PercentileType.PERCENTILE_95_VALUE:
				return Percentile.P95.name();
			}
		}

		return null;
	}

	/* Property Setters */

	public static PercentileType getPercentileType(String arg) {
		if(arg != null) {
			Percentile percentile = Enum.valueOf(Percentile.class, arg);

			switch(percentile) {
			case P95To100:
				return PercentileType.GROUP_95_100;
			case P90To100:
				return PercentileType.GROUP_90_100;
			case P75To100:
				return PercentileType.GROUP_75_100;
			case P50To100:
				return PercentileType.GROUP_50_100;
			case P10To100:
				return PercentileType.GROUP_10_100;
			case P5To100:
				return PercentileType.GROUP_5_100;
			case P95:
				return PercentileType.PERCENTILE_95;
			}
		}

		return null;
	}

		/**
		 * Parses one day written as weekday,start,end,...; for 2,8,12,14,18 it gives week day 2
		 * with ranges 8-12 and 14-18. The fields after the week day must come in pairs because
		 * each loop pass reads two, and each must be an integer or parseInt throws
		 * NumberFormatException.
		 */
		public static DayDefinition getDayDefinition(String arg) {
			DayDefinition dayDefinition = null;

			if(arg != null) {
				String[] args = arg.split(DELIMITERS);
				int i = 0;

				dayDefinition = new DayDefinition();
				dayDefinition.setWeekDay(Integer.parseInt(args[i]));

				i++;
				while(i < args.length) {
					HoursRange hoursRange = new HoursRange();
					hoursRange.setStartHour((Integer.parseInt(args[i])));
					i++;
					hoursRange.setEndHour((Integer.parseInt(args[i])));
					i++;
					dayDefinition.addRange(hoursRange);
				}
			}

			return dayDefinition;
		}

	/* Create definer methods */

	public static MonitorDefiner getMonitorDefiner(SubjectType subjectType, String arg) {
		MonitorDefiner definer = null;

		if(subjectType != null && arg != null) {
			String[] args = arg.split(DELIMITERS);

			switch(subjectType.getValue()) {
			case SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE:
				// The enterprise subject ignores its text and always maps to the link definer with
				// all ids zero.
				definer = getEnterpriseDefiner();
				break;
			case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE:
			case SubjectType.SubjectTypeConstants.LINE_VALUE:
			case SubjectType.SubjectTypeConstants.PIPE_VALUE:
			case SubjectType.SubjectTypeConstants.VC_VALUE:
				 {		// Enclose statements with parentheses for local variable declarations
				PercentileType percentileType = null;

				// A percentile prefix is split off first, turning P95>1,2,3,4 into percentile P95
				// and first field 1; without '>' the split gives one part and nothing changes.
				String[] sparatorArgs0 = args[0].split(SEPARATOR_VALUE);
				if(sparatorArgs0.length > 1) {
					percentileType = getPercentileType(sparatorArgs0[0]);
					args[0] = sparatorArgs0[1];
				}

				// Six or seven fields carry an instance type and an integer instance id; the type
				// field is looked up by value when StringUtils reports it numeric, otherwise by
				// name with spaces restored.
				if(args.length == 6 || args.length == 7) {
					InstanceType instanceType = null;
					if(StringUtils.isNumeric(args[4])) {
						instanceType = InstanceType.findByValue(Integer.parseInt(args[4]));
					} else {
						instanceType = InstanceType.findByName(MonitorUtil.addWhitespace(args[4]));
					}

					LinkInstance linkInstance = new LinkInstance(instanceType,
						InstanceIDBuilder.createInstanceID(instanceType, Integer.valueOf(Integer.parseInt(args[5]))));

					definer = new LinkDefiner(Integer.parseInt(args[0]),
							Integer.parseInt(args[1]),
							Integer.parseInt(args[2]),
							Integer.parseInt(args[3]),
							linkInstance);
				} else if(args.length == 8) {
					// Eight fields carry a structured instance id: field 5 is an InstanceID.Type
					// name once a leading [ is removed, field 6 is a BigInteger, and field 7 is a
					// long once its ] is removed.
					InstanceType instanceType = null;
					if(StringUtils.isNumeric(args[4])) {
						instanceType = InstanceType.findByValue(Integer.parseInt(args[4]));
					} else {
						instanceType = InstanceType.findByName(MonitorUtil.addWhitespace(args[4]));
					}

					LinkInstance linkInstance = new LinkInstance(instanceType,
						InstanceIDBuilder.createInstanceID(Enum.valueOf(InstanceID.Type.class, args[5].replace("[","")), new BigInteger(args[6]), new Long(args[7].replace("]", ""))));

					definer = new LinkDefiner(Integer.parseInt(args[0]),
							Integer.parseInt(args[1]),
							Integer.parseInt(args[2]),
							Integer.parseInt(args[3]),
							linkInstance);
				} else {
					// Four or five fields hold only the four link ids, each parsed as an int.
					definer = new LinkDefiner(Integer.parseInt(args[0]),
							Integer.parseInt(args[1]),
							Integer.parseInt(args[2]),
							Integer.parseInt(args[3]));
				}

				// Five and seven are the counts that include a trailing template marker, so only
				// then is the last field checked; with six or eight fields the template flag is
				// not set here.
				if(args.length == 5 || args.length == 7) {
					LinkDefiner linkDefiner = (LinkDefiner)definer;
					linkDefiner.setTemplate(args[args.length - 1] != null &&
							args[args.length - 1].equalsIgnoreCase(LINK_DEFINER_TEMPLATE_VALUE));
				}

				// The percentile is applied last so that it wraps the fully configured link
				// definer.
				if(percentileType != null) {
					PercentileDefiner percentileDefiner = new PercentileDefiner(
							(LinkDefiner)definer, percentileType);
					definer = percentileDefiner;
				}
				 break;}		// Enclose statements with parentheses for local variable declarations
			case SubjectType.SubjectTypeConstants.HOST_VALUE:
				// fall through
			case SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE:		// fall through
			case SubjectType.SubjectTypeConstants.EXTERNAL_HOST_VALUE:
				 {		// Enclose statements with parentheses for local variable declarations
				HostDefiner hd = null;
				// A single field is the whole host text; with more fields, the second names the
				// filter type.
				if(args.length == 1) {
					hd = new HostDefiner(arg);
				} else {
					FilterType filterType = FilterType.findByName(args[1]);
					// The IPv4TypeOnly and IPv6TypeOnly keywords use the constructor taking false
					// as its first argument; any other first field goes to the single-string
					// constructor.
					switch (args[0]) {
					case "IPv6TypeOnly":
					case "IPv4TypeOnly":
						hd = new HostDefiner(false, args[0]);
						break;
					default:
						hd = new HostDefiner(args[0]);
					}
					hd.setFilterType(filterType);
				}

				definer = hd;
				 break;}		// Enclose statements with parentheses for local variable declarations
			case SubjectType.SubjectTypeConstants.PROTOCOL_VALUE:
				// With one argument, or one plus the group marker, only the first value is parsed;
				// for "5,G" this gives "5" to parseInt.
				if(args.length == 1 || (args.length == 2 && args[1].equals(GROUP_VALUE))) {
					definer = new ProtocolDefiner(Integer.parseInt(args[0]));
				} else {
					definer = new ProtocolDefiner(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				}

				// A trailing G sets group membership whichever constructor ran, so 5,G yields a
				// one-value group definer.
				if(args[args.length - 1].equals(GROUP_VALUE)) {
					ProtocolDefiner protocolDefiner = (ProtocolDefiner)definer;
					protocolDefiner.setMemberType(ProtocolDefiner.GROUP);
				}
				break;
			case SubjectType.SubjectTypeConstants.CONVERSATION_VALUE:
				// Expects three fields: the two host texts passed as written and an integer third
				// field.
				definer = new ConversationDefiner(args[0], args[1], Integer.parseInt(args[2]));
				break;
			case SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE:
			case SubjectType.SubjectTypeConstants.SP_SUBSCRIBER_VALUE: {
				String subsArg = arg;
				boolean is2ndSubsVer = arg.contains(SUBSCRIBER_DELIMITER);
				if(is2ndSubsVer) {	// strip the subscriber prefix before splitting
					subsArg = arg.replace(SUBSCRIBER_DELIMITER, "");
				}

				String[] subSplit = subsArg.split(DELIMITERS);
				// Exactly two fields give the name and a SubscriberInstanceType constant looked up
				// by exact name, which throws if unknown; any other count keeps the whole text,
				// commas included, as an MSISDN name, so [EXT-ID>12345 becomes 12345 as MSISDN.
				if(subSplit.length == 2) {
					definer = new SubsDefiner(subSplit[0],
						Enum.valueOf(SubscriberInstanceType.class, subSplit[1]));
				} else {
					definer = new SubsDefiner(subsArg, SubscriberInstanceType.MSISDN);
				}

				break;
			}
			case SubjectType.SubjectTypeConstants.SERVICE_PLAN_VALUE:
				// The plan type byte is set only when a second field is present; otherwise the
				// constructor's value stands.
				definer = new ServicePlanDefiner(Integer.parseInt(args[0]), false);
				if(args.length == 2) {
					ServicePlanDefiner servicePlanDefiner = (ServicePlanDefiner)definer;
					servicePlanDefiner.setServicePlanType(Byte.parseByte(args[1]));
				}
				break;
			case SubjectType.SubjectTypeConstants.INTEGRATED_SRV_VALUE:
				definer = new IntegratedSrvDefiner(Integer.parseInt(args[0]));
				break;
			case SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE:
				definer = new IntegratedSrvServerDefiner(Integer.parseInt(args[0]));
				break;
			case SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE:
				definer = new DomainNameDefiner(args[0]);
				break;
			case SubjectType.SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE:
				// The two AutoSystemDefiner cases parse the same single integer and differ only in
				// the FilterType passed.
				definer = new AutoSystemDefiner( Integer.valueOf(Integer.parseInt(args[0])), FilterType.AUTO_SYSTEM_NEXT_HOP);
				break;
			case SubjectType.SubjectTypeConstants.AUTO_SYSTEM_DESTINATION_VALUE:
				definer = new AutoSystemDefiner( Integer.valueOf(Integer.parseInt(args[0])), FilterType.AUTO_SYSTEM_DESTINATION);
				break;
			case SubjectType.SubjectTypeConstants.MONITORED_SRV_GROUP_VALUE:
				definer = new MonitoredServiceGroupDefiner(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				break;
			case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
				definer = new MobileDeviceCategoryDefiner(args[0]);
				break;
			case SubjectType.SubjectTypeConstants.MOBILE_LOCALIZATION_VALUE:
				definer = new MobileLocalizationDefiner(Integer.parseInt(args[0]));
				break;
			
			// Sector and domain subjects take the first comma field as a plain string, and any
			// later fields are dropped.
			case SubjectType.SubjectTypeConstants.SECTOR_VALUE:
				definer = new SectorDefiner(args[0]);
				break;
				
			case SubjectType.SubjectTypeConstants.DOMAIN_VALUE:
				definer = new DomainDefiner(args[0]);
				break;
			
			}
		}

		return definer;
	}

	/**
	 * convert string array from mobile util classes to definer list
	 * @param subjectType subject type
	 * @param args list of arguments as string array
	 * @return definer list from string array - null if exception occurred*/
	public static ArrayList<MonitorDefiner> getMonitorDefinersFromUtil(SubjectType subjectType, String[] args) {
		ArrayList<MonitorDefiner> definerArray = null;
		if(subjectType != null && args != null) {
			try {
				// Each case expects its own argument layout: one integer for percentiles; a
				// statistic type name and two integers for bitrate groups; and two integers for
				// duration groups. Other subject types leave the result null.
				switch (subjectType.getValue()) {
				case SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE:
					// Each result is copied into a new ArrayList, so the caller receives a list it
					// can add to.
					definerArray = new ArrayList<MonitorDefiner>(Arrays.asList(PercentilesUtil.getPercentileDefiners(Integer.parseInt(args[0]))));
					break;
				case SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE: {
					// The statistic type's numeric value is reused to look up the UserInfoType
					// with the same value.
					StatisticType statisticType = StatisticType.findByName(args[0]);
					UserInfoType infoType = UserInfoType.findByValue(statisticType.getValue());
					definerArray = new ArrayList<MonitorDefiner>(BitrateUtil.getBitrateDefiners(infoType, Integer.parseInt(args[1]), Integer.parseInt(args[2])));
					break;
				}
				case SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE:
					definerArray = new ArrayList<MonitorDefiner>(DurationUtil.getDurationDefiners(Integer.parseInt(args[0]), Integer.parseInt(args[1])));
				default:
				}
			} catch (Exception e) {}
		}
		return definerArray;
	}

	/**
	 * Creation method for enterprise definer
	 * @return the enterprise definer
	 */
	public static LinkDefiner getEnterpriseDefiner() {
		// Builds a link definer with all four ids zero and the string Network as its fifth
		// argument.
		return new LinkDefiner(0, 0, 0, 0, "Network");
	}
}
