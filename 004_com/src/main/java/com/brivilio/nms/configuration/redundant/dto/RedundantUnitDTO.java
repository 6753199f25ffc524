/*
 * Carries the settings of one redundant unit as a serializable value object: identity and
 * ownership fields, integer codes for access right and administrator state, a set of nullable
 * per-feature capacity limits, and two child collections. Callers build it with the empty
 * constructor and fill it through setters; only the SMF subscriber limit has accessors that
 * substitute a default. equals, isIdentical and hashCode read the same field set, so instances can
 * serve as hash keys, while the SMF subscriber limit, the CMTS entities and their changed flag
 * stay outside that comparison. clone returns an independent copy, deep-copying both child
 * collections element by element.
 */
package com.brivilio.nms.configuration.redundant.dto;

import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.ClassUtils;

public class RedundantUnitDTO implements Serializable {

  /**
   * Part of the serialized form; changing it makes streams written with the old value fail to
   * deserialize into this class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Integer codes 0 to 3; setAccessRight accepts any Integer, including null, without checking it
   * against these values.
   */
  public static final int ACCESS_RIGHT_READ_ONLY = 0;
  public static final int ACCESS_RIGHT_PROVISIONED_USER = 1;
  public static final int ACCESS_RIGHT_SUPER_USER = 2;
  public static final int ACCESS_RIGHT_SUPER_PROVISIONED_USER = 3;
  
  /**
   * Integer codes 0 to 3; setAdministrator stores any Integer, including null, without checking it
   * against these values.
   */
  public static final int ADMINISTRATOR_UNKNOWN = 0;
  public static final int ADMINISTRATOR_ENABLED = 1;
  public static final int ADMINISTRATOR_DISABLED = 2;
  public static final int ADMINISTRATOR_DELETED = 3;

  /**
   * Substituted for null by both accessors of maxSmfSubscribers, so that limit reads as 0 when
   * unset.
   */
  private static final int DEFAULT_MAX_SMF_SUBSCRIBER = 0;

  /**
   * Only equals compares this field; isIdentical skips it so content can be compared across
   * different ids.
   */
  private Integer id;

  private Integer type;

  private Integer smfId;


  private Integer deviceUnitId;


  /**
   * A descriptive name of the redundant SW unit
   */
  private String name;

  /**
   * The rights that accompanies the redundant SW unit
   */
  private Integer accessRight;


  private Integer administrator;
  
  private String description;

  private String vipNetAddr;

  private Date lastChange;

  /**
   * Initialised to the default so a fresh instance already reports 0 before any setter runs.
   */
  private Integer maxSmfSubscribers = DEFAULT_MAX_SMF_SUBSCRIBER;

  /**
   * These limits default to null, meaning unset; their getters return null as is and toString
   * prints the word null.
   */
  private Integer maxTieredServicesIPSessions = null;

  private Integer maxTieredServicesSubscribes = null;

  private Integer maxTieredServicesGxIPSessions = null;

  private Integer maxTieredServicesGxSubscribes = null;

  private Integer maxQuotaManagementIPSessions = null;

  private Integer maxQuotaManagementSubscribes = null;

  private Integer maxVolumeReportingIPSessions = null;

  private Integer maxVolumeReportingSubscribes = null;

  private Integer maxOnlineChargingIPSessions = null;

  private Integer maxOnlineChargingSubscribers = null;

  private Integer maxOfflineChargingIPSessions = null;

  private Integer maxOfflineChargingSubscribers = null;

  private Integer maxMobileReportsIPSessions = null;

  private Integer maxMobileReportsSubscribers = null; 

  /**
   * Part of equals and hashCode, unlike cmtsEntities below, so changing its contents changes
   * equality and the hash.
   */
  private Collection<RedundantToDeviceDTO> unitToDevices;
  private Collection<CmtsEntity> cmtsEntities;
  /**
   * Only its own setter changes this flag; setCmtsEntities leaves it untouched, so callers must
   * set both.
   */
  private boolean isCmtsEntitiesChanged; 
	/**
	 * Leaves every field null except maxSmfSubscribers at 0 and the flag at false.
	 */
	public RedundantUnitDTO() {
  }
	
