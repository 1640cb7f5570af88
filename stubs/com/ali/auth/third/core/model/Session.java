/* Stand-in for the Taobao member SDK's session (sign-in, an outside SDK): the signed-in account. */
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
}
