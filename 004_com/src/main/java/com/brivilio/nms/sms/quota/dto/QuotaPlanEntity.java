/*
 * Maps a quota plan to its table, with a description, an access right and two child collections
 * that are loaded, saved and deleted together with the plan. The named queries fetch all plans,
 * one plan by name, one id by name, or the plans in a list of ids. Name and id come from
 * CommonEntity, and equality and hash use only those two fields.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A quota plan, persisted in QUOTA_PLAN_CAT: the quota rules it applies, each with the service
 * plan to move to on violation, and the charging applications excluded from its usage.
 */
@Entity
@Table(name = "QUOTA_PLAN_CAT")
@NamedQueries({
    // findByName and getIDByName take a positional parameter (?1), while findByIds takes the named
    // parameter idList, so callers must bind each query in its own way.
    @NamedQuery(name = "QuotaPlanEntity.findAll", query = "SELECT c FROM QuotaPlanEntity c"),
    @NamedQuery(name = "QuotaPlanEntity.findByName", query = "SELECT c FROM QuotaPlanEntity c WHERE c.name = ?1"),
    @NamedQuery(name = "QuotaPlanEntity.getIDByName", query = "SELECT c.id FROM QuotaPlanEntity c WHERE c.name = ?1"),
    @NamedQuery(name = "QuotaPlanEntity.findByIds", query = "SELECT c FROM QuotaPlanEntity c WHERE c.id in (:idList)")
})
public class QuotaPlanEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private String description;
    private Integer accessRight;
    // Both collections start as empty sets, so a new plan gives non-null sets before any setter is
    // called.
    private Set<QuotaRuleActionEntity> quotaRuleActions = new HashSet<QuotaRuleActionEntity>();
    private Set<QuotaPlanUsageExcludeEntity> gxUsages = new HashSet<QuotaPlanUsageExcludeEntity>();

    // JPA annotations sit on the getters, so the provider reads and writes the plan through its
    // accessors; this override exists only to map the inherited name to the NAME column.
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    // The child's quotaPlan field owns the link, so each rule action added here must point back at
    // this plan or its row is not linked. With orphanRemoval, an action taken out of the set is
    // deleted when the plan is saved.
    @OneToMany(mappedBy = "quotaPlan", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    public Set<QuotaRuleActionEntity> getQuotaRuleActions() {
        return quotaRuleActions;
    }

    public void setQuotaRuleActions(Set<QuotaRuleActionEntity> quotaRuleActions) {
        this.quotaRuleActions = quotaRuleActions;
    }

    // These follow the same ownership and cascade rules as the rule actions and also load together
    // with the plan.
    @OneToMany(mappedBy = "quotaPlan", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    public Set<QuotaPlanUsageExcludeEntity> getGxUsages() {
        return gxUsages;
    }

    public void setGxUsages(Set<QuotaPlanUsageExcludeEntity> gxUsages) {
        this.gxUsages = gxUsages;
    }

    // A plan equals only an object of the same runtime class with equal id and name, where null
    // matches null. Two unsaved plans with null ids and the same name compare equal.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QuotaPlanEntity other = (QuotaPlanEntity) obj;
        return Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    // The hash uses the same two fields as equals, so plans that are equal hash alike.
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
