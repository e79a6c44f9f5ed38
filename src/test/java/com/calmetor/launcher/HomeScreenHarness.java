package com.calmetor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppShortcut;
import unnamed.AppWidgetItem;
import unnamed.ListItem;
import unnamed.ShortcutItem3;
import unnamed.UserFolder2;

/**
 * Starts the launcher as Android does (activity controller: create, start, resume, visible) and
 * lets the model load: the main looper is run in 100 ms steps of its clock while the loader's
 * background thread works, until the launcher reports it is no longer busy and its loading dialog
 * is gone.
 */
public final class HomeScreenHarness {

    private HomeScreenHarness() {
    }

    public static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller =
                Robolectric.buildActivity(Launcher.class).create().start().resume().visible();
        waitForLoad(controller.get());
        return controller;
    }

    static void waitForLoad(Launcher launcher) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i > 20 && !launcher.isBusy() && Launcher.getLoadingDialog(launcher) == null) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("the launcher did not finish loading");
    }

    /**
     * One line per item: its title and its cell.
     */
    static List<String> items(ViewGroup container) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof ListItem) {
                ListItem item = (ListItem) child.getTag();
                out.add(title(item) + " @ (" + item.cellX + "," + item.cellY + ")");
            }
        }
        return out;
    }

    static String title(Object tag) {
        if (tag instanceof AppShortcut) {
            return "\"" + ((AppShortcut) tag).getTitle() + "\"";
        } else if (tag instanceof UserFolder2) {
            return "folder \"" + ((UserFolder2) tag).title + "\"";
        } else if (tag instanceof ShortcutItem3) {
            return "widget \"" + ((ShortcutItem3) tag).getLabel() + "\"";
        } else if (tag instanceof AppWidgetItem) {
            return "app widget #" + ((AppWidgetItem) tag).appWidgetId;
        }
        return String.valueOf(tag);
    }

    /**
     * Every title shown on the screens and the dock.
     */
    static List<String> allTitles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        ViewGroup workspace = launcher.getWorkspaceView();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            titles.addAll(items((ViewGroup) workspace.getChildAt(s)));
        }
        titles.addAll(items(launcher.getDockbar()));
        return titles;
    }

    /**
     * The view on a screen or in the dock whose item is the app's shortcut, or null.
     */
    static View findShortcutView(Launcher launcher, android.content.ComponentName cn) {
        List<ViewGroup> containers = new ArrayList<>();
        ViewGroup workspace = launcher.getWorkspaceView();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            containers.add((ViewGroup) workspace.getChildAt(s));
        }
        containers.add(launcher.getDockbar());
        for (ViewGroup container : containers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.getTag() instanceof AppShortcut) {
                    AppShortcut shortcut = (AppShortcut) child.getTag();
                    if (shortcut.intent != null && cn.equals(shortcut.intent.getComponent())) {
                        return child;
                    }
                }
            }
        }
        return null;
    }
}
