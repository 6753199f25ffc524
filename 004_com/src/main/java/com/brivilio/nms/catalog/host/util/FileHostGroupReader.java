/*
 * Reads a host group text file line by line and builds one host entity per host name, each holding
 * items parsed from host;item token pairs. parseGroupFile trims each line and splits it on ';'. It
 * sorts each item token by its '-', '/' and '\' characters and validates it through
 * HostItemValidator or the inherited name checks. It then hands the parts to one of two
 * buildHostDto overloads. Both overloads fetch the host through getBaseHostDTO, which creates it
 * on the first use of a name, so pairs for one host across many lines gather in one entity. A line
 * that fails is logged and skipped, while a file that cannot be opened raises CatalogException.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * host group reader
 *
 */
public class FileHostGroupReader extends FileHostReader {

   /**
    * Private, so the class is used only through its static methods.
    */
   private FileHostGroupReader() {
   }

   /**
    * Parses with DTOConstants.CHANGE_STATUS_UNTOUCHED as the change status of every host created.
    */
   public static Collection<HostEntity> parseGroupFile(String fullFilePath, Integer deviceId, boolean dynamic) {
      return parseGroupFile(fullFilePath, DTOConstants.CHANGE_STATUS_UNTOUCHED, deviceId, dynamic) ;

   }
   /**
    * With dynamic true, only pairs whose item is a valid IPv4 address yield items; names, ranges,
    * subnets and IPv6 entries are passed over without a log. The result is the map's values view,
    * so hosts come back in HashMap order, not file order.
    */
   public static Collection<HostEntity> parseGroupFile(String fullFilePath, Integer changeStatus ,
                                                                  Integer deviceId, boolean dynamic) {

      Map<String, HostEntity> name2dto = new HashMap<String, HostEntity>();

      LineIterator lineIterator = null;
      try {

         File sourceFile = new File(fullFilePath);
         // An IOException here becomes a CatalogException below; lineIterator is then still null,
         // which LineIterator.closeQuietly accepts.
         lineIterator = FileUtils.lineIterator(sourceFile);

         while (lineIterator.hasNext()) {
            String str = lineIterator.nextLine();

            // Any exception in this block, including the validation RuntimeExceptions, is logged
            // with the line and parsing resumes at the next line; items built from earlier pairs
            // of the same line stay in the map.
            try {

               str = str.trim();
               // Only the line ends are trimmed, not each token; an empty line yields one empty
               // token and reaches the syntax log below.
               String[] tokens = str.split(";");

               int tokensSize = tokens.length;

               if (tokensSize >= 2) { // at least one host entry per host)

                  // Pairs are read two tokens at a time: i at the host name, ++i at its item, and
                  // the loop's i++ at the next pair. With an odd count the last ++i reads past the
                  // array and that exception is logged for the line.
                  for (int i = 0; i < tokensSize; i++) {
                     String hostName = tokens[i];
                     validateHostName(hostName);

                     String other = tokens[++i];
                     // Branch choice: no marker means an IPv4 address or an entry name, and a
                     // backslash means IPv6, tested before the others. Otherwise a hyphen means an
                     // IPv4 range and a slash an IPv4 subnet, so a name containing '-' goes to the
                     // range branch.
                     boolean containsHiphen = (other.indexOf('-')> -1);
                     boolean containsSlash = (other.indexOf('/')> -1 );
                     boolean containsBackslash = (other.indexOf('\\')> -1 );

                     if (!containsHiphen && !containsSlash && !containsBackslash) {

                        // A token that is not a valid IPv4 address is taken as an entry name,
                        // which dynamic groups skip.
                        if (HostItemValidator.validateIp(other)) {

                           String hostIp = other;
                           // Type 2 item holding the address as an int; the (int) cast keeps the
                           // low 32 bits, so an address whose long value exceeds Integer.MAX_VALUE
                           // is stored negative. The range and subnet branches cast the same way.
                           buildHostDto(name2dto, hostName, changeStatus, deviceId, Integer.valueOf(2), null,
                                   new Integer((int) NetAddr.toLongIpv4(hostIp)), null, null,null);//the last null - that is for the mask
                        } else if (!dynamic) { // host entry name

                           String name = other;
                           validateHostEntryName(name);
                           // Type 1 item: the name fills both the item name and the net address.
                           buildHostDto(name2dto, hostName, changeStatus, deviceId, Integer.valueOf(1), name, null,
                                   null, name,null); //the last null - that is for the mask

                        }

                     } else  if (containsBackslash && !dynamic){
                         // check if a network is ipv6
                        other = other.replace('\\', '/');

                                //prapre format of ipv6 address and range if any
                                if (containsHiphen){ //at the first create 2 address with prefix and last address
                                    // After the backslash becomes '/', an input such as
                                    // "2001:db8::1-2001:db8::ff\64" gives prefix
                                    // ["2001:db8::1-2001:db8::ff", "64"]. That yields ipv6Prefix
                                    // "2001:db8::1/64" and ipv6PrefixLast "2001:db8::ff/64",
                                    // sharing one length.
                                    String[] prefix = other.split("/");
                                    String[] ipRange = prefix[0].split("-");
                                    String ipv6Prefix = ipRange[0].concat("/").concat(prefix[1]);
                                    String ipv6PrefixLast = ipRange[1].concat("/").concat(prefix[1]);
                                    // Syntax, then length, then range are checked, so the message
                                    // names the first check that failed.
                                    if (!HostItemValidator.validateIpv6(ipv6Prefix) ||
                                            !HostItemValidator.validateIpv6(ipv6PrefixLast)) {
                                        throw new RuntimeException(" bad syntax in IPv6 Address ("
                                                + other + ") in host=" + hostName);
                                    }
                                    if (!HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value ("
                                                + prefix[1] + ") in host=" + hostName);
                                    }
                                    if (!HostItemValidator.validateIpv6Range(ipv6Prefix,ipv6PrefixLast)) {
                                        throw new RuntimeException(" IPv6 contain invalid range ("
                                                + other+ ") in host=" + hostName);
                                    } else {


                                        // Type 11 item; Integer.valueOf runs only after
                                        // validateIpv6PrefixLength accepted prefix[1].
                                        buildHostDto(name2dto, hostName, changeStatus, deviceId,
                                                Integer.valueOf(11), ipv6Prefix,
                                                ipv6PrefixLast, Integer.valueOf(prefix[1]));

                                    }

                                } else { // the host is defined only by Prefix
                                    String[] prefix = other.split("/");
                                    if (!HostItemValidator.validateIpv6(other)) {
                                        throw new RuntimeException(" bad syntax in IPv6 Address Prefix ("
                                                + other + ") in host=" + hostName);
                                    }
                                    // prefix[1] is read only after validateIpv6 accepted the whole
                                    // address/length string.
                                    if (!HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value ("
                                                + prefix[1] + ") in host=" + hostName);
                                    } else {


                                        // Type 10 item; the null last address leaves
                                        // ipv6PrefixLast unset.
                                        buildHostDto(name2dto, hostName, changeStatus, deviceId,
                                                Integer.valueOf(10), other, null,
                                                Integer.valueOf(prefix[1]));

                                    }
                                }
                            } else if (containsHiphen && !dynamic) { // ip range

                              String[] ipRange = other.split("-");
                              String ipFrom = ipRange[0];
                              String ipTo = ipRange[1];
                              if (!HostItemValidator.validateRange(ipFrom, ipTo)) {

                                 throw new RuntimeException("bad syntax in 'ip to' or 'ip from' in host=" + hostName);

                              }
                              buildHostDto(name2dto, hostName, changeStatus, deviceId, Integer.valueOf(4), null,
                                      new Integer((int) NetAddr.toLongIpv4(ipFrom)), new Integer((int) NetAddr.toLongIpv4(ipTo)), null,null); //the last null - that is for the mask

                           } else if (containsSlash && !dynamic) { // subnet

                              String[] maskNet = other.split("/");
                              String ipNet = maskNet[0];
                              String mask = maskNet[1];
                              // Every result other than OK is thrown and then logged by the
                              // per-line catch.
                              HostItemValidator.SubnetResult subnetResult = HostItemValidator.validateSubnet(ipNet, mask);

                              switch (subnetResult) {

                                 case BAD_NET:
                                    throw new RuntimeException( " bad syntax in IP Address (" + ipNet + ") in host=" + hostName);
                                 case BAD_MASK:
                                    throw new RuntimeException( " bad syntax in Subnet (" + mask + ") in host=" + hostName);
                                 case NET_MASK_PROBLEM:
                                    throw new RuntimeException( " Mask (" + mask + ") is not valid for subnet (" + ipNet
                                            + ") in host=" + hostName);
                                 case OK:
                                    int ipMask = (int) NetAddr.toLongIpv4(mask);
                                    buildHostDto(name2dto, hostName, changeStatus, deviceId, Integer.valueOf(3), null,
                                            new Integer((int) NetAddr.toLongIpv4(ipNet)), null, ipNet,Integer.valueOf(NetAddr.getMaskBitCount(ipMask)));

                                    break;
                                 default:
                                    throw new RuntimeException(" Unknown SubnetResult " + subnetResult.name());
                              }
                           }
                        }

                  }
                  else { // line syntax invalid

                     // Lines with fewer than two tokens, blank ones included, are only logged.
                     LogUtils.error(FileHostGroupReader.class, "cannot parse line= " + str
                             + " syntax lacks ';' in host group file=" + fullFilePath);
                  }

         }catch (Exception e) {
            LogUtils.error(FileHostGroupReader.class, "cannot parse line= " + str + " from host group file= "
                  + fullFilePath + " error message=" + e.getMessage());
         }
      }

   }catch (IOException e) {
      String err = "Error In Parsing host group File=" + fullFilePath;
      CatalogException ce = new CatalogException(err, e);
      ce.setErrorDescription(err);
      throw ce;
   }finally {
         LineIterator.closeQuietly(lineIterator);
   }

      Collection<HostEntity> result = name2dto.values();
      return result;

}

