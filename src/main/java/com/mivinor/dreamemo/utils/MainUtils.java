/*
 * Builds dates and hours out of images inside a LinearLayout, appending one ImageView per glyph
 * from left to right. imDate parses a full string written with 年, 月 and 日. showItemDate parses a
 * shorter month-day string and uses the small image set. showTime shows a period image and an hour
 * mark for an hour value. Numbers from 10 up are written in the character style: the d_10 image
 * marks the tens place, preceded by 2 or 3 for the twenties and thirties and followed by the unit
 * digit when it is not zero.
 */
package com.mivinor.dreamemo.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinor.dreamemo.R;

public class MainUtils {

	/**
	 * Expects text such as 2016年12月25日, split on the three characters, and appends to l without
	 * clearing it. Traced: 2016 gives 2, 0, 1, 6 and the year mark; 12 gives d_10, 2 and the month
	 * mark; 25 gives 2, d_10, 5 and the day mark. A missing 年 or 月 makes the split index throw,
	 * and a non-numeric month or day makes Integer.parseInt throw.
	 */
	public static void imDate(Context context, LinearLayout l, String s) {

		// The year is drawn one character at a time, so any length works; a non-digit character
		// still adds an ImageView, just with no image.
		String year = s.split("年")[0];
		for (int i = 0; i < year.length(); i++) {
			ImageView im = new ImageView(context);
			switch (year.charAt(i)) {
			case '0':
				im.setImageResource(R.mipmap.d_0);
				break;
			case '1':
				im.setImageResource(R.mipmap.d_1);
				break;
			case '2':
				im.setImageResource(R.mipmap.d_2);
				break;
			case '3':
				im.setImageResource(R.mipmap.d_3);
				break;
			case '4':
				im.setImageResource(R.mipmap.d_4);
				break;
			case '5':
				im.setImageResource(R.mipmap.d_5);
				break;
			case '6':
				im.setImageResource(R.mipmap.d_6);
				break;
			case '7':
				im.setImageResource(R.mipmap.d_7);
				break;
			case '8':
				im.setImageResource(R.mipmap.d_8);
				break;
			case '9':
				im.setImageResource(R.mipmap.d_9);
				break;
			default:

				break;
			}
			l.addView(im);
		}
		// The year mark follows the digits however many were drawn.
		ImageView ivYear = new ImageView(context);
		ivYear.setImageResource(R.mipmap.year);
		l.addView(ivYear);

		// The month is parsed as a number, so 03 and 3 both give 3.
		int month = Integer.parseInt(s.split("年")[1].split("月")[0]);
		// Months 1 to 9 take one image; a month of 0 or below adds an ImageView with no image.
		if (month < 10) {
			ImageView im = new ImageView(context);
			switch (month) {
			case 1:
				im.setImageResource(R.mipmap.d_1);
				break;
			case 2:
				im.setImageResource(R.mipmap.d_2);
				break;
			case 3:
				im.setImageResource(R.mipmap.d_3);
				break;
			case 4:
				im.setImageResource(R.mipmap.d_4);
				break;
			case 5:
				im.setImageResource(R.mipmap.d_5);
				break;
			case 6:
				im.setImageResource(R.mipmap.d_6);
				break;
			case 7:
				im.setImageResource(R.mipmap.d_7);
				break;
			case 8:
				im.setImageResource(R.mipmap.d_8);
				break;
			case 9:
				im.setImageResource(R.mipmap.d_9);
				break;
			default:

				break;
			}
			l.addView(im);
		} else {
			// Every month from 10 up starts with d_10. Month 10 adds nothing more, 11 and 12 add
			// their unit digit, and higher values stop at d_10.
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10);
			l.addView(ten);
			ImageView novndes = new ImageView(context);
			switch (month) {
			case 11:
				novndes.setImageResource(R.mipmap.d_1);
				l.addView(novndes);
				break;
			case 12:
				novndes.setImageResource(R.mipmap.d_2);
				l.addView(novndes);
				break;

			default:

				break;
			}

		}
		ImageView ivmonth = new ImageView(context);
		ivmonth.setImageResource(R.mipmap.month);
		l.addView(ivmonth);
		// The day is the text between 月 and 日, for example 25 in 2016年12月25日.
		int date = Integer.parseInt(s.split("年")[1].split("月")[1].split("日")[0]);
		
