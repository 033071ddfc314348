/*
 * Shows a list of recent messages, each row with the sender's avatar, name, a friendly date, the
 * comment text and a square preview of the related topic. The preview is the topic's first image
 * when it has one, and otherwise its text. Callers fill the adapter with addList, which replaces
 * the whole list and refreshes, and read rows back with getCurItem. Views are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.android.util.DateTimeUtil;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import de.hdodenhof.circleimageview.CircleImageView;
import com.evdazo.f3.android.util.udview.SquareImageView;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新消息Adapter
 * 
 */
public class SnsNewMsgAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; addList copies entries in rather than keeping the caller's list.
	 */
	private List<SnsNewMsgEntity>	mList;
	private LayoutInflater			mInflater;
	private DisplayImageOptions		globalImageOptions;
	private DisplayImageOptions		headerImageOptions;
	private int						imageSize;

	public SnsNewMsgAdapter(Context context) {
		mList = new ArrayList<SnsNewMsgEntity>();
		headerImageOptions = ImageLoaderOptions.headerImageOptions();
		globalImageOptions = ImageLoaderOptions.getGlobalLoadOptions();
		mInflater = LayoutInflater.from(context);
		// Example: a 1080-pixel-wide screen gives a 216-pixel square preview frame.
		imageSize = ScreenUtils.getScreenWidth(context)/5;
	}

	/**
	 * Replaces all contents and redraws; a null list is ignored and leaves the current rows in
	 * place.
	 */
	public void addList(List<SnsNewMsgEntity> list) {
		if (null != list) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public SnsNewMsgEntity getCurItem(int position) {
		// INVALID_POSITION yields null, and any other out-of-range position throws from the list.
		if (position != ListView.INVALID_POSITION) {
			return mList.get(position);
		} else {
			return null;
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_snsc_about_me_new_msg_item, null);
			holder = new ViewHolder();
			holder.civ_uLogo = (CircleImageView) convertView.findViewById(R.id.d_logo_iv);
			holder.tv_uName = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.tv_date = (TextView) convertView.findViewById(R.id.date_tv);
			holder.iv_topic_img = (SquareImageView) convertView.findViewById(R.id.iv_topic_img);
			holder.tv_topic_content = (TextView) convertView.findViewById(R.id.tv_topic_content);
			holder.ftv_content = (FaceTextView) convertView.findViewById(R.id.tv_content);
			holder.fl_topic_content = (FrameLayout)  convertView.findViewById(R.id.fl_topic_content);
			// The preview frame is sized only when a row is inflated, and recycled rows keep it.
			ViewGroup.LayoutParams p = holder.fl_topic_content.getLayoutParams();
			p.width = imageSize;
			p.height = imageSize;
			holder.fl_topic_content.setLayoutParams(p);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SnsNewMsgEntity entity = mList.get(position);
		ImageLoader.getInstance().displayImage(entity.getHeadphoto(), holder.civ_uLogo, headerImageOptions);
		holder.tv_uName.setText(entity.getUname());
		// addtime holds seconds, scaled to milliseconds, so "1500000000" becomes 1500000000000. A
		// null or non-numeric value throws NumberFormatException.
		holder.tv_date.setText(DateTimeUtil.getFriendlyDate(Long.parseLong(entity.getAddtime()) * 1000));
		holder.ftv_content.setText(entity.getComments());
		// A blank or whitespace-only URL counts as no image.
		if (null != entity.getMimgurl0() && !"".equals(entity.getMimgurl0().trim())) {
			ImageLoader.getInstance().displayImage(entity.getMimgurl0(), holder.iv_topic_img, globalImageOptions);
			// Both visibilities are set on each bind because a recycled row may carry the opposite
			// state.
			holder.tv_topic_content.setVisibility(View.GONE);
			holder.iv_topic_img.setVisibility(View.VISIBLE);
		} else {
			holder.tv_topic_content.setText(entity.getMcontent());
			holder.tv_topic_content.setVisibility(View.VISIBLE);
			holder.iv_topic_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list itself.
	 */
	public void clearList() {
		mList.clear();
	}

	private static class ViewHolder {
		private CircleImageView civ_uLogo;
		private TextView tv_uName;
		private TextView tv_date;
		private SquareImageView iv_topic_img;
		private TextView tv_topic_content;
		private FaceTextView ftv_content;
		private FrameLayout fl_topic_content;

	}
}
