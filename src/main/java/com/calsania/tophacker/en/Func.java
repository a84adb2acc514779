/*
 * Static helpers shared by the game's drawing and timing code: a seeded random integer, a
 * frame-paced wait, bitmap loading scaled by tophackerApp.scaleWidth, clipped bitmap drawing,
 * pixel-width word wrapping, outlined text and slicing a six-row sprite sheet. getSubsection and
 * both drawOutLineString overloads share the static mTextPaint, and each sets its color back to
 * white when done, so the next user starts from white. crtImg reads tophackerApp.scaleWidth, so it
 * needs onCreate to have set that value first.
 */
package com.calsania.tophacker.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Random;
import java.util.Vector;

public class Func
{
	/**
	 * Advances by 3 on each getRandom call and is mixed into the seed.
	 */
	static int rdCount=0;
	/**
	 * Returns a value in [min, max] inclusive, or 0 when min > max. For example, 2..5 gives a
	 * span of 4, so |nextInt % 4| is 0..3, and adding 2 gives 2..5.
	 */
	public static int getRandom(int min,int max)
	{
		rdCount+=2;
		// The seed is rdCount*2 plus the current millisecond modulo 100. Because rdCount moves on
		// every call, two calls in the same millisecond still get different seeds.
		Random rnd = new Random(rdCount*2+System.currentTimeMillis()%100);
		int output = 0;
		if(min <= max) {
			output = rnd.nextInt() % (max +1 - min);
			if(output < 0)
			{
				output = -output;
			}
			output += min;
		}
		rdCount++;
		return output;
	}
	public static void slp(long num)
	{
		try
		{
			long cur=System.currentTimeMillis();
			// Sleeps in steps of Set.FrameRate ms until num ms have passed, so the wait can run up
			// to one step past num. An interrupt leaves the loop and ends the whole wait at once.
			while(System.currentTimeMillis()-cur<num)
				Thread.sleep(Set.FrameRate);
		}
		catch(InterruptedException e)
		{}
	}
	public static Bitmap crtImg(Context context, int id)
	{
		Bitmap b=BitmapFactory.decodeResource(context.getResources(), id);
		// Both sides use the width factor, so the aspect ratio is kept. For example, on a 480 px
		// wide screen (1.5) a 40x20 image becomes 60x30.
		return Bitmap.createScaledBitmap(b, (int)(b.getWidth()*tophackerApp.scaleWidth), (int)(b.getHeight()*tophackerApp.scaleWidth), true);
	}

	final static void drawImage(Bitmap g,int imgx,int imgy,int imgw,int imgh,int x,int y,Canvas canvas,Paint paint)
	{
		canvas.save();
		// Only the imgw by imgh rectangle at (imgx, imgy) is painted. Drawing the whole bitmap at
		// (x, y) under this clip shows one frame of a sheet, and restore removes the clip again.
		canvas.clipRect(imgx,imgy,imgw+imgx,imgh+imgy);
		canvas.drawBitmap(g, x, y, paint);
		canvas.restore();
	}
	static void drawString(Canvas canvas,Paint p,String s,int x,int y, int anchor)
	{	
		canvas.save();
		canvas.drawText(s, x, y,p);
		canvas.restore();
	}

