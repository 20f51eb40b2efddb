/*
 * Stand-in for AMap search (com.amap.api.services; the served 7.9.0 answers only from AMap's
 * servers, which cannot be had here): reverse geocoding and POI search over the small place list
 * of core/Places.java. Written from this app's callers; see README, "stubs/".
 */
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.List;

/** The places this stand-in knows: a part of Xi'an and of Beijing. */
public final class Places {
    private Places() {
    }

    private static PoiItem place(String title, double lat, double lon, String city, String district, String address, String type) {
        return new PoiItem(title, new LatLonPoint(lat, lon), city.equals("北京市") ? "北京市" : "陕西省", city, district, address, type);
    }

    public static final List<PoiItem> ALL = Arrays.asList(
            place("西安钟楼", 34.26100, 108.94270, "西安市", "碑林区", "东大街与南大街交汇处", "风景名胜"),
            place("西安鼓楼", 34.26230, 108.93880, "西安市", "莲湖区", "北院门1号", "风景名胜"),
            place("西安市人民政府", 34.26580, 108.95390, "西安市", "新城区", "凤城八路109号", "政府机构及社会团体"),
            place("西安计量检测大厦", 34.27000, 108.93000, "西安市", "莲湖区", "莲湖路120号", "公司企业"),
            place("莲湖公园", 34.27120, 108.93380, "西安市", "莲湖区", "莲湖路", "风景名胜"),
            place("西安北大街地铁站", 34.27060, 108.94260, "西安市", "新城区", "北大街与西五路交汇处", "交通设施服务"),
            place("西安邮政莲湖支局", 34.26910, 108.92720, "西安市", "莲湖区", "西举院巷18号", "生活服务"),
            place("中国银行西安莲湖支行", 34.26860, 108.93260, "西安市", "莲湖区", "莲湖路98号", "金融保险服务"),
            place("西安城市运动公园", 34.34070, 108.94880, "西安市", "未央区", "凤城四路", "体育休闲服务"),
            place("西安北站", 34.37700, 108.93840, "西安市", "未央区", "元朔大道", "交通设施服务"),
            place("天安门", 39.90870, 116.39750, "北京市", "东城区", "东长安街", "风景名胜"),
            place("北京计量科学研究院", 39.91500, 116.40200, "北京市", "东城区", "东华门大街25号", "科教文化服务"),
            place("王府井百货", 39.91400, 116.41100, "北京市", "东城区", "王府井大街255号", "购物服务"));
}
