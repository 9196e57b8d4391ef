/*
 * Implements the holder pattern: a new row gets a holder from createHolder and stores it as its
 * view's tag, and a recycled row reuses that tagged holder; bindData then refreshes either one.
 */
package com.pritevik.storylocker.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ItemAdapter extends BaseAdapter{
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        BaseHolder holder = null;
        if (null == convertView) {
            holder = createHolder(position);
            if (holder == null) {
                return null;
            }
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }

        holder.bindData(getItem(position));

        return convertView;
	}
	
	public abstract BaseHolder createHolder(int position);
}
