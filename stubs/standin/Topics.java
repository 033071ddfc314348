/*
 * Part of the stand-in server (stubs/standin/StandInServer.java): the circles' topics with their
 * comments, likes and reports, and the SNSC API paths (/SNSC/api/...) of a topic's details (the
 * topic list's paths are in TopicList.java). Replies take the form {"result", "notice", "data"};
 * a topic is sent with the fields of the app's SnsTopicDetailsEntity, as the user who asks (uid)
 * sees it.
 */
package standin;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public class Topics {

    public static class Topic {
        public int mid;
        /** The circle it belongs to. */
        public int cid;
        /** The poster. */
        public int uid;
        public String mcontent;
        /** Seconds. */
        public long addtime;
        public final List<String> imgurl = new ArrayList<>();
        /** 1: pinned. */
        public int istop;
        public int sharecount;
        public String topicUrl;
        /** Oldest first. */
        public final List<Comment> comments = new ArrayList<>();
        /** Oldest first. */
        public final List<Like> likes = new ArrayList<>();
    }

    public static class Comment {
        public int mcid;
        public int uid;
        public String comments;
        /** 0: a comment on the topic; else the comment this one replies to. */
        public int parentid;
        /** The user it is addressed to. */
        public int touserid;
        public long addtime;
    }

    public static class Like {
        public int id;
        public int uid;
        public long addtime;
    }

    public static class Report {
        public int cid;
        public int mid;
        /** The reporting user. */
        public int uid;
        public String reason;
        public long addtime;
    }

    /** The topics, by mid. */
    public final Map<Integer, Topic> byMid = new LinkedHashMap<>();
    /** The mids of the topics that were deleted. */
    public final Set<Integer> deleted = new HashSet<>();
    public final List<Report> reports = new ArrayList<>();
    /** The messages about a user that the user has read, as "uid:mcid". */
    public final Set<String> read = new HashSet<>();
    /** Seconds between the topic list's polls for new topics. */
    public int pollTime = 30;

    private final StandInServer server;
    private int nextMid = 1;
    private int nextMcid = 1;
    private int nextLikeId = 1;

    Topics(StandInServer server) {
        this.server = server;
        long now = System.currentTimeMillis() / 1000;
        Topic party = add(1, 2, "周末团建的照片来啦[face001]大家辛苦了", now - 7200,
                new Color(0xFFB300), new Color(0x00897B));
        for (int i = 1; i <= 12; i++) {
            Comment last = party.comments.isEmpty() ? null : party.comments.get(party.comments.size() - 1);
            if (i % 4 == 0) {
                comment(party, i % 3 + 1, "同意楼上[face002]", last.mcid, last.uid, now - 7000 + i * 60);
            } else {
                comment(party, i % 3 + 1, "第" + i + "楼：照片拍得真好", 0, party.uid, now - 7000 + i * 60);
            }
        }
        like(party, 1, now - 6000);
        like(party, 3, now - 5000);
        party.sharecount = 2;

        Topic release = add(1, 1, "新版本下周上线，大家提提意见", now - 3600);
        comment(release, 3, "支持！", 0, 1, now - 3000);
        like(release, 2, now - 2000);

        add(2, 3, "技术分享会报名开始了", now - 86400 * 2, new Color(0x5E35B1)).istop = 1;

        String[] texts = {"今天的会议纪要已发到邮箱", "食堂新菜品[face003]味道不错", "周五下午茶，欢迎参加",
                "项目进度更新：第二阶段完成", "求推荐好用的记事软件"};
        Color[] colours = {new Color(0xE53935), new Color(0x3949AB), new Color(0x43A047)};
        for (int i = 0; i < 22; i++) {
            Topic t = add(1, i % 3 + 1, texts[i % texts.length] + "（" + (i + 1) + "）", now - 3000 + i * 100,
                    i % 4 == 0 ? new Color[] {colours[i % 3]} : new Color[0]);
            t.istop = i == 16 ? 1 : 0;
        }
        Topic latest = byMid.get(nextMid - 1);
        comment(latest, 3, "说得好", 0, latest.uid, now - 800);
        like(latest, 2, now - 700);
        latest.sharecount = 1;
        TopicList.register(server, this);

        server.routes.put("/SNSC/api/MessagesInfoByMid", (p, ex) -> infoByMid(p));
        server.routes.put("/SNSC/api/GetMessageComments", (p, ex) -> comments(p));
        server.routes.put("/SNSC/api/GetMessageThumbup", (p, ex) -> likes(p));
        server.routes.put("/SNSC/api/MessageComments", (p, ex) -> postComment(p));
        server.routes.put("/SNSC/api/MessageTop", (p, ex) -> top(p));
        server.routes.put("/SNSC/api/MessageDelete", (p, ex) -> delete(p));
        server.routes.put("/SNSC/api/MessageReport", (p, ex) -> report(p));
    }

    /** A new topic of user uid in circle cid, with an image it draws for each colour. */
    public Topic add(int cid, int uid, String content, long addtime, Color... images) {
        Topic t = new Topic();
        t.mid = nextMid++;
        t.cid = cid;
        t.uid = uid;
        t.mcontent = content;
        t.addtime = addtime;
        for (Color colour : images) {
            t.imgurl.add(server.putImage("topic-" + t.mid + "-" + t.imgurl.size() + ".png",
                    StandInServer.drawPng(colour)));
        }
        t.topicUrl = "http://sns.example/SNSC/share/" + t.mid;
        byMid.put(t.mid, t);
        return t;
    }

    public Comment comment(Topic t, int uid, String text, int parentid, int touserid, long addtime) {
        Comment c = new Comment();
        c.mcid = nextMcid++;
        c.uid = uid;
        c.comments = text;
        c.parentid = parentid;
        c.touserid = touserid;
        c.addtime = addtime;
        t.comments.add(c);
        return c;
    }

    public Like like(Topic t, int uid, long addtime) {
        Like l = new Like();
        l.id = nextLikeId++;
        l.uid = uid;
        l.addtime = addtime;
        t.likes.add(l);
        return l;
    }

    /** {mid} -> the topic. */
    private Object infoByMid(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        return t == null ? reply(false, "话题不存在", null) : reply(true, "", details(t, num(p, "uid")));
    }

    /** {mid, curmsgid ("0": the newest), pagesize} -> a page of comments, newest first. */
    private Object comments(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        return t == null ? reply(false, "话题不存在", null)
                : olderPage(p, t.comments, c -> c.mcid, c -> commentJson(t, c), "msgcomtsInfo");
    }

    /** {mid, curmsgid ("0": the newest), pagesize} -> a page of likers, newest first. */
    private Object likes(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        return t == null ? reply(false, "话题不存在", null)
                : olderPage(p, t.likes, l -> l.id, this::likerJson, "msgthumbup");
    }

    /** The items (oldest first) older than curmsgid ("0": the newest), newest first, pagesize at most. */
    private <T> Object olderPage(Map<String, String> p, List<T> items, ToIntFunction<T> id,
                                 Function<T, Object> json, String key) {
        List<Object> page = new ArrayList<>();
        int cur = num(p, "curmsgid");
        int size = num(p, "pagesize");
        int min = 0;
        boolean more = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            T item = items.get(i);
            if (cur == 0 || id.applyAsInt(item) < cur) {
                if (page.size() == size) {
                    more = true;
                    break;
                }
                page.add(json.apply(item));
                min = id.applyAsInt(item);
            }
        }
        return reply(true, "", page(min, more, key, page));
    }

    /** The app's SendCommentEntity -> the new comment's id, as a string. */
    private Object postComment(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        Comment c = comment(t, num(p, "uid"), p.get("comments"), num(p, "parentid"), num(p, "touserid"),
                System.currentTimeMillis() / 1000);
        return reply(true, "评论成功", String.valueOf(c.mcid));
    }

    /** {mid[, istop]}: sets istop when it is sent, else turns it over. */
    private Object top(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        t.istop = p.containsKey("istop") ? num(p, "istop") : 1 - t.istop;
        for (Topic other : byMid.values()) {
            if (t.istop == 1 && other != t && other.cid == t.cid) {
                other.istop = 0;
            }
        }
        return reply(true, t.istop == 1 ? "置顶成功" : "取消置顶成功", t.istop);
    }

    /** {mid, uid}: the poster or an admin removes the topic. */
    private Object delete(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        User user = server.users.get(num(p, "uid"));
        if (t.uid != num(p, "uid") && (user == null || !user.admin)) {
            return reply(false, "只有发布者和管理员可以删除话题", null);
        }
        byMid.remove(t.mid);
        deleted.add(t.mid);
        return reply(true, "删除成功", null);
    }

    /** {cid, mid, uid, reason}: keeps the report. */
    private Object report(Map<String, String> p) {
        Topic t = byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        Report r = new Report();
        r.cid = num(p, "cid");
        r.mid = t.mid;
        r.uid = num(p, "uid");
        r.reason = p.get("reason");
        r.addtime = System.currentTimeMillis() / 1000;
        reports.add(r);
        return reply(true, "举报成功", null);
    }

    /** The topic as the user viewer sees it, in the fields of SnsTopicDetailsEntity. */
    public Map<String, Object> details(Topic t, int viewer) {
        User poster = server.users.get(t.uid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mid", t.mid);
        d.put("cid", t.cid);
        d.put("uid", t.uid);
        d.put("uname", poster == null ? null : poster.name);
        d.put("msisdn", poster == null ? null : poster.msisdn);
        d.put("headphoto", poster == null ? null : poster.icon);
        d.put("mcontent", t.mcontent);
        d.put("addtime", String.valueOf(t.addtime));
        d.put("imgurl", t.imgurl);
        int aboutViewer = 0;
        List<Object> comments = new ArrayList<>();
        for (int i = t.comments.size() - 1; i >= 0; i--) {
            Comment c = t.comments.get(i);
            comments.add(commentJson(t, c));
            if (viewer != 0 && c.touserid == viewer && c.uid != viewer) {
                aboutViewer++;
            }
        }
        d.put("newcount", String.valueOf(aboutViewer));
        d.put("istop", t.istop);
        d.put("comscount", t.comments.size());
        d.put("sharecount", t.sharecount);
        d.put("thumbup", t.likes.size());
        List<Object> likers = new ArrayList<>();
        int liked = 0;
        for (int i = t.likes.size() - 1; i >= 0; i--) {
            likers.add(likerJson(t.likes.get(i)));
            liked |= t.likes.get(i).uid == viewer ? 1 : 0;
        }
        d.put("isthumbup", liked);
        d.put("topicUrl", t.topicUrl);
        d.put("msgthump", likers);
        d.put("mgscom", comments);
        return d;
    }

    /** A comment in the fields of SnsTopicCommentInfoEntity. */
    private Map<String, Object> commentJson(Topic t, Comment c) {
        User from = server.users.get(c.uid);
        User to = server.users.get(c.touserid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mcid", String.valueOf(c.mcid));
        m.put("mid", String.valueOf(t.mid));
        m.put("uid", String.valueOf(c.uid));
        m.put("uname", from == null ? null : from.name);
        m.put("msisdn", from == null ? null : from.msisdn);
        m.put("headphoto", from == null ? null : from.icon);
        m.put("comments", c.comments);
        m.put("parentid", String.valueOf(c.parentid));
        m.put("addtime", c.addtime);
        m.put("touserid", String.valueOf(c.touserid));
        m.put("tomsisdn", to == null ? null : to.msisdn);
        m.put("tousername", to == null ? null : to.name);
        m.put("touserphoto", to == null ? null : to.icon);
        return m;
    }

    /** A like's user in the fields of SnsTopicMsgThumpEntity. */
    private Map<String, Object> likerJson(Like l) {
        User user = server.users.get(l.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(l.uid));
        m.put("uname", user == null ? null : user.name);
        m.put("headphoto", user == null ? null : user.icon);
        return m;
    }

    private static Map<String, Object> page(int min, boolean more, String key, List<Object> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("minmcid", min == 0 ? null : String.valueOf(min));
        m.put("hasmore", more);
        m.put(key, items);
        return m;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> reply(boolean result, String notice, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("notice", notice);
        reply.put("data", data);
        return reply;
    }
}
