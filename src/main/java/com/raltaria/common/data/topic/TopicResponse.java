/*
 * Holds a parsed topic detail: status code, message, id, two titles, description, background and
 * the list of Topic entries. TopicReader fills it. Only background and topics have getters, and
 * topics stays null until setTopics is called. TopicReader always calls setTopics, so a response
 * it returns has a non-null list.
 */
package com.raltaria.common.data.topic;

import java.util.List;

public final class TopicResponse {
    private int code;
    private String message;
    private int id;
    private String title1;
    private String title2;
    private String desc;
    private String background;
    private List topics;

    public final String getBackground() {
        return background;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setBackground(final String background) {
        this.background = background;
    }

    public final void setTopics(final List topics) {
        this.topics = topics;
    }

    public final List getTopics() {
        return topics;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setTitle1(final String title1) {
        this.title1 = title1;
    }

    public final void setTitle2(final String title2) {
        this.title2 = title2;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }
}