  @Override
  public String toString() {
    // Omits maxSmfSubscribers, cmtsEntities and the changed flag, so two instances differing only
    // there print identically.
    final StringBuffer str = new StringBuffer();
    // Uses the class name without its package, giving output like RedundantUnitDTO{id=5 type=null
    // ...}.
    str.append(ClassUtils.getShortClassName(this.getClass()));
    str.append("{id=" + getId());
    str.append(" type=" + getType());
    str.append(" smfId=" + getSmfId());
    str.append(" deviceUnitId=" + getDeviceUnitId());
    str.append(" name=" + getName());
    str.append(" vipNetAddr=" + getVipNetAddr());
    str.append(" accessRight=" + getAccessRight());
    str.append(" administrator=" + getAdministrator());
    str.append(" description=" + getDescription());
    str.append(" maxTieredServicesIPSessions=" + getMaxTieredServicesIPSessions());
    str.append(" maxTieredServicesSubscribes=" + getMaxTieredServicesSubscribes());
    str.append(" maxTieredServicesGxIPSessions=" + getMaxTieredServicesGxIPSessions());
    str.append(" maxTieredServicesGxSubscribes=" + getMaxTieredServicesGxSubscribes());
    str.append(" maxQuotaManagementIPSessions=" + getMaxQuotaManagementIPSessions());
    str.append(" maxQuotaManagementSubscribes=" + getMaxQuotaManagementSubscribes());
    str.append(" maxVolumeReportingIPSessions=" + getMaxVolumeReportingIPSessions());
    str.append(" maxVolumeReportingSubscribes=" + getMaxVolumeReportingSubscribes());
    // From here the labels drop the max prefix used by the getters, so log searches must use these
    // shorter names.
    str.append(" onlineChargingIPSessions=" + getMaxOnlineChargingIPSessions());
    str.append(" onlineChargingSubscribes=" + getMaxOnlineChargingSubscribers());
    str.append(" offlineChargingIPSessions=" + getMaxOfflineChargingIPSessions());
    str.append(" offlineChargingSubscribes=" + getMaxOfflineChargingSubscribers());
    str.append(" mobileReportsIPSessions=" + getMaxMobileReportsIPSessions());
    str.append(" mobileReportsSubscribers=" + getMaxMobileReportsSubscribers());
    str.append(" lastChange=" + getLastChange());
    // Prints the collection through its own toString, which in turn calls each element's toString.
    str.append(" unitToDevices=" + getUnitToDevices());
    str.append("}");
    return str.toString();
  }
  
  public Integer getMaxSmfSubscribers() {
    // Pairs with the guard in the setter so callers never receive null from this getter.
    if (maxSmfSubscribers == null) {
      return DEFAULT_MAX_SMF_SUBSCRIBER;
    }
    return maxSmfSubscribers;
  }

  public void setMaxSmfSubscribers(final Integer maxSmfSubscribers) {
    // Passing null stores 0, so a later get returns 0 and clone copies 0 rather than null.
    if (maxSmfSubscribers == null) {
      this.maxSmfSubscribers = DEFAULT_MAX_SMF_SUBSCRIBER;
    } else {
      this.maxSmfSubscribers = maxSmfSubscribers;
    }
  }

  public Integer getType() {
    return (type);
  }

  public void setType(final Integer type) {
    this.type = type;
  }

  public Integer getAccessRight() {
    return (accessRight);
  }

  public void setAccessRight(final Integer accessRight) {
    this.accessRight = accessRight;
  }


  public Integer getAdministrator() {
    return (administrator);
  }

  public void setAdministrator(final Integer administrator) {
    this.administrator = administrator;
  }


