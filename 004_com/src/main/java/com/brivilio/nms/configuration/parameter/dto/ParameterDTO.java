/*
 * Holds one configuration parameter, identified by name and subName, with typed value slots
 * (integer, decimal, string, date, text), an updatable flag and a description. The copy
 * constructor assigns the same references from the source, so a copy shares the mutable Date with
 * the original. equals checks the two key fields first and then passes the rest to isIdentical.
 * hashCode mixes all nine fields, the same fields that equals compares between them, so equal
 * objects hash alike.
 */
package com.brivilio.nms.configuration.parameter.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ParameterDTO implements Serializable {
    private String name;
    private String subName;
    private Integer intVal;
    private BigDecimal decVal;
    private String strVal;
    private Date dateVal;
    private String textVal;
    private Boolean updatable;
    private String description;

    public ParameterDTO() {
    }

    public ParameterDTO(String name, String subName, Integer intVal, BigDecimal decVal, String strVal,
                        Date dateVal, String textVal, Boolean updatable, String description) {
        this.name = name;
        this.subName = subName;
        this.intVal = intVal;
        this.decVal = decVal;
        this.strVal = strVal;
        this.dateVal = dateVal;
        this.textVal = textVal;
        this.updatable = updatable;
        this.description = description;
    }

    /**
     * A null otherValue throws NullPointerException on the first field read.
     */
    public ParameterDTO(ParameterDTO otherValue) {
        this.name = otherValue.name;
        this.subName = otherValue.subName;
        this.intVal = otherValue.intVal;
        this.decVal = otherValue.decVal;
        this.strVal = otherValue.strVal;
        this.dateVal = otherValue.dateVal;
        this.textVal = otherValue.textVal;
        this.updatable = otherValue.updatable;
        this.description = otherValue.description;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return this.subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public Integer getIntVal() {
        return this.intVal;
    }

    public void setIntVal(Integer intVal) {
        this.intVal = intVal;
    }

    public BigDecimal getDecVal() {
        return this.decVal;
    }

    public void setDecVal(BigDecimal decVal) {
        this.decVal = decVal;
    }

    public String getStrVal() {
        return this.strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public Date getDateVal() {
        return this.dateVal;
    }

    public void setDateVal(Date dateVal) {
        this.dateVal = dateVal;
    }

    public String getTextVal() {
        return this.textVal;
    }

    public void setTextVal(String textVal) {
        this.textVal = textVal;
    }

    public Boolean getUpdatable() {
        return updatable;
    }

    public void setUpdatable(Boolean updatable) {
        this.updatable = updatable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The decimal value is printed under the label numVal, not decVal.
        StringBuffer str = new StringBuffer("{");
        str.append("name=" + getName() +
                " subName=" + getSubName() +
                " intVal=" + getIntVal() +
                "numVal=" + getDecVal() +
                " strVal=" + getStrVal() +
                " dateVal=" + getDateVal() +
                " textVal=" + getTextVal() +
                " updatable=" + getUpdatable() +
                " description=" + getDescription()
        );
        str.append('}');
        return (str.toString());
    }

    /**
     * Two DTOs are equal only when both keys match, null matching null, and isIdentical also
     * holds; the early identity check returns true for the same instance.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ParameterDTO) {
            ParameterDTO that = (ParameterDTO) other;
            boolean lEquals = true;
            if (this.name == null) {
                lEquals = lEquals && (that.name == null);
            } else {
                lEquals = lEquals && (this.name.equals(that.name));
            }
            if (this.subName == null) {
                lEquals = lEquals && (that.subName == null);
            } else {
                lEquals = lEquals && (this.subName.equals(that.subName));
            }

            // This runs even when the keys already differ; the && keeps the result false in that
            // case.
            lEquals = lEquals && isIdentical(that);

            return lEquals;
        } else {
            return false;
        }
    }

    /**
     * Compares only the value fields, the flag and the description, ignoring name and subName, so
     * parameters with different keys but the same values count as identical; null or a
     * non-ParameterDTO gives false.
     */
    public boolean isIdentical(Object other) {
        if (other instanceof ParameterDTO) {
            ParameterDTO that = (ParameterDTO) other;

            boolean lEquals = true;
            if (this.intVal == null) {
                lEquals = lEquals && (that.intVal == null);
            } else {
                lEquals = lEquals && (this.intVal.equals(that.intVal));
            }
            if (this.decVal == null) {
                lEquals = lEquals && (that.decVal == null);
            } else {
                // BigDecimal.equals is scale-sensitive, so 1.0 and 1.00 make two parameters differ
                // here.
                lEquals = lEquals && (this.decVal.equals(that.decVal));
            }
            if (this.strVal == null) {
                lEquals = lEquals && (that.strVal == null);
            } else {
                lEquals = lEquals && (this.strVal.equals(that.strVal));
            }
            if (this.dateVal == null) {
                lEquals = lEquals && (that.dateVal == null);
            } else {
                lEquals = lEquals && (this.dateVal.equals(that.dateVal));
            }
            if (this.textVal == null) {
                lEquals = lEquals && (that.textVal == null);
            } else {
                lEquals = lEquals && (this.textVal.equals(that.textVal));
            }

            if (this.updatable == null) {
                lEquals = lEquals && (that.updatable == null);
            } else {
                lEquals = lEquals && (this.updatable.equals(that.updatable));
            }

            if (this.description == null) {
                lEquals = lEquals && (that.description == null);
            } else {
                lEquals = lEquals && (this.description.equals(that.description));
            }

            return lEquals;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 37 and adds the field hash, or 0 for null; with every field null
        // the result is 17 times 37 nine times, wrapping on int overflow.
        int result = 17;
        result = 37 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 37 * result + (this.subName != null ? this.subName.hashCode() : 0);
        result = 37 * result + (this.intVal != null ? this.intVal.hashCode() : 0);
        result = 37 * result + (this.decVal != null ? this.decVal.hashCode() : 0);
        result = 37 * result + (this.strVal != null ? this.strVal.hashCode() : 0);
        result = 37 * result + (this.textVal != null ? this.textVal.hashCode() : 0);
        result = 37 * result + (this.dateVal != null ? this.dateVal.hashCode() : 0);
        result = 37 * result + (this.updatable != null ? this.updatable.hashCode() : 0);
        result = 37 * result + (this.description != null ? this.description.hashCode() : 0);
        return result;
    }
}
