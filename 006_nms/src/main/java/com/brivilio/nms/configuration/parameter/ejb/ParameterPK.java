/*
 * Composite key for ParameterEntity that joins the NAME and SUBNAME columns. Either part may be
 * null, and equals and hashCode both accept nulls, so keys with missing parts can still be
 * compared and hashed.
 */
package com.brivilio.nms.configuration.parameter.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * PrimaryKey for ParameterEntity
 *
 */

@Embeddable
public class ParameterPK implements Serializable {

    public String name;
    public String subName;

    public ParameterPK() {
    }

    public ParameterPK(String name, String subName) {
        this.name = name;
        this.subName = subName;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    /**
     * Get subName.
     */
    @Column(name = "SUBNAME")
    public String getSubName() {
        return subName;
    }


     /**
     * Set name.
     * @param name value
     */
    public void setName(String name) {
        this.name = name;
    }



     /**
     * Set subName.
     * @param subName value
     */
    public void setSubName(String subName) {
        this.subName = subName;
    }

    @Override
    public int hashCode() {
        // The two hashes are summed and a null part adds 0, so ("A","B") and ("B","A") share a
        // hash; equals still tells them apart.
        int _hashCode = 0;
        if (name != null)
            _hashCode += name.hashCode();
        if (subName != null)
            _hashCode += subName.hashCode();
        return _hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ParameterPK))
            return false;
        ParameterPK pk = (ParameterPK) obj;
        boolean eq = true;

        if (obj == null)
            return false;
        else {
            // A null part matches only another null part; a null name against "GDPR" is unequal.
            if (this.name != null)
                eq = eq && this.name.equals(pk.getName());
            else
                eq = eq && pk.getName() == null;
            if (this.subName != null)
                eq = eq && this.subName.equals(pk.getSubName());
            else
                eq = eq && pk.getSubName() == null;
        }
        return eq;
    }

    @Override
    public String toString() {
        // For name "GDPR" and subName "Retention Time" this builds "[.GDPR.Retention Time.]"; a
        // null part appears as the text null.
        StringBuffer toStringValue = new StringBuffer("[.");
        toStringValue.append(name).append('.');
        toStringValue.append(subName).append('.');
        toStringValue.append(']');
        return toStringValue.toString();
    }

}
