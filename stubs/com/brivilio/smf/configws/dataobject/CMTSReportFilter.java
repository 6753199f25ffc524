package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.ArrayOfString;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object CMTSReportFilter of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CMTSReportFilter {
    protected JAXBElement<ActionFilter> actionFilter;
    protected JAXBElement<ArrayOfString> cmtsNamesArr;
    protected JAXBElement<DirectionFilter> direction;
    protected JAXBElement<InterfaceTypeFilter> interfaceType;
    protected JAXBElement<ArrayOfString> macDomainNameArray;
    protected JAXBElement<UnitStatusFilter> unitState;

    public JAXBElement<ActionFilter> getActionFilter() {
        return actionFilter;
    }

    public void setActionFilter(JAXBElement<ActionFilter> value) {
        this.actionFilter = value;
    }

    public JAXBElement<ArrayOfString> getCmtsNamesArr() {
        return cmtsNamesArr;
    }

    public void setCmtsNamesArr(JAXBElement<ArrayOfString> value) {
        this.cmtsNamesArr = value;
    }

    public JAXBElement<DirectionFilter> getDirection() {
        return direction;
    }

    public void setDirection(JAXBElement<DirectionFilter> value) {
        this.direction = value;
    }

    public JAXBElement<InterfaceTypeFilter> getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(JAXBElement<InterfaceTypeFilter> value) {
        this.interfaceType = value;
    }

    public void setMacDomainNameArray(JAXBElement<ArrayOfString> value) {
        this.macDomainNameArray = value;
    }

    public JAXBElement<UnitStatusFilter> getUnitState() {
        return unitState;
    }

    public void setUnitState(JAXBElement<UnitStatusFilter> value) {
        this.unitState = value;
    }
}
