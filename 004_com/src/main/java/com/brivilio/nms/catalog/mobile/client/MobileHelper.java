/*
 * Client-side access to the mobile device catalog. Each delegating method looks up the remote
 * MobileController through ServiceLocator, forwards the call and turns any failure into a
 * CatalogException. parseCSVFile reads catalog rows from a CSV file into MobileEntity objects and
 * drops rows that fail the TAC and length checks. It also logs a warning when rows with the same
 * model name differ in other fields. The class keeps no instance state, and the controller is
 * looked up anew on every call.
 */
package com.brivilio.nms.catalog.mobile.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.mobile.ejb.MobileController;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.common.util.CSVLogger;
import com.brivilio.nms.common.util.CSVParserResult;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MobileHelper {

	/**
	 * Inclusive upper bound on each string field checked in parseCSVFile: a 32-character value
	 * passes, and 33 characters is rejected.
	 */
	private static int MAX_STRING_FIELD_LENGHT = 32;
	/**
	 * Largest accepted TAC, the eight-digit maximum; a TAC of 100000000 is rejected by
	 * parseCSVFile.
	 */
	private static int MAX_TAC_FIELD = 99999999;

	public MobileEntity getMobileEntityByTac(Integer tac)
			throws CatalogException {
		MobileEntity result = null;
		try {
			MobileController controller = getController();
			result = controller.getMobileEntityByTac(tac);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	public Collection<MobileEntity> getEntriesByTac(Collection<Integer> tacs)
			throws CatalogException {
		Collection<MobileEntity> result = null;
		try {
			MobileController controller = getController();
			result = controller.getEntitiesByTac(tacs);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	public Collection<MobileEntity> getEntitiesByCategory(
			Collection<String> categoryList) throws CatalogException {
		Collection<MobileEntity> result = null;
		try {
			MobileController controller = getController();
			result = controller.getEntitiesByCategory(categoryList);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	public Collection<MobileEntity> getCatalogEntries()
			throws CatalogException {
		Collection<MobileEntity> result = null;
		try {
			MobileController controller = getController();
			result = controller.getCatalogEntries();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return result;
	}

	public void replaceCatalogEntries(Collection<MobileEntity> mobileEntries)
			throws CatalogException {
		try {
			MobileController controller = getController();
			controller.replaceCatalogEntries(mobileEntries);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Convenience form with no log path; only the surviving entries are returned, and the result
	 * status is discarded.
	 */
	public Collection<MobileEntity> parseCSVFile(String csvPath)
			throws FileNotFoundException {
		return parseCSVFile(csvPath, null).getDtos();
	}

	public CSVParserResult<MobileEntity> parseCSVFile(String csvPath,
			String logPath) throws FileNotFoundException {
		// Columns are mapped onto MobileEntity by the positionInCsv values on its fields; the loop
		// below then filters the parsed rows.
		CSVParserResult<MobileEntity> parserResult = CSVUtils.parseToDto(
				csvPath, MobileEntity.class, logPath);

		List<MobileEntity> mobileEntries = parserResult.getDtos();

		CSVLogger logger = new CSVLogger(logPath, true);

		// Keyed by model name, this map holds only the first entity seen for each name, and later
		// rows with that name are compared against it. Because getModelName maps null or blank to
		// Undefined, such rows share the key Undefined.
		Map<String, MobileEntity> mobileMapForValidation = new HashMap<String, MobileEntity>();
		Iterator<MobileEntity> iterator = mobileEntries.iterator();
		MobileEntity entity;
		// Checks run in order, and only the first that fails applies: a missing or negative TAC or
		// a missing model name, then a TAC above MAX_TAC_FIELD, then any of the seven string
		// fields longer than 32 characters. Each of these removes the row through the iterator and
		// logs an error. Example: TAC 123456789 passes the first check and is removed by the
		// second.
		while (iterator.hasNext()) {
			entity = iterator.next();
			// tac and model name are mandatory to exists
			if (entity.getTac() == null
					|| entity.getTac().intValue() < 0
					|| (entity.getModelName() == null || entity.getModelName()
							.trim() == "")) {
				String msg = "TAC and ModelName cannot be empty";
				logger.writeError("Error, " + msg);
				iterator.remove();
			} else if (entity.getTac().intValue() > MAX_TAC_FIELD
					|| entity.getTac().intValue() < 0) {
				String msg = "TAC can be between 0 and 99999999";
				logger.writeError("Error, TAC=" + entity.getTac() + ", " + msg);
				iterator.remove();
			} else if (entity.getCategory().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getFamily().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getGeneralInfo1().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getGeneralInfo2().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getModelName().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getOs().length() > MAX_STRING_FIELD_LENGHT
					|| entity.getVendorName().length() > MAX_STRING_FIELD_LENGHT) { 
				// The string getters never return null (they substitute Undefined, nine
				// characters), so these length checks cannot throw on an empty column.
				String msg = "all string fields are limited to 32 char in TAC:" + entity.getTac();
				logger.writeError("Error, " + msg);
				iterator.remove();
			} else if (mobileMapForValidation.containsKey(entity
					.getModelName())) {
				// A row whose model name was already seen is kept even when it differs; the
				// mismatch is only logged as a warning, and the TACs are not compared.
				boolean valid = validateFields(entity,
						mobileMapForValidation.get(entity.getModelName()));
				if (!valid) {
					String msg = "Tac:" + entity.getTac() + " and Tac:"
							+ mobileMapForValidation.get(entity.getModelName())
									.getTac()
							+ " has the same Model name but other fields are not equal.";
					logger.writeWarning("Warning, " + msg);
				}
			} else {
				// The first occurrence of a model name becomes the reference for all later rows
				// with the same name.
				mobileMapForValidation.put(entity.getModelName(), entity);
			}
		}
		// The status reflects the errors and warnings this logger recorded, and it is copied into
		// the result so callers can read it after the logger is closed.
		parserResult.setResultStatus(logger.getResultStatus());
		logger.close();
		return parserResult;
	}

	/**
	 * Returns true only when category, family, both general-info fields, OS and vendor name match
	 * exactly, case-sensitively; model name is the map key and TAC is not compared. Going through
	 * the getters means null and blank values both read as Undefined and count as equal.
	 */
	private boolean validateFields(MobileEntity m1, MobileEntity m2) {
		if (!m1.getCategory().equals(m2.getCategory())) {
			return false;
		} else if (!m1.getFamily().equals(m2.getFamily())) {
			return false;
		} else if (!m1.getGeneralInfo1().equals(m2.getGeneralInfo1())) {
			return false;
		} else if (!m1.getGeneralInfo2().equals(m2.getGeneralInfo2())) {
			return false;
		} else if (!m1.getOs().equals(m2.getOs())) {
			return false;
		} else if (!m1.getVendorName().equals(m2.getVendorName())) {
			return false;
		}
		return true;
	}

	/**
	 * Nothing is cached here, so every helper method performs one lookup of the remote bean.
	 */
	private MobileController getController() throws ServiceLocatorException {
		return ServiceLocator
				.getInstance().getRemoteEJB3(MobileController.class);
	}

	/**
	 * Asks the controller to distribute the catalog for the given device id; failures are wrapped
	 * as in the other delegating methods.
	 */
	public void distributeMobileCatalogs(Integer deviceid) {
		try {
			MobileController controller = getController();
			controller.distibuteToETC(deviceid);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

	}
}
