package com.brivilio.nms.client.ui.config.view;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyModelListener;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.config.menus.ConfigMenuBar;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.menus.ConfigToolbar;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicsTabbedPane;
import com.brivilio.nms.client.ui.config.view.panels.ne.ProductIdsAndKeyPanel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class to hold the config topics for the selected device.
 * 
 */
public class ConfigPane extends WorkPane implements ChangeListener, TopologyModelListener, MouseListener
{
	private ConfigMenuBar configMenuBar = new ConfigMenuBar();
	private ConfigToolbar configToolBar = new ConfigToolbar();

	private StatusLine statusLine = new StatusLine(7);

	// keep an ID of the selected enterprise or device
	private Integer selID = null;

	private Object sourceID = null;

	private String seObjectName = ""; // name and type of selected device, collector, mediator etc.  Used to ask
										// confirmation of reboot/shutdown etc.

	private CmsObjType selCmsObjType = null;

	private TopologyObjI topologyObj = null;

	// id saved for remembering tab selection during ui refresh
	private int selectedTopicIndex = 0;

	/**
	 * Creates an instance of this pane
	 * 
	 * @param sourceID
	 * @param selCmsObjType
	 */

	public ConfigPane(Object sourceID, CmsObjType selCmsObjType)
	{

		setLayout(new BorderLayout(0, 0));

		this.sourceID = sourceID;
		this.selCmsObjType = selCmsObjType;
		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath();
		topologyObj = path.getLastPathComponent();

		if (CmsObjType.DEVICE == selCmsObjType)
		{
			// For a device, selID is the selected device's id. The name is kept only when the
			// device lookup returns non-null; otherwise seObjectName stays "".
			selID = new Integer(TopologyTreeUtils.getSelectedDeviceId());
			Device device = TopologyTreeUtils.getSelectedDevice();
			if (device != null)
			{
				this.seObjectName = device.getName();
			}
		}

		// For these collector-like types, selID is the id of the device that hosts the selected
		// collector, not the collector's own id. Saves, device actions and the removal check in
		// topologyElementRemoved all rely on this.
		if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType
				|| CmsObjType.VDC == selCmsObjType || CmsObjType.CS_BI == selCmsObjType
				|| CmsObjType.CS_DW == selCmsObjType || CmsObjType.CDC == selCmsObjType || CmsObjType.DDOS_SECURE == selCmsObjType)
		{
			selID = new Integer(TopologyTreeUtils.getDeviceIdOfSelectedCollector());
			// topologyObj is the last component of the current topology path, so it must be
			// non-null when a collector-like type is given.
			this.seObjectName = topologyObj.getName();
		}

