/*
 * A fixed-size Swing dialog that shows one alarm's general attributes and where in the topology it
 * came from. The constructor stores the alarm and calls buildComponents, which places every
 * caption and value label at absolute positions with "-" placeholders. It then calls loadAlarm,
 * whose generate methods each read the stored alarm and overwrite one or more value labels. Source
 * details come from walking the alarm's topology path up to its root; if anything in that walk
 * throws, salvageSource fills the rows from the alarm's own source type and name. The dialog
 * starts hidden, so the caller must show it, and the close button disposes it.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.exception.EventException;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Displays alarm details (including system details on the source of the alarm).
 */
public class AlarmPropertiesDlg extends JDialog implements ActionListener {

	// fields
	private JPanel sourcePanel = new JPanel();
	/**
	 * Each caption label is paired with a ...ValLabel; a value label still showing "-" after
	 * loading means no data was found for that row.
	 */
	private JLabel deviceLabel = new JLabel();
	private JLabel deviceValLabel = new JLabel();
	private JLabel pipeLabel = new JLabel();
	private JLabel pipeValLabel = new JLabel();
	private JLabel lineLabel = new JLabel();
	private JLabel lineValLabel = new JLabel();
	private JLabel vcLabel = new JLabel();
	private JLabel vcValLabel = new JLabel();
	private JLabel collectorLabel = new JLabel();
	private JLabel collectorValLabel = new JLabel();
	/**
	 * Shared by both titled borders, so the general and source panels get the same etched frame.
	 */
	private EtchedBorder etchedBorder1 = new EtchedBorder();
	private TitledBorder generalTitledBorder = new TitledBorder("");
	private JButton closeButton = new JButton();
	private JPanel generalPanel = new JPanel();
	private JLabel dateLabel = new JLabel();
	private JLabel severityLabel = new JLabel();
	private JLabel tcaLabel = new JLabel();
	private JLabel eventTypeLabel = new JLabel();
	private JLabel descriptionLabel = new JLabel();
	private JLabel acknowledgedLabel = new JLabel();
	private JLabel dateValLabel = new JLabel();
	private JLabel severityValLabel = new JLabel();
	private JLabel tcaValLabel = new JLabel();
	private JLabel eventTypeValLabel = new JLabel();
	private JTextArea descriptionValTextArea = new JTextArea();
	private JLabel ackValLabel = new JLabel();
	private TitledBorder sourceTitledBorder = new TitledBorder("");
	/**
	 * Assigned once in the constructor and read by every generate method and by salvageSource, so
	 * it must be non-null before loadAlarm runs.
	 */
	private Alarm alarm = null;
	/**
	 * Medium-style date and time formats in the default locale; generateDate joins their outputs
	 * with a space.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	/**
	 * Constructor.
	 *
	 * @param alarm alarm
	 * @param catalogsModel catalogs model
	 */
	public AlarmPropertiesDlg(Alarm alarm, CatalogsModel catalogsModel) {
		// The main frame from the controller singleton becomes the dialog's owner.
		super(Controller.getInstance().getFrame());

		// Stored before loadAlarm because every generate method reads this field rather than
		// taking a parameter.
		this.alarm = alarm;

		// initialize layout
		buildComponents();

		// populate alarm details
		loadAlarm();
	}

	/**
	 * Gets alarm details from structure object for attribute values and fills in fields.
	 */
	private void loadAlarm() {
		// Runs only after buildComponents, because generateSourceDetails tests deviceValLabel for
		// the "-" placeholder that buildComponents sets.
		generateDate();
		generateSeverity();
		generateDescription();
		generateAck();
		generateAlertEntry();
		generateEventType();
		generateSourceDetails();
	}

	/**
	 * Generates event type.
	 */
	private void generateEventType() {
		EventHelper eventHelper = new EventHelper();
		EventDefCoreDTO eventDefCoreDTO;

		try {
			// The alarm's event type id is used as the primary key for the event definition
			// lookup; on EventException the error is logged and the label keeps "-".
			eventDefCoreDTO = eventHelper.findEventDefCoreByPrimaryKey(new Integer(alarm.getEventTypeId()));
			eventTypeValLabel.setText(eventDefCoreDTO.getName());
		} catch (EventException e) {
			LogUtils.error(getClass(), "Error getting event def core DTO", e);
			e.printStackTrace();
		}
	}

