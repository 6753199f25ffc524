/*
 * Edits the non-IP member of a service's primary member data through one text control. The control
 * shows a network protocol number in hexadecimal and keeps the NetworkProtocol object as its user
 * object. init must run first: it stores the service library and shows the IP default. updateView
 * then loads the non-IP item from existing member data, the control's button opens
 * NonIpPropertiesDialog to pick another protocol, and getData builds new member data in which
 * earlier items are marked deleted and one new non-IP item is appended. The control's user object
 * is the state that updateView, the dialog and getData all read or replace.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.common.swing.combo.TextControl;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.NonIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class NonIpPanel extends JPanel implements MemberPanelI {
    /**
     * Shows the protocol number as hex text, and its user object holds the NetworkProtocol that
     * getData reads, so every place that changes one also sets the other.
     */
    private TextControl nonIpTextControl;
    /**
     * Member data last passed to updateView. Null means there is no prior data, and getData then
     * starts from an empty item list with USER_ONLY controls.
     */
    private PrimaryMemberData primaryMemberData;
    /**
     * Supplies the id and local id for the data getData builds, so updateView or appTypeChanged
     * must set it before getData runs.
     */
    private CatalogEntry appTypeEntry;
    /**
     * Set in init. It is used to swap a stored protocol for the library's own entry and is handed
     * to the selection dialog.
     */
    private ServiceLibrary serviceLibrary;

    public NonIpPanel() {
        JLabel networkProtocolLabel = new JLabel(Msgi18n.getString("Catalog.Service.NonIp.NETWORK_PROTOCOL"));
        nonIpTextControl = new TextControl();
        GridbagPanel gridbagPanel = new GridbagPanel();
        setLayout(new BorderLayout());
        add(gridbagPanel, BorderLayout.CENTER);

        gridbagPanel.add(networkProtocolLabel, 0, 0, 1, 1);
        gridbagPanel.add(nonIpTextControl, 1, 0, 1, 1, 100, 100);

        // The control's button opens the protocol selection dialog.
        nonIpTextControl.getButton().addActionListener(new NonIpActionListener());
    }

    @Override
    public void init(ServiceLibrary serviceLibrary) {
        this.serviceLibrary = serviceLibrary;
        // IP is the default so getData has a protocol even when updateView finds no non-IP item.
        // The text is the number in hex, so for example 255 would show as "ff".
        nonIpTextControl.setUserObject(NetworkProtocol.IP);
        nonIpTextControl.setText(Integer.toHexString(NetworkProtocol.IP.getNumber()));
    }

    @Override
    public void updateView(CatalogEntry appTypeEntry, PrimaryMemberData primaryMemberData) {
        this.appTypeEntry = appTypeEntry;
        AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
        this.primaryMemberData = primaryMemberData;
        // Existing items are read only when the app type supports non-IP and data exists;
        // otherwise the control keeps its current value.
        if (appTypeData.isNoneIpSupported() && primaryMemberData!=null) {
            MemberItemI[] memberItems = primaryMemberData.getMemberItems();
            for (int i = 0; i < memberItems.length; i++) {
                MemberItemI memberItem = memberItems[i];
                // Each matching item overwrites the control, so if several non-IP items exist the
                // last one in the array wins.
                if (ProtocolType.NONE_IP == memberItem.getProtocolType()) {
                    NonIpItem nonIpItem = (NonIpItem) memberItem;
                    NetworkProtocol networkProtocol = nonIpItem.getNetworkProtocol();
                    // When the library has an entry for this protocol, its NetworkProtocol
                    // replaces the item's. A null lookup keeps the item's own protocol.
                    ServiceLibraryProtocol serviceLibraryProtocol = serviceLibrary.getProtocol(networkProtocol);
                    if (serviceLibraryProtocol != null) {
                        networkProtocol = serviceLibraryProtocol.getNetworkProtocol();
                    }
                    nonIpTextControl.setText(Integer.toHexString(networkProtocol.getNumber()));
                    nonIpTextControl.setUserObject(networkProtocol);
                }
            }
        }
    }

    @Override
    public void appTypeChanged(CatalogEntry newAppTypeEntry) {
        this.appTypeEntry = newAppTypeEntry;
    }

    @Override
    public PrimaryMemberData getData() {
        // Null data yields an empty array, so the result then holds only the new item.
        MemberItemI[] memberItems = primaryMemberData==null? new MemberItemI[0]: primaryMemberData.getMemberItems();

        for (int i = 0; i < memberItems.length; i++) {
            // Items that are already deleted stay as they are, and every other item is replaced by
            // its deleted form, so the result replaces the whole member set rather than editing
            // it.
            if (!memberItems[i].getState().isDeleted()) {
                memberItems[i] = (MemberItemI) memberItems[i].toDeleted();
            }
        }

        NetworkProtocol networkProtocol = (NetworkProtocol) nonIpTextControl.getUserObject();

        // The new item gets a fresh id and NEW state and goes last. For example, two live items in
        // give three out: the two deleted items, then this one.
        NonIpItem nonIpItem = new NonIpItem(IdGenerator.getInstance().getId(), State.NEW, networkProtocol);

        MemberItemI[] newMemberItems = new MemberItemI[memberItems.length + 1];
        System.arraycopy(memberItems, 0, newMemberItems, 0, memberItems.length);
        newMemberItems[newMemberItems.length - 1] = nonIpItem;

        // Both controls default to USER_ONLY when there is no prior data; existing data keeps its
        // own values.
        Integer definitionControl = ServiceEntity.USER_ONLY;
        Integer groupAssignmentControl = ServiceEntity.USER_ONLY;
        if(primaryMemberData!=null){
            definitionControl = primaryMemberData.getDefinitionControl();
            groupAssignmentControl = primaryMemberData.getGroupAssignmentControl();
        }
        // appTypeEntry must already be set here, or this line fails with a NullPointerException.
        return new PrimaryMemberData(appTypeEntry.getId(), ((AppTypeData) appTypeEntry.getData()).getLocalId(),
                definitionControl, groupAssignmentControl, newMemberItems);
    }

    @Override
    public void setAccessRights(AccessRights accessRights) {
        // Any right other than READ_WRITE disables the control.
        nonIpTextControl.setEnabled(AccessRights.READ_WRITE == accessRights);
    }

    private class NonIpActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            doNonIpDialog();

        }
    }

    private void doNonIpDialog() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        NetworkProtocol networkProtocol = (NetworkProtocol) nonIpTextControl.getUserObject();
        // A null return means the user cancelled, and the current selection is kept.
        networkProtocol = NonIpPropertiesDialog.getNetworkProtocol(frame, serviceLibrary, networkProtocol);
        if (networkProtocol != null) {
            nonIpTextControl.setUserObject(networkProtocol);
            nonIpTextControl.setText(Integer.toHexString(networkProtocol.getNumber()));
        }
    }

}
