/*
 * Holds a member's protocol items and sorts them once, at construction, into separate arrays for
 * non-IP, other-IP and port-based (TCP or UDP) items, while also keeping the full array as given.
 * asNew builds a fresh copy by dropping deleted items and re-creating the rest with new ids in the
 * NEW state. It then feeds them back through the same constructor, so the sorting is redone. Two
 * control values travel alongside the items and are carried into each copy. isHttpsAppBased reads
 * the shared catalog model through the Controller singleton.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrimaryMemberData extends MemberData {

    public PrimaryMemberData(final int appTypeId, final int appLocalId,
                             final Integer definitionControl,
                             final Integer groupAssignmentControl,
                             final MemberItemI[] memberItems) {
        super(appTypeId, appLocalId);
        final List<MemberItemI> nonIpList = new ArrayList<MemberItemI>();
        final List<MemberItemI> otherIpList = new ArrayList<MemberItemI>();
        final List<MemberItemI> portsList = new ArrayList<MemberItemI>();
        // A null memberItems array fails here with a NullPointerException. Each item is routed by
        // its protocol type: for example [TCP, NONE_IP, UDP] yields one non-IP item, no other-IP
        // items and two port items, with TCP and UDP kept in their original order.
        for(int i = 0; i < memberItems.length; i++) {
            final MemberItemI memberItem = memberItems[i];
            final ProtocolType protocolType = memberItem.getProtocolType();
            if(ProtocolType.NONE_IP == protocolType) {
                nonIpList.add(memberItem);
                continue;
            } else if(ProtocolType.OTHER_IP == protocolType) {
                otherIpList.add(memberItem);
                continue;
            } else if(ProtocolType.TCP == protocolType) {
                portsList.add(memberItem);
            } else if(ProtocolType.UDP == protocolType) {
                portsList.add(memberItem);
            } else {
                // Any protocol type outside the four handled ones aborts construction, so no
                // partly sorted object is left behind.
                throw new IllegalArgumentException(protocolType.toString());
            }
        }
        // Stored as the caller's own array, not a copy; getMemberItems hands back this same
        // reference, so a change made through it by either side is seen by the other.
        this.memberItems = memberItems;
        nonIpItems = new NonIpItem[nonIpList.size()];
        // toArray into a typed array means every NONE_IP item must really be a NonIpItem, and
        // likewise for OTHER_IP and port items, or an ArrayStoreException is thrown.
        nonIpList.toArray(nonIpItems);
        otherIpItems = new OtherIpItem[otherIpList.size()];
        otherIpList.toArray(otherIpItems);
        portItems = new PortItem[portsList.size()];
        portsList.toArray(portItems);

        // These assignments run after the field initializers, so the PROTOCOL_PACK_CONTROL
        // defaults are always replaced by the arguments, even when an argument is null.
        this.definitionControl = definitionControl;
        this.groupAssignmentControl = groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------

    public String getIconIdentifier() {
        return "protocol";
    }

    //---------------------------------------------------------------------------------------------

    public EntryDataI asNew() {
        final List<MemberItemI> list = new ArrayList<MemberItemI>();
        for(int i = 0; i < memberItems.length; i++) {
            final MemberItemI memberItem = memberItems[i];
            final State state = memberItem.getState();
            // Deleted items are dropped rather than copied, so the new object holds only live
            // items; a source whose items are all deleted gives a member with empty arrays.
            if(state.isDeleted()) {
                continue;
            }
            final ProtocolType protocolType = memberItem.getProtocolType();
            if(ProtocolType.NONE_IP == protocolType) {
                final NonIpItem nonIpItem = (NonIpItem)memberItem;
                // Each copy gets a fresh id from IdGenerator and the NEW state while keeping its
                // protocol-specific value, so the copy shares no item identity with the source.
                list.add(new NonIpItem(IdGenerator.getInstance().getId(), State.NEW,
                                       nonIpItem.getNetworkProtocol()));
            } else if(ProtocolType.OTHER_IP == protocolType) {
                final OtherIpItem otherIpItem = (OtherIpItem)memberItem;
                list.add(
                        new OtherIpItem(IdGenerator.getInstance().getId(),
                                        State.NEW, otherIpItem.getTransportProtocol()));
            } else if(ProtocolType.TCP == protocolType) {
                // TCP and UDP items are copied the same way, keeping protocol type, port type,
                // port range and servers.
                final PortItem portItem = (PortItem)memberItem;
                list.add(
                        new PortItem(IdGenerator.getInstance().getId(), State.NEW,
                                     portItem.getProtocolType(),
                                     portItem.getPortType(),
                                     portItem.getPortRange(),
                                     portItem.getServers()));


            } else if(ProtocolType.UDP == protocolType) {
                final PortItem portItem = (PortItem)memberItem;
                list.add(
                        new PortItem(IdGenerator.getInstance().getId(), State.NEW,
                                     portItem.getProtocolType(),
                                     portItem.getPortType(),
                                     portItem.getPortRange(),
                                     portItem.getServers()));
            } else {
                // An unknown protocol type here raises UnsupportedArgumentException, unlike the
                // constructor's IllegalArgumentException.
                throw new UnsupportedArgumentException(protocolType.toString());
            }
        }
        final MemberItemI[] newMemberItems = new MemberItemI[list.size()];
        list.toArray(newMemberItems);
        // Going back through the constructor re-sorts the copied items into the typed arrays; for
        // example items [TCP clean, NONE_IP deleted, UDP dirty] give two new port items and no
        // non-IP items.
        final PrimaryMemberData primaryData =
                new PrimaryMemberData(appTypeId, appLocalId, definitionControl, groupAssignmentControl, newMemberItems);
        // pdpi is not a constructor argument of this class, so it is copied with setPdpi after
        // construction.
        primaryData.setPdpi(pdpi);
        return primaryData;
    }

    //---------------------------------------------------------------------------------------------

    public ServiceType getServiceType() {
        return ServiceType.PRIMARY_MEMBER;
    }

    //---------------------------------------------------------------------------------------------

    public PortItem[] getPortItems() {
        // Returns the internal array, not a copy, as do the other item getters.
        return portItems;
    }

    //---------------------------------------------------------------------------------------------

    public NonIpItem[] getNonIpItems() {
        return nonIpItems;
    }

    //---------------------------------------------------------------------------------------------

    public MemberItemI[] getMemberItems() {
        return memberItems;
    }

    //---------------------------------------------------------------------------------------------

    public OtherIpItem[] getOtherIpItem() {
        return otherIpItems;
    }

    //---------------------------------------------------------------------------------------------
    
    public Integer getDefinitionControl()
    {
        return definitionControl;
    }

    //---------------------------------------------------------------------------------------------

    public void setDefinitionControl(Integer definitionControl)
    {
        this.definitionControl = definitionControl;
    }

    //---------------------------------------------------------------------------------------------

    public Integer getGroupAssignmentControl()
    {
        return groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------

    public void setGroupAssignmentControl(Integer groupAssignmentControl)
    {
        this.groupAssignmentControl = groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------
    
    public boolean isHttpsAppBased()
    {
        // The app type id is looked up in the APP_TYPE catalog; the result is true only when that
        // entry exists and its name equals "https" ignoring case.
        int httpsAppId = getAppTypeId();
        
        CatalogEntry httpApp = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.APP_TYPE, httpsAppId);
        if(httpApp == null)
        {
            return false;
        }
        if(!httpApp.getName().equalsIgnoreCase("https"))
        {
            return false;
        }
        
        boolean res = getAppTypeId() == httpsAppId;
        
        return res;
    }

    //---------------------------------------------------------------------------------------------

    public String toString() {
        return "PrimaryMemberData{" + "memberItems=" + (memberItems == null ? null : Arrays.asList(memberItems)) +
                ", portItems=" + (portItems == null ? null : Arrays.asList(portItems)) +
                ", nonIpItems=" + (nonIpItems == null ? null : Arrays.asList(nonIpItems)) +
                ", otherIpItems=" + (otherIpItems == null ? null : Arrays.asList(otherIpItems)) + "}";
    }

    //---------------------------------------------------------------------------------------------

    public boolean containHostNotAny() {
        // Without port items the answer is false.
        if(portItems == null) {
            return false;
        }
        for (PortItem pi : portItems) {
            // Returns true at the first port item that has a server list and whose containHostAny
            // reports false; items with null servers are skipped, and no match gives false.
            if(pi.getServers() != null && !pi.containHostAny()) {
                return true;
            }
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    private final MemberItemI[] memberItems;
    private final PortItem[] portItems;
    private final NonIpItem[] nonIpItems;
    private final OtherIpItem[] otherIpItems;

    private Integer definitionControl = ServiceEntity.PROTOCOL_PACK_CONTROL;
    private Integer groupAssignmentControl = ServiceEntity.PROTOCOL_PACK_CONTROL;

}
