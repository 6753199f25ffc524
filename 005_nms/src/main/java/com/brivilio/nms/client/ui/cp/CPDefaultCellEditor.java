package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.common.CatalogEntryTableCellRenderer;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Position;

/**
 * A default cell editor for Connection Profile entries. Contains a table containing all entries of the specific catalog.
 * Used as a menu to select catalog entry for the condition
 */
final class CPDefaultCellEditor
{

	private JPanel panel;
	/** display table */
	private JTable table;
	/**
	 * Key name not used by the bindings below, which use "esc" and "ok".
	 */
	protected static final String EDIT = "edit"; //$NON-NLS-1$
	/** Data source object */
	private CatalogsModel catalogsModel;
	/** Current/Selected Entry */
	private CatalogEntry currentEntry;
	/** Catalog Type */
	private CatalogType catalogType;
	/** Parent Menu 
	 * @see CPDefaultCellEditor#onEdit()
	 */
	private JPopupMenu parentMenu;
	private CPModel model;
	/** 
	 * The Rule used 
	 * */
	private CPRule rule;
    private State state = State.CLEAN;
    
	/**
	 * <b>C'tor</b>
	 * @param prntMenu the menu holding this editor
	 * @param selRule the rule whose connection profile is edited
	 * @param cpModel the model updated with the edited rule
	 */
	public CPDefaultCellEditor(JPopupMenu prntMenu, CatalogType catalogType, CatalogEntry selectedEntry, CPRule selRule, CPModel cpModel)
	{
        catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();
        currentEntry = selectedEntry;
        this.catalogType = catalogType;
        parentMenu = prntMenu;
        rule = selRule;
        model = cpModel;
        
        panel = new JPanel(new BorderLayout());
        
        // Create table view
        table = new JTable()
        {
            public String getToolTipText(MouseEvent event)
            {
                return GuiUtils.getTableCellToolTipText(event);
            }
        };
        
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        
        table.setDefaultRenderer(CatalogEntry.class, new CatalogEntryTableCellRenderer());
        table.setShowGrid(false);
        table.addMouseListener(new TableMouseAdapter());
        
	    // Keyboard functions action
        
        AbstractAction escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Escape closes the menu and leaves the rule unchanged, with the state reset to
            	// CLEAN.
            	setState(State.CLEAN);
            	parentMenu.setVisible(false);
            }
        };
        

        AbstractAction okAction = new AbstractAction()
        {
			public void actionPerformed(ActionEvent e)
            {
				onEdit();
            }
        };

        
        // Register the actions of ESC, ENTER and SPACE
        InputMap inputMap = table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc"); //$NON-NLS-1$
        table.getActionMap().put("esc", escapeAction); //$NON-NLS-1$
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        table.getActionMap().put("ok", okAction);
        
        // Space is bound to the same "ok" action as Enter. Registering the action a second time
        // just replaces it with the same object.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "ok");
        table.getActionMap().put("ok", okAction);
        
        table.addKeyListener(new TableSearch());
        
        // Build Table
        build();
	}



	/**
	 * Closes the menu and sets the selected entry as the rule's connection profile
	 */
	protected void onEdit()
	{
		// The rule is updated after the menu is hidden. This relies on a row being selected;
		// setSelection always selects one when the table has rows.
		setState(State.DIRTY);
		parentMenu.setVisible(false);
		
		CatalogEntry cp = getSelEntry();
		rule.getAction().setCp(cp);
		rule.setState(rule.getState().toDirty());
		model.updateRule(rule);
	}

	
	/**
	 * Fills the table with the catalog entries and sizes it
	 */
	private void build()
	{
		CatalogEntry[] entries = catalogsModel.getCatalogEntries(catalogType);
		// The array from the model is sorted in place by entry name.
		Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
        table.setModel(new MyAbstractTableModel(entries, catalogType.getName()));
		
		int maxWidth = 0;
	    for (int i = 0; i < entries.length; i++)
	    {
		   CatalogEntry entry = entries[i];
	    	// find max witdh
	    	int stringWidth = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()), entry.getName());
	    	// Adds 50 pixels of padding per name. For example, a 100 px name needs 150 px. The
	    	// width is capped at 320 px and the height (rows plus 24) at 340 px.
	    	maxWidth = Math.max(maxWidth , stringWidth + 50);
	    }
	    int stringWidth = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()), table.getColumnName(0));
    	maxWidth = Math.max(maxWidth , stringWidth + 50);

        int width = Math.min(maxWidth , 320);
    	int height = Math.min(table.getPreferredSize().height + 24 , 340);

        table.setPreferredScrollableViewportSize(new Dimension(width, height));
        
        // Select current item
        setSelection();
	}


	/**
	 * Selects and shows the current entry
	 */
	private void setSelection()
    {
    	// Find row to select
    	int i = 0;
    	// Entries are matched by identity, not equals. If none matches, the first row is selected.
    	for (i = 0; i < table.getRowCount(); i++)
    	{
    		CatalogEntry catalogEntry = (CatalogEntry) table.getValueAt(i, 0);
    		if (currentEntry == catalogEntry)
    		{
    			break;
    		}
    	}
    	
    	if (i == table.getRowCount())
    	{
    		i = 0;
    	}
    	if (i < table.getRowCount())
    	{
			table.getSelectionModel().setSelectionInterval(i, i);
			Rectangle rectangle = table.getCellRect(i, 0, true);
			table.scrollRectToVisible(rectangle);
    	}
		
		table.requestFocus();
    }

	/**
	 * @return the entry in the selected row
	 */
    public CatalogEntry getSelEntry()
	{
		// With no selection the row is -1, and getValueAt on it throws.
		int row = table.getSelectedRow();
		return (CatalogEntry) table.getValueAt(row, 0);
	}
	
    
	/** 
	 * @return The UI component of the editor
	 */
	public JPanel getUI()
	{
		return panel;
	}
	
	
	/**
	 * AbstractTableModel for the editor
	 */
   private static class MyAbstractTableModel extends AbstractTableModel
   {
       /** The data */
       private CatalogEntry[] entries;
       private String name;

       public Class getColumnClass(int columnIndex)
       {
    	   return CatalogEntry.class;
       }
       
       public String getColumnName(int column)
       {
    	   return name;
       }
       
       public boolean isCellEditable(int rowIndex, int columnIndex)
       {
    	   return false;
       }
       
       /**
        * <b>C'tor</b>
        * @param entries The entries
        * @param tableName The name of the catalog/table
        */
       public MyAbstractTableModel(CatalogEntry[] entries, String tableName)
       {
           this.entries = entries;
           name = tableName;
       }
       
       /**
        * Column count
        * 
        */
       public int getColumnCount()
       {
           return 1;
       }

       /**
        * Row count
        * 
        */
       public int getRowCount()
       {
           return entries.length;
       }
       
       /**
        * Get the entry at the specified row and column
        * 
        */
       public Object getValueAt(int rowIndex, int columnIndex)
       {
           return entries[rowIndex];
       }
       
   }
   
   
   /**
    * Mouse events listener for the table
    * <br>
    * On mouse release, the parent menu (editor) is closed and the selected entry (in the clicked row) is set as new selection
    *
    */
   private class TableMouseAdapter extends MouseAdapter
   {
       /**
        * Any mouse release, including one outside a row, commits the selected row as the new
        * entry.
        */
       public void mouseReleased(MouseEvent e)
       {
           onEdit();
       }
   }
   
   
   /**
    * Keyboard adapter for the table
    * <br>
    * On key release, if valid character, find matching item in the table and select it
    *
    */
   private class TableSearch extends KeyAdapter
   {

	   public void keyReleased(KeyEvent e)
       {
    	   // Make sure no control are pressed 
    	   if (e.getModifiers() != 0)
    	   {
    		   return;
    	   }
    	   
    	   // If the character pressed is not letter or digit, just return
    	   char c = e.getKeyChar();
    	   if (!Character.isLetterOrDigit(c))
    	   {
    		   return;
    	   }

    	   // Match selection
    	   int selectedRow = table.getSelectedRow();
    	   if (selectedRow == -1)
    	   {
    		   selectedRow = 0;
    	   }
    	   
    	   int row = getNextMatch(String.valueOf(c), selectedRow, Position.Bias.Forward);
           if (row == -1)
           {
        	   // getNextMatch already upper-cases the prefix, so this retry matches the same rows
        	   // as the first try.
        	   row = getNextMatch(String.valueOf(c).toUpperCase(), selectedRow, Position.Bias.Forward);
           }
           if (row != -1)
           {
        	   table.getSelectionModel().setSelectionInterval(row, row);
        	   table.scrollRectToVisible(table.getCellRect(row, 0, true));
           }
       }
	   
	   /**
	     * Returns the row where the entry whose name starts
	     * with <code>prefix</code> is found. The prefix search
	     * is not case-sensitive.
	     *
	     * @param prefix search for an item that begins with this prefix string
	     * @param startingRow begin searching at this index; wrap
	     *         around if nothing is found
	     * @param bias either forward or backward - the search direction
	     * @return  the row of the next matching item
	     *          or -1 if nothing found
	     * @throws IllegalArgumentException if prefix is null or startingRow is out of range
	     */
	    public int getNextMatch(String prefix, int startingRow, Position.Bias bias)
	    {
	    	int max = table.getRowCount();
	        if (prefix == null)
	        {
	            throw new IllegalArgumentException();
	        }
	        // An empty table gives max 0, so startingRow 0 is rejected here.
	        if (startingRow < 0 || startingRow >= max)
	        {
	        	  throw new IllegalArgumentException();
	        }
	        prefix = prefix.toUpperCase();
	    
	        // start search from the starting row and wrap around
	        int increment = (bias == Position.Bias.Forward) ? 1 : -1;
	        int row = startingRow;
	        do
	        {
	            String value = ((CatalogEntry)table.getValueAt(row,0)).getName();
	            // Ignore case
	            if (value.toUpperCase().startsWith(prefix))
	            {
	                return row;
	            }
	            // Adding max keeps the index non-negative when going backward. For example, with
	            // max 5 and row 0 the next row is (0 - 1 + 5) % 5 = 4.
	            row = (row + increment + max) % max;
	        }
	        while (row != startingRow);

	        return -1;
	    }
       
   }

   /**
    * @return the state
    */
   public State getState()
   {
       return state;
   }


   /**
    * @param state the state to set
    */
   public void setState(State state)
   {
       this.state = state;
   }

}
