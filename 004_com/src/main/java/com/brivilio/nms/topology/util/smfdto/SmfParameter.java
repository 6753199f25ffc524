/*
 * Plain serializable PARAM row holder. SmfProcessHandler.setParameter updates the row matching
 * name and subName with the integer, string and date values at once, so a value left null
 * overwrites the stored one with SQL NULL.
 */
package com.brivilio.nms.topology.util.smfdto;

import java.util.Date;

/**
 * A row of the SMF PARAM table: a value (integer, string or date) under a name and sub-name.
 */
public class SmfParameter implements SmfTable {

    private String name;
    private String subName;
    /**
     * setParameter does not write this field, so it has no effect on the PARAM table.
     */
    private String description;
    private Integer intVal;
    private String strVal;
    /**
     * Turned into a java.sql.Timestamp of the same instant before it is written to DATE_VAL;
     * NxToSmfConverter.toSmfParameter leaves it null.
     */
    private Date dateVal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIntVal() {
        return intVal;
    }

    public void setIntVal(Integer intVal) {
        this.intVal = intVal;
    }

    public String getStrVal() {
        return strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public Date getDateVal() {
        return dateVal;
    }

    public void setDateVal(Date dateVal) {
        this.dateVal = dateVal;
    }
}
