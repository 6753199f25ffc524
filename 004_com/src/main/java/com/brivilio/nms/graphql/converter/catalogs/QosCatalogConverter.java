/*
 * Maps QoS catalog entities to GraphQL result maps and request maps back to entities. On read it
 * turns the stored ordinals for type, drop precedence and action into names, and each wire into an
 * inbound or outbound item with bandwidths scaled by KBITS and BYTE. On write it validates the
 * request first, then either updates the given QoS, marking all its existing wires deleted, or
 * fills a fresh entity with defaults. It then builds new wires, one per side or a single
 * both-direction wire. The nesting level is applied last because it depends on the count of new
 * wires.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;

public class QosCatalogConverter extends CommonConverter<QosEntity> {

  /**
   * Read by both bandwidth conversions; the static block below may replace it when the class is
   * initialised.
   */
  public static int KBITS = 1000;
  public static final int BYTE = 8;

  // The kilo multiplier may be overridden by the MONITOR/KILO_VALUE parameter
  static {
    ParameterDTO kiloParameter = FacadeFactory.getParameterFacade().getParameter("MONITOR", "KILO_VALUE");
    if (kiloParameter != null && kiloParameter.getIntVal() != null) {
      KBITS = kiloParameter.getIntVal();
    }
  }

  @Override
  protected Map<String, Object> convert(QosEntity qos, Action action) {
    Map<String, Object> map = new HashMap<>();
    map.put("id", qos.getId());
    map.put("name", qos.getName());
    map.put("description", qos.getDescription());
    map.put("editable", !DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(qos.getAccessRight()));
    map.put(
        "lastChangedOn",
        String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(qos.getLastChange())));
    map.put("objectType", "QoS");
    // Null when the type matches none of the listed ordinals.
    map.put("nestingLevel", getQosLevel(qos));
    map.put("dropPrecedence", getDropPrecedence(qos));
    // Empty string when the stored action matches neither constant.
    map.put("minimumNotAllocatedAction", getQosAction(qos));
    // Priority is read from the first wire only, so all wires are assumed to share it; an ignore QoS
    // has no wires (as the client shows it) and so no priority. Zero is reported as null.
    int priority = qos.getQosWires().isEmpty() ? 0 : qos.getQosWires().iterator().next().getPriority();
    map.put("priority", priority == 0 ? null : priority);
    // Directions other than EXTERNAL and INTERNAL fill both items from the same wire. If two wires
    // share a direction, the later one in iteration order wins.
    for (QosWireEntity wire : qos.getQosWires()) {
      if (QosWireEntity.Direction.EXTERNAL.ordinal() == wire.getDirection()) {
        map.put("outboundItem", convert(wire));
      } else if (QosWireEntity.Direction.INTERNAL.ordinal() == wire.getDirection()) {
        map.put("inboundItem", convert(wire));
      } else {
        map.put("inboundItem", convert(wire));
        map.put("outboundItem", convert(wire));
      }
    }

    return map;
  }

  /**
   * Inverse of getDropPrecedence, from NO_BUFFERING 0 to APPLICATION_BASED 4. A null or unknown
   * name falls back to 4, the same default a new QoS gets.
   */
  private int getDropPrecedenceValue(String dropPrecedence) {
    int dropPrecedenceVal = 4;
    if (dropPrecedence != null) {
      switch (dropPrecedence) {
        case "NO_BUFFERING":
          dropPrecedenceVal = 0;
          break;
        case "LOW":
          dropPrecedenceVal = 1;
          break;
        case "MEDIUM":
          dropPrecedenceVal = 2;
          break;
        case "HIGH":
          dropPrecedenceVal = 3;
          break;
        case "APPLICATION_BASED":
          dropPrecedenceVal = 4;
          break;
        default:
          break;
      }
    }
    return dropPrecedenceVal;
  }

  /**
   * Only the two named values map to an action ordinal; any other value, including null, yields 0.
   */
  private int getActionValue(String action) {
    int actionVal = 0;
    if ("ADMIT_BY_PRIORITY".equals(action)) {
      actionVal = QosEntity.Action.ADMIT.ordinal();
    } else if ("DROP".equals(action)) {
      actionVal = QosEntity.Action.DROP.ordinal();
    }
    return actionVal;
  }

  private String getQosAction(QosEntity qos) {
    String drop = "";
    if (DtoConstants.QOS_ACTION_DROP.equals(qos.getAction())) {
      drop = "DROP";
    } else if (DtoConstants.QOS_ACTION_ADMIT_BY_PRIORITY.equals(qos.getAction())) {
      drop = "ADMIT_BY_PRIORITY";
    }
    return drop;
  }

  private String getDropPrecedence(QosEntity qos) {
    String dropPrecedence = null;
    if (qos.getDropPrecedence() != null) {
      switch (qos.getDropPrecedence()) {
        case 0:
          dropPrecedence = "NO_BUFFERING";
          break;
        case 1:
          dropPrecedence = "LOW";
          break;
        case 2:
          dropPrecedence = "MEDIUM";
          break;
        case 3:
          dropPrecedence = "HIGH";
          break;
        case 4:
          dropPrecedence = "APPLICATION_BASED";
          break;
        default:
          break;
      }
    }
    return dropPrecedence;
  }

  /**
   * Each level groups the plain BOTH type with the enhanced EACH and BOTH types. The type must be
   * non-null, since equals is called on it.
   */
  private String getQosLevel(QosEntity qos) {
    String qosLevel = null;
    if (qos.getType().equals(QosEntity.Type.IGNORE.ordinal())) {
      qosLevel = "ANY";
    } else if (qos.getType().equals(QosEntity.Type.ENH_EACH_VC.ordinal())
            || qos.getType().equals(QosEntity.Type.ENH_BOTH_VC.ordinal())
            || qos.getType().equals(QosEntity.Type.BOTH_VC.ordinal())) {
      qosLevel = "VC";
    } else if (qos.getType().equals(QosEntity.Type.ENH_EACH_PIPE.ordinal())
            || qos.getType().equals(QosEntity.Type.ENH_BOTH_PIPE.ordinal())
            || qos.getType().equals(QosEntity.Type.BOTH_PIPE.ordinal())) {
      qosLevel = "PIPE";
    } else if (qos.getType().equals(QosEntity.Type.ENH_EACH_LINE.ordinal())
            || qos.getType().equals(QosEntity.Type.ENH_BOTH_LINE.ordinal())
            || qos.getType().equals(QosEntity.Type.BOTH_LINE.ordinal())) {
      qosLevel = "LINE";
    }
    return qosLevel;
  }

  /**
   * A null level makes the string switch throw NullPointerException. ANY and unknown strings leave
   * the type unchanged. For the other levels, isEachSide picks the ENH_EACH type and otherwise the
   * ENH_BOTH type.
   */
  private QosEntity setQosLevel(QosEntity qos, String qosLevel, boolean isEachSide) throws Exception {
    switch (qosLevel) {
      case "ANY":
        break;
      case "VC":
        if (isEachSide) {
          qos.setType(QosEntity.Type.ENH_EACH_VC.ordinal());
        } else {
          qos.setType(QosEntity.Type.ENH_BOTH_VC.ordinal());
        }
        break;
      case "PIPE":
        if (isEachSide) {
          qos.setType(QosEntity.Type.ENH_EACH_PIPE.ordinal());
        } else {
          qos.setType(QosEntity.Type.ENH_BOTH_PIPE.ordinal());
        }
        break;
      case "LINE":
        if (isEachSide) {
          qos.setType(QosEntity.Type.ENH_EACH_LINE.ordinal());
        } else {
          qos.setType(QosEntity.Type.ENH_BOTH_LINE.ordinal());
        }
        break;
    }
    return qos;
  }

  private Map<String, Object> convert(QosWireEntity qosItem) {
    Map<String, Object> res = new HashMap<>();
    res.put("objectType", "QoSItem");
    // With expedited forwarding only the minimum bandwidth is reported, under its own key; a null
    // flag counts as off.
    if (qosItem.getQosEntity().getExpeditedForwarding() != null && qosItem.getQosEntity().getExpeditedForwarding()) {
      res.put("expeditedForwardingBW", bytes2mbps(qosItem.getMinimumBandwidth().longValue()));
    } else {
      // A zero maximum, which the write path stores when maxBW is omitted, is reported as null.
      res.put(
          "maxBW",
          qosItem.getMaximumBandwidth().longValue() == 0L
              ? null
              : bytes2mbps(qosItem.getMaximumBandwidth().longValue()));
      res.put("minBW", bytes2mbps(qosItem.getMinimumBandwidth().longValue()));
    }
    return res;
  }

  /**
   * Validation runs before anything is changed, and the read-only check throws before the source
   * is touched. So a rejected request leaves the source entity as it was.
   */
  public QosEntity convert(Map<String, Object> qosCatalogMap, QosEntity qosSrc) throws Exception {
    validateQosInput(qosCatalogMap);

    QosEntity qos = new QosEntity();
    Integer priority = 0;

    if (qosSrc != null) {
      if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(qosSrc.getAccessRight())) {
        throw new GraphQLConverterException("Quality of Service is not allowed to change");
      }
      qos = qosSrc;
      Optional.ofNullable((String) qosCatalogMap.get("newName")).ifPresent(qos::setName);
      qos.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

      // Old wires are flagged deleted rather than removed. The set is then copied so that new
      // wires are appended after them in insertion order.
      qos.getQosWires().forEach(i -> i.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED));
      qos.setQosWires(new LinkedHashSet<>(qos.getQosWires()));
      // Keeps the current priority when the request omits one; a QoS without wires has none.
      priority = qos.getQosWires().isEmpty() ? 0 : qos.getQosWires().iterator().next().getPriority();
    } else {
      // New QoS defaults are admin on, provisioning-user access, the ADMIT action, drop precedence
      // 4, and an empty wire set for the wire builder to append to.
      qos.setAdmin(DTOConstants.ADMIN_ON);
      qos.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
      qos.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
      qos.setAction(QosEntity.Action.ADMIT.ordinal());
      qos.setDropPrecedence(4);
      qos.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
      qos.setName((String) qosCatalogMap.get("name"));
      qos.setQosWires(new LinkedHashSet<>());
    }
    Optional.ofNullable((String) qosCatalogMap.get("description")).ifPresent(qos::setDescription);

    // A priority in the request overrides the kept or zero default, and it must be an Integer.
    priority = qosCatalogMap.get("priority") == null ? priority : (Integer) qosCatalogMap.get("priority");

    // Action and drop precedence change only when the request names them; on update the stored
    // values otherwise stay.
    if (qosCatalogMap.get("minimumNotAllocatedAction") != null) {
      qos.setAction(getActionValue((String) qosCatalogMap.get("minimumNotAllocatedAction")));
    }
    if (qosCatalogMap.get("dropPrecedence") != null) {
      qos.setDropPrecedence(getDropPrecedenceValue((String) qosCatalogMap.get("dropPrecedence")));
    }

    // Set again by any wire that gives expedited forwarding.
    qos.setExpeditedForwarding(false);
    Map<String, Object> outboundMap = (Map<String, Object>) qosCatalogMap.get("outboundItem");
    Map<String, Object> inboundMap = (Map<String, Object>) qosCatalogMap.get("inboundItem");

    // With neither item given, one BOTH wire with zero bandwidths is added. With at least one
    // item, both an outbound and an inbound wire are built, and a missing side is built from an
    // empty map with zero minimum and maximum.
    if (inboundMap == null && outboundMap == null) {
      convert(new HashMap<>(), QosWireEntity.Direction.BOTH.ordinal(), qos, priority);
    } else {
      convert(
          outboundMap != null ? outboundMap : new HashMap<>(),
          QosWireEntity.Direction.EXTERNAL.ordinal(),
          qos,
          priority);
      convert(
          inboundMap != null ? inboundMap : new HashMap<>(),
          QosWireEntity.Direction.INTERNAL.ordinal(),
          qos,
          priority);
    }

    // The each-side type is chosen only when exactly two new wires exist; on update the old wires,
    // marked deleted, do not count.
    setQosLevel(qos, (String) qosCatalogMap.get("nestingLevel"),
        qos.getQosWires().stream().filter(w -> !DtoConstants.CHANGE_STATUS_DELETED.equals(w.getChangeStatus())).count() == 2);

    return qos;
  }

  /**
   * Creates a wire marked new, links it to the QoS and adds it to the QoS wire set, which must
   * already be non-null.
   */
  private QosWireEntity convert(
      Map<String, Object> qosWireMap, int direction, QosEntity qos, Integer priority) {
    QosWireEntity wire = new QosWireEntity();
    wire.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    wire.setDirection(direction);
    // A null priority and a zero priority are both stored as 0.
    wire.setPriority((priority == null || priority == 0) ? 0 : priority);
    if (qosWireMap.get("expeditedForwardingBW") != null) {
      wire.setMinimumBandwidth(
          new BigDecimal(mbps2bytes((Integer) qosWireMap.get("expeditedForwardingBW"))));
      // Any wire with expedited forwarding sets the QoS-wide flag; a side without it, or omitted,
      // does not clear it.
      qos.setExpeditedForwarding(true);
    } else {
      // Omitted bandwidths are stored as zero. On read, a zero maxBW comes back as null, while a
      // zero minBW comes back as 0.0.
      wire.setMinimumBandwidth(
          qosWireMap.get("minBW") != null
              ? new BigDecimal(mbps2bytes((Integer) qosWireMap.get("minBW")))
              : BigDecimal.valueOf(0));
      wire.setMaximumBandwidth(
          qosWireMap.get("maxBW") != null
              ? new BigDecimal(mbps2bytes((Integer) qosWireMap.get("maxBW")))
              : BigDecimal.valueOf(0));
    }
    wire.setQosEntity(qos);
    qos.getQosWires().add(wire);
    return wire;
  }

  /**
   * With KBITS at 1000, an input of 100 becomes 100 * 1000 / 8 = 12500, using integer arithmetic.
   */
  private long mbps2bytes(Integer mbps) {
    return mbps * KBITS / BYTE;
  }

  /**
   * Reverses mbps2bytes: 12500 * 8 / 1000 = 100.0. The quotient is computed in long arithmetic
   * before widening to double, so 12501 also gives 100.0.
   */
  private double bytes2mbps(Long bytes) {
    return bytes * BYTE / KBITS;
  }

  /**
   * Drop precedence and expedited forwarding are accepted only with nestingLevel VC. Under VC,
   * when both items are present, both or neither must carry expeditedForwardingBW, but a single
   * item may carry it alone. For example, inbound with expeditedForwardingBW 10 and no outbound
   * passes, and the outbound wire is then built from an empty map.
   */
  private void validateQosInput(Map<String, Object> qosCatalogMap) throws Exception {
    String nestingLevel = (String) qosCatalogMap.get("nestingLevel");
    if (qosCatalogMap.get("dropPrecedence") != null
        && !"VC".equals(nestingLevel)) {
      throw new GraphQLConverterException(
          "Drop precedence can apply only for QoS with VC level");
    }

    Map<String, Object> qosInboundWire = (Map<String, Object>) qosCatalogMap.get("inboundItem");
    Map<String, Object> qosOutboundWire = (Map<String, Object>) qosCatalogMap.get("outboundItem");
    if (!"VC".equals(nestingLevel)) {
      if ((qosInboundWire != null && qosInboundWire.get("expeditedForwardingBW") != null)
          || (qosOutboundWire != null && qosOutboundWire.get("expeditedForwardingBW") != null)) {
        throw new GraphQLConverterException(
            "Expedited forwarding BW can apply only for QoS with VC level");
      }
    } else {
      if ((qosInboundWire != null
                  && qosInboundWire.get("expeditedForwardingBW") != null
                  && qosOutboundWire != null
                  && qosOutboundWire.get("expeditedForwardingBW") == null)
              || (qosOutboundWire != null
                  && qosOutboundWire.get("expeditedForwardingBW") != null
                  && qosInboundWire != null
                  && qosInboundWire.get("expeditedForwardingBW") == null)) {
        throw new GraphQLConverterException("Expedited forwarding BW must apply for both QoS sides");
      }
    }
  }
}
