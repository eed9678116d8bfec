/*
 * Listener interface with one callback that receives a height and an orientation as ints.
 */
package io.boltt.coin.app.TikTok.KeyBoard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
