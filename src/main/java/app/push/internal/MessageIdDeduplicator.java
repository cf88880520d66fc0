/*
 * Reports whether a message id was already seen for a package. It keeps up to 25 recent ids per
 * package in a static map, and it mirrors them as a comma-joined string in the "push_message_ids"
 * preferences. The first call for a package loads its list from preferences. Every check runs
 * under LOCK.
 */
package app.push.internal;

import android.content.SharedPreferences;

import com.xiaomi.push.service.XMPushService;

import push.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 比对id是否相同，默认1个pkgname 保存25个messageId
 */
public class MessageIdDeduplicator {

    public static Object LOCK = new Object();

    public static Map<String, Queue<String>> queuesById = new HashMap<>();

    public static boolean isDuplicateMessage(XMPushService mContext, String packageName, String messageId) {
        synchronized (LOCK) {
            SharedPreferences sp = mContext.getSharedPreferences("push_message_ids", 0);

            Queue<String> queueList = queuesById.get(packageName);
            if (queueList == null) {
                String messageIds[] = sp.getString(packageName, "").split(",");
                queueList = new LinkedList<>();

                for (String id : messageIds) {
                    queueList.add(id);
                }

                queuesById.put(packageName, queueList);
            }

            // A duplicate returns at once and leaves both the queue and the preferences unchanged.
            if (queueList.contains(messageId)) {
                return true;
            }

            queueList.add(messageId);
            // Eviction is first-in first-out, so adding a 26th id drops the oldest one.
            if (queueList.size() > 25) {
                queueList.poll();
            }

            String content = StringUtils.join(queueList, ",");
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(packageName, content);
            // commit writes synchronously while LOCK is still held, so the stored list matches the
            // in-memory queue.
            ed.commit();
        }

        return false;
    }
}
