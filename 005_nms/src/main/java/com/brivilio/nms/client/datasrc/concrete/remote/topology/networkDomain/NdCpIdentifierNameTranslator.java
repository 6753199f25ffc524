/*
 * Converts identifier names between ControlPlaneIdentKeyName and NetworkDomainIdentifierEntity,
 * copying the name, plane, value type and removable flag. Names read from an entity start CLEAN,
 * and only names that are not NEW send their key id.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;

public class NdCpIdentifierNameTranslator {

    public static ControlPlaneIdentKeyName dto2Name(NetworkDomainIdentifierEntity nameEntity) {
        // The entity id fills both the item id and the key id, so the two are equal for every name
        // built here.
        return new ControlPlaneIdentKeyName(nameEntity.getId(), State.CLEAN, nameEntity.getId(),
                nameEntity.getName(), nameEntity.getPlane(), nameEntity.getValueType(), nameEntity.getIsRemovable());
    }

    public static NetworkDomainIdentifierEntity name2Dto(ControlPlaneIdentKeyName name) throws DataSrcException {
        try {
            NetworkDomainIdentifierEntity entity = new NetworkDomainIdentifierEntity();
            Integer changeStatus = TranslationUtils.getChangeStatus(name.getState());
            entity.setChangeStatus(changeStatus);
            // A NEW name has no server id yet, so the key id is sent only for names in any other
            // state.
            if (!name.getState().equals(State.NEW))
                entity.setId(name.getKeyId());
            entity.setName(name.getKeyName());
            entity.setPlane(name.getPlane());
            entity.setValueType(name.getValueType());
            entity.setIsRemovable(name.isRemovable());

            return entity;
        } catch (Throwable t) {
            LogUtils.error(NdCpIdentifierNameTranslator.class, "Error in name2Dto because " + t.getMessage(), t);
            if (t instanceof DataSrcException) throw ((DataSrcException) t);
            throw new DataSrcException(t.getMessage());
        }

    }
}
