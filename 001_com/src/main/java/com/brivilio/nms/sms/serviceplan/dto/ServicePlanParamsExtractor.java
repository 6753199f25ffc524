/*
 * Audit parameter extractor for service plans. extract takes each ServicePlanEntity from the
 * action context's parameters and logs its name and description. For every pipe rule definition it
 * then logs the quota plan, conditions, actions and, for pipe plans only, the application rules,
 * followed by the plan's Gx usages. Catalog ids are turned into names through helper lookups, and
 * when a lookup throws, the raw id is logged instead. Sections are built in nested
 * StringFormatters that are added to the caller's formatter, whose text is returned.
 * getTransactionMnemonic chooses the label from the first plan's type.
 */
package com.brivilio.nms.sms.serviceplan.dto;

import com.brivilio.nms.catalog.auto.system.client.AutonomousSystemCatalogHelper;
import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.gre.client.GreCatalogHelper;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.PolicyParamsExtractor;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class ServicePlanParamsExtractor implements ParamExtractor {
    /**
     * Labels for the action's access code; the class is passed to the formatter together with the
     * raw value rather than converted here.
     */
    public static enum Access {
        Unknown,
        Accept,
        Drop,
        Reject,
        Bypass
    }

    /**
     * Labels for the action's reporting mode, passed to the formatter by class in the same way as
     * Access.
     */
    public static enum Reporting {
        Unknown,
        Ignore,
        EnableHDRforHTTP,
        EnableHDRforHTTPnHTTPSnQUIC,
        Disable
    }


    public String extract(final ActionContext context,
            final StringFormatter formatter) {
        final Collection<ServicePlanEntity> servicePlans = ParamsExtractorUtils
                .getCollectionParam(context.getParams(),
                        ServicePlanEntity.class);
        // With no service plan collection, nothing is added and the formatter's current text is
        // returned.
        if (servicePlans != null) {
            for (final ServicePlanEntity servicePlan : servicePlans) {
                formatter.add("Name", new String[] { servicePlan.getName() });
                formatter.add("Description",
                        new String[] { servicePlan.getDescription() });

                // Each pipe rule definition appends its own Quotas, Conditions, Actions and
                // Applications entries, so a plan with several rules repeats these keys in the
                // output.
                if (servicePlan.getPipeRuleDefinitions() != null) {
                    for (final PipeRuleDefinitionDTO pipeRuleDefinitionDTO : servicePlan
                            .getPipeRuleDefinitions()) {
                        extractQuotas(pipeRuleDefinitionDTO.getQuotaPlanId(),
                                formatter);
                        extractConditions(pipeRuleDefinitionDTO.getFilters(),
                                formatter, "Conditions");
                        extractAction(pipeRuleDefinitionDTO.getAction(),
                                formatter, "Actions");
                        // Application (VC) rules are only logged for pipe-type plans; other plan
                        // types skip them.
                        if (servicePlan.getType() == ServicePlanEntity.ServicePlanType.TYPE_PIPE) {
                            extractApplications(pipeRuleDefinitionDTO.getVcRuleDefinitions(), formatter);
                        }

                    }

                }

                // All Gx usages of one plan are collected into one nested formatter and added once
                // under "Gx Usage".
                if (servicePlan.getGxUsages() != null) {
                    final StringFormatter fr = new StringFormatter();

                    for (final GxUsageEntity gx : servicePlan.getGxUsages()) {
                        // Any exception in the name lookup, including a null id failing on
                        // intValue, switches the entry to the raw id under the different key
                        // "Charging Application ID".
                        try {
                            fr
                                    .add(
                                            "Charging Application",
                                            new String[] { new ChargingApplicationHelper()
                                                    .getNameById(gx
                                                            .getChargingApplicationId()
                                                            .intValue()) });
                        } catch (final Exception e) {
                            fr.add("Charging Application ID", gx
                                    .getChargingApplicationId());
                        }
                    }
                    formatter.addArray("Gx Usage", fr.toString());
                }
            }
        }
        return formatter.toString();

    }

    private void extractAction(final ActionDTO action,
            final StringFormatter formatter, final String name) {
        // A rule without an action adds no Actions entry at all.
        if (action == null) {
            return;
        }
        final StringFormatter fr = new StringFormatter();
        fr.add("Access", Access.class, action.getAccess());
        fr.add("Quality of Service", action.getQos());

        // Logs the single service activation when set and falls back to the activation group, so
        // only one of the two appears.
        fr.add("Service Activation", action.getCoc() == null ? action
                .getCocGroup() : action.getCoc());


        fr.add("Tos", action.getTos());
        fr.add("Dos", action.getDos());
        fr.add("Http Header Enrichment", action.getHhe());
        fr.add("Reporting", Reporting.class, action.getReporting());
        formatter.addArray(name, fr.toString());
    }

    private void extractApplications(final VcRuleDefinitionDTO[] vcRuleDefinitions, final StringFormatter formatter) {
        // A null array adds nothing, while an empty array still adds an empty "Applications"
        // entry.
        if (vcRuleDefinitions != null) {
            final StringFormatter fr = new StringFormatter();
            for (final VcRuleDefinitionDTO application : vcRuleDefinitions) {
                // Applications whose change status ActionContext does not consider loggable are
                // skipped; the same filter applies to conditions.
                if (ActionContext.isLoggableStatus(application.getChangeStatus())) {
                    fr.add("AppName", new String[] {application.getName() });
                    // Conditions and actions go into the shared applications formatter under the
                    // names AppConditions and AppActions, which sets them apart from the
                    // plan-level sections.
                    extractConditions(application.getFilters(), fr, "AppConditions");
                    extractAction(application.getAction(), fr, "AppActions");
                    // Calling equals on the constant means a null subscriber quota value logs
                    // false rather than throwing.
                    fr.add("Include In Subscriber Qouta", Boolean.valueOf(VcRuleDefinitionDTO.IncludeSubscriberQuota.equals(application.getSubscriberQuota())));
                }
            }
            formatter.addArray("Applications", fr.toString());
        }

    }

    private void extractQuotas(final Integer quotaPlanId, final StringFormatter formatter) {
        // A null quota plan id adds no Quotas entry.
        if (quotaPlanId != null) {
            final QuotaHelper qh = new QuotaHelper();
            final Collection<QuotaPlanEntity> quotaPlanList = qh.getQuotaPlansByIds(Arrays.asList(new Integer[] {quotaPlanId }));
            // Takes the first plan returned for the single id; if the helper returns an empty
            // collection, next() throws NoSuchElementException, which nothing here catches.
            final QuotaPlanEntity qp = quotaPlanList.iterator().next();
            final StringFormatter fr = new StringFormatter();
            for (final QuotaRuleActionEntity quotaRuleAction : qp.getQuotaRuleActions()) {
                final StringFormatter filterfr = new StringFormatter();
                // Each rule action points to its rule only by id, so the rule is fetched to log
                // its quota id, and the action's target service plan is logged as QuotaCompletion.
                final Collection<QuotaRuleEntity> quotaRuleList = qh.getQuotaRulesByIds(Arrays.asList(new Integer[] {quotaRuleAction.getQuotaRuleId() }));
                QuotaRuleEntity quotaRule = quotaRuleList.iterator().next();
                filterfr.add("Quota", quotaRule.getQuotaId());
                filterfr.add("QuotaCompletion", quotaRuleAction.getActionServicePlanId());
                fr.addArray(filterfr.toString());
            }
            formatter.addArray("Quotas", fr.toString());
        }
    }

    /**
     * Builds one nested "Condition" entry per loggable filter, each in its own formatter, and adds
     * them all under the caller's name ("Conditions" or "AppConditions").
     */
    private void extractConditions(final Set<FilterDTO> filters, final StringFormatter formatter, final String name) {
        if (filters != null) {
            final StringFormatter fr = new StringFormatter();
            for (final FilterDTO filter : filters) {
                if (ActionContext.isLoggableStatus(filter.getChangeStatus())) {
                    final StringFormatter filterfr = new StringFormatter();
                    String external = null;
                    try {
                        // A specific host takes priority over a host group when choosing which
                        // name to look up.
                        external = filter.getHostExternal() == null ? new HostCatalogHelper()
                                .getHostGroupNameById(filter
                                        .getHostGroupExternal())
                                : new HostCatalogHelper()
                                        .getHostNameById(filter
                                                .getHostExternal());
                    } catch (final Exception e) {
                        // Fallback to the raw id; with neither host nor host group set the
                        // external is logged as null.
                        external = filter.getHostExternal() == null ? (filter
                                .getHostGroupExternal() == null ? null : Integer
                                .toString(filter.getHostGroupExternal()
                                        .intValue())) : Integer
                                .toString(filter.getHostExternal().intValue());
                    }
                    filterfr.add("External", new String[] { external });

                    // Each catalog lookup from here on has its own try, so one failing lookup only
                    // turns that field into a raw id and leaves the others resolved.
                    try {
                        filterfr
                                .add(
                                        "Service",
                                        new String[] { new ServiceCatalogHelper()
                                                .getServiceNameById(filter
                                                        .getService()) });
                    } catch (final Exception e) {
                        filterfr.add("Service", filter.getService());
                    }

                    try {
                        filterfr
                                .add("Time",
                                        new String[] { new TimeCatalogHelper()
                                                .getNameById(filter
                                                        .getTimeCatalog()) });
                    } catch (final Exception e) {
                        filterfr.add("Time", filter.getTimeCatalog());
                    }

                    try {
                        filterfr
                                .add("Tos",
                                        new String[] { new TosCatalogHelper()
                                                .getNameById(filter.getTos()) });
                    } catch (final Exception e) {
                        filterfr.add("Tos", filter.getTos());
                    }

                    String encapsulation = null;
                    try {
                        // Exactly one encapsulation is logged, the first set among vlan, vlan
                        // group, gre and gre group. For example, vlan null and vlan group 4 logs
                        // the vlan group's name, or "4" if the lookup throws. If none is set, null
                        // is logged.
                        encapsulation = filter.getVlan() != null ? new VlanCatalogHelper()
                                .getVlanNameById(filter.getVlan())
                                : (filter.getVlanGroup() != null ? new VlanCatalogHelper()
                                        .getVlanGroupNameById(filter
                                                .getVlanGroup())
                                        : (filter.getGre() != null ? new GreCatalogHelper()
                                                .getGreNameById(filter.getGre())
                                                : (filter.getGreGroup() != null ? new GreCatalogHelper()
                                                        .getGreGroupNameById(filter
                                                                .getGreGroup())
                                                        : null)));
                    } catch (final Exception e) {
                        // The fallback keeps the same priority order as the lookup above, so the
                        // raw id shown is for the same field the name would have come from.
                        encapsulation = filter.getVlan() != null ? Integer
                                .toString(filter.getVlan().intValue())
                                : (filter.getVlanGroup() != null ? Integer
                                        .toString(filter.getVlanGroup()
                                                .intValue())
                                        : (filter.getGre() != null ? Integer
                                                .toString(filter.getGre()
                                                        .intValue())
                                                : (filter.getGreGroup() != null ? Integer
                                                        .toString(filter
                                                                .getGreGroup()
                                                                .intValue())
                                                        : null)));
                    }
                    filterfr.add("Encapsulation", new String[] { encapsulation });

                    String ifc = null;
                    try {
                        // The interface port takes priority over the interface group; the fallback
                        // logs null when neither is set.
                        ifc = filter.getIfcPort() == null ? new IfcCatalogHelper()
                                .getIfcGroupNameById(filter.getIfcGroup())
                                : new IfcCatalogHelper()
                                        .getIfcPortNameById(filter.getIfcPort());
                    } catch (final Exception e) {
                        ifc = filter.getIfcPort() == null ? (filter
                                .getIfcGroup() == null ? null : Integer
                                .toString(filter.getIfcGroup().intValue()))
                                : Integer.toString(filter.getIfcPort()
                                        .intValue());
                    }
                    filterfr.add("Interface", new String[] { ifc });

                    // Tethering is decoded with the enum from the policy extractor, so the policy
                    // and service plan audits print the same labels.
                    filterfr.add("Tethering", PolicyParamsExtractor.Tethering.class,
                            filter.getTethering());

                    try {
                        filterfr
                                .add(
                                        "Next Hop AS",
                                        new String[] { new AutonomousSystemCatalogHelper()
                                                .getNameById(filter
                                                        .getNextHopAS()) });
                    } catch (final Exception e) {
                        filterfr.add("Next Hop AS", filter.getNextHopAS());
                    }

                    try {
                        filterfr
                                .add(
                                        "Destination AS",
                                        new String[] { new AutonomousSystemCatalogHelper()
                                                .getNameById(filter
                                                        .getDestinationAS()) });
                    } catch (final Exception e) {
                        filterfr.add("Destination AS", filter
                                .getDestinationAS());
                    }

                    try {
                        filterfr
                                .add(
                                        "Source AS-path",
                                        new String[] { new AutonomousSystemCatalogHelper()
                                                .getNameById(filter
                                                        .getSourceASPath()) });
                    } catch (final Exception e) {
                        filterfr.add("Source AS-path", filter.getSourceASPath());
                    }
                    
                    filterfr.add("User Specific Service",filter.getUserSpecificService());
                    // Unlike the lookups above, this has no fallback, so every loggable filter
                    // must carry a congestion state.
                    filterfr.add("Congestion State", new String[]{filter.getCongestionState().getLabel()});

                    fr.addArray("Condition", filterfr.toString());

                }

            }
            formatter.addArray(name, fr.toString());
        }
    }

    public TransactionMnemonic getTransactionMnemonic(
            final ActionContext context) {
        final Collection<ServicePlanEntity> servicePlans = ParamsExtractorUtils
                .getCollectionParam(context.getParams(),
                        ServicePlanEntity.class);
        // Only the first plan in the collection's iteration order decides the label: VC gives
        // VCServicePlan and PIPE gives PipeServicePlan. Any other type, or a null or empty
        // collection, gives Unknown.
        if (servicePlans != null && servicePlans.size() > 0) {
            final ServicePlanEntity servicePlan = servicePlans.iterator()
                    .next();
            if (servicePlan.getType() == ServicePlanEntity.ServicePlanType.TYPE_VC) {
                return TransactionMnemonic.VCServicePlan;
            }
            if (servicePlan.getType() == ServicePlanEntity.ServicePlanType.TYPE_PIPE) {
                return TransactionMnemonic.PipeServicePlan;
            }
        }

        return TransactionMnemonic.Unknown;
    }
}
