package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

/**
 * A process-wide counter that hands out sequential pipe definition name ids, starting at 1.
 */
public class PipeIDGenerator {
    private static PipeIDGenerator instance = null;

    private int counter = 0;

    private PipeIDGenerator() { }

    public static PipeIDGenerator getDefault() {
        // Only the creation step is synchronized, so two threads passing the null check together
        // can each create an instance.
        if (instance == null) {
            createIdGenerator();
        }
        return instance;
    }

    private synchronized static void createIdGenerator() {
        instance = new PipeIDGenerator();
    }

    /**
     * The increment is synchronized and restarts at 1 whenever a new instance is created.
     */
    public synchronized int getPipeDefNameId() {
        return ++counter;
    }
}
