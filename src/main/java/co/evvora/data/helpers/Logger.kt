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
