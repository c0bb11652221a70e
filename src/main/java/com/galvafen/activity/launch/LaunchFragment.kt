/*
 * Shows the start screen: the saved best score, a banner ad or a purchase button, a sound toggle,
 * two game-mode buttons and a leaderboard button. In onCreate it builds a Play Billing client and
 * connects it. retrieveProducts stores the product details that launchBillFlow needs before a
 * purchase can start, and purchase outcomes come back through purchaseListener into
 * handlePurchase. The isPurchasedOrAlreadyOwned flag decides whether the ad and the purchase
 * button are shown. Game starts run in a coroutine scope owned by this class, and the isLaunching
 * flag makes repeated taps during a start do nothing beyond the tap feedback.
 */
package com.galvafen.activity.launch

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.games.PlayGames
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvafen.R
import com.galvafen.activity.BaseFragment
import com.galvafen.helpers.EmojiGameMode
import com.galvafen.helpers.EmojiLoader
import com.galvafen.helpers.SoundType.DEFAULT_TAP
import com.galvafen.other.isNetworkAvailable
import app.binding.LaunchBinding
import listeners.ClickListener as DelegatingClickListener
import app.dispatch.MultiHandler
import app.startup.StartupHelper
import app.ui.MusicPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.annotation.SuppressLint

/**
 * prefs, playSound, startIncreaseDecreaseAnimation and isPurchasedOrAlreadyOwned are used here but
 * not declared in this class.
 */
class LaunchFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LaunchBinding
    /**
     * Nothing in this class sets it to true; onBillingButtonClick reads it to decide whether the
     * purchase flow may start.
     */
    var billingReady = false

    /**
     * Created in onCreate; every use goes through ?., so while it is null those calls are skipped.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set by retrieveProducts only when the query returns at least one product; while it is null,
     * launchBillFlow does nothing.
     */
    private var productDetailsParams: List<BillingFlowParams.ProductDetailsParams>? = null

    /**
     * Request code passed to startActivityForResult when the leaderboard screen opens.
     */
    private val leaderboardRequestCode = 9004

    /**
     * The Main dispatcher keeps navigation and Toasts on the UI thread, and SupervisorJob stops
     * one failing child from cancelling the others; onDestroy cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Cleared on both outcomes of a start, after navigating or after the no-network Toast, so the
     * buttons work again.
     */
    private var isLaunching = false

    // Listener that is called when a purchase is made or if the user cancels a purchase.
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchase(billingResult, purchases)
    }

    // Called when a purchase is made or the user cancels a purchase.
    private fun handlePurchase(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // lifecycleScope runs on the main thread, so the view updates below are allowed, and the
        // work is dropped once the fragment is destroyed.
        lifecycleScope.launch {
            Log.d("DEBUG", "Billing result: $billingResult")
            val bundle = Bundle()
            val responseCode = billingResult.responseCode
            // Only a purchase in the PURCHASED state is handled; for example, a PENDING purchase
            // in the list is skipped.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // An unacknowledged purchase is acknowledged, and the acknowledge callback
                        // writes its response code and debug message into the same bundle.
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                            withContext(Dispatchers.IO) {
                                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) { acknowledgePurchaseResult ->
                                    bundle.putInt("acknowledge_purchase_response_code", acknowledgePurchaseResult.responseCode)
                                    bundle.putString("acknowledge_purchase_debug_message", acknowledgePurchaseResult.debugMessage)
                                }
                            }
                        } else {
                            // This path changes only the flag and the analytics value; ad and
                            // button visibility follow the flag the next time onViewCreated runs.
                            isPurchasedOrAlreadyOwned = true
                            bundle.putString("handle_purchase", "purchase_already_owned")
                        }
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                bundle.putString("handle_purchase", "purchase_already_owned")
                isPurchasedOrAlreadyOwned = true
                // The flag was just set to true, so both the ad and the purchase button become
                // GONE.
                binding.adView.visibility = if (isPurchasedOrAlreadyOwned) View.GONE else View.VISIBLE
                binding.billingButton.visibility = if (isPurchasedOrAlreadyOwned) View.GONE else View.VISIBLE
            } else {
                // Any other code, such as USER_CANCELED, is logged as the value of
                // handle_purchase_error.
                bundle.putInt("handle_purchase_error", responseCode)
            }
            // Log all the results
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent("handle_purchase_event_key", bundle)
            } ?: return@launch
        }
    }

    // Initializes the billing client so that it can be used to query for products or launch the purchase flow.
    private fun initBillingClient() {
        // Every purchase update from a flow started with this client is delivered to
        // purchaseListener.
        billingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(purchaseListener)
            .build()
        // Connecting right after the client is built gives the connection time to be ready before
        // the purchase button is tapped.
        startConnectionWithBillingSystem()
    }

    // Initializes the billing flow so purchases can be made.
    fun retrieveProducts() {
        lifecycleScope.launch {
            val productDetailParamsList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("version_without_ads_1")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            queryProductDetailsParams.setProductList(productDetailParamsList)

            // The suspending queryProductDetails runs on IO; a null client gives null here, and
            // the coroutine then ends with nothing stored.
            val productDetailsResult = withContext(Dispatchers.IO) {
                billingClient?.queryProductDetails(queryProductDetailsParams.build())
            } ?: return@launch

            // Only the first returned product is offered, matching the single
            // version_without_ads_1 id queried above.
            if (!productDetailsResult.productDetailsList.isNullOrEmpty()) {
                productDetailsParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsResult.productDetailsList!!.first())
                        .build()
                )
            }
        }
    }

    // Launches the billing flow so the user can purchase.
    private fun launchBillFlow() {
        productDetailsParams?.let { productDetailsParamsList ->
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // This result reports only whether the flow could be shown; the purchase outcome
            // arrives later through purchaseListener.
            val billingResult = billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
            Log.d("DEBUG", "Billing result: $billingResult")
        }
    }

    /**
     * Every tap animates and plays a sound, but only a tap made while no start is in progress
     * launches one; a second quick tap finds isLaunching true and stops there.
     */
    private fun launchGameWithMode(view: View, mode: EmojiGameMode){
        startIncreaseDecreaseAnimation(view, 0.8f)
        playSound(DEFAULT_TAP)
        if (!isLaunching) {
            isLaunching = true
            scope.launch {
                if (isNetworkAvailable()) {
                    withContext(Dispatchers.IO) {
                        // Emoji preloading runs on IO, then the code switches back to Main because
                        // navigation must happen on the UI thread.
                        EmojiLoader.preloadEmojis()
                        withContext(Dispatchers.Main) {
                            val bundle = Bundle().apply {
                                // The image game fragment receives the chosen EmojiGameMode under
                                // the key game_mode.
                                putSerializable("game_mode", mode)
                            }
                            findNavController().navigate(
                                R.id.action_LaunchFragment_to_ImageGameFragment,
                                bundle
                            )
                            isLaunching = false
                        }
                    }
                } else {
                    isLaunching = false
                    Toast.makeText(
                        context,
                        getString(R.string.error_please_connect_to_the_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // When sound toggle is click determine whether to play sound or stop it and switch state of isSoundEnabled
    private fun onSoundToggleClick(view: View) {
        // The default of true means sound counts as on before the user has ever used the toggle.
        val isSoundEnabled = prefs.getBoolean("is_sound_enabled_prefs", true)
        startIncreaseDecreaseAnimation(view, 0.8f)
        val newState = !isSoundEnabled
        prefs.edit().putBoolean("is_sound_enabled_prefs", newState).apply()
        updateIsSoundEnabledUi(newState)
        // isSoundEnabled holds the old value: if sound was off, looping music starts; if it was
        // on, the shared player is released and cleared.
        if (!isSoundEnabled) {
            MusicPlayer.playLoopingMusic(requireContext())
        } else {
            MusicPlayer.player?.release()
            MusicPlayer.player = null
        }
        playSound(DEFAULT_TAP)
    }

    private fun onBillingButtonClick(view: View) {
        startIncreaseDecreaseAnimation(view, 0.8f)
        playSound(DEFAULT_TAP)
        // While billingReady is false, a tap only gives the animation and sound feedback.
        if (billingReady) {
            launchBillFlow()
        }
    }

    private fun onTimeAttackClick(view: View) {
        launchGameWithMode(view, EmojiGameMode.TIME_ATTACK)
    }

    private fun onInfiniteClick(view: View) {
        launchGameWithMode(view, EmojiGameMode.INFINITE)
    }

    private fun onLeaderboardClick(view: View) {
        startIncreaseDecreaseAnimation(view, 0.8f)
        playSound(DEFAULT_TAP)
        showLeaderboard()
    }

    fun restartConnectionWithBillingSystem() {
        // The retry waits 5000 ms and runs on lifecycleScope, so a pending retry is dropped if the
        // fragment is destroyed first.
        lifecycleScope.launch {
            delay(5000L)
            startConnectionWithBillingSystem()
        }
    }

    // Show the users latest Best Score
    private fun showBestScoreUi() {
        with(prefs) {
            // The default of -1 and the > 0 test leave the layout's own text in place when no
            // score is stored or the stored score is 0; a stored 42 shows as the your_best_score
            // string with 42.
            if (getInt("wonder_emoji_prefs", -1) > 0) {
                binding.bestScore.text = getString(R.string.your_best_score, getInt("wonder_emoji_prefs", 0))
            }
        }
    }

    private fun showLeaderboard() {
        val signInClient = PlayGames.getGamesSignInClient(requireActivity())
        signInClient.signIn()
        // On success the leaderboard screen opens; on failure the exception's stack trace is
        // printed.
        PlayGames.getLeaderboardsClient(requireActivity())
            .getLeaderboardIntent(getString(R.string.leaderboard_who_s_that_emoji))
            .addOnSuccessListener { intent -> startLeaderboardIntent(intent) }
            .addOnFailureListener { exception -> printLeaderboardError(exception) }
    }

    private fun startLeaderboardIntent(intent: Intent?) {
        startActivityForResult(intent, leaderboardRequestCode)
    }

    private fun printLeaderboardError(exception: Exception) {
        exception.printStackTrace()
    }

    private fun startConnectionWithBillingSystem() {
        // A MultiHandler built from this fragment and 20 is passed as the listener for connection
        // state changes.
        billingClient?.startConnection(MultiHandler(this, 20))
    }

    private fun updateIsSoundEnabledUi(isSoundEnabled: Boolean) {
        // The speaker icon shows the state that is passed in, not the one read from preferences.
        binding.soundToggle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isSoundEnabled) R.drawable.ic_volume_up_24 else R.drawable.ic_volume_off_24
            )
        )
    }

    /**
     * The billing client is built in onCreate rather than with the view, so it is created once per
     * fragment instance and survives view recreation.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartupHelper.onStartup()
        initBillingClient()
    }

    // A game start still waiting on the network check or the preload ends with this fragment
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container supplies layout parameters only; the fragment manager attaches the
        // returned view.
        val appViewTree = inflater.inflate(R.layout.launch, container, false)

        // Looks up a view of the layout and fails with its resource name when it is missing
        fun <T : View> requireLayoutView(id: Int): T =
            appViewTree.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(appViewTree.resources.getResourceName(id))
                )

        // Each lookup throws with the missing view's resource name, so a layout lacking any of
        // these views fails here rather than later.
        val adView: AdView = requireLayoutView(R.id.adView)
        val bestScore: TextView = requireLayoutView(R.id.bestScore)
        val infiniteButton: LinearLayout = requireLayoutView(R.id.infiniteButton)
        val timeAttackButton: LinearLayout = requireLayoutView(R.id.timeAttackButton)
        val leaderboardButton: ImageView = requireLayoutView(R.id.leaderboardButton)
        val billingButton: ImageView = requireLayoutView(R.id.billingButton)
        // The layout must also contain these views, although they are not used here
        requireLayoutView<Barrier>(R.id.multiOptionsBarrel)
        val soundToggle: ImageView = requireLayoutView(R.id.soundToggle)
        requireLayoutView<TextView>(R.id.emojiStatusText)
        requireLayoutView<GifImageView>(R.id.emojiGif)
        // The root of the layout must be a ConstraintLayout; otherwise this cast throws
        // ClassCastException.
        val rootView = appViewTree as ConstraintLayout

        // Only the views this class uses are kept in binding.
        binding = LaunchBinding(
            rootView,
            adView,
            bestScore,
            infiniteButton,
            timeAttackButton,
            leaderboardButton,
            billingButton,
            soundToggle
        )
        return appViewTree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the ads
        val adRequest = AdRequest.Builder().build()
        // When the product is owned, no ad request is made at all.
        if (isPurchasedOrAlreadyOwned) {
            binding.adView.visibility = View.GONE
        } else {
            binding.adView.loadAd(adRequest)
        }

        binding.billingButton.visibility = if (isPurchasedOrAlreadyOwned) View.GONE else View.VISIBLE
        showBestScoreUi()
        // The toggle icon starts from the stored preference, which is on by default.
        updateIsSoundEnabledUi(prefs.getBoolean("is_sound_enabled_prefs", true))

        binding.soundToggle.setOnClickListener { view ->
            onSoundToggleClick(view)
        }

        binding.billingButton.setOnClickListener(DelegatingClickListener { view ->
            onBillingButtonClick(view)
        })

        binding.timeAttackButton.setOnClickListener(DelegatingClickListener { view ->
            onTimeAttackClick(view)
        })

        binding.infiniteButton.setOnClickListener(DelegatingClickListener { view ->
            onInfiniteClick(view)
        })

        binding.leaderboardButton.setOnClickListener(DelegatingClickListener { view ->
            onLeaderboardClick(view)
        })
    }
}
