package com.brivilio.nms.configuration.netawr.client;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.ejb.CmtsController;

import java.util.Collection;

/**
 * An helper for managing operations related to the CMTS entity.
 */
public class CmtsHelper {

  /**
   * A fresh lookup runs on every call, so each helper method resolves the remote bean itself and
   * any lookup failure falls into that method's catch block.
   */
  private CmtsController getCmtsController() throws ServiceLocatorException {
    return ServiceLocator.getInstance().getRemoteEJB3(CmtsController.class);
  }

  /**
   * Retrieves all the CMTS rule entities in the DB. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * (Collection<CmtsRuleEntity>) All the CMTS rule entities in the DB. <BR>
   * <B>Note:</B><BR>
   *
   * @return (Collection<CmtsRuleEntity>) - Returns all the CMTS rule entities in the DB.
   */
  public Collection<CmtsRuleEntity> getAllCmtsRules() {
    // Stays null only if the controller returns null; any failure is thrown, never returned as
    // null.
    Collection<CmtsRuleEntity> result = null;
    try {
      CmtsController controller = getCmtsController();
      result = controller.findAllCmtsRules();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up all CMTS rules";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      // The same text is also stored as the error description, so callers reading either one see
      // the full context.
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Checks if the product is working in CMTS mode. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Boolean. <BR>
   * <B>Note:</B><BR>
   *
   * @return Boolean true (if the product is in CMTS mode)/false (if the product is not in CMTS mode).
   */
  public boolean isCmtsMode() {
    // There is no false fallback: if the controller cannot be reached, the call throws rather than
    // reporting that CMTS mode is off.
    try {
      CmtsController controller = getCmtsController();
      return controller.isCmtsMode();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying test isCmtsMode";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
  }

  /**
   * Retrieves all the CmtsEntity objects in the DB. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * (Collection<CmtsEntity>) Returns all the CmtsEntity objects in the DB. <BR>
   * <B>Note:</B><BR>
   *
   * @return (Collection<CmtsEntity>) - Returns all the CmtsEntity objects in the DB.
   */
  public Collection<CmtsEntity> getAllCmtsEntities() {
    Collection<CmtsEntity> result = null;
    try {
      CmtsController controller = getCmtsController();
      result = controller.findAllCmtsEntities();
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up all CMTS Entities";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Retrieves all CMTS rule entities by service plan id. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection<CmtsRuleEntity> object that contains all the CMTS rule entities in the DB matching the given
   * service plan id.<BR>
   * <B>Note:</B><BR>
   *
   * @param servicePlanId
   *          - The Service Plan identifier.
   * @return (Collection<CmtsRuleEntity>) - Returns all the CMTS rule entities objects in the DB matching the given
   *         service plan id.
   */
  public Collection<CmtsRuleEntity> getCmtsRuleEntitiesBySpId(Integer servicePlanId) {
    Collection<CmtsRuleEntity> result = null;
    try {
      CmtsController controller = getCmtsController();
      result = controller.findCmtsRuleBySpId(servicePlanId);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to look up CMTS Rule Entities by service plan id";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Provides a status report of CMTS interfaces. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * Collection of statuses. <BR>
   * <B>Note:</B><BR>
   *
   * @param cmtsFilterStatus
   *          - filter for the report.
   * @return the relevant CMTS interface statuses.
   */
  public Collection<CmtsInterfaceStatus> getCmtsInterfaceStatus(CmtsFilterStatus cmtsFilterStatus) {
    Collection<CmtsInterfaceStatus> result = null;
    try {
      CmtsController controller = getCmtsController();
      result = controller.getCmtsInterfaceStatus(cmtsFilterStatus);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to get CMTS status report.";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Returns the id of the CMTS entity with the given name. <BR>
   * <B>Description:</B><BR>
   * <B>Return Value:</B><BR>
   * (Integer). <BR>
   * <B>Note:</B><BR>
   *
   * @param name
   *          of the CMTS.
   * @return the id of CMTS with this name.
   */
  public Integer getCmtsIdByName(String name) {
    Integer result = null;
    try {
      CmtsController controller = getCmtsController();
      result = controller.getCmtsIdByName(name);
    } catch (Exception e) {
      String errorMessage = "Error has occurred when trying to get CMTS ID by name.";
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Replaces the current CMTS List for the given smfId by the given Collection of CMTS entities that was
   * passed as a parameter. <BR>
   * <B>Description:</B><BR>
   * <B>Note:</B><BR>
   *
   * @param cmtsEntities
   *          - Collection of CMTS Entity that we want to replace.
   * @param smfId
   *          - integer representing the smf id changed.
   * @return the resulting CMTS entities.
   */
  public Collection<CmtsEntity> replaceCmtsListForSmfId(Collection<CmtsEntity> cmtsEntities, Integer smfId) {
    Collection<CmtsEntity> result = null;
    try {
      CmtsController controller = getCmtsController();
      // The given list replaces the entire CMTS list for this smf id on the controller side; the
      // returned collection is what the controller reports afterwards.
      result = controller.replaceCmtsListForSmfId(cmtsEntities, smfId);
    } catch (Exception e) {
      // The smf id is put in the message so a failed replace can be traced to its scope.
      String errorMessage = "Error has occurred when trying to replace CMTS for smf id " + smfId;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
    return result;
  }

  /**
   * Sync SMP with the CMTS Parameters. <BR>
   * <B>Description:</B><BR>
   * Sync SMP with the CMTS Parameters. <BR>
   * <B>Note:</B><BR>
   *
   * @param isDeviceSupport
   *          - whether the device is supported.
   * @param deviceIp
   *          - the device IP.
   */
  public void syncSmpWithCmtsParams(boolean isDeviceSupport, String deviceIp) {
    try {
      CmtsController controller = getCmtsController();
      controller.syncSmpWithCmtsParams(isDeviceSupport, deviceIp);
    } catch (Exception e) {
      // The message says "device id" but carries the device IP.
      String errorMessage = "Error has occurred when trying to syncSmpWithCmtsParams for smp with device id "
              + deviceIp;
      errorMessage += (System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
      ConfigurationException te = new ConfigurationException(errorMessage, e);
      te.setErrorDescription(errorMessage);
      throw te;
    }
  }
}
