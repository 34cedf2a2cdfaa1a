/*
 * Receives the SDK initialization result: a success flag and the SDK message.
 */
package app.ads.adapter.base;

public interface InitCallback {

    void onResult(boolean success, String msg);
}
