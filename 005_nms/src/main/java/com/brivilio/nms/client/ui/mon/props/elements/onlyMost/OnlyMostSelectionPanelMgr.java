/*
 * Builds and owns the only-most selection panel for one graph target and shares a given
 * orientation panel with it. The constructor stores the orientation panel before creating the
 * selection panel, because that panel's constructor fetches it back through getOrientation and
 * lays it out at once.
 */
package com.brivilio.nms.client.ui.mon.props.elements.onlyMost;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;

import java.util.ArrayList;

/**
 * Panel manager for the "most active" only elements selection panel,
 * built around a given graph orientation panel.
 */
public class OnlyMostSelectionPanelMgr extends ItemsSelectionPanelMgr {


    /**
     * Created in the constructor through createItemsSelectionPanel and handed out by
     * getItemsPanel.
     */
    ItemsSelectionPanel onlyMostPanel = null;
    GraphTarget graphTarget = null;
    public GraphOrientationPanel orientation = null;

    public OnlyMostSelectionPanelMgr(GraphTarget graphTarget, GraphOrientationPanel  graphOrientation) throws MonClientException {
    	this.graphTarget = graphTarget;
    	orientation = graphOrientation;
        createItemsSelectionPanel();
    }

    @Override
    protected void createItemsSelectionPanel() throws MonClientException {
        onlyMostPanel = new OnlyMostSelectionPanel(this);
    }

    @Override
    public ItemsSelectionPanel getItemsPanel() {
        return onlyMostPanel;
    }

    @Override
    public String getMgrValidationStr() {
    	// not used here
    	return null;
    }

    public String getGraphTargetName() throws MonClientException {
        return graphTarget.getGraphTargetName();
    }

	@Override
	public boolean isAllInScope() {
		// not used here
		return false;
	}

	@Override
	public ArrayList getSelectedItems() {
		// not used here
		return null;
	}

	/**
	 * Gives the plural subject label used as the selection panel's border title, or an empty
	 * string when no orientation panel was supplied.
	 */
	@Override
	public String getItemsTypeLbl() {
		if (orientation == null)
			return "";
		return orientation.getSubjectTypeLabel();
	}

	public GraphOrientationPanel getOrientation() {
		return orientation;
	}

}
