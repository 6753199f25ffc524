/*
 * Swing panel for creating or editing a group of devices: fields for name and description, a tree
 * of available devices under one labelled node, a list of the group's devices, and OK/Close
 * buttons. setData fills the fields, tree and list from the dialog's data. Moving a device between
 * tree and list, by the arrow buttons or a double click, keeps availableDevicesList, the tree and
 * the list model in step, and records removed devices in deletedDevices. On OK the panel builds a
 * new SgGroup from the fields and list and hands it, with deletedDevices, to the owning dialog for
 * checking, showing a message for any invalid result.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyDevice;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to mouse clicks on both the tree and the list to enable the move buttons; the list
 * selection callback does nothing.
 */
public class SgGroupPropertiesView extends GridbagPanel implements MouseListener, ListSelectionListener {
  private static final long serialVersionUID = 1L;
  /**
   * ADD_MODE or EDIT_MODE; chooses the title and whether the list starts empty or is filled from
   * the group's devices.
   */
  private final int action;

  public final static int ADD_MODE = 1;
  public final static int EDIT_MODE = 2;
  public final static int panel_width = 550;
  /**
   * Label of the only child of the tree root, passed through WLUtils.processWhiteLabeling before
   * display; every available device is placed beneath this node.
   */
  public static final String SG_NAME = "NE";
  

  private final SgGroupPropertiesDialog parent;

  private final String titleAdd = Msgi18n.getString("SgGroup.NEW_GROUP");
  private final String titleEdit = Msgi18n.getString("SgGroup.EDIT_GROUP");

  private JTextField groupNameTextField;
  private JTextField groupDescrTextField;

