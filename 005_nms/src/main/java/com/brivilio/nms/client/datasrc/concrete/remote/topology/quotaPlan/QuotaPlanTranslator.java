/*
 * Translates between a client catalog entry holding QuotaPlanData and the QuotaPlanEntity DTO the
 * server uses. entry2Dto copies the entry's header fields and then builds one action entity per
 * item, each linked back to the plan. dto2entry does the reverse and marks the entry and every
 * item CLEAN.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaPlanData;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Converts between catalog entries with QuotaPlanData and QuotaPlanEntity DTOs; each rule/action
 * item of the plan becomes a QuotaRuleActionEntity and back.
 */
public class QuotaPlanTranslator implements EntryTranslatorI
	{

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
		{
		QuotaPlanEntity planDTO = new QuotaPlanEntity();
		planDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));
		planDTO.setChangeStatus(TranslationUtils.getChangeStatus(catalogEntry.getState()));
		planDTO.setName(catalogEntry.getName());
		planDTO.setDescription(catalogEntry.getDescription());
		// New entries leave the DTO id unset; other entries send their known id as an Integer.
		if (!catalogEntry.getState().equals(State.NEW))
			{
			planDTO.setId(new Integer(catalogEntry.getId()));
			}
		// The entry keeps its last change as a long, which becomes a Date here; dto2entry turns it
		// back through TranslationUtils.
		planDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
		QuotaPlanData data = (QuotaPlanData)catalogEntry.getData();
		for (QuotaRuleActionItem item : data.getItems())
			{
			// Items created and then deleted on the client before saving are never sent.
			if (State.NEW_DELETED == item.getState())
				{
				continue;
				}
			QuotaRuleActionEntity action = new QuotaRuleActionEntity();
			action.setChangeStatus(TranslationUtils.getChangeStatus(item.getState()));
			// Any new item state leaves the action id unset. NEW_DELETED items never reach this
			// point.
			if (!item.getState().isNew())
				{
				action.setId(item.getId());
				}
			action.setQuotaRuleId(item.getQuotaRuleId());
			action.setActionServicePlanId(item.getServicePlanId());
			// Each action points back to its plan and is added to the plan's own list. This relies
			// on getQuotaRuleActions returning a collection that can be added to.
			action.setQuotaPlan(planDTO);
			planDTO.getQuotaRuleActions().add(action);
			}
		return planDTO;
		}

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException
		{
		QuotaPlanEntity planDTO = (QuotaPlanEntity)dto;
		AccessRights accessRights = TranslationUtils.getAccessRights(planDTO.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged(planDTO.getLastChange());
		List<QuotaRuleActionItem> items = new ArrayList<QuotaRuleActionItem>();
		for (QuotaRuleActionEntity action : planDTO.getQuotaRuleActions())
			{
			// Every item read from the server starts CLEAN, so no change is pending until the user
			// edits it.
			items.add(new QuotaRuleActionItem(action.getId(), State.CLEAN, action.getQuotaRuleId(), action.getActionServicePlanId()));
			}
		// The entry is CLEAN and keeps the DTO's id, so a later entry2Dto sends that id back.
		return new CatalogEntry(planDTO.getId(), planDTO.getName(), planDTO.getDescription(), accessRights, State.CLEAN, lastChanged, new QuotaPlanData(items));
		}
	}
