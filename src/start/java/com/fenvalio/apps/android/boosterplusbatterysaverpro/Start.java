/*
 * Entry point run as a JUnit test: open() calls launch() to build the launcher's activity under
 * Robolectric, then walks its window's view tree with print(). LaunchTest reuses launch() for its
 * assertions, so the resolution step is shared by both. Output goes to standard output only, and
 * nothing is asserted here.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does, through the enabled MAIN/LAUNCHER alias,
 * and prints what the main screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void open() throws Exception {
		Activity screen = launch();
		System.out.println("Launched " + screen.getIntent().getComponent().getClassName() + " -> " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), screen);
	}

	/** Resolves the enabled launcher alias and opens its target activity, as the launcher does. */
	@SuppressWarnings("unchecked")
	static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first activity matching MAIN/LAUNCHER in this package; get(0) throws when
		// nothing matches, and the entry is expected to be an activity-alias, since its
		// targetActivity names the class built below.
		ActivityInfo alias = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
		// The intent carries the alias as its component, so the built activity's getIntent()
		// reports the alias name, which LaunchTest checks.
		launcher.setClassName(alias.packageName, alias.name);
		Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(alias.targetActivity);
		// setup() runs the activity through create, start, resume and visible, so the view tree
		// and any preference writes made on open exist when this returns.
		return Robolectric.buildActivity(target, launcher).setup().get();
	}

	private static void print(View view, Activity screen) {
		// A view with no id (View.NO_ID is -1) gets an empty name, which matches neither prefix
		// below.
		String name = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
		// Only section containers are reported, chosen by entry-name prefix; INVISIBLE and GONE
		// both print as hidden.
		if (name.startsWith("linearLayout") || name.startsWith("horizontalScrollView")) {
			System.out.println(name + (view.getVisibility() == View.VISIBLE ? ": shown" : ": hidden"));
		}
		// CheckBox and RadioButton are both CompoundButtons, so each option prints as [x] or [ ]
		// with its label, plus (disabled) when it is not enabled.
		if (view instanceof CompoundButton) {
			CompoundButton option = (CompoundButton) view;
			System.out.println("  [" + (option.isChecked() ? "x" : " ") + "] " + option.getText()
					+ (option.isEnabled() ? "" : " (disabled)"));
		}
		// Depth-first recursion in child order, so the printed lines follow the layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
