/*
 * Maps the SERVICE_PORTS table as a JPA entity for one port rule of a service: a port type, a
 * protocol, a from/to port range and a target host or host group. The named queries find rules of
 * other services whose ranges overlap a given range, split by host ID and by whether a rule spans
 * the full port range. hostName and hostItemList are transient values filled by callers and are
 * not stored. toCsvString and getServers turn a rule into a CSV row, and when no host name is set
 * they resolve the target name through HostCatalogHelper. The HOST_TYPE enum converts the stored
 * hostType between its numeric value and a string code.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.javers.core.metamodel.annotation.DiffIgnore;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "SERVICE_PORTS")
@NamedQueries(
        {
            // Parameters are type, protocol, application ID, range start and range end. A row
            // matches if either bound of the given range falls inside its range, or either of its
            // ends falls inside the given range. A row with a null toPort counts as the single
            // port fromPort. For example, a stored range 80-90 matches a query of 85-100 through
            // the first test and a query of 70-95 through the third. Rows spanning exactly 1 to
            // 65535, rows with hostId 3 or below, and rows of services with admin 3 are skipped.
            @NamedQuery(name = "ServicePortEntity.findHostPortOverlap", query = " SELECT o FROM ServicePortEntity o JOIN o.serviceEntity s  WHERE ( (o.type=?1)  AND (o.protocol=?2)  AND (s.applicationId=?3 or o.type<>0)  AND ( (o.fromPort <> 1) OR (o.toPort <> 65535) OR (o.toPort is null) )  AND (((o.toPort is not null and o.fromPort is not null and ?4 between o.fromPort and o.toPort) OR (o.toPort is not null and o.fromPort is not null and ?5 between o.fromPort and o.toPort) OR (o.toPort is not null and o.fromPort is not null and o.toPort between ?4 and ?5) OR (o.toPort is not null and o.fromPort is not null and o.fromPort between ?4 and ?5) OR (o.toPort is NULL and o.fromPort between ?4 and ?5) OR (o.fromPort is NULL and o.toPort between ?4 and ?5))) AND (o.hostId > 3) AND (s.admin<>3) )"),
            @NamedQuery(name = "ServicePortEntity.findBuiltInHostPortOverlap", query = "SELECT o FROM ServicePortEntity o JOIN o.serviceEntity s  WHERE ( (o.type=?1) AND (o.protocol=?2) AND (s.applicationId=?3 or o.type<>0)  AND ( (o.fromPort <> 1) OR (o.toPort <> 65535) OR (o.toPort is null) )  AND (((o.toPort is not null and o.fromPort is not null and ?4 between o.fromPort and o.toPort)  OR (o.toPort is not null and o.fromPort is not null and ?5 between o.fromPort and o.toPort)  OR (o.toPort is not null and o.fromPort is not null and o.toPort between ?4 and ?5)  OR (o.toPort is not null and o.fromPort is not null and o.fromPort between ?4 and ?5)  OR (o.toPort is NULL and o.fromPort between ?4 and ?5) OR (o.fromPort is NULL and o.toPort between ?4 and ?5)))  AND (o.hostId < 4) AND (s.admin<>3) )"),
            @NamedQuery(name = "ServicePortEntity.findBuiltInHostBuildInPortOverlap", query = "SELECT o FROM ServicePortEntity o JOIN o.serviceEntity s  WHERE ( (o.type=?1) AND (o.protocol=?2) AND (s.applicationId=?3 or o.type<>0)  AND (o.fromPort <= 1) AND (o.toPort = 65535) AND (o.hostId < 4)  AND (s.admin<>3) )"),
            @NamedQuery(name = "ServicePortEntity.findBuiltInPortOverlap", query = "SELECT o FROM ServicePortEntity o JOIN o.serviceEntity s  WHERE ( (o.type=?1) AND (o.protocol=?2) AND (s.applicationId=?3 or o.type<>0) AND (o.fromPort <=1) AND (o.toPort = 65535) AND (s.admin<>3) )") }
)
public class ServicePortEntity extends CommonDTO {

    private static final long serialVersionUID = 1L;
    // With these defaults a new rule has type 0 and protocol 0, and hostType 0 with hostId 1.
    // Through HOST_TYPE.valueOf, that means it targets the single host with ID 1.
    private Integer type = 0;
    private Integer protocol = 0;
    private Integer fromPort;
    private Integer toPort;
    private Integer hostType = 0;
    private Integer hostId = 1;
    // Fields marked DiffIgnore are skipped when Javers compares two versions of a rule.
    @DiffIgnore
    private Integer serviceId = null;
    @DiffIgnore
    @NmsWebIgnore
    private ServiceEntity serviceEntity;
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 0;
    @DiffIgnore
    private String hostName;
    @DiffIgnore
    private List<HostItemEntity> hostItemList = null;

    public ServicePortEntity() {
    }

    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SERVICE_ID")
    @IgnoreProperty
    public ServiceEntity getServiceEntity() {
        return serviceEntity;
    }

    public void setServiceEntity(ServiceEntity serviceEntity) {
        this.serviceEntity = serviceEntity;
    }

    // SERVICE_ID is written through the serviceEntity relation. This copy is read-only, so
    // changing it alone doesn't move the rule to another service.
    @Column(name = "SERVICE_ID", insertable = false, updatable = false)
    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "PROTO")
    public Integer getProtocol() {
        return protocol;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }

    @Column(name = "PORT_FROM")
    public Integer getFromPort() {
        return fromPort;
    }

    public void setFromPort(Integer fromPort) {
        this.fromPort = fromPort;
    }

    @Column(name = "PORT_TO")
    public Integer getToPort() {
        return toPort;
    }

    public void setToPort(Integer toPort) {
        this.toPort = toPort;
    }

    @Column(name = "HOST_TYPE")
    public Integer getHostType() {
        return hostType;
    }

    public void setHostType(Integer hostType) {
        this.hostType = hostType;
    }

    @Column(name = "HOST_ID")
    public Integer getHostId() {
        return hostId;
    }

    public void setHostId(Integer hostId) {
        this.hostId = hostId;
    }

    @Override
    @Column(name = "LAST_CHANGE")
    public Date getLastChange() {
        return lastChange;
    }

    // Runs before insert and update, so any caller-set lastChange is replaced with the current
    // time.
    @PrePersist
    @PreUpdate
    public void preDBModifications() {
        lastChange = new Date(System.currentTimeMillis());
    }

    // Creates the list on first use, so getHostItemList stays null until a host item is added or a
    // list is set.
    public void addHostItem(HostItemEntity hi) {
        if (hostItemList == null) {
            hostItemList = new ArrayList<>();
        }
        hostItemList.add(hi);
    }

    @Transient
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Transient
    public List<HostItemEntity> getHostItemList() {
        return hostItemList;
    }

    // Reuses the current list instance, clearing it, then copies the given items. Passing null or
    // an empty collection leaves an empty list, not null.
    public void setHostItemList(Collection<HostItemEntity> items) {
        if (hostItemList == null) {
            hostItemList = new ArrayList<HostItemEntity>();
        } else {
            hostItemList.clear();
        }
        if (items != null && !items.isEmpty()) {
            for (HostItemEntity item : items) {
                hostItemList.add(item);
            }
        }
    }

    // Hashes the six rule fields that equals compares. id, serviceId and the transient fields
    // don't take part.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fromPort == null) ? 0 : fromPort.hashCode());
        result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
        result = prime * result + ((toPort == null) ? 0 : toPort.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((hostType == null) ? 0 : hostType.hashCode());
        result = prime * result + ((hostId == null) ? 0 : hostId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance, such as a proxy, compare equal to a plain one.
        if (!(obj instanceof ServicePortEntity)) {
            return false;
        }

        // fromPort is compared before toPort, and the toPort branch below depends on that. Because
        // both fromPorts are already equal, comparing the other side's toPort with its own
        // fromPort is enough. For example, 80/null equals 80/80 but not 80/90.
        ServicePortEntity other = (ServicePortEntity) obj;
        if (fromPort == null) {
            if (other.getFromPort() != null) {
                return false;
            }
        } else if (!fromPort.equals(other.getFromPort())) {
            return false;
        }

        if (protocol == null) {
            if (other.getProtocol() != null) {
                return false;
            }
        } else if (!protocol.equals(other.getProtocol())) {
            return false;
        }

        // a missing toPort is treated as equal to the fromPort
        if (toPort == null) {
            if (other.getToPort() != null && !other.getToPort().equals(other.getFromPort())) {
                return false;
            }
        } else if (other.getToPort() == null) {
            // This is the mirror case: this side has a toPort and the other side doesn't. For
            // example, 80/80 equals 80/null, while 80/90 does not.
            if (toPort != null && !toPort.equals(fromPort)) {
                return false;
            }
        } else if (toPort != null && other.getToPort() != null && !toPort.equals(other.getToPort())) {
            return false;
        }

        if (type == null) {
            if (other.getType() != null) {
                return false;
            }
        } else if (!type.equals(other.getType())) {
            return false;
        }

        if (hostType == null) {
            if (other.getHostType() != null) {
                return false;
            }
        } else if (!hostType.equals(other.getHostType())) {
            return false;
        }

        if (hostId == null) {
            if (other.getHostId() != null) {
                return false;
            }
        } else if (!hostId.equals(other.getHostId())) {
            return false;
        }

        return true;
    }

    // Gives a one-line summary. hostId, serviceId and the transient host fields are left out.
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [ServicePortEntity] ********");
        result.append(" id : ").append(id);
        result.append(" protocol : ").append(protocol);
        result.append(" fromPort : ").append(fromPort);
        result.append(" toPort : ").append(toPort);
        result.append(" type  : ").append(type);
        result.append(" change status : ").append(changeStatus);
        result.append(" lastchange : ").append(lastChange);
        result.append(" hostType : ").append(hostType);
        result.append("***************************************");

        return result.toString();
    }

    // The string code is the ordinal plus 3, and the stored int is the ordinal itself. Reordering
    // or inserting constants would change both mappings.
    public enum HOST_TYPE {
        HOST,
        HOST_GROUP;

        public String toCID() {
            // HOST gives "3" and HOST_GROUP gives "4".
            return Integer.toString(this.ordinal() + 3);
        }

        public static HOST_TYPE fromCID(String val) {
            // A non-numeric string fails in parseInt. For example, "4" becomes index 1, which is
            // HOST_GROUP.
            int cID = Integer.parseInt(val);
            if (cID != 3 && cID != 4) {
                throw new RuntimeException("Invalid cid=" + cID + " Must be 3 or 4");
            }
            return HOST_TYPE.values()[cID - 3];

        }

        /**
         * Overloads the generated valueOf(String): it maps 0 to HOST and 1 to HOST_GROUP, and any
         * other value throws.
         */
        public static HOST_TYPE valueOf(int hostType) {
            if (hostType != 0 && hostType != 1) {
                throw new RuntimeException("Invalid hostType =" + hostType + " Must be 0 or 1");
            }
            return HOST_TYPE.values()[hostType];
        }
    }

    @Override
    public List<String> csvHeadersAsList() {
        // Gives the five column names whose values toCsvString writes, in the same order.
        return Arrays.asList("protocol", "method", "fromPort", "toPort", "servers");
    }

    @Override
    public List<String> toCsvString() {
        // The row begins with a comma, so its first field is empty. Null fields become empty. For
        // example, with protocol and type null, fromPort 80, toPort null and hostName "web", the
        // row is ",,,80,,web".
        StringFormatter formatterTemp = new StringFormatter();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(",");
        stringBuilder.append(protocol == null ? "" : formatterTemp.getEnumValue(DTOConstants.protocolTypes.class, protocol));
        stringBuilder.append(",");
        stringBuilder.append(type == null ? "" : formatterTemp.getEnumValue(DTOConstants.portsTypes.class, type));
        stringBuilder.append(",");
        stringBuilder.append(fromPort == null ? "" : fromPort);
        stringBuilder.append(",");
        stringBuilder.append(toPort == null ? "" : toPort);
        stringBuilder.append(",");
        // The servers value is appended without quoting.
        stringBuilder.append(getServers());

        List<String> result = new ArrayList<>();
        result.add(stringBuilder.toString());
        return result;
    }

    @XmlTransient
    @Transient
    public String getServers() {
        // A hostName set by a caller wins, and then no lookup is done. Otherwise hostType picks
        // either a host lookup or a host group lookup for hostId.
        String hostName = getHostName();
        if (hostName != null) {
            return hostName;
        }
        Integer hostId = getHostId();
        Integer hostType = getHostType();
        // A hostType other than 0 or 1 makes HOST_TYPE.valueOf throw a RuntimeException here.
        if ((hostId != null) && (hostType != null)) {
            HOST_TYPE ht = HOST_TYPE.valueOf(hostType.intValue());
            HostCatalogHelper hostHelper = new HostCatalogHelper();
            return (ht == HOST_TYPE.HOST) ? hostHelper.getHostNameById(hostId) : hostHelper.getHostGroupNameById(hostId);
        } else {
            // Reached only when hostId or hostType has been set to null, since both have non-null
            // defaults.
            return "Any";
        }
    }

}
