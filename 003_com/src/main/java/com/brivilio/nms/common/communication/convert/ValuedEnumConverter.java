/*
 * Converts a fixed set of value-carrying enumeration types to and from XStream nodes, storing each
 * constant as its number and its name. Writing runs marshal, then setValue, then createEnumNode:
 * the value's runtime type is matched with instanceof, and its getName() and getValue() are
 * written as two sibling child nodes, iValue first and iName second. Reading runs unmarshal, then
 * getByValue or getByName. The first child node decides which lookup to use, and the type XStream
 * expects for the field decides which class's static findByValue or findByName is asked.
 * canConvert, setValue, getByValue and getByName all cover the same set of types, so every type
 * this converter claims can be both written and read.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureOptions;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.view.DataChangedEvent;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.InstanceValueType;
import com.brivilio.nms.monitor.common.LinkType;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.MostActivePhase;
import com.brivilio.nms.monitor.common.QuotaDirection;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.monitor.managment.collector.DeviceType;
import com.brivilio.nms.monitor.managment.util.PopularitySubjectType;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * XStream picks this converter through canConvert. It then calls marshal for each matching value,
 * and calls unmarshal with the reader positioned on that value's element.
 */
public class ValuedEnumConverter implements Converter {
  Mapper cmapper = null;

//--------------------------------------------ValuedEnumConverter-------------------------------------------------
  public ValuedEnumConverter(Mapper mapper) {
    // Keeps the mapper that XStream supplies when the converter is registered.
    cmapper = mapper;
  }

//--------------------------------------------marshal-------------------------------------------------------------
  public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
    // All work is delegated to setValue. The MarshallingContext is not needed because the value is
    // written as plain text children, never as nested objects that XStream would have to convert.
    setValue(value, writer);
  }

//--------------------------------------------unmarshal-----------------------------------------------------------
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    // Steps into the first child of the enum's element, and only that child is read. With the
    // writer's iValue-then-iName order, the value node decides, and the iName node after it is
    // never looked at.
    reader.moveDown();
    String nodeName = reader.getNodeName();
    // isIname stays null for any child name other than iName or iValue, which makes the method
    // return null instead of guessing a lookup.
    Boolean isIname = null;
    String eName = null;
    Integer eValue = null;
    // The node name alone picks the lookup mode. The comparison is case-sensitive, so a child
    // called iname or IVALUE falls through to the null result.
    if ("iName".equals(nodeName)) {
      isIname = true;
    } else if ("iValue".equals(nodeName)) {
      isIname = false;
    }

    // The text is read before moveUp because the reader leaves the child afterwards. eName holds
    // either a constant name or the decimal value text, depending on which node came first.
    eName = reader.getValue();
    // Returns to the enum's own element, so the reader is back where XStream expects it once this
    // converter returns.
    reader.moveUp();

    // Unknown child name: the field is restored as null.
    if (isIname == null)
      return null;

    if (isIname) {
      // getRequiredType is the class XStream expects for this field. The lookup is therefore
      // chosen by the declared target type, not by anything written in the stream.
      return getByName(context.getRequiredType(), eName);
    } else {
      // Integer.parseInt throws NumberFormatException for text that is not a decimal int, for
      // example an empty iValue node. A node holding 3 gives eValue 3, which is unboxed into
      // getByValue's int parameter.
      eValue = Integer.parseInt(eName);
      return getByValue(context.getRequiredType(), eValue);
    }

  }

//--------------------------------------------canConvert----------------------------------------------------------
  public boolean canConvert(Class clazz) {
    // A class is accepted when it is one of the listed types or a subtype of one. isAssignableFrom
    // checks in that direction, so a supertype such as Object is rejected. The result is only yes
    // or no, so the order of the tests has no effect here, unlike in the dispatch chains below.
    if (GraphModelType.class.isAssignableFrom(clazz)
            || StatisticType.class.isAssignableFrom(clazz)
      || RelativeTimeUnit.class.isAssignableFrom(clazz)
      || AggregationResType.class.isAssignableFrom(clazz)
      || ElemSelectionType.class.isAssignableFrom(clazz)
      || GraphIssueName.class.isAssignableFrom(clazz)
      || GraphStructureMode.class.isAssignableFrom(clazz)
      || GraphStructureOptions.class.isAssignableFrom(clazz)
      || GraphTemplateName.class.isAssignableFrom(clazz)
      || UserInfoType.class.isAssignableFrom(clazz)
      || DataChangedEvent.class.isAssignableFrom(clazz)
      || DistributorType.class.isAssignableFrom(clazz)
      || FilterType.class.isAssignableFrom(clazz)
      || InstanceType.class.isAssignableFrom(clazz)
      || InstanceValueType.class.isAssignableFrom(clazz)
      || LinkType.class.isAssignableFrom(clazz)
      || MonitorRequestType.class.isAssignableFrom(clazz)
      || MostActivePhase.class.isAssignableFrom(clazz)
      || QuotaDirection.class.isAssignableFrom(clazz)
      || QuotaType.class.isAssignableFrom(clazz)
      || ScopeLimiterType.class.isAssignableFrom(clazz)
      || SelectionType.class.isAssignableFrom(clazz)
      || SplitterType.class.isAssignableFrom(clazz)
      || StructureType.class.isAssignableFrom(clazz)
      || TypicalType.class.isAssignableFrom(clazz)
      || DeviceType.class.isAssignableFrom(clazz)
      || PopularitySubjectType.class.isAssignableFrom(clazz)
      || GraphModelType.class.isAssignableFrom(clazz)
      || RelativeTimeUnit.class.isAssignableFrom(clazz)
      || SubjectType.class.isAssignableFrom(clazz)) {
      return true;
    } else {
      return false;
    }
  }

