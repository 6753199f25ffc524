/*
 * Command-line web-services client for the service-group catalog. All operations share the single
 * `dto` field. `getCatalog` loads an existing group by name. `buildDTO` then applies the command
 * options, creating a fresh entity first if nothing was loaded. `addCatalog`, `updateCatalog` and
 * `deleteCatalog` stamp a change status on that entity and send it to the binding, so `buildDTO`
 * or `getCatalog` must run before any of them. Member changes go through
 * `updateServiceGroupMembers`, which turns comma-separated service names into ids with one remote
 * call. Printing looks up each member's service name with one more call per member.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *         SCLI add catalog commands to Web-Services client capabilities
 */
public class ServiceGroupWSClient extends CatalogWSClient{

    /**
     * Shared by every operation: it stays null until `getCatalog` loads an entity or `buildDTO`
     * creates one, and the add, update, delete and no-argument print methods all dereference it.
     */
    ServiceGroupEntity dto = null;
    public ServiceGroupWSClient(CatalogCommand.Actions action, Hashtable params){
        super(action, params);
    }
    
    @Override
    void getCatalog() throws RemoteException, CatalogsClientException{
        // The inherited `getCatalogID` resolves the name option to an id within the service-group
        // catalog.
        Integer id = getCatalogID(Catalogs.ID_SERVICEGROUP_CATALOG, 
                        params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
        Integer[] ids = {id};
        Collection<ServiceGroupEntity> dtoList = binding.getServiceGroupsByIds(ids);
        // Only the first entity returned is kept; an empty collection would make `next()` throw
        // `NoSuchElementException`.
        dto = dtoList.iterator().next();
    }
    
    @Override
    void buildDTO() throws RemoteException, CatalogsClientException{
        // Null here means `getCatalog` was not run, so the options are applied to a brand-new
        // entity.
        if (dto == null){ //add
            dto = new ServiceGroupEntity();
        }
        Set<ServiceGroupMemberEntity> serviceGroupMembers;
        // Reusing the loaded member set keeps existing members, so REMOVE_SERVICE can find them
        // and mark them deleted.
        if (dto.getServiceGroupMemberEntities() == null){
            serviceGroupMembers = new HashSet<ServiceGroupMemberEntity>();
        } else {
            serviceGroupMembers = dto.getServiceGroupMemberEntities();
        }
        Set<String> keys = params.keySet();
        for (String key: keys){
            String value = params.get(key);
            // Checked in its own `if` rather than in the else-if chain below; `Integer.valueOf`
            // throws `NumberFormatException` on a non-numeric value.
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())){
                dto.setAccessRight(Integer.valueOf(value));
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())){
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())){
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.serviceGroupOptions.ADD_SERVICE.name())){ //add services to servicegroup
                updateServiceGroupMembers(serviceGroupMembers, value, ItemsActions.ADD);
            } else if (key.equals(CatalogsOptionBuilder.serviceGroupOptions.REMOVE_SERVICE.name())){
                updateServiceGroupMembers(serviceGroupMembers, value, ItemsActions.REMOVE);
            }
        }
        // Written back so that a set newly created above is attached to the entity.
        dto.setServiceGroupMemberEntities(serviceGroupMembers);
    }
    
    
    
    /**
     * Splits `itemStr` on commas, resolves the names to service ids, then adds new members or
     * marks existing ones deleted. For example, "voice,video" becomes two identifiers. An
     * unresolved name throws, but members handled earlier in the same array have already been
     * added or marked.
     */
    private void updateServiceGroupMembers(Set<ServiceGroupMemberEntity> membersList, String itemStr, 
            ItemsActions action) throws RemoteException, CatalogsClientException{
        // `StringTokenizer` drops empty tokens, so "a,,b" gives two names; spaces are not trimmed,
        // so "a, b" yields " b".
        StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");
        List membersIdentifier = new ArrayList();
        while (tokenizer.hasMoreElements()){
            CatalogIdentifier service = new CatalogIdentifier(
                                    Catalogs.ID_SERVICE_CATALOG, tokenizer.nextToken());
            membersIdentifier.add(service);
        }
        CatalogIdentifier[] memberArray = new CatalogIdentifier[membersIdentifier.size()];
        memberArray = (CatalogIdentifier[]) membersIdentifier.toArray(memberArray);
        // All names are resolved in one remote call, and the returned array replaces the request
        // array.
        memberArray = binding.resolveCatalogNames(memberArray);
        for (CatalogIdentifier identifier: memberArray){
            Integer memberID = identifier.getId();
            if (memberID == null){
                throw new CatalogsClientException("Service " + identifier.getName() + " was not found");
            }
            ServiceGroupMemberEntity memberDTO = new ServiceGroupMemberEntity();
            memberDTO.setServiceId(memberID);
            memberDTO.setGroupId(dto.getId());
            
            switch (action){
                case ADD:
                    // ADD builds a new member flagged NEW, carrying the group's current id.
                    memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    membersList.add(memberDTO);
                    break;
                case REMOVE:
                    // REMOVE never takes anything out of the set; it flags the matching existing
                    // member DELETED so the change is sent with the entity. A service not in the
                    // group only triggers the printed message.
                    ServiceGroupMemberEntity itemForDeletion = findMember(membersList, memberDTO);
                    if (itemForDeletion != null){
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
                    
            }
        }
    }
    
     /**
      * Linear scan comparing service ids; the first match wins, and null is returned (after a
      * console message) when nothing matches.
      */
     private ServiceGroupMemberEntity findMember(Set<ServiceGroupMemberEntity> list, 
            ServiceGroupMemberEntity member){
        for (ServiceGroupMemberEntity listItem: list){
            if (member.getServiceId().equals(listItem.getServiceId())){
                return listItem;
            }
        }
        System.out.println("Service member for deletion does not exist");
        return null;
    }
    
    @Override
    void addCatalog() throws RemoteException, CatalogsClientException{
        // New groups are always marked admin, and they get the super-provisioning access right
        // unless the ACCESS_RIGHT option set one.
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null){
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        dto.setLocalId(0);
        // The binding works on collections, so the single entity is wrapped in a one-element list.
        Collection<ServiceGroupEntity> dtoArray = new ArrayList();
        dtoArray.add(dto);
        binding.addServiceGroups(dtoArray);
    }
    
    @Override
    void deleteCatalog()throws RemoteException, CatalogsClientException{
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        Collection<ServiceGroupEntity> dtoArray = new ArrayList();
        dtoArray.add(dto);
        binding.deleteServiceGroups(dtoArray);
    }
    
    @Override
    void updateCatalog()throws RemoteException, CatalogsClientException{ 
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        Collection<ServiceGroupEntity> dtoArray = new ArrayList();
        dtoArray.add(dto);
        binding.updateServiceGroups(dtoArray);
    }
    
    @Override
    void revert() throws RemoteException, CatalogsClientException{
        // Resets every service group on the server, not just the named one; no entity is needed.
        binding.revertAllServiceGroupsToDefault();
        System.out.println("Revert to default finished");
    }
    
    @Override
    void listAll() throws RemoteException, CatalogsClientException{
        Collection<ServiceGroupEntity> dtos = binding.getServiceGroups();
        for (ServiceGroupEntity dto : dtos){
            printToLog(dto);
        }
    }
    
    @Override
    protected void printToLog(){
        printToLog(dto);
    }
    
    protected void printToLog(ServiceGroupEntity dto){
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" local-id : " + dto.getLocalId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" access-right : " + dto.getAccessRight()).append(lf);
        result.append(" change-status : " + dto.getChangeStatus()).append(lf);
        // `getLastChange()` is dereferenced, so it must be non-null.
        result.append(" last-change : " + new Date(dto.getLastChange().getTime())).append(lf);
        result.append(lf);
        result.append(" services: ").append(lf);
        
        // One-element array reused for each member, meaning one remote lookup per member.
        Integer[] serviceIds = new Integer[1];
        
        if (dto.getServiceGroupMemberEntities() != null){
            for (ServiceGroupMemberEntity member : dto.getServiceGroupMemberEntities()){
                serviceIds[0] = member.getServiceId();
                Collection<ServiceEntity> services = binding.getServiceEntriesByIds(serviceIds);
                result.append("\tservice-id : " + member.getServiceId()).append(lf);
                // Takes the first service returned; an id with no matching service would throw
                // here.
                result.append("\tservice-name : " + services.iterator().next().getName()).append(lf);
                result.append(lf);
            }
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    @Override
    void exportToCsv() {
        // Asks the helper to export a list holding only the service-group catalog id.
        CatalogsHelper helper = new CatalogsHelper();
        List<Integer> ids = new ArrayList();
        ids.add(Catalogs.ID_SERVICEGROUP_CATALOG);
        helper.exportToCsv(ids);
    }
    
}
