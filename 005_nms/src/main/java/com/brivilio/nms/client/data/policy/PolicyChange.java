/*
 * Pairs a change type with the policy data node it applies to. The tube path used to match changes
 * is read from the node on every call rather than stored.
 */
package com.brivilio.nms.client.data.policy;

public class PolicyChange implements Cloneable {

   private PolicyDataNode policyDataNode;
   private ChangeType changeType;

   public PolicyChange(ChangeType changeType, PolicyDataNode policyDataNode) {
      this.changeType = changeType;
      this.policyDataNode = policyDataNode;
   }

   public ChangeType getChangeType() {
      return changeType;
   }

   /**
    * Delegates to the node, so a null node makes this throw NullPointerException.
    */
   public TubePath getTubePath() {
      return policyDataNode.getTubePath();
   }

   public PolicyDataNode getPolicyDataNode() {
      return this.policyDataNode;
   }

   public String toString() {
      return "PolicyChange{" +
            "changeType=" + changeType +
            ", ruleDataNode=" + policyDataNode +
            '}';
   }
}
