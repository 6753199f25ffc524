package com.brivilio.nms.common.util.time;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.monitor.common.util.MonitorUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

// Converts and formats times between UTC and local time, based on the system
// default timezone captured when the singleton is created.
public class TimeUtil {

    private static TimeUtil timeUtilRef=null;

	private SimpleDateFormat dateFormat;

	private static String longPattern = "MMM dd yyyy  HH:mm:ss";
	private static String shortPattern = "MMM dd yyyy";
	
	private TimeZone orgDefaultTZ = null;
	private TimeZone nullDsRulesTimeZone = null;
	private Calendar utilCal = Calendar.getInstance();
	/**
	 * This stays -1 until the constructor stores the captured zone's daylight-saving amount.
	 */
	private int orgDaylightSavingDif = -1;
	
	private static boolean checkBoxExist = true;
	
	/**
	 * These are passed as the direction argument of getRelativeTime.
	 */
	public static int ADD=1;
	public static int SUBTRACT=2;

	
	private TimeUtil() {
		// This runs first so the flag is set before any time method can read it.
		initCheckBoxExist();
		
		
		dateFormat = new SimpleDateFormat(longPattern, Locale.US);

		
		String userTimeZone = "undefined";
		String temp = System.getProperties().getProperty("user.timezone");

		if( temp != null ) {
			userTimeZone = temp;
		}

		String lineSeparator = System.getProperty( "line.separator" );

		LogUtils.info(getClass(), "System timezone is: " + userTimeZone  );
			
		
		// The default zone is cloned once, at singleton creation. Later TimeZone.setDefault calls,
		// including the zone with daylight saving removed, cannot change this captured copy.
		orgDefaultTZ = (TimeZone)TimeZone.getDefault().clone();
		LogUtils.info(getClass(), "default timezone is: " + orgDefaultTZ.getDisplayName() + lineSeparator +
					  			  "default timezone details: " + orgDefaultTZ + lineSeparator +
					  			  "TZ rawOffset: " + orgDefaultTZ.getRawOffset() + lineSeparator +
					  			  "accurate offset at date: " + orgDefaultTZ.getOffset(utilCal.getTimeInMillis()) + lineSeparator +
					  			  "use daylight saving? " + orgDefaultTZ.useDaylightTime() + lineSeparator + 
					  			  "In dst? " + orgDefaultTZ.inDaylightTime(new Date(utilCal.getTimeInMillis())) + lineSeparator + 
					  			  "DL saving value: " + orgDefaultTZ.getDSTSavings());	
		
		orgDaylightSavingDif = orgDefaultTZ.getDSTSavings();

		LogUtils.info(this.getClass(), "free memory is: " + Runtime.getRuntime().freeMemory());
		LogUtils.info(this.getClass(), "total memory is: " + Runtime.getRuntime().totalMemory());
		LogUtils.info(this.getClass(), "max memory is: " + Runtime.getRuntime().maxMemory());
	}
	
