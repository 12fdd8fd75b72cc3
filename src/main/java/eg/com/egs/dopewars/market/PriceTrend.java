/*
 * Three price levels: Average, High and Low.
 */
package eg.com.egs.dopewars.market;

public enum PriceTrend {
    Average, High, Low;
}
