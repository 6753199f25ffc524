/*
 * Hands out the monitoring submenus. A single instance, created lazily, maps each menu type to a
 * freshly built JMenu subclass, and further factory methods build drill-down and TOD graph menus
 * from caller data. Callers such as the Actions menu fetch the instance first and then ask it for
 * menus. Nothing is cached, so every call yields a new menu object.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.monitor.common.Subject;

import javax.swing.JMenu;

public class MonMenusRepository
{
	// singleton implementation
	private static MonMenusRepository monRepositoryRef = null;  	

	private MonMenusRepository() {}   

	/**
	 * Gets the singleton instance.
	 * @return MonMenusRepository instance
	 */
	public static synchronized MonMenusRepository getInstance()
	{
		// The method is synchronized, so two threads calling at once still end up sharing one
		// instance.
		if (monRepositoryRef == null)
		{
			monRepositoryRef = new MonMenusRepository();
		}
		return monRepositoryRef;
	}// end getInstance

	/**
	 * Cloning is refused so the single instance cannot be copied.
	 */
	public Object clone() throws CloneNotSupportedException 
	{      
		throw new CloneNotSupportedException();   
	}// end clone          

	public JMenu getMenu(MonMenuType menuType)
	{
		// Invalid input
		if (menuType == null)
			throw new NullPointerException("menuType cannot be null");

		// The menu type is matched by identity, and each branch builds a new menu, so two calls
		// with SHOW_BY give two separate objects.
		if (menuType == MonMenuType.SHOW_BY)
		{  
			return new ShowByMenu();
		}
		else if (menuType == MonMenuType.CHART_STYLE)
		{  
			return new ChartStyleMenu();
		}
		else if (menuType == MonMenuType.DISPLAY_OPTIONS)
		{  
			return new DisplayOptionsMenu();
		}    
		else if (menuType == MonMenuType.ORDER_DISPLAY_BY)
		{ 
			return new OrderDisplayByMenu();
		}
		else if (menuType == MonMenuType.TAB_GRAPHS_LIST)
		{
			return new TabGraphsListMenu();
		}
		else if (menuType == MonMenuType.NAME_CONVENTION)
		{
			return new NameConventionMenu();
		}
		else if (menuType == MonMenuType.BANDWIDTH_UNIT)
		{
			return new BandwidthUnitsMenu();
		}
		else if (menuType == MonMenuType.SHOW_CHART_VALUES)
		{
			return new ShowChartValuesMenu();
		}
		else
		{
			// A type with no branch here fails with an exception instead of returning null.
			throw new IllegalArgumentException("cannot find menu for " + menuType);
		}
	} // end getMenu

	/**
	 * There are two drill-down variants: this one is built for the pressed subjects, the time and
	 * resolution, and the name, while the one below uses the no-argument constructor.
	 */
	public JMenu getDrillDownMenu(Subject[] pressedEntity,TimeAndResolutionObj timeAndResObj ,String drilldownName)
	{
		return new DrillDownMenu(pressedEntity,timeAndResObj, drilldownName);
	}

	public JMenu getDrillDownMenu()
	{
		return new DrillDownMenu();
	}
	
	public JMenu getTODgraphsMenu(ModuleType appType, CmsObjI cmsObj)
	{
		return new TODgraphsMenu(appType, cmsObj);
	}
}
