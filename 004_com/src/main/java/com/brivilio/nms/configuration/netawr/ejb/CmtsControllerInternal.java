/*
 * Local EJB contract for CMTS work: it reads and replaces CMTS rules and CMTS entities, looks up
 * interface status through a CmtsFilterStatus filter, resolves a CMTS id from its name, and pushes
 * CMTS parameters to a device given by IP. Entities can be read in full or limited to one SMF id,
 * and rules in full or limited to one SP id. CmtsController extends this interface and exposes the
 * same methods remotely.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface CmtsControllerInternal {
    public Collection<CmtsRuleEntity> findAllCmtsRules();

    public Collection<CmtsEntity> findCmtsEntitiesBySmfId(Integer smfId);

    public Collection<CmtsEntity> findAllCmtsEntities();

    Collection<CmtsRuleEntity> updateCmtsRules(Collection<CmtsRuleEntity> cmtsRules);

    Collection<CmtsEntity> replaceCmtsListForSmfId(Collection<CmtsEntity> cmtsEntities, Integer smfId);

    public boolean isCmtsMode();

    public Collection<CmtsInterfaceStatus> getCmtsInterfaceStatus(CmtsFilterStatus filter) ;

    public Integer getCmtsIdByName(String cmtsName);

    /**
     * The flag tells whether the SMP at deviceIp supports CMTS; if not, Working_mode is sent as 0.
     */
    public void syncSmpWithCmtsParams(boolean isDeviceSupport,String deviceIp);

    public Collection<CmtsRuleEntity> findCmtsRuleBySpId(final Integer spId);
}
