/*
 * Edits one service port entry in a Swing form: protocol (TCP or UDP), identification method
 * (default, signature or port based), port scope (single port, from-to range or all), and a
 * servers choice drawn from the host catalog. updateView loads an AppTypeData and a PortItem into
 * the controls, and getData reads the controls back into a new PortItem, so updateView must run
 * before getData. The listeners also read the appTypeData that updateView stores. Inner listeners
 * keep the three radio groups consistent with each other and with the spinners: editing a spinner
 * selects its radio button, unavailable signature detection forces port based, and port based
 * disables All.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.spinner.NumericSpinner;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * View class that shows properties of a single Service port definition.<br>
 */
class PortsPropertiesPanel extends JPanel {
    private JRadioButton tcpRadioButton;
    private JRadioButton udpRadioButton;
    private JRadioButton signatureRadioButton;
    private JRadioButton fallbackPortRadioButton;
    private JRadioButton parseByPortRadioButton;
    private JRadioButton portNumberRadioButton;
    private JSpinner portNumberSpinner;
    private JRadioButton rangeRadioButton;
    private JSpinner fromSpinner;
    private JSpinner toSpinner;
    private JRadioButton allRangeRadioButton;
    /**
     * Filled once by setServersComboValues with external bulk address lists, global host lists and
     * global regular host groups.
     */
    private JComboBox<CatalogEntry> serversCombo;

    /**
     * Set by updateView; getData takes the object id and state for the new PortItem from it.
     */
    private PortItem portItem;
    /**
     * Set by updateView and read by ProtocolTypeItemListener to decide whether signature detection
     * exists for the chosen protocol.
     */
    private AppTypeData appTypeData;

