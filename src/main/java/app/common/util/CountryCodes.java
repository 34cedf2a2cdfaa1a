package app.common.util;

/**
 * Countries whose users must agree to the privacy policy first: the EU, the EEA, the UK and
 * Switzerland.
 */
public final class CountryCodes {
    public static final String[] countryCodes = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"
    };

    private CountryCodes() {
    }
}
