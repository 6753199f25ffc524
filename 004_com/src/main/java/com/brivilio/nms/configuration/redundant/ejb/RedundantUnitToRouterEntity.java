/*
 * JPA entity for one REDUND_UNIT_TO_ROUTER row, tying a redundant unit to a router collector by
 * id. The collector is held only as a bare id with no mapped link, and the unit link is resolved
 * lazily for reading. The two named queries return the rows of one unit or all rows.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Link of a redundant unit to the collector of a router it serves. The unit link maps the same
 * column as redundantUnitId and is read-only.
 */
@Entity
@Table(name = "REDUND_UNIT_TO_ROUTER")
@NamedQueries({
    // Positional parameter 1 is the unit id. Neither query sets an order, so rows come back in
    // whatever order the database returns them.
    @NamedQuery(name = "RedundantUnitToRouter.findByRedundantUnit", query = "SELECT o FROM RedundantUnitToRouterEntity o WHERE o.redundantUnitId = ?1"),
    @NamedQuery(name = "RedundantUnitToRouter.findAll", query = "SELECT o FROM RedundantUnitToRouterEntity o")
})
public class RedundantUnitToRouterEntity implements Serializable {

    private Integer id;
    private Integer redundantUnitId;
    private Integer routerCollectorId;
    private RedundantUnitEntity redundantUnit;

    // The database fills this on insert; it is null on a new entity until the row is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "REDUND_UNIT_ID")
    public Integer getRedundantUnitId() {
        return redundantUnitId;
    }

    public void setRedundantUnitId(Integer redundantUnitId) {
        this.redundantUnitId = redundantUnitId;
    }

    // A plain id with no association, so nothing here checks that a collector with this id exists.
    @Column(name = "ROUTER_COLLECTOR_ID")
    public Integer getRouterCollectorId() {
        return routerCollectorId;
    }

    public void setRouterCollectorId(Integer routerCollectorId) {
        this.routerCollectorId = routerCollectorId;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REDUND_UNIT_ID", insertable = false, updatable = false)
    public RedundantUnitEntity getRedundantUnit() {
        return redundantUnit;
    }

    public void setRedundantUnit(RedundantUnitEntity redundantUnit) {
        this.redundantUnit = redundantUnit;
    }
}
