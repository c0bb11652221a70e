// Stand-in for Play Games v2's LeaderboardsClient.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface LeaderboardsClient {
    Task<Intent> getLeaderboardIntent(String leaderboardId);
}
