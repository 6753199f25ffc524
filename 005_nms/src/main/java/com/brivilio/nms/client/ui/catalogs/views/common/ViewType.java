/*
 * Type-safe constants, built once when the class loads, that describe each kind of catalog entry
 * view. The private constructor turns a message key into display text at once and stores it beside
 * the class name, catalog type, icon identifier and access rights. The getters only return those
 * stored values. No other instances can be made and equals is not overridden, so two ViewType
 * values are equal only when they are the same constant, and == compares them correctly.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * The kinds of catalog entry views: for each, its display name, the EntryViewI class that
 * EntryViewFactory instantiates (for the host search, the dialog it opens), the
 * catalog type it belongs to, the icon identifier the add action builds its icon from, and
 * whether its entries may be changed (the types CatalogsViewUtils lists as editable) or only seen.
 */
public final class ViewType {
    /**
     * Every message key here is the prefix Catalog.Common.ViewType. followed by the constant's own
     * name. The class name is a plain string that the compiler does not check, so moving or
     * renaming a view class leaves it stale, and that shows only when something loads the class by
     * this name.
     */
    public static final ViewType HOST_LIST = new ViewType("Catalog.Common.ViewType.HOST_LIST", "com.brivilio.nms.client.ui.catalogs.views.host.list.HostListView", CatalogType.HOST, "hostList", AccessRights.READ_WRITE);
    public static final ViewType HOST_GROUP = new ViewType("Catalog.Common.ViewType.HOST_GROUP", "com.brivilio.nms.client.ui.catalogs.views.host.group.HostGroupView", CatalogType.HOST, "hostGroup", AccessRights.READ_WRITE);
    public static final ViewType DYNAMIC_HOST_GROUP = new ViewType("Catalog.Common.ViewType.DYNAMIC_HOST_GROUP", "com.brivilio.nms.client.ui.catalogs.views.host.group.DynamicHostGroupView", CatalogType.HOST, "dynamicHostGroup", AccessRights.READ_WRITE);
    /**
     * The external data source kinds keep CatalogType.HOST like the plain list and group; only the
     * class name and icon identifier set them apart from HOST_LIST and HOST_GROUP.
     */
    public static final ViewType EXTERNAL_DS_HOST_LIST = new ViewType("Catalog.Common.ViewType.EXTERNAL_DS_HOST_LIST", "com.brivilio.nms.client.ui.catalogs.views.host.list.ExternalDSHostListView", CatalogType.HOST, "textFileHostList", AccessRights.READ_WRITE);
    public static final ViewType EXTERNAL_DS_HOST_GROUP = new ViewType("Catalog.Common.ViewType.EXTERNAL_DS_HOST_GROUP", "com.brivilio.nms.client.ui.catalogs.views.host.group.ExternalDSHostGroupView", CatalogType.HOST, "textFileHostGroup", AccessRights.READ_WRITE);
    /**
     * Icon identifiers need not follow the constant name: this one is ldapQuery and the next is
     * textFileQuery.
     */
    public static final ViewType DYNAMIC_EXTERNAL_DS_HOST_GROUP = new ViewType("Catalog.Common.ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP", "com.brivilio.nms.client.ui.catalogs.views.host.group.DynamicExternalDSHostGroupView", CatalogType.HOST, "ldapQuery", AccessRights.READ_WRITE);
    public static final ViewType EXTERNAL_BULK_IP_ADDRESS_HOST_LIST = new ViewType("Catalog.Common.ViewType.EXTERNAL_BULK_IP_ADDRESS_HOST_LIST", "com.brivilio.nms.client.ui.catalogs.views.host.group.ExternalBulkIpAddressHostListView", CatalogType.HOST, "textFileQuery", AccessRights.READ_WRITE);
    public static final ViewType COUNTRY_CLASSIFICATION = new ViewType("Catalog.Common.ViewType.COUNTRY_CLASSIFICATION", "com.brivilio.nms.client.ui.catalogs.views.host.group.CountryClassificationView", CatalogType.HOST, "countryClassification", AccessRights.READ_WRITE);
    /**
     * The only constant whose class name lies in the edit package rather than under views; it
     * still counts as a HOST kind with READ_WRITE rights.
     */
    public static final ViewType HOST_SEARCH = new ViewType("Catalog.Common.ViewType.HOST_SEARCH", "com.brivilio.nms.client.ui.catalogs.edit.HostSearchDialog", CatalogType.HOST, "search", AccessRights.READ_WRITE);
    /**
     * The first READ_ONLY kind. Eighteen constants are read-only, and 15 of them carry ANY,
     * IGNORE, DEFAULT, BLOCK, UNLIM, UNLIMITED or NOPLAN in their names, while APP_TYPE,
     * COC_URL_MON and COC_PASS_AS_IS do not.
     */
    public static final ViewType HOST_ANY_IP = new ViewType("Catalog.Common.ViewType.HOST_ANY_IP", "com.brivilio.nms.client.ui.catalogs.views.host.list.HostAnyView", CatalogType.HOST, "host", AccessRights.READ_ONLY);
    /**
     * These five constants share CatalogType.SERVICE; APP_TYPE below has its view class in the
     * same package but a catalog type of its own.
     */
    public static final ViewType PRIMARY_SERVICE = new ViewType("Catalog.Common.ViewType.PRIMARY_SERVICE", "com.brivilio.nms.client.ui.catalogs.views.service.PrimaryServiceView", CatalogType.SERVICE, "protocol", AccessRights.READ_WRITE);
    public static final ViewType SECONDARY_SERVICE = new ViewType("Catalog.Common.ViewType.SECONDARY_SERVICE", "com.brivilio.nms.client.ui.catalogs.views.service.SecondaryServiceView", CatalogType.SERVICE, "content", AccessRights.READ_WRITE);
    public static final ViewType UDS = new ViewType("Catalog.Common.ViewType.UDS", "com.brivilio.nms.client.ui.catalogs.views.service.UdsView", CatalogType.SERVICE, "uds", AccessRights.READ_WRITE);
    public static final ViewType SERVICE_GROUP = new ViewType("Catalog.Common.ViewType.SERVICE_GROUP", "com.brivilio.nms.client.ui.catalogs.views.service.ServiceGroupView", CatalogType.SERVICE, "protocolsGroup", AccessRights.READ_WRITE);
    public static final ViewType MON_SERVICE_GROUP = new ViewType("Catalog.Common.ViewType.MON_SERVICE_GROUP", "com.brivilio.nms.client.ui.catalogs.views.service.MonServiceGroupView", CatalogType.SERVICE, "monGroup", AccessRights.READ_WRITE);
    /**
     * READ_ONLY, and the only constant with CatalogType.APP_TYPE; its icon identifier is service.
     */
    public static final ViewType APP_TYPE = new ViewType("Catalog.Common.ViewType.APP_TYPE", "com.brivilio.nms.client.ui.catalogs.views.service.AppTypeView", CatalogType.APP_TYPE, "service", AccessRights.READ_ONLY);
    public static final ViewType TIME = new ViewType("Catalog.Common.ViewType.TIME", "com.brivilio.nms.client.ui.catalogs.views.time.TimeView", CatalogType.TIME, "time", AccessRights.READ_WRITE);
    public static final ViewType TOS = new ViewType("Catalog.Common.ViewType.TOS", "com.brivilio.nms.client.ui.catalogs.views.tos.TosView", CatalogType.TOS, "tos", AccessRights.READ_WRITE);
    /**
     * QUOTA, BLOCK_QUOTA and UNLIMITED_QUOTA share CatalogType.QUOTA and the icon identifier
     * quota, so neither value tells them apart; only QUOTA is READ_WRITE.
     */
    public static final ViewType QUOTA = new ViewType("Catalog.Common.ViewType.QUOTA", "com.brivilio.nms.client.ui.catalogs.views.quota.QuotaView", CatalogType.QUOTA, "quota", AccessRights.READ_WRITE);
    public static final ViewType BLOCK_QUOTA = new ViewType("Catalog.Common.ViewType.BLOCK_QUOTA", "com.brivilio.nms.client.ui.catalogs.views.quota.BlockQuotaView", CatalogType.QUOTA, "quota", AccessRights.READ_ONLY);
    public static final ViewType UNLIMITED_QUOTA = new ViewType("Catalog.Common.ViewType.UNLIMITED_QUOTA", "com.brivilio.nms.client.ui.catalogs.views.quota.UnlimitedQuotaView", CatalogType.QUOTA, "quota", AccessRights.READ_ONLY);
    /**
     * QUOTA_RULE and QUOTA_PLAN each have their own catalog type, separate from QUOTA.
     */
    public static final ViewType QUOTA_RULE = new ViewType("Catalog.Common.ViewType.QUOTA_RULE", "com.brivilio.nms.client.ui.catalogs.views.quotaRule.QuotaRuleView", CatalogType.QUOTA_RULE, "quotaRule", AccessRights.READ_WRITE);
    public static final ViewType QUOTA_PLAN = new ViewType("Catalog.Common.ViewType.QUOTA_PLAN", "com.brivilio.nms.client.ui.catalogs.views.quotaPlan.QuotaPlanView", CatalogType.QUOTA_PLAN, "quotaPlan", AccessRights.READ_WRITE);
    /**
     * Three of the four service plan kinds use the icon identifier pipeplan; VC_SERVICE_PLAN alone
     * uses vcplan.
     */
    public static final ViewType PIPE_SERVICE_PLAN = new ViewType("Catalog.Common.ViewType.PIPE_SERVICE_PLAN", "com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanPipeView", CatalogType.SERVICE_PLAN, "pipeplan", AccessRights.READ_WRITE);
    public static final ViewType VC_SERVICE_PLAN = new ViewType("Catalog.Common.ViewType.VC_SERVICE_PLAN", "com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanVcView", CatalogType.SERVICE_PLAN, "vcplan", AccessRights.READ_WRITE);
    /**
     * UNLIM_SERVICE_PLAN and BLOCK_SERVICE_PLAN name the same view class and share catalog type,
     * icon identifier and READ_ONLY rights; they differ only in the message key. Code that needs
     * to know which one it has must keep the ViewType itself, not the class name.
     */
    public static final ViewType UNLIM_SERVICE_PLAN = new ViewType("Catalog.Common.ViewType.UNLIM_SERVICE_PLAN", "com.brivilio.nms.client.ui.catalogs.views.service_plan.UnlimBlockServicePlanView", CatalogType.SERVICE_PLAN, "pipeplan", AccessRights.READ_ONLY);
    public static final ViewType BLOCK_SERVICE_PLAN = new ViewType("Catalog.Common.ViewType.BLOCK_SERVICE_PLAN", "com.brivilio.nms.client.ui.catalogs.views.service_plan.UnlimBlockServicePlanView", CatalogType.SERVICE_PLAN, "pipeplan", AccessRights.READ_ONLY);
    /**
     * Five ENCAP kinds follow, all with view classes in the vlan package, the GRE ones included;
     * ENCAP_IGNORE is the only read-only one.
     */
    public static final ViewType ENCAP_VLAN = new ViewType("Catalog.Common.ViewType.ENCAP_VLAN", "com.brivilio.nms.client.ui.catalogs.views.vlan.VlanView", CatalogType.ENCAP, "vlan", AccessRights.READ_WRITE);
    public static final ViewType ENCAP_GRE = new ViewType("Catalog.Common.ViewType.ENCAP_GRE", "com.brivilio.nms.client.ui.catalogs.views.vlan.GreView", CatalogType.ENCAP, "gre", AccessRights.READ_WRITE);
    public static final ViewType ENCAP_GRE_GROUP = new ViewType("Catalog.Common.ViewType.ENCAP_GRE_GROUP", "com.brivilio.nms.client.ui.catalogs.views.vlan.GreGrView", CatalogType.ENCAP, "greGr", AccessRights.READ_WRITE);
    public static final ViewType ENCAP_VLAN_GROUP = new ViewType("Catalog.Common.ViewType.ENCAP_VLAN_GROUP", "com.brivilio.nms.client.ui.catalogs.views.vlan.VlanGrView", CatalogType.ENCAP, "vlanGr", AccessRights.READ_WRITE);
    public static final ViewType ENCAP_IGNORE = new ViewType("Catalog.Common.ViewType.ENCAP_IGNORE", "com.brivilio.nms.client.ui.catalogs.views.vlan.EncapIgnoreView", CatalogType.ENCAP, "encapIgnore", AccessRights.READ_ONLY);
    /**
     * Eleven COC kinds follow, all of CatalogType.COC; only COC_URL_MON and COC_PASS_AS_IS are
     * READ_ONLY.
     */
    public static final ViewType COC_INT_SRV = new ViewType("Catalog.Common.ViewType.COC_INT_SRV", "com.brivilio.nms.client.ui.catalogs.views.coc.IntSrvView", CatalogType.COC, "is", AccessRights.READ_WRITE);
    public static final ViewType COC_INT_SRV_GR = new ViewType("Catalog.Common.ViewType.COC_INT_SRV_GR", "com.brivilio.nms.client.ui.catalogs.views.coc.IntSrvGrView", CatalogType.COC, "isg", AccessRights.READ_WRITE);
    /**
     * Shares the icon identifier isg with COC_INT_SRV_GR but names its own view class.
     */
    public static final ViewType COC_INT_SRV_DYN_GR = new ViewType("Catalog.Common.ViewType.COC_INT_SRV_DYN_GR", "com.brivilio.nms.client.ui.catalogs.views.coc.IntSrvDynGrView", CatalogType.COC, "isg", AccessRights.READ_WRITE);
    public static final ViewType COC_VIRT_SRV = new ViewType("Catalog.Common.ViewType.COC_VIRT_SRV", "com.brivilio.nms.client.ui.catalogs.views.coc.VirtSrvView", CatalogType.COC, "vs", AccessRights.READ_WRITE);
    /**
     * Reuses the icon identifier is from COC_INT_SRV, yet unlike it is READ_ONLY.
     */
    public static final ViewType COC_URL_MON = new ViewType("Catalog.Common.ViewType.COC_URL_MON", "com.brivilio.nms.client.ui.catalogs.views.coc.IntSrvURLMonView", CatalogType.COC, "is", AccessRights.READ_ONLY);
    public static final ViewType COC_IR = new ViewType("Catalog.Common.ViewType.COC_IR", "com.brivilio.nms.client.ui.catalogs.views.coc.IpView", CatalogType.COC, "ir", AccessRights.READ_WRITE);
    public static final ViewType COC_PR = new ViewType("Catalog.Common.ViewType.COC_PR", "com.brivilio.nms.client.ui.catalogs.views.coc.PrView", CatalogType.COC, "pr", AccessRights.READ_WRITE);
    public static final ViewType COC_UR = new ViewType("Catalog.Common.ViewType.COC_UR", "com.brivilio.nms.client.ui.catalogs.views.coc.UrView", CatalogType.COC, "ur", AccessRights.READ_WRITE);
    public static final ViewType COC_VLANR = new ViewType("Catalog.Common.ViewType.COC_VLANR", "com.brivilio.nms.client.ui.catalogs.views.coc.VlanRedirView", CatalogType.COC, "vlanr", AccessRights.READ_WRITE);
    public static final ViewType COC_WEB_SAFE = new ViewType("Catalog.Common.ViewType.COC_WEB_SAFE", "com.brivilio.nms.client.ui.catalogs.views.coc.WebSafeView", CatalogType.COC, "wsSrv", AccessRights.READ_WRITE);
    public static final ViewType COC_PASS_AS_IS = new ViewType("Catalog.Common.ViewType.COC_PASS_AS_IS", "com.brivilio.nms.client.ui.catalogs.views.coc.PassAsIsView", CatalogType.COC, "connectionControl", AccessRights.READ_ONLY);
    /**
     * Twelve QOS kinds follow, all of CatalogType.QOS; this one is READ_ONLY and reuses lineQos,
     * the icon identifier of QOS_LINE.
     */
    public static final ViewType QOS_IGNORE = new ViewType("Catalog.Common.ViewType.QOS_IGNORE", "com.brivilio.nms.client.ui.catalogs.views.qos.QosIgnoreView", CatalogType.QOS, "lineQos", AccessRights.READ_ONLY);
    public static final ViewType QOS_LINE = new ViewType("Catalog.Common.ViewType.QOS_LINE", "com.brivilio.nms.client.ui.catalogs.views.qos.QosLineView", CatalogType.QOS, "lineQos", AccessRights.READ_WRITE);
    public static final ViewType QOS_PIPE = new ViewType("Catalog.Common.ViewType.QOS_PIPE", "com.brivilio.nms.client.ui.catalogs.views.qos.QosPipeView", CatalogType.QOS, "pipeQos", AccessRights.READ_WRITE);
    public static final ViewType QOS_VC = new ViewType("Catalog.Common.ViewType.QOS_VC", "com.brivilio.nms.client.ui.catalogs.views.qos.QosVcView", CatalogType.QOS, "vcQos", AccessRights.READ_WRITE);
    /**
     * The three variants with the ENC suffix have their own view classes, and icon identifiers
     * ending in Enh.
     */
    public static final ViewType QOS_LINE_ENC = new ViewType("Catalog.Common.ViewType.QOS_LINE_ENC", "com.brivilio.nms.client.ui.catalogs.views.qos.QosLineViewEnh", CatalogType.QOS, "lineQosEnh", AccessRights.READ_WRITE);
    public static final ViewType QOS_PIPE_ENC = new ViewType("Catalog.Common.ViewType.QOS_PIPE_ENC", "com.brivilio.nms.client.ui.catalogs.views.qos.QosPipeViewEnh", CatalogType.QOS, "pipeQosEnh", AccessRights.READ_WRITE);
    public static final ViewType QOS_VC_ENC = new ViewType("Catalog.Common.ViewType.QOS_VC_ENC", "com.brivilio.nms.client.ui.catalogs.views.qos.QosVcViewEnc", CatalogType.QOS, "vcQosEnh", AccessRights.READ_WRITE);
    /**
     * QOS_VC_PCMM and QOS_VC_SDX are further VC variants, each with its own view class and icon
     * identifier.
     */
    public static final ViewType QOS_VC_PCMM = new ViewType("Catalog.Common.ViewType.QOS_VC_PCMM", "com.brivilio.nms.client.ui.catalogs.views.qos.QosVcPcmmView", CatalogType.QOS, "vcPcmmQos", AccessRights.READ_WRITE);
    public static final ViewType QOS_VC_SDX = new ViewType("Catalog.Common.ViewType.QOS_VC_SDX", "com.brivilio.nms.client.ui.catalogs.views.qos.QosVcSdxView", CatalogType.QOS, "vcSdxQos", AccessRights.READ_WRITE);
    /**
     * The three DEFAULT kinds all name the DefaultQosView class, are all READ_ONLY, and borrow the
     * icon identifiers of QOS_LINE, QOS_PIPE and QOS_VC. Because the class name is the same, only
     * the ViewType, or its message key and icon identifier, tells the line, pipe and VC defaults
     * apart.
     */
    public static final ViewType QOS_LINE_DEFAULT = new ViewType("Catalog.Common.ViewType.QOS_LINE_DEFAULT", "com.brivilio.nms.client.ui.catalogs.views.qos.DefaultQosView", CatalogType.QOS, "lineQos", AccessRights.READ_ONLY);
    public static final ViewType QOS_PIPE_DEFAULT = new ViewType("Catalog.Common.ViewType.QOS_PIPE_DEFAULT", "com.brivilio.nms.client.ui.catalogs.views.qos.DefaultQosView", CatalogType.QOS, "pipeQos", AccessRights.READ_ONLY);
    public static final ViewType QOS_VC_DEFAULT = new ViewType("Catalog.Common.ViewType.QOS_VC_DEFAULT", "com.brivilio.nms.client.ui.catalogs.views.qos.DefaultQosView", CatalogType.QOS, "vcQos", AccessRights.READ_ONLY);
    /**
     * DOS, ALERT and ALERT_ACTION each have a catalog type of their own.
     */
    public static final ViewType DOS = new ViewType("Catalog.Common.ViewType.DOS", "com.brivilio.nms.client.ui.catalogs.views.dos.DosView", CatalogType.DOS, "dos", AccessRights.READ_WRITE);
    public static final ViewType ALERT = new ViewType("Catalog.Common.ViewType.ALERT", "com.brivilio.nms.client.ui.catalogs.views.alert.AlertView", CatalogType.ALERT, "alert", AccessRights.READ_WRITE);
    public static final ViewType ALERT_ACTION = new ViewType("Catalog.Common.ViewType.ALERT_ACTION", "com.brivilio.nms.client.ui.catalogs.views.alert_action.AlertActionView", CatalogType.ALERT_ACTION, "alertActions", AccessRights.READ_WRITE);
    /**
     * Of the three IFC kinds, IFC_ANY reuses the ifcPort icon identifier of IFC_PORT and is the
     * read-only one.
     */
    public static final ViewType IFC_PORT = new ViewType("Catalog.Common.ViewType.IFC_PORT", "com.brivilio.nms.client.ui.catalogs.views.ifc.IfcPortView", CatalogType.IFC, "ifcPort", AccessRights.READ_WRITE);
    public static final ViewType IFC_GROUP = new ViewType("Catalog.Common.ViewType.IFC_GROUP", "com.brivilio.nms.client.ui.catalogs.views.ifc.IfcGrView", CatalogType.IFC, "ifcGr", AccessRights.READ_WRITE);
    public static final ViewType IFC_ANY = new ViewType("Catalog.Common.ViewType.IFC_ANY", "com.brivilio.nms.client.ui.catalogs.views.ifc.IfcAnyView", CatalogType.IFC, "ifcPort", AccessRights.READ_ONLY);
    /**
     * CHARGING_APPLICATION and CHARGING_PLAN each have their own catalog type.
     */
    public static final ViewType CHARGING_APPLICATION = new ViewType("Catalog.Common.ViewType.CHARGING_APPLICATION", "com.brivilio.nms.client.ui.catalogs.views.chargApp.ChargAppView", CatalogType.CHARGING_APPLICATION, "chargApp", AccessRights.READ_WRITE);
    public static final ViewType CHARGING_PLAN = new ViewType("Catalog.Common.ViewType.CHARGING_PLAN", "com.brivilio.nms.client.ui.catalogs.views.chargPlan.ChargPlanView", CatalogType.CHARGING_PLAN, "chargPlan", AccessRights.READ_WRITE);
    /**
     * Shares catalog type and icon identifier with CHARGING_PLAN but names its own view class and
     * is READ_ONLY.
     */
    public static final ViewType NOPLAN_CHARGING_PLAN = new ViewType("Catalog.Common.ViewType.NOPLAN_CHARGING_PLAN", "com.brivilio.nms.client.ui.catalogs.views.chargPlan.NoplanChargPlanView", CatalogType.CHARGING_PLAN, "chargPlan", AccessRights.READ_ONLY);
    public static final ViewType MOBILE_DEVICE = new ViewType("Catalog.Common.ViewType.MOBILE_DEVICE", "com.brivilio.nms.client.ui.catalogs.views.mobile.MobileView", CatalogType.MOBILE, "mobile", AccessRights.READ_WRITE);
    /**
     * AUTO_SYSTEM, HTTP_HEADER_ENRICHMENT and QOE_RULE each come paired with a READ_ONLY variant
     * that has the same catalog type and icon identifier but a separate view class.
     */
    public static final ViewType AUTO_SYSTEM = new ViewType("Catalog.Common.ViewType.AUTO_SYSTEM", "com.brivilio.nms.client.ui.catalogs.views.autoSystem.AutoSystemView", CatalogType.AUTO_SYSTEM, "autoSystem", AccessRights.READ_WRITE);
    public static final ViewType AUTO_SYSTEM_ANY = new ViewType("Catalog.Common.ViewType.AUTO_SYSTEM_ANY", "com.brivilio.nms.client.ui.catalogs.views.autoSystem.AutoSystemAnyView", CatalogType.AUTO_SYSTEM, "autoSystem", AccessRights.READ_ONLY);
    public static final ViewType HTTP_HEADER_ENRICHMENT = new ViewType("Catalog.Common.ViewType.HTTP_HEADER_ENRICHMENT", "com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich.HttpHeaderEnrichView", CatalogType.HTTP_HEADER_ENRICHMENT, "httpHeaderEnrich", AccessRights.READ_WRITE);
    public static final ViewType HTTP_HEADER_ENRICHMENT_IGNORE = new ViewType("Catalog.Common.ViewType.HTTP_HEADER_ENRICHMENT_IGNORE", "com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich.HttpHeaderEnrichIgnoreView", CatalogType.HTTP_HEADER_ENRICHMENT, "httpHeaderEnrich", AccessRights.READ_ONLY);
    /**
     * PREDEFINED_RULE and NETWORK_DOMAIN each have a catalog type of their own.
     */
    public static final ViewType PREDEFINED_RULE = new ViewType("Catalog.Common.ViewType.PREDEFINED_RULE", "com.brivilio.nms.client.ui.catalogs.views.predefRule.PredefRuleView", CatalogType.PREDEFINED_RULE, "pdr", AccessRights.READ_WRITE);
    public static final ViewType NETWORK_DOMAIN = new ViewType("Catalog.Common.ViewType.NETWORK_DOMAIN", "com.brivilio.nms.client.ui.catalogs.views.networkDomain.NetworkDomainView", CatalogType.NETWORK_DOMAIN, "networkDomain", AccessRights.READ_WRITE);
    public static final ViewType QOE_RULE = new ViewType("Catalog.Common.ViewType.QOE_RULE", "com.brivilio.nms.client.ui.catalogs.views.qoeRule.QoeRuleView", CatalogType.QOE_RULE, "qoeRule", AccessRights.READ_WRITE);
    public static final ViewType QOE_RULE_ANY = new ViewType("Catalog.Common.ViewType.QOE_RULE_ANY", "com.brivilio.nms.client.ui.catalogs.views.qoeRule.QoeRuleAnyView", CatalogType.QOE_RULE, "qoeRule", AccessRights.READ_ONLY);
    /**
     * The last constant; its catalog type is WEBSAFE_FILTERS, a name that does not follow the
     * constant's own.
     */
    public static final ViewType WEB_SAFE_FILTER = new ViewType("Catalog.Common.ViewType.WEB_SAFE_FILTER", "com.brivilio.nms.client.ui.catalogs.views.websafe_filter.WebsafeFilterView", CatalogType.WEBSAFE_FILTERS, "wsFilter", AccessRights.READ_WRITE);

