/*
 * Runs one screen of an emoji-matching game in which the player picks one of three top tiles and
 * one of three bottom tiles to match the generated emoji at the head of EmojiLoader.emojiQueue.
 * Each click compares the tile's id with the correct id of that head entry, colors the tile, plays
 * a sound and hands the choice to GameState. Observers of GameState's scoresData and gameStateData
 * then update the score and, after a short delay, reset the tiles and move to the next entry via
 * consumeEmoji and postNextEmoji. The inputLocked flag gates clicks: it is set when a new round
 * arrives, when both picks are right or when time runs out, and it is cleared when the generated
 * image is drawn or a game-over result comes back. In TIME_ATTACK mode a GameTimer counts down,
 * gains or loses seconds with each score change, stops in onPause and restarts in onResume. Its
 * finish opens the game-over screen, whose continue, pause and give-up results arrive through
 * fragment result listeners.
 */
package com.galvafen.activity.game

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galvafen.R
import com.galvafen.activity.BaseFragment
import com.galvafen.activity.gameover.GameOverFragment.GameOverFragmentState
import com.galvafen.helpers.EmojiGameMode
import com.galvafen.helpers.EmojiLoader
import com.galvafen.helpers.EmojiSelectionState
import com.galvafen.helpers.SoundType
import com.galvafen.other.isNetworkAvailable
import com.galvafen.other.shareBitmap
import bindings.GameMainBinding
import app.ui.AdCallback
import app.ui.GameTimer
import app.ui.TimerListener
import gamestate.GameState
import listeners.ClickListener
import scores.ScoreUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements TimerListener so that the GameTimer built with this fragment can call onTimerTick and
 * onTimerFinish.
 */
class GameMainFragment : BaseFragment(), TimerListener {

    private lateinit var binding: GameMainBinding
    /**
     * Reads the mode once, on first access, from the "game_mode" argument. The non-null cast
     * throws if the argument is missing or of another type.
     */
    val gameMode: EmojiGameMode by lazy {
        arguments?.getSerializable("game_mode") as EmojiGameMode
    }
    /**
     * Filled in initTopAndBottomEmojiesLinksInList. The position of a view in each list is the
     * index used to look up its emoji in the queue head, so these lists must exist before the
     * click listeners and the emoji observer run.
     */
    private lateinit var topEmojiesViewList: List<ImageView>
    private lateinit var bottomEmojiesViewList: List<ImageView>
    /**
     * Bitmap of the generated emoji for the current round, set by the emoji observer and read by
     * the share button. It stays null until the first emission, so sharing does nothing before
     * then.
     */
    private var emojiBitmap: Bitmap? = null
    /**
     * The tile last picked in each row. It is compared with the clicked view so that a second
     * click on the same tile only bounces it, and it is compared with the correct views to skip
     * the tutorial pulse.
     */
    private var selectedTopView: ImageView? = null
    private var selectedBottomView: ImageView? = null
    /**
     * The tile in each row whose id matches the correct emoji of the queue head. It is set by the
     * emoji observer and used only as the target of the tutorial animation.
     */
    private var correctTopView: ImageView? = null
    private var correctBottomView: ImageView? = null
    /**
     * Handles to delayed coroutines. The score and time jobs fade their labels and are cancelled
     * when a newer update arrives. gameStateJob advances the round and is checked by
     * clearEmojiesFromLevel. startTimerJob is the delayed timer start that onPause cancels.
     */
    private var applyScoreJob: Job? = null
    private var applyTimeJob: Job? = null
    private var gameStateJob: Job? = null
    private var startTimerJob: Job? = null

    @Volatile
    private var inputLocked: Boolean = false
    private val gameState = GameState()
    /**
     * Set to TOP or BOTTOM by the last click and passed to gameState.selectEmoji. It is reset to
     * NONE whenever the tiles are cleared.
     */
    private var selectionState: EmojiSelectionState = EmojiSelectionState.NONE
    /**
     * One timer per fragment instance. Its running state and remaining time are changed directly
     * in onPause, onDestroyView, the score observer and the continue result.
     */
    private val gameTimer: GameTimer = GameTimer(this)
    private var roundNumber: Int = 1

    /**
     * Cleared when an interstitial shown from this screen is dismissed.
     */
    var loading: Boolean = false

