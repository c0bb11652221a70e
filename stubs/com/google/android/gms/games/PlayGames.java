// Stand-in for Play Games v2's PlayGames: no sign-in service here, so nobody is signed in.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> {
            Log.d("PlayGames", "signIn: no sign-in service here");
            // Sign-in always reports not authenticated through an already completed task, unlike
            // Play Games, which actually attempts sign-in.
            return Tasks.forResult(new AuthenticationResult(false));
        };
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return leaderboardId -> {
            Log.d("PlayGames", "getLeaderboardIntent " + leaderboardId);
            return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
        };
    }
}
