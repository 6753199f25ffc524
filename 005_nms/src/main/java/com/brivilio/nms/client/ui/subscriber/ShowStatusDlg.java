/*
 * Builds a modal master-detail view: the upper table lists the subscriber's sessions and the lower
 * one the quota usages of whichever session is selected. Both table models read the shared
 * sessions and quotas lists. A selection change refills quotas from the chosen session and tells
 * the quota model to redraw. The first session is selected while the dialog is built, so its
 * quotas are already shown when it opens.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the session status of one subscriber: a table of its sessions and, for the session
 * selected, the quota usages of that session.
 */
public class ShowStatusDlg extends JDialog {

	private static final String[] SESSION_COLUMNS = {"Session ID", "MSISDN", "IMSI", "APN", "IP Address", "ULI", "Activation Time"};
	private static final String[] QUOTA_COLUMNS = {"Quota Name", "Rule Name", "Service", "Quota Type", "Time Type", "Allowed Usage", "Current Usage"};

	/**
	 * Filled once in the constructor; row i of each table is element i of its list.
	 */
	private ArrayList<SubscriberSessionDataDTO> sessions = new ArrayList<SubscriberSessionDataDTO>();
	private ArrayList<SubscriberQuotaEntity> quotas = new ArrayList<SubscriberQuotaEntity>();
	private JTable sessionsTable;
	/**
	 * Created in the field initializer, before buildDialog runs, because selecting the first
	 * session during the build already needs it.
	 */
	private QuotasModel quotasModel = new QuotasModel();

	public ShowStatusDlg(Frame owner, String title, String subscriberName, SubscriberSessionStatusDTO status) {
		super(owner, title, true);
		// A null collection leaves the dialog with empty tables. The sessions are copied before
		// buildDialog, which selects row 0 only when the list is not empty.
		Collection<SubscriberSessionDataDTO> data = status.getSubscriberSessionDataEntries();
		if (data != null) {
			sessions.addAll(data);
		}
		buildDialog(subscriberName);
		pack();
	}

	private void buildDialog(String subscriberName) {
		JPanel main = new JPanel(new BorderLayout(5, 5));
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		main.add(new JLabel("Subscriber: " + subscriberName), BorderLayout.NORTH);

		sessionsTable = new JTable(new SessionsModel());
		sessionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sessionsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events of a drag, so the quota table is rebuilt once per
				// finished selection.
				if (!e.getValueIsAdjusting()) {
					showQuotasOf(sessionsTable.getSelectedRow());
				}
			}
		});
		JTable quotasTable = new JTable(quotasModel);

		JScrollPane sessionsScroll = new JScrollPane(sessionsTable);
		sessionsScroll.setBorder(BorderFactory.createTitledBorder("Sessions"));
		JScrollPane quotasScroll = new JScrollPane(quotasTable);
		quotasScroll.setBorder(BorderFactory.createTitledBorder("Quota Usage"));
		// The two tables get rows of equal height and share the 750 by 400 preferred area.
		JPanel tables = new JPanel(new GridLayout(2, 1, 5, 5));
		tables.add(sessionsScroll);
		tables.add(quotasScroll);
		tables.setPreferredSize(new Dimension(750, 400));
		main.add(tables, BorderLayout.CENTER);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		main.add(buttons, BorderLayout.SOUTH);
		setContentPane(main);

		if (!sessions.isEmpty()) {
			sessionsTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * The row is -1 when the selection is cleared, and the quota table then empties. A session
	 * whose usage collection is null also shows no quotas. fireTableDataChanged is needed because
	 * the model holds no copy of its own and would otherwise not repaint.
	 */
	private void showQuotasOf(int row) {
		quotas.clear();
		if (row >= 0) {
			Collection<SubscriberQuotaEntity> usages = sessions.get(row).getSubscriberQuotaUsages();
			if (usages != null) {
				quotas.addAll(usages);
			}
		}
		quotasModel.fireTableDataChanged();
	}

	/**
	 * Null shows as an empty cell, and anything else as its toString.
	 */
	private static String text(Object o) {
		return (o == null) ? "" : o.toString();
	}

	private class SessionsModel extends AbstractTableModel {
		public int getRowCount() {
			return sessions.size();
		}

		public int getColumnCount() {
			return SESSION_COLUMNS.length;
		}

		public String getColumnName(int column) {
			return SESSION_COLUMNS[column];
		}

		public Object getValueAt(int row, int col) {
			SubscriberSessionDataDTO data = sessions.get(row);
			SubscriberSessionDTO s = data.getSubscriberSession();
			// An entry with no session object shows only its external id, in the Session ID
			// column.
			if (s == null) {
				return (col == 0) ? text(data.getExtId()) : "";
			}
			switch (col) {
				case 0: return text(s.getSessionId());
				case 1: return text(s.getMsisdn());
				case 2: return text(s.getImsi());
				case 3: return text(s.getApn());
				// Addresses are joined with a comma and a space, so two addresses a and b show as
				// "a, b".
				case 4: return (s.getIpAddressArray() == null) ? "" : String.join(", ", s.getIpAddressArray());
				case 5: return text(s.getUli());
				// The activation time is read as milliseconds since the epoch and shown with
				// Date.toString in the local time zone.
				case 6: return (s.getActivationTime() == null) ? "" : new Date(s.getActivationTime().longValue()).toString();
				default: return "";
			}
		}
	}

	private class QuotasModel extends AbstractTableModel {
		public int getRowCount() {
			return quotas.size();
		}

		public int getColumnCount() {
			return QUOTA_COLUMNS.length;
		}

		public String getColumnName(int column) {
			return QUOTA_COLUMNS[column];
		}

		public Object getValueAt(int row, int col) {
			SubscriberQuotaEntity q = quotas.get(row);
			switch (col) {
				case 0: return text(q.getQuotaName());
				case 1: return text(q.getRuleName());
				case 2: return text(q.getService());
				case 3: return text(q.getQuotaType());
				case 4: return text(q.getQuotaTimeType());
				case 5: return text(q.getAllowedUsage());
				case 6: return text(q.getCurrentUsage());
				default: return "";
			}
		}
	}
}
