/*
 * Read-only route description that has getters only, so the values come from whatever fills the
 * fields. An unset wait stays the int default of zero.
 */
package com.belrovio.entity.common;

/**
 * 路由信息：页面、页面名、附加参数，跳转前等待的秒数
 */
public class DHCC_RouteInfoBean {
    private String page;
    private String page_name;
    private String ext_data;
    private int wait;

    public String getPage() {
        return page;
    }

    public String getPage_name() {
        return page_name;
    }

    public String getExt_data() {
        return ext_data;
    }

    public int getWait() {
        return wait;
    }
}