		if (date < 10) {
			ImageView im = new ImageView(context);
			switch (date) {
			case 1:
				im.setImageResource(R.mipmap.d_1);
				break;
			case 2:
				im.setImageResource(R.mipmap.d_2);
				break;
			case 3:
				im.setImageResource(R.mipmap.d_3);
				break;
			case 4:
				im.setImageResource(R.mipmap.d_4);
				break;
			case 5:
				im.setImageResource(R.mipmap.d_5);
				break;
			case 6:
				im.setImageResource(R.mipmap.d_6);
				break;
			case 7:
				im.setImageResource(R.mipmap.d_7);
				break;
			case 8:
				im.setImageResource(R.mipmap.d_8);
				break;
			case 9:
				im.setImageResource(R.mipmap.d_9);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 10 && date < 20) {
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 11:
				im.setImageResource(R.mipmap.d_1);
				break;
			case 12:
				im.setImageResource(R.mipmap.d_2);
				break;
			case 13:
				im.setImageResource(R.mipmap.d_3);
				break;
			case 14:
				im.setImageResource(R.mipmap.d_4);
				break;
			case 15:
				im.setImageResource(R.mipmap.d_5);
				break;
			case 16:
				im.setImageResource(R.mipmap.d_6);
				break;
			case 17:
				im.setImageResource(R.mipmap.d_7);
				break;
			case 18:
				im.setImageResource(R.mipmap.d_8);
				break;
			case 19:
				im.setImageResource(R.mipmap.d_9);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 20 && date < 30) {
			ImageView two = new ImageView(context);
			two.setImageResource(R.mipmap.d_2);
			l.addView(two);
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 21:
				im.setImageResource(R.mipmap.d_1);
				break;
			case 22:
				im.setImageResource(R.mipmap.d_2);
				break;
			case 23:
				im.setImageResource(R.mipmap.d_3);
				break;
			case 24:
				im.setImageResource(R.mipmap.d_4);
				break;
			case 25:
				im.setImageResource(R.mipmap.d_5);
				break;
			case 26:
				im.setImageResource(R.mipmap.d_6);
				break;
			case 27:
				im.setImageResource(R.mipmap.d_7);
				break;
			case 28:
				im.setImageResource(R.mipmap.d_8);
				break;
			case 29:
				im.setImageResource(R.mipmap.d_9);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 30 && date < 32) {
			ImageView three = new ImageView(context);
			three.setImageResource(R.mipmap.d_3);
			l.addView(three);
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 31:
				im.setImageResource(R.mipmap.d_1);
				break;

			default:

				break;
			}
			l.addView(im);
		}
		// The day mark closes the date whichever branch ran.
		ImageView imday = new ImageView(context);
		imday.setImageResource(R.mipmap.day);
		l.addView(imday);
	}

	/**
	 * Follows the same digit rules as imDate with the _small images. It clears l first, so
	 * repeated calls on the same layout replace the earlier output. The text must be a month, then
	 * 月, then only the day digits, such as 3月15; any trailing text such as 日 makes
	 * Integer.parseInt throw.
	 */
	public static void showItemDate(Context context, LinearLayout l, String s) {
		l.removeAllViews();
		// For 3月15 this gives month 3, and below it day 15, rendered as 3, the month mark, d_10, 5
		// and the day mark.
		int month = Integer.parseInt(s.split("月")[0]);
		if (month < 10) {
			ImageView im = new ImageView(context);
			switch (month) {
			case 1:
				im.setImageResource(R.mipmap.d_1_small);
				break;
			case 2:
				im.setImageResource(R.mipmap.d_2_small);
				break;
			case 3:
				im.setImageResource(R.mipmap.d_3_small);
				break;
			case 4:
				im.setImageResource(R.mipmap.d_4_small);
				break;
			case 5:
				im.setImageResource(R.mipmap.d_5_small);
				break;
			case 6:
				im.setImageResource(R.mipmap.d_6_small);
				break;
			case 7:
				im.setImageResource(R.mipmap.d_7_small);
				break;
			case 8:
				im.setImageResource(R.mipmap.d_8_small);
				break;
			case 9:
				im.setImageResource(R.mipmap.d_9_small);
				break;
			default:

				break;
			}
			l.addView(im);
		} else {
			// As in imDate, month 10 shows only d_10, and months above 12 stop there too.
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10_small);
			l.addView(ten);
			ImageView novndes = new ImageView(context);
			switch (month) {
			case 11:
				novndes.setImageResource(R.mipmap.d_1_small);
				l.addView(novndes);
				break;
			case 12:
				novndes.setImageResource(R.mipmap.d_2_small);
				l.addView(novndes);
				break;

			default:

				break;
			}

		}
		ImageView ivmonth = new ImageView(context);
		ivmonth.setImageResource(R.mipmap.month_small);
		l.addView(ivmonth);
		int date = Integer.parseInt(s.split("月")[1]);

		if (date < 10) {
			ImageView im = new ImageView(context);
			switch (date) {
			case 1:
				im.setImageResource(R.mipmap.d_1_small);
				break;
			case 2:
				im.setImageResource(R.mipmap.d_2_small);
				break;
			case 3:
				im.setImageResource(R.mipmap.d_3_small);
				break;
			case 4:
				im.setImageResource(R.mipmap.d_4_small);
				break;
			case 5:
				im.setImageResource(R.mipmap.d_5_small);
				break;
			case 6:
				im.setImageResource(R.mipmap.d_6_small);
				break;
			case 7:
				im.setImageResource(R.mipmap.d_7_small);
				break;
			case 8:
				im.setImageResource(R.mipmap.d_8_small);
				break;
			case 9:
				im.setImageResource(R.mipmap.d_9_small);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 10 && date < 20) {
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10_small);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 11:
				im.setImageResource(R.mipmap.d_1_small);
				break;
			case 12:
				im.setImageResource(R.mipmap.d_2_small);
				break;
			case 13:
				im.setImageResource(R.mipmap.d_3_small);
				break;
			case 14:
				im.setImageResource(R.mipmap.d_4_small);
				break;
			case 15:
				im.setImageResource(R.mipmap.d_5_small);
				break;
			case 16:
				im.setImageResource(R.mipmap.d_6_small);
				break;
			case 17:
				im.setImageResource(R.mipmap.d_7_small);
				break;
			case 18:
				im.setImageResource(R.mipmap.d_8_small);
				break;
			case 19:
				im.setImageResource(R.mipmap.d_9_small);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 20 && date < 30) {
			ImageView two = new ImageView(context);
			two.setImageResource(R.mipmap.d_2_small);
			l.addView(two);
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10_small);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 21:
				im.setImageResource(R.mipmap.d_1_small);
				break;
			case 22:
				im.setImageResource(R.mipmap.d_2_small);
				break;
			case 23:
				im.setImageResource(R.mipmap.d_3_small);
				break;
			case 24:
				im.setImageResource(R.mipmap.d_4_small);
				break;
			case 25:
				im.setImageResource(R.mipmap.d_5_small);
				break;
			case 26:
				im.setImageResource(R.mipmap.d_6_small);
				break;
			case 27:
				im.setImageResource(R.mipmap.d_7_small);
				break;
			case 28:
				im.setImageResource(R.mipmap.d_8_small);
				break;
			case 29:
				im.setImageResource(R.mipmap.d_9_small);
				break;
			default:

				break;
			}
			l.addView(im);
		} else if (date >= 30 && date < 32) {
			ImageView three = new ImageView(context);
			three.setImageResource(R.mipmap.d_3_small);
			l.addView(three);
			ImageView ten = new ImageView(context);
			ten.setImageResource(R.mipmap.d_10_small);
			l.addView(ten);
			ImageView im = new ImageView(context);
			switch (date) {
			case 31:
				im.setImageResource(R.mipmap.d_1_small);
				break;

			default:

				break;
			}
			l.addView(im);
		}
		ImageView imday = new ImageView(context);
		imday.setImageResource(R.mipmap.day_small);
		l.addView(imday);
	}

	// Shows the traditional two-hour period for the given hour, followed by the hour mark
	public static void showTime(Context context, LinearLayout l, int hour, int padding){
		// Both images get the same bottom padding, given in dp and turned into pixels by
		// DensityUtils.dip2px.
		ImageView ivTime=new ImageView(context);
		ivTime.setPadding(0,0,0,DensityUtils.dip2px(padding));

		// Each period image covers two hours: hours pair as 1-2, 3-4 and so on up to 21-22, while
		// 23 and 0 share zi. For example, 13 and 14 both show wei.
		switch(hour){
			case 0:
				ivTime.setImageResource(R.mipmap.zi);
				l.addView(ivTime);
				break;
			case 1:
				ivTime.setImageResource(R.mipmap.chou);
				l.addView(ivTime);
				break;
			case 2:
				ivTime.setImageResource(R.mipmap.chou);
				l.addView(ivTime);
				break;
			case 3:
				ivTime.setImageResource(R.mipmap.yin);
				l.addView(ivTime);
				break;
			case 4:
				ivTime.setImageResource(R.mipmap.yin);
				l.addView(ivTime);
				break;
			case 5:
				ivTime.setImageResource(R.mipmap.mao);
				l.addView(ivTime);
				break;
			case 6:
				ivTime.setImageResource(R.mipmap.mao);
				l.addView(ivTime);
				break;
			case 7:
				ivTime.setImageResource(R.mipmap.chen);
				l.addView(ivTime);
				break;
			case 8:
				ivTime.setImageResource(R.mipmap.chen);
				l.addView(ivTime);
				break;
			case 9:
				ivTime.setImageResource(R.mipmap.si);
				l.addView(ivTime);
				break;
			case 10:
				ivTime.setImageResource(R.mipmap.si);
				l.addView(ivTime);
				break;
			case 11:
				ivTime.setImageResource(R.mipmap.wu);
				l.addView(ivTime);
				break;
			case 12:
				ivTime.setImageResource(R.mipmap.wu);
				l.addView(ivTime);
				break;
			case 13:
				ivTime.setImageResource(R.mipmap.wei);
				l.addView(ivTime);
				break;
			case 14:
				ivTime.setImageResource(R.mipmap.wei);
				l.addView(ivTime);
				break;
			case 15:
				ivTime.setImageResource(R.mipmap.shen);
				l.addView(ivTime);
				break;
			case 16:
				ivTime.setImageResource(R.mipmap.shen);
				l.addView(ivTime);
				break;
			case 17:
				ivTime.setImageResource(R.mipmap.you);
				l.addView(ivTime);
				break;
			case 18:
				ivTime.setImageResource(R.mipmap.you);
				l.addView(ivTime);
				break;
			case 19:
				ivTime.setImageResource(R.mipmap.xu);
				l.addView(ivTime);
				break;
			case 20:
				ivTime.setImageResource(R.mipmap.xu);
				l.addView(ivTime);
				break;
			case 21:
				ivTime.setImageResource(R.mipmap.hai);
				l.addView(ivTime);
				break;
			case 22:
				ivTime.setImageResource(R.mipmap.hai);
				l.addView(ivTime);
				break;
			case 23:
				ivTime.setImageResource(R.mipmap.zi);
				l.addView(ivTime);
				break;
		}
		// The hour mark is added even when hour lies outside 0 to 23, in which case it is the only
		// image added.
		ImageView hourText=new ImageView(context);
		hourText.setPadding(0,0,0,DensityUtils.dip2px(padding));
		hourText.setImageResource(R.mipmap.hour);
		l.addView(hourText);
	}
}
