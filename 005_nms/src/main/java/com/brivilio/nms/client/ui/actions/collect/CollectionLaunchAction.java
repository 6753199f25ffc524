/*
 * Adds a toolbar/menu action that opens a modal monitoring-collection configuration dialog for the
 * object selected in the topology tree. selectionChanged decides whether the action is enabled. It
 * is enabled only when CS monitor collection is off, a device or collector is selected, and no
 * DDoS object is selected. actionPerformed reads the selection again at click time and sends a
 * Device to the device dialog and a Collector to the collector dialog. Both dialogs are parented
 * on the main frame held by Controller.
 */
package com.brivilio.nms.client.ui.actions.collect;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.collect.CollectorCollectionConfigDlg;
import com.brivilio.nms.client.ui.collect.DeviceCollectionConfigDlg;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Monitoring collection configuration trigger.
 */

public class CollectionLaunchAction extends AppAbstractAction
{

    /**
     * Constructor
     */
    public CollectionLaunchAction()
    {
        super(Msgi18n.getString("Collection.Action.MONITORING_COLLECTION_CONFIGURATION"), Images
                .getImageIcon("common/collectMon16.png"));
    }

    @Override
    public String getTooltip()
    {
        return Msgi18n.getString("Collection.Action.Tooltip.MONITORING_COLLECTION_CONFIGURATION");
    }

    /**
     * The moduleMgr argument is not consulted; the decision rests on MonUtil and the inherited
     * selection checks.
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        // Enable the button only if CS monitor collection is not active.
        if (MonUtil.isCsMonitorCollection())
        {
            setEnabled(false);
            return;
        }
        // Resetting to disabled first means that every early return below leaves the action
        // disabled; only passing all three checks reaches setEnabled(true).
        setEnabled(false);

        if (!isDeviceSelected() && !isCollectorSelected())
        {
            setEnabled(false);
            return;
        }

        // Monitoring collection cannot be configured on DDoS objects.
        if (isDdosSelected())
        {
            setEnabled(false);
            return;
        }
        setEnabled(true);
    }

    @Override
    public void applicationBusy(boolean bBusy)
    {
        // N/A
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(this.getClass(), "Entered user request to configure monitoring collection.");

        // The selection is fetched here rather than remembered from selectionChanged, so it
        // reflects the tree at click time. If it is null or of another type, both instanceof tests
        // fail and only the two log lines are written.
        TopologyObjI selectedObj = TopologyTreeUtils.getSelectedTopologyObj();

        if (selectedObj instanceof Device)
        {
            deviceCollectionConf((Device)selectedObj);
        }

        if (selectedObj instanceof Collector)
        {
            collectorCollectionConf((Collector)selectedObj);
        }

        LogUtils.info(this.getClass(), "Exiting user request to configure monitoring collection.");

    }

    /**
     * To configure the Device Collection
     * 
     * @param device
     */
    private void deviceCollectionConf(Device device)
    {
        // The dialog receives the selected Device and the application frame as its owner.
        DeviceCollectionConfigDlg dlg = new DeviceCollectionConfigDlg(Controller.getInstance().getFrame(), device);

        // Because the dialog is modal, show() returns only after the user closes it, so the exit
        // log line is written after the dialog ends.
        dlg.setModal(true);
        dlg.show();

    }

    /**
     * To configure the CS Collector Collection
     * 
     * @param collector
     */
    private void collectorCollectionConf(Collector collector)
    {
        // The collector dialog is built the same way, owned by the main frame and given the
        // selected Collector.
        CollectorCollectionConfigDlg dlg = new CollectorCollectionConfigDlg(Controller.getInstance().getFrame(),
                collector);

        dlg.setModal(true);
        dlg.show();
    }

}
