/*
 * Shows a read-only summary of one report definition as labelled values in five white bordered
 * sections, with a row for author and last change beneath them, and opens the report wizard at the
 * matching page when a section is clicked. A caller supplies data through setReportDef or
 * setManager. Both lead to stuffValuesToPanel, which reads each value from the SummaryMgr, formats
 * it and writes it into its value label, so no values appear until one of them has run. A
 * section's small button or its hyperlink header opens a modal wizard on the stored report
 * definition, and a saved result goes back through the ReportsDataController. printContents
 * gathers caption and value texts into lines, and print sends them to an AWT print job.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.report.menus.ReportPanelPopupMenu;
import com.brivilio.nms.client.ui.report.view.ReportPane;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.SummaryMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.TargetMgr;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.JXHyperlink;

/**
 * Summary panel to hold the essential details about a report.
 * 
 * This panel is part of the Report Wizard object. If the panel gets
 * instantiated with a non-null ReportPane argument, it is resized
 * according to the work area.
 * 
 * Otherwise it is a plain summary panel which contains the 
 * information in read only form.
 */
@SuppressWarnings("serial")
public class ReportDetailsPanel extends JPanel implements ActionListener, KeyListener, MouseListener
{
    /**
     * Caption labels pair with value labels. The build methods fill the captions from Msgi18n; the
     * value texts are written later by the set methods that stuffValuesToPanel calls.
     */
    private JLabel reportNameLabel = new JLabel();
    private JLabel reportNameValLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private JLabel descriptionValLabel = new JLabel();
    private JLabel scopeTypeLabel = new JLabel();
    private JLabel scopeTypeValLabel = new JLabel();
    private JLabel scopeNameLabel = new JLabel();
    private JLabel scopeNameValLabel = new JLabel();
    private JLabel subjectLabel = new JLabel();
    private JLabel subjectNameValLabel = new JLabel();
    private JLabel termLabel = new JLabel();
    private JLabel termValLabel = new JLabel();
    private JLabel timeSpanLabel = new JLabel();
    private JLabel resolutionLabel = new JLabel();
    private JLabel timeSpanValLabel = new JLabel();
    private JLabel resolutionValLabel = new JLabel();
    private JLabel scheduleModeLabel = new JLabel();
    private JLabel scheduleModeValLabel = new JLabel();
    private JLabel scheduleDetailsLabel = new JLabel();
    private JLabel scheduleDetailsValLabel = new JLabel();
    private JLabel formatLabel = new JLabel();
    private JLabel formatValLabel = new JLabel();
    private JLabel emailValLabel = new JLabel();
    private JLabel emailLabel = new JLabel();
    /**
     * Hyperlink section headers. actionPerformed maps each one to its section's button, so
     * clicking a header acts like clicking that button.
     */
    private JXHyperlink nameHeaderLabel = new JXHyperlink();
    private JXHyperlink scopeHeaderLabel = new JXHyperlink();
    private JXHyperlink subjectHeaderLabel = new JXHyperlink();
    private JXHyperlink spanHeaderLabel = new JXHyperlink();
    private JXHyperlink scheduleHeaderLabel = new JXHyperlink();
    private JLabel lastChangedLabel = new JLabel();
    private JLabel lastChangedValLabel = new JLabel();
    private JLabel createdByLabel = new JLabel();
    private JLabel createdByValLabel = new JLabel();
    
    // panel ids of the wizard pages opened by each button
    private DetailsPanelButton reportNameButton = new DetailsPanelButton(1);
    private DetailsPanelButton scopeTypeButton = new DetailsPanelButton(2);
    private DetailsPanelButton subjectNameButton = new DetailsPanelButton(3);
    private DetailsPanelButton timeSpanButton = new DetailsPanelButton(4);
    private DetailsPanelButton scheduleModeButton = new DetailsPanelButton(7);
    
    /**
     * Null until setManager runs. Every set method that fills a value label dereferences it, so
     * stuffValuesToPanel and the public setResolution need a manager first.
     */
    private SummaryMgr summaryMgr = null;
    /**
     * Assigned only by setReportDef. Calling setManager alone leaves it null, and doWizard reads
     * it to open the wizard and to get the folder id and graph definition.
     */
    private ReportDef reportDef = null;
    private ReportsDataController reportsController = null;
    /**
     * Passed to AppContext.selectionChanged on every action event. It stays null when only the
     * two-argument constructor is used.
     */
    private ReportPane reportPane = null;
    private JPanel namePanel = new JPanel();
    
    /**
     * The no-argument SimpleDateFormat uses the default locale's default pattern and symbols;
     * setLastChange formats timestamps with it.
     */
    private DateFormat dateFormat = new SimpleDateFormat();
    
    /**
     * bShowButtons picks the mode. With buttons the panel starts 421 pixels wide and gets the
     * popup menu and mouse listener. Without them it takes the work area width less 24 and has
     * neither. The height starts at 500 in both cases.
     */
    public ReportDetailsPanel(ReportsDataController reportsController, boolean bShowButtons) {
        
        this.reportsController = reportsController;
        setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // With a null layout nothing is laid out automatically, so the fixed setBounds values in
        // the build methods are the whole layout.
        setLayout(null);
        if (bShowButtons)
        {
        	setSize(421, 500);
        }
        else
        {
            setSize(Controller.getInstance().getWorkAreaSize().width - 24, 500); 
        }
        setBackground(Color.white);
        if (bShowButtons)
        {
            this.addMouseListener(this);
            // Add the right click menu bar to this panel:
            ReportPanelPopupMenu reportPanelPopupMenu = new ReportPanelPopupMenu(true);
            this.setComponentPopupMenu(reportPanelPopupMenu);
        }
        
        // Each build method adds its components at absolute positions, so the call order does not
        // change placement. Sections sit at y=19, 90, 161, 232 and 314, each header about 19
        // pixels above its box, and the author and last-change row is at y=410.
        buildNameComponents(bShowButtons);
        buildScopeComponents(bShowButtons);
        buildSubjectComponents(bShowButtons);
        buildSpanResolutionComponents(bShowButtons);
        buildScheduleComponents(bShowButtons);
        buildAuthorComponents();
        buildLastChangedComponents();

        this.setBorder(new EtchedBorder());
        // With focus traversal keys disabled on this button, Tab arrives at keyReleased as an
        // ordinary key event instead of moving focus. keyReleased then sends focus to the alarm
        // log area. Only this button has the key listener.
        reportNameButton.setFocusTraversalKeysEnabled(false);
        reportNameButton.addKeyListener(this);
        // Replaces the white background set earlier with the default label background. The section
        // panels keep the white set on them explicitly.
        this.setBackground(new JLabel().getBackground());
    }

