/*
 * Lists the comments of one topic with avatar, name, relative time and text, newest additions on
 * top, with a single row type and recycled view holders. Pages are appended through addList and a
 * newly posted comment is inserted at index 0 through setCommentData, and each call refreshes the
 * list. A reply's name line colors the author and target names differently from the linking word.
 * Taps on a row go to the listener from setOnClick, which reads the row's entity and position from
 * tags.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.util.DateTimeUtil;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import de.hdodenhof.circleimageview.CircleImageView;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

public class SnsTopicDetailsCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SnsTopicCommentInfoEntity> mList;
    /**
     * Attached only when rows are inflated, so it must be set before the list first draws.
     */
    private View.OnClickListener mOnClick;
    private DisplayImageOptions options = ImageLoaderOptions.headerImageOptions();
    private ForegroundColorSpan spanUser;
    private ForegroundColorSpan spanReply;

    public SnsTopicDetailsCommentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<SnsTopicCommentInfoEntity>();
        spanUser=new ForegroundColorSpan(context.getResources().getColor(R.color.sns_nick_name_color));
        spanReply=new ForegroundColorSpan(context.getResources().getColor(R.color.global_dark_gray));
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
    }

    /**
     * Appends a page of comments. A null page is ignored without a refresh.
     */
    public void addList(List<SnsTopicCommentInfoEntity> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Puts a just-posted comment at the top of the list, ahead of the loaded ones.
     */
    public void setCommentData(SnsTopicCommentInfoEntity commentInfo) {
        if (mList != null) {
            mList.add(0,commentInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {
        private CircleImageView iv_logo;
        private TextView tv_name;
        private TextView tv_time;
        private FaceTextView tv_content;
        private RelativeLayout rl_contentRoot;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so recycled views are always compatible.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_sns_topic_details_fm_comment_view_item, null);
            holder = new ViewHolder();
            holder.iv_logo = (CircleImageView) convertView.findViewById(R.id.civ_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.date_tv);
            holder.tv_content = (FaceTextView) convertView.findViewById(R.id.tv_content);
            holder.rl_contentRoot = (RelativeLayout) convertView.findViewById(R.id.rl_comment_root);
            holder.rl_contentRoot.setOnClickListener(mOnClick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entity and position tags are refreshed on every bind so the shared click listener
        // sees the comment this recycled row now shows.
        SnsTopicCommentInfoEntity entity = mList.get(position);
        holder.rl_contentRoot.setTag(R.id.entity, entity);
        holder.rl_contentRoot.setTag(R.id.position, position);

        ImageLoader.getInstance().displayImage(entity.getHeadphoto(), holder.iv_logo, options);
        setApplyName(holder, entity);
        // addtime is in seconds and is multiplied into milliseconds.
        holder.tv_time.setText(DateTimeUtil.getFriendlyDate(entity.getAddtime() * 1000));
        holder.tv_content.setText(entity.getComments());
        return convertView;
    }

    /**
     * A parentid of "0" marks a top-level comment, which shows the author name alone. A reply
     * shows author, "回复" and target. The two-character link word takes the reply color and both
     * names take the user color: for author "Li" and target "Wu" the text "Li回复Wu" gets [0,2)
     * user, [2,4) reply, [4,6) user. A second span object is needed for the target because calling
     * setSpan again with the same span object moves it instead of adding a second range.
     */
    private void setApplyName(ViewHolder holder, SnsTopicCommentInfoEntity entity) {
        if (entity.getParentid().equals("0")){
            holder.tv_name.setText(entity.getUname());
        }else {
            String name = entity.getUname()+"回复"+entity.getTousername();
            SpannableString span=new SpannableString(name);
            span.setSpan(spanUser,0,entity.getUname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(spanUser.getForegroundColor()),entity.getUname().length()+2,name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(spanReply,entity.getUname().length(),entity.getUname().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_name.setText(span);
        }
    }

    /**
     * Callback that passes a group position and a child position to its receiver.
     */
    public interface OnSetPositionListener {
        void onSetPosition(int groupPosition, int childPosition);
    }
}
