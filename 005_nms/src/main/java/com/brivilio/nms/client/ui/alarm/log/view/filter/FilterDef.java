package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTableModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Filter settings for the alarm log and the test that decides whether one alarm is shown.
 */
public class FilterDef 
{

	private boolean 	bIsFiltered = false;
	private boolean 	bShowAcknowledged = true;
	private boolean 	bShowUnacknowledged = true;
	private boolean 	bShowCritical = true;
	private boolean 	bShowMajor = true;
	private boolean 	bShowMinor = true;
	private boolean 	bShowInfo = true;
	private boolean 	bShowWarning = true;
	private boolean 	bShowTca = true;
	private boolean 	bShowNonTca = true;
	private boolean 	bShowSourceName = false;
	private boolean 	bShowDescription = false;
	private boolean 	bShowTCANames = true;
	private String 		sTcaName;
	private String 		sSourceName;
	private String 		sDescription;
	/**
	 * Date parts are kept as strings and parsed on each check; they must hold integers whenever
	 * date limits are on.
	 */
	private boolean		bLimitDates = false;
	private boolean		bDatesLaterThan = false;
	private String		sDay;
	private String		sMonth;
	private String		sYear;
	private String		sHour;
	private String		sMinute;
	
	private boolean		isSeverityFilterSelected;
	private boolean		isInAckOrUnackFilterSelected;
	private boolean		isAlarmInDateAndTimeFilterSelected;
	private boolean		isAlarmInNameOrDescFilterSelected;
	private boolean		isAlarmInTypeFilterSelected;
	
	/**
	 *  returns true if the filter is on
	 */
	public boolean getIsFiltered() { return bIsFiltered; }
	public void setIsFiltered(boolean b) { bIsFiltered = b; }
	
	/**
	 * Getter and setter for the acknowledged filter
	 */
	public boolean getShowAcknowledged() { return bShowAcknowledged; }
	public void setShowAcknowledged(boolean b) { bShowAcknowledged = b; } 
	
	/**
	 * Getter and setter for the unacknowledged filter
	 */
	public boolean getShowUnacknowledged() { return bShowUnacknowledged; }
	public void setShowUnacknowledged(boolean b) { bShowUnacknowledged = b; } 

	/**
	 * Getter and setter for the critical severity filter
	 */
	public boolean getShowCritical() { return bShowCritical; }
	public void setShowCritical(boolean b) { bShowCritical = b; } 

	/**
	 * Getter and setter for the major severity filter
	 */
	public boolean getShowMajor() { return bShowMajor; }
	public void setShowMajor(boolean b) { bShowMajor = b; } 

	/**
	 * Getter and setter for the minor severity filter
	 */
	public boolean getShowMinor() { return bShowMinor; }
	public void setShowMinor(boolean b) { bShowMinor = b; } 

	/**
	 * Getter and setter for the info severity filter
	 */
	public boolean getShowInfo() { return bShowInfo; }
	public void setShowInfo(boolean b) { bShowInfo = b; } 

	/**
	 * Getter and setter for the warning severity filter
	 */
	public boolean getShowWarning() { return bShowWarning; }
	public void setShowWarning(boolean b) { bShowWarning = b; } 
	
	/**
	 *  Getter and setter for the TCA event type filter
	 */
	public boolean getShowTca() { return bShowTca; }
	public void setShowTca(boolean b) { bShowTca = b; }
	
	/**
	 * Getter and setter for the Non-TCA event type filter
	 */
	public boolean getShowNonTca() { return bShowNonTca; }
	public void setShowNonTca(boolean b) { bShowNonTca = b; }  
	
	/**
	 * Getter and setter for the Source name filter
	 */
	public boolean getShowSourceName() { return bShowSourceName; }
	public void setShowSourceName(boolean b) { bShowSourceName = b; } 
	
	/**
	 * Getter and setter for the Description filter
	 */
	public boolean getShowDescription() { return bShowDescription; }
	public void setShowDescription(boolean b) { bShowDescription = b; }  
	
