/*
 * Drives the client's start-up and screen layout. initGUI logs the user in and builds a frame
 * split into system trees, a tabbed work area and a south pane holding the alarm panel. It then
 * creates the data controllers and one factory per application kind, and loads server data on a
 * background thread. launchApp maps an application type to a factory whose work object is shown in
 * a new or reused tab. Selection changes reported through AppContext come back to activateModule,
 * which records the active module, activates one area and swaps the frame's menu bar, toolbar and
 * status line. The frame and panes are static fields reached through the single instance from
 * getInstance, so methods that touch them assume initGUI has already run.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.topology.TopologyRoot;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.alarmaction.AlarmActionDataController;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.model.alarms.AlarmsModelListener;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.favorite.FVDataController;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.model.topology.ConfigurationModel;
import com.brivilio.nms.client.model.topology.ConfigutionModelListener;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.DataModelSynchronizer;
import com.brivilio.nms.client.ui.actions.repository.concrete.ActionsRepository;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.alarm.assign.factory.TcaAssignFactory;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmPanel;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmScrollPane;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.asymmetry.factory.AsyFactory;
import com.brivilio.nms.client.ui.catalogs.factory.CatalogsFactory;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.client.ui.config.factory.ConfigFactory;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.cp.CPFactory;
import com.brivilio.nms.client.ui.event.factory.EventFactory;
import com.brivilio.nms.client.ui.eventtype.factory.EventTypeFactory;
import com.brivilio.nms.client.ui.favorite.FavoriteFactory;
import com.brivilio.nms.client.ui.frm.login.AppLogin;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.frm.login.sync.UtcSynchronizer;
import com.brivilio.nms.client.ui.group.factory.GroupsFactory;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.main.AllotNMS;
import com.brivilio.nms.client.ui.main.SplashWindow;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.npp.factory.AccountFactory;
import com.brivilio.nms.client.ui.policy.PolicyFactory;
import com.brivilio.nms.client.ui.policy.PolicyWorkObj;
import com.brivilio.nms.client.ui.policy.SPolicyFactory;
import com.brivilio.nms.client.ui.policy.SecPolicyWorkObj;
import com.brivilio.nms.client.ui.quotaevent.factory.QuotaEventFactory;
import com.brivilio.nms.client.ui.report.factory.ReportFactory;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.users.ExprChangePwdDlg;
import com.brivilio.nms.client.ui.users.RegistrationKeyObservable;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.client.ui.users.UserChangePwDlg;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.reporting.exception.ReportingException;
import com.brivilio.nms.standalone.StandaloneManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Main application controller: logs the user in, builds the main frame,
 * launches work pane applications and tracks the active module.
 */

public class Controller implements AppMgrI
{

	/**
	 * Top-level window, created once in initGUI. It is null before that, which is why the
	 * status-line helpers below check it before use.
	 */
	private static NmsFrame nmsFrame = null;

	private static SysTreesPanel appTreePanel = null; // contains left system trees
	private static SysSplitPane parentSplitPane = null; // contains trees/work split - south pane split
	private static AppSplitPane appSplitPane = null; // contains left trees - work area split
	private static AppWorkTabbedPane appWorkTabbedPane = null; // contains work tabs
	/**
	 * Unlike the other panes this one is an instance field, obtained from AppSouthPane.getInstance
	 * in initGUI; it stays null if building the south pane threw.
	 */
	private AppSouthPane appSouthTabbedPane = null; // contains alarm panel

	/**
	 * Created on the first call to getInstance and returned by every later call.
	 */
	private static Controller cntrlInstance = null;

	private ConfigFactory configFactory = null;
	private PolicyFactory policyFactory = null;
	private CatalogsFactory catalogsFactory = null;
	private GroupsFactory groupsFactory = null;
	private EventFactory eventFactory = null;
	private QuotaEventFactory quotaEventFactory = null;
	// seperate factories for each monitoring module type.
	private MonFactory stMonFactory = null;
	private MonFactory ltMonFactory = null;
	private MonFactory mbMonFactory = null;
	private FavoriteFactory favoriteFactory = null;
	private ReportFactory reportFactory = null;
	private TcaAssignFactory tcaAssignFactory = null;
	private EventTypeFactory eventTypeFactory = null;
	private AccountFactory accountFactory = null;
	private AsyFactory asyFactory = null;
	private CPFactory cpFactory = null;
	private SPolicyFactory sPolicyFactory = null;

	/**
	 * These models are created with the instance and later wrapped by the controllers in
	 * createPolicyDataModels, so the tree panel, alarm panel and controllers all share the same
	 * model objects.
	 */
	private GroupsModel groupsModel = new GroupsModel();
	private ReportsModel reportsModel = new ReportsModel();
	private AlarmsModel alarmsModel = new AlarmsModel();
	private AccountsModel accountsModel = new AccountsModel();
	private ConfigurationModel confModel = new ConfigurationModel();

	/**
	 * All controllers stay null until createPolicyDataModels runs inside initGUI.
	 */
	private DataController dataController = null;
	private GroupsDataController groupsController = null;
	private ReportsDataController reportsController = null;
	private AlarmsModelController alarmsController = null;
	private FVDataController fvController = null;
	private AccountsDataController accountsController = null;
	private AlarmActionDataController alarmActionDataController = null;
	/**
	 * Shared action repository, handed to the tree panel, the alarm panel, the frame skeleton and
	 * most factories.
	 */
	private ActionsRepositoryI actionsRepositoryI = null;
	private ActionsRepositoryI actionsRepositorySec = null;

	/**
	 * Set by loginUser; doLogOff only records the logout, logs out and exits when this is
	 * non-null.
	 */
	private LoginContext loginContext = null;
	/**
	 * First principal of the login subject; recordLogInOutEvent and inspectPwdPolicy return early
	 * while it is null.
	 */
	private AppPrincipal userPrincipal = null;
	/**
	 * Becomes true only after a logout event was stored, so later logout calls do not record a
	 * second one.
	 */
	private boolean bUserLoggedOff = false;

	/**
	 * Read by isWorkAreaActive(true); it is only assigned in launchApp, so that call expects at
	 * least one launch beforehand.
	 */
	private ModuleType lastActiveLaunchedModule; // module that was active when the last application was launched

	private RegistrationKeyObservable registrationKeyObservable = new RegistrationKeyObservable();

    /**
     * Assigned only in activateModule when AppContext reports a selection; null before the first
     * selection, in which case updateToolbarMenusAfterOrthogonalChange falls back to the tree
     * panel.
     */
    private ModuleMgrI activeModuleMgr = null;

	
	/**
	 * Private so that getInstance is the only way to obtain the controller.
	 */
	private Controller()
	{
	}

