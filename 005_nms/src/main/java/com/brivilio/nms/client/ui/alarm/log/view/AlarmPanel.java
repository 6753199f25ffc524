package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.alarm.log.menus.AlarmMenuBar;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.SouthWorkPane;
import com.brivilio.nms.client.ui.frm.SouthWorkPaneToolbar;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The <code>AlarmPanel</code> extends <code>SouthWorkPane</code>
 * and is the panel used by the Alarms Log module.
 * This component is used for display of the list of alarms.
 * 
 * The <code>AlarmPanel</code> displays an <code>AlarmTable</code>
 * object inside a scroll pane object.
 * 
 * This class listens for mouse clicks on its header and marks 
 * this pane as the selected one.
 */
public class AlarmPanel extends SouthWorkPane implements MouseListener {
    
    private JLabel headerLabel = new JLabel(
	    Msgi18n.getString("Alarm.Log.ALARMS_LOG"));
    
    private AlarmTableModel alarmModel = null;
    
    /** The AlarmTable object for displaying alarms table. */
    private AlarmTable alarmTable = null;
    
    private StatusLine statusLine = new StatusLine(9);
    
    /**
     * The <code>JScrollPane</code> holding the alarms table.
     */
    private JScrollPane scrollPane = null;
    
    /** The menubar for this panel. */
    private AlarmMenuBar alarmMenuBar = null;
    
    /** The toolbar for this panel. */
    private AlarmToolbar alarmToolbar = null;
    
    /** The local toolbar for this panel. */
    private AlarmLocalToolbar alarmLocalToolbar = null;
  
    private AlarmsModelController alarmsModelController = null;

    /**
     * Holds the most recently constructed panel; a new instance replaces it in the constructor.
     */
    private static AlarmPanel alarmPanelInstance = null;
    
    private JPanel colorPane = null;
    
    public AlarmPanel(AlarmsModel alarmsSourceModel,
    	AlarmsModelController alarmsModelController,
    	CatalogsModel catalogsModel,
    	ActionsRepositoryI actionsRepositoryI) { 

	LogUtils.info(getClass(), "Creating AlarmsPanel...");
	
	// Published before the rest of construction, so getInstance can return a panel whose table and
	// toolbars are not yet built.
	alarmPanelInstance =this;
	
	setLayout(new BorderLayout(0, 0));
		
	headerLabel.setOpaque(true);
	headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
	add(BorderLayout.NORTH, headerLabel);
	
	this.alarmsModelController = alarmsModelController;
	
	alarmMenuBar = new AlarmMenuBar(alarmsSourceModel, alarmsModelController);
	
	alarmToolbar = new AlarmToolbar(alarmsSourceModel, alarmsModelController);
	
	alarmLocalToolbar = new AlarmLocalToolbar();
	
	alarmModel = new AlarmTableModel(alarmsSourceModel,
		alarmsModelController,
		catalogsModel);
			
	alarmTable = new AlarmTable(this,
		alarmModel,
		catalogsModel,
		actionsRepositoryI);
	
	// The model needs back references to both table and panel, so these must come after the table
	// is created.
	alarmModel.setParentTable(alarmTable);
	
	alarmModel.setParentPanel(this);
	
        // Builds scrollPane, which must exist before it is added to the center on the next step.
        buildColorPanel();
	
	add(BorderLayout.CENTER, scrollPane);
	
	alarmTable.getSelectionModel().addListSelectionListener(
		new MyListSelectionListener());
	
	headerLabel.addMouseListener(this);
	
	LogUtils.info(getClass(), "*** finished creating AlarmsPanel");
    }
    
    private void buildColorPanel() {
	
	colorPane = new JPanel();
	
	colorPane.setLayout(new BorderLayout());
	
	colorPane.setBackground(Color.WHITE);
	
	// The table sits in a white panel inside the scroll pane, so the area below the last row shows
	// white.
	colorPane.add(alarmTable, BorderLayout.CENTER);
        
        scrollPane = new JScrollPane(colorPane);
	        
        // The table is not the scroll pane's direct view, so its header must be attached
        // explicitly or it would not appear.
        scrollPane.setColumnHeaderView(alarmTable.getTableHeader());
    }
        
    
    /** 
     * Updates the status information of the alarms in the table.
     */
    public void updateAlarmStatus() {
    	
	alarmModel.updateAlarmStatus();

    }
    