//---------------------------------------getByValue---------------------------------------------------------------
  private Object getByValue(Class clazz, int enumValue) {
    // The first branch whose type accepts clazz wins, so the order matters only if a class were
    // assignable to more than one listed type. Each branch passes the int to that type's static
    // findByValue. For example, StatisticType with 5 yields StatisticType.findByValue(5), and a
    // number that type does not know gives whatever that method returns for it.
    if (GraphModelType.class.isAssignableFrom(clazz)) { // GraphModelType
      return GraphModelType.findByValue(enumValue);
    } else if (StatisticType.class.isAssignableFrom(clazz)) { // StatisticType
      return StatisticType.findByValue(enumValue);
    } else if (SubjectType.class.isAssignableFrom(clazz)) {
      return SubjectType.findByValue(enumValue);
    } else if (RelativeTimeUnit.class.isAssignableFrom(clazz)) { // RelativeTimeUnit
      return RelativeTimeUnit.findByValue(enumValue);
    } else if (AggregationResType.class.isAssignableFrom(clazz)) { // AggregationResType
      return AggregationResType.findByValue(enumValue);
    } else if (ElemSelectionType.class.isAssignableFrom(clazz)) { // ElemSelectionType
      return ElemSelectionType.findByValue(enumValue);
    } else if (GraphIssueName.class.isAssignableFrom(clazz)) { // GraphIssueName
      return GraphIssueName.findByValue(enumValue);
    } else if (GraphStructureMode.class.isAssignableFrom(clazz)) { // GraphStructureMode
      return GraphStructureMode.findByValue(enumValue);
    } else if (GraphStructureOptions.class.isAssignableFrom(clazz)) { // GraphStructureOptions
      return GraphStructureOptions.findByValue(enumValue);
    } else if (GraphTemplateName.class.isAssignableFrom(clazz)) { // GraphTemplateName
      return GraphTemplateName.findByValue(enumValue);
    } else if (UserInfoType.class.isAssignableFrom(clazz)) { // UserInfoType
      return UserInfoType.findByValue(enumValue);
    } else if (DataChangedEvent.class.isAssignableFrom(clazz)) { // DataChangedEvent
      return DataChangedEvent.findByValue(enumValue);
    } else if (DistributorType.class.isAssignableFrom(clazz)) { // DistributorType
      return DistributorType.findByValue(enumValue);
    } else if (FilterType.class.isAssignableFrom(clazz)) { // FilterType
      return FilterType.findByValue(enumValue);
    } else if (InstanceType.class.isAssignableFrom(clazz)) { // InstanceType
      return InstanceType.findByValue(enumValue);
    } else if (InstanceValueType.class.isAssignableFrom(clazz)) { // InstanceValueType
      return InstanceValueType.findByValue(enumValue);
    } else if (LinkType.class.isAssignableFrom(clazz)) { // LinkType
      return LinkType.findByValue(enumValue);
    } else if (MonitorRequestType.class.isAssignableFrom(clazz)) { // MonitorRequestType
      return MonitorRequestType.findByValue(enumValue);
    } else if (MostActivePhase.class.isAssignableFrom(clazz)) { // MostActivePhase
      return MostActivePhase.findByValue(enumValue);
    } else if (QuotaDirection.class.isAssignableFrom(clazz)) { // QuotaDirection
      return QuotaDirection.findByValue(enumValue);
    } else if (QuotaType.class.isAssignableFrom(clazz)) { // QuotaType
      return QuotaType.findByValue(enumValue);
    } else if (ScopeLimiterType.class.isAssignableFrom(clazz)) { // ScopeLimiterType
      return ScopeLimiterType.findByValue(enumValue);
    } else if (SelectionType.class.isAssignableFrom(clazz)) { // SelectionType
      return SelectionType.findByValue(enumValue);
    } else if (SplitterType.class.isAssignableFrom(clazz)) { // SplitterType
      return SplitterType.findByValue(enumValue);
    } else if (StructureType.class.isAssignableFrom(clazz)) { // StructureType
      return StructureType.findByValue(enumValue);
    } else if (TypicalType.class.isAssignableFrom(clazz)) { // TypicalType
      return TypicalType.findByValue(enumValue);
    } else if (DeviceType.class.isAssignableFrom(clazz)) { // DeviceType
      return DeviceType.findByValue(enumValue);
    } else if (PopularitySubjectType.class.isAssignableFrom(clazz)) { // PopularitySubjectType
      return PopularitySubjectType.findByValue(enumValue);
    } else if (GraphModelType.class.isAssignableFrom(clazz)) { // GraphModelType
      return GraphModelType.findByValue(enumValue);
    } else if (RelativeTimeUnit.class.isAssignableFrom(clazz)) { // RelativeTimeUnit
      return RelativeTimeUnit.findByValue(enumValue);
    } else {
      // A required type that matches none of the branches gives null rather than an exception.
      return null;
    }
  }

