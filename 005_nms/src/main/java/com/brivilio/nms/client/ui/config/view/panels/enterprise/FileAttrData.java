/*
 * Holds the file output attributes exchanged with the file properties panel: compression id, size
 * limit, close interval, retention and aggregation periods, folder name and file name schema.
 * Values are stored as given, with no checks, and the shorter constructors fill the rest with zero
 * and empty strings.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

public class FileAttrData
{
    /**
     * Compression type id, which FileOutputPanel turns into a DMCompressionType through
     * getDMCompressionTypeById.
     */
    private int fileCompress;
    private int fileSizeLimit;
    private int fileCloseTimeInterval;
    private int aggregationPeriod;
    private int retentionPeriod;
    private String folderName;
    private String fileSchemaName;

    /**
     * The parameter order puts retentionPeriod before aggregationPeriod, unlike the field order,
     * so callers must pass them in that order.
     */
    public FileAttrData(int fileCompress,
                        int fileSizeLimit,
                        int fileCloseTimeInterval,
                        int retentionPeriod,
                        int aggregationPeriod,
                        String folderName, 
                        String fileSchemaName)
    {
        setFileCompress(fileCompress);
        setFileSizeLimit(fileSizeLimit);
        setFileCloseTimeInterval(fileCloseTimeInterval);
        setRetentionPeriod(retentionPeriod);
        setAggregationPeriod(aggregationPeriod);
        this.folderName = folderName;
        this.fileSchemaName = fileSchemaName;
    }

    public FileAttrData(int fileCompress,
                        int fileSizeLimit,
                        int fileCloseTimeInterval,
                        int retentionPeriod)
    {
        // Aggregation period becomes 0 and both names become empty strings.
        this (fileCompress, fileSizeLimit, fileCloseTimeInterval, retentionPeriod,0,"","");
    }

    public FileAttrData()
    {
        // Every numeric attribute starts at 0 and both names start as empty strings, never null.
        this (0,0,0,0,0,"","");
    }
    
    public int getFileCompress()
    {
        return fileCompress;
    }

    public void setFileCompress(int fileCompress)
    {
        this.fileCompress = fileCompress;
    }

    public int getFileSizeLimit()
    {
        return fileSizeLimit;
    }

    public void setFileSizeLimit(int fileSizeLimit)
    {
        this.fileSizeLimit = fileSizeLimit;
    }

    public int getFileCloseTimeInterval()
    {
        return fileCloseTimeInterval;
    }

    public void setFileCloseTimeInterval(int fileCloseTimeInterval)
    {
        this.fileCloseTimeInterval = fileCloseTimeInterval;
    }

    public int getAggregationPeriod()
    {
        return aggregationPeriod;
    }

    public void setAggregationPeriod(int aggregationPeriod)
    {
        this.aggregationPeriod = aggregationPeriod;
    }

    public int getRetentionPeriod()
    {
        return retentionPeriod;
    }

    public void setRetentionPeriod(int retentionPeriod)
    {
        this.retentionPeriod = retentionPeriod;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public String getFileSchemaName()
    {
        return fileSchemaName;
    }

    public void setFileSchemaName(String fileSchemaName)
    {
        this.fileSchemaName = fileSchemaName;
    }
}