    /**
     * Builds the sub-panels in a grid, with protocol and method side by side, ports below them and
     * servers at the bottom. It groups the radio buttons and selects TCP, default and single port
     * as starting values. Listeners are attached only after those selections, so the starting
     * values fire none of them.
     */
    public PortsPropertiesPanel() {
        JLabel protocolType = new JLabel(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.IP_PROTOCOL"));
        tcpRadioButton = new JRadioButton(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.TCP"));
        tcpRadioButton.setToolTipText(Msgi18n.getString(
                "Catalog.Service.PortsPropertiesDlg.Tooltip.SELECT_THIS_TO_BASE_THIS_PORT_ENTRY_ON_TCP_PROTOCOL"));
        udpRadioButton = new JRadioButton(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.UDP"));
        udpRadioButton.setToolTipText(Msgi18n.getString(
                "Catalog.Service.PortsPropertiesDlg.Tooltip.SELECT_THIS_TO_BASE_THIS_PORT_ENTRY_ON_UDP_PROTOCOL"));





        JLabel portTypeLabel = new JLabel(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.METHOD"));
        fallbackPortRadioButton =
                new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.DEFAULT"));
        fallbackPortRadioButton.setToolTipText(
                "Select this to attempt to match service based on signature first. If not successful, attempt to match based on any port definitions below");
        signatureRadioButton =
                new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.SIGNATURE"));
        signatureRadioButton.setToolTipText(Msgi18n.getString(
                "Catalog.Service.PortsPropertiesDlg.Tooltip.SELECT_THIS_TO_ASSOCIATE_THIS_ENTRY_BASED_ON_TRAFFIC_RECOGNIZED_WITH_ALLOT"));

        parseByPortRadioButton =
                new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.PORT_BASED"));
        parseByPortRadioButton.setToolTipText(Msgi18n.getString(
                "Catalog.Service.PortsPropertiesDlg.Tooltip.SELECT_THIS_TO_ASSOCIATE_THIS_ENTRY_BASED_ON_TRAFFIC_VIA_THE_PORTS_ENTERED_BELOW"));


        portNumberRadioButton =
                new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.PORT_NUMBER"));
        // This empty label lends its font to the spinner and fills the label column that From and
        // To use in the rows below.
        JLabel portNumberLabel = new JLabel("");
        portNumberSpinner = new NumericSpinner(1, 0, 65535, 1);
        portNumberSpinner.setPreferredSize(new Dimension(75, 18));
        portNumberSpinner.setFont(portNumberLabel.getFont());

        rangeRadioButton =
                new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.PORT_RANGE"));
        JLabel fromLabel = new JLabel(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.FROM"));
        fromSpinner = new NumericSpinner(1, 0, 65535, 1);
        fromSpinner.setPreferredSize(new Dimension(75, 18));
        fromSpinner.setFont(fromLabel.getFont());

        JLabel toLabel = new JLabel(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.TO"));
        toSpinner = new NumericSpinner(1, 0, 65535, 1);
        toSpinner.setPreferredSize(new Dimension(75, 18));
        toSpinner.setFont(toLabel.getFont());

        allRangeRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.ALL"));

        JLabel serversLabel = new JLabel(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.SERVERS"));
        serversCombo = new JComboBox<>();
        serversCombo.setRenderer(new CatalogEntryListCellRenderer());




        GridbagPanel gridbagPanel = new GridbagPanel();
        GridbagPanel protocolTypePanel = new GridbagPanel();
        GridbagPanel portTypePanel = new GridbagPanel();
        GridbagPanel rangePanel = new GridbagPanel();
        GridbagPanel serversPanel = new GridbagPanel();

        setLayout(new BorderLayout());
        add(gridbagPanel, BorderLayout.CENTER);
        gridbagPanel.setBothFill();
        gridbagPanel.add(protocolTypePanel, 0, 0, 1, 1);
        gridbagPanel.add(portTypePanel, 1, 0, 1, 1);
        gridbagPanel.add(rangePanel, 0, 1, 2, 1, 100, 100);
        gridbagPanel.add(serversPanel, 0, 2, 2, 1, 1, 1);
        protocolTypePanel.setRadioInsets();


        protocolTypePanel.add(protocolType, 0, 0, 1, 1);
        protocolTypePanel.add(tcpRadioButton, 1, 0, 1, 1);
        protocolTypePanel.add(udpRadioButton, 1, 1, 1, 1, 100, 100);



        portTypePanel.setRadioInsets();

        portTypePanel.add(portTypeLabel, 0, 0, 1, 1);
        portTypePanel.add(fallbackPortRadioButton, 1, 0, 1, 1);
        portTypePanel.add(signatureRadioButton, 1, 1, 1, 1);
        portTypePanel.add(parseByPortRadioButton, 1, 2, 1, 1, 100, 100);

        rangePanel.add(portNumberRadioButton, 0, 0, 1, 1);
        rangePanel.add(portNumberLabel, 1, 0, 1, 1);
        rangePanel.add(portNumberSpinner, 2, 0, 1, 1);

        rangePanel.add(rangeRadioButton, 0, 1, 1, 1);
        rangePanel.add(fromLabel, 1, 1, 1, 1);
        rangePanel.add(fromSpinner, 2, 1, 1, 1);

        rangePanel.add(toLabel, 1, 2, 1, 1);
        rangePanel.add(toSpinner, 2, 2, 1, 1);

        rangePanel.add(allRangeRadioButton, 0, 3, 3, 1, 100, 100);

        serversPanel.setHorizontalFill();
        serversPanel.add(serversLabel, 0, 0, 1, 1);
        serversPanel.add(serversCombo, 1, 0, 1, 1, 1, 1);
        // Runs only here, so hosts added to the catalog after the panel is built are not offered.
        setServersComboValues();

        protocolTypePanel.setBorder(BorderFactory.createTitledBorder(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.IP_PROTOCOL2")));
        portTypePanel.setBorder(BorderFactory.createTitledBorder(
                Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.ENTRY_IDENTIFICATION_METHOD")));
        rangePanel.setBorder(
                BorderFactory.createTitledBorder(Msgi18n.getString("Catalog.Service.PortsPropertiesDlg.PORTS")));

        // group the buttons
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(tcpRadioButton);
        buttonGroup.add(udpRadioButton);

        // Reusing the variable is enough, because each button's model keeps a reference to its
        // group.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(fallbackPortRadioButton);
        buttonGroup.add(signatureRadioButton);
        buttonGroup.add(parseByPortRadioButton);

        buttonGroup = new ButtonGroup();
        buttonGroup.add(portNumberRadioButton);
        buttonGroup.add(rangeRadioButton);
        buttonGroup.add(allRangeRadioButton);

        tcpRadioButton.setSelected(true);
        fallbackPortRadioButton.setSelected(true);
        portNumberRadioButton.setSelected(true);

        // Added after the initial setSelected calls above, so building the panel does not trigger
        // these listeners.
        portNumberSpinner.addChangeListener(new PortNumberChangeListener());



        fromSpinner.addChangeListener(new FromChangeListener());
        toSpinner.addChangeListener(new ToChangeListener());
        // Only TCP gets this listener: picking UDP deselects TCP, which fires the same listener,
        // so both directions are seen.
        tcpRadioButton.addItemListener(new ProtocolTypeItemListener());
        PortTypeItemListener portTypeItemListener = new PortTypeItemListener();
        parseByPortRadioButton.addItemListener(portTypeItemListener);
        signatureRadioButton.addItemListener(portTypeItemListener);
        fallbackPortRadioButton.addItemListener(portTypeItemListener);
    }

    /**
     * Enables signature only when the app type identifies traffic for the selected protocol. If
     * signature was selected but is now unavailable, it switches to port based, which in turn
     * fires PortTypeItemListener and disables All. It reads appTypeData, so it relies on
     * updateView having run first.
     */
    private class ProtocolTypeItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (tcpRadioButton.isSelected()) {
                boolean tcpIdentified = appTypeData.getSupportedPatterns().isTcpIdentified();
               signatureRadioButton.setEnabled(tcpIdentified);
               if (!tcpIdentified && signatureRadioButton.isSelected())
                   parseByPortRadioButton.setSelected(true);
           } else {
               boolean udpIdentified = appTypeData.getSupportedPatterns().isUdpIdentified();
               signatureRadioButton.setEnabled(udpIdentified);
               if (!udpIdentified && signatureRadioButton.isSelected())
                   parseByPortRadioButton.setSelected(true);
           }
        }
    }

    /**
     * Selecting "signature" resets the range spinners to 1-65535; "port based" disables the "All" option.
     */
    private class PortTypeItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Each switch fires a DESELECTED event for the old button and a SELECTED one for the
            // new, so handling only the latter runs this once per change.
            if (e.getStateChange() == ItemEvent.DESELECTED)
                return;
            if (signatureRadioButton.isSelected()) {
                // If either value actually changes, the spinner change listeners also fire and
                // select the range radio button.
                fromSpinner.setValue(new Integer(1));
                toSpinner.setValue(new Integer(65535));
            }
            // With port based, All is disabled, and if All was selected the single-port option
            // takes its place.
            if (parseByPortRadioButton.isSelected()) {
                allRangeRadioButton.setEnabled(false);
                if (allRangeRadioButton.isSelected())
                    portNumberRadioButton.setSelected(true);
            }
            else {
                allRangeRadioButton.setEnabled(true);
            }
        }
    }

    private class PortNumberChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // Touching the single-port spinner selects its radio button, so the shown number is
            // the one getData will read.
            portNumberRadioButton.setSelected(true);
        }
    }

    private class FromChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // From and To follow the same rule: editing either spinner switches the scope to
            // range.
            rangeRadioButton.setSelected(true);
            // force From <= To
            Integer from = (Integer)fromSpinner.getValue();
            Integer to = (Integer)toSpinner.getValue();
            // Raises To rather than lowering From. For example, From 500 with To 80 sets To to
            // 500, which in turn fires ToChangeListener.
            if (from.compareTo(to) > 0)
                toSpinner.setValue(from);
        }
    }

    private class ToChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            rangeRadioButton.setSelected(true);
        }
    }

    /**
     * Collects the HOST catalog entries a port may be tied to, sorts them by name and installs
     * them as the combo's model.
     */
    private void setServersComboValues() {
        CatalogEntry[] allHosts =
                Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.HOST);

        ArrayList<CatalogEntry> items = new ArrayList<>();
        for (CatalogEntry c : allHosts) {
            // The cast assumes every HOST catalog entry carries HostData.
            HostData d = (HostData)c.getData();


            // External bulk address lists are accepted whatever their scope; every other kind must
            // be global.
            if (d instanceof ExternalBulkIPAddressHostListData)
                items.add(c);
            else if (d.getEntryScope().isGlobal()) {
                if (d instanceof HostListData) {
                    items.add(c);
                } else if (d instanceof HostGroupData) {
                    HostGroupData hgd = (HostGroupData) d;
                    // Of global host groups, only the regular group type is offered.
                    if (hgd.getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue()) {
                        items.add(c);
                    }
                }
            }

        }
        //add the lists and the regular groups
        CatalogEntry[] entries = items.toArray(new CatalogEntry[items.size()]);
        // Case-insensitive, so "alpha" and "Beta" sort a, B rather than B, a.
        Arrays.sort(entries, new NameComparator());
        serversCombo.setModel(new DefaultComboBoxModel<>(entries));
    }

