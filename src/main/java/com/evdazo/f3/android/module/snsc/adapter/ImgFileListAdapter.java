/*
 * Binds a list of image folders to rows that each show the folder name, its file count and a cover
 * picture loaded from local storage. Every item is a map read through three fixed keys. Rows are
 * recycled through a ViewHolder stored in the view's tag, so view lookups and sizing run once per
 * inflated row. Cover images are drawn square at a quarter of the screen width.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * 图片加载界面适配器
 * 
 */
public class ImgFileListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<HashMap<String, String>> listdata;
	private Context context;
	private int imageSize;
	private String filecount = "filecount";
	private String filename = "filename";
	private String imgpath = "imgpath";
	private DisplayImageOptions	options;

	public ImgFileListAdapter(Context context, List<HashMap<String, String>> listdata) {
		options = ImageLoaderOptions.pickPictureOptions();
		this.context = context;
		this.listdata = listdata;
		// Example: a 1080-pixel-wide screen gives 270-pixel square covers.
		imageSize = ScreenUtils.getScreenWidth(this.context)/4;
	}

	public int getCount() {
		return null == listdata ? 0 : listdata.size();
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.module_snsc_upload_local_image_list_item, null);
			holder.iv_folder = (ImageView)convertView.findViewById(R.id.folder_first_image_iv);
			// Sizing happens only when a row is inflated, and recycled rows keep these layout
			// params.
			ViewGroup.LayoutParams p = holder.iv_folder.getLayoutParams();
			p.width = imageSize;
			p.height = imageSize;
			holder.iv_folder.setLayoutParams(p);
			holder.tv_fileCount = (TextView)convertView.findViewById(R.id.folder_include_file_count_tv);
			holder.tv_folderName = (TextView)convertView.findViewById(R.id.folder_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_folderName.setText(listdata.get(position).get(filename));
		holder.tv_fileCount.setText(listdata.get(position).get(filecount));
		ImageLoader.getInstance().displayImage("file://" + listdata.get(position).get(imgpath), holder.iv_folder, options);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_folderName;
		public TextView tv_fileCount;
		public ImageView iv_folder;
	}
}
