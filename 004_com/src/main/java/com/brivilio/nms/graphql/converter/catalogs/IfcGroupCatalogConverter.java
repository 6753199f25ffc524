/*
 * Converts interface-group entities into GraphQL result maps, and request maps back into entities.
 * On read it builds a flat map and passes the group's member ports to the injected
 * IfcCatalogConverter, but only when the query selects the interfaces path. On write it either
 * updates the given group or fills a new one, then rebuilds the member set from the requested
 * interface names. Members already on the group are reused, other names are resolved through the
 * catalog facade into new members, and unmatched source members are kept but marked deleted.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.GraphQLUtil;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class IfcGroupCatalogConverter extends CommonConverter<IfcGroupEntity> {

  /**
   * Supplied by the caller and used only to convert the member port list when the interfaces path
   * is selected.
   */
  IfcCatalogConverter ifcCatalogConverter;
  private final GraphQLUtil graphQLUtil;

  public IfcGroupCatalogConverter(
      DataFetchingEnvironment environment, IfcCatalogConverter ifcCatalogConverter) {
    this.ifcCatalogConverter = ifcCatalogConverter;
    // Built from the fetch environment so that convert can test which result paths the query
    // selects.
    graphQLUtil = new GraphQLUtil(environment);
  }

  @Override
  protected Map<String, Object> convert(IfcGroupEntity ifcGroup, Action action) {
    Map<String, Object> map = new HashMap<>();
    map.put("id", ifcGroup.getId());
    map.put("name", ifcGroup.getName());
    map.put("description", ifcGroup.getDescription());
    // Any access right other than read-only counts as editable, including a null one.
    map.put("editable", !DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(ifcGroup.getAccessRight()));
    // Sent as the decimal string of the UTC long for the last change time.
    map.put(
        "lastChangedOn",
        String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(ifcGroup.getLastChange())));
    map.put("objectType", "InterfaceGroup");

    // Member ports are resolved, possibly through a facade call, only when the query selects this
    // path; otherwise the interfaces key is absent.
    if (graphQLUtil.isPathExistsInResultBody("payload/InterfaceGroup:interfaces")) {
      map.put("interfaces", ifcCatalogConverter.convert(getIfcPortList(ifcGroup.getIfcGroupMembers()), action));
    }

    return map;
  }

  /**
   * The map must carry an interfaceNames list, because the loop dereferences it. name is read only
   * for a new group, and newName only on update, where a null newName keeps the name. A null
   * description keeps the current one. Throws for a read-only source group or for a name the
   * catalog facade cannot resolve.
   */
  public IfcGroupEntity convert(Map<String, Object> ifcGroupCatalogMap, IfcGroupEntity ifcGroupSrc) throws CatalogException {
    IfcGroupEntity ifcGroup = ifcGroupSrc != null ? ifcGroupSrc : new IfcGroupEntity();
    String catalogName = (String) ifcGroupCatalogMap.get("name");
    String description = (String) ifcGroupCatalogMap.get("description");
    List<String> interfaceNames = (List<String>) ifcGroupCatalogMap.get("interfaceNames");

    if (ifcGroupSrc != null) {
      if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(ifcGroupSrc.getAccessRight())) {
        throw new GraphQLConverterException("Interface Group is not allowed to change");
      }

      ifcGroup = ifcGroupSrc;

      if (ifcGroupCatalogMap.get("newName") != null) {
        ifcGroup.setName((String) ifcGroupCatalogMap.get("newName"));
      }

      ifcGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    } else {
      ifcGroup.setName(catalogName);
      ifcGroup.setAdmin(DTOConstants.ADMIN_ON);
      ifcGroup.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
      ifcGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    }

    // Stamped on both create and update, before the members are rebuilt.
    ifcGroup.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));

    Optional.ofNullable(description).ifPresent(ifcGroup::setDescription);

    // Insertion order follows the request: reused and new members come in interfaceNames order,
    // followed by the deleted leftovers.
    Set<IfcGroupMemberEntity> members = new LinkedHashSet<>();
    for (String interfaceName : interfaceNames) {
      // On update the group and the source are the same object, so this reads the group's current
      // member set until that set is replaced at the end.
      if (ifcGroupSrc != null && CollectionUtils.isNotEmpty(ifcGroupSrc.getIfcGroupMembers())) {
        Set<IfcGroupMemberEntity> membersFromSrc = ifcGroupSrc.getIfcGroupMembers();
        Optional<IfcGroupMemberEntity> ifcMemEntity =
            membersFromSrc.stream()
                .filter(mem -> interfaceName.equals(getPortName(mem)))
                .findFirst();
        if (ifcMemEntity.isPresent()) {
          members.add(ifcMemEntity.get());
          // Removing the matched member keeps it out of the deleted pass below. A repeated name
          // matches the next source member with that port name, if there is one, and otherwise
          // gets a new member.
          membersFromSrc.remove(ifcMemEntity.get());
          continue;
        }
      }

      IfcGroupMemberEntity member = new IfcGroupMemberEntity();

      // If this lookup fails it aborts the conversion, and by then the source member set has
      // already lost the members matched so far.
      IfcPortEntity portEntity = FacadeFactory.getIfcCatalogFacade().getIfcPortEntryByName(interfaceName);
      if (portEntity == null) {
        throw new GraphQLConverterException(
            "Interface catalog name :[" + interfaceName + "] doesn't exist");
      }

      // Each new member is linked to the group object and to the resolved port entity.
      member.setIfcGroup(ifcGroup);
      member.setIfcPort(portEntity);
      member.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      member.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));

      members.add(member);
    }

    // Source members not matched by any requested interface name are marked as deleted
    if (ifcGroupSrc != null && CollectionUtils.isNotEmpty(ifcGroupSrc.getIfcGroupMembers())) {
      Set<IfcGroupMemberEntity> membersFromSrc = ifcGroupSrc.getIfcGroupMembers();

      // Deleted members stay in the returned set, after the requested ones, each with a fresh
      // change time.
      for (IfcGroupMemberEntity member : membersFromSrc) {
        member.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        member.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        members.add(member);
      }
    }

    // Replaces the group's member set with the rebuilt one, so the source's old set object is no
    // longer attached.
    ifcGroup.setIfcGroupMembers(members);
    return ifcGroup;
  }

  private String getPortName(IfcGroupMemberEntity member) {
    IfcPortEntity port = member.getIfcPort();
    // Uses the loaded port when present; otherwise asks the catalog facade for the name by the
    // member's interface id.
    return port != null ? port.getName() : FacadeFactory.getIfcCatalogFacade().getIfcPortNameById(member.getIfcId());
  }

  /**
   * Loaded ports come first, in member iteration order. Then come the ports of members without a
   * loaded port, fetched in one batch by id. Null or empty input yields an empty list.
   */
  private List<IfcPortEntity> getIfcPortList(Set<IfcGroupMemberEntity> ifcGroupMembers) {
    List<IfcPortEntity> ifcPortEntities = new ArrayList<>();
    List<Integer> ifcPortIds = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(ifcGroupMembers)) {
      for (IfcGroupMemberEntity ifcGroupMember : ifcGroupMembers) {
        if (ifcGroupMember.getIfcPort() == null) {
          ifcPortIds.add(ifcGroupMember.getIfcId());
        } else {
          ifcPortEntities.add(ifcGroupMember.getIfcPort());
        }
      }
      if (!ifcPortIds.isEmpty()) {
        ifcPortEntities.addAll(FacadeFactory.getIfcCatalogFacade().getIfcPortEntriesByIds(ifcPortIds));
      }
    }

    return ifcPortEntities;
  }
}
