/*
 * Shows every group returned by launcher.copyItemsById() as pages of a pager, opening with a
 * scale-up from the group's icon view over a blurred backdrop and closing with the reverse. create
 * inflates the layout, which runs onFinishInflate to find the pager, title strip and content view.
 * bindFolder then loads and sorts the groups and selects the page of the given group, and open
 * attaches the view to the drag layer and registers it as the container's open folder; hide
 * animates out, and close removes the view and resets group and drag state. The folders list and
 * the pager share indices, while folderInfo tracks the group being shown, renamed or reconciled.
 * Renaming overlays an EditText on the title area until finishRename applies the trimmed name, and
 * onItemsRemoved reconciles the shown group's contents against lists of intents, ids and keys.
 */
package com.calmetor.launcher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;
import com.calmetor.launcher.ui.view.ViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.AnimFlags;
import unnamed.AppContext;
import unnamed.AppIconLoader;
import unnamed.DesktopItem;
import unnamed.DensityUtils;
import unnamed.DragView;
import unnamed.FinishAwareHandler;
import unnamed.FolderContextSource;
import unnamed.FolderFadeInListener;
import unnamed.FolderFadeOutListener;
import unnamed.FolderFinishTask;
import unnamed.FolderItemComparator;
import unnamed.FolderMenuClickListener;
import unnamed.FolderMenuKeyListener;
import unnamed.FolderNameEditorListener2;
import unnamed.FolderNameLengthFilter2;
import unnamed.FolderPagerAdapter;
import unnamed.FolderPageChangeListener;
import unnamed.FolderPageRefreshTask;
import unnamed.FolderPageState;
import unnamed.FolderPendingDismissTask;
import unnamed.FolderPopupDismissListener;
import unnamed.FolderPreviewAnimation;
import unnamed.FolderPreviewRemoveTask;
import unnamed.FolderUtils;
import unnamed.ItemDbHelper;
import unnamed.ItemGroup;
import unnamed.ItemPositionComparator;
import unnamed.ItemTitleComparator;
import unnamed.LauncherModel;
import unnamed.LauncherPreferences;
import unnamed.LayoutUtils;
import unnamed.ListItem;
import unnamed.LocaleUtils;
import unnamed.ScreenMetrics;
import unnamed.ShortcutItem3;
import unnamed.StringUtils;
import unnamed.TouchAwareWidget;
import unnamed.TouchDispatcher;
import unnamed.UserFolder2;
import unnamed.AppShortcut;
import unnamed.ViewAlphaUtils;
import unnamed.ViewUtils;
import unnamed.WallpaperBlur;
import unnamed.WorkItem;

/**
 * As a WorkItem it answers open, close, back and menu-key calls, and it is its own click listener,
 * both for the title strip and, during a rename, for itself.
 */
public class IntegrateFolder extends FrameLayout implements View.OnClickListener, WorkItem {
    
    /**
     * Read and written only through the static accessors further down.
     */
    private long lastToastTime;
    private ViewPager viewPager;
    private IntegrateFolderTitleStrip titleStrip;
    private View contentView;
    private EditText nameEditor;
    private InputMethodManager inputManager;

    private Launcher launcher;
    private TouchDispatcher container;
    /**
     * Group currently shown. startRename and setCurrentItem replace it, and getFolder refills it
     * from the pager's current page when it is null.
     */
    private ItemGroup folderInfo;
    private int mode;
    private DragView dragView;
    private Bitmap snapshot;
    private boolean dragMarginActive;
    /**
     * True between onAnimationStart and onAnimationEnd. While it is set, hide does nothing and
     * invalidateChildInParent stops invalidations from climbing.
     */
    boolean animating = false;
    private PopupWindow menuPopup;
    private FolderPreviewAnimation backdrop;
    private AppIconLoader iconLoader;
    /**
     * Returned by getHandler. onDetachedFromWindow sets it to null, so getHandler yields null
     * after detach.
     */
    private FinishAwareHandler finishHandler = new FolderContextSource(this);
    /**
     * Pager page i shows folders.get(i); bindFolder, startRename, getFolder and scrollToItem all
     * rely on this index match.
     */
    private ArrayList<ItemGroup> folders;
    private IntegrateFolderPage recycledPage;
    /**
     * Pre-sized to the number of groups, one possible entry per group id.
     */
    private LongSparseArray<FolderPageState> pageStates;
    private Comparator<DesktopItem> itemComparator = new FolderItemComparator(this);
    private Comparator<DesktopItem> titleComparator = new ItemTitleComparator(this);

