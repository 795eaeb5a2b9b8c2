/*
 * Supplies extra decorators for an activity; the base activities append them.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;

import java.util.List;

public interface ActivityDecoratorsProvider<A extends Activity> {

    List<ActivityDecorator<A>> get(A activity);

}
