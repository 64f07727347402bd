package am.smarter.smarter3.model_old;

/**
 * Helper class for Exceptions
 */
public class CantGetLocalNetworksException extends Throwable {
    public CantGetLocalNetworksException(String s) {

    }
}
