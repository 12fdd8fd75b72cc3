package eg.com.egs.dopewars.listeners;

/**
 * Has no methods; Market only stores an instance via setReportable.
 */
public interface Reportable {}