	/**
	 * Generates entry category name.
	 */
	private void generateAlertEntry() {
		// The alert entry text comes from the table model's static helper rather than being read
		// directly from the alarm.
		String sAlertName = AlarmTableModel.getAlertEntry(alarm);
		tcaValLabel.setText(sAlertName);

		// Names over 50 characters may not fit the 320-pixel label, so the full text goes in a
		// tooltip; for example, a 60-character name shows truncated with a tooltip, while a
		// 30-character one clears any tooltip.
		if (sAlertName.length() > 50) {
			tcaValLabel.setToolTipText(sAlertName);
		} else {
			tcaValLabel.setToolTipText("");
		}
	}

	/**
	 * Generates acknowledgement.
	 */
	private void generateAck() {
		// Chooses between the localized yes and no strings.
		if (alarm.isAcknowledged()) {
			ackValLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.YES"));
		} else {
			ackValLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.NO"));
		}
	}

	/**
	 * Generates and sets description.
	 */
	private void generateDescription() {
		String sDescrip = alarm.getDescription();
		descriptionValTextArea.setText(sDescrip);
		// The full description also goes in the tooltip, since the text area is only 44 pixels
		// tall and long text would need scrolling.
		descriptionValTextArea.setToolTipText(sDescrip);
	}

	/**
	 * Generates and sets severity.
	 */
	private void generateSeverity() {
		Severity severity = alarm.getSeverity();
		severityValLabel.setText(severity.toString());
	}

	/**
	 * Generates and sets date.
	 */
	private void generateDate() {
		// The alarm date is passed to Date(long), so it is read as milliseconds since the epoch;
		// date and time are formatted separately.
		Date date1 = new Date(alarm.getDate());
		String sTime = "";
		Date date2 = new Date(alarm.getDate());
		String sDate = dateFormat.format(date1);
		sTime = timeFormat.format(date2);
		dateValLabel.setText(sDate + " " + sTime);
	}

	/**
	 * Sets source device names.
	 */
	private void generateSourceDetails() {
		try {
			DataController dataController = Controller.getInstance().getDataController();
			TopologyObjI topologyObjI;
			TubeIdPath tubeIdPath = alarm.getPath();

			// Marks the first node of the path, which is the alarm's own object; that row shows
			// the alarm's source name instead of the topology object's name.
			boolean bFirst = true;

			// walk up path
			if (tubeIdPath != null) {
				// Walks from the alarm's node up through getParentPath until it returns null. Each
				// node's type chooses the row it fills. For example, a path VC, pipe, line,
				// device, devices root fills the VC row with the source name, then the pipe, line
				// and device rows with topology names.
				while (tubeIdPath != null) {
					topologyObjI = dataController.getTopologyObj(tubeIdPath);
					String sName = topologyObjI.getName();

					if (bFirst) {
						bFirst = false;
						sName = alarm.getSourceName();
					}

					CmsObjType cmsObjType = topologyObjI.getCmsObjType();

					// The devices root is visited after any device on the path, so "<name>"
					// appears only when no device was found on the way up and the row still holds
					// "-".
					if (cmsObjType.equals(CmsObjType.DEVICES_ROOT) && "-".equals(deviceValLabel.getText())) {
						deviceValLabel.setText("<" + CmsObjType.DEVICES_ROOT.getName() + ">");
					}

					if (cmsObjType.equals(CmsObjType.DEVICE)) {
						deviceValLabel.setText(sName);
					}

					if (cmsObjType.equals(CmsObjType.LINE)) {
						lineValLabel.setText(sName);
					}

					if (cmsObjType.equals(CmsObjType.PIPE)) {
						pipeValLabel.setText(sName);
					}

					if (cmsObjType.equals(CmsObjType.VC)) {
						vcValLabel.setText(sName);
					}

					tubeIdPath = tubeIdPath.getParentPath();
				}
			}

			// collectors
			if (alarm.getCollectorId() != -1) {
				if ((alarm.getCollectorType() == AlarmClientDTO.SHORT_TERM_COLLECTOR_TYPE)
						|| (alarm.getCollectorType() == AlarmClientDTO.TYPE_SMP)) {
					collectorValLabel.setText(alarm.getSourceName());

					if (alarm.getSourceType().equals(CmsObjType.MEDIATOR)) {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.SMP"));
					} else if (alarm.getSourceType().equals(CmsObjType.CS_BI)) {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CS_BI"));
					} else if (alarm.getSourceType().equals(CmsObjType.CS_DW)) {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CS_DW"));
					} else if (alarm.getSourceType().equals(CmsObjType.CDC)) {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CDC"));
					} else if (alarm.getSourceType().equals(CmsObjType.DDOS_SECURE)) {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.DDOS_SECURE"));
					} else {
						collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.SHORT_TERM_MONITORING_COLLECTOR"));
					}
				}

				if (alarm.getCollectorType() == AlarmClientDTO.LONG_TERM_COLLECTOR_TYPE) {
					collectorValLabel.setText(alarm.getSourceName());
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.LONG_TERM_MONITORING_COLLECTOR"));
				}
			}
		} catch (Exception e1) {
			// Any exception from the lookup, the walk or the collector section falls back to
			// salvageSource. Labels already set before the failure keep their values unless the
			// fallback overwrites them.
			salvageSource();
		}
	}

