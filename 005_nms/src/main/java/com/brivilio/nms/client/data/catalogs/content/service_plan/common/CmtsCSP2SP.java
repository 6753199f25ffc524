/*
 * Ties a basic service plan to three congestion service plans, one each for down, up and both,
 * under an id and a change state. It converts these to and from a CmtsRuleEntity. fromDto resolves
 * all four plan ids through the catalogs model reached from the Controller singleton and starts
 * the object in State.CLEAN. toDto writes the ids back and translates the state into a change
 * status. toDeleted and toDirty change this object's state in place and return it.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;

import java.util.Date;

public class CmtsCSP2SP {

    private CatalogEntry sp;
    private CatalogEntry cspDown;
    private CatalogEntry cspUp;
    private CatalogEntry cspBoth;
    private Integer id;
    private State state;

    /**
     * The argument order is down before up, which is not the order in which fromDto reads the ids.
     */
    public CmtsCSP2SP(CatalogEntry sp, CatalogEntry cspDown, CatalogEntry cspUp, CatalogEntry cspBoth, Integer id,
                      State state) {
        this.sp = sp;
        this.cspDown = cspDown;
        this.cspUp = cspUp;
        this.cspBoth = cspBoth;
        this.id = id;
        this.state = state;
    }

    public CatalogEntry getSp() {
        return sp;
    }

    public Integer getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public CmtsCSP2SP toDeleted() {
        state = state.toDeleted();
        return this;
    }

    public CatalogEntry getCspDown() {
        return cspDown;
    }

    public CatalogEntry getCspUp() {
        return cspUp;
    }

    public CatalogEntry getCspBoth() {
        return cspBoth;
    }

    public CmtsCSP2SP toDirty() {
        state = state.toDirty();
        return this;
    }

    public static CmtsCSP2SP fromDto(CmtsRuleEntity dto) {
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();

        CatalogEntry sp = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getBasicServicePlanId());
        CatalogEntry cspUp = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getCongestionUpSPId());
        CatalogEntry cspDown = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getCongestionDownSPId());
        CatalogEntry cspBoth = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getCongestionBothSPId());
        // The up plan is read first above but is passed in the second slot, matching the
        // constructor's down, up, both order.
        return new CmtsCSP2SP(sp, cspDown, cspUp, cspBoth, dto.getId(), State.CLEAN);
    }

    public static CmtsRuleEntity toDto(CmtsCSP2SP c) {
        CmtsRuleEntity dto = new CmtsRuleEntity();
        // If TranslationUtils throws DataSrcException for this state, the rule is sent with
        // CHANGE_STATUS_UNTOUCHED instead of failing the whole conversion.
        try {
            dto.setChangeStatus(TranslationUtils.getChangeStatus(c.getState()));
        } catch (DataSrcException e) {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        }

        // All four plan entries are dereferenced, so each must be set before toDto is called.
        dto.setBasicServicePlanId(c.getSp().getId());
        dto.setCongestionDownSPId(c.getCspDown().getId());
        dto.setCongestionUpSPId(c.getCspUp().getId());
        dto.setCongestionBothSPId(c.getCspBoth().getId());
        dto.setId(c.getId());
        dto.setLastChange(new Date(System.currentTimeMillis()));
        return dto;
    }

}
