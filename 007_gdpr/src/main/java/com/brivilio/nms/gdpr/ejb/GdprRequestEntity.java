/*
 * Maps one row of the GDPR_REQUEST table through JPA property access: the mapping annotations sit
 * on the getters, so the persistence provider reads and writes state through these accessors
 * rather than the fields. Each request carries a subscriber, a request type, a status with free
 * text, a sent flag and three timestamps. It is looked up by status, type, age, sent flag or
 * transaction id, and the transaction id also drives equality.
 */
package com.brivilio.nms.gdpr.ejb;

import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One GDPR request (right of access or right to erasure) of a subscriber, kept until the GDPR
 * retention time has passed since its creation.
 */
@Entity
@Table(name = "GDPR_REQUEST")
@NamedQueries({
    // These named queries are the entity's lookup paths. findByTransactionId binds a collection to
    // the named parameter idList. The others bind positional parameters, with status first and
    // request type second where both are used. findOlderThenDate matches only rows whose creation
    // date is strictly before the given date.
    @NamedQuery(name = "GdprRequestEntity.findAll", query = "SELECT o FROM GdprRequestEntity o"),
    @NamedQuery(name = "GdprRequestEntity.findByTransactionId", query = "SELECT o FROM GdprRequestEntity o WHERE o.transactionId IN (:idList)"),
    @NamedQuery(name = "GdprRequestEntity.findByStatus", query = "SELECT o FROM GdprRequestEntity o WHERE o.status = ?1"),
    @NamedQuery(name = "GdprRequestEntity.findByStatusAndRequestType", query = "SELECT o FROM GdprRequestEntity o WHERE o.status = ?1 AND o.requestType = ?2"),
    @NamedQuery(name = "GdprRequestEntity.findOlderThenDate", query = "SELECT o FROM GdprRequestEntity o WHERE o.creationDate < ?1"),
    @NamedQuery(name = "GdprRequestEntity.findNotSent", query = "SELECT o FROM GdprRequestEntity o WHERE o.requestSent = false")
})
public class GdprRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String transactionId;
    private String subscriberId;
    private Date upToDate;
    private GdprRequestType requestType;
    private GdprStatus status;
    private String statusDescription;
    private boolean requestSent;
    private Date creationDate;
    private Date lastChange;

    // JPA needs this no-argument constructor to build instances when loading rows.
    public GdprRequestEntity() {
    }

    // IDENTITY leaves id null on a new object until the database assigns it at insert, so id
    // cannot be read before the entity is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // The unique flag takes effect as a constraint where the schema is generated from this
    // mapping; a second row with the same transaction id then fails on insert.
    @Column(name = "TRANSACTION_ID", unique = true)
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Column(name = "SUBSCRIBER_ID")
    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    @Column(name = "UP_TO_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getUpToDate() {
        return upToDate;
    }

    public void setUpToDate(Date upToDate) {
        this.upToDate = upToDate;
    }

    // Stored by constant name, so renaming a GdprRequestType constant leaves existing rows that
    // use the old name unmappable.
    @Column(name = "REQUEST_TYPE")
    @Enumerated(EnumType.STRING)
    public GdprRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(GdprRequestType requestType) {
        this.requestType = requestType;
    }

    // Also stored by name: adding GdprStatus constants is harmless, but renaming one breaks rows
    // already holding it.
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    public GdprStatus getStatus() {
        return status;
    }

    public void setStatus(GdprStatus status) {
        this.status = status;
    }

    @Column(name = "STATUS_DESCRIPTION")
    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    // As a primitive, requestSent is false on a new entity, which is exactly what findNotSent
    // selects.
    @Column(name = "REQUEST_SENT")
    public boolean isRequestSent() {
        return requestSent;
    }

    public void setRequestSent(boolean requestSent) {
        this.requestSent = requestSent;
    }

    @Column(name = "CREATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Column(name = "LAST_CHANGE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    @Override
    public int hashCode() {
        // Hashes the transaction id alone. Since equals also demands equal transaction ids, equal
        // entities always hash alike. Changing the transaction id of an entity held in a hash set
        // leaves it in the wrong bucket.
        return Objects.hash(transactionId);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof GdprRequestEntity)) {
            return false;
        }
        GdprRequestEntity that = (GdprRequestEntity) obj;
        // Both id and transaction id must match, and two nulls count as equal. A new entity whose
        // id is still null therefore does not equal a loaded copy of the same row.
        return Objects.equals(id, that.id) && Objects.equals(transactionId, that.transactionId);
    }

    @Override
    public String toString() {
        // Only transaction id, type and status appear, so the subscriber id and dates are not part
        // of the text.
        return "GdprRequest[" + transactionId + ", " + requestType + ", " + status + "]";
    }
}
