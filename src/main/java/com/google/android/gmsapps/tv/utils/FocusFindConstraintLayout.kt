/*
 * Steers D-pad focus between a VerticalGridView and an install button inside a ConstraintLayout.
 * Both children are found by id when inflation finishes, so the layout must contain both, and no
 * focus call may come before that. When focus enters the layout it goes to the grid first, then to
 * the button. Down always leads to the button. Right from the last focusable grid item leads to
 * the button, and left from the first one stays put. Other moves use the default search, which
 * falls back to the current view or the grid.
 */
package com.google.android.gmsapps.tv.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.VerticalGridView
import com.google.android.gmsapps.tv.R

class FocusFindConstraintLayout : ConstraintLayout {
    /**
     * Set in onFinishInflate; using either field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: VerticalGridView
    private lateinit var mButton: AppCompatButton

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        mButton = findViewById(R.id.app_install_bt)
        mRecyclerView = findViewById(R.id.app_gridView)
        super.onFinishInflate()
    }

    override fun onRequestFocusInDescendants(
        direction: Int, previouslyFocusedRect: Rect?
    ): Boolean {
        if (mRecyclerView.requestFocus(direction, previouslyFocusedRect)) {
            return true
        }
        if (mButton.requestFocus(direction, previouslyFocusedRect)) {
            return true
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        if (direction == FOCUS_DOWN) {
            return mButton
        }
        if (direction == FOCUS_RIGHT) {
            // Right from the button keeps focus on the button.
            if (focused is AppCompatButton) {
                return focused
            }
            // Jump to the install button when no focusable item lies to the right
            val index = mRecyclerView.indexOfChild(mRecyclerView.focusedChild)
            // Scans only the children after the focused one. For example, if the focused child is
            // at index 3 and children 4 and 5 are not focusable, nothing is found and the button
            // gets focus. With no focused child the index is -1, so the scan starts at 0.
            var foundFocusable = false
            var i = index + 1
            val size = mRecyclerView.childCount
            while (i < size) {
                if (mRecyclerView.getChildAt(i).isFocusable) {
                    foundFocusable = true
                    break
                }
                i++
            }
            if (!foundFocusable) {
                // A null focused view skips this branch and falls through to the default search.
                if ((mRecyclerView.indexOfChild(mRecyclerView.focusedChild) == index) && focused != null) {
                    return mButton
                }
            }
        }
        if (direction == FOCUS_LEFT) {
            // Keep the focus in place when no focusable item lies to the left
            val index = mRecyclerView.indexOfChild(mRecyclerView.focusedChild)
            var foundFocusable = false
            // With no focused child the index is -1, the loop never runs, and focus stays on the
            // current view.
            var i = index - 1
            while (i >= 0) {
                if (mRecyclerView.getChildAt(i).isFocusable) {
                    foundFocusable = true
                    break
                }
                i--
            }
            if (!foundFocusable) {
                if ((mRecyclerView.indexOfChild(mRecyclerView.focusedChild) == index) && focused != null) {
                    return focused
                }
            }
        }
        var ret = super.focusSearch(focused, direction)
        // When the default search finds nothing, focus stays on the current view, or goes to the
        // grid if there is no current view.
        if (ret == null) {
            ret = focused ?: mRecyclerView
        }
        return ret
    }
}
