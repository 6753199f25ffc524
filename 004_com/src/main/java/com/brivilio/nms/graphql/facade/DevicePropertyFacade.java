/*
 * Answers whether a Property is supported, either for a product name or for a device id.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

public interface DevicePropertyFacade {
  boolean isSupported(String productName, Property property);

  boolean isSupported(Integer deviceId, Property property);
}
