/*
 * Edits the TCP/UDP port entries of a service catalog member in a Swing table. updateView loads
 * the member's port items into PortsRangeTableModel, which the table shows through a
 * StatablesTableModelFilter and a TableSorter. Add, Edit, double-click, Remove, the Delete key and
 * the library button change that model. Add and edit go through PortsPropertiesDialog, and the
 * library button creates entries from a ServiceLibrary protocol. getData merges the table rows
 * with the member's other-protocol items, marked deleted, into a new PrimaryMemberData. init and
 * updateView must run before the actions, since those read serviceLibrary and appTypeEntry.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolPattern;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

class PortsPanel extends JPanel implements MemberPanelI {

  public static final String HEADER_PROTOCOL_TYPE = Msgi18n.getString("Catalog.Service.PortsPanel.IP_PROTOCOL");
  public static final String HEADER_PORT_TYPE = Msgi18n.getString("Catalog.Service.PortsPanel.IDENTIFICATION");
  public static final String HEADER_RANGE = Msgi18n.getString("Catalog.Service.PortsPanel.PORTS");
  public static final String SERVERS = Msgi18n.getString("Catalog.Service.PortsPanel.SERVERS");

  /**
   * Column 0 must hand back the PortItem itself, because editRqst and removeRqst cast
   * table.getValueAt(row, 0) to PortItem.
   */
  private static final String[] COLUMNS = new String[]
          {
            HEADER_PROTOCOL_TYPE,
            HEADER_PORT_TYPE,
            HEADER_RANGE,
            SERVERS,
          };

  private PortsRangeTableModel portsRangeTableModel;

  private JTable table;
  private JButton addButton,
          editButton,
          removeButton,
          libraryButton;

  /**
   * Stays null until updateView runs; in that case getData starts with no stored member items and
   * USER_ONLY controls.
   */
  private PrimaryMemberData primaryMemberData;
  private CatalogEntry appTypeEntry;
  private ServiceLibrary serviceLibrary;
  /**
   * HOST catalog member with id 1, looked up once in the constructor. It is attached to every
   * PortItem created by addRqst and the library action.
   */
  private CatalogEntry anyHost;

  public PortsPanel() {

    table = new JTable();
    table.setToolTipText(Msgi18n.getString("Catalog.Service.PortsPanel.Tooltip.LIST_OF_PORTS_ENTRIES_FOR_THE_SERVICE_CATALOG_ENTRY"));
    AppLookAndFeel.tableGuiSet(table);

    addButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPanel.ADD"));
    addButton.setToolTipText(Msgi18n.getString("Catalog.Service.PortsPanel.Tooltip.ADD_PORTS_ENTRY"));
    editButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPanel.EDIT"));
    editButton.setToolTipText(Msgi18n.getString("Catalog.Service.PortsPanel.Tooltip.EDIT_SELECTED_PORTS_ENTRY"));
    removeButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPanel.REMOVE"));
    removeButton.setToolTipText(Msgi18n.getString("Catalog.Service.PortsPanel.Tooltip.REMOVE_SELECTED_PORTS_FROM_LIST"));
    libraryButton = new JButton(Msgi18n.getString("Catalog.Service.PortsPanel.LIBRARY"));
    libraryButton.setToolTipText(Msgi18n.getString("Catalog.Service.PortsPanel.Tooltip.SHOW_PROTOCOL_LISTS_LIBRARY"));


    JLabel portsLabel = new JLabel(Msgi18n.getString("Catalog.Service.PortsPanel.PORTS2"));
    JButton[] moreButtons = new JButton[]{libraryButton};
    JPanel tablePanel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton, moreButtons);


    setLayout(new BorderLayout(0, 2));
    add(portsLabel, BorderLayout.NORTH);
    add(tablePanel);

    // Runs at construction, so the Controller's data controller and catalogs model must already be
    // available when the panel is built.
    anyHost = Controller.getInstance().getDataController().getCatalogsModel().
            getCatalogEntry(CatalogType.HOST, new EntryId(1, State.CLEAN, CatalogSubType.HOST_MEMBER, CmsObjType.CATALOG_ENTRY));

