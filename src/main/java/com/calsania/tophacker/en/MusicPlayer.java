/*
 * Wraps one looping MediaPlayer track. stop mutes it instead of halting it, and setLevel maps a
 * level onto 0 to 1 against THCanvas.menu.maxVol, storing it in curVol.
 */
package com.calsania.tophacker.en;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer 
{
	int curVol=0;
	MediaPlayer Mp = null;
	
	public MusicPlayer(Context con, int fileName)
	{
		Mp = MediaPlayer.create(con, fileName);
	
		Mp.setLooping(true);
	}
	
	public void play()
	{
		Mp.start();
	}
	
	public void stop()
	{
		Mp.setVolume(0.0f, 0.0f);
	}
	public void setLevel(int volume)
	{
		curVol=volume;
		float v = (float)volume/THCanvas.menu.maxVol;
		Mp.setVolume(v, v);
	}
}
