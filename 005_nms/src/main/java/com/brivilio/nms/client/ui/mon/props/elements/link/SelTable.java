/*
 * Shows the chosen subjects held by SelTableModel. A double click or the Delete key removes the
 * selected rows. The owning panel then repaints its tree, and if it is a LinkAvailSelSmallPanel it
 * also undoes its filter.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkAvailSelSmallPanel;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JTable;

public class SelTable extends JTable implements MouseListener, KeyListener
{
	private SelTableModel tableModel;
	private LinkSelectionPanelI linkPanel;

	public SelTable(LinkSelectionPanelI p, SelTableModel m)
	{
		super(m);

		linkPanel = p;
		tableModel = m;

		AppLookAndFeel.tableGuiSet(this);
		addMouseListener(this);
		addKeyListener(this);
		setRequestFocusEnabled(true);
	}

	public void addSelSubjects(ArrayList selList)
	{
		tableModel.addSelSubjects(selList);
	}

	/**
	 * getSelectedRows returns an empty array when nothing is selected. In that case the model
	 * removes nothing, but the tree is still repainted.
	 */
	public void delSelSubjects()
	{
		int[] iSelRows = getSelectedRows();

		if (iSelRows != null)
		{
			tableModel.delSelSubjects(iSelRows);
			linkPanel.repaintTree();
		}
	}

	public ArrayList getSelSubjects()
	{
		return tableModel.getSelSubjects();
	}

	public void delAllSubjects()
	{
		tableModel.delAllSubjects();
	}

	// *********************** MouseListener Implemntation
	public void mouseClicked(MouseEvent e)
	{
		// A double click first switches the panel to specific mode and only then deletes the rows.
		// As a result, removing an item always leaves the panel in item-picking mode.
		if (e.getClickCount() == 2)
		{
			linkPanel.setSpecificMode(true);
			delSelSubjects();
			if (linkPanel instanceof LinkAvailSelSmallPanel)
				((LinkAvailSelSmallPanel) linkPanel).undoFilter(true);
		}
	}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	// End of MouseListener Implemntation

	// *********************** KeyListener Implemntation
	public void keyPressed(KeyEvent e)
	{}

	public void keyReleased(KeyEvent e)
	{
		int iKeyCode = e.getKeyCode();
		switch (iKeyCode)
		{
			// This acts on key release. Unlike the double click, it does not switch the panel to
			// specific mode.
			case KeyEvent.VK_DELETE: // Delete Key
				delSelSubjects();
			
			if (linkPanel instanceof LinkAvailSelSmallPanel)
				((LinkAvailSelSmallPanel) linkPanel).undoFilter(true);
				break;
		}
	}

	public void keyTyped(KeyEvent e)
	{}

	// ************** End of KeyListener Implemntation

	public boolean isSubjectInTable(Subject subject)
	{
		return tableModel.isSubjectInTable(subject);
	}
}
