package com.brivilio.nms.monitor.common;

/**
 * The enum {@link IssueType} is generic enum of MNM issues.
 *
 * Below are the summary description of each of those issues.
 * <pre>
 * Statistics                                                                                                                  ===> to display SG/NE/Line/Pipe/VC
 * Lines                                                                                                                       ===> to display all the Lines
 * Pipes                                                                                                                          ===> to display all the Pipes
 * VCs                                                                                                                            ===> to display all the VCs
 * Hosts                                                                                                                       ===> to display all the Hosts
 * Subscribers                                                                                                              ===> to display all the Subscribers
 * Protocols                                                                                                                  ===> to display all the Protocols
 * AverageProtocolsPopularity                                                              ===> to display Average  Protocols Popularity
 * Utilization                                                                                                                  ===> to display Utilization
 * ServicePlans                                                                                                          ===> to display all the ServicePlans
 * ServicePlansPopularity                                                                           ===> to display ServicePlans Popularity
 * IntegratedServices                                                                                                 ===> to display all the IntegratedServices
 * IntegratedServiceServers                                                                             ===> to display all the IntegratedServiceServers
 * SubscriberUsageAnalysis                                                                               ===> to display all the SubscriberUsageAnalysis
 * SubscriberVolumeAnalysis                                                                            ===> to display all the SubscriberVolumeAnalysis
 * AsymmetryBandwidth                                                                                        ===> to display all the AsymmetryBandwidth
 * Cells                                                                                                                    ===> to display all the Cells
 * Sectors                                                                                                                  ===> to display all the Sectors
 * VoipMinutesOfUse                                                                            ===> to display all the Voip Minutes Of Use
 * </pre>
 */


public enum IssueType {

    /**
     * Constants are listed in declaration order, so any use of ordinal() or values() order changes
     * if constants are inserted or reordered; add new ones at the end.
     */
    Statistics,
    NetEnforcers,
    Lines,
    Pipes,
    VCs,
    Protocols,
    Hosts,
    InternalHosts,
    ExternalHosts,
    Conversations,
    Subscribers,
    PipesPopularity,
    VirtualChannelsPopularity,
    ProtocolsPopularity,
    AverageProtocolsPopularity,
    Utilization,
    ServicePlans,
    ServicePlansPopularity,
    ServicePlanSubscribers,
    ServicePlanUsageAnalysis,
    ServicePlanVolumeAnalysis,
    ServicePlanPopularityAnalysis,
    SubscriberUsageAnalysis,
    SubscriberVolumeAnalysis,
    /**
     * The constant names are used exactly as written, so renaming one breaks valueOf lookups of
     * stored names.
     */
    BandwidthUsagPercentiles,
    Percentile95,
    PercentileProtocols,
    IntegratedServices,           
    IntegratedServiceServers,
    AsymmetryBandwidth,
    WebsafeTraffic,
    HTTP,
    DOMAIN,
    Cells,
    Sectors,
    VoipMinutesOfUse,
    MobileSubscriberPercentiles,
    MobileSessionSignaling,
    MobileSessionBitrate,
    MobileSessionDuration,
    MobileServicePlanMetrics,
    MobileServicePlanTransits,
    MobileTopProtocols,
    MobileRoamingOutVolume,
    MobileNetworkUsage,
    AutoSystemNextHop,
    AutoSystemDestination,
    MonitoredServiceGroups
    
}
