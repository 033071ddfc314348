/*
 * Inflates a list footer that switches between a loading panel and a get-more panel. The caller
 * adds getView() to the list. show and hide act only on the inner content view, so the footer
 * stays attached while its content collapses. showLoading and showGetMore each make the content
 * visible and then leave exactly one of the two panels shown.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evdazo.f3.ec608716.android.R;

public class ResultFooter {
	private View mFooterView;
	private View mContent;
	private LinearLayout llLoading;
	private LinearLayout llGetMore;

	public ResultFooter(Context context) {
		mFooterView = LayoutInflater.from(context).inflate(
				R.layout.module_snsc_list_result_footer, null, false);
		mContent = mFooterView.findViewById(R.id.footer_content);
		llLoading = (LinearLayout) mContent
				.findViewById(R.id.ll_footer_loading);
		llGetMore = (LinearLayout) mContent
				.findViewById(R.id.ll_footer_getmore);
	}

	public View getView() {
		return mFooterView;
	}

	public View getContent() {
		return mContent;
	}

	public void hide() {
		mContent.setVisibility(View.GONE);
	}

	public void show() {
		mContent.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		show();
		llLoading.setVisibility(View.VISIBLE);
		llGetMore.setVisibility(View.GONE);
	}

	public void showGetMore() {
		show();
		llLoading.setVisibility(View.GONE);
		llGetMore.setVisibility(View.VISIBLE);
	}
}
