/*
 * Bottom-anchored dialog that shows share targets in a grid. Callers must set the items, which are
 * sorted with ShareTargetComparator, and the window type before the dialog is created. onCreate is
 * where both are read. onCreate applies the immersive UI, inflates the layout, binds the adapter
 * and the click listener, and then sets the window parameters. DismissListener pairs the standard
 * dismiss hook with a flag that other code can query.
 */
package com.torlarex.locker.keyguard.socialize;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;

import java.util.Collections;
import java.util.List;

public class ShareChooserDialog extends Dialog {

    private Context mContext;
    /**
     * Defaults to 1000 and is read only in applyWindowParams during onCreate, so later changes do
     * not affect a dialog that already exists.
     */
    private int windowType = 1000;

    List<ShareTarget> shareItems;
    DismissListener dismissListener;
    OnShareItemSelectedListener shareCallback;

    public ShareChooserDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Sorts the caller's own list rather than a copy, so the caller sees the new order. A null
     * list throws.
     */
    public void setShareItems(List<ShareTarget> shareItems) {
        this.shareItems = shareItems;
        Collections.sort(this.shareItems, new ShareTargetComparator(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyguardUtils.setImmersiveUi(getContext().getApplicationContext(),
                getWindow().getDecorView());

        setContentView(R.layout.share_chooser);
        initViews();
        applyWindowParams();
    }

    public void setDismissListener(DismissListener listener) {
        // Registers the listener with Dialog and also keeps a reference, so its dismiss flag can
        // be read later.
        setOnDismissListener(listener);
        this.dismissListener = listener;
    }


    private void initViews() {
        GridView lockerGrid = (GridView) findViewById(R.id.gridview);
        // The adapter keeps the same list reference, so shareItems must already be set when the
        // dialog is created.
        lockerGrid.setAdapter(new ChooserAdapter(mContext, shareItems));

        lockerGrid.setOnItemClickListener(new ChooserItemClickListener(ShareChooserDialog.this));

        TextView textView = (TextView) findViewById(R.id.text_title);
        TypefaceUtils.setTypeface(textView, "font/Roboto-Light.ttf", mContext);
    }

    /**
     * Takes effect only when called before the dialog's onCreate runs.
     */
    public void setWindowLayoutType(int type) {
        windowType = type;
    }

    public void setShareCallback(OnShareItemSelectedListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Full width, pinned to the bottom, using the configured window type and the dialog animation
     * style.
     */
    private void applyWindowParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim);
        WindowManager.LayoutParams attribute = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        attribute.width = WindowManager.LayoutParams.MATCH_PARENT;
        attribute.type = windowType;
        window.setAttributes(attribute);
    }

    public static class DismissListener
            implements DialogInterface.OnDismissListener {
        /**
         * Defaults to true. onDismiss here is empty, so acting on dismissal is left to subclasses.
         */
        private boolean dismissEnabled = true;

        public void onDismiss(DialogInterface dialog) {
        }

        public boolean isDismissEnabled() {
            return dismissEnabled;
        }

        public void setDismissEnabled(boolean enabled) {
            dismissEnabled = enabled;
        }
    }

    /**
     * Grid adapter over the sorted share list. Each cell shows the target's title and icon
     * resources.
     */
    class ChooserAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        List<ShareTarget> shareItems;

        public ChooserAdapter(Context context, List<ShareTarget> shareItems) {
            mInflater = LayoutInflater.from(context);
            this.shareItems = shareItems;
        }

        @Override
        public int getCount() {
            return this.shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * View-holder pattern: a new cell is inflated and its child views are looked up once, and
         * recycled cells reuse the holder stored as the view tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the inflater applies no layout params from the
                // item layout's root.
                convertView = mInflater.inflate(R.layout.share_chooser_item, null);
                holder = new ItemHolder();
                holder.title = (TextView) convertView.findViewById(R.id.haokan_category_item_text);
                TypefaceUtils.setTypeface(holder.title, "font/Roboto-Light.ttf", mContext);
                holder.icon = (ImageView) convertView.findViewById(R.id.haokan_category_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ShareTarget shareItem = this.shareItems.get(position);
            holder.title.setText(shareItem.getTitleResId());
            // The icon is set as the view background, not as the image source.
            holder.icon.setBackgroundResource(shareItem.getIconResId());
            return convertView;
        }
    }

    private static final class ItemHolder {
        public ImageView icon;
        public TextView title;
    }
}
