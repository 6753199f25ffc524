/*
 * mgrToPanel builds both choosers, fills them from the TargetMgr and preselects its current
 * target. It must run before validatePanel or panelToMgr, which read the components it creates.
 * The radio buttons switch which chooser is enabled. panelToMgr writes the mode and target back,
 * and flushPanel drops the components, so mgrToPanel must run again before the panel is reused.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.link.EnterpriseTreePanel;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.TargetMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Report wizard page choosing what the report is about: an entity of the network tree, or a
 * group.
 */
public class TargetPanel extends WizPanel implements ItemListener {

  private TargetMgr targetMgr = null;
  private JRadioButton topologyRadioButton = new JRadioButton(Msgi18n.getString("Report.DetailsPanel.NETWORK_TREE_ENTITY"));
  private JRadioButton groupRadioButton = new JRadioButton(Msgi18n.getString("Report.DetailsPanel.GROUP"));
  private EnterpriseTreePanel treePanel = null;
  private JList groupsList = null;
  private JScrollPane groupsScrollPane = null;

  public TargetPanel() {
    super();
    // The ButtonGroup makes the two buttons exclusive; both report to itemStateChanged, so each
    // change of mode re-applies the enabling.
    ButtonGroup group = new ButtonGroup();
    group.add(topologyRadioButton);
    group.add(groupRadioButton);
    topologyRadioButton.addItemListener(this);
    groupRadioButton.addItemListener(this);
  }

  public int getPanelType() {
    return RptConsts.TARGET_PANEL_ID;
  }

  public void mgrToPanel(WizMgrI wizMgrI) throws Exception {
    this.targetMgr = (TargetMgr)wizMgrI;

    topologyRadioButton.setBounds(12, 12, 250, 22);
    add(topologyRadioButton);
    treePanel = new EnterpriseTreePanel(true);
    treePanel.setMgr(targetMgr);
    treePanel.setBounds(32, 38, 230, 276);
    add(treePanel);

    groupRadioButton.setBounds(280, 12, 250, 22);
    add(groupRadioButton);
    Group[] groups = targetMgr.getGroupsList();
    // A null list from the manager is shown as an empty list instead of failing.
    groupsList = new JList(groups == null ? new Group[0] : groups);
    groupsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    groupsScrollPane = new JScrollPane(groupsList);
    groupsScrollPane.setBounds(300, 38, 230, 276);
    add(groupsScrollPane);

    GraphTarget current = targetMgr.getGraphTarget();
    // Only a group target is preselected. The loop does not stop at a match, so if several groups
    // share the id, the last of them stays selected.
    if (current != null && current.isGroup() && groups != null) {
      for (int i = 0; i < groups.length; i++) {
        if (groups[i].getCmsObjId().getId() == current.getGroupUniqueId()) {
          groupsList.setSelectedIndex(i);
        }
      }
    }
    // enableByMode is also called directly, so the enabled state matches the mode even when
    // setting the buttons fires no item event.
    boolean isGroupMode = targetMgr.getTargetMode() == TargetMgr.GROUP_TYPE;
    groupRadioButton.setSelected(isGroupMode);
    topologyRadioButton.setSelected(!isGroupMode);
    enableByMode();
  }

  public void itemStateChanged(ItemEvent e) {
    enableByMode();
  }

  private void enableByMode() {
    // Item events can arrive before mgrToPanel has built the choosers or after flushPanel has
    // cleared them; in that case nothing is done.
    if (groupsList == null) {
      return;
    }
    groupsList.setEnabled(groupRadioButton.isSelected());
    // getLinkTree can be null, and then only the group list is switched.
    if (treePanel.getLinkTree() != null) {
      treePanel.getLinkTree().setEnabled(topologyRadioButton.isSelected());
    }
  }

  private Subject getSelectedSubject() {
    // A failure to read the tree is logged and counted as no selection, so validation then rests
    // on the target already defined.
    try {
      return treePanel.getSelectedSubject();
    } catch (Exception e) {
      LogUtils.error(getClass(), "could not read the selected network entity", e);
      return null;
    }
  }

  /**
   * A network entity, or a group, must be chosen; the target already defined counts as chosen
   * when its kind is the one selected.
   */
  public boolean validatePanel(boolean bMuteError) {
    GraphTarget current = targetMgr.getGraphTarget();
    boolean valid;
    if (groupRadioButton.isSelected()) {
      valid = groupsList.getSelectedValue() != null;
    } else {
      // A manager that already holds an entity target passes in tree mode even when nothing is
      // selected in the tree.
      valid = getSelectedSubject() != null || (current != null && !current.isGroup());
    }
    if (!valid && !bMuteError) {
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.RPT_020_PANEL_IS_INVALID);
    }
    return valid;
  }

  public void panelToMgr() throws Exception {
    if (groupRadioButton.isSelected()) {
      targetMgr.setTargetMode(TargetMgr.GROUP_TYPE);
      // The cast relies on the list holding only Group items. In group mode the panel is always
      // marked changed.
      targetMgr.setGraphTargetByGroup((Group)groupsList.getSelectedValue());
      targetMgr.setPanelChanged(true);
      return;
    }
    targetMgr.setTargetMode(TargetMgr.TOPOLOGY_TYPE);
    Subject selected = getSelectedSubject();
    // With no tree selection the mode still becomes topology, but the previous target is kept and
    // the panel is not marked changed.
    if (selected != null) {
      targetMgr.setGraphTargetBySingleLink(selected);
      targetMgr.setPanelChanged(true);
    }
  }

  public String getPanelName() {
    return RptConsts.TARGET_PANEL_NAME;
  }

  public String getPanelTitle() {
    return RptConsts.TARGET_PANEL_TITLE;
  }

  public String getPanelSubtitle() {
    return RptConsts.TARGET_PANEL_SUBTITLE;
  }

  public void flushPanel() {
    // targetMgr and the radio buttons are kept, so a later mgrToPanel can add them again; until
    // then enableByMode returns early.
    removeAll();
    treePanel = null;
    groupsList = null;
    groupsScrollPane = null;
  }

  public WizMgrI getMgr() {
    return targetMgr;
  }
}
