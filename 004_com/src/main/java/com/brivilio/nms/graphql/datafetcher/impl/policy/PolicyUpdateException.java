/*
 * Checked exception for one failed policy update that carries, besides its message, the path map
 * and PolicyAction it concerns; both are set only through the constructor and read through
 * getters.
 */
package com.brivilio.nms.graphql.datafetcher.impl.policy;

import java.util.Map;

public class PolicyUpdateException extends Exception {

  private Map<String, Object> path;

  private PolicyAction policyAction;

  public Map<String, Object> getPath() {
    return path;
  }

  public PolicyAction getPolicyAction() {
    return policyAction;
  }

  public PolicyUpdateException(Map<String, Object> path, PolicyAction policyAction, String message) {
    super(message);
    this.path = path;
    this.policyAction = policyAction;
  }
}
