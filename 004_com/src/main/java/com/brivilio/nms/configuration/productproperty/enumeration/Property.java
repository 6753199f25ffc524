/*
 * Maps each named constant to a fixed integer id and looks constants up by that id. Each constant
 * passes its number to the private constructor, which stores it as a boxed Integer that getId
 * returns. The static getProperty scans every constant in declaration order and compares ids by
 * primitive value, returning null when no constant carries the requested number. No state is
 * shared beyond the per-constant id, which is set once at construction and never reassigned.
 */
package com.brivilio.nms.configuration.productproperty.enumeration;

/**
 * The declared ids run from 1 upward in declaration order, so the numeric id and ordinal() differ
 * by one only up to dmZipCompression; after the gap at 88 they differ by two.
 */
public enum Property
{
    /**
     * Ids are the stable values used for lookup, so an existing constant's number must not be
     * changed or reused without changing what getProperty returns for it.
     */
    compression(1),
    confMultiplelines(2) ,
    confSysLimitTypeLong(3),
    dynamicHostGroup(4),
    httpRedirectEnabled(5),
    ipRedirection(6),
    webUpdates(7),
    portRedirection(8),
    ssl(9),
    QoS20G(10),
    boardsTable(11),
    sensorsTable(12),
    cocVlanRedirection(13),
    enhancedQoS(14),
    fullMultilineSupport(15),
    newDatasourceSupport(16),
    integratedService(17),
    userDefinedSignature(18),
    asymmetry(19),
    websafe(20),
    portUsage(21),
    urlMonitoring(22),
    enhancedLicense(23),
    highSpeed(24),
    enhancedRedirection(25),
    bandwidthPercent(26),
    interfaceCatalogsSupport(27),
    encapsulationSupport(28),
    captivePortalRedirectionTechnique(29),
    datasourceVer12(30),
    TCA(31),
    bypass(32),
    snmpDSVersionSupport(33),
    charging(34),
    smpChargingSupport(35),
    smpPccCollectionNotSupport(36),
    smpAvpSupport(37),
    integratedServiceRealInterfaces(38),
    smpVCExcludeSupport(39),
    extendedNumOfServerPerService(40),
    smpNewSnmpAgent(41),
    PDPI(42),
    embeddedSensor(43),
    smpGxUsageExcludeSupport(44),
    GxUsageExcludeSupport(45),
    voipReportsSupport(46),
    neVoipAndPdpiParamSupport(47),
    smpMobileReportsSupport(48),
    selectiveBypass(49),
    neMobileReportsSupport(50),
    newFupDynamicHostGroup(51),
    tethering(52),
    ipv6Support(53),
    extendedInterfacesSupport(54),
    captivePortalEncryption(55),
    oneGigaBladeSupport(56),
    captivePortalIpv6Support(57),
    smpIPv6Support(58),
    neSupportRedistributeSignatures(59),
    collectorIPv6Support(60),
    multipleHttpGetsSupport(61),
    neSupportHttpsContent(62),
    neIpv6CatalogSupport(63),
    licenseMonitoringSupport(64),
    neSupportHttpPostDynamicHostGroup(65),
    neVideoClassSupport(66),
    smpNetAwareSupport(67),
    smpSDRConfig(68),
    neDMConfig(69),
    smpSupportSubscriberSnapshot(70),
    smpSupportsUdrChargingApps(71),
    collectorMobileCatalog(72),
    directAccess(73),
    httpCDRNEConfiguration(74),
    boardManagementIp(75),
    neNonTransparentProxy(76),
    neSupportUnifiedQos(77),
    neSupportVlanRemove(78),
    neSupportLag(79),
    autonomousSystemSupport(80),
    smpSupport3gppIpv6Address(81),
    orthogonalPolicySupport(82),
    neVideoClassExSupport(83),
    httpHeaderEnrichment(84),
    vlanTypeSupport(85),
    vdrSupport(86),
    /**
     * No constant is declared with id 88, so getProperty(88) finds nothing and returns null.
     */
    dmZipCompression(87),
    conversationExportState(89),
    globalFactorTableSupport(90),
    hdraSupport(91),
    ClientDeviceIDAndTethering(92),
    neSupportUnifiedQosHostGroup(93),
    neSupportVdrFilteringRules(94),
    neSupportIPFiltering(95),
    neSupportUnlimittedBandwidth(96),
    deviceAwarenessExpansion(97),
    L5Protocol(98),
    AutonomousSystemFields(99),                            
    CSVHeaderAliasFieldAttr(100),
    AOSVdrFieldAttr(101),
    activeRedundancySupport(102),
    selectiveBypassEnhancedSupport(103),
    dmPolicyIdSupport(104),
    servicePlanAddOnSupport(105),
    monitoredServiceGroupSupport(106),
    neIntegratedServiceMsweSupport(107),
    asymmetryDQos(108),
    dynamicDataMediationSupport(109),
    smpCmtsSupport(110),
    sigmaResiliencySupport(111),
    sigmaServerDeploymentSupport(112),
    hdraVdrConvClientIDNetworkActivitySupport(113),
    neSupportStartPage1(114),
    neSupportStartPage2(115),
    deviceAwarenessSupport (116),
    licenseVersion2Support (117),
    asymmetryVlanIdZeroSupport (118),
    DynamicIntegratedServiceGroup(119),
    MSWENetworkFieldsSupport(120),
    mmdrSupport(121),
    dynamicQosSupport(122),
    chargingApplicationPrecedence(123),
    clientDeviceOsSupport(124),
    factoringOptimization(125),
    deviceBoardActivitySupport(126),
    deviceDynamicRulesSupport(127),
	deviceInternalDQOSSupport(128),
	smpEndUserPrivateSupport(129),
	CSTimeConfigurationSupport(130),
	smpSessionUpdatesAvpSupport(131),
	servicePlanAddOnChargingActionsSupport(132),
	webSafePersonalSupport (133),
	smpSessionModeImsiSearch (134),
    smpRadiusTargetSupport(135),
    netAwarenessReportStatusSupport(136),
    CSMonthlyAggregationSupport(137),
    realTimeReportingSupport(138),
    chargingApplicationPrecedenceSupport_14_1_100(139),
    chargingApplicationPrecedenceSupport_14_5_10(140),
    chargingApplicationPrecedenceNotSupport_14_2(141),
    CSNewCellInfoStructSupported(142),
    CSSystemMngSupported(143),
    CaptivePortalServerSupported(144),
    quotaInPccSupport(145),
    httpHeaderEnrichmentDefValue(146),
    congestionDetectionControl(147),
    hashBySubscriberName(148),
    CSSystemSmartDataSupported(149),
    smpUserAwareness(150),
    smpSubscriberOneTimeRedirect (151),
    sshKeyPairSupport (152),
    neHyphenPostHeadersSupport(153),
    dmSerializationMultiKey(154),
    neSmartEngage(155),
    dmSyncSupport(156),
    steeringMode(157),
    smpDomainSOAPInterface (158),
    neSubnetMap(159),
    neAuditBlockedSites(160),
    smpMobileCatalogs(161),
    neQoeRatingSupport(162),
    CSGdprSupport(163),
    neSourceASPath(164),
    dmSupportIPv6Rfc5952Format(165),
    smpReceivesRuleEngineIps(166),
    neCongestionSupport(167),
    IPv6MngSupport(168),
    reNetunitReportWorkingMode(169),
    neSupportMultipleBlacklist(170),
    neWithoutCapacityReached(171),
    neVasIPv6Tracking(172),
    neSelectiveHostListNetworkSide(173),
    nePortRedundLagSupports(174),
    httpHeaderEnrichmentReplaceAction(175),
    neCaptivePortalUnidirectionalTrafficSupport(176),
    smpHostDistributionSupport(177),
    tcaKpiSupports(178),
    csSupportVIPForRuleEngine(179),
    aosIsNetworkDomainAware(180),
    aosExternalBulkHostsSupport(181),
    aosBGPCommunitySupport(182),
    smpServicePlanAddOn(183),
    aosQosPriority32(184),
    dmSupportsDeprecatedBucketFields(185),
    selectiveBypassBypassedAndBlockedHostLists(186),
    dmSupportsSubscriberReports(187),
    dmSupportsFileCatalogs(188),
    /**
     * Each id in this list is distinct, so the lookup below can return at most one matching
     * constant.
     */
    supportEnterpriseReports(189);


    /**
     * Set only in the constructor and never reassigned, so each constant keeps the same Integer
     * object for its whole lifetime.
     */
    private Integer id;

    /**
     * Enum constructors run once per constant when the enum class is initialised, so there is
     * exactly one id object per constant.
     */
    private Property(int val) {
        id = new Integer(val);
    }

    /**
     * Returns the stored object itself, so callers comparing two ids should use equals or intValue
     * rather than ==, which compares object references.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Linear search over all constants, so the cost grows with the number of constants; for
     * example getProperty(3) checks compression and confMultiplelines before returning
     * confSysLimitTypeLong.
     */
    public static Property getProperty(Integer id){
        // values() returns a fresh copy of the constant array on each call, so the loop can index
        // it without affecting the enum.
        Property[] arr = Property.values();
        for (int i = 0; i < arr.length; i++) {
            // Comparing intValue() rather than the Integer objects with == avoids depending on
            // whether both sides are the same boxed instance; a null argument throws
            // NullPointerException here because id.intValue() is called on the first pass.
            if(arr[i].getId().intValue() == id.intValue()) return arr[i];
        }
        // Reached for any id with no matching constant, such as 0, negative numbers, 88 or
        // anything above 189, so callers must handle a null result.
        return null;
    }

}
