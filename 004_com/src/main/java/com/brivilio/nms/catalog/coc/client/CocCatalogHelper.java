/*
 * Provides a client-side front for the remote CocCatalogController EJB and turns its failures into
 * CatalogException. Each delegating method gets a controller through getController, passes its
 * arguments on unchanged and returns whatever the controller returns, including null. In most
 * methods any exception from the lookup or the remote call is caught, its text is extracted with
 * NMSUtils, and it is rethrown as a CatalogException with the original as cause. The class holds
 * no state, so calls may come in any order and instances are interchangeable.
 */
package com.brivilio.nms.catalog.coc.client;

import com.brivilio.nms.catalog.coc.ejb.CocCatalogController;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and no cached controller. Every method asks getController again, so each call
 * stands alone and a lookup failure can occur on any call.
 */
public class CocCatalogHelper
{

    public CocCatalogHelper()
    {
    }

    /**
     * Returns the controller's full list of Coc entries. The null initializer reaches the caller
     * only if the controller itself returns null, because the catch block always throws and never
     * falls through to the return.
     */
    public Collection<CocEntity> getCocCatalogEntries() throws CatalogException
    {
        Collection<CocEntity> result = null;
        try
        {
            // The lookup sits inside the try. A ServiceLocatorException from getController is
            // therefore converted exactly like a failure of the remote call, and the caller never
            // sees the raw lookup exception.
            CocCatalogController controller = getController();
            result = controller.getCocCatalogEntries();
        }
        catch (Exception e)
        {
            // The extracted text becomes both the exception message and the error description, so
            // code that reads either field gets the same string.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            // CatalogException must be unchecked, because several methods below throw it without
            // declaring it and a checked exception would not compile there. If the controller
            // itself throws a CatalogException, it is caught here too and wrapped in a new one, so
            // the original ends up one level down as the cause.
            throw ce;
        }
        return result;
    }
    