    private void buildLastChangedComponents()
    {
        // last changed
        lastChangedLabel.setText(Msgi18n.getString(
                        "Report.DetailsPanel.DATE_MODIFIED"));
        // This caption and its value at x=140 share y=410 with the created-by pair at x=260 and
        // x=360, forming one row under the schedule box, which ends at 314+94=408.
        lastChangedLabel.setBounds(12, 410, 180, 22);
        lastChangedLabel.setHorizontalAlignment(JLabel.LEFT);
        lastChangedLabel.setVerticalAlignment(SwingConstants.TOP);
        this.add(lastChangedLabel);
        
        lastChangedValLabel.setText("Date goes here:");  // init, to be replaced by setLastChange method.
        lastChangedValLabel.setBounds(140, 410, 120, 22);
        lastChangedValLabel.setHorizontalAlignment(JLabel.LEFT);
        lastChangedValLabel.setVerticalAlignment(SwingConstants.TOP);
        this.add(lastChangedValLabel);
    }

    /**
     * Adds the created-by caption and an empty value label at y=410. setCreatedBy fills the value
     * later.
     */
    private void buildAuthorComponents()
    {
        // report author
        createdByLabel.setText(Msgi18n.getString(
                        "Report.DetailsPanel.CREATED_BY"));
        createdByLabel.setBounds(260, 410, 100, 22);
        createdByLabel.setHorizontalAlignment(JLabel.LEFT);
        createdByLabel.setVerticalAlignment(SwingConstants.TOP);
        this.add(createdByLabel);
        
        createdByValLabel.setText("");
        createdByValLabel.setBounds(360, 410, 180, 22);
        createdByValLabel.setHorizontalAlignment(JLabel.LEFT);
        createdByValLabel.setVerticalAlignment(SwingConstants.TOP);
        this.add(createdByValLabel);
    }

    /**
     * Unlike the other sections, which use local panels, namePanel is a field. Name and
     * description labels go inside namePanel with coordinates relative to it, while the header and
     * button are placed on this outer panel.
     */
    private void buildNameComponents(boolean bShowButtons)
    {
        // Create the panel holding various report details:
        namePanel.setLayout(null);
        if (bShowButtons)
        {
            // add 12 to indent panel. Deduct 12 to equalize the right margin
            int iWidth = Controller.getInstance().getWorkAreaSize().width;
            // Example: a work area width of 1000 gives a 976-pixel box at x=12, so the box ends 12
            // pixels before the right edge, matching the left indent.
            iWidth -= 24;
            namePanel.setBounds(12, 19, iWidth, 47);

        }
        else
        {
            // fixed dimensions when the buttons are hidden
            namePanel.setBounds(12, 19, 500, 47);
        }
        
        // Add the header for the whole panel:
        nameHeaderLabel.setText(RptConsts.RPTID_PANEL_TITLE);
        nameHeaderLabel.addActionListener(this);
        if (bShowButtons) // leave room for the button
        {
            // The button occupies x=12 to 27, so the header starts at x=31. Without buttons the
            // header moves left to x=12, into the button's place.
            nameHeaderLabel.setBounds(31, 0, 200, 22); 
        }
        else
        {
            nameHeaderLabel.setBounds(12, 0, 200, 22);
        }
        this.add(nameHeaderLabel);
        namePanel.setBackground(Color.WHITE);
        EtchedBorder etchedBorder = new EtchedBorder();
        namePanel.setBorder(etchedBorder);
        
        // Report name:
        reportNameLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.NAME"));
        reportNameLabel.setVerticalAlignment(SwingConstants.TOP);
        namePanel.add(reportNameLabel);
        reportNameLabel.setBounds(12, 6, 120, 22);
        
        reportNameValLabel.setHorizontalAlignment(JLabel.LEFT);
        reportNameValLabel.setVerticalAlignment(SwingConstants.TOP);
        namePanel.add(reportNameValLabel);
        reportNameValLabel.setBounds(128, 6, 600, 22);
        
        // Description:
        descriptionLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.DESCRIPTION"));
        descriptionLabel.setBounds(12, 27, 120, 22);
        descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
        namePanel.add(descriptionLabel);
        
        // The button is always created and wired, and only hidden when bShowButtons is false. The
        // header links get their listeners unconditionally, so they still open the wizard when the
        // buttons are hidden.
        reportNameButton.addActionListener(this);
        reportNameButton.setVisible(bShowButtons);
        // Placed on the outer panel 4 pixels below the header's y=0. Each section's button follows
        // this header-plus-4 pattern (75 under 71, 147 under 143, 217 under 213, 300 under 296).
        reportNameButton.setBounds(12, 4, 15, 14);
        this.add(reportNameButton);
        
        descriptionValLabel.setVerticalAlignment(SwingConstants.TOP);
        descriptionValLabel.setHorizontalAlignment(JLabel.LEFT);
        namePanel.add(descriptionValLabel);
        descriptionValLabel.setBounds(128, 27, 220, 22);
        descriptionValLabel.setVerticalAlignment(SwingConstants.TOP);
        
        this.add(namePanel);
    }

