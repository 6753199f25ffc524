/*
 * Remote EJB view exposing every operation of the local parameter interface.
 */
package com.brivilio.nms.configuration.parameter.ejb;

import javax.ejb.Remote;

@Remote
public interface ParameterController extends ParameterControllerInternal {
    final static String MODULE_NAME = "config";
}
