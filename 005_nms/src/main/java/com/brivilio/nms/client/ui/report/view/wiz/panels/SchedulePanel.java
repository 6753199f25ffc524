/*
 * A wizard page that edits a report's schedule: a periodic (hourly, daily, weekly or monthly),
 * one-time or unscheduled mode, the output file format and the e-mail recipients. mgrToPanel
 * copies a ScheduleMgr into the widgets, panelToMgr writes the widgets back, and validatePanel
 * checks the e-mail list and that a one-time run is not in the past. The three mode radio buttons
 * are kept exclusive by this class itself. Button clicks, the period combo and the sub-panels'
 * mode callbacks all route through unselectOtherRadios. That same path shows or hides a starred
 * hint with a recommended generation hour for long-term, hour-resolution graphs. mgrToPanel must
 * run first, because scheduleMgr and emailItemsPanel start out null.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.time.RequestHoursTimeAdjustor;
import com.brivilio.nms.client.ui.mon.props.time.SchedulingAdjustor;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.ScheduleMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;
import com.brivilio.nms.client.ui.report.view.wiz.panels.email.EmailSelectionPanelMgr;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own radio buttons (ActionListener), to the period combo (ItemListener) and to the
 * schedule sub-panels (SchedModeI), so any edit selects the matching mode.
 */
public class SchedulePanel extends WizPanel implements ActionListener,ItemListener,SchedModeI
{
	private JLabel formatLabel = new JLabel();
	private JComboBox formatComboBox = new JComboBox();
	private JRadioButton periodicRadioButton = new JRadioButton();
	private JRadioButton specificRadioButton = new JRadioButton();
	private JRadioButton noScheduleRadioButton = new JRadioButton();
	private JComboBox periodicComboBox = new JComboBox();
	private JPanel scheduleModePanel = new JPanel();
	private HourlySchedPanel hourlySchedPanel = new HourlySchedPanel();
	private DailySchedPanel dailySchedPanel = new DailySchedPanel();
	private WeeklySchedPanel weeklySchedPanel = new WeeklySchedPanel();
	private MonthlySchedPanel monthlySchedPanel = new MonthlySchedPanel();
	private SpecificSchedPanel specificSchedPanel = new SpecificSchedPanel();
	private JLabel emailLabel = new JLabel();
	/**
	 * Rebuilt on every mgrToPanel call by initEmailPanel; it stays null until the first call, so
	 * getEmailString and validatePanel depend on that call.
	 */
	private ItemsSelectionPanel emailItemsPanel = null;
	
	/**
	 * Added to scheduleModePanel only when the recommendation label is first built, and placed
	 * just left of it.
	 */
	private JLabel starLabel = new JLabel("*");
	/**
	 * Created lazily by handleSchedulingRecommendations, so it reflects the graph definition
	 * current at that moment; flushPanel removes it and sets it back to null so the next page load
	 * rebuilds it.
	 */
	private JLabel recommendationLabel = null;

    private SchedulingAdjustor schedulingAdjustor = new SchedulingAdjustor();
	
	/**
	 * Set by mgrToPanel from the graph definition; it keeps its previous value when the manager
	 * has no graph definition.
	 */
	private boolean isRecommendationRelevant = false;

	
	public SchedulePanel()
	{
		initStrings();
		buildComponents();
	}
	
	/**
	 * The short_ fragments form the two-line hint, which only asks to move the generation hour.
	 * The others form the three-line hint, which also tells the user to shift the time range to
	 * end a day before generation.
	 */
	String short_prefix;
	String short_scheduleToHourStr;
     
	 String prefix;
	 String scheduleToHourStr;
	 String shiftToDayAgoStr_1;
	 String shiftToDayAgoStr_2;
	 String hours_shiftToDayAgoStr_2;

	 String shiftToDayAgoStr_3;
	
	/**
	 * These sentence fragments are fixed English text, while the widget labels come from Msgi18n.
	 */
	private void initStrings()
	{
		 short_prefix = "For best performance, it is recommended to schedule the";
		 short_scheduleToHourStr = "report generation hour to";
		
		 prefix = "For best performance, it is recommended";
		 scheduleToHourStr = "schedule the report generation hour to";
		 
		 shiftToDayAgoStr_1 = "at the time panel to select";
		 shiftToDayAgoStr_2 = "the option: 'Ending at midnight 1 day prior to report generation',";
		 hours_shiftToDayAgoStr_2 = "the option: 'Ending 1 day prior to report generation',";
		
		 
		 shiftToDayAgoStr_3 = "and to";
	}

