/*
 * Reports whether the server license has the country classification subscription active, through a
 * single lazily created instance. The license adapter comes from RegistrationKeyValidator. A
 * missing adapter gives false, and so does any Throwable raised during the check, after it is
 * logged.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

public class CountryClassificationAvailability {
	 private static CountryClassificationAvailability ctyAvailabilityInstance= null;
	private CountryClassificationAvailability() {
		
	}
	public static CountryClassificationAvailability getInstance() {
		// The instance is created on the first call and the same one is returned afterwards.
		if (ctyAvailabilityInstance==null) {
			ctyAvailabilityInstance=new CountryClassificationAvailability();
		}
		return ctyAvailabilityInstance;
	}
	
	 public boolean isCountryClassificationAvailable() {
	    	try {
	    		LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
						if (licenseAdapter != null) {
							return licenseAdapter.isActive(NMSAttrTypes.CountryClassificationSubscr.getTypeId());
						} 
	    	} catch(Throwable e) {
			LogUtils.error(getClass(), "error in isCountryClassificationAvailable",e);
		}
	    	return false;
	    }
}
