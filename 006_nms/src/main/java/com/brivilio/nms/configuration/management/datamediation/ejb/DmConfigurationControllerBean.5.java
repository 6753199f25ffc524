package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseStaticUtil;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.ejb.Stateless;

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

	/**
	 * This method validates the output fields of the given output bucket.
	 *
	 * @param outputBucket - output bucket.
	 * @param bucketsLatestVersions - buckets latest versions.
	 *
	 * @throws ConfigurationException the generic configuration exception
	 */
	private void validateOutputBucketFields(DmOutputBucketEntity outputBucket, Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions)
			throws ConfigurationException {
		if (outputBucket.getOutputFieldEntities() == null || outputBucket.getOutputFieldEntities().size() == 0) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. At least one output field must be defined.");
		}

		/************ license validation *************/
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		if (la == null) {
			throwConfigurationException("License not defined. Please define license.");
		}
		boolean needLicenseValidation = true;
		if (la != null) {
			Integer keyVer = la.getLicenseHeader().getKeyVersion();
			// Only a version 2 license key turns on the per-bucket license check below; any other
			// key version skips it.
			boolean isV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
			if (!isV2) {
				needLicenseValidation = false;
			}
		}
		// The map links each bucket type to the license attribute that enables it.
		Map<BucketTypeEnum, NMSAttrTypes> validMap = LicenseStaticUtil.getValidationMap();
		/************ license validation end *************/

		DmFormatterDictionary formatterDictionary = getFormatterDictionary();
		boolean instanceKeyFormatExists = false;
		boolean instanceTypeExists = false;
		boolean lineIDExist = false;
		boolean pipeIDExist = false;
		boolean vcIDExist = false;
		/* Each field name can appear only once. */
		Set<String> fieldNames = new HashSet<>();

		int numDeletedFields = 0;
		for (DmOutputFieldEntity outputField : outputBucket.getOutputFieldEntities()) {

			// Deleted fields skip every other check, but they may not be removed while a data
			// driven trigger of this bucket still refers to them by name.
			if (outputField.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				List<DmOutputDDTriggerEntity> ddTriggerList = getDmOutputDDTriggerListByField(outputField.getName(), outputBucket.getTriggerEntities());
				if (ddTriggerList != null && ddTriggerList.size() > 0) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "'." + "Field '" + outputField.getName() + "' is already assigned to a data driven trigger for the output record and can't be deleted.");
				}
				// Deleted fields still count in the list size, so the count is kept to test the
				// live total after the loop.
				numDeletedFields++;
				continue;
			}

			if (outputField.getName() == null || outputField.getName().length() == 0) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "'. Name must be defined for output field with index " + outputField.getIndex());
			}

			// Names are compared exactly, so "Abc" and "abc" count as different fields.
			if (fieldNames.contains(outputField.getName())) {
				throwConfigurationException("Field with name '" + outputField.getName() + "' already exists in output record with name '" + outputBucket.getName() + "'.");
			}

			fieldNames.add(outputField.getName());

			BucketTypeEnum bucketType = outputField.getSource();

			DMDataDicBucketVersion dataDictionaryVersion = bucketsLatestVersions.get(bucketType);
			if (bucketType != null) {
				/************ license validation *************/
				if (needLicenseValidation) {
					//Get mapping between bucket type and license model.
					NMSAttrTypes licenseAttr = validMap.get(bucketType);
					if (licenseAttr == null) {
						continue;
					}
					// A bucket type mapped to a license attribute is accepted only while that
					// attribute is active in the current license.
					boolean isActive = la.isActive(licenseAttr.getTypeId());
					if (!isActive) {
						throwConfigurationException("Exception was thrown in validateOutputBuckets: bucket type:[" + bucketType.getLabel() + "] disabled by wide license attribute:[" + licenseAttr + "]");
					}
				}
				/************ license validation end *************/

				if (!bucketsLatestVersions.containsKey(bucketType)) {
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Bucket type '" + bucketType.getLabel()
							+ " not defined in data dictionary.");
				}

				Map<String, DMDataDicBucketField> sourceFieldMetadataMap = new HashMap<String, DMDataDicBucketField>();
				if (outputField.getField() != null) {
					/* Validate single source field. */
					DMDataDicBucketField fieldMetadata = validateDMOutputSourceField(outputField.getField(), bucketType, bucketsLatestVersions.get(bucketType));

					sourceFieldMetadataMap.put(outputField.getField(), fieldMetadata);

					// A field with no format takes the dictionary default of its source field, and
					// the flags below are read from the format after that default is applied.
					if (outputField.getFormat() == null) {
						outputField.setFormat(fieldMetadata.getDefultFormat());
					}

					// The deprecated flag is always copied from the data dictionary onto the
					// output field, whatever the caller sent.
					outputField.setDeprecated(fieldMetadata.isDeprecated());

					String formatString = outputField.getFormat();
					String fieldStr = outputField.getField();
					// These flags are set only for single source fields, so the pairing rules
					// checked after the loop ignore multi-source fields.
					if (formatString.equals("InstanceKey")) {
						instanceKeyFormatExists = true;
					}
					if (fieldStr.equals("InstanceType")) {
						instanceTypeExists = true;
					}
					if (fieldStr.equals("LineID")) {
						lineIDExist = true;
					}
					if (fieldStr.equals("PipeID")) {
						pipeIDExist = true;
					}
					if (fieldStr.equals("VCID")) {
						vcIDExist = true;
					}
				} else if (outputField.getSourceFieldEntities() != null && outputField.getSourceFieldEntities().size() > 0) {
					/* Validate multiple source fields. */
					Set<String> sourceFieldNames = new HashSet<>();
					for (DmOutputSourceFieldEntity sourceField : outputField.getSourceFieldEntities()) {
						if (sourceFieldNames.contains(sourceField.getField())) {
							throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Source field with name '" + sourceField.getField()
									+ " already defined in multi-source context.");
						}

						sourceFieldNames.add(sourceField.getField());

						DMDataDicBucketField fieldMetadata = validateDMOutputSourceField(sourceField.getField(), bucketType, bucketsLatestVersions.get(bucketType));

						// With several sources the format default is taken from the first source
						// field only; later sources cannot change it once it is set.
						if (outputField.getFormat() == null) {
							outputField.setFormat(fieldMetadata.getDefultFormat());
						}

						sourceFieldMetadataMap.put(sourceField.getField(), fieldMetadata);
					}
				} else {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "', bucket type: '" + bucketType.getLabel() + "'. At least one source field should be defined.");
				}

				// COPY passes any source value through unchanged, so only other operators are
				// checked against each source field's list of valid operations.
				if (outputField.getOperator() != OutputFieldOperatorEnum.COPY) {
					validateDMOutputFieldOperator(outputBucket, outputField, bucketType, sourceFieldMetadataMap);
				}

				validateDMOutputFieldFormat(outputBucket, outputField, bucketType, sourceFieldMetadataMap);
			} else {
				if (outputField.getField() != null || (outputField.getSourceFieldEntities() != null && outputField.getSourceFieldEntities().size() > 0)) {
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
							+ "'. Bucket type not defined. Source fields should not be defined also.");
				}

				// A field without a bucket type has no source to read from, so it may only carry
				// the ConstantValue format.
				if (!outputField.getFormat().equals("ConstantValue")) {
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Field with name '" + outputField.getName() + "' has no source. " +
							"Format '" + "ConstantValue" + "' should be set.");
				}
			}

			validateDMOutputFieldFormatParameters(outputBucket, outputField, formatterDictionary);

			// BINARY output may hold only BDR fields and CSV output may hold no BDR field; other
			// format types are not restricted here.
			if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.BINARY) {
				if (outputField.getSource() != BucketTypeEnum.BDR) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
									+ "'. BINARY format is supported only for BDR fields.");
				}
			} else if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.CSV) {
				if (outputField.getSource() == BucketTypeEnum.BDR) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
									+ "'. CSV format is not supported for BDR fields.");
				}
			}

			Collection<DmFormatterRecord> formatterDictionaryFormats = formatterDictionary.getFormatters();
			// Both maps are keyed by formatter type, so Collectors.toMap throws
			// IllegalStateException if two formatters in the dictionary share a type.
			Map<String, String> formatsToInitialDefaultValues = formatterDictionaryFormats
					.stream()
					.collect(Collectors.toMap(DmFormatterRecord::getType, DmFormatterRecord::getAllotProfileInitialDefaultValue));
			Map<String, DmFormatterValueType> formatsToValueTypes =
					formatterDictionaryFormats.stream()
							.collect(Collectors.toMap(DmFormatterRecord::getType, DmFormatterRecord::getValueType));
			// The initial default value is set before the default value is validated, so
			// validation sees the value that will be stored.
			setFieldInitialDefaultValue(outputField, outputBucket, formatsToInitialDefaultValues);

			validateOutputFieldDefaultValue(outputField, outputBucket, formatsToInitialDefaultValues, formatsToValueTypes);
			validateOutputFieldOptOutObscure(outputField, outputBucket);

			// Field names of the data dictionary version must be unique, or Collectors.toMap
			// throws IllegalStateException.
			Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields
					= dataDictionaryVersion.getFields().stream().collect(Collectors.toMap(DMDataDicBucketField::getName, Function.identity()));

			validateOutputFieldMultisourceOperator(outputField, sourceFieldsToDataDictionaryFields);

		}

		// For example, three fields of which three are deleted leave zero live fields and fail
		// here, even though the list itself is not empty.
		if ((outputBucket.getOutputFieldEntities().size() - numDeletedFields) <= 0) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. At least one output field must be defined.");
		}

		// These rules apply to the whole bucket and run only after every field is seen:
		// InstanceKey needs InstanceType, VCID needs both PipeID and LineID, and PipeID needs
		// LineID.
		if (instanceKeyFormatExists && !instanceTypeExists) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a single source field with InstanceKey format. InstanceType single source field should exist also.");
		}

		if (vcIDExist && (!pipeIDExist || !lineIDExist)) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a VCID single source field. PipeID and LineID single source fields should exist also.");
		}

		if (pipeIDExist && !lineIDExist) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a PipeID single source field. LineID single source field should exist also.");
		}
	}

	/**
	 * This method validates output bucket name - it should be unique and defined.
	 *
	 * @param outputBucket - output bucket.
	 * @param allOutputRecords - all output buckets.
	 * @throws ConfigurationException - in case of configuration exception.
	 */
	private void validateOutputBucketName(DmOutputBucketEntity outputBucket, Collection<DmOutputBucketEntity> allOutputRecords) throws ConfigurationException {
		if (outputBucket.getName() == null || outputBucket.getName().length() == 0) {
			throwConfigurationException("Name must be defined for output record.");
		}
		// The name "metadata" is reserved in any letter case, so "MetaData" is also rejected.
		if (outputBucket.getName().equalsIgnoreCase("metadata")) {
			throwConfigurationException("Not allowed to use reserved names for output record: 'metadata'.");
		}
		boolean found = false;
		for (DmOutputBucketEntity tmpRecord : allOutputRecords) {
			if (outputBucket.getId() != null && ((outputBucket.getId() == null) || (tmpRecord.getId().equals(outputBucket.getId())))) {
				continue;
			}
			// The duplicate check compares names with exact case, unlike the reserved name check
			// above.
			if (tmpRecord.getName().equals(outputBucket.getName())) {
				found = true;
			}
		}
		if (found) {
			throwConfigurationException("Output record with name '" + outputBucket.getName() + "' already exists.");
		}
	}

	/**
	 * This method validates output field source field.
	 *
	 * @param sourceField - source field value.
	 * @param bucketType - bucket type.
	 * @param dmDataDicBucketVersion - data dictionary bucket version.
	 *
	 * @throws ConfigurationException the generic configuration exception
	 *
	 * @return DM data dic bucket field
	 */
	private DMDataDicBucketField validateDMOutputSourceField(String sourceField, BucketTypeEnum bucketType, DMDataDicBucketVersion dmDataDicBucketVersion)
			throws ConfigurationException {

		DMDataDicBucketField field = null;

		// The first dictionary field with a matching name is used; a field that exists but is not
		// usable is rejected as well.
		for (DMDataDicBucketField bucketField : dmDataDicBucketVersion.getFields()) {

			if (bucketField.getName().equals(sourceField)) {
				field = bucketField;
				break;
			}
		}

		if (field == null) {
			// The message starts with "'." because no record or field name is given to this
			// method.
			throwConfigurationException(
					"'. Source field '" + sourceField + "' is not supported for bucket type '" + bucketType + "'.");
		}

		if (!field.isUsable()) {
			throwConfigurationException(
					"'. Source field '" + sourceField + "' is not usable for bucket type '" + bucketType + "'.");
		}

		return field;
	}

	/**
	 * This method validates that the output field operator exists in the operators list
	 * of each of the output field source fields.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param bucketType - bucket type.
	 * @param sourceFieldMetadataMap - single/multisource fields map.
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldOperator(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField, BucketTypeEnum bucketType, Map<String, DMDataDicBucketField> sourceFieldMetadataMap)
			throws ConfigurationException {
		String operatorLabel = outputField.getOperator().getLabel();

		for (Map.Entry<String, DMDataDicBucketField> entry : sourceFieldMetadataMap.entrySet()) {
			DMDataDicBucketField fieldMetadata = entry.getValue();
			String sourceField = entry.getKey();

			if (fieldMetadata.getValidOperationsList() == null || fieldMetadata.getValidOperationsList().size() == 0) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Operator '" + operatorLabel + "' is not supported for field '"
						+ sourceField + "' of bucket type '" + bucketType.getLabel() + "'.");
			}

			boolean found = false;
			int i = 0;
			StringBuilder builder = new StringBuilder(100);
			for (String currOperator : fieldMetadata.getValidOperationsList()) {
				if (currOperator.equals(operatorLabel)) {
					found = true;
					break;
				}
				// The separator goes before every name except the first, so three listed operators
				// read "A, B, C" with no trailing comma.
				if (i++ > 0) {
					builder.append(", ");
				}
				builder.append(OutputFieldOperatorEnum.getFieldOperatorByLabel(currOperator).name());
			}

			if (!found) {
				String allOperators = builder.toString();
				// COPY is put at the front of the list when the dictionary does not name it,
				// because COPY fields never reach this check and so COPY is always accepted.
				if (!allOperators.contains(OutputFieldOperatorEnum.COPY.name())) {
					allOperators = (OutputFieldOperatorEnum.COPY.name() + ", " + allOperators);
				}
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Operator '" + operatorLabel + "' is not supported for field '"
						+ sourceField + "' of bucket type '" + bucketType.getLabel() + "'. Supported operators are: " + allOperators);
			}
		}
	}

	/**
	 * This method validates that output field format is supported by the output field source field.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param bucketType - bucket type.
	 * @param sourceFieldMetadataMap - multisource/single source fields metadata map.
	 *
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldFormat(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField,
			BucketTypeEnum bucketType, Map<String, DMDataDicBucketField> sourceFieldMetadataMap) throws ConfigurationException {

		for (Map.Entry<String, DMDataDicBucketField> entry : sourceFieldMetadataMap.entrySet()) {
			DMDataDicBucketField fieldMetadata = entry.getValue();
			String sourceField = entry.getKey();

			// A source field with no formats defined rejects every format, whatever the output
			// field asks for.
			if (fieldMetadata.getAllFormats() == null || fieldMetadata.getAllFormats().length == 0) {
				throwConfigurationException(
						"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
								+ "'. Format '" + outputField.getFormat() + "' is not supported for field '"
								+ sourceField + "' of bucket type '" + bucketType + "'.");
			}

			boolean found = false;
			StringBuilder builder = new StringBuilder(100);

			for (int i = 0; i < fieldMetadata.getAllFormats().length; i++) {
				String currFormat = fieldMetadata.getAllFormats()[i];
				if (currFormat.equals(outputField.getFormat())) {
					found = true;
					break;
				}

				// Formats before the match are listed, so the supported list in the error holds
				// every format of the source field only when none matched.
				if (i > 0) {
					builder.append(", ");
				}
				builder.append(currFormat);
			}

			if (!found) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Format '" + outputField.getFormat()
						+ "' is not supported for field '" + sourceField + "' of bucket type '" + bucketType + "'. Supported formats are: " + builder.toString());
			}
		}
	}


	/**
	 * Goes over all output fields format parameters and validates each one.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param formatterDictionary - formatter dictionary.
	 *
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldFormatParameters(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField, DmFormatterDictionary formatterDictionary)
			throws ConfigurationException {
		boolean found = false;
		for (DmFormatterRecord formatter : formatterDictionary.getFormatters()) {
			if (!formatter.getType().equals(outputField.getFormat())) {
				continue;
			}

			if (formatter.getParams() != null && formatter.getParams().size() != 0) {/*List is not empty. */

				Set<String> formatParameterNames = new HashSet<>();
				if (outputField.getFormatParameterEntities() != null) {
					for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
						if (!parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
							formatParameterNames.add(parameterEntity.getName());
						}
					}
				}

				for (DmFormatterRecordParam param : formatter.getParams()) {
					// Each name the dictionary knows is removed from the set, so whatever remains
					// afterwards was supplied by the field but is unknown to the formatter.
					formatParameterNames.remove(param.getName());
					if (param.isMandatory()) {
						boolean paramFound = false;
						if (outputField.getFormatParameterEntities() != null) {
							for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
								if (parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
									continue;
								}
								if (parameterEntity.getName().equals(param.getName())) {
									paramFound = true;
									break;
								}
							}
						}
						if (!paramFound) {
							throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameter '" + param.getName() +
									"' is mandatory for format '" + outputField.getFormat() + "' and should be defined.");
						}
					}
				}

				// The remaining unknown names are joined with ", " for the message, in whatever
				// order the hash set gives them.
				if (formatParameterNames.size() > 0) {
					StringBuilder builder = new StringBuilder(100);
					int i = 0;
					for (String name : formatParameterNames) {
						if (i++ > 0) {
							builder.append(", ");
						}
						builder.append(name);
					}
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameters: " + builder + " are not found " +
							"in formatter dictionary.");
				}
			} else { /* List is empty. */
				// The dictionary defines no parameters for this format, so only parameters not
				// marked deleted are counted when deciding whether any were supplied.
				int countFormatParameters = getCountFormatParameters(outputField);

				boolean dateTimeParamTempUnsync = false;
				/* DateTime format is allowed a single parameter even though the dictionary defines none. */
				if (outputField.getFormat().equalsIgnoreCase("DateTime") && countFormatParameters == 1) {
					dateTimeParamTempUnsync = true;
				}

				if (!dateTimeParamTempUnsync) {
					if (countFormatParameters > 0) {
						throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameters not supported for format '" +
								outputField.getFormat() + "'.");
					}
				}
			}

			found = true;
			break;
		}
		// The format must match a formatter type exactly; the first match is the only one
		// examined.
		if (!found) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Format '" + outputField.getFormat() + "' is not found in " +
					"formatter dictionary.");
		}
	}

	/**
	 * Goes over output field format parameters and calculates their amount.
	 *
	 * @param outputField - output field.
	 * @return - count of format parameters.
	 */
	private int getCountFormatParameters(DmOutputFieldEntity outputField) {
		// A null parameter list counts as zero, the same as a list whose parameters are all
		// deleted.
		if (outputField.getFormatParameterEntities() == null) {
			return 0;
		}
		int i = 0;
		for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
			if (!parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				i++;
			}
		}

		return i;
	}

}
