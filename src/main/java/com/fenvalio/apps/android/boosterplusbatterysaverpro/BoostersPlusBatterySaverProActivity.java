/*
 * Hosts the settings screen for the boosters and the battery saver. onCreate loads each option
 * from the default shared preferences into int fields and check boxes, one click listener keeps
 * the fields in step with the widgets, and onDestroy writes the fields back under the same keys.
 * The layout field picks between a horizontal selector strip that shows one section page at a time
 * and a classic view that shows every section together. BACK opens a confirm dialog, and a recent
 * in-progress mark makes onCreate finish at once with busy set, so nothing is saved or started.
 * Every preference write goes through applyEditor.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Serves as the one click listener for every selector text, radio button and check box registered
 * in onCreate; onClick tells them apart only by view id.
 */
public class BoostersPlusBatterySaverProActivity extends Activity implements View.OnClickListener{
   	
	/**
	 * Each of these ints holds 0 or 1. They are overwritten in onCreate from the preference key of
	 * the same meaning and written back in onDestroy, so a new setting needs both a read and a
	 * write with the same key string.
	 */
	int startup = 0;
	int disableUncleanShutdown = 0;
	int activate = 0;		 			
	int activate1A = 0;
	int activate1B = 0;
	int activate11A = 0;
	int activate11B = 0;
	int activate11C = 0;	
	int activate2 = 0;
	int activate2B = 0;
	int activate3 = 0;
	int activate3X = 0;
	int activate4 = 0;
	/**
	 * 1 or 2, following the two internet radio buttons; preference key "inettype", default 1.
	 */
	int internetType = 1;
	/**
	 * 1 to 3, following the three icon radio buttons; preference key "launcherIcon", default 1.
	 */
	int launcherIcon = 1;
	int notification = 0;
	int notificationTrans = 0;
	int hideDesc = 0;
	int toast = 1;
	/**
	 * 1 shows the selector strip and one section page at a time; 0 hides the strip and shows all
	 * section layouts together. The default is 1, both on the field and on the "layout"
	 * preference.
	 */
	int layout = 1;
	
	/** Set by Yes in the confirm dialog; onDestroy then starts the activator. */
	boolean continueSelected = false;
	/**
	 * True when onCreate found a fresh in-progress mark and called finish(); onDestroy then skips
	 * both the settings save and the activator start.
	 */
	boolean busy = false;
	
	/**
	 * Loaded from the hasactivated preferences in onCreate, where stored 1 becomes true. BACK
	 * compares each of these with the matching current setting to decide whether the dialog warns
	 * that a restart is needed.
	 */
	boolean hasActivated = false;
	boolean hasActivated2 = false;
	boolean hasActivated2B = false;
	boolean hasActivated3 = false;
	boolean hasActivated3X = false;
	boolean hasActivated4 = false;
		
	boolean pendingFlag = false;
	/**
	 * Cleared in onStart and on every key press; onStop shows the save reminder toast while it is
	 * false.
	 */
	boolean savedFlag = false;
	
	/**
	 * The section containers and selector texts are looked up once in onCreate; onClick, onKeyDown
	 * and the layout branches all toggle these same references.
	 */
	HorizontalScrollView horizontalScrollView;
	LinearLayout infoLayout;
	LinearLayout performanceBoosterLayout;
	LinearLayout ramBoosterLayout;
	LinearLayout internetBoosterLayout;
	LinearLayout digitizerBoosterLayout;
	LinearLayout batterySaverLayout;
	LinearLayout optionsLayout;
	
	TextView selectPerformanceBoosterText;
	TextView selectRamBoosterText;
	TextView selectInternetBoosterText;
	TextView selectDigitizerBoosterText;
	TextView selectBatterySaverText;
	TextView selectOptionsText;
	
	ImageView changeLayoutImage;		
	
	RadioButton internetRadio1;
	RadioButton internetRadio2;
	RadioButton iconRadio1;
	RadioButton iconRadio2;
	RadioButton iconRadio3;
	/**
	 * Hold the description texts while they are blanked by the hide-description option, so
	 * unchecking can put them back; each stays null until its text has been hidden once.
	 */
	CharSequence ramBoosterSavedText;
	CharSequence performanceBoosterSavedText;
	CharSequence internetBoosterSavedText;
	CharSequence digitizerBoosterSavedText;
	CharSequence batterySaverSavedText;
	CharSequence notifSavedText;
	TextView su1Text;
	TextView su2Text;
	CharSequence su2SavedText;
	
	CheckBox activateCheckBox;
	CheckBox activate1ACheckBox;
	CheckBox activate1BCheckBox;
	CheckBox activate11ACheckBox;
	CheckBox activate11BCheckBox;
	CheckBox activate11CCheckBox;
	CheckBox startupCheckBox;
	CheckBox disableUncleanShutdownCheckBox;
	CheckBox notificationCheckBox;	
	CheckBox notificationTransCheckBox;
	CheckBox activate3CheckBox;
	CheckBox activate3XCheckBox;
	CheckBox activate2CheckBox;
	CheckBox activate2BCheckBox;
	CheckBox hideDescCheckBox;
	CheckBox toastCheckBox;
	CheckBox activate4CheckBox;
	
	TextView ramBoosterText;
	TextView performanceBoosterText;
	TextView internetBoosterText;
	TextView digitizerBoosterText;
	TextView batterySaverText;
	TextView notifText;
		

   /**
    * Resolved once when the class loads, so the reflective lookup is not repeated on each save.
    */
   private static final Method applyMethod = findApplyMethod();

