/*
 * Client-side facade over the remote NppController for account, host, tube, policy export, web URL
 * and login operations. Each call looks the controller up anew through the ServiceLocator,
 * forwards its arguments and returns the controller's result unchanged. Any exception from the
 * lookup or the call is rethrown as NppException, which is unchecked because several methods throw
 * it without declaring it; some methods also attach a readable description taken from the cause.
 * The class keeps no fields, so calls share no state and may come in any order. getIsNppObject
 * first checks the product license and skips the remote call when no NPP accounts are allowed.
 */
package com.brivilio.nms.npp.client;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.dto.NppUserDTO;
import com.brivilio.nms.npp.ejb.NppController;
import com.brivilio.nms.npp.exception.NppException;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

public class NppHelper {

    /**
     * Looks the remote controller up on every call; a failed lookup throws
     * ServiceLocatorException, which each caller turns into NppException.
     */
    private NppController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(NppController.class);
    }

    /**
     * Wraps any failure in an NppException with a fixed message and sets its description to the
     * text extracted from the cause, so callers can show the underlying reason.
     */
    public NppAccountDTO addAccount(NppAccountDTO dto) throws NppException {
        try {
            NppController facade = getController();
            return facade.addAccount(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            NppException ce = new NppException("Add Account Failed", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Although the signature names ServiceLocatorException and FinderException, every failure from
     * the lookup or the creation reaches the caller as an NppException with a description.
     */
    public TubeDTO createNewVc(NppAccountDTO accountDto, TubeDTO tube, Integer offset) 
        throws ServiceLocatorException, FinderException {
        TubeDTO result = null;
        try {
            NppController facade = getController();
            result = facade.createNewVc(accountDto, tube, offset);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            NppException ce = new NppException("createNewVc Failed", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Failures are rethrown as an NppException built from the cause alone, without the extracted
     * description that the add and update calls set.
     */
    public Collection<NppAccountDTO> getAllAccounts() throws NppException {
        Collection<NppAccountDTO> allAccounts = null;
        try {
            NppController facade = getController();
            allAccounts = facade.getAllAccounts();
            return allAccounts;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    public Collection<NppAccountDTO> getAllActiveAccounts() throws NppException {
        Collection<NppAccountDTO> allActiveAccounts = null;
        try {
            NppController facade = getController();
            allActiveAccounts = facade.getAllActiveAccounts();
            return allActiveAccounts;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    /**
     * As in createNewVc, the declared checked exceptions never escape, because every failure
     * becomes an NppException.
     */
    public NppAccountDTO getAccount(Integer accountId, boolean skeletonTubes)
        throws ServiceLocatorException, FinderException {
        try {
            NppController facade = getController();
            return facade.getAccount(accountId, skeletonTubes);
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    /**
     * Returns a raw Collection holding the controller's TubeDTO results.
     */
    public Collection getAccountTubes(Integer accountId, boolean isSkeleton) {
        try {
            NppController facade = getController();
            Collection<TubeDTO> accountTubes = facade.getAccountTubes(accountId, isSkeleton);
            return accountTubes;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    public Collection getAccountHosts(Integer accountId) {
        try {
            NppController facade = getController();
            Collection<HostEntity> accountHosts = facade.getAccountHosts(accountId);
            return accountHosts;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    public NppAccountDTO updateAccount(NppAccountDTO dto) {
        NppAccountDTO updatedDTO = null;
        try {
            NppController facade = getController();
            updatedDTO = facade.updateAccount(dto);
            return updatedDTO;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            NppException ce = new NppException("Update Account Failed", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public void deleteAccounts(ArrayList<NppAccountDTO> accounts) throws NppException {
        try {
            NppController facade = getController();
            facade.deleteAccounts(accounts);
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    /**
     * If the controller itself threw an NppException, its message is kept so the caller sees the
     * specific login failure; any other exception gets the generic message. Both cases carry the
     * extracted description.
     */
    public NppUserDTO getAuthenticatedUser(String user, String password) throws NppException {
        try {
            NppController facade = getController();
            return facade.getAuthenticatedUser(user, password);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            String msg = "Getting User Failed";
            if (e instanceof NppException) {
                msg = e.getMessage();
            }
            NppException ce = new NppException(msg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public Collection<HostEntity> getAllNppHosts() throws NppException {
        Collection<HostEntity> result = null;
        try {
            NppController facade = getController();
            result = facade.getAllNppHosts();
            return result;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }    

    public Collection<TubeDTO> getAllNppTubes() throws NppException {
        Collection<TubeDTO> result = null;
        try {
            NppController facade = getController();
            result = facade.getAllNppTubes();
            return result;
        } catch (Exception e) {
            // Only the message text is passed on, so the new exception carries no cause.
            throw new NppException(e.getMessage());
        }
    }    

    /**
     * Returns false without contacting the controller when the license is missing, NPP is
     * inactive, or the allowed count of active elements is absent, zero or negative; only in the
     * remaining case does the controller decide.
     */
    public boolean getIsNppObject(Object dto) throws NppException {

        // check nms if npp is active
        AdminHelper adHelper = new AdminHelper();
        LicenseAdapter la = adHelper.getNewLicense();
        Long nppAccountsCount = 0L;
        if (la != null && la.isActive(NMSAttrTypes.NPP.getTypeId())) {
        	// get maximum accounts allowed for this npp
	        	Object obj = la.getAttributeValue(NMSAttrTypes.NPP.getTypeId(), LimitParamTypes.NumOfActiveElems);
        		if (obj!=null) {
        			// The limit may come back as a Long or an Integer. Any other type throws
        			// ClassCastException here, and because this is outside the try, that exception
        			// is not wrapped in NppException.
        			nppAccountsCount = (obj instanceof Long)? (Long)obj : ((Integer)obj).longValue();
        		}
        } 
		// intValue keeps only the low 32 bits, so a Long limit above Integer.MAX_VALUE can come
		// out zero or negative and lead to false below.
		int nppAccounts = nppAccountsCount.intValue();
		// no need to check accounts if there are none or npp is not active
		if (nppAccounts <= 0) {
			return false;
		} 		

        boolean result = false;
        try {
            NppController facade = getController();
            result = facade.getIsNppObject(dto);
            return result;
        } catch (Exception e) {
            throw new NppException(e);
        }
    }  
    public void deleteNppHost(Integer hostId) throws NppException {
        try {
            NppController facade = getController();
            facade.deleteNppHost(hostId);
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    /**
     * Delete calls return nothing, so a failure shows up only as an NppException wrapping the
     * cause.
     */
    public void deleteNppTube(Integer tubeId) throws NppException {
        try {
            NppController facade = getController();
            facade.deleteNppTube(tubeId);
        } catch (Exception e) {
            throw new NppException(e);
        }
    }    
    
    public void deleteDeviceTubes(Integer deviceId) throws NppException {
        try {
            NppController facade = getController();
            facade.deleteDeviceTubes(deviceId);
        } catch (Exception e) {
            throw new NppException(e);
        }        
    }

    public String getWebUrl(int urlType) throws NppException {
        try {
            NppController facade = getController();
            return facade.getWebUrl(urlType);            
        } catch (Exception e) {
            throw new NppException(e);
        }   
    }
    
    public void setWebUrl(int urlType, String url) throws NppException {
        try {
            NppController facade = getController();
            facade.setWebUrl(urlType, url);
        } catch (Exception e) {
            throw new NppException(e);
        }           
    }    

    /**
     * Passes the tube list and both device IDs to the controller in one call; the helper does no
     * checking of its own.
     */
    public void exportNppPolicy(Integer sourceDeviceId, List<TubeDTO> tubeList, Integer targetDeviceId) 
        throws NppException {
        try {
            NppController facade = getController();
            facade.exportNppPolicy(sourceDeviceId, tubeList, targetDeviceId);
        } catch (Exception e) {
            throw new NppException(e);
        }
    }

    /**
     * Here the extracted text becomes the exception message itself rather than a separate
     * description.
     */
    public Collection<HostEntity> handleAccountHosts(Integer accountId, Collection<HostEntity> hosts)
        throws NppException {
        try {
            NppController controller = getController();
            return controller.handleAccountHosts(accountId, hosts);
        } catch (Exception e) {
            throw new NppException(NMSUtils.extractErrorMessageFromException(e), e);
        }
    }

    /**
     * The account name is put into the message, so a failed lookup names the account that was
     * asked for.
     */
    public NppAccountDTO findAccountByName(String name) {
        NppAccountDTO account = null;
        try {
            NppController controller = getController();
            account = controller.findAccountByName(name);
            return account;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            NppException ce = new NppException("Find NPP Account for account name:[" + name + "] failed", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * Returns fixed text without contacting the controller.
     */
    public String getTestString() {
        return "NppHelper test string is: Hello";
    }

}