  public String getDescription() {
    return (description);
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public Integer getId() {
    return id;
  }

  public void setId(final Integer id) {
    this.id = id;
  }

  public Date getLastChange() {
    return (lastChange);
  }

  /**
   * Keeps the caller's Date reference, so mutating that Date afterwards changes this object's
   * equality and hash.
   */
  public void setLastChange(final Date lastChange) {
    this.lastChange = lastChange;
  }

  public String getName() {
    return (name);
  }

  public void setName(final String name) {
    this.name = name;
  }

  public Integer getSmfId() {
    return (smfId);
  }

  public void setSmfId(final Integer smfs) {
    this.smfId = smfs;
  }

  public Collection<RedundantToDeviceDTO> getUnitToDevices() {
    return (unitToDevices);
  }

  /**
   * Stored as given, not copied; adding or removing elements later alters equals and hashCode of
   * this unit.
   */
  public void setUnitToDevices(final Collection<RedundantToDeviceDTO> unitDevices) {
    this.unitToDevices = unitDevices;
  }

  public Integer getDeviceUnitId() {
    return (deviceUnitId);
  }

  public void setDeviceUnitId(final Integer deviceUnitId) {
    this.deviceUnitId = deviceUnitId;
  }

  public String getVipNetAddr() {
    return (vipNetAddr);
  }

  public void setVipNetAddr(final String vipNetAddr) {
    this.vipNetAddr = vipNetAddr;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other)
      return true;
    // A null argument fails instanceof and yields false.
    if (other instanceof RedundantUnitDTO) {
      RedundantUnitDTO that = (RedundantUnitDTO) other;
      boolean lEquals = true;
      if (this.id == null) {
        lEquals = lEquals && (that.id == null);
      } else {
        lEquals = lEquals && (this.id.equals(that.id));
      }
      // When the ids differ, the && short-circuits and isIdentical is never called.
      lEquals = lEquals && isIdentical(that);
      return lEquals;
    } else {
      return false;
    }
  }

