// Stand-in for the dialog library (not served): a builder for a DialogFragment dialog with a title,
// a text, an indeterminate progress bar once a progress style is set, and a positive button.
package com.mylhyl.circledialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.view.listener.OnButtonClickListener;

public class CircleDialog {

    public static class Builder {
        private String title;
        private String text;
        private String progressText;
        private String positive;
        private OnButtonClickListener positiveListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean progress;
        private float width;
        private int progressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private DialogView dialog;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The style argument is ignored: every progress style gives an indeterminate bar here,
         * while the library can also draw a horizontal bar that shows progress.
         */
        public Builder setProgressStyle(int style) {
            this.progress = true;
            return this;
        }

        public Builder setProgressText(String progressText) {
            this.progressText = progressText;
            return this;
        }

        public Builder setProgressHeight(int height) {
            this.progressHeight = height;
            return this;
        }

        /** The dialog's width as a share of the screen's. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setPositive(String text, OnButtonClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            dialog = new DialogView();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            dialog.show(manager, "CircleDialog");
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    public static class DialogView extends DialogFragment {
        private Builder builder;

        /**
         * Builds plain platform views in a vertical layout; the library draws its own rounded,
         * styled panels instead.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            Context context = requireContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(48, 48, 48, 48);
            addText(layout, builder.title, 20);
            addText(layout, builder.text, 16);
            if (builder.progress) {
                ProgressBar bar = new ProgressBar(context);
                bar.setIndeterminate(true);
                layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, builder.progressHeight));
                addText(layout, builder.progressText, 14);
            }
            if (builder.positive != null) {
                Button button = new Button(context);
                button.setText(builder.positive);
                button.setOnClickListener(v -> {
                    if (builder.positiveListener == null || builder.positiveListener.onClick(v)) {
                        dismissAllowingStateLoss();
                    }
                });
                layout.addView(button);
            }
            return layout;
        }

        private static void addText(LinearLayout layout, String text, int sizeSp) {
            if (text != null) {
                TextView view = new TextView(layout.getContext());
                view.setText(text);
                view.setTextSize(sizeSp);
                layout.addView(view);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (builder.width > 0) {
                int width = (int) (getResources().getDisplayMetrics().widthPixels * builder.width);
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
