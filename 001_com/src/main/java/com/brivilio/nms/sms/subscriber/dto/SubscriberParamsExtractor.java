/*
 * Turns the arguments of an audited subscriber action into readable audit text. extract takes the
 * ActionContext, reads the invoked method's simple name, and picks parameters by type or by
 * position. Each matching branch builds a nested StringFormatter and hands its text to the shared
 * formatter as a named array entry. The branches are independent checks, not an else-chain, so one
 * call can add several entries before the formatter text is returned. getTransactionMnemonic files
 * every such record under the Subscribers mnemonic.
 */
package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ActionType;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.Collection;

/**
 * Auditing records describing the parameters of the subscriber related functions
 */
public class SubscriberParamsExtractor implements ParamExtractor {
    /**
     * Each branch below appends to the caller's formatter, and the method returns its final text,
     * so the order of the checks is the order of the entries.
     */
    public String extract(ActionContext ac, StringFormatter formatter) {

        // The simple method name is the text after the last dot:
        // "a.b.SubscriberService.removeSubscriber" gives "removeSubscriber". With no dot,
        // lastIndexOf returns -1 and the +1 gives index 0, the whole string. The doubled plus is a
        // unary plus, so the offset is just 1.
        if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                +1).trim().
                equals("getSubscribersByNameEmailServicePlan")) {
            extractSearchSubscriber(ac.getParams(), formatter);
        }

        // These lookups go by type: whichever parameter type ParamsExtractorUtils finds adds its
        // own entry, whatever the method name.
        SubscriberName subName =
                ParamsExtractorUtils.getParam(ac.getParams(), SubscriberName.class);
        if (subName != null) {
            extractFindSubscriber(subName, formatter);
        }

        SubscriberEntity sub = ParamsExtractorUtils.getParam(ac.getParams(),
                SubscriberEntity.class);
        if (sub != null) {
            extractAddSubscriber(sub, formatter);
        }

        // Add versus remove is decided only by the action type: Create gives an add record and any
        // other type gives a remove record.
        Collection<IpasSubscriberDTO> subs =
                ParamsExtractorUtils.getCollectionParam(ac.getParams(), IpasSubscriberDTO.class);
        if (subs != null) {
            extractAddOrRemoveSubscribers(subs, ActionType.Create.equals(ac.getActionType()), formatter);
        }

        // A String parameter builds the External ID text in sf, but that text reaches formatter
        // only for the method names listed below. For other methods, such as a search that also
        // takes String arguments, sf is dropped.
        String extId = ParamsExtractorUtils.getParam(ac.getParams(), String.class);
        if (extId != null) {
            StringFormatter sf = new StringFormatter();
            sf.add("External ID", extId);

            if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                    +1).trim().
                    equals("removeSubscriber")) {
                formatter.addArray("Remove Subscriber", sf.toString());
            }

            if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                    +1).trim().
                    equals("suspendSubscriber")) {
                formatter.addArray("Suspend Subscriber", sf.toString());
            }

            if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                    +1).trim().
                    equals("activateSubscriber")) {
                formatter.addArray("Activate Subscriber", sf.toString());
            }

            if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                    +1).trim().
                    equals("unQuarantineSubscriber")) {
                formatter.addArray("Unquarantine Subscriber", sf.toString());
            }

            if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                    +1).trim().
                    equals("resetSubscriberQuota")) {
                formatter.addArray("Reset Subscriber Quota", sf.toString());
            }

            // The second parameter is cast to String as the service plan and appended to the same
            // sf. The remove, suspend, activate, unquarantine and reset entries above were already
            // written from sf, so they carry only the External ID, while modify and quarantine get
            // both fields. A non-String second argument throws ClassCastException here.
            if (ac.getParams().length >= 2 && ac.getParams()[1] != null) {
                String servicePlan = (String)ac.getParams()[1];
                sf.add("Service Plan", servicePlan);

                if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                        +1).trim().
                        equals("modifySubscriberService")) {
                    formatter.addArray("Modify Subscriber", sf.toString());
                }

                if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                        +1).trim().
                        equals("quarantineSubscriber")) {
                    formatter.addArray("Quarantine Subscriber", sf.toString());
                }
            }
        }

        // The boost actions read their own parameters by type inside the helpers below rather than
        // through the External ID block.
        if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                +1).trim().
                equals("boostSubscribersServicePlan")) {
            extractBoostSubscribersServicePlan(ac.getParams(), formatter);
        }

        if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                +1).trim().
                equals("boostSubscribersTimeQuota")) {
            extractBoostSubscribersTimeQuota(ac.getParams(), formatter);
        }

        if (ac.getHandler().getActionMethod().substring(ac.getHandler().getActionMethod().lastIndexOf(".") +
                +1).trim().
                equals("boostSubscribersVolumeQuota")) {
            extractBoostSubscribersVolumeQuota(ac.getParams(), formatter);
        }

        return formatter.toString();
    }

    /**
     * Needs a String[] of external IDs and a Long byte count among the parameters. A missing Long
     * unboxes null and throws NullPointerException, and a null array fails in the loop. Each ID
     * becomes its own External ID field, placed before the amount.
     */
    private void extractBoostSubscribersVolumeQuota(Object[] objs, StringFormatter formatter) {
        String[] extIds = ParamsExtractorUtils.getParam(objs, String[].class);
        long bytes = ParamsExtractorUtils.getParam(objs, Long.class);

        StringFormatter sf = new StringFormatter();
        for (String extId : extIds) {
            sf.add("External ID", extId);
        }
        sf.add("Amount (Bytes)", String.valueOf(bytes));
        formatter.addArray("Boost Subscribers By Volume Quota", sf.toString());
    }

    /**
     * Same shape as the volume boost, but with an Integer minute count that is added as its value
     * rather than through String.valueOf.
     */
    private void extractBoostSubscribersTimeQuota(Object[] objs, StringFormatter formatter) {
        String[] extIds = ParamsExtractorUtils.getParam(objs, String[].class);
        int minutes = ParamsExtractorUtils.getParam(objs, Integer.class);

        StringFormatter sf = new StringFormatter();
        for (String extId : extIds) {
            sf.add("External ID", extId);
        }
        sf.add("Minutes", minutes);
        formatter.addArray("Boost Subscribers By Time Quota", sf.toString());
    }

    /**
     * Combines the ID array, a String service plan and an Integer minute count. As in the other
     * boosts, a missing Integer throws on unboxing.
     */
    private void extractBoostSubscribersServicePlan(Object[] objs, StringFormatter formatter) {
        String[] extIds = ParamsExtractorUtils.getParam(objs, String[].class);
        String servicePlan = ParamsExtractorUtils.getParam(objs, String.class);
        int minutes = ParamsExtractorUtils.getParam(objs, Integer.class);

        StringFormatter sf = new StringFormatter();
        for (String extId : extIds) {
            sf.add("External ID", extId);
        }
        sf.add("Service Plan", servicePlan);
        sf.add("Minutes", minutes);
        formatter.addArray("Boost Subscribers By Service Plan", sf.toString());
    }

    /**
     * Each DTO gets one nested Subscriber field that holds its five attributes. An empty
     * collection still produces an entry, with no Subscriber fields in it.
     */
    private void extractAddOrRemoveSubscribers(Collection<IpasSubscriberDTO> subs,
                                               boolean create,
                                               StringFormatter formatter) {
        StringFormatter sf = new StringFormatter();
        for (IpasSubscriberDTO sub : subs) {
            StringFormatter subFormatter = new StringFormatter();
            subFormatter.add("External ID", sub.getExternalID());
            subFormatter.add("Domain", sub.getRoutingMapName());
            subFormatter.add("Billing Cycle Day", sub.getBillingCycleDay());
            subFormatter.add("IP Address", sub.getIpAddress());
            subFormatter.add("Host Group Name", sub.getHostGroupName());
            sf.add("Subscriber", subFormatter.toString());
        }
        if (create) {
            formatter.addArray("Add and Activate Subscriber", sf.toString());
        } else {
            formatter.addArray("Stop and Remove Subscriber", sf.toString());
        }
    }

    private void extractAddSubscriber(SubscriberEntity sub, StringFormatter formatter) {
        StringFormatter sf = new StringFormatter();
        sf.add("External ID", sub.getExtId());
        sf.add("Basic Host Group Name", sub.getBasicHostGroupName());
        sf.add("Current Host Group Name", sub.getCurrHostGroupName());
        sf.add("Billing Cycle Day", sub.getBillingCycleDay());
        sf.add("Domain", sub.getRoutingMapName());
        sf.add("Status", sub.getStatus());
        // Subscriber ID is optional and is left out when null; the other fields are passed as they
        // are.
        if (sub.getSubscriberId() != null) {
            sf.add("Subscriber ID", sub.getSubscriberId().toString());
        }
        formatter.addArray("Add Subscriber", sf.toString());
    }

    private void extractFindSubscriber(SubscriberName subName, StringFormatter formatter) {
        StringFormatter sf = new StringFormatter();
        sf.add("Subscriber Name", subName.getName());
        sf.add("Subscriber Type", subName.getType());
        formatter.addArray("Find Subscriber", sf.toString());
    }

    private void extractSearchSubscriber(Object[] objs, StringFormatter formatter) {
        // Parameters are read by position: 0 start index, 1 name, 2 email, 3 service plan ID, 4
        // limit, 5 external ID, 6 ascending flag, 7 plan source. With fewer than eight parameters
        // nothing is recorded, and a null at index 6 throws when it is unboxed to boolean.
        if (objs.length >= 8) {
            Integer beginIndex = (Integer)objs[0];
            String name = (String)objs[1];
            String email = (String)objs[2];
            Integer servicePlan = (Integer)objs[3];
            Integer limit = (Integer)objs[4];
            String extId = (String)objs[5];
            boolean ascending = (Boolean)objs[6];
            DTOConstants.ServicePlanSourceType servicePlanSource = (DTOConstants.ServicePlanSourceType)objs[7];

            StringFormatter sf = new StringFormatter();
            sf.add("Start search at index", beginIndex);
            sf.add("Name", name);
            sf.add("Email", email);
            if (servicePlan != null) {
                // Looks up the plan name by ID so the record is readable. Any exception from the
                // lookup falls back to the raw ID under a different label, so the search entry is
                // still written.
                try {
                    sf.add("Service Plan", new ServicePlanHelper().getServicePlanNameById(servicePlan));
                } catch (Exception e) {
                    sf.add("Service Plan ID", servicePlan);
                }
            }
            sf.add("Limit", limit);
            sf.add("External ID", extId);
            sf.add("Ascending", ascending);
            sf.add("Service Plan Source", servicePlanSource);

            formatter.addArray("Search Subscriber", sf.toString());
        }
    }

    /**
     * Returns Subscribers for every context.
     */
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        return TransactionMnemonic.Subscribers;
    }
}
