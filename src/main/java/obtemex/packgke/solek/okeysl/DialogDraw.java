/*
 * Shows a full-screen panel built in code: a white message above three buttons, each sized as a
 * percentage of the screen panel size kept in the shared Singletone. Creating the dialog resets
 * s1.isRefill to false, and only the refill button sets it true, so after the dialog closes the
 * flag tells whether refill was chosen. Every button closes the dialog, and rate first tries to
 * open the store page. An interstitial ad may be requested during creation and is shown whenever
 * it finishes loading.
 */
package obtemex.packgke.solek.okeysl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("Instantiatable")
public class DialogDraw extends Dialog {

	Singletone s1 = Singletone.getClientInstance();	
	String txt = "";
	boolean thereIsWinner = false;
	int gamesCount;
	private String my_INTERSTITIAL_UNIT_ID;	
		
	private InterstitialAd interstitialAd; 			// for admob	
	Typeface font;
	
	EditText etName;
	private String name;
	char color;
	private static char[] temparr = {'k','m','b','t'}; 
	
	// constructor
	public DialogDraw(Context context, String _txt, int _gamesCount, String _INTERSTITIAL_UNIT_ID) {
		// The fullscreen no-title theme makes the dialog cover the whole screen rather than float
		// over it.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		txt = _txt;
		gamesCount = _gamesCount;
		my_INTERSTITIAL_UNIT_ID = _INTERSTITIAL_UNIT_ID;
		}
	
	@Override
	public void onBackPressed() {
		// back is ignored; the dialog closes only through its buttons
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Admob
		if(!Locale.getDefault().getCountry().equals("IL"))
		if(gamesCount >1)
		admobFunction();
				
		// Reset on each creation so a refill choice from an earlier dialog does not carry over.
		s1.isRefill = false;
		
		LinearLayout ln_ver = new LinearLayout(getContext());
		ViewGroup.LayoutParams params0 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ln_ver.setLayoutParams(params0);
		ln_ver.setOrientation(LinearLayout.VERTICAL);
		ln_ver.setGravity(Gravity.CENTER);		
		setContentView(ln_ver);
		
		Button btnRate = new Button(getContext());
		Button btnNewGame = new Button(getContext());
		Button btnRefill = new Button(getContext());
		btnRate.setText("RATE US !!!");
		btnNewGame.setText("NEW GAME");
		btnRefill.setText("RE-FILL");
		
		
		TextView tv1 = new TextView(getContext());
		tv1.setText(txt);
		tv1.setTextSize(20);
		tv1.setTextColor(Color.WHITE);
		tv1.setGravity(Gravity.CENTER);
		
		LinearLayout lnButtons = new LinearLayout (getContext());
		lnButtons.setOrientation(LinearLayout.HORIZONTAL);
		lnButtons.setGravity(Gravity.CENTER);
		// Each button is 20% of the panel width and 12% of its height, so a 1000 by 600 panel
		// gives 200 by 72 pixels; multiplying before dividing keeps integer division from losing
		// the percentage.
		lnButtons.addView(btnRate, s1.screenWidthPanel*20/100, s1.screenHeightPanel*12/100);
		lnButtons.addView(btnNewGame, s1.screenWidthPanel*20/100, s1.screenHeightPanel*12/100);
		lnButtons.addView(btnRefill, s1.screenWidthPanel*20/100, s1.screenHeightPanel*12/100);
		
		FrameLayout fl_buttons = new FrameLayout(getContext());
		fl_buttons.addView(lnButtons);		
		
		LinearLayout ln_TV_and_Buttons = new LinearLayout(getContext());
		ln_TV_and_Buttons.setOrientation(LinearLayout.VERTICAL);
		ln_TV_and_Buttons.setGravity(Gravity.CENTER);
		ln_TV_and_Buttons.addView(tv1);
		// An empty TextView of 2% by 2% acts as a spacer between the message and the button row.
		ln_TV_and_Buttons.addView(new TextView(getContext()), s1.screenWidthPanel*2/100, s1.screenHeightPanel*2/100);
		ln_TV_and_Buttons.addView(fl_buttons);
		ln_TV_and_Buttons.setBackgroundColor(Color.BLACK);
		
		FrameLayout fl_tv_and_btns = new FrameLayout(getContext());
		
		// The black box is 65% by 30% of the panel and is centred by the outer layout's gravity.
		fl_tv_and_btns.addView(ln_TV_and_Buttons, s1.screenWidthPanel*65/100, s1.screenHeightPanel*30/100);
		
		
		ln_ver.addView(fl_tv_and_btns, s1.screenWidthPanel*65/100, s1.screenHeightPanel*30/100);		
				
		
		
		// Button Rate
		btnRate.setOnClickListener(new View.OnClickListener() { 
			   public void onClick(View v) {
				// The market: scheme opens this app's page in the store app; with no app to handle
				// it, nothing opens.
				String myUrl  = "market://details?id=" + getContext().getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				try {
					getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
				}
				
			    dismissMe();
			    }
			 });
		
		// Button New Game
		btnNewGame.setOnClickListener(new View.OnClickListener() { 
			   public void onClick(View v) {			    
			    dismissMe();
			    }
			 });
		
		// Button Refill
		btnRefill.setOnClickListener(new View.OnClickListener() { 
			   public void onClick(View v) {
			    // Set before dismissing, so the flag is already true once the dialog has closed.
			    s1.isRefill = true;
			    dismissMe();
			    }
			 });
		}
	
	private void dismissMe() {
		dismiss();
	}
	
	/*  ----------------------------------		For Admob - Start		---------------------------------------------- */
	
	public void loadInterstitial() {
		
				// Needs interstitialAd to have been created by admobFunction; if this runs before
				// that, the loadAd line dereferences null.
				String deviceID = Settings.Secure.getString(getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice(deviceID)
						.build();
				
				interstitialAd.loadAd(adRequest);
				}
	
	/**
	 * Registers a listener that shows the ad as soon as it finishes loading, then starts the load,
	 * so the ad appears whenever loading completes rather than at a fixed point.
	 */
	private void admobFunction() {
				interstitialAd = new InterstitialAd(getContext());				
				interstitialAd.setAdUnitId(my_INTERSTITIAL_UNIT_ID);
		
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
				}
			});
		
		loadInterstitial();		
	}
	
	/*  ----------------------------------		For Admob - Stop		---------------------------------------------- */
	public interface ReadyListener {
		public void ready(String Message);
		}
	 }
