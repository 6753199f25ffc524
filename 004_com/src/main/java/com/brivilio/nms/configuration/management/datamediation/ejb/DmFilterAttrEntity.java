/*
 * Maps a DM_FILTER_ATTR row: a key/value condition stored in ATTR_KEY and ATTR_VALUE and linked to
 * its rule through RULE_ID.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A condition of an input-bucket rule: the attribute (key) and its value.
 */
@Entity
@Table(name = "DM_FILTER_ATTR")
public class DmFilterAttrEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private DmRuleEntity dmRuleEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "ATTR_KEY")
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "ATTR_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * This side owns the RULE_ID foreign key, so the link to the rule is stored only when this
	 * property is set. No cascade is declared, so saving or removing the condition does not affect
	 * the rule.
	 */
	@ManyToOne
	@JoinColumn(name = "RULE_ID")
	public DmRuleEntity getDmRuleEntity() {
		return dmRuleEntity;
	}

	public void setDmRuleEntity(DmRuleEntity dmRuleEntity) {
		this.dmRuleEntity = dmRuleEntity;
	}

	/**
	 * Only key and value are compared, so identical conditions belonging to different rules are
	 * equal and share a hash code.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmFilterAttrEntity that = (DmFilterAttrEntity) obj;
		return Objects.equals(key, that.key)
				&& Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}
}
