/*
 * Hosts the bottom work area as one shared pane: a tab pane of SouthWorkPane panels, with the
 * selected panel's own toolbar laid over the tab strip. Construction registers every panel, and
 * every AppToolbarButton in its toolbar, with this pane. That lets button presses and tab changes
 * report this pane to AppContext as the selection. Most overridden WorkPane calls, such as reload,
 * print, status line and menus, are forwarded to whichever panel is selected. A failure there is
 * logged and mapped to false, null or nothing. When the selection changes, changeCurrentToolbar
 * must run to swap the overlaid toolbar, and activate(true) does this.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the bottom application panel in the view screen. It is a tabbed pane in which different work 
 * tools are implemented.
 *
 */

public class AppSouthPane extends WorkPane {

	/**
	 * The single instance, created by the first successful getInstance call.
	 */
	private static AppSouthPane appSouthPane = null;
	JTabbedPane tabbedPane = null;
	SouthWorkPaneToolbar currentToolbar = null;
	JPanel toolbarPanel = new JPanel();
	ArrayList <SouthWorkPane> southPanes = null;
	ChangeListener myTabbedPaneListener = new MyTBL();

	/**
	 * The panels argument is used only by the first call; later calls return the existing pane and
	 * ignore it. If construction throws, the field stays null, so the next call tries again.
	 */
	public static synchronized AppSouthPane getInstance(ArrayList<SouthWorkPane> panels) throws Exception {
		if (appSouthPane==null) {
			appSouthPane = new AppSouthPane(panels);
		}
		return appSouthPane;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Refuses cloning so the single instance cannot be copied.
		throw new CloneNotSupportedException();
	}

	/**
	 * panels must hold at least one pane, because tab 0 is selected and its bounds give the
	 * toolbar height. Any Throwable here is logged and rethrown as a plain Exception that carries
	 * only the message.
	 */
	private AppSouthPane(ArrayList<SouthWorkPane> panels) throws Exception {
		tabbedPane = new JTabbedPane();
		tabbedPane.addChangeListener(myTabbedPaneListener);
		try {
			initTabs(panels);

			setLayout(new OverlayLayout(this));

			currentToolbar = getCurrentToolbar();
			// The toolbar is given the height of the first tab so it lines up with the tab strip.
			// Size, preferred and maximum are all set so OverlayLayout cannot stretch it.
			currentToolbar.setSize(currentToolbar.getPreferredSize().width, tabbedPane.getUI().getTabBounds(tabbedPane, 0).height);
			currentToolbar.setPreferredSize(new Dimension(currentToolbar.getPreferredSize().width,tabbedPane.getUI().getTabBounds(tabbedPane, 0).height));
			currentToolbar.setMaximumSize(new Dimension(currentToolbar.getPreferredSize().width,tabbedPane.getUI().getTabBounds(tabbedPane, 0).height));		

			// A left flow layout with no gaps keeps the toolbar flush inside its panel, whose
			// preferred and maximum sizes copy the toolbar's.
			toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			toolbarPanel.add(currentToolbar);
			toolbarPanel.setPreferredSize(currentToolbar.getPreferredSize());
			toolbarPanel.setMaximumSize(currentToolbar.getPreferredSize());
			
			// the toolbar overlays the tab strip on its right side
			toolbarPanel.setAlignmentX(RIGHT_ALIGNMENT);
			toolbarPanel.setAlignmentY((float) 0.1);
			
			tabbedPane.setAlignmentX(RIGHT_ALIGNMENT);
			tabbedPane.setAlignmentY(0);
			
			// Added before the tab pane: Swing paints children from the last index to the first,
			// so the toolbar is drawn on top of the tabs.
			add(toolbarPanel);
			add(tabbedPane);
			setPreferredSize( new Dimension( 800,150 ));
		} 
		catch (Throwable t) {
			LogUtils.info(getClass(), "error when creating application south pane", t);
			throw new Exception(t.getMessage());
		}
	}

