/*
 * Defines text matching: a yes/no test, every match, the first match from an index, and
 * replacement. Matches are reported as MatchRange start and end offsets.
 */
package com.brinotia.scomponents.helper;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public interface PatternMatcher {

    boolean matches(String text);

    List<MatchRange> findAll(String text);

    Optional<MatchRange> findFrom(int index, String text);

    String replaceAll2(String text, String replacement);

    /**
     * Immutable value: two ranges are equal when both offsets are, and the hash uses the same two
     * fields.
     */
    class MatchRange {
        private final int start;
        private final int end;

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MatchRange)) return false;
            MatchRange range = (MatchRange) o;
            return start == range.start &&
                    end == range.end;
        }

        @Override
        public int hashCode() {
            return Objects.hash(start, end);
        }
    }

}
