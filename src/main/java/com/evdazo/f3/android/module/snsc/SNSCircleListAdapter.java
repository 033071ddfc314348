/*
 * Binds a list of circles to rows and adds one trailing row that opens the add-more screen.
 * getCount reports one more than the list size, and getItemViewType marks that last position as
 * the bottom type. getView then either fills a circle row through its ViewHolder, reusing a
 * recycled one when given, or inflates the bottom row afresh. Circle rows and the bottom button
 * share the click listener set by setOnCLick. Circle rows carry their position as a tag, so that
 * listener can look up the circle with getItem. setItemList filters the incoming list before it is
 * shown.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 圈子列表适配器
 */
public class SNSCircleListAdapter extends BaseAdapter {
	/**
	 * 该列表item包括两种 一种是普通item，一种是底部item
	 */
	final int NORMAL_VIEW_TYPE = 0;
	/**
	 * Both type values stay below getViewTypeCount(), which returns 2, as the list's view recycler
	 * requires.
	 */
	final int BOTTOM_VIEW_TYPE = 1;
	private boolean notLookMsgVisible = false;
	private int moduleType = 0;
	private LayoutInflater mInflater;
	private Context context;
	private List<YYCircle> itemList;
	private View.OnClickListener mOnCLick;
	private View.OnLongClickListener mOnLongClick;
	/**
	 * Shared by every circle icon: it shows a placeholder for empty or failed URLs, caches in
	 * memory and on disk, and decodes as RGB_565 at two bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().
	showImageForEmptyUri(R.drawable.framework_img_loading_110_110).showImageOnFail(R.drawable.framework_img_loading_110_110)
	.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY)// 设置图片大小
	.build();
	private int mUserState;
	
	/**
	 * Leaves itemList null, so getCount then reports only the bottom row.
	 */
	public SNSCircleListAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setOnCLick(View.OnClickListener onCLick){
		this.mOnCLick = onCLick;
	}
	
	public void setOnLongClick(View.OnLongClickListener onLongClick){
		this.mOnLongClick = onLongClick;
	}

	public SNSCircleListAdapter(Context context, List<YYCircle> itemList,
			int moduleType, int userState) {
		mInflater = LayoutInflater.from(context);
		this.itemList = itemList;
		this.context = context;
		this.moduleType = moduleType;
		mUserState = userState;
	}

	public boolean isNotLookMsgVisible() {
		return notLookMsgVisible;
	}

	public void setNotLookMsgVisible(boolean notLookMsgVisible) {
		this.notLookMsgVisible = notLookMsgVisible;
	}

	public List<YYCircle> getItemList() {
		return itemList;
	}
	
	/**
	 * 去掉未通过和审核中的审核项
	 */
	public void setItemList(List<YYCircle> itemList) {
		// Collects every circle whose audit status is not 1 and which is not a default circle,
		// then removes them from the caller's own list, so only approved or default circles
		// remain; for example, statuses 1, 2 and 3 with no defaults leave just the first.
		List<YYCircle> unAddCirclrList = new ArrayList<YYCircle>();
		for (YYCircle aItemList : itemList) {
			if (aItemList.getAuditStatus() == 1
					|| aItemList.getDefaultCircle() == 1) {
				continue;
			}
			unAddCirclrList.add(aItemList);
		}
		itemList.removeAll(unAddCirclrList);
		this.itemList = itemList;
	}
	
	/**
	 * With three circles this returns 4: positions 0 to 2 are circles and position 3 is the bottom
	 * row.
	 */
	@Override
	public int getCount() {
		// 加一用来计算底部的View
		return itemList == null ?  1 : itemList.size() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		// The bottom position equals the list size, so it yields null instead of an index error.
		return  (position < itemList.size() ? itemList.get(position) : null) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		switch (type) {
		case NORMAL_VIEW_TYPE:
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.module_snsc_circle_list_item, null);
				holder = new ViewHolder();
				holder.icon = (RoundedImageView) convertView
						.findViewById(R.id.img_avatar);
				holder.userName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.notLookMsg = (TextView) convertView
						.findViewById(R.id.sns_notlookmsg);
				holder.btnBook = (LinearLayout) convertView
						.findViewById(R.id.btn_book);
				holder.sns_notlook_bg = (RelativeLayout) convertView
						.findViewById(R.id.sns_notlook_bg);
				holder.img_circle = (ImageView) convertView
						.findViewById(R.id.img_circle);
				holder.userCount = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.tvAddResult = (TextView) convertView
						.findViewById(R.id.tv_addresult);
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.ll);
				// The holder is stored on the row so a recycled view skips the findViewById
				// lookups, and the view-type split means a recycled view reaching this branch is a
				// circle row.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			YYCircle item = (YYCircle) getItem(position);

