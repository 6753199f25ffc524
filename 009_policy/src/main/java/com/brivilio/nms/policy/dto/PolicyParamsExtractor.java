/*
 * Turns the policy parameters of an audited action into log text, and picks the audit transaction
 * mnemonic for that action. extract takes every TubeDTO from the action context's parameters. For
 * each one it writes the tube fields into the caller's formatter, then hands off to addConditions
 * and addActions, which build nested StringFormatter instances and attach their output. The nested
 * enums are passed to the formatter as the label type for coded fields. getTransactionMnemonic
 * looks only at the first tube, and it also writes the action type back into the context.
 */
package com.brivilio.nms.policy.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ActionType;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;

import java.util.Collection;

/**
 * This class is a ParamExtractor for PolicyController parameters.
 * It provides a uniform implementation of the 'extract' method, which extracts the
 * policy parameters for the Audit logging, and of the 'getTransactionMnemonic' method,
 * which derives the mnemonic from the line/pipe/VC levels of the policy.
 */
public class PolicyParamsExtractor implements ParamExtractor {

    /**
     * Label type for a tube's expand code; extract never logs a zero or null code.
     */
    public enum Expand {
        Non,
        ExpandSource,
        ExpandDest
    }

    /**
     * Label type for a filter's direction code.
     */
    public enum Direction {
        Bidirectional,
        InternalToExternal,
        ExternalToInternal
    }

    public enum Tethering {
        Ignore,
        Enable,
        Disable
    }

    /**
     * Label type for an action's access code.
     */
    public enum Access {
        Unknown,
        Admit,
        Reject,
        Drop,
        Bypass
    }

    /**
     * Label type for an action's reporting code.
     */
    public enum Reporting {
        Unknown,
        Ignore,
        EnableHTTP,
        EnableHTTPnHTTPSnQUIC,
        Disable
    }

    /**
     * Appends to the caller's formatter and returns its full text, so anything already added to it
     * comes first.
     */
    public String extract(ActionContext context, StringFormatter formatter) {

        /*
         * Add the Tube DTO parts.
         * Note: there may be more than one TubeDTO.
         */

        final Collection<TubeDTO> tubeCol = ParamsExtractorUtils.getCollectionParam(context.getParams(), TubeDTO.class);
        // With no tube collection in the parameters, only the formatter's existing content is
        // returned.
        if (tubeCol != null) {
            for (final TubeDTO tube : tubeCol) {
                formatter.add("Name", tube.getName());
                formatter.add("Description", tube.getDescription());
                // Expand null or 0 leaves ExpandBy out; a code of 2, for example, is logged
                // through the Expand labels.
                if ((tube.getExpand() != null) && (tube.getExpand() != 0)) {
                    formatter.add("ExpandBy", Expand.class, tube.getExpand());
                }
                // Conditions are written before actions for each tube, so several tubes appear one
                // after another in the same formatter.
                addConditions(tube.getFilters(), formatter);
                addActions(tube.getAction(), formatter);
            }

        }

        return formatter.toString();
    }

    /**
     * Renders one action into its own formatter and adds it as an array entry under "Actions"; a
     * null action adds nothing.
     */
    public void addActions(ActionDTO action, StringFormatter formatter) {
        if (action != null) {
            final StringFormatter fr = new StringFormatter();
            fr.add("Access", Access.class, action.getAccess());
            fr.add("QoS", action.getQos());
            // The single coc wins when it is set; otherwise the coc group is logged under the same
            // "Service" key.
            fr.add("Service", (action.getCoc() == null) ? action.getCocGroup() : action.getCoc());
            fr.add("ToS", action.getTos());
            fr.add("Dos", action.getDos());
            fr.add("Reporting", Reporting.class, action.getReporting());
            formatter.addArray("Actions", fr.toString());
        }
    }

