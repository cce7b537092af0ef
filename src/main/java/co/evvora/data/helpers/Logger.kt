package co.evvora.data.helpers

// Logging is a no-op in this build.
fun logInfo(message: String) {
}

fun logWarning(message: String) {
}

/**
 * The cause defaults to null, so callers may pass only a message.
 */
fun logError(message: String, e: Throwable? = null) {
}

/**
 * The same no-op logging under the object name that most callers use.
 */
object Logger {
    fun logInfo(message: String) = co.evvora.data.helpers.logInfo(message)
    fun logWarning(message: String) = co.evvora.data.helpers.logWarning(message)
    fun logError(message: String, exception: Throwable? = null) = co.evvora.data.helpers.logError(message, exception)
    fun debug(message: String) = co.evvora.data.helpers.logInfo(message)
}
