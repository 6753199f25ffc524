/*
 * Table model that also yields its rows as StatableI items, by enumeration or by index.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.common.StatableI;

import java.util.Enumeration;

import javax.swing.table.TableModel;

public interface StatablesTableModelI extends TableModel
{
	Enumeration items();
	
	StatableI getStatable(int index);
	
	boolean setItem(StatableI statable);
	
	void addItem(StatableI statable);
}
