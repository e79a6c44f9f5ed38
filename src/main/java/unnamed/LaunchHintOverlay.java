package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.R;

public class LaunchHintOverlay {
    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;
    View overlayView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    private View anchorView;
    private int[] anchorLocation;
    private int[] arrowLocation;
    private BroadcastReceiver hideReceiver;
    ActivityManager activityManager;
    RelativeLayout bubbleLayout;
    RelativeLayout arrowLayout;
    TextView titleText;
    TextView arrowText;
    TextView subtitleText;
    String appName;
    /**
     * True while overlayView is attached; the receiver and the handler's hide polling check it
     * before removing the view.
     */
    boolean shown;
    /**
     * Once true, the handler stops polling and never adds the view again; only the constructor
     * sets it false.
     */
    boolean dismissed;
    /**
     * Upward lift in dp that show applies to both the anchor and the arrow positions.
     */
    private float offsetDp;
    /**
     * Limit on the handler's 100 ms chooser polls, so it gives up after about 12 seconds.
     */
    int maxAttempts;
    int attempts;
    Context context;
    boolean compactMode;
    FinishAwareHandler handler;

    public LaunchHintOverlay(Context context) {
        shown = false;
        dismissed = false;
        offsetDp = 65.0f;
        anchorLocation = new int[2];
        arrowLocation = new int[2];
        maxAttempts = 120;
        attempts = 0;
        compactMode = false;
        hideReceiver = new ForceHideReceiver2(this);
        handler = new OverlayHandler(LaunchHintOverlay.this);
    }

    /**
     * Swallows the exception that unregisterReceiver throws for a receiver that is not registered,
     * so every hide path can call it.
     */
    public final void unregisterHideReceiver() {
        try {
            this.context.unregisterReceiver(this.hideReceiver);
        } catch (Exception e) {
        }
    }

    public void registerHideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calmetor.launcher.action.FORCE_HIDE");
        this.context.registerReceiver(this.hideReceiver, intentFilter);
    }

    /**
     * Keeps the caller's location arrays rather than copies and shifts them in place. At density
     * 2, y 500 with yOffset 40 becomes (int)(460 - 130.5) = 329.
     */
    public void show(Context context, int width, int height, int[] iconLocation, int arrowWidth, int arrowHeight, int[] arrowLocation, int yOffset, String label, boolean compact, boolean hint) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.compactMode = compact;
        this.anchorLocation = iconLocation;
        this.arrowLocation = arrowLocation;
        this.appName = label;
        float scale = this.context.getResources().getDisplayMetrics().density;
        this.anchorLocation[1] = this.anchorLocation[1] - yOffset;
        this.arrowLocation[1] = this.arrowLocation[1] - yOffset;
        this.arrowLocation[1] = (int) (((float) this.arrowLocation[1]) - ((this.offsetDp * scale) + 0.5f));
        this.anchorLocation[1] = (int) (((float) this.anchorLocation[1]) - ((scale * this.offsetDp) + 0.5f));
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        // The system alert type, together with the not-touchable and not-focusable flags, lets
        // input fall through to the chooser underneath.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.overlayView = LayoutInflater.from(this.context).inflate(R.layout.x, null);
        this.fadeIn = new AlphaAnimation(0.0f, 1.0f);
        this.fadeIn.setStartOffset(500);
        this.fadeIn.setDuration(1000);
        this.fadeOut = new AlphaAnimation(0.0f, 1.0f);
        this.fadeOut.setStartOffset(1000);
        this.fadeOut.setDuration(1000);
        // hint reveals an extra anchor view placed 12 dp from the top.
        if (hint) {
            this.anchorView = this.overlayView.findViewById(R.id.cs);
            this.anchorView.setVisibility(View.VISIBLE);
            setMargins(this.anchorView, 0, DensityUtils.dpToPx(context, 12.0f));
        }
        this.bubbleLayout = (RelativeLayout) this.overlayView.findViewById(R.id.ct);
        this.titleText = (TextView) this.overlayView.findViewById(R.id.cu);
        this.titleText.setText(this.context.getString(R.string.cc, new Object[]{this.context.getString(R.string.o)}));
        // In anchor mode the bubble sits exactly at the shifted icon location. Otherwise it moves
        // right by a third of the width, less 10 dp, and down by a quarter of the height.
        if (FeatureFlags.isAnchorMode()) {
            setMargins(this.bubbleLayout, this.anchorLocation[0], this.anchorLocation[1]);
        } else {
            setMargins(this.bubbleLayout, (this.anchorLocation[0] + (width / 3)) - DensityUtils.dpToPx(this.context, 10.0f), this.anchorLocation[1] + (height / 4));
        }
        this.arrowLayout = (RelativeLayout) this.overlayView.findViewById(R.id.cv);
        this.arrowText = (TextView) this.overlayView.findViewById(R.id.cw);
        this.subtitleText = (TextView) this.overlayView.findViewById(R.id.cx);
        if (FeatureFlags.isAnchorMode()) {
            Resources res = this.context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ap);

            // Mirror the arrow image
            Matrix matrix = new Matrix();
            // A vertical flip followed by a 180 degree rotation gives a horizontal mirror of the
            // arrow image.
            matrix.postScale(1, -1);
            matrix.postRotate(180);
            Bitmap flipBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            BitmapDrawable d = new BitmapDrawable(res, flipBitmap);

            this.arrowText.setBackgroundDrawable(d);
            if (HomeLauncherHelper.isLastChosenLauncher(this.context)) {
                // Subtracting the bitmap width places the mirrored arrow to the left of the
                // computed point instead of starting at it.
                setMargins(arrowLayout, (anchorLocation[0] + width) - arrowWidth - flipBitmap.getWidth(), (this.anchorLocation[1] + height) - arrowHeight);
            } else {
                setMargins(arrowLayout, (this.arrowLocation[0] + (arrowWidth / 3)) - DensityUtils.dpToPx(this.context, 10.0f) - flipBitmap.getWidth(), this.arrowLocation[1] + (arrowHeight / 4));
            }
        } else {
            setMargins(this.arrowLayout, (this.arrowLocation[0] + (arrowWidth / 3)) - DensityUtils.dpToPx(this.context, 10.0f), this.arrowLocation[1] + (arrowHeight / 4));
        }
        // Message 0 starts the handler's polling; the view is not added here.
        handler.sendEmptyMessage(0);
    }

    public void setMargins(View v, int l, int t) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.topMargin = t;
        p.leftMargin = l;
        v.setLayoutParams(p);
    }
}
