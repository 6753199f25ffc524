/*
 * Client-side facade over the remote charging application controller: each public method looks up
 * the controller bean, makes one call on it and returns what it gives back. No state is kept
 * between calls, since every method does a fresh lookup through getController, so the methods can
 * be called in any order. A failure in either the lookup or the remote call lands in the same
 * catch block and leaves the class as a CatalogException that keeps the original exception as its
 * cause. Only addCACatalogs and getAllServicesByCatalogName do work of their own beyond
 * delegating.
 */
package com.brivilio.nms.catalog.charging.ca.client;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationController;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChargingApplicationHelper
{

    public ChargingApplicationHelper()
    {

    }
    
    /**
     * The controller's collection is returned as it is, neither copied nor filtered; null comes
     * back only if the controller itself returns null.
     */
    public Collection<ChargingApplicationEntity> getCACatalogEntries() throws CatalogException
    {
        ChargingApplicationController controller;
        Collection<ChargingApplicationEntity> result = null;
        try
        {
            controller = getController();
            result = controller.getAllCatalogs();
        }
        catch (Exception e)
        {
            // The text taken from NMSUtils is used both as the exception message and as the error
            // description, so callers reading either see the same string.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * This method has no throws clause yet throws CatalogException, which the compiler accepts
     * only because that exception is unchecked. A null collection, or an entity whose service set
     * is null, fails inside the try and is reported as CatalogException.
     */
    public Collection<ChargingApplicationEntity> addCACatalogs(Collection<ChargingApplicationEntity> _col)
    {
        ChargingApplicationController controller;
        Collection<ChargingApplicationEntity> col = null;
        try
        {
            controller = getController();
            Iterator<ChargingApplicationEntity> iter =_col.iterator();
            while (iter.hasNext())
            {
                ChargingApplicationEntity ca = iter.next();
                // Ids are set to 0 in place on each passed entity and on each of its service
                // links, so the caller's own objects are changed. The reset must happen before the
                // controller call, because the controller receives this same collection.
                ca.setId(0);
                Iterator<ChargingApplication2ServiceEntity> ca2seIter = ca.getApplicationServicesList().iterator();
                while (ca2seIter.hasNext())
                {
                    ca2seIter.next().setId(0);
                }
            }
            // The collection returned to the caller is the one the controller gives back, not the
            // modified input.
            col = controller.addChargingApplicationEntities(_col);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;
    }

    public ChargingApplicationEntity getByName(String name)
    {
        ChargingApplicationController controller;
        ChargingApplicationEntity entity = null;
        try
        {
            controller = getController();
            entity = controller.getByName(name);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return entity;
    }

    /**
     * Looks up by the database ID column; getByLocalId below uses the separate local id field
     * instead.
     */
    public ChargingApplicationEntity getById(int _id)
    {
        ChargingApplicationController controller;
        ChargingApplicationEntity entity = null;
        try
        {
            controller = getController();
            entity = controller.getById(_id);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return entity;
    }

    /**
     * Unlike the other methods, the cause is wrapped directly, with no message extracted and no
     * error description set.
     */
    public String getNameById(int id) throws CatalogException
    {
        ChargingApplicationController controller;
        String cpaName = null;
        try
        {
            controller = getController();
            cpaName = controller.getNameById(id);
        }
        catch (Exception e)
        {
            throw new CatalogException(e);
        }
        return cpaName;
    }

    public ChargingApplicationEntity getByLocalId(int _id)
    {
        ChargingApplicationController controller;
        ChargingApplicationEntity entity = null;
        try
        {
            controller = getController();
            entity = controller.getByLocalId(_id);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return entity;
    }
    

    public Collection<ChargingApplicationEntity> getByIds(Collection<Integer> _ids)
    {
        ChargingApplicationController controller;
        Collection<ChargingApplicationEntity> col = null;

        try
        {
            controller = getController();
            col = controller.getByIds(_ids);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;
    }
    
    /**
     * Copies the service links of the named application into a new ArrayList whose order follows
     * the set's iteration order. If the controller yields null for the name, the dereference below
     * throws and is reported as CatalogException like any other failure.
     */
    public List<ChargingApplication2ServiceEntity> getAllServicesByCatalogName(String _name)
    {
        ChargingApplicationController controller;
        List<ChargingApplication2ServiceEntity> list = null;
        
        try
        {
            controller = getController();
            ChargingApplicationEntity entity = controller.getByName(_name);
            Set<ChargingApplication2ServiceEntity> set = entity.getApplicationServicesList();
            list = new ArrayList<ChargingApplication2ServiceEntity>(set);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

        return list;
    }

    public Collection<ChargingApplicationEntity> updateCatalog(Collection<ChargingApplicationEntity> _col)
    {
        ChargingApplicationController controller;
        Collection<ChargingApplicationEntity> col = null;
        try
        {
            controller = getController();
            col = controller.updateChargingApplication(_col);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;
    }
    
    /**
     * Nothing is returned, so success shows only as the absence of an exception.
     */
    public void removeCatalog(Collection<ChargingApplicationEntity> col)
    {
        try
        {
            ChargingApplicationController controller = getController();
            controller.delete(col);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
    
    /**
     * The Integer id is unboxed when passed to the controller's int parameter, so a null id throws
     * NullPointerException inside the try and surfaces as CatalogException rather than false.
     */
    public boolean isServiceOrGroupInUseByChangingApp(Integer id)
    {
        boolean isInUse = false;
        try
        {
            ChargingApplicationController controller = getController();
            isInUse = controller.checkServiceAndGroupsInUse(id);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return isInUse;
    }
     
    /**
     * Resolves the remote controller through the ServiceLocator singleton on every call; a
     * ServiceLocatorException propagates to the calling method's catch block.
     */
    private ChargingApplicationController getController()
        throws ServiceLocatorException
    {
        return ServiceLocator.getInstance()
                                                    .getRemoteEJB3(ChargingApplicationController.class);
    }
}
