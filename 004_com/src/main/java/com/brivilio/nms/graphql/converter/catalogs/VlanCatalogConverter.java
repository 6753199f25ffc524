/*
 * Converts VLAN catalog entities to and from flat string-keyed maps, packing a VLAN ID and a user
 * priority into one 16-bit tag. Reading unpacks the first and last tags according to the entity's
 * type. Writing derives the type from which of vlanFrom and userPriority are present, range-checks
 * those values and packs them into the tag. Both directions share setBitSet and
 * getValueFromBitSet, and both map the stack type through VlanType.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VlanCatalogConverter extends CommonConverter<VlanEntity> {

  @Override
  public Map<String, Object> convert(VlanEntity in, Action action) {
    Map<String, Object> out = new HashMap<>();

    out.put("id", in.getId());
    out.put("name", in.getName());
    out.put("description", in.getDescription());
    out.put("editable", !DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(in.getAccessRight()));
    out.put("lastChangedOn", String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(in.getLastChange())));
    out.put("objectType", "Vlan");
    // Throws GraphQLConverterException for a stack type id other than 0, 2 or 3.
    out.put("vlanType", VlanType.valueById(in.getVlanStackType()));

    BitSet bitSetFrom = new BitSet(16);
    bitSetFrom = setBitSet(in.getTag(), 0, 16, bitSetFrom);
    out.put("vlanFrom", getVlanValue(in, bitSetFrom));

    if (!in.getTag().equals(in.getTagLast())) {
      BitSet bitSetTo = new BitSet(16);
      bitSetTo = setBitSet(in.getTagLast(), 0, 16, bitSetTo);

      out.put("vlanTo", getVlanValue(in, bitSetTo));
    } else {
      out.put("vlanTo", null);
    }

    out.put("userPriority", getPriority(in, bitSetFrom));

    return out;
  }

  /**
   * Writes the low (to - from) bits of bits into positions from..to-1, lowest bit first, and
   * clears positions whose bit is zero; for example, 5 (binary 101) with from 13 and to 16 sets 13
   * and 15 and clears 14.
   */
  private BitSet setBitSet(int bits, int from, int to, BitSet bitSet) {
    int filter = 1;
    for (int i = from; i < to; i++) {
      int bit = (bits & filter);
      if (bit != 0) {
        bitSet.set(i);
      } else {
        bitSet.clear(i);
      }
      filter = filter << 1;
    }
    return bitSet;
  }

  private Integer getPriority(VlanEntity in, BitSet bitSet) {
    if (in.getType().equals(0) || in.getType().equals(1)) {
      return getValueFromBitSet(bitSet, 15, 13);
    }
    return null;
  }

  private Integer getVlanValue(VlanEntity in, BitSet bitSet) {
    if (in.getType().equals(0) || in.getType().equals(2)) {
      return getValueFromBitSet(bitSet, 12, 0);
    }
    return null;
  }

  /**
   * Reads positions from down to to as a binary number, highest position first; positions 15, 14
   * and 13 holding 1, 0 and 1 give 5.
   */
  private Integer getValueFromBitSet(BitSet bitSet, int from, int to) {
    int value = 0, temp = 0;
    for (int i = from; i >= to; i--) {
      value = value << 1;
      temp = bitSet.get(i) ? 1 : 0;
      value = value | temp;
    }
    return value;
  }

  /**
   * A given base is changed in place and returned, keeping its name unless newName is set, and a
   * read-only base is rejected with an exception. Description is overwritten in both cases, even
   * with null.
   */
  public VlanEntity convert(Map<String, Object> in, VlanEntity base) {
    VlanEntity res = new VlanEntity();
    if (base != null) {
      if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(base.getAccessRight())) {
        throw new GraphQLConverterException("Vlan is not allowed to change");
      }
      res = base;
      if (in.get("newName") != null) {
        res.setName((String) in.get("newName"));
      }
      res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    } else {
      res.setName((String) in.get("name"));
      res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
      res.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      res.setAdmin(DTOConstants.ADMIN_ON);
    }
    res.setDescription((String) in.get("description"));
    res.setLastChange(new Date());
    res.setType(getType(in));
    res.setTag(getTagValue((Integer) in.get("vlanFrom"), (Integer) in.get("userPriority"), res.getType()));
    // A missing vlanTo collapses the range to one tag, which the reading side turns back into a
    // null vlanTo.
    if (in.get("vlanTo") == null) {
      res.setTagLast(res.getTag());
    } else {
      res.setTagLast(getTagValue((Integer) in.get("vlanTo"), (Integer) in.get("userPriority"), res.getType()));
    }
    res.setVlanStackType(VlanType.valueOf((String) in.get("vlanType")).getId());
    return res;
  }

  private Integer getTagValue(Integer vlan, Integer priority, Integer type) {
    switch(type) {
      case 0:
        return getTagValue(vlan, priority);
      case 1:
        return getTagValue(null, priority);
      case 2:
        return getTagValue(vlan, null);
      case 3:
        return 0;
      default:
        throw new GraphQLConverterException("Wrong Vlan catalog type."); // should not occur
    }
  }


  /**
   * VLAN 100 with priority 5 gives 5 * 8192 + 100 = 41060: bits 0-11 hold the VLAN, bits 13-15 the
   * priority, and bit 12 stays clear. Only the upper bounds 4095 and 7 are checked.
   */
  private Integer getTagValue(Integer vlan, Integer priority) {
    BitSet bitSet = new BitSet(16);
    if (vlan != null) {
      if (vlan > (Math.pow(2, 12) - 1)) {
        throw new GraphQLConverterException("Vlan ID must not be greater than " + Math.round(Math.pow(2, 12) - 1));
      }
      setBitSet(vlan, 0, 12, bitSet);
    }
    if (priority != null) {
      if (priority > (Math.pow(2, 3) - 1)) {
        throw new GraphQLConverterException("Priority Bits must not be greater than " + Math.round(Math.pow(2, 3) - 1));
      }
      setBitSet(priority, 13, 16, bitSet);
    }
    return getValueFromBitSet(bitSet, 15, 0);
  }

  /**
   * A map with vlanFrom but no userPriority gives type 2, and type 3 is later encoded as tag 0.
   */
  private Integer getType(Map<String, Object> in) {
    if (in.get("userPriority") == null && in.get("vlanFrom") == null) {
      return 3;
    } else if (in.get("userPriority") == null) {
      return 2;
    } else if (in.get("vlanFrom") == null) {
      return 1;
    } else {
      return 0;
    }
  }

}
