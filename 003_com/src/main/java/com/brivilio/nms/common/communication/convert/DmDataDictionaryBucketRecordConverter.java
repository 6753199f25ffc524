/*
 * Builds a DMDataDicBucketRecord from one element. The bucketName attribute selects the bucket
 * type, bucketSourceType is copied when present, and each version child is converted through
 * XStream into a DMDataDicBucketVersion and collected. Other children are skipped.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public class DmDataDictionaryBucketRecordConverter implements Converter {
    Mapper cmapper = null;

    public DmDataDictionaryBucketRecordConverter(Mapper cm) {
        cmapper = cm;
    }

    @SuppressWarnings("unchecked")
    public boolean canConvert(Class clazz) {
        return clazz.equals(DMDataDicBucketRecord.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    }

    @SuppressWarnings("unchecked")
	public Object unmarshal(HierarchicalStreamReader hsr,UnmarshallingContext umc) {
        
        DMDataDicBucketRecord DdBucketRecord= new DMDataDicBucketRecord();
        
        String bucketName = hsr.getAttribute("bucketName");
        // bucketName is required, and its upper-cased value must equal a BucketTypeEnum constant
        // name. For example, "vdr" becomes VDR, while a value with no matching constant throws
        // IllegalArgumentException.
        if(!bucketName.equals("")) {
        	DdBucketRecord.setBucketType(BucketTypeEnum.valueOf(bucketName.toUpperCase()));
        }

        
        String bucketSrcType = hsr.getAttribute("bucketSourceType");
        if(bucketSrcType != null && !bucketSrcType.equals("")){
        	DdBucketRecord.setBucketSourceType(bucketSrcType);
        }
        
        
        Collection<DMDataDicBucketVersion> versions = new ArrayList<DMDataDicBucketVersion>();
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
                        
            if (name.equals("version")) {
               DMDataDicBucketVersion data = (DMDataDicBucketVersion)umc.convertAnother(umc
                        .currentObject(), cmapper.realClass(name));
                versions.add(data);
            }
            // Runs for every child, so unrecognised elements are passed over without unbalancing
            // the reader.
            hsr.moveUp();
        }
        // Versions is always set, as an empty list when the element has no version children.
        DdBucketRecord.setVersions(versions);
        
        return DdBucketRecord;
    }
}
