/*
 * Builds the right-click context menu for a topology tree node from actions held in an
 * ActionsRepositoryI. getPopup lays the menu out in groups divided by separators: device and SG
 * group creation, then collector-type creation entries that appear only outside the standalone
 * application (some also behind feature toggles), then monitoring submenus, policy and launch
 * actions, and finally distribution, reload, delete and properties. The selected node may be null
 * and only affects which entries are enabled and whether the DDoS open action gets an address. The
 * two public static checks read the system-wide multi-policy flag and a device's capability and
 * security setting.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.actions.collector.AddCdcAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeBiAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeBiGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeDwAction;
import com.brivilio.nms.client.ui.actions.collector.AddCollectorAction;
import com.brivilio.nms.client.ui.actions.collector.AddCollectorGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddDDoSAction;
import com.brivilio.nms.client.ui.actions.collector.AddDataMediationAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpRouterAction;
import com.brivilio.nms.client.ui.actions.collector.AddVdcExpansionAction;
import com.brivilio.nms.client.ui.actions.common.OpenEsphionAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.topology.AddDeviceAction;
import com.brivilio.nms.client.ui.actions.topology.AddSgGroupAction;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Static helper holder; the private constructor keeps callers on the static methods.
 */
final class PopupFactory {

    private PopupFactory() {
    }

