/*
 * Client-side delegate that serves the service catalog and protocol library by passing requests to
 * a remote ServiceCatalogController obtained through ServiceLocator. The class keeps no fields.
 * Each forwarding method looks the controller up afresh through getController, calls one
 * controller method with the caller's arguments, and returns the controller's result as it
 * arrives. Most methods run the lookup and the call inside one try block, so any failure,
 * including a failed lookup, reaches callers as a CatalogException built from the extracted
 * message and the original exception. Shorter overloads of the add, update and delete operations
 * fill in defaults before reaching the full form: no group, change notification on, and
 * OperationSource.GUI as the source.
 */
package com.brivilio.nms.catalog.service.client;

import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.dto.ServiceAction;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceCatalogController;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.ProtocolLibFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so an instance carries no state between calls. Each method depends only on the
 * controller reference that ServiceLocator returns at the moment of the call.
 */
public class ServiceCatalogHelper implements ServiceCatalogFacade, ProtocolLibFacade {

   /**
    * The controller is looked up on every call and not cached, so each facade method costs one
    * ServiceLocator lookup. Each call sees whatever reference the locator hands back at that time.
    */
   private ServiceCatalogController getController() {
      ServiceLocator serviceLocator;
      try {
         serviceLocator = ServiceLocator.getInstance();

         return serviceLocator.getRemoteEJB3(ServiceCatalogController.class);
      } catch (Exception e) {
         ConfigurationException ce = new ConfigurationException();
         String msg = "ERROR: getController " + e.getMessage();
         ce.setErrorDescription(msg);
         // The original exception goes only to the log call here; the thrown exception gets the
         // text through setErrorDescription. Methods that call getController inside their try
         // block then wrap this exception again as a CatalogException.
         LogUtils.error(this.getClass(), msg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceEntity> getServiceEntities() throws CatalogException {
      // getController is called outside any try block here, so a failed lookup reaches the caller
      // as the raw ConfigurationException, not a CatalogException. The same holds for
      // getProtocolLibrary, initializeProtocolLibrary and updateServiceControl.
      ServiceCatalogController controller = getController();

      // The controller's collection is returned directly, with no wrapping of a controller
      // exception. A CatalogException thrown remotely therefore passes through as it is.
      return controller.getServiceEntities();
   }

   @Override
   public Collection<ProtocolLibEntity> getProtocolLibrary() throws CatalogException {
      ServiceCatalogController controller = getController();

      // Like getServiceEntities, this has no catch, so the exception type seen by callers depends
      // on where the failure happened: ConfigurationException from the lookup, or whatever the
      // controller throws.
      return controller.getProtocolLibrary();
   }

   public void initializeProtocolLibrary() throws CatalogException {
      ServiceCatalogController controller = getController();
      // Returns nothing and catches nothing, so success is signalled only by the absence of an
      // exception from the lookup or from the controller.
      controller.initializeProtocolLibrary();
   }

   @Override
   public void deleteServiceCatalogEntities(Collection<ServiceEntity> col) {
      deleteServiceCatalogEntities(col, true);
   }

   /**
    * Middle step of the chain. It fixes the source to OperationSource.GUI, so any call through the
    * one- or two-argument forms is recorded as a GUI operation. Trace:
    * deleteServiceCatalogEntities(col) -> (col, true) -> (col, true, GUI).
    */
   public void deleteServiceCatalogEntities(Collection<ServiceEntity> col, boolean sendChange) throws CatalogException {
      deleteServiceCatalogEntities(col, sendChange, OperationSource.GUI);
   }

   public void deleteServiceCatalogEntities(Collection<ServiceEntity> col, boolean sendChange, OperationSource operationSource)
         throws CatalogException {

      // The lookup sits inside the try, so a ConfigurationException from getController is caught
      // here as well and reaches the caller as a CatalogException.
      try {
         ServiceCatalogController controller = getController();
         controller.deleteServiceEntities(col, sendChange, operationSource);
      } catch (Exception e) {
         // The new exception's text comes from extractErrorMessageFromException, and e is handed
         // to the constructor alongside it. Because the catch is on Exception, a CatalogException
         // raised by the controller is wrapped once more, not rethrown as it is.
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }

   }

   /**
    * Deletes by application id, not by an entity collection. Which services go is decided by the
    * controller's Integer overload of deleteServiceEntities. The source defaults to GUI, as with
    * the collection form.
    */
   public void deleteServiceCatalogEntities(Integer applicationId, boolean sendChange) throws CatalogException {
      deleteServiceCatalogEntities(applicationId, sendChange, OperationSource.GUI);
   }

   public void deleteServiceCatalogEntities(Integer applicationId, boolean sendChange, OperationSource operationSource)
         throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         // Same controller method name as the collection form, but Java picks the overload from
         // the Integer argument's static type. Passing a null Integer variable still selects the
         // Integer version.
         controller.deleteServiceEntities(applicationId, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }

   }

   /**
    * No try block and no defaulting overload. Any exception from the lookup or from the controller
    * reaches the caller unchanged, and serviceControl is forwarded as a boxed Integer, so null is
    * passed through.
    */
   public void updateServiceControl(ServiceEntity serviceDbEntity, Integer serviceControl) {
      ServiceCatalogController controller = getController();
      controller.updateServiceControl(serviceDbEntity, serviceControl);
   }

   @Override
   public Collection<ServiceEntity> addServiceCatalogEntities(Collection<ServiceEntity> dtos) {
      // Passes null for the group, so the controller receives no target group. sendChange is then
      // true and the source is GUI. Trace: addServiceCatalogEntities(dtos) -> (dtos, null, true)
      // -> (dtos, null, true, GUI).
      return addServiceCatalogEntities(dtos, null, true);
   }

   /**
    * Like the one-argument form, except the caller chooses the group. Notification stays on and
    * the source stays GUI.
    */
   public Collection<ServiceEntity> addServiceCatalogEntities(Collection<ServiceEntity> dtos, ServiceGroupEntity groupDTO) {
      return addServiceCatalogEntities(dtos, groupDTO, true);
   }

   public Collection<ServiceEntity> addServiceCatalogEntities(Collection<ServiceEntity> dtos, ServiceGroupEntity groupDTO, boolean sendChange)
         throws CatalogException {
      // Adds only the GUI default. Callers that need another OperationSource must use the
      // four-argument form.
      return addServiceCatalogEntities(dtos, groupDTO, sendChange, OperationSource.GUI);
   }

   public Collection<ServiceEntity> addServiceCatalogEntities(Collection<ServiceEntity> dtos, ServiceGroupEntity groupDTO, boolean sendChange,
                                                              OperationSource operationSource) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         // The collection handed back comes from the controller, not from dtos. Callers that need
         // the controller's view of the added entities should read this result rather than reuse
         // their argument.
         return controller.addServiceEntities(dtos, groupDTO, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceEntity> updateServiceCatalogEntities(Collection<ServiceEntity> dtos) {
      // Update chain with the same defaults as add, minus the group:
      // updateServiceCatalogEntities(dtos) -> (dtos, true) -> (dtos, true, GUI).
      return updateServiceCatalogEntities(dtos, true);
   }

   public Collection<ServiceEntity> updateServiceCatalogEntities(Collection<ServiceEntity> dtos,boolean sendChange) throws CatalogException {
      return updateServiceCatalogEntities(dtos, sendChange, OperationSource.GUI);
   }

   public Collection<ServiceEntity> updateServiceCatalogEntities(Collection<ServiceEntity> dtos,boolean sendChange, OperationSource operationSource) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         // Returns the controller's collection of updated entities, which is separate from the
         // dtos argument. Failures are rewrapped below like the other full forms.
         return controller.updateServiceEntities(dtos, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceGroupEntity> getServiceGroupEntities() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntities();
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public void deleteServiceGroupEntities(Collection<ServiceGroupEntity> dtos) {
      // There is no two-argument overload for group deletion, so this jumps straight to the full
      // form with sendChange true and source GUI.
      deleteServiceGroupEntities(dtos, true, OperationSource.GUI);
   }

   public void deleteServiceGroupEntities(Collection<ServiceGroupEntity> dtos, boolean sendChange, OperationSource operationSource)
         throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         // Group deletion goes to its own controller method. Whether member services are affected
         // is up to that method, not to this class.
         controller.deleteServiceGroupEntities(dtos, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Takes the group's id and name along with the member entity and forwards all four values
    * untouched. There is no shorter overload, so every caller must supply the source explicitly.
    */
   public void deleteServiceGroupMemberEntity(ServiceGroupMemberEntity serviceGroupMemberDTO, OperationSource operationSource, Integer updatedGroupId,
                                              String groupName)
         throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         controller.deleteServiceGroupMemberEntity(serviceGroupMemberDTO, operationSource, updatedGroupId, groupName);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }

   }

   @Override
   public Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> dtos) throws CatalogException {
      // Group add chain: addServiceGroupEntities(dtos) -> (dtos, true) -> (dtos, true, GUI).
      // Unlike the service add, there is no group parameter to default.
      return addServiceGroupEntities(dtos, true);
   }

   public Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> dtos, boolean sendChange) throws CatalogException {
      return addServiceGroupEntities(dtos, sendChange, OperationSource.GUI);
   }

   public Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> dtos, boolean sendChange, OperationSource operationSource)
         throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.addServiceGroupEntities(dtos, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Takes a raw Collection, so the compiler does not check the element type. The controller
    * receives the collection as given, together with the destination group.
    */
   public void moveServiceEntities(Collection serviceDTOCollection, ServiceGroupEntity destination) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.moveServiceEntities(serviceDTOCollection, destination);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> dtos) {
      return updateServiceGroupEntities(dtos, true);
   }

