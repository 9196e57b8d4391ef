/*
 * Click handler for one adapter row. It flips that row's favorite state through toggleFavorite,
 * using the position captured when the row was bound.
 */
package com.torlarex.locker.settings;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {


    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleFavorite(position);
    }
}
