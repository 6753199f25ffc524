/*
 * Form for one sector entry. It has a sector name field and, unless the templates are set to first
 * layer only, a cell name field. updateView fills the fields from an existing entry and keeps that
 * entry for getSectorItem, while createItem checks the typed names and builds a new SectorDefiner.
 * The layer setting is read once here and decides both the layout and which SectorDefiner
 * constructor is used.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SectorItemPanel extends JPanel{
    private final String Sector = MonLabels.SECTOR_SUBJECT_TYPE;
    private JPanel cardsPanel;
    private JTextField sectorNameTextField;
    private JTextField cellNameTextField;
    private SectorDefiner sectorItem;
    private boolean isFirstLayerOnly = false;

    public SectorItemPanel() {
          // Fixed for the life of the panel, so a later template change does not alter a form that
          // is already built.
          isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();

          JLabel sectorNameLabel = new JLabel(MonLabels.SECTOR_SUBJECT_TYPE + " " + MonLabels.NAME);
          JLabel cellNameLabel = new JLabel(MonLabels.CELL_SUBJECT_TYPE + " " + MonLabels.NAME);

          sectorNameTextField = new JTextField(13);
          sectorNameTextField.setDocument(DocumentsFactory.createTextDocument(256));
          cellNameTextField = new JTextField(13);
          cellNameTextField.setDocument(DocumentsFactory.createTextDocument(256));

          cardsPanel = new JPanel(new CardLayout());
          GridbagPanel sectorNamePanel = new GridbagPanel();

          Border border = BorderFactory.createEmptyBorder(0,0,5,0);
          setBorder(border);

          cardsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,10,5));
          setLayout(new BorderLayout());
          add(cardsPanel,BorderLayout.CENTER);

          sectorNamePanel.add(sectorNameLabel,0,1,1,1,0,100);
          sectorNamePanel.add(sectorNameTextField,1,1,1,1,92,0);
          // In first-layer-only mode the cell field is never added, so it stays empty.
          if(! isFirstLayerOnly){
              sectorNamePanel.add(cellNameLabel,0,0,1,1,0,100);
              sectorNamePanel.add(cellNameTextField,1,0,1,1,92,0);
          }

          cardsPanel.add(sectorNamePanel,Sector);
    }

    /**
     * Needs a non-null entry, and in multi-layer mode one that has a cell definer, since both are
     * dereferenced.
     */
    public void updateView(SectorDefiner  sectorItem) {
        this.sectorItem = sectorItem;
        sectorNameTextField.setText(sectorItem.getName());
        if(! isFirstLayerOnly) {
            cellNameTextField.setText(sectorItem.getCellDefiner().getName());
        }
    }

    /**
     * The cell name is checked before the sector name, so when both are empty only the cell
     * message appears. Only an exactly empty string is rejected, so a name of spaces passes. With
     * first layer only and sector "S1" the result is SectorDefiner("S1"); otherwise it is
     * SectorDefiner(cell, sector). Any failure is logged at info level and rethrown as a plain
     * Exception that keeps only the message.
     */
    public SectorDefiner createItem() throws Exception
    {
        String sectorName = sectorNameTextField.getText();
        String cellName = cellNameTextField.getText();
        SectorDefiner result = null;
        try
        {
            if ((! isFirstLayerOnly) &&
                (cellName.equals("")))
                throw new Exception(MonLabels.CELL_SUBJECT_TYPE + " name cannot be empty");
            if (sectorName.equals(""))
                throw new Exception(MonLabels.SECTOR_SUBJECT_TYPE + " name cannot be empty");
            if (isFirstLayerOnly) {
                result = new SectorDefiner(sectorName);
            }else{
                result = new SectorDefiner(cellName, sectorName);
            }
        }
        catch(Throwable e)
        {
            LogUtils.info(this.getClass(), e.getMessage());
            throw new Exception(e.getMessage());
        }
        return result;
    }

    private class MyActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            getRootPane().getDefaultButton().doClick();
        }
    }

    /**
     * Returns the entry last passed to updateView, or null if none was passed.
     */
    public SectorDefiner getSectorItem() {
        return sectorItem;
    }
}
