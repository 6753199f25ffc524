/*
 * Holds one process-wide XMLMapper, chosen by class name from configuration. Every serialisation
 * call is forwarded to that mapper unchanged, so callers get XML mapping without knowing which
 * implementation is configured.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.common.config.ConfigManager;

import java.util.Collections;
import java.util.Map;

/**
 *  Class to handle more easily object-to-xml mapping, delegates to the
 *  XMLMapper named in the configuration.
 */
public final class XMLMappingManager {

  /**
   * Created eagerly during class initialisation, so the configuration lookup and mapper loading
   * happen once, the first time this class is used.
   */
  private static XMLMappingManager instance = new XMLMappingManager();
  /**
   * Field initialiser runs during the private constructor, so the mapper is fixed for the life of
   * the singleton.
   */
  private final XMLMapper mapper = loadMapper();

  private XMLMappingManager() {

  }

  /**
   * Reads the common property mapperClassName and loads it with the thread's context class loader,
   * then calls its no-argument constructor. Any failure prints the stack trace and leaves the
   * result null.
   */
  private XMLMapper loadMapper() {

    XMLMapper mapper = null;
    ClassLoader loader =  Thread.currentThread().getContextClassLoader();
    String mapperClassName =    ConfigManager.getProperty("mapperClassName", "common");
    try {
    Class mapperClass = loader.loadClass(mapperClassName);
      mapper = (XMLMapper) mapperClass.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mapper;
  }

  public static XMLMappingManager getInstance() {
    return instance;
  }

  public String toXML(Object obj) {
    String result = null;
    result = mapper.toXML(obj);
    return result;
  }

  public String toXML(Object obj, boolean addEncodingTitle) {

    // Supplies an empty immutable map, so the mapper receives no converter parameters.
    return toXML(obj, addEncodingTitle, Collections.emptyMap());
  }

  public String toXML(Object obj, boolean addEncodingTitle,
                      Map<Object, Object> params) {

    return mapper.toXML(obj, addEncodingTitle, params);
  }

  public Object fromXML(String xml) {
    Object result = null;
    result = mapper.fromXML(xml);
    return result;
  }

  public String mapObjectTypeToXML(Class c) {
    String result = null;
    result = mapper.mapObjectTypeToXML(c);
    return result;
  }

  public Object getDefaultConverterProvider() {
    return mapper.getDefaultProvider();
  }
}
