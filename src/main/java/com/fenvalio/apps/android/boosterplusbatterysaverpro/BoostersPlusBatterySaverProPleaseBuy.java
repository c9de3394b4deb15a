/*
 * Purchase screen built from the pleasebuy layout, with the activity itself as the click listener
 * of its one button.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shown in place of the status toast when the licence check refused this copy. Its button opens the
 * app's store page and closes the screen.
 */
public class BoostersPlusBatterySaverProPleaseBuy extends Activity implements View.OnClickListener {

  Button buyButton;

  @Override
  public void onClick(View v) {
    // The store URI is formed from this app's own package name, so it follows whatever package the
    // build uses.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    // finish() right after starting the view intent closes this screen, so returning from the
    // store does not land back on it.
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pleasebuy);
    buyButton = (Button) findViewById(R.id.buttonbuy);
    buyButton.setOnClickListener(this);
  }

}
