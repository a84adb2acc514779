/*
 * Stores small records in the app's private files through the Context. The record kinds are raw
 * bytes or text, one-byte booleans (0 or 1) and 4-byte big-endian ints. The write methods truncate
 * the file and the add methods append, so a file becomes an array of records. The readers find the
 * id-th record (counting from 1) by counting bytes. Most I/O errors are printed rather than
 * thrown.
 */
package com.calsania.tophacker.en;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {
	Context context;

	RecordStore(Context context){
		this.context = context;
	}

	/**
	 * Unlike the other methods, fileName here is a filesystem path taken as given. The result is
	 * true when an existing regular file was found and delete was called on it.
	 */
	public static boolean deleteFile(String fileName){
		boolean state = false;		
		File f = new File(fileName);
		if(f.isFile() && f.exists())
		{
			f.delete();	
			state = true;
		}	
		return state;

	}
	
	public String read(String f){
		int value = -1;
		String content = "";
		try
		{
			FileInputStream inputStream = context.openFileInput(f);
			StringBuffer sb = new StringBuffer();
			while(true)
			{
				value = inputStream.read();
				if(value != -1)
					sb.append((char)value);
				else
				{
					inputStream.close();
					content = sb.toString();
					break;
				}
			}
			
		}
		catch(FileNotFoundException e)
		{
		
		}
		catch(IOException e){
			e.printStackTrace();
		}
		
		return content;
	}
	
	public void write(String f ,byte[] msg){
		try {
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_PRIVATE);			
			outputStream.write(msg);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void writeBoolean(String f , boolean msg){
		try {
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_PRIVATE);
			if(msg == true)
				outputStream.write(1);
			else
				outputStream.write(0);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void addBoolean(String f , boolean msg){
		try {
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_APPEND);
			if(msg == true)
				outputStream.write(1);
			else
				outputStream.write(0);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * id counts single-byte records from 1. Fewer than id bytes, including a missing file, throws
	 * NullPointerException. A byte other than 0 or 1 also throws.
	 */
	public boolean readBoolean(String f, int id){
		int value = -1;
		int num = 0;
		boolean result = true;
		try
		{
			FileInputStream inputStream = context.openFileInput(f);
			while(true)
			{
				value = inputStream.read();
				if(value != -1)
				{
					num++;
					if(num == id)
					{
						inputStream.close();
						break;
					}
				}
				else
				{
					inputStream.close();
					break;
				}
			}
			
		}
		catch(FileNotFoundException e)
		{
		
		}
		catch(IOException e){
			e.printStackTrace();
		}
		if(num < id)
			throw new NullPointerException("id is over the length");
		if(value == 0)
			result = false;
		else
			if(value != 1)
				throw new NullPointerException("record type is not boolean");
		return result;
	}
	
	public void writeInt(String f , int n){
		try {
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_PRIVATE);
			byte[] b = new byte[4];
			// Most significant byte first, for example 258 is stored as 00 00 01 02.
			b[0] = (byte)(n >> 24);
			b[1] = (byte)(n >> 16);
			b[2] = (byte)(n >> 8);
			b[3] = (byte)n;		
			outputStream.write(b);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("write", "int ok");

	}
	
	public void addInt(String f , int n){
		try {
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_APPEND);
			byte[] b = new byte[4];
			b[0] = (byte)(n >> 24);
			b[1] = (byte)(n >> 16);
			b[2] = (byte)(n >> 8);
			b[3] = (byte)(n );
			outputStream.write(b);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("add", "int ok");

	}
	
	/**
	 * The id-th int (from 1) starts at byte 4*id-3, so id 2 reads bytes 5 to 8. A missing file or
	 * a short file gives -1, and a stored -1 reads back the same way.
	 */
	public int readInt(String f, int id){		
		int value = -1;
		int num = 0;
		int d[] = new int[4];
		try
		{
			FileInputStream inputStream = context.openFileInput(f);
			while(true)
			{
				value = inputStream.read();
				if(value != -1)
				{
					num++;
					if(num == id * 4 - 3)
					{
						d[0] = value;
						d[1] = inputStream.read();
						d[2] = inputStream.read();
						d[3] = inputStream.read();
						// Rebuilds the big-endian value. When d[0] is 128 or more, int overflow
						// yields the original negative number.
						value = d[0] * 256 * 256 * 256 + d[1] * 256 * 256 + d[2] * 256 + d[3];						
						inputStream.close();
						break;
					}
				}
				else
				{
					inputStream.close();
					break;
				}
			}
			
		}
		catch(FileNotFoundException e)
		{
		
		}
		catch(IOException e){
			e.printStackTrace();
		}
		if(num < id)
			value = -1;
		return value;
	}
	
	public boolean isHaveRMS(String f)
	{
		boolean result = false;
		try {			
			// Opening for append creates the file if it is absent without changing existing
			// content. The result is true only when at least one byte is present.
			FileOutputStream outputStream = context.openFileOutput(f, Context.MODE_APPEND);
			FileInputStream inputStream = context.openFileInput(f);
			int first = inputStream.read();
			if(first != -1)
				result = true;
			else
				result = false;
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
