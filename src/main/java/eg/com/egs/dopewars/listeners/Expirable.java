package eg.com.egs.dopewars.listeners;

/**
 * Has no methods; Market only stores an instance via addListener.
 */
public interface Expirable {}
