package am.smarter.smarter3.model_old;

/**
 * App state (Live, Setup, Background)
 */
public enum ApplicationState {
    /**
     * App is in live mode. The normal mode in which app is supposed to work
     */
    Live,
    /**
     * App is in the setup process where devices gets added to the network
     */
    Setup,
    /**
     * App is in the background. No specific work should happen there
     */
    Background
}