    /**
     * Same structure as the name section: a white etched box at y=90 holding the type and name
     * rows, a header link above it and a wizard button beside the header.
     */
    private void buildScopeComponents(boolean bShowButtons)
    {
        // Create the panel holding the scope details:
        JPanel scopePanel = new JPanel();
        scopePanel.setLayout(null);
        scopePanel.setBackground(Color.WHITE);
        if (bShowButtons)
        {
            // add 12 to indent panel. Deduct 12 to equalize the right margin
            int iWidth = Controller.getInstance().getWorkAreaSize().width;
            iWidth -= 24;
            scopePanel.setBounds(12, 90, iWidth, 47);
        }
        else
        {
            // fixed dimensions when the buttons are hidden
            scopePanel.setBounds(12, 90, 500, 47);
        }
        
        // Scope header (clickable link):
        scopeHeaderLabel.setText(RptConsts.TARGET_PANEL_TITLE);
        scopeHeaderLabel.addActionListener(this);
        if (bShowButtons) // leave room for the button
        {
            scopeHeaderLabel.setBounds(31, 71, 200, 22); 
        }
        else
        {
            scopeHeaderLabel.setBounds(12, 71, 200, 22);
        }
        this.add(scopeHeaderLabel);
        EtchedBorder etchedBorder = new EtchedBorder();
        scopePanel.setBorder(etchedBorder);

        // type of scope, e.g., network entity, group
        scopeTypeLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.TYPE"));
        scopePanel.add(scopeTypeLabel);
        scopeTypeLabel.setVerticalAlignment(SwingConstants.TOP);
        scopeTypeLabel.setBounds(12, 6, 120, 22);
        
        scopeTypeValLabel.setHorizontalAlignment(JLabel.LEFT);
        scopePanel.add(scopeTypeValLabel);
        scopeTypeValLabel.setVerticalAlignment(SwingConstants.TOP);
        scopeTypeValLabel.setBounds(128, 6, 220, 22);
        
        // name of scope
        scopeNameLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.Scope.NAME"));
        scopePanel.add(scopeNameLabel);
        scopeNameLabel.setVerticalAlignment(SwingConstants.TOP);
        
        scopeTypeButton.addActionListener(this);
        this.add(scopeTypeButton);
        scopeTypeButton.setVisible(bShowButtons);
        scopeTypeButton.setBounds(12, 75, 15, 14);
        scopeNameLabel.setBounds(12, 27, 120, 22);
        
        scopeNameValLabel.setHorizontalAlignment(JLabel.LEFT);
        // Starts empty; setScopeName writes the text from SummaryMgr.getScopeDetails.
        scopeNameValLabel.setText("");
        scopeNameValLabel.setVerticalAlignment(SwingConstants.TOP);
        scopePanel.add(scopeNameValLabel);
        scopeNameValLabel.setBounds(128, 27, 400, 22);
        
        this.add(scopePanel);
    }

    /**
     * Builds the subject section at y=161 with a subject-name row and a term row. The term row is
     * filled by setTerm from the short/long-term mode.
     */
    private void buildSubjectComponents(boolean bShowButtons)
    {
        // Create the panel holding the subject details:
        JPanel subjectPanel = new JPanel();
        subjectPanel.setLayout(null);
        subjectPanel.setBackground(Color.WHITE);
        if (bShowButtons)
        {
            // add 12 to indent panel. Deduct 12 to equalize the right margin
            int iWidth = Controller.getInstance().getWorkAreaSize().width;
            iWidth -= 24;
            subjectPanel.setBounds(12, 161, iWidth, 47);
        }
        else
        {
            // fixed dimensions when the buttons are hidden
            subjectPanel.setBounds(12, 161, 500, 47);
        }
        
        // Subject header (clickable link):
        subjectHeaderLabel.setText(RptConsts.GRAPHTYPE_PANEL_TITLE);
        subjectHeaderLabel.addActionListener(this);
        if (bShowButtons) // leave room for the button
        {
            subjectHeaderLabel.setBounds(31, 143, 200, 22); 
        }
        else
        {
            subjectHeaderLabel.setBounds(12, 143, 200, 22);
        }
        this.add(subjectHeaderLabel);
        EtchedBorder etchedBorder = new EtchedBorder();
        subjectPanel.setBorder(etchedBorder);

        // subject name
        subjectLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.Subject.NAME"));
        subjectPanel.add(subjectLabel);
        subjectLabel.setVerticalAlignment(SwingConstants.TOP);
        subjectLabel.setBounds(12, 6, 120, 22);
        
        subjectNameValLabel.setHorizontalAlignment(JLabel.LEFT);
        subjectPanel.add(subjectNameValLabel);
        subjectNameValLabel.setVerticalAlignment(SwingConstants.TOP);
        subjectNameValLabel.setBounds(128, 6, 220, 22);
        
        subjectNameButton.addActionListener(this);
        this.add(subjectNameButton);
        subjectNameButton.setVisible(bShowButtons);
        subjectNameButton.setBounds(12, 147, 15, 14);
        
        // Term:
        termLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.TERM"));
        subjectPanel.add(termLabel);
        termLabel.setVerticalAlignment(SwingConstants.TOP);
        termLabel.setBounds(12, 27, 120, 22);
        
        termValLabel.setHorizontalAlignment(JLabel.LEFT);
        termValLabel.setVerticalAlignment(SwingConstants.TOP);
        subjectPanel.add(termValLabel);
        termValLabel.setBounds(128, 27, 220, 22);

        this.add(subjectPanel);
    }
    
