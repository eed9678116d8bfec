/*
 * Declares one callback method that receives a sync message as a string.
 */
package io.boltt.coin.app.bolttGear.callback;

public interface SyncCallBack {

    void Sync(String msg);


}
