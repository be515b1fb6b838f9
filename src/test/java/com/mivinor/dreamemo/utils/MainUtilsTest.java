/*
 * Checks MainUtils' glyph rows. imDate and showItemDate fill a LinearLayout with ImageViews of
 * digit and unit images, and showTime adds a period image and an hour mark. images() turns a row
 * into resource ids, 0 for a child with no drawable, and ReEditActivityTest reuses it for the
 * activity's header.
 */
package com.mivinor.dreamemo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinor.dreamemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The image resource of each child of the row, 0 where a child shows none. */
	public static int[] images(LinearLayout l) {
		int[] ids = new int[l.getChildCount()];
		for (int i = 0; i < ids.length; i++) {
			// Every child must be an ImageView, or the cast throws ClassCastException.
			ImageView iv = (ImageView) l.getChildAt(i);
			ids[i] = iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
		}
		return ids;
	}

	/**
	 * The existing child shows whether a method appends, leaving a 0 at index 0, or replaces the
	 * row.
	 */
	private LinearLayout rowWithOneChild() {
		LinearLayout l = new LinearLayout(context);
		l.addView(new ImageView(context));
		return l;
	}

	@Test
	public void imDateAppendsTheDateGlyphs() {
		LinearLayout l = rowWithOneChild();
		MainUtils.imDate(context, l, "2016年3月21日");
		// Day 21 is written as 2, the ten glyph, then 1.
		assertArrayEquals(new int[] { 0, R.mipmap.d_2, R.mipmap.d_0, R.mipmap.d_1, R.mipmap.d_6, R.mipmap.year,
				R.mipmap.d_3, R.mipmap.month, R.mipmap.d_2, R.mipmap.d_10, R.mipmap.d_1, R.mipmap.day }, images(l));
	}

	@Test
	public void imDateWritesTensWithTheTenGlyph() {
		LinearLayout l = new LinearLayout(context);
		MainUtils.imDate(context, l, "2026年12月10日");
		// Month 12 becomes the ten glyph then 2; day 10 becomes the ten glyph followed by a child
		// with no drawable.
		assertArrayEquals(new int[] { R.mipmap.d_2, R.mipmap.d_0, R.mipmap.d_2, R.mipmap.d_6, R.mipmap.year,
				R.mipmap.d_10, R.mipmap.d_2, R.mipmap.month, R.mipmap.d_10, 0, R.mipmap.day }, images(l));
	}

	@Test
	public void showItemDateReplacesTheRowWithSmallGlyphs() {
		LinearLayout l = rowWithOneChild();
		MainUtils.showItemDate(context, l, "3月21");
		assertArrayEquals(new int[] { R.mipmap.d_3_small, R.mipmap.month_small, R.mipmap.d_2_small,
				R.mipmap.d_10_small, R.mipmap.d_1_small, R.mipmap.day_small }, images(l));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void showTimeAddsPeriodAndHourMarkPaddedInDp() {
		LinearLayout l = new LinearLayout(context);
		// Under hdpi the density is 1.5, so the 15 px padding asserted below equals the 10 passed
		// in, taken as dp: 10 × 1.5 = 15.
		MainUtils.showTime(context, l, 14, 10);
		// Hour 14 falls in the wei period.
		assertArrayEquals(new int[] { R.mipmap.wei, R.mipmap.hour }, images(l));
		for (int i = 0; i < 2; i++) {
			assertEquals(15, l.getChildAt(i).getPaddingBottom());
		}
	}

	@Test
	public void showTimeSharesZiBetween23And0() {
		// Both hours 23 and 0 must map to zi, so the period that starts at 23 runs past midnight.
		for (int hour : new int[] { 23, 0 }) {
			LinearLayout l = new LinearLayout(context);
			MainUtils.showTime(context, l, hour, 0);
			assertArrayEquals(new int[] { R.mipmap.zi, R.mipmap.hour }, images(l));
		}
	}
}
