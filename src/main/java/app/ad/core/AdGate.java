/*
 * Single yes/no check read through AdConfig.isGateOpen, which treats a null gate as closed.
 */
package app.ad.core;

public interface AdGate {

    boolean isOpen();
}
