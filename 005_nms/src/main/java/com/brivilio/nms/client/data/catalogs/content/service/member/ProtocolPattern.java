/*
 * Pairs a protocol type with an identification marker in six fixed constants: the non-IP and
 * other-IP patterns use NOT_APPLICABLE, while TCP and UDP each have an identified and a
 * not-identified pattern. The private constructor keeps these six the only patterns.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public final class ProtocolPattern {

    public final static ProtocolPattern NONE_IP =
            new ProtocolPattern(ProtocolType.NONE_IP, Identification.NOT_APPLICABLE);
    public final static ProtocolPattern OTHER_IP =
            new ProtocolPattern(ProtocolType.OTHER_IP, Identification.NOT_APPLICABLE);
    public final static ProtocolPattern TCP_IDENTIDIED =
            new ProtocolPattern(ProtocolType.TCP, Identification.IDENTIFIED);
    public final static ProtocolPattern TCP_NON_IDENTIDIED =
            new ProtocolPattern(ProtocolType.TCP, Identification.NOT_IDENTIFIED);
    public final static ProtocolPattern UDP_IDENTIDIED =
            new ProtocolPattern(ProtocolType.UDP, Identification.IDENTIFIED);
    public final static ProtocolPattern UDP_NON_IDENTIDIED =
            new ProtocolPattern(ProtocolType.UDP, Identification.NOT_IDENTIFIED);

    //---------------------------------------------------------------------------------------------

    public static class Identification {

        /**
         * Identification has no fields and no equals override, so its three constants are told
         * apart only by reference; its default constructor is public, so further instances can be
         * made, each unequal to these.
         */
        public final static Identification IDENTIFIED = new Identification();
        public final static Identification NOT_IDENTIFIED = new Identification();
        public final static Identification NOT_APPLICABLE = new Identification();

    }

    //---------------------------------------------------------------------------------------------

    private ProtocolPattern(final ProtocolType protocolType,
                            final Identification identification) {
        // Both parts are fixed at creation and read back unchanged by the two getters.
        this.identification = identification;
        this.protocolType = protocolType;
    }

    //---------------------------------------------------------------------------------------------

    public Identification getIdentification() {
        return identification;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    //---------------------------------------------------------------------------------------------

    private final Identification identification;

    private final ProtocolType protocolType;

}
