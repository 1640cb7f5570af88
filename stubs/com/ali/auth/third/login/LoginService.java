/*
 * Stand-in for the Taobao member SDK's sign-in service (an outside SDK). Nobody is signed in:
 * auth answers "not signed in" until a caller signs an account in with signIn (what the user
 * would do on the SDK's sign-in page); logout ends the session.
 */
package com.ali.auth.third.login;

import com.ali.auth.third.core.model.Session;

public class LoginService {
    private Session session;

    public interface LoginCallback {
        void onSuccess(Session session);

        void onFailure(int code, String msg);
    }

    public synchronized void signIn(String userid, String nick, String avatarUrl) {
        session = new Session();
        session.userid = userid;
        session.nick = nick;
        session.avatarUrl = avatarUrl;
    }

    public synchronized boolean checkSessionValid() {
        return session != null;
    }

    /** The signed-in account, or an empty session when nobody is signed in. */
    public synchronized Session getSession() {
        return session != null ? session : new Session();
    }

    public void auth(LoginCallback callback) {
        Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            callback.onSuccess(s);
        } else {
            callback.onFailure(10003, "not signed in");
        }
    }

    public synchronized void logout() {
        session = null;
    }
}
