/*
 * Reconstructs a collection from a JSON array whose elements each name their Java class in
 * javaClassName. Each element is deserialized through the Gson context as that class, after
 * resolveElementClass checks that the class lies under the com.brivilio.nms. prefix and fits the
 * collection's declared element type. Elements that fail any step are logged and dropped, so the
 * result keeps the array's order but may be shorter. Input that is not an array makes
 * getAsJsonArray throw IllegalStateException, which is not caught.
 */
package com.brivilio.nms.websafe.client.web.serialization;

import com.brivilio.nms.common.logging.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/*
reconstructs collection of nms objects from JSON format
 */
class NmsGsonDeserializer implements JsonDeserializer<Collection>
{
    private static final String NMS_PACKAGE_PREFIX = "com.brivilio.nms.";

    @Override
    public Collection deserialize(JsonElement json,
                                  Type typeOfT, 
                                  JsonDeserializationContext context)
            throws JsonParseException
    {
        assert json != null;
        assert context != null;
        assert typeOfT != null;
        
        LogUtils.info(getClass(),"in NmsGsonDeserializer; deserialize json element: ");

        // An ArrayList is always returned, whatever collection type typeOfT names.
        Collection myClassCollection = new ArrayList();
        JsonArray jsonArray = json.getAsJsonArray();
        for (int i=0;i<jsonArray.size();i++){
            try {
                JsonElement jsonElem = jsonArray.get(i);

                // An element without javaClassName makes get return null, and the resulting
                // NullPointerException is caught below, so that element is skipped.
                String javaClassName = jsonElem.getAsJsonObject().get("javaClassName").getAsString();
                Object value = context.deserialize(
                        jsonElem,
                        resolveElementClass(javaClassName, typeOfT));
                myClassCollection.add(value);
            }
            catch(Throwable ex) {
                // Any throwable, including a rejected class name, is logged at info level and the
                // loop continues with the next element.
                LogUtils.info(getClass(),"Could not deserialize map.",ex);
            }
        }
        return myClassCollection;
    }

    private static Class<?> resolveElementClass(String javaClassName, Type typeOfT)
            throws ClassNotFoundException
    {
        // The prefix is checked before Class.forName, so names outside the package are rejected
        // without being loaded. For example, "java.util.Date" fails here.
        if (javaClassName == null || !javaClassName.startsWith(NMS_PACKAGE_PREFIX)) {
            throw new JsonParseException("Unsupported element type: " + javaClassName);
        }
        // Passing false means static initializers do not run during the lookup.
        Class<?> cls = Class.forName(javaClassName, false,
                Thread.currentThread().getContextClassLoader());
        // For Collection<IPAddress>, the element class is IPAddress, so a name for any other
        // non-assignable nms class is rejected. For Collection<List<X>>, the raw List is used. A
        // raw Collection, or one with a type-argument count other than one, gets only the prefix
        // check.
        if (typeOfT instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) typeOfT).getActualTypeArguments();
            Type elem = args.length == 1 ? args[0] : null;
            if (elem instanceof ParameterizedType) {
                elem = ((ParameterizedType) elem).getRawType();
            }
            if (elem instanceof Class && !((Class<?>) elem).isAssignableFrom(cls)) {
                throw new JsonParseException("Unsupported element type: " + javaClassName);
            }
        }
        return cls;
    }

}
