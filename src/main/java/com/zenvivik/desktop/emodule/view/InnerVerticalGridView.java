/*
 * A leanback vertical grid that reshapes D-pad focus and touch interception. Left and right walk
 * sibling children by index and pass focus to the parent at either end. Up and down narrow the
 * candidates in addFocusables to rows above or below, using a fixed column count; down also hands
 * off to the parent when the default search finds nothing new. Back or Escape scrolls to the top
 * while a static flag is set. During a move, touch interception starts only once the tracked
 * pointer passes the slop on an axis the layout manager can scroll.
 */
package com.zenvivik.desktop.emodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

public class InnerVerticalGridView extends VerticalGridView {

    public static final String TAG = "InnerVerticalGridView";

    protected static final int INVALID_POINTER = -1;

    /**
     * Position of the tracked pointer at its last down event, rounded to the nearest pixel.
     */
    protected int mInitialTouchX, mInitialTouchY;

    protected int mTouchSlop;

    /**
     * Id of the pointer whose moves decide interception; it is replaced on every down and
     * pointer-down.
     */
    protected int mScrollPointerId = INVALID_POINTER;

    /**
     * Fixed here and never read from the grid's own column setting. addFocusables uses it to turn
     * a child index into a row.
     */
    private int mColumnCount = 5;

    private View mButton;


    LayoutManager gridLayoutManager;

    public InnerVerticalGridView(Context context) {
        this(context, null);
    }

    public InnerVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc =
                ViewConfiguration.get(getContext());
        // Half the system slop, so a drag is recognised sooner; a slop of 16 px becomes 8.
        // setScrollingTouchSlop later overwrites it with the full value.
        mTouchSlop = vc.getScaledTouchSlop() / 2;
        // Holds the layout manager present when construction ends; canScrollVertically keeps using
        // it even if another one is set later.
        gridLayoutManager = getLayoutManager();
    }

    /**
     * Static, so the instance setter below changes the behaviour of every instance.
     */
    public static boolean resetScrollWhenKeyBack = true;

    public void setResetScrollWhenKeyBack(boolean isReset) {
        resetScrollWhenKeyBack = isReset;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (resetScrollWhenKeyBack) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
                // The event still goes to super afterwards, so Back keeps its normal handling.
                scrollToPosition(0);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View focusView = super.focusSearch(focused, direction);
        Log.d(TAG, "focusView = " + focusView + " /n focused = " + focused);
        View focusedView = getFocusedChild();
        // With no focused child this is -1. Right then scans from child 0, while left hands off to
        // the parent at once.
        int index = indexOfChild(focusedView);

        // Order follows child index, not rows: moving right from index 4 with 5 columns lands on
        // index 5, the start of the next row. If no later child is focusable, the default result
        // is returned.
        if (direction == View.FOCUS_RIGHT) {
            int count = getChildCount();
            index++;
            if (index >= count)
                return getParent().focusSearch(focused, direction);
            while (index < count) {
                View v = getChildAt(index);
                if (v.isFocusable()) {
                    return v;
                }
                index++;
            }

        } else if (direction == View.FOCUS_LEFT) {
            if (index <= 0) {
                return getParent().focusSearch(focused, direction);
            }
            index--;
            while (index >= 0) {
                View v = getChildAt(index);
                if (v.isFocusable()) {
                    return v;
                }
                index--;
            }
        } else if (direction == View.FOCUS_DOWN && (focusView == null || focusView == focused) && !(focusView instanceof AppCompatButton)) {
            return getParent().focusSearch(focused, direction);
        }
        return focusView;
    }


    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View focusedView = getFocusedChild();
        int index = indexOfChild(focusedView);
        // Integer division truncates toward zero, so index -1 also gives row 0. Rows count from
        // the first attached child, not from adapter positions.
        int curRow = index / mColumnCount;
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            if (direction == View.FOCUS_UP) {
                // Only children in the rows above the current one are offered. For row 2 with 5
                // columns, that is children 0 to 9. With the focus outside the grid, such as on
                // the install button below it, every child is offered.
                int length = index < 0 ? getChildCount() : curRow * mColumnCount;
                for (int i = 0; i < length; i++) {
                    if (getChildAt(i).isFocusable())
                        views.add(getChildAt(i));
                }
            } else {
                int count = getChildCount();
                int next = curRow + 1;
                // Index 7 with 5 columns is row 1, so children from 10 to the end are offered.
                int start = next * mColumnCount;
                if (start < count) {
                    for (int i = start; i < count; i++) {
                        View view = getChildAt(i);
                        if (view != null && view.isFocusable())
                            views.add(getChildAt(i));
                    }
                } else {
                    // On the last row, any entries already in the passed list are dropped and the
                    // default candidates are collected instead.
                    views.clear();
                    super.addFocusables(views, direction, focusableMode);
                }

            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * 根据 slopConstant 同步更新 mTouchSlop，取值来自 ViewConfiguration。
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                break;
        }
    }


    /**
     * 当存在多个方向可以进行滚动时，在ACTION_MOVE事件中，只在满足条件的方向上进行拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = ev.getPointerId(0);
                mInitialTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchY = (int) (ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_POINTER_DOWN:
                mScrollPointerId = ev.getPointerId(actionIndex);
                mInitialTouchX = (int) (ev.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (ev.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer has lifted, this is -1 and the move is not intercepted.
                final int index = ev.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // An axis qualifies when its travel beats the slop and is the larger one, or
                    // when both axes scroll. With only vertical scrolling and a slop of 8, dx 20
                    // and dy 10 fail: the sideways swipe stays with the children.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Super only sees this move when a drag is accepted, because of the
                    // short-circuit.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);
            }

            default:
                return super.onInterceptTouchEvent(ev);
        }
    }


    /**
     * Takes no argument, so it does not override View.canScrollVertically(int); it asks the layout
     * manager stored in the constructor.
     */
    public boolean canScrollVertically() {
        return gridLayoutManager.canScrollVertically();
    }
}
