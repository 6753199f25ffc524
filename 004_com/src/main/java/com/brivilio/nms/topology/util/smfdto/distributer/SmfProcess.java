package com.brivilio.nms.topology.util.smfdto.distributer;

import java.io.Serializable;

/**
 * One step of an update sent to an SMF collector: what is done (create, modify, remove all) with
 * the data the concrete process carries.
 */
public abstract class SmfProcess implements Serializable {

    /**
     * NxToSmfConverter sends whole tables as CREATE and single PARAM rows as MODIFY.
     */
    public enum Process {
        CREATE, MODIFY, REMOVE_ALL
    }

    /**
     * Set once by the subclass constructor and never changed.
     */
    private final Process process;

    protected SmfProcess(Process process) {
        this.process = process;
    }

    public Process getProcess() {
        return process;
    }
}
