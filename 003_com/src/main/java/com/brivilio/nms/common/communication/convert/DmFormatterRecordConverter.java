/*
 * Builds a DmFormatterRecord from an XML element for XStream. The type, valueType and two profile
 * default attributes are read from the element itself. The valueType label is turned into a
 * DmFormatterValueType through the private ValueTypeName lookup, which rejects unknown labels.
 * Child elements named param are built by the converter XStream picks for the class the mapper
 * gives for that name.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.stream.Collectors;

public class DmFormatterRecordConverter implements Converter {
    /**
     * Attribute names read in unmarshal; the type attribute is read by its literal name instead.
     */
    private static final String valueTypeAttribute = "valueType";
    private static final String allotProfileInitialDefaultValueAttribute = "allotProfileInitialDefaultValue";
    private static final String csProfileInitialDefaultValueAttribute = "csProfileInitialDefaultValue";

    Mapper cmapper = null;

    public DmFormatterRecordConverter(Mapper cm) {
        this.cmapper = cm;
    }

    @Override
    public boolean canConvert(Class paramClass) {
        return paramClass.equals(DmFormatterRecord.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        DmFormatterRecord dmFormatterRecord = new DmFormatterRecord();
        dmFormatterRecord.setType(hsr.getAttribute("type"));

        String valueTypeName = hsr.getAttribute(valueTypeAttribute);
        // The lookup is exact and case-sensitive: "Numeric" gives numeric, but "numeric" throws
        // IllegalArgumentException. A missing attribute passes null, which the lookup map does not
        // hold, so it throws too.
        DmFormatterValueType valueType = ValueTypeName.getValueType(valueTypeName);

        dmFormatterRecord.setValueType(valueType);
        String allotProfileInitialDefaultValue = hsr.getAttribute(allotProfileInitialDefaultValueAttribute);
        dmFormatterRecord.setAllotProfileInitialDefaultValue(allotProfileInitialDefaultValue);
        String csProfileInitialDefaultValue = hsr.getAttribute(csProfileInitialDefaultValueAttribute);
        dmFormatterRecord.setCsProfileInitialDefaultValue(csProfileInitialDefaultValue);
        // Params are only set when the element has children; a formatter with no children keeps
        // whatever params a new DmFormatterRecord starts with. A record whose children are all
        // non-param still gets an empty list.
        if (hsr.hasMoreChildren()) {
            Collection<DmFormatterRecordParam> paramList = new ArrayList<DmFormatterRecordParam>();
            dmFormatterRecord.setParams(paramList);
            while (hsr.hasMoreChildren()) {
                hsr.moveDown();
                String name = hsr.getNodeName();
                if (name.equals("param")) {
                    DmFormatterRecordParam param = (DmFormatterRecordParam) umc.convertAnother(umc.currentObject(), this.cmapper.realClass(name));
                    paramList.add(param);
                }
                hsr.moveUp();
            }

        }
        return dmFormatterRecord;
    }

    /**
     * Pairs each DmFormatterValueType with the label used in the XML valueType attribute, for
     * example "YesNo" with yesNo and "Boolean" with bool.
     */
    private enum ValueTypeName {
        string(DmFormatterValueType.string, "String"),
        numeric(DmFormatterValueType.numeric, "Numeric"),
        bool (DmFormatterValueType.bool, "Boolean"),
        yesNo(DmFormatterValueType.yesNo, "YesNo");

        /**
         * Built once when the enum is initialised, from all four constants. Collectors.toMap
         * throws on a repeated key, so each label must stay unique.
         */
        final static Map<String, DmFormatterValueType> namesToTypes =
                EnumSet.allOf(ValueTypeName.class).stream().collect(Collectors.toMap(ValueTypeName::getName, ValueTypeName::getValueType));

        final DmFormatterValueType valueType;
        final String name;

        ValueTypeName(DmFormatterValueType valueType, String name) {
            this.valueType = valueType;
            this.name = name;
        }

        /**
         * Checks the key before get so that an unknown label fails with a message naming it,
         * instead of returning null.
         */
        static DmFormatterValueType getValueType(String name) {
            if (!namesToTypes.containsKey(name)) {
                throw new IllegalArgumentException(String.format("Unrecognized formatter value type: %s", name));
            }
            return namesToTypes.get(name);
        }

        DmFormatterValueType getValueType() {
            return valueType;
        }

        String getName() {
            return name;
        }
    }
}
