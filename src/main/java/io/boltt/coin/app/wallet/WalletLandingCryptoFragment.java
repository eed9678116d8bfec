package io.boltt.coin.app.wallet;

/**
 * The wallet tab.
 */
public class WalletLandingCryptoFragment {

    /** An asset amount in its smallest unit shown in whole units: 150000 with 4 decimals is 15.0. */
    public static double getCryptoValue(double price, int decimal) {
        return price / Math.pow(10, decimal);
    }
}
