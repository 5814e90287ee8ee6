/*
 * A builder for a modal confirm dialog. build() must be called first, because it inflates the
 * layout, hides every part and creates the Dialog; each setter dereferences views that build()
 * creates. The setters fill in text and listeners and record flags. show() then uses those flags
 * in updateViews to decide which parts appear, adds a default title or OK button when none was
 * given, and centres a lone button.
 */
package com.norvevo.tms.rs.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevo.tms.rs.R;

/**
 * 确定或取消对话框
 */
@SuppressLint("InflateParams")
public class ConfirmDialog {
    /**
     * Used for inflating the layout, creating the Dialog and reading the default strings.
     */
    private Context context;

    private Dialog dialog;
    private LinearLayout layoutBg;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton, negativeButton;

    /**
     * Captured in the constructor only to size the dialog in build().
     */
    private Display display;

    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositiveButton = false;
    private boolean hasNegativeButton = false;
    /**
     * Starts true and is only ever set to true, so the positive button always dismisses after its
     * listener runs.
     */
    private boolean dismissOnClick = true;

    @SuppressWarnings("deprecation")
    public ConfirmDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint("RtlHardcoded")
    private void centerButton(Button button) {
        // The cast needs the button's parent in the layout to be a RelativeLayout; any other
        // params type throws a ClassCastException.
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // The new params keep only width and height, dropping any earlier alignment rules so that
        // the centre rule is the only one in effect.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(params);
    }

    private void updateViews() {
        // When neither title nor message was set, the dialog still shows the default tip title
        // instead of appearing empty.
        if (!hasTitle && !hasMessage) {
            titleView.setText(context.getString(R.string.str_tip));
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // With no buttons configured, a default OK button is shown that only dismisses.
        if (!hasPositiveButton && !hasNegativeButton) {
            positiveButton.setText(context.getString(R.string.str_ok));
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        if (hasPositiveButton && hasNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        }

        // For example, setPositiveButton alone leaves hasNegativeButton false, so the positive
        // button is centred in place of sitting beside a hidden partner.
        if (hasPositiveButton && !hasNegativeButton) {
            centerButton(positiveButton);
            positiveButton.setVisibility(View.VISIBLE);
        }

        if (!hasPositiveButton && hasNegativeButton) {
            centerButton(negativeButton);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }


    public ConfirmDialog build() {
        // Every part is hidden just after inflating; only updateViews makes the configured parts
        // visible.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.confirm_alertdialog, null);
        layoutBg = view.findViewById(R.id.lLayout_bg);
        titleView = view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        // The style AlertDialogStyle supplies the dialog's window look.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // set width
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * .8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }


    public ConfirmDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }

        return this;
    }

    public ConfirmDialog setPositiveButton(String text,
                                         final View.OnClickListener clickListener) {
        // This only records the flag and the listener; the button becomes visible in show().
        hasPositiveButton = true;
        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.str_ok));
        } else {
            positiveButton.setText(text);
        }
        // The caller's listener runs first, then the dialog is dismissed, so the listener still
        // sees it open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }

                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });

        return this;
    }


    public ConfirmDialog setCancelable(boolean cancelable) {
        // Only touches outside the dialog are affected; the dialog's own cancelable setting is
        // left as it is.
        dialog.setCanceledOnTouchOutside(cancelable);

        return this;
    }

    public ConfirmDialog setMessage(String message) {
        hasMessage = true;
        if ("".equals(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }


        return this;
    }

    public ConfirmDialog setNegativeButton(String text,
                                         final View.OnClickListener clickListener) {
        hasNegativeButton = true;
        // The negative listener below dismisses after the caller's listener runs, whatever this
        // flag holds.
        dismissOnClick = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.str_no));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }

                dialog.dismiss();
            }
        });

        return this;
    }

    public void show() {
        // The views are only updated here, so setters called after show() change text but not
        // which parts are visible.
        updateViews();

        dialog.show();
    }
}
