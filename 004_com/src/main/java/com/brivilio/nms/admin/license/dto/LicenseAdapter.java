/*
 * Wraps a LicenseDTO and answers license questions from its attribute and limit-parameter
 * collections: whether the license or an attribute type is active, expiration dates, raw parameter
 * values and percentage limits. Activity checks first reject a globally expired license, then walk
 * the attribute's params, where later matching params overwrite the status set by earlier ones and
 * a past attribute expiry date forces inactive. The optional device id turns on device-specific
 * checks such as core-controller count and bandwidth. getEncryptedKeyForUpdateServer combines
 * several of these checks into a delimited string, DES-encrypts it, Base64-encodes it and caches
 * the result in the adapter.
 */
package com.brivilio.nms.admin.license.dto;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.admin.license.utils.PercentageParamTypes;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.Serializable;
import java.security.Security;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * A helper class for API to access License information easily
 * 
 */
public abstract class LicenseAdapter implements Serializable
{
    /**
     * The wrapped license; most accessors dereference it directly, so it must be set before they
     * are called.
     */
    LicenseDTO license;
    /**
     * Cache for the encrypted update-server key; once non-null, getEncryptedKeyForUpdateServer
     * returns it without rebuilding, even if the device id changes afterwards.
     */
    String oldStyleEncryptedLicense;
    /**
     * Null means device-independent checks: isActive(Integer) evaluates the core-controller and
     * bandwidth params only when this is set.
     */
    Integer deviceId =null;
    
    public static final Long DEFAULT_NUM_DEVICES = 1L;
    public static final Long STATUS_DISABLE = 0L;
    public static final Long STATUS_ENABLE = 1L;
    /**
     * A NumOfSGCC value equal to this zero makes the attribute inactive regardless of how many
     * core controllers are present.
     */
    public static final Long SGCC_DISABLE = 0L;
    public static final Long UNLIMIT_NUMBERS = -1L;
    public static final Long ZERO = 0L;
    public static final Long DEFAULT_NUM_SYSTEM_USERS = 1L;
    
    /**
     * Key material that encrypt passes through SecurityManager.decrypt before it becomes the DES
     * key.
     */
    private static String encKey = "6D7OQoGzsD/j/qVhMEW9hA==";
    
    /**
     * Written into the update-server key after the SMP flag: 2 when SMP mode is on, otherwise -1.
     */
    public static final int SMP_TYPE_UNDEFINED = -1; 
    public static final int SMP_TYPE_TIERED_SERVICE = 2;

    /**
     * String flags used in the update-server key, where each boolean feature becomes "1" or "0".
     */
    public static final String DISABLE = "0";
    public static final String ENABLE = "1";
    
    // checks whether the attribute has an SMP limit type - subscribers or sessions
    protected boolean hasOneOfSMPLimitType( LicenseAttrDTO attr )
    {
    	// Every param is scanned without stopping early; the result is true if at least one is
    	// ActiveSubs or ActSubsIP.
    	boolean res = false;
    	if ( attr == null )
    		return false;
    	
    	Collection<LicenseParamDTO> coll = attr.getParams();
    	for ( LicenseParamDTO par : coll ){
           // This is a limit parameter
           if ( par.getType().intValue() == LimitParamTypes.ActSubsIP.getTypeId().intValue() ||
        		par.getType().intValue() == LimitParamTypes.ActiveSubs.getTypeId().intValue()) {
        	   res = true;        	   
           }
    	}

    	return res;
    }
    
    protected abstract void addDefaultValues();       

    public LicenseHeaderDTO getLicenseHeader()
    {              
        return license.getHeader();        
    }

