/*
 * Builds the localized "View" menu out of launch actions, arranged into groups divided by
 * separators. These cover monitoring graph submenus, favorites, the policy and charging-policy
 * editors, a catalog submenu, alarms, events, TCA assignments, collection, maximum subscribers,
 * policy distribution, configuration and asymmetry. Most actions are field initializers that run
 * before the constructor body and depend on the Controller singleton and its frame. The favorite
 * and distribution actions come from the Controller's repository, while the catalog and alarm
 * actions come from the repository passed to the constructor. Which catalogs are listed depends on
 * a cached "Policy" parameter.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.asymmetry.AsymmetryLaunchAction;
import com.brivilio.nms.client.ui.actions.collect.CollectionLaunchAction;
import com.brivilio.nms.client.ui.actions.collector.MaxSubscribersAction;
import com.brivilio.nms.client.ui.actions.config.ConfigLaunchAction;
import com.brivilio.nms.client.ui.actions.cp.LaunchOfflineChargingPolicyAction;
import com.brivilio.nms.client.ui.actions.cp.LaunchOnlineChargingPolicyAction;
import com.brivilio.nms.client.ui.actions.distrib.DistribPolicyAction;
import com.brivilio.nms.client.ui.actions.event.EventsLaunchAction;
import com.brivilio.nms.client.ui.actions.favorite.FavoriteLaunchAction;
import com.brivilio.nms.client.ui.actions.policy.LaunchPolicyAction;
import com.brivilio.nms.client.ui.actions.quotaevent.QuotaEventsLaunchAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.tca.TcaAssignmentsLaunchAction;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonGraphsMenu;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class ApplicationsMenu extends AppMenu
{
    private LaunchPolicyAction policyEditorMenuItem;
    /**
     * Field initializers run before the constructor body, so Controller.getInstance() and its
     * frame must be available before this menu is built.
     */
    private LaunchOnlineChargingPolicyAction cpOnEditorMenuItem = new LaunchOnlineChargingPolicyAction(Controller.getInstance().getFrame(), Controller.getInstance(), false);
    private LaunchOfflineChargingPolicyAction cpOffEditorMenuItem = new LaunchOfflineChargingPolicyAction(Controller.getInstance().getFrame(), Controller.getInstance(), false);
    private MonGraphsMenu ltmGraphsMenu = new MonGraphsMenu(Msgi18n.getString("Frame.ApplicationsMenu.LONG_TERM_REPORTING"), ModuleType.LONG_TERM);
    private MonGraphsMenu stmGraphMenu = new MonGraphsMenu(Msgi18n.getString("Frame.ApplicationsMenu.REAL_TIME_MONITORING"), ModuleType.SHORT_TERM);
    private MonGraphsMenu mobileGraphsMenu = new MonGraphsMenu(Msgi18n.getString("Frame.ApplicationsMenu.MOBILE_MONITORING"), ModuleType.MOBILE_MON);
    /**
     * Taken from the Controller's repository, not from the constructor argument, and cast to its
     * concrete action type.
     */
    private FavoriteLaunchAction favoriteGraphsMenuItem = (FavoriteLaunchAction)Controller.getInstance().getActionsRepository().getAction(ActionType.LAUNCH_FAVORITE_VIEW);
    private ConfigLaunchAction configMenuItem = new ConfigLaunchAction();
    private AsymmetryLaunchAction asymmetryMenuItem = new AsymmetryLaunchAction();
    private EventsLaunchAction eventMenuItem = new EventsLaunchAction();
    private QuotaEventsLaunchAction quotaEventMenuItem = new QuotaEventsLaunchAction();
    private TcaAssignmentsLaunchAction tcaAssignmentsLaunchAction = new TcaAssignmentsLaunchAction();
    private CollectionLaunchAction collectionLaunchAction = new CollectionLaunchAction();
    private MaxSubscribersAction maxSubscribersAction = new MaxSubscribersAction();
    private DistribPolicyAction distribPolicyAction = (DistribPolicyAction)Controller.getInstance().getActionsRepository().getAction(ActionType.POLICY_DISTRIBUTION);

    /**
     * Constructor
     */
    public ApplicationsMenu(ActionsRepositoryI actionsRepository)
    {
        // Multiple-policy support defaults to off.
        this(actionsRepository, false);
    }

    public ApplicationsMenu(ActionsRepositoryI actionsRepository, boolean isMultiplePolicySupported)
    {
        // Created here rather than as a field, because it needs the isMultiplePolicySupported
        // argument.
        policyEditorMenuItem = new LaunchPolicyAction(Controller.getInstance().getFrame(), Controller.getInstance(), isMultiplePolicySupported);
        setText(Msgi18n.getString("Frame.ApplicationsMenu.VIEW"));
        // The mnemonic is the first character of the localized title; an empty translation would
        // throw StringIndexOutOfBoundsException.
        setMnemonic((int) getText().charAt(0));
        setActionCommand("View");

        JMenu catalogsMenu = new JMenu(Msgi18n.getString("Frame.ApplicationsMenu.CATALOGS"));
        catalogsMenu.setIcon(Images.getImageIcon("policy/catalog16.png"));

        // The two lists differ only in USER_SPECIFIC_SERVICE, placed before NETWORK_DOMAIN. The
        // array order is the order of the submenu items.
        final CatalogType[] catalogTypesWithUss =
                new CatalogType[]{CatalogType.HOST, CatalogType.SERVICE, CatalogType.TIME, CatalogType.TOS, CatalogType.ENCAP, CatalogType.QOS,
                        CatalogType.COC, CatalogType.DOS, CatalogType.QUOTA, CatalogType.QUOTA_RULE, CatalogType.QUOTA_PLAN,
                        CatalogType.SERVICE_PLAN, CatalogType.IFC, CatalogType.CHARGING_APPLICATION, CatalogType.CHARGING_PLAN,
                        CatalogType.MOBILE, CatalogType.AUTO_SYSTEM, CatalogType.HTTP_HEADER_ENRICHMENT, CatalogType.PREDEFINED_RULE,
                        CatalogType.USER_SPECIFIC_SERVICE, CatalogType.NETWORK_DOMAIN, CatalogType.WEBSAFE_FILTERS};
        final CatalogType[] catalogTypesWithoutUss =
                new CatalogType[]{CatalogType.HOST, CatalogType.SERVICE, CatalogType.TIME, CatalogType.TOS, CatalogType.ENCAP, CatalogType.QOS,
                        CatalogType.COC, CatalogType.DOS, CatalogType.QUOTA, CatalogType.QUOTA_RULE, CatalogType.QUOTA_PLAN,
                        CatalogType.SERVICE_PLAN, CatalogType.IFC, CatalogType.CHARGING_APPLICATION, CatalogType.CHARGING_PLAN,
                        CatalogType.MOBILE, CatalogType.AUTO_SYSTEM, CatalogType.HTTP_HEADER_ENRICHMENT, CatalogType.PREDEFINED_RULE,
                        CatalogType.NETWORK_DOMAIN, CatalogType.WEBSAFE_FILTERS};

        // Stays false when the parameter is absent; only an integer value of exactly 1 enables the
        // user-specific catalog.
        boolean isCustomCatEnabled = false;
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
        if (paramDTO != null)
        {
            isCustomCatEnabled = paramDTO.getIntVal().intValue() == 1;
        }

        CatalogType[] catalogTypes = (isCustomCatEnabled ? catalogTypesWithUss : catalogTypesWithoutUss);
        for (int i = 0; i < catalogTypes.length; i++)
        {
            CatalogType catalogType = catalogTypes[i];
            if (!CatalogType.QOE_RULE.equals(catalogType)) // the QOE Rule catalog is left out of the View menu
            {
                // Each catalog's show action comes from the repository given to the constructor.
                Action action = actionsRepository.getShowCatalogAction(catalogType);
                catalogsMenu.add(action);
            }
        }

        // Groups the alarm definition, alarm action definition and event type actions under one
        // submenu.
        JMenu alarmDefsMenu = new JMenu(Msgi18n.getString("Frame.ApplicationsMenu.ALARMS"));
        alarmDefsMenu.setIcon(Images.getImageIcon("alarmdef/alarmdefroot16.png"));
        alarmDefsMenu.add(actionsRepository.getAction(ActionType.ALARM_DEF));
        alarmDefsMenu.add(actionsRepository.getAction(ActionType.ALARM_ACTION_DEF));
        alarmDefsMenu.add(actionsRepository.getAction(ActionType.LAUNCH_EVENT_TYPES));

        // The order of the add calls is the order on screen, with separators between the graph,
        // policy, alarm/event, TCA, collection, distribution and configuration groups.
        add(stmGraphMenu);
        add(ltmGraphsMenu);
        // Of the graph submenus, only the mobile one is also registered as a MenuListener on this
        // menu, so it receives this menu's selected, deselected and canceled events.
        add(mobileGraphsMenu); addMenuListener(mobileGraphsMenu);
        add(favoriteGraphsMenuItem);
        add(new JSeparator());
        add(policyEditorMenuItem);
        add(cpOnEditorMenuItem);
        add(cpOffEditorMenuItem);
        add(catalogsMenu);
        add(new JSeparator());
        add(alarmDefsMenu);
        add(eventMenuItem);
        add(quotaEventMenuItem);
        add(new JSeparator());
        add(tcaAssignmentsLaunchAction);
        add(new JSeparator());

        add(collectionLaunchAction);
        add(maxSubscribersAction);
        add(new JSeparator());

        add(distribPolicyAction);
        add(new JSeparator());
        add(configMenuItem);
        add(asymmetryMenuItem);
    }

}
