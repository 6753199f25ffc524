/*
 * Contract for turning per-catalog host lists into one binary file, as either changes between
 * files or a full snapshot.
 */
package com.brivilio.nms.catalog.host.builder;

import java.io.IOException;
import java.util.List;

public interface DiffFileBuilder {

    DiffBuilderResult diff(List<DiffBuilderSource> source, Integer version, Integer previousVersion) throws IOException;

    DiffBuilderResult full(List<DiffBuilderSource> source, Integer version, Integer previousVersion) throws IOException;
}
