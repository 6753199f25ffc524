/*
 * Modal dialog that lists the mediator groups from the topology model in a capacity table. The
 * constructor first reads the capacity kind and the SMP modes from the server license. build()
 * then makes the table model from them, sizes the columns, wraps the table in a titled, scrolled
 * panel, loads the groups and sizes the viewport to fit them. A license or validation failure
 * reaches the caller as a ValidationException, while a DataModelException is logged and shown as a
 * warning instead. The single button closes the dialog.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MediatorGroupsSubscribersCapacityDlg extends JDialog implements ActionListener {

	private JPanel subscribersPanel = null;
	private JButton cancelButton = null;
	private SubscribersCapacityTableModel mediatorsTableModel = null;
	private SubscribersCapacityTable mediatorsTable = null;

	private DataController dataControler = null;
	
	/**
	 * Stays -1 until initBasicStuff reads it from the license; getPanelSubject maps 1 to the
	 * subscriber-capacity title, 2 to the IP-sessions title and any other value to an empty title.
	 */
	int capacitySubject = -1;
	ArrayList<NMSAttrTypes> smpModesArr = new ArrayList<NMSAttrTypes>();
	

	/**
	 * Constructs a MediatorGroupsSubscribersCapacityDlg.
	 * @param mainFrame
	 */
	public MediatorGroupsSubscribersCapacityDlg(Frame mainFrame) throws ValidationException {
		super(mainFrame, true);
		try {
			setTitle(Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.SMP_GROUPS_SUBSCRIBERS_CAPACITY"));
			setIconImage(Images.getImageIcon("policy/mediatorGroup16.png").getImage());
			
			dataControler = DataController.getInstance();

			// Must run before build(), since the table model and the panel title are made from
			// capacitySubject and smpModesArr.
			initBasicStuff();
			
			build();
			pack();

		} catch(DataModelException dmex) {
			LogUtils.error(getClass(), "loadData()", dmex);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, dmex.getDetailedMessage());
		}
		
	}
	
	private void build() throws ValidationException {

		mediatorsTableModel = new SubscribersCapacityTableModel(capacitySubject, smpModesArr);
		mediatorsTable = new SubscribersCapacityTable(mediatorsTableModel);
		
		AppLookAndFeel.tableGuiSet(mediatorsTable);
		mediatorsTable.setRowHeight(22);
		
		// Column widths are set here, before calcTableWidth sums them below; with three columns
		// the header becomes 210 + 150 + 150 = 510 pixels wide.
		handleColumnsSettings();

		mediatorsTable.getTableHeader().setReorderingAllowed(false);
        Dimension dim = mediatorsTable.getTableHeader().getPreferredSize();
        mediatorsTable.getTableHeader().setPreferredSize(new Dimension(calcTableWidth(), dim.height + 7));
        ((JLabel)mediatorsTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        ((JLabel)mediatorsTable.getDefaultRenderer(Number.class)).setHorizontalAlignment(SwingConstants.RIGHT); 
		mediatorsTable.setIntercellSpacing(new Dimension(20, 0));
		
        JScrollPane scrollPane = new JScrollPane(mediatorsTable);
		scrollPane.setColumnHeaderView(mediatorsTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);

        subscribersPanel = new JPanel();
        
        subscribersPanel.setLayout(new BorderLayout(0, 0));
        
        TitledBorder titledBorder = BorderFactory.createTitledBorder(getPanelSubject());
        Border mainEmptyBorder = BorderFactory.createEmptyBorder(10, 5, 7, 5);
        Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder, mainEmptyBorder);
        
        // Borders nest from the outside in: a 10/5/7/5 empty margin, then the titled border, then
        // the same margin again inside the title.
        subscribersPanel.setBorder(BorderFactory.createCompoundBorder(mainEmptyBorder, compoundBorder));
        subscribersPanel.add("Center", scrollPane);
      
        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout(0, 0));

        cancelButton = new JButton(Msgi18n.getString("SMPGroupsSubscribersCapacityDialog.CLOSE"));
        cancelButton.setBounds(352, 220, 75, 25);
        utilPanel.add("East", cancelButton);
        
        utilPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 7, 5));
        
        JPanel mainPanel = new JPanel();
        
        mainPanel.setLayout(new BorderLayout(0, 0));

        mainPanel.add("Center", subscribersPanel);
        mainPanel.add("South", utilPanel);

        getContentPane().add(mainPanel);

        loadData();  //Read mediator groups data and set into table model.
        
        // Taken after loadData, because the height depends on how many groups were loaded into the
        // model.
        int height = getPrefHeight();
        
        mediatorsTable.setPreferredScrollableViewportSize(new Dimension(calcTableWidth(), height));
        scrollPane.setPreferredSize(new Dimension(calcTableWidth(), height));
        mediatorsTable.doLayout();

        cancelButton.addActionListener(this);        
	}



	private void loadData() throws ValidationException {
		MediatorGroup[] units = dataControler.getTopologyModel().getMediatorsGroups();
		mediatorsTableModel.setUnits(units);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// This button only disposes the dialog; nothing is written back.
		if (cancelButton == src) {
			this.dispose();
		}
	}
	
    /**
     * Any failure, including a missing server license, is logged and rethrown as a
     * ValidationException. One that already is a ValidationException is rethrown unchanged, so
     * callers see a single exception type.
     */
    private void initBasicStuff() throws ValidationException {
        try
        {
            LicenseAdapter serverLicenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            
            if(serverLicenseAdapter == null)
                throw new LicenseException("No Server license.");
            
            capacitySubject = TopologyUtils.getSmpCapacityTypeFromLicense();
            smpModesArr = TopologyUtils.getSmpModesFromServerLicense();
            
        }
        catch (Throwable t) {
            LogUtils.error(getClass(), "Fails to set basic smp params from license", t);
            
            if(t instanceof ValidationException)
                throw (ValidationException)t;
            else
                throw new ValidationException("Fails to set basic smp params from license; " + t.getMessage());
        }
    }

    private String getPanelSubject() {
        if (capacitySubject == 1)
            return Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SUBSCRIBER_CAPACITY");
        else if (capacitySubject == 2)
            return Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.IP_SESSIONS_CAPACITY");
        else
            return "";
    }
	
	
	/**
	 * Sums the current widths of all columns and gives 0 when there are none. Called during
	 * build() before layout, so it reflects the widths handleColumnsSettings set.
	 */
	private int calcTableWidth() {
	    TableColumnModel columnModel = mediatorsTable.getColumnModel();
	    int colsNum = columnModel.getColumnCount();
	    
	    int colsWidth = 0;
	    for(int i = 0; i < colsNum; i++) {
	        colsWidth += columnModel.getColumn(i).getWidth();
	    }
	    
	    return colsWidth;
	}
	

	/**
	 * The first column gets 210 pixels and each further one 150. setWidth is called alongside
	 * setPreferredWidth so calcTableWidth sees the new widths before any layout runs. A model with
	 * no columns is left untouched.
	 */
	private void handleColumnsSettings() {
	    TableColumnModel columnModel = mediatorsTable.getColumnModel();
	    int columnNum = columnModel.getColumnCount();
	    if(columnNum == 0)
	        return;
	    
	    int firstColWidth = 210;
	    int anyColWidth = 150;
	    
	    TableColumn col = columnModel.getColumn(0);
	    col.setPreferredWidth(firstColWidth);
	    col.setWidth(firstColWidth);
	    
        for(int i = 1; i < columnNum; i++) {
            col = columnModel.getColumn(i);
            col.setPreferredWidth(anyColWidth);
            col.setWidth(anyColWidth);
        }
	}
	
	/**
	 * Row area is rows × 22 pixels, capped at 300, plus the header height and 3 pixels. For
	 * example, 5 rows give 110, while 20 rows give 440 and are capped at 300, so the table
	 * scrolls. The 22 here must match the row height set in build().
	 */
	private int getPrefHeight() {
	    
	    int rowsNum = mediatorsTable.getModel().getRowCount();
	    int rowHeight = 22;
	    int maxAllowed = 300;
	    
	    int prefHeight = ((rowsNum * rowHeight) > maxAllowed) ? maxAllowed : (rowsNum * rowHeight);
	    return (prefHeight + mediatorsTable.getTableHeader().getPreferredSize().height + 3);
	}

}
