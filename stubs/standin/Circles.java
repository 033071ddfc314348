/*
 * Part of the stand-in server (stubs/standin/StandInServer.java): the circles and their members,
 * and the SNSC API paths of the circle home (/SNSC/api/GetCirclesList, GetUserByUID, QuitCircle,
 * JoinCircles, GetUsersByCID). Replies take the form {"Result", "Notice", ...} that the app reads.
 */
package standin;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Topics.num;

public class Circles {

    public static class Circle {
        public int cid;
        public String name;
        public String description;
        /** URL of the circle's image. */
        public String image;
        /** Joining waits for an admin's review. */
        public boolean review;
        /** A default circle: every user is in it from the start and cannot leave it. */
        public boolean isDefault;
        /** The users' audit status in it (1 passed, 2 under review, 3 refused), by uid. */
        public final Map<Integer, Integer> status = new LinkedHashMap<>();
        /** Why a user's joining was refused, by uid. */
        public final Map<Integer, String> remark = new HashMap<>();

        public int members() {
            int count = 0;
            for (int s : status.values()) {
                count += s == 1 ? 1 : 0;
            }
            return count;
        }
    }

    /** The circles, by cid, in the order they are listed. */
    public final Map<Integer, Circle> byId = new LinkedHashMap<>();

    private final StandInServer server;

    Circles(StandInServer server) {
        this.server = server;
        Circle all = add(1, "全员圈", "公司全体同事的圈子，通知、活动都在这里", false, true, new Color(0x1E88E5));
        Circle product = add(2, "产品圈", "聊聊产品与需求", true, false, new Color(0x43A047));
        Circle tech = add(3, "技术圈", "技术分享、问题求助与经验交流", true, false, new Color(0x6D4C41));
        Circle design = add(4, "设计圈", "设计师的小天地", true, false, new Color(0xD81B60));
        Circle market = add(5, "市场圈", "市场活动与客户案例", true, false, new Color(0xFB8C00));
        Circle books = add(6, "读书会", "每月共读一本好书，欢迎所有爱读书的同事加入", false, false, new Color(0x00ACC1));
        add(7, "摄影圈", "用镜头记录生活", true, false, new Color(0x8E24AA)).status.put(3, 1);
        for (int uid : server.users.keySet()) {
            all.status.put(uid, 1);
            product.status.put(uid, 1);
        }
        tech.status.put(1, 1);
        tech.status.put(3, 1);
        design.status.put(1, 2);
        design.status.put(2, 1);
        market.status.put(1, 3);
        market.remark.put(1, "请先在个人名片中填写公司和职业");
        market.status.put(2, 1);
        books.status.put(2, 1);

        server.routes.put("/SNSC/api/GetCirclesList", (p, ex) -> list(p));
        server.routes.put("/SNSC/api/GetUserByUID", (p, ex) -> user(p));
        server.routes.put("/SNSC/api/QuitCircle", (p, ex) -> quit(p));
        server.routes.put("/SNSC/api/JoinCircles", (p, ex) -> join(p));
        server.routes.put("/SNSC/api/GetUsersByCID", (p, ex) -> members(p));
    }

    public Circle add(int cid, String name, String description, boolean review, boolean isDefault, Color image) {
        Circle c = new Circle();
        c.cid = cid;
        c.name = name;
        c.description = description;
        c.review = review;
        c.isDefault = isDefault;
        c.image = server.putImage("circle-" + cid + ".png", StandInServer.drawPng(image));
        byId.put(cid, c);
        return c;
    }

