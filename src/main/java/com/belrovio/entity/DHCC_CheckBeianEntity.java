/*
 * Filing-check reply: a flag, one link, and a nested group of four link forms. With only getters,
 * its values are set from outside the class.
 */
package com.belrovio.entity;

/** Reply of api/user/checkBeian: need_beian 0 when the user is filed for the platform. */
public class DHCC_CheckBeianEntity extends DHCC_BaseEntity {
    private int need_beian;
    private String beian_url;
    private BeianUrls beian_urls;

    public int getNeed_beian() { return need_beian; }
    public String getBeian_url() { return beian_url; }
    public BeianUrls getBeian_urls() { return beian_urls; }

    /**
     * The four link forms; any of them may be null when the reply lacks it.
     */
    public static class BeianUrls {
        private String schema_url;
        private String short_url;
        private String deeplinkUrl;
        private String url;

        public String getSchema_url() { return schema_url; }
        public String getShort_url() { return short_url; }
        public String getDeeplinkUrl() { return deeplinkUrl; }
        public String getUrl() { return url; }
    }
}
