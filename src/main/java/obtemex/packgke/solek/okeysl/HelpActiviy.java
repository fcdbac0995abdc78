/*
 * Shows a five-page help screen. The next and previous buttons move a 1-based page counter that
 * wraps at both ends. Each page is shown by swapping the background drawable of the layout found
 * in onCreate.
 */
package obtemex.packgke.solek.okeysl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class HelpActiviy extends Activity{
	
	LinearLayout ln1;	
	/**
	 * Stays within 1 to pagesNumber: next from 5 wraps to 1, and previous from 1 wraps to 5.
	 */
	int currentPage=1;
	int pagesNumber = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ln1 = (LinearLayout)findViewById(R.id.ln_v);
	}	
	
	public void btnExitClicked(View v) {
		finish();	
	}
	
	public void btn_next_clicked(View v) {
		currentPage++;
		if (currentPage>pagesNumber) currentPage=1;
		updatePage();
	}
	
	public void btn_prev_clicked(View v) {
		currentPage--;
		if (currentPage<1) currentPage=this.pagesNumber;
		updatePage();
	}

	/**
	 * Maps the page number to one of five help drawables; a value outside 1 to 5 leaves the
	 * background unchanged.
	 */
	public void updatePage() {
		if (currentPage==1) ln1.setBackgroundResource(R.drawable.help1);
		else if (currentPage==2) ln1.setBackgroundResource(R.drawable.help2);
		else if (currentPage==3) ln1.setBackgroundResource(R.drawable.help3);
		else if (currentPage==4) ln1.setBackgroundResource(R.drawable.help4);
		else if (currentPage==5) ln1.setBackgroundResource(R.drawable.help5);
	}
}
