package com.brivilio.nms.configuration.netawr.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessController;

import java.util.Collection;

/**
 * A helper for managing operations related to the NetAwareness Configuration.
 */
public class NetAwarenessHelper {

  /**
   * Resolved again on every call, the same way as the CMTS helper's controller lookup.
   */
  private NetAwarenessController getFacade() throws ServiceLocatorException {
    return ServiceLocator.getInstance().getRemoteEJB3(NetAwarenessController.class);
  }

  /**
   * Sets the working mode of the NetAwareness controller. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * None. <BR>
   * <B>Note:</B><BR>
   *
   * @param mode
   *          of the controller object.
   * @throws ConfigurationException
   */
  public void setWorkingMode(int mode) throws ConfigurationException {
    try {
      NetAwarenessController facade = getFacade();
      facade.setWorkingMode(mode);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying set NetAwareness Working Mode";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
  }

  /**
   * Checks if the product is working in NetAwareness mode. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Boolean. <BR>
   * <B>Note:</B><BR>
   *
   * @return boolean isNetAwareness - true (if the product is NetAwareness mode).
   * @throws ConfigurationException
   */
  public boolean isNetAwareness() throws ConfigurationException {
    try {
      NetAwarenessController facade = getFacade();
      return facade.isNetAwareness();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying test isNetAwareness";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
  }

  /**
   * Retrieves the cells matching a specified wild-char. <BR>
   * <B>Description:</B><BR>
   * Retrieves a selected page of cells where the cell name matches the wild-char.
   * <B>Return Value:</B><BR>
   * CellSectorDTO[]. <BR>
   * <B>Note:</B><BR>
   *
   * @param cellPrefix
   *          Wild-char of cell name.
   * @param offset
   *          Starting offset.
   * @param count
   *          Number of results.
   * @return An array of the cells matching the wild-char, or null.
   * @throws ConfigurationException
   */
  public CellSectorDTO[] getCellsByWildcard(String cellPrefix, Integer offset, Integer count) throws ConfigurationException {
    // Left as a raw collection; the typed array passed to toArray is what fixes the element type.
    Collection result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellsByWildcard(cellPrefix, offset, count);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up Cells By Wildcard " + cellPrefix + ", " + offset
              + ", " + count;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }

    // A null result from the controller stays null instead of becoming an empty array. Sizing the
    // array to result.size() lets toArray fill it in place.
    CellSectorDTO[] cellSectorDTOArray = (result == null) ? null : (CellSectorDTO[]) result
            .toArray(new CellSectorDTO[result.size()]);
    return cellSectorDTOArray;
  }

  /**
   * Retrieves the cell sectors matching specified wild-chars. <BR>
   * <B>Description:</B><BR>
   * Retrieves a selected page of cells and their sectors matching the wild-chars.
   * <B>Return Value:</B><BR>
   * CellSectorDTO[]. <BR>
   * <B>Note:</B><BR>
   *
   * @param cellPrefix
   *          Wild-char of cell name.
   * @param sectorPrefix
   *          Wild-char of sector name.
   * @param offset
   *          Starting offset.
   * @param count
   *          Number of results.
   * @return An array of the cell sectors matching the wild-chars, or null.
   * @throws ConfigurationException
   */
  public CellSectorDTO[] getCellSectorsByWildcard(String cellPrefix, String sectorPrefix, Integer offset, Integer count)
          throws ConfigurationException {
    // Same null-preserving array conversion as the cell lookup, with a typed source collection.
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByWildcard(cellPrefix, sectorPrefix, offset, count);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectors By Wildcard " + cellPrefix + ", "
              + sectorPrefix + ", " + offset + ", " + count;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }

    return (result == null) ? null : result
            .toArray(new CellSectorDTO[result.size()]);
  }

