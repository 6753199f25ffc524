/*
 * Maps a quota-rule catalog entry to a QuotaRuleEntity and back. The common fields go through
 * TranslationUtils. The rule data's three ids are copied under differing names: charge app becomes
 * charging app, and plan on quota completion becomes action service plan.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaRule;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quotaRule.QuotaRuleData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.util.Date;

/**
 * Converts between catalog entries with QuotaRuleData and QuotaRuleEntity DTOs: the quota, the
 * charging application and the service plan applied when the quota is used up.
 */
public class QuotaRuleTranslator implements EntryTranslatorI
	{

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
		{
		QuotaRuleEntity ruleDTO = new QuotaRuleEntity();
		ruleDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));
		ruleDTO.setChangeStatus(TranslationUtils.getChangeStatus(catalogEntry.getState()));
		ruleDTO.setName(catalogEntry.getName());
		ruleDTO.setDescription(catalogEntry.getDescription());
		// A NEW entry's id is left off the DTO; every other state sends it.
		if (!catalogEntry.getState().equals(State.NEW))
			{
			ruleDTO.setId(new Integer(catalogEntry.getId()));
			}
		// getLastChanged() is taken as milliseconds since the epoch, the unit the Date constructor
		// expects.
		ruleDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
		// Data of any other type fails here with ClassCastException.
		QuotaRuleData data = (QuotaRuleData)catalogEntry.getData();
		ruleDTO.setQuotaId(data.getQuotaId());
		ruleDTO.setChargingAppId(data.getChargeAppId());
		ruleDTO.setActionServicePlanId(data.getPlanOnQuotaCompletionId());
		return ruleDTO;
		}

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException
		{
		QuotaRuleEntity ruleDTO = (QuotaRuleEntity)dto;
		AccessRights accessRights = TranslationUtils.getAccessRights(ruleDTO.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged(ruleDTO.getLastChange());
		QuotaRuleData data = new QuotaRuleData(ruleDTO.getQuotaId(), ruleDTO.getChargingAppId(), ruleDTO.getActionServicePlanId());
		// Every entry built from a DTO starts CLEAN; the DTO's change status is not read back.
		return new CatalogEntry(ruleDTO.getId(), ruleDTO.getName(), ruleDTO.getDescription(), accessRights, State.CLEAN, lastChanged, data);
		}
	}