	/**
	 * Simply sets source name where there is no path to determine alarm location.
	 */
	private void salvageSource() {
		// Fills at most one topology row, the one matching the alarm's own source type. No
		// ancestor names are available here.
		CmsObjType type = alarm.getSourceType();
		String sName = alarm.getSourceName();

		if (type.equals(CmsObjType.DEVICE)) {
			deviceValLabel.setText(sName);
		}

		if (type.equals(CmsObjType.LINE)) {
			lineValLabel.setText(sName);
		}

		if (type.equals(CmsObjType.PIPE)) {
			pipeValLabel.setText(sName);
		}

		if (type.equals(CmsObjType.VC)) {
			vcValLabel.setText(sName);
		}

		// collectors
		if (alarm.getCollectorId() != -1) {
			// In this fallback only SHORT_TERM_COLLECTOR_TYPE enters the caption branch, so an
			// SMP-type alarm gets no collector row here.
			if (alarm.getCollectorType() == AlarmClientDTO.SHORT_TERM_COLLECTOR_TYPE) {
				collectorValLabel.setText(alarm.getSourceName());

				if (alarm.getSourceType().equals(CmsObjType.MEDIATOR)) {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.SMP"));
				} else if (alarm.getSourceType().equals(CmsObjType.CS_BI)) {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CS_BI"));
				} else if (alarm.getSourceType().equals(CmsObjType.CS_DW)) {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CS_DW"));
				} else if (alarm.getSourceType().equals(CmsObjType.CDC)) {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CDC"));
				} else if (alarm.getSourceType().equals(CmsObjType.DDOS_SECURE)) {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.DDOS_SECURE"));
				} else {
					collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.SHORT_TERM_MONITORING_COLLECTOR"));
				}
			}

			if (alarm.getCollectorType() == AlarmClientDTO.LONG_TERM_COLLECTOR_TYPE) {
				collectorValLabel.setText(alarm.getSourceName());
				collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.LONG_TERM_MONITORING_COLLECTOR"));
			}
		}
	}

