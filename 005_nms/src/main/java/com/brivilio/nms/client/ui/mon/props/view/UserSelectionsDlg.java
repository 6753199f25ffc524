/*
 * Dialog with OK and Cancel buttons for choosing graph time settings. The caller adds a date-range
 * panel, which also puts the main panel into the dialog and packs it. The caller may also add a
 * definition panel, which supplies the graph definition used for validation. OK closes the dialog
 * only when the date range validates, and the caller reads the result through isDialogOK.
 */
package com.brivilio.nms.client.ui.mon.props.view;

import com.brivilio.nms.client.ui.common.components.daterange.DateRangePanel;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.props.def.DefPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class UserSelectionsDlg extends JDialog implements ActionListener {

	/**
	 * Set only when OK passes validation; it stays false after Cancel.
	 */
	boolean bOK = false;
    private JButton okButton;
    private JButton cancelButton;
	JPanel controlPanel;
	JPanel mainPanel;
	DateRangePanel dateRangePanel = null;
	DefPanel defPanel = null;
	
	public UserSelectionsDlg() {
		super();
		setTitle(MonLabels.GRAPH_INDICATIONS);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// The main panel is built here, but only addTimePanel places it in the content pane.
		setMainPanel();
		setControlPanel();
		
	      // Make dialog boxes non-resizable 
		setResizable(false);
	}

	private void setMainPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(0, 0));
		JPanel northPanel = new JPanel();
		northPanel.add(Box.createVerticalStrut(10));
		northPanel.setVisible(true);
        mainPanel.add(northPanel, BorderLayout.NORTH);
	}
	
    private void setControlPanel() {
        controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // cancel button, right of panel
        cancelButton = new JButton(MonLabels.CANCEL);
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.addActionListener(this);
        okButton = new JButton(MonLabels.OK);
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.addActionListener(this);

        controlPanel.add(okButton);
        controlPanel.add(Box.createHorizontalStrut(11));
        controlPanel.add(cancelButton);
        controlPanel.setBorder(BorderFactory.createEmptyBorder(12, 10, 5, 11));
        getContentPane().add(controlPanel, BorderLayout.SOUTH);
    }

    public DateRangePanel getDateRangePanel(){
    	return dateRangePanel;
    }
    
    public DefPanel getDefPanel(){
    	return defPanel;
    }
    
    /**
     * Adds 75 pixels to the panel's current height for its preferred size; for example, 400x200
     * becomes 400x275. The dialog is then packed around it.
     */
    public void addTimePanel(DateRangePanel timePanel) {
    	dateRangePanel = timePanel;
        Dimension rangePanelSize = dateRangePanel.getSize();
    	Dimension dim = new Dimension((int)rangePanelSize.getWidth(), (int)rangePanelSize.getHeight() + 75);
    	timePanel.setPreferredSize(dim);
    	timePanel.setVisible(true);
    	mainPanel.add(timePanel, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
    }
    
    /**
     * The definition panel is not displayed; it is kept only to supply a graph definition to
     * validatePanels.
     */
    public void addOtherConfPanel(DefPanel otherConfPanel) {
    	defPanel = otherConfPanel;
    }

    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == okButton) {
			// A failed validation returns before bOK is set, so the dialog stays open.
			if (validatePanels() == false) {
				return;
			}
			bOK = true;
            dispose();
        }
        if (event.getSource() == cancelButton) {
            dispose();
        }
    }

    public boolean isDialogOK() {
    	return bOK;
    }

    /**
     * Without a time panel, validation always fails, so OK cannot close the dialog. The graph
     * definition passed on is null when no definition panel was added.
     */
    private boolean validatePanels() {
		boolean timeOK = false;
		boolean otherConfOK = true;

		if (dateRangePanel != null) {
			GraphDef graphDef = null;
			if (defPanel != null) {
				graphDef = defPanel.getPanelMgr().getGraphDef();
			}
			if (dateRangePanel.validatePanelForGraph(graphDef, false, false)) {
				timeOK = true;
			}
		}
		
		return(timeOK && otherConfOK);

    }
    
}