	/**
	 * Installs the given module's menu bar, toolbar and status line in the frame. The toolbar's
	 * policy buttons are refreshed first from the multi-policy flag cached on dataController, so
	 * dataController must already exist. The window menu is refreshed after the menu bar swap, and
	 * the alarm status is redrawn on the status line just installed.
	 */
	private void changeToolbarMenusAndStatusLine(WorkPane wPane){
		AppToolbar appToolbar = wPane.getSysToolBar();
		boolean isMultiPolicySupported = dataController.getIsMultiPolicySupported();
		appToolbar.updatePolicyToolBar(isMultiPolicySupported);
		AppMenubar appMenubar = wPane.getSysMenuBar();
		StatusLine statusLine = wPane.getStatusLine();
		nmsFrame.changeMenuBar(appMenubar);
		updateWindowApps(); // update respective window accordingly...
		nmsFrame.changeToolBar(appToolbar);
		nmsFrame.changeStatusLine(statusLine);
		statusLine.updateAlarmStatus();
	}
	/**
	 * Reapplies the bars for the active module after the multi-policy setting changes. When the
	 * active module is null or not a WorkPane, the tree panel's bars are used.
	 */
	public void updateToolbarMenusAfterOrthogonalChange(){
	    ModuleMgrI mm = getActiveModuleMgr();
	    if(mm!=null && mm instanceof WorkPane){
	        final WorkPane wp = (WorkPane) mm;
	        changeToolbarMenusAndStatusLine(wp);
	    }else{
	        // then the system tree panel is probably active:
	        changeToolbarMenusAndStatusLine(appTreePanel);
	    }
	}


	/**
	 * AppLogin returns null when no login took place, and the process then exits with status 0.
	 * Otherwise the UTC check runs, the first principal of the subject is taken as the
	 * AppPrincipal and a login event is stored. An empty principal set would make next() throw.
	 */
	private void loginUser(){
		LogUtils.info(getClass(), "About to login user.");
		loginContext = AppLogin.doAppLogin();
		if (loginContext == null) {
			System.exit(0);
		}

		// The returned flag is ignored; the check never blocks login.
		syncUtcTimes();

		Subject s = loginContext.getSubject();
		Iterator it = (s.getPrincipals()).iterator();
		userPrincipal = (AppPrincipal) it.next();
		recordLogInOutEvent(true);
		LogUtils.info(getClass(),"Login user completed.");
	}
	
	/**
	 * Checks that the local and server UTC times are within range.
	 * The result does not prevent login.
	 */
	private boolean syncUtcTimes(){
		UtcSynchronizer utcSync = new UtcSynchronizer();
		return utcSync.validateUtcsInRange();
	}

	/**
	 * Stores a login or logout event whose variable 8 is the user name. Nothing is stored without
	 * a principal. bUserLoggedOff is set only after a successful insert, so a failed logout record
	 * can be tried again on a later call. Insert failures are logged and printed, never thrown.
	 */
	public void recordLogInOutEvent(boolean bLogIn)
	{
		if(userPrincipal == null) return;
		EventHelper eventHelper = new EventHelper();
		ASEventDTO asEventDTO = new ASEventDTO();

		// Login and logout use two distinct event type ids.
		if(bLogIn){
			asEventDTO.setEventTypeId("1.0.0.10");
		}
		else{
			if ( bUserLoggedOff ) return;
			asEventDTO.setEventTypeId("1.0.0.11");
		}
		final String userName = new String(userPrincipal.getUserName()); 
		asEventDTO.addVarToMap(new Integer(8), userName);	// p08, user name.
		try {
			eventHelper.insertASEvent(asEventDTO);
			if(!bLogIn) bUserLoggedOff = true;
		}
		catch (EventException e) {
			LogUtils.error(getClass(), "Error recording login/out event", e);
			e.printStackTrace();
		}


	}
	
	
	/**
	 * Returns true only when the standalone GUI parameter exists and its integer value equals 1; a
	 * ConfigurationException is logged and gives false.
	 */
	private boolean isStandalone(){
		LogUtils.info(this.getClass(), "in isStandAlone()");
		boolean bStandalone=false;
		try{
			ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
			if (standAloneParam!=null && standAloneParam.getIntVal().equals(1)){
				bStandalone=true;
			}

		}catch (ConfigurationException ce){
			LogUtils.error(this.getClass(), "Error fetching standalone parameter", ce);
		}

		return bStandalone;
	}
	
