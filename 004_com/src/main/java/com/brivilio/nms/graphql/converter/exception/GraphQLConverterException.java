/*
 * Signals a failed conversion, such as a read-only VLAN, an out-of-range tag value or an unknown
 * type; the constructors pass any message and cause on to NMSServerException.
 */
package com.brivilio.nms.graphql.converter.exception;

import com.brivilio.nms.common.NMSServerException;

public class GraphQLConverterException extends NMSServerException {

  public GraphQLConverterException() {
  }

  public GraphQLConverterException(String message) {
    super(message);
  }

  public GraphQLConverterException(Throwable cause) {
    super(cause);
  }

  public GraphQLConverterException(String message, Throwable cause) {
    super(message, cause);
  }
}
