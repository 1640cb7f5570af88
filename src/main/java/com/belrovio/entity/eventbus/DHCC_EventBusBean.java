package com.belrovio.entity.eventbus;

/**
 * An app-wide event posted through DHCC_EventBusManager: its type names what happened, the bean
 * carries the data if any.
 */
public class DHCC_EventBusBean {
    /**
     * Type and bean are fixed at construction.
     */
    private final String type;
    private final Object bean;

    /**
     * For events with no data; the bean is then null.
     */
    public DHCC_EventBusBean(String type) {
        this(type, null);
    }

    public DHCC_EventBusBean(String type, Object bean) {
        this.type = type;
        this.bean = bean;
    }

    public String getType() {
        return type;
    }
}