	@Override
	public int getPanelType()
	{
		return RptConsts.SCHEDULE_PANEL_ID;
	}

	@Override
	public void mgrToPanel(WizMgrI wizMgrI) throws Exception
	{
		// The cast requires the wizard to pass a ScheduleMgr; any other manager type throws
		// ClassCastException here.
		scheduleMgr = (ScheduleMgr) wizMgrI;
		// Relevance must be known before any combo or radio change below can trigger
		// handleSchedulingRecommendations.
		initIsRecommendationRelevant(scheduleMgr.getGraphDef());
		
		int iVal = scheduleMgr.getScheduleMode();
		
		int iHr = scheduleMgr.getHour();
		int iMin = scheduleMgr.getMinute();
		switch (iVal)
		{
			case RptScheduleDef.PERIODIC_SCHEDULE_MODE:
				
				periodicRadioButton.setSelected(true);
				// iVal is reused here for the periodic unit; an unknown unit leaves the combo and
				// sub-panels unchanged.
				iVal = scheduleMgr.getPeriodicUnit();
				switch (iVal)
				{
				case RptScheduleDef.HOURLY_UNIT:
							hourlySchedPanel.setMinutes(iMin);
							// If this changes the combo's selection, itemStateChanged fires; it
							// swaps the visible sub-panel and reselects the periodic radio.
							periodicComboBox.setSelectedItem("Hourly");
						break;
				case RptScheduleDef.DAILY_UNIT:
						dailySchedPanel.setSpinnerTime(iHr,iMin);
						periodicComboBox.setSelectedItem("Daily");
						break;
				case RptScheduleDef.WEEKLY_UNIT:
					{
						int iDayOfWeek = scheduleMgr.getDayOfWeek();
						weeklySchedPanel.setSpinnerTime(iHr,iMin);
						weeklySchedPanel.setDayOfWeek(iDayOfWeek);
						periodicComboBox.setSelectedItem("Weekly");
					}
					break;
				case RptScheduleDef.MONTHLY_UNIT:
					{
						int iDay = scheduleMgr.getDay();
						monthlySchedPanel.setDay(iDay);
						monthlySchedPanel.setSpinnerTime(iHr,iMin);
						periodicComboBox.setSelectedItem("Monthly");
					}
					break;
				}
				break;
			case RptScheduleDef.SPECIFIC_SCHEDULE_MODE:
			{
				specificRadioButton.setSelected(true);
				specificSchedPanel.setSpinnerTime(iHr,iMin);
				// The manager keeps months 1-based, while Calendar months are 0-based. For
				// example, a stored month of 3 (March) becomes Calendar month 2; panelToMgr adds
				// the 1 back.
				specificSchedPanel.setCalendar(scheduleMgr.getYear(),scheduleMgr.getMonth()-1,scheduleMgr.getDay());
			}
				break;
			case RptScheduleDef.NO_SCHEDULE_MODE:
				noScheduleRadioButton.setSelected(true);
				break;
		}
		// Email
		initEmailPanel();
		iVal = scheduleMgr.getReportFormat();
		switch (iVal)
		{
			case RptScheduleDef.CSV_FORMAT:
				formatComboBox.setSelectedItem(".csv");
				break;
				
			case RptScheduleDef.PDF_FORMAT:
				formatComboBox.setSelectedItem(".pdf");
				break;
				
			case RptScheduleDef.XML_FORMAT:
				formatComboBox.setSelectedItem(".xml");
				break;
			case RptScheduleDef.PNG_FORMAT:
				formatComboBox.setSelectedItem(".png");
				break;
			// Any unknown format code shows as .pdf.
			default:
				formatComboBox.setSelectedItem(".pdf");
				break;
				
		}
			
	}

