/*
 * Decodes HTML character references in a range of a char array into plain text. decode walks the
 * range one character at a time, and dispatch sends '&' to startEntity, ';' to endEntity and
 * everything else to appendChar. These share entityBuffer, which holds a partly read reference
 * from its '&' onward. A reference closed by ';' is resolved as numeric or named, and one that
 * fails to resolve is kept as written. Both builders are reused across calls, so an instance can
 * serve only one decode at a time.
 */
package com.brinotia.scell.service.clipboard.html.reader.entities;

class EntityDecoder {

    private static final String NUMERIC_ENTITY_PREFIX = "&#";
    private static final String HEX_ENTITY_PREFIX_LOWER = "&#x";
    private static final String HEX_ENTITY_PREFIX_UPPER = "&#X";
    private static final int HEX_RADIX = 16;

    private final HtmlEntities namedEntities;
    private final StringBuilder output = new StringBuilder();
    private final StringBuilder entityBuffer = new StringBuilder();

    EntityDecoder() {
        this.namedEntities = HtmlEntities.getInstance();
    }

    CharSequence decode(char[] buffer, int start, int length) {
        // When the range opens on a newline, or on whitespace right after one, every whitespace
        // character up to the first other character is dropped.
        boolean skipLeadingWhitespace = isLeadingNewline(buffer, start, length);
        this.output.setLength(0);

        for (int i = start, end = start + length; i < end; i++) {
            char ch = buffer[i];
            if (skipLeadingWhitespace && Character.isWhitespace(ch)) {
                continue;
            }
            skipLeadingWhitespace = false;
            dispatch(ch);
        }
        // an entity left open at the end of the text is plain text
        output.append(entityBuffer);
        entityBuffer.setLength(0);

        // A range that yields no characters, such as one of only skipped whitespace, gives null
        // rather than an empty string.
        return (this.output.length() > 0) ? this.output.toString() : null;
    }

    private void dispatch(final char ch) {
        switch (ch) {
            case '&':
                startEntity(ch);
                break;
            case ';':
                endEntity(ch);
                break;
            default:
                appendChar(ch);
        }
    }

    /**
     * ISO control characters are dropped and end any open reference, which is flushed as literal
     * text.
     */
    private void appendChar(final char ch) {
        if (Character.isISOControl(ch)) {
            output.append(entityBuffer);
            entityBuffer.setLength(0);
        } else if (isEntityChar(ch)) {
            entityBuffer.append(ch);
        } else {
            output.append(entityBuffer);
            entityBuffer.setLength(0);
            output.append(ch);
        }
    }

    private void endEntity(final char ch) {
        // A ';' with no open reference is ordinary text.
        if (entityBuffer.length() > 0) {
            entityBuffer.append(ch);
            final CharSequence result = resolveEntity(entityBuffer.toString());
            output.append(result);
            entityBuffer.setLength(0);
        } else {
            output.append(ch);
        }
    }

    private void startEntity(final char ch) {
        // A second '&' before a ';' ends the first reference unresolved, so "&a&b;" keeps "&a"
        // literally and resolves only "&b;".
        if (entityBuffer.length() > 0) {
            output.append(entityBuffer);
            entityBuffer.setLength(0);
        }
        entityBuffer.append(ch);
    }

    private boolean isEntityChar(final char ch) {
        if (entityBuffer.length() <= 0) {
            return false;
        }
        // Only letters, digits and '#' may follow the opening '&' of an entity
        return Character.isLetterOrDigit(ch) || ch == '#';
    }

    private CharSequence resolveEntity(final String entity) {
        return entity.startsWith(NUMERIC_ENTITY_PREFIX)
                ? decodeNumeric(entity)
                : lookupNamed(entity);
    }

    private String lookupNamed(final String namedEntity) {
        // The lookup key is the whole reference, including the '&' and the ';'.
        final Character ch = namedEntities.lookup(namedEntity);
        if (ch == null) {
            // An unknown name is returned unchanged, so it shows up in the output as written.
            return namedEntity;
        }
        // A named reference that maps to a control character is dropped, except for carriage
        // return, line feed and tab.
        if (Character.isISOControl(ch) && "\r\n\t".indexOf(ch) == -1) {
            return "";
        }
        return ch.toString();
    }

    /**
     * Returns true if the first character in the buffer is a leading newline
     * OR the first character is whitespace and the first character preceding
     * the buffer range is a leading newline.
     */
    private static boolean isLeadingNewline(final char[] buffer, final int offset, final int length) {
        // At offset 0 there is no preceding character to check, so only a positive offset can
        // report a leading newline.
        if (offset <= 0 || length <= 0) {
            return false;
        }
        final char first = buffer[offset];
        return first == '\n' ? true : Character.isWhitespace(first) ? buffer[offset - 1] == '\n' : false;
    }

    /**
     * Hex escapes must start WITH &# and end WITH ;
     * Decimal escapes must start WITH &# and end WITH ;
     */
    private static String decodeNumeric(String numericEntity) {
        try {
            // "&#65;" parses "65" as decimal and "&#x41;" parses "41" as hex, and both give 'A'.
            int value = (numericEntity.startsWith(HEX_ENTITY_PREFIX_LOWER) ||
                    numericEntity.startsWith(HEX_ENTITY_PREFIX_UPPER)) ?
                    parseHex(numericEntity) : parseDecimal(numericEntity);
            return new String(Character.toChars(value));
        } catch (IllegalArgumentException e) {
            return numericEntity;
        }
    }

    private static int parseDecimal(final String numericEntity) throws NumberFormatException {
        final int start = NUMERIC_ENTITY_PREFIX.length();
        // Subtracting one leaves out the closing ';', which endEntity always appends before
        // resolving.
        final int end = numericEntity.length() - 1;
        return Integer.parseInt(numericEntity.substring(start, end));
    }

    private static int parseHex(final String numericEntity) throws NumberFormatException {
        final int start = HEX_ENTITY_PREFIX_LOWER.length();
        final int end = numericEntity.length() - 1;
        return Integer.parseInt(numericEntity.substring(start, end), HEX_RADIX);
    }
}
