/*
 * Converts between the remote TubeDTO and the client Pipe, the pipe-level tube, for
 * TubeTranslatorI callers. dto2Tube reads each field through Dto2Tube and TranslationUtils,
 * locates the pipe by device, line and pipe id, and wraps it in a ServicePlan when the DTO carries
 * a service-plan id. dto2TubeWithoutFilter does the same but skips the DTO's filters and puts in
 * one built filter. tube2Dto goes the other way and, unlike the line translator, also sends child
 * tubes, the pipe id and the service-plan id.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.List;

public class PipeTranslator implements TubeTranslatorI {
    public Tube dto2Tube(TubeDTO tubeDTO) throws DataSrcException {
        String name = tubeDTO.getName();
        int tubeId  = Dto2Tube.getTubeId(tubeDTO);
        int deviceId  = Dto2Tube.getDeviceId(tubeDTO);
        int lineId = Dto2Tube.getLineId(tubeDTO);
        int pipeId  = Dto2Tube.getPipeId(tubeDTO);
        // The path adds the pipe id under device and line; the tube id goes to the Pipe
        // constructor separately.
        TubeIdPath tubeIdPath = TubeIdPath.createPipePath(deviceId, lineId, pipeId, -1);
        boolean enabled = Dto2Tube.getEnabled(tubeDTO);
        boolean fallback = Dto2Tube.getFallback(tubeDTO);
        int cost = Dto2Tube.getCost(tubeDTO);
        State state = TranslationUtils.getState(tubeDTO.getChangeStatus());
        AccessRights accessRights = TranslationUtils.getAccessRights(tubeDTO.getAdmin());
        ExpandMode expandMode =Dto2Tube.getExpandMode(tubeDTO);
        String description =Dto2Tube.getDescription(tubeDTO);
        Filter[] filters=Dto2Tube.getFilters(tubeDTO);
        TubeAction tubeAction = Dto2Tube.getTubeAction(tubeDTO);
        AlertRule[] alertRules = Dto2Tube.getAlertRules(tubeDTO);

        // Argument order follows the Pipe constructor: access rights before fallback, description
        // last.
        Pipe  pipe  = new Pipe (name, tubeId, tubeIdPath, enabled, accessRights, fallback, cost, state, expandMode, filters, tubeAction, alertRules, description);
        // The plan wrapper keeps the built pipe and tags it with SERVICE_PLAN_PIPE.
        if (isServicePlan(tubeDTO)) {
            return new ServicePlan(pipe, tubeDTO.getServicePlanId(), CmsObjType.SERVICE_PLAN_PIPE);
        } else {
            return pipe;
        }
    }

    /**
     * Only a null check, so any non-null plan id, zero included, makes the result a ServicePlan.
     */
    private boolean isServicePlan(TubeDTO tubeDTO) {
        return tubeDTO.getServicePlanId() != null;
    }

    /**
     * Identical to dto2Tube up to the description; the difference is that the filters are built
     * here instead of read from the DTO.
     */
    public Tube dto2TubeWithoutFilter(TubeDTO tubeDTO) throws DataSrcException {
        String name = tubeDTO.getName();
        int tubeId  = Dto2Tube.getTubeId(tubeDTO);
        int deviceId  = Dto2Tube.getDeviceId(tubeDTO);
        int lineId = Dto2Tube.getLineId(tubeDTO);
        int pipeId  = Dto2Tube.getPipeId(tubeDTO);
        TubeIdPath tubeIdPath = TubeIdPath.createPipePath(deviceId, lineId, pipeId, -1);
        boolean enabled = Dto2Tube.getEnabled(tubeDTO);
        boolean fallback = Dto2Tube.getFallback(tubeDTO);
        int cost = Dto2Tube.getCost(tubeDTO);
        State state = TranslationUtils.getState(tubeDTO.getChangeStatus());
        AccessRights accessRights = TranslationUtils.getAccessRights(tubeDTO.getAdmin());
        ExpandMode expandMode =Dto2Tube.getExpandMode(tubeDTO);
        String description =Dto2Tube.getDescription(tubeDTO);
        // One Ref per entry in Filter.REF_TYPES, so the array grows with that list. All the refs
        // share one EntryId with id 0, state CLEAN and type TUBE_INSTANCE.
        Ref [] refs = new Ref[Filter.REF_TYPES.length];
        EntryId entryId =  new EntryId(0, State.CLEAN, null, CmsObjType.TUBE_INSTANCE);
        for (int i = 0; i < refs.length; i ++) {
            refs[i] = new Ref(Filter.REF_TYPES[i], entryId);
        }
        // The single filter has id 0 and is enabled and bidirectional, with tethering Ignore and
        // congestion state IGNORED, and it carries the refs built above.
        Filter [] filters = {new Filter(0, State.CLEAN, Filter.Status.ENABLED, Filter.Direction.BIDIRECTIONAL,
                Tethering.Ignore, CongestionStateEnum.IGNORED, refs)};
        TubeAction tubeAction = Dto2Tube.getTubeAction(tubeDTO);
        AlertRule[] alertRules = Dto2Tube.getAlertRules(tubeDTO);

        Pipe  pipe  = new Pipe (name, tubeId, tubeIdPath, enabled, accessRights, fallback, cost, state, expandMode, filters, tubeAction, alertRules, description);
        // The same service-plan test as isServicePlan, written inline with the branches swapped.
        if (tubeDTO.getServicePlanId() == null) {
            return pipe;
        } else {
            return new ServicePlan(pipe, tubeDTO.getServicePlanId(), CmsObjType.SERVICE_PLAN_PIPE);
        }
    }


    public TubeDTO tube2Dto(Tube tube, ChangeType changeStatus) throws DataSrcException {
        // Delegates to the three-argument form with "0" as the policy name.
        return tube2Dto(tube, changeStatus, "0");
    }

    public TubeDTO tube2Dto(Tube tube, ChangeType changeStatus, String policyName) throws DataSrcException {
        TubeDTO tubeDTO = new TubeDTO();
        int deviceId = tube.getTubeIdPath().getDeviceId().getId();
        ActionDTO actionDTO = Tube2Dto.getAction(tube);
        tubeDTO.setAction(actionDTO);
        // Admin is always written as enabled, as in the line translator.
        tubeDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
        tubeDTO.setTube2alert2actions(Tube2Dto.getTube2alert2actions(tube));
        tubeDTO.setChangeStatus(Tube2Dto.getChangeStatus(changeStatus));
        // Child tubes are sent here, where the line translator sends null.
        tubeDTO.setChildTubes(Tube2Dto.getChilds(tube));
        tubeDTO.setCost(Tube2Dto.getCost(tube));

        tubeDTO.setDescription(Tube2Dto.getDescription(tube));
        tubeDTO.setDeviceId(new Integer(deviceId));
        tubeDTO.setExpand(Tube2Dto.getExpand(tube));
        tubeDTO.setFallback(Tube2Dto.getFallback(tube));
        List list = Tube2Dto.getFilters(tube);
        if (list == null)
            tubeDTO.setFilters(null);
        else
            tubeDTO.setFilters((FilterDTO[]) list.toArray(new FilterDTO[list.size()]));
        tubeDTO.setId(Tube2Dto.getId(tube));
        tubeDTO.setLastChange(null);
        tubeDTO.setLine(Tube2Dto.getLine(tube));

        tubeDTO.setName(Tube2Dto.getName(tube));
        // The pipe id comes from the tube and the VC gets the null-tube constant.
        tubeDTO.setPipe(Tube2Dto.getPipe(tube));
        tubeDTO.setVc(DtoConstants.COMMON_TUBE_NULL_ID);
        // A DTO sent with a service-plan id comes back through dto2Tube as a ServicePlan rather
        // than a plain Pipe.
        tubeDTO.setServicePlanId(Tube2Dto.getServicePlanID(tube));
        return tubeDTO;
    }
}
