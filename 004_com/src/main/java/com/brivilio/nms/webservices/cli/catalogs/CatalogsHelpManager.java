/*
 * Prints the command-line help for the catalog CLI to standard output, either as one main summary
 * or as one of three detailed sections. The two overrides, printMainHelp and printPartHelp, are
 * the entry points, and printPartHelp routes a help option to one of the private section printers
 * for interfaces, service activation or service plans. Each printer builds its whole text in a
 * StringBuffer, ends lines with the shared lf separator, and writes it with a single println.
 * Option name lists are produced from enum constants through optionsToString, so they follow those
 * enums, while syntax notes and examples are fixed literals.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.webservices.cli.help.HelpManager;
import com.brivilio.nms.webservices.cli.help.HelpOptions;

/**
 * Help printer for the catalogs CLI, built on the HelpManager base and the CatalogsHelpOptions
 * part names.
 */
public class CatalogsHelpManager extends HelpManager {

    /**
     * Hands CatalogsHelpOptions.IFC to the base constructor as this manager's catalog-specific
     * help option value.
     */
    public CatalogsHelpManager() {
        super(CatalogsHelpOptions.IFC);
    }

    /**
     * Platform line separator read from the system property once per instance; every printer ends
     * its lines with it, but literals that embed "\n" directly always produce a bare newline at
     * that point.
     */
    String lf = System.getProperty("line.separator");

