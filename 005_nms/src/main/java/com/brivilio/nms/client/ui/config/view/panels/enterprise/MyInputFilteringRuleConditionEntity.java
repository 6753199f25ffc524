/*
 * Wraps a filtering rule condition entity so that its toString, and any display relying on
 * toString, shows the wrapped entity's name.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleConditionEntity;

public class MyInputFilteringRuleConditionEntity extends
		DmInputFilteringRuleConditionEntity {

	private DmInputFilteringRuleConditionEntity entity;

	public MyInputFilteringRuleConditionEntity(
			DmInputFilteringRuleConditionEntity baseEntity) {
		this.entity = baseEntity;
	}

	public DmInputFilteringRuleConditionEntity getEntity() {
		return entity;
	}

	public void setEntity(DmInputFilteringRuleConditionEntity entity) {
		this.entity = entity;
	}

	/**
	 * Throws NullPointerException if no entity is wrapped.
	 */
	public String toString() {
		return entity.getName();
	}

}
