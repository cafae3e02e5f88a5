// Stand-in for the bank (JZ) HTTP API: bank statement list, transfer orders and their status, from its records kept in Redis.
package com.valsalin.stubs.bank;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/c4c3/api")
public class JzBankStandIn {

    @Value("${valsalin.fc.jz.client-id:}")
    private String clientId;
    @Value("${valsalin.fc.jz.salt:}")
    private String salt;
    @Value("${valsalin.stubs.bank.data:classpath:stubdata/bank.json}")
    private Resource data;

    /** 银行流水（Redis hash，按银行流水号），accountNo 为本方账号 */
    private static final String STATEMENT_KEY = "bank:statement";
    /** 转账指令（Redis hash，按交易流水号） */
    public static final String TRANSFER_KEY = "bank:transfer";
    /** 银行流水号序列 */
    private static final String SEQUENCE_KEY = "bank:sequence";

    @Autowired
    private StringRedisTemplate redisTemplate;

    /** 启动时把种子记录写入 Redis；已有的记录（上次运行留下的）保留 */
    @PostConstruct
    public void load() throws IOException {
        redisTemplate.opsForValue().setIfAbsent(SEQUENCE_KEY, String.valueOf(System.currentTimeMillis() % 100000));
        if (data.exists()) {
            JSONObject root = JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8));
            root.getJSONArray("statements").toJavaList(JSONObject.class)
                    .forEach(s -> redisTemplate.opsForHash().putIfAbsent(STATEMENT_KEY, s.getString("bankTrxNumber"), s.toJSONString()));
            root.getJSONArray("transfers").toJavaList(JSONObject.class)
                    .forEach(t -> redisTemplate.opsForHash().putIfAbsent(TRANSFER_KEY, t.getString("trxNumber"), t.toJSONString()));
        }
    }

    private long nextSeq() {
        return redisTemplate.opsForValue().increment(SEQUENCE_KEY);
    }

    /** 表单或 JSON 请求体的参数；校验客户端标识和当天的安全码 */
    private JSONObject params(HttpServletRequest request) throws IOException {
        JSONObject params = new JSONObject();
        request.getParameterMap().forEach((k, v) -> params.put(k, v[0]));
        if (StrUtil.containsIgnoreCase(request.getContentType(), MediaType.APPLICATION_JSON_VALUE)) {
            String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
            if (StrUtil.isNotBlank(body)) {
                params.putAll(JSON.parseObject(body));
            }
        }
        String client = request.getHeader("x-xencio-client-id");
        String securityCode = params.getString("securityCode");
        if ((client != null && !client.equals(clientId))
                || (securityCode != null && !securityCode.equals(SecureUtil.md5(salt + "#" + DateUtil.format(new Date(), "yyyyMMdd"))))) {
            throw new SecurityException("客户端标识或安全码无效");
        }
        return params;
    }

    @ExceptionHandler(SecurityException.class)
    public JSONObject rejected(SecurityException e) {
        return result(false, e.getMessage(), null);
    }

    private static JSONObject result(boolean success, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("successResponse", success);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    @RequestMapping("/bs/list")
    public synchronized JSONObject list(HttpServletRequest request) throws IOException {
        JSONObject params = params(request);
        String from = params.getString("dayFromId");
        String to = params.getString("dayToId");
        List<JSONObject> matched = redisTemplate.opsForHash().values(STATEMENT_KEY).stream().map(s -> JSON.parseObject((String) s))
                .sorted(Comparator.comparing(s -> s.getString("trxDate"))).filter(s -> StrUtil.equals(s.getString("accountNo"), params.getString("accountNo"))
                && (params.getString("trxFlag") == null || params.getString("trxFlag").equals(s.getString("transFlag")))
                && DateUtil.format(s.getDate("trxDate"), "yyyyMMdd").compareTo(StrUtil.blankToDefault(from, "00000000")) >= 0
                && DateUtil.format(s.getDate("trxDate"), "yyyyMMdd").compareTo(StrUtil.blankToDefault(to, "99999999")) <= 0)
                .collect(Collectors.toList());
        int pageSize = Math.max(1, params.getIntValue("pageSize") == 0 ? 20 : params.getIntValue("pageSize"));
        int pageNow = Math.max(1, params.getIntValue("pageNow"));
        JSONObject pageable = new JSONObject();
        pageable.put("pageNow", pageNow);
        pageable.put("pageSize", pageSize);
        pageable.put("totalCount", matched.size());
        pageable.put("totalPageCount", (matched.size() + pageSize - 1) / pageSize);
        JSONObject data = new JSONObject();
        data.put("searchBankStatementList", matched.stream().skip((long) (pageNow - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        data.put("pageable", pageable);
        return result(true, "success", data);
    }

    private static JSONObject code(String code, String message) {
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("message", message);
        return data;
    }

    /** 下达付款：校验指令，受理后即完成支付并记一笔付款流水 */
    @RequestMapping("/payment/transfer")
    public synchronized JSONObject transfer(HttpServletRequest request) throws IOException {
        JSONObject p = params(request);
        String[][] required = {{"fromAccountCode", "C0001", "付款账号不能为空"}, {"fromAccountName", "C0002", "付款账户名不能为空"},
                {"toAccountCode", "C0004", "收款账号不能为空"}, {"toAccountName", "C0005", "收款账户名不能为空"}, {"toBank", "C0006", "收款银行不能为空"},
                {"toAccountType", "C0007", "收款账户类型不能为空"}, {"payAmount", "C0009", "转账金额不能为空"}, {"note", "C0011", "用途不能为空"},
                {"toBankNo", "C0013", "收款银行行号不能为空"}, {"trxNumber", "C0020", "交易流水号不能为空"}};
        for (String[] r : required) {
            if (StrUtil.isBlank(p.getString(r[0]))) {
                return result(true, "success", code(r[1], r[2]));
            }
        }
        if (!StrUtil.equalsAny(p.getString("toAccountType"), "0", "1")) {
            return result(true, "success", code("C0008", "收款账户类型值不正确"));
        }
        if (!NumberUtil.isNumber(p.getString("payAmount")) || p.getBigDecimal("payAmount").signum() <= 0) {
            return result(true, "success", code("C0010", "转账金额格式错误"));
        }
        if (redisTemplate.opsForHash().hasKey(TRANSFER_KEY, p.getString("trxNumber"))) {
            return result(true, "success", code("C0014", "交易流水号已存在"));
        }
        Date now = new Date();
        JSONObject statement = new JSONObject();
        statement.put("accountNo", p.getString("fromAccountCode"));
        statement.put("accountMaskNo", StrUtil.hide(p.getString("fromAccountCode"), 0, Math.max(0, p.getString("fromAccountCode").length() - 4)));
        statement.put("bankTrxNumber", "JZ" + DateUtil.format(now, "yyyyMMdd") + nextSeq());
        statement.put("bankStatementId", String.valueOf(nextSeq()));
        statement.put("transFlag", "P");
        statement.put("transAmount", new BigDecimal(p.getString("payAmount")));
        statement.put("currency", "CNY");
        statement.put("trxDate", DateUtil.formatDateTime(now));
        statement.put("customerName", p.getString("toAccountName"));
        statement.put("customerAccountMaskNo", p.getString("toAccountCode"));
        statement.put("customerBank", p.getString("toBank"));
        statement.put("userMemo", p.getString("note"));
        statement.put("bankComments", p.getString("note"));
        redisTemplate.opsForHash().put(STATEMENT_KEY, statement.getString("bankTrxNumber"), statement.toJSONString());
        JSONObject transfer = new JSONObject(p);
        transfer.put("status", "P0000");
        transfer.put("bankTrxNumber", statement.getString("bankTrxNumber"));
        redisTemplate.opsForHash().put(TRANSFER_KEY, p.getString("trxNumber"), transfer.toJSONString());
        return result(true, "success", code("C0000", "提交成功"));
    }

    @RequestMapping("/payment/transferStatus")
    public JSONObject transferStatus(HttpServletRequest request) throws IOException {
        JSONObject p = params(request);
        Object kept = redisTemplate.opsForHash().get(TRANSFER_KEY, StrUtil.nullToEmpty(p.getString("trxNumber")));
        JSONObject transfer = kept == null ? null : JSON.parseObject((String) kept);
        if (transfer == null) {
            return result(true, "success", code("P5554", "支付单不存在"));
        }
        return result(true, "success", code(transfer.getString("status"), "P0000".equals(transfer.getString("status")) ? "支付成功" : transfer.getString("message")));
    }
}
