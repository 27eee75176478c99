/*
 * Collects endpoint constants: a test and an online base address for a selection service and for
 * an upload service, plus method names and a service path.
 */
package com.lorvelia.tburiedpoint.net;

public interface TWebConfig {

    String SELECT_HOST_TEST = "http://192.168.1.96:40001/" ;
    String SELECT_HOST_ONLINE = "https://apigw.tracker.example/cgi/hmapi/circleChoose/";

    interface Method {
        String ADD = "insertOrUpdate";
        String GET_INFO = "getConfig";
    }

    interface Service {
        String SELECT = "/biz/bdc-prd-hma/app";
    }

    String UPLOAD_HOST_TEST = "http://192.168.11.102:48887/reportData" ;
    String UPLOAD_HOST_ONLINE = "https://usertracking.tracker.example/reportData";
}
