/*
 * Shows tips, each a shortcut paired with a folder, one at a time in a sliding banner on the
 * launcher's content layer. addTips stores tips, inflates the banner and sends message 1, after
 * which TipHandler calls showNextTip. The end of the slide-in schedules message 2 after 3.5 s,
 * startSlideOut runs the slide-out, and the end of that sends message 1 again. The cycle repeats
 * until no active tip is still on the workspace, and since every step checks running, hideTip
 * stops it at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TipController {

    Launcher launcher;
    Context context;
    private Animation slideInAnimation;
    Animation slideOutAnimation;
    View tipView;
    /**
     * Tips for the current batch, taken in insertion order and removed as they are tried.
     */
    private LinkedHashMap<AppShortcut, UserFolder2> activeTips;
    /**
     * Tips added while a cycle runs; they move into activeTips once it is empty.
     */
    private LinkedHashMap<AppShortcut, UserFolder2> queuedTips;
    /**
     * True from the start of a cycle in addTips until hideTip; TipHandler and the animation
     * listeners do nothing further while it is false.
     */
    boolean running;
    FinishAwareHandler handler;
    
    public TipController(Launcher launcher) {

        this.activeTips = new LinkedHashMap<AppShortcut, UserFolder2>();
        this.queuedTips = new LinkedHashMap<AppShortcut, UserFolder2>();
        
        this.running = false;
        this.tipView = null;
        handler = new TipHandler(this);

        this.launcher = launcher;
        this.context = this.launcher.getApplicationContext();
        // Slides from one view height above into place; slideOutAnimation reverses it, and both
        // take 500 ms.
        slideInAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                        -1f, Animation.RELATIVE_TO_SELF, 0f);

        slideOutAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, -1f);

        slideInAnimation.setDuration(500L);
        slideOutAnimation.setDuration(500L);

        slideInAnimation.setAnimationListener(new TipFadeInListener(this));
        slideOutAnimation.setAnimationListener(new TipFadeOutListener(this));
    }

    /**
     * Fills the tip view with the given icons and texts.
     */
    private void bindTip(Drawable tipIcon, Drawable previewIcon, String bigText, String smallText) {

        // Requires an inflated tip view. A null preview icon hides both the preview image and the
        // az view.
        final View container = tipView;

        ((ImageView) container.findViewById(R.id.ay)).setImageDrawable(tipIcon);

        ImageView previewIconView = (ImageView) container.findViewById(R.id.b0);
        previewIconView.setImageDrawable(previewIcon);
        previewIconView.setVisibility(previewIcon == null ? View.GONE : View.VISIBLE);

        container.findViewById(R.id.az).setVisibility(previewIcon != null ? View.VISIBLE : View.GONE);

        ((TextView) container.findViewById(R.id.b1)).setText(bigText);
        ((TextView) container.findViewById(R.id.b2)).setText(smallText);
    }

    /**
     * Removing both message codes stops any pending show or slide-out. With reset true all stored
     * tips are dropped, as the close button does; with false they are kept for a later
     * refreshTips.
     */
    void hideTip(boolean reset) {

        running = false;
        handler.removeMessages(2);
        handler.removeMessages(1);

        if (tipView != null) {
            tipView.clearAnimation();
            
            launcher.getContentLayer().clearTopView(tipView);
            launcher.getContentLayer().removeView(tipView);
            tipView = null;
        }

        launcher.setTipShowing(false);

        if (reset) {
            activeTips.clear();
            queuedTips.clear();
        }
    }

    final void showNextTip() {

        // While the search popup shows or the workspace is not ready, retries in 3 s without
        // consuming a tip.
        if (shouldSuppress()) {
            handler.sendEmptyMessageDelayed(1, 3000);
            return;
        }

        synchronized (this) {
            // Attempt to queue if empty
            if (activeTips.isEmpty() && !queuedTips.isEmpty()) {
                activeTips.putAll(queuedTips);// Grab those so that they get displayed
                queuedTips.clear();
            }
        }

        Map.Entry<AppShortcut, UserFolder2> entry = null;
        // Each candidate is removed whether or not it is shown. Example: active tips A and B with
        // A no longer among the sorted items: A is discarded and B is shown.
        for (Iterator<Map.Entry<AppShortcut, UserFolder2>> iter = activeTips.entrySet().iterator(); iter.hasNext();) {

            Map.Entry<AppShortcut, UserFolder2> candidate = iter.next();
            iter.remove();

            // Must still be on the workspace
            if (launcher.getModelLoader().getSortedItems().contains(candidate.getKey())) {
                entry = candidate;
                break;
            }
        }

        // Nothing left to show, so the banner is removed but the maps are kept.
        if (entry == null) {
            hideTip(false);
        } else {

            launcher.setTipShowing(true);

            // The preview comes from the folder's icon when it has one, and the small text is the
            // folder's key.
            bindTip(entry.getKey().loadIcon(IconCache.getInstance(context)), 
                    entry.getValue().getFolderIcon() != null ? entry.getValue().getFolderIcon().getIconDrawable(false) : null, 
                    entry.getKey().getTitle(), entry.getValue().getKey());

            if (tipView != null) {
                final AppShortcut key = entry.getKey();
                View.OnClickListener clickAction = new TipActionClickListener(this, key);

                // Replaces the earlier listener so a click launches the shortcut now shown.
                tipView.setOnClickListener(clickAction);
                tipView.startAnimation(slideInAnimation);
            }

        }
    }

    /**
     * Triggered by message 2; when the slide-out ends, TipFadeOutListener sends message 1 for the
     * next tip.
     */
    final void startSlideOut() {

        handler.post(new TipStartTask(this));
    }

    private void inflateTipView() {
        
        if (tipView == null) {
            
            // Inflates only once per cycle, because hideTip sets tipView back to null.
            tipView = LayoutInflater.from(context).inflate(R.layout.l, null);
            
            final ImageView actionIcon = (ImageView) tipView.findViewById(R.id.ax);
            
            // Tints the close icon with a fixed colour.
            actionIcon.getDrawable().setColorFilter(-0xa1a1a2, PorterDuff.Mode.SRC_IN);
            
            tipView.setOnClickListener(new TipClickListener(this));
            
            tipView.setOnLongClickListener(new TipLongClickListener(this));
            
            actionIcon.setOnClickListener(new TipCloseClickListener(this));// close tip
            
            // Adds the banner at full width, with its height taken from the b1 dimension, and
            // makes it the content layer's top view.
            launcher.getContentLayer().addView(tipView, ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.b1));
            launcher.getContentLayer().setTopView(tipView);
        }

    }

    /**
     * Re-checks whether a cycle can start with the tips already stored.
     */
    public void refreshTips() {
        synchronized (this) {
            addTips(null);
        }
    }
    
    /**
     * New tips go to activeTips when idle and to queuedTips mid-cycle. A key already present keeps
     * its position but takes the new folder, as LinkedHashMap does on re-insertion.
     */
    public synchronized void addTips(Map<AppShortcut, UserFolder2> newTips) {
        
        if (newTips != null && !newTips.isEmpty()) {
            if (!running) {
                activeTips.putAll(newTips);
            } else {
                queuedTips.putAll(newTips);
            }
        }

        if (!running && ((!activeTips.isEmpty()) || (!queuedTips.isEmpty()))) {
            
            // While the launcher is busy nothing starts; the tips stay stored until the next
            // addTips or refreshTips.
            if (!launcher.isBusy()) {
            
                inflateTipView();
                running = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void stopTips() {
        
        synchronized (this) {
            hideTip(false);
        }
    }
    
    public boolean shouldSuppress() {
        return SearchPopupManager.isShowing() || !launcher.isWorkspaceReady();
    }

}
