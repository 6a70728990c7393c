/*
 * Event object exposing a single int tab position through getTabPosition.
 */
package in.mirivex.babyonboard.database.events;

public class TabSelected {


    private int tabPosition;


    public int getTabPosition() {
        return tabPosition;
    }
}
