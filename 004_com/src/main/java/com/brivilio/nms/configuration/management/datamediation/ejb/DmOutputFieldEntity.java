/*
 * Maps one field of an output bucket's records in DM_OUTPUT_FIELD: its scalar settings, the bucket
 * it belongs to, and three eagerly loaded child sets. The child sets hold format parameters,
 * source fields and supported version ranges. Each child set is the inverse side of a many-to-one
 * named outputFieldEntity on the child, so a child row gets its foreign key from its own link,
 * while saves and deletes cascade from the field down. Two transient flags record in memory
 * whether the parameter or source sets were changed. Value equality covers the name and the scalar
 * columns, not the id, the bucket or the child sets.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;
import com.brivilio.nms.configuration.management.datamediation.util.ObfuscationEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A field of an output bucket's records: the input field(s) it takes, the operator or formatter
 * (with its parameters) applied, its default value, whether it is exported, persistent across
 * records, obfuscated, and the software versions supporting it.
 */
@Entity
@Table(name = "DM_OUTPUT_FIELD")
public class DmOutputFieldEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String field;
	private String format;
	private String defaultValue;
	/**
	 * The index is a primitive, so an unset index reads 0 rather than null.
	 */
	private int index;
	private BucketTypeEnum source;
	private OutputFieldOperatorEnum operator;
	private MultisourceOperator multisourceOperator;
	private ObfuscationEnum obfuscation;
	/**
	 * The boolean flags are primitives too and are false on a new object.
	 */
	private boolean deprecated;
	private boolean exportEnable;
	private boolean extend;
	private boolean optOutObscure;
	private boolean persistent;
	private boolean textDecoding;
	private DmOutputBucketEntity outputBucketEntity;
	/**
	 * The child sets start empty rather than null, so callers can add to them at once.
	 */
	private Set<DmOutputFieldFormatParameterEntity> formatParameterEntities = new HashSet<DmOutputFieldFormatParameterEntity>();
	private Set<DmOutputSourceFieldEntity> sourceFieldEntities = new HashSet<DmOutputSourceFieldEntity>();
	private Set<DmOutputFieldVersionEntity> outputFieldVersions = new HashSet<DmOutputFieldVersionEntity>();
	/**
	 * These flags are kept only in memory, so a field loaded from the database starts with both
	 * false.
	 */
	private boolean formatParameterEntitiesChanged;
	private boolean sourceFieldEntitiesChanged;

	/**
	 * Identity column: the id is null on a new object until the insert is flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	/**
	 * Overridden so the inherited name is mapped to the NAME column under getter-based mapping.
	 */
	@Column(name = "NAME")
	@Override
	public String getName() {
		return name;
	}

	@Column(name = "FIELD")
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	@Column(name = "FORMAT")
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	@Column(name = "DEFAULT_VALUE")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Column(name = "INDEX")
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * This enum and the ones below are stored by constant name, so renaming a constant strands
	 * rows that hold the old name.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "SOURCE")
	public BucketTypeEnum getSource() {
		return source;
	}

	public void setSource(BucketTypeEnum source) {
		this.source = source;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "OPERATOR")
	public OutputFieldOperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(OutputFieldOperatorEnum operator) {
		this.operator = operator;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "MULTISOURCE_OPERATOR")
	public MultisourceOperator getMultisourceOperator() {
		return multisourceOperator;
	}

	public void setMultisourceOperator(MultisourceOperator multisourceOperator) {
		this.multisourceOperator = multisourceOperator;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "OBFUSCATION")
	public ObfuscationEnum getObfuscation() {
		return obfuscation;
	}

	public void setObfuscation(ObfuscationEnum obfuscation) {
		this.obfuscation = obfuscation;
	}

	@Column(name = "DEPRECATED")
	public boolean isDeprecated() {
		return deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	@Column(name = "EXPORT_ENABLE")
	public boolean isExportEnable() {
		return exportEnable;
	}

	public void setExportEnable(boolean exportEnable) {
		this.exportEnable = exportEnable;
	}

	@Column(name = "EXTEND")
	public boolean isExtend() {
		return extend;
	}

	public void setExtend(boolean extend) {
		this.extend = extend;
	}

	@Column(name = "OPT_OUT_OBSCURE")
	public boolean isOptOutObscure() {
		return optOutObscure;
	}

	public void setOptOutObscure(boolean optOutObscure) {
		this.optOutObscure = optOutObscure;
	}

	@Column(name = "PERSISTENT")
	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	@Column(name = "TEXT_DECODING")
	public boolean isTextDecoding() {
		return textDecoding;
	}

	public void setTextDecoding(boolean textDecoding) {
		this.textDecoding = textDecoding;
	}

	/**
	 * Owning side of the link to the bucket: setting this is what writes OUTPUT_BUCKET_ID. There
	 * is no cascade, so the bucket has to be managed or saved on its own.
	 */
	@ManyToOne
	@JoinColumn(name = "OUTPUT_BUCKET_ID")
	public DmOutputBucketEntity getOutputBucketEntity() {
		return outputBucketEntity;
	}

	public void setOutputBucketEntity(DmOutputBucketEntity outputBucketEntity) {
		this.outputBucketEntity = outputBucketEntity;
	}

	/**
	 * Inverse side: a parameter added here must also get this field through its
	 * setOutputFieldEntity, or its OUTPUT_FIELD_ID stays unset. Eager loading means each field
	 * load also reads all of its parameters.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputFieldEntity")
	public Set<DmOutputFieldFormatParameterEntity> getFormatParameterEntities() {
		return formatParameterEntities;
	}

	public void setFormatParameterEntities(Set<DmOutputFieldFormatParameterEntity> formatParameterEntities) {
		this.formatParameterEntities = formatParameterEntities;
	}

	/**
	 * The same rule as for the parameters applies: each source field must point back to this field
	 * through its own outputFieldEntity.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputFieldEntity")
	public Set<DmOutputSourceFieldEntity> getSourceFieldEntities() {
		return sourceFieldEntities;
	}

	public void setSourceFieldEntities(Set<DmOutputSourceFieldEntity> sourceFieldEntities) {
		this.sourceFieldEntities = sourceFieldEntities;
	}

	/**
	 * The same rule holds for version ranges. With all three sets eager, reading one field brings
	 * in all of its children.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputFieldEntity")
	public Set<DmOutputFieldVersionEntity> getOutputFieldVersions() {
		return outputFieldVersions;
	}

	public void setOutputFieldVersions(Set<DmOutputFieldVersionEntity> outputFieldVersions) {
		this.outputFieldVersions = outputFieldVersions;
	}

	/**
	 * Transient, so the flag has no column and lives only as long as this object.
	 */
	@Transient
	public boolean isFormatParameterEntitiesChanged() {
		return formatParameterEntitiesChanged;
	}

	public void setFormatParameterEntitiesChanged(boolean formatParameterEntitiesChanged) {
		this.formatParameterEntitiesChanged = formatParameterEntitiesChanged;
	}

	@Transient
	public boolean isSourceFieldEntitiesChanged() {
		return sourceFieldEntitiesChanged;
	}

	public void setSourceFieldEntitiesChanged(boolean sourceFieldEntitiesChanged) {
		this.sourceFieldEntitiesChanged = sourceFieldEntitiesChanged;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputFieldEntity that = (DmOutputFieldEntity) obj;
		// The id, the bucket and the child sets are left out, so two fields with the same settings
		// in different buckets are equal, and a field equals an unsaved copy of itself. Primitives
		// are boxed for Objects.equals, so an index of 3 on both sides compares equal.
		return Objects.equals(name, that.name)
				&& Objects.equals(field, that.field)
				&& Objects.equals(format, that.format)
				&& Objects.equals(defaultValue, that.defaultValue)
				&& Objects.equals(index, that.index)
				&& Objects.equals(source, that.source)
				&& Objects.equals(operator, that.operator)
				&& Objects.equals(multisourceOperator, that.multisourceOperator)
				&& Objects.equals(obfuscation, that.obfuscation)
				&& Objects.equals(deprecated, that.deprecated)
				&& Objects.equals(exportEnable, that.exportEnable)
				&& Objects.equals(extend, that.extend)
				&& Objects.equals(optOutObscure, that.optOutObscure)
				&& Objects.equals(persistent, that.persistent)
				&& Objects.equals(textDecoding, that.textDecoding);
	}

	@Override
	public int hashCode() {
		// Uses the same fifteen values as equals, so equal objects get equal hashes. Changing any
		// of them while the field sits in a hash set leaves it under its old hash.
		return Objects.hash(name, field, format, defaultValue, index, source, operator, multisourceOperator, obfuscation, deprecated, exportEnable, extend, optOutObscure, persistent, textDecoding);
	}
}
