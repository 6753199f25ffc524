/*
 * One text value of a network domain key, stored in NETWORK_DOMAIN_TEXT_VALUE and tied to the key
 * by KEY_ID. Equality pairs the string with its key, while hashing uses the string alone.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "NETWORK_DOMAIN_TEXT_VALUE")
public class NetworkDomainTextValueEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;
	private String value;
	/**
	 * New values start with A_RIGHT 3, including those made by the String constructor that
	 * setTextStrs uses.
	 */
	private Integer accessRight = 3;
	private NetworkDomainKeyEntity key;

	public NetworkDomainTextValueEntity() {}

	public NetworkDomainTextValueEntity(String value) {
		this.value = value;
	}

	@Column(name = "VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	/**
	 * Owns KEY_ID; values made through the String constructor have no key until setKey is called.
	 */
	@ManyToOne
	@JoinColumn(name = "KEY_ID")
	@IgnoreProperty
	public NetworkDomainKeyEntity getKey() {
		return key;
	}

	public void setKey(NetworkDomainKeyEntity key) {
		this.key = key;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getValue());
	}

	/**
	 * The same string under different keys stays distinct, so a set can hold that string twice
	 * when the keys differ.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		if (obj instanceof NetworkDomainTextValueEntity) {
			NetworkDomainTextValueEntity that = (NetworkDomainTextValueEntity) obj;
			boolean sameValue = Objects.equals(this.getValue(), that.getValue());
			boolean sameKey = Objects.equals(this.getKey(), that.getKey());
			areEqual = sameValue && sameKey;
		}
		return areEqual;
	}
	
}
