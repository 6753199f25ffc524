/*
 * Builds the port (NIC) configuration panel for the selected device or VDC and moves port settings
 * between the topic DTOs and the user. setFieldsInPanel sorts the incoming NicTopicDTOs with
 * compare, wraps each in an EditPortPanel, and keeps the visible ones in visablePortPanels, which
 * backs both table models and the row indexes used by edit and updatePort. The constructor picks
 * one of two layouts. When the device supports both extended interfaces and 1G boards, a board
 * picture (slot images, or the Tera II switch and compute-node view) sits above a table of the
 * selected board's ports; otherwise one table lists every visible port. getFieldsFromPanel writes
 * the panel choices back into the DTO list by index, so setFieldsInPanel must run before
 * validation, editing or saving.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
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
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.Switch;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.SwitchGroup;
import com.brivilio.nms.client.ui.config.view.panels.ne.tera2.Tera2UiUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings({ "serial","unchecked" })

public class NicPanel extends AbstractTopicPanel implements Comparator, SlotSelectionListener, NodeSelectionListener, HighlightListener
{
	// Sorted NicTopicDTOs from buildDTOList; index i lines up with portPanels index i, which
	// getFieldsFromPanel relies on when it copies choices back.
	private ArrayList deviceLinkDTOList = null;
	// One EditPortPanel per DTO, hidden ones included, in the same order as deviceLinkDTOList.
	private Vector<EditPortPanel> portPanels   = new Vector<EditPortPanel>();
	// Subset of portPanels that setPortPanelVisibility left visible, in the same order; its index
	// is the table row in the single-table layout and the row that edit and updatePort work on.
	private Vector<EditPortPanel> visablePortPanels = new Vector<EditPortPanel>();
	private ArrayList<BoardDTO> boards = new ArrayList<BoardDTO>(); 
	// Built by createPortsMap from the visible panels only, grouped by each panel's board id; read
	// when a slot or Tera II node is selected.
	private HashMap<Integer, ArrayList<EditPortPanel>> boardId2editPortPanels = new HashMap<Integer, ArrayList<EditPortPanel>>();
	// Port count from the last setFieldsInPanel; bounds the loops over portPanels and
	// deviceLinkDTOList.
	private int numPorts = 0;

	private JLabel physTypeHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.PHYSICAL_TYPE"));
	private JLabel functionHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.NAME"));
	private JLabel speedAndModeSettingsHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.DETECTED_SETTING"));
	private JLabel speedOptionsHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.SPEED"));
	private JLabel modeHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.DUPLEX_MODE"));
	private JLabel actionOnFailHeaderLabel = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.ACTION_ON_FAILURE"));
	private JButton editButton;

	protected ProductIDKeyTopicDTO productIDKeyTopicDTO = null;
	private JTable nicTable;

	// Port label texts compared against each panel's function label in isAllSFPportsInNetworkUsage
	// for the AC500 model.
	private String INTERNAL0 = "INTERNAL0";
	private String INTERNAL1 = "INTERNAL1";
	private String EXTERNAL0 = "EXTERNAL0";
	private String EXTERNAL1 = "EXTERNAL1";
	
	//boards and ports related:
	
	private SlotGroup sg = new SlotGroup();
	// Tera II compute-node and switch groups; createTeraIIPanel registers this panel with both, so
	// a click on either kind of node ends up in nodeSelectionChanged.
	private CNGroup cng = new CNGroup();
	private SwitchGroup swg = new SwitchGroup();
	
	private JTable selNicTable;
	// Rows of ExtPortsTableModel; replaced by each slot or node selection and becomes null when
	// the map has no entry for that board, a case getRowCount handles.
	private ArrayList<EditPortPanel> selBoardPorts = new ArrayList<EditPortPanel>();
	// The board layout is used only when both this flag and is1gBoard are true; the constructor,
	// setFieldsInPanel, edit and updatePort all branch on that pair.
	private boolean isExtIfc = false;
	private boolean is1gBoard = false;
	// Board image panel that setBoards fills with one SlotPanel per board.
	private ImagePanel p;
	private boolean isHorizontalBoards;
	// At most one of these two is non-null; nodeSelectionChanged sets one and clears the other.
	private Integer selectedSwitch = null;
	private Integer selectedCN = null;
	private Switch switch1;
	private Switch switch2;
	// Card shown instead of the port table when the selected board has no visible ports.
	private JPanel pWarn;
	private JScrollPane scroll;
	// Holds the TABLE and WARN cards; cl switches between them on each board selection.
	private JPanel cardPanel = new JPanel();
	private CardLayout cl = new CardLayout(); 
	private final String TABLE = "table";
	private final String WARN = "warn";

	// Copied from the parent panel and false without one; turns on the LAG column in both table
	// models and LAG name handling for ports.
	protected boolean isLagSupported = false;
	EnterpriseInterfacePanel parentPanel;

	TopologyObjI topologyObj = null;
	// Port id to LAG label, rebuilt by updatePortToLagMap before the DTO list is built.
	HashMap<Integer,String> portIdToLagNameMap = new HashMap<Integer,String>();
	private DeviceModelType deviceModelType = null;
	private boolean isSmcRedundancySupported=false;
	// Second image that holds shelf-manager slots; createBoardsPanel creates it only when SMC
	// redundancy is supported and the board image is the Omega or 10k one.
	ImagePanel addImagePanel;

	public NicPanel(ConfigPane configPane)
	{
		this(configPane, null);
	}

	// Reads the capability flags first because they decide which layout is built; both layouts
	// fill this panel through BorderLayout.
	public NicPanel(ConfigPane configPane, EnterpriseInterfacePanel pPanel) {
		super(configPane);
		// Uses the config pane's selected object when it has a selected id, otherwise the last
		// component of the application's topology path.
		topologyObj = configPane.getSelectedId() != null ? configPane.getSelectedTopologyObj(): AppContext.getInstance().getTopologyPath().getLastPathComponent();
		if(topologyObj.getCmsObjType() == CmsObjType.DEVICE)
			isSmcRedundancySupported = ((Device)topologyObj).isCapabilitySupported(Property.sigmaResiliencySupport);
		setLayout(new BorderLayout());
		cardPanel.setLayout(cl);
		parentPanel =pPanel;
		isLagSupported = pPanel==null?false:pPanel.isLagSupported();
		if (isDeviceSupportsExtIfc()){
			this.isExtIfc = true;
		}

		if (isDeviceSupports1gBoard()){
			this.is1gBoard = true;
		}
		// Both capabilities are needed for the board-and-table layout; any other combination gets
		// the single port table.
		if(isExtIfc && is1gBoard)
		{
			createExtIfcPanel();
		}
		else
		{
			JPanel mainPanel = createMainPanel();
			this.add(mainPanel, BorderLayout.CENTER);
		}
	}

	// Clears and refills portIdToLagNameMap from the parent's LAG list, mapping each member port
	// id to its LAG label; a port listed in two LAGs keeps the label of the one iterated last.
	// Without LAG support the map is left untouched, and a null LAG list leaves it empty.
	private void updatePortToLagMap() {
		if(isLagSupported){
			portIdToLagNameMap.clear();
			Collection<LagTopicDTO> lagsColl = parentPanel.getLagsList();
			if(lagsColl == null)
				return;
			for(LagTopicDTO lag: lagsColl){
				List<Integer> portsList = lag.getMemberIds();
				if(portsList == null)
					continue;
				for(Integer portId:portsList){
					portIdToLagNameMap.put(portId,lag.getLabel());
				}
			}
		}
	}
		
		// Builds the board layout: a boards picture at the top and, below it, a titled panel whose
		// card area shows either the selected board's port table or a warning.
		private void createExtIfcPanel() {

		GridbagPanel boardPanel = new GridbagPanel();

		TitledBorder border  = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.NIC.SELECTED_BOARD_PORTS"));
		border.setBorder( new EtchedBorder());
		boardPanel.setBorder(border);
		boardPanel.setHorizontalFill();
		boardPanel.constraints.anchor = GridBagConstraints.NORTH;
		
		// create the table:		
		selNicTable = new JTable(new ExtPortsTableModel());
		selNicTable.addMouseListener(new nicTableListener());
		selNicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first row so the Edit button has a row to act on once the table has data.
		selNicTable.getSelectionModel().setSelectionInterval(0, 0);
		
		//Create warning pane to indicate that no ports were dicovered
		pWarn = new JPanel(new FlowLayout(FlowLayout.LEFT,10, 10));
		pWarn.add(new JLabel("No ports were detected on selected board."));
		pWarn.setComponentPopupMenu(new ConfigPopupMenu());
		pWarn.setInheritsPopupMenu(true);
		
		editButton = new JButton(Msgi18n.getString("Global.Button.EDIT")); 
		AbstractAction actionEdit = new EditAction();
		editButton.setAction(actionEdit);       
		
		scroll = new JScrollPane(selNicTable); 		
		scroll.setColumnHeaderView(selNicTable.getTableHeader());		
		JPanel  tablePanel = PanelsFactory.createMutableTablePanel(
				selNicTable, new JButton[]{editButton},
				700, 280);
		tablePanel.setComponentPopupMenu(new ConfigPopupMenu());
		tablePanel.setInheritsPopupMenu(true);
		//Create CardLayout card panel to show table when it's not empty or warning if it's empty
		cardPanel.add(TABLE,tablePanel);
		cardPanel.add(WARN,pWarn);

		boardPanel.setBothFill();
		boardPanel.add(cardPanel, 0, 0, 1, 1, 2, 1);
		
		boardPanel.setHorizontalFill();
		boardPanel.add(editButton, 1, 0, 1, 1);
				
		// Only devices and VDCs continue; for any other type the method returns before boardPanel
		// or a picture is added, and deviceModelType stays null.
		if (topologyObj.getCmsObjType() != CmsObjType.DEVICE && topologyObj.getCmsObjType() != CmsObjType.VDC) {
			return;
		}
		ProductIDKeyTopicDTO productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
		// A device reports its own model type; for a VDC the model type comes from the product-id
		// topic DTO.
		deviceModelType = topologyObj.getCmsObjType() == CmsObjType.DEVICE ? DeviceModelType.valueOfModelTypeId(((Device) topologyObj).getModelType()) : DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType().intValue());
		JPanel boardsPanel;
		// Tera II gets the switch and compute-node view; every other model gets the slot image
		// built from its model features.
		if (DeviceModelType.SGTeraII.equals(deviceModelType)) {
			boardsPanel = createTeraIIPanel();
		}
		else{
			boardsPanel = createBoardsPanel();
		}
		add(boardsPanel, BorderLayout.NORTH);
		add(boardPanel, BorderLayout.CENTER);

		boardPanel.setComponentPopupMenu(new ConfigPopupMenu());
		boardPanel.setInheritsPopupMenu(true);

	}
		
	// Lays out, from top to bottom, a legend, compute nodes 1–5, switches 1 and 2, and compute
	// nodes 6–10. Every node starts hidden, and setTera2Boards shows only those that match a
	// reported board.
	private JPanel createTeraIIPanel(){
		GridbagPanel switchViewPanel = new GridbagPanel();

		TitledBorder b = new TitledBorder("Switch View");
		b.setBorder( new EtchedBorder());
		switchViewPanel.setBorder(b);

		switchViewPanel.constraints.anchor = GridBagConstraints.NORTH;
		
		//tera2 part:
		cng.addNodeSelectionListener(this);
		swg.addNodeSelectionListener(this);
		// The 2 by 3 grid holds five legend entries, so one cell stays empty.
		JPanel legendPanel = new JPanel(new GridLayout(2, 3, 30, 5));
		legendPanel.setOpaque(true);
		legendPanel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.DARK_GRAY, 2),
						BorderFactory.createEmptyBorder(0,0,5,0)));
		legendPanel.setBackground(Color.LIGHT_GRAY);
		legendPanel.setAlignmentX(0.5f);

		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_NETWORK, "Network"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_FABRIC_CC, "Fabric CC"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_FABRIC_NET, "Fabric Net"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_INT_MANAGEMENT, "Int Management"));
		legendPanel.add(new LegendElement(Tera2UiUtils.COLOR_EXT_MANAGEMENT, "Ext Management"));
		switchViewPanel.add(legendPanel, 0, 0, 1, 1);
		
		JPanel cn15panel = new JPanel(new GridLayout(1,5, 30, 0));
		for (int i = 1; i<=5; i++){
			ComputeNode cn = new ComputeNode(i);
			cn.setVisible(false);
			cng.addNode(cn);
			cn15panel.add(cn);
		}
		switchViewPanel.add(cn15panel, 0, 1, 1, 1);
		
		JPanel switchPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		this.switch1 = new Switch(1);
		this.switch1.setHlListener(this);
		switch1.setVisible(false);
		swg.addNode(this.switch1);
		this.switch2 = new Switch(2);
		this.switch2.setHlListener(this);
		switch2.setVisible(false);
		swg.addNode(this.switch2);
		switchPanel.add(this.switch1);
		switchPanel.add(this.switch2);
		switchViewPanel.add(switchPanel, 0, 2, 1, 1);
		
		JPanel cn610panel = new JPanel(new GridLayout(1,5, 30, 0));
		for (int i = 6; i<=10; i++){
			ComputeNode cn = new ComputeNode(i);
			cn.setVisible(false);
			cng.addNode(cn);
			cn610panel.add(cn);
		}
		switchViewPanel.add(cn610panel, 0, 3, 1, 1);

		return switchViewPanel;
	}

	// Picks the board image from the model's board_image_type feature: 1 gives the Omega image, 2
	// the 10k image, 3 the 5k image, and null or any other value keeps the Omega default.
	private JPanel createBoardsPanel() {

		JPanel boardsPanel = new JPanel();
		TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.BOARDS"));
		b.setBorder( new EtchedBorder());
		boardsPanel.setBorder(b);
		boardsPanel.setLayout(new BorderLayout(5,5));
		//need to choose the icon according to the device type because each one has a different layout
		String boardImage = "boardOmega.png"; // NE_Omega: default
		String addBoardImage = null;
		 Integer boardImageType = (Integer)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,DeviceModelFeature.board_image_type);
		if(boardImageType!= null && boardImageType== 1)
			boardImage = "boardOmega.png";
		else if(boardImageType!= null && boardImageType== 2)	
			boardImage = "board10k.png";
		else if(boardImageType!= null && boardImageType== 3)
			boardImage = "board5k.png";
		// With SMC redundancy, the Omega image pairs with one extra image and the 10k image with
		// another; the 5k image gives null, so no extra panel is made.
		if(isSmcRedundancySupported)
			addBoardImage = boardImage.equals("boardOmega.png")?"addToOmega.png":boardImage.equals("board10k.png")?"addToSpider.png":null;
		isHorizontalBoards = (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,DeviceModelFeature.board_image_horizontal);
				p = new ImagePanel(boardImage, isHorizontalBoards);
				addImagePanel = addBoardImage==null?null:new ImagePanel(addBoardImage, true);
		// Each image gets its own empty border so the slot panels added later sit over the drawn
		// slots.
		if(boardImage.equals("boardOmega.png"))
				p.setBorder(new EmptyBorder(31, 0, 0, 5));
			else if(boardImage.equals("board10k.png"))
				p.setBorder(new EmptyBorder(0, 14, 5, 0));
			else if(boardImage.equals("board5k.png"))
				p.setBorder(new EmptyBorder(0, 14, 5, 0));
		
		
		// A fresh SlotGroup drops slots left from a previously selected device; setBoards fills
		// it.
		sg = new SlotGroup();//clear old slots if device was selected
		// With redundancy the main image sits at the line start and the extra image below it,
		// which needs a BorderLayout; otherwise the image sits alone in a left-aligned flow.
		JPanel pp =isSmcRedundancySupported?new JPanel(new BorderLayout()):new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)) ;
		if(isSmcRedundancySupported)
		{
			pp.add(p,BorderLayout.BEFORE_LINE_BEGINS);			
			if(addImagePanel!=null)
				pp.add(addImagePanel,BorderLayout.SOUTH);
		}
		else
			pp.add(p);
		boardsPanel.add(pp,BorderLayout.NORTH);
		return boardsPanel;
	}

	// Builds the single-table layout, in which nicTable reads its rows from visablePortPanels.
	private GridbagPanel createMainPanel()
	{
		GridbagPanel mainPanel = new GridbagPanel();

		TitledBorder border  = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.NIC.PORTS"));
		border.setBorder( new EtchedBorder());
		mainPanel.setBorder(border);
		mainPanel.setHorizontalFill();
		mainPanel.constraints.anchor = GridBagConstraints.NORTH;
		
		// create the table:		
		nicTable = new JTable(new PortsTableModel()) {
		};

		nicTable.addMouseListener(new nicTableListener());
		nicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nicTable.getSelectionModel().setSelectionInterval(0, 0);
		
		
		
		JScrollPane scroll = new JScrollPane(nicTable); 		
		scroll.setColumnHeaderView(nicTable.getTableHeader());
		// This button is local; the editButton field is assigned only in the board layout, and
		// only that layout's selection handlers use the field.
		JButton editButton = new JButton(Msgi18n.getString("Global.Button.EDIT")); 
		 AbstractAction actionEdit = new EditAction();
		 editButton.setAction(actionEdit);       
		JPanel  tablePanel = PanelsFactory.createMutableTablePanel(
                nicTable, new JButton[]{editButton},
                715, 400);
		mainPanel.constraints.insets = new Insets(15,15,0,15);
		mainPanel.add(tablePanel, 0,0, 1, 1, 2, 1);

		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		mainPanel.setInheritsPopupMenu(true);

		return mainPanel;

	}

	// Validates every port panel, hidden ones included, and stops at the first panel that fails.
	public boolean validatePanel() {
		for (int i = 0; i < numPorts; i++) {			
			EditPortPanel portPanel = portPanels.elementAt(i);
			if (!portPanel.validatePanel()) {
				return false;
			}
		}

		return true;
	}


	// Copies the choices of visible panels only into the DTO at the same index and returns the
	// same list with its DTOs changed in place. Mode and speed are written only when a choice
	// exists and the panel's mask is non-zero; action and usage are always written; the DTO is
	// marked updated only when the panel reports a change.
	public Object getFieldsFromPanel() {
		for (int i = 0; i < numPorts; i++) {
			EditPortPanel portPanel = portPanels.elementAt(i);
			if(portPanel.isVisible()){
				NicTopicDTO linkDTO = (NicTopicDTO) deviceLinkDTOList.get(i);
				Integer tempInt           =   portPanel.getModeChoice();
				// The chosen mode goes into both mode and modeOption.
				if (tempInt != null && portPanel.getIMask() != 0 )
				{
					linkDTO.setMode(tempInt);
					//same in echo value
					linkDTO.setModeOption(tempInt);
				}
				tempInt                   =   portPanel.getSpeedChoice();
				if (tempInt != null && portPanel.getIMask() != 0 )
				{
					linkDTO.setSpeedOption(tempInt);
				}
				linkDTO.setAction(new Integer(portPanel.getFailChoice()));
				linkDTO.setUsage(portPanel.getUsageChoice());
				if(portPanel.hasChanged())
					linkDTO.setStatus(DeviceDTOConstants.STATUS_UPDATED);
				deviceLinkDTOList.set(i, linkDTO);
			}
		}
		return deviceLinkDTOList;
	}

	// Keeps only NicTopicDTO entries, fills in LAG names for LAG-member ports, then sorts with
	// this panel's compare. It also refreshes productIDKeyTopicDTO, which
	// isAllSFPportsInNetworkUsage reads later.
	private void buildDTOList(Collection links)
	{
		deviceLinkDTOList = new ArrayList();
		Iterator it =  links.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof NicTopicDTO)
			{
				NicTopicDTO nic =(NicTopicDTO)obj; 
				// usage 16: port is a LAG member
				if(isLagSupported && nic.getUsage().intValue() == 16)
					nic.setLagName(getLagNameById(nic.getIfId()));
				deviceLinkDTOList.add(nic);
			}
		}
		productIDKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
		Collections.sort(deviceLinkDTOList, this);
	}

	// Returns "--" for a port that is not in the map; edit treats "--" as not being in a LAG.
	private String getLagNameById(Integer id) {
		String lagName =  portIdToLagNameMap.get(id);
		return lagName==null?"--":lagName;
	}

	// Set the visibility and enable state of the port panel
	private void setPortPanelVisibility(EditPortPanel portPanel,Integer PortFunction)
	{
		//default value is visible for external puublic ports 
		int ipF = PortFunction;
		boolean bVisible = true;
		switch (ipF)
		{
		// internal port functions are hidden
		case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_BRIDGE:
		case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_TAP:
		case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_CLONE:
		case NicTopicDTO.PORT_FUNCTION_NOT_RELEVANT:
			bVisible = false;
			break;
		default:
			break;
		}
		// A hidden panel also gets zero height so it takes no space in a layout that includes it.
		portPanel.setVisible(bVisible);
		if (bVisible == false)
		{
			Dimension dim= portPanel.getSize();
			dim.height = 0;
			portPanel.setSize(dim);
		}
	}

	// Loads a collection of port DTOs; any other argument is ignored. The order matters: slots are
	// cleared, the LAG map is rebuilt before the DTO list reads it, the boards are taken from the
	// SG topic, the port panels and visible list are rebuilt, and only then are the per-board map
	// and the board images built from them.
	public void setFieldsInPanel(Object obj) throws ConfigurationException {
		if(obj instanceof Collection)
		{
			if(sg!=null)sg.clear();
			updatePortToLagMap();
			buildDTOList((Collection)obj);
			SGTopicDTO sgTopic = getConfigPane().getTopicsTabbedPane().getSGTopicDTO();
			// If the SG topic or its board list is null, the boards from the previous load are
			// kept.
			if(sgTopic!=null && sgTopic.getBoards()!=null)
				boards = new ArrayList(sgTopic.getBoards());
		
			portPanels.clear();
			numPorts = deviceLinkDTOList.size();
			for (int i = 0 ; i < numPorts ; i++) {
				NicTopicDTO linkDTO =  (NicTopicDTO) deviceLinkDTOList.get(i);
				LogUtils.info(getClass(), linkDTO.toString());
				// Each DTO gets a new panel: the support and usage masks and the DTO are set
				// before initPanel, and the current values are set after it.
				EditPortPanel linkPanel = new EditPortPanel(this);
				linkPanel.setSupportMask(linkDTO.getSupport(), linkDTO.getPortFunction());
				linkPanel.setPortUsageMask(linkDTO.getUsageCapability());
				linkPanel.setLinkDTO(linkDTO);
				linkPanel.initPanel();
				linkPanel.setPortPhysicalType(linkDTO.getPortPhysicalType());
				linkPanel.setPortFunction(linkDTO.getLabel());
				linkPanel.setPortSpeedAndModeSettings(linkDTO.getSpeed(), linkDTO.getMode(), linkDTO.getOper());
				linkPanel.setSpeedChoice(linkDTO.getSpeedOption());
				linkPanel.setModeChoice(linkDTO.getModeOption());
				linkPanel.setFailChoice(linkDTO.getAction());
				linkPanel.setPortUsage(linkDTO.getUsage());
				linkPanel.setUsageChoice(linkDTO.getUsage());
				linkPanel.setBoardId(linkDTO.getBoardId());
				if(isLagSupported){
					linkPanel.setLagName(linkDTO.getLagName());
				}

				setPortPanelVisibility(linkPanel, linkDTO.getPortFunction());
				portPanels.addElement(linkPanel);
			}
			// Rebuilt from scratch so that table rows and row indexes match this load's visible
			// panels.
			this.visablePortPanels.clear();
			for(EditPortPanel port : portPanels){
				if( port.isVisible())
					this.visablePortPanels.add(port);
			}
			// Only the board layout needs the per-board port map and board pictures.
			if(isExtIfc && is1gBoard)
			{
				createPortsMap();
				if (DeviceModelType.SGTeraII.equals(deviceModelType)) {
					setTera2Boards();
				}
				else{
				setBoards();
			}
			}
			
			// Loading is not a user edit, so the changed flag is reset.
			bHasChanged = false;
		}
	}

	// Shows the switches and CN150 compute nodes present in the board list. A switch is found by
	// converting its board id to a switch id and its ports are refreshed from the server; a
	// compute node's id is the board id itself, and it also gets its activity status and, when
	// present, the standby colour.
	private void setTera2Boards()
	{

		if(boards==null)
			return;
		for (BoardDTO board : boards){
			if(BoardType.switchType.equals(board.getTypeName())){
				Switch sw = swg.findNode(Switch.getSwitchIdByBoardId(board.getBoardId()));
				if(sw!=null)
					sw.setVisible(true);
				updatePortsStatus(sw);
			}
				
			if(BoardType.CN150.equals(board.getTypeName())){
				ComputeNode cn =  cng.findNode(board.getBoardId());
				if(cn!=null){
					cn.setVisible(true);
					BoardActivityStatus actStatus = board.getActivityStatus();
					if(actStatus!=null)
						cn.setCNstatus(actStatus);
					Integer softStatus=board.getSoftwareStatus();
					// software status 3: standby
					if(softStatus!=null && softStatus.equals(3)) 
						cn.setStandbyColor();
							
				}
			}
		}
	}

	// Asks DeviceHelper for all interfaces of the device and hands them to the switch; it runs
	// once for each switch board, and a failure is only logged, leaving the switch's port statuses
	// as they were. Nothing happens when the topology object is not a Device.
	private void updatePortsStatus(Switch sw) {
		if(topologyObj != null && topologyObj instanceof Device)
		{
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

	// Adds one SlotPanel per board to the slot group and to an image. Horizontal images fill rows
	// from boards.size()-1 down toward 0; for example, three boards go to rows 2, 1 and 0.
	// Vertical images fill columns 0, 1, 2 from the left. Shelf-manager boards placed on the extra
	// image take no place, so with three boards and one shelf manager the rows used are 2 and 1.
	private void setBoards()
	{		
		sg.clear();
		sg.addSlotSelectionListener(this);
		BoardType prevTypeName=BoardType.empty;
		int place = 0;
		if (isHorizontalBoards)
			place = boards.size() - 1;
		ArrayList<BoardDTO> imgBoards = boards;
		if (DeviceModelType.SGTeraII.equals(deviceModelType)) {
			imgBoards = addEmptyTeraIIBoards(boards);
		}
		for (BoardDTO board : imgBoards)
		{	
			// The test looks at the previous board's type, so the board after an APC board is
			// skipped. Because of the reset, in the list APC, APC, X the second APC is skipped and
			// X is added.
			if(prevTypeName.equals(BoardType.APC))//skip APC Board
			{
				prevTypeName=BoardType.empty;
				continue;
			}
			prevTypeName=board.getTypeName();
			// A slot is drawn in the horizontal form when the image is horizontal or the board is
			// a shelf manager.
			SlotPanel sp = new SlotPanel(board,isHorizontalBoards || ServiceGatewayPanel.isShelfManagerBoard(board),topologyObj);
			sg.addSlot(sp);

				if (isHorizontalBoards)
				{
					if(isSmcRedundancySupported && ServiceGatewayPanel.isShelfManagerBoard(board))
					{
						int boardId = board.getBoardId();
						if(addImagePanel!=null)
						{
							addImagePanel.setInsets(new Insets(8,21,8,1));
							// Board id 1001 goes to the first grid column and any other
							// shelf-manager board to the second; the fifth argument is 100 only
							// for board id 1002.
							addImagePanel.add(sp, boardId == 1001 ? 0 : 1, 0, 1, 1, boardId == 1002 ? 100 : 1, 1);
						}
					}
					else
					{
						p.add(sp, 0, place, 1, 1, 0, 0);
						place--;
					}
				}
				else
				{
					if(isSmcRedundancySupported && ServiceGatewayPanel.isShelfManagerBoard(board))
					{
						int boardId = board.getBoardId();
						if(addImagePanel!=null)
						{
							addImagePanel.setInsets(new Insets(8,25,8,75));
							// In the vertical case board id 1001 takes the first column with a
							// fifth argument of 2; other shelf-manager boards take the second
							// column with 1.
							addImagePanel.add(sp, boardId == 1001 ? 0 : 1, 0, 1, 1, boardId == 1001 ? 2 : 1, 0);
						}
					}
					else
					{
						p.add(sp, place, 0, 1, 1, 0, 0);
						place++;
					}
				}
			
		}
		// The slot group is asked to adjust its selection only when there is at least one board.
		if (boards.size() > 0)
		{
			sg.ajustSelection(1);
		}
	}
	
	// Always returns 14 entries for board ids 1–14, using the reported board with the same id or,
	// when none exists, a new placeholder with that id. Reported boards with ids outside 1–14 are
	// left out; for example, boards 2 and 5 end up at indexes 1 and 4 among 12 placeholders.
	private ArrayList<BoardDTO> addEmptyTeraIIBoards(ArrayList<BoardDTO> boardList) {
		ArrayList<BoardDTO> res = new ArrayList<>();
		for (int i = 1; i <= 14; i++) {
			Integer place = new Integer(i);
			BoardDTO boardDTO = boardList.stream().filter(board -> new Integer(place).equals(board.getBoardId())).findAny().orElse(null);
			if (boardDTO == null) {
				// placeholder board with empty hardware status
				boardDTO =  new BoardDTO();
				boardDTO.setBoardId(place);
				boardDTO.setHardwareStatus(1);
			}
			res.add(boardDTO);
		}
		return res;
	}

	// Groups visible port panels by board id, keeping their visible order within each board. Ports
	// with a null board id are logged and appear in no board's table.
	private void createPortsMap() {
		boardId2editPortPanels.clear();
		for (EditPortPanel p: visablePortPanels){
			Integer boardId = p.getBoardId();
			if (boardId == null) {
				LogUtils.error(this.getClass(), "NicTopicDTO id=" + p.getLinkDTO().getId() + " has boardId=null");
				continue;
			}
			ArrayList<EditPortPanel> a = boardId2editPortPanels.get(boardId);
			if (a == null)
				a = new ArrayList<EditPortPanel>();
			a.add(p);
			boardId2editPortPanels.put(boardId, a);
		}
		
	}

	protected void addFocusListeners()
	{
	}

	// Besides setting the flag, tells the application context that this config pane's selection
	// changed.
	public void setChanged()
	{
		bHasChanged = true;
		AppContext.getInstance().selectionChanged(configPane);
	}

	public boolean hasChanged()
	{
		return bHasChanged;
	}

	public int getTopicID()
	{
		return TopicDescriptor.ID_NIC_TOPIC;
	}

	protected void tagVariableChange(Object source)
	{
	}

	protected boolean deviceNeedsReboot()
	{
		return bDeviceNeedsReboot;
	}

	public void setNeedsReboot()
	{
		bDeviceNeedsReboot = true;
	}

    // Sorts ports by a computed key: the management function ranks as 100, the virtual-link and
    // not-relevant functions rank as -1, any other function ranks by its port number. A port with
    // number 2 and the internal function therefore comes before a management port, and the
    // virtual-link and not-relevant ports come first. Equal keys return 0, so ports with the same
    // key keep the order the list already had.
    public int compare( Object obj1, Object obj2 )
    {
		NicTopicDTO  linkDTO1   = (NicTopicDTO)obj1;
		NicTopicDTO linkDTO2       = (NicTopicDTO)obj2;

		int ifcId1 = linkDTO1.getPortNumber();
		int ifcId2 = linkDTO2.getPortNumber();
		int iFunc1 = linkDTO1.getPortFunction();
		int iFunc2 = linkDTO2.getPortFunction();
		int iVal1 = -1;
		int iVal2 = -1;

		switch(iFunc1)
		{
			case NicTopicDTO.PORT_FUNCTION_MANAGEMENT:
				iVal1 = 100;
				break;
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_BRIDGE:
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_TAP:
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_CLONE:
			case NicTopicDTO.PORT_FUNCTION_NOT_RELEVANT:
				iVal1 = -1;
				break;
			default:
				iVal1 = ifcId1;
				break;
		}
		switch(iFunc2)
		{
			case NicTopicDTO.PORT_FUNCTION_MANAGEMENT:
				iVal2 = 100;
				break;
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_BRIDGE:
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_TAP:
			case NicTopicDTO.PORT_FUNCTION_VIRTUAL_LINK_CLONE:
			case NicTopicDTO.PORT_FUNCTION_NOT_RELEVANT:
				iVal2 = -1;
				break;
			default:
				iVal2 = ifcId2;
				break;
		}
		
		if (iVal1 > iVal2)
			return 1;
        if (iVal1 < iVal2)
            return -1;
        if (iVal1 == -1 && iVal2 == -1 )
            return 0;

        return 0;
    }

	protected boolean panelNeedsReload()
	{
		return false;
	}

	// One header line and then one print line for every port panel, hidden ones included.
	protected Vector getPrintableLines()
	{
		Vector<String> lines = new Vector<String>();
		
		lines.addElement(	functionHeaderLabel.getText() + " / " +
							physTypeHeaderLabel.getText() + " / " +
							speedOptionsHeaderLabel.getText() + " / " +
							modeHeaderLabel.getText() + " / " +
							speedAndModeSettingsHeaderLabel.getText() + " / " +
							actionOnFailHeaderLabel.getText() );

		
		for (int i = 0; i < portPanels.size(); i++)
		{
			EditPortPanel portPanel = portPanels.elementAt(i);
			lines.addElement(portPanel.getPrintLine());
		}

		return lines;
	}
	
    public ConfigPane getConfigPane(){
        return configPane;
    }
    
    // nicTable is created only by createMainPanel, that is, in the single-table layout.
    public int getNicTableSelectedRow()
    {
    	return nicTable.getSelectedRow();
    }
    
    // Read-only table model whose rows are read live from visablePortPanels, so a data-change
    // event is enough after that list is refreshed. The sixth column exists only when LAGs are
    // supported, and the action column shows the fail combo's selected item rather than a label
    // text.
    public class PortsTableModel extends DefaultTableModel {
    	
    	private static final long serialVersionUID = 3689516497882382778L;
    	private String[] title = {"Name",        "Physical Type", "Detected setting", "Action on failure","Usage"}; 
    	private String[] titleWithlag = {"Name", "Physical Type", "Detected setting", "Action on failure","Usage","Connected to LAG"};
		
		 public int getColumnCount() {
			 return isLagSupported ? titleWithlag.length : title.length;
		 }

		// table model interface implementation
		public int getRowCount() {
			return visablePortPanels.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) 
			{
			case 0:
			    return visablePortPanels.get(rowIndex).getFunctionLabel().getText();

			case 1:
				return visablePortPanels.get(rowIndex).getPhysicalTypeLabel().getText();
			case 2:
				 return	visablePortPanels.get(rowIndex).getSpeedAndModeSettingsLabel().getText();
			case 3:
				return visablePortPanels.get(rowIndex).getFailComboBox().getSelectedItem();
			case 4:
				return visablePortPanels.get(rowIndex).getPortUsageLabel().getText();
			case 5:
				 return visablePortPanels.get(rowIndex).getLagName();
			default:
			    return null;
			}
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) { }
		
		@Override
		public boolean isCellEditable(int row,int column){return false;}
		@Override
		public String getColumnName(int column) {
			return isLagSupported? this.titleWithlag[column]:this.title[column];
		}

	}

    // Same columns as PortsTableModel, but the rows come from selBoardPorts, the ports of the
    // currently selected board or node.
    public class ExtPortsTableModel extends DefaultTableModel {
    	
    	private static final long serialVersionUID = 3689516497882382778L;
    	private String[] title = {"Name",        "Physical Type", "Detected setting", "Action on failure","Usage"}; 
    	private String[] titleWithlag = {"Name", "Physical Type", "Detected setting", "Action on failure","Usage","Connected to LAG"};
    	public final static int NAME_COL = 0;
    	public final static int PHYS_TYPE_COL = 1;
    	public final static int DETECTED_SETTING_COL = 2;
    	public final static int ACTION_ON_FAILURE_COL = 3;
    	public final static int USAGE_COL = 4;
    	public final static int CONNECTED_TO_LAG_COL = 5;
		
		 public int getColumnCount() {
			 return isLagSupported ? titleWithlag.length : title.length;
		 }

		// table model interface implementation
		public int getRowCount() {
			if(selBoardPorts==null)
				return 0;
			return selBoardPorts.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) 
			{
			case NAME_COL:
			    return selBoardPorts.get(rowIndex).getFunctionLabel().getText();
			case PHYS_TYPE_COL:
				return selBoardPorts.get(rowIndex).getPhysicalTypeLabel().getText();
			case DETECTED_SETTING_COL:
				 return	selBoardPorts.get(rowIndex).getSpeedAndModeSettingsLabel().getText();
			case ACTION_ON_FAILURE_COL:
				return selBoardPorts.get(rowIndex).getFailComboBox().getSelectedItem();
			case USAGE_COL:
				return selBoardPorts.get(rowIndex).getPortUsageLabel().getText();
			case CONNECTED_TO_LAG_COL:
				 return selBoardPorts.get(rowIndex).getLagName();
			default:
			    return null;
			}
		}

		@Override
		public boolean isCellEditable(int row,int column){return false;}
		@Override
		public String getColumnName(int column) {
			return isLagSupported? this.titleWithlag[column]:this.title[column];
		}

		/**
		 * Called after selBoardPorts is replaced so the table re-reads its row count and cells.
		 */
		public void selBoardChanged() {
			fireTableDataChanged();
		}

	}

	public ArrayList getDeviceLinkDTOList() {
		return deviceLinkDTOList;
	}

	// Opens the edit dialog for the selected port. In the board layout the selected row belongs to
	// the board's own list, so find maps it back to its index in visablePortPanels by DTO id. The
	// dialog gets a new panel built from the DTO, with the original panel's current choices copied
	// in, so the original changes only through updatePort. A port with a LAG name other than "--"
	// opens with its configurable fields read-only.
	public void edit()
	{
		int selectedRow = 0;
		if(isExtIfc && is1gBoard)
			selectedRow = find(selBoardPorts.get(selNicTable.getSelectedRow()));
		else
			selectedRow = nicTable.getSelectedRow();
		EditPortPanel orglinkPanel  = visablePortPanels.elementAt(selectedRow);
		NicTopicDTO linkDTO = orglinkPanel.getLinkDTO();
		EditPortPanel linkPanel = new EditPortPanel(this);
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
		boolean setFieldsNotConfigurable = false;
		if(isLagSupported){
			String lagName = linkDTO.getLagName();
			if(lagName == null)
				lagName = new String("--");
			linkPanel.setLagName(lagName);
			if(!lagName.equals("--")){
				setFieldsNotConfigurable = true;
			}
		}
		if(setFieldsNotConfigurable){
			linkPanel.makeConfigurableFieldsRO(true);
		}
		EditPortDialog editPanel = new EditPortDialog(linkPanel, this, setFieldsNotConfigurable);
		AppUtils.centerDialog(editPanel);
		editPanel.setVisible(true);
	}

	// Linear scan of the visible panels, comparing DTO ids with equals.
	private int find(EditPortPanel editPortPanel) {
		
		for(int i=0;i<visablePortPanels.size();i++){
			if(visablePortPanels.get(i).getLinkDTO().getId().equals(editPortPanel.getLinkDTO().getId())){
				return i;
			}
		}
		return 0;
		
	}

	// Works out the row again from the current table selection, the same way edit does, so the
	// selection must still be on the edited port. Mode, speed and fail action are always copied
	// back; usage only when the device supports port usage and the dialog's usage combo is
	// enabled. The changed mark makes getFieldsFromPanel flag the DTO as updated.
	public int updatePort(EditPortPanel linkPanel)
	{
		this.setChanged();
		int selectedRow = 0;
		if(isExtIfc && is1gBoard)
			selectedRow = find(selBoardPorts.get(selNicTable.getSelectedRow()));
		else
			selectedRow = nicTable.getSelectedRow();
		EditPortPanel orglinkPanel = visablePortPanels.elementAt(selectedRow);
		orglinkPanel.setModeChoice(linkPanel.getModeChoice());
		orglinkPanel.setSpeedChoice(linkPanel.getSpeedChoice());
		orglinkPanel.setFailChoice(linkPanel.getFailChoice());
		if(isDeviceSupportsPortUsage() && linkPanel.getUsageComboBox().isEnabled()){orglinkPanel.setUsageChoice(linkPanel.getUsageChoice());}
		orglinkPanel.setBHasChanged(true);
		
		return selectedRow;
	}
	
	// Same copy as above, but for an explicit index into visablePortPanels instead of the table
	// selection.
	public void updatePort(int selRow, EditPortPanel linkPanel)
	{
		this.setChanged();
		EditPortPanel orglinkPanel = visablePortPanels.elementAt(selRow);
		orglinkPanel.setModeChoice(linkPanel.getModeChoice());
		orglinkPanel.setSpeedChoice(linkPanel.getSpeedChoice());
		orglinkPanel.setFailChoice(linkPanel.getFailChoice());
		if(isDeviceSupportsPortUsage() && linkPanel.getUsageComboBox().isEnabled()){orglinkPanel.setUsageChoice(linkPanel.getUsageChoice());}
		orglinkPanel.setBHasChanged(true);
	}

	
	// A device is asked directly and a VDC through Collector; any other object type reports no
	// support.
	public boolean isDeviceSupportsPortUsage() {
		if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
			if (((Device) topologyObj).isCapabilitySupported(Property.portUsage))
				return true;
			else
				return false;
		} else if (topologyObj.getCmsObjType() == CmsObjType.VDC) {
			if (((Collector) topologyObj).isCapabilitySupported(Property.portUsage))
				return true;
			else
				return false;
		}

		return false;

	}

	// Same pattern for extended interfaces; together with 1G board support it selects the board
	// layout in the constructor.
	public boolean isDeviceSupportsExtIfc() {
		if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
			if (((Device) topologyObj).isCapabilitySupported(Property.extendedInterfacesSupport))
				return true;
			else
				return false;
		} else if (topologyObj.getCmsObjType() == CmsObjType.VDC) {
			if (((Collector) topologyObj).isCapabilitySupported(Property.extendedInterfacesSupport))
				return true;
			else
				return false;
		}

		return false;


	}

	// Same pattern for 1G boards.
	public boolean isDeviceSupports1gBoard() {
		if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
			if (((Device) topologyObj).isCapabilitySupported(Property.oneGigaBladeSupport))
				return true;
			else
				return false;
		} else if (topologyObj.getCmsObjType() == CmsObjType.VDC) {
			if (((Collector) topologyObj).isCapabilitySupported(Property.oneGigaBladeSupport))
				return true;
			else
				return false;
		}

		return false;

	
	}
	class PortsTableRenderer implements TableCellRenderer {
	
	    public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
			return null;
	    	
	    }
	}
	// Edit button action in both layouts; it only calls edit.
	private class EditAction extends AbstractAction {
		 public EditAction() {
		        super(Msgi18n.getString("Global.Button.EDIT"));
		    }

		    public void actionPerformed(ActionEvent e) {
		        edit();
		    }
    }
	
	private class nicTableListener implements MouseListener{

		public void mouseReleased(MouseEvent e) {
			
		}
		
		/**
		 * Any click count above one opens the editor; a right-button click also shows the popup of
		 * the currently selected work pane.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				edit();
			}
			int button = e.getModifiers();
			// modifiers 4: right mouse button
			if (button == 4){
				ConfigPane selectedConfigPane = (ConfigPane)Controller.getInstance().getSelectedWorkPane();
				selectedConfigPane.doConfigPopupMenu(e);
			}	
		}
	
		public void mouseEntered(MouseEvent e) {
			
		}
	
		public void mouseExited(MouseEvent e) {
			
		}
	
		public void mousePressed(MouseEvent e) {
			
		}
	}
	
	
	// Reads the current usage choices of visible panels only. For AC500, more than five visible
	// ports means four labelled ports must all be usage 2; five or fewer means only INTERNAL0 and
	// EXTERNAL0 are checked, so with four ports an INTERNAL1 in another usage is ignored. Other
	// models require usage 2 on every internal or external port. productIDKeyTopicDTO must already
	// be set by buildDTOList.
	protected boolean isAllSFPportsInNetworkUsage()
	{
		// true means all SFP ports are in Network usage (usage 2)
		int portsNum = visablePortPanels.size();
		final DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIDKeyTopicDTO.getModelType());
		if(deviceModelType.equals(DeviceModelType.AC500)){
			if(portsNum>5){
				for (int i = 0; i < portsNum; i++) {
					EditPortPanel portPanel = visablePortPanels.elementAt(i);
					String label = portPanel.getFunctionLabel().getText();
					if(label != null && (
							label.equals(INTERNAL0)||label.equals(INTERNAL1)||
							label.equals(EXTERNAL0)||
							label.equals(EXTERNAL1)))
						if(portPanel.getUsageChoice().intValue() != 2){return false;}
				}
			}
			else{
				for (int i = 0; i < portsNum; i++) {
					EditPortPanel portPanel = visablePortPanels.elementAt(i);
					String label = portPanel.getFunctionLabel().getText();
					if(label != null && (
							label.equals(INTERNAL0)||
							label.equals(EXTERNAL0)))
						if(portPanel.getUsageChoice().intValue() != 2){return false;}
				}
			}
		}
		else{
			for (int i = 0; i < portsNum; i++) {
				EditPortPanel portPanel = visablePortPanels.elementAt(i);
				if(isSFPport(portPanel) && portPanel.getUsageChoice().intValue() != 2)
					return false;
			}
		}
		return true;
	}

	// Uses the panels' current choices, not the DTO values, and looks at visible panels only.
	protected boolean isAllPortsNotInAsymmetryUsage()
	{
		// true means no non-SFP port is in Asymmetry usage (usage 7)
		int portsNum = visablePortPanels.size();
		for (int i = 0; i < portsNum; i++) {
			EditPortPanel portPanel = visablePortPanels.elementAt(i);
			if(!isSFPport(portPanel) && portPanel.getUsageChoice().intValue() == 7)
				return false;
		}
		return true;
	}

	// True exactly for ports whose function is internal or external.
	private boolean isSFPport(EditPortPanel editPortPanel)
	{
		int portFunction = editPortPanel.getLinkDTO().getPortFunction();
        if (portFunction != NicTopicDTO.PORT_FUNCTION_INTERNAL && portFunction != NicTopicDTO.PORT_FUNCTION_EXTERNAL){
            return false;
        } else {
            return true;
        }
	}

	// Shows the selected slot's ports: with none, the warning card is shown and Edit is disabled;
	// otherwise the table card is shown. The first row is then reselected so Edit always has a row
	// to act on.
	@Override
	public void slotSelectionChanged(SlotPanel curSelected) {
		
		Integer key = curSelected.getId();
		selBoardPorts = boardId2editPortPanels.get(key);
		if(selBoardPorts!=null && !selBoardPorts.isEmpty()){
			editButton.setEnabled(true);
			cl.show(cardPanel,TABLE);
		}
		else	{
			editButton.setEnabled(false);
			cl.show(cardPanel,WARN);
		}
		ExtPortsTableModel model = (ExtPortsTableModel)selNicTable.getModel();
		model.selBoardChanged();
		if(model.getRowCount()>0)//ensure at least row selection
			selNicTable.getSelectionModel().setSelectionInterval(0, 0);

	}

	// Delegates to the parent panel and does nothing when there is none.
	public void refreshPortsData() {
		if(parentPanel==null)
			return;
		parentPanel.refreshPortsData();
	}

	// Calls getFieldsFromPanel first, so visible panels' choices are written into the DTOs before
	// counting; hidden ports count by their stored DTO usage. For example, two visible ports
	// switched to usage 7 in the dialog count as 2 even before saving.
	public int getAsymmetryPortsNumber() {
		Collection nics =(Collection)getFieldsFromPanel();
		int asymmetryPortsNumber = 0;
		Iterator itNics = nics.iterator(); 
		while(itNics.hasNext())
		{
			NicTopicDTO nic = (NicTopicDTO)itNics.next();
			if(nic.getUsage().equals(7)) //if Usage is asymmetry, add 1
				asymmetryPortsNumber++;
		}	
		return asymmetryPortsNumber;
	}
	// A switch selection clears the compute-node selection and maps the switch id to its board id;
	// a compute-node selection clears the switch selection and uses the node id directly as the
	// board id, matching how setTera2Boards finds nodes.
	@Override
	public void nodeSelectionChanged(Integer nodeId, boolean isSwitch) {
		if(isSwitch){
			selectedSwitch = nodeId;
			selectedCN = null;
			cng.adjustSelection(null);
			updatePortsForSelection(Switch.getBoardIdBySwitchId(selectedSwitch));
		}
		else{
			selectedSwitch=null;
			selectedCN=nodeId;
			swg.adjustSelection(null);
			updatePortsForSelection(selectedCN);
		}
	}

	// Highlights from a switch port are passed to the compute-node group to show.
	@Override
	public void switchPortSelectionChanged(Integer switchId, Integer switchPortId) {
		cng.processHighlight(switchId,switchPortId);
	}

	// Same steps as slotSelectionChanged, but keyed by a board id from the Tera II view; the int
	// is boxed for the map lookup.
	private void updatePortsForSelection(int boardId) {
		
		selBoardPorts = boardId2editPortPanels.get(boardId);
		if(selBoardPorts!=null && !selBoardPorts.isEmpty())		
		{
			editButton.setEnabled(true);
			cl.show(cardPanel,TABLE);
		}
		else	{
			editButton.setEnabled(false);
			cl.show(cardPanel,WARN);
		}
		ExtPortsTableModel model = (ExtPortsTableModel)selNicTable.getModel();
		model.selBoardChanged();
		if(model.getRowCount()>0)//ensure at least row selection
			selNicTable.getSelectionModel().setSelectionInterval(0, 0);

	}
	
	
}
