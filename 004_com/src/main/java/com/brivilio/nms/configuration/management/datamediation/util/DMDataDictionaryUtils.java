/*
 * Turns the data dictionary XML into a DMDataDictionary object graph with XStream. The no-argument
 * form fetches the XML through DmConfigHelper and hands it to the string form, which builds a new
 * parser on each call. That parser resets the type whitelist, maps element names to the dto
 * classes and registers the custom converters before it reads. The result is null when the XML
 * string is null.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import com.brivilio.nms.common.communication.convert.DmDataDictionaryBucketFieldConverter;
import com.brivilio.nms.common.communication.convert.DmDataDictionaryBucketRecordConverter;
import com.brivilio.nms.common.communication.convert.DmDataDictionaryBucketVersionConverter;
import com.brivilio.nms.common.communication.convert.DmDataDictionaryConverter;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileNotFoundException;

public class DMDataDictionaryUtils
{
    /**
     * A new helper is created on every call, so nothing is cached between reads.
     */
    public static DMDataDictionary getDataDictionary() throws FileNotFoundException
    {
        DmConfigHelper dmHelper = new DmConfigHelper();
        String dataDictionaryString = dmHelper.getDataDictionary();
        return getDataDictionary(dataDictionaryString);
    }

    public static DMDataDictionary getDataDictionary(String dataDictionaryString) throws FileNotFoundException
    {
        DMDataDictionary dataDictionary = null;
        // A null string skips parsing and returns null; an empty or malformed string is passed
        // straight on to XStream.
        if (dataDictionaryString != null)
        {
            XStream xstream = new XStream(new DomDriver("UTF-8"));
            XStream.setupDefaultSecurity(xstream);

            // NoTypePermission.NONE clears any permission already added. The lines after it then
            // admit only nulls, primitives, java.lang and java.util types and the five listed
            // classes, and XStream rejects any other type named in the XML.
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.allowTypesByWildcard(new String[] {"java.lang.*", "java.util.*"});
            xstream.allowTypes(new Class[] {DMDataDictionary.class, DMDataDicBucketRecord.class,DMDataDicBucketField.class, BucketTypeEnum.class, DMDataDicBucketVersion.class});

            Mapper mapper = xstream.getMapper();

            // These aliases bind XML element names to classes. The root element must be
            // DataDictionary, otherwise the cast below does not get a DMDataDictionary.
            xstream.alias("DataDictionary", DMDataDictionary.class);
            xstream.alias("BucketRecord", DMDataDicBucketRecord.class);
            xstream.alias("version", DMDataDicBucketVersion.class);
            xstream.alias("field", DMDataDicBucketField.class);

            // The converters are given the mapper taken above, and the registered converters
            // decide how each aliased element is read.
            xstream.registerConverter( new DmDataDictionaryConverter(mapper));
            xstream.registerConverter( new DmDataDictionaryBucketRecordConverter(mapper));
            xstream.registerConverter( new DmDataDictionaryBucketVersionConverter(mapper));
            xstream.registerConverter( new DmDataDictionaryBucketFieldConverter(mapper));

            // A root element that maps to another allowed type makes this cast throw
            // ClassCastException.
            dataDictionary = (DMDataDictionary) xstream.fromXML(dataDictionaryString);
        }
        return dataDictionary;
    }
}
