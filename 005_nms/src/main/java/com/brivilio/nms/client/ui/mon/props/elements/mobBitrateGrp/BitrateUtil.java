/*
 * Builds and reads back the ordered list of bitrate range definers for the mobile-session
 * bitrate-ranges graph. The list holds a leading zero entry, then numOfGroups equal-width ranges,
 * then an open-ended "above" entry. getBitrateDefiners creates that list, and getNumOfGroups and
 * getMaxBitrate read its size and last entry back. checkResultingGroupInterval writes the warning
 * text that suggests evenly dividing alternatives. All unit conversions use bandKiloValue, which
 * is read once from the monitor templates when the class loads.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;

import java.util.ArrayList;

public class BitrateUtil {

	/**
	 * Step between the Kb, Mb and Gb units used below; it is assigned once by the static block, so
	 * the monitor templates must be available when this class is first used.
	 */
	private static int bandKiloValue = -1;

	static {
		bandKiloValue = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
	}
	
	/**
	 * Example: maxBitrate 10000 and 20 groups give interval 500 and 22 entries: (0,0), then 0-500,
	 * 500-1000 up to 9500-10000, then above 10000. The other methods here rely on this layout,
	 * with the zero entry first and the above entry last.
	 */
	public static ArrayList<MobileBitrateGroupDefiner> getBitrateDefiners(UserInfoType criteriaType, int maxBitrate, int numOfGroups) throws MonClientException {
		try {
			// A numOfGroups of zero fails here with an ArithmeticException, which the catch below
			// turns into a MonClientException.
			if (maxBitrate % numOfGroups != 0) {
				throw new MonClientException("The number of bitrate groups (" + numOfGroups + ") does not result in a legitimate interval: " + maxBitrate * 1.0 / numOfGroups);
			}
			
			int interval = maxBitrate / numOfGroups;
			// Every entry of the list carries this same statistic type, the first counter of the
			// chosen criteria type.
			StatisticType statisticType = UserInfoType.getCountersForUserInfoType(criteriaType)[0];
			ArrayList<MobileBitrateGroupDefiner> bitrateGroups = new ArrayList<MobileBitrateGroupDefiner>(numOfGroups + 2);
			int min = 0;
			bitrateGroups.add(new MobileBitrateGroupDefiner(0, 0, statisticType)); // should always appear first in criteria list, as the rest of the ranges
			
			for (int i=0;i<numOfGroups;i++) {
				min = interval * i;
				bitrateGroups.add(new MobileBitrateGroupDefiner(min, min + interval, statisticType));
			}
			int lastVal = min + interval;	// must use last "min", otherwise overflow because of multiplier.
			bitrateGroups.add(new MobileBitrateGroupDefiner(lastVal, statisticType));	// should always appear last in criteria list, as the rest of the ranges
			
			return bitrateGroups;
		} catch (Throwable t) {
			String errorMsg = "could not define bitrate groups according these: maxBitrate: " + maxBitrate + ", number of groups: " + numOfGroups;
			LogUtils.info(BitrateUtil.class, errorMsg);
			throw new MonClientException(errorMsg + "; " + t.getMessage());
		}
	}


	/**
	 * Reverses getBitrateDefiners: a 22-entry list gives 20 groups, and the last entry's above
	 * value must divide evenly by that count.
	 */
	public static int getNumOfGroups(ArrayList<MobileBitrateGroupDefiner> bitrateGroups) throws MonClientException {
		
		int groupsNum = bitrateGroups.size() - 2;
		double maxBitrate = bitrateGroups.get(groupsNum+1).getAbove();
		if (maxBitrate % groupsNum != 0) {
			throw new MonClientException("The number of bitrate groups (" + groupsNum + ") does not result in a legitimate interval: " + maxBitrate / groupsNum);
		}
		
		return groupsNum;
	}

	public static int getMaxBitrate(ArrayList<MobileBitrateGroupDefiner> bitrateGroups) {
		return bitrateGroups.get(bitrateGroups.size()-1).getAbove();
	}

	/**
	 * Returns null for any other template; otherwise the first subject identifier must be a
	 * MobileBitrateGroupDefiner, and its statistic type stands for the whole list.
	 */
	public static StatisticType getBitrateCriteriaTypeFromDef(GraphDef graphDef) {
		if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() != GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) {
			return null;
		}
		
		MobileBitrateGroupDefiner definer = (MobileBitrateGroupDefiner)graphDef.getSubjectIdentifierList().get(0);
		return definer.getStatisticType();
	}

	/**
	 * Returns null when maxBitrate divides evenly by numOfGroups, otherwise a warning with up to
	 * four alternatives; the first modulo throws for zero groups.
	 */
	protected static String checkResultingGroupInterval(int maxBitrate, int numOfGroups) {
		String errorMsg = null;
		StringBuffer suggestion = new StringBuffer(); 
		
		if (maxBitrate % numOfGroups == 0) {
			return null;
		}
		
		// get suggestions for a higher maxBitrate:
		boolean maxFound = false;
		// Tries up to 30 values above maxBitrate, each one bandKiloValue higher; a hit is shown
		// divided by bandKiloValue, the unit of the panel's text field.
		int addition = bandKiloValue; 
		int newMax = maxBitrate + addition;
		for (int i=0;i<30;i++) {
			if (newMax % numOfGroups == 0) {
				maxFound = true;
				break;
			}
			newMax += addition;
		}
		if (maxFound) {
 
			suggestion.append("\nA higher maximal bitrate: " + (newMax / bandKiloValue) + "    (range interval would be: " + (newMax / numOfGroups) + " kbps)");
		}
		
		
		
		// get suggestions for a lower maxBitrate:
		maxFound = false;
		newMax = maxBitrate - addition;
		for (int i=0;i<30 && newMax > 0;i++) {
			if (newMax % numOfGroups == 0) {
				maxFound = true;
				break;
			}
			newMax -= addition;
		}
		
		if (maxFound) {
			suggestion.append("\nA lower maximal bitrate: " + (newMax / bandKiloValue) + "    (range interval would be: " + (newMax / numOfGroups) + " kbps)");
		}
		
		
		// Example: maxBitrate 10000 with 3 groups leaves remainder 1; the upward search finds 4
		// (interval 2500) and the downward search finds 2 (interval 5000).
		int smallerGroupsNum = numOfGroups;
		int biggerGroupsNum = numOfGroups + 1;
		boolean found = false;
		
		smallerGroupsNum = numOfGroups - 1;	// search smaller number:
	
		// search bigger numbers: 
		for (;biggerGroupsNum <= 50;biggerGroupsNum++) {
			if (maxBitrate % biggerGroupsNum == 0) {
				found = true;
				break;
			}
		}
		if (found) {
			suggestion.append("\n\nA bigger number of ranges: " + biggerGroupsNum + "  (range interval would be: " + (maxBitrate / biggerGroupsNum) + " kbps)");
		}
		
		// search smaller numbers:
		found = false;
		// Stops before 1, so a single range is never suggested.
		for (;smallerGroupsNum > 1;smallerGroupsNum--) {
			if (maxBitrate % smallerGroupsNum == 0) {
				found = true;
				break;
			}
		}
		if (found) {
			suggestion.append("\nA smaller number of ranges: " + smallerGroupsNum + "  (range interval would be: " + (maxBitrate / smallerGroupsNum) + " kbps)");
		}
		
		
		errorMsg = "The indicated maximal bitrate and number of ranges result in an unlegitimate range interval.\nPlease adjust and try again.";
		if (!suggestion.toString().isEmpty()) {
			errorMsg += "\nAny of the following values gives good results: (Change only one of the values)\n" + suggestion.toString();
		}
		
		return errorMsg;
	}

	/**
	 * Only statistic values 1, 2 and 3 map to total, in and out bandwidth; any other value gives
	 * null.
	 */
	public static UserInfoType getBitrateCriteriaInfoTypeForStatisticType(StatisticType statisticType) {
		int typeValue = statisticType.getValue();
		if (typeValue == 1) {
			return UserInfoType.TOTAL_BANDWIDTH;
		}
		if (typeValue == 2) {
			return UserInfoType.IN_BANDWIDTH;
		}
		if (typeValue == 3) {
			return UserInfoType.OUT_BANDWIDTH;
		}
		
		return null;
	}

	public static String getOptimalByteUnitForRanges(GraphDef graphDef) {
		if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() != GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) {
			return null;
		}
		
		MobileBitrateGroupDefiner definer = (MobileBitrateGroupDefiner)graphDef.getSubjectIdentifierList().get(1);	// the second in the list usually has a range, not "above" range. 
		double interval = definer.getMax() - definer.getMin();
		// Picks the largest unit that divides the interval exactly: an interval of 2 ×
		// bandKiloValue gives Mb, and one of bandKiloValue squared gives Gb.
		if (interval % (bandKiloValue * bandKiloValue) == 0) {
			return "Gb";
		}
		else if (interval % bandKiloValue == 0) {
			return "Mb";
		}
		else {
			return "Kb";
		}
		
	}

	/**
	 * For Kb the definer's own name is used; for Mb and Gb the definer must be a
	 * MobileBitrateGroupDefiner, and its bounds are divided by bandKiloValue or its square.
	 * bytesUnit must not be null.
	 */
	public static String getRangeNameByByteUnit(MonitorDefiner definer, String bytesUnit) {
		if (bytesUnit.equals("Kb")) {
			return "  " + definer.getName();
		}
		
		int divider = bytesUnit.equals("Mb") ? bandKiloValue : bandKiloValue * bandKiloValue;
		MobileBitrateGroupDefiner bitrateDefiner = (MobileBitrateGroupDefiner) definer;
		if (bitrateDefiner.getAbove() != null) {
			return "  above " + (bitrateDefiner.getAbove() / divider);
		}
		else if (bitrateDefiner.getMax() != null && bitrateDefiner.getMax() == 0) {
			return "  " + (bitrateDefiner.getMin() / divider);
		}else {
			return "  " + (bitrateDefiner.getMin() / divider) + " - " + (bitrateDefiner.getMax() / divider);
		}
	
	}

}
