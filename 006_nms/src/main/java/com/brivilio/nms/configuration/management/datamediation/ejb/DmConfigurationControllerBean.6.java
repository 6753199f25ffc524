package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.Stateless;

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController,
        DmConfigurationControllerInternal {

    private static final Set<String> validChars =
            new HashSet<String>();


    /**
     * Checks the triggers of one output record. The record must keep at least one trigger that is
     * not deleted, and trigger names must be unique within the record. Data and time driven
     * triggers that are new or updated get type-specific checks against the latest bucket
     * dictionary versions. The first failure throws.
     */
    private void validateOutputBucketTriggers(DmOutputBucketEntity outputBucket,
                                              Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer)
            throws ConfigurationException {
        if (outputBucket.getTriggerEntities() == null ||
                outputBucket.getTriggerEntities().size() == 0) {
            throwConfigurationException("Output record: '" + outputBucket.getName() +
                    "'. At least one output trigger must be defined.");
        }
        Set<String> triggerNames = new HashSet<String>();
        DmOutputFieldEntity outputField;
        DMDataDicBucketField fieldMetadata;
        TimeDrivenTypeEnum timeDrivenType;
        int timeoutMin;
        int numDeletedTriggers = 0;
        for (DmOutputTriggerEntity outputTrigger : outputBucket.getTriggerEntities()) {
            // Deleted triggers skip every check, including the name check. They still count toward
            // the total, which is corrected after the loop.
            if (outputTrigger.getChangeStatus().equals(
                    DTOConstants.CHANGE_STATUS_DELETED)) {
                ++numDeletedTriggers;
                continue;
            }

            if (outputTrigger.getName() == null || outputTrigger.getName().length() == 0) {
                throwConfigurationException("Output record: '" + outputBucket.getName() +
                        "'. Name should be defined for output trigger");
            }
            // Names are collected for every trigger that is not deleted, including unchanged ones,
            // so a new trigger cannot reuse the name of an existing trigger that was left as it
            // is.
            if (triggerNames.contains(outputTrigger.getName())) {
                throwConfigurationException("Output record: '" + outputBucket.getName() +
                        "'. Output trigger with name '" + outputTrigger.getName() +
                        "' already exists in output record.");
            }
            triggerNames.add(outputTrigger.getName());
            // Only triggers whose status is new or updated go on to the type checks. Triggers with
            // any other non-deleted status are checked only for name and uniqueness.
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(outputTrigger.getChangeStatus()) &&
                    !DTOConstants.CHANGE_STATUS_UPDATED.equals(outputTrigger.getChangeStatus()))
            {
                // Following validation are applied only for new and updated object
                continue;
            }

            if (outputTrigger.getTriggerType() == TriggerTypeEnum.DATA_DRIVEN) {
                // The cast relies on the trigger type matching the entity subclass. A DATA_DRIVEN
                // trigger that is not a DmOutputDDTriggerEntity throws ClassCastException rather
                // than ConfigurationException.
                String fieldName = ((DmOutputDDTriggerEntity) outputTrigger).getField();
                if (fieldName == null || fieldName.length() == 0) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() +
                            "'. Field for data driven trigger should be defined");
                }
                outputField = getDMOutputField(fieldName, outputBucket.getOutputFieldEntities());
                if (null == outputField) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. Field with name '" +
                            fieldName + "' does not exist in output record.");
                }
                // A data driven trigger is only allowed on an output field that has a source
                // bucket type. That source is used further down to look up the data dictionary
                // metadata.
                if (outputField.getSource() == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "'. Data driven trigger not supported for no source output field.");
                }
                TriggerOperatorEnum operator = ((DmOutputDDTriggerEntity) outputTrigger).getOperator();
                if (operator == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. " +
                            "Operator must be defined for data driven trigger.");
                }
                String value = ((DmOutputDDTriggerEntity) outputTrigger).getValue();
                // EXIST needs no value, so any value, even an empty string, is rejected. Every
                // other operator needs a non-null value, but an empty string is accepted.
                if (operator == TriggerOperatorEnum.EXIST) {
                    if (value != null) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() +
                                "'. Value should be empty in case of operator 'Exists' for data driven trigger.");
                    }
                } else {
                    if (value == null) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() +
                                "'. Value should be defined in case of operator '" + operator.getLabel() +
                                "' for data driven trigger.");
                    }
                    // The numeric check runs only when the output field maps to a dictionary
                    // field. getDMOutputFieldMetadata may return null if no field matches by name,
                    // and then isNumeric would throw.
                    if (outputField.getField() != null) {
                        fieldMetadata = getDMOutputFieldMetadata(outputField, bucketsLatestVer);
                        if (fieldMetadata.isNumeric()) {
                            try {
                                // Data driven trigger values are parsed as int. Filtering
                                // conditions use long instead, so a value such as 3000000000
                                // passes in a condition but fails here.
                                Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                throwConfigurationException("Output record: '" + outputBucket.getName() +
                                        "', output trigger: '" + outputTrigger.getName() +
                                        "'. Value must be numeric due to data dictionary definition of field '" +
                                        outputField.getField() + "' for bucket type '" +
                                        outputField.getSource() + "'.");
                            }
                        }
                    }
                }
            } else if (outputTrigger.getTriggerType() == TriggerTypeEnum.TIME_DRIVEN) {
                timeDrivenType = ((DmOutputTDTriggerEntity) outputTrigger).getTimeDrivenType();
                if (timeDrivenType == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. " +
                            "Time driven type must be defined for time driven trigger.");
                }
                // Timeout is held in seconds and divided down with integer division, so leftover
                // seconds are dropped: 359 seconds gives 5 minutes and passes, while 299 gives 4
                // and fails.
                timeoutMin = ((DmOutputTDTriggerEntity) outputTrigger).getTimeout()/60;
                if (timeDrivenType == TimeDrivenTypeEnum.ON_TIMEOUT) {
                    // timeout must be 5 - 1440(24h)
                    if (timeoutMin < 5 || timeoutMin > 1440) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() + "'. " +
                                "Timeout must be between 5 and 1440 minutes for ON_TIMEOUT driven type.");
                    }
                } else {
                    // timeout must be 5,10,15,20,30 or 60 min
                    if (timeoutMin != 5 && timeoutMin != 10 && timeoutMin != 15 && timeoutMin != 20 &&
                            timeoutMin != 30 && timeoutMin != 60) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() + "'. " +
                                "Timeout must be one of 5, 10, 15, 20, 30, 60 for ON_ROUND_TIME driven type.");
                    }
                }
            }
        }

        // The size counts every trigger, including deleted ones, so deleted triggers are taken
        // back out. A record whose triggers are all marked deleted (for example 3 triggers, 3
        // deleted) fails here even though the first check passed.
        if (outputBucket.getTriggerEntities().size() - numDeletedTriggers <= 0) {
            throwConfigurationException("Output record: '" + outputBucket.getName() +
                    "'. At least one output trigger must be defined.");
        }
    }


    /**
     * Returns null, not an empty list, when the trigger set is null. Calls getField() on each data
     * driven trigger, so a trigger with a null field throws NullPointerException.
     */
    private List<DmOutputDDTriggerEntity> getDmOutputDDTriggerListByField(String fieldName,
            Set<DmOutputTriggerEntity> triggerEntities) {
        if (triggerEntities == null) {
            return null;
        }
        List<DmOutputDDTriggerEntity> list = new ArrayList<DmOutputDDTriggerEntity>();
        for (DmOutputTriggerEntity outputTrigger : triggerEntities) {
            if (outputTrigger instanceof DmOutputDDTriggerEntity &&
                    ((DmOutputDDTriggerEntity) outputTrigger).getField().equals(fieldName)) {
                list.add((DmOutputDDTriggerEntity) outputTrigger);
            }
        }
        return list;
    }


    /**
     * Recursive. A call with both names null is the root level: there, names are checked against
     * all global filtering rules held in storage. At lower levels, names only need to be unique
     * among siblings. Every rule must have child rules, conditions, or both. The message prefix
     * collects the output record and the parent rule names.
     */
    private void validateInputFilteringRules(String outputBucketName, String parentFilteringRuleName,
                                             Collection<? extends DmInputFilteringRuleEntity> fltRuleEntities,
                                        Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer) throws ConfigurationException  {
        if (fltRuleEntities == null) {
            return;
        }
        Collection<DmInputFilteringRuleEntity> rootFilteringRuleEntities = null;
        Set<String> fltRuleNames = new HashSet<String>();
        StringBuilder builder;
        // Recursive calls always pass the parent rule name, so only the first call can be the root
        // level.
        boolean rootLevel = ((outputBucketName == null) && (parentFilteringRuleName == null));

        if (rootLevel) {
            rootFilteringRuleEntities = getAllGlobalInputFilteringRuleEntities();
        }

        builder = new StringBuilder();
        if (outputBucketName != null) {
            builder.append("Output record: '" + outputBucketName + "'. ");
        }
        if(parentFilteringRuleName != null) {
            builder.append("Parent filtering rule: '" + parentFilteringRuleName + "'. ");
        }
        for (DmInputFilteringRuleEntity filteringRule : fltRuleEntities) {
            if (rootLevel) {
                // At root level, the sibling name set is not filled, so duplicate names within the
                // same incoming batch are caught only if the existing rules in storage show them.
                validateRootInputFilteringRuleName(filteringRule, rootFilteringRuleEntities);
            } else {
                if (filteringRule.getName() == null || filteringRule.getName().length() == 0) {
                    throwConfigurationException(builder.toString() + "Name must be defined for filtering rule.");
                }
                if (fltRuleNames.contains(filteringRule.getName())) {
                    throwConfigurationException(builder.toString() +
                            "There are more than one filtering rule with name '" + filteringRule.getName() + "'.");
                }
                fltRuleNames.add(filteringRule.getName());
            }

            boolean hasChildRules = filteringRule.getChildRuleEntities() != null &&
                    filteringRule.getChildRuleEntities().size() > 0;
            boolean hasConditions = filteringRule.getConditionEntities() != null &&
                    filteringRule.getConditionEntities().size() > 0;
            if (!hasChildRules && !hasConditions) {
                throwConfigurationException(builder.toString() + "Filtering rule with name '" +
                        filteringRule.getName() + "' has neither child rules nor conditions.");
            }
            if (hasConditions) {
                // Condition names only need to be unique within a single rule, not across the
                // whole tree.
                Set<String> fltRuleCondNames = new HashSet<String>();
                for (DmInputFilteringRuleConditionEntity condition : filteringRule.getConditionEntities()) {
                    if (condition.getName() == null || condition.getName().length() == 0) {
                        throwConfigurationException(builder.toString() +
                                "Name must be defined for filtering rule condition.");
                    }
                    if (fltRuleCondNames.contains(condition.getName())) {
                        throwConfigurationException(builder.toString() +
                                "There are more than one condition with name '" + condition.getName() +
                                "' for filtering rule with name '" + filteringRule.getName());
                    }
                    fltRuleCondNames.add(condition.getName());
                    validateInputFilteringRuleCondition(builder, filteringRule.getName(), condition, bucketsLatestVer);
                }
            }
            if (hasChildRules) {
                validateInputFilteringRules(outputBucketName, filteringRule.getName(),
                        filteringRule.getChildRuleEntities(),
                        bucketsLatestVer);
            }
        }
    }


    /**
     * An empty name is rejected. A new rule clashes with any stored rule of the same name. An
     * updated rule clashes only with stored rules that have a different id, so it may keep its own
     * name. Rules with other statuses are never flagged.
     */
    private void validateRootInputFilteringRuleName(DmInputFilteringRuleEntity filteringRule,
                                    Collection<DmInputFilteringRuleEntity> allFilteringRuleEntities)
                                    throws ConfigurationException {
        if (filteringRule.getName() == null || filteringRule.getName().length() == 0) {
            throwConfigurationException("Name must be defined for filtering rule.");
        }
        boolean found = false;
        for (DmInputFilteringRuleEntity tmpRecord : allFilteringRuleEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(filteringRule.getChangeStatus()) ||
                    (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRule.getChangeStatus()) &&
                    !tmpRecord.getId().equals(filteringRule.getId())))
            {
                if (tmpRecord.getName().equals(filteringRule.getName())) {
                    found = true;
                }
            }
        }
        if (found) {
            throwConfigurationException("Filtering rule with name '" + filteringRule.getName() +
                                "' already exists.");
        }
    }


    private void validateInputFilteringRuleCondition(StringBuilder prefixBuilder, String filteringRuleName,
                                                     DmInputFilteringRuleConditionEntity conditionEntity,
                                Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer)
                                throws ConfigurationException {

        // The bucket type must have a latest dictionary version. A null bucket type is looked up
        // like any other key.
        BucketTypeEnum bucketType = conditionEntity.getBucketType();
        if (!bucketsLatestVer.containsKey(bucketType)) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Bucket type '" + bucketType +
                    "' not supported.");
        }

        String sourceField = conditionEntity.getField();
        if (sourceField == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Source field must be specified.");
        }

        DMDataDicBucketField fieldMetadata =
                validateDMOutputSourceField(sourceField, bucketType, bucketsLatestVer.get(bucketType));

        FieldOperatorEnum operator = conditionEntity.getOperator();
        if (operator == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Operator must be specified.");
        }
        // EQU and NEQ are accepted for every field type. Numeric fields also allow LSS and GTR,
        // and string fields also allow CONTAIN. Fields of any other type allow only EQU and NEQ.
        if (operator == FieldOperatorEnum.EQU || operator == FieldOperatorEnum.NEQ) {
            // Equal or Not Equal operators always supported
        } else if (fieldMetadata.isNumeric()) {
            if (operator != FieldOperatorEnum.LSS && operator != FieldOperatorEnum.GTR) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Field '" +
                        sourceField + "' is numeric. Following operators supported: EQU, NEQ, LSS, GTR.");
            }
        } else if (DMDataDicBucketField.isFieldString(fieldMetadata.getDataType())) {
            if (operator != FieldOperatorEnum.CONTAIN) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Field '" +
                        sourceField + "' is string. Following operators supported: EQU, NEQ, CONTAIN.");
            }
        } else {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Field '" +
                    sourceField + "' is not numeric. Following operators supported: EQU, NEQ.");
        }

        String value = conditionEntity.getValue();
        if (value == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Value must be specified.");
        }

        // Condition values on numeric fields must parse as long. Values for other field types are
        // not checked beyond being non-null.
        if (fieldMetadata.isNumeric()) {
            try {
                Long.parseLong(value);
            } catch (NumberFormatException e) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Value must be numeric due to " +
                        "data dictionary definition of field '" +
                        sourceField + "' for bucket type '" + bucketType + "'.");
            }
        }
    }


    /**
     * Finds the output field by exact, case-sensitive name and returns the first match. Returns
     * null when the set is null or nothing matches.
     */
    private DmOutputFieldEntity getDMOutputField(String fieldName,
                                        Set<DmOutputFieldEntity> outputFieldEntities) {
        if (outputFieldEntities == null) {
            return null;
        }
        for (DmOutputFieldEntity outputField : outputFieldEntities) {
            if (outputField.getName().equals(fieldName)) {
                return outputField;
            }
        }
        return null;
    }


    /**
     * Returns null when no dictionary field matches. It assumes a version exists for the output
     * field's source; if there is none, the loop throws NullPointerException.
     */
    private DMDataDicBucketField getDMOutputFieldMetadata(DmOutputFieldEntity outputField,
                                Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer) {
        DMDataDicBucketVersion dmDataDicBucketVersion =  bucketsLatestVer.get(outputField.getSource());
        // finding field metadata
        DMDataDicBucketField fieldMetadata = null;
        for (DMDataDicBucketField bucketField : dmDataDicBucketVersion.getFields()) {
            if (bucketField.getName().equals(outputField.getField())) {
                fieldMetadata = bucketField;
                break;
            }
        }
        return fieldMetadata;
    }



    /**
     * Read-only profiles may not be updated or deleted. Profiles that are new or updated are then
     * checked for name, description length, escape character and bucket profiles; profiles with
     * other statuses are skipped after the read-only check.
     */
    private void validateOutputProfiles(Collection<DmOutputProfileEntity> outputProfileEntities)
            throws ConfigurationException {

        Collection<DmOutputProfileEntity> allOutputProfiles = getAllDmOutputProfileEntities();

        for (DmOutputProfileEntity outputProfile : outputProfileEntities) {

            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus()) ||
                    DTOConstants.CHANGE_STATUS_DELETED.equals(outputProfile.getChangeStatus())) {
                if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(outputProfile.getAccessRight())) {
                    throwConfigurationException("Output profile with name '" + outputProfile.getName() +
                            "' is read only in the database. Cannot be updated or deleted !");
                }
            }

            if (!DTOConstants.CHANGE_STATUS_NEW.equals(outputProfile.getChangeStatus()) &&
                    !DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus())) {
                // Following validation are applied only for new and updated object
                continue;
            }

            validateOutputProfileName(outputProfile, allOutputProfiles);

            // The limit is 255 characters counted as Java chars, and a null description is
            // allowed.
            if (outputProfile.getDescription() != null && outputProfile.getDescription().length() > 255) {
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                "'. Maximum profile description length is 255 characters.");
            }

            // A null escape character is allowed. Any other value must be one entry in validChars,
            // matched as a whole string.
            if (outputProfile.getEscapeChar() != null && !validChars.contains(outputProfile.getEscapeChar())) {
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "'. Escape char is not valid, please use:'\\/\"`%|*?<>~,;!#$");
            }

            validateOutputBucketProfiles(outputProfile);

        }
    }



}
