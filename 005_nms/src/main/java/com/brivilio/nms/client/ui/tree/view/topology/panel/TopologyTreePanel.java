/*
 * Shows the network topology as a Swing tree inside a scroll pane and keeps it in step with the
 * topology and alarm models. The constructor builds a fixed root with two children: the network
 * subtree first and the collectors subtree second. It then wires the renderer, clipboard keys,
 * quick search and listeners. A node's children are loaded from the data controller on a
 * background thread the first time an empty node is expanded. Structure-change events rebuild that
 * node's children through build(). Alarm events recompute alarm markers along node paths, with
 * repaints queued on the event dispatch thread. properties() chooses an edit dialog by object type
 * and writes the result back through DataController.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Alarms;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Policy;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyRoot;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyModelAdapter;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CmsObjSelection;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.TabI;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeModel;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;
import com.brivilio.nms.client.ui.tree.view.topology.panel.cdc.CdcPropertiesDialog;
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeBiGroupPropertiesDialog;
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeBiPropertiesDialog;
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeDwPropertiesDialog;
import com.brivilio.nms.client.ui.tree.view.topology.panel.ddosSecure.DDoSPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.topology.dto.SGGroupChanges;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TopologyTreePanel contains: <li>
 * <ul>
 * JScrollPane
 * <ul>
 * JTree
 * <ul>
 * TopologyTreeModel
 * <ul>
 * TopologyTreeNode */
public final class TopologyTreePanel extends JPanel implements TabI, KeyListener {

	/**
	 * Created as a TopologyTree in the constructor; printContents casts it back to TopologyTree,
	 * so this field must keep holding that subclass.
	 */
	private JTree tree;

	/**
	 * Every write (add or update of devices, collectors and groups) and every lazy child reload
	 * goes through this controller.
	 */
	private DataController dataController;

	/**
	 * Backs the JTree. All node lookups by id path or by object (findNode, getChildByCmsObj) and
	 * all structural notifications go through it.
	 */
	private final TopologyTreeModel treeModel;

	/**
	 * Comes from the data controller, so reads here see the same model that the controller's
	 * writes change. It is also the source of the insert, remove, change and structure events
	 * handled by MyDataModelAdapter.
	 */
	private final TopologyModel topologyDataModel;

	/**
	 * The only alarm source; each node's own alarm and its descendant summary are computed from
	 * it.
	 */
	private final AlarmsModel alarmsModel;

	private ActionsRepositoryI actionsRepository;

	/**
	 * Kept in a field so DeleteNodeRunnable can detach and re-attach this same listener instance
	 * around a node removal.
	 */
	private TreeSelectionListener treeSelectionListener;

	private SystemModuleMgrI systemModuleMgr;

	/**
	 * Attached to the tree as a key listener; findRqst opens its popup on demand.
	 */
	private final QuickTreeSearch quickTreeSearch;

	/**
	 * Fields are assigned before the tree is built. The alarm and topology listeners are
	 * registered last, after tree and treeModel exist, because their callbacks dereference both.
	 */
	public TopologyTreePanel(DataController dataController, AlarmsModel alarmsModel, ActionsRepositoryI actionsRepository,
			SystemModuleMgrI systemModuleMgr) throws HeadlessException {
		super();
		LogUtils.info(getClass(), "Creating TopologyTreePanel...");

		this.systemModuleMgr = systemModuleMgr;

		this.alarmsModel = alarmsModel;
		this.topologyDataModel = dataController.getTopologyModel();

		this.actionsRepository = actionsRepository;
		this.dataController = dataController;

		TopologyRoot topologyRoot = topologyDataModel.getTopologyRoot();
		// The root wraps the topology root, and its two children are added in a fixed order: the
		// network node first, then the collectors node. That order is the order they appear in the
		// tree.
		TopologyTreeNode root = new TopologyTreeNode(topologyRoot, null, null);
		TopologyTreeNode topologyNodesTreeNode = new TopologyTreeNode(topologyDataModel.getTopologyNetwork(), null, null);
		root.add(topologyNodesTreeNode);
		topologyNodesTreeNode = new TopologyTreeNode(topologyDataModel.getTopologyCollectors(), null, null);
		root.add(topologyNodesTreeNode);

		treeModel = new TopologyTreeModel(root);
		tree = new TopologyTree(treeModel, dataController.getCatalogsModel());

		JScrollPane scrollPane = new JScrollPane(tree);
		this.setLayout(new BorderLayout());
		add(scrollPane);
		tree.setCellRenderer(new TopologyTreeRenderer());
		initInputMap(actionsRepository);

		quickTreeSearch = new QuickTreeSearch(tree);
		tree.addKeyListener(quickTreeSearch);

		// Disabling focus traversal keys lets Tab reach keyReleased as an ordinary key event
		// instead of moving focus. keyReleased then hands focus to the work applications area.
		tree.setFocusTraversalKeysEnabled(false);
		tree.addKeyListener(this);

		// The component argument is accepted but not stored; this listener only starts lazy
		// loading of children.
		tree.addTreeWillExpandListener(new MyTreeWillExpandListener(this));
		tree.addMouseListener(new MyMouseAdapter());
		// Kept in treeSelectionListener so deletions can detach it temporarily.
		treeSelectionListener = new MyTreeSelectionListener();
		tree.addTreeSelectionListener(treeSelectionListener);
		// Both model listeners can be called off the event dispatch thread. The handlers queue
		// Swing-visible changes with invokeLater, except where noted on topologyStructureChanged.
		this.alarmsModel.addAlarmModelListener(new MyAlarmsModelListener());
		topologyDataModel.addDataModelListener(new MyDataModelAdapter());
		LogUtils.info(getClass(), "**** finished creating TopologyTreePanel");
	}