	/**
	 * Compares all fields used by equals except id, so a caller can detect a change in content
	 * between two units regardless of their ids. Any argument that is null or of another type
	 * gives false; maxSmfSubscribers, cmtsEntities and the changed flag never affect the result.
	 */
	public boolean isIdentical(final Object other) {
		if (other instanceof RedundantUnitDTO) {
			RedundantUnitDTO that = (RedundantUnitDTO) other;
			// Every block below follows one pattern: null on this side matches only null on that
			// side, otherwise the value's equals decides; once lEquals is false the remaining
			// equals calls are skipped by &&, though the blocks still run.
			boolean lEquals = true;
			if (this.type == null) {
				lEquals = lEquals && (that.type == null);
			} else {
				lEquals = lEquals && (this.type.equals(that.type));
			}
			if (this.smfId == null) {
				lEquals = lEquals && (that.smfId == null);
			} else {
				lEquals = lEquals && (this.smfId.equals(that.smfId));
			}
			if (this.deviceUnitId == null) {
				lEquals = lEquals && (that.deviceUnitId == null);
			} else {
				lEquals = lEquals && (this.deviceUnitId.equals(that.deviceUnitId));
			}
			if (this.name == null) {
				lEquals = lEquals && (that.name == null);
			} else {
				lEquals = lEquals && (this.name.equals(that.name));
			}
			if (this.accessRight == null) {
				lEquals = lEquals && (that.accessRight == null);
			} else {
				lEquals = lEquals && (this.accessRight.equals(that.accessRight));
			}
			if (this.administrator == null) {
				lEquals = lEquals && (that.administrator == null);
			} else {
				lEquals = lEquals && (this.administrator.equals(that.administrator));
			}
			if (this.description == null) {
				lEquals = lEquals && (that.description == null);
			} else {
				lEquals = lEquals && (this.description.equals(that.description));
			}
			if (this.vipNetAddr == null) {
				lEquals = lEquals && (that.vipNetAddr == null);
			} else {
				lEquals = lEquals && (this.vipNetAddr.equals(that.vipNetAddr));
			}
			if (this.lastChange == null) {
				lEquals = lEquals && (that.lastChange == null);
			} else {
				// Date equality compares the millisecond time values.
				lEquals = lEquals && (this.lastChange.equals(that.lastChange));
			}
			if (this.unitToDevices == null) {
				lEquals = lEquals && (that.unitToDevices == null);
			} else {
				// Delegates to the collection's own equals, so the result depends on its
				// implementation; for lists, element order matters and each element's equals is
				// used.
				lEquals = lEquals && (this.unitToDevices.equals(that.unitToDevices));
			}
			if (this.maxTieredServicesIPSessions == null) {
				lEquals = lEquals
						&& (that.maxTieredServicesIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxTieredServicesIPSessions
								.equals(that.maxTieredServicesIPSessions));
			}
			if (this.maxTieredServicesSubscribes == null) {
				lEquals = lEquals
						&& (that.maxTieredServicesSubscribes == null);
			} else {
				lEquals = lEquals
						&& (this.maxTieredServicesSubscribes
								.equals(that.maxTieredServicesSubscribes));
			}
			if (this.maxTieredServicesGxIPSessions == null) {
				lEquals = lEquals
						&& (that.maxTieredServicesGxIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxTieredServicesGxIPSessions
								.equals(that.maxTieredServicesGxIPSessions));
			}
			if (this.maxTieredServicesGxSubscribes == null) {
				lEquals = lEquals
						&& (that.maxTieredServicesGxSubscribes == null);
			} else {
				lEquals = lEquals
						&& (this.maxTieredServicesGxSubscribes
								.equals(that.maxTieredServicesGxSubscribes));
			}

			if (this.maxQuotaManagementIPSessions == null) {
				lEquals = lEquals && (that.maxQuotaManagementIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxQuotaManagementIPSessions
								.equals(that.maxQuotaManagementIPSessions));
			}
			if (this.maxQuotaManagementSubscribes == null) {
				lEquals = lEquals
						&& (that.maxQuotaManagementSubscribes == null);
			} else {
				lEquals = lEquals
						&& (this.maxQuotaManagementSubscribes
								.equals(that.maxQuotaManagementSubscribes));
			}

			if (this.maxVolumeReportingIPSessions == null) {
				lEquals = lEquals && (that.maxVolumeReportingIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxVolumeReportingIPSessions
								.equals(that.maxVolumeReportingIPSessions));
			}
			if (this.maxVolumeReportingSubscribes == null) {
				lEquals = lEquals
						&& (that.maxVolumeReportingSubscribes == null);
			} else {
				lEquals = lEquals
						&& (this.maxVolumeReportingSubscribes
								.equals(that.maxVolumeReportingSubscribes));
			}

			if (this.maxOnlineChargingIPSessions == null) {
				lEquals = lEquals && (that.maxOnlineChargingIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxOnlineChargingIPSessions
								.equals(that.maxOnlineChargingIPSessions));
			}
			if (this.maxOnlineChargingSubscribers == null) {
				lEquals = lEquals
						&& (that.maxOnlineChargingSubscribers == null);
			} else {
				lEquals = lEquals
						&& (this.maxOnlineChargingSubscribers
								.equals(that.maxOnlineChargingSubscribers));
			}

			if (this.maxOfflineChargingIPSessions == null) {
				lEquals = lEquals && (that.maxOfflineChargingIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxOfflineChargingIPSessions
								.equals(that.maxOfflineChargingIPSessions));
			}
			if (this.maxOfflineChargingSubscribers == null) {
				lEquals = lEquals
						&& (that.maxOfflineChargingSubscribers == null);
			} else {
				lEquals = lEquals
						&& (this.maxOfflineChargingSubscribers
								.equals(that.maxOfflineChargingSubscribers));
			}

			// The subscriber limit is checked before the IP session limit here; order does not
			// change the result.
			if (this.maxMobileReportsSubscribers == null) {
				lEquals = lEquals && (that.maxMobileReportsSubscribers == null);
			} else {
				lEquals = lEquals
						&& (this.maxMobileReportsSubscribers
								.equals(that.maxMobileReportsSubscribers));
			}
			if (this.maxMobileReportsIPSessions == null) {
				lEquals = lEquals && (that.maxMobileReportsIPSessions == null);
			} else {
				lEquals = lEquals
						&& (this.maxMobileReportsIPSessions
								.equals(that.maxMobileReportsIPSessions));
			}
			
			
			return lEquals;
		} else {
			return false;
		}
	}

