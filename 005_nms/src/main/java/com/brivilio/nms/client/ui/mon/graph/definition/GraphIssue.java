/*
 * Groups one user-facing graph issue: its display name, an optional GraphIssueName key, and the
 * inner names of its graph templates. initTemplateNamesList resolves those into GraphTemplateName
 * objects once, either name by name or, when no names were added, from the monitor templates
 * registered for the issue key. The two lookup methods trigger that resolution on first use and
 * then return the first template whose selection type or default structure mode matches, or null.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphUtil;

import java.util.Vector;

/**
 * graph issue holds one graph issue description which is displayed to the user,
 * together with its GraphIssueName key and the names of the graph templates belonging to it.
 */

public class GraphIssue {
    //~ Instance fields --------------------------------------------------------

    private GraphIssueName graphIssueName = null;
    /**
     * Filled through addGraphName; the setter may swap it for another vector or null, which
     * initTemplateNamesList treats the same as empty.
     */
    private Vector<String> graphTmplNameVec = new Vector<String>();
    private String issueDisplayName = null;
    private Vector<GraphTemplateName> templateNamesList = null; // initialized in initTemplateNamesList()

    //~ Constructors -----------------------------------------------------------

    public GraphIssue(GraphIssueName inGraphIssueName) {
        graphIssueName = inGraphIssueName;
        this.issueDisplayName = inGraphIssueName.getIssueDisplayName();
    }

    /**
     * Leaves graphIssueName null, so if no names are added, the fallback in initTemplateNamesList
     * looks up templates by a null key.
     */
    public GraphIssue(String inIssueDisplayName) {
        this.issueDisplayName = inIssueDisplayName;
    }

    //~ Methods ----------------------------------------------------------------

    public GraphIssueName getGraphIssueName() {
        return graphIssueName;
    }

    public String getIssueDisplayName() {
        return issueDisplayName;
    }

    public void addGraphName(String inGraphInnerName) {
        graphTmplNameVec.addElement(inGraphInnerName);
    }

    public Vector<String> getGraphTmplNameVec() {
        return graphTmplNameVec;
    }

    public void setGraphTmplNameVec(Vector<String> graphTmplNameVec) {
        this.graphTmplNameVec = graphTmplNameVec;
    }

    public void initTemplateNamesList() throws MonClientException {
        // The resolved list is built only once: names added afterwards through addGraphName are
        // not picked up unless setTemplateNamesList replaces the list.
        if (templateNamesList != null) {
            return; // already initialized
        }

        // With no inner names, the template list comes from the monitor templates for
        // graphIssueName instead.
        if (graphTmplNameVec == null || graphTmplNameVec.isEmpty()) {
            setTemplateNamesList(
                    OpenGraphFlowMgr.getInstance().getMonTemplates().getGraphTemplateNameVecForGraphIssueName(graphIssueName));
            return;
        }

        // One entry per inner name in the same order, duplicates included; e.g. names [a, b] give
        // [template(a), template(b)].
        templateNamesList = new Vector<GraphTemplateName>();

        GraphTemplateName graphTemplateName = null;
        for (int i = 0; i < graphTmplNameVec.size(); i++) {
            graphTemplateName = OpenGraphUtil.getGraphTemplateNameForName(graphTmplNameVec.elementAt(i));
            templateNamesList.add(graphTemplateName);
        }
    }

    public void setTemplateNamesList(Vector<GraphTemplateName> inTemplateNamesList) {
        templateNamesList = inTemplateNamesList;
    }

    public Vector<GraphTemplateName> getTemplateNamesList() {
        return templateNamesList;
    }

    public GraphTemplateName getGraphNameBySelectionType(ElemSelectionType elemSelectionType) throws MonClientException {

        if (templateNamesList == null) {
            initTemplateNamesList();
        }
        GraphTemplateName graphTemplateName = null;
        // First match in list order wins; e.g. a list of [SPECIFIC, MOST] templates asked for MOST
        // returns the second entry.
        for (int i = 0; i < templateNamesList.size(); i++) {
            graphTemplateName = (templateNamesList.elementAt(i));
            if (graphTemplateName.elemSelectionType.equals(elemSelectionType)) {
                return graphTemplateName;
            }
        }
        return null;
    }

    public GraphTemplateName getGraphNameByStructureType(GraphStructureMode inGraphStructureMode) throws MonClientException {

        if (templateNamesList == null) {
            initTemplateNamesList();
        }
        GraphTemplateName graphTemplateName = null;
        // Same first-match rule as the selection-type lookup, comparing each template's
        // defaultStructureMode instead.
        for (int i = 0; i < templateNamesList.size(); i++) {
            graphTemplateName = (templateNamesList.elementAt(i));
            if (graphTemplateName.defaultStructureMode.equals(inGraphStructureMode)) {
                return graphTemplateName;
            }
        }

        return null;
    }
}
