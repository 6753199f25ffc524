/*
 * Carries a subscriber id and an upper time bound as one serializable value with null-aware value
 * equality, so two instances with the same id and date compare and hash the same.
 */
package com.brivilio.nms.gdpr.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Used to pass {@link Subscriber} parameters through GDPR services.
 * 
 */
public class GdprRequestParams implements Serializable {
    private static final long serialVersionUID = -2290640371679062714L;
    /**
     * Both fields may be null; equals and hashCode treat null as a valid value rather than
     * failing.
     */
    String subscriberId;
    Date upToTime;

    public GdprRequestParams() {
    }

    /**
     * Stores the given Date reference itself, so changing that Date later also changes this object
     * and its hash.
     */
    public GdprRequestParams(String subscriberId, Date upToTime) {
        this.subscriberId = subscriberId;
        this.upToTime = upToTime;
    }

    /**
     * @return the subscriberId
     */
    public String getSubscriberId() {
        return subscriberId;
    }

    /**
     * @param subscriberId
     *            the subscriberId to set
     */
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /**
     * @return the upToTime
     */
    public Date getUpToTime() {
        return upToTime;
    }

    /**
     * @param upToTime
     *            the upToTime to set
     */
    public void setUpToTime(Date upToTime) {
        this.upToTime = upToTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash folds both fields with prime 31, using 0 for null: with both fields null the
        // result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((subscriberId == null) ? 0 : subscriberId.hashCode());
        result = prime * result + ((upToTime == null) ? 0 : upToTime.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance never equals an instance of a subclass, even
        // with the same field values.
        if (getClass() != obj.getClass())
            return false;
        GdprRequestParams other = (GdprRequestParams) obj;
        if (subscriberId == null) {
            if (other.subscriberId != null)
                return false;
        } else if (!subscriberId.equals(other.subscriberId))
            return false;
        if (upToTime == null) {
            if (other.upToTime != null)
                return false;
        } else if (!upToTime.equals(other.upToTime))
            return false;
        return true;
    }

}
