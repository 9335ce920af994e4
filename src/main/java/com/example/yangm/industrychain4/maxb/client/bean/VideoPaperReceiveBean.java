package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * Class with no fields or methods; its instances carry no data.
 */
public class VideoPaperReceiveBean {
}
