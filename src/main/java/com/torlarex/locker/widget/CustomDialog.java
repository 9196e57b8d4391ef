/*
 * Builds a bottom-anchored dialog from the custom_dialog layout. CustomDialogBuilder collects the
 * title, the message or content view, the check box and the button settings through chained
 * setters. create inflates the layout, fills or hides each part from those fields, and sizes the
 * window to the screen width. Button clicks go through PositiveClickListener and
 * NegativeClickListener, which call the stored listener and then dismiss. The check box writes
 * back to the builder's checked field, so keep the builder to read isChecked after the user acts.
 */
package com.torlarex.locker.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.storylocker.prefs.AppConfig;
import com.torlarex.locker.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CustomDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String checkBoxText;
        /**
         * Package-private so CheckedChangeListener can write it; it also sets the check box's
         * initial state.
         */
        boolean checked;
        private String positiveText;
        private String negativeText;
        /**
         * Used only when message is null.
         */
        private View contentView;
        /**
         * 0 selects the R.style.Dialog default in create.
         */
        private int theme;
        /**
         * Package-private so the click listener classes can call them.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public CustomDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /**
         * Set the Dialog message from String
         */
        public CustomDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setMessageRes(int msgRes) {
            // The cast requires a plain string resource. Styled text comes back as a CharSequence
            // that is not a String, and the cast throws ClassCastException.
            this.message = (String) context.getText(msgRes);
            return this;
        }

        public CustomDialogBuilder setTitleRes(int titleRes) {
            this.title = (String) context.getText(titleRes);
            return this;
        }

        public CustomDialogBuilder setCheckBoxTextRes(int checkBoxTextRes) {
            this.checkBoxText = (String) context.getText(checkBoxTextRes);
            return this;
        }

        public boolean isChecked() {
            return checked;
        }

        public CustomDialogBuilder setChecked(boolean flag) {
            this.checked = flag;
            return this;
        }

        /**
         * The label is required even without a listener; with a null listener the button still
         * shows.
         */
        public CustomDialogBuilder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A theme of 0 falls back to R.style.Dialog.
            final CustomDialog dialog = new CustomDialog(context, theme != 0 ? theme : R.style.Dialog);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.customdialog_title)).setText(title);

            // A null label hides the button entirely. With a label but no listener, the button
            // shows but create attaches no click handler.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.customdialog_positive)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.customdialog_positive)).setOnClickListener(new PositiveClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.customdialog_positive).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.customdialog_negative)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.customdialog_negative)).setOnClickListener(new NegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.customdialog_negative).setVisibility(View.GONE);
            }
            // message takes precedence over contentView. When both are null, the body keeps
            // whatever the layout defines.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.customdialog_message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.customdialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.customdialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The box starts from the builder's checked value and writes changes back through
            // CheckedChangeListener.
            if (checkBoxText != null) {
                CheckBox cb = ((CheckBox) layout.findViewById(R.id.customdialog_check));
                cb.setText(checkBoxText);
                cb.setChecked(checked);
                cb.setOnCheckedChangeListener(new CheckedChangeListener(this));
            } else {
                layout.findViewById(R.id.customdialog_check).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();

            // Bottom-left gravity combined with a full screen width places the dialog along the
            // bottom edge.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

            // Width comes from AppConfig.getScreenWidth for this context.
            wl.width = AppConfig.getScreenWidth(context);
            window.setAttributes(wl);

            return dialog;
        }
    }
}
