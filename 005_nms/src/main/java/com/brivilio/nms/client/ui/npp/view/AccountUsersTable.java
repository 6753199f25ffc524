/*
 * Table of one account's users, backed by AccountUsersTableModel and listening to its own keys and
 * mouse events and to its header's clicks. A header click sends that column's model index to the
 * model as the sort index. SortHeaderRenderer then draws the model's ascending or descending arrow
 * on that column. The Delete key and multi-click releases are forwarded to the owning
 * AccountPropertiesDlg.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.client.data.npp.AccountUser;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/* a specialized table class (for users of a single CMAccount) */
@SuppressWarnings("serial")
public class AccountUsersTable extends JTable
				               implements KeyListener, 
								          MouseListener
{
	private AccountUsersTableModel	accountUsersTableModel;
	
	private AccountPropertiesDlg	parentDlg;
	
	/**
	 * Creates a plain table with no model reference, parent dialog, listeners or sort header
	 * renderers.
	 */
	public AccountUsersTable(){};
	
	public AccountUsersTable(AccountPropertiesDlg parentDlg, AccountUsersTableModel accountUsersTableModel)
	{
		super(accountUsersTableModel);
		
		this.parentDlg = parentDlg;
		
		this.accountUsersTableModel = accountUsersTableModel;
		addKeyListener(this);
		addMouseListener(this);

		JTableHeader header = getTableHeader();
		// The header is a separate component, so it needs its own listener for column-title clicks
		// to reach mouseClicked.
		header.addMouseListener(this);
		
		// One renderer per model column is installed once here; columns added later would not get
		// one.
		setupHeaderRenderers();
	}
	
	public void setSelectedAccountUser(Integer accountUserID)
	{
	    int iSelIndex = 0;
		
		if (iSelIndex != -1)
			setRowSelectionInterval(iSelIndex, iSelIndex);
	}
	
	/**
	 * The selected user is read before the model re-sorts because its row index can change
	 * afterwards; the selection is then re-applied via setSelectedAccountUser.
	 */
	public void setSortIndex(int iSortIndex)
	{
		int iSelRow = getSelectedRow();
		AccountUser selUserAccount = null;
		
		if (iSelRow != -1)
			selUserAccount = accountUsersTableModel.getAccountUser(iSelRow);
		
		accountUsersTableModel.setSortIndex(iSortIndex);
		
		if (iSelRow != -1)
			setSelectedAccountUser(selUserAccount.getId());	
	}
	
	public void keyPressed(KeyEvent e) { }
	
	/**
	 * Delete is handled on key release and removes whatever rows the parent dialog treats as
	 * selected.
	 */
	public void keyReleased(KeyEvent e)
	{
		int iKeyCode = e.getKeyCode();
	
		if (iKeyCode == KeyEvent.VK_DELETE)
			parentDlg.removeSelectedUsers();
	}
	
	public void keyTyped(KeyEvent e) { }
	
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	
	public void mouseClicked(MouseEvent e)
	{
		Component comp = (Component) e.getSource();
		
		if (comp instanceof JTableHeader) {
			JTable table = ((JTableHeader) comp).getTable();
			TableColumnModel colModel = table.getColumnModel();

			// getColumnIndexAtX gives a view index, or -1 past the last column; converting it to
			// the model index keeps sorting tied to the data column after columns are dragged.
			int vColIndex = colModel.getColumnIndexAtX(e.getX());
			int mColIndex = table.convertColumnIndexToModel(vColIndex);

			if (vColIndex == -1)
				return;
			
			setSortIndex(mColIndex);	
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		// Runs for the second and later clicks of a multi-click on both rows and header, since
		// both have this listener.
		if(e.getClickCount() > 1) {
			// here we edit the selected row
			parentDlg.doUserDlg(false);
		}
	}
	
	private void setupHeaderRenderers()
	{
		for (int i = 0; i < accountUsersTableModel.getColumnCount(); i++) {
			TableColumn tc = getColumnModel().getColumn(i);
			tc.setHeaderRenderer(new SortHeaderRenderer(i));
		}
	}
	
	/**
	 * Header renderer tied to one model column; it reconfigures and returns itself on every call.
	 */
	private class SortHeaderRenderer extends DefaultTableCellRenderer
	{
		int iColumn;
		
		SortHeaderRenderer(int iColumn)
		{
			this.iColumn = iColumn;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
											       	   boolean isSelected, boolean hasFocus,
													   int row, int column)
		{
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}
			setText((value == null) ? "" : value.toString());
			// Copies the header's colors, font and border so the custom renderer still looks like
			// a normal header cell.
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.LEFT);
			
			// The arrow shows only on the column whose index matches the model's sort index; every
			// other header has its icon cleared.
			if (accountUsersTableModel.getSortIndex() == iColumn) {
				if(accountUsersTableModel.isSortAscending())
					setIcon(accountUsersTableModel.ascendingArrowImage);
				else
					setIcon(accountUsersTableModel.descendingArrowImage);
			}
			else
				setIcon(null);
			
			return this;
		}
	}
}
