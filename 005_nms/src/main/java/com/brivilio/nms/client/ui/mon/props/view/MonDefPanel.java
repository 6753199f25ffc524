/*
 * Puts a small graph-type picture over the right end of a MonDefTabbedPane, using an OverlayLayout
 * so both share the same area. The picture is first chosen from the pane's current state, then the
 * panel registers itself as the pane's graph config listener. Each type-selection or stack-display
 * event is reduced to three flags (period, stack, proportion) that pick the distribution,
 * stacked-bar, pie or bar icon. A type-selection change is also passed back to the tabbed pane
 * with the processed flags, while stack-display changes only update the picture. Each tab header
 * is replaced by a fixed-height label.
 */
package com.brivilio.nms.client.ui.mon.props.view;

import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class MonDefPanel extends JPanel implements GraphConfigListenerIfc {

    /**
     * Each panel instance loads its own set of icons; the bar icon is shown until setPicLabelPic
     * picks the right one.
     */
    ImageIcon barIcon = Images.getImageIcon("mon/barGraph.png");
    ImageIcon distIcon = Images.getImageIcon("mon/distGraph.png");
    ImageIcon stackBarIcon = Images.getImageIcon("mon/stackBarGraph.png");
    ImageIcon statIcon = Images.getImageIcon("mon/statGraph.png");
    ImageIcon utilIcon = Images.getImageIcon("mon/utilGraph.png");
    ImageIcon pieIcon = Images.getImageIcon("mon/pieGraph.png");
    JLabel picLabel = new JLabel(barIcon);
    MonDefTabbedPane tabbedPane = null;
    Boolean isGraphTypeChangedFromDisplay = null;
    public MonDefPanel(MonDefTabbedPane tabbedPane) {
        setLayout(new OverlayLayout(this));
        this.tabbedPane = tabbedPane;
        
        // The initial picture is set from the pane before this panel starts receiving its events.
        setPicLabelPic(tabbedPane);
        tabbedPane.addGraphConfigListener(this);
        picLabel.setSize(91, 46);
        picLabel.setPreferredSize(new Dimension(91, 46));
        picLabel.setMinimumSize(new Dimension(91, 46));
        // With alignment X 1 on both components their right edges line up; Y 0.5 against the
        // pane's 0 puts the label's vertical centre on the pane's top edge.
        picLabel.setAlignmentX(1);
        picLabel.setAlignmentY(0.5f);
        tabbedPane.setAlignmentX(1);
        tabbedPane.setAlignmentY(0);
        setTabsLabels(tabbedPane);
        // The label is added first, so Swing draws it above the tabbed pane.
        add(picLabel);
        add(tabbedPane);
        // Height follows the pane's current height plus 30 pixels, e.g. a 400-pixel pane gives 540
        // by 430.
        setPreferredSize(new Dimension(540, tabbedPane.getHeight() + 30));
        setSize(540, tabbedPane.getHeight() + 30);
        
    }
    
    /**
     * Utilization wins over every other flag. Without period, Statistics and VOIP_Minutes_of_Use
     * templates get the statistics icon and the rest the distribution icon. With period, stacking
     * gives the stacked-bar icon, and otherwise proportion decides between pie and bar.
     */
    private void setPicLabelPic(MonDefTabbedPane tabbedPane) {
        if (tabbedPane.isGraphOfType(GraphTemplateName.Utilization)) {
            picLabel.setIcon(utilIcon);
        } else {
            if (!tabbedPane.isPeriod()) {
                if (tabbedPane.isGraphOfType(GraphTemplateName.Statistics) || tabbedPane.isGraphOfType(GraphTemplateName.VOIP_Minutes_of_Use)) {
                    picLabel.setIcon(statIcon);
                } else {
                    picLabel.setIcon(distIcon);
                }
            } else {
                if (tabbedPane.isStack()) {
                    picLabel.setIcon(stackBarIcon);
                } else {
                    // A specific-element, period, non-stacked graph counts as a proportion, e.g.
                    // isMost false, period true, stack false gives pie unless the pane says pie is
                    // off for proportions.
                    if (isProportion(tabbedPane.getWorkGraphDef().isMostSelectionType(), tabbedPane.isPeriod(), tabbedPane.isStack())) {
                        if (tabbedPane.isNotPieWhenPropotion()) {
                            picLabel.setIcon(barIcon);
                        } else {
                            picLabel.setIcon(pieIcon);
                        }
                    } else {
                        picLabel.setIcon(barIcon);
                    }
                }
            }
        }
    }

    /**
     * While the field is still null this reports false.
     */
    public boolean isGraphTypeChangedByDisplayPref() {
        return isGraphTypeChangedFromDisplay != null ? isGraphTypeChangedFromDisplay : Boolean.FALSE;
    }
    
    @Override
    public void graphTypeSelectionChanged(Boolean isMostB, Boolean isPeriodB, Boolean isStackB, Object source) {
        try {
        boolean isMostSelection;
        // A null isMostB means the selection type is not part of the event, so the definition's
        // stored type is used.
        if (isMostB != null) {
            isMostSelection = isMostB.booleanValue(); 
        } else {
            isMostSelection = tabbedPane.getWorkGraphDef().isMostSelectionType();    
        }
        
        boolean isMultipleOptions = Boolean.FALSE;
        ElemSelectionType selectionType = ( isMostSelection ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC );
        
        // Whether the template for this selection type has multiple or mixed options decides if
        // proportion is possible; if the lookup throws, the trace is printed and the flag stays
        // false.
        try {
            GraphTemplateName chosenTemplateName = tabbedPane.getWorkGraphDef().getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
            isMultipleOptions = tabbedPane.getWorkGraphDef().isMultipleOrMixedOptions(chosenTemplateName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        boolean isProtocolSubject = tabbedPane.getWorkGraphDef().getGraphTemplate().getGraphSubjectType().equals(SubjectType.PROTOCOL);
        boolean isPeriod = false;
        boolean isStack = false;
        boolean isProportion = false;
        // With neither period nor stack given, stacking is inferred from whether the definition
        // has a distributor type. Without multiple options, period just follows isMostB, or false
        // when it is null.
        if (isPeriodB == null && isStackB == null) {
            isStack = (tabbedPane.getWorkGraphDef().getDistributorType() != null);
            if (!isMultipleOptions) {
                if (isMostB != null) {
                    isPeriod = isMostB.booleanValue();
                }
            } else { // multiple options
                // The definition's period indication is set from the selection, the display pane
                // adjusts, and period is read back from the definition, so the value finally used
                // is the one left there. Proportion then needs a protocol subject, specific
                // selection, period and no stack.
                boolean isMost = isMostB.booleanValue();
                tabbedPane.getWorkGraphDef().setPeriodIndication(isMost);
                tabbedPane.getDisplayPane().adjustToOutsideChanges();
                isPeriod = tabbedPane.getWorkGraphDef().isPeriodIndication();
                isProportion = (isProtocolSubject && !isMost && isPeriod && !isStack);
            }
            
        } else { // period or stack are provided
            // Here the given period and stack values are used directly, and proportion is judged
            // against the definition's stored selection type rather than isMostB.
            isPeriod = isPeriodB.booleanValue();
            isStack = isStackB.booleanValue();
            boolean isMost = tabbedPane.getWorkGraphDef().isMostSelectionType();
            if (isMultipleOptions) {
                isProportion = (isProtocolSubject && !isMost && isPeriod && !isStack);
            }
        }
        // The processed flags, not the raw event values, are forwarded to the tabbed pane with a
        // null source; any error in the whole method is only logged.
        setPicByProcessedBooleans(isPeriod, isStack, isProportion);
        tabbedPane.graphTypeSelectionChanged(isMostB, isPeriod, isStack, null);
        } catch (Throwable t){
            LogUtils.error(getClass(), "error in graphTypeSelectionChanged; ", t);
        }


    }

    
    /**
     * Unlike setPicLabelPic, this ignores Utilization and Statistics templates and the no-pie
     * setting: non-period always shows distribution, e.g. (true, false, true) gives pie.
     */
    private void setPicByProcessedBooleans(boolean isPeriod, boolean isStack, boolean isProportion) {
        if (!isPeriod) {
            picLabel.setIcon(distIcon);
         } else { // yes period
             if (isStack) {
                 picLabel.setIcon(stackBarIcon);
             } else { //not stack
                 if (isProportion) {
                     picLabel.setIcon(pieIcon);
                 } else {                 
                     picLabel.setIcon(barIcon);
                 }
             }
          }           
    }
    

    @Override
    public void graphStackDisplayChanged(Boolean isMostB, Boolean isPeriodB,Boolean isStackB, Object source) {
        // Same selection-type fallback as graphTypeSelectionChanged, but this method has no outer
        // catch and does not notify the tabbed pane.
        boolean isMostSelection;
        if (isMostB != null) {
            isMostSelection = isMostB;
        } else {
            isMostSelection = tabbedPane.getWorkGraphDef().isMostSelectionType();    
        }
        
        boolean isMultipleOptions = Boolean.FALSE;
        ElemSelectionType selectionType = ( isMostSelection ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC );
        
        try {
            GraphTemplateName chosenTemplateName = tabbedPane.getWorkGraphDef().getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
            isMultipleOptions = tabbedPane.getWorkGraphDef().isMultipleOrMixedOptions(chosenTemplateName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        boolean isProtocolSubject = tabbedPane.getWorkGraphDef().getGraphTemplate().getGraphSubjectType().equals(SubjectType.PROTOCOL);
        boolean isPeriod = false;
        boolean isStack = false;
        boolean isProportion = false;
        // When both values are null all three flags stay false, which shows the distribution icon.
        if (isPeriodB != null || isStackB != null) { // period or stack are provided
            isPeriod = isPeriodB;
            isStack = isStackB;
            boolean isMost = tabbedPane.getWorkGraphDef().isMostSelectionType();
            if (isMultipleOptions) {
                isProportion = (isProtocolSubject && !isMost && isPeriod && !isStack);
            }
        }
        // Only the picture changes here.
        setPicByProcessedBooleans(isPeriod, isStack, isProportion);        
    }

    /**
     * Empty body: selecting proportion display leaves the picture as it is.
     */
    public void graphProportionDisplaySelected() {
    }

    /**
     * Each tab header becomes a label with two spaces of padding on each side of its title, 20
     * pixels high and as wide as that text prefers.
     */
    private void setTabsLabels(MonDefTabbedPane tabbedPane){
       int tabsNum  = tabbedPane.getTabCount();
        for (int i=0; i<tabsNum; i++) {
          JLabel label = new JLabel("  " + tabbedPane.getTitleAt(i) + "  ");
          int width = label.getPreferredSize().width;
          label.setSize(width, 20);
          label.setPreferredSize(new Dimension(width, 20));
          tabbedPane.setTabComponentAt(i, label);
        }
    }

    /**
     * A stacked graph is never a proportion; otherwise it is one exactly when the selection is
     * specific and the graph is by period.
     */
    private boolean isProportion(boolean isMost, boolean isPeriod, boolean isStack){
        if (isStack) {
            return false;
        } else {
            return (!isMost && isPeriod);
        }
    }

    /**
     * Issue changes leave the picture unchanged.
     */
    @Override
    public void graphIssueChanged(GraphIssue issue) {
    }

}