	/**
	 * Keeps the given list itself as southPanes, so later addTab and removePaneFromList calls also
	 * change the caller's list. Index i matches the tab just added because the tab pane starts
	 * empty and tabs are added in list order. Each tab header is replaced by a SouthTabComponent
	 * carrying the pane's icon and close flag.
	 */
	private void initTabs(ArrayList<SouthWorkPane> panels) {
		southPanes = panels;
		SouthWorkPane southPane = null;
		for(int i = 0 ; i < panels.size() ; i++){
			southPane = southPanes.get(i);
			tabbedPane.addTab(southPane.getTabTitle(),southPane);
			southPane.setSelectableAppPane(this);
			Component comps[] = southPane.getLocalToolbar().getComponents();
			for(int j = 0 ; j < comps.length ; j++) {
				if(comps[j] instanceof AppToolbarButton)
					((AppToolbarButton)comps[j]).setSelectableAppPane(this);
			}
			tabbedPane.setTabComponentAt(i, new SouthTabComponent(tabbedPane,southPane.getTabIcon(),this,southPane.isClosable()));
		}
		// Makes the first panel current so the constructor's getCurrentToolbar has a pane to read;
		// with no panels this call fails.
		tabbedPane.setSelectedIndex(0);
	}

	/**
	 * Appends the pane to both the list and the tab pane, binds it and its toolbar buttons as
	 * initTabs does, then selects it. The header index southPanes.size()-1 is correct only while
	 * the list and the tabs hold the same panes in the same order. Errors are logged and rethrown
	 * as Exception.
	 */
	public void addTab(SouthWorkPane southPane) throws Exception{
		try{
			southPanes.add(southPane);
			tabbedPane.addTab(southPane.getTabTitle(),southPane);
			southPane.setSelectableAppPane(this);
			Component comps[] = southPane.getLocalToolbar().getComponents();
			for(int j = 0 ; j < comps.length ; j++) {
				if(comps[j] instanceof AppToolbarButton)
					((AppToolbarButton)comps[j]).setSelectableAppPane(this);
			}
			tabbedPane.setTabComponentAt(southPanes.size()-1, new SouthTabComponent(tabbedPane,southPane.getTabIcon(),this,southPane.isClosable()));
			// Selecting the new tab fires the change listener; the overlaid toolbar is not swapped
			// here but through changeCurrentToolbar.
			tabbedPane.setSelectedComponent(southPane);
		}
		catch(Throwable t){
			LogUtils.error(getClass(), "Error when trying to add tab in south area", t);
			throw new Exception("Error when trying to add tab in south area, because " + t.getMessage());
		}
	}

	/**
	 * @return the current pane which is visible
	 * @throws Exception 
	 */
	protected SouthWorkPane getCurrentPane() throws Exception {
		// Throws rather than returning null, so callers get an exception both when no tab is
		// selected and when the selected component is some other type.
		Component comp = tabbedPane.getSelectedComponent();
		if(comp != null && comp instanceof SouthWorkPane) return (SouthWorkPane) comp;
		else throw new Exception("selected south pane component is not a southWorkPane object");
	}
	
	private SouthWorkPaneToolbar getCurrentToolbar() throws Exception{
		return getCurrentPane().getLocalToolbar();
	}

	/**
	 * Removes the toolbar shown so far and overlays the selected pane's toolbar, sized to the
	 * height of tab 0 as in the constructor. If the selected pane has no toolbar, the panel is
	 * left empty and currentToolbar stays null.
	 */
	protected void changeCurrentToolbar() throws Exception{
		if(currentToolbar != null) toolbarPanel.remove(currentToolbar);
		currentToolbar = getCurrentToolbar();
		if(currentToolbar == null) return;
		currentToolbar.setSize(currentToolbar.getPreferredSize().width, tabbedPane.getUI().getTabBounds(tabbedPane, 0).height);
		currentToolbar.setPreferredSize(new Dimension(currentToolbar.getPreferredSize().width,tabbedPane.getUI().getTabBounds(tabbedPane, 0).height));
		currentToolbar.setMaximumSize(new Dimension(currentToolbar.getPreferredSize().width,tabbedPane.getUI().getTabBounds(tabbedPane, 0).height));		
		toolbarPanel.add(currentToolbar);
		toolbarPanel.setMaximumSize(currentToolbar.getPreferredSize());
		toolbarPanel.setPreferredSize(currentToolbar.getPreferredSize());
		toolbarPanel.setAlignmentX(RIGHT_ALIGNMENT);
		toolbarPanel.setAlignmentY((float) 0.1);
	}

