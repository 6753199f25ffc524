/*
 * Creates empty MobileCatalogDataEntry objects and their list wrapper, and wraps each field value
 * in a JAXBElement whose QName uses the shared namespace and the field's name, scoped to
 * MobileCatalogDataEntry; a null value is wrapped as given.
 */
package com.brivilio.smf.configws.dataobject.mobcatalogs;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.mobcatalogs: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://mobcatalogs.dataobject.configws.smf.brivilio.com";

    public ArrayOfMobileCatalogDataEntry createArrayOfMobileCatalogDataEntry() {
        return new ArrayOfMobileCatalogDataEntry();
    }

    public MobileCatalogDataEntry createMobileCatalogDataEntry() {
        return new MobileCatalogDataEntry();
    }

    public JAXBElement<String> createMobileCatalogDataEntryCategory(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "category"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryFamily(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "family"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryGeneralInfo1(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "generalInfo1"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryGeneralInfo2(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "generalInfo2"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryModelName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "modelName"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryOs(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "os"), String.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<Integer> createMobileCatalogDataEntryTac(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "tac"), Integer.class, MobileCatalogDataEntry.class, value);
    }

    public JAXBElement<String> createMobileCatalogDataEntryVendorName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "vendorName"), String.class, MobileCatalogDataEntry.class, value);
    }
}
