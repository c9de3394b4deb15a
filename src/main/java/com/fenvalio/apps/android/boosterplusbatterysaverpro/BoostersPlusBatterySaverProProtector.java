/*
 * Activity that asks whether to continue. It shows the errordetected layout, makes itself the
 * listener for the continue and exit buttons, and runs an AutoStartCountdown while it is started.
 * Either button stores the choice in continueSelected and finishes the activity. The choice takes
 * effect only in onDestroy, which cancels any running countdown and starts the activator service
 * if continueSelected is true.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BoostersPlusBatterySaverProProtector extends Activity implements View.OnClickListener {

  Button continueButton;
  Button exitButton;
  TextView countdownView;
  AutoStartCountdown countdown;
  /**
   * onDestroy reads this to decide whether to start the activator. The continue button sets it to
   * true and the exit button sets it to false.
   */
  Boolean continueSelected=false;
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    
    case R.id.buttonerrorcontinue:
      continueSelected=true;
      finish();
    break;
    case R.id.buttonerrorexit:
      continueSelected=false;
      finish();
    break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.errordetected);
    continueButton = (Button) findViewById(R.id.buttonerrorcontinue);
    continueButton.setOnClickListener(this);
    exitButton = (Button) findViewById(R.id.buttonerrorexit);
    exitButton.setOnClickListener(this);
    countdownView = (TextView) findViewById(R.id.countdown);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelled first so the countdown cannot tick or finish against a destroyed activity.
    if (countdown != null) countdown.cancel();
    if (continueSelected) {
        Intent myIntent = new Intent(BoostersPlusBatterySaverProProtector.this, BoostersPlusBatterySaverProActivator.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(myIntent);
    }
   }
  
  @Override
  public void onStart() {
    super.onStart();
    // Runs for 62000 ms with a 1000 ms tick, which is about 62 ticks. Because it starts in
    // onStart, each return to the foreground starts the countdown again, in place of the last.
    if (countdown != null) countdown.cancel();
    countdown = new AutoStartCountdown(this, 62000,1000);
    countdown.start();
  }

}
