/*
 * Turns a JSON array into a HashSet by deserializing each element as the class named in its
 * javaClassName property, after checking that the class fits the collection's declared element
 * type. An element that fails for any reason is logged and skipped, so the result can be smaller
 * than the array, and equal elements collapse into one.
 */
package com.brivilio.nms.npp.client.web.serialization;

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

class NmsGsonDeserializer implements JsonDeserializer<Collection>{

	@Override
	public Collection deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		 assert json != null;
		 assert context != null;
		 assert typeOfT != null;
		 
		 LogUtils.info(this.getClass(), "in NmsGsonDeserializer; deserialize json element: ");
			
		Set<Object> myClassCollection = new HashSet<Object>();
		
		// This call sits outside the per-element try, so input that is not an array fails the
		// whole call.
		JsonArray jsonArray = json.getAsJsonArray();
		
		Class<?> elementClass = getElementClass(typeOfT);
		
		 for (int i = 0; i < jsonArray.size(); i++) {
			 try {
				 JsonElement jsonElem = jsonArray.get(i);
				 
			     String javaClassName = jsonElem.getAsJsonObject().get("javaClassName").getAsString();   // Extract the field out of the JSON object.
			     
			     // The class is loaded through the thread's context class loader without running
			     // its static initializers.
			     Class<?> valueClass = Class.forName(javaClassName, false, Thread.currentThread().getContextClassLoader());
			     
			     if (!elementClass.isAssignableFrom(valueClass)) {
			    	 throw new JsonParseException("Type " + javaClassName + " is not an element type of " + typeOfT);
			     }
			     
			     Object value = context.deserialize(jsonElem, valueClass);
			     
			     myClassCollection.add(value);
			
			 }catch (Throwable ex) {
					LogUtils.info(this.getClass(), "Could not deserialize map.", ex);
			 }
		 }
		 
		 
		 return myClassCollection;
	}
	
	/**
	 * For Collection<IPAddress> this yields IPAddress; a raw type or a type with more than one
	 * type argument yields Object, which accepts every class.
	 */
	private static Class<?> getElementClass(Type collectionType) {
		if (collectionType instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) collectionType).getActualTypeArguments();
			if (args.length == 1) {
				return TypeToken.get(args[0]).getRawType();
			}
		}
		return Object.class;
	}
	
}