  private JTree mAllDevicesTree;
  private JList mGroupsList;
  private final JButton mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
  private final JButton mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png"));
  private final JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
  private final JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));
  /**
   * Devices shown in the tree; the tree is rebuilt from this list, so every move must update it
   * before updateAvailableDevices runs.
   */
  private List<TopologyDevice> availableDevicesList;
  /**
   * Maps a device id to true unless the user answered No when removing that device from the group;
   * the entry is dropped if the device is added back, and the map goes to the dialog on OK.
   */
  private Map<Integer, Boolean> deletedDevices = new HashMap<Integer, Boolean>();
  private boolean isOK;

  public SgGroupPropertiesView(int action, SgGroupPropertiesDialog parent) {
    this.action = action;
    this.parent = parent;
    init();
  }

  public String getTitle() {
    return (action == EDIT_MODE ? titleEdit : titleAdd);
  }

  /**
   * Stacks the name/description panel, the tree/list panel and the button panel, then wires the
   * arrow buttons.
   */
  private void init() {
    GridbagPanel genPanel = new GridbagPanel();
    genPanel.setInsets(new Insets(10, 5, 10, 5));

    genPanel.add(createTopPanel(), 0, 0, 1, 1, 1, 1);
    genPanel.add(createMainPanel(), 0, 1, 1, 1, 2, 2);
    genPanel.add(createButtonPanel(), 0, 2, 1, 1, 1, 1);

    addListeners();
    add(genPanel);
  }

  private GridbagPanel createTopPanel() {
    GridbagPanel topPanel = new GridbagPanel();
    // Both text fields get one fixed size by setting preferred, maximum and minimum sizes alike.
    Dimension dimTextField = new Dimension(270, 20);
    groupNameTextField = new JTextField();
    groupNameTextField.setDocument(DocumentsFactory.createNameDocument(128));//TODO:check maybe one constant for all dialogs from DocLim is needed
    groupNameTextField.setPreferredSize(dimTextField);
    groupNameTextField.setMaximumSize(dimTextField);
    groupNameTextField.setMinimumSize(dimTextField);
    JLabel groupNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.NAME"));
    groupDescrTextField = new JTextField();
    groupDescrTextField.setDocument(DocumentsFactory.createTextDocument(256)); //TODO:check maybe one constant for all dialogs from DocLim is needed
    groupDescrTextField.setPreferredSize(dimTextField);
    groupDescrTextField.setMaximumSize(dimTextField);
    groupDescrTextField.setMinimumSize(dimTextField);
    JLabel groupDescrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.DESCRIPTION"));
    topPanel.setHorizontalFill();
    topPanel.setInsets(new Insets(5, 10, 5, 10));
    topPanel.add(groupNameLabel, 0, 0, 1, 1);
    topPanel.add(groupNameTextField, 1, 0, 1, 1, 1, 1);
    topPanel.add(groupDescrLabel, 0, 1, 1, 1);
    topPanel.add(groupDescrTextField, 1, 1, 1, 1, 1, 1);

    topPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    topPanel.setPreferredSize(new Dimension(panel_width, 80));
    return topPanel;
  }

  private GridbagPanel createMainPanel() {
    GridbagPanel mainPanel = new GridbagPanel();
    TitledBorder allDevicesBorder = new TitledBorder (Msgi18n.getString("SgGroup.SG_LIST"));
    TitledBorder mGroupsBorder = new TitledBorder (Msgi18n.getString("SgGroup.SG_ASSOCIATED_TO_GROUP"));
    //tree of all devices representation
    DefaultMutableTreeNode availableRoot= new DefaultMutableTreeNode();
    // The root stays unlabelled; all devices hang under this one child, which
    // updateAvailableDevices and addChildToParentNode reach as child 0 of the root.
    DefaultMutableTreeNode ne_node = new DefaultMutableTreeNode(WLUtils.processWhiteLabeling(SG_NAME));
    availableRoot.add(ne_node);

    mAllDevicesTree = new JTree(new DefaultTreeModel(availableRoot));
    // Single selection, so getLastSelectedPathComponent gives the one node that addToGroup moves.
    mAllDevicesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    mAllDevicesTree.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
    mAllDevicesTree.addMouseListener(SgGroupPropertiesView.this);
    JScrollPane allDevicesScrollPane = new JScrollPane(mAllDevicesTree);
    allDevicesScrollPane.setPreferredSize(new Dimension(150,100));
    GridbagPanel allDevicesPane = new GridbagPanel();
    allDevicesPane.setBothFill();
    allDevicesPane.setInsets(new Insets(5, 0 , 5 ,0));
    allDevicesPane.setBorder(allDevicesBorder);
    allDevicesPane.add(allDevicesScrollPane,0,0,1,1,1,1);
    //end of all devices tree
    //begin of selected list
    mGroupsList = new JList();
    mGroupsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    mGroupsList.setLayoutOrientation(JList.VERTICAL);
    mGroupsList.setVisibleRowCount(-1);
    mGroupsList.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
    mGroupsList.addListSelectionListener(SgGroupPropertiesView.this);
    mGroupsList.addMouseListener(SgGroupPropertiesView.this);
    JScrollPane groupsScrollPane = new JScrollPane(mGroupsList);
    groupsScrollPane.setPreferredSize(new Dimension(150,100));
    GridbagPanel groupsPane = new GridbagPanel();
    groupsPane.setBothFill();
    groupsPane.setInsets(new Insets(5, 0 , 5 ,0));
    groupsPane.setBorder(mGroupsBorder);
    groupsPane.add(groupsScrollPane,0,0,1,1,1,1);
    //end of selected list

    MyTreeRenderer treeRenderer = new MyTreeRenderer();
    mAllDevicesTree.setCellRenderer(treeRenderer);

    GridbagPanel buttonsPanel = new GridbagPanel();

    buttonsPanel.setInsets(new Insets(15, 2, 2, 2));
    buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
    buttonsPanel.setInsets(new Insets(2, 2, 2, 2));
    buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);

    // Both move buttons start disabled; only mouseClicked enables them, and every completed move
    // disables them again.
    mAvailToSelButton.setEnabled(false);
    mSelToAvailButton.setEnabled(false);
    mainPanel.setBothFill();
    mainPanel.setInsets(new Insets(2, 0, 2, 0));
    mainPanel.add(allDevicesPane,0,0,1,1,1,1);
    mainPanel.add(buttonsPanel,1,0,1,1);
    mainPanel.add(groupsPane,2,0,1,1,1,1);
    mainPanel.setPreferredSize(new Dimension(panel_width,340));
    return mainPanel;
  }

  private JPanel createButtonPanel() {
    JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, closeButton);
    GuiUtils.installDefaultDialogBehavior(parent, okButton);
    GuiUtils.installDefaultDialogBehavior(parent, closeButton);

    okButton.addActionListener( e -> {
      // The dialog is marked OK before validation, so the mark stays set even when a message is
      // shown and the dialog remains open.
      parent.setOK(true);
      SgGroupInvalidEnum code = getDataFromDialog();
      if (code == SgGroupInvalidEnum.GROUP_IS_VALID) {
        parent.dispose();
      } else {
        raiseErrorMessage(code);
      }
    });

    closeButton.addActionListener( e -> {
      parent.dispose();
    });
    buttonsPanel.setPreferredSize(new Dimension(panel_width, 40));
    return buttonsPanel;
  }

  /**
   * Focuses the field tied to the failed check and shows the matching message; GROUP_IS_VALID and
   * any other code reach default and do nothing.
   */
  private void raiseErrorMessage(SgGroupInvalidEnum code) {
    switch (code) {
    case GROUP_NAME_EMPTY:
      groupNameTextField.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
      break;
    case GROUP_NAME_CONTAIN_ILLEGAL_CHARACTERS:
      groupNameTextField.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.GNR_001_NAME_CONTAINS_ILLEGAL_CHARS);
      break;
    case GROUP_NAME_TOO_LONG:
      groupNameTextField.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.NET_072_SG_GROUP_NAME_TOO_LONG);
      break;
    case GROUP_NAME_IS_NOT_UNIQUE:
      groupNameTextField.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.NET_073_GROUP_NAME_IS_NOT_UNIQUE);
      break;
    case GROUP_DESCRIPTION_TOO_LONG:
      groupDescrTextField.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.NET_074_SG_GROUP_DESCRIPTION_TOO_LONG);
      break;
    case DEVICES_IN_GROUP_ARE_NOT_HOMOGENEOUS:
      mGroupsList.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.NET_075_DEVICES_IN_GROUP_ARE_NOT_HOMOGENEOUS);
      break;
    case GROUP_IS_EMPTY:
      mGroupsList.requestFocus();
      AppUtils.showInfoMessage(parent, AppMsgs.NET_078_SG_GROUP_CANNOT_BE_EMPTY);
      break;
    default:
      break;
    }
  }

  /**
   * Rebuilds the tree from availableDevicesList: clears the children of the root's first child,
   * adds one node per device in list order, then reloads the model so the JTree redraws. With a
   * null list the node is just left empty.
   */
  public void updateAvailableDevices() {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)mAllDevicesTree.getModel().getRoot();
    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) (rootNode.getChildAt(0));
    childNode.removeAllChildren();
    if (availableDevicesList != null) {
      availableDevicesList.forEach(this::addChildToParentNode);
    }
    ((DefaultTreeModel)mAllDevicesTree.getModel()).reload();
  }

  /**
   * The device list must be stored before updateAvailableDevices, which reads it. A null group
   * leaves the text fields unchanged.
   */
  public void setData(SgGroupPropertiesData sgGroupPropertiesData) {
    SgGroup sgGroup = sgGroupPropertiesData.getSgGroup();
    if (sgGroup != null) {
      groupNameTextField.setText(sgGroup.getName());
      groupDescrTextField.setText(sgGroup.getDescription());
    }
    availableDevicesList = sgGroupPropertiesData.getAvailableDevices();
    updateAvailableDevices();
    updateSelectedDevicesList(sgGroup);
  }


  /**
   * In edit mode each Device of the group is wrapped in a new TopologyDevice; a fresh model
   * replaces the old one in both modes.
   */
  private void updateSelectedDevicesList(SgGroup sgGroup) {
    if (action == ADD_MODE) {
      mGroupsList.setModel(new DefaultListModel());
    } else {
      DefaultListModel selectedDevicesModel = new DefaultListModel();
      sgGroup.getDevices().stream().map(dev -> new TopologyDevice(dev)).forEach(tdev -> selectedDevicesModel.addElement(tdev));
      mGroupsList.setModel(selectedDevicesModel);
    }
  }

  /**
   * Reads the panel into a new SgGroup with trimmed name and description. If the list holds
   * devices they become the group's devices; if it is empty the user is asked whether the group
   * shall be deleted, and Yes returns GROUP_IS_VALID at once, skipping the dialog's check, so OK
   * just closes. Otherwise the dialog's getAndCheckData decides the code from the group and
   * deletedDevices.
   */
  private SgGroupInvalidEnum getDataFromDialog() {
    SgGroup sgGroup  = new SgGroup();
    sgGroup.setName(groupNameTextField.getText().trim());
    sgGroup.setDescription(groupDescrTextField.getText().trim());
    
    List<Device> deviceList = new ArrayList<Device> ();

    int devicesNumber = mGroupsList.getModel().getSize();
    if (devicesNumber > 0) {
      for (int i = 0; i < devicesNumber; i++) {
        Device device = ((TopologyDevice)mGroupsList.getModel().getElementAt(i)).getDevice();
        deviceList.add(device);
      }
      
      sgGroup.setDevices(deviceList);
    }
    else {
      boolean deleteGroup = AppUtils.showYesNoQuestionDialog(
          this.getParent(), createDeleteGroupQuestion(), AppMsgs.SYSTEM_MESSAGE);
      if (deleteGroup) {
        return SgGroupInvalidEnum.GROUP_IS_VALID;
      }
    }

    return parent.getAndCheckData(sgGroup, deletedDevices);
  }

  private static String createDeleteGroupQuestion() {
    return AppMsgs.SG_GROUP_SHALL_BE_DELETED;
  }

  /**
   * Draws nodes as the default renderer does, but puts the device icon on the root node only; the
   * icon is loaded once per renderer instance.
   */
  private static class MyTreeRenderer extends DefaultTreeCellRenderer {
    ImageIcon neIcon = Images.getImageIcon("policy/device16.png");

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if (node.isRoot()) {
        setIcon(neIcon);
      }
      return this;
    }
  }

  /**
   * Appends a node for the device under the root's first child, or returns without adding if the
   * root has no children. The tree model is not notified here, so the display changes only after a
   * reload such as updateAvailableDevices.
   */
  private void addChildToParentNode(TopologyDevice neObj) {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)mAllDevicesTree.getModel().getRoot();
    int childCount = rootNode.getChildCount();
    if (childCount < 1) {
      return;
    }
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(neObj);
    node.setUserObject(neObj);
    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) (rootNode.getChildAt(0));
    childNode.add (node);
  }

  private void addListeners() {
    mAvailToSelButton.addActionListener( e -> {
      addToGroup();
    });
    mSelToAvailButton.addActionListener( e -> {
      deleteFromGroup();
    });
  }

  /**
   * Moves the selected tree device to the group list. Nothing happens with no selection or a node
   * without a user object. If the list already holds devices the user must answer Yes to go on. A
   * device removed earlier is dropped from deletedDevices, so it is no longer reported as removed.
   */
  protected void addToGroup() {
    DefaultTreeModel model = null;
    DefaultListModel model1 = null;
    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mAllDevicesTree.getLastSelectedPathComponent();
    if (selectedNode == null) {
      return;
    }

    TopologyDevice objToAdd = (TopologyDevice)selectedNode.getUserObject();

    if (objToAdd == null) {
      return;
    }

    if (mGroupsList.getModel().getSize() > 0) {
      if (!AppUtils.showYesNoQuestionDialog(this, createAddDeviceToGroupQuestion(), AppMsgs.SYSTEM_MESSAGE)) {
        return;
      }
    }
    if (deletedDevices.containsKey(objToAdd.getDevice().getDeviceId())) {
      deletedDevices.remove(objToAdd.getDevice().getDeviceId());
    }
    model1 = (DefaultListModel)mGroupsList.getModel();
    model1.addElement(objToAdd);
    mGroupsList.setModel(model1);

    model = (DefaultTreeModel)mAllDevicesTree.getModel();
    // The node leaves the model and the device leaves the list; updateAvailableDevices then
    // rebuilds the tree from that list.
    model.removeNodeFromParent(selectedNode);
    availableDevicesList.remove(objToAdd);

    updateAvailableDevices();

    mAvailToSelButton.setEnabled(false);
    mSelToAvailButton.setEnabled(false);
  }

  /**
   * Moves the selected list device back to the tree after a Yes/No/Cancel question. Cancel leaves
   * everything as is; Yes, or closing the question box, stores true in deletedDevices, No stores
   * false. The device is re-added to availableDevicesList and the tree is rebuilt from it.
   */
  protected void deleteFromGroup() {
    TopologyDevice devObj = (TopologyDevice) mGroupsList.getSelectedValue();

    // With no selection the index is -1 and nothing changes.
    int index = mGroupsList.getSelectedIndex();
    if (index < 0) {
      return;
    }

    int iRet = JOptionPane.showConfirmDialog(Controller.getInstance().getFrame(), createDeleteDeviceFromGroupQuestion(), AppMsgs.SYSTEM_MESSAGE,
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

    if (iRet == JOptionPane.CANCEL_OPTION) {
      return;
    }

    deletedDevices.put(devObj.getDevice().getDeviceId(), iRet != JOptionPane.NO_OPTION);

    ((DefaultListModel)mGroupsList.getModel()).removeElement(devObj);

    // The rebuild below clears this node and re-creates it from availableDevicesList, so the list
    // add is what keeps the device in the tree.
    addChildToParentNode(devObj);

    availableDevicesList.add(devObj);

    updateAvailableDevices();

    mAvailToSelButton.setEnabled(false);
    mSelToAvailButton.setEnabled(false);
  }

  private String createAddDeviceToGroupQuestion() {
    return Msgi18n.getString("AppMsg.SG_GROUP_DEVICE_IN_GROUP_INHERITS_POLICY_OF_GROUP");
  }

  private String createDeleteDeviceFromGroupQuestion() {
    return Msgi18n.getString("AppMsg.SG_GROUP_KEEP_THE_GROUP_POLICY");
  }
  //implementation of the interfaces
  @Override
  public void mouseClicked(MouseEvent e) {
    // A tree click enables the add button only for a device node, that is a leaf whose parent is
    // not the root; this excludes the root and the labelled node even when it has no devices. A
    // double click then moves the device.
    if (e.getSource() == mAllDevicesTree) {
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mAllDevicesTree.getLastSelectedPathComponent();
      if (selectedNode == null) {
        return;
      }
      if (!selectedNode.isLeaf()) {
        return;
      }
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
      if (parentNode == null) {
        return;
      }
      if (selectedNode.isLeaf() && parentNode.isRoot()) {
        return;
      }
      mAvailToSelButton.setEnabled(true);
      mSelToAvailButton.setEnabled(false);
      if (e.getClickCount() == 2) {
        addToGroup();
      }
    } else if(e.getSource() == mGroupsList){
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
   * Required by ListSelectionListener; the list's move button is driven by mouse clicks instead.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    
  }
}
