/*
 * Click handler for one row of the reason list. It captures the row position when created and
 * reports it to the adapter's activity through onReasonSelected.
 */
package com.torlarex.locker.settings;

import android.view.View;

class ReasonItemClickListener implements View.OnClickListener {
    final int position;
    final CloseWallpaperUpdateReasonActivity.ReasonAdapter adapter;

    ReasonItemClickListener(CloseWallpaperUpdateReasonActivity.ReasonAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.getActivity().onReasonSelected(position);
    }
}
