/*
 * Static factories of the facade mocks that BaseGraphQLTest installs. Name lookups build a fresh
 * entity with id 1, the given name and the current time as last change. Write calls hand their
 * argument collection straight back. The list calls return fixed entries named by the constants
 * below.
 */
package com.brivilio.nms.graphql.tests;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;
import com.brivilio.nms.graphql.facade.IfcCatalogFacade;
import com.brivilio.nms.graphql.facade.ProtocolLibFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;
import com.brivilio.nms.graphql.facade.TimeCatalogFacade;
import com.brivilio.nms.graphql.facade.VlanCatalogFacade;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.mockito.invocation.InvocationOnMock;

/**
 * Mocks of the catalog facades for the GraphQL tests. Besides Mockito's defaults, a catalog finds
 * an entry of any name (named so), answers the entries written to it, and the interface catalog
 * holds an interface and a group; a device is found by any name and has the interface MGMNT.
 */
public final class FacadeMocks {

    /**
     * Names of the fixed entries the list calls return, so tests can refer to them.
     */
    public static final String IFC_NAME = "IFC Catalog";
    public static final String IFC_GROUP_NAME = "IFC Group Catalog";
    public static final String TIME_NAME = "Time Catalog";

    /**
     * Only static members; never instantiated.
     */
    private FacadeMocks() {
    }

    /**
     * Plain mock: every call answers Mockito's default, such as null or an empty collection.
     */
    public static VlanCatalogFacade mockVlanCatalogFacade() {
        return mock(VlanCatalogFacade.class);
    }

    public static ApplicationFacade mockApplicationFacade() {
        return mock(ApplicationFacade.class);
    }

    public static ProtocolLibFacade mockProtocolLibFacade() {
        return mock(ProtocolLibFacade.class);
    }

    public static ServiceCatalogFacade mockServiceCatalogFacade() {
        return mock(ServiceCatalogFacade.class);
    }

    /**
     * Each lookup builds a new host or group with id 1 and the requested name, with empty item and
     * member sets.
     */
    public static HostCatalogFacade mockHostCatalogFacade() {
        HostCatalogFacade facade = mock(HostCatalogFacade.class);
        when(facade.findHostByName(anyString())).thenAnswer(i -> host(i.getArgument(0)));
        when(facade.findGroupByName(anyString())).thenAnswer(i -> hostGroup(i.getArgument(0)));
        return facade;
    }

    public static DeviceFacade mockDeviceFacade() {
        DeviceFacade facade = mock(DeviceFacade.class);
        // Any UI name resolves to device 1.
        when(facade.findDeviceIdByUiName(anyString())).thenReturn(1);
        InterfaceDTO ifc = new InterfaceDTO();
        ifc.setLabel("MGMNT");
        // Any device id gets a single interface labelled MGMNT.
        when(facade.findAllInterfacesByDeviceId(any())).thenReturn(Collections.singletonList(ifc));
        return facade;
    }

    /**
     * The list calls answer one fixed port and one fixed group; name lookups build a new entry
     * with that name; add and update calls echo their input as if stored.
     */
    public static IfcCatalogFacade mockIfcCatalogFacade() {
        IfcCatalogFacade facade = mock(IfcCatalogFacade.class);
        when(facade.getIfcPortCatalogEntries()).thenReturn(Collections.singletonList(ifcPort(IFC_NAME)));
        when(facade.getIfcGroupCatalogEntries()).thenReturn(Collections.singleton(ifcGroup(IFC_GROUP_NAME)));
        when(facade.getIfcPortEntryByName(anyString())).thenAnswer(i -> ifcPort(i.getArgument(0)));
        when(facade.getIfcGroupByName(anyString())).thenAnswer(i -> ifcGroup(i.getArgument(0)));
        when(facade.addIfcPortCatalogEntries(anyCollection())).thenAnswer(FacadeMocks::written);
        when(facade.updateIfcPortCatalogEntries(anyCollection())).thenAnswer(FacadeMocks::written);
        when(facade.addIfcGroupCatalogEntries(anyCollection())).thenAnswer(FacadeMocks::written);
        when(facade.updateIfcGroupCatalogEntries(anyCollection())).thenAnswer(FacadeMocks::written);
        return facade;
    }

    /**
     * One time entry with id 1 and no definitions; this facade's other calls keep Mockito's
     * defaults.
     */
    public static TimeCatalogFacade mockTimeCatalogFacade() {
        TimeCatalogFacade facade = mock(TimeCatalogFacade.class);
        TimeCatalogEntryEntity time = new TimeCatalogEntryEntity();
        time.setId(1);
        time.setName(TIME_NAME);
        time.setLastChange(new Date());
        time.setTimeDefinitions(new LinkedHashSet<>());
        when(facade.getTimeCatalogEntries()).thenReturn(Collections.singletonList(time));
        return facade;
    }

    /**
     * Answers the collection passed to the stubbed write call, as if it had been stored unchanged.
     */
    private static Object written(InvocationOnMock invocation) {
        return invocation.getArgument(0);
    }

    private static HostEntity host(String name) {
        HostEntity host = new HostEntity();
        host.setId(1);
        host.setName(name);
        host.setLastChange(new Date());
        host.setHostItems(new LinkedHashSet<>());
        return host;
    }

    private static HostGroupEntity hostGroup(String name) {
        HostGroupEntity group = new HostGroupEntity();
        group.setId(1);
        group.setName(name);
        group.setLastChange(new Date());
        group.setHostGroupMembers(new LinkedHashSet<>());
        return group;
    }

    /**
     * A port on device 1 with the provisioning-user access right.
     */
    private static IfcPortEntity ifcPort(String name) {
        IfcPortEntity ifc = new IfcPortEntity();
        ifc.setId(1);
        ifc.setName(name);
        ifc.setDeviceId(1);
        ifc.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        ifc.setLastChange(new Date());
        return ifc;
    }

    /**
     * The group's single member points back at the group and at a new port named IFC_NAME.
     */
    private static IfcGroupEntity ifcGroup(String name) {
        IfcGroupEntity group = new IfcGroupEntity();
        group.setId(1);
        group.setName(name);
        group.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        group.setLastChange(new Date());
        IfcGroupMemberEntity member = new IfcGroupMemberEntity();
        member.setIfcGroup(group);
        member.setIfcPort(ifcPort(IFC_NAME));
        // Copied into a HashSet so code under test can add or remove members, which a singleton
        // set would not allow.
        group.setIfcGroupMembers(new HashSet<>(Collections.singleton(member)));
        return group;
    }
}
