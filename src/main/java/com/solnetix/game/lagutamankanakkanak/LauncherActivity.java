/*
 * Shows seventeen song tiles. Tapping one stores its index in MainActivity's static playIndex and
 * opens MainActivity, with an interstitial ad shown first when allowed. Whether an ad is allowed
 * depends on a boolean that a countdown timer sets to true: one minute after the screen is
 * created, then five minutes after each ad closes. startInterstitialActivity keeps the pending
 * intent in a field so the ad listener can start it once the ad is dismissed. If no ad is allowed
 * or loaded, the intent starts at once.
 */
package com.solnetix.game.lagutamankanakkanak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Song selection screen
 */
public class LauncherActivity extends Activity {

	public static Context appContext;

	private InterstitialAd adsInterstitial;
	/**
	 * Set on every tile tap so that onAdClosed can start the chosen song screen after the ad.
	 */
	private Intent adsIntent;
	/**
	 * Starts false, so no ad shows until the first timer from initInterstitialPermission finishes.
	 */
	private boolean adsPermission = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_launcher);

		// Each tile passes its zero-based position, from item01 giving 0 to item17 giving 16,
		// which matches the indexes of MainActivity's song arrays.
		findViewById(R.id.item01).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(0);
			}
		});
		findViewById(R.id.item02).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(1);
			}
		});
		findViewById(R.id.item03).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(2);
			}
		});
		findViewById(R.id.item04).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(3);
			}
		});
		findViewById(R.id.item05).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(4);
			}
		});
		findViewById(R.id.item06).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(5);
			}
		});
		findViewById(R.id.item07).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(6);
			}
		});
		findViewById(R.id.item08).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(7);
			}
		});
		findViewById(R.id.item09).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(8);
			}
		});
		findViewById(R.id.item10).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(9);
			}
		});
		findViewById(R.id.item11).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(10);
			}
		});
		findViewById(R.id.item12).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(11);
			}
		});
		findViewById(R.id.item13).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(12);
			}
		});
		findViewById(R.id.item14).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(13);
			}
		});
		findViewById(R.id.item15).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(14);
			}
		});
		findViewById(R.id.item16).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(15);
			}
		});
		findViewById(R.id.item17).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playSong(16);
			}
		});
		
		// The order matters: the ad object must exist before loadInterstitial calls loadAd on it,
		// and the one-minute wait starts counting here.
		initInterstitial("ca-app-pub-0000000000000000/0000000000");
		initInterstitialPermission(1);
		loadInterstitial();
	}
	
	public void playSong(Integer index){
		// MainActivity reads playIndex in its onCreate, so it must be set before the intent is
		// started.
		MainActivity.playIndex = index;
		startInterstitialActivity(new Intent(this, MainActivity.class));
	}
	
	private void initInterstitial(String unitId) {
		adsInterstitial = new InterstitialAd(this);
		adsInterstitial.setAdUnitId(unitId);
		adsInterstitial.setAdListener(new AdListener() {
			// In the ad path, the stored intent is started only here, after the user dismisses the
			// ad. A new five-minute wait then begins and another ad is requested for a later tap.
			@Override public void onAdClosed() {
				if(adsIntent != null)
					startActivity(adsIntent);
				initInterstitialPermission(5);
				loadInterstitial();
			}
		});
	}
	
	private void loadInterstitial() {
		adsInterstitial.loadAd(new AdRequest.Builder().build());
	}
	
	private void startInterstitialActivity(Intent i){
		adsIntent = i;
		// Both checks must pass: permission comes from the timer and isLoaded from the ad. For
		// example, a tap 30 seconds after launch skips the ad because the first one-minute timer
		// has not finished.
		if(adsPermission && adsInterstitial.isLoaded()) 
		     adsInterstitial.show();
		else if(adsIntent != null)
			startActivity(adsIntent);
	}
	
	/* interstitial permission: ads may show again once the given minutes have passed */
	private void initInterstitialPermission(int minute) {
		adsPermission = false;
		// The first argument is the duration in milliseconds, so 5 minutes gives 5*60*1000 =
		// 300000. The one-second ticks do nothing; only onFinish changes state.
		new CountDownTimer(minute * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				adsPermission = true;
			}
		}.start();
	}

}
