/*
 * Lists circles the user may join and turns each row's audit status into its action. The hosting
 * Context must be a YYCircleAddMoreCircle, because the row buttons cast it to reach its handler. A
 * join tap sends message 102 and a tap on a failed-review row sends 100, each carrying the circle.
 * setItemListDefault filters the caller's list in place before binding, while setItemListAll takes
 * it unfiltered.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 添加更多圈子列表适配器
 */
public class SNS_AddMoreCircleListAdapter extends BaseAdapter {

	private Context context;
	private List<YYCircle> itemList;
	private List<YYCircle> unAddCirclrList;
	private boolean notLookMsgVisible = false;
	private LayoutInflater mInflater;
	PreferencesManager preferences = null;
	private int moduleType = 0;
	SNSPreferencesManager manager;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().
			showImageForEmptyUri(R.drawable.framework_img_loading_110_110).showImageOnFail(R.drawable.framework_img_loading_110_110)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Leaves itemList null, so one of the list setters must run before the list asks for getCount.
	 */
	public SNS_AddMoreCircleListAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		manager = new SNSPreferencesManager(context);
		this.context = context;
	}

	public SNS_AddMoreCircleListAdapter(Context context, List<YYCircle> itemList, int moduleType) {
		mInflater = LayoutInflater.from(context);
		this.itemList = itemList;
		this.context = context;
		this.moduleType = moduleType;
		preferences = new PreferencesManager(context);
		manager = new SNSPreferencesManager(context);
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

	public void setItemListAll(LinkedList<YYCircle> itemList) {
		this.itemList = itemList;
	}

	/**
	 * 去掉审核通过的和默认的圈子
	 */
	public void setItemListDefault(LinkedList<YYCircle> itemList) {
		// Collects approved (status 1) and default circles and removes them from the caller's
		// list, which the adapter then holds; with statuses 0, 1 and 3 and no defaults, only the 0
		// and 3 entries stay.
		unAddCirclrList = new ArrayList<YYCircle>();
		for (int i = 0; i < itemList.size(); i++) {
			if(itemList.get(i).getAuditStatus() == 1 || itemList.get(i).getDefaultCircle() == 1){
				unAddCirclrList.add(itemList.get(i));
			}
		}
		itemList.removeAll(unAddCirclrList);
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions map straight onto the list, so they run from 0 to size - 1 with no extra row.
		return  itemList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_snsc_addmorecircle_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_avatar);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.btnBook = (LinearLayout) convertView.findViewById(R.id.btn_book);
			holder.img_circle = (ImageView) convertView.findViewById(R.id.img_circle);
			holder.tvAddResult = (TextView) convertView.findViewById(R.id.tv_addresult);
			holder.addBtn = (Button) convertView.findViewById(R.id.addCircle);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll);
			// The holder is stored as the tag so recycled rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this bind's circle; a recycled row
		// gets new listeners on its next bind.
		final YYCircle item = (YYCircle) getItem(position);

		holder.icon.setTag(item.getImgurl());
		// 设置图片
		ImageLoader.getInstance().displayImage(item.getImgurl(), holder.icon,options);
		holder.userName.setText(item.getCname());
		holder.content.setText(item.getDescription());
		// The position tag is written on every bind because recycled rows move.
		holder.btnBook.setTag(position);

		// Audit status 2 shows "审核中" (under review) with the inactive icon and no add button.
		// Status 3 shows "审核失败" (review failed), and tapping the row sends message 100 carrying
		// the circle. Status 0 shows only the add button. Any other status shows none of them.
		holder.btnBook.setOnClickListener(null);
		if(item.getAuditStatus() == 2){
			holder.addBtn.setVisibility(View.GONE);
			holder.tvAddResult.setVisibility(View.VISIBLE);
			holder.img_circle.setVisibility(View.VISIBLE);
			holder.img_circle.setImageResource(R.drawable.module_snsc_circle_list_contact_n);
			holder.tvAddResult.setTextColor(context.getResources().getColor(R.color.global_dark_gray));
			holder.tvAddResult.setText("审核中");
		}else if(item.getAuditStatus() == 3){
			holder.addBtn.setVisibility(View.GONE);
			holder.tvAddResult.setVisibility(View.VISIBLE);
			holder.img_circle.setVisibility(View.VISIBLE);
			holder.img_circle.setImageResource(R.drawable.module_snsc_circle_list_contact_p);
			holder.tvAddResult.setTextColor(context.getResources().getColor(R.color.sns_text_count));
			holder.tvAddResult.setText("审核失败");
			holder.btnBook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap builds a new Message carrying this row's circle in obj, and the
					// handler processes it from its own thread's queue.
					Message msg = new Message();
					msg.obj = item;
					msg.what = 100;
					((YYCircleAddMoreCircle)context).getHandler().sendMessage(msg);
				}
			});
		}else if(item.getAuditStatus() == 0){

			holder.addBtn.setVisibility(View.VISIBLE);
			holder.tvAddResult.setVisibility(View.GONE);
			holder.img_circle.setVisibility(View.GONE);
			
			// Replaced on every bind so the button joins the circle currently shown in the row.
			holder.addBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					joinCircle(item);
				}
			});
		}else{
			// Hides every status widget, so a recycled row shows none of its previous state.
			holder.addBtn.setVisibility(View.GONE);
			holder.tvAddResult.setVisibility(View.GONE);
			holder.img_circle.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 加入圈子
	 * @param item
	 */
	private void joinCircle(final YYCircle item) {
		// The first constructor leaves preferences null, so it is created here on demand.
		if (preferences == null) {
			preferences = new PreferencesManager(context);
		}
		// Sends code 102 with the circle in obj to the hosting activity's handler.
		Message msg = new Message();
		msg.obj = item;
		msg.what = 102;
		((YYCircleAddMoreCircle)context).getHandler().sendMessage(msg);
	}

	/**
	 * Caches one row's child views; as a non-static inner class, each holder keeps a reference to
	 * its adapter.
	 */
	class ViewHolder {
		ImageView icon;
		TextView userName;
		TextView content;
		LinearLayout btnBook;
		ImageView img_circle;
		LinearLayout ll;
		TextView tvAddResult;
		Button addBtn;

	}


}
