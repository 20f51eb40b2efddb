/*
 * Turns epoch-millisecond timestamps and date strings into display text in fixed patterns, using
 * the device's default time zone for each format. Most methods build a new SimpleDateFormat per
 * call, while getCurrentTime reuses one static formatter. initCurrentTime splits one instant into
 * date, weekday and time strings.
 */
package com.miletor.meteringdevice.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

	private static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
	public static  String getCurrentTime(){

	    Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
	    String   str = format.format(curDate);
	    return str;
	}
	

	    public static String stamp2yyyyMMddHHmmss(long timestamp) {
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String date = sdf.format(new Date(timestamp));
	        return date;
	    }
	    public static String stamp2yyyyMMddHHmmss(String timestamp) {
	    	// Null or empty input returns an empty string; other text goes through the
	    	// Date(String) parser, which throws IllegalArgumentException on text it can't read.
	    	String date="";
	    	if (!TextUtils.isEmpty(timestamp)) {
	    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        
	    			date= sdf.format(new Date(timestamp));
				
			}
	        
	        return date;
	    }
	    /**
	     * 从 yyyy-MM-dd HH:mm:ss 格式的时间字符串中截取 HH:mm:ss
	     */
	    public static String strTime2HHmmss(String timestamp) {
	    	String date="";
	    	if (!TextUtils.isEmpty(timestamp)) {
	    		// Indices 11 to 18 hold HH:mm:ss in a yyyy-MM-dd HH:mm:ss string; input shorter
	    		// than 19 characters throws StringIndexOutOfBoundsException.
	    		date=	timestamp.substring(11, 19);
	    			
	    	}
	        return date;
	    }
	    public static String stamp2HHmmss(long timestamp) {
	         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	        String date = sdf.format(new Date(timestamp));
	        return date;
	    }
	    public static String stamp2yyyyMMdd(long timestamp) {
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	        String date = sdf.format(new Date(timestamp));
	        return date;
	    }
	    public static String stamp2yyyyMMdd2(long timestamp) {
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        String date = sdf.format(new Date(timestamp));
	        return date;
	    }
	    public static String stamp2yyyyMM(long timestamp) {
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
	        String date = sdf.format(new Date(timestamp));
	        return date;
	    }

		public static String[] initCurrentTime(long currentTime) {
			String[] s=new String[3];
			
			 SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy年MM月dd日,HH:mm:ss");
			 // Formatting with a comma and splitting on it puts the date in parts[0] and the time
			 // in parts[1]; s[1] is filled below.
			 String[] parts= sdfDay.format(new Date(currentTime)).split(",");
			 s[0] = parts[0];
		     s[2] = parts[1];
		     Calendar c = Calendar.getInstance(); 
		       // The weekday comes from a calendar fixed to GMT+8, while the date and time above
		       // use the device's default zone.
		       c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		       c.setTimeInMillis(currentTime);
		       // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to the names
		       // below, so Sunday becomes 星期天.
		       String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK)); 
		       if("1".equals(mWay)){ 
		        mWay ="天"; 
		       }else if("2".equals(mWay)){ 
		        mWay ="一"; 
		       }else if("3".equals(mWay)){ 
		        mWay ="二"; 
		       }else if("4".equals(mWay)){ 
		        mWay ="三"; 
		       }else if("5".equals(mWay)){ 
		        mWay ="四"; 
		       }else if("6".equals(mWay)){ 
		        mWay ="五"; 
		       }else if("7".equals(mWay)){ 
		        mWay ="六"; 
		       } 
		       s[1]="星期"+mWay;
			return s;
		}
	
	 
	    
}
