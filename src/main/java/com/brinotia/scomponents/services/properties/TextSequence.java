package com.brinotia.scomponents.services.properties;

/**
 * isEmpty skips formatting chars but length counts all UTF-16 chars, so a sequence can be empty
 * with a length above zero. copyTo must respect isEmpty. append and copyTo write into the caller's
 * buffer.
 */
public interface TextSequence {

    /**
     * In sense of chars only.
     * Non-printing chars such as formatting characters are skipped
     */
    boolean isEmpty();

    /**
     * If there is a mark of read-only in the object.
     * At the moment prevents any modification.
     */
    boolean isReadOnly();

    /**
     * Format for the text chars
     * @param id of aformatting procedure
     * @return formatted text (implementation-dependent)
     */
    String format(int id);

    /**
     * Special language manipulations such translation
     * @param keyPhrase the phrase to convert
     * @return localized text (implementation-dependent)
     */
    String convert(String keyPhrase);

    /**
     * Length of the UTF-16 sequence of chars
     * @return non-negative int
     */
    int length();

    /**
     * Expand provided {@link StringBuffer} with the chars of the {@link TextSequence}.
     * @param target modifiable target
     * @param chars chars to append
     * @return a {@link TextSequence} (implementation-dependent)
     */
    TextSequence append(StringBuffer target, String chars);

    /**
     * Can be used to copy to the provided {@link StringBuffer}.
     * Among other, implementations must consider {@link TextSequence#isEmpty()}
     * when inserting chars to the provided string buffer.
     *
     * @param target io param
     * @return a reference to the given StringBuffer
     */
    StringBuffer copyTo(StringBuffer target);

    /**
     * Capacity of the sequence (implementation-dependent)
     */
    int capacity();
}
