// Stand-in for the agents' backend service: the business calls, answered from the in-memory state of backend-data.json.
package com.alberix.huilaidian.nagent.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BackendRoutes {
    interface Handler { JsonElement handle(Call c) throws ApiError; }

    record Route(String name, Handler handler) {}

    record Call(String path, JsonObject req, String phone, Map<String, String> form) {}

    static final class ApiError extends Exception {
        final String code;
        final JsonElement detail;

        ApiError(String code, String msg) { this(code, msg, null); }

        ApiError(String code, String msg, JsonElement detail) {
            super(msg);
            this.code = code;
            this.detail = detail;
        }
    }

    private static final String[] USER_FIELDS = {"userId", "userName", "idCardNo", "roleType", "roleName", "isSignOrg", "agentLevel",
            "orgFullName", "orgName", "agentMode", "refPhoneNo", "loginFailCount", "loginFailDate", "settleBankName", "platformType",
            "settleCardNo", "realNameStatus", "realNameReason", "supperInvitationCode", "invitationCode", "partnerNo", "supportESign"};
    private static final String[] MRCH_LIST_FIELDS = {"mrchNo", "storeName", "mrchName", "mrchPhoneNo", "mrchIdName", "mrchRegTime",
            "storeAddress", "outMrchNo", "firstReportTime", "orgNo", "platformCode", "openBankCardTrade", "bankCardTradeStatus"};
    private static final String[] FEE_FIELDS = {"feeUnionScanNormal", "feeUnionScanNormalDebit", "feeUnionScanFavour", "feeUnionScanFavourDebit",
            "feeDebit", "feeDebitFavour", "feeCredit", "feeCreditFavour", "feeWxScan", "feeAliScan", "openBankCardTrade", "feeFelling",
            "settAccTimeType", "settAccTimeServiceFee"};
    private static final Map<String, String> MRCH_STATUS = Map.of("1", "已录入", "2", "未审核", "3", "审核中", "4", "审核成功",
            "5", "审核失败", "6", "修改未审核", "7", "修改审核中", "8", "待补充资料");
    private static final Pattern RELATIVE_TIME = Pattern.compile("^D-(\\d+)(?: (\\d{6}))?$");

    final BackendServer server;
    final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    /** COS keys the app reported through fileUploadCos, by file id. */
    private final Map<String, String> cosKeys = new HashMap<>();
    private final Map<String, Integer> loginFails = new HashMap<>();
    private int serial = 1000;

    BackendRoutes(BackendServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        resolveTimes(data);
        for (JsonElement e : arr("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("pwdSign")) a.addProperty("pwdSign", BackendServer.md5(s(a, "phone") + s(a, "password")));
        }
        for (JsonObject f : list("files", f -> true))
            server.files.put(s(f, "name"), f.has("png") ? png(s(f, "png")) : s(f, "text").getBytes(StandardCharsets.UTF_8));
        JsonObject version = data.getAsJsonObject("versionInfo");
        byte[] apk = server.files.get(s(version, "apkFile"));
        if (apk != null) version.addProperty("checkValue", BackendServer.md5(apk));
        version.remove("apkFile");
        // user and SMS
        on("user/login", this::login);
        on("forgetPasswd", this::forgetPasswd);
        on("restPasswd", this::restPasswd);
        on("changePhoneNo", this::changePhoneNo);
        on("authUserInfo", this::authUserInfo);
        on("changeSettleBank", this::changeSettleBank);
        on("realNameStatus", c -> pick(agent(c), "realNameStatus", "realNameReason"));
        on("sendSms", this::sendSms);
        on("sendMsg", this::sendSms);
        on("versionInfo", c -> data.getAsJsonObject("versionInfo").deepCopy());
        on("modifyRegId", c -> { agent(c).addProperty("regId", s(c.req, "regId")); return null; });
        // account and organisation
        on("account/tradeSummary", this::tradeSummary);
        on("accountSummay", this::accountSummary);
        on("accountSummary", this::accountSummary);
        on("accountDetail", this::accountDetail);
        on("organization/orgLists", this::orgLists);
        on("customerManager", this::customerManager);
        on("organization/userInfo", this::userInfo);
        // public tables
        on("industryInfo", c -> obj("industryInfos", copyAll(arr("industries"))));
        on("dicInfo", this::dicInfo);
        on("bankInfo", this::bankInfo);
        on("paramInfo", this::paramInfo);
        on("areaInfo", this::areaInfo);
        on("ocrInfo", c -> { throw new ApiError("9998", "OCR is not supported by the stand-in"); });
        on("getActivityEntrance", this::activityEntrance);
        on("checkCardBin", this::checkCardBin);
        on("adsList", this::adsList);
        on("getTmpSecret", this::tmpSecret);
        on("fileUploadCos", this::fileUploadCos);
        on("cos/fileUpload", this::fileUploadCos);
        // merchants
        on("mrchLists", this::mrchLists);
        on("mrchSummary", this::mrchSummary);
        on("getMrchInfo", this::mrchInfo);
        on("v2getMrchInfo", this::mrchInfo);
        on("mrchInfo", this::mrchInfo);
        on("mrchFee", this::orgFee);
        on("feeInfo", this::mrchFeeInfo);
        on("settAccTimeServiceFee", this::settAccTimeServiceFee);
        on("incoming", this::incoming);
        on("modifyMrch", this::modifyMrch);
        on("incomingAdditional", this::incomingAdditional);
        on("submitMrch", this::submitMrch);
        on("modifyApplication", this::modifyApplication);
        on("activityMercDetail", c -> subsidy(merchant(c, s(c.req, "mercNo"))));
        on("queryActivityMrchDetail", c -> subsidy(merchant(c, s(c.req, "mercNo"))));
        on("wxAuthApplyment", this::wxAuthApply);
        on("wxAuthStatus", c -> wxStatus(merchant(c, s(c.req, "mrchNo"))));
        on("erp/sync", this::erpSync);
        on("esign/authCode", this::esignAuthCode);
        on("scanOrder/register", this::scanOrderRegister);
        on("scanOrder/registerStatus", this::scanOrderStatus);
        // UnionPay activities
        on("unionPayMrchQuery", this::unionPayMrchQuery);
        on("ysf/detail", this::ysfDetail);
        on("ysf/submit", this::ysfSubmit);
        // trades
        on("trade/tradeLists", this::tradeLists);
        on("trade/tradeListsSummary", this::tradeListsSummary);
        on("trade/tradeDetail", this::tradeDetail);
        // devices of merchants
        on("deviceActivate", this::deviceActivate);
        on("queryMrchEquips", this::queryMrchEquips);
        on("queryMrchEquipDetail", this::queryMrchEquipDetail);
        on("queryPayDeviceWithoutBindOutDevice", this::payDevicesWithoutOut);
        on("outDeviceRelateToPayDevice", this::relatePayDevices);
        on("unBindDevice", this::unbindDevice);
        // team agents and equipment allotment
        on("agent/agentList", this::agentList);
        on("agent/tradeDetail", this::agentTeam);
        on("agent/agentTradeList", this::agentTradeList);
        on("agent/agentTradeDetail", this::agentTradeDetail);
        on("equipDetail", this::equipDetail);
        on("allotEquip", this::allotEquip);
        on("allotEquipHistory", this::allotHistory);
        on("allotEquipHistoryDetail", this::allotHistoryDetail);
        on("allotEquipConfirm", this::allotConfirm);
        // equipment orders
        on("equipInfo", c -> obj("equipInfos", copyAll(arr("equipGoods"))));
        on("orderEquipPrice", this::orderEquipPrice);
        on("equipSummary", this::equipSummary);
        on("orderEquipList", this::orderList);
        on("orderEquipDetail", this::orderList);
        on("v2/equip/orderEquipDetail", c -> orderInfo(order(c, s(c.req, "orderNo"))));
        on("trade/orderInfo", c -> orderInfo(order(c, s(c.req, "orderNo"))));
        on("orderEquipInfo", this::orderCreate);
        on("orderEquipUpdate", this::orderUpdate);
        on("orderPay", this::orderPay);
        on("orderPayQuery", this::orderPayQuery);
        // gold coins: write-offs and gift exchange
        on("getWriteOffList", this::writeOffList);
        on("getWriteOff", c -> writeOffDetail(writeOff(c)));
        on("writeOffSubmit", this::writeOffSubmit);
        on("exchangeGoodsList", this::exchangeList);
        on("getExchangeGoods", c -> exchangeDetail(exchange(c)));
        on("exchangeGoodsSubmit", this::exchangeSubmit);
    }

    private void on(String key, Handler h) { routes.put(key, new Route(key.substring(key.lastIndexOf('/') + 1), h)); }

    /** The route whose key is the longest suffix (in whole path segments) of the path. */
    Route find(String path) {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
        for (int i = 0; i < seg.length; i++) {
            Route r = routes.get(String.join("/", java.util.Arrays.copyOfRange(seg, i, seg.length)));
            if (r != null) return r;
        }
        return null;
    }

    // ================= user

    private JsonElement login(Call c) throws ApiError {
        String phone = first(c.req, "phoneNo", "phone", "loginName", "userName");
        String pwd = first(c.req, "password", "passwd", "passWord", "loginPasswd", "pwd");
        JsonObject a = agentByPhone(phone);
        if (a == null) throw new ApiError("1001", "登录失败，请确认帐号和密码是否正确");
        int fails = loginFails.getOrDefault(phone, 0);
        if (fails >= 5) throw new ApiError("1201", "密码错误次数超限，请重置密码或找回密码");
        if (pwd == null || !pwd.equalsIgnoreCase(s(a, "pwdSign"))) {
            loginFails.put(phone, ++fails);
            if (fails >= 5) throw new ApiError("1201", "密码错误次数超限，请重置密码或找回密码");
            throw new ApiError("1001", "登录失败，请确认帐号和密码是否正确，还可尝试" + (5 - fails) + "次");
        }
        loginFails.remove(phone);
        JsonObject user = pick(a, USER_FIELDS);
        user.addProperty("phoneNo", phone);
        user.addProperty("token", server.newSession(phone));
        a.addProperty("lastLoginTime", BackendServer.now("yyyyMMddHHmmss"));
        String code = s(a, "loginCode");
        if (code != null && !code.isEmpty()) throw new ApiError(code, switch (code) {
            case "1202" -> "账户超过90天未登录，请先修改密码";
            case "1203" -> "密码超过180天未修改，请先修改密码";
            default -> "初始密码登录，请先修改密码";
        }, user);
        return user;
    }

    private JsonElement forgetPasswd(Call c) throws ApiError {
        String phone = s(c.req, "phoneNo");
        JsonObject a = agentByPhone(phone);
        if (a == null) throw new ApiError("2002", "该手机号未注册");
        if (!server.takeSmsCode(phone, s(c.req, "verifyCode"))) throw new ApiError("2001", "短信验证码错误");
        setPassword(a, require(c.req, "newPasswd"));
        server.endSession(phone);
        return null;
    }

    private JsonElement restPasswd(Call c) throws ApiError {
        JsonObject a = agent(c);
        if (!require(c.req, "oldPasswd").equalsIgnoreCase(s(a, "pwdSign"))) throw new ApiError("1002", "原密码错误");
        setPassword(a, require(c.req, "newPasswd"));
        server.endSession(c.phone);
        return null;
    }

    private void setPassword(JsonObject a, String sign) {
        a.addProperty("pwdSign", sign.toUpperCase());
        a.remove("loginCode");
        loginFails.remove(s(a, "phone"));
    }

    private JsonElement changePhoneNo(Call c) throws ApiError {
        JsonObject a = agent(c);
        String newPhone = require(c.req, "newPhoneNo");
        if (!c.phone.equals(s(c.req, "oldPhoneNo"))) throw new ApiError("3002", "原手机号不正确");
        String idCard = server.decipher(s(c.req, "idCardNo"));
        if (s(a, "idCardNo") != null && !s(a, "idCardNo").equalsIgnoreCase(idCard)) throw new ApiError("3003", "身份证号码不正确");
        if (agentByPhone(newPhone) != null) throw new ApiError("2003", "该手机号已注册");
        if (!server.takeSmsCode(newPhone, s(c.req, "verifyCode"))) throw new ApiError("2001", "短信验证码错误");
        a.addProperty("phone", newPhone);
        setPassword(a, require(c.req, "newPasswd"));
        server.endSession(c.phone);
        return null;
    }

    private JsonElement authUserInfo(Call c) throws ApiError {
        JsonObject a = agent(c);
        a.addProperty("userName", server.decipher(require(c.req, "realName")));
        a.addProperty("idCardNo", server.decipher(require(c.req, "idCardNo")));
        a.addProperty("realNameStatus", "1");
        a.addProperty("realNameReason", "");
        return changeSettleBank(c);
    }

    private JsonElement changeSettleBank(Call c) throws ApiError {
        JsonObject a = agent(c);
        String card = server.decipher(require(c.req, "bankCardNo"));
        a.addProperty("settleBankName", s(c.req, "bankName"));
        a.addProperty("settleCardNo", card.length() > 8 ? card.substring(0, 4) + "*".repeat(card.length() - 8) + card.substring(card.length() - 4) : card);
        return null;
    }

    private JsonElement sendSms(Call c) throws ApiError {
        String phone = require(c.req, "phoneNo");
        String type = s(c.req, "smsType");
        if ("01".equals(type) && agentByPhone(phone) == null) throw new ApiError("2002", "该手机号未注册");
        if ("04".equals(type) && agentByPhone(phone) != null) throw new ApiError("2003", "该手机号已注册");
        if (c.phone == null && !"01".equals(type)) throw new ApiError("1101", "请先登录");
        server.newSmsCode(phone);
        return null;
    }

    // ================= account and organisation

    private JsonElement tradeSummary(Call c) throws ApiError {
        JsonObject a = agent(c);
        String today = BackendServer.now("yyyyMMdd"), month = today.substring(0, 6);
        BigDecimal amtToday = BigDecimal.ZERO, amtMonth = BigDecimal.ZERO;
        int numToday = 0;
        for (JsonObject t : visibleTrades(a)) {
            if (!"1".equals(s(t, "tradeStatus")) || !"2101".equals(s(t, "transType"))) continue;
            String time = s(t, "tradeTime");
            if (time.startsWith(month)) amtMonth = amtMonth.add(dec(s(t, "tradeAmt")));
            if (time.startsWith(today)) {
                amtToday = amtToday.add(dec(s(t, "tradeAmt")));
                numToday++;
            }
        }
        int regToday = 0, sucToday = 0, regMonth = 0;
        for (JsonObject m : visibleMerchants(a)) {
            String time = str(s(m, "mrchRegTime"));
            if (time.startsWith(month)) regMonth++;
            if (time.startsWith(today)) {
                regToday++;
                if ("4".equals(s(m, "mrchStatus"))) sucToday++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("orgName", s(a, "orgName"));
        o.addProperty("tradeAmtMonth", money(amtMonth));
        o.addProperty("tradeAmtToday", money(amtToday));
        o.addProperty("tradeNumToday", String.valueOf(numToday));
        o.addProperty("mrchRegNumToday", String.valueOf(regToday));
        o.addProperty("mrchRegSucNumToday", String.valueOf(sucToday));
        o.addProperty("mrchRegNumMonth", String.valueOf(regMonth));
        return o;
    }

    /** The trade's amount, negative for refunds. */
    private static BigDecimal signedAmt(JsonObject t) {
        BigDecimal a = dec(s(t, "tradeAmt"));
        return "2102".equals(s(t, "transType")) || "2103".equals(s(t, "transType")) ? a.negate() : a;
    }

    private BigDecimal profit(JsonObject agent, BigDecimal fee) {
        return fee.multiply(dec(str(s(agent, "profitShare"), "0")));
    }

    private JsonElement accountSummary(Call c) throws ApiError {
        JsonObject a = agent(c);
        BigDecimal amt = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        for (JsonObject t : visibleTrades(a)) {
            if (!"1".equals(s(t, "tradeStatus"))) continue;
            amt = amt.add(signedAmt(t));
            fee = fee.add(dec(s(t, "feeAmt")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("tradeAmt", money(amt));
        o.addProperty("profitAmt", money(profit(a, fee)));
        o.addProperty("totalProfitAmt", money(profit(a, fee)));
        return o;
    }

    private JsonElement accountDetail(Call c) throws ApiError {
        JsonObject a = agent(c);
        String begin = s(c.req, "beginTime"), end = s(c.req, "endTime");
        Map<String, BigDecimal[]> days = new java.util.TreeMap<>();
        for (JsonObject t : visibleTrades(a)) {
            if (!"1".equals(s(t, "tradeStatus")) || !inRange(s(t, "tradeTime"), begin, end)) continue;
            BigDecimal[] d = days.computeIfAbsent(s(t, "tradeTime").substring(0, 8), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            d[0] = d[0].add(signedAmt(t));
            d[1] = d[1].add(dec(s(t, "feeAmt")));
        }
        JsonArray infos = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal[]> e : days.entrySet()) {
            BigDecimal p = profit(a, e.getValue()[1]);
            total = total.add(p);
            JsonObject i = new JsonObject();
            String d = e.getKey();
            i.addProperty("tradeTime", d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6));
            i.addProperty("tradeAmt", money(e.getValue()[0]));
            i.addProperty("dailyTradeAmt", money(e.getValue()[0]));
            i.addProperty("profitAmt", money(p));
            i.addProperty("dailyProfitAmt", money(p));
            i.addProperty("totalProfitAmt", money(total));
            infos.add(i);
        }
        return obj("tradeInfos", infos);
    }

    private JsonElement orgLists(Call c) throws ApiError {
        JsonObject a = agent(c);
        // the app asks for the tree from the agent's invitation code (its own org)
        String asked = s(c.req, "orgNo");
        String orgNo = empty(asked) || asked.equals(s(a, "invitationCode")) ? s(a, "orgNo") : asked;
        if (!subtree(s(a, "orgNo")).contains(orgNo)) throw new ApiError("4001", "无权查询该机构");
        JsonObject org = org(orgNo);
        JsonObject o = new JsonObject();
        o.addProperty("platformCode", str(s(org, "platformCode"), "05"));
        o.addProperty("currOrgNo", orgNo);
        o.addProperty("currOrgName", s(org, "orgName"));
        o.addProperty("isLeaf", children(orgNo).isEmpty() ? "1" : "0");
        o.addProperty("needLast", str(s(org, "needLast"), "0"));
        JsonArray infos = new JsonArray();
        for (JsonObject ch : children(orgNo)) {
            JsonObject i = pick(ch, "orgNo", "orgName", "platformCode");
            i.addProperty("isLeaf", children(s(ch, "orgNo")).isEmpty() ? "1" : "0");
            i.addProperty("needLast", str(s(ch, "needLast"), "0"));
            infos.add(i);
        }
        o.add("orgInfos", infos);
        return o;
    }

    private JsonElement customerManager(Call c) throws ApiError {
        JsonObject a = agent(c);
        String orgNo = str(s(c.req, "orgNo"), s(a, "orgNo"));
        JsonArray infos = new JsonArray();
        for (JsonObject m : list("customerManagers", m -> orgNo.equals(s(m, "orgNo")))) {
            JsonObject i = new JsonObject();
            i.addProperty("orgNo", s(m, "userNo"));
            i.addProperty("orgName", s(m, "userName"));
            infos.add(i);
        }
        return obj("orgInfos", infos);
    }

    private JsonElement userInfo(Call c) throws ApiError {
        JsonObject a = agent(c);
        String userNo = require(c.req, "userNo");
        Set<String> orgs = subtree(s(a, "orgNo"));
        for (JsonObject m : list("customerManagers", m -> userNo.equals(s(m, "userNo")) && orgs.contains(s(m, "orgNo"))))
            return pick(m, "userName", "userNo");
        throw new ApiError("3001", "工号不存在");
    }

    // ================= public tables

    private JsonElement dicInfo(Call c) {
        String type = s(c.req, "dicType"), code = s(c.req, "dicCode");
        JsonArray out = new JsonArray();
        for (JsonObject d : list("dicInfos", d -> (empty(type) || List.of(type.split(",")).contains(s(d, "dicType"))) && (empty(code) || code.equals(s(d, "dicCode")))))
            out.add(d.deepCopy());
        return obj("dicInfos", out);
    }

    private JsonElement bankInfo(Call c) {
        String type = str(s(c.req, "type")), branch = s(c.req, "bankBranchCode"), bank = s(c.req, "bankCode");
        String province = s(c.req, "provinceCode"), city = s(c.req, "cityCode");
        List<JsonObject> found = new ArrayList<>();
        if (!empty(branch)) found = list("bankBranches", b -> b.get("bankBranchCode").getAsString().equals(branch) || str(s(b, "bankBranchName")).contains(branch));
        else if ("1".equals(type)) for (JsonObject b : list("banks", b -> true)) found.add(pick(b, "bankCode", "bankName"));
        else {
            Map<String, JsonObject> distinct = new LinkedHashMap<>();
            for (JsonObject b : list("bankBranches", b -> (empty(bank) || bank.equals(s(b, "bankCode")))
                    && (empty(province) || province.equals(s(b, "provinceCode"))) && (empty(city) || city.equals(s(b, "cityCode"))))) {
                if ("2".equals(type)) distinct.putIfAbsent(s(b, "provinceCode"), pick(b, "bankCode", "bankName", "provinceCode", "province"));
                else if ("3".equals(type)) distinct.putIfAbsent(s(b, "cityCode"), pick(b, "bankCode", "bankName", "provinceCode", "province", "cityCode", "city"));
                else distinct.put(s(b, "bankBranchCode"), b);
            }
            found.addAll(distinct.values());
        }
        for (int i = 0; i < found.size(); i++) {
            JsonObject b = found.get(i).deepCopy();
            if (b.has("bankCode") && !b.has("bankName")) b.addProperty("bankName", bankName(s(b, "bankCode")));
            found.set(i, b);
        }
        return page(found, intOf(c.req, "page", 1), intOf(c.req, "pageSize", 9999), "bankInfos");
    }

    private JsonElement paramInfo(Call c) {
        Set<String> types = new HashSet<>(strings(c.req.get("paramTypes")));
        String codes = s(c.req, "paramCode");
        Set<String> codeSet = empty(codes) ? Set.of() : Set.of(codes.split(","));
        Set<String> orgs = ancestors(s(c.req, "orgNo"));
        // an entry for the org itself or its nearest ancestor overrides the general one of the same type and code
        Map<String, JsonObject> chosen = new LinkedHashMap<>();
        Map<String, Integer> depth = new HashMap<>();
        List<String> chain = new ArrayList<>(orgs);
        for (JsonObject p : list("paramInfos", p -> (types.isEmpty() || types.contains(s(p, "paramType")))
                && (codeSet.isEmpty() || codeSet.contains(s(p, "paramCode"))) && (s(p, "orgNo") == null || orgs.contains(s(p, "orgNo"))))) {
            String key = s(p, "paramType") + "/" + s(p, "paramCode") + (p.has("multi") ? "/" + s(p, "paramCodeValue") : "");
            int d = s(p, "orgNo") == null ? Integer.MAX_VALUE : chain.indexOf(s(p, "orgNo"));
            if (!chosen.containsKey(key) || d < depth.get(key)) {
                chosen.put(key, pick(p, "paramType", "paramCode", "paramCodeValue"));
                depth.put(key, d);
            }
        }
        JsonArray out = new JsonArray();
        chosen.values().forEach(out::add);
        return obj("paramInfos", out);
    }

    private JsonElement areaInfo(Call c) {
        int type = intOf(c.req, "type", 0);
        String code = String.valueOf(intOf(c.req, "areaCode", 0));
        List<JsonObject> found = list("areas", x -> "0".equals(code) || (type == 1 ? code.equals(s(x, "cupAreaParentId")) : code.equals(s(x, "cupAreaId"))));
        return obj("areaInfos", copyAll(found));
    }

    private JsonElement activityEntrance(Call c) throws ApiError {
        Set<String> orgs = ancestors(s(agent(c), "orgNo"));
        JsonArray out = new JsonArray();
        for (JsonObject e : list("activityEntrances", e -> !e.has("orgNos") || strings(e.get("orgNos")).stream().anyMatch(orgs::contains)))
            out.add(pick(e, "activityName", "activityUrl", "activityType"));
        return obj("activityList", out);
    }

    private JsonElement checkCardBin(Call c) throws ApiError {
        agent(c);
        String card = str(server.decipher(s(c.req, "cardNo"))).replace(" ", "");
        String orgNo = s(c.req, "orgNo");
        JsonObject o = new JsonObject();
        o.addProperty("shOrgNo", orgNo);
        JsonObject bank = null;
        for (JsonObject b : list("banks", b -> true))
            for (String bin : strings(b.get("bins"))) if (card.startsWith(bin)) bank = b;
        boolean restricted = false;
        if (bank != null) {
            List<String> allowed = new ArrayList<>();
            boolean openAll = true;
            for (JsonElement p : paramInfo(new Call("", obj("orgNo", orgNo, "paramTypes", arrOf("P0005")), null, Map.of())).getAsJsonObject().getAsJsonArray("paramInfos")) {
                JsonObject po = p.getAsJsonObject();
                if ("01".equals(s(po, "paramCode"))) openAll = !"1".equals(s(po, "paramCodeValue"));
                if ("02".equals(s(po, "paramCode"))) allowed.add(s(po, "paramCodeValue"));
            }
            restricted = !openAll && !allowed.isEmpty() && !allowed.contains(s(bank, "bankCode"));
            o.addProperty("bankCode", s(bank, "bankCode"));
            o.addProperty("bankName", s(bank, "bankName"));
        }
        o.addProperty("restrictCardBin", restricted);
        o.addProperty("checkStatus", bank == null || restricted ? "2" : "1");
        o.addProperty("checkMsg", bank == null ? "无法识别该卡号的发卡行" : restricted ? "该机构不支持此银行的结算卡" : "校验通过");
        return o;
    }

    private JsonElement adsList(Call c) throws ApiError {
        agent(c);
        String mode = s(c.req, "adsPattern"), pos = s(c.req, "adsPosition");
        List<JsonObject> ads = list("ads", ad -> (empty(mode) || mode.equals(s(ad, "adsPattern"))) && (empty(pos) || pos.equals(s(ad, "adsPosition"))));
        JsonObject o = page(ads, intOf(c.req, "page", 1), intOf(c.req, "pageSize", 10), "adsList");
        o.addProperty("totalCount", String.valueOf(ads.size()));
        o.remove("totalSize");
        o.addProperty("page", String.valueOf(intOf(c.req, "page", 1)));
        o.addProperty("pageSize", str(s(c.req, "pageSize"), "10"));
        o.addProperty("adsPattern", mode);
        o.addProperty("adsPosition", pos);
        return o;
    }

    private JsonElement tmpSecret(Call c) throws ApiError {
        agent(c);
        JsonObject cos = data.getAsJsonObject("cos");
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("tmpSecretId", "STANDIN" + server.randomHex(8));
        o.addProperty("tmpSecretKey", server.randomHex(16));
        o.addProperty("sessionToken", server.randomHex(24));
        o.addProperty("bucketName", s(cos, "bucket"));
        o.addProperty("region", s(cos, "region"));
        o.addProperty("startTime", now);
        o.addProperty("expiredTime", now + 1800);
        return o;
    }

    private JsonElement fileUploadCos(Call c) throws ApiError {
        agent(c);
        String id = require(c.req, "fileID"), path = str(s(c.req, "filePath"));
        String key = path.endsWith(id) ? path : path + id;
        String k = key.replaceAll("^/+", "");
        if (server.cosObjects.keySet().stream().noneMatch(x -> x.equals(k) || x.endsWith("/" + k)))
            throw new ApiError("6001", "对象存储中没有该文件: " + key);
        cosKeys.put(id, key);
        return null;
    }

    /** Multipart upload to nagent-fds: {success, msg, data:{fileName}}. */
    synchronized JsonObject upload(BackendServer.Multipart m) {
        JsonObject o = new JsonObject();
        String phone = m.fields.get("mpos_phone");
        if (phone == null || server.sessionKey(phone) == null || !server.sessionKey(phone).equalsIgnoreCase(m.fields.get("mpos_token"))) {
            o.addProperty("success", false);
            o.addProperty("msg", "鉴权失败，请重新登录");
            return o;
        }
        if (m.files.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("msg", "没有上传文件");
            return o;
        }
        String type = str(m.fields.get("mpos_file_type"), "png").toLowerCase();
        String name = server.randomHex(16).toLowerCase() + "." + type;
        server.files.put(name, m.files.values().iterator().next());
        o.addProperty("success", true);
        o.addProperty("msg", "上传成功");
        o.add("data", obj("fileName", name));
        return o;
    }

    // ================= certification service (JSON, fields RSA-encrypted with the public key of keys.certPrivateKey)

    /** certService/cert checks a bank account's elements, hydCompany/companyQuery looks a company up, both in the stand-in's records. */
    synchronized JsonObject certification(String path, JsonObject req) {
        JsonObject o = new JsonObject();
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(
                    java.util.Base64.getDecoder().decode(s(data.getAsJsonObject("keys"), "certPrivateKey"))));
            if (path.endsWith("certService/cert")) {
                String type = rsa(key, s(req, "type")), account = rsa(key, s(req, "accountNo")), name = rsa(key, s(req, "name"));
                String idCard = rsa(key, s(req, "idCard")), phone = rsa(key, s(req, "phoneNo"));
                List<String> signed = new ArrayList<>(List.of(str(s(req, "instId")), str(s(req, "date")), str(s(req, "time")), str(rsa(key, s(req, "termId")))));
                if (!empty(type)) signed.add(str(account));
                if ("01".equals(type) || "03".equals(type) || "04".equals(type)) signed.add(str(name));
                if (!empty(type) && !"00".equals(type) && !"01".equals(type)) signed.add(str(idCard));
                if ("00".equals(type) || "04".equals(type)) signed.add(str(phone));
                if (!BackendServer.md5(String.join("|", signed)).equalsIgnoreCase(s(req, "md5"))) {
                    o.addProperty("status", "02");
                    o.addProperty("message", "签名校验失败");
                    return o;
                }
                JsonObject acc = first(list("bankAccounts", a -> a.get("accountNo").getAsString().equals(account)));
                boolean same = acc != null && (empty(name) || name.equals(s(acc, "name"))) && (empty(idCard) || idCard.equalsIgnoreCase(s(acc, "idCard")))
                        && (empty(phone) || phone.equals(s(acc, "phoneNo")));
                o.addProperty("status", same ? "00" : "01");
                o.addProperty("code", same ? "0000" : "2001");
                o.addProperty("message", same ? "认证一致" : "认证信息不一致");
            } else {
                String name = str(rsa(key, s(req, "companyName")));
                JsonObject c = first(list("companies", x -> name.equals(s(x, "entName")) || name.equalsIgnoreCase(s(x, "creditCode"))));
                o.addProperty("instId", s(req, "instId"));
                o.addProperty("txnDate", s(req, "txnDate"));
                o.addProperty("txnTime", s(req, "txnTime"));
                if (c == null) {
                    o.addProperty("state", "02");
                    o.addProperty("desc", "未查询到企业信息");
                } else {
                    for (String k : List.of("entName", "frName", "regCap", "entStatus", "entType", "opEndDate", "addr", "opscoAndForm")) o.addProperty(k, s(c, k));
                    o.addProperty("state", "01");
                }
            }
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            o.addProperty("status", "02");
            o.addProperty("state", "03");
            o.addProperty("message", String.valueOf(e));
        }
        return o;
    }

    private static String rsa(java.security.PrivateKey key, String base64) throws java.security.GeneralSecurityException {
        if (base64 == null) return null;
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, key);
        byte[] in = java.util.Base64.getDecoder().decode(base64);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int block = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
        for (int i = 0; i < in.length; i += block) out.writeBytes(c.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toString(StandardCharsets.UTF_8);
    }

    // ================= merchants

    private JsonElement mrchLists(Call c) throws ApiError {
        JsonObject r = c.req;
        Set<String> statuses = new HashSet<>(strings(r.get("mrchStatus")));
        Set<String> types = new HashSet<>(strings(r.get("mrchTypes")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : visibleMerchants(agent(c))) {
            if (!statuses.isEmpty() && !statuses.contains(s(m, "mrchStatus"))) continue;
            if (!types.isEmpty() && !types.contains(s(m, "mrchType"))) continue;
            if (!contains(m, "mrchName", s(r, "mrchName")) && !contains(m, "storeName", s(r, "mrchName"))) continue;
            if (!contains(m, "mrchNo", s(r, "mrchNo")) && !contains(m, "outMrchNo", s(r, "mrchNo"))) continue;
            if (!contains(m, "mrchIdName", s(r, "mrchIdName")) || !contains(m, "mrchPhoneNo", s(r, "mrchPhoneNo"))) continue;
            if (!inRange(s(m, "mrchRegTime"), s(r, "beginTime"), s(r, "endTime"))) continue;
            JsonObject b = pick(m, MRCH_LIST_FIELDS);
            b.addProperty("mrchStatus", Integer.parseInt(s(m, "mrchStatus")));
            b.addProperty("mrchRegResult", str(s(m, "mrchMsg"), MRCH_STATUS.get(s(m, "mrchStatus"))));
            found.add(b);
        }
        found.sort(Comparator.comparing((JsonObject m) -> str(s(m, "mrchRegTime"))).reversed());
        return page(found, intOf(r, "page", 1), intOf(r, "pageSize", 10), "mrchInfos");
    }

    private JsonElement mrchSummary(Call c) throws ApiError {
        int total = 0, success = 0, process = 0, rejected = 0;
        for (JsonObject m : visibleMerchants(agent(c))) {
            total++;
            switch (s(m, "mrchStatus")) {
                case "4" -> success++;
                case "2", "3", "6", "7" -> process++;
                case "5" -> rejected++;
                default -> { }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalNum", total);
        o.addProperty("successNum", success);
        o.addProperty("processNum", process);
        o.addProperty("rejecteNum", rejected);
        return o;
    }

    private JsonElement mrchInfo(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject o = m.deepCopy();
        for (String k : List.of("union", "subsidy", "scanOrder", "equipInfos")) o.remove(k);
        for (String k : new ArrayList<>(m.keySet())) {
            if (!k.endsWith("PicId") || empty(s(m, k))) continue;
            String urlKey = k.equals("storeFronPicId") ? "storeFrontPicUrl" : k.substring(0, k.length() - 2) + "Url";
            o.addProperty(urlKey, picUrl(s(m, k)));
        }
        JsonObject u = m.getAsJsonObject("union");
        if (u != null) for (String k : List.of("activityType", "picStatus", "tranStatus", "tranNum")) o.add(k, u.get(k));
        o.addProperty("orgName", s(org(s(m, "orgNo")), "orgName"));
        return o;
    }

    private String picUrl(String id) { return cosKeys.getOrDefault(id, id); }

    private JsonElement orgFee(Call c) throws ApiError {
        Set<String> chain = ancestors(str(s(c.req, "orgNo"), s(agent(c), "orgNo")));
        JsonObject best = null;
        int bestDepth = Integer.MAX_VALUE;
        List<String> order = new ArrayList<>(chain);
        for (JsonObject f : list("feeConfigs", f -> s(f, "orgNo") == null || chain.contains(s(f, "orgNo")))) {
            int d = s(f, "orgNo") == null ? Integer.MAX_VALUE - 1 : order.indexOf(s(f, "orgNo"));
            if (d < bestDepth) {
                best = f;
                bestDepth = d;
            }
        }
        if (best == null) throw new ApiError("4002", "该机构未配置费率");
        JsonObject o = best.deepCopy();
        o.remove("orgNo");
        return o;
    }

    private JsonElement mrchFeeInfo(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject o = pick(m, FEE_FIELDS);
        o.addProperty("mrchNo", s(m, "mrchNo"));
        o.addProperty("incomLogNo", s(m, "incomLogNo"));
        return o;
    }

    private JsonElement settAccTimeServiceFee(Call c) throws ApiError {
        agent(c);
        String type = s(c.req, "settAccTimeType");
        return obj("settAccTimeTypes", copyAll(list("settAccTimeTypes", t -> empty(type) || type.equals(s(t, "settAccTimeType")))));
    }

    private JsonElement incoming(Call c) throws ApiError {
        JsonObject a = agent(c);
        JsonObject r = c.req;
        String mrchNo = s(r, "mrchNo");
        JsonObject m;
        if (!empty(mrchNo)) {
            m = merchant(c, mrchNo);
            if (!Set.of("1", "5", "8").contains(s(m, "mrchStatus"))) throw new ApiError("4003", "商户当前状态不允许修改进件资料");
        } else {
            String orgNo = str(s(r, "orgNo"), s(a, "orgNo"));
            if (!subtree(s(a, "orgNo")).contains(orgNo)) throw new ApiError("4001", "无权在该机构下进件");
            m = new JsonObject();
            mrchNo = "M" + BackendServer.now("yyMMdd") + (++serial);
            m.addProperty("mrchNo", mrchNo);
            m.addProperty("outMrchNo", "8" + BackendServer.now("yyMMddHHmmss") + serial);
            m.addProperty("incomLogNo", "IL" + BackendServer.now("yyyyMMddHHmmss") + serial);
            m.addProperty("mrchRegTime", BackendServer.now("yyyyMMddHHmmss"));
            m.addProperty("platformCode", "05");
            m.addProperty("orgUserNo", str(s(r, "orgUserNo"), s(a, "userNo")));
            arr("merchants").add(m);
        }
        copyRequest(r, m, Set.of("mrchNo", "outMrchNo", "incomLogNo", "mrchStatus", "isUpdate", "apiVersion", "platformCode"));
        m.addProperty("mrchType", str(s(r, "mrchType"), s(m, "mrchType")));
        m.addProperty("mrchStatus", "1");
        return regResp(m);
    }

    private JsonElement modifyMrch(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        // an approved or rejected merchant is opened for changes through modifyApplication first
        if (!Set.of("1", "8").contains(s(m, "mrchStatus"))) throw new ApiError("4003", "商户当前状态不允许修改，请先申请修改");
        JsonObject r = c.req;
        r.keySet().removeIf(k -> k.endsWith("Url"));
        copyRequest(r, m, Set.of("mrchNo", "outMrchNo", "incomLogNo", "mrchStatus", "isUpdate", "apiVersion", "platformCode", "orgNo"));
        return regResp(m);
    }

    private static void copyRequest(JsonObject r, JsonObject m, Set<String> skip) {
        for (Map.Entry<String, JsonElement> e : r.entrySet())
            if (!skip.contains(e.getKey()) && !e.getValue().isJsonNull() && !(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty()))
                m.add(e.getKey(), e.getValue().deepCopy());
    }

    private JsonObject regResp(JsonObject m) {
        JsonObject o = pick(m, "mrchNo", "incomLogNo");
        o.addProperty("mrchStatus", Integer.parseInt(s(m, "mrchStatus")));
        return o;
    }

    private JsonElement incomingAdditional(Call c) throws ApiError {
        JsonObject a = agent(c);
        JsonObject r = c.req;
        JsonObject m = merchant(c, require(r, "mrchNo"));
        for (String k : FEE_FIELDS) if (r.has(k) && !r.get(k).isJsonNull()) m.add(k, r.get(k));
        if (r.has("useESign")) m.add("useESign", r.get("useESign"));
        if ("1".equals(s(m, "useESign")) && empty(s(m, "esignStatus"))) m.addProperty("esignStatus", "0");
        JsonObject o = pick(m, "mrchNo", "incomLogNo", "mrchStatus", "useESign", "esignStatus");
        JsonArray equips = r.has("equipInfos") && r.get("equipInfos").isJsonArray() ? r.getAsJsonArray("equipInfos") : new JsonArray();
        m.add("equipInfos", equips.deepCopy());
        JsonArray goods = new JsonArray();
        for (JsonElement e : equips) {
            JsonObject eq = e.getAsJsonObject();
            int num = intOf(eq, "equipNum", 0);
            if (num <= 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("modelCode", s(eq, "modelCode"));
            g.addProperty("goodsNum", String.valueOf(num));
            goods.add(g);
        }
        if (!goods.isEmpty()) {
            JsonObject order = newOrder(a, m, goods, obj("consigneeName", s(m, "mrchIdName"), "consigneePhoneNo", s(m, "mrchPhoneNo"), "consigneeSite", s(m, "storeAddress")));
            o.addProperty("orderNo", s(order, "orderNo"));
        }
        if ("1".equals(s(m, "useESign"))) {
            o.addProperty("esignChn", str(s(data.getAsJsonObject("esign"), "channel"), "CFCA"));
            o.addProperty("esignUrl", "{{BASE}}file/" + s(data.getAsJsonObject("esign"), "contractFile"));
            o.addProperty("esignH5Url", "{{BASE}}file/" + s(data.getAsJsonObject("esign"), "contractFile"));
            m.addProperty("esignUrl", s(o, "esignUrl"));
        }
        return o;
    }

    private JsonElement submitMrch(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        if (!Set.of("1", "5", "8").contains(s(m, "mrchStatus"))) throw new ApiError("4003", "商户当前状态不允许提交");
        if ("1".equals(s(m, "useESign")) && !"1".equals(s(m, "esignStatus"))) throw new ApiError("4004", "请先完成电子协议签署");
        boolean change = "4".equals(s(m, "modifyFrom"));
        m.remove("modifyFrom");
        m.addProperty("mrchStatus", change ? "6" : "2");
        m.addProperty("mrchMsg", change ? "修改资料已提交，等待审核" : "资料已提交，等待审核");
        return null;
    }

    private JsonElement modifyApplication(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        if (!Set.of("4", "5", "8").contains(s(m, "mrchStatus"))) throw new ApiError("4003", "商户当前状态不允许申请修改");
        m.addProperty("modifyFrom", s(m, "mrchStatus"));
        m.addProperty("mrchStatus", "1");
        return pick(m, "mrchNo", "mrchStatus", "incomLogNo");
    }

    private JsonElement subsidy(JsonObject m) throws ApiError {
        JsonObject s = m.getAsJsonObject("subsidy");
        if (s == null) throw new ApiError("3005", "该商户未参加补贴活动");
        JsonObject o = s.deepCopy();
        for (String k : List.of("enjoyBeginTime", "enjoyEndTime")) if (o.has(k)) o.addProperty(k, display(s(o, k), "yyyy-MM-dd"));
        return o;
    }

    private JsonElement wxAuthApply(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        if (!"4".equals(s(m, "mrchStatus"))) throw new ApiError("4006", "商户未审核成功，不能申请微信认证");
        if (!"1".equals(s(m, "wxAuthStatus"))) {
            m.addProperty("wxAuthStatus", "0");
            m.addProperty("wxApplyStatus", "03");
            m.addProperty("wxApplyMsg", "请联系人扫码确认");
            m.addProperty("wxMrchNo", str(s(m, "wxMrchNo"), "WX" + s(m, "outMrchNo")));
            m.addProperty("wxAuthPicUrl", s(data.getAsJsonObject("wxAuth"), "qrFile"));
        }
        return wxStatus(m);
    }

    private JsonElement wxStatus(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : List.of("wxAuthStatus", "wxApplyStatus", "wxApplyMsg", "wxAuthPicUrl", "wxMrchNo", "wxSrvPicUrl")) o.addProperty(k, str(s(m, k)));
        return o;
    }

    private JsonElement erpSync(Call c) throws ApiError {
        String type = str(s(c.req, "syncType"), "1");
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        if (!"4".equals(s(m, "mrchStatus"))) throw new ApiError("4006", "商户未审核成功，不能同步ERP");
        m.addProperty("1".equals(type) ? "erpOpenStatus" : "erpKeyStatus", "1");
        m.addProperty("1".equals(type) ? "erpOpenMsg" : "erpKeyMsg", "同步成功");
        JsonObject o = new JsonObject();
        o.addProperty("erpCode", "0000");
        o.addProperty("erpMsg", "同步成功");
        o.addProperty("syncStatus", "1");
        o.addProperty("syncType", type);
        return o;
    }

    private JsonElement esignAuthCode(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject o = new JsonObject();
        if ("1".equals(s(c.req, "type"))) {
            server.newSmsCode(s(m, "mrchPhoneNo"));
            o.addProperty("status", "0");
            o.addProperty("errMsg", "验证码已发送至 " + s(m, "mrchPhoneNo"));
        } else if (server.takeSmsCode(s(m, "mrchPhoneNo"), s(c.req, "authCode"))) {
            m.addProperty("esignStatus", "1");
            o.addProperty("status", "1");
            o.addProperty("errMsg", "签约成功");
        } else {
            o.addProperty("status", "2");
            o.addProperty("errCode", "2001");
            o.addProperty("errMsg", "短信验证码错误");
        }
        return o;
    }

    private JsonElement scanOrderRegister(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject so = pick(c.req, "stoeName", "stoePhoneNo", "mrchPhoneNo", "stoeIndustryCode", "stoeAreaCode", "stoeAddress", "mrchNo");
        so.addProperty("registerStatus", "1");
        so.addProperty("registerTime", BackendServer.now("yyyyMMddHHmmss"));
        so.addProperty("registerMsg", "登记成功");
        m.add("scanOrder", so);
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "登记成功");
        return o;
    }

    private JsonElement scanOrderStatus(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject so = m.has("scanOrder") ? m.getAsJsonObject("scanOrder").deepCopy() : obj("mrchNo", s(m, "mrchNo"), "registerStatus", "0");
        if (so.has("registerTime")) so.addProperty("registerTime", display(s(so, "registerTime"), "yyyy-MM-dd HH:mm:ss"));
        so.addProperty("isShowFlag", "4".equals(s(m, "mrchStatus")) ? "1" : "0");
        return so;
    }

    // ================= UnionPay activities

    private JsonElement unionPayMrchQuery(Call c) throws ApiError {
        JsonObject r = c.req;
        String act = s(r, "activityId"), actType = s(r, "activityType");
        List<JsonObject> inActivity = new ArrayList<>();
        for (JsonObject m : visibleMerchants(agent(c))) {
            JsonObject u = m.getAsJsonObject("union");
            if (u == null || (!empty(act) && !act.equals(s(u, "activityId"))) || (!empty(actType) && !actType.equals(s(u, "activityType")))) continue;
            inActivity.add(m);
        }
        int pending = 0, standard = 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : inActivity) {
            JsonObject u = m.getAsJsonObject("union");
            if ("2".equals(s(u, "picStatus"))) pending++;
            if ("1".equals(s(u, "picStatus"))) standard++;
            if (!empty(s(r, "picStatus")) && !s(r, "picStatus").equals(s(u, "picStatus"))) continue;
            if (!empty(s(r, "tranStatus")) && !s(r, "tranStatus").equals(s(u, "tranStatus"))) continue;
            if (!contains(m, "mrchName", s(r, "mrchName")) || !contains(m, "mrchNo", s(r, "mrchNo"))) continue;
            if (!contains(u, "submitUser", s(r, "submitUser")) || !contains(u, "submitUserPhone", s(r, "submitUserPhone"))) continue;
            if (!inRange(s(m, "mrchRegTime"), s(r, "beginTime"), s(r, "endTime"))) continue;
            JsonObject i = pick(m, "mrchNo", "outMrchNo", "mrchName", "storeName", "mrchStatus", "storeAddress", "storePhoneNo", "mrchPhoneNo", "orgNo");
            for (String k : List.of("activityType", "picStatus", "tranStatus", "tranNum", "mrchMsg")) i.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
            found.add(i);
        }
        JsonObject o = page(found, intOf(r, "page", 1), intOf(r, "pageSize", 10), "mrchInfos");
        o.addProperty("mrchNum", inActivity.size());
        o.addProperty("pendingNum", pending);
        o.addProperty("standardNum", standard);
        return o;
    }

    private JsonElement ysfDetail(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject u = m.getAsJsonObject("union");
        if (u == null) throw new ApiError("4005", "该商户未参加云闪付活动");
        JsonObject o = pick(m, "mrchNo", "outMrchNo", "mrchStatus", "mrchName", "storeAddress", "storePhoneNo", "storeIdName",
                "cashierPicUrl", "storeFrontPicUrl", "storeInhousePicUrl");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    private JsonElement ysfSubmit(Call c) throws ApiError {
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonObject u = m.getAsJsonObject("union");
        if (u == null) throw new ApiError("4005", "该商户未参加云闪付活动");
        for (String k : List.of("submitUser", "submitUserPhone", "emsUserNo", "storeFrontPicUrl", "storeInhousePicUrl", "cashierPicUrl", "tradeInfoPicUrl"))
            if (!empty(s(c.req, k))) u.addProperty(k, s(c.req, k));
        u.addProperty("picStatus", "2");
        u.addProperty("mrchMsg", "图片已提交，等待审核");
        return null;
    }

    // ================= trades

    private List<JsonObject> filterTrades(Call c) throws ApiError {
        JsonObject a = agent(c);
        JsonObject r = c.req;
        String orgNo = s(r, "orgNo");
        if (!empty(orgNo) && !subtree(s(a, "orgNo")).contains(orgNo)) throw new ApiError("4001", "无权查询该机构");
        Set<String> orgs = empty(orgNo) ? null : subtree(orgNo);
        Set<String> transTypes = new HashSet<>(strings(r.get("transTypes")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : visibleTrades(a)) {
            JsonObject m = merchantByNo(s(t, "mrchNo"));
            if (orgs != null && !orgs.contains(s(m, "orgNo"))) continue;
            if (!eqOrEmpty(s(r, "orgUserNo"), s(m, "orgUserNo")) || !eqOrEmpty(s(r, "transType"), s(t, "transType"))) continue;
            if (!transTypes.isEmpty() && !transTypes.contains(s(t, "transType"))) continue;
            if (!eqOrEmpty(s(r, "subTransType"), s(t, "subTransType")) || !eqOrEmpty(s(r, "tradeStatus"), s(t, "tradeStatus"))) continue;
            // the app sends the sub-transaction code (WX, ALI, YL, BANK) as payChannel
            if (!eqOrEmpty(s(r, "payChannel"), s(t, "subTransType")) || !contains(t, "ordNo", s(r, "ordNo"))) continue;
            if (!contains(m, "mrchName", s(r, "mrchName")) || !inRange(s(t, "tradeTime"), s(r, "beginTime"), s(r, "endTime"))) continue;
            found.add(t);
        }
        found.sort(Comparator.comparing((JsonObject t) -> s(t, "tradeTime")).reversed());
        return found;
    }

    private JsonObject tradeView(JsonObject t, boolean detail) {
        JsonObject m = merchantByNo(s(t, "mrchNo"));
        JsonObject o = t.deepCopy();
        o.addProperty("mrchName", s(m, "mrchName"));
        o.addProperty("tradeTime", display(s(t, "tradeTime"), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("tradeStatusName", switch (s(t, "tradeStatus")) {
            case "1" -> "交易成功";
            case "2" -> "交易失败";
            case "3" -> "处理中";
            default -> "待支付";
        });
        if (detail) {
            o.addProperty("orgNo", s(m, "orgNo"));
            o.addProperty("orgName", s(org(s(m, "orgNo")), "orgName"));
            o.addProperty("orgUserNo", s(m, "orgUserNo"));
        } else for (String k : List.of("feeAmt", "tradeRemark", "tradeMsg")) o.remove(k);
        return o;
    }

    private JsonElement tradeLists(Call c) throws ApiError {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject t : filterTrades(c)) views.add(tradeView(t, false));
        JsonObject o = page(views, intOf(c.req, "page", 1), intOf(c.req, "pageSize", 15), "tradeInfos");
        o.addProperty("orgNo", str(s(c.req, "orgNo"), s(agent(c), "orgNo")));
        return o;
    }

    private JsonElement tradeListsSummary(Call c) throws ApiError {
        BigDecimal amt = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        for (JsonObject t : filterTrades(c)) {
            if (!"1".equals(s(t, "tradeStatus"))) continue;
            amt = amt.add(signedAmt(t));
            fee = fee.add(dec(s(t, "feeAmt")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalTradeAmt", money(amt));
        o.addProperty("totalFeeAmt", money(fee));
        return o;
    }

    private JsonElement tradeDetail(Call c) throws ApiError {
        String ordNo = s(c.req, "ordNo"), water = s(c.req, "tradeWaterId");
        for (JsonObject t : visibleTrades(agent(c)))
            if ((!empty(water) && water.equals(s(t, "tradeWaterId"))) || (empty(water) && !empty(ordNo) && ordNo.equals(s(t, "ordNo"))))
                return tradeView(t, true);
        throw new ApiError("4007", "交易不存在");
    }

    // ================= devices of merchants (mercId is the merchant's outMrchNo)

    private JsonObject merchantByMercId(Call c, String mercId) throws ApiError {
        for (JsonObject m : visibleMerchants(agent(c))) if (mercId != null && (mercId.equals(s(m, "outMrchNo")) || mercId.equals(s(m, "mrchNo")))) return m;
        throw new ApiError("4008", "商户不存在或无权查看");
    }

    private static JsonObject devBean(JsonObject d) {
        return pick(d, "aliasName", "deviceCsn", "devicePic", "eqmName", "eqmType", "trmNo");
    }

    private JsonElement deviceActivate(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        String code = require(c.req, "deviceCode");
        JsonObject d = first(list("devices", x -> code.equals(s(x, "deviceCsn")) || code.equals(s(x, "trmNo"))));
        if (d == null) throw new ApiError("5001", "设备不存在: " + code);
        if (!empty(s(d, "mercId")) && !s(d, "mercId").equals(s(m, "outMrchNo"))) throw new ApiError("5002", "设备已被其他商户绑定");
        d.addProperty("mercId", s(m, "outMrchNo"));
        if (empty(s(d, "activationTime"))) d.addProperty("activationTime", BackendServer.now("yyyyMMddHHmmss"));
        if (!empty(s(c.req, "attach"))) d.addProperty("aliasName", s(c.req, "attach"));
        JsonObject o = pick(d, "deviceCsn", "mercId", "trmNo", "eqmName", "eqmType");
        o.addProperty("relateFlag", relatable(d));
        return o;
    }

    /** "1" for a device that is not itself a pay device: it can be related to the merchant's pay devices. */
    private static String relatable(JsonObject d) { return "1".equals(s(d, "payDevice")) ? "0" : "1"; }

    private List<JsonObject> relations(JsonObject out) {
        return list("devices", x -> s(out, "trmNo").equals(s(x, "relateTo")));
    }

    private JsonElement queryMrchEquips(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject d : list("devices", x -> s(m, "outMrchNo").equals(s(x, "mercId")))) {
            JsonObject g = groups.computeIfAbsent(s(d, "eqmType"), k -> {
                JsonObject n = pick(d, "eqmType", "eqmName");
                n.add("activationEqmList", new JsonArray());
                return n;
            });
            g.getAsJsonArray("activationEqmList").add(devBean(d));
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            int active = g.getAsJsonArray("activationEqmList").size();
            int ordered = 0;
            JsonArray eq = m.has("equipInfos") ? m.getAsJsonArray("equipInfos") : new JsonArray();
            for (JsonElement e : eq) if (s(g, "eqmName").equals(s(e.getAsJsonObject(), "modelName"))) ordered += intOf(e.getAsJsonObject(), "equipNum", 0);
            g.addProperty("activationEqm", String.valueOf(active));
            g.addProperty("totalEqm", String.valueOf(Math.max(active, ordered)));
            list.add(g);
        }
        JsonObject o = obj("mercId", s(m, "outMrchNo"));
        o.add("eqmList", list);
        return o;
    }

    private JsonElement queryMrchEquipDetail(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        String trm = require(c.req, "trmNo");
        JsonObject d = first(list("devices", x -> trm.equals(s(x, "trmNo")) && s(m, "outMrchNo").equals(s(x, "mercId"))));
        if (d == null) throw new ApiError("5001", "设备不存在: " + trm);
        JsonObject o = pick(d, "mercId", "deviceCsn", "deviceType", "eqmType", "prodName", "trmNo");
        o.addProperty("activationTime", display(str(s(d, "activationTime")), "yyyy-MM-dd HH:mm:ss"));
        JsonArray rel = new JsonArray();
        for (JsonObject x : relations(d)) rel.add(obj("relateDeviceCsn", s(x, "deviceCsn"), "relateDeviceType", s(x, "deviceType"), "relateProdName", s(x, "prodName")));
        o.addProperty("relateFlag", relatable(d));
        o.add("relateDevices", rel);
        return o;
    }

    private JsonElement payDevicesWithoutOut(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        JsonArray out = new JsonArray();
        for (JsonObject d : list("devices", x -> s(m, "outMrchNo").equals(s(x, "mercId")) && "1".equals(s(x, "payDevice")) && empty(s(x, "relateTo"))))
            out.add(devBean(d));
        JsonObject o = obj("mercId", s(m, "outMrchNo"), "eqmType", s(c.req, "eqmType"));
        o.add("deviceList", out);
        return o;
    }

    private JsonElement relatePayDevices(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        String outTrm = require(c.req, "outDeviceTrmNo");
        if (first(list("devices", x -> outTrm.equals(s(x, "trmNo")) && s(m, "outMrchNo").equals(s(x, "mercId")))) == null)
            throw new ApiError("5001", "外放设备不存在: " + outTrm);
        JsonArray pays = c.req.has("payDeviceList") && c.req.get("payDeviceList").isJsonArray() ? c.req.getAsJsonArray("payDeviceList") : new JsonArray();
        for (JsonElement e : pays) {
            String trm = s(e.getAsJsonObject(), "payDeviceTrmNo");
            JsonObject d = first(list("devices", x -> trm != null && trm.equals(s(x, "trmNo")) && s(m, "outMrchNo").equals(s(x, "mercId"))));
            if (d == null) throw new ApiError("5001", "主扫设备不存在: " + trm);
            if ("0".equals(s(e.getAsJsonObject(), "relateStatus"))) d.remove("relateTo"); else d.addProperty("relateTo", outTrm);
        }
        return obj("mercId", s(m, "outMrchNo"), "outDeviceTrmNo", outTrm);
    }

    private JsonElement unbindDevice(Call c) throws ApiError {
        JsonObject m = merchantByMercId(c, s(c.req, "mercId"));
        String trm = require(c.req, "trmNo");
        JsonObject d = first(list("devices", x -> trm.equals(s(x, "trmNo")) && s(m, "outMrchNo").equals(s(x, "mercId"))));
        if (d == null) throw new ApiError("5001", "设备不存在: " + trm);
        d.remove("mercId");
        d.remove("relateTo");
        for (JsonObject x : relations(d)) x.remove("relateTo");
        return obj("mercId", s(m, "outMrchNo"));
    }

    // ================= equipment orders

    private JsonElement orderEquipPrice(Call c) throws ApiError {
        agent(c);
        JsonObject pos = first(list("equipGoods", g -> "1".equals(s(g, "isPosEquip"))));
        JsonObject o = obj("equipInfos", copyAll(arr("equipGoods")));
        o.addProperty("goodsPrice", pos == null ? null : s(pos, "equipPrice"));
        return o;
    }

    private JsonElement equipSummary(Call c) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        int total = 0, unbound = 0;
        for (JsonObject d : list("devices", x -> orgs.contains(s(x, "orgNo")))) {
            total++;
            if (empty(s(d, "mercId"))) unbound++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalNumber", total);
        o.addProperty("unbindNumber", unbound);
        o.addProperty("unDealAllotNumber", 0);
        return o;
    }

    private JsonObject order(Call c, String orderNo) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        JsonObject o = first(list("orders", x -> x.get("orderNo").getAsString().equals(orderNo) && orgs.contains(s(x, "orgNo"))));
        if (o == null) throw new ApiError("4009", "订单不存在: " + orderNo);
        return o;
    }

    private JsonObject orderInfo(JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject m = merchantByNo(s(order, "mrchNo"));
        o.addProperty("mrchName", s(m, "mrchName"));
        o.addProperty("mrchPhoneNo", s(m, "mrchPhoneNo"));
        for (String k : List.of("orderTime", "tradeTime", "goodsTime")) if (!empty(s(o, k))) o.addProperty(k, display(s(o, k), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("consigneeAddress", str(s(o, "consigneeProvince")) + str(s(o, "consigneeCity")) + str(s(o, "consigneeArea")) + str(s(o, "consigneeSite")));
        o.remove("orgNo");
        o.remove("createdBy");
        return o;
    }

    private JsonElement orderList(Call c) throws ApiError {
        if (c.path.contains("v2/")) return orderInfo(order(c, require(c.req, "orderNo")));
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        JsonObject r = c.req;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list("orders", x -> orgs.contains(s(x, "orgNo")))) {
            JsonObject m = merchantByNo(s(o, "mrchNo"));
            if (!eqOrEmpty(s(r, "orderNo"), s(o, "orderNo")) || !contains(m, "mrchName", s(r, "mrchName"))) continue;
            if (!contains(m, "mrchNo", s(r, "mrchNo")) || !contains(m, "mrchPhoneNo", s(r, "mrchPhoneNo"))) continue;
            if (!inRange(s(o, "orderTime"), s(r, "beginTime"), s(r, "endTime"))) continue;
            found.add(o);
        }
        found.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : found) views.add(orderInfo(o));
        JsonObject o = page(views, intOf(r, "page", 1), intOf(r, "pageSize", r.has("page") ? 15 : Integer.MAX_VALUE), "orderInfos");
        o.addProperty("totalSize", found.size());
        return o;
    }

    private JsonObject newOrder(JsonObject agent, JsonObject m, JsonArray goods, JsonObject consignee) throws ApiError {
        BigDecimal amt = BigDecimal.ZERO;
        int num = 0;
        JsonArray infos = new JsonArray();
        StringBuilder name = new StringBuilder();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = first(list("equipGoods", x -> x.get("modelCode").getAsString().equals(s(g, "modelCode"))));
            if (item == null) throw new ApiError("4010", "设备型号不存在: " + s(g, "modelCode"));
            int n = intOf(g, "goodsNum", 0);
            if (n <= 0) continue;
            num += n;
            amt = amt.add(dec(s(item, "equipPrice")).multiply(BigDecimal.valueOf(n)));
            infos.add(obj("modelCode", s(item, "modelCode"), "modelName", s(item, "modelName"), "goodsNum", String.valueOf(n), "goodsPrice", s(item, "equipPrice")));
            name.append(name.length() == 0 ? "" : "、").append(s(item, "modelName"));
        }
        if (num == 0) throw new ApiError("4011", "请选择设备数量");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "DD" + BackendServer.now("yyyyMMddHHmmss") + (++serial));
        o.addProperty("mrchNo", s(m, "mrchNo"));
        o.addProperty("orgNo", s(m, "orgNo"));
        o.addProperty("orderName", name.toString());
        o.addProperty("orderTime", BackendServer.now("yyyyMMddHHmmss"));
        o.addProperty("orderAmt", money(amt));
        o.addProperty("goodsPrice", money(amt));
        o.addProperty("freightPrice", "0.00");
        o.addProperty("discountsPrice", "0.00");
        o.addProperty("goodsNum", String.valueOf(num));
        o.addProperty("orderStatus", amt.signum() == 0 ? "02" : "00");
        o.addProperty("goodsStatus", "01");
        o.addProperty("checkStatus", "1");
        for (String k : List.of("consigneeName", "consigneePhoneNo", "consigneeProvince", "consigneeCity", "consigneeArea", "consigneeSite"))
            o.addProperty(k, s(consignee, k));
        o.add("goodsInfos", infos);
        o.addProperty("createdBy", s(agent, "phone"));
        arr("orders").add(o);
        return o;
    }

    private JsonElement orderCreate(Call c) throws ApiError {
        JsonObject a = agent(c);
        JsonObject m = merchant(c, require(c.req, "mrchNo"));
        JsonArray goods = c.req.has("goodsInfos") && c.req.get("goodsInfos").isJsonArray() ? c.req.getAsJsonArray("goodsInfos") : new JsonArray();
        return orderInfo(newOrder(a, m, goods, c.req));
    }

    private JsonElement orderUpdate(Call c) throws ApiError {
        JsonObject o = order(c, require(c.req, "orderNo"));
        for (String k : List.of("consigneeName", "consigneePhoneNo", "consigneeProvince", "consigneeCity", "consigneeArea", "consigneeSite"))
            if (!empty(s(c.req, k))) {
                if (!"01".equals(s(o, "goodsStatus"))) throw new ApiError("4012", "订单已发货，不能修改收货信息");
                o.addProperty(k, s(c.req, k));
            }
        String goodsStatus = s(c.req, "goodsStatus");
        if (!empty(goodsStatus)) {
            if ("03".equals(goodsStatus) && !"02".equals(s(o, "orderStatus"))) throw new ApiError("4012", "订单未支付，不能确认收货");
            if ("03".equals(goodsStatus) && !List.of("01", "02").contains(s(o, "goodsStatus"))) throw new ApiError("4012", "订单状态不能确认收货");
            o.addProperty("goodsStatus", goodsStatus);
            o.addProperty("goodsTime", BackendServer.now("yyyyMMddHHmmss"));
        }
        return null;
    }

    private JsonElement orderPay(Call c) throws ApiError {
        JsonObject o = order(c, require(c.req, "orderNo"));
        if ("02".equals(s(o, "orderStatus"))) throw new ApiError("4013", "订单已支付");
        if ("04".equals(s(o, "orderStatus"))) throw new ApiError("4013", "订单已关闭");
        o.addProperty("payNo", "PAY" + BackendServer.now("yyyyMMddHHmmss") + (++serial));
        o.addProperty("orderStatus", "00");
        return obj("orderNo", s(o, "orderNo"), "payNo", s(o, "payNo"), "payUrl", "{{BASE}}pay/" + s(o, "payNo"));
    }

    private JsonElement orderPayQuery(Call c) throws ApiError {
        JsonObject o = order(c, require(c.req, "orderNo"));
        String payNo = s(c.req, "payNo");
        if (!empty(payNo) && !payNo.equals(s(o, "payNo"))) throw new ApiError("4014", "支付流水不存在: " + payNo);
        return obj("orderNo", s(o, "orderNo"), "payNo", s(o, "payNo"), "orderStatus", s(o, "orderStatus"),
                "payResult", "02".equals(s(o, "orderStatus")) ? "支付成功" : "等待支付");
    }

    synchronized void markOrderPaid(String orderNo) {
        JsonObject o = first(list("orders", x -> orderNo.equals(s(x, "orderNo"))));
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        o.addProperty("orderStatus", "02");
        o.addProperty("tradeTime", BackendServer.now("yyyyMMddHHmmss"));
    }

    /** The envelope's timestamp: orderPay's is read as epoch milliseconds by the app (OrderPayPresenter). */
    String timestampFor(String routeName) {
        return "orderPay".equals(routeName) ? String.valueOf(System.currentTimeMillis()) : BackendServer.now("yyyyMMddHHmmss");
    }

    // ================= gold coins

    private static String writeOffName(int status) {
        return switch (status) {
            case 0 -> "已核销";
            case 1 -> "未核销";
            case 2 -> "已失效";
            default -> "未知状态";
        };
    }

    private JsonObject writeOff(Call c) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        String code = require(c.req, "coinsGetCode");
        JsonObject w = first(list("writeOffs", x -> code.equals(s(x, "coinsGetCode")) && orgs.contains(s(x, "orgCode"))));
        if (w == null) throw new ApiError("7001", "领取码不存在: " + code);
        return w;
    }

    private JsonObject writeOffDetail(JsonObject w) {
        JsonObject o = w.deepCopy();
        o.addProperty("writeOffStatusName", writeOffName(intOf(w, "writeOffStatus", -1)));
        for (String k : List.of("appointmentTime", "writeOffDate")) if (!empty(s(o, k))) o.addProperty(k, display(s(o, k), "yyyy-MM-dd HH:mm"));
        return o;
    }

    private JsonElement writeOffList(Call c) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        JsonObject r = c.req;
        int status = intOf(r, "writeOffStatus", 4);
        String who = s(r, "customerNameOrTel");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : list("writeOffs", x -> orgs.contains(s(x, "orgCode")))) {
            if (status != 4 && status != intOf(w, "writeOffStatus", -1)) continue;
            if (!empty(who) && !str(s(w, "customerName")).contains(who) && !str(s(w, "customerPhone")).contains(who)) continue;
            if (!inRange(s(w, "appointmentTime"), s(r, "appointmentStartTime"), s(r, "appointmentEndTime"))) continue;
            found.add(pick(writeOffDetail(w), "coinsGetCode", "businessName", "customerName", "customerPhone", "appointmentTime", "writeOffStatus", "writeOffStatusName"));
        }
        return pageCoins(found, r, "writeOffList");
    }

    private JsonObject pageCoins(List<JsonObject> found, JsonObject r, String listName) {
        int page = intOf(r, "currentPage", 1), size = intOf(r, "pageSize", 10);
        JsonObject o = page(found, page, size, listName);
        o.remove("page");
        o.remove("totalSize");
        o.addProperty("total", found.size());
        o.addProperty("currentPage", page);
        return o;
    }

    private JsonArray vouchers(JsonObject r) throws ApiError {
        JsonArray pics = new JsonArray();
        List<String> names = strings(r.get("voucherPic"));
        if (names.isEmpty()) throw new ApiError("7003", "请上传提货凭证");
        for (String n : names) pics.add(obj("fileCode", n, "fileName", n, "fileType", n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "png", "filePath", picUrl(n)));
        return pics;
    }

    private JsonElement writeOffSubmit(Call c) throws ApiError {
        JsonObject w = writeOff(c);
        if (intOf(w, "writeOffStatus", -1) != 1) throw new ApiError("7002", "该领取码" + writeOffName(intOf(w, "writeOffStatus", -1)));
        w.add("voucherPicList", vouchers(c.req));
        w.addProperty("writeOffStatus", 0);
        w.addProperty("writeOffDate", BackendServer.now("yyyyMMddHHmmss"));
        w.addProperty("writeOffPersonnel", s(agent(c), "userName"));
        return null;
    }

    private JsonObject exchange(Call c) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        String id = require(c.req, "exchangeId");
        JsonObject e = first(list("exchangeGoods", x -> (id.equals(s(x, "exchangeId")) || id.equals(s(x, "exchangeCode"))) && orgs.contains(s(x, "orgCode"))));
        if (e == null) throw new ApiError("7001", "兑换单不存在: " + id);
        return e;
    }

    private JsonObject exchangeDetail(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("writeOffStatusName", writeOffName(intOf(e, "writeOffStatus", -1)));
        for (String k : List.of("exchangeDate", "writeOffDate")) if (!empty(s(o, k))) o.addProperty(k, display(s(o, k), "yyyy-MM-dd HH:mm"));
        return o;
    }

    private JsonElement exchangeList(Call c) throws ApiError {
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        JsonObject r = c.req;
        int status = intOf(r, "writeOffStatus", 4);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : list("exchangeGoods", x -> orgs.contains(s(x, "orgCode")))) {
            if (status != 4 && status != intOf(e, "writeOffStatus", -1)) continue;
            if (!contains(e, "exchangeCode", s(r, "exchangeCode")) || !eqOrEmpty(s(r, "orgCode"), s(e, "orgCode"))) continue;
            if (!inRange(s(e, "exchangeDate"), s(r, "exchangeStartDate"), s(r, "exchangeEndDate"))) continue;
            JsonObject v = pick(exchangeDetail(e), "exchangeId", "orgCode", "orgName", "exchangeCode", "writeOffStatus", "writeOffStatusName", "exchangeGoodsList");
            v.addProperty("coinsAmount", Long.parseLong(str(s(e, "coinsAmount"), "0")));
            v.addProperty("goodsNum", intOf(e, "goodsNum", 0));
            found.add(v);
        }
        return pageCoins(found, r, "exchangeGoodsInfoList");
    }

    private JsonElement exchangeSubmit(Call c) throws ApiError {
        JsonObject e = exchange(c);
        if (intOf(e, "writeOffStatus", -1) != 1) throw new ApiError("7002", "该兑换单" + writeOffName(intOf(e, "writeOffStatus", -1)));
        e.add("voucherPicList", vouchers(c.req));
        e.addProperty("writeOffStatus", 0);
        e.addProperty("writeOffDate", BackendServer.now("yyyyMMddHHmmss"));
        e.addProperty("writeOffPersonnel", s(agent(c), "userName"));
        return null;
    }

    // ================= team agents and equipment allotment

    private List<JsonObject> directAgents(JsonObject a) {
        Set<String> kids = new HashSet<>();
        for (JsonObject o : children(s(a, "orgNo"))) kids.add(s(o, "orgNo"));
        return list("agents", x -> kids.contains(s(x, "orgNo")));
    }

    /** Successful sales of the agent's merchants in the range, adding each day's sum to byDay when given. */
    private BigDecimal sales(JsonObject agent, String begin, String end, Map<String, BigDecimal> byDay) {
        BigDecimal amt = BigDecimal.ZERO;
        for (JsonObject t : visibleTrades(agent)) {
            if (!"1".equals(s(t, "tradeStatus")) || !inRange(s(t, "tradeTime"), begin, end)) continue;
            amt = amt.add(signedAmt(t));
            if (byDay != null) byDay.merge(s(t, "tradeTime").substring(0, 8), signedAmt(t), BigDecimal::add);
        }
        return amt;
    }

    private static JsonArray days(Map<String, BigDecimal> byDay) {
        JsonArray a = new JsonArray();
        byDay.forEach((d, v) -> a.add(obj("tradeTime", d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6),
                "tradeAmt", money(v), "dailyTradeAmt", money(v))));
        return a;
    }

    private JsonObject agentInfo(JsonObject x, String begin, String end) {
        return obj("agentCode", s(x, "userNo"), "agentName", s(x, "userName"), "agentPhoneNo", s(x, "phone"), "tradeAmt", money(sales(x, begin, end, null)));
    }

    private JsonElement agentList(Call c) throws ApiError {
        JsonArray infos = new JsonArray();
        for (JsonObject x : directAgents(agent(c))) infos.add(agentInfo(x, null, null));
        return obj("agentInfos", infos);
    }

    private JsonElement agentTeam(Call c) throws ApiError {
        JsonObject a = agent(c);
        String b = s(c.req, "beginTime"), e = s(c.req, "endTime");
        List<JsonObject> team = new ArrayList<>();
        for (JsonObject x : directAgents(a)) team.add(agentInfo(x, b, e));
        team.sort(Comparator.comparing((JsonObject i) -> dec(s(i, "tradeAmt"))).reversed());
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, team.size()); i++) {
            team.get(i).addProperty("des", i + 1);
            top.add(team.get(i));
        }
        Map<String, BigDecimal> byDay = new java.util.TreeMap<>();
        JsonObject o = obj("totalAmt", money(sales(a, b, e, byDay)), "agentInfos", top);
        o.add("tradeInfos", days(byDay));
        o.addProperty("directAgentNum", team.size());
        return o;
    }

    private JsonElement agentTradeList(Call c) throws ApiError {
        JsonObject r = c.req;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : directAgents(agent(c)))
            if (contains(x, "userName", s(r, "agentName")) && contains(x, "phone", s(r, "agentPhoneNo")))
                found.add(agentInfo(x, s(r, "beginTime"), s(r, "endTime")));
        return page(found, intOf(r, "page", 1), intOf(r, "pageSize", 20), "agentInfos");
    }

    private JsonElement agentTradeDetail(Call c) throws ApiError {
        String code = require(c.req, "agentCode");
        JsonObject x = first(directAgents(agent(c)).stream().filter(y -> code.equals(s(y, "userNo"))).toList());
        if (x == null) throw new ApiError("5008", "代理商不存在: " + code);
        Map<String, BigDecimal> byDay = new java.util.TreeMap<>();
        JsonObject o = obj("tradeAmt", money(sales(x, s(c.req, "beginTime"), s(c.req, "endTime"), byDay)), "totalAmt", money(sales(x, null, null, null)));
        o.add("tradeInfos", days(byDay));
        return o;
    }

    /** A device as the equipment screens list it: bind status 0 bound, 1 in an allotment, 3 not bound. */
    private JsonObject equipBean(JsonObject d) {
        String merc = s(d, "mercId");
        JsonObject m = empty(merc) ? null : first(list("merchants", x -> merc.equals(s(x, "outMrchNo"))));
        JsonObject goods = first(list("equipGoods", g -> s(g, "modelName").equals(s(d, "eqmName"))));
        return obj("equipCsn", s(d, "deviceCsn"), "modelName", s(d, "eqmName"), "modelCode", s(goods, "modelCode"), "mrchName", s(m, "mrchName"),
                "equipBindStatus", !empty(s(d, "allotBatchNo")) ? "1" : empty(merc) ? "3" : "0");
    }

    /** detailType 2: devices not yet activated at a merchant and not in an allotment; 3: activated ones. */
    private JsonElement equipDetail(Call c) throws ApiError {
        JsonObject r = c.req;
        Set<String> orgs = subtree(s(agent(c), "orgNo"));
        List<String> models = strings(r.get("modelName"));
        String type = s(r, "detailType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : list("devices", x -> orgs.contains(s(x, "orgNo")))) {
            boolean bound = !empty(s(d, "mercId"));
            if ("2".equals(type) && (bound || !empty(s(d, "allotBatchNo"))) || "3".equals(type) && !bound) continue;
            if (!models.isEmpty() && !models.contains(s(d, "eqmName")) || !contains(d, "deviceCsn", s(r, "equipCsn"))) continue;
            found.add(equipBean(d));
        }
        return page(found, intOf(r, "page", 1), intOf(r, "pageSize", 20), "equipInfos");
    }

    /** Types 1 and 3 move the listed devices, 2 and 4 allotNum devices from the first listed one on; 3 and 4 go back to the parent org. */
    private JsonElement allotEquip(Call c) throws ApiError {
        JsonObject a = agent(c), r = c.req;
        String type = require(r, "allotType"), to, name, phone = null;
        if ("3".equals(type) || "4".equals(type)) {
            JsonObject p = org(s(org(s(a, "orgNo")), "parentOrgNo"));
            if (p == null) throw new ApiError("5001", "没有上级机构，无法回拨");
            to = s(p, "orgNo");
            name = s(p, "orgName");
        } else {
            String no = require(r, "partnerNo");
            JsonObject p = first(directAgents(a).stream().filter(y -> no.equals(s(y, "userNo"))).toList());
            if (p == null) throw new ApiError("5002", "合作伙伴不存在: " + no);
            to = s(p, "orgNo");
            name = s(p, "userName");
            phone = s(p, "phone");
        }
        Set<String> orgs = subtree(s(a, "orgNo"));
        List<JsonObject> free = list("devices", d -> orgs.contains(s(d, "orgNo")) && empty(s(d, "mercId")) && empty(s(d, "allotBatchNo")));
        free.sort(Comparator.comparing((JsonObject d) -> s(d, "deviceCsn")));
        List<String> csns = strings(r.get("equipInfos"));
        List<JsonObject> picked = new ArrayList<>();
        if ("2".equals(type) || "4".equals(type)) {
            int n = intOf(r, "allotNum", 0);
            String from = csns.isEmpty() ? "" : csns.get(0);
            for (JsonObject d : free) if (picked.size() < n && s(d, "deviceCsn").compareTo(from) >= 0) picked.add(d);
            if (n <= 0 || picked.size() < n) throw new ApiError("5003", "可调拨的设备不足" + n + "台");
        } else for (String csn : csns) {
            JsonObject d = first(free.stream().filter(x -> csn.equals(s(x, "deviceCsn"))).toList());
            if (d == null) throw new ApiError("5004", "设备不可调拨: " + csn);
            picked.add(d);
        }
        if (picked.isEmpty()) throw new ApiError("5004", "请选择要调拨的设备");
        String batch = "DB" + BackendServer.now("yyyyMMddHHmmss") + (++serial);
        JsonArray list = new JsonArray();
        for (JsonObject d : picked) {
            d.addProperty("allotBatchNo", batch);
            list.add(s(d, "deviceCsn"));
        }
        JsonObject rec = obj("allotBatchNo", batch, "allotType", type, "allotStatus", "0", "allotTime", BackendServer.now("yyyyMMddHHmmss"),
                "allotNum", picked.size(), "partnerName", name, "partnerPhoneNo", phone, "fromOrg", s(a, "orgNo"), "fromName", s(a, "userName"),
                "fromPhone", s(a, "phone"), "toOrg", to);
        rec.add("equipCsns", list);
        arr("allots").add(rec);
        return null;
    }

    private JsonObject allot(Call c) throws ApiError {
        String me = s(agent(c), "orgNo"), no = require(c.req, "allotBatchNo");
        JsonObject x = first(list("allots", y -> no.equals(s(y, "allotBatchNo")) && (me.equals(s(y, "fromOrg")) || me.equals(s(y, "toOrg")))));
        if (x == null) throw new ApiError("5005", "调拨记录不存在: " + no);
        return x;
    }

    private List<JsonObject> allotDevices(JsonObject x) {
        List<String> csns = strings(x.get("equipCsns"));
        return list("devices", d -> csns.contains(s(d, "deviceCsn")));
    }

    /** allotWay 1: the org's own allotments, 2: those it receives; allotStatusTreats counts those it has still to answer. */
    private JsonElement allotHistory(Call c) throws ApiError {
        JsonObject r = c.req;
        String me = s(agent(c), "orgNo"), way = str(s(r, "allotWay"), "0");
        List<String> types = strings(r.get("allotTypes")), models = strings(r.get("modelName"));
        List<JsonObject> found = new ArrayList<>();
        int dealing = 0;
        for (JsonObject x : list("allots", y -> me.equals(s(y, "fromOrg")) || me.equals(s(y, "toOrg")))) {
            boolean mine = me.equals(s(x, "fromOrg"));
            if (!mine && "0".equals(s(x, "allotStatus"))) dealing++;
            if ("1".equals(way) && !mine || "2".equals(way) && mine) continue;
            if (!types.isEmpty() && !types.contains(s(x, "allotType")) || !inRange(s(x, "allotTime"), s(r, "beginTime"), s(r, "endTime"))) continue;
            if (!models.isEmpty() && allotDevices(x).stream().noneMatch(d -> models.contains(s(d, "eqmName")))) continue;
            JsonObject i = pick(x, "allotBatchNo", "allotType", "allotStatus", "allotNum", "partnerName", "partnerPhoneNo");
            if (!mine) {
                i.addProperty("partnerName", s(x, "fromName"));
                i.addProperty("partnerPhoneNo", s(x, "fromPhone"));
            }
            i.addProperty("allotTime", display(s(x, "allotTime"), "yyyy-MM-dd HH:mm:ss"));
            found.add(0, i);
        }
        JsonObject o = page(found, intOf(r, "page", 1), intOf(r, "pageSize", 20), "allotInfos");
        o.addProperty("allotStatusTreats", String.valueOf(dealing));
        return o;
    }

    private JsonElement allotHistoryDetail(Call c) throws ApiError {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : allotDevices(allot(c))) items.add(equipBean(d));
        return page(items, intOf(c.req, "page", 1), intOf(c.req, "pageSize", Math.max(1, items.size())), "equipInfos");
    }

    /** The receiving org accepts (confirmType 1: the devices become its own) or rejects (2: they stay). */
    private JsonElement allotConfirm(Call c) throws ApiError {
        JsonObject x = allot(c);
        if (!s(agent(c), "orgNo").equals(s(x, "toOrg"))) throw new ApiError("5006", "只有接收方可以处理该调拨");
        if (!"0".equals(s(x, "allotStatus"))) throw new ApiError("5007", "该调拨已处理");
        boolean accept = "1".equals(require(c.req, "confirmType"));
        for (JsonObject d : allotDevices(x)) {
            d.remove("allotBatchNo");
            if (accept) d.addProperty("orgNo", s(x, "toOrg"));
        }
        x.addProperty("allotStatus", accept ? "1" : "2");
        return null;
    }

    // ================= state helpers

    JsonArray arr(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    List<JsonObject> list(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject agentByPhone(String phone) {
        return phone == null ? null : first(list("agents", a -> phone.equals(s(a, "phone"))));
    }

    private JsonObject agent(Call c) throws ApiError {
        JsonObject a = agentByPhone(c.phone);
        if (a == null) throw new ApiError("1101", "会话已失效，请重新登录");
        return a;
    }

    private JsonObject org(String orgNo) {
        return first(list("orgs", o -> s(o, "orgNo").equals(orgNo)));
    }

    private List<JsonObject> children(String orgNo) {
        return list("orgs", o -> orgNo != null && orgNo.equals(s(o, "parentOrgNo")));
    }

    Set<String> subtree(String orgNo) {
        Set<String> out = new HashSet<>();
        if (orgNo == null) return out;
        out.add(orgNo);
        for (JsonObject ch : children(orgNo)) out.addAll(subtree(s(ch, "orgNo")));
        return out;
    }

    /** The org and its ancestors, nearest first. */
    private Set<String> ancestors(String orgNo) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (JsonObject o = orgNo == null ? null : org(orgNo); o != null && out.add(s(o, "orgNo")); o = org(s(o, "parentOrgNo"))) { }
        return out;
    }

    private List<JsonObject> visibleMerchants(JsonObject agent) {
        Set<String> orgs = subtree(s(agent, "orgNo"));
        boolean staff = "2".equals(s(agent, "roleType"));
        return list("merchants", m -> orgs.contains(s(m, "orgNo")) && (!staff || str(s(agent, "userNo")).equals(s(m, "orgUserNo"))));
    }

    private List<JsonObject> visibleTrades(JsonObject agent) {
        Set<String> mrchNos = new HashSet<>();
        for (JsonObject m : visibleMerchants(agent)) mrchNos.add(s(m, "mrchNo"));
        return list("trades", t -> mrchNos.contains(s(t, "mrchNo")));
    }

    private JsonObject merchantByNo(String mrchNo) {
        JsonObject m = first(list("merchants", x -> s(x, "mrchNo").equals(mrchNo)));
        return m == null ? new JsonObject() : m;
    }

    private JsonObject merchant(Call c, String mrchNo) throws ApiError {
        for (JsonObject m : visibleMerchants(agent(c))) if (s(m, "mrchNo").equals(mrchNo) || s(m, "outMrchNo").equals(mrchNo)) return m;
        throw new ApiError("4008", "商户不存在或无权查看: " + mrchNo);
    }

    private String bankName(String code) {
        JsonObject b = first(list("banks", x -> s(x, "bankCode").equals(code)));
        return b == null ? null : s(b, "bankName");
    }

    // ================= JSON and value helpers

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (!empty(s(o, k))) return s(o, k);
        return null;
    }

    private static <T> T first(List<T> l) { return l.isEmpty() ? null : l.get(0); }

    private static String require(JsonObject o, String k) throws ApiError {
        String v = s(o, k);
        if (empty(v)) throw new ApiError("9002", "缺少参数 " + k);
        return v;
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String str(String s) { return s == null ? "" : s; }

    private static String str(String s, String def) { return empty(s) ? def : s; }

    private static boolean eqOrEmpty(String want, String have) { return empty(want) || want.equals(have); }

    private static boolean contains(JsonObject o, String k, String part) { return empty(part) || str(s(o, k)).contains(part); }

    private static int intOf(JsonObject o, String k, int def) {
        try {
            return empty(s(o, k)) ? def : (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) {
            String v = x.getAsString();
            out.add(x.getAsJsonPrimitive().isNumber() && v.endsWith(".0") ? v.substring(0, v.length() - 2) : v);
        }
        return out;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement j ? j : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray arrOf(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonArray copyAll(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e.deepCopy());
        return a;
    }

    private static JsonObject page(List<JsonObject> all, int page, int size, String listName) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("pageSize", size);
        o.addProperty("totalSize", all.size());
        o.add(listName, items);
        return o;
    }

    private static BigDecimal dec(String s) { return empty(s) ? BigDecimal.ZERO : new BigDecimal(s); }

    private static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** Whether a yyyyMMddHHmmss time lies in [begin, end]; the bounds may be shorter (yyyyMMdd) or formatted. */
    private static boolean inRange(String time, String begin, String end) {
        String t = str(time).replaceAll("\\D", "");
        String b = str(begin).replaceAll("\\D", ""), e = str(end).replaceAll("\\D", "");
        if (!b.isEmpty() && t.compareTo((b + "00000000000000").substring(0, 14)) < 0) return false;
        return e.isEmpty() || t.compareTo((e + "99999999999999").substring(0, 14)) <= 0;
    }

    private static String display(String time14, String pattern) {
        if (empty(time14) || !time14.matches("\\d{14}")) return time14;
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time14));
        } catch (ParseException e) {
            return time14;
        }
    }

    /** Replaces "D-n" / "D-n HHmmss" (n days ago, no later than now) by a yyyyMMddHHmmss time, so the data stays current. */
    private static void resolveTimes(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) resolveTimes(x);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = RELATIVE_TIME.matcher(v.getAsString());
                if (m.matches()) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -Integer.parseInt(m.group(1)));
                    String day = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
                    String t = day + (m.group(2) == null ? "000000" : m.group(2)), now = BackendServer.now("yyyyMMddHHmmss");
                    o.addProperty(k, t.compareTo(now) > 0 ? now : t);
                }
            } else resolveTimes(v);
        }
    }

    /** A small one-colour PNG image (#RRGGBB) for the images the data names. */
    private static byte[] png(String colour) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.replace("#", ""), 16);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Replaces "{{BASE}}" in the answer's strings by the server's base URL. */
    JsonElement withBase(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{{BASE}}"))
            return new JsonPrimitive(e.getAsString().replace("{{BASE}}", server.baseUrl()));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), withBase(x.getValue()));
            return o;
        }
        return e;
    }
}