//---------------------------------------getByName----------------------------------------------------------------
  private Object getByName(Class clazz, String enumValue) {
    // Mirrors getByValue branch for branch, but passes the text to each type's static findByName,
    // so the stored name must be one that type's findByName accepts. For example, DeviceType with
    // a name text N yields DeviceType.findByName(N). This path is taken only when the first child
    // of the element is iName.
    if (GraphModelType.class.isAssignableFrom(clazz)) { // GraphModelType
      return GraphModelType.findByName(enumValue);
    } else if (StatisticType.class.isAssignableFrom(clazz)) {
      return StatisticType.findByName(enumValue);
    } else if (SubjectType.class.isAssignableFrom(clazz)) {
      return SubjectType.findByName(enumValue);
    } else if (RelativeTimeUnit.class.isAssignableFrom(clazz)) { // RelativeTimeUnit
      return RelativeTimeUnit.findByName(enumValue);
    } else if (AggregationResType.class.isAssignableFrom(clazz)) { // AggregationResType
      return AggregationResType.findByName(enumValue);
    } else if (ElemSelectionType.class.isAssignableFrom(clazz)) { // ElemSelectionType
      return ElemSelectionType.findByName(enumValue);
    } else if (GraphIssueName.class.isAssignableFrom(clazz)) { // GraphIssueName
      return GraphIssueName.findByName(enumValue);
    } else if (GraphStructureMode.class.isAssignableFrom(clazz)) { // GraphStructureMode
      return GraphStructureMode.findByName(enumValue);
    } else if (GraphStructureOptions.class.isAssignableFrom(clazz)) { // GraphStructureOptions
      return GraphStructureOptions.findByName(enumValue);
    } else if (GraphTemplateName.class.isAssignableFrom(clazz)) { // GraphTemplateName
      return GraphTemplateName.findByName(enumValue);
    } else if (UserInfoType.class.isAssignableFrom(clazz)) { // UserInfoType
      return UserInfoType.findByName(enumValue);
    } else if (DataChangedEvent.class.isAssignableFrom(clazz)) { // DataChangedEvent
      return DataChangedEvent.findByName(enumValue);
    } else if (DistributorType.class.isAssignableFrom(clazz)) { // DistributorType
      return DistributorType.findByName(enumValue);
    } else if (FilterType.class.isAssignableFrom(clazz)) { // FilterType
      return FilterType.findByName(enumValue);
    } else if (InstanceType.class.isAssignableFrom(clazz)) { // InstanceType
      return InstanceType.findByName(enumValue);
    } else if (InstanceValueType.class.isAssignableFrom(clazz)) { // InstanceValueType
      return InstanceValueType.findByName(enumValue);
    } else if (LinkType.class.isAssignableFrom(clazz)) { // LinkType
      return LinkType.findByName(enumValue);
    } else if (MonitorRequestType.class.isAssignableFrom(clazz)) { // MonitorRequestType
      return MonitorRequestType.findByName(enumValue);
    } else if (MostActivePhase.class.isAssignableFrom(clazz)) { // MostActivePhase
      return MostActivePhase.findByName(enumValue);
    } else if (QuotaDirection.class.isAssignableFrom(clazz)) { // QuotaDirection
      return QuotaDirection.findByName(enumValue);
    } else if (QuotaType.class.isAssignableFrom(clazz)) { // QuotaType
      return QuotaType.findByName(enumValue);
    } else if (ScopeLimiterType.class.isAssignableFrom(clazz)) { // ScopeLimiterType
      return ScopeLimiterType.findByName(enumValue);
    } else if (SelectionType.class.isAssignableFrom(clazz)) { // SelectionType
      return SelectionType.findByName(enumValue);
    } else if (SplitterType.class.isAssignableFrom(clazz)) { // SplitterType
      return SplitterType.findByName(enumValue);
    } else if (StructureType.class.isAssignableFrom(clazz)) { // StructureType
      return StructureType.findByName(enumValue);
    } else if (TypicalType.class.isAssignableFrom(clazz)) { // TypicalType
      return TypicalType.findByName(enumValue);
    } else if (DeviceType.class.isAssignableFrom(clazz)) { // DeviceType
      return DeviceType.findByName(enumValue);
    } else if (PopularitySubjectType.class.isAssignableFrom(clazz)) { // PopularitySubjectType
      return PopularitySubjectType.findByName(enumValue);
    } else if (GraphModelType.class.isAssignableFrom(clazz)) { // GraphModelType
      return GraphModelType.findByName(enumValue);
    } else if (RelativeTimeUnit.class.isAssignableFrom(clazz)) { // RelativeTimeUnit
      return RelativeTimeUnit.findByName(enumValue);
    } else {
      // No matching type gives null, the same fallback as getByValue.
      return null;
    }
  }