	@Override
	public void panelToMgr()
	{
		// Schedule Mode
		if (periodicRadioButton.isSelected())
		{
			// Each unit writes the fields it does not use as zero; setTime takes year, month, day,
			// hour, minute, as the specific-date call below shows.
			scheduleMgr.setScheduleMode(RptScheduleDef.PERIODIC_SCHEDULE_MODE);
			String sVal = (String) periodicComboBox.getSelectedItem();
			if (sVal.equals("Hourly"))
			{
				// Hourly runs keep only the minute past each hour.
				scheduleMgr.setTime(0,0,0,0,hourlySchedPanel.getMinutes());
				scheduleMgr.setPeriodicUnit(RptScheduleDef.HOURLY_UNIT);
			}
			
			if (sVal.equals("Daily"))
			{
				scheduleMgr.setTime(0, 0, 0,dailySchedPanel.getTimeElement(true),dailySchedPanel.getTimeElement(false));
				scheduleMgr.setPeriodicUnit(RptScheduleDef.DAILY_UNIT);
			}
			
			if (sVal.equals("Weekly"))
			{
				scheduleMgr.setTime(0,0,0,weeklySchedPanel.getTimeElement(true),weeklySchedPanel.getTimeElement(false));
				scheduleMgr.setDayOfWeek(weeklySchedPanel.getDayOfWeek());
				scheduleMgr.setPeriodicUnit(RptScheduleDef.WEEKLY_UNIT);
			}
			
			if (sVal.equals("Monthly"))
			{
				// Monthly runs use the sub-panel's day of month as setTime's day argument.
				scheduleMgr.setTime(0,0,monthlySchedPanel.getDay(),monthlySchedPanel.getTimeElement(true),monthlySchedPanel.getTimeElement(false));
				scheduleMgr.setPeriodicUnit(RptScheduleDef.MONTHLY_UNIT);
			}
			
		}
		
		if (specificRadioButton.isSelected())
		{
			Calendar calendar = specificSchedPanel.getCalendar();
			// Calendar.MONTH is 0-based, so 1 is added to match what mgrToPanel subtracts.
			scheduleMgr.setTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),
						specificSchedPanel.getTimeElement(true),specificSchedPanel.getTimeElement(false));
			
