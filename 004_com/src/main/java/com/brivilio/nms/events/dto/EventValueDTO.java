/*
 * Holds one value attached to an event, keyed by its varbind number, as a serializable bean that
 * also orders itself. A value can sit in intVal, strVal or longVal, with an optional translated
 * text, and type is an Integer code stored as given. The three constructors fill the varbind
 * number, type and progressively more value fields; id and eventID come only from setters.
 * compareTo sorts values by varbind number, and toString prints them for logging.
 */
package com.brivilio.nms.events.dto;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.Serializable;

public class EventValueDTO implements Serializable,Comparable {

	/**
	 * Integer codes 1 to 3 named after the int, string and long slots; nothing in this class
	 * checks type against them.
	 */
	public static final int VALUE_TYPE_INTEGER = 1;
	public static final int VALUE_TYPE_STRING = 2;
	public static final int VALUE_TYPE_LONG = 3;

	private Integer id;

	private Integer eventID;

	private Integer vbNumber;

	private Integer type;

	private Integer intVal;

	private String strVal;

	private String transVal;
	
	private Long longVal;

	public EventValueDTO() {
	}

	/**
	 * Leaves transVal and longVal null; the five- and six-argument constructors below add them in
	 * that order.
	 */
	public EventValueDTO(Integer vbNumber, Integer type, Integer intVal,
			String strVal) {
		this.vbNumber = vbNumber;
		this.type = type;
		this.intVal = intVal;
		this.strVal = strVal;
	}

	public EventValueDTO(Integer vbNumber, Integer type, Integer intVal,
			String strVal, String translVal) {
		this.vbNumber = vbNumber;
		this.type = type;
		this.intVal = intVal;
		this.strVal = strVal;
		this.transVal = translVal;
	}
	
	public EventValueDTO(Integer vbNumber, Integer type, Integer intVal,
			String strVal, String translVal, Long longVal) {
		this.vbNumber = vbNumber;
		this.type = type;
		this.intVal = intVal;
		this.strVal = strVal;
		this.transVal = translVal;
		this.longVal = longVal;
	}
	

	public Integer getEventID() {
		return this.eventID;
	}

	public void setEventID(Integer eventID) {
		this.eventID = eventID;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIntVal() {
		return this.intVal;
	}

	public void setIntVal(Integer intVal) {
		this.intVal = intVal;
	}

	public String getStrVal() {
		return this.strVal;
	}

	public void setStrVal(String strVal) {
		this.strVal = strVal;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getVbNumber() {
		return this.vbNumber;
	}

	public void setVbNumber(Integer vbNumber) {
		this.vbNumber = vbNumber;
	}

	public String getTransVal() {
		return this.transVal;
	}
	
	public void setTransVal(String transVal) {
		this.transVal = transVal;
	}


	public Long getLongVal() {
		return longVal;
	}

	public void setLongVal(Long longVal) {
		this.longVal = longVal;
	}


	/*
	 * orders event values by their varbind number
	 */
	@Override
	public int compareTo(Object anotherEventValueDTO) throws ClassCastException
	{
	  // Any argument that is not an EventValueDTO, null included, is logged and rejected with
	  // ClassCastException instead of being compared.
	  if (!(anotherEventValueDTO instanceof EventValueDTO))
	  {
		  LogUtils.error(this.getClass(),"ERROR: EventValueDTO:compareTo(): an EventValueDTO object expected.");
	    throw new ClassCastException("A EventValueDTO object expected.");
	  }
	  int anotherVbNumber = ((EventValueDTO) anotherEventValueDTO).getVbNumber().intValue();
	  // Ascending by vbNumber: this at 3 and the other at 5 gives -2, so this sorts first. A null
	  // vbNumber on either side makes intValue throw NullPointerException.
	  return  this.vbNumber.intValue()-anotherVbNumber;
	}

	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("id =" + this.getId() + " ");
		str.append("eventID =" + this.getEventID() + " ");
		str.append("vbNumber =" + this.getVbNumber() + " ");
		str.append("type =" + this.getType() + " ");
		str.append("intVal =" + this.getIntVal() + " ");
		str.append("strVal =" + this.getStrVal() + " ");
		str.append("transVal =" + this.getTransVal() + " ");
		// longVal is printed only when set, so values from the four- and five-argument
		// constructors omit it entirely.
		if(this.longVal != null) {
		str.append("longVal =" + this.getLongVal() + " ");
		}
		str.append('}');
		return str.toString();
	}

}