//----------------------------------------setValue----------------------------------------------------------------
  private void setValue(Object value, HierarchicalStreamWriter writer) {

    // Dispatch is on the runtime class of the value, not on the declared field type. Each branch
    // casts the value and passes its getName() and getValue() unchanged to createEnumNode, so the
    // name and number written always come from the same instance. A value of a type no branch
    // covers writes nothing, leaving the element empty.
    if (value instanceof GraphModelType) {
      GraphModelType v = (GraphModelType) value;
      // For a constant whose getName() is A and getValue() is 2, this writes an iValue child
      // holding 2, followed by an iName child holding A, inside the field's element.
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof StatisticType) {
      StatisticType v = (StatisticType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof SubjectType) {
      SubjectType v = (SubjectType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof RelativeTimeUnit) {
      RelativeTimeUnit v = (RelativeTimeUnit) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof AggregationResType) {
      AggregationResType v = (AggregationResType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof ElemSelectionType) {
      ElemSelectionType v = (ElemSelectionType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof GraphIssueName) {
      GraphIssueName v = (GraphIssueName) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof GraphStructureMode) {
      GraphStructureMode v = (GraphStructureMode) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof GraphStructureOptions) {
      GraphStructureOptions v = (GraphStructureOptions) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof GraphTemplateName) {
      GraphTemplateName v = (GraphTemplateName) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof UserInfoType) {
      UserInfoType v = (UserInfoType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof DataChangedEvent) {
      DataChangedEvent v = (DataChangedEvent) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof DistributorType) {
      DistributorType v = (DistributorType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof FilterType) {
      FilterType v = (FilterType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof InstanceType) {
      InstanceType v = (InstanceType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof InstanceValueType) {
      InstanceValueType v = (InstanceValueType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof LinkType) {
      LinkType v = (LinkType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof MonitorRequestType) {
      MonitorRequestType v = (MonitorRequestType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof MostActivePhase) {
      MostActivePhase v = (MostActivePhase) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof QuotaDirection) {
      QuotaDirection v = (QuotaDirection) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof QuotaType) {
      QuotaType v = (QuotaType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof ScopeLimiterType) {
      ScopeLimiterType v = (ScopeLimiterType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof SelectionType) {
      SelectionType v = (SelectionType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof SplitterType) {
      SplitterType v = (SplitterType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof StructureType) {
      StructureType v = (StructureType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof TypicalType) {
      TypicalType v = (TypicalType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof DeviceType) {
      DeviceType v = (DeviceType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof PopularitySubjectType) {
      PopularitySubjectType v = (PopularitySubjectType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof GraphModelType) {
      GraphModelType v = (GraphModelType) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    } else if (value instanceof RelativeTimeUnit) {
      RelativeTimeUnit v = (RelativeTimeUnit) value;
      createEnumNode(v.getName(), v.getValue(), writer);
    }
  }

//----------------------------------------createEnumNode----------------------------------------------------------
  private void createEnumNode(String name, int value, HierarchicalStreamWriter writer) {
    // iValue is written before iName. Because unmarshal reads only the first child, this order
    // makes restoring go through findByValue; swapping the two nodes would switch reading to
    // findByName.
    writer.startNode("iValue");
    // String concatenation gives the plain decimal form, for example 12 becomes "12" and -1
    // becomes "-1". Integer.parseInt in unmarshal turns that text back into the same int.
    writer.setValue("" + value);
    writer.endNode();
    // Each child is opened and closed before the next one starts, so the two nodes are siblings
    // under the enum's element, not nested inside each other.
    writer.startNode("iName");
    // The name is still written even though a round trip through unmarshal uses the value. A
    // stream whose first child is iName is read by name instead.
    writer.setValue(name);
    writer.endNode();
  }
}