    public String printLicense()
    {
        return license.toLicenseFormat();
    }
             
    
    /**
     * check if the license expired
     */
    public boolean isExpired()
    {
        boolean isExpired = false;
		
		// get the global date from the header
		Date globalDate = license.getHeader().getGlobalExpiration();
		
		// A header without a global expiration never expires.
		if(globalDate == null)
			return false;
		// get the current date				
		Date currentDate = new Date();
		
		// compare between the two dates...
		long currentTime = currentDate.getTime();
		long expirationTime = globalDate.getTime();
		// Strict comparison: the license is still valid at the exact expiration millisecond and
		// expired one millisecond later.
		if( currentTime > expirationTime){
			isExpired = true;
		}

		return isExpired;
    }

    
    /**
     * 
     * @return true if the given attribute type is active else return false 
     */
    public boolean isActive(Integer type) {
       // A globally expired license makes every attribute inactive; this is checked before any
       // attribute lookup.
       if (isExpired())
			return false;
        // csRTAddOn counts as active even with no matching attribute, as long as the license
        // itself has not expired.
        if (NMSAttrTypes.csRTAddOn.getTypeId().equals(type)) {
              return true;
        }
        LicenseAttrDTO select = getAttribute(type);
        boolean status = false;
        boolean isExpired = false;

        if (select != null) {
              // Params are processed in collection order and each matching case overwrites status,
              // so the last relevant param decides; for example Status=1 followed by
              // StorageCapacity=0 yields inactive.
              Collection<LicenseParamDTO> prms = select.getParams();

              // go over the params and derive the status and expiration
              for (LicenseParamDTO par : prms) {
                    // Only an enabled Status sets true here; any other value leaves the status as
                    // earlier params set it.
                    if (par.getType().intValue() == LimitParamTypes.Status.getTypeId().intValue()) {
                          if (par.getValue().equals(
                                        LicenseAdapter.STATUS_ENABLE)) {
                                status = true;
                          }
                    }
                    
                    // Runs only when a device is set; one core controller is assumed unless the
                    // device supports the boards table. Example: a licensed count of 2 with 3
                    // active core controllers yields inactive, while 2 active controllers yields
                    // active.
                    if( getDeviceId()!= null && par.getType().intValue() == LimitParamTypes.NumOfSGCC.getTypeId().intValue()) {
                        Integer coreContNum = new Integer(1);
                        Long numOfSgccLicense = (Long) par.getValue();
                        // core controllers could be configured when boards table is supported
                        boolean boardsTableSupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, getDeviceId());       
                        if (boardsTableSupports) 
                        {
                              DeviceHelper deviceHelper = new DeviceHelper();
                              coreContNum = deviceHelper.getNumActiveCoreControllers(getDeviceId());
                        }
                        if (!numOfSgccLicense.equals(
                                            LicenseAdapter.SGCC_DISABLE)
                                      && (numOfSgccLicense >= coreContNum)){
                          status = true; 
                        }
                        else
                          status = false;  
                    }         

                    // Bandwidth and steering-bandwidth limits count only for a device; a zero
                    // limit disables the attribute and any other value enables it.
                    if( getDeviceId() != null) { 
                      if (par.getType().intValue() == LimitParamTypes.Bandwidth.getTypeId().intValue()) {
                            Long bandwidthLicense = (Long) par.getValue();
                            if (bandwidthLicense.equals(LicenseAdapter.ZERO)) {
                                  status = false;
                            }
                            else {
                              status = true;
                            }
                       }
                         
                       if (par.getType().intValue() == LimitParamTypes.SteeringBandwidth.getTypeId().intValue()) {
                            Long bandwidthLicense = (Long) par.getValue();
                            if (bandwidthLicense.equals(LicenseAdapter.ZERO)) {
                                  status = false;
                            }
                            else {
                              status = true;
                            }
                       }
                    }
                    
                    // Storage capacity and, below, system users and registered subscribers apply
                    // with or without a device: zero disables and any other value enables.
                    if (par.getType().intValue() == LimitParamTypes.StorageCapacity.getTypeId().intValue()) {
                          Long val = (Long)par.getValue();
                          if (val.equals(LicenseAdapter.ZERO)) {
                                status = false;
                          }
                          else {
                        	  status = true;
                          }
                    }
                          
                    if (par.getType().intValue() == LimitParamTypes.SystemUsers.getTypeId().intValue()) {
                        Long val = (Long)par.getValue();
                        if (val.equals(LicenseAdapter.ZERO)) {
                              status = false;
                        }
                        else {
                        	status = true;
                        }                        
                    }
                 
                    // for active sessions could be disable subscribers  
                    if (type.equals(NMSAttrTypes.csActiveSubs.getTypeId()) && 
                    		(par.getType().intValue() == LimitParamTypes.ActiveSubs.getTypeId().intValue() ||
                    		 par.getType().intValue() == LimitParamTypes.ActSubsIP.getTypeId().intValue() )) {
                    	
                          // Applies only to the csActiveSubs type; the value is compared with
                          // Integer zero, and equality disables while anything else enables.
                          if (par.getValue().equals(LicenseAdapter.ZERO.intValue())) {
                                status = false;
                          }
                          else {
                        	  status = true;
                          }
                    }
                    
                    if (par.getType().intValue() == LimitParamTypes.RegSubscrs.getTypeId().intValue()) {
                        if (par.getValue().equals(LicenseAdapter.ZERO)) {
                              status = false;
                        }
                        else {
                        	status = true;
                        }                        
                    }                    
                    
                    // A past attribute expiry date sets a separate flag that no later param
                    // clears, so it overrides any status.
                    if (par.getType().intValue() == LimitParamTypes.ExpDate.getTypeId().intValue()) {
                          Date expirationDate = (Date) par.getValue();
                          Date currentDate = new Date();
                          long currentTime = currentDate.getTime();
                          long expirationTime = expirationDate
                                      .getTime();
                          if (currentTime > expirationTime) {
                                isExpired = true;
                          }
                    }
              }

              // Active only if some param enabled the attribute and none reported expiry; an
              // attribute with no relevant params stays inactive.
              return status && !isExpired;
        }

