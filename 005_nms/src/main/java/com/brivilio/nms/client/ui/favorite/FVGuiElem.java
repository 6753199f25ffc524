/*
 * Adds to a favorite view element its on-screen MonPanel and its owning FavoritePane. The
 * constructor builds the panel from the graph definition. adjust rebinds an existing element to
 * new layout values and keeps its visual panel. cleanGraph closes the view and drops both
 * references.
 */
package com.brivilio.nms.client.ui.favorite;

import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

public class FVGuiElem extends FVElem {

	public FVGuiElem(int id, int reportId, int userId, GraphDef graphDef,
			int place, float relWidth, float relHeight, FavoritePane parent) throws Exception {
		super(id, reportId, userId, graphDef, place, relWidth, relHeight);
		this.parent=parent;
		monPanel = new MonPanel(graphDef, this);
        // Only a ReportPanel is told about its wrapping MonPanel; other visual panels stay
        // unlinked.
        if (monPanel.getVisualPanel() != null && monPanel.getVisualPanel() instanceof ReportPanel) {
            monPanel.getVisualPanel().setCurrentViewWrapper(monPanel);
        }
	}

    public void adjust(FVElem elem, FavoritePane parent) {
        this.id = elem.getId();
        this.userId = elem.getUserId();
        this.place = elem.getPlace();
        this.relativeWidth = elem.getWidth();
        this.relativeHeight = elem.getHeight();
        this.parent=parent;

        // The existing visual panel is kept and wrapped again, so no new panel is built from a
        // graph definition.
        MonPanel tmp = monPanel;
        this.monPanel = new MonPanel(tmp.getVisualPanel(),this);
        monPanel.getVisualPanel().setCurrentViewWrapper(monPanel);
	}

    public MonPanel getPanel() {
		return monPanel;
	}
    
    public FavoritePane getParent() {
    	return parent;
    }

    protected void cleanGraph() {
    	monPanel.closeViewElem();
    	monPanel = null;
    	parent=null;

    }

    protected MonPanel getMonPanel() {
    	return monPanel;
    }

	private MonPanel monPanel;
    private FavoritePane parent;

}
