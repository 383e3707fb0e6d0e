/*
 * Base activity for SDK screens: onCreate builds the same frame in code for every screen, an
 * orange title bar above an empty vertical content area, and the class supplies drawing helpers.
 * dip2px and getLogoDrawable have static forms taking a Context so BaseFragment can use them with
 * its activity. Subclasses can reach the title and content area through ids 1012 and 201 once
 * super.onCreate has run.
 */
package com.evmelor.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * SDK窗体基类：基础布局（LinearLayout 100：标题 TextView 1012，内容 LinearLayout 201）与绘图工具
 */
public class NewBaseFragmentActivity extends FragmentActivity {
	static final String IMAGE_FOLDER = "WuYouSDK/Images/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout outLayout = new LinearLayout(this);
		outLayout.setId(100);
		outLayout.setOrientation(LinearLayout.VERTICAL);
		outLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));

		TextView title = new TextView(this);
		title.setId(1012);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(Color.parseColor("#ff8a2c"));
		// Title height is 48dp converted to pixels for this screen.
		outLayout.addView(title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(48)));

		LinearLayout inLayout = new LinearLayout(this);
		inLayout.setId(201);
		inLayout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT height lets the content area fill the space below the title.
		outLayout.addView(inLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(outLayout);
	}

	// DP转换成PX
	protected int dip2px(float dipValue) {
		return dip2px(this, dipValue);
	}

	static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 15dp at density 1.5 is 22.5, plus 0.5 gives 23.
		return (int) (dipValue * scale + 0.5f);
	}

	// 加载图片
	protected BitmapDrawable getLogoDrawable(String FileName) {
		return getLogoDrawable(this, FileName);
	}

	static BitmapDrawable getLogoDrawable(Context context, String FileName) {
		Bitmap icon = null;
		try {
			// Names are under the assets image folder: "logo.png" opens WuYouSDK/Images/logo.png.
			InputStream is = context.getAssets().open(IMAGE_FOLDER + FileName);
			try {
				icon = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file that can't be read still gives a drawable, one holding no bitmap.
		return new BitmapDrawable(context.getResources(), icon);
	}

	/**
	 * bgColor must be a form Color.parseColor accepts; radius holds eight values, one x/y pair
	 * per corner, used only when isRadius is true.
	 */
	protected GradientDrawable getButtonBg(String bgColor, boolean isRadius, float[] radius) {
		GradientDrawable gd = new GradientDrawable();
		// An unknown color text makes parseColor throw IllegalArgumentException.
		gd.setColor(Color.parseColor(bgColor));
		if (isRadius) {
			gd.setCornerRadii(radius);
		}
		return gd;
	}

	/** 输入框背景：1px 边框色 borderColor，填充色 fillColor，圆角 radius */
	protected GradientDrawable getInputDrawable(String borderColor, String fillColor, float[] radius) {
		GradientDrawable gd = getButtonBg(fillColor, true, radius);
		// Stroke width 1 is in pixels, not dp.
		gd.setStroke(1, Color.parseColor(borderColor));
		return gd;
	}

	/** @return the screen's width in px */
	protected int setDefaultDisplay() {
		return metrics().widthPixels;
	}

	/** @return the screen's height in px */
	protected int setDefaultDisplay2() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		DisplayMetrics dm = new DisplayMetrics();
		// A fresh DisplayMetrics is filled on each call, so each call reads the display's current
		// size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
