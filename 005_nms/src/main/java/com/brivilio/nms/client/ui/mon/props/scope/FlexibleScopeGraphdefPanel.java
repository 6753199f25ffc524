package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MonitorDefiner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//this panel handles all the ScopeFilterUnit components that guide the user in the selection process of defining a graph def's scope
//It has a map of all the possible filter types and their associated filter definition unit. The selected filters
//are submitted to the panelMgr, and the units are loaded from the panelMgr.
public class FlexibleScopeGraphdefPanel extends GraphdefPanel
{
	/**
	 * Lays out one ScopeFilterUnit row per filter type offered by the manager, ordered by
	 * ScopeFilterComparator. The rows marked as selected are gathered into the manager's flexible
	 * filters.
	 */
	private ScopeGraphdefPanelMgr panelMgr;

	private SortedMap<FilterType, ScopeFilterUnit> availFiltersMap = null;

	GridBagConstraints inner_gbc;
	
	ScopeFilterComparator myComparator;

	public FlexibleScopeGraphdefPanel()
	{
		inner_gbc = new GridBagConstraints();
		myComparator = new ScopeFilterComparator();
		buildPane();
	}

	private void buildPane()
	{
		//comparator for sorting the map
		myComparator = new ScopeFilterComparator();	
	}

	//fetch panel content and fit on panel
	protected void initContent() throws MonClientException
	{
		//turn on flexible mode in mgr
		panelMgr.setFlexiblePanel(true);

		//init panel components here from panel mgr content
		buildFiltersMap();
		JPanel innerPanel = new JPanel(new GridBagLayout());
		inner_gbc.fill = GridBagConstraints.HORIZONTAL;
		inner_gbc.insets = new Insets(5, 5, 5, 5);
		
		JLabel limitScopeLabel = new JLabel();
		String itemName = panelMgr.getTreeSelectedItemName();
		limitScopeLabel.setText(MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_1 + itemName + MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_2);
		// Row 0 holds the label, so the filter units start at row 1.
		addComp(innerPanel, limitScopeLabel, inner_gbc, 0, 0, 1, 1);
		
		//now init all the rows units in the inner panel
		//each unit includes the custom checkbox associated with mon definer type
		//a non editing filed to draw info on selecting the definer by filter on type  
		//a button to launch filters selection screen
		
		inner_gbc.insets = new Insets(3, 5, 5, 5);
		ScopeFilterUnit unit = null;

		//for loop on availFiltersMap
		//units are placed from the second row on
		int i=0;
		// The map is a TreeMap built on ScopeFilterComparator, so the rows come out in that fixed
		// order and not in the order the manager listed them.
		Iterator it = availFiltersMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			unit = (ScopeFilterUnit)entry.getValue();
			addComp(innerPanel, unit, inner_gbc, i+1, 0, 1, 1);
			++i;
		}

		TitledBorder titleBorder = BorderFactory.createTitledBorder(MonLabels.SCOPE_LIMITS);
		titleBorder.setBorder(new EtchedBorder());
		innerPanel.setBorder(titleBorder);
		
		//set the innerPanel size, then add it.
		innerPanel.setLocation(12, 5);
		// The size is set from the preferred size after every row has been added, so the border
		// and all rows are counted in it.
		innerPanel.setSize(innerPanel.getPreferredSize());

