package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * BusCodes of the app's start (gateway stand-in): version query, ads, system notices.
 */
public final class StartBusCodes implements GatewayArea {

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("001.QueryAppVer", StartBusCodes::queryAppVer);
        handlers.put("001.QueryAdInfo", StartBusCodes::queryAdInfo);
        handlers.put("001.QuerySysNotiInfo", StartBusCodes::querySysNotiInfo);
    }

    /** The published release, or the client's own version when none is newer; a newer forced one is outer 2999. */
    static JsonObject queryAppVer(GatewayCall call) {
        GatewayState.Release release = call.state.release;
        String clientVersion = call.field("version");
        boolean newer = release.verNo != null && versionNumber(release.verNo) > versionNumber(clientVersion);
        if (newer && "1".equals(release.isForced)) {
            JsonObject extra = new JsonObject();
            extra.addProperty("verUrl", release.downloadUrl);
            return call.outer("2999", release.verDesc, extra);
        }
        JsonObject reply = call.ok();
        reply.addProperty("osType", call.field("osType"));
        reply.addProperty("verNo", newer ? release.verNo : clientVersion);
        reply.addProperty("verDesc", newer ? release.verDesc : "");
        reply.addProperty("isForced", newer ? release.isForced : "0");
        reply.addProperty("downloadUrl", newer ? release.downloadUrl : "");
        return reply;
    }

    static JsonObject queryAdInfo(GatewayCall call) {
        JsonObject reply = call.ok();
        reply.addProperty("picCnt", String.valueOf(call.state.ads.size()));
        reply.add("picList", page(call, call.state.ads));
        return reply;
    }

    static JsonObject querySysNotiInfo(GatewayCall call) {
        JsonObject reply = call.ok();
        reply.addProperty("noticeCnt", call.state.notices.size());
        reply.add("noticeList", page(call, call.state.notices));
        return reply;
    }

    /** Digits of a version text as one number, the way the app compares versions ("1.2.0" -> 120). */
    static int versionNumber(String version) {
        String digits = version == null ? "" : version.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The page of items that the body's pagnParams (pageNo from 1, pageSize) asks for. */
    static JsonArray page(GatewayCall call, List<?> items) {
        JsonObject paging = call.paging();
        int size = paging.has("pageSize") ? paging.get("pageSize").getAsInt() : 10;
        int no = paging.has("pageNo") ? Math.max(1, paging.get("pageNo").getAsInt()) : 1;
        JsonArray out = new JsonArray();
        Gson gson = new Gson();
        for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) {
            out.add(gson.toJsonTree(items.get(i)));
        }
        return out;
    }
}
