/*
 * Lazily created holder of three MediaPlayer clips built from Singletone.myContext. Each play
 * method starts its clip only while isSoundOn is true.
 */
package obtemex.packgke.solek.okeysl;

import android.media.MediaPlayer;

public class Sounds {
	protected static Sounds instance = null;    
	Singletone s1=Singletone.getClientInstance();
	
	MediaPlayer mPlayerMove1;
	MediaPlayer mPlayerTake ;
    MediaPlayer mPlayerTouch ;
   	
	/**
	 * Must first be obtained after myContext is set. Creation errors are swallowed, and any player
	 * left null makes its play method throw inside its own catch, so that sound stays silent.
	 */
	private Sounds() {
		try {
		mPlayerMove1 = MediaPlayer.create(s1.myContext, R.raw.move1);
		mPlayerTake  = MediaPlayer.create(s1.myContext, R.raw.take);
		mPlayerTouch = MediaPlayer.create(s1.myContext, R.raw.touch1);
		}
		catch (Exception e)
		{
		}
	}

    public static Sounds getInstance()
    {
       if (null == instance)
       {
           if (null == instance)
           {
               instance = new Sounds();
           }
       }
       return instance;
    }

	public void move1Sound() {
		try{
		if (s1.isSoundOn) mPlayerMove1.start();
		} catch (Exception e) {		
		}
	}
    
	public void takeSound() {
		try{
    		if (s1.isSoundOn) mPlayerTake.start();
    	} catch (Exception e) {    		    
        }		
	}
	
	public void toucheSound() {
		try{
    		if (s1.isSoundOn) mPlayerTouch.start();
    	} catch (Exception e) {    		
    	}    		    
		
	}
}
