/*
 * Builds and shows a small dialog entirely in code: a white rounded panel holding a title, a
 * message, a grey divider and a row of buttons. The constructor shows the dialog at once and then
 * replaces its window content with this layout. The setters and setNegativeButton therefore change
 * a dialog that is already visible. Each setNegativeButton call adds another equal-width button to
 * the row, and dismiss closes the dialog.
 */
package com.evmelor.view.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BindSecussDialog {
	Context context;
	AlertDialog ad;
	TextView titleText;
	TextView msgText;
	TextView msgText2;
	LinearLayout buttonLayout;
	/**
	 * Holds one x/y pair per corner as GradientDrawable expects, so all four corners get a 5-pixel
	 * rounding.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };

	@SuppressLint("NewApi")
	public BindSecussDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// The window content is set only after show(), so the custom layout replaces the builder's
		// default content.
		ad.show();
		Window window = ad.getWindow();
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackground(getButtonBg("#ffffff", true, radius));
		layout.setOrientation(LinearLayout.VERTICAL);
		// The panel is fixed at 230 by 121 dp. The children stack to 30+30+1+30 = 91 dp, which
		// leaves 30 dp empty below the button row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dip2px(230), dip2px(121));

		titleText = new TextView(context);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(15.0f);
		titleText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(30));

		msgText = new TextView(context);
		msgText.setGravity(Gravity.CENTER);
		msgText.setTextSize(12.0f);
		msgText.setTextColor(Color.BLACK);
		
		LinearLayout.LayoutParams msgTextLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(30));
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#CDCDCD"));
		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(30));

		layout.addView(titleText, titleTextLayoutParams);
		layout.addView(msgText, msgTextLayoutParams);
		layout.addView(view, viewLayoutParams);

		layout.addView(buttonLayout, buttonLayoutParams);
		window.setContentView(layout, params);

	}

	public void setTitle(int resid) {
		titleText.setText(resid);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setMessage(int resid) {
		msgText.setText(resid);
	}

	public void setMessage(String msg) {
		msgText.setText(msg);
	}

	public void setNegativeButton(String text, OnClickListener listener) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(12.0f);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		// Zero width with weight 1 splits the row evenly among all added buttons. For example, two
		// buttons on the 230 dp row get 115 dp each.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.FILL_PARENT);
		buttonLayoutParams.weight = 1.0f;
		button.setOnClickListener(listener);
		buttonLayout.addView(button, buttonLayoutParams);
	}

	public void dismiss() {
		ad.dismiss();
	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 121 dp at
		// density 1.5 gives 181.5 + 0.5, which truncates to 182 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Color.parseColor throws on an unparseable color string. The radii apply only when yuanjiao
	 * is true; otherwise the corners stay square.
	 */
	protected GradientDrawable getButtonBg(String color, boolean yuanjiao,
			float[] radius) {
		GradientDrawable myGrad = null;
		if (yuanjiao) {
			int myColor = Color.parseColor(color);
			myGrad = new GradientDrawable();

			myGrad.setColor(myColor);
			myGrad.setCornerRadii(radius);

		} else {
			int myColor = Color.parseColor(color);
			myGrad = new GradientDrawable();
			myGrad.setColor(myColor);

		}
		return myGrad;
	}
}
