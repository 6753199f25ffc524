/*
 * Restores policy and catalogs to checked devices by reusing the distribution dialog with a
 * full-export type. The base constructor runs first and builds the whole dialog, then this
 * constructor retitles it, relabels the distribute button and shifts the layout upward. Printing
 * sends the distribution table to a printer the user picks. Validation is empty, so a restore is
 * never stopped at that step.
 */
package com.brivilio.nms.client.ui.distrib.catalog;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.distrib.common.DistribDlg;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.awt.Frame;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * FullExportDistribDlg
 *
 * This is the full - export distribution dialog
 */
public class FullExportDistribDlg extends DistribDlg {

     //-------------------------------------------------------------------------
    /**
     * Ctor
     */
    public FullExportDistribDlg(ArrayList devices, Frame parentFrame) {
        // A null group map means the base builds only one table row per device and no group rows.
        super(devices, null, parentFrame);

        // Callers read this through getDistributionType to tell a full export from a policy
        // distribution.
        distributionType = DistribDlg.FULL_EXPORT_DISTRIBUTION;

        // update the title
        setTitle(Msgi18n.getString("DistributionDialog.RESTORE_POLICY_AND_CATALOGS"));

        TitledBorder distribPanelTitle;
        EtchedBorder etchedBorder;

        // The titled, etched border replaces the panel's plain look, since the base gives
        // distribPanel no border.
        distribPanelTitle = new TitledBorder(Msgi18n.getString("DistributionDialog.NETENFORCER_DEVICES"));
        etchedBorder = new EtchedBorder();
        distribPanelTitle.setBorder(etchedBorder);
        distribPanel.setBorder(distribPanelTitle);

         adjustLabels();
         // This must run after the base constructor has placed the controls, or the base bounds
         // would override these.
         adjustPositions();



    }// end of constructor

   //-------------------------------------------------------------------------
    /**
     * Relabel the distribute button as a restore button
     */
     private void adjustLabels() {

        distribButton.setText(Msgi18n.getString("DistributionDialog.RESTORE"));
        distribButton.setToolTipText(Msgi18n.getString("DistributionDialog.RESTORE_TO_CHECKED_TARGET_NETENFORCERS"));


     }

    //-------------------------------------------------------------------------------------------
    /**
     * Resize the dialog and move the panel and buttons up
     */
    private void adjustPositions() {

        // Every vertical value here is 36 pixels less than in the base layout: buttons 460 to 424,
        // panel top 60 to 24, dialog height 530 to 494.
        int posY = 424;

        // dlg size
        setSize(922, 494);

       // distrib panel
        distribPanel.setBounds(12, 24, 880, 393);

        // bottom buttons placement
        distribButton.setBounds(382, posY, 118, 25);
        abortButton.setBounds(512, posY, 118, 25);
        printButton.setBounds(642, posY, 118, 25);
        closeButton.setBounds(772, posY, 118, 25);

    }// end of adjustPositions


    //-------------------------------------------------------------------------
    /**
     *
     * @return DeviceTopologyDTO
     */
    protected DeviceTopologyDTO getSourceDeviceTopologyDTO()  {
        return null;
    }// end of getSourceDeviceTopologyDTO

     //-------------------------------------------------------------------------
    /**
     * Print the table
     */
    protected void doPrintTable() {

        Printable printable;

       try {

             // FIT_WIDTH scales the table to the page width, and the footer fills {0} with the
             // page number.
             printable = distribTable.getPrintable( JTable.PrintMode.FIT_WIDTH,
                                                    new MessageFormat(""),
                                                    new MessageFormat("Page - {0}"));


             PrinterJob job = PrinterJob.getPrinterJob();
             job.setPrintable(printable);
             PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
             // The call returns false when the user cancels, and the same attribute set then
             // carries their choices into print.
             boolean printAccepted = job.printDialog(attr);
             if(printAccepted) {
                 job.print(attr);
             }
        }
        catch (PrinterException e) {
            // A printing failure is only written to standard error, and the dialog stays open.
            e.printStackTrace();

        }


    }// end of doPrintTable


    //-------------------------------------------------------------------------
    /**
     * Nothing to validate for the full export
     */
    protected void validateProtocolPack() throws ValidationException {
    }

}// end of FullExportDistribDlg
