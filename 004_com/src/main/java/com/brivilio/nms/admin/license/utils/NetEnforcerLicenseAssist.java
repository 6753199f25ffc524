package com.brivilio.nms.admin.license.utils;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.Serializable;

/**
 * Class is for easy of use on License (NetEnforcer frontend)
 *
 */
public class NetEnforcerLicenseAssist implements Serializable{
	
	/**
	 * Stays 0 unless the id constructor sets it.
	 */
	private int neDeviceId = 0; 
	/**
	 * Only isActiveFeature(type, sgccNum) records this; checkFeature uses its own parameter
	 * instead.
	 */
	private int sgccNum = 0;
	private LicenseAdapter licenseAdapter = null;
	private LicenseAdapter nmsLicenseAdapter = null;
	
	public LicenseAdapter getLicenseAdapter() {
		return licenseAdapter;
	}

	public LicenseAdapter getNmsLicenseAdapter() {
		return nmsLicenseAdapter;
	}
	
	/** NetEnforcer's main license adapter
	 * @deprecated
	 * @param la
	 */
	@Deprecated 
	public void setLicenseAdapter(LicenseAdapter la) {
		this.licenseAdapter = la;
	}

	public NetEnforcerLicenseAssist () {
	}
	
	
	/**
	 * Fetches both the device license and the NMS-wide license; either may be null, which
	 * checkFeature handles.
	 */
	public NetEnforcerLicenseAssist(int neDeviceId) {
		
		this.neDeviceId = neDeviceId; 
		AdminHelper ah = new AdminHelper();
		
		this.licenseAdapter = ah.getNewDeviceLicense(neDeviceId);
		this.nmsLicenseAdapter = ah.getNewLicense();
	}

	/**
	 *  Constructor with explicitly given NetEnforcer and NMS licenses
	 *  @param neLicense
	 *  @param nmsLicense
	 */
	public NetEnforcerLicenseAssist(LicenseAdapter neLicense, LicenseAdapter nmsLicense) {
		this.licenseAdapter = neLicense; 
		this.nmsLicenseAdapter = nmsLicense;
	}

	
	
	public int getNeDeviceId() {
		return neDeviceId;
	}

	/**
	 * The method used by FE(SGCC/SG) JSP to check licensing when values are stored under "enforcer attr type"
	 * @param enforcerAttrType
	 * @return true - if the attr active or does not exist in LicenseAdapter or LicenseAdapter does not exist
	 */
	
	public boolean isAttrTypeActive(EnforcerAttrTypes enforcerAttrType) {
		// A missing adapter counts as active, so an unlicensed setup keeps the attribute enabled.
		boolean isActive = true;
		
		if (licenseAdapter != null) {
			isActive = licenseAdapter.isActive(enforcerAttrType.getTypeId());
		}
		
		return isActive;
	}

	
	
	/**
	 * The method is used to determine if features is licensed (FE - NetEnforcer via SGCC)
	 * There is a distinction for features that uses just "enforcer attr type" and 
	 * "enforcer attr types that are group"; for group elements the SGCC id is needed,
	 * for not group features there is no need for SGCC id
	 * @param type
	 * @param sgccNum - SGCC id number, for FE non-distinctive group, is null for other cases
	 * @return
     *
	 */
	public boolean isActiveFeature(LicenseFeatureTypes type, Integer sgccNum) {
		// A null sgccNum is stored as 0, but the original null is still passed on so checkFeature
		// takes the device-wide path.
		this.sgccNum = sgccNum != null ? sgccNum : 0; 
		return checkFeature(type, sgccNum);
	}
	
	/**
	 * The method provides same functionality as isActiveFeature(type, sgccNum) for 
	 * not distinctive group elements (devices that do not have SGCC architecture)
	 * NOTE - should be called only for features that does not have corresponding EnforcerAttrType that is group (ex. HHE)
	 * @param type 
	 * @throws LicenseException
	 */
	public boolean isActiveFeature(LicenseFeatureTypes type) {
		return 	checkFeature(type,null);
	}
	
