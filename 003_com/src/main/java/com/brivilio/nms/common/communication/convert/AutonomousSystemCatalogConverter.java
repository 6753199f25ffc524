/*
 * Converts an AutonomousSystemEntity to and from XStream's hierarchical stream form. The entity
 * becomes a node with id, name and a_right attributes, plus one ASN child for each non-null item.
 * Reading rebuilds the entity and its item set from the same layout. Both directions put a single
 * number into both the id and the local id: writing prefers a non-zero local id, and reading
 * copies the id attribute into both fields.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AutonomousSystemCatalogConverter implements Converter {

    Mapper cmapper = null;

    public AutonomousSystemCatalogConverter (Mapper cm) {
        super();
        cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class c) {
        // Uses equals rather than isAssignableFrom, so XStream will not pick this converter for a
        // subclass of AutonomousSystemEntity.
        return c.equals(AutonomousSystemEntity.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {

        AutonomousSystemEntity asEntity = (AutonomousSystemEntity)o;

        // A missing access right is written as the provisioning-user constant, so the a_right
        // attribute is always emitted.
        String accessRight = (asEntity.getAccessRight() == null) ?
                DTOConstants.ACCESS_RIGHT_PROVISIONING_USER.toString() :
                    asEntity.getAccessRight().toString();

        String id = null;

        Integer idInt = asEntity.getId();
        Integer localIdInt = asEntity.getLocalId();

        // Prefer a non-zero local id, otherwise fall back to the id
        Integer finalId = (localIdInt != null && localIdInt != 0) ? localIdInt : idInt;

        // For example, local id 0 with id 7 writes "7", and local id 3 with id 7 writes "3". When
        // both are null the attribute is an empty string, which unmarshal treats as no id.
        id = (finalId == null) ? "" : finalId.toString();

        String name = (asEntity.getName());

        hsw.addAttribute("id",id);
        hsw.addAttribute("name",name);
        hsw.addAttribute("a_right",accessRight);

        // Without items, the node carries only its three attributes and no ASN children.
        if (asEntity.getAutonomousSystemItems() == null ||
                asEntity.getAutonomousSystemItems().isEmpty()) {
            return;
        }

        Iterator<AutonomousSystemItemEntity> asItemIterator =
            asEntity.getAutonomousSystemItems().iterator();
        while (asItemIterator.hasNext()) {
            AutonomousSystemItemEntity asItemEntity = asItemIterator.next();
            // Null entries in the item set are skipped, so no empty ASN node is written for them.
            if (asItemEntity != null) {
                hsw.startNode("ASN");
                String itemId = null;

                // Item ids pass through intValue so that the parent's rule can be applied to them:
                // a non-zero local id wins, otherwise the id is used. For example, local id 0 with
                // id 12 writes "12".
                Integer itemIdInt = (asItemEntity.getId() == null) ? null : asItemEntity.getId().intValue();
                Integer itemLocalIdInt = (asItemEntity.getLocalId() == null) ? null : asItemEntity.getLocalId().intValue();

                Integer itemFinalId = (itemLocalIdInt != null && itemLocalIdInt != 0) ? itemLocalIdInt : itemIdInt;

                itemId = (itemFinalId == null) ? "" : itemFinalId.toString();
                hsw.addAttribute("id",itemId);
                // The asn_num attribute is left out when the item has no number, and unmarshal
                // then leaves the number unset.
                if (asItemEntity.getAutonomousSystemNumber() != null){
                    String value = asItemEntity.getAutonomousSystemNumber().toString();
                    hsw.addAttribute("asn_num", value );
                }
                hsw.endNode();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        String idStr;
        String nameStr;
        String aRightStr;

        AutonomousSystemEntity asEntity = new AutonomousSystemEntity();

        // The single id attribute fills both the local id and the id. An empty string leaves both
        // unset.
        idStr = hsr.getAttribute("id");
        if (!idStr.equals("")) {
            asEntity.setLocalId(Integer.valueOf(idStr));
            asEntity.setId(Integer.valueOf(idStr));
        }

        nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            asEntity.setName(nameStr);
        }

        aRightStr = hsr.getAttribute("a_right");
        // A value of "0" is treated like a missing one, so the access right setter is not called
        // for it.
        if ((aRightStr != null) && (!aRightStr.equals("")) && (!aRightStr.equals("0"))) {
            asEntity.setAccessRight(Integer.valueOf(aRightStr));
        }

        // With no child nodes, the item setter is never called.
        if (!hsr.hasMoreChildren()) {
            return asEntity;
        }

        Set<AutonomousSystemItemEntity> asItemEntityList =
            new HashSet<AutonomousSystemItemEntity>();

        // Children not named ASN are entered and left without being read. Every moveDown is paired
        // with a moveUp, which keeps the reader positioned on the parent node between iterations.
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            if (name.equals("ASN")) {
                AutonomousSystemItemEntity asItemEntity = new AutonomousSystemItemEntity();
                idStr = hsr.getAttribute("id");
                if ( (idStr != null) && (!idStr.equals(""))) {
                    asItemEntity.setLocalId(Integer.valueOf(idStr));
                    asItemEntity.setId(Integer.valueOf(idStr));
                }
                String value = hsr.getAttribute("asn_num");
                if (value != null && !value.equals("")) {
                    asItemEntity.setAutonomousSystemNumber( Integer.valueOf(value));
                }
                // Each item gets a back-reference to the parent entity before it is added to the
                // set.
                asItemEntity.setAutonomousSystemEntity(asEntity);
                asItemEntityList.add(asItemEntity);
            }
            hsr.moveUp();
        }

        asEntity.setAutonomousSystemItems(asItemEntityList);

        return asEntity;
    }

}
