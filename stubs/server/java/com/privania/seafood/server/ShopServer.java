/*
 * A small stand-in for the app's shop backend, not the real server. It answers the calls of
 * SeaService under /seafood_controller/ with JSON {"repcd", "repmsg", "data"} and keeps users,
 * addresses, carts, favourites, coupons and orders in memory. The goods, the hot goods, the banner
 * images and the welcome coupons come from the data file seafood/catalogue.json; the images and the
 * terms page are served from seafood/ on the class path.
 */
package com.privania.seafood.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class ShopServer extends NanoHTTPD {

    private static final String PREFIX = "/seafood_controller/";
    private static final String OK = "0000";
    private static final String REFUSED = "0001";

    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int userSeq;
    private int addressSeq = 100;
    private int orderSeq = 1000;
    private int uploadSeq;

    public ShopServer(int port) {
        super(port);
        InputStream in = ShopServer.class.getResourceAsStream("/seafood/catalogue.json");
        catalogue = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        // Each goods carries the type id and name of its category.
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement g : category.getAsJsonArray("goods")) {
                JsonObject item = g.getAsJsonObject();
                item.add("specId", category.get("specId"));
                item.add("typeName", category.get("typeName"));
                goods.put(item.get("id").getAsInt(), item);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Shop server stand-in at http://localhost:" + server.getListeningPort() + "/");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        // OkHttp sends its form and JSON bodies in UTF-8 without naming a charset; NanoHTTPD
        // would read them as ASCII.
        String type = session.getHeaders().get("content-type");
        if (type != null && !type.contains("charset")) {
            session.getHeaders().put("content-type", type + "; charset=UTF-8");
        }
        try {
            session.parseBody(files);
        } catch (Exception e) {
            return answer(Response.Status.BAD_REQUEST, REFUSED, "请求有误", null, null);
        }
        String uri = session.getUri();
        String images = "http://" + session.getHeaders().get("host") + "/images/";
        if (uri.startsWith("/images/")) {
            return image(uri.substring("/images/".length()));
        }
        if (uri.equals(PREFIX + "license.html")) {
            return newChunkedResponse(Response.Status.OK, "text/html; charset=utf-8",
                    ShopServer.class.getResourceAsStream("/seafood/license.html"));
        }
        try {
            return handle(uri.startsWith(PREFIX) ? uri.substring(PREFIX.length()) : uri,
                    session.getParms(), files, images);
        } catch (Refusal r) {
            return answer(Response.Status.OK, REFUSED, r.getMessage(), null, null);
        }
    }

    private Response handle(String path, Map<String, String> p, Map<String, String> files, String images)
            throws Refusal {
        if (path.equals("user/login.json")) {
            User u = byPhone(p.get("phone"));
            if (u == null) {
                throw new Refusal("用户不存在");
            }
            // No password: the app verified the phone by SMS.
            if (p.get("password") != null && !p.get("password").equals(u.password)) {
                throw new Refusal("密码错误");
            }
            return ok(u, null);
        }
        if (path.equals("user/sign.json")) {
            if (byPhone(p.get("phone")) != null) {
                throw new Refusal("该手机号已注册");
            }
            User u = new User();
            u.id = String.valueOf(++userSeq);
            u.tokenId = UUID.randomUUID().toString();
            u.phone = p.get("phone");
            u.userName = p.get("phone");
            u.password = p.get("password");
            for (JsonElement coupon : catalogue.getAsJsonArray("welcomeCoupons")) {
                u.coupons.add(coupon);
            }
            users.put(u.id, u);
            return ok(u, null);
        }
        if (path.equals("user/updatePassword.json")) {
            User u = byPhone(p.get("phone"));
            if (u == null) {
                throw new Refusal("用户不存在");
            }
            u.password = p.get("password");
            return ok(u, null);
        }
        if (path.equals("user/infouser.json")) {
            User u = auth(p.get("id"), p.get("tokenId"));
            u.userName = p.get("userName");
            u.sex = p.get("sex");
            if (p.get("barthday") != null) {
                u.barthday = p.get("barthday");
            }
            if (files.get("image") != null) {
                String file = p.get("image");
                String name = "head" + u.id + "_" + (++uploadSeq)
                        + (file != null && file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png");
                try {
                    uploads.put(name, Files.readAllBytes(Paths.get(files.get("image"))));
                } catch (IOException e) {
                    throw new Refusal("头像上传失败");
                }
                u.headImage = images + name;
            }
            return ok(u, null);
        }
        if (path.equals("topImage/list.json")) {
            JsonArray list = new JsonArray();
            for (JsonElement name : catalogue.getAsJsonArray("banners")) {
                JsonObject banner = new JsonObject();
                banner.addProperty("image", images + name.getAsString());
                list.add(banner);
            }
            return ok(list, null);
        }
        if (path.equals("hotgoods/list.json")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : catalogue.getAsJsonArray("hot")) {
                list.add(goodsOut(id.getAsInt(), 0, images));
            }
            return ok(list, null);
        }
        if (path.equals("goods/list.json")) {
            int typeId = Integer.parseInt(p.get("typeId"));
            int kindId = Integer.parseInt(p.get("kindId"));
            JsonArray list = new JsonArray();
            for (JsonElement c : catalogue.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                if (typeId == 0 && kindId == 0) {
                    // The categories: id is the kind, specId the type.
                    JsonObject out = new JsonObject();
                    out.add("id", category.get("id"));
                    out.add("specId", category.get("specId"));
                    out.add("typeName", category.get("typeName"));
                    list.add(out);
                } else if (category.get("specId").getAsInt() == typeId && category.get("id").getAsInt() == kindId) {
                    for (JsonElement g : category.getAsJsonArray("goods")) {
                        list.add(goodsOut(g.getAsJsonObject().get("id").getAsInt(), 0, images));
                    }
                }
            }
            return ok(list, null);
        }
        if (path.equals("goods/gooddetail.json")) {
            // The coupons screen asks with goodsId 0: no goods, only the coupons.
            int goodsId = Integer.parseInt(p.get("goodsId"));
            JsonObject g = goodsId == 0 ? null : goodsOut(goodsId, 0, images);
            String userId = p.get("userId");
            List<JsonElement> coupons = userId == null || userId.isEmpty() ? new ArrayList<JsonElement>() : user(userId).coupons;
            return ok(g, coupons);
        }
        if (path.startsWith("shopping/")) {
            User u = auth(p.get("userId"), p.get("tokenId"));
            if (path.equals("shopping/addGood.json")) {
                int id = Integer.parseInt(p.get("goodsId"));
                goodsOut(id, 0, images);
                u.cart.put(id, u.cart.containsKey(id) ? u.cart.get(id) + 1 : 1);
                return ok(goodsOut(id, u.cart.get(id), images), null);
            }
            if (!path.equals("shopping/getall.json")) {
                int id = Integer.parseInt(p.get("id"));
                Integer count = u.cart.get(id);
                if (count == null && !path.equals("shopping/reduceGood.json")) {
                    throw new Refusal("购物车中没有该商品");
                }
                if (path.equals("shopping/addCount.json")) {
                    u.cart.put(id, count + 1);
                } else if (path.equals("shopping/reduceCount.json")) {
                    u.cart.put(id, Math.max(1, count - 1));
                } else if (path.equals("shopping/reduceGood.json")) {
                    u.cart.remove(id);
                    // The app reads this answer as one goods (ProDetail): the removed one.
                    return ok(goodsOut(id, 0, images), null);
                } else {
                    return notFound();
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> e : u.cart.entrySet()) {
                list.add(goodsOut(e.getKey(), e.getValue(), images));
            }
            return ok(list, null);
        }
        if (path.equals("usecollection/add.json") || path.equals("usecollection/delete.json")) {
            User u = auth(p.get("userId"), p.get("tokenId"));
            int id = Integer.parseInt(p.get("goodsId"));
            JsonObject g = goodsOut(id, 0, images);
            if (path.equals("usecollection/add.json")) {
                u.favourites.add(id);
            } else {
                u.favourites.remove(id);
            }
            return ok(g, null);
        }
        if (path.equals("usecollection/select.json")) {
            JsonArray list = new JsonArray();
            for (Integer id : user(p.get("userId")).favourites) {
                list.add(goodsOut(id, 0, images));
            }
            return ok(list, null);
        }
        if (path.startsWith("adress/")) {
            User u = user(p.get("userId"));
            if (path.equals("adress/add.json")) {
                Address a = new Address();
                a.id = String.valueOf(++addressSeq);
                u.addresses.add(a);
                fill(u, a, p);
            } else if (path.equals("adress/update.json")) {
                fill(u, address(u, p.get("id")), p);
            } else if (path.equals("adress/delete.json")) {
                u.addresses.remove(address(u, p.get("id")));
            } else if (!path.equals("adress/selectbyid.json")) {
                return notFound();
            }
            // The default address first.
            List<Address> list = new ArrayList<>();
            for (Address a : u.addresses) {
                list.add(a.isDefault ? 0 : list.size(), a);
            }
            return ok(list, null);
        }
        if (path.equals("order/insert.json")) {
            JsonObject body = gson.fromJson(files.get("postData"), JsonObject.class);
            User u = user(body.get("userId").getAsString());
            Order o = new Order();
            o.id = String.valueOf(++orderSeq);
            o.status = 1;
            o.price = body.get("price").getAsInt();
            o.adressId = body.has("adressId") ? body.get("adressId").getAsString() : null;
            for (JsonElement l : body.getAsJsonArray("list")) {
                int id = l.getAsJsonObject().get("goodsId").getAsInt();
                o.list.add(goodsOut(id, l.getAsJsonObject().get("count").getAsInt(), images));
                u.cart.remove(id);
            }
            u.orders.add(o);
            return ok(o, null);
        }
        if (path.equals("order/list.json")) {
            int status = Integer.parseInt(p.get("status"));
            List<Order> list = new ArrayList<>();
            for (Order o : user(p.get("userId")).orders) {
                if (o.status == status) {
                    list.add(o);
                }
            }
            return ok(list, null);
        }
        return notFound();
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User user(String id) throws Refusal {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return u;
    }

    private User auth(String id, String tokenId) throws Refusal {
        User u = user(id);
        if (!u.tokenId.equals(tokenId)) {
            throw new Refusal("登录已失效，请重新登录");
        }
        return u;
    }

    private Address address(User u, String id) throws Refusal {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Refusal("地址不存在");
    }

    private void fill(User u, Address a, Map<String, String> p) {
        a.name = p.get("userName");
        a.phone = p.get("phone");
        a.address = p.get("address") + " " + p.get("addressDetail");
        a.isDefault = "1".equals(p.get("isdefault"));
        if (a.isDefault) {
            for (Address other : u.addresses) {
                other.isDefault = other == a;
            }
        }
    }

    /** A copy of the goods with absolute image URLs, and with count when count > 0. */
    private JsonObject goodsOut(int id, int count, String images) throws Refusal {
        JsonObject g = goods.get(id);
        if (g == null) {
            throw new Refusal("商品不存在");
        }
        JsonObject out = g.deepCopy();
        out.addProperty("image", images + g.get("image").getAsString());
        for (JsonElement d : out.getAsJsonArray("list")) {
            JsonObject detail = d.getAsJsonObject();
            detail.addProperty("imageUrl", images + detail.get("imageUrl").getAsString());
        }
        if (count > 0) {
            out.addProperty("count", count);
        }
        return out;
    }

    private Response image(String name) {
        byte[] upload = uploads.get(name);
        if (upload != null) {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name),
                    new ByteArrayInputStream(upload), upload.length);
        }
        InputStream in = ShopServer.class.getResourceAsStream("/seafood/images/" + name);
        return in == null ? notFound() : newChunkedResponse(Response.Status.OK, "image/png", in);
    }

    private Response ok(Object data, Object compouns) {
        return answer(Response.Status.OK, OK, "成功", data, compouns);
    }

    private Response notFound() {
        return answer(Response.Status.NOT_FOUND, "0404", "接口不存在", null, null);
    }

    private Response answer(Response.Status status, String repcd, String repmsg, Object data, Object compouns) {
        JsonObject o = new JsonObject();
        o.addProperty("repcd", repcd);
        o.addProperty("repmsg", repmsg);
        if (data != null) {
            o.add("data", gson.toJsonTree(data));
        }
        if (compouns != null) {
            o.add("compouns", gson.toJsonTree(compouns));
        }
        return newFixedLengthResponse(status, "application/json; charset=utf-8", o.toString());
    }

    /** A refusal: answered with repcd 0001 and this message. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    /** Gson writes the non-transient fields: the app's UserEntity.UserInfo. */
    static class User {
        String id;
        String tokenId;
        String phone;
        String userName;
        String headImage;
        String barthday;
        String sex;
        transient String password;
        transient Map<Integer, Integer> cart = new LinkedHashMap<>();
        transient Set<Integer> favourites = new LinkedHashSet<>();
        transient List<Address> addresses = new ArrayList<>();
        transient List<Order> orders = new ArrayList<>();
        transient List<JsonElement> coupons = new ArrayList<>();
    }

    /** The app's Address bean: address is the region and the detail. */
    static class Address {
        String id;
        String name;
        String phone;
        String address;
        transient boolean isDefault;
    }

    /** The app's OrderSearch: its lines are the goods with their counts; adressId: where it goes. */
    static class Order {
        String id;
        int status;
        int price;
        String adressId;
        List<JsonObject> list = new ArrayList<>();
    }
}
