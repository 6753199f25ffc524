/*
 * Creates a new SMP router from a dialog on a background thread, and keeps the action enabled only
 * where that is allowed. The constructor reads the standalone parameter once and then works out
 * the enabled state; selectionChanged works it out again for collector-related nodes in the system
 * tree. When invoked, actionPerformed switches to the network tree and addSmpRouterRqst opens
 * SmpRouterPropertiesDialog. The dialog returns a Collector, which AddMediator stores through the
 * same addCollector call used for mediators. The busy flag is raised before the worker starts and
 * cleared by it in every outcome.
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.SmpRouterPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
  * The Action object that adds a new SMP router.
  *
  */
public class AddSmpRouterAction extends AppAbstractAction 
{
    /**
     * Supplies the topology model to the dialog and stores the router inside the worker.
     */
    private DataController dataController;
    private Frame frame;
    /**
     * True only when the GUI standalone parameter equals 1; fixed at construction.
     */
    private boolean bStandalone = false;

    /**
      * Constructor for the action.
      * @param frame
      */
    public AddSmpRouterAction(Frame frame, DataController dataController)
    {
      super(Msgi18n.getString("SMPRouter.Action.NEW_SMP_ROUTER"),
      Images.getImageIcon("policy/newRouter16.png")
          );
      this.dataController = dataController;
      this.frame = frame;
      // Must come before setEditableState, which reads bStandalone.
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

    private void addSmpRouterRqst()
    {
    	Collector madiator = SmpRouterPropertiesDialog.addSmpRouter(frame,
                dataController.getTopologyModel());
        // A null result from the dialog ends the request before any thread or busy flag is
        // involved.
        if (madiator == null) return;

        Runnable runnable = new AddMediator(
            madiator, dataController, frame
            );
        Thread thread = new Thread(runnable);
        // Raised before start so the worker's finally block cannot clear it first and leave the
        // application marked busy.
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
		addSmpRouterRqst();
		LogUtils.info(getClass(), "Exiting user request to add mediator");
    }

    /**
     * Stores one router collector off the event thread; the parentFrame argument is not kept.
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
            // Cell 0 shows the router creating message with an animated wait icon while the store
            // runs.
            statusLine.writeCell(0,
                Msgi18n.getString("SMP.Statusline.CREATING_NEW_SMP_ROUTER"),
                "",
                Images.getImageIcon("common/aniwait16.gif"));

            try
            {
            	// The returned collector replaces the dialog's object, so the status text and
            	// selection use the stored router.
            	mediator = dataController.addCollector(mediator);
                
                // The text is router prefix, stored name and the shared created suffix; the null
                // icon removes the wait icon.
                statusLine.writeCell(0,
                    Msgi18n.getString("SMP.Statusline.Prefix.SMP_ROUTER")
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
                // A failure shows the same add-failed message used when adding a mediator, with
                // the exception's details.
                AppUtils.showWarningWithDetails (Controller.getInstance().getFrame(),
                            AppMsgs.NET_016_MEDIATOR_ADD_FAILED, e.getDetailedMessage());
                return;
            }
            finally
            {
                // Runs on success and on any exception, so the busy flag is always cleared.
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
            // Selection changes outside the system trees panel leave the enabled state unchanged.
            return;
        }
        Object selection = moduleMgr.getSelection();
        if (selection == null)
        {
            setEnabled(false);
        }
        else
        {
            // Casts the selection to CmsObjI. Any of the six listed types defers to
            // setEditableState; every other type disables. Example: an STM_COLLECTOR node, with
            // editing allowed, SMP available and standalone off, ends enabled.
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
        // Three gates in order, edit permission, SMP availability and standalone mode; the first
        // that fails disables the action.
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit)
        {
            setEnabled(false);
            return;
        }
        // Logged on every call that passes the permission gate, just before the availability
        // query.
        LogUtils.info(this.getClass(), "in setEditableState().. going to do SmpAvailability.getInstance().isSmpAvailable()");
        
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
