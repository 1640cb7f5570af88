package com.belrovio.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.belrovio.entity.DHCC_PwdRewardCfgEntity;
import com.belrovio.util.DHCC_ClipBoardUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import java.util.regex.Pattern;

/** Reward codes (口令赚): clipboard text the server's reward config names opens the reward page. */
public class DHCC_ReWardManager {
    /**
     * Null until the first reply arrives. A failed request leaves it null, and the next check asks
     * again.
     */
    public static DHCC_PwdRewardCfgEntity rewardCfg;

    /** Loads the reward config; until it is in, no text counts as a reward code. */
    public static void requestConfig() {
        DHCC_NetManager.getInstance().getApiService().getPwdRewardConfig("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_PwdRewardCfgEntity>(DHCC_CbPageManager.app()) {
                    @Override
                    public void success(DHCC_PwdRewardCfgEntity entity) {
                        super.success(entity);
                        rewardCfg = entity;
                    }
                });
    }

    /**
     * @return true when the text is a reward code: its page opens and the clipboard is cleared
     */
    public static boolean checkRewardClip(String clip) {
        // Read into a local once, so every test below sees the same config even if a reply
        // replaces it meanwhile.
        DHCC_PwdRewardCfgEntity cfg = rewardCfg;
        if (cfg == null) {
            // Text checked before the config arrives is not a reward code, and it is not looked at
            // again later.
            requestConfig();
            return false;
        }
        // Only is_open 1 counts. The rule is a regular expression found anywhere in the text, not
        // matched whole.
        if (cfg.getIs_open() != 1 || TextUtils.isEmpty(cfg.getRule()) || !Pattern.compile(cfg.getRule()).matcher(clip).find()) {
            return false;
        }
        // The clipboard is cleared so the next read does not find the same code again.
        DHCC_ClipBoardUtil.setClipText(DHCC_CbPageManager.app(), "");
        // The trimmed text is URL-encoded and appended. For example, url "…?pwd=" and clip " a b "
        // give "…?pwd=a%20b".
        DHCC_CbPageManager.openH5(DHCC_CbPageManager.app(), cfg.getUrl() + Uri.encode(clip.trim()), cfg.getTitle());
        return true;
    }
}