    /**
     * Forwards deviceID as given. A null id is not checked here, and how it is handled is decided
     * by the controller.
     */
    public Collection<CocEntity> getActiveVasListByDeviceID(Integer deviceID) throws CatalogException
    {
        Collection<CocEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getActiveVasListByDeviceID(deviceID);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Same delegation and wrapping as the Coc entry query, but it returns group entities.
     */
    public Collection<CocGroupEntity> getCocGroupCatalogEntries() throws CatalogException
    {
        Collection<CocGroupEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocGroupCatalogEntries();
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Has no result. Success shows only as a normal return, and any failure, including a failed
     * lookup, arrives as CatalogException.
     */
    public void deleteCocCatalogEntries(Collection<CocEntity> cocs) throws CatalogException
    {
        try
        {
            CocCatalogController controller = getController();
            controller.deleteCocCatalogEntries(cocs);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Group counterpart of the Coc delete. The collection is handed over whole, so this class does
     * no per-item work or partial error handling.
     */
    public void deleteCocGroupCatalogEntries(Collection<CocGroupEntity> dtos) throws CatalogException
    {
        try
        {
            CocCatalogController controller = getController();
            controller.deleteCocGroupCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Returns the controller's result for the added entries, which need not be the same collection
     * object as dtos. Callers who need what the controller produced should use the return value.
     */
    public Collection<CocEntity> addCocCatalogEntries(Collection<CocEntity> dtos) throws CatalogException
    {
        Collection<CocEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.addCocCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Adds group entities through the controller and returns its result, with the same error
     * wrapping as the other add methods.
     */
    public Collection<CocGroupEntity> addCocGroupCatalogEntries(Collection<CocGroupEntity> dtos) throws CatalogException
    {
        Collection<CocGroupEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.addCocGroupCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Update counterpart for Coc entities. The returned collection comes from the controller, not
     * from the argument.
     */
    public Collection<CocEntity> updateCocCatalogEntries(Collection<CocEntity> dtos) throws CatalogException
    {
        Collection<CocEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.updateCocCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Update counterpart for group entities. Like the other delegations, it adds no checks of its
     * own on dtos.
     */
    public Collection<CocGroupEntity> updateCocGroupCatalogEntries(Collection<CocGroupEntity> dtos)
        throws CatalogException
    {
        Collection<CocGroupEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.updateCocGroupCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Ids go to the controller untouched. An empty or null collection is not filtered here, so the
     * result for those cases is whatever the controller returns.
     */
    public Collection<CocEntity> getCocEntriesByIds(Collection<Integer> ids) throws CatalogException
    {
        Collection<CocEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocEntriesByIds(ids);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Fetches group entities by id through the controller, using the same pattern as the Coc id
     * query.
     */
    public Collection<CocGroupEntity> getCocGroupEntriesByIds(Collection<Integer> ids)
        throws CatalogException
    {
        Collection<CocGroupEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocGroupEntriesByIds(ids);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Asks the controller to delete the private Coc entries for deviceId and returns nothing.
     * Failures are wrapped the same way as in the other deletes.
     */
    public void deletePrivateCocs(Integer deviceId) throws CatalogException
    {
        try
        {
            CocCatalogController controller = getController();
            controller.deletePrivateCocs(deviceId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public void handleEvent(EntityEventDTO dto) throws CatalogException
    {
    }

    /**
     * Declares no throws clause yet throws CatalogException. That compiles only because the
     * exception is unchecked, so callers get no compile-time prompt to handle it.
     */
    public Integer getCocGroupIdByLocalId(Integer id)
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            // The result is passed through as an Integer, so a null from the controller reaches
            // the caller as null rather than as a default number.
            resId = controller.getCocGroupIdByLocalId(id);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Maps a local id to a Coc id through the controller, with the same undeclared
     * CatalogException on failure.
     */
    public Integer getCocIdByLocalId(Integer id)
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            resId = controller.getCocIdByLocalId(id);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Resolves a Coc id from its name. A name the controller cannot match comes back as whatever
     * value the controller returns; nothing is substituted here.
     */
    public Integer getCocIdByName(String name)
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            resId = controller.getCocIdByName(name);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Unlike most methods here, this one catches only ServiceLocatorException, so only a failed
     * lookup becomes a CatalogException. A runtime exception thrown by the remote call reaches the
     * caller unwrapped.
     */
    public String getCocNameById(Integer id) 
    {
        try
        {
            CocCatalogController controller = getController();
            // Returns from inside the try, so no local result is needed. The only catch always
            // throws, so control cannot reach the end of the method.
            return controller.getCocNameById(id);
        }
        catch(ServiceLocatorException e)
        {
            // Uses the cause-only constructor. This class sets no extracted message and no error
            // description here, unlike the Exception-catching methods.
            throw new CatalogException(e);
        }
    }

    /**
     * Same narrow catch as getCocNameById. Lookup failures are wrapped, while runtime errors from
     * the remote name query pass through unchanged.
     */
    public String getCocNameByLocalId(Integer localId) 
    {
        try 
        {
            CocCatalogController controller = getController();
            return controller.getCocNameByLocalId(localId);
        }
        catch(ServiceLocatorException e)
        {
            throw new CatalogException(e);
        }
    }

    /**
     * Delegates to the controller's getGroupIDByName, whose name differs from this method's. The
     * lookup is by group name and the id is returned as an Integer.
     */
    public Integer getCocGroupIdByName(String name)
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            resId = controller.getGroupIDByName(name);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Catches only ServiceLocatorException, like the other name getters, so remote runtime
     * failures are not converted.
     */
    public String getCocGroupNameById(Integer id)
    {
        try
        {
            CocCatalogController controller = getController();
            return controller.getCocGroupNameById(id);
        }
        catch(ServiceLocatorException e)
        {
            throw new CatalogException(e);
        }
    }

    /**
     * Fetches server entities by their ids. The ids collection is forwarded without checks for
     * duplicates or nulls.
     */
    public Collection<CocServerEntity> getCocServersByIds(Collection<Integer> ids) throws CatalogException
    {
        Collection<CocServerEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocServersByIds(ids);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Same as the id-based server query, but keyed by local ids. The two id kinds must not be
     * mixed, because each goes to a different controller method.
     */
    public Collection<CocServerEntity> getCocServersByLocalIds(Collection<Integer> ids) throws CatalogException
    {
        Collection<CocServerEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocServersByLocalIds(ids);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Fetches server entities by name, and forwards the names collection as given.
     */
    public Collection<CocServerEntity> getCocServersByNames(Collection<String> names) throws CatalogException
    {
        Collection<CocServerEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocServersByNames(names);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Adds VS entries through the controller and returns its result collection. It wraps failures
     * like the Coc add methods.
     */
    public Collection<VirtualServiceEntity> addVsCatalogEntries(Collection<VirtualServiceEntity> dtos)
        throws CatalogException
    {
        Collection<VirtualServiceEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.addVsCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Returns all VS entries known to the controller, or null only if the controller returns null.
     */
    public Collection<VirtualServiceEntity> getVsCatalogEntries() throws CatalogException
    {
        Collection<VirtualServiceEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getVsCatalogEntries();
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Fetches VS entries by id through the controller, forwarding the ids unchanged.
     */
    public Collection<VirtualServiceEntity> getVsEntriesByIds(Collection<Integer> ids) throws CatalogException
    {
        Collection<VirtualServiceEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getVsEntriesByIds(ids);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Declares CatalogException even though it is unchecked. The declaration is informational only
     * and changes nothing at run time.
     */
    public Integer getVsIdByLocalId(Integer id)    throws CatalogException
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            resId = controller.getVsIdByLocalId(id);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Deletes the given VS entries through the controller. There is no result, so a normal return
     * is the only sign of success.
     */
    public void deleteVsCatalogEntries(Collection<VirtualServiceEntity> vss) throws CatalogException
    {
        try
        {
            CocCatalogController controller = getController();
            controller.deleteVsCatalogEntries(vss);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Updates VS entries and returns the controller's collection rather than the argument.
     */
    public Collection<VirtualServiceEntity> updateVsCatalogEntries(Collection<VirtualServiceEntity> dtos)
        throws CatalogException
    {
        Collection<VirtualServiceEntity> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.updateVsCatalogEntries(dtos);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Resolves a VS id by name through the controller's getVsIDByName, and the id is returned as
     * an Integer.
     */
    public Integer getVsIdByName(String name)
    {
        Integer resId = null;
        try
        {
            CocCatalogController controller = getController();
            resId = controller.getVsIDByName(name);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return resId;
    }

    /**
     * Returns a primitive boolean from inside the try, so there is no fallback value. The method
     * either yields the controller's answer or throws CatalogException. pk, sfcPort and sfcId are
     * forwarded in that exact order, so changing the parameter order here would silently swap
     * values.
     */
    public boolean isPossibleToUpdateInterface(Integer pk, int sfcPort, int sfcId)
    {
        try
        {
            CocCatalogController controller = getController();
            return controller.isPossibleToUpdateInterface(pk, sfcPort, sfcId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Returns the controller's collection of used port ids for the device as strings, with no
     * parsing or filtering here.
     */
    public Collection<String> getCocServerUsedPortIdsPerDevice(Integer deviceId) throws CatalogException
    {
        Collection<String> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getCocServerUsedPortIdsPerDevice(deviceId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }
    
    /**
     * Asks the controller to adjust Coc data for the given device and serviceType and returns
     * nothing. All work and validation happen in the controller.
     */
    public void fixCocByTypeDeviceDowngrade(Integer deviceId, Integer serviceType) throws CatalogException
    {
        try
        {
            CocCatalogController controller = getController();
            controller.fixCocByTypeDeviceDowngrade(deviceId, serviceType);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
    
    /**
     * Passes the whole VS entity to the controller and returns the Integer it reports. A null from
     * the controller reaches the caller as null.
     */
    public Integer getVsServiceType(VirtualServiceEntity vs) throws CatalogException
    {
        Integer type = null;
        try
        {
            CocCatalogController controller = getController();
            type = controller.getVsServiceType(vs);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return type;
    }

    /**
     * Filters active Vas entries by both deviceId and serviceType, with both arguments forwarded
     * unchanged.
     */
    public Collection<CocEntity> getActiveVasListByDeviceIdAndServiceType(Integer deviceId, Integer serviceType) 
            throws CatalogException {
        Collection<CocEntity> result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.getActiveVasListByDeviceIdAndServiceType(deviceId, serviceType);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }
    
    /**
     * Returns a map from Integer to Integer built by the controller. The three arguments are
     * forwarded in the order deviceId, policyId, serviceType, so policyId sits between the two
     * values the method name mentions.
     */
    public Map<Integer, Integer> getActiveVasAndCountListByDeviceIdAndServiceType
            (Integer deviceId, Integer policyId, Integer serviceType) throws CatalogException {
        Map<Integer, Integer> result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.getActiveVasAndCountListByDeviceIdAndServiceType(deviceId, policyId, serviceType);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }
    
    /**
     * Returns the device ids for which the controller reports vsId as active. This class does not
     * check for an empty result.
     */
    public Collection<Integer> getDeviceIdListByActiveVsId(Integer vsId) throws CatalogException
    {
        Collection<Integer> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getDeviceIdListByActiveVsId(vsId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }
    /**
     * Group counterpart of the VS-based device query, using the same delegation and wrapping.
     */
    public Collection<Integer> getDeviceIdListByActiveGroupId(Integer grId) throws CatalogException
    {
        Collection<Integer> result = null;
        try
        {
            CocCatalogController controller = getController();
            result = controller.getDeviceIdListByActiveGroupId(grId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }
    
    
    /**
     * Sends cocEntity to the controller and returns the entity the controller produces. Callers
     * should use the return value rather than assume the argument was changed.
     */
    public CocEntity mergeCocWithVs(CocEntity cocEntity)
    {
        CocEntity localEntity = null;
        try
        {
            CocCatalogController controller = getController();
            localEntity = controller.mergeCocWithVs(cocEntity);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return localEntity;       
    }
    
 

    // Looks up the remote catalog controller EJB.
    private CocCatalogController getController() throws ServiceLocatorException
    {
        // This class keeps no reference to the result, so each helper method asks ServiceLocator
        // anew; whether ServiceLocator reuses a proxy is up to ServiceLocator. A failure surfaces
        // as ServiceLocatorException, which the callers convert.
        CocCatalogController controller = 
                ServiceLocator.getInstance().getRemoteEJB3(CocCatalogController.class);
        return controller;            
    }

    /**
     * Maps a Coc id to its local id. This is the reverse direction of getCocIdByLocalId.
     */
    public Integer getLocalId(Integer cocId)
    {
        Integer localId = null;
        try
        {
            CocCatalogController controller = getController();
            localId = controller.getLocalId(cocId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return localId;
    }

    /**
     * Maps a group id to its local id, the reverse direction of getCocGroupIdByLocalId.
     */
    public Integer getGroupLocalId(Integer cocGroupId)
    {
        Integer localId = null;
        try
        {
            CocCatalogController controller = getController();
            localId = controller.getGroupLocalId(cocGroupId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return localId;
    }
    
    /**
     * Fetches the whole Coc entity for a local id, not just its id or name.
     */
    public CocEntity getCocByLocalId(Integer localId)
    {
        CocEntity coc = null;
        try
        {
            CocCatalogController controller = getController();
            coc = controller.getCocByLocalId(localId);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return coc;
    }

    
    
    /**
     * Departs from the common pattern in two ways: it logs through LogUtils before wrapping, and
     * it leaves the error description unset. Only the exception message carries the extracted
     * text.
     */
    public Map<Integer, List<String>> findHostsBelongingToCocServer(Collection<Integer> hostIds) throws CatalogException
    {
        Map<Integer, List<String>> result = null;
        try
        {
            CocCatalogController controller = getController();
            
            // The controller builds the map for all the given host ids in one remote call, not one
            // call per host.
            result=controller.findHostsBelongingToCocServer(hostIds);
        }
        catch(Exception e)
        {
            // The logged text is fixed and does not include e. Details of the failure travel only
            // inside the thrown CatalogException.
            LogUtils.error(getClass(), "Error was occur when trying to get captive portal names by host id in isHostBelongToCocServer.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }

    /**
     * Fetches the whole Coc entity by name, and sets the error description on failure like the
     * main pattern.
     */
    public CocEntity getCocByName(String name)
    {
        CocEntity coc = null;
        try
        {
            CocCatalogController controller = getController();
            coc = controller.getCocByName(name);
        }
        catch(Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

        return coc;
    }


    /**
     * For one host id, returns the collection of strings the controller reports. It logs and wraps
     * without setting the error description, like the map-based host query.
     */
    public Collection<String> isHostBelongToCocServer(Integer hostId) throws CatalogException
    {
           Collection<String> result = null;
        try
        {
            CocCatalogController controller = getController();
            
            result=controller.isHostBelongToCocServer(hostId);
        }
        catch(Exception e)
        {
            LogUtils.error(getClass(), "Error was occur when trying to get captive portal names by host id in isHostBelongToCocServer.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }
    
    /**
     * Same shape as the single-host query, but it calls the controller's group variant with
     * hostId.
     */
    public Collection<String> isHostGroupBelongToCocServer(Integer hostId) throws CatalogException
    {
          Collection<String> result = null;
        try
        {
            CocCatalogController controller = getController();
            
            result=controller.isHostGroupBelongToCocServer(hostId);
        }
        catch(Exception e)
        {
            LogUtils.error(getClass(), "Error was occur when trying to get captive portal names by host id in isHostGroupBelongToCocServer.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }
    
    
    /**
     * Single-device overload. It forwards to the controller's one-argument
     * createIntegratedServiceWSP and logs before wrapping any failure.
     */
    public Integer createIntegratedServiceWSP(Integer deviceId){
        Integer result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.createIntegratedServiceWSP(deviceId);
        } catch(Exception e) {
            LogUtils.error(getClass(), "Error was occur when trying to createIntegratedServiceWSP.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }
    
    /**
     * Two-device overload. The arguments keep their order, so deviceId and secondDeviceId must not
     * be swapped by callers.
     */
    public Integer createIntegratedServiceWSP(Integer deviceId, Integer secondDeviceId){
        Integer result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.createIntegratedServiceWSP(deviceId, secondDeviceId);
        } catch(Exception e) {
            LogUtils.error(getClass(), "Error was occur when trying to createIntegratedServiceWSP2.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }
    
    /**
     * Forwards deviceId, secondDeviceId and wspIntServiceId in that order and returns the
     * controller's Integer unchanged.
     */
    public Integer updateIntegratedServiceWSP(Integer deviceId, Integer secondDeviceId, Integer wspIntServiceId){
        Integer result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.updateIntegratedServiceWSP(deviceId, secondDeviceId, wspIntServiceId);
        } catch(Exception e) {
            LogUtils.error(getClass(), "Error was occur when trying to updateIntegratedServiceWSP2.");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return  result;
    }
    
    /**
     * Returns untyped Object[] rows from the controller. Callers must know each row's layout,
     * because this class does not interpret it.
     */
    public Collection<Object[]> getCocCatalogEntriesByServerType(Integer serviceType) {
        Collection<Object[]> result = null;
        try {
            CocCatalogController controller = getController();
            result = controller.getCocCatalogEntriesByServerType(serviceType);
        } catch(Exception e) {
            LogUtils.error(getClass(), "Error was occur when trying to getCocCatalogEntriesByServerType");
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        return result;
    }

    /**
     * Calls getController inline and does neither the logging nor the error description. The
     * extracted message and the cause are still kept in the CatalogException.
     */
    public boolean isDefaultWebsafeServiceEnabled() {
        try {
            return getController().isDefaultWebsafeServiceEnabled();
        } catch(Exception e){
            throw new CatalogException(NMSUtils.extractErrorMessageFromException(e),e);
        }
    }


}
