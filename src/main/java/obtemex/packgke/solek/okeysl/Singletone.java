/*
 * Process-wide state shared by the app's classes. It holds the settings MainActivity loads from
 * preferences, screen panel sizes, players and board layouts. getClientInstance creates the one
 * instance on its first call and returns that same object afterward. Fields are read and written
 * directly, with no accessors.
 */
package obtemex.packgke.solek.okeysl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Singletone {
	protected static Singletone instance = null;    
	
	public boolean isRefill = false;
	/**
	 * Null until MainActivity.onCreate sets it to the application context; Sounds needs it when it
	 * is built.
	 */
	public Context myContext = null;	
	public boolean isSoundOn = true;
	public boolean isAutoArrangeOn = true;
	public int screenWidthPanel = 0;
	public int screenHeightPanel = 0;
	public int gameLevel = 0;
	public String sUp= "";
	public String sDown = "";	
	public int numberOfPlayers=0;
	public String packageName = "";
	public boolean gamePaused = false;
	public int CardDeckNumber = -1;
	
	Player[] players;
	RelativeLayout[] board;
    LinearLayout.LayoutParams params ;
    
	
	private Singletone() {				
	}

    public static Singletone getClientInstance()
    {
       if (null == instance)
       {
           if (null == instance)
           {
               instance = new Singletone();
           }
       }
       return instance;
    }
}
