package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.calmetor.launcher.R;

import java.util.Iterator;
import java.util.List;

class OverlayHandler extends FinishAwareHandler {
        final LaunchHintOverlay overlay;

        OverlayHandler(LaunchHintOverlay launchhintoverlay) {
            super();
            overlay = launchhintoverlay;
        }

        @Override
        protected Context getHostContext()
        {
            // Returns the overlay's application context, which stays null until show runs.
            return overlay.context;
        }

        @Override
        public void handleMessage(Message message)
        {

            // getRunningTasks(1) returns at most the front task, so each loop below runs at most
            // once.
            List<ActivityManager.RunningTaskInfo> list = overlay.activityManager.getRunningTasks(1);

                Iterator iterator;
            switch (message.what) {
                case 0:
                    iterator  =  list.iterator();
                    while(iterator.hasNext()) {
                        ActivityManager.RunningTaskInfo runningtaskinfo = (ActivityManager.RunningTaskInfo) iterator.next();

                        // A dismissed overlay ends polling here, with no view added and no further
                        // message 0 queued.
                        if(overlay.dismissed == false){

                            // Show the hint once the system app chooser is in front
                            if(runningtaskinfo.topActivity.getClassName().equals("com.android.internal.app.ResolverActivity"))
                            {
                                try
                                {
                                    // Detaches any earlier attachment first and ignores the error
                                    // when the view is not attached, so a repeated addView does
                                    // not fail.
                                    overlay.windowManager.removeView(overlay.overlayView);
                                } catch(Exception ignored)
                                {
                                }
                                overlay.windowManager.addView(overlay.overlayView, overlay.layoutParams);
                                overlay.shown = true;
                                // The label fallbacks apply in order. The first fills an empty
                                // name on compact or TV devices, and the second applies only if
                                // the name is still empty.
                                if((FeatureFlags.isCompactDevice() || FeatureFlags.isTvDevice()) && StringUtils.isNullOrEmpty(overlay.appName))
                                {
                                    overlay.appName = overlay.context.getString(R.string.cg);
                                }
                                if(StringUtils.isNullOrEmpty(overlay.appName) && FeatureFlags.showAppLabel())
                                    overlay.appName = overlay.context.getString(R.string.cf);
                                // The compact layout hides the bubble and subtitle and keeps only
                                // the arrow text; otherwise the bubble fades in as well.
                                if((overlay.compactMode || HomeLauncherHelper.isLastChosenLauncher(overlay.context)) && FeatureFlags.allowsHint())
                                {
                                    overlay.bubbleLayout.setVisibility(View.GONE);
                                    overlay.subtitleText.setVisibility(View.GONE);
                                    overlay.arrowText.setText(overlay.context.getString(R.string.ce, new Object[] {
                                            overlay.appName
                                    }));
                                } else
                                {
                                    overlay.arrowText.setText(overlay.context.getString(R.string.cd, new Object[] {
                                        overlay.appName
                                    }));
                                    overlay.bubbleLayout.startAnimation(overlay.fadeIn);
                                }
                                // With app labels off, this replaces the arrow text chosen above
                                // and fills the title with the name or a fallback string.
                                if(!FeatureFlags.showAppLabel())
                                {
                                    overlay.arrowText.setText(overlay.context.getString(R.string.cd, new Object[] {
                                            overlay.context.getString(R.string.o)
                                    }));
                                    if(StringUtils.isNullOrEmpty(overlay.appName))
                                        overlay.titleText.setText(overlay.context.getString(R.string.cc, new Object[] {
                                                overlay.context.getString(R.string.ch)
                                        }));
                                    else
                                        overlay.titleText.setText(overlay.context.getString(R.string.cc, new Object[] {
                                                overlay.appName
                                        }));
                                }

                                overlay.arrowLayout.startAnimation(overlay.fadeOut);
                                // Hands over to hide polling half a second after showing.
                                overlay.handler.sendEmptyMessageDelayed(1, 500L);

                            } else {
                                // Counts failed checks; once attempts reaches maxAttempts, polling
                                // stops without showing anything.
                                overlay.attempts ++;
                                if (overlay.attempts < overlay.maxAttempts) {
                                    overlay.handler.sendEmptyMessageDelayed(0, 100L);
                                }
                            }

                        }

                    }
                    break;
                case 1:
                    iterator  =  list.iterator();
                        while(iterator.hasNext()) {
                            ActivityManager.RunningTaskInfo runningtaskinfo = (ActivityManager.RunningTaskInfo)iterator.next();


                            // Hide the hint once the chooser has left the front
                            if(overlay.shown && !runningtaskinfo.topActivity.getClassName().equals("com.android.internal.app.ResolverActivity"))
                            {
                                try
                                {
                                    // The flags change before removeView, so a failed removal
                                    // still stops all further polling and re-adding.
                                    overlay.shown = false;
                                    overlay.dismissed = true;
                                    overlay.windowManager.removeView(overlay.overlayView);

                                    overlay.unregisterHideReceiver();
                                    continue;
                                }
                                catch(Exception ignored) { }
                            } else
                            if(overlay.shown) {
                                // The resolver is still in front, so check again in 100 ms.
                                overlay.handler.sendEmptyMessageDelayed(1, 100L);
                            }
                        }


                    break;
            }

            super.handleMessage(message);

        }
}
