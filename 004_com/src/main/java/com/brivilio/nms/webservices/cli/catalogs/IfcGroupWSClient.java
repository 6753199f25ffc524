/*
 * Drives add, update, delete, get and list of interface-group catalog entries over the web-service
 * binding, turning command-line options into an IfcGroupEntity. buildDTO fills the shared dto
 * field from params, then the add, update or delete method stamps a change status and sends the
 * entity in a one-element array. Group members are named by port, so the port catalog loaded in
 * the constructor turns names into port ids while building and turns ids back into names while
 * printing. The members field carries the member list from the helper methods to the final write
 * into the entity.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.globalOptions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.interfaceOptions;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class IfcGroupWSClient extends CatalogWSClient {
  
  /**
   * Line separator that ends each printed row.
   */
  String lf = System.getProperty("line.separator");
  
  /**
   * Entity for the current command: loaded by getCatalog or created fresh on ADD, then edited by
   * buildDTO and sent by the add, update or delete method.
   */
  IfcGroupEntity dto = null;
  /**
   * Full port catalog, used for name-to-id and id-to-name lookups; a null value makes ADD_MEMBERS
   * on ADD fail.
   */
  IfcPortEntity[] portDtos = null;
  /**
   * Working member array, overwritten by each member option and then written into dto.
   */
  IfcGroupMemberEntity[] members = null;
  
  public IfcGroupWSClient(Actions action, Hashtable ht) {
    super(action, ht);
    // Fetched once here, so every later lookup during build and print scans this array instead of
    // calling the service.
    portDtos = binding.getIfcPortCatalogEntries();
  }

  @Override
  void addCatalog() throws RemoteException, CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    // The binding takes arrays, so the single entity is wrapped in a one-element array.
    IfcGroupEntity[] dtoArray = {dto};
    binding.addIfcGroupCatalogEntries(dtoArray);
  }

  @Override
  void buildDTO() throws RemoteException, CatalogsClientException {

    Set<String> keys = params.keySet(); 

    // Read-only actions and DELETE need no entity built here; DELETE sets its status in
    // deleteCatalog.
    if (currentAct.equals(Actions.GET) || currentAct.equals(Actions.DELETE) 
        || currentAct.equals(Actions.LIST_ALL) || currentAct.equals(Actions.HELP))
      return;
    
    // On ADD a lookup by NAME decides whether the name is free: any exception from getCatalog
    // counts as "not found", and a loaded dto means the name is taken.
    if (dto == null && currentAct.equals(Actions.ADD))
    {
      try {
        
        getCatalog();
      }
      catch (Exception e)
      {
        // no existing catalog with this name
      }
      if (dto != null)
        throw new CatalogsClientException("Catalog with the same name exists, cannot proceed.");

      dto = new IfcGroupEntity();
    }

    // On UPDATE nothing is created here, so dto must already hold the loaded entry before this
    // call.
    ifcGroupBuild(keys, params);
  }

  /**
   * ADD defaults (provisioning access right, admin 1, empty description, NEW status) are set
   * before the key loop, so a DESCRIPTION option processed in the loop always overwrites the empty
   * description.
   */
  private void ifcGroupBuild(Set<String> keys, Hashtable params) throws CatalogsClientException 
  {
    
    if (currentAct.equals(Actions.ADD))
    {
      dto.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
      dto.setAdmin(new Integer(1));
      dto.setLastChange(new Timestamp(System.currentTimeMillis()));
      dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      dto.setDescription("");
    }
    else
      if (currentAct.equals(Actions.DELETE))
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
      else
        if (currentAct.equals(Actions.UPDATE))
          dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    
    for (String key : keys)
    {
      String value = (String) params.get(key);    
      // NAME is applied only on ADD, so an update cannot rename the group.
      if (currentAct.equals(Actions.ADD) && key.equals(globalOptions.NAME.name()))
        dto.setName(value);
      
      if (key.equals(globalOptions.DESCRIPTION.name()))
        dto.setDescription(value);
      
      // On ADD the member list comes only from the given names, with nothing to merge.
      if (key.equals(interfaceOptions.ADD_MEMBERS.name()) && currentAct.equals(Actions.ADD))
      {
        if (portDtos == null)
          throw new CatalogsClientException("Not defined service IfcPort objects, cannot be proceed.");
        
        members = createIfcGroupMembers(value);
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      }
        
      // On UPDATE, a key that is neither ADD_MEMBERS nor DELETE_MEMBERS leaves members unchanged.
      // Each member option is written back to the entity, so later member options build on it.
      if (currentAct.equals(Actions.UPDATE))
      {
        // ADD_MEMBERS merges new members onto the current ones, while DELETE_MEMBERS marks
        // matching current members as deleted.
        if (key.equals(interfaceOptions.ADD_MEMBERS.name()))
          members = createIfcGroupMembers(value);
        else
          if (key.equals(interfaceOptions.DELETE_MEMBERS.name()))
            members = deleteIfcGroupMembers(value);
        if (members != null)
          dto.setIfcGroupMembers(new HashSet<IfcGroupMemberEntity>(Arrays.asList(members)));
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
      }
      
      
      // Stamped once per key, so the last key processed sets the final time.
      dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
    }      // end main for
    // Copies the final member array into a fresh set that replaces the entity's set; a null or
    // empty array leaves the entity's set as it is.
    if (members != null && members.length > 0)
    {
      Set<IfcGroupMemberEntity> ifcMems = new HashSet<IfcGroupMemberEntity>();
      for (IfcGroupMemberEntity mem : members)
        ifcMems.add(mem);
      dto.setIfcGroupMembers(ifcMems);
    }

  }

  /**
   * Marks members as deleted rather than removing them. The value is a ';'-separated list of port
   * names with '%' for space, and each name must match the port name of some current member,
   * otherwise the whole option fails.
   */
  private IfcGroupMemberEntity[] deleteIfcGroupMembers(String val) throws CatalogsClientException {

    // String.split drops trailing empty strings, so ";;" gives length 0 and is rejected, while ""
    // gives one empty name that must then match a port name.
    String[] mems = val.split(";");
    if (mems == null || mems.length == 0)
      throw new CatalogsClientException("Member delete syntax error:[" + val+ "], cannot be proceed.");

    Collection<IfcGroupMemberEntity> ifcGroupMembers = dto.getIfcGroupMembers();
    // Replaces the field with the entity's current members; toArray copies references, so statuses
    // set below land on the objects in dto's set.
    members = ifcGroupMembers.toArray(new IfcGroupMemberEntity[ifcGroupMembers.size()]);

    boolean isDelete = false;
    for (int i=0; i<mems.length; i++)
    {
      String name = getNameFromParam(mems[i]);

      boolean isFound = false;
      for (int j=0; j<members.length; j++)
      {
        // Members with no port id cannot be matched by name and are passed over.
        Integer tmpId = members[j].getIfcId();
        if (tmpId != null)
        {
          IfcPortEntity tmpPort = findIfcPortById(tmpId);
          if (name.equals(tmpPort.getName()))
          {
            // Only the first member whose port has this name is marked, because of the break
            // below; the member stays in the array with a DELETED status.
            members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            isDelete = true;
            isFound = true;
            break;
          }
        }
      }         // end in loop
      if (!isFound)
        throw new CatalogsClientException("Member not found:[" + mems[i] + "], cannot be proceed.");
    }

    if (!isDelete)
      throw new CatalogsClientException("Nothing found to delete:[" + val + "], cannot be proceed.");
    return members;
  }

  /**
   * Turns every '%' into a space, so "Uplink%A" becomes "Uplink A"; names without '%' come back
   * unchanged.
   */
  private String getNameFromParam(String string) {

    String name = new String(string);
    if (name.contains("%"))
      name = name.replace("%", " ");
    return name;
  }
  
  /**
   * Resolves each ';'-separated name to a port by exact name in portDtos and creates a member with
   * that port's id, NEW status and current time. On UPDATE the result is the current members
   * followed by the new ones, on ADD only the new ones: "p1;p%2" on UPDATE with 3 existing members
   * gives 5 entries, the 3 as loaded and then members for ports "p1" and "p 2". Any unknown name
   * aborts the whole option.
   */
  private IfcGroupMemberEntity[] createIfcGroupMembers(String val) throws CatalogsClientException {

    String[] mems = val.split(";");
    if (mems == null || mems.length == 0)
      throw new CatalogsClientException("Member IfcGroup create syntax error:" + val + ", cannot be proceed.");

    boolean isNeedMerge = false;
    if (currentAct.equals(Actions.UPDATE))
    {
      Collection<IfcGroupMemberEntity> ifcGroupMembers = dto.getIfcGroupMembers();
      members = ifcGroupMembers.toArray(new IfcGroupMemberEntity[ifcGroupMembers.size()]);
      isNeedMerge = true;
    }
    ArrayList<IfcGroupMemberEntity> arr = new ArrayList<IfcGroupMemberEntity>();
    for (int i=0; i<mems.length; i++)
    {
      IfcGroupMemberEntity newMem = new IfcGroupMemberEntity();
      
      IfcPortEntity tmp = null;
      String name = getNameFromParam(mems[i]);
      for (int j=0; j<portDtos.length; j++)
      {
        // Reset for each candidate, so tmp is non-null after the loop only when the break fired on
        // a match.
        tmp = null;
        if (portDtos[j].getName().equals(name))
        {
          tmp = portDtos[j];
          break;
        }
      }
      if (tmp == null)
        throw new CatalogsClientException("Group member not found:[" + mems[i] + "], cannot be proceed.");
        
      newMem.setIfcId(tmp.getId());
      newMem.setLastChange(new Timestamp(System.currentTimeMillis()));
      newMem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      arr.add(newMem);
    }

    ArrayList<IfcGroupMemberEntity> res = new ArrayList<IfcGroupMemberEntity>();
    if (isNeedMerge)
    {
      for (int j=0; j<members.length; j++)
        res.add(members[j]);
      for (int j=0; j<arr.size(); j++)
        res.add(arr.get(j));
    }
    else
      res = arr;
    
    IfcGroupMemberEntity[] resArray = new IfcGroupMemberEntity[res.size()];
    res.toArray(resArray);
    return resArray;
  }

  @Override
  void deleteCatalog() throws RemoteException, CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    IfcGroupEntity[] dtoArray = {dto};
    binding.deleteIfcGroupCatalogEntries(dtoArray);
  }

  @Override
  void getCatalog() throws RemoteException, CatalogsClientException {

    // Resolves NAME to an id within the interface-group catalog, then fetches that id and keeps
    // the first entry returned.
    Integer id = getCatalogID(Catalogs.ID_IFC_GRP_CATALOG, params.get(globalOptions.NAME.name()));
    Integer[] ids = {id};
    IfcGroupEntity[] dtoList = binding.getIfcGroupEntriesByIds(ids);
    dto = dtoList[0];
  }

  /**
   * Prints every group in the catalog through printToLog.
   */
  @Override
  void listAll() throws RemoteException, CatalogsClientException {
    IfcGroupEntity[] dtos = binding.getIfcGroupCatalogEntries();
    for (IfcGroupEntity dto : dtos)
      printToLog(dto);
  }

  @Override
  void updateCatalog() throws RemoteException, CatalogsClientException {

    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    IfcGroupEntity[] dtoArray = {dto};
    binding.updateIfcGroupCatalogEntries(dtoArray);
  }

  @Override
  void printToLog()
  {
    printToLog(dto);
  }
  
  /**
   * Writes a block to standard output: group fields, then for each member its port's name, switch
   * id and port id, followed by the port's last-change time rather than the member's.
   */
  protected void printToLog(IfcGroupEntity dto) {

    StringBuffer result = new StringBuffer();
    result.append("-----------------------------------------------------").append(lf);
    result.append(" id : " + dto.getId()).append(lf);
    result.append(" localId : " + dto.getLocalId()).append(lf);
    result.append(" name : " + dto.getName()).append(lf);
    result.append(" description : " + dto.getDescription()).append(lf);
    result.append(" last-change : " + dto.getLastChange()).append(lf);
    
        
    Collection<IfcGroupMemberEntity> ifcGroupMembers = dto.getIfcGroupMembers();
    IfcGroupMemberEntity[] mems = ifcGroupMembers.toArray(new IfcGroupMemberEntity[ifcGroupMembers.size()]);
    
    // The members header is printed only when the group has at least one member.
    if (mems.length > 0)
    {
      result.append(" group-members: ").append(lf);
      for (IfcGroupMemberEntity mem : mems)
      {
        IfcPortEntity port = null;
        Integer ifcId = mem.getIfcId();
        // Members without a port id produce no output line.
        if (ifcId != null)
        {
          port = findIfcPortById(mem.getIfcId());
          result.append("\t\tIfcPort - name : " + port.getName())
          .append("\tswitchId: ").append(port.getSwitchId())
          .append("\tportId: ").append(port.getPortId()).append(lf);
          result.append(" last-change : " + port.getLastChange()).append(lf);
        }
      }
    }
    result.append("----------------------------------------------------").append(lf);
    System.out.println(result);
  }
  
  /**
   * Linear scan of the port catalog loaded at construction; returns null when no port has the id.
   */
  private IfcPortEntity findIfcPortById(Integer id)
  {
    for (IfcPortEntity port : portDtos)
      if (port.getId().equals(id))
        return port;
    return null;
  }
}
