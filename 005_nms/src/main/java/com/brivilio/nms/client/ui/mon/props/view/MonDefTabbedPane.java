/*
 * Builds and drives the tabbed editor for one graph definition. setGraphDef makes a working copy
 * from a GraphDef and GraphIssue. buildTabbedContent then creates one tab for each settings area
 * the template allows, and pairs each tab with a manager that sits between the panel and the
 * working copy. Data moves in two stages: panel to manager (panelToMgr), then manager to
 * definition (mgrToDef). This happens on every tab switch, and in bulk through commitPanels
 * followed by commitToDef. The call order is setGraphDef, buildTabbedContent, initPane;
 * generateFinalGraphDef then derives the resulting definition from the working copy.
 */
package com.brivilio.nms.client.ui.mon.props.view;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.components.daterange.DateRangePanel;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.display.DisplayGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.display.DisplayGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.scope.BasicScopeGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.scope.ScopeGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.time.TimeGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.time.TimeGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.DistributorType;

import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MonDefTabbedPane extends JTabbedPane implements GraphConfigListenerIfc {
    private TimeGraphdefPanel timePane = null;
    private ElementsGraphdefPanel itemsPane = null;
    private GraphdefPanel scopePane = null;
    private DisplayGraphdefPanel displayPane = null;
    private TimeGraphdefPanelMgr timePaneMgr = null;
    private GraphdefPanelMgr itemsPaneMgr = null;
    private ScopeGraphdefPanelMgr scopePaneMgr = null;
    private DisplayGraphdefPanelMgr displayPaneMgr = null;
    private DateRangePanel dateRangePane = null;
    /**
     * Working copy created by setGraphDef; every manager is constructed around this same instance,
     * so each mgrToDef writes into it.
     */
    private WorkGraphDef graphDef = null;

    int testNum = 1;
    /**
     * Index of the tab that was shown before the current selection change; it starts at 0, the
     * time tab, which buildTabbedContent adds first.
     */
    int lastSelectedPaneIndex = 0;
    private GraphIssue graphIssue = null;

    public static int EXTRA_HEIGHT = 30;
    /**
     * 540 pixels; initPane later replaces this with the time panel's actual height plus
     * EXTRA_HEIGHT.
     */
    public static int TABBEDPANE_PANEL_HEIGHT = 510 + EXTRA_HEIGHT;

    public MonDefTabbedPane() {
        super();
        setSize(540, TABBEDPANE_PANEL_HEIGHT);
        setPreferredSize(new Dimension(540, TABBEDPANE_PANEL_HEIGHT));
        setMinimumSize(new Dimension(540, TABBEDPANE_PANEL_HEIGHT));
    }

    /**
     * Tabs are added in a fixed order (time, elements, limits, display), so a tab's index depends
     * on which optional tabs the template enables. Any failure, including a null working copy when
     * setGraphDef was not called, is printed and rethrown as MonClientException.
     */
    public void buildTabbedContent(ModuleType appType) throws MonClientException {
        try {
            // time panel
            timePaneMgr = new TimeGraphdefPanelMgr(graphDef, appType);
            timePane = new TimeGraphdefPanel();
            addTab(MonLabels.TIME_STR, timePane);
            // elements panel
            boolean isAnyConf = graphDef.getGraphTemplate().isAnyConf();
            boolean isSubjectConf = graphDef.getGraphTemplate().isSubjectConf();
            boolean isScopeConf = graphDef.getGraphTemplate().isScopeConf();
            // when utilization, no panes except the time pane
            boolean isUtilization = false;
            if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())) {
                isUtilization = true;
            }
            // For a Utilization template the method returns here, so only the time tab exists and
            // the change listener below is never registered; tab switches then commit nothing by
            // themselves.
            if (isUtilization) {
                return;
            }
            // The elements tab needs both the any-configuration flag and the subject flag; the
            // limits tab below needs the any-configuration flag together with the scope flag.
            if (isAnyConf && isSubjectConf) {
                itemsPaneMgr = new ElementsGraphdefPanelMgr(graphDef);
                itemsPane = new ElementsGraphdefPanel();
                addTab(MonLabels.GRAPH_ELEMENTS_STR, itemsPane);
            }
            // scopes panel
            if (isAnyConf && isScopeConf) {
                scopePaneMgr = new ScopeGraphdefPanelMgr(graphDef);
                scopePane = new BasicScopeGraphdefPanel();
                addTab(MonLabels.LIMITS, scopePane);
            }
            // display pane
            displayPaneMgr = new DisplayGraphdefPanelMgr(graphDef);
            displayPane = new DisplayGraphdefPanel();
            addTab(MonLabels.DISPLAY, displayPane);
        } catch (Throwable te) {
            te.printStackTrace();
            String msg = "Error in building tabs of graph definition dialog, because " + te.getMessage();
            throw new MonClientException(msg);
        }

        // on tab change, commit the previously selected pane and refresh all panes
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                try {
                    JTabbedPane pane = (JTabbedPane) evt.getSource();
                    int selectedIndex = pane.getSelectedIndex();
                    ((GraphdefPanel) pane.getComponentAt(lastSelectedPaneIndex)).panelToMgr();
                    ((GraphdefPanel) pane.getComponentAt(lastSelectedPaneIndex)).getMgr().mgrToDef();
                    adjustAllPanes(pane);
                    lastSelectedPaneIndex = selectedIndex;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

    }

    /**
     * Flushes the currently shown tab through both stages without a tab switch; errors are
     * printed, not thrown.
     */
    public void commitCurrentTab() {
        try {
            int selectedIndex = getSelectedIndex();
            ((GraphdefPanel) getComponentAt(selectedIndex)).panelToMgr();
            ((GraphdefPanel) getComponentAt(selectedIndex)).getMgr().mgrToDef();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each tab is cast to GraphdefPanel, so any other component in the pane raises
     * ClassCastException to the caller.
     */
    public void adjustAllPanes(JTabbedPane pane) throws MonClientException {
        int panelsNum = pane.getTabCount();
        GraphdefPanel graphdefPane;
        for (int index = 0; index < panelsNum; index++) {
            graphdefPane = (GraphdefPanel) pane.getComponentAt(index);
            graphdefPane.adjustToOutsideChanges();
        }
    }

    /**
     * First stage of the bulk commit: it only copies panel state into the managers, and
     * commitToDef must follow before the working copy changes. Tabs that were not built are
     * skipped.
     */
    public void commitPanels() throws MonClientException {
        try {
            if (timePane != null) {
                timePane.panelToMgr();
            }
            if (itemsPane != null) {
                itemsPane.panelToMgr();
            }
            if (scopePane != null) {
                scopePane.panelToMgr();
            }
            if (displayPane != null) {
                displayPane.panelToMgr();
            }
        } catch (Exception e) {
            throw new MonClientException(e);
        }
    }

    /**
     * Second stage, run after commitPanels; an exception from a manager propagates unwrapped and
     * stops the remaining managers.
     */
    public void commitToDef() throws Exception {
        if (timePaneMgr != null) {
            timePaneMgr.mgrToDef();
        }
        if (itemsPaneMgr != null) {
            itemsPaneMgr.mgrToDef();
        }
        if (scopePaneMgr != null) {
            scopePaneMgr.mgrToDef();
        }
        if (displayPaneMgr != null) {
            displayPaneMgr.mgrToDef();
        }
    }

    /**
     * Checks tabs in tab order and stops at the first failure. A failing elements, limits or
     * display tab is brought to the front, while a failing time tab is not selected.
     */
    public boolean validatePanels() throws MonClientException {
        if (timePane != null && !timePane.validatePanel(false)) {
            return false;
        }
        if (itemsPane != null && !itemsPane.validatePanel(false)) {
            setSelectedComponent(itemsPane);
            return false;
        }
        if (scopePane != null && !scopePane.validatePanel(false)) {
            setSelectedComponent(scopePane);
            return false;
        }
        if (displayPane != null && !displayPane.validatePanel(false)) {
            setSelectedComponent(displayPane);
            return false;
        }
        return true;
    }

    /**
     * Loads each built panel from its manager. It must run after buildTabbedContent, because the
     * resize below reads timePane, which only that method creates.
     */
    public void initPane() throws MonClientException {
        try {
            if (timePane != null) {
                timePane.mgrToPanel(timePaneMgr);
            }
            if (itemsPane != null) {
                itemsPane.mgrToPanel(itemsPaneMgr);
            }
            if (scopePane != null) {
                scopePane.mgrToPanel(scopePaneMgr);
            }
            if (displayPane != null) {
                displayPane.mgrToPanel(displayPaneMgr);
            }
            // Height follows the time panel's current size; for example, a 480-pixel time panel
            // gives 510, replacing the fixed 540 set by the constructor.
            int adjustedHeight = timePane.getSize().height + EXTRA_HEIGHT;
            setSize(540, adjustedHeight);
            setPreferredSize(new Dimension(540, adjustedHeight));
            setMinimumSize(new Dimension(540, adjustedHeight));

        } catch (Throwable e) {
            e.printStackTrace();
            throw new MonClientException(e);
        }
    }

    public DateRangePanel getDateRangePane() {
        return dateRangePane;
    }

    /**
     * Keeps the issue for the template-name lookups in generateFinalGraphDef and builds the
     * working copy from both arguments.
     */
    public void setGraphDef(GraphDef graphDef, GraphIssue graphIssue) throws Exception {
        this.graphIssue = graphIssue;
        this.graphDef = WorkGraphDef.generateWorkGraphDef(graphDef, graphIssue);
    }

    /**
     * Requires an elements tab: when itemsPane is null, JTabbedPane rejects the selection with an
     * IllegalArgumentException.
     */
    public void setDefPaneVisible() {
        setSelectedComponent(itemsPane);
    }

    /**
     * Period and overtime definitions are generated differently. The issue then maps the result's
     * selection type (most active or specific) to a template name; a null mapping leaves the
     * generated names unchanged.
     */
    protected GraphDef generateFinalGraphDef() throws MonClientException {
        GraphDef finalGraphDef;
        // Depend upon period/overtime nature
        if (graphDef.isPeriodGraphDef()) {
            finalGraphDef = graphDef.generatePeriodGraph();
        } else {
            finalGraphDef = graphDef.generateOvertimeGraphDef();
        }
        // Depend upon graph type (most active/specific)
        GraphTemplateName finalName = graphIssue.getGraphNameBySelectionType(finalGraphDef.getSelectionType());
        if (finalName != null) {
            finalGraphDef.getGraphTemplate().setAllNamesByTemplateName(finalName);
        }
        return finalGraphDef;
    }

    /**
     * The selection type starts from the template and is replaced by the elements tab's
     * most/specific choice when that tab exists. If the chosen template has multiple or mixed
     * options, the display tab decides; otherwise a most-active choice means period. A failed
     * lookup is printed and treated as not multiple, and the method returns false when the
     * deciding tab is absent.
     */
    protected boolean isPeriod() {
        boolean isMultipleOptions = Boolean.FALSE;
        ElemSelectionType selectionType = getWorkGraphDef().getGraphTemplate().getGraphTemplateNameEnum()
                .getElemSelectionType();
        if (itemsPane != null) {
            selectionType = itemsPane.isMost() ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC;
        }
        try {
            GraphTemplateName chosenTemplateName = getWorkGraphDef().getWorkGraphIssue().getGraphNameBySelectionType(
                    selectionType);
            isMultipleOptions = getWorkGraphDef().isMultipleOrMixedOptions(chosenTemplateName);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (isMultipleOptions == false) {
            if (itemsPane != null) {
                return itemsPane.isMost();
            }
        } else {
            if (displayPane != null) {
                return displayPane.isPeriod();
            }
        }
        return false;
    }

    /**
     * Without a display tab, stacking is reported as off.
     */
    protected boolean isStack() {
        if (displayPane != null) {
            return displayPane.isStack();
        }
        return false;
    }

    protected boolean isGraphOfType(GraphTemplateName graphTemplateName) {
        return graphDef.getGraphTemplate().getGraphTemplateName().equals(graphTemplateName.getName());
    }

    protected boolean isNotPieWhenPropotion() {
        return isNotPieWhenPropotion(graphDef);
    }

    /**
     * Returns true for exactly three template enum values, 206, 207 and 208, and false for all
     * others.
     */
    public static boolean isNotPieWhenPropotion(GraphDef graphDef) {
        int val = graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue();
        if (val == 207 ||
                val == 208 ||
                val == 206) {
            return true;
        }
        return false;
    }

    /**
     * Only the elements and display tabs receive the listener; the time and limits tabs are not
     * registered.
     */
    protected void addGraphConfigListener(GraphConfigListenerIfc listener) {
        if (itemsPane != null) {
            itemsPane.addGraphConfigListener(listener);
        }
        if (displayPane != null) {
            displayPane.addGraphConfigListener(listener);
        }
    }

    /**
     * Acts only for integrated-server subjects with a known most/specific choice. The elements tab
     * is committed through to the working copy, and a most-active choice then sets the
     * integrated-server distributor type. After that, the display tab adapts. Errors are printed
     * and swallowed.
     */
    public void graphTypeSelectionChanged(Boolean isMost, Boolean isPeriod, Boolean isStack, Object source) {
        if (isMost == null)
            return;
        if (graphDef.getSubjectType().isIntegratedSrv() == false)
            return;
            
        try {
            if (itemsPane != null) {
                itemsPane.panelToMgr();                 
                itemsPane.getMgr().mgrToDef();
                if (isMost) {
                    graphDef.setDistributorType(DistributorType.INTEGRATED_SRV_SERVER);
                }
            }
            if (displayPane != null) {
                displayPane.ajustForMostActiveIntegratedSrvGraph();                 
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The remaining listener callbacks do nothing in this class, and
     * isGraphTypeChangedByDisplayPref always reports false.
     */
    public void graphStackDisplayChanged(Boolean isMost, Boolean isPeriod, Boolean isStack, Object source) {
    }

    public void graphProportionDisplaySelected() {
    }

    public void graphIssueChanged(GraphIssue graphIssue) {

    }

    public boolean isGraphTypeChangedByDisplayPref() {
        return false;
    }

    protected WorkGraphDef getWorkGraphDef() {
        return graphDef;
    }

    protected DisplayGraphdefPanel getDisplayPane() {
        return displayPane;
    }

}
