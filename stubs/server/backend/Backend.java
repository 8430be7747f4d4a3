// The backend stand-in (the app's server can't be had here): answers every act/ctrl the app asks
// for from the data file beside it (data.json), keeping likes, footprints, free orders and users
// per token while it runs, and checking request signatures with the app's own Sign. Start it with
// `main` (see README) or, in tests, with start(); the app reaches it as its HTTP proxy.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.utils.Sign;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class Backend {
    private static final int GOODS_PAGE = 6;
    private static final int FREE_PAGE = 5;
    private static final int ORDER_PAGE = 10;

    public final JSONObject data;
    /** token → user (taobaoid, phone, partner). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, Set<String>> likes = new HashMap<>();
    public final Map<String, List<String>> footprints = new HashMap<>();
    /** token → that user's free orders. */
    public final Map<String, JSONArray> orders = new HashMap<>();
    /** Everything the app reported back: open ids, order attempts. */
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    /** Every request's fields, in arrival order (tests read these lists while requests arrive). */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** Every request's address as it arrived, scheme included, in the same order. */
    public final List<String> urls = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    static class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis() / 1000;
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            users.put(user.getString("token"), user);
            JSONArray own = new JSONArray();
            for (Object row : user.getJSONArray("free_orders")) {
                JSONObject order = ((JSONObject) row).clone();
                // times in the data file are relative to the start of the run
                order.put("act_over_time", String.valueOf(now + order.getLongValue("act_over_in")));
                order.put("createDate", String.valueOf(now - order.getLongValue("created_ago")));
                own.add(order);
            }
            orders.put(user.getString("token"), own);
        }
    }

    /** Starts the backend and its proxy on 127.0.0.1 (port 0: any free one). */
    public static HttpProxyServer start(int port) throws Exception {
        return new HttpProxyServer(new Backend(), port);
    }

    public static void main(String[] args) throws Exception {
        HttpProxyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    synchronized Reply handle(String url, Map<String, String> p) {
        if (!url.contains("?")) {
            return new Reply(404, "text/plain", "not found");
        }
        requests.add(p);
        urls.add(url);
        if (url.contains("pub.alimama.com")) {
            records.add(new JSONObject(new LinkedHashMap<>(p)).fluentPut("record", "tb_token"));
            return ok("", null);
        }
        if (p.containsKey("sign") && !p.get("sign").equals(sign(p))) {
            return fail("签名错误");
        }
        String act = p.getOrDefault("act", "");
        String ctrl = p.getOrDefault("ctrl", "");
        String token = p.getOrDefault("token", "");
        switch (act + "/" + ctrl) {
            case "bargainList/index":
                return ok("", data.getJSONObject("free_index"));
            case "bargainList/goods":
                return ok("", page(data.getJSONArray("free_goods"), p.get("p"), FREE_PAGE, this::freeRow));
            case "bargainList/detail":
                JSONObject free = find(data.getJSONArray("free_goods"), "fnuo_id", p.get("fnuo_id"));
                return free == null ? fail("商品不存在") : ok("", detail(free, token));
            case "bargainDoing/cate":
                return ok("", data.getJSONArray("free_cate"));
            case "bargainDoing/order": {
                JSONArray mine = new JSONArray();
                for (Object o : ownOrders(token)) {
                    if (((JSONObject) o).getString("type").equals(p.get("type"))) {
                        mine.add(o);
                    }
                }
                return ok("", page(mine, p.get("p"), ORDER_PAGE, Function.identity()));
            }
            case "bargainDoing/sub_order":
                return subOrder(token, p.get("id"), p.getOrDefault("orderId", ""));
            case "bargainDoing/createOrder":
                return createOrder(token, p.get("fnuo_id"));
            case "appPddGoodsDetail/pddUrl": {
                JSONObject goods = anyGoods(p.get("fnuo_id"));
                return goods == null ? fail("商品不存在") : ok("", new JSONObject()
                        .fluentPut("url", goods.getString("fnuo_url"))
                        .fluentPut("no_open_url", goods.getString("fnuo_url")));
            }
            case "appset/getset":
                return ok("", data.getJSONObject("settings"));
            case "newgoods_detail/index": {
                JSONObject goods = anyGoods(p.get("fnuo_id"));
                return goods == null ? fail("商品不存在") : ok("", new JSONObject()
                        .fluentPut("yhq_url", goods.getString("yhq_url"))
                        .fluentPut("is_dq_yhqurl", goods.getString("is_dq_yhqurl")));
            }
            case "bc_order/set_open_id":
            case "jsorder/html":
            case "tborder/recordA":
                records.add(new JSONObject(new LinkedHashMap<>(p)));
                return ok("", null);
            case "appGoodsCate02/getSort":
                return ok("", data.getJSONArray("sorts"));
            case "appGoods02/getgoods":
                return ok("", page(goods(p, p.get("SkipUIIdentifier")), p.get("p"), GOODS_PAGE, g -> row(g, token)));
            case "atbapi/getgoods":
                return ok("", page(goods(p, "buy_taobao"), p.get("page_no"), GOODS_PAGE, g -> row(g, token)));
            case "appHhr/ercode":
                return ok("", new JSONObject().fluentPut("img", "http://img.example/ercode/" + p.get("fnuo_id") + ".png"));
            case "fenxiang/":
                return share(p.get("fnuo_id"), false);
            case "appJdGoodsDetail/share":
            case "appPddGoodsDetail/share":
                return share(p.get("fnuo_id"), true);
            case "classify/index": {
                JSONArray cats = new JSONArray();
                for (Object o : data.getJSONArray("categories")) {
                    if (((JSONObject) o).getString("types").contains(p.getOrDefault("type", "-"))) {
                        cats.add(o);
                    }
                }
                return ok("", cats);
            }
            case "hot_search/index":
                return ok("", data.getJSONArray("hot_words"));
            case "taobao_return/index":
                return ok("", "https://s.taobao.com/search?q=" + encode(p.get("keyword")));
            case "like/add_like":
            case "like/delete_like":
            case "like/add_foot":
                return like(ctrl, token, p.get("goodsid"));
            case "login/three_login":
                return threeLogin(p.get("taobaoid"), p.get("user_nick_name_taobao"));
            case "login/bind_phone":
                return bindPhone(token, p.get("phone"));
            case "user/info":
                return users.containsKey(token) ? ok("", users.get(token)) : fail("请先登录");
            case "partner/index":
                return ok("", data.getJSONObject("partner"));
            case "partner/apply":
                if (!users.containsKey(token)) {
                    return fail("请先登录");
                }
                users.get(token).put("partner", "1");
                return ok("申请成功", new JSONObject().fluentPut("all_fx_onoff", "1"));
            default:
                return fail("未知接口 " + act + "/" + ctrl);
        }
    }

    private static String sign(Map<String, String> p) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("mod") && !e.getKey().equals("act")
                    && !e.getKey().equals("ctrl")) {
                parts.add(e.getKey() + e.getValue());
            }
        }
        return Sign.getSign(parts.toArray(new String[0]));
    }

    private static Reply ok(String msg, Object value) {
        JSONObject body = new JSONObject(true).fluentPut("success", "1").fluentPut("msg", msg);
        if (value != null) {
            body.put("data", value);
        }
        return new Reply(200, "application/json; charset=utf-8", body.toJSONString());
    }

    private static Reply fail(String msg) {
        return new Reply(200, "application/json; charset=utf-8",
                new JSONObject(true).fluentPut("success", "0").fluentPut("msg", msg).toJSONString());
    }

    private static JSONArray page(JSONArray all, String p, int size, Function<JSONObject, JSONObject> map) {
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(map.apply(all.getJSONObject(i)));
        }
        return rows;
    }

    private static JSONObject find(JSONArray rows, String key, String value) {
        for (Object o : rows) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject anyGoods(String fnuoId) {
        JSONObject goods = find(data.getJSONArray("goods"), "fnuo_id", fnuoId);
        return goods != null ? goods : find(data.getJSONArray("free_goods"), "fnuo_id", fnuoId);
    }

    /** The user's free orders, an assistance order whose end time has passed read as failed. */
    private JSONArray ownOrders(String token) {
        JSONArray own = orders.getOrDefault(token, new JSONArray());
        long now = System.currentTimeMillis() / 1000;
        for (Object o : own) {
            JSONObject order = (JSONObject) o;
            if (order.getString("type").equals("assistance") && order.getLongValue("act_over_time") <= now) {
                order.putAll(data.getJSONObject("order_states").getJSONObject("fail"));
            }
        }
        return own;
    }

    /** A free goods' detail for the asking user: a running assistance order of theirs turns the
     * second button into its countdown. */
    private JSONObject detail(JSONObject g, String token) {
        for (Object o : ownOrders(token)) {
            JSONObject order = (JSONObject) o;
            if (order.getString("type").equals("assistance") && g.getString("fnuo_id").equals(order.getString("fnuo_id"))) {
                JSONArray buttons = new JSONArray();
                buttons.add(g.getJSONArray("btn_list").get(0));
                buttons.add(data.getJSONObject("continue_button").clone().fluentPut("over_time", order.getString("act_over_time")));
                return g.clone().fluentPut("btn_list", buttons);
            }
        }
        return g;
    }

    /** A free goods as the list shows it. */
    private JSONObject freeRow(JSONObject g) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"fnuo_id", "goods_img", "goods_title", "sales_str", "stock_str", "price_str",
                "btn_str", "btn_color", "btn_font_color"}) {
            row.put(key, g.get(key));
        }
        return row;
    }

    private JSONObject row(JSONObject g, String token) {
        return g.clone().fluentPut("is_mylike", likes.getOrDefault(token, new LinkedHashSet<>())
                .contains(g.getString("fnuo_id")) ? "1" : "0");
    }

    /** The goods that match the search fields, in the asked order. */
    private JSONArray goods(Map<String, String> p, String platform) {
        List<JSONObject> found = new ArrayList<>();
        String keyword = p.getOrDefault("keyword", "");
        for (Object o : data.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            String shop = g.getString("shop_id");
            double price = g.getDoubleValue("goods_price");
            boolean match = g.getString("goods_title").contains(keyword)
                    && (platform == null || platform.isEmpty()
                    || (platform.equals("buy_taobao") && (shop.equals("1") || shop.equals("2")))
                    || (platform.equals("buy_jingdong") && shop.equals("3"))
                    || (platform.equals("buy_pinduoduo") && shop.equals("5")))
                    && (!"1".equals(p.get("yhq")) || "1".equals(g.getString("yhq")))
                    && (isEmpty(p.get("start_price")) || price >= Double.parseDouble(p.get("start_price")))
                    && (isEmpty(p.get("end_price")) || price <= Double.parseDouble(p.get("end_price")))
                    && (!"1".equals(p.get("is_tm")) || shop.equals("2"))
                    && (!"1".equals(p.get("isJdSale")) || "1".equals(g.getString("isJdSale")))
                    && (isEmpty(p.get("mall_item")) || shop.equals(p.get("mall_item")))
                    && (isEmpty(p.get("cid")) || p.get("cid").equals(g.getString("cid")));
            if (match) {
                found.add(g);
            }
        }
        String sort = p.getOrDefault("sort", "1");
        if (sort.equals("2")) {
            found.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("goods_sales")).reversed());
        } else if (sort.equals("3")) {
            found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("fcommission")).reversed());
        }
        return new JSONArray(new ArrayList<>(found));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Share texts; JD and PDD shares also have a composed share image. */
    private Reply share(String fnuoId, boolean shareImage) {
        JSONObject g = anyGoods(fnuoId);
        if (g == null) {
            return fail("商品不存在");
        }
        String code = Integer.toString(Math.abs(fnuoId.hashCode()), 36).toUpperCase();
        String url = "http://www.appserver.example/?mod=appapi&act=share_page&fnuo_id=" + fnuoId;
        JSONObject texts = new JSONObject(true)
                .fluentPut("str1", g.getString("goods_title") + " 券后¥" + g.getString("goods_price"))
                .fluentPut("str2", "复制这条信息￥" + code + "￥，打开APP领券购买")
                .fluentPut("title1", g.getString("goods_title") + " " + url)
                .fluentPut("title2", g.getString("goods_title"))
                .fluentPut("goods_img", g.getString("goods_img"))
                .fluentPut("url", url);
        if (shareImage) {
            texts.put("share_img", "http://img.example/share/" + fnuoId + ".png");
        }
        return ok("", texts);
    }

    private Reply like(String ctrl, String token, String goodsId) {
        if (!users.containsKey(token)) {
            return fail("请先登录");
        }
        if (ctrl.equals("add_foot")) {
            footprints.computeIfAbsent(token, t -> new ArrayList<>()).add(goodsId);
            return ok("足迹已记录", null);
        }
        Set<String> mine = likes.computeIfAbsent(token, t -> new LinkedHashSet<>());
        if (ctrl.equals("add_like")) {
            mine.add(goodsId);
            return ok("收藏成功", null);
        }
        mine.remove(goodsId);
        return ok("取消收藏成功", null);
    }

    private Reply threeLogin(String taobaoId, String nick) {
        for (JSONObject user : users.values()) {
            if (taobaoId != null && taobaoId.equals(user.getString("taobaoid"))) {
                return ok("登录成功", new JSONObject().fluentPut("token", user.getString("token"))
                        .fluentPut("phone", user.getString("phone")));
            }
        }
        String token = "u" + nextId.incrementAndGet();
        users.put(token, new JSONObject(true).fluentPut("token", token).fluentPut("taobaoid", taobaoId)
                .fluentPut("nickname", nick));
        orders.put(token, new JSONArray());
        return ok("ok", new JSONObject().fluentPut("token", token));
    }

    private Reply bindPhone(String token, String phone) {
        if (!users.containsKey(token)) {
            return fail("请先登录");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        users.get(token).put("phone", phone);
        return ok("绑定成功", null);
    }

    private Reply createOrder(String token, String fnuoId) {
        JSONObject g = find(data.getJSONArray("free_goods"), "fnuo_id", fnuoId);
        if (g == null) {
            return fail("商品不存在");
        }
        if (!users.containsKey(token)) {
            return fail("请先登录");
        }
        JSONObject template = data.getJSONObject("new_order");
        JSONObject order = template.clone().fluentPut("id", String.valueOf(nextId.incrementAndGet()))
                .fluentPut("fnuo_id", fnuoId).fluentPut("goods_img", g.getString("goods_img"))
                .fluentPut("goods_title", g.getString("goods_title"))
                .fluentPut("leave_price", g.getString("goods_price")).fluentPut("fl_price", g.getString("goods_price"))
                .fluentPut("act_over_time", String.valueOf(System.currentTimeMillis() / 1000 + template.getLongValue("act_over_in")))
                .fluentPut("share_url", g.getString("share_url") + "&order=" + nextId.get());
        orders.get(token).add(0, order);
        return ok("", new JSONObject(true).fluentPut("share_url", order.getString("share_url"))
                .fluentPut("share_img", g.getString("share_img")).fluentPut("share_title", g.getString("share_title"))
                .fluentPut("share_content", g.getString("share_content")));
    }

    /** A filled-in order number moves an order waiting for one on to waiting for its rebate. */
    private Reply subOrder(String token, String id, String orderId) {
        JSONObject order = find(orders.getOrDefault(token, new JSONArray()), "id", id);
        if (order == null) {
            return fail("订单不存在");
        }
        String type = order.getString("type");
        if (!type.equals("additional") && !type.equals("fail_additional")) {
            return fail("该订单无需补单");
        }
        if (!orderId.matches("\\d{6,}")) {
            order.putAll(data.getJSONObject("order_states").getJSONObject("fail_additional"));
            order.put("tip_str", "订单号" + orderId + "有误，请重新补充");
            return fail("订单号有误");
        }
        order.putAll(data.getJSONObject("order_states").getJSONObject("restore"));
        order.put("order_no", orderId);
        return ok("补单成功", null);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