  /**
   * Retrieves the cell sectors matching a cell wild-char and a name wild-char. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * CellSectorDTO[]. <BR>
   * <B>Note:</B><BR>
   *
   * @param cellPrefix
   *          Wild-char of cell name.
   * @param namePrefix
   *          Wild-char of cell sector name.
   * @param offset
   *          Starting offset.
   * @param count
   *          Number of results.
   * @return An array of the cell sectors matching the wild-chars, or null.
   * @throws ConfigurationException
   */
  public CellSectorDTO[] getCellSectorsByWildcard2(String cellPrefix, String namePrefix, Integer offset, Integer count)
          throws ConfigurationException {
    // Raw collection, converted below in the same way as the cell lookup.
    Collection result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.getCellSectorsByWildcard2(cellPrefix, namePrefix, offset, count);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectors By Wildcard2 " + cellPrefix + ", "
              + namePrefix + ", " + offset + ", " + count;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }

    return (result == null) ? null : (CellSectorDTO[]) result
            .toArray(new CellSectorDTO[result.size()]);
  }

  /**
   * Retrieves a specific cell sector by its internal identifier. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * CellSectorDTO. <BR>
   * <B>Note:</B><BR>
   *
   * @param internalId
   *          of a cell sector.
   * @return The cell sector.
   * @throws ConfigurationException
   */
  public CellSectorDTO getCellSectorByInternalId(Integer internalId) throws ConfigurationException {
    CellSectorDTO result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorByInternalId(internalId);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectorDTO by internalId " + internalId;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves specific cell sectors by their internal identifiers. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @param internalIds
   *          of cell sectors.
   * @return The cell sectors.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getCellSectorsByInternalIds(Collection<Integer> internalIds)
          throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByInternalIds(internalIds);
    } catch (Exception e) {
      // The ids themselves are left out of the message; only the cause text tells which lookup
      // failed.
      String errorMessage = "Error has occurred when trying to look up CellSectorDTOs by internalIds ";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves the cell sectors by cell name. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @param cell
   *          name.
   * @return The collection of the cell sectors.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getCellSectorsByCell(String cell) throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByCell(cell);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectorDTO by cell " + cell;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves the cell sectors by cell names. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @param cells
   *          names of cells.
   * @return The cell sectors.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getCellSectorsByCells(Collection<String> cells) throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByCells(cells);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectorDTOs by cells " + cells;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves cell sectors by their name. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @param name
   *          of a cell sector.
   * @return The cell sectors having this name.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getCellSectorsByName(String name) throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByName(name);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CellSectorDTOs by name " + name;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves multiple cell sectors by their name. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @param names
   *          of cell sectors.
   * @return The cell sectors.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getCellSectorsByNames(Collection<String> names) throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findCellSectorsByNames(names);
    } catch (Exception e) {
      // The names are left out of the message, as with the internal id lookup.
      String errorMessage = "Error has occurred when trying to look up CellSectorDTOs by names ";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves all the cell elements. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CellSectorDTO>. <BR>
   * <B>Note:</B><BR>
   *
   * @return A collection with the cell objects.
   * @throws ConfigurationException
   */
  public Collection<CellSectorDTO> getAllCells() throws ConfigurationException {
    Collection<CellSectorDTO> result = null;
    try {
      NetAwarenessController facade = getFacade();
      result = facade.findAllCells();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up All Cell CellSectorDTOs";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves all the Units that are managed by cells. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<NetAwareUnitDto>. <BR>
   * <B>Note:</B><BR>
   *
   * @return A collection with the Units that are managed by cells objects.
   * @throws ConfigurationException
   */
  public Collection<NetAwareUnitDto> getCellInfo() throws ConfigurationException {
    Collection<NetAwareUnitDto> result = null;
    try {
      NetAwarenessController controller = getFacade();
      result = controller.getCellInfo();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up Cell Info  from DM table";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Checks if this machine is working in QoE mode.
   *
   * @return true if working in QoE mode.
   */
  public boolean isQoe() {
    // Stays false only if the call is never made; any failure is thrown rather than returned as
    // false.
    boolean isQoe = false;
    try {
      NetAwarenessController controller = getFacade();

      isQoe = controller.isQoe();

    } catch (Exception e) {
      // Unlike the other methods, this one logs first and then throws a ConfigurationException
      // built only from the cause text, without the wrapped exception or an error description.
      LogUtils.error(getClass(), e.getMessage(), e);
      ConfigurationException ce = new ConfigurationException(NMSUtils.extractErrorMessageFromException(e));
      throw ce;
    }

    return isQoe;
  }
}
