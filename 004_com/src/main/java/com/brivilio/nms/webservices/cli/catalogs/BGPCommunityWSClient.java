/*
 * Command-line client for the BGP community catalog. buildDTO fills a BGPCommunityEntity from
 * option parameters, reusing the one getCatalog fetched by name when there is one. The add, update
 * and delete methods stamp a change status on that shared entity and send it to the inherited
 * binding as a one-element list. Attribute options are parsed by two function fields: one splits
 * the list on commas, the other turns each TYPE:value pair into a BGPCommunityAttribute.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityAttribute;
import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BGPCommunityWSClient extends CatalogWSClient {
    /**
     * Shared by every action method and null until getCatalog or buildDTO sets it.
     */
    private BGPCommunityEntity bgpCommunityEntity;

    public BGPCommunityWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // Marks the entity as new with the current time. Ids and attributes are sent as buildDTO
        // left them.
        bgpCommunityEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        bgpCommunityEntity.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        // An access right given as an option is kept; only a missing one gets the default.
        if (bgpCommunityEntity.getAccessRight() == null) {
            bgpCommunityEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        binding.addBGPCommunityEntries(Collections.singletonList(bgpCommunityEntity));
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        // Prints each returned entry in list order.
        binding.getAllBGPCommunityEntries().forEach(this::printToLog);
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        bgpCommunityEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        binding.deleteBGPCommunityEntries(Collections.singletonList(bgpCommunityEntity));
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        bgpCommunityEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        binding.updateBGPCommunityEntries(Collections.singletonList(bgpCommunityEntity));
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        // Stores the fetched entity so that buildDTO and the write methods work on it; null ends
        // the command with a not-found error.
        bgpCommunityEntity = binding.getBGPCommunityEntryByName(name);
        if (bgpCommunityEntity == null) {
            throw new CatalogsClientException("Catalog " + name + " not found");
        }
    }

    @Override
    void printToLog() {
        printToLog(bgpCommunityEntity);
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        // Reuses a fetched entity, so only the options present in params change it.
        if (bgpCommunityEntity == null) {
            bgpCommunityEntity = new BGPCommunityEntity();
        }

        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                bgpCommunityEntity.setAccessRight(Integer.valueOf(value));
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                bgpCommunityEntity.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                bgpCommunityEntity.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.bgpCommunityOptions.BGP_ATTRIBUTE_LIST.name())) {
                // The parsed list replaces any attributes the fetched entity had; it does not add
                // to them.
                bgpCommunityEntity.setAttributes(toBGPAttributeList.apply(value));
            }
        }
    }

    /**
     * Parses one "TYPE:value" token, splitting on the first colon only, so
     * "USER_DEFINED:65000:100" yields type USER_DEFINED with value "65000:100". Any type other
     * than USER_DEFINED looks up the text after the colon as a PredefinedAttribute name and stores
     * that constant's value. An unknown type or name makes valueOf throw IllegalArgumentException.
     * A token with no colon leaves a single element, so keyValue[1] throws
     * ArrayIndexOutOfBoundsException whenever it is read.
     */
    private final Function<String, BGPCommunityAttribute> toBGPAttribute = s -> {
        BGPCommunityAttribute attribute = new BGPCommunityAttribute();
        String[] keyValue = s.split(":", 2);
        BGPCommunityAttribute.Type type = BGPCommunityAttribute.Type.valueOf(keyValue[0]);
        attribute.setType(type);
        if (type == BGPCommunityAttribute.Type.USER_DEFINED) {
            attribute.setValue(keyValue[1]);
        } else {
            attribute.setValue(BGPCommunityAttribute.PredefinedAttribute.valueOf(keyValue[1]).getValue());
        }
        return attribute;
    };

    /**
     * Splits on every comma, so attribute values cannot contain commas. split drops trailing empty
     * strings, but an empty token in the middle, as in "a,,b", reaches toBGPAttribute and fails in
     * Type.valueOf.
     */
    private final Function<String, List<BGPCommunityAttribute>> toBGPAttributeList = s -> Arrays.stream(s.split(","))
            .map(toBGPAttribute)
            .collect(Collectors.toList());

    /**
     * Prints the header fields, then the attributes as TYPE:value pairs each followed by a comma.
     * A null attribute list prints nothing after the label, but getLastChange must not be null.
     */
    private void printToLog(BGPCommunityEntity entity) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : ").append(entity.getId()).append(lf);
        result.append(" name : ").append(entity.getName()).append(lf);
        result.append(" description : ").append(entity.getDescription()).append(lf);
        result.append(" local-id : ").append(entity.getLocalId()).append(lf);
        result.append(" access-right : ").append(entity.getAccessRight()).append(lf);
        result.append(" change-status : ").append(entity.getChangeStatus()).append(lf);
        result.append(" last-change : ").append(new Date(entity.getLastChange().getTime())).append(lf);
        result.append(" attributes : ");
        Optional.ofNullable(entity.getAttributes()).orElse(Collections.emptyList()).forEach(it -> result.append(it.getType()).append(":").append(it.getValue()).append(","));
        result.append(lf);
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }
}