   // Editor.apply() is looked up reflectively; commit() is used where it is missing
   private static Method findApplyMethod() {
       // getMethod succeeds only where the platform's Editor declares a public apply(); otherwise
       // null marks it as missing.
       try {
           return SharedPreferences.Editor.class.getMethod("apply");
       } catch (NoSuchMethodException unused) {
           return null;
       }
   }

   /**
    * Writes an editor's pending changes. It calls apply(), which writes asynchronously, when that
    * method was found. When it is missing, or the reflective call throws InvocationTargetException
    * or IllegalAccessException, it calls commit(), which writes synchronously.
    */
   public static void applyEditor(SharedPreferences.Editor editor) {
       if (applyMethod != null) {
           try {
               applyMethod.invoke(editor, new Object[0]);
               // Returning here keeps commit() from also running after a successful apply().
               return;
           } catch (InvocationTargetException unused) {
               // fall through
           } catch (IllegalAccessException unused) {
               // fall through
           }
       }
       // Reached when apply() is missing or its reflective call failed, so the changes are still
       // written.
       editor.commit();
   }

	/**
	 * The first seven cases only switch pages or the layout and end with break. The cases from
	 * radioButton1 down have no break, so a click runs its own case and then every case below it.
	 * Each case reads its value from the widget's current state, so the later cases store the same
	 * state again and reapply their enable rules.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.imageViewChangeLayout:{				
				// Toggles the layout. From 0 it goes to 1: the strip is shown, only the info page
				// stays visible and no selector is highlighted. From 1 it goes to 0: the strip is
				// hidden and every section becomes visible.
				if(layout == 0){
					layout = 1;										
					horizontalScrollView.setVisibility(View.VISIBLE);										
					infoLayout.setVisibility(View.VISIBLE);
					performanceBoosterLayout.setVisibility(View.GONE);
					ramBoosterLayout.setVisibility(View.GONE);
					internetBoosterLayout.setVisibility(View.GONE);
					digitizerBoosterLayout.setVisibility(View.GONE);
					batterySaverLayout.setVisibility(View.GONE);
					optionsLayout.setVisibility(View.GONE);					
					
					// Both branches reset every selector to gray and normal weight, because after
					// a layout switch no single page is the chosen one.
					selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
					selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
					selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
					selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
					selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
					selectOptionsText.setTextColor(Color.parseColor("#808080"));
					
					selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
					selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
					selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
					selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
					selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
					selectOptionsText.setTypeface(null, Typeface.NORMAL);
					
					Toast.makeText(this, "New Layout", Toast.LENGTH_SHORT).show();
				}else{
					// Classic layout: the selector strip is hidden and the info layout plus all
					// six section layouts are shown at once.
					layout = 0;
					horizontalScrollView.setVisibility(View.GONE);
					infoLayout.setVisibility(View.VISIBLE);
					performanceBoosterLayout.setVisibility(View.VISIBLE);
					ramBoosterLayout.setVisibility(View.VISIBLE);
					internetBoosterLayout.setVisibility(View.VISIBLE);
					digitizerBoosterLayout.setVisibility(View.VISIBLE);
					batterySaverLayout.setVisibility(View.VISIBLE);
					optionsLayout.setVisibility(View.VISIBLE);
					
					selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
					selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
					selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
					selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
					selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
					selectOptionsText.setTextColor(Color.parseColor("#808080"));
					
					selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
					selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
					selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
					selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
					selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
					selectOptionsText.setTypeface(null, Typeface.NORMAL);
					
					Toast.makeText(this, "Classic Layout", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			// Each selector case shows exactly one section layout and hides the info page and the
			// other five. It colours the chosen selector #BB4513 in bold and resets the other five
			// to gray normal, so exactly one selector is highlighted after any pick.
			case R.id.selectPerformanceBooster:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.VISIBLE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#BB4513"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.BOLD);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
				break;
			}
			
			case R.id.selectRAMBooster:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.VISIBLE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#BB4513"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.BOLD);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
				
				break;
			}
						
			case R.id.selectInternetBooster:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.VISIBLE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#BB4513"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.BOLD);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
				
				break;
			}
			
			case R.id.selectDigitizerBooster:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.VISIBLE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#BB4513"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.BOLD);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
				
				break;
			}
			
			case R.id.selectBatterySaver:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#BB4513"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.BOLD);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
				
				break;
			}
			
			case R.id.selectOptions:{
				infoLayout.setVisibility(View.GONE);
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.VISIBLE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#BB4513"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.BOLD);
				
				break;
			}
			
			// From here on there are no breaks. For example, a click on radioButton1 also runs the
			// icon, check box and hide-description cases below, each copying its widget's current
			// state again.
			case R.id.radioButton1:{
				// Sets internetType only when this button is checked; an unchecked button leaves
				// the field unchanged, so the value is 1 or 2 only if the buttons themselves keep
				// one checked.
				if(internetRadio1.isChecked()){
					internetType = 1;
				}				
			}
			
			case R.id.radioButton2:{
				if(internetRadio2.isChecked()){
					internetType = 2;
				}				
			}
						
			// Enables the first of the three component aliases and disables the other two, with
			// DONT_KILL_APP so the app process is not killed by the change. The enable call comes
			// before the two disables, so the three aliases are never all disabled at once between
			// the calls.
			case R.id.radioButtonIcon1:{								
				if(iconRadio1.isChecked()){
					launcherIcon = 1;					
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);										
				}
			}
			
			// Same pattern as the first icon button: the second alias is enabled first, then the
			// first and third are disabled.
			case R.id.radioButtonIcon2:{
				if(iconRadio2.isChecked()){
					launcherIcon = 2;
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);					
				}
			}
			
			// Same pattern for the third alias. A click on any earlier case also falls into these
			// icon cases, which then reapply the component settings for whichever icon button is
			// checked.
			case R.id.radioButtonIcon3:{
				if(iconRadio3.isChecked()){
					launcherIcon = 3;
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias03"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias01"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					getPackageManager().setComponentEnabledSetting(new ComponentName("com.fenvalio.apps.android.boosterplusbatterysaverpro", "com.fenvalio.apps.android.boosterplusbatterysaverpro.BoostersPlusBatterySaverProAlias02"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
			}			
						
			// Copies the check box state into startup as 1 or 0; the cases below follow the same
			// mapping for their own fields.
			case R.id.checkBox2:{									
				if(startupCheckBox.isChecked()){
					startup = 1;
				}else{
					startup = 0;
				}				
			}
						
			case R.id.checkBox2A:{									
				if(disableUncleanShutdownCheckBox.isChecked()){
					disableUncleanShutdown = 1;
				}else{
					disableUncleanShutdown = 0;
				}				
			}
			
			case R.id.checkBox3:{									
				if(notificationCheckBox.isChecked()){
					notification = 1;
				}else{
					notification = 0;
				}				
			}
			
			// While the notificationTrans box is checked, the plain notification box is disabled
			// but keeps its value, and unchecking enables it again. onCreate applies the same rule
			// at startup.
			case R.id.checkBox3A:{									
				if(notificationTransCheckBox.isChecked()){
					notificationTrans = 1;
					notificationCheckBox.setEnabled(false);
				}else{
					notificationTrans = 0;
					notificationCheckBox.setEnabled(true);
				}				
			}
			
			case R.id.checkBox9:{									
				if(toastCheckBox.isChecked()){
					toast = 1;
				}else{
					toast = 0;
				}				
			}
			
			// The 11C, 11B and 11A cases come before checkBox11, so a click on a child box falls
			// through into the parent's case and the parent's enable rules are applied last.
			case R.id.checkBox11C:{									
				if(activate11CCheckBox.isChecked()){
					activate11C = 1;
				}else{
					activate11C = 0;
				}				
			}
			
			case R.id.checkBox11B:{									
				if(activate11BCheckBox.isChecked()){
					activate11B = 1;
				}else{
					activate11B = 0;
				}				
			}
			
			// 11B can only be changed while 11A is checked; unchecking 11A disables 11B but keeps
			// its stored value.
			case R.id.checkBox11A:{									
				if(activate11ACheckBox.isChecked()){
					activate11A = 1;
					activate11BCheckBox.setEnabled(true);
				}else{
					activate11A = 0;
					activate11BCheckBox.setEnabled(false);
				}				
			}
			
			// checkBox11 drives activate4 and gates 11A, 11B and 11C. When it is checked, 11A and
			// 11C are enabled and 11B is enabled only if 11A is also checked. For example,
			// activate4 on and 11A off leaves 11B disabled. When it is unchecked, all three are
			// disabled but keep their values.
			case R.id.checkBox11:{									
				if(activate4CheckBox.isChecked()){
					activate4 = 1;
					activate11ACheckBox.setEnabled(true);
					activate11CCheckBox.setEnabled(true);
					if(activate11ACheckBox.isChecked()){
						activate11BCheckBox.setEnabled(true);
					}
				}else{
					activate4 = 0;
					activate11ACheckBox.setEnabled(false);
					activate11BCheckBox.setEnabled(false);
					activate11CCheckBox.setEnabled(false);
				}				
			}
			
			// 1B, 1A and checkBox1 repeat the child-before-parent order used for the 11 group.
			case R.id.checkBox1B:{									
				if(activate1BCheckBox.isChecked()){
					activate1B = 1;
				}else{
					activate1B = 0;
				}				
			}
			
			// 1B is enabled only while 1A is checked.
			case R.id.checkBox1A:{									
				if(activate1ACheckBox.isChecked()){
					activate1A = 1;
					activate1BCheckBox.setEnabled(true);
				}else{
					activate1A = 0;
					activate1BCheckBox.setEnabled(false);
				}				
			}
			
			// checkBox1 gates 1A, and 1B through 1A. For example, activate on with 1A off enables
			// 1A only, and activate off disables both 1A and 1B.
			case R.id.checkBox1:{									
				if(activateCheckBox.isChecked()){
					activate = 1;
					activate1ACheckBox.setEnabled(true);
					if(activate1ACheckBox.isChecked()){
						activate1BCheckBox.setEnabled(true);
					}
				}else{
					activate = 0;
					activate1ACheckBox.setEnabled(false);
					activate1BCheckBox.setEnabled(false);
				}				
			}
			
			case R.id.checkBox6:{									
				if(activate3CheckBox.isChecked()){
					activate3 = 1;					
				}else{
					activate3 = 0;
				}				
			}
			
			case R.id.checkBox6X:{									
				if(activate3XCheckBox.isChecked()){
					activate3X = 1;					
				}else{
					activate3X = 0;
				}				
			}
			
			// checkBox7 drives activate2 and gates 7B and both internet radio buttons, which stay
			// disabled while it is off. The stored activate2B and internetType values are kept.
			case R.id.checkBox7:{									
				if(activate2CheckBox.isChecked()){
					activate2 = 1;					
					activate2BCheckBox.setEnabled(true);
					internetRadio1.setEnabled(true);
					internetRadio2.setEnabled(true);
				}else{
					activate2 = 0;
					activate2BCheckBox.setEnabled(false);
					internetRadio1.setEnabled(false);
					internetRadio2.setEnabled(false);
				}				
			}
						
			case R.id.checkBox7B:{									
				if(activate2BCheckBox.isChecked()){
					activate2B = 1;					
				}else{
					activate2B = 0;
				}				
			}
			
			// With hide-description checked, each description text is saved into its field and
			// then blanked; a text that is already blank is skipped so its saved copy is not
			// replaced. Each view is looked up again here rather than reusing a reference from
			// onCreate.
			case R.id.checkBox8:{									
				if(hideDescCheckBox.isChecked()){
					hideDesc = 1;
					ramBoosterText = (TextView)findViewById(R.id.rambooster);
					if(ramBoosterText.getText() != ""){
						ramBoosterSavedText = ramBoosterText.getText();
						ramBoosterText.setText("");						
					}
					performanceBoosterText = (TextView)findViewById(R.id.performancebooster);
					if(performanceBoosterText.getText() != ""){
						performanceBoosterSavedText = performanceBoosterText.getText();
						performanceBoosterText.setText("");						
					}
					internetBoosterText = (TextView)findViewById(R.id.internetbooster);
					if(internetBoosterText.getText() != ""){
						internetBoosterSavedText = internetBoosterText.getText();
						internetBoosterText.setText("");						
					}
					digitizerBoosterText = (TextView)findViewById(R.id.digitizerbooster);
					if(digitizerBoosterText.getText() != ""){
						digitizerBoosterSavedText = digitizerBoosterText.getText();
						digitizerBoosterText.setText("");						
					}
					batterySaverText = (TextView)findViewById(R.id.batterysaver);
					if(batterySaverText.getText() != ""){
						batterySaverSavedText = batterySaverText.getText();
						batterySaverText.setText("");						
					}
					notifText = (TextView)findViewById(R.id.notif);
					if(notifText.getText() != ""){
						notifSavedText = notifText.getText();
						notifText.setText("");						
					}
					su1Text = (TextView)findViewById(R.id.su1);
					su1Text.getText();
					su2Text = (TextView)findViewById(R.id.su2);
					if(su2Text.getText() != ""){
						su2SavedText = su2Text.getText();
						su2Text.setText("");						
					}					
				}else{
					// Unchecking puts each saved description back into any view that is currently
					// blank; a view whose text was never saved gets its still-null saved field.
					hideDesc = 0;
					ramBoosterText = (TextView)findViewById(R.id.rambooster);
					if(ramBoosterText.getText() == ""){
						ramBoosterText.setText(ramBoosterSavedText);
					}
					performanceBoosterText = (TextView)findViewById(R.id.performancebooster);
					if(performanceBoosterText.getText() == ""){
						performanceBoosterText.setText(performanceBoosterSavedText);
					}
					internetBoosterText = (TextView)findViewById(R.id.internetbooster);
					if(internetBoosterText.getText() == ""){
						internetBoosterText.setText(internetBoosterSavedText);
					}
					digitizerBoosterText = (TextView)findViewById(R.id.digitizerbooster);
					if(digitizerBoosterText.getText() == ""){
						digitizerBoosterText.setText(digitizerBoosterSavedText);
					}
					batterySaverText = (TextView)findViewById(R.id.batterysaver);
					if(batterySaverText.getText() == ""){
						batterySaverText.setText(batterySaverSavedText);
					}
					notifText = (TextView)findViewById(R.id.notif);
					if(notifText.getText() == ""){
						notifText.setText(notifSavedText);
					}															
					su1Text = (TextView)findViewById(R.id.su1);
					su1Text.getText();
					su2Text = (TextView)findViewById(R.id.su2);
					if(su2Text.getText() == ""){
						su2Text.setText(su2SavedText);
					}					
				}
			}
		}
	}
		
	/**
	 * Builds the screen from saved preferences, applies the busy check, and then binds each widget
	 * with its enable rules.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both window features are requested before setContentView, since Android accepts feature
		// requests only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		// The indeterminate progress spinner is enabled as a window feature but starts hidden.
		setProgressBarIndeterminateVisibility(false);
		
		// This editor is used only to write the onmainactivity mark in the not-busy branch below.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
				
		// Every read has a default for the first run. The defaults are 1 for inettype, toast,
		// launcherIcon and layout, and 0 for everything else, matching the field initialisers.
		int startupPref = settings.getInt("startup", 0);
		int disableUncleanShutdownPref = settings.getInt("disableuncleanshutdown", 0);
		
		int activatePref = settings.getInt("activate", 0);
		int activate1APref = settings.getInt("activate1A", 0);
		int activate1BPref = settings.getInt("activate1B", 0);
		
		int activate11APref = settings.getInt("activate11A", 0);
		int activate11BPref = settings.getInt("activate11B", 0);
		int activate11CPref = settings.getInt("activate11C", 0);
		
		int activate2Pref = settings.getInt("activate2", 0);
		int activate2BPref = settings.getInt("activate2B", 0);
		
		int activate3Pref = settings.getInt("activate3", 0);
		int activate3XPref = settings.getInt("activate3X", 0);
		int activate4Pref = settings.getInt("activate4", 0);
				
		int notificationPref = settings.getInt("notification", 0);
		int notificationTransPref = settings.getInt("notificationTrans", 0);
		
		int hasActivatedPref = settings.getInt("hasactivated", 0);
		int hasActivated2Pref = settings.getInt("hasactivated2", 0);
		int hasActivated2BPref = settings.getInt("hasactivated2B", 0);
		int hasActivated3Pref = settings.getInt("hasactivated3", 0);
		int hasActivated3XPref = settings.getInt("hasactivated3X", 0);
		int hasActivated4Pref = settings.getInt("hasactivated4", 0);
		
		int internetTypePref = settings.getInt("inettype", 1);
		int hideDescPref = settings.getInt("hidedesc", 0);
		int toastPref = settings.getInt("toast", 1);
		int launchIconPref = settings.getInt("launcherIcon", 1);
		// onprogress and startonprogress are only read in this class; startonprogress is compared
		// with SystemClock.elapsedRealtime() below, so it is in that clock's milliseconds.
		int onprogressPref = settings.getInt("onprogress", 0);
		int layoutPref = settings.getInt("layout", 1);
		long startonprogressPref = settings.getLong("startonprogress", 0);			
		
		// The loaded values go into the fields first, so a save in onDestroy without any clicks
		// writes back the same values.
		startup = startupPref;
		disableUncleanShutdown = disableUncleanShutdownPref;
		activate = activatePref;
		activate1A = activate1APref;
		activate1B = activate1BPref;
		activate11A = activate11APref;
		activate11B = activate11BPref;
		activate11C = activate11CPref;
		activate2 = activate2Pref;
		activate2B = activate2BPref;
		activate3 = activate3Pref;
		activate3X = activate3XPref;
		activate4 = activate4Pref;
		notification = notificationPref;
		notificationTrans = notificationTransPref;
		hideDesc = hideDescPref;
		toast = toastPref;
		internetType = internetTypePref;
		launcherIcon = launchIconPref;
		layout = layoutPref;
		
		// Each container is found and first set as for layout 1; the branch on layout below then
		// sets the final visibility.
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		horizontalScrollView.setVisibility(View.VISIBLE);
		
		infoLayout = (LinearLayout)findViewById(R.id.linearLayoutInfo);
		infoLayout.setVisibility(View.VISIBLE);
		
		performanceBoosterLayout = (LinearLayout)findViewById(R.id.linearLayoutPerformanceBooster);
		performanceBoosterLayout.setVisibility(View.GONE);
		
		ramBoosterLayout = (LinearLayout)findViewById(R.id.linearLayoutRAMBooster);
		ramBoosterLayout.setVisibility(View.GONE);
		
		internetBoosterLayout = (LinearLayout)findViewById(R.id.linearLayoutInternetBooster);
		internetBoosterLayout.setVisibility(View.GONE);
		
		digitizerBoosterLayout = (LinearLayout)findViewById(R.id.linearLayoutDigitizerBooster);
		digitizerBoosterLayout.setVisibility(View.GONE);
		
		batterySaverLayout = (LinearLayout)findViewById(R.id.linearLayoutBatterySaver);
		batterySaverLayout.setVisibility(View.GONE);
		
		optionsLayout = (LinearLayout)findViewById(R.id.linearLayoutOptions);
		optionsLayout.setVisibility(View.GONE);
				
		selectPerformanceBoosterText = (TextView)findViewById(R.id.selectPerformanceBooster);		
		selectPerformanceBoosterText.setOnClickListener(this);
		selectRamBoosterText = (TextView)findViewById(R.id.selectRAMBooster);		
		selectRamBoosterText.setOnClickListener(this);
		selectInternetBoosterText = (TextView)findViewById(R.id.selectInternetBooster);		
		selectInternetBoosterText.setOnClickListener(this);
		selectDigitizerBoosterText = (TextView)findViewById(R.id.selectDigitizerBooster);		
		selectDigitizerBoosterText.setOnClickListener(this);
		selectBatterySaverText = (TextView)findViewById(R.id.selectBatterySaver);		
		selectBatterySaverText.setOnClickListener(this);
		selectOptionsText = (TextView)findViewById(R.id.selectOptions);		
		selectOptionsText.setOnClickListener(this);
		
		changeLayoutImage = (ImageView)findViewById(R.id.imageViewChangeLayout);
		changeLayoutImage.setOnClickListener(this);
		
		// Repeats the two layout states that onClick toggles between, so the screen opens in the
		// layout that was last saved.
		if (layout == 1) {
			horizontalScrollView.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			performanceBoosterLayout.setVisibility(View.GONE);
			ramBoosterLayout.setVisibility(View.GONE);
			internetBoosterLayout.setVisibility(View.GONE);
			digitizerBoosterLayout.setVisibility(View.GONE);
			batterySaverLayout.setVisibility(View.GONE);
			optionsLayout.setVisibility(View.GONE);
			
			selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
			selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
			selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
			selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
			selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
			selectOptionsText.setTextColor(Color.parseColor("#808080"));
			
			selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
			selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
			selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
			selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
			selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
			selectOptionsText.setTypeface(null, Typeface.NORMAL);
		}else{			
			horizontalScrollView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			performanceBoosterLayout.setVisibility(View.VISIBLE);
			ramBoosterLayout.setVisibility(View.VISIBLE);
			internetBoosterLayout.setVisibility(View.VISIBLE);
			digitizerBoosterLayout.setVisibility(View.VISIBLE);
			batterySaverLayout.setVisibility(View.VISIBLE);
			optionsLayout.setVisibility(View.VISIBLE);
			
			selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
			selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
			selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
			selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
			selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
			selectOptionsText.setTextColor(Color.parseColor("#808080"));
			
			selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
			selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
			selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
			selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
			selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
			selectOptionsText.setTypeface(null, Typeface.NORMAL);
		}
		
		
		// an "on progress" mark older than a minute is treated as stale
		long timeNow = SystemClock.elapsedRealtime();
		// Worked example: with startonprogress at 100000 and now at 130000, the gap is 30000, so
		// the stored onprogress value is used; at 200000 the gap is 100000, over 60000, so
		// onProgress stays 0.
		long timeOnProgress = timeNow - startonprogressPref;
		int onProgress = 0;
		if(timeOnProgress > 60000){
			onProgress = 0;
		}else{
			onProgress = onprogressPref;
		}
		
		// A fresh in-progress mark sets busy and finishes this activity; finish() does not stop
		// the rest of onCreate, which still binds the widgets below.
		if(onProgress == 1){
			busy = true;			
			Toast.makeText(this, "Booster Plus Battery Saver Pro is busy.\nPlease try again later.", Toast.LENGTH_LONG).show();
			finish();						
		}else{
			busy = false;
			// Written only when not busy; this class sets onmainactivity but does not clear it
			// anywhere.
			editor.putInt("onmainactivity", 1);
			applyEditor(editor);
		}		
		
							
		// Only a stored 1 turns a hasActivated flag on; any other value leaves it false.
		if(hasActivatedPref == 1){
			hasActivated = true;
		}
		
		if(hasActivated2Pref == 1){
			hasActivated2 = true;
		}
		
		if(hasActivated2BPref == 1){
			hasActivated2B = true;
		}
		
		if(hasActivated3Pref == 1){
			hasActivated3 = true;
		}
		
		if(hasActivated3XPref == 1){
			hasActivated3X = true;
		}
		
		if(hasActivated4Pref == 1){
			hasActivated4 = true;
		}
		
		// The internet radios must be found here, before the activate2 block near the end, which
		// disables them when activate2 is off.
		internetRadio1 = (RadioButton) findViewById(R.id.radioButton1);
		internetRadio1.setOnClickListener(this);
		internetRadio2 = (RadioButton) findViewById(R.id.radioButton2);
		internetRadio2.setOnClickListener(this);
		// A stored value other than 1 or 2 leaves neither internet radio checked.
		if(internetTypePref == 1){
			internetRadio1.setChecked(true);
		}
		if(internetTypePref == 2){
			internetRadio2.setChecked(true);
		}
		
		iconRadio1 = (RadioButton) findViewById(R.id.radioButtonIcon1);
		iconRadio1.setOnClickListener(this);
		iconRadio2 = (RadioButton) findViewById(R.id.radioButtonIcon2);
		iconRadio2.setOnClickListener(this);
		iconRadio3 = (RadioButton) findViewById(R.id.radioButtonIcon3);
		iconRadio3.setOnClickListener(this);
		// setChecked does not fire the click listener, so opening the screen does not change the
		// alias component states; they change only on a click.
		if(launchIconPref == 1){
			iconRadio1.setChecked(true);
		}
		if(launchIconPref == 2){
			iconRadio2.setChecked(true);
		}
		if(launchIconPref == 3){
			iconRadio3.setChecked(true);
		}
		
		// The check boxes are ticked from preferences without firing onClick, so each parent's
		// enable rules are applied by hand in the else branches below.
		toastCheckBox = (CheckBox) findViewById(R.id.checkBox9);
		toastCheckBox.setOnClickListener(this);				
		if(toastPref == 1){
			toastCheckBox.setChecked(true);
		}
		
		// 11C and 11B are bound before 11A and checkBox11 so that those later blocks can disable
		// them.
		activate11CCheckBox = (CheckBox) findViewById(R.id.checkBox11C);
		activate11CCheckBox.setOnClickListener(this);				
		if(activate11CPref == 1){
			activate11CCheckBox.setChecked(true);
		}
		
		activate11BCheckBox = (CheckBox) findViewById(R.id.checkBox11B);
		activate11BCheckBox.setOnClickListener(this);				
		if(activate11BPref == 1){
			activate11BCheckBox.setChecked(true);
		}
		
		// With 11A off, 11B is disabled whatever its own stored value.
		activate11ACheckBox = (CheckBox) findViewById(R.id.checkBox11A);
		activate11ACheckBox.setOnClickListener(this);				
		if(activate11APref == 1){
			activate11ACheckBox.setChecked(true);
		}else{
			activate11BCheckBox.setEnabled(false);
		}
		
		// Bound after its three children so that, when activate4 is off, its disables override the
		// earlier 11A result.
		activate4CheckBox = (CheckBox) findViewById(R.id.checkBox11);
		activate4CheckBox.setOnClickListener(this);				
		if(activate4Pref == 1){
			activate4CheckBox.setChecked(true);
		}else{
			activate11ACheckBox.setEnabled(false);
			activate11BCheckBox.setEnabled(false);
			activate11CCheckBox.setEnabled(false);
		}	
				
		// The 1 group repeats the same order: 1B, then 1A, then the parent checkBox1.
		activate1BCheckBox = (CheckBox) findViewById(R.id.checkBox1B);
		activate1BCheckBox.setOnClickListener(this);
		if(activate1BPref == 1){
			activate1BCheckBox.setChecked(true);
		}
		activate1ACheckBox = (CheckBox) findViewById(R.id.checkBox1A);
		activate1ACheckBox.setOnClickListener(this);
		if(activate1APref == 1){
			activate1ACheckBox.setChecked(true);
		}else{
			activate1BCheckBox.setEnabled(false);
		}
		// With activate off, 1A and 1B are both disabled even if they were stored as checked.
		activateCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		activateCheckBox.setOnClickListener(this);
		if(activatePref == 1){
			activateCheckBox.setChecked(true);
		}else{		
			activate1ACheckBox.setEnabled(false);
			activate1BCheckBox.setEnabled(false);
		}
				
		startupCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		startupCheckBox.setOnClickListener(this);		
		if(startupPref == 1){
			startupCheckBox.setChecked(true);
		}
		
		disableUncleanShutdownCheckBox = (CheckBox) findViewById(R.id.checkBox2A);
		disableUncleanShutdownCheckBox.setOnClickListener(this);		
		if(disableUncleanShutdownPref == 1){
			disableUncleanShutdownCheckBox.setChecked(true);
		}
		
		// notificationCheckBox is found before the notificationTrans block, which disables it when
		// notificationTrans is on.
		notificationCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		notificationCheckBox.setOnClickListener(this);		
		if(notificationPref == 1){
			notificationCheckBox.setChecked(true);
		}
		
		notificationTransCheckBox = (CheckBox) findViewById(R.id.checkBox3A);
		notificationTransCheckBox.setOnClickListener(this);		
		if(notificationTransPref == 1){
			notificationTransCheckBox.setChecked(true);
			notificationCheckBox.setEnabled(false);
		}
					
		activate3CheckBox = (CheckBox) findViewById(R.id.checkBox6);
		activate3CheckBox.setOnClickListener(this);		
		if(activate3Pref == 1){
			activate3CheckBox.setChecked(true);
		}
		
		activate3XCheckBox = (CheckBox) findViewById(R.id.checkBox6X);
		activate3XCheckBox.setOnClickListener(this);		
		if(activate3XPref == 1){
			activate3XCheckBox.setChecked(true);
		}
		
		// 7B is bound before checkBox7 so the activate2 block can disable it together with the
		// internet radios.
		activate2BCheckBox = (CheckBox) findViewById(R.id.checkBox7B);
		activate2BCheckBox.setOnClickListener(this);
		if(activate2BPref == 1){
			activate2BCheckBox.setChecked(true);
		}
		activate2CheckBox = (CheckBox) findViewById(R.id.checkBox7);
		activate2CheckBox.setOnClickListener(this);
		if(activate2Pref == 1){
			activate2CheckBox.setChecked(true);
		}else{
			activate2BCheckBox.setEnabled(false);
			internetRadio1.setEnabled(false);
			internetRadio2.setEnabled(false);
		}
		
		// With hide-description stored as on, the descriptions are blanked at startup exactly as a
		// click would, saving each non-blank text first.
		hideDescCheckBox = (CheckBox) findViewById(R.id.checkBox8);
		hideDescCheckBox.setOnClickListener(this);		
		if(hideDescPref == 1){
			hideDescCheckBox.setChecked(true);
						
			ramBoosterText = (TextView)findViewById(R.id.rambooster);
			if(ramBoosterText.getText() != ""){
				ramBoosterSavedText = ramBoosterText.getText();
				ramBoosterText.setText("");
			}
			performanceBoosterText = (TextView)findViewById(R.id.performancebooster);
			if(performanceBoosterText.getText() != ""){
				performanceBoosterSavedText = performanceBoosterText.getText();
				performanceBoosterText.setText("");				
			}
			internetBoosterText = (TextView)findViewById(R.id.internetbooster);
			if(internetBoosterText.getText() != ""){
				internetBoosterSavedText = internetBoosterText.getText();
				internetBoosterText.setText("");
			}
			digitizerBoosterText = (TextView)findViewById(R.id.digitizerbooster);
			if(digitizerBoosterText.getText() != ""){
				digitizerBoosterSavedText = digitizerBoosterText.getText();
				digitizerBoosterText.setText("");
			}
			batterySaverText = (TextView)findViewById(R.id.batterysaver);
			if(batterySaverText.getText() != ""){
				batterySaverSavedText = batterySaverText.getText();
				batterySaverText.setText("");
			}
			notifText = (TextView)findViewById(R.id.notif);
			if(notifText.getText() != ""){
				notifSavedText = notifText.getText();
				notifText.setText("");
			}					
			su1Text = (TextView)findViewById(R.id.su1);
			su1Text.getText();
			su2Text = (TextView)findViewById(R.id.su2);
			if(su2Text.getText() != ""){
				su2SavedText = su2Text.getText();
				su2Text.setText("");						
			}		
			
		}
	}

	
	/**
	 * Saves every setting when the screen is not busy. It then starts the activator only when
	 * continueSelected is set, and still only when not busy.
	 */
	@Override
	public void onDestroy() {		
			
		super.onDestroy();

		if(busy == false){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			
			// The five activator marks are set to 1 on every save, whatever the current settings
			// are.
			editor.putInt("activator", 1);
			editor.putInt("activator2", 1);
			editor.putInt("activator3", 1);
			editor.putInt("activator3X", 1);
			editor.putInt("activator4", 1);
			
			// The keys here must match the keys read in onCreate, including the lower-case
			// "disableuncleanshutdown", "hidedesc" and "inettype".
			editor.putInt("startup", startup);
			editor.putInt("disableuncleanshutdown", disableUncleanShutdown);
			editor.putInt("activate", activate);
			editor.putInt("activate1A", activate1A);
			editor.putInt("activate1B", activate1B);
			editor.putInt("activate11A", activate11A);
			editor.putInt("activate11B", activate11B);
			editor.putInt("activate11C", activate11C);
			editor.putInt("activate2", activate2);
			editor.putInt("activate2B", activate2B);
			editor.putInt("activate3", activate3);
			editor.putInt("activate3X", activate3X);
			editor.putInt("activate4", activate4);
			editor.putInt("notification", notification);
			editor.putInt("notificationTrans", notificationTrans);
			editor.putInt("hidedesc", hideDesc);
			editor.putInt("inettype", internetType);
			editor.putInt("launcherIcon", launcherIcon);
			editor.putInt("toast", toast);
			editor.putInt("layout", layout);
			
			// This save and the protector reset below use separate editors, each written on its
			// own through applyEditor.
			applyEditor(editor);										
		}
		
		// When Yes was chosen in the confirm dialog (ContinueClickListener), the protector's two
		// marks are reset to 0 before the activator service starts.
		if(continueSelected == true && busy == false){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("runbyprotector", 0);
			editor.putInt("protectorpassed", 0);
			applyEditor(editor);						
			// The activator is started as a service with startService after both preference writes
			// have been handed to applyEditor.
			Intent activator = new Intent(this, BoostersPlusBatterySaverProActivator.class);
			activator.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activator.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activator.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startService(activator);
		}			
	}
		
