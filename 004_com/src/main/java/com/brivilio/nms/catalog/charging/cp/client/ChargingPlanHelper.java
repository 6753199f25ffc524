/*
 * Client-side facade that forwards charging plan create, read, update and delete calls to the
 * remote ChargingPlanController and turns every failure into a CatalogException. Each public
 * method gets a fresh controller reference through getController, makes one controller call and
 * returns the result unchanged. Any exception, including a failed lookup, is caught and rethrown
 * as a CatalogException. Most methods use the message extracted by NMSUtils as both the exception
 * message and its error description. Since most methods throw CatalogException without declaring
 * it, it must be an unchecked exception.
 */
package com.brivilio.nms.catalog.charging.cp.client;

import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanController;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

public class ChargingPlanHelper {

    /**
     * @desc get all charging plan, including the applications assigned to the ChargingPlan
     * @return Collection<ChargingPlanEntity>
     */
    public Collection<ChargingPlanEntity> getAllCatalogEntries()
    {
        // Stays null only if the controller itself returns null; on any exception the method
        // throws instead of returning.
        Collection<ChargingPlanEntity> col = null;
        try {
            // The lookup sits inside the try, so a ServiceLocatorException from getController is
            // converted into a CatalogException like any other failure.
            ChargingPlanController controller = getController();
            col = controller.getAllChargingPlan();


        }
        catch(Exception e) {
            // The catch also catches a CatalogException thrown by the controller and wraps it
            // again, so callers find the controller's exception as the cause.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;
    }

    /**
     * @desc add new charging plan
     * @param collection of charging plan entities
     * @return collection of charging plan entities
     */
    public Collection<ChargingPlanEntity> addCatalogEntries(Collection<ChargingPlanEntity> _col)
    {
        try {
            ChargingPlanController controller = getController();
            // The controller's collection is returned, not the _col passed in.
            Collection<ChargingPlanEntity> col = controller.addChargingPlan(_col);


            return col;
        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
	 * @desc update charging plans
	 * @param Collection of ChargingPlanEntity
	 * @return Collection of ChargingPlanEntity 
	 */
    public Collection<ChargingPlanEntity> updateCatalogEntries(Collection<ChargingPlanEntity> _col)
    {
        Collection<ChargingPlanEntity> col = null;
        try {
            ChargingPlanController controller = getController();
            col = controller.updateChargingPlan(_col);

        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;

    }

    /**
	 * @desc delete the given charging plans
	 * @param Collection of ChargingPlanEntity
	 * @return nothing
	 */
    public void deleteCatalogEntries(Collection<ChargingPlanEntity> col)
    {
        try {
            ChargingPlanController controller = getController();
            // There is no return value; success shows only as the absence of an exception.
            controller.deleteChargingPlan(col);


        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
	 * @desc return charging plan by name
	 * @param name - Charging Plan name 
	 * @return Charging Plan entity
	 */
    public ChargingPlanEntity getByName(String _name){
        ChargingPlanEntity entity = null;
        try {
            ChargingPlanController controller = getController();
            // No check is added here, so a null name, or a name with no match, is handled entirely
            // by the controller.
            entity = controller.getByName(_name);


        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return entity;
    }

    /**
     * Looks up one plan by primary key, with the same single-call, wrap-on-failure pattern as
     * getByName.
     */
    public ChargingPlanEntity getById(int _id){
        ChargingPlanEntity entity = null;
        try {
            ChargingPlanController controller = getController();
            entity = controller.getById(_id);


        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return entity;
    }

    /**
     * idsList is forwarded unchanged, so the controller decides what an empty or null list
     * returns.
     */
    public Collection<ChargingPlanEntity> getByIds(Collection<Integer> idsList){
        Collection<ChargingPlanEntity> collection = null;
        try {
            ChargingPlanController controller = getController();
            collection = controller.getByIds(idsList);


        }
        catch(Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return collection;

    }

    /**
     * @desc get all applications assigned to the ChargingPlanId 
     * @param int id - charging plan ID
     * @return Collection<ChargingPlan2ChargingApplicationEntity>
     */
    public Collection<ChargingPlan2ChargingApplicationEntity> getAllApplicationsAssignedToChargingPlanById(int id)
    {
        Collection<ChargingPlan2ChargingApplicationEntity> col = null;
        try {
            ChargingPlanController controller = getController();
            // Asks the controller for the link rows of one plan instead of reading them from a
            // loaded ChargingPlanEntity; the primitive int means null can never be passed.
            col = controller.getAllAplicationsForChargingPlan(id);


        }
        catch(Exception e) {

            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg,e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return col;
    }
    
    /**
     * Unlike the other methods, this one declares CatalogException and wraps failures with the
     * single-argument constructor, so it sets no extracted message and no error description.
     */
    public String getNameByID( Integer id ) throws CatalogException
    {
    	String name = null;
    	
    	try
    	{
    		ChargingPlanController controller = getController();
			name = controller.getNameByID( id );
    	}
    	catch( Exception e )
		{
			throw new CatalogException( e );
		}
    	
    	return name;
    }

    /**
     * Fetches the remote EJB3 view from the ServiceLocator singleton on every call; this class
     * caches no reference.
     */
    private ChargingPlanController getController() throws ServiceLocatorException
    {
        return ServiceLocator.getInstance().getRemoteEJB3(ChargingPlanController.class);
    }
}