	/**
	 * Only updates the list; the tab itself is not removed here.
	 */
	protected void removePaneFromList(SouthWorkPane workPane) {
		southPanes.remove(workPane);
	}

	/**
	 * Forwards activation to the selected pane and, when activating, swaps in its toolbar. Errors
	 * here are only printed to standard error, not logged.
	 */
	public void activate (boolean activate) 
	{
		try {
			getCurrentPane().activate(activate);
			if (activate) {
				changeCurrentToolbar();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void updateStatusLine()
	{
		try {
			getCurrentPane().updateStatusLine();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Tab selection listener: ignores changes that leave nothing selected, repaints the selected
	 * tab's header component, and tells AppContext that this pane now holds the selection.
	 */
	private class MyTBL implements ChangeListener{

		@Override
		public void stateChanged(ChangeEvent evt) {
			try{
				Component comp = tabbedPane.getSelectedComponent();
				if(comp == null) return;
				Component tabComp = tabbedPane.getTabComponentAt(tabbedPane.getSelectedIndex());
				if(tabComp != null) tabComp.repaint();
				AppContext.getInstance().selectionChanged(AppSouthPane.this);
			}
			catch(Throwable t){
				LogUtils.error(getClass(), "Error on changing the selected tab in south area", t);
			}
		}
	}

	/**
	 * If the selected pane fails, this reports false, so the area is treated as not closable.
	 */
	@Override
	public boolean canClose() {
		try {
			return getCurrentPane().canClose();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'canClose' of the selected pane", t);
			return false;
		}
	}

	@Override
	public StatusLine getStatusLine() {
		try{
			return getCurrentPane().getStatusLine();
		}
		catch(Throwable t){
			LogUtils.error(getClass(), "Error in 'getStatusLine' of the selected pane", t);
			return null;
		}
	}

	@Override
	public AppMenubar getSysMenuBar() {
		try{
			return getCurrentPane().getSysMenuBar();
		}
		catch(Throwable t){
			LogUtils.error(getClass(), "Error in 'getSysMenuBar' of the selected pane", t);
			return null;
		}
	}

	@Override
	public AppToolbar getSysToolBar() {
		try{
			return getCurrentPane().getSysToolBar();
		}
		catch(Throwable t){
			LogUtils.error(getClass(), "Error in 'getSysToolBar' of the selected pane", t);
			return null;
		}
	}

	@Override
	public ImageIcon getTabIcon() {
		try{
			return getCurrentPane().getTabIcon();
		}
		catch(Throwable t){
			LogUtils.error(getClass(), "Error in 'getTabIcon' of the selected pane", t);
			return null;
		}
	}

	@Override
	public void hasClosed() {
		try {
			getCurrentPane().hasClosed();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'hasClosed' of the selected pane", t);
		}
		
	}

	@Override
	public void delete() {
		try {
			getCurrentPane().delete();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'delete' of the selected pane", t);
		}
	}

	/**
	 * Fixed type. AppToolbarButton compares the active module's type with SOUTH_PANE to decide
	 * whether to report a selection change.
	 */
	@Override
	public ModuleType getAppType() {
		return ModuleType.SOUTH_PANE;
	}

	@Override
	public Object getSelection() {
		try {
			return getCurrentPane().getSelection();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'getSelection' of the selected pane", t);
			return null;
		}
	}

	@Override
	public void printContents() {
		try {
			getCurrentPane().printContents();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'printContents' of the selected pane", t);
		}
	}

	@Override
	public void properties() {
		try {
			getCurrentPane().properties();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'properties' of the selected pane", t);
		}		
	}

	@Override
	public void reload() {
		try {
			getCurrentPane().reload();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'reload' of the selected pane", t);
		}
	}

	@Override
	public void selectAll() {
		try {
			getCurrentPane().selectAll();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in 'selectAll' of the selected pane", t);
		}		
	}

}
