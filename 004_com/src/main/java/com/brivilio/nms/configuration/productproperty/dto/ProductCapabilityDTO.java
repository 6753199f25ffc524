/*
 * Marker whose only constructed instance, DUMMY_TRUE_VALUE, always reports TRUE; the private
 * constructor blocks other construction.
 */
package com.brivilio.nms.configuration.productproperty.dto;

import java.io.Serializable;

public class ProductCapabilityDTO implements Serializable {

    public static final ProductCapabilityDTO DUMMY_TRUE_VALUE = new ProductCapabilityDTO();
    private ProductCapabilityDTO() {
    }

    public Boolean getBitValue() {
        return Boolean.TRUE;
    }

}
