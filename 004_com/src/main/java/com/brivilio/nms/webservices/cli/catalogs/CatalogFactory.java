/*
 * Picks the catalog client class for a parsed catalog and action. One overload serves single
 * actions with one parameter table; the other serves multiple-record actions with a list of
 * tables. Each call builds a new client, passing the action and parameters straight to its
 * constructor, and the factory keeps no other state beyond its single instance. A catalog without
 * a case returns null, so callers must check the result before using it.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Catalogs;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.MultipleActions;

import java.util.Hashtable;
import java.util.List;

public class CatalogFactory {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static CatalogFactory factory = new CatalogFactory();

    private CatalogFactory() {
    }

    public static CatalogFactory getInstance() {
        return factory;
    }

    CatalogWSClient getCatalogClient(Catalogs catalog, Actions action, Hashtable<String, String> params) {
        CatalogWSClient wsClient = null;
        // Switching on a null catalog throws NullPointerException. COC, APPLICATION and
        // DYN_TEXT_HOST have no case here, so they leave wsClient null.
        switch (catalog) {
            case DOS:
                wsClient = new DosWSClient(action, params);
                break;
            case VLAN:
                wsClient = new VlanWSClient(action, params);
                break;
            case GRE:
                wsClient = new GreWSClient(action, params);
                break;
            case GRE_GROUP:
                wsClient = new GreGroupWSClient(action, params);
                break;
            case VLAN_GROUP:
                wsClient = new VlanGroupWSClient(action, params);
                break;
            case TOS:
                wsClient = new TosWSClient(action, params);
                break;
            case HHE:
                wsClient = new HheWSClient(action, params);
                break;
            case ALERT:
                wsClient = new AlertWSClient(action, params);
                break;
            case QOS:
                wsClient = new QosWSClient(action, params);
                break;
            case COUNTRY_CLASSIFICATION:
                wsClient = new CountryClassificationWSClient(action, params);
                break;
            case HOST:
                wsClient = new HostWSClient(action, params);
                break;
            case HOST_GROUP:
                wsClient = new HostGroupWSClient(action, params);
                break;
            case ACTION:
                wsClient = new ActionWSClient(action, params);
                break;
            case SERVICE:
                wsClient = new ServiceWSClient(action, params);
                break;
            case SERVICE_GROUP:
                wsClient = new ServiceGroupWSClient(action, params);
                break;
            case TIME:
                wsClient = new TimeWSClient(action, params);
                break;

            // LOCAL_SERVICE and SERVICE_ACT both build a ServiceActivationWSClient.
            case LOCAL_SERVICE:
                wsClient = new ServiceActivationWSClient(action, params);
                break;

            // INTG_SERVICE_CHAIN uses the same ServiceActivationGroupWSClient class as
            // SERVICE_ACT_GROUP.
            case INTG_SERVICE_CHAIN:
                wsClient = new ServiceActivationGroupWSClient(action, params);
                break;

            // INTG_SERVICE is served by VirtualServiceWSClient, which is not named after its
            // catalog word.
            case INTG_SERVICE:
                wsClient = new VirtualServiceWSClient(action, params);
                break;
            case SERVICE_PLAN:
                wsClient = new ServicePlanWSClient(action, params);
                break;
            case IFC_PORT:
                wsClient = new IfcPortWSClient(action, params);
                break;
            case IFC_GROUP:
                wsClient = new IfcGroupWSClient(action, params);
                break;

            case MOBILE:
                wsClient = new MobileWSClient(action, params);
                break;
            case CHARGING_APPLICATION:
                wsClient = new ChargingApplicationWSClient(action, params);
                break;
            case CHARGING_PLAN:
                wsClient = new ChargingPlanWSClient(action, params);
                break;
            case QUOTA:
                wsClient = new QuotaWSClient(action, params);
                break;

            case SERVICE_ACT:
                wsClient = new ServiceActivationWSClient(action, params);
                break;
            case SERVICE_ACT_GROUP:
                wsClient = new ServiceActivationGroupWSClient(action, params);
                break;

            case AUTONOMOUS_SYSTEM:
                wsClient = new AutonomousSystemWSClient(action, params);
                break;

            case SERVICE_PLAN_ADD_ON:
                wsClient = new ServicePlanAddOnWSClient(action, params);
                break;

            case MONITORED_SERVICE_GROUP:
                wsClient = new MonitoredServiceGroupWSClient(action, params);
                break;

            case CLIENT_DEVICE:
                wsClient = new ClientDeviceWSClient(action, params);
                break;

            case CLIENT_DEVICE_GROUP:
                wsClient = new ClientDeviceGroupWSClient(action, params);
                break;
            case USER_SPECIFIC_SERVICE:
                wsClient = new UserSpecificServiceWSClient(action, params);
                break;
            case QUOTA_RULE:
                wsClient = new QuotaRuleWSClient(action, params);
                break;
            case QUOTA_PLAN:
                wsClient = new QuotaPlanWSClient(action, params);
                break;
            case NETWORK_DOMAIN:
                wsClient = new NetworkDomainWSClient(action, params);
                break;

            case QOE_RULE:
                wsClient = new QoeRuleWSClient(action, params);
                break;

            case WEBSAFE_FILTER:
                wsClient = new WebsafeFilterWSClient(action, params);
                break;

            case WEBSAFE_SERVICE:
                wsClient = new WebsafeServiceWSClient(action, params);
                break;
            // A new catalog kind needs both a constant in CatalogCommand.Catalogs and a case here,
            // or this method returns null for it.
            case BGP_COMMUNITY:
                wsClient = new BGPCommunityWSClient(action, params);
                break;
        }

        return wsClient;
    }

    /**
     * Only QOS supports the multiple-record actions; any other catalog returns null. QosWSClient
     * is built through its constructor that takes the MultipleActions value and the list of
     * parameter tables.
     */
    CatalogWSClient getCatalogClient(Catalogs catalog, MultipleActions action, List<Hashtable> multiParams) {
        CatalogWSClient wsClient = null;
        switch (catalog) {

            case QOS:
                wsClient = new QosWSClient(action, multiParams);
                break;

        }

        return wsClient;
    }


}
