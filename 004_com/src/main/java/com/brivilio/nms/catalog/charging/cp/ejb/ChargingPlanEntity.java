/*
 * JPA entity for a CHARGING_PLAN row. It takes the shared id, name, lastChange and changeStatus
 * state from CommonDTO and owns its application links through caList. Every named query filters on
 * the admin column. Most exclude an admin value passed as a parameter,
 * isChargingApplicationInUnActiveUse matches that value instead, and getNameByID compares against
 * the literal 3. Links load eagerly and every cascadable operation reaches them, so persisting or
 * merging a plan also saves its links. clone builds a copy whose new link objects point back at
 * the copy.
 */
package com.brivilio.nms.catalog.charging.cp.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CHARGING_PLAN")
@NamedQueries( {
	// In getMaxLocalId, MAX over no matching rows yields null rather than a number, so callers
	// must handle an empty table or a table where every row is filtered out.
	@NamedQuery (name = "ChargingPlanEntity.getAllChargingPlan", query="SELECT c FROM ChargingPlanEntity c WHERE c.admin <> ?1"),
	@NamedQuery (name = "ChargingPlanEntity.getByName", query="SELECT c FROM ChargingPlanEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
	@NamedQuery (name = "ChargingPlanEntity.getByIds", query="SELECT c FROM ChargingPlanEntity c WHERE c.id in(?1) AND c.admin <> ?2"),
	@NamedQuery (name = "ChargingPlanEntity.isChargingApplicationInActiveUse", query = "SELECT cp.id FROM ChargingPlan2ChargingApplicationEntity cp WHERE cp.chargingApplication.id = ?1 AND cp.chargingPlan.admin <> ?2"),
	@NamedQuery (name = "ChargingPlanEntity.isChargingApplicationInUnActiveUse", query = "SELECT cp.id FROM ChargingPlan2ChargingApplicationEntity cp WHERE cp.chargingApplication.id = ?1 AND cp.chargingPlan.admin = ?2"),
	@NamedQuery (name = "ChargingPlanEntity.getIDByName", query = "SELECT cp.id FROM ChargingPlanEntity cp WHERE cp.name = ?1 AND cp.admin <> ?2"),
	@NamedQuery (name = "ChargingPlanEntity.getAllAplicationsForChargingPlan", query = "SELECT c FROM ChargingPlan2ChargingApplicationEntity c WHERE c.chargingPlan.id = ?1 AND c.chargingPlan.admin <> ?2"),
	@NamedQuery (name = "ChargingPlanEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM ChargingPlanEntity c WHERE c.admin <> ?1"),
	@NamedQuery (name = "ChargingPlanEntity.getNameByID", query = "SELECT cp.name FROM ChargingPlanEntity cp WHERE cp.id = ?1 AND cp.admin <> 3")
	
})
public class ChargingPlanEntity extends CommonDTO
{
    private String description;
    private Integer accessRight;
	private Integer admin;
    private Integer localId;
	// Non-null after construction, but setChargingApplicationsList can replace it with null, which
	// toString allows for.
	private Set<ChargingPlan2ChargingApplicationEntity> caList;
    
    public ChargingPlanEntity() 
    {
    	// id 0 lets equals run on an unsaved plan; the IDENTITY column replaces it on insert.
    	this.id = 0;
    	this.localId = 0;
    	this.name = "";
    	this.lastChange = new Date();
    	this.description = "";
    	this.accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
    	this.admin = DTOConstants.ADMIN_ON;
    	this.caList = new HashSet<ChargingPlan2ChargingApplicationEntity>();
    }
    
    // Overridden only to add @Transient, which keeps the inherited change status out of the
    // CHARGING_PLAN table.
    @Override
    @Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

    // Re-declared so the mapping for id, lastChange and name sits on this entity's getters;
    // IDENTITY leaves id generation to the database.
    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
	public Integer getId() {
		return id;
	}
	
	@Override
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}
	
    @Column(name = "LOCAL_ID")
    public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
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
	
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return admin;
	}
	
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
	
	// mappedBy makes the link's chargingPlan property the owning side, so a link added here is
	// stored with this plan only if its chargingPlan also points to this plan.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "chargingPlan")
	public Set<ChargingPlan2ChargingApplicationEntity> getChargingApplicationsList() {
		return caList;
	}
	
	public void setChargingApplicationsList(
			Set<ChargingPlan2ChargingApplicationEntity> list) {
		this.caList = list;
	}

	@Override
	public boolean equals(Object obj) {	
		// Compares ids only, so two distinct unsaved plans both at id 0 are equal; both ids must
		// be non-null.
		if (obj instanceof ChargingPlanEntity){		
			ChargingPlanEntity cpEnt = (ChargingPlanEntity)obj;
			if (this.getId().intValue() == cpEnt.getId().intValue())
			{
				return true; 
			}
		}		
		return false;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		ChargingPlanEntity copy = new ChargingPlanEntity();
		copy.setAccessRight(this.accessRight);
		copy.setAdmin(this.admin);
		copy.setChangeStatus(this.changeStatus);
		copy.setDescription(this.description);
		copy.setId(this.id);
		copy.setLastChange(this.lastChange);
		copy.setLocalId(this.localId);
		copy.setName(this.name);
		Set<ChargingPlan2ChargingApplicationEntity> copyCaList = new HashSet<ChargingPlan2ChargingApplicationEntity>();
		for (ChargingPlan2ChargingApplicationEntity plan2app : this.caList)
		{
			ChargingPlan2ChargingApplicationEntity copyPlan2app = (ChargingPlan2ChargingApplicationEntity)plan2app.clone();
			copyPlan2app.setChargingPlan(copy);
			copyCaList.add(copyPlan2app);
		}
		copy.setChargingApplicationsList(copyCaList);
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("********************ChargingPlanEntity********************");
		builder.append(" id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append(", description=");
		builder.append(description);
		builder.append(", accessRight=");
		builder.append(accessRight);
		builder.append(", admin=");
		builder.append(admin);
		builder.append(", localId=");
		builder.append(localId);
		builder.append(", caList=");
		// A non-null set is appended through its own toString, which prints each link's toString
		// in turn.
		builder.append(caList == null ? "null" : caList);
		builder.append("**********************************************************");
		return builder.toString();
	}
}
