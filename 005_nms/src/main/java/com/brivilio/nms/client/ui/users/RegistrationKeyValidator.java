package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 *  A Validator that checks all Application-Server-Related aspects of License.
 */
public class RegistrationKeyValidator {

	/**
	 * Status codes returned by getRegistrationKeyState(); negative values mark fetch failures,
	 * positive values mark key states, and the switch in inspectApplicationServerLicenseState()
	 * relies on them being distinct.
	 */
	public static final int KEY_FETCH_ERROR = -1;
	/**
	 * Returned by daysUntilExpiration() on any exception; being negative, it makes the caller skip
	 * the expiration warning.
	 */
	public static final int EXPIRATION_DAYS_FETCH_ERROR = -2;
	public static final int KEY_EXPIRED = 1;
	public static final int KEY_NOT_EXPIRED = 2;
	public static final int KEY_NOT_REGISTERED = 3;
	public static final int KEY_DEMO_EXPIRED = 4; 
	public static final int KEY_MARKETING_VERSION_ERROR = 5;
	public static final int COMMUNICATION_ERROR = 6;
	
	/**
	 * Lazily created in getInstance() without locking, so it is only a single instance if the
	 * first call happens on one thread.
	 */
	private static RegistrationKeyValidator validatorInstance = null;

	private LicenseAdapter serverLicenseAdapter = null;
	/**
	 * Copy of the last fetched adapter that resetKey() does not clear, so getServerLicense() can
	 * still return the previous license while a re-fetch is pending.
	 */
	private LicenseAdapter forUseServerLicenseAdapter = null;
	/**
	 * Time of the last successful license fetch; it is compared by calendar day, not by 24-hour
	 * span, to decide whether to re-fetch.
	 */
	private Calendar lastServerLicenseDtoCal = TimeUtil.getInstance().getCurrentLocalCalendar();
	/**
	 * Set while getServerLicense() re-inspects the license; it suppresses both the day check and
	 * the near-expiry warning so that inspection does not recurse or warn twice.
	 */
	private boolean isInLicenseFetching = false; 
	
	/**
	 * Monitor shared by every fetch and reset of the adapters; it is a shared Boolean constant, so
	 * any other code that locks Boolean.TRUE contends on the same lock.
	 */
	Boolean syncObj = Boolean.TRUE;

