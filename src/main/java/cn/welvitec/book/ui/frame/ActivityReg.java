/*
 * Registration screen that picks one of two fixed phone numbers at random in initActivity and
 * passes it as a "tel:" URI to callBrowse when the register button is tapped.
 */
package cn.welvitec.book.ui.frame;

import android.view.View;
import android.widget.Button;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

import java.util.Random;

public class ActivityReg extends ActivityGroup_WelvitecBook	{
	private int  telIndex;
	private String[] telNumbers	=	{"01055501001","01055501002"};
	Random	random	= new Random();	
	
	@Override
	protected void initActivity() {
		setContentView(R.layout.welvitec_telreg);
		//get random tel
		telIndex	= GetRandom(0, telNumbers.length-1);
		
		setTVTitle(DataApplication.res.getString(R.string.MENU_TELREG));
		
		Button regButton	= (Button)findViewById(R.id.buttonregid);
		regButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				callBrowse("tel:" + telNumbers[telIndex]);
			}
		});
	}
	
	/**
	 * Returns nMin to nMax inclusive; negatives map through -(x+1) so Integer.MIN_VALUE becomes
	 * MAX_VALUE instead of staying negative. Example: -5 gives 4, and 4 % 2 + 0 = 0.
	 */
	public int GetRandom(int nMin,int nMax)	{
		int iRet = random.nextInt();
		if(iRet < 0)
			iRet = -(iRet + 1);	
		return iRet % (nMax + 1 - nMin) + nMin;	
	}
}
