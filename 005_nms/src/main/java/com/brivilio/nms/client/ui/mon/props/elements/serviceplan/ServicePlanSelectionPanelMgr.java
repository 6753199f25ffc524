package com.brivilio.nms.client.ui.mon.props.elements.serviceplan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This is the Service-Plan Selection Panel Manager Class.
 */
public class ServicePlanSelectionPanelMgr extends ItemsSelectionPanelMgr {

    ItemsSelectionPanel servicePlanPanel = null;
    ArrayList preSelectedItems = null;
    ArrayList<ServicePlanDefiner> availableItems = null;
    GraphTarget graphTarget = null;
    GraphTemplateName templateName = null;
    public GraphOrientationPanel orientation = null;
    private boolean isQuotaInSpGraph = false;

    /**
     * Prepares the creation of the Service-Plan Selection panel.
     *
     * @param graphTarget      the graphTarget (only passed - no cloning...).
     * @param preSelectedSPs assigned Service-Plans objects.
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          Service-Plans catalog problems.
     */
    public ServicePlanSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedSPs, boolean isAllInScopeAvailable,
                                        boolean isAllInScope, GraphOrientationPanel graphOrientation, SubjectType subjectType)
            throws MonClientException {
        this.graphTarget = graphTarget;
        this.isAllInScopeAvailable = isAllInScopeAvailable;
        // Only this constructor reads the quota flag; the other two leave it false, so the
        // single-selection panel they may create uses the small layout.
        this.isQuotaInSpGraph = subjectType.isQuotaInSP();
        this.orientation = graphOrientation;
        // Order matters: available items and pre-selections must be set before the panel is
        // created, because the panel constructors read both from this manager.
        initAvailableItems();
        initPreSelectedItems(preSelectedSPs);
        createItemsSelectionPanel();
    }

    /**
     * Prepares the creation of the Service-Plan Selection panel.
     *
     * @param graphTarget      the graphTarget (only passed - no cloning...).
     * @param preSelectedSPs assigned Service-Plans objects.
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          Service-Plans catalog problems.
     */
    public ServicePlanSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedSPs, boolean isAllInScopeAvailable,
                                        boolean isAllInScope)
            throws MonClientException {
        this.graphTarget = graphTarget;
        this.isAllInScopeAvailable = isAllInScopeAvailable;
        initAvailableItems();
        initPreSelectedItems(preSelectedSPs);
        createItemsSelectionPanel();
    }

    /**
     * Prepares the creation of the Service-Plan Selection panel.
     *
     * @param graphTarget      the graphTarget (only passed - no cloning...).
     * @param preSelectedSPs assigned Service-Plans objects.
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          Service-Plans catalog problems.
     */
    public ServicePlanSelectionPanelMgr(GraphTemplateName templateName, GraphTarget graphTarget, ArrayList preSelectedSPs,
                                        boolean isAllInScopeAvailable, boolean isAllInScope, FilterType filterType)
            throws MonClientException {
        // The template name is set only by this constructor; with it null,
        // createItemsSelectionPanel always picks the single-selection panel unless an orientation
        // is present.
        this.graphTarget = graphTarget;
        this.templateName = templateName;
        this.isAllInScopeAvailable = isAllInScopeAvailable;
        this.filterType = filterType;
        initAvailableItems();
        initPreSelectedItems(preSelectedSPs);
        createItemsSelectionPanel();
    }

    /**
     * Prepare of the available items of Service-Plans from CatalogsModel.
     *
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          when the Service-Plans catalog has no entries.
     */
    private void initAvailableItems() throws MonClientException {
        availableItems = new ArrayList<ServicePlanDefiner>();
        DataController dataController = Controller.getInstance().getDataController();
        CatalogsModel catalogsModel = dataController.getCatalogsModel();
        CatalogEntry[] catEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE_PLAN);
        // An empty catalog is treated as an error, so callers never get a manager with no
        // available plans.
        if (catEntries.length == 0) {
            throw new MonClientException("cannot load servicePlan-catalog entries, because no available entries");
        }
        // Sorting here fixes the list order seen by the panels, since they add items in this
        // order.
        Arrays.sort(catEntries, CmsObjI.NAME_ORDER);
        for (int i = 0; i < catEntries.length; i++) {
            CatalogEntry catEntry = catEntries[i];
            // pipe plans are tagged 1, all other plans 2
            PlanData servicePlanData = (PlanData) catEntry.getData();
            // The plan-type tag is the third constructor argument: 1 for pipe plans, 2 for every
            // other type.
            if (servicePlanData.getPlanType() == PlanType.PIPE) {
                ServicePlanDefiner spDefiner1 = new ServicePlanDefiner(catEntry.getId(), catEntry.getName(), (byte) 1);
                availableItems.add(spDefiner1);
            } else {
                ServicePlanDefiner spDefiner2 = new ServicePlanDefiner(catEntry.getId(), catEntry.getName(), (byte) 2);
                availableItems.add(spDefiner2);
            }
        }
    }

    /**
     * Prepare of the pre-selected items of the Service-Plans Definitions.
     *
     * @param preSelectedSPs assigned Service-Plans objects.
     */
    private void initPreSelectedItems(ArrayList preSelectedSPs) {
        // The list is stored by reference, not copied; later changes by the caller are seen here.
        // It may be null, and the panels check for that.
        this.preSelectedItems = preSelectedSPs;
    }

    /**
     * Create the Service-Plan Selection panel.
     *
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          any problem of indefinite graph template name value or any problem of indefinite graph-target.
     */
    protected void createItemsSelectionPanel() throws MonClientException {
        // An orientation panel takes precedence over the template name when choosing the panel
        // type.
        if (this.orientation != null) {
            servicePlanPanel = new SavyServicePlanSelectionPanel(this);
        } else {
            boolean isVoipGraph = false;
            boolean isMobileSpMetrics = false;
            boolean isMobileSpTransits = false;
            if (templateName != null) {
                // template values: 110 VoIP, 203 mobile SP metrics, 204 mobile SP transits
                isVoipGraph = (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.VOIP_Minutes_of_Use_VALUE);
                isMobileSpMetrics = (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Metrics_VALUE);
                isMobileSpTransits = (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE);
            }
            // VoIP and mobile templates get the multi-select panel; every other template,
            // including a null one, gets the single-selection panel.
            if (isVoipGraph || isMobileSpMetrics || isMobileSpTransits) {
                servicePlanPanel = new ServicePlanSelectionPanel(this);
            } else {
                servicePlanPanel = new ServicePlanSingleSelectionPanel(this, isQuotaInSpGraph);
            }
        }
    }

    /**
     * Return <code>ItemsSelectionPanel</code> even if not visible yet...
     *
     * @return <code>ItemsSelectionPanel</code>
     */
    public ItemsSelectionPanel getItemsPanel() {
        return servicePlanPanel;
    }

    /**
     * Returns the preSelectedItems member content ... .
     *
     * @return <code>ArrayList</code>
     */
    public ArrayList getPreSelectedItems() {
        return preSelectedItems;
    }

    /**
     * @return always <code>null</code>
     */
    public String getMgrValidationStr() {
        return null;
    }

    /**
     * Returns the availableItems member content.
     *
     * @return <code>ArrayList</code>
     */
    public ArrayList getAvailableItems() {
        return availableItems;
    }

    public String getGraphTargetName() throws MonClientException {
        return graphTarget.getGraphTargetName();
    }

    public boolean isAllInScope() {
        return false;
    }

    public ArrayList getSelectedItems() {
        return servicePlanPanel.getSelectedItems();
    }

    /**
     * Determine whether the number of selected items are limited.
     *
     * @return <code>true</code> if a maximum number of selected items are allowed,
     *         <code>false</code> otherwize
     */
    public boolean isSelectionNumLimited() {
        // -1 is the marker for no limit; any other value, including zero, counts as limited.
        if (getMaxAllowedSelections() != -1) {
            return true;
        }
        return false;
    }

    /**
     * Return the max number of possible selected items, when limited.
     *
     * @return <code>int</code>
     */
    public int getMaxAllowedSelections() {
        // The limit comes from the shared template settings, not from this manager's template
        // name.
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }

    public String getItemsTypeLbl() {
        return MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many;
    }

    public GraphOrientationPanel getOrientation() {
        return orientation;
    }
}