  @Override
  public int hashCode() {
    int hashcode = 1;
    hashcode = 31 * hashcode + (id != null ? id.hashCode() : 0);
    hashcode = 31 * hashcode + (type != null ? type.hashCode() : 0);
    hashcode = 31 * hashcode + (smfId != null ? smfId.hashCode() : 0);
    hashcode = 31 * hashcode + (deviceUnitId != null ? deviceUnitId.hashCode() : 0);
    hashcode = 31 * hashcode + (name != null ? name.hashCode() : 0);
    hashcode = 31 * hashcode + (accessRight != null ? accessRight.hashCode() : 0);
    hashcode = 31 * hashcode + (administrator != null ? administrator.hashCode() : 0);
    hashcode = 31 * hashcode + (description != null ? description.hashCode() : 0);
    hashcode = 31 * hashcode + (vipNetAddr != null ? vipNetAddr.hashCode() : 0);
    hashcode = 31 * hashcode + (lastChange != null ? lastChange.hashCode() : 0);
    // Uses the collection's own hashCode, which depends on each element's hashCode.
    hashcode = 31 * hashcode + (unitToDevices != null ? unitToDevices.hashCode() : 0);


    hashcode = 31 * hashcode + (maxTieredServicesIPSessions != null ? maxTieredServicesIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxTieredServicesSubscribes != null ? maxTieredServicesSubscribes.hashCode() : 0);
    hashcode = 31 * hashcode + (maxTieredServicesGxIPSessions != null ? maxTieredServicesGxIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxTieredServicesGxSubscribes != null ? maxTieredServicesGxSubscribes.hashCode() : 0);

    hashcode = 31 * hashcode + (maxQuotaManagementIPSessions != null ? maxQuotaManagementIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxQuotaManagementSubscribes != null ? maxQuotaManagementSubscribes.hashCode() : 0);

    hashcode = 31 * hashcode + (maxVolumeReportingIPSessions != null ? maxVolumeReportingIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxVolumeReportingSubscribes != null ? maxVolumeReportingSubscribes.hashCode() : 0);

    hashcode = 31 * hashcode + (maxOnlineChargingIPSessions != null ? maxOnlineChargingIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxOnlineChargingSubscribers != null ? maxOnlineChargingSubscribers.hashCode() : 0);

    hashcode = 31 * hashcode + (maxOfflineChargingIPSessions != null ? maxOfflineChargingIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxOfflineChargingSubscribers != null ? maxOfflineChargingSubscribers.hashCode() : 0);

    hashcode = 31 * hashcode + (maxMobileReportsIPSessions != null ? maxMobileReportsIPSessions.hashCode() : 0);
    hashcode = 31 * hashcode + (maxMobileReportsSubscribers != null ? maxMobileReportsSubscribers.hashCode() : 0);
    return hashcode;
  }

  public Integer getMaxQuotaManagementIPSessions() {
    return maxQuotaManagementIPSessions;
  }

  public void setMaxQuotaManagementIPSessions(Integer maxQuotaManagementIPSessions) {
    this.maxQuotaManagementIPSessions = maxQuotaManagementIPSessions;
  }

  public Integer getMaxQuotaManagementSubscribes() {
    return maxQuotaManagementSubscribes;
  }

  public void setMaxQuotaManagementSubscribes(Integer maxQuotaManagementSubscribes) {
    this.maxQuotaManagementSubscribes = maxQuotaManagementSubscribes;
  }

