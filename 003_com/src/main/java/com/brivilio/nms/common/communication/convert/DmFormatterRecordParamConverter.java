/*
 * Builds a DmFormatterRecordParam from an XML element for XStream. Name, type, displayName and
 * defaultValue are copied from attributes. Child elements named exclude are read directly from the
 * reader into DmFormatterRecordParamExclude objects.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParamExclude;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmFormatterRecordParamConverter implements Converter {

    Mapper cmapper = null;

    public DmFormatterRecordParamConverter(Mapper cm) {
        this.cmapper = cm;
    }

    @Override
    public boolean canConvert(Class paramClass) {
        return paramClass.equals(DmFormatterRecordParam.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        DmFormatterRecordParam param = new DmFormatterRecordParam();
        param.setName(hsr.getAttribute("name"));
        param.setType(hsr.getAttribute("type"));
        param.setDisplayName(hsr.getAttribute("displayName"));
        // Defaults apply when the attribute is absent: not mandatory and visible.
        // Boolean.parseBoolean gives true only for "true" in any case, so mandatory="yes" sets
        // false.
        param.setMandatory(false);
        param.setVisible(true);
        if (hsr.getAttribute("mandatory") != null) {
            param.setMandatory(Boolean.parseBoolean(hsr.getAttribute("mandatory")));
        }
        if (hsr.getAttribute("isVisible") != null) {
            param.setVisible(Boolean.parseBoolean(hsr.getAttribute("isVisible")));
        }
        param.setDefaultValue(hsr.getAttribute("defaultValue"));
        Collection<DmFormatterRecordParamExclude> excludes = new ArrayList<DmFormatterRecordParamExclude>();
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            // Excludes are read here from their bucket and defaultValue attributes rather than
            // through another converter; other child names are skipped.
            if (name.equals("exclude")) {
                DmFormatterRecordParamExclude exclude = new DmFormatterRecordParamExclude();
                exclude.setBucket(hsr.getAttribute("bucket"));
                exclude.setDefaultValue(hsr.getAttribute("defaultValue"));
                excludes.add(exclude);
            }
            hsr.moveUp();
        }
        // Excludes are only set when at least one was found, so a param without them keeps the
        // value a new object starts with.
        if (!excludes.isEmpty()) {
            param.setExcludes(excludes);
        }
        return param;
    }
}
