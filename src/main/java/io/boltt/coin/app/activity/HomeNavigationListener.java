package io.boltt.coin.app.activity;

/**
 * Implemented by the main hub; screens opened over a tab ask it to hide the bottom navigation.
 */
public interface HomeNavigationListener {

    void hideBNB();
}
