/*
 * Sets up a full-screen activity without a title bar, with the volume keys set to the music
 * stream. onCreate derives scaleWidth from the screen width over a 320 px design, then picks
 * whichever of four design heights (569, 533, 480, 427) scaled is closest to the real height. It
 * writes that layout into Set before building the THCanvas view, so the canvas sees those values.
 * Key and touch input goes to the canvas. onPause mutes the music and remembers its level, and
 * onResume restores that level.
 */
package com.calsania.tophacker.en;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class tophackerApp extends Activity {
	static THCanvas thc;
	/**
	 * The running activity, reachable from other classes without passing it around.
	 */
	static tophackerApp thm;
		
	int gap569,gap533,gap480,gap427;
	/**
	 * Screen width divided by 320. Func.crtImg and Set.offY scale by it.
	 */
	static float scaleWidth;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        thm = this;
        //设置音频流 与 调节音量 配套
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Full scrren & no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scaleWidth = dm.widthPixels / 320f;//原图片屏幕宽度为320；
        // How far each design height, scaled, is from the real height. For example, 720x1280 gives
        // a scale of 2.25 and gaps of 0, 80, 200 and 319, so the 569 layout is chosen.
        gap569 = (int)(dm.heightPixels - 569*scaleWidth);
        gap533 = (int)(dm.heightPixels -533*scaleWidth);
        gap480 = (int)(dm.heightPixels -480*scaleWidth);
        gap427 = (int)(dm.heightPixels -427*scaleWidth);
        
        System.out.println("-------------------scaleWidth--"+scaleWidth);
        System.out.println("-------------------heightPixels--"+dm.heightPixels);
        System.out.println("-------------------widthPixels--"+dm.widthPixels);
        if(gap569<0)gap569=-gap569;
        if(gap533<0)gap533=-gap533;
        if(gap480<0)gap480=-gap480;
        if(gap427<0)gap427=-gap427;
        System.out.println("-------------------aa--"+gap569);
        System.out.println("-------------------bb--"+gap533);
        System.out.println("-------------------cc--"+gap480);
        System.out.println("-------------------dd--"+gap427);
        // The comparisons are strict, so if two nearest gaps tie, no branch runs and Set keeps its
        // unscaled defaults.
        if((gap569<gap533)&&(gap569<gap480)&&(gap569<gap427))
        {
        	System.out.println("-------------------1");
        		Set.height =(int)( 569 * scaleWidth);
        	Set.width = (int)(320 *scaleWidth);
        	Set.textW = (int)(210 *scaleWidth);
        	Set.textH   = (int)( 310* scaleWidth);
        	Set.textYOff = (int)(15* scaleWidth);
        	Set.menuStrY = (int)(447* scaleWidth);
        	Set.menuStrYOff = (int)(20* scaleWidth);
        	Set.loadingX =(int)( 92 * scaleWidth);
        	Set.loadingY =  (int)(100* scaleWidth);
        	Set.talkH = (int)(55* scaleWidth);
        	Set.gZoneY = (int)(126* scaleWidth);
        	Set.softRLYOff = (int)(-5* scaleWidth);
        	// Every branch sets a 12x12 grid in place of the 13x10 default.
        	Set.Row = 12;
        	Set.Col = 12;	
        }
        if((gap533<gap569)&&(gap533<gap480)&&(gap533<gap427))
        {
        	System.out.println("-------------------2");
        	Set.height =(int)( 533* scaleWidth);
        	Set.width = (int)(320 *scaleWidth);
        	Set.textYOff = (int)(10* scaleWidth);
        	Set.textW = (int)(210 *scaleWidth);
        	Set.textH  =  (int)(290* scaleWidth);
        	Set.menuStrY = (int)(430* scaleWidth);
        	Set.menuStrYOff = (int)(10* scaleWidth);
        	Set.loadingX = (int)(92* scaleWidth);
        	Set.loadingY = (int)(100* scaleWidth);
        	Set.talkH =  (int)(55* scaleWidth);
        	Set.gZoneY = (int)(91* scaleWidth);
        	Set.Row = 12;
        	Set.Col = 12;	
        	Set.softRLYOff = (int)(-9* scaleWidth);
        }
        if((gap480<gap569)&&(gap480<gap533)&&(gap480<gap427))
        {
        	System.out.println("-------------------3");
        	Set.height =(int)( 480* scaleWidth);
        	Set.width = (int)(320 *scaleWidth);
        	Set.textW = (int)(210 *scaleWidth);
        	Set.textH   = (int)(235* scaleWidth);
        	Set.textYOff = (int)(10* scaleWidth);
        	Set.menuStrY = (int)(402* scaleWidth);
        	Set.menuStrYOff = (int)(20* scaleWidth);
        	Set.softRLYOff = (int)(-2* scaleWidth);
        	Set.loadingX = (int)(92* scaleWidth);
        	Set.loadingY = (int)(100* scaleWidth);
        	Set.talkH = (int)(55* scaleWidth);
        	Set.gZoneY =(int)(80* scaleWidth);
        	Set.Row = 12; 
        	Set.Col = 12;	
        }
        if((gap427<gap569)&&(gap427<gap533)&&(gap427<gap480))
        {
        	System.out.println("-------------------4");
        	Set.height =(int)( 427* scaleWidth);
        	Set.width = (int)(320 *scaleWidth);
        	Set.textW = (int)(210 *scaleWidth);
        	Set.textH   = (int)( 210* scaleWidth);
        	Set.menuStrY = (int)(376* scaleWidth);
        	Set.loadingX = (int)(92* scaleWidth);
        	Set.loadingY = (int)(100* scaleWidth);
        	Set.talkH =(int)( 55* scaleWidth);
        	Set.gZoneY = (int)(28* scaleWidth);
        	Set.softRLYOff = (int)(-3* scaleWidth);
        	Set.menuStrYOff = (int)(-10* scaleWidth);
        	Set.Row = 12;
        	Set.Col = 12;
        }
        // Created only after Set holds the chosen layout.
        thc = new THCanvas(this);
        setContentView(thc);
    }

	/**
	 * Keys, key releases and touches go straight to the canvas.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return thc.onKeyDown(keyCode, msg);
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Releases are always reported as handled.
		thc.keyReleased(keyCode);
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return thc.onTouchEvent(event);
	}

	public void ExitActivity(){
		finish();
		// Killing the process after finish also drops all static state, such as Set and the canvas
		// references.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	protected void onPause() {
		// When pausing a story or quick game in play, with the board ready and no exit tip, a left
		// soft key press is sent to the canvas.
		if(thc.status == thc.Newgame || thc.status == thc.Quickplay)
		{
			if(thc.tc.status==thc.tc.game&&thc.tc.initOver&&!thc.tc.exitTip)
					thc.keyPressed(Set.SOFT_L);
		}

		/* 挂起就静音 */
		if (THCanvas.mp != null && THCanvas.mp.curVol!=0){
			// Keeps the current level so onResume can restore it. tempVol 0 means there was
			// nothing to restore.
			tempVol = THCanvas.mp.curVol;
			THCanvas.mp.setLevel(0);
		}
		else
			tempVol = 0;

		super.onPause();
	}
	int tempVol=0;
	@Override
	protected void onResume() {
		//恢复声音
		if(tempVol>0){
			THCanvas.mp.setLevel(tempVol);
			tempVol=0;
		}
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Returns the package's versionName, or "" if the lookup fails.
	 */
	public static String getVersionName(Context context)
	{
		String k="";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			k=pInfo.versionName;//取出版本号
		} catch (Exception e) {
			e.printStackTrace();
		}
		//返回出版本的String
		return k;
	}
}
