/*
 * Turns per-catalog text host lists, whose lines carry an IP address in their second
 * semicolon-separated field, into a binary temp file. diff compares each source's original and
 * modified address sets, writing vanished addresses as DELETE and new ones as ADD. full writes
 * every original address as ADD. Both write one header, then one record per address, and close the
 * stream before returning the file and a count.
 */
package com.brivilio.nms.catalog.host.builder;

import com.brivilio.nms.catalog.host.dto.FileType;
import com.brivilio.nms.catalog.host.dto.Operation;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

public class DiffFileBuilderImpl implements DiffFileBuilder {

    private static final String LINE_SEPARATOR      = ";";
    /**
     * Zero-based, so the first field of each line is skipped.
     */
    private static final int    IP_INDEX            = 1;


    @Override
    public DiffBuilderResult diff(List<DiffBuilderSource> sources, Integer version, Integer previousVersion) throws IOException {
        Map<Integer, List<String>> deletedByCatalogId = new HashMap<>();
        Map<Integer, List<String>> addedByCatalogId = new HashMap<>();

        int totalAdded = 0;
        int totalDeleted = 0;

        for (DiffBuilderSource source : sources) {
            Set<String> oldLines = Files.lines(source.getOriginal().toPath())
                    .map(lineToIP)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());

            Set<String> newLines = Files.lines(source.getModified().toPath())
                    .map(lineToIP)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());

            // Both sides are sets, so duplicates within a file already count once; for example,
            // original {A, B} and modified {B, C} give added [C] and deleted [A].
            List<String> added = newLines.parallelStream().filter(l -> !oldLines.contains(l)).collect(Collectors.toList());
            List<String> deleted = oldLines.parallelStream().filter(l -> !newLines.contains(l)).collect(Collectors.toList());
            totalAdded += added.size();
            totalDeleted += deleted.size();

            deletedByCatalogId.put(source.getCatalogId(), deleted);
            addedByCatalogId.put(source.getCatalogId(), added);
        }

        // With nothing added or deleted, no file is created and callers get null instead of a
        // result.
        if (Objects.equals(totalAdded + totalDeleted, NumberUtils.INTEGER_ZERO)) {
            return null;
        }
        File file = File.createTempFile("bulkHostlist-diff-", ".tmp");


        FileOutputStream fos = new FileOutputStream(file);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos));
        // The header count is added plus deleted, matching the records written below; all DELETE
        // records precede all ADD records, and catalogs follow HashMap order.
        writeHeader(out, FileType.DIFF, totalAdded + totalDeleted, version, previousVersion);

        for (Map.Entry<Integer, List<String>> entry : deletedByCatalogId.entrySet()) {
            for (String l : entry.getValue()) {
                writeRecord(out, l, Operation.DELETE, entry.getKey());
            }
        }

        for (Map.Entry<Integer, List<String>> entry : addedByCatalogId.entrySet()) {
            for (String l : entry.getValue()) {
                writeRecord(out, l, Operation.ADD, entry.getKey());
            }
        }

        LogUtils.info(getClass(), "File version : "+ version);
        LogUtils.info(getClass(), "Total added records : " + totalAdded);
        LogUtils.info(getClass(), "Total deleted records : " + totalDeleted);

        // Closing flushes the buffered records into the file, so it is incomplete on disk until
        // this runs.
        out.close();
        fos.close();

        // This is a net change, not a record count, and can be negative: 5 added and 2 deleted
        // give a header count of 7 but an amount of 3.
        int amount = totalAdded - totalDeleted;

        return new DiffBuilderResult(file, amount);
    }

    @Override
    public DiffBuilderResult full(List<DiffBuilderSource> sources, Integer version, Integer previousVersion) throws IOException {
        Map<Integer, Set<String>> addedByCatalogId = new HashMap<>();

        int totalAdded = 0;

        for (DiffBuilderSource source : sources) {
            // Only the original file is read; the modified file of each source plays no part in a
            // full build.
            Set<String> lines = Files.lines(source.getOriginal().toPath())
                    .map(lineToIP)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());

            totalAdded += lines.size();

            addedByCatalogId.put(source.getCatalogId(), lines);
        }

        File file = File.createTempFile("bulkHostlist-full-", ".tmp");
        FileOutputStream fos = new FileOutputStream(file);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos));
        writeHeader(out, FileType.FULL, totalAdded, version, previousVersion);

        for (Map.Entry<Integer, Set<String>> entry : addedByCatalogId.entrySet()) {
            for (String l : entry.getValue()) {
                writeRecord(out, l, Operation.ADD, entry.getKey());
            }
        }

        LogUtils.info(getClass(), "File version : "+ version);
        LogUtils.info(getClass(), "Total added records : " + totalAdded);

        out.close();
        fos.close();

        // Here the amount equals the header count, the distinct addresses of each catalog summed.
        return new DiffBuilderResult(file, totalAdded);
    }

    /**
     * A line with fewer than two fields is logged and mapped to null, which callers drop.
     */
    private final UnaryOperator<String> lineToIP = line -> {
        String[] strings = line.split(LINE_SEPARATOR);
        if (strings.length < 2) {
            LogUtils.error(getClass(), line + " wrong format.");
            return null;
        }
        return strings[IP_INDEX];
    };

    /**
     * Writes 13 big-endian bytes, a type byte and three ints; the Integer arguments are unboxed,
     * so a null version, previous version or count throws NullPointerException.
     */
    private void writeHeader(DataOutputStream out, FileType fileType, Integer totalLines, Integer version, Integer previousVersion) throws IOException {
        out.writeByte(fileType.getValue());                     // File type
        out.writeInt(version);                                  // Version
        out.writeInt(previousVersion);                          // Previous version
        out.writeInt(totalLines);                               // Records Number
    }

    /**
     * Each record is 21 bytes: a 16-byte address, a 4-byte catalog ID and a 1-byte operation code.
     */
    private void writeRecord(DataOutputStream out, String ipAsString, Operation operation, Integer catalogId) throws IOException {
        IPAddress ip = new IPAddress(ipAsString);
        // Any other type is only logged; the record is still written by the branch below.
        if (!Arrays.asList(new IPAddress.IPAddressType[]{ IPAddress.IPAddressType.IPV4, IPAddress.IPAddressType.IPV6 }).contains(ip.getIPAddressType())) {
            LogUtils.error(getClass(), ipAsString + " UNKNOWN IP format.");
        }

        // Laid out as an IPv4-mapped IPv6 address: ten zero bytes, two 0xFF bytes, then the 32-bit
        // value, filling the same 16 bytes as the IPv6 branch.
        if (Objects.equals(ip.getIPAddressType(), IPAddress.IPAddressType.IPV4)) {
            out.writeLong(0);                                   // 8 bytes
            out.writeShort(0);                                  // 2 bytes
            out.writeShort(0xFFFF);                             // 2 bytes
            out.writeInt(ip.getIPAsInteger());                  // 4 bytes
        }
        else {
            Long[] ipv6 = ip.getIPAsLong();                     // 16 bytes
            out.writeLong(ipv6[0]);
            out.writeLong(ipv6[1]);
        }

        // The catalog ID is unboxed, so a source with a null ID throws NullPointerException here.
        out.writeInt(catalogId);                                // 4 bytes - Catalog ID
        out.writeByte(operation.getCode());                     // 1 byte - Operation
    }


}
