/*
 * Scroll pane around the account users panel whose preferred size is fixed at 600 by 150, whatever
 * its content.
 */
package com.brivilio.nms.client.ui.npp.view;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class AccountUsersScrollPane extends JScrollPane 
{
	public AccountUsersScrollPane(JPanel accountUsersTable)
	{
		super(accountUsersTable);
	}
	
	public Dimension getPreferredSize()
	{
		return new Dimension(600, 150);
	}
}
