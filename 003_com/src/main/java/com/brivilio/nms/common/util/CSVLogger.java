package com.brivilio.nms.common.util;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class is used for recording errors and warnings which occur during parsing.
 *
 */
public class CSVLogger {
	
	private BufferedWriter out = null;
	/**
	 * Moves only toward ERRORS_AND_WARNINGS. It is updated only after a successful write, so a
	 * logger with no file keeps NO_LOG.
	 */
	private CSVResultLogStatus resultStatus = CSVResultLogStatus.NO_LOG;
	
	private static final String WARNING = "warning";
	private static final String ERROR = "error";
	
	public CSVLogger(String path){
		this(path, false);
	}
	
	public CSVLogger(String path, boolean append){
		try{
			if (path != null){
				// A null path, or a failure here, leaves out null. All later writes and close then
				// do nothing.
				out = new BufferedWriter(new FileWriter(path, append));
			}
		} catch (IOException e){
			LogUtils.error(getClass(), "Error creating file with path: " + path);
		}
	}
	
	/**
	 * Write error to log file.
	 * 
	 * @param message message to write
	 */
	public void writeError(String message){
		write(message, ERROR);
	}
	
	/**
	 * Write warning to log file.
	 * 
	 * @param message message to write
	 */
	public void writeWarning(String message){
		write(message, WARNING);
	}
	
	private void write(String message, String logLevel){
		try{
			if (out != null ){
				// The level is not written; it only drives the status. Output is buffered until
				// close.
				out.write(message + "\n");
								
				// Compares numeric ids. Once ERRORS_AND_WARNINGS is reached, no branch matches and
				// the status stays there.
				if (resultStatus.getId().intValue() == CSVResultLogStatus.ERRORS.getId().intValue()){
					// There are errors, but no warnings yet
					if (logLevel.equals(WARNING)){
						resultStatus = CSVResultLogStatus.ERRORS_AND_WARNINGS;
					}
				
				} else if (resultStatus.getId().intValue() == CSVResultLogStatus.WARNINGS.getId().intValue()){
					// There are warnings, but no errors yet
					if (logLevel.equals(ERROR)){
						resultStatus = CSVResultLogStatus.ERRORS_AND_WARNINGS;
					}
					
				} else if (resultStatus.getId().intValue() == CSVResultLogStatus.NO_LOG.getId().intValue()){
					if (logLevel.equals(ERROR)){
						resultStatus = CSVResultLogStatus.ERRORS;
					} else if (logLevel.equals(WARNING)){
						resultStatus = CSVResultLogStatus.WARNINGS;
					}
				}
				
			}
		} catch (IOException e){
			LogUtils.error(getClass(), "Error writing to file");
		}
		
		
	}
	
	public void close(){
		try{
			if (out != null ){
				// Flushes buffered lines. Without it, messages may never reach the file.
				out.close();
			}
		} catch (IOException e){
			LogUtils.error(getClass(), "Error closing CSV logger");
		}
	}
	
	/**
	 * Gets current log status.
	 * 
	 * @return CSV result log status
	 */
	public CSVResultLogStatus getResultStatus(){
		return resultStatus;
	}

}
