/*
 * A key belongs to one network domain, names an identifier by id, and holds values in three sets:
 * text, host and host group. Its type is read from which set is non-empty. The host and host-group
 * setters keep a single catalog value and empty the other catalog set, leaving text values alone.
 * The three sets cascade every operation to their value rows, which own the KEY_ID link.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "NETWORK_DOMAIN_KEY")
@NamedQueries({
	// Lists each distinct identifier id used by any key across all domains.
	@NamedQuery(name = "NetworkDomainKeyEntity.identifierNameIDs",
			query = "SELECT DISTINCT c.identifierId FROM NetworkDomainKeyEntity c")})
public class NetworkDomainKeyEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;
	private Integer identifierId;
	private NetworkDomainEntity domain;
	// These start empty and must not be set to null, since the type checks and stream getters call
	// isEmpty and stream on them without a check.
	private Set<NetworkDomainTextValueEntity> textValues = new HashSet<>();
	private Set<NetworkDomainHostValueEntity> hostValues = new HashSet<>();
	private Set<NetworkDomainHostGroupValueEntity> hostGroupValues = new HashSet<>();

	@Column(name = "IDENTIFIER_ID")
	public Integer getIdentifierId() {
		return identifierId;
	}

	public void setIdentifierId(Integer identifierId) {
		this.identifierId = identifierId;
	}

	@ManyToOne
	@JoinColumn(name = "NETWORK_DOMAIN_ID")
	@IgnoreProperty
	public NetworkDomainEntity getDomain() {
		return domain;
	}

	public void setDomain(NetworkDomainEntity domain) {
		this.domain = domain;
	}

	// Null when no domain is attached, otherwise whatever the domain's getId returns.
	@Transient
	@IgnoreProperty
	public Integer getDomainId() {
		return Optional.ofNullable(this.domain)
			.map(CommonEntity::getId)
			.orElse(null);
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "key")
	public Set<NetworkDomainTextValueEntity> getTextValues() {
		return textValues;
	}

	public void setTextValues(Set<NetworkDomainTextValueEntity> values) {
		this.textValues = values;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "key")
	public Set<NetworkDomainHostValueEntity> getHostValues() {
		return hostValues;
	}

	public void setHostValues(Set<NetworkDomainHostValueEntity> hostValues) {
		this.hostValues = hostValues;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "key")
	public Set<NetworkDomainHostGroupValueEntity> getHostGroupValues() {
		return hostGroupValues;
	}

	public void setHostGroupValues(Set<NetworkDomainHostGroupValueEntity> hostGroupValues) {
		this.hostGroupValues = hostGroupValues;
	}

	// Hashes the identifier id alone; equals also demands the same domain id.
	@Override
	public int hashCode() {
		return Objects.hash(getIdentifierId());
	}

	// Compares domain ids, not domain objects, so it never calls NetworkDomainEntity.equals, whose
	// key comparison would lead back here. Before any domain is attached both ids are null, so
	// keys with the same identifier match.
	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		if (obj instanceof NetworkDomainKeyEntity) {
			NetworkDomainKeyEntity that = (NetworkDomainKeyEntity) obj;
			boolean sameIdentifier = Objects.equals(this.getIdentifierId(), that.getIdentifierId());
			boolean sameDomain = Objects.equals(this.getDomainId(), that.getDomainId());
			areEqual = sameIdentifier && sameDomain;
		}
		return areEqual;
	}

	// Each check looks only at its own set, so a key is several types at once when more than one
	// set is filled, for example after setTextStrs followed by setHostId.
	@Transient
	@IgnoreProperty
	public boolean isTextKey() {
        return isKeyType(getTextValues());
    }

	@Transient
	@IgnoreProperty
	public boolean isHostKey() {
        return isKeyType(getHostValues());
    }

	@Transient
	@IgnoreProperty
	public boolean isHostGroupKey() {
        return isKeyType(getHostGroupValues());
    }

	@Transient
	@IgnoreProperty
    private boolean isKeyType(Set<?> values) {
    	return !values.isEmpty();
    }

	// Equal strings collapse into one element.
	@Transient
	@IgnoreProperty
    public Set<String> getTextStrs() {
        return getTextValues().stream()
            .map(NetworkDomainTextValueEntity::getValue)
            .collect(Collectors.toSet());
    }

	// Replaces the text set with new values built from the strings alone, so they carry no key;
	// strs must be non-null. Example: {"a","b"} yields two value entities with null keys.
	@Transient
	@IgnoreProperty
    public void setTextStrs(Set<String> strs) {
    	Set<NetworkDomainTextValueEntity> values = strs.stream()
            .map(NetworkDomainTextValueEntity::new)
            .collect(Collectors.toSet());
        setTextValues(values);
    }

	// Empty when there are no host values; with several, findAny picks one in no fixed order.
	@Transient
	@IgnoreProperty
	public Optional<Integer> getHostId() {
        return getCatalogId(getHostValues(), NetworkDomainHostValueEntity::getHostId);
	}

	// Example: setHostId(7) leaves hostValues holding one entity with host id 7 and
	// hostGroupValues empty, while text values are kept.
	@Transient
	@IgnoreProperty
	public void setHostId(Integer hostId) {
		setCatalogId(hostId, NetworkDomainHostValueEntity::new, this::setHostValues, this::setHostGroupValues);
	}

	@Transient
	@IgnoreProperty
	public Optional<Integer> getHostGroupId() {
        return getCatalogId(getHostGroupValues(), NetworkDomainHostGroupValueEntity::getHostGroupId);
	}

	// Mirror of setHostId: one host-group value, and host values cleared.
	@Transient
	@IgnoreProperty
	public void setHostGroupId(Integer hostGroupId) {
		setCatalogId(hostGroupId, NetworkDomainHostGroupValueEntity::new, this::setHostGroupValues, this::setHostValues);
	}

	// A chosen value whose id is null yields an empty Optional, since Optional.map turns a null
	// result into empty.
	@Transient
	@IgnoreProperty
	private <T> Optional<Integer> getCatalogId(Set<T> values, Function<T, Integer> getCatalogId) {
        return values.stream()
            .findAny()
            .map(getCatalogId);
	}

	// Sets a single catalog value and clears the values of the opposite catalog type
	@Transient
	@IgnoreProperty
	private <T, U> void setCatalogId(Integer catalogId, Function<Integer, T> ctor, Consumer<Set<T>> setCatalog, Consumer<Set<U>> setOppositeCatalog) {
		// A null catalogId still produces one entity holding a null id, not an empty set.
		T catalog = ctor.apply(catalogId);
		// Fresh mutable HashSets replace the old sets whole, so any entities in the old sets are
		// dropped from this key.
		setCatalog.accept(new HashSet<>(Arrays.asList(catalog)));
		setOppositeCatalog.accept(new HashSet<>());
	}

}