  public Integer getMaxTieredServicesGxIPSessions() {
    return maxTieredServicesGxIPSessions;
  }

  public void setMaxTieredServicesGxIPSessions(Integer maxTieredServicesGxIPSessions) {
    this.maxTieredServicesGxIPSessions = maxTieredServicesGxIPSessions;
  }

  public Integer getMaxTieredServicesGxSubscribes() {
    return maxTieredServicesGxSubscribes;
  }

  public void setMaxTieredServicesGxSubscribes(Integer maxTieredServicesGxSubscribes) {
    this.maxTieredServicesGxSubscribes = maxTieredServicesGxSubscribes;
  }

  public Integer getMaxTieredServicesIPSessions() {
    return maxTieredServicesIPSessions;
  }

  public void setMaxTieredServicesIPSessions(Integer maxTieredServicesIPSessions) {
    this.maxTieredServicesIPSessions = maxTieredServicesIPSessions;
  }

  public Integer getMaxTieredServicesSubscribes() {
    return maxTieredServicesSubscribes;
  }

  public void setMaxTieredServicesSubscribes(Integer maxTieredServicesSubscribes) {
    this.maxTieredServicesSubscribes = maxTieredServicesSubscribes;
  }

  public Integer getMaxVolumeReportingIPSessions() {
    return maxVolumeReportingIPSessions;
  }

  public void setMaxVolumeReportingIPSessions(Integer maxVolumeReportingGxIPSessions) {
    this.maxVolumeReportingIPSessions = maxVolumeReportingGxIPSessions;
  }

  public Integer getMaxVolumeReportingSubscribes() {
    return maxVolumeReportingSubscribes;
  }

  public void setMaxVolumeReportingSubscribes(Integer maxVolumeReportingGxSubscribes) {
    this.maxVolumeReportingSubscribes = maxVolumeReportingGxSubscribes;
  }
  
  public Integer getMaxOnlineChargingIPSessions() {
    return maxOnlineChargingIPSessions;
  }

  public void setMaxOnlineChargingIPSessions(Integer maxDiameterIPSessions) {
    this.maxOnlineChargingIPSessions = maxDiameterIPSessions;
  }

  public Integer getMaxOnlineChargingSubscribers() {
    return maxOnlineChargingSubscribers;
  }

  public void setMaxOnlineChargingSubscribers(Integer maxDiameterSubscribers) {
    this.maxOnlineChargingSubscribers = maxDiameterSubscribers;
  }


  public Integer getMaxOfflineChargingIPSessions() {
    return maxOfflineChargingIPSessions;
  }

  public void setMaxOfflineChargingIPSessions(Integer maxOfflineChargingIPSessions) {
    this.maxOfflineChargingIPSessions = maxOfflineChargingIPSessions;
  }

  public Integer getMaxOfflineChargingSubscribers() {
    return maxOfflineChargingSubscribers;
  }

  public void setMaxOfflineChargingSubscribers(Integer maxOfflineChargingSubscribers) {
    this.maxOfflineChargingSubscribers = maxOfflineChargingSubscribers;
  }


  public Integer getMaxMobileReportsIPSessions() {
    return maxMobileReportsIPSessions;
  }

  public void setMaxMobileReportsIPSessions(Integer maxMobileReportsIPSessions) {
    this.maxMobileReportsIPSessions = maxMobileReportsIPSessions;
  }

  public Integer getMaxMobileReportsSubscribers() {
    return maxMobileReportsSubscribers;
  } 

  public void setMaxMobileReportsSubscribers(Integer maxMobileReportsSubscribers) {
    this.maxMobileReportsSubscribers = maxMobileReportsSubscribers;
  }

	/**
	 * Returns the stored collection itself, so changes made through it reach this object.
	 */
	public Collection<CmtsEntity> getCmtsEntities() {
		return cmtsEntities;
	}

