// Stand-in for Google Play Games Services (not served here): hands out the clients for a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        String key = null;
        if (account != null) {
            key = account.getId() != null ? account.getId() : account.getEmail();
        }
        return new SnapshotsClient(key != null ? key : "default");
    }
}
