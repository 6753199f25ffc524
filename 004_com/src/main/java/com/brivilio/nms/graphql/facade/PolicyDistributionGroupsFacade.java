/*
 * Resolves a policy distribution group name to its Integer id.
 */
package com.brivilio.nms.graphql.facade;

public interface PolicyDistributionGroupsFacade {
    Integer getPolicyDistributionGroupIdByName(String name);
}
