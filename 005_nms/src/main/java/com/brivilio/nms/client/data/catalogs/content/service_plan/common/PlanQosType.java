package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.frm.Controller;

/**
 * Classifies the QoS of a plan: Common when the pipe-level QoS entry is read-only, otherwise Enh
 * or NotEnh by whether the QoS type is enhanced.
 */
public enum PlanQosType {
    Common, Enh, NotEnh;

    /**
     * Looks up the pipe-level QoS in the catalogs model, then checks every live application
     * against it; throws QoSTypeException when the enhanced flags cannot be reconciled.
     */
    public static PlanQosType analyzeQosType(
            int pipeLevelqosId,
            PipePlanApplication[] apps
    ) throws QoSTypeException {
        final CatalogsModel model =
                Controller.getInstance().getDataController().getCatalogsModel();
        final CatalogEntry pipeLevelQos = model.getCatalogEntry(CatalogType.QOS, pipeLevelqosId);
        final QosData d = (QosData)pipeLevelQos.getData();
        final QosType t = d.getQosType();

        final PlanQosType qosType;
        // Read-only access wins over the enhanced flag, so a read-only enhanced QoS still counts
        // as Common.
        if (pipeLevelQos.getAccessRights().equals(AccessRights.READ_ONLY)) qosType = PlanQosType.Common;
        else if (t.isEnhanced()) qosType = PlanQosType.Enh;
        else qosType = PlanQosType.NotEnh;

        return analizeAppsQosType(
            model,
            apps,
            qosType
        );
    }

    // -- private

    private static PlanQosType analizeAppsQosType(
            CatalogsModel model,
            PipePlanApplication[] apps,
            PlanQosType pipeQosType
    ) throws QoSTypeException {
        // A null application array means the pipe-level type is the result; an empty array
        // yields the same, because the loop never runs.
        if (apps == null) return pipeQosType;

        // Starts as the pipe-level type; with a Common pipe it stays Common only if every live
        // application has a read-only QoS, and the first read/write QoS sets the type below.
        PlanQosType qosType = pipeQosType;
        String firstNotCommonAppName = null;

        for (PipePlanApplication app : apps) {
            final CatalogEntry qos =
                    model.getCatalogEntry(CatalogType.QOS, app.getActions().getQosId());
            final QosData d = (QosData)qos.getData();
            final QosType t = d.getQosType();

            // The QoS entry is fetched before this check, so a deleted application still needs a
            // resolvable QoS id.
            if (app.getState().equals(State.DELETED) || app.getState().equals(State.NEW_DELETED)) continue;
            // Read-only application QoSes never constrain the result, whatever their enhanced
            // flag.
            if (qos.getAccessRights().equals(AccessRights.READ_ONLY)) continue;

            if (pipeQosType.equals(PlanQosType.Common)) {
                // All read/write Qoses in the uncommon applications must have the same qos type (i.e.
                // all of them can be either enhanced or not enhanced).

                if (firstNotCommonAppName == null) {
                    // The first read/write application's name is kept so a later mismatch can name
                    // both applications in the message.
                    firstNotCommonAppName = app.getName();
                    qosType = t.isEnhanced() ? PlanQosType.Enh : PlanQosType.NotEnh;
                } else {
                    final PlanQosType curQosType = t.isEnhanced() ? PlanQosType.Enh : PlanQosType.NotEnh;
                    if (!qosType.equals(curQosType)) throw new QoSTypeException(
                        AppMsgs.CAT_128_PLAN_UNCOMPARABLE_APPS
                        .replace("{1}", firstNotCommonAppName)
                        .replace("{2}", app.getName())
                    );
                }
            } else {
                // If the pipe level has a read/write QoS, every read/write qos of the uncommon applications
                // must have the same qos type as the pipe level.

                qosType = pipeQosType;
                // Example: with an Enh pipe, any read/write application QoS that is not enhanced
                // throws CAT_127.
                final PlanQosType curQosType = t.isEnhanced() ? PlanQosType.Enh : PlanQosType.NotEnh;
                if (!qosType.equals(curQosType)) throw new QoSTypeException(
                    AppMsgs.CAT_127_PLAN_UNCOMPARABLE_WITH_HIGH_LEVEL
                    .replace("{1}", app.getName())
                );
            }
        }

        // With a read/write pipe this is the pipe type, even if no application passed the
        // filters.
        return qosType;
    }
}
