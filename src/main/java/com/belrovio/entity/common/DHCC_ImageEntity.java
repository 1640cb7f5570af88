package com.belrovio.entity.common;

/**
 * One entry of an image or menu pager: each gives the pager one dot.
 */
public class DHCC_ImageEntity {
}
