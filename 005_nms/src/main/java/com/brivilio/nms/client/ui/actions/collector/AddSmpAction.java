/*
 * Creates a new SMP collector from a dialog on a background thread, and keeps the action enabled
 * only where that is allowed. The constructor reads the standalone parameter once and then works
 * out the enabled state. selectionChanged works that state out again when the system tree
 * selection moves. When invoked, actionPerformed switches to the network tree and addMediatorRqst
 * opens SmpPropertiesDialog. A returned Collector goes to AddMediator, which stores it through
 * DataController on a new thread. The application busy flag is raised before that thread starts,
 * and the thread clears it when it ends, whatever the outcome.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.SmpPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
  * The Action object that adds a new mediator.
  *
  */
public class AddSmpAction extends AppAbstractAction 
{
    /**
     * Supplies the topology model to the dialog and performs the store inside the worker thread.
     */
    private DataController dataController;
    private Frame frame;
    /**
     * True only when the GUI standalone parameter equals 1; it is set once in the constructor, so
     * later changes to the parameter are not seen.
     */
    private boolean bStandalone = false;

    /**
      * Constructor for the action.
      * @param frame
      */
    public AddSmpAction(Frame frame, DataController dataController)
    {
      super(Msgi18n.getString("SMP.Action.NEW_SMP"),
      Images.getImageIcon("policy/newMediator16.png")
          );
      this.dataController = dataController;
      this.frame = frame;
      // Must run before setEditableState, which reads bStandalone; in the other order the first
      // enabled state would ignore standalone mode.
      setupStandaloneState();
      setEditableState();
    }

    private void setupStandaloneState()
    {
        ParameterDTO standAloneParam;
        try
        {
            // A missing parameter, any value other than 1, or a ConfigurationException all leave
            // standalone mode off.
            standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            if (standAloneParam != null && standAloneParam.getIntVal().equals(1))
            {
                bStandalone = true;
            }
        }
        catch (ConfigurationException e)
        {
            bStandalone = false;
        }
    }

    private void addMediatorRqst()
    {
        Collector madiator = SmpPropertiesDialog.addMediator(frame, dataController.getTopologyModel());
        // A null result from the dialog ends the request with no thread started and the busy flag
        // left untouched.
        if (madiator == null) return;

        Runnable runnable = new AddMediator(
            madiator, dataController, frame
            );
        Thread thread = new Thread(runnable);
        // Raised before start so that the worker's finally block, which clears it, cannot run
        // first and leave the application marked busy.
        AppContext.getInstance().setBusy(true);
        thread.start();
   }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
		LogUtils.info(getClass(), "Entered user request to add mediator");
		
		// Switches the system tree to its network view before the dialog opens.
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL,
		        null);
		addMediatorRqst();
		LogUtils.info(getClass(), "Exiting user request to add mediator");
    }

    /**
     * Stores one collector away from the event thread; the parentFrame argument is accepted but
     * not kept.
     */
    private static class AddMediator implements Runnable
    {

        private DataController dataController;
        private Collector mediator;

        public AddMediator(Collector mediator,
                            DataController dataController,
                            Frame parentFrame)
        {
            this.mediator = mediator;
            this.dataController = dataController;
        }

        public void run()
        {
            SystemModuleMgrI moduleMgr = AppContext.getInstance()
                    .getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            // Cell 0 shows the creating message with an animated wait icon until the store
            // finishes.
            statusLine.writeCell(0,
                Msgi18n.getString("SMP.Statusline.CREATING_NEW_SMP"),
                "",
                Images.getImageIcon("common/aniwait16.gif"));

            try
            {
                // The collector returned by the store replaces the one from the dialog, so the
                // name shown and the node selected come from the stored object.
                mediator = dataController.addCollector(mediator);
                // The text is prefix, stored name and suffix; the null icon replaces the wait icon
                // set above.
                statusLine.writeCell(0,
                    Msgi18n.getString("SMP.Statusline.Prefix.SMP")
                     + mediator.getName() +
                     Msgi18n.getString("SMP.Statusline.Suffix.CREATED"),
                    "",
                    null
                    );
                moduleMgr.select(mediator);
            }
            catch (DataModelException e)
            {
				LogUtils.error(this.getClass(), "run()", e);
                AppUtils.showWarningWithDetails (Controller.getInstance().getFrame(),
                            AppMsgs.NET_016_MEDIATOR_ADD_FAILED, e.getDetailedMessage());
                return;
            }
            finally
            {
                // Runs on success, on a DataModelException and on any other exception, so the busy
                // flag raised by addMediatorRqst is always cleared.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    public String getTooltip()
    {
        return null;
    }

    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        //only react if the defined tree is in focus:
        if (!(moduleMgr instanceof SysTreesPanel))
        {
            // Selection changes from other module managers leave the enabled state as it was.
            return;
        }
        Object selection = moduleMgr.getSelection();
        if (selection == null)
        {
            setEnabled(false);
        }
        else
        {
            // The selection is cast to CmsObjI, so the tree must only hand over such objects. Any
            // of the six listed types passes to setEditableState, which may still disable; every
            // other type disables. Example: a MEDIATOR_GROUP node, with editing allowed, SMP
            // available and standalone off, ends enabled.
            if (((CmsObjI)selection).getCmsObjType() !=
                CmsObjType.LTM_COLLECTOR && ((CmsObjI)selection).getCmsObjType() !=
                CmsObjType.STM_COLLECTOR && ((CmsObjI)selection).getCmsObjType() !=
                CmsObjType.COLLECTORS_ROOT && ((CmsObjI)selection).getCmsObjType() !=
                CmsObjType.MEDIATOR &&
                   ((CmsObjI)selection).getCmsObjType() != CmsObjType.COLLECTOR_GROUP &&
                  ((CmsObjI)selection).getCmsObjType() != CmsObjType.MEDIATOR_GROUP)
            {
                setEnabled(false);
            }
            else 
            {
                setEditableState();
            }
        }
    }

    private void setEditableState()
    {
        // Three gates in order: edit permission, SMP availability, standalone mode; the first that
        // fails disables the action. The first two are queried again on each call, unlike
        // bStandalone.
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit)
        {
            setEnabled(false);
            return;
        }

        // Check if Smp functionality is available
        if (!SmpAvailability.getInstance().isSmpAvailable())
        {
            setEnabled(false);
            return;
        }

        if (bStandalone)
        {
            setEnabled(false);
            return;
        }

		setEnabled(true);

    }

    /**
     * Busy state never changes whether this action is enabled.
     */
    public void applicationBusy(boolean bBusy)
    {
    }

}