   public Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> dtos, boolean sendChange) throws CatalogException {
      return updateServiceGroupEntities(dtos, sendChange, OperationSource.GUI);
   }

   public Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> dtos, boolean sendChange, OperationSource operationSource)
         throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.updateServiceGroupEntities(dtos, sendChange, operationSource);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceEntity> getServiceEntitiesByNames(Collection<String> names) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntitiesByNames(names);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceEntity> getServiceEntitiesByIds(Collection<Integer> ids) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntitiesByIds(ids);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Kept apart from getServiceEntitiesByIds: the two call different controller methods. Changing
    * the behaviour of one does not change the other.
    */
   public Collection<ServiceEntity> getServiceEntitiesByIdsSupportNonExistingIds(Collection<Integer> ids) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();

         return controller.getServiceEntitiesByIdsSupportNonExistingIds(ids);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Takes local ids, a numbering separate from the ids used by getServiceGroupEntitiesByIds.
    * getServiceGroupIdByLocalId and getServiceGroupLocalIdById convert between the two.
    */
   public Collection<ServiceGroupEntity> getServiceGroupEntitiesByLocalIds(Collection<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntitiesByLocalIds(ids);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Collection<ServiceGroupEntity> getServiceGroupEntitiesByNames(Collection<String> names) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntitiesByNames(names);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Collection<ServiceGroupEntity> getServiceGroupEntitiesByIds(Collection<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntitiesByIds(ids);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Finds a single protocol library entry from one network protocol number, passed on as a boxed
    * Integer.
    */
   public ProtocolLibEntity getProtocolByNetworkProtocol(Integer networkProtocol) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getProtocolByNetworkProtocol(networkProtocol);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Keyed by the pair of transport protocol and port. Both are boxed Integers passed on as they
    * are, so a null in either reaches the controller.
    */
   public ProtocolLibEntity getProtocolByTransportProtocolAndPort(Integer transportProtocol, Integer port) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.getProtocolByTransportProtocolAndPort(transportProtocol, port);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Resolves the id of a content value from the service id, key and value together.
    * getContentKeyID below resolves only the key level.
    */
   public Integer getContentValueID(Integer serviceId, String key, String value) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getContentValueID(serviceId, key, value);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Integer getContentKeyID(Integer serviceId, String key) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getContentKeyID(serviceId, key);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * The same lookup, call and rewrap as elsewhere, written as one expression. It behaves
    * identically to the longer methods.
    */
   public Integer getContentKeyLocalID(Integer contentKeyId) throws CatalogException {
      try {
         return getController().getContentKeyLocalID(contentKeyId);
      } catch (Exception e) {
         throw new CatalogException(NMSUtils.extractErrorMessageFromException(e), e);
      }
   }

   @Override
   public ServiceEntity getServiceEntityById(Integer id) throws CatalogException {

      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntityById(id);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }

   }

   /**
    * Converts a local id to an id; getServiceLocalIdById goes the other way. Both are single
    * controller round trips.
    */
   public Integer getServiceIdByLocalId(Integer localId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceIdByLocalId(localId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Integer getServiceLocalIdById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceLocalIdById(id);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Group counterpart of the service local-id lookup. It returns the whole entity rather than
    * only the converted id.
    */
   public ServiceGroupEntity getServiceGroupEntityByLocalId(Integer localId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();

         return controller.getServiceGroupEntityByLocalId(localId);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Finds the group entity for one service id, one remote call per service.
    */
   public ServiceGroupEntity getServiceGroupEntityByServiceId(Integer serviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();

         return controller.getServiceGroupEntityByServiceId(serviceId);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Needs both the service id and the group id to identify one membership record.
    * deleteServiceGroupMemberEntity consumes this entity type.
    */
   public ServiceGroupMemberEntity getServiceGroupMemberEntityByServiceAndGroup(Integer serviceId, Integer groupId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();

         return controller.getServiceGroupMemberEntityByServiceAndGroup(serviceId, groupId);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Returns a single ServiceEntity from the collection check, with action selecting the check
    * mode. Callers read only one overlapping entity, not all of them.
    */
   public ServiceEntity findOverlapping(Collection<ServiceEntity> dtos, ServiceAction action) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.findOverlapping(dtos,action);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Collection<ServiceEntity> getServiceEntitiesByApplicationId(Integer applicationId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntitiesByApplicationId(applicationId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Lighter counterpart of getServiceEntitiesByApplicationId. It returns only the ids, so callers
    * that need only identifiers avoid carrying full entities.
    */
   public Collection<Integer> getServiceIdsByApplicationId(Integer applicationId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceIdsByApplicationId(applicationId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public void handleEvent(EntityEventDTO dto) throws CatalogException {

   }

   /**
    * Unlike validatePortRange, which returns nothing, this hands the controller's Set<String>
    * result back to the caller. The caller passes the ServiceAction directly instead of a boolean.
    */
   public Set<String> validatePortRangeForWu(Collection<ServiceEntity> dtos, ServiceAction action) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.validatePortRangeForWu(dtos, action);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Takes a raw Collection, so the element type is not checked at compile time. Validation
    * problems can only be reported by exception, since the method returns nothing.
    */
   public void validateDtosCollection(Collection dtos) throws CatalogException  {
      try {
         ServiceCatalogController controller = getController();
         controller.validateDtosCollection(dtos);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * A normal return means the controller raised no exception for this entity on the add path.
    * checkServiceValidityForUpdate runs the update path.
    */
   public void checkServiceValidityForAdd(ServiceEntity serviceDto) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.checkServiceValidityForAdd(serviceDto);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public void checkServiceValidityForUpdate(ServiceEntity serviceDto) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.checkServiceValidityForUpdate(serviceDto);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Checks a single group. Like the service checks, it reports only through a CatalogException.
    */
   public void checkServiceGroupValidity(ServiceGroupEntity serviceGroupDTO) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.checkServiceGroupValidity(serviceGroupDTO);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Returns the controller's String instead of throwing. The check is scoped to one device
    * through deviceId.
    */
   public String checkServiceGroupUsedInPolicy(ServiceGroupEntity serviceGroupToDelete, Integer deviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.checkServiceGroupUsedInPolicy(serviceGroupToDelete, deviceId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public ServiceGroupEntity getServiceGroupEntityById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntityById(id);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Checks the whole supplied collection against one device and returns a collection of
    * ProblemsDTO. Problems are reported as data, not as exceptions.
    */
   public Collection<ProblemsDTO> checkProblemsInServices(Collection<ServiceEntity> allServiceDtos, Integer deviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.checkProblemsInServices(allServiceDtos, deviceId);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Group counterpart of checkProblemsInServices, with the same device scoping and the same
    * result type.
    */
   public Collection<ProblemsDTO> checkProblemsInServiceGroups(Collection<ServiceGroupEntity> allServiceGroupDtos, Integer deviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.checkProblemsInServiceGroups(allServiceGroupDtos, deviceId);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Service counterpart of checkServiceGroupUsedInPolicy. It takes a service id instead of an
    * entity.
    */
   public String checkServiceUsedInPolicy(Integer serviceId, Integer deviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.checkServiceUsedInPolicy(serviceId, deviceId);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public void revertServiceEntitiesToDefault(Collection<ServiceEntity> dtos) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.revertServiceEntitiesToDefault(dtos);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceGroupEntity> revertAllServiceGroupEntitiesToDefault() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.revertAllServiceGroupEntitiesToDefault();

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Host ids and host group ids go to separate controller methods, so a caller holding both kinds
    * must call both methods.
    */
   public Collection<ServiceEntity> findServiceEntitiesByHost(Collection<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();

         return controller.findServiceEntitiesByHost(ids);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Collection<ServiceEntity> findServiceEntitiesByHostGroups(Collection<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();

         return controller.findServiceEntitiesByHostGroups(ids);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Turns the boolean into a ServiceAction before forwarding. True selects UPDATE and false
    * selects ADD, so validatePortRange(dtos, false) calls controller.validatePortRange(dtos,
    * ServiceAction.ADD).
    */
   public void validatePortRange(Collection<ServiceEntity> dtos, boolean updateAction) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         ServiceAction action = updateAction ? ServiceAction.UPDATE : ServiceAction.ADD;

         controller.validatePortRange(dtos,action);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }

   }

   /**
    * Service counterpart of getServiceGroupEntitiesByLocalIds. It takes local ids, not ids.
    */
   public Collection<ServiceEntity> getServiceEntitiesByLocalIds(Collection<Integer> membersLocalId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntitiesByLocalIds(membersLocalId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Typed as Collection<?>, so callers can read elements only as Object. Each element's type must
    * be checked before casting.
    */
   public Collection<?> findAll() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getAllServicesAndServiceGroupsEntities();
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Chooses the conversion by catalog type. ID_SERVICE_CATALOG goes through getServiceLocalIdById
    * and ID_SERVICEGROUP_CATALOG through getServiceGroupLocalIdById; any other value throws. Both
    * branches call methods that already wrap failures, so no try block is needed here.
    */
   public Integer getLocalId(Integer id, Integer serviceType) throws CatalogException {
      Integer localId = null;
      if (serviceType == Catalogs.ID_SERVICE_CATALOG) {
         localId = getServiceLocalIdById(id);
      } else if (serviceType == Catalogs.ID_SERVICEGROUP_CATALOG) {
         localId = getServiceGroupLocalIdById(id);
      } else {
         // Raised directly, without going through the controller. For a type of 7 the message
         // reads "Unsupported catalog type in getServiceID 7".
         throw new CatalogException("Unsupported catalog type in getServiceID " + serviceType.toString());
      }

      return localId;
   }

   @Override
   public ServiceGroupEntity getServiceGroupEntityByName(String name) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupEntityByName(name);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public ServiceEntity getServiceEntityByName(String name) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntityByName(name);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Group local-id-to-id conversion; getServiceGroupLocalIdById below is its inverse.
    */
   public Integer getServiceGroupIdByLocalId(Integer localId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupIdByLocalId(localId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Integer getServiceGroupLocalIdById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupLocalIdById(id);

      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Resolves a group name to its id without loading the entity. getServiceGroupEntityByName loads
    * the whole entity.
    */
   public Integer getServiceGroupIdByName(String name) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupIdByName(name);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public Integer getServiceIdByName(String name) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceIdByName(name);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public String getServiceNameById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceNameById(id);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public String getServiceGroupNameById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupNameById(id);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Returns a List, so the controller's order is kept for the caller.
    * getServiceEntitiesByApplicationId returns full entities as a Collection.
    */
   public List<ServiceThinDTO> getServiceThinDTOsByApplicationId(Integer applicationId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceThinDTOsByApplicationId(applicationId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   public ServiceThinDTO getServiceThinDTOById(Integer serviceId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceThinDTOById(serviceId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Takes a Set, so each id is asked for once. The result is a plain Collection, so how its
    * entries pair with the input ids is decided by the controller.
    */
   public Collection<Integer> getServiceLocalIdsByIds(Set<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceLocalIdsByIds(ids);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Map<Integer, String> getServiceNamesByIds(Set<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceNamesByIds(ids);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   @Override
   public Map<Integer, String> getServiceGroupNamesByIds(Set<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupNamesByIds(ids);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   /**
    * Each Object[] row is built by the controller, and its column layout is not fixed here.
    * Callers must index the rows the way the controller fills them.
    */
   public Collection<Object[]> findNamesAndIdsByIds(Set<Integer> ids) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.findNamesAndIdsByIds(ids);
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   /**
    * Same row form as findNamesAndIdsByIds but over every entry, so the result grows with the
    * whole catalog.
    */
   public Collection<Object[]> findAllIdsAndNames() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.findAllIdsAndNames();
      }
      catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }
   /**
    * Loads a content value entity by id, one of the content lookups alongside getContentValueID
    * and getContentKeyID.
    */
   public ContentValueEntity getContentValueEntityById(Integer id) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getContentValueEntityById(id);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   /**
    * Reaches a different controller method from findAllServiceThinDTOs below, although both return
    * thin DTOs for all services.
    */
   public Collection<ServiceThinDTO> findAllServiceThinDTOsForCache() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.findAllServiceThinDTOsForCache();
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceThinDTO> findAllServiceThinDTOs() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.findAllServiceThinDTOs();
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Integer getServiceGroupLocalIdByName(String name) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceGroupLocalIdByName(name);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }

   @Override
   public Collection<ServiceEntity> getServiceEntitiesWithoutGroup() throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         return controller.getServiceEntitiesWithoutGroup(); 
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   /**
    * Takes and returns List, unlike findServiceEntitiesByHost, which uses Collection. The two call
    * different controller methods.
    */
   public List<ServiceEntity> findByHostIds(List<Integer> ids) {
      try {
         ServiceCatalogController controller = getController();
         return controller.findByHostIds(ids);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   /**
    * Deletion keyed by one host id. The method has no sendChange or OperationSource parameter, so
    * neither is passed to the controller.
    */
   public void deleteServicePortsByHostId(Integer hostId) {
      try {
         ServiceCatalogController controller = getController();
         controller.deleteServicePortsByHostId(hostId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         throw new CatalogException(errorMsg, e);
      }
   }

   @Override
   public void manageContentValues(String key, Collection<ContentValueEntity> contentValueEntities, Integer applicationId) throws CatalogException {
      try {
         ServiceCatalogController controller = getController();
         controller.manageContentValues(key, contentValueEntities, applicationId);
      } catch (Exception e) {
         String errorMsg = NMSUtils.extractErrorMessageFromException(e);
         CatalogException ce = new CatalogException(errorMsg, e);
         throw ce;
      }
   }
}
