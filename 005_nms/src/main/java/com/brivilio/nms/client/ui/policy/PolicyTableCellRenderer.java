/*
 * Renders each cell of a policy table whose value is a Row, choosing the text and icon from the
 * ColumnType stored as the column's identifier. getTableCellRendererComponent stores per-cell
 * state on this one reused component: the column, the tube type, the parent-fallback flag and the
 * multi-line flags. paint reads that state to draw dotted guide lines in column 0, so each paint
 * depends on the render call that came just before it. Reference columns resolve names through
 * CatalogsModel, and most other columns read the tube's action or the row's filter. The
 * description column returns a new borderless text field instead of this component.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.RefTypeType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.VcApplication;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

final class PolicyTableCellRenderer extends DefaultTableCellRenderer
{
    private CatalogsModel catalogsModel;
    private Color unselectedForeground;
    /**
     * Set on every render call. paint reads it so that guide lines are drawn only in column 0.
     */
    private int column;
    /**
     * Type of the tube in the last rendered row. paint reads it to decide which guide lines to
     * draw.
     */
    CmsObjType tubeType;
    /**
     * Assigned only while rendering a primary VC row. paint uses it to leave out the line at x=28
     * under that row.
     */
    boolean isParentFallback = false;
    /**
     * Both flags are copied from the PolicyTable on each render call; isMultilineFallbackPipe
     * reads the first one.
     */
    private boolean isMultiLineSupport = false;
    private boolean isMultiLineEditingSupport = false;

    BasicStroke roundStroke = null;

    public PolicyTableCellRenderer(CatalogsModel catalogsModel)
    {
        this.catalogsModel = catalogsModel;
        // A one-element dash array gives equal 1.0 on and off segments, which draws the 0.4-wide
        // guide lines as dots.
        float dash1[] = { 1.0f };
        roundStroke = new BasicStroke(0.4f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int iRow,
            int column
    )
    {
        // The super call applies the selection colours, the font and the focus border, and sets
        // the text to value.toString(); that text is replaced further down.
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, iRow, column);
        // The model returns the whole Row for every column, so each column receives the same Row
        // and picks its own field.
        Row row = (Row)value;
        this.column = column;
        // The table must be a PolicyTable, or these casts throw.
        this.isMultiLineSupport =
                ((PolicyTable)table).isMultiLineSupport();
        this.isMultiLineEditingSupport =
                ((PolicyTable)table).isMultiLineEditingSupport();
		
        tubeType = row.getTube().getCmsObjType();
        boolean isPrimary = row.getTube().getTubeIdPath().isPrimary();
        Tube parent = null;
        // The component is reused for every cell, so enabled must be set explicitly both ways.
        // Otherwise a greyed-out multi-line fallback pipe row would leave later cells disabled.
        if (isMultilineFallbackPipe(row) && !isMultiLineEditingSupport) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }

        // For primary VC rows, the parent pipe is searched among the children of the node that
        // owns table row 0, matched by statable id. If nothing matches, that first node is used.
        // Any exception is printed and leaves isParentFallback unchanged.
        if (isPrimary && tubeType == CmsObjType.VC) {
            try {
                //get the parent node's tube state
                PolicyTableNode parentNode =
                    ((PolicyTableModel)table.getModel()).getNodeAt(0);

                parent = parentNode.getTube();

                StatableObjId id =
                    row.getTube().getTubeIdPath().getParentPath().
                    getPipeId();

                Tube parentTube = null;
                Enumeration pipes = parentNode.children();
                while (pipes.hasMoreElements()) {
                    parentTube =
                        ((PolicyTableNode)pipes.nextElement()).getTube();
                    if (parentTube.getStatableObjId().equals(id)) {
                        parent = parentTube;
                        break;
                    }
                }
                isParentFallback = parent.isFallback();
            } catch (Exception e) {
                System.out.println("e" + e);
            }
        }
        // The foreground is coloured only when the row is not selected, so a selected row keeps
        // the selection colour set by super. DIRTY, NEW and NEW_DIRTY all use the same dirty
        // colour.
        if (!isSelected)
        {
            State state = row.getTube().getState();
            if (State.DIRTY == state)
                super.setForeground(PolicyViewUtils.DIRTY_COLOR);
            else if (State.NEW == state || State.NEW_DIRTY == state)
                super.setForeground(PolicyViewUtils.DIRTY_COLOR);
            else
                super.setForeground((unselectedForeground != null) ?
                        unselectedForeground : table.getForeground());
        }
		
        // Filter index 0 marks a tube's first row. The tube-level columns (actions, description,
        // access, reporting, alarms) are filled only there; later rows of the same tube leave them
        // blank.
        int iFilterIdx = row.getFilterIdx();

        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        // The column's identifier must be a ColumnType; it is read through the view column index
        // passed in.
        ColumnType columnType = (ColumnType)tableColumn.getIdentifier();

        // Clears the text super set from value.toString(), so a column that sets no text shows
        // blank.
        this.setText("");

        Icon icon = null;
        if (columnType.isReference())
        {
            RefType refType = columnType.getRefType();
            RefTypeType refTypeType = refType.getRefTypeType();

            Ref ref = null;

            // Condition references come from the row's filter. Action references exist only on a
            // tube's first row, so ref stays null on the other rows and the text is empty.
            if (RefTypeType.CONDITION == refTypeType)
            {
                ref = row.getFilter().getRef(refType);
            }
            else
            {
                if (row.getFilterIdx() == 0)
                    ref = row.getTube().getAction().getRef(refType);
            }

            CatalogEntry entry = null;
            String sText;
            if (ref != null)
            {
                CatalogType catalogType = ref.getRefType().getCatalogType();
                entry = catalogsModel.getCatalogEntry(
                        catalogType, ref.getEntryId());
                // An entry id with no catalog entry shows a message naming the id, plus a warning
                // icon.
                if (entry == null)
                {
                    sText = "Catalog Entry  (id "+ref.getEntryId().getId() +
                        ") in missing in Catalogs";
                    icon = Images.getImageIcon("common/warning16.png");
                }
                else
                {
                    sText = entry.getName();
                    //remove _SP_ for service plan name
                    if (sText.startsWith("_SP_"))
                        sText = sText.substring(
                                "_SP_".length());
                }
            }
            else
                sText = "";
            this.setText(sText);

            // The template icon appears in the source column only for template tubes expanded by
            // source, and in the destination column only for those expanded by destination. It
            // replaces a warning icon set above.
            if (columnType == ColumnType.SOURCE)
            {
                if (row.getTube().isTemplate() &&
                        row.getTube().getExpandMode() == ExpandMode.EXPAND_SRC)
                    icon = Images.getImageIcon("policy/template.png");
            }
            else if (columnType == ColumnType.DESTINATION)
            {
                if (row.getTube().isTemplate() &&
                        row.getTube().getExpandMode() == ExpandMode.EXPAND_DEST)
                    icon = Images.getImageIcon("policy/template.png");
            }
        }
        else
        {
            if (columnType == ColumnType.DESCR)
            {
                if (iFilterIdx == 0)
                {
                    State state = row.getTube().getState();
                    final String descr = row.getTube().getDescription() == null ? "" :row.getTube().getDescription();
                    // A new field is built on each call and returned instead of this component, so
                    // the icon step at the end is skipped. Its paintBorder override draws no
                    // border.
                    final JFormattedTextField txt =
                            new JFormattedTextField(descr)
                    {
                        @Override
                        protected void paintBorder(Graphics g)
                        {
                            // do nothing
                        }
                    };
                    // When selected, the field takes the focused colours. Otherwise DIRTY,
                    // NEW_DIRTY and NEW use the dirty colour, and any other state keeps the
                    // field's default.
                    if (isSelected)
                    {
                        txt.setBackground(AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);
                        txt.setForeground(AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR);
                    }
                    else if (State.DIRTY == state || State.NEW_DIRTY == state || State.NEW == state)
                        txt.setForeground(PolicyViewUtils.DIRTY_COLOR);
                    return txt;
                }
            }
            else if (columnType == ColumnType.ACCESS)
            {
                if (iFilterIdx == 0)
                {
                    AccessType accessType = row.getTube().getAction().getAccessType();
                    this.setText(accessType.toString());
                }
                else
                {
                    icon = null;
                    this.setText("");
                }
            }
            else if (columnType == ColumnType.REPORTING)
            {
                if (iFilterIdx == 0)
                {

                    ReportingAction reportingAction =
                    	row.getTube().getAction().getReportingAction();
                    this.setText(reportingAction.toString());
                }
                else
                {
                    icon = null;
                    this.setText("");
                }
            }
            else if (columnType == ColumnType.QUOTA_PLAN) {
                // For a VcApplication, the service plan comes from the parent pipe: the first row
                // of the parent node is cast to ServicePlan. The application with this tube's name
                // is then found in that PipePlanData, and its quota names are joined with commas.
                String qoutas = "";
                CatalogEntry entry = null;
                Integer spEntryID =
                    row.getTube().getServicePlanId();
                if (row.getTube() instanceof VcApplication) {
                    tubeType = row.getTube().getCmsObjType();
                    //take the parent pipe's service plan ID
                    ServicePlan parentPipeSp = (ServicePlan)((PolicyTableModel)
                            table.getModel()).getNodeAt(
                            row.getTube().getTubeIdPath().getParentPath()).
                                getRows()[0].getTube();
                    spEntryID = parentPipeSp.getServicePlanId();

					entry = catalogsModel.getCatalogEntry(CatalogType.SERVICE_PLAN,spEntryID.intValue());
					PipePlanData plan = (PipePlanData)entry.getData();
					// Every application with a matching name calls setText, so the last match is
					// what shows.
					for (PipePlanApplication app : plan.getApplications()) {
						if (app.getName().equals(row.getTube().getName())) {
							int[] qoutaEntryIDs = app.getQuotas();
							// For quota ids [5, 7, 9] with names A, B and C, the separator is ""
							// at i=0 and "," after that, giving "A,B,C".
							for (int i=0; i<qoutaEntryIDs.length; i++) {
								int id = qoutaEntryIDs[i];
								entry = catalogsModel.getCatalogEntry(CatalogType.QUOTA, id);
								if (entry == null) {
									qoutas += qoutasSeperator(i, qoutaEntryIDs.length) + "Catalog Entry  (id " + id + ") in missing in Catalogs";
									icon = Images.getImageIcon("common/warning16.png");
								} else
									qoutas += qoutasSeperator(i, qoutaEntryIDs.length) + entry.getName();
							}
							this.setText(qoutas);
						}
					}
                }
                else if (spEntryID != null) {
                    // Other tubes show the name of the quota plan linked from their own service
                    // plan. If the plan has no quota plan id, the text stays "".
                    entry = catalogsModel.getCatalogEntry(
                            CatalogType.SERVICE_PLAN, spEntryID.intValue());
                    PlanData plan = (PlanData)entry.getData();
                    Integer quotaPlanId = plan.getQuotaPlanId();
                    if (quotaPlanId != null) {
                        entry = catalogsModel.getCatalogEntry(
                                CatalogType.QUOTA_PLAN,quotaPlanId.intValue());
                        this.setText(entry.getName());
                    }
                }
                else
                    this.setText("");
            }
            else if (columnType == ColumnType.STATUS)
            {
                this.setText("");
                if (row.getFilter().isEnabled())
                    icon = Images.getImageIcon("policy/enabled16.png");
                else
                    icon = Images.getImageIcon("policy/disabled16.png");
            }
            else if (columnType == ColumnType.DIRECTION)
            {
                this.setText("");
                Filter.Direction filterDirection =
                    row.getFilter().getDirection();
                // The icon path is built from the direction's identifier as
                // "policy/<identifier>16.png".
                String iconIdentifier = filterDirection.getIconIdentifier();
                icon = Images.getImageIcon("policy/"+iconIdentifier+"16.png");
            }
            else if (columnType == ColumnType.TETHERING)
            {
                Tethering t = row.getFilter().getTethering();
                this.setText(t.getLabel());
                icon = null;
            }
            else if (columnType == ColumnType.CONGESTION_STATE)
            {
                CongestionStateEnum t = row.getFilter().getCongState();
                this.setText(t.getLabel());
                icon = null;
            }
            else if (ColumnType.ALARMS == columnType)
            {
                this.setText("");
                if (iFilterIdx == 0)
                {
                    // On a tube's first row, the icon shows whether alert rules are assigned to
                    // the tube.
                    icon =
                        row.getTube().isAlertRulesAssigned()?
                            Images.getImageIcon("alarmdef/alarmdefroot16.png") :
                            Images.getImageIcon("alarmdef/alertDisabled16.png");
                }
                else
                    icon = null;
            }
        }
        // Setting the icon on every call, null included, clears an icon left over from the
        // previous cell.
        this.setIcon(icon);

        return this;
    }

	/**
	 * Gives the text placed before the quota at index: "" for the first one and "," for the rest,
	 * so the result never starts with a comma. The index == length case is never reached by the
	 * loop that calls it.
	 */
	private String qoutasSeperator(int index, int length) {
		if (index == 0 || index == length) {
			return "";
		}
		return ",";
	}

    /**
     * True only when the tube is a fallback pipe, multi-line support is on, and the last component
     * of the row's parent path is not itself a fallback. A NullPointerException along the way,
     * such as a missing path, is treated as false.
     */
    private boolean isMultilineFallbackPipe(Row row) {
            Tube tube = row.getTube();
        try {
            if (!(tube.isFallback() && tube.getCmsObjType() == CmsObjType.PIPE)) {
                return false;
            }
            
            if (!isMultiLineSupport) {
                return false;
            }
            
            if (row.getTubePath().getParentPath().getLastPathComponent().isFallback()) {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }
    
    @Override
    public void paint(Graphics g) {
        // The clip height sets the length of the vertical guide lines.
        final Rectangle bounds = g.getClipBounds();
        // In column 0, dotted vertical lines are drawn at x=28, and also at x=48 for VC rows. The
        // x=28 line is left out under VC rows whose parent pipe is a fallback. super.paint then
        // draws the label on top.
        if (column == 0) {
            Graphics2D g2 = (Graphics2D)g;
            // The stroke is replaced only when it differs from the dotted one.
            if (!g2.getStroke().equals(roundStroke)) {
                g2.setStroke(roundStroke);
            }
            
            if (!(tubeType == CmsObjType.VC && isParentFallback)) {
                g2.drawLine(28, 0, 28, bounds.height);
            }
            if (tubeType == CmsObjType.VC) {
                g2.drawLine(48, 0, 48, bounds.height);
            }
        }
        super.paint(g);
        super.repaint();
    }
}
