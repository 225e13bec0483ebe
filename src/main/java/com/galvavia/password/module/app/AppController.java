package com.galvavia.password.module.app;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;

/**
 * The application. It keeps the snapshots client made after sign-in for the screens and workers.
 */
public class AppController extends Application {
    private static SnapshotsClient snapshotsClient;

    public static void setSnapShotClient(SnapshotsClient client) {
        snapshotsClient = client;
    }

    /**
     * The client set after sign-in, else one for the last signed-in account, else null when no one
     * has signed in.
     */
    public static SnapshotsClient getSnapshotsClient(Context context) {
        if (snapshotsClient != null) {
            return snapshotsClient;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            return Games.getSnapshotsClient(context, account);
        }
        return null;
    }
}
