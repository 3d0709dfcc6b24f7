/*
 * Cell comment holding a text and an author. A null for either becomes an empty string, so equals
 * and hashCode never see null. The text is final, but the author can be changed in place through
 * setAuthor. withValue and withAuthor return new comments instead.
 */
package com.brinotia.scomponents.services.model;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Cell comment: its text and author.
 */
public final class Comment implements SerializableObject {
    private static final long serialVersionUID = 4735009713262358441L;

    private final String value;
    /**
     * Not final because setAuthor changes it, which also changes hashCode. A comment must not be
     * changed this way while it sits in a hash-based set or map.
     */
    private String author;

    @JsonCreator
    public Comment(@JsonProperty("value") String value, @JsonProperty("author") String author) {
        this.value = value == null ? "" : value;
        this.author = author == null ? "" : author;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("author")
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public Comment withValue(String newValue) {
        return new Comment(newValue, author);
    }

    public Comment withAuthor(String newAuthor) {
        return new Comment(value, newAuthor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        Comment that = (Comment) o;
        return value.equals(that.value) && author.equals(that.author);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, author);
    }

    @Override
    public String toString() {
        // An empty author still prints its separator: author "" and text "Hi" give ": Hi".
        return author + ": " + value;
    }
}
