/*
 * Edits a time limit as day, hour and minute spinners and converts it to and from a number of
 * seconds. setTimeType(false) hides the days spinner and its label, and getTimeLimitValue then
 * ignores the day count. updateView splits a stored seconds value back into the three spinners.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.CyclingSpinnerNumberModel;

import javax.swing.JLabel;
import javax.swing.JSpinner;

class QuotaTimeBasedPanel extends GridbagPanel  {

	private JSpinner dSpinner = new JSpinner();
	private JSpinner hSpinner = new JSpinner();
	private JSpinner mSpinner = new JSpinner();
	private JLabel lDays;
	/**
	 * Starts out monthly, so days are counted until setTimeType(false) is called.
	 */
	private boolean isMonthly = true;
	
	
	public QuotaTimeBasedPanel()
	{
		super();	       
       
        constraints.ipadx = 2;
        JLabel l = new JLabel("Quantity:");
        lDays = new JLabel ( "Day(s)" ) ;
        JLabel lHours = new JLabel ( "Hour(s)" ) ;
        JLabel lMinutes = new JLabel ( "Minute(s)" )  ;
        // The ranges are 0 to 31 days, 0 to 23 hours and 0 to 59 minutes, each with step 1. The
        // following lines make the editor text fields read-only, so values change only through the
        // spinner arrows.
        dSpinner.setModel(new CyclingSpinnerNumberModel(0,0,31,1));
        hSpinner.setModel(new CyclingSpinnerNumberModel(0,0, 23,1));
        mSpinner.setModel(new CyclingSpinnerNumberModel(0,0,59,1));
        ((JSpinner.DefaultEditor)dSpinner.getEditor()).getTextField().setEditable(false);
        ((JSpinner.DefaultEditor)hSpinner.getEditor()).getTextField().setEditable(false);
        ((JSpinner.DefaultEditor)mSpinner.getEditor()).getTextField().setEditable(false);

        
        
        add ( l, 0, 0, 1, 1, 0, 0 ) ;
    	add ( dSpinner, 1, 0, 1, 1, 0, 0 ) ;
    	add ( lDays, 2, 0, 1, 1, 0, 0 ) ;
    	add ( hSpinner, 3, 0, 1, 1, 0, 0 ) ;
    	add ( lHours, 4, 0, 1, 1, 0, 0 ) ;
    	add ( mSpinner, 5, 0, 1, 1, 0, 0 ) ;
    	add ( lMinutes, 6, 0, 1, 1, 1, 0 ) ;
	}
	
	public void setTimeType(boolean isMonthly)
	{
		this.isMonthly = isMonthly;
		lDays.setVisible(this.isMonthly );
		dSpinner.setVisible(this.isMonthly );
	}
	
	public int getTimeLimitValue() throws ValidationException
	{
		int res = 0;
		int days= 0;
		//check if it is daily or monthly
		if (isMonthly)
			days = ((Integer)dSpinner.getModel().getValue()).intValue();
		
		int hours = ((Integer)hSpinner.getModel().getValue()).intValue();
		int minutes = ((Integer)mSpinner.getModel().getValue()).intValue();
		// Example: 1 day, 2 hours and 30 minutes give 86400 + 7200 + 1800 = 95400 seconds.
		res = 24*3600*days +3600*hours + 60*minutes;
		
		// 31 days is accepted only with zero hours and minutes, so the limit never goes above 31 *
		// 86400 seconds.
		if (days == 31 )
		{
			if(hours+minutes > 0)
				throw new ValidationException(AppMsgs.CAT_136_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT); 
		}

		// An all-zero entry is rejected, and so is a zero total in daily mode.
		if (res < 1 )
			throw new ValidationException(AppMsgs.CAT_129_QUOTA_ERR_ILLEGITIMATE_TIME_LIMIT); 
		return res;
	}
	public void updateView(QuotaData data) {
		if (data == null)
			return;
		
		// Needs a non-null time limit. Seconds are truncated to whole minutes. Example: 95400
		// seconds gives 1590 minutes, which becomes 1 day, 26 - 24 = 2 hours and 30 minutes.
		int val = data.getTimeLimit().intValue();
		// Get minutes
		val /= 60;
		int days = val / 1440;
		int hours = val / 60 - 24 * days;
		int min= val % 60;
		
		dSpinner.setValue(days);
		hSpinner.setValue(hours);
		mSpinner.setValue(min);
	}
}
