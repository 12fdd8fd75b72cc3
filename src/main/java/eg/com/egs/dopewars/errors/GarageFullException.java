/*
 * Checked exception with no state, thrown by Garage.buy when a purchase would exceed the remaining
 * capacity.
 */
package eg.com.egs.dopewars.errors;

public final class GarageFullException extends Exception {

}
