/*
 * Records one interface stacking relation on a device as a serializable DTO. It pairs a
 * higher-layer and a lower-layer interface number with the record's own id and device id, and it
 * is filled either by the constructor or by the setters.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

public class IfStackDTO implements Serializable {
    private Integer id;
    private Integer deviceId;
    private Integer higherLayer;
    private Integer lowerLayer;



    public IfStackDTO() {
    }

    public IfStackDTO(Integer id, Integer deviceId, Integer higherLayer, Integer lowerLayer) {
        super();
        this.id = id;
        this.deviceId = deviceId;
        this.higherLayer = higherLayer;
        this.lowerLayer = lowerLayer;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getHigherLayer() {
        return higherLayer;
    }

    public void setHigherLayer(Integer higherLayer) {
        this.higherLayer = higherLayer;
    }

    public Integer getLowerLayer() {
        return lowerLayer;
    }

    public void setLowerLayer(Integer lowerLayer) {
        this.lowerLayer = lowerLayer;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    /**
     * Prints an opening '{' followed by deviceId, higherLayer and lowerLayer, each followed by a
     * space. id is not printed and no closing brace is added, so an instance built as (1, 5, 3, 2)
     * prints '{deviceId=5 higherLayer=3 lowerLayer=2 '.
     */
    @Override
    public String toString() {
        StringBuffer builder=new StringBuffer();
        builder.append('{');
        builder.append("deviceId="+getDeviceId()+" ");
        builder.append("higherLayer="+getHigherLayer()+" ");
        builder.append("lowerLayer="+getLowerLayer()+" ");
        return builder.toString();
    }

}
