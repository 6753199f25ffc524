/*
 * Holds one catalog problem: the offending entity, a message and the catalog category, all kept in
 * final fields set once by the constructor. The class is abstract, so a subclass such as
 * ProblemsUserSpecificServiceDTO fixes the category. toString renders the category and message for
 * display.
 */
package com.brivilio.nms.catalog.util.problemscheckers.dto;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import java.io.Serializable;

public abstract class ProblemsDTO implements Serializable {

    private final CommonDTO problemDto;
    private final String problemMessage;
    private final ProblemsCatalogsName problemsCatalogsName;

    /**
     * Stores the values as given, without null checks.
     */
    public ProblemsDTO(CommonDTO problemDto, final String problemMessage, ProblemsCatalogsName problemsCatalogsName) {
        this.problemDto = problemDto;
        this.problemMessage = problemMessage;
        this.problemsCatalogsName = problemsCatalogsName;
    }

    /**
     * @return the problemDto
     */
    public final CommonDTO getProblemDto() {
        return problemDto;
    }

    /**
     * @return the problemMessage
     */
    public final String getProblemMessage() {
        return problemMessage;
    }

    @Override
    public String toString() {
        final StringBuilder strBuilder = new StringBuilder();
        // Calls name() on the category, so a null category throws NullPointerException here.
        strBuilder.append("[").append(problemsCatalogsName.name()).append("]");
        // Example: category Service with message "x" yields "[Service] - x"; a null message is
        // appended as "null".
        strBuilder.append(" - ").append(problemMessage);
        return strBuilder.toString();
    }

    /**
     * @return the problemsCatalogsName
     */
    public final ProblemsCatalogsName getProblemsCatalogsName() {
        return problemsCatalogsName;
    }


}
