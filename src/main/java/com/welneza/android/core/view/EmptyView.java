/*
 * Builds its four child views in code and shows either a loading spinner or a state made of icon,
 * message and optional action. showLoading and setState each switch the children they own and make
 * the whole view visible. Nothing here hides the view itself again.
 */
package com.welneza.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * Stands in place of an empty list: a spinner while loading, otherwise an icon, a message and an
 * optional action button ("Retry").
 */
public class EmptyView extends LinearLayout {
    private final ProgressBar progressBar;
    private final ImageView ivIcon;
    private final TextView tvMessage;
    private final TextView tvAction;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16dp in pixels: a density of 2.0 gives 32px around the view and 16px above and below the
        // message and action.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        ivIcon = new ImageView(context);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, padding / 2, 0, padding / 2);
        tvAction = new TextView(context);
        tvAction.setText("Retry");
        tvAction.setAllCaps(true);
        tvAction.setPadding(padding, padding / 2, padding, padding / 2);

        // The order of addView is the top-to-bottom order in this vertical layout.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // All children start hidden, so until a show call the view displays only its padding.
        progressBar.setVisibility(GONE);
        ivIcon.setVisibility(GONE);
        tvMessage.setVisibility(GONE);
        tvAction.setVisibility(GONE);
    }

    /**
     * Showing the spinner shows this view and hides the state; hiding it leaves the rest as it is.
     */
    public void showLoading(boolean show) {
        // Hides icon, message and action so the spinner is not shown beside a stale state.
        if (show) {
            setVisibility(VISIBLE);
            ivIcon.setVisibility(GONE);
            tvMessage.setVisibility(GONE);
            tvAction.setVisibility(GONE);
        }
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setState(@DrawableRes int icon, String message) {
        setState(icon, message, false);
    }

    /**
     * Always hides the spinner, so setState ends a loading phase; the action shows only when asked
     * for.
     */
    public void setState(@DrawableRes int icon, String message, boolean showActionButton) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        ivIcon.setImageResource(icon);
        ivIcon.setVisibility(VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(VISIBLE);
        tvAction.setVisibility(showActionButton ? VISIBLE : GONE);
    }

    /**
     * The listener receives the action button, a TextView.
     */
    public void onActionButtonClicked(View.OnClickListener listener) {
        // Replaces any earlier listener; the constructor fixes the button text to Retry.
        tvAction.setOnClickListener(listener);
    }
}
