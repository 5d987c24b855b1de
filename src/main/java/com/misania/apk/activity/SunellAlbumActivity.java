/*
 * Lists the album folder on a pool thread, sorts it newest first, and shows it in a grid that is
 * added in code inside the binding's frame, with an empty-state label over it. The shared items
 * list and the selecting flag drive the adapter. Every change to selection goes through
 * setSelecting, selectAll or the adapter's click listeners, and each of these rewrites the title
 * count and refreshes the grid. The album is read again in three cases: in onCreate, in onResume
 * when PhotoVideoManager's flag says the album is stale, and when the preview answers result 2.
 * Back and the back button both end with result RESULT_ALBUM_BACK, except that back first leaves
 * selection mode.
 */
package com.misania.apk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.ColorInfo;
import com.misania.apk.databinding.ActivityAlbumSunellBinding;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.PhotoVideoManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册: the snapshots and recordings the app wrote to its album folder (Util.rootPath/PhotoAlbum),
 * newest first. A tap opens an item in SunellPreviewActivity; a long press starts selecting, where
 * select-all selects every item and cancel ends the selection. Leaving answers result 111, which
 * refreshes the Me tab.
 */
public class SunellAlbumActivity extends BaseActivity {
    /**
     * Result code sent on every way out through goBack; the opener checks it to refresh.
     */
    public static final int RESULT_ALBUM_BACK = 111;
    static final int REQUEST_PREVIEW = 1;
    /**
     * Extra keys shared with SunellPreviewActivity, which reads them by these same constants.
     */
    static final String EXTRA_PATH = "path";
    static final String EXTRA_IS_VIDEO = "isVideo";

    private ActivityAlbumSunellBinding binding;
    private RecyclerView albumRv;
    private TextView emptyTv;
    /**
     * Rows of the grid; it is only replaced or changed on the UI thread, and the adapter reads it
     * directly.
     */
    private final List<AlbumItem> items = new ArrayList<>();
    private AlbumAdapter adapter;
    /**
     * True while the check glyphs are shown, so that taps toggle marks instead of opening the
     * preview.
     */
    private boolean selecting = false;

    /** One picture or recording of the album. */
    static class AlbumItem {
        final String path;
        /**
         * Null for a recording that has no first-frame picture; the adapter then clears the cell
         * image.
         */
        final String thumbPath;
        final boolean video;
        /**
         * The file's lastModified time, used as the sort key.
         */
        final long time;
        /**
         * The only field that changes; it is cleared by setSelecting(false) and set by selectAll,
         * a long press or a tap.
         */
        boolean selected;

        AlbumItem(String path, String thumbPath, boolean video, long time) {
            this.path = path;
            this.thumbPath = thumbPath;
            this.video = video;
            this.time = time;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumSunellBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        ColorInfo colorInfo = ColorManager.getInstant().getColorInfo();
        // On FR01 builds the back, select-all and cancel buttons use the FR01 dark colour; the
        // title keeps text1 on every build.
        int textColor = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)
                ? colorInfo.getFr01_dark_color() : colorInfo.getText1());
        binding.getRoot().setBackgroundColor(Color.parseColor(colorInfo.getContent1()));
        binding.sunellToolBar.setBackgroundColor(Color.parseColor(colorInfo.getContent1()));
        binding.sunellTempAlbumTitle.setTextColor(Color.parseColor(colorInfo.getText1()));
        binding.sunellTempAlbumGoback.setTextColor(textColor);
        binding.sunellTempAlbumSelectAll.setTextColor(textColor);
        binding.sunellTempAlbumSelectCancle.setTextColor(textColor);
        binding.sunellTempFlParent.setBackgroundColor(Color.parseColor(colorInfo.getGray1()));

