/*
 * Exposes a fixed set of read-only SNMP scalars through the SNMP4J agent framework, all of them
 * below the subtree held in oidAllotAspFilterMib. The object identifiers are static constants. The
 * public constructor runs createMO, which turns each identifier into an MOScalar with read-only
 * access and a zero value of a chosen SMI type. registerMOs and unregisterMOs then add or remove
 * all 103 scalars on an MOServer under one context. The getters return the same instances that get
 * registered, so a value set on one is what an SNMP read of its OID returns; createMO must have
 * run before registerMOs is called.
 */
package com.brivilio.nms.infra.snmp.mibs;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * Implements MOGroup so that an agent can register or unregister the whole group of scalars with
 * one call each. Its state is the 103 MOScalar fields, and no method here other than createMO
 * assigns them, so their values change only through code that holds the instances the getters
 * return.
 */
public class AllotAspFilterMib implements MOGroup {

    /**
     * Class-level log adapter obtained from SNMP4J's LogFactory, so any output goes through the
     * logging backend the agent has configured for SNMP4J.
     */
    private static final LogAdapter LOGGER = LogFactory
            .getLogger(AllotAspFilterMib.class);
    /**
     * Defaults to the shared DefaultMOFactory instance. createMO and both hook methods take a
     * parameter with the same name, so inside them the parameter is the factory in use, not this
     * field. The public constructor passes its argument straight to createMO.
     */
    private MOFactory moFactory = DefaultMOFactory.getInstance();

