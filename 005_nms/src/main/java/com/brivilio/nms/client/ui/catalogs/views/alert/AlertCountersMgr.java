package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 * Alert counter data manager class.
 */
public class AlertCountersMgr {

	/**
	 * Catalog counters in the order supplied by the caller; element 0 is what getDefaultCounter
	 * returns, and every lookup scans this array linearly.
	 */
	private AlertCounter[] alertCounters;

	/**
	 * Ctor.
	 * @param alertCounters the catalog alert counters.
	 */
	public AlertCountersMgr(AlertCounter[] alertCounters) {

		this.alertCounters = alertCounters;
	} 

	/**
	 * Returns a sorted list of all alert types.
	 * @return a sorted alert types array.
	 */
	public AlertTypeId[] getAlertTypeIds() {

		// TreeSet drops duplicate type ids and yields them in natural order, so AlertTypeId must
		// be Comparable or add throws ClassCastException.
		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			set.add(alertCounter.getAlertTypeId());
		}

		AlertTypeId[] alertTypeIds = new AlertTypeId[set.size()];

		alertTypeIds = (AlertTypeId[]) set.toArray(alertTypeIds);

		return alertTypeIds;
	}

	/**
	 * Returns the alert counter.
	 * @param alertType the alert type.
	 * @param direction the direction.
	 * @param unitType the unit type.
	 * @param objectLevel the object level.
	 * @return a alert counter.
	 */
	public AlertCounter getCounter(AlertTypeId alertType, 
                                   Direction direction,
                                   UnitType unitType,
                                   ObjectLevel objectLevel) {

		// Compares by identity (==), not equals, so it only matches when the same instances are
		// passed in; the first match in array order wins.
		for (int i = 0; i < alertCounters.length; i++)
        {
			AlertCounter alertCounter = alertCounters[i];

            if ((alertCounter.getAlertTypeId() == alertType) &&
                    (alertCounter.getUnitType() == unitType) &&
                    (alertCounter.getDirection() == direction) &&
        		    (alertCounter.getObjectLevel() == objectLevel))
            {
            	return alertCounter; 
        	}
        }

		// Null when no counter has this exact combination; callers must handle it, since
		// updateView dereferences the result.
		return null;
	}

	/**
	 * Returns the alert counter.
	 * @param counterId alert counter id.
	 * @return an alert counter.
	 */
	public AlertCounter getCounter(int counterId) {

        for (int i = 0; i < alertCounters.length; i++)
        {
			AlertCounter alertCounter = alertCounters[i];

            if (alertCounter.getCounterId() == counterId)
            {
            	return alertCounter;
            }
        }

        // A missing id is logged but not thrown; the caller receives null.
        LogUtils.error(getClass(), "getCounter() counterId=" + counterId);

		return null;
	}

	/**
	 * Returns an array of direction of the given alert type.
	 * @param alertType the alert type.
	 * @return an array of direction of the given alert type.
	 */
	public Direction[] getDirections(AlertTypeId alertType) {

		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			if (alertCounter.getAlertTypeId().equals(alertType)) {

				set.add(alertCounter.getDirection());
			}
		}

		Direction[] directions = new Direction[set.size()];

		directions = (Direction[]) set.toArray(directions);

		return directions;
	}

	/**
	 * Returns an array of unit types of the given alert type and direction.
	 * @param alertType the alert type.
	 * @param direction the direction.
	 * @return an array of unit types of the given alert type and direction.
	 */
	public UnitType[] getUnitTypes(AlertTypeId alertType, Direction direction) {

		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			// Counters with an UNKNOWN unit type are never offered as a choice.
			if (alertCounter.getAlertTypeId().equals(alertType) &&
					alertCounter.getDirection().equals(direction) &&
                    (UnitType.UNKNOWN != alertCounter.getUnitType())) {

				set.add(alertCounter.getUnitType());
			}
		}

        // Packets are not offered as a unit type
        if (set.contains(UnitType.PACKETS))
        {
            set.remove(UnitType.PACKETS);
        }

		// May be empty, for example when only PACKETS or UNKNOWN counters exist for this type and
		// direction.
		UnitType[] unitTypes = new UnitType[set.size()];

		unitTypes = (UnitType[]) set.toArray(unitTypes);

		return unitTypes;
	}

	/**
	 * Returns the default counter in the system.
	 * @return the default counter in the system.
	 */
	public AlertCounter getDefaultCounter() {

		// Throws ArrayIndexOutOfBoundsException on an empty catalog; AlertView.init checks the
		// count before calling this.
		return alertCounters[0];
	}

	/**
	 * Returns an array of alert counters of the given alert type
	 * and direction. 
	 * @param alertType the alert type.
	 * @param direction the direction.
	 * @return an array of alert counters of the given alert type
	 * and direction.
	 */
	public AlertCounter[] getCounters(AlertTypeId alertType,
									  Direction direction) {

		// A TreeSet of counters requires AlertCounter to be Comparable; counters that compare
		// equal are collapsed into one.
		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			if (alertCounter.getAlertTypeId().equals(alertType) &&
					alertCounter.getDirection().equals(direction)) {

				set.add(alertCounter);
			}
		}

		AlertCounter[] counters = new AlertCounter[set.size()];

		counters = (AlertCounter[]) set.toArray(counters);

		return counters;
	}

	/**
	 * Returns an array of alert counters of the given alert type.
	 * @param alertType the alert type.
	 * @return an array of alert counters of the given alert type.
	 */
	public AlertCounter[] getCounters(AlertTypeId alertType) {

		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			if (alertCounter.getAlertTypeId().equals(alertType)) {

				set.add(alertCounter);
			}
		}

		AlertCounter[] counters = new AlertCounter[set.size()];

		counters = (AlertCounter[]) set.toArray(counters);

		return counters;
	}

	/**
	 * Returns the number of alert counters.
	 * @return the number of alert counters.
	 */
	public int getCountersCount() {

		return alertCounters.length;
	}

	/**
	 * Returns an array of object level given a alert type, 
	 * direction and a unit type.
	 * @param alertType the alert type.
	 * @param direction the direction.
	 * @param unitType the unit type.
	 * @return an array of object level.
	 */
	public ObjectLevel[] getObjectLevels(AlertTypeId alertType,
										 Direction direction,
										 UnitType  unitType) {

		Set set = new TreeSet();

		for (int i = 0; i < alertCounters.length; i++) {

			AlertCounter alertCounter = alertCounters[i];

			if (alertCounter.getAlertTypeId().equals(alertType) &&
					alertCounter.getDirection().equals(direction) &&
					alertCounter.getUnitType().equals(unitType)) {

				set.add(alertCounter.getObjectLevel());
			}
		}

		ObjectLevel[] objectLevels = new ObjectLevel[set.size()];

		objectLevels = (ObjectLevel[]) set.toArray(objectLevels);

		return objectLevels;
	}
}
