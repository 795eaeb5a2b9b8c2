package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.api.R;
import com.galdetix.util.Preconditions;

import java.util.Objects;

/**
 * Places the activity's content inside a DrawerLayout. The drawer layout becomes the root view,
 * and the content is inflated into its content container.
 */
public class DrawerActivityDecorator<A extends Activity>
        extends BaseActivityDecorator<A> {

    protected DrawerLayout drawer;

    private final int drawerLayoutRes;
    private final int drawerLayoutId;
    private final int contentContainerId;

    /**
     * Create a decorator with the default drawer layout resource, id
     * of the android.support.v4.widget.DrawerLayout view, and id of the
     * content view.
     */
    public DrawerActivityDecorator() {
        this(
                R.layout.activity_drawer,
                R.id.drawer,
                R.id.content_container
        );
    }
    
    /**
     * Create a decorator which supplies the drawer view.
     *
     * @param drawerLayoutRes The layout containing the DrawerLayout
     * @param drawerLayoutId The id of the DrawerLayout view
     * @param contentContainerId The id of the content container view
     */
    public DrawerActivityDecorator(int drawerLayoutRes, int drawerLayoutId, int contentContainerId) {
        this.drawerLayoutRes = drawerLayoutRes;
        this.drawerLayoutId = drawerLayoutId;
        this.contentContainerId = contentContainerId;
    }

    @Override
    public boolean setContentLayout(int contentLayoutResId) {
        final LayoutInflater inflater = LayoutInflater.from(decorated());

        // Inflated without a parent because it becomes the activity's root view. The root must be
        // a ViewGroup or the cast fails.
        ViewGroup root = (ViewGroup) inflater.inflate(drawerLayoutRes, null, false);

        drawer = (DrawerLayout) root.findViewById(drawerLayoutId);
        // Fails with a NullPointerException when the ids do not match the inflated layout.
        Objects.requireNonNull(drawer,
                "DrawerLayout view not found! Make sure the drawerLayoutRes and/or drawerLayoutId are correct");

        ViewGroup contentContainer = (ViewGroup) root.findViewById(contentContainerId);
        Objects.requireNonNull(contentContainer,
                "Content view not found! Please specify valid contentContainerId");

        // The default inflates against the container for layout params but does not attach, so the
        // view is added explicitly on the next line.
        View contentView = getContentView(inflater, contentContainer, contentLayoutResId);
        contentContainer.addView(contentView);

        decorated().setContentView(root);
        // Always true, because setContentView has already been called with the drawer root.
        return true;
    }

    @Override
    public void onDestroy() {
        // After destroy, the drawer methods below fail their state check until setContentLayout
        // runs again.
        drawer = null;
    }

    /**
     * The drawer methods require setContentLayout to have run, with no onDestroy since.
     */
    public void openDrawer(int gravity) {
        Preconditions.checkState(drawer != null, "Cannot be called before setContentLayout!");
        drawer.openDrawer(gravity);
    }

    public void closeDrawers() {
        Preconditions.checkState(drawer != null, "Cannot be called before setContentLayout!");
        drawer.closeDrawers();
    }

    public boolean isDrawerOpen(int gravity) {
        Preconditions.checkState(drawer != null, "Cannot be called before setContentLayout!");
        return drawer.isDrawerOpen(gravity);
    }

    /**
     * @param lockMode The new lock mode for all drawers.
     */
    public void setDrawerLockMode(int lockMode) {
        drawer.setDrawerLockMode(lockMode);
    }

    /**
     * Allows subclasses to customize the content view inflation and injection
     * pattern.
     *
     * @param inflater The provided inflater
     * @param contentContainer ViewGroup that will be the parent of the content view
     * @param contentLayoutResId The resource id for the content view
     * @return Inflated content view
     */
    protected View getContentView(LayoutInflater inflater, ViewGroup contentContainer, int contentLayoutResId) {
        return inflater.inflate(contentLayoutResId, contentContainer, false);
    }
}
