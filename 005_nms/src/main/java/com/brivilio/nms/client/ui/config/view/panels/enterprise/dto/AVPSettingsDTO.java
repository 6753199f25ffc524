/*
 * Holds the client-side set of AVP parameters, built from a server attribute map and keyed by
 * AvpParamType. The constructor turns each SmpAttributeDTO into an AvpParamDTO and logs and drops
 * any whose name maps to no type. The update methods replace or flag entries, and
 * translateAVPParamsForServer copies the values and send flags back onto the matching server
 * attributes. paramMap stays null until the first entry is added.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.dto;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.AvpParamType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;

import java.util.HashMap;
import java.util.Map;

public class AVPSettingsDTO
	{
	/**
	 * Keyed by type, so two attributes that map to the same type leave only the later one.
	 */
	private Map<AvpParamType, AvpParamDTO> paramMap = null;
	private boolean bHasChanged = false;

	/**
	 * A null map, or one where no name maps to a type, leaves paramMap null, so isParamMapEmpty
	 * returns true.
	 */
	public AVPSettingsDTO(Map<String, SmpAttributeDTO> nameToValueMap)
		{
		if (nameToValueMap != null)
			{
			for (SmpAttributeDTO attrDTO : nameToValueMap.values())
				{
				AvpParamDTO param = new AvpParamDTO(attrDTO);
	
				if (param.getParamType() != null)
					{
					addEntryToParamMap(new AvpParamDTO(attrDTO));
					}
				else
					{
					LogUtils.error(getClass(), "ERROR: Param DTO is null for attribute: " + attrDTO.getName());
					}
				}
			}
		}

	private void addEntryToParamMap(AvpParamDTO paramDTO)
		{
		if (paramMap == null)
			{
			paramMap = new HashMap<>();
			}
		paramMap.put(paramDTO.getParamType(), paramDTO);
		}
	
	public AvpParamDTO getParamByAvpParamType(AvpParamType paramType)
		{
		AvpParamDTO result = null;
		if (paramMap != null)
			{
			result = paramMap.get(paramType);
			}
		else
			{
			LogUtils.error(getClass(), "ERROR: Avp params map is null returning null ");
			}
		return result;
		}

	public void updateAvpParam(AvpParamDTO paramDTO)
		{
		// A no-op when nothing was loaded. Otherwise it inserts or replaces the entry under
		// paramDTO's type.
		if (paramMap != null)
			{
			paramMap.put(paramDTO.getParamType(), paramDTO);
			}
		}
	
	public void updateAvpParamChanged(AvpParamType type, boolean hasChanged)
		{
		if (paramMap != null)
			{
			AvpParamDTO paramDTO = getParamByAvpParamType(type);
			if (paramDTO != null)
				{
				paramDTO.setBHasChanged(hasChanged);
				paramMap.put(paramDTO.getParamType(), paramDTO);
				}
			}
		}

	public boolean isBHasChanged()
		{
		return bHasChanged;
		}

	public void setBHasChanged(boolean hasChanged)
		{
		this.bHasChanged = hasChanged;
		}
	
	/**
	 * Looks up each param's type name in the given map, overwrites that attribute's changed mark,
	 * value and four flags in place, and puts it back under its own name. The flags follow the
	 * same mapping the AvpParamDTO constructor reads: CDR goes to OFCS and SDR goes to
	 * MobileReports.
	 */
	public Map<String, SmpAttributeDTO> translateAVPParamsForServer(Map<String, SmpAttributeDTO> serverNameToValueMap)
		{
		// go over paramMap and take each value and its settings and overwrite them into the map's values which will be sent to server
		
		for (AvpParamDTO paramDTO : paramMap.values())
			{
			SmpAttributeDTO attrDTO = serverNameToValueMap.get(paramDTO.getParamType().getName());
			attrDTO.setChanged(paramDTO.isBHasChanged());
			attrDTO.setValue(paramDTO.getStrValue());
			attrDTO.setPCRF(paramDTO.isSendPCRF());
			attrDTO.setOCS(paramDTO.isSendOCS());
			attrDTO.setOFCS(paramDTO.isSendCDR());	
			attrDTO.setMobileReports(paramDTO.isSendSDR());
			serverNameToValueMap.put(attrDTO.getName(), attrDTO);
			}
	
		return serverNameToValueMap;
		}
	public boolean isParamMapEmpty()
	{
		if(paramMap == null || paramMap.isEmpty())
		{
			return true;
		}
		return false;
	}
	}
