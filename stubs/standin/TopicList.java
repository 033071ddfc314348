/*
 * Part of the stand-in server (stubs/standin/StandInServer.java): the SNSC API paths of the topic
 * list (pages of a circle's topics, posting, sharing, liking, the new-topic poll, the kept topics'
 * updates and the messages about a user), on the topics of Topics.java.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Topics.num;
import static standin.Topics.reply;

class TopicList {

    private final StandInServer server;
    private final Topics topics;

    private TopicList(StandInServer server, Topics topics) {
        this.server = server;
        this.topics = topics;
    }

    static void register(StandInServer server, Topics topics) {
        TopicList list = new TopicList(server, topics);
        server.routes.put("/SNSC/api/MessagesInfo", (p, ex) -> list.page(p));
        server.routes.put("/SNSC/api/UpLoadNineImg", (p, ex) -> list.upload(p));
        server.routes.put("/SNSC/api/MessageShare", (p, ex) -> list.share(p));
        server.routes.put("/SNSC/api/MessageThumbup", (p, ex) -> list.like(p));
        server.routes.put("/SNSC/api/MessageUpdateCountInfo", (p, ex) -> list.updateCount(p));
        server.routes.put("/SNSC/api/MessageInfoUpdate", (p, ex) -> list.infoUpdate(p));
        server.routes.put("/SNSC/api/MessageAboutMeCount", (p, ex) -> reply(true, "",
                String.valueOf(list.unread(num(p, "cid"), num(p, "uid")))));
        server.routes.put("/SNSC/api/GetMessageAboutMe", (p, ex) -> list.aboutMe(p));
    }

    /**
     * {cid, msgId, isNew, uid, pageSize}: "new" gives the pageSize topics right after msgId (the
     * oldest of those newer than it), "all" those older than msgId; for msgId "0" both give the
     * newest ones. Pinned ones first, pageSize of them.
     */
    private Object page(Map<String, String> p) {
        int cid = num(p, "cid");
        int cursor = num(p, "msgId");
        boolean newer = "new".equals(p.get("isNew"));
        List<Topics.Topic> candidates = new ArrayList<>();
        for (Topics.Topic t : topics.byMid.values()) {
            if (t.cid == cid && (newer ? t.mid > cursor : cursor == 0 || t.mid < cursor)) {
                candidates.add(t);
            }
        }
        int size = num(p, "pageSize");
        boolean more = candidates.size() > size;
        if (newer && more && cursor != 0) {
            candidates.sort(Comparator.comparingInt(t -> t.mid));
            candidates.subList(size, candidates.size()).clear();
        }
        candidates.sort(Comparator.comparingInt((Topics.Topic t) -> -t.istop).thenComparingInt(t -> -t.mid));
        List<Object> page = new ArrayList<>();
        int max = cursor;
        int min = cursor;
        for (Topics.Topic t : candidates.subList(0, Math.min(size, candidates.size()))) {
            page.add(topics.details(t, num(p, "uid")));
            max = page.size() == 1 ? t.mid : Math.max(max, t.mid);
            min = page.size() == 1 ? t.mid : Math.min(min, t.mid);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", p.get("uid"));
        d.put("cid", p.get("cid"));
        d.put("maxmsgid", String.valueOf(max));
        d.put("minmsgid", String.valueOf(min));
        d.put("hasmore", more);
        d.put("mgsdetail", page);
        return reply(true, "", d);
    }

    /** {cid, uid, content, image0 ... (base64)}: a new topic -> {"mid"}. */
    private Object upload(Map<String, String> p) {
        Topics.Topic t = topics.add(num(p, "cid"), num(p, "uid"), p.get("content"), System.currentTimeMillis() / 1000);
        for (int i = 0; p.containsKey("image" + i); i++) {
            t.imgurl.add(server.putImage("topic-" + t.mid + "-" + i + ".jpg",
                    Base64.getMimeDecoder().decode(p.get("image" + i))));
        }
        Map<String, String> d = new LinkedHashMap<>();
        d.put("mid", String.valueOf(t.mid));
        return reply(true, "发送成功", d);
    }

    /** {mid}: counts a share -> {"allShareCount"}. */
    private Object share(Map<String, String> p) {
        Topics.Topic t = topics.byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        t.sharecount++;
        Map<String, String> d = new LinkedHashMap<>();
        d.put("allShareCount", String.valueOf(t.sharecount));
        return reply(true, "分享成功", d);
    }

    /** {mid, uid}: likes the topic, or takes the user's like back -> the number of likes. */
    private Object like(Map<String, String> p) {
        Topics.Topic t = topics.byMid.get(num(p, "mid"));
        if (t == null) {
            return reply(false, "话题不存在", null);
        }
        int uid = num(p, "uid");
        if (t.likes.removeIf(l -> l.uid == uid)) {
            return reply(true, "取消点赞成功", t.likes.size());
        }
        topics.like(t, uid, System.currentTimeMillis() / 1000);
        return reply(true, "点赞成功", t.likes.size());
    }

    /** {cid, mid, uid} -> topics newer than mid, unread messages about uid, seconds to the next poll. */
    private Object updateCount(Map<String, String> p) {
        int cid = num(p, "cid");
        int count = 0;
        for (Topics.Topic t : topics.byMid.values()) {
            count += t.cid == cid && t.mid > num(p, "mid") ? 1 : 0;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pollTime", topics.pollTime);
        d.put("updateCount", count);
        d.put("aboutMeCount", unread(cid, num(p, "uid")));
        return reply(true, "", d);
    }

    /** {info: [{mid}]} -> each topic's counts (state 1: deleted) and its poster's name and photo. */
    private Object infoUpdate(Map<String, String> p) {
        List<Object> mInfo = new ArrayList<>();
        Map<Integer, Object> uInfo = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(p.get("info")).getAsJsonArray()) {
            int mid = e.getAsJsonObject().get("mid").getAsInt();
            Topics.Topic t = topics.byMid.get(mid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mid", String.valueOf(mid));
            if (t != null) {
                m.put("cid", String.valueOf(t.cid));
                m.put("uid", String.valueOf(t.uid));
                m.put("comsCount", t.comments.size());
                m.put("thumbupCount", t.likes.size());
                m.put("shareCount", t.sharecount);
                m.put("state", 0);
                User poster = server.users.get(t.uid);
                if (poster != null) {
                    Map<String, String> u = new LinkedHashMap<>();
                    u.put("uid", String.valueOf(poster.uid));
                    u.put("userName", poster.name);
                    u.put("userPhoto", poster.icon);
                    uInfo.put(poster.uid, u);
                }
            } else if (topics.deleted.contains(mid)) {
                m.put("state", 1);
            } else {
                continue;
            }
            mInfo.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mInfo", mInfo);
        d.put("uInfo", new ArrayList<>(uInfo.values()));
        return reply(true, "", d);
    }

    /** {cid, uid} -> the messages about uid in circle cid, newest first; they count as read now. */
    private Object aboutMe(Map<String, String> p) {
        int uid = num(p, "uid");
        List<Object> list = new ArrayList<>();
        for (Object[] tc : about(num(p, "cid"), uid)) {
            Topics.Topic t = (Topics.Topic) tc[0];
            Topics.Comment c = (Topics.Comment) tc[1];
            User from = server.users.get(c.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mcid", c.mcid);
            m.put("mid", t.mid);
            m.put("uid", uid);
            m.put("cid", t.cid);
            m.put("uname", from == null ? null : from.name);
            m.put("headphoto", from == null ? null : from.icon);
            m.put("addtime", String.valueOf(c.addtime));
            m.put("comments", c.comments);
            m.put("mcontent", t.mcontent);
            m.put("mimgurl0", t.imgurl.isEmpty() ? "" : t.imgurl.get(0));
            list.add(0, m);
            topics.read.add(uid + ":" + c.mcid);
        }
        return reply(true, "", list);
    }

    private int unread(int cid, int uid) {
        int count = 0;
        for (Object[] tc : about(cid, uid)) {
            count += topics.read.contains(uid + ":" + ((Topics.Comment) tc[1]).mcid) ? 0 : 1;
        }
        return count;
    }

    /** The comments and replies of others on uid's topics or to uid in circle cid, oldest first. */
    private List<Object[]> about(int cid, int uid) {
        List<Object[]> about = new ArrayList<>();
        for (Topics.Topic t : topics.byMid.values()) {
            for (Topics.Comment c : t.comments) {
                if (t.cid == cid && c.uid != uid && (t.uid == uid || c.touserid == uid)) {
                    about.add(new Object[] {t, c});
                }
            }
        }
        about.sort(Comparator.comparingInt(tc -> ((Topics.Comment) tc[1]).mcid));
        return about;
    }
}
