/*
 * Maps one row of the ALERT_CONFIG table as a JPA entity whose column mappings sit on the getters,
 * so the persistence provider reads and writes through these accessors rather than directly
 * through the fields. Named queries look alerts up by name, id or counter id, and most of them
 * skip rows whose ADMIN value is 3. The counter id is held twice: as the writable ALERT_COUNTER
 * integer and as an eagerly loaded, read-only AlertCounterEntity joined on that same column.
 * Equality and hashing use the name and configuration values but not the id, so two rows with
 * different ids can compare equal.
 */
package com.brivilio.nms.catalog.alert.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "ALERT_CONFIG")

@NamedQueries
({
	// findAll, findByName, getIDByName, getNameById and findNamesByIds filter out ADMIN = 3, while
	// getByIds, getByAlertCounters and getById return matching rows whatever their ADMIN value.
	// Queries written with ?1 take a positional parameter, the others the named :idList or :id.
	// findNamesByIds yields id and name pairs rather than entities.
	@NamedQuery(name = "AlertEntity.findAll", query = "SELECT c FROM AlertEntity c WHERE c.admin <> 3")
	,@NamedQuery(name = "AlertEntity.findByName", query = "SELECT c FROM AlertEntity c WHERE c.name = ?1 AND c.admin <> 3")
	,@NamedQuery(name = "AlertEntity.getIDByName", query = "SELECT c.id FROM AlertEntity c WHERE c.name = ?1 AND c.admin <> 3")
	,@NamedQuery(name = "AlertEntity.getByIds", query = "SELECT c FROM AlertEntity c WHERE c.id in(:idList)")
	,@NamedQuery(name = "AlertEntity.getByAlertCounters", query = "SELECT c FROM AlertEntity c WHERE c.alertCounter in(:idList)")
	,@NamedQuery(name = "AlertEntity.getById", query = "SELECT c FROM AlertEntity c WHERE c.id = :id")
	,@NamedQuery(name = "AlertEntity.getNameById", query = "SELECT c.name FROM AlertEntity c WHERE c.id = ?1 AND c.admin <> 3")
	,@NamedQuery(name = "AlertEntity.findNamesByIds", query = "SELECT c.id, c.name FROM AlertEntity c WHERE c.id in (?1) AND c.admin <>3")
})
public class AlertEntity extends CommonEntity {

    private static final long serialVersionUID = 4979879869257824411L;
	// Allowed values of the relation field; a new entity starts at ALERT_RELATION_EQUAL because
	// relation is initialised to 0.
	public static final int ALERT_RELATION_EQUAL = 0;
	public static final int ALERT_RELATION_GREATER = 1;
	public static final int ALERT_RELATION_LESS = 2;
	public static final int ALERT_RELATION_NOT_EQUAL = 3;
	
	public static final int DEFAULT_EVENT_TYPE_ID = 4;
	public static final int ALERT_IS_ALARM_TRUE = 1;

    // These initial values are what a freshly constructed entity carries until it is set or
    // loaded: access right 3, isAlarm 0, mode flag 0, relation 0, ADMIN 1 and severity
    // DEFAULT_EVENT_TYPE_ID (4). The other Integer fields stay null.
    Integer accessRight = new Integer(3);
    Integer isAlarm = new Integer(0);
    Integer alertType;
    Integer alertCounter;
    Integer modeFlag = new Integer(0);

    Integer severity = DEFAULT_EVENT_TYPE_ID;
    
    /******************
     * for configuration
     */
    Integer relation = new Integer(0);
    Integer threshold;
    Integer normal;
    Integer register;
    Integer unregister;
    String description;
    
    Integer admin = new Integer(1);

    // Filled only through getCounter's join, and it never reaches the database on its own; see the
    // mapping on getCounter.
    AlertCounterEntity counter = null;

    public static final Integer ALERT_COUNTER_TYPE_GLEANED_GTP_C_USAGE = new Integer(18);
    public static final Integer ALERT_COUNTER_SMP_TYPE_BEG = new Integer(19);
    public static final Integer ALERT_COUNTER_SMP_TYPE_END = new Integer(24);
    
    public AlertEntity() {
    	
    }
    
    @Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	// Overridden so that the NAME column mapping can be attached to the name field inherited from
	// CommonEntity.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "DESCRIPT")
	public String getDescription() {
		return description;
	}

	public void setDescription(String string) {
		description = string;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer integer) {
		accessRight = integer;
	}

	@Column(name = "MODE_FLAG")
	public Integer getModeFlag() {
		return modeFlag;
	}

	public void setModeFlag(Integer integer) {
		modeFlag = integer;
	}

	@Column(name = "ALERT_COUNTER")
	public Integer getAlertCounter() {
		return alertCounter;
	}

	public void setAlertCounter(Integer integer) {
		alertCounter = integer;
	}

	@Column(name = "ALERT_TYPE")
	public Integer getAlertType() {
		return alertType;
	}