    private static class NameComparator implements Comparator {
        /**
         * Raw Comparator over CatalogEntry names, ignoring case.
         */
        public int compare(Object o1, Object o2) {
            CatalogEntry entry1 = (CatalogEntry) o1;
            CatalogEntry entry2 = (CatalogEntry) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }

    /**
     * Pushes an entry's values into the controls in a set order: method first, then protocol, then
     * port scope, then servers. Selecting the protocol may fire ProtocolTypeItemListener, which
     * can turn a signature method that the protocol does not support into port based.
     */
    public void updateView(AppTypeData appTypeData, PortItem portItem) {
        this.portItem = portItem;
        this.appTypeData = appTypeData;

        // A disabled protocol button can still be selected programmatically below, so an entry
        // keeps its stored protocol.
        tcpRadioButton.setEnabled(appTypeData.isTcpSupported());
        udpRadioButton.setEnabled(appTypeData.isUdpSupported());

        PortType portType = portItem.getPortType();
        if (PortType.FALLBACK == portType)
            fallbackPortRadioButton.setSelected(true);
        else if (PortType.PARSE_BY_PORT == portType)
            parseByPortRadioButton.setSelected(true);
        else if (PortType.SIGNATURE == portType)
            signatureRadioButton.setSelected(true);

        ProtocolType protocolType = portItem.getProtocolType();
        if (ProtocolType.TCP == protocolType) {
           tcpRadioButton.setSelected(true);
           // Set directly because ProtocolTypeItemListener fires only when the TCP selection
           // actually changes.
           boolean tcpIdentified = appTypeData.getSupportedPatterns().isTcpIdentified();
           signatureRadioButton.setEnabled(tcpIdentified);
        }
        else {
           udpRadioButton.setSelected(true);
           // Same direct update for UDP, needed when UDP was already selected and no item event
           // fires.
           boolean udpIdentified = appTypeData.getSupportedPatterns().isUdpIdentified();
           signatureRadioButton.setEnabled(udpIdentified);
        }

        PortRange portRange = portItem.getPortRange();
        if (PortRange.WHOLE_RANGE.equals(portRange))
            allRangeRadioButton.setSelected(true);
        else if (portRange.isSinglePort()){
            portNumberRadioButton.setSelected(true);
            // Changing this spinner fires PortNumberChangeListener, which reselects the
            // single-port radio button already selected here.
            portNumberSpinner.setValue(new Integer(portRange.getFromPort().intValue()));
        }
        else {
            // The radio button is selected before the spinners are set. Setting From can raise To
            // through FromChangeListener: with the spinners at 10-20 and a new range of 30-40,
            // From 30 first lifts To to 30, then To is set to 40.
            rangeRadioButton.setSelected(true);
            fromSpinner.setValue(new Integer(portItem.getPortRange().getFromPort().intValue()));
            toSpinner.setValue(new Integer(portItem.getPortRange().getToPort().intValue()));
        }

        if (PortType.PARSE_BY_PORT == portType) {
            // Repeated here because setSelected fires no item event when port based was already
            // selected, so PortTypeItemListener may not have run.
            allRangeRadioButton.setEnabled(false);
        }

        // For this non-editable combo, Swing selects only an entry that equals one already in the
        // list; other values leave the selection as it was.
        serversCombo.setSelectedItem(portItem.getServers());
    }

