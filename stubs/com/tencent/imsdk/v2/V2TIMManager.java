/*
 * Stand-in for the IM SDK's V2TIMManager (com.tencent.imsdk.v2), the chat service the live rooms use.
 * A small working IM inside this process: every V2TIMManager is one client (getInstance() is the
 * app's); the static part is the server (users online, groups and their members). Custom group
 * messages reach the simple-message listeners of the group's other online members. Callbacks run on
 * the main looper, as the SDK's do. A client logs in only after its initSDK with an app id. Codes:
 * 6013 SDK not initialised, 6014 not logged in, 6017 bad parameter, 10007 not a
 * member, 10010 no such group, 10013 already a member, 10025 group id taken.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    static final List<String> GROUP_TYPES = Arrays.asList("Work", "Public", "Meeting", "AVChatRoom", "Community");
    static final Object LOCK = new Object();
    /** Server: the client each user is online on, and each group's type and members. */
    static final Map<String, V2TIMManager> ONLINE = new HashMap<>();
    static final Map<String, String> GROUP_TYPE = new HashMap<>();
    static final Map<String, Set<String>> MEMBERS = new HashMap<>();
    static int msgSeq;
    static V2TIMManager instance;
    static V2TIMGroupManager groupManager;

    String userID;
    boolean initialised;
    V2TIMSDKListener sdkListener;
    final List<V2TIMSimpleMsgListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static synchronized V2TIMGroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new V2TIMGroupManager(getInstance());
        }
        return groupManager;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void done(V2TIMCallback cb, int code, String desc) {
        if (cb != null) {
            post(() -> {
                if (code == 0) cb.onSuccess();
                else cb.onError(code, desc);
            });
        }
    }

    static <T> void done(V2TIMValueCallback<T> cb, int code, String desc, T value) {
        if (cb != null) {
            post(() -> {
                if (code == 0) cb.onSuccess(value);
                else cb.onError(code, desc);
            });
        }
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        // The listener hears a successful connection even when the app id is 0 or less and init
        // fails; context and config are ignored, unlike the real SDK, which reports success only
        // after reaching its server.
        if (listener != null) {
            post(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return initialised = sdkAppID > 0;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialised) {
            done(callback, 6013, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            done(callback, 6017, "invalid userID or userSig");
            return;
        }
        synchronized (LOCK) {
            if (this.userID != null && !this.userID.equals(userID)) {
                leaveAll();
            }
            V2TIMManager other = ONLINE.put(userID, this);
            if (other != null && other != this) {
                other.userID = null;
                V2TIMSDKListener l = other.sdkListener;
                if (l != null) post(l::onKickedOffline);
            }
            this.userID = userID;
        }
        done(callback, 0, null);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (LOCK) {
            if (userID != null) {
                leaveAll();
                ONLINE.remove(userID);
                userID = null;
            }
        }
        done(callback, 0, null);
    }

    /** Live-room (AVChatRoom) members are members while online: leaving the service leaves them. */
    private void leaveAll() {
        // This removes the user from every group of any type, not only live rooms, whereas the
        // real SDK keeps a logged-out user in persistent groups such as Work and Public.
        for (Set<String> members : MEMBERS.values()) {
            members.remove(userID);
        }
    }

    /** The error code of a group call by this client, or 0. */
    private int check(String groupID, boolean mustBeMember) {
        if (userID == null) return 6014;
        if (groupID == null || !MEMBERS.containsKey(groupID)) return 10010;
        if (mustBeMember && !MEMBERS.get(groupID).contains(userID)) return 10007;
        return 0;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        int code;
        synchronized (LOCK) {
            code = userID == null ? 6014 : !GROUP_TYPES.contains(groupType) || groupID == null ? 6017
                    : MEMBERS.containsKey(groupID) ? 10025 : 0;
            if (code == 0) {
                GROUP_TYPE.put(groupID, groupType);
                MEMBERS.put(groupID, new LinkedHashSet<>(List.of(userID)));
            }
        }
        done(callback, code, "create group failed", groupID);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code;
        synchronized (LOCK) {
            code = check(groupID, false);
            if (code == 0 && !MEMBERS.get(groupID).add(userID)) code = 10013;
        }
        done(callback, code, "join group failed");
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code;
        synchronized (LOCK) {
            code = check(groupID, true);
            if (code == 0) MEMBERS.get(groupID).remove(userID);
        }
        done(callback, code, "quit group failed");
    }

    /**
     * Priority is ignored here, and the message is handed to every other online member's listeners
     * with none held back.
     */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        int code;
        String msgID;
        List<V2TIMSimpleMsgListener> receivers = new ArrayList<>();
        synchronized (LOCK) {
            code = check(groupID, true);
            msgID = userID + "-" + (++msgSeq);
            if (code == 0) {
                for (String member : MEMBERS.get(groupID)) {
                    V2TIMManager client = ONLINE.get(member);
                    if (client != null && !member.equals(userID)) receivers.addAll(client.listeners);
                }
            }
        }
        if (code == 0) {
            V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(userID);
            byte[] data = customData.clone();
            for (V2TIMSimpleMsgListener l : receivers) {
                post(() -> l.onRecvGroupCustomMessage(msgID, groupID, sender, data));
            }
        }
        done(callback, code, "send message failed", code == 0 ? new V2TIMMessage(msgID, customData) : null);
        return msgID;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.remove(listener);
    }

    void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        int code = 0;
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        synchronized (LOCK) {
            for (String id : groupIDList) {
                code = check(id, false);
                if (code != 0) break;
                // The join option is the fixed value 2 for every group here, while the real SDK
                // reports each group's own setting; the type is given as its position in
                // GROUP_TYPES.
                results.add(new V2TIMGroupInfoResult(new V2TIMGroupInfo(GROUP_TYPES.indexOf(GROUP_TYPE.get(id)),
                        2, MEMBERS.get(id).size())));
            }
        }
        done(callback, code, "get groups info failed", results);
    }
}
