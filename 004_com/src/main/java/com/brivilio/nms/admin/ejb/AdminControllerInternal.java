/*
 * Declares the local EJB business interface of the admin module, covering user accounts (create,
 * update, delete, lookup, authentication, failed-login records) and licenses (reading, installing,
 * validating, removing and pushing them to devices). The remote AdminController interface extends
 * it, so every operation here can also be called remotely. License operations report problems
 * through the checked LicenseException.
 */
package com.brivilio.nms.admin.ejb;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.scheduler.AttrTrapState;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.admin.users.ejb.FailedLoginEntity;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * 
 * AdminControllerInternal defines Admin module internal facade
 * 
 */
@Local
public interface AdminControllerInternal {
	
	// user actions
    public SystemUserDTO addUser(SystemUserDTO user);
    public void deleteUser(Integer id);
    public SystemUserDTO updateUser(SystemUserDTO user);
    public Collection<SystemUserDTO> getUsers();
    /**
     * Takes the client IP and a flag for syslog output along with the credentials; a blocked
     * account is reported by throwing UserBlockedException rather than through the return value.
     */
    public SystemUserDTO findAuthenticatedUser(String userName, String password, String clientIP, boolean printSyslog) throws UserBlockedException;
    public Collection<SystemUserDTO> getUsersInRole(final Integer id);
    public CurrentTimeDTO getServerUtcTime();
    
    // license actions
    public LicenseAdapter getNewLicense() throws LicenseException;
    public void setNewLicense(String pLicense) throws LicenseException;
    /**
     * Returns the license as seen for one device, so device-dependent checks in LicenseAdapter can
     * apply to it.
     */
    public LicenseAdapter getNewDeviceLicense(Integer deviceId) throws LicenseException;
    public boolean isNewDeviceLicense(Integer deviceId) throws LicenseException;
    public void validateMarketingVersion() throws LicenseException;
    public void removeNewLicense() throws LicenseException;
    public int isSerialNumberValidForEncryptedKey(String serial_number,	String enc_key);
    /**
     * Distribution can target all SMP collectors or all routers at once, or a single SMP unit or
     * device by its id.
     */
    public void distributeLicenseToSmpCollectors();
    public void distributeLicenseToRouters();
    public void distributeLicenseToSmpUnit(final Integer smpUnitId);
    public void distributeLicenseToSmpCollector(final int deviceId);
    public void distributeLicenseToRouter(final int deviceId);  
	public SystemUserDTO getSystemUserDTO(Integer userID);
	public FailedLoginEntity addFailedLoginRecord(Integer systemUserID);
    public Map<Integer, AttrTrapState> getTrapsMap();
	public Integer getUserIdByName(String userName);
	public SystemUserDTO getUserByName(String userName);
	/**
	 * Takes the previous serial number as well as the new license text, unlike setNewLicense,
	 * which takes only the license text.
	 */
	public void validateAndsetNewLicense(String pLicense, String oldSerialNumber) throws LicenseException;
	
}