	/**
	 * Dispatches on the feature id. Version 1 keys read the legacy attribute from the device
	 * license, per SGCC when one is given. Other key versions read either the "ne" attribute or,
	 * for some features, a version 2 NMS license. Throws LicenseException only for a null type.
	 */
	private boolean  checkFeature (LicenseFeatureTypes type, Integer sgccNum) throws LicenseException {
		boolean isNmsLicenseExists = true;
		boolean ret = false;
		
		if(type == null  || licenseAdapter == null) {
		
			if(type == null) {
				String msg = "NetEnforcerLicenseAssist feature type not defined (null), cannot execute.";
				LogUtils.error(NetEnforcerLicenseAssist.class, msg);
				LicenseException le = new LicenseException(msg);
				throw le; 
			}
			else {
				String msg = "NetEnforcer License not defined, cannot execute.";
				LogUtils.debug(NetEnforcerLicenseAssist.class, msg);
				// Without a device license, only statistics export and long-term reporting are
				// reported as enabled.
				if (type == LicenseFeatureTypes.StatisticsExportFeature || type == LicenseFeatureTypes.LongTermReportingFeature) {
					return true;
				}
				else {
					return false;
				}
			}
		
		}
		
		Integer neKeyVer = licenseAdapter.getLicenseHeader().getKeyVersion(); 
		// An unrecognised key version makes valueOf return null, and equals then throws
		// NullPointerException.
		boolean isNeV1 = KeyVersionEnum.valueOf(neKeyVer).equals(KeyVersionEnum.version1);
		LicenseAdapter nmsLa = getNmsLicenseAdapter();
		
		Integer typeId = type.getTypeId();
		
		// Case labels are literal ids; they must stay in step with LicenseFeatureTypes values.
		switch (typeId) {
		case 16 : { //"Tethering"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.Tethering.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.Tethering.getTypeId(), sgccNum);
				}
			} else { // nxTethering
				// The feature is granted only by a version 2 NMS license; a version 1 NMS license
				// leaves ret false.
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion(); 
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2); 
					if (isNmsV2) {
						ret = nmsLa.isActive(NMSAttrTypes.nxTethering.getTypeId());
					}
				} else {
					// Only logged after the switch; the result is still false.
					isNmsLicenseExists = false;
				}
			}
		} break; 
		case 14 : {//"Mobile Reports"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.MobileReports.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.MobileReports.getTypeId(), sgccNum);
				}
			} else { // MobileReportsSMP
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion(); 
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2); 
					if (isNmsV2) {
						ret = nmsLa.isActive(NMSAttrTypes.MobileReportsSMP.getTypeId());
					}
				} else {
					isNmsLicenseExists = false;
				}
				
			}
		} break; 
		case 17 : {//"HttpCdrs"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.HttpCdrs.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.HttpCdrs.getTypeId(), sgccNum);
				}
			} else { // webStatsExport & activeSubscribers
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion(); 
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
					if (isNmsV2) {
						// Either active-subscriber capacity or web statistics export enables this
						// feature.
						ret = nmsLa.isActive(NMSAttrTypes.csActiveSubs.getTypeId()) || 
								nmsLa.isActive(NMSAttrTypes.webStatsExport.getTypeId()); 
					}
				} else {
					isNmsLicenseExists = false;
				}
				
			}
		} break; 
		case 18 : {//"AS"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.AS.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.AS.getTypeId(), sgccNum);
				}
			} else {
				// This uses the device license, not the NMS one, so the NMS key version is not
				// checked here.
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neAtnmsSys.getTypeId());
			}
		} break; 
		case 19 : {//"HHE"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.HHE.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.HHE.getTypeId(), sgccNum);
				}
			} else { // nxHeaderEnrichment
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion();
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
					if (isNmsV2) {
						ret = nmsLa.isActive(NMSAttrTypes.nxHeaderEnrichment.getTypeId());
					}
				} else {
					isNmsLicenseExists = false;
				}
				
			}
		} break; 
		case 20 : {//"VDR"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.VDR.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.VDR.getTypeId(), sgccNum);
				}
			} else { // videoStatsExport && activeSubscribers
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion();
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
					if (isNmsV2) {
						// Either active-subscriber capacity or video statistics export enables
						// this feature.
						ret = nmsLa.isActive(NMSAttrTypes.csActiveSubs.getTypeId()) || 
								nmsLa.isActive(NMSAttrTypes.videoStatsExport.getTypeId()); 
					}
				} else {
					isNmsLicenseExists = false;
				}
				
			}
		} break; 
		case 21 : {//"ChatRecords"
			if (isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.ChatRecords.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.ChatRecords.getTypeId(), sgccNum);
				}
			} else { // chatRecordsExport
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion(); 
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2); 
					if (isNmsV2) {
						ret = nmsLa.isActive(NMSAttrTypes.chatRecordsExport.getTypeId());
					}
				} else {
					isNmsLicenseExists = false;
				}
				
			}
		} break; 
		case 15: {//"Statistics Export"
			
			if(isNeV1) {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.StatisticsExport.getTypeId());
				} else {
					ret = licenseAdapter.isActive(
							EnforcerAttrTypes.StatisticsExport.getTypeId(), sgccNum);
				}
			} else {
				// Under newer keys statistics export is always enabled.
				ret = true;
			}
		} break;
		
		case 13 : {//"Sp Embedded Sensor"
			// Any of the device sensor, device mitigation or NMS nxSPHbad attributes enables this;
			// a missing NMS license is not flagged.
			if (!isNeV1) { // neSpNbadSensor || neSpNbadMitigation || nxSPHbad
				boolean isV2NxSPHbad = false;
				
				if (nmsLa != null) {
					Integer keyVer = nmsLa.getLicenseHeader().getKeyVersion();
					boolean isNmsV2 =  KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
					if (isNmsV2) {
						isV2NxSPHbad = nmsLa.isActive(NMSAttrTypes.nxSPHbad.getTypeId());
					}
				}
				
				ret =  licenseAdapter.isActive(EnforcerAttrTypes.neSpNbadSensor.getTypeId()) || 
					licenseAdapter.isActive(EnforcerAttrTypes.neSpNbadMitigation.getTypeId()) || 
					isV2NxSPHbad;				
			} else {
				if(sgccNum == null) {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.SPEmbeddedSensor.getTypeId());
				} else {
					ret = licenseAdapter.isActive(EnforcerAttrTypes.SPEmbeddedSensor.getTypeId(), sgccNum);
				}
			}
		} break;
		
		// No per-SGCC variant is checked here, so sgccNum is ignored.
		case 10 : {//"Traffic Steering"
			if (isNeV1) {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.TrafficSteering.getTypeId());
			} else { //neTrafficSteering
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neTrafficSteering.getTypeId());
			}
		} break;
		case 7 : {//"APU"
			if (isNeV1) {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.APU.getTypeId());
			} else { // neAPUSub
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neAPUSub.getTypeId());
			}
		} break;
		
		case 9 : {//"WebSafe Update Subscription"
			if (isNeV1) {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.WebSafeUpdateSubscription.getTypeId());
			} else { // neWebSafeUpdateSub
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neWebSafeUpdateSub.getTypeId());
			}
		} break;
		
		case 8 : {//"WebSafe Enforcement"
			if (isNeV1) {			
				if (sgccNum == null){
					ret = licenseAdapter.isActive(EnforcerAttrTypes.WebSafeEnforcement.getTypeId());
				}else{
					ret = licenseAdapter.isActive(EnforcerAttrTypes.WebSafeEnforcement.getTypeId(), sgccNum);
				}
				
			} else { // neWebSafeEnf
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neWebSafeEnf.getTypeId());
			}
		} break;
		
		case 3 : {//"Long Term Reporing"
			if (isNeV1) {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.LongTermReporting.getTypeId());
			} else {
				// Under newer keys long-term reporting is always enabled.
				ret = true;
			}
		} break;
		
		case 2 : {//"Real Time Reporting"
			if (isNeV1) {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.RealTimeReporting.getTypeId());
			} else { // neRealTimeReporting
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neRealTimeReporting.getTypeId());
			}
		} break;
		
		case 11 : {//"SP Mitigation"
			if (isNeV1) {
				if (sgccNum == null){
					ret = licenseAdapter.isActive(EnforcerAttrTypes.SPMitigation.getTypeId());
				}else{
					ret = licenseAdapter.isActive(EnforcerAttrTypes.SPMitigation.getTypeId(), sgccNum);
				}
			} else {
				ret = licenseAdapter.isActive(EnforcerAttrTypes.neSpNbadMitigation.getTypeId());
			}
		} break;
		
		// Features without a case, such as ids 2-21 not listed, are reported inactive.
		default: {
			ret = false;	
		} break;
		}
		
		// This only logs; a missing NMS license still returns ret, which is false.
		if (!isNmsLicenseExists) {
			String msg = "CheckFeature " + type + "is failed, wide license not defined. Return false.";
			LogUtils.debug(NetEnforcerLicenseAssist.class, msg);
		}
		
		return ret;
		
	}
}
