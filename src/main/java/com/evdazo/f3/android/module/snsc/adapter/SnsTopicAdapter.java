/*
 * Backs a list of topic posts: it keeps the posts in one ordered list and binds each one to a
 * recycled row view, and its mutators change a post in place, refresh the list and in most cases
 * save the change through SnsTopicListManager.updateTopic or deleteTopic. Rows are matched by
 * message id (mid) in getItemByMid, setIsLike, updateList and resetMid, and by list position
 * elsewhere. The position-based methods need indices that match the current list order. A pinned
 * post, when there is one, is kept at index 0 by stick, and addTopic relies on that to insert new
 * posts just below it. Clicks on every row go to the single listener from setOnClickListener,
 * which reads the position or entity back from view tags.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.module.snsc.entity.MessageInfoUpdateEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicMsgThumpEntity;
import com.evdazo.f3.android.module.snsc.ui.SnsFaceTextView;
import com.evdazo.f3.android.module.snsc.ui.SnsTopicListManager;
import com.evdazo.f3.android.util.DateTimeUtil;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import de.hdodenhof.circleimageview.CircleImageView;
import com.evdazo.f3.android.util.udview.NoScrollGridView;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

public class SnsTopicAdapter extends BaseAdapter {
    /**
     * Backing store for the rows, kept in display order. The adapter never replaces it, so getList
     * hands callers this same live list.
     */
    private List<SnsTopicDetailsEntity> mList = new ArrayList<SnsTopicDetailsEntity>();
    private Context mContext;
    private LayoutInflater inflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Values of a post's isthumbup flag. setIsLike toggles between them, and getView checks the
     * box for anything other than UN_LIKED.
     */
    private static final int LIKED = 1;//已点赞
    private static final int UN_LIKED = 0;//取消点赞
    /**
     * options is for the post image grid and headerOptions is for the round avatar.
     */
    private DisplayImageOptions options = ImageLoaderOptions.getGlobalLoadOptions();
    private DisplayImageOptions headerOptions = ImageLoaderOptions.headerImageOptions();
    private ForegroundColorSpan spanUser;
    private ForegroundColorSpan spanReply;

    public SnsTopicAdapter(Context context) {
        mContext = context;
        inflater =LayoutInflater.from(context);
        spanUser = new ForegroundColorSpan(context.getResources().getColor(R.color.sns_nick_name_color));
        spanReply = new ForegroundColorSpan(context.getResources().getColor(R.color.global_dark_gray));
    }

    /**
     * Must be called before the first rows are inflated. getView attaches the listener only when
     * it creates a new row, so rows made earlier keep the old or null listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener=onClickListener;
    }
    //改变发送状态（用于发送失败重新发送时，更改状态）
    public void changedSendStatus( int mid,int sendStatus){
        SnsTopicDetailsEntity entity=getItemByMid(mid);
        if (entity!=null){
            entity.setSendStatus(sendStatus);
            notifyDataSetChanged();
        }
    }
    /**
     * Linear scan that returns the first post with that mid, or null if no post has it.
     */
    public SnsTopicDetailsEntity getItemByMid(int mid){
        for (SnsTopicDetailsEntity entity:mList) {
            if (entity.getMid()==mid)
                return entity;
        }
        return null;
    }
    /**
     * -1 is the "no selection" marker and gives null. Any other index must be in range, or
     * ArrayList.get throws.
     */
    public SnsTopicDetailsEntity getCurItem(int potsion) {
        if (potsion != -1) {
            return mList.get(potsion);
        }
        return null;
    }

    /**
     * The saved copy is deleted before the row is removed, and both are skipped when the position
     * is -1.
     */
    public void deleteCurTopic(int potsion,int type,String uid,int cid,int mid) {
        if (potsion != -1) {
            SnsTopicListManager.deleteTopic(mContext,type,uid,cid,mid);
            mList.remove(potsion);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加评论
     * @param lastMorePos
     * @param addMore
     */
    public void addComment(int lastMorePos, List<SnsTopicCommentInfoEntity> addMore,int type,int uid,int cid) {
        // Only the comment counter changes here, because the comments themselves are not stored in
        // the row. For example, a count of 5 plus 2 new comments gives 7, and the updated post is
        // then saved.
        if (lastMorePos!=-1){
            SnsTopicDetailsEntity info=mList.get(lastMorePos);
            int comm=info.getComscount();
            info.setComscount(comm+addMore.size());
            SnsTopicListManager.updateTopic(mContext,type,uid,cid,info);
            notifyDataSetChanged();
        }
    }

    /**
     * 赞||取消赞列表匹配
     * @param mid
     * @param phone
     */
    public void setIsLike(int mid, String phone, String name, int uid, int type, int cid) {
        // The post is found by mid, so the like still lands on the right row even if the list has
        // shifted since the tap.
        SnsTopicDetailsEntity entity=null;
        for (int i = 0; i < mList.size(); i++) {
            SnsTopicDetailsEntity item=mList.get(i);
            if (null!=item&&item.getMid()==mid){
                entity=item;
                break;
            }
        }
        if (null!=entity){
            entity.getMsgthump();
            // Toggles the state and keeps the counter in step. For example, an unliked post with
            // 10 likes becomes liked with 11, and tapping again returns it to unliked with 10.
            if (entity.isthumbup() == UN_LIKED) {
                entity.setIsthumbup(LIKED);
                entity.setThumbup(entity.getThumbup()+1);
            } else {
                entity.setIsthumbup(UN_LIKED);
                entity.setThumbup(entity.getThumbup()-1);
            }
            SnsTopicListManager.updateTopic(mContext,type,uid,cid,entity);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载添加
     * @param isClear
     * @param mAllMainData
     */
    public void addList(boolean isClear, List<SnsTopicDetailsEntity> mAllMainData) {
        // With isClear the list is replaced, as for a refresh; otherwise the posts are appended,
        // as for paging.
        if (isClear) {
            mList.clear();
        }
        for (SnsTopicDetailsEntity e : mAllMainData) {
            mList.add(e);
        }
        notifyDataSetChanged();
    }

    // 刷新点赞和用户评论数信息
    public List<SnsTopicDetailsEntity> updateList(MessageInfoUpdateEntity.DataEntity dataEntity) {
        List<SnsTopicDetailsEntity> dataModified = null;

        //如果缓存信息为空，不处理
        if (dataEntity != null
                && dataEntity.getMInfo() != null
                && !dataEntity.getMInfo().isEmpty()
                ) {
            dataModified = new ArrayList<SnsTopicDetailsEntity>();
            for (MessageInfoUpdateEntity.MInfoEntity downEntity : dataEntity.getMInfo()) {

                // For each incoming entry, posts are scanned until the first one whose mid
                // matches. Entries whose state is not 0 match nothing.
                for (SnsTopicDetailsEntity listParent : mList) {//遍历主消息内容
                    {
                        // 状态不为0或消息id不匹配时跳过
                        if(downEntity.getState() != 0
                                || !downEntity.getMid().equals(String.valueOf(listParent.getMid())))
                            continue;

                        listParent.setSharecount(downEntity.getShareCount());
                        listParent.setComscount(downEntity.getComsCount());
                        listParent.setThumbup(downEntity.getThumbupCount());

                        //如果缓存信息用户列表不为空，处理
                        if (dataEntity.getUInfo() != null
                                && !dataEntity.getUInfo().isEmpty()) {
                            // Every user entry whose uid matches the post's author overwrites the
                            // name and photo, so if a uid appears twice the last entry wins.
                            for (MessageInfoUpdateEntity.UInfoEntity downUserEntity : dataEntity.getUInfo()) {
                                if (downUserEntity.getUid().equals(String.valueOf(listParent.getUid()))) {
                                    listParent.setUname(downUserEntity.getUserName());
                                    listParent.setHeadphoto(downUserEntity.getUserPhoto());
                                }
                            }
                        }
                        dataModified.add(listParent);
                    }
                    // Reached only after a match, because the continue above skips it. Each
                    // incoming entry therefore updates at most one post.
                    break;
                }
            }
        }

        return dataModified;
    }



    /**
     * A pinned post stays at index 0, so a new post goes to index 1 when any post is pinned and to
     * index 0 otherwise. The returned index lets the caller scroll to or refresh that row.
     */
    public int addTopic(SnsTopicDetailsEntity newTopics) {
        int items = 0;
        for (SnsTopicDetailsEntity entity : mList) {
            if (entity.getIstop() == 1) {
                items = 1;
                break;
            } else {
                items = 0;
            }
        }
        mList.add(items, newTopics);
        notifyDataSetChanged();
        Log.d("addtopic", "return position==>" + items);
        //返回增加条目的位置，以便刷新
        return items;
    }

    /**
     * 置顶
     * @param isTop
     * @param curPosition
     */
    public void stick(int isTop, int curPosition, int type,int uid,int cid) {
        // isTop is the post's current pin state. Unpinning only clears the flag and leaves the
        // post where it is.
        if (isTop == 1) {
            mList.get(curPosition).setIstop(0);
            SnsTopicListManager.updateTopic(mContext, type, uid, cid, mList.get(curPosition));
        } else {
            // Only one post may be pinned, so the post already at the head is unpinned and saved
            // before the new one is pinned and moved to index 0.
            if (mList.get(0).getIstop() == 1) {
                mList.get(0).setIstop(0);
                SnsTopicListManager.updateTopic(mContext, type, uid, cid, mList.get(0));
            }
            mList.get(curPosition).setIstop(1);
            SnsTopicDetailsEntity temp = mList.get(curPosition);
            mList.remove(curPosition);
            mList.add(0, temp);
            SnsTopicListManager.updateTopic(mContext, type, uid, cid, temp);
        }
        notifyDataSetChanged();
    }
    /**
     * Replaces a post's local id with another mid, for example the one assigned after sending. The
     * list is not refreshed because the mid is not shown in the row.
     */
    public void resetMid( int oldMid,int newMid){
        SnsTopicDetailsEntity entity=getItemByMid(oldMid);
        if (null!=entity){
            entity.setMid(newMid);
        }
    }

    public void resetShareCount(int mid, int allShareCount) {
        SnsTopicDetailsEntity entity=getItemByMid(mid);
        if (null!=entity){
            entity.setSharecount(allShareCount);
            notifyDataSetChanged();
        }
    }

    public List<SnsTopicDetailsEntity> getList() {
        return mList;
    }

    /**
     * mList is never null after construction, so the guard only protects against that case.
     */
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SnsTopicDetailsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so list views cannot use ids to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Views are looked up and listeners attached only when a new row is inflated. Recycled
        // rows reuse the holder saved in the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_snsc_topics_view_item, null);
            holder = new ViewHolder();
            holder.mRootLl= (LinearLayout) convertView.findViewById(R.id.topic_root_ll) ;
            holder.mUserLogo = (CircleImageView) convertView.findViewById(R.id.d_logo_iv);
            holder.mUserName = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.mDate = (TextView) convertView.findViewById(R.id.date_tv);
            holder.mContentEtv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mMoreIv = (ImageView) convertView.findViewById(R.id.item_more_iv);
            holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.gv_image);
            holder.mCommentRl = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            holder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.rl_share);
            holder.mLikeRl = (RelativeLayout) convertView.findViewById(R.id.rl_like);
            holder.mLikeCb= (CheckBox) convertView.findViewById(R.id.like_cb);
            holder.mEvaNumTv = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.mStickTv = (TextView) convertView.findViewById(R.id.tv_stick);
            holder.mCenterBarRoot = (RelativeLayout) convertView.findViewById(R.id.rl_center_bar_root);
            holder.mLikeBarContainer = (LinearLayout) convertView.findViewById(R.id.ll_sns_center_bar_like);
            holder.mLikeBarTv = (TextView) convertView.findViewById(R.id.tv_sns_center_bar_like);
            holder.mShareTv= (TextView) convertView.findViewById(R.id.tv_share);
            holder.mCommentBarLl= (LinearLayout) convertView.findViewById(R.id.ll_sns_center_bar_comment);
            holder.line=convertView.findViewById(R.id.view_line);
            holder.tv_sending = (TextView)convertView.findViewById(R.id.tv_sending_status);

            holder.mMoreIv.setOnClickListener(mOnClickListener);

            holder.mCommentRl.setOnClickListener(mOnClickListener);
            holder.mShareRl.setOnClickListener(mOnClickListener);
            holder.mLikeRl.setOnClickListener(mOnClickListener);
            holder.mUserLogo.setOnClickListener(mOnClickListener);
            holder.mRootLl.setOnClickListener(mOnClickListener);
            holder.tv_sending.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        final SnsTopicDetailsEntity entity = mList.get(position);
        String uname=entity.getUname();
        holder.mUserName.setText(uname);

        // Positions, and for some views the entity, are written on every bind. A recycled row's
        // views then point to the post now shown, which the shared click listener reads back.
        holder.mMoreIv.setTag(position);
        holder.mUserLogo.setTag(position);
        holder.mCommentRl.setTag(R.id.position,position);
        holder.mCommentRl.setTag(R.id.rl_bottom,entity);
        holder.mCommentRl.setTag(R.id.entity,entity);
        holder.mRootLl.setTag(R.id.position,position);
        holder.mRootLl.setTag(R.id.entity,entity);
        holder.mLikeRl.setTag(position);
        holder.mShareRl.setTag(position);
        holder.tv_sending.setTag(position);

        // Long.valueOf accepts addtime, and multiplying by 1000 gives the epoch milliseconds that
        // getFriendlyDate is passed.
        holder.mDate.setText(DateTimeUtil.getFriendlyDate(Long.valueOf(entity.getAddtime()) * 1000));

        holder.mContentEtv.setVisibility(View.GONE);
        holder.mContentEtv.setText(entity.getMcontent() );
        holder.mContentEtv.setVisibility(TextUtils.isEmpty(entity.getMcontent())? View.GONE:View.VISIBLE);

        // A zero count shows the bare label and any other count is appended after a space. For
        // example, 5 comments shows "评 5".
        holder.mEvaNumTv.setText(entity.getComscount() == 0 ? "评" : "评 " + entity.getComscount());
        holder.mShareTv.setText(entity.getSharecount() == 0 ? "转" : "转 " + entity.getSharecount());
        holder.mStickTv.setVisibility(entity.getIstop() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(entity.getHeadphoto(), holder.mUserLogo, headerOptions);

        holder.mLikeCb.setText(entity.getThumbup() == 0 ? "赞" : "赞 " + entity.getThumbup());
        holder.mLikeCb.setChecked(entity.isthumbup() == UN_LIKED ? false : true);
        // One or four images use 2 columns, which turns four images into a 2x2 block, and any
        // other number uses 3 columns.
        holder.mGridView.setNumColumns(entity.getImgurl().size() ==1?2:entity.getImgurl().size()==4?2:3);
        setGrid(holder, entity);

        // The like and comment bar is always hidden in this row layout.
        holder.mCenterBarRoot.setVisibility(View.GONE);
        setSendStatus(holder, entity);
        return convertView;
    }

    // 0: 无状态, 1: 发送中, 2: 发送成功, 3: 发送失败
    private void setSendStatus(ViewHolder holder, SnsTopicDetailsEntity entity) {
        switch (entity.getSendStatus()) {
            case 0:
                holder.tv_sending.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_sending.setText("发送中");
                holder.tv_sending.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.tv_sending.setText("发送成功");
                holder.tv_sending.setVisibility(View.GONE);
                break;
            case 3:
                holder.tv_sending.setText("发送失败，点击重新发送");
                holder.tv_sending.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tv_sending.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private  LinearLayout mRootLl ;
        private  CircleImageView mUserLogo;
        private  TextView mUserName;
        private  TextView mDate;
        private  TextView mContentEtv;
        private  ImageView mMoreIv;
        private  RelativeLayout mLikeRl;

        private  NoScrollGridView mGridView;
        private  RelativeLayout mCommentRl;
        private  RelativeLayout mShareRl;
        private  CheckBox mLikeCb;
        private  TextView mEvaNumTv;
        private  TextView mStickTv;
        private  RelativeLayout mCenterBarRoot;
        private LinearLayout mCommentBarLl;
        private  LinearLayout mLikeBarContainer;
        private  TextView mLikeBarTv;
        private TextView mShareTv;
        private View line;
        private TextView tv_sending;
    }

    /**
     * A new GridIvAdapter and click listener are set on every bind, so a recycled grid always
     * shows this post's images. A tap opens the image viewer at the tapped index.
     */
    private void setGrid(ViewHolder holder, final SnsTopicDetailsEntity entity) {
        if (entity.getImgurl() != null && entity.getImgurl().size() != 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setAdapter(new GridIvAdapter(mContext, entity.getImgurl(), options));
            holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Engine.viewImage(mContext, (ArrayList<String>) entity.getImgurl(), position);
                }
            });
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a comma-separated list of the users who liked the post. Each name is added with a
     * leading comma and the first comma is then removed, so users A and B give ",A,B" and then
     * "A,B".
     */
    private void setLikeBar(SnsTopicDetailsEntity entity, LinearLayout mLikeBarContainer,TextView tvLike,View line) {
        if (entity == null || entity.getMsgthump() == null || entity.getMsgthump().size() <= 0) {
            mLikeBarContainer.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            mLikeBarContainer.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            StringBuffer names=new StringBuffer();
            List< SnsTopicMsgThumpEntity> msgThump = entity.getMsgthump();
            for (SnsTopicMsgThumpEntity snsTopicMsgThumpEntity :msgThump) {
                String thumpName=snsTopicMsgThumpEntity.getUname();
                names.append(",").append(thumpName);
            }
            if (names.substring(0,1).equals(",")){
                tvLike.setText(names.toString().substring(1,names.length()));
            }
        }
    }

    /**
     * Shows at most the first three comments, each at most three lines long and ending in an
     * ellipsis. Old child views are removed first so a recycled container does not pile them up.
     */
    private void setCommentBar(SnsTopicDetailsEntity entity, LinearLayout mCommentBarEtvContainer) {
        if (entity == null || entity.getMgscom() == null || entity.getMgscom().size() <= 0) {
            mCommentBarEtvContainer.setVisibility(View.GONE);
        }else{
            mCommentBarEtvContainer.removeAllViews();
            mCommentBarEtvContainer.setVisibility(View.VISIBLE);
            List<SnsTopicCommentInfoEntity> commInfoList = entity.getMgscom();
            for (int i = 0; i < Math.min(commInfoList.size(), 3); i++) {
                SnsFaceTextView textView = new SnsFaceTextView(mContext);
                textView.setMaxLines(3);
                textView.setLineSpacing(0, 1.2f);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                SnsTopicCommentInfoEntity commInfo = commInfoList.get(i);
                setApplyName(commInfo, textView);
                mCommentBarEtvContainer.addView(textView);

            }
        }
    }

    /**
     * A parentid of "0" marks a top-level comment, shown as "name:content". A reply is shown as
     * "name回复target:content". A null comment becomes a single space.
     */
    private void setApplyName(SnsTopicCommentInfoEntity commInfo, SnsFaceTextView textView) {
        String uname = commInfo.getUname();
        String content;
        if (commInfo.getComments()==null){
            content=" ";
        }else {
            content = commInfo.getComments();
        }
        if (commInfo.getParentid().equals("0")){
            String result=uname+":"+content;
            textView.setText(result);
        }else {
            String tousername=commInfo.getTousername();
            String result = uname +"回复"+tousername+ ":" + content;
            textView.setText(result);
        }
    }

    /**
     * The center bar is visible only when the post has at least one like entry or at least one
     * comment.
     */
    private void isShowCenterBar(SnsTopicDetailsEntity entity, RelativeLayout mCenterBarRoot) {
        mCenterBarRoot.setVisibility(((entity != null) && (((entity.getMsgthump() != null) && (entity.getMsgthump().size() > 0)) || ((entity.getMgscom() != null) && (entity.getMgscom().size() > 0))) )? View.VISIBLE : View.GONE);
    }
}
