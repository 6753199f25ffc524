/*
 * Pairs a basic service plan with a congestion service plan under an id and a change state, and
 * converts between that pair and a NetAwarenessRuleEntity. fromDto resolves both plan ids through
 * the catalogs model reached from the Controller singleton, so that model must already hold the
 * service plan entries. toDto reads the ids back from the two entries.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;

import java.util.Date;

public class CSP2SP {

    private CatalogEntry sp;
    private CatalogEntry csp;
    private Integer id;
    private State state;

    public CSP2SP(CatalogEntry sp, CatalogEntry csp, Integer id, State state) {
        this.sp = sp;
        this.csp = csp;
        this.id = id;
        this.state = state;
    }

    public CatalogEntry getSp() {
        return sp;
    }

    public CatalogEntry getCsp() {
        return csp;
    }

    public Integer getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    /**
     * Replaces the state with State.toDeleted of the current one and returns this, changing the
     * object in place. toDto later tests for DELETED.
     */
    public CSP2SP toDeleted() {
        state = state.toDeleted();
        return this;
    }

    public CSP2SP toDirty() {
        state = state.toDirty();
        return this;
    }

    public static CSP2SP fromDto(NetAwarenessRuleEntity dto) {
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();

        CatalogEntry sp = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getBasicServicePlanId());
        CatalogEntry csp = model.getCatalogEntry(CatalogType.SERVICE_PLAN, dto.getCongestionServicePlanId());
        // Objects loaded from a rule entity always start as State.CLEAN.
        return new CSP2SP(sp, csp, dto.getId(), State.CLEAN);
    }

    public static NetAwarenessRuleEntity toDto(CSP2SP c) {
        NetAwarenessRuleEntity dto = new NetAwarenessRuleEntity();
        // The administrator value is 3 only when the state equals State.DELETED. Every other
        // state, including new and dirty, maps to 1.
        if (c.getState().equals(State.DELETED)) {
            dto.setAdministrator(3);
        } else {
            dto.setAdministrator(1);
        }
        // Both plan entries are dereferenced here, so both must be set before toDto is called.
        dto.setBasicServicePlanId(c.getSp().getId());
        dto.setCongestionServicePlanId(c.getCsp().getId());
        dto.setId(c.getId());
        // The last-change time is the moment of conversion, not a value kept on this object.
        dto.setLastChange(new Date(System.currentTimeMillis()));
        return dto;
    }

}
