/*
 * LinearLayout subclass with no added behavior; the two-argument constructor lets layouts inflate
 * it from XML.
 */
package com.galvafen.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ContinueButton : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