    /**
     * Builds the main summary: usage line, the action and catalog names, then one row per catalog
     * with its option names and, for some catalogs, value ranges and sample commands.
     */
    @Override
    protected void printMainHelp() {
        // The whole text is collected first and printed once at the end, so the summary comes out
        // as one block and any exception while building it prints nothing.
        StringBuffer helpText = new StringBuffer();
        helpText.append("Catalog CLI -action -catalog [-option]...").append(lf);
        helpText.append(lf);
        helpText.append("To get help Catalog CLI -help [-part] [FULL/MAIN/SRV_ACT/SP]").append(lf);
        // Action and catalog names come from the CatalogCommand enums, so a constant added there
        // appears here without editing this method.
        helpText.append("-action:\t" + optionsToString(CatalogCommand.Actions.values())).append(lf);
        helpText.append("-catalog:\t" + optionsToString(CatalogCommand.Catalogs.values())).append(lf);
        helpText.append("-options:\t").append(lf).append(lf);

        // Each catalog row lists the constants of its own option enum in CatalogsOptionBuilder;
        // the rows that follow use the same pattern with a different enum.
        helpText.append("all catalogs :\t" + optionsToString(CatalogsOptionBuilder.globalOptions.values())).append(lf);
        helpText.append("action:\t\t" + optionsToString(CatalogsOptionBuilder.eventActionOptions.values())).append(
                lf);
        helpText.append("alert:\t\t" + optionsToString(CatalogsOptionBuilder.alertOptions.values())).append(lf);
        // The sample command is a literal and is not checked against alertOptions, so renaming an
        // option needs a matching edit here.
        helpText.append(
                "\t-add -alert -name [NAME] -alert_type 1 -oid [from ALERT_COUNTER table] -is_alarm 1 -mode 0 -severity 4 -relation 1 -threshold 200 -normal 100 -register 0 -unregister 0").append(
                        lf);

        helpText.append("dos:\t\t" + optionsToString(CatalogsOptionBuilder.dosOptions.values())).append(lf);
        helpText.append("VIOLATION_ACTION: DEFAULT, DROP, REJECT").append(lf);
        // Two option enums are joined straight after each other; because optionsToString leaves ",
        // " after every name, lists "a, b, " and "c, " read as "a, b, c, ".
        helpText.append(
                "host:\t\t" + optionsToString(CatalogsOptionBuilder.hostOptions.values()) + optionsToString(CatalogsOptionBuilder.hostItemsOptions.values())).append(
                        lf);
        helpText.append("host group:\t" + optionsToString(CatalogsOptionBuilder.hostGroupOptions.values())).append(lf);
        helpText.append("qos:\t\t" + optionsToString(CatalogsOptionBuilder.qosOptions.values())).append(lf);
        // Field order of one wire specification, used by the two sample commands below.
        helpText.append(
                "\twire: direction,priority,minBw,maxBw,minBwReserved,vcMinBw,vcMaxBw,burst,vcTrafficShaping(burst/cbr),bwType,delay,maximum-bandwidth-percent").append(
                        lf);
        // In this sample two wire specs are separated by ":" and each spec's fields are
        // comma-separated in the order above, e.g. INTERNAL,7,0,2048,... gives direction INTERNAL,
        // priority 7, minBw 0, maxBw 2048.
        helpText.append(
                "\t-add -qos -name qos_pipe_each_direction -qos_type EACH_PIPE -qos_action DROP -qos_wire INTERNAL,7,0,2048,0,0,0,0,CBR,1,10:EXTERNAL,7,0,4096,0,0,0,0,CBR,0,10,").append(
                        lf);
        helpText.append(
                "\t-add -qos -name qos_pipe_both_direction -qos_type BOTH_PIPE -qos_action DROP -qos_wire BOTH,3,0,0,0,0,0,0,CBR,1,10,").append(
                        lf);
        // Service options and service content options are joined into one list the same way as the
        // host row.
        helpText.append("service:\t" + optionsToString(CatalogsOptionBuilder.serviceOptions.values())
                + optionsToString(CatalogsOptionBuilder.serviceContentOptions.values())).append(lf);
        helpText.append("\tservice_type = {CONTENT,PRIMARY}").append(lf);
        // The PDPI codes are read from ServiceEntity constants with intValue(), so the printed
        // numbers follow those constants rather than being typed here.
        helpText.append(
                "\tpdpi = {" + ServiceEntity.PDPI_DISABLED.intValue() + "=disable, " + ServiceEntity.PDPI_ENABLED.intValue() + "=enable, " + ServiceEntity.PDPI_EXCLUSIVE.intValue() + "=exclusive}").append(
                        lf);
        helpText.append("\tpdpi type = {1|2}").append(lf);
        helpText.append("\tpdpi_false_positive_max = {[0..100]}").append(lf);
        helpText.append("\tpdpi_false_negative_max = {[0..100]}").append(lf);
        helpText.append(
                "service group:\t" + optionsToString(CatalogsOptionBuilder.serviceGroupOptions.values())).append(lf);
        helpText.append("time:\t\t" + optionsToString(CatalogsOptionBuilder.timeOptions.values())).append(lf);
        helpText.append("tos:\t\t" + optionsToString(CatalogsOptionBuilder.tosOptions.values())).append(lf);
        helpText.append("\ttos_type: 1 - 2 , tos_byte: 0 - 255").append(lf);
        helpText.append("vlan:\t\t" + optionsToString(CatalogsOptionBuilder.vlanOptions.values())).append(lf);
        // Stack type values are the VlanEntity.VlanStackTypeValue constant names, lowercased like
        // every other enum list.
        helpText.append("\tVLAN_STACK_TYPE values: " + optionsToString(VlanEntity.VlanStackTypeValue.values())).append(lf);
        helpText.append("gre:\t\t" + optionsToString(CatalogsOptionBuilder.greOptions.values())).append(lf);
        helpText.append("vlan group:\t\t" + optionsToString(CatalogsOptionBuilder.vlanGroupOptions.values())).append(lf);
        helpText.append("gre group:\t\t" + optionsToString(CatalogsOptionBuilder.greGroupOptions.values())).append(lf);
        // Tag text shared by the VLAN rows: priority before the colon, VLAN id after it, with the
        // ranges per ignore type listed below.
        helpText.append("\tTag format: priority:vlan-id").append(lf);
        helpText.append("\ttype: ").append(lf);
        helpText.append(
                "\tDO_NOT_IGNORE: disables 'Any  User Priority' , 'Any VLAN ID' -> tag: 0-7:0-4095, ").append(lf);
        helpText.append("\tIGNORE_VLAN_ID: enables  'Any VLAN ID' -> tag: 0-7:0, ").append(lf);
        helpText.append("\tIGNORE_PRIORITY_BITS: enables 'Any  User Priority' -> tag: 0:0-4095, ").append(lf);
        helpText.append(
                "\tIGNORE_VLAN_ID_AND_PRIORITY_BITS: 'Any  User Priority' , 'Any VLAN ID' -> tag: 0:0").append(lf);
        // The two blank lines plus println's own newline separate this block from whatever is
        // printed next.
        helpText.append(lf);
        helpText.append(lf);

        System.out.println(helpText);
    }