	/**
	 * This is synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TimeUtil getInstance(){
	        if (timeUtilRef ==null){
	        	timeUtilRef =new TimeUtil();
	        }
	        return timeUtilRef;
	    }
	
	
	public Object clone()throws CloneNotSupportedException 
	{ 
	    // Cloning is refused so that the singleton cannot be copied.
	    throw new CloneNotSupportedException(); 
	}
	
	private void nullifyingDsRulesInDefaultTZ()
	{
		int orgRawOffset = orgDefaultTZ.getRawOffset();
		String orgId = orgDefaultTZ.getID();
		// All daylight-saving rule arguments are zero, so this zone keeps the raw offset and never
		// applies daylight saving. It also becomes the JVM-wide default until the captured zone is
		// put back.
		nullDsRulesTimeZone = new SimpleTimeZone(orgRawOffset, orgId, 0,0, 0, 0, 0, 0, 0, 0);
		TimeZone.setDefault(nullDsRulesTimeZone);
	}
	
	private void setDefultTimeZoneWithOrgTZ()
	{
		TimeZone.setDefault(orgDefaultTZ);		
	}
	
	public Calendar getOrgDefaultTzCalendar()
	{
		return Calendar.getInstance(orgDefaultTZ);
	}
	
	private void activateTest()
	{
		TimeZone tz = TimeZone.getTimeZone("Asia/Jerusalem");
		TimeZone.setDefault(tz);
		
		int l_rawOffset = tz.getRawOffset();
		String l_id = tz.getID();
		
		SimpleTimeZone l_simpleTimeZone = new SimpleTimeZone( l_rawOffset, l_id, 0, 0, 0, 0, 0, 0, 0, 0); 
		
		TimeZone.setDefault(l_simpleTimeZone);
		dateFormat.setTimeZone(TimeZone.getDefault());
		
		TimeZone gmtTZ = TimeZone.getTimeZone("GMT");
		TimeZone.setDefault(gmtTZ);
		
	}
	
	

	public synchronized String formatByLongPattern(long utcTime){
		  // Every formatting and conversion method first puts the captured zone back as the
		  // JVM-wide default. Other code in the process may have replaced the default, and
		  // Calendar, Date and this shared formatter read it.
		  setDefultTimeZoneWithOrgTZ();
	      dateFormat.applyLocalizedPattern(longPattern);
	      return dateFormat.format(new Date(utcTime));
	}

	  /**
	   * Get the date represented by the given pattern
	   * @param utcTime
	   * @param givenPattern
	   * @return
	   */
	  public synchronized String formatByGivenPattern(long utcTime, String givenPattern){
		  setDefultTimeZoneWithOrgTZ();
	      dateFormat.applyLocalizedPattern(givenPattern);
	      String str = dateFormat.format(new Date(utcTime));
	      // dateFormat is shared by all methods, so the long pattern is restored after formatting
	      // with the caller's pattern.
	      dateFormat.applyLocalizedPattern(longPattern);
	      return str;
	  }
	  
	  /**
	   * formats UTC date to string according to given dateFormat obj.
	   * Handle properly the handling of timezone.
	   * @param time
	   * @param givenDF
	   * @return
	   */
	  public synchronized String formatByGivenDateFormat(long time, DateFormat givenDF)
	  {
		  setDefultTimeZoneWithOrgTZ();
		  // The caller's DateFormat has its zone replaced with the captured zone, and it keeps
		  // that zone after the call.
		  givenDF.setTimeZone(getOrgDefaultTZ());
		  return givenDF.format(new Date(time)); 
	  }
	  
	  /**
	   * format timestamp given in UTC to Local time, according to given DateFormat. 
	   * @param utcTimestamp
	   * @param givenDF
	   * @return
	   */
	  public synchronized String formatByGivenUtcTimesampAndDateFormat(Timestamp utcTimestamp, DateFormat givenDF)
	  {
		  return formatByGivenDateFormat(createUTCLongForUTCTimestamp(utcTimestamp),givenDF);
	  }
	  
	  /**
	   * Receive mlUTCtime and will return str with representation of this time according to default being. with details minutes
	   * @param utcTime
	   * @return String
	   */
	  public synchronized String formatUtcTimeToStr(long utcTime)
	  {
		  setDefultTimeZoneWithOrgTZ();
		  // re set the format of the dateFormat according to details wanted
		  dateFormat.applyLocalizedPattern(longPattern);

		  return dateFormat.format(new Date(utcTime)); 
	  }
	  
	  public synchronized Date parseStrToDate(String timeString) throws ParseException{
		  setDefultTimeZoneWithOrgTZ();
	      // Parsing uses whichever pattern dateFormat holds now. Every public formatting method
	      // leaves it as the long pattern.
	      Date timeDate = dateFormat.parse(timeString);
	      return timeDate;
	  }


	public synchronized Date getClientDateForUtcTime(long utcTime)
	{
		setDefultTimeZoneWithOrgTZ();
		// Date holds only the instant. Resetting the default only changes how the Date prints
		// later.
		Date dateForClient = new Date(utcTime);
		return dateForClient;
	}

	public synchronized long getUtcTimeFromLocalString( String localStr ) throws ParseException
	{
		 setDefultTimeZoneWithOrgTZ();
		 // The string must match the long pattern, "MMM dd yyyy  HH:mm:ss" with two spaces, in US
		 // month names.
		 Date localTimeDate = parseStrToDate(localStr);

		  
		  return localTimeDate.getTime();
	}