			holder.icon.setTag(item.getImgurl());
			// Position tags let the shared click and long-click listeners find the touched row;
			// they are rewritten on every bind because recycled rows change position.
			holder.btnBook.setTag(position);
			holder.ll.setTag(position);
			holder.ll.setOnLongClickListener(mOnLongClick);
			holder.ll.setOnClickListener(mOnCLick);
			// 设置图片
			ImageLoader.getInstance().displayImage(item.getImgurl(), holder.icon,options);
			// 隐藏未读提示背景
			setIsRead(holder, item);
			holder.userName.setText(item.getCname());
			// A count of 25 is shown as "25人".
			holder.userCount.setText(item.getUserCount() + "人");
			String content =  item.getDescription();
			// Descriptions longer than 11 characters are cut to their first 11 and get "..."
			// appended. For example, a 12-character description is shown as its first 11
			// characters followed by "...".
			holder.content.setText(content.length() <= 11 ?
					item.getDescription() : (item.getDescription().substring(0, 11) + "..."));
			//设置是否可以点击，以及相应的样式
			setCanClickAndStyle(holder, item);

			view = convertView;
			break;
		case BOTTOM_VIEW_TYPE:
			// The bottom row is inflated anew on each call instead of reusing convertView.
			view = mInflater.inflate(
					R.layout.module_snsc_circle_list_bottom_item, null);
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_addMoreCircle);
			rl.setOnClickListener(mOnCLick);
			break;
		}
		return view;
	}
	
	/**
	 * 根据不同类型获取不同的布局，不同时候条目item被复用时要保证复用的布局与要求
	 * 的布局一致
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 这个方法会在getView方法前调用，以此来获取View类型
	 */
	@Override
	public int getItemViewType(int position) {
		// 如果是最后一个,则设置底部的View
		return position == getCount() - 1 ? BOTTOM_VIEW_TYPE
				: NORMAL_VIEW_TYPE;
	}
	
	private void setCanClickAndStyle(ViewHolder holder, YYCircle item){
		// Non-default circles with audit status 1 get the active icon, the highlighted count
		// colour and a click handler on the book button. Other non-default circles hide the icon
		// and count, show the add-result text instead and lose a recycled row's click handler.
		holder.img_circle.setVisibility(View.VISIBLE);
		holder.userCount.setVisibility(View.VISIBLE);
		holder.tvAddResult.setVisibility(View.GONE);
		if(item.getDefaultCircle() == 0){
			//审核通过，可点击样式
			if(item.getAuditStatus() == 1){
				holder.img_circle
				.setImageResource(R.drawable.module_snsc_circle_list_contact_p);
				holder.userCount.setTextColor(context
						.getResources().getColor(
								R.color.sns_text_count_new));
				// Setting a listener also makes the button clickable again after an earlier
				// non-approved bind disabled it.
				holder.btnBook.setOnClickListener(mOnCLick);
			}else{
				//不能点击样式
				holder.btnBook.setOnClickListener(null);
				holder.btnBook.setClickable(false);
				holder.img_circle.setVisibility(View.GONE);
				holder.userCount.setVisibility(View.GONE);
				holder.tvAddResult.setVisibility(View.VISIBLE);
			}
		}else{
			//不能点击样式
			holder.img_circle
			.setImageResource(R.drawable.module_snsc_circle_list_contact_n);
			// Default circles keep the icon and count visible, with the count in gray.
			holder.userCount.setTextColor(context
					.getResources().getColor(
							R.color.public_gray));
		}
	}
	
	// 隐藏未读提示背景
	private void setIsRead(ViewHolder holder, YYCircle item) {
		// Runs for every row, so the unread background is hidden whatever the circle's data.
		holder.sns_notlook_bg.setVisibility(View.GONE);
	}
	
	/**
	 * Caches the child views of one circle row and is attached to that row as its tag.
	 */
	public static class ViewHolder {
		private RoundedImageView icon;
		private TextView userName;
		private TextView content;
		private LinearLayout btnBook;
		private RelativeLayout sns_notlook_bg;
		private TextView notLookMsg;
		private ImageView img_circle;
		private TextView userCount;
		private LinearLayout ll;
		private TextView tvAddResult;
	}
}
