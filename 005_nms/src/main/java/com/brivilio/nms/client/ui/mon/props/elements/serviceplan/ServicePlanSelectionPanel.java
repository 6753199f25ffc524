/*
 * Builds the Swing panel for choosing several service plans for a graph, laid out with absolute
 * coordinates. It shows the graph's scope name and a selection prompt, then embeds a
 * ServicePlanAvailSelSmallPanel that holds the actual choice. Reading and validating the selection
 * both go through that embedded panel. Labels, the target name, the empty-selection rule and the
 * graph template all come from the manager passed to the constructor.
 */
package com.brivilio.nms.client.ui.mon.props.elements.serviceplan;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the Service Plan Selection Panel Class.
 */
public class ServicePlanSelectionPanel extends ItemsSelectionPanel {

    //------------------ Inner graphical components ----------
    private ServicePlanAvailSelSmallPanel availSelPanel = null;
    private boolean isQuotaInSpGraph = false;
    //------------------- Other Members -----------------------
    ServicePlanSelectionPanelMgr mgr = null;
    public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
    private JLabel scopePromptLabel = null;
    private JLabel scopeValLabel = null;
    private JLabel selPromptLabel = null;
    private TitledBorder panelTitleBorder = null;

    /**
     * Constructor.
     */
    public ServicePlanSelectionPanel(ServicePlanSelectionPanelMgr m) throws MonClientException {
        // The manager must be stored first, because setupBorder, setupPrompts and
        // buildAvailSelPane all read labels, the target name or items from it.
        mgr = m;
        this.isQuotaInSpGraph = isQuotaInSpGraph;
        setLayout(null);
        // With a null layout nothing is sized automatically, so the panel and every child get
        // explicit bounds.
        setSize(522, 402);
        setupBorder();
        setupPrompts();
        buildAvailSelPane();
    }

    private void setupBorder() {
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder(new EtchedBorder());
        EmptyBorder emptyBorder = new EmptyBorder(7, 2, 7, 2);
        // The empty border is the outer one, so it adds 7 px above and below and 2 px at the sides
        // outside the etched, titled frame.
        CompoundBorder compoundBorder = new CompoundBorder(emptyBorder, panelTitleBorder);
        setBorder(compoundBorder);
    }

    private void setupPrompts() throws MonClientException {
        scopePromptLabel = new JLabel();
        scopePromptLabel.setText(MonLabels.SCOPE_OF_GRAPH_IS);
        scopePromptLabel.setLocation(12, 29);
        scopePromptLabel.setSize(120, 22);
        add(scopePromptLabel);

        scopeValLabel = new JLabel();
        // getGraphTargetName may throw MonClientException, which propagates out of the
        // constructor.
        scopeValLabel.setText(mgr.getGraphTargetName());
        scopeValLabel.setLocation(124, 29);
        scopeValLabel.setSize(250, 22);
        add(scopeValLabel);

        selPromptLabel = new JLabel();
        String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;
        selPromptLabel.setText(MonLabels.SELECT_THE + MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many + suffix);
        selPromptLabel.setLocation(12, 62);
        selPromptLabel.setSize(400, 22);
        add(selPromptLabel);
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    private void buildAvailSelPane() throws MonClientException {
        // The sub-panel receives both the manager and this panel; its y of 100 places it below the
        // prompt rows at y 29 and 62.
        this.availSelPanel = new ServicePlanAvailSelSmallPanel(mgr, this);
        availSelPanel.setLocation(6, 100);
        add(availSelPanel);
    }

    public ArrayList getSelectedItems() {
        // Delegates every read to the sub-panel, which exists once the constructor has finished.
        return this.availSelPanel.getSelectedItems();
    }

    public boolean validatePanel(boolean bMuteError) {
        if ((getSelectedItems() != null && (!getSelectedItems().isEmpty())) || mgr.isEmptySelectionAllowed()) {
            // 204: mobile service-plan transits template, which needs at least two items
            boolean isMobileSpTransits = (mgr.templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE);
            // For the transits template, exactly one item fails and two or more pass; with empty
            // selection allowed, zero items also pass, because 0 is not 1.
            if (isMobileSpTransits && getSelectedItems().size() == 1) {
               if (!bMuteError) {
                   // The panel is made visible before the warning, so the message relates to a
                   // panel the user can see.
                   if (!this.isShowing()) {
                       this.mgr.setItemsPanelVisible(true);
                   }
                   AppUtils.showWarningMessage(this, MonLabels.INDICATE_AT_LEAST_TWO_ITEMS);
               }
                return false;
            } else {
                return true;
            }
        } else {
            // Reached only when nothing is selected and the manager does not allow an empty
            // selection.
            if (!bMuteError) {
                if (!this.isShowing()) {
                    this.mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }
    }

    public void setSpecificMode(boolean val) {
    }

    public boolean isMost() {
        return false;
    }

    /**
     * Orders ServicePlanDefiner entries by name ignoring case, so "alpha" sorts before "Beta".
     */
    private static class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ServicePlanDefiner entry1 = (ServicePlanDefiner) o1;
            ServicePlanDefiner entry2 = (ServicePlanDefiner) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }
}
