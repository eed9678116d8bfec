/*
 * Single-method callback that receives one String result.
 */
package obmevel;

public interface StringCallback {
    void onResult(String result);
}
