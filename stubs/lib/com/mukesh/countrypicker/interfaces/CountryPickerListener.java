// Stand-in for the com.mukesh.countrypicker library (not served by any registry): what the picker
// reports for the chosen country. This stand-in has no flag images, so flagDrawableResID is 0.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
