/*
 * Serializes an output bucket profile entity to XML through XStream. marshal first writes the
 * bucket's attributes, then a format element with its params, then the bucket's fields, input
 * filter rules, keys, roles and triggers, and finally an outputFileProfile block with file
 * settings and optional push details. Nested entities are handed back to the MarshallingContext,
 * so their own registered converters decide their content. The shared Mapper supplies element
 * names for fields, keys and roles. Most values come from the profile's linked output bucket
 * entity; the escape character, file settings and push data come from the profile itself.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.security.BASE64Encoder;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;

public class DmOutputBucketProfileConverter implements Converter {

    /**
     * Turns a nested entity's class into its XML element name; it is supplied once through the
     * constructor and used for fields, keys and roles.
     */
    Mapper cmapper = null;

    public DmOutputBucketProfileConverter(Mapper cm) {
        this.cmapper = cm;
    }

    @Override
    public boolean canConvert(Class clazz) {
        // Uses exact class equality, so subclasses of the profile entity are not claimed by this
        // converter.
        return clazz.equals(DmOutputBucketProfileEntity.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter hsw, final MarshallingContext mc) {

        final DmOutputBucketProfileEntity bucketProfile = (DmOutputBucketProfileEntity) obj;

        // Attributes go on the element the caller already opened and must be written before any
        // child node is started, which is why all four come first.
        hsw.addAttribute("name", bucketProfile.getDmOutputBucketEntity().getName());
        hsw.addAttribute("crossUnits", bucketProfile.getDmOutputBucketEntity().getCrossUnits() ? "true" : "false");
        hsw.addAttribute("version", bucketProfile.getDmOutputBucketEntity().getVersion().toString());

        Integer streams = bucketProfile.getDmOutputBucketEntity().getStreams();
        // streams is optional; when it is null the attribute is left off entirely.
        if (streams != null){
            hsw.addAttribute("streams", bucketProfile.getDmOutputBucketEntity().getStreams().toString());
        }

        hsw.startNode("format");

        // Binary buckets get no separator or isQuotable params, but the escapeChar param below is
        // written regardless of format.
        boolean isBinary = OutputFileFormatTypeEnum.BINARY == bucketProfile.getDmOutputBucketEntity().getFormatType();

        hsw.addAttribute("type", bucketProfile.getDmOutputBucketEntity().getFormatType().getLabel());

        //for CSV
        String csvDelimiterCharacter = bucketProfile.getDmOutputBucketEntity().getCsvDelimiterCharacter();
        if (null != csvDelimiterCharacter &&
                !isBinary) {
            hsw.startNode("param");
            hsw.addAttribute("name", "separator");
            char[] charArray = csvDelimiterCharacter.toCharArray();
            if (csvDelimiterCharacter.equals("\\t")) // an escaped tab is written as a real tab
            {
                csvDelimiterCharacter = "\t";
                hsw.addAttribute("value", csvDelimiterCharacter);
            } else {
                // Any stored delimiter other than the escaped tab keeps only its first character,
                // so ";;" is written as ";".
                hsw.addAttribute("value", String.valueOf(charArray[0]));
            }
            hsw.endNode();
        }

        Boolean csvQuotationsMarks = bucketProfile.getDmOutputBucketEntity().getCsvQuotationsMarks();
        if (null != csvQuotationsMarks &&
                !isBinary) {
            hsw.startNode("param");
            hsw.addAttribute("name", "isQuotable");
            hsw.addAttribute("value", csvQuotationsMarks ? "true" : "false");
            hsw.endNode();
        }

        // Read from the profile's output profile entity, not from the bucket entity like the other
        // format params.
        String escapeChar = bucketProfile.getDmOutputProfileEntity().getEscapeChar();

        if (null != escapeChar) {
            hsw.startNode("param");
            hsw.addAttribute("name", "escapeChar");
            hsw.addAttribute("value", escapeChar);
            hsw.endNode();
        }

        hsw.endNode();

        Set<DmOutputFieldEntity> fields = bucketProfile.getDmOutputBucketEntity().getOutputFieldEntities();

        if ((fields != null) && !fields.isEmpty()) {
            hsw.startNode("fields");

            // Fields are written in ascending index order, so indexes 3, 1, 2 come out as 1, 2, 3;
            // the collections below keep their set's own iteration order.
            fields.stream().
                    sorted(Comparator.comparing(DmOutputFieldEntity::getIndex)).
                    forEachOrdered(field -> {
                        hsw.startNode(cmapper.serializedClass(field.getClass()));
                        mc.convertAnother(field);
                        hsw.endNode();
                    });

            hsw.endNode();
        }


        Set<DmInputFilteringRuleOutputBucketEntity> filteringRuleEntities = bucketProfile.getDmOutputBucketEntity().getFilteringRuleEntities();
        if ((filteringRuleEntities != null) && !filteringRuleEntities.isEmpty()) {
            hsw.startNode("inputFilterRules");
            for (DmInputFilteringRuleOutputBucketEntity filteringRule : filteringRuleEntities) {
                // No wrapper element is opened for each rule, so whatever the rule's converter
                // writes goes directly under inputFilterRules.
                mc.convertAnother(filteringRule);
            }
            hsw.endNode();
        }

        Set<DmOutputKeyEntity> keys = bucketProfile.getDmOutputBucketEntity().getOutputKeyEntities();
        if ((keys != null) && !keys.isEmpty()) {
            hsw.startNode("key");
            for (DmOutputKeyEntity dmOutputKeyEntity : keys) {
                hsw.startNode(cmapper.serializedClass(dmOutputKeyEntity.getClass()));
                mc.convertAnother(dmOutputKeyEntity);
                hsw.endNode();
            }
            hsw.endNode();
        }

        Set<DmBucketRoleEntity> roles = bucketProfile.getDmOutputBucketEntity().getBucketRoleEntities();
        if ((roles != null) && !roles.isEmpty()) {
            hsw.startNode("inputBucketsProperties");
            for (DmBucketRoleEntity dmRoleEntity : roles) {
                hsw.startNode(cmapper.serializedClass(dmRoleEntity.getClass()));
                mc.convertAnother(dmRoleEntity);
                hsw.endNode();
            }
            hsw.endNode();
        }

        // Copying into a new list lets the timeout trigger be appended without changing the bucket
        // entity's own trigger set.
        ArrayList<DmOutputTriggerEntity> triggersList = new ArrayList(bucketProfile.getDmOutputBucketEntity().getTriggerEntities());
        ParameterDTO timeoutParam = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "timeoutTrigger");

        // Check if timeoutParam exists. If not, don't add as a trigger
        if (timeoutParam != null) {
            // The parameter value is multiplied by 60 before it becomes a trigger, so a value of 5
            // gives 300.
            DmOutputTDTriggerEntity tt = new DmOutputTDTriggerEntity((timeoutParam.getIntVal() * 60));
            triggersList.add(tt);
        }

        if ((triggersList != null) && !triggersList.isEmpty()) {
            hsw.startNode("triggers");
            for (DmOutputTriggerEntity outputTrigger : triggersList) {
                // Every trigger, stored or appended, is wrapped in a fixed "trigger" element
                // rather than a mapper-derived name.
                hsw.startNode("trigger");
                mc.convertAnother(outputTrigger);
                hsw.endNode();
            }
            hsw.endNode();
        }

        hsw.startNode("outputFileProfile");
        hsw.startNode("outputFileConfig");

        // Size limit, closing interval and compression are always written; retention period, file
        // name schema field and folder name are written only when non-null.
        hsw.startNode("fileSizeLimit");
        hsw.setValue(bucketProfile.getFileSize().toString());
        hsw.endNode();

        hsw.startNode("fileClosingInterval");
        hsw.setValue(bucketProfile.getFileCloseTimeInterval().toString());
        hsw.endNode();

        hsw.startNode("fileCompression");
        hsw.setValue(bucketProfile.getFileCompress().toString());
        hsw.endNode();

        if (bucketProfile.getRetentionPeriod() != null) {
            hsw.startNode("fileRetentionPeriod");
            hsw.setValue(bucketProfile.getRetentionPeriod().toString());
            hsw.endNode();
        }

        if (bucketProfile.getFileNameSchemaField() != null) {
            hsw.startNode("fileNameSchemaField");
            hsw.setValue(bucketProfile.getFileNameSchemaField().toString());
            hsw.endNode();
        }

        if (bucketProfile.getFolderName() != null) {
            hsw.startNode("folderName");
            hsw.setValue(bucketProfile.getFolderName().toString());
            hsw.endNode();
        }

        // Closes outputFileConfig; outputFileProfile stays open, so push is nested inside it and
        // is closed by the method's last endNode.
        hsw.endNode();

        //push

        DmProfilePushEntity pushEntity = bucketProfile.getPushEntity();
        // The push block is optional; inside it only the protocol is always written, and each
        // other child appears only when its value is non-null.
        if (pushEntity != null) {
            hsw.startNode("push");
            hsw.startNode("protocol");
            hsw.setValue(bucketProfile.getPushEntity().getMethod().toString());
            hsw.endNode();

            if (pushEntity.getUserName() != null) {
                hsw.startNode("username");
                hsw.setValue(pushEntity.getUserName());
                hsw.endNode();
            }
            if (pushEntity.getPassw() != null) {
                hsw.startNode("password");
                hsw.setValue(OldEncryptionUtils.downgrade(pushEntity.getPassw()));
                hsw.endNode();
            }
            if (pushEntity.getServer() != null) {
                hsw.startNode("host");
                hsw.setValue(pushEntity.getServer());
                hsw.endNode();
            }
            if (pushEntity.getPath() != null) {
                hsw.startNode("path");
                hsw.setValue(pushEntity.getPath());
                hsw.endNode();
            }

            if (pushEntity.getSshKey() != null) {
                hsw.startNode("privateKey");
                // The SSH key is Base64-encoded first, and that text is then encrypted by the
                // SecurityManager singleton before it is written.
                String base64result = new BASE64Encoder().encode(pushEntity.getSshKey());
                hsw.setValue(com.brivilio.nms.infra.security.SecurityManager.getInstance().encrypt(base64result));
                hsw.endNode();
            }

            hsw.endNode();
        }

        //end pushentity

        hsw.endNode();

    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {

        return null;
    }

}
