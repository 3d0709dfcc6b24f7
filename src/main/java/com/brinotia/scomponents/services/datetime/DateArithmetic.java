package com.brinotia.scomponents.services.datetime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * The unit of the durations is chosen by the implementation. Results are documented as
 * non-negative whatever the argument order.
 */
public interface DateArithmetic {

    /**
     * If the datetime point belongs to that date
     * @param dayOfWeekInMonth the date
     * @param dateTime datetime to test
     * @return true if belong, false otherwise
     */
    boolean isOnDate(LocalDate dayOfWeekInMonth, LocalDateTime dateTime);

    /**
     * Returns amount of the specified unit of "Time" that between the time points.
     * For example, the number of days or minutes.
     * @param from "smaller" point
     * @param to "bigger" point
     * @return long (absoluty value - non-negative) amount o units between the time points defined by the parameters
     */
    long dateTimeDurationBetween(LocalDateTime from, LocalDateTime to);

    /**
     * Returns amount of the specified unit of "Time" that between the time points.
     * For example, the number of days or minutes.
     * @param from "smaller" point
     * @param to "bigger" point
     * @return long (absoluty value - non-negative) amount o units between the time points defined by the parameters
     */
    long timeDurationBetween(LocalTime from, LocalTime to);
}