	  public synchronized long getCorrectUtcCurrentTime()
	  {
		  setDefultTimeZoneWithOrgTZ();

		  long initialTime = Calendar.getInstance().getTimeInMillis();


		  // when the default timezone is Asia/Jerusalem in daylight saving and the
		  // timezone checkbox does not exist, the daylight saving amount is taken off
		  
		  if(TimeZone.getDefault().inDaylightTime(new Date(initialTime)) && TimeZone.getDefault().getID().equals("Asia/Jerusalem") && !checkBoxExist )
		  {
			  int dlFix = TimeZone.getDefault().getDSTSavings();
			  initialTime -= dlFix;
		  }

		  return initialTime;
	  }
	  
	  public synchronized Calendar getCurrentLocalCalendar()
	  {
		  setDefultTimeZoneWithOrgTZ();
		  Calendar defaultCal = Calendar.getInstance();
		  // The calendar is set from the possibly adjusted current time, not from the raw clock.
		  defaultCal.setTimeInMillis(getCorrectUtcCurrentTime());

		  return defaultCal;
	  }

	public synchronized String getCorrectLocalCurrentTimeStr()
	{
		setDefultTimeZoneWithOrgTZ();
		return formatUtcTimeToStr(getCorrectUtcCurrentTime());
	}
	

	
	public synchronized String getDefaultTimeZoneName()
	{
		setDefultTimeZoneWithOrgTZ();

		return this.orgDefaultTZ.getDisplayName();
	}
	
	public synchronized TimeZone getDefaultTimezoneObj()
	{
		setDefultTimeZoneWithOrgTZ();
	    // A clone is returned, so callers cannot change the zone held as the default.
	    TimeZone defaultTZClone = (TimeZone)TimeZone.getDefault().clone();
		return defaultTZClone;
	}
	
	public synchronized boolean isCurrentlyInDaylightSaving()
	{
		setDefultTimeZoneWithOrgTZ();
		
		// The current time is read on each call, so this checks daylight saving now.
		return this.orgDefaultTZ.inDaylightTime(new Date());
	}
	
	/**
	 * This is not synchronized and does not touch the JVM default. It uses the captured zone's
	 * offset at mlTime, daylight saving included.
	 */
	public long getTzOffsetInDate(long mlTime)
	{
	    return orgDefaultTZ.getOffset(mlTime);	
	}

	/**
	 * This uses the given zone's offset at mlTime, daylight saving included.
	 */
	public long getGivenTzOffsetInDate(TimeZone timezone, long mlTime)
	{
	    return timezone.getOffset(mlTime);
	}

	public synchronized TimeZone getOrgDefaultTZ() {
		return orgDefaultTZ;
	}

	/***************************Handle and convert UTC timestamp and UTC long/date OBJ***********************************
	 * 
	 * these methods return correct UTC objs for given UTC timestamp and vice versa,
	 * shifting by the default timezone offset at the given time.
	 *  
	 ********************************************************************************************************************/
	
	public Timestamp createUTCTimestampForUTCLong(long longUTC)
	{
		setDefultTimeZoneWithOrgTZ();
		long utcDif = TimeZone.getDefault().getOffset(longUTC);
		// This subtracts the zone offset in effect at longUTC. For example, with an offset of
		// +7200000 (two hours), an input of 10:00 becomes a Timestamp holding 08:00.
		long timeAfterFix = longUTC + utcDif * -1;
		Timestamp timeStamp = new Timestamp(timeAfterFix);
		timeStamp.setNanos(0);
		Timestamp orgTimeStamp = new Timestamp(longUTC);
		orgTimeStamp.setNanos(0);
		return timeStamp;
	}
	
	public long createUTCLongForUTCTimestamp(Timestamp timestampUTC)
	{
		setDefultTimeZoneWithOrgTZ();
		long utcDif = TimeZone.getDefault().getOffset( timestampUTC.getTime() );
		// The caller's Timestamp is modified here: its nanoseconds are cleared before the time is
		// read.
		timestampUTC.setNanos(0);
		long timeBeforeFix = timestampUTC.getTime();
		// This adds the offset looked up at the timestamp's own instant, the reverse of
		// createUTCTimestampForUTCLong. Around a daylight-saving change the two lookups can see
		// different offsets, so a round trip may be off by the saving amount.
		long timeAfterFix = timeBeforeFix + utcDif;
		return timeAfterFix;
	}


