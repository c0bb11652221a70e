package app.binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdView

/**
 * The views of the launch layout that LaunchFragment uses.
 */
class LaunchBinding(
    val root: ConstraintLayout,
    val adView: AdView,
    val bestScore: TextView,
    val infiniteButton: LinearLayout,
    val timeAttackButton: LinearLayout,
    val leaderboardButton: ImageView,
    val billingButton: ImageView,
    val soundToggle: ImageView
)
