/*
 * Declares SchedModeListener as an empty class with no fields or methods.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

public class SchedModeListener
{
}
