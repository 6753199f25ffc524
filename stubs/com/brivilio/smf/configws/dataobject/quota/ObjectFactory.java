/*
 * Builds JAXBElements in the fixed quota namespace, each scoped to its owning class, with a new
 * QName per call. Unlike an xjc-generated factory, it has no @XmlRegistry or @XmlElementDecl
 * annotations and no creators for the plain data objects.
 */
package com.brivilio.smf.configws.dataobject.quota;

import com.brivilio.smf.configws.dataobject.enums.QuotaDataDirection;
import com.brivilio.smf.configws.dataobject.enums.QuotaPeriod;
import com.brivilio.smf.configws.dataobject.enums.QuotaType;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.quota: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://quota.dataobject.configws.smf.brivilio.com";

    public JAXBElement<QuotaDataDirection> createQuotaCapacityDataDirection(QuotaDataDirection value) {
        return new JAXBElement<QuotaDataDirection>(new QName(NAMESPACE, "direction"), QuotaDataDirection.class, QuotaCapacityData.class, value);
    }

    public JAXBElement<QuotaCapacityData> createQuotaDefDataCapacity(QuotaCapacityData value) {
        return new JAXBElement<QuotaCapacityData>(new QName(NAMESPACE, "capacity"), QuotaCapacityData.class, QuotaDefData.class, value);
    }

    public JAXBElement<String> createQuotaDefDataQuotaName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "quotaName"), String.class, QuotaDefData.class, value);
    }

    public JAXBElement<QuotaType> createQuotaDefDataQuotaType(QuotaType value) {
        return new JAXBElement<QuotaType>(new QName(NAMESPACE, "quotaType"), QuotaType.class, QuotaDefData.class, value);
    }

    public JAXBElement<QuotaTimeCoverageData> createQuotaDefDataTimeCoverage(QuotaTimeCoverageData value) {
        return new JAXBElement<QuotaTimeCoverageData>(new QName(NAMESPACE, "timeCoverage"), QuotaTimeCoverageData.class, QuotaDefData.class, value);
    }

    public JAXBElement<String> createQuotaPlanDataQuotaPlanName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "quotaPlanName"), String.class, QuotaPlanData.class, value);
    }

    public JAXBElement<ArrayOfQuotaRuleToAction> createQuotaPlanDataQuotaRuleActions(ArrayOfQuotaRuleToAction value) {
        return new JAXBElement<ArrayOfQuotaRuleToAction>(new QName(NAMESPACE, "quotaRuleActions"), ArrayOfQuotaRuleToAction.class, QuotaPlanData.class, value);
    }

    public JAXBElement<String> createQuotaRuleDataRuleName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ruleName"), String.class, QuotaRuleData.class, value);
    }

    public JAXBElement<QuotaPeriod> createQuotaTimeCoverageDataPeriod(QuotaPeriod value) {
        return new JAXBElement<QuotaPeriod>(new QName(NAMESPACE, "period"), QuotaPeriod.class, QuotaTimeCoverageData.class, value);
    }
}