// actions
    addButton.addActionListener(new AddActionListener());

    editButton.addActionListener(new EditActionListener());

    RemoveActionListener removeActionListener = new RemoveActionListener();
    removeButton.addActionListener(removeActionListener);

    libraryButton.addActionListener(new LibraryActionListener());

    // The Delete key, while the table has focus, runs the same removal as the Remove button.
    table.registerKeyboardAction(removeActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

    table.addMouseListener(new TableMouseAdapter());

    // The model starts empty and keeps every statable, including deleted ones, since
    // appTypeChanged and getData inspect their states. Because the filter and sorter sit between
    // model and view, view rows are not model indexes, so PortItems are read through
    // table.getValueAt.
    portsRangeTableModel = new PortsRangeTableModel(new StatableI[0], COLUMNS);
    StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(portsRangeTableModel);
    TableSorter sortedModel;
    table.setModel(sortedModel = new TableSorter(statablesTableModelFilter));
    table.setDefaultRenderer(PortItem.class, new PortRangeTableCellRenderer());
    sortedModel.setTableHeader(table.getTableHeader());

    // Constructed only for its effect on the table and the two buttons; the instance is not kept.
    new EditableTableLogic(table, editButton, removeButton);

  }

  @Override
  public void init(ServiceLibrary serviceLibrary) {

    this.serviceLibrary = serviceLibrary;
  }

  @Override
  public void updateView(CatalogEntry appTypeEntry, PrimaryMemberData primaryMemberData) {

    this.primaryMemberData = primaryMemberData;
    this.appTypeEntry = appTypeEntry;

    PortItem portRanges[] = primaryMemberData.getPortItems();
    portsRangeTableModel.setItems(portRanges);
  }

  /**
   * Collects every item whose state is not already deleted and passes them all to removeItems,
   * clearing the list for the new app type. Items already deleted are skipped, so they are not
   * removed a second time.
   */
  @Override
  public void appTypeChanged(CatalogEntry newAppTypeEntry) {

    this.appTypeEntry = newAppTypeEntry;

    java.util.List nonDeletedItems = new ArrayList();
    StatableI[] statables = portsRangeTableModel.getStatables();
    for (int i = 0; i < statables.length; i++) {
      StatableI statable = statables[i];
      if (!statable.getState().isDeleted()) {
        nonDeletedItems.add(statable);
      }
    }
    statables = new StatableI[nonDeletedItems.size()];
    nonDeletedItems.toArray(statables);
    portsRangeTableModel.removeItems(statables);


  }

  @Override
  public PrimaryMemberData getData() throws ValidationException {

    // With no loaded data there are no stored items, and the result holds only the table rows.
    MemberItemI[] memberItems = (primaryMemberData == null) ? new MemberItemI[0] : primaryMemberData.getMemberItems();
    java.util.List list = new ArrayList();
    // items of protocols other than TCP/UDP are kept as deleted
    for (int i = 0; i < memberItems.length; i++) {
      MemberItemI memberItem = memberItems[i];
      ProtocolType protocolType = memberItem.getProtocolType();
      // TCP and UDP items are not copied from the stored data; the second loop supplies them from
      // the table, with the user's edits.
      if ((ProtocolType.TCP == protocolType) || (ProtocolType.UDP == protocolType)) {
        ;
      }
      else if (!memberItem.getState().isDeleted()) {
        list.add(memberItem.toDeleted());
      }
    }

    // The cast needs getStatables to return an array created as PortItem[].
    PortItem portItems[] = (PortItem[]) portsRangeTableModel.getStatables();
    int nonDeletedPortsCount = 0;
    for (int i = 0; i < portItems.length; i++) {
      final PortItem portItem = portItems[i];
      if (!portItem.getState().isDeleted()) {
        nonDeletedPortsCount++;
      }
      // NEW_DELETED items were added and removed before ever being saved, so they are left out
      // entirely. Other deleted items stay in the list with their deleted state.
      if (State.NEW_DELETED == portItem.getState()) {
        continue;
      }
      list.add(portItem);
    }

    // For example, three rows that have all been removed give a count of 0, so validation fails
    // even when items of other protocols exist.
    if (0 == nonDeletedPortsCount) {
      throw new ValidationException(AppMsgs.CAT_020_SRV_PORTS_COUNT_EQ_ZERO);
    }

    memberItems = new MemberItemI[list.size()];
    list.toArray(memberItems);

    Integer definitionControl = ServiceEntity.USER_ONLY, groupAssignmentControl = ServiceEntity.USER_ONLY;
    if (primaryMemberData != null) {
      definitionControl = primaryMemberData.getDefinitionControl();
      groupAssignmentControl = primaryMemberData.getGroupAssignmentControl();
    }
    // This local object shadows the field, so the field keeps the old data. appTypeEntry must
    // already have been set by updateView or appTypeChanged.
    PrimaryMemberData primaryMemberData = new PrimaryMemberData(appTypeEntry.getId(), ((AppTypeData) appTypeEntry.getData()).getLocalId(), definitionControl, groupAssignmentControl, memberItems);
    return primaryMemberData;
  }

  @Override
  public void setAccessRights(AccessRights accessRights) {

    // Only READ_ONLY changes anything, and inside that branch each comparison is false, so all
    // four buttons are disabled. Any other rights leave the buttons as they are.
    if (AccessRights.READ_ONLY == accessRights) {
      addButton.setEnabled(AccessRights.READ_WRITE == accessRights);
      editButton.setEnabled(AccessRights.READ_WRITE == accessRights);
      removeButton.setEnabled(AccessRights.READ_WRITE == accessRights);
      libraryButton.setEnabled(AccessRights.READ_WRITE == accessRights);
    }
  }

  private class AddActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      addRqst();
    }
  }

  private class EditActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      editRqst();
    }
  }

  private class RemoveActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      removeRqst();
    }
  }

  private class TableMouseAdapter extends MouseAdapter {

    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.getClickCount() > 1) editRqst();
    }
  }

  /**
   * Builds a default new entry from the first supported pattern of the app type and shows it in
   * the dialog. An IDENTIFIED pattern gives SIGNATURE over the whole range; any other gives
   * FALLBACK with range 1..1. A null result from the dialog, as on Cancel, adds nothing.
   */
  private void addRqst() {
    final Frame frame = JOptionPane.getFrameForComponent(PortsPanel.this);
    final AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
    final AppTypeData.SupportedPatterns supportedPatterns = appTypeData.getSupportedPatterns();
    final Enumeration enumeration = supportedPatterns.patterns();
    // Needs at least one supported pattern; with an empty enumeration, nextElement throws
    // NoSuchElementException.
    final ProtocolPattern protocolPattern = (ProtocolPattern) enumeration.nextElement();

    final ProtocolType protocolType = protocolPattern.getProtocolType();
    // These starting values are replaced in both branches below.
    PortType portType = PortType.PARSE_BY_PORT;
    PortRange portRange = PortRange.WHOLE_RANGE;
    if (ProtocolPattern.Identification.IDENTIFIED == protocolPattern.getIdentification()) {
      portType = PortType.SIGNATURE;
      portRange = PortRange.WHOLE_RANGE;
    }
    else {
      portType = PortType.FALLBACK;
      portRange = PortRange.createPortRange(1, 1);
    }

    PortItem portItem = new PortItem(IdGenerator.getInstance().getId(), State.NEW, protocolType, portType, portRange, anyHost);

    portItem = PortsPropertiesDialog.getPortRange(frame, appTypeData, portItem);
    if (null != portItem) {
      portsRangeTableModel.addItem(portItem);
    }
  }

  /**
   * getSelectedRow returns -1 when nothing is selected, so the method then does nothing. With
   * several rows selected, only the first is edited.
   */
  private void editRqst() {
    final int row = table.getSelectedRow();
    if (row > -1) {
      final Frame frame = JOptionPane.getFrameForComponent(PortsPanel.this);
      PortItem portItem = (PortItem) table.getValueAt(row, 0);
      final AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
      portItem = PortsPropertiesDialog.getPortRange(frame, appTypeData, portItem);
      if (null != portItem) {
        // The item returned by the dialog replaces the old one through setItem; Cancel leaves the
        // row unchanged.
        portsRangeTableModel.setItem(portItem);
      }
    }
  }

  /**
   * With no selection, an empty array is passed to removeItems.
   */
  private void removeRqst() {
    final int[] rows = table.getSelectedRows();
    final PortItem[] defs = new PortItem[rows.length];
    for (int i = 0; i < rows.length; i++) {
      final int row = rows[i];
      defs[i] = (PortItem) table.getValueAt(row, 0);
    }
    portsRangeTableModel.removeItems(defs);
  }

  /**
   * Chooses the library filter from the app type's TCP/UDP support: both gives TCP_UDP, one gives
   * that protocol, and neither returns without a dialog. A null or empty library shows a warning
   * instead. Otherwise each port range of the chosen protocol becomes a new PARSE_BY_PORT row; for
   * example, a TCP protocol with two ranges adds two TCP rows.
   */
  private class LibraryActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
      AppTypeData.SupportedPatterns supportedPatterns = appTypeData.getSupportedPatterns();
      final boolean tcp = supportedPatterns.isTcpSupported();
      final boolean udp = supportedPatterns.isUdpSupported();
      ServiceLibrary.Filter filter = null;
      if (tcp & udp) {
        filter = ServiceLibrary.Filter.TCP_UDP;
      }
      else if (tcp) {
        filter = ServiceLibrary.Filter.TCP;
      }
      else if (udp) {
        filter = ServiceLibrary.Filter.UDP;
      }
      if (null == filter) {
        return;
      }

      if (serviceLibrary == null || serviceLibrary.getProtocols().length == 0) {
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_074_SRV_LIB_NOT_RELOADED_YET);
      } else {

        ServiceLibraryProtocol serviceLibraryProtocol = LibraryDialog.getServiceLibraryProtocol(PortsPanel.this, serviceLibrary, filter);
        if (null == serviceLibraryProtocol) {
          return;
        }
        TransportProtocol transportProtocol = serviceLibraryProtocol.getTransportProtocol();
        // Protocols are matched by number, not by reference. A protocol whose number is neither
        // TCP's nor UDP's adds no rows.
        if (transportProtocol.getNumber() == TransportProtocol.TCP.getNumber()) {
          PortRange portRanges[] = serviceLibraryProtocol.getPortRanges();
          for (int i = 0; i < portRanges.length; i++) {
            PortRange portRange = portRanges[i];
            PortItem portItem = new PortItem(IdGenerator.getInstance().getId(), State.NEW, ProtocolType.TCP, PortType.PARSE_BY_PORT, portRange, anyHost);
            portsRangeTableModel.addItem(portItem);
          }
        }
        else if (transportProtocol.getNumber() == TransportProtocol.UDP.getNumber()) {
          PortRange portRanges[] = serviceLibraryProtocol.getPortRanges();
          for (int i = 0; i < portRanges.length; i++) {
            PortRange portRange = portRanges[i];
            PortItem portItem = new PortItem(IdGenerator.getInstance().getId(), State.NEW, ProtocolType.UDP, PortType.PARSE_BY_PORT, portRange, anyHost);
            portsRangeTableModel.addItem(portItem);
          }
        }
      }
    }
  }

}
