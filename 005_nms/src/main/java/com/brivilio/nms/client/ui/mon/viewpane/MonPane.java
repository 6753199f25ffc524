/*
 * Hosts a monitoring desktop pane as one application tab and ties it to the rest of the client.
 * The constructor maps the tab label to a module type, builds the monitoring menu bar and tool
 * bar, and registers listeners with the app context, the groups model, the topology model and this
 * pane itself. Group and topology-removal events go to the desktop's view manager. Focus goes from
 * a mouse press, through a deferred focus request, to MyFL, which selects the desktop's current
 * internal frame and publishes it to MonContext. On close, hasClosed drops the model listeners and
 * then calls cleanAndClose, which nulls the desktop.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyModelListener;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 *  Monitoring view pane, this is the MDI container
 *
 */
public class MonPane extends WorkPane implements TopologyModelListener {

	StatusLine statusLine = new StatusLine(6);
	JLabel testLbl = new JLabel("Sample Monitoring Work Pane here");
	MonMenuBar monMenuBar;
	MonToolBar monToolBar;
	/**
	 * Keeps the raw label passed to the constructor; moduleType is derived from it once and drives
	 * both context matching in MyACL and the tab icon.
	 */
	String tabType = null;
	ModuleType moduleType = null;
	FocusListener myFocusListener = null;
	MouseListener myMouseListener = null;
	MyACL myContextListener = null;
	MyGML myGroupsModelListener = null;
	AncestorListener myAncestorListener = null;

	MonDesktopPane _monDesktop;
	/**
	 * Written only by MyACL and read by MyANCL, so focus is restored on re-attachment only when
	 * the context last selected this exact pane.
	 */
	boolean isMonPaneSelected = false;
	/**
	 * Captured once in the constructor from the current topology path; nothing shown here updates
	 * it afterwards, so getDevice returns that snapshot.
	 */
	private Device selectedDevice = null;

	public MonPane(MonDesktopPane monDesktop, String type) {
		super();
		this.setLayout(new BorderLayout(0, 0));
		_monDesktop = monDesktop;
		tabType = type;
		// A label equal to SHORT_TERM_MONITORING gives SHORT_TERM and MOBILE_MONITORING gives
		// MOBILE_MON. Any other label, for example a misspelled one, falls through to LONG_TERM. A
		// null type throws here.
		if (tabType.equals(MonLabels.SHORT_TERM_MONITORING)) {
			moduleType = ModuleType.SHORT_TERM;
		} else {
			if (tabType.equals(MonLabels.MOBILE_MONITORING)) 
				moduleType = ModuleType.MOBILE_MON;
			else
				moduleType = ModuleType.LONG_TERM;
		}

		// If either constructor fails the failure is only logged, and the unset bar stays null, so
		// getSysMenuBar or getSysToolBar can return null.
		try {
			monMenuBar = new MonMenuBar();
			monToolBar = new MonToolBar();
		} catch (Throwable h) {
			LogUtils.info(getClass(), "could not add monMenuBar or monToolBar; " + h.getMessage());
		}
		
		// The instance is kept in a field because cleanAndClose must remove the very same listener
		// object from the shared AppContext.
		myContextListener = new MyACL();
		AppContext.getInstance().addAppContextListener(myContextListener);

		// need to be able to get focus onClick
		this.setFocusable(true);
		myFocusListener = new MyFL();
		this.addFocusListener(myFocusListener);
		myMouseListener = new MyML();
		this.addMouseListener(myMouseListener);

		// If fetching the groups model throws, myGroupsModelListener stays null and group changes
		// never reach the view manager.
		try {
			GroupsModel groupsModel = Controller.getInstance().getGroupsController().getGroupsModel();
			myGroupsModelListener = new MyGML();
			groupsModel.addGroupsModelListener(myGroupsModelListener);
		} catch (Throwable t) {
			LogUtils.info(getClass(), "can not register as GroupModelListener at groupModel, because " + t.getMessage());
		}

		// adding my Ancestor listener to see when this view pane is active
		myAncestorListener = new MyANCL();
		this.addAncestorListener(myAncestorListener);

		this.add(monDesktop, BorderLayout.CENTER);
		monDesktop.setVisible(true);
		
		// Any failure, including an empty path, leaves selectedDevice null rather than aborting
		// construction.
		try {
			selectedDevice =  AppContext.getInstance().getTopologyPath().getDevice();
		} catch (Throwable e) {
			LogUtils.info(getClass(), "cannot get a selectedDevice. setting to null. "+  e.getMessage());
			selectedDevice = null;
		}
		
		try {
			Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
		} catch (Throwable le) {
			LogUtils.info(getClass(), "can not register as DataModelListener at TopologyModel, because " +le.getMessage());
		}
	}

