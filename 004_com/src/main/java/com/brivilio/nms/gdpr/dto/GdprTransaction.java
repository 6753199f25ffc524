package com.brivilio.nms.gdpr.dto;

import com.brivilio.nms.gdpr.enumeration.GdprStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Used to pass data through GDPR services ({@link GdprTransaction} services).<br>
 * 
 * This class is used to pass {@link GdprTransaction} data between all MBeans during processing of the specific
 * {@link GdprTransaction} processes.
 */
public class GdprTransaction implements Serializable {

    /**
     * The fixed value 1L must stay unchanged while serialized transactions are exchanged between
     * MBeans.
     */
    private static final long serialVersionUID = 1L;

    // ****** Fields
    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * The JSON name is subscriber_key while the Java field is subscriberId. Renaming either side
     * breaks the wire mapping used by Gson.
     */
    @SerializedName("subscriber_key")
    private String subscriberId;

    /**
     * Gson writes this Date in its configured date format. Both ends must agree on that format for
     * to_date to round-trip.
     */
    @SerializedName("to_date")
    private Date upToTime;

    /**
     * The status is sent as its SerializedName string "0", "1" or "2", not as the enum constant
     * name.
     */
    @SerializedName("statusCode")
    private GdprStatus gdprStatus;

    @SerializedName("statusDescription")
    private String statusDescription;

    // ****** Constructors

    /**
     * Constructor
     */
    public GdprTransaction() {
    }

    /**
     * Constructor
     */
    public GdprTransaction(String transactionId, String subscriberId, Date upToTime, GdprStatus status, String statusDescription) {
        this.transactionId = transactionId;
        this.subscriberId = subscriberId;
        this.upToTime = upToTime;
        this.gdprStatus = status;
        this.statusDescription = statusDescription;
    }

    // ****** Accessors/Mutators

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId
     *            the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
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
     * @return the gdprStatus
     */
    public GdprStatus getGdprStatus() {
        return gdprStatus;
    }

    /**
     * @param gdprStatus
     *            the gdprStatus to set
     */
    public void setGdprStatus(GdprStatus gdprStatus) {
        this.gdprStatus = gdprStatus;
    }

    /**
     * @return the statusDescription
     */
    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * @param statusDescription
     *            the statusDescription to set
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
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
     * @see java.lang.Object#clone()
     */
    @Override
    public GdprTransaction clone() {
        // This is a shallow copy. upToTime is the same Date instance, so mutating it through the
        // clone also changes the original.
        GdprTransaction t = new GdprTransaction(this.transactionId, this.subscriberId, this.upToTime, this.gdprStatus, this.statusDescription);
        return t;
    }
    
    @Override
    public String toString() {
        return "GdprTransaction [transactionId=" + transactionId + ", subscriberId=" + subscriberId + ", upToTime="
                + upToTime + ", gdprStatus=" + gdprStatus + ", statusDescription=" + statusDescription + "]";
    }
    
}