	/**
	 * Order matters: the user is logged in before anything needs the principal, and the splash is
	 * shown on the event thread. Models are built before the panels that take them, and a
	 * DataModelException there exits with -1. Factories follow once the tree panel exists. The UI
	 * is marked busy and the password checks run, then data loads on a background thread. The
	 * selection listener is registered and the mouse hook installed last.
	 */
	public void initGUI(final SplashWindow splashWindow) {
		LogUtils.info(getClass(), "Starting UI initialization.");
		loginUser();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				splashWindow.setVisible(true);
			}
		});
		// Title example: vendorlong "V" and productname "P" in standalone mode give "V - P One".
		// With white labeling enabled only "P One" remains. A found server address is then
		// appended after ". ", and white-labeling processing runs on the result.
		String productName =ConfigManager.getProperty("productname", "product");
		if(isStandalone()){
			if(productName!=null)
				productName+=" One";
		}
		String vendorLong =ConfigManager.getProperty("vendorlong", "product");
		String sTitle = vendorLong + " - " + productName;
		if ( ParamCacheMGR.getInstance().isWhiteLabelingEnable()){
			sTitle=productName;
		}

		String sAppServer= fetchApplicServerAddress(); // show in the title which server we are connected to
		if(sAppServer!=null) sTitle +=  ". " + sAppServer;
		sTitle = WLUtils.processWhiteLabeling(sTitle);
		nmsFrame = new NmsFrame(sTitle);

		// A failure here is only logged at debug level and start-up continues.
		try {
			TopologyUtils.setSMPPolicyBasedWithSessionValue();
		}catch (Throwable t){
			LogUtils.debug(this.getClass(), "problem setting value of param 'pcc policy base'", t);
		}

		try {
			LogUtils.info(getClass(), "Creating data models.");
			// nmsFrame was created just above, so ActionsRepository receives a real frame; the
			// tree and alarm panels below need the controllers and repository created here.
			createPolicyDataModels();
			LogUtils.info(getClass(), "*** finished creating data models.");
		} catch (DataModelException e) {
			LogUtils.error(getClass(), "Error creating policy models", e);
			System.exit(-1);
		}

		appTreePanel = new SysTreesPanel(this, dataController, reportsController,
				groupsController, accountsController, alarmActionDataController, groupsModel, reportsModel, alarmsModel, accountsModel, 
				actionsRepositoryI);
		appWorkTabbedPane = new AppWorkTabbedPane();
		appSplitPane = new AppSplitPane(appTreePanel, appWorkTabbedPane);
		AlarmPanel alarmPanel = new AlarmPanel(alarmsModel, alarmsController, dataController.getCatalogsModel(),
                actionsRepositoryI);
		// If building the south pane throws, the error is logged and parentSplitPane stays null
		// when the skeleton is built.
		try {
			ArrayList<SouthWorkPane> southPaneList = new ArrayList<>();
			southPaneList.add(alarmPanel);
			appSouthTabbedPane = AppSouthPane.getInstance(southPaneList);
			parentSplitPane = new SysSplitPane(appSplitPane, appSouthTabbedPane);
		} catch (Throwable t){
			LogUtils.error(getClass(), "Error creating application south pane", t);
		}
		nmsFrame.buildGUISkeleton(parentSplitPane, actionsRepositoryI);
		nmsFrame.setVisible(true);

		createFactories();
		// Busy stays true until DataLoader's event-thread step clears it; while busy, mouse
		// presses do not clear the status message.
		AppContext.getInstance().setBusy(true);
		// The tree panel's bars are shown first, before any work tab exists.
		changeToolbarMenusAndStatusLine(appTreePanel);
		inspectServerLicense();
		// a user at his first login must change the password; otherwise check password expiration.
		if (this.isFirstLoginPwdChangeCase()){
			doChangePwdOnLogin();
		}else{
			inspectPwdPolicy();
		}

		// Loads data off the event thread; the loader itself later activates the trees and clears
		// the busy flag on the event thread.
		new Thread(new DataLoader()).start();
		AppContext.getInstance().addAppContextListener(new MyAppContextListener());

		setupStatusClearMechanism();

		LogUtils.info(getClass(), "UI initialization completed.");
	}

	/**
	 * True only when the PASSWORD_FIRST_LOGIN parameter is non-null and non-zero and the logged-in
	 * user's password is not yet initialised. Any error while reading the parameter gives false.
	 * The user comes from the singleton's principal, so loginUser must have run.
	 */
	public boolean isFirstLoginPwdChangeCase(){
		try {
			Integer i = ParameterHelper.getInstance().getParameter("PASSWORD_MANAGEMENT", "PASSWORD_FIRST_LOGIN").getIntVal();
			LogUtils.info(this.getClass(), "PASSWORD_MGMT_FIRST_LOGIN param value: " + i);
			if (i==null || i.intValue()==0)
				return false;
		}catch (Throwable t){
			LogUtils.info(this.getClass(), "could not obtain PASSWORD_MGMT_FIRST_LOGIN param from db; not checking if user is  at his first login.");
			return false;
		}
		SystemUserDTO user = Controller.getInstance ().getUserPrincipal ().getUserDTO ();
		if (user.isPasswordInit())
			return false;

		return true;
	}


	private void doChangePwdOnLogin(){
		UserChangePwDlg d = new UserChangePwDlg();
		AppUtils.centerDialog(d);
		d.setVisible(true);
	}

	/**
	 * Skips when password management is disabled or null. Example: period 90, warning 10, last
	 * change 85 days ago. Since 85 >= 80, days left is 5; with days left above zero the dialog
	 * appears only if the user's preference allows it. At 92 days, days left is -2 and the dialog
	 * always appears. Below 80 days nothing happens. Any exception, including a missing parameter,
	 * is logged and ignored.
	 */
	private void inspectPwdPolicy(){
		try{
			LogUtils.info(this.getClass(), "in ispectPwdPolicy()...");
			ParameterHelper h = ParameterHelper.getInstance();
			Integer i = h.getParameter("PASSWORD_MANAGEMENT", "ENABLE").getIntVal();
			if (i==null) return;
			if (i.intValue()==0) return;

			Integer iPeriod = h.getParameter("PASSWORD_MANAGEMENT", "EXPIRATION_PERIOD").getIntVal();
			Integer iWarn = h.getParameter("PASSWORD_MANAGEMENT", "WARNING_DAYS").getIntVal();
			if(userPrincipal==null) return;
			long lastChanged =  TimeUtil.getInstance().createUTCLongForUTCTimestamp(userPrincipal.getLastChanged());
			long cur = System.currentTimeMillis();
			// Integer division drops partial days, e.g. 2.9 days of milliseconds counts as 2.
			long daysFromLastChange = ((cur-lastChanged)/1000l/60l/60l/24l);
			if (daysFromLastChange>=(iPeriod.intValue()-iWarn.intValue())){
				long daysBeforeExpir =(iPeriod.intValue()-daysFromLastChange);
				if(daysBeforeExpir>0){
					boolean show = FramePreferences.getInstance().getShowPwdConfirmDlg(userPrincipal.getUserId());
					if(!show)
						return;
				}
				this.doChangePwdDlg(daysBeforeExpir);
			}
		}catch (Throwable e){
			LogUtils.info(this.getClass(), "Error on inspectPwPolicy, because of " + e.getMessage(), e);
		}

	}

	/**
	 * Stores the per-user preference that inspectPwdPolicy reads before showing the expiry dialog.
	 */
	public void setShowConfirmPwdDlg(boolean show, int userId){
		FramePreferences.getInstance().setShowPwdConfirmDlg(show, userId);
	}

	public void removeShowConfirmPwdDlg(int userId){
		FramePreferences.getInstance().removeUserShowConfirmDlg(userId);
	}

	private void doChangePwdDlg(long l){
		ExprChangePwdDlg d = new ExprChangePwdDlg(l);
		AppUtils.centerDialog(d);
		d.setVisible(true);
	}

	private void inspectServerLicense(){
		RegistrationKeyValidator.getInstance ().inspectApplicationServerLicenseState ();
	}


	/**
	 * The pushed EventQueue sees every AWT event before normal dispatch. A mouse press while the
	 * UI is not busy clears the status message. Every event, including presses, is still passed to
	 * super, so dispatch itself is unchanged.
	 */
	private void setupStatusClearMechanism() {

		// clears the status message on every mouse press while the application is not busy
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue(){

			@Override
			protected void dispatchEvent(AWTEvent e) {
				if (e instanceof MouseEvent){
					if (((MouseEvent)e).getID()==MouseEvent.MOUSE_PRESSED){
						if(!AppContext.getInstance().isBusy())
							Controller.getInstance().writeStatusMessage("");
					}
				}
				super.dispatchEvent(e);
			}
		});
	}

	/**
	 * Runs on the DataLoader thread. Steps run in a fixed order: groups and devices, catalogs,
	 * alarm actions, reports, groups, alarms and accounts. Each step writes a loading message into
	 * status cell 0, and most failures show a warning and move on to the next step. The final
	 * write replaces the loading text with the ready line.
	 */
	private void reloadAllDataFromServer() {
		LogUtils.info(this.getClass(), "Starting to fetch UI data from server");
		try {
			getStatusLine().writeCell(0, Msgi18n.getString("Frame.Statusline.LOADING_DEVICES"),
                    "", Images.getImageIcon("common/aniwait16.gif"));
			dataController.reloadSgGroups();
			dataController.reloadDevicesAndCollectors();
		} catch (DataModelException e) {
			LogUtils.error(this.getClass(), "Error reloading topology root", e);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.TRE_002_FAILED_TO_LOAD_NETWORK_TREE,
					e.getDetailedMessage());
		}catch (Exception ex){
			LogUtils.error(this.getClass(), "Error reloading topology root", ex);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.TRE_002_FAILED_TO_LOAD_NETWORK_TREE,
					ex.getMessage());	
		}

		try {
			getStatusLine().writeCell(0,
					Msgi18n.getString("Frame.Statusline.LOADING_CATALOGS"), "",
					Images.getImageIcon("common/aniwait16.gif"));
			dataController.reloadCatalogs();
			dataController.getCatalogsModel().setCatalogCounter(CatalogType.MOBILE, null, -1);
		} catch (DataModelException e) {
			LogUtils.error(this.getClass(), "Error reloading catalogs", e);
			AppUtils.showWarningWithDetails(nmsFrame, 
					AppMsgs.TRE_003_FAILED_TO_LOAD_CATALOGS_TREE, e.getDetailedMessage());
		}catch (Exception e){
			LogUtils.error(this.getClass(), "Error reloading catalogs", e);
			AppUtils.showWarningWithDetails(nmsFrame, 
					AppMsgs.TRE_003_FAILED_TO_LOAD_CATALOGS_TREE, e.getMessage());
		}

		try{
			getStatusLine().writeCell(0, Msgi18n.getString("Frame.Statusline.LOADING_ALARM_ACTIONS"),
					"", Images.getImageIcon("common/aniwait16.gif"));
			alarmActionDataController.reloadAlarmActions();
		}catch(Exception e){
			LogUtils.error(this.getClass(), "Error reloading alarm actions", e);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.TRE_008_FAILED_TO_LOAD_ALARM_ACTIONS,
					e.getMessage());
		}

		// Needs a principal; login completed before this loader was started.
		Integer userId = getUserPrincipal().getUserId();
		try {
			getStatusLine().writeCell(0,
					Msgi18n.getString("Frame.Statusline.LOADING_REPORTS"), "",
					Images.getImageIcon("common/aniwait16.gif"));
			// Reports load first with the flag true. On any failure a warning is shown and a
			// second load with false is tried, with its own warning if that fails too. For a
			// ReportingException the detail is the description, a blank line, then the message,
			// e.g. "D\n\nM"; a null description leaves just "M".
			reportsController.reloadReports(userId, true);
		} catch (Throwable e) {
			LogUtils.error(this.getClass(), "Error reloading reports", e);
			String detailedMessage;
			if(e instanceof ReportingException){
				detailedMessage = (((ReportingException) e).getErrorDescription() == null ? "" :
						((ReportingException) e).getErrorDescription() + "\n\n")
								+ e.getMessage();
			}
			else{
				detailedMessage = e.getMessage();
			}
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.TRE_004_FAILED_TO_LOAD_REPORTS_TREE,
                    detailedMessage);
			try{
				reportsController.reloadReports(userId, false);
			}catch(Exception e2){
				LogUtils.error(this.getClass(), "Error reloading reports on second attempt", e);
				String detailedMessage2;
				if(e instanceof ReportingException){
					detailedMessage2 = (((ReportingException) e).getErrorDescription() == null ? "" :
						((ReportingException) e).getErrorDescription() + "\n\n")
							+ e.getMessage();
				}
				else{
					detailedMessage2 = e.getMessage();
				}
				AppUtils.showWarningWithDetails(nmsFrame,
						AppMsgs.TRE_007_FAILED_TO_RECONSTRUCT_REPORTS_TREE, detailedMessage2);
			}
		}

		try {
			getStatusLine().writeCell(0, 
					Msgi18n.getString("Frame.Statusline.LOADING_GROUPS"), "",
					Images.getImageIcon("common/aniwait16.gif"));
			groupsController.reloadGroups();
		} catch(Exception e) {
			LogUtils.error(this.getClass(), "Error reloading groups", e);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.TRE_005_FAILED_TO_LOAD_GROUPS_TREE,
					e.getMessage());
		}
		getStatusLine().writeCell(0, Msgi18n.getString("Frame.Statusline.LOADING_ALARMS"),
                "", Images.getImageIcon("common/aniwait16.gif"));
		// Only DataSrcException is handled for alarms; any other exception leaves this method and
		// skips the accounts step.
		try {
			alarmsController.reload();
		} catch (DataSrcException e){
			LogUtils.error(this.getClass(), "Error reloading alarms", e);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.ALM_008_FAILED_TO_RELOAD_ALARMS ,
					e.getMessage());
		}
		try {
			getStatusLine().writeCell(0,
					Msgi18n.getString("Frame.Statusline.LOADING_ACCOUNTS"), "",
					Images.getImageIcon("common/aniwait16.gif"));
			accountsController.reloadAccounts();
		} catch(Exception e) {
			LogUtils.error(this.getClass(), "Error reloading accounts", e);
			AppUtils.showWarningWithDetails(nmsFrame, AppMsgs.ACC_004_FAILED_TO_RELOAD_ACCOUNTS,
					e.getMessage());
		}

		// The ready text gets the user name between two message fragments when a principal exists.
		String sWelcomeLine = Msgi18n.getString("Frame.Statusline.READY");
		if (userPrincipal != null) {
			sWelcomeLine += Msgi18n.getString("Frame.Statusline.USER")
					+ userPrincipal.getUserName()
					+ Msgi18n.getString("Frame.Statusline.LOGGED_IN");
		}
		getStatusLine().writeCell(0, sWelcomeLine, "", null);
		LogUtils.info(this.getClass(), "Fetch UI data from server completed");
		LogUtils.info(this.getClass(), "has finished doing reloadAllDataFromServer(); going to activate MyTimerTask at DataModelSynchronizer...");
	}

	/**
	 * Reloads the data from the server on a background thread.
	 */
	public void reloadTopologyInBackground(){
		new Thread(new DataLoader()).start();
	}

	/**
	 * Each factory is created once; the three MonFactory instances differ only by ModuleType. This
	 * must follow createPolicyDataModels and the tree panel's creation, since factories receive
	 * dataController, the repository, fvController and appTreePanel.
	 */
	private void createFactories() {
		LogUtils.info(this.getClass(), "starting createFactories...");
		policyFactory = new PolicyFactory(dataController, actionsRepositoryI, this);
		catalogsFactory = new CatalogsFactory(dataController, actionsRepositoryI);
		groupsFactory = new GroupsFactory(this, groupsModel, groupsController,
                actionsRepositoryI, appTreePanel);
		configFactory = new ConfigFactory();
		eventFactory = new EventFactory();
		quotaEventFactory = new QuotaEventFactory();
		stMonFactory = new MonFactory(ModuleType.SHORT_TERM);
		ltMonFactory = new MonFactory(ModuleType.LONG_TERM);
		mbMonFactory = new MonFactory(ModuleType.MOBILE_MON);
		reportFactory = new ReportFactory(actionsRepositoryI);
		favoriteFactory = new FavoriteFactory(fvController, actionsRepositoryI);
		tcaAssignFactory = new TcaAssignFactory(dataController.getCatalogsModel());
		eventTypeFactory = new EventTypeFactory(actionsRepositoryI);
		accountFactory = new AccountFactory(actionsRepositoryI);
		asyFactory = new AsyFactory();
		cpFactory = new CPFactory(dataController, actionsRepositoryI, this);
		sPolicyFactory = new SPolicyFactory(dataController, actionsRepositoryI, this);

		LogUtils.info(this.getClass(), "*** finished createFactories...");
	}

	/**
	 * DataController, FVDataController and AlarmActionDataController come from their getInstance
	 * methods; the other controllers newly wrap the models held in fields. The repository is
	 * created last because it takes the frame, controllers and models.
	 */
	private void createPolicyDataModels() throws DataModelException {
		LogUtils.info(this.getClass(), " --- in createPolicyDataModel --- ");
		LogUtils.info(this.getClass(), "creating DataController... ");
		dataController = DataController.getInstance();
		LogUtils.info(this.getClass(), "creating GroupsDataController... ");
		groupsController = new GroupsDataController(groupsModel);
		LogUtils.info(this.getClass(), "creating ReportsController... ");
		reportsController = new ReportsDataController(reportsModel);
		LogUtils.info(this.getClass(), "creating AlarmsModelController... ");
		alarmsController = new AlarmsModelController(alarmsModel);
		LogUtils.info(this.getClass(), "creating FVDataController... ");
		fvController = FVDataController.getInstance();
		LogUtils.info(this.getClass(), "creating AccountsDataController... ");
		accountsController = new AccountsDataController(accountsModel);
		LogUtils.info(this.getClass(), "creating AlarmsActionDataController... ");
		alarmActionDataController = AlarmActionDataController.getInstance();
		LogUtils.info(this.getClass(), "creating ActionsRepository... ");
		actionsRepositoryI = new ActionsRepository(nmsFrame,
				this, dataController, groupsController, reportsController,
				groupsModel, reportsModel, alarmsController, alarmsModel);
		LogUtils.info(this.getClass(), " *** exiting createPolicyDataModel");
	}


	/**
	 * @param iAppType
	 *            The type (int) of the search
	 * @param appSource
	 *            The specified source (eg policy ID for SA)
	 */
	private WorkContainer getCurrentWorkContainer(int iAppType, Object appSource) {
		int iTabCnt = appWorkTabbedPane.getTabCount();
		WorkContainer workContainer=null;

		if (iTabCnt == 0) { // catch the case of no current work containers
			return null;
		}
		for (int i = 0; i < iTabCnt; i++) {
			workContainer = (WorkContainer) appWorkTabbedPane
                    .getComponentAt(i); // instance of "Work Container" contains
			// the specific apps' work-pane
			// and the work-horse object.
			Object workSource = workContainer.getWorkObj().getAppSource();
			
			if (workContainer.getAppType() == iAppType) {
				if (workSource == null) { // if work container of that type and the work obj. of this container has no source, so this is the container
					return workContainer;
				}
				// otherwise the container matches only if it has the same source.
				if (appSource != null){
					if(appSource.equals(workSource)){
						return workContainer;
					}
				}
			}
		}
		return null;
	}

	// if no workObj, will return null
	private AbstractWorkObj getCurrentWorkObj(int iAppType, Object appSource) {
		WorkContainer wrkContainer = getCurrentWorkContainer(iAppType,
                appSource);
		if (wrkContainer != null) {
			return wrkContainer.getWorkObj();
		}
		return null;
	}

	public void stuffTopologyProperties(AppProperties props) {
	}

	/**
	 * Catalog tables and alarm definitions share one branch, where sub-type APP_SUB_EVENT_TYPE_CFG
	 * selects the event-type factory. Unmatched types give null, and every result is null before
	 * createFactories.
	 */
	private AppFactory fetchFactory(int appType, int appSubType) {
		switch (appType) {
			case AppConsts.APP_CONFIGURATION:
				return configFactory;
			case AppConsts.APP_POLICY_EDITOR:
				return policyFactory;
			case AppConsts.APP_TCA_ASSIGNMENTS:
				return tcaAssignFactory;
			case AppConsts.APP_EVENT_LOG:
				return eventFactory;
			case AppConsts.APP_QUOTA_EVENT_LOG:
				return quotaEventFactory;
			case AppConsts.APP_MON_SHORT_TERM:
				return stMonFactory;
			case AppConsts.APP_MON_LONG_TERM:
				return ltMonFactory;
			case AppConsts.APP_MON_FAVORITE:
				return favoriteFactory;
			case AppConsts.APP_CATALOG_TABLE:
			case AppConsts.APP_ALARM_DEFS:
				if (appSubType == AppConsts.APP_SUB_EVENT_TYPE_CFG)
					return eventTypeFactory;
				else
					return catalogsFactory;
			case AppConsts.APP_REPORT:
				return reportFactory;
			case AppConsts.APP_GROUP_CONTENT: 
				return groupsFactory;
			case AppConsts.APP_EVENT_TYPE_CFG: 
				return eventTypeFactory;
			case AppConsts.APP_ACCOUNTS:
				return accountFactory;
			case AppConsts.APP_ASYMMETRY:
				return asyFactory;
			case AppConsts.APP_CP_EDITOR: 
				return cpFactory;
			case AppConsts.APP_MON_MOBILE: 
				return mbMonFactory;
			case AppConsts.APP_SEC_POLICY_EDITOR:
				return sPolicyFactory;	
		}
		return null;
	} 

	/**
	 * Refreshes the list of open applications in the window menu when the frame has one.
	 */
	public void updateWindowApps() {
		WindowMenu windowMenu = nmsFrame.getWindowMenu();
		if (windowMenu != null)
			windowMenu.updateAppsInMenu();
	}

	@Override
    public void launchApp(AppProperties props) {
		LogUtils.info(this.getClass(), "About to launch work pane application.");

		int appType = props.getAppType();
		int appSubType = props.getAppSubType();
		Object appSource = props.getAppSourceID();
		boolean bAddTab = false;
		AppFactory appFactory = null;
		AbstractWorkObj workObj;
		ModuleType lastActiveModule = null;

		// Requires AppContext to already have an active module manager.
		lastActiveModule = AppContext.getInstance().getActiveModuleMgr().getAppType();
		lastActiveLaunchedModule = lastActiveModule;
		workObj = getCurrentWorkObj(appType, appSource);
		bAddTab = checkTabPossibility(workObj, appType);
		switch (appType) {
			case AppConsts.APP_CONFIGURATION:
			case AppConsts.APP_POLICY_EDITOR:
			case AppConsts.APP_TCA_ASSIGNMENTS:
			case AppConsts.APP_EVENT_LOG:
			case AppConsts.APP_QUOTA_EVENT_LOG:
			case AppConsts.APP_CATALOG_TABLE:
			case AppConsts.APP_MON_SHORT_TERM:
			case AppConsts.APP_MON_LONG_TERM:
			case AppConsts.APP_MON_FAVORITE:
			case AppConsts.APP_REPORT:
			case AppConsts.APP_GROUP_CONTENT:
			case AppConsts.APP_EVENT_TYPE_CFG: 
			case AppConsts.APP_ALARM_DEFS:
			case AppConsts.APP_ACCOUNTS:
			case AppConsts.APP_ASYMMETRY:
			case AppConsts.APP_CP_EDITOR:
			case AppConsts.APP_MON_MOBILE: 
			case AppConsts.APP_SEC_POLICY_EDITOR:
			{
				appFactory = fetchFactory(appType, appSubType);

				LogUtils.info(this.getClass(), "About to fetch work obj from factory.");
				workObj = appFactory.getWorkObj(props, workObj);
				if (workObj == null)
					return;
				WorkContainer workContainer;
				if(bAddTab){
					LogUtils.info(this.getClass(), "About to create and add new work container to tabbed pane.");
					workContainer = new WorkContainer(workObj);
					appWorkTabbedPane.addContainer(workContainer);
				}
				else{
					LogUtils.info(this.getClass(), "About to update work container in tabbed pane.");
					// bAddTab is false only when a work object was found, so this same lookup
					// finds its container again.
					workContainer = getCurrentWorkContainer(appType, appSource);
					workContainer.updateWorkObj(workObj);
					appWorkTabbedPane.updateContainer(workContainer);
					appWorkTabbedPane.setSelectedComponent(workContainer);
					int selIndex = appWorkTabbedPane.getSelectedIndex();
					appWorkTabbedPane.setIconAt(selIndex, workObj.getWorkPane().getTabIcon());
				}
				updateWindowApps();
				ModuleMgrI newModule = workContainer.getWorkObj().getWorkPane();
				// Example: launching from the system tree records SYSTEM_TREE,
				// isWorkAreaActive(true) is false, and focus stays on the tree. Policy-editor
				// modules never move the selection here.
				if(isWorkAreaActive(true)&& newModule.getAppType().compareTo(ModuleType.POLICY_EDITOR)!=0){
					AppContext.getInstance().selectionChanged(newModule);
				}
				break;
			}
			case AppConsts.APP_LOG_OFF:
				doLogOff(true);
				break;
		}
	}


	/**
	 * Tests whether the launched application needs a new tab.
	 * @param workObj
	 * @param appType
	 * @return
	 */
	private boolean checkTabPossibility(AbstractWorkObj workObj, int appType){
		if(workObj==null) return true;
		if(workObj instanceof  PolicyWorkObj){
			return (appType == AppConsts.APP_SEC_POLICY_EDITOR);
		}else if (workObj instanceof SecPolicyWorkObj){
			return (appType == AppConsts.APP_POLICY_EDITOR);
		}
		return false;
	}

	/**
	 * After the optional confirmation, every tab must agree to close; if closeAllTabs returns
	 * false nothing else happens. Standalone mode asks a second question. The logout event is
	 * stored and the alarm messaging listener closed before the login context logs out, and
	 * standalone mode stops the local server before exit 0. An exception is logged and leaves the
	 * application running.
	 */
	public void doLogOff(boolean bPrompt) {
		if (bPrompt) {
			if (!AppUtils
					.showYesNoQuestionDialog(
							nmsFrame,
							Msgi18n.getString("Frame.Popup.ARE_YOU_SURE_YOU_WANT_TO_LOFF_OFF_AND_EXIT_APPLICATION"),
							Msgi18n.getString("Frame.Statusline.EXIT")))
				return;
		}
		if ( appWorkTabbedPane.closeAllTabs()){

			if(StandAlone.isStandAloneApp()){
				if ( !AppUtils.showYesNoQuestionDialog(getFrame(),
						Msgi18n.getString("Frame.Popup.EXITING_NETXPLORER_ONE_WILL_REQUIRE_AT_LEAST_TWO_MINUTES_BEFORE_ATTEMPTING_TO_RELAUNCH_NETXPLORER_ONE_CONTINUE_EXITING"),
						AppMsgs.SYSTEM_MESSAGE)){
					return;
				}
			}
			if (loginContext != null) { 
				try {
					recordLogInOutEvent(false);
					alarmsController.closeMessagingListener();
					loginContext.logout();
					if(StandAlone.isStandAloneApp()){
						AppUtils.showInfoMessage(getFrame(),
								Msgi18n.getString("Frame.Popup.NETXPLORER_ONE_WILL_NOW_SHUTDOWN_PLEASE_ALLOW_AT_LEAST_2_MINUTES_BEFORE_ATTEMPTING_TO_RELAUNCH_NETXPLORER_ONE"));
						StandaloneManager.execStopNetXplorerOne();
					}

					System.exit(0);
				} catch (Exception e) {
					LogUtils.error(this.getClass(), "Error logging in/out", e);
				}
			}
		}
	}

	/**
	 * True when the module type is neither SYSTEM_TREE nor SOUTH_PANE. The flag chooses between
	 * the module recorded by the last launchApp and AppContext's current active module.
	 */
	public boolean isWorkAreaActive(boolean bBasedOnLastLaunched){
		if(bBasedOnLastLaunched){
			if (lastActiveLaunchedModule.compareTo(ModuleType.SYSTEM_TREE)!=0 &&
					lastActiveLaunchedModule.compareTo(ModuleType.SOUTH_PANE)!=0 ){
				return true;
			}
			return false;
		}

		ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
		if (moduleType.compareTo(ModuleType.SYSTEM_TREE)!=0 && moduleType.compareTo(ModuleType.SOUTH_PANE)!=0 ){
			return true;
		}
		return false;	
	}


    @Override
    public SystemModuleMgrI getSystemModuleMgr(){
        return appTreePanel;
    }

    @Override
    public ModuleMgrI getActiveModuleMgr(){
        return activeModuleMgr;
    }
    /**
     * The tree panel and south pane are answered directly; any other type is looked up among the
     * work tabs. A null type throws.
     */
    @Override
    public ModuleMgrI getModuleMgr(ModuleType moduleType){
        if(moduleType == null){
            throw new NullPointerException("moduleType");
        }
        ModuleMgrI moduleMgr = null;
        if(ModuleType.SYSTEM_TREE == moduleType){
            moduleMgr = appTreePanel;
        }else if(ModuleType.SOUTH_PANE == moduleType){
            moduleMgr = appSouthTabbedPane;
        }else{
            moduleMgr = appWorkTabbedPane.getModuleMgr(moduleType);
        }
        return moduleMgr;
    }
    @Override
    public ModuleMgrI getModuleMgr(Object sourceId){
        if(sourceId == null){
            throw new NullPointerException("unknown sourceId");
        }
		return appWorkTabbedPane.getModuleMgr(sourceId);
    }

    /**
     * Null when no tab is selected.
     */
    public WorkPane getSelectedWorkPane() {
        WorkContainer workContainer = appWorkTabbedPane.getSelectedTab();
        if (workContainer == null) {
            return null;
        }
        return workContainer.getWorkObj().getWorkPane();
    }

    public String getSelectedWorkTitle() {
        return appWorkTabbedPane.getSelectedTitle();
    }

    /**
     * Whether the work area was active is read before closing, because closing changes the tab
     * selection. In that case the selection moves to the newly selected tab, or to the tree panel
     * when no tab is left.
     */
    public void closeSelectedWorkPane() {
        boolean bWorkAreaActive = isWorkAreaActive(false);
        appWorkTabbedPane.closeSelectedTab(); // close current window.
        WorkContainer wrkContainer = appWorkTabbedPane.getSelectedTab();
        if (bWorkAreaActive) {
            if(wrkContainer != null) {
                AppContext.getInstance().selectionChanged(wrkContainer.getWorkObj().getWorkPane());
            }
            else {
                AppContext.getInstance().selectionChanged(appTreePanel);
            }
        }
        updateWindowApps();
    }

    /**
	 * Looks for work area that has source of type iAppType and source id sourceId.
	 * Closes found area.
	 *
	 * If none found returns without doing anything.
	 */
    public void closeWorkPane(int iAppType, Object sourceId){
		final WorkContainer container = getCurrentWorkContainer(iAppType, sourceId);
		if(container != null){
			appWorkTabbedPane.remove(container);
		}
    }

    /**
     * The result of closeAllTabs is not checked; the selection moves to the tree panel either way.
     */
    public void closeAllWorkPanes() {
        appWorkTabbedPane.closeAllTabs();
        AppContext.getInstance().selectionChanged(appTreePanel);
        updateWindowApps();
    }

    /**
     * Only passes the selection to AppContext when the work area was active and a tab ended up
     * selected.
     */
    public void selectWorkPane(String sTitle) {
        boolean bWorkAreaActive = isWorkAreaActive(false);
        appWorkTabbedPane.selectTitle(sTitle);
        WorkContainer wrkContainer = appWorkTabbedPane.getSelectedTab();
        if (bWorkAreaActive && wrkContainer != null)
            AppContext.getInstance().selectionChanged(wrkContainer.getWorkObj().getWorkPane());
        updateWindowApps();
    }

	public boolean isWorkPaneOpen() {
		return true;
	}



	public void writeStatusCell(int iCellNdx, String sMessage) {
		nmsFrame.writeStatusCell(iCellNdx, sMessage);
	}

	/**
	 * @param iCellNdx
	 *            Index of cell (zero based)
	 * @param sMessage
	 *            String to write into cell
	 * @param sToolTip
	 *            Tool Tip String
	 */
	public void writeStatusCell(int iCellNdx, String sMessage, String sToolTip,
                                ImageIcon image) {
		nmsFrame.writeStatusCell(iCellNdx, sMessage, sToolTip, image);
	}

	/**
	 * Returns 0 before the frame exists.
	 */
	public int getStatusCellCount() {
		if (nmsFrame != null)
			return nmsFrame.getStatusCellCount();
		else
			return 0;
	}

	public void writeStatusMessage(String sMsg) {
		if (nmsFrame != null)
			nmsFrame.writeStatusMessage(sMsg);
	}

	public void clearStatusMessage() {
		if (nmsFrame != null)
			nmsFrame.clearStatusMessage();
	}
    @Override
    public StatusLine getStatusLine() {
		if (nmsFrame != null)
			return nmsFrame.getStatusLine();
		else
			return null;
	}

	/** Singleton instance accessor */
	public static Controller getInstance() {
		if (cntrlInstance == null) {
			cntrlInstance = new Controller();
		}
		return cntrlInstance;
	}

	public NmsFrame getFrame() {
		return nmsFrame;
	}

	/**
	 * Walks up from the component to its WorkContainer and refreshes the title with the edited
	 * flag false; nothing happens outside a container.
	 */
	public void refreshContainerTitle(JComponent compInContainer) {
		WorkContainer wrkContainer = getManagedContainer(nmsFrame
				.getContentPane(), compInContainer);
		if (wrkContainer != null)
			wrkContainer.refreshTitle(false);
	}

	/**
	 * Collects tab titles in tab order.
	 */
	public Vector getOpenAppsList() {
		Vector appsList = new Vector();
		int iCnt = 0;

		iCnt = appWorkTabbedPane.getTabCount();
		for (int i = 0; i < iCnt; i++) {
			String sTitle = appWorkTabbedPane.getTitleAt(i);
			appsList.addElement(sTitle);
		}
		return appsList;
	}

	private void deactivateAllManagedContainers() {
		appWorkTabbedPane.unfocusAllContainers();
		appTreePanel.activate(false);
		appSouthTabbedPane.activate(false);
	}

	/**
	 * Walks the parent chain from c until an AlarmScrollPane is reached. It returns false at a
	 * null parent or on reaching the frame's content pane, and also when c is null.
	 */
	private boolean isAlarmPanelFocused(Container nmsContent, Component c) {
		Component loc = c;
		Component p;

		if (c == null)
			return false;
		while (!(loc instanceof AlarmScrollPane)) {
			p = loc.getParent();
			if (p == null)
				return false;
			if (p == nmsContent)
				return false;
			loc = p;
		}
		return true;
	}

	/**
	 * Same walk as the alarm check, looking for a SysTreesPanel.
	 */
	private boolean isApplicTreesFocused(Container nmsContent, Component c) {
		Component loc = c;
		Component p;

		if (c == null) return false;
		while (!(loc instanceof SysTreesPanel)) {
			p = loc.getParent();
			if (p == null)
				return false;
			if (p == nmsContent)
				return false;
			loc = p;
		}
		return true;
	}

	/**
	 * Same walk again, returning the enclosing WorkContainer or null.
	 */
	private WorkContainer getManagedContainer(Container nmsContent,
                                              Component c) {
		Component loc = c;
		Component p;

		if (c == null)
			return null;
		while (!(loc instanceof WorkContainer)) {
			p = loc.getParent();
			if (p == null)
				return null;
			if (p == nmsContent)
				return null; // reached the frame's content pane without finding a work container
			loc = p;
		}
		return (WorkContainer) loc;
	}

	/**
	 * Deactivates the tabs, trees and south pane first so that only the chosen container ends up
	 * active, then installs its pane's bars.
	 */
	private void activateWorkContainer(WorkContainer wContainer) {
		deactivateAllManagedContainers();
		appTreePanel.activate(false);
		wContainer.activate(true);
		changeToolbarMenusAndStatusLine(wContainer.getWorkObj().getWorkPane());
	}

	/**
	 * Activates only the tree panel and shows its bars.
	 */
	private void activateAppTrees() {
		deactivateAllManagedContainers();
		appSouthTabbedPane.activate(false);
		appTreePanel.activate(true);
		changeToolbarMenusAndStatusLine(appTreePanel);
	}

	/**
	 * After installing the south pane's bars, its own status line is refreshed.
	 */
	private void activateSouthPane() {
		deactivateAllManagedContainers();
		appTreePanel.activate(false);
		appSouthTabbedPane.activate(true);
		changeToolbarMenusAndStatusLine(appSouthTabbedPane);
		appSouthTabbedPane.updateStatusLine();
	}

	public DataController getDataController() {
		return dataController;
	}

	public GroupsDataController getGroupsController() {
		return groupsController;
	}

	public ReportsDataController getReportsController() {
		return reportsController;
	}

	public AccountsDataController getAccountsController() {
		return accountsController;
	}

	@Override
    public ActionsRepositoryI getActionsRepository() {
		return actionsRepositoryI;
	}

	/**
	 * The multi-policy flag is cached before loading so later toolbar updates read it. After
	 * loading and the license check of groups, the event-thread step activates the trees and
	 * selects the topology root. It fills the full topology in the background when
	 * GUI/LOAD_FULL_TOPOLOGY is 1, clears busy and only then starts the synchronizer timer.
	 */
	private class DataLoader implements Runnable {

		@Override
        public void run() {
			// cache whether multiple policies are supported before loading the data.
			boolean isMultiPolicySupported = checkOrthogonalPolicy();
			dataController.setIsMultiPolicySupported(isMultiPolicySupported);

			LogUtils.info(this.getClass(), "in run of DataLoader...");
			reloadAllDataFromServer();
			RegistrationKeyValidator.validateSmpGroupsByLicense  ();

			SwingUtilities.invokeLater(new Runnable() {

				@Override
                public void run() {
					LogUtils.info(this.getClass(), "in run of invokeLater of DataLoader...");
					activateAppTrees();

					TopologyRoot topologyRoot = dataController
							.getTopologyModel().getTopologyRoot();
					appTreePanel.select(topologyRoot);
					ParameterDTO p = ParameterHelper.getInstance().getParameter("GUI", "LOAD_FULL_TOPOLOGY");
					if(p!=null && Integer.valueOf(1).equals(p.getIntVal())){
						dataController.fillTopologyModelOnBackground();
					}
					AppContext.getInstance().setBusy(false);
					DataModelSynchronizer.getInstance ().activateTaskTimer  ();
					LogUtils.info(this.getClass(), "*** finished run of invokeLater of DataLoader...");
				}
			});
			LogUtils.info(this.getClass(), "*** finished run of DataLoader");
		}
	}

    /**
     * Horizontal targets the tree/work split; otherwise the outer split with the south pane.
     */
    public void remaxSplitter(boolean bHorizontal, boolean bMax){
        if(bHorizontal){
            appSplitPane.remaxSplitter(bMax);
        }else{
            parentSplitPane.remaxSplitter(bMax);
        }
    }

	public AppPrincipal getUserPrincipal() {
		return userPrincipal;
	}

    /**
     * Returns the principal's flag, or false when nobody is logged in.
     */
    @Override
    public boolean isUserEditingAllowed() {
		boolean bCanEdit = false;
		AppPrincipal principal = Controller.getInstance().getUserPrincipal();
		if (principal != null) {
			bCanEdit = principal.isUserEditingAllowed();
		}
		if (!bCanEdit) {
			return false;
		}
		return bCanEdit;
	}
    /**
     * True once initGUI has created the work tab pane.
     */
    @Override
    public boolean isGuiInitialized(){
		if(appWorkTabbedPane!=null){
			return true;
		}

		return false;
	}

	public static String fetchApplicServerAddress(){
				 try{
					  Context ctx = new InitialContext ();
					  Hashtable h = ctx.getEnvironment ();
					  if(h==null) return null;
					  LogUtils.info(AllotNMS.class, "in fetchApplicServerAddress: context factory is: " + 
							  h.get (Context.INITIAL_CONTEXT_FACTORY));
					  String sAppServer  = ServiceLocator.getInstance().getServerIP();
					  LogUtils.info(Controller.class, "in fetchApplicServerAddress(); found appServer ip: " +  sAppServer );
					 String httpPref = "http://";
					 if(sAppServer.startsWith( httpPref)) sAppServer = sAppServer.substring( httpPref.length());
					  return  sAppServer;
				 }catch(Exception e){
					 e.getStackTrace (); 
				 }
				return null;
	}

	/**
	 * Returns the server root directory, or null if it could not be fetched.
	 * @return
	 */
	public static String getSrvRootDir(){
		ConfigurationHelper configfHelper = new ConfigurationHelper();
		try {
			return configfHelper.getSrvRootDir();
		} catch (ConfigurationException ce) {
			return  null;
		}
	}

	/**
	 * Moves the selection and focus to the given area.
	 * @param areaID
	 */
	
	public void tabToArea(int areaID){
		switch (areaID){
		case AppConsts.TAB_ALARM_LOG : // area id zero for alarms.
			AppContext.getInstance().selectionChanged(appSouthTabbedPane);
			AlarmTable.getInstance().requestFocus(); 
			break;
		case AppConsts.TAB_TREES : // system trees
			AppContext.getInstance().selectionChanged(getSystemModuleMgr());
			appTreePanel.getSelectedTree().requestFocus();
			break;
		case AppConsts.TAB_WORK_APPS : // acive (selected/foreground) work area.
			WorkPane pane = getSelectedWorkPane();
			if(pane!= null){
				AppContext.getInstance().selectionChanged(pane);
				pane.requestFocus();
			}else{
				tabToArea(AppConsts.TAB_ALARM_LOG);
			}
			break;
		}
	}
	
	public void selectSystemTreeButton(String sButtonLabel, CmsObjI treeObj){
		appTreePanel.selectSystemTreeButton(sButtonLabel, treeObj);
	}
	
	/**
	 * Registered in initGUI; every selection change goes to activateModule, and busy notifications
	 * are ignored.
	 */
	private class MyAppContextListener implements AppContextListener {

		@Override
        public void selectionChanged(ModuleMgrI moduleMgr) {
			activateModule(moduleMgr);

		}

		@Override
        public void applicationBusy(boolean bBusy) {
		}

	}
	
	/**
	 * The module is recorded as active before any area is activated, even when no matching
	 * container is found later. Configuration modules are matched through their selected
	 * ConfigPane. Other work modules are matched by type, or by type and source id when they have
	 * one.
	 */
	private void activateModule(ModuleMgrI moduleMgr){
        activeModuleMgr = moduleMgr;
		ModuleType moduleType = moduleMgr.getAppType();
		if(ModuleType.SYSTEM_TREE == moduleType){
			activateAppTrees();
		}else if(ModuleType.SOUTH_PANE == moduleType ) { // == South pane.
			activateSouthPane();
		}else if(ModuleType.CONFIGURATION ==
                moduleType){ // Configuration
			// The selection of a configuration module is expected to be a ConfigPane.
			ConfigPane configPane = (ConfigPane) moduleMgr.getSelection();
			WorkContainer wContainer = appWorkTabbedPane.getWorkContainer(configPane);
			if(wContainer != null){
				activateWorkContainer(wContainer);
			}			
		}else{ // Work Pane.
			Object sourceId = moduleMgr.getAppSourceId();
			WorkContainer wContainer = null;
			if(sourceId == null){
				wContainer = appWorkTabbedPane.getWorkContainer(moduleType);
			}else{
				wContainer = appWorkTabbedPane.getWorkContainer(moduleType, sourceId);
			}
			if(wContainer != null){
				activateWorkContainer(wContainer);
			}
		}
	}

    public void addWorkTabbedPaneChangeListener(ChangeListener l){
        appWorkTabbedPane.addChangeListener(l);
    }

	public Dimension getWorkAreaSize(){
		return appWorkTabbedPane.getSize();
	}
	
	/**
	 * Blanks status cell 0 on the tree panel, the south pane and every open work pane.
	 */
	public void clearAllStatusLines(){
		appTreePanel.getStatusLine().writeCell(0, "");
		appSouthTabbedPane.getStatusLine().writeCell(0, "");
		WorkContainer [] wrkContainers = appWorkTabbedPane.getWorkContainers();
		for (int i = 0; i < wrkContainers.length; i++){
			WorkPane workPane = wrkContainers[i].getWorkObj().getWorkPane();
			workPane.getStatusLine().writeCell(0, "");
		}
	}

	/**
	 * Marks or unmarks the selected tab's title as edited; nothing happens with no tab selected.
	 */
	public void updateSelectedTitleEditState(boolean bWorkPaneHasBeenEdited){
		WorkContainer workContainer = appWorkTabbedPane.getSelectedTab();
		if(workContainer == null) return;
		workContainer.refreshTitle(bWorkPaneHasBeenEdited);	
	}
	
	/**
	 * Re-renders the selected tab's container; nothing happens with no tab selected.
	 */
	public void updateTabTitle() {
		WorkContainer workContainer = appWorkTabbedPane.getSelectedTab();
		if (workContainer == null) {
			return;
		}
		appWorkTabbedPane.updateContainer(workContainer);
	}

	/**
	 * One observable, created with the controller instance.
	 */
	public RegistrationKeyObservable getRegistrationKeyObservable() {
		return registrationKeyObservable;
	}
	
	/**
	 * Listeners attach to the same alarms model that the alarm panel and alarms controller use.
	 */
	public void registerAlarmModelListener(AlarmsModelListener listener){
		alarmsModel.addAlarmModelListener(listener);
	}
	public void unregisterAlarmModelListener(AlarmsModelListener listener){
		alarmsModel.removeAlarmsModelListener(listener);
	}

	/**
	 * Listeners on this model are notified through fireConfigurationChanged.
	 */
	public ConfigurationModel getConfigurationModel(){
		return confModel;
	}
	public void addConfigurationListener(ConfigutionModelListener l){
		confModel.addConfigurationModelListener(l);
	}
	public void removeConfigurationListener(ConfigutionModelListener l){
		confModel.removeConfigurationModelListener(l);
	}
	
	public void fireConfigurationChanged(){
		confModel.fireDataChanged();
	}

    /**
     * Reads the cached setting from ParamCacheMGR; DataLoader stores this result on dataController
     * before loading data.
     */
    public static boolean checkOrthogonalPolicy(){
        return ParamCacheMGR.getInstance().isOrthogonalPolicyEnabled();
    }

	public AlarmActionDataController getAlarmActionDataController(){
		return alarmActionDataController;
	}
	public AppSouthPane getAppSouthTabbedPane() {
		return appSouthTabbedPane;
	}
}
