package com.brivilio.nms.client.ui.config.view.panels.ne;

/**
 * Decodes the value of the board 0 telco alarm sensor, one bit per alarm LED in the order the
 * panels show them: bit 0 minor, bit 1 major, bit 2 critical.
 */
public class TelcoSensorStatus {

    private static final int MINOR_BIT = 0x1;
    private static final int MAJOR_BIT = 0x2;
    private static final int CRITICAL_BIT = 0x4;

    /**
     * Bits above the three alarm bits are kept in the value but never read.
     */
    private final int value;

    public TelcoSensorStatus(int value) {
        this.value = value;
    }

    /**
     * Each check tests only its own bit, so several levels can be on at once; e.g. a value of 6
     * (0x2 | 0x4) reads as major and critical, not minor.
     */
    public boolean isMinor() {
        return (value & MINOR_BIT) != 0;
    }

    public boolean isMajor() {
        return (value & MAJOR_BIT) != 0;
    }

    public boolean isCritical() {
        return (value & CRITICAL_BIT) != 0;
    }
}
