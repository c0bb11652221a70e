// Stand-in for Firebase's FirebaseApp: one local default app.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.d("FirebaseApp", "initializeApp");
        return DEFAULT;
    }
}
