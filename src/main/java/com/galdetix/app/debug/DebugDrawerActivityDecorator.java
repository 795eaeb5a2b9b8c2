/*
 * Wraps an activity in a drawer layout whose end-side drawer hosts a fragment built from a list of
 * DebugSettings. getContentView places the content in a CoordinatorLayout and adds a log viewer as
 * a bottom sheet. setContentLayout adds the settings fragment and, on first view, opens the drawer
 * briefly. While resumed, a Boolean preference drives the sheet's visibility, and the sheet's own
 * state changes write back to that same preference.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.DrawerActivityDecorator;
import com.galdetix.app.view.LogViewer;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DebugDrawerActivityDecorator<A extends Activity> extends DrawerActivityDecorator<A> implements DebugDrawer {

    private final List<DebugSettings> settings;
    private final Preference<Boolean> showDebugLogs;

    /**
     * Set in attachDebugLogView and cleared in onDestroy; showOrHideDebugLogView ignores emissions
     * while it is null.
     */
    private BottomSheetBehavior<LogViewer> bottomSheetBehavior;
    /**
     * Live only between onResume and onPause.
     */
    private Disposable disposable;
    private final boolean showDrawerOnFirstView;

    public DebugDrawerActivityDecorator(List<DebugSettings> settings, boolean showDrawerOnFirstView,
                                        Preference<Boolean> showDebugLogs) {
        super(R.layout.activity_debug_drawer, R.id.drawer, R.id.content_container);
        this.settings = settings;
        this.showDrawerOnFirstView = showDrawerOnFirstView;
        this.showDebugLogs = showDebugLogs;
    }

    @CallSuper
    @Override
    public boolean setContentLayout(@LayoutRes final int layoutResId) {
        boolean result = super.setContentLayout(layoutResId);
        // Configure the settings drawer fragment, needs to be added after the rest of the decor has been configured
        DebugSettingsFragment settingsFragment = DebugSettingsFragment.newInstance();

        // Configure settings
        settingsFragment.setSettings(this, settings);
        // commit() is asynchronous, so the fragment attaches on a later pass of the main thread.
        decorated().getFragmentManager().beginTransaction().add(R.id.debug_settings, settingsFragment).commit();

        // Runs only when the flag is set and the stored has-seen flag is false; marking it seen at
        // once means later activities skip the auto-open.
        if (showDrawerOnFirstView && !DebugDrawerUtils.hasSeenDebugDrawer(decorated())) {
            showDrawer();
            DebugDrawerUtils.setHasSeenDebugDrawer(decorated(), true);

            // Auto close after some time - delay to be sure it's already open
            decorated().getWindow().getDecorView()
                       .postDelayed(this::closeDrawers, 1000);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each emission of the preference moves the sheet; the subscription is replaced on every
        // resume and disposed in onPause, so nothing arrives while paused.
        disposable = showDebugLogs.asObservable().subscribe(this::showOrHideDebugLogView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void showDrawer() {
        // Gravity.END is the trailing edge: right in left-to-right layouts, left in right-to-left
        // ones.
        openDrawer(Gravity.END);
    }

    @Override
    public void closeDrawer() {
        closeDrawers();
    }

    @CallSuper
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutResId) {
        View contentView = super.getContentView(inflater, parent, layoutResId);

        CoordinatorLayout coordinator = null;

        if (contentView instanceof CoordinatorLayout) {
            coordinator = (CoordinatorLayout) contentView;
        }

        // if the contentView is not a CoordinatorLayout, wrap it in one
        if (coordinator == null) {
            coordinator = new CoordinatorLayout(decorated());
            // The wrapper, not the inflated view, carries R.id.content.
            coordinator.setId(R.id.content);
            coordinator.addView(contentView);
        }
        // A BottomSheetBehavior acts only on a direct child of a CoordinatorLayout, hence the
        // wrapping above.
        attachDebugLogView(coordinator);
        return coordinator;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        // Late preference emissions become no-ops once this is null.
        bottomSheetBehavior = null;
    }

    private void attachDebugLogView(CoordinatorLayout parent) {
        LogViewer logViewer = new LogViewer(decorated());
        logViewer.setBackgroundResource(R.color.debug_settings_background);
        bottomSheetBehavior = new BottomSheetBehavior<>();
        bottomSheetBehavior.setHideable(true);
        // Peek height is in pixels, so the collapsed sheet is 300 px tall at any density.
        bottomSheetBehavior.setPeekHeight(300);
        final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                                                                         CoordinatorLayout.LayoutParams.MATCH_PARENT);
        params.setBehavior(bottomSheetBehavior);
        parent.addView(logViewer, params);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Skips the write when the preference already matches the new state, so a
                // preference change that sets the state does not write the same value back. Any
                // non-hidden state counts as shown: with the preference false, dragging the sheet
                // up yields STATE_DRAGGING and stores true; with it true, swiping the sheet away
                // yields STATE_HIDDEN and stores false.
                if (showDebugLogs.get() && newState != BottomSheetBehavior.STATE_HIDDEN ||
                    !showDebugLogs.get() && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    return;
                }
                showDebugLogs.set(newState != BottomSheetBehavior.STATE_HIDDEN ? true : false);
            }

            @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
    }

    private void showOrHideDebugLogView(boolean isVisible) {
        if (bottomSheetBehavior == null) {
            return;
        }
        // Visible maps to collapsed, showing the peek height rather than the full sheet.
        bottomSheetBehavior.setState(isVisible ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);
    }
}