   private static void buildHostDto(Map<String, HostEntity> name2dto, String hostName, Integer changeStatus ,
                                    Integer deviceId, Integer itemType, String itemName,
                                    Integer itemIp, Integer itemIpLast, String itemNetAddress,Integer itemMask) {
      HostEntity hostDTO = getBaseHostDTO(name2dto, hostName, changeStatus, deviceId);
      HostItemEntity hostItemDto = createItem(itemType, itemName, itemIp, itemIpLast, itemNetAddress,itemMask);
      hostDTO.addHostItem(hostItemDto);
   }

   /**
    * Returns the existing entity for a known name, so changeStatus and deviceId apply only on its
    * first appearance. New hosts get fixed values: id 1 for every host, local id 0, type 0,
    * provisioning-user access, admin on, no data source type and the current time as last change.
    */
   private static HostEntity getBaseHostDTO(Map<String, HostEntity> name2dto, String hostName, Integer changeStatus, Integer deviceId) {
      HostEntity hostDto = name2dto.get(hostName);
      if (hostDto == null) {
         hostDto = new HostEntity();
         hostDto.setDeviceId(deviceId);
         hostDto.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
         hostDto.setAdmin(DTOConstants.ADMIN_ON);
         hostDto.setChangeStatus(changeStatus);
         hostDto.setDataSourceType(null);
         Integer hostId = new Integer(1);
         hostDto.setId(hostId);
         hostDto.setLastChange(new Timestamp(System.currentTimeMillis()));
         hostDto.setLocalId(new Integer(0));
         hostDto.setName(hostName);
         hostDto.setType(new Integer(0));
         name2dto.put(hostName, hostDto);
      }
      return hostDto;
   }

