package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds validators for format parameters, keyed as "formatType.paramName", behind a lazily created
 * single instance.
 */
public class DM14FormatParamValidatorFactory {
	static private  DM14FormatParamValidatorFactory theIstance = null;
	//*====================================
	//===== format type Strings =========
	//*====================================
	public static final String STRING_EXIST_FORMAT = "StringExist";
	public static final String STRING_EXTRACT_FORMAT = "StringExtract";
	public static final String DATE_TIME_FORMAT = "DateTime";
	public static final String SUB_STRING = "subString";
	
	/**
	 * Keys are "formatType.paramName", e.g. "DateTime.startTime"; each key maps to a list, so
	 * several validators may apply to one parameter.
	 */
	private Map<String, List<ValidatorI>> validatorsMap = new HashMap<String, List<ValidatorI>>();
	
	private DM14FormatParamValidatorFactory() {
		
	}
	
	/**
	 * Nothing clears the map first, so calling this twice appends a second DateTimeValidator to
	 * every DateTime key.
	 */
	public void fillUpValidatorsMap() {
		Collection<DmFormatterRecord> formattersCol =  EnterpriseDM14GlobalDefinitionPanel.getFormattersList();
		for (DmFormatterRecord formatRec: formattersCol) {
			Collection<DmFormatterRecordParam> params =  formatRec.getParams();
			// A formatter with no params contributes no keys.
			if (params == null) {
				continue;
			}
			for (DmFormatterRecordParam param: params) {
				String formatName = formatRec.getType();
				String paramName = param.getName();
				fillByFormatAndParam(formatName, paramName);
			}
		}
	}

	/**
	 * Only DateTime parameters get a validator; every other format type leaves the map unchanged,
	 * so lookups for them return null.
	 */
	private void fillByFormatAndParam(String formatName, String paramName) {
		 	switch(formatName) {
		 			case DATE_TIME_FORMAT:
						ValidatorI validatorDataTime = new DateTimeValidator();
						addValidator(formatName, paramName, validatorDataTime);
						break;
		 			case STRING_EXTRACT_FORMAT:
		 				break;
		 			case STRING_EXIST_FORMAT:
		 				break;
		 				default:
		 					break;
		 	}
	}
	
	
	/**
	 * Lazy creation with no locking, so the single-instance rule holds only when all callers are
	 * on one thread.
	 */
	public static DM14FormatParamValidatorFactory getInstance() {
		if (theIstance == null) {
			theIstance = new DM14FormatParamValidatorFactory();
		}
		return theIstance;
	}

	public Map<String, List<ValidatorI>> getValidatorsMap() {
		return validatorsMap;
	}

	public void setValidatorsMap(Map<String, List<ValidatorI>> validatorsMap) {
		this.validatorsMap = validatorsMap;
	}
	
	private void addValidatorToFactory(String key, ValidatorI validator) {
		List<ValidatorI> valList = validatorsMap.get(key);
		// The first validator for a key creates its list; later ones are appended in insertion
		// order.
		if (valList == null) {
			valList = new ArrayList<ValidatorI>();
		}
		valList.add(validator);
		validatorsMap.put(key, valList);
	}
	
	/**
	 * Add validator according formatType and paramName key. 
	 * If validators already exist for the key, the new one is appended to their list. 
	 * @param formatType - format type name, as the *_FORMAT constants
	 * @param paramName - name of the format parameter
	 * @param validator - validator that can validate 
	 * value right according format and param type
	 */
	public void addValidator(String formatType, String paramName, ValidatorI validator) {
		String key = getKey(formatType, paramName);
		if (key != null) {
			addValidatorToFactory(key, validator);
		}
	}
	
	private String getKey(String formatType, String paramName) {
		// A null format or param yields no key, so addValidator ignores the pair and lookup
		// returns null.
		if ((formatType == null) || (paramName == null) ) {
			return null;
		}
		return formatType + "." + paramName;
	}

	/**
	 * for the pair formatType and paramName returns List (several validators per key are allowed) of Validators
	 *  that can validate parameter according format and its parameter type. 
	 * @param formatType - format type name, as the *_FORMAT constants
	 * @param paramName - name of the format parameter
	 * @return - List<Validator>, or null if none is registered
	 */
	public List<ValidatorI> getValidatorsListByFormatAndParam(String formatType, String paramName) {
		List<ValidatorI> valList=null;
		String key = getKey(formatType, paramName);
		if (key != null) {
			valList = validatorsMap.get(key);
		}
		return valList;
	}
}
