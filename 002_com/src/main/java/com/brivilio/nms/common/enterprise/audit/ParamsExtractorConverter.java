/*
 * XStream converter that turns a class name from the audit mapping into a new instance made
 * through the no-argument constructor, and turns an object back into its class name.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.common.logging.LogUtils;
import com.thoughtworks.xstream.converters.SingleValueConverter;

public class ParamsExtractorConverter implements SingleValueConverter {
	
	public ParamsExtractorConverter() {
	
	}

	public boolean canConvert(Class type) {
		return type.equals(ParamExtractor.class);
	}

	/**
	 * Class lookup and instantiation errors are logged and null is returned, which leaves the
	 * handler without an extractor.
	 */
	public Object fromString(String className) {
		Class clazz = null;
		Object newObject = null;
		try {
			clazz = Class.forName(className);
			newObject = clazz.newInstance();
		} catch (ClassNotFoundException e) {
			LogUtils.error(this.getClass(), "Parameter extractor class " + className + " was not found.");
		} catch (InstantiationException e) {
			LogUtils.error(this.getClass(), "Class " + className + " object cannot be instantiated. The class must be with default constructor.");
		} catch (IllegalAccessException e) {
			LogUtils.error(this.getClass(), "Illegal access to class " + className);
		}
		return newObject;
	}

	public String toString(Object arg0) {
		return arg0.getClass().getName();
	}

}
