/*
 * Switches between a loading spinner and an error panel that has an optional title, message,
 * button and retry area. bindViews must run once the children are inflated, because setErrorMsg
 * dereferences the text views and retry container without null checks. Button taps go to an
 * OnlineLoadingClickListener built with this view. showLoading, showError and hide only toggle
 * visibility; the text set by setErrorMsg stays until replaced.
 */
package com.calmetor.launcher.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.OnlineLoadingButtonListener;
import unnamed.OnlineLoadingClickListener;
import unnamed.SpinnerDrawable;

public class OnlineLoadingView extends FrameLayout {

    private View loadingContainer;
    private View errorContainer;
    private View retryContainer;
    private TextView titleText;
    private TextView messageText;
    private TextView buttonText;

    private ProgressBar progressBar;
    private OnlineLoadingButtonListener buttonClickListener;

    /**
     * Created once per view and attached to the button in bindViews.
     */
    private OnClickListener clickListener = new OnlineLoadingClickListener(this);

    public OnlineLoadingView(Context context) {
        this(context, null);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static accessor for the listener stored by setButtonClickListener. It returns null until
     * that setter runs.
     */
    public static OnlineLoadingButtonListener getButtonClickListener(OnlineLoadingView view) {
        return view.buttonClickListener;
    }

    /**
     * The ids must be present: buttonText and progressBar are dereferenced here, so a missing
     * child throws.
     */
    public void bindViews() {
        loadingContainer = findViewById(R.id.dc);
        errorContainer = findViewById(R.id.dh);
        retryContainer = findViewById(R.id.dd);
        titleText = (TextView) findViewById(R.id.de);
        messageText = (TextView) findViewById(R.id.df);
        buttonText = (TextView) findViewById(R.id.dg);
        progressBar = (ProgressBar) findViewById(R.id.di);

        buttonText.setOnClickListener(clickListener);

        progressBar.setIndeterminateDrawable(new SpinnerDrawable(getContext()));
    }

    /**
     * Makes the whole view visible and swaps the containers. The null checks let it run before
     * bindViews without throwing.
     */
    public void showError() {
        setVisibility(View.VISIBLE);
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        // True only when both this view and the loading container are visible. It is false before
        // bindViews, when the container is null.
        return getVisibility() == View.VISIBLE && loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the outer view. The containers keep their state, and the next showLoading or
     * showError sets them again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setButtonClickListener(OnlineLoadingButtonListener listener) {
        this.buttonClickListener = listener;
    }

    public void setErrorMsg(String title, String msg, String buttonText, boolean showRetry) {
        // A null or empty argument hides its view. Example: setErrorMsg(null, "x", "", false)
        // shows only the message.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(msg);
        }
        if (TextUtils.isEmpty(buttonText)) {
            this.buttonText.setVisibility(View.GONE);
        } else {
            this.buttonText.setVisibility(View.VISIBLE);
            this.buttonText.setText(buttonText);
        }
        retryContainer.setVisibility(showRetry ? View.VISIBLE : View.GONE);
    }
}
