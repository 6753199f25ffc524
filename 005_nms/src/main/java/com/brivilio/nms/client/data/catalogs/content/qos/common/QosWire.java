/*
 * An immutable bandwidth and priority setting for one traffic direction, identified as a
 * catalog-entry StatableObjId. The full constructor validates and normalises the inputs: the
 * direction is required, and a bandwidth below one kilobit's worth of bytes becomes absent and is
 * stored as 0. Subclasses supply asNew. firstNotDeleted picks the wire that views read the shared
 * priority from.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

import com.brivilio.nms.client.common.utils.Units;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public abstract class QosWire implements StatableI {
	private final WireDirectionType directionType;
	private final int priority;
	private final Long minBandwidth;
	private final Long maxBandwidth;
	private final Integer maxBandwidthPerc;
	private final State state;
	private final StatableObjId id;
	private final boolean expeditedForwarding;
	private final DropPrecedence dropPrecedence;

	public QosWire(int id, State state, WireDirectionType directionType,
			int priority, Long minBandwidth, Long maxBandwidth, Integer maxBwPerc) {
          // Defaults expedited forwarding to false and drop precedence to NoBuffering.
          this(id, state, directionType, priority, minBandwidth, maxBandwidth, false
                , DropPrecedence.NoBuffering, maxBwPerc);
	}

  public QosWire(int id, State state, WireDirectionType directionType,
                 int priority, Long minBandwidth, Long maxBandwidth, boolean ef, DropPrecedence dp, Integer maxBwPerc) {
    if (directionType == null) {
            throw new NullPointerException("direction type cannot be null");
    }
    // A minimum below the byte count that Units.kbits2bytes gives for one kilobit is treated as
    // absent. The same rule is then applied to the maximum.
    if (minBandwidth != null
            && minBandwidth < Units.kbits2bytes(1.0)) {
            minBandwidth = null;
    }
    if (maxBandwidth != null
            && maxBandwidth < Units.kbits2bytes(1.0)) {
            maxBandwidth = null;
    }
    // The min-greater-than-max check runs only when both values survived the threshold. If either
    // was dropped there is no range check, and the dropped value is stored as 0.
    if (minBandwidth != null && maxBandwidth != null) {
            if (minBandwidth > maxBandwidth) {
                     throw new IllegalArgumentException(
                                     "min=" + minBandwidth.intValue() + ", maxBandwidth="
                                                             + maxBandwidth.intValue());
            }
    }
    this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    this.state = state;
    this.directionType = directionType;
    this.priority = priority;
    // Absent bandwidths are stored as 0, so getMinBandwidth and getMaxBandwidth never return null.
    if (minBandwidth == null) {
            this.minBandwidth = 0L;
    } else {
            this.minBandwidth = minBandwidth;
    }
    if (maxBandwidth == null) {
            this.maxBandwidth = 0L;
    } else {
            this.maxBandwidth = maxBandwidth;
    }
    this.expeditedForwarding = ef;
    this.dropPrecedence = dp;

    // The percentage is stored as given, with no range check and no null replacement.
    this.maxBandwidthPerc = maxBwPerc;
  }


  public WireDirectionType getDirectionType() {
		return directionType;
	}

	public int getPriority() {
		return priority;
	}

	public Long getMinBandwidth() {
		return minBandwidth;
	}

	public Long getMaxBandwidth() {
		return maxBandwidth;
	}

	@Override
	public StatableObjId getStatableObjId() {
		return id;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public String toString() {
		return "QosWire{" + "directionType=" + directionType + ", priority="
				+ priority + ", minBandwidth=" + minBandwidth
				+ ", maxBandwidth=" + maxBandwidth + ", state=" + state
				+ ", id=" + id + '}';
	}

	abstract public StatableI asNew();

    public DropPrecedence getDropPrecedence() {
      return dropPrecedence;
    }

    public boolean isExpeditedForwarding() {
		return expeditedForwarding;
	}

  public Integer getMaxBandwidthPerc() {
    return maxBandwidthPerc;
  }

  /**
   * The first wire that is not deleted, or the first wire if all are deleted; the views read the
   * shared priority from it.
   */
  public static QosWire firstNotDeleted(QosWire[] wires) {
    for (QosWire wire : wires) {
      if (!wire.getState().isDeleted()) {
        return wire;
      }
    }
    // If every wire is deleted, the first wire is returned. An empty array throws
    // ArrayIndexOutOfBoundsException here.
    return wires[0];
  }
}