	public void setCmtsEntities(Collection<CmtsEntity> cmtsEntities) {
		this.cmtsEntities = cmtsEntities;
	}

	public boolean isCmtsEntitiesChanged() {
		return isCmtsEntitiesChanged;
	}

	public void setCmtsEntitiesChanged(boolean isCmtsEntitiesChanged) {
		this.isCmtsEntitiesChanged = isCmtsEntitiesChanged;
	}
	
	@Override
	public RedundantUnitDTO clone() throws CloneNotSupportedException {
		final RedundantUnitDTO copy = new RedundantUnitDTO();
		copy.setId(id);
		copy.setType(type);
		copy.setSmfId(smfId);
		copy.setDeviceUnitId(deviceUnitId);
		copy.setName(name);
		copy.setAccessRight(accessRight);
		copy.setAdministrator(administrator);
		copy.setDescription(description);
		copy.setVipNetAddr(vipNetAddr);
		copy.setLastChange(lastChange);
		// Goes through the null-replacing setter, so the copy never holds null here.
		copy.setMaxSmfSubscribers(maxSmfSubscribers);
		copy.setMaxTieredServicesIPSessions(maxTieredServicesIPSessions);
		copy.setMaxTieredServicesSubscribes(maxTieredServicesSubscribes);
		copy.setMaxTieredServicesGxIPSessions(maxTieredServicesGxIPSessions);
		copy.setMaxTieredServicesGxSubscribes(maxTieredServicesGxSubscribes);
		copy.setMaxQuotaManagementIPSessions(maxQuotaManagementIPSessions);
    copy.setMaxQuotaManagementSubscribes(maxQuotaManagementSubscribes);
    copy.setMaxVolumeReportingIPSessions(maxVolumeReportingIPSessions);
    copy.setMaxVolumeReportingSubscribes(maxVolumeReportingSubscribes);
		copy.setMaxOnlineChargingIPSessions(maxOnlineChargingIPSessions);
		copy.setMaxOnlineChargingSubscribers(maxOnlineChargingSubscribers);
    copy.setMaxOfflineChargingIPSessions(maxOfflineChargingIPSessions);
    copy.setMaxOfflineChargingSubscribers(maxOfflineChargingSubscribers);
    copy.setMaxMobileReportsIPSessions(maxMobileReportsIPSessions);
    copy.setMaxMobileReportsSubscribers(maxMobileReportsSubscribers);
    // The changed flag is copied too, so the copy reports the same changed state as the source.
    copy.setCmtsEntitiesChanged(isCmtsEntitiesChanged);
		// A null collection stays null in the copy; otherwise the copy is always an ArrayList
		// whatever the source type, and each element is cloned. A null element would throw
		// NullPointerException at its clone call.
		if (unitToDevices != null) {
	    final Collection<RedundantToDeviceDTO> copyUnitToDevices = new ArrayList<RedundantToDeviceDTO> ();
	    for (RedundantToDeviceDTO unitToDevice : unitToDevices) {
	      // Any exception from the element's clone propagates and aborts the whole copy, returning
	      // nothing.
	      final RedundantToDeviceDTO copyUnit = unitToDevice.clone();
	      copyUnitToDevices.add(copyUnit);
	    }
	    copy.setUnitToDevices(copyUnitToDevices);
	  } else {
	    copy.setUnitToDevices(null);
	  }
		// Same deep-copy rule as above: null stays null, otherwise a new ArrayList of element
		// clones in iteration order.
		if (cmtsEntities != null) {
			final Collection<CmtsEntity> copyCmtsEntities = new ArrayList<CmtsEntity> ();
	    for (CmtsEntity cmts : cmtsEntities) {
	      final CmtsEntity copyUnit = cmts.clone();
	      copyCmtsEntities.add(copyUnit);
	    }
	    copy.setCmtsEntities(copyCmtsEntities);
	  } else {
	    copy.setCmtsEntities(null);
	  }		
		return copy;
	}
}