    /**
     * Prints one detailed section for the part chosen in the help request.
     */
    @Override
    protected void printPartHelp(HelpOptions helpOption) {
        // The cast assumes the option came from the CatalogsHelpOptions set; any other HelpOptions
        // type throws ClassCastException, and a null option makes the enum switch throw
        // NullPointerException.
        CatalogsHelpOptions custHelpOption = (CatalogsHelpOptions) helpOption;
        switch (custHelpOption) {
        // IFC, SRV_ACT and SP each map to one private printer.
        case IFC:
            printIfcHelp();
            break;
        case SRV_ACT:
            printVASHelp();
            break;
        case SP:
            printSPHelp();
            break;

        // Any other CatalogsHelpOptions value matches no case and prints nothing.
        default:
            break;
        }
    }

    /**
     * Prints the service activation section: captive portal, VLAN redirection, integrated service
     * servers, local services and their servers, integrated services and service chains, each with
     * its parameter names and sample commands.
     */
    private void printVASHelp() {
        StringBuffer helpText = new StringBuffer();

        helpText.append("SERVICE ACTIVATION:").append(lf);
        helpText
                .append(
                        "\tservice_type = {CAPTIVE_PORTAL,VLAN_REDIR,LOCAL_SERVICE,INTG_SERVICE,INTG_SERVICE_CHAIN}").append(
                                lf);

        helpText.append("Captive Portal:\n\tservice_act, service_type=CAPTIVE_PORTAL, name, noserver_act=PASS/DROP").append(
                lf);
        helpText.append(
                "\tExample: -add -service_act -service_type CAPTIVE_PORTAL -name \"CP1\" -noserver_act PASS -url www.captive-portal.example").append(
                        lf);

        helpText.append("Vlan Redirection: ").append(lf);
        helpText.append(
                "\tservice_act, service_type=VLAN_REDIR, name, description, load_bal_method=HASH_BY_INTERNAL_IP/HASH_BY_EXTERNAL_IP,").append(
                        lf);
        helpText.append(
                "\tservice_un_act=DROP/BYPASS, tracking_interface=MANAGEMENT/IN_BAND, tracking_method=NONE/PING/TCP_80/HTTP_80, rate_limit,").append(
                        lf);
        helpText.append(
                "\tnoserver_action=BYPASS/DROP/REHASH, tracking_interval,tracking_timeout, num_redund_servers").append(
                        lf);
        helpText.append("\t-add_servers, update_servers, delete_servers").append(lf);

        helpText.append("Integrated Service Server: ").append(lf);
        // Servers are given as IP:<ip>:VLAN_ID:<id> pairs joined by ";", as in the add_servers
        // sample below with two servers.
        helpText.append(
                "\tSyntax: IP:<IP>:VLAN_ID:<VLAN_ID>, delimiter between servers\";\". On update IP cannot be changed.").append(
                        lf);
        helpText
                .append(
                        "\tExamples: -add -service_act -service_type INTEGRATED_SERVICE -name \"IS2\" -load_bal_method HASH_BY_INTERNAL_IP\n\t\t" +
                                " -service_un_act DROP -tracking_interface IN_BAND -tracking_method NONE -rate_limit 123\n\t\t" +
                                " -noserver_action REHASH -tracking_interval 1 -tracking_timeout 10 -num_redund_servers 1\n\t\t" +
                                " -add_servers IP:2.2.2.2:VLAN_ID:123;IP:3.3.3.3:VLAN_ID:1234").append(lf).append(
                                        lf);
        helpText
                .append(
                        "\t\t -update -service_act -service_type INTEGRATED_SERVICE -name \"IS2\" -update_servers IP:3.3.3.3:VLAN_ID:4321").append(
                                lf);
        helpText.append("Local Service: ").append(lf);
        helpText
                .append(
                        "\tlocal_service,vas_service_type=GENERIC_REDIRECTION/GENERIC_PROXY_REDIRECTION/GENERIC_MIRRORING/MEDIA_SWIFT/SERVICE_PROTECTOR/NON_TRANSPARENT_PROXY")
                .append(lf);
        helpText.append(
                "\tload_bal_method=CYCLIC/HASH_BY_INTERNAL_IP/HASH_BY_EXTERNAL_IP, noserver_act=BYPASS/REDISPATCH/BLOCK").append(
                        lf);
        helpText
                .append(
                        "\tname, description, service_un_act=BYPASS/BLOCK, tracking_method=NONE/BFD/PING/SYN_80/HTTP_REQ,")
                .append(lf);
        helpText.append("\ttracking_retries, srv_cap_reach_act=BYPASS/REDISPATCH/BLOCK,").append(lf);
        helpText.append("\tmin_act_srvs, flow_dir=BOTH/CLIENT_SERVER/SERVER_CLIENT,tracking_interval,").append(lf);
        helpText.append("\tdevice_id=<device name>, service_status=IN_ACTIVE/ACTIVE,").append(lf);
        helpText.append("\tvlan_remove=ENABLE/DISABLE").append(lf);
        helpText
                .append(
                        "\tvips, add_vips, delete_vips, delimiter between IPs \",\" (only for NON_TRANSPARENT_PROXY service type)")
                .append(lf);
        helpText.append("\tadd_servers, update_servers, delete_servers").append(lf);

        helpText.append("Local service server: ").append(lf);
        // A local service server is one comma-separated record whose fields follow the order on
        // the next line; records are joined with "&", so a server name may not contain "&" or
        // spaces.
        helpText
                .append(
                        "\tSyntax: vas2-s2,ACTIVE,EXTERNAL_SWITCHED,10,E2,E3,4,5,1.1.1.1,2.2.2.2,22:22:22:22:22:22,11:22:22:22:44:43,0,2,,E2,E3,! \n\tServer name should be without spaces and \"&\". Delimiter between servers is \"&\".")
                .append(lf);
        helpText
                .append(
                        "\tname, status=IN_ACTIVE/ACTIVE, deployment=INTERNAL/EXTERNAL_SWITCHED/EXTERNAL_DIRECT(AC3K and AC1K), server_slot,\n\tsfc_int_port, sfc_ext_port,"
                                +
                                "vlan_tag_internal, vlan_tag_external, monitoring_ip_internal, monitoring_ip_external, server_mac_1, server_mac_2,\n\t,packet_per_second, weight,mirroring_ports,sfc_alt_internal_port,sfc_alt_external_port")
                .append(lf).append(lf);

        helpText.append("Integrated Service : ").append(lf);
        helpText.append(
                "\tSyntax: -add/update/delete/get -intg_service -name <name> -description <descr> -add_members/delete_memebers <mem1;mem2>").append(
                        lf);
        helpText.append("\tExample: -add -intg_service -name \"GTR_VS\" -description \"vs test\" -add_members gtr_170;gtr_171").append(
                lf);
        // Spaces in member names are written as "%" on the command line, as HTTP%Monitoring in the
        // chain reorder sample shows.
        helpText.append("\tIf name of Local Service has space included, need to change it to % sign").append(
                lf);
        helpText.append(lf);

        helpText.append("Integrated Server Chain: ").append(lf);
        // The only generated list in this section: chain option names come from
        // CatalogsOptionBuilder.serviceActChainOptions.
        helpText.append("\tintg_service_chain, " + optionsToString(CatalogsOptionBuilder.serviceActChainOptions.values())).append(
                lf).append(lf);
        helpText
                .append(
                        "\tExample: -add -service_act_group -name \"VAS Chain\" -description \"first test\" -device_id 72 -add_members VAS1;VAS2;VAS3")
                .append(lf);
        helpText
                .append(
                        "\t\t-update -intg_service_chain -name \"VAS Chain\" -description \"test\" -reorder_members WebSafe;HTTP%Monitoring;GM_VS;MS_VS")
                .append(lf);
        helpText.append("\tIf name of Local Service or Integrated Service has space included, need to change it to % sign").append(
                lf);
        helpText.append(lf);

        System.out.println(helpText);
    }

