/*
 * Maps a DM_INPUT_FILTERING_RULE_CONDITION row: a name, a bucket type, a field, an operator and a
 * compared value, linked to its filtering rule through FILTERING_RULE_ID. Both enums are stored by
 * constant name. Equality compares the five values but not the id or the rule.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A condition of an input filtering rule: a field of a bucket type compared to a value.
 */
@Entity
@Table(name = "DM_INPUT_FILTERING_RULE_CONDITION")
public class DmInputFilteringRuleConditionEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private BucketTypeEnum bucketType;
	private String field;
	private FieldOperatorEnum operator;
	private String value;
	private DmInputFilteringRuleEntity dmInputFilteringRuleEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "NAME")
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Stored as the BucketTypeEnum constant name, so renaming a constant stops existing rows from
	 * mapping. The same holds for the operator in OPERATOR below.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "BUCKET_TYPE")
	public BucketTypeEnum getBucketType() {
		return bucketType;
	}

	public void setBucketType(BucketTypeEnum bucketType) {
		this.bucketType = bucketType;
	}

	@Column(name = "FIELD")
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "OPERATOR")
	public FieldOperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(FieldOperatorEnum operator) {
		this.operator = operator;
	}

	/**
	 * Kept as a String in CONDITION_VALUE whatever the field's type. No parsing or checking
	 * against the operator happens in this entity.
	 */
	@Column(name = "CONDITION_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Owns the FILTERING_RULE_ID foreign key and declares no cascade, so the condition is linked
	 * only when this property is set, and saving the condition does not save the rule.
	 */
	@ManyToOne
	@JoinColumn(name = "FILTERING_RULE_ID")
	public DmInputFilteringRuleEntity getDmInputFilteringRuleEntity() {
		return dmInputFilteringRuleEntity;
	}

	public void setDmInputFilteringRuleEntity(DmInputFilteringRuleEntity dmInputFilteringRuleEntity) {
		this.dmInputFilteringRuleEntity = dmInputFilteringRuleEntity;
	}

	/**
	 * Example: the same condition (name, bucket type, field, operator and value) under two
	 * different rules is equal and hashes alike, so a hash-based set of conditions keeps only one
	 * of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmInputFilteringRuleConditionEntity that = (DmInputFilteringRuleConditionEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(bucketType, that.bucketType)
				&& Objects.equals(field, that.field)
				&& Objects.equals(operator, that.operator)
				&& Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, bucketType, field, operator, value);
	}
}
