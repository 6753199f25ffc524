/*
 * Runs GraphQL requests against the catalogs. The schema file is read once, wired to the catalog
 * query and mutation fetchers, and kept in a static field that get() builds on first use under a
 * lock. Each execute call parses the JSON request, runs it with a fresh data loader registry, and
 * writes the result back as JSON. Results of the abstract catalog types are resolved to a concrete
 * schema type by the objectType entry of the returned map.
 */
package com.brivilio.nms.graphql;

import com.brivilio.nms.graphql.datafetcher.CatalogDataLoaders;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.ApplicationCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.ApplicationCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.HostCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.HostCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.IfcCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.IfcCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.QosCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.QosCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.ServiceCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.ServiceCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.TimeCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.TimeCatalogUpdateDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.VlanCatalogDataFetcher;
import com.brivilio.nms.graphql.datafetcher.impl.catalogs.VlanCatalogUpdateDataFetcher;
import com.fasterxml.jackson.databind.ObjectMapper;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.TypeResolver;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeRuntimeWiring;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The catalogs' GraphQL interface: the schema catalogs.graphqls wired to the catalog data fetchers.
 * An entry's type is the one its objectType names.
 */
public final class CatalogGraphQL {

    /**
     * A single mapper serves both reading requests and writing results. Jackson mappers may be
     * shared across threads once configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Stays null until the first successful build in get(). If a build throws, it stays null and
     * the next call tries again.
     */
    private static GraphQL graphQL;

    /**
     * Private because only the static members are used.
     */
    private CatalogGraphQL() {
    }

    /**
     * Executes a request, JSON with query and optionally variables and operationName, and answers
     * its result as JSON (data, and errors if any).
     */
    public static String execute(String request) throws IOException {
        // The request is read as a plain map. A missing "query" or "operationName" is passed on as
        // null.
        Map<String, Object> body = MAPPER.readValue(request, Map.class);
        // When no variables are given, an empty map is used in their place.
        Map<String, Object> variables = (Map<String, Object>) body.get("variables");
        ExecutionInput input = ExecutionInput.newExecutionInput()
                .query((String) body.get("query"))
                .operationName((String) body.get("operationName"))
                .variables(variables != null ? variables : Collections.emptyMap())
                .dataLoaderRegistry(CatalogDataLoaders.newRegistry())
                .build();
        // toSpecification gives the standard shape: data, plus errors only when there are any.
        return MAPPER.writeValueAsString(get().execute(input).toSpecification());
    }

