package com.example.yangm.industrychain4.activity_mine.store_manage.conten_club;

/** The freight template and shipping method picked for the product being published. */
public class FreightModel {
    public static String freight_model_ship_templateid;
    public static String freight_model_ship_method;
    public static String freight_model_ship_templatename;
}