		add(innerPanel);
	}
	
	//build the map with all the filter types from panelMgr
	//all the units get their value from the panelMgr as well each with its enable flag
	//the map is sorted based on comparator
	private void buildFiltersMap()
	{
		// The comparator never returns 0, so the map will not merge a repeated filter type. Each
		// repeat becomes its own row, and get or containsKey on this map will not find a key.
		availFiltersMap = new TreeMap<FilterType, ScopeFilterUnit>(myComparator);
		//since it is the scope panel for graphs - get the filters from the template
		boolean getFiltersFromTemplate = true;
		// Passing true asks the manager to take the filter types from the graph template.
		ArrayList<FilterType> availFilterTypes = panelMgr.getAvailFilterTypesForGraphDef(getFiltersFromTemplate);
		
		//for loop on availFilterTypes
		//add a new ScopeUnitFilter
		for (int i=0; i<availFilterTypes.size(); ++i)
		{
			FilterType filterType = availFilterTypes.get(i);
			ScopeFilterUnit unit = buildUnitForType(filterType);
			availFiltersMap.put(filterType, unit);
		}	
		
	}
	
	//build the specific scope filter unit and load it with filters,  based on type and panelMgr info
	private ScopeFilterUnit buildUnitForType(FilterType filterType)
	{
		//also set enable flag to the unit based on panelMgr's enable flag of its type of filter
		ArrayList<MonitorDefiner> preSelectedFilters = panelMgr.getFiltersOfFilterType(filterType);
		boolean enableState = panelMgr.getEnableStateForFilterType(filterType);
		GraphTemplateName templateName = panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum();
		
		// Every unit holds the tree's selected item and the template name, which it passes on to
		// the selection dialogs for the types that take them.
		return new ScopeFilterUnit(filterType, preSelectedFilters, enableState, panelMgr.getTreeSelectedItem(), templateName);
	}

	public void adjustToOutsideChanges() throws MonClientException
	{
		//scan the map again and update the enable state for each filter type from panelMgr
		ScopeFilterUnit unit = null; 
		FilterType filterType = null;
		Iterator it = availFiltersMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			filterType = (FilterType)entry.getKey();
			unit = (ScopeFilterUnit)entry.getValue();
			// The highlight is adjusted before the new enable state is set, because adjustHilite
			// does nothing while the checkbox is disabled.
			unit.adjustHilite();
			unit.setEnableState(panelMgr.getEnableStateForFilterType(filterType));
		}
	}

	protected GraphdefPanelMgr getGraphdefPanelMgr()
	{
		return panelMgr;
	}

	protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr) throws MonClientException
	{
		if (!(graphdefPanelMgr instanceof ScopeGraphdefPanelMgr))
			throw new MonClientException("panel manager is not of the right type");
		panelMgr = (ScopeGraphdefPanelMgr) graphdefPanelMgr;
	}

	public void panelToMgr() throws Exception
	{
		//get all definers from map (for each type), and put them into one collection for the panelMgr
		Vector filters = new Vector();
		ScopeFilterUnit unit = null;
		ArrayList<MonitorDefiner> unitFilters = null;
		int f;

		Iterator it = availFiltersMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			unit = (ScopeFilterUnit)entry.getValue();
			unitFilters = unit.getFilters();
			// getFilters gives null for an unchecked unit, and those units add nothing.
			if(unitFilters == null)
			{
				//unit not selected - no filters
				continue;
			}
			for (f=0; f<unitFilters.size(); ++f)
			{
				filters.add(unitFilters.get(f));
			}
		}
		
		//update panelMgr
		panelMgr.setFlexibleFilters(filters);
	}

	public void flushPanel()
	{
	}

	public String getPanelName()
	{
		return "GraphScopePanel";
	}

	public String getPanelSubtitle()
	{
		return RptConsts.GRAPH_SCOPE_PANEL_SUBTITLE;
	}

	public String getPanelTitle()
	{
		return RptConsts.GRAPH_SCOPE_PANEL_TITLE;
	}

	public int getPanelType()
	{
		return 10;
	}

	public boolean validatePanel(boolean bMuteError)
	{
		//for loop on inner panel elements
		//check that if checkbx is selected there's info in the text to the right of it
		ScopeFilterUnit unit = null;
		boolean isSuccess;
		
		Iterator it = availFiltersMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			unit = (ScopeFilterUnit)entry.getValue();
			// Stops at the first unit that fails, so at most one warning is shown.
			isSuccess = unit.validatePanel(bMuteError);
			if (!isSuccess)
				return false;
		}
		
		return true;
	}


	private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height, double weightx, double weighty)
	{
		gbc.gridy = row;
		gbc.gridx = column;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		panel.add(comp, gbc);
	}

	private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height)
	{
		addComp(panel, comp, gbc, row, column, width, height, 0.5, 0.5);
	}

}
