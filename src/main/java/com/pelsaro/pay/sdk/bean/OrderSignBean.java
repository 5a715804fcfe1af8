/*
 * Order request model made of the inherited envelope fields plus a nested biz_content object,
 * which holds merchant, amount and notification details and a list of goods lines. Gson uses the
 * field names as JSON keys, so renaming a field changes the serialized request. Every value is a
 * String, including amounts and quantities.
 */
package com.pelsaro.pay.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSignBean extends AslBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Created eagerly so callers can fill business fields without a null check. Because
     * BizContentHead is a non-static inner class, this instance is bound to its enclosing bean.
     */
    public BizContentHead biz_content = new BizContentHead();

    public class BizContentHead implements Serializable {

        private static final long serialVersionUID = 1L;

        public String merchant_id;

        public String operator_id;
        public String timeout_express = "90m";
        public String out_trade_no;
        public String subject;
        public String total_amount;
        public String currency = "MOP";
        public String trade_mode = "0002";
        public String body;
        public String notify_url;
        public String returnUrl;

        /**
         * Starts empty. Items have to be created through an existing BizContentHead instance
         * (head.new GoodsDetailHead()) because GoodsDetailHead is a non-static inner class.
         */
        public List<GoodsDetailHead> goods_detail = new ArrayList<GoodsDetailHead>();

        public class GoodsDetailHead implements Serializable {

            private static final long serialVersionUID = 1L;
            public String goods_id;
            public String goods_name;
            public String quantity;
            public String price;
            public String body;
            public String show_url;
            public String order_no;

        }
    }

}
