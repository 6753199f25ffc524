/*
 * Holds one parsed catalog command: the action and catalog it names, plus its parameters as a
 * single table, a list of tables or bulk lines. The setters turn text into enum constants via
 * toUpperCase and valueOf, so matching ignores case. An unknown word throws
 * IllegalArgumentException and a null string throws NullPointerException.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import java.util.Hashtable;
import java.util.List;

class CatalogCommand {

    /**
     * Single-catalog operations that are passed on to the client classes. For example,
     * AutonomousSystemWSClient allows its ASN options only with ADD or UPDATE.
     */
    enum Actions {
        ADD,
        DELETE,
        GET,
        LIST_ALL,
        UPDATE,
        REVERT,
        HELP,
        EXPORT_TO_CSV
    }

    /**
     * The only bulk mode, set through setBulkAction.
     */
    enum Bulk{
        BULKCOMMAND
    }

    enum MultipleActions {
        ADDCATALOGS,
        DELETECATALOGS,
        UPDATECATALOGS
    }

    /**
     * Catalog kinds that CatalogFactory maps to client classes. A value with no case there yields
     * no client.
     */
    enum Catalogs {
        HOST,
        SERVICE,
        TIME,
        TOS,
        HHE,
        VLAN,
        GRE,
        GRE_GROUP,
        VLAN_GROUP,
        QOS,
        COC,
        ALERT,
        APPLICATION,
        HOST_GROUP,
        SERVICE_GROUP,
        DOS,
        ACTION,
        SERVICE_ACT,
        SERVICE_ACT_GROUP,
        LOCAL_SERVICE,
        INTG_SERVICE,
        INTG_SERVICE_CHAIN,
        SERVICE_PLAN,
        IFC_PORT,
        IFC_GROUP,
        DYN_TEXT_HOST,
        COUNTRY_CLASSIFICATION,
        MOBILE,
        CHARGING_APPLICATION,
        CHARGING_PLAN,
        QUOTA,
        AUTONOMOUS_SYSTEM,
        SERVICE_PLAN_ADD_ON,
        MONITORED_SERVICE_GROUP,
        USER_SPECIFIC_SERVICE,
        CLIENT_DEVICE_GROUP,
        CLIENT_DEVICE,
        QUOTA_RULE,
        QUOTA_PLAN,
        NETWORK_DOMAIN,
        QOE_RULE,
        WEBSAFE_FILTER,
        WEBSAFE_SERVICE,
        BGP_COMMUNITY
    }

    /**
     * Each field stays null until its setter runs, and the getters return whatever is stored, null
     * included.
     */
    Actions action = null;
    Catalogs catalog = null;
    Hashtable<String, String> params = null;
    MultipleActions multiAction = null;
    List<Hashtable> multiParamsHash = null;
    Bulk bulkAction = null;
    List<String[]> multiLineArray = null;

    public Actions getAction() {
        return action;
    }

    public Catalogs getCatalog() {
        return catalog;
    }

    public void setAction(String actionStr) {
        action = Actions.valueOf(actionStr.toUpperCase());
    }


    public void setMultiAction(String actionStr) {
        multiAction = MultipleActions.valueOf(actionStr.toUpperCase());
    }

    public void setCatalog(String catalogStr) {
        catalog = Catalogs.valueOf(catalogStr.toUpperCase());
    }

    public Hashtable getParams() {
        return params;
    }

    public void setParams(Hashtable params) {
        this.params = params;
    }

    public List<Hashtable> getMultiParamsHash() {
        return multiParamsHash;
    }

    public void setMultiParamsHash(List<Hashtable> multiParamsHash) {
        this.multiParamsHash = multiParamsHash;
    }

    public void setBulkAction(String actionStr) {bulkAction = Bulk.valueOf(actionStr.toUpperCase());}

    public List<String[]> getMultiLineArray() {
        return multiLineArray;
    }

    public void setMultiLineArray(List<String[]> multiLineArray) {
        this.multiLineArray = multiLineArray;
    }
}
