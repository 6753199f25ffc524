package com.brivilio.nms.client.ui.common.utils;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

/**
 * Lazily built singleton that reads once whether the GUI runs standalone and caches the answer.
 * The flag is true only when the parameter exists and its int value is 1. A missing parameter or a
 * ConfigurationException leaves it false, and later changes to the parameter are not seen.
 */
public class StandAlone
{
	private static StandAlone instance = null;
	private boolean bStandalone = false;
	private StandAlone()
	{
		buildStandAloneParam();
	}

	private void buildStandAloneParam()
	{
		try
		{
			ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
			if (standAloneParam != null)
			{
				if (standAloneParam.getIntVal().equals(new Integer(1)))
				{
					bStandalone = true;
				}
			}
		} 
		catch (ConfigurationException e)
		{	
			bStandalone = false;
		}
	}
	
	private static StandAlone getInstance()
	{
		if (instance == null)
		{
			instance = new StandAlone();
		}
		return instance;
	}
	
	private boolean getStandAloneParam()
	{
		return bStandalone;
	}
	
	public static boolean isStandAloneApp()
	{
		return getInstance().getStandAloneParam();
	}
}