	static Paint mTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Splits strSource into lines whose width, measured at Set.textsize, is at most width pixels.
	 * A line ends at a newline or at the width limit, and it moves back to just after a strSplit
	 * character when one is found. On an exception it returns the lines collected so far.
	 */
	public static Vector getSubsection(String strSource, Typeface face, int width,String strSplit) {

		Vector container = new Vector();
		String string = strSource;
		// length of the previous line, used as the starting guess for the next one
		int tmp = 1;
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setTextSize(Set.textsize);
		try {
			while (!string.equals("")) {
				int n = string.indexOf("\n");
				// A newline is used as the break only when the text before it fits. n == 0 falls
				// through to tmp = 0, so a leading newline gives an empty line.
				if (n > 0 && (int) mTextPaint.measureText(string.substring(0, n)) > width) {
					n = -1;
				}
				if (n == -1) {

					// When the remainder is shorter than the previous line's length, it is taken
					// whole without measuring.
					if (tmp > string.length()) {
						tmp = string.length();
					} else {
						int step = 0;
						if ((int) mTextPaint.measureText(string.substring(0, tmp)) <= width) {
							step = 1;
						} else {
							step = -1;
						}
						if (tmp < string.length()) {
							do {
								// Stops at the longest prefix that fits, meaning one more
								// character would not fit, or when tmp reaches the end of the
								// remainder.
								if ((int) mTextPaint.measureText(string.substring(0, tmp)) <= width && (int) mTextPaint.measureText(string.substring(0, tmp + 1)) > width) {
									break;
								}
								tmp += step;
							} while (tmp != string.length());
						}
					}
					// break the line between words
					if(!strSplit.equals("")){
					int temp=tmp;
					if (tmp < string.length())
						do {
							// If the character just before the cut is a separator, it stays on
							// this line. For example, "ab cd" with room for 4 characters cuts "ab
							// c", backs up to "ab " and leaves "cd".
							if (strSplit.indexOf(string.substring(tmp - 1, tmp)) != -1) {
								break;
							}
							tmp--;
							// When no separator is found, the width-based cut is kept, so a single
							// long word is still split.
							if (tmp == 0) {
								tmp = temp;
								break;
							}
						} while (true);
					}
				} else {
					tmp = n;
				}
				container.addElement(string.substring(0, tmp));

				if (tmp == string.length())
					string = "";
				else {
					string = string.substring(tmp);

					// Drops the newline that ended this line, so it does not start the next one.
					if (string.substring(0, 1).equals("\n"))
						string = string.substring(1);
				}
			}
		} catch (Exception e) {
			System.out.println("getSubsection:" + e);
		}
		mTextPaint.setColor(0xffffffff);
		return container;
	}

	public static void drawOutLineString(String s, int x, int y, int anchor,int outlineColor,int fillColor, Canvas canvas)
	{
        canvas.save();
        mTextPaint.setColor(outlineColor);
        mTextPaint.setTypeface(Set.f);
        mTextPaint.setTextSize(Set.textsize);
        // The loop runs once. It draws the outline color offset by one pixel up, down, right and
        // left, then the fill color goes on top. (x*2+1)/2 equals x for non-negative x.
        int s_x=1;
        for(int i=s_x;i>0;i--)
        {
            canvas.drawText(s, (x*2+1)/2, y+s_x, mTextPaint);
            canvas.drawText(s, (x*2+1)/2, y-s_x, mTextPaint);
            canvas.drawText(s, x+s_x, (y*2+1)/2, mTextPaint);
            canvas.drawText(s, x-s_x, (y*2+1)/2, mTextPaint);
        }
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setColor(fillColor);
        canvas.drawText(s, x, y, mTextPaint);
        mTextPaint.setColor(0xffffffff);
        canvas.restore();
	}
	
	/**
	 * Same outline drawing, with the fixed outline color 0xff664624 and a white fill.
	 */
	public static void drawOutLineString(String s, int x, int y, int anchor, Canvas canvas)
	{
        canvas.save();
        mTextPaint.setColor(0xff664624);
        mTextPaint.setTypeface(Set.f);
        mTextPaint.setTextSize(Set.textsize);
        int s_x=1;
        for(int i=s_x;i>0;i--)
        {
            canvas.drawText(s, (x*2+1)/2, y+s_x, mTextPaint);
            canvas.drawText(s, (x*2+1)/2, y-s_x, mTextPaint);
            canvas.drawText(s, x+s_x, (y*2+1)/2, mTextPaint);
            canvas.drawText(s, x-s_x, (y*2+1)/2, mTextPaint);
        }
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setColor(Color.rgb(255, 255, 255));
        canvas.drawText(s, x, y, mTextPaint);
        mTextPaint.setColor(0xffffffff);
        canvas.restore();
	}
	public static int minus(int x,int y)
	{
		// Absolute difference, for example minus(3, 7) = 4.
		return Math.max(x,y)-Math.min(x,y);
	}
	public static Bitmap getEnemyImg(Bitmap mg,int num)
	{
		// The sheet is split into six equal horizontal strips, and num picks one from 0 to 5. For
		// example, a 300 px tall sheet gives 50 px strips, and num 2 covers rows 100 to 149.
		int h = mg.getHeight()/6;
		return Bitmap.createBitmap(mg, 0, num*h, mg.getWidth(), h);
	}
}
