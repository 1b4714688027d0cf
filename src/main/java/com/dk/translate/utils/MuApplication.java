/*
 * At attach time, uses reflection to check whether the support MultiDex class is on the classpath,
 * and logs an error under tag NET- if it is not.
 */
package com.dk.translate.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MuApplication extends Application
{
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);

		//检查 MultiDex 类是否存在
		boolean classexist=false;
		try
		{
			Class.forName("android.support.multidex.MultiDex");
			classexist = true;
		}
		catch(ClassNotFoundException e) { e.printStackTrace(); }
		if( classexist == false )
		{
			Log.e("NET-", "android.support.multidex.MultiDex not ");
		}
	}
}
