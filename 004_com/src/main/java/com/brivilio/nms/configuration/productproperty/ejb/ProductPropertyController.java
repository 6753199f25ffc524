/*
 * Remote EJB view exposing every operation of the local product-property interface.
 */
package com.brivilio.nms.configuration.productproperty.ejb;

import javax.ejb.Remote;

@Remote
public interface ProductPropertyController extends ProductPropertyControllerInternal {
    final static String MODULE_NAME = "config";
}
