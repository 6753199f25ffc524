/*
 * Converts virtual-circuit tubes between the client Tube model and the policy service's TubeDTO in
 * both directions. dto2Tube reads each field through Dto2Tube and TranslationUtils, chooses a
 * primary or secondary id path from the line's policy name, and returns a ServicePlan wrapper when
 * the DTO has a service plan id. tube2Dto fills the DTO through Tube2Dto and adds alert actions
 * only for the primary policy. The secondary branch writes line and pipe ids into PolicyModel,
 * where other code reading PolicyModel will see them.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.List;

public class VcTranslator implements TubeTranslatorI
{
    /**
     * Builds a Vc from the DTO; the id, device, line, pipe and vc numbers all come from Dto2Tube
     * helpers, while the name is read directly from the DTO.
     */
    public Tube dto2Tube( TubeDTO tubeDTO ) throws DataSrcException
    {
        String name = tubeDTO.getName();
        int id = com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube.getTubeId( tubeDTO );
        int dvcId = Dto2Tube.getDeviceId( tubeDTO );
        int lineId = com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube.getLineId( tubeDTO );
        int pipeId = com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube.getPipeId( tubeDTO );
        int vcId = com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube.getVcId( tubeDTO );
        PolicyHelper policyHelper = new PolicyHelper();
        TubeIdPath tubeIdPath;
        // A policy name of "1" for the DTO's raw line id selects the secondary path; any other
        // name builds a normal vc path with -1 as its last argument.
        if(policyHelper.getPolicyNameByLineId(tubeDTO.getLine()).equals("1"))//if secondary id
        {
            /**
             * define two section fileds : lineID and pipeId
             */
            PolicyModel.setSecLineId(tubeDTO.getLine());
            PolicyModel.setSecPipeId(tubeDTO.getPipe());
            // The setters above must run first, since the path reads the line and pipe ids back
            // from PolicyModel; these ids come from the DTO's raw getters rather than from
            // Dto2Tube.
            tubeIdPath = TubeIdPath.createSecVcPath( dvcId, PolicyModel.getSecLineId(), PolicyModel.getSecPipeId(), vcId );
        }
        else
             tubeIdPath = TubeIdPath.createVcPath( dvcId, lineId, pipeId, vcId, -1 );

        boolean enabled = Dto2Tube.getEnabled( tubeDTO );
        boolean defTube = Dto2Tube.getFallback( tubeDTO );
        int cost = com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Dto2Tube.getCost( tubeDTO );
        State state = TranslationUtils.getState( tubeDTO.getChangeStatus() );
        AccessRights ar = TranslationUtils.getAccessRights( tubeDTO.getAdmin() );
        ExpandMode expand = Dto2Tube.getExpandMode( tubeDTO );

        String description = Dto2Tube.getDescription( tubeDTO );
        TubeAction tubeAction = Dto2Tube.getTubeAction( tubeDTO );
        Filter[] filters = Dto2Tube.getFilters( tubeDTO );
        AlertRule[] alertRules = Dto2Tube.getAlertRules( tubeDTO );
        Vc vc = new Vc( name, id, tubeIdPath, enabled, ar, defTube, cost, state, expand, filters, tubeAction, alertRules, description );
        // Without a service plan id the plain Vc is returned; with one, the Vc is wrapped as a
        // SERVICE_PLAN_VC service plan.
        if ( tubeDTO.getServicePlanId()==null )
            return vc ;
        else
            return new ServicePlan( vc, tubeDTO.getServicePlanId(), CmsObjType.SERVICE_PLAN_VC );
    }

    /**
     * Passes policy "0", so callers of this overload always get the primary-policy DTO, including
     * alert actions.
     */
    public TubeDTO tube2Dto( Tube tube, ChangeType changeType ) throws DataSrcException
    {
        return tube2Dto( tube, changeType, "0" );
    }

    /**
     * The policy string must be non-null because it is compared with equals; only "0" counts as
     * primary, so "1" or any other value leaves the alert actions unset.
     */
    public TubeDTO tube2Dto( Tube tube, ChangeType changeType, String policy) throws DataSrcException
    {
        /**
         * check if primary policy
         */
        boolean primaryPolicy = (policy.equals("0"));
        TubeDTO dto = new TubeDTO();
        int deviceId = tube.getTubeIdPath().getDeviceId().getId();
        ActionDTO actionDTO = Tube2Dto.getAction( tube);
        dto.setAction( actionDTO );
        // Admin is always set to enabled, whatever access rights the tube has.
        dto.setAdmin( DtoConstants.COMMON_ADMIN_ENABLED );
        if (primaryPolicy)
            dto.setTube2alert2actions(com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.Tube2Dto.getTube2alert2actions( tube ) );
        dto.setChangeStatus( Tube2Dto.getChangeStatus(changeType));
        //todo: check if we need childtubes (type pipe)
        dto.setChildTubes( null );
        dto.setCost( Tube2Dto.getCost( tube ) );
        dto.setDescription( Tube2Dto.getDescription( tube ) );
        dto.setDeviceId( new Integer( deviceId ) );
        dto.setExpand( Tube2Dto.getExpand( tube ) );
        dto.setFallback( Tube2Dto.getFallback( tube ) );
        // A null filter list leaves the DTO's filters null rather than an empty array; otherwise
        // every element must be a FilterDTO for the typed toArray to succeed.
        List list = Tube2Dto.getFilters( tube );
        if( list == null )
        {
            dto.setFilters( null );
        }
        else
        {
            dto.setFilters( (FilterDTO[])list.toArray( new FilterDTO[ list.size() ] ) );
        }
        dto.setId( Tube2Dto.getId( tube ) );
        // The last-change time is not taken from the tube; it is sent as null.
        dto.setLastChange( null );
        dto.setLine( Tube2Dto.getLine( tube ) );
        dto.setName( Tube2Dto.getName( tube ) );
        dto.setPipe( Tube2Dto.getPipe( tube ) );
        dto.setVc( Tube2Dto.getVc( tube ) );
        dto.setServicePlanId(Tube2Dto.getServicePlanID(tube));
        return dto;
    }

}
