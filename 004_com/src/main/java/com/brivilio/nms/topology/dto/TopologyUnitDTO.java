/*
 * Groups one collector redundant unit with a collection of network element redundant units in a
 * mutable serializable bean. The setters keep the given references and the getters return them
 * unchanged.
 */
package com.brivilio.nms.topology.dto;

import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

/**
 * 
 * This class describes a redundant group: the collector unit and the network element units.
 * 
 */

public class TopologyUnitDTO implements Serializable {
	
    /**
     * the collector redundant unit
     */
    private RedundantUnitDTO collectorUnit;

    /**
     * the network element redundant units
     */
    private Collection<RedundantUnitDTO> neUnits;

    /**
     * Prints the short runtime class name and both members; a null member prints as null, and the
     * collection uses its own toString.
     */
    @Override
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append( ClassUtils.getShortClassName( getClass() ) );
        buffer.append( "{" );
        buffer.append( "collectorUnit=" + getCollectorUnit() );
        buffer.append( " neUnits=" + getNeUnits() );
        buffer.append( "}" );

        return buffer.toString();
    }

	public RedundantUnitDTO getCollectorUnit() {
		return collectorUnit;
	}

	public void setCollectorUnit(RedundantUnitDTO collectorUnit) {
		this.collectorUnit = collectorUnit;
	}

	public Collection<RedundantUnitDTO> getNeUnits() {
		return neUnits;
	}

	/**
	 * Keeps the caller's collection itself, so later changes to it show through getNeUnits and
	 * toString.
	 */
	public void setNeUnits(Collection<RedundantUnitDTO> neUnits) {
		this.neUnits = neUnits;
	}

}
