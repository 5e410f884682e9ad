/*
 * Reads a JSON response into two longs: a_3 from "last_config_time" and b from "oc_interval"
 * converted from minutes to milliseconds, both left at -1 when the object is null.
 */
package com.b.a.a;

import a.a.gd;
import a.a.gg;

import org.json.JSONObject;

/******************************
 * 在线配置接口响应
 *****************************/
public class f extends gg {

    public long a_3 = -1;
    public long b = -1;

    public f(JSONObject jsonObject) {
        super(jsonObject);
        a(jsonObject);
    }

    private void a(JSONObject json) {
        if (json != null) {
            try {
                a_3 = json.optLong("last_config_time", -1);
                // Multiplying by 60 * 1000 turns minutes into milliseconds, so 5 gives 300000; a
                // missing key gives -1 * 60000 = -60000, not -1.
                b = json.optLong("oc_interval", -1) * 60 * 1000;
            } catch (Exception ex) {
                gd.d("MobclickAgent", "fail to parce online config response", ex);
            }
        }
    }
}
