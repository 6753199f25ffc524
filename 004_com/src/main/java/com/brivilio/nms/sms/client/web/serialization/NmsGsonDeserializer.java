package com.brivilio.nms.sms.client.web.serialization;

import com.brivilio.nms.common.logging.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Deserializes collections of XXXWrappers
 *
 */
class NmsGsonDeserializer implements JsonDeserializer<Collection> {
    /**
     * Deserializes json to a collection of XXXWrapper.
     *
     * @return A collection of the object type contained in the json object.
     *
     * @throws com.google.gson.JsonParseException
     */
    @Override
    public Collection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {
        // Asserts run only with the JVM's -ea flag; without it a null argument fails later with a
        // NullPointerException instead.
        assert json != null;
        assert context != null;
        assert typeOfT != null;

        LogUtils.info(getClass(), "json element: " + json);

        // The collection that contains all extracted java classes.
        Set<Object> myClassCollection = new HashSet<>();

        // The declared element type of the collection.
        Class<?> elementClass = elementClass(typeOfT);

        // Parse JSON
        JsonArray jsonArray = json.getAsJsonArray();

        // Each element is handled on its own: a bad element is logged and dropped, so the result
        // may hold fewer items than the array, and never throws for one entry.
        for (int i=0; i< jsonArray.size(); i++) {
            try {
                JsonElement jsonElem = jsonArray.get(i);

                // Get the javaClassName of the wrapper.
                String javaClassName = jsonElem.getAsJsonObject().get("javaClassName").getAsString();

                // Deserialize into the class named by javaClassName
                Class<?> valueClass = Thread.currentThread().getContextClassLoader().loadClass(javaClassName);
                // Rejects a javaClassName that does not fit the declared element type, so a
                // List<Foo> cannot be filled with an unrelated class.
                if (!elementClass.isAssignableFrom(valueClass)) {
                    throw new JsonParseException("Class " + javaClassName + " is not a " + elementClass.getName());
                }
                Object value = context.deserialize(jsonElem, valueClass);

                // The result is a HashSet, so elements equal by equals() collapse into one and the
                // array order is not kept.
                myClassCollection.add(value);
            } catch (Throwable ex) {
                LogUtils.info(getClass(), "Could not deserialize map.", ex);
            }
        }

        return myClassCollection;
    }

    /**
     * Returns the raw element type of a one-argument generic collection, e.g. Collection<Foo>
     * gives Foo; a raw or differently shaped type gives Object, which accepts any class.
     */
    private static Class<?> elementClass(Type collectionType) {
        if (collectionType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) collectionType).getActualTypeArguments();
            if (args.length == 1) {
                return TypeToken.get(args[0]).getRawType();
            }
        }
        return Object.class;
    }

}
