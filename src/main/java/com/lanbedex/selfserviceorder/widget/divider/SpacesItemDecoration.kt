/*
 * Spaces the items of a vertical or horizontal list and draws a divider into the gap after every
 * item but the last. getItemOffsets adds size to the bottom or right edge of the item. onDraw
 * paints a size-thick rectangle into that extra room, just past the item's own spacing, inset by
 * the margins. Until setParam runs, size is 0, so no extra room is reserved and the rectangles
 * have no thickness.
 */
package com.lanbedex.selfserviceorder.widget.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * List divider: every item gets [leftRight] and [topBottom] of spacing, and between two items a
 * divider of the colour and size given to setParam is drawn (px).
 */
class SpacesItemDecoration(
    private val context: Context,
    private val orientation: Int,
    private val leftRight: Int,
    private val topBottom: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint()
    private var size = 0
    private var marginLeft = 0f
    private var marginRight = 0f

    /**
     * [marginLeft] and [marginRight] inset the divider from both ends of its length.
     */
    fun setParam(@ColorRes color: Int, size: Int, marginLeft: Float = 0f, marginRight: Float = 0f) {
        // Expects a colour resource id, which is resolved to a colour once, here.
        paint.color = ContextCompat.getColor(context, color)
        this.size = size
        this.marginLeft = marginLeft
        this.marginRight = marginRight
    }

    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State) =
        parent.getChildAdapterPosition(view) == state.itemCount - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, vertical with topBottom 8 and size 2: an inner item gets top 8 and bottom
        // 10, while the last item gets 8 and 8.
        val divider = if (isLast(view, parent, state)) 0 else size
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(leftRight, topBottom, leftRight, topBottom + divider)
        } else {
            outRect.set(leftRight, topBottom, leftRight + divider, topBottom)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses the same rule as the offsets, so no divider is drawn where no room was left for
            // one.
            if (isLast(child, parent, state)) continue
            if (orientation == RecyclerView.VERTICAL) {
                // With child.bottom 100, topBottom 8 and size 2, the rectangle spans 108 to 110,
                // which is exactly the room getItemOffsets added.
                val top = (child.bottom + topBottom).toFloat()
                c.drawRect(
                    parent.paddingLeft + marginLeft, top,
                    parent.width - parent.paddingRight - marginRight, top + size, paint
                )
            } else {
                // Horizontal lists measure the gap with leftRight and apply marginLeft and
                // marginRight to the top and bottom ends.
                val left = (child.right + leftRight).toFloat()
                c.drawRect(
                    left, parent.paddingTop + marginLeft,
                    left + size, parent.height - parent.paddingBottom - marginRight, paint
                )
            }
        }
    }
}
