/*
 * Maps the QUOTA_EVENT table, one row per quota event stored by QuotaEventControllerBean. The
 * mapping annotations are on the getters, so the persistence provider reads and writes the row
 * through the accessor pairs. It also defines the named query that the cleanup path uses to find
 * old rows.
 */
package com.brivilio.nms.events.quota.ejb;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A quota event a mediator reported for a subscriber: the event type (with the text and severity
 * of its definition), the quota rule, the mediator address (also as an IPv4 number for filtering)
 * and the subscriber instance (key, session key and redundant allot id).
 */
@Entity
@Table(name = "QUOTA_EVENT")
@NamedQueries({
	// Strict "<": an event stamped exactly at the cutoff is kept. ?1 is bound positionally by
	// findQuotaEventsForDeletion.
	@NamedQuery(name = "QuotaEvent.findIdsOlderThan", query = "SELECT q.id FROM QuotaEventEntity q WHERE q.timemark < ?1")
})
public class QuotaEventEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// Null until the database assigns it on insert. getQuotaEvents orders by it and pages after
	// it.
	private Integer id;
	private Integer eventTypeId;
	private Integer quotaType;
	private Integer ruleId;
	private String ip;
	// The mediator address as an IPv4 number, used by the IN filter. It is null when the address
	// could not be converted, and ip is still stored.
	private Integer ipNumber;
	// Always set by toEntity, either from the report or from the insert time. Both time filters
	// compare against it.
	private Timestamp timemark;
	private Integer action;
	private String msgText;
	private Integer severity;
	private BigInteger subscriberKey;
	private Long sessionKey;
	// Holds only the first entry of the subscriber instance's redundant allot id list.
	private Integer redundantAllotId;

	// Because @Id sits on a getter, the provider uses property access for every column of this
	// entity. IDENTITY leaves the value to the database column.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "EVENT_TYPE_ID")
	public Integer getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	@Column(name = "QUOTA_TYPE")
	public Integer getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(Integer quotaType) {
		this.quotaType = quotaType;
	}

	@Column(name = "RULE_ID")
	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	@Column(name = "IP")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Column(name = "IP_NUMBER")
	public Integer getIpNumber() {
		return ipNumber;
	}

	public void setIpNumber(Integer ipNumber) {
		this.ipNumber = ipNumber;
	}

	@Column(name = "TIMEMARK")
	public Timestamp getTimemark() {
		return timemark;
	}

	public void setTimemark(Timestamp timemark) {
		this.timemark = timemark;
	}

	@Column(name = "ACTION")
	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	@Column(name = "MESG_TEXT")
	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	@Column(name = "SEVERITY")
	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	@Column(name = "SUBSCRIBER_KEY")
	public BigInteger getSubscriberKey() {
		return subscriberKey;
	}

	public void setSubscriberKey(BigInteger subscriberKey) {
		this.subscriberKey = subscriberKey;
	}

	@Column(name = "SESSION_KEY")
	public Long getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(Long sessionKey) {
		this.sessionKey = sessionKey;
	}

	@Column(name = "REDUNDANT_ALLOT_ID")
	public Integer getRedundantAllotId() {
		return redundantAllotId;
	}

	public void setRedundantAllotId(Integer redundantAllotId) {
		this.redundantAllotId = redundantAllotId;
	}
}
