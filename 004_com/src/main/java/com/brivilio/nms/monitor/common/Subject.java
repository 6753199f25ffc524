/*
 * Pairs a SubjectType with a MonitorDefiner as a value object used for comparison, hashing and
 * deep cloning. The type has no setter, while the definer can be replaced. The constructor and
 * setDefiner both pass the type and the new definer to SubjectUtil.validArgument before storing
 * anything. equals and hashCode use both fields, while compareTo orders by the definer alone.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.monitor.common.util.SubjectUtil;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public final class Subject implements Cloneable, Comparable, Serializable {

    private SubjectType type;
    private MonitorDefiner definer;

    public Subject(SubjectType type, MonitorDefiner definer) {
        SubjectUtil.validArgument(type, definer);
        this.type = type;
        this.definer = definer;
    }

    public MonitorDefiner getDefiner() {
        return definer;
    }

    public void setDefiner(MonitorDefiner definer) {
        SubjectUtil.validArgument(type, definer);
        this.definer = definer;
    }

    public SubjectType getType() {
        return type;
    }

    public String toString() {
        String shortName = ClassUtils.getShortClassName(this.getClass());

        return shortName + "{" +
                type.getName() + " " + definer +
                "}";
    }

    /**
     * Copies the definer through its own clone() and keeps the same type. Any failure, including a
     * null definer, is rethrown as CloneNotSupportedException carrying only the message.
     */
    public Object clone() throws CloneNotSupportedException {

        try {
            return new Subject(this.type, (MonitorDefiner) this.definer.clone());
        } catch (Exception ex) {
            throw new CloneNotSupportedException(ex.getMessage());
        }
    }

    /**
     * Casts the argument, so a non-Subject throws ClassCastException. Two subjects of different
     * types with equal definers compare as 0.
     */
    public int compareTo(Object obj) {
        return this.definer.compareTo(((Subject) obj).getDefiner());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Subject) {

            Subject otherSubject = (Subject) obj;
            boolean lEquals = true;

            if (this.definer == null) {
                lEquals &= (otherSubject.definer == null);
            } else {
                lEquals &= (this.definer.equals(otherSubject.definer));
            }
            if (this.type == null) {
                lEquals &= (otherSubject.type == null);
            } else {
                lEquals &= (this.type.equals(otherSubject.type));
            }
            return lEquals;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 17;

        result = 37 * result + (definer != null ? definer.hashCode() : 0);
        result = 37 * result + (type != null ? type.hashCode() : 0);

        return result;
    }
}
