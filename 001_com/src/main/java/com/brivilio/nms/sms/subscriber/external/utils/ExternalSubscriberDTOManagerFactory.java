/*
 * Chooses the subscriber lookup implementation from the configuration parameter SUBSCRIBER_MAPPING
 * / source. The parameter's string is turned into a Source enum constant, and the switch builds a
 * new manager for it. A ConfigurationException while reading the parameter is logged and rethrown
 * as SubscriberMappingException.
 */
package com.brivilio.nms.sms.subscriber.external.utils;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberFileDTOManager;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberGenericDTOManager;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberWSDTOManager;

public class ExternalSubscriberDTOManagerFactory {

	public static ExternalSubscriberDTOManager getDTOManager() throws SubscriberMappingException {
		ExternalSubscriberDTOManager externalSubscriberManager= null;
		// The generic and db sources both give the generic manager. Any Source constant without a
		// case below leaves the result null.
		switch (getSubscriberMappingSource()) {
		case generic:
			externalSubscriberManager= new ExternalSubscriberGenericDTOManager();
			break;
		case db:
			externalSubscriberManager= new ExternalSubscriberGenericDTOManager();
			break;
		case ws:
			externalSubscriberManager= new ExternalSubscriberWSDTOManager();
			break;
		case file:
			externalSubscriberManager= new ExternalSubscriberFileDTOManager();
			break;
		}
		return externalSubscriberManager;
	}

	private static ExternalSubscriberDTOManager.Source getSubscriberMappingSource() throws SubscriberMappingException {
		ConfigurationHelper helper = new ConfigurationHelper();
		try {
			ParameterDTO source = helper.getParameterByNameAndSubName(
					"SUBSCRIBER_MAPPING",
					"source");
			// valueOf needs an exact, case-sensitive constant name; any other string throws
			// IllegalArgumentException, which this catch does not handle.
			return ExternalSubscriberDTOManager.Source.valueOf(source.getStrVal());
		} catch (ConfigurationException e) {
			LogUtils.warn(ExternalSubscriberDTOManagerFactory.class, "Fail to find parameter: SUBSCRIBER_MAPPING-source. " + e.getMessage());
			// Only the message of the configuration error is carried into the new exception, not
			// the exception itself.
			throw new SubscriberMappingException(e.getMessage());
		}
	}

}