	/**
	 * Getter and setter for the All TCA names filter
	 */
	public boolean getShowTCANames() { return bShowTCANames; }
	public void setShowTCANames(boolean b) { bShowTCANames = b; }  
	
	/**
	 * Getter and setter for the TCA name
	 */
	public String getTcaName() { return sTcaName; }
	public void setTcaName(String sName) { sTcaName = sName; }
	
	/**
	 * Getter and setter for the source name
	 */
	public String getSourceName() { return sSourceName; }
	public void setSourceName(String sName) { sSourceName = sName; }
	
	/**
	 * Getter and setter for the description 
	 */
	public String getDescription() { return sDescription; }
	public void setDescription(String sDesc) { sDescription = sDesc; }
	
	/**
	 * Getter and setter for the Showing "Date Limits" in the dialog
	 */
	public boolean getShowLimitDates() { return bLimitDates; }
	public void setShowLimitDates(boolean b) { bLimitDates = b; }
	
	/**
	 * Getter and setter for "Date Later Than" box
	 */
	public boolean getDatesLaterThan() { return bDatesLaterThan; }
	public void setDatesLaterThan(boolean b) { bDatesLaterThan = b; }
	
	/**
	 * Getter and setter for the day
	 */
	public String getDay() { return sDay; }
	public void setDay(String s) { sDay = s; }
	
	/**
	 * Getter and setter for the month
	 */
	public String getMonth() { return sMonth; }
	public void setMonth(String s) { sMonth = s; }
	
	/**
	 * Getter and setter for the year
	 */
	public String getYear() { return sYear; }
	public void setYear(String s) { sYear = s; }
	
	/**
	 * Getter and setter for the hour
	 */
	public String getHour() { return sHour; }
	public void setHour(String s) { sHour = s; }
	
	/**
	 * Getter and setter for the minute
	 */
	public String getMinute() { return sMinute; }
	public void setMinute(String s) { sMinute = s; }

	
	/**
	 * An alarm passes only if every selected criterion accepts it; with none selected it fails.
	 * The nested branches find the first selected criterion the alarm passes, then require the
	 * other selected ones, which gives the same result as requiring all of them.
	 */
	public boolean isAlarmInFilter(Alarm alarm)
	{
		// Filtering off shows every alarm regardless of the other settings.
		if (getIsFiltered() == false)
			return true;
		
		boolean isInSeverity				= isInSeverity(alarm)							&& isSeverityFilterSelected;
		boolean isInAckOrUnack				= isInAckOrUnack(alarm)							&& isInAckOrUnackFilterSelected; 
		boolean isAlarmInDateAndTime		= isAlarmInDateAndTime(alarm)					&& isAlarmInDateAndTimeFilterSelected;
		boolean isAlarmInNameOrDesc			= isAlarmInNameOrDesc(alarm)					&& isAlarmInNameOrDescFilterSelected;
		boolean isAlarmInType				= isAlarmInType(alarm)							&& isAlarmInTypeFilterSelected;
		
		//first check if alarm passes the severity filter
		if (isInSeverity)
		{
			if(isInAckOrUnackFilterSelected && !isInAckOrUnack(alarm))
				return false;
			
			if(isAlarmInDateAndTimeFilterSelected && !isAlarmInDateAndTime(alarm))
				return false;
			
			if(isAlarmInNameOrDescFilterSelected && !isAlarmInNameOrDesc(alarm))
				return false;
			
			if(isAlarmInTypeFilterSelected && !isAlarmInType(alarm))
				return false;
			
			return true;
		}
		else
		{
			if (isInAckOrUnack)
			{
				if (isSeverityFilterSelected && !isInSeverity(alarm))
					return false;
				
				if(isAlarmInDateAndTimeFilterSelected && !isAlarmInDateAndTime(alarm))
					return false;
				
				if(isAlarmInNameOrDescFilterSelected && !isAlarmInNameOrDesc(alarm))
					return false;
				
				if(isAlarmInTypeFilterSelected && !isAlarmInType(alarm))
					return false;
				
				return true;
			}
			else
			{
				if (isAlarmInDateAndTime)
				{
					
					if(isSeverityFilterSelected && !isInSeverity(alarm))
						return false;
					
					if(isInAckOrUnackFilterSelected && !isInAckOrUnack(alarm))
						return false;
					
					if(isAlarmInNameOrDescFilterSelected && !isAlarmInNameOrDesc(alarm))
						return false;
					
					if(isAlarmInTypeFilterSelected && !isAlarmInType(alarm))
						return false;
					
					return true;					
					

				}
				else
				{
					if (isAlarmInNameOrDesc)
					{
						
						if(isSeverityFilterSelected && !isInSeverity(alarm))
							return false;
						
						if(isInAckOrUnackFilterSelected && !isInAckOrUnack(alarm))
							return false;
						
						if(isAlarmInTypeFilterSelected && !isAlarmInType(alarm))
							return false;
						
						if (isAlarmInDateAndTimeFilterSelected && !isAlarmInDateAndTime(alarm))
							return false;
						
						return true;						

					}
					else
					{
						if (isAlarmInType)
						{
							if(isSeverityFilterSelected && !isInSeverity(alarm))
								return false;
							
							if(isInAckOrUnackFilterSelected && !isInAckOrUnack(alarm))
								return false;
							
							if (isAlarmInDateAndTimeFilterSelected && !isAlarmInDateAndTime(alarm))
								return false;
							
							if(isAlarmInNameOrDescFilterSelected && !isAlarmInNameOrDesc(alarm))
								return false;
							
							return true;	
							
						}
						else
						{
							return false;
						}
					}
				}
			}
		}
	}
	
	
	private boolean isInAckOrUnack(Alarm alarm) 
	{
		boolean bAck = alarm.isAcknowledged();
		
		if(bAck && getShowAcknowledged() )
			return true;
			
		if(!bAck && getShowUnacknowledged())
			return true;
						
		return false;		
	}

