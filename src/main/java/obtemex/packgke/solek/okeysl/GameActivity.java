/*
 * Runs a rummy-style game of numbered, colored tiles for one human and three computer seats on a
 * single Android screen. newGame builds 106 tile objects, sets one aside as the face-up indicator,
 * marks the tile after it as false joker and deals from the draw pile kupa; the human then plays
 * by touch on a 24-slot rack, and each computer turn runs as a chain of delayed callbacks (AI,
 * AIDelayed, continueFunction) on the shared handler. arrange1 and arrangeItems split any hand
 * into runs and sets, trying every joker value; computers use that split to decide what to draw
 * and discard, and startingPlaces lays the human's split onto the rack. Rack slots carry their
 * index as a String tag and each human tile view carries its slot, so touches, redraws, the win
 * check and saving all read positions from tags. The game is stored in the "MyPrefs" preferences
 * as character-coded strings, only on the human's turn, and read back at start or on Undo.
 */
package obtemex.packgke.solek.okeysl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

/**
 * Implements OnTouchListener so that the 24 rack slots, kupa and player 3's drop pile all send
 * their touches to onTouch, which tells them apart by the String tag each was given: the slot
 * index, "99" or "77".
 */
public class GameActivity extends Activity implements View.OnTouchListener {

    /**
     * Parent of the MyDrawing overlay on which moveObject draws a tile travelling between two
     * layouts.
     */
    RelativeLayout rlDraw;
    /**
     * The human's rack of 24 slot layouts: indices 0 to 11 form the first row and 12 to 23 the
     * second, a slot holds its tile view as child 0 with any overlay after it, and each slot's tag
     * is its own index as a String.
     */
    RelativeLayout[] board;
    /**
     * Draw pile. Every draw in this class takes index 0, so the list order is the draw order;
     * after newGame deals, 48 tiles remain here.
     */
    ArrayList<GameItem> kupa = new ArrayList<GameItem>();
    /**
     * Set only by loadGameState, when both rack strings were found, so that onCreate keeps the
     * restored game instead of dealing a new one.
     */
    boolean isLoad = false;
    /**
     * Singleton shared with other classes: this activity publishes players, params, board, screen
     * size and context through it and reads the sound, auto-arrange and refill flags from it.
     */
    Singletone s1 = Singletone.getClientInstance();

    /**
     * Value of the face-up indicator tile, -1 until newGame picks one or loadGameState restores
     * it; the next value in indicatorColor, with 13 wrapping to 1, is drawn as the false joker.
     */
    int indicatorValue = -1;
    /**
     * Starts as the empty color, so before a game exists no tile matches the false-joker rule.
     */
    GameItem.ItemColor indicatorColor = GameItem.ItemColor.empty;

    /**
     * Overlay view that shows one moving tile image during an animation; moveObject makes it
     * visible and hides it again after delayMoveObject milliseconds.
     */
    MyDrawing ourDrawView;
    /**
     * Tile-sized layout params from the item_width and item_height dimensions, used for every tile
     * and glow added to a layout; onCreate creates it before loadGameState or newGame add any
     * view.
     */
    LinearLayout.LayoutParams params;

    /**
     * Four seats: index 0 is the human and 1 to 3 are computers, each with its hand (items), its
     * own drop pile and the group lists that arrangeItems fills.
     */
    Player[] players = new Player[4];
    /**
     * Seat whose move it is, 0 to 3; onTouch acts only while it is 0, and the computer chain
     * advances it 1, 2, 3 and back to 0.
     */
    int turn = 0;
    /**
     * Milliseconds that AI waits before a computer seat draws.
     */
    int delay = 500;
    // runs the computer players' moves, so that a new game or Undo can drop the pending ones
    Handler handler = new Handler();

    /**
     * A single view reused as the "put here" highlight on kupa; a View can have only one parent,
     * so it is removed from ln_Kupa at the end of a move, in AIDelayed and in newGame before it
     * can be shown again.
     */
    ImageView ivGlowPutKupa = null;
    /**
     * The matching "put here" highlight on the human's own drop pile, handled the same way as
     * ivGlowPutKupa.
     */
    ImageView ivGlowPutDropListPlayer1 = null;

    /**
     * Result of the last checkIfUserWin: set true when the check starts and cleared when any rack
     * stretch holding tiles is invalid.
     */
    boolean isWin = false;

    /**
     * Scratch lists for the four grouping methods; each method empties them before use, so they
     * only ever hold data from the latest call.
     */
    ArrayList<GameItem> increasingList = new ArrayList<GameItem>();
    ArrayList<GameItem> sameValueList = new ArrayList<GameItem>();
    /**
     * Shared scratch list of tiles already assigned: the grouping methods use it to keep each tile
     * in one group only, and startingPlaces uses it to find the tiles left outside every group.
     */
    ArrayList<GameItem> alreadyPuttedInTheBoardList = new ArrayList<GameItem>();

    Sounds snd;

    /**
     * Current human selection: ln_Saved is the layout the selected tile came from, iv_Saved the
     * tile's view and iFrom that layout's tag as a number (a slot index, 99 for kupa or 77 for
     * player 3's drop pile); a finished move sets them back to null, null and -1.
     */
    RelativeLayout ln_Saved = null;
    ImageView iv_Saved = null;
    int iFrom = -1;
    /**
     * Shows kupa.size(); it is set again after every change to kupa.
     */
    TextView tvKupa;
    /**
     * Number of finished rounds, incremented by each end-of-round dialog including the test one,
     * and passed to those dialogs.
     */
    int gameCount = 0;
    LinearLayout ln_playerIndex1, ln_playerIndex2, ln_playerIndex3;
    RelativeLayout ln_Kupa, ln_drop_playerIndex3, ln_drop_playerIndex0, ln_drop_playerIndex2, ln_drop_playerIndex1;
    ImageView iv_blank, ivGlowTakeFromKupa, ivGlowTakeFromDrop3, ivLastItem, ivGlow, iv_playerIndex1, iv_playerIndex2, iv_playerIndex3;
    TextView tv_playerIndex1, tv_playerIndex2, tv_playerIndex3;
    /**
     * Tile size in pixels from the dimension resources; moveObject uses objectWidth to centre an
     * animation inside a layout.
     */
    int objectHeight, objectWidth;
    Button btn_sound_on;
    /**
     * Buffer for getLocationOnScreen, overwritten by each use in moveObject, so its values are
     * only valid right after a call.
     */
    int[] location = new int[2];
    /**
     * Milliseconds a tile animation lasts before the real view is shown again; the same delay
     * times the take highlight after a computer turn and the return of a rejected tile from kupa.
     */
    int delayMoveObject = 500;

    /**
     * Drawable id of the human tile in each rack slot, or -1 for an empty slot, filled by
     * mapTheBoard.
     */
    int[] mappedBoard;

    /**
     * Character-coded value and color of the tile in each rack slot, with 'z' for an empty slot;
     * mapTheBoardForSaveState writes them and loadGameState reads them back.
     */
    char[] mappedBoardForSaveLoad_Values = new char[24];
    char[] mappedBoardForSaveLoad_Colors = new char[24];

    private AdView adView;
    /**
     * Ad unit ids handed to the ad libraries and to the end-of-round dialogs.
     */
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitialAd;
    /**
     * Frame that holds the AppBrain banner; it is only looked up when ads are set up, so it stays
     * null otherwise.
     */
    private FrameLayout container;


    /**
     * Builds the screen in an order later steps depend on: the seats exist before anything reads
     * their lists, init finds the rack slots before the overlay and params are made, and params
     * exists before loadGameState or newGame adds a view. A stored game is restored first and a
     * new one is dealt only when no rack was found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        btn_sound_on = (Button) findViewById(R.id.btn_snd);
        // The button image follows the sound flag kept in the singleton, which may already hold a
        // value set before this screen opened.
        if (s1.isSoundOn == true)
            btn_sound_on.setBackgroundResource(R.drawable.btn_snd_on);
        else
            btn_sound_on.setBackgroundResource(R.drawable.btn_snd_off);


        // Highlight views are made in code and reused; each can sit in one layout at a time, so
        // they are moved between kupa, drop piles and slots rather than created anew.
        ivGlowPutKupa = new ImageView(this);
        ivGlowPutKupa.setBackgroundResource(R.drawable.glow_put);

        ivGlowPutDropListPlayer1 = new ImageView(this);
        ivGlowPutDropListPlayer1.setBackgroundResource(R.drawable.glow_put);

        ivGlowTakeFromKupa = new ImageView(this);
        ivGlowTakeFromKupa.setBackgroundResource(R.drawable.glow_take);

        ivGlowTakeFromDrop3 = new ImageView(this);
        ivGlowTakeFromDrop3.setBackgroundResource(R.drawable.glow_take);

        iv_blank = new ImageView(this);
        iv_blank.setBackgroundResource(R.drawable.zz_blank);

        ln_playerIndex1 = (LinearLayout) findViewById(R.id.ln_playerIndex1);
        ln_playerIndex2 = (LinearLayout) findViewById(R.id.ln_playerIndex2);
        ln_playerIndex3 = (LinearLayout) findViewById(R.id.ln_playerIndex3);

        iv_playerIndex1 = (ImageView) findViewById(R.id.iv_playerIndex1);
        iv_playerIndex2 = (ImageView) findViewById(R.id.iv_playerIndex2);
        iv_playerIndex3 = (ImageView) findViewById(R.id.iv_playerIndex3);

        tv_playerIndex1 = (TextView) findViewById(R.id.tv_playerIndex1);
        tv_playerIndex2 = (TextView) findViewById(R.id.tv_playerIndex2);
        tv_playerIndex3 = (TextView) findViewById(R.id.tv_playerIndex3);

        String country = Locale.getDefault().getCountry();

        // AppBrain is initialised for every locale, but its banner and interstitial and the Google
        // Mobile Ads views are only set up when the locale's country code is not "IL"; the
        // end-of-round dialogs use the same test.
        AppBrain.init(this);
        if (!country.equals("IL")) {
            admobFunction();
            AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
            AppBrain.getAds().showInterstitial(this);
            container = (FrameLayout) findViewById(R.id.frame_appbrain);
            loadAd();
        }

        // Seats must exist before loadGameState, newGame or chooseComputerPlayers touch their
        // lists.
        init_players();


        // get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size in pixels is published through the singleton for other classes to read.
        s1.screenWidthPanel = metrics.widthPixels;
        s1.screenHeightPanel = metrics.heightPixels;


        s1.myContext = getApplicationContext();

        ivGlow = new ImageView(this);
        ivGlow.setBackgroundResource(R.drawable.glow);

        // sound
        snd = Sounds.getInstance();

        ln_drop_playerIndex0 = (RelativeLayout) findViewById(R.id.ln_drop_playerindex0);
        ln_drop_playerIndex1 = (RelativeLayout) findViewById(R.id.ln_drop_playerindex1);
        ln_drop_playerIndex2 = (RelativeLayout) findViewById(R.id.ln_drop_playerindex2);

        ln_drop_playerIndex3 = (RelativeLayout) findViewById(R.id.ln_drop_playerindex3);
        // Player 3's drop pile is the only drop pile that reacts to touch, since that seat
        // discards just before the human; tag 77 lets onTouch recognise it.
        ln_drop_playerIndex3.setOnTouchListener(this);
        ln_drop_playerIndex3.setTag("" + 77);

        ivLastItem = (ImageView) findViewById(R.id.iv_last_item);
        ln_Kupa = (RelativeLayout) findViewById(R.id.ln_kupa);
        // Tag 99 lets onTouch recognise kupa; touching it draws its top tile or tries a selected
        // rack tile as the winning discard.
        ln_Kupa.setOnTouchListener(this);
        ln_Kupa.setTag("" + 99);
        tvKupa = (TextView) findViewById(R.id.tv_kupa);

        mappedBoard = new int[24];

        // init must run before params and MyDrawing are made and before any code indexes board.
        init();

        float width = getResources().getDimension(R.dimen.item_width);
        float height = getResources().getDimension(R.dimen.item_height);

        // MyDrawing receives the tile height first and the width second.
        ourDrawView = new MyDrawing(this, (int) height, (int) width);
        ourDrawView.setVisibility(View.INVISIBLE);

        rlDraw = (RelativeLayout) findViewById(R.id.rl_draw);
        rlDraw.addView(ourDrawView);

        objectHeight = (int) height;
        objectWidth = (int) width;
        // Tiles and glows are added with this fixed size regardless of slot size.
        params = new LinearLayout.LayoutParams((int) width, (int) height);

        // The singleton gets references to the same array objects and params, not copies, so later
        // changes to their contents here are seen through it.
        s1.players = this.players;
        s1.params = this.params;
        s1.board = board;

        // Restores whatever is stored; only a stored rack sets isLoad.
        loadGameState();

        // Without a stored rack a new round is dealt, which also overwrites any other lists
        // loadGameState restored.
        if (isLoad == false)
            newGame();
    }


    /**
     * Toggles sound, swaps the button image and stores the new setting under "SoundOnKey" in
     * "MyPrefs", the same file that holds the saved game; commit writes it synchronously before
     * returning.
     */
    public void btn_sound_clicked(View view) {
        if (s1.isSoundOn == true) {
            s1.isSoundOn = false;
            btn_sound_on.setBackgroundResource(R.drawable.btn_snd_off);
            SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("SoundOnKey", false);
            editor.commit();
        } else {
            s1.isSoundOn = true;
            btn_sound_on.setBackgroundResource(R.drawable.btn_snd_on);
            SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("SoundOnKey", true);
            editor.commit();
        }
    }

    /**
     * Gives the three computer seats three different names, the first three of the eight after a
     * shuffle, then shows their names and pictures.
     */
    public void chooseComputerPlayers() {
        ArrayList<String> names = new ArrayList<String>();
        names.add("allen");
        names.add("baker");
        names.add("karen");
        names.add("kevin");

        names.add("laura");
        names.add("robert");
        names.add("martin");
        names.add("lewis");

        shuffleNames(names);

        players[1].name = names.get(0);
        players[2].name = names.get(1);
        players[3].name = names.get(2);

        // Each name needs a matching drawable, since setPlayersPicturesAndTexts finds every
        // picture by the name "player" followed by the seat's name.
        setPlayersPicturesAndTexts();
    }

