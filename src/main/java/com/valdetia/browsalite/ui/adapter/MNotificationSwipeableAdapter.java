/*
 * Shows a list of notifications as swipeable rows through the advrecyclerview legacy swipe API,
 * with delete and share buttons in each row. The constructor builds three click listeners once and
 * attaches them to every bound holder; each listener passes the row's item view to the optional
 * EventListener. A left swipe opens a row by half its width. onPerformAfterSwipeReaction then
 * keeps only the newly pinned row open, clearing the flag on the other rows and redrawing them.
 * Per-row state such as viewType, swipeReactionType and isPinnedToSwipeLeft lives on the
 * MNotification objects in the list given to the constructor, which the adapter stores as it is.
 */
package com.valdetia.browsalite.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.LegacySwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.Constants;
import com.valdetia.browsalite.domain.model.MNotification;
import com.valdetia.browsalite.util.PicassoFactory;
import com.valdetia.browsalite.util.StringUtil;
import com.valdetia.browsalite.util.ViewUtils;

import java.util.List;

public class MNotificationSwipeableAdapter extends RecyclerView.Adapter<MNotificationSwipeableAdapter.MyViewHolder>
        implements LegacySwipeableItemAdapter<MNotificationSwipeableAdapter.MyViewHolder>{

    /**
     * Read by position on every call; whoever changes this list must notify the adapter so
     * RecyclerView stays in step.
     */
    private List<MNotification> mProvider;

    private View.OnClickListener mSwipeableViewContainerOnClickListener;
    private View.OnClickListener mUnderSwipeableViewButtonDeleteOnClickListener;
    private View.OnClickListener mUnderSwipeableViewButtonShareOnClickListener;

    /**
     * May be null, in which case all row clicks are ignored.
     */
    private EventListener mEventListener;

    private Activity activity;

    /**
     * Each callback receives the row's item view, reached from the clicked child, not the child
     * itself.
     */
    public interface EventListener {
        void onItemViewClicked(View v);

        void onUnderSwipeableViewButtonDeleteClicked(View v);

        void onUnderSwipeableViewButtonShareClicked(View v);
    }

    /**
     * Looks up the row's views once when the holder is created; the container is the view the
     * library moves during a swipe.
     */
    public static class MyViewHolder extends AbstractSwipeableItemViewHolder {
        public FrameLayout mContainer;
        public TextView tvName, tvUUID, tvMajorId, tvMinorId;
        public RelativeTimeTextView tvTime;
        public ImageButton ibDelete, ibShare;
        public ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            tvName = (TextView) v.findViewById(R.id.tv_notification_name);
            tvUUID = (TextView) v.findViewById(R.id.tv_notification_uuid);
            tvMajorId = (TextView) v.findViewById(R.id.tv_notification_major_id);
            tvMinorId = (TextView) v.findViewById(R.id.tv_notification_minor_id);
            tvTime = (RelativeTimeTextView) v.findViewById(R.id.tv_notification_time_stamp);
            ibDelete = (ImageButton) v.findViewById(R.id.btn_delete);
            ibShare = (ImageButton) v.findViewById(R.id.btn_share);
            imageView = (ImageView) v.findViewById(R.id.iv_circle);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    /**
     * The listeners are created once here and shared by every holder, so binding reuses them
     * rather than allocating new ones per row.
     */
    public MNotificationSwipeableAdapter(Activity activity, List<MNotification> dataProvider) {
        this.activity = activity;
        mProvider = dataProvider;

        // SwipeableViewContainer.OnClickListener
        mSwipeableViewContainerOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwipeableViewContainerClick(v);
            }
        };

        mUnderSwipeableViewButtonDeleteOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnderSwipeableViewButtonDeleteClick(v);
            }
        };

        mUnderSwipeableViewButtonShareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnderSwipeableViewButtonShareClick(v);
            }
        };


        setHasStableIds(true); // this is required for swiping feature!!
    }

    private void onSwipeableViewContainerClick(View v) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    private void onUnderSwipeableViewButtonDeleteClick(View v) {
        if (mEventListener != null) {
            mEventListener.onUnderSwipeableViewButtonDeleteClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    private void onUnderSwipeableViewButtonShareClick(View v) {
        if (mEventListener != null) {
            mEventListener.onUnderSwipeableViewButtonShareClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    /**
     * Stable ids come from parsing the notification id as a long; an id that is not a number makes
     * parseLong throw NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        // Notification ids are creation times, so an item keeps its id when rows move.
        return Long.parseLong(mProvider.get(position).id);
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0 on MNotification; onCreateViewHolder inflates the same layout whatever the
        // type.
        return mProvider.get(position).viewType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_with_leave_behind_button, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MNotification item = mProvider.get(position);

        // Listeners are set again on every bind because holders are recycled across positions.
        holder.mContainer.setOnClickListener(mSwipeableViewContainerOnClickListener);

        holder.ibDelete.setOnClickListener(mUnderSwipeableViewButtonDeleteOnClickListener);

        holder.ibShare.setOnClickListener(mUnderSwipeableViewButtonShareOnClickListener);

        holder.tvName.setText(item.name);

        holder.tvUUID.setText(StringUtil.normalizeString(item.uuid));

        holder.tvMajorId.setText( StringUtil.normalizeString(item.majorId));

        holder.tvMinorId.setText(StringUtil.normalizeString(item.minorId));

        // The view shows the created time relative to now.
        holder.tvTime.setReferenceTime(item.created);

        // Items other than plain notifications show the image referenced by content
        if (!item.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)){
            // Picasso shows the logo while the image loads and also when the load fails.
            PicassoFactory
                    .getPicasso(activity)
                    .load(item.content)
                    .error(R.drawable.img_logo)
                    .placeholder(R.drawable.img_logo)
                    .into(holder.imageView);
        } else {
            // A recycled holder may still show, or be loading, another row's image.
            PicassoFactory.getPicasso(activity).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // set background resource (target view ID: container)
        final int swipeState = holder.getSwipeStateFlags();

        // The background is replaced only when the library has marked the swipe state as updated,
        // and the active flag takes priority over the swiping flag.
        if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }

        // set swiping properties
        holder.setMaxLeftSwipeAmount(-0.5f);
        // Left swipes stop at half the row width and right swipes are blocked. A pinned row is
        // drawn at the half-open slide of -0.5; any other row is drawn at 0, which is closed.
        holder.setMaxRightSwipeAmount(0);
        holder.setSwipeItemSlideAmount(
                item.isPinnedToSwipeLeft ? -0.5f : 0);
    }

    @Override
    public int getItemCount() {
        return mProvider.size();
    }

    /**
     * x and y are tested against the container's bounds with ViewUtils.hitTest; inside the
     * container, the item's own swipeReactionType decides which swipes are allowed.
     */
    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int position, int x, int y) {
        // Only touches inside the container start a swipe.
        if (ViewUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return mProvider.get(position).swipeReactionType;
        } else {
            return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
        }
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int position, int type) {
        // Types 0, 1 and 2 pick the neutral, left and right backgrounds. Any other value leaves
        // bgRes at 0, and setBackgroundResource(0) removes the item view's background.
        int bgRes = 0;
        switch (type) {
            case 0:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case 1:
                bgRes = R.drawable.bg_swipe_item_left;
                break;
            case 2:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
        }

        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public int onSwipeItem(MyViewHolder holder, int position, int result) {
        // Only a left swipe moves the item to the swiped direction, which
        // onPerformAfterSwipeReaction treats as pinning. Every other result yields the default.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION;
            // other --- do nothing
            default:
                return SwipeableItemConstants.AFTER_SWIPE_REACTION_DEFAULT;
        }
    }

    @Override
    public void onPerformAfterSwipeReaction(MyViewHolder holder, int position, int result, int reaction) {
        final MNotification item = mProvider.get(position);

        // Removing the item leaves the pin state unchanged. Any other reaction except moving to
        // the swiped direction unpins without a redraw.
        if (reaction == SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION) {
            // keep only this item pinned open
            item.isPinnedToSwipeLeft = true;
            // Example: with row 2 pinned and row 5 swiped left, row 2 is unpinned and redrawn
            // closed, then row 5 is redrawn half open.
            for (int i = 0 ; i < mProvider.size() ; i ++) {
                if (i != position && mProvider.get(i).isPinnedToSwipeLeft) {
                    mProvider.get(i).isPinnedToSwipeLeft = false;
                    notifyItemChanged(i);
                }
            }
            // Redraws the swiped row so that onBindViewHolder applies its new slide amount.
            notifyItemChanged(position);
        } else if (reaction != SwipeableItemConstants.AFTER_SWIPE_REACTION_REMOVE_ITEM) {
            item.isPinnedToSwipeLeft = false;
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    /**
     * Passing null turns off all three click callbacks.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
}
