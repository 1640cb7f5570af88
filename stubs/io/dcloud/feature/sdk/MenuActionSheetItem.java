/*
 * Stand-in for the mini-program runtime's menu entry (a host program, not available here):
 * a title shown in the capsule menu and the id passed back when it is tapped.
 */
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    public final String title;
    public final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
