package com.brivilio.nms.topology.dto;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * This class is a holder for {@link DeviceTopologyDTO} and its changed
 * catalogs ({@code Map<MultiKey, ImportedCatalogDTO>}).
 * 
 */
public final class ImportedDeviceTopologyDTO implements Serializable {
	/**
	 * Changing this makes serialized instances written before the change unreadable.
	 */
	private static final long serialVersionUID = 1303765342118400587L;
	private final DeviceTopologyDTO deviceTopologyDTO;
    /**
     * The map is kept by reference, not copied, so later changes by the caller are visible here.
     * Keys combine several values through MultiKey, and lookups must use the same values in the
     * same order.
     */
    private final Map<MultiKey, ImportedCatalogDTO> changedCatalogs;
	
    /**
     * Create {@link ImportedDeviceTopologyDTO}.
     * 
     * @param deviceTopologyDTO
     *            the device topology DTO.
     * @param changedCatalogs
     *            changed catalogs map for that device topology DTO.
     */
    public ImportedDeviceTopologyDTO(final DeviceTopologyDTO deviceTopologyDTO,
    		final Map<MultiKey, ImportedCatalogDTO> changedCatalogs) {
    	this.deviceTopologyDTO = deviceTopologyDTO;
    	// Neither argument is checked, so either may be null.
    	this.changedCatalogs = changedCatalogs;
    }
    
    /**
     * @return the changedCatalogs
     */
    public Map<MultiKey, ImportedCatalogDTO> getChangedCatalogs() {
        return changedCatalogs;
    }
    
    /**
     * @return the deviceTopologyDTO
     */
    public DeviceTopologyDTO getDeviceTopologyDTO() {
        return deviceTopologyDTO;
    }
}
