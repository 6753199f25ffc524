/*
 * Maps one row of the COLLECTOR table to a JPA entity, with the mapping annotations on the
 * getters, so the provider reads and writes state through the getter/setter pairs and JPQL uses
 * the names derived from those getters. The named queries look collectors up by id, device, type
 * or backup, and most of them skip rows whose ADMIN value is 3. Each collector points at one
 * data-mediation profile through DM_PROFILE and at a set of output profiles through the
 * DM_2_PROFILE link table. Some queries also join collectors to DeviceEntity rows on deviceId.
 */
package com.brivilio.nms.collectors.management.ejb;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Positional parameters follow their ?n index, not the order in the query name:
 * findAllCollectorByTypeAndCollectorId takes the id as ?1 and the type as ?2, while the device-id
 * variants take type first and device second. findAllCollectorByDeviceId and
 * findCollectorsByDeviceId run identical JPQL. findCollectorsByBackup,
 * findDeviceIdsByCollectorIds, getAdminAndRoutingByDeviceId and getWidebandEnabledByCollectorId
 * apply no ADMIN filter. The DeviceEntity joins filter on the device administrator instead of the
 * collector admin, and findAllCollectorsAndDevicesByTypes also drops device id 1.
 */
@Entity
@Table(name = "COLLECTOR")
@NamedQueries(value = {
        @NamedQuery(name = "Collector.findAll", query = "SELECT o FROM CollectorEntity o WHERE (o.admin <> 3)"),
        @NamedQuery(name = "Collector.findAllCollectors", query = "SELECT o FROM CollectorEntity o WHERE (o.admin <> 3) AND ((o.type = 0) OR (o.type = 1))"),
        @NamedQuery(name = "Collector.findAllCollectorsByType", query = "SELECT o FROM CollectorEntity o WHERE (o.type = ?1) AND (o.admin <> 3)"),
        @NamedQuery(name = "Collector.findCollectorsByBackup", query = "SELECT o FROM CollectorEntity o WHERE (o.backupCollectorId = ?1)"),
        @NamedQuery(name = "Collector.findAllCollectorByTypeAndDeviceId", query = "SELECT o FROM CollectorEntity o WHERE (o.type = ?1) AND (o.admin <> 3) AND (o.deviceId = ?2)"),
        @NamedQuery(name = "Collector.findAllCollectorByTypeAndCollectorId", query = "SELECT o FROM CollectorEntity o WHERE (o.type = ?2) AND (o.admin <> 3) AND (o.id = ?1)"),
        @NamedQuery(name = "Collector.findAllCollectorByDeviceId", query = "SELECT o FROM CollectorEntity o WHERE  (o.admin <> 3) AND (o.deviceId = ?1)"),
        @NamedQuery(name = "Collector.findCollectorsByDeviceId", query = "SELECT o FROM CollectorEntity o WHERE  (o.admin <> 3) AND (o.deviceId = ?1)"),
        @NamedQuery(name = "Collector.findDeviceIdsByCollectorIds", query = "SELECT o.deviceId FROM CollectorEntity o WHERE  o.id in (:idList)"),
        @NamedQuery(name = "Collector.findCollectorsByDeviceIds", query = "SELECT o FROM CollectorEntity o WHERE  (o.admin <> 3) AND (o.deviceId in (:idList))"),
        @NamedQuery(name = "Collector.findCollectorsByTypeAndDeviceId", query = "SELECT o FROM CollectorEntity o WHERE (o.type = ?1) AND (o.deviceId = ?2) AND (o.admin <> 3)"),
        @NamedQuery(name = "Collector.findCollectorIdByDeviceId", query = "SELECT o.id FROM CollectorEntity o WHERE  (o.admin <> 3) AND (o.deviceId = ?1)"),
        @NamedQuery(name = "Collector.getNameById", query = "SELECT o.name FROM CollectorEntity o WHERE o.id = ?1 and o.admin <> 3"),
        @NamedQuery(name = "Collector.getCollectorOperByDeviceId", query = "SELECT o.oper FROM CollectorEntity o WHERE o.deviceId = ?1 and o.admin <> 3"),
        @NamedQuery(name = "Collector.findCollectorsOperByMdTypes", query = "SELECT d.id, c.oper FROM DeviceEntity d, CollectorEntity c WHERE d.id = c.deviceId AND d.mdType in (:mdTypeList) AND d.administrator <> 3"),
        @NamedQuery(name = "Collector.findAllCollectorsAndDevicesByTypes", query = "SELECT d, c.id, c.deviceId, c.type, c.name, c.oper, c.description  FROM DeviceEntity d, CollectorEntity c WHERE d.id = c.deviceId and d.id <> 1 and c.type in (:idList) AND d.administrator <> 3"),
        @NamedQuery(name = "Collector.findAllForStatusPollerByType", query = "SELECT c.id,c.deviceId,c.oper,c.collectMode,c.type,d.mdType,c.name FROM CollectorEntity c, DeviceEntity d WHERE d.administrator <> 3 and c.deviceId = d.id and c.type in (:idList)"),
        @NamedQuery(name = "Collector.getAdminAndRoutingByDeviceId", query = "SELECT o.admin, o.routingEn FROM CollectorEntity o WHERE o.deviceId = ?1"),
        @NamedQuery(name = "Collector.getWidebandEnabledByCollectorId", query = "SELECT o.widebandEnabled FROM CollectorEntity o WHERE o.id = ?1") })
