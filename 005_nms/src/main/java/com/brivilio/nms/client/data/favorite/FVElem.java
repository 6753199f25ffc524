package com.brivilio.nms.client.data.favorite;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

/**
 * One graph of a user's favorite view: the stored favorite's id (-1 when not stored yet), the
 * report holding its graph definition (-1 when not stored yet), its place in the view, and its
 * width and height as fractions of the view.
 */
public class FVElem {

    /**
     * Both ids stay -1 until the favorite is stored.
     */
    protected int id = -1;
    protected int reportId = -1;
    protected int userId;
    protected GraphDef graphDef;
    protected int place;
    protected float relativeWidth;
    protected float relativeHeight;

    public FVElem(int id, int reportId, int userId, GraphDef graphDef, int place, float relativeWidth, float relativeHeight) {
        this.id = id;
        this.reportId = reportId;
        this.userId = userId;
        this.graphDef = graphDef;
        this.place = place;
        this.relativeWidth = relativeWidth;
        this.relativeHeight = relativeHeight;
    }

    /**
     * A graph not stored yet, still without a place in the view.
     */
    public FVElem(int userId, GraphDef graphDef) {
        // The id and reportId stay -1, and place, width and height stay 0 until they are set.
        this.userId = userId;
        this.graphDef = graphDef;
    }

    public int getId() {
        return id;
    }

    public int getReportId() {
        return reportId;
    }

    public int getUserId() {
        return userId;
    }

    public GraphDef getGraphDef() {
        return graphDef;
    }

    public void setGraphDef(GraphDef graphDef) {
        this.graphDef = graphDef;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    /**
     * The width is a fraction of the view, so 0.5 is half its width. The height works the same
     * way.
     */
    public float getWidth() {
        return relativeWidth;
    }

    public void setWidth(float relativeWidth) {
        this.relativeWidth = relativeWidth;
    }

    public float getHeight() {
        return relativeHeight;
    }

    public void setHeight(float relativeHeight) {
        this.relativeHeight = relativeHeight;
    }
}
