/*
 * One game slot in a topic: id, name, type, poster, and a selection flag that starts false. type
 * has a setter but no getter, and id stays 0 unless setId is called. Nothing in this class changes
 * selected except setSelected.
 */
package com.raltaria.common.data.topic;

public final class Topic {

    private int id;
    private String name = null;
    private String type = null;
    private String poster = null;
    private boolean selected = false;

    public final int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final String getName() {
        return name;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final String getPoster() {
        return poster;
    }

    public final void setPoster(final String poster) {
        this.poster = poster;
    }

    public final boolean isSelected() {
        return selected;
    }
}
