/*
 * A full-screen menu panel placed in the launcher's content layer above a blurred mask view. It is
 * shown either at once with fades (show) or by following a vertical drag (onDrag, then
 * finishDrag). setLauncher must run before show or onDrag, because it creates maskView. During a
 * drag, alpha and offset follow the finger over one fifth of the screen height. finishDrag then
 * animates open or closed according to the last sustained direction, and after 200 ms it posts
 * showTask or hideTask. An animated hide removes the panel and mask when the mask fade ends,
 * through the AnimatorListener callbacks that also keep AnimFlags.animating.
 */
package com.calmetor.launcher.ui.components.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import unnamed.AnimFlags;
import unnamed.Analytics;
import unnamed.FolderPreviewAnimation;
import unnamed.MenuAdapter;
import unnamed.MenuEntry;
import unnamed.MenuHideTask;
import unnamed.MenuResetTask;
import unnamed.MenuTouchListener;
import unnamed.ScreenMetrics;
import unnamed.WallpaperBlur;

public class MenuView extends RelativeLayout implements
        Animator.AnimatorListener {

    /**
     * Read and written only through the static accessors; nothing in this class interprets it.
     */
    private int state = 0;

    private TextView titleView;
    private Launcher launcher;

    public LinearLayout contentLayout;
    private MenuAdapter adapter;
    private FolderPreviewAnimation maskView;

    /**
     * Finger y recorded on the first onDrag call of a gesture; progress is measured from it.
     */
    private float dragStart;
    private float lastDragY;
    private boolean dragging = false;
    private boolean visible = false;
    /**
     * Reset to 0 at each drag start. It offsets progress and is the alpha that finishDrag animates
     * to when closing.
     */
    private int dragBase;
    /**
     * Drag distance in pixels that maps to full opening, set to 20% of the screen height.
     */
    private float dragRange;

    /**
     * Distance moved in the current direction, reset to 0 whenever the direction reverses.
     */
    private float dragDistance;
    private boolean draggingUp;
    /**
     * Changed only once dragDistance passes touchSlop: a downward movement means close.
     */
    private boolean shouldClose;

    private final int touchSlop;
    private float touchDownX;
    private float touchDownY;

    /**
     * Posted by finishDrag 200 ms after it starts the close or open animations.
     */
    private Runnable hideTask = new MenuHideTask(this);
    private Runnable showTask = new MenuResetTask(this);

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Does nothing when already visible. The mask is attached only if it has no parent, and the
     * panel is then added above it. The mask animator copies the panel animation's duration so
     * both fade together.
     */
    public void show() {
        if (!visible) {
            Analytics.onEvent(launcher, "MenuShow", "1");
            visible = true;

            if (maskView.getParent() == null) {
                launcher.getContentLayer().addChild(maskView,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT),
                        false, false, false);
            }
            launcher.getContentLayer().addChild(this,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT),
                    false, true, true);

            WallpaperBlur.applyBlur(launcher, true, false,
                    maskView.getBgBm() == null);
            Animation fadeIn = AnimationUtils.loadAnimation(launcher, R.anim.d);
            ObjectAnimator anim = ObjectAnimator.ofFloat(maskView,
                    "alpha", new float[] { 0.0f, 1.0f });
            anim.setDuration(fadeIn.getDuration());
            anim.start();
            startAnimation(fadeIn);
        }
    }

    /**
     * The first call of a gesture, while dragging is false, records the start and attaches the
     * views. Example: with screen height 2000 the range is 400. With start 1500 and the finger at
     * 1300, progress is 0.5 and y is 200. At 1000, progress clamps to 1 and y to 0. Below the
     * start, progress is 0 and y is 400.
     */
    public void onDrag(float xOffset, float yOffset) {
        float progress;
        float y;
        this.visible = true;
        if (!this.dragging) {
            this.dragBase = 0;
            this.dragRange = 0.2f * ((float) ScreenMetrics.getScreenHeight(getContext()));
            this.dragStart = yOffset;
            this.lastDragY = yOffset;
            if (this.maskView.getParent() == null) {
                this.launcher.getContentLayer().addChild(maskView,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), false, false,
                        false);
            }
            launcher.getContentLayer().addChild(this,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), false, true, true);
        }

        progress = dragBase + 1.0f * (dragStart - yOffset)
                / dragRange;
        if (progress > 1.0f)
            progress = 1.0f;
        else if (progress < 0.0f)
            progress = 0.0f;

        y = dragRange - (dragStart - yOffset);
        if (y > dragRange)
            y = dragRange;
        else if (y < 0.0f)
            y = 0.0f;

        this.setAlpha(progress);
        this.setTranslationY(y);

        this.maskView.setAlpha(progress);
        // The drag layer fades opposite to the menu, so one appears as the other disappears.
        this.launcher.getDragLayer().animateAlpha(1.0f - progress, 0L);

        // Example: moving up 30px and then down 5px resets the count to 5 in the downward
        // direction. shouldClose flips only after more than touchSlop in the new direction. Equal
        // y values change nothing.
        if (yOffset > this.lastDragY) {
            if (this.draggingUp) {
                this.draggingUp = false;
                this.dragDistance = 0.0f;
            }
            this.dragDistance += yOffset - this.lastDragY;
        } else if (yOffset < this.lastDragY) {
            if (!this.draggingUp) {
                this.draggingUp = true;
                this.dragDistance = 0.0f;
            }
            this.dragDistance += lastDragY - yOffset;
        }

        if (this.dragDistance > this.touchSlop)
            this.shouldClose = !this.draggingUp;

        this.dragging = true;
        this.lastDragY = yOffset;
    }

    public void addContentView(View contentView) {
        View view = findViewById(R.id.d4);
        ((ViewGroup) view).addView(contentView);
        if(contentView instanceof MenuAdViewPager){
            ((MenuAdViewPager)contentView).setParentView(findViewById(R.id.d4));
        }
    }

    /**
     * Does nothing when not visible. The animated path leaves removal to onAnimationEnd. The
     * immediate path runs a zero-length mask fade with no listener and removes the views itself.
     */
    public void hide(boolean animate) {
        if (visible) {
            visible = false;
            this.launcher.getDragLayer().animateAlpha(1.0f, 0L);
            if (animate) {
                // 播放淡出动画
                Animation fadeout = AnimationUtils.loadAnimation(launcher,
                        R.anim.e);
                startAnimation(fadeout);
                ObjectAnimator o = ObjectAnimator.ofFloat(maskView,
                        "alpha", new float[] { 1.0f, 0.0f });
                o.setDuration(fadeout.getDuration());
                // The listener makes onAnimationEnd detach the panel and the mask once the fade
                // finishes.
                o.addListener(this);
                o.start();
                WallpaperBlur.applyBlurDuration(launcher, true, false,
                        maskView.getBgBm() == null, 300);
            } else {
                ObjectAnimator o = ObjectAnimator.ofFloat(maskView,
                        "alpha", new float[] { 1.0f, 0.0f });
                o.setDuration(0L);
                o.start();
                WallpaperBlur.applyBlurDuration(launcher, false,
                        false, maskView.getBgBm() == null, 300);
                launcher.getContentLayer().removeView(this);
                if (maskView.getParent() != null) {
                    launcher.getContentLayer().removeView(maskView);
                }
            }
        }
    }

    /**
     * Acts only during a drag. It returns true only when the menu settles open, and false after a
     * close or when no drag was active.
     */
    public boolean finishDrag(int xOffset, int yOffset) {
        if (dragging) {
            dragging = false;
            if (shouldClose) {
                // Close: slides back to the full drag offset and fades to dragBase, which is 0,
                // while the drag layer returns to opaque.
                ObjectAnimator.ofFloat(this, "translationY",
                        new float[] { dragRange }).setDuration(200L).start();
                ObjectAnimator.ofFloat(this, "alpha",
                        new float[] { dragBase }).setDuration(200L).start();
                ObjectAnimator.ofFloat(maskView, "alpha",
                        new float[] { dragBase }).setDuration(200L).start();
                this.launcher.getDragLayer().animateAlpha(1.0f, 200L);
                // 防止重复
                AnimFlags.animating = true;
                postDelayed(hideTask, 200L);
            } else {
                Analytics.onEvent(launcher, "MenuShow", "2");
                // Open: settles at offset 0 and full alpha, and hides the drag layer.
                ObjectAnimator.ofFloat(this, "translationY",
                        new float[] { 0.0f }).setDuration(200L).start();
                ObjectAnimator.ofFloat(this, "alpha",
                        new float[] { 1.0f }).setDuration(200L).start();
                ObjectAnimator.ofFloat(maskView, "alpha",
                        new float[] { 1.0f }).setDuration(200L).start();
                this.launcher.getDragLayer().animateAlpha(0.0f, 200L);
                // 防止重复
                AnimFlags.animating = true;
                postDelayed(showTask, 200L);
                return true;
            }
        }
        return false;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void onAnimationCancel(Animator anim) {
        // Also clears the flag when the fade is cancelled.
        AnimFlags.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // Only hide's animated mask fade registers this listener, so this runs only after an
        // animated hide.
        launcher.getContentLayer().removeView(this);
        if (this.maskView.getParent() != null) {
            launcher.getContentLayer().removeView(this.maskView);
        }
        AnimFlags.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator anim) {
    }

    @Override
    public void onAnimationStart(Animator anim) {
        AnimFlags.animating = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 让每个条目view释放自己
        if (adapter != null) {
            // Every item is cast to MenuEntry, so the adapter must hold only MenuEntry items. This
            // runs on each detach, including after hide.
            int s = adapter.getCount();
            for (int i = 0; i < s; i++) {
                MenuEntry item = (MenuEntry) adapter
                        .getItem(i);
                item.releaseView(getContext());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.d6);
        contentLayout = (LinearLayout) findViewById(R.id.d7);
        titleView.setText(R.string.o);
        // A title longer than 40 characters drops to size 20, in scaled pixels as
        // setTextSize(float) uses.
        if (titleView.getText().toString().length() > 40) {
            this.titleView.setTextSize(20.0f);
        }
        contentLayout.setOnTouchListener(new MenuTouchListener(this));
    }

    public void setAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The mask is created once, from the blurred background available at that moment. Later calls
     * replace the launcher but keep the same mask.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        if (maskView == null) {
            maskView = new FolderPreviewAnimation(launcher);
            maskView.setBgBm(WallpaperBlur.blurredLauncherBackground(launcher));
            maskView.setMaskColorAndAlpha(0, 0.4f);
        }
    }

    public void setTitleLayoutVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden title takes no space.
        findViewById(R.id.d5).setVisibility(
                visibility ? View.VISIBLE : View.GONE);
    }

    public void setTopviewOnclickListener(OnClickListener l) {
        findViewById(R.id.d4).setOnClickListener(l);
    }

    /**
     * Each static setter returns the value it stored, so it can be used inside an expression.
     */
    public static float setTouchDownX(MenuView view, float x) {
        view.touchDownX = x;
        return x;
    }

    public static float setTouchDownY(MenuView view, float y) {
        view.touchDownY = y;
        return y;
    }

    public static int setState(MenuView view, int state) {
        view.state = state;
        return state;
    }

    public static boolean setVisible(MenuView view, boolean visible) {
        view.visible = visible;
        return visible;
    }

    public static Launcher getLauncher(MenuView view) {
        return view.launcher;
    }

    public static float getTouchDownX(MenuView view) {
        return view.touchDownX;
    }

    public static float getTouchDownY(MenuView view) {
        return view.touchDownY;
    }

    public static int getState(MenuView view) {
        return view.state;
    }

    public static FolderPreviewAnimation getMaskView(MenuView view) {
        return view.maskView;
    }

    public static int getTouchSlop(MenuView view) {
        return view.touchSlop;
    }
}
