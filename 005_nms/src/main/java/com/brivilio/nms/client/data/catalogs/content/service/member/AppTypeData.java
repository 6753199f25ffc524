/*
 * Holds one application-type catalog entry: its numeric id, optional type and local id, the
 * protocol patterns it matches, its content keys, its parameter values and six protocol flags. The
 * constructor rejects null patterns and null contents, so the array walks in the support and
 * lookup methods can rely on both. Support queries scan the nested SupportedPatterns array for a
 * protocol type, while the id tests compare the id with fixed constants. getAppTypeContent
 * searches every content's values by object id, and containParamValue matches parameter and value
 * pairs.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

public final class AppTypeData implements EntryDataI {

  /**
   * Has no getter; it is read only by isAllService, isNoneIp, isIp and toString.
   */
  private final int id;
  private final Integer type;
  private final Integer localId;

  /**
   * The constructor always overwrites these false initialisers, so a null argument leaves the
   * matching getter returning null.
   */
  private Boolean nonIp = false;
  private Boolean ip = false;
  private Boolean tcp = false;
  private Boolean udp = false;
  private Boolean tcpIdentity = false;
  private Boolean udpIdentity = false;


  /**
   * May be null; containParamValue treats null as having no parameters.
   */
  private AppParamVal[] paramValues;
  /**
   * Never null after construction; an empty array means the type supports no content, which
   * isContentSupported reports.
   */
  private AppTypeContent[] contents;
  private SupportedPatterns supportedPatterns;
  /**
   * ALL_ID, OTHER_IP_ID and NON_IP are the ids that isAllService, isIp and isNoneIp test.
   */
  public static final int ALL_ID = 0; //all IP protocols application type
  public static final int TCP_ID = 1; //tcp only application type (non identified)
  public static final int UDP_ID = 2; //udp only application type  (non identified)
  public static final int OTHER_IP_ID = 3; //other ip (not tcp or udp) only application type
  public static final int NON_IP = 4; // non ip only application type

  public static final int TFTP_ID = 5;
  public static final int FTP_DATA_ID = 6;
  public static final int HTTP_ID = 7;
  public static final int FTP_ID = 8;
  public static final int RTSP_ID = 11;
  public static final int ORACLE_ID = 12; //TNS protocol (oracle DB)
  public static final int CITRIX_ID = 13;
  public static final int H323_ID = 14;

  public static final int KAZAA_ID = 17;
  public static final int GNUTELLA_ID = 18;

  public static final int CITRIX_ICA_ID = 20;
  public static final int SMTP_ID = 22;

  public static final int EDONKEY_ID = 23;
  public static final int WINMX_ID = 24;
  public static final int CITRIX_NFUSE = 26;
  public static final int MS_EXCHANGE = 28;
  public static final int MGCP = 29;

  public static final int WINNY = 30;
  public static final int WINAMP = 31;

  public static final int MSPLAYER = 32;
  public static final int REALONE = 33;
  public static final int QUICKTIME = 34;
  public static final int ITUNES = 35;
  public static final int BITTORRENT = 36;
  public static final int DIRECT_CONNECT = 37;

  public Boolean getIp() {
    return ip;
  }

  public Boolean getNonIp() {
    return nonIp;
  }

  public Boolean getTcp() {
    return tcp;
  }

  public Boolean getTcpIdentity() {
    return tcpIdentity;
  }

  public Boolean getUdp() {
    return udp;
  }

  public Boolean getUdpIdentity() {
    return udpIdentity;
  }

  /**
   * Every call throws UnsupportedOperationException.
   */
  public EntryDataI asNew() {
    throw new UnsupportedOperationException();
  }

  /**
   * Application types report no catalog subtype, so callers get null.
   */
  public CatalogSubType getCatalogSubType() {
    return null;
  }

  public CatalogType getCatalogType() {
    return CatalogType.APP_TYPE;
  }

  public String getIconIdentifier() {
    return "appType";
  }


  /**
   * The arrays and the patterns object are stored without copying, so later changes by the caller
   * show through the getters. supportedPatterns and contents must be non-null, while the six flags
   * and paramVals may be null and are kept as given.
   */
  public AppTypeData(int id, Integer type, Integer localId, SupportedPatterns supportedPatterns, AppTypeContent[] contents, Boolean nonIp, Boolean ip, Boolean tcp, Boolean udp, Boolean tcpIdentity, Boolean udpIdentity, AppParamVal[] paramVals) {
    if (supportedPatterns == null) {
      throw new NullPointerException("supported protocol attributes cannot be null");
    }
    if (contents == null) {
      throw new NullPointerException("contents cannot be null, if app type does not support content use zero length array");
    }
    this.id = id;
    this.type = type;
    this.localId = localId;
    this.contents = contents;
    this.supportedPatterns = supportedPatterns;

    this.nonIp = nonIp;
    this.ip = ip;
    this.tcp = tcp;
    this.udp = udp;
    this.tcpIdentity = tcpIdentity;
    this.udpIdentity = udpIdentity;

    this.paramValues = paramVals;
  }

  public Integer getType() {
    return type;
  }

  public Integer getLocalId() {
    return localId;
  }

  public AppTypeContent[] getContents() {
    return contents;
  }

  public AppParamVal[] getParamValues() {
    return paramValues;
  }

  public SupportedPatterns getSupportedPatterns() {
    return supportedPatterns;
  }

  public boolean isAllService() {
    return id == ALL_ID;
  }

  public boolean isNoneIp() {
    return id == NON_IP;
  }

  /**
   * Compares the id with OTHER_IP_ID (3). It does not read the ip flag that getIp returns.
   */
  public boolean isIp() {
    return id == OTHER_IP_ID;
  }

  /**
   * A linear scan that stops at the first pattern whose protocol type is TCP. An empty pattern
   * array, as in SupportedPatterns.ALL, gives false. It reads the nested class's private array
   * directly, which Java allows from the enclosing class.
   */
  public boolean isTcpSupported() {
    boolean result = false;
    for (int i = 0; i < supportedPatterns.protocolPatterns.length; i++) {
      final ProtocolPattern supportedProtocolPattern = supportedPatterns.protocolPatterns[i];
      if (ProtocolType.TCP == supportedProtocolPattern.getProtocolType()) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Same scan as isTcpSupported, but matching UDP.
   */
  public boolean isUdpSupported() {
    boolean result = false;
    for (int i = 0; i < supportedPatterns.protocolPatterns.length; i++) {
      final ProtocolPattern supportedProtocolPattern = supportedPatterns.protocolPatterns[i];
      if (ProtocolType.UDP == supportedProtocolPattern.getProtocolType()) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Same scan as isTcpSupported, but matching NONE_IP.
   */
  public boolean isNoneIpSupported() {
    boolean result = false;
    for (int i = 0; i < supportedPatterns.protocolPatterns.length; i++) {
      final ProtocolPattern supportedProtocolPattern = supportedPatterns.protocolPatterns[i];
      if (ProtocolType.NONE_IP == supportedProtocolPattern.getProtocolType()) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Same scan as isTcpSupported, but matching OTHER_IP.
   */
  public boolean isOtherIpSupprted() {
    boolean result = false;
    for (int i = 0; i < supportedPatterns.protocolPatterns.length; i++) {
      final ProtocolPattern supportedProtocolPattern = supportedPatterns.protocolPatterns[i];
      if (ProtocolType.OTHER_IP == supportedProtocolPattern.getProtocolType()) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Relies on the constructor's non-null check on contents.
   */
  public boolean isContentSupported() {
    return contents.length > 0;
  }

  /**
   * True when either scan finds a match; the || skips the UDP scan once TCP is found.
   */
  public boolean isPortsSupported() {
    return isTcpSupported() || isUdpSupported();
  }

  /**
   * Returns the first content, in array order, that holds a value whose object id equals valueId,
   * or null when none does. The cost grows with the total number of values across all contents.
   */
  public AppTypeContent getAppTypeContent(int valueId) {
    AppTypeContent[] contents = getContents();
    for (int i = 0; i < contents.length; i++) {
      AppTypeContent content = contents[i];
      ContentValue[] values = content.getContentValues();
      for (int j = 0; j < values.length; j++) {
        ContentValue value = values[j];
        if (value.getStatableObjId().getId() == valueId) {
          return content;
        }
      }
    }
    return null;
  }

  /**
   * Only contents, id and patterns are printed; the flags and parameter values are left out.
   */
  public String toString() {
    return "AppTypeData{" +
            "contents=" + (contents == null ? null : Arrays.asList(contents)) + ", " +
            "id=" + id + ", " +
            "supportedPatterns=" + supportedPatterns +
            '}';
  }

  /**
   * Example: TCP_IDENTIFIED_UDP_NON_IDENTIFIED holds TCP_IDENTIDIED, so isTcpIdentified returns
   * true and so does this method.
   */
  public boolean isIdentified() {
    return supportedPatterns.isTcpIdentified() || supportedPatterns.isUdpIdentified();
  }

  /**
   * Wraps an ordered array of protocol patterns, with shared constants for the common
   * combinations. ALL has an empty array, so every support and identification query on it returns
   * false.
   */
  public static final class SupportedPatterns {

    public static final SupportedPatterns ALL =
            new SupportedPatterns(new ProtocolPattern[]{});
    public static final SupportedPatterns NONE_IP =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.NONE_IP});
    public static final SupportedPatterns OTHER_IP =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.OTHER_IP});
    public static final SupportedPatterns TCP_NON_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_NON_IDENTIDIED});
    public static final SupportedPatterns TCP_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_IDENTIDIED});
    public static final SupportedPatterns UDP_NON_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.UDP_NON_IDENTIDIED});
    public static final SupportedPatterns UDP_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.UDP_IDENTIDIED});
    public static final SupportedPatterns TCP_NON_IDENTIFIED_UDP_NON_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_NON_IDENTIDIED, ProtocolPattern.UDP_NON_IDENTIDIED});
    public static final SupportedPatterns TCP_NON_IDENTIFIED_UDP_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_NON_IDENTIDIED, ProtocolPattern.UDP_IDENTIDIED});
    public static final SupportedPatterns TCP_IDENTIFIED_UDP_NON_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_IDENTIDIED, ProtocolPattern.UDP_NON_IDENTIDIED});
    public static final SupportedPatterns TCP_IDENTIFIED_UDP_IDENTIFIED =
            new SupportedPatterns(new ProtocolPattern[]{ProtocolPattern.TCP_IDENTIDIED, ProtocolPattern.UDP_IDENTIDIED});
    /**
     * Must be non-null for the scans and for patterns(), which dereference it; only toString
     * tolerates null.
     */
    private ProtocolPattern[] protocolPatterns;

    public SupportedPatterns(ProtocolPattern[] protocolPatterns) {
      this.protocolPatterns = protocolPatterns;
    }

    ProtocolPattern[] getProtocolPatterns() {
      return protocolPatterns;
    }

    public String toString() {
      return "SupportedPatterns{" +
              "protocolPatterns=" + (protocolPatterns == null ? null : Arrays.asList(protocolPatterns)) +
              '}';
    }

    /**
     * Returns a raw Enumeration over a fixed-size list view of the array, in array order.
     */
    public Enumeration patterns() {
      return Collections.enumeration(Arrays.asList(protocolPatterns));
    }

    /**
     * Compares by reference against the TCP_IDENTIDIED instance and stops at the first match.
     */
    public boolean isTcpIdentified() {
      boolean result = false;
      for (int i = 0; i < protocolPatterns.length; i++) {
        final ProtocolPattern protocolPattern = protocolPatterns[i];
        if (ProtocolPattern.TCP_IDENTIDIED == protocolPattern) {
          result = true;
          break;
        }
      }
      return result;
    }

    /**
     * Same reference scan as isTcpIdentified, for UDP_IDENTIDIED.
     */
    public boolean isUdpIdentified() {
      boolean result = false;
      for (int i = 0; i < protocolPatterns.length; i++) {
        final ProtocolPattern protocolPattern = protocolPatterns[i];
        if (ProtocolPattern.UDP_IDENTIDIED == protocolPattern) {
          result = true;
          break;
        }
      }
      return result;
    }

    /**
     * Unlike the enclosing class's scan, this walks the whole enumeration without stopping at a
     * match. The result is the same: true if any pattern has protocol type TCP.
     */
    public boolean isTcpSupported() {
      boolean result = false;
      for (Enumeration enumeration = patterns(); enumeration.hasMoreElements();) {
        final ProtocolPattern aPattern = (ProtocolPattern) enumeration.nextElement();
        final ProtocolType protocolType = aPattern.getProtocolType();
        if (ProtocolType.TCP == protocolType) {
          result = true;
        }
      }
      return result;
    }

    /**
     * Same full walk as isTcpSupported, matching UDP.
     */
    public boolean isUdpSupported() {
      boolean result = false;
      for (Enumeration enumeration = patterns(); enumeration.hasMoreElements();) {
        final ProtocolPattern aPattern = (ProtocolPattern) enumeration.nextElement();
        final ProtocolType protocolType = aPattern.getProtocolType();
        if (ProtocolType.UDP == protocolType) {
          result = true;
        }
      }
      return result;
    }
  }

  /**
   * Returns true when some entry has both an equal parameter and an equal value; a null
   * paramValues gives false. It calls equals on each entry's parameter, so every entry reached
   * must return a non-null parameter. A null argument simply fails to match.
   */
  public boolean containParamValue(Integer param, String value) {
    if (paramValues == null) {
        return false;
    }
    
    for (AppParamVal pv : paramValues) {
      if (pv.getParam().equals(param) && pv.getVal().equals(value)) {
        return true;
      }
    }
    return false;
  }
}
