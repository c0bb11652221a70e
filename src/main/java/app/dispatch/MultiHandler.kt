/*
 * MultiHandler is a single class that implements many unrelated callback interfaces, and the int
 * kind chosen at construction decides which role an instance plays. Each constructor stores kind
 * and puts the object that role works on into target: a layout, a fragment, a builder, a pool or a
 * collection. Most methods cast target straight to the type their role expects, so calling a
 * method meant for another role fails with a cast error. A few methods (b, n and toString) branch
 * on kind themselves. The companion object adds a helper that explains why a class can't be
 * instantiated, and a factory that builds accessibility collection info.
 */
package app.dispatch

import B0.A_2
import B0.T_2
import B0.U_2
import B0.p0_2
import J2.w_2
import T.u_2
import T.w0
import T.z0_2
import W0.h_2
import W0.i_2
import W0.n_2
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.bumptech.glide.load.DataSource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.gson.reflect.TypeToken
import com.galvafen.activity.game.GameMainFragment
import com.galvafen.activity.launch.LaunchFragment
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface.WebMessagePayloadType
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.util.Features
import u2.B_2
import u2.C_2

open class MultiHandler :
    WebMessageListenerBoundaryInterface,
    p0_2,
    u_2,
    G1.d_2,
    T.d_2,
    U.p_2,
    f3.a_2,
    L3.b_2,
    BillingClientStateListener,
    B_2,
    app.ui.AdCallback {

    /**
     * The object this instance acts on, whose type depends on kind. It is mutable: c fills it in
     * lazily when it is still null.
     */
    @JvmField
    public var target: Any? = null
    /**
     * Role tag, fixed by the constructor. b tests it for 12, n for 5 and toString for 23; every
     * other value falls to their default branch.
     */
    @JvmField
    public val kind: Int

    /**
     * flag is not read, and target stays null until it is assigned from outside or lazily by c.
     */
    public constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    public constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    public constructor(apiService: d3.a_2) {
        this.kind = 24
        this.target = apiService
    }

    /**
     * The builder's map a is first copied into a new HashMap and then wrapped read-only. Later
     * changes to the builder's map don't show through, and callers can't change the stored map.
     */
    public constructor(glideBuilder: com.bumptech.glide.g) {
        this.kind = 22
        this.target = Collections.unmodifiableMap(HashMap(glideBuilder.a))
    }

    public constructor(view: TextView) {
        this.kind = 29
        this.target = k0.g(view)
    }

    /**
     * From API 25 (N_MR1) the value is built by V.f_2. Older platforms go through B0.d_2 with the
     * extra argument 8.
     */
    public constructor(uri: Uri, description: ClipDescription, linkUri: Uri) {
        this.kind = 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = V.f_2(uri, description, linkUri)
        } else {
            this.target = B0.d_2(uri, description, linkUri, 8)
        }
    }

    /**
     * Only the listed kinds get a special target. Any other kind, for example 0, gets an empty
     * ArrayDeque. release relies on that deque, so a pool instance must be built through the
     * default branch.
     */
    public constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> target = ArrayList<Any?>()
            11 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    target = U.h_2(this)
                } else {
                    target = U.g(this)
                }
            }
            16 -> target = c4.l_2(b4.d_2.h)
            21 -> target = LinkedHashSet<Any?>()
            23 -> {
                target = Collections.EMPTY_LIST
            }
            else -> target = ArrayDeque<Any?>(0)
        }
    }

    public constructor(data: ClipData, source: Int) {
        this.kind = 8
        this.target = A2.f_2.m(data, source)
    }

    /**
     * For kind 12 the pager passed in supplies the current page, and the pager held by target
     * moves one page past it: current item 3 leads to c(4), and only while its B flag is set. The
     * method returns true either way. In every other case target is a DrawerLayout. The view is
     * closed only when it is a drawer view and h(view) is not 2, and the return value says whether
     * that happened.
     */
    override fun b(view: View): Boolean {
        return when (kind) {
            12 -> {
                val item = (view as ViewPager2).currentItem + 1
                val viewPager = (target as e1.h_2).n as ViewPager2
                if (viewPager.B) {
                    viewPager.c(item)
                }
                true
            }
            else -> {
                val drawerLayout = target as DrawerLayout
                val isDrawerView = DrawerLayout.m(view) && drawerLayout.h(view) != 2
                if (isDrawerView) {
                    drawerLayout.c(view, true)
                }
                isDrawerView
            }
        }
    }

    /**
     * A lost billing connection is not retried here; the fragment's own restart method handles it.
     */
    override fun onBillingServiceDisconnected() {
        (target as LaunchFragment).restartConnectionWithBillingSystem()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val responseCode = result.responseCode
        val fragment = target as LaunchFragment
        // Any code other than OK marks billing as not ready and starts a new connection attempt.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            fragment.billingReady = true
            fragment.retrieveProducts()
            return
        }
        fragment.billingReady = false
        fragment.restartConnectionWithBillingSystem()
    }

    /**
     * Turns down every accessibility action and returns false whatever the arguments.
     */
    public fun performAction(action: Int, virtualViewId: Int, arguments: Bundle?): Boolean = false

    /**
     * The result is the behavior's n minus its F(). For example, n = 100 and F() = 30 give 70.
     */
    override fun m(): Int {
        val behavior = target as T_2
        return behavior.n - behavior.F()
    }

    /**
     * The insets passed in are returned unchanged in both branches; only the layout's stored state
     * changes. For kind 5 the work runs only when the insets differ from those the
     * CoordinatorLayout already holds, so repeated identical dispatches don't trigger a layout. y
     * records whether d() is positive. The layout skips drawing only when it has no such inset and
     * no background.
     */
    override fun n(child: View?, insets: z0_2): z0_2 {
        when (kind) {
            5 -> {
                val coordinatorLayout = target as CoordinatorLayout
                if (!Objects.equals(coordinatorLayout.x, insets)) {
                    coordinatorLayout.x = insets
                    val inset = insets.d() > 0
                    coordinatorLayout.y = inset
                    coordinatorLayout.setWillNotDraw(!inset && coordinatorLayout.background == null)
                    val impl: w0 = insets.a
                    if (!impl.n()) {
                        var index = 0
                        val childCount = coordinatorLayout.childCount
                        while (index < childCount) {
                            val view = coordinatorLayout.getChildAt(index)
                            if (view.fitsSystemWindows && (view.layoutParams as E.e_2).a != null && impl.n()) {
                                break
                            }
                            index += 1
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
            }
            else -> {
                // Any other kind treats target as an AppBarLayout. It stores the insets only when
                // the bar fits system windows, and null otherwise. It stays drawable only while F
                // is set and the top inset is positive.
                val barLayout = target as AppBarLayout
                val result = if (barLayout.fitsSystemWindows) insets else null
                if (!Objects.equals(barLayout.q, result)) {
                    barLayout.q = result
                    barLayout.setWillNotDraw(!(barLayout.F != null && barLayout.getTopInset() > 0))
                    barLayout.requestLayout()
                }
            }
        }
        return insets
    }

    /**
     * Each of the three flags t0, u0 and v0 allows one inset value to be taken over. z0 is copied
     * without any check for change. B0 and A0 are compared before they are overwritten, so a
     * relayout happens only when one of them really changed. For example, B0 = 0 and b() = 48 sets
     * requestLayout.
     */
    override fun o(
        child: View?,
        insets: z0_2,
        initialPadding: C_2?
    ): z0_2 {
        val bottomBar = target as BottomAppBar
        if (bottomBar.t0) {
            bottomBar.z0 = insets.a()
        }
        var requestLayout = false
        if (bottomBar.u0) {
            val changed = bottomBar.B0 != insets.b()
            bottomBar.B0 = insets.b()
            requestLayout = changed
        }
        if (bottomBar.v0) {
            val changed = bottomBar.A0 != insets.c()
            bottomBar.A0 = insets.c()
            // Uses or so that a change found in the earlier u0 step is not lost when the v0 step
            // finds none.
            requestLayout = requestLayout or changed
        }
        if (requestLayout) {
            // k0 and j0 are cancelled, when present, before I() and H() run again with the new
            // values.
            bottomBar.k0?.cancel()
            bottomBar.j0?.cancel()
            bottomBar.I()
            bottomBar.H()
        }
        return insets
    }

    /**
     * Dismissing the ad clears the fragment's loading flag. The showed and failed-to-load
     * callbacks below do nothing.
     */
    override fun onAdDismissed() {
        (target as GameMainFragment).loading = false
    }

    /**
     * The raw InvocationHandler objects are converted into typed boundary interfaces through
     * n4.b_2.e. Each port is wrapped in an A_2 built with (10, false), and its l field holds the
     * port interface.
     */
    override fun onPostMessage(
        sourceOrigin: WebView,
        messagePayload: InvocationHandler,
        originUri: Uri,
        isInMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val boundaryMessage = n4.b_2.e(WebMessageBoundaryInterface::class.java, messagePayload) as WebMessageBoundaryInterface
        val ports = boundaryMessage.getPorts()
        val portsCompat = arrayOfNulls<A_2>(ports.size)
        for (i in ports.indices) {
            val port = A_2(10, false)
            port.l = n4.b_2.e(WebMessagePortBoundaryInterface::class.java, ports[i]) as WebMessagePortBoundaryInterface
            portsCompat[i] = port
        }
        // When n_2.a.b() is true, the message carries a typed payload read through its own
        // interface. Otherwise only getData is read.
        val payload = if (n_2.a.b()) {
            val boundaryPayload = n4.b_2.e(
                WebMessagePayloadBoundaryInterface::class.java,
                boundaryMessage.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            // Any type other than a string or an array buffer gives null, and the message is not
            // delivered.
            when (boundaryPayload.getType()) {
                WebMessagePayloadType.TYPE_STRING -> V0.c_2(boundaryPayload.getAsString())
                WebMessagePayloadType.TYPE_ARRAY_BUFFER -> V0.c_2(boundaryPayload.getAsArrayBuffer())
                else -> null
            }
        } else {
            V0.c_2(boundaryMessage.getData())
        }
        if (payload != null) {
            // The reply proxy's peer comes from getOrCreatePeer with an h_2 factory. The target
            // listener receives the converted payload and peer rather than the boundary objects.
            val proxyBoundary: IsomorphicObjectBoundaryInterface =
                n4.b_2.e(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            val proxy = proxyBoundary.getOrCreatePeer(h_2(proxyBoundary, 0)) as i_2
            (target as V0.d_2).onPostMessage(
                sourceOrigin,
                payload,
                originUri,
                isInMainFrame,
                proxy
            )
        }
    }

    /**
     * Tells the WebView side that this listener accepts web message listeners and array-buffer
     * payloads. These are the two payload kinds onPostMessage handles.
     */
    override fun getSupportedFeatures(): Array<String> =
        arrayOf(
            Features.WEB_MESSAGE_LISTENER,
            Features.WEB_MESSAGE_ARRAY_BUFFER
        )

    override fun onAdShowed() = Unit

    override fun onAdFailedToLoad() = Unit

    /**
     * The collector is wrapped in J0.a_2 with argument 2 before delegating. Following the
     * coroutine convention, the suspension marker is passed straight back so the caller resumes
     * later. Any finished result is replaced by k3.m_2.a.
     */
    override fun collect(collector: L3.c_2, continuation: o3.b_2): Any? {
        val wrapper = J0.a_2(collector, 2)
        val result = (target as A1.b_2).collect(wrapper, continuation)
        if (result === COROUTINE_SUSPENDED) return result
        return k3.m_2.a
    }

    /**
     * Builds the platform ContentInfo from the stored builder and wraps it first in A_2, then in
     * T.g.
     */
    override fun build(): T.g {
        return T.g(A_2((target as ContentInfo.Builder).build()))
    }

    /**
     * Does nothing when target is null. Otherwise the soft keyboard is hidden for the window the
     * view is attached to, using its window token.
     */
    public fun hideSoftInput() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The focus candidate is the view itself when it is in edit mode or is a text editor; in that
     * case it first asks for focus. Otherwise it is the view that currently has focus in the
     * window. When nothing is focused, the content root is used. T.A_2 is posted only if that view
     * has window focus.
     */
    public fun requestInitialFocus() {
        val parent = target as View? ?: return
        val focus = if (parent.isInEditMode || parent.onCheckIsTextEditor()) {
            parent.requestFocus()
            parent
        } else {
            parent.rootView.findFocus()
        } ?: parent.rootView.findViewById<View>(android.R.id.content)
        if (focus != null && focus.hasWindowFocus()) {
            focus.post(T.A_2(focus, 0))
        }
    }

    /**
     * Clearing b and c keeps the pooled request from holding on to earlier data. The method is
     * synchronized on this instance because ArrayDeque is not thread-safe.
     */
    @Synchronized
    public fun release(request: m1.c_2) {
        request.b = null
        request.c = null
        @Suppress("UNCHECKED_CAST")
        (target as ArrayDeque<Any?>).offer(request)
    }

    /**
     * Distance from the child's left edge to the start of its decorated area. For example, left
     * 40, b.left 8 and leftMargin 12 give 20.
     */
    override fun d(child: View): Int {
        val params = child.layoutParams as U_2
        return child.left - params.b.left - params.leftMargin
    }

    /**
     * Each of the ContentInfo builder setters here passes the stored builder and the value on to a
     * static helper in A2.f_2.
     */
    override fun e(uri: Uri?) {
        A2.f_2.z(target as ContentInfo.Builder, uri)
    }

    override fun f(flags: Int) {
        A2.f_2.y(target as ContentInfo.Builder, flags)
    }

    public fun getItemAtIndex(index: Int): U.f_2? = null

    override fun h(): Int {
        return (target as T_2).E()
    }

    override fun q(index: Int): View? {
        return (target as T_2).u(index)
    }

    public fun itemAt(position: Int): U.f_2? = null

    /**
     * Right edge extended by the b.right inset and the right margin. For example, right 200,
     * b.right 8 and rightMargin 12 give 220.
     */
    override fun s(child: View): Int {
        val params = child.layoutParams as U_2
        return child.right + params.b.right + params.rightMargin
    }

    override fun setExtras(extras: Bundle?) {
        A2.f_2.A(target as ContentInfo.Builder, extras)
    }

    /**
     * Results from the memory cache share the single G1.b_2.k. Any other source, null included,
     * gets one G1.a_2 that is created on first use, kept in target and reused afterwards.
     */
    override fun c(dataSource: DataSource?): G1.c_2 {
        if (dataSource == DataSource.MEMORY_CACHE) {
            return G1.b_2.k
        }
        if (target == null) {
            target = G1.a_2()
        }
        return target as G1.a_2
    }

    /**
     * Tries the options in a fixed order and returns the first that fits: EnumSet or EnumMap, the
     * type's no-argument constructor, a default collection or map, then an error or an unsafe
     * allocator. The EnumSet test uses isAssignableFrom, so subclasses of EnumSet qualify as well.
     */
    public fun newConstructor(token: TypeToken<*>, allowUnsafe: Boolean): ObjectConstructor<*> {
        val type: Type = token.type
        val rawType: Class<*> = token.rawType
        val instanceCreators = Collections.EMPTY_MAP
        if (instanceCreators[type] != null) {
            throw ClassCastException()
        }
        if (instanceCreators[rawType] != null) {
            throw ClassCastException()
        }
        val enumConstructor = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            com.google.gson.internal.b_2(0, type)
        } else if (rawType == EnumMap::class.java) {
            com.google.gson.internal.b_2(1, type)
        } else {
            null
        }
        if (enumConstructor != null) {
            return enumConstructor
        }
        com.google.gson.internal.d_2.g()

        // Prefer the type's own no-argument constructor when it is not abstract.
        var defaultConstructor: ObjectConstructor<*>? = null
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                // A failure to make the constructor accessible is not thrown here. It becomes a
                // constructor that carries the message, so the error appears only when an instance
                // is requested.
                val problem = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionHelper.constructorToString(declaredConstructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message + W2.c_2.e(e)
                }
                defaultConstructor = if (problem != null) {
                    com.google.gson.internal.a_2(problem, 1)
                } else {
                    C2.c_2(declaredConstructor, 22)
                }
            }
        }
        if (defaultConstructor != null) {
            return defaultConstructor
        }

        var collectionConstructor: ObjectConstructor<*>? = null
        // A collection type gets the first listed class it can hold. List maps to ArrayList, Set
        // to LinkedHashSet, and SortedSet to TreeSet. Queue matches none of the first three, so it
        // gets ArrayDeque.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            if (rawType.isAssignableFrom(ArrayList::class.java)) {
                collectionConstructor = w_2(26)
            } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
                collectionConstructor = w_2(27)
            } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
                collectionConstructor = w_2(28)
            } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
                collectionConstructor = w_2(29)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // LinkedTreeMap only fits maps without type arguments or with String keys.
            if (rawType.isAssignableFrom(LinkedTreeMap::class.java) &&
                (type !is ParameterizedType || type.actualTypeArguments.let { arguments ->
                    arguments.isNotEmpty() && `$Gson$Types`.getRawType(arguments[0]) == String::class.java
                })
            ) {
                // For example, Map<String, Int> and a raw Map get LinkedTreeMap. Map<Int, String>
                // fails the key test and falls through to LinkedHashMap, since Map accepts that
                // class.
                collectionConstructor = com.google.gson.internal.c_2(0)
            } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                collectionConstructor = w_2(22)
            } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                collectionConstructor = w_2(23)
            } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                collectionConstructor = w_2(24)
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                collectionConstructor = w_2(25)
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        // Interfaces and abstract classes get a constructor that reports why they can't be built.
        // This check comes before the unsafe path, so allowUnsafe can't get round it.
        val problem = instantiationProblem(rawType)
        if (problem != null) {
            return com.google.gson.internal.a_2(problem, 0)
        }
        if (!allowUnsafe) {
            val message = "Unable to create instance of $rawType; Register an InstanceCreator or a TypeAdapter for this type."
            return com.google.gson.internal.a_2(message, 2)
        }
        // Reached only for a concrete class with no usable no-argument constructor and no
        // collection default, when unsafe allocation is allowed.
        return C2.c_2(rawType, 23)
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 23 the text is that of an empty map, "{}". Every other kind uses the
            // default Object text.
            23 -> Collections.EMPTY_MAP.toString()
            else -> super.toString()
        }
    }

    public companion object {
        @JvmStatic
        public fun instantiationProblem(rawType: Class<*>): String? {
            val modifiers = rawType.modifiers
            return when {
                Modifier.isInterface(modifiers) -> {
                    "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ${rawType.name}"
                }
                Modifier.isAbstract(modifiers) -> {
                    "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ${rawType.name}\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class"
                }
                else -> null
            }
        }

        /**
         * columnCount and rowCount are passed to obtain in row-then-column order, with
         * hierarchical set to false and rowSpan as the last argument. The info object is stored as
         * target with kind 10.
         */
        @JvmStatic
        public fun fromCollectionInfo(
            columnCount: Int,
            rowCount: Int,
            rowSpan: Int
        ): MultiHandler {
            val info = AccessibilityNodeInfo.CollectionInfo.obtain(
                rowCount,
                columnCount,
                false,
                rowSpan
            )
            return MultiHandler(info, 10)
        }
    }
}
