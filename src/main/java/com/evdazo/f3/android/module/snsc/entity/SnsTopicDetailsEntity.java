/*
 * Represents one topic: the author's id, name, phone number and photo, the text, time, image
 * links, counts and flags, the thumb-up users, the comments and a send status. The seven-argument
 * constructor fills only the author and content fields, so the counts and flags stay 0 and the
 * lists and other strings stay null. getMcontent is the only accessor that alters its value,
 * turning null into an empty string. toString prints every raw field, including the phone number.
 */
package com.evdazo.f3.android.module.snsc.entity;

import com.evdazo.f3.android.corea.entity.Response;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the element types held in msgthump and mgscom
 * are Serializable as well.
 */
public class SnsTopicDetailsEntity extends Response<SnsTopicDetailsEntity> implements Serializable {
    private int mid;                  //话题id
    private int uid;                  //用户id
    private String uname;             //用户名
    private String msisdn;            //用户手机号
    private String mcontent;          //话题内容
    private String addtime;           //添加时间
    private List<String> imgurl;   //话题图片链接
    /**
     * Kept as a String, unlike the other counts, which are ints, so callers must parse it before
     * doing arithmetic.
     */
    private String newcount;          //有关我的最新评论数
    private int istop;                //是否置顶(1:是 0:不是)
    private int comscount;            //评论数
    private int sharecount;           //分享数
    private int thumbup;              //点赞数
    private int isthumbup;            //是否点赞(1:点过 0:没点过)
    private String headphoto;          //用户头像
    private String topicUrl;          // 分享路径
    private List<SnsTopicMsgThumpEntity> msgthump;     //点赞用户列表
    private List<SnsTopicCommentInfoEntity> mgscom; //话题评论报文
    /**
     * Defaults to 0, and no code here assigns meaning to its values.
     */
    private int sendStatus;           // 发送状态

    public SnsTopicDetailsEntity() {
    }

    /**
     * Leaves msisdn, newcount, topicUrl, all the counts and flags, both nested lists and
     * sendStatus at their defaults.
     */
    public SnsTopicDetailsEntity(String uname, int mid, int uid, String mcontent,
                                 String addtime, List<String> imgurl, String headphoto) {
        this.uname = uname;
        this.mid = mid;
        this.uid = uid;
        this.mcontent = mcontent;
        this.addtime = addtime;
        this.imgurl = imgurl;
        this.headphoto = headphoto;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMcontent() {
        // A null field becomes "", so callers can call string methods on the result directly.
        // toString still prints the raw field, which shows as null in that case.
        return mcontent == null ? "" : mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public String getNewcount() {
        return newcount;
    }

    public void setNewcount(String newcount) {
        this.newcount = newcount;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getComscount() {
        return comscount;
    }

    public void setComscount(int comscount) {
        this.comscount = comscount;
    }

    public int getThumbup() {
        return thumbup;
    }

    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }

    /**
     * Returns the raw int, 1 or 0 per the field comment, not a boolean, so callers compare it with
     * 1.
     */
    public int isthumbup() {
        return isthumbup;
    }

    public void setIsthumbup(int isthumbup) {
        this.isthumbup = isthumbup;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public List<SnsTopicMsgThumpEntity> getMsgthump() {
        return msgthump;
    }

    public void setMsgthump(List<SnsTopicMsgThumpEntity> msgthump) {
        this.msgthump = msgthump;
    }

    public List<SnsTopicCommentInfoEntity> getMgscom() {
        return mgscom;
    }

    public void setMgscom(List<SnsTopicCommentInfoEntity> mgscom) {
        this.mgscom = mgscom;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    @Override
    public String toString() {
        // Lists are rendered through their own toString, and null fields print as null.
        return "SnsTopicDetailsEntity{" +
                "mid=" + mid +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", msisdn='" + msisdn + '\'' +
                ", mcontent='" + mcontent + '\'' +
                ", addtime='" + addtime + '\'' +
                ", imgurl=" + imgurl +
                ", newcount='" + newcount + '\'' +
                ", istop=" + istop +
                ", comscount=" + comscount +
                ", sharecount=" + sharecount +
                ", thumbup=" + thumbup +
                ", isthumbup=" + isthumbup +
                ", headphoto='" + headphoto + '\'' +
                ", topicUrl='" + topicUrl + '\'' +
                ", msgthump=" + msgthump +
                ", mgscom=" + mgscom +
                ", sendStatus=" + sendStatus +
                '}';
    }
}
