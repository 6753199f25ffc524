/*
 * Reveals the source of the alarm selected in the alarm table in the network tree. The handler
 * takes the table's selected alarm and resolves its path to a topology object through the data
 * controller. It selects that object through the system module manager, then switches the system
 * tree panel to the network tree. Because selection is done first, the tree-button call is passed
 * null rather than the object.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Shows the selected alarm source in the network tree.
 */
public class ShowInTreeAction extends AppAbstractAction {


    /**
     * Takes a caller-supplied label with a fixed policy icon, whereas the no-argument constructor
     * uses the localized label and an empty icon.
     */
    public ShowInTreeAction(String sName) {
        super(sName, Images.getImageIcon("policy/enterprise16.png"));
    }

    public ShowInTreeAction() {
        super(Msgi18n.getString("Alarm.Action.SHOW_IN_NETWORK_TREE"),
              Images.getImageIcon("common/empty16.png"
              ));
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to show alarm source in network tree entered.");

        // With no alarm selected, the action only writes its entry and exit log lines.
        Alarm selectedAlarm = AlarmTable.getInstance().getSelectedAlarm();
        if (selectedAlarm != null) {
            TubeIdPath tubeIdPath = selectedAlarm.getPath();
            try {
                //model
                TopologyObjI topologyObj =
                        Controller.getInstance().getDataController().getTopologyObj(tubeIdPath);

                //selection
                Controller.getInstance().getSystemModuleMgr().select(topologyObj);

                //ui
                Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL,
                                                                null); //selection already done

            } catch (DataModelException e1) {
                // A path that cannot be resolved is only logged: no selection or tree switch
                // happens and no message is shown.
                LogUtils.error(getClass(), "Error attempting to show alarm source in topology tree", e1);
            }

        }

        LogUtils.info(getClass(), "Exiting user request to show alarm source in network tree.");
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    @Override
    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("Alarm.Action.Tooltip.SHOW_IN_NETWORK_TREE");
    }

}
