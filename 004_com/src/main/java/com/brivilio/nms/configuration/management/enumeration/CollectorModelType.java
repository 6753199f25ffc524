package com.brivilio.nms.configuration.management.enumeration;

import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;

/**
 * Enumeration of collector model types, as a short term collector reports its model type id. The
 * only collector model the configuration knows is the mediation device
 * (CGeneralConfDTO.MODEL_TYPE_MEDIATION_DEVICE).
 */
public enum CollectorModelType {

  MEDIATION_DEVICE(CGeneralConfDTO.MODEL_TYPE_MEDIATION_DEVICE);

  private int modelTypeId;

  private CollectorModelType(int modelTypeId) {
    this.modelTypeId = modelTypeId;
  }

  public int getModelTypeId() {
    return this.modelTypeId;
  }

  /**
   * returns the collector model type of this model type id, or null if none matches.<br>
   */
  public static CollectorModelType getCollectorModelTypeById(int modelTypeId) {
    // values() builds a new array on each call, and the search is a linear scan.
    for (CollectorModelType collectorModelType : CollectorModelType.values()) {
      if (collectorModelType.getModelTypeId() == modelTypeId) {
        return collectorModelType;
      }
    }
    // An unknown id gives null, not an exception.
    return null;
  }
}