    /**
     * Ends a round whose draw pile ran out: clears the rack views and opens the refill dialog;
     * when it is dismissed, s1.isRefill chooses between dealing a new round and moving every
     * discard back into kupa to play on.
     */
    public void dialogDraw() {
        for (int i = 0; i < 24; i++) {
            board[i].removeAllViews();
        }

        // Counts this round as finished; the dialog receives the new count.
        gameCount++;
        String txt = "The tiles in the fund ran out. Re-fill from corners?";
        final DialogDraw myDialog = new DialogDraw(this, txt, gameCount, INTERSTITIAL_UNIT_ID);
        final GameActivity activity = this;
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // No refill: the rack is redrawn and a new round is dealt, followed by an
                // interstitial outside the "IL" locale.
                if (s1.isRefill == false) {
                    initBoard1();
                    refreshItemsOnBoard();
                    // new game
                    newGame();
                    String country = Locale.getDefault().getCountry();
                    if (!country.equals("IL")) {
                        try {
                            AppBrain.getAds().showInterstitial(activity);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    // move drop list to kupa
                    initBoard1();
                    refreshItemsOnBoard();


                    // kupa is empty whenever dialogDraw is reached from AIDelayed or
                    // continueFunction, so after this loop it holds exactly the discards, player
                    // 0's oldest first and player 3's newest last, with no shuffle; the next draw
                    // takes player 0's oldest discard.
                    for (int p = 0; p < 4; p++) {
                        while (players[p].dropList.size() > 0) {
                            GameItem gi = players[p].dropList.get(0);
                            players[p].dropList.remove(gi);
                            kupa.add(gi);
                        }
                    }
                    // The drop lists are now empty, so their layouts are cleared to match.
                    ln_drop_playerIndex0.removeAllViews();
                    ln_drop_playerIndex1.removeAllViews();
                    ln_drop_playerIndex2.removeAllViews();
                    ln_drop_playerIndex3.removeAllViews();
                    // play goes on from the player whose turn it is
                    if (turn != 0)
                        AI();
                    else
                        glow_Take();
                }

                // Runs in both branches so the label matches the new pile.
                tvKupa.setText("" + kupa.size());
            }
        });
        myDialog.show();
        myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
    }

    /**
     * Posts AIDelayed after delay milliseconds. The computer turn continues through
     * continueFunction, which calls AI again for the next computer seat, so the moves form a chain
     * that stops when turn reaches 0, a seat wins or kupa runs out; an exception inside a move is
     * caught and ends the chain.
     */
    public void AI() {
        try {
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        AIDelayed();
                    } catch (Exception ex) {
                    }
                }
            }, delay);
        } catch (Exception ex) {
        }
    }
    /**
     * First half of a computer turn for seat turn, which must be 1 to 3: clears highlights left by
     * the human, ends the round if kupa is empty, otherwise draws either the previous seat's
     * latest discard or kupa's top tile, animates it and posts continueFunction to discard one
     * second later.
     */
    private void AIDelayed() {
        try {
            ln_Saved.removeView(ivGlow);
        } catch (Exception ex) {
        }

        try {
            ln_Kupa.removeView(ivGlowPutKupa);
        } catch (Exception ex) {
        }

        try {
            ln_drop_playerIndex0.removeView(ivGlowPutDropListPlayer1);
        } catch (Exception ex) {
        }

        LinearLayout ln_player_place;
        if (kupa.size() == 0) {
            dialogDraw();
        } else {
            GameItem gi = null;
            RelativeLayout from = null;
            boolean shouldTakeFromDropList = false;
            int resID = -1;
            // With turn between 1 and 3 this is 0 to 2, the seat whose drop pile this seat may
            // draw from.
            int previousTurn = turn - 1;

            // The discard is taken only if it raises the count of tiles in groups of three or
            // more. sumBefore comes from the groups left by this seat's last arrange1; for
            // example, red 4 and red 5 forming a two-tile group count 0, and adding a red 6
            // discard makes a three-tile run, so sumAfter is 3 higher and the discard is taken.
            if (players[previousTurn].dropList.size() > 0) {
                int sumBefore = 0;


                for (int i = 0; i < players[turn].groups.size(); i++) {
                    GameItemsGroup group1 = players[turn].groups.get(i);
                    if (group1.size >= 3) {
                        sumBefore = sumBefore + group1.size;
                    }
                }

                gi = players[previousTurn].dropList.get(players[previousTurn].dropList.size() - 1);
                // The discard is added only for a trial grouping; it leaves the hand again a few
                // lines below.
                players[turn].items.add(gi);
                arrange1(turn);

                int sumAfter = 0;
                for (int i = 0; i < players[turn].groups.size(); i++) {
                    GameItemsGroup group1 = players[turn].groups.get(i);
                    if (group1.size >= 3) {
                        sumAfter = sumAfter + group1.size;
                    }
                }
                // Removing the trial tile and grouping again restores groups and notInGroupsList,
                // because arrangeItems rebuilds the very lists that groups refers to.
                players[turn].items.remove(gi);
                arrange1(turn);

                if (sumAfter > sumBefore) {
                    // take from drop list
                    shouldTakeFromDropList = true;
                }
            }

            if (shouldTakeFromDropList == true) {
                // take from drop list
                gi = players[previousTurn].dropList.get(players[previousTurn].dropList.size() - 1);
                resID = gi.resID;

                players[previousTurn].dropList.remove(gi);
                // A tile view may sit in a RelativeLayout or a LinearLayout; the cast that does
                // not match throws and is caught, so only the fitting removeView takes effect.
                try {
                    RelativeLayout rlParent = (RelativeLayout) gi.item.getParent();
                    rlParent.removeView(gi.item);
                } catch (Exception ex) {
                }
                try {
                    LinearLayout llParent = (LinearLayout) gi.item.getParent();
                    llParent.removeView(gi.item);
                } catch (Exception ex) {
                }

                // Seat n draws from seat n-1's drop layout, so the animation starts there.
                if (turn == 1)
                    from = ln_drop_playerIndex0;
                else if (turn == 2)
                    from = ln_drop_playerIndex1;
                else if (turn == 3)
                    from = ln_drop_playerIndex2;

            } else if (kupa.size() > 0) {
                // take from kupa
                gi = kupa.get(0);
                // The count label is updated at once for a draw from kupa.
                kupa.remove(gi);
                tvKupa.setText("" + kupa.size());

                from = ln_Kupa;
                // A tile drawn from kupa is animated with the blank back image, while a taken
                // discard shows its face through resID.
                resID = R.drawable.zz_blank;
            }

            if (gi != null) {
                players[turn].items.add(gi);

                ln_player_place = null;
                if (turn == 1)
                    ln_player_place = ln_playerIndex1;
                else if (turn == 2)
                    ln_player_place = ln_playerIndex2;
                else if (turn == 3)
                    ln_player_place = ln_playerIndex3;

                snd.takeSound();

                // The animation runs from the source layout to the seat's picture area; the tile
                // view itself is not added to that area here.
                moveObject(turn, gi.item, ln_player_place, from, resID);

                // Grouping after the draw gives continueFunction current groups and
                // notInGroupsList to choose the discard from.
                arrange1(turn);

                // The discard follows one second later, after the draw animation has had time to
                // finish.
                try {
                    final LinearLayout ln_player_place_final = ln_player_place;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            continueFunction(ln_player_place_final);
                        }
                    }, 1000);
                } catch (Exception ex) {
                }
            }
        }
    }// end function

    /**
     * Second half of a computer turn: discards one tile onto the seat's own drop pile, checks for
     * a win with the 14 tiles left, then passes the turn. Seats 1 to 3 continue the chain through
     * AI, an empty kupa ends the round in dialogDraw, and on reaching seat 0 the take highlight
     * appears after delayMoveObject once the human holds 14 tiles.
     */
    private void continueFunction(LinearLayout ln_player_place) {

        GameItem gi;
        // A tile outside every group is discarded first, the first one in notInGroupsList; only
        // when every tile is grouped does the seat break up the last group of its chosen
        // arrangement, giving up that group's first tile.
        if (players[turn].notInGroupsList.size() > 0) {
            gi = players[turn].notInGroupsList.get(0);
            players[turn].notInGroupsList.remove(gi);
            players[turn].items.remove(gi);
        } else {
            gi = players[turn].groups.get(players[turn].groups.size() - 1).list.get(0);
            players[turn].groups.get(players[turn].groups.size() - 1).list.remove(gi);
            players[turn].items.remove(gi);
        }


        // Same parent-type handling as in AIDelayed: whichever cast does not fit throws and is
        // caught.
        try {
            RelativeLayout rlParent = (RelativeLayout) gi.item.getParent();
            rlParent.removeView(gi.item);
        } catch (Exception ex) {
        }

        try {
            LinearLayout llParent = (LinearLayout) gi.item.getParent();
            llParent.removeView(gi.item);
        } catch (Exception ex) {
        }

        players[turn].dropList.add(gi);

        RelativeLayout ln_drop = null;

        if (turn == 1)
            ln_drop = ln_drop_playerIndex1;
        else if (turn == 2)
            ln_drop = ln_drop_playerIndex2;
        else if (turn == 3)
            ln_drop = ln_drop_playerIndex3;

        // The drop layout is emptied and refilled from dropList so its children follow the list,
        // newest last.
        ln_drop.removeAllViews();

        for (int i = 0; i < players[turn].dropList.size(); i++) {
            ln_drop.addView(players[turn].dropList.get(i).item);
        }

        snd.move1Sound();
        // The animation runs from the seat's picture area to its drop pile and shows the tile's
        // face.
        moveObject(turn, gi.item, ln_drop, ln_player_place, gi.resID);
        arrange1(turn);

        // After the discard the seat holds 14 tiles, the total checkIfComputerWin compares
        // against.
        boolean isWin = checkIfComputerWin(turn);

        if (isWin == true)
            dialogWin(turn);
        else {
            // Seats go 1, 2, 3 and then wrap to 0, the human.
            turn++;
            if (turn == 4) {
                turn = 0;
            }
            // An empty kupa ends the round before the next seat would have to draw.
            if (kupa.size() == 0) {
                dialogDraw();
                return;
            }

            if (turn != 0)
                AI();
        }

        // The human's turn begins; the take highlight waits for the last animation before
        // appearing.
        if (turn == 0 && players[0].items.size() == 14) {
            // take tile  !!!!
            try {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        glow_Take();
                    }
                }, delayMoveObject);
            } catch (Exception ex) {
            }
        }

    }// end function

    /**
     * A seat has won when the tiles in its groups of three or more add up to 14, that is, all
     * tiles left after its discard. For example, groups of 4, 4, 3 and 3 tiles sum to 14 and win,
     * while groups of 5, 4, 3 and 2 count only 12 and do not.
     */
    boolean checkIfComputerWin(int turn) {
        boolean b = false;
        int sum = 0;
        for (int i = 0; i < players[turn].groups.size(); i++) {
            GameItemsGroup group1 = players[turn].groups.get(i);
            if (group1.size >= 3) {
                sum += group1.size;
            }
        }

        if (sum == 14)
            b = true;

        return b;
    }

    /**
     * Shows the computer seats' names in upper case and white, and sets each seat's picture from
     * the drawable named "player" plus its name; getIdentifier returns 0 when no such drawable
     * exists.
     */
    private void setPlayersPicturesAndTexts() {
        tv_playerIndex1.setText(players[1].name.toUpperCase());
        tv_playerIndex2.setText(players[2].name.toUpperCase());
        tv_playerIndex3.setText(players[3].name.toUpperCase());

        tv_playerIndex1.setTextColor(Color.WHITE);
        tv_playerIndex2.setTextColor(Color.WHITE);
        tv_playerIndex3.setTextColor(Color.WHITE);


        int ResUserPic = getResources().getIdentifier("player" + players[1].name, "drawable", getPackageName());
        iv_playerIndex1.setBackgroundResource(ResUserPic);

        ResUserPic = getResources().getIdentifier("player" + players[2].name, "drawable", getPackageName());
        iv_playerIndex2.setBackgroundResource(ResUserPic);

        ResUserPic = getResources().getIdentifier("player" + players[3].name, "drawable", getPackageName());
        iv_playerIndex3.setBackgroundResource(ResUserPic);

    }

    /**
     * Fisher-Yates shuffle in place: walking i down from the last index, position i swaps with a
     * random index from 0 to i, so each order is equally likely; with four names, i = 3 swaps with
     * one of 0 to 3, then i = 2 with one of 0 to 2, then i = 1 with 0 or 1.
     */
    private void shuffleNames(ArrayList<String> myList) {
        Random r = new Random();
        for (int i = myList.size() - 1; i > 0; i--) {
            int temp = r.nextInt(i + 1);
            String saved1 = myList.get(temp);
            myList.set(temp, myList.get(i));
            myList.set(i, saved1);
        }
    }

    /**
     * Forces the human's turn and opens the test win dialog for seat 0, which gets the seats and
     * params; dismissing it only redraws the rack and deals nothing new.
     */
    public void dialog0Clicked(View view) {
        turn = 0;
        dialogWinTest(0);
    }


    /**
     * Creates the four seats with empty hand, drop, group and candidate-group lists. Seat 0 is the
     * human; the short names of seats 1 to 3 only hold the place until chooseComputerPlayers or
     * loadGameState sets real ones.
     */
    public void init_players() {
        for (int i = 0; i < 4; i++) {
            players[i] = new Player();
            players[i].items = new ArrayList<GameItem>();
            players[i].dropList = new ArrayList<GameItem>();
            players[i].groups = new ArrayList<GameItemsGroup>();
            players[i].groupsColorsAndThenValues = new ArrayList<GameItemsGroup>();
            players[i].groupsValuesAndThenColors = new ArrayList<GameItemsGroup>();
            players[i].groupsJustColors = new ArrayList<GameItemsGroup>();
            players[i].groupsJustValues = new ArrayList<GameItemsGroup>();
            players[i].notInGroupsList = new ArrayList<GameItem>();
        }

        players[0].name = "YOU";
        players[1].name = "AA";
        players[2].name = "BB";
        players[3].name = "CC";
    }

    /**
     * Shows the put highlights on the human's drop pile and on kupa, only while the human holds 15
     * tiles and so has one to give away.
     */
    private void glowWhereCanPut() {
        int playerIndex = 0;
        if (players[playerIndex].items.size() == 15) {
            ln_drop_playerIndex0.addView(ivGlowPutDropListPlayer1, params);
            ln_Kupa.addView(ivGlowPutKupa, params);
        }
    }

    /**
     * Removes one overlay from each rack slot: a slot's tile is child 0 and a glow or good/bad
     * mark added later is child 1, so removing index 1 clears it; a slot holding two overlays
     * keeps the second.
     */
    public void resetGlows() {

        for (int i = 0; i < 24; i++) {
            int n = board[i].getChildCount();
            if (n > 1) {
                try {
                    board[i].removeViewAt(1);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Judges the rack as laid out on screen when the human holds 14 tiles; with any other count
     * nothing happens. Every stretch of occupied slots within one row must be a valid run or set
     * of at least three tiles, each checked tile gets a good or bad overlay, and isWin stays true
     * only if no stretch holding tiles is bad.
     */
    public void checkIfUserWin(int playerIndex) {


        if (players[playerIndex].items.size() == 14) {
            isWin = true;
            resetGlows();

            // list1 is emptied and refilled for each stretch.
            ArrayList<GameItem> list1 = new ArrayList<GameItem>();
            // i also advances inside the loop past each stretch, so the loop's own i++ then steps
            // over the empty slot that ended it.
            for (int i = 0; i < 24; i++) {

                while (list1.size() > 0) {
                    list1.remove(0);
                }

                RelativeLayout rl1 = board[i];
                int n = rl1.getChildCount();

                // A stretch that starts in the first row (slots 0 to 11) may not run past slot 11;
                // one that starts in the second row runs until slot 23.
                boolean isIndexLessOrEqualTo11 = false;
                if (i <= 11) {
                    isIndexLessOrEqualTo11 = true;
                }

                // fill new list with tiles of the same row
                while (n > 0 && i < 24 && (isIndexLessOrEqualTo11 == false || (isIndexLessOrEqualTo11 && i <= 11))) {
                    ImageView ivGI = (ImageView) rl1.getChildAt(0);
                    GameItem gi = getGameItemByImageView(ivGI, 0);
                    // Real jokers are recognised by value 100 here; a tile drawn with the
                    // false-joker image keeps its own value and color and is judged as that
                    // ordinary tile. A tile without a positive value or drawable ends the stretch
                    // the same way an empty slot does.
                    if (gi.value > 0 && gi.resID != 0) {
                        list1.add(gi);
                    } else {
                        n = 0;
                        continue;
                    }
                    i++;
                    // Stepping past slot 23 throws and is caught, leaving rl1 on slot 23; the i <
                    // 24 test then ends the loop.
                    try {
                        rl1 = board[i];
                    } catch (Exception ex) {
                    }
                    n = rl1.getChildCount();
                }
                // When a first-row stretch stops at slot 12 and slot 12 holds a tile, i goes back
                // to 11 so the for-loop resumes at 12 instead of skipping that tile. For example,
                // tiles in slots 9 to 14 give one stretch 9 to 11 and a second stretch 12 to 14.
                if (n > 0 && isIndexLessOrEqualTo11 && i == 12) {
                    // non full row
                    i = 11;
                }
                // previous_gi is a scratch tile, not one on the rack: it holds the value and color
                // the next tile must follow, and a joker moves it on without copying its own value
                // 100.
                GameItem previous_gi = null;
                boolean isRun = false;
                boolean isSet = false;
                boolean isGoodList = true;

                // A stretch of one or two tiles is bad outright; an empty stretch is flagged too
                // but has no tiles to mark, so it never clears isWin.
                if (list1.size() > 2) {
                    for (int k = 0; k < list1.size(); k++) {
                        GameItem gi = list1.get(k);

                        // A leading joker leaves previous_gi null, so the first ordinary tile
                        // becomes the reference.
                        if (previous_gi == null) {
                            if (gi.value != 100) {
                                previous_gi = new GameItem();
                                previous_gi.value = gi.value;
                                previous_gi.itemColor = gi.itemColor;
                            }
                        } else if (isRun == false && isSet == false) {
                            // The tile after the reference fixes the kind: an equal value starts a
                            // set, the next value in the same color starts a run.
                            if (previous_gi.value == gi.value) {
                                isSet = true;
                                if (gi.value != 100) {
                                    previous_gi.value = gi.value;
                                    previous_gi.itemColor = gi.itemColor;
                                }
                            } else if (previous_gi.value + 1 == gi.value && previous_gi.itemColor == gi.itemColor) {
                                isRun = true;
                                if (gi.value != 100) {
                                    previous_gi.value = gi.value;
                                    previous_gi.itemColor = gi.itemColor;
                                } else {
                                    previous_gi.value++;
                                }
                            } else {
                                // A tile that neither equals nor follows the reference makes the
                                // stretch bad unless it is a joker.
                                if (gi.value != 100) {
                                    isGoodList = false;
                                    break;
                                }

                                 // mean has Joker1
                                 try {
                                    // With a joker in this place the tile after it decides: two
                                    // above the reference means the joker fills a run's gap, equal
                                    // means a set. For example, red 5, joker, red 7 becomes a run
                                    // with the reference moved to 6, so red 7 then follows it.
                                    // Reading past the end of the stretch throws and is caught,
                                    // leaving the flags as they were.
                                    int nextValue = list1.get(k + 1).value;

                                    if (previous_gi.value + 2 == nextValue) {
                                        isRun = true;
                                        previous_gi.value++;
                                    } else if (previous_gi.value == nextValue) {
                                        isSet = true;
                                    } else {
                                        if (nextValue != 100) {
                                            isGoodList = false;
                                            break;
                                        }

                                         // mean has Joker2
                                         int nextNextValue = list1.get(k + 2).value;
                                        // Two jokers in a row look one tile further: three above
                                        // the reference is a run with both jokers filling places,
                                        // equal is a set, and k++ skips the second joker. For
                                        // example, black 2, joker, joker, black 5 is read as a
                                        // run.
                                        if (previous_gi.value + 3 == nextNextValue) {
                                            isRun = true;
                                            previous_gi.value++;
                                            previous_gi.value++;
                                            k++;
                                        } else if (previous_gi.value == nextNextValue) {
                                            isSet = true;
                                            k++;
                                        } else {
                                            isGoodList = false;
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        } else {
                            // In a set every ordinary tile must equal the reference value; jokers
                            // pass and leave the reference unchanged.
                            if (isSet) {
                                if (previous_gi.value != gi.value) {
                                    if (gi.value != 100) {
                                        isGoodList = false;
                                        break;
                                    }
                                }
                                if (gi.value != 100) {
                                    previous_gi.value = gi.value;
                                    previous_gi.itemColor = gi.itemColor;
                                }
                            } else if (isRun) {
                                // In a run every ordinary tile must be one above the reference in
                                // the same color, with 1 allowed after 13; a joker passes and
                                // moves the reference up by one. For example, red 12, red 13, red
                                // 1 is accepted.
                                if (!(previous_gi.value + 1 == gi.value || (previous_gi.value == 13 && gi.value == 1)) || previous_gi.itemColor != gi.itemColor) {
                                    if (gi.value != 100) {
                                        isGoodList = false;
                                        break;
                                    }
                                }
                                if (gi.value != 100) {
                                    previous_gi.value = gi.value;
                                    previous_gi.itemColor = gi.itemColor;
                                } else
                                    previous_gi.value++;
                            }
                        }

                    }
                } else
                    isGoodList = false;

                // A set may hold at most four tiles, and among three or four no two ordinary tiles
                // may share a color; a pair is skipped when its first tile carries the joker
                // color. For example, black 7, red 7, black 7 fails because tiles 0 and 2 are both
                // black.
                if (isSet) {
                    if (list1.size() > 4)
                        isGoodList = false;
                    else if (list1.size() == 3) {
                        if ((list1.get(0).itemColor != GameItem.ItemColor.joker_regular && list1.get(0).itemColor == list1.get(1).itemColor) ||
                                (list1.get(0).itemColor != GameItem.ItemColor.joker_regular && list1.get(0).itemColor == list1.get(2).itemColor) ||
                                (list1.get(1).itemColor != GameItem.ItemColor.joker_regular && list1.get(1).itemColor == list1.get(2).itemColor)) {
                            isGoodList = false;
                        }
                    } else if (list1.size() == 4) {
                        if ((list1.get(0).itemColor != GameItem.ItemColor.joker_regular && list1.get(0).itemColor == list1.get(1).itemColor) ||
                                (list1.get(0).itemColor != GameItem.ItemColor.joker_regular && list1.get(0).itemColor == list1.get(2).itemColor) ||
                                (list1.get(0).itemColor != GameItem.ItemColor.joker_regular && list1.get(0).itemColor == list1.get(3).itemColor) ||
                                (list1.get(1).itemColor != GameItem.ItemColor.joker_regular && list1.get(1).itemColor == list1.get(2).itemColor) ||
                                (list1.get(1).itemColor != GameItem.ItemColor.joker_regular && list1.get(1).itemColor == list1.get(3).itemColor) ||
                                (list1.get(2).itemColor != GameItem.ItemColor.joker_regular && list1.get(2).itemColor == list1.get(3).itemColor)) {
                            isGoodList = false;
                        }
                    }
                }

                // Each stretch tile is found by identity as child 0 of a slot and gets a glow_good
                // or glow_bad overlay; one bad stretch with tiles sets isWin false.
                for (int k = 0; k < list1.size(); k++) {
                    for (int j = 0; j < 24; j++) {
                        rl1 = board[j];
                        ImageView ivGI = (ImageView) rl1.getChildAt(0);

                        if (list1.get(k).item == ivGI) {
                            ImageView ivGlowBadOrGood = new ImageView(this);
                            if (isGoodList == false) {
                                ivGlowBadOrGood.setBackgroundResource(R.drawable.glow_bad);
                                isWin = false;
                            } else {
                                ivGlowBadOrGood.setBackgroundResource(R.drawable.glow_good);
                            }
                            rl1.addView(ivGlowBadOrGood, params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Button handler that runs the rack check for the human on demand; it shows marks only when
     * the hand holds 14 tiles.
     */
    public void checkIfWinClicked(View view) {
        checkIfUserWin(0);
    }

    /**
     * Returns the seat's tile whose view is this exact object, or null when the view belongs to no
     * tile in that hand.
     */
    private GameItem getGameItemByImageView(ImageView ivGI, int playerIndex) {

        for (int i = 0; i < players[playerIndex].items.size(); i++) {
            if (ivGI == players[playerIndex].items.get(i).item)
                return players[playerIndex].items.get(i);
        }
        // should not happen
        return null;
    }


    /**
     * Discards the selected tile onto the human's drop pile. This is allowed only on turn 0 with
     * 15 tiles. The game is saved first, so the stored state is the one just before the discard.
     * The tile's view keeps tag 100, while its slot is cleared directly; the turn passes only
     * when a tile was discarded.
     */
    public void drop_player1_clicked(View view) {
        int playerIndex = 0;


        // find iv_Saved and move it to the player's drop list - removed from player's tiles
        String str;
        int x = -1;
        int resID = -1;
        if (turn == 0 && players[playerIndex].items.size() == 15) {

            saveGameState();


            // The selected view is matched by identity against the hand; when it matches no tile,
            // x stays -1 and nothing more happens.
            if (iv_Saved != null) {

                for (int i = 0; i < players[playerIndex].items.size(); i++) {
                    if (players[playerIndex].items.get(i).item == iv_Saved) {
                        str = "" + players[playerIndex].items.get(i).item.getTag();
                        // The tile's tag gives the slot it leaves, which becomes the start of the
                        // animation.
                        x = Integer.parseInt(str);
                        resID = players[playerIndex].items.get(i).resID;

                        // we dont have graphicly this card but we have it in players list
                        board[x].removeAllViews();

                        // no need to remove image view
                        iv_Saved.setTag("" + 100);

                        players[playerIndex].dropList.add(players[playerIndex].items.get(i));
                        players[playerIndex].items.remove(i);
                        i--;

                        break;
                    }
                }

                if (x != -1) {
                    // The human's drop layout is rebuilt from dropList so the newest discard is
                    // last.
                    ln_drop_playerIndex0.removeAllViews();

                    for (int i = 0; i < players[playerIndex].dropList.size(); i++) {
                        ln_drop_playerIndex0.addView(players[playerIndex].dropList.get(i).item);
                    }


                    RelativeLayout from = board[x];
                    RelativeLayout to = ln_drop_playerIndex0;
                    moveObject(0, iv_Saved, to, from, resID);

                    snd.move1Sound();

                    try {
                        ln_Kupa.removeView(ivGlowPutKupa);
                        ln_drop_playerIndex0.removeView(ivGlowPutDropListPlayer1);
                    } catch (Exception ex) {
                    }

                    // The selection is cleared before changeTurn hands play to the computers.
                    iv_Saved = null;
                    ln_Saved = null;
                    iFrom = -1;

                    changeTurn();
                }
            }
        }
    }// end function

    /**
     * Advances the seat; from 0 it also starts the computers' chain through AI. Moving from 3 to 0
     * schedules nothing, since the human's next draw starts with a touch.
     */
    private void changeTurn() {
        if (turn == 0) {
            turn++;
            AI();
        } else if (turn == 3) {
            turn = 0;
            // USER CAN NOW TAKE A TILE FROM KUPA O R FROM DROP LIST
        } else
            turn++;
    }

    /**
     * Deals a new round: cancels pending computer moves, empties every hand, group, drop and pile
     * list with their layouts, builds 106 tiles, picks the indicator and marks false jokers,
     * deals, groups, lays out the rack and picks opponents. Seat 0 starts with 15 tiles and so
     * opens by discarding.
     */
    public void newGame() {
        try {
            ln_Saved.removeView(ivGlow);
        } catch (Exception ex) {
        }

        try {
            ln_Kupa.removeView(ivGlowPutKupa);
        } catch (Exception ex) {
        }

        try {
            ln_drop_playerIndex0.removeView(ivGlowPutDropListPlayer1);
        } catch (Exception ex) {
        }

        // Pending callbacks on the shared handler are dropped before turn is reset, so no computer
        // move from the old round runs on the new deal.
        handler.removeCallbacksAndMessages(null);
        turn = 0;
        isWin = false;

        ln_drop_playerIndex0.removeAllViews();
        ln_drop_playerIndex1.removeAllViews();
        ln_drop_playerIndex2.removeAllViews();
        ln_drop_playerIndex3.removeAllViews();

        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        while (kupa.size() > 0) {
            kupa.remove(0);
        }
        int i;
        for (int p = 0; p < 4; p++) {

            while (players[p].groups.size() > 0) {
                players[p].groups.remove(0);
            }
            while (players[p].dropList.size() > 0) {
                players[p].dropList.remove(0);
            }
            while (players[p].items.size() > 0) {
                players[p].items.remove(0);
            }
            while (players[p].notInGroupsList.size() > 0) {
                players[p].notInGroupsList.remove(0);
            }

            while (players[p].groupsJustValues.size() > 0) {
                players[p].groupsJustValues.remove(0);
            }
            while (players[p].groupsJustColors.size() > 0) {
                players[p].groupsJustColors.remove(0);
            }
            while (players[p].groupsValuesAndThenColors.size() > 0) {
                players[p].groupsValuesAndThenColors.remove(0);
            }
            while (players[p].groupsColorsAndThenValues.size() > 0) {
                players[p].groupsColorsAndThenValues.remove(0);
            }
        }

        // Two full sets, 106 tiles, each with its own new view.
        fill_list_with_GameItems(kupa);
        fill_list_with_GameItems(kupa);

        // Pile tiles get an empty tag; startingPlaces tags dealt human tiles with their slots and
        // onTouch tags a drawn tile with the slot it lands on.
        for (i = 0; i < kupa.size(); i++) {
            kupa.get(i).item.setTag("");
        }

        // The pile's last tile becomes the indicator, so the pile is reshuffled until that tile is
        // not a joker.
        shuffleList(kupa);
        int lastItemValue = kupa.get(kupa.size() - 1).value;
        while (lastItemValue == 100) {
            shuffleList(kupa);
            lastItemValue = kupa.get(kupa.size() - 1).value;
        }
        mySetBitmapImage(ivLastItem, kupa.get(kupa.size() - 1).resID);

        indicatorValue = kupa.get(kupa.size() - 1).value;
        indicatorColor = kupa.get(kupa.size() - 1).itemColor;
        GameItem last = kupa.get(kupa.size() - 1);
        // Removing the indicator leaves 105 tiles to deal from.
        kupa.remove(last);

        // The false joker is the indicator's next value in the indicator's color, 13 wrapping to
        // 1; an indicator of yellow 13 turns both yellow 1 tiles into false jokers. Only their
        // image and resID change, so grouping and the win check still treat them as ordinary
        // tiles.
        int falseJokerValue = indicatorValue + 1;
        if (falseJokerValue == 14)
            falseJokerValue = 1;

        for (i = 0; i < kupa.size(); i++) {
            if (kupa.get(i).value == falseJokerValue && kupa.get(i).itemColor == indicatorColor) {
                kupa.get(i).resID = R.drawable.zz_joker_false;
                mySetBitmapImage(kupa.get(i).item, R.drawable.zz_joker_false);

            }
        }

        // Seat 0 gets 15 tiles and the others 14 each, 57 in all, leaving 48 in kupa.
        givePlayersItems();


        tvKupa.setText("" + kupa.size());


        // With auto-arrange on, each seat's hand is grouped now; otherwise the groups stay empty
        // until arrange1 runs, and startingPlaces then lays every human tile out as a loose tile
        // from slot 23 leftward.
        if (s1.isAutoArrangeOn == true) {
            for (int p = 0; p < 4; p++) {
                while (increasingList.size() > 0) {
                    increasingList.remove(0);
                }
                while (sameValueList.size() > 0) {
                    sameValueList.remove(0);
                }
                arrange1(p);
            }
        }
        // The tags set by this layout are what refreshItemsOnBoard below uses to place the views.
        startingPlaces(0);
        chooseComputerPlayers();
        refreshItemsOnBoard();
        iFrom = -1;
        iv_Saved = null;
        ln_Saved = null;
        if (turn == 0 && players[0].items.size() == 14) {
            // take tile !!!!
            glow_Take();
        }

    }

    /**
     * Adds the take highlight to kupa and player 3's drop pile. Each addView is guarded, since
     * adding a view that already has a parent throws; a repeated call therefore leaves the
     * highlights where they are.
     */
    public void glow_Take() {
        try {
            ln_Kupa.addView(ivGlowTakeFromKupa, params);
        } catch (Exception ex) {
        }

        try {
            ln_drop_playerIndex3.addView(ivGlowTakeFromDrop3, params);
        } catch (Exception ex) {
        }

    }

    /**
     * Removes both take highlights; removing a view that is not a child of that layout changes
     * nothing.
     */
    public void remove_glow_Take() {
        try {
            ln_Kupa.removeView(ivGlowTakeFromKupa);
        } catch (Exception ex) {
        }
        try {
            ln_drop_playerIndex3.removeView(ivGlowTakeFromDrop3);
        } catch (Exception ex) {
        }
    }

    public void btn_new_clicked(View view) {
        newGame();
    }

    /**
     * Groups the human hand again and lays it out anew, groups from slot 0 and loose tiles from
     * slot 23 leftward.
     */
    public void sortClicked(View view) {
        arrange1(0);
        startingPlaces(0);
        // the rack is laid anew, so a tile selected before is no longer where it was
        try {
            ln_Saved.removeView(ivGlow);
        } catch (Exception ex) {
        }
        iFrom = -1;
        iv_Saved = null;
        ln_Saved = null;
    }

    /**
     * Restores, over the current round, the state saved at the human's last discard or exit.
     */
    public void undoClicked(View view) {
        // the state was saved on the human's turn, so the undone play's computer moves are dropped
        handler.removeCallbacksAndMessages(null);
        turn = 0;
        loadGameState();
    }

    /**
     * Builds the slot-to-drawable map of the human rack from each tile's tag, with -1 for an empty
     * slot. A tag that is not a number leaves x at the previous tile's slot, and a slot index
     * outside 0 to 23 throws and is skipped.
     */
    public void mapTheBoard() {
        int playerIndex = 0;


        // fill list of 24 gameletes with resID and tag
        for (int i = 0; i < 24; i++) {
            mappedBoard[i] = -1; // empty layout
        }

        int x = 0;
        String str;
        for (int i = 0; i < players[playerIndex].items.size(); i++) {
            try {
                str = "" + players[playerIndex].items.get(i).item.getTag();
                x = Integer.parseInt(str);
            } catch (Exception ex) {
            }

            try {
                mappedBoard[x] = players[playerIndex].items.get(i).resID;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Groups one seat's hand after choosing joker values. With one joker each value 1 to 13 in
     * each of four colors is tried, 52 runs of arrangeItems; with two, every pair, 52 times 52 =
     * 2704 runs. The option covering most tiles in groups of three or more is applied,
     * arrangeItems runs once more so the groups match it, and jokers are set back to value 100 and
     * the joker color.
     */
    public void arrange1(int playerIndex) {
        /// try every value and color for the jokers and keep the option with the most grouped tiles

        int i;
        // Jokers are recognised by value 100, so this relies on the previous call having restored
        // them; only the first two found are varied.
        int numberOfJokers = 0;
        GameItem gi_Joker1 = null;
        GameItem gi_Joker2 = null;
        for (i = 0; i < players[playerIndex].items.size(); i++) {
            GameItem gi = players[playerIndex].items.get(i);
            if (gi.value == 100) {
                gi.isJoker = true;
                numberOfJokers++;
                if (numberOfJokers == 1)
                    gi_Joker1=gi;
                if (numberOfJokers == 2)
                    gi_Joker2=gi;
            }
        }

        int value1 = 0;
        int value2 = 0;
        int color1 = 0;
        int color2 = 0;

        ArrayList<JokerOption> listJokerOptions = new ArrayList<JokerOption>();

        // Color codes 1 to 4 stand for black, yellow, red and blue in the trial loops.
        if (numberOfJokers == 1) {
            for (value1 = 1; value1 <= 13; value1++) {
                for (color1 = 1; color1 <= 4; color1++) {
                    gi_Joker1.value = value1;
                    if (color1 == 1)
                        gi_Joker1.itemColor = GameItem.ItemColor.black;
                    else if(color1 ==2)
                        gi_Joker1.itemColor = GameItem.ItemColor.yellow;
                    else if(color1 ==3)
                        gi_Joker1.itemColor = GameItem.ItemColor.red;
                    else if(color1 ==4)
                        gi_Joker1.itemColor = GameItem.ItemColor.blue;

                    int n = arrangeItems(playerIndex);

                    JokerOption jo = new JokerOption();
                    jo.color_joker1 = gi_Joker1.itemColor;
                    jo.value_joker1 = gi_Joker1.value;
                    jo.sumItemsOfGroupsOfAtleast3Items=n;
                    listJokerOptions.add(jo);
                }
            }
        } else if (numberOfJokers == 2){
            for (value1 = 1; value1 <= 13; value1++) {
                for (color1 = 1; color1 <= 4; color1++) {
                    gi_Joker1.value = value1;
                    if (color1 == 1)
                        gi_Joker1.itemColor = GameItem.ItemColor.black;
                    else if(color1 ==2)
                        gi_Joker1.itemColor = GameItem.ItemColor.yellow;
                    else if(color1 ==3)
                        gi_Joker1.itemColor = GameItem.ItemColor.red;
                    else if(color1 ==4)
                        gi_Joker1.itemColor = GameItem.ItemColor.blue;

                    // The second joker varies independently of the first, so both may take the
                    // same value and color in a trial.
                    for (value2 = 1; value2 <= 13; value2++) {
                        for (color2 = 1; color2 <= 4; color2++) {
                            gi_Joker2.value = value2;
                            if (color2 == 1)
                                gi_Joker2.itemColor = GameItem.ItemColor.black;
                            else if(color2 ==2)
                                gi_Joker2.itemColor = GameItem.ItemColor.yellow;
                            else if(color2 ==3)
                                gi_Joker2.itemColor = GameItem.ItemColor.red;
                            else if(color2 ==4)
                                gi_Joker2.itemColor = GameItem.ItemColor.blue;

                            int n = arrangeItems(playerIndex);

                            JokerOption jo = new JokerOption();
                            jo.color_joker1 = gi_Joker1.itemColor;
                            jo.value_joker1 = gi_Joker1.value;
                            jo.color_joker2 = gi_Joker2.itemColor;
                            jo.value_joker2 = gi_Joker2.value;
                            jo.sumItemsOfGroupsOfAtleast3Items=n;
                            listJokerOptions.add(jo);
                        }
                    }
                }
            }
        }

        // Collections.sort is stable, so among equal scores the option tried first wins: the
        // lowest joker value, and for that value black before yellow, red and blue.
        Collections.sort(listJokerOptions, new JokerOptionComparator());

        // With no jokers the list is empty and the joker references are null; both failures are
        // caught, so the plain arrangeItems call below is the only grouping.
        try {
            gi_Joker1.itemColor = listJokerOptions.get(0).color_joker1;
            gi_Joker1.value = listJokerOptions.get(0).value_joker1;
        } catch (Exception ex) {
        }
        try {
            gi_Joker2.itemColor = listJokerOptions.get(0).color_joker2;
            gi_Joker2.value = listJokerOptions.get(0).value_joker2;
        } catch (Exception ex) {
        }

        arrangeItems(playerIndex);

        // Restoring value 100 keeps jokers recognisable to the next arrange1 and to
        // checkIfUserWin, while the groups built above still contain the joker objects.
        try {
            gi_Joker1.value = 100;
            gi_Joker1.itemColor = GameItem.ItemColor.joker_regular;
        } catch (Exception ex) {
        }
        try {
            gi_Joker2.value = 100;
            gi_Joker2.itemColor = GameItem.ItemColor.joker_regular;
        } catch (Exception ex) {
        }

    }

    /**
     * Builds four candidate groupings of a seat's hand, scores each by the tiles in its groups of
     * three or more and keeps the best in groups; a tie goes to the earlier candidate in the order
     * colors-then-values, values-then-colors, just colors, just values. groups then refers to the
     * candidate list itself, not a copy, so the next grouping call for this seat rebuilds what
     * groups holds. Returns the chosen score; groups of 4, 3 and 2 tiles score 7.
     */
    public int arrangeItems(int playerIndex) {

        int i;
        ColorsAndThenValues(playerIndex);

        int sumItemsOfGroupsOfAtleast3ItemsColorsAndThenValues = 0;
        for (i = 0; i < players[playerIndex].groupsColorsAndThenValues.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groupsColorsAndThenValues.get(i);
            if (group1.size >= 3) {
                sumItemsOfGroupsOfAtleast3ItemsColorsAndThenValues += group1.size;
            }
        }

        ValuesAndThenColors(playerIndex);

        int sumItemsOfGroupsOfAtleast3ItemsValuesAndThenColors = 0;
        for (i = 0; i < players[playerIndex].groupsValuesAndThenColors.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groupsValuesAndThenColors.get(i);
            if (group1.size >= 3) {
                sumItemsOfGroupsOfAtleast3ItemsValuesAndThenColors += group1.size;
            }
        }

        justColors(playerIndex);

        int sumItemsOfGroupsOfAtleast3ItemsJustColors = 0;
        for (i = 0; i < players[playerIndex].groupsJustColors.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groupsJustColors.get(i);
            if (group1.size >= 3) {
                sumItemsOfGroupsOfAtleast3ItemsJustColors += group1.size;
            }
        }

        justValues(playerIndex);

        int sumItemsOfGroupsOfAtleast3ItemsJustValues = 0;
        for (i = 0; i < players[playerIndex].groupsJustValues.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groupsJustValues.get(i);
            if (group1.size >= 3) {
                sumItemsOfGroupsOfAtleast3ItemsJustValues += group1.size;
            }
        }


        int max = sumItemsOfGroupsOfAtleast3ItemsColorsAndThenValues;
        players[playerIndex].groups = players[playerIndex].groupsColorsAndThenValues;

        // A strict comparison keeps the earlier candidate on a tie: with scores 6, 6, 3 and 6 the
        // colors-then-values grouping stays.
        if (sumItemsOfGroupsOfAtleast3ItemsValuesAndThenColors > max) {
            max = sumItemsOfGroupsOfAtleast3ItemsValuesAndThenColors;
            players[playerIndex].groups = players[playerIndex].groupsValuesAndThenColors;
        }

        if (sumItemsOfGroupsOfAtleast3ItemsJustColors > max) {
            max = sumItemsOfGroupsOfAtleast3ItemsJustColors;
            players[playerIndex].groups = players[playerIndex].groupsJustColors;
        }
        if (sumItemsOfGroupsOfAtleast3ItemsJustValues > max) {
            players[playerIndex].groups = players[playerIndex].groupsJustValues;
        }


        // notInGroupsList is rebuilt from scratch: every hand tile that no chosen group holds by
        // identity goes here, and computer seats discard from it first.
        while (players[playerIndex].notInGroupsList.size() > 0) {
            players[playerIndex].notInGroupsList.remove(0);
        }

        boolean isGIInGroups = false;

        int j;
        for (int k = 0; k < players[playerIndex].items.size(); k++) {
            GameItem giPlayer = players[playerIndex].items.get(k);
            for (i = 0; i < players[playerIndex].groups.size(); i++) {
                GameItemsGroup group1 = players[playerIndex].groups.get(i);
                for (j = 0; j < group1.list.size(); j++) {
                    GameItem gi = group1.list.get(j);
                    if (giPlayer == gi) {
                        isGIInGroups = true;
                    }
                }
            }
            if (isGIInGroups == false)
                players[playerIndex].notInGroupsList.add(giPlayer);

            isGIInGroups = false;

        }

        // Two-tile groups stay in groups but add nothing to this score.
        int sumItemsOfGroupsOfAtleast3Items = 0;
        for (i = 0; i < players[playerIndex].groups.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groups.get(i);
            if (group1.size >= 3) {
                sumItemsOfGroupsOfAtleast3Items += group1.size;
            }
        }

        return sumItemsOfGroupsOfAtleast3Items;
    }

    /**
     * Candidate grouping that orders the hand by color only. ColorsComparator compares colors
     * alone and Collections.sort is stable, so within each color the tiles keep their previous
     * order, which after ValuesAndThenColors in arrangeItems is ascending value. Sets are
     * collected first and runs second; groups are then sorted by size, each tile stays only in the
     * largest group holding it, and groups under two tiles are dropped.
     */
    private void justColors(int playerIndex) {
        int i;

        while (increasingList.size() > 0) {
            increasingList.remove(0);
        }
        while (players[playerIndex].groupsJustColors.size() > 0) {
            players[playerIndex].groupsJustColors.remove(0);
        }
        while (sameValueList.size() > 0) {
            sameValueList.remove(0);
        }
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        GameItem previousItem = null;

        boolean isFirstTime = true;
        GameItemsGroup group1 = null;

        Collections.sort(players[playerIndex].items, new ColorsComparator());

        // Save Same Value
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                // With the hand in color order, equal values of different colors meet only where
                // one color's tiles end and the next color's begin, so this pass finds few sets; a
                // tile equal in value and color to the previous one neither joins nor breaks a
                // set.
                if (gi.value == previousItem.value && gi.itemColor != previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsJustColors.add(group1);
                        isFirstTime = false;
                        sameValueList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 's';
                        group1.size++;
                    }

                    sameValueList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else if (gi.value != previousItem.value) {
                    isFirstTime = true;
                }

                previousItem = gi;
            }
        }

        // Save increasing
        Collections.sort(players[playerIndex].items, new ColorsComparator());

        previousItem = null;
        isFirstTime = true;

        // sentinel so the last run is closed
        GameItem giForDelete = new GameItem();
        // Value 20 is above every tile, so no run continues into the sentinel; it is removed again
        // by identity after the scan.
        giForDelete.value = 20;
        giForDelete.itemColor = GameItem.ItemColor.blue;
        players[playerIndex].items.add(giForDelete);


        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                // After a 13 the hand is searched for a 1 of the same color to extend the run as
                // 13 then 1; a lone 13 with such a 1 forms a two-tile group, and an open run 11,
                // 12, 13 becomes 11, 12, 13, 1. The run is closed afterwards, and a 1 that also
                // starts another run is settled by the duplicate pass.
                if (previousItem.value == 13) {
                    // check if 1 available in this color
                    GameItem gi1 = checkIfThereIsOneValueInTheSameColor(previousItem.itemColor,playerIndex);

                    if (gi1 != null) {
                        // we found 1 in the same color

                        if (isFirstTime == true) {
                            group1 = new GameItemsGroup();
                            players[playerIndex].groupsJustColors.add(group1);
                            increasingList.add(previousItem);
                            group1.list.add(previousItem);
                            group1.groupType = 'i';
                            group1.size++;
                        }

                        increasingList.add(gi1);
                        if (group1 != null) {
                            group1.list.add(gi1);
                            group1.size++;
                        }
                    }

                    isFirstTime = true;
                } else if (gi.value - 1 == previousItem.value && gi.itemColor == previousItem.itemColor) {

                    // A run grows while each tile is one above the previous in the same color; the
                    // first such pair opens a new group holding both tiles.
                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsJustColors.add(group1);
                        isFirstTime = false;
                        increasingList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 'i';
                        group1.size++;

                    }

                    increasingList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else {
                    isFirstTime = true;
                }

                previousItem = gi;

            }
        }
        players[playerIndex].items.remove(giForDelete);

        // Sorting largest first makes the duplicate pass below favour bigger groups; groups of
        // equal size keep the order in which they were added.
        Collections.sort(players[playerIndex].groupsJustColors, new GroupSizeComparator());

        // Remove duplications !!!!
        int j;
        GameItem gi;
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        // A tile already claimed by an earlier, larger group is removed from this one, and j--
        // keeps the scan on the element that moved into position j.
        for (i = 0; i < players[playerIndex].groupsJustColors.size(); i++) {
            group1 = players[playerIndex].groupsJustColors.get(i);
            for (j = 0; j < group1.list.size(); j++) {
                gi = group1.list.get(j);
                if (isGameItemInList(gi, alreadyPuttedInTheBoardList) == false)
                    alreadyPuttedInTheBoardList.add(gi);
                else {
                    group1.list.remove(group1.list.get(j));
                    group1.size--;
                    j--;
                }
            }
        }


        // remove groups with size 1
        for (i = 0; i < players[playerIndex].groupsJustColors.size(); i++) {
            // Groups with fewer than two tiles left are dropped; i-- revisits the index the next
            // group moved into.
            if (players[playerIndex].groupsJustColors.get(i).size < 2) {
                players[playerIndex].groupsJustColors.remove(i);
                i--;
            }
        }
    }

    /**
     * Candidate grouping that orders the hand by value only; by the same stable-sort rule, tiles
     * of equal value keep their previous color order. Runs can then form only where the last tile
     * of one value and the first of the next share a color, so this candidate finds few runs.
     */
    private void justValues(int playerIndex) {
        int i;

        while (increasingList.size() > 0) {
            increasingList.remove(0);
        }
        while (players[playerIndex].groupsJustValues.size() > 0) {
            players[playerIndex].groupsJustValues.remove(0);
        }
        while (sameValueList.size() > 0) {
            sameValueList.remove(0);
        }
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        GameItem previousItem = null;

        boolean isFirstTime = true;
        GameItemsGroup group1 = null;

        Collections.sort(players[playerIndex].items, new ValuesComparator());

        // Save Same Value
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                // When called from arrangeItems, tiles of one value are here in color order, so
                // two tiles of the same color sit side by side and the check against the previous
                // tile alone keeps each set free of repeated colors.
                if (gi.value == previousItem.value && gi.itemColor != previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsJustValues.add(group1);
                        isFirstTime = false;
                        sameValueList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 's';
                        group1.size++;
                    }

                    sameValueList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else if (gi.value != previousItem.value) {
                    isFirstTime = true;
                }

                previousItem = gi;
            }
        }

        // Save increasing
        Collections.sort(players[playerIndex].items, new ValuesComparator());

        previousItem = null;
        isFirstTime = true;
        // sentinel so the last run is closed
        GameItem giForDelete = new GameItem();
        // Same sentinel as in justColors, closing the last run.
        giForDelete.value = 20;
        giForDelete.itemColor = GameItem.ItemColor.blue;
        players[playerIndex].items.add(giForDelete);
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                // Same 13-then-1 continuation as in justColors.
                if (previousItem.value == 13) {
                    // check if 1 available in this color
                    GameItem gi1 = checkIfThereIsOneValueInTheSameColor(previousItem.itemColor,playerIndex);

                    if (gi1 != null) {
                        // we found 1 in the same color

                        if (isFirstTime == true) {
                            group1 = new GameItemsGroup();
                            players[playerIndex].groupsJustValues.add(group1);
                            increasingList.add(previousItem);
                            group1.list.add(previousItem);
                            group1.groupType = 'i';
                            group1.size++;
                        }

                        increasingList.add(gi1);
                        if (group1 != null) {
                            group1.list.add(gi1);
                            group1.size++;
                        }
                    }

                    isFirstTime = true;
                } else if (gi.value - 1 == previousItem.value && gi.itemColor == previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsJustValues.add(group1);
                        isFirstTime = false;
                        increasingList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 'i';
                        group1.size++;

                    }

                    increasingList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else {
                    isFirstTime = true;
                }

                previousItem = gi;

            }
        }
        players[playerIndex].items.remove(giForDelete);

        Collections.sort(players[playerIndex].groupsJustValues, new GroupSizeComparator());

        // Remove duplications !!!!
        int j;
        GameItem gi;
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        // Same duplicate removal as in justColors: larger groups keep shared tiles.
        for (i = 0; i < players[playerIndex].groupsJustValues.size(); i++) {
            group1 = players[playerIndex].groupsJustValues.get(i);
            for (j = 0; j < group1.list.size(); j++) {
                gi = group1.list.get(j);
                if (isGameItemInList(gi, alreadyPuttedInTheBoardList) == false)
                    alreadyPuttedInTheBoardList.add(gi);
                else {
                    group1.list.remove(group1.list.get(j));
                    group1.size--;
                    j--;
                }
            }
        }


        // remove groups with size 1
        for (i = 0; i < players[playerIndex].groupsJustValues.size(); i++) {
            if (players[playerIndex].groupsJustValues.get(i).size < 2) {
                players[playerIndex].groupsJustValues.remove(i);
                i--;
            }
        }

    }

    /**
     * Candidate grouping with sets first and runs second, each pass on a fully ordered hand;
     * duplicates are then settled by group size as in the other candidates.
     */
    private void ValuesAndThenColors(int playerIndex) {
        int i;

        while (increasingList.size() > 0) {
            increasingList.remove(0);
        }
        while (players[playerIndex].groupsValuesAndThenColors.size() > 0) {
            players[playerIndex].groupsValuesAndThenColors.remove(0);
        }
        while (sameValueList.size() > 0) {
            sameValueList.remove(0);
        }
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        GameItem previousItem = null;

        boolean isFirstTime = true;
        GameItemsGroup group1 = null;

        Collections.sort(players[playerIndex].items, new ColorsComparator());
        // Sorting by color and then, stably, by value orders the hand by value with color as the
        // tie-break, which keeps equal colors of one value side by side for the set pass.
        Collections.sort(players[playerIndex].items, new ValuesComparator());

        // Save Same Value
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                if (gi.value == previousItem.value && gi.itemColor != previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsValuesAndThenColors.add(group1);
                        isFirstTime = false;
                        sameValueList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 's';
                        group1.size++;
                    }

                    sameValueList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else if (gi.value != previousItem.value) {
                    isFirstTime = true;
                }

                previousItem = gi;
            }
        }

        // Save increasing
        Collections.sort(players[playerIndex].items, new ValuesComparator());
        // The reverse pair of sorts orders the hand by color with ascending values, the order the
        // run pass needs.
        Collections.sort(players[playerIndex].items, new ColorsComparator());


        previousItem = null;
        isFirstTime = true;
        // sentinel so the last run is closed
        GameItem giForDelete = new GameItem();
        giForDelete.value = 20;
        giForDelete.itemColor = GameItem.ItemColor.blue;
        players[playerIndex].items.add(giForDelete);
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                if (previousItem.value == 13) {
                    // check if 1 available in this color
                    GameItem gi1 = checkIfThereIsOneValueInTheSameColor(previousItem.itemColor,playerIndex);

                    if (gi1 != null) {
                        // we found 1 in the same color

                        if (isFirstTime == true) {
                            group1 = new GameItemsGroup();
                            players[playerIndex].groupsValuesAndThenColors.add(group1);
                            increasingList.add(previousItem);
                            group1.list.add(previousItem);
                            group1.groupType = 'i';
                            group1.size++;
                        }

                        increasingList.add(gi1);
                        if (group1 != null) {
                            group1.list.add(gi1);
                            group1.size++;
                        }
                    }

                    isFirstTime = true;
                } else if (gi.value - 1 == previousItem.value && gi.itemColor == previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsValuesAndThenColors.add(group1);
                        isFirstTime = false;
                        increasingList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 'i';
                        group1.size++;
                    }

                    increasingList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else {
                    isFirstTime = true;
                }

                previousItem = gi;

            }
        }
        players[playerIndex].items.remove(giForDelete);

        // On equal sizes the sets, added first, keep a shared tile.
        Collections.sort(players[playerIndex].groupsValuesAndThenColors, new GroupSizeComparator());

        // Remove duplications !!!!
        int j;
        GameItem gi;
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        for (i = 0; i < players[playerIndex].groupsValuesAndThenColors.size(); i++) {
            group1 = players[playerIndex].groupsValuesAndThenColors.get(i);
            for (j = 0; j < group1.list.size(); j++) {
                gi = group1.list.get(j);
                if (isGameItemInList(gi, alreadyPuttedInTheBoardList) == false)
                    alreadyPuttedInTheBoardList.add(gi);
                else {
                    group1.list.remove(group1.list.get(j));
                    group1.size--;
                    j--;
                }
            }
        }

        // remove groups with size 1
        for (i = 0; i < players[playerIndex].groupsValuesAndThenColors.size(); i++) {
            if (players[playerIndex].groupsValuesAndThenColors.get(i).size < 2) {
                players[playerIndex].groupsValuesAndThenColors.remove(i);
                i--;
            }
        }
    }


    /**
     * Same passes as ValuesAndThenColors in the other order, runs first and sets second.
     * Collections.sort keeps groups of equal size in insertion order, so a run and a set of the
     * same size that share a tile resolve in the run's favour here and in the set's favour there.
     */
    private void ColorsAndThenValues(int playerIndex) {
        int i;

        while (increasingList.size() > 0) {
            increasingList.remove(0);
        }
        while (players[playerIndex].groupsColorsAndThenValues.size() > 0) {
            players[playerIndex].groupsColorsAndThenValues.remove(0);
        }
        while (sameValueList.size() > 0) {
            sameValueList.remove(0);
        }
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        Collections.sort(players[playerIndex].items, new ValuesComparator());
        // Color-major order with ascending values inside each color, ready for the run pass.
        Collections.sort(players[playerIndex].items, new ColorsComparator());

        GameItem previousItem = null;

        boolean isFirstTime = true;
        GameItemsGroup group1 = null;

        // sentinel so the last run is closed
        GameItem giForDelete = new GameItem();
        giForDelete.value = 20;
        giForDelete.itemColor = GameItem.ItemColor.blue;
        players[playerIndex].items.add(giForDelete);

        // Save increasing
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                if (previousItem.value == 13) {
                    // check if 1 available in this color
                    GameItem gi1 = checkIfThereIsOneValueInTheSameColor(previousItem.itemColor,playerIndex);

                    if (gi1 != null) {
                        // we found 1 in the same color

                        if (isFirstTime == true) {
                            group1 = new GameItemsGroup();
                            players[playerIndex].groupsColorsAndThenValues.add(group1);
                            increasingList.add(previousItem);
                            group1.list.add(previousItem);
                            group1.groupType = 'i';
                            group1.size++;
                        }

                        increasingList.add(gi1);
                        if (group1 != null) {
                            group1.list.add(gi1);
                            group1.size++;
                        }
                    }

                    isFirstTime = true;
                } else if (gi.value - 1 == previousItem.value && gi.itemColor == previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsColorsAndThenValues.add(group1);
                        isFirstTime = false;
                        increasingList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 'i';
                        group1.size++;
                    }

                    increasingList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else {
                    isFirstTime = true;
                }

                previousItem = gi;

            }
        }
        players[playerIndex].items.remove(giForDelete);

        ///////////////////// SAVE SAME NUMBERS

        Collections.sort(players[playerIndex].items, new ColorsComparator());
        // Value-major order with colors in order inside each value, ready for the set pass.
        Collections.sort(players[playerIndex].items, new ValuesComparator());

        previousItem = null;
        isFirstTime = true;
        // Save Same Value
        for (i = 0; i < players[playerIndex].items.size(); i++) {

            GameItem gi = players[playerIndex].items.get(i);

            if (previousItem == null) {
                previousItem = gi;
                continue;
            } else {
                if (gi.value == previousItem.value && gi.itemColor != previousItem.itemColor) {

                    if (isFirstTime == true) {
                        group1 = new GameItemsGroup();
                        players[playerIndex].groupsColorsAndThenValues.add(group1);
                        isFirstTime = false;
                        sameValueList.add(previousItem);
                        group1.list.add(previousItem);
                        group1.groupType = 's';
                        group1.size++;
                    }

                    sameValueList.add(gi);
                    if (group1 != null) {
                        group1.list.add(gi);
                        group1.size++;
                    }
                } else if (gi.value != previousItem.value) {
                    isFirstTime = true;
                }

                previousItem = gi;
            }
        }

        Collections.sort(players[playerIndex].groupsColorsAndThenValues, new GroupSizeComparator());

        /// delete all items from alreadyPutted List
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        int j;
        GameItem gi;
        for (i = 0; i < players[playerIndex].groupsColorsAndThenValues.size(); i++) {
            group1 = players[playerIndex].groupsColorsAndThenValues.get(i);
            for (j = 0; j < group1.list.size(); j++) {
                gi = group1.list.get(j);
                if (isGameItemInList(gi, alreadyPuttedInTheBoardList) == false)
                    alreadyPuttedInTheBoardList.add(gi);
                else {
                    group1.list.remove(group1.list.get(j));
                    group1.size--;
                    j--;
                }
            }
        }

        // remove groups with size 1
        for (i = 0; i < players[playerIndex].groupsColorsAndThenValues.size(); i++) {
            if (players[playerIndex].groupsColorsAndThenValues.get(i).size < 2) {
                players[playerIndex].groupsColorsAndThenValues.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the first tile of value 1 in the given color from the seat's hand in its current
     * order, or null when there is none.
     */
    private GameItem checkIfThereIsOneValueInTheSameColor(GameItem.ItemColor color, int playerIndex) {

        for (int i = 0; i < players[playerIndex].items.size(); i++) {
            GameItem gi = players[playerIndex].items.get(i);
            if (gi.itemColor == color && gi.value == 1) {
                return gi;
            }
        }
        return null;
    }

    /**
     * Lays a seat's hand onto the 24 rack slots and tags each tile view with its slot. Groups go
     * left to right from slot 0 with one empty slot after each, and tiles in no group fill from
     * slot 23 leftward; every call in this file passes seat 0.
     */
    public void startingPlaces(int playerIndex) {
        int indexForBoard;
        int i;
        int j;
        while (alreadyPuttedInTheBoardList.size() > 0) {
            alreadyPuttedInTheBoardList.remove(0);
        }

        for (i = 0; i < 24; i++)
            board[i].removeAllViews();

        indexForBoard = 0;

        for (i = 0; i < players[playerIndex].groups.size(); i++) {
            GameItemsGroup group1 = players[playerIndex].groups.get(i);
            // A group that would end past slot 11 starts at slot 12 instead, so no group is split
            // across rows; at slot 9 a four-tile group would reach slot 12, so it goes to slots 12
            // to 15.
            if (indexForBoard < 12 && group1.size - 1 + indexForBoard > 11) {
                indexForBoard = 12;
            }

            for (j = 0; j < group1.list.size(); j++) {
                GameItem gi = group1.list.get(j);
                // Group tiles that would fall beyond slot 23 are skipped here and, not being in
                // alreadyPuttedInTheBoardList, are placed by the loose-tile pass below.
                if (indexForBoard < 24) {
                    alreadyPuttedInTheBoardList.add(gi);

                    try {
                        // An addView that throws, for a view that still has a parent, is caught,
                        // and the tag is set to this slot regardless.
                        board[indexForBoard].addView(gi.item, params);
                    } catch (Exception ex) {
                    }

                    gi.item.setTag("" + indexForBoard);
                    indexForBoard++;
                }
            }
            // One empty slot separates consecutive groups.
            indexForBoard++;

        }

        // Loose tiles fill the second row from its right end leftward.
        indexForBoard = 23;
        for (i = 0; i < players[playerIndex].items.size(); i++) {
            GameItem gi = players[playerIndex].items.get(i);
            if (isGameItemInList(gi, alreadyPuttedInTheBoardList) == false) {
                if (indexForBoard < 24) {
                    board[indexForBoard].addView(gi.item, params);
                    gi.item.setTag("" + indexForBoard);

                    indexForBoard--;
                }
            }
        }
    }


    /**
     * Membership by identity: two tiles of the same value and color are still different objects
     * here.
     */
    private boolean isGameItemInList(GameItem gi, ArrayList<GameItem> list) {
        for (int j = 0; j < list.size(); j++) {
            if (gi == list.get(j))
                return true;
        }
        return false;
    }


    /**
     * Same identity test over every tile of every group.
     */
    private boolean isGameItemInGroupsList(GameItem gi, ArrayList<GameItemsGroup> list) {
        int i;
        for (i = 0; i < list.size(); i++) {
            GameItemsGroup group1 = list.get(i);
            for (int j = 0; j < group1.list.size(); j++) {
                if (gi == group1.list.get(j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same Fisher-Yates shuffle as shuffleNames, applied to tiles.
     */
    private void shuffleList(ArrayList<GameItem> myList) {
        Random r = new Random();
        for (int i = myList.size() - 1; i > 0; i--) {
            int temp = r.nextInt(i + 1);
            GameItem saved1 = myList.get(temp);
            myList.set(temp, myList.get(i));
            myList.set(i, saved1);
        }
    }

    /**
     * Finds the 24 rack slots in layout order l1 to l24, empties them, tags each with its index
     * and routes their touches to onTouch.
     */
    public void init() {
        board = new RelativeLayout[24];

        board[0] = (RelativeLayout) findViewById(R.id.l1);
        board[1] = (RelativeLayout) findViewById(R.id.l2);
        board[2] = (RelativeLayout) findViewById(R.id.l3);
        board[3] = (RelativeLayout) findViewById(R.id.l4);
        board[4] = (RelativeLayout) findViewById(R.id.l5);
        board[5] = (RelativeLayout) findViewById(R.id.l6);
        board[6] = (RelativeLayout) findViewById(R.id.l7);
        board[7] = (RelativeLayout) findViewById(R.id.l8);
        board[8] = (RelativeLayout) findViewById(R.id.l9);
        board[9] = (RelativeLayout) findViewById(R.id.l10);
        board[10] = (RelativeLayout) findViewById(R.id.l11);
        board[11] = (RelativeLayout) findViewById(R.id.l12);
        board[12] = (RelativeLayout) findViewById(R.id.l13);
        board[13] = (RelativeLayout) findViewById(R.id.l14);
        board[14] = (RelativeLayout) findViewById(R.id.l15);
        board[15] = (RelativeLayout) findViewById(R.id.l16);
        board[16] = (RelativeLayout) findViewById(R.id.l17);
        board[17] = (RelativeLayout) findViewById(R.id.l18);
        board[18] = (RelativeLayout) findViewById(R.id.l19);
        board[19] = (RelativeLayout) findViewById(R.id.l20);
        board[20] = (RelativeLayout) findViewById(R.id.l21);
        board[21] = (RelativeLayout) findViewById(R.id.l22);
        board[22] = (RelativeLayout) findViewById(R.id.l23);
        board[23] = (RelativeLayout) findViewById(R.id.l24);

        for (int i = 0; i < 24; i++) {
            board[i].removeAllViews();
            board[i].setTag("" + i);
            board[i].setOnTouchListener(this);
        }
    }

    /**
     * Looks the 24 rack slots up again into s1.board; onCreate set s1.board to this activity's
     * board array, so while it still refers to that array this refreshes board as well. Tags and
     * touch listeners set by init are left as they are.
     */
    public void initBoard1() {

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

    /**
     * Deals from the front of kupa: the seat whose index equals turn gets 15 tiles and the others
     * 14. If kupa runs out during the deal two fresh sets are appended and dealing goes on; any
     * exception ends the deal silently.
     */
    public void givePlayersItems() {
        int itemAmount;
        try {
            for (int p = 0; p < 4; p++) {
                if (p == turn)
                    itemAmount = 15;
                else
                    itemAmount = 14;
                for (int i = 0; i < itemAmount; i++) {
                    if (kupa.size() == 0) {
                        fill_list_with_GameItems(kupa);
                        fill_list_with_GameItems(kupa);
                    }
                    players[p].items.add(kupa.get(0));
                    kupa.remove(0);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Appends one full set of 53 new tiles: one joker with value 100, then values 1 to 13, each in
     * black, yellow, blue and red. Every tile gets its own new view, so two calls give 106
     * distinct tile objects.
     */
    private void fill_list_with_GameItems(ArrayList<GameItem> list) {
        String picName = "";
        int number = -1;
        GameItem.ItemColor color;

        picName = "zz_joker_regular";
        color = GameItem.ItemColor.joker_regular;
        number = 100;
        addToCardList(number, color, picName, list);


        picName = "zz_1_black";
        color = GameItem.ItemColor.black;
        number = 1;
        addToCardList(number, color, picName, list);

        picName = "zz_1_yellow";
        color = GameItem.ItemColor.yellow;
        number = 1;
        addToCardList(number, color, picName, list);

        picName = "zz_1_blue";
        color = GameItem.ItemColor.blue;
        number = 1;
        addToCardList(number, color, picName, list);

        picName = "zz_1_red";
        color = GameItem.ItemColor.red;
        number = 1;
        addToCardList(number, color, picName, list);

        picName = "zz_2_black";
        color = GameItem.ItemColor.black;
        number = 2;
        addToCardList(number, color, picName, list);

        picName = "zz_2_yellow";
        color = GameItem.ItemColor.yellow;
        number = 2;
        addToCardList(number, color, picName, list);

        picName = "zz_2_blue";
        color = GameItem.ItemColor.blue;
        number = 2;
        addToCardList(number, color, picName, list);

        picName = "zz_2_red";
        color = GameItem.ItemColor.red;
        number = 2;
        addToCardList(number, color, picName, list);

        picName = "zz_3_black";
        color = GameItem.ItemColor.black;
        number = 3;
        addToCardList(number, color, picName, list);

        picName = "zz_3_yellow";
        color = GameItem.ItemColor.yellow;
        number = 3;
        addToCardList(number, color, picName, list);

        picName = "zz_3_blue";
        color = GameItem.ItemColor.blue;
        number = 3;
        addToCardList(number, color, picName, list);

        picName = "zz_3_red";
        color = GameItem.ItemColor.red;
        number = 3;
        addToCardList(number, color, picName, list);

        picName = "zz_4_black";
        color = GameItem.ItemColor.black;
        number = 4;
        addToCardList(number, color, picName, list);

        picName = "zz_4_yellow";
        color = GameItem.ItemColor.yellow;
        number = 4;
        addToCardList(number, color, picName, list);

        picName = "zz_4_blue";
        color = GameItem.ItemColor.blue;
        number = 4;
        addToCardList(number, color, picName, list);

        picName = "zz_4_red";
        color = GameItem.ItemColor.red;
        number = 4;
        addToCardList(number, color, picName, list);

        picName = "zz_5_black";
        color = GameItem.ItemColor.black;
        number = 5;
        addToCardList(number, color, picName, list);

        picName = "zz_5_yellow";
        color = GameItem.ItemColor.yellow;
        number = 5;
        addToCardList(number, color, picName, list);

        picName = "zz_5_blue";
        color = GameItem.ItemColor.blue;
        number = 5;
        addToCardList(number, color, picName, list);

        picName = "zz_5_red";
        color = GameItem.ItemColor.red;
        number = 5;
        addToCardList(number, color, picName, list);

        picName = "zz_6_black";
        color = GameItem.ItemColor.black;
        number = 6;
        addToCardList(number, color, picName, list);

        picName = "zz_6_yellow";
        color = GameItem.ItemColor.yellow;
        number = 6;
        addToCardList(number, color, picName, list);

        picName = "zz_6_blue";
        color = GameItem.ItemColor.blue;
        number = 6;
        addToCardList(number, color, picName, list);

        picName = "zz_6_red";
        color = GameItem.ItemColor.red;
        number = 6;
        addToCardList(number, color, picName, list);

        picName = "zz_7_black";
        color = GameItem.ItemColor.black;
        number = 7;
        addToCardList(number, color, picName, list);

        picName = "zz_7_yellow";
        color = GameItem.ItemColor.yellow;
        number = 7;
        addToCardList(number, color, picName, list);

        picName = "zz_7_blue";
        color = GameItem.ItemColor.blue;
        number = 7;
        addToCardList(number, color, picName, list);

        picName = "zz_7_red";
        color = GameItem.ItemColor.red;
        number = 7;
        addToCardList(number, color, picName, list);

        picName = "zz_8_black";
        color = GameItem.ItemColor.black;
        number = 8;
        addToCardList(number, color, picName, list);

        picName = "zz_8_yellow";
        color = GameItem.ItemColor.yellow;
        number = 8;
        addToCardList(number, color, picName, list);

        picName = "zz_8_blue";
        color = GameItem.ItemColor.blue;
        number = 8;
        addToCardList(number, color, picName, list);

        picName = "zz_8_red";
        color = GameItem.ItemColor.red;
        number = 8;
        addToCardList(number, color, picName, list);

        picName = "zz_9_black";
        color = GameItem.ItemColor.black;
        number = 9;
        addToCardList(number, color, picName, list);

        picName = "zz_9_yellow";
        color = GameItem.ItemColor.yellow;
        number = 9;
        addToCardList(number, color, picName, list);

        picName = "zz_9_blue";
        color = GameItem.ItemColor.blue;
        number = 9;
        addToCardList(number, color, picName, list);

        picName = "zz_9_red";
        color = GameItem.ItemColor.red;
        number = 9;
        addToCardList(number, color, picName, list);

        picName = "zz_10_black";
        color = GameItem.ItemColor.black;
        number = 10;
        addToCardList(number, color, picName, list);

        picName = "zz_10_yellow";
        color = GameItem.ItemColor.yellow;
        number = 10;
        addToCardList(number, color, picName, list);

        picName = "zz_10_blue";
        color = GameItem.ItemColor.blue;
        number = 10;
        addToCardList(number, color, picName, list);

        picName = "zz_10_red";
        color = GameItem.ItemColor.red;
        number = 10;
        addToCardList(number, color, picName, list);

        picName = "zz_11_black";
        color = GameItem.ItemColor.black;
        number = 11;
        addToCardList(number, color, picName, list);

        picName = "zz_11_yellow";
        color = GameItem.ItemColor.yellow;
        number = 11;
        addToCardList(number, color, picName, list);

        picName = "zz_11_blue";
        color = GameItem.ItemColor.blue;
        number = 11;
        addToCardList(number, color, picName, list);

        picName = "zz_11_red";
        color = GameItem.ItemColor.red;
        number = 11;
        addToCardList(number, color, picName, list);

        picName = "zz_12_black";
        color = GameItem.ItemColor.black;
        number = 12;
        addToCardList(number, color, picName, list);

        picName = "zz_12_yellow";
        color = GameItem.ItemColor.yellow;
        number = 12;
        addToCardList(number, color, picName, list);

        picName = "zz_12_blue";
        color = GameItem.ItemColor.blue;
        number = 12;
        addToCardList(number, color, picName, list);

        picName = "zz_12_red";
        color = GameItem.ItemColor.red;
        number = 12;
        addToCardList(number, color, picName, list);

        picName = "zz_13_black";
        color = GameItem.ItemColor.black;
        number = 13;
        addToCardList(number, color, picName, list);

        picName = "zz_13_yellow";
        color = GameItem.ItemColor.yellow;
        number = 13;
        addToCardList(number, color, picName, list);

        picName = "zz_13_blue";
        color = GameItem.ItemColor.blue;
        number = 13;
        addToCardList(number, color, picName, list);

        picName = "zz_13_red";
        color = GameItem.ItemColor.red;
        number = 13;
        addToCardList(number, color, picName, list);

    }

    /**
     * Creates one tile whose drawable is found by resource name and shown as its view's
     * background; getIdentifier returns 0 when no drawable has that name.
     */
    private void addToCardList(int number, GameItem.ItemColor color, String picName, ArrayList<GameItem> list) {
        // fill list with gameletes
        int resID = getResources().getIdentifier(picName, "drawable", getPackageName());
        GameItem gameItem1 = new GameItem(resID, number, color);
        gameItem1.item = new ImageView(this);
        mySetBitmapImage(gameItem1.item, resID);
        list.add(gameItem1);
    }

    /**
     * Announces a winning seat: clears the rack views, counts the round and shows the win dialog;
     * when it is dismissed the rack is redrawn, a new round is dealt and an interstitial follows
     * outside the "IL" locale. Any exception while opening the dialog is caught.
     */
    public void dialogWin(int winner) {

        try {
            for (int i = 0; i < 24; i++) {
                board[i].removeAllViews();
            }

            gameCount++;
            String txt = players[winner].name.toUpperCase() + " WIN!!!";
            Log.i("GameActivity", "Dialog Win Started!");
            // The dialog gets the round count, an ad unit id and the winner's seat index.
            final DialogWin myDialog = new DialogWin(this, txt, gameCount, INTERSTITIAL_UNIT_ID, winner);
            final GameActivity activity = this;
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.i("GameActivity", "Dialog Win Dismissed!");
                    initBoard1();
                    refreshItemsOnBoard();
                    Log.i("GameActivity", "Dialog Win - New game!");
                    newGame();
                    Log.i("GameActivity", "Dialog Win - New game end!");
                    String country = Locale.getDefault().getCountry();
                    if (!country.equals("IL")) {
                        try {
                            AppBrain.getAds().showInterstitial(activity);
                        } catch (Exception ex) {
                        }
                    }
                }
            });
            myDialog.show();
            myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        } catch (Exception ex) {
        }
    }

    /**
     * Test variant of dialogWin that also hands the seats and params to the dialog; its dismissal
     * only redraws the human rack from the tags, without a new deal.
     */
    public void dialogWinTest(int winner) {


        try {
            for (int i = 0; i < 24; i++) {
                board[i].removeAllViews();
            }

            gameCount++;
            String txt = players[winner].name.toUpperCase() + " WIN!!!";
            Log.i("GameActivity", "Dialog Win Started!");
            final DialogWinTest myDialog = new DialogWinTest(this, txt, gameCount, INTERSTITIAL_UNIT_ID, players, params, winner);
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    refreshItemsOnBoard();
                }
            });
            myDialog.show();
            myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);

        } catch (Exception ex) {
        }
    }

    /**
     * Handles touches on rack slots, kupa and player 3's drop pile, acting only on ACTION_DOWN
     * during the human's turn and returning false otherwise. A touch on an empty slot while a tile
     * is selected moves that tile there; a touch on an occupied layout selects a tile, and with 15
     * tiles and a rack tile selected a touch on kupa tries that tile as the winning discard. Any
     * exception ends the handling, and the touch is still reported as consumed.
     */
    @Override

    public boolean onTouch(View v, MotionEvent event) {
        int playerIndex = 0;

        try {
            String str;
            if (event.getAction() == MotionEvent.ACTION_DOWN && turn == 0) {

                RelativeLayout ln1 = (RelativeLayout) v;
                // get count child
                int size = ln1.getChildCount();

                // An empty drop pile of player 3 is never a target, so a touch there falls through
                // to the selection branch, which ignores it.
                if (size == 0 && iv_Saved != null && v != ln_drop_playerIndex3) {
                    /// move the selected tile to the clicked layout
                    if (iFrom == 99) {
                        /// move image from kupa to clicked layout
                        if (players[playerIndex].items.size() == 14){
                            players[playerIndex].items.add(kupa.get(0));
                            kupa.remove(0);
                            tvKupa.setText("" + kupa.size());
                            // take tile glow remove
                            remove_glow_Take();
                        }
                    } else if (iFrom == 77) {
                        /// move image from drop list to clicked layout
                        if (players[playerIndex].items.size() == 14){
                            // The newest discard of player 3 joins the hand and its view leaves
                            // that seat's drop layout.
                            GameItem gi = players[3].dropList.get(players[3].dropList.size() - 1);
                            players[playerIndex].items.add(gi);
                            players[3].dropList.remove(gi);
                            try {
                                ln_drop_playerIndex3.removeView(gi.item);
                            } catch (Exception ex) {
                            }
                            // take tile glow remove
                            remove_glow_Take();
                        }
                    } else {
                        // For a move between slots, emptying the source slot removes the tile view
                        // and its selection glow together.
                        ln_Saved.removeAllViews();
                    }

                    ln1.addView(iv_Saved, params);

                    str = "" + ln1.getTag();
                    int iTo = Integer.parseInt(str);
                    // The tag is set before mapTheBoard runs, so mappedBoard[iTo] is this tile's
                    // drawable, which the animation shows.
                    iv_Saved.setTag("" + iTo);

                    ourDrawView.stopDrawImage();
                    ourDrawView.setVisibility(View.INVISIBLE);

                    mapTheBoard();
                    int resID = mappedBoard[iTo];

                    RelativeLayout from;
                    // The animation starts at the layout the tile came from, found through iFrom.
                    if (iFrom == 99) {
                        from = ln_Kupa;
                    } else if (iFrom == 77) {
                        from = ln_drop_playerIndex3;
                    } else {
                        from = board[iFrom];
                    }
                    moveObject(0, iv_Saved, ln1, from, resID);

                    if (iFrom == 99 || iFrom == 77) {
                        snd.takeSound();
                    } else {
                        snd.move1Sound();
                    }

                    try {
                        ln_Saved.removeView(ivGlow);
                    } catch (Exception ex) {
                    }

                    try {
                        ln_Kupa.removeView(ivGlowPutKupa);
                    } catch (Exception ex) {
                    }

                    try {
                        ln_drop_playerIndex0.removeView(ivGlowPutDropListPlayer1);
                    } catch (Exception ex) {
                    }

                    // The move is finished, so the selection is cleared.
                    ln_Saved = null;
                    iv_Saved = null;
                    iFrom = -1;
                } else {
                    if (size != 0) {
                        /// check if to enable moving piece
                        resetGlows();

                        str = "" + ln1.getTag();
                        // iFrom takes the touched layout's tag even when no tile ends up selected.
                        iFrom = Integer.parseInt(str);
                        if (iFrom == 99 || iFrom == 77) {
                            //  from kupa or drop list
                            if (iFrom == 99) {
                                // The top tile of kupa is selectable only before the human has
                                // drawn; its view is not on screen, so the glow goes on the pile
                                // layout instead.
                                if (players[playerIndex].items.size() == 14) { // we haven't take from kupa
                                    iv_Saved = kupa.get(0).item;
                                    ln_Saved = ln_Kupa;
                                    makeGlow();
                                    snd.toucheSound();
                                }

                                if (ln_Saved != null) {
                                    // With 15 tiles the block above selects nothing, so ln_Saved
                                    // here is still the slot of a rack tile selected before.
                                    if (players[playerIndex].items.size() == 15) {

                                        // put the selected tile on the kupa and check for a win
                                        mapTheBoard();
                                        int resID = -1;
                                        GameItem gi = null;
                                        for (int ii = 0; ii < players[playerIndex].items.size(); ii++) {
                                            if (players[playerIndex].items.get(ii).item == iv_Saved) {
                                                gi = players[playerIndex].items.get(ii);
                                                resID = players[playerIndex].items.get(ii).resID;
                                            }
                                        }

                                        moveObject(playerIndex, iv_Saved, ln_Kupa, ln_Saved, resID);

                                        // Emptying the slot takes the tile and its glow off the
                                        // rack, and removing it from items leaves the 14 tiles
                                        // checkIfUserWin requires.
                                        ln_Saved.removeAllViews();

                                        ln_Kupa.addView(gi.item, params);

                                        players[playerIndex].items.remove(gi);
                                        checkIfUserWin(0);

                                        // A win removes the highlight and the tile from kupa
                                        // before the win dialog clears the rack.
                                        if (isWin == true) {
                                            try {
                                                ln_Kupa.removeView(ivGlowPutKupa);
                                            } catch (Exception ex) {
                                            }
                                            try {
                                                ln_Kupa.removeView(gi.item);
                                            } catch (Exception ex) {
                                            }

                                            dialogWin(0);

                                        } else {
                                            // Not a win: the tile returns to the hand at once and
                                            // its view goes back to its slot once the animation
                                            // time has passed; its tag still names that slot.
                                            players[playerIndex].items.add(gi);

                                            // put the tile back after the animation ends
                                            try {
                                                final ImageView ivFinal = gi.item;
                                                // A local Handler is used, so the cancel on the
                                                // shared handler in newGame and undoClicked does not
                                                // remove this callback.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        try {
                                                            ln_Kupa.removeView(ivGlowPutKupa);
                                                        } catch (Exception ex) {
                                                        }
                                                        ln_Kupa.removeView(ivFinal);
                                                        ln_Saved.addView(ivFinal, params);

                                                        // remove oldsaved
                                                        ln_Saved = null;
                                                        iv_Saved = null;
                                                        iFrom = -1;
                                                    }
                                                }, delayMoveObject);
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }

                            } else if (iFrom == 77) {

                                // The newest discard of player 3 is selectable only before the
                                // human has drawn and when that pile holds a tile.
                                if (players[playerIndex].items.size() == 14 && players[3].dropList.size()>0) { // we haven't take from droplist
                                    iv_Saved = players[3].dropList.get(players[3].dropList.size() - 1).item;
                                    ln_Saved = ln_drop_playerIndex3;
                                    makeGlow();
                                    snd.toucheSound();
                                }
                            }
                        } else {
                            // Finds the hand tile tagged with the touched slot and selects it,
                            // with the glow on that slot.
                            for (int i = 0; i < players[0].items.size(); i++) {
                                GameItem gi = players[0].items.get(i);
                                str = "" + gi.item.getTag();
                                int x = Integer.parseInt(str);
                                if (x == iFrom) {
                                    iv_Saved = gi.item;
                                    ln_Saved = board[iFrom];
                                    makeGlow();
                                    snd.toucheSound();
                                }
                            }
                            // Holding 15 tiles, the human is shown where the selected tile may go:
                            // kupa to try it as the winning discard, or the own drop pile.
                            if (players[0].items.size() == 15) {
                                try {
                                    RelativeLayout rlParent = (RelativeLayout) ivGlowPutKupa.getParent();
                                    rlParent.addView(ivGlowPutKupa, params);
                                } catch (Exception ex) {
                                }

                                try {
                                    RelativeLayout rlParent = (RelativeLayout) ivGlowPutDropListPlayer1.getParent();
                                    rlParent.addView(ivGlowPutDropListPlayer1, params);
                                } catch (Exception ex) {
                                }


                                ln_Kupa.addView(ivGlowPutKupa);
                                ln_drop_playerIndex0.addView(ivGlowPutDropListPlayer1);
                            }
                        }
                    }
                }
            } else
                return false;
        } catch (Exception ex) {
        }

        // Every handled press is reported as consumed.
        return true;
    }

    /**
     * Moves the single selection glow to ln_Saved; it is first taken from its current parent, if
     * any, because a view can have only one parent.
     */
    private void makeGlow() {
        try {
            RelativeLayout rlParent = (RelativeLayout) ivGlow.getParent();
            rlParent.removeView(ivGlow);
        } catch (Exception ex) {
        }
        ln_Saved.addView(ivGlow, params);
    }


    /**
     * Animates a tile between two layouts on the MyDrawing overlay while the real view is hidden,
     * and shows the real view again after delayMoveObject milliseconds. d centres the image
     * horizontally inside the target, from its width minus objectWidth halved, and the same d is
     * added to the source position; a 120-pixel layout and an 80-pixel tile give d = 20.
     */
    public void moveObject(int playerIndex, ImageView gotView, View to, View from, int resID) {

        gotView.setVisibility(View.INVISIBLE);

        int wL = to.getWidth();
        int wI = objectWidth;
        int d = wL - wI;
        d = d / 2;

        to.getLocationOnScreen(location);
        int xTo = location[0] + d;
        int yTo = location[1];

        from.getLocationOnScreen(location);
        int xFrom = location[0] + d;
        int yFrom = location[1];

        // Any animation still running is stopped before the new one starts.
        ourDrawView.stopDrawImage();
        ourDrawView.setVisibility(View.VISIBLE);
        ourDrawView.startMove(playerIndex,xFrom, yFrom, xTo, yTo, resID);

        final ImageView gotViewFinal = gotView;
        try {
            // A local Handler is used, so cancels on the shared handler do not stop the view from
            // reappearing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    gotViewFinal.setVisibility(View.VISIBLE);
                    ourDrawView.setVisibility(View.INVISIBLE);
                }
            }, delayMoveObject);
        } catch (Exception ex) {
        }
    }

    /**
     * Tile images are set as the view's background.
     */
    public void mySetBitmapImage(ImageView iv, int resID) {
        iv.setBackgroundResource(resID);
    }

    /**
     * Restores a saved game from "MyPrefs". The human rack is rebuilt slot by slot from the two
     * 24-character strings, and isLoad is set so onCreate skips newGame. The other sections reuse
     * s_value from the previous section when their values key is missing, but s_colors is reset to
     * "" before each one. The rack is rebuilt only when both of its strings are non-empty; every other
     * list is rebuilt whenever it was saved, so a list saved empty comes back empty.
     */
    private void loadGameState() {
        int playerIndex = 0;

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String s_value = "";
        // The rack strings are read as 24 characters, one per slot, as saveGameState writes them;
        // 'z' marks an empty slot.
        if (sharedpreferences.contains("GameStateKey_Player1_items_values"))
            s_value = sharedpreferences.getString("GameStateKey_Player1_items_values", "");

        if (!s_value.equals("")) {
            char[] charArray = s_value.toCharArray();
            int k = 0;
            for (int i = 0; i < 24; i++) {
                mappedBoardForSaveLoad_Values[i] = charArray[k];
                k++;
            }
        }

        String s_colors = "";
        if (sharedpreferences.contains("GameStateKey_Player1_items_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_Player1_items_colors", "");

        if (!s_colors.equals("")) {

            char[] charArray = s_colors.toCharArray();
            int k = 0;
            for (int i = 0; i < 24; i++) {
                mappedBoardForSaveLoad_Colors[i] = charArray[k];
                k++;
            }
        }

        // rebuild the player's tiles on the board
        if (!s_value.equals("") && !s_colors.equals("")) {
            // Each restored tile gets a new view and a tag naming its slot, replacing the views of
            // the old hand.
            this.isLoad = true;
            while (players[playerIndex].items.size() > 0)
                players[playerIndex].items.remove(0);

            for (int i = 0; i < 24; i++) {
                board[i].removeAllViews();
                if (mappedBoardForSaveLoad_Colors[i] == 'z' || mappedBoardForSaveLoad_Values[i] == 'z')
                    continue;
                GameItem gi = new GameItem();
                gi.value = getValueByChar(mappedBoardForSaveLoad_Values[i]);
                gi.itemColor = getItemColorByChar(mappedBoardForSaveLoad_Colors[i]);
                gi.item = new ImageView(this);
                // A full 53-tile set is built only to look up the drawable whose value and color
                // match; a tile whose decoded pair matches none keeps the resID its constructor
                // gave it.
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                players[playerIndex].items.add(gi);
                board[i].addView(gi.item, params);
                gi.item.setTag("" + i);
            }
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////////
        /// for computer players
        if (sharedpreferences.contains("GameStateKey_plyerIndex_1_values"))
            s_value = sharedpreferences.getString("GameStateKey_plyerIndex_1_values", "");

        int length = 0;
        char[] charArray_values = null;
        char[] charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_plyerIndex_1_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_plyerIndex_1_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }
        // The colors key decides whether the hand is replaced; both arrays are read by the same
        // index, so the two stored strings must have equal length, as saveGameState writes them.
        ArrayList<GameItem> list = players[1].items;
        if (sharedpreferences.contains("GameStateKey_plyerIndex_1_colors")) {

            while (list.size() > 0)
                list.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                list.add(gi);
            }
        }

        // Groups are not stored, so each computer hand is grouped again here, whether or not it
        // was replaced.
        arrange1(1);

        if (sharedpreferences.contains("GameStateKey_plyerIndex_2_values"))
            s_value = sharedpreferences.getString("GameStateKey_plyerIndex_2_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_plyerIndex_2_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_plyerIndex_2_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }
        list = players[2].items;
        if (sharedpreferences.contains("GameStateKey_plyerIndex_2_colors")) {

            while (list.size() > 0)
                list.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                list.add(gi);
            }
        }
        arrange1(2);

        if (sharedpreferences.contains("GameStateKey_plyerIndex_3_values"))
            s_value = sharedpreferences.getString("GameStateKey_plyerIndex_3_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_plyerIndex_3_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_plyerIndex_3_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }
        list = players[3].items;
        if (sharedpreferences.contains("GameStateKey_plyerIndex_3_colors")) {

            while (list.size() > 0)
                list.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                list.add(gi);
            }
        }
        arrange1(3);

        if (sharedpreferences.contains("GameStateKey_kupa_values"))
            s_value = sharedpreferences.getString("GameStateKey_kupa_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_kupa_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_kupa_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }

        // The draw pile is restored in stored order, so the next draws come in the same order as
        // before saving.
        if (sharedpreferences.contains("GameStateKey_kupa_colors")) {

            while (kupa.size() > 0)
                kupa.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                kupa.add(gi);
            }

            ///indicator
            if (sharedpreferences.contains("GameStateKey_indicatorValue"))
                this.indicatorValue = sharedpreferences.getInt("GameStateKey_indicatorValue", 0);
            // The indicator value and color are read only with the pile; the color is one stored
            // character decoded like tile colors.
            if (sharedpreferences.contains("GameStateKey_indicatorColor")) {
                String strColor = sharedpreferences.getString("GameStateKey_indicatorColor", "");
                char c1 = strColor.charAt(0);
                this.indicatorColor = getItemColorByChar(c1);
            }

            // The indicator's face is found in a fresh set by value and color and shown in
            // ivLastItem.
            ArrayList<GameItem> tempList = new ArrayList<GameItem>();
            fill_list_with_GameItems(tempList);
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).value == indicatorValue && tempList.get(i).itemColor == indicatorColor) {
                    mySetBitmapImage(ivLastItem, tempList.get(i).resID);
                }
            }

        }

        // The label is set even when the pile was not restored.
        tvKupa.setText("" + kupa.size());

        if (sharedpreferences.contains("GameStateKey_playerIndex0_DropList_values"))
            s_value = sharedpreferences.getString("GameStateKey_playerIndex0_DropList_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_playerIndex0_DropList_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_playerIndex0_DropList_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }

        if (sharedpreferences.contains("GameStateKey_playerIndex0_DropList_colors")) {

            while (players[0].dropList.size() > 0)
                players[0].dropList.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                players[0].dropList.add(gi);
            }
            // The drop layout is refilled from the restored list, oldest first.
            ln_drop_playerIndex0.removeAllViews();
            for (int i = 0; i < players[0].dropList.size(); i++) {
                ln_drop_playerIndex0.addView(players[0].dropList.get(i).item);
            }
        }

        ///////////////////////////////////////////////////////////////////////////////////
        if (sharedpreferences.contains("GameStateKey_playerIndex1_DropList_values"))
            s_value = sharedpreferences.getString("GameStateKey_playerIndex1_DropList_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_playerIndex1_DropList_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_playerIndex1_DropList_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }

        if (sharedpreferences.contains("GameStateKey_playerIndex1_DropList_colors")) {

            while (players[1].dropList.size() > 0)
                players[1].dropList.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                players[1].dropList.add(gi);
            }
            ln_drop_playerIndex1.removeAllViews();
            for (int i = 0; i < players[1].dropList.size(); i++) {
                ln_drop_playerIndex1.addView(players[1].dropList.get(i).item);
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////
        if (sharedpreferences.contains("GameStateKey_playerIndex2_DropList_values"))
            s_value = sharedpreferences.getString("GameStateKey_playerIndex2_DropList_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_playerIndex2_DropList_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_playerIndex2_DropList_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }

        if (sharedpreferences.contains("GameStateKey_playerIndex2_DropList_colors")) {

            while (players[2].dropList.size() > 0)
                players[2].dropList.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                players[2].dropList.add(gi);
            }
            ln_drop_playerIndex2.removeAllViews();
            for (int i = 0; i < players[2].dropList.size(); i++) {
                ln_drop_playerIndex2.addView(players[2].dropList.get(i).item);
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////
        if (sharedpreferences.contains("GameStateKey_playerIndex3_DropList_values"))
            s_value = sharedpreferences.getString("GameStateKey_playerIndex3_DropList_values", "");

        length = 0;
        charArray_values = null;
        charArray_colors = null;
        if (!s_value.equals("")) {
            charArray_values = s_value.toCharArray();
            length = charArray_values.length;
        }

        s_colors = "";
        if (sharedpreferences.contains("GameStateKey_playerIndex3_DropList_colors"))
            s_colors = sharedpreferences.getString("GameStateKey_playerIndex3_DropList_colors", "");

        if (!s_colors.equals("")) {
            charArray_colors = s_colors.toCharArray();
        }

        if (sharedpreferences.contains("GameStateKey_playerIndex3_DropList_colors")) {

            while (players[3].dropList.size() > 0)
                players[3].dropList.remove(0);

            for (int i = 0; i < length; i++) {
                GameItem gi = new GameItem();
                gi.value = getValueByChar(charArray_values[i]);
                gi.itemColor = getItemColorByChar(charArray_colors[i]);
                ArrayList<GameItem> tempList = new ArrayList<GameItem>();
                fill_list_with_GameItems(tempList);
                gi.item = new ImageView(this);
                for (int k = 0; k < tempList.size(); k++) {
                    if (tempList.get(k).value == gi.value && tempList.get(k).itemColor == gi.itemColor) {
                        mySetBitmapImage(gi.item, tempList.get(k).resID);
                        gi.resID = tempList.get(k).resID;
                    }
                }
                players[3].dropList.add(gi);
            }
            ln_drop_playerIndex3.removeAllViews();
            for (int i = 0; i < players[3].dropList.size(); i++) {
                ln_drop_playerIndex3.addView(players[3].dropList.get(i).item);
            }
        }

        // mark the false jokers in the kupa, the hands and the drop lists, once all of them are loaded
        int falseJokerValue = indicatorValue + 1;
        if (falseJokerValue == 14) {
            falseJokerValue = 1;
        }
        // The copy constructor takes kupa's tiles into a new list, so adding the hands and drop
        // piles leaves kupa unchanged; each false joker's image is then set once, after every list
        // is loaded, because saving keeps only value and color.
        ArrayList<GameItem> marked = new ArrayList<GameItem>(kupa);
        for (int p = 0; p < 4; p++) {
            marked.addAll(players[p].items);
            marked.addAll(players[p].dropList);
        }
        for (GameItem gi : marked) {
            if (gi.value == falseJokerValue && gi.itemColor == indicatorColor) {
                gi.resID = R.drawable.zz_joker_false;
                mySetBitmapImage(gi.item, gi.resID);
            }
        }

        if (sharedpreferences.contains("GameStateKey_playerIndex1_name"))
            players[1].name = sharedpreferences.getString("GameStateKey_playerIndex1_name", "");
        if (sharedpreferences.contains("GameStateKey_playerIndex2_name"))
            players[2].name = sharedpreferences.getString("GameStateKey_playerIndex2_name", "");
        if (sharedpreferences.contains("GameStateKey_playerIndex3_name"))
            players[3].name = sharedpreferences.getString("GameStateKey_playerIndex3_name", "");

        // Any failure while showing names and pictures is caught so the restore still finishes.
        try {
            setPlayersPicturesAndTexts();
        } catch (Exception ex) {
        }

        // A rack restored at 14 tiles, as after an exit before drawing, gets the take highlight; a
        // rack saved at a discard holds 15 and gets none.
        if (turn == 0 && players[0].items.size() == 14) {
            // take tile !!!!
            glow_Take();
        }

    }

    /**
     * Decodes the one-letter color codes written by getItemColorChar; any other character,
     * including the empty-slot 'z', gives the empty color.
     */
    private GameItem.ItemColor getItemColorByChar(char colorChar) {
        GameItem.ItemColor color = GameItem.ItemColor.empty;

        if (colorChar == 'k')
            color = GameItem.ItemColor.black;
        else if (colorChar == 'e')
            color = GameItem.ItemColor.blue;
        else if (colorChar == 'r')
            color = GameItem.ItemColor.red;
        else if (colorChar == 'y')
            color = GameItem.ItemColor.yellow;
        else if (colorChar == 'j')
            color = GameItem.ItemColor.joker_regular;

        return color;
    }

    /**
     * Inverse of getValueChar: digits 1 to 9 stand for themselves, '0' for 10, three symbols for
     * 11 to 13 and '^' for the joker's 100; any other character gives 0.
     */
    private int getValueByChar(char valueChar) {
        int val =0;

        if (valueChar == '1')
            val = 1;
        else if (valueChar == '2')
            val = 2;
        else if (valueChar == '3')
            val = 3;
        else if (valueChar == '4')
            val = 4;
        else if (valueChar == '5')
            val = 5;
        else if (valueChar == '6')
            val = 6;
        else if (valueChar == '7')
            val = 7;
        else if (valueChar == '8')
            val = 8;
        else if (valueChar == '9')
            val = 9;
        else if (valueChar == '0')
            val = 10;
        else if (valueChar == '*')
            val = 11;
        else if (valueChar == '@')
            val = 12;
        else if (valueChar == '+')
            val = 13;
        else if (valueChar == '^')
            val = 100;


        return val;
    }

    /**
     * Writes the whole game to "MyPrefs": the human rack as two 24-character strings indexed by
     * slot, every other list (kupa, computer hands, the four drop piles) as one character per tile
     * in list order, plus the indicator and the computer names. Every call in this file comes on
     * turn 0, and turn itself is not stored. Each key is committed on its own, so the store is
     * written in many synchronous steps.
     */
    private void saveGameState() {

        // The rack is taken from the tags, so what is saved is the layout on screen, gaps
        // included.
        mapTheBoardForSaveState();
        String s_value = "";
        int i;
        for (i = 0; i < 24; i++) {
            s_value += "" + mappedBoardForSaveLoad_Values[i];
        }

        SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("GameStateKey_Player1_items_values", s_value);
        editor.commit(); // apply the changes


        String s_colors = "";
        for (i = 0; i < 24; i++) {
            s_colors += "" + mappedBoardForSaveLoad_Colors[i];
        }
        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_Player1_items_colors", s_colors);
        editor.commit(); // apply the changes

        ///// save kupa
        s_value = "";
        s_colors = "";
        // kupa is written in list order, which is its draw order.
        for (i = 0; i < kupa.size(); i++) {
            GameItem gi = kupa.get(i);
            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_kupa_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_kupa_colors", s_colors);
        editor.commit(); // apply the changes

        ////// save players cards
        ArrayList<GameItem> list = players[1].items;

        // Computer hands are saved in their current order; their groups are rebuilt on load.
        s_value = "";
        s_colors = "";
        for (i = 0; i < list.size(); i++) {
            GameItem gi = list.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_1_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_1_colors", s_colors);
        editor.commit(); // apply the changes

        list = players[2].items;

        s_value = "";
        s_colors = "";
        for (i = 0; i < list.size(); i++) {
            GameItem gi = list.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_2_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_2_colors", s_colors);
        editor.commit(); // apply the changes

        list = players[3].items;

        s_value = "";
        s_colors = "";
        for (i = 0; i < list.size(); i++) {
            GameItem gi = list.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_3_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_plyerIndex_3_colors", s_colors);
        editor.commit(); // apply the changes

        ///////////////////////////// save droplist0
        s_value = "";
        s_colors = "";
        // Drop piles keep their order, oldest discard first.
        for (i = 0; i < players[0].dropList.size(); i++) {
            GameItem gi = players[0].dropList.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }
        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex0_DropList_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex0_DropList_colors", s_colors);
        editor.commit(); // apply the changes
////////////////////////////////////////////////////////////

        ///////////////////////////// save droplist1
        s_value = "";
        s_colors = "";
        for (i = 0; i < players[1].dropList.size(); i++) {
            GameItem gi = players[1].dropList.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex1_DropList_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex1_DropList_colors", s_colors);
        editor.commit(); // apply the changes
////////////////////////////////////////////////////////////
        ///////////////////////////// save droplist2
        s_value = "";
        s_colors = "";
        for (i = 0; i < players[2].dropList.size(); i++) {
            GameItem gi = players[2].dropList.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex2_DropList_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex2_DropList_colors", s_colors);
        editor.commit(); // apply the changes
////////////////////////////////////////////////////////////
        ///////////////////////////// save droplist3
        s_value = "";
        s_colors = "";
        for (i = 0; i < players[3].dropList.size(); i++) {
            GameItem gi = players[3].dropList.get(i);

            char valueChar = getValueChar(gi.value);
            s_value += "" + valueChar;

            char colorChar = getItemColorChar(gi.itemColor);
            s_colors += "" + colorChar;
        }

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex3_DropList_values", s_value);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex3_DropList_colors", s_colors);
        editor.commit(); // apply the changes
////////////////////////////////////////////////////////////

        // save indicator
        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        // The indicator value is stored as an int, not as a coded character.
        editor.putInt("GameStateKey_indicatorValue", indicatorValue); // int value
        editor.commit(); // apply the changes


        char c1 = getItemColorChar(indicatorColor);

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_indicatorColor", "" + c1);
        editor.commit(); // apply the changes


        // Names are saved so the same opponents and pictures come back on load.
        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex1_name", players[1].name);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex2_name", players[2].name);
        editor.commit(); // apply the changes

        editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("GameStateKey_playerIndex3_name", players[3].name);
        editor.commit(); // apply the changes

    }

    /**
     * Fills the two save arrays from the human hand, with each tile's tag as its slot; every hand
     * tile must carry a numeric tag from 0 to 23 or the parse or the indexing fails.
     */
    private void mapTheBoardForSaveState() {
        int playerIndex = 0;

        // mark all 24 slots as empty, then fill in the player's tiles
        for (int i = 0; i < 24; i++) {
            this.mappedBoardForSaveLoad_Colors[i] = 'z'; // empty slot
            this.mappedBoardForSaveLoad_Values[i] = 'z'; // empty slot
        }

        String str;
        for (int i = 0; i < players[playerIndex].items.size(); i++) {

            str = "" + players[playerIndex].items.get(i).item.getTag();
            int x = Integer.parseInt(str);
            int value = players[playerIndex].items.get(i).value;
            GameItem.ItemColor itemColor = players[playerIndex].items.get(i).itemColor;

            this.mappedBoardForSaveLoad_Colors[x] = getItemColorChar(itemColor);
            this.mappedBoardForSaveLoad_Values[x] = getValueChar(value);
        }
    }

    /**
     * Encodes a tile value as one character, the inverse of getValueByChar; any value other than 1
     * to 13 and 100 gives a space.
     */
    private char getValueChar(int value) {

        char c = ' ';
        if (value == 1) {
            c = '1';
        } else if (value == 2) {
            c = '2';
        } else if (value == 3) {
            c = '3';
        } else if (value == 4) {
            c = '4';
        }

        if (value == 5) {
            c = '5';
        } else if (value == 6) {
            c = '6';
        } else if (value == 7) {
            c = '7';
        } else if (value == 8) {
            c = '8';
        }

        if (value == 9) {
            c = '9';
        } else if (value == 10) {
            c = '0';
        } else if (value == 11) {
            c = '*';
        } else if (value == 12) {
            c = '@';
        } else if (value == 13) {
            c = '+';
        } else if (value == 100) {
            c = '^';
        }
        return c;
    }

    /**
     * Encodes a color as one of the letters k, e, r, y and j; the empty color gives a space.
     */
    private char getItemColorChar(GameItem.ItemColor itemColor) {

        char c = ' ';
        if (itemColor == GameItem.ItemColor.black) {
            c = 'k';
        } else if (itemColor == GameItem.ItemColor.blue) {
            c = 'e';
        } else if (itemColor == GameItem.ItemColor.red) {
            c = 'r';
        } else if (itemColor == GameItem.ItemColor.yellow) {
            c = 'y';
        } else if (itemColor == GameItem.ItemColor.joker_regular) {
            c = 'j';
        }
        return c;
    }

    /**
     * Asks before leaving. Yes saves only on the human's turn, so leaving during a computer turn
     * keeps the previous save, and then closes the activity.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (turn == 0) {
                            saveGameState();
                        }
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure do you want to exit?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Exit button with the same confirmation and save rule as the back key.
     */
    public void btnExitClicked(View view) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (turn == 0) {
                            saveGameState();
                        }
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure do you want to exit?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Removes every view from the rack slots without changing any hand; fillClicked or
     * refreshItemsOnBoard puts the tiles back from their tags.
     */
    public void clearClicked(View view) {

        for (int i = 0; i < 24; i++) {
            board[i].removeAllViews();
        }
    }

    /**
     * Re-adds only the human tiles whose views have no parent, each to the slot its tag names.
     */
    public void fillClicked(View view) {

        String str;
        for (int i = 0; i < players[0].items.size(); i++) {
            str = "" + players[0].items.get(i).item.getTag();
            int x1 = Integer.parseInt(str);
            if (players[0].items.get(i).item.getParent() == null)
                board[x1].addView(players[0].items.get(i).item, params);
        }
    }

    /**
     * Redraws the whole rack from the hand: every slot is emptied, then each human tile goes to
     * the slot its tag names; a tag that is not a number makes parseInt throw out of this method.
     */
    public void refreshItemsOnBoard() {
        for (int i = 0; i < 24; i++) {
            board[i].removeAllViews();
        }
        String str;
        for (int i = 0; i < players[0].items.size(); i++) {
            str = "" + players[0].items.get(i).item.getTag();
            int x1 = Integer.parseInt(str);
            board[x1].addView(players[0].items.get(i).item, params);
        }
    }

    /**
     * Sets up a Google Mobile Ads interstitial that shows itself as soon as it has loaded, and a
     * smart banner added to adLayout and requested with the emulator marked as a test device.
     */
    private void admobFunction() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(AD_UNIT_ID)
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Opens the help screen.
     */
    public void btn_help_clicked(View view) {
        Intent myIntent = new Intent(this, HelpActiviy.class);
        startActivity(myIntent);
    }

    /**
     * Puts a new AppBrain banner into the frame, replacing any earlier one, and requests an ad;
     * the listener ignores clicks and results.
     */
    private void loadAd() {
        container.removeAllViews();
        AppBrainBanner banner = new AppBrainBanner(this);
        banner.setBannerListener(new BannerListener() {

            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean wasSuccessful) {
            }
        });
        banner.setTitleIndex(0);
        banner.setButtonTextIndex(2);
        banner.setDesign(4);
        banner.setColors(5);
        container.addView(banner);
        banner.requestAd();
    }


    /**
     * Orders groups largest first, as the duplicate passes need.
     */
    public class GroupSizeComparator implements Comparator<GameItemsGroup> {

        public int compare(GameItemsGroup g1, GameItemsGroup g2) {
            return g2.size - g1.size;
        }// end method compare
    }

    /**
     * Orders tiles by ascending value, so jokers with value 100 come last; tile values are small,
     * so the subtraction cannot overflow.
     */
    public class ValuesComparator implements Comparator<GameItem> {

        public int compare(GameItem g1, GameItem g2) {
            return g1.value - g2.value;
        }// end method compare
    }


    /**
     * Orders joker options by descending score, so index 0 holds the best.
     */
    public class JokerOptionComparator implements Comparator<JokerOption> {

        public int compare(JokerOption g1, JokerOption g2) {
            return g2.sumItemsOfGroupsOfAtleast3Items - g1.sumItemsOfGroupsOfAtleast3Items;
        }// end method compare
    }

    /**
     * Orders tiles by the rank GameItem.getItemColorValue gives each color; it compares nothing
     * else, so equal colors keep their earlier order in a stable sort.
     */
    public class ColorsComparator implements Comparator<GameItem> {

        public int compare(GameItem g1, GameItem g2) {
            int color1 = g1.getItemColorValue(g1.itemColor);
            int color2 = g2.getItemColorValue(g2.itemColor);
            return color1 - color2;
        }// end method compare
    }
}