    /** 
     * Returns the last created alarms panel instance.
     */
    public static AlarmPanel getInstance() {
	return alarmPanelInstance;
    }
    
    /** 
     * Returns the toolbar object of this alarms panel.
     * @see AlarmToolbar
     * @see AppToolbar
     */
    public AppToolbar getSysToolBar() {
	return alarmToolbar;
    }	    
    
    /** 
     * Returns the menubar object of this alarms panel.
     * @see AppMenubar
     */
    public AppMenubar getSysMenuBar() {
	return alarmMenuBar;
    }

    /**
     * Returns whether this AlarmPanel can be closed.
     * @return always false.
     */
    
    public boolean canClose() {
	// Both canClose and isClosable return false, so this pane cannot be closed.
	return false;
    }
    
    
    /** 
     * Called after this alarms component has been closed.
     */
    public void hasClosed() {
	LogUtils.info(getClass(), "Alarm panel closed");
    }
    
    
    /** 
     * Colors the header of this component with the
     * colors when this pane is in focus state.
     * @see #setHeaderUnfocused
     */
    public void setHeaderFocused() {
	       
    headerLabel.setBackground(AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);  
		 
    headerLabel.setForeground(AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR);

	 
    }
    
    /** 
     * Colors the header of this component with the
     * colors when this pane is in unfocus state.
     * @see #setHeaderFocused
     */
    public void setHeaderUnfocused() {
	headerLabel.setBackground(
		AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);

    headerLabel.setForeground(
		AppLookAndFeel.APP_UNFOCUSED_FOREGROUND_COLOR);

	}

    /**
     * Returns true if this pane has the focused header.
     * @return true if this pane has the focused header.
     * @see #setHeaderFocused
     */
    public boolean isHeaderFocused() {
	// Compares by reference, so this is true only while the foreground is the exact focused color
	// object set by setHeaderFocused.
	if (headerLabel.getForeground()==AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR)
	    return true;
	return false;
    }
    
 
    
    /** 
     * Returns the status line of this pane.
     * @return The <code>StatusLine</code> of the object.
     * @see StatusLine
     */
    public StatusLine getStatusLine() {
	return statusLine;
    }

   
    /** Updates the status line for this object. 
     */
    public void updateStatusLine() {
	alarmTable.updateStatusLine();
    }

    /** 
     * Select all the items in this alarms panel.
     */
    public void selectAll() {
	alarmTable.selectAll();
    }


    /** 
     * Prints the content of the alarm table.
     */
    public void printContents() {
	// Printing uses landscape orientation. If the user cancels the dialog, nothing is printed;
	// print errors are logged and not shown to the user.
	PageFormat pg = new PageFormat();
	pg.setOrientation(PageFormat.LANDSCAPE);

	PrinterJob printJob = PrinterJob.getPrinterJob();
	printJob.setPrintable(alarmTable, pg);
  
        if (printJob.printDialog())
        {
            try
            {
                printJob.print();
            }
            catch (Exception ex)
            {
            	LogUtils.error(getClass(), "Error printing alarm panel", ex);
            	ex.printStackTrace();
            }
        }
    }
  

    /**
     * Return the alarms objects type.
     * @see ModuleType
     */
    public ModuleType getAppType() {
	return ModuleType.ALARM;
    }

    /**
     * Returns the selected alarm in this component.
     * @return <code>Alarm[]</code> for multiple selection, 
     * otherwise the selected alarm.
     */
    public Object getSelection() {
        
	// Check for multiple selected rows - return array of alarms if so
	int selectedRows[] = alarmTable.getSelectedRows();
	// With two or more rows selected this returns an Alarm array in selection order; with one or
	// none it returns the table's single selected alarm, which callers must handle as a different
	// type.
	if (selectedRows.length > 1) {
	    Alarm alarm[] = new Alarm[selectedRows.length]; 
	    for (int i=0; i < selectedRows.length; i++) {
		// Selected row indexes are passed straight to the model with no conversion from view to
		// model order.
		alarm[i] = 
		    ((AlarmTableModel)alarmTable.getModel()).getAlarmAt(selectedRows[i]);
	    }
	    return alarm;
	}
	
	// At most one alarm selected, return it
    	return alarmTable.getSelectedAlarm();
    }

