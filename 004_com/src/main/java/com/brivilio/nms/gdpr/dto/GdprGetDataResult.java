package com.brivilio.nms.gdpr.dto;

import java.io.Serializable;

/**
 * Answer of a right-of-access data request: the transaction as the remote system last reported it
 * and, once the data was downloaded, the path of the stored ZIP file.
 */
public class GdprGetDataResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private GdprTransaction gdprTransaction;
    /**
     * This stays null until the data was downloaded. The transaction can be set without it.
     */
    private String filePath;

    public GdprTransaction getGdprTransaction() {
        return gdprTransaction;
    }

    public void setGdprTransaction(GdprTransaction gdprTransaction) {
        this.gdprTransaction = gdprTransaction;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