    /**
     * Builds a new popup on each call. Repository actions keep whatever enabled state the
     * repository gave them, except for the menus this method enables itself. A null treeNode
     * disables the monitoring submenus and the open-DDoS action.
     */
    public static JPopupMenu getPopup(TopologyTreeNode treeNode, ActionsRepositoryI actionsRepository) {

        // The three monitoring submenus are fetched and given icons here; their enabled state is
        // set further down, after the node is inspected.
        final JMenu shortTermMenu = actionsRepository.getShortTermMenu();
        shortTermMenu.setIcon(Images.getImageIcon("common/real_time_monitoring-16.png"));
        final JMenu longTermMenu = actionsRepository.getLongTermMenu();
        longTermMenu.setIcon(Images.getImageIcon("common/long_term_monitoring-16.png"));
        final JMenu mobileMonMenu = actionsRepository.getMobileMonMenu();
        mobileMonMenu.setIcon(Images.getImageIcon("common/mobile_monitoring16.png"));
        // This submenu is added only when the system supports orthogonal policies; otherwise a
        // single launch-policy action takes its place.
        final JMenu policyEditorMenu = new JMenu(Msgi18n.getString("Policy.Action.POLICY_EDIT"));
        policyEditorMenu.setIcon(Images.getImageIcon("policy/policy16.png"));

        JPopupMenu popup = new JPopupMenu();

        // The title joins the alert catalog type with a localized suffix.
        JMenu tcaSubmenu = new JMenu(CatalogType.ALERT + Msgi18n.getString("Frame.NetworkTree.Popup.Suffix.ASSIGNMENTS"));
        tcaSubmenu.setIcon(Images.getImageIcon("common/empty16.png"));
        AbstractAction launchTcaAssignments = actionsRepository.getAction(ActionType.LAUNCH_TCA_ASSIGNMENTS);
        AbstractAction addTcaAssignment = actionsRepository.getAction(ActionType.ADD_TCA_ASSIGNMENT);

        // When neither TCA action is enabled, the submenu stays empty and greyed out. If at least
        // one is enabled, both are added and each keeps its own enabled state.
        if (!launchTcaAssignments.isEnabled() && !addTcaAssignment.isEnabled()) {
            tcaSubmenu.setEnabled(false);
        } else {
            tcaSubmenu.add(launchTcaAssignments);
            tcaSubmenu.add(addTcaAssignment);
        }

        // These casts assume the repository maps each ActionType to the matching action class; a
        // mismatch throws ClassCastException while the menu is built.
        AddDeviceAction addDeviceAction = (AddDeviceAction) actionsRepository.getAction(ActionType.ADD_DEVICE);
        popup.add(addDeviceAction);

        AddSgGroupAction addSgGroupAction = (AddSgGroupAction) actionsRepository.getAction(ActionType.ADD_SG_GROUP);
        popup.add(addSgGroupAction);
        popup.addSeparator();

        // The standalone application skips this whole block, including the CDC and DDoS toggle
        // checks inside it.
        if (!StandAlone.isStandAloneApp()) {
            AddCollectorAction addCollectorAction = (AddCollectorAction) actionsRepository.getAction(ActionType.ADD_COLLECTOR);
            popup.add(addCollectorAction);

            AddCollectorGroupAction addCollectorGroupAction = (AddCollectorGroupAction) actionsRepository.getAction(ActionType.ADD_COLLECTOR_GROUP);
            popup.add(addCollectorGroupAction);
            popup.addSeparator();

            AddSmpAction addSmpAction = (AddSmpAction) actionsRepository.getAction(ActionType.ADD_SMP);
            popup.add(addSmpAction);

            AddSmpGroupAction addSmpGroupAction = (AddSmpGroupAction) actionsRepository.getAction(ActionType.ADD_SMP_GROUP);
            popup.add(addSmpGroupAction);

            AddSmpRouterAction addSmpRouterAction = (AddSmpRouterAction) actionsRepository.getAction(ActionType.ADD_SMP_ROUTER);
            popup.add(addSmpRouterAction);
            popup.addSeparator();

            AddDataMediationAction addDataMediationAction = (AddDataMediationAction) actionsRepository.getAction(ActionType.ADD_DATA_MEDIATION);
            popup.add(addDataMediationAction);
            popup.addSeparator();

            AddVdcExpansionAction addVdcExpansionAction = (AddVdcExpansionAction) actionsRepository.getAction(ActionType.ADD_VDC_EXPANSION);
            popup.add(addVdcExpansionAction);
            popup.addSeparator();

            AddClearSeeBiAction addCsBiAction = (AddClearSeeBiAction) actionsRepository.getAction(ActionType.ADD_CS_BI);
            popup.add(addCsBiAction);

            AddClearSeeBiGroupAction addCsBiGroupAction = (AddClearSeeBiGroupAction) actionsRepository.getAction(ActionType.ADD_CS_BI_HA_GROUP);
            popup.add(addCsBiGroupAction);

            AddClearSeeDwAction addCsDwAction = (AddClearSeeDwAction) actionsRepository.getAction(ActionType.ADD_CS_DW);
            popup.add(addCsDwAction);

            // The toggle is read on each call, so a change takes effect the next time a popup is
            // built.
            if (ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
                popup.addSeparator();
                AddCdcAction addCdcAction = (AddCdcAction) actionsRepository.getAction(ActionType.ADD_CDC);
                popup.add(addCdcAction);
            }

            if (ParameterHelper.getInstance().isToggleDDoSSecureEnabled()) {
                popup.addSeparator();
                AddDDoSAction addDDosAction = (AddDDoSAction) actionsRepository.getAction(ActionType.ADD_DDOS_SECURE);
                popup.add(addDDosAction);

                // A fresh action is made per popup. It is enabled only when the node is a DDoS
                // Secure object, and only then does it receive that object's network address; for
                // a device node it stays disabled with no address set.
                OpenEsphionAction openDdosAction = new OpenEsphionAction();
                boolean enableOpenDdos = treeNode != null && CmsObjType.DDOS_SECURE.equals(treeNode.getTopologyObj().getCmsObjType());
                if (enableOpenDdos) {
                    // The cast relies on DDoS Secure objects being Collector instances.
                    Collector ddos = (Collector) treeNode.getTopologyObj();
                    openDdosAction.setNetAddress(ddos.getNetAddress());
                }

                openDdosAction.setEnabled(enableOpenDdos);
                popup.add(openDdosAction);
            }
        }

        popup.addSeparator();

        // With CS monitor collection the submenus are not added, but their enabled flags are still
        // set below.
        if (!MonUtil.isCsMonitorCollection()) {
            popup.add(shortTermMenu);
            popup.add(longTermMenu);
            popup.add(mobileMonMenu);
        }
        // Short-term follows the node's monitoring relevance. Long-term is forced off in
        // standalone monitoring mode. Mobile needs the node to be relevant to mobile and a mobile
        // monitoring license.
        boolean bEnable = false;
        if (treeNode != null) {
            bEnable = MonUtil.isCmsObjRelevantToMonitoring(treeNode.getTopologyObj());
        }
        shortTermMenu.setEnabled(bEnable);
        longTermMenu.setEnabled(MonUtil.isStandAlone() ? false : bEnable);
        mobileMonMenu.setEnabled(treeNode != null && MonUtil.isCmsObjRelevantToMobile(treeNode.getTopologyObj()) && MonUtil.checkMobileLicenseForMonitoring());

        // With multi-policy support, the primary and secondary launches are grouped in the policy
        // editor submenu; their enabled state comes from the repository.
        if (isOrthogonalPolicySupportedBySystem()) {
            AbstractAction priAction = actionsRepository.getAction(ActionType.LAUNCH_POLICY_LIKE_PRIMARY);
            AbstractAction secAction = actionsRepository.getAction(ActionType.LAUNCH_SEC_POLICY);
            isOrthogonalPolicySupportedByDevice(treeNode != null ? treeNode.getTopologyObj() : null);
            policyEditorMenu.add(priAction);
            policyEditorMenu.add(secAction);
            popup.add(policyEditorMenu);
        } else {
            popup.add(actionsRepository.getAction(ActionType.LAUNCH_POLICY));
        }
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_CP_ON));
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_CP_OFF));
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_CONFIG));
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_ASYMMETRY));
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_EVENTS));
        popup.add(actionsRepository.getAction(ActionType.LAUNCH_QUOTA_EVENTS));
        popup.add(tcaSubmenu);

        popup.add(actionsRepository.getAction(ActionType.LAUNCH_COLLECTION));
        popup.add(actionsRepository.getAction(ActionType.SMP_SUBSCRIBERS_CAPACITY));

        popup.add(actionsRepository.getAction(ActionType.SHOW_TUBE_OID));

        popup.addSeparator();
        popup.add(actionsRepository.getAction(ActionType.POLICY_DISTRIBUTION));
        popup.addSeparator();
        popup.add(actionsRepository.getAction(ActionType.RELOAD));
        popup.addSeparator();
        popup.add(actionsRepository.getAction(ActionType.DELETE));
        popup.addSeparator();
        popup.add(actionsRepository.getAction(ActionType.PROPERTIES));
        // Called after every item is in place, so it sees the complete menu.
        AppUtils.doMenuScrollable(popup);
        return popup;
    }

    private static boolean isInSgGroup(TopologyObjI topologyObj) {
        if (topologyObj instanceof Device) {
            return Controller.getInstance().getDataController().getTopologyModel().getDeviceInGroup(((Device) topologyObj).getDeviceId()) != -1;
        }
        return false;
    }

    /**
     * Reads the system-wide multi-policy flag from the data controller; no per-device check is
     * made here.
     */
    public static boolean isOrthogonalPolicySupportedBySystem() {
        return Controller.getInstance().getDataController().getIsMultiPolicySupported();
    }

    /**
     * True only for a Device that reports the orthogonal policy capability and has security
     * enabled; null and any non-Device object give false.
     */
    public static boolean isOrthogonalPolicySupportedByDevice(TopologyObjI topologyObj) {
        if (topologyObj == null) {
            return false;
        }

        boolean isOrthogonalPolicySupported = false;

        if (topologyObj instanceof Device) {
            isOrthogonalPolicySupported = ((Device) topologyObj).isCapabilitySupported(Property.orthogonalPolicySupport) && ((Device) topologyObj).isSecEnabled();
        }

        return isOrthogonalPolicySupported;
    }
}