        albumRv = new RecyclerView(this);
        // 5 columns on a tablet, 3 otherwise.
        albumRv.setLayoutManager(new GridLayoutManager(this, UIUtils.isTablet(this) ? 5 : 3));
        adapter = new AlbumAdapter();
        albumRv.setAdapter(adapter);
        binding.sunellTempFlParent.addView(albumRv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays hidden until the first read finishes and shows an empty list.
        emptyTv = new TextView(this);
        emptyTv.setText(UIUtils.getString(R.string.me_album_empty));
        emptyTv.setTextColor(Color.parseColor(colorInfo.getText2()));
        emptyTv.setVisibility(View.GONE);
        binding.sunellTempFlParent.addView(emptyTv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        binding.sunellTempAlbumGoback.setOnClickListener(v -> goBack());
        binding.sunellTempAlbumSelectAll.setOnClickListener(v -> selectAll());
        binding.sunellTempAlbumSelectCancle.setOnClickListener(v -> setSelecting(false));
        // Sets the starting title and hides select-all and cancel before any item is loaded.
        setSelecting(false);
    }

    /**
     * Reads the album folder again (on a pool thread) and shows what it holds.
     */
    public void initData() {
        // marked before reading: a capture made meanwhile marks the album stale again
        PhotoVideoManager.getInstanst().setIsImgInitDate(true);
        PhotoVideoManager.getInstanst().setIsVideoInitDate(true);
        PhotoVideoManager.getInstanst().setIsImgVideoInitDate(true);
        // The folder is listed off the main thread, and the result is applied on the UI thread, so
        // items is only touched there.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            List<AlbumItem> read = readAlbum();
            runOnUiThread(() -> {
                // A read that finishes after the screen is closing is dropped, so it does not
                // touch views of a dead activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                items.clear();
                items.addAll(read);
                // The old items are replaced, so every mark is dropped; setSelecting also redraws
                // the grid and resets the title.
                setSelecting(false);
                emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * The album's pictures and recordings, newest first. A recording "<t>.mp4" is shown by its
     * first frame (RecordFirstFrame/<t>.jpg, or PhotoAlbum/<t>.jpg beside it); such a frame is not
     * a picture of its own.
     */
    static List<AlbumItem> readAlbum() {
        List<AlbumItem> read = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read; the method then
        // returns an empty list.
        File[] files = new File(Util.rootPath + "/PhotoAlbum/").listFiles();
        if (files == null) {
            return read;
        }
        for (File file : files) {
            String name = file.getName();
            // Directories and zero-length files are skipped.
            if (!file.isFile() || file.length() == 0) {
                continue;
            }
            if (name.endsWith(".mp4")) {
                // Strips the 4-character ".mp4", so "123.mp4" gives base "123", and the first
                // frame is looked up as "123.jpg".
                String base = name.substring(0, name.length() - 4);
                File thumb = new File(Util.rootPath + "/RecordFirstFrame/" + base + ".jpg");
                if (!thumb.isFile()) {
                    thumb = new File(file.getParentFile(), base + ".jpg");
                }
                // If neither frame file exists, the item has no thumbnail.
                read.add(new AlbumItem(file.getAbsolutePath(), thumb.isFile() ? thumb.getAbsolutePath() : null, true, file.lastModified()));
            } else if (name.endsWith(".jpg")) {
                String base = name.substring(0, name.length() - 4);
                // A jpg whose name matches a recording is that recording's frame, so it is not
                // listed as a picture.
                if (new File(file.getParentFile(), base + ".mp4").isFile()) {
                    continue;
                }
                read.add(new AlbumItem(file.getAbsolutePath(), file.getAbsolutePath(), false, file.lastModified()));
            }
        }
        // Sorts by lastModified, descending. For example, times 9 and 5 put the item with time 9
        // first. Equal times fall back to the path in reverse order, so the order is the same on
        // every read.
        Collections.sort(read, (a, b) -> {
            int byTime = Long.compare(b.time, a.time);
            return byTime != 0 ? byTime : b.path.compareTo(a.path);
        });
        return read;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 截图或录像后重新读取相册
        if (!PhotoVideoManager.getInstanst().isImgVideoInitDate()) {
            initData();
        }
    }

    /**
     * The only way into or out of selection mode. Leaving clears every mark, and the whole grid is
     * redrawn because every cell's check glyph changes visibility.
     */
    private void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (!selecting) {
            for (AlbumItem item : items) {
                item.selected = false;
            }
        }
        binding.sunellTempAlbumSelectAll.setVisibility(selecting ? View.VISIBLE : View.GONE);
        binding.sunellTempAlbumSelectCancle.setVisibility(selecting ? View.VISIBLE : View.GONE);
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void selectAll() {
        // Select-all is only visible while selecting; the check also ignores a call made outside
        // selection.
        if (!selecting) {
            return;
        }
        for (AlbumItem item : items) {
            item.selected = true;
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        if (selecting) {
            int count = 0;
            for (AlbumItem item : items) {
                if (item.selected) {
                    count++;
                }
            }
            // The title shows the count of marked items, which is recounted on each call.
            binding.sunellTempAlbumTitle.setText(getString(R.string.me_album_selected, count));
        } else {
            binding.sunellTempAlbumTitle.setText(UIUtils.getString(R.string.TK_Photos));
        }
    }

    private void openPreview(AlbumItem item) {
        Intent intent = new Intent(this, SunellPreviewActivity.class);
        intent.putExtra(EXTRA_PATH, item.path);
        intent.putExtra(EXTRA_IS_VIDEO, item.video);
        // Started for a result so that onActivityResult can see the preview's result 2.
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void goBack() {
        // Gives the opener result 111 whether the user leaves by the back button or by the system
        // back key.
        setResult(RESULT_ALBUM_BACK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only ends selection and stays on the screen.
        if (selecting) {
            setSelecting(false);
            return;
        }
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: the preview was closed to show a new capture
        if (requestCode == REQUEST_PREVIEW && resultCode == 2) {
            initData();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            AlbumItem item = items.get(position);
            Context context = holder.itemView.getContext();
            // Recycled cells need an explicit clear, or a recording without a frame would show the
            // previous item's picture.
            if (item.thumbPath != null) {
                Glide.with(context).load(new File(item.thumbPath)).into(holder.img);
            } else {
                Glide.with(context).clear(holder.img);
                holder.img.setImageDrawable(null);
            }
            holder.video.setVisibility(item.video ? View.VISIBLE : View.GONE);
            holder.check.setVisibility(selecting ? View.VISIBLE : View.GONE);
            holder.check.setText(UIUtils.getString(item.selected ? R.string.ttf_item_checkbox_s : R.string.ttf_item_checkbox_n));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, because the bind-time position can be stale
                // after changes; NO_POSITION means the cell is being removed.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                AlbumItem clicked = items.get(index);
                if (selecting) {
                    // Toggles only this item, then updates the title count and redraws just this
                    // cell.
                    clicked.selected = !clicked.selected;
                    updateTitle();
                    notifyItemChanged(index);
                } else {
                    openPreview(clicked);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int index = holder.getAdapterPosition();
                // While already selecting, a long press is not consumed, so it does nothing extra.
                if (index == RecyclerView.NO_POSITION || selecting) {
                    return false;
                }
                // The pressed item is marked before entering selection, because setSelecting(true)
                // keeps marks and redraws every cell with its glyph.
                items.get(index).selected = true;
                setSelecting(true);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final CustomTypefaceTextView video;
        final CustomTypefaceTextView check;

        AlbumHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_album_img);
            video = itemView.findViewById(R.id.item_album_video);
            check = itemView.findViewById(R.id.item_album_check);
        }
    }
}
