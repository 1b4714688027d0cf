package com.dk.translate.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Receives the copy progress of AssetCopyTask on the main looper: 0x3046 = progress, obj the rate in thousandths; 0x3047 = finished.
 */
public class HackHandler extends Handler
{
	private static HackHandler handler = null;

	private HackHandler()
	{
		super(Looper.getMainLooper());
	}

	public static synchronized HackHandler instance()
	{
		if( handler == null )
		{
			handler = new HackHandler();
		}
		return handler;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if( msg.what == 0x3046 )
		{
			Log.i("HackHandler", "copy progress " + msg.obj);
		}
		else if( msg.what == 0x3047 )
		{
			Log.i("HackHandler", "copy finished");
		}
	}
}
