/*
 * Main menu activity. onCreate stores the application context in the shared Singletone, sets up
 * AppBrain ads, and clears the MyPrefs preferences on the first launch. It then copies the stored
 * sound, auto-arrange and level settings into the singleton. A banner ad is loaded unless the
 * default locale's country is "IL". Buttons start the game, options and help activities, open an
 * offer wall or a market search, or show a rating dialog. Back shows an interstitial ad outside
 * "IL" before finishing.
 */
package obtemex.packgke.solek.okeysl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

import java.util.Locale;

public class MainActivity extends Activity {

	/**
	 * Shared state: myContext is set here in onCreate, and Sounds reads it when it builds its
	 * players, so this activity must run first.
	 */
	Singletone s=Singletone.getClientInstance();
	/**
	 * Assigned only if every AppBrain setup call succeeds; it stays null if one of them throws.
	 */
	AdService adsb = null;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		
		// Every ad path in this class is skipped when the default locale country is "IL".
		if (!Locale.getDefault().getCountry().equals("IL")) {
			AppBrain.getAds().showInterstitial(this); //full screen ad
		}
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        s.myContext = getApplicationContext();
		// Any exception from ad setup is swallowed, so the menu still loads without ads.
		try {
			AppBrain.init(this);
			AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
			AppBrain.getSettings();
			adsb = AppBrain.getAds();
		} catch (Exception e) {
			
		}
        
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Only the presence of the FirstUpdate key is checked, never its value. On the first
        // launch all MyPrefs entries are wiped and the marker is written, so later launches keep
        // the user's saved settings.
        if (!sharedpreferences.contains("FirstUpdate")) {
	        SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	        settings.edit().clear().commit();
	        
	        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();	    	
	    	editor.putBoolean("FirstUpdate", false);    	
	    	editor.commit();
        }
        
        // Update local variables as stored in setting
        if (sharedpreferences.contains("SoundOnKey"))
        	s.isSoundOn = sharedpreferences.getBoolean("SoundOnKey", true); 
        // If a key is missing, the singleton keeps its default of true for sound and auto-arrange.
        if (sharedpreferences.contains("AutoArrangeKey"))
        	s.isAutoArrangeOn = sharedpreferences.getBoolean("AutoArrangeKey", true);	   
        // When no level is stored, level 3 is used and written back. Because the key then exists,
        // the getInt fallback of 0 is reached only if the stored entry is absent.
        if (sharedpreferences.contains("LevelKey"))
        	s.gameLevel = sharedpreferences.getInt("LevelKey", 0);	    
        else {
        	s.gameLevel = 3;	        
	        SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putInt("LevelKey", 3);
	        editor.commit();
        }
       
        // container is assigned only on this branch, and loadAd relies on it being non-null.
        if (!Locale.getDefault().getCountry().equals("IL")) {
        	container = (FrameLayout)findViewById(R.id.frame1);
        	loadAd();
        }
    }
	
	public void onePlayerClicked(View v) {
		Intent myIntent = new Intent(this, GameActivity.class);
		startActivity(myIntent);		 
	}
	private FrameLayout container;    
	
	/**
	 * Clears the frame, then adds one AppBrain banner with fixed style indices and a listener that
	 * ignores both callbacks. It requests the ad only after the banner is attached.
	 */
	private void loadAd() {
	    container.removeAllViews();        	
	    AppBrainBanner banner = new AppBrainBanner(this);
	    banner.setBannerListener(new BannerListener() {
	        @Override
	        public void onAdRequestDone(boolean gotAd) {        	
	        }
	        @Override
	        public void onClick() {
	        }
	    });        
	    banner.setTitleIndex(0);
	    banner.setButtonTextIndex(2);
	    banner.setDesign(4);
	    banner.setColors(5);
	    container.addView(banner);
	    banner.requestAd();        
	}
	
	
	public void btnSettingClicked(View v) {
		Intent myIntent = new Intent(this, OptionsActivity.class);
		startActivity(myIntent);
	}
	
	public void btnExitClicked(View v) {
		finish();
	}
	
	
	/**
	 * Shows the AppBrain offer wall outside "IL" and otherwise opens a market publisher search.
	 * Any exception, such as a missing market app, is swallowed.
	 */
	public void 	btnMoreAppsClicked(View v) {
		try {
			if (!Locale.getDefault().getCountry().equals("IL")) {
	        	AppBrain.getAds().showOfferWall(this); 
	        } else {
	        	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:\"Sample Studio\""));
	        	startActivity(goToMarket);
	        }
			
		} catch (Exception e) {}
	}
	
	public void 	bluetoothClicked(View v) {
	}
	
	/**
	 * The positive button opens this package's market details page and ignores
	 * ActivityNotFoundException when no app can handle the link. The negative button only closes
	 * the dialog.
	 */
	public void 	btnRateClicked(View v) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	String myUrl = "market://details?id=" + getPackageName();
		        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));		           
		            try {
		                startActivity(i);
		            } catch (ActivityNotFoundException e) {
		            }
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!").setPositiveButton("Rate", dialogClickListener)
		    .setNegativeButton("Cancel", dialogClickListener).show();
	}

	public void btn_help_clicked(View v) {
		Intent myIntent = new Intent(this, HelpActiviy.class);
		startActivity(myIntent);		
	}
	
}
