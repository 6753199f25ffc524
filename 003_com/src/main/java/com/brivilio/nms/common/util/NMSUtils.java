/*
 * Gathers static helpers: a regex search for forbidden characters, two synchronized wrapping
 * counters, and a synchronized static map used as a key-value context. It also packs an sms rule
 * id from two 16-bit halves and unpacks it, and the tryMethod family turns any Exception into one
 * built by the caller. Further helpers filter CommonDTO collections by change status. The counters
 * and the map are static, so every caller loaded with this class shares them.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class NMSUtils {

    /**
     * Each put, get and remove is synchronized on its own, but a get followed by a put is not
     * atomic; entries stay until removed.
     */
    private static Map contextHelperMap = Collections.synchronizedMap(new HashMap());
    static int int_incrementor = 0;
    static int byte_incrementor = 0;

    private static final int MAX_UNSIGNED_BYTE = 0xFF;
    private static final int MIN_UNSIGNED = 0;

    public static String NX_ILLEGAL_CHARACTERS = "[|'%`\\~<>:;,/*?!@#$&]";

    public static final int MAX_SMSRULE_SEQ = 0xFFFF;

    private NMSUtils() {
    }

    public static String findNXIleggalCharacters(String inputString) {
        return findNXIleggalCharacters(inputString, null);
    }

    /**
     * Extra characters are spliced into the character class unescaped, so ones with meaning inside
     * a class, such as ']', '-' or '^', act as regex syntax. Returns the first offending
     * character, or null when none is found.
     */
    public static String findNXIleggalCharacters(String inputString, String extraIleggalCharacters) {
        String ileggalCharacterToCheck = new String(NX_ILLEGAL_CHARACTERS);
        if (extraIleggalCharacters != null && extraIleggalCharacters.length() != 0) {
            // remove ']' and add extraIleggalCharacters,
            ileggalCharacterToCheck = ileggalCharacterToCheck.substring(0, ileggalCharacterToCheck.length() - 1)
                    + extraIleggalCharacters + "]";
        }
        Pattern pattern = Pattern.compile(ileggalCharacterToCheck);
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.find()) {
            // Get the start position of find element
            int index = matcher.start(0);
            // Return the wrong character
            return String.valueOf(inputString.charAt(index));
        }
        // if no illegal character found, return null
        return null;
    }

    /**
     * Returns 1 up to Integer.MAX_VALUE, then restarts at 1, so zero is never returned. The method
     * locks on the class while stepping the shared counter.
     */
    public synchronized static Integer getIntegerIncrementor() {
        if (int_incrementor == Integer.MAX_VALUE) {
            int_incrementor = 0;
        }
        int_incrementor++;
        return new Integer(int_incrementor);
    }

    /**
     * Same scheme capped at 255: values run from 1 to 255, then restart at 1.
     */
    public synchronized static Integer getByteIncrementor() {
        if (byte_incrementor == MAX_UNSIGNED_BYTE) {
            byte_incrementor = 0;
        }
        byte_incrementor++;
        return new Integer(byte_incrementor);
    }


    public static void putInContext(Object key, Object value) {
        contextHelperMap.put(key, value);
        LogUtils.debug(NMSUtils.class, "Added to context key: " + key + " value: " + value);
    }

    public static Object getFromContext(Object key) {
        return contextHelperMap.get(key);
    }

    public static Object removeFromContext(Object key) {
        LogUtils.debug(NMSUtils.class, "Removing from context key: " + key);
        return contextHelperMap.remove(key);
    }

    /**
     * Walks the cause chain to the first NMSServerException and returns its description; a chain
     * without one ends at null and yields the default text.
     */
    public static String extractErrorMessageFromException(Throwable t) {
        if (t == null) {
            return "No Error Description Extracted";
        }
        if (t instanceof NMSServerException) {
            NMSServerException serEx = (NMSServerException) t;
            return serEx.getErrorDescription();
        }
        return extractErrorMessageFromException(t.getCause());
    }

    /**
     * Generate new smsRule Id out of hostGroupId and sequenceNumber. Each part of the id occupies 16 bits.
     * 
     * @param hostGroupId
     * @param sequenceNumber
     * @return smsid generated
     */
    public static Integer getSmsRuleId(Integer hostGroupId, Integer sequenceNumber) {

        // hostGroupId fills the upper 16 bits and sequenceNumber the lower ones, so 29 and 1 give
        // 29 * 65536 + 1 = 1900545. A sequenceNumber above 0xFFFF carries into the host-group
        // bits.
        Integer msd = hostGroupId << 16;

        return msd + sequenceNumber;

    }

    public static Integer getHostGroupIdFromSmsRuleId(Integer smsRuleId) {

        // The arithmetic shift drops the sequence half, so 1900545 >> 16 is 29; a negative id
        // keeps its sign.
        Integer result = smsRuleId >> 16;

        return result;

    }

    public static Integer getSeqNumberFromSmsRuleId(Integer smsRuleId) {

        Integer mask = MAX_SMSRULE_SEQ;

        // Keeps the low 16 bits, so 1900545 gives 1.
        return smsRuleId & mask;

    }

    /**
     * Wraps the consumer in a supplier returning null so it gets the same handling.
     */
    public static <T, C> void tryMethod(Consumer<T> consumer, T arg, Function<String, NMSServerException> ctor, Class<C> callingClass) {
        Supplier<?> supplier = () -> {
            consumer.accept(arg);
            return null;
        };
        tryMethod(supplier, ctor, callingClass);
    }

    public static <T, R, C> R tryMethod(Function<T, R> function, T arg, Function<String, NMSServerException> ctor, Class<C> callingClass) {
        return tryMethod(() -> function.apply(arg), ctor, callingClass);
    }

    /**
     * Logs any Exception from the supplier against callingClass and throws what ctor builds from
     * the extracted message. Only the message is passed on, and an Error is not caught.
     */
    public static <R, C> R tryMethod(Supplier<R> supplier, Function<String, NMSServerException> ctor, Class<C> callingClass) {
        try {
            return supplier.get();
        } catch (Exception e) {
            String message = extractErrorMessageFromException(e);
            LogUtils.error(callingClass, message, e);
            throw ctor.apply(message);
        }
    }

    /**
     * Keeps DTOs whose change status is not DELETED, and the set collapses DTOs that are equal.
     */
    public static <T extends CommonDTO> Set<T> getNonDeletedSet(Collection<T> collection) {
        return getNonDeleted(collection, Collectors.toSet());
    }
    
    private static <T extends CommonDTO, R extends Collection<T>> R getNonDeleted(Collection<T> collection, Collector<T, ?, R> collector) {
        return collection.stream().filter(NMSUtils::isNotDeleted).collect(collector);
    }
    
    public static boolean isNotDeleted (CommonDTO dto) {
        return !isDeleted(dto);
    }
    
    public static boolean isDeleted(CommonDTO dto) {
    	return isChanged(dto, DTOConstants.CHANGE_STATUS_DELETED);
    }
    
    /**
     * equals is called on the expected status, so a DTO with a null status counts as unchanged,
     * while a null changeStatus throws NullPointerException.
     */
    public static boolean isChanged(CommonDTO dto, Integer changeStatus) {
    	return changeStatus.equals(dto.getChangeStatus());
    }
    
    public static void markUntouched(Collection <? extends CommonDTO> dtos) {
    	dtos.forEach(dto -> dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED));
    }
    
    /**
     * Prints 29 and 1, the two halves of 1900545.
     */
    public static void main(String[] args) {
        System.out.println(getHostGroupIdFromSmsRuleId(1900545));
        System.out.println(getSeqNumberFromSmsRuleId(1900545));

    }

}