	/**
	 * A severity other than the five listed always passes.
	 */
	private boolean isInSeverity(Alarm alarm) 
	{
		Severity severity = alarm.getSeverity();

		if (severity == Severity.CRITICAL)
		{
			return getShowCritical();
		}
		else
		{
			if (severity == Severity.MAJOR)
			{
				return getShowMajor();
			}
			else
			{
				if (severity == Severity.MINOR)
				{
					return getShowMinor();
				}
				else
				{
					if (severity == Severity.INFO)
					{
						return getShowInfo();
					}
					else
					{
						if (severity == Severity.WARNING)
						{
							return getShowWarning();
						}
						else
						{
							return true;
						}
					}

				}
			}
		}

	}


	private boolean isAlarmInDateAndTime(Alarm alarm) 
	{
		
		// With date limits off this criterion rejects, so selecting it without limits hides every
		// alarm.
		if(!getShowLimitDates())
			return false;
		
		Date alarmDate = new Date(alarm.getDate());
		Calendar filterCal = Calendar.getInstance();

		//get all the filter date values
		int year = new Integer(getYear()).intValue();
		int month = new Integer(getMonth()).intValue();
		// Calendar months start at 0, so a user month of 3 becomes 2.
		month--;
		int date = new Integer(getDay()).intValue();
		int hour = new Integer(getHour()).intValue();
		int minute = new Integer(getMinute()).intValue();
		
		// Seconds and milliseconds keep the current clock values, so the bound can move by up to a
		// minute between calls.
		filterCal.set(year,month,date,hour,minute);
		Date filterDate = filterCal.getTime();
		
		// Both comparisons are strict: an alarm at exactly the filter time is excluded either way.
		if(getDatesLaterThan())
		{
			if(filterDate.before(alarmDate))
				return true;
			else
				return false;			
		}		
		else	
		{		
			//we want the earlier time
			if(filterDate.after(alarmDate))
				return true;
			else
				return false;
		}
	}

	
	private boolean isAlarmInType(Alarm alarm)
	{	
		// "-" marks an alarm that has no TCA.
		String tcaName = AlarmTableModel.getAlertEntry(alarm);
		
		//check if it is required to show non-TCAs and the alarm itself 
		if (getShowNonTca() && tcaName.equals("-"))
			return true;
		
		//check if we have to show TCAs as a generic and the alarm itself
		if(getShowTca() && !tcaName.equals("-"))
		{
			// Name matching is a case-sensitive substring test; an empty name matches every TCA.
			if(!getShowTCANames())
				return true;
			else
				//check if alarm TCA name match the given filter 
				return (tcaName.indexOf(getTcaName()) != -1);
		}
		
		return false;
	}

	
	/**
	 * Passes if either enabled text field matches as a case-insensitive substring; with both
	 * disabled it rejects.
	 */
	private boolean isAlarmInNameOrDesc(Alarm alarm)
	{
		boolean bShowDescrip = getShowDescription();
		boolean bShowSrcName = getShowSourceName();

		boolean bDescripMatched = false;
		boolean bSrcNameMatched = false;
		
		if(!bShowDescrip && !bShowSrcName)
			return false;
		
		if(bShowDescrip)
		{
			//get the relevant strings
			String alarmDescrip = alarm.getDescription();
			String filterDescrip = getDescription();
			
			//cmp the strings
			if(alarmDescrip != null)
			{
				alarmDescrip = alarmDescrip.toLowerCase();
				filterDescrip = filterDescrip.toLowerCase();
				
				if(alarmDescrip.indexOf(filterDescrip) != -1)
					bDescripMatched = true; 
			}			
		}
		
		if(bShowSrcName)
		{
			//get the relevant strings 
			String alarmSrcName  = alarm.getSourceName();
			String filterSrcName = getSourceName();
			
			// A source without a name matches only when it is the devices root, using that type's
			// name.
			if(alarmSrcName == null)
			{
				CmsObjType srcType = alarm.getSourceType();
				
				if(srcType.equals(CmsObjType.DEVICES_ROOT))
					alarmSrcName = CmsObjType.DEVICES_ROOT.getName();
			}
			
			if(alarmSrcName != null)
			{
				alarmSrcName  = alarmSrcName.toLowerCase();
				filterSrcName = filterSrcName.toLowerCase();
				
				//cmp the strings
				if(alarmSrcName.indexOf(filterSrcName) != -1)
						bSrcNameMatched = true;
			}
		}

		//note that even if only one of the above options will return true the function return true
		if(bDescripMatched || bSrcNameMatched)
			return true;
		else
			return false;	
	}


