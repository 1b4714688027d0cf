/*
 * Fifty static markers, tip0 to tip49, each write one verbose log line under the tag SRX whose
 * message is the marker's own number. Calling them at chosen points lets the log show which points
 * ran and in what order; they share no state.
 */
package com.dk.translate.utils;

import android.util.Log;

// 番号付きの目印ログを出力するためのヘルパー
public class HackLog 
{
	/**
	 * These log at verbose level, so a logcat filter on tag SRX must allow level V to show them.
	 */
	public static void  tip0(){Log.v("SRX", "0");}
	public static void  tip1(){Log.v("SRX", "1");}
	public static void  tip2(){Log.v("SRX", "2");}
	public static void  tip3(){Log.v("SRX", "3");}
	public static void  tip4(){Log.v("SRX", "4");}
	public static void  tip5(){Log.v("SRX", "5");}
	public static void  tip6(){Log.v("SRX", "6");}
	public static void  tip7(){Log.v("SRX", "7");}
	public static void  tip8(){Log.v("SRX", "8");}
	public static void  tip9(){Log.v("SRX", "9");}
	/**
	 * The message is only the decimal number, so two call sites that use the same tip cannot be
	 * told apart in the log.
	 */
	public static void  tip10(){Log.v("SRX", "10");}
	public static void  tip11(){Log.v("SRX", "11");}
	public static void  tip12(){Log.v("SRX", "12");}
	public static void  tip13(){Log.v("SRX", "13");}
	public static void  tip14(){Log.v("SRX", "14");}
	public static void  tip15(){Log.v("SRX", "15");}
	public static void  tip16(){Log.v("SRX", "16");}
	public static void  tip17(){Log.v("SRX", "17");}
	public static void  tip18(){Log.v("SRX", "18");}
	public static void  tip19(){Log.v("SRX", "19");}
	public static void  tip20(){Log.v("SRX", "20");}
	public static void  tip21(){Log.v("SRX", "21");}
	public static void  tip22(){Log.v("SRX", "22");}
	public static void  tip23(){Log.v("SRX", "23");}
	public static void  tip24(){Log.v("SRX", "24");}
	/**
	 * The methods take no parameter and do not depend on each other; a new marker needs a new
	 * method with the next number.
	 */
	public static void  tip25(){Log.v("SRX", "25");}
	public static void  tip26(){Log.v("SRX", "26");}
	public static void  tip27(){Log.v("SRX", "27");}
	public static void  tip28(){Log.v("SRX", "28");}
	public static void  tip29(){Log.v("SRX", "29");}
	public static void  tip30(){Log.v("SRX", "30");}
	public static void  tip31(){Log.v("SRX", "31");}
	public static void  tip32(){Log.v("SRX", "32");}
	public static void  tip33(){Log.v("SRX", "33");}
	public static void  tip34(){Log.v("SRX", "34");}
	public static void  tip35(){Log.v("SRX", "35");}
	public static void  tip36(){Log.v("SRX", "36");}
	public static void  tip37(){Log.v("SRX", "37");}
	public static void  tip38(){Log.v("SRX", "38");}
	public static void  tip39(){Log.v("SRX", "39");}
	public static void  tip40(){Log.v("SRX", "40");}
	public static void  tip41(){Log.v("SRX", "41");}
	public static void  tip42(){Log.v("SRX", "42");}
	public static void  tip43(){Log.v("SRX", "43");}
	public static void  tip44(){Log.v("SRX", "44");}
	public static void  tip45(){Log.v("SRX", "45");}
	public static void  tip46(){Log.v("SRX", "46");}
	public static void  tip47(){Log.v("SRX", "47");}
	public static void  tip48(){Log.v("SRX", "48");}
	/**
	 * tip49 is the highest marker, and in every method here the message matches the method's
	 * suffix.
	 */
	public static void  tip49(){Log.v("SRX", "49");}
}
