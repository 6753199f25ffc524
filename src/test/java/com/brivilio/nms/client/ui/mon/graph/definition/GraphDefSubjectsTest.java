package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.Arrays;

import org.junit.Test;

public class GraphDefSubjectsTest {

    /**
     * A GraphDef on a stubbed template of the given name and subject choice, with pipes as its
     * subject type; initParams runs only after the template is set.
     */
    private static GraphDef defFor(GraphTemplateName name, boolean subjectConf, GraphTarget target) throws Exception {
        GraphTemplate template = mock(GraphTemplate.class);
        when(template.getGraphTemplateNameEnum()).thenReturn(name);
        when(template.getGraphTemplateName()).thenReturn(name.getName());
        when(template.isSubjectConf()).thenReturn(subjectConf);
        when(template.getGraphSubjectType()).thenReturn(SubjectType.PIPE);
        GraphDef def = new GraphDef(target);
        def.graphTemplate = template;
        def.initParams();
        return def;
    }

    /** The statistics of a tree item are read for that item. */
    @Test
    public void itemWithoutSubjectChoiceIsItsOwnSubject() throws Exception {
        MonitorDefiner pipe = mock(LinkDefiner.class);
        // A single pipe target and a template without subject choice: the pipe is the only
        // subject.
        GraphDef def = defFor(GraphTemplateName.Statistics, false, new GraphTarget(new Subject(SubjectType.PIPE, pipe)));
        assertEquals(Arrays.asList(pipe), def.getSubjectIdentifierList());
    }

    /**
     * A group's graph covers its members, all the subjects in its scope (also in the definition its
     * graph definition dialog works on); an item whose template picks subjects gets none preset.
     */
    @Test
    public void groupMembersAreTheSubjects() throws Exception {
        MonitorDefiner a = mock(LinkDefiner.class);
        MonitorDefiner b = mock(LinkDefiner.class);
        // A group of two pipes with a pipe template: both are subjects, in the order given.
        GraphDef group = defFor(GraphTemplateName.Pipes_Distribution, true,
                new GraphTarget(SubjectType.PIPE, new MonitorDefiner[] {a, b}));
        assertEquals(Arrays.asList(a, b), group.getSubjectIdentifierList());
        // The work definition built from this definition has to cover all the subjects in scope
        // too.
        assertTrue(WorkGraphDef.generateWorkGraphDef(group, mock(GraphIssue.class)).isAllSubjectsInScope());

        // A single item whose template picks subjects gets null, not an empty list.
        GraphDef item = defFor(GraphTemplateName.Pipes_Distribution, true,
                new GraphTarget(new Subject(SubjectType.PIPE, mock(LinkDefiner.class))));
        assertNull(item.getSubjectIdentifierList());
    }

    /** A pipe group's protocol graph has its protocols chosen in its definition, the pipes are its scope. */
    @Test
    public void groupOfAnotherTypeGivesNoSubjects() throws Exception {
        // Built by hand, since defFor always sets pipes as the subject type and this template's
        // subjects are protocols.
        GraphTemplate template = mock(GraphTemplate.class);
        when(template.getGraphTemplateNameEnum()).thenReturn(GraphTemplateName.Protocols_Distribution);
        when(template.isSubjectConf()).thenReturn(true);
        when(template.getGraphSubjectType()).thenReturn(SubjectType.PROTOCOL);
        // A pipe group with a protocol template: the subject types differ, so no subjects are
        // preset.
        GraphDef def = new GraphDef(new GraphTarget(SubjectType.PIPE, new MonitorDefiner[] {mock(LinkDefiner.class)}));
        def.graphTemplate = template;
        def.initParams();
        assertNull(def.getSubjectIdentifierList());
    }

    /**
     * The Graph Properties definition of a graph of chosen pipes (a most-active template's
     * definition taking the graph's features over) keeps the graph's selection.
     */
    @Test
    public void takenOverGraphKeepsItsSelection() throws Exception {
        GraphTarget pipe = new GraphTarget(new Subject(SubjectType.PIPE, mock(LinkDefiner.class)));
        // Both definitions share the same single-pipe target.
        GraphDef graph = defFor(GraphTemplateName.Pipes_Distribution, true, pipe);
        GraphDef properties = defFor(GraphTemplateName.Most_Active_Pipes, true, pipe);
        // After taking the graph's features over, the chosen pipe stays the selection instead of a
        // most-active pick.
        properties.adjustCommonFeatures(graph);
        assertFalse(properties.isMostSelectionType());
    }
}
