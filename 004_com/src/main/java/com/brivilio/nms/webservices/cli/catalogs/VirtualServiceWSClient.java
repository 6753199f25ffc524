/*
 * Builds and sends virtual service catalog requests from a command-line option table, using the
 * inherited binding to add, update, delete, fetch or list entries. buildDTO is the core: for ADD
 * it first probes by name through getCatalog to refuse duplicates, then walks every option key to
 * fill the entity, parse port and application rules, and build the member array with
 * createVsMembers or deleteVsMembers. After the loop it requires members and an execution order.
 * The dto and members fields carry state from buildDTO or getCatalog into addCatalog,
 * updateCatalog, deleteCatalog and printToLog, so one of those must run first.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocApplicationEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.catalog.coc.ejb.VSMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public
class VirtualServiceWSClient extends CatalogWSClient {

  /**
   * The entity being built or fetched; it stays null until getCatalog or buildDTO sets it, and
   * every send or print method dereferences it.
   */
  VirtualServiceEntity dto = null;
  /**
   * Starts as an empty array rather than null so the ArrayUtils emptiness checks and toArray calls
   * below need no null handling.
   */
  VSMemberEntity[] members = new VSMemberEntity[0];
  public
  VirtualServiceWSClient (CatalogCommand.Actions action, Hashtable params)
  {
    super(action, params);
  }

  @Override
  void validateDefaults ()
          throws CatalogsClientException
  {
    // params is keyed by the option enum's name(), the same lookup form used throughout this
    // class.
    String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
    if (name == null) {
      throw new CatalogsClientException("Virtual Service catalog name not defined");
    }
  }

  @Override
  void validate ()
          throws CatalogsClientException
  {
    //do nothing
  }

  @Override
  void addCatalog ()
          throws RemoteException, CatalogsClientException
  {
    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    VirtualServiceEntity[] dtoArray = { dto };
    binding.addVsCatalogEntries(dtoArray);
  }

  @Override
  void buildDTO ()
          throws RemoteException, CatalogsClientException
  {
    // Only an ADD with no entity yet probes for an existing catalog. A failure from getCatalog,
    // such as no id for the name, is swallowed so a missing catalog counts as free.
    if ((this.dto == null) && (this.currentAct.equals(CatalogCommand.Actions
            .ADD))) {
      try {
        getCatalog();
        // case when catalog does not exist
      } catch (Exception availableEx) {
        // in order to pass it below
      }
      // If the probe filled dto, a catalog with this name already exists.
      if (this.dto != null) {
        throw new CatalogsClientException("Catalog with the same name exists, cannot be proceed.");
      }
      this.dto = new VirtualServiceEntity();
    }

    // GET, DELETE, LIST_ALL and HELP skip building entirely. UPDATE reaches this point with
    // whatever dto already holds, as only ADD creates a fresh entity above.
    if (!this.currentAct.equals(CatalogCommand.Actions.GET)
            && !this.currentAct.equals(CatalogCommand.Actions.DELETE)
            && !this.currentAct.equals(CatalogCommand.Actions.LIST_ALL)
            && !this.currentAct.equals(CatalogCommand.Actions.HELP)) {
      // On ADD the member list can only grow, so a delete-members option is refused before any key
      // is processed.
      if ((this.currentAct.equals(CatalogCommand.Actions.ADD)) && this.params
              .containsKey(CatalogsOptionBuilder.serviceActChainOptions.DELETE_MEMBERS
                      .name())) {
        throw new CatalogsClientException("Wrong syntax - on add VS members may be only added, cannot be" +
                " proceed.");
      }
      Set<String> keys = this.params.keySet();
      // Keys come back in Hashtable order, which is unspecified, so each option is applied on its
      // own; the one order-dependent pair is the member options during UPDATE.
      for (String key : keys) {
        String value = this.params.get(key);
        if ((this.currentAct.equals(CatalogCommand.Actions.ADD))
                && (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))){
          // The empty check applies to ADD only; other actions never set the name from here.
          if (value.equals("")) {
            throw new CatalogsClientException("The name is mandatory parameter, cannot be proceed.");
          }
          this.dto.setName(value);
        }
        if (this.currentAct.equals(CatalogCommand.Actions.DELETE)) {
          this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        } else if (this.currentAct.equals(CatalogCommand.Actions
                .UPDATE)) {
          this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION
                .name())) {
          this.dto.setDescription(value);
        }
        if ((key.equals(CatalogsOptionBuilder.serviceActChainOptions.ADD_MEMBERS
                .name()))
                && (this.currentAct.equals(CatalogCommand.Actions.ADD))) {
          if (value==null) {
            throw new CatalogsClientException("Not defined VAS objects to add, cannot be proceed.");
          }
          // Each ADD_MEMBERS key replaces members with the result of createVsMembers.
          this.members = createVsMembers(value);
          this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        }
        if (this.currentAct.equals(CatalogCommand.Actions.DELETE)) {
          this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        }
        if (this.currentAct.equals(CatalogCommand.Actions.UPDATE)) {
          if (key.equals(CatalogsOptionBuilder.serviceActChainOptions.ADD_MEMBERS
                  .name())) {
            // The added members are written back to the entity, so a DELETE_MEMBERS visited later
            // in the same UPDATE works on them too.
            this.members = createVsMembers(value);
            this.dto.setVsMembers(new HashSet<VSMemberEntity>(Arrays.asList(this.members)));
          } else if (key
                  .equals(CatalogsOptionBuilder.serviceActChainOptions.DELETE_MEMBERS
                          .name())) {
            // deleteVsMembers re-reads members from the entity, so it sees additions written back
            // by an earlier ADD_MEMBERS key.
            this.members = deleteVsMembers(value);
          }
          this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        if (key
                .equals(CatalogsOptionBuilder.serviceActVASOptions.APPLICATION_RULES
                        .name())) {

          // The value is a comma-separated list of service names, e.g. "web,mail" gives a list of
          // two names for one lookup; more than 256 entries are rejected. Each returned service
          // becomes an application entry holding only its id, and the new set replaces any earlier
          // one.
          String[] serviceNames = value.split(",");
          if (serviceNames.length > 256) {
            throw new CatalogsClientException(
                    "Number of services cannot be more than 256.");
          }
          List<String> names = new ArrayList<String>(Arrays.asList(serviceNames));

          Collection<ServiceEntity> servicesByNames = binding
                  .getServicesByNames(names);
          Set<CocApplicationEntity> appCollection = new HashSet<>();
          for (ServiceEntity serviceDTO : servicesByNames) {
            CocApplicationEntity acocAppDto = new CocApplicationEntity();
            acocAppDto.setServiceId(serviceDTO.getId());
            appCollection.add(acocAppDto);
          }
          this.dto.setCocApplicationDTOs(appCollection);
        }
        if (key
                .equals(CatalogsOptionBuilder.serviceActVASOptions.L4_PORT_RULES
                        .name())) {
          // Rules are separated by ';', each holding four comma-separated integers in the order
          // TCP port, direction, type, steering mode; e.g. "80,1,0,2;443,1,0,2" yields two port
          // entities. A rule with fewer than four parts throws ArrayIndexOutOfBoundsException, and
          // a non-numeric part throws NumberFormatException.
          String[] portRules = value.split(";");
          if (portRules.length > 256) {
            throw new CatalogsClientException(
                    "Number of ports cannot be more than 256.");
          }
          Set<L4PortEntity> l4PortCollection = new HashSet<>();
          for (String portRule : portRules) {
            String[] portRuleParts = portRule.split(",");
            L4PortEntity l4PortDTO = new L4PortEntity();
            l4PortDTO.setTcpPort(Integer.valueOf(portRuleParts[0]));
            l4PortDTO.setDirection(Integer.valueOf(portRuleParts[1]));
            l4PortDTO.setType(Integer.valueOf(portRuleParts[2]));
            l4PortDTO.setSteeringMode(Integer.valueOf(portRuleParts[3]));
            l4PortCollection.add(l4PortDTO);
          }
          this.dto.setL4Ports(l4PortCollection);
        }
        if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.FALLBACK_STEERING_MODE.name())) {
          // Upper-casing makes the input case-insensitive; a name with no matching constant makes
          // valueOf throw IllegalArgumentException.
          FallbackSteeringModeEnum fallbackSteeringMode = FallbackSteeringModeEnum.valueOf(value
                  .toUpperCase());

          this.dto.setFallbackSteeringMode(fallbackSteeringMode);
        }
        if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.L4_CONNECTION_STATE.name())) {
          L4ConnectionStateEnum l4ConnStateEnum = L4ConnectionStateEnum.valueOf(value
                  .toUpperCase());

          this.dto.setL4ConnectState(l4ConnStateEnum);
        }
        if (key
                .equals(CatalogsOptionBuilder.serviceActVASOptions.EXECUTION_ORDER
                        .name())) {
          Integer executionOrder = Integer.valueOf(value);
          // Accepts 8 through 264 inclusive; e.g. 8 and 264 pass while 7 and 265 are rejected.
          if (executionOrder <= 7 || executionOrder >= 265) {
            throw new CatalogsClientException("Execution " +
                    "order must be a number between 8 to 264.");
          }

          this.dto.setExecutionOrder(executionOrder);
        }
        if (key
                .equals(CatalogsOptionBuilder.serviceActVASOptions.DYNAMIC_ACTIVATION
                        .name())) {
          // The value is compared upper-cased to ENABLED and DISABLED and stored as 1 or 0.
          if ("ENABLED".equals(value.toUpperCase())) {
            this.dto.setIsDynamicActivationEnabled(1);
          }
          else if ("DISABLED".equals(value.toUpperCase())) {
            this.dto.setIsDynamicActivationEnabled(0);
          } else {
            throw new CatalogsClientException("Only ENABLE/DISABLE " +
                    "parameters available for dynamic activation option");
          }
        }
      }
      // Absent option defaults to disabled; on UPDATE a value already on the loaded entity is
      // kept.
      if (this.dto.getIsDynamicActivationEnabled() == null)
        this.dto.setIsDynamicActivationEnabled(0);

      this.dto.setLastChange(new Timestamp(new GregorianCalendar()
              .getTimeInMillis()));

      // The member array from this run replaces the entity's member set. An UPDATE that touches
      // neither member option leaves members empty, unless it was filled earlier on this instance,
      // and is rejected.
      if (ArrayUtils.isEmpty(this.members)) {
        throw new CatalogsClientException("Virtual Service catalog " +
                "must have members, cannot be proceed.");
      } else {
        Set<VSMemberEntity> vsSet = new HashSet<VSMemberEntity>(Arrays.asList(this.members));
        this.dto.setVsMembers(vsSet);
      }
      // Checked after the loop, so on UPDATE an order already on the loaded entity satisfies it
      // without the option.
      if (this.dto.getExecutionOrder() == null) {
        throw new CatalogsClientException("Virtual service must have " +
                "execution order, cannot proceed.");
      }
      // Connection state defaults to IGNORE when neither the option nor the loaded entity supplies
      // one.
      if (this.dto.getL4ConnectState() == null)
        this.dto.setL4ConnectState(L4ConnectionStateEnum.IGNORE);
    }
  }

  /**
   * Resolves ';'-separated COC names against the full COC catalog and returns the existing members
   * followed by new ones. Each name must match a COC that has a device id, and the new members
   * must have distinct device ids and share one service type.
   */
  private
  VSMemberEntity[] createVsMembers (String val)
          throws CatalogsClientException
  {
    // For ";" split returns an empty array and the syntax error fires. An empty string yields one
    // empty name, which fails later as an unknown VAS.
    String[] mems = val.split(";");
    if ((mems == null) || (mems.length == 0)) {
      throw new CatalogsClientException("VS Member create syntax error:" + val +
              ", cannot be proceed.");
    }
    // On UPDATE the current members come from the entity, so additions append to what the catalog
    // already holds.
    if (this.currentAct.equals(CatalogCommand.Actions
            .UPDATE)) {
      this.members = this.dto.getVsMembers()
              .toArray(this.members);
    }
    Integer type = null;
    Integer vsId = null;
    // The first existing member fixes the service type, via a lookup of its COC, and the vsId that
    // new members inherit. With no existing member, the first matched COC sets the type.
    if (ArrayUtils.isNotEmpty(this.members)) {
      Integer[] ids = { this.members[0].getCocId() };
      CocEntity[] cc = binding.getCocEntriesByIds(ids);
      type = cc[0].getServiceType();
      vsId = this.members[0].getVsId();
    }

    CocEntity[] cocs = binding.getCocCatalogEntries();
    ArrayList<VSMemberEntity> newMems = new ArrayList<VSMemberEntity>();
    ArrayList<Integer> devIds = new ArrayList<Integer>();
    boolean isExists = false;
    for (String cocName : mems) {
      String name = getNameFromParam(cocName);
      isExists = false;
      for (CocEntity cocDTO : cocs) {
        Integer devId = cocDTO.getDeviceId();
        // The loop does not stop at the first match, so several COCs sharing a name are each added
        // and each checked.
        if (cocDTO.getName().equals(name)) {
          if (devId == null) {
            throw new CatalogsClientException(
                    "Member of virtual service: [" + name +
                            "] has global scope and cannot be added.");
          }
          // devIds holds only devices of members added in this call, so existing members' devices
          // are not compared.
          if (devIds.contains(devId)) {
            throw new CatalogsClientException(
                    "All members of virtual service must have the different device id " +
                            name + " has previously included device id:[" +
                            devId + "], cannot be proceed."
            );
          }
          devIds.add(devId);
          if (type == null) {
            type = cocDTO.getServiceType();
          } else if (!type.equals(cocDTO.getServiceType())) {
            throw new CatalogsClientException(
                    "All members of virtual service must have the same service type:[" +
                            type + "] Vas:[" + name + "] has type:[" +
                            cocDTO.getServiceType() + "], cannot be proceed.");
          }
          isExists = true;
          VSMemberEntity vsm = new VSMemberEntity();
          // Every new member gets id 1 and NEW status; on ADD vsId stays unset because there is no
          // existing member to copy it from.
          vsm.setId(1);
          vsm.setCocId(cocDTO.getId());
          vsm.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
          if (vsId != null) {
            vsm.setVsId(vsId);
          }
          vsm.setLastChange(new Timestamp(System.currentTimeMillis()));
          newMems.add(vsm);
        }
      }
      if (!isExists) {
        throw new CatalogsClientException(
                "Cannot find VAS with name:[" + name + "], cannot be proceed.");
      }
    }
    // Existing members come first and new ones after; e.g. existing [m1] with input "a;b" returns
    // [m1, a, b].
    ArrayList<VSMemberEntity> res = new ArrayList<VSMemberEntity>();
    if (ArrayUtils.isNotEmpty(this.members)) {
      for (VSMemberEntity mm : this.members) {
        res.add(mm);
      }
    }
    res.addAll(newMems);
    VSMemberEntity[] resArray = new VSMemberEntity[res.size()];
    res.toArray(resArray);
    return resArray;
  }

  /**
   * Marks members whose COC name is listed as DELETED instead of removing them, and returns the
   * whole array so buildDTO sends the flagged members with the rest.
   */
  private
  VSMemberEntity[] deleteVsMembers (String val)
          throws CatalogsClientException
  {
    String[] mems = val.split(";");
    if ((mems == null) || (mems.length == 0)) {
      throw new CatalogsClientException("VS Member delete syntax error:" + val +
              ", cannot be proceed.");
    }
    if (this.currentAct.equals(CatalogCommand.Actions
            .UPDATE)) {
      this.members = this.dto.getVsMembers()
              .toArray(new VSMemberEntity[0]);
    }
    // Only counts are compared: with three members, "a;b;c" is refused but "a;b" passes, whatever
    // the names are.
    if (mems.length == this.members.length) {
      throw new CatalogsClientException("VS Member delete syntax error:" +
              val + ", cannot be proceed.");
    }
    ArrayList<Integer> cocIds = new ArrayList<Integer>();
    CocEntity[] cocs = binding.getCocCatalogEntries();
    boolean isExists = false;
    for (String cocName : mems) {
      String name = getNameFromParam(cocName);
      isExists = false;
      for (CocEntity cocDTO : cocs) {
        if (cocDTO.getName().equals(name)) {
          isExists = true;
          cocIds.add(cocDTO.getId());
        }
      }
      if (!isExists) {
        throw new CatalogsClientException(
                "Cannot find VAS with name:[" + name + "], cannot be proceed.");
      }
    }
    // A listed name that exists as a COC but is not a member passes silently; only matching
    // members are flagged.
    for (Integer id : cocIds) {
      for (VSMemberEntity mm : this.members) {
        if (id.equals(mm.getCocId())) {
          mm.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        }
      }
    }
    return this.members;
  }

  private
  String getNameFromParam (String string)
  {
    // A '%' in a name stands for a space, e.g. "my%vas" becomes "my vas".
    String name = new String(string);
    if (name.contains("%")) {
      name = name.replace("%", " ");
    }
    return name;
  }

  @Override
  void deleteCatalog ()
          throws RemoteException, CatalogsClientException
  {
    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    VirtualServiceEntity[] dtoArray = { dto };
    binding.deleteVsCatalogEntries(dtoArray);
  }

  @Override
  void getCatalog ()
          throws RemoteException, CatalogsClientException
  {
    // Resolves the name to an id through the inherited getCatalogID, then fetches by that id and
    // keeps the first entity returned.
    Integer id = getCatalogID(Catalogs.ID_VS_CATALOG,
            params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
    Integer[] ids = { id };
    VirtualServiceEntity[] dtoList = binding.getVsEntriesByIds(ids);
    dto = dtoList[0];
  }

  @Override
  void listAll ()
          throws RemoteException, CatalogsClientException
  {
    VirtualServiceEntity[] dtos = binding.getVsCatalogEntries();
    // Each entry is printed through printToLog, which makes one COC lookup per entry that has
    // members.
    for (VirtualServiceEntity dto : dtos) {
      printToLog(dto);
    }
  }

  @Override
  protected void printToLog() {
    printToLog(dto);
  }

  /**
   * Prints one block per entity to standard output. Member COC ids are collected and resolved in
   * one batched lookup to show each member's name and device.
   */
  protected void printToLog (VirtualServiceEntity dto) {
    String lf = System.getProperty("line.separator");
    StringBuffer result = new StringBuffer();
    result.append("-----------------------------------------------------")
            .append(lf);
    result.append(" id : " + dto.getId()).append(lf);
    result.append(" localId : " + dto.getLocalId()).append(lf);
    result.append(" name : " + dto.getName()).append(lf);
    result.append(" description : " + dto.getDescription()).append(lf);
    result.append(" last-change : " + dto.getLastChange()).append(lf);
    result.append(" accessRight : " + dto.getAccessRight()).append(lf);
    result.append(" admin : " + dto.getAdmin()).append(lf);
    Set<VSMemberEntity> mems = dto.getVsMembers();
    // getVsMembers is called without a null check, so the entity must carry a member set, even an
    // empty one.
    if (mems.size() > 0) {
      result.append(" virtual-service-members: ").append(lf);
      ArrayList<Integer> ids = new ArrayList<Integer>();
      for (VSMemberEntity mm : mems) {
        ids.add(mm.getCocId());
      }
      CocEntity[] cocDtos = binding
              .getCocEntriesByIds(ids
                      .toArray(new Integer[ids.size()]));
      for (CocEntity tmpCoc : cocDtos) {
        result.append("\t\tname : " + tmpCoc.getName()).append(lf);
        result.append("\t\tdeviceId : " + tmpCoc.getDeviceId()).append(lf);
        result.append(" last-change : " + tmpCoc.getLastChange()).append(lf);
      }
    }
    result.append("-----------------------------------------------------")
            .append(lf);
    System.out.println(result);
  }

  @Override
  void updateCatalog ()
          throws RemoteException, CatalogsClientException
  {
    dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    VirtualServiceEntity[] dtoArray = { dto };
    binding.updateVsCatalogEntries(dtoArray);
  }
}
