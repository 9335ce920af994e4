package com.example.yangm.industrychain4.activilty_product.bean;

/** A recommended goods of the detail page (grouped two by two). */
public class RecommendProductDetailBean {
}
