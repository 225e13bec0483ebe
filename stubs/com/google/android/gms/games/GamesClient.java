// Stand-in for Google Play Games Services (not served here): only keeps where popups would show.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private int gravityForPopups;
    private View viewForPopups;

    public void setGravityForPopups(int gravity) {
        gravityForPopups = gravity;
    }

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
