package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.table.ColumnFitAdapter;
import com.brivilio.nms.client.common.swing.table.QuickPolicyTableSearch;
import com.brivilio.nms.client.common.swing.table.QuickTableSearch;
import com.brivilio.nms.client.common.sync.SyncApparatus;
import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.utils.Demo;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.policy.PolicySubTreeUtil;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.RefTypeType;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.client.model.topology.PolicyModelEvent;
import com.brivilio.nms.client.model.topology.PolicyModelListener;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyModelListener;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.SaveAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class PolicyPanel extends WorkPane implements PolicyModuleMgrI, TopologyModelListener, Observer {

	private DataController         dataController;
	private boolean                multiLineSupported               = false;
	private boolean                fullMultiLineEditingSupported    = false;
	private boolean                isTetheringSupported             = false;
	private boolean                isTetheringInLic                 = false;
	private boolean                isAutonomusSystemSupported       = false;
	private boolean                isSrcAsPathSupported             = false;
	private boolean                isASEnabledInLic                 = false;
	private boolean                isHHESupported                   = false;
	private boolean                isHHEEnabledInLic                = false;
	private boolean                isCustomerCatEnabled             = false;
	private boolean                isQoeRuleFeatureToggle           = false;
	private boolean                isSrcAsPathFeatureToggle         = false;
	private boolean                isReportingEnabled               = false;
	private boolean                isCongStateSupported             = false;
	private String                 sourceId                         = null;
	private PolicyTable            table;
	private PolicyModel            policyModel;
	private PolicyTableModel       tableModel;
	private ServicePlanObserver    catalogSyncObserver;
	private String                 policyName;

	private TopologyPath           basePath;
	private PolicyTableNode        baseNode;
	private AppToolbar             toolbar;
	private AppMenubar             menubar;
	private StatusLine             statusLine;
	private ActionsRepositoryI     actionsRepository;
	private TableColumn            availableColumns[];
	private AppMgrI                appMgr;
	
	private MyPolicyModelListener  policyDataModelListener;
	private MyCatalogsModelListener catalogsDataModelListener;

	private ArrayList<TubeIdPath> expandedTableNodes               = new ArrayList<TubeIdPath>();
	private int                   selectedRow                      = -1;
	private boolean               isMultiPolicySupportedBySystem;
	private boolean               isMultiPolicySupportedByDev;
	public static final String    PRIMARY                          = "0";
	public static final String    SECONDARY                        = "1";

	
	static final private int      HHE_IGNORE                       = 1;

	
	
	public PolicyPanel(String sourceId, DataController dataController, AppMgrI appMgr, ActionsRepositoryI actionsRepository) {
		this(sourceId, dataController, appMgr, actionsRepository, PRIMARY);
	}


	public PolicyPanel(String sourceId, DataController dataController, AppMgrI appMgr, ActionsRepositoryI actionsRepository, String policyName) {
		super();
		
		this.policyName = policyName;
		
		this.sourceId = sourceId;

		this.dataController = dataController;
		Device currDevice = getCurrDevice(sourceId);

		SaveAction saveAction = (SaveAction) actionsRepository.getAction(ActionType.SAVE_POLICY);
		catalogSyncObserver = new ServicePlanObserver(this);
		
		policyModel = new PolicyModel(saveAction.new MyPolicyModelListener(), catalogSyncObserver, policyName);
		checkMultiPolicySupported(currDevice);
		if(!isMultiplePolicySupportedBySystem())
		{
			this.dataController.addPolicyModel(sourceId, policyModel);
		}
		else
		{
			this.dataController.addPolicyModelToOtherPolices(sourceId, policyModel);
		}
		this.appMgr = appMgr;

		this.actionsRepository = actionsRepository;

		basePath = AppContext.getInstance().getTopologyPath();
		
		//checking capability
		checkMultiline();
		checkFullMultilineEditing();
		checkTethering();
		checkAutonomusSystemSupporting();
		checkHttpHeaderEnrichmentSupporting();
		checkCustomCatEnabled();
		isQoeRuleFeatureToggle = false;
		isSrcAsPathFeatureToggle = ParameterHelper.getInstance().isToggleSourceASPathEnabled() && (basePath.getDevice() != null ?basePath.getDevice().isCapabilitySupported(Property.neSourceASPath) : basePath.getSgGroup().isCapabilitySupported(Property.neSourceASPath));
		checkReporting();
		checkCongStateSupporting();

		// create the table
		table = new PolicyTable(this, dataController, catalogSyncObserver, policyName);
		table.setAutoCreateColumnsFromModel(false);
		

		CatalogsModel catalogsModel = dataController.getCatalogsModel();

		// columns
		ColumnType[] columnTypes = policyName.equals(PRIMARY)?Settings.getColumnTypes(getDevice()):Settings.getSecColumnTypes(getDevice());
		availableColumns = new TableColumn[columnTypes.length];
		for (int i = 0; i < columnTypes.length; i++) {
			ColumnType columnType = columnTypes[i];
			TableColumn tableColumn = new TableColumn(i, 20);
			tableColumn.setIdentifier(columnType);
			tableColumn.setHeaderValue(columnType.getHeaderValue());
			tableColumn.setPreferredWidth(columnType.getPreferredWidth());
			availableColumns[i] = tableColumn;
			if ((!columnType.equals(ColumnType.TETHERING) || (isTetheringSupported && isTetheringInLic)) &&
					(!(columnType.equals(ColumnType.DESTINATION_AS) || columnType.equals(ColumnType.NEXT_HOP_AS)) || 
							(isAutonomusSystemSupported && isASEnabledInLic)) &&
					(!(columnType.equals(ColumnType.SRC_AS_PATH)) || (isAutonomusSystemSupported && isASEnabledInLic && isSrcAsPathSupported)) &&
					(!columnType.equals(ColumnType.HHE) || (isHHESupported && isHHEEnabledInLic)) &&
					(!columnType.equals(ColumnType.CUSTOM_CAT) || isCustomerCatEnabled) &&
					(!columnType.equals(ColumnType.QOE_RULE) || isQoeRuleFeatureToggle) &&
					(!columnType.equals(ColumnType.REPORTING) || isReportingEnabled) &&
					(!columnType.equals(ColumnType.SRC_AS_PATH) || isSrcAsPathFeatureToggle) &&
					(!columnType.equals(ColumnType.CONGESTION_STATE) || isCongStateSupported) &&
					PolicyPreferences.getInstance().columnAppears(columnType)) { //set in the user preferences
				table.addColumn(tableColumn);
			}
		}
		Enumeration columns = table.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn column = (TableColumn) columns.nextElement();
			table.addColumnToGroup(column);
		}

		table.getTableHeader().setColumnModel(table.getColumnModel());

		// cell renderer
		PolicyTableCellRenderer renderer = new PolicyTableCellRenderer(catalogsModel);
		table.setDefaultRenderer(Row.class, renderer);

		
		// ui
		table.setShowGrid(true);
		table.setRowHeight(24);

		toolbar = new PolicyToolbar(actionsRepository, isMultiplePolicySupportedBySystem(), isMultiPolicySupportedByDevice());
		menubar = new PolicyMenubar(actionsRepository, isMultiplePolicySupportedBySystem());

		statusLine = new StatusLine(6);

		initInputMap(actionsRepository);

		// listeners
		catalogsDataModelListener = new MyCatalogsModelListener();
		catalogsModel.addDataModelListener(catalogsDataModelListener);

		policyDataModelListener = new MyPolicyModelListener();
		policyModel.addPolicyModelListener(policyDataModelListener);

		table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
		PolicyTableMouseAdapter tableAdapter = new PolicyTableMouseAdapter();
		table.addMouseListener(tableAdapter);
		table.getTableHeader().addMouseListener(new TableHeaderMouseAdapter());
		table.addFocusListener(new MyFocusAdapter());
		table.addKeyListener(new QuickTableSearch(table, new PolicyTableValue2TextConvertor(), 0));

		// the contents
		this.setLayout(new BorderLayout());
		JPanel colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.setBackground(Color.WHITE);
		colorPane.add(table, BorderLayout.CENTER);
		colorPane.addMouseListener(tableAdapter);
		
		table.getTableHeader().addMouseListener(tableAdapter);
		JScrollPane scrollPane = new JScrollPane(colorPane);
		scrollPane.setColumnHeaderView(table.getTableHeader());
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane);
	}

	public boolean isSrcAsPathFeatureToggle() {
		return isSrcAsPathFeatureToggle;
	}

	
	private void checkCustomCatEnabled() {
		ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
		if(paramDTO != null) {
			isCustomerCatEnabled = paramDTO.getIntVal() == 1;
		}
		
	}


	private Device getCurrDevice(String sourceId2) {
		Device[] deviceArr = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		for(int i = 0; i<deviceArr.length; i++) {
			if(deviceArr[i].getDeviceId() == Integer.parseInt(sourceId2)) {
				return deviceArr[i];
			}
		}
		return null;
	}


	private void checkMultiPolicySupported(Device dev) {
		if(dev != null)
		{
			isMultiPolicySupportedBySystem = dataController.getIsMultiPolicySupported();
			isMultiPolicySupportedByDev  = dev.isCapabilitySupported(Property.orthogonalPolicySupport);
		}
	}


	private void checkHttpHeaderEnrichmentSupporting() {
        Device d = basePath.getDevice();
        SgGroup sgGroup = basePath.getSgGroup();
        isHHESupported = (d!=null) ? d.isCapabilitySupported(Property.httpHeaderEnrichment) : sgGroup.isCapabilitySupported(Property.httpHeaderEnrichment);
		ArrayList<Device> devices = new ArrayList<>();
		if (d!=null) {
			devices.add(d);
		}
		isHHEEnabledInLic = TopologyUtils.isNeLicenseAttrSupported(d!=null? devices : (ArrayList<Device>)sgGroup.getDevices(), EnforcerAttrTypes.HHE, true);
	}
	
	public boolean isHttpHeaderEnrichmentSupportedByDevice() {
		return (isHHESupported && isHHEEnabledInLic);
	}
	
	
	public boolean isMultiplePolicySupportedBySystem()
	{
		return isMultiPolicySupportedBySystem;
	}

	
	public boolean isMultiPolicySupportedByDevice()
	{
		return isMultiPolicySupportedByDev;
	}
	
	public boolean isPrimaryPolicy()
	{
		return policyName==null ? true : policyName.equals(PRIMARY);
	}
	
	private void checkTethering() {
        Device d = basePath.getDevice();
        SgGroup sgGroup = basePath.getSgGroup();
        isTetheringSupported = d == null? sgGroup.isCapabilitySupported(Property.tethering): d.isCapabilitySupported(Property.tethering);
        ArrayList<Device> devices = new ArrayList<>();
        if (d!=null) {
        	devices.add(d);
        }
        isTetheringInLic = TopologyUtils.isNeLicenseAttrSupported(d == null ? (ArrayList<Device>)sgGroup.getDevices() : devices, EnforcerAttrTypes.Tethering, true);
	}
	
	private void checkReporting() {
		ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "reporting_action_enabled");
		if(paramDTO != null) {
			isReportingEnabled = paramDTO.getIntVal() == 1;
		}
	}

	private void checkAutonomusSystemSupporting() {
        Device d = basePath.getDevice();
        SgGroup sgGroup = basePath.getSgGroup();
        isAutonomusSystemSupported = d!=null ? d.isCapabilitySupported(Property.autonomousSystemSupport) : sgGroup.isCapabilitySupported(Property.autonomousSystemSupport);
		ArrayList<Device> devices = new ArrayList<>();
		if (d!=null) {
			devices.add(d);
		}
		isASEnabledInLic = TopologyUtils.isNeLicenseAttrSupported(d!=null? devices : (ArrayList<Device>)sgGroup.getDevices(), EnforcerAttrTypes.AS, true);
		isSrcAsPathSupported = ((d != null)?d.isCapabilitySupported(Property.neSourceASPath):sgGroup.isCapabilitySupported(Property.neSourceASPath)) && ParameterHelper.getInstance().isToggleSourceASPathEnabled();
	}
	
	
	private void checkCongStateSupporting()
	{
		basePath.getDevice();
		isCongStateSupported = (basePath.getDevice() != null ? basePath.getDevice().isCapabilitySupported(Property.neCongestionSupport) : basePath.getSgGroup().isCapabilitySupported(Property.neCongestionSupport)) && ParameterHelper.getInstance().isToggleQoeRuleEnabled();
	}

	public boolean isAutonomusSystemSupported() {
		return isAutonomusSystemSupported;
	}

	private void initInputMap(ActionsRepositoryI actionsRepository) {
		AbstractAction action = actionsRepository.getAction(ActionType.CUT);
		InputMap inputMap = table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = table.getActionMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		actionMap.put(action.getValue(Action.NAME), action);

		action = actionsRepository.getAction(ActionType.COPY);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		actionMap.put(action.getValue(Action.NAME), action);

		action = actionsRepository.getAction(ActionType.PASTE);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
		actionMap.put(action.getValue(Action.NAME), action);
	}

	public ModuleType getAppType() {
		return (policyName.equals(SECONDARY)?ModuleType.SEC_POLICY_EDITOR:ModuleType.POLICY_EDITOR);
	}

	public Object getSelection() {
		if (!(table.getModel() instanceof PolicyTableModel)) {
			return null;
		}

		int[] rows;

		rows = table.getSelectedRows();

		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();

		if (rows.length > 1) {
			Tube[] tubes = new Tube[rows.length];
			for (int i = 0; i < rows.length; i++) {
				PolicyTableNode node = tableModel.getNodeAt(rows[i]);
				if (node == tableModel.getRoot()) {
					return null;
				}
				tubes[i] = node.getTube();
			}
			return tubes;
		}

		int iRow = table.getSelectedRow();
		PolicyTableNode node = tableModel.getNodeAt(iRow);
		if (node == tableModel.getRoot()) {
			return null;
		}
		return node.getTube();
	}

	public PolicyDataNode getSelectedDataNode() {
		if (!(table.getModel() instanceof PolicyTableModel)) {
			return null;
		}

		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
		int iRow = table.getSelectedRow();
		PolicyTableNode node = tableModel.getNodeAt(iRow);
		if (node == tableModel.getRoot()) {
			return null;
		}
		return policyModel.find(node.getTube(), !isSecondary());
	}

	public PolicyTableNode getBaseNode() {
		return baseNode;
	}
	
	Tube getSelectedTube() {
		int iRow = table.getSelectedRow();
		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
		PolicyTableNode node = tableModel.getNodeAt(iRow);
		if (node == tableModel.getRoot()) {
			return null;
		}
		return node.getTube();
	}
	
	
	public boolean isSelectedRowAFilter(Tube selectedTube) {
		int selectedRow = table.getSelectedRow();
		int tubeIndex = getFirstRowOfTube(selectedTube);
		if ( tubeIndex == selectedRow ) { //this is the tube itself
			return false;
			}
		else {
			return true;
		}
	}
	
	
	
	public boolean isMultiLineSupport() {
		return this.multiLineSupported;
	}

	public boolean isFullMultiLineEditingSupport() {
		return this.fullMultiLineEditingSupported;
	}
	
	public boolean isServicePlanSync() {
		return this.policyModel.isServicePlanSync();
	}

	public void inconsistence(Tube tube) {
		this.policyModel.inconsistence(tube);
	}
	 
	public boolean isSpHasCompletion(Tube tube) {
		return this.policyModel.isSpHasCompletion(tube);
	}
	
	public void checkConsistency() {
		this.policyModel.checkConsistency();
	}
	
	public int getSelectedFilterIndex(Tube selectedTube) {
		int selectedRow = table.getSelectedRow();
		int tubeIndex = getFirstRowOfTube(selectedTube);
		return selectedRow - tubeIndex;
	}
	private int countExistingNewNames() {
		int iRow = table.getSelectedRow();

		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
		PolicyTableNode node = tableModel.getNodeAt(iRow);
		PolicyTableNode parentNode = (PolicyTableNode) node.getParent();
		String newTubeName = "";
		int iNewCnt = 0;
		if (parentNode != null) {
			CmsObjType type = node.getTube().getCmsObjType();
			if (type.equals(CmsObjType.LINE))
				newTubeName = "New Line";
			if (type.equals(CmsObjType.PIPE))
				newTubeName = "New Pipe";
			if (type.equals(CmsObjType.VC))
				newTubeName = "New VC";
			int iCnt = parentNode.getChildCount();
			for (int i = 0; i < iCnt; i++) {
				PolicyTableNode childNode = (PolicyTableNode) parentNode.getChildAt(i);
				String childName = childNode.getTube().getName();
				if (childName.indexOf(newTubeName) != -1) {
					iNewCnt++;
				}
			}
		}
		return iNewCnt;
	}
	
	
	
	
	public Map getSelectedTubes()
	{
		Map<Tube, Integer> selectedMap = new HashMap<Tube, Integer>();
		int[] iRows = null;
		
		{
			PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
			iRows= table.getSelectedRows();
			for(int i = 0; i < iRows.length; i++)
			{
				PolicyTableNode node = tableModel.getNodeAt(iRows[i]);
				if (node == tableModel.getRoot()) 
				{
					continue;
				}
				selectedMap.put(node.getTube(), new Integer(iRows[i]));
			}
		
		}
		return selectedMap;
		
	}

	public AppToolbar getSysToolBar() {

		return toolbar;
	}

	public AppMenubar getSysMenuBar() {

		return menubar;
	}
	
	public StatusLine getStatusLine() {

		return statusLine;
	}

	public ImageIcon getTabIcon() {
		return Images.getImageIcon(isPrimaryPolicy() ? "policy/policy16.png" : "policy/sec_policy16.png");
	}

	public boolean canClose() {
		int iRet;

		if (policyModel == null)
			return true;

		if (policyModel.getChangeList() == null)
			return true;

		if (!policyModel.getChangeList().isEmpty()) {
			if (!Controller.getInstance().isUserEditingAllowed())
				return true;

			iRet = JOptionPane.showConfirmDialog(Controller.getInstance().getFrame(), Msgi18n.getString("Policy.Popup.POLICY_CHANGES_HAVE_NOT_BEEN_SAVED_SAVE_CHANGES_BEFORE_CONTINUING"), AppMsgs.SYSTEM_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (iRet == JOptionPane.CANCEL_OPTION)
				return false;
			if (iRet == JOptionPane.YES_OPTION) {
				if (savePriorToClose()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	private boolean savePriorToClose() {

		try {
			dataController.savePolicy(sourceId, policyName);
			Controller.getInstance().writeStatusMessage(Msgi18n.getString("Policy.Statusline.POLICY_SAVED_SUCCESSFULLY"));
			return true;
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "run()", e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.PLC_001_POLICY_SAVE_FAILED, e.getDetailedMessage());
			return false;
		}
	}

	public void hasClosed() {
		// remove model listeners
		policyModel.removeAllPolicyModelListener();
		
		if(!isMultiplePolicySupportedBySystem())
		{
			dataController.removePolicyModel(sourceId);
		}
		else
		{
			dataController.removePolicyModelFromOtherPolicies(sourceId, policyName);
		}
		
		dataController.getCatalogsModel().removeDataModelListener(catalogsDataModelListener);
		Controller.getInstance().getDataController().getTopologyModel().removeDataModelListener(this);
	
	}

	/**
	 * Transforms the tubes of the policy into a tree nodes of the policy tree.
	 */
	private PolicyTableModel createModel() {
		PolicyTableNode tableRoot = PolicyTableNode.createRoot();
		baseNode = tableRoot;

		Enumeration enumeration = isSecondary()? policyModel.sectubes(null) : policyModel.tubes(null);
		List<PolicyTableNode> nodes = new ArrayList<PolicyTableNode>();
		while (enumeration.hasMoreElements()) {
			Tube tube = (Tube) enumeration.nextElement();
			TubePath path = new TubePath(tube);
			State state = tube.getState();
			if (State.DELETED == state) {
				continue;
			}
			PolicyTableNode tableNode = new PolicyTableNode(path);
			nodes.add(tableNode);
		}

		for (Iterator nodesIter = nodes.iterator(); nodesIter.hasNext();) {
			PolicyTableNode tableNode = (PolicyTableNode) nodesIter.next();
			tableRoot.add(tableNode);
			if (basePath.getLastPathComponent().equals(tableNode.getTube())) {
				baseNode = tableNode;
			}
			build(tableNode.getTubePath(), tableNode);
		}

		return new PolicyTableModel(baseNode, policyName);
	}

	private boolean isSecondary() {
		if(policyName == null)
		{
			return false;
		}
		return policyName.equals(SECONDARY);
    }


	private void build(TubePath parentPath, PolicyTableNode parentNode) {
		Enumeration enumeration = policyModel.tubes(parentPath);
		while (enumeration.hasMoreElements()) {

			Tube tube = (Tube) enumeration.nextElement();

			if (tube.getState().isDeleted()) {
				continue;

			}
			TubePath childPath = parentPath.pathByAddingChild(tube);
			PolicyTableNode tableChild = new PolicyTableNode(childPath);
			int index = getIndex2insert(tableChild, parentNode);
			parentNode.insert(tableChild, index);
			if (basePath.getLastPathComponent().equals(tube)) {

				baseNode = tableChild;
			}
			build(childPath, tableChild);
		}
	}

	private int getIndex2insert(PolicyTableNode newChildNode, PolicyTableNode parentNode) {

		int childCount = parentNode.getChildCount();
		// initial value means an append operation
		int index = (childCount == 0 ? 0 : childCount);

		// find the insertion point
		Tube childTube = newChildNode.getTube();
		for (int i = 0; i < childCount; i++) {
			PolicyTableNode aTreeNode = (PolicyTableNode) parentNode.getChildAt(i);
			Tube aTube = aTreeNode.getTube();
			if (Tube.COST_ORDER.compare(aTube, childTube) > 0) {
				index = i;
				break;
			}
		}
		return index;
	}

	public synchronized void init() {
		basePath = AppContext.getInstance().getTopologyPath();
		Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
		Thread thread = new Thread(new Init());
		AppContext.getInstance().setBusy(true);
		thread.start();
	}

	public synchronized void initPolicy() {
		Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
		Thread thread = new Thread(new Init());
		AppContext.getInstance().setBusy(true);
		thread.start();
	}

	private void scrollToVisible(TubeIdPath tubeIdPath, boolean isActive) {
		scrollToVisible(tableModel.getNodeAt(tubeIdPath), isActive);
	}

	private void scrollToVisible(PolicyTableNode node, boolean isActive) {
		TreeNode[] treeNodes = node.getPath();
		TreePath treePath = new TreePath(treeNodes);
		table.scrollPathToVisible(treePath, isActive);
	}

	public void chooseColumnsRqst() {

		String pName = isMultiplePolicySupportedBySystem() ? policyName:null;
		
		
		TableColumn[] remoteColumns = ChooseColumnsDialog.getColumns(
				this, 
				availableColumns, 
				table, 
				isTetheringSupported, 
				isTetheringInLic, 
				isAutonomusSystemSupported, 
				isASEnabledInLic, 
				isHHESupported, 
				isHHEEnabledInLic,
				pName,
				isReportingEnabled,
				basePath.getDevice(),
				isCongStateSupported);
		
		if (remoteColumns == null) {
			return;
		}

		Enumeration enumeration = table.getColumnModel().getColumns();
		TableColumn[] localColumns= new TableColumn[table.getColumnCount()];
		int i = 0;
		while (enumeration.hasMoreElements()){
			TableColumn aTableColumn = (TableColumn) enumeration.nextElement();
			localColumns[i] = aTableColumn;
			i++;
		}

		
		ColumnsSyncUnit columnsSyncUnit = new ColumnsSyncUnit(table, localColumns, remoteColumns);
		SyncApparatus apparatus = new SyncApparatus();
		try {
			apparatus.sync(columnsSyncUnit);
		} catch (SyncException e) {
			LogUtils.error(getClass(), "chooseColumnRqst()", e);
		}
	}

	public void moveTubeRqst(int direction) {
		Tube nextTube = this.getSelectedTube();
		PolicyDataNode parent = this.isPrimaryPolicy() ? policyModel.getParent(nextTube): null;
		try {

			Enumeration tubes = this.policyModel.tubes(parent == null ? null: (this.isPrimaryPolicy() ? parent.getTubePath() : null));

			boolean first = true;
			Tube prevTube = null;
			while (tubes.hasMoreElements()) {

				Tube lastTube = (Tube) tubes.nextElement();
				if (!nextTube.equals(lastTube)) {

					prevTube = lastTube;
					if (first) {

						first = false;
					}
					continue;
				}
				// catch it
				if (direction != 0) {

					tubes.nextElement(); // skip the neighbour below
					prevTube = (Tube) tubes.nextElement(); // this is the move target

				}
				break;
			}
			if (prevTube == null) {

				return;
			}

			if (first && direction == 0) {

				return;
			}
			
			if (direction == 1 && nextTube.getName().equals("Fallback")) {

				return;
			}
			
			String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
			this.dataController.moveTube(sourceId, nextTube, prevTube, policyName);

			this.scrollToVisible(nextTube.getTubeIdPath(), true);

		} catch (DataModelException ex) {

			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.PLC_017_FAILED_TO_MOVE_TUBE, ex.getDetailedMessage());
		}
	}

	public void alarmsAssignmentRqst() {

		Tube tube = this.getSelectedTube();
		if (tube == null) {
			return;
		}
		State state = tube.getState();
		if (State.CLEAN == state) { // force editing
			tube = (Tube) tube.toDirty();
		}
		TubePropertiesDialog.Context context = TubePropertiesDialog.Context.createPropertiesContext(2, tube, this.getDevice(), this.isDeviceFromSgGroup(this.getDevice().getDeviceId()));
		tube = TubePropertiesDispatcher.editTube(this, context, dataController,policyName);
	}

	public void insertTubeRqst(ExpandMode expandMode, CmsObjType cmsObjType) {
		Tube nextTube = this.getSelectedTube();
		int iNewNameCnt = countExistingNewNames();
		TubeIdPath tubeIdPath = nextTube.getTubeIdPath();
		TubeIdPath parentTubeIdPath = tubeIdPath.getParentPath();
		
		Tube tube = TopologyUtils.createDefaultTube(parentTubeIdPath, cmsObjType, expandMode, iNewNameCnt);
		Device device = this.getDevice();
		TubePropertiesDialog.Context context = TubePropertiesDialog.Context.createInsertContext(nextTube, tube, device, this.isDeviceFromSgGroup(device.getDeviceId()));
		Tube t = TubePropertiesDispatcher.insertTube(this, context, dataController, policyName);
		checkTetheringWarning(t);
		checkAutonomusSystemSWarning(t);
		checkHheWarning(t);
	}

	private void checkTetheringWarning(Tube t) {
		if(t == null)
			return;
		if( !(t instanceof ServicePlan))
			return;
		if(isTetheringSupported && isTetheringInLic)
			return;
		ServicePlan sp = (ServicePlan) t;
		CatalogEntry ce = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.SERVICE_PLAN, sp.getServicePlanId().intValue());
		if (ce == null) {

			return;
		}
		
		if (((PlanData) ce.getData()).hasNoIgnoreTethering()){

			String message = "Device doesn\ufffdt have license for tethering detection. Tethering rule condition is ignored";
			if(!isTetheringSupported)
				message = "Device doesn\ufffdt support tethering detection. Tethering rule condition is ignored";
					
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
		}
	}

	private void checkAutonomusSystemSWarning(Tube t) {
		if(t == null)
			return;
		if( !(t instanceof ServicePlan))
			return;
		if(isAutonomusSystemSupported && isASEnabledInLic)
			return;
		ServicePlan sp = (ServicePlan) t;
		CatalogEntry ce = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.SERVICE_PLAN, sp.getServicePlanId().intValue());
		if (ce == null) {

			return;
		}
		
		if (((PlanData) ce.getData()).hasASDefined()){
			String mess1 = null;
			String mess2 = null;
			String mess3 = " " + Msgi18n.getString("Policy.PolicyPanel.MESS.AS_RULE_WILL_BE_IGNORED");
			if(!isAutonomusSystemSupported) {
				mess1 = Msgi18n.getString("Policy.PolicyPanel.MESS.DEVICE_NOT_SUPPORT_AUTONOMUS_SYSTEM");
			}
            if(!isASEnabledInLic) {
            	mess2 = Msgi18n.getString("Policy.PolicyPanel.MESS.DEVICE_HAS_NOT_LICENCE_FOR_AS");
			}
            StringBuilder strB = new StringBuilder();
            if(mess1 != null) {
            	strB.append(mess1);
            }
            if(mess2 != null) {
            	strB.append(mess2);
            }
            strB.append(mess3);
            String message = strB.toString();
				
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
		}
	}

	private void checkHheWarning(Tube t) {
		if(t == null)
			return;
		if(isHHESupported && isHHEEnabledInLic)
			return;
		EntryId hheId = t.getAction().getRef(RefType.HHE).getEntryId();
		if(hheId==null)
			return;
		if(t.getServicePlanId() != null) {
			CatalogEntry ce = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.SERVICE_PLAN, t.getServicePlanId().intValue());
			if (ce != null) {
				EntryId notIgnorehheIdIntoSP = getNotIgnoreHheIdFromSP(ce);
				if (notIgnorehheIdIntoSP != null) {
					hheId = notIgnorehheIdIntoSP;
				}
			}
		}
		CatalogEntry ce = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT, hheId);
		if (ce == null) {
			return;
		}
		
		if(!(ce.getId() == HHE_IGNORE)) {
			String mess1 = null;
			String mess2 = null;
			String mess3 = " " + Msgi18n.getString("Policy.PolicyPanel.MESS.HHE_RULE_WILL_BE_IGNORED");
			if(!isHHESupported) {
				mess1 = Msgi18n.getString("Policy.PolicyPanel.MESS.DEVICE_NOT_SUPPORT_HHE");
			}
            if(!isHHEEnabledInLic) {
            	mess2 = Msgi18n.getString("Policy.PolicyPanel.MESS.DEVICE_HAS_NOT_LICENCE_FOR_HHE");
			}
            StringBuilder strB = new StringBuilder();
            if(mess1 != null) {
            	strB.append(mess1);
            }
            if(mess2 != null) {
            	strB.append(mess2);
            }
            strB.append(mess3);
            String message = strB.toString();
				
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
		}
		
	}
	
	private EntryId getNotIgnoreHheIdFromSP(CatalogEntry ce){
	 	PlanData d = (PlanData) ce.getData();
	 	if (d.getPlanType().equals(PlanType.PIPE)) {
	 		PipePlanData pd = (PipePlanData)d;
	 		CatalogEntry e = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT, pd.getActions().getHheId());
	 		if(e != null &&  e.getId()!=HHE_IGNORE){
	 			return e.getEntryId();	 			
	 		}
	 		for(PipePlanApplication a : pd.getApplications()){
	 			CatalogEntry ae = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT, a.getActions().getHheId());
		 		if(ae != null &&  ae.getId()!=HHE_IGNORE){
		 			return ae.getEntryId();
		 		}
	 		}
	 	}
	 	return null;
	}
	
	public Device getDevice() {
		Device device = basePath.getDevice();
		if (device == null) {
			SgGroup sgGroup = basePath.getSgGroup(); 
			if (sgGroup != null) {
				device = sgGroup.getDevices().get(0);
			}
		}
		
		return device;
	}
	
	public SgGroup getSgGroup() {
		return basePath.getSgGroup();
	}
	
	public boolean isDeviceFromSgGroup(int deviceId) {
		final SgGroup sgGroup = getSgGroup();
		if (sgGroup == null)
			return false;
		
		return sgGroup.getDevices().stream().filter(dev -> dev.getDeviceId() == deviceId).findAny().orElse(null)!=null;
	}

	private class MyCatalogsModelListener implements CatalogsModelListener {
		public void catalogEntryChanged(CatalogEntry catalogEntry) {
			// the content of the catalog entry may affect the policy table view
			if (tableModel != null) {
				tableModel.catalogChanged();
			}
		}

		public void catalogEntryRemoved(CatalogEntry catalogEntry) {
		}

		public void catalogEntryInserted(CatalogEntry catalogEntry) {
		}

		public void catalogDataChanged(CatalogType catalogType) {
		}
	}

	private void popupRqst(MouseEvent event) {
		LogUtils.debug(getClass(), "popupRqst### started");
		if (event.getSource() instanceof JTable) {
			SelectionUtils.adjustSelectionsForPopup(event);
			JTable table = (JTable) event.getSource();
			Point p = table.getMousePosition();
			if (p != null) {
				int row = table.rowAtPoint(p);
				if (table.getSelectedRowCount() > 1) {
					int[] rows = table.getSelectedRows();
					boolean contains = false;
					for (int i = 0; i < rows.length; i++) {
						if (rows[i] == row) {
							contains = true;
							break;
						}
					}
					if (!contains) {
						table.setRowSelectionInterval(row, row);
					    AppContext.getInstance().selectionChanged(this);
					}
				} else if (table.getSelectedRowCount() == 1) {
					table.getSelectionModel().setSelectionInterval(row, row);
				    AppContext.getInstance().selectionChanged(this);
				}
			}
		}
		LogUtils.debug(getClass(), "popupRqst### init popup");
		JPopupMenu popup = new JPopupMenu();
		Action action;

		// INSERT TUBE
		action = actionsRepository.getAction(ActionType.INSERT_LINE);
		popup.add(action);
		action = actionsRepository.getAction(ActionType.INSERT_PIPE);
		popup.add(action);
		action = actionsRepository.getAction(ActionType.INSERT_VC);
		popup.add(action);

		popup.addSeparator();
		
		action = actionsRepository.getAction(ActionType.INSERT_TEMPLATE_LINE);
		popup.add(action);
		action = actionsRepository.getAction(ActionType.INSERT_TEMPLATE_PIPE);
		popup.add(action);
		action = actionsRepository.getAction(ActionType.INSERT_TEMPLATE_VC);
		popup.add(action);
		
		popup.addSeparator();
		action = actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_PIPE);
		popup.add(action);
		action = actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_VC);
		popup.add(action);
		
		popup.addSeparator();
		action = actionsRepository.getAction(ActionType.SYNC_SERVICE_PLAN);
		popup.add(action);

		popup.addSeparator();

		// MOVE TUBE
		action = actionsRepository.getAction(ActionType.MOVE_UP);
		popup.add(action);

		action = actionsRepository.getAction(ActionType.MOVE_DOWN);
		popup.add(action);
		popup.addSeparator();

		// Edit
		CatalogEntry catalogEntry = getSelectedCatalogEntry();

		action = new EditEntryAction(catalogEntry, dataController, this.table);
		popup.add(action);

		popup.addSeparator();

		// Alarm Assignment
		popup.add(actionsRepository.getAction(ActionType.ALARMS_ASSIGNMENT));

		popup.addSeparator();

		// columns
		popup.add(actionsRepository.getAction(ActionType.CHOOSE_COLUMNS));

		popup.addSeparator();
		// expand

		popup.add(actionsRepository.getAction(ActionType.EXPAND_ALL));
		popup.add(actionsRepository.getAction(ActionType.COLLAPSE_ALL));
		popup.add(actionsRepository.getAction(ActionType.EXPAND_LEVEL));
		popup.add(actionsRepository.getAction(ActionType.COLLAPSE_LEVEL));

		popup.addSeparator();
		Object object = null;
		if (this.getSelection() != null && !(this.getSelection() instanceof Object[])) {
			object = this.getSelection();
			
			LogUtils.debug(getClass(), "popupRqst### before isCsMonitorCollection if");
			if (!MonUtil.isCsMonitorCollection()) {
				LogUtils.debug(getClass(), "popupRqst### after isCsMonitorCollection if");

				JMenu shortTermMenu;
				try {
					TopologyObjI topologyObj = DataController.getInstance().getTopologyObj(((Tube)object).getTubeIdPath());
					shortTermMenu = actionsRepository.getShortTermMenu(topologyObj);
					
					shortTermMenu.setIcon(Images.getImageIcon("common/real_time_monitoring-16.png"));
					popup.add(shortTermMenu);

					JMenu longTermMenu = actionsRepository.getLongTermMenu((CmsObjI) object);
					longTermMenu.setIcon(Images.getImageIcon("common/long_term_monitoring-16.png"));
					popup.add(longTermMenu);
					popup.addSeparator();

					if (object == null || ((Tube)object).getState().isNew()) {
						shortTermMenu.setEnabled(false);
						longTermMenu.setEnabled(false);
					}
				} catch (DataModelException e) {
				}
			}
			LogUtils.debug(getClass(), "popupRqst### after isCsMonitorCollection clause");
		}
		// reload
		popup.add(actionsRepository.getAction(ActionType.RELOAD));

		// EDIT
		popup.addSeparator();
		popup.add(actionsRepository.getAction(ActionType.CUT));
		popup.add(actionsRepository.getAction(ActionType.COPY));
		popup.add(actionsRepository.getAction(ActionType.PASTE));

		action = actionsRepository.getAction(ActionType.DELETE);
		popup.add(action);

		popup.addSeparator();

		// print
		popup.add(actionsRepository.getAction(ActionType.PRINT));

		popup.addSeparator();
		action = actionsRepository.getAction(ActionType.PROPERTIES);
		popup.add(action);
		AppUtils.doMenuScrollable(popup);

		popup.show(this.table, event.getX(), event.getY());
		LogUtils.debug(getClass(), "popupRqst### finished");
	}

	private CatalogEntry getSelectedCatalogEntry() {
		Tube selectedTube = this.getSelectedTube();

		int rowI = table.getSelectedRow();
		if (rowI == -1) {
			return null;
		}
		Row row = tableModel.getRowAt(rowI);
		int selectedColumn = table.getSelectedColumn();

		if (selectedColumn == -1) {
			return null;
		}
		TableColumn tableColumn = table.getColumnModel().getColumn(selectedColumn);
		ColumnType columnType = (ColumnType) tableColumn.getIdentifier();
		ColumnTypeType columnTypeType = columnType.getColumnTypeType();

		Ref ref = null;
		if (ColumnTypeType.REF == columnTypeType) {
			RefTypeType refTypeType = columnType.getRefType().getRefTypeType();

			if (RefTypeType.ACTION_ELEMENT == refTypeType) {
				ref = selectedTube.getAction().getRef(columnType.getRefType());
			} else if (RefTypeType.CONDITION == refTypeType) {
				ref = row.getFilter().getRef(columnType.getRefType());
			}
		}
		if (ref == null) {
			return null;
		}
		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		CatalogEntry catalogEntry = null;

		CatalogType catalogType = ref.getRefType().getCatalogType();
		EntryId entryId = ref.getEntryId();

		catalogEntry = catalogsModel.getCatalogEntry(catalogType, entryId);
		return catalogEntry;
	}

	public String getAppSourceId() {
		return this.sourceId;
	}

	private class MyPolicyModelListener implements PolicyModelListener {

		public void tubesChanged(PolicyModelEvent e) {
			PolicyTableModel model = (PolicyTableModel) table.getModel();
			Tube[] tubes = e.getChildren();
			model.tubesChanged(tubes);
			int selectionIndex = tableModel.getRowIdxAt(model.getNodeAt(tubes[0].getTubeIdPath()));
			table.getSelectionModel().setSelectionInterval(selectionIndex,selectionIndex);
			AppContext.getInstance().selectionChanged(PolicyPanel.this);
		}

		public void tubesInserted(PolicyModelEvent e) {
			PolicyTableModel model = (PolicyTableModel) table.getModel();
			Tube[] tubes = e.getChildren();
			PolicyTableNode newChild = null;
			for (int i = 0; i < tubes.length; i++) {
				final Tube tube = tubes[i];
				TubePath parentPath = null;
				TubeIdPath parentTubeIdPath = tube.getTubeIdPath().getParentPath();
				// if the parent object is the policy -> use the parent of the policy instead
				if (parentTubeIdPath.getLastPathComponent().isSameCmsObjType(CmsObjType.POLICY))
				{
					parentTubeIdPath = parentTubeIdPath.getParentPath();
				}
				
				PolicyTableNode parentTableNode = model.getNodeAt(parentTubeIdPath);
				if (parentTableNode == null) {
					LogUtils.debug(getClass(), "tubesInserted() e=" + e + " parentTubeIdPath=" + parentTubeIdPath);
				}
				
				parentPath = parentTableNode.getTubePath();
				
				
				TubePath tubePath;
				if (parentPath == null) {
					tubePath = new TubePath(tube);
				} else {
					tubePath = parentPath.pathByAddingChild(tube);
				}
				newChild = new PolicyTableNode(tubePath);
				buildSubTree(newChild);
				model.insertNodeInto(newChild, parentTableNode);
			}
			PolicyPanel.this.table.getSelectionModel().setSelectionInterval(
					PolicyPanel.this.tableModel.getRowIdxAt(newChild), PolicyPanel.this.tableModel.getRowIdxAt(newChild));
		    AppContext.getInstance().selectionChanged(PolicyPanel.this);
			
		}

		private void buildSubTree(PolicyTableNode parentTableNode) {
			TubePath parentPath = parentTableNode.getTubePath();
			Enumeration enumeration = PolicyPanel.this.isPrimaryPolicy()?PolicyPanel.this.policyModel.tubes(parentPath): PolicyPanel.this.policyModel.sectubes(parentPath);
			if (enumeration != null) {
				while (enumeration.hasMoreElements()) {

					Tube tube = (Tube) enumeration.nextElement();
					TubePath childPath = parentPath.pathByAddingChild(tube);
					PolicyTableNode childTableNode = new PolicyTableNode(childPath);
					parentTableNode.add(childTableNode);
					buildSubTree(childTableNode);
				}
			}
		}

		public void tubesRemoved(PolicyModelEvent e) {
			PolicyTableModel model = (PolicyTableModel) table.getModel();
			Tube[] tubes = e.getChildren();
			for (int i = 0; i < tubes.length; i++) {
				Tube tube = tubes[i];
				PolicyTableNode childToRemove = model.getNodeAt(tube.getTubeIdPath());
				PolicyTableNode parent = (PolicyTableNode) childToRemove.getParent();
				PolicyTableNode child = parent.getChild(tube);
				model.removeNodeFromParent(child);
			}
		}

		public void policyStructureChanged() {
			tableModel = createModel();
			table.setModel(tableModel);
		}
	}

	private class MyListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {

			if (!(e.getSource() instanceof DefaultListSelectionModel)) {

				return;
			}
			DefaultListSelectionModel lModel = (DefaultListSelectionModel) e.getSource();
			if (lModel.getMinSelectionIndex() != -1){

				AppContext.getInstance().selectionChanged(PolicyPanel.this);
			}
		}
	}

	private class PolicyTableMouseAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
			if (ModuleType.POLICY_EDITOR != moduleType && ModuleType.SEC_POLICY_EDITOR != moduleType) {
				AppContext.getInstance().selectionChanged(PolicyPanel.this);
			}
			if (table.getSelectedRowCount() > 1) {
				AppContext.getInstance().selectionChanged(PolicyPanel.this);
			}
			if (e.isPopupTrigger()) {
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
				if (row == -1 && table.getRowCount() > 0) {
					table.removeRowSelectionInterval(0, table.getRowCount() - 1);
				}
				SelectionUtils.adjustSelectionsForPopup(e);
				popupRqst(e);
			} else if (e.getClickCount() > 1) {
				editRefRqst(e);
			}

		}
	}

	private void editRefRqst(MouseEvent mouseEvent) {
		try {
			if (mouseEvent.getSource() instanceof GroupableTableHeader) { // clicks on the header do not edit cells
				return;
			}

			int column = table.columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));

			if (column == -1) {
				return;
			}
			int row = table.rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));

			if (row == -1) {
				return;
			}
			TableColumn tableColumn = table.getColumnModel().getColumn(column);
			ColumnType columnType = (ColumnType) tableColumn.getIdentifier();

			if (!columnType.isEditable()) {
				return;
			}

			PolicyTableModel model = (PolicyTableModel) table.getModel();
			PolicyTableNode tableNode = model.getNodeAt(row);
			Tube tube = tableNode.getTube();
			Tube parentTube = ((PolicyTableNode) tableNode.getParent()).getTube();

			if (tube.isFallback() && tube.getCmsObjType() == CmsObjType.PIPE && multiLineSupported && !fullMultiLineEditingSupported && !parentTube.isFallback()) {
				return;
			}
			if (tube.isFallback() && !columnType.isActionType()) {
				return; // no direct editing for the filter of the fallback tube
			}
			if ((tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE || tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC || tube.getCmsObjType() == CmsObjType.VC_APPLICATION || (parentTube != null && parentTube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE)) && ColumnType.STATUS != columnType) {
				// We allow only the STATUS cell modification for the linked
				// policy
				return;
			}
			if (Demo.IS_DEMO_MODE && tube.getState() != State.NEW) {
				return;
			}
			if (tube.isFallback() && tube.getCmsObjType() == CmsObjType.LINE) {
				if (columnType == ColumnType.ACCESS) {
					return;
				} else if (!this.isFullMultiLineEditingSupport() && ColumnType.QOS != columnType && ColumnType.DOS != columnType) {
					return;
				}
			} else if (tube.getCmsObjType() == CmsObjType.LINE && tube.isFallback() && this.isFullMultiLineEditingSupport()) {
			} else if (tube.getCmsObjType() == CmsObjType.LINE && ColumnType.QOS != columnType && ColumnType.STATUS != columnType && ColumnType.ACCESS != columnType && ColumnType.DOS != columnType && !this.isFullMultiLineEditingSupport()) {
				return;
			}

			// in case of line QoS changed
			if (tube.getCmsObjType() == CmsObjType.LINE && ColumnType.QOS == columnType) {
				policyModel.setLineQosChanged(true);
			}
			CmsObjType type = tube.getCmsObjType();
			ExpandMode expandMode = tube.getExpandMode();

			EntriesFilterI.Context context = new EntriesFilterI.Context(this.getDevice(), tube, type, expandMode, this.isDeviceFromSgGroup(this.getDevice().getDeviceId()));
			TubeCellEditorHandler cellEditorHandler = new TubeCellEditorHandler(dataController, table, context, policyName);
			cellEditorHandler.edit();
		} catch (Exception e) {
			return;
		}
	}

	public void findRqst() {
		new QuickPolicyTableSearch(table, new PolicyTableValue2TextConvertor(), 0).showPopup(true);
	}

	public void printContents() {
		PolicyTablePrinter.getInstance().print2systemPrinter(getName(), table, statusLine);
	}

	public void properties() {
		Tube tube = this.getSelectedTube();
		if (tube == null) {
			return;
		}
		State state = tube.getState();
		if (State.CLEAN == state) {
			tube = (Tube) tube.toDirty();
		}
		TubePropertiesDialog.Context context = TubePropertiesDialog.Context.createPropertiesContext(1, tube, this.getDevice(), this.isDeviceFromSgGroup(this.getDevice().getDeviceId()));
		tube = TubePropertiesDispatcher.editTube(this, context, dataController, policyName);
	}

	public void paste() {
		Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();
		transferable.getTransferDataFlavors();
		PolicyDataNode dataNode = null;
		boolean policyNodeFlavorSupported = transferable.isDataFlavorSupported(PolicyDataNodeSelection.policyDataNodeFlavor);
		if (policyNodeFlavorSupported) {
			try {
				dataNode = (PolicyDataNode) transferable.getTransferData(PolicyDataNodeSelection.policyDataNodeFlavor);
			} catch (UnsupportedFlavorException e) {
				LogUtils.error(getClass(), "paste()", e);
				return;
			} catch (IOException e) {
				LogUtils.error(getClass(), "paste()", e);
				return;
			}
		}

		// IF THERE IS NO CORRECT NODE TO PASTE RETURN
		if (dataNode == null) {
			return;
		}

		// fallback tube can't be pasted
		if (dataNode.getTube().isFallback()) {
			String sMessage = AppMsgs.PLC_011_CANNOT_PASTE_FALLBACK_PREFIX + dataNode.getTube().getCmsObjType().getName() + AppMsgs.PLC_011_CANNOT_PASTE_FALLBACK_SUFFIX;
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage);
			return;
		}

		Tube nextTube = this.getSelectedTube();
		if (nextTube == null) { // pasting to Policy node is forbidden.
			JOptionPane.showMessageDialog(this, AppMsgs.PLC_018_FAILED_TO_PASTE_TUBE);
			return;
		}
		Tube tube = dataNode.getTube();

		if (tube.getCmsObjType() != nextTube.getCmsObjType()) {
			String sMessage = AppMsgs.PLC_012_CANNOT_PASTE_PREFIX + tube.getCmsObjType().getName() + " " + tube.getName() + AppMsgs.PLC_012_CANNOT_PASTE_SUFFIX;
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage);
			return;
		}

		// PASTE TUBE
		dataNode = PolicySubTreeUtil.copyNode(dataNode); // work on a new copy of the clipboard node
		PolicySubTreeUtil.move(dataNode, nextTube.getTubeIdPath().getParentPath());
		TubePropertiesDialog.Context context = TubePropertiesDialog.Context.createPasteContext(dataNode, nextTube, this.getDevice(), this.isDeviceFromSgGroup(this.getDevice().getDeviceId()));
		TubePropertiesDispatcher.pasteTube(this, context, dataController, policyName);
	}

	public Transferable copy() {

		int iRow = table.getSelectedRow();
		if (iRow == -1) {
			return null;
		}

		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
		PolicyTableNode tableNode = tableModel.getNodeAt(iRow);

		PolicyDataNode dataNode = PolicyViewUtils.tableNode2dataNode(tableNode);

		PolicyDataNodeSelection policyDataNodeSelection = new PolicyDataNodeSelection(dataNode);
		return policyDataNodeSelection;
	}

	public Transferable cut() {

		int iRow = table.getSelectedRow();
		if (iRow == -1) {
			return null;
		}
		PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
		PolicyTableNode tableNode = tableModel.getNodeAt(iRow);

		PolicyDataNode dataNode = PolicyViewUtils.tableNode2dataNode(tableNode);
		PolicyDataNodeSelection policyDataNodeSelection = new PolicyDataNodeSelection(dataNode);

		// DELETE THE CUT TUBE
		Tube tube2delete = dataNode.getTube();
		try {
			dataController.deleteTube(sourceId, dataNode.getTube(), policyName);
		} catch (DataModelException e) {
			LogUtils.error(getClass(), tube2delete.toString(), e);
			policyDataNodeSelection = null;
		}
		return policyDataNodeSelection;
	}

	public void selectAll() {
		table.selectAll();
	}

	public void delete() {
		deleteSelectedTubes();
	}

	/**
	 * Deletes the selected rows; a selected filter row removes only that filter
	 * from its tube.
	 */
	public void deleteSelectedTubes() {
		int[] selectedRows = table.getSelectedRows();
		for (int i = selectedRows.length - 1; i >= 0; i--){  //doing it from the bottom to the top to avoid offset
			Tube selectedTube = ((PolicyTableModel) table.getModel()).getNodeAt(selectedRows[i]).getTube();
			int tubeIndex = getFirstRowOfTube(selectedTube);
				if ( tubeIndex == selectedRows[i] ) {//this is the tube itself
					if (selectedTube.isFallback()) {
						continue;
					} else {
						try {
							dataController.deleteTube(this.sourceId, selectedTube, policyName);
						} catch (DataModelException e) {
							LogUtils.error(getClass(), "delete() tube=" + selectedTube, e);
						}
					}
				}
				else  { //this is the filter of the tube
					ArrayList<Filter> filtersList = new ArrayList<Filter>(selectedTube.getFiltersList());
					Filter filter = filtersList.get(selectedRows[i]-tubeIndex);
	
					Filter[] filters = null;
					if (State.NEW == filter.getState() || State.NEW_DIRTY == filter.getState()) {
						filtersList.remove(filter);
					} else {
						filter = (Filter)filter.toDeleted();
						filtersList.set(selectedRows[i]-tubeIndex, filter);
					}
					filters = new Filter[filtersList.size()];
					filtersList.toArray(filters);
	
					Tube tube = null;
					if (CmsObjType.LINE == selectedTube.getCmsObjType()) {
						tube = new Line(selectedTube.getName(), selectedTube.getTubeId(), selectedTube.getTubeIdPath(),
								selectedTube.isEnabled(), selectedTube.getAccessRights(), selectedTube.isFallback(),
								selectedTube.getCost(), selectedTube.getState(), selectedTube.getExpandMode(), filters, 
								selectedTube.getAction(), selectedTube.getAlertRules(), selectedTube.getDescription());
					} else if (CmsObjType.PIPE == selectedTube.getCmsObjType()) {
						tube = new Pipe(selectedTube.getName(), selectedTube.getTubeId(), selectedTube.getTubeIdPath(),
								selectedTube.isEnabled(), selectedTube.getAccessRights(), selectedTube.isFallback(), selectedTube.getCost(), 
								selectedTube.getState(), selectedTube.getExpandMode(), filters, 
								selectedTube.getAction(), selectedTube.getAlertRules(), selectedTube.getDescription());
					} else if (CmsObjType.VC == selectedTube.getCmsObjType()) {
						tube = new Vc(selectedTube.getName(), selectedTube.getTubeId(), selectedTube.getTubeIdPath(),
								selectedTube.isEnabled(), selectedTube.getAccessRights(), selectedTube.isFallback(), selectedTube.getCost(), 
								selectedTube.getState(), selectedTube.getExpandMode(), filters, 
								selectedTube.getAction(), selectedTube.getAlertRules(), selectedTube.getDescription());
					} else {
						throw new UnsupportedOperationException("unknown tube type <" + selectedTube.getCmsObjType() + ">");
					}
					String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
					try {
						dataController.setTube(sourceId, tube, policyName);
					} catch (DataModelException e) {};
				}
		}
	    AppContext.getInstance().selectionChanged(this);
	}

	/**
	 * Returns the first table row that belongs to the given tube.
	 */
	private int getFirstRowOfTube(Tube tube) {
		int childCount = tableModel.getRowCount();
		int index;
		for (index = 0; index < childCount && tableModel.getNodeAt(index).getTube().getTubeId() != tube.getTubeId(); index++)
			;

		return index;
	}

	public void reload() {
		if (canClose()) {
			initPolicy();
		}
	}
	
	public void topologyElementChanged(TopologyModelEvent e) {
		
	}

	public void topologyElementInserted(TopologyModelEvent event) {

	}

	public void topologyElementRemoved(TopologyModelEvent e) 
	{
		TopologyObjI[] deletedObjs = e.getChildren();
		for(int i=0; i<deletedObjs.length; i++)
		{
			if(deletedObjs[i].getCmsObjType().equals(CmsObjType.DEVICE))
			{
				String name = deletedObjs[i].getName();
				
				if(getDevice()==null)
					continue;
				
				if (name.equals(getDevice().getName()))
				{
					Controller.getInstance().closeWorkPane(AppConsts.APP_POLICY_EDITOR, String.valueOf(getDevice().getCmsObjId().getId()));
				}
				
			}
			else if (deletedObjs[i].getCmsObjType().equals(CmsObjType.SG_GROUP)) {
				String name = deletedObjs[i].getName();
				
				if(getSgGroup()==null)
					continue;
				
				if (name.equals(getSgGroup().getName()))
				{
					Controller.getInstance().closeWorkPane(AppConsts.APP_POLICY_EDITOR, String.valueOf(getSgGroup().getCmsObjId().getId()));
				}
			}
				
		}		
	}

	public void topologyStructureChanged(TopologyModelEvent e) {
		
	}
	
	private class TableHeaderMouseAdapter extends ColumnFitAdapter {
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				table.grabFocus();
			} else {
				super.mouseReleased(e);
			}
		}
	}
	
	public void saveExpandedState(PolicyTableNode parent)
	{
		if (parent == null)
		{
			if (table.getSelectedRow() != -1 && tableModel.getNodeAt(table.getSelectedRow()).getTube().getState() != State.NEW)
				selectedRow = table.getSelectedRow();
			else
				selectedRow = -1;
			
			parent = baseNode;
			expandedTableNodes.clear();
		}
		if (parent == baseNode || parent.isExpanded())
		{
			if (parent != baseNode && parent.getTube().getState() != State.NEW && parent.getTube().getState() != State.NEW_DIRTY)
				expandedTableNodes.add(parent.getTube().getTubeIdPath());
			for (Enumeration children = parent.children(); children.hasMoreElements();)
				saveExpandedState((PolicyTableNode) children.nextElement());
		}
	}
	
	public void reloadSavedExpandedState()
	{
		for (TubeIdPath tubeIdPath : expandedTableNodes)
		{
			PolicyTableNode node = tableModel.getNodeAt(tubeIdPath);
			if (node == null)
				continue;
			TreeNode[] treeNodes = node.getPath();
			TreePath treePath = new TreePath(treeNodes);
			table.makeVisible(treePath);

			for (int index = 0; index < node.getChildCount(); index++)
			{
				PolicyTableNode childNode = (PolicyTableNode)node.getChildAt(index);
				TreeNode[] childTreeNodes = childNode.getPath();
				TreePath childTreePath = new TreePath(childTreeNodes);
				table.makeVisible(childTreePath);
			}
		}
		
		if (selectedRow != -1 && selectedRow < table.getRowCount())
			table.setRowSelectionInterval(selectedRow,selectedRow);
		else
			table.setRowSelectionInterval(0,0);
			
	}

	private void checkMultiline() {
		this.multiLineSupported = (this.basePath.getDevice() == null) ? this.basePath.getSgGroup().isCapabilitySupported(Property.confMultiplelines) : this.basePath.getDevice().isCapabilitySupported(Property.confMultiplelines);
	}
	
	private void checkFullMultilineEditing() {
		this.fullMultiLineEditingSupported = (this.basePath.getDevice() == null) ? this.basePath.getSgGroup().isCapabilitySupported(Property.fullMultilineSupport)	: this.basePath.getDevice().isCapabilitySupported(Property.fullMultilineSupport);
	}
	
	private class MyFocusAdapter extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			AppContext.getInstance().selectionChanged(PolicyPanel.this);
		}
	}
	
	private class Init implements Runnable {
		public void run() {
			LogUtils.info(getClass(), "Entered load policy.");
			TopologyObjI topologyObjToFind = PolicyPanel.this.basePath.getLastPathComponent(); //keeping the object it activated
			TopologyObjI topologyObjI = PolicyPanel.this.basePath.getLastPathComponent();
			CmsObjType cmsObjType = topologyObjI.getCmsObjType();
			
			if (topologyObjToFind.getCmsObjType() == CmsObjType.DEVICE)
				while (TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(cmsObjType, CmsObjType.DEVICE) != 0) 
	            {
					PolicyPanel.this.basePath = PolicyPanel.this.basePath.getParentPath();
					topologyObjI = PolicyPanel.this.basePath.getLastPathComponent();
					cmsObjType = topologyObjI.getCmsObjType();
	            }
			else if (topologyObjToFind.getCmsObjType() == CmsObjType.SG_GROUP)
				while (TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(cmsObjType, CmsObjType.SG_GROUP) != 0) 
	            {
					PolicyPanel.this.basePath = PolicyPanel.this.basePath.getParentPath();
					topologyObjI = PolicyPanel.this.basePath.getLastPathComponent();
					cmsObjType = topologyObjI.getCmsObjType();
	            }
			
			StatusLine statusLine = PolicyPanel.this.appMgr.getStatusLine();
			statusLine.writeCell(0, Msgi18n.getString("Policy.Statusline.LOADING_POLICY"), "", Images.getImageIcon("common/aniwait16.gif"));
			
			try {
				if(PolicyPanel.this.basePath.getDevice() != null)
				{
					PolicyPanel.this.dataController.reloadPolicy(PolicyPanel.this.basePath.getDevice(), policyName);
				}
				else
				{
					PolicyPanel.this.dataController.reloadSgGroupPolicy(PolicyPanel.this.basePath.getSgGroup());
				}
			
				LogUtils.info(getClass(), "End load policy.");
			} catch (DataModelException e) {
				
				AppContext.getInstance().setBusy(false);
				LogUtils.error(getClass(), "run()", e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.PLC_002_OPEN_POLICY_EDITOR_FAILED, e.getDetailedMessage());
				Controller.getInstance().closeWorkPane(AppConsts.APP_POLICY_EDITOR, null);
				return;
			} catch (IllegalArgumentException e)
			{
				AppContext.getInstance().setBusy(false);
				LogUtils.error(getClass(), "run()", e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.PLC_002_OPEN_POLICY_EDITOR_FAILED, e.getMessage());
				Controller.getInstance().closeWorkPane(AppConsts.APP_POLICY_EDITOR, null);
				return;
			}
			
			cmsObjType = topologyObjToFind.getCmsObjType();
			int compare = PolicyPanel.this.basePath.getDevice() != null ? TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(cmsObjType, CmsObjType.DEVICE) 
					: TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(cmsObjType, CmsObjType.SG_GROUP);
			boolean isPolicyType = CmsObjType.POLICY == cmsObjType;
			
			if (!isPolicyType && compare < 0) { // scrollTo
				final TubeIdPath tubeIdPath = topologyObjToFind.getTubeIdPath();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						scrollToVisible(tubeIdPath, AppContext.getInstance().getActiveModuleMgr() == PolicyPanel.this);
						PolicyTableNode node = tableModel.getNodeAt(tubeIdPath);
						if (node != null) {
							int selectionIndex = tableModel.getRowIdxAt(node);
							if (selectionIndex != -1) {
								table.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
							}
						}
					    AppContext.getInstance().selectionChanged(PolicyPanel.this);
					}
				});
			}
			
			statusLine.writeCell(0, Msgi18n.getString("Policy.Statusline.READY"), "", null);
			AppContext.getInstance().setBusy(false);
			if (!PolicyPanel.this.policyModel.isServicePlanSync()){
				
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.PLC_022_SERVICE_PLAN_OUT_OF_SYNC);
			}
			
			if(!PolicyPanel.this.policyModel.isServicePlanComplete()){
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_025_SERVICE_PLAN_NON_COMPLETE);					
			}

			if (Controller.getInstance().isWorkAreaActive(true)) {
				AppContext.getInstance().selectionChanged(PolicyPanel.this);
			}
		}
	}

	public void update(Observable o, Object arg) {
		policyModel.update(o, arg);
	}


	public void selectRow(TubeIdPath tubeIdPath) 
	{
		scrollToVisible(tubeIdPath, AppContext.getInstance().getActiveModuleMgr() == PolicyPanel.this);
		PolicyTableNode node = tableModel.getNodeAt(tubeIdPath);
		if (node != null) {
			int selectionIndex = tableModel.getRowIdxAt(node);
			if (selectionIndex != -1) {
				table.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
			}
		}
	    AppContext.getInstance().selectionChanged(PolicyPanel.this);
		
	}

	public boolean isCustomerCatEnabled() {
		return isCustomerCatEnabled;
	}

	public boolean isCongStateSupported() {
		return isCongStateSupported;
	}

	public boolean isQoeRuleFeatureToggle() {
		return isQoeRuleFeatureToggle;
	}
	
	public void expandCollapsePolicy(TreeNode fromNode, boolean isExpand) {
		 table.getInternalTree().expandCollapseAll(fromNode, isExpand);
	}
	
	public TreeNode getSelectedNode() {		
		return (TreeNode) table.getInternalTree().getSelectionPath().getLastPathComponent();
	}
	
	
}
