/*
 * Maps a row of SM_SERVICE_PLAN to a JPA entity, with named queries that mostly skip rows whose
 * admin value is 3. The plan type is held as a ServicePlanType enum, built from an int through a
 * static lookup table and stored by ordinal. The entity owns two eagerly loaded child collections,
 * Gx usages and plan-to-rule links, each mapped by the child's servicePlan field and cascaded on
 * every operation. Pipe rule DTOs and a quota plan name travel in JSON only and are never
 * persisted. Equality and hashing compare every scalar field except quotaPlanName, plus all three
 * sets.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "SM_SERVICE_PLAN")
@NamedQueries({
		// Every query except getNamesByIds and getServicePlanHostById adds admin<>3, so those two
		// also return rows with admin 3. Queries with ?1 take a positional parameter, while
		// :idList and :nameList take a named collection. findGxExcludesByIds is an inner join, so
		// it returns one row per Gx usage and leaves out plans that have none. The filter and
		// action id queries walk from plan through its rule links to the rule definition and have
		// no DISTINCT, so an id shared by several rules comes back more than once.
		@NamedQuery(name = "ServicePlanEntity.findAll", query = "SELECT c FROM ServicePlanEntity AS c WHERE c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findByName", query = "SELECT c FROM ServicePlanEntity As c WHERE c.name = ?1 and c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findByHostGroupId", query = "SELECT c FROM ServicePlanEntity As c WHERE c.hostGroupId = ?1 and c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.getNamesByIds", query = "SELECT c.name FROM ServicePlanEntity c WHERE c.id in(:idList)"),
		@NamedQuery(name = "ServicePlanEntity.getServicePlanHostById", query = "SELECT c.hostGroupId FROM ServicePlanEntity c WHERE c.id = ?1"),
		@NamedQuery(name = "ServicePlanEntity.getNamesByNames", query = "SELECT c.name FROM ServicePlanEntity c WHERE c.name in(:nameList) and c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findNameById", query = "SELECT c.name FROM ServicePlanEntity As c WHERE c.id = ?1 and c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findAllFilterIdsForActiveServicePlans", query = "SELECT n.filterId FROM ServicePlanEntity As c, IN(c.planToRuleDefEntities)l, IN(l.ruleDefinition.ruleToFilters)n WHERE c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findAllActionIdsForActiveServicePlans", query = "SELECT l.ruleDefinition.actionId FROM ServicePlanEntity As c, IN(c.planToRuleDefEntities)l WHERE c.admin<>3"),
		@NamedQuery(name = "ServicePlanEntity.findNamesAndIdsByIds", query = "SELECT c.id,c.name FROM ServicePlanEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
		@NamedQuery(name = "ServicePlanEntity.findAllIdsAndHostGroupIds", query = "SELECT c.id,c.hostGroupId FROM ServicePlanEntity c WHERE c.admin <> 3"),

		@NamedQuery(name = "ServicePlanEntity.findGxExcludesByIds", query = "SELECT sp.id, sp.localId, sp.name, gx.chargingApplicationId FROM ServicePlanEntity as sp, GxUsageEntity as gx WHERE gx.servicePlan.id = sp.id and sp.admin<>3 ORDER BY  sp.id"),
		@NamedQuery(name = "ServicePlanEntity.findSpIdsForExcludes", query = "SELECT sp.id, sp.localId, sp.name FROM ServicePlanEntity as sp WHERE sp.admin<>3 ORDER BY  sp.id"),

		@NamedQuery(name = "ServicePlanEntity.findAllNamesAndDescriptions", query = "SELECT c.name, c.description FROM ServicePlanEntity c WHERE c.admin <> 3")

})
@Schema(name = "ServicePlanEntity")
public class ServicePlanEntity extends CommonEntity{

	// ID is inherited

	private static final long serialVersionUID = 7513933197839528040L;

	// Each constant carries its database code in dbType, equal to its ordinal because TYPE_INVALID
	// fills position 0. The TYPE column is written by ordinal, not by dbType, so inserting or
	// reordering constants changes what is stored and read.
	public enum ServicePlanType {
		TYPE_INVALID(0),
		TYPE_PIPE(1),
		TYPE_VC(2),
		TYPE_PIPE_WITH_MULT_VC(3),
		TYPE_MULT_PIPE_WITH_VC(4)
		;
		
		private final Integer dbType;

		private ServicePlanType(Integer type){
			dbType=type;
		}

		/**
		 * Getter for dbType
		 * 
		 * 
		 */
		public Integer getDbType() {
			return dbType;
		}
		
	};
	
	// Lookup from int code to type, used by the Integer constructor. It holds codes 1 to 4 only,
	// so 0 or any other code maps to null rather than TYPE_INVALID.
	private static final Map<Integer, ServicePlanType> typesMap = new HashMap<Integer, ServicePlanType>();
	static
	{
		typesMap.put(1, ServicePlanType.TYPE_PIPE);
		typesMap.put(2, ServicePlanType.TYPE_VC);
		typesMap.put(3, ServicePlanType.TYPE_PIPE_WITH_MULT_VC);
		typesMap.put(4, ServicePlanType.TYPE_MULT_PIPE_WITH_VC);
	}
	
	@JsonIgnore
	Integer localId;

	// Defaults to the super provisioning user right, so a new plan has a value before any setter
	// runs. It is hidden from JSON, like localId and admin.
	@JsonIgnore
	Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
	
	ServicePlanType type;

	Integer hostGroupId;
	
	// New plans start with admin set to ADMIN_ON, while the named queries leave out rows with
	// admin 3.
	@JsonIgnore
	Integer admin = DTOConstants.ADMIN_ON;
	
	String description;
	
	// Transient, so it is never read from or written to the table. It only travels in JSON as
	// quota_plan_name and is left out of equals and hashCode.
	@Transient
	@JsonProperty("quota_plan_name")
	String quotaPlanName ;
	
	// Carried only in JSON as pipe_rule_definitions; its getter is transient, so nothing here
	// persists it. It starts as an empty set rather than null.
	@NmsWebIgnore
	@JsonProperty("pipe_rule_definitions")
	Set<PipeRuleDefinitionDTO> pipeRuleDefinitions = new HashSet<PipeRuleDefinitionDTO>();
	
	// Persisted link rows between this plan and rule definitions, hidden from JSON. Unlike the
	// other two sets it starts null and stays null until the provider or setPlanToRuleDefEntities
	// fills it.
	@NmsWebIgnore
	@JsonIgnore
	Set<PlanToRuleDefinitionEntity> planToRuleDefEntities;
	
	// Persisted Gx usages of this plan, also exposed in JSON as gx_usages; starts empty.
	@NmsWebIgnore
	@JsonProperty("gx_usages")
	Set<GxUsageEntity> gxUsages  = new HashSet<GxUsageEntity>();
	
	// No-argument constructor for JPA and JSON binding; it leaves type null.
	public ServicePlanEntity(){}

	
	public ServicePlanEntity(ServicePlanType type)
	{
		super();
		this.type = type;
	}
	

	// Maps the code through typesMap, so 2 gives TYPE_VC, while 0, 5 or null give a null type.
	public ServicePlanEntity(Integer type){
		this(typesMap.get(type));
	}

	/**
	 * Getter for localId
	 * 
	 * 
	 */
	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}


	/**
	 * Setter for localId
	 * 
	 * @param localId
	 *            the localId to set
	 */
	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	/**
	 * Getter for name
	 * 
	 * 
	 */
	@Column(name = "NAME")
	public String getName(){
		// Maps the name field inherited from CommonEntity to the NAME column.
		return super.name;
	}
	
	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}


	/**
	 * Setter for accessRight
	 * 
	 * @param accessRight
	 *            the accessRight to set
	 */
	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}


	/**
	 * Getter for type
	 * 
	 * 
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "TYPE")
	public ServicePlanType getType() {
		return type;
	}


	/**
	 * Setter for type
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(ServicePlanType type) {
		this.type = type;
	}


	/**
	 * Getter for hostGroupId
	 * 
	 * 
	 */
	@Column(name = "HOST_GR_ID")
	public Integer getHostGroupId() {
		return hostGroupId;
	}


	/**
	 * Setter for hostGroupId
	 * 
	 * @param hostGroupId
	 *            the hostGroupId to set
	 */
	public void setHostGroupId(Integer hostGroupId) {
		this.hostGroupId = hostGroupId;
	}


	/**
	 * Getter for admin
	 * 
	 * 
	 */
	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}


	/**
	 * Setter for admin
	 * 
	 * @param admin
	 *            the admin to set
	 */
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}


	/**
	 * Getter for description
	 * 
	 * 
	 */
	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}


	/**
	 * Setter for description
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * Getter for pipeRuleDefinitions
	 * 
	 * 
	 */
	@Transient
	public Set<PipeRuleDefinitionDTO> getPipeRuleDefinitions() {
		return pipeRuleDefinitions;
	}


	/**
	 * Setter for pipeRuleDefinitions
	 * 
	 * @param pipeRuleDefinitions
	 *            the pipeRuleDefinitions to set
	 */
	public void setPipeRuleDefinitions(Set<PipeRuleDefinitionDTO> pipeRuleDefinitions) {
		this.pipeRuleDefinitions = pipeRuleDefinitions;
	}


	
	// Eager fetch with cascade ALL, so loading a plan loads its Gx usages and saving or removing
	// the plan saves or removes them too. Because of mappedBy, the servicePlan field on each
	// GxUsageEntity holds the link. A usage added here must also point back to this plan to be
	// stored as belonging to it.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy="servicePlan")
	public Set<GxUsageEntity> getGxUsages() {
		return gxUsages;
	}
	public void setGxUsages(Set<GxUsageEntity> gxUsages) {
		this.gxUsages = gxUsages;
	}


	/***
	 * Getter for planToRuleDefEntities
	 * @return planToRuleDefEntities
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy="servicePlan")
	@Fetch(FetchMode.SUBSELECT)
	public Set<PlanToRuleDefinitionEntity> getPlanToRuleDefEntities() {
		// SUBSELECT fetch loads the link rows for all plans loaded together in one extra select,
		// rather than one select per plan.
		return planToRuleDefEntities;
	}

	/***
	 * Setter for planToRuleDefEntities
	 * @param planToRuleDefEntities planToRuleDefEntities to set
	 * 
	 */
	public void setPlanToRuleDefEntities(Set<PlanToRuleDefinitionEntity> planToRuleDefEntities) {
		this.planToRuleDefEntities = planToRuleDefEntities;
	}


	@Transient
	public String getQuotaPlanName() {
		return quotaPlanName;
	}


	public void setQuotaPlanName(String quotaPlanName) {
		this.quotaPlanName = quotaPlanName;
	}


	// The hash covers id, name and mutable collections. Changing any listed field after the plan
	// is put in a hash-based collection makes it unreachable there.
	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 mix, and a null field adds 0. Because gxUsages and
		// planToRuleDefEntities are eager collections, hashing a plan also hashes every child they
		// hold.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((accessRight == null) ? 0 : accessRight.hashCode());
		result = prime * result + ((admin == null) ? 0 : admin.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((gxUsages == null) ? 0 : gxUsages.hashCode());
		result = prime * result + ((hostGroupId == null) ? 0 : hostGroupId.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((localId == null) ? 0 : localId.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((pipeRuleDefinitions == null) ? 0 : pipeRuleDefinitions.hashCode());
		result = prime * result + ((planToRuleDefEntities == null) ? 0 : planToRuleDefEntities.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}


	// Must compare the same fields that hashCode hashes, so two plans with different ids or names
	// are never equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so an instance of a subclass never equals a plain
		// ServicePlanEntity, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		ServicePlanEntity other = (ServicePlanEntity) obj;
		if (accessRight == null) {
			if (other.accessRight != null)
				return false;
		} else if (!accessRight.equals(other.accessRight))
			return false;
		if (admin == null) {
			if (other.admin != null)
				return false;
		} else if (!admin.equals(other.admin))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (gxUsages == null) {
			if (other.gxUsages != null)
				return false;
		} else if (!gxUsages.equals(other.gxUsages))
			return false;
		if (hostGroupId == null) {
			if (other.hostGroupId != null)
				return false;
		} else if (!hostGroupId.equals(other.hostGroupId))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (localId == null) {
			if (other.localId != null)
				return false;
		} else if (!localId.equals(other.localId))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (pipeRuleDefinitions == null) {
			if (other.pipeRuleDefinitions != null)
				return false;
		} else if (!pipeRuleDefinitions.equals(other.pipeRuleDefinitions))
			return false;
		if (planToRuleDefEntities == null) {
			if (other.planToRuleDefEntities != null)
				return false;
		} else if (!planToRuleDefEntities.equals(other.planToRuleDefEntities))
			return false;
		// Enum constants are singletons, so the identity check also covers two null types.
		if (type != other.type)
			return false;
		return true;
	}



}