	public AppMenubar getSysMenuBar() {
		return monMenuBar;
	}

	public AppToolbar getSysToolBar() {
		return monToolBar;
	}
	
	public StatusLine getStatusLine() {
		return statusLine;
	}
	
	public boolean canClose() {
		return true; 
	}

	@Override
	public void hasClosed() {
		// Failures in either removal are swallowed so that cleanAndClose still runs and the
		// desktop is still released.
		try {
			Controller.getInstance().getDataController().getTopologyModel().removeDataModelListener(this);
		} catch(Throwable e) {
			
		}
		
		try {
			Controller.getInstance().getGroupsController().getGroupsModel().removeGroupsModelListener(myGroupsModelListener);
		} catch(Throwable t) {
			
		}
		cleanAndClose();
	}

	/**
	 * Removes the listeners before closing the desktop. After this returns _monDesktop is null, so
	 * getMonViewMgr, the group callbacks and topologyElementRemoved must not be reached again.
	 */
	public void cleanAndClose() {
		this.removeFocusListener(myFocusListener);
		myFocusListener = null;

		this.removeMouseListener(myMouseListener);
		myMouseListener = null;
		
		AppContext.getInstance().removeAppContextListener(myContextListener);
		myContextListener = null;
		
		removeAncestorListener(myAncestorListener);
		myAncestorListener = null;
		
		myGroupsModelListener = null;
		
		_monDesktop.handleCloseTab();
		remove(_monDesktop);
		
		removeAll();
		
		_monDesktop = null;		

		monMenuBar = null;
		monToolBar = null;
	}

	/**
	 * Assumes the desktop's selected frame is a MoInternalFrameObj. It focuses the frame's
	 * desktop, marks the frame selected and reports its tab and report panel to MonContext. A
	 * vetoed selection skips the MonContext update silently.
	 */
	private void askToSelectFrameVisually() {
		MoInternalFrameObj monFrame = (MoInternalFrameObj) _monDesktop.getSelectedFrame();
		try {
			if (monFrame != null) {
				monFrame.getDesktopPane().requestFocus(true);
				monFrame.setSelected(true);
				MonContext.getInstance().setSelection(monFrame.getParentTab(), monFrame.myReportPanel);
			}
		} catch (PropertyVetoException e) {
			// do nothing
		}
	}

	public void topologyElementChanged(TopologyModelEvent e) {

	}

	public void topologyElementInserted(TopologyModelEvent e) {

	}

	/**
	 * Only removals are forwarded to the view manager; the other topology callbacks are no-ops.
	 */
	public void topologyElementRemoved(TopologyModelEvent e) {
		_monDesktop.monViewMgr.handleTopologyElementsRemoved(e);
	}	

	public Device getDevice()
	{
		return selectedDevice;
	}
		
	public void topologyStructureChanged(TopologyModelEvent e) {

	}

	/**
	 * Builds a removal event for the last component of the current selection path, with fixed
	 * child index 1, and runs it through the normal removal handler.
	 */
	public void testTopologyElemRemoved() {
		TopologyPath selObjPath = AppContext.getInstance().getTopologyPath();
		TopologyObjI selObj = selObjPath.getLastPathComponent();
		TopologyObjI[] children = new TopologyObjI[] { selObj };
		int[] childIndices = new int[] {1};
		
		TopologyModelEvent event = new TopologyModelEvent(selObjPath, childIndices, children);
		topologyElementRemoved(event);
	}

