/*
 * Client-side facade that forwards user administration and license operations to a remote
 * AdminController EJB and turns their failures into AdminException or LicenseException. The class
 * has no fields. Each delegating method looks up its controller through ServiceLocator, calls it
 * and maps any failure inside its catch block. Authentication goes instead to
 * PublicConfigurationController and adds a role check that separates DPO logins from ordinary
 * ones. Most license failures are reshaped by getLicenseException, and two recursive helpers
 * search an exception's cause chain for a given type.
 */
package com.brivilio.nms.admin.client;

import com.brivilio.nms.admin.ejb.AdminController;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.scheduler.AttrTrapState;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.admin.users.dto.UserRole;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;
import com.brivilio.nms.graphql.facade.AdminFacade;

import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public final class AdminHelper implements AdminFacade {

    /**
     * The lookup runs on every call because nothing here caches the proxy, so a lookup failure
     * surfaces as ServiceLocatorException inside each caller's try block.
     */
    private AdminController getController()throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(AdminController.class);
    }

    @Override
    public SystemUserDTO addUser(SystemUserDTO dto) throws AdminException {
        try {
            AdminController controller = getController();
            return controller.addUser(dto);
        } catch (Exception e) {
            String errorMessage = NMSUtils.extractErrorMessageFromException(e);
            AdminException ae = new AdminException("Cannot create user");
            ae.setErrorDescription(errorMessage);
            throw ae;
        }
    }

    @Override
    public void deleteUser(Integer userId) throws AdminException {
        try {
            final AdminController controller = getController();
            controller.deleteUser(userId);
        } catch (Exception e) {
            // The message is null and the original exception is kept as the cause, a pattern
            // shared by most user-related methods below.
            throw new AdminException(null, e);
        }
    }

    @Override
    public Collection<SystemUserDTO> getUsers() throws AdminException {
        try {
            final AdminController controller = getController();
            return controller.getUsers();
        } catch (Exception e) {
            throw new AdminException(null, e);
        }
    }
    
    public Collection<SystemUserDTO> getUsersInRole(Integer role)throws AdminException
    {    	
    	try 
    	{
            final AdminController controller = getController();
            return controller.getUsersInRole(role);
		} 
    	catch (Exception e) 
    	{
			throw new AdminException(null, e);
		}
    }

    /**
     * Passes isGdpr as false, so this overload accepts only users whose role is not DPO.
     */
    public SystemUserDTO findAuthenticatedUser(String user, String password, boolean printSyslog, String clientIP) throws AdminException, UserBlockedException {
    	return findAuthenticatedUser(user, password, printSyslog, false, clientIP);
    }
    
    /**
     * isGdpr selects which role may pass: a GDPR login must be a DPO user and a normal login must
     * not be.
     */
    public SystemUserDTO findAuthenticatedUser(String user, String password, boolean printSyslog, boolean isGdpr, String clientIP) throws AdminException, UserBlockedException {

    		SystemUserDTO result = null;
    		try {
    			final PublicConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);	
    			result = controller.findAuthenticatedUser(user, password, printSyslog, clientIP);
    			
    			// The comparison is made on the DPO id, so a null role from the result counts as
    			// non-DPO.
    			boolean isDpo = UserRole.DPO.getId().equals(result.getRole());
    			
    			// Worked cases: a DPO user with isGdpr false is rejected here, a non-DPO user with
    			// isGdpr true is rejected below, and both matching combinations return the user.
    			if (isDpo && !isGdpr)
    			{
    				throw new AdminException("User role of " + user + " is DPO");
    			}
    			else if (!isDpo && isGdpr)
    			{
    				throw new AdminException("User role of " + user + " is not DPO");
    			}
    			
    	        return result;
    		} catch (ServiceLocatorException e) {
    			throw new AdminException(null, e);
    		}
    }

    @Override
	public SystemUserDTO updateUser(SystemUserDTO updatedUser) throws AdminException {
        try {
        	AdminController controller = getController();
        	return controller.updateUser(updatedUser);	
        } catch (Throwable e) {
            String errorMessage = NMSUtils.extractErrorMessageFromException(e);
            AdminException ae = new AdminException("Cannot update user");
            ae.setErrorDescription(errorMessage);
            throw ae;
        }
    }
    
    public CurrentTimeDTO getServerUtcTime() throws AdminException{
        try {
        	AdminController controller = getController();
        	return controller.getServerUtcTime();
		} catch (Exception e) {
			throw new AdminException (null, e);
		} 
    }

	/**
	 * A null deviceId checks the system-wide license; otherwise the given device's license is
	 * checked, in both cases by comparing its header key version to ver's type id.
	 */
	public boolean isVersion(KeyVersionEnum ver, Integer deviceId) {
		try {
			final AdminController controller = getController();
			if(deviceId == null)
				return controller.getNewLicense().getLicenseHeader().getKeyVersion().equals(ver.getTypeId());
			else
				return controller.getNewDeviceLicense(deviceId).getLicenseHeader().getKeyVersion().equals(ver.getTypeId());
		} catch (Exception e) {
        // Any failure, including a missing header, becomes a LicenseException, so false means only
        // that the versions differ.
        throw getLicenseException("Unable to retrieve/decode system wide license.", e);
		}
	}
	
	/**
	 * Reads the same key version as isVersion and maps the integer to its enum constant through
	 * KeyVersionEnum.valueOf.
	 */
	public KeyVersionEnum getVersion(Integer deviceId) {
		Integer keyVer = null;
		try {
			final AdminController controller = getController();
			if(deviceId == null){
				keyVer = controller.getNewLicense().getLicenseHeader().getKeyVersion();
				return KeyVersionEnum.valueOf(keyVer);
			}
			else {
				keyVer = controller.getNewDeviceLicense(deviceId).getLicenseHeader().getKeyVersion();
				return KeyVersionEnum.valueOf(keyVer);
			}
		} catch (Exception e) {
        throw getLicenseException("Unable to retrieve/decode system wide license.", e);
		}
	}	
    
	@Override
	public LicenseAdapter getNewLicense() throws LicenseException {
        try {
    		final AdminController controller = getController();
            return controller.getNewLicense();
        } catch (Exception e) {
        	// Lookup and remote EJB failures get a communication message, everything else a decode
        	// message; both end up as LicenseException, differing only in text.
        	if (e instanceof RemoteException || e instanceof CreateException || e instanceof FinderException || e instanceof ServiceLocatorException)
        	{
                throw getLicenseException("Communication problem in license retrieve.", e);
        	}
            else{
            throw getLicenseException("Unable to retrieve/decode wide license.", e);
            }
        }
	}
	
	@Override
	public void validateAndSetNewLicense(String serialNumber, String encLicense) throws LicenseException{
		try {
			final AdminController controller = getController();
            controller.validateAndsetNewLicense(serialNumber, encLicense);
		}
		catch (Exception e) {
			// The extracted detail is embedded here, and getLicenseException also appends the
			// cause's message, so a detail may appear twice.
			throw getLicenseException("Unable to set wide license. Details:" + NMSUtils.extractErrorMessageFromException(e), e);
		}	
		
	}
	
	public LicenseAdapter getNewDeviceLicense(final Integer pk) throws LicenseException {
        try {
    		final AdminController controller = getController();
            return controller.getNewDeviceLicense(pk);
        } catch (Exception e) {
            throw getLicenseException("Unable to get device new license.", e);
        }
	}
	
	public boolean isNewDeviceLicense(final Integer pk) throws LicenseException {
        try {
    		final AdminController controller = getController();
            return controller.isNewDeviceLicense(pk);
        } catch (Exception e) {
            throw getLicenseException("Unable to get new device license.", e);
        }
	}
	public void setNewLicense(String encLicense) throws LicenseException{
		try {
			final AdminController controller = getController();
            controller.setNewLicense(encLicense);
		}
		catch (Exception e) {
			throw getLicenseException("Unable to set wide license.", e);
		}
		
	}
	/**
	 * A LicenseException is returned as it is and msgExt is ignored. Otherwise the text is msgExt,
	 * a space and the cause's message: cause message "bad key" gives "Unable to set wide license.
	 * bad key", a cause without message leaves a trailing space, and no cause at all concatenates
	 * the string "null". The original exception is not attached.
	 */
	private LicenseException getLicenseException(final String msgExt, final Exception ex) {
		
		if (ex instanceof LicenseException) {
			return (LicenseException) ex;
		}
		Throwable th = ex.getCause();
		String msg = null; 
		if (null != th) {
			msg = th.getMessage();
			if (null == msg) {
				msg = "";
			}
		}
		String ed = msgExt + " " + msg;
		return new LicenseException(ed);
	}
	

	public void removeNewLicense() throws LicenseException {
		try {
			final AdminController controller = getController();
            controller.removeNewLicense();
        } catch (Exception e) {
			String errMsg = "Unable to remove application server license";
			// Logs before throwing and keeps the exception as cause, unlike most license methods,
			// which go through getLicenseException.
			LogUtils.error(getClass(), errMsg, e);
			throw new LicenseException(errMsg, e);
        }
	}
	
	/**
	 * Returns the controller's integer result without interpretation; failures are logged and
	 * rethrown as LicenseException without a cause.
	 */
	public int isSerialNumberValidForEncryptedKey(String serialNumber, String encryptedKey)
	{
		try {
			final AdminController controller = getController();
			return controller.isSerialNumberValidForEncryptedKey(serialNumber, encryptedKey);
		} catch (Exception e) {
			String errMsg = "Unable to set application server license";
			LogUtils.error(getClass(), errMsg, e);
			throw new LicenseException(errMsg);
		}		
	}
	
	public void validateMarketingVersion() throws LicenseException{
		try {
			final AdminController controller = getController();
			 controller.validateMarketingVersion();
		}catch(LicenseException le){
			throw le;
		}
		catch (Exception e) {
			String errMsg = "Unable to validate marketing key";
			LicenseException ce = new LicenseException(errMsg);
			ce.setErrorDescription(errMsg);
			throw ce;			
		}
	}

	/**
	 * The distribute methods share one pattern: fixed text, a newline and the extracted detail
	 * form both the message and the error description, and the original exception is kept as
	 * cause.
	 */
	public void distributeLicenseToSmpCollectors () {
		try {
			final AdminController controller = getController();
			controller.distributeLicenseToSmpCollectors();
		}catch(Exception e){
			String errMsg = "Unable to set license to SMF units";
			errMsg += "\n" + NMSUtils.extractErrorMessageFromException(e);
			LicenseException ce = new LicenseException(errMsg, e);
			ce.setErrorDescription(errMsg);
			throw ce;			
		}
	}

	public void distributeLicenseToRouters () {
		try {
			final AdminController controller = getController();
			controller.distributeLicenseToRouters();
		}catch(Exception e){
			String errMsg = "Unable to set license to Routers";
			errMsg += "\n" + NMSUtils.extractErrorMessageFromException(e);
			LicenseException ce = new LicenseException(errMsg, e);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
	}

	public void distributeLicenseToSmpUnit(int redundantUnitId) {
		try {
			final AdminController controller = getController();
			controller.distributeLicenseToSmpUnit(redundantUnitId);
		}catch(Exception e){
			// Includes the unit id in the message so the failing unit can be identified.
			String errMsg = "Unable to set license to SMF unit : redundantUnitId=" + redundantUnitId;
			errMsg += "\n" + NMSUtils.extractErrorMessageFromException(e);
			LicenseException ce = new LicenseException(errMsg, e);
			ce.setErrorDescription(errMsg);
			throw ce;			
		}

	}

	public void distributeLicenseToSmpCollector (int smpCollectorId) {
		try {
			final AdminController controller = getController();
			controller.distributeLicenseToSmpCollector(smpCollectorId);
		}catch(Exception e){
			// Includes the collector id in the message so the failing collector can be identified.
			String errMsg = "Unable to set license to SMP : smpCollectorId=" + smpCollectorId;
			errMsg += "\n" + NMSUtils.extractErrorMessageFromException(e);
			LicenseException ce = new LicenseException(errMsg, e);
			ce.setErrorDescription(errMsg);
			throw ce;
		}
	}

	public void distributeLicenseToRouter (int routerCollectorId) {
		try {
			final AdminController controller = getController();
			controller.distributeLicenseToRouter(routerCollectorId);
		}catch(Exception e){
			// Includes the router id in the message so the failing router can be identified.
			String errMsg = "Unable to set license to Router : routerCollectorId=" + routerCollectorId;
			errMsg += "\n" + NMSUtils.extractErrorMessageFromException(e);
			LicenseException ce = new LicenseException(errMsg, e);
			ce.setErrorDescription(errMsg);
			throw ce;			
		}
	}
	
	/**
	 * Walks the cause chain recursively until it finds the type or reaches a null cause; the type
	 * tested is java.rmi.UnknownHostException, per the import, not the java.net class.
	 */
	public boolean isUnknownHostException(Throwable throwable)
	{
		if (throwable == null)
		{
			return false;
		}
		
		if (throwable instanceof UnknownHostException)
		{
			return true;
		}
		else
		{
			return isUnknownHostException(throwable.getCause());
		}
	}
	
	/**
	 * Same cause-chain search as isUnknownHostException, here for UserBlockedException, which lets
	 * callers spot a blocked user wrapped inside another exception.
	 */
	public boolean isUserBlockedException(Throwable throwable)
	{
		if (throwable == null)
		{
			return false;
		}
		
		if (throwable instanceof UserBlockedException)
		{
			return true;
		}
		else
		{
			return isUserBlockedException(throwable.getCause());
		}
	}
	
	public SystemUserDTO getUserByUserId(Integer userId){
		try {
			final AdminController controller = getController();
			return controller.getSystemUserDTO(userId);
		}
		catch (Exception e) {
			// AdminException is thrown here even though the method declares no checked exception.
			throw new AdminException(null, e);
		}
	}
	
	public Map<Integer, AttrTrapState> getTrapsMap()
	{
		try {
			final AdminController controller = getController();
			return controller.getTrapsMap();
		}catch (Exception e) {
			// License trap states are fetched through the admin controller but failures are
			// wrapped as AdminException, not LicenseException.
			throw new AdminException(null, e);
		}
	}
	
    public Integer getUserIdByName(final String userName) throws AdminException{
    	Integer userId = null;
    	try {
    		final AdminController controller = getController();
    		// The controller's result is returned as is; what it yields for an unknown name
    		// depends on the controller.
    		userId = controller.getUserIdByName(userName);
			return userId;
		} catch (Exception e) {
			throw new AdminException(null, e);
		}
	}

	@Override
	public SystemUserDTO getUserByName(String userName)
			throws AdminException {
		try {
			final AdminController controller = getController();
			return controller.getUserByName(userName);
		}
		catch (Exception e) {
			// Failures are wrapped with a null message and the original exception as cause, as in
			// the other user lookups.
			throw new AdminException(null, e);
		}
	}
}
