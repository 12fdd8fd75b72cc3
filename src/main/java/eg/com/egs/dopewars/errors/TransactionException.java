/*
 * Checked exception with no fields or message of its own.
 */
package eg.com.egs.dopewars.errors;

public final class TransactionException extends Exception {

}
