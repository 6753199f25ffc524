/*
 * An ETLGroupDM that is read from and written to a comma-separated line of name, netaddress and an
 * optional integer remote NX id. Equality is inherited, so the id plays no part in it.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class ExternalETLGroupDM extends ETLGroupDM {

    private static final String csvDelimiter = ",";
    private static final int minimalCsvLength = 2;
    private static final int remoteNxIdIndex = 2;

    private final Optional<Integer> remoteNxId;

    private ExternalETLGroupDM(final String name, final String netaddress, final Optional<Integer> remoteNxId) {
        super(name, netaddress);
        this.remoteNxId = remoteNxId;
    }

    /**
     * Example: "dm1,host1,7" gives id 7 and "dm1,host1" gives an empty id. Fewer than two fields
     * throws IllegalArgumentException, and a third field that is not an integer throws
     * NumberFormatException. Fields past the third are ignored.
     */
    public static ExternalETLGroupDM of(final String csvLine) {
        final List<String> elements = Arrays.asList(csvLine.split(csvDelimiter));
        if (elements.size() < minimalCsvLength) {
            throw new IllegalArgumentException("Must provide a name and a netaddress for external DM.");
        }
        final String name = elements.get(0);
        final String netaddress = elements.get(1);
        Optional<Integer> remoteNxId = Optional.empty();
        if (elements.size() > remoteNxIdIndex) {
            remoteNxId = Optional.of(elements.get(remoteNxIdIndex)).map(Integer::parseInt);
        }
        return new ExternalETLGroupDM(name, netaddress, remoteNxId);
    }

    public Optional<Integer> getRemoteNxId() {
        return remoteNxId;
    }

    public String toCsv() {
        final String name = this.name;
        final String ip = this.netaddress;
        // An empty id yields a trailing comma, as in "dm1,host1,". of reads this back as two
        // fields because split drops trailing empty strings.
        final String remoteNxIdStr = remoteNxId.map(String::valueOf).orElse("");
        return String.join(",", name, ip, remoteNxIdStr);
    }

    @Override
    public String toString() {
        return String.format("[DM: %s, Remote NX IP: %s]", super.toString(), remoteNxId);
    }

}