	/**
	 * Binds Ctrl+X, Ctrl+C and Ctrl+V on the focused tree to the repository's cut, copy and paste
	 * actions. Each action's NAME value serves as the key in both the input map and the action
	 * map, so the two entries always match. Entries put into the component's own focused input map
	 * shadow look-and-feel bindings for the same keystrokes.
	 */
	private void initInputMap(ActionsRepositoryI actionsRepository) {
		AbstractAction action = actionsRepository.getAction(ActionType.CUT);
		InputMap inputMap = tree.getInputMap(WHEN_FOCUSED);
		ActionMap actionMap = tree.getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), action.getValue(AbstractAction.NAME));
		actionMap.put(action.getValue(AbstractAction.NAME), action);

		action = actionsRepository.getAction(ActionType.COPY);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), action.getValue(AbstractAction.NAME));
		actionMap.put(action.getValue(AbstractAction.NAME), action);

		action = actionsRepository.getAction(ActionType.PASTE);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), action.getValue(AbstractAction.NAME));
		actionMap.put(action.getValue(AbstractAction.NAME), action);
	}

	@Override
	public Component getPanel() {
		return this;
	}

	/**
	 * Always returns an empty array, whatever is selected. The selected object is exposed through
	 * getFocusedCmsObj and copy instead.
	 */
	@Override
	public CmsObjI[] getSelectedCmsObjs() {
		return new CmsObjI[0];
	}

	@Override
	public void findRqst() {
		quickTreeSearch.showPopup(true);
	}

	/**
	 * Only a copied DEVICE can be pasted. It is opened in the add-device dialog, and the dialog's
	 * result is added through the data controller. Any other object type produces a warning naming
	 * its type and name. When the clipboard holds no object flavor, cmsObj stays null and the
	 * method returns silently.
	 */
	@Override
	public void paste() {
		Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();
		transferable.getTransferDataFlavors();

		CmsObjI cmsObj = null;
		if (transferable.isDataFlavorSupported(CmsObjSelection.objFlavor)) {

			// Either flavor failure is logged and ends the paste without a message to the user.
			try {
				cmsObj = (CmsObjI) transferable.getTransferData(CmsObjSelection.objFlavor);
			} catch (UnsupportedFlavorException e) {
				LogUtils.error(getClass(), "paste()", e);
				return;
			} catch (IOException e) {
				LogUtils.error(getClass(), "paste()", e);
				return;
			}

		}

		if (cmsObj == null) {
			return;
		}
		Frame parentFrame = JOptionPane.getFrameForComponent(this);

		CmsObjType type = cmsObj.getCmsObjType();
		if (CmsObjType.DEVICE == type) {
			Device device = (Device) cmsObj;
			// The dialog receives the copied device. A null result ends the paste with nothing
			// added.
			device = DevicePropertiesDialog.addDevice(parentFrame, device, topologyDataModel);
			if (device == null) {
				return;
			} else {
				try {
					this.dataController.addDevice(device);
				} catch (DataModelException e) {
					// On failure, the log carries the object's string form and the user sees the
					// exception's detailed message.
					LogUtils.error(getClass(), "paste() " + cmsObj.toString());
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.NET_001_DEVICE_ADD_FAILED,
							e.getDetailedMessage());
				}
			}
		} else {
			// Builds the warning as prefix, type name, a space, object name, then suffix.
			String sMessage = AppMsgs.NET_007_CANNOT_PASTE_PREFIX + cmsObj.getCmsObjType().getName() + " " + cmsObj.getName()
					+ AppMsgs.NET_007_CANNOT_PASTE_SUFFIX;
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage);
			return;
		}
	}

	/**
	 * Wraps the last object of the selected topology path in a CmsObjSelection for the clipboard.
	 * It returns null when nothing is selected.
	 */
	@Override
	public Transferable copy() {
		Transferable transferable = null;
		TopologyPath fullPath = getSelectionPath();
		if (fullPath == null) {
			transferable = null;
		} else {
			CmsObjI cmsObj = fullPath.getLastPathComponent();
			transferable = new CmsObjSelection(cmsObj);
		}
		return transferable;
	}

	@Override
	public Transferable cut() {
		// not supported in topology tab
		return null;
	}

	/**
	 * Objects whose type is not a topology type are ignored. The id path is captured now, and the
	 * lookup runs later on the event dispatch thread. Because invokeLater runs tasks in order, a
	 * node inserted by an InsertNodeRunnable queued earlier can already be found.
	 */
	@Override
	public void select(final CmsObjI cmsObj) {
		CmsObjType cmsObjType = cmsObj.getCmsObjType();
		if (TopologyUtils.isTopologyType(cmsObjType)) {
			TopologyObjI topologyObj = (TopologyObjI) cmsObj;
			final TubeIdPath tubeIdPath = topologyObj.getTubeIdPath();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					select(tubeIdPath);
				}
			});
		}
	}

	@Override
	public String getName() {
		return Msgi18n.getString("NetworkTree.NETWORK");
	}

	/**
	 * Maps the Swing lead selection to the topology path held by its last node. It returns null
	 * when the tree has no selection.
	 */
	public TopologyPath getSelectionPath() {
		TreePath treePath = tree.getSelectionPath();
		if (treePath == null) {
			return null;
		}
		TopologyTreeNode topologyTreeNode = (TopologyTreeNode) treePath.getLastPathComponent();
		return topologyTreeNode.getTopologyPath();
	}

	/**
	 * Derives the focused object from the current selection path, so it returns null exactly when
	 * getSelectionPath does.
	 */
	@Override
	public CmsObjI getFocusedCmsObj() {
		if (getSelectionPath() == null) {
			return null;
		}
		return getSelectionPath().getLastPathComponent();
	}

	/**
	 * Opens the edit dialog that matches the focused object's type and writes any result back. A
	 * selection must exist, because the focused object is dereferenced without a null check. Types
	 * matched by no branch do nothing.
	 */
	public void properties() {
		CmsObjI cmsObj = getFocusedCmsObj();
		CmsObjType type = cmsObj.getCmsObjType();
		Frame frame = JOptionPane.getFrameForComponent(this);

		// A null result from the edit dialog means no update. Otherwise the device is written
		// through the controller and the status line reports success.
		if (CmsObjType.DEVICE == type) {
			Device modifedDevice;
			Device device = (Device) cmsObj;
			modifedDevice = DevicePropertiesDialog.edit(frame, device, topologyDataModel);
			if (modifedDevice == null) {
				return;
			} else {
				try {
					this.dataController.updateDevice(modifedDevice);
					Controller.getInstance().writeStatusCell(0,
							Msgi18n.getString("NetworkTree.Statusline.SELECTED_DEVICE_HAS_BEEN_UPDATED"));
				} catch (DataModelException e) {
					LogUtils.error(getClass(), "properties()", e);
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
							"Failed to update NetEnforcer in Network Tree. Please check environment, then try again.",
							e.getDetailedMessage());
				}
			}
		} else if (CmsObjType.LTM_COLLECTOR == type || CmsObjType.STM_COLLECTOR == type) {
			// LTM and STM collectors share one dialog and the common updateCollector write path.
			Collector ltmCollector = (Collector) cmsObj;
			ltmCollector = CollectorPropertiesDialog.edit(frame, ltmCollector, topologyDataModel);
			if (ltmCollector == null) {
				return;
			} else {
				updateCollector(ltmCollector);
			}
		} else if (CmsObjType.MEDIATOR == type) {
			Collector smp = (Collector) cmsObj;
			// The mediator's MD type selects between the router dialog (value 5) and the SMP
			// dialog. The type must be non-null, because intValue is called on it.
			if (smp.getMDType().intValue() == 5) {
				updateRouter(frame, smp);
			} else {
				updateSmp(frame, smp);
			}
		} else if (CmsObjType.DATA_MEDIATION == type) {
			Collector dataMediation = (Collector) cmsObj;
			updateDataMediation(frame, dataMediation);
		} else if (CmsObjType.VDC == type) {
			Collector vdcCollector = (Collector) cmsObj;
			updateVDC(frame, vdcCollector);
		} else if (CmsObjType.CS_BI == type) {
			Collector bi = (Collector) cmsObj;
			updateCsBi(frame, bi);
		} else if (CmsObjType.CS_DW == type) {
			Collector bi = (Collector) cmsObj;
			updateCsDw(frame, bi);
		} else if (CmsObjType.CDC == type) {
			Collector cdc = (Collector) cmsObj;
			updateCDC(frame, cdc);
		} else if (CmsObjType.DDOS_SECURE == type) {
			Collector ddosSecure = (Collector) cmsObj;
			updateDdosSecure(frame, ddosSecure);
		} else if (CmsObjType.DEVICES_ROOT == type) {
			// Opens the enterprise dialog only; nothing is written from here.
			EnterprisePropertiesDialog.show(frame);
		} else if (CmsObjType.SG_GROUP == type) {
			updateSgGroup((SgGroup) cmsObj);
		} else if (CmsObjType.MEDIATOR_GROUP == type) {
			// Each group branch shows a busy status with an animated icon before the blocking
			// update and replaces it on success.
			final MediatorGroup oldMdGroup = (MediatorGroup) cmsObj;
			try {
				final MediatorGroup mdGroup = SmpGroupPropertiesDialog.edit(Controller.getInstance().getFrame(),
						oldMdGroup, topologyDataModel);
				if (mdGroup == null) {
					return;
				}

				systemModuleMgr.getStatusLine().writeCell(0,
						Msgi18n.getString("Frame.Statusline.UPDATING_SELECTED_ITEMS"), "", Images.getImageIcon("common/aniwait16.gif"));

				dataController.updateMediatorGroup(mdGroup);

				Controller.getInstance().writeStatusCell(0,
						Msgi18n.getString("NetworkTree.Statusline.SELECTED_SMP_GROUP_HAS_BEEN_UPDATED"));
			} catch (DataModelException e) {
				LogUtils.error(getClass(), "properties()", e);
				// Detail text is taken from the data-source exception's own original exception
				// when both exist. Otherwise only the top message is shown.
				DataSrcException dse = e.getOriginalException();
				if (dse != null && dse.getOriginalException() != null) {
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), e.getMessage(),
							dse.getOriginalException().getMessage());
				} else {
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
				}
			} catch (Throwable t) {
				// This catch also covers failures raised while the group dialog is being built or
				// shown, not only the write.
				LogUtils.error(getClass(), "properties()", t);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), "Fails to open smp group dialog.",
						t.getMessage());
			}
		} else if (CmsObjType.CS_BI_HA_GROUP == type) {
			// This dialog call is outside the try, so exceptions from it propagate to the caller
			// of properties.
			ClearSeeBiGroup oldClearSeeBiGroup = (ClearSeeBiGroup) cmsObj;
			final ClearSeeBiGroup clearSeeBiGroup = ClearSeeBiGroupPropertiesDialog.edit(Controller.getInstance().getFrame(),
					oldClearSeeBiGroup, topologyDataModel);
			if (clearSeeBiGroup == null) {
				return;
			}
			try {

				systemModuleMgr.getStatusLine().writeCell(0,
						Msgi18n.getString("Frame.Statusline.UPDATING_SELECTED_ITEMS"), "", Images.getImageIcon("common/aniwait16.gif"));
				dataController.updateClearSeeBiGroup(clearSeeBiGroup);
				Controller.getInstance().writeStatusCell(0,
						Msgi18n.getString("NetworkTree.Statusline.SELECTED_CLEARSEE_BI_GROUP_HAS_BEEN_UPDATED"));
			} catch (DataModelException e) {
				LogUtils.error(getClass(), "properties()", e);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			}
		} else if (CmsObjType.COLLECTOR_GROUP == type) {
			// As with the CS BI group, the dialog runs before the try; only DataModelException
			// from the write is reported here.
			CollectorGroup oldCollectorGroup = (CollectorGroup) cmsObj;
			final CollectorGroup collectorGroup = CollectorGroupPropertiesDialog.edit(Controller.getInstance().getFrame(),
					oldCollectorGroup, topologyDataModel);
			if (collectorGroup == null) {
				return;
			}
			try {

				systemModuleMgr.getStatusLine().writeCell(0,
						Msgi18n.getString("Frame.Statusline.UPDATING_SELECTED_ITEMS"), "", Images.getImageIcon("common/aniwait16.gif"));
				dataController.updateCollectorGroup(collectorGroup);
				dataController.updateCollectorGroup(collectorGroup);
				Controller.getInstance().writeStatusCell(0,
						Msgi18n.getString("NetworkTree.Statusline.SELECTED_COLLECTOR_GROUP_HAS_BEEN_UPDATED"));
			} catch (DataModelException e) {
				LogUtils.error(getClass(), "properties()", e);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			}
		} else if (CmsObjType.COLLECTORS_ROOT == type) {
			try {
				// The capacity dialog opens when the server license is version 1, or when not all
				// mediator groups support schema 2. With a non-version-1 license and no groups,
				// the flag stays false, so the dialog still opens. With a non-version-1 license
				// and every group supporting schema 2, nothing is shown.
				boolean isVersion1 = TopologyUtils.getServerLicenseVersion() == KeyVersionEnum.version1.getTypeId()
						.intValue();
				boolean isAllGroupsSmpsSupportSchema2 = false;
				if (!isVersion1) {
					MediatorGroup[] groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
					if (groups != null && groups.length > 0) {
						isAllGroupsSmpsSupportSchema2 = TopologyUtils.isAllGroupsSmpsSupportSchema2(groups);
					}
				}
				if (isVersion1 || !isAllGroupsSmpsSupportSchema2) {
					MediatorGroupsSubscribersCapacityDlg collectorsPropsDlg = new MediatorGroupsSubscribersCapacityDlg(
							Controller.getInstance().getFrame());

					AppUtils.centerDialog(collectorsPropsDlg);

					collectorsPropsDlg.setVisible(true);
				}
			} catch (Throwable t) {
				LogUtils.error(getClass(), "failed to open smp capacity dialog", t);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
						Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.FAILS_TO_OPEN_DIALOG"), t.getMessage());
			}
		}
	}

	/**
	 * Like updateVDC, updateDataMediation and updateRouter, this has no catch of its own. Failures
	 * other than DataModelException inside updateCollector reach the caller of properties.
	 */
	private void updateSmp(Frame frame, Collector smp) {
		smp = SmpPropertiesDialog.edit(frame, smp, topologyDataModel);
		if (smp == null) {
			return;
		} else {
			updateCollector(smp);
		}
	}

	/**
	 * Shows a modal SG group dialog, then acts on what it returns. Null means nothing to do. An
	 * unchanged result leads to deletion through the system module manager. Anything else is
	 * written by the old group's id, and the status line shows the new name.
	 */
	private void updateSgGroup(SgGroup oldSgGroup) {
		try {
			SgGroupPropertiesDialog sgGroupDialog = SgGroupPropertiesDialog.updateGroupDialog(oldSgGroup,
					dataController.getTopologyModel());
			// The dialog is made modal before setVisible, so setVisible blocks until the user
			// closes it. Only then is getUpdateData read.
			sgGroupDialog.setModal(true);
			sgGroupDialog.pack();
			AppUtils.centerDialog(sgGroupDialog);
			sgGroupDialog.setVisible(true);
			SGGroupChanges sGGroupChanges = sgGroupDialog.getUpdateData();
			// no update data - nothing to do
			if (null == sGGroupChanges) {
				return;
			}
			// A result identical to the original group is treated as a delete request, not an
			// update. That means no added or removed device ids and the same name and description.
			if (groupTobeDeleted(sGGroupChanges, oldSgGroup)) {
				// in case no changes made - delete group
				systemModuleMgr.delete();
				return;
			}
			systemModuleMgr.getStatusLine().writeCell(0,
					Msgi18n.getString("SgGroup.Statusline.UPDATING_SG_GROUP"), "", Images.getImageIcon("common/aniwait16.gif"));
			dataController.updateSgGroup(oldSgGroup.getId(), sGGroupChanges);
			Controller.getInstance().writeStatusCell(0,
					Msgi18n.getString("SgGroup.Statusline.Prefix.SG_GROUP") + sGGroupChanges.getName()
							+ Msgi18n.getString("SgGroup.Statusline.Suffix.UPDATED"),
					"", null);
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "properties()", e);
			DataSrcException dse = e.getOriginalException();
			// When a data-source exception is attached, its original exception's error description
			// becomes the detail text. Otherwise only the top message is shown.
			String msg = dse == null ? null : dse.getOriginalException().getErrorDescription();
			if (msg != null) {
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), e.getMessage(), msg);
			} else {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			}
		} catch (Throwable t) {
			LogUtils.error(getClass(), "properties()", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
		}
	}

	/**
	 * boolean function to detect if group should be deleted according to any changes made in group configuration
	 * If sgGroupChanged false then group should be deleted
	 * @param sGGroupChanges Changes in group Configuration
	 * @param origSgGroup  Group prior to changes
	 * @return boolean Is the group to be deleted
	 */
	private boolean groupTobeDeleted(SGGroupChanges sGGroupChanges, SgGroup origSgGroup) {
		return !sgGroupChanged(sGGroupChanges, origSgGroup);
	}
	
	/**
	  * boolean function to detect if any changes made in group configuration
	 * @param sGGroupChanges Changes in group Configuration
	 * @param origSgGroup  Group prior to changes
	 * @return boolean Group configuration changed
	 */
	private boolean sgGroupChanged(SGGroupChanges sGGroupChanges, SgGroup origSgGroup) {
		// Reports no change only when all four hold: no added device ids, no deleted device ids,
		// an equal name, and an equal description. Example: renaming alone gives equals false, so
		// the result is true and the group is updated. The name and description in the changes
		// must be non-null, because equals is called on them.
		return ! (sGGroupChanges.getAddedDeviceIds().isEmpty()
				&& sGGroupChanges.getDeletedDeviceIdsToRetainPolicy().isEmpty()
				&& sGGroupChanges.getName().equals(origSgGroup.getName())
				&& sGGroupChanges.getDescription().equals(origSgGroup.getDescription()));
	
	}

	/**
	 * updateCsBi, updateCsDw, updateCDC and updateDdosSecure wrap both dialog and write in a
	 * Throwable catch. Any failure there becomes a warning instead of reaching properties.
	 */
	private void updateCsBi(Frame frame, Collector bi) {
		try {
			bi = ClearSeeBiPropertiesDialog.edit(frame, bi, topologyDataModel);
			if (bi == null) {
				return;
			} else {
				updateCollector(bi);

			}
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when trying to update ClearSee BI", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
		}
	}

	private void updateCsDw(Frame frame, Collector dw) {
		try {
			dw = ClearSeeDwPropertiesDialog.edit(frame, dw, topologyDataModel);
			if (dw == null) {
				return;
			} else {
				updateCollector(dw);
			}
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when trying to update ClearSee DW", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
		}
	}

	private void updateCDC(Frame frame, Collector cdc) {
		try {
			cdc = CdcPropertiesDialog.edit(frame, cdc, topologyDataModel);

			if (cdc == null) {
				return;
			} else {
				updateCollector(cdc);
			}
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when trying to update CDC", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
		}
	}

	/**
	 * No catch here: exceptions from the dialog itself propagate to the caller of properties.
	 */
	private void updateVDC(Frame frame, Collector vdc) {
		vdc = VdcPropertiesDialog.edit(frame, vdc, topologyDataModel);
		if (vdc == null) {
			return;
		} else {
			updateCollector(vdc);
		}
	}

	private void updateDataMediation(Frame frame, Collector dm) {
		dm = DataMediationPropertiesDialog.editDataMediator(frame, dm, topologyDataModel);
		if (dm == null) {
			return;
		} else {
			updateCollector(dm);
		}
	}

	private void updateRouter(Frame frame, Collector router) {
		router = SmpRouterPropertiesDialog.edit(frame, router, topologyDataModel);
		if (router == null) {
			return;
		} else {
			updateCollector(router);
		}
	}

	private void updateDdosSecure(Frame frame, Collector ddosSecure) {
		try {
			ddosSecure = DDoSPropertiesDialog.edit(frame, ddosSecure, topologyDataModel);
			if (ddosSecure == null) {
				return;
			} else {
				updateCollector(ddosSecure);
			}
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when trying to update DDoS Secure", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
		}
	}

	/**
	 * Common write path for every collector-kind edit. It shows a busy status, updates through the
	 * controller, then reports success. Only DataModelException is caught; its details come from
	 * the nested data-source exception when one is attached.
	 */
	private void updateCollector(Collector collector) {
		try {
			systemModuleMgr.getStatusLine().writeCell(0,
					Msgi18n.getString("Frame.Statusline.UPDATING_SELECTED_ITEMS"), "", Images.getImageIcon("common/aniwait16.gif"));

			dataController.updateCollector(collector);

			Controller.getInstance().writeStatusCell(0,
					Msgi18n.getString("NetworkTree.Statusline.SELECTED_COLLECTOR_HAS_BEEN_UPDATED"));
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "properties()", e);
			DataSrcException dse = e.getOriginalException();
			String msg = dse == null ? null : dse.getOriginalException().getErrorDescription();
			if (msg != null) {
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), e.getMessage(), msg);
			} else {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			}
		}
	}

	/**
	 * 
	 * @param smpg
	 *            MediatorGroup
	 */
	private void createSmpGroup(MediatorGroup smpg) {
		try {
			// Adds a primary-role element with a fresh generated id that points at the group's SMP
			// device id, then adds the group. The group's SMP must be set beforehand.
			Redunt2Device groupSmpElem = new Redunt2Device(IdGenerator.getInstance().getId(), smpg.getSmp().getDeviceId(),
					null, Role.primary);
			smpg.addElement(groupSmpElem);
			dataController.addMediatorGroup(smpg);
			Controller.getInstance().writeStatusCell(0,
					Msgi18n.getString("NetworkTree.Statusline.SELECTED_COLLECTOR_HAS_BEEN_UPDATED"));
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "properties()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Drives lazy loading of a node's children when it is expanded.
	 */
	private class MyTreeWillExpandListener implements TreeWillExpandListener {

		private MyTreeWillExpandListener(Component component) {
		}

		@Override
		public final void treeWillCollapse(TreeExpansionEvent event) {
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event) {
			TreePath path = event.getPath();
			TopologyTreeNode topologyTreeNode = (TopologyTreeNode) path.getLastPathComponent();
			// Leaves never load children. Nodes that already have children expand from what is
			// loaded, so only an empty non-leaf node starts a reload.
			if (treeModel.isLeaf(topologyTreeNode)) {
				return;
			}
			int iChildCount = treeModel.getChildCount(topologyTreeNode);
			if (iChildCount == 0) {
				// children are loaded lazily on a background thread
				TopologyObjI topologyObj = topologyTreeNode.getTopologyObj();
				// The busy flag is raised here on the event dispatch thread and cleared by
				// ReloadChildsRunnable on its own thread. The expansion is not vetoed and goes
				// ahead while the load runs.
				AppContext.getInstance().setBusy(true);
				Thread thread = new Thread(new ReloadChildsRunnable(topologyObj));
				thread.start();
			}

		}
	}

	/**
	 * After a mouse release on the tree, this panel's system module becomes the active selection
	 * source. That happens when no module is active, or when the active module is not SYSTEM_TREE;
	 * only in the second case is focus requested first. When SYSTEM_TREE is already active,
	 * nothing happens.
	 */
	private class MyMouseAdapter extends MouseAdapter {

		@Override
		public final void mouseReleased(MouseEvent e) {

			ModuleMgrI moduleMgrI = AppContext.getInstance().getActiveModuleMgr();
			if (moduleMgrI == null) {
				AppContext.getInstance().selectionChanged(systemModuleMgr);
			} else if (ModuleType.SYSTEM_TREE != moduleMgrI.getAppType()) {
				tree.requestFocus(true);
				AppContext.getInstance().selectionChanged(systemModuleMgr);
			}
		}
	}

	/**
	 * Each selection change is announced to the application context. A fresh popup menu is then
	 * built for the selected node, so right-click actions match its type. When the selection is
	 * cleared, the previous popup stays attached.
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener {
		@Override
		public final void valueChanged(TreeSelectionEvent e) {
			AppContext context = AppContext.getInstance();

			context.selectionChanged(systemModuleMgr);
			TreePath treePath = tree.getSelectionPath();
			TopologyTreeNode topologyTreeNode = null;
			if (treePath != null) {
				topologyTreeNode = (TopologyTreeNode) treePath.getLastPathComponent();
				JPopupMenu popup = PopupFactory.getPopup(topologyTreeNode, actionsRepository);
				tree.setComponentPopupMenu(popup);
			}
		}
	}

	/**
	 * Repopulates a node's children from the topology model according to the type of the last
	 * object in its path. Devices get policies with their tubes when multi-policy is supported,
	 * and lines otherwise. Both roots get devices first, then SG groups. Other types, collectors
	 * among them, receive no children here. The caller clears the node first.
	 */
	private void build(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		CmsObjI cmsObjI = dataPath.getLastPathComponent();
		CmsObjType type = cmsObjI.getCmsObjType();
		if (CmsObjType.PIPE == type) {
			buildVcs(topologyTreeNode, dataPath);
		} else if (CmsObjType.LINE == type) {
			buildPipes(topologyTreeNode, dataPath);
		} else if (CmsObjType.DEVICE == type) {
			if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
				buildPolicies(topologyTreeNode, dataPath);
			} else {
				buildLines(topologyTreeNode, dataPath);
			}
		} else if (CmsObjType.DEVICES_ROOT == type) {
			buildDevices(topologyTreeNode);
			buildSgGroups(topologyTreeNode);
		} else if (CmsObjType.TOPOLOGY_ROOT == type) {
			buildDevices(topologyTreeNode);
			buildSgGroups(topologyTreeNode);
		} else if (CmsObjType.SG_GROUP == type) {
			buildDevicesUnderSgGroups(topologyTreeNode, dataPath);
		}
	}

	/**
	 * The path must contain a device, a line and a pipe, since their ids select the VCs. If
	 * fetching fails, the error is logged and the node is left without children.
	 */
	private void buildVcs(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		int iDeviceId = dataPath.getDevice().getDeviceId();
		int iLineId = dataPath.getLine().getId();
		int iPipeId = dataPath.getPipe().getId();
		try {
			TopologyTreeNode treeNode;
			Tube[] vcs = topologyDataModel.getVcs(iDeviceId, iLineId, iPipeId);
			for (int i = 0; i < vcs.length; i++) {
				Tube vc = vcs[i];
				vc.getId();
				treeNode = new TopologyTreeNode(vc, null, null);
				topologyTreeNode.add(treeNode);
			}
		} catch (DataModelException e) {
			LogUtils.error(getClass(),
					"buildVcs() topologyTreeNode=" + topologyTreeNode + ", dataPath=" + dataPath, e);
		}
	}

	/**
	 * Needs a device and a line in the path. A fetch failure leaves the node empty and is only
	 * logged.
	 */
	private void buildPipes(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		int iDeviceId = dataPath.getDevice().getDeviceId();
		int iLineId = dataPath.getLine().getId();
		try {
			TopologyTreeNode treeNode;
			Tube[] pipes = topologyDataModel.getPipes(iDeviceId, iLineId);
			for (int i = 0; i < pipes.length; i++) {
				Tube pipe = pipes[i];
				pipe.getId();
				treeNode = new TopologyTreeNode(pipe, null, null);
				topologyTreeNode.add(treeNode);
			}
		} catch (DataModelException e) {
			LogUtils.error(getClass(),
					"buildPipes() topologyTreeNode=" + topologyTreeNode + ", dataPath=" + dataPath, e);
		}
	}

	/**
	 * Used for devices only when multi-policy support is off; each line becomes a leaf-level child
	 * in model order.
	 */
	private void buildLines(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		int iDeviceId = dataPath.getDevice().getDeviceId();
		try {
			TopologyTreeNode treeNode;
			Line[] lines = topologyDataModel.getLines(iDeviceId);
			for (int i = 0; i < lines.length; i++) {
				Line line = lines[i];
				treeNode = new TopologyTreeNode(line, null, null);
				topologyTreeNode.add(treeNode);
			}
		} catch (DataModelException e) {
			LogUtils.error(getClass(),
					"buildLines() topologyTreeNode=" + topologyTreeNode + ", dataPath=" + dataPath, e);
		}
	}

	/**
	 * Adds one node per device, in the order the model returns them.
	 */
	private void buildDevices(TopologyTreeNode topologyTreeNode) {
		TopologyTreeNode treeNode;
		Device[] devices = topologyDataModel.getDevices();
		for (int i = 0; i < devices.length; i++) {
			Device device = devices[i];
			device.getDeviceId();
			treeNode = new TopologyTreeNode(device, null, null);
			topologyTreeNode.add(treeNode);
		}
	}

	private void buildDevicesUnderSgGroups(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		int sgGroupId = dataPath.getSgGroup().getId();
		// The group is looked up afresh by id, so the devices come from the model's current group.
		// A group no longer in the model yields no children.
		SgGroup sgGroup = topologyDataModel.getSgGroup(sgGroupId);
		if (sgGroup == null) {
			return;
		}
		// Each device under a group gets its policy subtree built at once, whatever the
		// multi-policy flag says.
		sgGroup.getDevices().forEach(dev -> {
			TopologyTreeNode deviceNode = new TopologyTreeNode(dev, null, null);
			topologyTreeNode.add(deviceNode);
			buildPolicies(deviceNode, deviceNode.getTopologyPath());
		});
	}

	private void buildSgGroups(TopologyTreeNode topologyTreeNode) {
		TopologyTreeNode treeNode;
		SgGroup[] sgGroups = topologyDataModel.getSgGroups();
		for (int i = 0; i < sgGroups.length; i++) {
			SgGroup sgGroup = sgGroups[i];
			treeNode = new TopologyTreeNode(sgGroup, null, null);
			topologyTreeNode.add(treeNode);
		}
	}

	/**
	 * Builds two levels: one node per policy, and under each policy the tubes fetched with the
	 * device id and that policy's primary flag. Primary and secondary policies therefore list
	 * tubes separately. A failure partway leaves the policies already added in place.
	 */
	private void buildPolicies(TopologyTreeNode topologyTreeNode, TopologyPath dataPath) {
		int iDeviceId = dataPath.getDevice().getDeviceId();
		TopologyTreeNode treeNode;
		try {
			Policy[] policies = topologyDataModel.getPolicies(iDeviceId);
			for (int i = 0; i < policies.length; i++) {
				Policy policy = policies[i];
				TopologyTreeNode policyNode = new TopologyTreeNode(policy, null, null);
				topologyTreeNode.add(policyNode);
				Tube[] tubes = topologyDataModel.getTubes(iDeviceId, policy.isPrimary());
				for (int j = 0; j < tubes.length; j++) {
					Tube tube = tubes[j];
					treeNode = new TopologyTreeNode(tube, null, null);
					policyNode.add(treeNode);
				}
			}
		} catch (DataModelException e) {
			LogUtils.error(getClass(),
					"buildLines() topologyTreeNode=" + topologyTreeNode + ", dataPath=" + dataPath, e);
		}
	}

	/**
	 * Called with a node's path from the root. Each ancestor is recomputed as well, so descendant
	 * summaries up the chain reflect a change at the last node.
	 */
	private void refreshAlarms(TreeNode[] nodes) {
		for (TreeNode node : nodes) {
			refreshAlarms((TopologyTreeNode) node);
		}
	}

	/**
	 * Recomputes alarm state for every loaded node in two passes. The first pass clears both alarm
	 * fields everywhere, and the second recomputes them from the model. Node fields change at once
	 * on the calling thread; repaints of changed nodes are queued, first batch before second.
	 * Because everything is cleared first, every node that ends with an alarm counts as changed in
	 * the second pass.
	 */
	private void resetAlarms() {
		List list = new ArrayList<>();
		TopologyTreeNode root = (TopologyTreeNode) tree.getModel().getRoot();
		clearAlarms(root, list);
		for (int i = 0; i < list.size(); i++) {
			TreeNode treeNode = (TreeNode) list.get(i);
			SwingUtilities.invokeLater(new UpdateNodeRunnable((TopologyTreeNode) treeNode));
		}
		list = new ArrayList<>();
		root = (TopologyTreeNode) tree.getModel().getRoot();
		setAlarms(root, list);
		for (int i = 0; i < list.size(); i++) {
			TreeNode treeNode = (TreeNode) list.get(i);
			SwingUtilities.invokeLater(new UpdateNodeRunnable((TopologyTreeNode) treeNode));
		}
	}

	/**
	 * Pre-order walk: the node itself is updated before its children, and changed nodes are
	 * collected in that order.
	 */
	private void setAlarms(TopologyTreeNode topologyTreeNode, List list) {
		boolean changed = setTopologyNodeAlarms(topologyTreeNode);
		if (changed) {
			list.add(topologyTreeNode);
		}

		if (topologyTreeNode.getChildCount() >= 0) {
			Enumeration e = topologyTreeNode.children();
			while (e.hasMoreElements()) {
				TopologyTreeNode node = (TopologyTreeNode) e.nextElement();
				setAlarms(node, list);
			}
		}
	}

	/**
	 * Sets a node's own alarm to the severest of its alarms, and its descendant summary to the
	 * severest of its children's alarms picked with the false flag. It returns whether either
	 * field changed.
	 */
	private boolean setTopologyNodeAlarms(TopologyTreeNode topologyTreeNode) {
		boolean changed = false;
		Alarm[] alarms = alarmsModel.getAlarms(topologyTreeNode);
		Alarm alarm = Alarms.getSeverestAlarm(alarms);
		boolean alarmOfCollector = false;
		// An alarm with a collector id other than -1 counts as a collector alarm; a null alarm
		// does not.
		if ((alarm != null) && (alarm.getCollectorId() != -1)) {
			alarmOfCollector = true;
		}
		if (!Alarms.isEqual(topologyTreeNode.getAlarm(), alarm)) {
			// The new own alarm is applied only when its kind matches the node. Collector alarms
			// go only to Collector nodes, other alarms or null only to non-collector nodes.
			// Example: a device node whose severest alarm has a collector id keeps its previous
			// alarm.
			if ((alarmOfCollector && (topologyTreeNode.getTopologyObj() instanceof Collector)) || (!alarmOfCollector && (!(topologyTreeNode.getTopologyObj() instanceof Collector)))) {
			changed = topologyTreeNode.setAlarm(alarm);
			}
		}
		alarms = alarmsModel.getChildrenAlarms(topologyTreeNode);
		Alarm unacked = Alarms.getSeverestAlarm(alarms, false);
		if (!Alarms.isEqual(unacked, topologyTreeNode.getDescendentSeverestUnackedAlarm())) {
			topologyTreeNode.setDescendentSeverestUnackedAlarm(unacked);
			changed = true;
		}
		return changed;
	}

	/**
	 * Same pre-order walk as setAlarms, collecting every node whose fields were cleared.
	 */
	private void clearAlarms(TopologyTreeNode topologyTreeNode, List list) {
		boolean changed = clearTopologyNodeAlarms(topologyTreeNode);
		if (changed) {
			list.add(topologyTreeNode);
		}
		if (topologyTreeNode.getChildCount() >= 0) {
			TopologyTreeNode n;
			Enumeration e = topologyTreeNode.children();
			while (e.hasMoreElements()) {
				n = (TopologyTreeNode) e.nextElement();
				clearAlarms(n, list);
			}
		}
	}

	/**
	 * Reports a change only when at least one of the two fields was non-null before clearing.
	 */
	private boolean clearTopologyNodeAlarms(TopologyTreeNode topologyTreeNode) {
		boolean changed = false;
		if (topologyTreeNode.getAlarm() != null) {
			topologyTreeNode.setAlarm(null);
			changed = true;
		}
		if (topologyTreeNode.getDescendentSeverestUnackedAlarm() != null) {
			topologyTreeNode.setDescendentSeverestUnackedAlarm(null);
			changed = true;
		}
		return changed;
	}

	/**
	 * Unlike setTopologyNodeAlarms, this sets both fields with no collector filter or equality
	 * check, and always queues a repaint.
	 */
	private void refreshAlarms(TopologyTreeNode node) {
		Alarm[] alarms = alarmsModel.getAlarms(node);
		Alarm alarm = Alarms.getSeverestAlarm(alarms);
		alarms = alarmsModel.getChildrenAlarms(node);
		Alarm descendent = Alarms.getSeverestAlarm(alarms, false);
		node.setAlarm(alarm);
		node.setDescendentSeverestUnackedAlarm(descendent);
		SwingUtilities.invokeLater(new UpdateNodeRunnable(node));
	}

	/**
	 * Alarm events that map to a loaded node refresh the whole path from the root to that node.
	 * Add and update events for nodes not loaded in the tree are ignored.
	 */
	private class MyAlarmsModelListener implements AlarmsModelListener {

		@Override
		public void topologyAlarmAdded(Alarm alarm) {
			TubeIdPath idPath = alarm.getPath();
			TopologyTreeNode treeNode = treeModel.findNode(idPath);
			if (treeNode != null) {
				refreshAlarms(treeNode.getPath());
			}
		}

		@Override
		public final void topologyAlarmRemoved(Alarm alarm) {
			// A removal for a node that is not loaded triggers a full reset. That recomputes every
			// loaded node, ancestors included.
			TubeIdPath idPath = alarm.getPath();
			TopologyTreeNode treeNode = treeModel.findNode(idPath);
			if (treeNode == null) {
				resetAlarms();
			} else {
				refreshAlarms(treeNode.getPath());
			}
		}

		@Override
		public void topologyAlarmUpdated(Alarm alarm) {
			TubeIdPath idPath = alarm.getPath();
			TopologyTreeNode treeNode = treeModel.findNode(idPath);
			if (treeNode != null) {
				refreshAlarms(treeNode.getPath());
			}
		}

		@Override
		public final void alarmsDataChanged() {
			resetAlarms();
		}
	}

	/**
	 * select
	 * 
	 * @param idPath
	 *            TubeIdPath
	 */
	public void select(TubeIdPath idPath) {
		// Nodes not yet loaded cannot be found, so selecting them does nothing. expandPath on the
		// parent also expands its ancestors, which makes the target row visible. Setting the
		// selection then fires the selection listener, which updates the context and popup.
		TopologyTreeNode topologyTreeNode = treeModel.findNode(idPath);
		if (topologyTreeNode == null) {
			return;
		}
		TreeNode[] nodes = topologyTreeNode.getPath();
		TreePath treePath = new TreePath(nodes);
		TreePath parentPath = treePath.getParentPath();
		if (!tree.isExpanded(parentPath)) {
			tree.expandPath(parentPath);
		}
		tree.setSelectionPath(treePath);
		if (!tree.isFocusOwner()) {
			tree.requestFocus();
		}
	}

	/**
	 * Runs on its own thread per expansion. It updates the status line and clears the busy flag
	 * from that thread on both the success and the DataModelException path. It never touches the
	 * Swing tree model directly.
	 */
	private final class ReloadChildsRunnable implements Runnable {

		private final TopologyObjI topologyObj;

		ReloadChildsRunnable(TopologyObjI topologyObj) {
			this.topologyObj = topologyObj;
		}

		@Override
		public void run() {
			try {
				systemModuleMgr.getStatusLine().writeCell(0,
						Msgi18n.getString("NetworkTree.Statusline.LOADING_DATA"), "", Images.getImageIcon("common/aniwait16.gif"));

				dataController.reloadChilds(topologyObj);

				systemModuleMgr.getStatusLine().writeCell(0, Msgi18n.getString("NetworkTree.Statusline.READY"), "",
						null);
				AppContext.getInstance().setBusy(false);
			} catch (DataModelException e) {
				LogUtils.error(getClass(), "run()", e);
				systemModuleMgr.getStatusLine().writeCell(0, Msgi18n.getString("NetworkTree.Statusline.READY"), "",
						null);
				AppContext.getInstance().setBusy(false);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			}
		}
	}

	/**
	 * Each handler walks the event's topology path from the tree root. It skips element 0, which
	 * stands for the root, and descends by matching each object among the current node's children.
	 * A level that is not found throws IllegalArgumentException. Example: the path [root, network,
	 * device D] leads to the root, then the network node, then D's node.
	 */
	private final class MyDataModelAdapter extends TopologyModelAdapter {
		@Override
		public void topologyElementRemoved(TopologyModelEvent event) {
			// The parent is located now on the listener's thread; only the removal itself is
			// deferred to the event dispatch thread.
			TopologyPath topologyPath = event.getTopologyPath();
			TopologyObjI[] topologyObjs = topologyPath.getPath();
			TopologyTreeNode parentTreeNode = (TopologyTreeNode) treeModel.getRoot();
			for (int i = 1; i < topologyObjs.length; i++) {
				TopologyObjI parentObj = topologyObjs[i];
				parentTreeNode = treeModel.getChildByCmsObj(parentTreeNode, parentObj);
				if (parentTreeNode == null) {
					throw new IllegalArgumentException("cannot find child" + parentObj);
				}
			}

			// After this, the event's children are the objects to remove from that parent.
			topologyObjs = event.getChildren();
			SwingUtilities.invokeLater(new DeleteNodeRunnable(topologyObjs, parentTreeNode));
		}

		@Override
		public void topologyElementInserted(TopologyModelEvent e) {
			// Unlike removal, the whole walk for an insert happens later on the event dispatch
			// thread, inside InsertNodeRunnable.
			SwingUtilities.invokeLater(new InsertNodeRunnable(e));
		}

		@Override
		public void topologyElementChanged(TopologyModelEvent event) {
			// Events without a path are ignored.
			TopologyPath dataPath = event.getTopologyPath();
			if (dataPath == null) {
				return;
			}
			TopologyObjI[] cmsObjs = dataPath.getPath();
			TopologyTreeNode parentNode = (TopologyTreeNode) treeModel.getRoot();
			for (int i = 1; i < cmsObjs.length; i++) {
				TopologyObjI cmsObj = cmsObjs[i];
				parentNode = treeModel.getChildByCmsObj(parentNode, cmsObj);
				if (parentNode == null) {
					throw new IllegalArgumentException("cannot find child" + cmsObj);
				}
			}
			// Every changed child must already be loaded under the parent, because its node is
			// dereferenced without a null check. The new object is stored on the calling thread;
			// only the repaint is queued.
			CmsObjI[] modelNodes = event.getChildren();
			for (int i = 0; i < modelNodes.length; i++) {
				TopologyObjI cmsObj = (TopologyObjI) modelNodes[i];
				TopologyTreeNode nodeChild = treeModel.getChildByCmsObj(parentNode, cmsObj);
				nodeChild.setTopologyobj(cmsObj);
				SwingUtilities.invokeLater(new UpdateNodeRunnable(nodeChild));
			}

		}

		@Override
		public void topologyStructureChanged(TopologyModelEvent event) {
			// Children are rebuilt and the model notified directly on the calling thread, not
			// through invokeLater. build reads the current state of the topology model.
			TopologyPath dataPath = event.getTopologyPath();
			TopologyObjI[] cmsObjs = dataPath.getPath();
			TopologyTreeNode treeNode = (TopologyTreeNode) treeModel.getRoot();
			for (int i = 1; i < cmsObjs.length; i++) {
				TopologyObjI cmsObj = cmsObjs[i];
				treeNode = treeModel.getChildByCmsObj(treeNode, cmsObj);
				if (treeNode == null) {
					throw new IllegalArgumentException("cannot find child" + cmsObj);
				}
			}
			// Existing children are dropped first, so build adds a complete fresh set and no
			// duplicates.
			treeNode.removeAllChildren();
			build(treeNode, dataPath);
			treeModel.nodeStructureChanged(treeNode);
		}

	}

	/**
	 * Repaints one node on the event dispatch thread and, when it is selected, re-announces the
	 * selection.
	 */
	private class UpdateNodeRunnable implements Runnable {
		private final TopologyTreeNode node;

		UpdateNodeRunnable(TopologyTreeNode node) {
			this.node = node;
		}

		@Override
		public final void run() {
			treeModel.nodeChanged(node);
			TreePath treePath = new TreePath(node.getPath());
			// The selection is re-announced only if the node is selected and the active module is
			// SYSTEM_TREE, so views tied to the selection pick up the changed object. An active
			// module manager must exist here, because its type is read without a null check.
			if (tree.isPathSelected(treePath)) {
				ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
				ModuleType appType = moduleMgr.getAppType();
				if (ModuleType.SYSTEM_TREE == appType) {
					AppContext.getInstance().selectionChanged(systemModuleMgr);
				}
			}
		}
	}

	/**
	 * Applies an insert event on the event dispatch thread. It finds the parent, builds each new
	 * node with its initial subtree, inserts it in sorted position, and refreshes alarms along its
	 * path.
	 */
	private class InsertNodeRunnable implements Runnable {
		private final TopologyModelEvent e;

		InsertNodeRunnable(TopologyModelEvent e) {
			this.e = e;
		}

		@Override
		public final void run() {
			// Inserts whose path ends at a catalog or catalog entry are ignored by this tree.
			CmsObjI modelNodeI = e.getTopologyPath().getLastPathComponent();
			if (modelNodeI.getCmsObjType() == CmsObjType.CATALOG) {
				return;
			}
			if (modelNodeI.getCmsObjType() == CmsObjType.CATALOG_ENTRY) {
				return;
			}
			TopologyPath dataPath = e.getTopologyPath();
			TopologyObjI[] topologyObjs = dataPath.getPath();
			TopologyTreeNode parentNode = (TopologyTreeNode) treeModel.getRoot();
			for (int i = 1; i < topologyObjs.length; i++) {
				TopologyObjI topologyObj = topologyObjs[i];
				parentNode = treeModel.getChildByCmsObj(parentNode, topologyObj);
				if (parentNode == null) {
					throw new IllegalArgumentException("cannot find child" + topologyObj);
				}
			}
			TopologyObjI[] dataNodes = e.getChildren();
			for (int i = 0; i < dataNodes.length; i++) {
				TopologyObjI topologyObj = dataNodes[i];

				// With multi-policy support, a device's children are policy nodes, so a line
				// inserted under a device is redirected to the matching policy node. parentNode is
				// reassigned, so later children of the same event go under the node chosen for the
				// first.
				if (parentNode.getTopologyObj() instanceof Device
						&& Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
					parentNode = fixParentNodeWithPolicyNode(parentNode, topologyObj);
				}

				// A new device node is pre-filled with its primary policy. It also gets a
				// secondary policy when security is enabled and the orthogonal policy capability
				// is supported. These policy nodes start without tubes.
				TopologyTreeNode treeNode = new TopologyTreeNode(topologyObj, null, null);
				if (topologyObj instanceof Device) {
					if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
						Device d = (Device) topologyObj;
						Policy primary = new Policy(d.getDeviceId(), true);
						treeNode.add(new TopologyTreeNode(primary, null, null));

						if (d.isSecEnabled() && d.isCapabilitySupported(Property.orthogonalPolicySupport)) {
							Policy secondary = new Policy(d.getDeviceId(), false);
							treeNode.add(new TopologyTreeNode(secondary, null, null));
						}
					}
				} else if (topologyObj instanceof SgGroup) {
					// A new SG group node gets one node per member device, each with the same
					// primary and, where allowed, secondary policy children that a new device
					// would receive.
					SgGroup sgGroup = (SgGroup) topologyObj;
					List<Device> devicesList = sgGroup.getDevices();
					for (Device dev : devicesList) {
						TopologyTreeNode deviceNode = new TopologyTreeNode(dev, null, null);
						treeNode.add(deviceNode);
						if (Controller.getInstance().getDataController().getIsMultiPolicySupported()) {
						   Policy primary = new Policy(dev.getDeviceId(), true);
						   deviceNode.add(new TopologyTreeNode(primary, null, null));
							if (dev.isSecEnabled() && dev.isCapabilitySupported(Property.orthogonalPolicySupport)) {
							  Policy secondary = new Policy(dev.getDeviceId(), false);
							  deviceNode.add(new TopologyTreeNode(secondary, null, null));
							}
						}
					}
				}
				// The node is placed in sorted order and only then refreshed for alarms, since
				// refreshAlarms needs its full path from the root.
				int index = getIndex2insert(treeNode, parentNode);
				treeModel.insertNodeInto(treeNode, parentNode, index);

				refreshAlarms(treeNode.getPath());
			}

		}

		
		/**
		 * Only Line objects are redirected. A policy name of "0" from PolicyHelper marks the line
		 * as primary, and the first policy child with the same primary flag is returned. When no
		 * policy child matches, or the object is not a line, the device node is returned
		 * unchanged.
		 */
		private TopologyTreeNode fixParentNodeWithPolicyNode(TopologyTreeNode parentNode, TopologyObjI topologyObj) {
			if (topologyObj instanceof Line) {
				PolicyHelper ph = new PolicyHelper();
				String policyName = ph.getPolicyNameByLineId(((Line) topologyObj).getTubeIdPath().getLineId().getId());
				boolean isPrimary = "0".equals(policyName);
				for (int i = 0; i < parentNode.getChildCount(); i++) {
					TopologyTreeNode policy = (TopologyTreeNode) parentNode.getChildAt(i);
					TopologyObjI o = policy.getTopologyObj();
					if (o instanceof Policy) {
						Policy p = (Policy) o;
						if (p.isPrimary() == isPrimary) {
							return policy;
						}
					}
				}
			}
			return parentNode;
		}

		/**
		 * Returns the index of the first child that compares greater than the new node, or the
		 * child count to append. Example: with children A and C and new node B, compare(A,B) is
		 * not positive and compare(C,B) is, so the index is 1. Equal children stay before the new
		 * node, because the test is strict.
		 */
		private int getIndex2insert(TopologyTreeNode newChildNode, TopologyTreeNode parentNode) {
			int childCount = parentNode.getChildCount();
			int index = (childCount == 0) ? 0 : childCount;// default - append to end
			for (int i = 0; i < childCount; i++) {
				TopologyTreeNode aTreeNode = (TopologyTreeNode) parentNode.getChildAt(i);
				if (TopologyViewUtils.compare(aTreeNode, newChildNode) > 0) {
					index = i; // insert to index pos
					break;
				}
			}
			return index;
		}
	}// InsertNodeRunnable

	/**
	 * Removes nodes on the event dispatch thread and, when the removed node was selected, moves
	 * the selection to a nearby row.
	 */
	private class DeleteNodeRunnable implements Runnable {
		private final TopologyObjI[] topologyObjs;
		private final TopologyTreeNode parentTreeNode;

		DeleteNodeRunnable(TopologyObjI[] topologyObjs, TopologyTreeNode parentTreeNode) {
			this.topologyObjs = topologyObjs;
			this.parentTreeNode = parentTreeNode;
		}

		@Override
		public final void run() {
			for (int i = 0; i < topologyObjs.length; i++) {
				TopologyObjI topologyObj = topologyObjs[i];
				TopologyTreeNode nodeChild = treeModel.getChildByCmsObj(parentTreeNode, topologyObj);
				// Objects with no node under the parent, for example already removed or never
				// loaded, are skipped.
				if (nodeChild == null) {
					continue;
				}
				tree.removeTreeSelectionListener(treeSelectionListener);//remove to avoid displaying hidden popup on right click
				TreeNode[] treeNodes = treeModel.getPathToRoot(nodeChild);
				TreePath treePath = new TreePath(treeNodes);
				// Selection state and row are read before removal, because the path and row no
				// longer exist afterwards.
				boolean isSelected = tree.isPathSelected(treePath);
				int iRow = tree.getRowForPath(treePath);
				treeModel.removeNodeFromParent(nodeChild);
				tree.addTreeSelectionListener(treeSelectionListener);
				// The listener is attached again by now, so the replacement selection updates the
				// context and popup. Example: with five rows, removing selected row 4 leaves four
				// rows, and 3 < 4 selects the new last row 3. Removing row 2 selects row 2, the
				// node that moved up into it.
				if (isSelected) {
					int iRowCount = tree.getRowCount();
					if (iRowCount - 1 < iRow) {// last node
						tree.setSelectionRow(iRowCount - 1);
					} else if (iRowCount == 0) {// removed all child from
												// parent

					} else {
						tree.setSelectionRow(iRow);
					}
				}
			}
		}
	}

	/**
	 * keyPressed
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		// nothing
	}

	/**
	 * keyReleased
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
		// Works only because the constructor disabled focus traversal keys, which would otherwise
		// consume Tab.
		int iKeyCode = e.getKeyCode();
		if (iKeyCode == KeyEvent.VK_TAB) {
			Controller.getInstance().tabToArea(AppConsts.TAB_WORK_APPS);
		}
	}

	/**
	 * keyTyped
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyTyped(KeyEvent e) {
		// nothing
	}

	/**
	 * Prints the tree itself as the printable on a landscape page.
	 */
	public void printContents() {
		PageFormat pg = new PageFormat();
		pg.setOrientation(PageFormat.LANDSCAPE);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable((TopologyTree) tree, pg);

		// Printing starts only when the user confirms the print dialog. Failures are logged and
		// their stack trace printed, without a message to the user.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (Exception ex) {
				LogUtils.error(getClass(), "Error printing alarm panel", ex);
				ex.printStackTrace();
			}
		}
	}

}
