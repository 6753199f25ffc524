/*
 * Gives the NPP web pages one shared provider. Its fetch reads the service catalog through a new
 * ServiceCatalogHelper and joins services and service groups into one list. Any failure becomes an
 * NppWebException that carries the error text found in the cause chain.
 */
package com.brivilio.nms.npp.jsf.util;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.jsf.exception.NppWebException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The catalog data the NPP web pages offer.
 */
public class NppProvider {

	/**
	 * Built when the class loads. getInstance hands every caller this same object, which holds no
	 * state of its own.
	 */
	private static final NppProvider instance = new NppProvider();

	public static NppProvider getInstance() {
		return instance;
	}

	/** The services, then the service groups, of the service catalog. */
	public Collection<CommonDTO> fetchServiceCatalogEntries() throws NppWebException {
		try {
			ServiceCatalogHelper helper = new ServiceCatalogHelper();
			Collection<CommonDTO> entries = new ArrayList<CommonDTO>();
			entries.addAll(helper.getServiceEntities());
			entries.addAll(helper.getServiceGroupEntities());
			return entries;
		} catch (Throwable t) {
			// Throwable is caught, so errors as well as exceptions are logged with the full trace
			// and then rethrown as NppWebException with only the text.
			String errorDetails = JsfUtil.getThrowableErrorMsg(t);
			LogUtils.error(getClass(), NppConsts.ERR_FAILED_TO_FETCH_SERVICES + " because " + errorDetails, t);
			throw new NppWebException(NppConsts.ERR_FAILED_TO_FETCH_SERVICES, errorDetails);
		}
	}
}
