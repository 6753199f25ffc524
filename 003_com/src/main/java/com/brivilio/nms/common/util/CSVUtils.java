/*
 * Maps CSV rows to DTO objects and writes DTO collections back out as CSV, with the column layout
 * taken from AllotCsvParser annotations on the DTO's fields. On input, parseToDto reads every row,
 * optionally drops columns named by a class-level annotation, then for each row creates an
 * instance, passes each raw value through an optional annotated hook, converts it by field type
 * and calls the matching setter, logging bad rows to a CSVLogger and skipping them. On output,
 * dtoToCsv reads values through getters, lets an annotated hook reformat them and writes a plain
 * or encrypted file. Field and setter lookups are cached in static maps that each parse resets, so
 * both synchronized parseToDto overloads share the class lock.
 */
package com.brivilio.nms.common.util;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.annotation.AllotCsvParser;
import com.brivilio.nms.common.annotation.AllotPriCsvFileWriteManipulation;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFieldManipulation;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFileStructureManipulation;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserBigDecimalValidator;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserIntegerValidator;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserStringValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CSVUtils {

	/**
	 * Static caches shared by every parse and reset at the start of parse; they are keyed by name
	 * only, so they hold entries for one DTO class at a time.
	 */
	private static Method cachePriSetMethod = null;
	private static Map<String, Field> cacheFieldName2FieldInstance = null;
	private static Map<String, Method> cacheMethodName2MethodInstance = null;
		
	
	/**
	 * @return the CSVParserResult which contains the list of parsed DTOs.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static synchronized <T> CSVParserResult<T> parseToDto(String csvPath, Class<T> dtoClass, String logPath) throws FileNotFoundException {
		LogUtils.info(CSVUtils.class, "Parsing file: " + csvPath);
		
		// With a null logPath the logger opens no file, and its status stays NO_LOG even when rows
		// fail, because the status only changes after a successful write.
		CSVLogger logger = new CSVLogger(logPath);
		CSVReader reader = null;
		
		try {
			reader = new CSVReader(new InputStreamReader(
			        new FileInputStream(csvPath), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			String err = "Error, UTF-8 encoding is not supported. " + e.getMessage();
			LogUtils.error(CSVUtils.class, err);
			throw new IllegalStateException(err, e);
		}
		
		// Input column order comes from positionInCsv, so row value n is bound to the field whose
		// position is n.
		String[] orderedColumns = getOrderedColumns(dtoClass, true);
		List<T> resultDtos = null;
		
		try {
			resultDtos = parse(reader, orderedColumns, dtoClass, logger);
			
		} finally {
			try {
				if (reader != null){
					reader.close();
				}
				if(logger != null){
					logger.close();
				}
			} catch (Exception e) {
				LogUtils.error(CSVUtils.class, "Error closing csv reader");
			}
		}
		// The status tells the caller whether errors, warnings, both or neither were logged, since
		// bad rows are skipped rather than thrown.
		CSVParserResult<T> result = new CSVParserResult(resultDtos);
		result.setResultStatus(logger.getResultStatus());
		return result;
		
	}

	/**
	 * @return String array that contains the attributes of the class by order.
	 */
	private static String[] getOrderedColumns(Class<?> clazz, boolean isInput) {
		// Positions are 1-based and must run without gaps from 1 up to the number of annotated
		// fields; a position of 0 excludes the field. For example fields with positions 2, 1 and 3
		// give [second, first, third]; a position above the number of declared fields throws
		// ArrayIndexOutOfBoundsException.
		Field[] fields = clazz.getDeclaredFields();
		String[] colums = new String[fields.length];
		int counter = 0;
		for (Field field : fields) {
			AllotCsvParser allotCsvParser = field
			        .getAnnotation(AllotCsvParser.class);
			if (allotCsvParser != null) {
				int pos;
				if (isInput) {
					if (allotCsvParser.positionInCsv() == 0) {
						continue;
					}
					pos = allotCsvParser.positionInCsv();
				} else {
					if (allotCsvParser.positionInOutputCsv() == 0) {
						continue;
					}
					pos = allotCsvParser.positionInOutputCsv();
				}

				colums[pos - 1] = field.getName();
				counter++;
			}
		}
		// Trims the array, which was sized for all declared fields, down to the annotated ones.
		return Arrays.copyOf(colums, counter);
	}

	/**
	 * Reads the whole file into memory, then builds one DTO per row. A row with the wrong number
	 * of values, or any failure while filling it, is logged and skipped; only failures outside the
	 * row loop abort the parse with a RuntimeException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static <T> List<T> parse(CSVReader reader,
	        String[] orderedColumns, Class<T> dtoClass, CSVLogger logger) {
		// used for opt caching, the idea that child class contains the
		// manipulation method for all fields.
		cachePriSetMethod = null;
		cacheFieldName2FieldInstance = new HashMap<String, Field>();
		cacheMethodName2MethodInstance = new HashMap<String, Method>();
		ArrayList<T> result = new ArrayList<T>();
		try {

			// The memory figures are used only for debug logging and are approximate, since
			// garbage collection between the readings can shift them or even make the difference
			// negative.
			long startReadMem = Runtime.getRuntime().totalMemory()
			        - Runtime.getRuntime().freeMemory();
			LogUtils.debug(CSVUtils.class, "Started reading CSV file.");
			List<String[]> entries = reader.readAll();
			reader.close();
			LogUtils.debug(CSVUtils.class, "Finished reading CSV file.");
			long endReadMem = Runtime.getRuntime().totalMemory()
			        - Runtime.getRuntime().freeMemory();
			LogUtils.debug(CSVUtils.class, "Reading the CSV file took:"
			        + (endReadMem - startReadMem) + " byte of RAM");

			// Ignored columns are removed before the length check below, so the check compares
			// against the reduced row.
			entries = checkStructureChangesBeforeParse(entries, dtoClass);

			ClassLoader currentCL = Thread.currentThread()
			        .getContextClassLoader();
			// If the class cannot be loaded through the context class loader, the outer catch
			// turns this into "Cannot parse csv." and no rows are returned.
			currentCL.loadClass(dtoClass.getName());

			// curLine counts every row, including skipped ones, starting at 1, so logged line
			// numbers match row order in the file.
			int curLine = 1;
			T instance = null;
			for (Iterator<String[]> iter = entries.iterator(); iter.hasNext(); curLine++) {
				String currentFieldValue = null;
				try {

					String[] element = iter.next();

					// For example, with 3 ordered columns a row of 4 values is logged as "line
					// must have 3 elements" and no instance is created for it.
					if (!(element.length == orderedColumns.length)) {
						LogUtils.error(
						        CSVUtils.class,
						        "Error at line " + curLine
						                + ", CSV Format error, line must have "
						                + orderedColumns.length + " elements ");
						logger.writeError("Error at line " + curLine
						        + ",CSV Format error, line must have "
						        + orderedColumns.length + " elements ");
						continue;
					}

					try {
						// Requires an accessible no-argument constructor. CatalogException is
						// thrown here without a throws clause, so it is unchecked and is caught by
						// the per-row catch below, which skips the row.
						instance = dtoClass.newInstance();
					} catch (Exception e) {
						CatalogException ce = new CatalogException(e);
						ce.setErrorDescription(e.getMessage());
						throw ce;
					}

					// iterate over columns and fields, each element in element array matches
					// the field name at same position at orderedColumns.
					int index = 0;
					for (String column : orderedColumns) {

						// Safe to index by position because the row length was checked to equal
						// orderedColumns.length.
						currentFieldValue = element[index];

						Field field = null;

						if (cacheFieldName2FieldInstance.containsKey(column)) {
							field = cacheFieldName2FieldInstance.get(column);
						} else {
							field = dtoClass.getDeclaredField(column);
							cacheFieldName2FieldInstance.put(column, field);
						}

						// The hook may rewrite the raw text before conversion; without an
						// annotated method the value is returned unchanged.
						String strValue = priSetManupulation(instance, field,
						        currentFieldValue);

						// An empty value skips the setter, leaving the field at its constructor
						// default.
						if (!strValue.equals("")) {
							Object fieldValue = stringToFieldValue(field,
							        strValue);
							Method method = getMethod(field, dtoClass);
							method.invoke(instance, fieldValue);
						}

						index++;
					}

					result.add(instance);

				} catch (Exception e) {
					// currentFieldValue holds the raw value of the last column reached, so it is
					// null when the row failed before its first column, for example while creating
					// the instance.
					String errorStr = "Error at line " + curLine
					        + " , skipping line.";
					if (currentFieldValue != null) {
						errorStr += " Error found at field: "
						        + currentFieldValue + ".";
					}
					if (e.getMessage() != null) {
						errorStr += " Message:" + e.getMessage();
					}

					logger.writeError(errorStr);
					LogUtils.error(CSVUtils.class, errorStr);
				}
			}

			long totalMem = Runtime.getRuntime().totalMemory()
			        - Runtime.getRuntime().freeMemory();
			LogUtils.debug(CSVUtils.class,
			        "Finished parsing to DTO RAM usage is :" + totalMem
			                + " byte of RAM");

			return result;

		} catch (Exception e) {
			// Reached for failures outside the row loop, such as readAll, the structure step or
			// class loading.
			LogUtils.error(CSVUtils.class, "" + e);
			throw new RuntimeException("Cannot parse csv.", e);
		}

	}

	/**
	 * Converts a string value to the correspond Object type base on Field type
	 * 
	 * @param field
	 *            The field.
	 * @param strValue
	 *            The string value.
	 * @return the Object as Long,Integer String etc.. base on field type.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object stringToFieldValue(Field field, String strValue) {
		// Integer.valueOf and Long.valueOf throw NumberFormatException on text like "abc", which
		// skips the row; Boolean.valueOf gives true only for "true" in any case and false for
		// everything else; Enum.valueOf needs the exact constant name. Types not listed here yield
		// null.
		Class<?> type = field.getType();
		Object fieldValue = null;
		if ((type == int.class) || (type == Integer.class)) {
			Integer intVal = Integer.valueOf(strValue);
			fieldValue = intVal;
		} else if ((type == long.class) || (type == Long.class)) {
			fieldValue = Long.valueOf(strValue);
		} else if ((type == boolean.class) || (type == Boolean.class)) {
			fieldValue = Boolean.valueOf(strValue);
		} else if (type.isEnum()) {
			/* If the Object type is Enum it converted to it with the string value */
			fieldValue = Enum.valueOf((Class) type, strValue);
		} else if (type == String.class) {
			fieldValue = strValue;
		} else if ((type == BigDecimal.class)) {
			BigDecimal bigDecimalVal = new BigDecimal(strValue);
			fieldValue = bigDecimalVal;
		}
		return fieldValue;
	}

	/**
	 * Builds the setter name by capitalising the first letter, so field "name" gives "setName".
	 * getDeclaredMethod searches only this class, not its superclasses, and the parameter type
	 * must equal the field type; if none is found null is returned and the later invoke fails, so
	 * the row is skipped.
	 */
	private static Method getMethod(Field field, Class clazz) {
		String fieldName = field.getName();
		fieldName = fieldName.substring(0, 1).toUpperCase()
		        + fieldName.substring(1, fieldName.length());
		String methodName = "set" + fieldName;
		Method method = null;
		if (cacheMethodName2MethodInstance.containsKey(methodName)) {
			method = cacheMethodName2MethodInstance.get(methodName);
		} else {
			try {
				method = clazz.getDeclaredMethod(methodName, field.getType());
				cacheMethodName2MethodInstance.put(methodName, method);
			} catch (NoSuchMethodException e) {
				LogUtils.error(CSVUtils.class,
				        "cannot find public setter for field " + field.getName());
			}
		}
		return method;
	}

	/**
	 * Joins toString values with commas, so [1, 2, 3] gives "1,2,3"; the final substring drops the
	 * trailing comma. A null or empty collection gives "".
	 */
	public static String collectionToString(Collection<?> collection) {
		StringBuilder result = new StringBuilder("");
		String delimiter = ",";
		if (collection == null || collection.isEmpty()) {
			return result.toString();
		} else {
			for (Object o : collection) {
				result.append(o.toString()).append(delimiter);
			}
			return result.toString().substring(0, result.length() - 1);
		}
	}

	/**
	 * Throws NMSServerException when the value is longer than the annotated maximum; a length
	 * equal to the maximum passes. Fields without the annotation are not checked.
	 */
	private static void checkStrValidators(Field field, String value) {

		// check maxStringLength
		AllotCsvParserStringValidator allotCsvParserStringValidator = field
		        .getAnnotation(AllotCsvParserStringValidator.class);
		if (allotCsvParserStringValidator != null) {
			if (value.length() > allotCsvParserStringValidator.maxStringLength()) {
				NMSServerException exception = new NMSServerException("field:"
				        + field.getName()
				        + ". validation exception, String length must be under "
				        + allotCsvParserStringValidator.maxStringLength()
				        + " characters");
				throw exception;
			}
		}
	}

	/**
	 * A null value or a field without the annotation is accepted; otherwise a value greater than
	 * maxValue throws, so maxValue itself is allowed.
	 */
	private static void checkIntValidators(Field field, Integer value) {
		if (value != null) {
			// check maxValue
			AllotCsvParserIntegerValidator validator = field
			        .getAnnotation(AllotCsvParserIntegerValidator.class);
			if (validator != null) {
				if (value > validator.maxValue()) {
					NMSServerException exception = new NMSServerException(
					        "field:" + field.getName()
					                + ".validation exception, value must be under "
					                + validator.maxValue());
					throw exception;
				}
			}
		}
	}

	/**
	 * The limit is kept as a string and parsed on each call; compareTo ignores scale, so "10.0"
	 * against a limit of "10" passes.
	 */
	private static void checkBigDecimalValidators(Field field, BigDecimal value) {
		if (value != null) {

			// check maxValue
			AllotCsvParserBigDecimalValidator validator = field
			        .getAnnotation(AllotCsvParserBigDecimalValidator.class);
			if (validator != null) {
				if (value
				        .compareTo(new BigDecimal(validator.maxValueInString())) > 0) {
					NMSServerException exception = new NMSServerException(
					        "field:" + field.getName()
					                + ".validation exception, value must be under "
					                + validator.maxValueInString());
					throw exception;
				}
			}
		}
	}

	/**
	 * The first public method carrying the field-manipulation annotation is invoked with (field,
	 * value) and must return a String. Once found it is cached and reused for every later field of
	 * the parse; if none exists the value passes through unchanged and the lookup is repeated for
	 * every field.
	 */
	private static <T> String priSetManupulation(T instance, Field field,
	        String value) throws Exception {
		/*
		 * Do not override this method in the child class, support in fields
		 * manipulation which works as a opt by caching the invoked method in
		 * the first call
		 */
		String result = value;

		if (cachePriSetMethod == null) {
			Method[] methods = instance.getClass().getMethods();
			for (Method method : methods) {
				if (method
				        .getAnnotation(AllotPriCsvSetFieldManipulation.class) != null) {
					result = (String) method.invoke(instance, field, value);
					cachePriSetMethod = method;
					return result;
				}
			}
		} else {
			result = (String) cachePriSetMethod.invoke(instance, field, value);
		}

		return result;

	}

	/**
	 * Unlike the read hook this is not cached, so every value scans the DTO's public methods;
	 * getMethods returns them in no fixed order, so with several annotated methods the one chosen
	 * is not defined.
	 */
	private static <T> String priCsvWriteManipulation(T instance, String column,
	        String value) throws Exception {
		/*
		 * This method used to do manipulation which required only for write
		 * operation
		 */
		String result = value;
		Method[] methods = instance.getClass().getMethods();
		for (Method method : methods) {
			if (method.getAnnotation(
			        AllotPriCsvFileWriteManipulation.class) != null) {
				result = (String) method.invoke(instance, column, value);
				break;
			}
		}

		return result;

	}

	/**
	 * Passing quotas as true gives opencsv's default quoting in both branches. In the encrypted
	 * branch the whole CSV is built in memory, encrypted by the security manager and written over
	 * any existing file, whatever append says.
	 */
	public static <T> void dtoToCsv(String[] titles, Collection<T> dtos, String csvPath, boolean append, boolean quotas, boolean encrypted) throws IOException {
		if (!encrypted) {
			dtoToCsvFile(titles, dtos, csvPath, append, quotas);
		} else {
			String content = dtoToCsvString(titles, dtos, append, quotas);	
			String encrStr = com.brivilio.nms.infra.security.SecurityManager.getInstance().encrypt(content);
			saveEncodedStrToFile(encrStr, csvPath);
		}
	}
	
	/**
	 * An existing file is deleted first; a failed delete is only logged, and FileOutputStream then
	 * truncates the file anyway. The bytes use the platform default charset, and any failure is
	 * rethrown as IllegalStateException.
	 */
	private static void saveEncodedStrToFile(String contextS, String fullFilePath) {
		byte[] context = contextS.getBytes();
		FileOutputStream stream = null;
		try {
			File csFile = new File(fullFilePath);
			if (csFile.exists()) {
				boolean deleted = csFile.delete();
				String msg = "File " + fullFilePath + " exists, re-creating=" + deleted;
				LogUtils.debug(CSVUtils.class, "INFO: "+msg);
				
				if(!deleted){
					LogUtils.debug(CSVUtils.class, "Cannot delete file:" + fullFilePath);
				}
			}
			stream = new FileOutputStream(csFile);
			stream.write(context);
				
			stream.close();
			
			LogUtils.debug(CSVUtils.class, "<" + fullFilePath + ">  created successfully.");
		} catch (Exception e) {
			String msg = "Exception was thrown in createClearSeeFile ";
			LogUtils.error(CSVUtils.class, msg + fullFilePath, e);
			throw new IllegalStateException(msg + fullFilePath, e);
		} finally {		
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				LogUtils.debug(CSVUtils.class, "IO resources did not closed properly");
			}
		}
	}
	
	/**
	 * Builds the same rows as dtoToCsvFile but into a string.
	 */
	private static <T> String dtoToCsvString(String[] titles, Collection<T> dtos,
	        boolean append, boolean quotas) throws IOException {
		StringWriter strWriter = new StringWriter();

		CSVWriter writer = null;

		if (!quotas) { 
			// Without quoting, a value that holds a comma splits into two columns when read back.
			writer = new CSVWriter(strWriter, CSVWriter.DEFAULT_SEPARATOR, CSVWriter.NO_QUOTE_CHARACTER);
		} else {
			writer = new CSVWriter(strWriter);
		}

		
		
		try {
			String[] orderedColumns = null; 
			// Output order comes from the first DTO's runtime class using positionInOutputCsv;
			// with an empty collection orderedColumns stays null, but the row loop never runs, so
			// only the titles are written.
			if (dtos.size() > 0) {
			     orderedColumns = getOrderedColumns(dtos.iterator()
				        .next().getClass(), false);
			}
			

			// write titles
			if (titles != null) {
				writer.writeNext(titles);
			}
			
			for (T dto : dtos) {

				int index = 0;
				String[] rowInCsvFile = new String[orderedColumns.length];
				for (String column : orderedColumns) {
					String value = getValueForCsv(dto, column);
					// manipulate value before it will be written to a CSV file
					try {
						value = priCsvWriteManipulation(dto, column, value);
					} catch (Exception e) {
						LogUtils.error(
						        CSVUtils.class,
						        "Cannot format value before writing to a CSV file for column:"
						                + column + " value:" + value, e);
					}
					rowInCsvFile[index] = value;
					index++;

				}
				writer.writeNext(rowInCsvFile);
			}

		} finally {
			// Closing before toString flushes any buffered output into the StringWriter.
			if (writer != null) {
				writer.close();
			}
		}
		
		return strWriter.toString();
	}
	
	/**
	 * When the path has a directory part, missing parent directories are created before the writer
	 * opens the file, which append either extends or replaces.
	 */
	private static <T> void dtoToCsvFile(String[] titles, Collection<T> dtos,
	        String csvPath, boolean append, boolean noQuotas) throws IOException {
		File file = new File(csvPath);
		
		int i = csvPath.lastIndexOf(File.separator);
		
		if (i != -1) {
			File filedir = new File(csvPath.substring(0, csvPath.lastIndexOf(File.separator)));
			if(!filedir.exists()) {
				filedir.mkdirs();
			}
		}

		CSVWriter writer = null;

		// True selects opencsv's default quoting around every field; false writes with no quote
		// character.
		if (noQuotas) { 
			writer = new CSVWriter(new FileWriter(file, append));
		} else {
			writer = new CSVWriter(new FileWriter(file, append), CSVWriter.DEFAULT_SEPARATOR, CSVWriter.NO_QUOTE_CHARACTER);
		}

		
		
		try {
			String[] orderedColumns = null; 
			if (dtos.size() > 0) {
			     orderedColumns = getOrderedColumns(dtos.iterator()
				        .next().getClass(), false);
			}
			

			// write titles
			if (titles != null) {
				writer.writeNext(titles);
			}
			
			for (T dto : dtos) {

				int index = 0;
				String[] rowInCsvFile = new String[orderedColumns.length];
				for (String column : orderedColumns) {

					// A failing getter throws NMSServerException, which is not caught in this
					// loop, so the write stops; the finally block still closes the file.
					String value = getValueForCsv(dto, column);

					// manipulate value before it will be written to a CSV file
					try {
						// A failing write hook is only logged, and the unmodified getter value is
						// written.
						value = priCsvWriteManipulation(dto, column, value);
					} catch (Exception e) {
						LogUtils.error(
						        CSVUtils.class,
						        "Cannot format value before writing to a CSV file for column:"
						                + column + " value:" + value, e);
					}

					rowInCsvFile[index] = value;
					index++;

				}
				writer.writeNext(rowInCsvFile);
			}

		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Calls the public getter built from the column name, so column "price" uses getPrice,
	 * including inherited getters. Null becomes an empty cell and a BigDecimal is written without
	 * exponent, so 1E+3 is written as "1000".
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static <T> String getValueForCsv(T dto, String column) {
		try {
			String methodName = "get"
			        + column.substring(0, 1).toUpperCase()
			        + column.substring(1);
			Method method = dto.getClass().getMethod(methodName,
			        (Class[]) null);
			Object object = method.invoke(dto, (Object[]) null);

			if (object == null) {
				return "";
			} else if (object instanceof BigDecimal) {
				return ((BigDecimal) object).toPlainString();
			} else {
				return object.toString();
			}

		} catch (Exception e) {
			LogUtils.error(CSVUtils.class, "cannot get value from dto");
			NMSServerException exception = new NMSServerException("cannot get value from dto");
			exception.setErrorDescription("cannot get value from dto");
			throw exception;
		}
	}

	/**
	 * Removes the columns listed by the class-level annotation, whose indexes are 1-based. For
	 * example with indexes {4, 2}, sorted to {2, 4}, row [a, b, c, d] becomes [a, c]. Without the
	 * annotation the rows are returned as they are.
	 */
	private static <T> List<String[]> checkStructureChangesBeforeParse(
	        List<String[]> entries, Class<T> dtoClass) {
		List<String[]> result = new ArrayList<String[]>();
		AllotPriCsvSetFileStructureManipulation annotation = dtoClass
		        .getAnnotation(AllotPriCsvSetFileStructureManipulation.class);
		if (annotation == null) {
			return entries;
		}

		int[] indexes2Ignore = annotation.FieldsIndexesToIgnoreInCsvFile();
		if (indexes2Ignore == null) {
			return entries;
		}

		int indexesCount = indexes2Ignore.length;
		// Sorting is required because binarySearch below only works on a sorted array.
		Arrays.sort(indexes2Ignore);
		for (String[] row : entries) {
			List<String> newRow = new ArrayList<String>(Math.max(row.length - indexesCount, 0));
			for (int i = 0; i < row.length; i++) {
				// i + 1 converts the 0-based array index to the 1-based index the annotation uses.
				if (Arrays.binarySearch(indexes2Ignore, i + 1) < 0) {
					newRow.add(row[i]);
				}
			}
			result.add(newRow.toArray(new String[newRow.size()]));
		}

		return result;
	}
	
	/**
	 * @return the rows of the CSV content, each as an array of its values.
	 */
	public static List<String[]> parseToCollectionOfStringArr(InputStream csvPathInputStream, String logPath) {

		// Returns the raw rows with no DTO mapping and no column checks. Any read or encoding
		// failure becomes an IllegalStateException, and on success closing the reader also closes
		// the given stream.
		LogUtils.debug(CSVUtils.class, "Started reading CSV file.");

		CSVReader reader = null;
		List<String[]> entries = new ArrayList<String[]>();
		
		try {
			reader = new CSVReader(new InputStreamReader(csvPathInputStream, "UTF-8"));
			entries = reader.readAll();
			reader.close();
		} catch (Exception e) {
			String err = "Error. " + e.getMessage();
			LogUtils.error(CSVUtils.class, err);
			throw new IllegalStateException(err, e);
		}

		LogUtils.debug(CSVUtils.class, "Finished reading CSV file.");
		
		return entries;
	}
	
	/**
	 * @return the CSVParserResult which contains the list of parsed DTOs.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static synchronized <T> CSVParserResult<T> parseToDto(InputStream csvPathInputStream, Class<T> dtoClass, String logPath) {
		
		// Same flow as the file overload, except the caller supplies the stream and no
		// FileNotFoundException can occur here.
		LogUtils.info(CSVUtils.class, "Parsing From Input Stream");
		
		CSVLogger logger = new CSVLogger(logPath);
		CSVReader reader = null;
		
	    try {
			reader = new CSVReader(new InputStreamReader(csvPathInputStream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			String err = "Error, UTF-8 encoding is not supported. " + e.getMessage();
			LogUtils.error(CSVUtils.class, err);
			throw new IllegalStateException(err, e);
		}
		
		String[] orderedColumns = getOrderedColumns(dtoClass, true);
		
		List<T> resultDtos = null;
		
		try {
			resultDtos = parse(reader, orderedColumns, dtoClass, logger);
			
		} finally {
			try {
				if (reader != null){
					reader.close();
				}
				if(logger != null){
					logger.close();
				}
			} catch (Exception e) {
				LogUtils.error(CSVUtils.class, "Error closing csv reader");
			}
		}
		CSVParserResult<T> result = new CSVParserResult(resultDtos);
		result.setResultStatus(logger.getResultStatus());
		return result;
		
	}

	/**
	 * Quotes a field that holds a comma, quote or line break, doubling any quotes inside it.
	 */
	public static String quoteField(String value) {
		// Only commas, double quotes, CR and LF trigger quoting. For example He said "hi", ok
		// becomes "He said ""hi"", ok". The value must not be null.
		if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
			return value;
		}
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

}