			scheduleMgr.setScheduleMode(RptScheduleDef.SPECIFIC_SCHEDULE_MODE);
		}
		
		// If no radio is selected, for example after flushPanel, the manager's schedule mode is
		// left as it was.
		if (noScheduleRadioButton.isSelected())
			scheduleMgr.setScheduleMode(RptScheduleDef.NO_SCHEDULE_MODE);
		
		// Email
		String  sVal = getEmailString();
			scheduleMgr.setEmail(sVal);
			
		// Format
		sVal = (String)formatComboBox.getSelectedItem();
		// PDF is the starting value, but the combo only ever holds these four strings, so exactly
		// one of the checks below sets the final code.
		int iVal = RptScheduleDef.PDF_FORMAT;
		if (sVal.equals(".csv"))
			iVal = RptScheduleDef.CSV_FORMAT;
		if (sVal.equals(".xml"))
			iVal = RptScheduleDef.XML_FORMAT;
		if (sVal.equals(".pdf"))
			iVal = RptScheduleDef.PDF_FORMAT;
		if (sVal.equals(".png"))
			iVal = RptScheduleDef.PNG_FORMAT;
		
		scheduleMgr.setReportFormat(iVal);
	}

	private String getEmailString()
	{
			// Joins the selected recipients with ';' and adds no separator after the last one. For
			// example, ["a","b"] gives "a;b", and an empty selection gives "".
			ArrayList<String> items = emailItemsPanel.getSelectedItems();
			
		    StringBuffer buff = new StringBuffer();
		    int size = items.size();
		    for (int i = 0; i < size; i++)
			{
		        buff.append(items.get(i));
		        
		        if(i != size -1)
		        {
		        	buff.append(";");
		        }
			}
		
		return buff.toString();
	}

	@Override
	public boolean validatePanel(boolean bMuteError)
	{
		// The e-mail panel decides first; when it fails, the past-time check is not reached.
		boolean bVal = emailItemsPanel.validatePanel(bMuteError);
		if(!bVal)
					return false;
	
		if (specificRadioButton.isSelected())
		{
			 // The chosen date is combined with the spinner hour and minute and compared with the
			 // local clock. If now is after that moment, the user is warned and the page stays
			 // invalid.
			 GregorianCalendar curTime = new GregorianCalendar();
			 Calendar reportTime = specificSchedPanel.getCalendar();
			 int iHr = specificSchedPanel.getTimeElement(true);
			 int iMin = specificSchedPanel.getTimeElement(false);
			 
			 reportTime.set(Calendar.HOUR_OF_DAY, iHr);
			 reportTime.set(Calendar.MINUTE, iMin);
			 
			 if(curTime.after(reportTime))
			 {
				 AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.RPT_016_SCHEDULED_IN_PAST);
				 return false;
			 }
		}

		return true;
	}

	@Override
	public String getPanelName()
	{
		return RptConsts.SCHEDULE_PANEL_NAME;
	}

	/**
	 * The label sits just left of the e-mail items panel, which initEmailPanel places at (163,
	 * 297).
	 */
	private void buildEmail()
	{
		emailLabel.setHorizontalAlignment(JLabel.LEFT);
		emailLabel.setText(Msgi18n.getString("Report.ScedulePanel.SEND_REPORT_AS_EMAIL_TO"));
		add(emailLabel);
		emailLabel.setBounds(12, 300, 275, 22);
	}
	
	/**
	 * Parses the manager's stored recipients, drops the old items panel and adds a new one built
	 * by EmailSelectionPanelMgr. Removing the old one first keeps repeated loads from stacking
	 * panels. Any error is logged and rethrown as a plain Exception that carries only the message.
	 */
	private void initEmailPanel() throws Exception
	{
		try
			{
				String bigString = scheduleMgr.getEmail();
				
				ArrayList<String> emails = parseEmailString(bigString);
				
				// ADD UI
				if (emailItemsPanel != null)
				{
					remove(emailItemsPanel);
				}
				
				EmailSelectionPanelMgr emailMgr = new EmailSelectionPanelMgr(emails);
				
				emailItemsPanel = emailMgr.getItemsPanel();
				emailItemsPanel.setLocation(163, 297);
				emailItemsPanel.setSize(emailItemsPanel.getPreferredSize());
				emailItemsPanel.setVisible(true);
				
				add(emailItemsPanel);
		  }
		catch (Throwable t)
			{
				LogUtils.error(getClass(), "Error trying to init Email panel" ,t);
				throw new Exception(t.getMessage());
			}
	}

	/**
	 * A null or empty string gives an empty list. Otherwise the string is split on ';', each piece
	 * is trimmed, and a piece is kept only if EmailValidator accepts it; rejected pieces are
	 * logged and dropped. For example, "x;;y" yields the pieces "x", "" and "y", each tested
	 * separately.
	 */
	private ArrayList<String> parseEmailString(String bigString)
	{
		ArrayList<String> emails = new ArrayList<String>();
		
		if(!(bigString == null || bigString.isEmpty()))
		{
			String[] addresses = bigString.split(";");
			
			for (int i = 0; i < addresses.length; i++)
			{
				// add only valid addresses
				String tested = addresses[i].trim();
				if(EmailValidator.isValidEmailAddress(tested))
				{
					emails.add(tested);
				}
				else
				{
					LogUtils.info(getClass(), "************** The following email address is not valid and will not be displayed:--"+addresses[i]+"--");
				}
			}
		}
		
		return emails;
	}

	/**
	 * The first item added is ".png", so index 0 here and in flushPanel makes .png the default,
	 * unlike the .pdf fallback in mgrToPanel.
	 */
	private void buildFormat()
	{
		formatLabel.setHorizontalAlignment(JLabel.LEFT);
		formatLabel.setText(Msgi18n.getString("Report.ScedulePanel.REPORT_FORMAT"));
		add(formatLabel);
		formatLabel.setBounds(12, 270, 100, 22);

		add(formatComboBox);
		formatComboBox.setBounds(162, 270, 60, 22);
		formatComboBox.addItem(".png");
		formatComboBox.addItem(".csv");
		formatComboBox.addItem(".xml");
		formatComboBox.addItem(".pdf"); 
		

		formatComboBox.setSelectedIndex(0);
		formatComboBox.setVisible(true);
		
	}

	/**
	 * Builds the bordered group with the three mode radios and the period combo, and stacks the
	 * four periodic sub-panels at the same spot.
	 */
	private void buildScheduleMode()
	{
		scheduleModePanel.setBounds(12, 12, 526, 250);
		scheduleModePanel.setLayout(null);
		TitledBorder b = new TitledBorder(Msgi18n.getString("Report.ScedulePanel.SCHEDULE_DETAILS"));
		b.setBorder(new EtchedBorder());
		scheduleModePanel.setBorder(b);
		this.add(scheduleModePanel);
		
		// Periodic 
		periodicRadioButton.setText(Msgi18n.getString("Report.ScedulePanel.PERIODIC_REPORTING"));
		periodicRadioButton.setActionCommand("Periodic Reporting:");
		scheduleModePanel.add(periodicRadioButton);
		periodicRadioButton.setBounds(12, 24, 135, 22);
					
		// Specific
		specificRadioButton.setText(Msgi18n.getString("Report.ScedulePanel.SPECIFIC_DATE_AND_TIME_FOR_REPORT"));
		specificRadioButton.setActionCommand("Specific Date & Time for Report:");
		
		scheduleModePanel.add(specificRadioButton);
		specificRadioButton.setBounds(12, 116, 230, 22);
	
		// No Schedule
		noScheduleRadioButton.setText(Msgi18n.getString("Report.ScedulePanel.DONT_SCHEDULE_REPORT"));
		noScheduleRadioButton.setActionCommand("Don't Schedule Report:");
		scheduleModePanel.add(noScheduleRadioButton);
		noScheduleRadioButton.setBounds(12, 200, 170, 22);
		
		// Periodic combo
		periodicComboBox.addItem("Hourly");
		periodicComboBox.addItem("Daily");
		periodicComboBox.addItem("Weekly");
		periodicComboBox.addItem("Monthly");
		
		scheduleModePanel.add(periodicComboBox);
		periodicComboBox.setBounds(150, 24, 75, 22);
		periodicComboBox.setSelectedIndex(0);
	
		
		// All four periodic sub-panels share location (230, 24); itemStateChanged keeps exactly
		// one visible, matching the combo's starting "Hourly" selection.
		hourlySchedPanel.setVisible(true); // visible by default
		hourlySchedPanel.setLocation(230, 24);
		// Registering this panel means that editing a sub-panel's fields calls schedModeChanged,
		// which selects the periodic radio.
		hourlySchedPanel.addSchedModeListener(this);
		scheduleModePanel.add(hourlySchedPanel);
		
		dailySchedPanel.setVisible(false);
		dailySchedPanel.setLocation(230, 24);
		dailySchedPanel.addSchedModeListener(this);
		scheduleModePanel.add(dailySchedPanel);

		weeklySchedPanel.setVisible(false);
		weeklySchedPanel.setLocation(230, 24);
		weeklySchedPanel.addSchedModeListener(this);
		scheduleModePanel.add(weeklySchedPanel);
		
		monthlySchedPanel.setVisible(false);
		monthlySchedPanel.setLocation(230, 24);
		monthlySchedPanel.addSchedModeListener(this);
		scheduleModePanel.add(monthlySchedPanel);
		
		
		// The specific-date panel stays visible at all times, and its callbacks select the
		// specific radio.
		specificSchedPanel.setLocation(255, 116);
		specificSchedPanel.addSchedModeListener(this);
		scheduleModePanel.add(specificSchedPanel);
	
	}
	/**
	 * Listeners are attached only after the widgets are built, so the initial combo selection in
	 * buildScheduleMode fires no callback while scheduleMgr is still null.
	 */
	private void buildComponents()
	{
		buildScheduleMode();
		buildFormat();
		buildEmail();
		
		periodicRadioButton.addActionListener(this);
		specificRadioButton.addActionListener(this);
		noScheduleRadioButton.addActionListener(this);
		periodicComboBox.addItemListener(this);
		periodicComboBox.setSelectedIndex(0);
		
	}

	@Override
	public String getPanelTitle()
	{
		return RptConsts.SCHEDULE_PANEL_TITLE;
	}

	@Override
	public String getPanelSubtitle()
	{
		return RptConsts.SCHEDULE_PANEL_SUBTITLE;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		 // Only the three mode radios are handled; other sources are ignored.
		 if ((e.getSource() == periodicRadioButton) || (e.getSource() == specificRadioButton) ||
	               (e.getSource() == noScheduleRadioButton))
	         {
			     adjustRadioButtons((JRadioButton)e.getSource());
	         }
	}

	/**
	 * Clicking a selected radio that has no group turns it off, so this turns it back on, meaning
	 * a click never leaves no mode chosen. A click that selects a radio clears the other two
	 * instead.
	 */
	private void adjustRadioButtons(JRadioButton radio)
	{
		if(!radio.isSelected())
		{
			radio.setSelected(true);
		}
		else
		{
			unselectOtherRadios(radio);
		}
	}

	/**
	 * Besides clearing the other two radios, this drives the recommendation hint: it is offered
	 * only for the periodic mode and is hidden for the other two.
	 */
	private void unselectOtherRadios(JRadioButton radio)
	{
		if(radio == periodicRadioButton)
		{
			specificRadioButton.setSelected(false);
			noScheduleRadioButton.setSelected(false);
			
	          // If Recommendations are relevant, show them
			handleSchedulingRecommendations(true);
		}
		if(radio == specificRadioButton)
		{
			periodicRadioButton.setSelected(false);
			noScheduleRadioButton.setSelected(false);
            handleSchedulingRecommendations(false);
		}
		if(radio == noScheduleRadioButton)
		{
			periodicRadioButton.setSelected(false);
			specificRadioButton.setSelected(false);
            handleSchedulingRecommendations(false);
		}
	}

	/**
	 * JComboBox sends an event for the deselected and for the selected item. The state is not
	 * checked, so this runs twice per change; it reads the current selection each time, so the
	 * result is the same.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		String sSelItem = (String)periodicComboBox.getSelectedItem();
		if (sSelItem.equals("Hourly"))
			{
				hourlySchedPanel.setVisible(true);
				dailySchedPanel.setVisible(false);
				weeklySchedPanel.setVisible(false);
				monthlySchedPanel.setVisible(false);
			}
		
		if (sSelItem.equals("Daily"))
			{
				hourlySchedPanel.setVisible(false);
				dailySchedPanel.setVisible(true);
				weeklySchedPanel.setVisible(false);
				monthlySchedPanel.setVisible(false);
			}
		
		if (sSelItem.equals("Weekly"))
			{
				hourlySchedPanel.setVisible(false);
				dailySchedPanel.setVisible(false);
				weeklySchedPanel.setVisible(true);
				monthlySchedPanel.setVisible(false);
			}
		
		if (sSelItem.equals("Monthly"))
			{
				hourlySchedPanel.setVisible(false);
				dailySchedPanel.setVisible(false);
				weeklySchedPanel.setVisible(false);
				monthlySchedPanel.setVisible(true);
			}

		// Runs after the visibility update because handleSchedulingRecommendations checks whether
		// the hourly sub-panel is visible. Choosing "Daily" with a relevant graph therefore shows
		// the hint, while "Hourly" hides it.
		unselectOtherRadios(periodicRadioButton);
		periodicRadioButton.setSelected(true);
		
	}

	@Override
	public void schedModeChanged(int iMode)
	{
				// The four periodic sub-panel modes select the periodic radio, SPECIFIC selects
				// the specific radio, and any other value is ignored.
				switch (iMode)
					{
					case SchedModeI.HOURLY:  // Deliberate fall-through 
					case SchedModeI.DAILY:
					case SchedModeI.WEEKLY:
					case SchedModeI.MONTHLY:
							unselectOtherRadios(periodicRadioButton);
							periodicRadioButton.setSelected(true);
						break;
					case SchedModeI.SPECIFIC:
							unselectOtherRadios(specificRadioButton);
							specificRadioButton.setSelected(true);
						break;
					}
	}


	@Override
	public void flushPanel()
	{
		// Clears all three radios. If the period combo was not on "Hourly", the
		// setSelectedIndex(0) call below fires itemStateChanged, which selects the periodic radio
		// again.
		periodicRadioButton.setSelected(false);
		specificRadioButton.setSelected(false);
		noScheduleRadioButton.setSelected(false);
		flushEmailPanel();
		formatComboBox.setSelectedIndex(0);
		periodicComboBox.setSelectedIndex(0);
		
		// The label is removed and nulled so the next page load builds a new hint from its own
		// graph definition; the star only gets hidden.
		if (recommendationLabel != null)
		{
			scheduleModePanel.remove(recommendationLabel);
		}
		recommendationLabel = null;
		starLabel.setVisible(false);

		
	}

	/**
	 * Removes the items panel from the screen but keeps the field, which initEmailPanel replaces
	 * on the next load.
	 */
	private void flushEmailPanel()
	{
		if (emailItemsPanel != null)
		{
			remove(emailItemsPanel);
		}
	}

	/**
	 * Assigned only by mgrToPanel; every method that reads it assumes that call has already
	 * happened.
	 */
	private ScheduleMgr scheduleMgr = null;

	@Override
	public WizMgrI getMgr()
	{
		return scheduleMgr;
	}

	public JLabel getFormatLabel()
	{
		return formatLabel;
	}

	public JComboBox getFormatComboBox()
	{
		return formatComboBox;
	}

	/**
	 * Only the field is replaced. The combo added by buildFormat stays on screen, while mgrToPanel
	 * and panelToMgr then use the new box.
	 */
	public void setFormatComboBox(JComboBox formatComboBox)
	{
		this.formatComboBox = formatComboBox;
	}

	public JLabel getEmailLabel()
	{
		return emailLabel;
	}
	
	
	
	/**
	 * With no graph definition this returns without touching the hint. The hint is hidden when the
	 * mode is not periodic, the hourly sub-panel is showing, or the graph is not relevant.
	 * Otherwise the label is built once, then both it and the star are shown. Any error is logged
	 * at info level and swallowed so the UI event still completes.
	 */
	private void handleSchedulingRecommendations(boolean isPeriodicMode)
	{
        try {
        	boolean bShow = true;
		
		GraphDef graphDef = scheduleMgr.getGraphDef();
		if(graphDef == null)
		{
			// No graph definition yet
			return;
		}
		
		if(!isPeriodicMode)
			bShow = false;
		
		if(hourlySchedPanel.isVisible())
		{
			bShow = false;
		}
		
		if(!isRecommendationRelevant || !bShow)
		{
			if(recommendationLabel != null)
			{
				starLabel.setVisible(false);
				recommendationLabel.setVisible(false);
			}
			return;
		}
		
		if(recommendationLabel == null)
		{
			populateRcommendationLabel(graphDef);
		}
		
		starLabel.setVisible(true);
		recommendationLabel.setVisible(true);
		
        }
        catch (Throwable t)
        {
        	LogUtils.info(getClass(), "could not handle scheduling recommendations, because "+t.getMessage());
        }
	}

	/**
	 * Asks SchedulingAdjustor for the recommended hour using the server's current time. It then
	 * picks the short two-line hint or the longer three-line hint, which also asks to shift the
	 * time range a day back, and sizes the label to 50 or 70 pixels high to fit.
	 */
	private void populateRcommendationLabel(GraphDef graphDef) throws Exception
	{
		
		starLabel.setForeground(new Color (54,49,249));
		
		recommendationLabel = new JLabel();
		recommendationLabel.setForeground(new Color (54,49,249));
		scheduleModePanel.add(recommendationLabel);
		
		scheduleModePanel.add(starLabel);
		
		CurrentTimeDTO serverTimeDTO = TimeUtil.getInstance().getServerCurrentTimeDTO();
		String recommendedHour = schedulingAdjustor.getSchedulingRecommendations(graphDef, serverTimeDTO); 		
		
		String recommendationStr = null;
		
		// A relative time range with a one-day span only needs the hour moved; longer spans use
		// the "Ending at midnight 1 day prior" wording.
		if(graphDef.getRelativeTimeUnit() != null)
		{
			// Relative Time
    		
			if(graphDef.getRelativeXdaysAgoVal() == 1)
    		{
    			// One Day Only
    			starLabel.setBounds(31, 45, 5, 35);
    			recommendationLabel.setBounds(39, 45, 500, 50);
    			
        		HtmlStringBuffer htmlBuf = GuiUtils.createHtmlStringBuffer();
        		htmlBuf.appendString(short_prefix);
        		htmlBuf.appendBreak();
        		htmlBuf.appendString(short_scheduleToHourStr + " "+recommendedHour +", or later.");
    			
              	recommendationStr = htmlBuf.getText();
    		}
    		else
    		{ 
    			//Multi Days 
    			starLabel.setBounds(31, 45, 5, 40);
    			recommendationLabel.setBounds(39, 45, 500, 70);

    		HtmlStringBuffer htmlBuf = GuiUtils.createHtmlStringBuffer();
    		htmlBuf.appendString(prefix + " "+shiftToDayAgoStr_1);
    		htmlBuf.appendBreak();
    		htmlBuf.appendString(shiftToDayAgoStr_2);
    		htmlBuf.appendBreak();
    		htmlBuf.appendString(shiftToDayAgoStr_3 +" "+scheduleToHourStr + " "+recommendedHour +", or later.");
    		
          	recommendationStr = htmlBuf.getText();
    		}
		}
		else
		{
			boolean isMustPreviousDay = true;
			
			RequestHoursTimeAdjustor hoursAdjustor = new RequestHoursTimeAdjustor();
			// In hours mode, RequestHoursTimeAdjustor decides from the range end and server time
			// whether the range must end on the previous day.
			isMustPreviousDay = hoursAdjustor.isMustPreviousDayForHoursMode(graphDef,graphDef.getShowInHoursEnd(),serverTimeDTO); 
			
			// Equivalent to !isMustPreviousDay || getHoursModeXdaysAgoVal() == 1: the short hint
			// is used unless a previous-day end is required and the span is not exactly one day.
			boolean addressOnlyHour = !isMustPreviousDay || (isMustPreviousDay && 
										graphDef.getHoursModeXdaysAgoVal() == 1);
			
			if(addressOnlyHour)
	        {
	        	// Only the generation hour needs adjusting
				starLabel.setBounds(31, 45, 5, 35);
    			recommendationLabel.setBounds(39, 45, 500, 50);
    			
        		HtmlStringBuffer htmlBuf = GuiUtils.createHtmlStringBuffer();
        		htmlBuf.appendString(short_prefix);
        		htmlBuf.appendBreak();
        		htmlBuf.appendString(short_scheduleToHourStr + " "+recommendedHour +", or later.");
    			
              	recommendationStr = htmlBuf.getText();
	        }
			else
			{
				// Multi-days
				starLabel.setBounds(31, 45, 5, 40);
    			recommendationLabel.setBounds(39, 45, 500, 70);
				
        		HtmlStringBuffer htmlBuf = GuiUtils.createHtmlStringBuffer();
        		htmlBuf.appendString(prefix + " "+shiftToDayAgoStr_1);
        		htmlBuf.appendBreak();
        		htmlBuf.appendString(hours_shiftToDayAgoStr_2);
        		htmlBuf.appendBreak();
        		htmlBuf.appendString(shiftToDayAgoStr_3 +" "+scheduleToHourStr + " "+recommendedHour +", or later.");
        		
              	recommendationStr = htmlBuf.getText();
        		
			}
		}
		
   		recommendationLabel.setText(recommendationStr);
		
	}

	/**
	 * Relevant only when every check passes. The graph must belong to the LONG_TERM module and use
	 * hour resolution, and it must use either a relative time unit or hours mode. It must also
	 * have a relative days-ago value of at most 1; for example, a relative range of 3 days ago
	 * turns the hint off.
	 */
	private void initIsRecommendationRelevant(GraphDef graphDef)
	{
		// Without a graph definition there is nothing to recommend
		if(graphDef == null)
			return;
		
		boolean bShow = true;
		
		if(!graphDef.getAppType().equals(ModuleType.LONG_TERM))
		{
			bShow = false;
		}
		
		if(graphDef.getResolutionType().getValue() != AggregationResType.AggregationResTypeConstants.HOUR_VALUE)  
		{
			bShow = false;
		}
		
		if(graphDef.getRelativeTimeUnit() == null && !graphDef.isShowInHoursMode())
		{
			bShow = false;
		}
		
		if(graphDef.getRelativeTimeUnit() != null &&
				graphDef.getRelativeXdaysAgoVal() > 1)
				{
					bShow = false;	
				}
		
		if(graphDef.isShowInHoursMode() && graphDef.getRelativeXdaysAgoVal() > 1)
		{
			bShow = false;
		}
		
		isRecommendationRelevant = bShow;
	}

	public JRadioButton getPeriodicRadioButton() {
		return periodicRadioButton;
	}

	public JRadioButton getSpecificRadioButton() {
		return specificRadioButton;
	}

	public JRadioButton getNoScheduleRadioButton() {
		return noScheduleRadioButton;
	}

	public JPanel getScheduleModePanel() {
		return scheduleModePanel;
	}

	public SpecificSchedPanel getSpecificSchedPanel() {
		return specificSchedPanel;
	}

	/**
	 * Returns null until mgrToPanel has run.
	 */
	public JPanel getEmailItemsPanel() {
		return emailItemsPanel;
	}
	
			
}
