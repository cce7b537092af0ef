/*
 * Formats and parses dates using the app's date_format string resource as the pattern and the
 * device locale, swallowing every exception.
 */
package co.evvora.stylee.extensions

import co.evvora.stylee.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatDate(): String {
    // A bad pattern yields an empty string rather than a crash.
    return try {
        val formatter =
            SimpleDateFormat(getAppString(R.string.date_format), Locale.getDefault())
        formatter.format(this)
    } catch (e: Exception) {
        ""
    }
}

fun String.parseDate(): Date? {
    // Unparsable input gives null rather than throwing.
    return try {
        val formatter =
            SimpleDateFormat(getAppString(R.string.date_format), Locale.getDefault())
        formatter.parse(this)
    } catch (e: Exception) {
        null
    }
}
