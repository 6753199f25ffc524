package com.brivilio.nms.client.data.npp;

import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.topology.Pipe;

/**
 * A pipe an NPP account may manage, with what is to be done with it on saving.
 */
public class AccountPipe {
    private final int accountId;
    private final Pipe pipe;
    /**
     * This is the only field that can change: what saving will do with this pipe, updated while
     * the account is edited.
     */
    private ChangeType pipeChangeStatus;

    public AccountPipe(int accountId, Pipe pipe, ChangeType pipeChangeStatus) {
        this.accountId = accountId;
        this.pipe = pipe;
        this.pipeChangeStatus = pipeChangeStatus;
    }

    public int getAccountId() {
        return accountId;
    }

    public Pipe getPipe() {
        return pipe;
    }

    public ChangeType getPipeChangeStatus() {
        return pipeChangeStatus;
    }

    public void setPipeChangeStatus(ChangeType pipeChangeStatus) {
        this.pipeChangeStatus = pipeChangeStatus;
    }
}
