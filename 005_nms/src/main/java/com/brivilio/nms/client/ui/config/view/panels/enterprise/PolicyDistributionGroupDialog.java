/*
 * Lets a user create or edit a policy distribution group: a name, a description and a set of
 * topology devices. Devices move between a tree of available devices and a member list. The
 * constructor builds every component in init() before setDataToDialog() fills them. The first
 * member fixes reference criteria (software version, model type, protocol packs, version info),
 * and these filter which devices the tree offers. Existing members removed here are kept in
 * deletedMembers with a deleted status, so on OK theGroup gets both current and deleted members
 * with their change status, and the caller reads IsOK() afterwards.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.actions.distrib.DistribPolicyAction;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.distrib.policy.PolicyDistribDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Mouse clicks on both the tree and the list arrive here; valueChanged is empty, so a selection
 * change alone never touches the arrow buttons.
 */
public class PolicyDistributionGroupDialog extends JDialog implements MouseListener, ListSelectionListener {

	public final ImageIcon LIST_IMAGE = Images.getImageIcon("policy/chargApp16.png");

	/**
	 * Passed as the action argument; any value other than EDIT_MODE gets the add title, and
	 * ADD_MODE forces the duplicate-name check even when the name is unchanged.
	 */
	public static final int ADD_MODE = 1;
	public static final int EDIT_MODE = 2;
	public static final int panel_width = 550;
	/**
	 * Label of the single node under the tree root that holds every available device leaf; it goes
	 * through WLUtils.processWhiteLabeling before display.
	 */
	public static final String NE_NAME = "NE";

