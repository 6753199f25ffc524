/*
 * Builds a DmFormatterDictionary from an XML element for XStream. Each child named formatter is
 * turned into a DmFormatterRecord by the converter XStream picks for the class the mapper gives
 * for that name. The records are gathered in document order into the dictionary's formatter list.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmFormatterDictionaryConverter implements Converter {

    /**
     * Mapper from the constructor, used to resolve the formatter node name to a class.
     */
    Mapper cmapper = null;

    public DmFormatterDictionaryConverter(Mapper cm) {
        this.cmapper = cm;
    }

    @Override
    public boolean canConvert(Class paramClass) {
        return paramClass.equals(DmFormatterDictionary.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        DmFormatterDictionary formatterDictionary = new DmFormatterDictionary();
        Collection<DmFormatterRecord> formatterList = new ArrayList<DmFormatterRecord>();
        // The list is attached before it is filled, so the dictionary returned below holds every
        // formatter added in the loop, or an empty list when there are none.
        formatterDictionary.setFormatters(formatterList);
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            // Other child names are skipped, but each child is still left through moveUp so the
            // loop reads only direct children.
            if (name.equals("formatter")) {
                DmFormatterRecord formatter = (DmFormatterRecord) umc.convertAnother(umc.currentObject(), this.cmapper.realClass(name));
                formatterList.add(formatter);
            }
            hsr.moveUp();
        }
        return formatterDictionary;
    }
}
