/*
 * Reads accounting export settings from the ParameterHelper singleton once, in the constructor,
 * and exposes them through getters. The two constructor flags choose which optional groups are
 * fetched: the accounting root directory, and the "STATISTICS_EXPORT" group. Fields of a group
 * that was not fetched stay null. Mode, interval and time to keep files are read on every
 * construction. Callers therefore must check the flag they passed before relying on a nullable
 * getter.
 */
package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

public class AccountingParams {
	/**
	 * Set only when constructed with isAccountingExport true; otherwise null.
	 */
	String rootOutputDir;
	/**
	 * Holds the value of the "targetFileHostIp" key, read only for mobile export.
	 */
	String rootOutputDirForMobile;
	Integer conversationExportIndicator;
	Integer sessionUsageExportIndicatior;
	Integer vcStatisticExportIndicator;
	Integer sdrExportIndicator;
	/**
	 * These boxed values, together with the four indicators above, are filled only when
	 * isMobileExport is true and stay null otherwise.
	 */
	Integer fileCloseCondition;
	Integer exportedFileRetentionPeriod;

	/**
	 * Always read from the "Accounting" group, whatever the flags.
	 */
	int accountingMode;
	int timeInterval;
	int timeToKeepFiles;

	// values for the time interval
	public static final int TIME_INTERVAL_30_SECONDS = 0;
	/**
	 * The interval constants are not used inside this class; timeInterval holds whatever integer
	 * the configuration stores.
	 */
	public static final int TIME_INTERVAL_5_MINUTES = 1;
	public static final int TIME_INTERVAL_1_HOUR = 2;

	/**
	 * Parameters are fetched one by one, so the first failing lookup stops construction and leaves
	 * no partly built object to the caller.
	 */
	public AccountingParams(boolean isAccountingExport, boolean isMobileExport) {
		try {
			LogUtils.debug(getClass(),
					"fetching the Accounting parameters from CFG");
			ParameterHelper ph = ParameterHelper.getInstance();

			ParameterDTO param;
			if (isAccountingExport) {
				param = ph.getParameter("Accounting", "export_root_dir");
				rootOutputDir = param.getStrVal();
			}
			if (isMobileExport) {
				param = ph.getParameter("STATISTICS_EXPORT", "targetFileHostIp");
				rootOutputDirForMobile = param.getStrVal();

				param = ph.getParameter("STATISTICS_EXPORT", "fileCloseCondition");
				fileCloseCondition = param.getIntVal();
				
				param = ph.getParameter("STATISTICS_EXPORT", "exportedFileRetentionPeriod");
				exportedFileRetentionPeriod = param.getIntVal();
				
				param = ph.getParameter("STATISTICS_EXPORT", "conversationExportIndicator");
				conversationExportIndicator = param.getIntVal();
				
				param = ph.getParameter("STATISTICS_EXPORT", "sessionUsageExportIndicator");
				sessionUsageExportIndicatior = param.getIntVal();
				
				param = ph.getParameter("STATISTICS_EXPORT", "vcStatisticExportIndicator");
				vcStatisticExportIndicator = param.getIntVal();
				
				param = ph.getParameter("STATISTICS_EXPORT", "sdrExportIndicator");
				sdrExportIndicator = param.getIntVal();
			}

			param = ph.getParameter("Accounting", "mode");
			accountingMode = param.getIntVal();

			param = ph.getParameter("Accounting", "interval");
			timeInterval = param.getIntVal();

			param = ph.getParameter("Accounting", "time_to_keep_files");
			timeToKeepFiles = param.getIntVal();

			if (isAccountingExport)
				LogUtils.debug(getClass(), "root output dir is " + rootOutputDir);
			if (isMobileExport)
				LogUtils.debug(getClass(), "root output dir for mobile is " + rootOutputDirForMobile);

			LogUtils.debug(getClass(),
					"accounting mode is " + Integer.toString(accountingMode));
			LogUtils.debug(getClass(),
					"time interval is " + Integer.toString(timeInterval));
			LogUtils.debug(
					getClass(),
					"time to keep files is "
							+ Integer.toString(timeToKeepFiles));
		} catch (ConfigurationException e) {
			// Rethrown unchanged, so a configuration error propagates out of the constructor
			// instead of leaving fields at defaults.
			throw e;
		}
	}

	public int getAccountingMode() {
		return accountingMode;
	}

	public String getRootOutputDir() {
		return rootOutputDir;
	}

	public String getRootOutputDirForMobile() {
		return rootOutputDirForMobile;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public int getTimeToKeepFiles() {
		return timeToKeepFiles;
	}

	public Integer getConversationExportIndicator() {
		return conversationExportIndicator;
	}

	public Integer getSessionUsageExportIndicatior() {
		return sessionUsageExportIndicatior;
	}

	public Integer getVcStatisticExportIndicator() {
		return vcStatisticExportIndicator;
	}

	public Integer getSdrExportIndicator() {
		return sdrExportIndicator;
	}

	public Integer getFileCloseCondition() {
		return fileCloseCondition;
	}

	public Integer getExportedFileRetentionPeriod() {
		return exportedFileRetentionPeriod;
	}
}
