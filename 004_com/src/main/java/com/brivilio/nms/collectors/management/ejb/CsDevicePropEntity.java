package com.brivilio.nms.collectors.management.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

/**
 * JPA entity mapped to CS_DEVICE_PROPERTY. Every named query skips rows whose admin column is 3,
 * including the lookup by primary key, so such a row cannot be reached through them.
 */
@Entity
@Table(name = "CS_DEVICE_PROPERTY")
@NamedQueries(value = {
    @NamedQuery(name = "CsDeviceProp.findAll", query = "SELECT o FROM CsDevicePropEntity o WHERE (o.admin <> 3)"),
    @NamedQuery(name = "CsDeviceProp.findCsCollectorPropByPrimaryKey", query = "SELECT o FROM CsDevicePropEntity o WHERE o.id = ?1 AND o.admin <> 3"),
    @NamedQuery(name = "CsDeviceProp.findByDeviceId", query = "SELECT o FROM CsDevicePropEntity o WHERE (o.admin <> 3) AND (o.deviceId = ?1)")})
        
public class CsDevicePropEntity
        implements
        Serializable
{
    // The database assigns the id on insert, so it stays null on a new entity until the insert is
    // flushed.
    private Integer id;

    private Integer deviceId;

    private Integer serverType;

    private Integer deploymentType;

    private Integer collectionMethod;

    private Integer haMode;

    private Integer haStatus;

    private Integer haType;

    private Integer dbReplicationNumber;

    private Integer operationMode;

    private Integer admin;

    // Filled in by preDBModifications on every insert and update, so any value set by the caller
    // is replaced.
    private Date lastChange;

    /**
     * @return the id
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID") 
    public Integer getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(
            Integer id)
    {
        this.id = id;
    }

    /**
     * @return the deviceId
     */
    @Column(name = "DEVICE_ID") 
    public Integer getDeviceId()
    {
        return deviceId;
    }

    /**
     * @param devId the deviceId to set
     */
    public void setDeviceId(
            Integer devId)
    {
        this.deviceId = devId;
    }

    /**
     * @return the serverType
     */
    @Column(name = "SERVER_TYPE") 
    public Integer getServerType()
    {
        return serverType;
    }

    /**
     * @param serverType the serverType to set
     */
    public void setServerType(
            Integer serverType)
    {
        this.serverType = serverType;
    }

    /**
     * @return the deploymentType
     */
    @Column(name = "DEPL_TYPE") 
    public Integer getDeploymentType()
    {
        return deploymentType;
    }

    /**
     * @param deploymentType the deploymentType to set
     */
    public void setDeploymentType(
            Integer deploymentType)
    {
        this.deploymentType = deploymentType;
    }

    /**
     * @return the collectionMethod 
     */
    @Column(name = "COLL_METHOD") 
    public Integer getCollectionMethod()
    {
        return collectionMethod;
    }

    /**
     * @param collectionMethod the collectionMethod to set
     */
    public void setCollectionMethod(
            Integer collectionMethod)
    {
        this.collectionMethod = collectionMethod;
    }

    /**
     * @return the haMode
     */
    @Column(name = "HA_MODE") 
    public Integer getHaMode()
    {
        return haMode;
    }

    /**
     * @param haMode the haMode to set
     */
    public void setHaMode(
            Integer haMode)
    {
        this.haMode = haMode;
    }

    /**
     * @return the haStatus
     */
    @Column(name = "HA_STATUS") 
    public Integer getHaStatus()
    {
        return haStatus;
    }

    /**
     * @param haStatus the haStatus to set
     */
    public void setHaStatus(
            Integer haStatus)
    {
        this.haStatus = haStatus;
    }

    /**
     * @return the haType
     */
    @Column(name = "HA_TYPE") 
    public Integer getHaType()
    {
        return haType;
    }

    /**
     * @param haType the haType to set
     */
    public void setHaType(
            Integer haType)
    {
        this.haType = haType;
    }

    /**
     * @return the dbReplicationNumber 
     */
    @Column(name = "DB_REPL_NUM") 
    public Integer getDbReplicationNumber()
    {
        return dbReplicationNumber;
    }

    /**
     * @param dbReplicationNumber the dbReplicationNumber to set
     */
    public void setDbReplicationNumber(
            Integer dbReplicationNumber)
    {
        this.dbReplicationNumber = dbReplicationNumber;
    }

    /**
     * @return the operationMode
     */
    @Column(name = "OPER_MODE") 
    public Integer getOperationMode()
    {
        return operationMode;
    }

    /**
     * @param operationMode the operationMode to set
     */
    public void setOperationMode(
            Integer operationMode)
    {
        this.operationMode = operationMode;
    }

    /**
     * @return the admin 
     */
    @Column(name = "ADMIN") 
    public Integer getAdmin()
    {
        return admin;
    }

    /**
     * @param admin the admin to set
     */
    public void setAdmin(
            Integer admin)
    {
        this.admin = admin;
    }

    /**
     * @return the lastChange 
     */
    @Column(name = "LAST_CHANGE") 
    public Date getLastChange()
    {
        return lastChange;
    }

    /**
     * @param lastChange the lastChange to set
     */
    public void setLastChange(
            Date lastChange)
    {
        this.lastChange = lastChange;
    }
    
    // Runs before each insert and before each update that changes the entity, stamping lastChange
    // with the current JVM clock time. The time zone and precision stored depend on the
    // LAST_CHANGE column type. An update that changes nothing does not fire this callback, so the
    // timestamp stays as it was.
    @PrePersist
    @PreUpdate
    public void preDBModifications() {
      this.lastChange = new Date(System.currentTimeMillis());
    }

}