    /**
     * {Msisdn, CInfo ("cid:maxMsgId,...": the newest topic the app knows of each circle)} -> the
     * user's UID and IsAdmin, and every circle as the user sees it. A number it does not know
     * becomes a new user, in the default circles.
     */
    private Object list(Map<String, String> p) {
        String msisdn = p.get("Msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            return reply(false, "请先登录");
        }
        User user = server.userByMsisdn(msisdn);
        if (user == null) {
            int uid = 1;
            for (int known : server.users.keySet()) {
                uid = Math.max(uid, known + 1);
            }
            user = new User(uid, msisdn, "用户" + msisdn.substring(Math.max(0, msisdn.length() - 4)), "", 1, null,
                    "", "", "", "", "", 0);
            server.addUser(user, new Color(0x607D8B));
            for (Circle c : byId.values()) {
                if (c.isDefault) {
                    c.status.put(uid, 1);
                }
            }
        }
        Map<Integer, Integer> known = new HashMap<>();
        String cInfo = p.get("CInfo");
        for (String pair : cInfo == null || cInfo.isEmpty() ? new String[0] : cInfo.split(",")) {
            String[] idMax = pair.split(":");
            known.put(Integer.parseInt(idMax[0]), Integer.parseInt(idMax[1]));
        }
        List<Object> list = new ArrayList<>();
        for (Circle c : byId.values()) {
            int max = 0;
            int unread = 0;
            for (Topics.Topic t : server.topics.byMid.values()) {
                if (t.cid == c.cid) {
                    max = Math.max(max, t.mid);
                    unread += known.containsKey(c.cid) && t.mid > known.get(c.cid) ? 1 : 0;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.cid);
            m.put("cname", c.name);
            m.put("description", c.description);
            m.put("imgurl", c.image);
            m.put("userCount", c.members());
            m.put("auditStatus", c.status.getOrDefault(user.uid, 0));
            m.put("auditRemark", c.remark.get(user.uid));
            m.put("defaultCircle", c.isDefault ? 1 : 0);
            m.put("maxMsgId", max);
            m.put("noReadCount", unread);
            list.add(m);
        }
        Map<String, Object> reply = reply(true, "");
        reply.put("UID", user.uid);
        reply.put("IsAdmin", user.admin ? 1 : 0);
        reply.put("Circles", list);
        return reply;
    }

    /** {UID} -> the user's state. */
    private Object user(Map<String, String> p) {
        User user = server.users.get(num(p, "UID"));
        if (user == null) {
            return reply(false, "用户不存在");
        }
        Map<String, Object> reply = reply(true, "");
        reply.put("state", user.state);
        return reply;
    }

    /** {CID, UID}: the member leaves the circle. */
    private Object quit(Map<String, String> p) {
        Circle c = byId.get(num(p, "CID"));
        int uid = num(p, "UID");
        if (c == null || c.status.getOrDefault(uid, 0) != 1) {
            return reply(false, "你不在该圈子中");
        }
        if (c.isDefault) {
            return reply(false, "默认圈子不能退出");
        }
        c.status.remove(uid);
        return reply(true, "退出成功");
    }

    /** {UID, CIDs ("cid,...")}: joins a circle without review at once; the others wait for review. */
    private Object join(Map<String, String> p) {
        int uid = num(p, "UID");
        if (!server.users.containsKey(uid)) {
            return reply(false, "用户不存在");
        }
        boolean waits = false;
        for (String cid : p.getOrDefault("CIDs", "").split(",")) {
            Circle c = cid.isEmpty() ? null : byId.get(Integer.parseInt(cid));
            if (c != null && c.status.getOrDefault(uid, 0) != 1) {
                c.status.put(uid, c.review ? 2 : 1);
                c.remark.remove(uid);
                waits |= c.review;
            }
        }
        return reply(true, waits ? "申请已提交，请等待审核" : "加入成功");
    }

    /** {CID} -> the circle's members. */
    private Object members(Map<String, String> p) {
        Circle c = byId.get(num(p, "CID"));
        if (c == null) {
            return reply(false, "圈子不存在");
        }
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : c.status.entrySet()) {
            User user = server.users.get(e.getKey());
            if (e.getValue() == 1 && user != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UID", user.uid);
                m.put("Msisdn", user.msisdn);
                m.put("UserName", user.name);
                m.put("UserAvatar", user.icon);
                users.add(m);
            }
        }
        Map<String, Object> reply = reply(true, "");
        reply.put("Users", users);
        return reply;
    }

    private static Map<String, Object> reply(boolean result, String notice) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Result", result);
        reply.put("Notice", notice);
        return reply;
    }
}
