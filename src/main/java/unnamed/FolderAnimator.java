package unnamed;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.features.folder.UserFolder;
import com.calmetor.launcher.main.ui.workspace.Workspace;

import java.util.HashSet;

/**
 * Folder animations, in two forms.
 * <p>
 * Built for a UserFolder: the classic popup is put on the drag layer, registered as the open
 * folder and as a drop target, and grows out of its folder icon (animateOpen); it shrinks back
 * into the icon (animateClose) and is then taken off the drag layer (finishClose), where its icon
 * gets clearState, which removes a folder marked empty.
 * <p>
 * Built for an AnimationCallback (a folder icon, or a dock view to show): the drag image flies
 * into a rect in screen coordinates and is dismissed; the callback hears the start, each step
 * (the folder icon's preview also closes again, setPreviewScale from 1 to 0) and the end.
 */
public class FolderAnimator {
    private static final int DURATION = 250;

    private final UserFolder folder;
    private final Launcher launcher;
    private final Workspace workspace;
    private final AnimationCallback callback;
    private final HashSet<DesktopItem> flying = new HashSet<>();
    private boolean opened;

    public FolderAnimator(UserFolder folder, Launcher launcher, Workspace workspace, CellLayout2 page) {
        this.folder = folder;
        this.launcher = launcher;
        this.workspace = workspace;
        this.callback = null;
    }

    public FolderAnimator(AnimationCallback callback) {
        this.folder = null;
        this.launcher = null;
        this.workspace = null;
        this.callback = callback;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void animateOpen() {
        ItemGroup info = UserFolder.getFolderInfoOf(folder);
        launcher.getDragLayer().addChild(folder, false, true, false);
        workspace.setOpenFolder(folder);
        launcher.getDragController().addDropTarget(folder);
        // An open group draws no preview in its icon (as IntegrateFolder does).
        info.setEnabled(true);
        if (info.getStore() != null) {
            info.getStore().refresh();
        }
        opened = true;
        folder.startAnimation(createScale(0.0F, 1.0F));
    }

    public void animateClose() {
        ScaleAnimation animation = createScale(1.0F, 0.0F);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Removing the view inside its own animation callback is not allowed.
                folder.post(new Runnable() {
                    @Override
                    public void run() {
                        finishClose();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        folder.startAnimation(animation);
    }

    public void finishClose() {
        folder.clearAnimation();
        if (folder.getParent() != null) {
            launcher.getDragLayer().removeView(folder);
        }
        ItemGroup info = UserFolder.getFolderInfoOf(folder);
        if (info.getStore() != null) {
            info.getStore().clearState();
        }
    }

    /** Scales about the folder icon (or the screen centre when there is none). */
    private ScaleAnimation createScale(float from, float to) {
        int[] icon = new int[2];
        folder.getIconLocation(icon);
        int[] self = new int[2];
        folder.getLocationInWindow(self);
        int iconSize = AppContext.getIconSize(folder.getContext());
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to, Animation.ABSOLUTE,
                icon[0] - self[0] + iconSize / 2.0F, Animation.ABSOLUTE,
                icon[1] - self[1] + iconSize / 2.0F);
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /** Whether item is still flying in (the folder icon leaves it out of its preview meanwhile). */
    public boolean isAnimating(DesktopItem item) {
        return item != null && flying.contains(item);
    }

    public void start(DragView dragView, DesktopItem item, Rect rect) {
        animate(dragView, item, rect, 1.0F, 1.0F);
    }

    /**
     * Flies the drag image from where it is into rect. scaleX and scaleY are the image's scale at
     * the drop; the flight starts from its current bounds, which already show that scale.
     */
    public void animate(DragView dragView, final DesktopItem item, Rect rect, float scaleX,
            float scaleY) {
        callback.onStart();
        if (dragView == null) {
            callback.onAnimationFinished();
            callback.onDragCleared();
            return;
        }
        if (item != null) {
            flying.add(item);
        }
        Rect from = new Rect((int) dragView.getX(), (int) dragView.getY(),
                (int) dragView.getX() + dragView.getDragWidth(),
                (int) dragView.getY() + dragView.getDragHeight());
        dragView.setDismissAfterAnimationEnd(true);
        dragView.animateBounds(from, new Rect(rect), DURATION, true, new DecelerateInterpolator(),
                new ProgressListener() {
                    private boolean done;

                    @Override
                    public void onProgress(float progress) {
                        if (done) {
                            return;
                        }
                        callback.onProgress(progress);
                        callback.setPreviewScale(1.0F - progress);
                        if (progress >= 1.0F) {
                            done = true;
                            flying.remove(item);
                            callback.onAnimationFinished();
                            callback.onDragCleared();
                        }
                    }
                }, null);
    }
}
