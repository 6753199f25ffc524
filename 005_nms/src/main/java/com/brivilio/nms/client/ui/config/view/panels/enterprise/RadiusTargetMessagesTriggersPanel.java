/*
 * Shows start, stop and update message-trigger check boxes for a RADIUS target and turns their
 * state into a set of trigger entities, each tagged with a change status. setMessageTriggers loads
 * a stored set and ticks the matching boxes. getMessageTriggers later compares the boxes with that
 * same set: it keeps, revives or marks triggers as deleted, and it creates new ones where needed.
 * Any user click on a box marks the panel as changed and tells the owning dialog. The update box
 * is built and can be loaded, but it is hidden, and getMessageTriggers only handles start and stop
 * triggers.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.TriggerMessageTypes;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;

public class RadiusTargetMessagesTriggersPanel extends GridbagPanel {

  /**
   * Supplies the add/edit mode used when the boxes are built, and is told of every change through
   * changeHasDone.
   */
  private RadiusTargetEntityDialog parentDlg;

  JCheckBox startMsgCB;

  JCheckBox stopMsgCB;

  JCheckBox updateMsgCB;

  /**
   * Set to true by the first box action and never reset by this class.
   */
  private boolean bHasChanged;

  // the message triggers of the radius target
  private Set<SmpMessageTriggerEntity> messageTriggers;

  // the deleted message triggers from the list
  List<SmpMessageTriggerEntity> deletedMsgTriggers;

  public RadiusTargetMessagesTriggersPanel(RadiusTargetEntityDialog radiusTargetEntityDialog) {
    parentDlg = radiusTargetEntityDialog;
    deletedMsgTriggers = new ArrayList<>();
    build();
  }

  private void build() {

    startMsgCB =
        new JCheckBox(
            Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TRIGGERS.START_MSG"));

    stopMsgCB =
        new JCheckBox(
            Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TRIGGERS.STOP_MSG"));

    updateMsgCB =
        new JCheckBox(
            Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TRIGGERS.UPDATE_MSG"));

    // In add mode all three boxes start ticked. In any other mode they start clear, and only
    // setMessageTriggers ticks them.
    if (parentDlg.getMode() == RadiusTargetEntityDialog.ADD_MODE) {
      startMsgCB.setSelected(true);
      stopMsgCB.setSelected(true);
      updateMsgCB.setSelected(true);
    }

    GridbagPanel tpanel = new GridbagPanel();
    tpanel.setInsets(new Insets(5, 5, 5, 5));
    tpanel.add(startMsgCB, 0, 0, 1, 1, 1, 1);
    tpanel.add(stopMsgCB, 0, 1, 1, 1, 1, 1);
    tpanel.add(updateMsgCB, 0, 2, 1, 1, 1, 1);
    
    // the "update message" trigger is not offered to the user
    updateMsgCB.setVisible(false);

    setLayout(new BorderLayout());

    add(tpanel, BorderLayout.NORTH);

    addListeners();
  }

  /**
   * setSelected calls made in build and setMessageTriggers do not fire ActionEvents, so loading
   * data does not count as a change. Only user clicks on a box do.
   */
  private void addListeners() {
    ActionListener msgTriggersListener =
        new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            setChanged();
          }
        };

    startMsgCB.addActionListener(msgTriggersListener);
    stopMsgCB.addActionListener(msgTriggersListener);    
    updateMsgCB.addActionListener(msgTriggersListener);
  }

  private void setChanged() {
    bHasChanged = true;
    parentDlg.changeHasDone();
  }

  public boolean isChanged() {
    return bHasChanged;
  }

  /**
   * Rebuilds the trigger set from the current start and stop boxes. For example, take a stored
   * UNTOUCHED start trigger with its box cleared, and a ticked stop box with no stored stop
   * trigger. The start trigger becomes DELETED and goes into the deleted list. A new stop trigger
   * is created with status NEW. The returned set is then {new stop, deleted start}.
   */
  public Set<SmpMessageTriggerEntity> getMessageTriggers() {

    // Covers a panel that was never loaded or was loaded with null: the result is then built only
    // from the boxes.
    if (messageTriggers == null) {
      messageTriggers = new HashSet<>();
    }

    List<SmpMessageTriggerEntity> msgTriggersList = new ArrayList<>();

    boolean isStartSelected = startMsgCB.isSelected();
    boolean isStopSelected = stopMsgCB.isSelected();

    boolean isStartMsgAlreadyExist = false;
    boolean isStopMsgAlreadyExist = false;

    // The two flags record whether a trigger of that type already exists, so that a new trigger is
    // created only when none does.
    for (SmpMessageTriggerEntity msgTrg : messageTriggers) {

      if (msgTrg.getMessageType().equals(TriggerMessageTypes.start.getTypeId()) ) {

        isStartMsgAlreadyExist = true;
        // A trigger still in status NEW whose box is cleared has nothing stored to delete, so it
        // is left out of the result and is not put in the deleted list.
        if (!isStartSelected) {

          // the "start" message trigger was found in the DB and has been
          // unselected, mark it for deletion
          if (!msgTrg.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            msgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            // The deleted list lives across calls, so a trigger cleared once stays in it and is
            // added back on every later call until its box is ticked again.
            deletedMsgTriggers.add(msgTrg);
          }
        } else {
          // A stored trigger cleared earlier and ticked again is kept instead of deleted.
          if (msgTrg.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
            msgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            deletedMsgTriggers.removeAll(Collections.singleton(msgTrg));
          }
          msgTriggersList.add(msgTrg);
        }

      } else if (msgTrg.getMessageType().equals(TriggerMessageTypes.stop.getTypeId() )) {

        isStopMsgAlreadyExist = true;
        // The stop trigger follows the same keep, revive or delete rules as the start trigger
        // above.
        if (!isStopSelected) {

          // the "stop" message trigger was found in the DB and has been
          // unselected, mark it for deletion
          if (!msgTrg.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            msgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            deletedMsgTriggers.add(msgTrg);
          }
        } else {
          // A stored trigger cleared earlier and ticked again is kept instead of deleted.
          if (msgTrg.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
            msgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            deletedMsgTriggers.removeAll(Collections.singleton(msgTrg));
          }
          msgTriggersList.add(msgTrg);
        }
      } 
    }

    SmpMessageTriggerEntity newMsgTrg = null;
    
    // A ticked box with no existing trigger of its type gets a fresh entity with status NEW. No
    // other field is set here besides the message type.
    if (isStartSelected && !isStartMsgAlreadyExist) {

      newMsgTrg = new SmpMessageTriggerEntity();
      newMsgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      newMsgTrg.setMessageType(TriggerMessageTypes.start.getTypeId());
      msgTriggersList.add(newMsgTrg);
    }

    if (isStopSelected && !isStopMsgAlreadyExist) {

      newMsgTrg = new SmpMessageTriggerEntity();
      newMsgTrg.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      newMsgTrg.setMessageType(TriggerMessageTypes.stop.getTypeId());
      msgTriggersList.add(newMsgTrg);
    }

    // The set cleared and refilled here is the same object that was passed to setMessageTriggers,
    // so the caller's set changes in place. Kept and new triggers go in first, then every trigger
    // in the deleted list.
    messageTriggers.clear();
    messageTriggers.addAll(msgTriggersList);
    messageTriggers.addAll(deletedMsgTriggers);
    return messageTriggers;
  }

  /**
   * Keeps a reference to the given set, not a copy, because getMessageTriggers later rewrites it.
   * This method only ticks boxes and never clears them, so a box it does not tick keeps the state
   * build gave it.
   */
  public void setMessageTriggers(Set<SmpMessageTriggerEntity> messageTriggers) {

    this.messageTriggers = messageTriggers;

    if (messageTriggers == null) {
      return;
    }

    for (SmpMessageTriggerEntity msTrigger : messageTriggers) {

      // Skipping deleted triggers leaves their box as it was. In edit mode that box stays clear,
      // so a later getMessageTriggers keeps the trigger marked as deleted.
      if (msTrigger.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
        // a message trigger marked as deleted is not shown in the gui component
        continue;
      }

      Integer msgType = msTrigger.getMessageType();

      if (msgType.equals(TriggerMessageTypes.start.getTypeId())) {
        startMsgCB.setSelected(true);
      } else if (msgType.equals(TriggerMessageTypes.stop.getTypeId())) {
        stopMsgCB.setSelected(true);
      } else if (msgType.equals(TriggerMessageTypes.update.getTypeId())) {
        updateMsgCB.setSelected(true);
      }
    }
  }
}