    /**
     * Prints the service plan section: plan types, the data and application sub-commands, the
     * positional condition and action syntax, and full sample commands.
     */
    private void printSPHelp() {
        StringBuffer helpText = new StringBuffer();

        helpText.append("SERVICE PLAN:").append(lf);
        helpText.append(
                "\t-add -service_plan -sp_type <TYPE> -add_data quota:<quota1#quota2#...>,next_sp:<name>,cond:[],act:[]").append(
                        lf);
        helpText.append("\t\t-app_add name:[name],quota:[],next_sp:[],cond:[],act:[]").append(lf);
        helpText.append("\n\tservice_plan - catalog name, sp_type=TYPE_VC/TYPE_PIPE, name, description").append(
                lf);

        helpText.append("\tExample of short command for VC service plan with default parameters:").append(lf);
        helpText.append(
                "\t\t-add -service_plan -sp_type TYPE_VC -name TEST_SP_VC -description \"sample test\"").append(
                        lf);

        helpText.append("\tApplication (only for TYPE_PIPE, mandatory minimum - 1 application)").append(lf);
        helpText.append(
                "\tApplication commands: app_add/app_upd/app_del/app_reord - currently supported only \"app_add\"").append(
                        lf);
        helpText.append(
                "\tApplication syntax: name:[APP-Name],quota:[Quota1,(Quota2,...)],next_sp:[Next Service Plan],cond:[],act[]").append(
                        lf);
        // Conditions and actions are positional: each slot is separated by "#", and an empty slot
        // is written as nothing between two "#" marks, which is why the samples contain runs of
        // "#".
        helpText.append(
                "\tCondition syntax: cond:[Host]#[Host Group]#[Service]#[Service Group]#[Time]#[TOS]#[VLAN]#[GRE]#[VLAN_GROUP]#[GRE_GROUP]#[IFC_GROUP]#[ nextHopAS]#[destinationAS]#[User_specific_service]#[CLIENT_DEVICE]#[tethering]").append(
                        lf);
        helpText.append(
                "\tCondition syntax NOTE: only one [Service] or [Service Group] may be defined").append(lf);
        helpText.append("\tAction syntax: act:[Access]#[Local Service]#[Integrated Service]#[Integrated Service Chain]#[DoS]#[QoS]#[ToS]#[Hhe]").append(
                lf);
        helpText.append(
                "\tAction syntax NOTE: only one [Local Service] or [Integrated Service] or [Integrated Service Chain] may be defined").append(
                        lf);

        helpText.append("\tFull Service Plan creation command:").append(lf);
        helpText.append(
                "\t\t-add -service_plan -sp_type TYPE_PIPE -name SP_PIPE -description \"first test\"").append(lf);
        // Sample of a full TYPE_PIPE plan with one data entry and one application, using the
        // positional condition and action slots described above.
        helpText
                .append(
                        "\t\t-data_add quota:,next_sp:,cond:cond:#############Android_Browsing#,act:REJECT#######Ignore#Ignore"
                                +
                                " -app_add name:appName,quota:,next_sp:,cond#############WinPhone_Browsing#,act:REJECT#########Ignore").append(
                                        lf);

        helpText.append("\tExamples of application actions:").append(lf);
        // Application samples for add and update; the reorder and delete samples that follow take
        // comma-separated application names.
        helpText
                .append("\t\t-app_add name:123,quota:[NAME],next_sp:[Service Plan],cond:##PService##PTime"
                        +
                        "#PToS#PVLAN#PGRE#PVLAN_GROUP#PGRE_GROUP#PIFC_GR####,act:DROP#VAS1##PDoS#PQoS#PToS#Ignore")
                .append(lf);
        helpText
                .append("\t\t-app_upd name:\"111\",quota:\"Test Quota Time\",next_sp:,cond:##QQ##1Time"
                        +
                        "#1ToS#1VLAN#1GRE#1VLAN_GROUP#1GRE_GROUP#PIRC_GR####,act:DROP#1CP##1DoS#1QoS#1ToS#Ignore")
                .append(lf);
        helpText.append("\t\t-update -service_plan -name TEST_SP_PIPE -app_reord 333,222,111").append(lf);
        helpText.append("\t\t-update -service_plan -name TEST_SP_PIPE -app_del 112,113").append(lf);

        // Data entries take several quotas joined by "#" and one next service plan name.
        helpText
                .append(
                        "\tData syntax: data_add/data_upd quota:<quota1>#<quota1>#...,next_sp:<SP_NAME>,cond:[],act:[]")
                .append(lf);
        helpText.append("\tExamples of data actions:").append(lf);
        helpText
                .append("\t\t-data_add quota:\"Test Quota Time\"#\"Test Quota Volume\",next_sp:\"TEST_SP_VC\""
                        +
                        ",cond:##PService##PTime#PToS#PVLAN#PGRE#PVLAN_GROUP#PGRE_GROUP#PIFC_GR"
                        + ",act:DROP#VAS1##PDoS#PQoS#PToS#Ignore#Ignore")
                .append(lf);
        helpText
                .append("\t\t-data_upd quota:noo#\"Test Quota Time\",next_sp:VC_SP1"
                        +
                        ",cond:##PService##PTime#PToS#PVLAN#PGRE#PVLAN_GROUP#PGRE_GROUP#PIFC_GR"
                        + ",act:DROP#VAS1##PDoS#PQoS#PToS#Ignore#Ignore")
                .append(lf);

        // Further full creation samples for both plan types, using quotaPlan and quoted catalog
        // names inside the slots.
        helpText.append("\tFull creation (updated examples):").append(lf);
        helpText
                .append(
                        "\t\t-add -service_plan -sp_type TYPE_PIPE -name SP_TEST4 -data_add quotaPlan:,cond:\"Test Host List\"###############DISABLE,act:#####qosName1#\"Best Effort\"#\"Test HHE\"#EnableHDRforHTTP,act:DROP#####qosName1#\"Best Effort\"#\"Test HHE\"#EnableHDRforHTTP -app_add name:123,cond:,act:#####qosName1#\"Ignore ToS\"####")
                .append(lf);
        helpText
                .append(
                        "\t\t-add -service_plan -sp_type TYPE_VC -name SP_VC -data_add quotaPlan:,cond:\"Test Host List\"###############DISABLE,act:#####qosName1#\"Best Effort\"#\"Test HHE\"#EnableHDRforHTTP,act:DROP#####qosName1#\"Best Effort\"#\"Test HHE\"#EnableHDRforHTTP")
                .append(lf);
        helpText.append(lf);

        System.out.println(helpText);
    }

