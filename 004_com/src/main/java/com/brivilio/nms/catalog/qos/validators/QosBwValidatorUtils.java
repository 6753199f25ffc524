/*
 * Finds the largest single bandwidth figure in a QoS definition by comparing each wire's minimum,
 * maximum, VC maximum, VC minimum and burst values. getMaxBwInQosDto counts wires not marked
 * deleted, while getMaxBwBeforeUpdate counts only those marked deleted. Both start from zero, so
 * an empty wire collection yields 0. main prints the result for two sample wires.
 */
package com.brivilio.nms.catalog.qos.validators;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class QosBwValidatorUtils
{

    public BigDecimal getMaxBwInQosDto(QosEntity qosDto)
    {
        Collection<QosWireEntity> wires = qosDto.getQosWires();
        BigDecimal maxBw = new BigDecimal(0);
        for( QosWireEntity wire : wires)
        {
            // getChangeStatus is dereferenced here, so every wire must carry a change status.
            if(!wire.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
            {
                maxBw = getMaxBwInQosWire(maxBw, wire);
            }
        }
        return maxBw;
    }

    public BigDecimal getMaxBwBeforeUpdate(QosEntity qosDto)
    {
        Collection<QosWireEntity> wires = qosDto.getQosWires();
        BigDecimal maxBw = new BigDecimal(0);
        for( QosWireEntity wire : wires)
        {
            if(wire.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
            {
                maxBw = getMaxBwInQosWire(maxBw, wire);
            }
        }
        return maxBw;
    }


    /**
     * Null fields are skipped, and a value replaces the running maximum only when strictly larger,
     * so on a tie the earlier value is kept. The returned object is the field's own BigDecimal.
     * longValueExact throws ArithmeticException on a nonzero fraction, such as 10.5, or on a value
     * outside the long range.
     */
    private BigDecimal getMaxBwInQosWire(BigDecimal currentMaxBw, QosWireEntity wire)
    {
        BigDecimal result = currentMaxBw;
        if (wire.getMinimumBandwidth() != null) {
            if(wire.getMinimumBandwidth().longValueExact() > result.longValueExact())
                result = wire.getMinimumBandwidth();
        }

        if (wire.getMaximumBandwidth() != null) {
            if(wire.getMaximumBandwidth().longValueExact() > result.longValueExact())
                result = wire.getMaximumBandwidth();
        }

        if (wire.getVcMaximumBandwidth() != null) {
            if (wire.getVcMaximumBandwidth().longValueExact() > result.longValueExact())
                result = wire.getVcMaximumBandwidth();
        }

        if (wire.getVcMinimumBandwidth() != null) {
            if (wire.getVcMinimumBandwidth().longValueExact() > result.longValueExact())
                result = wire.getVcMinimumBandwidth();
        }

        if (wire.getBurst() != null) {
            if (wire.getBurst().longValueExact() > result.longValueExact())
                result = wire.getBurst();
        }
        return result;
    }

    /**
     * manual test for validators
     * @param args
     */
    public static void main(String[] args) {

        // Provided neither sample wire is marked deleted, the first wire's largest value is 48
        // (its VC minimum) and the second raises it to 599 (its burst). So 599 is printed whatever
        // order the HashSet yields.
        QosEntity qosDto = new QosEntity();

        QosWireEntity wires[] = new QosWireEntity[2];
        wires[0] = new QosWireEntity();
        wires[0].setMinimumBandwidth(new BigDecimal(22));
        wires[0].setMaximumBandwidth(new BigDecimal(23));
        wires[0].setVcMaximumBandwidth(new BigDecimal(36));
        wires[0].setVcMinimumBandwidth(new BigDecimal(48));
        wires[0].setBurst(new BigDecimal(5));

        wires[1] = new QosWireEntity();
        wires[1].setMinimumBandwidth(new BigDecimal(199));
        wires[1].setMaximumBandwidth(new BigDecimal(299));
        wires[1].setVcMaximumBandwidth(new BigDecimal(399));
        wires[1].setVcMinimumBandwidth(new BigDecimal(499));
        wires[1].setBurst(new BigDecimal(599));


        Set<QosWireEntity> qosWireSet = new HashSet<QosWireEntity>();
        qosWireSet.add(wires[0]);
        qosWireSet.add(wires[1]);
        qosDto.setQosWires(qosWireSet);

        QosBwValidatorUtils qosBwValidatorUtils = new QosBwValidatorUtils();
        System.out.println(qosBwValidatorUtils.getMaxBwInQosDto(qosDto));
    }
}
