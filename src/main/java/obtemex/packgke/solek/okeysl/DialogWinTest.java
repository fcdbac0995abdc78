/*
 * Shows a player's items on a 24-slot board that this dialog owns, bound to the d1 to d24 views of
 * R.layout.dialog_win_test. Its players and layout params come through the constructor rather than
 * from the singleton. Four extra buttons relabel the message and redraw the board for players 0 to
 * 3, so any player's items can be viewed without reopening the dialog. startingPlaces puts player
 * 0's items at the slots named in their tags; for other players it packs the groups from slot 0
 * and fills loose items from slot 23 down. OK and rate empty the slots before dismissing.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("Instantiatable")
public class DialogWinTest extends Dialog {

	Singletone s1 = Singletone.getClientInstance();	
	String txt = "";
	boolean thereIsWinner = false;
	int gamesCount;
	private String my_INTERSTITIAL_UNIT_ID;	
	Player[] players;
	LinearLayout.LayoutParams params;
	int winner;
		
	private InterstitialAd interstitialAd; 			// for admob
	TextView tvWinner;
	Button bRate;
	Button bOK;
	
	Button bshow0;
    Button bshow1;
    Button bshow2;
    Button bshow3;
    
    RelativeLayout[] board;
	
	Typeface font;
	
	EditText etName;
	private String name;
	char color;
	private static char[] temparr = {'k','m','b','t'}; 
	
	// constructor
	public DialogWinTest(Context context, String _txt, int _gamesCount, String _INTERSTITIAL_UNIT_ID, Player[] _players, LinearLayout.LayoutParams _params, int _winner) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		txt = _txt;
		gamesCount = _gamesCount;
		my_INTERSTITIAL_UNIT_ID = _INTERSTITIAL_UNIT_ID;
		players = _players;
		params = _params;
		winner =  _winner;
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
 
		setContentView(R.layout.dialog_win_test);
			
		// Called after setContentView so the d1 to d24 lookups find their views, and before
		// startingPlaces, which dereferences every slot.
		init_board();
		
		bRate = (Button) findViewById(R.id.b_Rate1); 
		bOK = (Button) findViewById(R.id.b_ok1);
		tvWinner = (TextView)  findViewById(R.id.txt_winner);
		
		tvWinner.setText(txt);
		
		// Draws the winner passed in; the show buttons below can redraw any other index later.
		startingPlaces(winner);
		bshow0 = (Button) findViewById(R.id.b_show0);
        bshow1 = (Button) findViewById(R.id.b_show1);
        bshow2 = (Button) findViewById(R.id.b_show2);
        bshow3 = (Button) findViewById(R.id.b_show3);
        
        bshow0.setOnClickListener(new View.OnClickListener() { 
		   public void onClick(View v) {
			   // players[0] to players[3] are indexed directly, so the array needs at least four
			   // entries for these buttons to work.
			   tvWinner.setText(players[0].name+" -0- win!!!");
			   startingPlaces(0);
		   }
        });
        
        bshow1.setOnClickListener(new View.OnClickListener() { 
  		   public void onClick(View v) {
  			   tvWinner.setText(players[1].name+" -1- win!!!");
  			 startingPlaces(1);
  		   }
          });
        
        bshow2.setOnClickListener(new View.OnClickListener() { 
  		   public void onClick(View v) {
  			   tvWinner.setText(players[2].name+" -2- win!!!");
  			 startingPlaces(2);
  		   }
          });
        
        bshow3.setOnClickListener(new View.OnClickListener() { 
  		   public void onClick(View v) {
  			   tvWinner.setText(players[3].name+" -3- win!!!");
  			 startingPlaces(3);
  		   }
          });
		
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
	
	/**
	 * Rebuilds the local board for playerIndex. For player 0, each item goes to the slot given by
	 * its numeric tag, so tag "5" goes to slot 5. Other players are laid out group by group.
	 * Repeat calls work because every slot is cleared first, which detaches the views added the
	 * last time.
	 */
	public void startingPlaces(int playerIndex){
			
		for (int i = 0; i < 24; i++)
			board[i].removeAllViews();
	 	
		if(playerIndex == 0){
			for (int i = 0; i < players[playerIndex].items.size(); i++) {
									
				String str = ""+players[playerIndex].items.get(i).item.getTag();     
									 
				int x1 = Integer.parseInt(str);										
				board[x1].addView(players[playerIndex].items.get(i).item, params);						
				}
			}
		
		// Winner is competitor
		else{
			GameItemsGroup group1;
			GameItem gi;
		
			int indexForBoard = 0;
			for (int i = 0; i < players[playerIndex].groups.size(); i++) {
				group1 = players[playerIndex].groups.get(i);
				// if at least one place and no place at centre
				if ((indexForBoard < 12) && (indexForBoard + group1.size - 1 > 11))
				indexForBoard = 12;
			
				// A group that would run past slot 11 starts at slot 12 instead: at index 10, a
				// group of size 3 would end at 12, so it moves to 12-14. The check uses
				// group1.size, so that value must match list.size for groups to stay on one side
				// of slot 11. Items beyond slot 23 are not placed.
				for (int j = 0; j < group1.list.size(); j++) {
					gi = group1.list.get(j);
					if(indexForBoard < 24){
					try{
					board[indexForBoard].addView(gi.item, params);}
					catch(Exception e){
							}
					indexForBoard++;
						}	
					}   
						
				// Leaves one empty slot after each group: after a group in 12-14 the index is 15,
				// and this step moves the next group to 16.
				indexForBoard++;
				}
		// Variants
			indexForBoard = 23;
			// Loose items run from slot 23 downward. An index below 0 throws inside the try and is
			// swallowed, so surplus items are skipped without stopping the loop.
			for (int j = 0; j < players[playerIndex].notInGroupsList.size(); j++) {
					gi = players[playerIndex].notInGroupsList.get(j);
					try{
					board[indexForBoard].addView(gi.item, params);}
					catch(Exception e){
							}
					indexForBoard--;
				}
		
			}
	}
	
		private void dismissMe() {
			// Emptying the slots detaches the shown item views from this dialog before it closes.
			for (int i = 0; i < 24; i++)
			board[i].removeAllViews();
			dismiss();
		}
		
		public void init_board(){
			// A fresh array is created on each call, so this board stays separate from the shared
			// one in Singletone.
			board = new RelativeLayout[24];
			board[0] = (RelativeLayout) findViewById(R.id.d1);
			board[1] = (RelativeLayout) findViewById(R.id.d2);
			board[2] = (RelativeLayout) findViewById(R.id.d3);
			board[3] = (RelativeLayout) findViewById(R.id.d4);
			board[4] = (RelativeLayout) findViewById(R.id.d5);
			board[5] = (RelativeLayout) findViewById(R.id.d6);
			board[6] = (RelativeLayout) findViewById(R.id.d7);
			board[7] = (RelativeLayout) findViewById(R.id.d8);
			board[8] = (RelativeLayout) findViewById(R.id.d9);
			board[9] = (RelativeLayout) findViewById(R.id.d10);
			board[10] = (RelativeLayout) findViewById(R.id.d11);
			board[11] = (RelativeLayout) findViewById(R.id.d12);
			board[12] = (RelativeLayout) findViewById(R.id.d13);
			board[13] = (RelativeLayout) findViewById(R.id.d14);
			board[14] = (RelativeLayout) findViewById(R.id.d15);
			board[15] = (RelativeLayout) findViewById(R.id.d16);
			board[16] = (RelativeLayout) findViewById(R.id.d17); 
			board[17] = (RelativeLayout) findViewById(R.id.d18);
			board[18] = (RelativeLayout) findViewById(R.id.d19);
			board[19] = (RelativeLayout) findViewById(R.id.d20);
			board[20] = (RelativeLayout) findViewById(R.id.d21);
			board[21] = (RelativeLayout) findViewById(R.id.d22);
			board[22] = (RelativeLayout) findViewById(R.id.d23);
			board[23] = (RelativeLayout) findViewById(R.id.d24);
			
			for(int i=0; i<24; i++){
				board[i].removeAllViews();
				// Each slot is emptied of any views from the layout and tagged with its index as a
				// string, "0" to "23".
				board[i].setTag(""+i);
				}	
			}
	
	
	
	/*  ----------------------------------		For Admob - Start		---------------------------------------------- */
	
	public void loadInterstitial() {
			
				// Needs interstitialAd to have been created by admobFunction first; otherwise
				// loadAd is called on null.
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
		
		// The ad is shown from the load callback, so it appears whenever loading finishes.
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
