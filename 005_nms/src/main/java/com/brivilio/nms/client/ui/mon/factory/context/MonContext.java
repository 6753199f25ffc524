package com.brivilio.nms.client.ui.mon.factory.context;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.favorite.MonPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;

import javax.swing.JComponent;

/**
 * this class holds one instance for all the application's monitoring toolbars
 * context to be used while moving on the tabs toolbars
 *  
 */
public class MonContext {

	// a reference to the single instance of the singleton
	private static MonContext contextRef = null;
	
	// to keep the current selection (CMS tree/Report/Mon nodes)
	private Object currentSelection = null;
	private Object previousSelection = null;
	private ModuleType currentTab = null;
	private ModuleType previousTab = null;

	// a private constructor disable "new" and instantiation methhods
	private MonContext() {
	}

	/**
	 * the function keeps the singleton access to instance reference
	 * @return reference of the single instance of the class
	 */
	public static synchronized MonContext getInstance() {
		// Lazy creation is guarded by the synchronized method, so concurrent first calls still
		// produce a single instance.
		if (null == contextRef) {
			contextRef = new MonContext();
		}

		return contextRef;
	}

	/**
	 * disable cloning of the instance
	 * @throws CloneNotSupportedException always
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public void setSelection(ModuleType type, Object selection)
	{
		try {
			// The previous tab is recorded on every call, even when the type does not change.
			// previousSelection is never updated here.
			previousTab = currentTab;
			currentTab = type;
			currentSelection = selection;
			if (selection instanceof ReportPanel) {
				MonViewElemIf viewWrapper = ((ReportPanel)selection).getCurrentViewWrapper();
				// Favorite-view panels notify the application context only when their pane allows
				// selection. Other panels always notify it through their wrapper's module manager.
				if ( !(viewWrapper instanceof MonPanel) ) {
					AppContext.getInstance().selectionChanged(viewWrapper.getModuleMgr(type, selection));
				} else if ( ((FavoritePane)viewWrapper.getModuleMgr(type, selection)).isPaneSelectionAllowed() ) {
					AppContext.getInstance().selectionChanged(viewWrapper.getModuleMgr(type, selection));
				}
			} else if (type != ModuleType .FAVORITE_VIEW) {
				AppContext.getInstance().selectionChanged(new ModuleObj (type, selection)); 
			}
			
			// A selection that is not a JComponent makes this cast throw. The empty catch below
			// swallows that and any other failure, so the field updates above are still kept.
			Controller.getInstance().refreshContainerTitle((JComponent)selection);
		}
		catch ( Throwable e){
		}
		
	}
	public void addAppContextListener(AppContextListener listener)
	{

	}

	public void nullifyCurrentSelection() {
		currentSelection = null;
	}

	public Object getCurrentSelection() {
		return currentSelection;
	}

	public  ModuleType getCurrentTab() {
		return currentTab;
	}
	
	public boolean isMonObjectSelected( Object monObject )
	{
		
		AppContext generalContext = AppContext.getInstance ();
		
		// When no module manager is active, nothing counts as selected.
		if ( generalContext.getActiveModuleMgr () == null )
		{
			return false;
			
		}
		
		ModuleType currTab = generalContext.getActiveModuleMgr ().getAppType ();
		Object     currSelection = generalContext.getActiveModuleMgr ().getSelection ();
		
		if ( currTab == null || currSelection == null )
		{
			// something is wrong in our system setup
			return false;
		}
		
		
		
		// only monitoring tabs are relevant
		
		if ( !(
			currTab == ModuleType .SHORT_TERM                 ||
			currTab == ModuleType .LONG_TERM                  ||
			currTab == ModuleType .FAVORITE_VIEW              ||
			currTab == ModuleType .MOBILE_MON
		) )
		{
			return false;
		}
		
		if ( !(
			currTab == ModuleType .SHORT_TERM                 ||
			currTab == ModuleType .LONG_TERM                  ||
			currTab == ModuleType .FAVORITE_VIEW              ||
			currTab == ModuleType .MOBILE_MON
		) )
		{
			return false;
		}
		
		
		// Only graph objects can be selected; the final answer comes from the graph itself, not
		// from the stored selection.
		if ( !(monObject instanceof GraphObj) )
		{
			return false;
		}
		GraphObj graphObj = (GraphObj)monObject;   	
    	
		return graphObj.isGraphSelected ();
		
		
	}
	
	public Object getPreviousSelection() {
		return previousSelection;
	}

	public ModuleType getPreviousTab() {
		return previousTab;
	}
}
