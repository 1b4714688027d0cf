/*
 * Copies one asset, params[0], to the file path params[1] on a background thread, creating parent
 * directories first. Progress goes to HackHandler as message 0x3046 carrying a per-mille rate, and
 * a successful copy sends 0x3047.
 */
package com.dk.translate.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据源拷贝
 */
public class AssetCopyTask extends AsyncTask<String,Long,Long>
{
	Context context = null;
	public AssetCopyTask(Context ctx)
	{
		context = ctx;
	}

	@Override
	protected Long doInBackground(String... params) {
		String instring = params[0];
		String outstring = params[1];
		if( new File(outstring).getParentFile().exists() == false )
		{
			new File(outstring).getParentFile().mkdirs();
		}

		InputStream io=null;
		FileOutputStream fo=null;
		try{
			io=context.getAssets().open(instring);//打开 assets 中的源文件
			byte[] buffer=new byte[8192];
			fo=new FileOutputStream(outstring);//目标文件
			long len = io.available();	//入力元の全長を取得します。

			long addsum=0;
			// Copies in 8 KB chunks until the byte count reaches the length from available(). An
			// empty asset skips the loop, so no progress is posted and the task still returns 100.
			while( addsum<len )
			{
				int rlen = io.read(buffer);
				fo.write(buffer, 0, rlen);
				addsum += rlen;
				publishProgress(addsum,len);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// 0 marks failure; onPostExecute signals only on 100.
			return 0l;
		}finally{//最后不要忘记关闭输入流和输出流
			try {
				if (fo != null) {
					fo.flush();
				}
				if (io != null) {
					io.close();
				}
				if (fo != null) {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return 100l;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Long aLong) {
		super.onPostExecute(aLong);
		if (aLong == 100l) {
			HackHandler.instance().sendEmptyMessage(0x3047);
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		long now = values[0].longValue();
		long all = values[1].longValue();
		// The rate is in thousandths: 4096 of 8192 bytes gives 4096*1000/8192 = 500.
		int rate = (int)(now*1000/all);
		Message msg = new Message();
		msg.what = 0x3046;
		msg.obj = rate;
		HackHandler.instance().sendMessage(msg);
	}
}