    /**
     * synchronized makes concurrent first callers wait for a single build, not build the schema
     * several times.
     */
    private static synchronized GraphQL get() throws IOException {
        if (graphQL == null) {
            // The fetched object must be a Map, and its "objectType" value must name an object
            // type in the schema. An unknown name makes getObjectType return null.
            TypeResolver byObjectType = env -> env.getSchema().getObjectType((String) ((Map<String, Object>) env.getObject()).get("objectType"));
            // One fetcher instance per class, shared by all of that class's fields and by every
            // later request.
            VlanCatalogDataFetcher vlan = new VlanCatalogDataFetcher();
            VlanCatalogUpdateDataFetcher vlanUpdate = new VlanCatalogUpdateDataFetcher();
            HostCatalogDataFetcher host = new HostCatalogDataFetcher();
            HostCatalogUpdateDataFetcher hostUpdate = new HostCatalogUpdateDataFetcher();
            ApplicationCatalogDataFetcher application = new ApplicationCatalogDataFetcher();
            ApplicationCatalogUpdateDataFetcher applicationUpdate = new ApplicationCatalogUpdateDataFetcher();
            IfcCatalogDataFetcher ifc = new IfcCatalogDataFetcher();
            IfcCatalogUpdateDataFetcher ifcUpdate = new IfcCatalogUpdateDataFetcher();
            QosCatalogDataFetcher qos = new QosCatalogDataFetcher();
            QosCatalogUpdateDataFetcher qosUpdate = new QosCatalogUpdateDataFetcher();
            ServiceCatalogDataFetcher service = new ServiceCatalogDataFetcher();
            ServiceCatalogUpdateDataFetcher serviceUpdate = new ServiceCatalogUpdateDataFetcher();
            TimeCatalogDataFetcher time = new TimeCatalogDataFetcher();
            TimeCatalogUpdateDataFetcher timeUpdate = new TimeCatalogUpdateDataFetcher();
            // Each field name here must match a field of Query or Mutation in catalogs.graphqls. A
            // field with no entry here has no wired fetcher.
            RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                    .type(TypeRuntimeWiring.newTypeWiring("Query")
                            .dataFetcher("vlans", vlan::vlans)
                            .dataFetcher("vlanByName", vlan::vlanByName)
                            .dataFetcher("hosts", host::hosts)
                            .dataFetcher("hostByName", host::hostByName)
                            .dataFetcher("hostGroupByName", host::hostGroupByName)
                            .dataFetcher("applications", application::applications)
                            .dataFetcher("applicationByName", application::applicationByName)
                            .dataFetcher("applicationProtocols", application::applicationProtocols)
                            .dataFetcher("interfaces", ifc::interfaces)
                            .dataFetcher("interfaceGroups", ifc::interfaceGroups)
                            .dataFetcher("allInterfaces", ifc::allInterfaces)
                            .dataFetcher("interfaceByName", ifc::interfaceByName)
                            .dataFetcher("interfaceGroupByName", ifc::interfaceGroupByName)
                            .dataFetcher("qosList", qos::qosList)
                            .dataFetcher("qosByName", qos::qosByName)
                            .dataFetcher("services", service::services)
                            .dataFetcher("serviceByName", service::serviceByName)
                            .dataFetcher("serviceGroups", service::serviceGroups)
                            .dataFetcher("serviceGroupByName", service::serviceGroupByName)
                            .dataFetcher("times", time::times)
                            .dataFetcher("timeByName", time::timeByName))
                    .type(TypeRuntimeWiring.newTypeWiring("Mutation")
                            .dataFetcher("createVlan", vlanUpdate::createVlan)
                            .dataFetcher("updateVlanByName", vlanUpdate::updateVlanByName)
                            .dataFetcher("deleteVlanByName", vlanUpdate::deleteVlanByName)
                            .dataFetcher("createHost", hostUpdate::createHost)
                            .dataFetcher("updateHostByName", hostUpdate::updateHostByName)
                            .dataFetcher("deleteHostByName", hostUpdate::deleteHostByName)
                            .dataFetcher("createHostGroup", hostUpdate::createHostGroup)
                            .dataFetcher("updateHostGroupByName", hostUpdate::updateHostGroupByName)
                            .dataFetcher("deleteHostGroupByName", hostUpdate::deleteHostGroupByName)
                            .dataFetcher("updateApplicationItemValue", applicationUpdate::updateApplicationItemValue)
                            .dataFetcher("addApplicationItemValue", applicationUpdate::addApplicationItemValue)
                            .dataFetcher("deleteApplicationItemValue", applicationUpdate::deleteApplicationItemValue)
                            .dataFetcher("createInterface", ifcUpdate::createInterface)
                            .dataFetcher("updateInterfaceByName", ifcUpdate::updateInterfaceByName)
                            .dataFetcher("deleteInterfaceByName", ifcUpdate::deleteInterfaceByName)
                            .dataFetcher("createInterfaceGroup", ifcUpdate::createInterfaceGroup)
                            .dataFetcher("updateInterfaceGroupByName", ifcUpdate::updateInterfaceGroupByName)
                            .dataFetcher("deleteInterfaceGroupByName", ifcUpdate::deleteInterfaceGroupByName)
                            .dataFetcher("createQos", qosUpdate::createQos)
                            .dataFetcher("updateQosByName", qosUpdate::updateQosByName)
                            .dataFetcher("deleteQosByName", qosUpdate::deleteQosByName)
                            .dataFetcher("createService", serviceUpdate::createService)
                            .dataFetcher("updateServiceByName", serviceUpdate::updateServiceByName)
                            .dataFetcher("deleteServiceByName", serviceUpdate::deleteServiceByName)
                            .dataFetcher("revertServiceToOrigin", serviceUpdate::revertServiceToOrigin)
                            .dataFetcher("createServiceGroup", serviceUpdate::createServiceGroup)
                            .dataFetcher("updateServiceGroupByName", serviceUpdate::updateServiceGroupByName)
                            .dataFetcher("deleteServiceGroupByName", serviceUpdate::deleteServiceGroupByName)
                            .dataFetcher("addServicesToGroup", serviceUpdate::addServicesToGroup)
                            .dataFetcher("deleteServicesFromGroup", serviceUpdate::deleteServicesFromGroup)
                            .dataFetcher("revertServiceGroupsToOrigin", serviceUpdate::revertServiceGroupsToOrigin)
                            .dataFetcher("createTime", timeUpdate::createTime)
                            .dataFetcher("updateTimeByName", timeUpdate::updateTimeByName)
                            .dataFetcher("deleteTimeByName", timeUpdate::deleteTimeByName))
                    .type(TypeRuntimeWiring.newTypeWiring("Catalog").typeResolver(byObjectType))
                    .type(TypeRuntimeWiring.newTypeWiring("ServicePortItem").typeResolver(byObjectType))
                    .type(TypeRuntimeWiring.newTypeWiring("Recurrence").typeResolver(byObjectType))
                    .build();
            // The name has no leading slash, so the resource is looked up next to this class in
            // its package. The stream is closed once the schema is parsed.
            try (InputStream schema = CatalogGraphQL.class.getResourceAsStream("catalogs.graphqls")) {
                graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                        new SchemaParser().parse(new InputStreamReader(schema, StandardCharsets.UTF_8)), wiring)).build();
            }
        }
        return graphQL;
    }
}
