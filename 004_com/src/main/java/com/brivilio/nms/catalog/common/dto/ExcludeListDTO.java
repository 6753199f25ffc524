package com.brivilio.nms.catalog.common.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * The exclude list of a service plan sent to the devices: the plan's local id and name, and the
 * ids of the charging applications excluded from Gx usage reporting.
 */
public class ExcludeListDTO extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, so callers fill it through the getter. equals compares the elements in order.
	 */
	private final Collection<Integer> listElements = new ArrayList<Integer>();

	public Collection<Integer> getListElements() {
		return listElements;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExcludeListDTO)) {
			return false;
		}
		ExcludeListDTO other = (ExcludeListDTO) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && listElements.equals(other.listElements);
	}

	@Override
	public int hashCode() {
		// Leaves out listElements, which keeps it consistent with equals: equal lists always come
		// with equal id and name.
		return Objects.hash(id, name);
	}
}
