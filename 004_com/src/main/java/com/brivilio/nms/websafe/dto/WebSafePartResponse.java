package com.brivilio.nms.websafe.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * One page of rows, together with the total row count across all pages.
 */
public class WebSafePartResponse implements Serializable {

    private Collection<WebSafeRowDTO> rows;

    private Integer totalSize;

    /**
     * The rows collection is stored as given, not copied.
     */
    public WebSafePartResponse(Collection<WebSafeRowDTO> rows, Integer totalSize) {
        this.rows = rows;
        this.totalSize = totalSize;
    }

    /**
     * @return the rows
     */
    public Collection<WebSafeRowDTO> getRows() {
        return this.rows;
    }

    /**
     * @param rows
     * the rows to set
     */
    public void setRows(Collection<WebSafeRowDTO> rows) {
        this.rows = rows;
    }

    /**
     * @return the totalSize
     */
    public Integer getTotalSize() {
        return this.totalSize;
    }

    /**
     * @param totalSize
     * the totalSize to set
     */
    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }
}
