/*
 * Lists the device-model features, each with a numeric id and a text description, both fixed by
 * the constructor. The ids are not consecutive: 9 and 10 are skipped. As a result, from
 * productIdAndKey_view_type onward a constant's ordinal and its id differ. For example,
 * productIdAndKey_view_type has ordinal 8 but id 11, so code must not use ordinal() in place of
 * the id.
 */
package com.brivilio.nms.configuration.management.dto;

public enum DeviceModelFeature
{

    model_type_label(1, "Name of the device model-type"),
    reboot_on_line_qos_change(2, "Is reboot needed on line QoS change"),
    reboot_on_time_zone_change(3, "Is reboot needed on time zone change"),
    reboot_on_activation_key_change(4, "Is reboot needed on activation key change"),
    reboot_on_port_settings_change(5, "Is reboot needed on speed or Duplex-mode change in NIC panel"),
    spanning_tree_selectable(6, "Enable spanning tree in Networking panel of Configuration"),
    tap_selectable(7, "Enable tap check-box in Networking panel of Configuration"),
    LCD_selectable(8, "Enable LCD check-box in Security panel of Configuration"),
    productIdAndKey_view_type(11, "Show AcView or SgView in Identification & Key panel"),
    board_image_type(12, "Type of required board image, or null if not required"),
    board_image_horizontal(13, "Display board image horizontally"),
    networking_params_selectable(14, "Enable the following check-boxes in Networking panel: Spanning-tree,Learning-bridge,External router,Tap mode,Bypass unit"),
    internal_redundancy(15, "Is Internal-redundancy type; determines the values of Redundancy-mode in Networking panel"),
    hdr_max_rate_limit(16, "Http CDR rate limit; max value per device"),
    vdr_max_rate_limit(17, "VDR rate limit; max value per device"),
    is_ne_blade_type(18, "Blade or non-blade NE type; boolean"),
    mmdr_max_rate_limit(19, "MMDR rate limit; max value per device"),
    is_telnet_supported(20, "Telnet Connection Enable; per device"),
    is_hw_related_supported(21, "HW related data is relevant; per device");

    /**
     * Set only by the constructor, once for each constant. Ids must stay unique if the id is used
     * to look a feature up.
     */
    private int id;
    private String description;

    /**
     * Enum constructors are private by rule, so the only instances are the constants listed above.
     */
    private DeviceModelFeature(int id, String description)
    {
        this.id = id;
        this.description = description;
    }
}
