/*
 * A mutable holder for one client device record, with a getter and setter for each field and no
 * checks, so any value, null included, is stored as given. Eight fields carry an AllotCsvParser
 * position from 1 to 8. Ordered by position they are tac, modelName, vendorName, family,
 * className, OSname, genInfo1, genInfo2, which is not their declaration order. The fields id,
 * OSfullVersion and OSMajorVersion have no position.
 */
package com.brivilio.nms.catalog.devicecatalog.dto;

import com.brivilio.nms.common.annotation.AllotCsvParser;

public class ClientDevice {

    /**
     * Has no AllotCsvParser position, unlike tac and the fields after it.
     */
    private Integer id;
    @AllotCsvParser(positionInOutputCsv = 1)
    private Integer tac;
    @AllotCsvParser(positionInOutputCsv = 4)
    private Integer family;
    @AllotCsvParser(positionInOutputCsv = 5)
    private String className;
    @AllotCsvParser(positionInOutputCsv = 3)
    private String vendorName;
    @AllotCsvParser(positionInOutputCsv = 2)
    private String modelName;
    @AllotCsvParser(positionInOutputCsv = 6)
    private String OSname;
    /**
     * These two version fields, like id, have no position, while OSname has position 6.
     */
    private String OSfullVersion;
    private String OSMajorVersion;
    @AllotCsvParser(positionInOutputCsv = 7)
    private String genInfo1;
    @AllotCsvParser(positionInOutputCsv = 8)
    private String genInfo2;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getGenInfo1() {
        return genInfo1;
    }

    public void setGenInfo1(String genInfo1) {
        this.genInfo1 = genInfo1;
    }

    public String getGenInfo2() {
        return genInfo2;
    }

    public void setGenInfo2(String genInfo2) {
        this.genInfo2 = genInfo2;
    }

    public String getOSname() {
        return OSname;
    }

    public void setOSname(String oSname) {
        // The parameter is spelled oSname, so the bare OSname is the field; if the parameter took
        // the field's exact spelling, this line would need this.
        OSname = oSname;
    }

    public String getOSfullVersion() {
        return OSfullVersion;
    }

    public void setOSfullVersion(String oSfullVersion) {
        OSfullVersion = oSfullVersion;
    }

    public String getOSMajorVersion() {
        return OSMajorVersion;
    }

    public void setOSMajorVersion(String oSMajorVersion) {
        OSMajorVersion = oSMajorVersion;
    }

    public Integer getTac() {
        return tac;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getFamily() {
        return family;
    }

    public void setFamily(Integer family) {
        this.family = family;
    }
}