	/**
	 * Intercepts MENU and BACK and leaves every other key to the default handling.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    {
		// Any key press clears savedFlag, so the reminder in onStop shows unless something sets it
		// to true again.
		savedFlag = false;
		
		// In layout 1, MENU returns to the info page with no selector highlighted. In layout 0
		// nothing changes, but the key is still consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU)   
        {
			if(layout == 1){
				horizontalScrollView.setVisibility(View.VISIBLE);
				
				infoLayout.setVisibility(View.VISIBLE);				
				
				performanceBoosterLayout.setVisibility(View.GONE);
				ramBoosterLayout.setVisibility(View.GONE);
				internetBoosterLayout.setVisibility(View.GONE);
				digitizerBoosterLayout.setVisibility(View.GONE);
				batterySaverLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				
				selectPerformanceBoosterText.setTextColor(Color.parseColor("#808080"));
				selectRamBoosterText.setTextColor(Color.parseColor("#808080"));
				selectInternetBoosterText.setTextColor(Color.parseColor("#808080"));
				selectDigitizerBoosterText.setTextColor(Color.parseColor("#808080"));
				selectBatterySaverText.setTextColor(Color.parseColor("#808080"));
				selectOptionsText.setTextColor(Color.parseColor("#808080"));
				
				selectPerformanceBoosterText.setTypeface(null, Typeface.NORMAL);
				selectRamBoosterText.setTypeface(null, Typeface.NORMAL);
				selectInternetBoosterText.setTypeface(null, Typeface.NORMAL);
				selectDigitizerBoosterText.setTypeface(null, Typeface.NORMAL);
				selectBatterySaverText.setTypeface(null, Typeface.NORMAL);
				selectOptionsText.setTypeface(null, Typeface.NORMAL);
			}
			
            return true;                    
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
        	// a feature switched off after it had been activated needs a reboot
        	boolean restartNeeded = false;
        	// Worked example: hasActivated2 true with activate2 now 0 sets restartNeeded, and the
        	// dialog adds the restart warning. All five pairs are checked; activate2B, activate1A
        	// and the other sub-options are not part of this test.
        	if ((activate == 0 && hasActivated) || (activate2 == 0 && hasActivated2) 
    				|| (activate3 == 0 && hasActivated3) || (activate3X == 0 && hasActivated3X)
    				|| (activate4 == 0 && hasActivated4)) {
        		restartNeeded = true;
        	}
        	      	     	
        	String message = "";
            
        	if(restartNeeded == true){
        		message = "\nDeactivated. You need to restart the device to take effect!\n" +
            			"\nExecute new setting after Save and Exit?\n";
        		
        	}else{
        		message = "\nExecute new setting after Save and Exit?\n";
        	}
        	      	
        	
            // BACK is consumed here and super is not called, so the activity stays open until one
            // of the dialog listeners acts; both listeners are given this activity.
            new AlertDialog.Builder(this)        
             .setIcon(android.R.drawable.ic_dialog_alert)        
             .setTitle("Please Confirm")        
             .setMessage(message)        
             .setPositiveButton("Yes", new ContinueClickListener(this))        
             .setNegativeButton("No", new ExitClickListener(this))        
             .show();
            return true;                            
        }
        else {                   
             // Every other key keeps the default Activity behaviour.
             return super.onKeyDown(keyCode, event);                    
        }            
    }
	
	/**
	 * Runs on every start, not only the first. It starts the license service, clears savedFlag,
	 * and launches a new RootCheckTask each time.
	 */
	@Override
	public void onStart() {	
		
		super.onStart();
		
		Intent service = new Intent(this, BoostersPlusBatterySaverProLicenseServiceActivator.class);
		service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		service.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startService(service);

		savedFlag = false;
		new RootCheckTask(this).execute();
	}

	/**
	 * Shows the reminder whenever the activity stops while savedFlag is false, for example when
	 * the user leaves with HOME instead of BACK.
	 */
	@Override
	public void onStop() {	
		
		super.onStop();
		
		if(savedFlag == false){
			Toast.makeText(this, "Use BACK Button to Save\nand Execute new setting.", Toast.LENGTH_LONG).show();			
		}
	}
					
}
