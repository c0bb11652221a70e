// Stand-in for Play Games v2's GamesSignInClient.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> signIn();
}