	private class MyFL extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			askToSelectFrameVisually();
		}
	}

	public void printContents() {
		AppUtils.showInfoMessage(new JFrame(), "Print Monitoring here");
	}

	/**
	 * Uses the default page switched to landscape. It prints only when the user confirms the print
	 * dialog and logs any print failure instead of rethrowing it.
	 */
	public static void printPrintable(Printable p) {
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pg = pj.defaultPage();
		pg.setOrientation(PageFormat.LANDSCAPE);

		pj.setPrintable(p, pg);
		if (pj.printDialog()) {
			try {
				pj.print();
			} catch (Exception ex) {
				LogUtils.error(MonPane.class, "problem in printing because " + ex.getMessage(), ex);
			}
		}
	}

	public MonViewMgr getMonViewMgr() {
		return _monDesktop.monViewMgr;
	}

	public ModuleType getAppType() {
		return moduleType;
	}

	/**
	 * Returns the pane itself, which MyACL compares by identity against the module manager's
	 * selection.
	 */
	public Object getSelection() {
		return this;
	}

	public void properties() {

	}

	public void selectAll() {

	}

	public void delete() {

	}

	public void reload() {

	}
	/**
	 * SHORT_TERM and any other non-long-term, non-mobile type fall to the real-time icon.
	 */
	public ImageIcon getTabIcon() {
		ImageIcon tabIcon = null;
		if (moduleType == ModuleType.LONG_TERM) {
			tabIcon = Images.getImageIcon("common/long_term_monitoring-16.png");
		} else {
			if (moduleType == ModuleType.MOBILE_MON)
				tabIcon = Images.getImageIcon("common/mobile_monitoring16.png");
			else
				tabIcon = Images.getImageIcon("common/real_time_monitoring-16.png");
		}

		return tabIcon;
	}

	/*
	 * Catching mouse clicks
	 */
	private class MyML extends MouseAdapter {
		/**
		 * The focus request is deferred until the current event has been processed; the resulting
		 * focus gain then reaches MyFL.
		 */
		public void mousePressed(MouseEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MonPane.this.requestFocusInWindow(true);
				}
			});

		}
	}

	//======= LISTENERS ==================================================
	//====================================================================
	//
	private class MyACL implements AppContextListener {
		public void selectionChanged(ModuleMgrI moduleMgr) {
			// Cleared first so that a selection in a different module type also leaves this pane
			// unselected; it is set true only for the same type and the identical pane.
			isMonPaneSelected = false;
			if (moduleType == moduleMgr.getAppType()) {
				if (MonPane.this == moduleMgr.getSelection()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							requestFocusInWindow();
						}
					});
					isMonPaneSelected = true;
				}
				else
					isMonPaneSelected = false;
			}
		}

		@Override
		public void applicationBusy(boolean bBusy) {
		    // Dummy implementation of abstract method
		}		
	}
	
	private class MyGML implements GroupsModelListener {

		@Override
		public void groupsChanged(CmsObjI[] groups) {
			// Delegates to the desktop's view manager, as does groupContentChanged; deletions and
			// additions are ignored.
			_monDesktop.monViewMgr.handleGroupsChanged(groups);
		}

		@Override
		public void groupsDeleted(CmsObjI group) {
		}

		@Override
		public void groupAdded(CmsObjI group) {
		}

		@Override
		public void groupContentChanged(CmsObjI oldGroup, CmsObjI newGroup) {
			_monDesktop.monViewMgr.handleGroupContentChange(oldGroup, newGroup);
		}
	}



	private class MyANCL implements AncestorListener {
		/**
		 * When this pane or an ancestor is added to a shown hierarchy, it asks again for focus,
		 * but only if it was the last selected monitoring pane.
		 */
		public void ancestorAdded(AncestorEvent event) {
			if (isMonPaneSelected) {

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						requestFocusInWindow();
					}
				});
			}
		}

		public void ancestorMoved(AncestorEvent event) {
		}

		public void ancestorRemoved(AncestorEvent event) {
		}
	}
}
