/*
 * Checked exception with no state; BuyConfirmListener catches it and tells the player their cash
 * is too low.
 */
package eg.com.egs.dopewars.cash;

public final class InsufficientFundsException extends Exception {

}
