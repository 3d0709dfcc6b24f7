/*
 * Pairs a non-null text with a non-null Font as one styled piece of a rich line. Instances never
 * change; withText, subRun and tryMerge build new runs that keep the same font. Length and
 * emptiness come straight from the text, and width is measured with the provider's metrics for
 * this run's font.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Optional;

public final class RichRun implements SerializableObject, AbstractRunList.TextRun<Font> {
    private final String text;

    private final Font font;

    @JsonCreator
    public RichRun(@JsonProperty("text") String text, @JsonProperty("font") Font font) {
        Preconditions.checkNotNull(font, "The run's font can not be null");
        Preconditions.checkNotNull((Object) text, "The run's text can not be null");
        this.text = text;
        this.font = font;
    }

    public RichRun withText(String text) {
        return new RichRun(text, font);
    }

    @JsonProperty("text")
    @Override
    public String text() {
        return text;
    }

    @JsonProperty("font")
    @Override
    public Font font() {
        return font;
    }

    @JsonIgnore
    public int length() {
        return text.length();
    }

    /**
     * Returns part of current run.
     *
     * @param startIdx Start index (included)
     * @param endIdx   End index (excluded)
     * @return Sub run
     */
    public RichRun subRun(int startIdx, int endIdx) {
        // Returns this run itself when the range covers the whole text. Otherwise String.substring
        // applies, which throws on a negative start, an end beyond length(), or a start after the
        // end. subRun(0, 0) on a non-empty run yields a zero-length run that keeps the font.
        if ((startIdx == 0) && (endIdx == length())) {
            return this;
        }
        String subString = text.substring(startIdx, endIdx);
        return withText(subString);
    }

    public RichRun subRun(int beginIndex) {
        int endIndex = length();
        return subRun(beginIndex, endIndex);
    }

    @JsonIgnore
    public boolean isEmpty() {
        return text.isEmpty();
    }

    public double calculateWidth(FontMetricsProvider sizeProvider) {
        return sizeProvider.getFontMetrics(font()).getStringWidth(text());
    }

    /**
     * Merges only when the fonts are equal, putting this run's text first. Runs "ab" and "cd" in
     * the same font give "abcd"; differing fonts give an empty Optional.
     */
    public Optional<RichRun> tryMerge(RichRun other) {
        if (font().equals(other.font())) {
            return Optional.of(withText(text() + other.text()));
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RichRun run = (RichRun) o;
        return Objects.equals(text, run.text) &&
                Objects.equals(font, run.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, font);
    }
}