	/**
	 * Create UTC long for given timeDate dto in given tz string.
	 * This method is unaware to current user local tz, the calculation
	 * is based only on the given tz.
	 * @param timeObj
	 * @param givenTzString
	 * @return
	 */
	public long createUTCLongForGivenTzStrings( DateTimeDTO timeObj, String givenTzString )
	{
		Calendar cal = Calendar.getInstance();
		// An unknown zone id yields GMT from TimeZone.getTimeZone, so the result is then computed
		// as GMT.
		TimeZone givenTZ = TimeZone.getTimeZone(givenTzString);
		cal.setTimeZone(givenTZ);
		cal.set(Calendar.YEAR, timeObj.getYear().intValue());
		// DateTimeDTO months are taken as 1-based and Calendar months are 0-based. For example, a
		// DTO month of 12 is set as 11 (December).
		cal.set(Calendar.MONTH, timeObj.getMonth().intValue() - 1);
		cal.set(Calendar.DATE, timeObj.getDay().intValue());
		cal.set(Calendar.HOUR_OF_DAY, timeObj.getHour().intValue());
		cal.set(Calendar.MINUTE, timeObj.getMinutes().intValue());
		cal.set(Calendar.SECOND, timeObj.getSeconds().intValue());
		// All fields down to milliseconds are set, so nothing from the current time leaks into the
		// result.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	

	
	public long createUTCLongForUTCDate(Date dateUTC)
	{
		setDefultTimeZoneWithOrgTZ();
		
		long utcDif = TimeZone.getDefault().getOffset( dateUTC.getTime() );
		long timeBeforeFix = dateUTC.getTime();
		return timeBeforeFix + utcDif;
	}

	private void initCheckBoxExist() {
		try
		{
		// If reading the property fails, the flag keeps its earlier value, which is true when
		// first loaded.
		checkBoxExist = ConfigManager.getBooleanProperty("timeZoneCheckBoxExist", "common");
			LogUtils.info(getClass(), "checkBoxExist flag after init is indicated as: " + checkBoxExist);
		}
		catch( Throwable e )
		{
			LogUtils.error(getClass(), "could not init checkBoxExist flag from config file", e);
			
			LogUtils.info(getClass(), "checkBoxExist flag is: " + checkBoxExist);
		}
	}
	
	
	public static String formatCalendarToDateString(Calendar cal) {
		
		Date date = cal.getTime();
		// This uses the JVM default zone and locale at call time, not the captured zone or
		// Locale.US.
		SimpleDateFormat dateFormat = new SimpleDateFormat(longPattern);
	     return dateFormat.format(date);
	}
	
	/**
	 * Getting "temporary" converted string for given utc long, using 
	 * simple stringbuffer concatenation.
	 * @param utcLong - utc time
	 * @return String in this format: "utc time: " dayOfMonth/month/year hour:minutes:seconds
	 */
	public String getUTCStrByUtcLong(long utcLong)
	{
		// The zone is fixed to GMT, so the result does not depend on the JVM default.
		Calendar gmtCal = new GregorianCalendar( Locale.US );
		gmtCal.setTimeZone(TimeZone.getTimeZone("GMT"));
		gmtCal.setTimeInMillis(utcLong);
		StringBuffer calBuff = new StringBuffer("utc time: ");
		calBuff.append(gmtCal.get(Calendar.DAY_OF_MONTH)).append("/");
		// Calendar.MONTH is 0-based and is appended unchanged, so January prints as 0.
		calBuff.append(gmtCal.get(Calendar.MONTH)).append("/");
		calBuff.append(gmtCal.get(Calendar.YEAR)).append(" ");
		calBuff.append(gmtCal.get(Calendar.HOUR_OF_DAY)).append(":");
		calBuff.append(gmtCal.get(Calendar.MINUTE)).append(":");
		calBuff.append(gmtCal.get(Calendar.SECOND));
		return calBuff.toString();
	}
	
	/**
	 * Getting "temporary" converted string for given utc long for given timezone
	 * using simple stringbuffer concatenation.
	 * @param utcLong - utc time
	 * @param givenTimezone - given timezone to get string according it to.
	 * @return String in this format: "tz name time: " dayOfMonth/month/year hour:minutes:seconds
	 */
	public String getGivenTimezoneStrByUtcLong( long utcLong, TimeZone givenTimezone )
	{
		Calendar cal = new GregorianCalendar( Locale.US );
		cal.setTimeZone(givenTimezone);
		cal.setTimeInMillis(utcLong);
		StringBuffer calBuff = new StringBuffer(givenTimezone.getDisplayName() + " time: ");
		calBuff.append(cal.get(Calendar.DAY_OF_MONTH)).append("/");
		// Calendar.MONTH is 0-based and is appended unchanged, so January prints as 0.
		calBuff.append(cal.get(Calendar.MONTH)).append("/");
		calBuff.append(cal.get(Calendar.YEAR)).append(" ");
		calBuff.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
		calBuff.append(cal.get(Calendar.MINUTE)).append(":");
		calBuff.append(cal.get(Calendar.SECOND));
		return calBuff.toString();
	}
	
	
	/**
	 * Get UTC string according to given utcTimestamp
	 * @param utcTimestamp
	 * @return utc string for given timestamp
	 */
	public synchronized String getUtcStringByUtcTimestamp(Timestamp utcTimestamp)
	{
		return dateFormat.format(utcTimestamp);
	}
	
	/**
	 * compute a new "relative" time for given time: unitsNum units of the given calendar field
	 * (like "Calendar.DAY_OF_MONTH") are added when direction is ADD, otherwise subtracted.
	 * Calculations are held in GMT.
	 * @param givenTime - time to add relative time to it.
	 * @param calUnit - calendar field const. number like "Calendar.DAY_OF_MONTH"
	 * @param unitsNum - number of given units
	 * @param direction - ADD or SUBTRACT
	 * @return the changed time
	 */
	public long getRelativeTime(long givenTime, int calUnit, int unitsNum, int direction)
	{
		setDefultTimeZoneWithOrgTZ();
		Calendar defaultCal = new GregorianCalendar();
		// The calendar is in GMT, so DAY or MONTH steps are not stretched or shortened by local
		// daylight-saving changes.
		defaultCal.setTimeZone(TimeZone.getTimeZone("GMT"));
		defaultCal.setTimeInMillis(givenTime);
		
		// Any direction other than ADD, not only SUBTRACT, subtracts the units.
		int amount = direction == ADD ? unitsNum : unitsNum * -1;
		
		defaultCal.add(calUnit, amount);
		return defaultCal.getTimeInMillis();
	}


	public long getGivenDayEndOfDay(long givenTime)
	{
		setDefultTimeZoneWithOrgTZ();
		Calendar defaultCal = new GregorianCalendar();
		defaultCal.setTimeInMillis(givenTime);

        // This is end of day in the captured default zone. Milliseconds are set to 0, so the
        // result is 23:59:59.000, not the last millisecond.
        defaultCal.set(Calendar.HOUR_OF_DAY, 23);
        defaultCal.set(Calendar.MINUTE, 59);
        defaultCal.set(Calendar.SECOND, 59);
        defaultCal.set(Calendar.MILLISECOND, 0);
        
        return defaultCal.getTimeInMillis();
	}

	/**
	 * Getting Calendar obj of current day end (23:59:59)
	 * @return Calendar obj of current day at 23:59:59
	 */
	public Calendar getCurrentDayEndOfDayCal()
	{
        Calendar defaultCal = getCurrentLocalCalendar();
        // The calendar comes from the possibly adjusted current time, so the day chosen follows
        // that time.
        defaultCal.set(Calendar.HOUR_OF_DAY, 23);
        defaultCal.set(Calendar.MINUTE, 59);
        defaultCal.set(Calendar.SECOND, 59);
        defaultCal.set(Calendar.MILLISECOND, 0);
        return defaultCal;
	}
	
	/**
	 * receive givenTime of day and return for that day the time of the required hour
	 * (minutes, seconds and milliseconds zeroed).
	 * @param givenTime
	 * @param requiredHour
	 * @return time of the required hour in the given day.
	 */
	public long getGivenDayRequiredHour(long givenTime, int requiredHour)
	{
		setDefultTimeZoneWithOrgTZ();
		Calendar defaultCal = new GregorianCalendar();
		defaultCal.setTimeInMillis(givenTime);
		
		// The calendar is lenient, so an hour of 24 rolls over to 00:00 of the next day.
		defaultCal.set(Calendar.HOUR_OF_DAY, requiredHour);

        defaultCal.set(Calendar.MINUTE, 0);
        defaultCal.set(Calendar.SECOND, 0);
        defaultCal.set(Calendar.MILLISECOND, 0);
        
        return defaultCal.getTimeInMillis();
	}
	
	/**
	 * Getting end request time for data: the current UTC time minus the given delta.
	 * 
	 * @param milTimeToEndReq - ml to subtract from current time
	 * @return utc time of request end.
	 */
	public long getRequestEndTimeForRelRequest(long milTimeToEndReq)
	{
		// The delta is subtracted from the possibly adjusted current time.
		return getCorrectUtcCurrentTime() - milTimeToEndReq;
	}
	
	/**
	 * Getting request start time for relativeTime according to given unitsNum, its unit type (RelativeTimeUnit) Down from given "reqEndTime" 
	 * time
	 * @param reqEndTime - utc time of request end time.<br>
	 * @param relativeTimeUnit - relative time unit field(like "HOUR").
	 * @param relativeTimeVal - number of units value.
	 * @return for given relativeTimeVal number of relativeTimeUnit, the start time to make the request with. this start time is computed
	 * down from given reqEndTime plus one second. For ex. if relativeTimeUnit is "HOUR" and relativeTimeVal=2 then the result start time is 2 hours before that time.
	 * @throws Exception
	 */
	public long getRequestStartTimeForRelRequest(long reqEndTime, RelativeTimeUnit relativeTimeUnit, int relativeTimeVal) throws Exception
	{
		int calUnitConst = MonitorUtil.toCalendarUnit(relativeTimeUnit);
		// One second is added before subtracting. For example, with an end of 10:00:00, HOUR and a
		// value of 2, the start is 08:00:01.
		reqEndTime = reqEndTime + 1000L;
	    return getRelativeTime(reqEndTime, calUnitConst, relativeTimeVal, SUBTRACT);
	}
	
	public long getServerUtcCurrentTime() throws Exception
	{
			
	try
	{
		AdminHelper userHelper = new AdminHelper(); 
		CurrentTimeDTO serverUtcTimeDTO = userHelper.getServerUtcTime();
		
		LogUtils.info(getClass(), "Server UTC string: " + serverUtcTimeDTO.getCurrentUTCStr());

		return serverUtcTimeDTO.getCurrentLongUtc();
	}
	catch( Throwable e )
	{
		String lineSeparator = System.getProperty( "line.separator" );
		String message = e.getMessage() + lineSeparator + e.getLocalizedMessage();

		LogUtils.info(getClass(), "problem in getting server utc current-time, because " + message,e);

		// Only the message text is passed on. The original exception and its stack trace are kept
		// only in the log.
		throw new Exception(message);
	}		
		
	}
	
	public CurrentTimeDTO getServerCurrentTimeDTO() throws Exception
	{
		try
		{
			AdminHelper userHelper = new AdminHelper(); 
			return userHelper.getServerUtcTime();
		}
		catch( Throwable e )
		{
			String lineSeparator = System.getProperty( "line.separator" );
			String message = e.getMessage() + lineSeparator + e.getLocalizedMessage();

			LogUtils.info(getClass(), "problem in getting server currentTimeDTO obj, because " + message, e);

			// Only the message text is passed on. The original exception and its stack trace are
			// kept only in the log.
			throw new Exception(message);
		}
	}
	
	/**
	 * Receiving two values that represent an hour of a 24 hour day, and return the hours from hour1 forward to hour2.
	 * @param hour1
	 * @param hour2
	 * @return the dif from hour1 to hour2, wrapping past midnight
	 */
	public int get2HoursOfDayDif(int hour1, int hour2)
	{
		// Equal hours give 24, not 0. For example, (22, 2) gives 4 and (2, 5) gives 3.
		if (hour2 > hour1)
			return (hour2 - hour1);
		else
			return (24 - hour1 + hour2);
	}
}
