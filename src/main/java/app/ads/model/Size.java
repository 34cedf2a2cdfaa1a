/*
 * The three ad sizes a provider's load call can request.
 */
package app.ads.model;

public enum Size {
    large,
    medium,
    small;
}
