/*
 * Reads a TubeDTO and exposes each piece the client needs through static getters. Plain ids, cost,
 * fallback and description are passed through as they are. Admin and expand codes are mapped to a
 * boolean and an ExpandMode. Nested action, filter and alert-rule DTOs are turned into TubeAction,
 * Filter and AlertRule objects, with field translation delegated to Dto2Action, Dto2Filter and
 * TranslationUtils.getState. Unknown codes and an empty filter list raise DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.ArrayList;
import java.util.List;

public class Dto2Tube
{

	public static int getLineId(TubeDTO tubeDTO)
	{
		return tubeDTO.getLine();
	}

	public static int getPipeId(TubeDTO tubeDTO)
	{
		return tubeDTO.getPipe();
	}

	public static int getVcId(TubeDTO tubeDTO)
	{
		return tubeDTO.getVc();
	}

	public static boolean getEnabled(TubeDTO tubeDTO)
	{
		Integer admin = tubeDTO.getAdmin();
		// Because equals is called on the constant, a null admin gives false, and any code other
		// than LINE_ADMIN_ENABLED counts as disabled.
		boolean enabled = DtoConstants.LINE_ADMIN_ENABLED.equals(admin);
		return enabled;
	}

	public static boolean getFallback(TubeDTO tubeDTO)
	{
		return tubeDTO.getFallback();
	}

	public static int getCost(TubeDTO tubeDTO)
	{
		return tubeDTO.getCost();
	}

	public static ExpandMode getExpandMode(TubeDTO tubeDTO) throws DataSrcException
	{
		Integer expand = tubeDTO.getExpand();

		// The four codes are tested in turn. A null or unlisted code falls through to the
		// exception at the end.
		if (DtoConstants.TUBE_EXPAND_NOT.equals(expand))
		{
			return ExpandMode.DO_NOT_EXPAND;
		}

		if (DtoConstants.TUBE_EXPAND_SOURCE.equals(expand))
		{
			return ExpandMode.EXPAND_SRC;
		}

		if (DtoConstants.TUBE_EXPAND_DEST.equals(expand))
		{
			return ExpandMode.EXPAND_DEST;
		}

		if (DtoConstants.TUBE_EXPAND_NETUNIT.equals(expand))
		{
			return ExpandMode.EXPAND_NETUNIT;
		}

		throw DataSrcException.createUnsupportedArgumentException(tubeDTO);
	}

	public static String getDescription(TubeDTO tubeDTO)
	{
		return tubeDTO.getDescription();
	}


	//-----------------------------actions-------------------------------------

	public static TubeAction getTubeAction(TubeDTO tubeDTO) throws DataSrcException
	{
		// The action DTO is used without a null check. Its id, access type, reporting action and
		// refs come from Dto2Action, and its state comes from the change status.
		ActionDTO actionDTO = tubeDTO.getAction();
		int id = Dto2Action.getId(actionDTO);
		State state = TranslationUtils.getState(actionDTO.getChangeStatus());
		AccessType accessType = Dto2Action.getAccessType(actionDTO);
		ReportingAction reportingAction = Dto2Action.getReportingAction(actionDTO);
		Ref[] refs = Dto2Action.getRefs(actionDTO);

		return new TubeAction(id, state, reportingAction, accessType, refs);
	}


	//-----------------------------filters-------------------------------------

	public static Filter[] getFilters(TubeDTO tubeDTO) throws DataSrcException
	{
		// Each filter is fully translated before the next one. The first field that fails aborts
		// the whole tube, so no partial filter array is ever returned.
		FilterDTO[] list = tubeDTO.getFilters();

		List filtersList = new ArrayList();
		for (FilterDTO filterDTO : list)
		{
			int id = Dto2Filter.getId(filterDTO);
			State state = TranslationUtils.getState(filterDTO.getChangeStatus());
			Filter.Status status = Dto2Filter.getFilterStatus(filterDTO);
			Filter.Direction filterDirection = Dto2Filter.getFilterDirectionType(filterDTO);
			Tethering tethering = Dto2Filter.getTethering(filterDTO);
			CongestionStateEnum congState = Dto2Filter.getCongState(filterDTO);
			Ref[] refs = Dto2Filter.getRefs(filterDTO);

			Filter filter = new Filter(id, state, status, filterDirection,tethering, congState, refs);
			filtersList.add(filter);
		}

		Filter[] filters = new Filter[filtersList.size()];
		// Because the target array already has the list's size, toArray fills it and returns that
		// same array.
		filters = (Filter[]) filtersList.toArray(filters);

		// Every exception inside the loop propagates, so a length of zero here means the DTO
		// carried no filters. A tube without filters is logged and rejected.
		if (filters.length == 0)
		{
			LogUtils.error(Dto2Tube.class, "filters count = 0 " + tubeDTO);
			throw DataSrcException.createIllegalArgumentException(tubeDTO);
		}

		return filters;
	}


	public static int getTubeId(TubeDTO tubeDTO)
	{
		return tubeDTO.getId();
	}


	public static int getDeviceId(TubeDTO tubeDTO)
	{
		return tubeDTO.getDeviceId();
	}

	public static AlertRule[] getAlertRules(TubeDTO tubeDTO) throws DataSrcException
	{
		Tube2Alert2ActionDTO[] collection = tubeDTO.getTube2alert2actions();
		// A missing alert collection yields an empty array, whereas an empty filter list is
		// treated as an error.
		if (collection == null)
		{
			return new AlertRule[0];
		}

		// The result array has the same length as the DTO array, and i keeps the entries in DTO
		// order.
		AlertRule[] alertRules = new AlertRule[collection.length];
		int i = 0;
		for (Tube2Alert2ActionDTO tube2Alert2ActionDTO : collection)
		{
			int id = tube2Alert2ActionDTO.getId();
			State state = TranslationUtils.getState(tube2Alert2ActionDTO.getChangeStatus());
			int alertConfigId = tube2Alert2ActionDTO.getAlertConfigId();
			// The event action id is kept as an Integer and passed as read, so this method does
			// not reject a null value.
			Integer eventActionId = tube2Alert2ActionDTO.getEventActionId();
			String params = tube2Alert2ActionDTO.getParams();


			alertRules[i] = new AlertRule(id, state, alertConfigId, eventActionId, params);
			i++;
		}
		return alertRules;
	}

}