	public void setAlertType(Integer integer) {
		alertType = integer;
	}

	@Column(name = "NORMAL")
	public Integer getNormal() {
		return normal;
	}

	public void setNormal(Integer integer) {
		normal = integer;
	}

	@Column(name = "REGISTER")
	public Integer getRegister() {
		return register;
	}

	public void setRegister(Integer integer) {
		register = integer;
	}

	@Column(name = "RELATION")
	public Integer getRelation() {
		return relation;
	}

	public void setRelation(Integer integer) {
		relation = integer;
	}

	@Column(name = "SEVERITY")
	public Integer getSeverity() {
		return severity;
	}
  public void setSeverity(Integer i) {
  	severity=i;
  }

	@Column(name = "THRESHOLD")
	public Integer getThreshold() {
		return threshold;
	}

	public void setThreshold(Integer integer) {
		threshold = integer;
	}

	@Column(name = "UNREG")
	public Integer getUnregister() {
		return unregister;
	}

	public void setUnregister(Integer integer) {
		unregister = integer;
	}

	@Column(name = "IS_ALARM")
	public Integer getIsAlarm() {
		return isAlarm;
	}

	public void setIsAlarm(Integer integer) {
		isAlarm = integer;
	}

	// The join reuses the ALERT_COUNTER column with insertable and updatable off, so the stored
	// counter id always comes from alertCounter. Changing only this object leaves the row as it
	// was. The counter is loaded together with every alert.
	@ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(name="ALERT_COUNTER", insertable = false, updatable=false)
    public AlertCounterEntity getCounter() {
		return counter;
	}
	
  public void setCounter(AlertCounterEntity i) {
  	counter=i;
  }

  @Override
  public boolean equals(Object obj) { 
	  	// The class check requires exactly the same runtime class, so a subclass instance never
	  	// equals a plain AlertEntity.
	  	if (obj.getClass() != this.getClass()) return false;
	  	// Description, access right, alert type, alertCounter id, severity, isAlarm and admin are
	  	// also left out, so entities that differ only in those values compare equal. The counter
	  	// is compared through AlertCounterEntity.equals.
	  	AlertEntity a1 = (AlertEntity)obj;
	  	// the id is not part of the comparison
	  	boolean isEqualWithOutId = Objects.equals(a1.name, this.name)
	  								&& Objects.equals(a1.modeFlag, this.modeFlag )
	  								&& Objects.equals(a1.normal, this.normal)
	  								&& Objects.equals(a1.register, this.register)
	  								&& Objects.equals(a1.unregister, this.unregister)
	  								&& Objects.equals(a1.relation, this.relation)
	  								&& Objects.equals(a1.counter, counter)
	  								&& Objects.equals(a1.threshold, this.threshold);
	   	return isEqualWithOutId;
  }

  @Override
  public String toString() {
		// Builds a one-line dump that includes the inherited id, changeStatus and lastChange. The
		// counter is printed through its own toString, and admin is not printed.
		StringBuffer myBuffer = new StringBuffer();
		myBuffer.append("******** [AlertDTO] ********");
		
		myBuffer.append(" id : " + id );
		myBuffer.append(" access right : " + accessRight );
		myBuffer.append(" name : " + name );
		myBuffer.append(" desc : " + description );

		myBuffer.append(" alertCounter : " + alertCounter );
		myBuffer.append(" alertType : " + alertType );
		myBuffer.append(" changeStatus : " + changeStatus );
		myBuffer.append(" lastChange : " + lastChange );
		
		myBuffer.append(" modeFlag : " + modeFlag );
		myBuffer.append(" normal : " + normal );
		myBuffer.append(" reg : " + register );
		myBuffer.append(" unreg : " + unregister );
		myBuffer.append(" relation : " + relation );
		myBuffer.append(" severity : " + severity );
		myBuffer.append(" threshold : " + threshold );
		myBuffer.append(" isAlarm : " + isAlarm );
		myBuffer.append(" counter : " + counter );
		
		myBuffer.append("***************************************");
		return myBuffer.toString();
	}
  
  @Override
  public int hashCode() {
	// Hashes the same eight fields that equals compares, so it stays consistent with equals. A
	// null field contributes 0: with all eight fields null, the result is 31^8, which wraps in int
	// arithmetic to -1807454463.
	final int prime = 31;
	int result = 1;
	result = prime * result + ((modeFlag == null) ? 0 : modeFlag.hashCode());
	result = prime * result + ((normal == null) ? 0 : normal.hashCode());
	result = prime * result + ((register == null) ? 0 : register.hashCode());
	result = prime * result + ((unregister == null) ? 0 : unregister.hashCode());
	result = prime * result + ((relation == null) ? 0 : relation.hashCode());
	result = prime * result + ((threshold == null) ? 0 : threshold.hashCode());
	result = prime * result + ((counter == null) ? 0 : counter.hashCode());
	result = prime * result + ((name == null) ? 0 : name.hashCode());
	return result;
}

}
