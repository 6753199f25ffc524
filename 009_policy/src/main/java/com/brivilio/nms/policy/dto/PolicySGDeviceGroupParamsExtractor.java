/*
 * Produces audit text for policy changes on an SG device group. extract resolves the group from
 * the Integer action parameter and logs its id, name and description. It then logs the tubes the
 * same way the parent does. The mnemonic is fixed, whatever the tube levels are.
 */
package com.brivilio.nms.policy.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.SGGroup;

import java.util.Collection;

/**
 * ParamExtractor for policies of an SG device group.
 * Adds the SG group details before the policy parameters, and always reports
 * the SG group policy update mnemonic.
 */
public class PolicySGDeviceGroupParamsExtractor extends PolicyParamsExtractor {

    /**
     * A new TopologyHelper is created on every call to look up the group.
     */
    @Override
	public String extract(ActionContext context, StringFormatter formatter) {

        final Integer groupId = ParamsExtractorUtils.getParam(context.getParams(), Integer.class);
        final TopologyHelper th = new TopologyHelper();
        final SGGroup group = th.getSGGroup(groupId);

        // An unknown group leaves the three group fields out, but the tubes are still logged.
        if (group != null) {
            formatter.add("SG Group ID", groupId);
            formatter.add("SG Group Name", group.getName());
            formatter.add("SG Group Description", group.getDescription());
        }

        // Repeats the parent's tube loop, reusing its addConditions and addActions, so the policy
        // text has the same form as in PolicyParamsExtractor.
        final Collection<TubeDTO> tubeCol = ParamsExtractorUtils.getCollectionParam(context.getParams(), TubeDTO.class);
        if (tubeCol != null) {
            for (final TubeDTO tube : tubeCol) {
                formatter.add("Name", tube.getName());
                formatter.add("Description", tube.getDescription());
                if ((tube.getExpand() != null) && (tube.getExpand() != 0)) {
                    formatter.add("ExpandBy", Expand.class, tube.getExpand());
                }
                addConditions(tube.getFilters(), formatter);
                addActions(tube.getAction(), formatter);
            }

        }

        return formatter.toString();
    }

    /**
     * Unlike the parent, this never sets the context's action type, so that value is left as it
     * was.
     */
    @Override
	public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        return TransactionMnemonic.UpdateSGGroupPolicy;
    }
}
