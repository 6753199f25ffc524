package com.brivilio.nms.sms.netawarness.ejb;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface NetAwarenessRuleControllerInternal
{

	/**
	 * Find netAwarness rule by the provided primary-key
	 * 
	 * @param pk
	 *            primary key to the netAwarness rule entity
	 * @return null if no such netAwarness rule in the database, or the entity
	 *         itself
	 */
	public NetAwarenessRuleEntity findNetAwarnessRuleByPrimaryKey(Integer pk);

	/**
	 * Find all netAwarness rules.
	 * 
	 * @return collection of netAwarness rules.
	 */
	public Collection<NetAwarenessRuleEntity> findAllNetAwarnessRules();

	/**
	 * Create a new netAwarness rule entity.
	 */
	public NetAwarenessRuleEntity createNetAwarnessRuleDTO(NetAwarenessRuleEntity dto);

	/**
	 * Modify an existing netAwarness rule entity.
	 */
	public void modifyNetAwarnessRuleDTO(NetAwarenessRuleEntity dto);

	/**
	 * Delete a given netAwarness rule entity.
	 */
	public void deleteNetAwarnessRuleDTO(Integer pk);
}
