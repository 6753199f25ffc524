/*
 * JPA entity for one variable binding stored in EVENT_VALUE, with separate nullable columns for an
 * int, a long, a string and a translated text. The binding's own VALUE_TYPE decides which of these
 * is meaningful. The entity has no event field, so the link to its event is kept by the owning
 * side's mapping and cannot be set here. Its annotations are on the getters, and the ID is
 * generated by the database.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A variable binding of an event: its number in the trap, type and value (int, long, string and
 * its translation). The EVENT_ID column is written by the event's collection.
 */
@Entity
@Table(name = "EVENT_VALUE")
public class EventValueEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * The position of the binding within its trap.
	 */
	private Integer vbNumber;
	private Integer type;
	private Integer intVal;
	private Long longVal;
	private String strVal;
	private String transVal;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "VB_NUMBER")
	public Integer getVbNumber() {
		return vbNumber;
	}

	public void setVbNumber(Integer vbNumber) {
		this.vbNumber = vbNumber;
	}

	/**
	 * The property is type but the column is VALUE_TYPE; JPQL uses type.
	 */
	@Column(name = "VALUE_TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "INT_VAL")
	public Integer getIntVal() {
		return intVal;
	}

	public void setIntVal(Integer intVal) {
		this.intVal = intVal;
	}

	@Column(name = "LONG_VAL")
	public Long getLongVal() {
		return longVal;
	}

	public void setLongVal(Long longVal) {
		this.longVal = longVal;
	}

	@Column(name = "STR_VAL")
	public String getStrVal() {
		return strVal;
	}

	public void setStrVal(String strVal) {
		this.strVal = strVal;
	}

	@Column(name = "TRANS_VAL")
	public String getTransVal() {
		return transVal;
	}

	public void setTransVal(String transVal) {
		this.transVal = transVal;
	}

}
