/*
 * Builds the set of data mediator settings linked to one ETL group, each pairing an ETLGroupDM
 * with whether data collection is on. of merges two sources. One is local collectors from the
 * group's collector links, whose name and address are looked up through a shared collector helper.
 * The other is external DMs from the group's external DM links. Instances come only from these
 * static paths, since all constructors are private.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ETLGroupDMSetting {

    /**
     * One helper instance is shared by every call of locals.
     */
    private static final CollectorManagerHelper collectorHelper = new CollectorManagerHelper();

    public final ETLGroupDM dm;
    public final boolean dataCollectionEnabled;

    private ETLGroupDMSetting(final ETLToExternalDMEntity etlToExternalDm) {
        this(new ETLGroupDM(etlToExternalDm.getExternalDm()), etlToExternalDm.isDataCollectionEnabled());
    }

    private ETLGroupDMSetting(final String dmName, final String dmIp, final boolean dataCollectionEnabled) {
        this(new ETLGroupDM(dmName, dmIp), dataCollectionEnabled);
    }

    private ETLGroupDMSetting(final ETLGroupDM dm, final boolean dataCollectionEnabled) {
        this.dm = dm;
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    public static Set<ETLGroupDMSetting> of(final CsEtlGroupEntity etlGroup) {
        return Stream.of(locals(etlGroup), externals(etlGroup)).flatMap(Set::stream).collect(Collectors.toSet());
    }

    private static Set<ETLGroupDMSetting> locals(final CsEtlGroupEntity etlGroup) {
        // A null collector link set is treated as empty, so a group with no links yields no local
        // settings.
        final Optional<Set<CsEtlGroup2CollectorEntity>> etlToCollectors = Optional.ofNullable(etlGroup.getCsCollectorIds());
        // Type 1 marks a local collector
        final Set<CsEtlGroup2CollectorEntity> etlToLocalDMs = etlToCollectors.orElse(new HashSet<>(0))
                .stream()
                .filter(etlToCollector -> etlToCollector.getType().equals(1))
                .collect(Collectors.toSet());

        final Set<ETLGroupDMSetting> locals = new HashSet<>(etlToLocalDMs.size());
        etlToLocalDMs.forEach(etlToLocalDM -> {
            final Integer collectorId = etlToLocalDM.getCollectorId();
            final String name = collectorHelper.getNameById(collectorId);
            final String ip = collectorHelper.getIpByCollectorId(collectorId);
            // Collection counts as enabled only when the link's enable value equals the id of
            // CollectorEnableCollection; any other value gives false.
            final boolean dataCollectionEnabled = etlToLocalDM
                    .getEnableCollection()
                    .equals(CollectorDTO.DmCollectionMode.CollectorEnableCollection.getId());
            locals.add(new ETLGroupDMSetting(name, ip, dataCollectionEnabled));
        });

        return locals;
    }

    /**
     * Each external link becomes a setting through the entity constructor, which takes the DM from
     * getExternalDm and the flag from isDataCollectionEnabled.
     */
    private static Set<ETLGroupDMSetting> externals(final CsEtlGroupEntity etlGroup) {
        return etlGroup.getEtlToExternalDms().stream().map(ETLGroupDMSetting::new).collect(Collectors.toSet());
    }

    @Override
    public String toString() {
        return String.format("[DM: %s, Data Collection Enabled: %s]", dm, dataCollectionEnabled);
    }

}
