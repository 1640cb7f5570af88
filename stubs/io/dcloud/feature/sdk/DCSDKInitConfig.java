/*
 * Stand-in for the mini-program runtime's start-up settings (a host program, not available here):
 * keeps the capsule, menu look and menu entries the app configures.
 */
package io.dcloud.feature.sdk;

import java.util.ArrayList;
import java.util.List;

public class DCSDKInitConfig {
    public boolean capsule, enableBackground;
    public String menuFontSize, menuFontColor, menuFontWeight;
    public List<MenuActionSheetItem> menuItems = new ArrayList<>();

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setCapsule(boolean capsule) {
            config.capsule = capsule;
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            config.menuFontSize = size;
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            config.menuFontColor = color;
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            config.menuFontWeight = weight;
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            config.menuItems = new ArrayList<>(items);
            return this;
        }

        public Builder setEnableBackground(boolean enable) {
            config.enableBackground = enable;
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
