// Stand-in for the com.mukesh.countrypicker library (not served by any registry): one country with
// its ISO 3166 code, English name and international dial code such as "+91".
package com.mukesh.countrypicker.models;

public class Country {

    private final String code;
    private final String name;
    private final String dialCode;

    public Country(String code, String name, String dialCode) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * The text of the country's row in the picker, which its search also matches.
     */
    @Override
    public String toString() {
        return name + " (" + dialCode + ")";
    }
}
