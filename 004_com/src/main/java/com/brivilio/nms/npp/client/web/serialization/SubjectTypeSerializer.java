/*
 * Writes a SubjectType as a two-property JSON object, with iName holding its name and iValue its
 * integer value; src is cast unchecked, so it must be a SubjectType.
 */
package com.brivilio.nms.npp.client.web.serialization;

import com.brivilio.nms.monitor.common.SubjectType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SubjectTypeSerializer implements JsonSerializer {


    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        SubjectType type = (SubjectType)src;
        jsonObject.addProperty("iName", type.getName());
        jsonObject.addProperty("iValue", Integer.valueOf(type.getValue()));

        return jsonObject;
    }
}
