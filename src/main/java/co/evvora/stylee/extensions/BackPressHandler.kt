package co.evvora.stylee.extensions

/**
 * A screen part that reacts to the back key its host activity forwards to it.
 */
interface BackPressHandler {
    fun onBackPressed()
}