    /**
     * Sort mode 0 selects the title comparator and 1 the item comparator; any other mode yields
     * null.
     */
    public Comparator<DesktopItem> comparatorFor(int currentSortMode) {
        if (currentSortMode == 0) {
            return titleComparator;
        } else if (currentSortMode == 1) {
            return itemComparator;
        } else {
            return null;
        }
    }

    public IntegrateFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero inset falls back to the default inset. A nonzero inset is used only when one of
        // the two screen-size preferences holds; otherwise the constructor returns without setting
        // padding. Example: inset 0 gives the default inset, and inset 72 with isLargeScreen true
        // gives top padding 72.
        int i = LayoutUtils.getTopInset(context);
        if (!LauncherPreferences.isLargeScreen() && !LauncherPreferences.isNotLargeScreen() || i == 0) {
            if (i != 0) {
                return;
            }
            setPadding(0, LayoutUtils.getDefaultTopInset(context), 0, 0);
        } else {
            setPadding(0, LayoutUtils.getTopInset(context), 0, 0);
        }
    }

    private ScaleAnimation createScaleAnimation(float fromScale, float toScale) {
        ScaleAnimation animation;
        if (folderInfo.getStore() != null) {
            View store = folderInfo.getStore().getView();
            int[] tempArray = new int[2];
            store.getLocationInWindow(tempArray);
            // Shifts the icon's window x by whole container widths for the gap between the
            // folder's screen and the current one. For example, folder screen 2, current screen 0
            // and width 1080 subtract 2160.
            tempArray[0] -= (getFolder().getLocation().getScreen() - container.getCurrentScreen()) * container.getMeasuredWidth();
            tempArray[0] = (int) (tempArray[0] + store.getWidth() / 2.0F);
            float f = tempArray[1];
            // The pivot y is the icon's vertical centre: the view's window top, plus its top
            // padding, plus half the icon size.
            tempArray[1] = (int) (store.getPaddingTop() + AppContext.getIconSize(mContext) / 2.0F + f);
            animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, tempArray[0], tempArray[1]);
        } else {
            // Without an icon view, the scale pivots on the folder's own centre.
            animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }
        return animation;
    }

    public static IntegrateFolder create(Launcher launcher, ItemGroup item, int mode) {
        // Inflation has already run onFinishInflate, so the pager and title strip exist. launcher
        // must be set before bindFolder, which reads the workspace and the item map from it.
        IntegrateFolder folder = (IntegrateFolder) LayoutInflater.from(launcher).inflate(R.layout.b3, null);
        folder.launcher = launcher;
        folder.bindFolder(item);
        folder.mode = mode;
        return folder;
    }

    /**
     * Moves the model item matching the intent into the shown group, only when that group is a
     * UserFolder2, and persists the move with the group id.
     */
    private void updateFromIntent(Intent intent) {
        LauncherModel model = App.getInstance().getModel();
        if ((this.folderInfo instanceof UserFolder2)) {
            AppShortcut shortcut = (AppShortcut) model.findItemByIntent(intent);
            if (shortcut != null) {
                // Applies only to an item on the desktop (container below 0) that still has a view
                // at its cell in a Workspace.
                if ((shortcut.container < 0L) && (this.container.getViewAt(shortcut.screen, shortcut.cellX, shortcut.cellY) != null)
                        && (this.container instanceof Workspace)) {
                    Workspace workspace = (Workspace) this.container;
                    // If removeEmptyScreenAt returns false, auto-arrange is on, and the screen
                    // lies past the default screen and below the screen count, that screen's items
                    // are rearranged.
                    if ((!workspace.removeEmptyScreenAt(shortcut.screen)) && (LauncherPreferences.isAutoArrange(this.launcher))
                            && (shortcut.screen > workspace.getDefaultScreen()) && (shortcut.screen < workspace.getChildCount())) {
                        ((WorkspaceCellLayout) workspace.getChildAt(shortcut.screen)).arrangeItems(false);
                    }
                }
                ((UserFolder2) this.folderInfo).appendItem(shortcut);
                FolderUtils.addItemToFolder(this.launcher, shortcut, this.folderInfo.getId());
            }
        }
    }

    private void showBackdrop(Bitmap bitmap, int duration) {
        if (this.backdrop == null) {
            this.backdrop = new FolderPreviewAnimation(this.launcher);
            this.launcher.getDragLayer().addChild(this.backdrop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), false, false, false);
        }
        this.backdrop.setBgBm(bitmap);
        this.backdrop.setMaskColorAndAlpha(0, 0.4F);
        WallpaperBlur.applyBlurWithAlpha(this.launcher, !AnimFlags.disableAnimations, false, bitmap == null, false, 0.6F, 250);
        ViewAlphaUtils.animateAlpha(this.backdrop, 0.0F, 1.0F, duration, null);
    }

    private void updateFromKey(Serializable key) {
        ShortcutItem3 info = null;
        // Looks for desktop widget data (container -100) whose payload equals the key. The loop
        // has no break, so the last match wins, and findWidgetItem is only the fallback when
        // nothing matches.
        for (TouchAwareWidget widget : this.launcher.getWidgets()) {
            if (widget != null && widget.getWidgetData() != null
                    && widget.getWidgetData().container == -100L
                    && widget.getWidgetData().payload.equals(key)) {
                info = widget.getWidgetData();
            }
        }
        if (info == null) {
            info = this.launcher.findWidgetItem(key);
        }
        // Same desktop cleanup and append-then-persist path as updateFromIntent, applied to the
        // widget item.
        if ((info != null) && (this.folderInfo instanceof UserFolder2)) {
            if ((info.container < 0L) && (this.container.getViewAt(info.screen, info.cellX, info.cellY) != null)
                    && (this.container instanceof Workspace)) {
                Workspace workspace = (Workspace) this.container;
                if ((!workspace.removeEmptyScreenAt(info.screen)) && (LauncherPreferences.isAutoArrange(this.launcher))
                        && (info.screen > workspace.getDefaultScreen()) && (info.screen < workspace.getChildCount())) {
                    ((WorkspaceCellLayout) workspace.getChildAt(info.screen)).arrangeItems(false);
                }
            }
            ((UserFolder2) this.folderInfo).appendItem(info);
            FolderUtils.addItemToFolder(this.launcher, info, this.folderInfo.getId());
        }
    }

    /**
     * ShortcutItem3 entries go through removeWidgetItem one by one. Every other item has its
     * position cleared and is removed in a single removeItems batch, then the container is
     * redrawn.
     */
    private void detachItems(ArrayList<? extends DesktopItem> items) {
        ArrayList<ListItem> folderItems = new ArrayList<ListItem>();
        for (DesktopItem item : items) {
            if (item instanceof ShortcutItem3) {
                this.launcher.removeWidgetItem((ShortcutItem3) item);
            } else {
                ItemDbHelper.clearPosition((ListItem) item);
                folderItems.add((ListItem) item);
            }
        }
        this.launcher.removeItems(folderItems);
        this.container.invalidate();
    }

    private void bindFolder(ItemGroup group) {
        // container and the sorted group list must be ready before the adapter is set, because
        // pages are built from them.
        this.folderInfo = group;
        this.container = this.launcher.getWorkspaceView();
        this.folders = new ArrayList<>(this.launcher.copyItemsById().values());
        Collections.sort(this.folders, new ItemPositionComparator(this));
        this.pageStates = new LongSparseArray<>(this.folders.size());
        this.viewPager.setAdapter(new FolderPagerAdapter(this));
        this.titleStrip.setViewPager(this.viewPager);
        this.viewPager.setOnPageChangeListener(new FolderPageChangeListener(this));
        // Selects the page whose index equals the group's position in the sorted list.
        int i = this.folders.indexOf(group);
        this.viewPager.setCurrentItem(i);
    }

    /**
     * Enabling refreshes the group's icon view; disabling clears its state. A group without an
     * icon view only has its flag changed.
     */
    private void setGroupEnabled(ItemGroup group, boolean enabled) {
        group.setEnabled(enabled);
        if (group.getStore() != null) {
            if (enabled) {
                group.getStore().refresh();
            } else {
                group.getStore().clearState();
            }
        }
    }

    /**
     * Fades the backdrop from 1 to 0 over the given duration and runs FolderPreviewRemoveTask when
     * the fade finishes. Nothing happens if showBackdrop never ran.
     */
    private void animateBackdrop(boolean enabled, int duration) {
        if (this.backdrop != null) {
            WallpaperBlur.applyBlurDuration(this.launcher, enabled, false, this.backdrop.getBgBm() == null, 250);
            ViewAlphaUtils.animateAlpha(this.backdrop, 1.0F, 0.0F, duration, new FolderPreviewRemoveTask(this));
        }
    }

    private void close(boolean animate) {
        // The keyboard goes first, while nameEditor may still be set, because hideKeyboard does
        // nothing without it. clearAnimation then drops the fill-after scale that hide leaves
        // behind.
        hideKeyboard();
        clearAnimation();
        removeFromDragLayer();
        ViewUtils.resetLayerType(this);
        this.container.setOpenFolder(null);
        disableAllGroups();
        if (this.dragView != null) {
            this.launcher.getDataModelInfo().removeDragView(this.dragView);
            this.dragView = null;
        }
        // close(true) passes duration 0, so the backdrop fade is immediate.
        if (animate) {
            animateBackdrop(false, 0);
        }
        // During a drag, the workspace is brought to the folder's desktop screen when it is
        // showing another one.
        if ((this.launcher.getDataModelInfo().isDragging()) && (getFolder() != null)
                && (getFolder().getLocation().getContainerId() == -100L)
                && (getFolder().getLocation().getScreen() != this.container.getCurrentScreen())) {
            this.container.setCurrentScreen(getFolder().getLocation().getScreen());
        }
    }

    private void addToDragLayer() {
        this.launcher.getDragLayer().addChild(this, false, true, false);
    }

    private void removeFromDragLayer() {
        // Any exception from removeView is swallowed, so close keeps going past this step.
        try {
            this.launcher.getDragLayer().removeView(this);
        } catch (Exception e) {
        }
    }

    private void showMenu() {
        // The menu is only built when no rename is in progress and the current group's page can be
        // found by its tag.
        if (this.nameEditor == null) {
            IntegrateFolderPage page = (IntegrateFolderPage) this.viewPager.findViewWithTag(this.folderInfo);
            if (page != null) {
                LinearLayout menuLayout = new LinearLayout(this.launcher);
                menuLayout.setOrientation(LinearLayout.VERTICAL);
                this.menuPopup = new PopupWindow(menuLayout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                this.menuPopup.setBackgroundDrawable(new ColorDrawable(-1));
                this.menuPopup.setOnDismissListener(new FolderPopupDismissListener(this));
                FolderMenuClickListener clickListener = new FolderMenuClickListener(this, menuLayout, page);
                // dp is 16dp in pixels, used for horizontal padding and for vertical spacing.
                int dp = DensityUtils.dpToPx(this.launcher, 16.0F);
                String[] menuItems = this.launcher.getResources().getStringArray(R.array.c);
                for (int i = 0; i < menuItems.length; i++) {
                    String itemName = menuItems[i];
                    TextView itemView = new TextView(this.launcher);
                    itemView.setTextColor(-13421773);
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    itemView.setBackgroundResource(R.drawable.r);
                    itemView.setText(itemName);
                    // The first item gets a full dp on top and the last a full dp below; every gap
                    // between items is dp/2 plus dp/2. At 3x density, dp is 48, so the edges are
                    // 48 and each gap is 48.
                    itemView.setPadding(dp,
                            i == 0 ? dp : dp / 2,
                            dp,
                            i == menuItems.length - 1 ? dp : dp / 2);
                    itemView.setOnClickListener(clickListener);
                    menuLayout.addView(itemView);
                }
                this.menuPopup.setFocusable(true);
                this.menuPopup.setOutsideTouchable(true);
                menuLayout.setFocusableInTouchMode(true);
                menuLayout.setOnKeyListener(new FolderMenuKeyListener(this));
                // Measuring with UNSPECIFIED gives the list's natural width, which is needed
                // before the popup is placed.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                menuLayout.measure(measureSpec, measureSpec);
                int menuWidth = menuLayout.getMeasuredWidth();
                // Centres the popup on contentView and raises it by half the title strip's bottom
                // padding. Example: content 1080 wide and menu 400 gives x offset 340.
                LocaleUtils.showPopup(this.menuPopup, this.contentView, (this.contentView.getWidth() - menuWidth) / 2, -this.titleStrip.getPaddingBottom() / 2);
            }
        }
    }

    /**
     * Swaps the title strip for an editor holding the current page's group name. The pager and
     * title area stay hidden until finishRename.
     */
    private void startRename() {
        if (canRename()) {
            return;
        }
        EditText editor = new EditText(this.launcher);
        editor.setBackgroundColor(0);
        editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleStrip.getTextSize());
        editor.setTextColor(-1);
        editor.setSingleLine(true);
        editor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editor.setGravity(Gravity.CENTER);
        editor.setOnEditorActionListener(new FolderNameEditorListener2(this));
        editor.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The integer resource is passed twice to the length filter together with the editor.
        int maxWidth = this.getResources().getInteger(R.integer.b);
        FolderNameLengthFilter2 filter = new FolderNameLengthFilter2(this, maxWidth, editor, maxWidth);
        // The name comes from the pager's current page, which may differ from folderInfo.
        ItemGroup group = this.folders.get(this.viewPager.getCurrentItem());
        editor.setFilters(new InputFilter[]{filter});
        editor.setText(group.getKey());
        // Selecting the whole text lets typing replace the old name at once.
        editor.setSelection(0, editor.length());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) this.contentView.getLayoutParams()).gravity = Gravity.TOP;
        this.contentView.getId();
        // The editor covers the same left edge, width and height as contentView, so it sits
        // exactly over the title area.
        params.leftMargin = this.contentView.getLeft();
        params.width = this.contentView.getWidth();
        params.height = this.contentView.getHeight();
        this.addView(editor, params);
        editor.requestFocus();
        this.nameEditor = editor;
        this.contentView.setVisibility(INVISIBLE);
        this.viewPager.setVisibility(INVISIBLE);
        // Making the folder its own click listener routes taps outside the editor to onClick,
        // which calls finishRename.
        this.setOnClickListener(this);
        this.postDelayed(new FolderFinishTask(this), 100L);
        // Pointing folderInfo at the edited group makes finishRename rename that group.
        this.folderInfo = group;
    }

    private void showKeyboard() {
        // The InputMethodManager is fetched once and cached. Any exception from showSoftInput is
        // ignored.
        if (this.inputManager == null) {
            this.inputManager = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            this.inputManager.showSoftInput(this.nameEditor, 0);
        } catch (Exception e) {
        }
    }

    private void hideKeyboard() {
        // Only acts after showKeyboard has created the manager and while a rename editor exists.
        if ((this.inputManager != null) && (this.nameEditor != null)) {
            try {
                this.inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    private void finishRename() {
        EditText editor = this.nameEditor;
        if (editor != null) {
            hideKeyboard();
            this.contentView.setVisibility(VISIBLE);
            this.viewPager.setVisibility(VISIBLE);
            this.setOnClickListener(null);
            this.removeView(editor);
            // nameEditor is cleared before renaming, so onBackPressed and showMenu already see the
            // rename as over.
            this.nameEditor = null;
            // Trimmed text is applied only when it is non-empty and differs from the current key.
            // For example, "  Games " becomes "Games", and nothing happens if the key is already
            // "Games".
            String title = StringUtils.trim(editor.getText().toString());
            if ((!TextUtils.isEmpty(title)) && (!title.equals(this.folderInfo.getKey()))) {
                this.launcher.renameFolder(this.folderInfo, title, false);
                this.refreshTitle(title);
            }
        }
    }

    private void disableAllGroups() {
        for (ItemGroup group : this.folders) {
            group.setEnabled(false);
            if (group.getStore() != null) {
                group.getStore().clearState();
            }
        }
    }

    /**
     * The title argument is not used; the strip refreshes from its own data.
     */
    public void refreshTitle(String title) {
        this.titleStrip.refresh();
    }

    // Drops folder items that are no longer listed and adds the remaining listed ones.
    @Override
    public void onItemsRemoved(List<Intent> arrayList, List<Long> longs, List<Serializable> serializables) {
        // Each list works as the group's desired membership. An entry is consumed when it matches
        // a member, and members with no match are dropped. The caller's lists are modified in
        // place.
        ItemGroup group = this.folderInfo;
        if (group != null) {
            boolean contained;
            Iterator<? extends DesktopItem> groupIterator = group.getItems().iterator();
            ArrayList<DesktopItem> detachItems = new ArrayList<>();
            while (groupIterator.hasNext()) {
                DesktopItem item = groupIterator.next();
                if (item.isPlaceholder()) {
                    // Placeholders match by id, and List.remove(Object) consumes one matching id.
                    contained = longs.remove(Long.valueOf(item.getId()));
                } else if ((item instanceof ShortcutItem3)) {
                    boolean keyRemoved = false;
                    Iterator<Serializable> serializablesIterator = serializables.iterator();
                    while (serializablesIterator.hasNext()) {
                        Serializable serializable = serializablesIterator.next();
                        // Every payload equal to the shortcut's is removed, so duplicate keys
                        // collapse into one match.
                        if (serializable.equals(((ShortcutItem3) item).payload)) {
                            serializablesIterator.remove();
                            keyRemoved = true;
                        }
                    }
                    contained = keyRemoved;
                } else {
                    Intent itemIntent = item.getIntent();
                    ComponentName componentName = itemIntent.getComponent();
                    // A member whose intent has no component is skipped and stays in the group.
                    if (componentName == null) {
                        continue;
                    }
                    boolean intentRemoved = false;
                    Iterator<Intent> intentIterator = arrayList.iterator();
                    while (intentIterator.hasNext()) {
                        // All intents naming the same component are consumed. Example: the group
                        // holds A and B and the list holds A and C; A matches and is consumed, B
                        // is dropped, and C is left over.
                        if (componentName.equals(intentIterator.next().getComponent())) {
                            intentIterator.remove();
                            intentRemoved = true;
                        }
                    }
                    contained = intentRemoved;
                }
                if (!contained) {
                    // Only AppShortcut and ShortcutItem3 members are detached from the launcher;
                    // other unmatched members are just taken out of the group.
                    if ((item instanceof AppShortcut) || (item instanceof ShortcutItem3)) {
                        detachItems.add(item);
                    }
                    groupIterator.remove();
                }
            }

            // Leftover intents and keys are the ones not yet in the group, so they are pulled in.
            // In the example above, C is pulled in.
            for (Intent intent : arrayList) {
                updateFromIntent(intent);
            }

            for (Serializable serializable : serializables) {
                updateFromKey(serializable);
            }

            detachItems(detachItems);

            refresh();

            if (group.getStore() != null) {
                group.getStore().invalidate();
            }
            if ((group.getStore() instanceof UserFolderIcon)) {
                ((UserFolderIcon) group.getStore()).setValue(group.getSortKey());
            }
            // An emptied UserFolder2 signals its icon view and closes the folder.
            if ((group.getItems().isEmpty()) && ((group instanceof UserFolder2))) {
                if (group.getStore() != null) {
                    group.getStore().onDragStart();
                }
                closeFolder();
            }
        }
    }

    public void scrollToItem(ItemGroup group, ListItem item) {
        // Jumps to the group's page without animation, then refreshes the item on that page after
        // 300ms.
        int i = this.folders.indexOf(group);
        if (i != this.viewPager.getCurrentItem()) {
            this.viewPager.setCurrentItem(i, false);
        }
        this.postDelayed(new FolderPageRefreshTask(this, item), 300L);
    }

    void hide(boolean force) {
        // Ignored while an animation runs. If another work item is open, that item is hidden or
        // closed instead, and this folder does not animate.
        if (!this.animating) {
            WorkItem workItem = this.launcher.getOpenWorkItem();
            if ((workItem != null) && (workItem != this)) {
                if ((workItem instanceof IntegrateFolder)) {
                    ((IntegrateFolder) workItem).hide(force);
                } else {
                    workItem.close();
                }
            } else {
                // Switches to the folder's desktop screen first, so the scale-out shrinks towards
                // its icon.
                if ((getFolder() != null) && (getFolder().getLocation().getContainerId() == -100L)
                        && (getFolder().getLocation().getScreen() != container.getCurrentScreen())) {
                    container.setCurrentScreen(getFolder().getLocation().getScreen());
                }
                ScaleAnimation animation = createScaleAnimation(1.0F, 0.0F);
                animation.setDuration(250L);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                // Fill-after keeps the view at scale 0 after the animation ends, until close
                // clears the animation.
                animation.setFillAfter(true);
                animation.setAnimationListener(new FolderFadeOutListener(this));
                ViewUtils.setLayerType(this, View.LAYER_TYPE_HARDWARE);
                this.startAnimation(animation);
                animateBackdrop(true, 250);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: it ends a rename if one is active, and otherwise dismisses the
        // folder.
        if (this.nameEditor != null) {
            finishRename();
        } else {
            dismissFolder();
        }
        return true;
    }

    @Override
    public void closeFolder() {
        close(true);
    }

    /**
     * Walks only the pages the pager currently holds as children; other pages are not touched.
     */
    public void refresh(boolean surgicalUpdate) {
        for (int i = this.viewPager.getChildCount() - 1; i >= 0; i--) {
            View child = this.viewPager.getChildAt(i);
            if ((child instanceof IntegrateFolderPage)) {
                ((IntegrateFolderPage) child).refreshItems(surgicalUpdate);
            }
        }
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    @Override
    public ItemGroup getFolder() {
        ItemGroup group;
        if (this.folderInfo != null) {
            group = this.folderInfo;
        } else {
            this.folderInfo = this.folders.get(this.viewPager.getCurrentItem());
            group = this.folderInfo;
        }
        return group;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean handled = super.dispatchKeyEventPreIme(event);
        // On KEYCODE_BACK's ACTION_UP the dismissal is posted so it runs
        // after the current key dispatch has finished.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) && (event.getAction() == KeyEvent.ACTION_UP)) {
            post(new FolderPendingDismissTask(this));
        }
        return handled;
    }

    @Override
    public void open() {
        setGroupEnabled(folderInfo, true);
        if (folderInfo.getStore() != null) {
            folderInfo.getStore().getView().setPressed(false);
        }
        showBackdrop(snapshot, 250);
        addToDragLayer();
        container.setOpenFolder(this);
        Animation animation;
        if (folderInfo.getStore() != null) {
            View store = folderInfo.getStore().getView();
            int[] viewPos = new int[2];
            store.getLocationInWindow(viewPos);
            // Unlike createScaleAnimation, the pivot here has no screen-offset correction.
            viewPos[0] = (int) (viewPos[0] + store.getWidth() / 2.0F);
            float f = viewPos[1];
            viewPos[1] = (int) (store.getPaddingTop() + AppContext.getIconSize(mContext) / 2.0F + f);
            animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, viewPos[0], viewPos[1]);
        } else {
            animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }
        animation.setDuration(250L);
        animation.setAnimationListener(new FolderFadeInListener(this));
        // A hardware layer is used for the scale only where ViewUtils reports support; close
        // resets the layer type.
        if (ViewUtils.isLayerTypeSupported(this)) {
            ViewUtils.setLayerType(this, View.LAYER_TYPE_HARDWARE);
        }
        startAnimation(animation);
        // During a drag, the delete zone is raised above the newly added folder so it stays
        // reachable.
        if (launcher.getDataModelInfo().isDragging()) {
            launcher.getDragLayer().bringChildToFront(launcher.getDeleteZone());
        }
    }

    @Override
    public void close() {
        hide(false);
    }

    @Override
    public void onOtherFolderRemoved() {
        refresh();
        for (ItemGroup group : folders) {
            if (group.getStore() != null) {
                group.getStore().invalidate();
            }
        }
    }

    @Override
    public FinishAwareHandler getHandler() {
        return getFinishHandler();
    }

    public void onStateChanged() {

    }

    @Override
    public void onFolderEmptied() {
        // As onItemsRemoved does for an emptied group; the locked icon removes the folder.
        closeFolder();
    }

    @Override
    public void onFolderContentChanged() {
        refresh();
    }

    /**
     * The static accessors below hand out and replace live private fields and call private
     * methods, so anything done through them acts directly on this folder's state.
     */
    public static ViewPager getPager(IntegrateFolder folder) {
        return folder.viewPager;
    }

    public static ArrayList<ItemGroup> getItems(IntegrateFolder folder) {
        return folder.folders;
    }

    public static LongSparseArray<FolderPageState> getPageStates(IntegrateFolder folder) {
        return folder.pageStates;
    }

    public static IntegrateFolderPage getRecycledPage(IntegrateFolder folder) {
        return folder.recycledPage;
    }

    public static void setRecycledPage(IntegrateFolder folder, IntegrateFolderPage page) {
        folder.recycledPage = page;
    }

    public static Launcher getLauncher(IntegrateFolder folder) {
        return folder.launcher;
    }

    public static Context getContext(IntegrateFolder folder) {
        return folder.mContext;
    }

    public static View getContentView(IntegrateFolder folder) {
        return folder.contentView;
    }

    public static ItemGroup getCurrentItem(IntegrateFolder folder) {
        return folder.folderInfo;
    }

    public static void setCurrentItem(IntegrateFolder folder, ItemGroup group) {
        folder.folderInfo = group;
    }

    public static void setItemSelected(IntegrateFolder folder, ItemGroup group, boolean selected) {
        folder.setGroupEnabled(group, selected);
    }

    /**
     * The title strip is returned as the pager's page-change listener.
     */
    public static ViewPager.OnPageChangeListener getPageListener(IntegrateFolder folder) {
        return folder.titleStrip;
    }

    public static PopupWindow getPopup(IntegrateFolder folder) {
        return folder.menuPopup;
    }

    public static void setPopup(IntegrateFolder folder, PopupWindow popup) {
        folder.menuPopup = popup;
    }

    public static FolderPreviewAnimation getPreviewView(IntegrateFolder folder) {
        return folder.backdrop;
    }

    public static void setPreviewAnimation(IntegrateFolder folder, FolderPreviewAnimation backdrop) {
        folder.backdrop = backdrop;
    }

    public static EditText getTitleEditor(IntegrateFolder folder) {
        return folder.nameEditor;
    }

    public static void startRenameOf(IntegrateFolder folder) {
        folder.startRename();
    }

    public static void finishRenameOf(IntegrateFolder folder) {
        folder.finishRename();
    }

    public static void showKeyboardOf(IntegrateFolder folder) {
        folder.showKeyboard();
    }

    public static void closeOf(IntegrateFolder folder, boolean animate) {
        folder.close(animate);
    }

    public static long getLastToastTime(IntegrateFolder folder) {
        return folder.lastToastTime;
    }

    public static void setLastToastTime(IntegrateFolder folder, long time) {
        folder.lastToastTime = time;
    }

    @Override
    public void onMenuKey() {
        if (menuPopup != null) {
            LocaleUtils.dismissPopup(menuPopup);
            menuPopup = null;
        } else {
            showMenu();
        }
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        if (this.animating) {
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    public void dismissFolder() {
        hide(true);
    }

    public boolean canRename() {
        return false;
    }

    public boolean isDragMarginSet() {
        return this.dragMarginActive;
    }

    public AppIconLoader getIconLoader() {
        return this.iconLoader;
    }

    public FinishAwareHandler getFinishHandler() {
        return this.finishHandler;
    }

    protected void onAnimationEnd() {
        // These two callbacks maintain the animating flag that hide and invalidateChildInParent
        // check.
        super.onAnimationEnd();
        this.animating = false;
    }

    protected void onAnimationStart() {
        super.onAnimationStart();
        this.animating = true;
    }

    protected void onAttachedToWindow() {
        // The icon loader is started once per attach and stopped on detach. AnimFlags.attached is
        // a static flag shared outside this instance.
        super.onAttachedToWindow();
        if (this.iconLoader == null) {
            this.iconLoader = AppIconLoader.startLoader(getContext());
        }
        AnimFlags.attached = true;
    }

    public void onClick(View view) {
        // A title tap on another page scrolls there with animation, and a tap on the current title
        // opens the menu; index -1 is ignored. Any other click, meaning the folder itself during a
        // rename, finishes the rename.
        if (view == this.titleStrip) {
            int indx = this.titleStrip.getSelectedIndex();
            if ((indx != -1)) {
                if ((indx != this.viewPager.getCurrentItem())) {
                    this.viewPager.setCurrentItem(indx, true);
                } else {
                    showMenu();
                }
            }
        } else {
            finishRename();
        }
    }

    protected void onDetachedFromWindow() {
        // Dismisses the menu, disables every group, stops the icon loader and drops the handler,
        // so nothing from this folder keeps running.
        super.onDetachedFromWindow();
        if (this.menuPopup != null) {
            LocaleUtils.dismissPopup(this.menuPopup);
            this.menuPopup = null;
        }
        disableAllGroups();
        if (this.iconLoader != null) {
            AppIconLoader.stopLoader(this.iconLoader);
            this.iconLoader = null;
        }
        this.finishHandler = null;
        AnimFlags.attached = false;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the title bar preference is off, swiping between pages is disabled.
        boolean showTitlebar = LauncherPreferences.isFolderTitlebarShown(getContext());

        viewPager = (ViewPager) findViewById(R.id.fi);
        // Keeps one page on each side of the current page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPagingEnabled(showTitlebar);

        contentView = findViewById(R.id.fj);
        titleStrip = (IntegrateFolderTitleStrip) findViewById(R.id.fk);
        // Non-primary titles are drawn at half opacity.
        titleStrip.setNonePrimaryAlpha(0.5F);
        titleStrip.setShowTitlebar(showTitlebar);
        titleStrip.setOnClickListener(this);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = this.viewPager.getChildCount() - 1; i >= 0; i--) {
            View child = this.viewPager.getChildAt(i);
            if ((child instanceof IntegrateFolderPage)) {
                IntegrateFolderPage page = (IntegrateFolderPage) child;

                // Horizontal page padding spreads the leftover screen width over twice the columns
                // plus two, and integer division truncates. Example: width 1080, 4 columns of 200
                // gives 280/10 = 28 per side. Top padding equals contentView's height, so the grid
                // starts below the title area.
                int spacing = (ScreenMetrics.getScreenWidth(this.launcher) - page.getColumnCount()
                        * AppContext.getCellWidth(this.launcher))
                        / (page.getColumnCount() * 2 + 2);
                page.setPadding(spacing, this.contentView.getMeasuredHeight(), spacing, 0);
            }
        }
    }

    /**
     * Adds the margin to the top padding when active and subtracts it otherwise, so calls must
     * pair with the same margin. Example: 60 becomes 160 with margin 100, then returns to 60.
     * Left, right and bottom padding are set to 0.
     */
    public void setDraggingViewMargin(boolean active, int margin) {
        this.dragMarginActive = active;

        setPadding(0, getPaddingTop() + (active ? margin : -margin), 0, 0);
    }
}