    /**
     * Holds the translated text, not the key; the key is not kept, so the display name cannot be
     * looked up again from this object.
     */
    private final String name;
    /**
     * Not unique: several constants share one class name.
     */
    private final String className;
    private final CatalogType catalogType;
    /**
     * Not unique either; several kinds share one identifier.
     */
    private final String iconIdentifier;
    /**
     * Only READ_WRITE or READ_ONLY are passed in by the constants above.
     */
    private final AccessRights accessRights;

    /**
     * Runs once per constant while the class initialises, in declaration order, so every lookup
     * happens at class load; the stored name keeps whatever Msgi18n.getString returned then.
     */
    private ViewType(String nameKey, String className, CatalogType catalogType, String iconIdentifier, AccessRights accessRights) {
        this.name = Msgi18n.getString(nameKey);
        this.className = className;
        this.catalogType = catalogType;
        this.iconIdentifier = iconIdentifier;
        this.accessRights = accessRights;
    }

    /**
     * The translated text, which toString also returns.
     */
    public String getName() {
        return name;
    }

    /**
     * Callers get a string, not a Class; loading the class is up to them.
     */
    public String getClassName() {
        return className;
    }

    public CatalogType getCatalogType() {
        return catalogType;
    }

    /**
     * Not unique across constants, so it cannot serve as a key for a kind.
     */
    public String getIconIdentifier() {
        return iconIdentifier;
    }

    public AccessRights getAccessRights() {
        return accessRights;
    }

    /**
     * Lists and combo boxes call toString to show items, so a ViewType appears by its translated
     * name without a custom renderer.
     */
    public String toString() {
        return name;
    }
}