    public PortItem getData() throws ValidationException {
        // The dirty copy replaces portItem before the controls are read, and its id and state go
        // into the result.
        portItem = (PortItem)portItem.toDirty();
        // A ValidationException from getPortRange ends the call without building a new item.
        ProtocolType protocolType = getProtocolType();
        PortType portType = getPortType();
        PortRange portRange = getPortRange();
        CatalogEntry servers = getServers();
        return new PortItem(portItem.getStatableObjId().getId(),
                            portItem.getState(),
                            protocolType,
                            portType,
                            portRange,
                            servers);
    }

    private CatalogEntry getServers() {
        return (CatalogEntry)serversCombo.getSelectedItem();
    }

    /**
     * Maps the method radio group to a PortType; signature is returned when neither default nor
     * port based is selected.
     */
    private PortType getPortType() {
        if (fallbackPortRadioButton.isSelected())
            return PortType.FALLBACK;
        if (parseByPortRadioButton.isSelected())
            return PortType.PARSE_BY_PORT;
        return PortType.SIGNATURE;
     }

    private ProtocolType getProtocolType() {
        // UDP is returned whenever TCP is not selected.
        if (tcpRadioButton.isSelected())
            return ProtocolType.TCP;
        return ProtocolType.UDP;
    }

    /**
     * @throws ValidationException in case the port number is not valid.
     */
    private PortRange getPortRange() throws ValidationException{
        // A single port passes one number to createPortRange, a range passes both spinner values,
        // and otherwise the whole range is returned.
        if (portNumberRadioButton.isSelected()) {
            Integer portNumber = (Integer)portNumberSpinner.getValue();
            // A null spinner value raises ValidationException with no message text.
            if (portNumber == null)
                throw new ValidationException((String)null);
            return PortRange.createPortRange(portNumber.intValue());
        }
        if (rangeRadioButton.isSelected()) {
            Integer from = (Integer)fromSpinner.getValue();
            Integer to = (Integer)toSpinner.getValue();
            return PortRange.createPortRange(from.intValue(), to.intValue());
        }
        return PortRange.WHOLE_RANGE;
    }
}
