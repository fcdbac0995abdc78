/*
 * Shows the winning player's items on a 24-slot board inflated from R.layout.dialog_win, together
 * with the message text and, for any winner other than index 0, that player's picture. init
 * rebinds the shared s1.board array to this layout's slots. startingPlaces then clears every slot
 * and re-adds the winner's item views from s1.players, using the shared s1.params. Player 0's
 * items go back to the slots named in their tags, while other players' groups are packed from slot
 * 0 and their loose items fill from slot 23 down. Both buttons empty the slots before closing.
 */
package obtemex.packgke.solek.okeysl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("Instantiatable")
public class DialogWin extends Dialog {

	Singletone s1 = Singletone.getClientInstance();	
	String txt = "";
	boolean thereIsWinner = false;
	int gamesCount;
	private String my_INTERSTITIAL_UNIT_ID;	
	LinearLayout.LayoutParams params;
	Player[] players;
	int winner;
	
	
	private InterstitialAd interstitialAd; 			// for admob
	TextView tvWinner;
	Button bRate;
	Button bOK;
	
	Typeface font;
	
	EditText etName;
	private String name;
	char color;
	private static char[] temparr = {'k','m','b','t'}; 
	
	// constructor
	public DialogWin(Context context, String _txt, int _gamesCount, String _INTERSTITIAL_UNIT_ID, int _winner) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		txt = _txt;
		gamesCount = _gamesCount;
		my_INTERSTITIAL_UNIT_ID = _INTERSTITIAL_UNIT_ID;		
		// These array references are copied from the singleton here, so a later replacement of
		// s1.players is not seen by this dialog, though changes made inside the array are.
		params = s1. params;
		winner = _winner;
		players = s1.players;
		}
	
	@Override
	public void onBackPressed() {
		// back is ignored; the dialog closes only through its buttons
	}
	
	ImageView ivDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Admob
		if(!Locale.getDefault().getCountry().equals("IL"))
		if(gamesCount >1)
		admobFunction();
 
		// This must run before init and the findViewById calls, which look up views in this
		// layout; init must also run before startingPlaces, which uses every slot.
		setContentView(R.layout.dialog_win);
		
		ivDialog = (ImageView) findViewById(R.id.iv_dialog); 
		
		// show ImageView  with picture of the winner
	    if(winner!=0){
	    int ResUserPic = this.getContext().getResources().getIdentifier("player"+players[winner].name , "drawable", this.getContext().getPackageName());
	        ivDialog.setBackgroundResource(ResUserPic);
	        
	        // Both sides use player_pic, which makes the picture square; getDimension returns
	        // pixels as a float, and the int cast truncates it.
	        float width = getContext().getResources().getDimension(R.dimen.player_pic);
	        float height = getContext().getResources().getDimension(R.dimen.player_pic);
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)width, (int)height);
	        ivDialog.setLayoutParams(layoutParams);
	        }   
	    
	    Log.i("Tavor", "Dialog Win On-create!");
	    
	    // Initialization of board
	    init();
		
		bRate = (Button) findViewById(R.id.b_Rate1); 
		bOK = (Button) findViewById(R.id.b_ok1);
		tvWinner = (TextView)  findViewById(R.id.txt_winner);
		
		tvWinner.setText(txt);
		startingPlaces(winner);		
		
		// Button OK
		bOK.setOnClickListener(new View.OnClickListener() { 
			   public void onClick(View v) {
			    dismissMe();	    
			    }
			 });
		
		// Button Rate
		bRate.setOnClickListener(new View.OnClickListener() { 
			   public void onClick(View v) {
				String myUrl  = "market://details?id=" + getContext().getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				try {
					getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
				}
				
			    dismissMe();
			    }
			 });
		}
	
	public void startingPlaces(int playerIndex){
		Log.i("Tavor", "Dialog Win before starting places!");
		
		// Clearing first detaches the views placed by an earlier call, since a view that still has
		// a parent cannot be added again.
		for (int i = 0; i < 24; i++)
		s1.board[i].removeAllViews(); 
	 	
		if(playerIndex == 0){
			for (int i = 0; i < players[playerIndex].items.size(); i++) {
									
				String str = ""+players[playerIndex].items.get(i).item.getTag();     
									 
				// Each of player 0's items carries its slot number as a string tag, so "7" goes to
				// slot 7; a non-numeric tag makes parseInt throw, and this branch has no catch.
				int x1 = Integer.parseInt(str);										
				s1.board[x1].addView(players[playerIndex].items.get(i).item, params);						
				}
			}
		
		// Winner is competitor
		else{
			Log.i("Tavor", "Dialog Win middle of starting places!");
			GameItemsGroup group1;
			GameItem gi;
		
			int indexForBoard = 0;
			for (int i = 0; i < players[playerIndex].groups.size(); i++) {
				group1 = players[playerIndex].groups.get(i);
				// if at least one place and no place at centre
				if ((indexForBoard < 12) && (indexForBoard + group1.size - 1 > 11))
				indexForBoard = 12;
			
				// A group that would run past slot 11 starts at slot 12 instead, judged by
				// group1.size. At index 9, a group of size 4 would end at 12, so it moves to
				// 12-15, while a group of size 3 fits in 9-11. Items past slot 23 are dropped.
				for (int j = 0; j < group1.list.size(); j++) {
					gi = group1.list.get(j);
					if(indexForBoard < 24){							
					try{
					s1.board[indexForBoard].addView(gi.item, params);}
					catch(Exception e){
							}
					indexForBoard++;
						}	
					}  
						
				// Leaves one empty slot between groups: a group in slots 0-2 ends with the index
				// at 3, and this step moves the next group to 4.
				indexForBoard++;
				}
		// Variants
			indexForBoard = 23;
			// Loose items fill downward from slot 23 and can share slots that already hold group
			// items. Once the index drops below 0 the array access throws and is caught, so any
			// surplus items are skipped.
			for (int j = 0; j < players[playerIndex].notInGroupsList.size(); j++) {
					gi = players[playerIndex].notInGroupsList.get(j);
					try{
					s1.board[indexForBoard].addView(gi.item, params);}
					catch(Exception e){
							}
					indexForBoard--;
				}
		
			}
		
		Log.i("Tavor", "Dialog Win after starting places!");
					
	}
	
		private void dismissMe() {
			// Emptying the slots detaches the item views from this dialog, so they can be attached
			// elsewhere after it closes.
			for (int i = 0; i < 24; i++)
			s1.board[i].removeAllViews();
			dismiss();
		}
		
		/**
		 * Overwrites the 24 shared board entries with this layout's l1 to l24 views in order, so
		 * any code that reads s1.board afterwards gets these slots.
		 */
		public void init(){
			
			s1.board[0] = (RelativeLayout) findViewById(R.id.l1);
			s1.board[1] = (RelativeLayout) findViewById(R.id.l2);
			s1.board[2] = (RelativeLayout) findViewById(R.id.l3);
			s1.board[3] = (RelativeLayout) findViewById(R.id.l4);
			s1.board[4] = (RelativeLayout) findViewById(R.id.l5);
			s1.board[5] = (RelativeLayout) findViewById(R.id.l6);
			s1.board[6] = (RelativeLayout) findViewById(R.id.l7);
			s1.board[7] = (RelativeLayout) findViewById(R.id.l8);
			s1.board[8] = (RelativeLayout) findViewById(R.id.l9);
			s1.board[9] = (RelativeLayout) findViewById(R.id.l10);
			s1.board[10] = (RelativeLayout) findViewById(R.id.l11);
			s1.board[11] = (RelativeLayout) findViewById(R.id.l12);
			s1.board[12] = (RelativeLayout) findViewById(R.id.l13);
			s1.board[13] = (RelativeLayout) findViewById(R.id.l14);
			s1.board[14] = (RelativeLayout) findViewById(R.id.l15);
			s1.board[15] = (RelativeLayout) findViewById(R.id.l16);
			s1.board[16] = (RelativeLayout) findViewById(R.id.l17);
			s1.board[17] = (RelativeLayout) findViewById(R.id.l18);
			s1.board[18] = (RelativeLayout) findViewById(R.id.l19);
			s1.board[19] = (RelativeLayout) findViewById(R.id.l20);
			s1.board[20] = (RelativeLayout) findViewById(R.id.l21);
			s1.board[21] = (RelativeLayout) findViewById(R.id.l22);
			s1.board[22] = (RelativeLayout) findViewById(R.id.l23);
			s1.board[23] = (RelativeLayout) findViewById(R.id.l24);
			}
	
	
	
	/*  ----------------------------------		For Admob - Start		---------------------------------------------- */
	
	public void loadInterstitial() {
			
				String deviceID = Settings.Secure.getString(getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
							
					AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice(deviceID)
					.build();

					interstitialAd.loadAd(adRequest);
				}
	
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