    /** 
     * Shows the properties of this object.
     */
    public void properties() {
	alarmTable.showPropertiesDlg();
    }


    /** 
     * Called when the delete action has been selected.
     */
    public void delete() {
	// do nothing here
    }

    /**
     * Reloads the alarm list in a background thread.
     */   
    public void reload() {
    	
    	// Runs off the calling thread so the UI stays responsive during the reload. Each call
    	// starts another thread, so overlapping reloads can run concurrently.
    	Thread t = new Thread(new ReloadAlarms(alarmsModelController));
    	t.start();
 	    	
    }

    private class ReloadAlarms implements Runnable {
    
    	private AlarmsModelController alarmsModelController = null;
   
    	private ReloadAlarms(AlarmsModelController alarmsModelController) {
    		this.alarmsModelController = alarmsModelController;
    	}
    
    	public void run() {
    		
    		// Status line writes and setBusy run on this background thread, not the event dispatch
    		// thread.
    		Controller.getInstance().getStatusLine().writeCell(0, 
    			Msgi18n.getString("Alarm.Log.Statusline.RELOADING_ALARMS"),
    			"",
    			Images.getImageIcon("common/aniwait16.gif"));
  
    		AppContext.getInstance().setBusy(true);
    	
    		try {
    			alarmsModelController.reload();
    			
    			// Status lines are cleared only on success; on failure the "reloading" text and
    			// animated icon remain.
    			Controller.getInstance().clearAllStatusLines();
    			
    			Controller.getInstance().getStatusLine().writeCell(0, 
    				Msgi18n.getString("Alarm.Log.Statusline.ALARMS_SUCCESSFULLY_RELOADED"));
    		} catch (DataSrcException e) {
    			LogUtils.error(getClass(), "Error reloading alarms", e);
    			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
    				AppMsgs.ALM_008_FAILED_TO_RELOAD_ALARMS, e.getDetailedMessage());
    		} finally {
    			// Busy is cleared in finally so a failed reload does not leave the application
    			// stuck busy. Only DataSrcException is caught; an unchecked exception still clears
    			// busy but ends the thread without a warning.
    			AppContext.getInstance().setBusy(false);
    		}
    	} 
    }
    
    public ImageIcon getTabIcon() {
	return Images.getImageIcon("alarmdef/alarmfroot12.png");
    }
    
    private class MyListSelectionListener implements ListSelectionListener {
	
        /**
         * Selection changes are received but deliberately ignored.
         */
        public void valueChanged(ListSelectionEvent e) {
        }
    }
    
    /** 
     * Listener for the mouse click on the header of this panel.
     * @see MouseListener
     */
    public void mouseClicked(MouseEvent e) {
	// Any click on the header marks this pane as the selected one; a double click also calls
	// remaxSplitter.
	AppContext.getInstance().selectionChanged(getSelectableAppPane());
	
	if (e.getClickCount() == 2) {
	  Controller.getInstance().remaxSplitter(false, false);
	}   
    }
    
    /**
     * Not used.
     */
    public void mousePressed(MouseEvent e) {}
    
    /**
     * Not used.
     */
    public void mouseReleased(MouseEvent e) {}
    
    /**
     * Not used.
     */
    public void mouseEntered(MouseEvent e) {}
    
    /**
     * Not used.
     */
    public void mouseExited(MouseEvent e) {}
    
    /** 
     * Returns The header label for this panel.
     */
    public JLabel getHeaderLabel() {
	return headerLabel;
    }
   
    public void activate(boolean b) {
	if (b)
	    setHeaderFocused();
	else
	    setHeaderUnfocused();

    }
   
    public SouthWorkPaneToolbar getLocalToolbar() {
	return alarmLocalToolbar;
    }
    
    public String getTabTitle() {
	// The tab title follows whatever text the header label currently holds.
	return getHeaderLabel().getText(); 
    }	
    
    public boolean isClosable() {
	return false;
    }
   
}
