/*
 * Drives swipe-to-delete for a RecyclerView: items move only leftward, and a completed swipe
 * reports the adapter position to the list owner. While swiping, onChildDraw fades and slides the
 * row, paints a red background over the uncovered strip, and draws a white bin icon in it. The
 * icon is placed by a margin and a threshold that the constructor derives from the screen width.
 * For other action states, the active row is raised above its siblings and its old elevation is
 * stored in a view tag. clearView later restores that elevation, clears the tag, and resets
 * translation and alpha.
 */
package app.ui.swipe;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.SwipeListOwner;
import meteor.test.and.grade.internet.connection.speed.R;

public final class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
    /**
     * Receives the adapter position of each fully swiped item.
     */
    public final SwipeListOwner swipeOwner;
    /**
     * Red fill painted behind the row; its bounds are reset on every swipe frame.
     */
    public ColorDrawable backgroundDrawable;
    public Drawable deleteIcon;
    /**
     * Gap in pixels between the row's original right edge and the icon once the swipe passes the
     * threshold.
     */
    public int iconMargin;
    /**
     * Swipe distance, twice iconMargin, after which the icon stops following the row.
     */
    public int swipeThreshold;

    public SwipeToDeleteCallback(SwipeListOwner swipeOwner, FragmentActivity context) {
        this.swipeOwner = swipeOwner;
        int backgroundColor = ContextCompat.getColor(context, R.color.red);
        this.backgroundDrawable = new ColorDrawable(backgroundColor);
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_bin);
        // SRC_ATOP paints the icon's opaque pixels white.
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        this.deleteIcon = icon;
        // The margin is a tenth of the whole screen width, not of the RecyclerView's width: on a
        // 1080-pixel-wide screen it is 108 px, which makes the threshold 216 px.
        this.iconMargin = (int) (((double) Resources.getSystem().getDisplayMetrics().widthPixels) * 0.1d);
        this.swipeThreshold = this.iconMargin * 2;
    }

    /** Items are swiped to the left to delete them; nothing is dragged. */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag reordering is not supported, so a move is never accepted.
        return false;
    }

    /** Hands the swiped item to the list's owner. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION when the adapter changed before
        // the next layout; the owner receives the value unchanged.
        swipeOwner.onItemSwiped(viewHolder.getAdapterPosition());
    }

    /**
     * Undoes what onChildDraw changed: elevation, translation and alpha. Only a Float tag is restored.
     * Clearing the tag lets the next drag record a fresh elevation.
     */
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object objectValue = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (objectValue instanceof Float) {
                ViewCompat.setElevation(itemView, (Float) objectValue);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        // Translation on both axes and full opacity are reset, so a recycled holder does not
        // reappear shifted or faded.
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        viewHolder.itemView.setAlpha(1.0f);
        // Holders implementing ItemTouchViewHolder get their own onItemClear hook after the view
        // is reset.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView;
        // Only view type 0 gets any drawing here; other types return before any translation is
        // set, so this method never moves them.
        if (viewHolder.getItemViewType() != 0) {
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            itemView = viewHolder.itemView;
            // Alpha falls linearly with swipe distance: dX = -540 on a 1080-px-wide row gives 0.5,
            // and a full-width swipe gives 0.
            float alpha = 1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth()));
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
            ColorDrawable drawable = this.backgroundDrawable;
            int right = itemView.getRight();
            int offset = (int) dX;
            // The background covers only the uncovered strip, from the row's shifted right edge
            // (right + dX, with dX negative) to its original right edge.
            drawable.setBounds(right + offset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            this.backgroundDrawable.draw(canvas);
            int itemHeight = itemView.getBottom() - itemView.getTop();
            int intrinsicWidth = this.deleteIcon.getIntrinsicWidth();
            int intrinsicHeight = this.deleteIcon.getIntrinsicHeight();
            // At rest, the icon's right edge sits one margin inside the row's original right edge.
            int iconLeft = itemView.getRight() - this.iconMargin - intrinsicWidth;
            int iconRight = itemView.getRight() - this.iconMargin;
            int top = itemView.getTop();
            // The icon is centred vertically: a 200-px row with a 48-px icon puts the icon's top
            // 76 px below the row's top.
            int iconTop = (itemHeight - intrinsicHeight) / 2 + top;
            int iconBottom = intrinsicHeight + iconTop;
            int threshold = this.swipeThreshold;
            // Until the swipe passes the threshold, the icon moves along with the item
            if (dX > -threshold) {
                // Shifting by threshold + dX puts the icon's right edge at right + dX + margin.
                // With margin 108, threshold 216 and dX -100, the icon sits 116 px right of its
                // resting spot; at dX = -216 the shift reaches zero, so the icon stays put from
                // then on.
                int shift = threshold + offset;
                iconLeft += shift;
                iconRight += shift;
            }
            this.deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            this.deleteIcon.draw(canvas);
            return;
        }
        itemView = viewHolder.itemView;
        // Lift the active item above all its siblings and remember its previous elevation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float previousElevation = ViewCompat.getElevation(itemView);
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0f;
            // The moving row itself is skipped so its own raised elevation is never counted; with
            // siblings at 2 and 4, it is set to 5.
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (view != itemView) {
                    float elevation = ViewCompat.getElevation(view);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
            }
            ViewCompat.setElevation(itemView, maxElevation + 1.0f);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
        }
        // Translation is applied on every frame of a non-swipe state, whether or not the elevation
        // step ran.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }
}