	public boolean isSeverityFilterSelected()
	{
		return isSeverityFilterSelected;
	}


	public void setSeverityFilterSelected(boolean isSeverityFilterSelected)
	{
		this.isSeverityFilterSelected = isSeverityFilterSelected;
	}


	public boolean isInAckOrUnackFilterSelected()
	{
		return isInAckOrUnackFilterSelected;
	}


	public void setInAckOrUnackFilterSelected(boolean isInAckOrUnackFilterSelected)
	{
		this.isInAckOrUnackFilterSelected = isInAckOrUnackFilterSelected;
	}


	public boolean isAlarmInDateAndTimeFilterSelected()
	{
		return isAlarmInDateAndTimeFilterSelected;
	}


	public void setAlarmInDateAndTimeFilterSelected(boolean isAlarmInDateAndTimeFilterSelected)
	{
		this.isAlarmInDateAndTimeFilterSelected = isAlarmInDateAndTimeFilterSelected;
	}


	public boolean isAlarmInNameOrDescFilterSelected()
	{
		return isAlarmInNameOrDescFilterSelected;
	}


	public void setAlarmInNameOrDescFilterSelected(boolean isAlarmInNameOrDescFilterSelected)
	{
		this.isAlarmInNameOrDescFilterSelected = isAlarmInNameOrDescFilterSelected;
	}


	public boolean isAlarmInTypeFilterSelected()
	{
		return isAlarmInTypeFilterSelected;
	}


	public void setAlarmInTypeFilterSelected(boolean isAlarmInTypeFilterSelected)
	{
		this.isAlarmInTypeFilterSelected = isAlarmInTypeFilterSelected;
	}


}	// end FilterDef class
