/*
 * Client-side delegate that serves the alert catalog facade by forwarding each call to the remote
 * AlertCatalogController EJB and handing back its result unchanged. Every method follows the same
 * path. It looks up the controller through ServiceLocator, calls the controller method of the same
 * name with the caller's arguments, and returns what comes back. Any failure, whether in the
 * lookup or in the remote call, leaves the method as CatalogException. The methods differ only in
 * how they build that exception: the catalog add, update, delete and list methods log and pass
 * just an extracted message; the name and match lookups keep the original exception as cause
 * without logging; the description and device TCA methods wrap the exception itself.
 */
package com.brivilio.nms.catalog.alert.client;

import com.brivilio.nms.catalog.alert.ejb.AlertCatalogController;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.AlertCatalogFacade;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;

import java.util.Collection;
import java.util.Map;

/**
 * Has no fields, so instances carry no state between calls and need no setup or call order; each
 * method resolves the controller afresh.
 */
public class AlertCatalogHelper implements AlertCatalogFacade{


    /**
     * Returns every alert catalog entry as the controller provides it; result is only returned on
     * success, since every catch branch throws.
     */
    @Override
    public Collection<AlertEntity> getAlertCatalogEntries() throws  CatalogException{
        Collection<AlertEntity> result=null;

        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertCatalogEntries();
        }
        catch(Exception e){
            // The same extracted message goes to the log and into the new exception, so the two
            // always agree.
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            // Only the message reaches the caller; the original exception and its stack trace
            // survive only in the log entry written just above.
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Sends the whole collection in one remote call and returns the controller's collection rather
     * than the argument, so callers should use the returned entries.
     */
    @Override
    public Collection<AlertEntity> addAlertCatalogEntries(Collection<AlertEntity> dtos) throws CatalogException {

        Collection<AlertEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.addAlertCatalogEntries(dtos);
        }

        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Same delegation and error handling as the add method, but through the controller's update.
     */
    @Override
    public Collection<AlertEntity> updateAlertCatalogEntries(Collection<AlertEntity> dtos) throws CatalogException {

        Collection<AlertEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.updateAlertCatalogEntries(dtos);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Returns nothing; success shows only as the absence of a CatalogException.
     */
    @Override
    public void deleteAlertCatalogEntries(Collection<AlertEntity> dtos) throws CatalogException {
        try {
            AlertCatalogController controller = getController();
            controller.deleteAlertCatalogEntries(dtos);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
    }

    /**
     * Fetches alert entries for the given numeric ids in one remote call; the ids are passed
     * through with no null or empty check here.
     */
    public Collection<AlertEntity> getAlertEntriesByIds(Collection<Integer> ids) throws CatalogException {

        Collection<AlertEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertEntriesByIds(ids);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }


    /**
     * Takes counter ids, not alert ids, and returns the alert entries the controller links to
     * those counters.
     */
    public Collection<AlertEntity> getAlertEntriesByAlertCounters(Collection<Integer> counterIds) throws CatalogException {
        Collection<AlertEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertEntriesByAlertCounters(counterIds);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Counter counterpart of getAlertCatalogEntries, returning AlertCounterEntity rows instead of
     * alerts.
     */
    public Collection<AlertCounterEntity> getAlertCounterCatalogEntries() throws CatalogException{
        Collection<AlertCounterEntity> result=null;

        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertCounterCatalogEntries();
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Deletes the given counters through the controller; like the alert delete, it reports failure
     * only by throwing.
     */
    public void deleteAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) throws CatalogException{

         try {
            AlertCatalogController controller = getController();
            controller.deleteAlertCounterCatalogEntries(dtos);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
    }

    /**
     * Adds counters and returns the controller's collection; error handling matches the alert
     * methods above.
     */
    public Collection<AlertCounterEntity> addAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) throws CatalogException{

        Collection<AlertCounterEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.addAlertCounterCatalogEntries(dtos);
        }

        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Updates counters and returns the controller's collection, with the same logged, message-only
     * error handling.
     */
    public Collection<AlertCounterEntity> updateAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos) throws CatalogException{

        Collection<AlertCounterEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.updateAlertCounterCatalogEntries(dtos);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Counter lookup by numeric ids; nothing is filtered or checked locally.
     */
    public Collection<AlertCounterEntity> getAlertCounterEntriesByIds(Collection<Integer> ids) throws CatalogException{

        Collection<AlertCounterEntity> result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertCounterEntriesByIds(ids);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    /**
     * Looks counters up by OID strings rather than numeric ids; the collection is forwarded as
     * given.
     */
    public Collection<AlertCounterEntity>
    getAlertCounterEntriesByOIds(Collection<String> oid) throws CatalogException{


        Collection<AlertCounterEntity>
        result=null;
        try {
            AlertCatalogController controller = getController();
            result=controller.getAlertCounterEntriesByOIds(oid);
        }
        catch(Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(getClass(),errorMsg,e);
            throw new CatalogException(errorMsg);
        }
        return result;
    }

    public  void handleEvent(EntityEventDTO dto) throws CatalogException{

    }

    /**
     * Performs a fresh ServiceLocator lookup of the remote controller interface on each call. A
     * ServiceLocatorException from here is caught by each caller's catch (Exception) block and so
     * reaches callers as CatalogException.
     */
    private AlertCatalogController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(AlertCatalogController.class);
    }


    /**
     * Declares no throws clause yet throws CatalogException, which compiles only because
     * CatalogException is unchecked. Callers are therefore not forced to catch it, and failures
     * here are not logged.
     */
    @Override
    public Integer getAlertEntryIdByName(String name)
    {
            Integer id = null;
        try {
             AlertCatalogController controller=getController();
             id=controller.getIDByName(name);
        }
        catch(Exception e){
              String errorMsg=NMSUtils.extractErrorMessageFromException(e);
              // Keeps the original exception as cause, so the full stack trace travels to the
              // caller instead of into the log.
              CatalogException ce=new CatalogException(errorMsg,e);
              throw ce;
        }

        return id;
    }

     /**
      * Fetches the whole alert entity by name. Failures are handled as in the id lookup above: the
      * cause is kept and nothing is logged.
      */
     @Override
     public AlertEntity getByName(String name)
     {
         AlertEntity alertEntity = null;
         try {
             AlertCatalogController controller=getController();
             alertEntity=controller.getByName(name);
         }
         catch(Exception e){
             String errorMsg=NMSUtils.extractErrorMessageFromException(e);
             CatalogException ce=new CatalogException(errorMsg,e);
             throw ce;
         }
         return alertEntity;
     }

    /**
     * Forwards the three codes to the controller and returns the single counter it picks. Errors
     * keep their cause and are not logged; with no throws clause, this relies on CatalogException
     * being unchecked.
     */
    public AlertCounterEntity findMatch(Integer type, Integer direction, Integer unitType)  {

          AlertCounterEntity counter = null;

        try {
            AlertCatalogController controller=getController();
            counter=controller.findMatch(type,direction,unitType);

        }
        catch(Exception e){
              String errorMsg=NMSUtils.extractErrorMessageFromException(e);
              CatalogException ce=new CatalogException(errorMsg,e);
              throw ce;
        }

        return counter;
    }

    /**
     * Two-code variant of findMatch; it declares CatalogException, matching the controller
     * interface, which declares it for this method alone.
     */
    @Override
    public AlertCounterEntity findMatchByTypeAndDirection(Integer type, Integer direction) throws CatalogException {

              AlertCounterEntity counter = null;
        try {
            AlertCatalogController controller=getController();
            counter=controller.findMatchByTypeAndDirection(type,direction);
          }
        catch (Exception e){
            String errorMsg=NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce=new CatalogException(errorMsg,e);
            throw ce;
        }

        return counter;
    }

    /**
     * Wraps the caught exception directly without extracting a message first, so the resulting
     * text depends on how CatalogException builds one from a cause.
     */
    public String getAlertCounterDescriptionById(Integer id)
           throws CatalogException
   {
       String description = null;
       try
       {
            AlertCatalogController  controller=getController();
            description = controller.getAlertCounterDescriptionById(id);
       }
       catch (Exception e)
       {
           throw new CatalogException(e);
       }
       return description;
   }

    /**
     * Sends one device-to-alert-to-action DTO to the controller for update; nothing is returned,
     * so failure shows only as the wrapped exception.
     */
    public void updateDeviceTCA(Device2Alert2ActionDTO dto) throws CatalogException{

         try {
            AlertCatalogController  controller=getController();
            controller.updateDeviceTCA(dto);

        } catch (Exception e) {
            throw new CatalogException(e);
        }
    }

     /**
      * Returns the TCA links of the given device as entities.
      */
     public Collection<Device2Alert2ActionEntity>
     getDeviceTCAs(Integer deviceId) throws CatalogException{

         Collection<Device2Alert2ActionEntity>
                 coll = null;
         try {
            AlertCatalogController  controller=getController();
            coll=controller.getDeviceTCAs(deviceId);
        } catch (Exception e) {
            throw new CatalogException(e);
        }
         return coll;
     }
     
     /**
      * Same lookup as getDeviceTCAs but returns DTOs instead of entities.
      */
     public Collection<Device2Alert2ActionDTO>
     getDeviceTCADTOs(Integer deviceId) throws CatalogException{

         Collection<Device2Alert2ActionDTO>
                 coll = null;
         try {
            AlertCatalogController  controller=getController();
            coll=controller.getDeviceTCADTOs(deviceId);
        } catch (Exception e) {
            throw new CatalogException(e);
        }
         return coll;
     }    
     
     /**
      * Returns straight from inside the try; any exception, including a failed lookup, is wrapped
      * as CatalogException without logging.
      */
     public AlertEntity getAlertById(Integer id){
        try {
             return  getController().getAlertById(id);
        } catch (Exception e) {
            throw new CatalogException(e);
        }
    }
    
    /**
     * Resolves an alert configuration id to its name through the controller and wraps any failure.
     */
    @Override
    public String getAlertName(Integer alertConfigId)
    {
        try {
            AlertCatalogController controller = getController();
            return controller.getAlertName(alertConfigId);
        } catch (Exception e) {
            throw new CatalogException(e);
        }
    }   
    
     /**
      * Returns the controller's id-to-name map for the given ids in one remote call.
      */
     @Override
    public Map<Integer,String> getAlertNamesByIds(Collection<Integer> ids) throws CatalogException
    {
         try
         {
            AlertCatalogController controller = getController();
            return controller.getAlertNamesByIds(ids);
        }
        catch (Exception e)
        {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            // Unlike the list and update methods, this keeps the cause and writes no log entry.
            throw new CatalogException(errorMsg, e);
        }
    }
}
