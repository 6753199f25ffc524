/*
 * Maps the data-driven kind of output trigger, a subclass whose rows carry the discriminator
 * DATA_DRIVEN. It adds the field, operator, value and record of its condition to the inherited
 * trigger state. A copy constructor turns another trigger into this kind and takes as much of the
 * condition as the source type carries. Equality and the hash extend the parent's with field,
 * operator and value.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

/**
 * A data-driven trigger: fires when a field of the record compares to a value with the operator.
 */
@Entity
@DiscriminatorValue("DATA_DRIVEN")
public class DmOutputDDTriggerEntity extends DmOutputTriggerEntity {

    private static final long serialVersionUID = 1L;

    private String field;
    private TriggerOperatorEnum operator;
    private String value;
    private String record;

    public DmOutputDDTriggerEntity() {
    }

    /**
     * The parent constructor copies the shared part first. A data-driven source then gives all
     * four condition values, and a full trigger gives field, operator and value but leaves record
     * null. Any other trigger type leaves all four null.
     */
    public DmOutputDDTriggerEntity(DmOutputTriggerEntity outputTrigger) {
        super(outputTrigger);
        if (outputTrigger instanceof DmOutputDDTriggerEntity) {
            DmOutputDDTriggerEntity ddTrigger = (DmOutputDDTriggerEntity) outputTrigger;
            this.field = ddTrigger.field;
            this.operator = ddTrigger.operator;
            this.value = ddTrigger.value;
            this.record = ddTrigger.record;
        } else if (outputTrigger instanceof DmOutputTriggerFullEntity) {
            DmOutputTriggerFullEntity fullEntity = (DmOutputTriggerFullEntity) outputTrigger;
            this.field = fullEntity.getField();
            this.operator = fullEntity.getOperator();
            this.value = fullEntity.getValue();
        }
    }

    @Column(name = "FIELD")
    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * The operator is stored by its constant name, so renaming an operator constant strands
     * existing rows, while reordering the constants does not.
     */
    @Column(name = "OPERATOR")
    @Enumerated(EnumType.STRING)
    public TriggerOperatorEnum getOperator() {
        return operator;
    }

    public void setOperator(TriggerOperatorEnum operator) {
        this.operator = operator;
    }

    @Column(name = "TRIGGER_VALUE")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The record the field belongs to.
     */
    @Column(name = "RECORD")
    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    /**
     * Transient: the trigger type follows from the class and is not stored in a column.
     */
    @Override
    @Transient
    public TriggerTypeEnum getTriggerType() {
        return TriggerTypeEnum.DATA_DRIVEN;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in three values with the factor 31, with a null
        // counting as 0. With all three null the result is 29791 times the parent hash, wrapping
        // on int overflow. Record is left out here and in equals.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((field == null) ? 0 : field.hashCode());
        result = prime * result + ((operator == null) ? 0 : operator.hashCode());
        return prime * result + ((value == null) ? 0 : value.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // The parent check runs first. The class check then keeps a parent-typed object from
        // reaching the cast.
        if (!super.equals(obj) || getClass() != obj.getClass())
            return false;
        DmOutputDDTriggerEntity other = (DmOutputDDTriggerEntity) obj;
        return (field == null ? other.field == null : field.equals(other.field)) && operator == other.operator
                && (value == null ? other.value == null : value.equals(other.value));
    }
}
