/*
 * Categories tagging a problem; ProblemsDTO.toString prints the constant name verbatim.
 */
package com.brivilio.nms.catalog.util.problemscheckers.dto;

public enum ProblemsCatalogsName {

    Service,
    Service_Group,
    Application,
    user_specific_service,
    Client_device,
    Monitored_Service_Group;



}
