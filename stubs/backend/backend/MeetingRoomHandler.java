package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's conference server, TransApi
 * {@code wr_trans_api/v1/agora/record/agenda}): the cloud recordings of a conference's agendas,
 * for playback. Works over MeetingHandler's store (conferences, their members and agendas). In memory.
 */
public class MeetingRoomHandler {

    private final MeetingHandler meetings;
    /** What the cloud recorder saved per agenda (agendaId → file URLs), in the order recorded. */
    public final Map<Integer, List<String>> recordings = new LinkedHashMap<>();

    public MeetingRoomHandler(Backend backend) {
        this.meetings = backend.meetingHandler;
        backend.post("wr_trans_api/v1/agora/record/agenda", this::record);
    }

    /** The cloud recorder saved a file of the agenda's live stream (for tests and the start). */
    public synchronized void recorded(MeetingHandler.Agenda agenda, String url) {
        recordings.computeIfAbsent(agenda.id, k -> new ArrayList<>()).add(url);
    }

    /** userId, agendaId → AgendaRecordInfo: the agenda's recordings (masters; extra.type 2 = the mixed file). Members, once the agenda is closed with playback on. */
    private Object record(Call call) {
        MeetingHandler.Agenda a = meetings.agendaOf(call);
        MeetingHandler.Conference c = meetings.conferences.get(a.conferenceId);
        if (!c.members.containsKey(call.user().id)) throw new Fail(403, "You are not in this conference");
        if (a.optStatus != -1 || a.playback != 1) throw new Fail(400, "This agenda has no playback");
        JsonArray masters = new JsonArray();
        int n = 0;
        for (String url : recordings.getOrDefault(a.id, new ArrayList<>())) {
            JsonObject extra = new JsonObject(), m = UserHandler.display(String.valueOf(++n), a.title);
            extra.addProperty("type", 2);
            extra.addProperty("url", url);
            m.addProperty("name", a.title);
            m.add("extra", extra);
            masters.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("agendaId", a.id);
        r.add("masters", masters);
        return r;
    }
}
