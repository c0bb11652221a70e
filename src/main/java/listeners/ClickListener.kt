package listeners

import android.view.View

/**
 * A click listener built from a lambda that receives the clicked view.
 */
class ClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = onClick.invoke(view)
}
