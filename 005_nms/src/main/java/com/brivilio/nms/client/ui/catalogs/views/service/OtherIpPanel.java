/*
 * Edits the other-IP member of a service's primary member data, where the user picks either any IP
 * protocol or one specific transport protocol. Two radio buttons in one group choose the mode. A
 * text control shows the chosen TransportProtocol's name and holds the object itself as its user
 * object. init stores the service library and sets TCP as the default, updateView loads an
 * existing other-IP item, and the control's button opens TransportProtocolPropertiesDialog.
 * getData marks the earlier items deleted and appends a new item built from the radio choice.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.common.swing.combo.TextControl;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.OtherIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class OtherIpPanel extends JPanel implements MemberPanelI {
    /**
     * Holds the chosen TransportProtocol as its user object and the protocol's name as its text.
     * getData reads the object only when the transport radio button is selected.
     */
    private TextControl transportTextControl;

    /**
     * When this is selected, getData stores TransportProtocol.ANY and ignores the text control.
     */
    private JRadioButton anyIpRadioButton;
    private JRadioButton transportProtocolRadioButton;
    /**
     * Null means there is no prior data, and getData then starts from an empty item list with
     * USER_ONLY controls.
     */
    private PrimaryMemberData primaryMemberData;
    /**
     * Supplies the id and local id for the data getData builds, so updateView or appTypeChanged
     * must set it first.
     */
    private CatalogEntry appTypeEntry;
    /**
     * Set in init. It is used to look up a protocol's library name and is handed to the transport
     * dialog.
     */
    private ServiceLibrary serviceLibrary;

    public OtherIpPanel() {
        anyIpRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service.OtherIp.ANY_IP_PROTOCOL"));
        transportProtocolRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service.OtherIp.TRANSPORT_PROTOCOL"));
        transportTextControl = new TextControl();

        GridbagPanel gridbagPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel, BorderLayout.CENTER);

        gridbagPanel.setRadioInsets();
        gridbagPanel.add(anyIpRadioButton, 0, 0, 1, 1);
        gridbagPanel.add(transportProtocolRadioButton, 0, 1, 1, 1);
        gridbagPanel.add(transportTextControl, 1, 1, 1, 1, 100, 100);

        // The group makes the two modes exclusive. Transport mode is the initial choice, which
        // matches the TCP default set in init.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(anyIpRadioButton);
        buttonGroup.add(transportProtocolRadioButton);
        transportProtocolRadioButton.setSelected(true);

        transportTextControl.getButton().addActionListener(new OtherIpControlActionListener());
    }

    @Override
    public void init(ServiceLibrary serviceLibrary) {
        this.serviceLibrary = serviceLibrary;
        // TCP is the default so the text control holds a protocol even when no existing item is
        // loaded.
        transportTextControl.setUserObject(TransportProtocol.TCP);
        transportTextControl.setText(TransportProtocol.TCP.toString());
    }

    @Override
    public void updateView(CatalogEntry appTypeEntry, PrimaryMemberData primaryMemberData) {
        this.primaryMemberData = primaryMemberData;
        this.appTypeEntry = appTypeEntry;

        AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
        // Existing items are read only when the app type supports other IP and data exists;
        // otherwise the defaults stay.
        if (appTypeData.isOtherIpSupprted()&& primaryMemberData !=null) {
            MemberItemI[] memberItems = primaryMemberData.getMemberItems();
            for (int i = 0; i < memberItems.length; i++) {
                MemberItemI memberItem = memberItems[i];
                // Each other-IP item overwrites the view, so with several items the last one
                // decides.
                if (ProtocolType.OTHER_IP == memberItem.getProtocolType()) {
                    OtherIpItem otherIpItem = (OtherIpItem) memberItem;
                    TransportProtocol transportProtocol = otherIpItem.getTransportProtocol();

                    // ANY selects the any-IP mode and leaves the text control on its previous
                    // value.
                    if (TransportProtocol.ANY.equals(transportProtocol)) {
                        anyIpRadioButton.setSelected(true);
                    }
                    else {
                        transportProtocolRadioButton.setSelected(true);
                        // When the library knows the protocol, a new instance is built from the
                        // library's number and name. For example, a library entry with number 17
                        // and name "Voice" makes the control show "Voice".
                        ServiceLibraryProtocol serviceLibraryProtocol = serviceLibrary.getProtocol(transportProtocol);
                        if (serviceLibraryProtocol != null) {
                            transportProtocol = TransportProtocol.getInstance(serviceLibraryProtocol.getTransportProtocol().getNumber(), serviceLibraryProtocol.getName());
                        }
                        transportTextControl.setUserObject(transportProtocol);
                        transportTextControl.setText(transportProtocol.getName());
                    }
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
        MemberItemI[] memberItems = primaryMemberData==null? new MemberItemI[0]: primaryMemberData.getMemberItems();

        // Live items are turned into their deleted form and deleted ones are kept, so the result
        // replaces the whole member set.
        for (int i = 0; i < memberItems.length; i++) {
            MemberItemI memberItem = memberItems[i];
            if (!memberItem.getState().isDeleted()) {
                memberItems[i] = (MemberItemI )memberItems[i].toDeleted();
            }
        }

        TransportProtocol transportProtocol= TransportProtocol.ANY;
        // The radio choice decides the value: transport mode uses the control's object, and any-IP
        // mode uses ANY.
        if(transportProtocolRadioButton.isSelected()){
            transportProtocol = (TransportProtocol) transportTextControl.getUserObject();
        }else{
            transportProtocol = TransportProtocol.ANY;
        }
        // The new item gets a fresh id and NEW state and goes last. For example, one live item in
        // gives two out: the deleted old item, then this one.
        OtherIpItem otherIpItem = new OtherIpItem(IdGenerator.getInstance().getId(), State.NEW, transportProtocol);
        
        MemberItemI[] newMemberItems = new MemberItemI[memberItems.length + 1];
        System.arraycopy(memberItems, 0, newMemberItems, 0, memberItems.length);
        newMemberItems[newMemberItems.length - 1] = otherIpItem;
        // Existing controls are carried over, with USER_ONLY as the default when there is no prior
        // data.
        Integer definitionControl = ServiceEntity.USER_ONLY;
        Integer groupAssignmentControl = ServiceEntity.USER_ONLY;
        if(primaryMemberData!=null){
            definitionControl = primaryMemberData.getDefinitionControl();
            groupAssignmentControl = primaryMemberData.getGroupAssignmentControl();
        }
        // appTypeEntry must already be set, or this line fails with a NullPointerException.
        return new PrimaryMemberData(appTypeEntry.getId(), ((AppTypeData) appTypeEntry.getData()).getLocalId(),
                definitionControl, groupAssignmentControl, newMemberItems);

    }


    @Override
    public void setAccessRights(AccessRights accessRights) {
        // All three controls follow the same rule: only READ_WRITE leaves them enabled.
        anyIpRadioButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        transportProtocolRadioButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        transportTextControl.setEnabled(AccessRights.READ_WRITE == accessRights);
    }

    private class OtherIpControlActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            doTransportProtocolDialog();
        }
    }

    private void doTransportProtocolDialog() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        TransportProtocol transportProtocol = (TransportProtocol) transportTextControl.getUserObject();
        // A null result from the dialog means cancel, and the control keeps its current protocol.
        transportProtocol = TransportProtocolPropertiesDialog.getTransportProtocol(frame, serviceLibrary, transportProtocol);
        if (transportProtocol != null) {
            transportTextControl.setUserObject(transportProtocol);
            transportTextControl.setText(transportProtocol.getName());
        }
    }
}
