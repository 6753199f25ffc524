package com.brivilio.nms.client.ui.config.view.panels.common;

/**
 * Key of a configuration topic: its ID (see TopicDescriptor) and the title shown on its tab.
 * Two keys are equal when both ID and title are equal, so the getters of TopicsTabbedPane can
 * rebuild a key to look a fetched DTO up in topicDTOsMap.
 */
public class TopicIdAndTitle {

    int id;
    String title;

    public TopicIdAndTitle(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopicIdAndTitle)) {
            return false;
        }
        TopicIdAndTitle other = (TopicIdAndTitle) obj;
        return id == other.id && (title == null ? other.title == null : title.equals(other.title));
    }

    /**
     * This agrees with equals; for example, id 2 with a null title hashes to 62. The fields are
     * package-visible, so a key changed after it was put in a map is no longer found there.
     */
    public int hashCode() {
        return 31 * id + (title == null ? 0 : title.hashCode());
    }

    public String toString() {
        return id + ":" + title;
    }
}