        return false;
    }
    
    /**
     * Expects a param whose value is a Date, as ExpDate params carry, and uses the same strict
     * comparison as the global check.
     */
    public boolean isExpired(LicenseParamDTO par) {
		boolean isExpired = false;
        Date expirationDate = (Date) par.getValue();
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        long expirationTime = expirationDate.getTime();
        if (currentTime > expirationTime) {
            isExpired = true;
        }
		return isExpired;
	}

    /**
	 * 
	 * @return true if the given attribute type is active for the given number
	 *         of core controllers else return false
	 */
	public boolean isActive(Integer type, Integer sgccNum) {
		// Uses the same global-expiry gate as the single-argument overload, but has no csRTAddOn
		// shortcut and no device lookups: the core-controller count comes from the caller.
		if (isExpired())
			return false;
		LicenseAttrDTO select = getAttribute(type);
		boolean status = false;
		boolean isExpired = false;

		if (select != null) {
			Collection<LicenseParamDTO> prms = select.getParams();

			// go over the params and derive the status and expiration
			for (LicenseParamDTO par : prms) {
				if (par.getType().intValue() == LimitParamTypes.Status
						.getTypeId().intValue()) {
					// Unlike the single-argument overload, an explicit disable resets the status
					// to false; other values leave it unchanged.
					if (par.getValue().equals(LicenseAdapter.STATUS_ENABLE)) {
						status = true;
					}
					else if (par.getValue()
								.equals(LicenseAdapter.STATUS_DISABLE)) {
						status = false;
					}
				}
                
				if (par.getType().intValue() == LimitParamTypes.NumOfSGCC
						.getTypeId().intValue()) {
					Integer coreContNum = new Integer(1);
					Integer numOfSgccLicense = 0;
					// The licensed count may be stored as an Integer or a Long; any other type
					// leaves it at 0, which makes the attribute inactive.
					Object val = par.getValue();
					if( val instanceof Integer)
						numOfSgccLicense = (Integer)val;
					else if (val instanceof Long)
						numOfSgccLicense = ((Long) val).intValue();
					// A null or negative caller count falls back to one controller. Example: a
					// licensed count of 4 with sgccNum 5 is inactive, while sgccNum -1 is checked
					// against 1 and is active.
					if (sgccNum != null && sgccNum >= 0)
						coreContNum = sgccNum;
					else
						coreContNum = 1;
					// A licensed count of 0 disables the attribute even when sgccNum is 0, where 0
					// >= 0 alone would pass.
					if (!numOfSgccLicense
							.equals(LicenseAdapter.SGCC_DISABLE.intValue())
							&& (numOfSgccLicense >= coreContNum))
						status = true;
					else
						status = false;
				}

				if (par.getType().intValue() == LimitParamTypes.ExpDate
						.getTypeId().intValue()) {
					Date expirationDate = (Date) par.getValue();
					Date currentDate = new Date();
					long currentTime = currentDate.getTime();
					long expirationTime = expirationDate.getTime();
					if (currentTime > expirationTime) {
						isExpired = true;
					}
				}
			}

			return status && !isExpired;
		}

		return false;
	}
	

    
    /**
     * Returns the first ExpDate param of the attribute, or null when the attribute or that param
     * is missing, meaning no attribute-level expiry.
     */
    public Date getExpirationDate(Integer type) {    
    	LicenseAttrDTO select = getAttribute(type);

        Date expirationDate =null;
        
        if (select != null) {           
            Collection<LicenseParamDTO> prms = select.getParams();
            
            // find the expiration date param
            for (LicenseParamDTO par : prms) {
            
                if(par.getType().intValue() == LimitParamTypes.ExpDate.getTypeId().intValue()) {
                	expirationDate = (Date) par.getValue();
                    break;
                }
            }
        }

        return expirationDate;
   }
    
    /**
     * Returns the raw value of the first param of the given limit type, or null; callers cast it
     * themselves, and getEncryptedKeyForUpdateServer accepts either Long or Integer for counts.
     */
    public Object getAttributeValue(Integer type, LimitParamTypes limitType) {    
    	LicenseAttrDTO select = getAttribute(type);

        Object val =null;
        
        if (select != null) {   	
            Collection<LicenseParamDTO> prms = select.getParams();
            
            // find the param of the given limit type
            for (LicenseParamDTO par : prms) {
            
                if(par.getType().intValue() == limitType.getTypeId().intValue()) {
                	val = par.getValue();
                    break;
                }
            }
        }
        return val;
   }

    public Collection<LicenseAttrDTO> getAttributes() {
        return license.getAttrs();
    }
    
    public Collection getLimitParams()
    {
        return license.getLimitParams();
    }
    
    /**
     * returns the given NPP, SMP, Accounting, Bandwidth limiting entity percentage value (like 10%, 20% etc)
     */
    public Integer getLimitingParamValue(LimitParamTypes type, PercentageParamTypes pType)
    {
    	// Finds the limiting entity through getLimitParam, then the first param of the percentage
    	// type, cast to Integer; null when either is absent.
    	LimitParamDTO select = getLimitParam(type);
    	
        Integer val =null;
        
        if (select != null) {      
            Collection<LicenseParamDTO> prms = select.getParams();
            
            // find the param of the given percentage type
            for (LicenseParamDTO par : prms) {
            
                if(par.getType().intValue() == pType.getTypeId().intValue()) {
                	val = (Integer) par.getValue();
                    break;
                }
            }
        }

        return val;
    }
    
    public LicenseAttrDTO getAttribute( Integer type )
    {

        Collection<LicenseAttrDTO> coll = license.getAttrs();
        
        LicenseAttrDTO select = null;
        
        // Returns the first attribute whose type matches; a null attribute collection gives null
        // rather than an exception.
        if (coll == null) return select;
        
        for (LicenseAttrDTO attr : coll ) {
            // the attribute found!
            if (attr.getAttrType().intValue() == type.intValue()) {
                
                select =  attr; 
                break;
            }
        }

        return select;        
    }
    
    public LimitParamDTO getLimitParam( LimitParamTypes type )
    {

        Collection<LimitParamDTO> coll = license.getLimitParams();
        
        LimitParamDTO select = null;
        
        if (coll == null) return select;
        
        // There is no break, unlike in getAttribute: if several entries share the type, the last
        // one is returned.
        for (LimitParamDTO prm : coll ) {
            // the attribute found!
            if (prm.getLimitParamType().intValue() == type.getTypeId().intValue()) {
                
                select =  prm; 
            }
        }

        return select;        
    }

    public String getEncryptedKey() {
        return license.getEncryptedKey();
    }

    public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * Builds the key string read by the update server from the header and several activity checks,
	 * encrypts it and caches the result.
	 */
	public String getEncryptedKeyForUpdateServer()
    {
		// Returns the cached key when present; with no license it returns whatever is cached,
		// possibly null.
		if (license == null || this.oldStyleEncryptedLicense != null)
			return this.oldStyleEncryptedLicense;
		
        int nppCount = 0;

        
        // The NPP count is read from NumOfActiveElems only when NPP is active; a missing value
        // stays 0 and is written as the disable flag.
        if (isActive(NMSAttrTypes.NPP.getTypeId())) {
        	Long maxAcc = Long.valueOf(0);
        	Object obj = this.getAttributeValue( NMSAttrTypes.NPP.getTypeId(), LimitParamTypes.NumOfActiveElems);
        	if (obj != null) {
        		if (obj instanceof Long)
        			maxAcc = (Long) obj;        	
        		else
                	maxAcc = ((Integer) obj).longValue();}
            nppCount = maxAcc.intValue();
        }
            

        Date date = getLicenseHeader().getGlobalExpiration();

        // default expiration - one year from now
        SimpleDateFormat dateFormatter4Old = new SimpleDateFormat("yyyy-M-d",
                      DateFormatSymbols.getInstance(Locale.US));
          String dateStr = null;
          if (date!=null)
          {
        	  dateStr = dateFormatter4Old.format(date);
          }
          
          else
        {
          	Calendar cal = Calendar.getInstance();
        	cal.add(Calendar.YEAR, 1);
        	dateStr = dateFormatter4Old.format(cal.getTime());
        }

          // Defaults to 1 when the NumOfSupportedDevices attribute has no NumOfActiveElems value;
          // it is read whether or not that attribute is active.
          Long maxDev = Long.valueOf(1);

          Object obj = getAttributeValue( NMSAttrTypes.NumOfSupportedDevices.getTypeId(),
                  LimitParamTypes.NumOfActiveElems);
          if (obj != null) {
                 if (obj instanceof Long)
                       maxDev = (Long) obj;        
                 else
                       maxDev = ((Integer) obj).longValue();}
          int maxDevicesAllowed = maxDev.intValue();
                        
        
        boolean isCCEnabled = isActive(NMSAttrTypes.CountryClassificationSubscr.getTypeId());
        
        boolean isAccountingEnabled = isActive(NMSAttrTypes.NetAccounting.getTypeId());
        
        boolean isWebUpdatesEnabled = isActive(NMSAttrTypes.NMSapu.getTypeId());
        
        // SMP mode is on if any of the four SMP-related attributes is active; the same result
        // picks the SMP type written into the key.
        boolean isSMPMode = isActive(NMSAttrTypes.TieredServices.getTypeId()) || isActive(NMSAttrTypes.TieredServicesGx.getTypeId()) ||
        		isActive(NMSAttrTypes.VolumeReporting.getTypeId()) || isActive(NMSAttrTypes.subscriberMonitoring.getTypeId());
        

        // Field order: marketing version; date; serial; max devices; country classification;
        // accounting; web updates; NPP count or 0; then SMP flag, SMP type and max subscribers
        // joined by commas; then a constant 1. Example SMP segment: active with 500 subscribers
        // gives 1,2,500, inactive gives 0,-1,0.
        String sKeyInput = new StringBuilder().append(getLicenseHeader().getMrkVersion()).append(
                  ";").append(dateStr).append(";").append(
                  getLicenseHeader().getSerialNumber()).append(";").append(
                  maxDevicesAllowed).append(";").append(
                  isCCEnabled ? LicenseAdapter.ENABLE: LicenseAdapter.DISABLE).append(";").append(
                  isAccountingEnabled ? LicenseAdapter.ENABLE : LicenseAdapter.DISABLE).append(";").append(
                  isWebUpdatesEnabled ? LicenseAdapter.ENABLE : LicenseAdapter.DISABLE).append(";").append(
                  (nppCount > 0 ? nppCount : LicenseAdapter.DISABLE)).append(";").append(
                  (isSMPMode ? LicenseAdapter.ENABLE : LicenseAdapter.DISABLE)).append(",").append(
                  (isSMPMode ? SMP_TYPE_TIERED_SERVICE : SMP_TYPE_UNDEFINED)).append(",").append(
                  getMaxSmpSubscribers() ).append(";").append(LicenseAdapter.ENABLE).toString();
        
        LogUtils.debug(getClass(), "Key input:" + sKeyInput);
        // Stored before returning, so a failed encryption caches null and the next call rebuilds
        // the key.
        this.oldStyleEncryptedLicense = encrypt(sKeyInput);
        return this.oldStyleEncryptedLicense;
    }
    /**
     * Builds the update-server query string from the license returned by AdminHelper; with no
     * license, both key and serial are appended as the text null.
     */
    public static String getURLParams()
    {    
        AdminHelper adminHelper = new AdminHelper();
        LicenseAdapter la = adminHelper.getNewLicense();
        String key = (la == null) ? null : la.getEncryptedKeyForUpdateServer();
        String urlParams="?key=" + key;
        String serial = (la == null) ? null : la.getLicenseHeader().getSerialNumber();

        urlParams+="&serial="+serial;
        return urlParams;
    }
    
    /**
     * Consults only the first active attribute in the order TieredServices, TieredServicesGx,
     * subscriberMonitoring, VolumeReporting. Within it, ActiveSubs is preferred and ActSubsIP is
     * the fallback, and 0 is returned when nothing applies. Example: TieredServices active with
     * only ActSubsIP 300 gives 300, even if VolumeReporting has ActiveSubs set.
     */
    public int getMaxSmpSubscribers() {
    	 
    	int maxSubscribers = 0;
    	
    	Integer maxSmpSubs = 0;
    	Integer maxSmpSess = 0;
    	
    	if (isActive(NMSAttrTypes.TieredServices.getTypeId())) {
    	   maxSmpSubs = (Integer)getAttributeValue( NMSAttrTypes.TieredServices.getTypeId(), LimitParamTypes.ActiveSubs);
    	   if (maxSmpSubs != null) {
    		   maxSubscribers = maxSmpSubs;
    	   }
    	   else {
    		   maxSmpSess = (Integer)getAttributeValue( NMSAttrTypes.TieredServices.getTypeId(), LimitParamTypes.ActSubsIP);
    		   if (maxSmpSess != null) {
    			   maxSubscribers = maxSmpSess;
    		   }
    	   }
    	}
    	else if (isActive(NMSAttrTypes.TieredServicesGx.getTypeId())) {
    	   maxSmpSubs = (Integer)getAttributeValue( NMSAttrTypes.TieredServicesGx.getTypeId(), LimitParamTypes.ActiveSubs);
     	   if (maxSmpSubs != null) {
     		   maxSubscribers = maxSmpSubs;
     	   }
     	   else {
     		   maxSmpSess = (Integer)getAttributeValue( NMSAttrTypes.TieredServicesGx.getTypeId(), LimitParamTypes.ActSubsIP);
     		   if (maxSmpSess != null) {
     			   maxSubscribers = maxSmpSess;
     		   }
     	   }
    	}
    	else if (isActive(NMSAttrTypes.subscriberMonitoring.getTypeId())) {
       	   maxSmpSubs = (Integer)getAttributeValue( NMSAttrTypes.subscriberMonitoring.getTypeId(), LimitParamTypes.ActiveSubs);
        	   if (maxSmpSubs != null) {
        		   maxSubscribers = maxSmpSubs;
        	   }
        	   else {
        		   maxSmpSess = (Integer)getAttributeValue( NMSAttrTypes.subscriberMonitoring.getTypeId(), LimitParamTypes.ActSubsIP);
        		   if (maxSmpSess != null) {
        			   maxSubscribers = maxSmpSess;
        		   }
        	   }
    	}
    	else if (isActive(NMSAttrTypes.VolumeReporting.getTypeId())) {
        	   maxSmpSubs = (Integer)getAttributeValue( NMSAttrTypes.VolumeReporting.getTypeId(), LimitParamTypes.ActiveSubs);
         	   if (maxSmpSubs != null) {
         		   maxSubscribers = maxSmpSubs;
         	   }
         	   else {
         		   maxSmpSess = (Integer)getAttributeValue( NMSAttrTypes.VolumeReporting.getTypeId(), LimitParamTypes.ActSubsIP);
         		   if (maxSmpSess != null) {
         			   maxSubscribers = maxSmpSess;
         		   }
         	   }
        	}
    	
    	return maxSubscribers;
    }
    
    
    /**
     * Encrypts with DES in ECB mode with PKCS5 padding, using the decrypted encKey bytes, then
     * Base64-encodes the ciphertext; any failure is printed and yields null.
     */
    private String encrypt (String data) {
    	try
    	{
    	// Adding a provider that is already installed has no effect, so repeated calls do not
    	// register SunJCE twice.
    	Security.addProvider(Security.getProvider("SunJCE"));
      	
        Cipher ecipher = Cipher.getInstance("DES/ECB/PKCS5Padding"); 
             
        // DESKeySpec uses the first 8 bytes of the decrypted key string and throws if there are
        // fewer.
        DESKeySpec keyspec = new DESKeySpec(com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(encKey).getBytes());                     
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");        
        SecretKey secretKey = keyfactory.generateSecret(keyspec);
        
        ecipher.init(Cipher.ENCRYPT_MODE, secretKey);	
               
        // The plaintext is encoded as UTF-8 before encryption, so the ciphertext does not depend
        // on the platform charset.
        return Base64.getEncoder().encodeToString(ecipher.doFinal(data.getBytes("UTF8")));
		} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
		
	}

}
