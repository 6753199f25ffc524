/*
 * Builds each wrapper object with a plain constructor. Each JAXBElement gets a QName in the fixed
 * namespace, the value's class as its declared type and the owning class as its scope, so the
 * several "name" elements stay apart by scope. Unlike an xjc-generated factory, this stub has no
 * @XmlRegistry or @XmlElementDecl annotations, so a JAXBContext cannot learn these element
 * declarations from it. It also builds a new QName on every call instead of reusing a static
 * constant.
 */
package com.brivilio.smf.configws.dataobject.netdomain;

import com.brivilio.smf.ws.dataobject.IP;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.netdomain: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://netdomain.dataobject.configws.smf.brivilio.com";

    public ArrayOfFUP createArrayOfFUP() {
        return new ArrayOfFUP();
    }

    public ArrayOfNetDomainIdentifierParam createArrayOfNetDomainIdentifierParam() {
        return new ArrayOfNetDomainIdentifierParam();
    }

    public ArrayOfNetDomainIdentifierParamValue createArrayOfNetDomainIdentifierParamValue() {
        return new ArrayOfNetDomainIdentifierParamValue();
    }

    public ArrayOfNetworkDomain createArrayOfNetworkDomain() {
        return new ArrayOfNetworkDomain();
    }

    public ArrayOfRoutingMap createArrayOfRoutingMap() {
        return new ArrayOfRoutingMap();
    }

    public ArrayOfSMP createArrayOfSMP() {
        return new ArrayOfSMP();
    }

    public ArrayOfSoapDomain createArrayOfSoapDomain() {
        return new ArrayOfSoapDomain();
    }

    public FUP createFUP() {
        return new FUP();
    }

    public JAXBElement<String> createFUPAosIP(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "aosIP"), String.class, FUP.class, value);
    }

    public JAXBElement<String> createFUPAosName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "aosName"), String.class, FUP.class, value);
    }

    public NetDomainIdentifierParam createNetDomainIdentifierParam() {
        return new NetDomainIdentifierParam();
    }

    public JAXBElement<String> createNetDomainIdentifierParamName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, NetDomainIdentifierParam.class, value);
    }

    public JAXBElement<PARAMSOPERATOR> createNetDomainIdentifierParamOperator(PARAMSOPERATOR value) {
        return new JAXBElement<PARAMSOPERATOR>(new QName(NAMESPACE, "operator"), PARAMSOPERATOR.class, NetDomainIdentifierParam.class, value);
    }

    public JAXBElement<ArrayOfNetDomainIdentifierParam> createNetDomainIdentifierParamParams(ArrayOfNetDomainIdentifierParam value) {
        return new JAXBElement<ArrayOfNetDomainIdentifierParam>(new QName(NAMESPACE, "params"), ArrayOfNetDomainIdentifierParam.class, NetDomainIdentifierParam.class, value);
    }

    public JAXBElement<String> createNetDomainIdentifierParamValueValue(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "value"), String.class, NetDomainIdentifierParamValue.class, value);
    }

    public JAXBElement<ValueTypes> createNetDomainIdentifierParamValueValueType(ValueTypes value) {
        return new JAXBElement<ValueTypes>(new QName(NAMESPACE, "valueType"), ValueTypes.class, NetDomainIdentifierParamValue.class, value);
    }

    public JAXBElement<ArrayOfNetDomainIdentifierParamValue> createNetDomainIdentifierParamValues(ArrayOfNetDomainIdentifierParamValue value) {
        return new JAXBElement<ArrayOfNetDomainIdentifierParamValue>(new QName(NAMESPACE, "values"), ArrayOfNetDomainIdentifierParamValue.class, NetDomainIdentifierParam.class, value);
    }

    public NetworkDomain createNetworkDomain() {
        return new NetworkDomain();
    }

    public JAXBElement<String> createNetworkDomainName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, NetworkDomain.class, value);
    }

    public JAXBElement<NetDomainIdentifierParam> createNetworkDomainNetworkIdentifiers(NetDomainIdentifierParam value) {
        return new JAXBElement<NetDomainIdentifierParam>(new QName(NAMESPACE, "networkIdentifiers"), NetDomainIdentifierParam.class, NetworkDomain.class, value);
    }

    public JAXBElement<ArrayOfRoutingMap> createNetworkDomainRoutingMaps(ArrayOfRoutingMap value) {
        return new JAXBElement<ArrayOfRoutingMap>(new QName(NAMESPACE, "routingMaps"), ArrayOfRoutingMap.class, NetworkDomain.class, value);
    }

    public RoutingMap createRoutingMap() {
        return new RoutingMap();
    }

    public JAXBElement<ArrayOfSoapDomain> createRoutingMapDomains(ArrayOfSoapDomain value) {
        return new JAXBElement<ArrayOfSoapDomain>(new QName(NAMESPACE, "domains"), ArrayOfSoapDomain.class, RoutingMap.class, value);
    }

    public JAXBElement<ArrayOfFUP> createRoutingMapFupData(ArrayOfFUP value) {
        return new JAXBElement<ArrayOfFUP>(new QName(NAMESPACE, "fupData"), ArrayOfFUP.class, RoutingMap.class, value);
    }

    public JAXBElement<String> createRoutingMapName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, RoutingMap.class, value);
    }

    public JAXBElement<ArrayOfSMP> createRoutingMapSmpData(ArrayOfSMP value) {
        return new JAXBElement<ArrayOfSMP>(new QName(NAMESPACE, "smpData"), ArrayOfSMP.class, RoutingMap.class, value);
    }

    public SMP createSMP() {
        return new SMP();
    }

    public JAXBElement<String> createSMPIP(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "IP"), String.class, SMP.class, value);
    }

    public JAXBElement<String> createSMPName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, SMP.class, value);
    }

    public JAXBElement<String> createSMPVirtualIp(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "virtualIp"), String.class, SMP.class, value);
    }

    public SoapDomain createSoapDomain() {
        return new SoapDomain();
    }

    public JAXBElement<String> createSoapDomainDomainLabel(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "domainLabel"), String.class, SoapDomain.class, value);
    }

    public JAXBElement<String> createSoapDomainDomainName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "domainName"), String.class, SoapDomain.class, value);
    }

    public JAXBElement<String> createSoapDomainIpFrom(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ipFrom"), String.class, SoapDomain.class, value);
    }

    public JAXBElement<String> createSoapDomainIpTo(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ipTo"), String.class, SoapDomain.class, value);
    }
}
