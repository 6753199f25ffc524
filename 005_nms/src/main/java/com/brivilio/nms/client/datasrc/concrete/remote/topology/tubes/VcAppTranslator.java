package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.VcApplication;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.List;

/**
 * This version of translator can translate vc objects to its
 * corresponding object VcApplication
 */
public class VcAppTranslator implements TubeTranslatorI {

    /**implementation of the dto2Tube interface method.
     *
     * @param tubeDTO a TubeDTO object instance
     * @return a new VcApplication object as translated from the tubeDTO object
     * @throws DataSrcException will be thrown if the translation of the
     * given TubeDTO object fails.
     */
    public Tube dto2Tube(TubeDTO tubeDTO)
        throws DataSrcException {

        //name
        String name = tubeDTO.getName();
        //tubeId
        int tubeId = Dto2Tube.getTubeId(tubeDTO);
        //tubeIdPath
        int deviceId = Dto2Tube.getDeviceId(tubeDTO);
        int lineId = Dto2Tube.getLineId(tubeDTO);
        int pipeId = Dto2Tube.getPipeId(tubeDTO);
        int vcId = Dto2Tube.getVcId(tubeDTO);
        // The VC application path is built with the VC factory and -1 as its last argument.
        TubeIdPath tubeIdPath = TubeIdPath.createVcPath
        (deviceId, lineId, pipeId, vcId, -1);
        //enabled
        boolean enabled = Dto2Tube.getEnabled(tubeDTO);
        //fallback
        boolean fallback = Dto2Tube.getFallback(tubeDTO);
        //cost
        int cost = Dto2Tube.getCost(tubeDTO);
        //state
        State state = TranslationUtils.getState(tubeDTO.getChangeStatus());
        //accessRights
        AccessRights accessRights =
            TranslationUtils.getAccessRights(tubeDTO.getAdmin());
        //expandMode
        ExpandMode expandMode = Dto2Tube.getExpandMode(tubeDTO);
        //description
        String description = Dto2Tube.getDescription(tubeDTO);
        //tubeAction
        TubeAction tubeAction = Dto2Tube.getTubeAction(tubeDTO);
        //filters
        Filter[] filters = Dto2Tube.getFilters(tubeDTO);
        //alert rules
        AlertRule[] alertRules = Dto2Tube.getAlertRules(tubeDTO);


        /*
         * create the vc application tube and return it.
         */
        VcApplication vc = new VcApplication
        (name, tubeId, tubeIdPath,
         enabled, accessRights, fallback,
         cost, state, expandMode, filters,
         tubeAction, alertRules, description);

        // Every value above comes from the DTO; the result is always a VcApplication whatever the
        // DTO's level.
        return vc;
    }

    /**
     * implementation of the tube2Dto interface method
     *
     * @param tube a Tube object instance
     * @param changeType change status of the DTO
     * @return a new TubeDTO object as translated from the tube object
     * @throws DataSrcException will be thrown if anything related to translation
     * cannot be performed, or in case that anything in the given tube cannot
     * be mapped to its corresponding DTO value.
     */
    public TubeDTO tube2Dto(Tube tube, ChangeType changeType)
        throws DataSrcException {

        // The two-argument form delegates here with "0" as the third argument.
        return tube2Dto(tube,changeType,"0");
    }

    /**
     * The policyName argument is not read anywhere in this method.
     */
    public TubeDTO tube2Dto(Tube tube, ChangeType changeType, String policyName)
        throws DataSrcException {

        TubeDTO tubeDTO = new TubeDTO();

        // Reading the device id first means a tube without an id path fails before any DTO field
        // is set.
        int deviceId = tube.getTubeIdPath().getDeviceId().getId();
        //action
        ActionDTO actionDTO = Tube2Dto.getAction(tube);
        // The full action is used here, not the lighter secondary form.
        tubeDTO.setAction(actionDTO);

        //admin
        tubeDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
        //alert rules
        tubeDTO.setTube2alert2actions(Tube2Dto.getTube2alert2actions(tube));
        //change status
        tubeDTO.setChangeStatus(Tube2Dto.getChangeStatus(changeType));
        //child tubes
        tubeDTO.setChildTubes(null);
        //cost
        tubeDTO.setCost(Tube2Dto.getCost(tube));
        //description
        tubeDTO.setDescription(Tube2Dto.getDescription(tube));
        //device id
        tubeDTO.setDeviceId(new Integer(deviceId));
        //expand
        tubeDTO.setExpand(Tube2Dto.getExpand(tube));
        //fall back
        tubeDTO.setFallback(Tube2Dto.getFallback(tube));
        //filters
        List list = Tube2Dto.getFilters(tube);
        // Tube2Dto.getFilters always returns a list, so the null branch does not run with it; an
        // empty list gives an empty array.
        if (list == null)
            tubeDTO.setFilters(null);
        else {
            FilterDTO[] filtersArray =
                (FilterDTO[]) list.toArray(new FilterDTO[list.size()]);
            tubeDTO.setFilters(filtersArray);
        }
        //id
        tubeDTO.setId(Tube2Dto.getId(tube));
        //last change
        tubeDTO.setLastChange(null);
        //line id
        tubeDTO.setLine(Tube2Dto.getLine(tube));
        //name
        tubeDTO.setName(Tube2Dto.getName(tube));
        //pipe id
        tubeDTO.setPipe(Tube2Dto.getPipe(tube));
        //vc id
        tubeDTO.setVc(new Integer(tube.getTubeIdPath().getVcId().getId()));

        // Service plan id is copied as is and may be null.
        tubeDTO.setServicePlanId(Tube2Dto.getServicePlanID(tube));

        return tubeDTO;
    }
}
