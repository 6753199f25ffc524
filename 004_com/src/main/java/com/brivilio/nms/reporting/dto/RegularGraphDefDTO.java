package com.brivilio.nms.reporting.dto;

/**
 * <p>RegularGraphDefDTO class interface defines the functionality for regular 
 * graph info to it's consumers.
 *
 */
public class RegularGraphDefDTO extends GraphDefDTO
{

}
