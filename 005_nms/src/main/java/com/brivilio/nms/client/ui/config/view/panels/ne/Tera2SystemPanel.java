/*
 * Shows a device's configuration as a switch view of two switches and ten compute nodes. Beside it
 * sit a system sensor table with three telco alarm LEDs and a per-node sensor table, and below
 * them a ports table for the selected board. The constructor builds every widget with the nodes
 * hidden. setFieldsInPanel then reads the SG and ports topic DTOs from the config pane, builds one
 * EditPortPanel per NIC, groups the visible ones by board id, reveals the nodes whose boards are
 * present and fills the system table and LEDs. Clicking a node comes back through
 * nodeSelectionChanged, which refills the node table and swaps the ports card to that board's
 * ports. Editing a port works on a copy in a dialog, and updatePort copies the choices back onto
 * the original panel and flags it as changed.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseInterfacePanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.CNGroup;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.ComputeNode;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.HighlightListener;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.LegendElement;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.NodeSelectionListener;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.PortsTableModel;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.Switch;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.SwitchGroup;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.Tera2UiUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.dto.SensorType;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel is its own Comparator, used by buildDTOList to order NICs. It is also the selection
 * listener of both node groups and the highlight listener of both switches.
 */
public class Tera2SystemPanel extends AbstractTopicPanel implements NodeSelectionListener, HighlightListener, Comparator<NicTopicDTO> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Supplies the boards and sensors; it is read again from the config pane on every
	 * setFieldsInPanel.
	 */
	SGTopicDTO sgTDO;
	/**
	 * Its NICs and LAGs feed createPortsModel; when it is null no port panels are built.
	 */
	PortsTopicDTO mPortDTO;
	
	private GridbagPanel switchViewPanel = new GridbagPanel();
	private JTable systemKpiTable;
	private SensorsTableModel systemKpiModel = new SensorsTableModel();
	private  JTable nodeKpiTable;
	private SensorsTableModel nodeKpiModel = new SensorsTableModel();
	/**
	 * Holds the ten compute nodes; cng.findNode is called with a board id, so a node's id is its
	 * board id.
	 */
	private CNGroup cng = new CNGroup();
	
	private SwitchGroup sg = new SwitchGroup();
	
	/**
	 * createSystemKpiPanel uses a local of the same name, so this field ends up holding the node
	 * KPI panel, whose border nodeSelectionChanged retitles.
	 */
	private JPanel sensorsPanel;

	private JScrollPane sp;
	private GridbagPanel mainPanel = new GridbagPanel();
	private JTable selBoardTable;
	
	/**
	 * Set by setNeedsReboot and reported to the base class through deviceNeedsReboot.
	 */
	protected boolean bDeviceNeedsReboot = false;
	
	/**
	 * Enabled or disabled by setFieldsInPanel from the telco sensor value of board 0.
	 */
	private JLabel minLed;
	private JLabel majLed;
	private JLabel criLed;
	
	GridbagPanel telkoPanel;
	
	private static final String NA = "N/A";
	
	/**
	 * Card names for cardPanel: the ports table, or the notice shown when the selected board has
	 * no visible ports.
	 */
	private final String TABLE  = "table";
	private final String WARN   = "warn";
	
	
	/**
	 * Gives the device id for updatePortsStatus; it stays null when the panel is built without a
	 * config pane.
	 */
	TopologyObjI topologyObj;
	
	// ports related stuff
	
	private  Integer selectedIntSwitchPort = null;
	/**
	 * After a selection at most one of these two is non-null; nodeSelectionChanged clears the
	 * other.
	 */
	private  Integer selectedSwitch = null;
	private  Integer selectedCN = null;
	
	/**
	 * Both are filled in setFieldsInPanel; getTelcoAlarm and getSensorsByBoardId iterate sensors,
	 * so they need that call to have run first.
	 */
	private ArrayList<BoardDTO> boards;
	private ArrayList<SensorDTO> sensors;
	private Switch switch1;
	private Switch switch2;
	
	private JPanel pWarn;
	private JButton editButton;
	
	private JPanel cardPanel = new JPanel();
	private CardLayout cl = new CardLayout();
	
	/**
	 * Holds the port panels of the selected board only, so its row numbers differ from indices in
	 * visablePortPanels.
	 */
	private PortsTableModel portTableModel;

	protected ProductIDKeyTopicDTO productIDKeyTopicDTO = null;
	private EnterpriseInterfacePanel enterpriseInterfacePanel = null;
	
	/**
	 * Maps a LAG member's port id to its LAG label; updatePortToLagMap rebuilds it before each
	 * port model build.
	 */
	HashMap <Integer, String> portIdToLagNameMap = new HashMap<Integer,  String>();
	
	/**
	 * Sorted with compare, so hidden port functions come first and port function 3 last.
	 */
	private ArrayList  <NicTopicDTO>  deviceLinkDTOList = null; // passed from portsTopic
	
	/**
	 * portPanels holds one panel per NIC in sorted order; visablePortPanels is the subset left
	 * visible, and updatePort(int, ...) indexes into it.
	 */
	private Vector <EditPortPanel> portPanels = new Vector<EditPortPanel>();
	private Vector <EditPortPanel> visablePortPanels = new Vector<EditPortPanel>();

	/**
	 * Groups the visible panels by board id in sorted order; updatePortsForSelection reads it to
	 * fill the ports table.
	 */
	private HashMap<Integer, ArrayList<EditPortPanel>> boardId2editPortPanels = new HashMap<>();
	
	/**
	 * Compared with a board's software status; in updateBoards a standby value gives the compute
	 * node its standby colour.
	 */
	private static final int SOFT_STATUS_ACTIVE = 2;
	private static final int SOFT_STATUS_STANDBY = 3;

	/**
	 * With a selected id the selected topology object is used, otherwise the last component of the
	 * application's topology path; a null config pane, as in main, leaves topologyObj null.
	 */
	public Tera2SystemPanel(ConfigPane configPane) {
		super(configPane);
		if (configPane != null) {
			topologyObj = (configPane.getSelectedId() != null) ? configPane.getSelectedTopologyObj() :
				AppContext.getInstance().getTopologyPath().getLastPathComponent();
		}
		buildPanel();
	
	}

	/**
	 * mainPanel grid: the switch view spans columns 0 to 3 and rows 0 to 2, the system and node
	 * sensor tables sit in column 4 at rows 0 and 1, and the ports panel fills row 3 across four
	 * columns.
	 */
	private void buildPanel() {
		mainPanel.setBothFill();
		sp = new JScrollPane(mainPanel);
		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout());
		cardPanel.setLayout(cl);
		add(sp);
		// The switch view comes first, since it registers this panel as listener on both node
		// groups.
		createSwitchView();
		createSystemKpiPanel();
		createNodeKpiPanel();
		createPortsPanel();
		if (configPane != null) {
			productIDKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
		}
	}
	
	
	/**
	 * Builds a card panel holding the ports table and a no-ports notice, plus an edit button;
	 * updatePortsForSelection switches the card and the button state.
	 */
	private void createPortsPanel() {
		GridbagPanel portsPanel =  new GridbagPanel();

		TitledBorder border = new TitledBorder("Ports Table");
		border.setBorder(new EtchedBorder());
		portsPanel.setBorder(border);

		portsPanel.setHorizontalFill();
		portsPanel.constraints.anchor = GridBagConstraints.NORTH;

		portTableModel = new PortsTableModel();
		selBoardTable = new JTable(portTableModel);
		selBoardTable.addMouseListener(new MouseAdapter() {
	        @Override
			public void mouseClicked(MouseEvent e) {
	            // A double click opens the edit dialog for the selected row.
	            if (e.getClickCount() > 1) {
	                edit();
	            }
				// The right-click test is an exact equality, so it matches only when BUTTON3 is
				// the sole modifier; it then shows the current work pane's config popup menu.
				if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
					((ConfigPane) Controller.getInstance().getSelectedWorkPane()).doConfigPopupMenu(e);
				}
	        }
	    });
		selBoardTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection is single-row because edit and updatePort both act on getSelectedRow.
		selBoardTable.getSelectionModel().setSelectionInterval(0, 0);

		pWarn = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		pWarn.add(new JLabel("No ports were detected on selected board."));
		pWarn.setComponentPopupMenu(new ConfigPopupMenu());
		pWarn.setInheritsPopupMenu(true);

		editButton = new JButton(Msgi18n.getString("Global.Button.EDIT"));
		AbstractAction actionEdit = new AbstractAction(Msgi18n.getString(
				"Global.Button.EDIT")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				edit();
			}
		};
		editButton.setAction(actionEdit);

		JScrollPane scroll = new JScrollPane(selBoardTable);
		scroll.setColumnHeaderView(selBoardTable.getTableHeader());
		
		JPanel tablePanel = PanelsFactory.createMutableTablePanel(selBoardTable, new JButton[]{editButton}, 700, 280);
		tablePanel.setComponentPopupMenu(new ConfigPopupMenu());
		tablePanel.setInheritsPopupMenu(true);
		// CardLayout shows the first card added, so the table shows until a board without ports is
		// selected.
		cardPanel.add(TABLE, tablePanel);
		cardPanel.add(WARN, pWarn);

		portsPanel.setBothFill();
		portsPanel.add(cardPanel, 0, 0, 1, 1, 2, 1);

		portsPanel.setHorizontalFill();
		portsPanel.add(editButton, 1, 0, 1, 1);
		
		mainPanel.add(portsPanel, 0,3, 4, 1);
		portsPanel.setComponentPopupMenu(new ConfigPopupMenu());
		portsPanel.setInheritsPopupMenu(true);
	}


	/**
	 * Builds a fresh EditPortPanel from the selected row's DTO and copies over the original
	 * panel's current choices, including unsaved edits. The dialog therefore works on a copy, and
	 * the original changes only when updatePort is called. It returns at once with no selected row
	 * or no panel at that row.
	 */
	public void edit() {
		int selRow = selBoardTable.getSelectedRow();
		if (selRow < 0) {
			return;
		}
		EditPortPanel orglinkPanel = portTableModel.getPortByRow(selRow);
		if (orglinkPanel == null) {
			return;
		}
		NicTopicDTO linkDTO = orglinkPanel.getLinkDTO();
		EditPortPanel linkPanel = new EditPortPanel();
		linkPanel.setSupportMask(linkDTO.getSupport(), linkDTO.getPortFunction());
		linkPanel.setPortUsageMask(linkDTO.getUsageCapability());
		linkPanel.setLinkDTO(linkDTO);
		linkPanel.initPanel();
		linkPanel.setPortPhysicalType(linkDTO.getPortPhysicalType());
		linkPanel.setPortFunction(linkDTO.getLabel());
		linkPanel.setPortSpeedAndModeSettings(linkDTO.getSpeed(), linkDTO.getMode(), linkDTO.getOper());
		linkPanel.setModeChoice(orglinkPanel.getModeChoice());
		linkPanel.setSpeedChoice(orglinkPanel.getSpeedChoice());
		linkPanel.setFailChoice(orglinkPanel.getFailChoice());
		linkPanel.setUsageChoice(orglinkPanel.getUsageChoice());
		boolean setFieldsNotConfigurable  = false;
		String lagName = linkDTO.getLagName();
		// A null LAG name becomes "--", the same placeholder getLagNameById gives for ports that
		// belong to no LAG.
		if (lagName == null) {
			lagName = new String("--");
		}
		linkPanel.setLagName(lagName);
		// Any real LAG name makes the port's configurable fields read-only in the dialog. For
		// example, "lag1" opens read-only and "--" opens editable.
		if (!lagName.equals("--")) {
			setFieldsNotConfigurable = true;
		}
		if (setFieldsNotConfigurable) {
			linkPanel.makeConfigurableFieldsRO(true);
		}
		EditPortDialog editPanel = new EditPortDialog(linkPanel, this, setFieldsNotConfigurable);
		AppUtils.centerDialog(editPanel);
		editPanel.setVisible(true);
	}
	
	
	/**
	 * The system sensor table shows per-cell tooltips, sits in a fixed 200x250 scroll area with
	 * the telco LEDs above it, and takes its parent panel's background.
	 */
	private void createSystemKpiPanel() {
		systemKpiTable = new JTable() {
			@Override
			public String getToolTipText(MouseEvent e) {
				return GuiUtils.getTableCellToolTipText(e);
			}
		    @Override
        	public Point getToolTipLocation(MouseEvent event) {
		        return GuiUtils.getDataTipLocation(event);
			 }
		}; 
		systemKpiTable.setModel(systemKpiModel);
	    
		TitledBorder b = new TitledBorder("System KPI's");
		b.setBorder( new EtchedBorder());
		
		JPanel colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.add(systemKpiTable, BorderLayout.CENTER);
		systemKpiTable.setShowGrid(false);
		// This local shadows the sensorsPanel field, which createNodeKpiPanel sets afterwards.
		JPanel sensorsPanel = new JPanel();
		systemKpiTable.setBackground(sensorsPanel.getBackground());

		JScrollPane scroll = new JScrollPane(colorPane);
		scroll.setPreferredSize(new Dimension(200, 250));
		scroll.setMaximumSize(new Dimension(200, 250));
		scroll.setMinimumSize(new Dimension(200, 250));
		
		scroll.setColumnHeaderView(systemKpiTable.getTableHeader());
		sensorsPanel.setBorder(b);
		telkoPanel = createTelcoAlarmPanel();
		sensorsPanel.setLayout(new BorderLayout());
		sensorsPanel.add(telkoPanel, BorderLayout.NORTH);
		sensorsPanel.add(scroll, BorderLayout.CENTER);
		mainPanel.add(sensorsPanel, 4,0,1,1,1,1);
	}

	/**
	 * Same layout as the system table, but 300 high and without LEDs. Its outer panel is stored in
	 * the sensorsPanel field so that nodeSelectionChanged can retitle it.
	 */
	private void createNodeKpiPanel() {
		nodeKpiTable = new JTable() {
			@Override
			public String getToolTipText(MouseEvent e) {
				return GuiUtils.getTableCellToolTipText(e);
			}
		    @Override
        	public Point getToolTipLocation(MouseEvent event) {
		        return GuiUtils.getDataTipLocation(event);
			 }
		}; 
		nodeKpiTable.setModel(nodeKpiModel);
	    
		TitledBorder b = new TitledBorder("Node KPI's");
		b.setBorder( new EtchedBorder());
		
		JPanel colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.add(nodeKpiTable, BorderLayout.CENTER);
		nodeKpiTable.setShowGrid(false);
		sensorsPanel = new JPanel();
		nodeKpiTable.setBackground(sensorsPanel.getBackground());
		JScrollPane scroll = new JScrollPane(colorPane);
		scroll.setPreferredSize(new Dimension(200, 300));
		scroll.setMaximumSize(new Dimension(200, 300));
		scroll.setMinimumSize(new Dimension(200, 300));
		
		scroll.setColumnHeaderView(nodeKpiTable.getTableHeader());
		sensorsPanel.setBorder(b);
		sensorsPanel.setLayout(new BorderLayout());
		sensorsPanel.add(scroll, BorderLayout.CENTER);
		mainPanel.add(sensorsPanel, 4,1,1,1);
	}

	/**
	 * LEDs in row 0 with their min, maj and cri labels below them in row 1, same column.
	 */
	private GridbagPanel createTelcoAlarmPanel() {
		GridbagPanel res = new GridbagPanel();
		res.setHorizontalFill();
		res.setInsets(new Insets(5, 20, 5, 20));
		
		JLabel minLabel = new JLabel("min");
		JLabel majLabel = new JLabel("maj");
		JLabel criLabel = new JLabel("cri");

		minLed = new JLabel(Images.getImageIcon("common/minor10.png"));
		majLed = new JLabel(Images.getImageIcon("common/major10.png"));
		criLed = new JLabel(Images.getImageIcon("common/critical10.png"));

		res.add(minLed, 0, 0, 1, 1);
		res.add(majLed, 1, 0, 1, 1);
		res.add(criLed, 2, 0, 1, 1);
		res.add(minLabel, 0, 1, 1, 1);
		res.add(majLabel, 1, 1, 1, 1);
		res.add(criLabel, 2, 1, 1, 1);
		
		return res;
	}
	
	
	/**
	 * Copies the mode, speed and failure choices from the edited copy onto the panel at the
	 * selected table row, and copies usage only when its combo box is enabled. It marks the
	 * original as changed. The index it returns is in visablePortPanels, or -1 if absent: with a
	 * board whose visible ports sit at indices 6 to 9, table row 1 gives 7.
	 */
	public int updatePort (EditPortPanel linkPanel) {
		EditPortPanel orglinkPanel = portTableModel.getPortByRow(selBoardTable.getSelectedRow());
		orglinkPanel.setModeChoice(linkPanel.getModeChoice());
		orglinkPanel.setSpeedChoice(linkPanel.getSpeedChoice());
		orglinkPanel.setFailChoice(linkPanel.getFailChoice());
		if(linkPanel.getUsageComboBox().isEnabled()) {
			orglinkPanel.setUsageChoice(linkPanel.getUsageChoice());
		}
		orglinkPanel.setBHasChanged(true);	
		
		return visablePortPanels.indexOf(orglinkPanel);
	}

	/**
	 * selRow here is an index into visablePortPanels, such as the value the other overload
	 * returns, not a table row.
	 */
	public void updatePort (int selRow, EditPortPanel linkPanel) {
		EditPortPanel orglinkPanel = visablePortPanels.get(selRow);
		orglinkPanel.setModeChoice(linkPanel.getModeChoice());
		orglinkPanel.setSpeedChoice(linkPanel.getSpeedChoice());
		orglinkPanel.setFailChoice(linkPanel.getFailChoice());
		if(linkPanel.getUsageComboBox().isEnabled()) {
			orglinkPanel.setUsageChoice(linkPanel.getUsageChoice());
		}
		orglinkPanel.setBHasChanged(true);	
	}

	/**
	 * Stacks the legend, compute nodes 1 to 5, switches 1 and 2, and compute nodes 6 to 10 in rows
	 * 0 to 3. Every node starts hidden until updateBoards finds its board.
	 */
	private void createSwitchView() {
		TitledBorder b = new TitledBorder("Switch View");
		b.setBorder( new EtchedBorder());
		switchViewPanel.setBorder(b);
		switchViewPanel.constraints.anchor = GridBagConstraints.NORTH;
		cng.addNodeSelectionListener(this);
		sg.addNodeSelectionListener(this);
		
		// legend
		JPanel legendPanel = new JPanel(new GridLayout(2, 3, 30, 5));
			legendPanel.setOpaque(true);
			legendPanel.setBorder( BorderFactory.createCompoundBorder( new LineBorder( Color.DARK_GRAY, 2),  BorderFactory.createEmptyBorder( 0,0,5,0) ));
			legendPanel.setBackground(Color.LIGHT_GRAY);
			legendPanel.setAlignmentX( .5f);
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_NETWORK, "Network"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_FABRIC_CC, "Fabric CC"));		
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_FABRIC_NET, "Fabric Net"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_INT_MANAGEMENT, "Int Management"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_EXT_MANAGEMENT, "Ext Management"));
		switchViewPanel.add(legendPanel,0,0,1,1);

		// compute nodes 1-5
		JPanel cn15panel = new JPanel(new GridLayout(1,5,30,0));
		// Compute node ids 1 to 10 are the board ids that updateBoards and nodeSelectionChanged
		// look up.
		for (int i = 1; i <=5; i++){
			ComputeNode cn = new ComputeNode(i);
			cn.setVisible(false);
			cng.addNode(cn);
			cn15panel.add(cn);
		}
		switchViewPanel.add(cn15panel,0,1,1,1);

		
		// switches - 1,2
		JPanel switchPanel = new JPanel(new GridLayout(1,2,5,0));
		// Switch ids are 1 and 2; Switch.getSwitchIdByBoardId and getBoardIdBySwitchId convert
		// between these and board ids.
		switch1 = new Switch(1);
		switch1.setHlListener(this);
		switch1.setVisible(false);
		sg.addNode(switch1);
		switch2 = new Switch(2);
		switch2.setHlListener(this);
		switch2.setVisible(false);
		sg.addNode(switch2);
		
		switchPanel.add(switch1);
		switchPanel.add(switch2);
		switchViewPanel.add(switchPanel,0,2,1,1);

		// compute nodes 6-10
		
		JPanel cn610panel = new JPanel(new GridLayout(1,5,30,0));
		for (int i = 6; i <=10; i++){
			ComputeNode cn = new ComputeNode(i);
			cn.setVisible(false);
			cng.addNode(cn);
			cn610panel.add(cn);
		}
		switchViewPanel.add(cn610panel,0,3,1,1);
		
		mainPanel.add(switchViewPanel, 0,0,4, 3);
	}

	@Override
	protected void addFocusListeners() {
	}
	
	@Override
	protected boolean deviceNeedsReboot() {
		return bDeviceNeedsReboot;
	}
	
	/**
	 * This panel hands back no field object.
	 */
	@Override
	protected Object getFieldsFromPanel() {
		return null;
	}


	/**
	 * An empty vector, so this panel adds no printable lines.
	 */
	@Override
	protected Vector getPrintableLines() {
		Vector <String>lines = new Vector <String>();
		return lines;
	}


	@Override
	protected int getTopicID() {
		return TopicDescriptor.ID_DEVICE_SYSTEM_TOPIC;
	}

	@Override
	protected boolean hasChanged() {
		return bHasChanged;
	}
	
	/**
	 * Besides setting the flag, it notifies the application context of a selection change on this
	 * config pane.
	 */
	@Override
	public void setChanged(){
		bHasChanged = true;
		AppContext.getInstance().selectionChanged(configPane);
	}

	@Override
	protected boolean panelNeedsReload() {
		return false;
	}
	
	public void setNeedsReboot() {
		this.bDeviceNeedsReboot = true;
	}
	
	/**
	 * The argument is ignored; all data comes from the config pane's topics. Sensors are stored
	 * before getSensorsByBoardId and getTelcoAlarm run, since both iterate them. Board 0 supplies
	 * the system-wide sensors.
	 */
	@Override
	protected void setFieldsInPanel(Object obj)
			throws ConfigurationException {
		sgTDO = getConfigPane().getTopicsTabbedPane().getSGTopicDTO();
		mPortDTO = getConfigPane().getTopicsTabbedPane().getPortsTopicDTO();
		if (mPortDTO != null) {
			createPortsModel(mPortDTO.getNics());
		}
		boards = (ArrayList<BoardDTO>)sgTDO.getBoards();
		sensors = (ArrayList<SensorDTO>)sgTDO.getSensors();
		updateBoards(boards);
		systemKpiModel.setSensors(getSensorsByBoardId(0));
		systemKpiTable.setModel(systemKpiModel);
		int telcoValue = getTelcoAlarm();
		TelcoSensorStatus ts = new TelcoSensorStatus(telcoValue);
		// -1 means board 0 has no telco sensor, so all three LEDs are turned off; otherwise each
		// LED follows its TelcoSensorStatus flag.
		if (telcoValue == -1) {
			minLed.setEnabled(false);
			majLed.setEnabled(false);
			criLed.setEnabled(false);
		} else {
			minLed.setEnabled(ts.isMinor());
			majLed.setEnabled(ts.isMajor());
			criLed.setEnabled(ts.isCritical());
		}
	}
	
	/**
	 * The LAG map is built first because buildDTOList reads it. One panel is made per sorted DTO,
	 * the visible ones are filtered out and grouped by board, and the changed flag is reset
	 * because the panels now match freshly loaded data.
	 */
	private void createPortsModel(Collection <NicTopicDTO> nics) {
	
		updatePortToLagMap();
		buildDTOList(nics);

		portPanels.clear();
		for (int i = 0, numPorts = deviceLinkDTOList.size(); i < numPorts; i++) {
			NicTopicDTO linkDTO = deviceLinkDTOList.get(i);
			EditPortPanel linkPanel = new EditPortPanel();
			linkPanel.setSupportMask(linkDTO.getSupport(), linkDTO.getPortFunction());
			linkPanel.setPortUsageMask(linkDTO.getUsageCapability());
			linkPanel.setLinkDTO(linkDTO);
			linkPanel.initPanel();	// once, because this panel is the linkPanel for the editDialog
			linkPanel.setPortPhysicalType(linkDTO.getPortPhysicalType());
			linkPanel.setPortFunction(linkDTO.getLabel());
			linkPanel.setPortSpeedAndModeSettings(linkDTO.getSpeed(), linkDTO.getMode(), linkDTO.getOper());
			linkPanel.setSpeedChoice(linkDTO.getSpeedOption());	// config
			linkPanel.setModeChoice(linkDTO.getModeOption());	// config
			linkPanel.setFailChoice(linkDTO.getAction()); // config
			linkPanel.setPortUsage(linkDTO.getUsage());	// oper
			linkPanel.setUsageChoice(linkDTO.getUsage()); // config
			linkPanel.setBoardId(linkDTO.getBoardId());
			linkPanel.setLagName(linkDTO.getLagName());
			
			setPortPanelVisibility(linkPanel, linkDTO.getPortFunction());
			portPanels.addElement(linkPanel);
		}
		// Visibility was set by setPortPanelVisibility just above, so this keeps the sorted order
		// minus port functions 4 to 7.
		visablePortPanels.clear();
		for (EditPortPanel port : portPanels) {
			if (port.isVisible()) {
				visablePortPanels.add(port);
			}
		}
		
		createPortsMap();
		bHasChanged = false;
	}

	/**
	 * Rebuilt from scratch on each call. A panel with a null board id is logged and skipped, so no
	 * node selection can show it.
	 */
	private void createPortsMap(){
		boardId2editPortPanels.clear();
		for (EditPortPanel p : visablePortPanels) {
			Integer boardId = p.getBoardId();
			if (boardId == null) {
				LogUtils.error(getClass(),"NicTopicDTO id=" + p.getLinkDTO().getId() + " has boardId=null");
				continue;
			}
			ArrayList<EditPortPanel> a = boardId2editPortPanels.get(boardId);
			if (a == null) {
				a = new ArrayList<>();
			}
			a.add(p);
			boardId2editPortPanels.put(boardId, a);
		}
	}

	/**
	 * Port functions 4 to 7 are hidden and every other function is shown. A hidden panel also gets
	 * zero height. PortFunction must be non-null, because it is unboxed.
	 */
	private void setPortPanelVisibility (EditPortPanel portPanel, Integer PortFunction) {
		int iPortFunction = PortFunction.intValue();
		boolean bVisible = true;
		switch (iPortFunction) {
			// hide these
			case 4:
			case 5:
			case 6:
			case 7:
				bVisible = false;
				break;
		
			//  all other are visible:
			default:
				bVisible = true;
		}
		portPanel.setVisible(bVisible);
		// collapse the height of hidden panels
		if (bVisible == false) {
			Dimension dim = portPanel.getSize();
			dim.height = 0; // hide this portPanel
			portPanel.setSize(dim);
		}
	}
	
	/*
	 * collect the NicTopicDTO's from the given links, resolve LAG names
	 * for LAG member ports and sort them for the table
	 */
	private void buildDTOList (Collection <NicTopicDTO> links) {
		// Elements that are not NicTopicDTO instances are skipped.
		NicTopicDTO nic;
		deviceLinkDTOList = new ArrayList <NicTopicDTO>();
		for (Iterator it =  links.iterator() ; it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof NicTopicDTO == false) {
				continue;
			}
			nic = (NicTopicDTO)obj;
			
			// Only NICs with usage 16 get a LAG name, looked up by interface id; a port missing
			// from the map gets "--".
			if (nic.getUsage().intValue() == 16) {
				nic.setLagName(getLagNameById(nic.getIfId()));
			} 
			deviceLinkDTOList.add(nic);
		}
		// Refreshed here as well as in buildPanel, so it reflects the config pane's current
		// product id and key DTO.
		productIDKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
		Collections.sort(deviceLinkDTOList, this);
	}

	/**
	 * Returns the LAG label for a port id, or "--" when the port is in no LAG.
	 */
	private String getLagNameById (Integer id) {
		String lagName = portIdToLagNameMap.get(id); 
		return (lagName == null) ? "--" : lagName;
	}
	
	/**
	 * mPortDTO must be non-null; createPortsModel is only reached when it is. If a port appears in
	 * two LAGs, the later LAG's label wins.
	 */
	private void updatePortToLagMap() {
		portIdToLagNameMap.clear();
		
		Collection <LagTopicDTO> lagsColl = mPortDTO.getLags();
		if (lagsColl == null) {
			return;
		}
		for (LagTopicDTO lag : lagsColl) {
			List <Integer> portsList = lag.getMemberIds();
			if (portsList == null) {
				continue;
			}
			for (Integer portId : portsList) {
				this.portIdToLagNameMap.put(portId, lag.getLabel());
			}
		}
		
	}
	
	/**
	 * Switch boards reveal the matching Switch and refresh its port statuses. CN150 boards reveal
	 * the compute node with the same id, apply the activity status when there is one, and give it
	 * the standby colour when the software status is SOFT_STATUS_STANDBY. Other board types are
	 * ignored, and a null list does nothing.
	 */
	private void updateBoards(ArrayList<BoardDTO> boards) {
		if (boards == null)
			return;

		for (BoardDTO board : boards) {
			if (BoardType.switchType.equals(board.getTypeName())) {
				Switch sw = sg.findNode(Switch.getSwitchIdByBoardId(board.getBoardId()));
				if (sw != null) {
					sw.setVisible(true);
				}
				updatePortsStatus(sw);
			}
			if (BoardType.CN150.equals(board.getTypeName())) {
				ComputeNode cn = cng.findNode(board.getBoardId());
				if (cn != null) {
					cn.setVisible(true);
					BoardActivityStatus actStatus = board.getActivityStatus();
					if (actStatus != null) {
						cn.setCNstatus(actStatus);
					}
					Integer softStatus = board.getSoftwareStatus();
					if ( (softStatus != null) && (softStatus.equals(SOFT_STATUS_STANDBY))) {
						cn.setStandbyColor();
					}
				}
			}
		}
	}

	/**
	 * Works only when the topology object is a Device. It fetches every interface of that device
	 * through DeviceHelper and passes them to the switch. Any exception is logged, and the switch
	 * keeps its previous statuses.
	 */
	private void updatePortsStatus(Switch sw) {
		if (topologyObj != null && topologyObj instanceof Device) {
			int deviceId = ((Device)topologyObj).getDeviceId();
			DeviceHelper dh = new DeviceHelper();
			try {
				Collection availPorts = dh.findAllInterfacesByDeviceId(deviceId);
				sw.updatePortStatuses(availPorts);
			} catch (Exception e) {
				LogUtils.error(getClass(),"Failed findAllInterfacesByDeviceId",e);
			}
		}
	}
	
	/**
	 * Returns the value of the first telco-type sensor on board 0, or -1 when there is none, which
	 * setFieldsInPanel treats as all LEDs off.
	 */
	public int  getTelcoAlarm() {
		for (SensorDTO s : sensors){
			if ((s.getBoardId().equals(0)) && s.getTypeName().equals(SensorType.telco)) {
				return s.getValue();
			}
		}
		return -1;
	}
	
	/**
	 * Skips the board-0 telco sensor, since the LEDs show it. For example, boardId 0 yields every
	 * other board-0 sensor, and a compute node's board id yields all of that board's sensors.
	 */
	public ArrayList<SensorDTO>  getSensorsByBoardId(int boardId) {
		ArrayList<SensorDTO> res = new ArrayList<SensorDTO>();
		for (SensorDTO s : sensors){
			if ((s.getBoardId().equals(0)) && s.getTypeName().equals(SensorType.telco)) {
				continue; // we need only non-telco info
			}
			if (s.getBoardId().equals(boardId)) {
				res.add(s);
			}
		}
		return res;
	}

	@Override
	protected void tagVariableChange(Object source) {
		// Marks the selected work pane's title as edited, whatever the source.
		Controller.getInstance().updateSelectedTitleEditState(true);
	}
	
	@Override
	protected boolean validatePanel() {
		return true;
	}
	
	/**
	 * Shows the panel in a standalone frame with a null config pane, so only the empty layout
	 * appears: no topics are loaded and topologyObj stays null.
	 */
	public static void main (String args[]) throws Exception {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Tera2SystemPanel p = new Tera2SystemPanel(null);
		f.getContentPane().setBackground(Color.WHITE);
		f.getContentPane().add(p);
		f.setSize(1600,800);
		f.setVisible(true);
	}

	/**
	 * For a switch, the other group's selection is cleared and the switch id is converted to a
	 * board id for the sensor and port lookups. For a compute node, its id is used directly as the
	 * board id. If the node is not found the name stays empty and the border reads "Node  KPI's".
	 */
	@Override
	public void nodeSelectionChanged(Integer nodeId, boolean isSwitch) {
		String nodeName = "";
		if (isSwitch){
			selectedSwitch = nodeId;
			Switch sw = sg.findNode(nodeId);
			if (sw != null) {
				nodeName = sw.getNodeName();
			}
			selectedCN = null;
			cng.adjustSelection(null);
			nodeKpiModel.setSensors(getSensorsByBoardId(Switch.getBoardIdBySwitchId(selectedSwitch)));
			updatePortsForSelection(Switch.getBoardIdBySwitchId(selectedSwitch));

		} else {
			selectedSwitch = null;
			selectedCN = nodeId;
			ComputeNode cn = cng.findNode(nodeId);
			if (cn != null) {
				nodeName = cn.getNodeName();
			}
			sg.adjustSelection(null);
			nodeKpiModel.setSensors(getSensorsByBoardId(selectedCN));
			updatePortsForSelection(selectedCN);
		}
		TitledBorder b = new TitledBorder("Node " + nodeName + " KPI's");
		b.setBorder( new EtchedBorder());
		sensorsPanel.setBorder(b);
	}

	
	/**
	 * With no visible ports for the board, the edit button is disabled and the notice card shown,
	 * and the model still gets the null or empty list. Otherwise the table card shows, and the
	 * first row is selected so that edit has a target.
	 */
	private void  updatePortsForSelection(int boardId) {
		ArrayList<EditPortPanel> selBoardPorts = boardId2editPortPanels.get(boardId);
		if ((selBoardPorts == null) || (selBoardPorts.isEmpty())) {
			editButton.setEnabled(false);
			cl.show(cardPanel, WARN);
		} else {
			editButton.setEnabled(true);
			cl.show(cardPanel, TABLE);
		}
		portTableModel.setPorts(selBoardPorts);
		portTableModel.selBoardChanged();
    	if (portTableModel.getRowCount() > 0) {
    	selBoardTable.getSelectionModel().setSelectionInterval(0,0);
    	}
	}

	
	@Override
	public void switchPortSelectionChanged(Integer switchId, Integer switchPortId) {
		// Passes the switch and port ids to the compute node group's processHighlight.
		cng.processHighlight(switchId, switchPortId);
	}
	
	/**
	 * Ranks each NIC: port functions 4 to 7 rank -1, function 3 ranks 100, and any other function
	 * ranks by port number. For example, port 5 with function 1 against port 2 with function 3
	 * compares 5 with 100 and returns -1, so port 5 sorts first. Equal ranks return 0.
	 */
	@Override //from Comparator<NicTopicDTO>
	public int compare (NicTopicDTO linkDTO1, NicTopicDTO linkDTO2) {
		int ifcId1 = linkDTO1.getPortNumber();
		int ifcId2 = linkDTO2.getPortNumber();

		int iFunc1 = linkDTO1.getPortFunction();
		int iFunc2 = linkDTO2.getPortFunction();
		
		// hidden port functions sort first, port function 3 last, all others by port number
		int iVal1, iVal2;
		switch (iFunc1) {
			// hide these
			case 4:
			case 5:
			case 6:
			case 7:
			   iVal1 = -1;
			   break;
			case 3:
				iVal1 = 100;
				break;
			 //  all other are visible:
			default:
			   iVal1 = ifcId1;				
		}
		
		switch (iFunc2) {
			// hide these
			case 4:
			case 5:
			case 6:
			case 7:
					iVal2 = -1;
					break;
			case 3:
				iVal2 = 100;
				break;
			
			 //  all other are visible:
			default:
			   iVal2 = ifcId2;				
		}
		
		if (iVal1 > iVal2) {
			return 1;
		}
		if (iVal1 < iVal2) {
			return -1;
		}
		
		if  ( (iVal1 == -1) && (iVal2 == -1))  { // both are invisible
			return 0;
		}

		return 0;
	}
}
