package com.belrovio.entity.common;

/**
 * 路由信息：跳转类型、页面、页面名、附加参数，跳转前等待的秒数
 */
public class DHCC_RouteInfoBean {
    private String type;
    private String page;
    private String page_name;
    private String ext_data;
    private int wait;

    public String getType() {
        return type;
    }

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
