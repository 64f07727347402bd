package am.smarter.smarter3.model_old;

/**
 * Broadcast modes (direct, home)
 */
public enum Broadcast {
    direct_mode,
    home_mode

}
