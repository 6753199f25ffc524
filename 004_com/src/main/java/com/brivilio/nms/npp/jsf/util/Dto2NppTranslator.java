package com.brivilio.nms.npp.jsf.util;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.npp.jsf.RowIds;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.List;

/**
 * Builds the policy DTOs of the NPP web pages.
 */
public final class Dto2NppTranslator {

	/**
	 * Static helpers only, so no instances are made.
	 */
	private Dto2NppTranslator() {
	}

	/**
	 * A new, enabled VC under the pipe of the row, numbered after the pipe's last VC, with one
	 * empty filter and an empty action.
	 */
	public static TubeDTO getNewDeaultVcTubeDTO(RowIds rowIds) throws Exception {
		// Ids are read from the pipe as it is now. VCs built but not yet stored are not counted.
		List<Integer> vcIds = new PolicyHelper().getAllVcIdsFromPipeFromLineFromDevice(rowIds.getDeviceId(), null, rowIds.getLineId(),
				rowIds.getPipeId());
		// Starting at 0 makes the first VC of an empty pipe number 1. Ids 1, 2 and 5 give 6, so
		// gaps are never reused.
		int vc = 0;
		for (Integer id : vcIds) {
			vc = Math.max(vc, id.intValue());
		}
		TubeDTO tube = new TubeDTO();
		tube.setDeviceId(rowIds.getDeviceId());
		tube.setLine(rowIds.getLineId());
		tube.setPipe(rowIds.getPipeId());
		tube.setVc(Integer.valueOf(vc + 1));
		// The tube, its filter and its action are each marked as new, so each is handled as a new
		// item.
		tube.setAdmin(DTOConstants.ADMIN_ON);
		tube.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		FilterDTO filter = new FilterDTO();
		filter.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		// The new VC starts with exactly one filter, which has no other settings.
		tube.setFilters(new FilterDTO[] { filter });
		ActionDTO action = new ActionDTO();
		action.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		tube.setAction(action);
		return tube;
	}
}