	private GeneralPolicyDistributionGroupsPanel pParent;
	private PolicyDistributionGroupEntity theGroup;
	private int action;
	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.NEW");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.UPDATE");
	private GridbagPanel topPanel = new GridbagPanel();
	private GridbagPanel mainPanel = new GridbagPanel();
	private JPanel buttonsPanel;
	private JTextField groupNameTextField;
	private JLabel groupNameLabel;

	private TitledBorder mAllDevicesBorder; // All NEs box
	private TitledBorder mGroupsBorder; // Groups box

	private JScrollPane mAllDevicesScrollPane = null;
	private GridbagPanel mAllDevicesPane = null;
	private JTree mAllDevicesTree = null;
	private JScrollPane mGroupsScrollPane = null;
	private GridbagPanel mGroupsPane = null;
	private JList mGroupsList = null;
	private JButton mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png")); // to
																									// selected
																									// list
	private JButton mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png")); // to
																									// available
																									// list

	private JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));

	private JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));

	private JLabel groupDescrLabel;
	private JTextField groupDescrTextField;

	/**
	 * Name the group had when the dialog opened, or empty when it had none; in edit mode
	 * checkValidation skips the duplicate lookup while the typed name still equals it.
	 */
	private String editedGroupName;

	/**
	 * Set to true only by the OK handler, after validation passed and theGroup was written; Close
	 * leaves it false.
	 */
	protected boolean mIsOK;
	/**
	 * Version info per topology device, filled once by createVerMap while data loads, read by
	 * checkDevicesSwandHwVersions for the reference device and for each candidate.
	 */
	private HashMap<Device, VersionDTO> device2verMap = new HashMap<>();

	public boolean IsOK() {
		return mIsOK;
	}

	/**
	 * Reference criteria copied from the device that defined the group; a null swVersion is what
	 * isGroupDefined treats as no reference yet. hwVersion holds a model type.
	 */
	String swVersion = null;
	int hwVersion = 0;
	Integer ppCurrent = null;
	Integer ppMayour = null;
	Integer ppPatch = null;
	/**
	 * Reference device; undefinedGroup clears the other criteria but leaves this as it was.
	 */
	Device selDevice;

	/**
	 * Existing members removed in this dialog, keyed by device id, so re-adding the same device
	 * restores that object with its member id and group id instead of making a new member.
	 */
	Map<Integer, TopologyDevObj> deletedMembers;

	/**
	 * theGroup must not be null, since its name is read at once.
	 */
	public PolicyDistributionGroupDialog(GeneralPolicyDistributionGroupsPanel parentPanel, PolicyDistributionGroupEntity theGroup, int action) {

		pParent = parentPanel;
		this.theGroup = theGroup;
		this.action = action;
		editedGroupName = theGroup.getName() == null ? new String("") : theGroup.getName();

		deletedMembers = new HashMap<>();

		setResizable(false);
		setTitle(action == EDIT_MODE ? titleEdit : titleAdd);

		// Must run before setDataToDialog, which writes into the fields, list and tree that init
		// creates.
		init();
		setDataToDialog();
	}

	private void setDataToDialog() {

		groupNameTextField.setText(theGroup.getName());
		groupDescrTextField.setText(theGroup.getDescription());

		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		Device[] neArr = topologyModel.getDevices();
		// Version info has to be present before defineGroup and the availability filter compare
		// devices.
		createVerMap(neArr);
		DefaultListModel selectedDevListModel = new DefaultListModel<>();

		Collection<PolicyDistributionGroupMemberEntity> groupMembersList = theGroup.getGroupDevices();

		if (groupMembersList != null) {
			// set selected devices to Groups List

			for (PolicyDistributionGroupMemberEntity member : groupMembersList) {

				Integer devId = member.getDeviceId();
				Integer id = member.getId();
				Integer groupID = member.getGroupId();
				Integer changeStatus = member.getChangeStatus();
				Device theDev = null;

				// Linear search of the topology for the member's device. A member whose device is
				// not found is shown nowhere and is not put in deletedMembers, so
				// getDataFromDialog leaves it out of the group.
				for (int i = 0; i < neArr.length; i++) {
					if (neArr[i].getDeviceId() == devId) {
						theDev = neArr[i];
						break;
					}
				}

				if (theDev != null) {
					TopologyDevObj neObj = new TopologyDevObj(theDev, id, groupID, changeStatus);
					// The first matched member defines the reference criteria, even when that
					// member is marked deleted.
					if (!isGroupDefined()) {
						defineGroup(theDev);
					}

					// Deleted members go only to deletedMembers; being outside the list, they can
					// show in the available tree when they fit the criteria.
					if (changeStatus.equals(DTOConstants.CHANGE_STATUS_DELETED)) {
						deletedMembers.put(neObj.getDevice().getDeviceId(), neObj);
					} else {
						selectedDevListModel.addElement(neObj);
					}

				}
			}

			mGroupsList.setModel(selectedDevListModel);
		} else {
			// No member collection: empty list, so every topology device fits.
			mGroupsList.setModel(new DefaultListModel());
		}

		// set NEs to available NE tree

		updateAvailableDevices();

	}

	/**
	 * Returns without change on a null or empty array; otherwise one getVersionInfo call per
	 * device.
	 */
	private void createVerMap(Device[] neArr) {
		if (neArr == null || neArr.length == 0) {
			return;
		}
		VersionDTO ver;
		for (Device d : neArr) {
			ver = PolicyDistribDlg.getVersionInfo(d.getDeviceId());
			device2verMap.put(d, ver);
		}
	}

	/**
	 * Rebuilds the available tree from scratch. It clears the NE node, adds each topology device
	 * that is not in the member list and fits the reference criteria, then reloads the model so
	 * the JTree repaints.
	 */
	private void updateAvailableDevices() {
		// set available devices

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) mAllDevicesTree.getModel().getRoot();
		// Relies on the NE node made in createMainPanel being child 0 of the root.
		DefaultMutableTreeNode neNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		neNode.removeAllChildren();

		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		Device[] neArr = topologyModel.getDevices();

		for (int i = 0; i < neArr.length; i++) {

			if (!isAlreadySelectedForTheGroup(neArr[i]) && isDeviceFitsGroupConditions(neArr[i])) {
				TopologyDevObj neObj = new TopologyDevObj(neArr[i]);
				addChildToParentNode(neObj);
			}
		}
		DefaultTreeModel model = (DefaultTreeModel) mAllDevicesTree.getModel();
		model.reload();
	}

	/**
	 * Builds fresh member entities from the list model on each call, so only devices now in the
	 * list count as selected; deleted members do not.
	 */
	private boolean isAlreadySelectedForTheGroup(Device device) {
		List<PolicyDistributionGroupMemberEntity> groupMembersList = getGroupMembers();

		for (PolicyDistributionGroupMemberEntity member : groupMembersList) {

			if (member.getDeviceId().equals(device.getDeviceId()))
				return true;
		}
		return false;
	}

	/**
	 * With an empty list every device fits, whatever criteria remain. Otherwise the device must
	 * pass checkDevicesSwandHwVersions and match the reference current, major and patch protocol
	 * packs; for example, reference packs 3/1/0 and candidate 3/1/2 fail even when the versions
	 * match.
	 */
	private boolean isDeviceFitsGroupConditions(Device device) {
		if (mGroupsList.getModel().getSize() == 0)
			return true;

		if (checkDevicesSwandHwVersions(device) && device.getCurrentProtocolPack().equals(ppCurrent) && device.getMajorProtocolPack().equals(ppMayour)
				&& device.getPatchProtocolPack().equals(ppPatch))
			return true;

		return false;
	}

	/**
	 * Runs only while the list has members, by which time defineGroup has set selDevice. Both
	 * model type ids become DeviceModelType values and go, with both version records, to the
	 * DistribPolicyAction check; if it returns true the device is accepted without comparing
	 * software version or model type. Otherwise both must equal the reference values.
	 */
	private boolean checkDevicesSwandHwVersions(Device device) {
		int iSourceModelType = selDevice.getModelType();
		int iDtoModelType = device.getModelType();
		DeviceModelType srcType = DeviceModelType.valueOfModelTypeId(iSourceModelType);
		DeviceModelType destType = DeviceModelType.valueOfModelTypeId(iDtoModelType);
		VersionDTO srcVersionDTO = device2verMap.get(selDevice);
		VersionDTO destVersionDTO = device2verMap.get(device);
		boolean isSigmaE6andSigmaE14 = DistribPolicyAction.checkIsSigmaE6andSigmaE14andTera(srcType, destType, srcVersionDTO, destVersionDTO);
		if (isSigmaE6andSigmaE14) {
			return true;
		}
		return device.getSwVersion().equals(swVersion) && device.getModelType() == hwVersion;
	}

	/**
	 * Appends the object as a leaf under the NE node; does nothing when the root has no children,
	 * and does not reload the tree model.
	 */
	private void addChildToParentNode(TopologyDevObj neObj) {

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) mAllDevicesTree.getModel().getRoot();

		int childCount = rootNode.getChildCount();

		if (childCount < 1)
			return;

		DefaultMutableTreeNode nodeToAdd = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(neObj);

		node.setUserObject(neObj);
		nodeToAdd.add(node);
	}

	/**
	 * Stacks the top, main and button panels in one column at width 550 with heights 80, 340 and
	 * 40; the main panel gets double weight. Arrow button listeners are wired after the components
	 * exist.
	 */
	private void init() {

		createTopPanel();
		createMainPanel();

		createButtonPanel();

		addListeners();

		topPanel.setPreferredSize(new Dimension(panel_width, 80));

		mainPanel.setPreferredSize(new Dimension(panel_width, 340));
		buttonsPanel.setPreferredSize(new Dimension(panel_width, 40));

		GridbagPanel genPanel = new GridbagPanel();

		genPanel.setInsets(new Insets(10, 5, 10, 5));
		genPanel.add(topPanel, 0, 0, 1, 1, 1.0, 1.0);
		genPanel.add(mainPanel, 0, 1, 1, 1, 2.0, 2.0);
		genPanel.add(buttonsPanel, 0, 2, 1, 1, 1.0, 1.0);

		add(genPanel);

	}

	/**
	 * Both arrow buttons act on the current tree or list selection; only mouseClicked enables
	 * them.
	 */
	private void addListeners() {

		// move the selected device between the available tree and the group list
		mAvailToSelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addToGroup();
			}
		});

		mSelToAvailButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteFromGroup();
			}
		});

	}

	/**
	 * With several rows selected, getSelectedValue returns the lowest selected row, so only that
	 * one moves. A member added in this dialog (status NEW) is simply dropped; any other is marked
	 * deleted and kept so OK can return it.
	 */
	protected void deleteFromGroup() {

		TopologyDevObj devObj = (TopologyDevObj) mGroupsList.getSelectedValue();

		int index = mGroupsList.getSelectedIndex();

		// Nothing selected: nothing to move.
		if (index < 0)
			return;

		DefaultListModel theModel = (DefaultListModel) mGroupsList.getModel();

		theModel.removeElement(devObj);

		if (!devObj.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			// existing member: keep it as deleted
			devObj.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deletedMembers.put(devObj.getDevice().getDeviceId(), devObj);
		}

		addChildToParentNode(devObj);

		// Last member gone: clear the criteria so the next device added defines new ones.
		if (((DefaultListModel) mGroupsList.getModel()).getSize() == 0) {
			undefinedGroup();
		}

		// Rebuild the tree from the changed list and criteria; both buttons stay disabled until
		// the next click picks an item.
		updateAvailableDevices();
		mAvailToSelButton.setEnabled(false);
		mSelToAvailButton.setEnabled(false);

	}

	/**
	 * A device found in deletedMembers is restored as that stored object with status UNTOUCHED,
	 * keeping its member and group ids. Any other device becomes a NEW member with null ids.
	 * Example: remove device 7 (stored as DELETED), then add it back, and the same object returns
	 * as UNTOUCHED and leaves the map, so it is sent once.
	 */
	protected void addToGroup() {

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) mAllDevicesTree.getLastSelectedPathComponent();

		if (selectedNode == null)
			return;

		// Only leaves under the NE node hold a TopologyDevObj; mouseClicked checks for such a leaf
		// before enabling the button or double-click adding.
		TopologyDevObj objToAdd = (TopologyDevObj) selectedNode.getUserObject();

		if (objToAdd == null)
			return;

		TopologyDevObj deletedObj = deletedMembers.remove(objToAdd.getDevice().getDeviceId());
		if (deletedObj != null) {

			objToAdd = deletedObj;
			objToAdd.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);

		} else {
			objToAdd.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		}

		// The first member sets the criteria that filter the tree.
		if (!isGroupDefined()) {
			defineGroup(objToAdd.getDevice());
		}
		DefaultListModel model1 = (DefaultListModel) mGroupsList.getModel();
		model1.addElement(objToAdd);
		mGroupsList.setModel(model1);

		DefaultTreeModel model = (DefaultTreeModel) mAllDevicesTree.getModel();
		model.removeNodeFromParent(selectedNode);
		updateAvailableDevices();
		model.reload();

		mAvailToSelButton.setEnabled(false);
		mSelToAvailButton.setEnabled(false);

	}

	/**
	 * A device whose software version is null would leave the group undefined even after
	 * defineGroup.
	 */
	private boolean isGroupDefined() {
		return swVersion != null;
	}

	/**
	 * The software version, model type and three protocol pack numbers become the reference that
	 * isDeviceFitsGroupConditions compares against.
	 */
	private void defineGroup(Device dev) {
		selDevice = dev;
		swVersion = dev.getSwVersion();
		hwVersion = dev.getModelType();
		ppCurrent = dev.getCurrentProtocolPack();
		ppMayour = dev.getMajorProtocolPack();
		ppPatch = dev.getPatchProtocolPack();

	}

	private void undefinedGroup() {
		swVersion = null;
		hwVersion = 0;
		ppCurrent = null;
		ppMayour = null;
		ppPatch = null;
	}

	/**
	 * OK writes into theGroup, sets mIsOK and closes only when checkValidation passes; Close calls
	 * rollbackData and closes with mIsOK false.
	 */
	private void createButtonPanel() {

		buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, closeButton);

		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, closeButton);
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				if (checkValidation()) {

					getDataFromDialog();
					mIsOK = true;
					dispose();
				}

			}
		});

		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				rollbackData();
				dispose();
			}

		});

	}

	/**
	 * Hook that Close runs before dispose; empty here, a subclass can override it.
	 */
	protected void rollbackData() {

	}

	/**
	 * The tree allows one selection. The list's SINGLE_INTERVAL mode allows a range, but
	 * deleteFromGroup moves only the first row. Columns are tree, arrow buttons, list, and both
	 * arrows start disabled.
	 */
	private void createMainPanel() {

		mAllDevicesBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.NE_LIST"));
		mGroupsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.ASSOCIATED_TO_GROUP"));

		// NEs from topology view
		DefaultMutableTreeNode availableRoot = new DefaultMutableTreeNode();
		DefaultMutableTreeNode ne_node = new DefaultMutableTreeNode(WLUtils.processWhiteLabeling(NE_NAME));
		availableRoot.add(ne_node);
		mAllDevicesTree = new JTree(new DefaultTreeModel(availableRoot));
		mAllDevicesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mAllDevicesTree.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		mAllDevicesTree.addMouseListener(this);
		mAllDevicesScrollPane = new JScrollPane(mAllDevicesTree);
		mAllDevicesScrollPane.setPreferredSize(new Dimension(150, 100));

		mAllDevicesPane = new GridbagPanel();
		mAllDevicesPane.setBothFill();
		mAllDevicesPane.setInsets(new Insets(5, 0, 5, 0));
		mAllDevicesPane.setBorder(mAllDevicesBorder);
		mAllDevicesPane.add(mAllDevicesScrollPane, 0, 0, 1, 1, 1.0, 1.0);

		// Selected NEs
		mGroupsList = new JList();
		mGroupsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mGroupsList.setLayoutOrientation(JList.VERTICAL);
		mGroupsList.setVisibleRowCount(-1);
		mGroupsList.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		mGroupsList.addListSelectionListener(this);
		mGroupsList.addMouseListener(this);
		mGroupsScrollPane = new JScrollPane(mGroupsList);
		mGroupsScrollPane.setPreferredSize(new Dimension(150, 100));

		mGroupsPane = new GridbagPanel();
		mGroupsPane.setBothFill();
		mGroupsPane.setInsets(new Insets(5, 0, 5, 0));
		mGroupsPane.setBorder(mGroupsBorder);
		mGroupsPane.add(mGroupsScrollPane, 0, 0, 1, 1, 1.0, 1.0);

		MyTreeRenderer treeRenderer = new MyTreeRenderer();
		mAllDevicesTree.setCellRenderer(treeRenderer);

		GridbagPanel buttonsPanel = new GridbagPanel();

		buttonsPanel.setInsets(new Insets(15, 2, 2, 2));
		buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
		buttonsPanel.setInsets(new Insets(2, 2, 2, 2));
		buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);
		mAvailToSelButton.setEnabled(false);
		mSelToAvailButton.setEnabled(false);

		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(2, 0, 2, 0));

		mainPanel.add(mAllDevicesPane, 0, 0, 1, 1, 1.0, 1.0);
		mainPanel.add(buttonsPanel, 1, 0, 1, 1);
		mainPanel.add(mGroupsPane, 2, 0, 1, 1, 1.0, 1.0);

	}

	/**
	 * Name and description fields are fixed at 270 by 20; each gets a Document from
	 * DocumentsFactory, the description's built with 255.
	 */
	private void createTopPanel() {

		Dimension dimTextField = new Dimension(270, 20);

		groupNameTextField = new JTextField();
		groupNameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());

		groupNameTextField.setPreferredSize(dimTextField);
		groupNameTextField.setMaximumSize(dimTextField);
		groupNameTextField.setMinimumSize(dimTextField);

		groupNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.NAME"));

		// description

		groupDescrTextField = new JTextField();
		groupDescrTextField.setDocument(DocumentsFactory.createTextDocument(255));

		groupDescrTextField.setPreferredSize(dimTextField);
		groupDescrTextField.setMaximumSize(dimTextField);
		groupDescrTextField.setMinimumSize(dimTextField);

		groupDescrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.DESCRIPTION"));

		topPanel.setHorizontalFill();
		topPanel.setInsets(new Insets(5, 10, 5, 10));
		topPanel.add(groupNameLabel, 0, 0, 1, 1);
		topPanel.add(groupNameTextField, 1, 0, 1, 1, 1.0, 1.0);
		topPanel.add(groupDescrLabel, 0, 1, 1, 1);
		topPanel.add(groupDescrTextField, 1, 1, 1, 1, 1.0, 1.0);

		topPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));

	}

	/**
	 * Trims name and description into theGroup. Replaces its device set with the listed members
	 * plus the deleted ones, each built anew with its change status.
	 */
	public PolicyDistributionGroupEntity getDataFromDialog() {
		theGroup.setName(groupNameTextField.getText().trim());
		theGroup.setDescription(groupDescrTextField.getText().trim());

		List<PolicyDistributionGroupMemberEntity> groupMembersList = getGroupMembers();
		List<PolicyDistributionGroupMemberEntity> deletedGroupMembersList = getDeletedMembers();

		groupMembersList.addAll(deletedGroupMembersList);

		theGroup.setGroupDevices(new HashSet<>(groupMembersList));

		return theGroup;
	}

	/**
	 * A new list and new entities on each call, so a caller can append to the result without
	 * changing the dialog.
	 */
	private List<PolicyDistributionGroupMemberEntity> getGroupMembers() {
		List<PolicyDistributionGroupMemberEntity> membersList = new ArrayList<>();
		int selListSize = mGroupsList.getModel().getSize();
		if (selListSize != 0) {

			for (int i = 0; i < selListSize; i++) {

				TopologyDevObj devObj = (TopologyDevObj) mGroupsList.getModel().getElementAt(i);
				Integer.valueOf(devObj.getDevice().getDeviceId());

				PolicyDistributionGroupMemberEntity theMember = createGroupMemberEntityFromTopologyObj(devObj);

				membersList.add(theMember);
			}
		}

		return membersList;

	}

	/**
	 * One entity per deletedMembers entry, in the map's iteration order.
	 */
	private List<PolicyDistributionGroupMemberEntity> getDeletedMembers() {
		List<PolicyDistributionGroupMemberEntity> deletedGroupMembers = new ArrayList<>();

		for (Integer deviceId : deletedMembers.keySet()) {
			TopologyDevObj delObj = deletedMembers.get(deviceId);
			PolicyDistributionGroupMemberEntity delMember = createGroupMemberEntityFromTopologyObj(delObj);
			deletedGroupMembers.add(delMember);
		}
		return deletedGroupMembers;
	}

	/**
	 * For a device added in this dialog the member id and group id are null.
	 */
	private PolicyDistributionGroupMemberEntity createGroupMemberEntityFromTopologyObj(TopologyDevObj devObj) {
		Integer Id = devObj.getId();
		Integer deviceId = devObj.getDevice().getDeviceId();
		Integer groupId = devObj.getGroupId();

		PolicyDistributionGroupMemberEntity theMember = new PolicyDistributionGroupMemberEntity(Id, deviceId, groupId);
		theMember.setChangeStatus(devObj.getChangeStatus());
		return theMember;
	}

	/**
	 * Any validator message blocks OK and focuses the name field, but only the empty-name case
	 * shows a message. The duplicate check through the parent panel then runs in add mode, or in
	 * edit mode when the name changed. Example: editing "A" and keeping "A" skips it; renaming to
	 * an existing "B" blocks OK.
	 */
	protected boolean checkValidation() {

		MsgI msg;
		String groupName = groupNameTextField.getText().trim();

		EntryNameValidator validator = new EntryNameValidator();
		msg = validator.validate(groupName);

		if (msg != null) {
			groupNameTextField.requestFocus();
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME) {
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			return false;
		}

		else if ((action == PolicyDistributionGroupDialog.ADD_MODE || !groupName.equals(editedGroupName)) && pParent.isGroupNameAlreadyExist(groupName)) {
			String nonValidStr = createNameAlreadyExistsMessage(groupName);

			// The built message always holds at least its separators, so a duplicate name always
			// shows it and returns false.
			if (!nonValidStr.isEmpty()) {
				AppUtils.showInfoMessage(this, nonValidStr);
				return false;
			}
		}

		return true;

	}

	/**
	 * Three lines: the uniqueness heading, the name in angle brackets with the already-exists
	 * text, then the retry prompt ending in a period.
	 */
	private String createNameAlreadyExistsMessage(String groupName) {

		StringBuilder sb = new StringBuilder();

		sb.append(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP_NAM_SHOULD_BE_UNIQUE"));
		sb.append("\n");
		sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME"));
		sb.append(" <");
		sb.append(groupName);
		sb.append("> ").append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.ALREADY_EXISTS")).append("\n");
		sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN")).append(".");

		return sb.toString();

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

	}

	/**
	 * A tree click counts only on a leaf that is not a direct child of the root. The NE node with
	 * no device children is such a leaf under the root and is rejected. A list click enables
	 * removal; a double-click with nothing selected does nothing in deleteFromGroup.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

		if (e.getSource() == mAllDevicesTree) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) mAllDevicesTree.getLastSelectedPathComponent();

			if (selectedNode == null)
				return;

			if (!selectedNode.isLeaf())
				return;

			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
			if (parentNode == null)
				return;

			if ((selectedNode.isLeaf() && parentNode.isRoot()))
				return;

			mAvailToSelButton.setEnabled(true);
			mSelToAvailButton.setEnabled(false);

			if (e.getClickCount() == 2) {
				addToGroup();
			}

		} else if (e.getSource() == mGroupsList) {
			mAvailToSelButton.setEnabled(false);
			mSelToAvailButton.setEnabled(true);

			if (e.getClickCount() == 2) {
				deleteFromGroup();
			}

		}
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Takes the default renderer's cell, then swaps in the device icon for the root node only;
	 * every other node keeps the default icon.
	 */
	class MyTreeRenderer extends DefaultTreeCellRenderer {
		ImageIcon neIcon = Images.getImageIcon("policy/device16.png");

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.isRoot()) {
				setIcon(neIcon);
			}

			return this;
		}

	}

	/**
	 * A topology device plus the member id, group id and change status it has in this group. Tree
	 * and list both show it through toString, the device name taken at construction.
	 */
	class TopologyDevObj {
		private Device device;
		private String name;
		private Integer id;
		private Integer groupId;
		private Integer changeStatus;

		public TopologyDevObj(Device dev, Integer id, Integer groupId, Integer changeStatus) {
			super();
			setDevice(dev);
			setName(dev.getName());
			setId(id);
			setGroupId(groupId);

			setChangeStatus(changeStatus);
		}

		/**
		 * For tree items not yet members: ids and change status start null, and addToGroup sets
		 * the status before it enters the list.
		 */
		public TopologyDevObj(Device dev) {
			this(dev, null, null, null);
		}

		public Device getDevice() {
			return device;
		}

		public void setDevice(Device device) {
			this.device = device;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getGroupId() {
			return groupId;
		}

		public void setGroupId(Integer groupId) {
			this.groupId = groupId;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * @return the changeStatus
		 */
		public Integer getChangeStatus() {
			return changeStatus;
		}

		/**
		 * @param changeStatus
		 *            the changeStatus to set
		 */
		public void setChangeStatus(Integer changeStatus) {
			this.changeStatus = changeStatus;
		}

	}

}
