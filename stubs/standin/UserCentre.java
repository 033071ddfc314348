/*
 * Part of the stand-in server (stubs/standin/StandInServer.java): the user centre that the app
 * reaches at http://wxwap.example/app/... and Constants.Usercentre.base. It answers from and
 * changes the server's users.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class UserCentre {

    private final StandInServer server;

    private UserCentre(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        UserCentre centre = new UserCentre(server);
        server.routes.put("/app/app_terminal_user!getUserInfo.action", (p, ex) -> centre.getUserInfo(p));
        server.routes.put("/app/app_terminal_user!updateUserInfo.action", (p, ex) -> centre.updateUserInfo(p));
        server.routes.put("/app/upload!index.action", (p, ex) -> centre.upload(p));
    }

    /** {Msisdn} -> {"success", "message", "data": the user's card}. */
    private Object getUserInfo(Map<String, String> p) {
        User user = server.userByMsisdn(p.get("Msisdn"));
        return user == null ? reply(false, "message", "用户不存在") : reply(true, "data", user);
    }

    /** Changes the fields that are sent for the user of Msisdn; "empty" clears a field. */
    private Object updateUserInfo(Map<String, String> p) {
        User user = server.userByMsisdn(p.get("Msisdn"));
        if (user == null) {
            return reply(false, "message", "用户不存在");
        }
        user.name = change(user.name, p.get("Name"));
        user.company = change(user.company, p.get("Company"));
        user.address = change(user.address, p.get("Address"));
        user.occupation = change(user.occupation, p.get("Occupation"));
        user.school = change(user.school, p.get("School"));
        user.hometown = change(user.hometown, p.get("Hometown"));
        user.icon = change(user.icon, p.get("Icon"));
        return reply(true, "message", "已保存");
    }

    private static String change(String old, String sent) {
        return sent == null ? old : "empty".equals(sent) ? "" : sent;
    }

    /** A photo of the user of Msisdn, as the multipart field "file": kept and served. */
    private Object upload(Map<String, String> p) {
        User user = server.userByMsisdn(p.get("Msisdn"));
        String file = p.get("file");
        if (user == null || file == null) {
            return reply(false, "notice", "上传失败");
        }
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("icon", server.putImage("upload-" + user.uid + "-" + server.images.size() + ".jpg",
                file.getBytes(StandardCharsets.ISO_8859_1)));
        return reply(true, "bean", bean);
    }

    private static Map<String, Object> reply(boolean success, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put(key, value);
        return reply;
    }
}
