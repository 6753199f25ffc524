/*
 * Lists device model types, each carrying a numeric model id, a platform string, a version DB key,
 * a package name and an app catalog device type, all fixed at construction. Three static lookups
 * scan values() in declaration order: one returns the first constant whose id matches, and the
 * other two collect every constant whose platform or package name equals the argument. Several
 * constants share a platform or package name, so those two lookups return lists rather than a
 * single value.
 */
package com.brivilio.nms.configuration.management.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Enumeration of Allot device model types.<br>
 */
public enum DeviceModelType {
  /**
   * Model ids are unique but neither contiguous nor sorted: 6 and 25 are absent, and DDOS_SECURE
   * (53) is declared after CDC (55). AC200, AC400 and AC800 share platform "E" and package
   * "ACx0x", while CS_BI, CS_DW, CS_BI_DW, CDC and DDOS_SECURE have an empty platform.
   */
  AC200(1, "E", "ac-x0x", "ACx0x", 1), AC400(2, "E", "ac-x0x", "ACx0x", 1), AC800(3, "E", "ac-x0x", "ACx0x", 1), AC1000(4, "S",
          "ac-1000", "AC1000", 2), AC2500(5, "C", "ac-2500", "AC2500", 2), SG20(7, "SG", "sg-20", "AC10G", 2), AC10000(8, "D",
          "ac-10000", "SPIDER", 3), SIGMA(9, "AOS.SGS", "sg-sigma", "SGSIGMA", 3), AC5000(10, "AOS.AC5K", "ac-5000", "AC5K", 3), AC3000(
          11, "AOS.AC3K", "AC3K", "AC3K", 3), AC10K(12, "AOS.AC10K", "AC10K", "AC10K", 3), AC1K(13, "AOS.AC1K", "AC1K", "AC1K", 3), SIGMA_E14(
          14, "AOS.SGSE14", "sg-sigma-e14", "SGSIGMA-E14", 3), AC500(15, "AOS.AC500", "AC500", "AC500", 3), SIGMA_E6(16,
          "AOS.SGSE6", "sg-sigma-e6", "SGSIGMA-E6", 3), AC6000(17, "AOS.AC6K", "AC6K", "AC6K", 3), VDCExpansion14(18,
          "AOS.VDCExpansion14", "VDC-Expansion14", "VDC-Expansion14", 3), VDCExpansion6(19, "AOS.VDCExpansion6", "VDC-Expansion6",
          "VDC-Expansion6", 3), SG_T14(20, "AOS.SGT14", "sg-t14", "SG-T14", 3), SG_T6(21, "AOS.SGT6", "sg-t6", "SG-T6", 3), CS_BI(
          22, "", "cs-bi", "CS-BI", 3), CS_DW(23, "", "cs-dw", "CS-DW", 3), CS_BI_DW(24, "", "cs-bi-dw", "CS-BI-DW", 3), SG9500(26,
          "AOS.SG9500", "SG9500", "SG9500", 3), SGVE(27, "AOS.SGVE", "SGVE", "SG-VE", 3), SG9500A(28, "AOS.SG9500A", "SG9500A",
          "SG9500A", 3), SG9100(29, "AOS.SG9100", "SG9100", "SG9100", 3), SG9008(30, "AOS.SG9008", "SG9008", "SG9008", 3), SSG400(
          31, "AOS.SSG400", "SSG400", "SSG400", 3), SGVE200(46, "AOS.SGVE200", "SGVE200", "SGVE200", 3), SG9700(47, "AOS.SG9700",
          "SG9700", "SG9700", 3), SSG200(54, "AOS.SSG200", "SSG200", "SSG200", 3), CDC(55, "", "CDC", "CDC", 3), DDOS_SECURE(
          53, "", "DDOS", "DDOS", 3), SGTeraII(57, "AOS.SGTeraII", "SGTeraII", "SGTeraII", 3), SSG500(58, "AOS.SSG500", "SSG500",
          "SSG500", 3), SSG600(59, "AOS.SSG600", "SSG600", "SSG600", 3), SSG800(60, "AOS.SSG800", "SSG800", "SSG800", 3), SGCE(61,
          "AOS.SGCE", "SGCE", "SG-CE", 3);

  /**
   * Lookup key for valueOfModelTypeId; a new constant reusing an existing id would be unreachable
   * there, because the earlier-declared constant matches first.
   */
  private int modelTypeId;

  private String platform;

  private String versionDBKey;

  private String packageName;

  private int appCatalogDeviceType;

  private DeviceModelType(int modelTypeId, String platform, String versionDBKey, String packageName, int appCatalogDeviceType) {
    this.modelTypeId = modelTypeId;
    this.platform = platform;
    this.versionDBKey = versionDBKey;
    this.packageName = packageName;
    this.appCatalogDeviceType = appCatalogDeviceType;
  }

  public int getModelTypeId() {
    return this.modelTypeId;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getPlatform() {
    return platform;
  }

  public String getVersionDBKey() {
    return versionDBKey;
  }

  public int getAppCatalogDeviceType() {
    return appCatalogDeviceType;
  }

  /**
   * returns model type enum value according to model type id.<br>
   * 
   * @param modelTypeId
   *          a model type id.<br>
   * @return a model type enum value, or null if none matches.<br>
   */
  public static DeviceModelType valueOfModelTypeId(int modelTypeId) {
    // The linear scan returns the first match, so 9 yields SIGMA, while 6 matches nothing and
    // falls through to null.
    for (DeviceModelType deviceModelType : DeviceModelType.values()) {
      if (deviceModelType.getModelTypeId() == modelTypeId) {
        return deviceModelType;
      }
    }
    return null;
  }

  /**
   * returns collection of model type enum values according to platform.<br>
   * 
   * @param platform
   *          a platform.<br>
   * @return the model type enum values of this platform.<br>
   */
  public static Collection<DeviceModelType> valuesOfPlatform(String platform) {
    Collection<DeviceModelType> deviceInventoryArray = new ArrayList<DeviceModelType>();
    for (DeviceModelType deviceModelType : DeviceModelType.values()) {
      // equals is called on the stored platform, so a null argument gives an empty list rather
      // than an exception, and an empty string returns the five constants with no platform.
      if (deviceModelType.getPlatform().equals(platform)) {
        deviceInventoryArray.add(deviceModelType);
      }
    }
    // A new list is built on each call, and it is empty, not null, when nothing matches.
    return deviceInventoryArray;
  }

  /**
   * returns collection of model type enum values according to package.<br>
   * 
   * @param packageName
   *          a package name.<br>
   * @return the model type enum values of this package.<br>
   */
  public static Collection<DeviceModelType> valuesOfPackage(String packageName) {
    Collection<DeviceModelType> deviceInventoryArray = new ArrayList<DeviceModelType>();
    for (DeviceModelType deviceModelType : DeviceModelType.values()) {
      // The match is exact and case-sensitive: "ACx0x" returns AC200, AC400 and AC800, while
      // "ac-x0x", their version DB key, returns nothing.
      if (deviceModelType.getPackageName().equals(packageName)) {
        deviceInventoryArray.add(deviceModelType);
      }
    }
    return deviceInventoryArray;
  }
}
