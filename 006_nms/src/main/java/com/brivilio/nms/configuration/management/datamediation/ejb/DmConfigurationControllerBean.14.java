package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.compatibility.IncompatibleOutputBucketException;
import com.brivilio.nms.configuration.management.datamediation.compatibility.OutputBucketCompatibilityValidator;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    private void validateOutputFieldMultisourceOperator(DmOutputFieldEntity field,
                                                        Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields) {
        MultisourceOperator operator = field.getMultisourceOperator();
        Set<DmOutputSourceFieldEntity> sourceFields = field.getSourceFieldEntities();

        // With no source fields set, both the type check and the count check are skipped, even for
        // numeric operators.
        if (sourceFields!=null) {
            if (MultisourceOperator.concat == operator) {
                // Concatenation needs every source field to be a String in the data dictionary.
                validateSourceFieldsType(field, sourceFieldsToDataDictionaryFields, DMDataDicBucketField::isFieldString, "String");
            } else {
                // Numeric operators need every source field to be numeric, and this runs before
                // the count check, so a wrong type is reported first.
                validateSourceFieldsType(field, sourceFieldsToDataDictionaryFields, DMDataDicBucketField::isFieldNumeric, "Numeric");

                // Any operator other than concat is treated as numeric, so it needs 2 to 6 source
                // fields inclusive; concat has no count limit, only the String type check.
                int minNumericSourceFields = 2;
                int maxNumericSourceFields = 6;
                int sourceFieldsSize = sourceFields.size();
                if (sourceFieldsSize < minNumericSourceFields || sourceFieldsSize > maxNumericSourceFields) {
                    String message = String.format("Invalid number of source fields for multisource operator '%s' in output field '%s'"
                            + "Number of source fields should be in range of %d-%d",
                            field.getMultisourceOperator(), field.getName(), minNumericSourceFields, maxNumericSourceFields);
                    throw new ConfigurationException(message);
                }
            }
        }
    }

    private void validateSourceFieldsType(DmOutputFieldEntity field, Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields, Function<String, Boolean> isValidType, String requiredSourceFieldType) {
        boolean hasInvalidSourceFields = hasInvalidSourceFieldsType(field.getSourceFieldEntities(), sourceFieldsToDataDictionaryFields, isValidType);

        if (hasInvalidSourceFields) {
            String message = String.format("Invalid source field type for multisource operator '%s' in output field '%s'. "
                    + "Required source field type is '%s'.",
                    field.getMultisourceOperator(), field.getName(), requiredSourceFieldType);
            throw new ConfigurationException(message);
        }
    }

    private boolean hasInvalidSourceFieldsType(Set<DmOutputSourceFieldEntity> sourceFields,
                                               Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields,
                                               Function<String, Boolean> isValidType) {
        // Collecting into a set checks each distinct data type once, so source fields that share a
        // type count as one check. Each source field name must have an entry in the map; a missing
        // entry gives a null that fails at getDataType.
        Set<String> sourceFieldsDataTypes = sourceFields.stream()
                .map(DmOutputSourceFieldEntity::getField)
                .map(sourceFieldsToDataDictionaryFields::get)
                .map(DMDataDicBucketField::getDataType)
                .collect(Collectors.toSet());

        // True if any distinct type fails the predicate; an empty source set yields false, so it
        // passes the type check.
        boolean hasInvalidSourceFieldsType = sourceFieldsDataTypes.stream()
                .map(isValidType)
                .anyMatch(isMatching -> !isMatching);

        return hasInvalidSourceFieldsType;
    }

    @Override
    public void validateOutputProfilesForDM(Integer dmId, Collection<DmOutputProfileEntity> profiles) {
        // Flattens every bucket from every profile into one list so they are all checked in a
        // single pass against this DM's unsupported properties.
        List<DmOutputBucketEntity> buckets =
                                    profiles.stream()
                                    .map(DmOutputProfileEntity::getOutputBucketProfileEntities)
                                    .flatMap(Collection::stream)
                                    .map(DmOutputBucketProfileEntity::getDmOutputBucketEntity)
                                    .collect(Collectors.toList());
        validateOutputBucketsForDM(dmId,buckets);
    }

    /**
     * Validates the profile against each of the DMs it is synced to.
     *
     * @param profile the profile to validate
     */
    @SuppressWarnings("unused")
    private void validateOutputProfileForDMs(DmOutputProfileEntity profile) {
        List<Integer> dmIds = getDmListForSync(profile);
        dmIds.forEach(dmId -> validateOutputProfilesForDM(dmId, Arrays.asList(profile)));
    }

    /**
     * Validates the bucket against each of the DMs it is synced to.
     *
     * @param bucket the bucket to validate
     */
    private void validateOutputBucketsForDMs(DmOutputBucketEntity bucket) {
        Collection<Integer> dmIds = getDmListForSync(bucket);
        dmIds.forEach(dmId -> validateOutputBucketsForDM(dmId, Arrays.asList(bucket)));
    }

    private void validateOutputBucketsForDM(Integer dmId, Collection<DmOutputBucketEntity> buckets) {
        // Unsupported properties are read for each DM, so a bucket can pass on one DM and fail on
        // another.
        Set<Property> unsupportedProperties = getUnsupportedProperties(dmId);
        OutputBucketCompatibilityValidator validator = new OutputBucketCompatibilityValidator(unsupportedProperties);
        try {
            validator.validate(buckets);
        } catch (IncompatibleOutputBucketException e) {
            String dmName = deviceController.getUINameById(dmId);
            String dmMessage = String.format(", for DM '%s'.", dmName);
            throw new ConfigurationException(e.getMessage() + dmMessage);
        }
    }

    private Set<Property> getUnsupportedProperties(Integer dmId) {
        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
        // Only these properties are checked; a property left off this list is never treated as
        // unsupported.
        List<Property> potentialUnsupportedProperties = Arrays.asList(Property.dmSupportsSubscriberReports);
        Set<Property> unsupportedProperties = new HashSet<>();

        for (Property property: potentialUnsupportedProperties){
            boolean isSupported = propertyHelper.isSupported(dmId, property);
            if (!isSupported){
                unsupportedProperties.add(property);
            }
        }
        return unsupportedProperties;
    }

    @Override
    public Map<SubscriberInstance, SubscriberName> getSubscriberMappings(Integer dmId) {
        DeviceHelper deviceHelper = new DeviceHelper();
        SubscriberHelper subscriberHelper = new SubscriberHelper();
        // Devices are looked up by IP address, and the SMF ids found for that address limit which
        // subscriber mappings are returned.
        String address = deviceHelper.getDeviceIpById(dmId);
        Set<Integer> smfIds = getSmfIdsForDM(address);
        // The map is keyed by subscriber instance of type NAME and gives the subscriber name for
        // each.
        return subscriberHelper.getSubsNamesBySubsInstanceByType(SubscriberInstanceType.NAME, smfIds);
    }
}
