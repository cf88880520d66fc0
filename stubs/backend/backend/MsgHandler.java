package backend;

import com.google.gson.JsonObject;

/**
 * Stands in for the backend's messaging endpoints the chat screens call: {@code user/simple} (who sent a
 * message: id, nickname, avatar). The messages themselves go through the RongCloud stand-in
 * ({@code io.rong.imlib.RongServer}).
 */
final class MsgHandler {
    private final Backend backend;

    MsgHandler(Backend backend) {
        this.backend = backend;
        backend.post("wr_trans_api/v1/user/simple", this::simple);
    }

    private Object simple(Call call) throws Fail {
        Account who = backend.accounts.get(call.userId("targetUserId"));
        if (who == null) throw new Fail(404, "User not found");
        JsonObject o = new JsonObject();
        o.addProperty("userId", who.id);
        o.addProperty("nickName", who.nick);
        o.addProperty("avatar", who.avatar);
        return o;
    }
}
