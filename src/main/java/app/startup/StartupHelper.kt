package app.startup

/**
 * The start-up hook that the splash screen and the launch screen call; nothing more is done at start-up yet.
 */
object StartupHelper {
    fun onStartup() = Unit
}
