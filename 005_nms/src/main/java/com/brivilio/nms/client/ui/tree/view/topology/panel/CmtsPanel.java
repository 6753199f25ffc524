/*
 * A bordered panel that shows a CMTS list in a table, with buttons to load the list from a CSV
 * file or clear it. The chooser is limited to .csv files. Each line is parsed into a Cmts, and a
 * load that finds at least one valid line replaces the whole table. An empty result leaves the
 * table as it was and shows a warning. A flag records whether the user changed the list, and
 * getData exposes the model's live list.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Cmts;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.subscriber.SubscribersScrollPane;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class CmtsPanel extends GridbagPanel
{
	SmpGroupPropertiesPanel parentPanel = null;
	private MediatorGroup editedMdGroup = null;
	// Table data model.
	private CmtsListTableModel model = new CmtsListTableModel();

	private JTable table;


	private JButton bLoad;
	private JButton bRemoveAll;

	private final String CSV_EXT = ".csv";
	private final String DELIMITER = ",";
	/**
	 * This flag is set only by a successful file load or by Remove All. Filling the table from a
	 * MediatorGroup leaves it false.
	 */
	private boolean isCmtsListChanged = false;



	public CmtsPanel(SmpGroupPropertiesPanel parent) throws ValidationException
	{
		this.parentPanel = parent;
		build();
	}

	/**
	 * The table is built first and then filled from the group, so an existing group opens with its
	 * stored list and no change is flagged.
	 */
	public CmtsPanel(MediatorGroup mdGroup,  SmpGroupPropertiesPanel parent) throws ValidationException
	{
		this.editedMdGroup = mdGroup;
		this.parentPanel = parent;
		build();
		model.addCmtss(mdGroup.getCmtsList());

	}

	private void fetchFile()
	{
		final JFileChooser chooser = new JFileChooser();
		
		chooser.setFileFilter(new FileFilter()
		{
			// Directories are accepted so the user can browse into them. The ".csv" match is
			// case-sensitive, so "list.CSV" is hidden.
			public boolean accept(File f)
			{
				if (f.getName().endsWith(CSV_EXT))
				{
					return true;
				}
				else if (f.isDirectory())
				{
					return true;
				}
				else return false;
			}

			public String getDescription()
			{
				return "*" + CSV_EXT;
			}
		});
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			final File selFile = chooser.getSelectedFile();
			ArrayList<Cmts> list=new ArrayList<>();
			readCmtsFromFile(selFile, list);
			
			// If no line parsed, the current rows are kept and only a warning is shown.
			if (list.isEmpty())
			{
				String msg = Msgi18n.getString("CmtsPanel.NOT_VALID");
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), msg);
			}
			else
			{
				// A load replaces the current rows instead of appending to them.
				model.removeAll();
				model.addCmtss(list);
				isCmtsListChanged = true;
			}
		}

	}

	private ArrayList<Integer> readCmtsFromFile(File file, ArrayList<Cmts> list)
	{
		LogUtils.info(getClass(), "Start parse CMTS file " + file.getName());
		ArrayList<Integer> corruptedLines = new ArrayList<Integer>();
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			Integer counter = 0;
			while ((line= in.readLine()) != null)
			{
				// The counter goes up before any checks, so rejected line numbers match their
				// positions in the file.
				counter++;
				StringTokenizer st = new StringTokenizer(line, DELIMITER);

				if (st.countTokens() != 3)
				{
					LogUtils.info(getClass(),"Corrupted line - "+line);
					corruptedLines.add(counter);
					continue;
				}
				else
				{
					// The tokens are trimmed and taken in file order: name, IP, community.
					Cmts val = createCmts(st.nextToken().trim(), st.nextToken().trim(), st.nextToken().trim());

					if (val == null)
					{
						LogUtils.info(getClass(),"Corrupted line - "+line);
						corruptedLines.add(counter);
						continue;
					}
					else
					{
						list.add(val);
					}
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			// Unreadable file: return the lines gathered so far.
		}
		return corruptedLines;
	}

	/**
	 * Returns the model's backing list, so it reflects the table at the time of the call.
	 */
	public ArrayList<Cmts> getData()
	{
		return model.getCmtsList();
	}

	public boolean isCmtsListChanged() { return isCmtsListChanged;}

	/**
	 * Only the IP is checked. The name and community are taken as they are, even when empty after
	 * trimming.
	 */
	private Cmts createCmts(String name, String ip, String snmp)
	{

		if (NetAddr.isIpAddress(ip) == false)
		{
			return null;
		}
		else {
			return new Cmts(name, ip, snmp);
		}

	}

	private void build()
	{
		Insets defaultInsets = new Insets(5, 5, 5, 5);
		setBothFill();
		TitledBorder cmtsTitledBorder = new TitledBorder(Msgi18n.getString("CmtsPanel.LIST"));
		EtchedBorder etchedBorder = new EtchedBorder();
		cmtsTitledBorder.setBorder(etchedBorder);
		setBorder(cmtsTitledBorder);
		setInsets(defaultInsets);

		// The table and the rest of this panel share one model instance, so loading or clearing
		// updates the view at once.
		table = new JTable(model);
		AppLookAndFeel.tableGuiSet(table);
		table.setShowGrid(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBackground(Color.WHITE);

		// The table sits inside a JPanel instead of being the scroll pane's direct view. For that
		// reason its header is attached to the scroll pane by hand on the next lines.
		p.add(table, BorderLayout.CENTER);

		SubscribersScrollPane listScrollPane = new SubscribersScrollPane(p);
		listScrollPane.setPreferredSize(new Dimension(170, 200));
		listScrollPane.setColumnHeaderView(table.getTableHeader());
		this.add(listScrollPane, 0, 0 ,1, 2, 1, 1);

		bLoad = new JButton(Msgi18n.getString("CmtsPanel.LOAD_FROM_FILE"));
		bLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				fetchFile();
			}
		});


		bRemoveAll = new JButton(Msgi18n.getString("CmtsPanel.REMOVE_ALL"));
		bRemoveAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				model.removeAll();
				// Clearing counts as a change even if the table was already empty.
				isCmtsListChanged = true;
			}
		});

		setHorizontalFill();
		// The buttons anchor to the top of their cells, which keeps them together beside the
		// taller list.
		constraints.anchor = GridBagConstraints.NORTH;
		add(bLoad, 1, 0,1,1);
		add(bRemoveAll, 1, 1,1,1);
	}

}
