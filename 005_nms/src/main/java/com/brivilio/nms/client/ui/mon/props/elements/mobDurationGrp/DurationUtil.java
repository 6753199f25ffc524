/*
 * Builds the list of session-duration ranges and reads its settings back. The list always has
 * numOfGroups equal ranges from 0 to maxDuration, followed by one "above" group and two special
 * groups, so it holds numOfGroups+3 entries. getNumOfGroups and getMaxDuration depend on that
 * layout and read the "above" group at index size-3. checkResultingGroupInterval checks the values
 * typed in the panel and suggests other values, and the last two methods choose a time unit and
 * format range names for display.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;

import java.util.ArrayList;

public class DurationUtil {
	
	/**
	 * Upper bound for the "higher maximal duration" suggestion, matching the 200000-second cap of
	 * the panel's text field.
	 */
	static int maxAllowedMax = 200000;
	
	/**
	 * Example: maxDuration 120000 with 20 groups gives an interval of 6000 and the ranges 0-6000
	 * up to 114000-120000, then "above 120000", then the groups -1 and -2. A remainder, or a
	 * numOfGroups of 0, fails inside the try block and is rethrown as a MonClientException that
	 * names both inputs.
	 */
	public static ArrayList<MobileDurationGroupDefiner> getDurationDefiners(int maxDuration, int numOfGroups) throws MonClientException{
		ArrayList<MobileDurationGroupDefiner> durationGroups;
		try{
			if (maxDuration % numOfGroups != 0)
				throw new MonClientException("The number of duraton groups (" + numOfGroups + ") does not result in a legitimate interval: " 
								+ maxDuration*1.0/numOfGroups);
			
			int interval = maxDuration/numOfGroups;
			durationGroups= new ArrayList<MobileDurationGroupDefiner>(numOfGroups + 3);
			
			int min = 0;
			for(int i=0; i<numOfGroups; i++){
				min = interval*i;
				durationGroups.add(new MobileDurationGroupDefiner(min, (min+interval)));
			}
			
			// min still holds the lower bound from the last pass of the loop, so lastVal equals
			// interval*numOfGroups, which is maxDuration once the divisibility check has passed.
			int lastVal = min + interval;
			durationGroups.add(new MobileDurationGroupDefiner(null, null, lastVal));   // for "above" value
			
			// special groups
			durationGroups.add(new MobileDurationGroupDefiner(-1));
			durationGroups.add(new MobileDurationGroupDefiner(-2));
		} catch(Throwable t){
			String errorMsg = "could not define duration groups according these: maxDuration: " + maxDuration + ", number of groups: " + numOfGroups;
			LogUtils.info(DurationUtil.class, errorMsg);
			throw new MonClientException(errorMsg + "; " + t.getMessage());
		}
		return durationGroups;
	}
	
	/**
	 * Example: a list of 23 entries gives 20 groups, and the entry at index 20 is the "above"
	 * group, for example 120000. That value must divide evenly by the group count, or the method
	 * throws.
	 */
	public static int getNumOfGroups(ArrayList<MobileDurationGroupDefiner> durationGroups) throws MonClientException{
		int groupsNum = durationGroups.size() -3;  // where 3 is the number of special ranges
		double maxDuration = durationGroups.get(groupsNum).getAbove();
		if (maxDuration % groupsNum != 0)
			throw new MonClientException("The number of duration groups (" + groupsNum + ") does not result in a legitimate interval: " 
							+ maxDuration/groupsNum);
			
		return groupsNum;
	}
	
	public static int getMaxDuration(ArrayList<MobileDurationGroupDefiner> durationGroups){
		int above = durationGroups.get(durationGroups.size()-3).getAbove();  // where 3 is numer of special ranges
		return above;
	}
	
	/**
	 * Returns null when maxDuration divides evenly and the interval is a multiple of a unit chosen
	 * from its size (1000, 100, 10 or 1). Otherwise it returns a message with suggestions.
	 * Example: 100000 with 30 ranges gives an interval of 3333 and a unit of 1000, so it suggests
	 * 120000 (4000 per range), 90000 (3000 per range), 50 ranges (2000 each) and 25 ranges (4000
	 * each).
	 */
	protected static String checkResultingGroupInterval(int maxDuration, int numOfGroups){
		String errorMsg = null;
		StringBuffer suggestion = new StringBuffer();
		int res = maxDuration/numOfGroups;
		int unitFactor = res > 1000 ? 1000 : res > 100 ? 100 : res > 10 ? 10 : 1;
		if (maxDuration % numOfGroups == 0 && res % unitFactor == 0){
			return null;
		}
		
		int dif = res % unitFactor;   
		int idealInterval = res - dif;
		int idealLowerMax = idealInterval * numOfGroups;
		int idealHigherMax = ( idealInterval + unitFactor) * numOfGroups;
		if (idealHigherMax <= maxAllowedMax){
			suggestion.append("\nA higher maximal duration: " + idealHigherMax + "    (range interval would be: " + (idealInterval + unitFactor) + " seconds)");
		}
		if (idealLowerMax > 0){
			suggestion.append("\nA lower maximal duration : " + idealLowerMax + "    (range interval would be: " + idealInterval + " seconds)");
		}
		
		// check better number of groups
		
		int smallerGroupsNum = numOfGroups-1;
		int biggerGroupsNum = numOfGroups+1;
		boolean found = false;
		// we dont go above 50
		while(biggerGroupsNum<=50){ 
			if (maxDuration % biggerGroupsNum == 0){
				if (maxDuration/biggerGroupsNum % unitFactor == 0 ){
					found = true;
					break;
				}
			}
			biggerGroupsNum++;
		}
		if (found){
			suggestion.append("\n\nA bigger number of ranges : " + biggerGroupsNum + "  (range interval would be: " + maxDuration/biggerGroupsNum + " seconds)");
		}
		
		
		found = false;
		// The downward search stops above 1, so a single range is never suggested.
		while(smallerGroupsNum>1){ 
			if (maxDuration % smallerGroupsNum == 0){
				if (maxDuration/smallerGroupsNum % unitFactor == 0 ){
					found = true;
					break;
				}
			}
			smallerGroupsNum--;
		}
		if (found && smallerGroupsNum > 1){
			suggestion.append("\nA smaller number of ranges: " + smallerGroupsNum + "  (range interval would be: " + maxDuration/smallerGroupsNum + " seconds)");
		}
		
		
		errorMsg = "The indicated maximal duration and number of ranges result in an unlegitimate range interval.\n" + 
					"Please adjust and try again.";
		
		if (!suggestion.toString().isEmpty())
			errorMsg+= "\nAny of the following values gives good results: (Change only one of the values)\n" + suggestion.toString() + "\n\n";
		
		return  errorMsg;
		
	}

	/**
	 * Returns null unless the graph uses the session-duration-ranges template. Otherwise it uses
	 * the interval of the first subject: a multiple of 3600 gives "Hour", a multiple of 60 gives
	 * "Min", and anything else gives "Sec". For example, an interval of 6000 gives "Min".
	 */
	public static String getOptimalTimeUnitForRanges(GraphDef graphDef) {
		if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() != GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE){
			return null;
		}
		MobileDurationGroupDefiner definer = (MobileDurationGroupDefiner)graphDef.getSubjectIdentifierList().get(0);
		double interval = definer.getMax() - definer.getMin();
		if (interval % 3600 == 0)
			return "Hour";
		if (interval % 60 == 0)
			return "Min";
		return "Sec";
	}

	/**
	 * "Sec" keeps the definer's own name, and any unit other than "Min" or "Sec" divides by 3600.
	 * The "above" group is divided with integer arithmetic, so 120000 in minutes shows as "above
	 * 2000". Special groups, whose group type is nonzero, keep their name, and ordinary ranges
	 * show min and max divided by the unit.
	 */
	public static String getRangeNameByTimeUnit(MonitorDefiner definer, String bytesUnit) {
		if (bytesUnit.equals("Sec"))
			return "  " + definer.getName();
		
		int divider = (bytesUnit.equals("Min")) ? 60: 3600;
		MobileDurationGroupDefiner durationDefiner = (MobileDurationGroupDefiner)definer;
		if (durationDefiner.getAbove() != null)
			return "  above " + durationDefiner.getAbove() / divider;
		
		if (durationDefiner.getGroupType() != 0)
			return "  " + definer.getName();
		
		return "  " + durationDefiner.getMin() / divider + " - " + durationDefiner.getMax() / divider;
	}

}
