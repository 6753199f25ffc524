/*
 * Carries the nine PCMM flow parameters passed to the constructor, each of which may be null, and
 * returns them through getters. getRate and getSlackTerm differ from the others. When their field
 * is null they store zero in it, so those two never return null. After such a call, toString shows
 * the zero instead of null. These two getters are the only members that change a field after
 * construction.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

public class PcmmData  {
    private Integer serviceNumber = null;
    private Integer direction = null;
    private Double tokenBucketRate = null;
    private Double tokenBucketSize = null;
    private Double peakDataRate = null;
    private Integer minPolicedUnit = null;
    private Integer maxPacketSize = null;
    private Double rate = null;
    private Integer slackTerm = null;


        /**
         * Every argument is stored as given, with no range or null check.
         */
        public PcmmData(Integer serviceNumber, Integer direction, Double tokenBucketRate, Double tokenBucketSize, Double peakDataRate, Integer minPolicedUnit, Integer maxPacketSize, Double rate, Integer slackTerm) {
        this.serviceNumber = serviceNumber;
        this.direction = direction;
        this.tokenBucketRate = tokenBucketRate;
        this.tokenBucketSize = tokenBucketSize;
        this.peakDataRate = peakDataRate;
        this.minPolicedUnit = minPolicedUnit;
        this.maxPacketSize = maxPacketSize;
        this.rate = rate;
        this.slackTerm = slackTerm;
    }

    public Integer getDirection() {
        return direction;
    }

    public Integer getMaxPacketSize() {
        return maxPacketSize;
    }

    public Integer getMinPolicedUnit() {
        return minPolicedUnit;
    }

    public Double getPeakDataRate() {
        return peakDataRate;
    }

    /**
     * Writes the default back into the field. For example, a null rate prints as rate=null in
     * toString before the first getRate and as rate=0.0 after it.
     */
    public Double getRate() {
        if (rate == null)
            rate = new Double(0);

        return rate;
    }

    public Integer getServiceNumber() {
        return serviceNumber;
    }

    /**
     * Same lazy default as getRate, using Integer 0; after the first call toString shows
     * slackTerm=0.
     */
    public Integer getSlackTerm() {
        if (slackTerm == null)
            slackTerm = new Integer(0);

        return slackTerm;
    }

    public Double getTokenBucketRate() {
        return tokenBucketRate;
    }



    public Double getTokenBucketSize() {
        return tokenBucketSize;
    }


    public String toString() {
        return "PcmmData{" +
                "serviceNumber=" + serviceNumber +
                ", direction=" + direction +
                ", tokenBucketRate=" + tokenBucketRate +
                ", tokenBucketSize=" + tokenBucketSize +
                ", peakDataRate=" + peakDataRate +
                ", minPolicedUnit=" + minPolicedUnit +
                ", maxPacketSize=" + maxPacketSize +
                ", rate=" + rate +
                ", slackTerm=" + slackTerm +
                '}';
    }
}