    /**
     * Root of the subtree. The prefix 1.3.6.1.4.1 is the standard SNMP private-enterprises arc,
     * and every scalar OID below starts with these eight sub-identifiers. Under root.1.2 there are
     * three branches: .2 for the alAspCt scalars, .3 for the Wf, Http, Https and Ftp scalars, and
     * .4 for the Smtp, Pop3, Imap and MailFilter scalars. Every OID ends in the .0 instance suffix
     * that SNMP uses for scalar objects.
     */
    public static final OID oidAllotAspFilterMib = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15 });

    /**
     * Branch root.1.2.2 holds the alAspCt scalars, numbered 1 to 24 in declaration order, so this
     * first one is root.1.2.2.1.0, thirteen sub-identifiers in all. Arcs 1 to 6 are the
     * PeakCerHrly set, in the order Total, Http, Https, Ftp, OthrTcp, OthrUdp; createMO gives all
     * six a Gauge32 value.
     */
    public static final OID oidAlAspCtTotalPeakCerHrly = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 1, 0 });
    /**
     * Differs from the Total constant only in the arc after root.1.2.2 (2 instead of 1). Http
     * takes the second position both here and in the PeakLiveConnsHrly set, where its arc is 8.
     */
    public static final OID oidAlAspCtHttpPeakCerHrly = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 2, 0 });
    /**
     * Https is the third kind in each alAspCt set. Its arcs are 3 here, 9 for the live-connection
     * peak, and 16 and 17 for its connection pair.
     */
    public static final OID oidAlAspCtHttpsPeakCerHrly = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 3, 0 });
    /**
     * Ftp is fourth. Its arcs are 4 here, 10 for the live-connection peak, and 18 and 19 for its
     * connection pair.
     */
    public static final OID oidAlAspCtFtpPeakCerHrly = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 4, 0 });
    /**
     * OthrTcp and OthrUdp close the first set at arcs 5 and 6. The same pair reappears at 11 and
     * 12 for the live-connection peaks and at 20 to 23 for the connection counters.
     */
    public static final OID oidAlAspCtOthrTcpPeakCerHrly = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 5, 0 });
    /**
     * Arc 6 ends the PeakCerHrly set; arc 7 starts the PeakLiveConnsHrly set.
     */
    public static final OID oidAlAspCtOthrUdpPeakCerHrly = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 6, 0 });
    /**
     * The PeakLiveConnsHrly set repeats the six-way split of arcs 1 to 6 at arcs 7 to 12. The arc
     * for a given kind is therefore its PeakCerHrly arc plus 6; for Https that is 3 + 6 = 9. All
     * six of these also get Gauge32 values in createMO.
     */
    public static final OID oidAlAspCtTotalPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 7, 0 });
    public static final OID oidAlAspCtHttpPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 8, 0 });
    public static final OID oidAlAspCtHttpsPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 9, 0 });
    /**
     * Ftp's live-connection peak is at arc 10, which is its PeakCerHrly arc 4 plus 6.
     */
    public static final OID oidAlAspCtFtpPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 10, 0 });
    public static final OID oidAlAspCtOthrTcpPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 11, 0 });
    /**
     * Arc 12 is the last Gauge32 scalar of branch root.1.2.2; arc 13 starts the Counter64 scalars.
     */
    public static final OID oidAlAspCtOthrUdpPeakLiveConnsHrly = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 12, 0 });
    /**
     * From arc 13 the alAspCt scalars use Counter64. TotalConns sits alone at 13. From 14 to 23
     * each protocol takes two consecutive arcs, its Conns scalar first and its FwlBlockedConns
     * scalar second, in the order Http, Https, Ftp, OthrTcp, OthrUdp.
     */
    public static final OID oidAlAspCtTotalConns = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 2, 13, 0 });
    /**
     * The Http connection pair starts here at 14 with the plain Conns scalar; its FwlBlockedConns
     * partner follows at 15.
     */
    public static final OID oidAlAspCtHttpConns = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 2, 14, 0 });
    /**
     * The pairing gives a formula. Number the protocols in pair order with Http = 0; protocol k
     * then has its Conns arc at 14 + 2k and its FwlBlockedConns arc at 15 + 2k. Http (k = 0) gets
     * 14 and 15, so this constant ends in .15.0, and OthrUdp (k = 4) gets 22 and 23.
     */
    public static final OID oidAlAspCtHttpFwlBlockedConns = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 15, 0 });
    public static final OID oidAlAspCtHttpsConns = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 2, 16, 0 });
    public static final OID oidAlAspCtHttpsFwlBlockedConns = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 17, 0 });
    /**
     * The Ftp pair starts at 18: Ftp is k = 2 in pair order, and 14 + 2·2 = 18. Its blocked
     * partner is at 19.
     */
    public static final OID oidAlAspCtFtpConns = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 2, 18, 0 });
    public static final OID oidAlAspCtFtpFwlBlockedConns = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 19, 0 });
    public static final OID oidAlAspCtOthrTcpConns = new OID(new int[] { 1, 3,
            6, 1, 4, 1, 2603, 15, 1, 2, 2, 20, 0 });
    public static final OID oidAlAspCtOthrTcpFwlBlockedConns = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 21, 0 });
    /**
     * The OthrUdp pair is at 22 and 23, the last pair before the load scalar at 24.
     */
    public static final OID oidAlAspCtOthrUdpConns = new OID(new int[] { 1, 3,
            6, 1, 4, 1, 2603, 15, 1, 2, 2, 22, 0 });
    public static final OID oidAlAspCtOthrUdpFwlBlockedConns = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 23, 0 });
    /**
     * Arc 24 is the last alAspCt arc. Unlike its neighbours it gets an Integer32 value in
     * createMO; it is one of three ProcessingLoad scalars in the class. In an SNMP walk it is the
     * final OID of branch root.1.2.2 before branch .3 begins.
     */
    public static final OID oidAlAspCtProcessingLoad = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 2, 24, 0 });
    /**
     * Branch root.1.2.3 goes one level deeper than branch .2. The two Wf user scalars sit under
     * root.1.2.3.1, at .1.0 and .2.0, so these OIDs have fourteen sub-identifiers. Both get
     * Gauge32 values in createMO.
     */
    public static final OID oidAlAspWfTotalUsers = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 3, 1, 1, 0 });
    /**
     * Second Wf user arc under root.1.2.3.1. Together with arc 1, these are the only Gauge32
     * scalars outside branch root.1.2.2.
     */
    public static final OID oidAlAspWfLiveUsers = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 3, 1, 2, 0 });
    /**
     * The Http request scalars sit under root.1.2.3.2, with seven arcs in a fixed order: TotalReqs
     * 1, CntntFltrBlockedReqs 2, VirusBlockedReqs 3, PhishingBlockedReqs 4, AdsFreeBlockedReqs 5,
     * ActivationBlockedReqs 6, BotnetBlockedReqs 7. All seven are Counter64 in createMO.
     */
    public static final OID oidAlAspHttpTotalReqs = new OID(new int[] { 1, 3,
            6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 1, 0 });
    public static final OID oidAlAspHttpCntntFltrBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 2, 0 });
    /**
     * Arc 3 in each request branch is VirusBlockedReqs; for Http that is root.1.2.3.2.3.0.
     */
    public static final OID oidAlAspHttpVirusBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 3, 0 });
    public static final OID oidAlAspHttpPhishingBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 4, 0 });
    /**
     * AdsFreeBlockedReqs takes arc 5 in all three request branches.
     */
    public static final OID oidAlAspHttpAdsFreeBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 5, 0 });
    public static final OID oidAlAspHttpActivationBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 6, 0 });
    /**
     * Arc 7 is the last arc of each request branch. In walk order the next OID after this one is
     * Https TotalReqs at root.1.2.3.3.1.0.
     */
    public static final OID oidAlAspHttpBotnetBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 2, 7, 0 });
    /**
     * Https repeats the Http layout one arc over, under root.1.2.3.3, so each Https request OID
     * differs from its Http twin only in that arc. For example, VirusBlockedReqs is
     * root.1.2.3.2.3.0 for Http and root.1.2.3.3.3.0 for Https.
     */
    public static final OID oidAlAspHttpsTotalReqs = new OID(new int[] { 1, 3,
            6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 1, 0 });
    /**
     * Https CntntFltrBlockedReqs is at arc 2, the same arc as the Http and Ftp versions.
     */
    public static final OID oidAlAspHttpsCntntFltrBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 2, 0 });
    public static final OID oidAlAspHttpsVirusBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 3, 0 });
    public static final OID oidAlAspHttpsPhishingBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 4, 0 });
    public static final OID oidAlAspHttpsAdsFreeBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 5, 0 });
    public static final OID oidAlAspHttpsActivationBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 6, 0 });
    /**
     * Last Https arc, 7; Ftp follows in branch .4.
     */
    public static final OID oidAlAspHttpsBotnetBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 3, 7, 0 });
    /**
     * Ftp takes the third request branch, root.1.2.3.4, again with the same seven arcs, so the Ftp
     * BotnetBlockedReqs constant ends in .4.7.0.
     */
    public static final OID oidAlAspFtpTotalReqs = new OID(new int[] { 1, 3, 6,
            1, 4, 1, 2603, 15, 1, 2, 3, 4, 1, 0 });
    public static final OID oidAlAspFtpCntntFltrBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 2, 0 });
    /**
     * Ftp VirusBlockedReqs is root.1.2.3.4.3.0: branch 4, kind 3.
     */
    public static final OID oidAlAspFtpVirusBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 3, 0 });
    public static final OID oidAlAspFtpPhishingBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 4, 0 });
    public static final OID oidAlAspFtpAdsFreeBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 5, 0 });
    public static final OID oidAlAspFtpActivationBlockedReqs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 6, 0 });
    /**
     * Last request OID, root.1.2.3.4.7.0; after it, a walk reaches alAspWfProcessingLoad.
     */
    public static final OID oidAlAspFtpBotnetBlockedReqs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 4, 7, 0 });
    /**
     * This one sits directly at root.1.2.3.5.0, one level shallower than the request scalars, so
     * it has thirteen sub-identifiers. A walk reaches it after the last Ftp arc, root.1.2.3.4.7.0,
     * because 5 sorts after 4 at that position. It is an Integer32 in createMO.
     */
    public static final OID oidAlAspWfProcessingLoad = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 3, 5, 0 });
    /**
     * Branch root.1.2.4 holds the message scalars. SMTP inbound takes root.1.2.4.1 and SMTP
     * outbound takes root.1.2.4.2, each with fifteen arcs. ProcessedMsgs is 1, DeliveredMsgs 2 and
     * NotDeliveredMsgs 3. Then come Spam, Phish and Virus blocks of four arcs each, in the order
     * Tagged, Deleted, Quarantined, Rejected.
     */
    public static final OID oidAlAspSmtpInProcessedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 1, 0 });
    /**
     * DeliveredMsgs at 2 and NotDeliveredMsgs at 3 follow ProcessedMsgs at 1 in every message
     * branch, POP3 and IMAP included.
     */
    public static final OID oidAlAspSmtpInDeliveredMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 2, 0 });
    public static final OID oidAlAspSmtpInNotDeliveredMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 3, 0 });
    /**
     * The Spam block starts at 4: Tagged 4, Deleted 5, Quarantined 6, Rejected 7.
     */
    public static final OID oidAlAspSmtpInSpamTaggedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 4, 0 });
    public static final OID oidAlAspSmtpInSpamDeletedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 5, 0 });
    public static final OID oidAlAspSmtpInSpamQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 6, 0 });
    /**
     * The arc of any message kind follows one rule. Each block has a base: 4 for Spam, 8 for
     * Phish, 12 for Virus. The action adds 0 for Tagged, 1 for Deleted, 2 for Quarantined and 3
     * for Rejected. Here Spam plus Rejected gives 4 + 3 = 7.
     */
    public static final OID oidAlAspSmtpInSpamRejectedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 7, 0 });
    /**
     * The Phish block base is 8, so Phish Tagged is at 8 + 0 = 8.
     */
    public static final OID oidAlAspSmtpInPhishTaggedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 8, 0 });
    public static final OID oidAlAspSmtpInPhishDeletedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 9, 0 });
    /**
     * Phish Quarantined is at 8 + 2 = 10.
     */
    public static final OID oidAlAspSmtpInPhishQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 10, 0 });
    public static final OID oidAlAspSmtpInPhishRejectedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 11, 0 });
    /**
     * Virus is the third block, so its Tagged arc is 12 and its Rejected arc is 15, the highest
     * arc in each SMTP branch.
     */
    public static final OID oidAlAspSmtpInVirusTaggedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 12, 0 });
    public static final OID oidAlAspSmtpInVirusDeletedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 13, 0 });
    /**
     * Virus Quarantined is at 12 + 2 = 14, the arc that also ends the POP3 and IMAP branches.
     */
    public static final OID oidAlAspSmtpInVirusQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 14, 0 });
    public static final OID oidAlAspSmtpInVirusRejectedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 1, 15, 0 });
    /**
     * Outbound SMTP copies the inbound arcs exactly under root.1.2.4.2. For any message kind, the
     * inbound and outbound OIDs differ only in the arc after root.1.2.4 (1 inbound, 2 outbound).
     */
    public static final OID oidAlAspSmtpOutProcessedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 1, 0 });
    public static final OID oidAlAspSmtpOutDeliveredMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 2, 0 });
    public static final OID oidAlAspSmtpOutNotDeliveredMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 3, 0 });
    /**
     * Outbound Spam Tagged is at root.1.2.4.2.4.0, the outbound twin of root.1.2.4.1.4.0.
     */
    public static final OID oidAlAspSmtpOutSpamTaggedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 4, 0 });
    public static final OID oidAlAspSmtpOutSpamDeletedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 5, 0 });
    public static final OID oidAlAspSmtpOutSpamQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 6, 0 });
    public static final OID oidAlAspSmtpOutSpamRejectedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 7, 0 });
    public static final OID oidAlAspSmtpOutPhishTaggedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 8, 0 });
    public static final OID oidAlAspSmtpOutPhishDeletedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 9, 0 });
    public static final OID oidAlAspSmtpOutPhishQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 10, 0 });
    /**
     * Outbound Phish Rejected is at 8 + 3 = 11.
     */
    public static final OID oidAlAspSmtpOutPhishRejectedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 11, 0 });
    public static final OID oidAlAspSmtpOutVirusTaggedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 12, 0 });
    public static final OID oidAlAspSmtpOutVirusDeletedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 13, 0 });
    public static final OID oidAlAspSmtpOutVirusQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 14, 0 });
    /**
     * Highest outbound arc, 15. In walk order the next message OID is POP3 ProcessedMsgs at
     * root.1.2.4.3.1.0.
     */
    public static final OID oidAlAspSmtpOutVirusRejectedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 2, 15, 0 });
    /**
     * POP3 sits under root.1.2.4.3 and uses the same arc positions as the SMTP branches, but it
     * defines no Rejected scalar, so it has twelve constants instead of fifteen. Arcs 1 to 3 and
     * the Tagged, Deleted and Quarantined arcs of each block keep their SMTP numbers.
     */
    public static final OID oidAlAspPop3ProcessedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 1, 0 });
    public static final OID oidAlAspPop3DeliveredMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 2, 0 });
    public static final OID oidAlAspPop3NotDeliveredMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 3, 0 });
    public static final OID oidAlAspPop3SpamTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 4, 0 });
    public static final OID oidAlAspPop3SpamDeletedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 5, 0 });
    /**
     * The POP3 Spam block ends here at 4 + 2 = 6.
     */
    public static final OID oidAlAspPop3SpamQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 6, 0 });
    /**
     * The Phish block still starts at 8, so the arcs jump from 6 to 8 here. Arc 7, which holds
     * SpamRejected in the SMTP branches, has no POP3 constant.
     */
    public static final OID oidAlAspPop3PhishTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 8, 0 });
    public static final OID oidAlAspPop3PhishDeletedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 9, 0 });
    public static final OID oidAlAspPop3PhishQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 10, 0 });
    /**
     * The same gap appears before the Virus block: the POP3 arcs go from 10 to 12. Arcs 11 and 15
     * carry no constant in this branch.
     */
    public static final OID oidAlAspPop3VirusTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 12, 0 });
    public static final OID oidAlAspPop3VirusDeletedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 13, 0 });
    /**
     * POP3 Virus Quarantined is at 12 + 2 = 14, the last POP3 arc.
     */
    public static final OID oidAlAspPop3VirusQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 3, 14, 0 });
    /**
     * IMAP, under root.1.2.4.4, has the same twelve arcs as POP3, with gaps at 7, 11 and 15. An
     * IMAP OID differs from its POP3 twin only in the arc after root.1.2.4 (3 for POP3, 4 for
     * IMAP).
     */
    public static final OID oidAlAspImapProcessedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 1, 0 });
    public static final OID oidAlAspImapDeliveredMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 2, 0 });
    public static final OID oidAlAspImapNotDeliveredMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 3, 0 });
    /**
     * IMAP Spam Tagged is at root.1.2.4.4.4.0.
     */
    public static final OID oidAlAspImapSpamTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 4, 0 });
    public static final OID oidAlAspImapSpamDeletedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 5, 0 });
    public static final OID oidAlAspImapSpamQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 6, 0 });
    /**
     * IMAP Phish Tagged is at arc 8, after the same 6-to-8 jump as in POP3.
     */
    public static final OID oidAlAspImapPhishTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 8, 0 });
    public static final OID oidAlAspImapPhishDeletedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 9, 0 });
    public static final OID oidAlAspImapPhishQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 10, 0 });
    /**
     * IMAP Virus Tagged is at 12, after the 10-to-12 jump.
     */
    public static final OID oidAlAspImapVirusTaggedMsgs = new OID(new int[] { 1,
            3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 12, 0 });
    public static final OID oidAlAspImapVirusDeletedMsgs = new OID(new int[] {
            1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 13, 0 });
    /**
     * Last IMAP arc, 14; in walk order alAspMailFilterProcessingLoad at root.1.2.4.5.0 follows.
     */
    public static final OID oidAlAspImapVirusQuarantinedMsgs = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 4, 14, 0 });
    /**
     * Like the Wf load scalar, this one sits one level up, at root.1.2.4.5.0, after the four
     * protocol branches. It is the last OID of the whole group in walk order and an Integer32 in
     * createMO.
     */
    public static final OID oidAlAspMailFilterProcessingLoad = new OID(
            new int[] { 1, 3, 6, 1, 4, 1, 2603, 15, 1, 2, 4, 5, 0 });
    /**
     * There is one MOScalar field per OID constant, declared in the same order. Each field is null
     * until createMO assigns it. The public constructor does this before returning; the protected
     * no-argument constructor leaves every field null.
     */
    private MOScalar alAspCtTotalPeakCerHrly;
    private MOScalar alAspCtHttpPeakCerHrly;
    private MOScalar alAspCtHttpsPeakCerHrly;
    private MOScalar alAspCtFtpPeakCerHrly;
    private MOScalar alAspCtOthrTcpPeakCerHrly;
    private MOScalar alAspCtOthrUdpPeakCerHrly;
    /**
     * The six PeakLiveConnsHrly fields hold Gauge32 values, like the six PeakCerHrly fields above
     * them.
     */
    private MOScalar alAspCtTotalPeakLiveConnsHrly;
    private MOScalar alAspCtHttpPeakLiveConnsHrly;
    private MOScalar alAspCtHttpsPeakLiveConnsHrly;
    private MOScalar alAspCtFtpPeakLiveConnsHrly;
    private MOScalar alAspCtOthrTcpPeakLiveConnsHrly;
    private MOScalar alAspCtOthrUdpPeakLiveConnsHrly;
    /**
     * The alAspCt fields from TotalConns to OthrUdpFwlBlockedConns hold Counter64 values, unlike
     * the twelve Gauge32 peak fields above them.
     */
    private MOScalar alAspCtTotalConns;
    private MOScalar alAspCtHttpConns;
    private MOScalar alAspCtHttpFwlBlockedConns;
    private MOScalar alAspCtHttpsConns;
    private MOScalar alAspCtHttpsFwlBlockedConns;
    private MOScalar alAspCtFtpConns;
    private MOScalar alAspCtFtpFwlBlockedConns;
    private MOScalar alAspCtOthrTcpConns;
    private MOScalar alAspCtOthrTcpFwlBlockedConns;
    private MOScalar alAspCtOthrUdpConns;
    private MOScalar alAspCtOthrUdpFwlBlockedConns;
    /**
     * Holds an Integer32, the value type it shares with alAspWfProcessingLoad and
     * alAspMailFilterProcessingLoad.
     */
    private MOScalar alAspCtProcessingLoad;
    /**
     * The two Wf user fields hold Gauge32 values; the 21 request fields that follow hold Counter64
     * values.
     */
    private MOScalar alAspWfTotalUsers;
    private MOScalar alAspWfLiveUsers;
    private MOScalar alAspHttpTotalReqs;
    private MOScalar alAspHttpCntntFltrBlockedReqs;
    private MOScalar alAspHttpVirusBlockedReqs;
    private MOScalar alAspHttpPhishingBlockedReqs;
    private MOScalar alAspHttpAdsFreeBlockedReqs;
    private MOScalar alAspHttpActivationBlockedReqs;
    private MOScalar alAspHttpBotnetBlockedReqs;
    private MOScalar alAspHttpsTotalReqs;
    private MOScalar alAspHttpsCntntFltrBlockedReqs;
    private MOScalar alAspHttpsVirusBlockedReqs;
    private MOScalar alAspHttpsPhishingBlockedReqs;
    private MOScalar alAspHttpsAdsFreeBlockedReqs;
    private MOScalar alAspHttpsActivationBlockedReqs;
    private MOScalar alAspHttpsBotnetBlockedReqs;
    private MOScalar alAspFtpTotalReqs;
    private MOScalar alAspFtpCntntFltrBlockedReqs;
    private MOScalar alAspFtpVirusBlockedReqs;
    private MOScalar alAspFtpPhishingBlockedReqs;
    private MOScalar alAspFtpAdsFreeBlockedReqs;
    private MOScalar alAspFtpActivationBlockedReqs;
    private MOScalar alAspFtpBotnetBlockedReqs;
    /**
     * An Integer32, like the other two ProcessingLoad fields.
     */
    private MOScalar alAspWfProcessingLoad;
    /**
     * Every message field from here through alAspImapVirusQuarantinedMsgs holds a Counter64 value:
     * thirty for the two SMTP branches and twelve each for POP3 and IMAP.
     */
    private MOScalar alAspSmtpInProcessedMsgs;
    private MOScalar alAspSmtpInDeliveredMsgs;
    private MOScalar alAspSmtpInNotDeliveredMsgs;
    private MOScalar alAspSmtpInSpamTaggedMsgs;
    private MOScalar alAspSmtpInSpamDeletedMsgs;
    private MOScalar alAspSmtpInSpamQuarantinedMsgs;
    private MOScalar alAspSmtpInSpamRejectedMsgs;
    private MOScalar alAspSmtpInPhishTaggedMsgs;
    private MOScalar alAspSmtpInPhishDeletedMsgs;
    private MOScalar alAspSmtpInPhishQuarantinedMsgs;
    private MOScalar alAspSmtpInPhishRejectedMsgs;
    private MOScalar alAspSmtpInVirusTaggedMsgs;
    private MOScalar alAspSmtpInVirusDeletedMsgs;
    private MOScalar alAspSmtpInVirusQuarantinedMsgs;
    private MOScalar alAspSmtpInVirusRejectedMsgs;
    /**
     * The outbound SMTP fields match the inbound ones name for name, with Out in place of In.
     */
    private MOScalar alAspSmtpOutProcessedMsgs;
    private MOScalar alAspSmtpOutDeliveredMsgs;
    private MOScalar alAspSmtpOutNotDeliveredMsgs;
    private MOScalar alAspSmtpOutSpamTaggedMsgs;
    private MOScalar alAspSmtpOutSpamDeletedMsgs;
    private MOScalar alAspSmtpOutSpamQuarantinedMsgs;
    private MOScalar alAspSmtpOutSpamRejectedMsgs;
    private MOScalar alAspSmtpOutPhishTaggedMsgs;
    private MOScalar alAspSmtpOutPhishDeletedMsgs;
    private MOScalar alAspSmtpOutPhishQuarantinedMsgs;
    private MOScalar alAspSmtpOutPhishRejectedMsgs;
    private MOScalar alAspSmtpOutVirusTaggedMsgs;
    private MOScalar alAspSmtpOutVirusDeletedMsgs;
    private MOScalar alAspSmtpOutVirusQuarantinedMsgs;
    private MOScalar alAspSmtpOutVirusRejectedMsgs;
    /**
     * The POP3 fields stop at the Quarantined kinds and have no Rejected entries, matching the
     * POP3 OID constants.
     */
    private MOScalar alAspPop3ProcessedMsgs;
    private MOScalar alAspPop3DeliveredMsgs;
    private MOScalar alAspPop3NotDeliveredMsgs;
    private MOScalar alAspPop3SpamTaggedMsgs;
    private MOScalar alAspPop3SpamDeletedMsgs;
    private MOScalar alAspPop3SpamQuarantinedMsgs;
    private MOScalar alAspPop3PhishTaggedMsgs;
    private MOScalar alAspPop3PhishDeletedMsgs;
    private MOScalar alAspPop3PhishQuarantinedMsgs;
    private MOScalar alAspPop3VirusTaggedMsgs;
    private MOScalar alAspPop3VirusDeletedMsgs;
    private MOScalar alAspPop3VirusQuarantinedMsgs;
    /**
     * The IMAP fields have the same twelve kinds as POP3.
     */
    private MOScalar alAspImapProcessedMsgs;
    private MOScalar alAspImapDeliveredMsgs;
    private MOScalar alAspImapNotDeliveredMsgs;
    private MOScalar alAspImapSpamTaggedMsgs;
    private MOScalar alAspImapSpamDeletedMsgs;
    private MOScalar alAspImapSpamQuarantinedMsgs;
    private MOScalar alAspImapPhishTaggedMsgs;
    private MOScalar alAspImapPhishDeletedMsgs;
    private MOScalar alAspImapPhishQuarantinedMsgs;
    private MOScalar alAspImapVirusTaggedMsgs;
    private MOScalar alAspImapVirusDeletedMsgs;
    private MOScalar alAspImapVirusQuarantinedMsgs;
    /**
     * The last field and the last scalar in every list of the class: createMO, the getters,
     * registerMOs and unregisterMOs all end with it.
     */
    private MOScalar alAspMailFilterProcessingLoad;

    /**
     * Creates no scalars, so every MOScalar field stays null. A subclass that uses this
     * constructor must call createMO itself before registerMOs can register anything and before
     * the getters return non-null values.
     */
    protected AllotAspFilterMib() {
    }

    /**
     * Builds all 103 scalars at once by handing the given factory to createMO. The argument
     * decides how the scalars are created, not the moFactory field.
     */
    public AllotAspFilterMib(MOFactory moFactory) {
        // createMO is protected and can be overridden. A subclass override therefore runs here,
        // inside this constructor, before the subclass's own field initializers have run.
        createMO(moFactory);
    }

    /**
     * Runs addTCsToFactory first, then creates one read-only scalar per OID constant and assigns
     * it to the matching field. Each scalar's value type comes from the object passed as its
     * initial value: Gauge32 for the peak and user figures, Counter64 for the connection, request
     * and message counters, and Integer32 for the three ProcessingLoad figures. Running it again
     * replaces every field with new instances without touching any server.
     */
    protected void createMO(MOFactory moFactory) {
        // Called before any createScalar call, so whatever an override of addTCsToFactory adds to
        // the factory is already in place when the scalars are made. Here the hook has an empty
        // body.
        addTCsToFactory(moFactory);
        // Every scalar in this method gets MOAccessImpl.ACCESS_READ_ONLY, so SNMP SET requests
        // from managers are refused, while Java code holding the MOScalar can still change its
        // value. A new Gauge32() starts at 0 and holds an unsigned 32-bit number from 0 to
        // 4294967295 that may go down as well as up, so a reading of 1200 can be followed by 800.
        alAspCtTotalPeakCerHrly = moFactory.createScalar(
                oidAlAspCtTotalPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtHttpPeakCerHrly = moFactory.createScalar(
                oidAlAspCtHttpPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtHttpsPeakCerHrly = moFactory.createScalar(
                oidAlAspCtHttpsPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtFtpPeakCerHrly = moFactory.createScalar(oidAlAspCtFtpPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtOthrTcpPeakCerHrly = moFactory.createScalar(
                oidAlAspCtOthrTcpPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtOthrUdpPeakCerHrly = moFactory.createScalar(
                oidAlAspCtOthrUdpPeakCerHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        // The six PeakLiveConnsHrly scalars also start from new Gauge32 objects, one per call, so
        // no two scalars are handed the same value object.
        alAspCtTotalPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtTotalPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtHttpPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtHttpPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtHttpsPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtHttpsPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtFtpPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtFtpPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtOthrTcpPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtOthrTcpPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspCtOthrUdpPeakLiveConnsHrly = moFactory.createScalar(
                oidAlAspCtOthrUdpPeakLiveConnsHrly,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        // From here Counter64 is used: a 64-bit counter that starts at 0 here. Under SMIv2 rules
        // it only increases, wrapping to 0 after 18446744073709551615. A manager computing a rate
        // takes the difference modulo 2^64, so a reading of 18446744073709551610 followed by 5
        // means 11 increments.
        alAspCtTotalConns = moFactory.createScalar(oidAlAspCtTotalConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtHttpConns = moFactory.createScalar(oidAlAspCtHttpConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // The first FwlBlockedConns scalar, also Counter64. Each blocked counter is created right
        // after its protocol's Conns counter, mirroring the arc pairs 14 and 15 through 22 and 23.
        alAspCtHttpFwlBlockedConns = moFactory.createScalar(
                oidAlAspCtHttpFwlBlockedConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtHttpsConns = moFactory.createScalar(oidAlAspCtHttpsConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtHttpsFwlBlockedConns = moFactory.createScalar(
                oidAlAspCtHttpsFwlBlockedConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtFtpConns = moFactory.createScalar(oidAlAspCtFtpConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtFtpFwlBlockedConns = moFactory.createScalar(
                oidAlAspCtFtpFwlBlockedConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtOthrTcpConns = moFactory.createScalar(oidAlAspCtOthrTcpConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtOthrTcpFwlBlockedConns = moFactory.createScalar(
                oidAlAspCtOthrTcpFwlBlockedConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtOthrUdpConns = moFactory.createScalar(oidAlAspCtOthrUdpConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspCtOthrUdpFwlBlockedConns = moFactory.createScalar(
                oidAlAspCtOthrUdpFwlBlockedConns,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // alAspCtProcessingLoad gets an Integer32, a signed 32-bit value from -2147483648 to
        // 2147483647, starting at 0. It is the only scalar in branch root.1.2.2 that is neither a
        // gauge nor a counter.
        alAspCtProcessingLoad = moFactory.createScalar(
                oidAlAspCtProcessingLoad,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32());
        // The two Wf user scalars go back to Gauge32 and, like the peaks, start at 0.
        alAspWfTotalUsers = moFactory.createScalar(oidAlAspWfTotalUsers,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        alAspWfLiveUsers = moFactory.createScalar(oidAlAspWfLiveUsers,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Gauge32());
        // The 21 Http, Https and Ftp request scalars that follow are all Counter64. They are
        // created in the same order as their OID arcs, 1 to 7 per protocol.
        alAspHttpTotalReqs = moFactory.createScalar(oidAlAspHttpTotalReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpCntntFltrBlockedReqs = moFactory.createScalar(
                oidAlAspHttpCntntFltrBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpVirusBlockedReqs = moFactory.createScalar(
                oidAlAspHttpVirusBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpPhishingBlockedReqs = moFactory.createScalar(
                oidAlAspHttpPhishingBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpAdsFreeBlockedReqs = moFactory.createScalar(
                oidAlAspHttpAdsFreeBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpActivationBlockedReqs = moFactory.createScalar(
                oidAlAspHttpActivationBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpBotnetBlockedReqs = moFactory.createScalar(
                oidAlAspHttpBotnetBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // Https creation starts here, repeating the seven Http steps with the Https constants.
        alAspHttpsTotalReqs = moFactory.createScalar(oidAlAspHttpsTotalReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsCntntFltrBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsCntntFltrBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsVirusBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsVirusBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsPhishingBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsPhishingBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsAdsFreeBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsAdsFreeBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsActivationBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsActivationBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspHttpsBotnetBlockedReqs = moFactory.createScalar(
                oidAlAspHttpsBotnetBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // Ftp creation repeats the same seven steps with the Ftp constants.
        alAspFtpTotalReqs = moFactory.createScalar(oidAlAspFtpTotalReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpCntntFltrBlockedReqs = moFactory.createScalar(
                oidAlAspFtpCntntFltrBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpVirusBlockedReqs = moFactory.createScalar(
                oidAlAspFtpVirusBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpPhishingBlockedReqs = moFactory.createScalar(
                oidAlAspFtpPhishingBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpAdsFreeBlockedReqs = moFactory.createScalar(
                oidAlAspFtpAdsFreeBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpActivationBlockedReqs = moFactory.createScalar(
                oidAlAspFtpActivationBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspFtpBotnetBlockedReqs = moFactory.createScalar(
                oidAlAspFtpBotnetBlockedReqs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // An Integer32 again, like the alAspCt and mail-filter load scalars; all three load
        // scalars start at 0.
        alAspWfProcessingLoad = moFactory.createScalar(
                oidAlAspWfProcessingLoad,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32());
        // All 54 message scalars from here to alAspImapVirusQuarantinedMsgs are Counter64 starting
        // at 0, created in OID order: 15 SMTP inbound, 15 SMTP outbound, 12 POP3, 12 IMAP.
        alAspSmtpInProcessedMsgs = moFactory.createScalar(
                oidAlAspSmtpInProcessedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInDeliveredMsgs = moFactory.createScalar(
                oidAlAspSmtpInDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInNotDeliveredMsgs = moFactory.createScalar(
                oidAlAspSmtpInNotDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInSpamTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpInSpamTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInSpamDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpInSpamDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInSpamQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpInSpamQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInSpamRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpInSpamRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInPhishTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpInPhishTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInPhishDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpInPhishDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInPhishQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpInPhishQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInPhishRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpInPhishRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInVirusTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpInVirusTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInVirusDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpInVirusDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInVirusQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpInVirusQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpInVirusRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpInVirusRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // Outbound SMTP creation repeats the fifteen inbound steps with the Out constants.
        alAspSmtpOutProcessedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutProcessedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutDeliveredMsgs = moFactory.createScalar(
                oidAlAspSmtpOutDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutNotDeliveredMsgs = moFactory.createScalar(
                oidAlAspSmtpOutNotDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutSpamTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutSpamTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutSpamDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutSpamDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutSpamQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutSpamQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutSpamRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutSpamRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutPhishTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutPhishTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutPhishDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutPhishDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutPhishQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutPhishQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutPhishRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutPhishRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutVirusTaggedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutVirusTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutVirusDeletedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutVirusDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutVirusQuarantinedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutVirusQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspSmtpOutVirusRejectedMsgs = moFactory.createScalar(
                oidAlAspSmtpOutVirusRejectedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // POP3 creation skips the Rejected kinds, matching the twelve POP3 OID constants.
        alAspPop3ProcessedMsgs = moFactory.createScalar(
                oidAlAspPop3ProcessedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3DeliveredMsgs = moFactory.createScalar(
                oidAlAspPop3DeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3NotDeliveredMsgs = moFactory.createScalar(
                oidAlAspPop3NotDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3SpamTaggedMsgs = moFactory.createScalar(
                oidAlAspPop3SpamTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3SpamDeletedMsgs = moFactory.createScalar(
                oidAlAspPop3SpamDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3SpamQuarantinedMsgs = moFactory.createScalar(
                oidAlAspPop3SpamQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3PhishTaggedMsgs = moFactory.createScalar(
                oidAlAspPop3PhishTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3PhishDeletedMsgs = moFactory.createScalar(
                oidAlAspPop3PhishDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3PhishQuarantinedMsgs = moFactory.createScalar(
                oidAlAspPop3PhishQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3VirusTaggedMsgs = moFactory.createScalar(
                oidAlAspPop3VirusTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3VirusDeletedMsgs = moFactory.createScalar(
                oidAlAspPop3VirusDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspPop3VirusQuarantinedMsgs = moFactory.createScalar(
                oidAlAspPop3VirusQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // IMAP creation mirrors POP3: twelve scalars, none for the Rejected kinds.
        alAspImapProcessedMsgs = moFactory.createScalar(
                oidAlAspImapProcessedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapDeliveredMsgs = moFactory.createScalar(
                oidAlAspImapDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapNotDeliveredMsgs = moFactory.createScalar(
                oidAlAspImapNotDeliveredMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapSpamTaggedMsgs = moFactory.createScalar(
                oidAlAspImapSpamTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapSpamDeletedMsgs = moFactory.createScalar(
                oidAlAspImapSpamDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapSpamQuarantinedMsgs = moFactory.createScalar(
                oidAlAspImapSpamQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapPhishTaggedMsgs = moFactory.createScalar(
                oidAlAspImapPhishTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapPhishDeletedMsgs = moFactory.createScalar(
                oidAlAspImapPhishDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapPhishQuarantinedMsgs = moFactory.createScalar(
                oidAlAspImapPhishQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapVirusTaggedMsgs = moFactory.createScalar(
                oidAlAspImapVirusTaggedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapVirusDeletedMsgs = moFactory.createScalar(
                oidAlAspImapVirusDeletedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        alAspImapVirusQuarantinedMsgs = moFactory.createScalar(
                oidAlAspImapVirusQuarantinedMsgs,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Counter64());
        // The last assignment; after it, all 103 fields hold scalars produced by this call.
        alAspMailFilterProcessingLoad = moFactory.createScalar(
                oidAlAspMailFilterProcessingLoad,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32());
    }

    /**
     * Each getter returns its field as it is, with no copy and no check. That is the same MOScalar
     * that registerMOs hands to the server, so setting a value through it changes what an SNMP GET
     * on its OID returns once registered. Before createMO has run, the getter returns null.
     */
    public MOScalar getAlAspCtTotalPeakCerHrly() {
        return alAspCtTotalPeakCerHrly;
    }

    public MOScalar getAlAspCtHttpPeakCerHrly() {
        return alAspCtHttpPeakCerHrly;
    }

    public MOScalar getAlAspCtHttpsPeakCerHrly() {
        return alAspCtHttpsPeakCerHrly;
    }

    public MOScalar getAlAspCtFtpPeakCerHrly() {
        return alAspCtFtpPeakCerHrly;
    }

    public MOScalar getAlAspCtOthrTcpPeakCerHrly() {
        return alAspCtOthrTcpPeakCerHrly;
    }

    public MOScalar getAlAspCtOthrUdpPeakCerHrly() {
        return alAspCtOthrUdpPeakCerHrly;
    }

    /**
     * The six live-connection peak getters also return Gauge32 scalars, in arc order 7 to 12.
     */
    public MOScalar getAlAspCtTotalPeakLiveConnsHrly() {
        return alAspCtTotalPeakLiveConnsHrly;
    }

    public MOScalar getAlAspCtHttpPeakLiveConnsHrly() {
        return alAspCtHttpPeakLiveConnsHrly;
    }

    public MOScalar getAlAspCtHttpsPeakLiveConnsHrly() {
        return alAspCtHttpsPeakLiveConnsHrly;
    }

    public MOScalar getAlAspCtFtpPeakLiveConnsHrly() {
        return alAspCtFtpPeakLiveConnsHrly;
    }

    public MOScalar getAlAspCtOthrTcpPeakLiveConnsHrly() {
        return alAspCtOthrTcpPeakLiveConnsHrly;
    }

    public MOScalar getAlAspCtOthrUdpPeakLiveConnsHrly() {
        return alAspCtOthrUdpPeakLiveConnsHrly;
    }

    /**
     * The getters from here to getAlAspCtOthrUdpFwlBlockedConns return scalars created with
     * Counter64 values; the twelve above return Gauge32 ones.
     */
    public MOScalar getAlAspCtTotalConns() {
        return alAspCtTotalConns;
    }

    public MOScalar getAlAspCtHttpConns() {
        return alAspCtHttpConns;
    }

    public MOScalar getAlAspCtHttpFwlBlockedConns() {
        return alAspCtHttpFwlBlockedConns;
    }

    public MOScalar getAlAspCtHttpsConns() {
        return alAspCtHttpsConns;
    }

    public MOScalar getAlAspCtHttpsFwlBlockedConns() {
        return alAspCtHttpsFwlBlockedConns;
    }

    public MOScalar getAlAspCtFtpConns() {
        return alAspCtFtpConns;
    }

    public MOScalar getAlAspCtFtpFwlBlockedConns() {
        return alAspCtFtpFwlBlockedConns;
    }

    public MOScalar getAlAspCtOthrTcpConns() {
        return alAspCtOthrTcpConns;
    }

    public MOScalar getAlAspCtOthrTcpFwlBlockedConns() {
        return alAspCtOthrTcpFwlBlockedConns;
    }

    public MOScalar getAlAspCtOthrUdpConns() {
        return alAspCtOthrUdpConns;
    }

    public MOScalar getAlAspCtOthrUdpFwlBlockedConns() {
        return alAspCtOthrUdpFwlBlockedConns;
    }

    /**
     * Returns the Integer32 scalar at root.1.2.2.24.0.
     */
    public MOScalar getAlAspCtProcessingLoad() {
        return alAspCtProcessingLoad;
    }

    /**
     * The Wf user getters return Gauge32 scalars; the request getters from getAlAspHttpTotalReqs
     * to getAlAspFtpBotnetBlockedReqs return Counter64 ones.
     */
    public MOScalar getAlAspWfTotalUsers() {
        return alAspWfTotalUsers;
    }

    public MOScalar getAlAspWfLiveUsers() {
        return alAspWfLiveUsers;
    }

    /**
     * Getter order follows the OID arcs, so the seven getters for each protocol run from TotalReqs
     * (arc 1) to BotnetBlockedReqs (arc 7).
     */
    public MOScalar getAlAspHttpTotalReqs() {
        return alAspHttpTotalReqs;
    }

    public MOScalar getAlAspHttpCntntFltrBlockedReqs() {
        return alAspHttpCntntFltrBlockedReqs;
    }

    public MOScalar getAlAspHttpVirusBlockedReqs() {
        return alAspHttpVirusBlockedReqs;
    }

    public MOScalar getAlAspHttpPhishingBlockedReqs() {
        return alAspHttpPhishingBlockedReqs;
    }

    public MOScalar getAlAspHttpAdsFreeBlockedReqs() {
        return alAspHttpAdsFreeBlockedReqs;
    }

    public MOScalar getAlAspHttpActivationBlockedReqs() {
        return alAspHttpActivationBlockedReqs;
    }

    public MOScalar getAlAspHttpBotnetBlockedReqs() {
        return alAspHttpBotnetBlockedReqs;
    }

    /**
     * The Https getters start here, in the same seven-step order as Http.
     */
    public MOScalar getAlAspHttpsTotalReqs() {
        return alAspHttpsTotalReqs;
    }

    public MOScalar getAlAspHttpsCntntFltrBlockedReqs() {
        return alAspHttpsCntntFltrBlockedReqs;
    }

    public MOScalar getAlAspHttpsVirusBlockedReqs() {
        return alAspHttpsVirusBlockedReqs;
    }

    public MOScalar getAlAspHttpsPhishingBlockedReqs() {
        return alAspHttpsPhishingBlockedReqs;
    }

    public MOScalar getAlAspHttpsAdsFreeBlockedReqs() {
        return alAspHttpsAdsFreeBlockedReqs;
    }

    public MOScalar getAlAspHttpsActivationBlockedReqs() {
        return alAspHttpsActivationBlockedReqs;
    }

    public MOScalar getAlAspHttpsBotnetBlockedReqs() {
        return alAspHttpsBotnetBlockedReqs;
    }

    /**
     * The Ftp getters, again in the same seven-step order.
     */
    public MOScalar getAlAspFtpTotalReqs() {
        return alAspFtpTotalReqs;
    }

    public MOScalar getAlAspFtpCntntFltrBlockedReqs() {
        return alAspFtpCntntFltrBlockedReqs;
    }

    public MOScalar getAlAspFtpVirusBlockedReqs() {
        return alAspFtpVirusBlockedReqs;
    }

    public MOScalar getAlAspFtpPhishingBlockedReqs() {
        return alAspFtpPhishingBlockedReqs;
    }

    public MOScalar getAlAspFtpAdsFreeBlockedReqs() {
        return alAspFtpAdsFreeBlockedReqs;
    }

    public MOScalar getAlAspFtpActivationBlockedReqs() {
        return alAspFtpActivationBlockedReqs;
    }

    public MOScalar getAlAspFtpBotnetBlockedReqs() {
        return alAspFtpBotnetBlockedReqs;
    }

    /**
     * Returns the Integer32 scalar at root.1.2.3.5.0.
     */
    public MOScalar getAlAspWfProcessingLoad() {
        return alAspWfProcessingLoad;
    }

    /**
     * From here to getAlAspImapVirusQuarantinedMsgs, every getter returns a Counter64 scalar,
     * grouped by branch in the same order as the fields.
     */
    public MOScalar getAlAspSmtpInProcessedMsgs() {
        return alAspSmtpInProcessedMsgs;
    }

    public MOScalar getAlAspSmtpInDeliveredMsgs() {
        return alAspSmtpInDeliveredMsgs;
    }

    public MOScalar getAlAspSmtpInNotDeliveredMsgs() {
        return alAspSmtpInNotDeliveredMsgs;
    }

    public MOScalar getAlAspSmtpInSpamTaggedMsgs() {
        return alAspSmtpInSpamTaggedMsgs;
    }

    public MOScalar getAlAspSmtpInSpamDeletedMsgs() {
        return alAspSmtpInSpamDeletedMsgs;
    }

    public MOScalar getAlAspSmtpInSpamQuarantinedMsgs() {
        return alAspSmtpInSpamQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpInSpamRejectedMsgs() {
        return alAspSmtpInSpamRejectedMsgs;
    }

    public MOScalar getAlAspSmtpInPhishTaggedMsgs() {
        return alAspSmtpInPhishTaggedMsgs;
    }

    public MOScalar getAlAspSmtpInPhishDeletedMsgs() {
        return alAspSmtpInPhishDeletedMsgs;
    }

    public MOScalar getAlAspSmtpInPhishQuarantinedMsgs() {
        return alAspSmtpInPhishQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpInPhishRejectedMsgs() {
        return alAspSmtpInPhishRejectedMsgs;
    }

    public MOScalar getAlAspSmtpInVirusTaggedMsgs() {
        return alAspSmtpInVirusTaggedMsgs;
    }

    public MOScalar getAlAspSmtpInVirusDeletedMsgs() {
        return alAspSmtpInVirusDeletedMsgs;
    }

    public MOScalar getAlAspSmtpInVirusQuarantinedMsgs() {
        return alAspSmtpInVirusQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpInVirusRejectedMsgs() {
        return alAspSmtpInVirusRejectedMsgs;
    }

    /**
     * The outbound SMTP getters match the inbound ones name for name, with Out in place of In.
     */
    public MOScalar getAlAspSmtpOutProcessedMsgs() {
        return alAspSmtpOutProcessedMsgs;
    }

    public MOScalar getAlAspSmtpOutDeliveredMsgs() {
        return alAspSmtpOutDeliveredMsgs;
    }

    public MOScalar getAlAspSmtpOutNotDeliveredMsgs() {
        return alAspSmtpOutNotDeliveredMsgs;
    }

    public MOScalar getAlAspSmtpOutSpamTaggedMsgs() {
        return alAspSmtpOutSpamTaggedMsgs;
    }

    public MOScalar getAlAspSmtpOutSpamDeletedMsgs() {
        return alAspSmtpOutSpamDeletedMsgs;
    }

    public MOScalar getAlAspSmtpOutSpamQuarantinedMsgs() {
        return alAspSmtpOutSpamQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpOutSpamRejectedMsgs() {
        return alAspSmtpOutSpamRejectedMsgs;
    }

    public MOScalar getAlAspSmtpOutPhishTaggedMsgs() {
        return alAspSmtpOutPhishTaggedMsgs;
    }

    public MOScalar getAlAspSmtpOutPhishDeletedMsgs() {
        return alAspSmtpOutPhishDeletedMsgs;
    }

    public MOScalar getAlAspSmtpOutPhishQuarantinedMsgs() {
        return alAspSmtpOutPhishQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpOutPhishRejectedMsgs() {
        return alAspSmtpOutPhishRejectedMsgs;
    }

    public MOScalar getAlAspSmtpOutVirusTaggedMsgs() {
        return alAspSmtpOutVirusTaggedMsgs;
    }

    public MOScalar getAlAspSmtpOutVirusDeletedMsgs() {
        return alAspSmtpOutVirusDeletedMsgs;
    }

    public MOScalar getAlAspSmtpOutVirusQuarantinedMsgs() {
        return alAspSmtpOutVirusQuarantinedMsgs;
    }

    public MOScalar getAlAspSmtpOutVirusRejectedMsgs() {
        return alAspSmtpOutVirusRejectedMsgs;
    }

    /**
     * POP3 and IMAP each have twelve getters; neither has a Rejected getter.
     */
    public MOScalar getAlAspPop3ProcessedMsgs() {
        return alAspPop3ProcessedMsgs;
    }

    public MOScalar getAlAspPop3DeliveredMsgs() {
        return alAspPop3DeliveredMsgs;
    }

    public MOScalar getAlAspPop3NotDeliveredMsgs() {
        return alAspPop3NotDeliveredMsgs;
    }

    public MOScalar getAlAspPop3SpamTaggedMsgs() {
        return alAspPop3SpamTaggedMsgs;
    }

    public MOScalar getAlAspPop3SpamDeletedMsgs() {
        return alAspPop3SpamDeletedMsgs;
    }

    public MOScalar getAlAspPop3SpamQuarantinedMsgs() {
        return alAspPop3SpamQuarantinedMsgs;
    }

    public MOScalar getAlAspPop3PhishTaggedMsgs() {
        return alAspPop3PhishTaggedMsgs;
    }

    public MOScalar getAlAspPop3PhishDeletedMsgs() {
        return alAspPop3PhishDeletedMsgs;
    }

    public MOScalar getAlAspPop3PhishQuarantinedMsgs() {
        return alAspPop3PhishQuarantinedMsgs;
    }

    public MOScalar getAlAspPop3VirusTaggedMsgs() {
        return alAspPop3VirusTaggedMsgs;
    }

    public MOScalar getAlAspPop3VirusDeletedMsgs() {
        return alAspPop3VirusDeletedMsgs;
    }

    public MOScalar getAlAspPop3VirusQuarantinedMsgs() {
        return alAspPop3VirusQuarantinedMsgs;
    }

    /**
     * The IMAP getters cover the same twelve kinds as POP3.
     */
    public MOScalar getAlAspImapProcessedMsgs() {
        return alAspImapProcessedMsgs;
    }

    public MOScalar getAlAspImapDeliveredMsgs() {
        return alAspImapDeliveredMsgs;
    }

    public MOScalar getAlAspImapNotDeliveredMsgs() {
        return alAspImapNotDeliveredMsgs;
    }

    public MOScalar getAlAspImapSpamTaggedMsgs() {
        return alAspImapSpamTaggedMsgs;
    }

    public MOScalar getAlAspImapSpamDeletedMsgs() {
        return alAspImapSpamDeletedMsgs;
    }

    public MOScalar getAlAspImapSpamQuarantinedMsgs() {
        return alAspImapSpamQuarantinedMsgs;
    }

    public MOScalar getAlAspImapPhishTaggedMsgs() {
        return alAspImapPhishTaggedMsgs;
    }

    public MOScalar getAlAspImapPhishDeletedMsgs() {
        return alAspImapPhishDeletedMsgs;
    }

    public MOScalar getAlAspImapPhishQuarantinedMsgs() {
        return alAspImapPhishQuarantinedMsgs;
    }

    public MOScalar getAlAspImapVirusTaggedMsgs() {
        return alAspImapVirusTaggedMsgs;
    }

    public MOScalar getAlAspImapVirusDeletedMsgs() {
        return alAspImapVirusDeletedMsgs;
    }

    public MOScalar getAlAspImapVirusQuarantinedMsgs() {
        return alAspImapVirusQuarantinedMsgs;
    }

    /**
     * Returns the Integer32 scalar at root.1.2.4.5.0, the last of the 103 getters.
     */
    public MOScalar getAlAspMailFilterProcessingLoad() {
        return alAspMailFilterProcessingLoad;
    }

    /**
     * Registers all 103 scalars on the server under the given context, one call per field, in OID
     * order. It does not catch DuplicateRegistrationException: if one call throws, the scalars
     * before it stay registered and those after it are not registered. It passes the fields as
     * they are, so createMO must have run first.
     */
    @Override
    public void registerMOs(MOServer server, OctetString context)
            throws DuplicateRegistrationException {
        // The context given here is the one later passed to unregisterMOs to remove the same
        // registrations.
        server.register(this.alAspCtTotalPeakCerHrly, context);
        server.register(this.alAspCtHttpPeakCerHrly, context);
        server.register(this.alAspCtHttpsPeakCerHrly, context);
        server.register(this.alAspCtFtpPeakCerHrly, context);
        server.register(this.alAspCtOthrTcpPeakCerHrly, context);
        server.register(this.alAspCtOthrUdpPeakCerHrly, context);
        server.register(this.alAspCtTotalPeakLiveConnsHrly, context);
        server.register(this.alAspCtHttpPeakLiveConnsHrly, context);
        server.register(this.alAspCtHttpsPeakLiveConnsHrly, context);
        server.register(this.alAspCtFtpPeakLiveConnsHrly, context);
        server.register(this.alAspCtOthrTcpPeakLiveConnsHrly, context);
        server.register(this.alAspCtOthrUdpPeakLiveConnsHrly, context);
        // The Counter64 alAspCt scalars are registered after the twelve Gauge32 peaks, in arc
        // order 13 to 23.
        server.register(this.alAspCtTotalConns, context);
        server.register(this.alAspCtHttpConns, context);
        server.register(this.alAspCtHttpFwlBlockedConns, context);
        server.register(this.alAspCtHttpsConns, context);
        server.register(this.alAspCtHttpsFwlBlockedConns, context);
        server.register(this.alAspCtFtpConns, context);
        server.register(this.alAspCtFtpFwlBlockedConns, context);
        server.register(this.alAspCtOthrTcpConns, context);
        server.register(this.alAspCtOthrTcpFwlBlockedConns, context);
        server.register(this.alAspCtOthrUdpConns, context);
        server.register(this.alAspCtOthrUdpFwlBlockedConns, context);
        // This call ends branch root.1.2.2; the next call starts branch root.1.2.3.
        server.register(this.alAspCtProcessingLoad, context);
        server.register(this.alAspWfTotalUsers, context);
        server.register(this.alAspWfLiveUsers, context);
        // The request scalars are registered protocol by protocol, seven calls each, matching the
        // field order.
        server.register(this.alAspHttpTotalReqs, context);
        server.register(this.alAspHttpCntntFltrBlockedReqs, context);
        server.register(this.alAspHttpVirusBlockedReqs, context);
        server.register(this.alAspHttpPhishingBlockedReqs, context);
        server.register(this.alAspHttpAdsFreeBlockedReqs, context);
        server.register(this.alAspHttpActivationBlockedReqs, context);
        server.register(this.alAspHttpBotnetBlockedReqs, context);
        server.register(this.alAspHttpsTotalReqs, context);
        server.register(this.alAspHttpsCntntFltrBlockedReqs, context);
        server.register(this.alAspHttpsVirusBlockedReqs, context);
        server.register(this.alAspHttpsPhishingBlockedReqs, context);
        server.register(this.alAspHttpsAdsFreeBlockedReqs, context);
        server.register(this.alAspHttpsActivationBlockedReqs, context);
        server.register(this.alAspHttpsBotnetBlockedReqs, context);
        server.register(this.alAspFtpTotalReqs, context);
        server.register(this.alAspFtpCntntFltrBlockedReqs, context);
        server.register(this.alAspFtpVirusBlockedReqs, context);
        server.register(this.alAspFtpPhishingBlockedReqs, context);
        server.register(this.alAspFtpAdsFreeBlockedReqs, context);
        server.register(this.alAspFtpActivationBlockedReqs, context);
        server.register(this.alAspFtpBotnetBlockedReqs, context);
        // The Wf load scalar is registered between the Ftp request scalars and the SMTP message
        // scalars, the same place it holds in OID order.
        server.register(this.alAspWfProcessingLoad, context);
        server.register(this.alAspSmtpInProcessedMsgs, context);
        server.register(this.alAspSmtpInDeliveredMsgs, context);
        server.register(this.alAspSmtpInNotDeliveredMsgs, context);
        server.register(this.alAspSmtpInSpamTaggedMsgs, context);
        server.register(this.alAspSmtpInSpamDeletedMsgs, context);
        server.register(this.alAspSmtpInSpamQuarantinedMsgs, context);
        server.register(this.alAspSmtpInSpamRejectedMsgs, context);
        server.register(this.alAspSmtpInPhishTaggedMsgs, context);
        server.register(this.alAspSmtpInPhishDeletedMsgs, context);
        server.register(this.alAspSmtpInPhishQuarantinedMsgs, context);
        server.register(this.alAspSmtpInPhishRejectedMsgs, context);
        server.register(this.alAspSmtpInVirusTaggedMsgs, context);
        server.register(this.alAspSmtpInVirusDeletedMsgs, context);
        server.register(this.alAspSmtpInVirusQuarantinedMsgs, context);
        server.register(this.alAspSmtpInVirusRejectedMsgs, context);
        server.register(this.alAspSmtpOutProcessedMsgs, context);
        server.register(this.alAspSmtpOutDeliveredMsgs, context);
        server.register(this.alAspSmtpOutNotDeliveredMsgs, context);
        server.register(this.alAspSmtpOutSpamTaggedMsgs, context);
        server.register(this.alAspSmtpOutSpamDeletedMsgs, context);
        server.register(this.alAspSmtpOutSpamQuarantinedMsgs, context);
        server.register(this.alAspSmtpOutSpamRejectedMsgs, context);
        server.register(this.alAspSmtpOutPhishTaggedMsgs, context);
        server.register(this.alAspSmtpOutPhishDeletedMsgs, context);
        server.register(this.alAspSmtpOutPhishQuarantinedMsgs, context);
        server.register(this.alAspSmtpOutPhishRejectedMsgs, context);
        server.register(this.alAspSmtpOutVirusTaggedMsgs, context);
        server.register(this.alAspSmtpOutVirusDeletedMsgs, context);
        server.register(this.alAspSmtpOutVirusQuarantinedMsgs, context);
        server.register(this.alAspSmtpOutVirusRejectedMsgs, context);
        // The POP3 and IMAP registrations have twelve calls each, with no Rejected scalars.
        server.register(this.alAspPop3ProcessedMsgs, context);
        server.register(this.alAspPop3DeliveredMsgs, context);
        server.register(this.alAspPop3NotDeliveredMsgs, context);
        server.register(this.alAspPop3SpamTaggedMsgs, context);
        server.register(this.alAspPop3SpamDeletedMsgs, context);
        server.register(this.alAspPop3SpamQuarantinedMsgs, context);
        server.register(this.alAspPop3PhishTaggedMsgs, context);
        server.register(this.alAspPop3PhishDeletedMsgs, context);
        server.register(this.alAspPop3PhishQuarantinedMsgs, context);
        server.register(this.alAspPop3VirusTaggedMsgs, context);
        server.register(this.alAspPop3VirusDeletedMsgs, context);
        server.register(this.alAspPop3VirusQuarantinedMsgs, context);
        server.register(this.alAspImapProcessedMsgs, context);
        server.register(this.alAspImapDeliveredMsgs, context);
        server.register(this.alAspImapNotDeliveredMsgs, context);
        server.register(this.alAspImapSpamTaggedMsgs, context);
        server.register(this.alAspImapSpamDeletedMsgs, context);
        server.register(this.alAspImapSpamQuarantinedMsgs, context);
        server.register(this.alAspImapPhishTaggedMsgs, context);
        server.register(this.alAspImapPhishDeletedMsgs, context);
        server.register(this.alAspImapPhishQuarantinedMsgs, context);
        server.register(this.alAspImapVirusTaggedMsgs, context);
        server.register(this.alAspImapVirusDeletedMsgs, context);
        server.register(this.alAspImapVirusQuarantinedMsgs, context);
        // The last registration; once the method returns normally, all 103 scalars have been
        // handed to the server under this context.
        server.register(this.alAspMailFilterProcessingLoad, context);
    }

    /**
     * Removes the same 103 scalars from the given context, in the same order as registerMOs.
     * Unlike registerMOs, it declares no checked exception. It uses the current field values, so
     * it acts on whatever instances createMO last assigned.
     */
    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        // The order here mirrors registerMOs field for field. A new scalar needs a matching line
        // in createMO, in registerMOs and here.
        server.unregister(this.alAspCtTotalPeakCerHrly, context);
        server.unregister(this.alAspCtHttpPeakCerHrly, context);
        server.unregister(this.alAspCtHttpsPeakCerHrly, context);
        server.unregister(this.alAspCtFtpPeakCerHrly, context);
        server.unregister(this.alAspCtOthrTcpPeakCerHrly, context);
        server.unregister(this.alAspCtOthrUdpPeakCerHrly, context);
        server.unregister(this.alAspCtTotalPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtHttpPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtHttpsPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtFtpPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtOthrTcpPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtOthrUdpPeakLiveConnsHrly, context);
        server.unregister(this.alAspCtTotalConns, context);
        server.unregister(this.alAspCtHttpConns, context);
        server.unregister(this.alAspCtHttpFwlBlockedConns, context);
        server.unregister(this.alAspCtHttpsConns, context);
        server.unregister(this.alAspCtHttpsFwlBlockedConns, context);
        server.unregister(this.alAspCtFtpConns, context);
        server.unregister(this.alAspCtFtpFwlBlockedConns, context);
        server.unregister(this.alAspCtOthrTcpConns, context);
        server.unregister(this.alAspCtOthrTcpFwlBlockedConns, context);
        server.unregister(this.alAspCtOthrUdpConns, context);
        server.unregister(this.alAspCtOthrUdpFwlBlockedConns, context);
        // Branch root.1.2.2 ends with this call, as in registerMOs.
        server.unregister(this.alAspCtProcessingLoad, context);
        server.unregister(this.alAspWfTotalUsers, context);
        server.unregister(this.alAspWfLiveUsers, context);
        server.unregister(this.alAspHttpTotalReqs, context);
        server.unregister(this.alAspHttpCntntFltrBlockedReqs, context);
        server.unregister(this.alAspHttpVirusBlockedReqs, context);
        server.unregister(this.alAspHttpPhishingBlockedReqs, context);
        server.unregister(this.alAspHttpAdsFreeBlockedReqs, context);
        server.unregister(this.alAspHttpActivationBlockedReqs, context);
        server.unregister(this.alAspHttpBotnetBlockedReqs, context);
        server.unregister(this.alAspHttpsTotalReqs, context);
        server.unregister(this.alAspHttpsCntntFltrBlockedReqs, context);
        server.unregister(this.alAspHttpsVirusBlockedReqs, context);
        server.unregister(this.alAspHttpsPhishingBlockedReqs, context);
        server.unregister(this.alAspHttpsAdsFreeBlockedReqs, context);
        server.unregister(this.alAspHttpsActivationBlockedReqs, context);
        server.unregister(this.alAspHttpsBotnetBlockedReqs, context);
        server.unregister(this.alAspFtpTotalReqs, context);
        server.unregister(this.alAspFtpCntntFltrBlockedReqs, context);
        server.unregister(this.alAspFtpVirusBlockedReqs, context);
        server.unregister(this.alAspFtpPhishingBlockedReqs, context);
        server.unregister(this.alAspFtpAdsFreeBlockedReqs, context);
        server.unregister(this.alAspFtpActivationBlockedReqs, context);
        server.unregister(this.alAspFtpBotnetBlockedReqs, context);
        // The Wf load scalar is removed at the same position it held during registration.
        server.unregister(this.alAspWfProcessingLoad, context);
        server.unregister(this.alAspSmtpInProcessedMsgs, context);
        server.unregister(this.alAspSmtpInDeliveredMsgs, context);
        server.unregister(this.alAspSmtpInNotDeliveredMsgs, context);
        server.unregister(this.alAspSmtpInSpamTaggedMsgs, context);
        server.unregister(this.alAspSmtpInSpamDeletedMsgs, context);
        server.unregister(this.alAspSmtpInSpamQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpInSpamRejectedMsgs, context);
        server.unregister(this.alAspSmtpInPhishTaggedMsgs, context);
        server.unregister(this.alAspSmtpInPhishDeletedMsgs, context);
        server.unregister(this.alAspSmtpInPhishQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpInPhishRejectedMsgs, context);
        server.unregister(this.alAspSmtpInVirusTaggedMsgs, context);
        server.unregister(this.alAspSmtpInVirusDeletedMsgs, context);
        server.unregister(this.alAspSmtpInVirusQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpInVirusRejectedMsgs, context);
        server.unregister(this.alAspSmtpOutProcessedMsgs, context);
        server.unregister(this.alAspSmtpOutDeliveredMsgs, context);
        server.unregister(this.alAspSmtpOutNotDeliveredMsgs, context);
        server.unregister(this.alAspSmtpOutSpamTaggedMsgs, context);
        server.unregister(this.alAspSmtpOutSpamDeletedMsgs, context);
        server.unregister(this.alAspSmtpOutSpamQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpOutSpamRejectedMsgs, context);
        server.unregister(this.alAspSmtpOutPhishTaggedMsgs, context);
        server.unregister(this.alAspSmtpOutPhishDeletedMsgs, context);
        server.unregister(this.alAspSmtpOutPhishQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpOutPhishRejectedMsgs, context);
        server.unregister(this.alAspSmtpOutVirusTaggedMsgs, context);
        server.unregister(this.alAspSmtpOutVirusDeletedMsgs, context);
        server.unregister(this.alAspSmtpOutVirusQuarantinedMsgs, context);
        server.unregister(this.alAspSmtpOutVirusRejectedMsgs, context);
        // The POP3 and IMAP removals have twelve calls each, matching their registrations.
        server.unregister(this.alAspPop3ProcessedMsgs, context);
        server.unregister(this.alAspPop3DeliveredMsgs, context);
        server.unregister(this.alAspPop3NotDeliveredMsgs, context);
        server.unregister(this.alAspPop3SpamTaggedMsgs, context);
        server.unregister(this.alAspPop3SpamDeletedMsgs, context);
        server.unregister(this.alAspPop3SpamQuarantinedMsgs, context);
        server.unregister(this.alAspPop3PhishTaggedMsgs, context);
        server.unregister(this.alAspPop3PhishDeletedMsgs, context);
        server.unregister(this.alAspPop3PhishQuarantinedMsgs, context);
        server.unregister(this.alAspPop3VirusTaggedMsgs, context);
        server.unregister(this.alAspPop3VirusDeletedMsgs, context);
        server.unregister(this.alAspPop3VirusQuarantinedMsgs, context);
        server.unregister(this.alAspImapProcessedMsgs, context);
        server.unregister(this.alAspImapDeliveredMsgs, context);
        server.unregister(this.alAspImapNotDeliveredMsgs, context);
        server.unregister(this.alAspImapSpamTaggedMsgs, context);
        server.unregister(this.alAspImapSpamDeletedMsgs, context);
        server.unregister(this.alAspImapSpamQuarantinedMsgs, context);
        server.unregister(this.alAspImapPhishTaggedMsgs, context);
        server.unregister(this.alAspImapPhishDeletedMsgs, context);
        server.unregister(this.alAspImapPhishQuarantinedMsgs, context);
        server.unregister(this.alAspImapVirusTaggedMsgs, context);
        server.unregister(this.alAspImapVirusDeletedMsgs, context);
        server.unregister(this.alAspImapVirusQuarantinedMsgs, context);
        // The last removal, matching the last registration.
        server.unregister(this.alAspMailFilterProcessingLoad, context);
    }

    /**
     * An empty hook that createMO calls before creating any scalar. A subclass can override it to
     * prepare the factory before any createScalar call.
     */
    protected void addTCsToFactory(MOFactory moFactory) {
    }

    /**
     * Has an empty body. Unlike addTCsToFactory, it is public and is not called from createMO, so
     * any setup an override puts here happens only when a caller invokes it directly.
     */
    public void addImportedTCsToFactory(MOFactory moFactory) {
    }
}
