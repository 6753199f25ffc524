/*
 * Builds and runs a Swing form that shows and edits one device's security settings: the service
 * switches, a console or telnet timeout, and a list of hosts allowed to reach the device.
 * Construction reads the selected device's capabilities first, then lays out two bordered sections
 * inside a vertically scrolling main panel. setFieldsInPanel loads a SecurityTopicDTO into the
 * widgets and keeps it; later user actions mark per-field change flags on that same DTO, and
 * getFieldsFromPanel writes the widget state back into it. validatePanel is meant to run before
 * the values are read, and it can change the host table.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AccessHostTable;
import com.brivilio.nms.client.ui.config.view.panels.common.AccessHostsTableModel;
import com.brivilio.nms.client.ui.config.view.panels.common.SecurityHostIfc;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the security panel
 */
public class SecurityPanel extends com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel
  implements FocusListener, ItemListener, MouseListener, ActionListener, SecurityHostIfc {
// General panel
 private javax.swing.JCheckBox enableTelnetCheckBox = new JCheckBox();
 /**
  * Yes/no switches, each stored in the DTO as 1 for selected and 2 for not.
  */
 private javax.swing.JCheckBox enablePingCheckBox = new JCheckBox();
 private javax.swing.JCheckBox enhancedTcpSecurityCheckBox = new JCheckBox();
 private javax.swing.JCheckBox enableSshCheckBox = new JCheckBox();
 private javax.swing.JCheckBox enableLcdEditingCheckBox = new JCheckBox();
 private javax.swing.JCheckBox enableSslCheckBox = new JCheckBox();
 private javax.swing.JLabel timeoutTelnetLabel = new JLabel();
 private javax.swing.JLabel timeoutTelnetLabel2 = new JLabel();
 /**
  * Timeout in seconds; blank on screen stands for a stored value of 0.
  */
 private javax.swing.JTextField timeoutTelnetTextField = new JTextField();
// Access panel
 private GridbagPanel accessPanel = new GridbagPanel();
 private JButton addButton = new JButton(Msgi18n.getString("Configuration.NetEnforcer.Security.ADD"));
 private JButton updateButton = new JButton(Msgi18n.getString("Configuration.NetEnforcer.Security.UPDATE"));
 private JButton deleteButton = new JButton(Msgi18n.getString("Configuration.NetEnforcer.Security.DELETE"));
 /**
  * Plain address entry, shown only when the IPv6 fields are not needed.
  */
 private IpTextField ipTextField = new IpTextField();
 /**
  * Address entry used in place of ipTextField when needIpv6Fields is true.
  */
 private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel(true/* IPv6 */);
 private JLabel ipPromptLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.Security.IP"));
 /**
  * Created in buildAccessPanel, so it is null until that has run.
  */
 private AccessHostTable accessHostTable = null;
 private JScrollPane accessScrollTable = null;
// Access type panel
 private GridbagPanel generalPanel = new GridbagPanel();
 private JRadioButton unlimitedAccessRadioBtn = new JRadioButton();
 private JRadioButton specificAccessRadioBtn = new JRadioButton();
 private ButtonGroup buttonGroup = new ButtonGroup();
 /**
  * Application server address, passed to the host table model so the table can manage the server's
  * own entry.
  */
 private String appServerHost = null;
 /**
  * DTO from the last setFieldsInPanel call, reused by getFieldsFromPanel and by the change flags
  * in actionPerformed; both need it to have been set first.
  */
 private SecurityTopicDTO securityDTO = null;
 /**
  * Set by initDeviceCapabilities, then read by buildGeneralPanel, setFieldsInPanel and
  * getFieldsFromPanel to decide whether SSL is shown as editable and saved.
  */
 private boolean bIsSslSuppport = false;
 private boolean isTelnetEnable = false;
 /**
  * Model feature flag from initDeviceCapabilities; it decides whether LCD editing starts enabled.
  */
 private Boolean lcdSelectable;

 private GridbagPanel mainPanel = new GridbagPanel();
 private javax.swing.JScrollPane sp;

 private final boolean toggleIpv6support = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
 /**
  * Stays false for topology types that initDeviceCapabilities does not handle.
  */
 private boolean isIpv6MngSupport; // let it be false by deafalut
 /**
  * True only when both the global IPv6 toggle and the device's IPv6 management support are on; it
  * selects which address widget is built and read.
  */
 private final boolean needIpv6Fields;

 /**
  * Access mode as of the previous getFieldsFromPanel call, starting as false; it is compared with
  * the current mode so the table can adjust the application server entry.
  */
 private boolean isPrevWasUnlimitedAccess = false;


 /**
  * Steps run in a fixed order: capabilities are read before needIpv6Fields is computed, and both
  * happen before the panels that depend on them are built.
  */
 public SecurityPanel(ConfigPane cPane) {
  super(cPane);
  initDeviceCapabilities();

  // Of the layouts set during construction, the BorderLayout set further down is the one in effect
  // when the constructor returns.
  setLayout(null);
  setSize(550, 302);
  appServerHost = Controller.fetchApplicServerAddress();
  needIpv6Fields = toggleIpv6support && isIpv6MngSupport;
  buildGeneralPanel();
  buildAccessPanel();
  // Adding the sections here moves them out of this panel, where the build methods first placed
  // them, because a Swing component has only one parent.
  mainPanel.add(generalPanel, 0, 0, 1, 1, 1, 1);
  mainPanel.add(accessPanel, 0, 1, 1, 1, 1, 1);

  mainPanel.setComponentPopupMenu(new ConfigPopupMenu());

  setLayout(new FlowLayout(java.awt.FlowLayout.LEFT));
  // The vertical bar is always shown and the horizontal one only when the content is too wide.
  int scroll_v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
  int scroll_h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
  sp = new javax.swing.JScrollPane(mainPanel, scroll_v, scroll_h);

  sp.setBorder(new EmptyBorder(1, 1, 1, 1));

  setLayout(new BorderLayout());
  add(sp, BorderLayout.NORTH);
  generalPanel.addMouseListener(cPane);
  generalPanel.setComponentPopupMenu(new ConfigPopupMenu());
  generalPanel.setInheritsPopupMenu(true);

  accessPanel.addMouseListener(cPane);
  accessPanel.setComponentPopupMenu(new ConfigPopupMenu());
  accessPanel.setInheritsPopupMenu(true);
  mainPanel.addMouseListener(cPane);
  sp.addMouseListener(cPane);
  // Listener wiring comes last because it touches the table and scroll pane created in
  // buildAccessPanel.
  addFocusListeners();
  addMouseListeners();
 }

 /**
  * Add mouse listeners
  */
 private void addMouseListeners() {
  // Routes mouse events from the input widgets to the config pane, as the section panels above
  // already do.
  timeoutTelnetTextField.addMouseListener(configPane);
  accessScrollTable.addMouseListener(configPane);
  addButton.addMouseListener(configPane);
  updateButton.addMouseListener(configPane);
  deleteButton.addMouseListener(configPane);
  ipTextField.addMouseListener(configPane);
  netAddrDefPanel.addMouseListener(configPane);
 }


 /**
  * Places one control per grid row, with y counting rows; the timeout label and field share a row,
  * and the hint label follows on the next row.
  */
 private void buildGeneralPanel() {
  TitledBorder titledBorder = new javax.swing.border.TitledBorder(new EtchedBorder());
  titledBorder.setTitle(Msgi18n.getString("Configuration.NetEnforcer.Security.ATTRIBUTES"));
  generalPanel.setBorder(titledBorder);
  generalPanel.setBothFill();


  enableTelnetCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_TELNET"));
  enableTelnetCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.INDICATES_WHETHER_TELNET_SHOULD_BE_ENABLED"));
  int y = 0;
  generalPanel.add(enableTelnetCheckBox, 0, y++, 1, 1, 1, 1);

  enablePingCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_PING_RPELY"));
  enablePingCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.INDICATES_WHETHER_PING_REPLY_SHOULD_BE_ENABLED"));
  generalPanel.add(enablePingCheckBox, 0, y++, 1, 1, 1, 1);

  enhancedTcpSecurityCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_ENHANCES_SECURITY"));
  enhancedTcpSecurityCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.ENABLING_MAY_PREVENT_DOS_ATTACKS"));
  generalPanel.add(enhancedTcpSecurityCheckBox, 0, y++, 1, 1, 1, 1);

  enableSshCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_SSH"));
  enableSshCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.ENABLES_SSH_FUNCTIONALITY"));
  generalPanel.add(enableSshCheckBox, 0, y++, 1, 1, 1, 1);

  enableSslCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_SSL_BETWEEN_NETXPLORER_SERVER_AND_DEVICE"));
  // Relies on initDeviceCapabilities having already set the SSL flag.
  enableSslCheckBox.setEnabled(bIsSslSuppport);
  enableSslCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.ENABLE_SECURE_SOCKET_LAYER"));
  generalPanel.add(enableSslCheckBox, 0, y++, 1, 1, 1, 1);

  enableLcdEditingCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_LCD_EDITING"));
  enableLcdEditingCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_CONFIGURATION_THROUGH_LCD_PANEL_ON_NETENFORCER"));
  enableLcdEditingCheckBox.setEnabled(lcdSelectable);
  generalPanel.add(enableLcdEditingCheckBox, 0, y++, 1, 1, 1, 1);

  timeoutTelnetLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.CONSOLE_OR_TELNET_CONNECTION_TIMEOUT_SECS"));
  generalPanel.add(timeoutTelnetLabel, 0, y, 1, 1, 1, 1);
  timeoutTelnetTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.INDICATES_TIMEOUT_IN_SECONDS_FOR_A_CONSOLE_OR_TELNET_CONNECTION"));
  // The largest int, whose ten digits set the maximum input length, so the field accepts at most
  // 2147483647 and parsing it cannot overflow.
  String sMax = "2147483647";
  int iMaxLen = sMax.length();
  timeoutTelnetTextField.setDocument(
    (com.brivilio.nms.client.common.swing.document.IntDocument) com.brivilio.nms.client.common.swing.document.DocumentsFactory.createIntDocument(Integer.MAX_VALUE, iMaxLen));
  timeoutTelnetTextField.setPreferredSize(new Dimension(180, 25));

  generalPanel.add(timeoutTelnetTextField, 1, y++, 1, 1, 1, 1);

  timeoutTelnetLabel2.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.LEAVE_BLANK_FOR_UNLIMITED_TIMEOUT"));
  generalPanel.add(timeoutTelnetLabel2, 0, y, 1, 1, 1, 1);
  // Telnet support comes from the device model, so on models without it the box is hidden rather
  // than disabled.
  if (!this.isTelnetEnable) {
   enableTelnetCheckBox.setVisible(false);
  }
  add(generalPanel);
 }


 /**
  * Lays out the access mode radio buttons, then one row holding the address entry, the Add, Update
  * and Delete buttons stacked, and the host table.
  */
 private void buildAccessPanel() {
  javax.swing.border.TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
  titledBorder.setTitle(Msgi18n.getString("Configuration.NetEnforcer.Security.HOSTS_ALLOWED_TO_ACCESS_DEVICE"));
  accessPanel.setBorder(titledBorder);

  unlimitedAccessRadioBtn.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.UNRESTRICTED_ACCESS_ALLOWED"));
  // Unlimited access is the default until setFieldsInPanel loads a non-empty host list.
  unlimitedAccessRadioBtn.setSelected(true);
  unlimitedAccessRadioBtn.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.THIS_ALLOWS_ALL_HOSTS_TO_ACCESS_THE_NETENFORCER_NO_SECURITY_RESTRICTONS_IN_EFFECT"));
  int y = 0;
  accessPanel.setInsets(new Insets(5, 2, 5, 2));
  specificAccessRadioBtn.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.LIMIT_ACCESS_AS_INDICATED_NETXPLORER_SERVER_INCLUDED"));
  specificAccessRadioBtn.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.THIS_LIMITS_ACCESS_TO_THE_NETENFORCER_TO_INCLUDE_ONLY_THE_NETXPLORER_SERVER_AS_WELL_AS_ANY_HOSTS_DEFINED_IN_THE_LIST"));
  buttonGroup.add(unlimitedAccessRadioBtn);
  buttonGroup.add(specificAccessRadioBtn);
  accessPanel.add(unlimitedAccessRadioBtn, 0, y, 1, 1, 1, 1);
  y++;
  accessPanel.add(specificAccessRadioBtn, 0, y, 1, 1, 1, 1);
  y++;

  Integer deviceId = configPane.getSelectedId();
  // The table model is keyed by the selected device id and also receives the application server
  // address.
  accessHostTable = new AccessHostTable(this, new AccessHostsTableModel(deviceId, appServerHost));
  accessScrollTable = new JScrollPane(accessHostTable);
  accessScrollTable.setPreferredSize(new Dimension(232, 75));
  addButton.setSize(95, 22);
  updateButton.setSize(95, 22);
  deleteButton.setSize(95, 22);
  accessHostTable.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.LIST_OF_HOSTS_WITH_PERMISSION_TO_ACCESS_NETENFORCER_IF_LIST_BLANK_ANY_HOST_CAN_ACCESS_NETENFORCER"));
  ipTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Security.Tooltip.SUPPLY_A_PERMITTED_IP_ADDRESS_TO_ACCESS_NETENFORCER_HERE"));

  GridbagPanel btnPanel = new GridbagPanel();
  btnPanel.setBothFill();
  btnPanel.setInsets(new Insets(0, 5, 2, 5));
  btnPanel.add(addButton, 0, 0, 1, 1, 1, 1);
  btnPanel.add(updateButton, 0, 1, 1, 1, 1, 1);
  btnPanel.add(deleteButton, 0, 2, 1, 1, 1, 1);
  GridbagPanel ipPanel = new GridbagPanel();
  ipPanel.setHorizontalFill();
  // In IPv6 mode the address panel spans two columns, the same space the label and text field take
  // in the IPv4 layout.
  if (needIpv6Fields) {
   netAddrDefPanel.setHostNameVisible(false); // we don't need hostname in case of ipv6mng support
   ipPanel.add(netAddrDefPanel, 0, 0, 2, 1, 1, 1);
  } else {
   ipPanel.add(ipPromptLabel, 0, 0, 1, 1, 1, 1);
   ipPanel.add(ipTextField, 1, 0, 1, 1, 1, 1);
  }
  ipPanel.add(btnPanel, 2, 0, 1, 1, 1, 1);
  ipPanel.setInsets(new Insets(0, 2, 2, 10));
  ipPanel.add(accessScrollTable, 3, 0, 1, 1, 1, 1);
  accessPanel.setInsets(new Insets(2, 20, 2, 2));
  accessPanel.add(ipPanel, 0, y, 1, 1);
  // Starts the host controls disabled to match the unlimited access default chosen above.
  hiliteAccessPanel(false);
  add(accessPanel);
 }

 /**
  * Reads SSL and IPv6 management support from the selected topology object: a standalone device
  * always gets IPv6 management, a VDC asks its collector, and any other type leaves both flags
  * false. Telnet and LCD support are looked up by the device model type.
  */
 private void initDeviceCapabilities() {
  TopologyObjI topologyObj = configPane.getSelectedTopologyObj();
  // The cast depends on the object type reported here: DEVICE objects are handled as Device and
  // VDC objects as Collector.
  if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
   bIsSslSuppport = ((Device) topologyObj).isCapabilitySupported(Property.ssl);
   isIpv6MngSupport = true; // it's always supported on standalone devices
  }
  if (topologyObj.getCmsObjType() == CmsObjType.VDC) {
   bIsSslSuppport = ((Collector) topologyObj).isCapabilitySupported(Property.ssl);
   isIpv6MngSupport = ((Collector) topologyObj).isCapabilitySupported(Property.IPv6MngSupport);
  }
  ProductIDKeyTopicDTO productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
  DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType());
  isTelnetEnable = (Boolean) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,
    DeviceModelFeature.is_telnet_supported);
  lcdSelectable = (Boolean) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,
    DeviceModelFeature.LCD_selectable);

 }


 /**
  * Every focus event lands in focusGained, which acts only on ipTextField; the SSL box is not
  * registered.
  */
 protected void addFocusListeners() {
  enableTelnetCheckBox.addFocusListener(this);
  enablePingCheckBox.addFocusListener(this);
  enableSshCheckBox.addFocusListener(this);
  enableLcdEditingCheckBox.addFocusListener(this);

  enhancedTcpSecurityCheckBox.addFocusListener(this);

  timeoutTelnetTextField.addFocusListener(this);

  addButton.addFocusListener(this);
  updateButton.addFocusListener(this);
  deleteButton.addFocusListener(this);
  ipTextField.addFocusListener(this);
  netAddrDefPanel.addFocusListener(this);
  accessHostTable.addFocusListener(this);
  unlimitedAccessRadioBtn.addFocusListener(this);
  specificAccessRadioBtn.addFocusListener(this);
 }


 /**
  * A non-empty host list is appended to the table and switches to limited access with the controls
  * enabled; a null or empty list selects unlimited access and disables them.
  */
 protected void setAllowedHostsAndIPs(SecurityTopicDTO securityDTO) {
  Collection allowedHosts = securityDTO.getAllowedHosts();
  if (allowedHosts != null) {
   if (allowedHosts.size() > 0) {
    Iterator iterator = allowedHosts.iterator();
    while (iterator.hasNext()) {
     DeviceAccessListDTO hostObj = (DeviceAccessListDTO) iterator.next();
     accessHostTable.addHost(hostObj);
    }
    specificAccessRadioBtn.setSelected(true);
    hiliteAccessPanel(true);
   } else {
    unlimitedAccessRadioBtn.setSelected(true);
    hiliteAccessPanel(false);
   }
  } else {
   unlimitedAccessRadioBtn.setSelected(true);
   hiliteAccessPanel(false);
  }
 }


 /**
  * Anything other than a SecurityTopicDTO is ignored and the stored DTO stays as it was. Each
  * Integer flag is read as 1 for selected, with any other value meaning not selected, and a null
  * value leaves the widget untouched.
  */
 protected void setFieldsInPanel(Object obj) throws ConfigurationException {
  if (obj instanceof SecurityTopicDTO) {
   securityDTO = (SecurityTopicDTO) obj;
   String sVal;

   Integer Ival = securityDTO.getIsTelnetEnabled();
   if (Ival != null) {
    boolean bVal = false;
    if (Ival.intValue() == 1)
     bVal = true;
    // A hidden or disabled telnet box keeps its current state.
    if (enableTelnetCheckBox.isEnabled()) {
     enableTelnetCheckBox.setSelected(bVal);
    }
   }

   Ival = securityDTO.getIsPingEnabled();
   if (Ival != null) {
    boolean bVal = false;
    if (Ival.intValue() == 1)
     bVal = true;
    enablePingCheckBox.setSelected(bVal);
   }

   Ival = securityDTO.getSsh();
   boolean bVal;
   if (Ival != null) {
    bVal = false;
    if (Ival == 1) {
     bVal = true;
    }
    enableSshCheckBox.setSelected(bVal);
   }

   Ival = securityDTO.getLcdEnabled();
   if (Ival != null) {
    // Codes match getFieldsFromPanel: 1 checked, 2 unchecked, and any other code, such as 3, also
    // disables the box, so a disabled box is later saved as 3 again.
    switch (Ival) {
    case 1:
     enableLcdEditingCheckBox.setSelected(true);
     break;
    case 2:
     enableLcdEditingCheckBox.setSelected(false);
     break;
    default:
     enableLcdEditingCheckBox.setSelected(false);
     enableLcdEditingCheckBox.setEnabled(false);
     break;
    }
   }

   Ival = securityDTO.getEnhancedTcpSec();
   bVal = false;
   if (Ival != null) {
    if (Ival.intValue() == 1) {
     bVal = true;
    }
    enhancedTcpSecurityCheckBox.setSelected(bVal);
   }
   // A null timeout and a timeout of 0 both show as blank; 300 shows as "300".
   sVal = "";
   Ival = securityDTO.getConsoleTelnetTimeout();
   if (Ival != null) {
    sVal = Ival.toString();
   }

   if (sVal.equals("0")) {
    sVal = "";
   }
   timeoutTelnetTextField.setText(sVal);
   setAllowedHostsAndIPs(securityDTO);

   // The stored SSL value is loaded only when the device supports SSL.
   if (bIsSslSuppport) {
    Ival = securityDTO.getSsl();
    if (Ival != null) {
     enableSslCheckBox.setSelected(Ival.intValue() == 1);
    }
   }
   
   // When forced device SSL is on, the box is shown checked and locked whatever the DTO said.
   if (ParameterHelper.getInstance().isToggleForceDeviceSSLConnectionEnabled()){
	   enableSslCheckBox.setEnabled(false);
	   enableSslCheckBox.setSelected(true);
   }

   // Listeners are attached once the values are loaded, and bHasChanged is then reset so loading
   // does not count as a user edit.
   addButton.addActionListener(this);
   updateButton.addActionListener(this);
   deleteButton.addActionListener(this);
   unlimitedAccessRadioBtn.addActionListener(this);
   specificAccessRadioBtn.addActionListener(this);
   timeoutTelnetTextField.addKeyListener(this);
   enableTelnetCheckBox.addActionListener(this);
   enablePingCheckBox.addActionListener(this);
   enableSshCheckBox.addActionListener(this);
   enableSslCheckBox.addActionListener(this);
   enableLcdEditingCheckBox.addActionListener(this);
   enhancedTcpSecurityCheckBox.addActionListener(this);
   bHasChanged = false;
  }
 }


 /**
  * Writes every widget back into the stored DTO and returns that same object, using 1 for yes and
  * 2 for no, and 1, 2 or 3 for LCD as set in setFieldsInPanel.
  */
 protected Object getFieldsFromPanel() {
  int iVal;
  String sVal = "";
  Boolean bVal = new Boolean(enableTelnetCheckBox.isSelected());
  iVal = 2;
  if (bVal.booleanValue()) {
   iVal = 1;    // yes
  }
  securityDTO.setIsTelnetEnabled(new Integer(iVal));

  bVal = new Boolean(enablePingCheckBox.isSelected());
  iVal = 2;
  if (bVal.booleanValue()) {
   iVal = 1;    // yes
  }
  securityDTO.setIsPingEnabled(new Integer(iVal));

  bVal = new Boolean(enableSshCheckBox.isSelected());
  iVal = 2;
  if (bVal.booleanValue()) {
   iVal = 1;    // yes
  }
  securityDTO.setSsh(new Integer(iVal));

  if (!enableLcdEditingCheckBox.isEnabled()) {
   securityDTO.setLcdEnabled(new Integer(3));
  } else {
   if (enableLcdEditingCheckBox.isSelected()) {
    securityDTO.setLcdEnabled(new Integer(1));
   } else {
    securityDTO.setLcdEnabled(new Integer(2));
   }
  }

  bVal = new Boolean(enhancedTcpSecurityCheckBox.isSelected());
  iVal = 2;
  if (bVal.booleanValue()) {
   iVal = 1;    // yes
  }
  securityDTO.setEnhancedTcpSec(new Integer(iVal));
  // A blank field is saved as 0, the same value that setFieldsInPanel displays as blank.
  sVal = timeoutTelnetTextField.getText().trim();
  if (!sVal.equals("")) {
   securityDTO.setConsoleTelnetTimeout(new Integer(sVal));
  } else {
   securityDTO.setConsoleTelnetTimeout(new Integer(0));
  }
  // The application server entry is adjusted for the old and new access mode before the rows are
  // copied, so the saved list includes that adjustment.
  accessHostTable.updateAppServerState(isPrevWasUnlimitedAccess, unlimitedAccessRadioBtn.isSelected());
  
  securityDTO.setAllowedHosts(accessHostTable.getAllItems());
  securityDTO.setUnLimitedAccess(unlimitedAccessRadioBtn.isSelected());

  // SSL is written only when the box is really editable, that is when forcing is off and the
  // device supports SSL; otherwise the DTO keeps its loaded value.
  if (!ParameterHelper.getInstance().isToggleForceDeviceSSLConnectionEnabled() && bIsSslSuppport) {
   securityDTO.setSsl(enableSslCheckBox.isSelected() ? 1 : 2);

  }
  // Recorded after the save so the next call can compare against this mode.
  isPrevWasUnlimitedAccess = unlimitedAccessRadioBtn.isSelected();
  return securityDTO;
 }


 /**
  * Returns false after switching to this tab and showing a warning; it checks the timeout first,
  * then the host list. A timeout of "-5" fails the sign check, and text that will not parse fails
  * in the catch block.
  */
 protected boolean validatePanel() {
  String sVal = timeoutTelnetTextField.getText();
  if (!sVal.equals("")) {
   try {
    Integer IVal = new Integer(sVal);
    if (IVal.intValue() < 0) {
     configPane.selectTab(this);
     AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_030_SECURITY_POS_NUM);
     return false;
    }
   } catch (Exception e) {
    configPane.selectTab(this);
    LogUtils.error(getClass(), "Error validating security panel", e);
    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_031_SECURITY_POS_NUMERIC);
    return false;
   }
  }
  if (specificAccessRadioBtn.isSelected()) {
   // Limited access must include the application server, so the table is asked to add it and the
   // save is refused if it still is not there.
   accessHostTable.establishAppServerIfNeeded();
   if (!accessHostTable.isAppServerEstablished()) {
    configPane.selectTab(this);
    LogUtils.error(getClass(), "Error validating security panel. Cant set up app server info to save into acces host list");
    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
      Msgi18n.getString("Configuration.NetEnforcer.Security.Popup.UNABLE_TO_SAVE_ACCESS_LIST_COULD_NOT_RECORD_APPLICATION_SERVER_AS_A_PERMITTED_HOST"));
    return false;
   }
  }
  // Reached only after the checks pass; with unlimited access the table is emptied so no host list
  // is saved.
  if (unlimitedAccessRadioBtn.isSelected()) {
   accessHostTable.deleteAllEntries();
  }

  return true;
 }


 /**
  * Clears any background colour left on the IP field once it gets focus.
  */
 public void focusGained(FocusEvent e) {
  if (e.getComponent() == ipTextField) {
   ipTextField.setBackground(Color.white);
  }
 }

 public void focusLost(FocusEvent e) {

 }


 public void itemStateChanged(ItemEvent e) {
 }

 public void mouseClicked(MouseEvent e) {
 }

 public void mouseEntered(MouseEvent e) {
 }

 public void mouseExited(MouseEvent e) {
 }

 public void mousePressed(MouseEvent e) {
 }

 public void mouseReleased(MouseEvent e) {
 }

 /**
  * Returns true when the host list changed. Delete removes the selected rows, clears both address
  * inputs and always returns true. Add and Update return false after a warning if the address is
  * invalid or empty, and Update also returns false when no row is selected.
  */
 private boolean handleAllowedHostsButtonAction(Object srcObj) {
  DeviceAccessListDTO aHost = null;
  String sVal = "";
  boolean bIsIp = true;
  ValidatorI ipValidator = ValidatorsFactory.createIpValidator();
  if (srcObj == addButton || srcObj == updateButton) {
   try {
    // Only the first address from the IPv6 panel is used.
    if (needIpv6Fields) {
     sVal = netAddrDefPanel.getNetAddresses()[0];
    } else {
	 sVal = ipTextField.getText().trim();
    }
   } catch (IllegalAddressException addrEx) {
	//only for ipv6 case here
    configPane.selectTab(this);
    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_032_SECURITY_BAD_IP);
    return false;
   }
   
   if (sVal.equals("")) {
	 configPane.selectTab(this);
	 AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_033_SECURITY_NO_IP); 
	 return false;
   }

   // In IPv6 mode the panel's own parsing has already checked the address, so the IP validator
   // runs only on text from the plain field.
   if (!needIpv6Fields) {
	com.brivilio.nms.client.common.msgs.MsgI msg = ipValidator.validate(sVal);
    if (msg != null) {
	 configPane.selectTab(this);
	 AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_050_ALLOWED_HOST_ERROR_PREFIX +
	   com.brivilio.nms.client.common.msgs.Msgs.getMessage(msg.getMsgId(), msg.getArguments()) + AppMsgs.CFG_050_ALLOWED_HOST_ERROR_SUFFIX);
	 return false;
    }	
   }
  } else {
   if (srcObj == deleteButton) {
    accessHostTable.deleteSelectedRows();
    ipTextField.setText("");
    try {
     netAddrDefPanel.setNetAddress(null);
    } catch (IllegalAddressException e) {
    }
   }
   return true;
  }
  if (srcObj == addButton) {
   aHost = new DeviceAccessListDTO();
  }
  if (srcObj == updateButton) {
   // Update edits the selected row's DTO directly and then asks the table to refresh it.
   aHost = accessHostTable.getSelectedHost();

  }
  if (aHost == null) { // it could be empty if update is pressed with nothing selected in table
   return false;
  }
  if (!bIsIp) {
   aHost .setHostName(sVal);
   aHost .setIp(null);
  } else {
	if (IPAddress.IPAddressType.IPV4.equals(NetAddr.getIPAddressType(sVal, false))) {
	  // in case of ipv6 mng support we still need to save it's ipv4 value as well due to lack of ipv6 devices support
	  aHost.setIp(new Integer (NetAddr.toIntIpv4(sVal)));
	}
	if (needIpv6Fields) {
	  aHost.setNetAddr(sVal);
	}
	aHost.setHostName(null);
  }
  if (srcObj == addButton) {
   aHost.setStatus(DeviceDTOConstants.STATUS_NEW);
   accessHostTable.addHost(aHost);
  }
  if (srcObj == updateButton) {
   Integer curStatus = aHost.getStatus();
   // A row added and not yet saved keeps its NEW status when it is updated, so it is still sent as
   // new.
   if (!curStatus.equals(DeviceDTOConstants.STATUS_NEW)) {
    aHost.setStatus(DeviceDTOConstants.STATUS_UPDATED);
   }
   accessHostTable.updateHost(aHost);
  }
  return true;
 }


 /**
  * Any action marks the panel changed, even an Add that fails, but the host list is flagged only
  * when the button handler reports a change. After that the app context and the title edit state
  * are refreshed.
  */
 public void actionPerformed(ActionEvent e) {
  Object srcObj = e.getSource();
  bHasChanged = true;
  if (srcObj == addButton || srcObj == updateButton || srcObj == deleteButton) {
   if (handleAllowedHostsButtonAction(srcObj)) {
    securityDTO.setAllowedHostsChanged(true);
   }
  }
  if (srcObj == enableTelnetCheckBox) {
   securityDTO.setTelnetEnabledChanged(true);
  }
  if (srcObj == enablePingCheckBox) {
   securityDTO.setPingEnabledChanged(true);
  }
  if (srcObj == enableSshCheckBox) {
   securityDTO.setSshChanged(true);
  }
  if (srcObj == enableLcdEditingCheckBox) {
   securityDTO.setLcdEnabledChanged(true);
  }
  if (srcObj == enhancedTcpSecurityCheckBox) {
   securityDTO.setEnhancedTcpSecChanged(true);
  }
  // Switching access mode enables or disables the host controls and counts as a host list change.
  if (srcObj == unlimitedAccessRadioBtn) {
   hiliteAccessPanel(false);
   securityDTO.setAllowedHostsChanged(true);
  }
  if (srcObj == specificAccessRadioBtn) {
   hiliteAccessPanel(true);
   securityDTO.setAllowedHostsChanged(true);
  }
  if (srcObj == enableSslCheckBox) {
   securityDTO.setSslChanged(true);
  }
  AppContext.getInstance().selectionChanged(configPane);
  Controller.getInstance().updateSelectedTitleEditState(true);
 }

 /**
  * Enables or disables every host list control together; the table also copies the IP field's
  * background so it looks the same as that field.
  */
 private void hiliteAccessPanel(boolean bHilite) {
  addButton.setEnabled(bHilite);
  updateButton.setEnabled(bHilite);
  deleteButton.setEnabled(bHilite);
  ipTextField.setEnabled(bHilite);
  netAddrDefPanel.setEditable(bHilite);
  ipPromptLabel.setEnabled(bHilite);
  accessScrollTable.setEnabled(bHilite);
  accessHostTable.setEnabled(bHilite);
  accessHostTable.setBackground(ipTextField.getBackground());
 }

 /**
  * Shows a table row in the address entry. Both inputs are cleared first; a row with a host name
  * leaves them blank. Otherwise the text address is preferred, and the integer IP, converted to
  * dotted form, is used only when that text is blank.
  */
 public void loadHost(DeviceAccessListDTO loadHost) {

  String s = null;
  ipTextField.setText("");
  try {
   // A null address is not expected to throw here, so the exception is ignored.
   netAddrDefPanel.setNetAddress(null);
  } catch (IllegalAddressException e) {
  }
  if (loadHost.getHostName() == null || loadHost .getHostName().trim().isEmpty()) {
    String netAddr = loadHost.getNetAddr(); 
    if (netAddr == null || netAddr.trim().isEmpty()) {
      if (loadHost.getIp() != null) {
    	  s = NetAddr.toIpv4Addr(loadHost .getIp());
      }
    } else {
      s = netAddr;
    }
    // In the IPv6 layout an address the panel rejects is dropped, and the entry stays empty.
    if (needIpv6Fields) {
      try {
        netAddrDefPanel.setNetAddress(s);
      } catch (IllegalAddressException e) {
      }
    } else {
      ipTextField.setText(s);
      ipTextField.requestFocus();
    }
  }
 }

 public boolean hasChanged() {
  return bHasChanged;
 }

 public int getTopicID() {
  return TopicDescriptor.ID_SECURITY_TOPIC;
 }

 /**
  * Only the timeout field has its own change flag set here; any source marks the title as edited.
  */
 protected void tagVariableChange(Object source) {
  if (source == timeoutTelnetTextField) {
   securityDTO.setConsoleTelnetTimeoutChanged(true);
  }
  Controller.getInstance().updateSelectedTitleEditState(true);
 }

 /**
  * Returns the inherited reboot flag, which this class only ever clears, in clearChanges.
  */
 protected boolean deviceNeedsReboot() {
  return bDeviceNeedsReboot;
 }

 /**
  * Resets both change flags, blanks the second cell of the selected work pane's status line when a
  * work pane exists, and clears the table's own change tracking.
  */
 public void clearChanges() {
  bHasChanged = false;
  this.bDeviceNeedsReboot = false;
  if (Controller.getInstance().getSelectedWorkPane() != null) {
   Controller.getInstance().getSelectedWorkPane().getStatusLine().writeCell(1, "");
  }
  accessHostTable.clearChanges();
 }

 protected boolean panelNeedsReload() {
  return false;
 }

 /**
  * Builds one text line per setting, label then yes or no, for the five checkboxes other than SSL,
  * then the timeout line, and ends with the label of the selected access mode. The hosts
  * themselves are not listed.
  */
 protected java.util.Vector getPrintableLines() {
  java.util.Vector lines = new java.util.Vector();
  String sLine = enableTelnetCheckBox.getText() + " ";
  if (enableTelnetCheckBox.isSelected()) {
   sLine += "yes";
  } else {
   sLine += "no";
  }
  lines.addElement(sLine);

  sLine = enablePingCheckBox.getText() + " ";
  if (enablePingCheckBox.isSelected()) {
   sLine += "yes";
  } else {
   sLine += "no";
  }
  lines.addElement(sLine);

  sLine = enhancedTcpSecurityCheckBox.getText() + " ";
  if (enhancedTcpSecurityCheckBox.isSelected()) {
   sLine += "yes";
  } else {
   sLine += "no";
  }
  lines.addElement(sLine);

  sLine = enableSshCheckBox.getText() + " ";
  if (enableSshCheckBox.isSelected()) {
   sLine += "yes";
  } else {
   sLine += "no";
  }
  lines.addElement(sLine);

  sLine = enableLcdEditingCheckBox.getText() + " ";
  if (enableLcdEditingCheckBox.isSelected()) {
   sLine += "yes";
  } else {
   sLine += "no";
  }
  lines.addElement(sLine);

  // Prints the raw field text, so a blank field prints only the label.
  sLine = timeoutTelnetLabel.getText() + " " + timeoutTelnetTextField.getText();
  lines.addElement(sLine);

  if (unlimitedAccessRadioBtn.isSelected()) {
   lines.addElement(unlimitedAccessRadioBtn.getText());
  } else {
   lines.addElement(specificAccessRadioBtn.getText());
  }
  return lines;
 }
}
