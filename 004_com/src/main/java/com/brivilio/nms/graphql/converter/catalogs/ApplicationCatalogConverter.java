/*
 * Turns an ApplicationEntity into a map of named values for GraphQL output, and applies an
 * incoming map of key values back onto an existing entity. The output path builds the top map,
 * then nested maps for properties and for each content key with its values. The input path edits
 * the given entity in place: it marks the entity updated, adds new content values and flags
 * missing ones as deleted, leaving removal of deleted values to whatever persists the entity.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class ApplicationCatalogConverter extends CommonConverter<ApplicationEntity> {


    @Override
    public Map<String, Object> convert(ApplicationEntity entity, Action action) {
        Map<String, Object> map = new HashMap<>();
        map.put("objectType", "Application");
        map.put("id", entity.getId());
        map.put("name", entity.getName());
        // lastChangedOn is sent as the string form of the UTC long from TimeUtil, not as a date
        // object.
        map.put("lastChangedOn", String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(entity.getLastChange())));
        map.put("description", entity.getDescription());
        // Any nonzero access right counts as editable; only 0 means read-only.
        map.put("editable", entity.getAccessRight() != 0);
        map.put("applicationType", getApplicationType(entity));
        map.put("applicationItem", getApplicationItems(entity.getApplication2KeyEntities()));
        map.put("applicationProperties", getApplicationProperties(entity));

        return map;
    }

    private Map<String, Object> getApplicationProperties(ApplicationEntity entity) {
        Map<String, Object> res = new HashMap<>();
        res.put("tcpProtocol", entity.getTcp());
        res.put("udpProtocol", entity.getUdp());
        // True when at least one protocol is enabled together with its identity flag, e.g. TCP on
        // with TCP identity off and UDP on with UDP identity on gives true.
        res.put("signatureIdentification",
                (entity.getTcp() && entity.getTcpIdentity()) || (entity.getUdp() && entity.getUdpIdentity()));
        // Always true for every application, whatever the entity holds.
        res.put("portServerIdentification", true);

        return res;
    }

    private List<Map<String, Object>> getApplicationItems(Set<Application2KeyEntity> application2KeyEntities) {
        List<Map<String, Object>> res = new ArrayList<>();
        // A null or empty key set gives an empty list, never null.
        if (CollectionUtils.isNotEmpty(application2KeyEntities)) {
            for (Application2KeyEntity application2Key : application2KeyEntities) {
                Map<String, Object> app = new HashMap<>();
                app.put("key", application2Key.getContentKeyEntity().getName());
                app.put("values", getValues(application2Key.getContentKeyEntity().getContentValueEntities()));
                res.add(app);
            }
        }

        return res;
    }

    private List<Map<String, Object>> getValues(Set<ContentValueEntity> contentValueEntities) {
        if (CollectionUtils.isNotEmpty(contentValueEntities)) {
            return contentValueEntities.stream().map(value -> {
                Map<String, Object> res = new HashMap<>();
                res.put("value", value.getValue());
                res.put("editable", value.getAccessRight() != 0);
                return res;
            }).collect(Collectors.toList());
        }
        // Null or empty value sets also give an empty list, so each item always has a values list.
        return Collections.emptyList();
    }

    public ApplicationType getApplicationType(ApplicationEntity entity) {
        // The checks run in order, so id 0 gives ALL even when the non-IP or IP flag is set, and
        // NON_IP wins over OTHER_IP when both flags are set.
        if (entity.getId() == 0) {
            return ApplicationType.ALL;
        } else if (entity.getNonIp()) {
            return ApplicationType.NON_IP;
        } else if (entity.getIp()) {
            return ApplicationType.OTHER_IP;
        }
        return ApplicationType.REGULAR;
    }

    /**
     * Mutates and returns the same src object, so src must not be null; callers that keep src see
     * the changes.
     */
    public ApplicationEntity convert(Map<String, Object> appMap, ApplicationEntity src) {
        ApplicationEntity res = src;
        res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        res.setLastChange(new Date());
        res.setApplication2KeyEntities(getApplication2Key(appMap, res));

        return res;
    }

    private Set<Application2KeyEntity> getApplication2Key(Map<String, Object> appMap, ApplicationEntity src) {
        Set<Application2KeyEntity> res = new HashSet<>();
        // Only the content key whose name equals keyName is changed; other keys keep their values
        // and statuses.
        String key = (String) appMap.get("keyName");
        if (src != null && CollectionUtils.isNotEmpty(src.getApplication2KeyEntities())) {
            for (Application2KeyEntity item : src.getApplication2KeyEntities()) {
                if (item.getContentKeyEntity().getName().equals(key)) {
                    // update the key
                    List<String> values = (List<String>) appMap.get("values");
                    // Worked example: stored values {a, b} and incoming [b, c] add c as NEW, leave
                    // b unchanged, and mark a DELETED; a stays in the set.
                    for (String value : values) {

                        ContentValueEntity valueEntity = getValueEntity(item.getContentKeyEntity(), value);
                        // A value with no match is created under the same content key with access
                        // right 1, so it is editable in later output.
                        if (valueEntity == null) {
                            ContentValueEntity contentValue = new ContentValueEntity();
                            contentValue.setName((String) appMap.get("keyName"));
                            contentValue.setValue(value);
                            contentValue.setContentKeyEntity(item.getContentKeyEntity());
                            contentValue.setAccessRight(1);
                            contentValue.setLastChange(new Date());
                            contentValue.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                            item.getContentKeyEntity().getContentValueEntities().add(contentValue);
                        }
                    }
                    // Runs after the additions, so new values are also checked, but they are in
                    // the list and are never marked deleted.
                    item.getContentKeyEntity().getContentValueEntities().forEach((content) -> {
                        if (!values.contains(content.getValue())) {
                            content.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                        }
                    });
                }
            }
            // Returns the entity's own set, so the setter in convert gets back the set it already
            // holds.
            return src.getApplication2KeyEntities();
        }

        // Reached when src has no key entities, so the entity's set is replaced by an empty set.
        return res;
    }

    /**
     * Linear search that returns the first value with equal text, or null when none matches.
     */
    private ContentValueEntity getValueEntity(ContentKeyEntity contentKeyEntity, String value) {
        for (ContentValueEntity valueEntity : contentKeyEntity.getContentValueEntities()) {
            if (valueEntity.getValue().equals(value)) {
                return valueEntity;
            }
        }
        return null;
    }


}