		generatePanel();
	}

	/**
	 * Returns source ID that is the id used to identify this pane in workpanes creates on the right side of the main
	 * content pane
	 * 
	 * @return sourceID
	 */
	public Object getSourceID()
	{
		return sourceID;
	}

	/**
	 * Returns topologyObj object created in class constructor
	 * 
	 * @return
	 */
	public TopologyObjI getSelectedTopologyObj()
	{
		return topologyObj;
	}

	/**
	 * Used to construct the relevant tab panes based on the type and id of the selected CMS object, the topic pane will
	 * call this method to reconstruct all of the tab panes with any new data
	 */
	private void generatePanel()
	{
		// Set to true only when an existing tabbed pane is replaced.
		boolean bRegenTopics = false;

		// On a rebuild the old tabbed pane is closed and removed first, so its own hasClosed()
		// cleanup runs before the replacement is added. bRegenTopics then records that this is a
		// rebuild and not the first build.
		if (topicsTabbedPane != null)
		{
			topicsTabbedPane.hasClosed();
			this.remove(topicsTabbedPane);
			topicsTabbedPane = null;
			bRegenTopics = true;
		}

		// The new pane is built from the selCmsObjType, selID and topologyObj fixed in the
		// constructor, so a rebuild always reloads the same object; a changed selection in the
		// tree does not retarget an open pane.
		topicsTabbedPane = new TopicsTabbedPane(this, selCmsObjType, selID, topologyObj);

		topicsTabbedPane.buildTopicTabs();

		this.add(topicsTabbedPane, BorderLayout.CENTER);
		topicsTabbedPane.addChangeListener(this);
		// The topology listener is added only on the first build, never on a rebuild. Adding it
		// again on every reload would register this pane repeatedly. hasClosed() removes it once.
		if (isDeviceOrStcCollectorOrMediatorBased() && !bRegenTopics)
		{
			// keep a change listener for any topology updates

			Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
		}

		this.setComponentPopupMenu(new ConfigPopupMenu());
		topicsTabbedPane.setInheritsPopupMenu(true);

	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getSysMenuBar()
	 */
	public AppMenubar getSysMenuBar()
	{

		return configMenuBar;
	}

	/**
	 * Returns the tab panes created with in the main config pane
	 * 
	 * @return this.topicsTabbedPane
	 */

	public TopicsTabbedPane getTopicsTabbedPane()
	{
		return this.topicsTabbedPane;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getSysToolBar()
	 */
	public AppToolbar getSysToolBar()
	{

		return configToolBar;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getStatusLine()
	 */
	public StatusLine getStatusLine()
	{

		return statusLine;
	}

	/**
	 * When an editor exits returns whether or not the data has changed and needs to be saved or not.
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#hasChanged()
	 */
	public boolean hasChanged()
	{
		return topicsTabbedPane.hasChanged();
	}

	/**
	 * Determines if the pane can be closed or not
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#canClose()
	 */
	public boolean canClose()
	{
		// A result of YES, or a dialog closed without choosing, falls through to saveChanges().
		// Only an explicit Cancel keeps the pane open without saving, and only No discards the
		// changes.
		if (topicsTabbedPane.hasChanged())
		{
			// no prompt if the user is not allowed to edit, as the changes cannot be saved
			if (!Controller.getInstance().isUserEditingAllowed())
				return true;
			int iRet = JOptionPane
					.showConfirmDialog(
							Controller.getInstance().getFrame(),
							Msgi18n.getString("Configuration.Prompt.CONFIGURATION_CHANGES_HAVE_NOT_BEEN_SAVED_SAVE_CHANGES_BEFORE_CONTINUING"),
							AppMsgs.SYSTEM_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (iRet == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
			else if (iRet == JOptionPane.NO_OPTION)
			{
				return true;
			}
			else
			{
				return saveChanges(); // return true only if save successful
			}
		}

		return true;
	}

	/**
	 * Called when the pane is closed, this removes the listeners and closes the panels
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#hasClosed()
	 */
	public void hasClosed()
	{
		// Each listener removed here is a separate registration. The topology listener is
		// registered in generatePanel().
		Controller.getInstance().getDataController().getTopologyModel().removeDataModelListener(this);
		Controller.getInstance().unregisterAlarmModelListener(topicsTabbedPane);
		// unregister configuration as data changes
		Controller.getInstance().removeConfigurationListener(topicsTabbedPane);

		topicsTabbedPane.hasClosed();
		LogUtils.info(getClass(), "Config panel closed");
	}

	/**
	 * @return the selID
	 */
	public Integer getSelectedId()
	{
		return selID;
	}	

	/**
	 * Validates and saves the changes, asking for confirmation if a reboot is required
	 * 
	 * @return true is save successful, otherwise false
	 */
	private boolean doSave()
	{
		// Set to true only when the user accepts the save-and-reboot prompt. On a successful save
		// the pane is then closed instead of refreshed.
		boolean bCloseWindowOnSave = false;

		LogUtils.info(getClass(), "Start save configuration.");
		// 1st validate all sub panels
		if (!topicsTabbedPane.validatePanels())
			return false;

		if (topicsTabbedPane.deviceNeedsReboot())
		{
			String message;

			// Only MEDIATOR uses the SMP reboot prompt; every other type uses the NetEnforcer
			// prompt.
			if (topicsTabbedPane.getCmsObjType() == CmsObjType.MEDIATOR)
			{
				message = Msgi18n
						.getString("Configuration.Prompt.CHANGES_REQUIRE_REBOOT_OF_SMP_AFTER_SAVING_CONTINUE_WITH_SAVE_AND_REBOOT");
			}
			else
			{
				message = Msgi18n
						.getString("Configuration.Prompt.CHANGES_REQUIRE_REBOOT_OF_NETENFORCER_AFTER_SAVING_CONTINUE_WITH_SAVE_AND_REBOOT");
			}

			if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), message, AppMsgs.SYSTEM_MESSAGE))
			{
				return false;
			}
			bCloseWindowOnSave = true;
		}
		else if (topicsTabbedPane.deviceNeedsUserReboot())
		{
			String userMsg = Msgi18n.getString("Configuration.Prompt.USER_NEEDS_TO_TRIGGER_DEVICE_REBOOT");
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(), userMsg);
		}

		// next commit changes for sub-panels
		topicsTabbedPane.commitPanels();

		// The object types with no save branch here, such as CS_BI and CS_DW, commit their panels
		// but send nothing to the server and return true.
		if ((CmsObjType.DEVICE == selCmsObjType) || CmsObjType.DEVICES_ROOT == selCmsObjType)
		{
			return saveDeviceOrEnterpriseChanges(bCloseWindowOnSave);
		}
		else if (CmsObjType.VDC == selCmsObjType)
		{
			return saveDeviceOrEnterpriseChanges(bCloseWindowOnSave);
		}
		else if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType
				|| CmsObjType.CDC == selCmsObjType || CmsObjType.DDOS_SECURE == selCmsObjType)
		{
			return saveCollectorChanges(bCloseWindowOnSave);
		}

		LogUtils.info(getClass(), "End save configuration.");
		return true;
	}

	/**
	 * Used to save the changes to the server and performs a few checks to verify the data saving.
	 * 
	 * @return true if changes have been saved successfully, otherwise false
	 */
	public boolean saveChanges()
	{
		boolean bSaved = doSave();

		if (bSaved)
		{
			// clear any left over selected element's edit state
			Controller.getInstance().updateSelectedTitleEditState(false);
		}

		return bSaved;
	}

	/**
	 * Save device specific changes to the DB
	 * 
	 * @param bCloseWindowOnSave
	 *            what to do on success
	 * @return true if changes have been saved successfully, otherwise false
	 */
	private boolean saveDeviceOrEnterpriseChanges(boolean bCloseWindowOnSave)
	{
		ConfigurationHelper configurationHelper = new ConfigurationHelper();

		ConfigurationDTO configDTO = topicsTabbedPane.getConfigDTO();

		try
		{
			AppContext.getInstance().setBusy(true);

			// save data
			configurationHelper.setConfiguration(selID, configDTO);

		}
		catch (ConfigurationException e)
		{
			// On failure the changed status is still cleared, so the panels stop showing as edited
			// even though the server did not accept the data.
			AppContext.getInstance().setBusy(false);
			LogUtils.error(getClass(), "Exception in config set of dto", e);
			String sErr = AppMsgs.CFG_114_UNABLE_TO_SET_INFO_TO_SERVER;
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), sErr, e.getMessage());

			// unlock any changed subpanels as saved data does not exist
			topicsTabbedPane.clearChangedStatus();
			AppContext.getInstance().selectionChanged(this);

			return false;
		}

		// mark the PCC dynamic rule parameter in the parameter cache
		String paramName = "SMF";
		String paramSubname = "PCC_Dynamic_Rule";
		ParamCacheMGR.getInstance().putInMap(paramName + paramSubname, paramName, paramSubname);

		Controller.getInstance().fireConfigurationChanged();

		// clear any changed subpanels as data saved
		topicsTabbedPane.clearChangedStatus();
		AppContext.getInstance().setBusy(false);
		Controller.getInstance().writeStatusMessage(
				Msgi18n.getString("Configuration.Statusline.CONFIGURATION_CHANGES_SUCCESSFULLY_UPDATED"));

		if (bCloseWindowOnSave)
		{
			AppUtils
					.showInfoMessage(
							Controller.getInstance().getFrame(),
							Msgi18n
									.getString("Configuration.Statusline.CONFIGURATION_CHANGES_SUCCESSFULLY_UPDATED_DEVICE_IS_NOW_REBOOTING_THIS_WINDOW_WILL_NOW_BE_CLOSED"));

			// The pane is closed by its sourceID after the reboot notice, so no refresh or reload
			// follows.
			Controller.getInstance().closeWorkPane(AppConsts.APP_CONFIGURATION, sourceID);

			return true;
		}
		else
		{
			// refresh the selection state
			AppContext.getInstance().selectionChanged(this);

			// The device path reloads without asking and writes a success message. The collector
			// path below asks the user first.
			if (topicsTabbedPane.panelsNeedsReload())
			{
				// reload the panels from the server
				reload(true);
			}
		}
		return true;
	}

	/**
	 * Save collector level changes to the DB
	 * 
	 * @param bCloseWindowOnSave
	 *            what to do on success
	 * @return true if changes have been saved successfully, otherwise false
	 */
	private boolean saveCollectorChanges(boolean bCloseWindowOnSave)
	{
		ConfigurationHelper configurationHelper = new ConfigurationHelper();

		CollectorConfDTO collectorDTO = topicsTabbedPane.getCollectorDTO();

		try
		{
			AppContext.getInstance().setBusy(true);

			// save data
			configurationHelper.setCollectorConf(selID, collectorDTO);

		}
		catch (ConfigurationException e)
		{
			AppContext.getInstance().setBusy(false);
			LogUtils.error(getClass(), "Exception in config set of dto", e);
			String sErr = AppMsgs.CFG_114_UNABLE_TO_SET_INFO_TO_SERVER;
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), sErr, e.getMessage());

			// unlock any changed subpanels as saved data does not exist
			topicsTabbedPane.clearChangedStatus();

			return false;
		}

		// clear any changed subpanels as data saved
		topicsTabbedPane.clearChangedStatus();
		AppContext.getInstance().setBusy(false);
		Controller.getInstance().writeStatusMessage(
				Msgi18n.getString("Configuration.Statusline.CONFIGURATION_CHANGES_SUCCESSFULLY_UPDATED"));

		if (bCloseWindowOnSave)
		{
			AppUtils
					.showInfoMessage(
							Controller.getInstance().getFrame(),
							Msgi18n
									.getString("Configuration.Statusline.CONFIGURATION_CHANGES_SUCCESSFULLY_UPDATED_DEVICE_IS_NOW_REBOOTING_THIS_WINDOW_WILL_NOW_BE_CLOSED"));

			Controller.getInstance().closeWorkPane(AppConsts.APP_CONFIGURATION, sourceID);
			return true;
		}
		else
		{
			// refresh the selection state
			AppContext.getInstance().selectionChanged(this);
			if (topicsTabbedPane.panelsNeedsReload())
			{
				// prompt user regarding there decision of reloading this config window based on new changes made
				if (AppUtils
						.showYesNoQuestionDialog(
								Controller.getInstance().getFrame(),
								Msgi18n
										.getString("Configuration.Prompt.SAVE_SUCCEEDED_IT_IS_RECOMMENDED_THAT_THIS_CONFIG_WINDOW_BE_RELOADED_TO_REFRESH_DATA_RELOAD_NOW"),
								AppMsgs.SYSTEM_MESSAGE))
					reload();
			}
		}

		return true;
	}

	/**
	 * Prints the contents of the config panel for the given tab
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#printContents()
	 */
	public void printContents()
	{
		topicsTabbedPane.printPanels();
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getAppType()
	 */
	public ModuleType getAppType()
	{
		return ModuleType.CONFIGURATION;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getAppSourceId()
	 */
	public String getAppSourceId()
	{
		// The cast assumes that sourceID was created as a String. Any other type throws
		// ClassCastException here.
		return (String) this.sourceID;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getSelection()
	 */
	public Object getSelection()
	{
		return this;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#properties()
	 */
	public void properties()
	{
		// do nothing
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#selectAll()
	 */
	public void selectAll()
	{
		// do nothing

	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#delete()
	 */
	public void delete()
	{
		// do nothing
	}

	/**
	 * reloads config and rebuilds panel
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#reload()
	 */
	public void reload()
	{
		reload(false); // default reload always set flag to false;
	}

	// writeSuccessMessage set to true will write any success reload message to status bar, false no msg
	public void reload(boolean writeSuccessMessage)
	{

		// A reload first goes through canClose(). Unsaved edits can therefore prompt the user, and
		// choosing Cancel, or a failed save, skips the reload entirely.
		if (canClose())
		{
			// The rebuild is queued on the event dispatch thread and runs after the current
			// event has completed.
			SwingUtilities.invokeLater(new ReloadConfig(writeSuccessMessage));
		}

	}

	private class ReloadConfig implements Runnable
	{

		// writeSuccessMessage set to true will write any success reload message to status bar
		boolean writeSuccessMessage = false;

		public ReloadConfig(boolean writeSuccessMessage)
		{
			this.writeSuccessMessage = writeSuccessMessage;
		}

		public void run()
		{

			try
			{
				// The tab index is read before generatePanel() replaces topicsTabbedPane, so the
				// user's tab can be restored on the new pane. Moving this after the rebuild would
				// always give the new pane's default index.
				ConfigPane.this.selectedTopicIndex = ConfigPane.this.topicsTabbedPane.getSelectedIndex();

				AppContext.getInstance().setBusy(true);

				Controller.getInstance().getStatusLine()
						.writeCell(0, Msgi18n.getString("Configuration.Statusline.RELOADING_CONFIGURATION"), "", Images.getImageIcon("common/aniwait16.gif"));
				// generate the panels again
				ConfigPane.this.generatePanel();
				// set the currently processed component to the former selected one.
				ConfigPane.this.topicsTabbedPane.setVisible(false);
				ConfigPane.this.topicsTabbedPane.setSelectedIndex(ConfigPane.this.selectedTopicIndex);
				ConfigPane.this.topicsTabbedPane.setVisible(true);

				// clear any left over errors in status bar
				Controller.getInstance().clearAllStatusLines();

				if (writeSuccessMessage)
				{
					Controller.getInstance().writeStatusMessage(
							Msgi18n.getString("Configuration.Statusline.CONFIGURATION_CHANGES_SUCCESSFULLY_UPDATED"));
				}
				else
				{
					Controller.getInstance().getStatusLine()
							.writeCell(0, Msgi18n.getString("Configuration.Statusline.READY"), "", null);
				}

				AppContext.getInstance().setBusy(false);

				// clear any left over selected element's edit state
				Controller.getInstance().updateSelectedTitleEditState(false);
			}
			catch (Throwable e)
			{
				String sErr = AppMsgs.CFG_100_LAUNCH_CONFIG_ERROR;
				LogUtils.error(getClass(), sErr, e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), sErr, e.getMessage());

				Controller.getInstance().getStatusLine().writeCell(0, sErr, "", null);
				// close the pane whose reload failed
				AppContext.getInstance().setBusy(false);
				Controller.getInstance().closeSelectedWorkPane();

				return;
			}
			finally
			{
				// The busy flag is always cleared here, including on the success path and after
				// the early return in the catch block. The explicit setBusy(false) calls before
				// this point are repeats of the same reset.
				AppContext.getInstance().setBusy(false);
			}
		}
	}

	/**
	 * @return the selectedTopicIndex
	 */
	public int getSelectedTopicIndex()
	{
		return selectedTopicIndex;
	}

	public void stateChanged(ChangeEvent e)
	{
		AppContext.getInstance().selectionChanged(this);
	}

	// ****
	// Topology model listener methods

	public void topologyElementChanged(TopologyModelEvent e)
	{
	}

	public void topologyElementInserted(TopologyModelEvent e)
	{
	}

	public void topologyElementRemoved(TopologyModelEvent e)
	{
		// check if the current object has been deleted
		TopologyObjI[] deletedObjs = e.getChildren(); // get deleted objects

		// Only the child objects carried by the event are checked. Closing the pane also happens
		// for each matching child, so it can run more than once if several match.
		for (int i = 0; i < deletedObjs.length; i++)
		{
			// check if the changed objects are of type Device or collector, then check if the same object is selected
			// if so close window

			if (deletedObjs[i].getCmsObjType().equals(CmsObjType.DEVICE)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.STM_COLLECTOR)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.VDC)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.CS_BI)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.CS_DW)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.CDC)
					|| deletedObjs[i].getCmsObjType().equals(CmsObjType.DDOS_SECURE))
			{
				// For a device pane, a removed child is compared by its own CMS id against selID.
				if (CmsObjType.DEVICE == selCmsObjType)
				{
					int id = deletedObjs[i].getCmsObjId().getId();
					if (selID != null && id == selID.intValue())
					{
						Controller.getInstance().closeWorkPane(AppConsts.APP_CONFIGURATION, sourceID);
					}
				}
				if (CmsObjType.STM_COLLECTOR == selCmsObjType || CmsObjType.MEDIATOR == selCmsObjType
						|| CmsObjType.VDC == selCmsObjType || CmsObjType.CS_BI == selCmsObjType
						|| CmsObjType.CS_DW == selCmsObjType || CmsObjType.CDC == selCmsObjType
						|| CmsObjType.DDOS_SECURE == selCmsObjType)
				{
					// For a collector pane, a removed child is compared by the id of its hosting
					// device, because selID holds that device id. Children that are not Collector
					// instances are ignored.
					if (deletedObjs[i] instanceof Collector)
					{
						Collector collector = (Collector) deletedObjs[i];
						int id = collector.getDeviceId();
						if (selID != null && id == selID.intValue())
						{
							Controller.getInstance().closeWorkPane(AppConsts.APP_CONFIGURATION, sourceID);
						}
					}
				}
			}
		}

	}

	public void topologyStructureChanged(TopologyModelEvent e)
	{
	}

	/**
	 * Selects the given tab
	 * 
	 * @param panel
	 *            tab to be selected
	 */
	public void selectTab(JPanel panel)
	{
		topicsTabbedPane.setSelectedComponent(panel);
	}

	/**
	 * Reboot the selected device after a confirmation message box is displayed
	 * 
	 * @throws ConfigurationException
	 */
	public boolean rebootDevice() throws ConfigurationException
	{
		// The prompt is prefix + name + "' ?"; the opening quote is expected at the end of the
		// translated prefix.
		if (!AppUtils.showYesNoQuestionDialog(
				this,
				Msgi18n.getString("Configuration.Prompt.Prefix.ARE_YOU_SURE_YOU_WANT_TO_REBOOT_DEVICE")
						+ seObjectName + "' ?", AppMsgs.SYSTEM_MESSAGE))
			return false;

		ConfigurationHelper configurationHelper = new ConfigurationHelper();

		// Action code 1 is sent for reboot and 2 for shutdown, always with selID.
		configurationHelper.performDeviceAction(selID, 1);
		return true;
	}

	/**
	 * Shutdown the selected device after the user agrees to the warning
	 * 
	 * @throws ConfigurationException
	 */
	public boolean shutdownDevice() throws ConfigurationException
	{
		if (!AppUtils.showYesNoQuestionDialog(
				this,
				Msgi18n.getString("Configuration.Prompt.Prefix.ARE_YOU_SURE_YOU_WANT_TO_SHUTDOWN_DEVICE")
						+ seObjectName + "' ?", AppMsgs.SYSTEM_MESSAGE))
			return false;

		ConfigurationHelper configurationHelper = new ConfigurationHelper();

		configurationHelper.performDeviceAction(selID, 2);

		return true;
	}

	/**
	 * Returns the config icon
	 * 
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getTabIcon()
	 */
	public ImageIcon getTabIcon()
	{
		return Images.getImageIcon("common/config16.png"); //$NON-NLS-1$
	}

	private TopicsTabbedPane topicsTabbedPane = null;

	/**
	 * This controls only the topology listener registration. Despite the method name, CS_BI,
	 * CS_DW, CDC and DDOS_SECURE return false, so panes for those types are not closed when their
	 * object is removed.
	 */
	public boolean isDeviceOrStcCollectorOrMediatorBased()
	{
		// check device first
		if (CmsObjType.DEVICE == selCmsObjType)
			return true;

		if (CmsObjType.STM_COLLECTOR == selCmsObjType)
			return true;

		if (CmsObjType.MEDIATOR == selCmsObjType)
			return true;
		
		if (CmsObjType.VDC == selCmsObjType)
			return true;

		return false;
	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	public void mousePressed(MouseEvent e)
	{

		// Any mouse press re-announces the currently selected work pane, which is not necessarily
		// this one, as the selection.
		WorkPane workPane = Controller.getInstance().getSelectedWorkPane();

		if (workPane != null)
		{
			AppContext.getInstance().selectionChanged(workPane);
		}
	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseClicked(MouseEvent e)
	{

	}

	public void doConfigPopupMenu(MouseEvent e)

	{

	}

	public boolean isPrintEnabled()
	{
		boolean isEnabled = true;
		Component selComp = getTopicsTabbedPane().getSelectedComponent();
		// Printing is disabled only when the selected tab is a ProductIdsAndKeyPanel that reports
		// printing disabled. Every other tab allows it.
		if (selComp instanceof ProductIdsAndKeyPanel)
		{
			if (!((ProductIdsAndKeyPanel) selComp).isPrintEnabled())
			{
				isEnabled = false;
			}

		}

		return isEnabled;

	}

}
