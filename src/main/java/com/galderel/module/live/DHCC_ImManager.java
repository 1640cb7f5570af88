/*
 * Wraps the V2TIMManager singleton in static methods for a live room's instant messaging: SDK
 * setup, joining and quitting groups, login, logout and sending custom group messages. Outgoing
 * messages are JSON objects built here and sent as the bytes of a custom group message. The
 * user-message variants read the nickname, avatar and user id from DHCC_UserManager's current user
 * info. Callbacks mostly log or forward to small listener interfaces, and those listeners may be
 * null.
 */
package com.galderel.module.live;

import android.content.Context;

import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.manager.DHCC_UserManager;
import com.galderel.baselib.LogUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DHCC_ImManager extends DHCC_BaseImManager {


    /**
     * Called only when the SDK reports that this client was kicked offline; connection events are
     * only logged.
     */
    public interface ImInitListener {
        void onLogout();
    }

    /**
     * 初始化im
     */
    public static void init(final Context application, int sdkAppID, final ImInitListener onceImInitListener) {


        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);

        V2TIMManager.getInstance().initSDK(application, sdkAppID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                LogUtils.d("onConnecting");
            }

            @Override
            public void onConnectSuccess() {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onConnectFailed(int code, String error) {
                LogUtils.d(code + "==" + error);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                if (onceImInitListener != null)
                    onceImInitListener.onLogout();
            }
        });

    }

    public interface JoinGroupListener {
        void onJoinSuccess();

        void onJoinFailed(int code, String desc);
    }

    public interface QuitGroupListener {
        void onQuitSuccess();
    }

    /**
     * 退出群聊或自己从群成员中删除
     */
    public static void quitGroup(String groupId, final QuitGroupListener quitGroupListener) {
        // quitGroupListener hears only success. Error code 10010 is routed through onSuccess, and
        // every other error is dropped without notice.
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (quitGroupListener != null)
                    quitGroupListener.onQuitSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10010) {
                    onSuccess();
                }
            }
        });
    }


    /**
     * 加入群组
     */
    public static void joinGroup(String groupId, final JoinGroupListener joinGroupListener) {
        String introduction = "who care?";
        // Every join request sends the same fixed introduction text.
        V2TIMManager.getInstance().joinGroup(groupId, introduction, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (joinGroupListener != null)
                    joinGroupListener.onJoinSuccess();
            }

            @Override
            public void onError(int code, String desc) {

                // For 10010 the description is replaced with a room-dissolved message before the
                // listener is told of the failure.
                if (code == 10010) {
                    desc = "房间已解散";
                }

                if (joinGroupListener != null)
                    joinGroupListener.onJoinFailed(code, desc);
            }
        });
    }

    /**
     * im退出登录
     */

    public static void logout() {
        // Both outcomes are ignored, so callers get no feedback from logout.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 释放im：退出登录，直播页面关闭时调用
     */
    public static void release() {
        // Only logs out and quits no group, so leaving a room needs a separate quitGroup call.
        logout();
    }

    public static void login() {

        String userID = "";  // userID 用户在 App 中的唯一 ID
        String userSig = "";  // userSig 用于安全认证
        // The result is only logged, and no listener learns whether login succeeded.
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.d(code + "==" + desc);
            }

        });
    }

    /**
     * 自定义消息发送
     */
    public static void sendCustomMessage(String groupId, String msg, int type, V2TIMValueCallback<V2TIMMessage> callback) {
        // Needs a current user info from DHCC_UserManager, since its getters are called on it
        // directly. On a JSONException the trace is printed and the partly filled object is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", DHCC_UserManager.getInstance().getUserInfo().getNickname());
            jsonObject.put("avatar", DHCC_UserManager.getInstance().getUserInfo().getAvatar());
            jsonObject.put("userId", DHCC_UserManager.getInstance().getUserInfo().getUser_id());
            jsonObject.put("msg", msg);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike sendUserMessage, this passes the caller's callback, so the caller learns the send
        // result.
        V2TIMManager.getInstance().sendGroupCustomMessage(jsonObject.toString().getBytes(), groupId, 2, callback);
    }


    /**
     * 向群发送消息
     */
    public static void sendGroupMessage(String groupId, String data) {
        // Progress, success and error are all ignored, so sendRobotEvent and sendUserMessage
        // return no result to their callers. The data is encoded with the platform default
        // charset.
        V2TIMManager.getInstance().sendGroupCustomMessage(data.getBytes(), groupId, 2, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

            }

            @Override
            public void onError(int code, String desc) {
                // 发送失败
            }

        });
    }

    /**
     * 发布机器人数量变化
     */
    public static void sendRobotEvent(String groupId, String nickName, int plus, int robotNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", nickName);
            // Only plus equal to 1 marks robots entering; any other value, including 0 or a
            // negative one, marks them leaving.
            if (plus == 1) {
                jsonObject.put("type", MsgEventType.ROBOT_ENTER);
            } else {
                jsonObject.put("type", MsgEventType.ROBOT_EXIT);
            }
            jsonObject.put("robotNumber", robotNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendGroupMessage(groupId, jsonObject.toString());
    }

    /**
     * 发布用户消息
     */
    public static void sendUserMessage(String groupId, String msg, int type) {
        // Builds the same JSON fields as sendCustomMessage but sends them through
        // sendGroupMessage, without a caller callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", DHCC_UserManager.getInstance().getUserInfo().getNickname());
            jsonObject.put("avatar", DHCC_UserManager.getInstance().getUserInfo().getAvatar());
            jsonObject.put("userId", DHCC_UserManager.getInstance().getUserInfo().getUser_id());
            jsonObject.put("msg", msg);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendGroupMessage(groupId, jsonObject.toString());
    }


}
