/*
 * Shows a dialog for editing one graph definition, built around a MonDefTabbedPane that holds the
 * editing tabs. The constructor loads the working GraphDef and issue into the pane, commits and
 * adjusts every pane once, then wraps the pane in a MonDefPanel above an OK/Cancel row. OK runs
 * doAllDefinitions; only a non-null result replaces the stored definition, sets the OK flag and
 * closes the dialog. Callers read isBOk and getGraphDef after it closes. On Cancel the flag stays
 * false and getGraphDef still returns the working definition passed in.
 */
package com.brivilio.nms.client.ui.mon.props.view;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRangePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonDefDlg extends JDialog {
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private MonDefTabbedPane tabbedPane = new MonDefTabbedPane();
	private MyAL myAL = new MyAL();
	private boolean bOk = false;
	private GraphDef graphDef = null;
	public static final int EXTRA_HEIGHT = 109;

    /**
     * @param workGraphDef
     * @param graphIssue
     * @param appType
     * @throws MonClientException 
     */
    public MonDefDlg(GraphDef workGraphDef, GraphIssue graphIssue, ModuleType appType) throws MonClientException {
        super(Controller.getInstance().getFrame());

        setResizable(false);
        
        // Any module type other than LONG_TERM gets the short-term prefix; long-term graphs whose
        // template is mobile use the mobile prefix instead.
        String prefix = MonLabels.SHORT_TERM_MONITORING;
        if (appType == ModuleType.LONG_TERM) {
            if (workGraphDef.getGraphTemplate().isMobileGraph()) {
                prefix = MonLabels.MOBILE_MONITORING;
            } else {
                prefix = MonLabels.LONG_TERM_MONITORING;
            }
        }
        
        String issueName = graphIssue.getGraphIssueName().getIssueDisplayName();
        // Only the text before the first dot is kept: a display name "Traffic.Inbound" gives
        // "Traffic", and a name without a dot is used whole.
        int dotIndex = issueName.indexOf(".");
        String title = issueName;
        if(dotIndex != -1){
          title = issueName.substring(0, dotIndex);
        }
        if (workGraphDef.getGraphTemplate().isTimeOfDayGraph()) {
            title = MonLabels.TYPICAL_TIME + " " + title;
        }
        
        setTitle(prefix + ": " + title);        
        
		getContentPane().setLayout(new BorderLayout(10, 10));
		setVisible(false);
		try {
			graphDef = workGraphDef;
			okButton.setText(MonLabels.OK);
			okButton.setActionCommand("OK");
			cancelButton.setText(MonLabels.CANCEL);
			cancelButton.setActionCommand("Cancel");
			tabbedPane.setVisible(true);

			// The pane is given the definition and issue before its tabs are built and
			// initialised, so the tabs start from that state; recommitAllPanes then syncs panes
			// and definition once more.
			tabbedPane.setGraphDef(graphDef, graphIssue);
			tabbedPane.buildTabbedContent(appType);
			tabbedPane.initPane();
			setBackground(Color.green);
			recommitAllPanes();
			
            MonDefPanel defPanel  = new MonDefPanel(tabbedPane);
            this.getContentPane().add(defPanel);
			JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
			getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

			okButton.addActionListener(myAL);
			cancelButton.addActionListener(myAL);
			
			GuiUtils.installDefaultDialogBehavior(this, okButton);
			
			pack();
		} catch (Throwable e) {
		    // Any failure while building the dialog is rethrown as MonClientException; only the
		    // message is carried over, not the cause.
		    throw new MonClientException(e.getMessage());
		}
	}

	void okButton_actionPerformed(ActionEvent e) {
		try {
			// A null result means validation failed, so the dialog stays open with bOk and
			// graphDef unchanged and the user can correct the input.
			GraphDef graphDef = doAllDefinitions(tabbedPane);
			if (graphDef != null) {
				this.graphDef = graphDef;
				bOk = true;
				dispose();
			}
		} catch (Exception ex) {
			// On an exception the user is warned with the exception message and the dialog closes
			// with bOk false, so callers treat it like Cancel.
			bOk = false;
			AppUtils.showWarningWithDetails(
			        Controller.getInstance().getFrame(), 
			        AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_PREFIX
					+ AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_SUFFIX, ex.getMessage());
			this.dispose();
		}
	}

	public static GraphDef doAllDefinitions(MonDefTabbedPane tabbedPane) throws Exception {
		try {
			
			// The open tab is committed first so its edits reach the panel state before panes
			// adjust to each other. Panels are committed again afterwards and written into the
			// definition before validation.
			tabbedPane.commitCurrentTab();
			tabbedPane.adjustAllPanes(tabbedPane);
			tabbedPane.commitPanels();
			tabbedPane.commitToDef();

            // Validation runs on the already committed definition; failure returns null rather
            // than throwing.
            if (!tabbedPane.validatePanels()) {
                return null;
            }

            return tabbedPane.generateFinalGraphDef();
		} catch (Exception e) {

			String message = e.getMessage();
			LogUtils.error(MonDefDlg.class, "error in creating graph, because "
					+ message, e);
			// The error is logged here and still rethrown so okButton_actionPerformed can warn the
			// user.
			throw e;
		}

	}

	void cancelButton_actionPerformed(ActionEvent e) {
		this.dispose();

	}

	/**
	 * True only after OK produced a non-null definition.
	 */
	public boolean isBOk() {
		return bOk;
	}

	/**
	 * @return the dateRangePanel
	 */
	public DateRangePanel getDateRangePanel() {
		return tabbedPane.getDateRangePane();
	}
	

	
	/**
	 * Sets up all the panes according to the graphDef by committing,
	 * adjusting and committing again, so that the panes' state is up to date
	 * when the dialog is initialized.
	 */
	private void recommitAllPanes(){
		// Failures are only logged so the dialog can still open with whatever state the panes
		// reached.
		try {
			tabbedPane.commitPanels();
			tabbedPane.commitToDef();
			tabbedPane.adjustAllPanes(tabbedPane);
			tabbedPane.commitPanels();
			tabbedPane.commitToDef();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in recommit of all panes, at graph dialog initialization", t);
		}
	}

	/**
	 * Holds the generated definition after a successful OK, otherwise the working definition given
	 * to the constructor.
	 */
	public GraphDef getGraphDef() {
		return graphDef;
	}

	private class MyAL implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (o == okButton) {
				okButton_actionPerformed(e);
			} else if (o == cancelButton) {
				cancelButton_actionPerformed(e);
			}

		}

	}

}