    /**
     * Prints the interface section: the port catalog, addressed either by switch and port ids or
     * by an interface label, and the group catalog whose members are ";"-separated port names.
     */
    private void printIfcHelp() {
        StringBuffer helpText = new StringBuffer();

        helpText.append("INTERFACE CATALOGS:").append(lf);
        helpText.append("\nINTERFACE PORT CATALOG:").append(lf);
        helpText
                .append(
                        "\t-add -ifc_port -name [name] -device_id [device name] -switch_id [value] -port_id [value]")
                .append(lf);
        helpText.append(
                "\t -add -ifc_port -name [name] -label [interface label name] -device_id [device name] - this use interface label as parameter").append(
                lf);
        helpText.append("\tTo print interfaces data for device use thi command:  ").append(lf);
        helpText.append("\t-list_all -ifc_port -device_id [device name]").append(lf);
        helpText.append("\tExamples of commands:").append(lf);
        helpText.append("\t-get -ifc_port -name port_s1_171").append(lf);
        helpText.append("\t-add -ifc_port -name port_s3_171 -device_id 171 -switch_id 0 -port_id 10").append(
                lf);
        helpText.append("\t-update -ifc_port -name port_s3_171 -switch_id 0 -port_id 11").append(lf);
        helpText.append("\t-delete -ifc_port -name port_s3_171").append(lf);
        helpText.append("\t-add -ifc_port -name port_s4_171 -label EXTERNAL1   -device_id 171").append(lf);
        helpText.append("\t-update -ifc_port -name port_s4_171 -label EXTERNAL2  -description \"test ifc port\"").append(
                lf);
        helpText.append("\nINTERFACE GROUP CATALOG:").append(lf);
        helpText.append(
                "\t-add -ifc_group -name [name] -description [descr] -add_members/-delete_members [name1;name2;name3]").append(
                lf);
        helpText.append("\tExamples of commands:").append(lf);
        helpText.append("\t-update -ifc_group -name IFC_GR -description \"test group\"").append(lf);
        helpText.append("\t-update -ifc_group -name IFC_GR -delete_members port_s1_171;port_s2_171").append(lf);
        helpText.append("\t-update -ifc_group -name IFC_GR -add_members port_s1_171;port_s2_171").append(lf);
        helpText.append("\t-delete -ifc_group -name  IFC_GR").append(lf);
        helpText.append(lf);

        System.out.println(helpText);
    }

    /**
     * Turns enum constants into a help list by lowercasing each name and appending ", " after it,
     * including the last, e.g. {ADD, DELETE} gives "add, delete, " and an empty array gives "".
     */
    private String optionsToString(Enum[] optionsEnum) {
        StringBuffer optionsStr = new StringBuffer();

        // Constants are written in array order, which for values() is declaration order.
        for (Enum enumOption : optionsEnum) {
            optionsStr.append(enumOption.name().toLowerCase()).append(", ");
        }
        return optionsStr.toString();
    }
}