   private static HostItemEntity createItem(Integer type, String name, Integer ip, Integer ipLast,
                                            String netAddress,Integer mask) {
      HostItemEntity itemDto = new HostItemEntity();
      itemDto.setType(type);

      itemDto.setName(name);
      itemDto.setIp(ip);
      itemDto.setIpLast(ipLast);
      itemDto.setNetAddress(netAddress);
      itemDto.setMask(mask);
      itemDto.setLastChange(new Timestamp(System.currentTimeMillis()));


      return itemDto;
   }

    /**
     * create ipv6 host item dto with the content from other params source
     * @param name2dto - name 2 dto
     * @param hostName - dto name
     * @param changeStatus
     * @param deviceId
     * @param itemType - item type
     * @param ipv6Prefix
     * @param ipv6PrefixLast
     * @param ipv6PrefixLength
     */
    private static void buildHostDto(Map<String, HostEntity> name2dto, String hostName, Integer changeStatus,
                                     Integer deviceId, Integer itemType,  String ipv6Prefix,
                                     String ipv6PrefixLast , Integer ipv6PrefixLength) {
        HostEntity hostDTO = getBaseHostDTO(name2dto, hostName, changeStatus, deviceId);
        HostItemEntity hostItemDto = createIpv6Item(itemType, ipv6Prefix, ipv6PrefixLast, ipv6PrefixLength);
        hostDTO.addHostItem(hostItemDto);
    }

    /**
     * create ipv6 host item dto with the content from other params source
     * @param type - item type
     * @param ipv6Prefix
     * @param ipv6PrefixLast
     * @param ipv6PrefixLength
     * @return a new HostItemEntity according to sended params
     */
    private static HostItemEntity createIpv6Item(Integer type, String ipv6Prefix,
                                          String ipv6PrefixLast , Integer ipv6PrefixLength) {
        // Begins with all IPv4 fields null and its own timestamp, then sets the IPv6 fields; the
        // prefixes keep the /length suffix they were given.
        HostItemEntity itemDto = createItem(type, null, null, null,null,null);
        itemDto.setIpv6Prefix(new IPAddress(ipv6Prefix));
        itemDto.setIpv6PrefixLength(ipv6PrefixLength);
        if (ipv6PrefixLast!= null) { //copy also the second Addr if required
            itemDto.setIpv6PrefixLast(new IPAddress(ipv6PrefixLast));
        }
        return itemDto;
    }


}
