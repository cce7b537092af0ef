/*
 * Converts between Date and epoch milliseconds stored as a Long, in both directions, mapping null
 * to null either way.
 */
package co.evvora.data.local;

import java.util.Date;

public final class DateConverter {
    public final Long toMillis(Date date) {
        return (date != null ? Long.valueOf(date.getTime()) : null);
    }

    public final Date fromMillis(Long millis) {
        return (millis != null ? new Date(millis.longValue()) : null);
    }
}
