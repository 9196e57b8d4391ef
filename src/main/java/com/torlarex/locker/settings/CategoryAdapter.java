/*
 * Binds a list of StoryItem categories to rows, each showing an icon, a favorite flag, a title and
 * a new-category point. Tapping a row's icon goes through CategoryClickListener to toggleFavorite.
 * That flips the item's selection, removes it from the stored set of new categories, redraws the
 * rows and saves the change to CategoryDatabase. A row without an icon shows a loading image and
 * queues a PictureDownloadTask on the shared thread pool to fetch and store the picture.
 */
package com.torlarex.locker.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.network.threadpool.NetworkTaskWrapper;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.widget.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryAdapter extends BaseAdapter {
    /**
     * Package-visible because PictureDownloadTask reads it to load images.
     */
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept as given, not copied. getCount and getView read it directly, so it
     * must be non-null before the adapter is used.
     */
    List<StoryItem> mList = null;
    /**
     * Set from KeyguardUtils.isChineseLocale in the constructor. When true, rows show the type
     * name instead of the title.
     */
    private boolean useTypeName = true;

    private static final class ViewHolder {
        public ImageView flagView;
        public CircleImageView imageView;
        public ImageView pointView;
        public TextView title;
    }

    public CategoryAdapter(Context context, List<StoryItem> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.useTypeName = KeyguardUtils.isChineseLocale(this.mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AppDebugLogger.debug("CategoryAdapter", "getView");
        // A new row is inflated, and its child views cached in a ViewHolder tag, only when no
        // recycled view is offered. Recycled rows reuse the cached tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.haokan_category_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.haokan_category_item_text);
            TypefaceUtils.setTypeface(holder.title, "font/Roboto-Light.ttf", this.mContext);
            holder.flagView = (ImageView) convertView.findViewById(R.id.haokan_category_item_flag);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.haokan_category_item_image);
            holder.pointView = (ImageView) convertView.findViewById(R.id.haokan_category_item_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoryItem item = this.mList.get(position);
        ImageView imageView = holder.flagView;
        // Selected items show the favorite drawable; all others show the cancel drawable.
        int flagResId = item.isSelected() ? R.drawable.haokan_category_favorite : R.drawable.haokan_category_favorite_cancel;
        imageView.setBackgroundResource(flagResId);
        AppDebugLogger.debug("CategoryAdapter", "getView category.getIcon():" + item.getIcon());
        // An item without an icon gets the loading image, and a download is queued using its
        // description as the URL. This happens each time such a row is bound.
        if (item.getIcon() != null) {
            holder.imageView.setImageBitmap(item.getIcon());
        } else {
            holder.imageView.setImageResource(R.drawable.category_loading);
            loadCategoryPicture(item.getDescription());
        }
        TextView textView = holder.title;
        String title = this.useTypeName ? item.getTypeName() : item.getTitle();
        textView.setText(title);
        // A new listener is attached on every bind, so the click always uses the position this row
        // now shows.
        holder.imageView.setOnClickListener(new CategoryClickListener(this, position));
        // The set of new, not-yet-favorited category ids is read from preferences on every bind.
        // Ids are compared as strings, so typeId 7 matches "7".
        Set<String> list = KeyguardPreferences.getNewCategoryNotFavorite(this.mContext);
        int size = list.size();
        // Show the new-category point only for categories still listed as new
        if (size > 0) {
            if (list.contains(String.valueOf(item.getTypeId()))) {
                holder.pointView.setVisibility(View.VISIBLE);
            } else if (holder.pointView.getVisibility() == View.VISIBLE) {
                holder.pointView.setVisibility(View.GONE);
            }
        } else if (holder.pointView.getVisibility() == View.VISIBLE) {
            holder.pointView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Called from CategoryClickListener, and position must be a valid index into the list. The
     * item's id is removed from the stored set whether it is being favorited or unfavorited.
     * Example: with the stored set {"3","7"}, toggling item 7 leaves {"3"} and sends no
     * notification. Removing 3 afterwards empties the set, and listeners are then told false.
     */
    final void toggleFavorite(int position) {
        StoryItem item = this.mList.get(position);
        item.setSelected(!item.isSelected());
        // The set is copied into a new HashSet so the set returned from preferences is not changed
        // in place before it is written back.
        Set<String> list = new HashSet<String>(KeyguardPreferences.getNewCategoryNotFavorite(this.mContext));
        list.remove(String.valueOf(item.getTypeId()));
        KeyguardPreferences.setNewCategoryNotFavorite(this.mContext, list);
        if (list.size() == 0) {
            ListenerRegistry.notifyKeyguardChanged(false);
        }
        notifyDataSetChanged();
        CategoryDatabase.getInstance(this.mContext).updateFavorite(item);
    }

    /**
     * Wraps the download in a NetworkTaskWrapper and hands it to the shared thread pool, so
     * getView does not wait for the network.
     */
    private void loadCategoryPicture(String picUrl) {
        PictureDownloadTask task = new PictureDownloadTask(this, picUrl);
        NetworkTaskWrapper wrapper = new NetworkTaskWrapper(task);
        ThreadPoolHolder.getInstance().execute(wrapper);
    }
}
