/*
 * Serves the pages of a pager of operator tools, where each page is a RecyclerView that takes its
 * LayoutManager and its AdapterForVideoMoreQuick from a bean in the list. Binding moves the bean's
 * LayoutManager to the bound RecyclerView and uses the owner map to track which RecyclerView holds
 * each manager. It also wires the page adapter's item clicks and status queries to one
 * OnPageItemClick. Each page's clicks are reported with the page index as it stands at click time.
 */
package com.misania.apk.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.misania.apk.R;
import com.misania.apk.bean.OperatorToolRvViewBean;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterForVideoLiveOperatorRootVP extends RecyclerView.Adapter<AdapterForVideoLiveOperatorRootVP.RvViewHolder> {
    private List<OperatorToolRvViewBean> mVList;
    private OnPageItemClick mPageItemClick;
    /**
     * Maps each LayoutManager to the RecyclerView it was last set on.
     */
    private final Map<RecyclerView.LayoutManager, RecyclerView> mLayoutManagerOwners = new HashMap<>();

    /**
     * Item clicks go up with the page index, and the page adapter reads the talk, record and video
     * status of the current window through this interface.
     */
    public interface OnPageItemClick {
        boolean onPageItemClick(int pagePosition, int itemPosition);

        int getCurrentWindowTalkStatus();

        boolean getCurrentWindowRecordStatus();

        int getCurrentVideoStatus();
    }

    public void setPageItemClick(OnPageItemClick pageItemClick) {
        this.mPageItemClick = pageItemClick;
    }

    public AdapterForVideoLiveOperatorRootVP(List<OperatorToolRvViewBean> vList) {
        this.mVList = vList;
    }

    @NonNull
    @NotNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operator_root_vp, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mVList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RvViewHolder holder, int position) {
        // The bean's LayoutManager instance is set each bind. A LayoutManager can be attached to
        // only one RecyclerView at a time, so it is first taken off the RecyclerView that held it.
        RecyclerView.LayoutManager layoutManager = mVList.get(position).getLayoutManager();
        RecyclerView previousOwner = mLayoutManagerOwners.put(layoutManager, holder.mRvView);
        // The old holder is cleared only while it still uses this manager. For example, page 0 was
        // on holder A and is now bound to holder B, so A loses the manager before B takes it, but
        // A is left alone if it has since been given another page's manager.
        if (previousOwner != null && previousOwner != holder.mRvView && previousOwner.getLayoutManager() == layoutManager) {
            previousOwner.setLayoutManager(null);
        }
        holder.mRvView.setLayoutManager(layoutManager);
        holder.mRvView.setAdapter(mVList.get(position).getAdapter());
        ((AdapterForVideoMoreQuick) mVList.get(position).getAdapter()).setItemClick(new AdapterForVideoMoreQuick.ItemClick() {
            @Override
            public boolean onItemClick(int itemPosition) {
                // When no page listener is set, the fallbacks are: clicks return false, talk
                // status is -1, record status is false and video status is 0.
                return mPageItemClick != null && mPageItemClick.onPageItemClick(holder.getLayoutPosition(), itemPosition);
            }

            @Override
            public int getCurrentWindowTalkStatus() {
                return mPageItemClick != null ? mPageItemClick.getCurrentWindowTalkStatus() : -1;
            }

            @Override
            public boolean getCurrentWindowRecordStatus() {
                return mPageItemClick != null && mPageItemClick.getCurrentWindowRecordStatus();
            }

            @Override
            public int getCurrentVideoStatus() {
                return mPageItemClick != null ? mPageItemClick.getCurrentVideoStatus() : 0;
            }
        });
    }

    class RvViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRvView;

        public RvViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mRvView = itemView.findViewById(R.id.itemRvView);
            mRvView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves 18 dp below every tool item.
                    outRect.bottom = ConvertUtils.dp2px(18);
                }
            });
            // Turns off item animations, so changes to an item redraw it at once.
            mRvView.setItemAnimator(null);
        }
    }
}
