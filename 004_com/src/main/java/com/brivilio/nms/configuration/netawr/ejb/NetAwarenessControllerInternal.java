package com.brivilio.nms.configuration.netawr.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * Controller to handle the Network Awareness (NetAwr) functionality
 */
@Local
public interface NetAwarenessControllerInternal {

    //-------------------------------------------------------- mode relevant
    /**
     * set the current working mode
     *
     * @param mode net awareness mode
     * @throws ConfigurationException
     */
    public void setWorkingMode(final int mode) throws ConfigurationException;

    /**
     * Boxed Boolean, so callers should handle null before unboxing.
     */
    public Boolean isNetAwareness() throws ConfigurationException;

    /**
     * fetch CellSectors one by given filters
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellsByWildcard(final String wildcard, final Integer page,
                                                         final Integer recordsPerPage) throws ConfigurationException;

    /**
     * fetch CellSectors one by given filters
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellSectorsByWildcard(final String cellWildcard, final String sectorWildcard,
                                                               final Integer page, final Integer recordsPerPage) throws ConfigurationException;


    /**
     * Takes the same arguments as findCellSectorsByWildcard; the two are separate methods and
     * callers must choose one.
     */
    public Collection<CellSectorDTO> getCellSectorsByWildcard2(final String cellWildcard, final String sectorWildcard,
                                                               final Integer page, final Integer recordsPerPage) throws ConfigurationException;

    /**
     * Looks up one cell sector by its internal numeric ID, not by its name.
     */
    public CellSectorDTO findCellSectorByInternalId(final Integer internalId) throws ConfigurationException;

    public Collection<CellSectorDTO> findCellSectorsByInternalIds(final Collection<Integer> internalIds) throws ConfigurationException;

    /**
     * fetch CellSectors one by given filters
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellSectorsByCell(final String cell) throws ConfigurationException;

    /**
     * fetch CellSectors of the given cells
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellSectorsByCells(final Collection<String> cells) throws ConfigurationException;

    /**
     * fetch CellSectors one by given filter names of cellLabel.sectorID
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellSectorsByNames(final Collection<String> names) throws ConfigurationException;

    /**
     * fetch CellSectors one by given filter names like the text
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findCellSectorsByName(final String partialName) throws ConfigurationException;

    /**
     * fetch all CellSectorDtos
     *
     * @return live CellSectors
     * @throws ConfigurationException
     */
    public Collection<CellSectorDTO> findAllCells() throws ConfigurationException;

    /**
     * save all cells to the given DB load
     *
     * @throws ConfigurationException
     */
    public void saveAllCellToDbLoad(String loadName) throws ConfigurationException;

    /**
     * fetch all NetAwareUnit
     *
     * @return live NetAwareUnit
     * @throws ConfigurationException
     */
    public Collection<NetAwareUnitDto> getCellInfo() throws ConfigurationException;

    /**
     * Returns the default unit settings as a DTO, separate from the stored units.
     */
    NetAwareUnitDto getDefaultNetAwareUnitDto();

    boolean isQoe();
    /**
     * Maps unit IDs to labels, in the same way as the findLabelsAndIds query.
     */
    Map<Integer,String> getIdsToLabelsMap();
}