	boolean isNullAdapterFromServer = false; // in case server returns null adapter, flag is set true to avoid repeated server-checkups until the keys are reset.

	
	/**
	 * Registration failures are only logged, so the validator still works without alarm-driven
	 * resets or re-fetches.
	 */
	private RegistrationKeyValidator() {
		try {
			Controller.getInstance().registerAlarmModelListener(new ListenerForLicenseAlarm());
		}
		catch (Throwable t) {
			LogUtils.info(this.getClass(),"error while trying to register a listener to alarmsModel",t);
		}
	}

	
	/**
	 *   checks the validity and expiration date of the key of this NMS/SMS installation on its server. 
	 *   shows the registration dialog when needed, and blocks until it is done 
	 * 
	 * @throws LicenseException (might be 'communication problem')
	 */
	public void inspectApplicationServerLicenseState() throws LicenseException {
		LogUtils.info(this.getClass(), "starting inspectApplicationServerLicenseState()...");
		// Each terminal state handles itself and returns; only KEY_NOT_EXPIRED falls through to
		// the days-until-expiration warning.
		int iStatus = getRegistrationKeyState();
		switch(iStatus)
		{
		case KEY_FETCH_ERROR:
			LogUtils.info(this.getClass(), "key fetch error (LIC_013). showing a warning message..");
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
															AppMsgs.LIC_013_INVALID_LICENSE_ENTER_VALID_LICENSE);
			if (!makeUserRegisterKey()){
				LogUtils.info(this.getClass(), "did not make userRegistrerKey; exiting from system !");
				// power-down the application process
				System.exit(0);
			}
			else {
				LogUtils.info(this.getClass(), "has registered new key successfully");
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
																AppMsgs.LIC_012_LICENSE_SUCCESSFULLY_REGISTERED);
			}
			return;
		case KEY_EXPIRED:
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
														AppMsgs.LIC_005_LICENSE_HAS_EXPIRED);
			return;
		case KEY_NOT_REGISTERED:
			return;
		case KEY_DEMO_EXPIRED:
			LogUtils.info(this.getClass(), "KEY_DEMO_EXPIRED (LIC_014). showing a warning message..");
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.LIC_014_DEMO_LICENSE_EXPIRED);
			if (!makeUserRegisterKey()){
				LogUtils.info(this.getClass(), "did not make userRegistrerKey; exiting from system !");
				// power-down the application process
				System.exit(0);
			}
			else {
				LogUtils.info(this.getClass(), "has registered new key successfully");
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
																AppMsgs.LIC_012_LICENSE_SUCCESSFULLY_REGISTERED);
			}
			return;
		case KEY_MARKETING_VERSION_ERROR:
			LogUtils.info(this.getClass(), "KEY_MARKETING_VERSION_ERROR (LIC_017). showing a warning message..");
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.LIC_017_INVALID_MARKETING_VERSION_ENTER_NEWER_LICENSE);
			if (!makeUserRegisterKey()){
				LogUtils.info(this.getClass(), "did not make userRegistrerKey; exiting from system !");
				// power-down the application process
				System.exit(0);
			}
			else {
				LogUtils.info(this.getClass(), "has registered new key successfully");
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
																AppMsgs.LIC_012_LICENSE_SUCCESSFULLY_REGISTERED);
			}
			return;
			
		case COMMUNICATION_ERROR:
			throw new LicenseException("Communication Problem");
		}
		

		// if the expiration date is invalid (i.e.: from some reason no license is available) then nothing should be done
		long lDays = daysUntilExpiration();
		// A result of 0 means expired or no expiration date, and a negative result means a fetch
		// error; neither should produce a countdown warning.
		if(lDays <= 0)
			return;
		
        if (!isInLicenseFetching) {
    		// Warn only in the final 30 days, for example when lDays is 12, the message reads
    		// prefix + "12" + suffix.
    		if(lDays <= 30)
    			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
    										AppMsgs.LIC_001_LICENSE_TO_EXPIRE_PREFIX+ lDays +
											AppMsgs.LIC_001_LICENSE_TO_EXPIRE_SUFFIX);
        }
			
	}
	
	/**
	 *   Checks SMP's definitions against client's license
	 */
	public static void validateSmpGroupsByLicense(){
		
		try {
			if (!TopologyUtils.validateSmpGroupsDefs()){
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
												AppMsgs.NET_038_MISSING_SMP_GROUP_DEFINITIONS);
			}					
		}
		catch (Throwable t) {
			LogUtils.error(RegistrationKeyValidator.class, "Error on validation of smp groups definitions",t);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
												"Error on validation of smp groups definitions", t.getMessage());
		}
	}
	
	/*
	 * shows the server registration dialog, and blocks until it is closed 
	 * returns true if a key was registered successfully. 
	 * if registration canceled, returns false
	 */
	private boolean makeUserRegisterKey()
	{
		LogUtils.info(this.getClass(), "in  makeUserRegisterKey()");
		ServerRegistrationDlg dlg = new ServerRegistrationDlg(Controller.getInstance().getFrame(),true);
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
		// The dialog is modal, so this call blocks until the user closes it.
		dlg.show();
		return dlg.isKeyRegisteredOK();
	}
	
	/**
	 * @return the state of the server key: KEY_NOT_REGISTERED, KEY_MARKETING_VERSION_ERROR,
	 * 		   KEY_EXPIRED, KEY_NOT_EXPIRED, COMMUNICATION_ERROR or KEY_FETCH_ERROR
	 */
	private int getRegistrationKeyState()
	{
		AdminHelper adminHelper = new AdminHelper();
		try
		{
			// if this is the very entrance, get it from server. but only if it is uninitialized
			// (in our case to null).
			if(serverLicenseAdapter == null)
			{
				// Double-checked fetch under syncObj so that concurrent callers reach the server
				// only once; serverLicenseAdapter is not volatile, so the outer check may see a
				// stale value.
				synchronized (syncObj) {
					if(serverLicenseAdapter == null)
					{
				    	LogUtils.info(this.getClass(), "in getRegistrationKeyState: dto is null, getting from helper");
				    	serverLicenseAdapter = getServerLicenseAdapter(); // get license from server. could be null
					}
				}   				
			}
			if(serverLicenseAdapter == null)
			{
				// The server legitimately having no key is treated as a state rather than an
				// error, so no dialog is shown.
				return KEY_NOT_REGISTERED;  // returning no error, because no key was given to the server
			}
			try
			{
				LogUtils.info(this.getClass(), "in getRegistrationKeyState(); going to do adminHelper.validateMarketingVersion()");
				// Any failure here, including communication errors, is reported as
				// KEY_MARKETING_VERSION_ERROR rather than COMMUNICATION_ERROR.
				adminHelper.validateMarketingVersion(); 
				
			}
			catch(Throwable t)
			{
				LogUtils.error(this.getClass(),"Problem with server license key marketing version",t);
				return KEY_MARKETING_VERSION_ERROR;
			}
			
			if( (forUseServerLicenseAdapter != null) && forUseServerLicenseAdapter.isExpired())
			{
				return KEY_EXPIRED;
			}
			return KEY_NOT_EXPIRED;
		}
		catch(Throwable e)
		{
			LogUtils.error(this.getClass(),"error in getRegistrationKeyState()",e);
			// if error is due to communications alone, we return communication-error !
			if  ((e instanceof LicenseException)
						&&
						e.getMessage().startsWith("Communication problem"))				
				return COMMUNICATION_ERROR; 
				
			return KEY_FETCH_ERROR;
		}
	}
	
	/*
	 * @return EXPIRATION_DAYS_FETCH_ERROR in case of an exception;
	 * Otherwise, return 0 (if expired or no expiration date is known) or a positive number representing
	 * the number of days until license expires.
	 */
	private long daysUntilExpiration() 
	{			
		LogUtils.info(this.getClass(), "in daysUntilExpiration()... going to get licenseDTO from server...");
		try
		{
			long daysUntilExpiration = 0;
			
			if(forUseServerLicenseAdapter != null)
			{
				// A license with no global expiration date yields 0 days, which the caller treats
				// as "no warning".
				Date expirationDate = forUseServerLicenseAdapter.getLicenseHeader().getGlobalExpiration();
				if (expirationDate != null)
					daysUntilExpiration = daysUntilExpiration(expirationDate);
			}			
			return daysUntilExpiration;
		}
		catch(Throwable e)
		{
			LogUtils.error(RegistrationKeyValidator.class,"error in  daysUntilExpiration()",e);
			return EXPIRATION_DAYS_FETCH_ERROR;
		}
	}
	
    





	/** the length in mSecs of a day */
	public static long MSECS_IN_DAY = 24 * 60 * 60 * 1000;



	public static final int SMP_TYPE_UNDEFINED = -1;
	public static final int SMP_TYPE_MONITORING_ONLY = 1;
	public static final int SMP_TYPE_TIERED_SERVICE = 2;
	public static final int SMP_TYPEQUOTA_MANAGEMENT = 3;


	
	
	
	
	/**
	 * return the expiration date in days, from now.
	 */
	private long daysUntilExpiration(Date expirationDate) throws LicenseException  {

		if (expirationDate == null){
			String errMsg = "Illegal expiration date (null)";
			throw new LicenseException(errMsg);
		}

		Date currentDate = new Date();
		long expirationMsecs = expirationDate.getTime();
		long currentMsecs = currentDate.getTime();
		
		// Already past expiration counts as 0, not a negative number.
		if (currentMsecs > expirationMsecs)
			return 0;

		long deltaMsecs = expirationMsecs - currentMsecs;  // will always be >= 0 
															// since we know current is not after expiration
		
		

		// a remaining part of a day (less than a whole day) is counted as one day.
		long daysRemaining = deltaMsecs / MSECS_IN_DAY; 

		// Floating-point check that rounds a fractional final day up; for example, 6 hours left
		// gives daysRemaining 0 and fDaysToExpire 0.25, so 1 is returned. Longer spans are
		// truncated, so 1.9 days gives 1.
		float fDaysToExpire = (((float)deltaMsecs) / ((float)MSECS_IN_DAY));

		if ((fDaysToExpire > 0) && (fDaysToExpire < 1) && (daysRemaining == 0)){
			daysRemaining = 1;
		}

		return daysRemaining;
	}


	
	public void resetKey()
	{
		LogUtils.info(this.getClass(),"in resetKey: going to enter synchronized syncObj block...");
		// Clears only serverLicenseAdapter; forUseServerLicenseAdapter keeps its old value until
		// the next fetch replaces it.
		synchronized(syncObj)
		{
			LogUtils.info(this.getClass(),"reseting keys and nullAdapter flag..");
			serverLicenseAdapter = null;
			// Clearing this flag allows getServerLicenseAdapter() to ask the server again even if
			// it previously returned null.
			isNullAdapterFromServer = false; // let us loop once again when asking for adapter.
			Controller.getInstance().getRegistrationKeyObservable().setChanged();
		}
	}	
	
	// Return true if key not registered and there exists at least one device
	public boolean isServerKeyNotRegisteredAndDeviceExists()
	{
		// This may trigger a server fetch on first use.
		int iState = getRegistrationKeyState();
		if ((iState == KEY_NOT_REGISTERED) && (getDeviceCount() >= 1))
		{
			return true;
		}		
		return false;		
	}
	
	// Return true if key not registered and there exists at least one collector
	public boolean isServerKeyNotRegisteredAndCollectorExists()
	{
		int iState = getRegistrationKeyState();
		if ((iState == KEY_NOT_REGISTERED) && (getCollectorCount() >= 1))
		{
			return true;
		}		
		return false;		
	}
	
	private int getDeviceCount()
		{
			Device[] devices = Controller.getInstance().getDataController().getTopologyModel().getDevices();		
			return devices.length;
		}
	
	private int getCollectorCount()
		{
			Collector[] collectors = Controller.getInstance().getDataController().getTopologyModel().getCollectors();		
			return collectors.length;
		}
	
	/**
	 * Not synchronized; concurrent first calls can construct two validators, each registering its
	 * own alarm listener.
	 */
	public static RegistrationKeyValidator getInstance()
	{
		if(validatorInstance == null)
		{
			validatorInstance = new RegistrationKeyValidator();
		}
		return validatorInstance;
	}
	

	private class ListenerForLicenseAlarm implements AlarmsModelListener
	{
		@Override
		public void topologyAlarmAdded(Alarm alarm) 
		{
			try
			{
				// The event type ids and the -1 device id must match what the server raises; they
				// are not defined in this class.
				boolean isExpirationAlarmPotential = ((alarm.getEventTypeId() == 149) && (alarm.getDeviceId() == -1)); // used a specific one-id-for-all for this alarm
				boolean isRegistrationAlarm = (alarm.getEventTypeId() == 122);
				
				
				if (!(isExpirationAlarmPotential || isRegistrationAlarm))
					return;
				
				if (isRegistrationAlarm){
					LogUtils.info(this.getClass(),"in ListenerForLicenseAlarm at RegistrationKeyValidator: has got a registration alarm; going to reset keys and flag..");
					// A registration alarm only drops the cached key; the next query fetches it
					// again.
					resetKey();
					return;
				}
				
				
				// getting here means this may be an "expiration-Alarm"; check it against the server license
				boolean isExpirationAlarm = false;
				
				AdminHelper adminHelper = new AdminHelper();
				try {
					// The license is fetched fresh to confirm expiry, independent of the cached
					// adapter; a failed fetch counts as not expired.
					LicenseAdapter la = adminHelper.getNewLicense();
					isExpirationAlarm = la.isExpired();
				}
				catch (Throwable t) {
					LogUtils.error(this.getClass(),"Error in topologyAlarmAdded; couldn't fetch licenseDTO from server",t);
				}
				
				if (!isExpirationAlarm)
					return;

				LogUtils.info(this.getClass(),"in ListenerForLicenseAlarm at RegistrationKeyValidator: has got an expiration alarm; going to ask for server license dto..");
				// The re-fetch happens only if the calendar day changed since the last fetch, so
				// repeated expiration alarms within one day do nothing.
				getServerLicense(); // as a trigger for getting the license from server, iff a day has passed since last get.
			}
			catch(Throwable t)
			{
				LogUtils.error(this.getClass(), "exception in  ListenerForLicenseAlarm", t);
			}
		}

		@Override
		public void topologyAlarmRemoved(Alarm alarm) 
		{
		}
		
		@Override
		public void alarmsDataChanged()
		{}
		
		@Override
		public void topologyAlarmUpdated(Alarm alarm)
		{}
	}






	public  LicenseAdapter getServerLicense() 
	{
		try
		{
			
			if (serverLicenseAdapter == null){
				synchronized(syncObj) {
					if(serverLicenseAdapter == null)
					{
			    		LogUtils.info(this.getClass(), "in sync block of get license dto (in validator)");
						LogUtils.info(this.getClass(), "license DTO is null. going to get it from helper");
						AdminHelper adminHelper = new AdminHelper();
						// Records the fetch time even when the server returns null.
						serverLicenseAdapter = adminHelper.getNewLicense(); // could get null
						forUseServerLicenseAdapter = serverLicenseAdapter;
				    	lastServerLicenseDtoCal.setTimeInMillis(TimeUtil.getInstance().getCorrectUtcCurrentTime());
					}
				}
			}
			
			else
			{
				/*
				 *             a license was already fetched; re-fetch and re-inspect it
				 *             only if it was not yet taken today.
				 */
				if (this.isCurrentDayAfterGivenDay(lastServerLicenseDtoCal)){
					LogUtils.info(this.getClass(),"in getServerLicense dto: license was not yet taken today. trying to enter synchronized block..");
					// The same day check is repeated inside the lock so that only the first thread
					// that waited re-inspects; the others see the updated timestamp.
					synchronized(syncObj) { // lets try and make inspect be done only once.
						LogUtils.info(this.getClass(), "in sync block of get license dto (in validator)");
						// we check it again inside the synchronized block!
						if (this.isCurrentDayAfterGivenDay(lastServerLicenseDtoCal)){
							LogUtils.info(this.getClass(), "in getServerLicense dto: license was not yet taken today; reseting keys and call 'inspect'..");
							isInLicenseFetching = true; // blocks the day check and the expiration warning while below stmts are in effect.
							// Runs while holding syncObj; resetKey and inspect re-enter the same
							// monitor, which Java allows, and inspect may show modal dialogs or
							// exit the process while the lock is held.
							resetKey();
							inspectApplicationServerLicenseState();
							LogUtils.info(this.getClass(), "in getServerLicense dto: has passed ok the 'inspect' stage;");
							// Updated only after inspection succeeds; if inspection throws, the
							// timestamp stays old and the next call retries.
							lastServerLicenseDtoCal.setTimeInMillis(TimeUtil.getInstance().getCorrectUtcCurrentTime());
							isInLicenseFetching = false;
						}
						LogUtils.info(this.getClass(), "in getServerLicense dto: notifying other waiters on syncObj.");
						syncObj.notifyAll(); // if other requests still wait on syncobj - then we notify
					}
					LogUtils.info(this.getClass(),"in getServerLicense dto: !!!! got out from sync block !");
				}
			}
		}
		catch(Throwable e)
		{
			isInLicenseFetching = false;
			LogUtils.error(this.getClass(),"ERROR: Exception was thrown in getServerLicense", e);
			// notifyAll requires owning syncObj; here the lock is not held, so this call throws
			// IllegalMonitorStateException out of the catch block.
			syncObj.notifyAll();
		}
		return forUseServerLicenseAdapter;
	}
	
	
	/**
	 *   throws license-exception - but only if properly tried && failed. however,it does not
	 *   throw in the case of license legally returning a null adapter from the server
	 */
	public LicenseAdapter getServerLicenseAdapter() throws LicenseException 
	{
		try
		{
			
			// Once the server has returned null, later calls skip the server until resetKey()
			// clears isNullAdapterFromServer.
			if ((!isNullAdapterFromServer) && (serverLicenseAdapter == null)){
				synchronized(syncObj) {
					if( (!isNullAdapterFromServer) && (serverLicenseAdapter == null))
					{
			    		LogUtils.info(this.getClass(), "in getServerLicenseAdapter: license ADAPTER is null. going to get it from helper");
						AdminHelper adminHelper = new AdminHelper();
						serverLicenseAdapter = adminHelper.getNewLicense(); // could get null
						forUseServerLicenseAdapter = serverLicenseAdapter;						
						if (serverLicenseAdapter == null) // getNewLicense did return null, because this client has no license. 
						{
								isNullAdapterFromServer = true;    
				        		LogUtils.info(this.getClass(), "in getServerLicenseAdapter: license ADAPTER is null AFTER being fetched from server. Setting 'isNullAdapterFromServer' to true");
						}
					}
				}
			}
			return forUseServerLicenseAdapter;
		}
		catch(Throwable e) // Communication Problem or other
		{
			LogUtils.error(this.getClass(),"ERROR: Exception was thrown in getServerLicenseAdapter; " + e.getMessage(), e);
			// Wraps every failure, including communication errors; the new message starts with
			// "ERROR", not "Communication problem".
			throw new LicenseException("ERROR: Exception was thrown in getServerLicenseAdapter; " + e.getMessage());
		}
	}

	/**
	 * Returns true if the given attribute has an enabled status in the server license
	 */
	public static boolean isAttrEnabledInLicense(NMSAttrTypes attr){
		try {			
			LicenseAdapter licenseAdapter = getInstance().getServerLicenseAdapter();
			if( licenseAdapter == null)
				throw new LicenseException("No server license");
			Object valObj = licenseAdapter.getAttributeValue(attr.getTypeId(), LimitParamTypes.Status );
			if(valObj == null)
				return false;
			// Assumes the status value is stored as a Long; any other type lands in the catch
			// block and returns false.
			long longVal = ((Long)(valObj)).longValue();
			return longVal == LicenseAdapter.STATUS_ENABLE;
		}catch(Throwable t) {
			LogUtils.info(RegistrationKeyValidator.class, "in isAttrEnabledInLicense: returning false since could not check attr because " + t.getMessage());
		}
		return false;
	}
	
	
	/**
	 * Returns false while there is no cached adapter or a fetch is in progress, so the daily
	 * re-fetch only applies to an already loaded license.
	 */
	private boolean isCurrentDayAfterGivenDay(Calendar givenCal){
		
		if (serverLicenseAdapter == null)
			return false;
		
        if (isInLicenseFetching){
    		LogUtils.info(this.getClass(), "in isCurrentDayAfterGivenDay, but isInLicenseFetching is true, so not checking time.");
        	return false;
        }
        
		
        Calendar currentCal;
        TimeUtil timeUtil = TimeUtil.getInstance();
        currentCal = timeUtil.getCurrentLocalCalendar();
		
		
		if (currentCal.get(Calendar.YEAR) > givenCal.get(Calendar.YEAR))
			return true;
		// Compared within the same year only; a clock moved back to an earlier year or day returns
		// false.
		if (currentCal.get(Calendar.DAY_OF_YEAR) > givenCal.get(Calendar.DAY_OF_YEAR))
			return true;
		return false;
		
		
	}
	public int getSMPMode() {
		// May throw LicenseException; a null adapter returns -1 before any isActive call. Every
		// matched attribute maps to the same tiered-service mode.
		LicenseAdapter la = getServerLicenseAdapter();
		if(forUseServerLicenseAdapter == null)
			return -1;
		if(la.isActive(NMSAttrTypes.TieredServices.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		else if(la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		else if(la.isActive(NMSAttrTypes.VolumeReporting.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		else if(la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		else
			return -1;
	}
}