    /**
     * Builds the span section at y=232. The box is 62 pixels tall rather than the usual 47,
     * leaving space for setSpan to push the resolution row down when the span text takes two
     * lines.
     */
    private void buildSpanResolutionComponents(boolean bShowButtons)
    {
        // Create the panel holding the span details:
        JPanel spanPanel = new JPanel();
        spanPanel.setLayout(null);
        spanPanel.setBackground(Color.WHITE);
        if (bShowButtons)
        {
            // add 12 to indent panel. Deduct 12 to equalize the right margin
            int iWidth = Controller.getInstance().getWorkAreaSize().width;
            iWidth -= 24;
            spanPanel.setBounds(12, 232, iWidth, 62);
        }
        else
        {
            // fixed dimensions when the buttons are hidden
            spanPanel.setBounds(12, 232, 500, 62);
        }
        
        // Span header (clickable link):
        spanHeaderLabel.setText(RptConsts.DATETYPE_PANEL_TITLE);
        spanHeaderLabel.addActionListener(this);
        if (bShowButtons) // leave room for the button
        {
            spanHeaderLabel.setBounds(31, 213, 200, 22); 
        }
        else
        {
            spanHeaderLabel.setBounds(12, 213, 200, 22);
        }
        this.add(spanHeaderLabel);
        EtchedBorder etchedBorder = new EtchedBorder();
        spanPanel.setBorder(etchedBorder);

        // time span:
        timeSpanLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.SPAN_COVERAGE"));
        spanPanel.add(timeSpanLabel);
        timeSpanLabel.setVerticalAlignment(SwingConstants.TOP);
        timeSpanLabel.setBounds(12, 6, 120, 22);
        
        timeSpanValLabel.setHorizontalAlignment(JLabel.LEFT);
        spanPanel.add(timeSpanValLabel);
        // Wider than the other value labels (450 against 220) because the span text can hold two
        // formatted timestamps and a range.
        timeSpanValLabel.setBounds(128, 6, 450, 22);
        timeSpanValLabel.setVerticalAlignment(SwingConstants.TOP);
        
        timeSpanButton.addActionListener(this);
        this.add(timeSpanButton);
        timeSpanButton.setVisible(bShowButtons);
        timeSpanButton.setBounds(12, 217, 15, 14);

        // Resolution:
        resolutionLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.RESOLUTION"));
        spanPanel.add(resolutionLabel);
        resolutionLabel.setVerticalAlignment(SwingConstants.TOP);
        resolutionLabel.setBounds(12, 27, 120, 22);
        
        resolutionValLabel.setHorizontalAlignment(JLabel.LEFT);
        spanPanel.add(resolutionValLabel);
        resolutionValLabel.setBounds(128, 27, 220, 22);
        resolutionValLabel.setVerticalAlignment(SwingConstants.TOP);

        this.add(spanPanel);
    }

    /**
     * Builds the schedule section at y=314 with four rows at y=6, 27, 48 and 69, 21 pixels apart.
     * The 94-pixel height fits all four.
     */
    private void buildScheduleComponents(boolean bShowButtons)
    {
        // Create the panel holding the schedule details:
        JPanel schedulePanel = new JPanel();
        schedulePanel.setLayout(null);
        schedulePanel.setBackground(Color.WHITE);
        if (bShowButtons)
        {
            // add 12 to indent panel. Deduct 12 to equalize the right margin
            int iWidth = Controller.getInstance().getWorkAreaSize().width;
            iWidth -= 24;
            schedulePanel.setBounds(12, 314, iWidth, 94);
        }
        else
        {
            schedulePanel.setBounds(12, 314, 500, 94);
        }

        // Schedule header (clickable link):
        scheduleHeaderLabel.setText(RptConsts.SCHEDULE_PANEL_TITLE);
        scheduleHeaderLabel.addActionListener(this);
        if (bShowButtons) // leave room for the button
        {
            scheduleHeaderLabel.setBounds(31, 296, 200, 22); 
        }
        else
        {
            scheduleHeaderLabel.setBounds(12, 296, 200, 22);
        }
        this.add(scheduleHeaderLabel);
        
        EtchedBorder etchedBorder = new EtchedBorder();
        schedulePanel.setBorder(etchedBorder);
        
        // Schedule mode, e.g., period, specific etc..:
        scheduleModeLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.MODE"));
        schedulePanel.add(scheduleModeLabel);
        scheduleModeLabel.setVerticalAlignment(SwingConstants.TOP);
        scheduleModeLabel.setBounds(12, 6, 120, 22);
        
        scheduleModeValLabel.setHorizontalAlignment(JLabel.LEFT);
        scheduleModeValLabel.setVerticalAlignment(SwingConstants.TOP);
        schedulePanel.add(scheduleModeValLabel);
        scheduleModeValLabel.setBounds(128, 6, 220, 22);
        
        scheduleModeButton.addActionListener(this);
        this.add(scheduleModeButton);
        scheduleModeButton.setVisible(bShowButtons);
        scheduleModeButton.setBounds(12, 300, 15, 14);
        
        // Schedule details:
        scheduleDetailsLabel.setText(Msgi18n.getString("Report.DetailsPanel.DETAILS"));
        schedulePanel.add(scheduleDetailsLabel);
        scheduleDetailsLabel.setVerticalAlignment(SwingConstants.TOP);
        scheduleDetailsLabel.setBounds(12, 27, 120, 22);
        
        scheduleDetailsValLabel.setHorizontalAlignment(JLabel.LEFT);
        scheduleDetailsValLabel.setVerticalAlignment(SwingConstants.TOP);
        schedulePanel.add(scheduleDetailsValLabel);
        scheduleDetailsValLabel.setBounds(128, 27, 220, 22);
        
        // report format:
        formatLabel.setText(Msgi18n.getString("Report.DetailsPanel.FORMAT"));
        schedulePanel.add(formatLabel);
        formatLabel.setVerticalAlignment(SwingConstants.TOP);
        formatLabel.setBounds(12, 48, 120, 22);
        
        formatValLabel.setHorizontalAlignment(JLabel.LEFT);
        formatValLabel.setVerticalAlignment(SwingConstants.TOP);
        schedulePanel.add(formatValLabel);
        formatValLabel.setBounds(128, 48, 220, 22);
        formatValLabel.setVerticalAlignment(SwingConstants.TOP);
        
        // email to:
        emailValLabel.setHorizontalAlignment(JLabel.LEFT);
        emailValLabel.setVerticalAlignment(SwingConstants.TOP);
        schedulePanel.add(emailValLabel);
        emailValLabel.setBounds(128, 69, 220, 22);
        emailLabel.setText(Msgi18n.getString(
                "Report.DetailsPanel.EMAIL_TO"));
        schedulePanel.add(emailLabel);
        emailLabel.setBounds(12, 69, 120, 22);
        emailLabel.setVerticalAlignment(SwingConstants.TOP);
        
        this.add(schedulePanel);
    }
    
