package com.brivilio.nms.policy.chargingpolicy.ejb;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A charging policy ("online" or "offline"): the rules that pick a charging plan by service plan.
 * The rules are not mapped here; the controller fills them when the whole tree is asked for.
 */
@Entity
@Table(name = "CHARGING_POLICY")
@NamedQueries({
	// The name is matched exactly.
	@NamedQuery(name = "ChargingPolicyEntity.findByName", query = "SELECT c FROM ChargingPolicyEntity c WHERE c.name = :name")
})
public class ChargingPolicyEntity implements Serializable {

	// Instances are serialized. Changing this value stops earlier serialized forms from being read
	// back.
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	/**
	 * True for the online charging policy, false for the offline one.
	 */
	private boolean type;
	private Date lastChange;
	private Set<ChargingPolicyRuleEntity> rules;

	// JPA needs a public no-argument constructor.
	public ChargingPolicyEntity() {
	}

	// The mapping annotations sit on the getters, so JPA uses property access. A new persistent
	// property needs a getter and setter pair. The database assigns the id on insert, and it is
	// null before that.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Mapped as a boolean column. True is the online policy.
	@Column(name = "TYPE")
	public boolean isType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	/**
	 * The policy's active rules; null unless the policy was loaded as a whole tree.
	 */
	@Transient
	public Set<ChargingPolicyRuleEntity> getRules() {
		return rules;
	}

	// Rules are transient. Saving the entity never writes or removes them.
	public void setRules(Set<ChargingPolicyRuleEntity> rules) {
		this.rules = rules;
	}

	// Runs before every insert and update. Any value set through setLastChange is replaced by the
	// current time.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}
}