public class CollectorEntity implements Serializable {
    // These fields carry no mapping of their own; with property access, the column and JPQL names
    // come from the getters, so renaming a getter renames the persistent property even when the
    // field keeps its name.
    private Integer                      id;
    private Integer                      deviceId;
    private Integer                      type;
    private String                       name;
    private String                       profileName;
    // The accessors are getLtCollectorId/setLtCollectorId, so the persistent property is
    // ltCollectorId, mapped to LT_COLLECTOR_ID; JPQL must use that name, not this field's
    // spelling.
    private Integer                      ltcCollectorId;
    private Integer                      backupCollectorId;
    private Integer                      oper;
    private String                       description;
    private Integer                      admin;
    private Integer                      collectMode;
    private Integer                      routingEn;
    private String                       bucketTypesForCollection;
    private Integer                      haMode;
    private DmProfileEntity              dmProfileEntity;
    private Set<DmOutputProfileEntity>   dmProfileEntities;
    private Integer                      widebandEnabled;

    // Placing @Id on this getter fixes property access for the whole entity. IDENTITY lets the
    // database assign the key on insert, so a new collector has a null id until the insert is
    // flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // DEVICE_ID is the key most lookups filter on, and the DeviceEntity queries match it against
    // d.id. findCollectorIdByDeviceId and getCollectorOperByDeviceId return every matching row
    // whose ADMIN is not 3, so one device may yield several results.
    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    // TYPE is compared with plain integers: findAllCollectors keeps only types 0 and 1, while the
    // ByType queries take the value or the list as a parameter.
    @Column(name = "TYPE")
    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "NAME")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "PROFILE_NAME")
    public String getProfileName() {
        return this.profileName;
    }

    public void setProfileName(String name) {
        this.profileName = name;
    }

    @Column(name = "LT_COLLECTOR_ID")
    public Integer getLtCollectorId() {
        return this.ltcCollectorId;
    }

    public void setLtCollectorId(Integer ltcCollectorId) {
        this.ltcCollectorId = ltcCollectorId;
    }

    // findCollectorsByBackup matches this column directly with no ADMIN check, so rows whose ADMIN
    // is 3 are returned too.
    @Column(name = "BACKUP_COLLECTOR_ID")
    public Integer getBackupCollectorId() {
        return this.backupCollectorId;
    }

    public void setBackupCollectorId(Integer backupCollectorId) {
        this.backupCollectorId = backupCollectorId;
    }

    // OPER is the value the status queries read: getCollectorOperByDeviceId returns it alone, and
    // findCollectorsOperByMdTypes pairs it with the device id as [d.id, c.oper].
    @Column(name = "OPER")
    public Integer getOper() {
        return this.oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Nearly every named query excludes rows where this column equals 3, so setting it to 3 keeps
    // the row but drops the collector from those lookups. The backup, id-list, admin/routing and
    // wideband queries still return such rows.
    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return this.admin;
    }

    /**
     * @param admin the admin to set
     */
    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    /**
     * @return the collect_mode
     */
    @Column(name = "COLLECT_MODE")
    public Integer getCollectMode() {
        return collectMode;
    }

    /**
     * @param collect_mode the collect_mode to set
     */
    public void setCollectMode(Integer collect_mode) {
        this.collectMode = collect_mode;
    }

    // getAdminAndRoutingByDeviceId returns this value together with ADMIN as a two-element
    // Object[] {admin, routingEn}, one array per collector on the device.
    @Column(name = "ROUTING_ENABLED")
    public Integer getRoutingEn() {
        return routingEn;
    }

    public void setRoutingEn(Integer routingEn) {
        this.routingEn = routingEn;
    }

    // The property name differs from its column, BUCKET_TYPES_FOR_EXPORT; JPQL must use
    // bucketTypesForCollection.
    @Column(name = "BUCKET_TYPES_FOR_EXPORT")
    public String getBucketTypesForCollection() {
        return bucketTypesForCollection;
    }

    public void setBucketTypesForCollection(String bucketTypesForCollection) {
        this.bucketTypesForCollection = bucketTypesForCollection;
    }

    @Column(name = "HA_MODE")
    public Integer getHaMode() {
        return haMode;
    }

    public void setHaMode(Integer haMode) {
        this.haMode = haMode;
    }

    // No cascade is set, so the referenced profile must already be persisted before a collector
    // that points at it is saved, and a null value writes NULL into DM_PROFILE. Many-to-one
    // associations fetch eagerly by default.
    @ManyToOne
    @JoinColumn(name = "DM_PROFILE")
    public DmProfileEntity getDmProfileEntity() {
        return dmProfileEntity;
    }

    public void setDmProfileEntity(DmProfileEntity dmProfileEntity) {
        this.dmProfileEntity = dmProfileEntity;
    }

    // Link rows live in DM_2_PROFILE, with DM_ID pointing at this collector and PROFILE_ID at the
    // output profile. The set loads lazily, so reading it after the persistence context has closed
    // may fail. Every operation but remove cascades to the linked output profiles, so deleting a
    // collector drops only its link rows and keeps profiles other collectors share.
    @ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH }, fetch = FetchType.LAZY)
    @JoinTable(name = "DM_2_PROFILE", joinColumns = { @JoinColumn(name = "DM_ID") }, inverseJoinColumns = @JoinColumn(name = "PROFILE_ID"))
    public Set<DmOutputProfileEntity> getDmProfileEntities() {
        return this.dmProfileEntities;
    }

    public void setDmProfileEntities(Set<DmOutputProfileEntity> dmProfileEntities) {
        this.dmProfileEntities = dmProfileEntities;
    }

    // getWidebandEnabledByCollectorId reads this column by id alone and ignores ADMIN.
    @Column(name = "WIDEBAND_ENABLED")
    public Integer getWidebandEnabled() {
        return widebandEnabled;
    }

    public void setWidebandEnabled(Integer widebandEnabled) {
        this.widebandEnabled = widebandEnabled;
    }

}
