/*
 * Builds a Swing form that edits one content server entry of a device and turns the form back into
 * an IsCocServer. The constructor lays out server A's general, network, interface and
 * alternative-connectivity groups, plus a second set of groups for server B. It asks the parent
 * ServersTablePanel which ports each deployment can use, and finishes with enableFields, which
 * shows or enables controls by service type, deployment and IPv6 support. updateView copies an
 * existing server into the controls. createServer reads them back, checks slot, name, deployment
 * side, addresses, VLAN tags and ports against the other servers, and throws ValidationException
 * on the first failure. Video-class services take a separate path keyed by chassis ID and SB slot
 * lines, and a two-servers-per-slot mode fills server B from locally built port lists.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.spinner.NumericSpinner;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.SBslotLineIfc;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvAdminStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvDeployment;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.MaskFormatter;

/**
 * Panel for editing the properties of a content server. In the special internal
 * state a second server (server B) can be configured in the same slot.
 */
final class IsServerPropertiesPanel extends GridbagPanel implements ChangeListener
	{
	private JTextField name = new JTextField();
	private JComboBox admStatus = new JComboBox();
	private JComboBox srvDeployment = new JComboBox();
	private JLabel lSrvDeployment;
	private JLabel lChassisID; 
	private JSpinner chassisID;
	/**
	 * Its model comes from ISUtils.getServerSlotsByDevice. enableFields casts its editor to a list
	 * editor and createServer casts its value to String, so that model must keep producing a list
	 * editor and string values.
	 */
	private JSpinner srvSlot = new JSpinner();
	
	private GridbagPanel conf;
	private GridbagPanel altDir;
	private GridbagPanel mainDir;
	private GridbagPanel vcIntConn;
	
	private JLabel sbSlotLineLbl;
	/**
	 * Used only for the video-class service. It holds SBslotLineIfc entries from sbSlotLineInt or
	 * sbSlotLineExt, chosen by the chassis ID.
	 */
	private JComboBox sbSlotLine = new JComboBox(); 
	
	private JComboBox sfcIntPort = new JComboBox();
	private JComboBox sfcExtPort = new JComboBox();
	private JCheckBox cbConfAltPorts;
	private JComboBox altSfcIntPort = new JComboBox();
	private JComboBox altSfcExtPort = new JComboBox();
	/**
	 * The constructor limits these spinners to 1 through 4095. createServer reads a tag only while
	 * its spinner is enabled and stores null otherwise.
	 */
	private JSpinner  vlanTagInt4 = new JSpinner(); 
	private JSpinner  vlanTagExt4 = new JSpinner();
	
	private JSpinner  vlanTagInt6 = new JSpinner();
	private JSpinner  vlanTagExt6 = new JSpinner();
	
	private IpTextField srvMonitoringIp4Int = new IpTextField();
	private IpTextField srvMonitoringIp4Ext = new IpTextField();
	private JTextField srvMonitoringIp6Int;
	private JTextField srvMonitoringIp6Ext;
	private JFormattedTextField macInt;
	private JFormattedTextField macExt;
	private JTextField srvPackPerSecCapacity = new JTextField();
	/**
	 * Built for the device's id, and enabled and added to the form only for ServiceProtector.
	 * createServer stores its getPorts result in mp before building the server.
	 */
	private MirrPortsPanel mpPanel;
	
	/**
	 * Server B counterparts of server A's controls, laid out by buildSrvB. createServer reads B's
	 * name, admin status, SFC ports and MACs only in the two-servers-per-slot mode.
	 */
	private JTextField nameSrvB = new JTextField();
	private JComboBox admStatusSrvB = new JComboBox();
	 
	
	private JComboBox sfcIntPortSrvB = new JComboBox();
	private JComboBox sfcExtPortSrvB = new JComboBox();
	private JCheckBox cbConfAltPortsSrvB = new JCheckBox();
	private JComboBox altSfcIntPortSrvB = new JComboBox();
	private JComboBox altSfcExtPortSrvB = new JComboBox();
	private JSpinner  vlanTagInt4SrvB = new JSpinner(); 
	private JSpinner  vlanTagExt4SrvB = new JSpinner();
	
	private JSpinner  vlanTagInt6SrvB = new JSpinner();
	private JSpinner  vlanTagExt6SrvB = new JSpinner();
	
	private IpTextField srvMonitoringIp4IntSrvB = new IpTextField();
	private IpTextField srvMonitoringIp4ExtSrvB = new IpTextField();
	private JTextField srvMonitoringIp6IntSrvB;
	private JTextField srvMonitoringIp6ExtSrvB;
	private JFormattedTextField macIntSrvB;
	private JFormattedTextField macExtSrvB;
	
	private NumericSpinner serverWeight = null;
	
	/**
	 * Selects the two-servers-per-slot mode, which updateView and createServer branch on.
	 * enableFields resets it to false each time it runs.
	 */
	private boolean specialInternalState = false;
	
	/**
	 * The server being edited. Null means a new entry: createServer then allocates fresh ids, and
	 * the uniqueness checks have no record of their own to skip.
	 */
	private IsCocServer cocServer;
	/**
	 * One-element deployment choices. The constructor uses them as the whole deployment model for
	 * ServiceProtector and MediaSwiftE respectively.
	 */
	private SrvDeployment [] SERVICEPROTECTORandWEBSAFE = { SrvDeployment.Internal };
	private SrvDeployment [] MEDIASWIFTE = { SrvDeployment.ExternalSwitchced };
	/**
	 * False when tracking is BFD or None. In that case the monitoring IPv4 fields may be left
	 * empty, except for GenericProxyRedir and NonTransparentProxy.
	 */
	private boolean srvMonIpenabledForTrackingMethod = false;
	/**
	 * Other servers of the table, compared against for slot, name, deployment side and VLAN
	 * clashes, with the edited server's id skipped. checkSlotUnique tolerates null here, but
	 * isSrvrsSameDeployment, checkUniqName and checkVlanIdperDir iterate it directly.
	 */
	private ArrayList<IsCocServer> existingSrvs;
	private int mp = 0;
	private boolean tmPing = false;
	private boolean tmBFD = false; 
	private boolean tmNone = false;
	private ServiceType srvType;
	private DeviceType devType;
	private Device device;
	private boolean ipv6SupportEnabled;
	private ServersTablePanel parentPanel;
	/**
	 * Whether the parent found both internal and external ports for switched and for direct
	 * deployment. The constructor computes these once to prune the deployment choices.
	 */
	private boolean isAvailPortsExistsSwitched = true;
	private boolean isAvailPortsExistsDirect = true;
	private JDialog prntDlg;
	private JLabel lSrvA;
	private JLabel lSrvB;
	private JLabel lSrvPerSlot;
	private JComboBox sSrvPerSlot;
	
	private JSeparator sVert = new JSeparator(SwingConstants.VERTICAL);
	private GridbagPanel srvBgeneral;
	private GridbagPanel srvBNetConfig;
	private GridbagPanel srvBifcCon;
	private GridbagPanel srvBaltCon;
	
	/**
	 * Port lists for servers A and B in the two-servers-per-slot mode. They stay null until
	 * createHardCodedPortsForInternal builds them, and that method never rebuilds them once set.
	 */
	private MyInterfaceDto[] srvAports;
	private MyInterfaceDto[] srvBports;
	
	/**
	 * Video-class SB slot lines: the first is used for chassis 1 and the second for any other
	 * chassis. Both are read from the parent once, in the constructor.
	 */
	private SBslotLineIfc [] sbSlotLineInt;
	private SBslotLineIfc [] sbSlotLineExt;
	
	/**
	 * False while the constructor or updateView is filling controls. This keeps a programmatic
	 * choice of one server per slot from raising the server B removal question.
	 */
	private boolean isCreated = false;
	/**
	 * Backgrounds of a text field in its enabled and disabled states. They are applied to the slot
	 * spinner's editor, whose background formatSpinnerEditor otherwise fixes to white.
	 */
	private final Color COLOR_ENABLED;
	private final Color COLOR_DISABLED;
	
	public IsServerPropertiesPanel(IsCocServer srv, ServersTablePanel prntPanel, Device device, DeviceType devType, ServiceType srvType, ISTrackingMethod trackingMethod, ArrayList<IsCocServer> existing, boolean ipv6SupportEnabled, JDialog prntDlg)
		{
		// The tracking method is reduced to three flags. Only BFD and None switch off the
		// monitoring-IP requirement.
		tmBFD = trackingMethod.equals(ISTrackingMethod.BFD);
		tmNone =  trackingMethod.equals(ISTrackingMethod.None);
		tmPing =  trackingMethod.equals(ISTrackingMethod.Ping);
		srvMonIpenabledForTrackingMethod = !(tmBFD || tmNone);
		this.existingSrvs = existing;
		this.srvType = srvType;
		this.devType = devType;
		this.device = device;
		this.parentPanel = prntPanel;
		this.prntDlg = prntDlg;
		
		this.ipv6SupportEnabled = ipv6SupportEnabled;
		mpPanel = new MirrPortsPanel(device.getDeviceId());
		boolean isVideoClass = srvType.equals(ServiceType.VideoClass);
		// Each IPv6 field is an anonymous subclass whose tooltip is its current text, so a long
		// address can be read in full. The empty setToolTipText call registers the field with
		// Swing's tooltip manager, so that the override is consulted.
		srvMonitoringIp6Int = new JTextField(){
		   @Override
	       public String getToolTipText(MouseEvent event) {
	    	   return srvMonitoringIp6Int.getText();
	                }
        };
       	srvMonitoringIp6Int.setToolTipText(""); 	
		
       	 srvMonitoringIp6Ext = new JTextField(){
			   @Override
		       public String getToolTipText(MouseEvent event) {
		    	   return srvMonitoringIp6Ext.getText();
		                }
	        };
	        
	    srvMonitoringIp6Ext.setToolTipText("");
	    
	    srvMonitoringIp6IntSrvB = new JTextField(){
			   @Override
		       public String getToolTipText(MouseEvent event) {
		    	   return srvMonitoringIp6IntSrvB.getText();
		                }
	        };
	    srvMonitoringIp6IntSrvB.setToolTipText("");
	    srvMonitoringIp6ExtSrvB = new JTextField(){
			   @Override
		       public String getToolTipText(MouseEvent event) {
		    	   return srvMonitoringIp6ExtSrvB.getText();
		                }
	        };
	    srvMonitoringIp6ExtSrvB.setToolTipText("");
	    
		
		setBothFill();		
		
		name.setDocument(DocumentsFactory.createCatalogEntryNameDocument(128));
		
		admStatus.setModel(new DefaultComboBoxModel(SrvAdminStatus.values()));
		admStatus.setSelectedItem(SrvAdminStatus.Active);
		
		// Non-video services get a deployment model: a fixed single choice for ServiceProtector
		// and for MediaSwiftE, otherwise whatever SrvDeployment.getEditableDeployments allows for
		// this device type and device.
		if (!isVideoClass)
			{
			if (srvType.equals(ServiceType.ServiceProtector))
				{
				srvDeployment.setModel(new DefaultComboBoxModel(SERVICEPROTECTORandWEBSAFE));
				}
				else if (srvType.equals(ServiceType.MediaSwiftE))
					{
					srvDeployment.setModel(new DefaultComboBoxModel(MEDIASWIFTE));
					}
					else
						{
						srvDeployment.setModel(new DefaultComboBoxModel(SrvDeployment.getEditableDeployments(devType, device)));
						}
			// Probes port availability per deployment. The parent's internal and external lists
			// are read right after each createAvailPorts call, and an empty list on either side
			// marks that deployment as unusable. Example: two internal ports but no external port
			// for direct deployment sets isAvailPortsExistsDirect to false.
			parentPanel.createAvailPorts(SrvDeployment.ExternalDirect, srv);
			if ((parentPanel.getSfcPortsInternal()).length == 0 || (parentPanel.getSfcPortsExternal()).length == 0)
				{
				isAvailPortsExistsDirect = false;
				}
			parentPanel.createAvailPorts(SrvDeployment.ExternalSwitchced, srv);
			if ((parentPanel.getSfcPortsInternal()).length == 0 || (parentPanel.getSfcPortsExternal()).length == 0)
				{
				isAvailPortsExistsSwitched = false;
				}
			// When neither deployment has ports, the model is replaced by a single choice and the
			// user is warned. That choice is Internal for any Sigma device type and
			// ExternalSwitchced otherwise. When only one deployment lacks ports, that entry is
			// removed, with a warning only if the model contained it.
			if (!isAvailPortsExistsDirect && !isAvailPortsExistsSwitched)
				{
				boolean isAnySigma = devType.equals(DeviceType.Sigma) || devType.equals(DeviceType.sigmae14) || devType.equals(DeviceType.sigmae6);
				if (isAnySigma)
					{
					srvDeployment.setModel(new DefaultComboBoxModel(new SrvDeployment[]{SrvDeployment.Internal}));
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS_SIGMA"));
					}
					else
						{
						srvDeployment.setModel(new DefaultComboBoxModel(new SrvDeployment[]{SrvDeployment.ExternalSwitchced}));
						AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS_3K1400"));
						}
				}
				else if (!isAvailPortsExistsDirect)
					{
					if (((DefaultComboBoxModel)srvDeployment.getModel()).getIndexOf(SrvDeployment.ExternalDirect) != -1)
						{
						((DefaultComboBoxModel)srvDeployment.getModel()).removeElement(SrvDeployment.ExternalDirect);
						AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS_DIR"));
						}
					}
					else if (!isAvailPortsExistsSwitched)
						{
						if (((DefaultComboBoxModel)srvDeployment.getModel()).getIndexOf(SrvDeployment.ExternalSwitchced) != -1)
							{
							((DefaultComboBoxModel)srvDeployment.getModel()).removeElement(SrvDeployment.ExternalSwitchced);
							AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS_SW"));
							}
						}
			}
		
		// Chassis IDs start at 1 and have no practical upper bound. stateChanged and
		// createServerForVideoClass read the value as an int.
		chassisID = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		formatSpinnerEditor(chassisID);

		if (!isVideoClass)
			{
			srvDeployment.addItemListener
				(
				new ItemListener()
					{
					@Override
					public void itemStateChanged(ItemEvent e)
						{
						// enableFields runs first, so the enabled state of the port combos already
						// matches the new deployment when their lists are refilled below.
						enableFields();
						if (!((SrvDeployment)srvDeployment.getSelectedItem()).equals(SrvDeployment.Internal))
							{
							// cocServer is passed so the parent can build the lists around the
							// edited server. A side whose list comes back empty keeps its previous
							// model instead of being emptied.
							parentPanel.createAvailPorts((SrvDeployment)srvDeployment.getSelectedItem(), cocServer);
							if ((parentPanel.getSfcPortsInternal()).length != 0)
								{
								sfcIntPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsInternal()));
								}
							if ((parentPanel.getSfcPortsExternal()).length != 0)
								{
								sfcExtPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsExternal()));
								}
							if ((parentPanel.getSfcPortsInternal()).length != 0)
								{
								altSfcIntPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsInternal()));
								}
							if ((parentPanel.getSfcPortsExternal()).length != 0)
								{
								altSfcExtPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsExternal()));
								}
							}
						else if (specialInternalState)
						{
							// For Internal in the two-servers mode, the combos take the locally
							// built lists instead. Server A's list feeds both of A's sides, and
							// server B's list feeds both of B's.
							createHardCodedPortsForInternal();
							 sfcIntPort.setModel(new DefaultComboBoxModel(srvAports));
							 sfcExtPort.setModel(new DefaultComboBoxModel(srvAports));
							 sfcIntPortSrvB.setModel(new DefaultComboBoxModel(srvBports));
							 sfcExtPortSrvB.setModel(new DefaultComboBoxModel(srvBports));
						}
						}
				 	}
			);
			}
		
		srvSlot.setModel(ISUtils.getServerSlotsByDevice(device, srvType));
		formatSpinnerEditor(srvSlot);
		// Video-class servers use SB slot lines instead of SFC ports. The chassis spinner notifies
		// stateChanged, so the slot-line list follows the chassis.
		if (isVideoClass)
			{
			sbSlotLineInt = parentPanel.getVdcPortsIntServer();
			sbSlotLineExt = parentPanel.getVdcPortsExtServer();
			sbSlotLine.setRenderer(new SBslotLineComboRenderer());
			sbSlotLine.setModel(new DefaultComboBoxModel(sbSlotLineInt));
			chassisID.addChangeListener(this);
			((JSpinner.NumberEditor)chassisID.getEditor()).getTextField().addKeyListener(new KeyAdapter()
				{// this is to set the new value asap, otherwise it stays "pending" until focus is lost
			    @Override
				public void keyReleased(KeyEvent e)
			    	{
			        try{
			        	// A commit whose text cannot be parsed is only printed. The spinner then
			        	// keeps its previous value and no change reaches stateChanged.
			        	chassisID.commitEdit();
			        	}
			        	catch (Throwable t)
			        		{
							t.printStackTrace();
			        		}
			    	}
				});
			}
		
		if (!isVideoClass)
			{
			// Fills the port combos for the deployment selected after the pruning above. An empty
			// list leaves the combo with its initial empty model.
			parentPanel.createAvailPorts((SrvDeployment)srvDeployment.getSelectedItem(), srv);
			if ((parentPanel.getSfcPortsInternal()).length != 0)
				{
				sfcIntPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsInternal()));
				}
			if ((parentPanel.getSfcPortsExternal()).length != 0)
				{
				sfcExtPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsExternal()));
				}
			
			if ((parentPanel.getSfcPortsInternal()).length != 0)
				{
				altSfcIntPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsInternal()));
				}
			if ((parentPanel.getSfcPortsExternal()).length != 0)
				{
				altSfcExtPort.setModel(new DefaultComboBoxModel(parentPanel.getSfcPortsExternal()));
				}
			// The renderers show each entry's label, whether it is a parent InterfaceDTO or a
			// MyInterfaceDto wrapper.
			sfcIntPort.setRenderer(new InterfaceComboRenderer());
			
			sfcExtPort.setRenderer(new InterfaceComboRenderer());
			altSfcIntPort.setRenderer(new InterfaceComboRenderer());
			altSfcExtPort.setRenderer(new InterfaceComboRenderer());
			
			vlanTagInt4.setModel(new SpinnerNumberModel(1, 1, 4095, 1));
			formatSpinnerEditor(vlanTagInt4);
			vlanTagExt4.setModel(new SpinnerNumberModel(1, 1, 4095, 1));
			formatSpinnerEditor(vlanTagExt4);
			vlanTagInt6.setModel(new SpinnerNumberModel(1, 1, 4095, 1));
			formatSpinnerEditor(vlanTagInt6);
			vlanTagExt6.setModel(new SpinnerNumberModel(1, 1, 4095, 1));
			formatSpinnerEditor(vlanTagExt6);
			
			// Monitoring IPv4 fields follow the tracking method here. enableFields, which runs at
			// the end of the constructor, sets them again from the deployment.
			srvMonitoringIp4Int.setEnabled(srvMonIpenabledForTrackingMethod);
			srvMonitoringIp4Ext.setEnabled(srvMonIpenabledForTrackingMethod);
			
			// The IPv6 fields get a document from DocumentsFactory.createIpv6Document and the IPv4
			// field's preferred width, which setWidth pins as minimum, maximum and preferred size.
			srvMonitoringIp6Int.setDocument(DocumentsFactory.createIpv6Document());
			srvMonitoringIp6Ext.setDocument(DocumentsFactory.createIpv6Document());
			setWidth(srvMonitoringIp6Ext, srvMonitoringIp4Ext.getPreferredSize().width);
			setWidth(srvMonitoringIp6Int, srvMonitoringIp4Ext.getPreferredSize().width);
			}
		MaskFormatter formatter = GuiUtils.createMacFormatter();
		macInt = new JFormattedTextField(formatter);
		macInt.setColumns(11);
		
		formatter = GuiUtils.createMacFormatter();
		macExt = new JFormattedTextField(formatter);
		
		macExt.setColumns(11);
		
		
		// Server A's MAC fields are editable for MediaSwift, GenericRedir and WebSafePersonal.
		// Server B's, set up in buildSrvB, are editable only for the last two.
		if (ServiceType.MediaSwift.equals(srvType) || ServiceType.GenericRedir.equals(srvType) || ServiceType.WebSafePersonal.equals(srvType))
			{
			macInt.setEnabled(true);
			macExt.setEnabled(true);			
			}
			else
				{
				macInt.setEnabled(false);
				macExt.setEnabled(false);
				}
		// createServer parses this text with Long.parseLong and treats blank as 0. The field is
		// disabled for ServiceProtector, which gets the mirroring-ports panel instead.
		srvPackPerSecCapacity.setDocument(DocumentsFactory.createBigDecimalDocument(Long.MAX_VALUE, 9));
	    srvPackPerSecCapacity.setEnabled(!ServiceType.ServiceProtector.equals(srvType));
	    mpPanel.setEnabled(ServiceType.ServiceProtector.equals(srvType));
	    
		JLabel l = new JLabel("Name:");
		GridbagPanel gen = new GridbagPanel();
		gen.setHorizontalFill();
		gen.constraints.anchor=GridBagConstraints.WEST;
	    
		GridbagPanel in = new GridbagPanel();
		in.setHorizontalFill();
		GridbagPanel out = new GridbagPanel();
		out.setHorizontalFill();
		
		mainDir = new GridbagPanel();
			
		// The Server A and Server B headings are shown only in the two-servers-per-slot mode, and
		// enableSpecialInternalFields toggles them. Style 1 with the font size raised by 2 makes
		// them larger than the other labels.
		lSrvA = new JLabel("Server A");
		lSrvA.setFont(new java.awt.Font(lSrvA.getFont().getName(), 1 /*java.awt.Font.BOLD*/, lSrvA.getFont().getSize()+2));
		
		lSrvB = new JLabel("Server B");
		lSrvB.setFont(new java.awt.Font(lSrvB.getFont().getName(), 1 /*java.awt.Font.BOLD*/, lSrvB.getFont().getSize()+2));		
		
		add(lSrvA, 0, 0, 1, 1);
		add(gen, 0, 1, 1, 1);
		// mainDir and vcIntConn are added with the same position arguments. enableFields makes
		// exactly one of them visible, depending on whether the service is video class.
		mainDir.add(in, 0, 1, 1, 1);
		mainDir.add(out, 1, 1, 1, 1);
		add(mainDir, 0, 3, 1, 1);		
		vcIntConn = new GridbagPanel();
		vcIntConn.setHorizontalFill();
		vcIntConn.constraints.anchor=GridBagConstraints.WEST;
		add(vcIntConn, 0, 3, 1, 1);
			
		TitledBorder b = new TitledBorder("General");
		b.setBorder(new EtchedBorder());
		gen.setBorder(b);
		b = new TitledBorder("Interface Connectivity");
		b.setBorder(new EtchedBorder());
		mainDir.setBorder(b);
		
		TitledBorder tb1 = new TitledBorder("Interface Connectivity");
		tb1.setBorder(new EtchedBorder());
		vcIntConn.setBorder(b);
		
		gen.add(l, 0, 0, 1, 1);
		gen.add(name, 1, 0, 1, 1);
		gen.add(new JLabel(""), 2, 0, 1, 1, 1, 0);
		
		l = new JLabel("Admin Status:");
		gen.add(l, 0, 1, 1, 1);
		gen.add(admStatus, 1, 1, 1, 1);
		lSrvDeployment = new JLabel("Deployment:");
		gen.add(lSrvDeployment, 0, 2, 1, 1);
		gen.add(srvDeployment, 1, 2, 1, 1);
		
		lChassisID = new JLabel("Chassis ID:");
		// The chassis controls share the deployment row's position arguments. enableFields shows
		// the chassis controls only for video class and the deployment controls otherwise.
		gen.add(lChassisID, 0, 2, 1, 1);
		gen.add(chassisID, 1, 2, 1, 1);
		
		l = new JLabel("Management IP:");
		
		
	    l = new JLabel("Server Slot:");
		gen.add(l, 0, 4, 1, 1);
		gen.add(srvSlot, 1, 4, 1, 1);
	
		lSrvPerSlot = new JLabel("Servers Per Slot:");
		// Offers one or two servers per slot and starts at two. Index 1 is what lets
		// enableSpecialInternalFields show the server B groups.
		sSrvPerSlot = new JComboBox(new String [] {"1", "2"});
		sSrvPerSlot.setSelectedIndex(1);
		sSrvPerSlot.addItemListener(new ItemListener() 
			{
			public void itemStateChanged(ItemEvent e) 
				{
				// Choosing 1 after construction asks before discarding server B. Declining
				// reselects 2, which fires this listener again and redraws with B visible.
				if (e.getItem().equals("1") && e.getStateChange() == ItemEvent.SELECTED )
					{
					if (!isCreated)
						{
						return;
						}	
					boolean res = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), "All information on server B will be removed", "Server B removal");
					if (!res)
						{
						sSrvPerSlot.setSelectedIndex(1);
						return;
						}
					}
				// Any other event, including a deselection or an accepted removal, redraws with
				// the special layout on. This passes true whatever the specialInternalState field
				// holds, and B's groups then follow the combo index.
				enableSpecialInternalFields(true);
				}
			});
		gen.add(lSrvPerSlot, 0, 5, 1, 1);
		gen.add(sSrvPerSlot, 1, 5, 1, 1);
		
		serverWeight = new NumericSpinner(5, 1, 100, 1);	
		l = new JLabel("Server weight: ");
		gen.add(l, 0, 6, 1, 1);
		gen.add(serverWeight, 1, 6, 1, 1);
		
		JLabel lSfcPortLine = new JLabel("SFC Port Id/Line:");
		
		in.add(lSfcPortLine, 0, 5, 1, 1);
		in.add(sfcIntPort, 1, 5, 1, 1);
		
			
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
		out.add(sfcExtPort, 1, 7, 1, 1);
		
		l = new JLabel("VLAN Tag IPv4:");
		in.add(l, 0, 9, 1, 1);
	    in.add(vlanTagInt4, 1, 9, 1, 1);
	    out.add(vlanTagExt4, 1, 11, 1, 1);	
	    
	    l = new JLabel("VLAN Tag IPv6:");
		in.add(l, 0, 10, 1, 1);
	    in.add(vlanTagInt6, 1, 10, 1, 1);
	    out.add(vlanTagExt6, 1, 12, 1, 1);	    
		
	    // The VLAN spinners take the MAC field's preferred size. Server B's spinners and
	    // alternative combos are sized the same way in buildSrvB.
	    Dimension d = macExt.getPreferredSize();
	    vlanTagInt4.setPreferredSize(d);
	    vlanTagExt4.setPreferredSize(d);
	    vlanTagInt6.setPreferredSize(d);
	    vlanTagExt6.setPreferredSize(d);
	    
		in = new GridbagPanel();
		in.setHorizontalFill();
		out = new GridbagPanel();
		out.setHorizontalFill();
		
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
	    l = new JLabel("IPv4:");
		in.add(l, 0, 12, 1, 1);		
		out.add(srvMonitoringIp4Ext, 1, 12, 1, 1);
		in.add(srvMonitoringIp4Int, 1, 12, 1, 1);
		l = new JLabel("IPv6:");
		in.add(l, 0, 13, 1, 1);
		out.add(srvMonitoringIp6Ext, 1, 13, 1, 1);
		in.add(srvMonitoringIp6Int, 1, 13, 1, 1);
		l = new JLabel("Mac:");
		l.setPreferredSize(lSfcPortLine.getPreferredSize());
		in.add(l, 0, 11, 1, 1);		
		in.add(macInt, 1, 11, 1, 1);
		out.add(macExt, 1, 11, 1, 1);
		
		
		conf = new GridbagPanel();
		conf.setHorizontalFill();
		b = new TitledBorder("Network Configuration");
		b.setBorder(new EtchedBorder());
		conf.setBorder(b);
		
		conf.add(in, 0, 1, 1, 1);
		conf.add(out, 1, 1, 1, 1);
		
		add(conf, 0, 2, 1, 1);
		
		
		in = new GridbagPanel();
		in.setHorizontalFill();
		out = new GridbagPanel();
		out.setHorizontalFill();
		
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
		
	    d = macExt.getPreferredSize();
	    altSfcIntPort.setPreferredSize(d);
	    altSfcExtPort.setPreferredSize(d);
		
		l = new JLabel("SFC Port Id/Line:");
		in.add(l, 0, 7, 1, 1);		
		in.add(altSfcIntPort, 1, 7, 1, 1);
		
		
		out.add(altSfcExtPort, 1, 9, 1, 1);
		
		
		altDir = new GridbagPanel();
		altDir.setHorizontalFill();
		b = new TitledBorder("Alternative Connectivity");
		b.setBorder(new EtchedBorder());
		altDir.setBorder(b);
		
		cbConfAltPorts = new JCheckBox("Enable Alternative Connectivity");
		
		altDir.setInsets(GridbagPanel.NO_INSETS);
		altDir.add(cbConfAltPorts, 0, 1, 2, 1);
		altDir.add(in, 0, 2, 1, 1);
		altDir.add(out, 1, 2, 1, 1);
		
		add(altDir, 0, 4, 1, 1);
		// Only ServiceProtector gets the mirroring-ports panel in the General group, which matches
		// the enabled state set earlier.
		if (ServiceType.ServiceProtector.equals(srvType))
			{
			gen.add(mpPanel, 0, 20, 2, 1);
			}
		// Alternative connectivity can be switched on only for GenericProxyRedir and
		// NonTransparentProxy. The alternative port combos start disabled and then follow the
		// checkbox, and createServer reads them only while it is ticked.
		cbConfAltPorts.setEnabled(srvType.equals(ServiceType.GenericProxyRedir) ||srvType.equals(ServiceType.NonTransparentProxy));
		
		
		cbConfAltPorts.addActionListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e) 
					{
					boolean b = cbConfAltPorts.isSelected();
					altSfcExtPort.setEnabled(b);
					altSfcIntPort.setEnabled(b);
				 	}
				}
			);
		
		altSfcExtPort.setEnabled(false);
		altSfcIntPort.setEnabled(false);
		
		sbSlotLineLbl = new JLabel("SB Slot_Line:");
		
		vcIntConn.add(new JLabel(""), 0, 0, 1, 1);
		
		vcIntConn.add(sbSlotLineLbl, 0, 1, 1, 1);
		vcIntConn.add(sbSlotLine, 1, 1, 2, 1, 1, 0);
		
		vcIntConn.add(new JLabel(""), 3, 1, 1, 1);
		
		vcIntConn.add(new JLabel(""), 0, 2, 1, 1);
		
		JSpinner s = new JSpinner();
		s.setEnabled(false);
		
		// buildSrvB must run before enableFields, because enableSpecialInternalFields sets the
		// visibility of the server B groups that buildSrvB creates.
		buildSrvB();
		
		// The reference backgrounds are sampled from a scratch text field before and after
		// disabling it. enableFields paints the slot editor with them, so they must be set before
		// its first call below.
		JTextField tf = new JTextField();
		COLOR_ENABLED = tf.getBackground();
		tf.setEnabled(false);
		COLOR_DISABLED = tf.getBackground();
		
		enableFields();
		// From this point on, a user's choice of one server per slot asks for confirmation before
		// removing server B.
		isCreated = true;
		}

	/**
	 * Builds the server B groups (general, network configuration, interface and alternative
	 * connectivity) beside a vertical separator, reusing server A's labels and field sizes. At the
	 * end it disables B's monitoring IPs, VLAN tags, alternative checkbox and alternative ports,
	 * none of which createServer reads. Name, admin status, SFC ports and the MAC fields, for
	 * GenericRedir and WebSafePersonal, stay usable.
	 */
	private void buildSrvB()
		{
		JLabel l = new JLabel("Name:");
		srvBgeneral = new GridbagPanel();
		srvBgeneral.setBothFill();
		srvBgeneral.constraints.anchor=GridBagConstraints.WEST;
	    
		GridbagPanel in = new GridbagPanel();
		in.setHorizontalFill();
		GridbagPanel out = new GridbagPanel();
		out.setHorizontalFill();
		
		srvBifcCon = new GridbagPanel();
		add(sVert, 1, 0, 1, 5);	
		add(lSrvB, 2, 0, 1, 1);
		add(srvBgeneral, 2, 1, 1, 1);
		srvBifcCon.add(in, 0, 1, 1, 1);
		srvBifcCon.add(out, 1, 1, 1, 1);
		add(srvBifcCon, 2, 3, 1, 1);

		TitledBorder b = new TitledBorder("General");
		b.setBorder(new EtchedBorder());
		srvBgeneral.setBorder(b);
		
		b = new TitledBorder("Interface Connectivity");
		b.setBorder(new EtchedBorder());
		srvBifcCon.setBorder(b);
		
		nameSrvB.setDocument(DocumentsFactory.createCatalogEntryNameDocument(128));
		
		admStatusSrvB.setModel(new DefaultComboBoxModel(SrvAdminStatus.values()));
		admStatusSrvB.setSelectedItem(SrvAdminStatus.Active);
		srvBgeneral.add(l, 0, 0, 1, 1);
		srvBgeneral.add(nameSrvB, 1, 0, 1, 1);
		
		// The name field is sized like server A's deployment combo, whose model the constructor
		// has already set.
		Dimension d = srvDeployment.getPreferredSize();
		nameSrvB.setPreferredSize(d);
		
		srvBgeneral.add(new JLabel(""), 2, 0, 1, 1, 1, 0);
		
		l = new JLabel("Admin Status:");
		srvBgeneral.add(l, 0, 1, 1, 1);
		srvBgeneral.add(admStatusSrvB, 1, 1, 1, 1);
		
		srvBgeneral.add(new JLabel(""), 0, 2, 1, 3, 1, 1);
		
		
		JLabel lSfcPortLine = new JLabel("SFC Port Id/Line:");
		
		in.add(lSfcPortLine, 0, 5, 1, 1);
		in.add(sfcIntPortSrvB, 1, 5, 1, 1);
		
			
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
		out.add(sfcExtPortSrvB, 1, 7, 1, 1);
		
		l = new JLabel("VLAN Tag IPv4:");
		in.add(l, 0, 9, 1, 1);
	    in.add(vlanTagInt4SrvB, 1, 9, 1, 1);
	    out.add(vlanTagExt4SrvB, 1, 11, 1, 1);	
	    
	    l = new JLabel("VLAN Tag IPv6:");
		in.add(l, 0, 10, 1, 1);
	    in.add(vlanTagInt6SrvB, 1, 10, 1, 1);
	    out.add(vlanTagExt6SrvB, 1, 12, 1, 1);
	    
	    Dimension d2 = macExt.getPreferredSize();
	    d = d2;
	    vlanTagInt4SrvB.setPreferredSize(d);
	    vlanTagExt4SrvB.setPreferredSize(d);
	    vlanTagInt6SrvB.setPreferredSize(d);
	    vlanTagExt6SrvB.setPreferredSize(d);
	    
	    MaskFormatter formatter = GuiUtils.createMacFormatter();
		macIntSrvB = new JFormattedTextField(formatter);
		formatter = GuiUtils.createMacFormatter();
		macExtSrvB = new JFormattedTextField(formatter);
		if (ServiceType.GenericRedir.equals(srvType) || ServiceType.WebSafePersonal.equals(srvType))
			{
			macIntSrvB.setEnabled(true);
			macExtSrvB.setEnabled(true);			
			}
			else
				{
				macIntSrvB.setEnabled(false);
				macExtSrvB.setEnabled(false);
				}
		
		in = new GridbagPanel();
		in.setHorizontalFill();
		out = new GridbagPanel();
		out.setHorizontalFill();
		
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
	    l = new JLabel("IPv4:");
		in.add(l, 0, 12, 1, 1);		
		out.add(srvMonitoringIp4ExtSrvB, 1, 12, 1, 1);
		in.add(srvMonitoringIp4IntSrvB, 1, 12, 1, 1);
		l = new JLabel("IPv6:");
		in.add(l, 0, 13, 1, 1);
		out.add(srvMonitoringIp6ExtSrvB, 1, 13, 1, 1);
		in.add(srvMonitoringIp6IntSrvB, 1, 13, 1, 1);
		l = new JLabel("Mac:");
		l.setPreferredSize(lSfcPortLine.getPreferredSize());
		in.add(l, 0, 11, 1, 1);		
		in.add(macIntSrvB, 1, 11, 1, 1);
		out.add(macExtSrvB, 1, 11, 1, 1);
		
		
		srvBNetConfig = new GridbagPanel();
		srvBNetConfig.setHorizontalFill();
		b = new TitledBorder("Network Configuration");
		b.setBorder(new EtchedBorder());
		srvBNetConfig.setBorder(b);
		
		srvBNetConfig.add(in, 0, 1, 1, 1);
		srvBNetConfig.add(out, 1, 1, 1, 1);
		
		add(srvBNetConfig, 2, 2, 1, 1);
		
		in = new GridbagPanel();
		in.setHorizontalFill();
		out = new GridbagPanel();
		out.setHorizontalFill();
		
		l = new JLabel("Internal", SwingConstants.CENTER);
		in.add(l, 1, 4, 1, 1);
		
		l = new JLabel("External", SwingConstants.CENTER);
		out.add(l, 1, 4, 1, 1);
		
		
	    d = macExt.getPreferredSize();
	    altSfcIntPortSrvB.setPreferredSize(d);
	    altSfcExtPortSrvB.setPreferredSize(d);
		
		l = new JLabel("SFC Port Id/Line:");
		in.add(l, 0, 7, 1, 1);		
		in.add(altSfcIntPortSrvB, 1, 7, 1, 1);		
		
		out.add(altSfcExtPortSrvB, 1, 9, 1, 1);
		
		
		srvBaltCon = new GridbagPanel();
		srvBaltCon.setHorizontalFill();
		b = new TitledBorder("Alternative Connectivity");
		b.setBorder(new EtchedBorder());
		srvBaltCon.setBorder(b);
		
		cbConfAltPortsSrvB = new JCheckBox("Enable Alternative Connectivity");
		
		srvBaltCon.setInsets(GridbagPanel.NO_INSETS);
		srvBaltCon.add(cbConfAltPortsSrvB, 0, 1, 2, 1);
		srvBaltCon.add(in, 0, 2, 1, 1);
		srvBaltCon.add(out, 1, 2, 1, 1);
		
		add(srvBaltCon, 2, 4, 1, 1);
		
		// Only B's main port combos get the label renderer. They receive MyInterfaceDto lists from
		// enableSpecialInternalFields or the deployment listener.
		sfcIntPortSrvB.setRenderer(new InterfaceComboRenderer());		
		sfcExtPortSrvB.setRenderer(new InterfaceComboRenderer());
		srvMonitoringIp4ExtSrvB.setEnabled(false);
		srvMonitoringIp4IntSrvB.setEnabled(false);
		srvMonitoringIp6ExtSrvB.setEnabled(false);
		srvMonitoringIp6IntSrvB.setEnabled(false);
		vlanTagInt4SrvB.setEnabled(false);
		vlanTagExt4SrvB.setEnabled(false);
		vlanTagInt6SrvB.setEnabled(false);
		vlanTagExt6SrvB.setEnabled(false);
		cbConfAltPortsSrvB.setEnabled(false);
		altSfcExtPortSrvB.setEnabled(false);
		altSfcIntPortSrvB.setEnabled(false);
		}
	
	/**
	 * Pins a text field to width w at its current preferred height. Setting the minimum, maximum
	 * and preferred sizes together means layouts that read any one of them keep the field fixed.
	 */
	private void setWidth(JTextField tf, int w)
		{
		int h = tf.getPreferredSize().height;
		Dimension d = new Dimension(w, h);
		tf.setMinimumSize(d);
		tf.setMaximumSize(d);
		tf.setPreferredSize(d);
		}
	
	/**
	 * Recomputes the visibility and enabled state of server A's controls from the service type and
	 * the selected deployment, then hands off to enableSpecialInternalFields. It runs at the end
	 * of construction and on each deployment change, before the deployment listener refills the
	 * port models.
	 */
	protected void enableFields()
		{
		boolean isVideoClass = srvType.equals(ServiceType.VideoClass);
		
		srvDeployment.setVisible(!isVideoClass);
		srvDeployment.setEnabled(!isVideoClass);
		lSrvDeployment.setVisible(!isVideoClass);
		
		chassisID.setVisible(isVideoClass);
		chassisID.setEnabled(isVideoClass);
		lChassisID.setVisible(isVideoClass);
		
		conf.setVisible(!isVideoClass);
		altDir.setVisible(!isVideoClass);
		mainDir.setVisible(!isVideoClass);
		vcIntConn.setVisible(isVideoClass);
		
		sbSlotLineLbl.setVisible(isVideoClass);
		sbSlotLine.setVisible(isVideoClass);
		sbSlotLine.setEnabled(isVideoClass);
		
		// Video class: the slot spinner is always usable, while SFC ports, VLAN tags and
		// monitoring IPs are off. The special mode is cleared before returning.
		if (isVideoClass)
			{
			srvSlot.setEnabled(true);
			// formatSpinnerEditor paints editors white, so the slot editor's background is set
			// here explicitly to look enabled or disabled.
			Color c = srvSlot.isEnabled() ? COLOR_ENABLED : COLOR_DISABLED;
			
			JSpinner.ListEditor editor = (JSpinner.ListEditor)srvSlot.getEditor();
			JFormattedTextField field = editor.getTextField();
			field.setBackground(c);
			
			sfcIntPort.setEnabled(false);
			sfcExtPort.setEnabled(false);
			
			specialInternalState = false;
			
			vlanTagInt4.setEnabled(false);
			vlanTagExt4.setEnabled(false);
			vlanTagInt6.setEnabled(false);
			vlanTagExt6.setEnabled(false);
			
			srvMonitoringIp4Int.setEnabled(false);
			srvMonitoringIp4Ext.setEnabled(false);
			srvMonitoringIp6Int.setEnabled(false);
			srvMonitoringIp6Ext.setEnabled(false);
			
			JSpinner s = new JSpinner();
			s.setEnabled(false);
			c = sfcIntPort.isEnabled() ? Color.white : s.getBackground();
			
			enableSpecialInternalFields(specialInternalState);
			return;
			}
			
		// For other services the selected deployment decides. Internal enables only the slot;
		// external deployments enable the SFC ports and monitoring IPv4; only ExternalSwitchced
		// enables VLAN tags, and IPv6 tags also need IPv6 support. Example: ExternalDirect enables
		// the ports and monitoring IPv4 but no VLAN spinner.
		SrvDeployment d = (SrvDeployment)srvDeployment.getSelectedItem();
		srvSlot.setEnabled(d.equals(SrvDeployment.Internal));
		Color c = srvSlot.isEnabled() ? COLOR_ENABLED : COLOR_DISABLED;
		
		JSpinner.ListEditor editor = (JSpinner.ListEditor)srvSlot.getEditor();
		JFormattedTextField field = editor.getTextField();
		field.setBackground(c);
		
		sfcIntPort.setEnabled(!d.equals(SrvDeployment.Internal));
		sfcExtPort.setEnabled(!d.equals(SrvDeployment.Internal));
		specialInternalState = false;
		if (specialInternalState)
		{
		sfcIntPort.setEnabled(true);
		sfcExtPort.setEnabled(true);
		sfcIntPortSrvB.setEnabled(true);
		sfcExtPortSrvB.setEnabled(true);
		}
		
		vlanTagInt4.setEnabled(d.equals(SrvDeployment.ExternalSwitchced));
		vlanTagExt4.setEnabled(d.equals(SrvDeployment.ExternalSwitchced));
		vlanTagInt6.setEnabled(ipv6SupportEnabled && d.equals(SrvDeployment.ExternalSwitchced));
		vlanTagExt6.setEnabled(ipv6SupportEnabled && d.equals(SrvDeployment.ExternalSwitchced));
		
		srvMonitoringIp4Int.setEnabled(!d.equals(SrvDeployment.Internal));
		srvMonitoringIp4Ext.setEnabled(!d.equals(SrvDeployment.Internal));
		
		// IPv6 monitoring needs an external deployment, GenericProxyRedir or MediaSwiftE, and IPv6
		// support. Example: GenericProxyRedir on ExternalSwitchced without IPv6 support leaves
		// both IPv6 fields disabled.
		boolean enableIpv6Fields = !d.equals(SrvDeployment.Internal) && (srvType.equals(ServiceType.GenericProxyRedir) || srvType.equals(ServiceType.MediaSwiftE)) && ipv6SupportEnabled;
		srvMonitoringIp6Int.setEnabled(enableIpv6Fields);
		srvMonitoringIp6Ext.setEnabled(enableIpv6Fields);
		
		JSpinner s = new JSpinner();
		s.setEnabled(false);
		c = sfcIntPort.isEnabled() ? Color.white : s.getBackground();
		
		enableSpecialInternalFields(specialInternalState);
	}
	
	/**
	 * Shows the server A heading and the per-slot combo when the flag is true. Server B's heading,
	 * separator and groups appear only when the combo also reads 2. In that mode it builds the
	 * per-server port lists once and installs them, then repacks the parent dialog so its size
	 * follows the visibility changes.
	 */
	private void enableSpecialInternalFields(boolean specialInternalState)
		{
		lSrvA.setVisible(specialInternalState);
		lSrvPerSlot.setVisible(specialInternalState);
		sSrvPerSlot.setVisible(specialInternalState);
		boolean srvBVisible = specialInternalState && sSrvPerSlot.getSelectedIndex() == 1;
		lSrvB.setVisible(srvBVisible);
		sVert.setVisible(srvBVisible);
		srvBaltCon.setVisible(srvBVisible);
		srvBgeneral.setVisible(srvBVisible);
		srvBifcCon.setVisible(srvBVisible);
		srvBNetConfig.setVisible(srvBVisible);
		
		if (specialInternalState)
			{			
			// A true result means the lists existed already or the device type is not handled. In
			// that case the current combo models, and their selections, are kept.
			boolean isAlreadyCreated = createHardCodedPortsForInternal();
			if (!isAlreadyCreated)
				{
			    sfcIntPort.setModel(new DefaultComboBoxModel(srvAports));
			    sfcExtPort.setModel(new DefaultComboBoxModel(srvAports));
			    sfcIntPortSrvB.setModel(new DefaultComboBoxModel(srvBports));
			    sfcExtPortSrvB.setModel(new DefaultComboBoxModel(srvBports));
				}
			}			
		prntDlg.pack();
		}
	
	/**
	 * Builds srvAports and srvBports once from all interfaces of the device. On sigmae14 and
	 * sigmae6, ports whose label passes ISUtils.portContainSuffix go to server A if on switch 0
	 * and to server B if on switch 1. Returns true when the lists already exist, and also at the
	 * first port of any other device type, leaving them null. Returns false after a fresh build,
	 * with zero-length arrays when the device has no ports.
	 */
	private boolean createHardCodedPortsForInternal()
		{
		ArrayList<InterfaceDTO> aSrvAports = new ArrayList<InterfaceDTO>();
		ArrayList<InterfaceDTO> aSrvBports = new ArrayList<InterfaceDTO>();
		if (srvAports != null)
			{
			return true;
			}
		ArrayList<InterfaceDTO> allPorts = getAllPorts(device);
		for (InterfaceDTO p : allPorts)
			{
			int switchIdsrvA;
			int switchIdSrvB;
			if (devType.equals(DeviceType.sigmae14))
				{
				switchIdsrvA = 0;
				switchIdSrvB = 1;
				}
				else if (devType.equals(DeviceType.sigmae6))
					{
					switchIdsrvA = 0;
					switchIdSrvB = 1;
					}
					else
						{
						return true;
						}
			
			// The null check on the switch id comes first, so the comparison never unboxes null.
			// Example: a sigmae6 port on switch 1 with a matching label goes only to server B.
			if (p.getSwitchId() != null && p.getSwitchId() == switchIdsrvA && ISUtils.portContainSuffix(p.getLabel()))
				{
				aSrvAports.add(p);
				}
			if (p.getSwitchId() != null && p.getSwitchId() == switchIdSrvB && ISUtils.portContainSuffix(p.getLabel()))
				{
				aSrvBports.add(p);
				}
			}
		srvAports = new MyInterfaceDto[aSrvAports.size()];
		for (int i=0;i<aSrvAports.size();i++)
			{
			srvAports[i] = new MyInterfaceDto(aSrvAports.get(i));
			}
		srvBports = new MyInterfaceDto[aSrvBports.size()];
		for (int i=0;i<aSrvBports.size();i++)
			{
			srvBports[i] = new MyInterfaceDto(aSrvBports.get(i));
			}
		
		return false;
		}
	
	/**
	 * Fetches every interface of the device through DeviceHelper. A null result yields an empty
	 * list, and so does any exception after it is logged, so callers build empty port lists
	 * instead of failing.
	 */
	private ArrayList<InterfaceDTO> getAllPorts(Device d)
		{
		try
			{
			DeviceHelper dh = new DeviceHelper();
			Collection c = dh.findAllInterfacesByDeviceId(d.getDeviceId());
			if (c == null)
				{
				return new ArrayList<InterfaceDTO>();
				}
			return new ArrayList<InterfaceDTO>(c);
			}
			catch (Exception e)
				{
				LogUtils.error(getClass(), "Failed to get redir ports", e);
				return new ArrayList<InterfaceDTO>();
				}
		}
	
	/**
	 * Copies the server's values into the controls, skipping each null property so that control
	 * keeps its current value. A null server leaves every control as is but still becomes the
	 * edited server, so createServer treats the next save as new.
	 */
	public void updateView(IsCocServer server)
		{
		isCreated = false;
		cocServer = server;
		boolean isVideoClass = srvType.equals(ServiceType.VideoClass);
		if (server != null)
			{
			name.setText(cocServer.getName());
			admStatus.setSelectedItem(cocServer.getStatus());
			// The deployment is selected before the ports. If it changes, the deployment listener
			// rebuilds the port models using cocServer, which is why cocServer is assigned above.
			srvDeployment.setSelectedItem(cocServer.getDeployment());
			if (cocServer.getChassisId() != null)
				{
				chassisID.setValue(cocServer.getChassisId());
				}
			
			if (cocServer.getServerSlot() != null)
				{
				// The slot spinner's values are strings, so the stored slot number is converted to
				// text before it is selected.
				srvSlot.setValue(""+cocServer.getServerSlot());
				}
			// The stored internal port is looked up in the list the current mode uses: the local
			// lists in the special mode, the chassis-specific SB slot lines for video class,
			// otherwise the parent's lists. A port that is not found leaves the current selection
			// in place.
			if (cocServer.getSfcInternalSlot() != null)
				{
				if (specialInternalState)
					{
					Object val = findPortSpecialState(cocServer.getSfcIdInt(), cocServer.getSfcInternalSlot());
					if (val != null)
						{
						sfcIntPort.setSelectedItem(val);
						}
					}
					else if (isVideoClass)
						{
						// findVdcPort unboxes the chassis id, switch id and port id, so a
						// video-class record needs all three here.
						Object val = findVdcPort(cocServer.getChassisId(), cocServer.getSfcIdInt(), cocServer.getSfcInternalSlot());
						if (val != null)
							{
							sbSlotLine.setSelectedItem(val);
							}
						}
						else
							{
							Object val = findPort(cocServer.getSfcIdInt(), cocServer.getSfcInternalSlot());
							if (val != null)
								{
								sfcIntPort.setSelectedItem(val);
								}
							}
				}
			
			if (cocServer.getSfcExternalSlot() != null)
				{				
				if (specialInternalState)
					{
					Object val = findPortSpecialState(cocServer.getSfcIdExt(), cocServer.getSfcExternalSlot());
					if (val != null)
						{
						sfcExtPort.setSelectedItem(val);
						}
					}
					else if (!isVideoClass)
						{
						Object val = findPort(cocServer.getSfcIdExt(), cocServer.getSfcExternalSlot());
						if (val != null)
							{
							sfcExtPort.setSelectedItem(val);
							}
						}
				}
			if (cocServer.getAltSfcInternalSlot() != null)
				{ 
				Object val = findPort(cocServer.getAltSfcIdInt(), cocServer.getAltSfcInternalSlot());
				if (val != null)
					{
					altSfcIntPort.setSelectedItem(val);
					}
				}
			if (cocServer.getAltSfcExternalSlot() != null)
				{ 
				Object val = findPort(cocServer.getAltSfcIdExt(), cocServer.getAltSfcExternalSlot());
				if (val != null)
					{
					altSfcExtPort.setSelectedItem(val);
					}
				}
			// The checkbox is restored only where alternative connectivity is allowed. It is
			// ticked exactly when an alternative internal slot is stored, and the alternative
			// combos follow it.
			if (cbConfAltPorts.isEnabled())
				{
				boolean check = cocServer.getAltSfcInternalSlot() != null;
				cbConfAltPorts.setSelected(check);
				boolean b = cbConfAltPorts.isSelected();
				altSfcExtPort.setEnabled(b);
				altSfcIntPort.setEnabled(b);
				}
			
			if (cocServer.getVlanTag4Internal() != null)
				{ 
				vlanTagInt4.setValue(cocServer.getVlanTag4Internal());
				}
			if (cocServer.getVlanTag4External() != null)
				{ 
				vlanTagExt4.setValue(cocServer.getVlanTag4External());
				}
			if (cocServer.getVlanTag6Internal() != null)
				{ 
				vlanTagInt6.setValue(cocServer.getVlanTag6Internal());
				}
			if (cocServer.getVlanTag6External() != null)
				{
				vlanTagExt6.setValue(cocServer.getVlanTag6External());
				}
			if (cocServer.getSrvMonitoringIp4Int() != null)
				{
				srvMonitoringIp4Int.setText(cocServer.getSrvMonitoringIp4Int().getIpString());
				}
			if (cocServer.getSrvMonitoringIp4Ext() != null)
				{
				srvMonitoringIp4Ext.setText(cocServer.getSrvMonitoringIp4Ext().getIpString());
				}
			if (cocServer.getSrvMonitoringIp6Int() != null)
				{
				srvMonitoringIp6Int.setText(cocServer.getSrvMonitoringIp6Int());
				}
			if (cocServer.getSrvMonitoringIp6Ext() != null)
				{
				srvMonitoringIp6Ext.setText(cocServer.getSrvMonitoringIp6Ext());
				}
			if (cocServer.getMac1() != null)
				{
				macInt.setText(cocServer.getMac1().toString());
				}
			if (cocServer.getMac2() != null)
				{
				macExt.setText(cocServer.getMac2().toString());
				}
			// A zero capacity is shown as blank, and createServer turns a blank field back into 0,
			// so the value round-trips. Example: a stored 0 leaves the field empty, and saving
			// stores 0 again.
			if (cocServer.getSrvPacketPerSecCapacity() != null && cocServer.getSrvPacketPerSecCapacity().longValue() != 0L)
				{
				srvPackPerSecCapacity.setText(""+cocServer.getSrvPacketPerSecCapacity().longValue());
				}
			// mp keeps the loaded mirroring-ports value, so createServerForVideoClass, which never
			// reads the panel, passes it through unchanged.
			mp = cocServer.getMirroringPorts();
			mpPanel.updateView(mp);
			if (serverWeight != null && cocServer.getLbWeight() != null)
				{
				serverWeight.setValue(cocServer.getLbWeight());
				}
			
			// In the special mode, a record without server B, or whose server B is marked deleted,
			// switches the combo to one server. isCreated is false here, so no removal question
			// appears.
			boolean stateDeleted = cocServer.getStateSrvB() != null && cocServer.getStateSrvB().isDeleted();
			if (specialInternalState && (cocServer.getNameSrvB() == null || stateDeleted))
				{
				sSrvPerSlot.setSelectedIndex(0);
				}
			// Server B's name, status, ports and MACs are filled only in the special mode. Its
			// ports are resolved in the local per-server lists.
			if (specialInternalState && cocServer.getNameSrvB() != null)
				{			
				nameSrvB.setText(cocServer.getNameSrvB());
				admStatusSrvB.setSelectedItem(cocServer.getStatusSrvB()); 
				
				if (cocServer.getSfcInternalSlotSrvB() != null)
					{ 
					Object val = findPortSpecialState(cocServer.getSfcIdIntSrvB(), cocServer.getSfcInternalSlotSrvB());
					if (val != null)
						{
						sfcIntPortSrvB.setSelectedItem(val);
						}						
					}						
				if (cocServer.getSfcExternalSlotSrvB() != null)
					{
					Object val = findPortSpecialState(cocServer.getSfcIdExtSrvB(), cocServer.getSfcExternalSlotSrvB());
					if (val != null)
						{
						sfcExtPortSrvB.setSelectedItem(val);
						}
					}
				if (cocServer.getMac1SrvB() != null)
					{
					macIntSrvB.setText(cocServer.getMac1SrvB().toString());
					}
				if (cocServer.getMac2SrvB() != null)
					{
					macExtSrvB.setText(cocServer.getMac2SrvB().toString());
					}
			}
		}
		isCreated = true;
		}

	/**
	 * Finds the SB slot line for a stored switch and port. Chassis 1 searches the parent's
	 * internal-server lines and any other chassis its external-server lines, matching getSbId to
	 * switchId and getSbPort to portId. Returns null when nothing matches.
	 */
	private Object findVdcPort(Integer chassisId, Integer switchId, Integer portId)
		{
		if (chassisId == 1)
			{
			for (SBslotLineIfc port : parentPanel.getVdcPortsIntServer())
				{
				if (port.getSbId() ==  switchId.intValue() && port.getSbPort() == portId.intValue())
					{
					return port;
					}
				}
			return null;
			}
			else
				{
				for (SBslotLineIfc port : parentPanel.getVdcPortsExtServer())
					{
					if (port.getSbId() ==  switchId.intValue() && port.getSbPort() == portId.intValue())
						{
						return port;
						}
					}				
				return null;
				}
		}
	
	/**
	 * Looks the switch and port up in the parent's external list, then its internal list, then the
	 * local per-server lists, and returns the first entry whose switch id and port id are both
	 * equal, or null. Entries in the parent lists need non-null switch and port ids, since equals
	 * is called on them.
	 */
	private Object findPort(Integer switchId, Integer portId)
		{
		for (InterfaceDTO port : parentPanel.getSfcPortsExternal())
			{			
			if (port.getSwitchId().equals(switchId) && port.getPortId().equals(portId))
				{
				return port;
				}
			}
		for (InterfaceDTO port : parentPanel.getSfcPortsInternal())
			{
			if (port.getSwitchId().equals(switchId) && port.getPortId().equals(portId))
				{
				return port;
				}
			}
		return findPortSpecialState(switchId, portId);
		}
	
	/**
	 * Searches server A's list and then server B's, skipping a list not built yet. The result is a
	 * MyInterfaceDto or null.
	 */
	private Object findPortSpecialState(Integer switchId, Integer portId)
		{
		if (srvAports != null)
			{
			for (MyInterfaceDto port : srvAports)
				{
				if (port.getData().getSwitchId().equals(switchId) && port.getData().getPortId().equals(portId))
					{
					return port;
					}
				}
			}
		if (srvBports != null)
			{
			for (MyInterfaceDto port : srvBports)
				{
				if (port.getData().getSwitchId().equals(switchId) && port.getData().getPortId().equals(portId))
					{
					return port;
					}
				}
			}
		return null;
		}
	
	/**
	 * Turns the controls into a new IsCocServer, reading optional values only from enabled
	 * controls and leaving the rest null. Checks run in this order, and the first failure throws
	 * ValidationException: slot, name, deployment side, monitoring IPv4 and IPv6, MACs, VLAN tags
	 * per family, and ports for ExternalDirect. In the special mode, server B's name and MACs are
	 * checked after that.
	 */
	public IsCocServer createServer() throws ValidationException
		{
		if (srvType.equals(ServiceType.VideoClass))
			{
			return createServerForVideoClass();			
			}
		State state;
		int id, localId;
		// A new record gets one id from IdGenerator, used as both id and local id. An existing
		// record keeps both ids, and its state goes through toDirty.
		if (cocServer == null)
			{
			state = State.NEW;
			id = IdGenerator.getInstance().getId();
			localId = id;
			}
		else
			{
			state = cocServer.getState().toDirty();
			id = cocServer.getStatableObjId().getId();
			localId = cocServer.getLocalId();
			}
		
		SrvAdminStatus statusV = (SrvAdminStatus)admStatus.getSelectedItem();
		
		Integer srvSlotV = null;
		if (srvSlot.isEnabled())
			{
			// The slot is checked only while the spinner is enabled, that is for Internal
			// deployment. Other deployments store a null slot.
			srvSlotV = Integer.valueOf((String)srvSlot.getValue());
			String msg = checkSlotUnique(srvSlotV);
			if (msg != null)
				{
				throw new ValidationException(msg);
				}
			}
		
		Integer sfcExtSlotV = null;
		Integer sfcIdInt = null;
		Integer sfcIdExt = null;
		// A selection may be a parent InterfaceDTO or a MyInterfaceDto wrapper from the special
		// mode; both supply a switch id and a port id. Any other item, or none, leaves them null.
		if (sfcExtPort.isEnabled())
			{
			if (sfcExtPort.getSelectedItem() instanceof InterfaceDTO)
				{
				InterfaceDTO s = (InterfaceDTO)sfcExtPort.getSelectedItem();
				sfcIdExt = s.getSwitchId();
				sfcExtSlotV = s.getPortId();				
				}
			else if (sfcExtPort.getSelectedItem() instanceof MyInterfaceDto)
				{
				MyInterfaceDto s = (MyInterfaceDto)sfcExtPort.getSelectedItem();
				sfcIdExt = s.getData().getSwitchId();
				sfcExtSlotV = s.getData().getPortId();	
				}
			}
			
		String nameV = name.getText().trim();
		// An empty name and a duplicate name raise the same CAT_130 message.
		if (nameV.equals("") || !checkUniqName(nameV))
			{
			throw new ValidationException(AppMsgs.CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY);
			}
		SrvDeployment deploym = (SrvDeployment)srvDeployment.getSelectedItem();
		// All live servers must stay on the same side, internal or external, as the chosen
		// deployment.
		if (!isSrvrsSameDeployment(deploym))
			{
			throw new ValidationException(AppMsgs.CAT_144_COC_IS_SRV_SAME_DEPLOYMENT);
			}
		Integer sfcIntSlotV = null;
		if (sfcIntPort.isEnabled())
			{
			if (sfcIntPort.getSelectedItem() instanceof InterfaceDTO)
				{
				InterfaceDTO s = (InterfaceDTO)sfcIntPort.getSelectedItem();
				sfcIdInt = s.getSwitchId();
				sfcIntSlotV = s.getPortId();
				}
				else if (sfcIntPort.getSelectedItem() instanceof MyInterfaceDto)
					{
					MyInterfaceDto s = (MyInterfaceDto)sfcIntPort.getSelectedItem();
					sfcIdInt = s.getData().getSwitchId();
					sfcIntSlotV = s.getData().getPortId();
					}
			}

		Integer vlanTagInt4V = null;
		if (vlanTagInt4.isEnabled())
			{
			vlanTagInt4V = (Integer)vlanTagInt4.getValue();
			}
		
		Integer vlanTagExt4Val = null;
		if (vlanTagExt4.isEnabled())
			{
			vlanTagExt4Val = (Integer)vlanTagExt4.getValue();
			}
		
		Integer vlanTagInt6V = null;
		if (vlanTagInt6.isEnabled())
			{
			vlanTagInt6V = (Integer)vlanTagInt6.getValue();
			}
		
		Integer vlanTagExt6Val = null;
		if (vlanTagExt6.isEnabled())
			{
			vlanTagExt6Val = (Integer)vlanTagExt6.getValue();
			}
		
		Ip mngtIpV = null;
		Mac mac1V = null;
		Mac mac2V = null;
		Ip srvMonIpInt4V = null;
		Ip srvMonIpExt4V = null;
		
		try
			{
			if (srvMonitoringIp4Int.isEnabled())
				{
				// An empty IPv4 monitoring address is refused for GenericProxyRedir and
				// NonTransparentProxy, and for any type whose tracking method needs monitoring
				// IPs. Other cases may leave it empty and store null.
				boolean allowEmpty = true;
				if (srvType.equals(ServiceType.GenericProxyRedir) || srvType.equals(ServiceType.NonTransparentProxy))
					{
					allowEmpty = false;
					}
					else if (srvMonIpenabledForTrackingMethod)
						{
						allowEmpty = false;
						}
				if (srvMonitoringIp4Int.getText(false, allowEmpty) != null)
					{
					srvMonIpInt4V = new Ip(srvMonitoringIp4Int.getText());
					}
				}
			}
		catch (IllegalAddressException e)
			{
			// An IllegalAddressException from the block above is rethrown as a validation error
			// naming the internal IPv4 field.
			throw new ValidationException("IPv4 Internal: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}
		try
			{
			if (srvMonitoringIp4Ext.isEnabled())
				{
				boolean allowEmpty = true;
				if (srvType.equals(ServiceType.GenericProxyRedir) || srvType.equals(ServiceType.NonTransparentProxy))
					{
					allowEmpty = false;
					}
					else if (srvMonIpenabledForTrackingMethod)
						{
						allowEmpty = false;
						}
				if (srvMonitoringIp4Ext.getText(false, allowEmpty) != null)
					{
					srvMonIpExt4V = new Ip(srvMonitoringIp4Ext.getText());
					}
				}
			}
		catch (IllegalAddressException e)
			{
			throw new ValidationException("IPv4 External: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}
		
		String srvMonIpInt6V = null;
		String srvMonIpExt6V = null;
		// An enabled IPv6 field must hold an address. Blank text fails, and any failure becomes a
		// validation error naming the field's side.
		if (srvMonitoringIp6Ext.isEnabled())
			{
			try
				{			
				if (srvMonitoringIp6Ext.getText().trim().equals(""))
					{
					throw(new Exception());
					}
				// Requiring a colon rejects dotted IPv4 text and host names before
				// Inet6Address.getByName, which would otherwise accept an IPv4 literal or attempt
				// a name lookup. Only the trimmed text is stored, not the parsed address.
				if (srvMonitoringIp6Ext.getText().trim().indexOf(':') == -1)
					{
					throw(new Exception());
					}
				Inet6Address.getByName(srvMonitoringIp6Ext.getText().trim());
				srvMonIpExt6V = srvMonitoringIp6Ext.getText().trim();
				}
			catch (Exception e)
				{
				throw new ValidationException("IPv6 External: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
				}
			}
		if (srvMonitoringIp6Int.isEnabled())
			{
			try
				{			
				if (srvMonitoringIp6Int.getText().trim().equals(""))
					{
					throw(new Exception());
					}
				if (srvMonitoringIp6Int.getText().trim().indexOf(':') == -1)
					{
					throw(new Exception());
					}
				Inet6Address.getByName(srvMonitoringIp6Int.getText().trim());
				srvMonIpInt6V = srvMonitoringIp6Int.getText().trim();
				}
			catch (Exception e)
				{
				throw new ValidationException("IPv6 Internal: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
				}
			}
		
		// For GenericRedir and WebSafePersonal under a tracking method other than BFD or None,
		// each MAC is parsed whatever its text. Otherwise only text that differs from the
		// separator-only pattern is parsed. A parse failure names the field's side.
		boolean isRightType = srvType.equals(ServiceType.GenericRedir) || srvType.equals(ServiceType.WebSafePersonal);
		
		try
			{
			if (!tmBFD && !tmNone && isRightType)
			{
			 mac1V = new Mac(macInt.getText());
			}
			if (!macInt.getText().trim().equals(":  :  :  :  :"))
				{
				mac1V = new Mac(macInt.getText());
				}
			}
		catch (IllegalAddressException e)
			{
			throw new ValidationException("Server Mac Internal: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}
		try
			{
			
			if (!tmBFD && !tmNone && isRightType)
				{
				mac2V = new Mac(macExt.getText());
				}
			if (!macExt.getText().trim().equals(":  :  :  :  :"))
				{
				mac2V = new Mac(macExt.getText());
				}
			}
		catch (IllegalAddressException e)
			{
			throw new ValidationException("Server Mac External: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}
		// The weight argument is fixed at 1 here, while lbw below carries the server weight
		// spinner's value.
		Integer weightV = 1;
		
		
		BigDecimal srcConCapV = null;
		BigDecimal srvPackPerSecV = null;
		if (srvPackPerSecCapacity.isEnabled())
			{
			// A blank capacity is stored as 0. When the field is disabled, for ServiceProtector,
			// it is stored as null.
			if ((srvPackPerSecCapacity.getText().trim()).equals(""))
				{
				srvPackPerSecV = BigDecimal.valueOf(0);
				}
				else
					{
					srvPackPerSecV = BigDecimal.valueOf(Long.parseLong(srvPackPerSecCapacity.getText()));
					}
			}
		
		BigDecimal srvBandCapV = null;
		BigDecimal srvConperSecV = null;
		
		
		mp = mpPanel.getPorts();
		
		Integer altSfcIdInt = null;
		Integer altSfcIdExt = null;
		Integer altSfcExtSlotV = null;
		Integer altSfcIntSlotV = null;
		// Both alternative combos must hold an InterfaceDTO selection when the box is ticked,
		// since each is cast and read directly.
		if (cbConfAltPorts.isSelected())
			{
			InterfaceDTO s = (InterfaceDTO)altSfcExtPort.getSelectedItem();						
			altSfcIdExt = s.getSwitchId();
			altSfcExtSlotV = s.getPortId();
			
			s = (InterfaceDTO)altSfcIntPort.getSelectedItem();						
			altSfcIdInt = s.getSwitchId();
			altSfcIntSlotV = s.getPortId();
			}
		
		
		// VLAN tags are checked for IPv4 first, then for IPv6. Each family gets its own message
		// set.
		String msg = checkVlanIdperDir(vlanTagInt4V, vlanTagExt4Val, true);
		if (msg != null)
			{
			throw new ValidationException(msg);
			}
		msg = checkVlanIdperDir(vlanTagInt6V, vlanTagExt6Val, false);
		if (msg != null)
			{
			throw new ValidationException(msg);
			}
		
		// Port clashes are checked only for ExternalDirect deployment.
		if (deploym.equals(SrvDeployment.ExternalDirect))
			{
			msg = checkPortUnique(sfcIntSlotV, sfcExtSlotV, sfcIdInt, sfcIdExt, altSfcIntSlotV, altSfcExtSlotV, altSfcIdInt, altSfcIdExt);
			if (msg != null)
				{
				throw new ValidationException(msg);
				}
			
			}
		Integer chassisId = null;
		Integer lbw = null;
		if (serverWeight != null)
			{
			lbw = ((Integer)serverWeight.getValue());
			}
		IsCocServer server = new IsCocServer(id, localId, state, nameV, statusV, deploym, mngtIpV, srvSlotV, 
				sfcIntSlotV, sfcExtSlotV, vlanTagInt4V, vlanTagExt4Val, srvMonIpInt4V, srvMonIpExt4V, vlanTagInt6V, vlanTagExt6Val, srvMonIpInt6V, srvMonIpExt6V, mac1V, mac2V, srvBandCapV, srcConCapV, srvConperSecV, srvPackPerSecV, weightV, mp,
				sfcIdInt, sfcIdExt, altSfcIntSlotV, altSfcExtSlotV, altSfcIdInt, altSfcIdExt, chassisId, lbw);
		// Two-servers mode: the combo index becomes a server count, index 0 meaning one server and
		// index 1 meaning two.
		if (specialInternalState)
			{
		    int numOfSrv;
			if (sSrvPerSlot.getSelectedIndex()== 0)
				{
			    numOfSrv = 1;
				}
			else
				{
				numOfSrv = 2;
				}			
			
			// With one server per slot and no server B to remove, the A server is returned as
			// built. That covers a new record, or an existing record without a B name.
			if (numOfSrv == 1 && cocServer == null)
				{
				return server;
				}
			if (numOfSrv == 1 && cocServer != null && cocServer.getNameSrvB() == null)
				{
				return server;
				}
			
			Mac mac2SrvB = null;
			Mac mac1SrvB = null;
		
			State stateSrvB;
			StatableObjId statableObjIdSrvB;
			Integer localIdSrvB;
		
			// Server B's identity: a new record gets a fresh NEW id. Switching an existing record
			// to one server marks its stored B DELETED. Choosing two on a record without a B
			// creates a NEW one. Otherwise B keeps its stored id and local id with state NEW or
			// DIRTY.
			if (cocServer == null)
				{
				stateSrvB = State.NEW;
				statableObjIdSrvB = new StatableObjId(IdGenerator.getInstance().getId(), stateSrvB, CmsObjType.CATALOG_ENTRY);
				localIdSrvB = statableObjIdSrvB.getId();
				}
			else
				{
				if (numOfSrv == 1)
					{
					if (cocServer.getStatableObjIdSrvB().equals(State.NEW))
						{
						return server;
						}
					stateSrvB = State.DELETED;
					statableObjIdSrvB = cocServer.getStatableObjIdSrvB();
					localIdSrvB = cocServer.getLocalIdSrvB();
					}
					else if (numOfSrv == 2 && cocServer.getNameSrvB() == null)
						{
						stateSrvB = State.NEW;
						statableObjIdSrvB = new StatableObjId(IdGenerator.getInstance().getId(), stateSrvB, CmsObjType.CATALOG_ENTRY);
						localIdSrvB = statableObjIdSrvB.getId();
						}
					else
						{
						if (cocServer.getStatableObjIdSrvB().equals(State.NEW))
							{
							stateSrvB = State.NEW;
							}
						else
						{
						stateSrvB = State.DIRTY;
						}
						statableObjIdSrvB = cocServer.getStatableObjIdSrvB();
						localIdSrvB = cocServer.getLocalIdSrvB();
						}
				}
		
			
			// Server B's name must differ from server A's, be non-empty and be unique. All three
			// failures report CAT_130.
			String nmSrvB = nameSrvB.getText().trim();
			if (nmSrvB != null && nameV.equals(nmSrvB))
				{
				throw new ValidationException(AppMsgs.CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY);
				}
			if (nmSrvB.equals("") || !checkUniqName(nmSrvB))
				{
				throw new ValidationException(AppMsgs.CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY);
				}
			
			SrvAdminStatus statusSrvB = (SrvAdminStatus)admStatusSrvB.getSelectedItem();
			
			
			try
				{
				if (!macIntSrvB.getText().trim().equals(":  :  :  :  :"))
					{
					mac1SrvB = new Mac(macIntSrvB.getText());
					}
				}
			catch (IllegalAddressException e)
				{
				throw new ValidationException("Server B Mac Internal: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
				}
			try
				{
				if (!macExtSrvB.getText().trim().equals(":  :  :  :  :"))
					{
					mac2SrvB = new Mac(macExtSrvB.getText());
					}
				}
			catch (IllegalAddressException e)
				{
				throw new ValidationException("Server B Mac External: "+AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
				}			
			
			// B's port combos hold MyInterfaceDto items, and an empty selection stores null switch
			// and port ids.
			MyInterfaceDto s = (MyInterfaceDto)sfcExtPortSrvB.getSelectedItem();	
			Integer sfcIdExtSrvB = s == null? null:s.getData().getSwitchId();
			Integer sfcExternalSlotSrvB = s == null? null:s.getData().getPortId();
			
			s = (MyInterfaceDto)sfcIntPortSrvB.getSelectedItem();
			Integer sfcIdIntSrvB = s == null? null:s.getData().getSwitchId();
			Integer sfcInternalSlotSrvB = s == null? null:s.getData().getPortId();
			
			server.setServerBFields(statableObjIdSrvB, localIdSrvB, stateSrvB, nmSrvB, statusSrvB, mac1SrvB, mac2SrvB,
					sfcInternalSlotSrvB, sfcExternalSlotSrvB, sfcIdIntSrvB, sfcIdExtSrvB);
			}
			else if (cocServer != null && cocServer.getNameSrvB() != null && !cocServer.getState().equals(State.NEW))
			// user deleted a second server
				{				
				// Outside the special mode, a stored non-NEW record that has a server B keeps B's
				// stored values, with B marked DELETED.
				server.setServerBFields(cocServer.getStatableObjIdSrvB(), cocServer.getLocalIdSrvB(), State.DELETED, 
						cocServer.getNameSrvB(), cocServer.getStatusSrvB(), cocServer.getMac1SrvB(), cocServer.getMac2SrvB(),
						cocServer.getSfcInternalSlotSrvB(), cocServer.getSfcExternalSlotSrvB(), cocServer.getSfcIdIntSrvB(), cocServer.getSfcIdExtSrvB());
				}
		return server;
		}
	
	/**
	 * Builds a video-class server. Chassis id and slot come from their spinners, and the SB slot
	 * line supplies the same switch and port for both directions. Addresses, VLAN tags, MACs,
	 * capacity and alternative ports are all null. Only slot uniqueness within the chassis and the
	 * name are validated.
	 */
	private IsCocServer createServerForVideoClass() throws ValidationException
		{
		State state;
		int id, localId;
		if (cocServer == null)
			{
			state = State.NEW;
			id = IdGenerator.getInstance().getId();
			localId = id;
			}
		else
			{
			state = cocServer.getState().toDirty();
			id = cocServer.getStatableObjId().getId();
			localId = cocServer.getLocalId();
			}
		
		
		Integer chassisIdVal = null;
		if (chassisID.isEnabled())
			{
			chassisIdVal = (Integer)chassisID.getValue();
			}
		SrvAdminStatus statusV = (SrvAdminStatus)admStatus.getSelectedItem();
		
		Integer srvSlotV = null;
		if (srvSlot.isEnabled())
			{
			srvSlotV = Integer.valueOf((String)srvSlot.getValue());
			String msg = checkSlotUniquePerChassisId(srvSlotV, chassisIdVal);
			if (msg != null)
				{
				throw new ValidationException(msg);
				}
			}
		
		// Chassis 1 maps to Internal deployment and any other chassis to ExternalDirect; for
		// example, chassis 3 gives ExternalDirect. chassisIdVal is unboxed, which relies on
		// enableFields enabling the chassis spinner for video class.
		SrvDeployment deploym = chassisIdVal == 1 ? SrvDeployment.Internal : SrvDeployment.ExternalDirect;
		
		Integer sfcExtSlotV = null;
		Integer sfcIdInt = null;
		Integer sfcIdExt = null;
		Integer sfcIntSlotV = null;
		if (sbSlotLine.isEnabled() && sbSlotLine.getSelectedItem() instanceof SBslotLineIfc)
			{
			SBslotLineIfc s = (SBslotLineIfc)sbSlotLine.getSelectedItem();
			sfcIdInt = s.getSbId();
			sfcIntSlotV = s.getSbPort();
			}
			
		sfcIdExt = sfcIdInt;
		sfcExtSlotV = sfcIntSlotV;
		
		String nameV = name.getText().trim();
		if (nameV.equals("") || !checkUniqName(nameV))
			{
			throw new ValidationException(AppMsgs.CAT_130_COC_IS_NAME_CANNOT_BE_EMPTY);
			}		
		Integer vlanTagInt4V = null;
		Integer vlanTagInt6V = null;
		Integer vlanTagExt4Val = null;
		Integer vlanTagExt6Val = null;
		
		Ip mngtIpV = null;
		Mac mac1V = null;
		Mac mac2V = null;
		Ip srvMonIpInt4V = null;
		Ip srvMonIpExt4V = null;
		
		String srvMonIpInt6V = null;
		String srvMonIpExt6V = null;
		
		
		Integer weightV = 1;
		
		
		BigDecimal srcConCapV = null;
		BigDecimal srvPackPerSecV = null;
		
		BigDecimal srvBandCapV = null;
		BigDecimal srvConperSecV = null;
		
		
		Integer altSfcIdInt = null;
		Integer altSfcIdExt = null;
		Integer altSfcExtSlotV = null;
		Integer altSfcIntSlotV = null;
		
		Integer lbw = null;
		if (serverWeight != null)
			{
			lbw = ((Integer)serverWeight.getValue());
			}
		
		return new IsCocServer(id, localId, state, nameV, statusV, deploym, mngtIpV, srvSlotV, 
				sfcIntSlotV, sfcExtSlotV, vlanTagInt4V, vlanTagExt4Val, srvMonIpInt4V, srvMonIpExt4V, vlanTagInt6V, 
				vlanTagExt6Val, srvMonIpInt6V, srvMonIpExt6V, mac1V, mac2V, srvBandCapV, srcConCapV, srvConperSecV, srvPackPerSecV, 
				weightV, mp, sfcIdInt, sfcIdExt, altSfcIntSlotV, altSfcExtSlotV, altSfcIdInt, altSfcIdExt, chassisIdVal, lbw);
		}
	
	/**
	 * Returns a CAT_165 message naming the first live server on the same slot, skipping the edited
	 * server and deleted entries, or null when there is none. Example: an existing server on slot
	 * 3 fills {1} with its name and {2} with 3.
	 */
	private String checkSlotUnique(Integer srvSlotV)
		{
		if (existingSrvs == null)
			{
			return null;
			}
		for (IsCocServer cur : existingSrvs)
			{
			if (cocServer != null)
				{
				if (cur.getStatableObjId().getId() == cocServer.getStatableObjId().getId())
					{
					continue;
					}
				}
			if (srvSlotV.equals(cur.getServerSlot()) && !cur.getState().equals(State.DELETED))
				{
				String slotNum = ""+cur.getServerSlot();
				String srvName = cur.getName();
				return AppMsgs.CAT_165_COC_IS_DUPLICATE_SLOT_NUM.replace("{1}", srvName).replace("{2}", slotNum);
				}
			}
		return null;
		}
	
	/**
	 * Works like checkSlotUnique, but a clash needs both the chassis id and the slot to match.
	 * Example: slot 2 on chassis 1 and slot 2 on chassis 2 can coexist.
	 */
	private String checkSlotUniquePerChassisId(Integer srvSlotV, Integer chassisId)
		{
		if (existingSrvs == null)
			{
			return null;
			}
		for (IsCocServer cur : existingSrvs)
			{
			if (cocServer != null)
				{
				if (cur.getStatableObjId().getId() == cocServer.getStatableObjId().getId())
					{
					continue;
					}
				}
			if (chassisId.equals(cur.getChassisId()) && srvSlotV.equals(cur.getServerSlot()) && !cur.getState().equals(State.DELETED))
				{
				String slotNum = ""+cur.getServerSlot();
				String srvName = cur.getName();
				return AppMsgs.CAT_165_COC_IS_DUPLICATE_SLOT_NUM.replace("{1}", srvName).replace("{2}", slotNum);
				}
			}
		return null;
		}
	
	/**
	 * Returns the first kind of clash found: internal equals external, then alternative internal
	 * equals alternative external, then any main port equal to any alternative port. The four
	 * cross checks share one message, so their order does not matter. Example: internal and
	 * external both on switch 0, port 4 gives the first message.
	 */
	private String checkPortUnique(Integer sfcIntSlotV, Integer sfcExtSlotV, Integer sfcIdInt, Integer sfcIdExt, Integer altSfcIntSlotV,
			Integer altSfcExtSlotV, Integer altSfcIdInt, Integer altSfcIdExt)
		{
		String msg = null;
		if (isSame(sfcIntSlotV, sfcIdInt, sfcExtSlotV, sfcIdExt))
			{
			msg = "Interface Internal and External Ports cannot be the same";
			}
			else if (isSame(altSfcIntSlotV, altSfcIdInt, altSfcExtSlotV, altSfcIdExt))
				{
				msg = "Alternative Internal and External Ports cannot be the same";
				}
				else
					{
					String m = "Alternative and Interface Ports cannot be the same";
					if (isSame(sfcIntSlotV, sfcIdInt, altSfcExtSlotV, altSfcIdExt))
						{
						msg = m;
						}
					if (isSame(sfcIntSlotV, sfcIdInt, altSfcIntSlotV, altSfcIdInt))
						{
						msg = m;
						}
					if (isSame(sfcExtSlotV, sfcIdExt, altSfcExtSlotV, altSfcIdExt))
						{
						msg = m;
						}
					if (isSame(sfcExtSlotV, sfcIdExt, altSfcIntSlotV, altSfcIdInt))
						{
						msg = m;
						}
					}
		return msg;
		}
	
	/**
	 * Two ports are the same only when both slots are set and both the slot and the switch id are
	 * equal. A missing slot means no port, so it never clashes. id1 must be non-null whenever both
	 * slots are set.
	 */
	private boolean isSame(Integer slot1, Integer id1, Integer slot2, Integer id2)
		{
		if (slot1 == null)
			{
			return false;
			}
		if (slot2 == null)
			{
			return false;
			}
		if (slot1.equals(slot2) && id1.equals(id2))
			{
			return true;
			}
		else 
			{
			return false;
			}
		}
	
	/**
	 * Returns false when any live server other than the edited one is on the opposite side,
	 * internal or external. Example: an existing Internal server makes a new ExternalDirect server
	 * fail, unless the existing entry is deleted.
	 */
	private boolean isSrvrsSameDeployment(SrvDeployment d)
		{
		for (IsCocServer cur : existingSrvs)
			{
			if (cur.getState().equals(State.DELETED))
				{
				continue;
				}
			if (cur.getDeployment().isInternal() == d.isInternal())
				{
				continue;
				}
			if (cocServer == null)
				{
				return false;
				}
			if (cocServer.getStatableObjId().getId() == cur.getStatableObjId().getId())
				{
				continue;
				}
			return false;
			}
		return true;
		}
	
	/**
	 * Compares case-insensitively with both the A name and the B name of every listed server,
	 * ignoring matches on the edited record's own id. Example: "Srv1" clashes with an existing
	 * "srv1".
	 */
	private boolean checkUniqName(String nameV)
		{
		for (IsCocServer cur : existingSrvs)
			{
			if (cur.getName().equalsIgnoreCase(nameV))
				{
				if (cocServer == null)
					{
					return false;
					}
				if (cocServer.getStatableObjId().getId() == cur.getStatableObjId().getId())
					{
					continue;
					}
				return false;
				}
			if (cur.getNameSrvB() == null)
				{
				continue;
				}
			if (cur.getNameSrvB().equalsIgnoreCase(nameV))
				{
				if (cocServer == null)
					{
					return false;
					}
				if (cocServer.getStatableObjId().getId() == cur.getStatableObjId().getId())
					{
					continue;
					}
				return false;
				}
			}
		return true;
		}

	/**
	 * Rejects the same tag in both directions, then compares across directions with the other
	 * servers. An internal tag equal to another server's external tag fails as Outbound, and an
	 * external tag equal to another's internal tag fails as Inbound; equal tags in the same
	 * direction pass. Example: internal 100 against an external 100 fills {1} with 100.
	 */
	private String checkVlanIdperDir(Integer vlanTagInt, Integer vlanTagExt, boolean isV4)
		{
		String res = null;
		String mes;
		if (isV4)
			{
			mes = AppMsgs.CAT_140_COC_VLAN_SAME_DIR;
			}
			else
				{
				mes = AppMsgs.CAT_164_COC_VLAN_SAME_DIR6;
				}
		if (vlanTagInt != null && vlanTagExt != null && vlanTagInt.equals(vlanTagExt))
			{
			return mes;
			}
		
		for (IsCocServer cur : existingSrvs)
			{
			Integer extern;
			Integer intern;
			if (isV4)
				{
				extern = cur.getVlanTag4External();
				intern = cur.getVlanTag4Internal();
				}
				else
					{
					extern = cur.getVlanTag6External();
					intern = cur.getVlanTag6Internal();
					}
			if (cocServer != null)
				{
				if (cocServer.getStatableObjId().getId() == cur.getStatableObjId().getId())
					{
					continue;
					}
				}
			if (vlanTagInt != null && extern != null)
				{
				if (vlanTagInt.equals(extern))
					{
					if (isV4)
						{
						mes = AppMsgs.CAT_139_COC_VLAN_DIR;
						}
						else
							{
							mes = AppMsgs.CAT_163_COC_VLAN_DIR6;
							}
					res = mes.replace("{1}", ""+extern).replace("{2}", cur.getName()).replace("{3}", "Outbound");
					return res;
					}
				}
			if (vlanTagExt != null && intern != null)
				{
				if (vlanTagExt.equals(intern))
					{
					if (isV4)
					{
					mes = AppMsgs.CAT_139_COC_VLAN_DIR;
					}
					else
						{
						mes = AppMsgs.CAT_163_COC_VLAN_DIR6;
						}
					
					res = mes.replace("{1}", ""+intern).replace("{2}", cur.getName()).replace("{3}", "Inbound");
					return res;
					}
				}
			}
		return res;
		}
	
	
	/**
	 * Number editors get a white, left-aligned field that refuses unparsable edits. Any other
	 * editor is assumed to be a list editor and becomes white, left-aligned and read-only, so list
	 * values can only be stepped.
	 */
	private void formatSpinnerEditor(JSpinner s)
		{
		JComponent c = s.getEditor();
		if (c instanceof JSpinner.NumberEditor)
			{
			JSpinner.NumberEditor editor = (JSpinner.NumberEditor)s.getEditor();
			JFormattedTextField field = editor.getTextField();
			field.setBackground(Color.WHITE);
	        ((javax.swing.text.DefaultFormatter)field.getFormatter()).setAllowsInvalid(false); // edits that cannot be parsed are rejected
			field.setHorizontalAlignment(SwingConstants.LEFT);
			}
			else
				{
				JSpinner.ListEditor editor = (JSpinner.ListEditor)s.getEditor();
				JFormattedTextField field = editor.getTextField();
				field.setBackground(Color.WHITE);
				field.setEditable(false);
		        field.setHorizontalAlignment(SwingConstants.LEFT);
				}
		}
	
	/**
	 * Paints a list-based spinner's text field, the same way enableFields paints the slot editor
	 * inline. Any other editor type fails the cast.
	 */
	private void setSpinnerBg(JSpinner s, Color c)
		{
		
		JSpinner.ListEditor editor = (JSpinner.ListEditor)s.getEditor();
		JFormattedTextField field = editor.getTextField();
		field.setBackground(c);
		}
	
	/**
	 * Linear scan of a DefaultComboBoxModel using each element's equals. The combo must use that
	 * model class.
	 */
	private boolean isModelContainsValue(JComboBox s, InterfaceDTO p)
		{
		DefaultComboBoxModel model = (DefaultComboBoxModel)s.getModel();
		for (int i=0;i<model.getSize();i++)
			{
			if (model.getElementAt(i).equals(p))
				{
				return true;
				}
			}
		return false;
		}
	
	/**
	 * Shows the port label for InterfaceDTO and MyInterfaceDto values. Any other non-null value is
	 * rendered with null text, and null is passed through unchanged.
	 */
	class InterfaceComboRenderer extends BasicComboBoxRenderer
	{
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			if (value != null)
				{
				String s = null;
				if (value instanceof InterfaceDTO)
					{
					s = ((InterfaceDTO)value).getLabel();
					}
				else if (value instanceof MyInterfaceDto)
					{
					s = ((MyInterfaceDto)value).getData().getLabel();
					}
				return super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
				}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
	
	/**
	 * Wraps an InterfaceDTO for the special-mode port lists. Equality by label, switch id and port
	 * id lets JComboBox.setSelectedItem match a wrapper that is not the same instance; all three
	 * must be non-null.
	 */
	class MyInterfaceDto
		{
		private InterfaceDTO data;

		private MyInterfaceDto(InterfaceDTO data)
			{
			this.data = data;
			}
		
		public InterfaceDTO getData()
			{
			return data;
			}
		
		@Override
		public boolean equals(Object obj)
			{
			if (!(obj instanceof MyInterfaceDto))
				{
				return false;
				}
			MyInterfaceDto o = (MyInterfaceDto)obj;
			if (!data.getLabel().equals(o.getData().getLabel()))
				{
				return false;
				}
			if (!data.getSwitchId().equals(o.getData().getSwitchId()))
				{
				return false;
				}
			if (!data.getPortId().equals(o.getData().getPortId()))
				{
				return false;
				}
			return true;
			}
		}
	
	/**
	 * Shows each SBslotLineIfc by its label. Other non-null values are rendered with null text.
	 */
	class SBslotLineComboRenderer extends BasicComboBoxRenderer
	{
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
		{
		if (value != null)
			{
			String s = null;
			if (value instanceof SBslotLineIfc)
				{
				s = ((SBslotLineIfc)value).getLabel();
				}
			return super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
			}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
	
	/**
	 * Chassis 1 gets the internal-server slot lines and any other chassis the external-server
	 * ones. The new model also replaces the current selection.
	 */
	private void adjustSbSlotLineOptions(int chassisIdVal)
		{
		if (chassisIdVal == 1)
			{
			sbSlotLine.setModel(new DefaultComboBoxModel(sbSlotLineInt));
			}
			else
				{
				sbSlotLine.setModel(new DefaultComboBoxModel(sbSlotLineExt));
				}
		}
	
	/**
	 * Fires on each committed chassis change. Only a number model is handled, and its value
	 * selects the slot-line list.
	 */
	public void stateChanged(ChangeEvent e)
		{
		SpinnerModel model = chassisID.getModel();
		if (model instanceof SpinnerNumberModel)
			{
			int newVal = ((SpinnerNumberModel)model).getNumber().intValue();
			adjustSbSlotLineOptions(newVal);
			}
		}
}
