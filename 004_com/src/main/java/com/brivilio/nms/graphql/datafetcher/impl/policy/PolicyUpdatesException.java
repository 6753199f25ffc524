/*
 * Bundles a list of PolicyUpdateException into one checked exception with no message of its own;
 * the getter returns the list given to the constructor.
 */
package com.brivilio.nms.graphql.datafetcher.impl.policy;

import java.util.List;

public class PolicyUpdatesException extends Exception {

  private List<PolicyUpdateException> updateExceptions;

  public List<PolicyUpdateException> getUpdateExceptions() {
    return updateExceptions;
  }

  public PolicyUpdatesException(List<PolicyUpdateException> updateExceptions) {
    this.updateExceptions = updateExceptions;
  }
}
