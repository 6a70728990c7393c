// Stand-in for the com.adroitandroid.hashtag chip library (not served by any registry): the callback
// a ChipCloud gives the index of a chip that was tapped on or off.
package com.adroitandroid.hashtag;

public interface ChipListener {

    void chipSelected(int index);

    void chipDeselected(int index);
}
