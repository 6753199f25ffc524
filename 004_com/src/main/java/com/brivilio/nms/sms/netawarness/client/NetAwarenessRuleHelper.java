/*
 * Client-side wrapper that looks up the remote net awareness rule bean through the service locator
 * on every call and forwards find, list, create, modify and delete requests to it unchanged. Each
 * method catches any exception, including a failed lookup, and rethrows a wrapper whose message is
 * a fixed prefix, a line separator and the text extracted from the cause. The two read methods
 * raise CatalogException, which needs no throws clause here. The three write methods raise
 * ConfigurationException. No fields are kept, so calls share no state and may come in any order.
 */
package com.brivilio.nms.sms.netawarness.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleController;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.sms.serviceplan.exception.ServicePlanException;

import java.util.Collection;

public class NetAwarenessRuleHelper
{

	public NetAwarenessRuleEntity getNetAwarnessRuleByPrimaryKey(Integer pk)
	{
		// The null start value is never returned: the try either returns the controller's answer
		// or the catch throws.
		NetAwarenessRuleEntity result = null;
		try
		{
			NetAwarenessRuleController controller = getController();
			result = controller.findNetAwarnessRuleByPrimaryKey(pk);
			return result;
		} catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to get NetAwarnessRule";
			// The prefix and cause text are joined with the platform line separator, so on a Unix
			// host the message reads the fixed sentence, then a newline, then the extracted
			// detail.
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			CatalogException te = new CatalogException(errorMessage, e);
			// The same combined text is set as the error description, so callers reading either
			// field see the full message.
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	public Collection<NetAwarenessRuleEntity> getAllNetAwarnessRules() throws ServicePlanException
	{
		Collection<NetAwarenessRuleEntity> result = null;
		try
		{
			NetAwarenessRuleController controller = getController();
			// The collection comes straight from the remote controller and is returned as is.
			result = controller.findAllNetAwarnessRules();
			return result;
		} catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to get NetAwarnessRule";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			CatalogException te = new CatalogException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	public NetAwarenessRuleEntity createNetAwarnessRuleDTO(NetAwarenessRuleEntity dto) throws ConfigurationException
	{
		NetAwarenessRuleEntity result = null;
		try
		{
			NetAwarenessRuleController controller = getController();
			result = controller.createNetAwarnessRuleDTO(dto);
			return result;
		} catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to create NetAwarnessRuleDTO";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			// Write failures are wrapped in ConfigurationException rather than CatalogException,
			// which matches the throws clause of each write method.
			ConfigurationException te = new ConfigurationException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	public void modifyNetAwarnessRule(NetAwarenessRuleEntity dto) throws ConfigurationException
	{
		try
		{
			NetAwarenessRuleController controller = getController();
			controller.modifyNetAwarnessRuleDTO(dto);
		} catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to modify NetAwarnessRule";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			ConfigurationException te = new ConfigurationException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	public void deleteNetAwarnessRule(Integer pk) throws ConfigurationException
	{
		try
		{
			NetAwarenessRuleController controller = getController();
			controller.deleteNetAwarnessRuleDTO(pk);
		} catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to delete NetAwarnessRule";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			ConfigurationException te = new ConfigurationException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	private NetAwarenessRuleController getController() throws ServiceLocatorException
	{
		// A fresh lookup on each call, with nothing cached in a field. A ServiceLocatorException
		// from here lands in the caller's catch block and is wrapped like any other failure.
		NetAwarenessRuleController controller = ServiceLocator.getInstance().getRemoteEJB3(NetAwarenessRuleController.class);

		return controller;
	}
}