	/**
	 * Build components.
	 */
	private void buildComponents() {
		// Null layout with absolute bounds. The dialog is 588 by 477 pixels, is later made
		// non-resizable, and stays hidden until the caller shows it.
		this.getContentPane().setLayout(null);
		this.setSize(588, 477);
		this.setVisible(false);
		generalPanel.setBorder(generalTitledBorder);
		generalPanel.setLayout(null);
		this.getContentPane().add(generalPanel);
		generalPanel.setBounds(12, 12, 556, 217);
		dateLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.DATE_AND_TIME_OF_ALARM"));
		generalPanel.add(dateLabel);
		dateLabel.setBounds(12, 24, 190, 22);
		severityLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.SEVERITY"));
		generalPanel.add(severityLabel);
		severityLabel.setBounds(12, 51, 190, 22);
		tcaLabel.setText(CatalogType.ALERT + Msgi18n.getString("Alarm.Log.PropertiesDlg.NAME"));
		generalPanel.add(tcaLabel);
		tcaLabel.setBounds(12, 78, 190, 22);
		eventTypeLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.EVENT_TYPE"));
		generalPanel.add(eventTypeLabel);
		eventTypeLabel.setBounds(12, 105, 190, 22);
		descriptionLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.DESCRIPTION"));
		generalPanel.add(descriptionLabel);
		descriptionLabel.setBounds(12, 159, 190, 22);
		acknowledgedLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.ACKNOWLEDGED"));
		generalPanel.add(acknowledgedLabel);
		acknowledgedLabel.setBounds(12, 132, 190, 22);
		// Value labels start as "-" so any row that loading never reaches still shows a
		// placeholder.
		dateValLabel.setText("-");
		generalPanel.add(dateValLabel);
		dateValLabel.setBounds(206, 24, 240, 22);
		severityValLabel.setText("-");
		generalPanel.add(severityValLabel);
		severityValLabel.setBounds(206, 51, 240, 22);
		tcaValLabel.setText("-");
		generalPanel.add(tcaValLabel);
		tcaValLabel.setBounds(206, 78, 320, 22);
		eventTypeValLabel.setText("-");
		generalPanel.add(eventTypeValLabel);
		eventTypeValLabel.setBounds(206, 105, 340, 22);
		descriptionValTextArea.setText("-");
		descriptionValTextArea.setLineWrap(true);
		descriptionValTextArea.setWrapStyleWord(true);
		descriptionValTextArea.setEditable(false);

		// The read-only text area wraps at word boundaries inside a scroll pane that scrolls only
		// vertically. It takes the dialog's background so it reads like the neighbouring labels.
		JScrollPane descripValScrollPane = new JScrollPane(descriptionValTextArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Color backgrnd = this.getBackground();
		descriptionValTextArea.setBackground(backgrnd);
		descripValScrollPane.setBackground(backgrnd);

		descripValScrollPane.setBounds(206, 159, 340, 44);
		generalPanel.add(descripValScrollPane);
		ackValLabel.setText("-");
		generalPanel.add(ackValLabel);
		ackValLabel.setBounds(206, 132, 240, 22);
		sourceTitledBorder.setTitle(Msgi18n.getString("Alarm.Log.PropertiesDlg.ALARM_SOURCE_DETAILS"));
		sourceTitledBorder.setBorder(etchedBorder1);
		sourcePanel.setBorder(sourceTitledBorder);
		sourcePanel.setLayout(null);
		this.getContentPane().add(sourcePanel);
		sourcePanel.setBounds(12, 239, 556, 164);
		// Source rows are device, line, pipe, virtual channel and collector, top to bottom at
		// 27-pixel steps, matching the types handled in generateSourceDetails.
		deviceLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.NETENFORCER"));
		sourcePanel.add(deviceLabel);
		deviceLabel.setBounds(12, 24, 190, 22);
		lineLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.LINE"));
		sourcePanel.add(lineLabel);
		lineLabel.setBounds(12, 51, 190, 22);
		pipeLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.PIPE"));
		sourcePanel.add(pipeLabel);
		pipeLabel.setBounds(12, 78, 190, 22);
		deviceValLabel.setText("-");
		sourcePanel.add(deviceValLabel);
		deviceValLabel.setBounds(206, 24, 240, 22);
		sourcePanel.add(deviceValLabel);
		lineValLabel.setBounds(204, 51, 240, 22);
		lineValLabel.setText("-");
		sourcePanel.add(lineValLabel);
		pipeValLabel.setBounds(204, 78, 240, 22);
		pipeValLabel.setText("-");
		sourcePanel.add(pipeValLabel);
		vcLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.VIRTUAL_CHANNEL"));
		sourcePanel.add(vcLabel);
		vcLabel.setBounds(12, 105, 190, 22);
		vcValLabel.setBounds(204, 105, 240, 22);
		vcValLabel.setText("-");
		sourcePanel.add(vcValLabel);
		// This caption is a default; generateSourceDetails or salvageSource replace it with a
		// caption that names the collector kind.
		collectorLabel.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.MONITORING_COLLECTOR"));
		sourcePanel.add(collectorLabel);
		collectorLabel.setBounds(12, 132, 190, 22);
		collectorValLabel.setText("-");
		sourcePanel.add(collectorValLabel);
		collectorValLabel.setBounds(204, 132, 141, 22);
		generalTitledBorder.setTitle(Msgi18n.getString("Alarm.Log.PropertiesDlg.GENERAL"));
		generalTitledBorder.setBorder(etchedBorder1);
		closeButton.setText(Msgi18n.getString("Alarm.Log.PropertiesDlg.CLOSE"));
		this.getContentPane().add(closeButton);
		closeButton.setBounds(482, 407, 85, 25);
		this.setTitle(Msgi18n.getString("Alarm.Log.PropertiesDlg.ALARM_PROPERTIES"));
		this.setResizable(false);
		// The dialog listens to its own close button, and actionPerformed dispatches on the event
		// source.
		closeButton.addActionListener(this);

		GuiUtils.installDefaultDialogBehavior(this, closeButton);
	}

	/**
	 * ActionListener.
	 *
	 * @param event ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();

		// The close button is the only component registered with this listener, so other sources
		// fall through without effect.
		if (object == closeButton) {
			closeButton_actionPerformed(event);
		}
	}

	/**
	 * Close Properties Dialog.
	 *
	 * @param event ActionEvent
	 */
	void closeButton_actionPerformed(ActionEvent event) {
		// Disposes the dialog; each alarm needs a new instance, because the constructor is the
		// only place the labels are loaded.
		this.dispose();
	}

}
