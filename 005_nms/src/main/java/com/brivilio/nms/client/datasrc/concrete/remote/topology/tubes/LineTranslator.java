/*
 * Converts between the remote TubeDTO and the client Line, the line-level tube, for
 * TubeTranslatorI callers. dto2Tube reads each field through Dto2Tube and TranslationUtils and
 * builds a Line located by device and line id. tube2Dto fills a new TubeDTO through Tube2Dto and
 * fixes the fields a line lacks: it sends no child tubes, sets both pipe and VC to the null-tube
 * constant, and always marks admin as enabled.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.List;

public class LineTranslator implements TubeTranslatorI {
    public Tube dto2Tube(TubeDTO tubeDTO) throws DataSrcException {
        String name = tubeDTO.getName();
        int deviceId  = Dto2Tube.getDeviceId(tubeDTO);
        int lineId = Dto2Tube.getLineId(tubeDTO);
        int tubeId  = Dto2Tube.getTubeId(tubeDTO);
        // The path holds only device and line ids; the tube's own id goes to the Line constructor
        // separately.
        TubeIdPath tubeIdPath = TubeIdPath.createLinePath(deviceId, lineId, -1);
        boolean enabled = Dto2Tube.getEnabled(tubeDTO);
        boolean fallback = Dto2Tube.getFallback(tubeDTO);
        int cost = Dto2Tube.getCost(tubeDTO);
        // State comes from the DTO's change status and access rights from its admin value;
        // tube2Dto writes both fields back.
        State state = TranslationUtils.getState(tubeDTO.getChangeStatus());
        AccessRights accessRights = TranslationUtils.getAccessRights(tubeDTO.getAdmin());
        ExpandMode expandMode =Dto2Tube.getExpandMode(tubeDTO);
        String description =Dto2Tube.getDescription(tubeDTO);
        Filter[] filters=Dto2Tube.getFilters(tubeDTO);
        TubeAction tubeAction = Dto2Tube.getTubeAction(tubeDTO);
        AlertRule[] alertRules = Dto2Tube.getAlertRules(tubeDTO);

        // The Line constructor takes access rights before fallback and the description last, which
        // differs from the order the locals are read in.
        Line line = new Line(name, tubeId, tubeIdPath, enabled,  accessRights, fallback, cost, state, expandMode, filters, tubeAction, alertRules, description);
        return line;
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
        // Admin is always written as enabled, whatever access rights the tube holds.
        tubeDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
        tubeDTO.setTube2alert2actions(Tube2Dto.getTube2alert2actions(tube));
        tubeDTO.setChangeStatus(Tube2Dto.getChangeStatus(changeStatus));
        // Lines go out with no child tubes, whereas PipeTranslator sends its pipe's children.
        tubeDTO.setChildTubes(null);
        tubeDTO.setCost(Tube2Dto.getCost(tube));
        tubeDTO.setDescription(Tube2Dto.getDescription(tube));
        tubeDTO.setDeviceId(new Integer(deviceId));
        tubeDTO.setExpand(Tube2Dto.getExpand(tube));
        tubeDTO.setFallback(Tube2Dto.getFallback(tube));
        List list = Tube2Dto.getFilters(tube);
        // A null filter list stays null in the DTO rather than becoming an empty array.
        if (list == null)
            tubeDTO.setFilters(null);
        else
            tubeDTO.setFilters((FilterDTO[]) list.toArray(new FilterDTO[list.size()]));
        tubeDTO.setId(Tube2Dto.getId(tube));
        tubeDTO.setLastChange(null);
        tubeDTO.setLine(Tube2Dto.getLine(tube));

        tubeDTO.setName(Tube2Dto.getName(tube));
        // A line record carries no pipe or VC id, so both get the null-tube constant.
        tubeDTO.setPipe(DtoConstants.COMMON_TUBE_NULL_ID);

        tubeDTO.setVc(DtoConstants.COMMON_TUBE_NULL_ID);
        return tubeDTO;
    }
}