    public void addConditions(FilterDTO[] filters, StringFormatter formatter) {
        if (filters != null) {

            // Gathers one array entry per loggable filter. "Conditions" is added after the loop
            // even when no filter passed the status check.
            final StringFormatter mfr = new StringFormatter();
            for (final FilterDTO filter : filters) {

                // Skip filters whose change status is not loggable
                if (ActionContext.isLoggableStatus(filter.getChangeStatus())) {
                    final StringFormatter fr = new StringFormatter();
                    // InUse logs whether the admin value equals ADMIN_ON, not the raw admin value.
                    fr.add("InUse", DTOConstants.ADMIN_ON.equals(filter.getAdmin()));
                    // A specific internal host is preferred, and the host group is used only when
                    // no host is set; External follows the same rule.
                    fr.add("Internal", ((filter.getHostInternal() == null) ? filter.getHostGroupInternal() : filter.getHostInternal()));
                    fr.add("Direction", Direction.class, filter.getDirection());
                    fr.add("External", ((filter.getHostExternal() == null) ? filter.getHostGroupExternal() : filter.getHostExternal()));
                    fr.add("Service", filter.getService());
                    fr.add("Time", filter.getTimeCatalog());
                    fr.add("Tos", filter.getTos());
                    fr.add("Interface", filter.getIfIndex());
                    fr.add("Tethering", Tethering.class, filter.getTethering());
                    fr.add("Next Hop AS", filter.getNextHopAS());
                    fr.add("Destination AS", filter.getDestinationAS());
                    fr.add("Source AS-path", filter.getSourceASPath());
                    fr.add("User Specific Service", filter.getUserSpecificService());
                    fr.add("Client Device", filter.getClientDevice());
                    fr.add("Congestion State", filter.getCongestionState().getLabel());

                    mfr.addArray(fr.toString());
                }
            }
            formatter.add("Conditions", mfr.toString());
        }
    }

    /**
     * Classifies by the line, pipe and VC levels of the first tube only; any further tubes in the
     * collection are ignored.
     */
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        final Collection<TubeDTO> tubeCol = ParamsExtractorUtils.getCollectionParam(context.getParams(), TubeDTO.class);
        if (tubeCol != null && tubeCol.size() > 0) {
            final TubeDTO tubeDTO = tubeCol.iterator().next();

            // Side effect: the context's action type is taken from this tube's change status
            // before the mnemonic is chosen.
            context.setActionType(ActionType.convertChangeStatus(tubeDTO.getChangeStatus()));

            // A tube counts as a template when its expand code is present and non-zero. The same
            // test decides whether extract logs ExpandBy.
            final boolean isTemplate = (tubeDTO.getExpand() != null) && (tubeDTO.getExpand() != 0);

            if ((tubeDTO.getLine() != 0) && (tubeDTO.getPipe() == 0) && (tubeDTO.getVc() == 0)) {
                return TransactionMnemonic.LinePolicy;
            } else if ((tubeDTO.getLine() != 0) && (tubeDTO.getPipe() != 0) && (tubeDTO.getVc() == 0)) {
                if (isTemplate) {
                    if (tubeDTO.getServicePlanId() == null) {
                        return TransactionMnemonic.PipeTemplatePolicy;
                    } else {
                        return TransactionMnemonic.PipeServicePlanTemplatePolicy;
                    }
                } else {
                    return TransactionMnemonic.PipePolicy;
                }
            } else if ((tubeDTO.getLine() != 0) && (tubeDTO.getPipe() != 0) && (tubeDTO.getVc() != 0)) {
                if (isTemplate) {
                    if (tubeDTO.getServicePlanId() == null) {
                        return TransactionMnemonic.VCTemplatePolicy;
                    } else {
                        return TransactionMnemonic.VCServicePlanTemplatePolicy;
                    }
                } else {
                    return TransactionMnemonic.VCPolicy;
                }
            }
        }
        return TransactionMnemonic.Unknown;
    }

}