    /**
     * Delegates to the two-argument constructor first, so the whole layout is already built. When
     * reportPane is non-null the panel is then resized to the full work area height, replacing the
     * size set there. getPreferredSize still reports 421x428 either way.
     */
    public ReportDetailsPanel(ReportPane reportPane, ReportsDataController reportsController, boolean bShowButtons)
    {
        this(reportsController, bShowButtons);
        this.reportPane = reportPane;
        if (reportPane != null)
        {
            Dimension dim = Controller.getInstance().getWorkAreaSize(); 
            // The panel takes the work area width less 24 as its width and the work area
            // height as its height.
            this.setSize(dim.width - 24, dim.height);
        }
    }
    
    /** --------------------------------------------------------------------------
     * Set the stubby details panel to be represented by the given summary manager.
     * 
     * @param summaryMgr the manager containing the various summary details of a report.
     */
    public void setManager(SummaryMgr summaryMgr)
    {
        // Assigned before stuffValuesToPanel runs, because every setter it calls reads summaryMgr.
        this.summaryMgr = summaryMgr;
        stuffValuesToPanel();
    }
    
    /** --------------------------------------------------------------------------
     * Set the report definition. Construct self a summary manager based on the
     * given report definition. Then stuff the details to the details panels.
     * 
     * @param reportDef The report definition to be presented and edited in the summary manager.
     */
    public void setReportDef(ReportDef reportDef)
    {
        // Stored before the manager is built, so doWizard can later open the wizard on this same
        // definition.
        this.reportDef = reportDef;
        setManager(new SummaryMgr(reportDef));
    }
    
    /**
     * Refreshes every value label in section order. Each setter writes only its own label, except
     * setSpan, which may also move the resolution caption and value; setResolution changes only
     * text, so the order does not disturb those bounds.
     */
    private void stuffValuesToPanel()
    {
        setReportName();
        setDescription();
        setScopeType();
        setScopeName();
        setSubjectName();
        setTerm();
        setSpan();
        setResolution();
        setScheduleMode();
        setScheduleDetails();
        setFormat();
        setEmail();
        setLastChange();
        setCreatedBy();
    }
    
    private void setReportName()
    {
        reportNameValLabel.setText(summaryMgr.getReportName());
    }

    private void setDescription()
    {
        // A null or whitespace-only description, such as three spaces, is shown as the NA text.
        // Any other value is shown untrimmed.
        String sVal = summaryMgr.getDescription();
        if (sVal == null)
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        else if (sVal.trim().equals(""))
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        descriptionValLabel.setText(sVal);
    }
    
    private void setLastChange()
    {
        String sVal;
        // A null timestamp shows NA; otherwise the date is formatted with the shared dateFormat,
        // replacing the placeholder set in buildLastChangedComponents.
        Date timeStamp = summaryMgr.getLastChange();
        if (timeStamp == null)
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        else
        {            
            sVal = dateFormat.format(timeStamp);
        }
        lastChangedValLabel.setText(sVal);
    }
    
    private void setCreatedBy()
    {
        String sVal = summaryMgr.getCreatedBy();
        createdByValLabel.setText(sVal);
    }
    
    private void setScopeType()
    {
        String sVal;
        // Only the topology and group target modes get names; any other mode value shows NA.
        int iVal = summaryMgr.getTargetMode();
        switch (iVal)
        {
        case TargetMgr.TOPOLOGY_TYPE:
            sVal = Msgi18n.getString("Report.DetailsPanel.NETWORK_TREE_ENTITY");
            break;
        case TargetMgr.GROUP_TYPE:
            sVal = Msgi18n.getString("Report.DetailsPanel.GROUP");
            break;
        default:
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
            break;
        }
        scopeTypeValLabel.setText(sVal);
    }
    
    private void setScopeName()
    {
        String sVal = summaryMgr.getScopeDetails();
        scopeNameValLabel.setText(sVal);
    }
    
    private void setSubjectName()
    {
        String sVal;
        sVal = summaryMgr.getGraphType();
        // Only an exactly empty string becomes NA. A whitespace-only name is shown as it is,
        // unlike setDescription.
        if (sVal.equals(""))
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        subjectNameValLabel.setText(sVal);
    }
 
