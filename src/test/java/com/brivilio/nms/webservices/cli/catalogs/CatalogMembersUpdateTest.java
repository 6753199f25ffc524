/*
 * Runs catalog UPDATE commands through CatalogFactory's clients and inspects what they send to a
 * mocked WsNxServices binding. Each test stubs the stored entity, resolves names to ids through
 * names, then calls update, which runs performDBAction while every WsNxClient construction is
 * mocked to hand out the shared binding. Captured arguments then show how members, change statuses
 * and kept fields were merged. The construction scope closes before the verifications, so those
 * see only calls made during the update.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.VSMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

/** Catalog updates through the command-line clients, against a mocked web-service binding. */
public class CatalogMembersUpdateTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so stubs set on this mock never
     * carry over between tests.
     */
    private final WsNxServices binding = mock(WsNxServices.class);

    /** The binding answers the ids of the given names. */
    private void names(Map<String, Integer> ids) {
        // Writes the ids into the passed identifiers themselves and returns that same array, so
        // the client finds the ids both in the result and in its own objects.
        when(binding.resolveCatalogNames(any())).thenAnswer(call -> {
            CatalogIdentifier[] identifiers = call.getArgument(0);
            for (CatalogIdentifier identifier : identifiers) {
                identifier.setId(ids.get(identifier.getName()));
            }
            return identifiers;
        });
    }

    private void update(CatalogCommand.Catalogs catalog, Hashtable<String, String> params) throws Exception {
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding))) {
            // Must run inside the try, because a WsNxClient constructed outside it would be a real
            // one, not the mock returning binding.
            CatalogFactory.getInstance().getCatalogClient(catalog, CatalogCommand.Actions.UPDATE, params).performDBAction(true);
        }
    }

    /**
     * An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Hashtable<String, String> params(String... keysAndValues) {
        Hashtable<String, String> params = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * All three entries built with this share service type 2 and differ only in id, name and
     * device id.
     */
    private static CocEntity vas(int id, String name, int deviceId) {
        CocEntity coc = new CocEntity();
        coc.setId(id);
        coc.setName(name);
        coc.setDeviceId(deviceId);
        coc.setServiceType(2);
        return coc;
    }

    /**
     * Every member belongs to virtual service 9, the id that names gives "vs", and starts
     * UNTOUCHED so only the update can move its status.
     */
    private static VSMemberEntity vsMember(int cocId) {
        VSMemberEntity member = new VSMemberEntity();
        member.setCocId(cocId);
        member.setVsId(9);
        member.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        return member;
    }

    /** One update both deleting and adding virtual-service members sends the deletion and the new member. */
    @Test
    public void virtualServiceUpdateKeepsBothDeletedAndAddedMembers() throws Exception {
        VirtualServiceEntity stored = new VirtualServiceEntity();
        stored.setName("vs");
        stored.setExecutionOrder(10);
        // Stored members are cocs 1 and 3; the update deletes "a" (coc 1) and adds "b" (coc 2), so
        // coc 3 must come out untouched.
        stored.setVsMembers(new HashSet<>(Arrays.asList(vsMember(1), vsMember(3))));
        names(Map.of("vs", 9));
        when(binding.getVsEntriesByIds(any())).thenReturn(new VirtualServiceEntity[] {stored});
        CocEntity[] vases = {vas(1, "a", 11), vas(2, "b", 12), vas(3, "c", 13)};
        // Lookups by id answer only entry "a" whatever ids are asked, while the full catalog
        // listing returns all three entries.
        when(binding.getCocEntriesByIds(any())).thenReturn(new CocEntity[] {vases[0]});
        when(binding.getCocCatalogEntries()).thenReturn(vases);

        // put in this order, the client visits ADD_MEMBERS before DELETE_MEMBERS
        update(CatalogCommand.Catalogs.INTG_SERVICE, params("NAME", "vs", "DELETE_MEMBERS", "a", "ADD_MEMBERS", "b"));

        ArgumentCaptor<VirtualServiceEntity[]> sent = ArgumentCaptor.forClass(VirtualServiceEntity[].class);
        verify(binding).updateVsCatalogEntries(sent.capture());
        Map<Integer, Integer> statuses = new HashMap<>();
        // Maps each sent member's cocId to its status; a cocId occurring twice would keep only its
        // last status.
        for (VSMemberEntity member : sent.getValue()[0].getVsMembers()) {
            statuses.put(member.getCocId(), member.getChangeStatus());
        }
        assertEquals(DTOConstants.CHANGE_STATUS_DELETED, statuses.get(1));
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, statuses.get(2));
        assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, statuses.get(3));
    }

    /** Removing both hosts of a two-host group in one update is refused, so the group is not emptied. */
    @Test
    public void hostGroupUpdateCannotRemoveItsLastHost() throws Exception {
        HostGroupEntity stored = new HostGroupEntity();
        stored.setName("hosts");
        HostGroupMemberEntity first = new HostGroupMemberEntity();
        first.setHostId(1);
        HostGroupMemberEntity second = new HostGroupMemberEntity();
        second.setHostId(2);
        stored.setHostGroupMembers(new HashSet<>(Arrays.asList(first, second)));
        // Both host names resolve to the two stored member ids 1 and 2, so the removal covers
        // every member of the group.
        names(Map.of("hosts", 7, "h1", 1, "h2", 2));
        when(binding.getHostGroupByIds(any())).thenReturn(new HostGroupEntity[] {stored});

        try {
            update(CatalogCommand.Catalogs.HOST_GROUP, params("NAME", "hosts", "REMOVE_HOST", "h1,h2"));
            fail("the group's last host was removed");
        } catch (CatalogsClientException e) {
            // The message also serves as the assertion text, so a refusal with other wording shows
            // that wording in the failure.
            assertTrue(e.getMessage(), e.getMessage().contains("only one host member"));
        }
        // The refusal must come before anything is sent.
        verify(binding, never()).updateHostGroups(any());
    }

    /** Updating a VLAN without the stack type option keeps its stored stack type. */
    @Test
    public void vlanUpdateKeepsStoredStackType() throws Exception {
        VlanEntity stored = new VlanEntity();
        stored.setName("v100");
        // S_VLAN is the value the last assertion expects to find again in the sent entity.
        stored.setVlanStackType(VlanEntity.VlanStackTypeValue.S_VLAN.getVlanType());
        names(Map.of("v100", 4));
        when(binding.getVlanEntriesByIds(any())).thenReturn(new VlanEntity[] {stored});

        update(CatalogCommand.Catalogs.VLAN, params("NAME", "v100", "VLAN_TYPE", "DO_NOT_IGNORE", "VLAN_TAG", "0:100",
                "DESCRIPTION", "uplink"));

        ArgumentCaptor<VlanEntity[]> sent = ArgumentCaptor.forClass(VlanEntity[].class);
        verify(binding).updateVlanCatalogEntries(sent.capture());
        assertEquals("uplink", sent.getValue()[0].getDescription());
        assertEquals(VlanEntity.VlanStackTypeValue.S_VLAN.getVlanType(), sent.getValue()[0].getVlanStackType());
    }
}
