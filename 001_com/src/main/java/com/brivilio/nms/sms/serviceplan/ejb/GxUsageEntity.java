/*
 * Persists one row of GX_USAGE_EXCLUDE, which links a charging application to a service plan. It
 * also carries three display strings that are never stored but travel in JSON under their own
 * keys. The CHARGING_APP_ID column is mapped twice: the charging application relation writes it,
 * and a read-only integer property exposes the raw id once the row is loaded. Equality and hashing
 * look only at the charging application, that id and the service plan.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "GX_USAGE_EXCLUDE")
@NamedQueries({ @NamedQuery(name = "GxUsageEntity.findAll", query = "SELECT c FROM GxUsageEntity AS c"),
        @NamedQuery(name = "GxUsageEntity.findByGxUsageId", query = "SELECT c FROM GxUsageEntity As c WHERE c.id = ?1")
})
public class GxUsageEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    // Sent in JSON under the key Charging_application, while the integer id below is kept out of
    // JSON.
    @JsonProperty("Charging_application")
    ChargingApplicationEntity chargingApplication;

    @JsonIgnore
    Integer chargingApplicationId;
    
    @JsonIgnore
    ServicePlanEntity servicePlan;

    @JsonProperty("name_of_action")
    @Transient
    String nameOfAction;

    @Transient
    @JsonProperty("charging_application_name_for_select")
    String chargingApplicationNameForSelect;

    @Transient
    @JsonProperty("charging_application_name_for_update")
    String chargingApplicationName;

    // This is the owning side of the link, so JPA fills CHARGING_APP_ID from the related entity's
    // id when this row is inserted or updated.
    @OneToOne()
    @JoinColumn(name = "CHARGING_APP_ID")
    public ChargingApplicationEntity getChargingApplication()
    {
        return chargingApplication;
    }

    public void setChargingApplication(ChargingApplicationEntity chargingApplication)
    {
        this.chargingApplication = chargingApplication;
    }

    // The column is neither insertable nor updatable, so setting this value never changes the
    // stored row. It only mirrors the column after a load or refresh, and stays null on a new
    // instance unless set by hand.
    @Column(name = "CHARGING_APP_ID", updatable = false, insertable = false)
    public Integer getChargingApplicationId()
    {
        return chargingApplicationId;
    }

    public void setChargingApplicationId(Integer chargingApplicationId)
    {
        this.chargingApplicationId = chargingApplicationId;
    }

    @Transient
    public String getChargingApplicationNameForSelect()
    {
        return chargingApplicationNameForSelect;
    }

    public void setChargingApplicationNameForSelect(String chargingApplicationNameForSelect)
    {
        this.chargingApplicationNameForSelect = chargingApplicationNameForSelect;
    }

    @Transient
    public String getNameOfAction()
    {
        return nameOfAction;
    }

    public void setNameOfAction(String nameOfAction)
    {
        this.nameOfAction = nameOfAction;
    }

    @Transient
    public String getChargingApplicationName()
    {
        return chargingApplicationName;
    }

    public void setChargingApplicationName(String chargingApplicationName)
    {
        this.chargingApplicationName = chargingApplicationName;
    }
    
    // Many exclusion rows can point to one plan. The field carries @JsonIgnore and this getter
    // @IgnoreProperty, so the plan is left out of both JSON and Aegis output.
    @ManyToOne
    @JoinColumn(name = "PLAN_ID")
    @IgnoreProperty
    public ServicePlanEntity getServicePlan()
    {
        return servicePlan;
    }

    public void setServicePlan(ServicePlanEntity servicePlan)
    {
        this.servicePlan = servicePlan;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Related entities add only their ids, so an unsaved one counts as 0. With all three
        // values null the result is 29791; with charging application id 5, chargingApplicationId 5
        // and no plan it is 34751.
        result = prime * result + ((chargingApplication == null) || (chargingApplication.getId() == null) ? 0 : chargingApplication.getId().hashCode());
        result = prime * result + ((chargingApplicationId == null) ? 0 : chargingApplicationId.hashCode());
        result = prime * result + ((servicePlan == null) || (servicePlan.getId() == null) ? 0 : servicePlan.getId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj) return true;
        if(obj == null) return false;
        if(getClass() != obj.getClass())
            return false;
        GxUsageEntity other = (GxUsageEntity) obj;
        // Unlike hashCode, the related entities here are compared with their own equals, not by
        // id.
        if(chargingApplication == null) {
            if(other.chargingApplication != null)
                return false;
        } else if(!chargingApplication.equals(other.chargingApplication))
            return false;
        if(chargingApplicationId == null) {
            if(other.chargingApplicationId != null)
                return false;
        } else if(!chargingApplicationId.equals(other.chargingApplicationId))
            return false;
        if(servicePlan == null) {
            if(other.servicePlan != null)
                return false;
        } else if(!servicePlan.equals(other.servicePlan))
            return false;
        return true;
    }
}