    /**
     * Requests the next emoji once per fragment creation. generateNewEmojies requests each
     * following one after a round ends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EmojiLoader.postNextEmoji()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the view binding by hand. Each required view is looked up by id, and the first
        // one that is missing ends the lookup.
        val view = inflater.inflate(R.layout.game_main, container, false)
        // Id of the view that is looked up right now, reported when it is missing
        var missingId = R.id.button_pause
        // A successful pass returns from onCreateView inside this block. Any missing view leaves
        // the block through return@run and falls through to the throw below.
        run {
            val buttonPause = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_viii
            val emojieVIII = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_ix
            val emojieIX = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_x
            val emojieX = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_generated
            val ivGenerated = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.test_att_share_button
            val testAttShareButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_emojie_frame
            // This frame view must exist in the layout, but it is not passed to the binding.
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.layout_seconds_text
            val layoutSecondsText = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_iii
            val emojieIII = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_iv
            val emojieIV = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.emojie_v
            val emojieV = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.tv_level
            val tvLevel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_score
            val tvScore = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_score_changed
            val tvScoreChanged = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_seconds_left
            val tvSecondsLeft = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_time_changed
            val tvTimeChanged = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // Assumes the root of game_main is a ConstraintLayout. Any other root type makes this
            // cast throw.
            val rootView = view as ConstraintLayout
            binding = GameMainBinding(
                /* rootView = */ rootView,
                /* buttonPause = */ buttonPause,
                /* emojieVIII = */ emojieVIII,
                /* emojieIX = */ emojieIX,
                /* emojieX = */ emojieX,
                /* ivGenerated = */ ivGenerated,
                /* testAttShareButton = */ testAttShareButton,
                /* layoutSecondsText = */ layoutSecondsText,
                /* emojieIII = */ emojieIII,
                /* emojieIV = */ emojieIV,
                /* emojieV = */ emojieV,
                /* tvLevel = */ tvLevel,
                /* tvScore = */ tvScore,
                /* tvScoreChanged = */ tvScoreChanged,
                /* tvSecondsLeft = */ tvSecondsLeft,
                /* tvTimeChanged = */ tvTimeChanged
            )
            return rootView
        }
        // Only reached when a lookup failed. missingId then holds the id of that view, for example
        // R.id.tv_score if every view before it was found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The setup steps run in a fixed order. The two lists must be built before the click
        // listeners and the emoji observer iterate them, otherwise the lateinit access throws.
        // initScoreAndTimeUi also has to run before the observers change the score text.
        baseActivity.preloadAd()
        initDefaultUi()
        initTopAndBottomEmojiesLinksInList()
        initOnEmojiClickListeners()
        initScoreAndTimeUi()
        subscribeForScoresData()
        subscribeForGeneratedEmojies()
        subscribeForGameStateData()
        subscribeForGameOverFragmentResult()
    }

    /**
     * Stops the timer and keeps the remaining seconds in pausedTimeLeft. Cancelling the delayed
     * start and dropping the handler's queued callbacks stops ticks from firing while paused.
     */
    override fun onPause() {
        super.onPause()
        startTimerJob?.cancel()
        gameTimer.apply {
            // Pause the timer
            isRunning = false
            pausedTimeLeft = timeLeft

            // Removes the tick updates of the timer
            mainThreadHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Every resume, including the first, schedules a timer start after WAITING_FOR_FLICKER (2000
     * ms). If the fragment pauses within those 2 s, onPause cancels the job, so a paused screen
     * never starts ticking.
     */
    override fun onResume() {
        super.onResume()
        if (gameMode == EmojiGameMode.TIME_ATTACK) {
            startTimerJob = CoroutineScope(Dispatchers.IO).launch {
                delay(WAITING_FOR_FLICKER)
                gameTimer.startTimer()
            }
        }
    }

    /**
     * Writes the remaining whole seconds into the label. The score observer also calls this
     * through the timer's listener to show an adjusted time at once.
     */
    override fun onTimerTick(remainingTime: Int) {
        binding.tvSecondsLeft.text = remainingTime.toString()
    }

    override fun onTimerFinish() {
        // Blocks clicks first, so no pick can be recorded while the game-over screen is opening.
        // isAdded guards getString, which needs an attached fragment.
        inputLocked = true
        if (isAdded) {
            startGameOverFragment(
                title = getString(R.string.time_is_over),
                gameOverFragmentState = GameOverFragmentState.TIME_IS_OVER
            )
        }
    }

    /**
     * Stops the time-attack timer the same way onPause does. It then posts null to both LiveData
     * holders of gameState, a field that outlives the view. This works because LiveData hands its
     * last value to a new observer: without the nulls, a recreated view would replay the last
     * round result and score change, while the null values are ignored by both observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (gameMode == EmojiGameMode.TIME_ATTACK) {
            gameTimer.apply {
                // Removes the tick updates of the timer
                isRunning = false
                pausedTimeLeft = timeLeft
                mainThreadHandler.removeCallbacksAndMessages(null)
            }
        }
        gameState.apply {
            mutableGameStateData.postValue(null)
            mutableScoresData.postValue(null)
        }
    }

    /**
     * Resets the two picked tiles and then all six tiles to the default background, and clears
     * both picks and the selection state. If the fragment has no context, any of the `context ?:
     * return` checks exits the whole method, leaving the later steps undone.
     */
    internal fun deselectEmojiesAndScores() {
        selectedTopView?.background =
            ContextCompat.getDrawable(context ?: return, R.drawable.background_rv_item_levels)
        selectedTopView = null
        selectedBottomView?.background =
            ContextCompat.getDrawable(context ?: return, R.drawable.background_rv_item_levels)
        selectedBottomView = null

        selectionState = EmojiSelectionState.NONE

        topEmojiesViewList.forEach {
            it.background =
                ContextCompat.getDrawable(context ?: return, R.drawable.background_rv_item_levels)
        }

        bottomEmojiesViewList.forEach {
            it.background =
                ContextCompat.getDrawable(context ?: return, R.drawable.background_rv_item_levels)
        }
    }

    /**
     * If the bottom selection of the state is false, which means that a wrong bottom emoji was selected,
     * we are going to remove only the background of the [bottomEmojiesViewList].
     * After that we are going to reset that value of the state.
     * If the top selection of the state is false, which means that a wrong top emoji was selected,
     * we are going to remove only the background of the [topEmojiesViewList].
     * After that we are going to reset that value of the state.
     * If none of them is false, then nothing is going to happen
     */
    private fun deselectWrongSelection() {
        // A when takes only the first matching branch. If both rows were wrong, one call resets
        // only the bottom row and its flag, and a second call is needed for the top row. A flag of
        // null or true leaves that row untouched.
        when {
            gameState.isBottomSelectionCorrect == false -> {
                context ?: return
                selectedBottomView?.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
                bottomEmojiesViewList.forEach {
                    it.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
                }
                gameState.isBottomSelectionCorrect = null
            }
            gameState.isTopSelectionCorrect == false -> {
                context ?: return
                selectedTopView?.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
                topEmojiesViewList.forEach {
                    it.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
                }
                gameState.isTopSelectionCorrect = null
            }
        }
    }

    /**
     * Returns without doing anything until the first round job has been created. After that, all
     * six tiles get the default background whether the job is still running, as it is when called
     * from inside that job, or has finished.
     */
    internal fun clearEmojiesFromLevel() {
        gameStateJob ?: return
        if (gameStateJob?.isActive == false) {
            topEmojiesViewList.forEach {
                // Check if fragment has a context
                context ?: return
                it.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
            }

            bottomEmojiesViewList.forEach {
                // Check if fragment has a context
                context ?: return
                it.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
            }
            return
        }
        if (gameStateJob?.isActive == true) {
            topEmojiesViewList.forEach {
                // Check if fragment has a context
                context ?: return
                it.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
            }

            bottomEmojiesViewList.forEach {
                // Check if fragment has a context
                context ?: return
                it.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels)
            }
            return
        }
    }

    /**
     * Closes a round. It raises the local round number and the base fragment's roundCount, adds
     * one to the level, drops the current head of the emoji queue and asks for the next entry. The
     * emoji observer then draws the new round.
     */
    internal fun generateNewEmojies() {
        roundNumber++
        // The round count of the base fragment decides whether the tutorial animation is shown
        if (isAdded) {
            roundCount++
        }
        gameState.level = gameState.level.inc()
        EmojiLoader.consumeEmoji()
        EmojiLoader.postNextEmoji()
    }

    private fun initDefaultUi() {
        // Pause opens the game-over screen in the PAUSED state. The result_from_pause listener
        // later unlocks input and restarts the timer.
        binding.buttonPause.setOnClickListener(ClickListener {
            startIncreaseDecreaseAnimation(it, 0.8f, duration = 200L)
            playSound(SoundType.DEFAULT_TAP)
            val title = getString(R.string.pause)
            startGameOverFragment(title = title, gameOverFragmentState = GameOverFragmentState.PAUSED)
        })
        // Shares the current round's generated bitmap. The button is only made visible in INFINITE
        // mode, and nothing is shared before the first emoji has arrived.
        binding.testAttShareButton.setOnClickListener {
            startIncreaseDecreaseAnimation(it, 0.8f, duration = 200L)
            playSound(SoundType.DEFAULT_TAP)
            val context = requireContext()
            emojiBitmap?.let {
                shareBitmap(context, it)
            }
        }
    }

    private fun initOnEmojiClickListeners() {
        // The index is captured per tile so that each click looks up the emoji at the same
        // position in the queue head's top or bottom list.
        topEmojiesViewList.forEachIndexed { index, view ->
            view.setOnClickListener { v ->
                onTopEmojiClick(index, view, v)
            }
        }
        bottomEmojiesViewList.forEachIndexed { index, view ->
            view.setOnClickListener { v ->
                onBottomEmojiClick(index, view, v)
            }
        }
    }

    /**
     * The scale value also serves as the correctness flag: 1.15f when the tile's id equals the
     * head's correctTopEmoji id, 0.85f otherwise. For example, if tile 1 holds the correct id, the
     * tile bounces up and counts as a right pick. With an empty queue both sides are null and
     * compare equal, giving 1.15f.
     */
    private fun onTopEmojiClick(index: Int, view: ImageView, clickedView: View) {
        val scaleX =
            if (EmojiLoader.emojiQueue.peekFirst()?.topEmojies?.get(index)?.id == EmojiLoader.emojiQueue.peekFirst()?.correctTopEmoji?.id) {
                1.15f
            } else {
                0.85f
            }
        // The bounce plays on every unlocked click, including repeat clicks on the tile that is
        // already picked.
        if (!inputLocked) {
            startIncreaseDecreaseAnimation(clickedView, scaleX, 100L, 400L)
        }
        // A repeat click on the already picked tile records nothing. A click on another tile in
        // the same row replaces the earlier pick.
        if (!inputLocked && clickedView != selectedTopView) {
            // Without a network connection the click is dropped before any sound, color or state
            // change, and only a toast is shown.
            if (!isNetworkAvailable()) {
                Toast.makeText(
                    /* context = */ context,
                    /* text = */ getString(R.string.connect_to_the_internet),
                    /* duration = */ Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The bottom row is already right and this pick is right too, so the round is solved.
            // The generated emoji grows to 1.3 and returns to 1 after 500 ms.
            if (gameState.isBottomSelectionCorrect == true && scaleX == 1.15f) {
                playSound(SoundType.RIGHT_SELECTION)
                scaleAnimation(binding.ivGenerated, 1.3f, 200L)
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        resetGeneratedEmojiScale()
                    }, FIVE_HUNDRED_MILLI_SECONDS
                )
            } else if (scaleX == 0.85f) {
                playSound(SoundType.WRONG_SELECTION)
            } else if (scaleX == 1.15f) {
                playSound(SoundType.RIGHT_SELECTION)
            }
            context ?: return
            // Correct picks get the green-state background and wrong picks get the red-state one.
            // The tile keeps that background until one of the reset methods runs.
            view.background = if (scaleX == 1.15f) {
                ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels_correct)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels_incorrect)
            }
            selectedTopView = view
            selectionState = EmojiSelectionState.TOP
            // Both selections are correct, so the input stays locked until a new round starts
            if (gameState.isBottomSelectionCorrect == true && scaleX == 1.15f) {
                inputLocked = true
            }
            // Reports the picked id, the row and whether the pick is right. An empty queue returns
            // here, after the tile's color and selectedTopView have already changed.
            gameState.selectEmoji(
                EmojiLoader.emojiQueue.peekFirst()?.topEmojies?.get(index)?.id ?: return,
                selectionState,
                scaleX == 1.15f
            )
        }
    }

    private fun resetGeneratedEmojiScale() {
        scaleAnimation(binding.ivGenerated, 1f, 200L)
    }

    /**
     * Mirrors onTopEmojiClick for the bottom row, checking against correctBottomEmoji. The
     * differences are a 700 ms scale reset instead of 500 ms, and the sound playing after the
     * scale starts.
     */
    private fun onBottomEmojiClick(index: Int, view: ImageView, clickedView: View) {
        val scaleX =
            if (EmojiLoader.emojiQueue.peekFirst()?.bottomEmojies?.get(index)?.id == EmojiLoader.emojiQueue.peekFirst()?.correctBottomEmoji?.id) {
                1.15f
            } else {
                0.85f
            }
        if (!inputLocked) {
            startIncreaseDecreaseAnimation(clickedView, scaleX, 100L, 400L)
        }
        if (!inputLocked && clickedView != selectedBottomView) {
            if (!isNetworkAvailable()) {
                Toast.makeText(
                    /* context = */ context,
                    /* text = */ getString(R.string.connect_to_the_internet),
                    /* duration = */ Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The top row is already right and this pick is right too, so the generated emoji
            // grows and returns to normal size after 700 ms.
            if (gameState.isTopSelectionCorrect == true && scaleX == 1.15f) {
                scaleAnimation(binding.ivGenerated, 1.3f, 200L)
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        resetBottomGeneratedEmojiScale()
                    }, 700L
                )
                playSound(SoundType.RIGHT_SELECTION)
            } else if (scaleX == 0.85f) {
                playSound(SoundType.WRONG_SELECTION)
            } else if (scaleX == 1.15f) {
                playSound(SoundType.RIGHT_SELECTION)
            }
            context ?: return
            view.background = if (scaleX == 1.15f) {
                ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels_correct)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.background_rv_item_levels_incorrect)
            }
            selectedBottomView = view
            selectionState = EmojiSelectionState.BOTTOM

            // Both selections are correct, so the input stays locked until a new round starts
            if (gameState.isTopSelectionCorrect == true && scaleX == 1.15f) {
                inputLocked = true
            }

            // Reports the bottom pick. An empty queue returns here, after the tile's color and
            // selectedBottomView have already changed.
            gameState.selectEmoji(
                EmojiLoader.emojiQueue.peekFirst()?.bottomEmojies?.get(index)?.id ?: return,
                selectionState,
                scaleX == 1.15f
            )
        }
    }

    private fun resetBottomGeneratedEmojiScale() {
        scaleAnimation(binding.ivGenerated, 1f, 200L)
    }

    private fun initScoreAndTimeUi() {
        // Only TIME_ATTACK shows a countdown. Every other mode hides both the seconds label and
        // its frame.
        if (gameMode == EmojiGameMode.TIME_ATTACK) {
            // MAX_TIME_TEXT matches MAX_TIME, so the label shows the full time before the first tick.
            binding.tvSecondsLeft.text = MAX_TIME_TEXT
        } else {
            binding.tvSecondsLeft.visibility = View.GONE
            binding.layoutSecondsText.visibility = View.GONE
        }
        // Shows the score held by gameState. Because gameState is a field, a recreated view shows
        // the score carried over from before.
        binding.tvScore.text = gameState.score.toString()
    }

    private fun initTopAndBottomEmojiesLinksInList() {
        // The order here fixes the index mapping: emojieIII, IV and V are top positions 0 to 2,
        // and emojieVIII, IX and X are bottom positions 0 to 2.
        topEmojiesViewList = listOf(
            binding.emojieIII,
            binding.emojieIV,
            binding.emojieV
        )

        bottomEmojiesViewList = listOf(
            binding.emojieVIII,
            binding.emojieIX,
            binding.emojieX
        )
    }

    private fun saveLastScore(score: Int) {
        // Saves the score locally only if no score is saved yet or the new one is higher
        with(prefs) {
            // An unset value reads as -1. A stored value of 0 or below is therefore always
            // replaced. For example, with 12 stored, a score of 12 is skipped and a score of 13 is
            // written.
            val oldScoresValue = getInt(HIGHEST_SCORE, -1)
            if (oldScoresValue > 0 && score <= oldScoresValue) {
                return@with
            }
            edit().putInt(HIGHEST_SCORE, score).apply()
        }
    }

    fun showInterstitialAd() {
        // The game-over screen opens after the ad is dismissed or fails to load, while a shown ad
        // does nothing yet. A null title is passed in the GAME_OVER state.
        val showGameOver = {
            startGameOverFragment(title = null, gameOverFragmentState = GameOverFragmentState.GAME_OVER)
        }
        baseActivity.showInterstitial(object : AdCallback {
            override fun onAdDismissed() = showGameOver()
            override fun onAdFailedToLoad() = showGameOver()
            override fun onAdShowed() = Unit
        })
    }

    private fun startGameOverFragment(
        title: String?,
        gameOverFragmentState: GameOverFragmentState) {
        // launchWhenResumed holds the navigation until the fragment is resumed. The bundle carries
        // the title, the current score and the state that the game-over screen starts in.
        lifecycleScope.launchWhenResumed {
            findNavController().navigate(
                R.id.gameOverFragment,
                Bundle().apply {
                    putString("title", title)
                    putInt("current_score", gameState.score)
                    putSerializable("state", gameOverFragmentState)
                }
            )
        }
    }

    private fun subscribeForGameOverFragmentResult() {
        // Continue starts over from round 1 with input unlocked. In TIME_ATTACK the old countdown
        // is stopped, its saved time is dropped and a new timer is started with null.
        setFragmentResultListener("result_continue") { _, _ ->
            roundNumber = 1
            inputLocked = false
            if (gameMode == EmojiGameMode.TIME_ATTACK) {
                gameTimer.apply {
                    isRunning = false
                    pausedTimeLeft = null
                    mainThreadHandler.removeCallbacksAndMessages(null)
                }
                gameTimer.startNewTimer(null)
            }
            // deselectWrongSelection resets a wrong row and clears its flag.
            // deselectEmojiesAndScores then resets every tile and both picks, after which both
            // flags and the picked ids are cleared.
            deselectWrongSelection()
            deselectEmojiesAndScores()

            // Reset the selection state for the next round
            selectionState = EmojiSelectionState.NONE
            gameState.apply {
                isTopSelectionCorrect = null
                isBottomSelectionCorrect = null
                selectedEmojiIds.clear()
            }
        }
        // Returning from pause unlocks input and restarts the timer in TIME_ATTACK. onResume also
        // schedules a start 2000 ms later.
        setFragmentResultListener("result_from_pause") { _, _ ->
            inputLocked = false
            if (gameMode == EmojiGameMode.TIME_ATTACK) {
                gameTimer.startTimer()
            }
        }
        // Giving up sets the level back to 1 and drops the current queue head without asking for a
        // new one. The screen is then left once the fragment is resumed.
        setFragmentResultListener("result_give_up") { _, _ ->
            gameState.level = 1
            inputLocked = false
            EmojiLoader.consumeEmoji()
            lifecycleScope.launchWhenResumed {
                findNavController().navigateUp()
            }
        }
    }

    private fun subscribeForGameStateData() {
        // Any non-null value starts the next round, whatever it holds, while null, posted in
        // onDestroyView, is ignored. After FLICKER_WAITING (800 ms), the job resets the tiles,
        // clears them and calls generateNewEmojies, in that order.
        gameState.gameStateData.observe(viewLifecycleOwner) { isRightAnswer ->
            isRightAnswer ?: return@observe
            // The job runs on the main dispatcher, so its view changes happen on the UI thread. It
            // is kept so that clearEmojiesFromLevel can check it.
            gameStateJob = CoroutineScope(Dispatchers.Main).launch {
                delay(FLICKER_WAITING)
                deselectEmojiesAndScores()
                clearEmojiesFromLevel()
                generateNewEmojies()
            }
        }
    }

    private fun subscribeForGeneratedEmojies() {
        // Each non-null emission starts a round. It resets the selection flags and picked ids,
        // locks input, then loads the generated image and the six tile images.
        EmojiLoader.emojiLiveData.observe(viewLifecycleOwner) { emojiesPair ->
            emojiesPair ?: return@observe
            if (gameMode == EmojiGameMode.INFINITE) {
                binding.testAttShareButton.visibility = View.VISIBLE
            }
            this.emojiBitmap = emojiesPair.generatedBitmap // This is the emoji that has been generated right now

            // Shows the current level
            binding.tvLevel.text = "Level ${gameState.level}"

            gameState.apply {
                // Reset the selection state for the new round
                isTopSelectionCorrect = null
                isBottomSelectionCorrect = null
                selectedEmojiIds.clear()
            }
            // Input stays locked until Glide reports the generated image ready. If that load
            // fails, onLoadFailed does not unlock, so clicks stay blocked.
            inputLocked = true
            // Without a context, the method returns here, after the level text and state reset but
            // before any image is loaded.
            val safeContext = context?.applicationContext ?: return@observe
            // Loads the generated emoji
            Glide
                .with(safeContext)
                .load(emojiesPair.generatedBitmap)
                .thumbnail(
                    Glide
                        .with(context?.applicationContext ?: return@observe)
                        .load(R.drawable.placeholder_emoji)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide handle the failure, including showing any error
                    // image, on the target itself.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Unlocks the input once the generated emoji is shown
                        inputLocked = false
                        // Returning false lets Glide put the drawable into ivGenerated itself,
                        // with the cross-fade.
                        return false
                    }
                })
                .into(binding.ivGenerated)

            // Updates the images in the top emojies
            topEmojiesViewList.forEachIndexed { index, view ->
                // Sets the correct top view to indicate which emoji has to be clicked in this round
                if (EmojiLoader.emojiQueue.peekFirst()?.topEmojies?.get(index)?.id ==
                    EmojiLoader.emojiQueue.peekFirst()?.correctTopEmoji?.id
                ) {
                    correctTopView = view
                }
                context?.applicationContext?.let { safeContext ->
                    Uri.parse(emojiesPair.topEmojies[index].imgUri)?.let {
                        Glide
                            .with(safeContext)
                            .load(it)
                            .thumbnail(
                                Glide
                                    .with(context?.applicationContext ?: return@let)
                                    .load(R.drawable.placeholder_emoji)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(view)
                    }
                }
            }

            // Updates the images in the bottom emojies
            bottomEmojiesViewList.forEachIndexed { index, view ->
                // Sets the correct bottom view to indicate which emoji has to be clicked in this round
                if (EmojiLoader.emojiQueue.peekFirst()?.bottomEmojies?.get(index)?.id ==
                    EmojiLoader.emojiQueue.peekFirst()?.correctBottomEmoji?.id
                ) {
                    correctBottomView = view
                }
                context?.applicationContext?.let { safeContext ->
                    Uri.parse(emojiesPair.bottomEmojies[index].imgUri)?.let {
                        Glide
                            .with(safeContext)
                            .load(it)
                            .thumbnail(
                                Glide
                                    .with(context?.applicationContext ?: return@let)
                                    .load(R.drawable.placeholder_emoji)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(view)
                    }
                }
            }

            // Shows the tutorial animation on the correct emojies 2 seconds after a new level is shown in the first rounds
            if (roundCount < 4) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(TWO_SECONDS)
                    // Only when the correct top emoji is not selected yet
                    if (correctTopView != selectedTopView) {
                        val view = correctTopView ?: return@launch
                        startTutorialAnimation(view)
                    }
                    // Only when the correct bottom emoji is not selected yet
                    if (correctBottomView != selectedBottomView) {
                        correctBottomView?.let { view ->
                            startTutorialAnimation(view)
                        }
                    }
                }
            }
        }
    }

    /**
     * Six chained 300 ms steps give three pulses to 1.2 and back, about 1.8 s in all. Each step
     * starts when the previous one ends.
     */
    private fun startTutorialAnimation(view: View) {
        scaleAnimationWithListener(view, 1.2f, 300L, listener = {
            scaleAnimationWithListener(view, 1f, 300L, listener = {
                scaleAnimationWithListener(view, 1.2f, 300L, listener = {
                    scaleAnimationWithListener(view, 1f, 300L, listener = {
                        scaleAnimationWithListener(view, 1.2f, 300L, listener = {
                            scaleAnimationWithListener(view, 1f, 300L, listener = {})
                        })
                    })
                })
            })
        })
    }

    private fun subscribeForScoresData() {
        // Handles each non-null score change, while null, posted in onDestroyView, is ignored. A
        // gain always applies, and a loss applies only if it leaves the score above 0. For
        // example, 5 minus 3 gives 2, but 3 minus 3 goes to the else branch and sets 0.
        gameState.scoresData.observe(viewLifecycleOwner) { scoreUpdate ->
            scoreUpdate ?: return@observe
            if (scoreUpdate.isPositive || gameState.score - scoreUpdate.points > 0) {
                if (scoreUpdate.isPositive) {
                    gameState.score += scoreUpdate.points
                    if (gameMode == EmojiGameMode.TIME_ATTACK) {
                        gameTimer.apply {
                            // A right pick adds THREE_SECONDS_REWARD, capped at MAX_TIME. For
                            // example, 6 s becomes 9 s, and 8 s becomes 10 s instead of 11 s.
                            if (timeLeft + THREE_SECONDS_REWARD > MAX_TIME) {
                                timeLeft = MAX_TIME
                            } else {
                                timeLeft += THREE_SECONDS_REWARD
                            }
                            // Stops the current countdown and drops any saved time. It then
                            // restarts the timer from the adjusted value and reports that value
                            // through the timer's listener at once, instead of waiting for the
                            // next tick.
                            isRunning = false
                            pausedTimeLeft = null
                            mainThreadHandler.removeCallbacksAndMessages(null)
                            startNewTimer(timeLeft)
                            listener.onTimerTick(timeLeft)
                        }
                        applyShowingTimeAnimation(scoreUpdate)
                    }
                } else {
                    gameState.score -= scoreUpdate.points
                    // Timer should be reduced
                    if (gameMode == EmojiGameMode.TIME_ATTACK) {
                        gameTimer.apply {
                            // A wrong pick costs one second. The countdown is restarted from the
                            // reduced value in the same way.
                            timeLeft--
                            isRunning = false
                            pausedTimeLeft = null
                            mainThreadHandler.removeCallbacksAndMessages(null)
                            startNewTimer(timeLeft)
                            listener.onTimerTick(timeLeft)
                        }
                        applyShowingTimeAnimation(scoreUpdate)
                    }
                }
                binding.tvScore.text = gameState.score.toString()
                applyShowingNewScore(scoreUpdate)
                // Only TIME_ATTACK stores a best score. A loss that drops the score to 0 in the
                // else branch saves nothing.
                if (gameMode == EmojiGameMode.TIME_ATTACK) {
                    saveLastScore(gameState.score)
                }
            } else {
                // The score is clamped at 0 instead of going negative. The penalty popup still
                // shows the full points, and in TIME_ATTACK one second is still taken.
                binding.tvScore.text = "0"
                gameState.score = 0
                applyShowingNewScore(scoreUpdate)
                // Timer should be reduced
                if (gameMode == EmojiGameMode.TIME_ATTACK) {
                    applyShowingTimeAnimation(scoreUpdate)
                    gameTimer.apply {
                        timeLeft--
                        isRunning = false
                        pausedTimeLeft = null
                        mainThreadHandler.removeCallbacksAndMessages(null)
                        startNewTimer(timeLeft)
                        listener.onTimerTick(timeLeft)
                    }
                }
            }
        }
    }

    /**
     * Pops the score-change label in, colors it green for a gain or red for a loss, and writes the
     * points. After ANIMATION_WAITING (800 ms), it shrinks the label back and fades it out.
     */
    private fun applyShowingNewScore(scoreUpdate: ScoreUpdate?) {
        scoreUpdate ?: return
        with(binding.tvScoreChanged) {
            clearAnimation()
            scaleAnimation(this, 1.2f, 200L)
            alphaAnimation(this, 0f, 1f, 200L)
            visibility = View.VISIBLE
            setTextColor(
                ContextCompat.getColor(
                    /* context = */ requireContext(),
                    /* id = */ if (scoreUpdate.isPositive) R.color.lightGreen else R.color.lightRed
                )
            )
            text =
                if (scoreUpdate.isPositive) {
                    getString(R.string.plus_placeholder, scoreUpdate.points)
                } else {
                    getString(R.string.minus_placeholder, scoreUpdate.points)
                }
        }
        // Cancels an earlier fade that is still pending. Otherwise a quick second update would be
        // faded out by the first job's timing.
        applyScoreJob?.let { nonNullJob ->
            if (!nonNullJob.isActive) { return@let }
            applyScoreJob?.cancel()
        }
        applyScoreJob = CoroutineScope(Dispatchers.Main).launch {
            delay(ANIMATION_WAITING)
            scaleAnimation(binding.tvScoreChanged, 1f, 200L)
            alphaAnimation(binding.tvScoreChanged, 1f, 0f, 200L)
        }
    }

    /**
     * Works like applyShowingNewScore, but for the time-change label. A gain shows the reward
     * seconds and a loss shows one second.
     */
    private fun applyShowingTimeAnimation(scoreUpdate: ScoreUpdate?) {
        scoreUpdate ?: return
        with(binding.tvTimeChanged) {
            clearAnimation()
            scaleAnimation(this, 1.2f, 200L)
            alphaAnimation(this, 0f, 1f, 200L)
            visibility = View.VISIBLE
            setTextColor(
                ContextCompat.getColor(
                    /* context = */ requireContext(),
                    /* id = */ if (scoreUpdate.isPositive) R.color.lightGreen else R.color.lightRed
                )
            )
            // The shown penalty is fixed at -1 and does not read the one-second penalty, so the two
            // have to be changed together.
            text =
                if (scoreUpdate.isPositive) {
                    getString(R.string.plus_placeholder, THREE_SECONDS_REWARD)
                } else {
                    getString(R.string.minus_placeholder, 1)
                }
        }
        // Cancels an earlier pending fade, so a quick second time change stays visible for its
        // full 800 ms.
        applyTimeJob?.let { job ->
            if (!job.isActive) { return@let }
            applyTimeJob?.cancel()
        }
        applyTimeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(ANIMATION_WAITING)
            scaleAnimation(binding.tvTimeChanged, 1f, 200L)
            alphaAnimation(binding.tvTimeChanged, 1f, 0f, 200L)
        }
    }

    companion object {
        /**
         * Key in prefs under which saveLastScore stores the best TIME_ATTACK score.
         */
        private const val HIGHEST_SCORE: String = "wonder_emoji_prefs"
        private const val MAX_TIME_TEXT: String = "10"
        /**
         * Must agree with MAX_TIME_TEXT, which is shown before the first tick.
         */
        private const val MAX_TIME: Int = 10
        /**
         * Seconds added for a right pick. The time label shows this same constant, so the shown
         * reward always matches the applied one.
         */
        private const val THREE_SECONDS_REWARD: Int = 3
        /**
         * ANIMATION_WAITING is how long change labels stay before fading. FLICKER_WAITING is the
         * pause before a solved round advances. WAITING_FOR_FLICKER delays the timer start in
         * onResume. TWO_SECONDS delays the tutorial pulse.
         */
        private const val ANIMATION_WAITING: Long = 800L
        private const val FIVE_HUNDRED_MILLI_SECONDS: Long = 500L
        private const val FLICKER_WAITING: Long = 800L
        private const val WAITING_FOR_FLICKER: Long = 2000L
        private const val TWO_SECONDS: Long = 2000L
    }
}