    private void setTerm()
    {
        String sVal;
        int iVal = summaryMgr.getStmLtmMode();
        // Only a mode of 1 reads as short term; every other value, including 0, is shown as long
        // term.
        if (iVal == 1)
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.SHORT_TERM");
        }
        else
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.LONG_TERM");
        }
        termValLabel.setText(sVal);
    }

    private void setSpan()
    {
        // Builds one text for the span label from the time mode: 2 is a specific range, 1 is a
        // relative span, and any other value is treated as hours of the day.
        String sLine = "";
        String sUnits = "";
        int timeMode = summaryMgr.getTimeMode();
        
        if (timeMode == 2) // specific
        {
            sLine = Msgi18n.getString("Report.DetailsPanel.SPECIFIC");
            long lStart = summaryMgr.getSpecificStartTime();
            long lEnd = summaryMgr.getSpecificEndTime();
            // Both ends are formatted through TimeUtil's UTC formatter, giving the label text
            // "<specific> start - end".
            String sStart = TimeUtil.getInstance().formatUtcTimeToStr(lStart);
            String sEnd = TimeUtil.getInstance().formatUtcTimeToStr(lEnd);
            sLine += " " + sStart + " - " + sEnd;
        }
        else if  (timeMode == 1) // relative
        {
            sLine = Msgi18n.getString("Report.DetailsPanel.RELATIVE");
            // The unit word is chosen by comparing the int values of the RelativeTimeUnit
            // constants. A unit matching none of the six leaves sUnits empty, so only the number
            // appears before the suffix.
            RelativeTimeUnit timeUnit = summaryMgr.getRelativeTimeUnit();
            
            if (timeUnit.getValue() == RelativeTimeUnit.MIN.getValue())
            { 
                sUnits = MonLabels.MINS;
            }
            if (timeUnit.getValue() == RelativeTimeUnit.HOUR.getValue())
            {
                sUnits = MonLabels.HOURS;
            }
            if (timeUnit.getValue() == RelativeTimeUnit.DAY.getValue())
            {
                sUnits = MonLabels.DAYS;
            }
            if (timeUnit.getValue() == RelativeTimeUnit.WEEK.getValue())
            {
                sUnits = MonLabels.WEEKS;
            }
            if (timeUnit.getValue() == RelativeTimeUnit.MONTH.getValue())
            {
                sUnits = MonLabels.MONTHS;
            }
            if (timeUnit.getValue() == RelativeTimeUnit.YEAR.getValue())
            {
                sUnits = MonLabels.YEARS;
            }
            sUnits = sUnits.toLowerCase();
            int iUnit = summaryMgr.getRelativeTimeVal();
            String endingMidnightStr = summaryMgr.getEndingMidnightOptionStr();
            // Example: a value of 3 in days gives "<relative> 3 days" with the BACK suffix
            // appended directly, since no space is added before it. The unit word is lowercased
            // first.
            sLine = sLine + " " + iUnit + " " + sUnits + Msgi18n.getString("Report.DetailsPanel.Suffix.BACK");
            if (endingMidnightStr != null)
            {
                // With an ending-midnight option the text becomes HTML with a line break so the
                // JLabel shows the option in parentheses on a second line. The span label grows
                // from 22 to 42 pixels high and the resolution row moves from y=27 to y=42.
                HtmlStringBuffer htmlBuff = GuiUtils.createHtmlStringBuffer();
                htmlBuff.appendString(sLine);
                htmlBuff.appendBreak();
                htmlBuff.appendString(" (" + endingMidnightStr + ")");
                sLine = htmlBuff.getText();
                
                // make room for the second line and move the resolution down.
                timeSpanValLabel.setBounds(128, 6, 450, 42);
                resolutionLabel.setBounds(12, 42, 120, 22);
                resolutionValLabel.setBounds(128, 42, 220, 22);
            }
        }
        else // hours of the day
        {
            // Hours-of-day mode. Each hour is written into HOUR_OF_DAY and read back as the
            // 12-hour HOUR (0 to 11) with AM_PM. A start of 0 gives HOUR 0, shown as 12, with AM:
            // "12:00 AM". An end of 13 gives HOUR 1 with PM: "1:00 PM". The label then reads
            // "Hours. 12:00 AM - 1:00 PM".
            sLine = "Hours.";
            Calendar utilCal = Calendar.getInstance();
            utilCal.set(Calendar.HOUR_OF_DAY, summaryMgr.getHourStartVal());
            int startHour = utilCal.get(Calendar.HOUR);
            if (startHour == 0)
            {
                startHour = 12;
            }
            String start = startHour + ":00 " + ((utilCal.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM");
            utilCal.set(Calendar.HOUR_OF_DAY, summaryMgr.getHourEndVal());
            int endHour = utilCal.get(Calendar.HOUR);
            if (endHour == 0)
            {
                endHour = 12;
            }
            String end = endHour + ":00 " + ((utilCal.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM");
            sLine = sLine + " " + start + " - " + end;
        }
        timeSpanValLabel.setText(sLine);
    }
    
    /**
     * Public, unlike the other setters, so a caller can refresh just the resolution. It reads
     * summaryMgr, so a manager must already be set.
     */
    public void setResolution()
    {
        String res = summaryMgr.getResolution();
        resolutionValLabel.setText(res);
    }

    private void setScheduleMode()
    {
        String sVal;
        int iVal = summaryMgr.getScheduleMode();
        // Preset to NA because the switch has no default; a mode matching none of the three cases
        // keeps NA.
        sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        switch(iVal)
        {
        case RptScheduleDef.PERIODIC_SCHEDULE_MODE:
            sVal = Msgi18n.getString("Report.DetailsPanel.PERIODIC");
            break;
        case RptScheduleDef.SPECIFIC_SCHEDULE_MODE:
            sVal = Msgi18n.getString("Report.DetailsPanel.SPECIFIC_DATE_AND_TIME");
            break;
        case RptScheduleDef.NO_SCHEDULE_MODE:
            sVal = Msgi18n.getString("Report.DetailsPanel.NOT_SCHEDULED");
            break;
        }
        scheduleModeValLabel.setText(sVal);
    }
    
    /**
     * Builds a schedule description from the schedule mode and, for periodic schedules, the unit.
     * The unit words are literal strings, while the connecting words come from Msgi18n.
     */
    private void setScheduleDetails()
    {
        String sVal;
        
        int iVal = summaryMgr.getScheduleMode();
        sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        switch(iVal)
        {
        case RptScheduleDef.PERIODIC_SCHEDULE_MODE:
            iVal = summaryMgr.getPeriodicUnit();
            // A periodic unit matching none of the four cases leaves the NA text, since this inner
            // switch has no default.
            switch(iVal)
            {
            case RptScheduleDef.HOURLY_UNIT:
                sVal = "Hourly";
                // Example: minute 15 gives "Hourly", the AT text, "15", then the minutes-into-hour
                // text.
                sVal += Msgi18n.getString("Report.DetailsPanel.AT") + 
                summaryMgr.getMinute() + Msgi18n.getString("Report.DetailsPanel.MINUTES_INTO_HOUR");
                break;
            case RptScheduleDef.DAILY_UNIT:
                sVal = "Daily";
                sVal += Msgi18n.getString("Report.DetailsPanel.AT") + 
                ReportTimeSpinner.formatTime(summaryMgr.getHour(),  summaryMgr.getMinute());
                break;
            case RptScheduleDef.WEEKLY_UNIT:
                sVal = "Weekly";
                sVal += Msgi18n.getString("Report.DetailsPanel.ON") + 
                WeekdayUtils.getWeekDayFromNum(summaryMgr.getDayOfWeek()) +
                Msgi18n.getString("Report.DetailsPanel.AT") + ReportTimeSpinner.formatTime(summaryMgr.getHour(), summaryMgr.getMinute());
                break;
            case RptScheduleDef.MONTHLY_UNIT:
                sVal = "Monthly";
                // The last-day branch shows no time of day. The numbered-day branch appends the
                // day, the of-month text, AT and the formatted hour and minute.
                if (summaryMgr.getDay() == 100) // last day of the month
                {
                    sVal += Msgi18n.getString("Report.DetailsPanel.ON_LAST_DAY_OF_MONTH");
                    
                }
                else
                {
                    sVal += Msgi18n.getString("Report.DetailsPanel.ON_DAY") + 
                    summaryMgr.getDay() + Msgi18n.getString("Report.DetailsPanel.OF_MONTH") + Msgi18n.getString("Report.DetailsPanel.AT") + 
                    ReportTimeSpinner.formatTime(summaryMgr.getHour(), summaryMgr.getMinute());
                }   
            }
            break;
        case RptScheduleDef.SPECIFIC_SCHEDULE_MODE: // specific date
            // Day, month and year are joined with hyphens exactly as SummaryMgr returns them; for
            // day 5 and month 3 the date part starts "5-3-". The AT text and the formatted time
            // follow.
            sVal = Msgi18n.getString("Report.DetailsPanel.Prefix.ON") + summaryMgr.getDay() + "-" + summaryMgr.getMonth() + "-" + summaryMgr.getYear() + 
            Msgi18n.getString("Report.DetailsPanel.AT") + ReportTimeSpinner.formatTime(summaryMgr.getHour(), summaryMgr.getMinute());
            break;
        case RptScheduleDef.NO_SCHEDULE_MODE: // not scheduled
            sVal = Msgi18n.getString("Report.DetailsPanel.NOT_SCHEDULED");
            break;
        }
        scheduleDetailsValLabel.setText(sVal);
    }
    
    private void setFormat()
    {
        // The NA preset is always replaced, since the default case also assigns ".pdf"; an unknown
        // format code therefore displays as ".pdf".
        String sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        int iVal = summaryMgr.getReportFormat();
        switch(iVal)
        {
        case RptScheduleDef.PDF_FORMAT:
            sVal = ".pdf";
            break;
        case RptScheduleDef.CSV_FORMAT:
            sVal = ".csv";
            break;
        case RptScheduleDef.XML_FORMAT:
            sVal = ".xml";
            break;
        case RptScheduleDef.PNG_FORMAT:
            sVal = ".png";
            break;
        default:
            sVal = ".pdf";
            break;
            
        }
        formatValLabel.setText(sVal);
     }

    private void setEmail()
    {
        // The NA preset is replaced at once by the stored address. A null or whitespace-only
        // address is then turned back into NA, the same rule setDescription uses.
        String sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        sVal = summaryMgr.getEmailAddress();
        if (sVal == null)
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        else if (sVal.trim().equals(""))
        {
            sVal = Msgi18n.getString("Report.DetailsPanel.NA");
        }
        emailValLabel.setText(sVal);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The selection is reported before the source is checked, so any action event, button or
        // header, marks reportPane as selected, even when it is null.
        AppContext.getInstance().selectionChanged(reportPane);
        // Buttons carry their own wizard page id. Each header is routed to the button of its
        // section, so a header and its button open the same page.
        if (e.getSource() instanceof DetailsPanelButton)
        {
            doWizard((DetailsPanelButton) e.getSource());
        }
        else if (e.getSource().equals(nameHeaderLabel))
        {
            doWizard(reportNameButton);
        }
        else if (e.getSource().equals(scopeHeaderLabel))
        {
            doWizard(scopeTypeButton);
        }
        else if (e.getSource().equals(spanHeaderLabel))
        {
            doWizard(timeSpanButton);
        }
        else if (e.getSource().equals(subjectHeaderLabel))
        {
            doWizard(subjectNameButton);
        }
        else if (e.getSource().equals(scheduleHeaderLabel))
        {
            doWizard(scheduleModeButton);
        }
    }
    
    
    /** -------------------------------------------------------------------------------
    * Do the Start Wizard invokation.
    * 
    * @param detailsPanelButton @see com.brivilio.nms.client.ui.report.view.wiz.panels.DetailsPanelButton.
    */
   private void doWizard(DetailsPanelButton detailsPanelButton)
   {
       RptWizardDlg wizDlg = new RptWizardDlg(reportDef, 
                                              1,
                                              detailsPanelButton.getPanelId(),
                                              reportDef.getFolderId(),
                                              false);
       AppUtils.centerDialog(wizDlg);
       // Set before show, so show does not return while the dialog is open and the lines below see
       // the finished result.
       wizDlg.setModal(true);
       wizDlg.show();
       
       // Align the display features of the edited graph definition with the original one:
       GraphDefUtil.adjustRelevantDisplayFeatures(wizDlg.getReport().getGraphDef(),
                                                  reportDef.getGraphDef(),
                                                  reportDef.getGraphDef().getGraphTemplate().getAvailableSubViewsDefs()[0].getCurrentChartType());
       // Saving needs both canSaveReport and a non-null controller. Without a controller the
       // edited report is neither stored nor reported in the status line.
       if (wizDlg.canSaveReport())
       {
           ReportDef report = wizDlg.getReport();
           try
           {
               if (reportsController != null)
               {
                   reportsController.updateReport(report);
                   String s = Msgi18n.getString(
                           "Report.DetailsPanel.Statusline.Prefix.REPORT")
                           + report.getName() 
                           + Msgi18n.getString(
                               "Report.DetailsPanel.Statusline.Suffix.UPDATED_SUCCESSFULLY");
                   LogUtils.info(getClass(), s);
                   Controller.getInstance().writeStatusMessage(s);
               }
           }
           catch (ReportingException e)
           {
               LogUtils.error(this.getClass(), "Error saving report", e);
               // Example: a description "X" and message "Y" give "X", a blank line, then "Y". A
               // null description leaves just the message.
               String detailedMessage = (e.getErrorDescription() == null) ? "" : e.getErrorDescription() + "\n\n";
               detailedMessage += e.getMessage();
               AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
                                                  AppMsgs.RPT_001_FAILED_TO_UPDATE,
                                                  detailedMessage);
               e.printStackTrace();
           }
       }
   }
    
   @Override
   public Dimension getPreferredSize() {
     // A fixed size, independent of the setSize calls in the constructors. Any layout that asks
     // for the preferred size gets 421 by 428.
     return new Dimension(421, 428);
   }

    @Override
    public void keyPressed(KeyEvent e) {
        
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Only reportNameButton registers this listener, and its traversal keys are disabled, so
        // this handler sees Tab and hands focus to the alarm log area.
        int iKeyCode = e.getKeyCode();
        if (iKeyCode == KeyEvent.VK_TAB)
        {
            // cycle through the components.
            Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
        }
        
    }

    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
    }

    @Override
    public void mouseExited(MouseEvent e) {
     
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Registered only when buttons are shown. It selects whatever work pane the Controller
        // currently reports as selected, not reportPane, and does nothing when there is none.
        WorkPane workPane = Controller.getInstance().getSelectedWorkPane();
        if (workPane != null)
        {
            AppContext.getInstance().selectionChanged(workPane);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }
    
    public void printContents()
    {
      // One line per caption and value pair, in display order, joined by one space. The
      // last-changed and created-by rows are not included. The span value is taken as the label's
      // text, so in the two-line case the line includes the HTML markup.
      Vector<String> reportLines = new Vector<String>();
      String sLine = reportNameLabel.getText() + " " + reportNameValLabel.getText();
      reportLines.addElement(sLine);

      sLine = descriptionLabel.getText() + " " + descriptionValLabel.getText();
      reportLines.addElement(sLine);

      sLine = scopeTypeLabel.getText()   + " " + scopeTypeValLabel.getText();
      reportLines.addElement(sLine);

      sLine = scopeNameLabel.getText() + " " + scopeNameValLabel.getText();
      reportLines.addElement(sLine);
      
      sLine = subjectLabel.getText()  + " " + subjectNameValLabel.getText();
      reportLines.addElement(sLine);

      sLine = termLabel.getText() + " " + termValLabel.getText();
      reportLines.addElement(sLine);
      
      sLine = timeSpanLabel.getText()  + " " + timeSpanValLabel.getText();
      reportLines.addElement(sLine);

      sLine = resolutionLabel.getText() + " " + resolutionValLabel.getText();
      reportLines.addElement(sLine);

      sLine = scheduleModeLabel.getText() + " " + scheduleModeValLabel.getText();
      reportLines.addElement(sLine);
      
      sLine = scheduleDetailsLabel.getText() + " " + scheduleDetailsValLabel.getText();
      reportLines.addElement(sLine);
      
      sLine = formatLabel.getText() + " " + formatValLabel.getText();
      reportLines.addElement(sLine);
      
      sLine = emailLabel.getText() + " " + emailValLabel.getText();
      reportLines.addElement(sLine);
      
      print(reportLines);
            
   }

    /**
     * The line height and ascent come from the metrics of a 10-point plain Dialog font, and every
     * line is drawn with that font. getPrintJob opens the print dialog for an unshown 800x600
     * frame, and a null job, as when the dialog is cancelled, returns before anything is drawn.
     */
    public void print(Vector lines)
    {
        Font    font = new Font("Dialog", Font.PLAIN, 10);
        FontMetrics fm  = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int      fontHeight  = fm.getHeight();
        int      fontAscent  = fm.getAscent();
        Properties props = new Properties();
        JFrame prFrame = new JFrame();
        prFrame.setSize(800, 600);
        PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(prFrame, "Print Report", props); 
 
        if (pj == null)
            return;
 
        // getScreenResolution gives dots per inch, so the top margin is one inch of screen pixels
        // and the left margin half of that. Example: at 96 the margins are 96 and 48; a 612x792
        // page leaves a 516x600 printable area.
        int    screenResolution  = Toolkit.getDefaultToolkit().getScreenResolution();
 
        int topMargin   = screenResolution ;
        int leftMargin  = screenResolution /  2;
 
        // printable area inside the margins
        Dimension   pageSize  = new Dimension( pj.getPageDimension() );       
        pageSize.width  -= (2*leftMargin);
        pageSize.height -= (2*topMargin);
        
        try {
            Graphics g = null;
            int  line = fontAscent;    // top of 1st line
            int  column = 0;
            // The lowest baseline allowed on a page; a line whose baseline would pass it goes onto
            // a new page.
            int  maxLine   = pageSize.height - fontHeight;
            for (int iLen = 0; iLen < lines.size(); iLen++){
                      String token = (String) lines.elementAt(iLen);
                      int      stringWidth = fm.stringWidth( token );
     
                      // The baseline advances by one line height before each string is drawn, so
                      // the first string on the first page sits at ascent plus one line height.
                      line += fontHeight;

                      column = 0;
     
                      // page full: start a new page
                      if (line > maxLine) { 
                                // Disposing a PrintJob graphics ends that page; the null forces
                                // the block below to fetch a fresh page graphics.
                                g.dispose();
                                g = null;
                      }
     
                      if (g == null) {
                                // Each new page's graphics is shifted by the margins and clipped
                                // to the printable area. The baseline restarts at the ascent, so
                                // on later pages the first line sits one line height higher than
                                // on the first page.
                                g = pj.getGraphics();
                                g.translate( leftMargin, topMargin ); 
                                g.clipRect(0, 0, pageSize.width, pageSize.height);
                                g.setFont(font);
                                g.setColor( Color.black );
                                line = fontAscent;    // top of 1st line
                                column = 0;
                      }     
                      // Every string is drawn 10 pixels in from the left margin.
                      column = 10;
     
                      // draw the string
                      g.drawString( token, column, line );
                      column += stringWidth;
            }
            column = pageSize.width;
            if (g != null)
                      g.dispose();
        } catch (Exception e) {
                  LogUtils.error(getClass(), "Error printing panel", e);
        } finally {
                  // Ends the job in the finally block, so the job is ended even when drawing
                  // throws.
                  pj.end();
        }
    }
    
}
